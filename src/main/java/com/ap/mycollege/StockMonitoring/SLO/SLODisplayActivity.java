/*
 * Shows a read-only table of materials with dispatch quantity, available stock and processed
 * stock, and returns to SLOMainActivity when the dispatch button is pressed. onCreate posts a JSON
 * body with the module "SLO Godown details", the same value GodownListActivity sends, to the
 * ValidateFEDetails endpoint, and passes this activity to SLODisplayResponseListener and
 * SLODisplayErrorListener for the reply. DisplayAdapter draws each row from displayRows, which
 * must be assigned before the adapter is used. Rows have no click handler.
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

import app.ui.SLODisplayCloseListener;
import app.ui.SLODisplayResponseListener;
import app.ui.SLODisplayErrorListener;
import app.ui.SLODisplayPostRequest;
import app.ui.SLODisplayExceptionDismissListener;

import com.android.volley.DefaultRetryPolicy;

import util.AppUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SLODisplayActivity extends AppCompatActivity {

    /**
     * Each row is read at indexes 0, 2, 3 and 4, so it needs at least five entries; index 1 is not
     * shown.
     */
    public ArrayList<ArrayList<String>> displayRows;
    public DisplayAdapter adapter;
    public ListView listView;
    public ImageView backButton;
    public ProgressDialog progressDialog;
    public Button dispatchButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slodisplay_list);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.statusbar));

        listView = (ListView)findViewById(R.id.listView);
        backButton = (ImageView)findViewById(R.id.backImg);
        dispatchButton = (Button)findViewById(R.id.dispatch_btn);

        // Not cancelable by the user; here it is dismissed only if the body can't be built.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        backButton.setOnClickListener(new SLODisplayCloseListener(this));

        String url = AppUtils.buildUrl(new StringBuilder(),"ValidateFEDetails");
        JSONObject jsonRequest = AppUtils.showProgressAndCreateJson(progressDialog);

        try {
            jsonRequest.put("User_Name", Common.getUserName());
            jsonRequest.put("Version", Common.getVersion());
            jsonRequest.put("SCH_Phase", Common.getPhase());
            jsonRequest.put("Module","SLO Godown details");

            String request = jsonRequest.toString();


            Request<String> jsonObjectRequest = new SLODisplayPostRequest(url, new SLODisplayResponseListener(this), new SLODisplayErrorListener(this),request);
            // 20000 ms initial timeout with Volley's default retry count and backoff multiplier.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestSingleton.getInstance(SLODisplayActivity.this).addToRequestQueue(jsonObjectRequest);

        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Typeface type = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            CustomAlert customAlert = new CustomAlert();
            Dialog alertDialog = customAlert.showAlertDialog(this, type,getResources().getString(R.string.server_exception));
            ImageView yes = (ImageView) alertDialog.findViewById(R.id.yes);
            ImageView no = (ImageView) alertDialog.findViewById(R.id.no);
            no.setVisibility(View.GONE);

            yes.setOnClickListener(new SLODisplayExceptionDismissListener(alertDialog));
        }


        // The dispatch button only navigates: it sends no request and passes no extras.
        dispatchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SLOMainActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, an SLOMainActivity already in the back stack has
                // every activity above it, this one included, removed.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });

    }



    /**
     * Given resource id 0 and no items; getCount and getView read displayRows directly.
     */
    public final class DisplayAdapter extends ArrayAdapter<ArrayList<ArrayList<String>>> {

        public LayoutInflater inflater = LayoutInflater.from(SLODisplayActivity.this);

        public DisplayAdapter(SLODisplayActivity context) {
            super(context, 0);

        }

        @Override
        public final int getCount() {
            return displayRows.size();
        }

        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            // Inflates a new row every call; convertView is never reused.
            view = inflater.inflate(R.layout.slo_display_list, null);

            holder = new ViewHolder();
            holder.materialName = (TextView)view.findViewById(R.id.tv_matName);
            holder.dispatchQuantity = (TextView)view.findViewById(R.id.tv_dQuant);
            holder.availableStock = (TextView)view.findViewById(R.id.tv_sAvail);
            holder.processedStock = (TextView)view.findViewById(R.id.tv_sProc);

            view.setTag(holder);

            // Column mapping: 2 material name, 0 dispatch quantity, 3 available stock, 4 processed
            // stock; the display order differs from the column order.
            holder.materialName.setText(displayRows.get(position).get(2));
            holder.dispatchQuantity.setText(displayRows.get(position).get(0));
            holder.availableStock.setText(displayRows.get(position).get(3));
            holder.processedStock.setText(displayRows.get(position).get(4));

            // No click listener is set here, so tapping a row opens nothing.
            return view;
        }

        public ViewHolder holder;

        public final class ViewHolder {

            public TextView materialName, dispatchQuantity, availableStock, processedStock;

        }
    }
}
