/*
 * Lists material bill entries in a ListView-style adapter, one row per MaterialBean, showing the
 * material name, quantity, rate and amount as text. Each row is inflated fresh and filled straight
 * from the bean at that position. Nothing in the rows is editable, and the bean list is read but
 * never changed. A row's inner layout is shown only when the bean's amount is above zero.
 */
package com.ap.mycollege.Adapters;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ap.mycollege.R;
import com.ap.mycollege.helper.MaterialBean;
import com.ap.mycollege.ixtevo.MaterialListActivity;

import java.util.ArrayList;

public class MaterialBillsListAdapter extends BaseAdapter {
    private Context context;
    private static LayoutInflater inflater = null;
    private Dialog dialog;
    private ArrayList<MaterialBean> beanArrayList;
    private ArrayList<String> list;
    public EditText rate, quantity;
    public ImageView cancel;
    public EditText amount;
    public Button addData;


    public MaterialBillsListAdapter(MaterialListActivity context, ArrayList<MaterialBean> beanArrayList) {
        this.context = context;
        this.beanArrayList = beanArrayList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public int getCount() {
        return beanArrayList.size();
    }

    public Object getItem(int i) {
        return i;
    }

    public long getItemId(int i) {
        return 0;
    }


    public View getView(final int position, View view, ViewGroup parent) {
        Holder holder = new Holder();
        View rowView;

        // A new row is inflated on each call, and the recycled view passed in is not used.
        rowView = inflater.inflate(R.layout.listitem, null);
        holder.linear = (LinearLayout) rowView.findViewById(R.id.linear);
        holder.material = (TextView) rowView.findViewById(R.id.selectedMaterial);
        holder.quantity = (TextView) rowView.findViewById(R.id.quantityAmountEt);
        holder.rate = (TextView) rowView.findViewById(R.id.rateEt);
        holder.amount = (TextView) rowView.findViewById(R.id.amountEt);


        holder.material.setText(beanArrayList.get(position).getMaterial());
        // The numeric bean values are turned into display text with String.valueOf.
        holder.quantity.setText(String.valueOf(beanArrayList.get(position).getquantity()));
        holder.rate.setText(String.valueOf(beanArrayList.get(position).getRate()));
        holder.amount.setText(String.valueOf(beanArrayList.get(position).getAmount()));

        // An amount of 0.0 or less hides the layout with GONE, so it takes no space. For example,
        // 250.0 shows it and 0.0 hides it.
        if (beanArrayList.get(position).getAmount() > 0.0) {
            holder.linear.setVisibility(View.VISIBLE);
        } else {
            holder.linear.setVisibility(View.GONE);
        }


        return rowView;
    }

    public class Holder {
        public ImageView add;
        public TextView material, rate, quantity, amount;
        public LinearLayout linear;
    }
}
