/*
 * Renders member records as cards, each record an inner list of strings read by fixed index, and
 * keeps a MasterDB handle so a removed card is also deleted from the database by its mobile
 * number. The mode passed in picks which extra section a card shows: "elected" reveals the elected
 * block, "exofficio" fills the spinner row with a designation, and any other value fills it with a
 * field or occupation. removeItem and restoreItem edit the caller's own list and send single-item
 * change notices, so a record can be taken out and later put back at the same position. Tapping a
 * card records its position in Common.
 */
package com.ap.mycollege.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;

import java.util.ArrayList;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> {

    private ArrayList<ArrayList<String>> data;
    public Context context;
    /**
     * Holds whichever holder was bound most recently, since onBindViewHolder overwrites it on
     * every bind.
     */
    private MyViewHolder holder;
    public String mode;
    /**
     * Likewise holds the position of the most recent bind, not a selected or tapped row.
     */
    public int pos;
    public MasterDB db;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView firstNametv;
        private TextView lastNametv;
        private TextView addresstv;
        private TextView mobileNumtv;
        private TextView gendertv;
        private TextView childNametv;
        private TextView relationtv;
        private TextView communitytv;
        private TextView categorytv;
        private TextView sub_categorytv;
        private TextView electedAstv;
        private TextView spinnertv;
        private TextView spinner_label;
        private LinearLayout layoutElected;
        private LinearLayout layoutSpinner;
        public CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            firstNametv = (TextView) view.findViewById(R.id.firstNametv);
            lastNametv = (TextView) view.findViewById(R.id.lastNametv);
            addresstv = (TextView) view.findViewById(R.id.addresstv);
            mobileNumtv = (TextView) view.findViewById(R.id.mobileNumtv);
            gendertv = (TextView) view.findViewById(R.id.gendertv);
            childNametv = (TextView) view.findViewById(R.id.childNametv);
            relationtv = (TextView) view.findViewById(R.id.relationtv);
            communitytv = (TextView) view.findViewById(R.id.communitytv);
            categorytv = (TextView) view.findViewById(R.id.categorytv);
            sub_categorytv = (TextView) view.findViewById(R.id.sub_categorytv);
            electedAstv = (TextView) view.findViewById(R.id.electedAstv);
            spinnertv = (TextView) view.findViewById(R.id.spinnertv);
            spinner_label = (TextView) view.findViewById(R.id.spinner_label);
            layoutElected = (LinearLayout) view.findViewById(R.id.linear_elected);
            layoutSpinner = (LinearLayout) view.findViewById(R.id.linear_spinner);
            cardView = (CardView) view.findViewById(R.id.card);

        }
    }


    public RecyclerViewAdapter(Context context,String mode, ArrayList<ArrayList<String>> data) {
        this.context = context;
        this.mode = mode;
        // The database helper is built from the same context as the views; in this adapter it is
        // used only by removeItem.
        db = new MasterDB(context);
        this.data = data;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_card, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * Returns the live list rather than a copy, so changes made through it alter what the adapter
     * shows without any notification being sent.
     */
    public ArrayList<ArrayList<String>> getData()
    {
        return data;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int pos) {
        this.pos=pos;
        this.holder=holder;
        // Columns are read by fixed index, so each inner list needs at least 17 entries for these
        // lines, and at least 18 in "exofficio" mode or 19 in any other non-"elected" mode, or get
        // throws IndexOutOfBoundsException.
        holder.firstNametv.setText(data.get(pos).get(7));
        holder.lastNametv.setText(data.get(pos).get(6));
        holder.addresstv.setText(data.get(pos).get(8));
        holder.mobileNumtv.setText(data.get(pos).get(9));
        holder.gendertv.setText(data.get(pos).get(10));
        holder.childNametv.setText(data.get(pos).get(11));
        holder.relationtv.setText(data.get(pos).get(12));
        holder.communitytv.setText(data.get(pos).get(13));
        holder.categorytv.setText(data.get(pos).get(3));
        holder.sub_categorytv.setText(data.get(pos).get(4));
        holder.electedAstv.setText(data.get(pos).get(16));
       // The comparison ignores case, so "Elected" or "EXOFFICIO" take the same branches; any mode
       // that matches neither word, including an empty string, falls to the Field/Occupation
       // branch.
       if (mode.equalsIgnoreCase("elected"))
       {
           holder.layoutElected.setVisibility(View.VISIBLE);
       }else if (mode.equalsIgnoreCase("exofficio")){
           holder.spinner_label.setText("Designation");
           holder.spinnertv.setText(data.get(pos).get(17));
           holder.layoutSpinner.setVisibility(View.VISIBLE);
       }
       else
       {
           holder.spinner_label.setText("Field/Occupation");
           holder.spinnertv.setText(data.get(pos).get(18));
           holder.layoutSpinner.setVisibility(View.VISIBLE);
       }
        // The listener reads getAdapterPosition at tap time instead of the bound pos, so the
        // stored position reflects the row's place after earlier removals or insertions have
        // shifted it.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the current adapter position of the tapped card.
                Common.setCardPos(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The mobile number at index 9 is read before the row is removed because the database delete
     * is keyed on it; the list entry is then removed and notifyItemRemoved updates only that row.
     * pos must be a valid index in data.
     */
    public void removeItem(int pos)
    {
        String memberMobileNum = data.get(pos).get(9);
        db.deletePCMemberDetails(memberMobileNum);
        data.remove(pos);
        notifyItemRemoved(pos);
    }

    /**
     * Puts the item back into the same list at pos, which may range from 0 to the current size,
     * and announces only that insertion; this method makes no MasterDB call.
     */
    public void restoreItem(ArrayList<String> item, int pos)
    {
        data.add(pos,item);
        notifyItemInserted(pos);

    }
}
