/*
 * Runs the admin home screen, a grid of cards that either open other activities or start a chain
 * of server requests whose results open popup forms. Every request is a POST to one services
 * endpoint, built as a URL query string and tagged with one of the request-code constants. success
 * parses the reply's data array and switches on that code to decide what happens next. The
 * designation lookup feeds the add-employee form, while the employee lookup and then the pass-type
 * lookup run in sequence before the create-pass form opens with both lists. A loading dialog is
 * shown before each request and hidden in every success branch and in error.
 */
package com.selravo.get.getpass.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.selravo.get.getpass.R;
import com.selravo.get.getpass.adapter.NameSpineAdapter;
import com.selravo.get.getpass.adapter.SpinAdapter;
import com.selravo.get.getpass.adapter.TypespinnerAdapter;
import com.selravo.get.getpass.listeners.VolleyListener;
import com.selravo.get.getpass.model.CustomArrayAdapter;
import com.selravo.get.getpass.model.DesignationModel;
import com.selravo.get.getpass.model.ViewEmpModel;
import com.selravo.get.getpass.model.ResonType;
import com.selravo.get.getpass.utils.ConnectionErrorDialog;
import com.selravo.get.getpass.utils.NetworkUtil;
import com.selravo.get.getpass.utils.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdminActivity extends AppCompatActivity implements View.OnClickListener, VolleyListener {
    private CardView fsoimg, commiimg, approveimg, hochatingimg, adduser, ordersummaryimg;
    private CardView attendanceimg;
    private CardView officeimg;
    /**
     * Request codes passed to NetworkUtil and matched in success to pick how a reply is parsed and
     * which step follows, so they must stay distinct.
     */
    private static final int ADD_EMP = 101;
    private static final int ADD_DESIGNATION = 102;
    private static final int SELECT_DESIGNATION = 103;
    private static final int ADD_PASS = 104;
    private static final int SELECT_NAME = 105;
    private static final int SELECT_TYPE = 106;
    /**
     * Company id and name are read from default preferences in onCreate, and the user id comes
     * from the intent or the stored login value; compid and userid go out as coid and userid on
     * most requests.
     */
    String compid, compname, userid;
    private SpinAdapter adapter;
    private Toolbar toolbar;
    /**
     * Ids last reported by the create-pass spinners and read when the pass request is built, so
     * they keep an earlier pick until a spinner reports a new selection.
     */
    int empid, typeid;
    /**
     * Designations from the latest SELECT_DESIGNATION reply; cleared and refilled on each reply so
     * repeated lookups don't pile up entries.
     */
    private ArrayList<DesignationModel> desiList;
    /**
     * Index into desiNameList of the designation picked in the add-employee form; -1 means nothing
     * picked yet.
     */
    private int selectedDesiIndex;
    private ArrayList<String> desiNameList;
    /**
     * Employees and pass types loaded one after the other for the create-pass form.
     */
    private ArrayList<ViewEmpModel> nameList;
    private NameSpineAdapter nameSpineAdapter;
    private ArrayList<ResonType> resonlist;
    private TypespinnerAdapter typespinnerAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin);

        fsoimg = findViewById(R.id.fsoimg);
        toolbar = findViewById(R.id.toolbar);
        commiimg = findViewById(R.id.commissionimg);
        hochatingimg = findViewById(R.id.hochatlineimg);
        attendanceimg = findViewById(R.id.attendanceimg);
        officeimg = findViewById(R.id.officeorderimg);
        approveimg = findViewById(R.id.approvalimg);
        adduser = findViewById(R.id.adduser);
        ordersummaryimg = findViewById(R.id.ordersumryimg);
        Intent intent = getIntent();
        // Role id from the launching intent; it may be null, and the literal-first comparisons
        // below treat null as neither role instead of throwing.
        String rolid = intent.getStringExtra("rolid");

        // Opened from a notification there are no extras: the id kept at login stands in.
        userid = intent.hasExtra("id") ? intent.getStringExtra("id") : getSharedPreferences("myprefname", MODE_PRIVATE).getString("id", null);

        // Only roles "3" and "1" see the approval and add-user cards; any other or missing role
        // hides them with GONE so they take no layout space.
        if ("3".equals(rolid) || "1".equals(rolid)) {
            approveimg.setVisibility(View.VISIBLE);
            adduser.setVisibility(View.VISIBLE);
        } else {
            approveimg.setVisibility(View.GONE);
            adduser.setVisibility(View.GONE);
        }

        // The lists are created once here and reused; each response branch clears its list before
        // refilling it.
        desiList = new ArrayList<>();
        nameList = new ArrayList<>();
        resonlist = new ArrayList<>();
        fsoimg.setOnClickListener(this);
        commiimg.setOnClickListener(this);
        attendanceimg.setOnClickListener(this);
        approveimg.setOnClickListener(this);
        officeimg.setOnClickListener(this);
        hochatingimg.setOnClickListener(this);
        ordersummaryimg.setOnClickListener(this);
        adduser.setOnClickListener(this);

        // Both values default to empty strings when nothing was stored, which leaves the toolbar
        // title blank.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        compid = preferences.getString("compid", "");
        compname = preferences.getString("compname", "");

        toolbar.setTitle(compname);

    }

    @Override
    public void onClick(View view) {

        // Three cards start a server lookup or open a form dialog in place; the rest open other
        // screens directly.
        switch (view.getId()) {
            case R.id.fsoimg:
                selectdesi();
                break;
            case R.id.commissionimg:

                startActivity(new Intent(this, ViewEMPActivity.class));
                break;
            case R.id.attendanceimg:
                selectname();
                break;
            case R.id.approvalimg:
                startActivity(new Intent(this, ApproveActivity.class));
                break;
            case R.id.officeorderimg:
                startActivity(new Intent(this, ViewPassActivity.class));
                break;
            case R.id.hochatlineimg:
                adddesignation();
                break;
            case R.id.ordersumryimg:
                startActivity(new Intent(this, ViewDesignationActivity.class));
                break;
            case R.id.adduser:
                startActivity(new Intent(this, CreateUserActivity.class));
                break;
        }
    }


    /**
     * Shows the add-employee form with a type-ahead of designation names; the picked designation's
     * id is sent as refid together with the typed name and the mobile field.
     */
    private void addEmployeeDialog(ArrayList<DesignationModel> desarraylist) {
        Button popUpBtn;
        TextView canclebtn;
        View layout = View.inflate(this, R.layout.fooddiarynote, null);
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setView(layout);
        AlertDialog dialog = builder1.create();
        // Window attributes are set after create() so the dialog already has a window; the
        // transparent background leaves only the inflated layout visible.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
        // Views are found on the dialog only after show(), since an AlertDialog installs its
        // content view when it is first shown.
        popUpBtn = dialog.findViewById(R.id.hide);

        canclebtn = dialog.findViewById(R.id.cancle);

        AutoCompleteTextView desiSpinner = dialog
                .findViewById(R.id.desispinner);
        final EditText mobileet = dialog.findViewById(R.id.empmobileET);
        final EditText nameet = dialog.findViewById(R.id.empnameEt);

        // The names are rebuilt for each dialog and the index reset to -1, so a pick from an
        // earlier dialog can't carry over.
        desiNameList = new ArrayList<>();
        selectedDesiIndex = -1;

        // desiNameList keeps the same order as desarraylist, so an index found in one addresses
        // the same designation in the other.
        for (int i = 0; i < desarraylist.size(); i++) {

            desiNameList.add(desarraylist.get(i).getName());
        }

        desiSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {

                // The position argument counts within the filtered suggestions, so the index is
                // found by matching the text in the full name list; duplicate names resolve to the
                // first match, and typing without picking never reaches this, leaving the index at
                // -1 or the last pick.
                TextView tv = (TextView) arg1;
                String desiSelected = tv.getText().toString();
                selectedDesiIndex = desiNameList.indexOf(desiSelected);

            }
        });
        ArrayAdapter adapter = new CustomArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, desiNameList);
        desiSpinner.setAdapter(adapter);

        canclebtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        // An outside touch doesn't discard the form, so it closes through cancel or once a request
        // is sent.
        dialog.setCanceledOnTouchOutside(false);
        popUpBtn.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {

                                            // With no designation picked there is no refid to
                                            // send, so the request is not built and the form stays
                                            // open.
                                            if (selectedDesiIndex < 0) {
                                                Util.shortToast(AdminActivity.this, "Please Select Designation");
                                                return;
                                            }
                                            DesignationModel model = desarraylist.get(selectedDesiIndex);
                                            if (Util.isConnectedToInternet(AdminActivity.this)) {

                                                Util.showDialog(AdminActivity.this, "Loading...");
                                                // Each value is URL-encoded before being joined into
                                                // the query string; the mobile field's text travels
                                                // as pname and ID is fixed at 0.
                                                String url = "https://gatepass.example/api/services.ashx?action=" + Util.urlEncoding("add")
                                                        + "&ENTRY_TYPE=" + Util.urlEncoding("EMP")
                                                        + "&name=" + Util.urlEncoding(nameet.getText().toString()) + "&coid=" + Util.urlEncoding(compid)
                                                        + "&userid=" + Util.urlEncoding(userid) +
                                                        "&pname=" + Util.urlEncoding(mobileet.getText().toString())
                                                        + "&refid=" + Util.urlEncoding(String.valueOf(model.getId())) + "&ID=0";

                                                // The form closes right after sending; the reply is
                                                // handled by the ADD_EMP branch of success.
                                                new NetworkUtil(AdminActivity.this, Request.Method.POST, url, ADD_EMP);
                                                dialog.dismiss();
                                            } else {
                                                // Offline, the form is left open so the typed values
                                                // are not lost.
                                                ConnectionErrorDialog.showErrorDialog(AdminActivity.this);
                                            }

                                        }
                                    }
        );

    }

    /**
     * Shows the create-pass form with spinners over the loaded employees and pass types; the
     * picked ids land in empid and typeid and are sent with the typed reason.
     */
    public void createpass(ArrayList<ViewEmpModel> emplist, ArrayList<ResonType> restype) {
        Button popUpBtn;
        TextView canclebtn;
        View layout = View.inflate(this, R.layout.passdialog, null);
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setView(layout);
        AlertDialog dialog = builder1.create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
        popUpBtn = dialog.findViewById(R.id.hide);

        canclebtn = dialog.findViewById(R.id.cancle);

        final EditText resonet = dialog.findViewById(R.id.resonET);
        final Spinner namespinner = dialog
                .findViewById(R.id.namespinner);

        final Spinner typespinner = dialog
                .findViewById(R.id.resonspinner);

        // Adapters are kept in fields so the selection listeners can map a position back to its
        // model.
        typespinnerAdapter = new TypespinnerAdapter(this, android.R.layout.simple_spinner_item, restype);
        nameSpineAdapter = new NameSpineAdapter(this, android.R.layout.simple_spinner_item, emplist);
        typespinner.setAdapter(typespinnerAdapter);
        namespinner.setAdapter(nameSpineAdapter);

        // A Spinner reports its initial item as selected once laid out, so empid normally becomes
        // the first employee even if the user never touches it; an empty list leaves its old
        // value.
        namespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                ViewEmpModel model = nameSpineAdapter.getItem(position);

                empid = model.getId();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Same initial-selection behaviour as above, so typeid defaults to the first pass type.
        typespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                ResonType type = typespinnerAdapter.getItem(position);

                typeid = type.getId();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        canclebtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.setCanceledOnTouchOutside(false);
        popUpBtn.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {

                                            if (Util.isConnectedToInternet(AdminActivity.this)) {

                                                Util.showDialog(AdminActivity.this, "Loading...");
                                                // The employee and pass-type ids come from the
                                                // spinner fields; OUTTIME and INTIME are sent with
                                                // no value, AID is fixed at 2, and the user id is
                                                // appended as UID.
                                                String url = "https://gatepass.example/api/services.ashx?action=" + Util.urlEncoding("add")
                                                        + "&ENTRY_TYPE=" + Util.urlEncoding("ISS") + "&EMPID=" + Util.urlEncoding(String.valueOf(empid)) + "&coid=" + Util.urlEncoding(compid)
                                                        + "&passtypeid=" + Util.urlEncoding(String.valueOf(typeid)) +
                                                        "&REASON=" + Util.urlEncoding(resonet.getText().toString())
                                                        + "&OUTTIME=" + "&INTIME=" + "&AID=2" + "&ID=0" + "&UID=" + userid;

                                                new NetworkUtil(AdminActivity.this, Request.Method.POST, url, ADD_PASS);
                                                // The form closes after sending; the ADD_PASS branch
                                                // of success shows the server's message.
                                                dialog.dismiss();
                                            } else {
                                                ConnectionErrorDialog.showErrorDialog(AdminActivity.this);
                                            }

                                        }
                                    }
        );
    }

    /**
     * Shows a one-field form that posts a new designation name under ENTRY_TYPE DES; unlike the
     * other forms it needs no lookup first.
     */
    public void adddesignation() {
        View layout = View.inflate(this, R.layout.adddesignation, null);
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setView(layout);
        AlertDialog dialog = builder1.create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
        Button popUpBtn = dialog.findViewById(R.id.hide);

        TextView canclebtn = dialog.findViewById(R.id.cancle);

        final EditText desiet = dialog.findViewById(R.id.desiet);

        canclebtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.setCanceledOnTouchOutside(false);
        popUpBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (Util.isConnectedToInternet(AdminActivity.this)) {

                    Util.showDialog(AdminActivity.this, "Loading...");
                    // pname is fixed at "t" and refid at 0, so only the typed name varies between
                    // requests.
                    String url = "https://gatepass.example/api/services.ashx?action=" + Util.urlEncoding("add")
                            + "&ENTRY_TYPE=" + Util.urlEncoding("DES") + "&coid=" + Util.urlEncoding(compid)
                            + "&userid=" + Util.urlEncoding(userid) + "&name=" + Util.urlEncoding(desiet.getText().toString()) +
                            "&pname=" + "t" + "&refid=" + 0 + "&ID=0";

                    // The form closes after sending; the ADD_DESIGNATION branch of success shows
                    // the server's message.
                    new NetworkUtil(AdminActivity.this, Request.Method.POST, url, ADD_DESIGNATION);
                    dialog.dismiss();
                } else {
                    ConnectionErrorDialog.showErrorDialog(AdminActivity.this);
                }

            }
        }

        );
    }

    /**
     * First step of adding an employee: fetches the company's designations, and the
     * SELECT_DESIGNATION branch of success opens the form with them.
     */
    public void selectdesi() {

        if (Util.isConnectedToInternet(AdminActivity.this)) {

            Util.showDialog(AdminActivity.this, "Loading...");
            // name and pname are appended with empty values.
            String url = "https://gatepass.example/api/services.ashx?action=" + Util.urlEncoding("select")
                    + "&ENTRY_TYPE=" + Util.urlEncoding("DES") + "&coid=" + Util.urlEncoding(compid)
                    + "&userid=" + Util.urlEncoding(userid) + "&name=" + "" +
                    "&pname=" + "";

            new NetworkUtil(AdminActivity.this, Request.Method.POST, url, SELECT_DESIGNATION);
        } else {
            ConnectionErrorDialog.showErrorDialog(AdminActivity.this);
        }
    }

    /**
     * First of two chained lookups for the create-pass form: loads employees, after which success
     * calls selecttype, and only that second reply opens the dialog.
     */
    public void selectname() {

        if (Util.isConnectedToInternet(AdminActivity.this)) {

            Util.showDialog(AdminActivity.this, "Loading...");
            String url = "https://gatepass.example/api/services.ashx?action=" + Util.urlEncoding("select")
                    + "&coid=" + Util.urlEncoding(compid)
                    + "&userid=" + Util.urlEncoding(userid) + "&ENTRY_TYPE=" + Util.urlEncoding("EMP");

            new NetworkUtil(AdminActivity.this, Request.Method.POST, url, SELECT_NAME);
        } else {
            ConnectionErrorDialog.showErrorDialog(AdminActivity.this);
        }
    }

    /**
     * Second lookup of the create-pass chain, loading pass types under ENTRY_TYPE passtype for the
     * company and user.
     */
    public void selecttype() {

        if (Util.isConnectedToInternet(AdminActivity.this)) {

            Util.showDialog(AdminActivity.this, "Loading...");
            String url = "https://gatepass.example/api/services.ashx?action=" + Util.urlEncoding("select")
                    + "" + "&coid=" + Util.urlEncoding(compid)
                    + "&userid=" + Util.urlEncoding(userid) + "&ENTRY_TYPE=" + Util.urlEncoding("passtype");

            new NetworkUtil(AdminActivity.this, Request.Method.POST, url, SELECT_TYPE);
        } else {
            ConnectionErrorDialog.showErrorDialog(AdminActivity.this);
        }
    }

    /**
     * Parses the reply as a JSON object and dispatches on the request code; every branch hides the
     * loading dialog and reads its rows from the data array.
     */
    @Override
    public void success(String result, int requestCode, Object resultlength) {

        try {

            // A reply that isn't a JSON object, or that lacks a data array, throws here or below
            // and falls to the catch.
            JSONObject json = new JSONObject(result);

            switch (requestCode) {
                case SELECT_DESIGNATION:
                    Util.hideDialog();
                    // Cleared first so a repeated lookup replaces the list rather than appending
                    // to it.
                    desiList.clear();

                    JSONArray products = json.getJSONArray("data");
                    for (int i = 0; i < products.length(); i++) {
                        JSONObject object = products.getJSONObject(i);
                        // Each row is turned back into a string and mapped by Gson onto the
                        // model's fields.
                        DesignationModel model = new Gson()
                                .fromJson(object.toString(), DesignationModel.class);
                        desiList.add(model);
                    }
                    // The field list itself is passed in, so the names the form builds from it
                    // line up index for index.
                    addEmployeeDialog(desiList);
                    break;

                case SELECT_NAME:
                    // The loading dialog is hidden here and shown again by selecttype, so the
                    // second request gets its own loading dialog.
                    Util.hideDialog();
                    nameList.clear();

                    JSONArray jsonArray = json.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        ViewEmpModel model = new Gson()
                                .fromJson(object.toString(), ViewEmpModel.class);
                        nameList.add(model);
                    }

                    // The employees stay in nameList until the pass-type reply arrives, because
                    // the form needs both lists.
                    selecttype();

                    break;
                case SELECT_TYPE:
                    Util.hideDialog();
                    resonlist.clear();

                    JSONArray jsonArr = json.getJSONArray("data");
                    for (int i = 0; i < jsonArr.length(); i++) {
                        JSONObject object = jsonArr.getJSONObject(i);
                        ResonType model = new Gson()
                                .fromJson(object.toString(), ResonType.class);
                        resonlist.add(model);
                    }

                    // Both lists are now loaded; nameList still holds the employees from the
                    // preceding SELECT_NAME reply.
                    createpass(nameList,resonlist);

                    break;

                case ADD_EMP:
                    Util.hideDialog();

                    // Each data row carries an ERR_MSG shown as a long toast, so a reply with
                    // several rows shows several toasts; getString throws if ALERT or ERR_MSG is
                    // missing, which sends the reply to the catch.
                    JSONArray araay = json.getJSONArray("data");
                    for (int i = 0; i < araay.length(); i++) {
                        JSONObject object = araay.getJSONObject(i);
                        object.getString("ALERT");
                        String message = object.getString("ERR_MSG");

                        Toast.makeText(AdminActivity.this, message, Toast.LENGTH_LONG).show();

                    }
                    break;

                case ADD_DESIGNATION:
                    Util.hideDialog();

                    // Same message handling as ADD_EMP.
                    JSONArray array = json.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        object.getString("ALERT");
                        String message = object.getString("ERR_MSG");

                        Toast.makeText(AdminActivity.this, message, Toast.LENGTH_LONG).show();

                    }
                    break;
                case ADD_PASS:
                    Util.hideDialog();

                    // Same message handling as ADD_EMP.
                    JSONArray array1 = json.getJSONArray("data");
                    for (int i = 0; i < array1.length(); i++) {
                        JSONObject object = array1.getJSONObject(i);
                        object.getString("ALERT");
                        String message = object.getString("ERR_MSG");

                        Toast.makeText(AdminActivity.this, message, Toast.LENGTH_LONG).show();

                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any parsing or dialog failure ends here: the loading dialog is hidden, the stack
            // trace printed, and error shows its fixed message.
            Util.hideDialog();
            e.printStackTrace();
            error(e.toString());
        }
    }

    @Override
    public void success(JSONObject resultrespnse, int requestCode) {

    }

    @Override
    public void error(String error) {
        Util.hideDialog();
        Util.longToast(this, "Request Failed!");
    }
}
