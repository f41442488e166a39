/*
 * Lists the sand transit trips stored locally for one indent and records, per trip, whether the
 * sand arrived. Tapping a row opens a yes/no dialog. "YES" forwards the indent and row values to
 * CaptureSandTransitDetails; "NO" with remarks submits the trip through Retrofit in
 * hitSubmitService. Before any submit, the tapped row's values are copied into activity fields,
 * and both request builders read those fields, so that copy must come first. A successful reply
 * flags the transit in MasterDB and returns to IndentListActivity; hitService is a Volley variant
 * of the same request whose reply goes to parseJson.
 */
package com.ap.mycollege.ixtevo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ap.mycollege.Beans.BaseRequest;
import com.ap.mycollege.Beans.BaseResponse;
import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.APICall;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RequestSingleton;
import com.ap.mycollege.helper.RestAdapter;
import com.ap.mycollege.stms.LoginActivity;

import util.AppUtils;
import com.android.volley.DefaultRetryPolicy;
import androidx.appcompat.app.AppCompatActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class SandTripDetailsActivity extends AppCompatActivity {

    private ListView sandTripList;
    /**
     * Holds the status alert opened by parseJson, processResponse or the Volley error handler;
     * their yes-button listeners dismiss whatever this field points to when they run.
     */
    private Dialog dialog;

    private MasterDB masterDB;
    /**
     * Each row is a list of strings from MasterDB.getSandTripDetails; by the extras built below,
     * index 2 is the transit number, 3 the vehicle, 4 the transportation amount, 5 the sand
     * amount, 6 the total, 7 the transit date, 8 the delivered quantity and 9 the sand rate.
     */
    private ArrayList<ArrayList<String>> sandTripData = new ArrayList<>();
    /**
     * radioValue is "" until a radio button is picked, then "YES" or "NO". transitNo through
     * totalAmt hold the row whose Submit was last pressed and feed both request builders. url is
     * rebuilt on each service call.
     */
    private String radioValue = "", remarksValue, url, transitNo, deliveredQty, vehNo, transAmt, sandRate, sandAmt, totalAmt;
    /**
     * One progress dialog shared by both service calls; it is created once and only shown and
     * dismissed afterwards.
     */
    private ProgressDialog Asyncdialog;

    /**
     * Must run after setContentView in onCreate, because it looks up the list view from the
     * inflated layout.
     */
    private void initializeViews() {
        sandTripList = findViewById(R.id.sandTripList);
        masterDB = new MasterDB(SandTripDetailsActivity.this);

        Asyncdialog = new ProgressDialog(SandTripDetailsActivity.this);
        Asyncdialog.setMessage("Please wait...");
        // Not cancellable by back or outside touch, so the user cannot act on the screen while a
        // request is pending; only the request callbacks close it.
        Asyncdialog.setCancelable(false);
        Asyncdialog.setCanceledOnTouchOutside(false);


    }

    // Shows the server status; on success the transit is flagged locally and the indent list is reopened
    private void parseJson(String res) {
        try {
            JSONObject jsonObj = new JSONObject(res);
            // optString yields "" for a missing key, so a reply without Status fails the success
            // check, and one without Response_Code matches neither login code; the alert then just
            // closes.
            final String status = jsonObj.optString("Status");
            final String responseCode = jsonObj.optString("Response_Code");

            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            dialog = new CustomAlert().showAlertDialog(SandTripDetailsActivity.this, typeface, status);

            ImageView yes = dialog.findViewById(R.id.yes);
            ImageView no = dialog.findViewById(R.id.no);
            // Only the yes button is shown, so the reply must be acknowledged before anything else
            // happens.
            no.setVisibility(View.GONE);

            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Success is a case-insensitive substring test, so a status such as "Submitted
                    // Successfully" lowercases to contain "success" and takes this branch.
                    if (status.toLowerCase().contains("success")) {

                        // The transit to flag comes from this activity's own intent extras, not
                        // from the tapped row.
                        boolean ifUpdate = masterDB.updateFlagTransit(getIntent().getStringExtra("indentNumber"),
                                getIntent().getStringExtra("transitNumber"));

                        if (ifUpdate) {

                            Intent intent = new Intent(SandTripDetailsActivity.this, IndentListActivity.class);
                            intent.putExtra("CementSand", "Sand");
                            // With CLEAR_TOP, if IndentListActivity is already in the task, the
                            // activities above it, this one included, are finished, so the user
                            // does not come back to this list.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else {
                            // A failed local update leaves the server result in place and only
                            // reports the error in a plain dialog with an OK button.
                            android.app.AlertDialog.Builder alertbox = AppUtils.buildAlert(new AlertDialog.Builder(SandTripDetailsActivity.this), false, R.string.app_name, "Error while updating the data");

                            alertbox.setNegativeButton("OK", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface arg0, int arg1) {
                                    arg0.dismiss();
                                }
                            });
                            alertbox.show();

                        }



                    } else if (responseCode.equalsIgnoreCase("203") || responseCode.equalsIgnoreCase("205")) {

                        // For response codes "203" or "205" a second alert opens with only its no
                        // button, which opens LoginActivity and closes that alert.
                        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                        final Dialog dialog = new CustomAlert().showAlertDialog(SandTripDetailsActivity.this, typeface, status);

                        ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                        ImageView no = (ImageView) dialog.findViewById(R.id.no);
                        yes.setVisibility(View.GONE);


                        no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent login_intent = new Intent(SandTripDetailsActivity.this, LoginActivity.class);
                                startActivity(login_intent);
                                dialog.dismiss();
                            }
                        });


                    }

                    // This dialog is the field, because the inner one is local to its branch; the
                    // first alert therefore closes in every case, even while the login alert stays
                    // open.
                    dialog.dismiss();

                }
            });

        } catch (JSONException e) {
            // A reply that is not valid JSON is only logged; no alert appears, and the caller has
            // already hidden the progress dialog.
            e.printStackTrace();
            String message = e.getMessage();
        }
    }


    /**
     * Same flow as parseJson, but it reads the typed BaseResponse from Retrofit and flags the
     * transit held in transitNo, which is the row whose Submit started the request.
     */
    private void processResponse(BaseResponse jsonObj) {
        try {
            final String status = jsonObj.getStatus();
            final String responseCode = jsonObj.getResponseCode();

            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            dialog = new CustomAlert().showAlertDialog(SandTripDetailsActivity.this, typeface, status);

            ImageView yes = dialog.findViewById(R.id.yes);
            ImageView no = dialog.findViewById(R.id.no);
            no.setVisibility(View.GONE);

            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (status.toLowerCase().contains("success")) {

                        // transitNo was set when Submit was pressed, so the row flagged locally is
                        // the one that was sent.
                        boolean ifUpdate = masterDB.updateFlagTransit(getIntent().getStringExtra("indentNumber"),
                                transitNo);

                        if (ifUpdate) {

                            Intent intent = new Intent(SandTripDetailsActivity.this, IndentListActivity.class);
                            intent.putExtra("CementSand", "Sand");
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else {
                            android.app.AlertDialog.Builder alertbox = AppUtils.buildAlert(new AlertDialog.Builder(SandTripDetailsActivity.this), false, R.string.app_name, "Error while updating the data");

                            alertbox.setNegativeButton("OK", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface arg0, int arg1) {
                                    arg0.dismiss();
                                }
                            });
                            alertbox.show();

                        }



                    } else if (responseCode.equalsIgnoreCase("203") || responseCode.equalsIgnoreCase("205")) {

                        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                        final Dialog dialog = new CustomAlert().showAlertDialog(SandTripDetailsActivity.this, typeface, status);

                        ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                        ImageView no = (ImageView) dialog.findViewById(R.id.no);
                        yes.setVisibility(View.GONE);


                        no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent login_intent = new Intent(SandTripDetailsActivity.this, LoginActivity.class);
                                startActivity(login_intent);
                                dialog.dismiss();
                            }
                        });


                    }

                    // Refers to the field as well, so the status alert closes whichever branch
                    // ran.
                    dialog.dismiss();

                }
            });

        } catch (Exception e) {
            // Any exception while reading the response or building the alert is logged and
            // swallowed, leaving the user on this screen.
            e.printStackTrace();
            String message = e.getMessage();
        }
    }

    /**
     * Generic message alert used for validation, connectivity and request failures; only the no
     * button is visible, and it just dismisses the alert.
     */
    public void AlertUser(String message) {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        Dialog dialog = new CustomAlert().showAlertDialog(SandTripDetailsActivity.this, typeface, message);

        ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
        ImageView no = (ImageView) dialog.findViewById(R.id.no);
        yes.setVisibility(View.GONE);

        final Dialog finalDialog = dialog;
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();

            }
        });

    }

    /**
     * The base class receives no items, so getCount and getView work only from the list field
     * given to the constructor.
     */
    public class SandTripListAdapter extends ArrayAdapter<ArrayList<String>> {
        public Context context;
        public ArrayList<ArrayList<String>> list;
        public LayoutInflater inflater;
        public String flag;

        public SandTripListAdapter(Context context, int textViewResourceId,
                            ArrayList<ArrayList<String>> list) {
            // The resource id is passed through to ArrayAdapter; onCreate passes 0, since getView
            // inflates its own row layout.
            super(context, textViewResourceId);
            this.context = context;
            this.list = list;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            // A new row view is inflated on every call, with no reuse of convertView, so each
            // row's listener always captures its own position.
            convertView = inflater.inflate(R.layout.sand_trip_list_item, parent, false);

            // Holder only groups this row's three text views for the current call; it is not kept
            // on the view.
            final Holder holder = new Holder();

            holder.transitNumber = convertView.findViewById(R.id.transitNumber);
            holder.deliveredQaun = convertView.findViewById(R.id.deliveredQaun);
            holder.vehicleNumber = convertView.findViewById(R.id.vehicleNumber);


            // Row shows the transit number (index 2), delivered quantity (index 8) and vehicle
            // number (index 3).
            holder.transitNumber.setText(list.get(position).get(2));
            holder.deliveredQaun.setText(list.get(position).get(8));
            holder.vehicleNumber.setText(list.get(position).get(3));


            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The dialog is built on the activity rather than the adapter's context, which
                    // onCreate sets to the application context, because a dialog needs an activity
                    // window.
                    final Dialog dialog = new Dialog(SandTripDetailsActivity.this, R.style.DialogSlideAnim);
                    dialog.setContentView(R.layout.alert_sand);
                    dialog.setCanceledOnTouchOutside(false);

                    Button btn_Submit = (Button) dialog.findViewById(R.id.proceed_btn);

                    final EditText remarks = dialog.findViewById(R.id.et_remark);

                    final RadioGroup radioGroup = dialog.findViewById(R.id.radioGroup);

                    // radioValue is an activity field, not a dialog field, so it is cleared each
                    // time a row's dialog is opened.
                    radioValue = "";
                    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {

                            // YES hides the remarks box, since remarks are asked for only when the
                            // sand did not arrive; NO shows it.
                            if(checkedId == R.id.yesRadio){
                                remarks.setVisibility(View.GONE);
                                radioValue = "YES";
                            }

                            else if(checkedId == R.id.noRadio){
                                remarks.setVisibility(View.VISIBLE);
                                radioValue = "NO";
                            }

                        }
                    });

                    btn_Submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            // The row's values are copied into the activity fields before
                            // validation runs, so they reflect this row even when validation then
                            // stops the submit.
                            transitNo = list.get(position).get(2);
                            deliveredQty = list.get(position).get(8);
                            vehNo = list.get(position).get(3);
                            transAmt = list.get(position).get(4);
                            sandRate = list.get(position).get(9);
                            sandAmt = list.get(position).get(5);
                            totalAmt = list.get(position).get(6);


                            // An empty radioValue means no choice has been made since this dialog
                            // opened.
                            if (radioValue.equals("") || radioValue.length() < 0){
                                AlertUser("Please select whether sand delivered or not");
                            }
                            else if (radioValue.equalsIgnoreCase("NO")){

                                // With NO chosen, the remarks field must pass AppUtils.textEquals
                                // against the empty string before anything is sent.
                                if(AppUtils.textEquals(remarks, "") || AppUtils.getTextLength(remarks) < 0) {
                                    AlertUser("Please enter the remarks");
                                }

                                else {
                                    remarksValue = remarks.getText().toString();

                                    // The NO path submits at once through Retrofit with radioValue
                                    // "NO" and the typed remarks; the choice dialog is left open.
                                    hitSubmitService();
                                }
                            }
                            else if (radioValue.equalsIgnoreCase("YES")){

                                // The YES path sends nothing here: it forwards the indent extras
                                // received by this activity, the row's values by index, isReceived
                                // "YES" and empty remarks to the capture screen.
                                Intent intent = new Intent(SandTripDetailsActivity.this, CaptureSandTransitDetails.class);
                                intent.putExtra("indentNumber", getIntent().getStringExtra("indentNumber"));
                                intent.putExtra("indentDate", getIntent().getStringExtra("indentDate"));
                                intent.putExtra("noOfTrips", getIntent().getStringExtra("noOfTrips"));
                                intent.putExtra("tripAmount", getIntent().getStringExtra("tripAmount"));
                                intent.putExtra("indentQuan", getIntent().getStringExtra("indentQuan"));
                                intent.putExtra("transitNumber", list.get(position).get(2));
                                intent.putExtra("transitDate", list.get(position).get(7));
                                intent.putExtra("deliveredQuan", list.get(position).get(8));
                                intent.putExtra("sandRate", list.get(position).get(9));
                                intent.putExtra("vehicleNumber", list.get(position).get(3));
                                intent.putExtra("transportationAmt", list.get(position).get(4));
                                intent.putExtra("sandAmt", list.get(position).get(5));
                                intent.putExtra("totalAmount", list.get(position).get(6));
                                intent.putExtra("isReceived", radioValue);
                                intent.putExtra("remarks", "");

                                startActivity(intent);
                            }
                        }
                    });


                    // Shown only after both listeners are attached, so no tap can happen before
                    // they exist.
                    dialog.show();
                }
            });


            return convertView;
        }

        public class Holder {

            public TextView transitNumber, deliveredQaun, vehicleNumber;


        }


    }

    /**
     * Posts the NO-case trip data as JSON with Volley to the ValidateFEDetails URL and hands a
     * reply to parseJson, or shows "Server Error" on failure. It reads the same row fields as
     * hitSubmitService.
     */
    public void hitService() {

        url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
        // AppUtils receives the progress dialog and returns the JSON object filled in below.
        JSONObject mYPos = AppUtils.showProgressAndCreateJson(Asyncdialog);

        try {

            mYPos.put("Version", Common.getVersion());
            mYPos.put("User_Name", Common.getUserName());
            mYPos.put("SCH_Phase", Common.getPhase());
            mYPos.put("DeliveryUDISECode", Common.getSchoolID());
            mYPos.put("IndentNumber", getIntent().getStringExtra("indentNumber"));
            mYPos.put("IndentQuantity", getIntent().getStringExtra("indentQuan"));
            mYPos.put("Amount", getIntent().getStringExtra("tripAmount"));
            mYPos.put("TransitNumber", transitNo);
            mYPos.put("Deliveredqty", deliveredQty);
            mYPos.put("VehicleNumber", vehNo);
            mYPos.put("TransportationAmount", transAmt);
            mYPos.put("SandRate", sandRate);
            mYPos.put("SandAmount", sandAmt);
            mYPos.put("TotalAmount", totalAmt);
            // Received quantity, date, image and location are sent empty because this request
            // carries no captured delivery details.
            mYPos.put("ReceivedQuantity", "");
            mYPos.put("ReceivedDate", "");
            mYPos.put("Image", "");


            mYPos.put("Latitude", "");
            mYPos.put("Longitude", "");
            mYPos.put("Accuracy", "");

            mYPos.put("Module", "Capture Invoice cum Delivery Challan");
            mYPos.put("SubModule", "Sand");
            mYPos.put("Is_Received" , radioValue);
            mYPos.put("Remarks" , remarksValue);

            // An empty quantity array is sent, matching the empty list in hitSubmitService.
            mYPos.put("Quantity", new JSONArray());

            // The body is serialized once here; getBody encodes this same string for every
            // attempt, retries included.
            String mRequestBody = mYPos.toString();


            Request<String> strReq = new StringRequest(Request.Method.POST,
                    url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            // The progress dialog is hidden before parsing, so a parse failure
                            // cannot leave it on screen.
                            Asyncdialog.dismiss();

                            parseJson(response);

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            Asyncdialog.dismiss();


                            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                            dialog = new CustomAlert().showAlertDialog(SandTripDetailsActivity.this, typeface,"Server Error");

                            ImageView yes = (ImageView)dialog.findViewById(R.id.yes);

                            ImageView no = (ImageView)dialog.findViewById(R.id.no);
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
                        // UTF-8 is always available on Java platforms, so the catch returns null
                        // only in theory.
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
                    // Adds session values under the names SessionID, User_Name and JWTToken to the
                    // JSON content-type header.
                    AppUtils.addSessionHeaders(params, "SessionID", "User_Name", "JWTToken");
                    return params;
                }

            };
            // Volley's DefaultRetryPolicy grows the timeout by timeout times the multiplier per
            // retry; with its defaults of one retry and multiplier 1, that is 20,000 ms, then
            // 40,000 ms, before the error listener runs.
            strReq.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Queued on the app-wide request queue, so the request outlives this call and its
            // listeners run later on the main thread.
            RequestSingleton.getInstance(SandTripDetailsActivity.this).addToRequestQueue(strReq);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }




    /**
     * Retrofit submit for the NO path: it builds a BaseRequest from the intent extras and the row
     * fields, sends it asynchronously, and routes the reply to processResponse or to a generic
     * message.
     */
    public void hitSubmitService() {

        url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
        // The progress dialog is shown before the connectivity check and is dismissed in the
        // Retrofit callbacks, or directly when the request is not sent.
        Asyncdialog.show();

        // Without a network, no request is built and the user is asked to connect.
        if (isConnectedToInternet()) {
            try {

                final BaseRequest request = new BaseRequest();

                request.setVersion(Common.getVersion());
                request.setUserName(Common.getUserName());
                request.setSchPhase(Common.getPhase());
                request.setDeliveryUdiseCode(Common.getSchoolID());
                request.setIndentNumber(getIntent().getStringExtra("indentNumber"));
                request.setIndentQuantity(getIntent().getStringExtra("indentQuan"));
                request.setAmount(getIntent().getStringExtra("tripAmount"));
                request.setTransitNumber(transitNo);
                request.setDeliveredqty(deliveredQty);
                request.setVehicleNumber(vehNo);
                request.setTransportationAmount(transAmt);
                request.setSandRate(sandRate);
                request.setSandAmount(sandAmt);
                request.setTotalAmount(totalAmt);
                request.setReceivedQuantity("");
                request.setReceivedDate("");
                request.setImage("");
                request.setLatitudeValue("");
                request.setLongitude("");
                request.setAccuracy("");
                request.setModule("Capture Invoice cum Delivery Challan");
                request.setSubModule("Sand");
                request.setIsReceived(radioValue);
                request.setRemarks(remarksValue);

                // An empty quantities list is sent, since no quantities are captured on the NO
                // path.
                request.setQuantities(new ArrayList<>());


                // The call is asynchronous; Retrofit on Android delivers these callbacks on the
                // main thread, which is why they can update dialogs directly.
                RestAdapter.createServiceWithHeaders(APICall.class).submitCaptureInvoicesDeliveryChallan(request).enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, retrofit2.Response<BaseResponse> response) {

                        Asyncdialog.dismiss();

                        // Only a 2xx reply with a parsed body reaches processResponse; an HTTP
                        // error or an empty body both show the same retry message.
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

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        Asyncdialog.dismiss();
                        AlertUser("Something went wrong. Please try again");
                    }
                });

            } catch (Exception e) {
                // A failure while building or enqueueing the request hides the progress dialog so
                // the screen stays usable; no message is shown.
                e.printStackTrace();
                Asyncdialog.dismiss();
            }
        } else {
            Asyncdialog.dismiss();
            AlertUser("Please connect to internet");
        }

    }


    /**
     * Returns true when an active network exists and is connected or still connecting, so a
     * request can still fail afterwards and reach onFailure.
     */
    public boolean isConnectedToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null)
            if (info.isConnectedOrConnecting()) {
                return true;
            }
        return false;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sand_trip_details);

        // Must come after setContentView and before setAdapter, because it looks up sandTripList.
        initializeViews();

        masterDB = new MasterDB(this);

        // Rows are selected by the current school ID from Common and the indent number passed to
        // this activity.
        sandTripData = masterDB.getSandTripDetails(Common.getSchoolID(), getIntent().getStringExtra("indentNumber"));

        if(sandTripData.size()>0) {
            // The application context given here is used by the adapter only to inflate rows; the
            // dialogs use the activity.
            sandTripList.setAdapter(new SandTripListAdapter(getApplicationContext(), 0, sandTripData));
        }
        else{
            // With no trips stored, an alert is shown whose yes button closes it and finishes the
            // activity, returning to the previous screen.
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            final Dialog dialog = new CustomAlert().showAlertDialog(SandTripDetailsActivity.this, typeface,"No data available");

            ImageView yes = (ImageView)dialog.findViewById(R.id.yes);
            ImageView no = (ImageView)dialog.findViewById(R.id.no);
            no.setVisibility(View.GONE);

            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
        }


    }
}
