/*
 * Displays list rows for several kinds of item, chosen by the flag. With "project" or "component",
 * element 0 is shown as the name; any other flag shows element 1. Only the "stage" flag makes the
 * submission date, status label and status value visible, and it fills the status value from
 * element 2. For other flags those three views are GONE. Every row is inflated new, and the list
 * is only read.
 */
package com.ap.mycollege.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ap.mycollege.R;

import java.util.ArrayList;

public class NeduListAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<ArrayList<String>> list;
    private static LayoutInflater inflater = null;
    /**
     * Compared ignoring case, so a null flag throws when the first row is bound.
     */
    public String flag;

    public NeduListAdapter(Context context, ArrayList<ArrayList<String>> list, String flag) {
        this.context = context;
        this.list = list;
        this.flag = flag;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int i) {
        return list.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        Holder holder = new Holder();
        View rowView;
        rowView = inflater.inflate(R.layout.nedu_list_item, null);
        holder.name = (TextView) rowView.findViewById(R.id.name);
        holder.submissionDate = (TextView) rowView.findViewById(R.id.submissionDate);
        holder.status = (TextView) rowView.findViewById(R.id.status);
        holder.statusData = (TextView) rowView.findViewById(R.id.statusData);

        // For a "stage" flag the name comes from element 1 and the status from element 2, so stage
        // rows need at least three elements.
        if (flag.equalsIgnoreCase("project") || flag.equalsIgnoreCase("component")) {
            holder.name.setText(list.get(position).get(0));
        } else {
            holder.name.setText(list.get(position).get(1));
        }

        if (flag.equalsIgnoreCase("stage")) {
            holder.submissionDate.setVisibility(View.VISIBLE);
            holder.status.setVisibility(View.VISIBLE);
            holder.statusData.setVisibility(View.VISIBLE);
            holder.statusData.setText(list.get(position).get(2));

        } else {
            holder.submissionDate.setVisibility(View.GONE);
            holder.status.setVisibility(View.GONE);
            holder.statusData.setVisibility(View.GONE);
        }


        return rowView;
    }


    public class Holder {
        public TextView name, submissionDate, status, statusData;
    }


}
