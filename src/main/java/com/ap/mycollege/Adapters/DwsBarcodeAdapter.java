/*
 * RecyclerView adapter that lists BarCodeList entries. Each row shows the entry's serial number
 * and company name in the dws_barcode_item layout. The list is held by reference from the
 * constructor.
 */
package com.ap.mycollege.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ap.mycollege.Beans.BarCodeList;
import com.ap.mycollege.R;

import java.util.ArrayList;

public class DwsBarcodeAdapter extends RecyclerView.Adapter<DwsBarcodeAdapter.MyViewHolder> {
    private ArrayList<BarCodeList> serialNoData;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView companyName;
        public TextView serialNo;

        public MyViewHolder(View view) {
            super(view);
            this.serialNo = (TextView) view.findViewById(R.id.serialTv);
            this.companyName = (TextView) view.findViewById(R.id.companyTv);
        }
    }

    public DwsBarcodeAdapter(ArrayList<BarCodeList> serialNoData) {
        this.serialNoData = serialNoData;
    }

    @Override
    public int getItemCount() {
        // Returns the same value as size(); an empty list gives 0, and a null list throws
        // NullPointerException.
        if (this.serialNoData.size() > 0) {
            return this.serialNoData.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        // The entry is looked up through getAdapterPosition instead of the i argument. Both the
        // serial and company text come from that same entry.
        myViewHolder.serialNo.setText(this.serialNoData.get(myViewHolder.getAdapterPosition()).getSerialNo());
        myViewHolder.companyName.setText(this.serialNoData.get(myViewHolder.getAdapterPosition()).getCompanyName());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with the parent's context and attachToRoot false, so RecyclerView adds the row
        // itself.
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dws_barcode_item, viewGroup, false));
    }
}
