/*
 * Loads the current school's list of works from the server and shows it in a horizontal
 * RecyclerView, with a search box that narrows the list by work name. onCreate sets the layout and
 * status bar colour, then initialisingViews binds the views and builds the progress dialog, which
 * must exist before hitService sends the Retrofit request built from the session values in Common.
 * processResponse turns each returned WorkList into a four-string row in dataList and builds the
 * adapter, or, depending on the response code, shows a dialog that leads to IxtevoListActivity or
 * LoginActivity. downloadData with parseJson is a Volley route that builds the same rows from raw
 * JSON text. filter relies on the dataList and dataAdapter that either handler leaves behind.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ap.mycollege.Adapters.WorkWiseListAdapter;
import com.ap.mycollege.Beans.BaseRequest;
import com.ap.mycollege.Beans.BaseResponse;
import com.ap.mycollege.Beans.WorkList;
import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.APICall;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RequestSingleton;
import com.ap.mycollege.helper.RestAdapter;
import com.ap.mycollege.stms.LoginActivity;

import util.AppUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.android.volley.DefaultRetryPolicy;
import androidx.appcompat.app.AppCompatActivity;

public class WorkWiseListActivity extends AppCompatActivity {

    private ImageView backBtn;
    private TextView header;
    private EditText search;
    /**
     * Literal JSON text holding a Status, a Response_Code of 200 and two WorkList entries, each
     * keyed by WorkID and WorkName.
     */
    private String workListService = "{\n" +
            "\t\"Status\": \"SUCCESS\",\n" +
            "\t\"Response_Code\": 200,\n" +
            "\t\"WorkList\": [{\n" +
            "\t\t\"WorkID\": \"201920085347\",\n" +
            "\t\t\"WorkName\": \"Construction of Toilet with Running Water\"\n" +
            "\t}, {\n" +
            "\t\t\"WorkID\": \"201920085348\",\n" +
            "\t\t\"WorkName\": \"Construction of Toilet with Running Water\"\n" +
            "\t}]\n" +
            "}";
    /**
     * Created in initialisingViews; both request paths show or dismiss it, so it must exist before
     * either one runs.
     */
    private ProgressDialog progressDialog;
    /**
     * Rows of exactly four strings, in the order work type code, work type name, image status and
     * type; each response replaces the list, and filter matches only on index 1.
     */
    private ArrayList<ArrayList<String>> dataList;
    /**
     * Each response handler resets this to a new empty list.
     */
    private ArrayList<ArrayList<String>> schoolList;
    /**
     * Rebuilt from dataList on every successful response; filter passes narrowed copies to it
     * through filterList.
     */
    public WorkWiseListAdapter dataAdapter;
    private MasterDB masterDB;
    private RecyclerView works_rv;




    /**
     * Volley route that posts the same GET_WORKLIST request as hitService to the ValidateFEDetails
     * URL, then hands the raw reply text to parseJson. The request object comes from
     * AppUtils.showProgressAndCreateJson, which receives the progress dialog, and every branch
     * below dismisses that dialog.
     */
    private void downloadData() {
        if (isConnectedToInternet()) {
            String url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
            final JSONObject jsonRequest = AppUtils.showProgressAndCreateJson(progressDialog);
            try {
                // These session fields match the ones hitService sets on BaseRequest, so both
                // routes ask for the same data.
                jsonRequest.put("User_Name", Common.getUserName());
                jsonRequest.put("Version",Common.getVersion());
                jsonRequest.put("SCH_Phase",  Common.getPhase());
                jsonRequest.put("UDISE_Code", Common.getSchoolID());
                jsonRequest.put("Module",  "GET_WORKLIST");
                // The body is turned into a final string here so the anonymous request's getBody
                // override can capture it.
                final String mRequestBody = jsonRequest.toString();
                Request<String> stringRequest = new StringRequest(Request.Method.POST, url,
                        new com.android.volley.Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // The spinner is dismissed before parsing, so any dialog that
                                // parseJson opens is not left underneath it.
                                progressDialog.dismiss();
                                parseJson(response);
                            }
                        },
                        new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                progressDialog.dismiss();
                                // A failed request shows a one-button server error dialog; tapping
                                // it only closes the dialog, and the activity stays open with no
                                // list.
                                Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                                final Dialog dialog = new CustomAlert().showAlertDialog(WorkWiseListActivity.this, face, getResources().getString(R.string.server_error));
                                ImageView alert_yes = dialog.findViewById(R.id.yes);
                                ImageView alrt_no = dialog.findViewById(R.id.no);
                                alrt_no.setVisibility(View.GONE);
                                alert_yes.setOnClickListener(new View.OnClickListener() {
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
                            // The body is encoded as UTF-8 to match the declared content type; if
                            // that encoding were unsupported the method returns null, and the
                            // request goes out with no body.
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
                        // Along with the JSON content type, AppUtils adds the session headers
                        // named SessionID, User_Name and JWTToken.
                        HashMap<String, String> headers = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                        AppUtils.addSessionHeaders(headers, "SessionID","User_Name", "JWTToken");
                        return headers;
                    }
                };
                // Each attempt waits up to 20000 ms; Volley's default retry count and backoff
                // multiplier decide how many retries follow and how each retry's timeout grows.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // Queued on the app-wide shared request queue; Volley delivers both listeners on
                // the main thread, so they can touch views directly.
                RequestSingleton.getInstance(this).addToRequestQueue(stringRequest);
            } catch (JSONException e) {
                e.printStackTrace();
                progressDialog.dismiss();
                Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog dialog = new CustomAlert().showAlertDialog(WorkWiseListActivity.this, face, getResources().getString(R.string.server_exception));
                ImageView alert_yes = dialog.findViewById(R.id.yes);
                ImageView alrt_no = dialog.findViewById(R.id.no);
                alrt_no.setVisibility(View.GONE);
                alert_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        } else {
            // With no network, a dialog that cannot be cancelled offers only OK, and OK closes
            // this activity as well as the dialog.
            progressDialog.dismiss();
            new AlertDialog.Builder(WorkWiseListActivity.this).setCancelable(false).setTitle(R.string.app_name)
                    .setMessage("Please Turn On Internet and try again")
                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    }).show();
        }
    }


    /**
     * Case-insensitive substring match on the work name. Copies of matching rows go to the adapter
     * while dataList stays whole, so clearing the search brings back every row. For example,
     * "toilet" matches "Construction of Toilet with Running Water". Empty text matches every row,
     * because contains("") is true.
     */
    private void filter(String text) {
        // nothing to filter until the list has been loaded
        if (dataList == null || dataAdapter == null) {
            return;
        }

        //new array list that will hold the filtered data
        ArrayList<ArrayList<String>> filterdNames = new ArrayList<>();

        //looping through existing elements
        for (ArrayList<String> s : dataList) {
            // Each match is copied field by field into a new list, so the adapter never holds the
            // rows stored in dataList.
            ArrayList<String> s1 = new ArrayList<>();
            //if the existing elements contains the search input
            if (s.get(1).toLowerCase().contains(text.toLowerCase())) {
                //adding the element to filtered list

                s1.add(0, s.get(0));
                s1.add(1, s.get(1));
                s1.add(2, s.get(2));
                s1.add(3, s.get(3));

                filterdNames.add(s1);
            }
        }

        //calling a method of the adapter class and passing the filtered list
        dataAdapter.filterList(filterdNames);
    }

    /**
     * Main route to the server: shows the spinner, builds a BaseRequest from Common's session
     * values with module GET_WORKLIST, and queues it through a Retrofit service that RestAdapter
     * builds with headers. The result reaches processResponse or an alert.
     */
    private void hitService() {

        if (isConnectedToInternet()) {
            progressDialog.show();
            try {
                BaseRequest baseDetails = new BaseRequest();

                baseDetails.setUserName(Common.getUserName());
                baseDetails.setVersion(Common.getVersion());
                baseDetails.setSchPhase(Common.getPhase());
                baseDetails.setUdiseCode(Common.getSchoolID());
                baseDetails.setModule("GET_WORKLIST");

                Call<BaseResponse> responseCall = RestAdapter.createServiceWithHeaders(APICall.class).getWorklistData(baseDetails);
                // enqueue runs the call in the background; on Android, Retrofit delivers these
                // callbacks on the main thread.
                responseCall.enqueue(new Callback<BaseResponse>() {
                    // On a transport failure the spinner is removed and an alert is shown.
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
                progressDialog.dismiss();
                Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog dialog = new CustomAlert().showAlertDialog(WorkWiseListActivity.this, face, getResources().getString(R.string.server_exception));
                ImageView alert_yes = dialog.findViewById(R.id.yes);
                ImageView alrt_no = dialog.findViewById(R.id.no);
                alrt_no.setVisibility(View.GONE);
                alert_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        } else {

            // The offline handling matches downloadData: a dialog that cannot be cancelled, whose
            // OK also finishes the activity.
            progressDialog.dismiss();
            new AlertDialog.Builder(WorkWiseListActivity.this).setCancelable(false).setTitle(R.string.app_name)
                    .setMessage("Please Turn On Internet and try again")
                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    }).show();
        }
    }

    /**
     * Must run before hitService, because it creates the progress dialog and binds works_rv, and
     * the response handlers use both.
     */
    private void initialisingViews() {
        works_rv = findViewById(R.id.works_recyclerview);
        backBtn = findViewById(R.id.backImg);
        header = findViewById(R.id.header_text);
        search = findViewById(R.id.search);

        masterDB = new MasterDB(WorkWiseListActivity.this);
        // Neither the back key nor an outside touch can close the spinner, so only a dismiss from
        // one of the request paths removes it.
        progressDialog = new ProgressDialog(WorkWiseListActivity.this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // After every edit the whole dataList is filtered again, so each keystroke rebuilds the
        // shown list from the full data.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });
    }

    /**
     * Routes the Volley reply by Response_Code, read as a string so a numeric 200 still compares
     * as "200". A missing code falls to the final else branch. Code 200 builds rows from the
     * Get_Work_List array, while 201, 203/205 and any other code each open a one-button dialog
     * showing the Status text.
     */
    private void parseJson(String response) {
        try {
            // Both lists are replaced before parsing, so if parsing fails dataList is left empty
            // rather than holding the previous reply.
            dataList = new ArrayList<>();
            schoolList = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.optString("Status");
            String responseCode = jsonObject.optString("Response_Code");
            if (responseCode.equalsIgnoreCase("200")) {

                // getJSONArray throws when the array is absent; the catch below only logs that,
                // and no dialog appears.
                JSONArray jsonArray = jsonObject.getJSONArray("Get_Work_List");


                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    ArrayList<String> data = new ArrayList<>();
                    // The field order here sets the row layout that filter and the adapter index
                    // into; optString turns a missing field into an empty string, so every row
                    // always has four entries.
                    data.add(jsonObject1.optString("WORK_TYPE_CODE"));
                    data.add(jsonObject1.optString("WORK_TYPE_NAME"));
                    data.add(jsonObject1.optString("IMAGE_STATUS"));
                    data.add(jsonObject1.optString("TYPE"));

                    dataList.add(data);
                }


                dataAdapter = new WorkWiseListAdapter(WorkWiseListActivity.this, dataList);
                // Horizontal and not reversed, so the first work from the server sits at the left.
                LinearLayoutManager layoutManager1 = new LinearLayoutManager(WorkWiseListActivity.this, LinearLayoutManager.HORIZONTAL, false);

                works_rv.setLayoutManager(layoutManager1);
                // The adapter is attached only when there is at least one row. An empty list
                // instead shows "No data available" with only the no button, and tapping it
                // finishes the activity.
                if (dataList.size() > 0) {
                    works_rv.setAdapter(dataAdapter);
                } else {
                    Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(WorkWiseListActivity.this, face, "No data available");
                    ImageView alert_yes = dialog.findViewById(R.id.yes);
                    ImageView alrt_no = dialog.findViewById(R.id.no);
                    alert_yes.setVisibility(View.GONE);
                    alrt_no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }

            } else if (responseCode.equalsIgnoreCase("201")) {
                Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog dialog = new CustomAlert().showAlertDialog(WorkWiseListActivity.this, face, status);
                ImageView alert_yes = dialog.findViewById(R.id.yes);
                ImageView alrt_no = dialog.findViewById(R.id.no);
                alert_yes.setVisibility(View.GONE);
                alrt_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(WorkWiseListActivity.this, IxtevoListActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });

            } else if (responseCode.equalsIgnoreCase("203") || responseCode.equalsIgnoreCase("205")) {
                Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog dialog = new CustomAlert().showAlertDialog(WorkWiseListActivity.this, face, status);
                ImageView alert_yes = dialog.findViewById(R.id.yes);
                ImageView alrt_no = dialog.findViewById(R.id.no);
                alert_yes.setVisibility(View.GONE);
                alrt_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(WorkWiseListActivity.this, LoginActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });

            } else {
                Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog dialog = new CustomAlert().showAlertDialog(WorkWiseListActivity.this, face, status);
                ImageView alert_yes = dialog.findViewById(R.id.yes);
                ImageView alrt_no = dialog.findViewById(R.id.no);
                alert_yes.setVisibility(View.GONE);
                alrt_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent(WorkWiseListActivity.this, IxtevoListActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * Same routing as parseJson, but for the BaseResponse Retrofit has already parsed. Because the
     * catch is Exception, a null response code or a null works list throws NullPointerException
     * here, and the user gets the server exception alert instead of a crash.
     */
    private void processResponse(BaseResponse jsonObject) {
        try {
            dataList = new ArrayList<>();
            schoolList = new ArrayList<>();
            String status = jsonObject.getStatus();
            String responseCode = jsonObject.getResponseCode();
            if (responseCode.equalsIgnoreCase("200")) {

                ArrayList<WorkList> worksList = jsonObject.getWorksList();


                // Each WorkList is turned into a row in the same four-field order that parseJson
                // uses, so filter and the adapter work the same with either route.
                for (int i = 0; i < worksList.size(); i++) {
                    WorkList workList = worksList.get(i);
                    ArrayList<String> data = new ArrayList<>();
                    data.add(workList.getWorkTypeCode());
                    data.add(workList.getWorkTypeName());
                    data.add(workList.getImageStatus());
                    data.add(workList.getType());

                    dataList.add(data);
                }


                dataAdapter = new WorkWiseListAdapter(WorkWiseListActivity.this, dataList);
                LinearLayoutManager layoutManager1 = new LinearLayoutManager(WorkWiseListActivity.this, LinearLayoutManager.HORIZONTAL, false);

                works_rv.setLayoutManager(layoutManager1);
                // With no works, "No data available" appears; its single button dismisses the
                // dialog and then finishes the activity.
                if (dataList.size() > 0) {
                    works_rv.setAdapter(dataAdapter);
                } else {
                    Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(WorkWiseListActivity.this, face, "No data available");
                    ImageView alert_yes = dialog.findViewById(R.id.yes);
                    ImageView alrt_no = dialog.findViewById(R.id.no);
                    alert_yes.setVisibility(View.GONE);
                    alrt_no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                }

            } else if (responseCode.equalsIgnoreCase("201")) {
                Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog dialog = new CustomAlert().showAlertDialog(WorkWiseListActivity.this, face, status);
                ImageView alert_yes = dialog.findViewById(R.id.yes);
                ImageView alrt_no = dialog.findViewById(R.id.no);
                alert_yes.setVisibility(View.GONE);
                alrt_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(WorkWiseListActivity.this, IxtevoListActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });

            } else if (responseCode.equalsIgnoreCase("203") || responseCode.equalsIgnoreCase("205")) {
                Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog dialog = new CustomAlert().showAlertDialog(WorkWiseListActivity.this, face, status);
                ImageView alert_yes = dialog.findViewById(R.id.yes);
                ImageView alrt_no = dialog.findViewById(R.id.no);
                alert_yes.setVisibility(View.GONE);
                alrt_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(WorkWiseListActivity.this, LoginActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });

            } else {
                Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog dialog = new CustomAlert().showAlertDialog(WorkWiseListActivity.this, face, status);
                ImageView alert_yes = dialog.findViewById(R.id.yes);
                ImageView alrt_no = dialog.findViewById(R.id.no);
                alert_yes.setVisibility(View.GONE);
                alrt_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent(WorkWiseListActivity.this, IxtevoListActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            AlertUser(getResources().getString(R.string.server_exception));

        }
    }




    /**
     * Shows a message in the times font with only the yes button; tapping it closes the dialog and
     * leaves the activity as it is.
     */
    public void AlertUser( String message) {
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(WorkWiseListActivity.this, face, message);
        ImageView alert_yes = dialog.findViewById(R.id.yes);
        ImageView alrt_no = dialog.findViewById(R.id.no);
        alrt_no.setVisibility(View.GONE);
        alert_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }

    /**
     * Counts a network that is still connecting as connected, so a request may start before the
     * link is fully up and then fail through the error callbacks.
     */
    public boolean isConnectedToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * The order here matters: the layout must be set before initialisingViews looks up views, and
     * initialisingViews must run before hitService uses the progress dialog.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_wise_list);

        Window window = getWindow();
        // The window must draw the system bar background for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.statusbar));

        initialisingViews();
        hitService();
    }
}
