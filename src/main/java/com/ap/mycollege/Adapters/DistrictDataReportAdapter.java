/*
 * RecyclerView adapter for a per-district report. Each inner list gives four strings in order:
 * district name, total, completed and pending. These are bound into the slo_data_report_row layout
 * as-is.
 */
package com.ap.mycollege.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ap.mycollege.R;

import java.util.ArrayList;

public class DistrictDataReportAdapter extends RecyclerView.Adapter<DistrictDataReportAdapter.ViewHolder> {
    public Context context;
    public ArrayList<ArrayList<String>> reportList;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView completedNum;
        public TextView districtName;
        public TextView pendingNum;
        public TextView totalNum;

        public ViewHolder(View view) {
            super(view);
            this.districtName = (TextView) view.findViewById(R.id.reportDistrictName);
            this.totalNum = (TextView) view.findViewById(R.id.totalNum);
            this.completedNum = (TextView) view.findViewById(R.id.completedNum);
            this.pendingNum = (TextView) view.findViewById(R.id.pendingNum);
        }
    }

    public DistrictDataReportAdapter(Context context, ArrayList<ArrayList<String>> reportList) {
        this.context = context;
        this.reportList = reportList;
    }

    @Override
    public int getItemCount() {
        // A null reportList throws NullPointerException; an empty one shows no rows.
        return this.reportList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Each inner list needs at least four elements, or get throws IndexOutOfBoundsException.
        // The numbers are shown as given; pending is not derived from total and completed.
        viewHolder.districtName.setText(this.reportList.get(i).get(0));
        viewHolder.totalNum.setText(this.reportList.get(i).get(1));
        viewHolder.completedNum.setText(this.reportList.get(i).get(2));
        viewHolder.pendingNum.setText(this.reportList.get(i).get(3));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with the stored context rather than the parent's. attachToRoot is false because
        // RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.slo_data_report_row, viewGroup, false));
    }
}
