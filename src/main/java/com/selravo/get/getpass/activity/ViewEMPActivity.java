/*
 * Shows the employee list fetched from the services endpoint and filters it as the user types in
 * the search box. Each row can start a delete, an edit or a photo capture. Every server call goes
 * through NetworkUtil with a request code, and one success callback switches on that code to
 * decide how to read the returned "data" array. Delete and edit both reload the list through
 * selectname when a returned row has ALERT equal to Y. Edit first fetches designations and then
 * opens a form built from them. The photo path saves the row holder and id, launches the camera,
 * compresses the picture and uploads it over FTP on a background thread, which reports back
 * through a Handler.
 */
package com.selravo.get.getpass.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.selravo.get.getpass.R;
import com.selravo.get.getpass.adapter.ViewEmpAdapter;
import com.selravo.get.getpass.listeners.VolleyListener;
import com.selravo.get.getpass.model.CustomArrayAdapter;
import com.selravo.get.getpass.model.DesignationModel;
import com.selravo.get.getpass.model.MyHolder;
import com.selravo.get.getpass.model.ViewEmpModel;
import com.selravo.get.getpass.utils.ConnectionErrorDialog;
import com.selravo.get.getpass.utils.Constants;
import com.selravo.get.getpass.utils.NetworkUtil;
import com.selravo.get.getpass.utils.Util;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewEMPActivity extends AppCompatActivity implements VolleyListener {
    /**
     * Request codes handed to NetworkUtil and returned to success(String,int,Object) to pick the
     * parsing branch. These, SELECT_DESIGNATION and SELECT_EDIT must all stay distinct.
     */
    private static final int PASS_LIST = 100;
    private static final int PASS_DELETE = 101;
    private static final int PASS_EDIT = 102;
    /**
     * compid and uid are read once in onCreate and go into every URL. uniqidd holds the row id
     * given to edit until the edit form submits. changepath is the upload file name built from
     * uniqid.
     */
    String compid,uid,changepath,uniqidd;
    MyHolder holder;
    ViewEmpAdapter itemAddAdapter;
    private RecyclerView listView;
    /**
     * Backing list for the adapter. It is cleared and refilled on each list response, and the
     * delete and edit responses also clear it before the reload arrives.
     */
    ArrayList<ViewEmpModel> realmResults;
    SearchView sv;
    private static final int SELECT_DESIGNATION = 103;
    private static final int SELECT_EDIT = 104;
    private ArrayList<DesignationModel> desiList;
    /**
     * Index into desiNameList, and so into the designation list, of the picked entry. -1 means
     * nothing has been picked, and it blocks submission.
     */
    private int selectedDesiIndex;
    private String abc;
    private ArrayList<String> desiNameList;
    /**
     * uniqid is the row id given to takePhoto and becomes the remote file name. datacheck is
     * passed to setimage as it stands.
     */
    int uniqid,datacheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_emp);
        sv = findViewById(R.id.mSearch);
        desiList = new ArrayList<>();
        listView = findViewById( R.id.horizontal_recycler_menu );
        realmResults = new ArrayList<ViewEmpModel>();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ViewEMPActivity.this);
        // An empty compid is still sent, as an empty coid parameter, rather than stopping the
        // request.
        compid = prefs.getString("compid", "");
        SharedPreferences pref = getSharedPreferences("myprefname", MODE_PRIVATE);
        // uid comes from a separate private preference file, not the default one, and is null when
        // absent.
        uid = pref.getString("id", null);
        // The list loads at once. The adapter exists only after the PASS_LIST response, which is
        // why the search listener checks it for null.
        selectname();

        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                // Returning false leaves submit to the SearchView's default handling. Filtering
                // already happens on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                if (itemAddAdapter != null) {
                    // Each keystroke hands the full query to the adapter's Filter.
                    itemAddAdapter.getFilter().filter(s);
                }
                return false;
            }
        });
    }

    @Override
    public void success(String responseObject, int method_name, Object object) {

        try {
            // The response must be a JSON object holding a data array. A parse failure or a
            // missing key falls to the catch, which hides the dialog and reports through error.
            JSONObject jsonObject1 = new JSONObject(responseObject);
            JSONArray jsonArray;
            switch (method_name) {
                case PASS_LIST:
                    // Each branch first hides the loading dialog that was shown before its
                    // request.
                    Util.hideDialog();
                    realmResults.clear();
                    jsonArray = jsonObject1.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // Each element is turned back into a string so Gson can map its fields
                        // onto ViewEmpModel.
                        ViewEmpModel model = new Gson().fromJson(obj.toString(), ViewEmpModel.class);
                        realmResults.add(model);
                    }
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ViewEMPActivity.this, LinearLayout.VERTICAL, false);
                    // A new adapter and layout manager are installed on every refresh. This code
                    // does not reapply any query already typed in the search box.
                    itemAddAdapter = new ViewEmpAdapter(realmResults, this,ViewEMPActivity.this);
                    listView.setLayoutManager(linearLayoutManager);
                    listView.setAdapter(itemAddAdapter);
                    break;
                case PASS_DELETE:
                    Util.hideDialog();
                    realmResults.clear();
                    jsonArray = jsonObject1.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // Every row with ALERT equal to Y starts a full reload, so two such rows
                        // would send two list requests.
                        if (obj.getString("ALERT").equals("Y")) {
                            selectname();
                        }
                    }
                    break;
                case PASS_EDIT:
                    Util.hideDialog();
                    realmResults.clear();
                    jsonArray = jsonObject1.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                    }
                    break;
                // The edit form opens only from this response, after the designations have been
                // collected into desiList.
                case SELECT_DESIGNATION:
                    Util.hideDialog();
                    desiList.clear();
                    jsonArray = jsonObject1.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        DesignationModel model = new Gson().fromJson(obj.toString(), DesignationModel.class);
                        desiList.add(model);
                    }
                    editEmployeeDialog(desiList);
                    break;
                case SELECT_EDIT:
                    Util.hideDialog();
                    realmResults.clear();
                    jsonArray = jsonObject1.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // As with delete, a Y alert triggers a reload, which refills the list
                        // cleared just above.
                        if (obj.getString("ALERT").equals("Y")) {
                            selectname();
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            Util.hideDialog();
            e.printStackTrace();
            error(e.toString());
        }

    }

    public void selectname() {
        if (Util.isConnectedToInternet(this)) {
            Util.showDialog(ViewEMPActivity.this, "Loading...");

            // The list query sends action select with ENTRY_TYPE EMP plus the company and user
            // ids, each URL-encoded. The answer arrives tagged PASS_LIST.
            String url = "https://getpass-api.example/services.ashx?action=" + Util.urlEncoding("select") +
                    "&coid=" + Util.urlEncoding(compid) + "&userid=" + Util.urlEncoding(uid) + "&ENTRY_TYPE=" + Util.urlEncoding("EMP");
            // Constructing NetworkUtil with this activity as listener sends the request, and the
            // reply comes back through success or error.
            new NetworkUtil(this, Request.Method.POST, url, PASS_LIST );
        } else {
            ConnectionErrorDialog.showErrorDialog(this);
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


    /**
     * Asks for confirmation before sending a del request for the given row id. Tapping No or
     * cancelling sends nothing.
     */
    public void delete(String idd) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ViewEMPActivity.this);
        builder.setMessage("Write your message here.");
        builder.setCancelable(true);
        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (Util.isConnectedToInternet(ViewEMPActivity.this)) {
                            Util.showDialog(ViewEMPActivity.this, "Loading...");

                            String url = "https://getpass-api.example/services.ashx?action=" + Util.urlEncoding("del") +
                                    "&id=" + Util.urlEncoding(idd) + "&userid=" + Util.urlEncoding(uid) + "&ENTRY_TYPE=" + Util.urlEncoding("emp");
                            new NetworkUtil(ViewEMPActivity.this, Request.Method.POST, url, PASS_DELETE);
                        } else {
                            ConnectionErrorDialog.showErrorDialog(ViewEMPActivity.this);
                        }
                        // The dialog closes whether or not a request was sent.
                        dialog.cancel();
                    }
                });
        builder.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        android.app.AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * Saves the row id for the later edit request and then fetches designations. The form opens
     * only from the SELECT_DESIGNATION response, so uniqidd is always set before it.
     */
    public void edit(String uniqidd) {
        this.uniqidd = uniqidd;
        selectdesi();
    }

    public void selectdesi() {
        if (Util.isConnectedToInternet(this)) {
            Util.showDialog(ViewEMPActivity.this, "Loading...");

            // Requests designations with ENTRY_TYPE DES, sending empty name and pname values.
            String url = "https://getpass-api.example/services.ashx?action=" + Util.urlEncoding("select") + "&ENTRY_TYPE=" + Util.urlEncoding("DES")
                    + "&coid=" + Util.urlEncoding(compid) + "&userid=" + Util.urlEncoding(uid) + "&name=&pname=" ;
            new NetworkUtil(this, Request.Method.POST, url, SELECT_DESIGNATION );
        } else {
            ConnectionErrorDialog.showErrorDialog(this);
        }
    }

    /**
     * Builds the edit form from the fetched designations. The auto-complete field offers their
     * names, and submitting sends an edit request tagged SELECT_EDIT.
     */
    private void editEmployeeDialog(final ArrayList<DesignationModel> desarraylist) {
        LayoutInflater inflater;
        inflater = LayoutInflater.from(this);
        final View dialogView = inflater.inflate(R.layout.editemp, null);
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);
        final AlertDialog dialog = dialogBuilder.create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        // Views are looked up after show, once the dialog's content has been installed.
        Button hide = dialog.findViewById(R.id.hide);
        TextView cancle = dialog.findViewById(R.id.cancle);
        final AutoCompleteTextView desiSpinner = dialog.findViewById(R.id.desispinner);
        EditText mobileet = dialog.findViewById(R.id.empmobileET);
        final EditText nameet = dialog.findViewById(R.id.empnameEt);
        desiNameList = new ArrayList<>();
        // Reset for each new form so that a pick from an earlier form does not carry over.
        selectedDesiIndex = -1;
        for(int i =0 ; i<desarraylist.size();i++){
            desiNameList.add(desarraylist.get(i).getName());
        }
        desiSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String desiSelected = ((TextView) view).getText().toString();
                // The index is found by matching the tapped text against desiNameList, so with
                // duplicate names the first match wins. For example, with names [Guard, Driver,
                // Guard], tapping the second Guard gives 0.
                selectedDesiIndex = desiNameList.indexOf(desiSelected);
            }
        });
        desiSpinner.setAdapter(new CustomArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, desiNameList));

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Touches outside the form will not dismiss it. Cancel or a sent request closes it.
        dialog.setCanceledOnTouchOutside(false);
        hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Text typed into the field but never picked from the dropdown leaves the index at
                // -1 and stops here.
                if (selectedDesiIndex < 0) {
                    Util.shortToast(ViewEMPActivity.this, "Please Select Designation");
                    return;
                }
                final DesignationModel model = desarraylist.get(selectedDesiIndex);

                if (Util.isConnectedToInternet(ViewEMPActivity.this)) {
                    Util.showDialog(ViewEMPActivity.this, "Loading...");
                    // name and mobile are sent as typed, and dsgid comes from the picked
                    // designation. id is appended without URL encoding.
                    String url = "https://getpass-api.example/services.ashx?action=" + Util.urlEncoding("edit") + "&ENTRY_TYPE=" + Util.urlEncoding("emp")
                            + "&name=" + Util.urlEncoding(nameet.getText().toString()) + "&mobile=" + Util.urlEncoding(mobileet.getText().toString())
                            + "&dsgid=" + Util.urlEncoding(String.valueOf(model.getId())) + "&userid=" + Util.urlEncoding(uid) + "&id="+uniqidd;
                    new NetworkUtil(ViewEMPActivity.this, Request.Method.POST, url, SELECT_EDIT );
                      // The form closes only when a request is sent. With no connection it stays
                      // open so the user can retry.
                      dialog.dismiss();
                } else {
                    ConnectionErrorDialog.showErrorDialog(ViewEMPActivity.this);
                }

            }
        });
    }

    /**
     * Saves the row's holder and id for use after the camera returns, because onActivityResult
     * receives only the codes and the intent.
     */
    public void takePhoto(MyHolder holder, int uniqid){
        this.holder=holder;
        this.uniqid=uniqid;
        dispatchTakePictureIntent();

    }

    static final int REQUEST_TAKE_PHOTO = 1;
    private String mCurrentPhotoPath;
    private String documentPath;
    protected void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority must match a FileProvider declared for the app, or getUriForFile
                // throws.
                Uri photoURI = FileProvider.getUriForFile(this,
                        "com.selravo.get.getpass.fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // Lets the camera app write the photo into the file behind the content URI.
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }
    /**
     * Creates two empty temp files in the app's external pictures directory. The first is named
     * from epoch seconds, and its path becomes documentPath, which receives the photo. The second
     * is named from a local date-time stamp, and its file: path goes into mCurrentPhotoPath and
     * Constants.IMAGE_PATHNEW. For example, 12345678 ms gives the prefix JPEG_12345, and
     * createTempFile adds random digits before .jpg.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = (System.currentTimeMillis() / 1000) + "";
        String imageFileName = "JPEG_" + timeStamp;
        String timeStamp1 = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName1 = "JPEG_" + timeStamp1;
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName, //prefix
                ".jpg",         //suffix
                storageDir      //directory
        );
        File image1 = File.createTempFile(
                imageFileName1, //prefix
                ".jpg",         //suffix
                storageDir      //directory
        );
        mCurrentPhotoPath = "file:" + image1.getAbsolutePath();
        Constants.IMAGE_PATHNEW = mCurrentPhotoPath;
        documentPath = image.getAbsolutePath();
        Log.e("image.getAbsolutePath()", "" + image.getAbsolutePath());
        Log.e("mCurrentPhotoPath", "" + mCurrentPhotoPath);
        return image;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for REQUEST_TAKE_PHOTO is handled.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
            Log.e("Photo is clicked", "Photo is clicked");
            try {
                Log.e("file", "" + documentPath);
                String storageDir = null;
                try {
                    // The captured photo at documentPath is decoded and re-encoded as JPEG at
                    // quality 25 into temp.jpg, overwriting any earlier temp.jpg.
                    Bitmap bitmap = BitmapFactory.decodeFile(documentPath);
                    storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/temp.jpg";
                    Log.e("documentPath", "" + documentPath);
                    Log.e("storageDir", "" + storageDir);
                    try (FileOutputStream outStream = new FileOutputStream(storageDir)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 25, outStream);
                        outStream.flush();
                    }
                    File actualImage = new File(documentPath);
                    // Compressor writes a separate compressed copy of the original, and that
                    // copy's path is what connectftp uploads. The upload runs on its own thread,
                    // so it reads compressedImagePath after this point.
                    File compressedImage = new Compressor(this).compressToFile(actualImage);
                    compressedImagePath =compressedImage.getAbsolutePath();
                    connectftp();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();

                    Log.e("1", e.toString());
                    // A missing file sends -1, which the handler shows as Upload Failed.
                    handler.sendEmptyMessage(-1);
                }
                // The original is deleted once the upload thread has started. The upload reads the
                // compressed copy, not this file.
                File file = new File(documentPath);
                boolean delete = file.delete();
                if (delete) {
                    Log.e("Original image deleted", "Original image deleted");
                    // After deletion, documentPath points at temp.jpg and is handed with the saved
                    // holder to setimage on a fresh adapter, so the row shows the reduced image.
                    documentPath = storageDir;
                    ViewEmpAdapter adapter = new ViewEmpAdapter(ViewEMPActivity.this);
                    adapter.setimage(documentPath, holder,datacheck);
                }
            } catch (Exception e) {
                Log.e("2", e.toString());
                handler.sendEmptyMessage(-1);
            }
        }
    }
    private String compressedImagePath;
    /**
     * Created on the main thread, so the upload thread posts its outcome codes here. Code 2 shows
     * success and 3 shows disconnected. Codes 0 and 1 do nothing, and any other code, including
     * -1, shows failure.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==0 || msg.what==1){
            }
            else if(msg.what==2){
                Toast.makeText(ViewEMPActivity.this, "Uploaded Successfully!", Toast.LENGTH_LONG).show();
            }
            else if(msg.what==3){
                Toast.makeText(ViewEMPActivity.this, "Disconnected Successfully!", Toast.LENGTH_LONG).show();
            }
            else
            {
                Toast.makeText(ViewEMPActivity.this, "Upload Failed!", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Uploads the compressed photo on a new thread so network I/O stays off the main thread. The
     * outcome is reported only through handler.
     */
    public void connectftp(){
        new Thread(){
            @Override
            public void run(){
                boolean status = false;
                org.apache.commons.net.ftp.FTPClient ftpClient = new org.apache.commons.net.ftp.FTPClient();
                try (FileInputStream srcFileStream = new FileInputStream(compressedImagePath)) {
                    // The remote name is the row id. For example, uniqid 42 becomes /aa/42.png.
                    changepath=String.valueOf(uniqid);

                    // The host comes from the ftphost default preference, with a fallback when
                    // that key is unset.
                    String ftpHost = PreferenceManager.getDefaultSharedPreferences(ViewEMPActivity.this).getString("ftphost", "203.0.113.10"); // FTP server address, a setting
                    String ftpUser = "FTP_USER";                  //Ftp user name
                    String ftppass ="FTP_PASSWORD";                   //Ftp user password

                    ftpClient.connect(ftpHost, 21);
                    ftpClient.login(ftpUser, ftppass);
                    // Passive mode makes the client open the data connection to the server.
                    ftpClient.enterLocalPassiveMode();
                    // Binary type sends the image bytes unchanged, with no ASCII line-ending
                    // conversion.
                    ftpClient.setFileType(org.apache.commons.net.ftp.FTPClient.BINARY_FILE_TYPE);
                    // Only storeFile's result sets status. Any exception before or during the
                    // transfer leaves it false.
                    status = ftpClient.storeFile("/aa/"+changepath+".png", srcFileStream);
                    ftpClient.logout();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    try {
                        // Disconnect is always attempted, and it is guarded because connect may
                        // have failed.
                        if (ftpClient.isConnected()) {
                            ftpClient.disconnect();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if(status)
                {
                    handler.sendEmptyMessage(2);
                }
                else
                {
                    handler.sendEmptyMessage(-1);
                }
            }

        }.start();
    }

}
