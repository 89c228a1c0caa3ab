/*
 * A plain typed ArrayAdapter whose constructor passes the context, row layout resource and backing
 * list straight through, with no behavior added.
 */
package com.selravo.get.getpass.model;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The adapter behind the designation AutoCompleteTextViews.
 */
public class CustomArrayAdapter<T> extends ArrayAdapter<T> {

    public CustomArrayAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }
}
