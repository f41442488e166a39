/*
 * Lists the SLO mandals of one district and opens the schools list for a tapped mandal. The
 * district comes in as the "DistrictID" extra set by DistrictListActivity's rows; onCreate adds
 * it, with the module "SLO Mandal details", to a JSON body posted to the ValidateFEDetails
 * endpoint, and MandalListResponseListener and MandalListErrorListener receive this activity for
 * the reply. MandalAdapter reads mandalRows, with column 0 the mandal id and column 1 its name. A
 * tap forwards both the received district id and the mandal id to SchoolsListActivity.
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

import app.ui.MandalListCloseListener;
import app.ui.MandalListResponseListener;
import app.ui.MandalListErrorListener;
import app.ui.MandalListPostRequest;
import app.ui.NoticeDismissClickListener;

import com.android.volley.DefaultRetryPolicy;

import util.AppUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MandalListActivity extends AppCompatActivity {

    /**
     * Must be set before the adapter is used; each row needs indexes 0 and 1.
     */
    public ArrayList<ArrayList<String>> mandalRows;
    public MandalAdapter adapter;
    public ListView listView;
    public ImageView backButton;
    public ProgressDialog progressDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mandal_list);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.statusbar));

        listView = (ListView)findViewById(R.id.listView);
        backButton = (ImageView)findViewById(R.id.backImg);

        // Cannot be cancelled by the user; here it is dismissed only in the catch block below.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        backButton.setOnClickListener(new MandalListCloseListener(this));

        String url = AppUtils.buildUrl(new StringBuilder(),"ValidateFEDetails");
        JSONObject jsonRequest = AppUtils.showProgressAndCreateJson(progressDialog);

        try {
            jsonRequest.put("User_Name", Common.getUserName());
            jsonRequest.put("Version", Common.getVersion());
            jsonRequest.put("SCH_Phase", Common.getPhase());
            jsonRequest.put("Module","SLO Mandal details");
            // Taken from the launching intent. If the extra is absent, getStringExtra returns null
            // and Android's JSONObject.put removes the key, so the body goes out without
            // DistrictID.
            jsonRequest.put("DistrictID",getIntent().getStringExtra("DistrictID"));

            String request = jsonRequest.toString();

            Request<String> jsonObjectRequest = new MandalListPostRequest(url, new MandalListResponseListener(this), new MandalListErrorListener(this),request);
            // 20000 ms first-attempt timeout; retry count and backoff are Volley's defaults.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestSingleton.getInstance(MandalListActivity.this).addToRequestQueue(jsonObjectRequest);

        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Typeface type = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            CustomAlert customAlert = new CustomAlert();
            Dialog alertDialog = customAlert.showAlertDialog(this, type,getResources().getString(R.string.server_exception));
            ImageView yes = (ImageView) alertDialog.findViewById(R.id.yes);
            ImageView no = (ImageView) alertDialog.findViewById(R.id.no);
            no.setVisibility(View.GONE);

            yes.setOnClickListener(new NoticeDismissClickListener(alertDialog));
        }

    }



    /**
     * Built with resource id 0 and no items; getCount and getView use mandalRows instead.
     */
    public final class MandalAdapter extends ArrayAdapter<ArrayList<ArrayList<String>>> {

        public LayoutInflater inflater = LayoutInflater.from(MandalListActivity.this);

        public MandalAdapter(MandalListActivity context) {
            super(context, 0);

        }

        @Override
        public final int getCount() {
            return mandalRows.size();
        }

        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            // A new view per call; convertView is ignored.
            view = inflater.inflate(R.layout.fto_list, null);

            holder = new ViewHolder();
            holder.mandalName = (TextView)view.findViewById(R.id.fto_tv);

            view.setTag(holder);

            // Column 1 is the mandal name.
            holder.mandalName.setText(mandalRows.get(position).get(1));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {

                    Intent intent = new Intent(getApplicationContext(), SchoolsListActivity.class);
                    // If SchoolsListActivity is already in the back stack, the activities above it
                    // are removed first.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // getIntent here is the activity's own intent, so the district id this screen
                    // received is passed along unchanged next to the tapped mandal's id from
                    // column 0.
                    intent.putExtra("DistrictID",getIntent().getStringExtra("DistrictID"));
                    intent.putExtra("MandalID", mandalRows.get(position).get(0));
                    startActivity(intent);

                }
            });
            return view;
        }

        public ViewHolder holder;

        public final class ViewHolder {

            public TextView mandalName;

        }
    }
}
