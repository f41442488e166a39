/*
 * Lists captured-photo records as cards showing the school id, class, section and type of each
 * PhotoCaptureDetails. A tap first stores the tapped record in Common and then, if a listener has
 * been registered through setClickListener, passes the row position to it, so the registering
 * screen can act on the record it finds in Common. Without a registered listener a tap still
 * updates Common but triggers nothing else. The adapter works directly on the list handed to its
 * constructor.
 */
package com.ap.mycollege.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ap.mycollege.Beans.PhotoCaptureDetails;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;

import java.util.ArrayList;

public class SmartTvIfpAdapter extends RecyclerView.Adapter<SmartTvIfpAdapter.MyViewHolder> {
    /**
     * The empty initial list is replaced by the constructor argument, so after construction this
     * field refers to the caller's list.
     */
    public ArrayList<PhotoCaptureDetails> photoCaptureList = new ArrayList<>();
    private Context context;
    private ItemClickListener mClickListener;

    public SmartTvIfpAdapter(ArrayList<PhotoCaptureDetails> photoCaptureList, Context context) {
        this.photoCaptureList = photoCaptureList;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.smart_tv_ifp_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.schoolId.setText(photoCaptureList.get(position).getSchoolId());
        holder.section.setText(photoCaptureList.get(position).getSection());
        holder.type.setText(photoCaptureList.get(position).getType());
        holder.className.setText(photoCaptureList.get(position).getClassName());


        holder.cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Common is updated before the callback so the listener already sees the tapped
                // record when it runs.
                Common.setPhotoCaptureDetail(photoCaptureList.get(position));
                // The listener is optional; with none registered the tap ends after storing the
                // record.
                if (mClickListener != null) {
                    mClickListener.onItemClick(position);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // Both branches give the list size; an empty list yields 0 either way.
        if (photoCaptureList.size() > 0) {
            return photoCaptureList.size();
        }
        return 0;
    }


// stores and recycles views as they are scrolled off screen

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView schoolId;
        public TextView section;
        public TextView type;
        public TextView className;
        public ConstraintLayout cardLayout;

        public MyViewHolder(View view) {
            super(view);
            schoolId = view.findViewById(R.id.schoolTv);
            className = view.findViewById(R.id.classTv);
            section = view.findViewById(R.id.sectionTv);
            type = view.findViewById(R.id.typeTv);
            cardLayout = view.findViewById(R.id.masterCardLL);

        }
    }

    // parent activity registers its listener here to respond to click events
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    /**
     * Implemented by the hosting screen; the position passed is the adapter index captured when
     * the tapped row was bound.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

}
