/*
 * Filters on a worker thread over a fixed full list, then on the UI thread replaces
 * ViewEmpAdapter's horizontalList and notifies it. The full list given to the constructor is the
 * source for every query, so narrowing twice never filters an already narrowed list.
 */
package com.selravo.get.getpass.model;

import android.widget.Filter;

import com.selravo.get.getpass.adapter.ViewEmpAdapter;

import java.util.ArrayList;

/**
 * Narrows the employee list to the names that contain the typed text, ignoring case; empty text
 * brings back the whole list.
 */
public class CustomFilter extends Filter {

    private final ArrayList<ViewEmpModel> filterList;
    private final ViewEmpAdapter adapter;

    public CustomFilter(ArrayList<ViewEmpModel> filterList, ViewEmpAdapter adapter) {
        this.filterList = filterList;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // A null constraint is treated like empty text. Both sides are lowercased, so "ash"
        // matches "Asha Rao".
        String query = constraint == null ? "" : constraint.toString().toLowerCase();
        ArrayList<ViewEmpModel> matches = new ArrayList<>();
        for (ViewEmpModel model : filterList) {
            // Entries with a null name never match. Empty text still returns the whole list below.
            if (model.getName() != null && model.getName().toLowerCase().contains(query)) {
                matches.add(model);
            }
        }
        FilterResults results = new FilterResults();
        // For empty text the original list object itself is handed over, so the adapter then
        // shares that list with this filter.
        results.values = query.isEmpty() ? filterList : matches;
        results.count = ((ArrayList<?>) results.values).size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.horizontalList = (ArrayList<ViewEmpModel>) results.values;
        adapter.notifyDataSetChanged();
    }
}
