/*
 * Shows the schools whose CPM FE details the signed-in user must handle, and lets the user open
 * one of them. onCreate sets up the views and calls hitService, which checks connectivity, builds
 * a request whose module string depends on the "flow" intent extra, and posts it through Retrofit.
 * processResponse then branches on the reply code. On success, each detail becomes a nine-string
 * row that is stored in MasterDB and Common; the school list is then read back from MasterDB, and
 * DataAdapter renders it from the shared schoolList field. downloadData and parseJson carry the
 * same request and handling over Volley with hand-built JSON.
 */
package com.ap.mycollege.CPM;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ap.mycollege.Beans.BaseRequest;
import com.ap.mycollege.Beans.BaseResponse;
import com.ap.mycollege.Beans.CPMDetail;
import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.APICall;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RequestSingleton;
import com.ap.mycollege.helper.RestAdapter;
import com.ap.mycollege.ixtevo.IxtevoListActivity;
import com.ap.mycollege.stms.LoginActivity;

import util.AppUtils;

import com.android.volley.DefaultRetryPolicy;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class FECpmSchoolListActivity extends AppCompatActivity {
    private ImageView backBtn;
    private TextView header;
    private MasterDB masterDB;
    /**
     * Created anew for each successful reply. It holds no items of its own and reads schoolList
     * directly, so it must not be set on the list before schoolList is assigned.
     */
    public DataAdapter dataAdapter;
    public ListView listView;
    /**
     * Rows read back from MasterDB after a successful insert. DataAdapter uses index 0 as the
     * school id and index 1 as the name. Reset to empty at the start of each reply.
     */
    private ArrayList<ArrayList<String>> schoolList;
    /**
     * Rows built from the server reply, nine strings each, in this order: school id, school name,
     * category id, category name, indent id, indent quantity, invoice id, invoice date, invoice
     * quantity. A reply with three details yields three rows of nine strings.
     */
    private ArrayList<ArrayList<String>> dataList;
    /**
     * Shared by both request paths. It cannot be cancelled by the user, so each branch that ends a
     * request has to dismiss it or the screen stays blocked.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
        Window window = getWindow();
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds, so
        // this flag is added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.statusbar));
        // The views and the progress dialog must exist before hitService runs, because it shows
        // the dialog and later sets the adapter on listView.
        initialisingViews();
        hitService();
    }

    private void initialisingViews() {
        listView = (ListView) findViewById(R.id.listview_cat);
        backBtn = (ImageView) findViewById(R.id.backImg);
        header = (TextView) findViewById(R.id.header_text);
        header.setText("List of Schools");
        masterDB = new MasterDB(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // The back image only finishes this screen, returning to whatever started it.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void hitService() {
        // Shown before the connectivity check; every later path, including the offline one,
        // dismisses it.
        progressDialog.show();
        // Offline means there is no active network; a network that is still connecting counts as
        // online here.
        if (isConnectedToInternet()){
            try{
                BaseRequest request = new BaseRequest();
                request.setUserName(Common.getUserName());
                request.setVersion(Common.getVersion());
                request.setSchPhase(Common.getPhase());
                // The module string is picked from the "flow" extra, compared without regard to
                // case. A value other than the three known flows leaves the module unset, and a
                // missing extra makes this call throw, which lands in the catch below.
                if (getIntent().getStringExtra("flow").equalsIgnoreCase("regularFlow")) {
                    request.setModule("CPM FE DETAILS");
                }else if (getIntent().getStringExtra("flow").equalsIgnoreCase("rejectFlow")) {
                    request.setModule("CPM FE DETAILS NEW");
                }else if (getIntent().getStringExtra("flow").equalsIgnoreCase("resubmissionFlow")) {
                    request.setModule("CPM FE DETAILS REGETTING");
                }
                // Retrofit delivers these callbacks on the main thread on Android, so they can
                // touch the dialog and the list directly.
                RestAdapter.createServiceWithHeaders(APICall.class).getCpmFeDetails(request).enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, retrofit2.Response<BaseResponse> response) {
                        progressDialog.dismiss();
                        // Only a 2xx status with a body reaches processResponse. An error status
                        // or an empty body gets the same generic alert as a transport failure.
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
                        progressDialog.dismiss();
                        AlertUser("Something went wrong. Please try again");
                    }
                });
            }catch (Exception ex){
                // Reached if building or enqueueing the request throws. The alert shows the server
                // exception string with only the yes button, which just closes it.
                ex.printStackTrace();
                progressDialog.dismiss();
                Typeface face = Typeface.createFromAsset(getAssets(),
                        "fonts/times.ttf");
                CustomAlert alert = new CustomAlert();
                final Dialog dialog = alert.showAlertDialog(this, face, getResources().getString(R.string.server_exception));
                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);
                no.setVisibility(View.GONE);
                yes.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });
            }
        }else {
            // Offline: no request is sent, and the user only gets a closable alert.
            progressDialog.dismiss();
            AlertUser("Please connect to internet");
        }
    }

    /**
     * Handles a server reply by its response code. 200 stores and lists the rows. 201 shows the
     * status and opens IxtevoListActivity. 203 or 205 shows the status and opens LoginActivity.
     * Any other code shows the status and returns to IxtevoListActivity with CLEAR_TOP. Any
     * exception here, such as a null response code or detail list, is logged and a generic alert
     * is shown.
     */
    private void processResponse(BaseResponse response) {
        try {
            final Typeface face;
            // Both lists are replaced first, so rows from an earlier reply never mix with this
            // one.
            dataList = new ArrayList<ArrayList<String>>();
            schoolList = new ArrayList<ArrayList<String>>();
            String status = response.getStatus();
            // The code is compared as text. Any value other than 200, 201, 203 or 205 takes the
            // final else and shows the server status.
            String response_Code = response.getResponseCode();
            if (response_Code.equalsIgnoreCase("200")) {
                List<CPMDetail> cpmDetails = response.getCpmDetailsList();
                // Each detail is flattened by position, not by key, so the order of these adds
                // fixes each column's index in dataList, which insertCpmFeDetails receives as is.
                for (int i = 0; i < cpmDetails.size(); i++) {
                    CPMDetail cpmDetail = cpmDetails.get(i);
                    ArrayList<String> dataFroRemote = new ArrayList<String>();
                    dataFroRemote.add(cpmDetail.getSchoolId());
                    dataFroRemote.add(cpmDetail.getSchoolName());
                    dataFroRemote.add(cpmDetail.getCategoryId());
                    dataFroRemote.add(cpmDetail.getCategoryName());
                    dataFroRemote.add(cpmDetail.getIndentId());
                    dataFroRemote.add(cpmDetail.getIndentQty());
                    dataFroRemote.add(cpmDetail.getInvoiceId());
                    dataFroRemote.add(cpmDetail.getInvoiceDate());
                    dataFroRemote.add(cpmDetail.getInvoiceQty());
                    dataList.add(dataFroRemote);
                }
                // The adapter can be built before schoolList is read back, because getCount and
                // getView read the field only when the list draws.
                dataAdapter = new DataAdapter(FECpmSchoolListActivity.this, 0);
                if (dataList.size() > 0) {
                    // Rows are stored only when the reply has at least one detail. If the insert
                    // status is anything but "Success", nothing further happens: no list is set
                    // and no alert is shown.
                    String insertStatus = masterDB.insertCpmFeDetails(dataList);
                    if (insertStatus.equalsIgnoreCase("Success")) {
                        Common.setFeSchoolInvoiceList(dataList);
                        // The list shown is what MasterDB returns, not dataList itself, so its row
                        // count and columns come from getCpmSchoolDetails.
                        schoolList = masterDB.getCpmSchoolDetails();
                        if (schoolList.size() > 0) {
                            listView.setAdapter(dataAdapter);
                        } else {
                            face = Typeface.createFromAsset(getAssets(),
                                    "fonts/times.ttf");
                            CustomAlert alert = new CustomAlert();
                            // Rows were stored, but no school came back from the database. Closing
                            // this alert returns to IxtevoListActivity.
                            final Dialog dialog = alert.showAlertDialog(FECpmSchoolListActivity.this, face, "No Data Available");
                            ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                            ImageView no = (ImageView) dialog.findViewById(R.id.no);
                            yes.setVisibility(View.GONE);
                            no.setOnClickListener(new View.OnClickListener() {

                                public void onClick(View v) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(FECpmSchoolListActivity.this, IxtevoListActivity.class);
                                    intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                } else {
                    // An empty detail list skips the database. Unlike the case above, closing this
                    // alert finishes the screen and goes back to whatever started it.
                    face = Typeface.createFromAsset(getAssets(),
                            "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    final Dialog dialog = alert.showAlertDialog(FECpmSchoolListActivity.this, face, "No data available");
                    final ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            finish();

                        }
                    });
                }
            } else if (response_Code.equalsIgnoreCase("201")) {
                // 201: the server's status text is shown. Closing it opens IxtevoListActivity on
                // top without clearing the stack, and this screen stays underneath.
                face = Typeface.createFromAsset(getAssets(),
                        "fonts/times.ttf");
                final CustomAlert alert = new CustomAlert();
                final Dialog dialog = alert.showAlertDialog(FECpmSchoolListActivity.this, face, status);
                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);
                yes.setVisibility(View.GONE);
                no.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        Intent intent = new Intent(FECpmSchoolListActivity.this, IxtevoListActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
            } else if (response_Code.equalsIgnoreCase("203") || response_Code.equalsIgnoreCase("205")) {
                // 203 and 205 both send the user to LoginActivity after showing the status text;
                // this screen is not finished.
                face = Typeface.createFromAsset(getAssets(),
                        "fonts/times.ttf");
                final CustomAlert alert = new CustomAlert();
                final Dialog dialog = alert.showAlertDialog(FECpmSchoolListActivity.this, face, status);
                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);
                yes.setVisibility(View.GONE);
                no.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        Intent intent = new Intent(FECpmSchoolListActivity.this, LoginActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
            }else {
                // Any other code shows the status and goes back to IxtevoListActivity with
                // CLEAR_TOP, which drops the activities above an existing instance of it.
                face = Typeface.createFromAsset(getAssets(),
                        "fonts/times.ttf");
                final CustomAlert alert = new CustomAlert();
                final Dialog dialog = alert.showAlertDialog(FECpmSchoolListActivity.this, face, status);
                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);
                yes.setVisibility(View.GONE);
                no.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent(FECpmSchoolListActivity.this, IxtevoListActivity.class);
                        intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });
            }

        } catch (Exception e) {
            // The progress dialog was already dismissed by the Retrofit callback before this
            // method ran, so only the alert is needed here.
            e.printStackTrace();
            AlertUser("Something went wrong. Please try again");
        }
    }

    /**
     * Volley counterpart of hitService: sends the same user, version, phase and module fields as a
     * JSON POST to the ValidateFEDetails path and hands the raw reply text to parseJson.
     */
    private void downloadData() {
        final Typeface face;
        String modulePath = "ValidateFEDetails";
        final String mRequestBody;
        StringRequest jsonObjReq;
        final String url = AppUtils.buildUrl(new StringBuilder(), modulePath);
        // The JSON body comes from AppUtils together with the progress dialog, and every outcome
        // below dismisses that dialog.
        JSONObject jsonRequest = AppUtils.showProgressAndCreateJson(progressDialog);
        try {

            jsonRequest.put("User_Name", Common.getUserName());
            jsonRequest.put("Version", Common.getVersion());
            jsonRequest.put("SCH_Phase", Common.getPhase());
            // Same mapping from the "flow" extra as in hitService; an unknown flow sends no Module
            // key.
            if (getIntent().getStringExtra("flow").equalsIgnoreCase("regularFlow")) {
                jsonRequest.put("Module", "CPM FE DETAILS");
            }else if (getIntent().getStringExtra("flow").equalsIgnoreCase("rejectFlow")) {
                jsonRequest.put("Module", "CPM FE DETAILS NEW");
            }else if (getIntent().getStringExtra("flow").equalsIgnoreCase("resubmissionFlow")) {
                jsonRequest.put("Module", "CPM FE DETAILS REGETTING");
            }
            // The body is fixed to text here and held in a final local so that getBody can read it
            // from the anonymous request.
            mRequestBody = jsonRequest.toString();
            jsonObjReq = new StringRequest(Request.Method.POST,
                    url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            progressDialog.dismiss();
                            parseJson(s);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(final VolleyError error) {
                            // Any Volley error, including a timeout or a non-2xx status, ends here
                            // with the server error string and a single yes button that only
                            // closes it.
                            progressDialog.dismiss();
                            Typeface face1 = Typeface.createFromAsset(getAssets(),
                                    "fonts/times.ttf");
                            CustomAlert alert1 = new CustomAlert();
                            final Dialog dialog = alert1.showAlertDialog(FECpmSchoolListActivity.this, face1, getResources().getString(R.string.server_error));
                            ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                            ImageView no = (ImageView) dialog.findViewById(R.id.no);
                            no.setVisibility(View.GONE);
                            yes.setOnClickListener(new View.OnClickListener() {

                                public void onClick(View v) {
                                    dialog.dismiss();

                                }
                            });
                        }
                    }) {
                /**
                 * Passing some request headers
                 */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Content-Type is set in the headers and again by getBodyContentType;
                    // AppUtils.addSessionHeaders is given the key names SessionID, User_Name and
                    // JWTToken.
                    Map<String, String> sendHeaders = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                    AppUtils.addSessionHeaders(sendHeaders, "SessionID", "User_Name", "JWTToken");
                    return sendHeaders;
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        // The body is sent as UTF-8 bytes; if that encoding were unavailable, the
                        // request would go out with no body.
                        return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        return null;
                    }
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

            };
            // Adding request to request queue
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The retry policy set just above waits 20000 ms per attempt and keeps Volley's
            // default retry count and backoff multiplier.
            RequestSingleton.getInstance(this).addToRequestQueue(jsonObjReq);
        } catch (JSONException e) {
            // Only a failing put lands here; the alert matches the one in hitService's catch.
            e.printStackTrace();
            progressDialog.dismiss();
            face = Typeface.createFromAsset(getAssets(),
                    "fonts/times.ttf");
            CustomAlert alert = new CustomAlert();
            final Dialog dialog = alert.showAlertDialog(this, face, getResources().getString(R.string.server_exception));
            ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
            ImageView no = (ImageView) dialog.findViewById(R.id.no);
            no.setVisibility(View.GONE);
            yes.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
        }

    }

    /**
     * Mirrors processResponse for a raw JSON reply, reading the keys Status, Response_Code and
     * CPMDetails instead of bean getters.
     */
    private void parseJson(String s) {
        final Typeface face;
        try {
            dataList = new ArrayList<ArrayList<String>>();
            schoolList = new ArrayList<ArrayList<String>>();
            JSONObject reader = new JSONObject(s);
            // An empty object shows nothing at all. optString yields an empty string for a missing
            // key, so a reply without Response_Code takes the final else with an empty message.
            if (reader.length() > 0) {
                final String status = reader.optString("Status");
                String response_code = reader.optString("Response_Code");
                if (response_code.equalsIgnoreCase("200")) {
                    // getJSONArray throws if CPMDetails is absent from a 200 reply; that
                    // JSONException is only printed, so the user sees no alert.
                    JSONArray cpmDetails = reader.getJSONArray("CPMDetails");
                    for (int i = 0; i < cpmDetails.length(); i++) {
                        JSONObject object = cpmDetails.getJSONObject(i);
                        ArrayList<String> dataFroRemote = new ArrayList<String>();
                        // Missing fields become empty strings rather than nulls, whereas the
                        // Retrofit path stores whatever the getters return.
                        dataFroRemote.add(object.optString("SchoolID"));
                        dataFroRemote.add(object.optString("SchoolName"));
                        dataFroRemote.add(object.optString("CategoryID"));
                        dataFroRemote.add(object.optString("CategoryName"));
                        dataFroRemote.add(object.optString("IndentID"));
                        dataFroRemote.add(object.optString("IndentQty"));
                        dataFroRemote.add(object.optString("InvoiceID"));
                        dataFroRemote.add(object.optString("InvoiceDate"));
                        dataFroRemote.add(object.optString("InvoiceQty"));
                        dataList.add(dataFroRemote);
                    }
                    dataAdapter = new DataAdapter(FECpmSchoolListActivity.this, 0);
                    if (dataList.size() > 0) {
                        // Same rule as processResponse: an insert that does not report "Success"
                        // ends with nothing shown.
                        String insertStatus = masterDB.insertCpmFeDetails(dataList);
                        if (insertStatus.equalsIgnoreCase("Success")) {
                            Common.setFeSchoolInvoiceList(dataList);
                            schoolList = masterDB.getCpmSchoolDetails();
                            if (schoolList.size() > 0) {
                                listView.setAdapter(dataAdapter);
                            } else {
                                face = Typeface.createFromAsset(getAssets(),
                                        "fonts/times.ttf");
                                CustomAlert alert = new CustomAlert();
                                final Dialog dialog = alert.showAlertDialog(FECpmSchoolListActivity.this, face, "No Data Available");
                                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                                ImageView no = (ImageView) dialog.findViewById(R.id.no);
                                yes.setVisibility(View.GONE);
                                no.setOnClickListener(new View.OnClickListener() {

                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(FECpmSchoolListActivity.this, IxtevoListActivity.class);
                                        intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    } else {
                        face = Typeface.createFromAsset(getAssets(),
                                "fonts/times.ttf");
                        CustomAlert alert = new CustomAlert();
                        final Dialog dialog = alert.showAlertDialog(FECpmSchoolListActivity.this, face, "No data available");
                        final ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                        ImageView no = (ImageView) dialog.findViewById(R.id.no);
                        yes.setVisibility(View.GONE);
                        no.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                finish();

                            }
                        });
                    }
                } else if (response_code.equalsIgnoreCase("201")) {
                    face = Typeface.createFromAsset(getAssets(),
                            "fonts/times.ttf");
                    final CustomAlert alert = new CustomAlert();
                    final Dialog dialog = alert.showAlertDialog(FECpmSchoolListActivity.this, face, status);
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            Intent intent = new Intent(FECpmSchoolListActivity.this, IxtevoListActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                } else if (response_code.equalsIgnoreCase("203") || response_code.equalsIgnoreCase("205")) {
                    face = Typeface.createFromAsset(getAssets(),
                            "fonts/times.ttf");
                    final CustomAlert alert = new CustomAlert();
                    final Dialog dialog = alert.showAlertDialog(FECpmSchoolListActivity.this, face, status);
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            Intent intent = new Intent(FECpmSchoolListActivity.this, LoginActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                }else {
                    face = Typeface.createFromAsset(getAssets(),
                            "fonts/times.ttf");
                    final CustomAlert alert = new CustomAlert();
                    final Dialog dialog = alert.showAlertDialog(FECpmSchoolListActivity.this, face, status);
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            dialog.dismiss();
                            Intent intent = new Intent(FECpmSchoolListActivity.this, IxtevoListActivity.class);
                            intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                }

            }

        } catch (JSONException e) {
            // Only JSON errors are caught here; other exceptions, such as one from the database
            // insert, are not.
            e.printStackTrace();
        }
    }

    /**
     * Shows Msg in a one-button dialog whose only action is to close it. The screen stays open, so
     * after a failed request the list stays empty until the user leaves.
     */
    public void AlertUser(String Msg) {
        final Typeface face;
        face = Typeface.createFromAsset(getAssets(),
                "fonts/times.ttf");
        CustomAlert alert = new CustomAlert();
        final Dialog dialog = alert.showAlertDialog(this, face, Msg);
        ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
        ImageView no = (ImageView) dialog.findViewById(R.id.no);
        yes.setVisibility(View.GONE);
        no.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }

    public boolean isConnectedToInternet() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline.
        return (activeNetwork != null) && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Renders schoolList rather than the adapter's own items. The superclass gets no objects and
     * resource 0, and both getCount and getView are overridden, so neither is used.
     */
    public class DataAdapter extends ArrayAdapter<ArrayList<ArrayList<String>>> {

        public LayoutInflater layoutInflater = LayoutInflater.from(FECpmSchoolListActivity.this);

        public class ViewHolder {
            public TextView label;
        }

        /**
         * Overwritten on every getView call; each row keeps its own holder in its view tag.
         */
        private ViewHolder holder;

        public DataAdapter(Context context, int resource) {
            super(context, resource);
        }

        @Override
        public int getCount() {
            // Read on each call, so a newly assigned schoolList is seen without recreating the
            // adapter; it would throw if the adapter were set before schoolList is assigned.
            return schoolList.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new row view is inflated every time instead of reusing convertView, so each row
            // always gets a fresh holder and click listener.
            convertView = layoutInflater.inflate(R.layout.fto_list, null);
            holder = new ViewHolder();

            holder.label = (TextView) convertView.findViewById(R.id.fto_tv);
            convertView.setTag(holder);

            // Index 1 is the label, and index 0 is passed on as the school id.
            holder.label.setText(schoolList.get(position).get(1));
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // A tap opens FECpmInvoiceListActivity for this school with CLEAR_TOP and
                    // passes on the same "flow" extra, so the next screen works in the flow this
                    // one was started with.
                    Intent intent = new Intent(getApplicationContext(), FECpmInvoiceListActivity.class);
                    intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("SchoolId", schoolList.get(position).get(0));
                    intent.putExtra("SchoolName", schoolList.get(position).get(1));
                    intent.putExtra("flow", getIntent().getStringExtra("flow"));
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }
}
