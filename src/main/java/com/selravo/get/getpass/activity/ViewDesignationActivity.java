/*
 * Lists the designations of the saved company for the logged-in user. onCreate reads compid from
 * the default preferences and the user id that LoginActivity saved in "myprefname", then
 * selectname() posts the request with code PASS_LIST. success() maps each element of the reply's
 * "data" array to a DesignationModel with Gson and binds the list to a vertical RecyclerView
 * through ViewDesiAdapter. Any failure, offline state aside, ends in error(), which hides the
 * dialog and shows a toast.
 */
package com.selravo.get.getpass.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.selravo.get.getpass.R;
import com.selravo.get.getpass.adapter.ViewDesiAdapter;
import com.selravo.get.getpass.listeners.VolleyListener;
import com.selravo.get.getpass.model.DesignationModel;
import com.selravo.get.getpass.utils.ConnectionErrorDialog;
import com.selravo.get.getpass.utils.NetworkUtil;
import com.selravo.get.getpass.utils.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewDesignationActivity extends AppCompatActivity implements VolleyListener {

    private RecyclerView listView;
    ViewDesiAdapter itemAddAdapter;
    /**
     * Refilled on every PASS_LIST reply; clearing it first keeps a repeated reply from doubling
     * the rows.
     */
    ArrayList<DesignationModel> realmResults;
    private static final int PASS_LIST = 100;
    String compid,uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_designation);
        listView = findViewById(R.id.horizontal_recycler_menu);
        realmResults = new ArrayList<DesignationModel>();
        SharedPreferences getPrefs = PreferenceManager
                .getDefaultSharedPreferences(ViewDesignationActivity.this);
        compid = getPrefs.getString("compid", "");
        SharedPreferences prefsD = getSharedPreferences("myprefname", Context.MODE_PRIVATE);
        // Null when no login has saved an id; this value is sent as the userid parameter.
        uid = prefsD.getString("id",null);
        selectname();
    }
    @Override
    public void success(String response, int requestCode, Object extra) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            switch (requestCode) {
                case PASS_LIST:
                    Util.hideDialog();
                    // Cleared only after the reply has been received and parsed as JSON, so a
                    // reply that fails to parse leaves the old rows in the list.
                    realmResults.clear();
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        // Gson matches the element's JSON keys to DesignationModel's fields; a new
                        // Gson instance is made for each element.
                        DesignationModel model = new Gson().fromJson(object.toString(), DesignationModel.class);
                        realmResults.add(model);
                    }
                    // A fresh layout manager and adapter are set on every reply, so the view
                    // always shows the list just rebuilt.
                    LinearLayoutManager lay = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                    itemAddAdapter = new ViewDesiAdapter(realmResults, ViewDesignationActivity.this, ViewDesignationActivity.this);
                    listView.setLayoutManager(lay);
                    listView.setAdapter(itemAddAdapter);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Util.hideDialog();
            e.printStackTrace();
            error(e.toString());
        }
    }
    @Override
    public void success(JSONObject response, int requestCode) {

    }

    @Override
    public void error(String error) {
        Util.hideDialog();
        Util.longToast(this, "Request Failed!");
    }
    /**
     * Both ids are read in onCreate before this runs, so it sends whatever they held at that time.
     */
    public void selectname() {
        if (Util.isConnectedToInternet(this)) {
            Util.showDialog(this, "Loading...");
            // Sends the company and user ids as coid and userid; all values are URL-encoded.
            String url="https://service.example/api/services.ashx?action="+Util.urlEncoding("select")+"&coid="+Util.urlEncoding(compid)+"&userid="+Util.urlEncoding(uid)+"&ENTRY_TYPE="+Util.urlEncoding("DES");
            new NetworkUtil(this, Request.Method.POST, url, PASS_LIST);
        } else {
            ConnectionErrorDialog.showErrorDialog(this);
        }
    }
}
