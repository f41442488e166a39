/*
 * Lists the schools of one district and mandal for GLO material dispatch and opens the materials
 * screen for the school tapped. onCreate posts the user details plus the DistrictID and MandalID
 * extras to the ValidateFEDetails endpoint, and the response and error listeners are built with
 * this activity. SchoolsListAdapter reads schoolRows from the activity, where column 0 is the
 * school id, 1 the school name and 2 the indent id. A row click forwards those values, with the
 * district and mandal ids, to GLOSchoolMaterialsActivity.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RequestSingleton;

import com.android.volley.Request;

import com.android.volley.toolbox.Volley;

import app.glo.handlers.SchoolsResponseListener;
import app.glo.handlers.SchoolsErrorListener;
import app.glo.handlers.SchoolsRequest;
import app.glo.handlers.DismissDialogHandler;
import app.glo.handlers.SchoolsFinishClick;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;

import util.AppUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GLOSchoolsList extends AppCompatActivity {
    public ListView listView;
    /**
     * Must be set before the adapter draws, because getCount and getView read it directly.
     */
    public ArrayList<ArrayList<String>> schoolRows;
    public GLOSchoolsList.SchoolsListAdapter adapter;
    public ProgressDialog progressDialog;
    public ImageView backImage;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schools_list);

        Window window = this.getWindow();

        // let the window draw the system bar backgrounds
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.statusbar));

        listView = (ListView) findViewById(R.id.listView);
        backImage = (ImageView) findViewById(R.id.backImg);

        progressDialog = new ProgressDialog(this);
        progressDialog
                .setMessage("Please wait....");
        // Back presses and outside touches cannot cancel it, so it stays up until code dismisses
        // it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);


        backImage.setOnClickListener(new SchoolsFinishClick(this));

        String url_ValidateFEDetails = AppUtils
                .buildUrl(new StringBuilder(), "ValidateFEDetails");
        // Receives progressDialog along with the new JSON object; the catch below dismisses that
        // dialog if the body cannot be built.
        JSONObject jObject = AppUtils.showProgressAndCreateJson(progressDialog);

        try {
            jObject.put("User_Name", Common.getUserName());
            jObject.put("Version", Common.getVersion());
            jObject.put("SCH_Phase", Common.getPhase());
            // The materials screen posts to the same ValidateFEDetails endpoint, but this module
            // label differs and no school or indent id is sent.
            jObject.put("Module", "GLO School details");
            jObject.put("DistrictID", getIntent().getStringExtra("DistrictID"));
            jObject.put("MandalID", getIntent().getStringExtra("MandalID"));

            final String requestBody = jObject.toString();

            Request<String> SchoolsRequest = new SchoolsRequest(url_ValidateFEDetails,

                    new SchoolsResponseListener(this),
                    new SchoolsErrorListener(this), requestBody);

            // Each attempt times out after 20000 ms, with Volley's default retry count and backoff
            // multiplier.
            SchoolsRequest.setRetryPolicy(new DefaultRetryPolicy(
                    20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestSingleton.getInstance(GLOSchoolsList.this).addToRequestQueue(
                    SchoolsRequest);
        } catch (JSONException e) {
            // No request is sent on a JSON failure; the alert shows only the yes button, which is
            // wired to DismissDialogHandler.
            e.printStackTrace();
            progressDialog.dismiss();
            Typeface face = Typeface.createFromAsset(getAssets(),
                    "fonts/times.ttf");
            CustomAlert alert = new CustomAlert();
            Dialog d = alert.showAlertDialog(GLOSchoolsList.this, face,
                    getResources().getString(R.string.server_exception));
            ImageView yes = (ImageView) d.findViewById(R.id.yes);
            ImageView no = (ImageView) d.findViewById(R.id.no);
            no.setVisibility(View.GONE);
            yes.setOnClickListener(new DismissDialogHandler(d));
        }


    }

    /**
     * Created with no items of its own; the row count comes from schoolRows.size(), and each row
     * reads schoolRows by position.
     */
    public final class SchoolsListAdapter extends ArrayAdapter<ArrayList<ArrayList<String>>> {
        public GLOSchoolsList.SchoolsListAdapter.SchoolViewHolder holder;

        public LayoutInflater inflater;

        public SchoolsListAdapter(GLOSchoolsList activity) {
            super(activity, 0);
            this.inflater = LayoutInflater.from(GLOSchoolsList.this);
        }

        /**
         * position is final so the click listener below can read it.
         */
        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call without reusing convertView, so each row gets its
            // own holder and click listener.
            convertView = inflater.inflate(R.layout.slo_list, null);
            holder = new GLOSchoolsList.SchoolsListAdapter.SchoolViewHolder();
            holder.schoolName = (TextView) convertView.findViewById(R.id.school_tv);
            holder.indentLabel = (TextView) convertView.findViewById(R.id.indent_tv);

            convertView.setTag(holder);

            holder.schoolName
                    .setText(schoolRows.get(position).get(1));
            // The label text is the "Indent ID: " prefix followed by the row's column 2 indent id.
            holder.indentLabel.setText(AppUtils.newStringBuilder("Indent ID: ").
                    append(schoolRows.get(position).get(2))
                    .toString());

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing
                    // GLOSchoolMaterialsActivity in the task. The extras are the five values that
                    // screen reads: district, mandal, school id, school name and indent id.
                    final Intent intent = new Intent(GLOSchoolsList.this.getApplicationContext(),
                            GLOSchoolMaterialsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("DistrictID", getIntent().getStringExtra("DistrictID"));
                    intent.putExtra("MandalID", getIntent().getStringExtra("MandalID"));
                    intent.putExtra("SchoolID", schoolRows.get(position).get(0));
                    intent.putExtra("SchoolName", schoolRows.get(position).get(1));
                    intent.putExtra("IndentID", schoolRows.get(position).get(2));
                    startActivity(intent);

                }
            });
            return convertView;
        }

        @Override
        public final int getCount() {
            return schoolRows.size();
        }

        public final class SchoolViewHolder {

            public TextView schoolName, indentLabel;


        }
    }
}
