package com.ap.mycollege.CPM;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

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
import com.ap.mycollege.stms.LoginActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import network.TimeoutRetryPolicy;
import util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HM confirms the receipt of one CPM invoice: the quantity received of each material, the date of
 * receipt, whether the quality and the work are satisfactory, and a geo-tagged photo of the
 * delivered materials. Opened from CategoryListActivity (regular flow) and RejectCategoryList
 * (extra flow = "rejectFlow", for an invoice sent back to the HM), with the invoice extras
 * SchoolId, CategoryID, CategoryName, IndentNumber, IndentQuantity, InvoiceNumber, InvoiceDate
 * and InvoiceQuantity.
 */
public class CpmCaptureDetails extends AppCompatActivity {

    private TextView categoryName, indentNumber, indentQuantity, invoiceNumber, invoiceDate, invoiceQuantity, invoiceAmount;
    private TextView receivedDate;
    private TextView supplierAgreedQtyTV, supplierQtyRectifiedTV, supplierRemarksTV;
    private LinearLayout supplierAgreedLL, supplierQtyRectifiedLL, supplierRemarksLL;
    private NonScrollListView listView;
    private RadioGroup qltyGroup, workGroup;
    private EditText remarksEt;
    private ImageView backBtn, invoiceImage;
    private Button submitBtn;
    public DataAdapter dataAdapter;
    public ProgressDialog progressDialog;
    public AlertDialog alertDialog;
    public Calendar cal;
    private SimpleDateFormat dateFormatter;

    /**
     * One row per material, all values as strings: 0 SubCategoryName, 1 SubCategoryCode, 2
     * RatePerPiece, 3 Amount, 4 InvoiceQty, 5 quantity received (the server's ReceivedQty, then
     * what the HM enters here).
     */
    private ArrayList<ArrayList<String>> dataList;

    /**
     * "" until chosen, then "YES" or "NO".
     */
    private String radioQltyValue = "";
    private String radioWorkValue = "";
    private String remarks = "NA";

    private String imageFileName;
    private String imageStringFormat;
    public File file1;
    public Uri outputFileUri;

    private static final int REQUEST_CHECK_SETTINGS = 100;
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    private FusedLocationProviderClient mFusedLocationClient;
    private SettingsClient mSettingsClient;
    private LocationRequest mLocationRequest;
    private LocationSettingsRequest mLocationSettingsRequest;
    private LocationCallback mLocationCallback;
    private Location mCurrentLocation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpm_capture_details);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.statusbar));

        initialisingViews();
        init();
        downloadData();

        cal = Calendar.getInstance();
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                cal.set(year, monthOfYear, dayOfMonth);
                receivedDate.setText(dateFormatter.format(cal.getTime()));
            }
        };

        // The materials cannot have been received after today.
        receivedDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(CpmCaptureDetails.this, dateSetListener,
                        cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.setTitle("Received Date");
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        qltyGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.yes_qlty) {
                    radioQltyValue = "YES";
                } else if (checkedId == R.id.no_qlty) {
                    radioQltyValue = "NO";
                }
            }
        });

        workGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.yes_work) {
                    radioWorkValue = "YES";
                } else if (checkedId == R.id.no_work) {
                    radioWorkValue = "NO";
                }
            }
        });

        // The camera opens only after a location fix within the permitted accuracy.
        invoiceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.setMessage("Please wait while capturing accuracy...");
                progressDialog.show();
                startLocationButtonClick();
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    hitService();
                }
            }
        });
    }

    private void initialisingViews() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        alertDialog = new AlertDialog.Builder(this).create();
        dataList = new ArrayList<>();

        backBtn = (ImageView) findViewById(R.id.captureBack);
        categoryName = (TextView) findViewById(R.id.tv_catName);
        indentNumber = (TextView) findViewById(R.id.tv_indentNo);
        indentQuantity = (TextView) findViewById(R.id.tv_indentQuant);
        invoiceNumber = (TextView) findViewById(R.id.tv_invoiceNo);
        invoiceDate = (TextView) findViewById(R.id.tv_invoiceDate);
        invoiceQuantity = (TextView) findViewById(R.id.tv_invoiceQuant);
        invoiceAmount = (TextView) findViewById(R.id.tv_invoiceAmt);
        supplierAgreedQtyTV = (TextView) findViewById(R.id.supplierAgreedQtyTV);
        supplierQtyRectifiedTV = (TextView) findViewById(R.id.supplierQtyRectifiedTV);
        supplierRemarksTV = (TextView) findViewById(R.id.supplierRemarksTV);
        supplierAgreedLL = (LinearLayout) findViewById(R.id.supplierAgreedLL);
        supplierQtyRectifiedLL = (LinearLayout) findViewById(R.id.supplierQtyRectifiedLL);
        supplierRemarksLL = (LinearLayout) findViewById(R.id.supplierRemarksLL);
        listView = (NonScrollListView) findViewById(R.id.listview);
        receivedDate = (TextView) findViewById(R.id.rec_date_tv);
        qltyGroup = (RadioGroup) findViewById(R.id.radio_quality);
        workGroup = (RadioGroup) findViewById(R.id.radio_work);
        remarksEt = (EditText) findViewById(R.id.remarks_et);
        invoiceImage = (ImageView) findViewById(R.id.invoice_image);
        submitBtn = (Button) findViewById(R.id.submit);

        categoryName.setText(getIntent().getStringExtra("CategoryName"));
        indentNumber.setText(getIntent().getStringExtra("IndentNumber"));
        indentQuantity.setText(getIntent().getStringExtra("IndentQuantity"));
        invoiceNumber.setText(getIntent().getStringExtra("InvoiceNumber"));
        invoiceDate.setText(getIntent().getStringExtra("InvoiceDate"));
        invoiceQuantity.setText(getIntent().getStringExtra("InvoiceQuantity"));

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Fetches the invoice amount and its materials; in the reject flow also the supplier's answer
     * to the HM's earlier rejection and the quantities the HM entered before.
     */
    private void downloadData() {
        String url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
        JSONObject jsonObject = AppUtils.createRequestJson(progressDialog);
        try {
            jsonObject.put("User_Name", Common.getUserName());
            jsonObject.put("Version", Common.getVersion());
            if (AppUtils.extraEquals(this, "flow", "rejectFlow")) {
                jsonObject.put("Module", "CPM MATERIALS NEW");
            } else {
                jsonObject.put("Module", "CPM MATERIALS");
            }
            jsonObject.put("SCH_Phase", Common.getPhase());
            jsonObject.put("UDISE_Code", getIntent().getStringExtra("SchoolId"));
            jsonObject.put("InvoiceNumber", getIntent().getStringExtra("InvoiceNumber"));
            jsonObject.put("IndentNumber", getIntent().getStringExtra("IndentNumber"));
            jsonObject.put("CategoryID", getIntent().getStringExtra("CategoryID"));
            final String mRequestBody = jsonObject.toString();
            Volley.newRequestQueue(this);
            Request<String> stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();
                    parseJson(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    showMessage(getResources().getString(R.string.server_error));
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
                    Map<String, String> headers = AppUtils.createHeaderMap("Content-Type", "application/json; charset=utf-8");
                    AppUtils.addAuthHeaders(headers, "SessionID", "User_Name", "JWTToken");
                    return headers;
                }
            };
            stringRequest.setRetryPolicy(new TimeoutRetryPolicy(20000));
            RequestSingleton.getInstance(this).addToRequestQueue(stringRequest);
        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            showMessage(getResources().getString(R.string.server_exception));
        }
    }

    private void parseJson(String response) {
        dataList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.optString("Status");
            String responseCode = jsonObject.optString("Response_Code");
            if (responseCode.equalsIgnoreCase("200")) {
                invoiceAmount.setText(jsonObject.optString("InvoiceAmount"));
                JSONArray jsonArray = jsonObject.getJSONArray("CPM_Indent_Details");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject material = jsonArray.getJSONObject(i);
                    ArrayList<String> row = new ArrayList<>();
                    row.add(material.optString("SubCategoryName"));
                    row.add(material.optString("SubCategoryCode"));
                    row.add(material.optString("RatePerPiece"));
                    row.add(material.optString("Amount"));
                    row.add(material.optString("InvoiceQty"));
                    row.add(material.optString("ReceivedQty"));
                    dataList.add(row);
                }
                // In the reject flow the supplier's answer to the rejection is shown above the
                // materials.
                JSONArray rejection = jsonObject.optJSONArray("CPM_HM_Rejection");
                if (rejection != null && rejection.length() > 0) {
                    JSONObject rejected = rejection.getJSONObject(0);
                    supplierAgreedLL.setVisibility(View.VISIBLE);
                    supplierQtyRectifiedLL.setVisibility(View.VISIBLE);
                    supplierRemarksLL.setVisibility(View.VISIBLE);
                    supplierAgreedQtyTV.setText(rejected.optString("Supplier_Aggred_QTY"));
                    supplierQtyRectifiedTV.setText(rejected.optString("Supplier_Quality_Rectified"));
                    supplierRemarksTV.setText(rejected.optString("Supplier_Remarks"));
                }
                if (dataList.size() > 0) {
                    dataAdapter = new DataAdapter(this, 0);
                    listView.setAdapter(dataAdapter);
                } else {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(this, typeface, "No data available");
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                }
            } else if (responseCode.equalsIgnoreCase("203") || responseCode.equalsIgnoreCase("205")) {
                showLoginMessage(status);
            } else {
                showMessage(status);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every material needs a received quantity no larger than its invoice quantity; the received
     * date, both answers and the photo are required, and remarks when an answer is "NO".
     */
    public boolean validate() {
        remarks = remarksEt.getText().toString().trim();
        if (dataList.size() == 0) {
            AlertUser("No materials to submit");
            return false;
        }
        for (int i = 0; i < dataList.size(); i++) {
            String entered = dataList.get(i).get(5);
            if (entered.length() == 0) {
                AlertUser("Please enter the received quantity of " + dataList.get(i).get(0));
                return false;
            }
            if (dataList.get(i).get(4).length() > 0
                    && Double.parseDouble(entered) > Double.parseDouble(dataList.get(i).get(4))) {
                AlertUser("Received quantity of " + dataList.get(i).get(0) + " should not be more than the invoice quantity");
                return false;
            }
        }
        if (receivedDate.getText().toString().length() == 0) {
            AlertUser("Please select the received date");
            return false;
        } else if (radioQltyValue.equals("")) {
            AlertUser("Please select whether quality is satisfied or not");
            return false;
        } else if (radioWorkValue.equals("")) {
            AlertUser("Please select whether work is satisfied or not");
            return false;
        } else if ((radioQltyValue.equals("NO") || radioWorkValue.equals("NO")) && remarks.equals("")) {
            AlertUser("Please enter the remarks");
            return false;
        } else if (imageStringFormat == null) {
            AlertUser("Please capture the photo");
            return false;
        }
        if (remarks.equals("")) {
            remarks = "NA";
        }
        return true;
    }

    public void hitService() {
        progressDialog.setMessage("Please wait...");
        String url = AppUtils.buildUrl(AppUtils.newUrlBuilder(progressDialog), "ValidateFEDetails");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("User_Name", Common.getUserName());
            jsonObject.put("Version", Common.getVersion());
            if (AppUtils.extraEquals(this, "flow", "rejectFlow")) {
                jsonObject.put("Module", "CPM SUBMISSION NEW");
            } else {
                jsonObject.put("Module", "CPM SUBMISSION");
            }
            jsonObject.put("SCH_Phase", Common.getPhase());
            jsonObject.put("UDISE_Code", getIntent().getStringExtra("SchoolId"));

            JSONArray submission = new JSONArray();
            JSONObject details = new JSONObject();
            details.put("INVOICE_ID", getIntent().getStringExtra("InvoiceNumber"));
            details.put("INDENT_ID", getIntent().getStringExtra("IndentNumber"));
            details.put("ReceivedDate", receivedDate.getText().toString());
            details.put("QualityStatus", radioQltyValue);
            details.put("WorkSatisfied", radioWorkValue);
            details.put("Remarks", remarks);
            details.put("Image", imageStringFormat);
            details.put("ImagePath", imageFileName);
            details.put("Latitude", Common.getLatitude());
            details.put("Longitude", Common.getLongitude());
            details.put("Accuracy", Common.getAcc());
            submission.put(details);
            jsonObject.put("CPMHMSubmission", submission);

            JSONArray materials = new JSONArray();
            for (int i = 0; i < dataList.size(); i++) {
                JSONObject material = new JSONObject();
                material.put("CategoryID", getIntent().getStringExtra("CategoryID"));
                material.put("IndentID", getIntent().getStringExtra("IndentNumber"));
                material.put("InvoiceID", getIntent().getStringExtra("InvoiceNumber"));
                material.put("SubCategoryID", dataList.get(i).get(1));
                material.put("SubCategoryName", dataList.get(i).get(0));
                material.put("InvoiceQty", dataList.get(i).get(4));
                material.put("ReceivedQty", dataList.get(i).get(5));
                materials.put(material);
            }
            jsonObject.put("CPMHMMaterialDetails", materials);

            final String mRequestBody = jsonObject.toString();
            Volley.newRequestQueue(this);
            Request<String> stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();
                    parseJsonData(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    showMessage(getResources().getString(R.string.server_error));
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
                    Map<String, String> headers = AppUtils.createHeaderMap("Content-Type", "application/json; charset=utf-8");
                    AppUtils.addAuthHeaders(headers, "SessionID", "User_Name", "JWTToken");
                    return headers;
                }
            };
            stringRequest.setRetryPolicy(new TimeoutRetryPolicy(20000));
            RequestSingleton.getInstance(this).addToRequestQueue(stringRequest);
        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            showMessage(getResources().getString(R.string.server_exception));
        }
    }

    /**
     * 200 returns to the CPM dashboard; 203/205 lead to login; any other code shows Status.
     */
    private void parseJsonData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.optString("Status");
            String responseCode = jsonObject.optString("Response_Code");
            if (responseCode.equalsIgnoreCase("200")) {
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog dialog = new CustomAlert().showAlertDialog(CpmCaptureDetails.this, typeface, status);
                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);
                no.setVisibility(View.GONE);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent(CpmCaptureDetails.this, CPMDashboard.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });
            } else if (responseCode.equalsIgnoreCase("203") || responseCode.equalsIgnoreCase("205")) {
                showLoginMessage(status);
            } else {
                showMessage(status);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showLoginMessage(String message) {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(CpmCaptureDetails.this, typeface, message);
        ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
        ImageView no = (ImageView) dialog.findViewById(R.id.no);
        yes.setVisibility(View.GONE);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CpmCaptureDetails.this, LoginActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    /**
     * Single-button alert whose only button closes it.
     */
    private void showMessage(String message) {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(CpmCaptureDetails.this, typeface, message);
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

    public void AlertUser(String msg) {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(CpmCaptureDetails.this, typeface, msg);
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

    /**
     * Lists the materials with their rate, invoice quantity and amount, and a field for the
     * quantity received that writes into column 5 of its row.
     */
    public class DataAdapter extends ArrayAdapter<ArrayList<ArrayList<String>>> {
        public LayoutInflater layoutInflater;

        public DataAdapter(Context context, int resource) {
            super(context, resource);
            layoutInflater = LayoutInflater.from(CpmCaptureDetails.this);
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            convertView = layoutInflater.inflate(R.layout.cpm_hm_invoice_list, null);
            ViewHolder holder = new ViewHolder();
            holder.matName = (TextView) convertView.findViewById(R.id.tv_matName);
            holder.rate = (TextView) convertView.findViewById(R.id.tv_rate);
            holder.invoiceQuant = (TextView) convertView.findViewById(R.id.tv_iQuant);
            holder.amount = (TextView) convertView.findViewById(R.id.tv_amt);
            holder.receivedQuantity = (EditText) convertView.findViewById(R.id.et_recQuan);

            holder.matName.setText(dataList.get(position).get(0));
            holder.rate.setText(dataList.get(position).get(2));
            holder.amount.setText(dataList.get(position).get(3));
            holder.invoiceQuant.setText(dataList.get(position).get(4));
            holder.receivedQuantity.setText(dataList.get(position).get(5));

            holder.receivedQuantity.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    dataList.get(position).set(5, s.toString().trim());
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            return convertView;
        }

        public class ViewHolder {
            public TextView matName, rate, invoiceQuant, amount;
            public EditText receivedQuantity;
        }
    }

    private void init() {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                mCurrentLocation = locationResult.getLastLocation();
                updateLocationUI();
            }
        };
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        ArrayList<LocationRequest> requests = new ArrayList<>();
        requests.add(mLocationRequest);
        mLocationSettingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(requests).build();
    }

    public void startLocationButtonClick() {
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        startLocationUpdates();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        progressDialog.dismiss();
                        if (response.isPermanentlyDenied()) {
                            openSettings();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    private void startLocationUpdates() {
        Task<LocationSettingsResponse> task = mSettingsClient.checkLocationSettings(mLocationSettingsRequest);
        task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @SuppressLint("MissingPermission")
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
                updateLocationUI();
            }
        });
        task.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                int statusCode = ((ApiException) e).getStatusCode();
                progressDialog.dismiss();
                switch (statusCode) {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            ResolvableApiException rae = (ResolvableApiException) e;
                            rae.startResolutionForResult(CpmCaptureDetails.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException sie) {
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        AlertUser(getResources().getString(R.string.location_settings_are_inadequate));
                }
            }
        });
    }

    public void stopLocationUpdates() {
        mFusedLocationClient.removeLocationUpdates(mLocationCallback).addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
            }
        });
    }

    private void updateLocationUI() {
        if (mCurrentLocation != null) {
            AppUtils.setProgressMessage("Please wait...accuracy is ", Double.toString(mCurrentLocation.getAccuracy()), " meters", progressDialog);
            progressDialog.show();
            if (mCurrentLocation.getAccuracy() < Common.permissibleAccuracyForPhoto) {
                showDialog();
                stopLocationUpdates();
            }
        }
    }

    /**
     * Capture stores the fix in Common and opens the camera; the other button waits for a better
     * fix.
     */
    public void showDialog() {
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog.setCancelable(false);
        alertDialog.setTitle(R.string.app_name);
        AppUtils.setAccuracyMessage(mCurrentLocation, AppUtils.newBuilder("Accuracy has reached"),
                "meters, do you want to capture?", alertDialog);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Capture", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                progressDialog.dismiss();
                Common.setLatitude(String.valueOf(mCurrentLocation.getLatitude()));
                Common.setLongitude(String.valueOf(mCurrentLocation.getLongitude()));
                Common.setAcc(String.valueOf(mCurrentLocation.getAccuracy()));
                mCurrentLocation = null;
                handlePhotoButton();
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Try for more accuracy", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                progressDialog.dismiss();
                dialog.dismiss();
                startLocationButtonClick();
            }
        });
        alertDialog.show();
    }

    private void openSettings() {
        Intent intent = AppUtils.createIntent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", "com.ap.mycollege", null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static long getFreeSpace() {
        long freeSpaceMb = 0;
        if (Environment.getExternalStorageDirectory() != null && Environment.getExternalStorageDirectory().getPath() != null) {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            freeSpaceMb = AppUtils.getAvailableMb(statFs, statFs.getBlockSizeLong(), 1048576L);
        }
        return freeSpaceMb;
    }

    /**
     * Opens the camera on a DCIM file shared through the app's FileProvider; more than 5 MB must be
     * free.
     */
    private void handlePhotoButton() {
        String timeStamp = AppUtils.formatTime(new SimpleDateFormat("HHmmss"));
        imageFileName = "JPEG_" + timeStamp + "_CPM.jpg";
        if (AppUtils.isStorageMounted(Environment.MEDIA_MOUNTED) && getFreeSpace() > 5) {
            file1 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), imageFileName);
            if (!file1.exists()) {
                try {
                    file1.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            outputFileUri = FileProvider.getUriForFile(CpmCaptureDetails.this, "com.ap.mycollege.provider", file1);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, 50);
        } else {
            new AlertDialog.Builder(CpmCaptureDetails.this).setCancelable(false).setMessage("Not enough space,delete some items and try again..")
                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    public static Bitmap rotateImage(Bitmap src, float degree) {
        Matrix matrix = AppUtils.createRotationMatrix(degree);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    public static Bitmap scaleBitmap(Bitmap src, int maxWidth, int maxHeight) {
        int width = src.getWidth();
        int height = src.getHeight();
        Matrix matrix = AppUtils.createScaleMatrix((float) maxWidth / width, (float) maxHeight / height);
        return Bitmap.createBitmap(src, 0, 0, width, height, matrix, false);
    }

    /**
     * The photo is turned upright from its EXIF orientation, scaled to 600 x 840 and kept as Base64
     * JPEG for the submission.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 50 && resultCode == RESULT_OK) {
            try {
                if (file1.exists()) {
                    Bitmap myBitmap = BitmapFactory.decodeFile(file1.getAbsolutePath());
                    ExifInterface ei = new ExifInterface(file1.getAbsolutePath());
                    int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                    Bitmap rotatedBitmap;
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            rotatedBitmap = rotateImage(myBitmap, 90);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            rotatedBitmap = rotateImage(myBitmap, 180);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            rotatedBitmap = rotateImage(myBitmap, 270);
                            break;
                        default:
                            rotatedBitmap = myBitmap;
                    }
                    Bitmap resizedBitmap = scaleBitmap(rotatedBitmap, 600, 840);
                    invoiceImage.setImageDrawable(new BitmapDrawable(getResources(), resizedBitmap));
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                    imageStringFormat = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AlertUser("Please try again...");
            }
        }
    }
}
