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
    Spinner designationsp;
    Button Submitbtn;
    String uid,compid;
    private ArrayList<UserType> achiverList;
    String roleid;
    private static final int ADD_USER = 100;
    private static final int ADD_DESIGNATION = 101;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_user);
        nameet=findViewById(R.id.empnameEt);
        passet=findViewById(R.id.passwordEt);
        designationsp=findViewById(R.id.spinneerdeg);
        achiverList=new ArrayList<>();
        Submitbtn=findViewById(R.id.submitbtn);
        Submitbtn.setOnClickListener(this);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        compid=prefs.getString("compid","");
        SharedPreferences sharedPreferences = getSharedPreferences("myprefname", MODE_PRIVATE);
        uid = sharedPreferences.getString("id", null);
        adddesig();
    }

    @Override
    public void onClick(View v) {
        addemp();
    }
    public void addemp(){
        if (Util.isConnectedToInternet(this)) {
            Util.showDialog(this, "Loading...");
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
        try {
            JSONObject jsonObject = new JSONObject(result);
            switch(id) {
                case ADD_USER:
                    Util.hideDialog();


                    JSONArray jArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject josnObject = jArray.getJSONObject(i);
                        josnObject.getString("ALERT");
                        Toast.makeText(this, josnObject.getString("ERR_MSG"), Toast.LENGTH_LONG).show();
                        nameet.getText().clear();
                        passet.getText().clear();

                    }
                    nameet.getText().clear();
                    passet.getText().clear();
                    break;
                case ADD_DESIGNATION:
                    Util.hideDialog();
                    achiverList.clear();

                    JSONArray jArray1 = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jArray1.length(); i++) {
                        JSONObject josnObject = jArray1.getJSONObject(i);
                        UserType achiverModel = new Gson().fromJson(josnObject.toString(), UserType.class);
                        achiverList.add(achiverModel);

                    }
                    addus();
                    break;

            }
        } catch (Exception e) {
            Util.hideDialog();

            e.printStackTrace();
            error(e.toString());


        }
    }
    public void adddesig(){
        if (Util.isConnectedToInternet(this)) {
            Util.showDialog(this, "Loading...");
            String url = "https://gatepass-api.example/services.ashx?action=" + Util.urlEncoding("select") + "&userid=" + Util.urlEncoding(uid) + "&ENTRY_TYPE=" + Util.urlEncoding("usertypelist");
            new NetworkUtil(CreateUserActivity.this, Request.Method.POST, url, ADD_DESIGNATION);
        } else {
            ConnectionErrorDialog.showErrorDialog(this);
        }
    }

    @Override
    public void error(String errorMsg) {
        Util.hideDialog();
        Util.longToast(this, "Request Failed!");
    }

    public void addus() {
        List<String> listdata = new ArrayList<>();
        for (UserType data : achiverList) {
            listdata.add(data.getUserType());
        }

        ArrayAdapter addres = new ArrayAdapter(this, R.layout.support_simple_spinner_dropdown_item, listdata);
        addres.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        designationsp.setAdapter(addres);
        designationsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                UserType cityListModel = achiverList.get(i);

                roleid = String.valueOf(cityListModel.getId());

            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }
}
