/*
 * Shows districts with their pending counts; each inner list holds the district name at index 0,
 * the district id at index 1 and the pending count at index 2. Tapping a row saves that id in
 * Common and opens SLOGrievanceMandalList, passing no intent extras, so the id reaches the next
 * screen only through Common. The mandal, school and material adapters in this package follow the
 * same pattern of storing an id in Common and then starting the next screen.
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

import com.ap.mycollege.CPMGreivance.SLOGrievanceMandalList;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;

import java.util.ArrayList;

public class SupplierDistrictAdapter extends RecyclerView.Adapter<SupplierDistrictAdapter.ViewHolder> {


    public Context context;
    public ArrayList<ArrayList<String>> districtList;

    public SupplierDistrictAdapter(Context context, ArrayList<ArrayList<String>> districtList) {
        this.context = context;
        this.districtList = districtList;

    }


    @NonNull
    @Override
    public SupplierDistrictAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.slo_district_row, parent, false);
        SupplierDistrictAdapter.ViewHolder holder = new SupplierDistrictAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull SupplierDistrictAdapter.ViewHolder holder, int position) {
        holder.supplierDistrcitName.setText(districtList.get(position).get(0));
        // The count is shown exactly as stored; no number parsing or formatting happens here, so
        // any string displays.
        holder.pendingCount.setText(districtList.get(position).get(2));
        // The id is read at bind time and captured by the listener, so a tap uses the id of the
        // row as it was bound.
        final String districtId=districtList.get(position).get(1);

        holder.districtListRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The id is stored before startActivity so it is already in Common when the mandal
                // screen starts.
                Common.setSLODistrictID(districtId);

                Intent intent=new Intent(context, SLOGrievanceMandalList.class);
                context.startActivity(intent);




        }
        });

    }



    @Override
    public int getItemCount() {
        return districtList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout districtListRow;
        public TextView supplierDistrcitName;
        public TextView pendingCount;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
           districtListRow=(RelativeLayout) itemView.findViewById(R.id.districtListlRow);
           supplierDistrcitName=itemView.findViewById(R.id.supplierDistrictName);
           pendingCount=itemView.findViewById(R.id.pendingCount);
        }
    }

}
