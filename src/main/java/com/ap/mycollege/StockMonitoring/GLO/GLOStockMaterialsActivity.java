/*
 * Lists the materials supplied on one vehicle and supply ID from the local MasterDB, lets the user
 * tick each one as received, and submits the received flags to the server. onCreate reads the
 * "VehicleNumber" and "SupplyId" intent extras and loads materialRows. MaterialAdapter shows one
 * row per entry and stores each checkbox change as "Y" or "N" at index 8 of that row. The submit
 * click reads those same flags, refuses to send while any row is "N", and otherwise posts one
 * entry per material to ValidateFEDetails, with the StockMaterials handler classes receiving the
 * reply.
 */
package com.ap.mycollege.StockMonitoring.GLO;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RequestSingleton;

import util.AppUtils;
import com.android.volley.Request;
import com.android.volley.toolbox.Volley;

import app.glo.handlers.DismissOkListener;
import app.glo.handlers.FinishStockMaterialsListener;
import app.glo.handlers.StockFinishClickListener;
import app.glo.handlers.StockMaterialsErrorListener;
import app.glo.handlers.StockMaterialsPostRequest;
import app.glo.handlers.StockMaterialsResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.DefaultRetryPolicy;

public class GLOStockMaterialsActivity extends AppCompatActivity {
    public ListView listView;
    public ImageView backImage;
    public MaterialAdapter adapter;
    /**
     * One list of strings per material. Index 0 is the quantity, 3 the material ID, 4 the material
     * name, 5 the supply date, 6 the supply ID, 7 the vehicle number, and 8 the received flag that
     * the checkbox edits.
     */
    public ArrayList<ArrayList<String>> materialRows;
    public ProgressDialog progressDialog;
    public String vehicleNumber, replyStatus,supplyId;
    public Button submitButton;

    /**
     * Shows a message with only the no image visible, and that image closes the dialog.
     */
    public final void AlertUser(String message) {
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        Dialog dialog = new CustomAlert().showAlertDialog(GLOStockMaterialsActivity.this, face, message);
        ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
        ImageView no = (ImageView) dialog.findViewById(R.id.no);
        yes.setVisibility(View.GONE);
        no.setOnClickListener(v -> dialog.dismiss());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flomaterials);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.statusbar));
        listView = findViewById(R.id.listview_cat);
        backImage = findViewById(R.id.backImg);
        submitButton = findViewById(R.id.submit_btn);
        vehicleNumber = getIntent().getStringExtra("VehicleNumber");
        getIntent().getStringExtra("SupplyDate");
        supplyId = getIntent().getStringExtra("SupplyId");
        MasterDB db = new MasterDB(this);
        // Rows are selected by the vehicle number and supply ID taken from the intent extras.
        materialRows = db.getGLOMaterials(vehicleNumber, supplyId);
        adapter = new MaterialAdapter(this);
        // With no rows the list gets no adapter, and the alert's button runs
        // StockFinishClickListener with this activity.
        if (materialRows.size() > 0) {
            listView.setAdapter(adapter);
        } else {
            Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            Dialog dialog = new CustomAlert().showAlertDialog(GLOStockMaterialsActivity.this, face, "No data available");
            ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
            ImageView no = (ImageView) dialog.findViewById(R.id.no);
            yes.setVisibility(View.GONE);
            no.setOnClickListener(new StockFinishClickListener(GLOStockMaterialsActivity.this));
        }
        /* Progress Dialog */
        progressDialog = new ProgressDialog(GLOStockMaterialsActivity.this);
        // Back presses and outside touches cannot cancel this dialog, so it stays up until code
        // dismisses it, as the JSON error path does.
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        backImage.setOnClickListener(new FinishStockMaterialsListener(GLOStockMaterialsActivity.this));

        // Validation runs before any network work. The first row whose flag is "N" raises an alert
        // naming that material and stops the loop, so the user fixes rows one at a time.
        submitButton.setOnClickListener((View v) -> {
            boolean flag = true;
            /* validation */
            for (int k = 0; k < materialRows.size(); k++) {
                // Only the exact value "N" blocks the submit; "Y" or any other string passes, and
                // that string is sent unchanged as the Status.
                if (materialRows.get(k).get(8).trim().length() < 0 || materialRows.get(k).get(8).equals("N")) {
                    AlertUser("Select "+materialRows.get(k).get(4)+" quantity received status before proceeding");
                    flag = false;
                    break;
                }
            }
            if (flag) {
                progressDialog.setMessage("Please wait...");
                String url=AppUtils.buildUrl(AppUtils.showProgressAndCreateBuilder(progressDialog),"ValidateFEDetails");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("User_Name", Common.getUserName());
                    jsonObject.put("Version", Common.getVersion());
                    jsonObject.put("SCH_Phase", Common.getPhase());
                    jsonObject.put("Module", "GLO Godown Stock Submission");
                    JSONArray gloFieldEngineer = new JSONArray();

                    // Every row is sent with its material ID, status and supply ID; for example,
                    // two rows give a two-entry GLO_Godown_Details array.
                    for(int i=0;i<materialRows.size();i++) {
                        JSONObject glo = new JSONObject();
                        glo.put("MaterialID", materialRows.get(i).get(3));
                        glo.put("Status", materialRows.get(i).get(8));
                        glo.put("SupplyID", materialRows.get(i).get(6));
                        gloFieldEngineer.put(glo);
                    }
                    jsonObject.put("GLO_Godown_Details", gloFieldEngineer);
                    // The JSON text is sent exactly as org.json produces it, escaped slashes
                    // included.
                    String jsonRequest = jsonObject.toString();
                    Request<String> request = new StockMaterialsPostRequest(url,new StockMaterialsResponseListener(GLOStockMaterialsActivity.this),new StockMaterialsErrorListener(GLOStockMaterialsActivity.this),jsonRequest);
                    // 20 second timeout per attempt, with Volley's default retry count and backoff
                    // multiplier.
                    request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    RequestSingleton.getInstance(this).addToRequestQueue(request);

                } catch (JSONException e) {
                    // A JSON build failure hides the progress dialog and shows an alert closed by
                    // DismissOkListener, and nothing is queued.
                    progressDialog.dismiss();
                    Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    Dialog dialog = new CustomAlert().showAlertDialog(GLOStockMaterialsActivity.this, face, "Something went wrong while establishing connection with serverd");
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new DismissOkListener(dialog));
                    e.printStackTrace();
                }


            }
        });
    }

    public static final int NO_OP_FLAG = 0;

    /**
     * Renders materialRows. getCount uses that shared list, so the ArrayAdapter's own storage is
     * never filled.
     */
    public final class MaterialAdapter
            extends ArrayAdapter<ArrayList<ArrayList<String>>> {
        public LayoutInflater inflater;
        public MaterialRowHolder holder;

        @Override
        public final int getCount() {
            return materialRows.size();
        }

        public MaterialAdapter(final Context context) {
            super(context, 0);
            inflater = LayoutInflater.from(GLOStockMaterialsActivity.this);
        }

        @Override
        public final View getView(final int position, View view, ViewGroup parent) {
            // Each call inflates a new row rather than reusing the recycled view, so each checkbox
            // gets exactly one listener.
            view = inflater.inflate(R.layout.glo_stockregister_list, null);
            holder = new MaterialRowHolder();
            holder.materialName = (TextView) view.findViewById(R.id.tv_mName);
            holder.quantity = (TextView) view.findViewById(R.id.tv_dQuant);
            holder.vehicleNo = (TextView) view.findViewById(R.id.tv_vNum);
            holder.supplyDate = (TextView) view.findViewById(R.id.tv_sDate);
            holder.receivedCheck = (CheckBox)view.findViewById(R.id.et_qCB);
            view.setTag(holder);
            holder.materialName.setText(materialRows.get(position).get(4));
            holder.quantity.setText(materialRows.get(position).get(0));
            holder.vehicleNo.setText(materialRows.get(position).get(7));
            holder.supplyDate.setText(materialRows.get(position).get(5));
            // The checkbox is set from the flag before its listener is attached, so drawing a row
            // never rewrites the flag. Any value other than "Y", ignoring case, shows as
            // unchecked.
            if (materialRows.get(position).get(8).equalsIgnoreCase("Y")) {
                holder.receivedCheck.setChecked(true);
            }
            else {
                holder.receivedCheck.setChecked(false);
            }
            holder.receivedCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    // Ticking stores "Y" and unticking stores "N" in the shared row. The submit
                    // check and payload read that value, and it survives the row being redrawn.
                    if (checked) {
                        materialRows.get(position).set(8, "Y");
                    }
                    else {
                        materialRows.get(position).set(8, "N");
                    }
                }
            });
            return view;
        }

        /**
         * Views of one row, filled fresh for each row that getView inflates.
         */
        public final class MaterialRowHolder {
            public TextView materialName, quantity, vehicleNo, supplyDate;
            public CheckBox receivedCheck;
        }
    }
}
