/*
 * Shows the works of one school with their saved statuses, captures a geo-tagged photo and posts
 * both to the ValidateFEDetails service. onCreate reads the SchoolID extra, looks up the school
 * name and loads the work rows from MasterDB into dataList, which the inner adapter renders by
 * position. The submit button calls hitService only once the inherited imageStringFormat is
 * non-null. hitService then builds one JSON body from dataList, the photo fields and the location
 * values held in Common, and hands the reply to parseSubmission.
 */
package com.ap.mycollege.QualityControl;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.GeoPhotoActivity;
import com.ap.mycollege.DB.MasterDB;

import util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Last step of a quality-control visit, opened from QCWorkListActivity with the extra SchoolID
 * once a status is saved for every work of the school. It shows the works with the statuses saved
 * in the local database, takes a geo-tagged photo at the school and submits the statuses with the
 * photo.
 */
public class QCDetailsCaptureScreen extends GeoPhotoActivity {

    public QCDetailsCaptureScreen() {
        // The parent constructor receives the fixed string "QC", so every instance of this screen
        // passes the same value.
        super("QC");
    }

    private TextView schoolName, udiseCode;
    private ListView listView;
    private ImageView backBtn, captureImage;
    private Button submitBtn;
    public DataAdapter dataAdapter;
    private MasterDB masterDB;
    /**
     * Holds the SchoolID extra, which is shown as the UDISE code, matched against column 0 of the
     * school rows, passed to getQCWorkDetails and sent as UDISE_Code.
     */
    private String schoolId;

    /**
     * The works of the school as QCWorkListActivity saved them: 0 WorkCode, 1 WorkName, 2
     * WorkStatusID, 3 WorkStatusName.
     */
    private ArrayList<ArrayList<String>> dataList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qcdetails_capture_screen);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.statusbar));

        backBtn = (ImageView) findViewById(R.id.backImg);
        schoolName = (TextView) findViewById(R.id.schoolNameTv);
        udiseCode = (TextView) findViewById(R.id.udiseCodeTv);
        listView = (ListView) findViewById(R.id.listView);
        captureImage = (ImageView) findViewById(R.id.captureImage);
        submitBtn = (Button) findViewById(R.id.submit);
        // Wires the capture image view to the inherited photo capture; the submit handler treats a
        // null imageStringFormat as no photo taken yet.
        initCapture(captureImage);

        schoolId = getIntent().getStringExtra("SchoolID");
        udiseCode.setText(schoolId);

        masterDB = new MasterDB(this);
        // Scans linearly for the first row whose column 0 equals schoolId, ignoring case, and
        // shows its column 1 as the name; if no row matches, the name view keeps its layout text.
        ArrayList<ArrayList<String>> schools = masterDB.getQCSchoolDetails();
        for (int i = 0; i < schools.size(); i++) {
            if (schools.get(i).get(0).equalsIgnoreCase(schoolId)) {
                schoolName.setText(schools.get(i).get(1));
                break;
            }
        }
        // dataList must be loaded before the adapter is attached, because getCount and getView
        // read it directly rather than the adapter's own item list.
        dataList = masterDB.getQCWorkDetails(schoolId);
        // Resource 0 is passed because getView inflates its own layout and getCount reports the
        // size of dataList, so the adapter's internal list is never filled.
        dataAdapter = new DataAdapter(this, 0);
        listView.setAdapter(dataAdapter);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a captured photo the service is never called; the user only sees a
                // prompt.
                if (imageStringFormat == null) {
                    AlertUser("Please capture the photo");
                } else {
                    hitService();
                }
            }
        });
    }

    /**
     * Sends the whole visit in one POST. With two works, QCIWorkDetails holds two objects carrying
     * only WorkCode and WorkStatusID, with the status names left out. QCISubmission is an array
     * with a single object: the image, its file name, and the latitude, longitude and accuracy
     * from Common.
     */
    public void hitService() {
        progressDialog.setMessage("Please wait...");
        String url = AppUtils.buildUrl(AppUtils.showProgressAndCreateBuilder(progressDialog), "ValidateFEDetails");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("User_Name", Common.getUserName());
            jsonObject.put("Version", Common.getVersion());
            jsonObject.put("Module", "QCI SUBMISSION");
            jsonObject.put("SCH_Phase", Common.getPhase());
            jsonObject.put("UDISE_Code", schoolId);

            JSONArray works = new JSONArray();
            for (int i = 0; i < dataList.size(); i++) {
                JSONObject work = new JSONObject();
                work.put("WorkCode", dataList.get(i).get(0));
                work.put("WorkStatusID", dataList.get(i).get(2));
                works.put(work);
            }
            jsonObject.put("QCIWorkDetails", works);

            JSONArray submission = new JSONArray();
            JSONObject details = new JSONObject();
            details.put("Image", imageStringFormat);
            details.put("ImagePath", imageFileName);
            details.put("Latitude", Common.getLatitude());
            details.put("Longitude", Common.getLongitude());
            details.put("Accuracy", Common.getAcc());
            submission.put(details);
            jsonObject.put("QCISubmission", submission);

            post(url, jsonObject, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The reply and QCSchoolListActivity are both passed to the inherited
                    // parseSubmission, which handles the outcome of the submission.
                    parseSubmission(response, QCSchoolListActivity.class);
                }
            });
        } catch (JSONException e) {
            // When building the body fails, the progress dialog is dismissed and the generic
            // server exception text is shown instead of a reply being parsed.
            e.printStackTrace();
            progressDialog.dismiss();
            showMessage(getResources().getString(R.string.server_exception));
        }
    }

    /**
     * Lists each work with the status chosen for it.
     */
    public class DataAdapter extends ArrayAdapter<ArrayList<ArrayList<String>>> {
        public LayoutInflater layoutInflater;

        public DataAdapter(Context context, int resource) {
            super(context, resource);
            layoutInflater = LayoutInflater.from(QCDetailsCaptureScreen.this);
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused. Its text comes
            // straight from dataList at this position: column 1 for the work name and column 3 for
            // the status name.
            convertView = layoutInflater.inflate(R.layout.qc_details_list, null);
            TextView work = (TextView) convertView.findViewById(R.id.work_tv);
            TextView status = (TextView) convertView.findViewById(R.id.status_tv);
            work.setText(dataList.get(position).get(1));
            status.setText(dataList.get(position).get(3));
            return convertView;
        }
    }
}
