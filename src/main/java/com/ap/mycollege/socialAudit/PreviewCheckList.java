/*
 * Shows a read-only preview of the checklist answers saved for one school. onCreate walks every
 * checklist row from MasterDB and looks up the details entered for that row and for the school id
 * passed in the intent. It keeps only rows that have entries, and builds two parallel lists: the
 * entered values, and three labels taken from the checklist row. The inner adapter draws one list
 * item per kept row, reading both lists at the same position and hiding each field whose saved
 * text is empty.
 */
package com.ap.mycollege.socialAudit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class PreviewCheckList extends AppCompatActivity {
    private ListView previewList;
    private ImageView previewBack;
    private MasterDB masterDB;
    private PreviewListAdapter adapter;
    /**
     * These are scratch holders that each loop step in onCreate reuses; only the lists they are
     * added to are read later.
     */
    private ArrayList<String> enteredDetailsFromDb;
    /**
     * Entered values for each kept checklist row; element i lines up with element i of
     * checkListLabels, because the same loop step appends to both.
     */
    private ArrayList<ArrayList<String>> enteredDetails;
    private ArrayList<ArrayList<String>> checkListData;
    /**
     * Three labels for each kept row, taken from columns 1, 7 and 18 of the checklist row: the
     * category name and the two field labels.
     */
    private ArrayList<ArrayList<String>> checkListLabels;
    private ArrayList<String> row;
    private TextView noDataPreview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_check_list);
        previewList = (ListView) findViewById(R.id.previewList);
        previewBack = (ImageView)findViewById(R.id.previewBack);
        noDataPreview = (TextView) findViewById(R.id.noDataPreview);
        masterDB = new MasterDB(this);
        checkListData = masterDB.getCheckListData();
        enteredDetails = new ArrayList<>();
        checkListLabels = new ArrayList<>();
        for(int i = 0; i<checkListData.size(); i++)
        {
            // Column 0 of the checklist row is the key passed with the school id; a row whose
            // lookup returns no entries is skipped below, so the preview lists only answered
            // items.
            enteredDetailsFromDb = masterDB.getCheckListEnteredDetails(getIntent().getStringExtra("SchoolId"), checkListData.get(i).get(0));
            if(enteredDetailsFromDb.size()>0) {
                enteredDetails.add(enteredDetailsFromDb);
                row = new ArrayList<>();
                row.add(checkListData.get(i).get(1));
                row.add(checkListData.get(i).get(7));
                row.add(checkListData.get(i).get(18));
                checkListLabels.add(row);
            }
        }
        // If nothing was entered for this school, the list is hidden and the no-data message is
        // shown instead; the adapter is created only when there is at least one row.
        if(enteredDetails.size()>0){
            noDataPreview.setVisibility(View.GONE);
            previewList.setVisibility(View.VISIBLE);
            adapter = new PreviewListAdapter(this,0,enteredDetails);
            previewList.setAdapter(adapter);
        }else{
            noDataPreview.setVisibility(View.VISIBLE);
            previewList.setVisibility(View.GONE);
        }
        previewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * getView reads the outer activity's enteredDetails and checkListLabels directly, so both must
     * stay the same length and in the same order as the list passed in.
     */
    public class PreviewListAdapter extends ArrayAdapter<ArrayList<String>> {
        public Context context;
        public ArrayList<ArrayList<String>> list;
        public LayoutInflater inflater;

        public PreviewListAdapter(Context context, int resource, ArrayList<ArrayList<String>> objects){
            // The items are not passed to ArrayAdapter, so getCount is overridden to report the
            // size of the stored list.
            super(context, resource);
            this.context = context;
            this.list = objects;
            inflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public View getView(int position, View listItemView, ViewGroup parent) {
            // A new row view is inflated on every call and the recycled view passed in is not
            // reused, so each row starts with all fields visible before the hiding below.
            listItemView = inflater.inflate(R.layout.preview_list_item, parent, false);
            com.ap.mycollege.socialAudit.PreviewCheckList.PreviewListAdapter.Holder holder = new com.ap.mycollege.socialAudit.PreviewCheckList.PreviewListAdapter.Holder();
            holder.categoryName = (TextView)listItemView.findViewById(R.id.categoryName);
            holder.edittext = (TextView)listItemView.findViewById(R.id.edittext);
            holder.remarks = (TextView)listItemView.findViewById(R.id.remarks);
            holder.edittext1 = (TextView)listItemView.findViewById(R.id.edittext1);
            holder.radioValue = (TextView)listItemView.findViewById(R.id.radioValue);
            holder.grade = (TextView)listItemView.findViewById(R.id.grade);
            holder.remarks1 = (TextView)listItemView.findViewById(R.id.remarks1);
            holder.etlabel = (TextView)listItemView.findViewById(R.id.etlabel);
            holder.etlabel1 = (TextView)listItemView.findViewById(R.id.etlabel1);
            holder.etLayout = (LinearLayout)listItemView.findViewById(R.id.etLayout);
            holder.remarksLayout = (LinearLayout)listItemView.findViewById(R.id.remarksLayout);
            holder.etLayout1 = (LinearLayout)listItemView.findViewById(R.id.etLayout1);
            holder.gradeLayout = (LinearLayout)listItemView.findViewById(R.id.gradeLayout);
            holder.remarksLayout1 = (LinearLayout)listItemView.findViewById(R.id.remarksLayout1);
            // Label indexes follow the order in which onCreate built each row: 0 is the category,
            // 1 the first field label and 2 the second field label.
            holder.categoryName.setText(checkListLabels.get(position).get(0));
            holder.etlabel.setText(checkListLabels.get(position).get(1));
            holder.etlabel1.setText(checkListLabels.get(position).get(2));

            // Each entered-details list must hold at least eight values; indexes 0, 3, 4, 5, 6 and
            // 7 are shown, and 1 and 2 are not read here.
            holder.edittext.setText(enteredDetails.get(position).get(0));
            holder.remarks.setText(enteredDetails.get(position).get(3));
            holder.edittext1.setText(enteredDetails.get(position).get(4));
            holder.radioValue.setText(enteredDetails.get(position).get(5));
            holder.grade.setText(enteredDetails.get(position).get(6));
            holder.remarks1.setText(enteredDetails.get(position).get(7));
            // Each empty value hides its text view together with its label and container. For
            // example, a row whose entry 0 is empty but whose entry 4 is filled shows only the
            // second field block, under the label at checkListLabels index 2.
            if(holder.edittext.getText().toString().equalsIgnoreCase("")){
                holder.edittext.setVisibility(View.GONE);
                holder.etlabel.setVisibility(View.GONE);
                holder.etLayout.setVisibility(View.GONE);
            }
            if(holder.remarks.getText().toString().equalsIgnoreCase("")){
                holder.remarks.setVisibility(View.GONE);
                holder.remarksLayout.setVisibility(View.GONE);
            }
            if(holder.edittext1.getText().toString().equalsIgnoreCase("")){
                holder.edittext1.setVisibility(View.GONE);
                holder.etlabel1.setVisibility(View.GONE);
                holder.etLayout1.setVisibility(View.GONE);
            }
            // The radio value has no wrapping layout, so only the text view itself is hidden.
            if(holder.radioValue.getText().toString().equalsIgnoreCase("")){
                holder.radioValue.setVisibility(View.GONE);
            }
            if(holder.grade.getText().toString().equalsIgnoreCase("")){
                holder.grade.setVisibility(View.GONE);
                holder.gradeLayout.setVisibility(View.GONE);
            }
            if(holder.remarks1.getText().toString().equalsIgnoreCase("")){
                holder.remarks1.setVisibility(View.GONE);
                holder.remarksLayout1.setVisibility(View.GONE);
            }
            return listItemView;
        }

        /**
         * Plain view references for one row; getView makes a fresh Holder on each call and does
         * not store it on the view.
         */
        public class Holder{
            public TextView edittext,remarks,grade,remarks1;
            public TextView edittext1,categoryName;
            public TextView radioValue;
            public TextView etlabel, etlabel1;
            public LinearLayout etLayout, etLayout1, remarksLayout, gradeLayout, remarksLayout1;
        }
    }
}
