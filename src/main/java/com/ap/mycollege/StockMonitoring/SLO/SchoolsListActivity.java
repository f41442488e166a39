/*
 * Requests the SLO school list for the district and mandal passed in the intent, and lists each
 * school with its indent ID. Tapping a row opens SLOSchoolMaterialsActivity for that school.
 * onCreate builds the JSON body, wraps it in a SloJsonPostRequest whose response and error
 * listeners receive this activity, and queues it through RequestSingleton. SchoolsAdapter reads
 * schoolRows, which this class itself never assigns, so the list has to be set before the adapter
 * is used.
 */
package com.ap.mycollege.StockMonitoring.SLO;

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

import androidx.appcompat.app.AppCompatActivity;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RequestSingleton;

import com.android.volley.Request;

import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import com.android.volley.DefaultRetryPolicy;

import app.ui.DialogDismissListener;
import app.ui.SchoolsListFinishListener;
import app.ui.SchoolListResponseListener;
import app.ui.SchoolListErrorListener;
import app.ui.SloJsonPostRequest;

import util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SchoolsListActivity extends AppCompatActivity
{
    // declare objects
    public ArrayList<ArrayList<String>> schoolRows;
    public ListView listView;
    public SchoolsAdapter adapter;
    public ProgressDialog progressDialog;
    public ImageView backImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_schools_list);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.statusbar));


        // assign objects for declared objects
        listView = findViewById(R.id.listView);
        backImage = findViewById(R.id.backImg);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);


        //handling back button
        backImage.setOnClickListener(new SchoolsListFinishListener(this));


        // The URL for the "ValidateFEDetails" endpoint starts from an empty builder. The request
        // body comes from AppUtils using progressDialog, which the catch branch below dismisses.
        String url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
        JSONObject jsonObject = AppUtils.showProgressAndCreateJson(progressDialog);
        try {

            jsonObject.put("User_Name", Common.getUserName());
            jsonObject.put("Version", Common.getVersion());
            jsonObject.put("SCH_Phase", Common.getPhase());
            jsonObject.put("Module", "SLO School details");

            // The district and mandal extras are sent to the server here and forwarded again
            // unchanged when a school is tapped.
            jsonObject.put("DistrictID", getIntent().getStringExtra("DistrictID"));
            jsonObject.put("MandalID", getIntent().getStringExtra("MandalID"));

            String displayData = jsonObject.toString();

            Request<String> sloJsonPostRequest = new SloJsonPostRequest(url,
                    new SchoolListResponseListener(SchoolsListActivity.this), new SchoolListErrorListener(SchoolsListActivity.this),displayData);

            // The request gets a 20-second initial timeout, and keeps Volley's default retry count
            // and backoff multiplier.
            sloJsonPostRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            RequestSingleton.getInstance(SchoolsListActivity.this).addToRequestQueue(sloJsonPostRequest);

        }
        catch (JSONException e)
        {
            e.printStackTrace();
            progressDialog.dismiss();
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            String newString = getResources().getString(R.string.server_exception);
            Dialog dialog = new CustomAlert().showAlertDialog(SchoolsListActivity.this, typeface, newString);
            ImageView yesImg = (ImageView) dialog.findViewById(R.id.yes);
            ImageView no = (ImageView) dialog.findViewById(R.id.no);
            no.setVisibility(View.GONE);
            yesImg.setOnClickListener(new DialogDismissListener(dialog));
        }

    }





    
    /**
     * The adapter has no items of its own. getCount returns schoolRows.size(), so schoolRows must
     * be non-null before the list asks for its count.
     */
    public final class SchoolsAdapter extends ArrayAdapter<ArrayList<ArrayList<String>>>
    {
        public SchoolViewHolder holder;
        public LayoutInflater inflater;

        public SchoolsAdapter(SchoolsListActivity context)
        {
            super(context,0);
            inflater = LayoutInflater.from(SchoolsListActivity.this);
        }

        @Override
        public int getCount() {

            return schoolRows.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated for every position. The shared holder field is replaced on
            // each call, so it refers only to the row bound most recently.
            View view = inflater.inflate(R.layout.slo_list, null);
            holder = new SchoolViewHolder();
            holder.schoolName = (TextView) view.findViewById(R.id.school_tv);
            holder.indentText = (TextView) view.findViewById(R.id.indent_tv);

            view.setTag(holder);

            holder.schoolName.setText(schoolRows.get(position).get(1));
            // For example, an indent ID of 42 is shown as "Indent ID: 42".
            holder.indentText.setText("Indent ID: "+schoolRows.get(position).get(2));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     Intent intent = new Intent(getApplicationContext(), SLOSchoolMaterialsActivity.class);
                    // With FLAG_ACTIVITY_CLEAR_TOP, if a SLOSchoolMaterialsActivity is already in
                    // the task, the activities above it are cleared rather than a second copy
                    // being stacked.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("DistrictID",getIntent().getStringExtra("DistrictID"));
                    intent.putExtra("MandalID", getIntent().getStringExtra("MandalID"));
                    // The school ID, name and indent ID are taken from columns 0, 1 and 2 of the
                    // tapped row. position is final, so each click listener keeps its own row.
                    intent.putExtra("SchoolID", schoolRows.get(position).get(0));
                    intent.putExtra("SchoolName", schoolRows.get(position).get(1));
                    intent.putExtra("IndentID", schoolRows.get(position).get(2));
                    startActivity(intent);
                }
            });

            return view;
        }

        public final class SchoolViewHolder
        {
            public TextView schoolName, indentText;
        }
    }


}
