/*
 * Lists SLO godowns and opens either the materials of a tapped godown or the godown preview for
 * the first vehicle held in Common. onCreate posts a JSON body with the module "SLO Godown
 * details" to the ValidateFEDetails endpoint, and GodownListResponseListener and
 * GodownListErrorListener receive this activity to handle the reply. GodownAdapter reads
 * godownRows, taking column 0 as the godown id and column 1 as its name. Rows can be drawn only
 * once godownRows has been assigned; onCreate leaves it unset.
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
import android.widget.Button;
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

import app.ui.GodownListFinishListener;
import app.ui.GodownListResponseListener;
import app.ui.GodownListErrorListener;
import app.ui.GodownListRequest;
import app.ui.DialogDismissClickListener;

import com.android.volley.DefaultRetryPolicy;

import util.AppUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GodownListActivity extends AppCompatActivity {

    /**
     * Each row needs at least two entries, since getView and the row tap read indexes 0 and 1.
     */
    public ArrayList<ArrayList<String>> godownRows;
    public GodownAdapter adapter;
    public ListView listView;
    /**
     * Only element 0 is read, by the preview button.
     */
    public ArrayList<String> vehicleList;
    public ImageView backButton;
    public ProgressDialog progressDialog;
    public Button previewButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_godown_list);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.statusbar));

        listView = (ListView)findViewById(R.id.listView);
        backButton = (ImageView)findViewById(R.id.backImg);
        previewButton = (Button)findViewById(R.id.preview_btn);

        vehicleList = new ArrayList<String>();
        // From here the field holds whatever Common.getVehicleList returns; the empty list from
        // the line above is dropped.
        vehicleList = Common.getVehicleList();

        // Back press and outside taps cannot close it; it stays up until code dismisses it, as the
        // catch block does on failure.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        backButton.setOnClickListener(new GodownListFinishListener(this));

        String url = AppUtils.buildUrl(new StringBuilder(),"ValidateFEDetails");
        JSONObject jsonRequest = AppUtils.showProgressAndCreateJson(progressDialog);

        try {
            jsonRequest.put("User_Name", Common.getUserName());
            jsonRequest.put("Version", Common.getVersion());
            jsonRequest.put("SCH_Phase", Common.getPhase());
            // The same module value appears in SLODisplayActivity's body; the request class and
            // listeners there differ.
            jsonRequest.put("Module","SLO Godown details");

            String request = jsonRequest.toString();


            Request<String> jsonObjectRequest = new GodownListRequest(url, new GodownListResponseListener(this), new GodownListErrorListener(this),request);
            // 20000 ms for the first attempt, then Volley's default retry count and backoff
            // multiplier.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestSingleton.getInstance(GodownListActivity.this).addToRequestQueue(jsonObjectRequest);

        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Typeface type = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            CustomAlert customAlert = new CustomAlert();
            Dialog alertDialog = customAlert.showAlertDialog(this, type,getResources().getString(R.string.server_exception));
            ImageView yes = (ImageView) alertDialog.findViewById(R.id.yes);
            ImageView no = (ImageView) alertDialog.findViewById(R.id.no);
            no.setVisibility(View.GONE);

            yes.setOnClickListener(new DialogDismissClickListener(alertDialog));
        }

        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {


                // The godown preview state in Common is set to "start" before the preview screen
                // is launched.
                Common.setSloGodownPreview("start");

                Intent intent = new Intent(GodownListActivity.this,SLOGodownPreviewActivity.class);
                // Needs a non-empty vehicle list: with none, get(0) throws
                // IndexOutOfBoundsException on tap.
                intent.putExtra("VehicleNo",vehicleList.get(0));
                startActivity(intent);

            }
        });

    }



    /**
     * ArrayAdapter is given resource id 0 and no items; the overrides read godownRows instead.
     */
    public final class GodownAdapter extends ArrayAdapter<ArrayList<ArrayList<String>>> {

        public LayoutInflater inflater = LayoutInflater.from(GodownListActivity.this);

        public GodownAdapter(GodownListActivity context) {
            super(context, 0);

        }

        @Override
        public final int getCount() {
            return godownRows.size();
        }

        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            // A fresh row per call; convertView is not reused, so scrolling inflates a new view
            // each time.
            view = inflater.inflate(R.layout.fto_list, null);

            // The adapter-level holder is overwritten per call; each row's own holder is the tag
            // set below.
            holder = new ViewHolder();
            holder.godownName = (TextView)view.findViewById(R.id.fto_tv);

            view.setTag(holder);

            holder.godownName.setText(godownRows.get(position).get(1));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {

                    // Passes column 0 as GodownID and column 1 as GodownName; with
                    // FLAG_ACTIVITY_CLEAR_TOP, an instance already in the back stack has the
                    // activities above it removed.
                    Intent intent = new Intent(getApplicationContext(), SLOGodownMaterialsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("GodownID", godownRows.get(position).get(0));
                    intent.putExtra("GodownName", godownRows.get(position).get(1));
                    startActivity(intent);

                }
            });
            return view;
        }

        public ViewHolder holder;

        public final class ViewHolder {

            public TextView godownName;

        }
    }
}
