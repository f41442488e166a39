/*
 * Lists records as cards, where each record is a list of pairs and each pair shows its element 1
 * as a label and its element 0 as a value. A card shows six pairs, or eight when the first record
 * has nine pairs, and this choice is made when a view is inflated, based on list.get(0). The
 * filter searches the full list kept in list1, keeps each record in which any pair's element 0
 * contains the query (ignoring case), and swaps the result into list. A null or empty query brings
 * back the full list.
 */
package com.ap.mycollege.Adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ap.mycollege.R;

import java.util.ArrayList;

public class ListAdapter1 extends BaseAdapter implements Filterable {
    /**
     * Records currently on screen; publishResults replaces it with the filter output.
     */
    private ArrayList<ArrayList<ArrayList<String>>> list;
    /**
     * Records the filter always searches. The constructor replaces the empty list it first creates
     * with list itself, so both fields start as the same object.
     */
    private ArrayList<ArrayList<ArrayList<String>>> list1;
    public LayoutInflater layoutInflater;
    public ValueFilter valueFilter;
    private Context mContext;
    public class Holder {
        public TextView t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11, t12, t13, t14, t15, t16;
        public LinearLayout layout6, layout7;
        public CardView cardView;
    }
    public ListAdapter1(Context mContext, ArrayList<ArrayList<ArrayList<String>>> list) {
        this.mContext = mContext;
        this.list = list;
       list1 = new ArrayList<ArrayList<ArrayList<String>>>();
        list1 = list;
        layoutInflater = LayoutInflater.from(mContext);

    }
    /**
     * Shows a cancellable dialog with the given message and an Ok button that dismisses it.
     */
    private void AlertUser(String message) {
        new AlertDialog.Builder(mContext)
                .setTitle("School's App")
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })

                .show();
    }
    @Override
    public int getCount() {
        // Counts the filtered list, so after a filter only the matching records are shown.
        return list.size();
    }
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.card_item, null);
            holder = new Holder();
            holder.t1 = (TextView) convertView.findViewById(R.id.key);
            holder.t2 = (TextView) convertView.findViewById(R.id.value);
            holder.t3 = (TextView) convertView.findViewById(R.id.key1);
            holder.t4 = (TextView) convertView.findViewById(R.id.value1);
            holder.t5 = (TextView) convertView.findViewById(R.id.key2);
            holder.t6 = (TextView) convertView.findViewById(R.id.value2);
            holder.t7 = (TextView) convertView.findViewById(R.id.key3);
            holder.t8 = (TextView) convertView.findViewById(R.id.value3);
            holder.t9 = (TextView) convertView.findViewById(R.id.key4);
            holder.t10 = (TextView) convertView.findViewById(R.id.value4);
            holder.t11 = (TextView) convertView.findViewById(R.id.key5);
            holder.t12 = (TextView) convertView.findViewById(R.id.value5);

            holder.t13 = (TextView) convertView.findViewById(R.id.key6);
            holder.t14 = (TextView) convertView.findViewById(R.id.value6);
            holder.t15 = (TextView) convertView.findViewById(R.id.key7);
            holder.t16 = (TextView) convertView.findViewById(R.id.value7);
            holder.layout6 = (LinearLayout) convertView.findViewById(R.id.layout6);
            holder.layout7 = (LinearLayout) convertView.findViewById(R.id.layout7);
            holder.cardView = (CardView) convertView.findViewById(R.id.cardview);

            // Seven pairs hide rows 6 and 7, nine show them, and any other size keeps the layout's
            // default visibility. This runs only when a view is inflated, so a reused view keeps
            // the visibility it was given then.
            if (list.get(0).size() == 7) {
                holder.layout6.setVisibility(View.GONE);
                holder.layout7.setVisibility(View.GONE);
            } else if (list.get(0).size() == 9) {
                holder.layout6.setVisibility(View.VISIBLE);
                holder.layout7.setVisibility(View.VISIBLE);
            }

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Even and odd positions use different border drawables.
        if (position % 2 == 0)
            holder.cardView.setBackground(mContext.getResources().getDrawable(R.drawable.borders));
        else
            holder.cardView.setBackground(mContext.getResources().getDrawable(R.drawable.borders_odd));
        // Each label comes from element 1 and each value from element 0. A record needs at least
        // six pairs of two strings each, or get throws IndexOutOfBoundsException.
        holder.t1.setText(list.get(position).get(0).get(1));
        holder.t2.setText(list.get(position).get(0).get(0));
        holder.t3.setText(list.get(position).get(1).get(1));
        holder.t4.setText(list.get(position).get(1).get(0));
        holder.t5.setText(list.get(position).get(2).get(1));
        holder.t6.setText(list.get(position).get(2).get(0));
        holder.t7.setText(list.get(position).get(3).get(1));
        holder.t8.setText(list.get(position).get(3).get(0));
        holder.t9.setText(list.get(position).get(4).get(1));
        holder.t10.setText(list.get(position).get(4).get(0));
        holder.t11.setText(list.get(position).get(5).get(1));
        holder.t12.setText(list.get(position).get(5).get(0));
        // Pairs 6 and 7 are bound only in the nine-pair case; the bound pairs are indices 0 to 7,
        // so pair 8 is not shown.
        if (list.get(0).size() == 9) {
            holder.t13.setText(list.get(position).get(6).get(1));
            holder.t14.setText(list.get(position).get(6).get(0));
            holder.t15.setText(list.get(position).get(7).get(1));
            holder.t16.setText(list.get(position).get(7).get(0));
        }
        return convertView;
    }
    @Override
    public Filter getFilter() {
        // Each call creates a new filter and stores it in valueFilter.
        valueFilter=new ValueFilter();
        return valueFilter;
    }

    public class ValueFilter extends Filter {
        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults results=new FilterResults();
            if(constraint!=null && constraint.length()>0) {
                ArrayList<ArrayList<ArrayList<String>>> filterlist = new ArrayList<ArrayList<ArrayList<String>>>();

                // Example: with the query "ab", a record whose values are "Xab1" and "cd" is added
                // once, at its first matching pair, because of the break; a record with no match
                // is left out.
                for(int i=0;i<list1.size();i++)
                {
                    for(int j=0;j<list1.get(i).size();j++){
                        ArrayList<ArrayList<String>> arrayRow = new ArrayList<ArrayList<String>>();
                        if(list1.get(i).get(j).get(0).toLowerCase().contains(constraint.toString().toLowerCase()))
                        {
                            filterlist.add(list1.get(i));
                            break;
                        }
                    }

                }
                results.count=filterlist.size();
                results.values=filterlist;
            }
            else
            {
                // An empty query returns list1 itself, not a copy.
                results.count=list1.size();
                results.values=list1;
            }

            return results;
        }
        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {

            // The cast relies on values holding the list that performFiltering built.
            list=(ArrayList<ArrayList<ArrayList<String>>>)results.values;
            notifyDataSetChanged();
        }

    }
}
