/*
 * Lets the user pick an invoice for a cement indent, enter the delivery details, and pass
 * everything on to the next screen. On creation the indent figures come from the launching
 * intent's extras, and a Retrofit call fills the invoice spinner through processResponse;
 * getCementInvoices and parseJson do the same job with a Volley JSON request. Typing a bag
 * quantity recomputes the invoice amount from the rate. Two date pickers share one Calendar and
 * set the date strings and their chosen flags. The Next button runs validate, which reads those
 * fields and flags, and only when it passes are they forwarded as extras to
 * ReceivedSchoolListActivity.
 */
package com.ap.mycollege.ixtevo;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ap.mycollege.Beans.BaseRequest;
import com.ap.mycollege.Beans.BaseResponse;
import com.ap.mycollege.Beans.CementInvoice;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.APICall;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RequestSingleton;
import com.ap.mycollege.helper.RestAdapter;
import com.ap.mycollege.stms.LoginActivity;

import com.android.volley.DefaultRetryPolicy;
import util.AppUtils;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import androidx.appcompat.app.AppCompatActivity;

public class CaptureInvoiceActivity extends AppCompatActivity {

    private TextView indentNumber;
    private TextView indentQuantity;
    private EditText opcQuan;
    private TextView rate;
    private TextView amount;
    private TextView receivedQ;
    private TextView balanceQ;
    private EditText invoiceNumber;
    private Spinner invoiceNumberSp;
    private TextView invoiceAmount;
    private TextView invoiceDate;
    private TextView receivedDate;
    private EditText vehicleNumber;
    private Button captureInvoiceNext;
    private ImageView captureInvoiceBack;
    /**
     * Shared by both date pickers: each pick overwrites it, so whichever picker opens next starts
     * on the date chosen last, whether that was an invoice or a received date.
     */
    private Calendar cal;
    private SimpleDateFormat dateFormatter;
    public ProgressDialog progressDialog;
    /**
     * Becomes true only after an invoice date is picked; validate refuses to continue while it is
     * false.
     */
    public Boolean clicked = false;
    /**
     * Becomes true only after a received date is picked; validate checks it after the invoice-date
     * flag.
     */
    public Boolean clicked1 = false;
    /**
     * Stays null until a quantity is typed while a rate is shown; it holds the bare product,
     * without the label shown on screen.
     */
    private String amt;
    /**
     * Both strings are in yyyy-MM-dd form, as written by the date listeners, so compareDates can
     * parse them back with the same pattern.
     */
    private String invoiceDateStr, receivedDateStr;
    /**
     * The backing list of the invoice spinner. Index 0 is always the placeholder text, which
     * validate compares against to detect that no invoice was chosen.
     */
    public ArrayList<String> invoicelist = new ArrayList<String>();

    /**
     * Returns true when the received date is the same day as the invoice date or later, so equal
     * dates pass.
     */
    private boolean compareDates() {
        Date oldDate = new Date(), newDate = new Date();
        try {
            // Uses the same pattern and locale as the date listeners, so the stored strings
            // round-trip exactly.
            DateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            oldDate = dfDate.parse(receivedDateStr);// Received Date
            newDate = dfDate.parse(invoiceDateStr);// Invoice Date
        } catch (Exception e) {
            e.printStackTrace();
        }
        //Invoice date should not be after Received date
        return !oldDate.before(newDate);
    }

    /**
     * Volley version of the invoice lookup. It posts a JSON body naming the module, user, version,
     * phase and indent number, and hands the raw reply to parseJson.
     */
    private void getCementInvoices() {
        String url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
        // The helper is given the progress dialog and returns the JSON object that the fields
        // below are added to.
        JSONObject parameters = AppUtils.showProgressAndCreateJson(progressDialog);
        try {
            parameters.put("User_Name", Common.getUserName());
            parameters.put("Module", "CEMENT INVOICES");
            parameters.put("Version", Common.getVersion());
            parameters.put("SCH_Phase", Common.getPhase());
            parameters.put("IndentNumber", getIntent().getStringExtra("indentNumber"));
            // Captured as a final string so the anonymous request can return it from getBody.
            final String mRequestBody = parameters.toString();
            Request<String> stringRequest = new StringRequest(Request.Method.POST, url,
                    new Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progressDialog.dismiss();
                            // The dialog is dismissed before parsing, so it closes even when
                            // parseJson ends up showing an alert.
                            parseJson(response);
                        }
                    }, new ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final CustomAlert alert = new CustomAlert();
                    final Dialog alertDialog = alert.showAlertDialog(CaptureInvoiceActivity.this, face, getResources().getString(R.string.server_error));
                    ImageView yes = (ImageView) alertDialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) alertDialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                }
            }) {
                // Sends the JSON text as UTF-8 bytes. If the encoding is refused the body is
                // logged and null is returned, so no body is sent.
                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.e(mRequestBody, "utf-8");
                        return null;
                    }
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Along with the content type, the helper adds the session ID, user name and
                    // JWT token headers, so the server can tie the call to the logged-in session.
                    HashMap<String, String> params = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                    AppUtils.addSessionHeaders(params, "SessionID", "User_Name", "JWTToken");
                    return params;
                }
            };
            // Each attempt may wait up to 20000 ms, with Volley's default retry count and backoff
            // multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestSingleton.getInstance(CaptureInvoiceActivity.this).addToRequestQueue(stringRequest);
        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            final CustomAlert alert = new CustomAlert();
            final Dialog alertDialog = alert.showAlertDialog(CaptureInvoiceActivity.this, face, getResources().getString(R.string.server_exception));
            ImageView yes = (ImageView) alertDialog.findViewById(R.id.yes);
            ImageView no = (ImageView) alertDialog.findViewById(R.id.no);
            no.setVisibility(View.GONE);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
        }
    }

    /**
     * Retrofit version of the invoice lookup, the one onCreate calls. It sends the same fields as
     * getCementInvoices, wrapped in a BaseRequest.
     */
    private void hitCementInvoices() {
        // Shown here, and dismissed in every callback branch and in the catch, so the
        // non-cancelable dialog never stays on screen.
        progressDialog.show();
        try {
            BaseRequest request = new BaseRequest();
            request.setUserName(Common.getUserName());
            request.setModule("CEMENT INVOICES");
            request.setVersion(Common.getVersion());
            request.setSchPhase(Common.getPhase());
            request.setIndentNumber(getIntent().getStringExtra("indentNumber"));
            // The service comes from a helper that adds headers; the call is queued asynchronously
            // and the result arrives in the callback.
            Call<BaseResponse> call = RestAdapter.createServiceWithHeaders(APICall.class).
                    getCementInvoices(request);
            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    progressDialog.dismiss();
                    // An HTTP error status or an empty body both give the same generic message,
                    // and the spinner keeps only the placeholder.
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            processResponse(response.body());

                        } else {
                            AlertUser("Something went wrong. Please try again");
                        }
                    } else {
                        AlertUser("Something went wrong. Please try again");
                    }
                }

                // A transport failure dismisses the progress dialog and shows the generic retry
                // message. The spinner keeps only the placeholder.
                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    AlertUser("Something went wrong. Please try again");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            final CustomAlert alert = new CustomAlert();
            final Dialog alertDialog = alert.showAlertDialog(CaptureInvoiceActivity.this, face, getResources().getString(R.string.server_exception));
            ImageView yes = (ImageView) alertDialog.findViewById(R.id.yes);
            ImageView no = (ImageView) alertDialog.findViewById(R.id.no);
            no.setVisibility(View.GONE);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
        }
    }

    /**
     * Must run before anything else in the activity, because the network calls and validators use
     * the views and progressDialog assigned here.
     */
    private void initializeViews() {
        indentNumber = (TextView) findViewById(R.id.indentNumber);
        indentQuantity = (TextView) findViewById(R.id.indentQuantity);
        invoiceNumber = (EditText) findViewById(R.id.invoiceNumber);
        invoiceNumberSp = (Spinner) findViewById(R.id.invoicesSp);
        invoiceDate = (TextView) findViewById(R.id.invoiceDate);
        opcQuan = (EditText) findViewById(R.id.opcQuan);
        rate = (TextView) findViewById(R.id.rate);
        amount = (TextView) findViewById(R.id.amount);
        receivedQ = (TextView) findViewById(R.id.receivedQ);
        balanceQ = (TextView) findViewById(R.id.balanceQ);
        invoiceAmount = (TextView) findViewById(R.id.invoiceAmount);
        captureInvoiceNext = (Button) findViewById(R.id.captureInvoiceNext);
        captureInvoiceBack = (ImageView) findViewById(R.id.captureInvoiceBack);
        vehicleNumber = (EditText) findViewById(R.id.vehicleNumber);
        receivedDate = (TextView) findViewById(R.id.receivedDate);
        // The indent figures are shown exactly as the launching screen passed them. A missing
        // extra shows as empty text.
        indentNumber.setText(getIntent().getStringExtra("indentNumber"));
        indentQuantity.setText(getIntent().getStringExtra("indentQuan"));
        rate.setText(getIntent().getStringExtra("Rate"));
        amount.setText(getIntent().getStringExtra("Amount"));
        receivedQ.setText(getIntent().getStringExtra("receivedQ"));
        balanceQ.setText(getIntent().getStringExtra("balanceQ"));
        // With the placeholder in the list the spinner always has a selected item, even before any
        // invoices arrive, so validate's getSelectedItem call has something to compare.
        invoicelist.add("Please select invoice");
        ArrayAdapter<String> invoiceAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, invoicelist);
        invoiceAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        invoiceNumberSp.setAdapter(invoiceAdapter);
        // Non-cancelable, both by back press and by a touch outside, so the user cannot interact
        // while the invoice list loads.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Handles the Volley reply. An empty JSON object does nothing at all; a JSONException is only
     * printed, with no alert.
     */
    private void parseJson(String userRequest) {
        try {
            JSONObject jsonObject = new JSONObject(userRequest);
            if (jsonObject.length() > 0) {
                final String statusType, responseCode;
                statusType = jsonObject.optString("Status");
                responseCode = jsonObject.optString("Response_Code");
                // "200" rebuilds the spinner from the CementInvoices array; "203" and "205" show
                // the server status and send the user to login; any other code shows the status
                // and closes this screen.
                if (responseCode.equalsIgnoreCase("200")) {
                    // A fresh list and a fresh adapter are created, rather than editing the old
                    // list, and the placeholder is put back at index 0.
                    invoicelist = new ArrayList<String>();
                    invoicelist.add("Please select invoice");
                    JSONArray jsonArray = jsonObject.optJSONArray("CementInvoices");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                        invoicelist.add(jsonObject1.optString("InvoiceNo"));
                    }
                    ArrayAdapter<String> invoiceAdapter = new ArrayAdapter<String>(this,
                            android.R.layout.simple_spinner_item, invoicelist);
                    invoiceAdapter
                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    invoiceNumberSp.setAdapter(invoiceAdapter);
                } else if (responseCode.equalsIgnoreCase("203") || responseCode.equalsIgnoreCase("205")) {
                    Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog alertDialog = new CustomAlert().showAlertDialog(CaptureInvoiceActivity.this, face, statusType);
                    ImageView yes = (ImageView) alertDialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) alertDialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(CaptureInvoiceActivity.this, LoginActivity.class);
                            startActivity(intent);
                            alertDialog.dismiss();
                        }
                    });
                } else {
                    Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog alertDialog = new CustomAlert().showAlertDialog(CaptureInvoiceActivity.this, face, statusType);
                    ImageView yes = (ImageView) alertDialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) alertDialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            CaptureInvoiceActivity.this.finish();
                        }
                    });
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same branching as parseJson, applied to the Retrofit BaseResponse. For example, code "200"
     * with invoices A and B leaves the spinner holding the placeholder, then A, then B.
     */
    private void processResponse(BaseResponse baseResponse) {
        try {
            final String statusType, responseCode;
            statusType = baseResponse.getStatus();
            responseCode = baseResponse.getResponseCode();
            // equalsIgnoreCase is called on the code itself, so a missing code throws; the
            // exception is caught at the end and only printed.
            if (responseCode.equalsIgnoreCase("200")) {
                invoicelist = new ArrayList<String>();
                invoicelist.add("Please select invoice");
                // Invoice numbers are added in the order the server lists them, after the
                // placeholder.
                ArrayList<CementInvoice> cementInvoices = baseResponse.getCementInvoices();
                for (int i = 0; i < cementInvoices.size(); i++) {
                    CementInvoice alloted = cementInvoices.get(i);
                    invoicelist.add(alloted.getInvoiceNo());
                }

                ArrayAdapter<String> invoiceAdapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, invoicelist);
                invoiceAdapter
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                invoiceNumberSp.setAdapter(invoiceAdapter);
            } else if (responseCode.equalsIgnoreCase("203") || responseCode.equalsIgnoreCase("205")) {
                Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog alertDialog = new CustomAlert().showAlertDialog(CaptureInvoiceActivity.this, face, statusType);
                ImageView yes = (ImageView) alertDialog.findViewById(R.id.yes);
                ImageView no = (ImageView) alertDialog.findViewById(R.id.no);
                yes.setVisibility(View.GONE);
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CaptureInvoiceActivity.this, LoginActivity.class);
                        startActivity(intent);
                        alertDialog.dismiss();
                    }
                });
            } else {
                Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog alertDialog = new CustomAlert().showAlertDialog(CaptureInvoiceActivity.this, face, statusType);
                ImageView yes = (ImageView) alertDialog.findViewById(R.id.yes);
                ImageView no = (ImageView) alertDialog.findViewById(R.id.no);
                yes.setVisibility(View.GONE);
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        CaptureInvoiceActivity.this.finish();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the form in a fixed order and stops at the first failure. Field problems are shown as
     * an error on the field itself, while selection, quantity and date problems open an alert. It
     * returns true only when every check passes.
     */
    private boolean validate() {
        // Compares against the placeholder text, so it depends on the exact string added in
        // initializeViews and in both response handlers.
        if (invoiceNumberSp.getSelectedItem().toString().equalsIgnoreCase("Please select invoice")) {
            AlertUser("Please Select Invoice Number");
            return false;
        }
        if (vehicleNumber.getText() == null || vehicleNumber.getText().toString().equalsIgnoreCase("")) {
            vehicleNumber.setError("Vehicle Number cannot be left blank");
            return false;
        } else {
            // Two letters, two digits, one or two letters, four digits. For example, AB12CD3456
            // and AB12C3456 match, while AB123CD456 fails. The check runs on the trimmed text.
            String REGEX = "^[A-Za-z]{2}[0-9]{2}[A-Za-z]{1,2}[0-9]{4}$";
            if (!Pattern.matches(REGEX, vehicleNumber.getText().toString().trim())) {
                vehicleNumber.setError("Enter a valid vehicle number");
                return false;
            }
        }
        if (opcQuan.getText() == null || opcQuan.getText().toString().equalsIgnoreCase("")) {
            opcQuan.setError("OPC/PPC Invoice Quantity (In Bags) cannot be left blank");
            return false;
        }
        // Once a quantity has been typed, the label text "Invoice Amount : ..." is present, so
        // this check passes whenever the amount has been computed.
        if (invoiceAmount.getText() == null || invoiceAmount.getText().toString().equalsIgnoreCase("")) {
            invoiceAmount.setError("Invoice Amount cannot be left blank");
            return false;
        }
        // Both sides are parsed as int. With a balance of 50, a quantity of 51 is refused with an
        // alert that shows the balance, while 50 passes.
        if (Integer.parseInt(opcQuan.getText().toString()) > Integer.parseInt(getIntent().getStringExtra("balanceQ"))) {
            Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            final Dialog alertDialog = new CustomAlert().showAlertDialog(CaptureInvoiceActivity.this, face, "Please make sure that the entered OPC Invoice Quantity should not be more than the Balance Quantity (" + getIntent().getStringExtra("balanceQ") + ")");
            ImageView yes = (ImageView) alertDialog.findViewById(R.id.yes);
            ImageView no = (ImageView) alertDialog.findViewById(R.id.no);
            no.setVisibility(View.GONE);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            return false;
        }
        // The date checks come after the field checks, so a missing date is reported only once
        // everything above is filled in.
        if (!clicked) {
            Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            final Dialog alertDialog = new CustomAlert().showAlertDialog(CaptureInvoiceActivity.this, face, "Please select Invoice Date");
            ImageView yes = (ImageView) alertDialog.findViewById(R.id.yes);
            ImageView no = (ImageView) alertDialog.findViewById(R.id.no);
            no.setVisibility(View.GONE);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            return false;
        }
        if (!clicked1) {
            Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            final Dialog alertDialog = new CustomAlert().showAlertDialog(CaptureInvoiceActivity.this, face, "Please select Received Date");
            ImageView yes = (ImageView) alertDialog.findViewById(R.id.yes);
            ImageView no = (ImageView) alertDialog.findViewById(R.id.no);
            no.setVisibility(View.GONE);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            return false;
        }
        // Reached only when both dates have been picked, so both strings are set before
        // compareDates parses them.
        if (!compareDates()) {
            Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            final Dialog alertDialog = new CustomAlert().showAlertDialog(CaptureInvoiceActivity.this, face, "The Invoice date should be before Received date");
            ImageView yes = (ImageView) alertDialog.findViewById(R.id.yes);
            ImageView no = (ImageView) alertDialog.findViewById(R.id.no);
            no.setVisibility(View.GONE);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            return false;
        }

        return true;
    }

    /**
     * Shows a one-button alert. Unlike the validate alerts, it hides the yes button and closes on
     * the no button.
     */
    public void AlertUser(String message) {
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog alertDialog = new CustomAlert().showAlertDialog(CaptureInvoiceActivity.this, face, message);
        ImageView yes = (ImageView) alertDialog.findViewById(R.id.yes);
        ImageView no = (ImageView) alertDialog.findViewById(R.id.no);
        yes.setVisibility(View.GONE);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Installs a filter that accepts a typed or pasted chunk only when the whole chunk matches the
     * regex, and drops it otherwise. It replaces any filters the field already had.
     */
    public void allowAlphaNumeric(final EditText editText, final String regex) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Deletions arrive as an empty source and are always let through, so the user can
                // still erase text the regex would reject.
                if (source.equals("")) { // for backspace
                    return source;
                }
                // The regex must match the entire inserted chunk. A paste of "ab!" is rejected as
                // a whole, even if "ab" alone would pass.
                if (source.toString().matches(regex)) {
                    return source;
                }
                return "";
            }
        };

        editText.setFilters(new InputFilter[]{filter});
    }

    /**
     * Returns true when there is an active network that is connected or still connecting; with no
     * active network it returns false.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Wires up the screen: it builds the views, starts the invoice lookup, then attaches the
     * amount watcher, both date pickers and the two buttons.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_invoice);
        initializeViews();
        // Without a connection only an alert is shown and no lookup runs, so the spinner keeps
        // just the placeholder and validate will stop at the invoice check.
        if (!isConnectingToInternet()) {
            AlertUser("Please connect to internet");
        } else {
            hitCementInvoices();
        }
        // Recomputes the amount on every edit, but only when both the rate and the quantity text
        // are non-empty.
        opcQuan.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (rate.getText() != null && !rate.getText().toString().equalsIgnoreCase("") && opcQuan.getText() != null && !opcQuan.getText().toString().equalsIgnoreCase("")) {
                    int a = Integer.parseInt(rate.getText().toString());
                    int b = Integer.parseInt(opcQuan.getText().toString());
                    // Integer multiplication of rate and bags. For example, a rate of 320 and 25
                    // bags gives 8000, shown as "Invoice Amount : 8000".
                    amt = String.valueOf(a * b);
                    if (amt != null) {
                        invoiceAmount.setText("Invoice Amount : " + amt);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        cal = Calendar.getInstance();
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Writes the picked date into the shared calendar, stores it as yyyy-MM-dd, shows it with
        // an "(Invoice Date)" suffix, and sets the flag that validate checks.
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                cal.set(year, monthOfYear, dayOfMonth);
                invoiceDateStr = dateFormatter.format(cal.getTime());
                invoiceDate.setText(dateFormatter.format(cal.getTime()) + " (Invoice Date)");
                clicked = true;
            }
        };

        // Opens a picker whose range runs from the first of April of the previous calendar year up
        // to now.
        invoiceDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar myCalendar = Calendar.getInstance();
                final int monthMaxDay = myCalendar.get(Calendar.DAY_OF_MONTH);
                // Subtracting the day of the month minus one moves the calendar to day 1 of the
                // current month. For example, on day 17 it goes back 16 days.
                myCalendar.add(Calendar.DAY_OF_MONTH, -(monthMaxDay - 1)); //Upto beginning of the month
                // The month is 1 to 12 here. Each branch adds the number of months that moves the
                // calendar to April of the same year: month 1 adds 3, month 6 adds -2.
                int monthNumber = myCalendar.get(Calendar.MONTH) + 1;
                if (monthNumber == 1) {
                    myCalendar.add(Calendar.MONTH, 3);
                } else if (monthNumber == 2) {
                    myCalendar.add(Calendar.MONTH, 2);
                } else if (monthNumber == 3) {
                    myCalendar.add(Calendar.MONTH, 1);
                } else if (monthNumber == 4) {
                    myCalendar.add(Calendar.MONTH, 0);
                } else if (monthNumber == 5) {
                    myCalendar.add(Calendar.MONTH, -1);
                } else if (monthNumber == 6) {
                    myCalendar.add(Calendar.MONTH, -2);
                } else if (monthNumber == 7) {
                    myCalendar.add(Calendar.MONTH, -3);
                } else if (monthNumber == 8) {
                    myCalendar.add(Calendar.MONTH, -4);
                } else if (monthNumber == 9) {
                    myCalendar.add(Calendar.MONTH, -5);
                } else if (monthNumber == 10) {
                    myCalendar.add(Calendar.MONTH, -6);
                } else if (monthNumber == 11) {
                    myCalendar.add(Calendar.MONTH, -7);
                } else if (monthNumber == 12) {
                    myCalendar.add(Calendar.MONTH, -8);
                } else if (monthNumber == 13) {
                    myCalendar.add(Calendar.MONTH, -9);
                }
                // After the month step the calendar is at the first of April of this calendar
                // year, and this step moves it back a year. Starting from month 2, it goes to
                // April of this year, then to April of last year.
                myCalendar.add(Calendar.YEAR, -1);
                // The picker opens on the shared calendar's date, not on today, once either date
                // has been picked.
                DatePickerDialog datePickerDialog = new DatePickerDialog(CaptureInvoiceActivity.this, date, cal
                        .get(Calendar.YEAR), cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.setTitle("Date");
                // The minimum keeps the current time of day, since only the day, month and year
                // fields were moved. The maximum is the present moment, so future dates cannot be
                // picked.
                datePickerDialog.getDatePicker().setMinDate(myCalendar.getTimeInMillis());
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });
        // The received-date counterpart of the invoice listener. It writes to the same calendar
        // but to its own string, label and flag.
        DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                cal.set(year, monthOfYear, dayOfMonth);
                receivedDateStr = dateFormatter.format(cal.getTime());
                receivedDate.setText(dateFormatter.format(cal.getTime()) + " (Received Date)");
                clicked1 = true;
            }
        };

        // Builds the same date range as the invoice picker: from the first of April of the
        // previous calendar year to now.
        receivedDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar myCalendar = Calendar.getInstance();
                final int monthMaxDay = myCalendar.get(Calendar.DAY_OF_MONTH);
                myCalendar.add(Calendar.DAY_OF_MONTH, -(monthMaxDay - 1)); //Upto beginning of the month
                int monthNumber = myCalendar.get(Calendar.MONTH) + 1;
                if (monthNumber == 1) {
                    myCalendar.add(Calendar.MONTH, 3);
                } else if (monthNumber == 2) {
                    myCalendar.add(Calendar.MONTH, 2);
                } else if (monthNumber == 3) {
                    myCalendar.add(Calendar.MONTH, 1);
                } else if (monthNumber == 4) {
                    myCalendar.add(Calendar.MONTH, 0);
                } else if (monthNumber == 5) {
                    myCalendar.add(Calendar.MONTH, -1);
                } else if (monthNumber == 6) {
                    myCalendar.add(Calendar.MONTH, -2);
                } else if (monthNumber == 7) {
                    myCalendar.add(Calendar.MONTH, -3);
                } else if (monthNumber == 8) {
                    myCalendar.add(Calendar.MONTH, -4);
                } else if (monthNumber == 9) {
                    myCalendar.add(Calendar.MONTH, -5);
                } else if (monthNumber == 10) {
                    myCalendar.add(Calendar.MONTH, -6);
                } else if (monthNumber == 11) {
                    myCalendar.add(Calendar.MONTH, -7);
                } else if (monthNumber == 12) {
                    myCalendar.add(Calendar.MONTH, -8);
                } else if (monthNumber == 13) {
                    myCalendar.add(Calendar.MONTH, -9);
                }
                myCalendar.add(Calendar.YEAR, -1);
                DatePickerDialog datePickerDialog = new DatePickerDialog(CaptureInvoiceActivity.this, date1, cal
                        .get(Calendar.YEAR), cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.setTitle("Date");
                datePickerDialog.getDatePicker().setMinDate(myCalendar.getTimeInMillis());
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        // Back closes this screen without passing anything on.
        captureInvoiceBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CaptureInvoiceActivity.this.finish();
            }
        });
        // Nothing is sent until validate passes. The extras from the launching intent are
        // forwarded unchanged, together with the values entered on this screen.
        captureInvoiceNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    Intent intent = new Intent(CaptureInvoiceActivity.this, ReceivedSchoolListActivity.class);
                    intent.putExtra("deliveryUdiseCode", getIntent().getStringExtra("deliveryUdiseCode"));
                    intent.putExtra("indentNumber", getIntent().getStringExtra("indentNumber"));
                    intent.putExtra("indentQuan", getIntent().getStringExtra("indentQuan"));
                    intent.putExtra("Rate", getIntent().getStringExtra("Rate"));
                    intent.putExtra("Amount", getIntent().getStringExtra("Amount"));
                    // Turns each backslash-slash pair in the selected invoice number into a plain
                    // slash before passing it on.
                    intent.putExtra("invoiceNumber", invoiceNumberSp.getSelectedItem().toString().replace("\\/", "/"));
                    intent.putExtra("opcQuan", opcQuan.getText().toString());
                    // Passes the bare product held in amt, not the labelled text shown in the
                    // amount view.
                    intent.putExtra("invoiceAmount", amt);
                    intent.putExtra("invoiceDate", invoiceDateStr);
                    intent.putExtra("receivedDate", receivedDateStr);
                    intent.putExtra("vehicleNumber", vehicleNumber.getText().toString());
                    intent.putExtra("receivedQ", getIntent().getStringExtra("receivedQ"));
                    intent.putExtra("balanceQ", getIntent().getStringExtra("balanceQ"));
                    // With CLEAR_TOP, if ReceivedSchoolListActivity is already in the task, the
                    // activities above it are removed instead of stacking another copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });
    }

}
