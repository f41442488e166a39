/*
 * Records whether a school's parent committee election was held, collects the supporting data, and
 * submits it to the server. onCreate builds the UI, then hitService fetches committee master lists
 * and the school's children and stores them in MasterDB through processResponse. A Select/YES/NO
 * spinner switches which input sections are visible, and after a confirmation it wipes local
 * records saved under the other status. Submit runs validate(), confirms, then
 * handleSubmissionService builds the request from the photo row and member rows saved locally plus
 * header values from Common. The Volley methods downloadData/parseJson and
 * submitData/parseJsonData build the same requests as raw JSON. Every network path assumes
 * progressDialog and db were created in onCreate.
 */
package com.ap.mycollege.parent;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
import com.ap.mycollege.Beans.PCCapturingDetail;
import com.ap.mycollege.Beans.PCMobileAppMasterDetail;
import com.ap.mycollege.Beans.SchoolChildrenDetail;
import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.APICall;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RequestSingleton;
import com.ap.mycollege.helper.RestAdapter;
import com.ap.mycollege.ixtevo.IxtevoListActivity;
import com.ap.mycollege.stms.LoginActivity;
import com.ap.mycollege.stms.SCHPhaseHMDasboard;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;

import util.FontLoader;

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

public class ParentCommitteeActivity extends AppCompatActivity {
    public Button electionPhotos;
    public Spinner status;
    public EditText comments;
    public Button save, electedMembers, exOfficioMembers, cooptedMembers;
    public Button submit;
    public MasterDB db;
    public LinearLayout layout1, layout2, layout3, linear, hm_name_linear, hm_mob_linear;
    public EditText hmName, hmNumber;
    public ArrayList<String> list;
    /**
     * Shared by most alerts in this class, so each new alert replaces the reference held here.
     * Alert() and the 203/205 dialogs use their own local variable instead.
     */
    private Dialog dialog;
    /**
     * Numbers parent rows in the outgoing payload as Parent1, Parent2 and so on. Both payload
     * builders reset it to 1 before their loop, so a second submit starts again at Parent1.
     */
    public int parentCount = 1;
    /**
     * Flat list read from db.getPCphotoDetails(). Going by the payload mapping, indices 0 to 4 are
     * image 1's name, captured date, latitude, longitude and accuracy, and indices 5 to 9 are the
     * same fields for image 2.
     */
    private ArrayList<String> photoDetails;
    /**
     * One row per saved committee member from db.getPCMemberDetails("all"). Columns 3 to 13 map to
     * category, list, class, surname, name, address, mobile, gender, child name, relation and
     * community, 14 is the member type, 16 is elected-as, 17 and 18 feed designation and
     * occupation, and 20 is the child ID. Row 0's columns 1 and 2 also supply the
     * election-conducted value and the remarks for a YES submission.
     */
    private ArrayList<ArrayList<String>> pcMemberDetails;
    /**
     * Set only by isConnectingToInternet(), which overwrites it on every call.
     */
    private ConnectivityManager connectivity;
    private ProgressDialog progressDialog;

    /**
     * Volley counterpart of hitService. It posts a JSON body with Module "GetPCMemberDetails" to
     * the ValidateFEDetails endpoint and hands the raw response string to parseJson.
     */
    private void downloadData() {
        // The endpoint is shared with submitData. The server tells the two requests apart by the
        // "Module" value in the body.
        String url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
        // The JSON object comes from AppUtils, which is given the progress dialog. Every exit path
        // below dismisses that dialog.
        JSONObject object = AppUtils.showProgressAndCreateJson(progressDialog);
        try {
            object.put("UDISE_Code", Common.getUserName());
            object.put("SCH_Phase", Common.getPhase());
            object.put("Module", "GetPCMemberDetails");
            // Final so the anonymous request subclass below can read it in getBody().
            final String mRequestBody = object.toString();
            // Overrides getBody, getBodyContentType and getHeaders so that the request sends a
            // UTF-8 JSON body instead of form parameters.
            Request<String> stringRequest = new StringRequest(Request.Method.POST, url,
                    new Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progressDialog.dismiss();
                            // Volley delivers this callback on the main thread, so parseJson can
                            // touch views and show dialogs directly.
                            parseJson(response);
                        }
                    }, new ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    dialog = new CustomAlert().showAlertDialog(ParentCommitteeActivity.this, typeface,
                            getResources().getString(R.string.server_error));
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
            }) {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        // If UTF-8 encoding ever failed, the request would go out with a null body
                        // instead of throwing.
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
                    // Starts from a map holding Content-Type, and AppUtils then adds headers under
                    // the names SessionID, User_Name and JWTToken.
                    HashMap<String, String> params = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                    AppUtils.addSessionHeaders(params, "SessionID", "User_Name", "JWTToken");
                    return params;
                }
            };
            // 20000 ms timeout per attempt, with Volley's default retry count and backoff
            // multiplier applied on top.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Queued on the app-wide queue from RequestSingleton, not on a queue created per
            // request.
            RequestSingleton.getInstance(ParentCommitteeActivity.this).addToRequestQueue(stringRequest);
        } catch (JSONException e) {
            // Reached only if building the JSON body fails. The request is then never queued, so
            // the dialog must be dismissed here.
            e.printStackTrace();
            progressDialog.dismiss();
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            dialog = new CustomAlert().showAlertDialog(ParentCommitteeActivity.this, typeface, getResources().getString(R.string.server_exception));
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
    }

    /**
     * Fetches master data with Retrofit. The progress dialog is shown first, and each branch
     * (offline, HTTP error, null body, transport failure, exception) dismisses it before alerting.
     */
    private void hitService() {
        progressDialog.show();
        // Counts a network that is still connecting as online, so the call can still fail later
        // and reach onFailure.
        if (isConnectedToInternet()) {
            final BaseRequest bean = new BaseRequest();
            try {
                bean.setUdiseCode(Common.getUserName());
                bean.setSchPhase(Common.getPhase());
                // Same module name as in downloadData; the UDISE code sent is
                // Common.getUserName(), while the results are stored below under
                // Common.getSchoolID().
                bean.setModule("GetPCMemberDetails");
                // enqueue runs the call in the background, and Retrofit on Android posts these
                // callbacks back to the main thread.
                Call<BaseResponse> call = RestAdapter.createServiceWithHeaders(APICall.class).getPCMemberDetails(bean);
                call.enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        progressDialog.dismiss();
                        // A non-2xx status and a 2xx status with an empty body both end in the
                        // same generic alert.
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                processResponse(response.body());
                            } else {
                                Alert("Something went wrong. Please try again");
                            }
                        } else {
                            Alert("Something went wrong. Please try again");
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        // A transport failure dismisses the progress dialog and shows the generic
                        // alert.
                        progressDialog.dismiss();
                        Alert("Something went wrong. Please try again");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                dialog = new CustomAlert().showAlertDialog(ParentCommitteeActivity.this, typeface,
                        getResources().getString(R.string.server_exception));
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
        } else {
            progressDialog.dismiss();
            Alert("Please connect to internet");
        }
    }

    /**
     * Handles the Volley master-data response in three cases: a Status of "SUCCESS" (any case)
     * stores the data, Response_Code 203 or 205 prompts a return to login, and anything else shows
     * the Status text.
     */
    private void parseJson(String response) {
        try {
            JSONObject reader = new JSONObject(response);
            // optString returns "" for a missing key, so a reply without Status falls through to
            // the response-code check instead of throwing.
            String status = reader.optString("Status");
            String response_Code = reader.optString("Response_Code");
            if (status.equalsIgnoreCase("SUCCESS")) {
                ArrayList<ArrayList<String>> PC_MobileApp_Master_Details = new ArrayList<>();
                // getJSONArray throws if the array is missing, which ends in the catch below and
                // shows the exception message as an alert.
                JSONArray array = reader.getJSONArray("PC_MobileApp_Master_Details");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    ArrayList<String> insertDetails = new ArrayList<>();
                    // The six fields are added in a fixed order: category ID, category name, list
                    // ID, list name, sub-list ID, sub-list name. insertPCMasterDetails receives
                    // each row positionally, so this order must not change.
                    insertDetails.add(json.optString("CategoryID"));
                    insertDetails.add(json.optString("CategoryName"));
                    insertDetails.add(json.optString("ListID"));
                    insertDetails.add(json.optString("ListName"));
                    insertDetails.add(json.optString("SubListID"));
                    insertDetails.add(json.optString("SubListName"));
                    PC_MobileApp_Master_Details.add(insertDetails);
                }
                ArrayList<ArrayList<String>> School_Children_Details = new ArrayList<>();
                JSONArray array1 = reader.getJSONArray("School_Children_Details");
                for (int i = 0; i < array1.length(); i++) {
                    JSONObject json = array1.getJSONObject(i);
                    ArrayList<String> insertDetails = new ArrayList<>();
                    // Child rows are ID, name and class, in that order, matching the layout that
                    // processResponse produces.
                    insertDetails.add(json.optString("ChildID"));
                    insertDetails.add(json.optString("ChildName"));
                    insertDetails.add(json.optString("Class"));
                    School_Children_Details.add(insertDetails);
                }
                // Both tables are stored under the current school ID from Common.
                db.insertPCMasterDetails(PC_MobileApp_Master_Details, Common.getSchoolID());
                db.insertStudentDetails(School_Children_Details, Common.getSchoolID());
            } else if (response_Code.equalsIgnoreCase("203") || response_Code.equalsIgnoreCase("205")) {
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                // The server's Status text becomes the dialog message. Only the "no" image stays
                // visible, and its click opens LoginActivity.
                final Dialog dialog = new CustomAlert().showAlertDialog(ParentCommitteeActivity.this, typeface, status);
                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);
                yes.setVisibility(View.GONE);
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ParentCommitteeActivity.this, LoginActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
            } else
                Alert(status);
        } catch (JSONException e) {
            Alert(e.getMessage());
            e.printStackTrace();
            e.getMessage();
        }
    }

    /**
     * Typed-bean twin of parseJson. It turns the Retrofit response lists into the same positional
     * String rows and stores them under the school ID.
     */
    private void processResponse(BaseResponse response) {
        try {
            String status = response.getStatus();
            String response_Code = response.getResponseCode();
            // A null status throws here, and like any other exception in this method it ends in an
            // alert showing the exception message.
            if (status.equalsIgnoreCase("SUCCESS")) {
                ArrayList<ArrayList<String>> PC_MobileApp_Master_Details = new ArrayList<>();

                ArrayList<PCMobileAppMasterDetail> pcMobileAppMasterDetails =
                        response.getPcMobileAppMasterDetailsList();
                // An empty list still reaches db.insertPCMasterDetails, but as an empty row list.
                for (int i = 0; i < pcMobileAppMasterDetails.size(); i++) {
                    PCMobileAppMasterDetail pcMobileAppMasterDetail = pcMobileAppMasterDetails.get(i);
                    ArrayList<String> insertDetails = new ArrayList<>();
                    // Keeps the same six-column order as parseJson so that both paths feed the
                    // database identical rows.
                    insertDetails.add(pcMobileAppMasterDetail.getCategoryId());
                    insertDetails.add(pcMobileAppMasterDetail.getCategoryName());
                    insertDetails.add(pcMobileAppMasterDetail.getListId());
                    insertDetails.add(pcMobileAppMasterDetail.getListName());
                    insertDetails.add(pcMobileAppMasterDetail.getSubListId());
                    insertDetails.add(pcMobileAppMasterDetail.getSubListName());
                    PC_MobileApp_Master_Details.add(insertDetails);
                }

                ArrayList<ArrayList<String>> School_Children_Details = new ArrayList<>();
                ArrayList<SchoolChildrenDetail> schoolChildrenDetails =
                        response.getSchoolChildrenDetailsList();
                for (int i = 0; i < schoolChildrenDetails.size(); i++) {
                    SchoolChildrenDetail schoolChildrenDetail = schoolChildrenDetails.get(i);
                    ArrayList<String> insertDetails = new ArrayList<>();
                    insertDetails.add(schoolChildrenDetail.getChildId());
                    insertDetails.add(schoolChildrenDetail.getChildName());
                    insertDetails.add(schoolChildrenDetail.getClass_());
                    School_Children_Details.add(insertDetails);
                }

                db.insertPCMasterDetails(PC_MobileApp_Master_Details, Common.getSchoolID());
                db.insertStudentDetails(School_Children_Details, Common.getSchoolID());
            } else if (response_Code.equalsIgnoreCase("203") || response_Code.equalsIgnoreCase("205")) {
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog dialog = new CustomAlert().showAlertDialog(ParentCommitteeActivity.this, typeface, status);
                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);
                yes.setVisibility(View.GONE);
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ParentCommitteeActivity.this, LoginActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
            } else
                Alert(status);
        } catch (Exception e) {
            // Catches Exception, not just JSONException, so null lists or fields in the bean also
            // surface as an alert.
            Alert(e.getMessage());
            e.printStackTrace();
            e.getMessage();
        }
    }

    /**
     * Succeeds only when a photo row exists and neither image name (index 0 and index 5) is "NA".
     * For example, a row whose index 5 holds "NA" gets the capture prompt and returns false.
     */
    private boolean validatePhotos() {
        // Also refreshes the photoDetails field as a side effect of validating.
        photoDetails = db.getPCphotoDetails();
        if (photoDetails == null || photoDetails.size() == 0 || photoDetails.get(0).equalsIgnoreCase("NA") ||
                photoDetails.get(5).equalsIgnoreCase("NA")) {
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            dialog = new CustomAlert().showAlertDialog(this, typeface,
                    "Please capture images of Election Time Photos module and then try to submit");
            ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
            ImageView no = (ImageView) dialog.findViewById(R.id.no);
            no.setVisibility(View.GONE);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            return false;
        }
        return true;
    }

    /**
     * Shows a one-button alert. The local final Dialog makes the OK button close exactly this
     * alert, not whatever the shared dialog field holds at click time.
     */
    public void Alert(String message) {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(ParentCommitteeActivity.this, typeface, message);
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

    /**
     * Must run after setContentView, because findViewById returns null before the layout is
     * inflated. It also creates db, which every later database call depends on.
     */
    public void InitializingViews() {
        hmName = (EditText) findViewById(R.id.hmName);
        hmNumber = (EditText) findViewById(R.id.hmMobileNumber);
        status = (Spinner) findViewById(R.id.election_status);
        comments = (EditText) findViewById(R.id.comments);
        save = (Button) findViewById(R.id.savebtn);
        submit = (Button) findViewById(R.id.submitbtn);
        electionPhotos = (Button) findViewById(R.id.election_photos);
        electedMembers = (Button) findViewById(R.id.elected_members);
        exOfficioMembers = (Button) findViewById(R.id.ex_officio_members);
        cooptedMembers = (Button) findViewById(R.id.coopted_members);
        layout1 = (LinearLayout) findViewById(R.id.linearLayout1);
        layout2 = (LinearLayout) findViewById(R.id.linearLayout2);
        layout3 = (LinearLayout) findViewById(R.id.linearLayout3);
        linear = (LinearLayout) findViewById(R.id.linear_head_master);
        hm_name_linear = (LinearLayout) findViewById(R.id.hm_name_linear);
        hm_mob_linear = (LinearLayout) findViewById(R.id.hm_mob_linear);
        // Spinner entries in fixed order: position 0 "Select", position 1 "YES", position 2 "NO".
        list = new ArrayList<String>();
        list.add("Select");
        list.add("YES");
        list.add("NO");
        db = new MasterDB(ParentCommitteeActivity.this);
    }

    /**
     * Builds the submission bean from the data saved locally and posts it with Retrofit. The
     * response goes to processSubmissionResponse.
     */
    public void handleSubmissionService() {
        progressDialog.show();
        photoDetails = new ArrayList<>();
        pcMemberDetails = new ArrayList<>();
        // Rows are re-read from the database at submit time, so the payload reflects whatever the
        // member and photo screens last saved.
        photoDetails = db.getPCphotoDetails();
        pcMemberDetails = db.getPCMemberDetails("all");
        if (isConnectedToInternet()) {
            try {
                BaseRequest bean = new BaseRequest();
                ArrayList<PCCapturingDetail> pcCapturingDetailList = new ArrayList<>();
                bean.setFlag("PCMeeting");
                bean.setImeiNo(Common.getUserName());
                bean.setModule("SaveSchoolDetails");
                bean.setVersion(Common.getVersion());
                bean.setSchPhase(Common.getPhase());
                bean.setCreatedBy(Common.getUserName());
                bean.setUdiseCode(Common.getSchoolID());
                bean.setLocationId(Common.getLocationID());
                // For YES, the two photo entries and the election-conducted and remarks values all
                // come from saved rows. Row 0 of pcMemberDetails must exist; if it does not, the
                // resulting exception ends in the catch below.
                if (status.getSelectedItem().toString().equalsIgnoreCase("yes")) {
                    bean.setImage1Name(photoDetails.get(0));
                    bean.setImage1CapturedDate(photoDetails.get(1));
                    bean.setLatitude1(photoDetails.get(2));
                    bean.setLongitude1(photoDetails.get(3));
                    bean.setAccuracy1(photoDetails.get(4));
                    bean.setImage2Name(photoDetails.get(5));
                    bean.setImage2CapturedDate(photoDetails.get(6));
                    bean.setLatitude2(photoDetails.get(7));
                    bean.setLongitude2(photoDetails.get(8));
                    bean.setAccuracy2(photoDetails.get(9));
                    bean.setElectionConducted(pcMemberDetails.get(0).get(1));
                    bean.setRemarks(pcMemberDetails.get(0).get(2));
                } else {
                    bean.setImage1Name("NA");
                    bean.setImage1CapturedDate("NA");
                    bean.setLatitude1("NA");
                    bean.setLongitude1("NA");
                    bean.setAccuracy1("NA");
                    bean.setImage2Name("NA");
                    bean.setImage2CapturedDate("NA");
                    bean.setLatitude2("NA");
                    bean.setLongitude2("NA");
                    bean.setAccuracy2("NA");
                    bean.setElectionConducted("N");
                    bean.setRemarks(comments.getText().toString());
                    PCCapturingDetail pcCapturingDetailHM = new PCCapturingDetail();
                    pcCapturingDetailHM.setCategoryName("NA");
                    pcCapturingDetailHM.setListName("NA");
                    pcCapturingDetailHM.setClassName("NA");
                    pcCapturingDetailHM.setSurName("NA");
                    pcCapturingDetailHM.setName(hmName.getText().toString());
                    pcCapturingDetailHM.setAddress("NA");
                    pcCapturingDetailHM.setMobileNumber(hmNumber.getText().toString());
                    pcCapturingDetailHM.setGender("NA");
                    pcCapturingDetailHM.setChildName("NA");
                    pcCapturingDetailHM.setRelationWithChild("NA");
                    pcCapturingDetailHM.setCommunity("NA");
                    pcCapturingDetailHM.setParent("NA");
                    pcCapturingDetailHM.setElectedAs("NA");
                    pcCapturingDetailHM.setDesignation("Principal");
                    pcCapturingDetailHM.setOccupation("NA");
                    pcCapturingDetailList.add(pcCapturingDetailHM);
                }
                // Example member types in order: Parent, Co-opted Member, Parent, Co-opted Member,
                // Ex-officio. They are sent as Parent1, Co-opted Member1, Parent2, Co-opted
                // Member2, and Ex-officio unchanged.
                int coopted_count = 1;
                parentCount = 1;
                for (int i = 0; i < pcMemberDetails.size(); i++) {
                    PCCapturingDetail pcCapturingDetail = new PCCapturingDetail();
                    pcCapturingDetail.setCategoryName(pcMemberDetails.get(i).get(3));
                    pcCapturingDetail.setListName(pcMemberDetails.get(i).get(4));
                    pcCapturingDetail.setClassName(pcMemberDetails.get(i).get(5));
                    pcCapturingDetail.setSurName(pcMemberDetails.get(i).get(6));
                    pcCapturingDetail.setName(pcMemberDetails.get(i).get(7));
                    pcCapturingDetail.setAddress(pcMemberDetails.get(i).get(8));
                    pcCapturingDetail.setMobileNumber(pcMemberDetails.get(i).get(9));
                    pcCapturingDetail.setGender(pcMemberDetails.get(i).get(10));
                    pcCapturingDetail.setChildName(pcMemberDetails.get(i).get(11));
                    pcCapturingDetail.setChildId(pcMemberDetails.get(i).get(20));
                    pcCapturingDetail.setRelationWithChild(pcMemberDetails.get(i).get(12));
                    pcCapturingDetail.setCommunity(pcMemberDetails.get(i).get(13));
                    // The "Parent" check comes first and uses contains, so any type text that
                    // includes "Parent" is renumbered, even if it also contains "Co-opted Member".
                    if (!pcMemberDetails.get(i).get(14).contains("Parent")) {
                        if (pcMemberDetails.get(i).get(14).contains("Co-opted Member")) {
                            pcCapturingDetail.setParent(pcMemberDetails.get(i).get(14) + coopted_count);
                            coopted_count++;
                        } else {
                            pcCapturingDetail.setParent(pcMemberDetails.get(i).get(14));
                        }
                    } else {
                        pcCapturingDetail.setParent("Parent" + parentCount);
                        parentCount++;
                    }
                    // Column 15 is not read into the payload.
                    pcCapturingDetail.setElectedAs(pcMemberDetails.get(i).get(16));
                    // Designation falls back to column 17 only when column 18 is exactly "NA". For
                    // example, 17 = "Chairman" and 18 = "NA" gives designation "Chairman", while
                    // 18 = "Teacher" gives "Teacher" for both designation and occupation.
                    if (pcMemberDetails.get(i).get(18).equals("NA"))
                        pcCapturingDetail.setDesignation(pcMemberDetails.get(i).get(17));
                    else
                        pcCapturingDetail.setDesignation(pcMemberDetails.get(i).get(18));
                    pcCapturingDetail.setOccupation(pcMemberDetails.get(i).get(18));
                    pcCapturingDetailList.add(pcCapturingDetail);
                }
                bean.setPcCapturingDetails(pcCapturingDetailList);

                // Posts the bean using the service built with headers. The callbacks mirror
                // hitService, but on success they route to processSubmissionResponse.
                Call<BaseResponse> call = RestAdapter.createServiceWithHeaders(APICall.class).submitSaveSchoolDetails(bean);
                call.enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        progressDialog.dismiss();
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                processSubmissionResponse(response.body());
                            } else {
                                Alert("Something went wrong. Please try again");
                            }
                        } else {
                            Alert("Something went wrong. Please try again");
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        progressDialog.dismiss();
                        Alert("Something went wrong. Please try again");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
                Alert(getResources().getString(R.string.server_exception));
            }
        } else {
            progressDialog.dismiss();
            Alert("Please connect to internet");
        }
    }

    /**
     * True when the active network is connected or still connecting. It returns false when no
     * network is active.
     */
    public boolean isConnectedToInternet() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Same check as isConnectedToInternet, except that it also stores the manager in the
     * connectivity field. The submit button uses this one.
     */
    public boolean isConnectingToInternet() {
        connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_parent_committee);
        // Created before hitService runs, because hitService shows this dialog immediately.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // Views, list and db must exist before hitService and before the adapter below reads list.
        InitializingViews();
        hitService();
        // Binds the Select/YES/NO list to the spinner.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        status.setAdapter(adapter);
        // Position 1 is "YES" in list. The order Select, YES, NO is relied on here and by
        // setSelection(0) in the spinner listener. It is set after the adapter, which resets it.
        if (Common.getStatus() != null && Common.getStatus().equalsIgnoreCase("Yes"))
            status.setSelection(1);
        // Also runs for the spinner's initial selection. At that point "Select" is chosen and
        // every section is hidden, unless YES was selected above.
        status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Choosing YES while locally saved records carry election-conducted "N" asks for
                // confirmation first. Declining resets the spinner to Select, which fires this
                // listener again and hides all sections.
                if (status.getSelectedItem().toString().equalsIgnoreCase("yes")) {
                    if (db.getIsElectionConducted("N") > 0) {
                        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                        dialog = new CustomAlert().showAlertDialog(ParentCommitteeActivity.this, typeface,
                                "Data saved with status YES will be deleted. Do you want to continue? ");
                        ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                        ImageView no = (ImageView) dialog.findViewById(R.id.no);
                        no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                status.setSelection(0);
                            }
                        });
                        yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Local records are cleared before the YES sections show: layout1
                                // and layout3 become visible, while layout2 and the head-master
                                // block are hidden.
                                db.deleteAllRecords();
                                layout1.setVisibility(View.VISIBLE);
                                layout2.setVisibility(View.GONE);
                                layout3.setVisibility(View.VISIBLE);
                                linear.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        layout1.setVisibility(View.VISIBLE);
                        layout2.setVisibility(View.GONE);
                        layout3.setVisibility(View.VISIBLE);
                        linear.setVisibility(View.GONE);
                    }
                } else if (status.getSelectedItem().toString().equalsIgnoreCase("no")) {
                    // Mirror of the YES case. It checks for saved records with election-conducted
                    // "Y" before switching to NO.
                    if (db.getIsElectionConducted("Y") > 0) {
                        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                        dialog = new CustomAlert().showAlertDialog(ParentCommitteeActivity.this, typeface,
                                "Data saved with status YES will be deleted. Do you want to continue? ");
                        ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                        ImageView no = (ImageView) dialog.findViewById(R.id.no);
                        no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                status.setSelection(0);
                            }
                        });
                        yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                db.deleteAllRecords();
                                // The NO layout shows layout2, layout3 and the head-master name
                                // and mobile block, and hides the photo/member section in layout1.
                                layout2.setVisibility(View.VISIBLE);
                                layout1.setVisibility(View.GONE);
                                layout3.setVisibility(View.VISIBLE);
                                linear.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        layout2.setVisibility(View.VISIBLE);
                        layout1.setVisibility(View.GONE);
                        layout3.setVisibility(View.VISIBLE);
                        linear.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Reached for "Select". It hides every section, which is also the state
                    // validate() rejects with a prompt.
                    layout1.setVisibility(View.GONE);
                    layout2.setVisibility(View.GONE);
                    layout3.setVisibility(View.GONE);
                    linear.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        electionPhotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the photo capture screen in "electionPhotos" mode, passing an empty
                // clearCommon extra.
                Intent intent = new Intent(ParentCommitteeActivity.this, ParentImageCaptureActivity.class);
                intent.putExtra("mode", "electionPhotos");
                intent.putExtra("clearCommon", "");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        electedMembers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three member buttons open the same details activity and differ only in the
                // mode extra. validate() later looks for "elected" and "exofficio" among
                // db.getNoOfModes().
                Intent intent = new Intent(ParentCommitteeActivity.this, ParentCommitteeDeatilsActivity.class);
                // With CLEAR_TOP, an existing instance of the target activity in the task comes to
                // the front, and any activities above it are finished.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("clearCommon", "clearCommon");
                intent.putExtra("mode", "elected");
                startActivity(intent);
            }
        });
        exOfficioMembers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ParentCommitteeActivity.this, ParentCommitteeDeatilsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("clearCommon", "clearCommon");
                intent.putExtra("mode", "exofficio");
                startActivity(intent);
            }
        });
        cooptedMembers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ParentCommitteeActivity.this, ParentCommitteeDeatilsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("clearCommon", "clearCommon");
                intent.putExtra("mode", "coopted");
                startActivity(intent);
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On failure, validate() has already shown its own alert or field error. On
                // success, a confirmation appears, and both of its buttons simply close it.
                if (validate()) {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    dialog = new CustomAlert().showAlertDialog(ParentCommitteeActivity.this, typeface, "Do you want to save?");
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If validation passes, the connectivity check picks between the form layout and
                // internet_layout. The confirm dialog is shown only when online.
                if (validate()) {
                    if (isConnectingToInternet()) {
                        findViewById(R.id.internet_layout).setVisibility(View.GONE);
                        findViewById(R.id.layout).setVisibility(View.VISIBLE);
                        if (validate()) {
                            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                            dialog = new CustomAlert().showAlertDialog(ParentCommitteeActivity.this, typeface,
                                    "Are you sure you want to submit?");
                            ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                            ImageView no = (ImageView) dialog.findViewById(R.id.no);
                            yes.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // Submission starts only after the user confirms, and the
                                    // dialog is dismissed first so that the progress dialog
                                    // replaces it.
                                    handleSubmissionService();
                                }
                            });
                            no.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    } else {
                        findViewById(R.id.layout).setVisibility(View.GONE);
                        findViewById(R.id.internet_layout).setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Volley counterpart of processSubmissionResponse, working from the raw JSON string. The
     * progress dialog is dismissed up front, so every branch leaves it closed.
     */
    public void parseJsonData(String response) {
        progressDialog.dismiss();
        try {
            JSONObject reader = new JSONObject(response);
            // The status is lowercased and matched with contains, so "SUCCESS", "Success" or any
            // status containing the word counts as success.
            String status = reader.optString("Status").toLowerCase();
            String response_Code = reader.optString("Response_Code");
            if (status.contains("success")) {
                // Only after a successful submit are local records wiped and the parent-module
                // flag updated. On failure the captured data stays in the database for a retry.
                db.deleteAllRecords();
                db.updateFlagForParentmodule();
                // The message contains "Success", which makes successMsg use the success styling
                // and navigate away when OK is pressed.
                successMsg("S U C C E S S", "Submitted Successfully for:\t" + Common.getSchoolID(), "OK");
            } else if (response_Code.equalsIgnoreCase("203") || response_Code.equalsIgnoreCase("205")) {
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog dialog = new CustomAlert().showAlertDialog(ParentCommitteeActivity.this, typeface, status);
                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);
                yes.setVisibility(View.GONE);
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ParentCommitteeActivity.this, LoginActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
            } else {
                // The failure text is the lowercased status followed directly by the school ID.
                successMsg("O O P S ! ! !", status + Common.getSchoolID() +
                        ".\ncaptured data will be available.", "Try Again");
            }
        } catch (JSONException e) {
            // A malformed reply is only logged, so the user sees no dialog for it.
            e.printStackTrace();
        }
    }

    /**
     * Handles the Retrofit submit response with the same three-way split as parseJsonData.
     * Exceptions, such as a null status, show the server_exception alert.
     */
    public void processSubmissionResponse(BaseResponse response) {
        progressDialog.dismiss();
        try {
            String status = response.getStatus().toLowerCase();
            String response_Code = response.getResponseCode();
            if (status.contains("success")) {
                db.deleteAllRecords();
                db.updateFlagForParentmodule();
                successMsg("S U C C E S S", "Submitted Successfully for:\t" + Common.getSchoolID(), "OK");
            } else if (response_Code.equalsIgnoreCase("203") || response_Code.equalsIgnoreCase("205")) {
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog dialog = new CustomAlert().showAlertDialog(ParentCommitteeActivity.this, typeface, status);
                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);
                yes.setVisibility(View.GONE);
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ParentCommitteeActivity.this, LoginActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
            } else {
                successMsg("O O P S ! ! !", status + Common.getSchoolID() +
                        ".\ncaptured data will be available.", "Try Again");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Alert(getResources().getString(R.string.server_exception));
        }
    }

    /**
     * Volley version of handleSubmissionService. It produces the same fields as JSON keys, the
     * same head-master row for NO, and the same Parent/Co-opted numbering.
     */
    public void submitData() {
        // The progress dialog is passed to AppUtils while building the URL. The endpoint matches
        // downloadData, and the "SaveSchoolDetails" module value selects the save action.
        String url = AppUtils.buildUrl(AppUtils.showProgressAndCreateBuilder(progressDialog), "ValidateFEDetails");
        photoDetails = new ArrayList<>();
        pcMemberDetails = new ArrayList<>();
        photoDetails = db.getPCphotoDetails();
        pcMemberDetails = db.getPCMemberDetails("all");
        JSONObject jsonParams = new JSONObject();
        JSONArray pcCapturingDetailsArray = new JSONArray();
        try {
            jsonParams.put("Flag", "PCMeeting");
            jsonParams.put("IMEINo", Common.getUserName());
            jsonParams.put("Module", "SaveSchoolDetails");
            jsonParams.put("Version", Common.getVersion());
            jsonParams.put("SCH_Phase", Common.getPhase());
            jsonParams.put("Created_By", Common.getUserName());
            jsonParams.put("UDISE_Code", Common.getSchoolID());
            jsonParams.put("LocationID", Common.getLocationID());
            // The same YES/NO split as in the bean path: photo data and row 0's conduct/remarks
            // for YES, and "NA" placeholders plus a Principal entry for NO.
            if (status.getSelectedItem().toString().equalsIgnoreCase("yes")) {
                jsonParams.put("Image1Name", photoDetails.get(0));
                jsonParams.put("Image1CapturedDate", photoDetails.get(1));
                jsonParams.put("Latitude1", photoDetails.get(2));
                jsonParams.put("Longitude1", photoDetails.get(3));
                jsonParams.put("Accuracy1", photoDetails.get(4));
                jsonParams.put("Image2Name", photoDetails.get(5));
                jsonParams.put("Image2CapturedDate", photoDetails.get(6));
                jsonParams.put("Latitude2", photoDetails.get(7));
                jsonParams.put("Longitude2", photoDetails.get(8));
                jsonParams.put("Accuracy2", photoDetails.get(9));
                jsonParams.put("ElectionConducted", pcMemberDetails.get(0).get(1));
                jsonParams.put("Remarks", pcMemberDetails.get(0).get(2));
            } else {
                jsonParams.put("Image1Name", "NA");
                jsonParams.put("Image1CapturedDate", "NA");
                jsonParams.put("Latitude1", "NA");
                jsonParams.put("Longitude1", "NA");
                jsonParams.put("Accuracy1", "NA");
                jsonParams.put("Image2Name", "NA");
                jsonParams.put("Image2CapturedDate", "NA");
                jsonParams.put("Latitude2", "NA");
                jsonParams.put("Longitude2", "NA");
                jsonParams.put("Accuracy2", "NA");
                jsonParams.put("ElectionConducted", "N");
                jsonParams.put("Remarks", comments.getText().toString());
                JSONObject pcCapturingDetailsHM = new JSONObject();
                pcCapturingDetailsHM.put("CategoryName", "NA");
                pcCapturingDetailsHM.put("ListName", "NA");
                pcCapturingDetailsHM.put("ClassName", "NA");
                pcCapturingDetailsHM.put("SurName", "NA");
                pcCapturingDetailsHM.put("Name", hmName.getText().toString());
                pcCapturingDetailsHM.put("Address", "NA");
                pcCapturingDetailsHM.put("MobileNumber", hmNumber.getText().toString());
                pcCapturingDetailsHM.put("Gender", "NA");
                pcCapturingDetailsHM.put("ChildName", "NA");
                pcCapturingDetailsHM.put("RelationWithChild", "NA");
                pcCapturingDetailsHM.put("Community", "NA");
                pcCapturingDetailsHM.put("Parent", "NA");
                pcCapturingDetailsHM.put("ElectedAs", "NA");
                pcCapturingDetailsHM.put("Designation", "Principal");
                pcCapturingDetailsHM.put("Occupation", "NA");
                pcCapturingDetailsArray.put(pcCapturingDetailsHM);
            }
            // Numbering works as in handleSubmissionService. For example, three parent rows become
            // Parent1, Parent2 and Parent3.
            int coopted_count = 1;
            parentCount = 1;
            for (int i = 0; i < pcMemberDetails.size(); i++) {
                JSONObject pcCapturingDetails = new JSONObject();
                pcCapturingDetails.put("CategoryName", pcMemberDetails.get(i).get(3));
                pcCapturingDetails.put("ListName", pcMemberDetails.get(i).get(4));
                pcCapturingDetails.put("ClassName", pcMemberDetails.get(i).get(5));
                pcCapturingDetails.put("SurName", pcMemberDetails.get(i).get(6));
                pcCapturingDetails.put("Name", pcMemberDetails.get(i).get(7));
                pcCapturingDetails.put("Address", pcMemberDetails.get(i).get(8));
                pcCapturingDetails.put("MobileNumber", pcMemberDetails.get(i).get(9));
                pcCapturingDetails.put("Gender", pcMemberDetails.get(i).get(10));
                pcCapturingDetails.put("ChildName", pcMemberDetails.get(i).get(11));
                pcCapturingDetails.put("ChildID", pcMemberDetails.get(i).get(20));
                pcCapturingDetails.put("RelationWithChild", pcMemberDetails.get(i).get(12));
                pcCapturingDetails.put("Community", pcMemberDetails.get(i).get(13));
                if (!pcMemberDetails.get(i).get(14).contains("Parent")) {
                    if (pcMemberDetails.get(i).get(14).contains("Co-opted Member")) {
                        pcCapturingDetails.put("Parent", pcMemberDetails.get(i).get(14) + coopted_count);
                        coopted_count++;
                    } else {
                        pcCapturingDetails.put("Parent", pcMemberDetails.get(i).get(14));
                    }
                } else {
                    pcCapturingDetails.put("Parent", "Parent" + parentCount);
                    parentCount++;
                }
                pcCapturingDetails.put("ElectedAs", pcMemberDetails.get(i).get(16));
                // Same designation fallback as in the bean path: column 17 is used only when
                // column 18 is exactly "NA".
                if (pcMemberDetails.get(i).get(18).equals("NA"))
                    pcCapturingDetails.put("Designation", pcMemberDetails.get(i).get(17));
                else
                    pcCapturingDetails.put("Designation", pcMemberDetails.get(i).get(18));
                pcCapturingDetails.put("Occupation", pcMemberDetails.get(i).get(18));
                pcCapturingDetailsArray.put(pcCapturingDetails);
            }
            // Member rows, with the head-master row first when the status is NO, are sent as a
            // single array under PCCapturingDetails.
            jsonParams.put("PCCapturingDetails", pcCapturingDetailsArray);
            final String mRequestBody = jsonParams.toString();
            Request<String> stringRequest = new StringRequest(Request.Method.POST, url,
                    new Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progressDialog.dismiss();
                            // parseJsonData dismisses the dialog as well, so the second dismiss
                            // has no further effect.
                            parseJsonData(response);
                        }
                    }, new ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    dialog = new CustomAlert().showAlertDialog(ParentCommitteeActivity.this, typeface,
                            getResources().getString(R.string.server_error));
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
            // Same 20000 ms per-attempt timeout and default retry settings as downloadData.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestSingleton.getInstance(ParentCommitteeActivity.this).addToRequestQueue(stringRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the success/failure dialog, choosing its look by whether contentmsg contains "Success"
     * or "success". The button text and title come from the caller.
     */
    public void successMsg(String title, String contentmsg, String buttonText) {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        dialog = new CustomAlert().showSuccessFailureAlert(ParentCommitteeActivity.this, typeface, title, contentmsg, buttonText);
        final FrameLayout frame = (FrameLayout) dialog.findViewById(R.id.frame_sf);
        ImageView icon = (ImageView) dialog.findViewById(R.id.icon_sf);
        TextView title_msg = (TextView) dialog.findViewById(R.id.title_sf);
        TextView content_msg = (TextView) dialog.findViewById(R.id.content_sf);
        Button btn = (Button) dialog.findViewById(R.id.button_sf);
        // The check is on the message, not the title. "Submitted Successfully for: ..." matches,
        // while failure messages reach here only when the status lacked "success", so they get the
        // fail icon.
        if (contentmsg.contains("Success") || contentmsg.contains("success")) {
            frame.setBackgroundColor(getResources().getColor(R.color.success));
            icon.setImageDrawable(getResources().getDrawable(R.drawable.sucess_icon));
            title_msg.setTextColor(getResources().getColor(R.color.success));
            content_msg.setText(contentmsg);
            btn.setBackgroundColor(getResources().getColor(R.color.success));
        } else {
            icon.setBackgroundResource(R.drawable.submit_fail);
            content_msg.setText(contentmsg);
        }
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // After a success, an HM whose school's phase is "NA" goes to SCHPhaseHMDasboard,
                // and another HM in phase "Phase - I" or "Phase - II" goes to IxtevoListActivity.
                // Either way this screen is finished. For any other role or phase, the dialog
                // closes and this screen stays open.
                if (contentmsg.contains("Success") || contentmsg.contains("success")) {
                    // The phase check here uses Common.getPhase(), while the "NA" check uses
                    // Common.getSchPhase(). For example, role "HM", school phase "Phase - I" and
                    // phase "Phase - II" leads to IxtevoListActivity.
                    if (Common.getRole().equalsIgnoreCase("HM") && !Common.getSchPhase().equalsIgnoreCase("NA") &&
                            (Common.getPhase().equalsIgnoreCase("Phase - I") ||
                                    Common.getPhase().equalsIgnoreCase("Phase - II"))) {
                        Intent intent = new Intent(ParentCommitteeActivity.this, IxtevoListActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else if (Common.getRole().equalsIgnoreCase("HM") &&
                            Common.getSchPhase().equalsIgnoreCase("NA")) {
                        Intent intent = new Intent(ParentCommitteeActivity.this, SCHPhaseHMDasboard.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Returns true only when every check for the selected status passes. Each failure reports
     * through an alert or an EditText error and returns false at the first problem found.
     */
    public boolean validate() {
        if (status.getSelectedItem().toString().equalsIgnoreCase("yes")) {
            // validatePhotos shows its own alert when it fails, so this branch just returns false.
            if (!validatePhotos()) {
                return false;
            } else if (!(db.getNoOfModes().contains("elected") && db.getNoOfModes().contains("exofficio") &&
                    db.checkForExofficio() > 0)) {
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                dialog = new CustomAlert().showAlertDialog(this, typeface,
                        "Please save the data from all the modules and then try to save or submit");
                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);
                no.setVisibility(View.GONE);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                return false;
            }
        } else if (status.getSelectedItem().toString().equalsIgnoreCase("NO")) {
            // AppUtils.getTrimmedLength decides emptiness, so input consisting only of spaces
            // counts as empty.
            if (hmName.getText().toString() == null || AppUtils.getTrimmedLength(hmName) <= 0) {
                hmName.setError("Head Master's name cannot be empty");
                return false;
            } else if (hmNumber.getText().toString() == null || AppUtils.getTrimmedLength(hmNumber) <= 0) {
                hmNumber.setError("Head Master's mobile number cannot be empty");
                return false;
            } else if (AppUtils.getTrimmedLength(hmNumber) < 10) {
                hmNumber.setError("Head Master's mobile number is invalid");
                return false;
            } else if (comments.getText().toString() == null || AppUtils.getTrimmedLength(comments) <= 0) {
                comments.setError("Comments cannot be empty");
                return false;
            } else if (FontLoader.textAsLong(hmNumber) == 6666666666L || FontLoader.textAsLong(hmNumber) == 7777777777L ||
                    FontLoader.textAsLong(hmNumber) == 8888888888L || FontLoader.textAsLong(hmNumber) == 9999999999L) {
                hmNumber.setError("All numbers can not be same in Head Master's mobile number");
                return false;
            } else if (FontLoader.substringAsInt(hmNumber, 0, 1) == 0 ||
                    FontLoader.substringAsInt(hmNumber, 0, 1) == 1 || FontLoader.substringAsInt(hmNumber, 0, 1) == 2 ||
                    FontLoader.substringAsInt(hmNumber, 0, 1) == 3 || FontLoader.substringAsInt(hmNumber, 0, 1) == 4 ||
                    FontLoader.substringAsInt(hmNumber, 0, 1) == 5) {
                hmNumber.setError("Head Master's mobile number must start with 9 or 8 or 7 or 6");
                return false;
            }
        } else {
            // Reached while the spinner is still on "Select", so neither save nor submit can go
            // ahead without a chosen status.
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            dialog = new CustomAlert().showAlertDialog(this, typeface, "Please Select the election conducted status");
            ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
            ImageView no = (ImageView) dialog.findViewById(R.id.no);
            no.setVisibility(View.GONE);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            return false;
        }
        return true;
    }
}
