/*
 * Lists mandals by name, taken from index 0 of each inner list, and keeps each mandal's id from
 * index 1 for the tap. A tap saves the id with Common.setSLOMandalID and starts
 * SLOGrievanceSchoolList without any intent extras, so that screen has to read the id from Common.
 * Each inner list therefore needs at least two entries.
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

import com.ap.mycollege.CPMGreivance.SLOGrievanceSchoolList;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;

import java.util.ArrayList;

public class SupplierMandalAdapter extends RecyclerView.Adapter<SupplierMandalAdapter.ViewHolder> {


    public Context context;
    public ArrayList<ArrayList<String>> mandalList;

    public SupplierMandalAdapter(Context context, ArrayList<ArrayList<String>> mandalList) {
        this.context = context;
        this.mandalList = mandalList;

    }


    @NonNull
    @Override
    public SupplierMandalAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.slo_mandal_row, parent, false);
        SupplierMandalAdapter.ViewHolder holder = new SupplierMandalAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull SupplierMandalAdapter.ViewHolder holder, int position) {
        holder.mandalName.setText(mandalList.get(position).get(0));
        // Captured at bind time so the listener uses this row's id rather than reading the list
        // again when tapped.
        final String mandalId=mandalList.get(position).get(1);

        holder.mandalRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(context, SLOGrievanceSchoolList.class);
                // Storing the id after creating the intent is harmless, because nothing starts
                // until startActivity on the next line runs.
                Common.setSLOMandalID(mandalId);

                context.startActivity(intent);




            }
        });

    }



    @Override
    public int getItemCount() {
        return mandalList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mandalRow;
        public TextView mandalName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
           mandalRow=(RelativeLayout) itemView.findViewById(R.id.supplierMandalListlRow);
           mandalName=itemView.findViewById(R.id.supplierMandalName);
        }
    }

}
