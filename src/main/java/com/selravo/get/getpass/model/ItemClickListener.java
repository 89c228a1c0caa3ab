/*
 * Callback for a tap on a list row, given its view and position.
 */
package com.selravo.get.getpass.model;

import android.view.View;

public interface ItemClickListener {


    void onItemClick(View view, int pos);

}
