/*
 * Shows the godown rows stored locally for one vehicle, lets the user edit each row's quantity,
 * saves a row back to MasterDB, and submits all filled rows with the vehicle details to the
 * server. onCreate loads godownList from MasterDB and the stock and vehicle lists from Common.
 * PreviewAdapter draws godownList, and its text watchers write each edit straight into row index
 * 0. Because of that, the per-row update check and the submit handler both read the live edited
 * quantities. An update first checks that the summed quantity per material stays within available
 * stock before it writes the tapped row. Submission builds one JSON body and hands a Volley
 * request to RequestSingleton's queue; the listener objects passed to the request deal with the
 * reply.
 */
package com.ap.mycollege.StockMonitoring.SLO;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RequestSingleton;

import util.AppUtils;

import com.android.volley.DefaultRetryPolicy;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;

import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import app.ui.GodownPreviewBackListener;
import app.ui.GodownPreviewErrorListener;
import app.ui.GodownPreviewFinishListener;
import app.ui.GodownPreviewNextListener;
import app.ui.GodownPreviewResponseListener;
import app.ui.GodownPreviewPostRequest;
import app.ui.DismissDialogListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SLOGodownPreviewActivity extends AppCompatActivity {

    public ProgressDialog progressDialog;
    public MasterDB masterDB;
    public ListView listView;
    public ImageView backImage;
    public Button closeButton, submitButton;
    public PreviewAdapter adapter;
    /**
     * Rows for the vehicle: index 0 is the entered quantity, 1 the material ID, 2 the godown ID, 3
     * the submission status, 6 the material name and 7 the godown name. The adapter, the text
     * watchers, the update check and submit all share this list.
     */
    public ArrayList<ArrayList<String>> godownList;
    public String replyStatus;
    /**
     * Stock rows whose index 1 holds a material ID (matched against godownList index 1) and whose
     * index 3 holds the available quantity as a number string.
     */
    public ArrayList<ArrayList<String>> stockList;
    public ArrayList<String> vehicleList;

    /**
     * Shows a one-button alert: the "yes" image is hidden and the "no" image closes the dialog
     * through DismissListener.
     */
    public final void AlertUser(String msg) {
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        Dialog dialog = new CustomAlert().showAlertDialog(this, myTypeface, msg);
        ImageView toggleButton = dialog.findViewById(R.id.yes);
        ImageView dismiss = dialog.findViewById(R.id.no);
        toggleButton.setVisibility(View.GONE);
        dismiss.setOnClickListener(new DismissListener(dialog));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slopreview);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.statusbar));
        listView=findViewById(R.id.listView);
        backImage=findViewById(R.id.backImg);
        godownList=new ArrayList<>();
        masterDB = new MasterDB(SLOGodownPreviewActivity.this);
        closeButton=findViewById(R.id.close_btn);
        submitButton=findViewById(R.id.submit_btn);
        vehicleList=new ArrayList<>();
        // Four values in the order SLOMainActivity stores them: vehicle number, driver name,
        // driver phone and estimated time. Submit reads them by index 0 to 3.
        vehicleList = Common.getVehicleList();
        progressDialog = new ProgressDialog(SLOGodownPreviewActivity.this);
        progressDialog.setMessage("Please wait....");
        // The progress dialog cannot be closed by the back key or an outside touch; only code
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        stockList=new ArrayList<>();
        stockList = Common.getSloStockAvailablity();
        backImage.setOnClickListener(new GodownPreviewNextListener(SLOGodownPreviewActivity.this));
        closeButton.setOnClickListener(new GodownPreviewBackListener(SLOGodownPreviewActivity.this));
        // Rows come from MasterDB for the vehicle number passed in the "VehicleNo" extra. The same
        // extra keys the per-row update later.
        godownList = masterDB.getSLOGodown(getIntent().getStringExtra("VehicleNo"));
        adapter = new PreviewAdapter(SLOGodownPreviewActivity.this);
        // The list gets its adapter only when there is at least one row. Otherwise an alert says
        // there is no data, and its dismiss button gets GodownPreviewFinishListener instead of a
        // plain dismiss.
        if (godownList.size() > 0){
            listView.setAdapter(adapter);
        }else {
            Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            Dialog dialog = new CustomAlert().showAlertDialog(SLOGodownPreviewActivity.this, myTypeface, "No data available");
            ImageView toggleButton = dialog.findViewById(R.id.yes);
            ImageView dismiss = dialog.findViewById(R.id.no);
            toggleButton.setVisibility(View.GONE);
            dismiss.setOnClickListener(new GodownPreviewFinishListener(SLOGodownPreviewActivity.this));
        }
        // Submit sends the quantities held in godownList at tap time, including edits that were
        // never saved with a row's update button.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.setMessage("Please wait...");
                String disUrl = AppUtils.baseUrl(progressDialog);
                String url = AppUtils.appendPath(disUrl, "ValidateFEDetails");
                JSONObject input = new JSONObject();
                try {
                    // request parameters
                    input.put("User_Name", Common.getUserName());
                    input.put("Version", Common.getVersion());
                    input.put("SCH_Phase", Common.getPhase());
                    input.put("Module", "SLO Godown Submission");

                    JSONArray vehDetails = new JSONArray();
                    JSONObject vehDetObj = new JSONObject();
                    vehDetObj.put("Vehiclenumber",vehicleList.get(0));
                    vehDetObj.put("DriverName",vehicleList.get(1));
                    vehDetObj.put("DriverMobileNumber",vehicleList.get(2));
                    vehDetObj.put("TransitTime",vehicleList.get(3));
                    vehDetails.put(vehDetObj);
                    input.put("SLO_Vehicle_Details",vehDetails);
                    JSONArray submissionArray = new JSONArray();
                    for (int i = 0; i < godownList.size(); i++) {
                        // Rows with a blank quantity or exactly "0" are left out. For example,
                        // quantities "", "0" and "5" produce one submission object.
                        if (godownList.get(i).get(0).length() > 0 && !godownList.get(i).get(0).equals("0")){
                            JSONObject submissionObj = new JSONObject();
                            submissionObj.put("Quantity", godownList.get(i).get(0));
                            submissionObj.put("MaterialID", godownList.get(i).get(1));
                            submissionObj.put("GodownID", godownList.get(i).get(2));
                            submissionObj.put("SubmissionStatus", godownList.get(i).get(3));
                            submissionArray.put(submissionObj);
                        }
                    }
                    input.put("SLO_Submission_Details",submissionArray);
                    // JSONObject.toString escapes "/" as "\/", so the first replace turns "a\/b"
                    // back into "a/b". The second replace deletes every two-character sequence
                    // backslash-n, which drops escaped newlines from string values.
                    String data = input.toString().replace("\\/", "/").replace("\\n", "");

                    Request<String> req = new GodownPreviewPostRequest(url,
                                    new GodownPreviewResponseListener(SLOGodownPreviewActivity.this),
                                    new GodownPreviewErrorListener(SLOGodownPreviewActivity.this),
                                    data);
                    // Each attempt waits up to 20000 ms, with Volley's default retry count and
                    // backoff multiplier.
                    req.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    RequestSingleton.getInstance(SLOGodownPreviewActivity.this).addToRequestQueue(req);

                } catch (JSONException e) {
                    // A JSONException while building the body closes the progress dialog and shows
                    // an alert; no request is queued.
                    progressDialog.dismiss();
                    Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    Dialog dialog = new CustomAlert().showAlertDialog(SLOGodownPreviewActivity.this, myTypeface, "Something went wrong while establishing connection with serverd");
                    ImageView toggleButton = dialog.findViewById(R.id.yes);
                    ImageView dismiss = dialog.findViewById(R.id.no);
                    toggleButton.setVisibility(View.GONE);
                    dismiss.setOnClickListener(new DismissDialogListener(dialog));
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Adapter whose items come straight from godownList: super is called with no backing list,
     * getCount returns godownList.size(), and getView indexes godownList by position.
     */
    public final class PreviewAdapter extends ArrayAdapter<ArrayList<ArrayList<String>>> {

        public LayoutInflater inflater;
        public ViewHolder holder;

        public PreviewAdapter(Context context) {
            super(context, 0);
            inflater = LayoutInflater.from(SLOGodownPreviewActivity.this);
        }

        @Override
        public final int getCount() {
            return godownList.size();
        }

        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call, so each row gets its own EditText and a
            // single TextWatcher. The holder is a new instance each time and is stored on the view
            // as its tag.
            convertView = inflater.inflate(R.layout.slo_godown_preview_list, null);
            holder = new ViewHolder();
            holder.materialName = convertView.findViewById(R.id.tv_mName);
            holder.godownName = convertView.findViewById(R.id.tv_gName);
            holder.quantity = convertView.findViewById(R.id.et_disQuan);
            holder.update = convertView.findViewById(R.id.update_btn);
            convertView.setTag(holder);
            holder.materialName.setText(godownList.get(position).get(6));
            holder.godownName.setText(godownList.get(position).get(7));
            // The initial text is set before the watcher is attached, so filling the field does
            // not write back into godownList.
            holder.quantity.setText(godownList.get(position).get(0));

            holder.quantity.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void onTextChanged(final CharSequence s, int start,
                                          int before, int count) {
                    // Each keystroke replaces index 0 of this row with the field's full text. That
                    // keeps godownList the single source for the update check and for submit.
                    godownList.get(position).set(0, s.toString());
                }
            });

            holder.update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the total quantity entered per material must not exceed its available stock
                    boolean isMaterialOk=true;
                    // For each stock material, quantities are summed over all godown rows with the
                    // same material ID, skipping blank ones. The sum is compared with index 3
                    // after every row. For example, with stock 10 and rows 4 and 7 for that
                    // material, the total reaches 11 at the second row, so the alert shows and
                    // both loops stop.
                    for (int j = 0; j < stockList.size(); j++){
                        Double enteredQty = 0.0;
                        for (int k = 0; k < godownList.size(); k++) {
                            if(stockList.get(j).get(1).equalsIgnoreCase(godownList.get(k).get(1)) && godownList.get(k).get(0).trim().length() > 0){
                                enteredQty += Double.parseDouble(godownList.get(k).get(0).trim());
                            }
                            // The comparison runs for every row, even ones for other materials,
                            // but the running total only grows on matching rows.
                            if (enteredQty > Double.parseDouble(stockList.get(j).get(3))) {
                                AlertUser("Quantity should not be more than available stock");
                                isMaterialOk = false;
                                break;
                            }
                        }
                        if (!isMaterialOk) {
                            break;
                        }
                    }
                    // Only the tapped row is written, and only when all materials passed and its
                    // quantity is not blank.
                    if (isMaterialOk){
                        if (godownList.get(position).get(0).trim().length() > 0) {
                            // MasterDB is updated using the vehicle number extra, the godown ID
                            // (index 2), the material ID (index 1) and the quantity (index 0).
                            String status = masterDB.updateSLOGodown(getIntent().getStringExtra("VehicleNo"), godownList.get(position).get(2), godownList.get(position).get(1), godownList.get(position).get(0));
                            // Only a "Success" status, in any letter case, shows a confirmation;
                            // any other status shows nothing.
                            if (status.equalsIgnoreCase("Success")) {
                                Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                                Dialog dialog = new CustomAlert().showAlertDialog(SLOGodownPreviewActivity.this, myTypeface, "Updated Successfully");
                                ImageView toggleButton = dialog.findViewById(R.id.yes);
                                ImageView dismiss = dialog.findViewById(R.id.no);
                                // This confirmation is the reverse of AlertUser: the "no" image is
                                // hidden and the "yes" image closes the dialog.
                                dismiss.setVisibility(View.GONE);
                                toggleButton.setOnClickListener(new UpdateDismissListener(dialog));
                            }
                        }
                    }
                }
            });
            return convertView;
        }

        public final class ViewHolder {
            public TextView materialName;
            public TextView godownName;
            public Button update;
            public EditText quantity;
        }
    }

}
