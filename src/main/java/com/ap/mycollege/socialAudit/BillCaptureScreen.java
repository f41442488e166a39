/*
 * Shows one bill's image, fetched from the server, and lets the user mark the bill as correct
 * ("yes") or not ("no", with a reason and remarks), then posts that verdict. onCreate binds the
 * views and calls downloadData, which posts Module "SA BILLS IMAGE"; parseJson decodes the Base64
 * image and fills the reason spinner. The submit button runs validate and then hitService, which
 * posts Module "SA BILLS SUBMISSION"; parseJson1 handles that reply. Both requests go to the same
 * ValidateFEDetails endpoint and are told apart only by Module. The radio listener, the spinner
 * listener and validate write the fields radioValue, spinnerValue and remarks, and hitService
 * reads them.
 */
package com.ap.mycollege.socialAudit;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.ap.mycollege.Adapters.Spinner1Adapter;
import androidx.appcompat.app.AppCompatActivity;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RequestSingleton;
import com.ap.mycollege.helper.TouchImageView;
import com.ap.mycollege.stms.LoginActivity;

import util.AppUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bill identity comes from the launching Intent, read fresh each time: SchoolID, SchoolName,
 * PKInvoiceId, BillNumber, BillType, BillDate and BillAmount. If an extra is absent,
 * getStringExtra returns null for it.
 */
public class BillCaptureScreen extends AppCompatActivity {
    private TouchImageView image;
    private RadioGroup radioGroup;
    private RadioButton yesBtn, noBtn;
    private TableLayout noReason;
    private Spinner reasonSpinner;
    private EditText remarksEt;
    private Button submit;
    private ProgressDialog progressDialog;
    /**
     * radioValue stays "" until a radio button is checked, and validate treats "" as no choice
     * made. imageStr keeps the Base64 text from the image response.
     */
    private String radioValue = "", imageStr;
    private ConnectivityManager connectivity;
    private String resultMsg;
    /**
     * "NA" is what gets submitted for reason and remarks when the bill is marked "yes". The radio
     * listener restores these defaults on every "yes" choice.
     */
    private String remarks = "NA", spinnerValue = "NA";
    /**
     * Stays null until parseJson runs, and is rebuilt there on every response. Each row holds
     * three strings in order: ID, Name, Type. Index 0, the ID, is what gets submitted as the
     * reason.
     */
    private ArrayList<ArrayList<String>> spinnerList;
    private String blockCharacterSet = "~#^|$%&*!@'<>=`?/";
    /**
     * Attached to remarksEt in intializingViews. It returns "" to drop the inserted text, or null
     * to keep it as typed.
     */
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The test asks whether the inserted text occurs as a run inside blockCharacterSet.
            // Typing "#" finds "#" in the set, so it is dropped. Typing "a" is not found, so null
            // keeps it.
            if (source != null && blockCharacterSet.contains(("" + source))) {
                return "";
            }
            return null;
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_capture_screen);
        Window window = getWindow();
        // setStatusBarColor only takes effect while this window flag is set, so the flag is added
        // first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.statusbar));
        // Views must be bound before downloadData. progressDialog, image and reasonSpinner are
        // created here, and the download's callbacks use them.
        intializingViews();
        downloadData();

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate shows its own alert when it fails. For a "no" answer it also copies the
                // remarks text into the remarks field, so it must run before hitService builds the
                // body.
                if (validate()) {
                    hitService();
                }
            }
        });

    }

    /**
     * Builds the submission body from the current radioValue, spinnerValue and remarks plus the
     * bill extras, then posts it. Both Volley callbacks run on the main thread, where they update
     * the UI. Without a connection nothing is sent; the alert's only button closes the screen, and
     * the choices made are lost.
     */
    private void hitService() {

        if (isConnectingToInternet()) {
            String url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
            // progressDialog is handed to AppUtils.showProgressAndCreateJson. Every path below dismisses
            // it: both Volley callbacks and the JSONException branch.
            JSONObject object = AppUtils.showProgressAndCreateJson(progressDialog);
            try {
                object.put("User_Name", Common.getUserName());
                object.put("UDISE_Code", getIntent().getStringExtra("SchoolID"));
                object.put("Module", "SA BILLS SUBMISSION");
                object.put("Version", Common.getVersion());
                object.put("SCH_Phase", Common.getPhase());

                // The server receives the verdict as a one-element SABillSubmission array. The
                // bill identity fields come straight from the Intent extras.
                JSONArray jsonArray = new JSONArray();
                JSONObject object1 = new JSONObject();
                object1.put("BillStatus", radioValue);
                // spinnerValue holds the ID of the chosen reason for a "no" answer, or "NA" after
                // a "yes" choice.
                object1.put("Reason", spinnerValue);
                object1.put("Remarks", remarks);
                object1.put("BillNumber", getIntent().getStringExtra("BillNumber"));
                object1.put("BillType", getIntent().getStringExtra("BillType"));
                object1.put("BillDate", getIntent().getStringExtra("BillDate"));
                object1.put("Amount", getIntent().getStringExtra("BillAmount"));
                object1.put("PKInvoiceID", getIntent().getStringExtra("PKInvoiceId"));

                jsonArray.put(object1);
                object.put("SABillSubmission", jsonArray);

                final String mRequestBody = object.toString();
                Request<String> stringVolleyRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        // The reply is handed to parseJson1, which decides where to navigate based
                        // on Status and Response_Code.
                        parseJson1(response);

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or HTTP failure the user stays on this screen, with entered
                        // values kept, and can press submit again.
                        progressDialog.dismiss();
                        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                        CustomAlert alert = new CustomAlert();
                        final Dialog dialog = alert.showAlertDialog(BillCaptureScreen.this, type, getResources().getString(R.string.server_error));
                        ImageView yesBtn = (ImageView) dialog.findViewById(R.id.yes);
                        ImageView noBtn = (ImageView) dialog.findViewById(R.id.no);
                        // Only the "yes" image in the alert stays visible, and it just closes the
                        // dialog.
                        noBtn.setVisibility(View.GONE);

                        yesBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                }) {
                    @Override
                    public byte[] getBody() throws AuthFailureError {
                        try {
                            // The body is the JSON text encoded as UTF-8. Every Java platform must
                            // support that charset, so the catch branch is not expected to run.
                            return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                        } catch (UnsupportedEncodingException uee) {
                            return null;
                        }
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        // The JSON content type is also declared in getBodyContentType. Volley
                        // uses that method for the request's content type.
                        HashMap headers = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                        // Besides Content-Type, the SessionID, User_Name and JWTToken headers are
                        // added by AppUtils.addSessionHeaders.
                        AppUtils.addSessionHeaders(headers, "SessionID", "User_Name", "JWTToken");
                        return headers;
                    }


                    @Override
                    public String getBodyContentType() {
                        return "application/json; charset=utf-8";
                    }
                };
                // Timeout is 20000 ms, that is 20 seconds, per attempt under DefaultRetryPolicy.
                stringVolleyRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // The request is queued on the shared queue returned by RequestSingleton for this
                // context.
                RequestSingleton.getInstance(BillCaptureScreen.this).addToRequestQueue(stringVolleyRequest);
            } catch (JSONException e) {
                e.printStackTrace();
                // Reached only if a put call above fails. No request was queued, so the dialog is
                // closed here.
                progressDialog.dismiss();
                Typeface type = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                CustomAlert alert = new CustomAlert();
                final Dialog dialog = alert.showAlertDialog(BillCaptureScreen.this, type, getResources().getString(R.string.server_exception));
                ImageView yesBtn = (ImageView) dialog.findViewById(R.id.yes);
                ImageView noBtn = (ImageView) dialog.findViewById(R.id.no);
                noBtn.setVisibility(View.GONE);

                yesBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }


        } else {
            Typeface type = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            final Dialog dialog = new CustomAlert().showAlertDialog(BillCaptureScreen.this, type, "No internet connection");
            ImageView yesBtn = (ImageView) dialog.findViewById(R.id.yes);
            ImageView noBtn = (ImageView) dialog.findViewById(R.id.no);

            // Unlike the error alerts, this one hides "yes" and keeps "no", whose click also
            // finishes the activity.
            yesBtn.setVisibility(View.GONE);

            noBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
        }


    }


    /**
     * Asks the server for the bill image and the list of "no" reasons, keyed by UDISE_Code and
     * PKInvoiceID. It runs once from onCreate. If it fails, the spinner has no adapter and the
     * image stays blank. Submitting "yes" still works in that state.
     */
    private void downloadData() {

        if (isConnectingToInternet()) {
            String url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
            JSONObject jsonObject = AppUtils.showProgressAndCreateJson(progressDialog);
            try {
                jsonObject.put("User_Name", Common.getUserName());
                jsonObject.put("Version", Common.getVersion());
                jsonObject.put("SCH_Phase", Common.getPhase());
                jsonObject.put("UDISE_Code", getIntent().getStringExtra("SchoolID"));
                jsonObject.put("Module", "SA BILLS IMAGE");
                // PKInvoiceID is sent at the top level here, while the submission puts it inside
                // the array element.
                jsonObject.put("PKInvoiceID", getIntent().getStringExtra("PKInvoiceId"));

                final String mRequestBody = jsonObject.toString();
                Request<String> stringVolleyRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        // parseJson fills the image and the reason spinner from this reply.
                        parseJson(response);

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                        CustomAlert alert = new CustomAlert();
                        final Dialog dialog = alert.showAlertDialog(BillCaptureScreen.this, type, getResources().getString(R.string.server_error));
                        ImageView yesBtn = (ImageView) dialog.findViewById(R.id.yes);
                        ImageView noBtn = (ImageView) dialog.findViewById(R.id.no);
                        noBtn.setVisibility(View.GONE);

                        yesBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                }) {
                    @Override
                    public byte[] getBody() throws AuthFailureError {
                        try {
                            return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                        } catch (UnsupportedEncodingException uee) {
                            return null;
                        }
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap headers = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                        AppUtils.addSessionHeaders(headers, "SessionID", "User_Name", "JWTToken");
                        return headers;
                    }


                    @Override
                    public String getBodyContentType() {
                        return "application/json; charset=utf-8";
                    }
                };
                // Same retry policy as the submission: a 20-second timeout with Volley's default
                // retry count and backoff.
                stringVolleyRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                RequestSingleton.getInstance(BillCaptureScreen.this).addToRequestQueue(stringVolleyRequest);
            } catch (JSONException e) {
                e.printStackTrace();
                progressDialog.dismiss();
                Typeface type = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                CustomAlert alert = new CustomAlert();
                final Dialog dialog = alert.showAlertDialog(BillCaptureScreen.this, type, getResources().getString(R.string.server_exception));
                ImageView yesBtn = (ImageView) dialog.findViewById(R.id.yes);
                ImageView noBtn = (ImageView) dialog.findViewById(R.id.no);
                noBtn.setVisibility(View.GONE);

                yesBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        } else {
            Typeface type = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            final Dialog dialog = new CustomAlert().showAlertDialog(BillCaptureScreen.this, type, "No internet connection");
            ImageView yesBtn = (ImageView) dialog.findViewById(R.id.yes);
            ImageView noBtn = (ImageView) dialog.findViewById(R.id.no);

            yesBtn.setVisibility(View.GONE);

            noBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // With no connection at load time the screen has nothing to show, so the only
                    // button closes it.
                    finish();
                }
            });
        }

    }

    /**
     * Handles the image-and-reasons reply. A Status containing "success" fills the screen.
     * Response_Code 203 or 205 offers a return to LoginActivity. Any other status shows msg and
     * leads back to BillsListActivity. A parse failure shows the server_exception alert.
     */
    private void parseJson(String response) {
        try {
            // Starting with a fresh list means the adapter never shows rows from an earlier
            // response.
            spinnerList = new ArrayList<>();
            JSONObject object = new JSONObject(response);
            // An empty JSON object matches no branch, so no alert appears and the screen stays
            // blank.
            if (object.length() > 0) {
                String msg = object.optString("Status");
                String resultCode = object.optString("Response_Code");

                // The check is a case-insensitive substring test. "Success" and "Fetched
                // successfully" both pass; a missing Status gives "" and fails.
                if (msg.toLowerCase().contains("success")) {
                    imageStr = object.optString("Image");
                    // getJSONArray throws when SAReasonDetails is missing. The catch below logs
                    // it and shows the server_exception alert, so the image is never shown.
                    JSONArray jsonArray = object.getJSONArray("SAReasonDetails");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object1 = jsonArray.getJSONObject(i);
                        ArrayList<String> reasonList = new ArrayList<>();
                        reasonList.add(object1.optString("ID"));
                        reasonList.add(object1.optString("Name"));
                        reasonList.add(object1.optString("Type"));
                        spinnerList.add(reasonList);
                    }
                    // optString gives "" for a missing Image, so the decode and the tap-to-rotate
                    // handler are skipped. The reasons are still loaded in that case.
                    if (imageStr != null && imageStr.length() > 0) {
                        Bitmap bitmap = StringToBitMap(imageStr);
                        image.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
                        // The 4x zoom limit replaces the 2x limit set in intializingViews, once a
                        // real image is loaded.
                        image.setMaxZoom(4f);
                        image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each tap adds 90 degrees to the current rotation: 0, 90, 180,
                                // 270, then 360 and onward. The value grows without wrapping.
                                float angle = image.getRotation();
                                float ang = angle + 90;
                                image.setRotation(ang);
                            }
                        });
                    }
                    if (spinnerList.size() > 0) {
                        Spinner1Adapter adapter = new Spinner1Adapter(BillCaptureScreen.this, spinnerList);
                        reasonSpinner.setAdapter(adapter);
                        reasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Stores the ID column of the picked row. Spinner positions match
                                // spinnerList indexes because the adapter is built from the same
                                // list.
                                spinnerValue = spinnerList.get(position).get(0);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    } else {
                        // An empty reason list is treated as having no data: the alert's only
                        // button closes this screen.
                        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                        final Dialog dialog = new CustomAlert().showAlertDialog(BillCaptureScreen.this, type, "No data available");
                        ImageView yesBtn = (ImageView) dialog.findViewById(R.id.yes);
                        ImageView noBtn = (ImageView) dialog.findViewById(R.id.no);

                        yesBtn.setVisibility(View.GONE);

                        noBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                    }
                } else if (resultCode.equalsIgnoreCase("203") || resultCode.equalsIgnoreCase("205")) {
                    Typeface type = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(BillCaptureScreen.this, type, msg);
                    ImageView yesBtn = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView noBtn = (ImageView) dialog.findViewById(R.id.no);

                    yesBtn.setVisibility(View.GONE);

                    noBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(BillCaptureScreen.this, LoginActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                } else {
                    // For any other unsuccessful status, the only button opens BillsListActivity
                    // for the same school, passing SchoolID and SchoolName through.
                    Typeface type = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(BillCaptureScreen.this, type, msg);
                    ImageView yesBtn = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView noBtn = (ImageView) dialog.findViewById(R.id.no);

                    yesBtn.setVisibility(View.GONE);

                    noBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            Intent intent = new Intent(BillCaptureScreen.this, BillsListActivity.class);
                            intent.putExtra("SchoolID", getIntent().getStringExtra("SchoolID"));
                            intent.putExtra("SchoolName", getIntent().getStringExtra("SchoolName"));
                            startActivity(intent);
                        }
                    });
                }


            }

        } catch (JSONException e) {
            e.printStackTrace();
            Typeface type = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            CustomAlert alert = new CustomAlert();
            final Dialog dialog = alert.showAlertDialog(BillCaptureScreen.this, type, getResources().getString(R.string.server_exception));
            ImageView yesBtn = (ImageView) dialog.findViewById(R.id.yes);
            ImageView noBtn = (ImageView) dialog.findViewById(R.id.no);
            noBtn.setVisibility(View.GONE);

            yesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Handles the reply to hitService. On success the user goes back to AuditSchoolListActivity.
     * Codes 203 and 205 lead to LoginActivity. Any other status only shows msg, so the user can
     * change the choice and submit again.
     */
    private void parseJson1(String response) {
        try {
            JSONObject object = new JSONObject(response);
            if (object.length() > 0) {
                String msg = object.optString("Status");
                String resultCode = object.optString("Response_Code");

                if (msg.toLowerCase().contains("success")) {
                    Typeface type = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(BillCaptureScreen.this, type, msg);
                    ImageView yesBtn = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView noBtn = (ImageView) dialog.findViewById(R.id.no);
                    noBtn.setVisibility(View.GONE);

                    yesBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            Intent intent = new Intent(BillCaptureScreen.this, AuditSchoolListActivity.class);
                            // FLAG_ACTIVITY_CLEAR_TOP finishes the activities stacked above an
                            // existing AuditSchoolListActivity in the task, this screen among
                            // them, so back does not return here.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                } else if (resultCode.equalsIgnoreCase("203") || resultCode.equalsIgnoreCase("205")) {
                    Typeface type = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(BillCaptureScreen.this, type, msg);
                    ImageView yesBtn = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView noBtn = (ImageView) dialog.findViewById(R.id.no);

                    yesBtn.setVisibility(View.GONE);

                    noBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(BillCaptureScreen.this, LoginActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                } else {
                    Typeface type = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(BillCaptureScreen.this, type, msg);
                    ImageView yesBtn = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView noBtn = (ImageView) dialog.findViewById(R.id.no);

                    yesBtn.setVisibility(View.GONE);

                    // Only the dialog closes here. The radio choice, reason and remarks are kept
                    // for a retry.
                    noBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }


            }

        } catch (JSONException e) {
            e.printStackTrace();
            Typeface type = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            CustomAlert alert = new CustomAlert();
            final Dialog dialog = alert.showAlertDialog(BillCaptureScreen.this, type, getResources().getString(R.string.server_exception));
            ImageView yesBtn = (ImageView) dialog.findViewById(R.id.yes);
            ImageView noBtn = (ImageView) dialog.findViewById(R.id.no);
            noBtn.setVisibility(View.GONE);

            yesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * A "yes" answer passes at once; remarks and reason are already "NA" from the radio listener.
     * A "no" answer needs non-empty remarks. For example, "no" with remarks "" fails with an
     * alert, while "no" with "amount differs" sets remarks and returns true.
     */
    public boolean validate() {
        if (radioValue.equals("") || radioValue.length() < 0) {
            Typeface type = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            final Dialog dialog = new CustomAlert().showAlertDialog(BillCaptureScreen.this, type, "Please select whether bill is correct or not before you proceed");
            ImageView yesBtn = (ImageView) dialog.findViewById(R.id.yes);
            ImageView noBtn = (ImageView) dialog.findViewById(R.id.no);
            noBtn.setVisibility(View.GONE);

            yesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            return false;
        } else if (radioValue.equalsIgnoreCase("no")) {
            // This assignment is the only place where typed remarks reach the remarks field that
            // hitService sends. A text of just spaces is not "", so it passes.
            if ((remarks = remarksEt.getText().toString()).length() >= 0 && remarks != null && (!remarks.equals(""))) {
                return true;
            } else {
                Typeface type = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog dialog = new CustomAlert().showAlertDialog(BillCaptureScreen.this, type, "Please enter the remarks before you proceed");
                ImageView yesBtn = (ImageView) dialog.findViewById(R.id.yes);
                ImageView noBtn = (ImageView) dialog.findViewById(R.id.no);

                noBtn.setVisibility(View.GONE);

                yesBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                return false;
            }
        }
        // Reached for radioValue "yes". The reason is not checked on the "no" path either, so
        // spinnerValue is sent as it stands.
        return true;
    }

    /**
     * Creates progressDialog and binds every view field used later. It must run before
     * downloadData and before any listener fires.
     */
    private void intializingViews() {
        image = (TouchImageView) findViewById(R.id.imageView);
        radioGroup = (RadioGroup) findViewById(R.id.radio);
        yesBtn = (RadioButton) findViewById(R.id.yes_btn);
        noBtn = (RadioButton) findViewById(R.id.no_btn);
        noReason = (TableLayout) findViewById(R.id.noReason);
        reasonSpinner = (Spinner) findViewById(R.id.spinner_reason);
        remarksEt = (EditText) findViewById(R.id.remarks_et);
        submit = (Button) findViewById(R.id.submit);
        // The filter is the only input limit on the remarks box, so blocked characters never reach
        // the submitted Remarks value.
        remarksEt.setFilters(new InputFilter[]{filter});
        // The 2x limit applies until parseJson loads an image and raises it to 4x.
        image.setMaxZoom(2f);
        progressDialog = new ProgressDialog(BillCaptureScreen.this);
        progressDialog.setMessage("Please wait....");
        // Neither the back key nor a touch outside the dialog can close it. It closes only when a
        // callback dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);


        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Choosing "yes" resets reason and remarks to "NA", so switching from "no" back to
                // "yes" never submits a stale reason or remark. Choosing "no" takes spinnerValue
                // from the reason the spinner shows.
                if (checkedId == R.id.yes_btn) {
                    radioValue = "yes";
                    spinnerValue = "NA";
                    remarks = "NA";
                    noReason.setVisibility(View.GONE);
                } else if (checkedId == R.id.no_btn) {
                    radioValue = "no";
                    // getSelectedItemPosition returns -1 when no adapter is set yet. In that case
                    // the lookup is skipped and spinnerValue keeps its current value.
                    if (reasonSpinner.getSelectedItemPosition() >= 0)
                        spinnerValue = spinnerList.get(reasonSpinner.getSelectedItemPosition()).get(0);
                    noReason.setVisibility(View.VISIBLE);
                }
            }
        });


    }

    /**
     * Decodes Base64 text into a Bitmap. Malformed Base64 throws, and the catch returns null.
     * BitmapFactory returns null when the bytes are not a decodable image.
     */
    public Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            return bitmap;

        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * Counts a network that is still connecting as available. The manager is stored in the
     * connectivity field on every call.
     */
    public boolean isConnectingToInternet() {
        connectivity = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Replaces the default back action: it opens BillsListActivity for the same school with
     * FLAG_ACTIVITY_CLEAR_TOP. The super method is not called, so back never simply finishes this
     * screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), BillsListActivity.class);
        intent.putExtra("SchoolID", getIntent().getStringExtra("SchoolID"));
        intent.putExtra("SchoolName", getIntent().getStringExtra("SchoolName"));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
