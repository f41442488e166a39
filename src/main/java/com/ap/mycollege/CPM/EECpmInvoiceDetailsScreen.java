/*
 * Loads one invoice's details from the server, shows them, and lets the user send a YES/NO verdict
 * on specification and quality along with remarks. onCreate binds the views and fills the header
 * from intent extras, then downloadData posts a request that parseJson turns into dataList, the
 * amount, date, rejection fields, image and list adapter. The radio listeners record the two
 * verdicts in fields; the submit button runs validate, which also reads the remarks, then
 * hitService, whose reply parseJsonData shows. Both requests go to the same web method and differ
 * only in the Module value and the payload. dataList is shared with DataAdapter, which reads it
 * directly.
 */
package com.ap.mycollege.CPM;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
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
import com.ap.mycollege.helper.NonScrollListView;
import com.ap.mycollege.helper.RequestSingleton;
import com.ap.mycollege.ixtevo.IxtevoListActivity;
import com.ap.mycollege.stms.LoginActivity;

import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.DefaultRetryPolicy;
import util.AppUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose screen state lives in fields written by callbacks; every network callback here
 * runs on the main thread, so the fields need no locking.
 */
public class EECpmInvoiceDetailsScreen extends AppCompatActivity {

    /**
     * Shared by both requests; it is created in onCreate before downloadData runs, and each
     * response, error and build-failure path dismisses it.
     */
    public ProgressDialog progressDialog;
    /**
     * Replaced with a new instance on each successful parse of the detail response.
     */
    public DataAdapter dataAdapter;
    private NonScrollListView listView;
    /**
     * Each inner list holds eight strings in a fixed order: 0 SubCategoryName, 1 ReceivedQty, 2
     * RatePerPiece, 3 Amount, 4 InvoiceQty, 5 SubCategoryCode, 6 RejectedBy, 7 RejectedRemarks.
     * DataAdapter reads indexes 0 to 3, and parseJson reads 6 and 7 from the first row.
     */
    private ArrayList<ArrayList<String>> dataList;
    private String invoiceAmountValue, workDoneDateValue, rejByValue, rejREmarkValue,imageStr;
    private TextView indentNumber, indentQuantity, invoiceNumber, invoiceDate, invoiceAmount, workDoneDate, rejectedBy, rejectedRemarks;
    /**
     * Holds the Status text of the latest submission reply, which every branch of parseJsonData
     * shows as the message.
     */
    private String resultMsg;
    private ImageView backBtn,image;
    private RadioGroup specGroup, qltyGroup;
    /**
     * An empty string means no choice yet, and validate rejects it. Only the radio listeners
     * change these values, to "YES" or "NO".
     */
    private String  radioSpecValue = "", radioQltyValue = "";
    /**
     * The submit button calls validate first, and validate overwrites this initial value with the
     * trimmed text the user typed, so hitService sends the typed text.
     */
    private String remarks = "NA";
    private Button submitBtn;
    private EditText remarksEt;


    /**
     * Sends the request for the invoice's item details; the JSON body comes from
     * AppUtils.showProgressAndCreateJson, which is given progressDialog. A network error shows the
     * server_error alert, whose one button only closes the alert and leaves the screen open.
     */
    private void downloadData() {
        String context = "ValidateFEDetails";
        String url = AppUtils.buildUrl(new StringBuilder(), context);
        final String module = "CPM EE MATERIALS";
        JSONObject jsonObject = AppUtils.showProgressAndCreateJson(progressDialog);
        try {
            jsonObject.put("User_Name", Common.getUserName());
            jsonObject.put("Version", Common.getVersion());
            jsonObject.put("Module", module);
            jsonObject.put("SCH_Phase", Common.getPhase());
            // The three identifiers come from the launching intent, so the caller must put
            // InvoiceNumber, IndentNumber and CategoryID extras.
            jsonObject.put("InvoiceNumber", getIntent().getStringExtra("InvoiceNumber"));
            jsonObject.put("IndentNumber", getIntent().getStringExtra("IndentNumber"));
            jsonObject.put("CategoryID", getIntent().getStringExtra("CategoryID"));
            // Serialised once into a final local so that the anonymous request subclass below can
            // return it from getBody.
            final String mRequestBody = jsonObject.toString();
            Request<String> stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();
                    // The dialog is dismissed before parsing, so any alert raised by parseJson
                    // appears without the progress dialog behind it.
                    parseJson(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    CustomAlert customAlert = new CustomAlert();
                    final Dialog dialog = customAlert.showAlertDialog(EECpmInvoiceDetailsScreen.this, typeface, getResources().getString(R.string.server_error));
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {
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
                        // Sends the JSON text as UTF-8 bytes; if the encoding were unsupported,
                        // the request would go out with no body.
                        return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        return null;
                    }
                }

                @Override
                public String getBodyContentType() {
                    // Matches the Content-Type header added in getHeaders, so the body type and
                    // the header agree.
                    return "application/json; charset=utf-8";
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                    // The session header names are passed as plain strings; AppUtils fills in
                    // their values.
                    AppUtils.addSessionHeaders(headers, "SessionID", "User_Name", "JWTToken");

                    return headers;
                }
            };
            // Each attempt may take up to 20000 ms, in place of Volley's shorter default timeout;
            // the retry count and backoff multiplier keep Volley's defaults.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Queued on the app-wide request queue; Volley delivers the listeners on the main
            // thread, so parseJson can update views directly.
            RequestSingleton.getInstance(this).addToRequestQueue(stringRequest);
        } catch (JSONException e) {
            // If building the body fails, nothing is queued; the progress dialog is closed and a
            // server_exception alert with one dismiss button is shown.
            e.printStackTrace();
            progressDialog.dismiss();
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            CustomAlert customAlert = new CustomAlert();
            CustomAlert alert = customAlert;
            final Dialog dialog1 = alert.showAlertDialog(this, typeface, getResources().getString(R.string.server_exception));
            ImageView yes1 = (ImageView) dialog1.findViewById(R.id.yes);
            ImageView no1 = (ImageView) dialog1.findViewById(R.id.no);
            no1.setVisibility(View.GONE);
            yes1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog1.dismiss();
                }
            });
        }
    }


    /**
     * Must run before downloadData and before the listeners set in onCreate, because those use the
     * view fields bound here.
     */
    private void initialisingViews() {
        listView = (NonScrollListView) findViewById(R.id.listview);
        submitBtn=(Button)findViewById(R.id.submit);
        invoiceDate = (TextView) findViewById(R.id.tv_invoiceDate);
        indentNumber = (TextView) findViewById(R.id.tv_indentNo);
        indentQuantity = (TextView) findViewById(R.id.tv_indentQuant);
        invoiceNumber = (TextView) findViewById(R.id.tv_invoiceNo);
        invoiceDate = (TextView) findViewById(R.id.tv_invoiceDate);
        invoiceAmount = (TextView) findViewById(R.id.tv_invoiceAmt);
        workDoneDate = (TextView) findViewById(R.id.tv_recDate);
        image=(ImageView)findViewById(R.id.imageview);
        rejectedBy = (TextView) findViewById(R.id.tv_rejectedby);
        rejectedRemarks = (TextView) findViewById(R.id.tv_rejectedremark);

        specGroup = ((RadioGroup) findViewById(R.id.radio_spec));
        qltyGroup = ((RadioGroup) findViewById(R.id.radio_quality));
        remarksEt = (EditText) findViewById(R.id.remarks_et);

        // The header fields come straight from intent extras, not from the server reply, so they
        // show even when the download fails.
        indentNumber.setText(getIntent().getStringExtra("IndentNumber"));
        indentQuantity.setText(getIntent().getStringExtra("IndentQuantity"));
        invoiceNumber.setText(getIntent().getStringExtra("InvoiceNumber"));
        invoiceDate.setText(getIntent().getStringExtra("InvoiceDate"));
        backBtn=(ImageView) findViewById(R.id.captureBack);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Back closes the screen without submitting anything.
            finish();
            }
        });

    }

    /**
     * Rebuilds dataList from scratch on every call. Response_Code is compared as text, ignoring
     * case. An empty JSON object shows nothing, and a JSONException shows an alert that closes
     * this screen.
     */
    private void parseJson(String response) {
        // Starts a fresh list so that a repeated response does not append duplicate rows to
        // earlier ones.
        dataList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.length() > 0) {
                String status = jsonObject.optString("Status");
                String responseCode = jsonObject.optString("Response_Code");
                if (responseCode.equalsIgnoreCase("200")) {
                    // optString returns an empty string for a missing key, so absent fields show
                    // as blank text, not as an error.
                    invoiceAmountValue = jsonObject.optString("InvoiceAmount");
                    workDoneDateValue = jsonObject.optString("ReceivedDate");
                    imageStr=jsonObject.optString("Image");
                    invoiceAmount.setText(invoiceAmountValue);
                    // getJSONArray throws if CPM_Indent_Details is absent. A 200 response without
                    // it then lands in the catch with the amount already shown, but with no list,
                    // date, rejection fields or image, and an alert closes the screen.
                    JSONArray jsonArray = jsonObject.getJSONArray("CPM_Indent_Details");
                    // Each array entry becomes one row in dataList, in server order, which is also
                    // the order of the list on screen.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        ArrayList<String> arrayList = new ArrayList<>();

                        // The order of these adds fixes the indexes that DataAdapter and the
                        // rejection fields read back.
                        arrayList.add(jsonObject1.optString("SubCategoryName"));
                        arrayList.add(jsonObject1.optString("ReceivedQty"));
                        arrayList.add(jsonObject1.optString("RatePerPiece"));
                        arrayList.add(jsonObject1.optString("Amount"));
                        arrayList.add(jsonObject1.optString("InvoiceQty"));
                        arrayList.add(jsonObject1.optString("SubCategoryCode"));
                        arrayList.add(jsonObject1.optString("RejectedBy"));
                        arrayList.add(jsonObject1.optString("RejectedRemarks"));
                        dataList.add(arrayList);
                    }
                    workDoneDate.setText(workDoneDateValue);
                    // Rejection details are taken only from the first row; RejectedBy and
                    // RejectedRemarks on the other rows are not shown.
                    if (!dataList.isEmpty()) {
                        rejectedBy.setText(dataList.get(0).get(6));
                        rejectedRemarks.setText(dataList.get(0).get(7));
                    }
                    // optString never returns null, so this check is really a test for an empty
                    // Image field; a non-empty value is treated as Base64 bitmap data.
                    if(imageStr !=null && imageStr.length()>0){
                        Bitmap bitmap = StringToBitMap(imageStr);
                        image.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
                    }
                    // The resource id 0 given to ArrayAdapter is not used, because getView
                    // inflates its own row layout.
                    dataAdapter = new DataAdapter(EECpmInvoiceDetailsScreen.this, 0);
                    // With rows, the list is attached; with an empty array, the alert's only
                    // button closes this screen.
                    if (dataList.size() > 0) {
                        listView.setAdapter(dataAdapter);
                    } else {
                        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                        CustomAlert customAlert = new CustomAlert();
                        CustomAlert alert = customAlert;
                        final Dialog dialog = alert.showAlertDialog(EECpmInvoiceDetailsScreen.this, typeface, "No data available");
                        ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                        ImageView no = (ImageView) dialog.findViewById(R.id.no);
                        yes.setVisibility(View.GONE);
                        no.setOnClickListener(new View.OnClickListener()  {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }
                } else if (responseCode.equalsIgnoreCase("203") || responseCode.equalsIgnoreCase("205")) {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(this, typeface, status);
                    ImageView yes2 = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no2 = (ImageView) dialog.findViewById(R.id.no);
                    yes2.setVisibility(View.GONE);
                    no2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent refresh = new Intent(EECpmInvoiceDetailsScreen.this, LoginActivity.class);
                            startActivity(refresh);
                            dialog.dismiss();
                        }
                    });
                } else {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(this, typeface, status);
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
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
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            final Dialog dialog = new CustomAlert().showAlertDialog(EECpmInvoiceDetailsScreen.this, typeface, getResources().getString(R.string.server_exception));
            ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
            ImageView no = (ImageView) dialog.findViewById(R.id.no);
            yes.setVisibility(View.GONE);
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

    }

    /**
     * Handles the submission reply with the same response-code branches as parseJson, but keeps
     * the screen open on failures so the user can submit again.
     */
    private void parseJsonData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.length() > 0) {
                resultMsg = jsonObject.optString("Status");
                String responseCode = jsonObject.optString("Response_Code");
                // On success the Status message is shown, and its button leads back to
                // IxtevoListActivity.
                if (responseCode.equalsIgnoreCase("200")) {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(EECpmInvoiceDetailsScreen.this, typeface, resultMsg);
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            Intent mIntent = new Intent(EECpmInvoiceDetailsScreen.this, IxtevoListActivity.class);
                            // With CLEAR_TOP, if IxtevoListActivity is already in the task,
                            // every activity above it, including this one, is closed rather than a
                            // new copy being stacked.
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                          startActivity(mIntent);
                        }
                    });
                } else if (responseCode.equalsIgnoreCase("203") || responseCode.equalsIgnoreCase("205")) {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(this, typeface, resultMsg);
                    ImageView yes2 = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no2 = (ImageView) dialog.findViewById(R.id.no);
                    yes2.setVisibility(View.GONE);
                    no2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent refresh = new Intent(EECpmInvoiceDetailsScreen.this, LoginActivity.class);
                            startActivity(refresh);
                            dialog.dismiss();
                        }
                    });
                } else {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(this, typeface, resultMsg);
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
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
            AlertUser(getResources().getString(R.string.server_exception));
        }

    }

    /**
     * Shared single-button alert for validation messages and submission errors; the button only
     * closes the dialog, so the screen and any entered values stay.
     */
    public void AlertUser(String msg){
        Typeface typeface = Typeface.createFromAsset(this.getAssets(), "fonts/times.ttf");
        final Dialog dialog1 = new CustomAlert().showAlertDialog(EECpmInvoiceDetailsScreen.this, typeface, msg);
        ImageView yes1 = (ImageView) dialog1.findViewById(R.id.yes);
        ImageView no1 = (ImageView) dialog1.findViewById(R.id.no);
        yes1.setVisibility(View.GONE);
        no1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dialog1.dismiss();
            }
        });
    }

    /**
     * Decodes with Base64.DEFAULT, which accepts line breaks in the text. Invalid Base64 throws
     * and is caught here, returning null, and BitmapFactory itself returns null for bytes that are
     * not a supported image.
     */
    public  Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            return bitmap;
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpmee_invoice_details);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // change the status bar color
        window.setStatusBarColor(getResources().getColor(R.color.statusbar));
        // Must exist before downloadData, which hands it to AppUtils and dismisses it in the
        // callbacks.
        progressDialog = new ProgressDialog(this);
        initialisingViews();
        // The reply comes back asynchronously after onCreate returns, so the listeners below are
        // already set by the time parseJson runs.
        downloadData();

        specGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Only the two known ids change the value; any other id, such as -1 when the
                // checks are cleared, keeps the previous answer.
                if (i == R.id.yes_spec) {
                    radioSpecValue = "YES";
                } else if (i == R.id.no_spec) {
                    radioSpecValue = "NO";
                }

            }
        });

        qltyGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Same mapping for the quality group: yes_qlty gives "YES", no_qlty gives "NO",
                // and other ids leave the value as it was.
                if (i == R.id.yes_qlty) {
                    radioQltyValue = "YES";
                } else if (i == R.id.no_qlty) {
                    radioQltyValue = "NO";
                }

            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // hitService is reached only after validate passes, and validate is also where
                    // remarks is read from the text field.
                    if (validate()){
                        hitService();
                    }
            }
        });


    }

    /**
     * Items are never added to the ArrayAdapter itself; getCount and getView read the activity's
     * dataList, so the list follows whatever parseJson last stored there.
     */
    public class DataAdapter extends ArrayAdapter<ArrayList<ArrayList<String>>> {
        public LayoutInflater layoutInflater;
        private ViewHolder holder;

        public DataAdapter(Context context, int i) {
            super(context, i);
            layoutInflater = LayoutInflater.from(EECpmInvoiceDetailsScreen.this);
        }

        @Override
        public int getCount() {
            // The count follows dataList directly, so the adapter must not be attached before
            // parseJson has set the list.
            return dataList.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on each call; the passed convertView is not reused.
            convertView = layoutInflater.inflate(R.layout.cpm_invoice_list, null);
            holder = new ViewHolder();
            holder.matName = (TextView) convertView.findViewById(R.id.tv_matName);
            holder.rate = (TextView) convertView.findViewById(R.id.tv_rate);
            holder.amount = (TextView) convertView.findViewById(R.id.tv_amt);
            holder.receivedQuantity = (TextView) convertView.findViewById(R.id.tv_recQuan);

            convertView.setTag(holder);
            // Columns map to dataList indexes as name 0, rate 2, received quantity 1 and amount 3;
            // indexes 4 to 7 are not shown in the row.
            holder.matName.setText(dataList.get(position).get(0));
            holder.rate.setText(dataList.get(position).get(2));
            holder.receivedQuantity.setText(dataList.get(position).get(1));
            holder.amount.setText(dataList.get(position).get(3));
            return convertView;
        }

        public class ViewHolder {
            public TextView matName, rate, receivedQuantity, amount;
        }
    }

    /**
     * Sends the verdict as a CPMEESubmission array holding exactly one object with the invoice and
     * indent ids, both YES/NO answers, the remarks and an empty Status. The top level carries the
     * user, version, phase and the SchoolId extra as UDISE_Code.
     */
    public void hitService() {
        String web_method = "ValidateFEDetails";
        // The message is set before AppUtils is handed the dialog, so the progress dialog shows
        // this text.
        progressDialog.setMessage("Please wait...");
        String url = AppUtils.buildUrl(AppUtils.showProgressAndCreateBuilder(progressDialog), web_method);
        // The same ValidateFEDetails method as the download; this Module value is what tells the
        // two requests apart.
        final String module = "CPM EE SUBMISSION";
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("User_Name", Common.getUserName());
            jsonObject.put("Version", Common.getVersion());
            jsonObject.put("Module", module);
            jsonObject.put("SCH_Phase", Common.getPhase());
            jsonObject.put("UDISE_Code", getIntent().getStringExtra("SchoolId"));

            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("INVOICE_ID", getIntent().getStringExtra("InvoiceNumber"));
            jsonObject1.put("INDENT_ID",getIntent().getStringExtra("IndentNumber"));
            jsonObject1.put("SpecificationStatus",   radioSpecValue);
            jsonObject1.put("QualityStatus",radioQltyValue);
            jsonObject1.put("Remarks", remarks );
            // Status is always sent as an empty string.
            jsonObject1.put("Status", "");
            jsonArray.put(jsonObject1);

            jsonObject.put("CPMEESubmission", jsonArray);

            final String mRequestBody = jsonObject.toString();
            Request<String> stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();
                    // The dialog is closed before parsing, so the result alert is not hidden
                    // behind it.
                    parseJsonData(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    // On a network error the screen stays with its selections intact, so the user
                    // can press submit again.
                    AlertUser("Something went wrong while establishing connection with server");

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
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                    AppUtils.addSessionHeaders(headers, "SessionID", "User_Name", "JWTToken");

                    return headers;
                }
            };
            // Same 20000 ms per-attempt timeout and default retry settings as the download
            // request.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestSingleton.getInstance(this).addToRequestQueue(stringRequest);

        } catch (JSONException e) {
            // If building the body fails, nothing is sent; the dialog is closed and a dismiss-only
            // alert is shown.
            progressDialog.dismiss();
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            CustomAlert customAlert = new CustomAlert();
            CustomAlert alert = customAlert;
            final Dialog dialog = alert.showAlertDialog(this, typeface, "Something went wrong while establishing connection with serverd");
            ImageView yes1 = (ImageView) dialog.findViewById(R.id.yes);
            ImageView no1 = (ImageView) dialog.findViewById(R.id.no);
            yes1.setVisibility(View.GONE);
            no1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            e.printStackTrace();
        }

    }

    /**
     * Checks the specification answer, then the quality answer, then the remarks, and shows only
     * the first failing message. For example, with specification YES, quality unset and blank
     * remarks, only the quality message appears.
     */
    public boolean validate(){

        // Trimming makes whitespace-only input count as empty: "   " becomes "" and is rejected by
        // the remarks check.
        remarks = remarksEt.getText().toString().trim();
        if (radioSpecValue.equals("") || radioSpecValue.length() < 0 ) {
            AlertUser("Please select whether specification is satisfied or not");
            return false;
        }else if (radioQltyValue.equals("") || radioQltyValue.length() < 0 ) {
            AlertUser("Please select whether quality is satisfied or not");
            return false;
        }else if (remarks.length()<0 || remarks==null || remarks.equals("")){
            AlertUser("Please enter the remarks");
            return false;
        }else {
            return true;
        }


    }
}
