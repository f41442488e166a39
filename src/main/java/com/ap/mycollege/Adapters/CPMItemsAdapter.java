/*
 * RecyclerView adapter that shows one row per inner list, with element 1 as the row text. Tapping
 * a row starts CPMItemsSubmissionActivity and passes elements 0 and 2 through 6 as string extras.
 * Binding a row needs at least two elements, and a tap needs seven, or get throws
 * IndexOutOfBoundsException. The caller's list is kept by reference, so later changes to it appear
 * after the adapter is notified.
 */
package com.ap.mycollege.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ap.mycollege.R;
import com.ap.mycollege.ixtevo.CPMItemsSubmissionActivity;

import java.util.ArrayList;

public class CPMItemsAdapter extends RecyclerView.Adapter<CPMItemsAdapter.MyViewHolder> {
    private Context context;
    public ArrayList<ArrayList<String>> itemsList;
    private ItemClickListener mClickListener;

    public interface ItemClickListener {
        void onItemClick(int i);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView billDate;
        public TextView itemName;
        public LinearLayout linearLL;

        public MyViewHolder(View view) {
            super(view);
            this.itemName = (TextView) view.findViewById(R.id.cpmComponentTv);
            this.linearLL = (LinearLayout) view.findViewById(R.id.linearLL);
        }
    }

    public CPMItemsAdapter(Context context, ArrayList<ArrayList<String>> itemsList) {
        this.itemsList = itemsList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Returns the same value as size(); an empty list gives 0, and a null itemsList throws
        // NullPointerException.
        if (this.itemsList.size() > 0) {
            return this.itemsList.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, @SuppressLint({"RecyclerView"}) final int i) {
        myViewHolder.itemName.setText(this.itemsList.get(i).get(1));
        myViewHolder.linearLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored context is the one passed to the constructor, not the row view's, and
                // it starts the activity.
                Intent intent = new Intent(CPMItemsAdapter.this.context, CPMItemsSubmissionActivity.class);
                intent.putExtra("ComponentId", CPMItemsAdapter.this.itemsList.get(i).get(0));
                intent.putExtra("Q1Value", CPMItemsAdapter.this.itemsList.get(i).get(2));
                intent.putExtra("Q2Value", CPMItemsAdapter.this.itemsList.get(i).get(3));
                intent.putExtra("Q3Value", CPMItemsAdapter.this.itemsList.get(i).get(4));
                intent.putExtra("Image", CPMItemsAdapter.this.itemsList.get(i).get(5));
                intent.putExtra("IsEditable", CPMItemsAdapter.this.itemsList.get(i).get(6));
                CPMItemsAdapter.this.context.startActivity(intent);
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cpm_items_list_item, viewGroup, false));
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }
}
