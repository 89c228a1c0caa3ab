/*
 * Fills viewpassrow rows with ViewPassModel entries: employee name, mobile, approver name, in and
 * out times, reason, pass type and entry time. Binding is display-only, with no listeners set, and
 * the caller's list is held by reference so edits appear after a notify call.
 */
package com.selravo.get.getpass.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravo.get.getpass.R;
import com.selravo.get.getpass.activity.ViewPassActivity;
import com.selravo.get.getpass.model.ViewPassModel;

import java.util.ArrayList;

public class ViewPassAdapter extends RecyclerView.Adapter<ViewPassAdapter.MyViewHolder> {

    private ArrayList<ViewPassModel> horizontalList;
    Context context;

    ViewPassActivity activity;

    /**
     * Caches the row's views once per inflation. intv, outtv and reasontv map to intimetv,
     * outtimetv and resontv, so the field names do not match the ids one for one.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView nametv, desitv, mobiletv, reasontv, intv, outtv, resontype,datetime;

        public MyViewHolder(View view) {
            super(view);
            nametv = view.findViewById(R.id.nametv);
            desitv = view.findViewById(R.id.desitv);
            mobiletv = view.findViewById(R.id.mobiletv);
            intv = view.findViewById(R.id.intimetv);
            outtv = view.findViewById(R.id.outtimetv);
            reasontv = view.findViewById(R.id.resontv);
            resontype=view.findViewById(R.id.resontypetv);
            datetime=view.findViewById(R.id.datetimetv);

        }
    }


    /**
     * Keeps the list by reference, so the row count and contents follow the caller's list.
     */
    public ViewPassAdapter(ArrayList<ViewPassModel> horizontalList, Context context, ViewPassActivity activity) {
        this.horizontalList = horizontalList;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public ViewPassAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView attaches the row while the parent's layout
        // params still apply.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.viewpassrow, parent, false);

        return new ViewPassAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewPassAdapter.MyViewHolder holder, final int position) {
        final ViewPassModel achiver = horizontalList.get(position);
        // Values are set without trimming, so a null string shows as empty text here instead of
        // throwing as a trim call would.
        holder.nametv.setText(achiver.getEmpName());
        holder.mobiletv.setText(String.valueOf(achiver.getMobile()));
        // desitv shows the approver's name on this screen, not a designation.
        holder.desitv.setText(achiver.getApvName());
        holder.intv.setText(achiver.getInTime());
        holder.outtv.setText(achiver.getOutTime());
        holder.reasontv.setText(achiver.getReason());
        holder.resontype.setText(achiver.getPassType());
        holder.datetime.setText(achiver.getEtime());

    }

    @Override
    public int getItemCount() {
        // The row count is the current size of the shared list.
        return horizontalList.size();
    }


}
