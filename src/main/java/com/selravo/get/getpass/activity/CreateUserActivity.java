/*
 * A form for adding a user. On start it fetches the list of user types and puts their names in a
 * spinner. Choosing an entry stores that type's id in roleid. Submit sends the name, password,
 * roleid, the current user id and the company id. roleid stays null until the type list has
 * arrived and the spinner has reported a selection. The spinner reports its first entry once its
 * adapter is set, so roleid usually holds the first type's id by default. Replies go to success by
 * request code, and failures end in a generic toast.
 */
package com.selravo.get.getpass.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.selravo.get.getpass.R;
import com.selravo.get.getpass.listeners.VolleyListener;
import com.selravo.get.getpass.model.UserType;
import com.selravo.get.getpass.utils.ConnectionErrorDialog;
import com.selravo.get.getpass.utils.NetworkUtil;
import com.selravo.get.getpass.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateUserActivity extends AppCompatActivity implements View.OnClickListener, VolleyListener {
    EditText nameet,passet;
    Spinner usertypesp;
    Button Submitbtn;
    String uid,compid;
    private ArrayList<UserType> userTypeList;
    String roleid;
    /**
     * Request codes used to route each reply in success.
     */
    private static final int ADD_USER = 100;
    private static final int USER_TYPES = 101;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_user);
        nameet=findViewById(R.id.empnameEt);
        passet=findViewById(R.id.passwordEt);
        usertypesp=findViewById(R.id.spinneerdeg);
        userTypeList=new ArrayList<>();
        Submitbtn=findViewById(R.id.submitbtn);
        // The activity is the click listener and only this button is registered, so any click
        // means a submit.
        Submitbtn.setOnClickListener(this);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        compid=prefs.getString("compid","");
        SharedPreferences sharedPreferences = getSharedPreferences("myprefname", MODE_PRIVATE);
        uid = sharedPreferences.getString("id", null);
        // Needs uid to be read first, because the type request includes it.
        selectusertype();
    }

    @Override
    public void onClick(View v) {
        // Sends the fields exactly as typed, even when they are empty.
        adduser();
    }
    public void adduser(){
        if (Util.isConnectedToInternet(this)) {
            Util.showDialog(this, "Loading...");
            // All values are URL-encoded. roleid is whatever the spinner last reported, or null if
            // no selection has happened yet.
            String url = "https://gatepass-api.example/services.ashx?action=" + Util.urlEncoding("add") + "&ENTRY_TYPE=" + Util.urlEncoding("adduser")+"&userid="+Util.urlEncoding(uid)+"&coid="+Util.urlEncoding(compid)+"&name="+Util.urlEncoding(nameet.getText().toString())+"&rollid="+Util.urlEncoding(roleid)+"&pwd="+Util.urlEncoding(passet.getText().toString());
            new NetworkUtil(CreateUserActivity.this, Request.Method.POST, url, ADD_USER);
        } else {
            ConnectionErrorDialog.showErrorDialog(this);
        }
    }

    @Override
    public void success(JSONObject response, int id) {

    }

    @Override
    public void success(String result, int id, Object response) {
        // Parse errors and missing keys end in the catch, which hides the dialog and shows the
        // failure toast.
        try {
            JSONObject jsonObject = new JSONObject(result);
            switch(id) {
                case ADD_USER:
                    Util.hideDialog();


                    JSONArray jArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject josnObject = jArray.getJSONObject(i);
                        // The value is not kept, but getString throws if "ALERT" is missing, which
                        // sends the whole reply to the catch.
                        josnObject.getString("ALERT");
                        Toast.makeText(this, josnObject.getString("ERR_MSG"), Toast.LENGTH_LONG).show();
                        nameet.getText().clear();
                        passet.getText().clear();

                    }
                    // Cleared again after the loop, so the form is also emptied when the data
                    // array is empty.
                    nameet.getText().clear();
                    passet.getText().clear();
                    break;
                case USER_TYPES:
                    Util.hideDialog();
                    // Cleared before refilling, so a repeat load does not add the types twice.
                    userTypeList.clear();

                    JSONArray jArray1 = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jArray1.length(); i++) {
                        JSONObject josnObject = jArray1.getJSONObject(i);
                        UserType userType = new Gson().fromJson(josnObject.toString(), UserType.class);
                        userTypeList.add(userType);

                    }
                    // The spinner is rebuilt only after the whole list has been read.
                    showusertypes();
                    break;

            }
        } catch (Exception e) {
            Util.hideDialog();

            e.printStackTrace();
            error(e.toString());


        }
    }
    /**
     * Asks only by user id. Unlike adduser, this request does not send the company id.
     */
    public void selectusertype(){
        if (Util.isConnectedToInternet(this)) {
            Util.showDialog(this, "Loading...");
            String url = "https://gatepass-api.example/services.ashx?action=" + Util.urlEncoding("select") + "&userid=" + Util.urlEncoding(uid) + "&ENTRY_TYPE=" + Util.urlEncoding("usertypelist");
            new NetworkUtil(CreateUserActivity.this, Request.Method.POST, url, USER_TYPES);
        } else {
            ConnectionErrorDialog.showErrorDialog(this);
        }
    }

    @Override
    public void error(String errorMsg) {
        Util.hideDialog();
        Util.longToast(this, "Request Failed!");
    }

    /**
     * Spinner positions follow the order of userTypeList, so position i maps straight to
     * userTypeList.get(i).
     */
    public void showusertypes() {
        List<String> listdata = new ArrayList<>();
        for (UserType data : userTypeList) {
            listdata.add(data.getUserType());
        }

        ArrayAdapter addres = new ArrayAdapter(this, R.layout.support_simple_spinner_dropdown_item, listdata);
        addres.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        usertypesp.setAdapter(addres);
        usertypesp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                UserType userType = userTypeList.get(i);

                // Stored as a string for the rollid query value that adduser sends.
                roleid = String.valueOf(userType.getId());

            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }
}
