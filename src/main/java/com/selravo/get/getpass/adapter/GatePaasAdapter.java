/*
 * Binds GatePassModel entries to gatepassrow rows for CheckPassActivity. Each row shows name,
 * mobile, reason, designation and a Picasso photo keyed by employee id. The IO value picks the
 * action a row offers: "I" rows show the intv button and the recorded out time, and all other
 * values show the outtv button instead. Both buttons forward the pass id to the activity as inpass
 * or outpass, and the adapter changes no data itself. The caller's list is held by reference.
 */
package com.selravo.get.getpass.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.get.getpass.R;
import com.selravo.get.getpass.activity.CheckPassActivity;
import com.selravo.get.getpass.model.GatePassModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GatePaasAdapter extends RecyclerView.Adapter<GatePaasAdapter.MyViewHolder> {

    private ArrayList<GatePassModel> horizontalList;
    Context context;

    CheckPassActivity activity;

    /**
     * context is used both for Picasso and for resolving colors, so it must be non-null before any
     * row binds.
     */
    public GatePaasAdapter(ArrayList<GatePassModel> horizontalList,Context context,CheckPassActivity activity) {
        this.horizontalList = horizontalList;
        this.activity=activity;
        this.context=context;
    }

    @Override
    public GatePaasAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gatepassrow, parent, false);

        return new GatePaasAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final GatePaasAdapter.MyViewHolder holder, final int position) {
        // Reads the entry at position. Name and reason are trimmed, so both must be non-null.
        final GatePassModel achiver = horizontalList.get(position);
        holder.nametv.setText(achiver.getEmpName().trim());
        holder.mobiletv.setText(String.valueOf(achiver.getMobile()));
        holder.reasontv.setText(achiver.getReason().trim());
        holder.desitv.setText(achiver.getDsg());

        Picasso.with(context).load("https://gatepass.example/imgdataentry/aa/" + achiver.getEmp_id() + ".png").placeholder(R.drawable.profile_icon).into(holder.profileimg);

        // The comparison is exact and case-sensitive, and getIO must be non-null. Any value other
        // than "I", such as "O" or "i", takes the else branch.
        if(achiver.getIO().equals("I")){
            holder.intv.setVisibility(View.VISIBLE);
            holder.intv.setBackgroundResource(R.color.carbohudrate_color);
            holder.intv.setTextColor(context.getResources().getColor(R.color.white));
            // Each branch sets the visibility of both buttons because holders are recycled.
            // Setting only one would leave the other button still showing from the row this holder
            // displayed before.
            holder.outtv.setVisibility(View.GONE);
            // Only "I" rows show the recorded out time. The other branch hides these views, so a
            // reused row shows them again here.
            holder.outtimetv.setVisibility(View.VISIBLE);
            holder.ohidetv.setVisibility(View.VISIBLE);
            holder.outtimetv.setText(achiver.getOutTime());
        }
        else{
            holder.outtv.setVisibility(View.VISIBLE);
            holder.outtv.setBackgroundResource(R.color.color_red);
            holder.outtv.setTextColor(context.getResources().getColor(R.color.white));
            holder.intv.setVisibility(View.GONE);
            holder.outtimetv.setVisibility(View.GONE);
            holder.ohidetv.setVisibility(View.GONE);
        }
        // Both listeners are set again on every bind and replace the ones from this holder's
        // previous row. A tap therefore always sends the id of the entry shown now.
        holder.intv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.inpass(achiver.getId());

            }
        });

        holder.outtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.outpass(achiver.getId());

            }
        });

    }

    @Override
    public int getItemCount() {
        return horizontalList.size();
    }


    /**
     * Holds the row's views, looked up once per inflation. onBindViewHolder shows or hides
     * outtimetv and ohidetv together with the intv button.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView nametv,desitv,mobiletv,reasontv,intv,outtv,outtimetv,ohidetv;
        public ImageView profileimg;

        public MyViewHolder(View view) {
            super(view);
            nametv = view.findViewById(R.id.nametv);
            desitv = view.findViewById(R.id.desitv);
            mobiletv = view.findViewById(R.id.mobiletv);
            reasontv = view.findViewById(R.id.reasontv);
            profileimg = view.findViewById(R.id.profile_image);
            intv = view.findViewById(R.id.intv);
            outtv = view.findViewById(R.id.outtv);
            outtimetv = view.findViewById(R.id.outtimetv);
            ohidetv = view.findViewById(R.id.ohidetv);
        }
    }

}
