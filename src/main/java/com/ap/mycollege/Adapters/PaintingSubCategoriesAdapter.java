/*
 * Shows sub-category rows in a RecyclerView, using element 4 of each row's string list as the
 * displayed name. It uses the shared painting categories row layout. Tapping a row hands the whole
 * row list to the OnSubCategoryClickListener from the constructor, so the receiver can read the
 * other elements itself.
 */
package com.ap.mycollege.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ap.mycollege.R;
import com.ap.mycollege.helper.OnSubCategoryClickListener;

import java.util.ArrayList;

public class PaintingSubCategoriesAdapter extends RecyclerView.Adapter<PaintingSubCategoriesAdapter.MyViewHolder> {

    private ArrayList<ArrayList<String>> subCategoryList;
    private Context mCtx;
    public OnSubCategoryClickListener onItemClick;

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // Each row needs at least five elements, because the name sits at index 4 (the category
        // list uses index 2).
        holder.subCategoryName.setText(subCategoryList.get(position).get(4));
        holder.rlCategories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener receives the row list itself, so any changes it makes to that list
                // are visible to this adapter.
                onItemClick.onSubCategoryClick(subCategoryList.get(position));
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_painting_categories, parent, false);

        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    public PaintingSubCategoriesAdapter(ArrayList<ArrayList<String>> subCategoryList, Context mCtx, OnSubCategoryClickListener onItemClick) {
        this.subCategoryList = subCategoryList;
        this.mCtx = mCtx;
        this.onItemClick = onItemClick;
    }

    @Override
    public int getItemCount() {
        return subCategoryList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView categoryId, subCategoryName;
        public RelativeLayout rlCategories;

        public MyViewHolder(View view) {
            super(view);
            // Both ids come from row_painting_categories, which the category and project adapters
            // also use.
            rlCategories = view.findViewById(R.id.rlCategories);
            subCategoryName = view.findViewById(R.id.tvCategoryName);
        }

    }
}
