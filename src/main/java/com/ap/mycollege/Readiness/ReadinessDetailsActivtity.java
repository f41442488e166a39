/*
 * Shows the readiness checklist questions for one school and category as yes/no rows and posts the
 * answers back. onCreate reads the two ids from the intent, and getData fetches the questions
 * through Retrofit. processResponse turns each returned detail into a six-string row in dataList,
 * which DataAdapter renders and updates with each radio choice. The submit button runs validate,
 * then hitSubmissionService, whose reply goes to processSubmissionResponse. downloadData with
 * parseJson and hitService with parseJson1 build the same requests as raw JSON through Volley, and
 * every request path dismisses the shared progress dialog in each callback and error branch.
 */
package com.ap.mycollege.Readiness;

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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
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
import com.ap.mycollege.Beans.ReadinessCheckDetail;
import com.ap.mycollege.Beans.ReadinessChecklistQuestionsDetail;
import androidx.appcompat.app.AppCompatActivity;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.APICall;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RequestSingleton;
import com.ap.mycollege.helper.RestAdapter;
import com.ap.mycollege.stms.LoginActivity;

import com.android.volley.DefaultRetryPolicy;
import util.AppUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen host whose state lives in dataList: the fetch methods replace it, the adapter writes
 * answers into it, and validate and the submit methods read it.
 */
public class ReadinessDetailsActivtity extends AppCompatActivity {
    /**
     * One row per question, each holding exactly six strings: 0 input type, 1 mandatory flag, 2
     * question id, 3 question text, 4 school code, 5 the chosen answer ("" until a radio is
     * picked, then "Y" or "N"). Every index access in the adapter, validate and the submission
     * loops depends on these positions, so adding a field must keep them. The list starts empty,
     * and validate passes on an empty list, so a submit before the fetch returns sends no answers.
     */
    private ArrayList<ArrayList<String>> dataList = new ArrayList<>();
    public ListView listView;
    public DataAdapter dataAdapter;
    private Button submit;
    /**
     * Scratch value written by the radio listener just before it is copied into slot 5; it is
     * shared by all rows, so only the copy in dataList holds a row's answer.
     */
    public String checkValue;
    public String tempValue = "";
    public int prevPos = 0;
    /**
     * Read once from the intent extras "CategoryId" and "SchoolId" and sent with every fetch and
     * submission; a launch without those extras leaves them null.
     */
    private String catId, schoolId;
    private ImageView backBtn;
    /**
     * One dialog shared by the fetch and submit paths; it cannot be cancelled by the user, so
     * every success, failure and exception branch must dismiss it or the screen stays blocked.
     */
    private ProgressDialog progressDialog;

    /**
     * Views and intent ids are set up before getData runs, because getData uses progressDialog,
     * schoolId and catId; the submit listener only acts after validate passes and a network is
     * present.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_readiness_details_activtity);
        // Lets the window draw its own status bar background so the color set next takes effect;
        // setStatusBarColor has no visible effect without this flag.
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.statusbar));
        initialisingViews();
        getData();
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate shows its own alert naming the first unanswered question, so a false
                // result needs no further handling here.
                if (validate()) {
                    if (isConnectedToInternet()) {
                        hitSubmissionService();
                    } else {
                        // Offline taps only show a message; the answers stay in dataList, so the
                        // user can tap submit again once connected.
                        Alert("Please connect to internet");
                    }
                }
            }
        });
    }

    /**
     * Binds the list, submit button and back image, pulls the two ids from the intent and prepares
     * the progress dialog; the back image simply finishes the activity.
     */
    private void initialisingViews() {
        listView = (ListView) findViewById(R.id.listView);
        submit = (Button) findViewById(R.id.button);
        backBtn = (ImageView) findViewById(R.id.backImg);
        catId = getIntent().getStringExtra("CategoryId");
        schoolId = getIntent().getStringExtra("SchoolId");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        // Neither the back key nor an outside tap can close the dialog, which leaves the callbacks
        // as the only place it is dismissed.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Fetches the questions through the Retrofit APICall interface with module "READINESS CHECK
     * DETAILS", the school code and the category id. The enqueued call answers on a callback,
     * where a successful reply with a body goes to processResponse and anything else raises the
     * generic AlertUser message.
     */
    private void getData() {
        // Shown before the connectivity check, so the offline branch below has to dismiss it again
        // before alerting.
        progressDialog.show();
        if (isConnectedToInternet()) {
            try {
                BaseRequest baseRequest = new BaseRequest();
                baseRequest.setUserName(Common.getUserName());
                baseRequest.setVersion(Common.getVersion());
                baseRequest.setSchPhase(Common.getPhase());
                baseRequest.setModule("READINESS CHECK DETAILS");
                baseRequest.setUdiseCode(schoolId);
                baseRequest.setCategoryId(catId);
                // Any exception thrown while building the service or enqueuing the call lands in
                // the catch below, which shows the server_exception string instead of the list.
                APICall apiCall = RestAdapter.createServiceWithHeaders(APICall.class);
                Call<BaseResponse> call = apiCall.getReadinessCheckData(baseRequest);
                call.enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        // Dismissed first in both callbacks so the progress dialog is gone
                        // whatever the outcome, before any result dialog appears.
                        progressDialog.dismiss();
                        // An HTTP error status and a successful status with no body get the same
                        // message; only a non-null body reaches processResponse.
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
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
                // CustomAlert with the bundled Times font; its 'no' image is hidden, so the single
                // 'yes' image only closes the alert and the user stays on this screen.
                Typeface type = Typeface.createFromAsset(getAssets(),
                        "fonts/times.ttf");
                CustomAlert alert = new CustomAlert();
                final Dialog Dialog = alert.showAlertDialog(this, type, getResources().getString(R.string.server_exception));
                ImageView yes = (ImageView) Dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) Dialog.findViewById(R.id.no);
                no.setVisibility(View.GONE);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Dialog.dismiss();
                    }
                });
            }
        } else {
            // No request is sent; getData is only called from onCreate, so the list stays empty
            // for this instance of the screen.
            progressDialog.dismiss();
            Alert("Please connect to internet");
        }
    }

    /**
     * Volley version of the questions fetch: it posts the same six fields as a JSON body to the
     * URL AppUtils builds for "ValidateFEDetails" and hands the raw reply string to parseJson.
     */
    private void downloadData() {
        String url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
        // The body object comes from AppUtils.showProgressAndCreateJson, which is given the shared
        // progress dialog; both Volley listeners and the JSONException branch dismiss that dialog.
        JSONObject postData = AppUtils.showProgressAndCreateJson(progressDialog);
        try {
            postData.put("User_Name", Common.getUserName());
            postData.put("Version", Common.getVersion());
            postData.put("SCH_Phase", Common.getPhase());
            postData.put("Module", "READINESS CHECK DETAILS");
            postData.put("UDISE_Code", schoolId);
            postData.put("CategoryID", catId);

            // Serialised once here and captured by getBody, so later changes to postData would not
            // reach the request.
            final String mRequestBody = postData.toString();
            Request<String> stringPostRequest = new StringRequest(
                    Request.Method.POST, url, new Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();
                    parseJson(response);
                }
            }, new ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any Volley failure, including a timeout after the retry policy below, shows
                    // the server_error string and leaves the user on this screen.
                    progressDialog.dismiss();
                    Typeface type = Typeface.createFromAsset(getAssets(),
                            "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    final Dialog Dialog = alert.showAlertDialog(ReadinessDetailsActivtity.this, type, getResources().getString(R.string.server_error));
                    ImageView yes = (ImageView) Dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) Dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Dialog.dismiss();
                        }
                    });
                }
            }) {
                // Sends the captured JSON text as UTF-8 bytes; a null string or an unsupported
                // encoding yields a null body.
                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        return null;
                    }
                }

                // Matches the Content-Type header built in getHeaders so the body is declared as
                // UTF-8 JSON.
                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                // Volley asks for headers when sending; the map starts with the JSON content type
                // and is passed to AppUtils.addSessionHeaders along with the key names
                // "SessionID", "User_Name" and "JWTToken".
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                    AppUtils.addSessionHeaders(headers, "SessionID", "User_Name", "JWTToken");
                    return headers;
                }
            };
            // Initial timeout is 20 * 1000 = 20000 ms, with Volley's default retry count and
            // backoff multiplier.
            stringPostRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Queued on the queue held by RequestSingleton; Volley delivers the listener calls
            // later on the main thread.
            RequestSingleton.getInstance(ReadinessDetailsActivtity.this).addToRequestQueue(stringPostRequest);
        } catch (JSONException e) {
            // Only the put calls can throw here, so the request is never queued on this path and
            // this branch alone must dismiss the dialog.
            e.printStackTrace();
            progressDialog.dismiss();
            Typeface type = Typeface.createFromAsset(getAssets(),
                    "fonts/times.ttf");
            CustomAlert alert = new CustomAlert();
            final Dialog Dialog = alert.showAlertDialog(this, type, getResources().getString(R.string.server_exception));
            ImageView yes = (ImageView) Dialog.findViewById(R.id.yes);
            ImageView no = (ImageView) Dialog.findViewById(R.id.no);
            no.setVisibility(View.GONE);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Dialog.dismiss();
                }
            });
        }
    }

    /**
     * Volley version of the submission: the same identifying fields as downloadData, but module
     * "Readiness Submission", ready flag "Y" and an answers array; the raw reply goes to
     * parseJson1.
     */
    private void hitService() {
        String url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
        JSONObject postData = AppUtils.showProgressAndCreateJson(progressDialog);
        try {
            postData.put("User_Name", Common.getUserName());
            postData.put("Version", Common.getVersion());
            postData.put("SCH_Phase", Common.getPhase());
            postData.put("Module", "Readiness Submission");
            // Set to "Y" on every submission; no path in this screen sends another value.
            postData.put("IS_ReadyforDelivery", "Y");
            postData.put("UDISE_Code", schoolId);
            postData.put("CategoryID", catId);

            // Holds one {"QuestionID", "Value"} object per row whose type is "Radio" in any letter
            // case; other rows are skipped. Example: row ["Radio", "Y", "17", "Q", "...", "N"]
            // becomes {"QuestionID": "17", "Value": "N"}.
            JSONArray array = new JSONArray();
            JSONObject object;

            // A fresh object is made for every row, but only Radio rows add theirs to the array.
            for (int i = 0; i < dataList.size(); i++) {
                object = new JSONObject();
                if (dataList.get(i).get(0).equalsIgnoreCase("Radio")) {
                    String value = dataList.get(i).get(5);
                    object.put("QuestionID", dataList.get(i).get(2));
                    object.put("Value", value);
                    array.put(object);
                }
            }
            // Key under which the answers travel; an empty dataList sends an empty array.
            postData.put("Readiness_Checklist_Questions_Details", array);

            final String mRequestBody = postData.toString();
            Request<String> stringPostRequest = new StringRequest(
                    Request.Method.POST, url, new Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();
                    // parseJson1 rather than parseJson handles this reply, since a submission
                    // reply is judged first by its Status text.
                    parseJson1(response);
                }
            }, new ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    Typeface type = Typeface.createFromAsset(getAssets(),
                            "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    final Dialog Dialog = alert.showAlertDialog(ReadinessDetailsActivtity.this, type, getResources().getString(R.string.server_error));
                    ImageView yes = (ImageView) Dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) Dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Dialog.dismiss();
                        }
                    });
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
            // Same 20000 ms timeout and default retries as the fetch.
            stringPostRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestSingleton.getInstance(ReadinessDetailsActivtity.this).addToRequestQueue(stringPostRequest);
        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Typeface type = Typeface.createFromAsset(getAssets(),
                    "fonts/times.ttf");
            CustomAlert alert = new CustomAlert();
            final Dialog Dialog = alert.showAlertDialog(this, type, getResources().getString(R.string.server_exception));
            ImageView yes = (ImageView) Dialog.findViewById(R.id.yes);
            ImageView no = (ImageView) Dialog.findViewById(R.id.no);
            no.setVisibility(View.GONE);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Dialog.dismiss();
                }
            });
        }
    }

    /**
     * Retrofit submission used by the submit button: fills a BaseRequest with user, version,
     * phase, module "Readiness Submission", ready flag "Y", school code and category id, adds one
     * ReadinessChecklistQuestionsDetail per Radio row, and enqueues submitReadinessData.
     */
    private void hitSubmissionService() {
        // Shown here rather than in the click listener; every callback and the catch below dismiss
        // it.
        progressDialog.show();
        try {
            BaseRequest baseRequest = new BaseRequest();
            baseRequest.setUserName(Common.getUserName());
            baseRequest.setVersion(Common.getVersion());
            baseRequest.setSchPhase(Common.getPhase());
            baseRequest.setModule("Readiness Submission");
            baseRequest.setIsReadyforDelivery("Y");
            baseRequest.setUdiseCode(schoolId);
            baseRequest.setCategoryId(catId);
            ArrayList<ReadinessChecklistQuestionsDetail> datas = new ArrayList<>();

            // Only rows whose slot 0 is "Radio" in any case are sent, each as its question id from
            // slot 2 and its answer from slot 5; validate has already rejected any empty slot 5.
            // Three rows where one is not Radio yield two details.
            for (int i = 0; i < dataList.size(); i++) {
                ReadinessChecklistQuestionsDetail data = new ReadinessChecklistQuestionsDetail();
                if (dataList.get(i).get(0).equalsIgnoreCase("Radio")) {
                    String value = dataList.get(i).get(5);
                    data.setQuestionId(dataList.get(i).get(2));
                    data.setValue(value);
                    datas.add(data);
                }
            }

            baseRequest.setReadinessChecklistQuestionsDetails(datas);

            APICall apiCall = RestAdapter.createServiceWithHeaders(APICall.class);
            Call<BaseResponse> call = apiCall.submitReadinessData(baseRequest);
            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    // A successful reply with a body goes to processSubmissionResponse; an error
                    // status, an empty body or a transport failure shows the generic AlertUser
                    // message and keeps the answers on screen.
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            processSubmissionResponse(response.body());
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
        } catch (Exception e) {
            // Catches anything thrown while building the request or enqueuing it, and shows the
            // server_exception string in place of a result.
            e.printStackTrace();
            progressDialog.dismiss();
            Typeface type = Typeface.createFromAsset(getAssets(),
                    "fonts/times.ttf");
            CustomAlert alert = new CustomAlert();
            final Dialog Dialog = alert.showAlertDialog(this, type, getResources().getString(R.string.server_exception));
            ImageView yes = (ImageView) Dialog.findViewById(R.id.yes);
            ImageView no = (ImageView) Dialog.findViewById(R.id.no);
            no.setVisibility(View.GONE);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Dialog.dismiss();
                }
            });
        }
    }

    /**
     * Parses the raw Volley reply for the questions fetch, reading rows from
     * "Readiness_Check_Details" and following the same Response_Code rules as processResponse.
     */
    private void parseJson(String response) {
        try {
            // Replaced before parsing so rows from an earlier load never mix with the new ones.
            dataList = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(response);
            // An empty JSON object skips every branch, so no dialog is shown.
            if (jsonObject.length() > 0) {
                String Status = jsonObject.optString("Status");
                String Response_Code = jsonObject.optString("Response_Code");
                // Response_Code is compared as text; optString gives "" for a missing key, which
                // falls through to the final else.
                if (Response_Code.equalsIgnoreCase("200")) {
                    // getJSONArray throws if the key is missing or not an array, which ends in the
                    // catch with only a stack trace.
                    JSONArray array = jsonObject.getJSONArray("Readiness_Check_Details");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        ArrayList<String> lst = new ArrayList<>();
                        lst.add(obj.optString("InputType"));
                        lst.add(obj.optString("Is_Mandatory"));
                        lst.add(obj.optString("QuestionID"));
                        lst.add(obj.optString("QuestionName"));
                        lst.add(obj.optString("UDISECode"));
                        // Slot 5 starts empty, so every question begins unanswered and validate
                        // rejects it until a radio is picked.
                        lst.add("");
                        dataList.add(lst);
                    }
                    // Created with resource id 0 and no items of its own; the adapter reads rows
                    // straight from dataList through getCount and getView.
                    dataAdapter = new DataAdapter(this, 0);
                    // With no rows, a CustomAlert offering only the 'no' image is shown, and
                    // tapping it finishes the activity.
                    if (dataList.size() > 0) {
                        listView.setAdapter(dataAdapter);
                    } else {
                        Typeface type = Typeface.createFromAsset(getAssets(),
                                "fonts/times.ttf");
                        CustomAlert alert = new CustomAlert();
                        final Dialog Dialog = alert.showAlertDialog(ReadinessDetailsActivtity.this, type, "No data available");
                        ImageView yes = (ImageView) Dialog.findViewById(R.id.yes);
                        ImageView no = (ImageView) Dialog.findViewById(R.id.no);
                        yes.setVisibility(View.GONE);
                        no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        });
                    }
                } else if (Response_Code.equalsIgnoreCase("203") || Response_Code.equalsIgnoreCase("205")) {
                    // Codes "203" and "205" show the server's Status text and open LoginActivity
                    // when the 'no' image is tapped; this activity is not finished, so it stays on
                    // the back stack.
                    Typeface type = Typeface.createFromAsset(getAssets(),
                            "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    final Dialog Dialog = alert.showAlertDialog(ReadinessDetailsActivtity.this, type, Status);
                    ImageView yes = (ImageView) Dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) Dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intents = new Intent(ReadinessDetailsActivtity.this, LoginActivity.class);
                            startActivity(intents);
                            Dialog.dismiss();

                        }
                    });
                } else {
                    // Any other code shows Status and, on tap, starts ReadinessCategoryList with
                    // FLAG_ACTIVITY_CLEAR_TOP, which closes the activities above an instance of it
                    // already in the task, this one included.
                    Typeface type = Typeface.createFromAsset(getAssets(),
                            "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    final Dialog Dialog = alert.showAlertDialog(ReadinessDetailsActivtity.this, type, Status);
                    ImageView yes = (ImageView) Dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) Dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Dialog.dismiss();
                            Intent intent = new Intent(ReadinessDetailsActivtity.this, ReadinessCategoryList.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Judges a Volley submission reply. A Status containing "success" in any case is checked
     * first, so it wins even when Response_Code is "203"; otherwise "203" and "205" lead to login,
     * and anything else just shows Status and keeps the answers on screen.
     */
    private void parseJson1(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.length() > 0) {
                String Status = jsonObject.optString("Status");
                String Response_Code = jsonObject.optString("Response_Code");
                // Example: Status "Data Submitted Successfully" lowercases to text containing
                // "success" and takes this branch, while "Failed" does not.
                if (Status.toLowerCase().contains("success")) {
                    Typeface type = Typeface.createFromAsset(getAssets(),
                            "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    final Dialog Dialog = alert.showAlertDialog(ReadinessDetailsActivtity.this, type, Status);
                    ImageView yes = (ImageView) Dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) Dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Dialog.dismiss();
                            Intent intent = new Intent(ReadinessDetailsActivtity.this, ReadinessCategoryList.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                } else if (Response_Code.equalsIgnoreCase("203") || Response_Code.equalsIgnoreCase("205")) {
                    Typeface type = Typeface.createFromAsset(getAssets(),
                            "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    final Dialog Dialog = alert.showAlertDialog(ReadinessDetailsActivtity.this, type, Status);
                    ImageView yes = (ImageView) Dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) Dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intents = new Intent(ReadinessDetailsActivtity.this, LoginActivity.class);
                            startActivity(intents);
                            Dialog.dismiss();

                        }
                    });
                } else {
                    // Failure leaves the user on this screen, so answers can be changed and sent
                    // again.
                    Typeface type = Typeface.createFromAsset(getAssets(),
                            "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    final Dialog Dialog = alert.showAlertDialog(ReadinessDetailsActivtity.this, type, Status);
                    ImageView yes = (ImageView) Dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) Dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Dialog.dismiss();
                        }
                    });
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Retrofit counterpart of parseJson: copies each ReadinessCheckDetail into a six-string row in
     * the same slot order, then shows the list or one of the Response_Code dialogs.
     */
    private void processResponse(BaseResponse response) {
        try {
            dataList = new ArrayList<>();
            String Status = response.getStatus();
            String Response_Code = response.getResponseCode();
            // Only "200" loads rows; "203" and "205" send the user to login and any other code
            // returns to the category list, as in parseJson.
            if (Response_Code.equalsIgnoreCase("200")) {
                ArrayList<ReadinessCheckDetail> details = response.getReadinessCheckDetailsList();
                for (int i = 0; i < details.size(); i++) {
                    ReadinessCheckDetail detail = details.get(i);
                    ArrayList<String> lst = new ArrayList<>();
                    lst.add(detail.getInputType());
                    lst.add(detail.getIsMandatory());
                    lst.add(detail.getQuestionID());
                    lst.add(detail.getQuestionName());
                    lst.add(detail.getUdiseCode());
                    // Empty answer slot that the adapter fills and validate checks.
                    lst.add("");
                    dataList.add(lst);
                }
                dataAdapter = new DataAdapter(this, 0);
                if (dataList.size() > 0) {
                    listView.setAdapter(dataAdapter);
                } else {
                    Typeface type = Typeface.createFromAsset(getAssets(),
                            "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    final Dialog Dialog = alert.showAlertDialog(ReadinessDetailsActivtity.this, type, "No data available");
                    ImageView yes = (ImageView) Dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) Dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
                }
            } else if (Response_Code.equalsIgnoreCase("203") || Response_Code.equalsIgnoreCase("205")) {
                Typeface type = Typeface.createFromAsset(getAssets(),
                        "fonts/times.ttf");
                CustomAlert alert = new CustomAlert();
                final Dialog Dialog = alert.showAlertDialog(ReadinessDetailsActivtity.this, type, Status);
                ImageView yes = (ImageView) Dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) Dialog.findViewById(R.id.no);
                yes.setVisibility(View.GONE);
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intents = new Intent(ReadinessDetailsActivtity.this, LoginActivity.class);
                        startActivity(intents);
                        Dialog.dismiss();

                    }
                });
            } else {
                Typeface type = Typeface.createFromAsset(getAssets(),
                        "fonts/times.ttf");
                CustomAlert alert = new CustomAlert();
                final Dialog Dialog = alert.showAlertDialog(ReadinessDetailsActivtity.this, type, Status);
                ImageView yes = (ImageView) Dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) Dialog.findViewById(R.id.no);
                yes.setVisibility(View.GONE);
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Dialog.dismiss();
                        Intent intent = new Intent(ReadinessDetailsActivtity.this, ReadinessCategoryList.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });
            }
        } catch (Exception e) {
            // Any exception here, such as a null Response_Code or a null details list, is only
            // printed, and the user sees no dialog.
            e.printStackTrace();
        }
    }

    /**
     * Same decision rules as parseJson1, applied to the Retrofit BaseResponse; a null Status
     * throws at toLowerCase and ends in the catch with no dialog.
     */
    private void processSubmissionResponse(BaseResponse response) {
        try {
            String Status = response.getStatus();
            String Response_Code = response.getResponseCode();
            if (Status.toLowerCase().contains("success")) {
                Typeface type = Typeface.createFromAsset(getAssets(),
                        "fonts/times.ttf");
                CustomAlert alert = new CustomAlert();
                final Dialog Dialog = alert.showAlertDialog(ReadinessDetailsActivtity.this, type, Status);
                ImageView yes = (ImageView) Dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) Dialog.findViewById(R.id.no);
                // Only the 'yes' image remains; tapping it leaves this screen for the category
                // list, ending the flow.
                no.setVisibility(View.GONE);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Dialog.dismiss();
                        Intent intent = new Intent(ReadinessDetailsActivtity.this, ReadinessCategoryList.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });
            } else if (Response_Code.equalsIgnoreCase("203") || Response_Code.equalsIgnoreCase("205")) {
                Typeface type = Typeface.createFromAsset(getAssets(),
                        "fonts/times.ttf");
                CustomAlert alert = new CustomAlert();
                final Dialog Dialog = alert.showAlertDialog(ReadinessDetailsActivtity.this, type, Status);
                ImageView yes = (ImageView) Dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) Dialog.findViewById(R.id.no);
                yes.setVisibility(View.GONE);
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intents = new Intent(ReadinessDetailsActivtity.this, LoginActivity.class);
                        startActivity(intents);
                        Dialog.dismiss();

                    }
                });
            } else {
                Typeface type = Typeface.createFromAsset(getAssets(),
                        "fonts/times.ttf");
                CustomAlert alert = new CustomAlert();
                final Dialog Dialog = alert.showAlertDialog(ReadinessDetailsActivtity.this, type, Status);
                ImageView yes = (ImageView) Dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) Dialog.findViewById(R.id.no);
                yes.setVisibility(View.GONE);
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Dialog.dismiss();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * List adapter whose rows come from the enclosing dataList rather than from ArrayAdapter's own
     * item store.
     */
    public class DataAdapter extends ArrayAdapter<ArrayList<ArrayList<String>>> {
        public class ViewHolder {
            public TextView label;
            public RadioButton yesBtn;
            public RadioButton noBtn;
            public RadioGroup radioValue;
        }

        public LayoutInflater layoutInflater;
        /**
         * Overwritten on every getView call and also stored as that row's tag, so it only refers
         * to the most recently built row.
         */
        private ViewHolder holder;

        public DataAdapter(Context context, int i) {
            super(context, i);
            // The inflater is built from the activity itself rather than the context argument; in
            // the shown callers both are this activity.
            layoutInflater = LayoutInflater.from(ReadinessDetailsActivtity.this);
        }

        /**
         * The count follows dataList directly, so replacing dataList changes the count the next
         * time the list asks for it.
         */
        @Override
        public int getCount() {
            return dataList.size();
        }

        /**
         * Inflates a fresh row for each call without reusing convertView, so no listener or
         * checked state carries over from another row; the answer saved in slot 5 is the only
         * state restored.
         */
        @Override
        public View getView(final int position, final View convertView, ViewGroup parent) {
            View rowView = null;
            rowView = layoutInflater.inflate(R.layout.readiness_list_item, null);
            holder = new ViewHolder();
            holder.label = (TextView) rowView.findViewById(R.id.label_radio_readiness);
            holder.yesBtn = (RadioButton) rowView.findViewById(R.id.yesReadiness);
            holder.noBtn = (RadioButton) rowView.findViewById(R.id.noReadiness);
            holder.radioValue = (RadioGroup) rowView.findViewById(R.id.radio);
            // Both buttons are cleared before the listener is attached, so this reset cannot write
            // an empty answer into dataList.
            holder.yesBtn.setChecked(false);
            holder.noBtn.setChecked(false);
            rowView.setTag(holder);
            holder.label.setText(dataList.get(position).get(3));
            // The listener captures this row's position and writes "Y" or "N" into slot 5 of that
            // row; an id matching neither button, such as -1 when the group is cleared, stores "".
            holder.radioValue.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    checkValue = "";
                    switch (i) {
                        case R.id.yesReadiness:
                            checkValue = "Y";
                            break;
                        case R.id.noReadiness:
                            checkValue = "N";
                            break;
                    }
                    ArrayList<String> datas = dataList.get(position);
                    datas.set(5, checkValue);
                }
            });
            // Restores a saved answer after the listener is attached; checking the button fires
            // the listener, which writes the same value back, so the row is unchanged. A row
            // holding "" shows both buttons unchecked.
            String value = dataList.get(position).get(5);
            if (value.equalsIgnoreCase("Y")) {
                holder.yesBtn.setChecked(true);
            } else if (value.equalsIgnoreCase("N")) {
                holder.noBtn.setChecked(true);
            }
            return rowView;
        }
    }

    /**
     * Single-button CustomAlert used for offline and validation messages; the 'yes' image only
     * closes it.
     */
    public void Alert(String message) {
        Typeface type = Typeface.createFromAsset(getAssets(),
                "fonts/times.ttf");
        CustomAlert alert = new CustomAlert();
        final Dialog Dialog = alert.showAlertDialog(this, type, message);
        ImageView yes = (ImageView) Dialog.findViewById(R.id.yes);
        ImageView no = (ImageView) Dialog.findViewById(R.id.no);
        no.setVisibility(View.GONE);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog.dismiss();
            }
        });
    }

    /**
     * True when an active network exists and reports connected or connecting; a network still
     * connecting counts, so a request can still fail and reach the error callbacks.
     */
    public boolean isConnectedToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Walks the rows in order and stops at the first with an empty slot 5, showing "<question
     * text> cannot be empty". Both branches give the same result, so a row fails on an empty
     * answer whether its mandatory flag is "Y" or not. Example: answers "Y", "", "" alert about
     * the second question only; an empty dataList returns true.
     */
    public boolean validate() {
        for (int i = 0; i < dataList.size(); i++) {
            String isMandatory = dataList.get(i).get(1);
            if (isMandatory.equalsIgnoreCase("Y") && dataList.get(i).get(5).length() <= 0) {
                String text = dataList.get(i).get(3);
                Alert(text + " cannot be empty");
                return false;
            } else if (dataList.get(i).get(5).equalsIgnoreCase("")) {
                String text = dataList.get(i).get(3);
                Alert(text + " cannot be empty");
                return false;
            }
        }
        return true;
    }

    /**
     * Platform AlertDialog rather than CustomAlert, used for Retrofit transport and HTTP errors;
     * it cannot be cancelled, so only its "Ok" button closes it.
     */
    private void AlertUser(String message) {
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(getResources().getString(R.string.app_name))
                .setMessage(message)
                .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
