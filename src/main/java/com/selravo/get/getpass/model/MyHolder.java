/*
 * Caches the views of one RecyclerView row so an adapter can bind data without repeated lookups,
 * and forwards taps on the whole row to an ItemClickListener with the row's layout position.
 */
package com.selravo.get.getpass.model;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.get.getpass.R;

public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView nametv, desitv, mobiletv,intv,outtv,reasontv;
    public ImageView profileimg, callimg, msgimg, whatsappimg,edit,delete;
    ItemClickListener itemClickListener;


    public MyHolder(View itemView) {
        super(itemView);

        nametv = itemView.findViewById(R.id.nametv);
        desitv = itemView.findViewById(R.id.desitv);
        mobiletv = itemView.findViewById(R.id.mobiletv);
        // callimg is bound to the phoneimg view and whatsappimg to whatsaimg, so layout ids and
        // field names differ here.
        callimg = itemView.findViewById(R.id.phoneimg);
        msgimg = itemView.findViewById(R.id.msgimg);
        whatsappimg = itemView.findViewById(R.id.whatsaimg);
        profileimg = itemView.findViewById(R.id.profile_image);
        edit=itemView.findViewById(R.id.editimg);
        delete=itemView.findViewById(R.id.deletimg);



        // Only the row itself gets this listener; the icon images have no click handling set in
        // this class.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Nothing sets a listener for a row tap yet; without one the tap does nothing.
        if (itemClickListener != null) {
            // getLayoutPosition reports the row's place in the latest layout pass, which can
            // differ from the adapter position while updates are pending.
            itemClickListener.onItemClick(view,getLayoutPosition());
        }
    }
    /**
     * Replaces any earlier listener; passing null turns row taps back into no-ops.
     */
    public void setItemClickListener(ItemClickListener ic)
    {
        this.itemClickListener=ic;
    }
}
