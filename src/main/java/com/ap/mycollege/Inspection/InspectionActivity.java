/*
 * Lets the user look up a school by ID, shows an inspection form of six radio-button questions and
 * five book-keeping checkboxes, and hands the answers to PhotoCaptureActivity as a JSON string.
 * The search button clears and hides the form, checks the typed ID, then calls downloadData, whose
 * Volley callback passes the reply to parseJson; only a success reply makes the form visible. The
 * proceed button runs validate and then handleProceedButton, which reuses the ID saved in
 * searchedSchoolId by downloadData. The form's visibility is the shared gate: validate refuses to
 * proceed while it is hidden, so answers can only be saved after a successful lookup.
 */
package com.ap.mycollege.Inspection;

import android.app.AlertDialog;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RequestSingleton;
import com.ap.mycollege.stms.LoginActivity;

import util.AppUtils;
import com.android.volley.DefaultRetryPolicy;
import androidx.appcompat.app.AppCompatActivity;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InspectionActivity extends AppCompatActivity {
    private Button proceed;
    private ImageView searchBtn;
    public AlertDialog alertDialog;
    private TextView schoolName;
    private EditText searchSchool;
    /**
     * Its visibility doubles as the "school found" flag: search hides it, a success reply shows
     * it, and validate checks it first.
     */
    private ScrollView allDetails;
    private ProgressDialog progressDialog;
    private RadioGroup oneRadio, twoRadio, threeRadio, fourARadio, fourBRadio, fiveRadio;
    private CheckBox checkBox1, checkBox2, checkBox3, checkBox4, checkBox5;
    /**
     * Set when the lookup request is built, not when it succeeds, so the save payload carries the
     * ID that was sent even if the text field is edited later.
     */
    private String searchedSchoolId;

    /**
     * Resets every answer so a new search never starts with the previous school's choices; called
     * on each search click before the ID is checked.
     */
    private void clearData() {
        oneRadio.clearCheck();
        twoRadio.clearCheck();
        threeRadio.clearCheck();
        fourARadio.clearCheck();
        fourBRadio.clearCheck();
        fiveRadio.clearCheck();

        checkBox1.setChecked(false);
        checkBox2.setChecked(false);
        checkBox3.setChecked(false);
        checkBox4.setChecked(false);
        checkBox5.setChecked(false);

    }

    /**
     * Builds and queues the lookup POST; the reply is handled asynchronously in the listeners
     * below, so this method returns before any result is known.
     */
    private void downloadData() {
        String url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
        final JSONObject jsonObject = AppUtils.showProgressAndCreateJson(progressDialog);
        try {
            jsonObject.put("User_Name", Common.getUserName());
            jsonObject.put("Version", Common.getVersion());
            jsonObject.put("SCH_Phase", Common.getPhase());
            // The raw field text is used as is; the search click has already rejected empty, short
            // and same-as-own IDs before calling here.
            searchedSchoolId = searchSchool.getText().toString();
            jsonObject.put("UDISE_Code", searchedSchoolId);
            jsonObject.put("Module", "GET INSPECTION DETAILS");
            final String mRequestBody = jsonObject.toString();

            // Volley delivers both listeners on the main thread, so they can touch views and
            // dialogs directly.
            Request<String> stringPostRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();
                    parseJson(response);

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The progress dialog is closed first so the error alert is not hidden behind
                    // it.
                    progressDialog.dismiss();
                    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    final Dialog dialog1 = alert.showAlertDialog(InspectionActivity.this, tf, getResources().getString(R.string.server_error));
                    final ImageView yesButton = (ImageView) dialog1.findViewById(R.id.yes);
                    ImageView noButton = (ImageView) dialog1.findViewById(R.id.no);
                    // Unlike the other alerts in this class, this one keeps the yes button and
                    // hides the no button, so yes is the only way to close it.
                    noButton.setVisibility(View.GONE);
                    yesButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog1.dismiss();
                        }
                    });
                }
            }) {
                // Sends the JSON text as UTF-8 bytes; if the encoding is somehow unsupported the
                // request goes out with no body.
                @Override
                public byte[] getBody() throws AuthFailureError {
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

                // Besides the JSON content type, session values are added by AppUtils under the
                // names given here.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                    AppUtils.addSessionHeaders(headers, "SessionID", "User_Name", "JWTToken");
                    return headers;
                }
            };
            // A 20000 ms timeout with Volley's default retry count and backoff multiplier.
            stringPostRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Goes through the app-wide queue from RequestSingleton rather than a new queue per
            // call.
            RequestSingleton.getInstance(InspectionActivity.this).addToRequestQueue(stringPostRequest);
        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            CustomAlert alert = new CustomAlert();
            final Dialog dialog = alert.showAlertDialog(InspectionActivity.this, tf, getResources().getString(R.string.server_exception));
            final ImageView yesButton = (ImageView) dialog.findViewById(R.id.yes);
            ImageView noButton = (ImageView) dialog.findViewById(R.id.no);
            noButton.setVisibility(View.GONE);
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    private void initialisingViews() {
        proceed = (Button) findViewById(R.id.proceed);
        searchBtn = (ImageView) findViewById(R.id.searchBtn);
        searchSchool = (EditText) findViewById(R.id.searchSchool);
        schoolName = (TextView) findViewById(R.id.schoolName);
        allDetails = (ScrollView) findViewById(R.id.scroll_details);
        oneRadio = (RadioGroup) findViewById(R.id.oneRadio);
        twoRadio = (RadioGroup) findViewById(R.id.twoRadio);
        threeRadio = (RadioGroup) findViewById(R.id.threeRadio);
        fourARadio = (RadioGroup) findViewById(R.id.fourARadio);
        fourBRadio = (RadioGroup) findViewById(R.id.fourBRadio);
        fiveRadio = (RadioGroup) findViewById(R.id.fiveRadio);
        checkBox1 = (CheckBox) findViewById(R.id.minitsCB);
        checkBox2 = (CheckBox) findViewById(R.id.cashCB);
        checkBox3 = (CheckBox) findViewById(R.id.ledgerCB);
        checkBox4 = (CheckBox) findViewById(R.id.stockCB);
        checkBox5 = (CheckBox) findViewById(R.id.voucherCB);
        // Not cancelable by back or outside touch, so it stays up until a callback or the catch
        // block dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Reads Status and Response_Code from the reply and decides whether to reveal the form or show
     * an alert; an empty JSON object is ignored silently.
     */
    private void parseJson(String response) {

        /*
         * Parsing the server response
         */
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.length() <= 0) {
                return;
            } else {

                String status = jsonObject.optString("Status");
                String role = jsonObject.optString("Role");
                String responseCode = jsonObject.optString("Response_Code");

                // Kept in its own try so a missing or empty Inspection_Deatils_School array only
                // skips setting the school name; the status checks below still run. For example a
                // reply of {"Status":"success","Response_Code":"200"} shows the form with the name
                // unchanged.
                try {
                    JSONArray jsonArray = jsonObject.optJSONArray("Inspection_Deatils_School");
                    // If the array is absent, optJSONArray yields null and this call throws, which
                    // the catch below absorbs.
                    JSONObject inspectJSONObject = jsonArray.optJSONObject(0);
                    String distict = inspectJSONObject.optString("District_Name");
                    String mandal = inspectJSONObject.optString("Mandal_Name");
                    String schoolID = inspectJSONObject.optString("School_ID");
                    String school = inspectJSONObject.optString("School_Name");
                    schoolName.setText(school);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Both parts must match, ignoring case: Status "Success" with code "200" opens the
                // form, while "success" with "201" falls to the 201 branch.
                if (status.equalsIgnoreCase("success") && responseCode.equalsIgnoreCase("200")) {
                    allDetails.setVisibility(View.VISIBLE);
                } else if (responseCode.equalsIgnoreCase("203") || responseCode.equalsIgnoreCase("205")) {
                    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    final Dialog dialog = alert.showAlertDialog(this, tf, status);
                    final ImageView yesButton = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView noButton = (ImageView) dialog.findViewById(R.id.no);
                    yesButton.setVisibility(View.GONE);
                    noButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent1 = new Intent(InspectionActivity.this, LoginActivity.class);
                            startActivity(intent1);
                            dialog.dismiss();
                        }
                    });
                } else if (responseCode.equalsIgnoreCase("201")) {
                    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    final Dialog dialog = alert.showAlertDialog(this, tf, status);
                    final ImageView yesButton = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView noButton = (ImageView) dialog.findViewById(R.id.no);
                    yesButton.setVisibility(View.GONE);
                    noButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    final Dialog dialog = alert.showAlertDialog(this, tf, status);
                    final ImageView yesButton = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView noButton = (ImageView) dialog.findViewById(R.id.no);
                    yesButton.setVisibility(View.GONE);
                    noButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AlertUser(getResources().getString(R.string.server_exception));
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so the user sees one prompt at a
     * time: first the form gate, then each radio group top to bottom, then the checkboxes.
     */
    private boolean validate() {

        // Blocks saving until a lookup has succeeded, since the search click hides the form again
        // on every search.
        if (allDetails.getVisibility() != View.VISIBLE) {
            AlertUser("Please Enter Valid School Id to Open Inspection Form");
            return false;
        } else if (oneRadio.getCheckedRadioButtonId() == -1) {
            AlertUser("What about the Involvement of Parent/Development Committee ?");
            return false;
        } else if (twoRadio.getCheckedRadioButtonId() == -1) {
            AlertUser("How is the Progress of work ?");
            return false;
        } else if (threeRadio.getCheckedRadioButtonId() == -1) {
            AlertUser("How is the Quality of workmanship ?");
            return false;
        } else if (fourARadio.getCheckedRadioButtonId() == -1) {
            AlertUser("How is the Material of CPM ?");
            return false;
        } else if (fourBRadio.getCheckedRadioButtonId() == -1) {
            AlertUser("How is the Quality of CPM ?");
            return false;
        } else if (fiveRadio.getCheckedRadioButtonId() == -1) {
            AlertUser("How is the Quality of local procurement ?");
            return false;
        } else if (!checkBox1.isChecked() && !checkBox2.isChecked() && !checkBox3.isChecked() && !checkBox4.isChecked() && !checkBox5.isChecked()) {
            AlertUser("How are you maintaining Book Keeping ?");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shows a one-button alert: the yes button is hidden and the no button closes it.
     */
    public void AlertUser(String message) {
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        CustomAlert alert = new CustomAlert();
        final Dialog dialog = alert.showAlertDialog(InspectionActivity.this, tf, message);
        ImageView yesButton = (ImageView) dialog.findViewById(R.id.yes);
        ImageView noButton = (ImageView) dialog.findViewById(R.id.no);
        yesButton.setVisibility(View.GONE);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Must only run after validate returns true, because each group's checked ID is looked up as a
     * view and its text read, which needs a checked button in every group.
     */
    public void handleProceedButton() {

        // Built fresh here rather than through AppUtils, and no request is sent; the payload is
        // only passed on to the next screen.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("User_Name", Common.getUserName());
            jsonObject.put("Version", Common.getVersion());
            jsonObject.put("Module", "SAVE INSPECTION DETAILS");
            jsonObject.put("UDISE_Code", searchedSchoolId);
            RadioButton oneRadioButton = (RadioButton) findViewById(oneRadio.getCheckedRadioButtonId());
            RadioButton twoRadioButton = (RadioButton) findViewById(twoRadio.getCheckedRadioButtonId());
            RadioButton threeRadioButton = (RadioButton) findViewById(threeRadio.getCheckedRadioButtonId());
            RadioButton fourARadioButton = (RadioButton) findViewById(fourARadio.getCheckedRadioButtonId());
            RadioButton fourBRadioButton = (RadioButton) findViewById(fourBRadio.getCheckedRadioButtonId());
            RadioButton fiveRadioButton = (RadioButton) findViewById(fiveRadio.getCheckedRadioButtonId());

            JSONArray jsonArray = new JSONArray();
            JSONObject object = new JSONObject();
            // The radio button's visible label is sent as the answer value, so changing label text
            // in the layout changes what is submitted.
            object.put("CommiteeInvolvementValue", oneRadioButton.getText().toString());
            object.put("WorkProgressValue", twoRadioButton.getText().toString());
            object.put("WorkmanShipQualityValue", threeRadioButton.getText().toString());
            object.put("CPMMaterialValue", fourARadioButton.getText().toString());
            object.put("CPMQualityValue", fourBRadioButton.getText().toString());
            object.put("LocalProcQualityValue", fiveRadioButton.getText().toString());
            // Each checkbox becomes a "Yes" or "No" string; for example with the first and third
            // ticked, MinitsBookValue and GeneralLedgerValue are "Yes" and the other three are
            // "No".
            if (checkBox1.isChecked()) {
                object.put("MinitsBookValue", "Yes");
            } else {
                object.put("MinitsBookValue", "No");
            }
            if (checkBox2.isChecked()) {
                object.put("CashBookValue", "Yes");
            } else {
                object.put("CashBookValue", "No");
            }
            if (checkBox3.isChecked()) {
                object.put("GeneralLedgerValue", "Yes");
            } else {
                object.put("GeneralLedgerValue", "No");
            }
            if (checkBox4.isChecked()) {
                object.put("StockRegisterValue", "Yes");
            } else {
                object.put("StockRegisterValue", "No");
            }
            if (checkBox5.isChecked()) {
                object.put("VouchersValue", "Yes");
            } else {
                object.put("VouchersValue", "No");
            }

            // The answers go in as a one-element array under Inspection_Details.
            jsonArray.put(object);
            jsonObject.put("Inspection_Details", jsonArray);

            /**
             * Redirecting To image capturing page
             */

            Intent intent = new Intent(InspectionActivity.this, PhotoCaptureActivity.class);
            // The next screen reads the payload back from this extra key, so the key must match
            // there exactly.
            intent.putExtra("InpectionObject", jsonObject.toString());
            startActivity(intent);

        } catch (JSONException e) {
            // Only a JSON put failure lands here, before PhotoCaptureActivity is started, so the
            // user stays on the filled form.
            progressDialog.dismiss();
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            CustomAlert alert = new CustomAlert();
            final Dialog dialog = alert.showAlertDialog(InspectionActivity.this, tf, "Something went wrong while establishing connection with serverd");
            final ImageView yesButton = (ImageView) dialog.findViewById(R.id.yes);
            ImageView noButton = (ImageView) dialog.findViewById(R.id.no);
            yesButton.setVisibility(View.GONE);
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            e.printStackTrace();

        }
    }

    /**
     * Goes to InspectionDashboard with CLEAR_TOP, so if it is already in the back stack the
     * activities above it, this one included, are finished; super is not called, so back does not
     * simply finish this screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(InspectionActivity.this, InspectionDashboard.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection);
        Window window = getWindow();
        //  Let the window draw the system bar backgrounds:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //  Update the status bar color of the theme
        window.setStatusBarColor(InspectionActivity.this.getResources().getColor(R.color.statusbar));
        // Must run before the listeners below are set, since every view field is null until it
        // does.
        initialisingViews();

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Hiding the form and clearing answers before any check means a failed or pending
                // search can never leave the old school's form open for saving.
                allDetails.setVisibility(View.GONE);
                clearData();


                // An empty field gets its own prompt before the length check.
                if (searchSchool.getText().toString().equals("") || searchSchool.getText().toString().length() < 0 || searchSchool.getText().toString() == null) {
                    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    final Dialog dialog = alert.showAlertDialog(InspectionActivity.this, tf, "Please enter the School Id");
                    final ImageView yesButton = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView noButton = (ImageView) dialog.findViewById(R.id.no);
                    yesButton.setVisibility(View.GONE);
                    noButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                } else if (searchSchool.getText().toString().length() < 11) {
                    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    final Dialog dialog = alert.showAlertDialog(InspectionActivity.this, tf, "Please enter the proper School Id");
                    final ImageView yesButton = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView noButton = (ImageView) dialog.findViewById(R.id.no);
                    yesButton.setVisibility(View.GONE);
                    noButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                } else if (searchSchool.getText().toString().equalsIgnoreCase(Common.getSchoolID())) {
                    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    final Dialog dialog = alert.showAlertDialog(InspectionActivity.this, tf, "Please enter the different School Id");
                    final ImageView yesButton = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView noButton = (ImageView) dialog.findViewById(R.id.no);
                    yesButton.setVisibility(View.GONE);
                    noButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    // Reached only when all three checks pass; the form stays hidden until
                    // parseJson sees a success reply.
                    downloadData();
                }
            }
        });
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payload is built and the next screen opened only when every answer check
                // passes; otherwise validate has already shown its prompt.
                if (validate()) {
                    handleProceedButton();
                }
            }
        });
    }
}
