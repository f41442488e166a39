/*
 * Lists schools as rows showing the name from element 0 and the id from element 1 of each entry.
 * Tapping a row stores that id with Common.setMEOGrievanceSchoolID and then starts
 * GreivanceMaterialsActivity. No extras are put on the Intent, so the id reaches that screen only
 * through Common.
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

import com.ap.mycollege.CPMGreivance.GreivanceMaterialsActivity;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;

import java.util.ArrayList;

public class MEOSchoolAdapter extends RecyclerView.Adapter<MEOSchoolAdapter.ViewHolder> {
    public Context context;
    public ArrayList<ArrayList<String>> schoolList;

    @Override
    public void onBindViewHolder(@NonNull final MEOSchoolAdapter.ViewHolder holder, int position) {
        holder.schoolNameM.setText(schoolList.get(position).get(0));
        holder.schoolID.setText(schoolList.get(position).get(1));
         // Captured as final so the click listener keeps the id of the row it was bound for.
         final String schoolId=schoolList.get(position).get(1);
        holder.meoSchoolRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(context,GreivanceMaterialsActivity.class);
                // The id is stored before startActivity, so Common already holds it when the new
                // screen starts.
                Common.setMEOGrievanceSchoolID(schoolId);
                context.startActivity(i);
            }
        });
    }

    @NonNull
    @Override
    public MEOSchoolAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.meo_schools_row, parent, false);
        return new ViewHolder(v);    }

    /**
     * The list is kept by reference, and each entry needs at least two strings for binding to
     * work.
     */
    public MEOSchoolAdapter(Context context, ArrayList<ArrayList<String>> schoolList) {
        this.context = context;
        this.schoolList = schoolList;

    }

    @Override
    public int getItemCount() {
        return schoolList.size();
    }


    /**
     * Holds the clickable row layout and its two text views, looked up once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView schoolNameM,schoolID;
        public RelativeLayout meoSchoolRow;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            meoSchoolRow=itemView.findViewById(R.id.meoSchoolListRow);
            schoolNameM=itemView.findViewById(R.id.meoSchoolName);
            schoolID=itemView.findViewById(R.id.meoSchoolId);

        }
    }
}
