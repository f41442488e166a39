/*
 * Lists the work items to close, chosen by role, and opens WCImageCaptureActivity for the tapped
 * item. onCreate picks the MasterDB query: the HM role, in any letter case, gets
 * getWorkClosureDetails, and any other role gets getWorkClosureFEDetails for the "SchoolId" extra
 * sent by WCFESchoolListActivity. Rows are shown through the inner adapter; when there are none, a
 * "No data found" alert closes the activity instead.
 */
package com.ap.mycollege.WorkClosure;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkClosureListActivity extends AppCompatActivity {

    private ListView workList;
    private TextView schoolNameTv;
    private TextView udiseCodeTv;
    private ArrayList<ArrayList<String>> workListData;
    private MasterDB masterDB;
    /**
     * Set only for roles other than HM; it stays null for HM and is forwarded as null on row taps.
     */
    private String schoolId;

    @Override
    public void onBackPressed() {
        finish();
    }

    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_closure_list);
        workList = findViewById(R.id.workList);
        schoolNameTv = findViewById(R.id.schoolNameTv);
        udiseCodeTv = findViewById(R.id.udiseCodeTv);
        masterDB = new MasterDB(this);
        // With no role, neither query runs, workListData stays null and the no-data alert below is
        // shown.
        if(Common.getRole() != null) {
            if (Common.getRole().equalsIgnoreCase("HM")) {
                workListData = masterDB.getWorkClosureDetails();
            } else {
                schoolId = getIntent().getStringExtra("SchoolId");
                workListData = masterDB.getWorkClosureFEDetails(schoolId);
            }
        }
        if (workListData != null && workListData.size() > 0) {
            // Rows are inflated through the application context rather than this activity.
            WorkClosureListAdapter workClosureListAdapter = new WorkClosureListAdapter(getApplicationContext(), 0, workListData);
            workList.setAdapter(workClosureListAdapter);
        } else {
            Typeface tf = Typeface.createFromAsset(this.getAssets(),"fonts/times.ttf");
            CustomAlert alert = new CustomAlert();
            final Dialog dialog = alert.showAlertDialog(this,tf,"No data found");
            ImageView yes = dialog.findViewById(R.id.yes);
            ImageView no = dialog.findViewById(R.id.no);
            // Only the no button stays visible; it closes the dialog and this activity.
            yes.setVisibility(View.GONE);
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    finish();
                }
            });
        }
    }

    public class WorkClosureListAdapter extends ArrayAdapter<ArrayList<String>> {
        public Context context;
        public ArrayList<ArrayList<String>> list;
        public LayoutInflater inflater;

        public WorkClosureListAdapter(Context context, int resourceID, ArrayList<ArrayList<String>> list) {
            // The base adapter gets no items; getCount below reports list.size() instead.
            super(context, resourceID);
            this.context = context;
            this.list = list;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        public View getView(final int position, View view, ViewGroup parent) {
            Holder holder = new Holder();
            // Every call inflates a fresh row and replaces the view argument, so rows are not
            // recycled.
            view = inflater.inflate(R.layout.work_closure_list_item, parent, false);
            holder.schoolNameWC = view.findViewById(R.id.schoolNameWC);
            holder.workNameWC = view.findViewById(R.id.workNameWC);
            holder.workIDWC = view.findViewById(R.id.workIDWC);
            // Row columns: 1 is the school name, 3 the work name and 2 the work ID; the text reads
            // workListData, the same list this adapter holds.
            holder.schoolNameWC.setText(workListData.get(position).get(1));
            holder.workNameWC.setText(workListData.get(position).get(3));
            holder.workIDWC.setText(workListData.get(position).get(2));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(WorkClosureListActivity.this, WCImageCaptureActivity.class);
                    // The whole row is passed as "workDetails"; ArrayList is Serializable, and
                    // WCImageViewActivity later reads elements 0 and 2 of a list under the same
                    // key.
                    intent.putExtra("workDetails", (Serializable) workListData.get(position));
                    intent.putExtra("SchoolId",schoolId);
                    startActivity(intent);
                }
            });
            return view;
        }

        public class Holder {
            public TextView schoolNameWC;
            public TextView workNameWC;
            public TextView workIDWC;
        }
    }
}
