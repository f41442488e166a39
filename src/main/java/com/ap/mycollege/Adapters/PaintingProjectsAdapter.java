/*
 * Shows project rows in a RecyclerView, using element 0 of each row's string list as the project
 * name. It uses the same row layout as the category list. Tapping a row passes the whole row list
 * to the OnProjectClickListener given to the constructor.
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
import com.ap.mycollege.helper.OnProjectClickListener;

import java.util.ArrayList;

public class PaintingProjectsAdapter extends RecyclerView.Adapter<PaintingProjectsAdapter.MyViewHolder> {

    private ArrayList<ArrayList<String>> projectsList;
    private Context mCtx;
    public OnProjectClickListener onItemClick;

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // Only element 0 is read for display; the full row, with any further elements, goes to the
        // listener.
        holder.projectName.setText(projectsList.get(position).get(0));
        // rlCategories comes from the shared row_painting_categories layout and is the tappable
        // area of a project row.
        holder.rlCategories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value from this bind, and the listener is set again each time
                // the holder is rebound.
                onItemClick.onProjectClick(projectsList.get(position));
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

    public PaintingProjectsAdapter(ArrayList<ArrayList<String>> projectsList, Context mCtx, OnProjectClickListener onItemClick) {
        this.projectsList = projectsList;
        this.mCtx = mCtx;
        this.onItemClick = onItemClick;
    }

    @Override
    public int getItemCount() {
        return projectsList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView projectName;
        public RelativeLayout rlCategories;

        public MyViewHolder(View view) {
            super(view);
            rlCategories = view.findViewById(R.id.rlCategories);
            projectName = view.findViewById(R.id.tvCategoryName);
        }

    }
}
