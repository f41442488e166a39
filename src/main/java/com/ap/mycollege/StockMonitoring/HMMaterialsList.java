/*
 * Loads the stock deliveries for the signed-in user from the ValidateFEDetails endpoint, shows
 * each delivery as a row where a received quantity can be typed, and posts the entered quantities
 * back to the same endpoint. onCreate sets up the views and calls downloadData, whose response
 * goes to parseJson to fill dataList. DataAdapter draws dataList and writes each typed quantity
 * back into it. The submit button runs validate and then hitService, whose response is handled by
 * parseJsonData1. The parser, adapter, validator and submitter all read the same dataList rows by
 * fixed index positions, so these positions must stay in step across all four.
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

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RequestSingleton;
import com.ap.mycollege.ixtevo.IxtevoListActivity;
import com.ap.mycollege.stms.LoginActivity;

import util.AppUtils;
import com.android.volley.DefaultRetryPolicy;
import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.Response;
import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HMMaterialsList extends AppCompatActivity {

    private ImageView backBtn;
    /**
     * Created in initialisingViews, which must run before downloadData or hitService, because both
     * use this dialog and dismiss it when they finish.
     */
    private ProgressDialog progressDialog;
    public ListView listView;
    private Button submit;
    public DataAdapter dataAdapter;
    /**
     * Each inner list has 11 strings: 0 DriverName, 1 DriverNumber, 2 IndentID, 3 IndentQuantity,
     * 4 MaterialID, 5 MaterialName, 6 DispatchedQuantity, 7 SchoolID, 8 VehicleNumber, 9 received
     * quantity, 10 SUPPLY_ID.
     */
    private ArrayList<ArrayList<String>> dataList = new ArrayList<ArrayList<String>>();
    /**
     * resultMsg1 keeps the Status text of the latest submission response and is set in
     * parseJsonData1.
     */
    private String resultMsg,resultMsg1;

    /**
     * Posts the user name, version, phase and the module name "HM Stock Details", and passes the
     * reply to parseJson. The progress dialog goes to the helper that builds the JSON object, and
     * every exit path dismisses it: the put failure, the success listener and the error listener.
     */
    private void downloadData() {

        String url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");

        JSONObject jsonObject = AppUtils.showProgressAndCreateJson(progressDialog);
        try {
            jsonObject.put("User_Name", Common.getUserName());
            jsonObject.put("Version", Common.getVersion());
            jsonObject.put("SCH_Phase", Common.getPhase());
            jsonObject.put("Module", "HM Stock Details");

        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            final Dialog dialog = new CustomAlert().showAlertDialog(HMMaterialsList.this, typeface, getResources().getString(R.string.server_exception));
            ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
            ImageView no = (ImageView) dialog.findViewById(R.id.no);
            no.setVisibility(View.GONE);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            return;
        }
        // The body is turned into a string once and captured by the anonymous request below.
        // getBody then encodes it on demand.
        final String mRequestBody = jsonObject.toString();
        // The anonymous StringRequest overrides the body, content type and headers, so the POST
        // carries raw JSON instead of form parameters.
        Request<String> stringVolleyRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        parseJson(response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog dialog = new CustomAlert().showAlertDialog(HMMaterialsList.this, typeface, getResources().getString(R.string.server_error));
                final ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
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
                    // Every Java platform must support UTF-8, so the catch branch is not expected
                    // to run; if it does, the request goes out with no body.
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

                // Content-Type is set here and also returned by getBodyContentType. The helper
                // then adds the session headers under the three key names passed to it.
                HashMap<String, String> params = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                AppUtils.addSessionHeaders(params, "SessionID", "User_Name", "JWTToken");

                return params;
            }
        };
        // The first attempt waits 20000 ms. With Volley's default of one retry and a backoff
        // multiplier of 1, the retry waits 40000 ms before the error listener runs.
        stringVolleyRequest
                .setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Volley delivers both listeners on the main thread, so parseJson and the alerts can touch
        // views directly.
        RequestSingleton.getInstance(this).addToRequestQueue(
                stringVolleyRequest);

    }

    /**
     * Must be called after setContentView, because it looks up views in that layout.
     */
    private void initialisingViews() {
        listView = (ListView) findViewById(R.id.listview_cat);

        backBtn = (ImageView) findViewById(R.id.backImg);
        submit = (Button)findViewById(R.id.submit_btn);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        // The dialog cannot be cancelled by Back or by an outside touch, so it stays on screen
        // until a response, an error or a JSON failure dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });


    }
    private void parseJson(String res) {

        try {
            // dataList is replaced before parsing. A malformed response or a missing
            // HM_Stock_details array throws, is caught below, and leaves an empty list with an
            // alert.
            dataList = new ArrayList<ArrayList<String>>();

            JSONObject jsonObject = new JSONObject(res);

            // A reply of {} matches no branch here, so the user sees no list and no alert.
            if (jsonObject.length() > 0) {
                String statusResp = jsonObject.optString("Status");
                String resultCode = jsonObject.optString("Response_Code");
                // Response_Code is compared as a string. 200 fills the list, 201 offers a route
                // back to IxtevoListActivity, 203 or 205 send the user to LoginActivity, and any
                // other code just shows the Status text.
                if (resultCode.equalsIgnoreCase("200")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("HM_Stock_details");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);

                        // Index 9 holds the received quantity entered by the user
                        ArrayList<String> data = new ArrayList<>();
                        // optString returns "" for a missing key, so every row still has all 11
                        // slots. For example, a missing SUPPLY_ID leaves "" at index 10.
                        data.add(jo.optString("DriverName"));
                        data.add(jo.optString("DriverNumber"));
                        data.add(jo.optString("IndentID"));
                        data.add(jo.optString("IndentQuantity"));
                        data.add(jo.optString("MaterialID"));
                        data.add(jo.optString("MaterialName"));
                        data.add(jo.optString("DispatchedQuantity"));
                        data.add(jo.optString("SchoolID"));
                        data.add(jo.optString("VehicleNumber"));
                        // validate and hitService treat "0" the same as an empty entry, so a row
                        // the user never edits is not submitted.
                        data.add("0");
                        data.add(jo.optString("SUPPLY_ID"));

                        dataList.add(data);
                    }

                    // The adapter gets resource 0 because getView inflates its own layout. Its
                    // size comes from dataList, not from the ArrayAdapter's own list, which stays
                    // empty.
                    dataAdapter = new DataAdapter(HMMaterialsList.this, 0);

                    // An empty HM_Stock_details array gives "No data available". The only button
                    // on that alert closes the activity.
                    if (dataList.size() > 0) {
                        listView.setAdapter(dataAdapter);
                    } else {
                        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                        Dialog dialog = new CustomAlert().showAlertDialog(HMMaterialsList.this, typeface, "No data available");
                        ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                        final ImageView no = (ImageView) dialog.findViewById(R.id.no);
                        yes.setVisibility(View.GONE);
                        no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        });
                    }


                } else if (resultCode.equalsIgnoreCase("201")) {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(HMMaterialsList.this, typeface, statusResp);
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The alert's button opens IxtevoListActivity without finishing this
                            // activity, then closes the alert.
                            Intent intent = new Intent(HMMaterialsList.this, IxtevoListActivity.class);
                            startActivity(intent);
                            dialog.dismiss();

                        }
                    });
                } else if (resultCode.equalsIgnoreCase("203") || resultCode.equalsIgnoreCase("205")) {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(HMMaterialsList.this, typeface, statusResp);
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A session code opens LoginActivity over this screen. Nothing is
                            // cleared from the back stack.
                            Intent intent = new Intent(HMMaterialsList.this, LoginActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                } else  {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(HMMaterialsList.this, typeface, statusResp);
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            dialog.dismiss();

                        }
                    });
                }




            }

        } catch (JSONException e) {
            e.printStackTrace();
            // The catch covers both malformed JSON and a missing array. The user gets the
            // server_exception text.
            AlertUser(getResources().getString(R.string.server_exception));
        }
    }

    /**
     * Handles the reply to hitService. It follows the same scheme of response codes as parseJson
     * but has no 201 branch, and it never changes dataList, so the entered quantities stay on
     * screen after any reply.
     */
    private void parseJsonData1(String res) {

        try {

            JSONObject jsonObject = new JSONObject(res);

            // A reply of {} shows nothing, the same as in parseJson.
            if (jsonObject.length() > 0) {
                resultMsg1 = jsonObject.optString("Status");
                String resultCode = jsonObject.optString("Response_Code");
                // On success the user goes back to IxtevoListActivity. FLAG_ACTIVITY_CLEAR_TOP
                // drops activities stacked above an existing instance of it, so Back does not
                // return to this submitted list.
                if (resultCode.equalsIgnoreCase("200")) {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(HMMaterialsList.this, typeface, resultMsg1);
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    final ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {dialog.dismiss();
                            Intent intent = new Intent(HMMaterialsList.this, IxtevoListActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                } else if (resultCode.equalsIgnoreCase("203") || resultCode.equalsIgnoreCase("205")) {
                    // 203 or 205 sends the user to LoginActivity from the alert's button, as in
                    // parseJson.
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(HMMaterialsList.this, typeface, resultMsg1);
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(HMMaterialsList.this, LoginActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                } else  {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(HMMaterialsList.this, typeface, resultMsg1);
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            dialog.dismiss();

                        }
                    });
                }


            }

        } catch (JSONException e) {
            e.printStackTrace();
            // This covers only a reply that is not valid JSON. Network failures are reported by
            // hitService's error listener.
            AlertUser("Something went wrong while establishing connection with server");
        }
    }

    /**
     * Counts the rows whose slot 9, once trimmed, is empty or exactly "0", and fails only when
     * every row is such a row. Example: slots "0", "" and "5" give a count of 2 against a size of
     * 3, so it passes. An empty dataList gives 0 == 0, so it fails, which blocks a submit before
     * any data has loaded.
     */
    private boolean validate(){
        int i_cnt = 0;
        for (int i = 0; i < dataList.size(); i++) {
            // The empty branch stands for a row with a real entry. Only rows without one raise the
            // count.
            if (dataList.get(i).get(9).trim().length()>0 && !(dataList.get(i).get(9).equals("0"))){

            }else {
                i_cnt = i_cnt + 1;
            }
        }
        if (i_cnt == dataList.size()){
            AlertUser(" Received materials quantity cannot be 0");
            return false;
        }
        return true;
    }

    /**
     * Shows the message with only the no button, which just dismisses it. Used for the validation
     * message and for parse or network failures.
     */
    public void AlertUser(String errMsg) {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog dialog1 = new CustomAlert().showAlertDialog(HMMaterialsList.this, typeface, errMsg);
        ImageView yes = (ImageView) dialog1.findViewById(R.id.yes);
        ImageView no = (ImageView) dialog1.findViewById(R.id.no);
        yes.setVisibility(View.GONE);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1.dismiss();
            }
        });
    }

    /**
     * Posts the module name "HM STOCK SUBMISSION" with one object per row whose received quantity
     * is neither empty nor "0". The reply goes to parseJsonData1, and a network error shows a
     * generic alert through AlertUser.
     */
    public void hitService() {

        // Resets the text of the shared progress dialog before the builder helper shows it.
        progressDialog.setMessage("Please wait...");

        // Uses the same endpoint as downloadData. Only the Module value in the body tells the two
        // calls apart.
        String url = AppUtils.buildUrl(AppUtils.showProgressAndCreateBuilder(progressDialog), "ValidateFEDetails");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("User_Name", Common.getUserName());
            jsonObject.put("Version", Common.getVersion());
            jsonObject.put("SCH_Phase", Common.getPhase());
            jsonObject.put("Module", "HM STOCK SUBMISSION");

            JSONArray jsonArray = new JSONArray();
            for (int i=0; i< dataList.size(); i++) {
                JSONObject jsonObject1 = new JSONObject();

                // Example: rows whose slot 9 holds "0", "12" and "" send one object, with
                // ReceivedQuantity "12", taken from the second row. The quantity is sent as the
                // string typed, not as a number.
                if (dataList.get(i).get(9).length() > 0 && !(dataList.get(i).get(9).equals("0"))) {
                    jsonObject1.put("IndentID", dataList.get(i).get(2));
                    jsonObject1.put("ReceivedQuantity", dataList.get(i).get(9));
                    jsonObject1.put("SchoolID", dataList.get(i).get(7));
                    jsonObject1.put("VehicleNumber", dataList.get(i).get(8));
                    // IndentID, SchoolID, VehicleNumber and SUPPLY_ID come from slots 2, 7, 8 and
                    // 10, which parseJson copied from the download reply.
                    jsonObject1.put("SUPPLY_ID", dataList.get(i).get(10));
                    jsonArray.put(jsonObject1);
                }
            }
            // validate runs before this method from the submit button, so this array normally
            // holds at least one entry.
            jsonObject.put("HM_CPM_Submission_Details", jsonArray);

        } catch (JSONException e) {
            // A failed put shows an alert and sends nothing. return stops the method before the
            // request is built.
            progressDialog.dismiss();
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            final Dialog dialog = new CustomAlert().showAlertDialog(HMMaterialsList.this, typeface, "Something went wrong while establishing connection with serverd");
            ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
            ImageView no = (ImageView) dialog.findViewById(R.id.no);
            yes.setVisibility(View.GONE);
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            e.printStackTrace();
            return;
        }
        final String mRequestBody = jsonObject.toString();
        Request<String> stringVolleyRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        // The progress dialog is closed before parsing, so the result alert is not
                        // hidden behind it.
                        parseJsonData1(response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // A timeout, an HTTP error status and no connection all reach this listener and
                // get the same message.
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

                HashMap<String, String> params = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                AppUtils.addSessionHeaders(params, "SessionID", "User_Name", "JWTToken");

                return params;
            }
        };
        // Same timing as the download: 20000 ms, then a single retry at 40000 ms.
        stringVolleyRequest
                .setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestSingleton.getInstance(this).addToRequestQueue(
                stringVolleyRequest);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before initialisingViews, because it creates the views that method looks up.
        setContentView(R.layout.activity_hmmaterials_list);

        Window window = getWindow();
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds,
        // which this flag turns on.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.statusbar));

        initialisingViews();
        downloadData();

        // The submit click is always live, but before any rows are loaded validate finds an empty
        // dataList and refuses.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validate()){
                    hitService();
                }
            }
        });
    }


    /**
     * Reads rows straight from the outer dataList and writes user edits back into it. The list
     * inside ArrayAdapter is never filled.
     */
    public class DataAdapter extends ArrayAdapter<ArrayList<ArrayList<String>>> {

        public LayoutInflater layoutInflater;
        /**
         * Overwritten on every getView call. It only groups the row's views before setTag.
         */
        private ViewHolder holder;

        public DataAdapter(Context context, int i) {
            super(context, i);
            layoutInflater = LayoutInflater.from(HMMaterialsList.this);
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new row view is inflated on each call instead of reusing convertView, so each row
            // view ever gets exactly one TextWatcher. Reusing views would stack watchers from
            // earlier positions on the same field.
            convertView = layoutInflater.inflate(R.layout.hm_stock_list,
                    null);

            holder = new ViewHolder();
            holder.materialName = (TextView) convertView.findViewById(R.id.tv_mName);
            holder.driverName = (TextView) convertView.findViewById(R.id.tv_driverName);
            holder.driverNumber = (TextView) convertView.findViewById(R.id.tv_dNum);

            holder.indentQuantity = (TextView) convertView.findViewById(R.id.tv_iQuant);
            holder.dispatchedQuantity = (TextView) convertView.findViewById(R.id.tv_dQuant);
            holder.vehicleNumber = (TextView) convertView.findViewById(R.id.tv_vNum);
            holder.recQuantity = (EditText) convertView.findViewById(R.id.tv_recQuan);

            convertView.setTag(holder);

            // These slot indexes must match the order in which parseJson builds each row.
            holder.materialName.setText(dataList.get(position).get(5));
            holder.driverName.setText(dataList.get(position).get(0));
            holder.driverNumber.setText(dataList.get(position).get(1));
            holder.indentQuantity.setText(dataList.get(position).get(3));
            holder.dispatchedQuantity.setText(dataList.get(position).get(6));
            holder.vehicleNumber.setText(dataList.get(position).get(8));
            // The stored quantity is set before the watcher is added, so filling the field does
            // not trigger a write back into dataList.
            holder.recQuantity.setText(dataList.get(position).get(9));

            holder.recQuantity.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    // Each keystroke stores the whole current text in slot 9 of this row, and
                    // validate and hitService read that slot. Example: typing 1 then 2 stores "1"
                    // and then "12"; clearing the field stores "".
                    if (s.length() > 0) {
                        dataList.get(position).set(9, s.toString());

                    } else {
                        dataList.get(position).set(9, "");
                    }

                }
            });

            return convertView;
        }

        /**
         * Plain holder for one row's views. Only the EditText is changed after binding.
         */
        public class ViewHolder {
            public TextView  materialName,driverName,driverNumber,indentQuantity,dispatchedQuantity,vehicleNumber;
            public EditText recQuantity;

        }
    }
}
