/*
 * Shows the indent categories stored locally for one school, given as the "SchoolId" extra, and
 * routes each tap to one of three places: straight to IndentDataListActivity, to a two-step yes/no
 * requirement dialog, or to a pull-back confirmation. Both dialogs fill the shared fields catId,
 * requirementFlag, pullBackFlag and userResponseFlag and then call downloadData, which sends them
 * through the Retrofit submitIndent call for processResponse to judge. On success, a pull-back
 * marks the category's indent flag and reopens its question or data list, while a "no requirement"
 * answer deletes the category's local indent data and returns to a list chosen by role. hitService
 * and parseJson carry the same request and handling over Volley to the ValidateFEDetails endpoint.
 */
package com.ap.mycollege.indent;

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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity's fields are state shared across callbacks: a dialog writes them, downloadData
 * reads them to build the request, and processResponse or parseJson reads them again when the
 * reply arrives.
 */
public class IndentDashboard extends AppCompatActivity {

    public ListView listView;
    /**
     * Rows for the school from MasterDB.getIndentCategoryDetails. Column 0 is the category id,
     * sent as CategoryID and passed on as "categoryId". Column 1 is the label shown in the list
     * and in the requirement question. Column 2 is tested for "Y" to offer a pull-back and is
     * copied into pullBackFlag. Column 3 is tested for "Y" before column 2.
     */
    public ArrayList<ArrayList<String>> indentCatList;
    public DataAdapter dataAdapter;
    public ImageView backImg;
    private ArrayList<String> schoolDetails;
    private MasterDB masterDB;
    private LinearLayout linear1, linear2, linear3;
    private TextView udiseCodeTv, schoolNameTv, linear1Tv, linear2Tv, linear3Tv;
    private ProgressDialog progressDialog;
    /**
     * Category id that the next request submits. It is set by the pull-back branch of the click
     * handler and by the "no requirement" step of showAlertDialog, and it is used again after
     * success for updateIndentFlag or deleteIndentData.
     */
    public String catId;
    /**
     * Category id saved when a pull-back is confirmed, so that after a successful reply that
     * category's stored indent rows can be reloaded and its data list opened.
     */
    public String pushBackCatValue;
    /**
     * Sent as PullBackFlag. During a pull-back it holds column 2 of the tapped row, which is "Y"
     * in that branch; it is null for a "no requirement" submission.
     */
    public String pullBackFlag;
    /**
     * Sent as UserResponseFlag and checked again on success to pick the follow-up. It is "Y" after
     * a pull-back confirmed with yes, and null after a "no requirement" submission.
     */
    public String userResponseFlag;
    /**
     * List position of the pulled-back category, kept so that showAlertDialog can reopen the
     * requirement question for that same row after success.
     */
    public int positionValue;
    public String alert1 = "";
    public String alert2 = "";
    /**
     * It is false while showAlertDialog asks the first question and true while it asks for
     * confirmation. Every way out of the confirmation step sets it back to false.
     */
    public boolean flag = false;
    /**
     * Answer to the first question: "go", "dontgo", or "" when nothing was picked. The pull-back
     * dialog also reuses it for its own yes/no.
     */
    private String go = "";
    /**
     * Answer to the confirmation question, in the same three states as go.
     */
    private String go1 = "";
    /**
     * Sent as Requirement. It is "Y" for a pull-back and "N" when the user confirms there is no
     * requirement.
     */
    private String requirementFlag = "";

    /**
     * Submits the current catId, requirementFlag, pullBackFlag and userResponseFlag through
     * Retrofit's submitIndent. A successful reply with a non-null body goes to processResponse; a
     * non-2xx reply or an empty body ends in the same generic alert. Callers must set those fields
     * first, because the request reads them at the moment it is built.
     */
    private void downloadData() {
        progressDialog.show();
        ArrayList<ArrayList<String>> allIndentFacilities = new ArrayList<ArrayList<String>>();
        ArrayList<String> userDetails = new ArrayList<String>();
        // Credentials come from the locally stored user row. Index 0 is sent as the user name and
        // index 1 as the password, so getUserDetails must return at least two entries.
        userDetails = masterDB.getUserDetails(Common.getUserName());

        if (isConnectedToInternet()) {
            try {
                BaseRequest baseRequest = new BaseRequest();
                baseRequest.setUserName(userDetails.get(0));
                baseRequest.setPassword(userDetails.get(1));
                baseRequest.setVersion(Common.getVersion());
                baseRequest.setSchPhase(Common.getPhase());
                baseRequest.setModule("Indent Submission");
                // The school is the "SchoolId" extra of the launching intent, the same key every
                // local lookup in this activity uses.
                baseRequest.setUdiseCode(getIntent().getStringExtra("SchoolId"));
                baseRequest.setDesignation(Common.getRole());
                baseRequest.setCategoryId(catId);
                baseRequest.setRequirement(requirementFlag);
                baseRequest.setPullBackFlag(pullBackFlag);
                baseRequest.setUserResponseFlag(userResponseFlag);
                Call<BaseResponse> call =
                        RestAdapter.createServiceWithHeaders(APICall.class).submitIndent(baseRequest);
                // Retrofit on Android delivers enqueue callbacks on the main thread, so each
                // callback can dismiss the progress dialog and show alerts directly.
                call.enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        // onFailure covers transport errors and a body that cannot be converted
                        // into BaseResponse.
                        progressDialog.dismiss();
                        AlertUser("Something went wrong. Please try again");
                    }

                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        progressDialog.dismiss();
                        if (response.isSuccessful()) {
                            BaseResponse baseResponse = response.body();
                            if (baseResponse != null) {
                                processResponse(baseResponse);
                            } else {
                                AlertUser("Something went wrong. Please try again");
                            }
                        } else {
                            AlertUser("Something went wrong. Please try again");
                        }

                    }
                });
            } catch (Exception e) {
                // Only exceptions thrown while building or enqueuing the request land here.
                // Network failures arrive in onFailure instead.
                e.printStackTrace();
                progressDialog.dismiss();
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                CustomAlert alert = new CustomAlert();
                final Dialog d = alert.showAlertDialog(IndentDashboard.this, typeface, getResources().getString(R.string.server_exception));
                ImageView yes = (ImageView) d.findViewById(R.id.yes);
                ImageView no = (ImageView) d.findViewById(R.id.no);
                no.setVisibility(View.GONE);
                yes.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        d.dismiss();
                    }
                });
            }
        } else {
            AlertUser("Please connect to internet");
        }
    }

    /**
     * Volley counterpart of downloadData. It posts the same fields as a JSON body to the
     * ValidateFEDetails URL, adds an empty IndentsDetails array, and hands the raw reply text to
     * parseJson. Server and network errors show the server_error alert; a failure while building
     * the JSON shows server_exception.
     */
    private void hitService() {
        String URL = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
        progressDialog.show();
        ArrayList<ArrayList<String>> allIndentFacilities = new ArrayList<ArrayList<String>>();
        ArrayList<String> userDetails = new ArrayList<String>();
        userDetails = masterDB.getUserDetails(Common.getUserName());

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("User_Name", userDetails.get(0));
            jsonObject.put("Password", userDetails.get(1));
            jsonObject.put("Version", Common.getVersion());
            jsonObject.put("SCH_Phase", Common.getPhase());
            jsonObject.put("Module", "Indent Submission");
            jsonObject.put("UDISE_Code", getIntent().getStringExtra("SchoolId"));
            jsonObject.put("Designation", Common.getRole());
            jsonObject.put("CategoryID", catId);
            jsonObject.put("Requirement", requirementFlag);
            jsonObject.put("PullBackFlag", pullBackFlag);
            jsonObject.put("UserResponseFlag", userResponseFlag);
            // The array is sent empty, so only the category-level flags travel with this request.
            jsonObject.put("IndentsDetails", new JSONArray());
            final String mRequestBody = jsonObject.toString();

            // Volley delivers both listeners on the main thread, so they can touch the dialogs
            // without switching threads.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();
                    parseJson(response);
                }
            }, new ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    final Dialog d = alert.showAlertDialog(IndentDashboard.this, typeface, getResources().getString(R.string.server_error));
                    ImageView yes = (ImageView) d.findViewById(R.id.yes);
                    ImageView no = (ImageView) d.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            d.dismiss();
                        }
                    });

                }
            }) {

                // Overridden so the body is declared as JSON instead of Volley's default form
                // encoding.
                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                // Encodes the prepared JSON as UTF-8 bytes. If that encoding were unavailable, the
                // request would go out with no body.
                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        return null;
                    }
                }

                // Starts from a Content-Type header and lets AppUtils.addSessionHeaders add
                // entries under the names "SessionID", "User_Name" and "JWTToken".
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                    AppUtils.addSessionHeaders(headers, "SessionID", "User_Name", "JWTToken");
                    return headers;
                }
            };
            // 20 * 1000 = 20000 ms, handed to DefaultRetryPolicy.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Adding the request to the shared RequestSingleton queue is what starts it. Nothing
            // is sent before this call.
            RequestSingleton.getInstance(IndentDashboard.this).addToRequestQueue(stringRequest);
        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            CustomAlert alert = new CustomAlert();
            final Dialog d = alert.showAlertDialog(IndentDashboard.this, typeface, getResources().getString(R.string.server_exception));
            ImageView yes = (ImageView) d.findViewById(R.id.yes);
            ImageView no = (ImageView) d.findViewById(R.id.no);
            no.setVisibility(View.GONE);
            yes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    d.dismiss();
                }
            });
        }
    }

    /**
     * Binds the views and loads the category rows. onCreate calls it before it touches listView,
     * backImg or indentCatList. The progress dialog cannot be cancelled by back or by a touch
     * outside, so it stays up until a handler dismisses it.
     */
    private void initialisingViews() {
        listView = (ListView) findViewById(R.id.listView);
        backImg = (ImageView) findViewById(R.id.backImg);
        progressDialog = new ProgressDialog(IndentDashboard.this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        indentCatList = new ArrayList<ArrayList<String>>();
        masterDB = new MasterDB(IndentDashboard.this);
        // This replaces the empty list created just above with the rows stored for the school in
        // the "SchoolId" extra.
        indentCatList = masterDB.getIndentCategoryDetails(getIntent().getStringExtra("SchoolId"));
    }

    /**
     * Reads Status and Response_Code from the Volley reply. A status containing "success" in any
     * letter case shows a confirm dialog whose yes button runs the follow-up. Codes "203" and
     * "205" offer a way to the login screen, and anything else just shows the status. An empty
     * JSON object shows nothing, and text that cannot be parsed is only logged.
     */
    private void parseJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.length() > 0) {
                // optString returns "" for a missing key, so a reply without Status skips the
                // success branch and is judged by Response_Code alone.
                String Status = jsonObject.optString("Status");
                String Response_Code = jsonObject.optString("Response_Code");
                if (Status.toLowerCase().contains("success")) {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    final Dialog d = alert.showAlertDialog(IndentDashboard.this, typeface, Status);
                    ImageView yes = (ImageView) d.findViewById(R.id.yes);
                    ImageView no = (ImageView) d.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            d.dismiss();
                            // Pull-back follow-up: set the category's indent flag to "Y" and
                            // reload its rows. If column 11 of the first row is empty, the
                            // requirement question opens again for the saved position; otherwise
                            // the data list opens.
                            if (userResponseFlag == "Y") {
                                masterDB.updateIndentFlag(getIntent().getStringExtra("SchoolId"), catId, "Y");
                                ArrayList<ArrayList<String>> dataArray = new ArrayList<>();
                                dataArray = masterDB.getIndentData(pushBackCatValue, getIntent().getStringExtra("SchoolId"));
                                // This needs at least one stored row for pushBackCatValue with a
                                // column at index 11.
                                if (dataArray.get(0).get(11).equalsIgnoreCase("")) {
                                    showAlertDialog(positionValue);
                                } else {
                                    Context context = getApplicationContext();
                                    Intent intent = new Intent(context, IndentDataListActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("categoryId", pushBackCatValue);
                                    intent.putExtra("SchoolId", getIntent().getStringExtra("SchoolId"));
                                    startActivity(intent);
                                }
                            } else {
                                // "No requirement" follow-up: the category's local indent rows are
                                // removed, then the user goes back to a list chosen by role.
                                masterDB.deleteIndentData(getIntent().getStringExtra("SchoolId"), catId);
                                if (Common.getRole().equalsIgnoreCase("FE")) {
                                    Intent intent = new Intent(IndentDashboard.this, IndentSchoolsListActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(IndentDashboard.this, IxtevoListActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                            }
                        }
                    });
                } else if (Response_Code.equalsIgnoreCase("203") || Response_Code.equalsIgnoreCase("205")) {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    final Dialog d = alert.showAlertDialog(IndentDashboard.this, typeface, Status);
                    ImageView yes = (ImageView) d.findViewById(R.id.yes);
                    ImageView no = (ImageView) d.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // LoginActivity is started without clearing flags and this activity is
                            // not finished, so it stays on the back stack beneath the login
                            // screen.
                            Intent i = new Intent(IndentDashboard.this,
                                    LoginActivity.class);
                            startActivity(i);
                            d.dismiss();
                        }
                    });
                } else {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    final Dialog d = alert.showAlertDialog(IndentDashboard.this, typeface, Status);
                    ImageView yes = (ImageView) d.findViewById(R.id.yes);
                    ImageView no = (ImageView) d.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            d.dismiss();
                        }
                    });
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Retrofit counterpart of parseJson. It takes Status and Response_Code from the parsed
     * BaseResponse and has the same three outcomes. If getStatus returns null, toLowerCase throws
     * inside the try; the catch only logs it, so no dialog appears.
     */
    private void processResponse(BaseResponse baseResponse) {
        try {
            String Status = baseResponse.getStatus();
            String Response_Code = baseResponse.getResponseCode();
            if (Status.toLowerCase().contains("success")) {
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                CustomAlert alert = new CustomAlert();
                final Dialog d = alert.showAlertDialog(IndentDashboard.this, typeface, Status);
                ImageView yes = (ImageView) d.findViewById(R.id.yes);
                ImageView no = (ImageView) d.findViewById(R.id.no);
                no.setVisibility(View.GONE);
                yes.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        d.dismiss();
                        if (userResponseFlag == "Y") {
                            masterDB.updateIndentFlag(getIntent().getStringExtra("SchoolId"), catId, "Y");
                            ArrayList<ArrayList<String>> dataArray = new ArrayList<>();
                            dataArray = masterDB.getIndentData(pushBackCatValue, getIntent().getStringExtra("SchoolId"));
                            // Example: if the first stored row for pushBackCatValue has "" at
                            // index 11, showAlertDialog(positionValue) reopens the question for
                            // the tapped row. Any other value opens IndentDataListActivity for
                            // that category.
                            if (dataArray.get(0).get(11).equalsIgnoreCase("")) {
                                showAlertDialog(positionValue);
                            } else {
                                Context context = getApplicationContext();
                                Intent intent = new Intent(context, IndentDataListActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("categoryId", pushBackCatValue);
                                intent.putExtra("SchoolId", getIntent().getStringExtra("SchoolId"));
                                startActivity(intent);
                            }
                        } else {
                            masterDB.deleteIndentData(getIntent().getStringExtra("SchoolId"), catId);
                            // Role "FE" returns to the FE school list; every other role returns to
                            // the Ixtevo list.
                            if (Common.getRole().equalsIgnoreCase("FE")) {
                                Intent intent = new Intent(IndentDashboard.this, IndentSchoolsListActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(IndentDashboard.this, IxtevoListActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        }
                    }
                });
            } else if (Response_Code.equalsIgnoreCase("203") || Response_Code.equalsIgnoreCase("205")) {
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                CustomAlert alert = new CustomAlert();
                final Dialog d = alert.showAlertDialog(IndentDashboard.this, typeface, Status);
                ImageView yes = (ImageView) d.findViewById(R.id.yes);
                ImageView no = (ImageView) d.findViewById(R.id.no);
                yes.setVisibility(View.GONE);
                no.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(IndentDashboard.this,
                                LoginActivity.class);
                        startActivity(i);
                        d.dismiss();
                    }
                });
            } else {
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                CustomAlert alert = new CustomAlert();
                final Dialog d = alert.showAlertDialog(IndentDashboard.this, typeface, Status);
                ImageView yes = (ImageView) d.findViewById(R.id.yes);
                ImageView no = (ImageView) d.findViewById(R.id.no);
                yes.setVisibility(View.GONE);
                no.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        d.dismiss();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two-step yes/no dialog over the alert_radio layout for the category at position. The first
     * call asks whether the category has a requirement; its proceed closes the dialog, sets flag
     * and calls this method again to ask for confirmation. Only the confirmation's proceed acts,
     * based on go and go1.
     */
    private void showAlertDialog(final int position) {
        final Dialog dialog = new Dialog(this, R.style.DialogSlideAnim);
        dialog.setContentView(R.layout.alert_radio);
        dialog.setCanceledOnTouchOutside(false);
        RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radiogroup);
        TextView tvText = (TextView) dialog.findViewById(R.id.textView);
        TextView proceed = (TextView) dialog.findViewById(R.id.proceed);
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        ImageView imageCancel = (ImageView) dialog.findViewById(R.id.imageCancel);
        // flag picks the question, so the confirmation step reuses this same method and layout.
        if (flag) {
            tvText.setText("Are you sure to proceed with the requirement?");
            go1 = "";
        } else {
            tvText.setText(AppUtils.newStringBuilder("Do you have a requirement for ").append(indentCatList.get(position).get(1))
                    .append("?").toString());
            go = "";
        }

        // The same radio group fills go on the first step and go1 on the confirmation. Each is
        // cleared when its step opens, so pressing proceed without a selection counts as "no".
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (flag) {
                    if (checkedId == R.id.yesButton) {
                        go1 = "go";
                    } else {
                        go1 = "dontgo";
                    }
                } else {
                    if (checkedId == R.id.yesButton) {
                        go = "go";
                    } else {
                        go = "dontgo";
                    }
                }
            }
        });

        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirmation outcomes: go "go" with go1 "go" opens the data list for the row. go
                // "dontgo" or "" with go1 "go" submits "no requirement" for the row. go1 "dontgo"
                // or "" just closes the dialog.
                if (flag) {
                    if (go.equalsIgnoreCase("go")) {
                        if (go1.equalsIgnoreCase("go")) {
                            // flag is reset before leaving, so the next tap starts again at the
                            // first question.
                            flag = false;
                            dialog.dismiss();
                            final Context context = getApplicationContext();
                            Intent intent = new Intent(context, IndentDataListActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("categoryId", indentCatList.get(position).get(0));
                            intent.putExtra("SchoolId", getIntent().getStringExtra("SchoolId"));
                            startActivity(intent);
                        } else {
                            flag = false;
                            dialog.dismiss();
                        }
                    } else {
                        if (go1.equalsIgnoreCase("go")) {
                            flag = false;
                            dialog.dismiss();
                            // Example: answering No to the first question and Yes to the
                            // confirmation reaches this point. The row's column 0 becomes catId,
                            // and downloadData then sends Requirement "N".
                            catId = indentCatList.get(position).get(0);
                            // "N" marks no requirement. The flags a pull-back dialog left are
                            // cleared, so the reply is taken as this submission's, not a pull-back's.
                            requirementFlag = "N";
                            pullBackFlag = null;
                            userResponseFlag = null;
                            downloadData();
                        } else {
                            flag = false;
                            dialog.dismiss();
                        }
                    }
                } else {
                    // On the first step, proceed always moves on to the confirmation, whatever go
                    // holds.
                    dialog.dismiss();
                    flag = true;
                    showAlertDialog(position);
                }
            }
        });

        // go and go1 are left as they are, because each is cleared again when its step next opens.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = false;
                dialog.dismiss();
            }
        });

        // Like cancel, this close resets flag, so the next call opens on the first question.
        imageCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = false;
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows alertMsg in the CustomAlert dialog with only its no button visible; pressing it just
     * closes the dialog.
     */
    public void AlertUser(String alertMsg) {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        CustomAlert alert = new CustomAlert();
        final Dialog d = alert.showAlertDialog(IndentDashboard.this, typeface, alertMsg);
        ImageView yes = (ImageView) d.findViewById(R.id.yes);
        ImageView no = (ImageView) d.findViewById(R.id.no);
        yes.setVisibility(View.GONE);
        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
    }

    /**
     * Returns true when an active network exists and is connected or connecting. With no active
     * network, getActiveNetworkInfo gives null and the result is false. Only the device's link is
     * checked, not whether the server answers.
     */
    public boolean isConnectedToInternet() {
        NetworkInfo activeNetworkInfo =
                ((ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Lays out the dashboard, loads the categories, wires the back button, and routes item taps to
     * the dialogs or to the data list.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indent_dashboard);
        initialisingViews();
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter holds no items of its own: its count and rows come from indentCatList. It is
        // attached only when that list has rows.
        dataAdapter = new DataAdapter(this, 0);
        if (indentCatList.size() > 0) {
            listView.setAdapter(dataAdapter);
        } else {
            Typeface typeface = Typeface.createFromAsset(getAssets(),
                    "fonts/times.ttf");
            CustomAlert alert = new CustomAlert();
            // The message covers both "nothing stored" and "already submitted". Closing the dialog
            // finishes the activity.
            final Dialog d = alert.showAlertDialog(IndentDashboard.this, typeface, "No Data Found (or) Data Already Submitted ");
            ImageView yes = (ImageView) d.findViewById(R.id.yes);
            ImageView no = (ImageView) d.findViewById(R.id.no);
            yes.setVisibility(View.GONE);
            no.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Categories "06" and "07" skip every dialog and open their data list straight
                // away.
                if (indentCatList.get(position).get(0).equalsIgnoreCase("06") || indentCatList.get(position).get(0).equalsIgnoreCase("07")) {
                    Context context = getApplicationContext();
                    Intent intent = new Intent(context, IndentDataListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("categoryId", indentCatList.get(position).get(0));
                    intent.putExtra("SchoolId", getIntent().getStringExtra("SchoolId"));
                    startActivity(intent);
                } else {
                    // Column 3 is checked before column 2, so a row with both set to "Y" never
                    // offers a pull-back.
                    if (indentCatList.get(position).get(3).equalsIgnoreCase("Y")) {
                        ArrayList<ArrayList<String>> dataArray = new ArrayList<>();
                        dataArray = masterDB.getIndentData(indentCatList.get(position).get(0),
                                getIntent().getStringExtra("SchoolId"));
                        // Column 11 of the first stored row decides: "" asks the requirement
                        // question, and any other value opens the data list. This needs at least
                        // one row with twelve or more columns.
                        if (dataArray.get(0).get(11).equalsIgnoreCase("")) {
                            showAlertDialog(position);
                        } else {
                            Context context = getApplicationContext();
                            Intent intent = new Intent(context, IndentDataListActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("categoryId", indentCatList.get(position).get(0));
                            intent.putExtra("SchoolId", getIntent().getStringExtra("SchoolId"));
                            startActivity(intent);
                        }
                    } else if (indentCatList.get(position).get(2).equalsIgnoreCase("Y")) {
                        pullBackFlag = indentCatList.get(position).get(2);
                        requirementFlag = "Y";
                        catId = indentCatList.get(position).get(0);
                        go = "";
                        final Dialog dialog = new Dialog(IndentDashboard.this, R.style.DialogSlideAnim);
                        dialog.setContentView(R.layout.alert_radio);
                        dialog.setCanceledOnTouchOutside(false);
                        RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radiogroup);
                        TextView tvText = (TextView) dialog.findViewById(R.id.textView);
                        TextView proceed = (TextView) dialog.findViewById(R.id.proceed);
                        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
                        ImageView imageCancel = (ImageView) dialog.findViewById(R.id.imageCancel);
                        tvText.setText("Do you want to pull back the indent details?");

                        // Picking yes sets userResponseFlag to "Y". Picking no sets "N", but
                        // proceed then only closes the dialog, so a request leaves this dialog
                        // only with "Y".
                        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {

                                if (checkedId == R.id.yesButton) {
                                    go = "go";
                                    userResponseFlag = "Y";
                                } else {
                                    go = "dontgo";
                                    userResponseFlag = "N";
                                }
                            }
                        });

                        proceed.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Example: tapping yes then proceed stores the row's id in
                                // pushBackCatValue and its position in positionValue, which lets
                                // the success handler reload that category and reopen its
                                // question. downloadData then sends Requirement "Y" and
                                // PullBackFlag "Y".
                                if (go.equalsIgnoreCase("go")) {
                                    pushBackCatValue = indentCatList.get(position).get(0);
                                    positionValue = position;
                                    dialog.dismiss();
                                    downloadData();
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        });

                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        imageCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        dialog.show();
                    } else {
                        ArrayList<ArrayList<String>> dataArray = new ArrayList<>();
                        dataArray = masterDB.getIndentData(indentCatList.get(position).get(0),
                                getIntent().getStringExtra("SchoolId"));
                        if (dataArray.get(0).get(11).equalsIgnoreCase("")) {
                            showAlertDialog(position);
                        } else {
                            Context context = getApplicationContext();
                            Intent intent = new Intent(context, IndentDataListActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("categoryId", indentCatList.get(position).get(0));
                            intent.putExtra("SchoolId", getIntent().getStringExtra("SchoolId"));
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    /**
     * List adapter for the category labels. Passing resource 0 is fine because getView inflates
     * indent_dashboard_item itself.
     */
    public class DataAdapter extends ArrayAdapter<ArrayList<ArrayList<String>>> {
        private ViewHolder holder;
        public LayoutInflater layoutInflater = LayoutInflater.from(IndentDashboard.this);

        private DataAdapter(Context context, int resource) {
            super(context, resource);
        }

        @Override
        public int getCount() {
            return indentCatList.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            convertView = layoutInflater.inflate(
                    R.layout.indent_dashboard_item, null);
            holder = new ViewHolder();

            holder.label = (TextView) convertView.findViewById(R.id.linearTv);

            convertView.setTag(holder);

            holder.label.setText(indentCatList.get(position).get(1));
            return convertView;
        }

        public class ViewHolder {
            public TextView label;
        }
    }
}
