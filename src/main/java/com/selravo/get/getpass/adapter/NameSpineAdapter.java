/*
 * ArrayAdapter supplies and recycles the TextView rows. The overrides here only replace each row's
 * text with getName and set its color, and they make an item's id equal to its list position.
 */
package com.selravo.get.getpass.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selravo.get.getpass.model.ViewEmpModel;

import java.util.ArrayList;

/**
 * Spinner adapter that shows ViewEmpModel names in black. It reads its own reference to values, so
 * edits to that list appear after notifyDataSetChanged.
 */
public class NameSpineAdapter extends ArrayAdapter<ViewEmpModel> {
    private Context context;
    private ArrayList<ViewEmpModel> values;

    /**
     * textViewResourceId must be a layout whose root is a TextView, because getView and
     * getDropDownView cast the superclass's view to TextView.
     */
    public NameSpineAdapter(Context context, int textViewResourceId, ArrayList<ViewEmpModel> values) {
        super(context, textViewResourceId, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public ViewEmpModel getItem(int position) {
        return values.get(position);
    }

    /**
     * Because ids are positions, a selected id maps straight back to an index in values. The id
     * for a given employee changes if the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewEmpModel employee = values.get(position);
        // super.getView inflates or reuses the row and fills it from the item's toString. The next
        // lines overwrite that text and set the color.
        TextView label = (TextView) super.getView(position, convertView, parent);
        label.setTextColor(Color.BLACK);
        label.setText(employee.getName());
        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The dropdown rows are built apart from getView, so they need their own color and text to
        // match the closed spinner.
        TextView label = (TextView) super.getDropDownView(position, convertView, parent);
        label.setTextColor(Color.BLACK);
        label.setText(values.get(position).getName());
        return label;
    }
}
