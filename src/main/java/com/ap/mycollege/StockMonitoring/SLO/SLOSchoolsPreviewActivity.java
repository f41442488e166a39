/*
 * Shows one vehicle's SLO school rows from the local MasterDB, lets the user edit each row's
 * disbursement quantity, checks the totals against available stock, saves a row locally and
 * submits every non-zero row to the server. onCreate loads schoolRows for the "VehicleNo" intent
 * extra and attaches PreviewAdapter. The adapter writes each edited quantity back into the shared
 * schoolRows list, so edits made in the list reach both the stock check and the submission even if
 * a row was never saved. The update button compares per-material totals with stockRows and then
 * writes its row to MasterDB. The submit button turns vehicleList and the filtered schoolRows into
 * one JSON POST queued through RequestSingleton.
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

import androidx.appcompat.app.AppCompatActivity;
import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RequestSingleton;

import com.android.volley.Request;

import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import com.android.volley.DefaultRetryPolicy;

import app.ui.SchoolsPreviewCloseListener;
import app.ui.SchoolsPreviewErrorListener;
import app.ui.SchoolsPreviewPostRequest;
import app.ui.PopupDismissClickListener;
import app.ui.SchoolsPreviewResponseListener;

import util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SLOSchoolsPreviewActivity extends AppCompatActivity
{
    public ListView listView;
    /**
     * Columns of a schoolRows entry as read here: 0 is the editable quantity, 1 the material ID, 2
     * the school ID, 3 the indent ID, 4 the submission status, 7 the material name, 8 the school
     * name, 9 the issued quantity and 10 the received quantity. In stockRows, column 1 holds the
     * material ID and column 3 the available stock, which is parsed as a double.
     */
    public ArrayList<ArrayList<String>> schoolRows ,stockRows;
    public MasterDB masterDB;
    public PreviewAdapter adapter;
    public Button closeButton, submitButton;
    public ProgressDialog progressDialog;
    /**
     * Submit reads positions 0 to 3 as vehicle number, driver name, driver mobile number and
     * transit time, so the list needs at least four entries.
     */
    public ArrayList<String> vehicleList;
    public String replyStatus;
    public ImageView backImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_slopreview);

        Window window = getWindow();
        // setStatusBarColor only takes effect while the window draws the system bar backgrounds,
        // so this flag must be set first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.statusbar));

        listView = findViewById(R.id.listView);
        backImage = findViewById(R.id.backImg);
        schoolRows = new ArrayList<ArrayList<String>>();
        masterDB = new MasterDB(this);
        closeButton = findViewById(R.id.close_btn);
        submitButton = findViewById(R.id.submit_btn);
        vehicleList = new ArrayList<>();
        vehicleList = Common.getVehicleList();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        stockRows = new ArrayList<ArrayList<String>>();
        stockRows = Common.getSloStockAvailablity();

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // The same "VehicleNo" extra is passed again to updateSLOSchool, so saved rows go back
        // under the vehicle they were loaded for.
        schoolRows = masterDB.getSLOSchool(getIntent().getStringExtra("VehicleNo"));
        adapter = new PreviewAdapter(this);

        // When the list is empty, no adapter is attached and an alert with only its "no" button is
        // shown, with that button's click handled by SchoolsPreviewCloseListener for this
        // activity. The submit button below is still wired, so in this case a submit sends an
        // empty SLO_Submission_Details array.
        if(schoolRows.size()>0)
        {
            listView.setAdapter(adapter);
        }
        else
        {
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            Dialog dialog = new CustomAlert().showAlertDialog(SLOSchoolsPreviewActivity.this, typeface, "No data available");
            ImageView yesImg = (ImageView) dialog.findViewById(R.id.yes);
            ImageView no = (ImageView) dialog.findViewById(R.id.no);
            yesImg.setVisibility(View.GONE);
            no.setOnClickListener(new SchoolsPreviewCloseListener(this));
        }
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //SUBMIT...
                progressDialog.setMessage("Please wait...");
                // The URL for the "ValidateFEDetails" endpoint is built on the builder returned
                // for progressDialog; the JSONException branch below dismisses that dialog.
                String url = AppUtils.buildUrl(AppUtils.showProgressAndCreateBuilder(progressDialog), "ValidateFEDetails");
                JSONObject request = new JSONObject();

                try {
                    request.put("User_Name", Common.getUserName());
                    request.put("Version", Common.getVersion());
                    request.put("SCH_Phase", Common.getPhase());
                    request.put("Module", "SLO School Submission");

                    // Vehicle details are sent as an array that holds a single object.
                    JSONArray vehicleJsonArray = new JSONArray();

                    JSONObject vehicleJson = new JSONObject();
                    vehicleJson.put("Vehiclenumber", vehicleList.get(0));
                    vehicleJson.put("DriverName", vehicleList.get(1));
                    vehicleJson.put("DriverMobileNumber", vehicleList.get(2));
                    vehicleJson.put("TransitTime", vehicleList.get(3));

                    vehicleJsonArray.put(vehicleJson);

                    request.put("SLO_Vehicle_Details", vehicleJsonArray );

                    JSONArray array = new JSONArray();
                    // Rows whose quantity is empty or exactly the string "0" are left out. This is
                    // a text comparison, so "" and "0" are skipped while "5" and "0.0" are both
                    // sent.
                    for (int sd = 0; sd < schoolRows.size(); sd++) {
                        if(schoolRows.get(sd).get(0).length()>0) {
                            if(!schoolRows.get(sd).get(0).equals("0")) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("Quantity", schoolRows.get(sd).get(0));
                                jsonObject.put("MaterialID", schoolRows.get(sd).get(1));
                                jsonObject.put("SchoolID", schoolRows.get(sd).get(2));
                                jsonObject.put("IndentID", schoolRows.get(sd).get(3));
                                // GodownID is always sent as an empty string for this module.
                                jsonObject.put("GodownID","");
                                jsonObject.put("SubmissionStatus", schoolRows.get(sd).get(4));

                                array.put(jsonObject);

                            }
                        }

                    }


                    request.put("SLO_Submission_Details", array);




                    // org.json escapes "/" as "\/", so a value such as "a/b" would otherwise go
                    // out as "a\/b". The second replace removes every escaped newline sequence
                    // from the serialised text.
                    String resultObject = request.toString().replace("\\/", "/").replace("\\n","");

                    Request<String> schoolsPreviewPostRequest = new SchoolsPreviewPostRequest(url,
                            new SchoolsPreviewResponseListener(SLOSchoolsPreviewActivity.this), new SchoolsPreviewErrorListener(SLOSchoolsPreviewActivity.this),resultObject);
                    // The request gets a 20-second initial timeout, and keeps Volley's default
                    // retry count and backoff multiplier.
                    schoolsPreviewPostRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


                    // Both the response listener and the error listener are given this activity.
                    RequestSingleton.getInstance(SLOSchoolsPreviewActivity.this).addToRequestQueue(schoolsPreviewPostRequest);


                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    Dialog dialog = new CustomAlert().showAlertDialog(SLOSchoolsPreviewActivity.this, typeface, "Something went wrong while establishing connection with serverd");
                    ImageView yesImg = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    yesImg.setVisibility(View.GONE);
                    no.setOnClickListener(new PopupDismissClickListener(dialog));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The adapter is created with no items of its own. getCount and getView read the enclosing
     * schoolRows list directly, so the list must not be null while the adapter is attached.
     */
    public final class PreviewAdapter extends ArrayAdapter<ArrayList<ArrayList<String>>>
    {
        public LayoutInflater inflater;
        public PreviewViewHolder holder;

        public PreviewAdapter(Context context)
        {
            super(context,0);
            inflater = LayoutInflater.from(SLOSchoolsPreviewActivity.this);
        }

        @Override
        public int getCount() {
            return schoolRows.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call and convertView is ignored. Because of
            // this, each binding gets its own holder and listeners, and none is reused from a
            // recycled row.
            View view = inflater.inflate(R.layout.slo_school_preview_list, null);
            final PreviewViewHolder holder = new PreviewViewHolder();
            holder.materialName = (TextView) view.findViewById(R.id.tv_matName);
            holder.schoolName = (TextView) view.findViewById(R.id.tv_sName);
            holder.indentNumber = (TextView) view.findViewById(R.id.tv_iNum);
            holder.disburseQuantity = (EditText) view.findViewById(R.id.et_disQuan);
            holder.updateButton = (Button) view.findViewById(R.id.update_btn);
            holder.issuedQuantity = (TextView) view.findViewById(R.id.tv_iQuant);
            holder.receivedQuantity = (TextView) view.findViewById(R.id.tv_rQuant);

            view.setTag(holder);

            holder.materialName.setText(schoolRows.get(position).get(7));
            holder.schoolName.setText(schoolRows.get(position).get(8));
            holder.indentNumber.setText(schoolRows.get(position).get(3));
            // The text is set before the watcher is added, so filling in the stored value does not
            // fire onTextChanged and rewrite column 0.
            holder.disburseQuantity.setText(schoolRows.get(position).get(0));

            holder.issuedQuantity.setText(schoolRows.get(position).get(9));
            holder.receivedQuantity.setText(schoolRows.get(position).get(10));

            holder.disburseQuantity.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every keystroke stores the full current text as column 0 of this row. The
                    // stock check and the submit loop both read that column, so they see unsaved
                    // edits from every row.
                    schoolRows.get(position).set(0,s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            holder.updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isValid = true;
                    // For each stock material, the quantities of all rows with the same material
                    // ID (case-insensitive) are summed and compared with column 3. Example: stock
                    // 100, rows of that material at 60 and 50, running total 110 > 100, so the
                    // alert shows. The check runs after every row, so it stops at the first
                    // excess. Empty quantities are skipped; each other matching quantity must
                    // parse as a number, as Double.parseDouble throws on non-numeric text.
                    for(int s=0; s<stockRows.size(); s++)
                    {
                        Double quantity = 0.0;
                        for(int l=0; l<schoolRows.size();l++)
                        {
                            if(stockRows.get(s).get(1).equalsIgnoreCase(schoolRows.get(l).get(1)) && schoolRows.get(l).get(0).length()>0)
                            {
                                quantity = quantity+ Double.parseDouble(schoolRows.get(l).get(0));
                            }
                            if(quantity>Double.parseDouble(stockRows.get(s).get(3)))
                            {
                                isValid = false;
                                AlertUser("Quantity should not be more than available stock");
                                break;
                            }
                        }
                        if(!isValid)
                            break;

                    }
                    // A row is saved only when no material exceeds stock and this row's quantity
                    // field has text. An empty field passes the stock check, but nothing is
                    // written.
                    if(isValid) {
                        if (AppUtils.getTextLength(holder.disburseQuantity) > 0) {
                            // The row is identified by vehicle number, indent ID (column 3) and
                            // material ID (column 1), and the new quantity is column 0. Only a
                            // result equal to "Success", ignoring case, shows the confirmation.
                            // Any other result shows nothing.
                            if (masterDB.updateSLOSchool(getIntent().getStringExtra("VehicleNo"), schoolRows.get(position).get(3),
                                    schoolRows.get(position).get(1),
                                    schoolRows.get(position).get(0)).equalsIgnoreCase("Success")) {
                                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                                Dialog dialog = new CustomAlert().showAlertDialog(SLOSchoolsPreviewActivity.this, typeface, "Updated Successfully");
                                ImageView yesImg = dialog.findViewById(R.id.yes);
                                ImageView no = dialog.findViewById(R.id.no);
                                // The success alert hides the "no" button and keeps only "yes",
                                // the reverse of the error alerts.
                                no.setVisibility(View.GONE);
                                yesImg.setOnClickListener(new UpdateDismissListener(dialog));


                            }
                        }
                    }


                }
            });

            return view;
        }
        public final class PreviewViewHolder
        {
            public TextView materialName, schoolName, indentNumber, issuedQuantity, receivedQuantity;
            public EditText disburseQuantity;
            public Button updateButton;
        }
    }

    /**
     * Shows msg in a CustomAlert with the "yes" button hidden; the remaining "no" button dismisses
     * it. The stock check uses this for its excess-quantity warning.
     */
    public void AlertUser(String msg)
    {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        Dialog dialog = new CustomAlert().showAlertDialog(SLOSchoolsPreviewActivity.this, typeface, msg);
        ImageView yesImg = (ImageView) dialog.findViewById(R.id.yes);
        ImageView no = (ImageView) dialog.findViewById(R.id.no);
        yesImg.setVisibility(View.GONE);
        no.setOnClickListener(new DismissOnClickListener(dialog));
    }
}
