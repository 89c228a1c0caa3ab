/*
 * Binds GatePassModel entries to approverow rows. Each row shows the employee's name, mobile,
 * reason, designation, entry time and pass type, plus a photo that Picasso loads by employee id.
 * Taps on a row's photo or on its intv view go back to the owning ApproveActivity as takePhoto and
 * inpass calls, and that activity does the actual work. setimage lets a caller put a decoded local
 * image file into the photo view of a holder, such as the one passed to takePhoto. The list is
 * held by reference, so changes to it need a notify call to show.
 */
package com.selravo.get.getpass.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.get.getpass.R;
import com.selravo.get.getpass.activity.ApproveActivity;
import com.selravo.get.getpass.model.GatePassModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ApproveAdapter extends RecyclerView.Adapter<ApproveAdapter.MyViewHolder> {
    private ArrayList<GatePassModel> horizontalList;
    Context context;
    ApproveActivity activity;

    public ApproveAdapter(ApproveActivity activity) {
        this.activity = activity;
    }


    /**
     * Looks up each row's views once per inflation and keeps them, so binding while scrolling
     * needs no repeated findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView nametv, desitv, mobiletv, reasontv, intv, outtimetv, ohidetv, datetimetv;
        public ImageView profileimg;

        public MyViewHolder(View view) {
            super(view);
            nametv = view.findViewById(R.id.nametv);
            desitv = view.findViewById(R.id.desitv);
            mobiletv = view.findViewById(R.id.mobiletv);
            reasontv = view.findViewById(R.id.reasontv);
            intv = view.findViewById(R.id.intv);
            profileimg = view.findViewById(R.id.profile_image);
            outtimetv = view.findViewById(R.id.outtimetv);
            ohidetv = view.findViewById(R.id.ohidetv);
            datetimetv = view.findViewById(R.id.datetimetv);

        }
    }


    /**
     * Keeps the caller's list by reference rather than copying it. context is the one Picasso
     * loads images into.
     */
    public ApproveAdapter(ArrayList<GatePassModel> horizontalList, Context context, ApproveActivity activity) {
        this.horizontalList = horizontalList;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public ApproveAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with attachToRoot false lets RecyclerView attach the row itself, while the
        // parent's layout params still apply to it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.approverow, parent, false);

        return new ApproveAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ApproveAdapter.MyViewHolder holder, final int position) {
        // position indexes horizontalList directly, and the trim calls on name and reason require
        // both values to be non-null.
        final GatePassModel achiver = horizontalList.get(position);
        holder.nametv.setText(achiver.getEmpName().trim());
        // String.valueOf makes sure setText receives text, because an int passed directly would be
        // read as a string resource id.
        holder.mobiletv.setText(String.valueOf(achiver.getMobile()));
        holder.reasontv.setText(achiver.getReason().trim());
        holder.desitv.setText(achiver.getDsg());
        holder.datetimetv.setText(achiver.getEtime());
        // The view named outtimetv shows the pass type on this screen, not a time.
        holder.outtimetv.setText(achiver.getPassType());

        // The image name is the employee id followed by .png, and profile_icon shows until the
        // download finishes.
        Picasso.with(context).load("https://gatepass.example/imgdataentry/aa/" + achiver.getEmp_id() + ".png").placeholder(R.drawable.profile_icon).into(holder.profileimg);
        holder.profileimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photo belongs to the pass's employee, under the id that the Picasso line loads.
                activity.takePhoto(holder, achiver.getEmp_id());
            }
        });

        // This tap sends the pass id to inpass, while the photo tap sends the employee id.
        holder.intv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.inpass(achiver.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return horizontalList.size();
    }

    /**
     * decodeFile returns null for a missing or unreadable file, and setImageBitmap(null) then
     * clears the photo instead of throwing.
     */
    public void setimage(String imagepath, final ApproveAdapter.MyViewHolder holder, int j) {
        try {
            Bitmap bmp = BitmapFactory.decodeFile(imagepath);
            holder.profileimg.setImageBitmap(bmp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
