/*
 * Shows the schools loaded from the local MasterDB for one vehicle, lets the user edit each row's
 * dispatched quantity, saves single rows back to the database, and submits the rows with a
 * quantity to the server. onCreate reads the vehicle number from the "VehicleNo" intent extra,
 * loads schoolRows, takes the vehicle and stock lists from Common, and wires up the buttons.
 * PreviewAdapter draws schoolRows and writes every edit straight into index 0 of its row. Because
 * of that, the per-row update and the bulk submit both read the latest typed quantities from that
 * shared list. Network replies go to the SchoolsPreview handler classes, which receive this
 * activity.
 */
package com.ap.mycollege.StockMonitoring.GLO;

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

import androidx.appcompat.app.AppCompatActivity;
import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RequestSingleton;

import util.AppUtils;
import com.android.volley.Request;
import com.android.volley.toolbox.Volley;

import app.glo.handlers.FinishSchoolPreviewListener;
import app.glo.handlers.PopupDismissClick;
import app.glo.handlers.SchoolsPreviewCloseClick;
import app.glo.handlers.SchoolsPreviewErrorListener;
import app.glo.handlers.SchoolsPreviewFinishClick;
import app.glo.handlers.SchoolsPreviewRequest;
import app.glo.handlers.SchoolsPreviewResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.DefaultRetryPolicy;

public class GLOSchoolsPreviewActivity extends AppCompatActivity {
    public ListView listView;
    public ImageView backImage;
    /**
     * One list of strings per school row. Index 0 is the editable quantity, 1 the material ID, 2
     * the school ID, 3 the indent ID and 4 the submission status, while 7 to 10 hold the material
     * name, school name, issued quantity and remaining quantity shown in the list.
     */
    public ArrayList<ArrayList<String>> schoolRows;
    /**
     * Available stock per material; the update check matches index 1 against a school row's
     * material ID and compares the summed quantities with the number at index 3.
     */
    public ArrayList<ArrayList<String>> stockRows;
    public MasterDB db;
    public PreviewAdapter adapter;
    public Button submitButton, closeButton;
    public String replyStatus;
    //request
    public ProgressDialog progressDialog;
    /**
     * Vehicle number, driver name, driver mobile number and transit time at indices 0 to 3, sent
     * as the single GLO_Vehicle_Details entry on submit.
     */
    public ArrayList<String> vehicleDetails;

    /**
     * Shows a one-button message dialog: the yes image is hidden and the no image closes the
     * dialog.
     */
    public final void AlertUser(String message) {
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        Dialog dialog = new CustomAlert()
                .showAlertDialog(GLOSchoolsPreviewActivity.this, face, message);
        ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
        ImageView no = (ImageView) dialog.findViewById(R.id.no);
        yes.setVisibility(View.GONE);
        no.setOnClickListener(v -> dialog.dismiss());
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slopreview);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.statusbar));
        listView = findViewById(R.id.listView);
        backImage = findViewById(R.id.backImg);
        schoolRows = new ArrayList<>();
        db = new MasterDB(this);
        closeButton = findViewById(R.id.close_btn);
        submitButton = findViewById(R.id.submit_btn);
        vehicleDetails = new ArrayList<>();
        vehicleDetails = Common.getGloVehicleList();
        /*
         * Handling Request
         * */
        progressDialog = new ProgressDialog(GLOSchoolsPreviewActivity.this);
        // Back presses and outside touches cannot cancel this dialog, so it stays up until code
        // dismisses it, as the JSON error path below does.
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        //stock
        stockRows = new ArrayList<>();
        stockRows = Common.getGloStockAvailablity();

        backImage.setOnClickListener(new FinishSchoolPreviewListener(GLOSchoolsPreviewActivity.this));
        closeButton.setOnClickListener(new SchoolsPreviewFinishClick(GLOSchoolsPreviewActivity.this));
        // Rows are loaded per vehicle, so the caller must put the vehicle number under the
        // "VehicleNo" extra; the same extra also keys the per-row database update.
        schoolRows = db.getGLOSchool(getIntent().getStringExtra("VehicleNo"));
        adapter = new PreviewAdapter(this);
        // With no rows the list gets no adapter, and a "No data available" alert appears whose
        // button runs SchoolsPreviewCloseClick with this activity.
        if (schoolRows.size() > 0) {
            listView.setAdapter(adapter);
        } else {
            Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            Dialog dialog = new CustomAlert()
                    .showAlertDialog(GLOSchoolsPreviewActivity.this, face, "No data available");
            ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
            ImageView no = (ImageView) dialog.findViewById(R.id.no);
            yes.setVisibility(View.GONE);
            no.setOnClickListener(new SchoolsPreviewCloseClick(GLOSchoolsPreviewActivity.this));
        }
        // Submit builds one JSON body holding the user name, version, phase, module name, vehicle
        // details and qualifying school rows, and posts it to the ValidateFEDetails endpoint.
        submitButton.setOnClickListener((View v) -> {
            progressDialog.setMessage("Please wait...");
            String url= AppUtils.buildUrl(AppUtils.showProgressAndCreateBuilder(progressDialog),"ValidateFEDetails");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("User_Name", Common.getUserName());
                jsonObject.put("Version", Common.getVersion());
                jsonObject.put("SCH_Phase", Common.getPhase());
                jsonObject.put("Module", "GLO School Submission");
                JSONArray gloFieldEngineer = new JSONArray();
                JSONObject vehicle = new JSONObject();
                // Needs at least four entries in vehicleDetails, read in the fixed order number,
                // driver, mobile, transit time.
                vehicle.put("Vehiclenumber", vehicleDetails.get(0));
                vehicle.put("DriverName", vehicleDetails.get(1));
                vehicle.put("DriverMobileNumber", vehicleDetails.get(2));
                vehicle.put("TransitTime", vehicleDetails.get(3));
                gloFieldEngineer.put(vehicle);
                jsonObject.put("GLO_Vehicle_Details", gloFieldEngineer);
                JSONArray submissionDetails = new JSONArray();
                for (int i = 0; i < schoolRows.size(); i++) {
                    // Only rows whose typed quantity is non-empty and not exactly the text "0" are
                    // sent: "" and "0" are skipped, while "5" or "00" are included.
                    if (schoolRows.get(i).get(0).length() > 0 && !schoolRows.get(i).get(0).equals("0")) {
                        JSONObject gloSubmission = new JSONObject();
                        gloSubmission.put("Quantity", schoolRows.get(i).get(0));
                        gloSubmission.put("MaterialID", schoolRows.get(i).get(1));
                        gloSubmission.put("SchoolID", schoolRows.get(i).get(2));
                        gloSubmission.put("IndentID", schoolRows.get(i).get(3));
                        gloSubmission.put("GodownID", "");
                        gloSubmission.put("SubmissionStatus", schoolRows.get(i).get(4));
                        submissionDetails.put(gloSubmission);
                    }
                }
                jsonObject.put("GLO_Submission_Details", submissionDetails);
                // Android's org.json writes forward slashes as \/; this turns them back into / and
                // also removes escaped newline sequences from string values before sending.
                String jsonRequest = jsonObject.toString().replace("\\/", "/").replace("\\n", "");
                Request<String> request = new SchoolsPreviewRequest(url,new SchoolsPreviewResponseListener(GLOSchoolsPreviewActivity.this),new SchoolsPreviewErrorListener(GLOSchoolsPreviewActivity.this),jsonRequest);
                // 20 second timeout per attempt, with Volley's default retry count and backoff
                // multiplier.
                request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                RequestSingleton.getInstance(this).addToRequestQueue(request);

            } catch (JSONException e) {
                // A JSON build failure hides the progress dialog and shows an alert closed through
                // PopupDismissClick, and no request is queued.
                progressDialog.dismiss();
                Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                Dialog dialog = new CustomAlert().showAlertDialog(GLOSchoolsPreviewActivity.this, face, "Something went wrong while establishing connection with serverd");
                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);
                yes.setVisibility(View.GONE);
                no.setOnClickListener(new PopupDismissClick(dialog));
                e.printStackTrace();
            }

        });
    }
    /**
     * Lists schoolRows. getCount reads the shared list's size, so the ArrayAdapter's own item
     * storage is never filled.
     */
    public final class PreviewAdapter
            extends ArrayAdapter<ArrayList<ArrayList<String>>> {
        public LayoutInflater inflater;
        /**
         * Holds only the holder of the most recently built row; each row's listeners capture their
         * own views instead.
         */
        public PreviewRowHolder holder;

        @Override
        public final int getCount() {
            return schoolRows.size();
        }

        public PreviewAdapter(final Context context) {
            super(context, 0);
            inflater = LayoutInflater.from(GLOSchoolsPreviewActivity.this);
        }

        @Override
        public final View getView(final int position, View view, ViewGroup parent) {
            // A fresh row is inflated on every call and the recycled view is ignored, so each row
            // carries exactly one TextWatcher and one click listener.
            view = inflater.inflate(R.layout.slo_school_preview_list, null);
            holder = new PreviewRowHolder();
            holder.materialName = (TextView) view.findViewById(R.id.tv_matName);
            holder.schoolName = (TextView) view.findViewById(R.id.tv_sName);
            holder.indentNumber = (TextView) view.findViewById(R.id.tv_iNum);
            holder.disQuantity = (EditText) view.findViewById(R.id.et_disQuan);
            holder.updateButton = (Button) view.findViewById(R.id.update_btn);
            holder.issuedQuantity = (TextView) view.findViewById(R.id.tv_iQuant);
            holder.remainingQuantity = (TextView) view.findViewById(R.id.tv_rQuant);
            view.setTag(holder);
            holder.materialName.setText(schoolRows.get(position).get(7));
            holder.schoolName.setText(schoolRows.get(position).get(8));
            holder.indentNumber.setText(schoolRows.get(position).get(3));
            holder.disQuantity.setText(schoolRows.get(position).get(0));
            holder.issuedQuantity.setText(schoolRows.get(position).get(9));
            holder.remainingQuantity.setText(schoolRows.get(position).get(10));
            // The watcher is added after the text is filled in, so the initial setText does not
            // fire it. Every later keystroke copies the whole field text into index 0 of this row,
            // including an empty string when the field is cleared.
            holder.disQuantity.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    schoolRows.get(position).set(0, s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            /*
             * Dispatched Quantity not exceed Available stock Validation
             * */
            final EditText disQuantity = holder.disQuantity;
            // Update first checks every stock material against the summed quantities of all school
            // rows. It then saves this row only if that check passes and the row's field holds a
            // positive number.
            holder.updateButton.setOnClickListener(v -> {
                boolean QuantityFlag = true;
                for(int i=0;i<stockRows.size();i++)
                {
                    double total= 0;
                    for(int j=0;j<schoolRows.size();j++)
                    {
                        // Example: a stock of 10 for one material and two school rows of 6 and 5
                        // for it give running totals of 6, then 11; since 11 exceeds 10, the check
                        // fails on the second row.
                        if(stockRows.get(i).get(1).equalsIgnoreCase(schoolRows.get(j).get(1)) && !schoolRows.get(j).get(0).isEmpty())
                            total= total + Double.parseDouble(schoolRows.get(j).get(0)) ;
                        // The comparison runs after each addition, so the inner loop stops as soon
                        // as the running total passes the available stock. The outer break then
                        // stops at the first failing material, after a single alert.
                        if(total>Double.parseDouble(stockRows.get(i).get(3)))
                        {
                            QuantityFlag = false;
                            break;
                        }
                    }
                    if(!QuantityFlag)
                    {
                        AlertUser("Quantity should not be more than available stock");
                        break;
                    }
                }

                    if(QuantityFlag) {
                    // Blocks the save when the field is empty or when AppUtils.intValue reads it
                    // as zero or less.
                    if (AppUtils.getTextLength(disQuantity) > 0 && AppUtils.intValue(disQuantity) > 0) {
                        // The database update is keyed by vehicle number, indent ID and material
                        // ID and carries the new quantity. Any result other than "Success",
                        // compared case-insensitively, shows nothing.
                        if (db.updateGLOSchool(getIntent().getStringExtra("VehicleNo"), schoolRows.get(position).get(3),schoolRows.get(position).get(1),schoolRows.get(position).get(0)).equalsIgnoreCase("Success")) {
                            Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                            Dialog dialog = new CustomAlert().showAlertDialog(GLOSchoolsPreviewActivity.this, face, "Updated Successfully");
                            ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                            ImageView no = (ImageView) dialog.findViewById(R.id.no);
                            // This confirmation shows only the yes image, which closes the dialog
                            // through UpdateDismissListener.
                            no.setVisibility(View.GONE);
                            yes.setOnClickListener(new UpdateDismissListener(dialog));
                        }
                    }
                }
            });

            return view;
        }

        /**
         * Groups the views of one row; getView fills a new holder for each row it inflates.
         */
        public final class PreviewRowHolder {
            public TextView materialName, schoolName, indentNumber, issuedQuantity, remainingQuantity;
            public EditText disQuantity;
            public Button updateButton;
        }
    }
}
