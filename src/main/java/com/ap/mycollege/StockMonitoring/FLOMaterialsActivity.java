/*
 * Shows a list of materials fetched from the server and lets the user enter a received quantity
 * for each row, then posts the non-zero entries back. onCreate wires the views, then downloadData
 * posts a "FLO Stock details" request whose reply parseJson turns into dataList rows of seven
 * strings. DataAdapter renders those rows and writes each EditText change back into slot 6 of its
 * row. The submit button runs validate and then hitService, which sends rows with a non-zero entry
 * under "FLO Stock Submission"; parseJsonData1 handles that reply and, on success, calls
 * downloadData again to reload the list. Both requests share the same endpoint name, headers,
 * retry policy and progress dialog, and response codes 203 or 205 lead the user to LoginActivity.
 */
package com.ap.mycollege.StockMonitoring;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

import com.android.volley.DefaultRetryPolicy;
import util.AppUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FLOMaterialsActivity extends AppCompatActivity {
    public ListView listView;
    private ImageView backBtn;
    private ProgressDialog progressDialog;
    /**
     * Hold the Status text of the last download and submission replies; each is shown as the alert
     * message for that reply, whatever the response code.
     */
    private String resultMsg,resultMsg1;
    private Button submit;
    /**
     * One row per material, all strings: 0 MaterialID, 1 MaterialName, 2 ProducedQuantity, 3
     * StockAvailable, 4 DispatchedQuantity, 5 SubmissionStatus, 6 the quantity typed by the user,
     * starting at "0". The adapter, validate and hitService address columns by these indices, so a
     * new column must go after index 6 or every index use must change.
     */
    private ArrayList<ArrayList<String>> dataList = new ArrayList<>();

    public DataAdapter dataAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flomaterials);
        Window window = this.getWindow();
        // The flag lets the window paint the status bar background, which setStatusBarColor needs
        // in order to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.statusbar));
        // Views and progressDialog must exist before downloadData runs, since the request code and
        // its callbacks use progressDialog and parseJson sets the adapter on listView.
        initialisingViews();
        downloadData();

        // Submission is gated by validate; a false result has already shown its own alert, so
        // nothing else happens.
        submit.setOnClickListener(v -> {
            if (validate()){
                hitService();
            }
        });
    }

    /**
     * Posts a "FLO Stock details" request and hands the reply to parseJson. Every outcome
     * dismisses progressDialog: the success listener, the error listener and the JSONException
     * catch.
     */
    private void downloadData() {
        String url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
        JSONObject request = AppUtils.showProgressAndCreateJson(progressDialog);
        try {
            request.put("User_Name", Common.getUserName());
            request.put("Version", Common.getVersion());
            request.put("SCH_Phase", Common.getPhase());
            request.put("Module", "FLO Stock details");

            // The body is captured once as a final string so getBody can return the same bytes
            // each time Volley asks for it.
            final String mRequestBody = request.toString();
            Request<String> volleyRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();
                    parseJson(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    // A failed or timed-out request shows server_error with only the yes button,
                    // which just dismisses the dialog; dataList and the list view are left as they
                    // were.
                    Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    CustomAlert customAlert = new CustomAlert();
                    final Dialog dialog = customAlert.showAlertDialog(FLOMaterialsActivity.this, font, getResources().getString(R.string.server_error));
                    ImageView yesBtn = dialog.findViewById(R.id.yes);
                    ImageView noBtn = dialog.findViewById(R.id.no);
                    noBtn.setVisibility(View.GONE);
                    yesBtn.setOnClickListener(view -> dialog.dismiss());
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
                    // Headers carry the JSON content type plus session values that AppUtils adds
                    // under the names SessionID, User_Name and JWTToken.
                    Map<String, String> params = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                    AppUtils.addSessionHeaders(params, "SessionID", "User_Name", "JWTToken");
                    return params;
                }
            };
            // 20 second initial timeout, with Volley's default retry count and backoff multiplier.
            volleyRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestSingleton.getInstance(this).addToRequestQueue(volleyRequest);
        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            CustomAlert customAlert = new CustomAlert();
            final Dialog dialog = customAlert.showAlertDialog(FLOMaterialsActivity.this, font, getResources().getString(R.string.server_exception));
            ImageView yesBtn = dialog.findViewById(R.id.yes);
            ImageView noBtn = dialog.findViewById(R.id.no);
            noBtn.setVisibility(View.GONE);
            yesBtn.setOnClickListener(view -> dialog.dismiss());
        }
    }

    private void initialisingViews() {
        listView = findViewById(R.id.listview_cat);
        backBtn = findViewById(R.id.backImg);
        submit = findViewById(R.id.submit_btn);

        // Not cancelable by back or an outside touch, so it stays up until a response, error or
        // JSON failure handler dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        backBtn.setOnClickListener(view -> finish());
    }

    /**
     * Rebuilds dataList from a download reply. Code 200 maps each StockProductionDetails entry to
     * a seven-string row and binds a new DataAdapter; 203 or 205 shows Status and sends the user
     * to LoginActivity; any other code shows Status with a dismiss button. A reply that is an
     * empty JSON object shows nothing at all.
     */
    private void parseJson(String response) {
        try {
            // The list is replaced before the code is checked, so a non-200 reply also leaves
            // dataList empty.
            dataList = new ArrayList<>();
            JSONObject mainObject = new JSONObject(response);
            if (mainObject.length() > 0) {
                // optString returns "" for a missing key, so a reply without Status gives an empty
                // alert message, and one without Response_Code falls to the final else.
                resultMsg = mainObject.optString("Status");
                String code = mainObject.optString("Response_Code");
                if (code.equalsIgnoreCase("200")) {
                    // getJSONArray throws when the array is missing. The catch below logs it and
                    // shows an alert.
                    JSONArray dataArray = mainObject.getJSONArray("StockProductionDetails");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject object = dataArray.getJSONObject(i);
                        ArrayList<String> data = new ArrayList<>();
                        // optString yields "" for absent fields rather than throwing, so an entry
                        // with missing fields still produces a full seven-string row.
                        data.add(object.optString("MaterialID"));
                        data.add(object.optString("MaterialName"));
                        data.add(object.optString("ProducedQuantity"));
                        data.add(object.optString("StockAvailable"));
                        data.add(object.optString("DispatchedQuantity"));
                        data.add(object.optString("SubmissionStatus"));
                        //adding 6 position for edit text field
                        data.add("0");
                        dataList.add(data);
                    }
                    // A fresh adapter is built on every successful download, which also resets all
                    // typed quantities, because each row starts at "0".
                    dataAdapter = new DataAdapter(this, 0);
                    if (dataList.size() > 0) {
                        listView.setAdapter(dataAdapter);
                    } else {
                        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                        CustomAlert customAlert = new CustomAlert();
                        final Dialog dialog = customAlert.showAlertDialog(FLOMaterialsActivity.this, font, "No data available");
                        ImageView yesBtn = dialog.findViewById(R.id.yes);
                        ImageView noBtn = dialog.findViewById(R.id.no);
                        // Here only the no button is shown, and it closes the whole activity
                        // instead of just the dialog.
                        yesBtn.setVisibility(View.GONE);
                        noBtn.setOnClickListener(view -> finish());
                    }
                }  else if (code.equalsIgnoreCase("203") || code.equalsIgnoreCase("205")) {
                    Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    CustomAlert customAlert = new CustomAlert();
                    final Dialog dialog = customAlert.showAlertDialog(FLOMaterialsActivity.this, font, resultMsg);
                    ImageView yesBtn = dialog.findViewById(R.id.yes);
                    yesBtn.setVisibility(View.GONE);
                    ImageView noBtn = dialog.findViewById(R.id.no);
                    // The dialog stays up until the button is pressed; pressing it starts
                    // LoginActivity and dismisses the dialog without finishing this activity.
                    noBtn.setOnClickListener(view -> {
                        Intent i = new Intent(FLOMaterialsActivity.this, LoginActivity.class);
                        startActivity(i);
                        dialog.dismiss();
                    });
                } else {
                    Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    CustomAlert customAlert = new CustomAlert();
                    final Dialog dialog = customAlert.showAlertDialog(FLOMaterialsActivity.this, font, resultMsg);
                    ImageView yesBtn = dialog.findViewById(R.id.yes);
                    yesBtn.setVisibility(View.GONE);
                    ImageView noBtn = dialog.findViewById(R.id.no);
                    noBtn.setOnClickListener(view -> dialog.dismiss());
                }

            }

            } catch(JSONException e) {
                e.printStackTrace();
                // Covers an unparsable reply body and a 200 reply whose array or entries are not
                // the expected JSON types.
                AlertUser(getResources().getString(R.string.server_exception));
            }
    }

    /**
     * ArrayAdapter is given resource 0 and no items; getCount and getView are overridden to read
     * the outer dataList directly, so the adapter reflects whatever list that field currently
     * holds.
     */
    public class DataAdapter extends ArrayAdapter<ArrayList<ArrayList<String>>> {

        private ViewHolder holder;
        public LayoutInflater layoutInflater;

        public DataAdapter(Context context, int i) {
            super(context, i);
            layoutInflater =LayoutInflater.from(FLOMaterialsActivity.this);
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored and a new row is inflated on every call, so each EditText
            // receives exactly one TextWatcher, bound to this position.
            View rowView = layoutInflater.inflate(R.layout.flo_stock_list, null);
            holder = new ViewHolder();
            holder.materialName = (TextView)rowView.findViewById(R.id.tv_matName);
            holder.producedQuant = (TextView)rowView.findViewById(R.id.tv_pQuant);
            holder.dispatchedQuant = (TextView) rowView.findViewById(R.id.tv_dQuant);
            holder.stockAvail = (TextView) rowView.findViewById(R.id.tv_sAvail);
            holder.textContent = (TextView) rowView.findViewById(R.id.textContent);
            holder.recQuant = (EditText) rowView.findViewById(R.id.tv_recQuan);

            rowView.setTag(holder);
            holder.materialName.setText(dataList.get(position).get(1));
            holder.producedQuant.setText(dataList.get(position).get(2));
            holder.dispatchedQuant.setText(dataList.get(position).get(4));
            holder.stockAvail.setText(dataList.get(position).get(3));
            // The saved quantity is set before the watcher is attached, so restoring the text does
            // not fire onTextChanged and write back into the row.
            holder.recQuant.setText(dataList.get(position).get(6));
            // A substring test: a status of "New" picks the first label, and anything without that
            // substring, including "", picks the second.
            if (dataList.get(position).get(5).contains("New")){
                holder.textContent.setText("Only today production");
            }else {
                holder.textContent.setText("Till yesterday production");
            }

            holder.recQuant.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() > 0) {
                        // Every keystroke stores the field text as index 6. Clearing the field
                        // stores "", which validate counts like "0".
                        dataList.get(position).set(6, s.toString());
                    } else {
                        dataList.get(position).set(6, "");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            return rowView;
        }

        public class ViewHolder {
            public TextView materialName,producedQuant,dispatchedQuant,stockAvail,textContent;
            public EditText recQuant;
        }
    }

    /**
     * Returns false and shows an alert when no row has a quantity other than "" or "0"; otherwise
     * true. It tests the same condition hitService uses to pick rows, so a true result means at
     * least one row will be sent.
     */
    private boolean validate() {
        int count = 0;

        for (int i = 0; i < dataList.size(); i++) {
            // Rows holding "0" or an empty entry are counted.
            // Example: with 3 rows holding "0", "5" and "0", count is 2 and the submission goes
            // ahead.
            if (dataList.get(i).get(6).length() == 0 || dataList.get(i).get(6).equals("0")) {
                count++;
            }
        }
        // Submission is refused only when every row is "0" or empty. An empty list also gives 0 == 0 and
        // shows the alert.
        if (count == dataList.size()){
            AlertUser(" Received materials quantity cannot be 0");
            return false;
        }
        else{

            return true;
        }
    }

    /**
     * Shows message in the CustomAlert dialog with only the no button, which just dismisses it;
     * other alerts in this class build the same dialog inline.
     */
    public void AlertUser(String message) {
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        CustomAlert customAlert = new CustomAlert();
        final Dialog dialog = customAlert.showAlertDialog(this, font, message);
        ImageView yesBtn = dialog.findViewById(R.id.yes);
        yesBtn.setVisibility(View.GONE);
        ImageView noBtn = dialog.findViewById(R.id.no);
        noBtn.setOnClickListener(view -> dialog.dismiss());
    }

    /**
     * Posts the rows the user filled in as "FLO Stock Submission" to the same endpoint name as
     * downloadData and passes the reply to parseJsonData1. It expects validate to have passed;
     * with no qualifying rows it would send an empty FLO_Stock_Details array.
     */
    public void hitService() {
        progressDialog.setMessage("Please wait...");
        String url = AppUtils.buildUrl(AppUtils.showProgressAndCreateBuilder(progressDialog), "ValidateFEDetails");
        JSONObject reqJson = new JSONObject();
        try {

            reqJson.put("User_Name", Common.getUserName());
            reqJson.put("Version", Common.getVersion());
            reqJson.put("SCH_Phase", Common.getPhase());
            reqJson.put("Module", "FLO Stock Submission");

            JSONArray SchoolArray = new JSONArray();

            for (int i = 0; i < dataList.size(); i++) {
                // Rows whose entry is "" or "0" are left out. Example: entries "0", "12" and ""
                // produce one element holding the second row's MaterialID, Quantity "12" and its
                // SubmissionStatus; the quantity is sent as the typed string, not a number.
                if (dataList.get(i).get(6).length() > 0 && !dataList.get(i).get(6).equals("0")) {
                    JSONObject dataObject = new JSONObject();
                    dataObject.put("MaterialID",dataList.get(i).get(0));
                    dataObject.put("Quantity", dataList.get(i).get(6));
                    dataObject.put("SubmissionStatus", dataList.get(i).get(5));
                    SchoolArray.put(dataObject);

                }
            }
            reqJson.put("FLO_Stock_Details", SchoolArray);

            final String mRequestBody = reqJson.toString();
            Request<String> volleyRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();
                    parseJsonData1(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    // Unlike downloadData, a network error here shows a fixed message through
                    // AlertUser rather than the server_error resource.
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
                    Map<String, String> params = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                    AppUtils.addSessionHeaders(params, "SessionID", "User_Name", "JWTToken");
                    return params;
                }

            };
            volleyRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestSingleton.getInstance(this).addToRequestQueue(volleyRequest);
        } catch (JSONException e) {
            progressDialog.dismiss();
            AlertUser("Something went wrong while establishing connection with serverd");
            e.printStackTrace();
        }



    }



    /**
     * Handles the submission reply. Code 200 shows Status with only the yes button, which
     * dismisses it and calls downloadData so the list reloads with every quantity back at "0"; 203
     * or 205 leads to LoginActivity as in parseJson; other codes show Status with a dismiss
     * button. dataList is not touched here.
     */
    private void parseJsonData1(String response) {
        try {
            JSONObject mainObject = new JSONObject(response);
            if (mainObject.length() > 0) {
                resultMsg1 = mainObject.optString("Status");
                String code = mainObject.optString("Response_Code");
                if (code.equalsIgnoreCase("200")) {
                    Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    CustomAlert customAlert = new CustomAlert();
                    final Dialog dialog = customAlert.showAlertDialog(FLOMaterialsActivity.this, font,resultMsg1);
                    final ImageView yesBtn = (ImageView) dialog.findViewById(R.id.yes);
                    final ImageView noBtn = (ImageView) dialog.findViewById(R.id.no);
                    noBtn.setVisibility(View.GONE);
                    yesBtn.setOnClickListener(view -> {
                        dialog.dismiss();
                        downloadData();
                    });

                }else if (code.equalsIgnoreCase("203") || code.equalsIgnoreCase("205")) {
                    Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    CustomAlert customAlert = new CustomAlert();
                    final Dialog dialog = customAlert.showAlertDialog(FLOMaterialsActivity.this, font, resultMsg1);
                    ImageView yesBtn = dialog.findViewById(R.id.yes);
                    yesBtn.setVisibility(View.GONE);
                    ImageView noBtn = dialog.findViewById(R.id.no);
                    noBtn.setOnClickListener(view -> {
                        Intent i = new Intent(FLOMaterialsActivity.this, LoginActivity.class);
                        startActivity(i);
                        dialog.dismiss();
                    });
                } else {
                    Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    CustomAlert customAlert = new CustomAlert();
                    final Dialog dialog = customAlert.showAlertDialog(FLOMaterialsActivity.this, font, resultMsg1);
                    ImageView yesBtn = dialog.findViewById(R.id.yes);
                    yesBtn.setVisibility(View.GONE);
                    ImageView noBtn = dialog.findViewById(R.id.no);
                    noBtn.setOnClickListener(view -> dialog.dismiss());
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
            AlertUser(getResources().getString(R.string.server_exception));
        }
    }
}
