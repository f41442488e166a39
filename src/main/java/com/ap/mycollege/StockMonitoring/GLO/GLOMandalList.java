/*
 * Lists the mandals of one district. The DistrictID extra that GLODistrictList put on the starting
 * intent is added to a body with Module "GLO Mandal details" and posted to the shared
 * ValidateFEDetails URL; MandalResponseListener and MandalErrorListener both receive this
 * activity. MandalAdapter draws one row per entry of mandalRows. Tapping a row opens
 * GLOSchoolsList with the forwarded DistrictID and that row's ID as MandalID.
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

import util.AppUtils;

import com.android.volley.DefaultRetryPolicy;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;

import com.android.volley.toolbox.Volley;

import app.glo.handlers.FinishMandalListListener;
import app.glo.handlers.MandalErrorListener;
import app.glo.handlers.MandalRequest;
import app.glo.handlers.MandalResponseListener;
import app.glo.handlers.WarningDismissClick;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GLOMandalList extends AppCompatActivity {

    public ListView mandalListView;
    public ImageView backImage;
    public ProgressDialog progressDialog;
    public MandalAdapter mandalAdapter;
    /**
     * Index 0 is sent on as the MandalID extra and index 1 is the displayed name, so each row
     * needs at least two entries.
     */
    public ArrayList<ArrayList<String>> mandalRows;

    /**
     * The ArrayAdapter's own store stays empty; mandalRows alone sets the row count and the text
     * shown.
     */
    public final class MandalAdapter extends ArrayAdapter<ArrayList<ArrayList<String>>> {
        public LayoutInflater inflater = LayoutInflater.from(GLOMandalList.this);
        public MandalRowHolder holder;

        public MandalAdapter(GLOMandalList list) {
            super(list, 0);
        }

        @Override
        public final int getCount() {
            return mandalRows.size();
        }

        @Override
        public final View getView(final int position, View view, ViewGroup parent) {
            // A new row is inflated per call, and the click listener set below captures this row's
            // position.
            view = inflater.inflate(R.layout.fto_list, null);
            holder = new MandalRowHolder();
            holder.mandalName = (TextView) view.findViewById(R.id.fto_tv);

            view.setTag(holder);

            holder.mandalName.setText(mandalRows.get(position).get(1));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent mandalIntent = new Intent(getApplicationContext(), GLOSchoolsList.class);
                    // If a GLOSchoolsList is already in the task, every activity above it is
                    // closed before it is shown again.
                    mandalIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // getIntent resolves to GLOMandalList's own starting intent, so the district
                    // chosen on the previous screen is passed on unchanged next to the tapped
                    // mandal's ID.
                    Intent intent = getIntent();
                    mandalIntent.putExtra("DistrictID", intent.getStringExtra("DistrictID"));
                    mandalIntent.putExtra("MandalID", mandalRows.get(position).get(0));
                    startActivity(mandalIntent);
                }
            });

            return view;
        }

        public final class MandalRowHolder {
            public TextView mandalName;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mandal_list);
        Window window = this.getWindow();
        int flag = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
        window.addFlags(flag);
        window.setStatusBarColor(this.getResources().getColor(R.color.statusbar));
        mandalListView = (ListView) findViewById(R.id.listView);
        backImage = (ImageView) findViewById(R.id.backImg);

        // Built before the JSON call below, which receives it, and it must be dismissed in code
        // because it cannot be cancelled by the user.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        backImage.setOnClickListener(new FinishMandalListListener(this));
        String url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");

        JSONObject json = AppUtils.showProgressAndCreateJson(progressDialog);
        try {

            json.put("User_Name", Common.getUserName());
            json.put("Version", Common.getVersion());
            json.put("SCH_Phase", Common.getPhase());
            json.put("Module", "GLO Mandal details");
            Intent intent = getIntent();
            // If the extra is absent, getStringExtra returns null, and org.json's put with a null
            // value leaves DistrictID out of the body instead of throwing.
            json.put("DistrictID", intent.getStringExtra("DistrictID"));

            String data = json.toString();

            Request<String> jsonObjectRequest = new MandalRequest(url, new MandalResponseListener(this), new MandalErrorListener(this), data);
            // The first attempt times out after 20000 ms. With one default retry and multiplier 1,
            // the retry waits 40000 ms before MandalErrorListener is called.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            RequestSingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);

        } catch(JSONException e) {
            e.printStackTrace();
            // Runs only when building the body throws. The non-cancelable spinner is closed so the
            // alert below can be used.
            progressDialog.dismiss();
            Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            CustomAlert customAlert = new CustomAlert();
            Dialog dialog = customAlert.showAlertDialog(GLOMandalList.this, face, getResources().getString(R.string.server_exception));
            ImageView dialogButtonYes = (ImageView) dialog.findViewById(R.id.yes);
            ImageView dialogButtonNo = (ImageView) dialog.findViewById(R.id.no);
            // The no image is hidden, and yes closes the alert through WarningDismissClick.
            dialogButtonNo.setVisibility(View.GONE);

            dialogButtonYes.setOnClickListener(new WarningDismissClick(dialog));
        }
    }
}
