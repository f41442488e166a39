/*
 * Shows grievance material rows in a RecyclerView. Each row is a list of strings holding the
 * agency name (0), category (1), login id (2), material code (3), material name (4) and status
 * (5). Rows with any status other than "NA" are drawn in red, and tapping one only raises a
 * "Pending request exists!" alert. Tapping an "NA" row stores that row's identifiers and the
 * shared remarks list through Common's static setters, then opens GrievanceRemarksCapture, so the
 * values are in place before that screen starts.
 */
package com.ap.mycollege.Adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ap.mycollege.CPMGreivance.GrievanceRemarksCapture;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.OnItemClick;

import java.util.ArrayList;

public class MaterialListMEOHMAdpater extends RecyclerView.Adapter<MaterialListMEOHMAdpater.ViewHolder> {

    private OnItemClick callBack;
    public Context context;
    /**
     * Rows are read by fixed index, so each inner list needs at least six elements or binding
     * throws.
     */
    public ArrayList<ArrayList<String>> materialList;
    /**
     * Handed whole to Common when an "NA" row is tapped; the adapter itself never reads it.
     */
    public ArrayList<ArrayList<String>> remarksList;
    public int count = 0;


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.categoryName.setText(materialList.get(position).get(1));
        holder.materialName.setText(materialList.get(position).get(4));
        // The click listener below captures these locals, so a tap acts on the row that was bound
        // at that time.
        String agencyName = materialList.get(position).get(0);
        String loginId = materialList.get(position).get(2);
        String materialCode = materialList.get(position).get(3);
        String materialNameG = materialList.get(position).get(4);
        String status = materialList.get(position).get(5);

        // Any status other than "NA", in any case, marks the row in red. Otherwise the layout's
        // colours are restored.
        if (!materialList.get(position).get(5).equalsIgnoreCase("NA")) {
            holder.categoryName.setTextColor(Color.parseColor("#FF0000"));
            holder.materialName.setTextColor(Color.parseColor("#FF0000"));
        } else {
            holder.categoryName.setTextColor(holder.defaultCategoryColors);
            holder.materialName.setTextColor(holder.defaultMaterialColors);
        }

        holder.materialListRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Uses the same "NA" test as the colouring, so a row in its default colours opens
                // the capture screen and a red row shows the alert.
                if (status.equalsIgnoreCase("NA")) {
                    Intent intent = new Intent(context, GrievanceRemarksCapture.class);
                    // Common's static values are set before startActivity so they are ready when
                    // the new screen is created.
                    Common.setGrievanceMaterialID(materialCode);
                    Common.setGrievanceAgencyName(agencyName);
                    Common.setGrievanceMaterialName(materialNameG);
                    Common.setGrievanceLoginID(loginId);
                    Common.setMaterialRemarksList(remarksList);
                    context.startActivity(intent);
                } else {
                    final Dialog dialog;
                    // The font is loaded from assets on every tap of a pending row and is passed
                    // to the alert.
                    Typeface face = Typeface.createFromAsset(context.getAssets(),
                            "fonts/times.ttf");
                    dialog = new CustomAlert().showAlertDialog(context, face, "Pending request exists!");
                    ImageView yesButton = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView noButton = (ImageView) dialog.findViewById(R.id.no);
                    // Hiding the yes button leaves only the no button, which just dismisses the
                    // dialog, so the alert only informs.
                    yesButton.setVisibility(View.GONE);
                    noButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }

            }
        });
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_grievance_material_list_row, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    public MaterialListMEOHMAdpater(Context context, ArrayList<ArrayList<String>> objects, ArrayList<ArrayList<String>> remarksList, OnItemClick callback) {
        this.context = context;
        this.materialList = objects;
        this.remarksList = remarksList;
        this.callBack = callback;
    }

    @Override
    public int getItemCount() {
        return materialList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public EditText remarks;
        public TextView materialName, categoryName, warning;
        public RelativeLayout materialListRow;
        private ColorStateList defaultCategoryColors, defaultMaterialColors;

        public ViewHolder(View view) {
            super(view);
            materialListRow = view.findViewById(R.id.supplierMaterialListlRow);
            materialName = view.findViewById(R.id.grievanceMaterialName);
            categoryName = view.findViewById(R.id.grievanceCategoryName);
            // The layout's original colours are saved once per holder, so binding an "NA" row can
            // undo the red left by an earlier row.
            defaultMaterialColors = materialName.getTextColors();
            defaultCategoryColors = categoryName.getTextColors();
        }

    }
}
