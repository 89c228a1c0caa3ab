/*
 * Runs a two-step sign-in and, in parallel, a chain of runtime permission prompts. If the default
 * preferences hold no "compid", a click sends the typed company name and the stored "fcm_id"
 * value. A reply with ALERT "Y" saves the company id and name and swaps the company field for the
 * id and password fields. Later clicks send id, password and company id; a successful reply saves
 * the user id in "myprefname" and opens a screen chosen by ROLL_ID. Both requests share one
 * success callback told apart by request code, while onCreate starts the storage, camera, location
 * prompt chain.
 */
package com.selravo.get.getpass.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.selravo.get.getpass.R;
import com.selravo.get.getpass.listeners.VolleyListener;
import com.selravo.get.getpass.utils.ConnectionErrorDialog;
import com.selravo.get.getpass.utils.Constants;
import com.selravo.get.getpass.utils.NetworkUtil;
import com.selravo.get.getpass.utils.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener, VolleyListener{

    private EditText compnynameet,input_email,input_password;
    private AppCompatButton btn_login;
    private LinearLayout parent;
    /**
     * Request codes passed to NetworkUtil; success() switches on them to tell a login reply (101)
     * from a company reply (100).
     */
    private static final int LOGIN=101;
    private static final int Compnyname=100;
    private SharedPreferences prefsS;
    /**
     * Empty means no company is known yet, so onClick runs the company step; any other value means
     * it runs the login step.
     */
    String compid;
    private boolean granted;
    /**
     * Wrappers of the three inputs, toggled so only the fields of the current step are shown.
     */
    private TextInputLayout complout,emaillout,passlout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        input_email = findViewById(R.id.input_email);
        compnynameet = findViewById(R.id.input_compname);
        input_password = findViewById(R.id.input_password);
        prefsS = getSharedPreferences("user_detail", Context.MODE_PRIVATE);
        btn_login = findViewById(R.id.btn_login);
        complout = findViewById(R.id.compnamelout);
        emaillout = findViewById(R.id.emaillout);
        passlout = findViewById(R.id.passlout);
        parent = findViewById(R.id.parent);
        // Logs only whether a value is stored under "fcm_id", never the value itself.
        Log.d("FCM TOKEN====", prefsS.getString( "fcm_id", "").isEmpty() ? "absent" : "present");
        btn_login.setEnabled(true);
        input_password.setEnabled(true);
        SharedPreferences getPrefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        // A company saved by an earlier run lets the screen open straight on the id and password
        // step.
        compid = getPrefs.getString("compid", "");
        if (!compid.equalsIgnoreCase("")){
            passlout.setVisibility(View.VISIBLE);
            emaillout.setVisibility(View.VISIBLE);
            complout.setVisibility(View.GONE);
        }
        btn_login.setOnClickListener(this);
        // Starts the permission chain; each later prompt is reached through
        // onRequestPermissionsResult.
        initialCheckPermissions();
    }
    @Override
    public void onClick(View view) {
        // The step is chosen by compid alone, not by which fields are visible; empty fields stop
        // the request with a Snackbar, checked in order id, then password.
        if (!compid.equalsIgnoreCase("")){
            if (input_email.getText().toString().isEmpty()){
                Snackbar.make(parent, "Please Enter Id", Snackbar.LENGTH_SHORT).show();
            }else if (input_password.getText().toString().isEmpty()) {
                Snackbar.make(parent, "Please Enter password", Snackbar.LENGTH_SHORT).show();
            }else {
                login();
            }
        }else {
            if (compnynameet.getText().toString().isEmpty()) {
                Snackbar.make(parent, "Please Enter Company Name", Snackbar.LENGTH_SHORT).show();
            } else {
                companyname();
            }
        }
    }
    private void login() {
        if (Util.isConnectedToInternet(this)) {
            Util.showDialog(this, "Login...");
            // Every value is URL-encoded into the query string; the company id comes from the
            // compid field, so it is the value saved by the company step.
            String url="https://service.example/api/services.ashx?action="+Util.urlEncoding("select")+"&ENTRY_TYPE="+Util.urlEncoding("USR")+"&name="+Util.urlEncoding(input_email.getText().toString())+"&coid="+Util.urlEncoding(compid)+ "&pname="+Util.urlEncoding(input_password.getText().toString());
            // The LOGIN code given here is what success() matches to parse this reply.
            new NetworkUtil(this, Request.Method.POST, url, LOGIN);

        } else {
            ConnectionErrorDialog.showErrorDialog(this);
        }
    }
    private void companyname() {
        if (Util.isConnectedToInternet(this)) {
            Util.showDialog(this, "Login...");
            // Sends the stored "fcm_id" value (empty if none) as key together with the typed
            // company name.
            String url="https://service.example/api/services.ashx?action="+Util.urlEncoding("select")+"&ENTRY_TYPE="+Util.urlEncoding("coreg")+"&key="+Util.urlEncoding(prefsS.getString( "fcm_id", ""))+"&coname="+Util.urlEncoding(compnynameet.getText().toString());
            new NetworkUtil(this, Request.Method.POST, url, Compnyname);
        } else {
            ConnectionErrorDialog.showErrorDialog(this);
        }
    }

    @Override
    public void success(String response, int requestCode, Object extra) {

        try {
            // Hidden before parsing, so a reply that fails to parse still clears the progress
            // dialog.
            Util.hideDialog();
            JSONObject jsonObject = new JSONObject(response);
            switch (requestCode) {
                case LOGIN:
                    // Each element of "data" is handled on its own, so a reply with several
                    // elements can start several screens or show several toasts.
                    JSONArray jsonArray= jsonObject.getJSONArray("data");
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject object = (JSONObject) jsonArray.get(i);
                        String aLert = object.getString("ALERT");
                        // A missing or non-numeric ROLL_ID or ID throws JSONException, which the
                        // catch below turns into the failure toast.
                        int role_id = object.getInt("ROLL_ID");
                        int id = object.getInt("ID");
                        if (TextUtils.equals(aLert,"Y")){
                            // Roles 1 and 3 both open AdminActivity and differ only in the "rolid"
                            // string extra; e.g. ROLL_ID 3 with ID 42 sends rolid "3" and id "42".
                            if (role_id==1){
                                // The id saved in "myprefname" is what ViewDesignationActivity
                                // reads back as the user id.
                                SharedPreferences prefsD = getSharedPreferences("myprefname", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor1 = prefsD.edit();
                                editor1.putString("id", String.valueOf(id));
                                editor1.apply();
                                Intent intent=new Intent(this,AdminActivity.class);
                                intent.putExtra("rolid",String.valueOf(1));
                                intent.putExtra("id",String.valueOf(id));
                                startActivity(intent);
                            }else if (role_id==3){
                                SharedPreferences prefsD = getSharedPreferences("myprefname", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor1 = prefsD.edit();
                                editor1.putString("id", String.valueOf(id));
                                editor1.apply();
                                Intent intent=new Intent(this,AdminActivity.class);
                                intent.putExtra("rolid",String.valueOf(3));
                                intent.putExtra("id",String.valueOf(id));
                                startActivity(intent);
                            }else {
                                SharedPreferences prefsD = getSharedPreferences("myprefname", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor1 = prefsD.edit();
                                editor1.putString("id", String.valueOf(id));
                                editor1.apply();
                                Intent intent=new Intent(this,CheckPassActivity.class);
                                intent.putExtra("id",id);
                                startActivity(intent);
                            }
                        }else {
                            // Any ALERT other than exactly "Y" leaves the screen as it is and only
                            // shows a toast.
                            Util.shortToast(this,"Incorrect Email or Password");
                        }
                        Util.hideDialog();
                    } break;
                case Compnyname:
                    JSONArray jsonArray1= jsonObject.getJSONArray("data");
                    for (int i=0;i<jsonArray1.length();i++){
                        JSONObject object = (JSONObject) jsonArray1.get(i);
                        String aLert = object.getString("ALERT");
                        int companyId = object.getInt("ID");
                        if (TextUtils.equals(aLert,"Y")){
                            // Saving the id in the default preferences makes the next onCreate
                            // skip the company step.
                            SharedPreferences sharedPreferenceSa = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                            SharedPreferences.Editor editor = sharedPreferenceSa.edit();
                            editor.putString("compid", String.valueOf(companyId));
                            editor.putString("compname", compnynameet.getText().toString());
                            editor.apply();
                            complout.setVisibility(View.GONE);
                            emaillout.setVisibility(View.VISIBLE);
                            passlout.setVisibility(View.VISIBLE);
                            SharedPreferences getPrefss = PreferenceManager
                                    .getDefaultSharedPreferences(LoginActivity.this);
                            // Re-reading compid updates the field onClick checks, so the next
                            // click in this same session goes to login(); e.g. ID 12 makes compid
                            // "12".
                            compid = getPrefss.getString("compid", "");
                        }else {
                            Util.shortToast(this,"Incorrect Email or Password");
                        }
                        Util.hideDialog();
                    }break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            error(e.toString());
        }
    }
    @Override
    public void success(JSONObject response, int requestCode) {

    }
    /**
     * Shared failure path: hides the progress dialog and shows a long toast without keeping the
     * error text.
     */
    @Override
    public void error(String error) {
        Util.hideDialog();
        Util.longToast(this, "Request Failed!");
    }
    /**
     * Each result moves the chain one step whether or not the permission was granted; the location
     * code matches neither branch, so the chain ends there.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == Constants.WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
            getCameraExternalPermission();
        } else if (requestCode == Constants.CAMERA_EXTERNAL_STORAGE_REQUEST_CODE) {
            getLocationExternalPermission();
        }
    }
    private void initialCheckPermissions() {
        // Storage is always asked first; camera and location follow only through the callbacks of
        // this chain.
        getWriteExternalPermission();
    }
    /**
     * If storage is already granted the chain moves to camera at once; otherwise it waits for the
     * prompt's result.
     */
    private void getWriteExternalPermission() {
        if (ContextCompat.checkSelfPermission(LoginActivity.this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            granted = true;
            getCameraExternalPermission();
        } else {
            ActivityCompat.requestPermissions(LoginActivity.this,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constants.WRITE_EXTERNAL_STORAGE_REQUEST_CODE);

        }

    }
    /**
     * Reached directly after storage is granted or from the storage prompt's result; an existing
     * grant moves straight on to location.
     */
    private void getCameraExternalPermission() {
        if (ContextCompat.checkSelfPermission(LoginActivity.this,
                android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            granted = true;
            getLocationExternalPermission();
        } else {
            ActivityCompat.requestPermissions(LoginActivity.this,
                    new String[]{android.Manifest.permission.CAMERA}, Constants.CAMERA_EXTERNAL_STORAGE_REQUEST_CODE);
        }
    }
    /**
     * Last step: an existing grant ends the chain here, otherwise the prompt's result ends it in
     * onRequestPermissionsResult.
     */
    private void getLocationExternalPermission() {
        if (ContextCompat.checkSelfPermission(LoginActivity.this,
                android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            granted = true;
        } else {
            ActivityCompat.requestPermissions(LoginActivity.this,
                    new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, Constants.ACCESS_COARSE_LOCATION_EXTERNAL_STORAGE_REQUEST_CODE);
        }
    }
}
