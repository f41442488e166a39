/*
 * Shows mandal names in a RecyclerView from rows of strings that hold the id at element 0 and the
 * name at element 1. Tapping a row stores that mandal's name and id through Common's static
 * setters, then starts RMSASchoolListActivity, so the values are set before the next screen is
 * created.
 */
package com.ap.mycollege.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ap.mycollege.R;
import com.ap.mycollege.RMSA.RMSASchoolListActivity;
import com.ap.mycollege.helper.Common;

import java.util.ArrayList;

public class RMSAMandalListAdapter extends RecyclerView.Adapter<RMSAMandalListAdapter.ViewHolder> {
    public Context context;
    public ArrayList<ArrayList<String>> MandalNames;

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Read once per bind and captured as finals by the click listener, so a tap uses this
        // row's id and name.
        final String mandalNameCommon = MandalNames.get(position).get(1);
        final String mandalIdCommon = MandalNames.get(position).get(0);
        holder.mandalName.setText(mandalNameCommon);
        // The Intent is built at bind time and started with the adapter's context, so each tap
        // launches a new activity.
        final Intent intent = new Intent(context, RMSASchoolListActivity.class);
        holder.mandalRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Common.setRmsaMandalName(mandalNameCommon);
                Common.setRmsaMandalId(mandalIdCommon);
                context.startActivity(intent);
            }
        });

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates from the adapter's context rather than the parent's, with attachToRoot false.
        View view = LayoutInflater.from(context).inflate(R.layout.rmsa_mandal_row, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    public RMSAMandalListAdapter(Context context, ArrayList<ArrayList<String>> MandalNames) {
        this.context = context;
        this.MandalNames = MandalNames;
    }

    @Override
    public int getItemCount() {
        return MandalNames.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mandalName;
        public RelativeLayout mandalRow;

        public ViewHolder(View view) {
            super(view);
            mandalName = view.findViewById(R.id.mandalName);
            mandalRow = view.findViewById(R.id.mandalRow);
        }

    }

}
