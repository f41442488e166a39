/*
 * Fetches a list of proceeding orders from a server and shows them in a ListView, letting the user
 * open a row's detail screen or download its PDF. onCreate builds the views, then hitService posts
 * a BaseRequest through Retrofit. processResponse turns the reply into the shared dataList of
 * four-string rows and attaches DataAdapter, which reads that list directly. A Volley path,
 * downloadData with parseJson, builds the same rows from raw JSON. Response codes other than 200
 * show a dialog that routes the user to a dashboard or the login screen, and downloads go either
 * through the system DownloadManager or through an AsyncTask that streams the file and opens it as
 * a PDF.
 */
package com.ap.mycollege.EntryOrder;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ap.mycollege.Beans.BaseRequest;
import com.ap.mycollege.Beans.BaseResponse;
import com.ap.mycollege.Beans.FundTransfer_PO_Detail;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.APICall;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RequestSingleton;
import com.ap.mycollege.helper.RestAdapter;
import com.ap.mycollege.helper.fileCreate2;
import com.ap.mycollege.stms.LoginActivity;
import com.ap.mycollege.stms.SCHPhaseHMDasboard;

import com.android.volley.DefaultRetryPolicy;

import util.AppUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FundTransferPODetails extends AppCompatActivity {
    private ImageView backBtn;
    private TextView header;
    public ListView listView;
    /**
     * Rows shown by DataAdapter. Each inner list holds, by index, 0 amount, 1 proceeding number, 2
     * TEO number and 3 image URL. processResponse and parseJson replace it with a new list before
     * filling it, so getCount and getView always read the list built last.
     */
    private ArrayList<ArrayList<String>> dataList;
    public DataAdapter dataAdapter;
    /**
     * Set by a row's download button just before downloadFile runs. urlName is the proceeding
     * number plus ".pdf" and names the saved file in Downloads, and copyUrl is that row's image
     * URL. DownloadFileFromURL also reads urlName, so it must be set before that task runs.
     */
    private String urlName = "", copyUrl = "";
    public fileCreate2 cp;
    /**
     * Horizontal progress dialog for DownloadFileFromURL; it stays null until that task's
     * onPreExecute creates it.
     */
    private ProgressDialog Asyncdialog1;
    /**
     * Shared blocking spinner created in initialisingViews; the request methods show it and their
     * callbacks dismiss it, so initialisingViews must run before any request.
     */
    private ProgressDialog progressDialog;


    /**
     * Sets the layout and status bar colour, then wires the views before hitService, because
     * hitService shows progressDialog and initialisingViews is what creates it.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.statusbar));
        initialisingViews();
        hitService();
    }

    /**
     * Finds the list, back button and header in the shared category-list layout and builds a
     * spinner that neither back nor an outside touch can cancel; the back button just finishes the
     * activity.
     */
    private void initialisingViews() {
        listView = findViewById(R.id.listview_cat);
        backBtn = findViewById(R.id.backImg);
        header = findViewById(R.id.header_text);
        header.setText("List of Proceeding Orders");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        backBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Shows the spinner and, when a network is available, posts the user name, version and phase
     * from Common with this module name and empty annexure and PO numbers. Each callback dismisses
     * the spinner first. Only a successful reply with a body reaches processResponse, and every
     * other outcome calls AlertUser, whose button closes this screen. With no network the spinner
     * is dismissed and the user is asked to connect.
     */
    private void hitService() {
        progressDialog.show();
        if (isConnectedToInternet()) {
            try {
                BaseRequest request = new BaseRequest();
                request.setUserName(Common.getUserName());
                request.setVersion(Common.getVersion());
                request.setSchPhase(Common.getPhase());
                request.setModule("FUND TRANSFER PO DETAILS");
                request.setAnnexureNumber("");
                request.setPoNumber("");
                RestAdapter.createServiceWithHeaders(APICall.class).getFundTransferPoDetails(request)
                        .enqueue(new Callback<BaseResponse>() {
                            @Override
                            public void onFailure(Call<BaseResponse> call, Throwable t) {
                                progressDialog.dismiss();
                                AlertUser("Something went wrong. Please try again");
                            }

                            @Override
                            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                                progressDialog.dismiss();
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
                        });
            } catch (Exception e) {
                e.printStackTrace();
                // Reached only when building or enqueuing the call throws, since network failures
                // arrive in onFailure. Unlike AlertUser, this dialog's Yes button only dismisses
                // it and leaves the activity open.
                progressDialog.dismiss();
                Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog b = new CustomAlert().showAlertDialog(this, custom_font, getResources().getString(R.string.server_exception));
                ImageView Yes = b.findViewById(R.id.yes);
                ImageView No = b.findViewById(R.id.no);
                No.setVisibility(View.GONE);
                Yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        b.dismiss();
                    }
                });
            }
        } else {
            progressDialog.dismiss();
            AlertUser("Please connect to internet");
        }
    }


    /**
     * Volley form of the same request: fills the JSONObject returned by
     * AppUtils.showProgressAndCreateJson with the same fields hitService sends and posts it to the
     * ValidateFEDetails endpoint. On success the raw string goes to parseJson. A Volley error
     * shows a server-error dialog whose button only closes itself.
     */
    private void downloadData() {
        String uri = "ValidateFEDetails";
        String url = AppUtils.buildUrl(new StringBuilder(), uri);
        JSONObject postparam = AppUtils.showProgressAndCreateJson(progressDialog);
        try {
            postparam.put("User_Name", Common.getUserName());
            postparam.put("Version", Common.getVersion());
            postparam.put("SCH_Phase", Common.getPhase());
            postparam.put("Module","FUND TRANSFER PO DETAILS");
            postparam.put("Annexure_Number","");
            postparam.put("PO_Number", "");

            // Serialised once and held in a final local so the anonymous request's getBody can
            // read it.
            final String mRequestBody = postparam.toString();

            Request<String> postRequest = new StringRequest(Request.Method.POST, url,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String resp) {
                            progressDialog.dismiss();
                            parseJson(resp);
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressDialog.dismiss();
                            Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                            final Dialog b = new CustomAlert().showAlertDialog(FundTransferPODetails.this, custom_font, getResources().getString(R.string.server_error));
                            ImageView Yes = b.findViewById(R.id.yes);
                            ImageView No = b.findViewById(R.id.no);
                            No.setVisibility(View.GONE);
                            Yes.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    b.dismiss();
                                }
                            });
                        }
                    }
            ) {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    // Encodes the JSON as UTF-8 to match the charset declared in
                    // getBodyContentType; if encoding fails, the request is sent with no body.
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
                    // Sends the JSON content type, and AppUtils.addSessionHeaders adds session
                    // values under the SessionID, User_Name and JWTToken keys.
                    HashMap<String, String> params = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                    AppUtils.addSessionHeaders(params, "SessionID", "User_Name", "JWTToken");
                    return params;
                }
            };
            // Waits up to 20000 ms per attempt, with Volley's default retry count and backoff
            // multiplier.
            postRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Queued on the app-wide queue from RequestSingleton rather than on a new queue for
            // each call.
            RequestSingleton.getInstance(FundTransferPODetails.this).addToRequestQueue(postRequest);
        } catch (JSONException e) {
            e.printStackTrace();
            // Only filling the JSON can throw here. The dialog's button only dismisses it.
            progressDialog.dismiss();
            Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            final Dialog b = new CustomAlert().showAlertDialog(this, custom_font, getResources().getString(R.string.server_exception));
            ImageView Yes = b.findViewById(R.id.yes);
            ImageView No = b.findViewById(R.id.no);
            No.setVisibility(View.GONE);
            Yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    b.dismiss();
                }
            });

        }
    }


    /**
     * Builds dataList rows from a raw JSON reply and follows the same response-code branches as
     * processResponse. optString turns a missing Status or Response_Code into an empty string,
     * which falls to the final else. An empty object matches no branch and shows nothing. A
     * JSONException, for example a 200 reply without the FundTransfer_PO_Details array, is only
     * printed and leaves the screen unchanged.
     */
    private void parseJson(String resp) {
        try {
            // A fresh list on each call means a repeat reply replaces the rows rather than
            // appending to them.
            dataList = new ArrayList<>();
            JSONObject jObj = new JSONObject(resp);
            if (jObj.length() > 0) {
                String status = jObj.optString("Status");
                String responseCode = jObj.optString("Response_Code");
                if (responseCode.equalsIgnoreCase("200")) {
                    JSONArray jsonArray = jObj.getJSONArray("FundTransfer_PO_Details");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject responseObj = jsonArray.getJSONObject(i);
                        // This row order is the index contract read by getView and by the download
                        // and row clicks.
                        ArrayList<String> details = new ArrayList<>();
                        details.add(responseObj.optString("Amount"));
                        details.add(responseObj.optString("Proceeding_Number"));
                        details.add(responseObj.optString("TEO_Number"));
                        details.add(responseObj.optString("Proceeding_Number_Image"));
                        dataList.add(details);
                    }
                    // Resource id 0 goes unused because DataAdapter overrides getView with its own
                    // layout and reads dataList instead of the adapter's own storage.
                    dataAdapter = new DataAdapter(FundTransferPODetails.this, 0);
                    if (dataList.size() > 0) {
                        listView.setAdapter(dataAdapter);
                    } else {
                        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                        // With zero rows, this dialog hides Yes and leaves No as the only button,
                        // which finishes the activity.
                        final Dialog b = new CustomAlert().showAlertDialog(this, custom_font, "No data available");
                        ImageView Yes = b.findViewById(R.id.yes);
                        ImageView No = b.findViewById(R.id.no);
                        Yes.setVisibility(View.GONE);
                        No.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }
                } else if (responseCode.equalsIgnoreCase("201")) {
                    // Code 201 shows the server's Status text. Its button returns to
                    // SCHPhaseHMDasboard, clearing the activities above it, when
                    // Common.getSchPhase() is NA, and otherwise opens EntryOrderDashboard.
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog b = new CustomAlert().showAlertDialog(this, custom_font, status);
                    ImageView Yes = b.findViewById(R.id.yes);
                    ImageView No = b.findViewById(R.id.no);
                    Yes.setVisibility(View.GONE);
                    No.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Common.getSchPhase().equalsIgnoreCase("NA")) {
                                Intent myIntent1 = new Intent(FundTransferPODetails.this, SCHPhaseHMDasboard.class);
                                myIntent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                FundTransferPODetails.this.startActivity(myIntent1);
                            } else {
                                Intent myIntent = new Intent(FundTransferPODetails.this, EntryOrderDashboard.class);
                                FundTransferPODetails.this.startActivity(myIntent);
                                b.dismiss();
                            }

                        }
                    });

                } else if (responseCode.equalsIgnoreCase("203")|| responseCode.equalsIgnoreCase("205")) {
                    // Codes 203 and 205 show Status, then open LoginActivity when the button is
                    // pressed.
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog b = new CustomAlert().showAlertDialog(this, custom_font, status);
                    ImageView Yes = b.findViewById(R.id.yes);
                    ImageView No = b.findViewById(R.id.no);
                    Yes.setVisibility(View.GONE);
                    No.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent myIntent = new Intent(FundTransferPODetails.this, LoginActivity.class);
                            FundTransferPODetails.this.startActivity(myIntent);
                            b.dismiss();
                        }
                    });
                } else {
                    // Any other code shows Status, dismisses the dialog, then goes to the same
                    // dashboards as 201, setting FLAG_ACTIVITY_CLEAR_TOP for both targets.
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog b = new CustomAlert().showAlertDialog(this, custom_font, status);
                    ImageView Yes = b.findViewById(R.id.yes);
                    ImageView No = b.findViewById(R.id.no);
                    Yes.setVisibility(View.GONE);
                    No.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            b.dismiss();
                            if (Common.getSchPhase().equalsIgnoreCase("NA")) {
                                Intent myIntent1 = new Intent(FundTransferPODetails.this, SCHPhaseHMDasboard.class);
                                myIntent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                FundTransferPODetails.this.startActivity(myIntent1);
                            } else {
                                Intent myIntent = new Intent(FundTransferPODetails.this, EntryOrderDashboard.class);
                                myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                FundTransferPODetails.this.startActivity(myIntent);
                            }
                        }
                    });
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Does for the Retrofit BaseResponse what parseJson does for raw JSON, with the same
     * four-field rows, branches and dialogs. It catches every Exception. A null response code, or
     * a null detail list on code 200, therefore throws inside the try and is only printed; no
     * dialog appears, and the caller has already dismissed the spinner.
     */
    private void processResponse(BaseResponse response) {
        try {
            dataList = new ArrayList<>();
            String status = response.getStatus();
            String responseCode = response.getResponseCode();
            // Example: a 200 reply with two details yields two rows and the list shows two items,
            // while a 200 reply with zero details shows the "No data available" dialog instead.
            if (responseCode.equalsIgnoreCase("200")) {
                ArrayList<FundTransfer_PO_Detail> fundTransfer_po_details_arrayList = response.getFundTransferPoDetails();
                for (int i = 0; i < fundTransfer_po_details_arrayList.size(); i++) {
                    FundTransfer_PO_Detail responseObj = fundTransfer_po_details_arrayList.get(i);
                    ArrayList<String> details = new ArrayList<>();
                    details.add(responseObj.getAmount());
                    details.add(responseObj.getProceedingNumber());
                    details.add(responseObj.getTeoNumber());
                    details.add(responseObj.getProceedingNumberImage());
                    dataList.add(details);
                }
                dataAdapter = new DataAdapter(FundTransferPODetails.this, 0);
                if (dataList.size() > 0) {
                    listView.setAdapter(dataAdapter);
                } else {
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog b = new CustomAlert().showAlertDialog(this, custom_font, "No data available");
                    ImageView Yes = b.findViewById(R.id.yes);
                    ImageView No = b.findViewById(R.id.no);
                    Yes.setVisibility(View.GONE);
                    No.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
            } else if (responseCode.equalsIgnoreCase("201")) {
                // Same routing as the 201 branch in parseJson: NA returns to the phase dashboard,
                // and any other phase opens EntryOrderDashboard.
                Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog b = new CustomAlert().showAlertDialog(this, custom_font, status);
                ImageView Yes = b.findViewById(R.id.yes);
                ImageView No = b.findViewById(R.id.no);
                Yes.setVisibility(View.GONE);
                No.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Common.getSchPhase().equalsIgnoreCase("NA")) {
                            Intent myIntent1 = new Intent(FundTransferPODetails.this, SCHPhaseHMDasboard.class);
                            myIntent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            FundTransferPODetails.this.startActivity(myIntent1);
                        } else {
                            Intent myIntent = new Intent(FundTransferPODetails.this, EntryOrderDashboard.class);
                            FundTransferPODetails.this.startActivity(myIntent);
                            b.dismiss();
                        }

                    }
                });

            } else if (responseCode.equalsIgnoreCase("203")|| responseCode.equalsIgnoreCase("205")) {
                // Codes 203 and 205 send the user to LoginActivity after the Status message.
                Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog b = new CustomAlert().showAlertDialog(this, custom_font, status);
                ImageView Yes = b.findViewById(R.id.yes);
                ImageView No = b.findViewById(R.id.no);
                Yes.setVisibility(View.GONE);
                No.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent myIntent = new Intent(FundTransferPODetails.this, LoginActivity.class);
                        FundTransferPODetails.this.startActivity(myIntent);
                        b.dismiss();
                    }
                });
            } else {
                // Fallback for all other codes: the dialog is dismissed first, then both targets
                // open with FLAG_ACTIVITY_CLEAR_TOP.
                Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog b = new CustomAlert().showAlertDialog(this, custom_font, status);
                ImageView Yes = b.findViewById(R.id.yes);
                ImageView No = b.findViewById(R.id.no);
                Yes.setVisibility(View.GONE);
                No.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        b.dismiss();
                        if (Common.getSchPhase().equalsIgnoreCase("NA")) {
                            Intent myIntent1 = new Intent(FundTransferPODetails.this, SCHPhaseHMDasboard.class);
                            myIntent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            FundTransferPODetails.this.startActivity(myIntent1);
                        } else {
                            Intent myIntent = new Intent(FundTransferPODetails.this, EntryOrderDashboard.class);
                            myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            FundTransferPODetails.this.startActivity(myIntent);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Leaves ArrayAdapter's own storage empty and reads the activity's dataList instead: getCount
     * returns its size, and getView builds one row for each entry. It is attached only after
     * dataList is filled, because getCount reads dataList directly.
     */
    public class DataAdapter extends ArrayAdapter<ArrayList<ArrayList<String>>> {
        public LayoutInflater layoutInflater;
        /**
         * Refers to the views of the row built last; getView creates a new holder on each call and
         * stores it as the row's tag without reading it back.
         */
        private ViewHolder holder;

        public DataAdapter(Context context, int resource) {

            super(context, resource);
            layoutInflater = LayoutInflater.from(FundTransferPODetails.this);
        }

        public int getCount() {
            return dataList.size();
        }

        public View getView(final int position, View convertView, ViewGroup parent) {

            // Inflates a fresh row on every call instead of reusing convertView, so each row gets
            // new listeners bound to its own position.
            convertView = layoutInflater.inflate(R.layout.activity_fund_transfer_podetails, null);
            holder = new ViewHolder();
            holder.pOId = convertView.findViewById(R.id.tv_poId);
            holder.amount = convertView.findViewById(R.id.tv_amt);
            holder.teoNum = convertView.findViewById(R.id.tv_teoNo);
            holder.download = convertView.findViewById(R.id.downloadImage);

            convertView.setTag(holder);

            // The proceeding number at index 1 is shown as the PO id, index 0 fills the amount and
            // index 2 the TEO number.
            holder.pOId.setText(dataList.get(position).get(1));
            holder.amount.setText(dataList.get(position).get(0));
            holder.teoNum.setText(dataList.get(position).get(2));
            holder.download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the file name and URL in fields because downloadFile reads urlName
                    // for the destination. Example: proceeding number P123 is saved as P123.pdf in
                    // Downloads.
                    urlName = dataList.get(position).get(1) + ".pdf";
                    copyUrl = dataList.get(position).get(3);
                    downloadFile(copyUrl);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping elsewhere on the row opens FundTransferSchoolDetails, passing this
                    // row's proceeding number as POId and its TEO number as TeoNumber.
                    Intent myIntent = new Intent(getApplicationContext(), FundTransferSchoolDetails.class);
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    myIntent.putExtra("POId", dataList.get(position).get(1));
                    myIntent.putExtra("TeoNumber", dataList.get(position).get(2));
                    FundTransferPODetails.this.startActivity(myIntent);

                }
            });

            return convertView;
        }


        /**
         * Holds one row's three text views and its download button.
         */
        public class ViewHolder {
            public TextView pOId, amount, teoNum;
            public ImageView download;
        }
    }

    /**
     * Hands the URL to the system DownloadManager, which fetches it in the background over Wi-Fi
     * or mobile data and saves it as a PDF under urlName in the public Downloads folder. The
     * caller must set urlName first. The method returns once the request is queued and does not
     * open the file.
     */
    public void downloadFile(String fileUrl) {
        Toast.makeText(this, "Proceeding download started", Toast.LENGTH_LONG).show();
        Uri uri = Uri.parse(fileUrl);
        DownloadManager downloadmanager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setTitle("Ixtevo");
        request.setDescription("Pdf downloaded");
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

        // This second setNotificationVisibility call replaces the first, so the notification shows
        // while the download runs and stays after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, urlName);

        request.setMimeType("application/pdf");
        downloadmanager.enqueue(request);
    }

    /**
     * Counts a network as available when the active network is connected or still connecting; with
     * no active network it returns false.
     */
    public boolean isConnectedToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Shows the message in a dialog with only the Yes button. Pressing it dismisses the dialog and
     * finishes the activity, so every caller's failure path ends on the previous screen.
     */
    public void AlertUser(String msg) {
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog b = new CustomAlert().showAlertDialog(this, custom_font, msg);
        ImageView Yes = b.findViewById(R.id.yes);
        ImageView No = b.findViewById(R.id.no);
        No.setVisibility(View.GONE);
        Yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b.dismiss();
                FundTransferPODetails.this.finish();
            }
        });
    }

    /**
     * Streams a file itself instead of using DownloadManager. onPreExecute shows a 0–100 progress
     * dialog, doInBackground copies the URL passed as the first argument to Downloads under
     * urlName while publishing percent progress, and onPostExecute closes the dialog and opens the
     * saved file in a PDF viewer. urlName must be set before execute is called.
     */
    @SuppressLint("StaticFieldLeak")
    public class DownloadFileFromURL extends AsyncTask<String, Integer, String> {
        @Override
        public String doInBackground(String... f_url) {
            int count;
            try {
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // Length from the response header, used as the denominator of the progress
                // percentage.
                int lengthOfFile = connection.getContentLength();
                // The bytes come from url.openStream, a second connection to the same URL, through
                // an 8192-byte buffer.
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                File diractory = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS);

                String downloadDirPath = Objects.toString(diractory);

                String fullDirPath = urlName;
                cp = new fileCreate2();
                cp.capture(FundTransferPODetails.this, urlName);

                File sampleFile = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS) + "/" + urlName);


                // Writing through FileOutputStream replaces any existing file with the same name.
                OutputStream output = new FileOutputStream(sampleFile.getAbsolutePath());

                // Copies in 40 KB chunks. A read can return fewer bytes, and count is how many
                // bytes to write.
                byte data[] = new byte[40 * 1024];
                double total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // The int cast applies to total before the multiplication. Example:
                    // lengthOfFile 204800 and one 40960-byte read give 40960 * 100 / 204800 = 20
                    // percent.
                    publishProgress((int) total * 100 / lengthOfFile);
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();

            } catch (Exception e) {

            }
            // Returns null whether or not the copy worked, because the catch above swallows every
            // exception; onPostExecute runs in both cases.
            return null;
        }

        public void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // Runs on the UI thread with the percentage passed to publishProgress.
            Asyncdialog1.setProgress(progress[0]);

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Created before the background work starts, so the dialog exists before the first
            // progress update. Cancel is off, so the user waits for the copy to finish.
            Asyncdialog1 = new ProgressDialog(FundTransferPODetails.this);
            Asyncdialog1.setMessage("Downloading file. Please wait...");
            Asyncdialog1.setIndeterminate(false);
            Asyncdialog1.setMax(100);
            Asyncdialog1.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            Asyncdialog1.setCancelable(false);
            Asyncdialog1.show();
        }

        @Override
        public void onPostExecute(String file_url) {
            Asyncdialog1.dismiss();

            Intent intent = new Intent(Intent.ACTION_VIEW);
            File file = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS), urlName);
            // Builds a content URI through the com.ap.mycollege.provider FileProvider authority
            // and grants the viewer read permission, because a plain file URI cannot be handed to
            // another app on recent Android versions.
            Uri apkUri = FileProvider.getUriForFile(FundTransferPODetails.this,
                    "com.ap.mycollege.provider", file);

            intent.setDataAndType(apkUri, "application/pdf");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        }
    }
}
