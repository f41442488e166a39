/*
 * Lists districts for the GLO dispatch flow. On creation it takes the vehicle details list that
 * GLODisplayActivity stored in Common, then posts a body with Module "GLO District details" to the
 * same ValidateFEDetails URL; DistrictsResponseListener and DistrictsErrorListener both receive
 * this activity. DistrictAdapter draws one row per entry of districtRows. Tapping a row opens
 * GLOMandalList with that row's ID as the DistrictID extra. The preview button opens
 * GLOSchoolsPreviewActivity with the vehicle number from index 0 of the stored list.
 */
package com.ap.mycollege.StockMonitoring.GLO;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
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

import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RequestSingleton;

import util.AppUtils;

import com.android.volley.DefaultRetryPolicy;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;

import com.android.volley.toolbox.Volley;

import app.glo.handlers.DismissDialogAction;
import app.glo.handlers.DistrictFinishClickListener;
import app.glo.handlers.DistrictsErrorListener;
import app.glo.handlers.DistrictsRequest;
import app.glo.handlers.DistrictsResponseListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GLODistrictList extends AppCompatActivity {

    public ListView districtListView;
    public ImageView backImage;
    public ProgressDialog progressDialog;
    public DistrictAdapter districtAdapter;
    public Button previewButton;
    /**
     * Index 0 is sent on as the DistrictID extra and index 1 is the displayed name, so each row
     * needs at least two entries.
     */
    public ArrayList<ArrayList<String>> districtRows;
    /**
     * Replaced in onCreate by the list from Common.getGloVehicleList; index 0 holds the vehicle
     * number.
     */
    public ArrayList<String> vehicleList;

    /**
     * Follows the same pattern as the stock adapter: the ArrayAdapter's own store is unused, and
     * districtRows drives both the count and the content.
     */
    public final class DistrictAdapter extends ArrayAdapter<ArrayList<ArrayList<String>>> {
        public LayoutInflater inflater = LayoutInflater.from(GLODistrictList.this);
        public DistrictRowHolder holder;

        public DistrictAdapter(GLODistrictList list) {
            super(list, 0);
        }

        @Override
        public final int getCount() {
            return districtRows.size();
        }

        @Override
        public final View getView(final int position, View view, ViewGroup parent) {
            // A fresh row is inflated on every call. Its click listener is attached here, so each
            // row captures its own position.
            view = inflater.inflate(R.layout.fto_list, null);
            holder = new DistrictRowHolder();
            holder.districtName = (TextView) view.findViewById(R.id.fto_tv);

            view.setTag(holder);

            holder.districtName.setText(districtRows.get(position).get(1));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent districtIntent = new Intent(getApplicationContext(), GLOMandalList.class);
                    districtIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Only the ID travels in the extra. GLOMandalList reads it back with
                    // getStringExtra("DistrictID") for its request body and forwards it again to
                    // the schools list.
                    districtIntent.putExtra("DistrictID", districtRows.get(position).get(0));
                    startActivity(districtIntent);
                }
            });

            return view;
        }

        public final class DistrictRowHolder {
            public TextView districtName;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_district_list);
        Window window = this.getWindow();
        int flag = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
        window.addFlags(flag);
        window.setStatusBarColor(this.getResources().getColor(R.color.statusbar));
        districtListView = (ListView) findViewById(R.id.listView);
        backImage = (ImageView) findViewById(R.id.backImg);
        previewButton = (Button) findViewById(R.id.preview_btn);
        vehicleList = new ArrayList<>();

        // Depends on GLODisplayActivity having stored the list before this screen was opened,
        // since the preview button reads index 0 from it.
        vehicleList = Common.getGloVehicleList();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        // Not cancelable, so only a dismiss call clears it, as in the catch block below.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        backImage.setOnClickListener(new DistrictFinishClickListener(this));
        // Uses the same endpoint and the same 20000 ms timeout with one retry as the stock screen;
        // only the Module value in the body differs.
        String url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");

        JSONObject json = AppUtils.showProgressAndCreateJson(progressDialog);
        try {

            json.put("User_Name", Common.getUserName());
            json.put("Version", Common.getVersion());
            json.put("SCH_Phase", Common.getPhase());
            json.put("Module", "GLO District details");

            String data = json.toString();

            // The request runs asynchronously, and the result arrives later in the listeners that
            // hold this activity.
            Request<String> jsonObjectRequest = new DistrictsRequest(url, new DistrictsResponseListener(GLODistrictList.this), new DistrictsErrorListener(GLODistrictList.this), data);

            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            RequestSingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);

        } catch (JSONException e) {
            e.printStackTrace();
            // Reached only if building the body throws. The spinner is closed first, otherwise it
            // would stay over the error alert.
            progressDialog.dismiss();
            Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            CustomAlert customAlert = new CustomAlert();
            Dialog dialog = customAlert.showAlertDialog(GLODistrictList.this, face, getResources().getString(R.string.server_exception));
            ImageView dialogButtonYes = (ImageView) dialog.findViewById(R.id.yes);
            ImageView dialogButtonNo = (ImageView) dialog.findViewById(R.id.no);
            // The no image is hidden, and yes closes the alert through DismissDialogAction.
            dialogButtonNo.setVisibility(View.GONE);

            dialogButtonYes.setOnClickListener(new DismissDialogAction(dialog));
        }

        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Set before startActivity, so the value is already stored in Common when the
                // preview screen is created.
                Common.setGloSchoolPreview("start");
                Intent previewIntent = new Intent(GLODistrictList.this, GLOSchoolsPreviewActivity.class);
                // get(0) is the vehicle number as GLODisplayActivity stored it. An empty list here
                // would throw IndexOutOfBoundsException.
                previewIntent.putExtra("VehicleNo", vehicleList.get(0));
                startActivity(previewIntent);
            }
        });
    }
}
