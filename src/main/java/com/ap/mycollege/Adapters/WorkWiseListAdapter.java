/*
 * Shows a scrollable list of works, coloring each name by its capture status and deciding on tap
 * whether to open the details screen. Each row is an inner list of strings read by index: 0 is the
 * work ID, 1 the displayed name and 2 the status. Rows whose status is "To be Captured" launch
 * WorkWiseDetailsActivity with the ID and name. Any other status shows an alert that photos
 * already exist. filterList swaps in a new list and redraws.
 */
package com.ap.mycollege.Adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ap.mycollege.R;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.ixtevo.WorkWiseDetailsActivity;

import java.util.ArrayList;

public class WorkWiseListAdapter extends RecyclerView.Adapter<WorkWiseListAdapter.ViewHolder> {
    public Context context;
    /**
     * Every inner list must hold at least three entries, or binding throws
     * IndexOutOfBoundsException.
     */
    public ArrayList<ArrayList<String >> workNames;


    public WorkWiseListAdapter(Context context, ArrayList<ArrayList<String >> workNames) {
        this.context = context;
        this.workNames = workNames;
    }

    /**
     * Keeps the given list itself rather than a copy, then redraws every row.
     */
    public void filterList(ArrayList<ArrayList<String >> filterdNames) {
        this.workNames = filterdNames;
        notifyDataSetChanged();
    }


    @Override
    public WorkWiseListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.work_wise_list_row, parent, false);
        return new WorkWiseListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WorkWiseListAdapter.ViewHolder holder, final int position) {
        holder.workName.setText(workNames.get(position).get(1));

        // The match ignores case, so "to be captured" also counts; any other value, including an
        // empty string, gets the second color.
        if(workNames.get(position).get(2).equalsIgnoreCase("To be Captured"))
        {

            holder.workName.setTextColor(Color.parseColor("#000099"));
        }
        else
        {
            holder.workName.setTextColor(Color.parseColor("#FF0000"));

        }

        holder.work_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The status is checked again at tap time, reading the list entry at the position
                // captured when the row was bound.
                if(workNames.get(position).get(2).equalsIgnoreCase("To be Captured"))
                {
                    Intent intent = new Intent(context, WorkWiseDetailsActivity.class);
                    // Clears activities above an existing details screen in the back stack instead
                    // of stacking another one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("WorkID", workNames.get(position).get(0));
                    intent.putExtra("WorkName", workNames.get(position).get(1));
                    context.startActivity(intent);
                }
                else
                {
                    Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(context,tf, "Photos already captured for this work !");
                    ImageView iv_yes = (ImageView) dialog.findViewById(R.id.yes);
                    // Hiding the confirm icon leaves the cancel icon as the only way to close the
                    // dialog.
                    iv_yes.setVisibility(View.GONE);


                    ImageView iv_cancel = (ImageView) dialog.findViewById(R.id.no);
                    iv_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }

            }
        });
    }



    @Override
    public int getItemCount() {
        // An empty list yields zero rows.
        return workNames.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView workName;
        public LinearLayout work_item;

        public ViewHolder(View itemView) {
            super(itemView);
            workName = (TextView) itemView.findViewById(R.id.work_tv);
            work_item = (LinearLayout) itemView.findViewById(R.id.work_item);

        }
    }
}
