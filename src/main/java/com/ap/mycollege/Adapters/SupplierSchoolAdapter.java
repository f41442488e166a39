/*
 * Lists schools, showing both the name at index 0 and the school id at index 1 of each inner list.
 * Tapping a row stores that id with Common.setSLOSchoolID and opens SLOGrievanceMaterialList with
 * no extras, so the material screen relies on Common holding the id. Each inner list needs at
 * least two entries.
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

import com.ap.mycollege.CPMGreivance.SLOGrievanceMaterialList;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;

import java.util.ArrayList;

public class SupplierSchoolAdapter extends RecyclerView.Adapter<SupplierSchoolAdapter.ViewHolder> {


    public Context context;
    public ArrayList<ArrayList<String>> schoolList;

    public SupplierSchoolAdapter(Context context,  ArrayList<ArrayList<String>> schoolList) {
        this.context = context;
        this.schoolList = schoolList;

    }


    @NonNull
    @Override
    public SupplierSchoolAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.slo_school_row, parent, false);
        SupplierSchoolAdapter.ViewHolder holder = new SupplierSchoolAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull SupplierSchoolAdapter.ViewHolder holder, int position) {
        holder.schoolName.setText(schoolList.get(position).get(0));
        holder.schoolID.setText(schoolList.get(position).get(1));
        // The same index 1 value that is displayed is captured as the id, so what the user sees
        // matches what is stored on tap.
        final String schoolId=schoolList.get(position).get(1);

        holder.supplierSchoolRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Set before startActivity so the material screen finds the chosen school already
                // in Common.
                Common.setSLOSchoolID(schoolId);

                Intent intent=new Intent(context, SLOGrievanceMaterialList.class);
                context.startActivity(intent);




            }
        });

    }



    @Override
    public int getItemCount() {
        return schoolList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout supplierSchoolRow;
        public TextView schoolName;
        public TextView schoolID;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            supplierSchoolRow=(RelativeLayout) itemView.findViewById(R.id.supplierSchoolListlRow);
            schoolName=itemView.findViewById(R.id.supplierSchoolName);
            schoolID=itemView.findViewById(R.id.SLOSchoolID);
        }
    }

}
