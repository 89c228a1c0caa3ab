/*
 * Static helpers shared by the screens: error logging, toasts, a connectivity check and a single
 * progress dialog held in a static field. showDialog and hideDialog are expected to bracket each
 * piece of waiting work.
 */
package com.selravo.get.getpass.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import java.net.URLEncoder;

public class Util {

    /**
     * Holds at most one dialog, and keeps the Context it was built from until hideDialog clears
     * it.
     */
    private static ProgressDialog progressDialog;

    public static void eLog(String tag, String message) {
        // String.valueOf turns a null message into the text "null".
        Log.e(tag, String.valueOf(message));
    }

    public static void shortToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void longToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static boolean isConnectedToInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Shows one progress dialog at a time; a new one replaces the one shown.
     */
    public static void showDialog(Context context, String message) {
        // Dismissing first keeps an earlier dialog from staying on screen after its reference is
        // overwritten.
        hideDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        // The dialog is not cancelable, so the back key does not close it; only hideDialog removes
        // it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The field is cleared even when the dialog was not showing, so a second hideDialog call
        // does nothing.
        progressDialog = null;
    }

    /**
     * URL-encodes a query value as UTF-8; a missing value becomes empty.
     */
    public static String urlEncoding(String value) {
        try {
            // Spaces become '+' and other reserved characters become %XX, so "Ravi Kumar" gives
            // "Ravi+Kumar".
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
