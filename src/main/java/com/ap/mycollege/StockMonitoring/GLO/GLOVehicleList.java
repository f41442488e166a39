/*
 * Shows the current user's GLO vehicle supplies as a list and opens the stock-materials screen for
 * the supply that is tapped. onCreate posts a JSON body naming the module "GLO Stock details" to
 * the ValidateFEDetails endpoint through RequestSingleton's queue, and passes this activity to
 * VehiclesResponseListener and VehicleListErrorListener for the reply. VehicleListAdapter reads
 * its rows straight from the vehicleList field, so that field must be filled before the list asks
 * the adapter for its count or views. A tap on a row carries that row's vehicle number, supply
 * date and supply id on to GLOStockMaterialsActivity.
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

import androidx.appcompat.app.AppCompatActivity;
import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RequestSingleton;

import com.android.volley.Request;

import com.android.volley.toolbox.Volley;

import app.glo.handlers.VehicleFinishClickListener;
import app.glo.handlers.VehiclesResponseListener;
import app.glo.handlers.VehicleListErrorListener;
import app.glo.handlers.VehicleRequest;
import app.glo.handlers.NoticeDismissClick;

import com.android.volley.DefaultRetryPolicy;

import util.AppUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GLOVehicleList extends AppCompatActivity {

    public ArrayList<ArrayList<String>> vehicleRows;
    public VehicleListAdapter adapter;
    public ListView listView;
    /**
     * Rows behind the adapter, one inner list per vehicle supply; it starts empty, so the list
     * shows nothing until it is filled. Each row is read at indexes 0 to 4, so a shorter row
     * throws IndexOutOfBoundsException in getView.
     */
    public ArrayList<ArrayList<String>> vehicleList;
    public ImageView backButton;
    public ProgressDialog progressDialog;

    public MasterDB masterDB;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glovehicle_list);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.statusbar));

        listView = (ListView)findViewById(R.id.listView);
        backButton = (ImageView)findViewById(R.id.backImg);

        vehicleList = new ArrayList<ArrayList<String>>();

        masterDB = new MasterDB(this);

        // Back press and outside taps cannot close it, so the screen stays blocked until code
        // dismisses it; the catch block below does so on failure.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        backButton.setOnClickListener(new VehicleFinishClickListener(this));

        String url = AppUtils.buildUrl(new StringBuilder(),"ValidateFEDetails");
        // The body object comes from AppUtils, which is also handed the progress dialog; the user,
        // version, phase and module fields are then added to it.
        JSONObject jsonRequest = AppUtils.showProgressAndCreateJson(progressDialog);

        try {
            jsonRequest.put("User_Name", Common.getUserName());
            jsonRequest.put("Version", Common.getVersion());
            jsonRequest.put("SCH_Phase", Common.getPhase());
            jsonRequest.put("Module","GLO Stock details");

            String request = jsonRequest.toString();


            Request<String> jsonObjectRequest = new VehicleRequest(url, new VehiclesResponseListener(this), new VehicleListErrorListener(this),request);
            // Waits 20000 ms for the first attempt, with Volley's default retry count and backoff
            // multiplier.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The result arrives later through the two listeners passed above, so onCreate returns
            // before any rows exist.
            RequestSingleton.getInstance(GLOVehicleList.this).addToRequestQueue(jsonObjectRequest);

        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Typeface type = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            CustomAlert customAlert = new CustomAlert();
            Dialog alertDialog = customAlert.showAlertDialog(this, type,getResources().getString(R.string.server_exception));
            ImageView yes = (ImageView) alertDialog.findViewById(R.id.yes);
            ImageView no = (ImageView) alertDialog.findViewById(R.id.no);
            // The alert is used as a one-button notice: the "no" image is hidden and "yes" is
            // wired to NoticeDismissClick with this dialog.
            no.setVisibility(View.GONE);

            yes.setOnClickListener(new NoticeDismissClick(alertDialog));
        }

    }



    /**
     * ArrayAdapter is built with resource id 0 and no items because getCount and getView read
     * vehicleList directly instead of the adapter's own storage.
     */
    public final class VehicleListAdapter extends ArrayAdapter<ArrayList<ArrayList<String>>> {

        public LayoutInflater inflater = LayoutInflater.from(GLOVehicleList.this);

        public VehicleListAdapter(GLOVehicleList context) {
            super(context, 0);

        }

        @Override
        public final int getCount() {
            // The count follows vehicleList itself, so a change to that list appears once the
            // adapter is told to refresh.
            return vehicleList.size();
        }

        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call and convertView is ignored, so no recycled
            // row can keep text from an earlier position.
            View view;
            view = inflater.inflate(R.layout.vehicle_list, null);

            // holder is one field on the adapter and is replaced on each call; the holder
            // belonging to a row is the one stored with setTag.
            holder = new ViewHolder();
            holder.vehicleNumber = (TextView)view.findViewById(R.id.tv_vNum);
            holder.driverName = (TextView)view.findViewById(R.id.tv_dName);
            holder.driverNumber = (TextView)view.findViewById(R.id.tv_dNum);
            holder.supplyDate = (TextView)view.findViewById(R.id.tv_sDate);
            holder.supplyId = (TextView)view.findViewById(R.id.tv_sID);

            view.setTag(holder);

            // Column order in a row: 0 vehicle number, 1 driver number, 2 driver name, 3 supply
            // date, 4 supply id; driverName takes index 2 and driverNumber index 1.
            holder.vehicleNumber.setText(vehicleList.get(position).get(0));
            holder.driverName.setText(vehicleList.get(position).get(2));
            holder.driverNumber.setText(vehicleList.get(position).get(1));
            holder.supplyDate.setText(vehicleList.get(position).get(3));
            holder.supplyId.setText(vehicleList.get(position).get(4));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {

                    // position is final, so the listener reads the row it was built for, from
                    // vehicleList as it stands at tap time.
                    Intent intent = new Intent(getApplicationContext(), GLOStockMaterialsActivity.class);
                    // If GLOStockMaterialsActivity is already in the back stack, the activities
                    // above it are removed first.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Only columns 0, 3 and 4 are passed on; the driver fields stay on this
                    // screen.
                    intent.putExtra("VehicleNumber",vehicleList.get(position).get(0));
                    intent.putExtra("SupplyDate",vehicleList.get(position).get(3));
                    intent.putExtra("SupplyId",vehicleList.get(position).get(4));
                    startActivity(intent);

                }
            });
            return view;
        }

        public ViewHolder holder;

        public final class ViewHolder {

            public TextView vehicleNumber,driverName,driverNumber,supplyDate,supplyId;

        }
    }
}
