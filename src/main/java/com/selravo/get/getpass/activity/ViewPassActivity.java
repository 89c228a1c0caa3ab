/*
 * Loads and shows the full pass list for the stored company and user. onCreate reads compid and
 * uid from preferences and calls selectname at once. selectname shows a loading dialog and sends a
 * PASSALL select request through NetworkUtil. The String success callback turns the data array
 * into ViewPassModel rows and installs a fresh adapter. error, and any parse failure, hide the
 * dialog and show a generic toast.
 */
package com.selravo.get.getpass.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.selravo.get.getpass.R;
import com.selravo.get.getpass.adapter.ViewPassAdapter;
import com.selravo.get.getpass.listeners.VolleyListener;
import com.selravo.get.getpass.model.ViewPassModel;
import com.selravo.get.getpass.utils.ConnectionErrorDialog;
import com.selravo.get.getpass.utils.NetworkUtil;
import com.selravo.get.getpass.utils.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewPassActivity extends AppCompatActivity implements VolleyListener{
    /**
     * Request code sent with the list request and matched in success to choose parsing.
     */
    private static final int PASS_LIST = 100;
    String compid,uid;
    ViewPassAdapter itemAddAdapter;
    private RecyclerView listView;
    ArrayList<ViewPassModel> realmResults;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pass);
        listView = findViewById( R.id.horizontal_recycler_menu );
        realmResults = new ArrayList<ViewPassModel>();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ViewPassActivity.this);
        compid = prefs.getString("compid", "");
        SharedPreferences pref = getSharedPreferences("myprefname", MODE_PRIVATE);
        // uid comes from a separate private preference file and is null when absent.
        uid = pref.getString("id", null);
        selectname();
    }

    @Override
    public void success(String responseObject, int method_name, Object object) {
        try {
            JSONObject jsonObject1 = new JSONObject(responseObject);
            JSONArray jsonArray;
            switch (method_name) {
                case PASS_LIST:
                    Util.hideDialog();
                    // Clearing first keeps repeated loads from doubling the rows.
                    realmResults.clear();
                    jsonArray = jsonObject1.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // Each element is turned back into a string so Gson can map its fields
                        // onto ViewPassModel.
                        ViewPassModel model = new Gson().fromJson(obj.toString(), ViewPassModel.class);
                        realmResults.add(model);
                    }
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ViewPassActivity.this, LinearLayout.VERTICAL, false);
                    // A new adapter and layout manager are installed on every response.
                    itemAddAdapter = new ViewPassAdapter(realmResults, this,ViewPassActivity.this);
                    listView.setLayoutManager(linearLayoutManager);
                    listView.setAdapter(itemAddAdapter);
                    break;
            }
        } catch (Exception e) {
            // A missing data key or a bad element ends here, and error then shows the failure
            // toast.
            Util.hideDialog();
            e.printStackTrace();
            error(e.toString());
        }
    }

    @Override
    public void success(JSONObject responseObject, int method_name) {

    }

    @Override
    public void error(String error) {
        Util.hideDialog();
        Util.longToast(this, "Request Failed!");
    }

    public void selectname() {
        if (Util.isConnectedToInternet(this)) {
            Util.showDialog(ViewPassActivity.this, "Loading...");
            // Sends action select with ENTRY_TYPE PASSALL plus the company and user ids, each
            // URL-encoded.
            String url = "https://getpass-api.example/services.ashx?action=" + Util.urlEncoding("select") +
                    "&coid=" + Util.urlEncoding(compid) + "&userid=" + Util.urlEncoding(uid) + "&ENTRY_TYPE=" + Util.urlEncoding("PASSALL");
            new NetworkUtil(this, Request.Method.POST, url, PASS_LIST);
        } else {
            // With no connection, no request is sent and no loading dialog is shown.
            ConnectionErrorDialog.showErrorDialog(this);
        }
    }


}
