/*
 * Shows the gate passes of entry type "P" for the signed-in user and company, and lets a pass be
 * marked in or out. onCreate reads the user id and company id from preferences, then calls
 * selectname. inpass and outpass send an update with entry type "I" or "O" for a pass id. Every
 * reply goes to success under its request code. An update reply has its messages shown, and then
 * the list is reloaded so it shows the new state. Failures end in error, which hides the loading
 * dialog and shows a generic toast.
 */
package com.selravo.get.getpass.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.selravo.get.getpass.R;
import com.selravo.get.getpass.adapter.GatePaasAdapter;
import com.selravo.get.getpass.listeners.VolleyListener;
import com.selravo.get.getpass.model.GatePassModel;
import com.selravo.get.getpass.utils.ConnectionErrorDialog;
import com.selravo.get.getpass.utils.NetworkUtil;
import com.selravo.get.getpass.utils.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckPassActivity extends AppCompatActivity implements VolleyListener {
    /**
     * Request codes sent with each call and given back to success to pick the handler.
     */
    private static final int PASS_LIST = 100;
    private static final int PASS_IN = 101;
    private static final int PASS_OUT = 102;
    String name,uid,compid;
    private RecyclerView listView;
    ArrayList<GatePassModel> realmResults;
    GatePaasAdapter itemAddAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_pass);
        listView = findViewById(R.id.horizontal_recycler_menu);
        realmResults=new ArrayList<>();
        SharedPreferences sharedPreferences = getSharedPreferences("myprefname", MODE_PRIVATE);
        uid = sharedPreferences.getString("id", null);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        compid=prefs.getString("compid","");
        selectname();
    }
    @Override
    public void success(String result, int id, Object response) {
        // A reply that cannot be parsed, or that has no "data" array, goes to the catch and is
        // shown as a failed request.
        try {
            JSONObject jsonObject = new JSONObject(result);
            switch(id) {




                case PASS_LIST:
                    Util.hideDialog();
                    // Cleared first, so that a reload after an in or out update replaces the rows
                    // instead of adding them again.
                    realmResults.clear();

                    JSONArray jArray2 = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jArray2.length(); i++) {

                        JSONObject jsonObject2 = jArray2.getJSONObject(i);
                        GatePassModel model = new Gson().fromJson(jsonObject2.toString(), GatePassModel.class);

                        realmResults.add(model);
                    }
                    LinearLayoutManager linearLayoutManager =
                            new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                    // A new adapter is built on every reload. The activity is passed along with
                    // the list.
                    itemAddAdapter = new GatePaasAdapter(realmResults,CheckPassActivity.this,this);
                    listView.setLayoutManager(linearLayoutManager);
                    listView.setAdapter(itemAddAdapter);

                    break;
                case PASS_IN:
                    Util.hideDialog();

                    JSONArray jArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject josnObject = jArray.getJSONObject(i);
                        // Each data entry's ERR_MSG is shown as it is, as the server's message
                        // about the update.
                        Toast.makeText(this, josnObject.getString("ERR_MSG"), Toast.LENGTH_LONG).show();

                    }
                    // Reloads so the list shows the pass's new status.
                    selectname();
                    break;
                // Handled the same way as PASS_IN, under its own request code.
                case PASS_OUT:
                    Util.hideDialog();

                    JSONArray jArray1 = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jArray1.length(); i++) {
                        JSONObject josnObject = jArray1.getJSONObject(i);
                        Toast.makeText(this, josnObject.getString("ERR_MSG"), Toast.LENGTH_LONG).show();

                    }
                    selectname();
                    break;
            }
        } catch (Exception e) {
            Util.hideDialog();

            e.printStackTrace();
            error(e.toString());


        }
    }

    @Override
    public void success(JSONObject response, int id) {

    }

    @Override
    public void error(String errorMsg) {
        Util.hideDialog();
        Util.longToast(this, "Request Failed!");
    }

    /**
     * With no connection, shows the error dialog and sends nothing. Otherwise it asks for type "P"
     * passes for this company and user, and the reply is handled as PASS_LIST.
     */
    public void selectname(){
        if (Util.isConnectedToInternet(this)) {
            Util.showDialog(this, "Loading...");
            String url = "https://gatepass-api.example/services.ashx?action=" + Util.urlEncoding("select")+"&coid="+Util.urlEncoding(compid)+"&userid="+Util.urlEncoding(uid)+"&ENTRY_TYPE="+
                    Util.urlEncoding("P");
            new NetworkUtil(CheckPassActivity.this, Request.Method.POST, url, PASS_LIST);
        } else {
            ConnectionErrorDialog.showErrorDialog(this);
        }
    }

    /**
     * Marks pass ids as in (entry type "I") for the company and user. The reply is handled as
     * PASS_IN.
     */
    public void inpass(int ids){
        if (Util.isConnectedToInternet(this)) {
            Util.showDialog(this, "Loading...");
            String url = "https://gatepass-api.example/services.ashx?action=" + Util.urlEncoding("update")+"&ENTRY_TYPE="+Util.urlEncoding("I")+"&coid="+Util.urlEncoding(compid)+"&ID="+Util.urlEncoding(String.valueOf(ids))+"&UID="+Util.urlEncoding(uid);
            new NetworkUtil(CheckPassActivity.this, Request.Method.POST, url, PASS_IN);
        } else {
            ConnectionErrorDialog.showErrorDialog(this);
        }
    }
    /**
     * Same as inpass, but with entry type "O", and the reply is handled as PASS_OUT.
     */
    public void outpass(int ids){
        if (Util.isConnectedToInternet(this)) {
            Util.showDialog(this, "Loading...");
            String url = "https://gatepass-api.example/services.ashx?action=" + Util.urlEncoding("update")+"&ENTRY_TYPE="+Util.urlEncoding("O")+"&coid="+Util.urlEncoding(compid)+"&ID="+Util.urlEncoding(String.valueOf(ids))+"&UID="+Util.urlEncoding(uid);
            new NetworkUtil(CheckPassActivity.this, Request.Method.POST, url, PASS_OUT);
        } else {
            ConnectionErrorDialog.showErrorDialog(this);
        }
    }
}
