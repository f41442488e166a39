/*
 * Shows each row's element 1 as a work name beside a checkbox that is checked when element 2 is
 * "Y" (any case), and writes checkbox changes back into element 2 of the shared list. When the
 * module is "labour" (any case), checking one row sets every other row to "N", so at most one row
 * stays "Y". Other modules allow many rows to be checked. After each change notifyDataSetChanged
 * redraws the rows from the list, and getList returns that same list so the caller can read the
 * selections.
 */
package com.ap.mycollege.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ap.mycollege.R;
import com.ap.mycollege.ixtevo.IxtevoWorksListActivity;

import java.util.ArrayList;

public class IxtevoListAdapter extends BaseAdapter {

    public String module;
    private ArrayList<ArrayList<String>> list;
    private Context context;
    /**
     * Static, so it holds the inflater from whichever adapter instance was constructed last.
     */
    private static LayoutInflater inflater = null;

    public IxtevoListAdapter(IxtevoWorksListActivity context, ArrayList<ArrayList<String>> list, String module) {
        this.context = context;
        this.module = module;
        this.list = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Returns the list the adapter edits, so callers see the Y/N flags as the user left them.
     */
    public ArrayList<ArrayList<String>> getList() {
        return list;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int postion, View view, ViewGroup parent) {
        Holder holder = new Holder();
        View rowView;
        // A fresh row is inflated on every call and the recycled view is not reused, so the
        // listener attached below belongs only to this position.
        rowView = inflater.inflate(R.layout.ixtevo_work_list_item, null);
        holder.workName = (TextView) rowView.findViewById(R.id.workName);
        holder.workCB = (CheckBox) rowView.findViewById(R.id.workNameCB);

        holder.workName.setText(list.get(postion).get(1));

        if (list.get(postion).get(2).equalsIgnoreCase("Y")) {
            holder.workCB.setChecked(true);
        } else {
            holder.workCB.setChecked(false);
        }
        holder.workCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (holder.workCB.isChecked()) {
                    if (module.equalsIgnoreCase("labour")) {
                        // With three rows and row 1 checked, rows 0 and 2 become "N" and row 1
                        // becomes "Y", so the checkboxes act as a single choice.
                        for (int i = 0; i < list.size(); i++) {
                            if (i == (postion)) {
                                list.get(i).set(2, "Y");
                            } else {
                                list.get(i).set(2, "N");
                            }
                        }
                    } else {
                        list.get(postion).set(2, "Y");
                    }
                } else {
                    list.get(postion).set(2, "N");
                }
                notifyDataSetChanged();
            }
        });
        return rowView;
    }

    public class Holder {
        public CheckBox workCB;
        public TextView workName;
    }


}
