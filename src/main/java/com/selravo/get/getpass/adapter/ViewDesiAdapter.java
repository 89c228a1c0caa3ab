/*
 * Lists DesignationModel entries in viewdesirow rows for ViewDesignationActivity, showing only
 * each trimmed name. The caller's list is held by reference, its size is the row count, and edits
 * to it show after a notify call.
 */
package com.selravo.get.getpass.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravo.get.getpass.R;
import com.selravo.get.getpass.activity.ViewDesignationActivity;
import com.selravo.get.getpass.model.DesignationModel;

import java.util.ArrayList;

public class ViewDesiAdapter extends RecyclerView.Adapter<ViewDesiAdapter.MyViewHolder> {

    private ArrayList<DesignationModel> horizontalList;
    Context context;

    ViewDesignationActivity activity;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView nametv, desitv, mobiletv, reasontv, intv, outtv;

        public MyViewHolder(View view) {
            super(view);
            nametv = view.findViewById(R.id.nametv);

        }
    }


    /**
     * Stores the list by reference, so the activity's later changes reach the adapter without a
     * copy.
     */
    public ViewDesiAdapter(ArrayList<DesignationModel> horizontalList, Context context, ViewDesignationActivity activity) {
        this.horizontalList = horizontalList;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public ViewDesiAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView can add the row itself while the parent's
        // layout params still apply.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.viewdesirow, parent, false);

        return new ViewDesiAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewDesiAdapter.MyViewHolder holder, final int position) {
        final DesignationModel achiver = horizontalList.get(position);
        // trim requires a non-null name and removes surrounding spaces before the name is shown.
        holder.nametv.setText(achiver.getName().trim());
    }

    @Override
    public int getItemCount() {
        // The row count always follows the current size of the shared list.
        return horizontalList.size();
    }


}
