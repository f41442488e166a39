/*
 * Lists SLO districts and lets the user drill down to a district's mandals or open the schools
 * preview for the first vehicle held in Common. onCreate sends a JSON body with the module "SLO
 * District details" to the ValidateFEDetails endpoint and passes this activity to
 * DistrictListResponseListener and DistrictListErrorListener for the reply. DistrictAdapter reads
 * districtRows, whose column 0 is the district id and column 1 the name shown. A tapped row hands
 * its id to MandalListActivity, which reads it back under the same "DistrictID" key.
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

import app.ui.DistrictListCloseListener;
import app.ui.DistrictListResponseListener;
import app.ui.DistrictListErrorListener;
import app.ui.JsonPostRequest;
import app.ui.DistrictListExceptionDismissListener;

import com.android.volley.DefaultRetryPolicy;

import util.AppUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DistrictListActivity extends AppCompatActivity {

    /**
     * Must be assigned before the adapter is used: getCount calls size() on it, and each row needs
     * at least two entries.
     */
    public ArrayList<ArrayList<String>> districtRows;
    public DistrictAdapter adapter;
    public ListView listView;
    /**
     * Vehicle numbers from Common; only the first is read, by the preview button.
     */
    public ArrayList<String> vehicleList;
    public ImageView backButton;
    public ProgressDialog progressDialog;
    public Button previewButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_district_list);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.statusbar));

        listView = (ListView)findViewById(R.id.listView);
        backButton = (ImageView)findViewById(R.id.backImg);
        previewButton = (Button)findViewById(R.id.preview_btn);

        vehicleList = new ArrayList<String>();
        // Replaces the empty list made just above; from here the field holds whatever
        // Common.getVehicleList returns.
        vehicleList = Common.getVehicleList();

        // Blocks back press and outside taps so the user waits for the district reply; the catch
        // block dismisses it if the request can't be built.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        backButton.setOnClickListener(new DistrictListCloseListener(this));

        String url = AppUtils.buildUrl(new StringBuilder(),"ValidateFEDetails");
        JSONObject jsonRequest = AppUtils.showProgressAndCreateJson(progressDialog);

        try {
            jsonRequest.put("User_Name", Common.getUserName());
            jsonRequest.put("Version", Common.getVersion());
            jsonRequest.put("SCH_Phase", Common.getPhase());
            // The module value is what sets this body apart from those of the godown, mandal and
            // vehicle screens, which post to the same endpoint.
            jsonRequest.put("Module","SLO District details");

            String request = jsonRequest.toString();


            Request<String> jsonObjectRequest = new JsonPostRequest(url, new DistrictListResponseListener(this), new DistrictListErrorListener(this),request);
            // 20000 ms initial timeout with Volley's default retry count and backoff multiplier.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestSingleton.getInstance(DistrictListActivity.this).addToRequestQueue(jsonObjectRequest);

        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Typeface type = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            CustomAlert customAlert = new CustomAlert();
            Dialog alertDialog = customAlert.showAlertDialog(this, type,getResources().getString(R.string.server_exception));
            ImageView yes = (ImageView) alertDialog.findViewById(R.id.yes);
            ImageView no = (ImageView) alertDialog.findViewById(R.id.no);
            no.setVisibility(View.GONE);

            yes.setOnClickListener(new DistrictListExceptionDismissListener(alertDialog));
        }

        // Attached after the request is queued, so the button works while the district reply is
        // still pending.
        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {

                // Common's school-preview state is set to "start" before the preview activity is
                // launched.
                Common.setSloSchoolPreview("start");

                Intent intent = new Intent(DistrictListActivity.this,SLOSchoolsPreviewActivity.class);
                // Reads the first vehicle only; if Common's list is empty, get(0) throws
                // IndexOutOfBoundsException on tap.
                intent.putExtra("VehicleNo",vehicleList.get(0));
                startActivity(intent);

            }
        });

    }



    public final class DistrictAdapter extends ArrayAdapter<ArrayList<ArrayList<String>>> {

        public LayoutInflater inflater = LayoutInflater.from(DistrictListActivity.this);

        public DistrictAdapter(DistrictListActivity context) {
            super(context, 0);

        }

        @Override
        public final int getCount() {
            return districtRows.size();
        }

        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            // Inflates a new row on every call and ignores convertView, so each row gets fresh
            // views.
            view = inflater.inflate(R.layout.fto_list, null);

            holder = new ViewHolder();
            holder.districtName = (TextView)view.findViewById(R.id.fto_tv);

            view.setTag(holder);

            // Column 1 is the displayed district name.
            holder.districtName.setText(districtRows.get(position).get(1));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {

                    Intent intent = new Intent(getApplicationContext(), MandalListActivity.class);
                    // If MandalListActivity is already in the back stack, the activities above it
                    // are removed first.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Column 0 is the district id; MandalListActivity puts it in its own request
                    // body and passes it on again.
                    intent.putExtra("DistrictID", districtRows.get(position).get(0));
                    startActivity(intent);

                }
            });
            return view;
        }

        public ViewHolder holder;

        public final class ViewHolder {

            public TextView districtName;

        }
    }
}
