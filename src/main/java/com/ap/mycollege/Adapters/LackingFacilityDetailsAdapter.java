/*
 * Shows one card per facility row, where each row is a list of strings: index 0 is the name shown,
 * index 2 is handed to the listener on tap, and index 4 equal to "Y" (in any case) marks the row
 * as submitted. A tap calls the OnItemFacilityListener given to the constructor with the name and
 * the index-2 value.
 */
package com.ap.mycollege.Adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ap.mycollege.R;
import com.ap.mycollege.helper.OnItemFacilityListener;

import java.util.ArrayList;

public class LackingFacilityDetailsAdapter extends RecyclerView.Adapter<LackingFacilityDetailsAdapter.ViewHolder> {
    public Context context;
    public ArrayList<ArrayList<String>> datalist ;
    public OnItemFacilityListener onItemFacilityListener;

    @Override
    public void onBindViewHolder(@NonNull final LackingFacilityDetailsAdapter.ViewHolder holder, int position) {
        final String facilityName = datalist.get(position).get(0);
        holder.facility_tv.setText(facilityName);
        // Both branches set the icon and the background because holders are reused, so a card that
        // showed a submitted row must lose the tick and the green border when it is bound to
        // another row.
        if(datalist.size()>0){
            if(datalist.get(position).get(4).equalsIgnoreCase("Y")){
                // Submitted rows show the tick icon and a green border. Other rows hide the icon and keep the default background.
                holder.iv_submitted.setVisibility(View.VISIBLE);
                holder.facility_item.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.green_border));
            }
            else {
                holder.iv_submitted.setVisibility(View.GONE);
                holder.facility_item.setBackgroundDrawable(holder.defaultBackground);
            }

        }
        holder.facility_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Index 2 is read when the tap happens, using the position captured at bind time.
               onItemFacilityListener.onFacilityItem(facilityName,datalist.get(position).get(2));
            }
        });

    }

    @NonNull
    @Override
    public LackingFacilityDetailsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.facility_item, parent, false);
        return new ViewHolder(v);    }

    public LackingFacilityDetailsAdapter(Context context, ArrayList<ArrayList<String>> datalist, OnItemFacilityListener onItemFacilityListener) {
        this.context = context;
        this.datalist = datalist;
        this.onItemFacilityListener=onItemFacilityListener;

    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public CardView facility_item;
        public TextView facility_tv;
        public ImageView iv_submitted;
        /**
         * Read in the constructor before any binding changes it, so non-submitted rows can get
         * back the card's layout background.
         */
        private final Drawable defaultBackground;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            facility_item=itemView.findViewById(R.id.facility_item);
            defaultBackground=facility_item.getBackground();
            facility_tv=itemView.findViewById(R.id.facility_tv);
            iv_submitted=itemView.findViewById(R.id.submitted);
        }
    }
}
