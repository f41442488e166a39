/*
 * Fetches the painting progress rows for the logged-in user from the server and lists one school
 * per row; tapping a row opens PaintingProgressActivity with that row's seven values. onCreate
 * builds the views and the wait dialog in initializingviews before downloadData posts the request,
 * because downloadData hands Asyncdialog to AppUtils and every response path dismisses it. The
 * Volley success listener passes the body to parseJson, which fills dataList and attaches
 * DataAdapter. DataAdapter reads dataList directly by index, so the column order written in
 * parseJson is the contract between the two. Other server codes and transport errors end in a
 * CustomAlert instead of a list.
 */
package com.ap.mycollege.CRP;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaintingSchoolListActivity extends AppCompatActivity {

    public ListView listView;
    /**
     * Modal wait dialog created in initializingviews; it is null until then, so downloadData must
     * not run earlier.
     */
    private ProgressDialog Asyncdialog = null;
    private ConnectivityManager connectivityManager;
    public String url, status;

    public ArrayList<ArrayList<String>> schoolDetails;
    public ArrayList<ArrayList<String>> categoryMaster;
    private DataAdapter dataAdapter;
    public Dialog dialog;
    public boolean status2 = true;
    /**
     * Rows from the last 200 reply, each a list of seven strings in the order Floor_Cleaning_Work,
     * Labour_Cnt, Painting_Work, Progress_Date, School_ID, School_Name, Surface_Work; parseJson
     * replaces it and DataAdapter reads it by index.
     */
    private ArrayList<ArrayList<String>> dataList;

    /**
     * Builds a JSON body naming the user, app version, phase and the painting-progress module,
     * then queues a POST to the ValidateFEDetails endpoint; the result arrives later on the Volley
     * callbacks, not as a return value.
     */
    private void downloadData() {

        String url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
        // Hands the wait dialog to AppUtils while creating the request object; the success, error
        // and JSONException paths below each dismiss it.
        JSONObject requestobj = AppUtils.showProgressAndCreateJson(Asyncdialog);
        try {

            requestobj.put("User_Name", Common.getUserName());
            requestobj.put("Version", Common.getVersion());
            requestobj.put("SCH_Phase", Common.getPhase());
            requestobj.put("Module", "CRP GET PAINTING PROGRESS DETAILS");

            // Serialised once here; getBody re-encodes this same string each time Volley asks for
            // the body.
            final String mRequestBody = requestobj.toString();
            Request<String> request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String responsemsg) {
                    // Process response
                    Asyncdialog.dismiss();
                    // Dismissed before parsing, so any alert raised by parseJson is not covered by
                    // the wait dialog.
                    parseJson(responsemsg);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    Asyncdialog.dismiss();
                    // Failures reported by Volley, including timeouts after the retry policy runs
                    // out, show server_error with only the Yes button, which closes the alert and
                    // leaves the list empty.
                    final Typeface NexaRegular = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    final Dialog dialog = alert.showAlertDialog(PaintingSchoolListActivity.this, NexaRegular, getResources().getString(R.string.server_error));

                    ImageView Yesbtn = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView Nobtn = (ImageView) dialog.findViewById(R.id.no);
                    Nobtn.setVisibility(View.GONE);
                    Yesbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            }) {
                @Override
                public String getBodyContentType() {
                    // Matches the Content-Type header set in getHeaders.
                    return "application/json; charset=utf-8";
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        // UTF-8 bytes of the prepared body; if the charset is unsupported the
                        // request is sent with no body instead of failing.
                        return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        return null;
                    }
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Starts from the JSON content type and lets AppUtils add the session, user
                    // name and token headers named here.
                    HashMap<String, String> headerParams = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                    AppUtils.addSessionHeaders(headerParams, "SessionID", "User_Name", "JWTToken");
                    return headerParams;
                }
            };
            // 20000 ms timeout per attempt, with Volley's default retry count and backoff
            // multiplier.
            request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Queued on the queue held by RequestSingleton rather than on a queue created for this
            // screen.
            RequestSingleton.getInstance(this).addToRequestQueue(request);

        } catch (JSONException e) {
            // Only the put calls above raise this; the request is then never queued, so the dialog
            // is dismissed here and server_exception is shown.
            e.printStackTrace();
            Asyncdialog.dismiss();
            Typeface NexaRegular = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            final Dialog dialog = new CustomAlert().showAlertDialog(PaintingSchoolListActivity.this, NexaRegular, getResources().getString(R.string.server_exception));
            ImageView Yesbtn = (ImageView) dialog.findViewById(R.id.yes);
            ImageView Nobtn = (ImageView) dialog.findViewById(R.id.no);
            Nobtn.setVisibility(View.GONE);
            Yesbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Replaces dataList on every call. An empty JSON object does nothing. Malformed JSON, or a 200
     * reply without "Paintingworks_progress", throws JSONException, which is logged and shows the
     * server_exception alert.
     */
    private void parseJson(String json) {

        try {

            dataList = new ArrayList<ArrayList<String>>();
            JSONObject jsonObject = new JSONObject(json);

            if (jsonObject.length() > 0) {

                // This local status shadows the field; it holds the server's message text shown by
                // the non-200 alerts below.
                String status = jsonObject.optString("Status");
                String response_Code = jsonObject.optString("Response_Code");
                if (response_Code.equalsIgnoreCase("200")) {

                    JSONArray array = jsonObject.getJSONArray("Paintingworks_progress");
                    for (int i = 0; i < array.length(); i++) {
                        jsonObject = array.getJSONObject(i);
                        // optString fills a missing key with an empty string, so each row always
                        // has exactly seven entries and DataAdapter's get(0) to get(6) stay in
                        // range.
                        ArrayList<String> filteredattendancedetails = new ArrayList<String>();
                        filteredattendancedetails.add(jsonObject.optString("Floor_Cleaning_Work"));
                        filteredattendancedetails.add(jsonObject.optString("Labour_Cnt"));
                        filteredattendancedetails.add(jsonObject.optString("Painting_Work"));
                        filteredattendancedetails.add(jsonObject.optString("Progress_Date"));
                        filteredattendancedetails.add(jsonObject.optString("School_ID"));
                        filteredattendancedetails.add(jsonObject.optString("School_Name"));
                        filteredattendancedetails.add(jsonObject.optString("Surface_Work"));
                        dataList.add(filteredattendancedetails);
                    }
                    // Resource id 0 is never inflated; DataAdapter.getView inflates its own row
                    // layout.
                    dataAdapter = new DataAdapter(this, 0);
                    if (dataList.size() > 0) {
                        listView.setAdapter(dataAdapter);
                    } else {
                        Typeface NexaRegular = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                        // A 200 reply with an empty array lands here; the No button closes this
                        // screen through finish().
                        final Dialog dialog = new CustomAlert().showAlertDialog(PaintingSchoolListActivity.this, NexaRegular, "No data available");
                        ImageView Yesbtn = (ImageView) dialog.findViewById(R.id.yes);
                        ImageView Nobtn = (ImageView) dialog.findViewById(R.id.no);
                        Yesbtn.setVisibility(View.GONE);
                        Nobtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        });
                    }
                } else if (response_Code.equalsIgnoreCase("201")) {
                    // For 201 the server's Status text is shown, and No opens CRPDashboard without
                    // finishing this screen.
                    Typeface NexaRegular = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(PaintingSchoolListActivity.this, NexaRegular, status);
                    ImageView Yesbtn = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView Nobtn = (ImageView) dialog.findViewById(R.id.no);
                    Yesbtn.setVisibility(View.GONE);
                    Nobtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent visitintent = new Intent(PaintingSchoolListActivity.this, CRPDashboard.class);
                            startActivity(visitintent);
                            dialog.dismiss();
                        }
                    });
                } else if (response_Code.equalsIgnoreCase("203") || response_Code.equalsIgnoreCase("205")) {
                    // For 203 or 205 the Status text is shown and No sends the user to
                    // LoginActivity.
                    Typeface NexaRegular = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(PaintingSchoolListActivity.this, NexaRegular, status);
                    ImageView Yesbtn = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView Nobtn = (ImageView) dialog.findViewById(R.id.no);
                    Yesbtn.setVisibility(View.GONE);
                    Nobtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent logout = new Intent(PaintingSchoolListActivity.this, LoginActivity.class);
                            startActivity(logout);
                            dialog.dismiss();
                        }
                    });
                } else {
                    // Any other code only shows the Status text; No closes the alert and the list
                    // stays as it was.
                    Typeface NexaRegular = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(PaintingSchoolListActivity.this, NexaRegular, status);
                    ImageView Yesbtn = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView Nobtn = (ImageView) dialog.findViewById(R.id.no);
                    Yesbtn.setVisibility(View.GONE);
                    Nobtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            }

        } catch (JSONException e) {
            // Rows parsed before the failure stay in dataList, but no adapter is attached in this
            // call.
            e.printStackTrace();
            Typeface NexaRegular = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            final Dialog dialog = new CustomAlert().showAlertDialog(PaintingSchoolListActivity.this, NexaRegular, getResources().getString(R.string.server_exception));
            ImageView Yesbtn = (ImageView) dialog.findViewById(R.id.yes);
            ImageView Nobtn = (ImageView) dialog.findViewById(R.id.no);
            Nobtn.setVisibility(View.GONE);
            Yesbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }

    }

    /**
     * Must run before downloadData: it binds listView, which parseJson uses, and creates the wait
     * dialog that downloadData hands to AppUtils.
     */
    public void initializingviews() {
        listView = findViewById(R.id.listView);

        Asyncdialog = new ProgressDialog(this);
        Asyncdialog.setMessage("Please wait...");
        // Neither back nor an outside touch cancels it, so only the request callbacks dismiss it.
        Asyncdialog.setCancelable(false);
        Asyncdialog.setCanceledOnTouchOutside(false);

    }

    @Override
    public void onBackPressed() {
        // Back opens CRPDashboard instead of the default behaviour; with CLEAR_TOP, if a dashboard
        // already sits lower in the task, the activities above it, this one included, are finished
        // instead of a new dashboard being stacked on top.
        Intent dashboard = new Intent(this, CRPDashboard.class);
        dashboard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(dashboard);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_painting_school_list);
        Window window = getWindow();

        // setStatusBarColor only takes effect while the window draws the system bar backgrounds,
        // which this flag turns on.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.statusbar));

        initializingviews();
        downloadData();
    }

    /**
     * Shows one row per dataList entry; getCount is overridden to read dataList, so the
     * ArrayAdapter's own item storage is never filled.
     */
    public class DataAdapter extends ArrayAdapter<ArrayList<ArrayList<String>>> {

        public LayoutInflater layoutInflater;
        private DataAdapter.ViewHolder holder;

        public DataAdapter(Context context, int i) {
            super(context, i);
            layoutInflater = LayoutInflater.from(PaintingSchoolListActivity.this);
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        public class ViewHolder {
            public TextView idTv;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new row on each call and ignores convertView, so holder always belongs to
            // the row being returned.
            View view = layoutInflater.inflate(R.layout.list_item_schoolid, null);
            holder = new DataAdapter.ViewHolder();

            holder.idTv = (TextView) view.findViewById(R.id.idTv);

            view.setTag(holder);

            // The label is the name followed by the id in brackets, e.g. School_Name "ZPHS" and
            // School_ID "1234" give "ZPHS ( 1234 )".
            holder.idTv.setText(dataList.get(position).get(5) + " ( " + dataList.get(position).get(4) + " )");

            // The listener reads the dataList field when it is clicked, so if parseJson has
            // replaced the list since, position indexes the new rows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // All seven columns go to PaintingProgressActivity as extras; CLEAR_TOP
                    // finishes activities above an existing PaintingProgressActivity in the task.
                    Intent i = new Intent(getApplicationContext(), PaintingProgressActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("FloorCleaning", dataList.get(position).get(0));
                    i.putExtra("LabourCount", dataList.get(position).get(1));
                    i.putExtra("PaintingWork", dataList.get(position).get(2));
                    i.putExtra("ProgressDate", dataList.get(position).get(3));
                    i.putExtra("SchoolId", dataList.get(position).get(4));
                    i.putExtra("SchoolName", dataList.get(position).get(5));
                    i.putExtra("SurfaceWork", dataList.get(position).get(6));
                    startActivity(i);
                }
            });

            return view;

        }


    }
}
