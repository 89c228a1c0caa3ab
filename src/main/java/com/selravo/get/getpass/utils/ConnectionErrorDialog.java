/*
 * Shows a fixed "No Internet Connection" alert whose single OK button only dismisses it. The
 * context must be one that can show a dialog, such as an Activity.
 */
package com.selravo.get.getpass.utils;

import android.app.AlertDialog;
import android.content.Context;

public class ConnectionErrorDialog {

    public static void showErrorDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("No Internet Connection")
                .setMessage("Please check your internet connection and try again.")
                .setPositiveButton("OK", null)
                .show();
    }
}
