/*
 * Shows a list of schools, one row per inner list, with index 1 of each inner list as the visible
 * name and index 0 as the UDISE code. Tapping a row stores both values in the shared Common holder
 * and then starts the RMSACaptureDetails screen, which receives the school through Common rather
 * than through intent extras. filterList swaps the backing list for a filtered one and redraws
 * every row, so the adapter always renders whatever list it was given last.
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
import com.ap.mycollege.RMSA.RMSACaptureDetails;
import com.ap.mycollege.helper.Common;

import java.util.ArrayList;

public class RMSASchoolListAdapter extends RecyclerView.Adapter<RMSASchoolListAdapter.ViewHolder> {



    public Context context;
    public ArrayList<ArrayList<String>> schoolNames;
    public ArrayList<ArrayList<String>> buildingStatusUdise = new ArrayList<>();



    public RMSASchoolListAdapter(Context context, ArrayList<ArrayList<String>> schoolNames) {
        this.context = context;
        this.schoolNames = schoolNames;
    }

    /**
     * The given list replaces the field reference outright rather than being merged into the old
     * list, and notifyDataSetChanged makes every visible row rebind against it.
     */
    public void filterList(ArrayList<ArrayList<String>> filterlist) {
        // below line is to replace the shown
        // school list with the filtered one.
        schoolNames = filterlist;
        // below line is to notify our adapter
        // as change in recycler view data.
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RMSASchoolListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.rmsa_school_row, parent, false);
        RMSASchoolListAdapter.ViewHolder holder = new RMSASchoolListAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RMSASchoolListAdapter.ViewHolder holder, int position) {

        // Each inner list needs at least two entries; for example ["U1", "School A"] shows "School
        // A" and keeps "U1" as the code used on tap.
        final String schoolNameCommon=schoolNames.get(position).get(1);
        final String schoolUdiseCommon=schoolNames.get(position).get(0);
        holder.schoolName.setText(schoolNameCommon);

        // The intent is built once per bind and captured by the listener; it carries no extras
        // because the chosen school travels through Common instead.
        Intent intent=new Intent(context, RMSACaptureDetails.class);

        holder.schoolRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both setters run before startActivity so the code and name are already in Common
                // when the next screen opens.
                Common.setRmsaUdiseCode(schoolUdiseCommon);
                Common.setRmsaSchoolName(schoolNameCommon);

                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return schoolNames.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView schoolName;
        public RelativeLayout schoolRow;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            schoolName = (TextView) itemView.findViewById(R.id.schoolName);
            schoolRow = (RelativeLayout) itemView.findViewById(R.id.schoolRow);
        }
    }
}
