/*
 * Lists the gate passes awaiting approval for the signed-in user and company, approves a pass by
 * id, and takes a photo that is shrunk and then uploaded over FTP. onCreate reads the user and
 * company ids, then calls selectname. Each server reply comes back to success with the request
 * code it was sent with, which either rebuilds the list or shows the server's messages and
 * reloads. The adapter calls takePhoto with a row holder and an id. These are kept in fields, so
 * that onActivityResult and the upload thread can use them after the camera returns. The upload
 * runs on its own thread and reports through the handler, which shows the toasts on the main
 * thread.
 */
package com.selravo.get.getpass.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.selravo.get.getpass.R;
import com.selravo.get.getpass.adapter.ApproveAdapter;
import com.selravo.get.getpass.listeners.VolleyListener;
import com.selravo.get.getpass.model.GatePassModel;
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

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class ApproveActivity extends AppCompatActivity implements VolleyListener {
    /**
     * Request codes handed to NetworkUtil and given back to success, so the reply to each request
     * can be told apart.
     */
    private static final int PASS_LIST = 100;
    private static final int PASS_IN = 101;
    private static final int PASS_OUT = 102;
    String name,uid,compid;
    private RecyclerView listView;
    ArrayList<GatePassModel> realmResults;
    ApproveAdapter itemAddAdapter;

    /**
     * Paths set by createImageFile and onActivityResult. newabc holds the compressed file that the
     * upload thread reads.
     */
    private String mCurrentPhotoPath;
    private String newabc;
    private String documentPath;
    /**
     * Id of the row being photographed; the upload uses it as the remote file name.
     */
    int uniqid;
    ApproveAdapter.MyViewHolder holder;
    String changepath;
    int datacheck;
    private String abc;
    /**
     * Created while the activity is built, so it is bound to the main thread's looper. Worker
     * threads post codes here: 2 means uploaded, 3 means disconnected, and 0 and 1 do nothing. Any
     * other code, such as the -1 used for failures, shows "Upload Failed!".
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {


            switch (msg.what) {
                case 0:

                    break;

                case 1:

                    break;

                case 2:
                    Toast.makeText(ApproveActivity.this, "Uploaded Successfully!", Toast.LENGTH_LONG).show();

                    break;

                case 3:
                    Toast.makeText(ApproveActivity.this, "Disconnected Successfully!", Toast.LENGTH_LONG).show();

                    break;

                default:
                    Toast.makeText(ApproveActivity.this, "Upload Failed!", Toast.LENGTH_LONG).show();
                    break;
            }
        }

    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve);
        listView = findViewById(R.id.horizontal_recycler_menu);
        realmResults=new ArrayList<>();
        SharedPreferences sharedPreferences = getSharedPreferences("myprefname", MODE_PRIVATE);
        uid = sharedPreferences.getString("id", null);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        compid=prefs.getString("compid","");
        // uid and compid must be read before this call, because selectname puts them in the query.
        selectname();
    }
    @Override
    public void success(String result, int id, Object response) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            switch(id) {




                case PASS_LIST:
                    Util.hideDialog();
                    // Cleared before refilling, so a reload after an approval does not add the
                    // rows twice.
                    realmResults.clear();

                    JSONArray jArray2 = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jArray2.length(); i++) {

                        JSONObject jsonObject2 = jArray2.getJSONObject(i);
                        // Each array entry is mapped to a GatePassModel by Gson, field by field.
                        GatePassModel model = new Gson().fromJson(jsonObject2.toString(), GatePassModel.class);

                        realmResults.add(model);
                    }
                    // A new layout manager and adapter are installed on every list reply; the old
                    // adapter is not updated.
                    LinearLayoutManager linearLayoutManager =
                            new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                    itemAddAdapter = new ApproveAdapter(realmResults,ApproveActivity.this,this);
                    listView.setLayoutManager(linearLayoutManager);
                    listView.setAdapter(itemAddAdapter);

                    break;
                case PASS_IN:
                    Util.hideDialog();

                    JSONArray jArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject josnObject = jArray.getJSONObject(i);
                        // Each entry carries an ERR_MSG that is shown as it is, whether it reports
                        // success or failure.
                        Toast.makeText(this, josnObject.getString("ERR_MSG"), Toast.LENGTH_LONG).show();

                    }
                    // Reloads the list so it shows the state after the update.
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
     * With no connection, shows the error dialog and sends nothing. Otherwise the reply arrives in
     * success as PASS_LIST. Every query value is URL-encoded.
     */
    public void selectname(){
        if (Util.isConnectedToInternet(this)) {
            Util.showDialog(this, "Loading...");
            String url = "https://gatepass-api.example/services.ashx?action=" + Util.urlEncoding("select") + "&ENTRY_TYPE=" + Util.urlEncoding("proll3") +"&userid="+ Util.urlEncoding(uid)+"&coid="+Util.urlEncoding(compid);
            new NetworkUtil(ApproveActivity.this, Request.Method.POST, url, PASS_LIST);
        } else {
            ConnectionErrorDialog.showErrorDialog(this);
        }
    }

    /**
     * Sends the approval update for the pass id together with the current user id. The reply is
     * handled as PASS_IN.
     */
    public void inpass(int ids){
        if (Util.isConnectedToInternet(this)) {
            Util.showDialog(this, "Loading...");
            String url = "https://gatepass-api.example/services.ashx?action=" + Util.urlEncoding("update") + "&ENTRY_TYPE=" + Util.urlEncoding("roll3") +"&ID="+ Util.urlEncoding(String.valueOf(ids))+"&UID="+Util.urlEncoding(uid);
            new NetworkUtil(ApproveActivity.this, Request.Method.POST, url, PASS_IN);
        } else {
            ConnectionErrorDialog.showErrorDialog(this);
        }
    }
    /**
     * The holder and id are saved before the camera starts, because the result comes back later in
     * onActivityResult. For example, an id of 57 leads to an upload named /aa/57.png.
     */
    public void takePhoto(ApproveAdapter.MyViewHolder holder,int uniquid) {
        this.holder=holder;
        this.uniqid = uniquid;
        dispatchTakePictureIntent();
    }
    protected void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can handle the capture intent, nothing happens.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {

                // The camera app gets a content URI through FileProvider. The authority must match
                // the provider declared for the app, and the write grant lets the camera write
                // into the file.
                Uri photoURI = FileProvider.getUriForFile(this, "com.selravo.get.getpass.fileprovider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // Request code 1 is the one onActivityResult checks.
                startActivityForResult(takePictureIntent, 1);
            }
        }
    }

    /**
     * Creates two empty files in the app's external pictures folder. The camera writes into the
     * first one, whose path goes to documentPath. The second one's path, with "file:" in front,
     * goes to mCurrentPhotoPath and Constants.IMAGE_PATHNEW. createTempFile adds random digits to
     * each prefix, so repeated captures within the same second still get different names.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String imageFileName = "JPEG_" + System.currentTimeMillis() / 1000;
        String catchbill = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        File imageforsend = File.createTempFile(
                catchbill,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        mCurrentPhotoPath = "file:" + imageforsend.getAbsolutePath();
        Constants.IMAGE_PATHNEW = mCurrentPhotoPath;
        documentPath = image.getAbsolutePath();
        Log.e("image.getAbsolutePath()",""+image.getAbsolutePath());
        Log.e("mCurrentPhotoPath", "" + mCurrentPhotoPath);
        return image;

    }

    /**
     * Only a finished capture for request code 1 is handled; a cancelled capture is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Log.e("Photo is clicked","Photo is clicked");

            try {
                Log.e("file", "" + documentPath);
                String storageDir=null;
                try {
                    // decodeFile returns null if the image cannot be read. bm.compress then
                    // throws, and the outer catch reports the upload as failed.
                    Bitmap bm = BitmapFactory.decodeFile(documentPath);
                    // A fixed name, so each capture overwrites the previous temp.jpg with a JPEG
                    // at quality 25.
                    storageDir=this.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/"+"temp"+".jpg";
                    Log.e("documentPath",""+documentPath);
                    Log.e("storageDir",""+storageDir);
                    try (FileOutputStream out = new FileOutputStream(storageDir)) {
                        bm.compress(Bitmap.CompressFormat.JPEG, 25, out
                        );
                        out.flush();
                    }
                    File actualImage = new File(documentPath);
                    // Compressor writes a separate smaller copy of the original. Its path is
                    // stored for the upload thread before connectftp starts, so deleting the
                    // original afterwards does not affect the upload.
                    File compressedImage = new Compressor(this).compressToFile(actualImage);
                    newabc=compressedImage.getAbsolutePath();
                    connectftp();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Log.e("1",""+e.toString());
                    // Code -1 falls to the handler's default case, "Upload Failed!".
                    handler.sendEmptyMessage(-1);
                }
                //delete original image
                File fileToDelete = new File(documentPath);
                // Only when the original is deleted does documentPath switch to temp.jpg and the
                // saved row get its image. If the delete fails, the row is left unchanged.
                if (fileToDelete.delete()) {
                    Log.e("Original image deleted","Original image deleted");
                    documentPath = storageDir;
                    // A short-lived adapter built with the one-argument constructor is used only
                    // to call setimage on the holder saved by takePhoto.
                    new ApproveAdapter(ApproveActivity.this).setimage(documentPath,holder,datacheck);

                }

            } catch (Exception e) {
                Log.e("2",""+e.toString());
                handler.sendEmptyMessage(-1);

            }
        }
    }
    /**
     * Runs on a new thread, because Android does not allow network I/O on the main thread. It
     * reads the newabc and uniqid fields, so it must run after onActivityResult has set them.
     * status becomes true only if storeFile returns true; any exception leaves it false.
     */
    public void connectftp() {

        new Thread(new Runnable() {
            public void run() {
                boolean status = false;
                FTPClient ftpClient = new FTPClient();
                try (FileInputStream srcFileStream = new FileInputStream(newabc)) {
                    changepath = String.valueOf(uniqid);

                    //Connection
                    String sever = PreferenceManager.getDefaultSharedPreferences(ApproveActivity.this).getString("ftphost", "203.0.113.10");
                    int portno = 21;
                    String username = "ftp_user";
                    String password = "FTP_PASSWORD_PLACEHOLDER";
                    ftpClient.connect(sever, portno);
                    ftpClient.login(username, password);
                    // Passive mode makes the client open the data connection. Binary mode keeps
                    // the image bytes from being changed by ASCII line-ending conversion.
                    ftpClient.enterLocalPassiveMode();
                    ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
                    // For example, uniqid 57 gives "/aa/57.png".
                    String desfilename = "/aa/" + changepath + ".png";
                    status = ftpClient.storeFile(desfilename, srcFileStream);
                    ftpClient.logout();
                } catch (Exception e) {
                    e.printStackTrace();

                } finally {
                    // Runs whether or not the store succeeded, so the connection is always closed.
                    try {
                        if (ftpClient.isConnected()) {
                            ftpClient.disconnect();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The result is posted to the handler because toasts must be shown from the main
                // thread.
                if (status) {
                    handler.sendEmptyMessage(2);

                } else {
                    handler.sendEmptyMessage(-1);
                }


            }
        }).start();
    }
}
