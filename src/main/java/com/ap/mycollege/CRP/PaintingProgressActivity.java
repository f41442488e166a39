/*
 * Records painting progress for one school: a labour count plus three work checkboxes. Each
 * checkbox listener copies its state into a Y or N string field, and the submission time is
 * formatted once in onCreate. Submit checks the input and calls hitService, which posts the values
 * as the CRP SAVE PAINTING PROGRESS DETAILS module along with the SchoolId extra. parseJsonData
 * shows the Status message and, on 200, leads back to CRPDashboard. The starting intent supplies
 * ProgressDate and SchoolId.
 */
package com.ap.mycollege.CRP;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RequestSingleton;
import com.ap.mycollege.stms.LoginActivity;

import util.AppUtils;
import com.android.volley.DefaultRetryPolicy;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaintingProgressActivity extends AppCompatActivity {
    private TextView progressDateTv;
    private CheckBox surfaceWork, floorCleaningWork, paintingWork;
    private EditText labourCountEt;
    private Button submit;
    private ProgressDialog progressDialog = null;
    /**
     * The three Y/N flags start at N and only their checkbox listeners change them; hitService
     * sends them as they stand. progressDateOld is the date shown on screen, while progressDateNew
     * is the time that gets sent.
     */
    private String progressDateNew, progressDateOld, resultMsg,floorCheckValue="N",surfaceValue="N",paintngValue="N";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_painting_progress);

        // The draw-system-bar flag is needed for setStatusBarColor to take effect; the bar then
        // uses the statusbar colour resource.
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.statusbar));

        // Must run first: it binds the views the listeners below attach to and builds
        // progressDialog, which hitService needs.
        initializingviews();
        // A click listener sees the state after the toggle, so a tap that checks the box sets Y
        // and a tap that unchecks it sets N.
        floorCleaningWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {
                    floorCheckValue = "Y";
                } else {
                    floorCheckValue = "N";
                }

            }
        });

        paintingWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {
                    paintngValue = "Y";
                } else {
                    paintngValue = "N";
                }

            }
        });

        surfaceWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {
                    surfaceValue = "Y";
                } else {
                    surfaceValue = "N";
                }

            }
        });


        // Captured once when the screen is created, not at submit, so the Progress_Date sent is
        // the time the screen opened; the pattern uses a 12-hour hour with an AM/PM marker in the
        // default locale.
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        progressDateNew = simpleDateFormat.format(date);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Passes only when the trimmed labour count is non-empty; for input "  " the trim
               // gives "" and the Labour count alert is shown.
               if (labourCountEt.getText().toString().trim().length() >= 0 && labourCountEt.getText().toString() != null && !labourCountEt.getText().toString().trim().equals("")){


                   // With all three flags at N nothing is sent; a single Y is enough, for example
                   // only painting checked gives N, N, Y and calls hitService.
                   if (floorCheckValue.equalsIgnoreCase("N") && surfaceValue.equalsIgnoreCase("N") && paintngValue.equalsIgnoreCase("N")){
                       AlertUser("Please select atleast one work");
                   }else {
                       hitService();
                   }

                }
                else{
                   AlertUser("Please enter the Labour count");
                }


            }
        });


    }


    /**
     * An empty JSON object shows nothing, and a reply that is not JSON only prints the exception.
     * Otherwise Status is shown: 200 with a single yes button that returns to CRPDashboard with
     * FLAG_ACTIVITY_CLEAR_TOP, 203 or 205 with a single no button that opens the login screen, and
     * any other code with a single no button that only closes the dialog.
     */
    private void parseJsonData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.length() > 0) {
                resultMsg = jsonObject.optString("Status");
                String responseCode = jsonObject.optString("Response_Code");
                if (responseCode.equalsIgnoreCase("200")) {
                    Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    final Dialog dialog = alert.showAlertDialog(PaintingProgressActivity.this, font, resultMsg);
                    final ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    final ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            Intent intent = new Intent(PaintingProgressActivity.this, CRPDashboard.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });

                }
                else if (responseCode.equalsIgnoreCase("203") || responseCode.equalsIgnoreCase("205")) {
                    Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    final Dialog dialog = alert.showAlertDialog(PaintingProgressActivity.this, font, resultMsg);
                    final ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    final ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(PaintingProgressActivity.this, LoginActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                }
                else {

                    Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    final Dialog dialog = alert.showAlertDialog(PaintingProgressActivity.this, font, resultMsg);
                    final ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    final ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                        }
                    });
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the message in the custom dialog with only the no image visible; tapping it dismisses
     * the dialog and the user stays on this screen.
     */
    public void AlertUser(String message) {
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        CustomAlert alert = new CustomAlert();
        final Dialog dialog = alert.showAlertDialog(this, font, message);
        final ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
        final ImageView no = (ImageView) dialog.findViewById(R.id.no);
        yes.setVisibility(View.GONE);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * The progress dialog goes to the AppUtils builder helper before the URL is built, and each
     * exit path below dismisses it. The body holds user name, version, phase, UDISE_Code and
     * Module at the top level, plus a Paintingworks_progress array with a single object carrying
     * the three flags, labour count, progress date and School_ID.
     */
    public void hitService() {
        String url = AppUtils.buildUrl(AppUtils.showProgressAndCreateBuilder(progressDialog), "ValidateFEDetails");
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("User_Name", Common.getUserName());
            jsonObject.put("Version", Common.getVersion());
            jsonObject.put("SCH_Phase", Common.getPhase());
            // UDISE_Code and School_ID both read the SchoolId extra, so the two always carry the
            // same value.
            jsonObject.put("UDISE_Code", getIntent().getStringExtra("SchoolId"));
            jsonObject.put("Module", "CRP SAVE PAINTING PROGRESS DETAILS");

            JSONArray paint_prg = new JSONArray();
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("Floor_Cleaning_Work", floorCheckValue);
            // The labour count is sent exactly as typed, without the trim used during validation,
            // so "  5" keeps its leading spaces.
            jsonObject1.put("Labour_Cnt", labourCountEt.getText().toString());
            jsonObject1.put("Painting_Work", paintngValue);
            jsonObject1.put("Progress_Date", progressDateNew);
            jsonObject1.put("School_ID", getIntent().getStringExtra("SchoolId"));
            jsonObject1.put("Surface_Work", surfaceValue);
            paint_prg.put(jsonObject1);
            jsonObject.put("Paintingworks_progress", paint_prg);

            final String mRequestBody = jsonObject.toString();

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Success and network error both close the progress dialog first; on error a
                    // fixed message is shown and parseJsonData is not called.
                    progressDialog.dismiss();
                    parseJsonData(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    AlertUser("Something went wrong while establishing connection with server");
                }
            }) {
                @Override
                public byte[] getBody() {
                    try {
                        return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        return null;
                    }
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers;
                    headers =AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                    AppUtils.addSessionHeaders(headers,"SessionID",
                            "User_Name","JWTToken");
                    return headers;
                }
            };
            // Each attempt waits up to 20000 ms, then Volley's default retry count and backoff
            // multiplier apply.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestSingleton.getInstance(PaintingProgressActivity.this).addToRequestQueue(stringRequest); // calling method to hit the service
        } catch (JSONException e) {
            progressDialog.dismiss();
            Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            CustomAlert alert = new CustomAlert();
            final Dialog dialog = alert.showAlertDialog(PaintingProgressActivity.this, font, "Something went wrong while establishing connection with serverd");
            final ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
            final ImageView no = (ImageView) dialog.findViewById(R.id.no);
            yes.setVisibility(View.GONE);
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * Needs a non-null ProgressDate extra: an empty value shows - in the date field, and any other
     * value is shown as it is.
     */
    public void initializingviews() {

        progressDateTv = (TextView) findViewById(R.id.tv_progressDate);
        labourCountEt = (EditText) findViewById(R.id.et_labourCount);
        floorCleaningWork = (CheckBox) findViewById(R.id.chkbx_floorCleaning);
        paintingWork = (CheckBox) findViewById(R.id.chkbx_painting);
        surfaceWork = (CheckBox) findViewById(R.id.chkbx_surfacePrep);
        submit = (Button) findViewById(R.id.submitThemeButton);
        progressDateOld = getIntent().getStringExtra("ProgressDate");
        if (progressDateOld.equalsIgnoreCase("")) {
            progressDateTv.setText("-");
        }else {
            progressDateTv.setText(progressDateOld);
        }



        // The progress dialog cannot be cancelled by the back key or an outside touch, so the user
        // waits for the save request to finish.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

}
