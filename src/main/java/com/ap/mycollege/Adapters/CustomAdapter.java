/*
 * ListView adapter over the shared static Common.list. Each row shows "Point n: a , b", built from
 * the entry's first two elements. For example, position 0 holding 12.5 and 80.1 shows "Point 1:
 * 12.5 , 80.1". When flag is true, rows get white text and a delete icon that removes the entry
 * from Common.list and then refreshes.
 */
package com.ap.mycollege.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;

public class CustomAdapter extends BaseAdapter {
    /**
     * Static, so each new CustomAdapter overwrites it and every instance uses the inflater set
     * most recently.
     */
    private static LayoutInflater inflater = null;
    public Context context;
    public Boolean flag;

    public class Holder {
        public ImageView delete;
        public TextView latlong;

        public Holder() {
        }
    }

    public CustomAdapter(Context context, Boolean flag) {
        this.flag = flag;
        // Only the inflater is taken from the argument; the context field is not assigned here.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return Common.list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the boxed position, not the list entry.
        return Integer.valueOf(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0L;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        Holder holder = new Holder();
        // A fresh row is inflated on every call; the recycled view argument is not used.
        View rowView = inflater.inflate(R.layout.list_item_layout1, null);
        holder.latlong = (TextView) rowView.findViewById(R.id.textView);
        holder.delete = (ImageView) rowView.findViewById(R.id.delete_boundary);
        // Guards the text against an empty list; the row is still inflated and returned.
        if (Common.list.size() > 0) {
            holder.latlong.setText("Point " + (position + 1) + ": " + Common.list.get(position).get(0) + " , " + Common.list.get(position).get(1));
        }
        notifyDataSetChanged();
        // flag is unboxed here, so a null flag throws NullPointerException.
        if (this.flag) {
            holder.latlong.setTextColor(Color.WHITE);
            holder.delete.setVisibility(View.VISIBLE);
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view2) {
                    // Removes by the position captured when the row was built, and later entries
                    // shift down one index.
                    Common.list.remove(position);
                    CustomAdapter.this.notifyDataSetChanged();
                }
            });
        } else {
            holder.delete.setVisibility(View.GONE);
        }
        return rowView;
    }
}
