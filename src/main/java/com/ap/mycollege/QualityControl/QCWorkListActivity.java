/*
 * Loads the selected school's quality-control work rows from the local MasterDB and shows each one
 * with a status spinner backed by Common's work status list. Picking a status writes its code and
 * label into columns 2 and 3 of that dataList row, and its spinner index into the parallel newData
 * row, so the same row index links dataList, newData and the list position. initialisingViews must
 * run before the database load, because it reads schoolId and creates the newData list that the
 * loop fills. The next button checks every row, saves the whole list through updateQCIWorkDetails
 * and, on "Success", opens QCDetailsCaptureScreen for the same school ID.
 */
package com.ap.mycollege.QualityControl;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ap.mycollege.Adapters.Spinner1Adapter;
import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class QCWorkListActivity extends AppCompatActivity {

    public ListView listView;
    public DataAdapter dataAdapter;
    private ProgressDialog progressDialog;
    private Button nextBtn;
    private ImageView backBtn;
    private MasterDB masterDB;
    private String schoolId, catId;
    private TextView udiseCode, schoolName;
    private ArrayList<ArrayList<String>> dataList, wsList, newData;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qcwork_list);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.statusbar));

        initialisingViews();

//        Loading work status from common class
        wsList = Common.getQualityWorkList();

//        Loading the work name
        masterDB = new MasterDB(this);
        // schoolId is already set here by initialisingViews from the "SchoolID" intent extra; each
        // returned row is read at columns 0 to 3.
        dataList = masterDB.getQCWorkDetails(schoolId);

        // Each newData row starts as [column 0, wsList position of the column 2 code] of the
        // matching dataList row. Column 1 is later parsed as the spinner position to restore.
        for (int i = 0; i < dataList.size(); i++) {
            ArrayList<String> temp = new ArrayList<>();
            temp.add(dataList.get(i).get(0));
            // A code not found in wsList, including an empty one, keeps index "0". For example,
            // with wsList codes [A, B, C] and a row code of "B", the loop stops at j = 1 and
            // stores "1".
            String pos = "0";
            for (int j = 0; j < wsList.size(); j++) {
                if (wsList.get(j).get(0).equals(dataList.get(i).get(2))) {
                    pos = String.valueOf(j);
                    break;
                }
            }
            temp.add(pos);
            newData.add(temp);
        }


        dataAdapter = new DataAdapter(this, 0);
        // With no rows the adapter is never attached, and an alert showing only the "no" button is
        // raised; tapping it finishes the activity.
        if (dataList.size() > 0) {
            listView.setAdapter(dataAdapter);
        } else {
            final Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            CustomAlert alert = new CustomAlert();
            final Dialog dialog = alert.showAlertDialog(QCWorkListActivity.this, typeface,
                    "No data available");

            ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
            ImageView no = (ImageView) dialog.findViewById(R.id.no);

            yes.setVisibility(View.GONE);

            no.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                }
            });
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // dataList has been changed in place by the spinner listeners, so the save call persists
        // whatever statuses are currently picked.
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    String status = masterDB.updateQCIWorkDetails(dataList, schoolId);
                    if (status.equalsIgnoreCase("Success")) {
                        Intent i = new Intent(getApplicationContext(), QCDetailsCaptureScreen.class);
                        // With FLAG_ACTIVITY_CLEAR_TOP, if QCDetailsCaptureScreen is already in
                        // the task, the activities above it are removed instead of stacking a
                        // second copy.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.putExtra("SchoolID", schoolId);
                        startActivity(i);
                    } else {
                        final Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                        CustomAlert alert = new CustomAlert();
                        final Dialog dialog = alert.showAlertDialog(QCWorkListActivity.this, typeface,
                                "Insertion failed, please try again");

                        ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                        ImageView no = (ImageView) dialog.findViewById(R.id.no);

                        no.setVisibility(View.GONE);

                        yes.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                }
            }
        });

    }

    /**
     * The UDISE label is filled with the school ID extra itself, and the three lists start empty
     * so that onCreate can add to them.
     */
    private void initialisingViews() {
        listView = findViewById(R.id.listView);
        nextBtn = findViewById(R.id.nxtbutton);
        backBtn = findViewById(R.id.backImg);
        schoolName = findViewById(R.id.schoolNameTv);
        udiseCode = findViewById(R.id.udiseCodeTv);

        Intent i = getIntent();
        schoolId = i.getStringExtra("SchoolID");
        schoolName.setText(i.getStringExtra("SchoolName"));
        udiseCode.setText(schoolId);
        dataList = new ArrayList<>();
        wsList = new ArrayList<>();
        newData = new ArrayList<>();
    }

    /**
     * Stops at the first row whose column 3 label contains "Select" (a case-sensitive substring
     * match), shows one alert naming that row's column 1 text, and returns false. An empty list
     * returns true.
     */
    public boolean validate() {
        boolean val = true;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).get(3).contains("Select")) {
                final Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                CustomAlert alert = new CustomAlert();
                final Dialog dialog = alert.showAlertDialog(QCWorkListActivity.this, typeface,
                        dataList.get(i).get(1) + " status cannot be empty");

                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);

                no.setVisibility(View.GONE);

                yes.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                val = false;
                break;
            }
        }
        return val;
    }

    /**
     * The count comes from dataList rather than from ArrayAdapter's own items, since the super
     * constructor gets resource 0 and no objects; getView builds every row itself.
     */
    public class DataAdapter extends ArrayAdapter<ArrayList<ArrayList<String>>> {
        public LayoutInflater layoutInflater;
        private ViewHolder holder;

        public DataAdapter(Context context, int i) {
            super(context, i);
            layoutInflater = LayoutInflater.from(QCWorkListActivity.this);
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // A new row view is inflated on every call, so each row gets its own spinner and a
            // listener bound to this position. The holder field only keeps the last row built.
            view = layoutInflater.inflate(R.layout.qc_work_list, null);
            holder = new ViewHolder();
            holder.label = (TextView) view.findViewById(R.id.work_tv);
            holder.wsSpinner = (Spinner) view.findViewById(R.id.spinner_ws);
            view.setTag(holder);

            holder.label.setText(dataList.get(position).get(1));
            Spinner1Adapter spinner1Adapter = new Spinner1Adapter(QCWorkListActivity.this, wsList);
            holder.wsSpinner.setAdapter(spinner1Adapter);

            // The saved spinner index from newData is restored only when the row already has a
            // status code; otherwise the spinner stays on its first item.
            if (!dataList.get(position).get(2).equalsIgnoreCase("")) {
                holder.wsSpinner.setSelection(Integer.parseInt(newData.get(position).get(1)));
            }

            // Android also reports the spinner's initial selection through this listener, so a row
            // shown with no code still receives the code and label of the selected wsList entry.
            holder.wsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position2, long id) {
                    dataList.get(position).set(2, wsList.get(position2).get(0));
                    dataList.get(position).set(3, wsList.get(position2).get(1));
                    // Storing the index lets a row that is rebuilt after scrolling reopen on the
                    // status the user picked.
                    newData.get(position).set(1, String.valueOf(position2));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            return view;
        }

        public class ViewHolder {
            public Spinner wsSpinner;
            public TextView label;
        }

    }
}
