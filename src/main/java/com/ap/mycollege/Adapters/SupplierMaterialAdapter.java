/*
 * Lists grievance materials by name and, on tap, opens SLORemarksCaptureActivity for that
 * material. The material and grievance ids go through Common, while the remarks, issued, issued-by
 * and mobile values go as intent extras under the keys "Remarks", "Issued", "IssuedBy" and
 * "mobile", so the receiving screen reads from both places. Each inner list must hold at least
 * seven entries, in index order 0 to 6: name, material id, remarks, grievance id, issued, issued
 * by and mobile.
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

import com.ap.mycollege.CPMGreivance.SLORemarksCaptureActivity;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;

import java.util.ArrayList;

public class SupplierMaterialAdapter extends RecyclerView.Adapter<SupplierMaterialAdapter.ViewHolder> {


    public Context context;
    public ArrayList<ArrayList<String>> materialList;

    public SupplierMaterialAdapter(Context context, ArrayList<ArrayList<String>> materialList) {
        this.context = context;
        this.materialList = materialList;

    }


    @NonNull
    @Override
    public SupplierMaterialAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.slo_material_row, parent, false);
        SupplierMaterialAdapter.ViewHolder holder = new SupplierMaterialAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull SupplierMaterialAdapter.ViewHolder holder, int position) {
        holder.materialName.setText(materialList.get(position).get(0));

        // All six values are read at bind time and captured by the listener, so the tap sends the
        // row as it was bound even if the list changes afterwards.
        final String remarksS=materialList.get(position).get(2);
        final String materialId=materialList.get(position).get(1);
        final String GrievanceId=materialList.get(position).get(3);
        final String issued=materialList.get(position).get(4);
        final String issuedby=materialList.get(position).get(5);
        final String mobile=materialList.get(position).get(6);

        holder.materialRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(context, SLORemarksCaptureActivity.class);
                // The two ids are written to Common before startActivity so they are present when
                // the remarks screen starts.
                Common.setSLOMaterialID(materialId);
                Common.setSLOGrievanceID(GrievanceId);
                // Extra keys are case-sensitive, so the receiver must use exactly these strings,
                // including the lowercase "mobile".
                intent.putExtra("Remarks",remarksS);
                intent.putExtra("Issued",issued);
                intent.putExtra("IssuedBy",issuedby);
                intent.putExtra("mobile",mobile);
                context.startActivity(intent);




            }
        });

    }



    @Override
    public int getItemCount() {
        return materialList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout materialRow;
        public TextView materialName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
           materialRow=(RelativeLayout) itemView.findViewById(R.id.supplierMaterialListlRow);
           materialName=itemView.findViewById(R.id.grievanceMaterialName);
        }
    }

}
