/*
 * Binds category rows into a RecyclerView, showing element 2 of each row's string list as the
 * category name. Tapping a row's layout hands that whole row list to the OnCategoryClickListener
 * supplied by the caller, which decides what happens next.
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
import com.ap.mycollege.helper.OnCategoryClickListener;

import java.util.ArrayList;

public class PaintingCategoriesAdapter extends RecyclerView.Adapter<PaintingCategoriesAdapter.MyViewHolder> {

    private ArrayList<ArrayList<String>> categoryList;
    private Context mCtx;
    public OnCategoryClickListener onItemClick;

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // Element 2 must exist in every row; a shorter row throws when it is bound.
        holder.categoryName.setText(categoryList.get(position).get(2));
        // The listener is replaced on every bind, so a recycled holder reports the row it was last
        // bound to.
        holder.rlCategories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick.onCategoryClick(categoryList.get(position));
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the parent's context rather than mCtx, and attachToRoot is false so the
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_painting_categories, parent, false);

        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    public PaintingCategoriesAdapter(ArrayList<ArrayList<String>> categoryList, Context mCtx, OnCategoryClickListener onItemClick) {
        this.categoryList = categoryList;
        this.mCtx = mCtx;
        this.onItemClick = onItemClick;
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView categoryId, categoryName;
        public RelativeLayout rlCategories;

        public MyViewHolder(View view) {
            super(view);
            rlCategories = view.findViewById(R.id.rlCategories);
            categoryName = view.findViewById(R.id.tvCategoryName);
        }

    }
}
