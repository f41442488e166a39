/*
 * Lists physical-stage work items as yes/no radio questions, one per WorkListData, with the item's
 * work name as the header. Only items whose input type is "Radio" (any case) get their radio state
 * and listener set, and an editable flag of "N" disables the group and both buttons. The user's
 * answer is written back into the item's value as "Y" or "N". The whole list and the position are
 * then passed to the ItemClickListener, so the caller sees the updated data.
 */
package com.ap.mycollege.Adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ap.mycollege.R;
import com.ap.mycollege.model.WorkListData;

import java.util.ArrayList;

public class PhysicalStagesWorkAdapter extends RecyclerView.Adapter<PhysicalStagesWorkAdapter.MyViewHolder> {

    /**
     * The constructor replaces this with the caller's list, so value changes made here land in the
     * caller's objects.
     */
    private ArrayList<WorkListData> workListData = new ArrayList<>();
    private ArrayList<ArrayList<String>> radioValues = new ArrayList<>();
    private PhysicalStagesWorkAdapter.ItemClickListener mClickListener;

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.radioHeader.setText(workListData.get(position).getWorkName());

        // Items with a null input type, or any type other than "Radio", get only the header text.
        if (workListData.get(position).getInputType() != null) {

            if (workListData.get(position).getInputType().equalsIgnoreCase("Radio")) {

                if (workListData.get(position).getIsEditable().equalsIgnoreCase("Y")) {
                    holder.radioGroup.setEnabled(true);
                    holder.yes.setEnabled(true);
                    holder.no.setEnabled(true);
                } else if (workListData.get(position).getIsEditable().equalsIgnoreCase("N")) {
                    holder.radioGroup.setEnabled(false);
                    holder.radioGroup.setClickable(false);
                    holder.yes.setEnabled(false);
                    holder.no.setEnabled(false);
                }

                // Removing the old listener first stops the setChecked calls below from firing it.
                // Otherwise they would write this row's restored value into the row the holder was
                // last bound to and trigger the callback.
                holder.radioGroup.setOnCheckedChangeListener(null);
                // A value that is neither "Y" nor "N" clears any check the recycled holder had.
                if (workListData.get(position).getValue().equalsIgnoreCase("Y")) {
                    holder.yes.setChecked(true);
                } else if (workListData.get(position).getValue().equalsIgnoreCase("N")) {
                    holder.no.setChecked(true);
                } else {
                    holder.radioGroup.clearCheck();
                }

                holder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int i) {
                        // The checked button decides the stored value: yes stores "Y" and no
                        // stores "N".
                        if (holder.yes.isChecked()) {
                            holder.yes.setChecked(true);
                            workListData.get(position).setValue("Y");
                        } else if (holder.no.isChecked()) {
                            holder.no.setChecked(true);
                            workListData.get(position).setValue("N");
                        }
                        // The callback gets the full list, not just this item, so the receiver can
                        // look at every answer after each change.
                        if (mClickListener != null) {
                            mClickListener.onItemClick(workListData, position);
                        }

                    }
                });
            }
        }


    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.physical_stage_item, parent, false);

        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    /**
     * mClickListener may be null; answers are still saved into the list, but no callback is made.
     */
    public PhysicalStagesWorkAdapter(ArrayList<WorkListData> workListData,PhysicalStagesWorkAdapter.ItemClickListener mClickListener) {
        this.workListData = workListData;
        this.mClickListener = mClickListener;
    }

    @Override
    public int getItemCount() {
        if (workListData.size() > 0) {
            return workListData.size();
        } else {
            return 0;
        }

    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView radioHeader;
        public RadioButton yes, no;
        public RadioGroup radioGroup;

        public MyViewHolder(View view) {
            super(view);
            radioHeader = view.findViewById(R.id.radioHeaderTv);
            radioGroup = view.findViewById(R.id.radioGp);
            yes = view.findViewById(R.id.yes);
            no = view.findViewById(R.id.no);
        }

    }


    /**
     * Called after each answer change with the adapter's list and the position that changed.
     */
    public interface  ItemClickListener{
        void onItemClick(ArrayList<WorkListData> stageListData, int pos);
    }

}
