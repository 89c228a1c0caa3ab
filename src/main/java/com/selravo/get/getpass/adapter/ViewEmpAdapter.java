/*
 * Shows ViewEmpModel employees in viewemprow rows held by MyHolder, with name, mobile, designation
 * name and a Picasso photo keyed by employee id, and wires each row's icons. Photo, delete and
 * edit taps call back into ViewEMPActivity with the employee id. WhatsApp, call and message taps
 * start other apps directly from the adapter's context, using the employee's mobile. getFilter
 * builds one CustomFilter over horizontalList the first time it is called and returns that same
 * filter afterwards. setimage lets a caller put a decoded local image file into a holder's photo
 * view.
 */
package com.selravo.get.getpass.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.get.getpass.R;
import com.selravo.get.getpass.activity.ViewEMPActivity;
import com.selravo.get.getpass.model.CustomFilter;
import com.selravo.get.getpass.model.MyHolder;
import com.selravo.get.getpass.model.ViewEmpModel;
import com.squareup.picasso.Picasso;

import java.net.URLEncoder;
import java.util.ArrayList;

public class ViewEmpAdapter extends RecyclerView.Adapter<MyHolder> implements Filterable {

    public ArrayList<ViewEmpModel> horizontalList, filterList;
    Context context;
    ViewEMPActivity activity;
    /**
     * Created lazily by getFilter and then reused, so its source list is whatever horizontalList
     * held at that first call.
     */
    CustomFilter filter;


    /**
     * Keeps the caller's list by reference. context starts the external intents and is the one
     * Picasso loads into.
     */
    public ViewEmpAdapter(ArrayList<ViewEmpModel> horizontalList, Context context, ViewEMPActivity activity) {
        this.horizontalList = horizontalList;
        this.activity = activity;
        this.context = context;
    }

    public ViewEmpAdapter(ViewEMPActivity activity) {
        this.activity = activity;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.viewemprow, parent, false);

        return new MyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        // Name and designation name are trimmed, so both must be non-null for the row to bind.
        final ViewEmpModel achiver = horizontalList.get(position);
        holder.nametv.setText(achiver.getName().trim());
        holder.mobiletv.setText(String.valueOf(achiver.getMobile()));
        holder.desitv.setText(achiver.getDsgName().trim());

        // The image name is the employee id plus .png, and profile_icon shows until the download
        // finishes.
        Picasso.with(context).load("https://gatepass.example/imgdataentry/aa/" + achiver.getId() + ".png").placeholder(R.drawable.profile_icon).into(holder.profileimg);
        holder.profileimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // takePhoto receives the holder so that the captured image can later go into this
                // row's photo view.
                activity.takePhoto(holder, achiver.getId());
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // delete and edit receive the id as a string, while takePhoto receives getId as it
                // is returned.
                activity.delete(String.valueOf(achiver.getId()));

            }
        });
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.edit(String.valueOf(achiver.getId()));

            }
        });
        holder.whatsappimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is limited to the WhatsApp package and started only when
                // resolveActivity finds a handler, so the tap does nothing if that app is not
                // installed.
                PackageManager packageManager = context.getPackageManager();
                Intent i = new Intent(Intent.ACTION_VIEW);

                try {
                    // URLEncoder.encode declares UnsupportedEncodingException, which is why this
                    // block is wrapped in try. The mobile number goes into the URL unencoded,
                    // exactly as getMobile returns it.
                    String url = "https://api.whatsapp.com/send?phone=" + achiver.getMobile() + "&text=" + URLEncoder.encode("", "UTF-8");
                    i.setPackage("com.whatsapp");
                    i.setData(Uri.parse(url));
                    if (i.resolveActivity(packageManager) != null) {
                        context.startActivity(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        holder.callimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without CALL_PHONE the tap only requests the permission and dials nothing, so
                // the user has to tap again after granting it. With the permission, ACTION_DIAL
                // opens the dialer with the number filled in but does not place the call.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 101);
                } else {
                    Intent callintent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + achiver.getMobile()));
                    context.startActivity(callintent);
                }
            }
        });

        holder.msgimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW on an sms: URI opens a messaging app with the recipient set and an
                // empty body.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The sms: URI carries the employee's mobile, as the call and WhatsApp icons do.
                intent.setData(Uri.parse("sms:" + achiver.getMobile()));
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count follows the current size of horizontalList, whatever list that field holds
        // at the time.
        return horizontalList.size();
    }

    @Override
    public Filter getFilter() {
        // Creating the filter only once keeps its state across searches, instead of starting a new
        // filter on each call.
        if (filter == null) {
            filter = new CustomFilter(horizontalList, this);
        }
        return filter;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView nametv, desitv, mobiletv, reasontv, intv, outtv;
        public ImageView profileimg, callimg, msgimg, whatsappimg, delete, edit;

        public MyViewHolder(View view) {
            super(view);
            nametv = view.findViewById(R.id.nametv);
            desitv = view.findViewById(R.id.desitv);
            mobiletv = view.findViewById(R.id.mobiletv);
            callimg = view.findViewById(R.id.phoneimg);
            msgimg = view.findViewById(R.id.msgimg);
            whatsappimg = view.findViewById(R.id.whatsaimg);
            profileimg = view.findViewById(R.id.profile_image);
            edit = view.findViewById(R.id.editimg);
            delete = view.findViewById(R.id.deletimg);


        }
    }

    /**
     * decodeFile returns null for a missing or unreadable path, and setImageBitmap(null) then
     * clears the photo. Exceptions are only printed.
     */
    public void setimage(String imagepath, final MyHolder holder, int j) {
        try {
            Bitmap bmp = BitmapFactory.decodeFile(imagepath);
            holder.profileimg.setImageBitmap(bmp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
