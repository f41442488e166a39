/*
 * Uploads one locally saved photo record for a school and category as a background job, then
 * refreshes the school data once the server accepts it. doWork copies the job's input into fields,
 * loads the saved photo row from MasterDB and calls handleSubmitButton. That method posts the
 * photo as JSON, and doWork blocks the worker thread on a one-shot latch until the response or
 * error callback releases it. A reply is handled by parseJsonData; on success it deletes the local
 * row and calls getData, whose login request reply parseJson stores back into MasterDB. Results
 * are reported as notifications, and the codes 203 and 205 go to sessionExpired.
 */
package com.ap.mycollege.nedu;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RequestSingleton;
import com.ap.mycollege.stms.LoginActivity;

import com.android.volley.DefaultRetryPolicy;
import util.AppUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoDetailsWorker extends Worker {
    public Context mcontext;
    public Data data;
    public String responseCode;
    public String resultMsg;
    /**
     * Copied from the job's input Data in doWork, except categoryName, which handleSubmitButton
     * sets from the saved photo row. Until then categoryName is null, so a notification title
     * built earlier ends in "--null", because Java string concatenation turns null into that text.
     */
    public String schoolId, categoryId, categoryName, captureType, floor, mandal, village, url_, version,
            imeiNo, phase;
    /**
     * Saved photo row for schoolId and categoryId. handleSubmitButton reads it by index from 3 to
     * 9, so it needs at least ten entries.
     */
    private ArrayList<String> photoList;
    public MasterDB masterDb;
    /**
     * One-shot latch that doWork waits on. It is counted down by the upload's response callback,
     * by its error callback, or by the JSONException handler in handleSubmitButton.
     */
    private final CountDownLatch uploadDone = new CountDownLatch(1);
    /**
     * Set only by the upload's error callback and read by doWork after the latch opens. It is
     * volatile because the write can happen on a different thread from the one running doWork.
     */
    private volatile boolean uploadFailed;

    public PhotoDetailsWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.mcontext = context;
        // One database helper per worker, shared by the upload path and the refresh path.
        masterDb = new MasterDB(mcontext);
    }

    private void displayNotification(String title, String task) {
        // Seconds since the epoch, folded into int range. For example, 5,000,000,000 s %
        // 2,147,483,647 gives 705,032,706. Two notifications in the same second get the same id,
        // so the later one replaces the earlier one.
        int notifyId = (int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE);
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists is allowed, so every notification can make
        // sure its channel exists before posting.
        NotificationChannel notificationChannel = new NotificationChannel("Notification", "Work Manager", NotificationManager.IMPORTANCE_DEFAULT);
        notificationManager.createNotificationChannel(notificationChannel);
        NotificationCompat.Builder notification = new NotificationCompat.Builder(getApplicationContext(), "Notification").setContentTitle(title).setContentText(task).setSmallIcon(R.drawable.govt_logo);
        notificationManager.notify(notifyId, notification.build());
    }

    /**
     * Handles the reply to getData's login request. On Status SUCCESS it turns up to three JSON
     * arrays into lists of string rows and hands them to MasterDB; otherwise it reports the
     * status.
     */
    private void parseJson(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            String status = obj.optString("Status");
            // This local shadows the field of the same name, so the field keeps the code from the
            // upload reply.
            String responseCode = obj.optString("Response_Code");
            if (status.equalsIgnoreCase("SUCCESS")) {
                String role = obj.optString("Role");
                JSONArray feschooldetails_Array;
                JSONArray progress_Array;
                JSONArray workTypeArray;
                ArrayList<ArrayList<String>> feSchoolDetails = new ArrayList<>();
                ArrayList<ArrayList<String>> progressList = new ArrayList<>();
                ArrayList<ArrayList<String>> workTypeList = new ArrayList<>();
                // getJSONArray throws when FE_School_Details is absent, which lands in the catch
                // and shows the server exception notice. The two RWS arrays below are optional and
                // are skipped when missing.
                feschooldetails_Array = obj.getJSONArray("FE_School_Details");
                for (int i = 0; i < feschooldetails_Array.length(); i++) {
                    JSONObject json = feschooldetails_Array.getJSONObject(i);
                    ArrayList<String> schoolDetailsList = new ArrayList<>();
                    // Row layout by position: 0 to 12 come from this JSON entry and 13 is the
                    // current user name. The blocks below append more columns in a fixed order
                    // that the database insert depends on.
                    schoolDetailsList.add(json.optString("UidCode"));
                    schoolDetailsList.add(json.optString("SchoolName"));
                    schoolDetailsList.add(json.optString("DistrictName"));
                    schoolDetailsList.add(json.optString("MandalName"));
                    schoolDetailsList.add(json.optString("VillageName"));
                    schoolDetailsList.add(json.optString("Stage"));
                    schoolDetailsList.add(json.optString("WorkCode"));
                    schoolDetailsList.add(json.optString("WorkTypeName"));
                    schoolDetailsList.add(json.optString("SubTypeCode"));
                    schoolDetailsList.add(json.optString("SubTypeName"));
                    schoolDetailsList.add(json.optString("CaptureType"));
                    schoolDetailsList.add(json.optString("CaptureStatus"));
                    schoolDetailsList.add(json.optString("PhotoOrder"));
                    schoolDetailsList.add(Common.getUserName());
                    // Both branches add ten values, nine money or bill fields and then the role,
                    // so every row keeps the same column positions. For the EA role the nine are
                    // blank. Rows end up 32 long: 14 + 10 + 4 + 2 + 2.
                    if (role.equalsIgnoreCase("EA")) {
                        schoolDetailsList.add("");
                        schoolDetailsList.add("");
                        schoolDetailsList.add("");
                        schoolDetailsList.add("");
                        schoolDetailsList.add("");
                        schoolDetailsList.add("");
                        schoolDetailsList.add("");
                        schoolDetailsList.add("");
                        schoolDetailsList.add("");
                        schoolDetailsList.add(role);
                    } else {
                        schoolDetailsList.add(json.optString("BalanceAmount"));
                        schoolDetailsList.add(json.optString("CashLimit"));
                        schoolDetailsList.add(json.optString("SanctionedAmount"));
                        schoolDetailsList.add(json.optString("PhotoOrder"));
                        schoolDetailsList.add(json.optString("TotalAmountRaised"));
                        schoolDetailsList.add(json.optString("CPM_Bills"));
                        schoolDetailsList.add(json.optString("Cement_Bills"));
                        schoolDetailsList.add(json.optString("Mat_Bills"));
                        schoolDetailsList.add(json.optString("Sand_Bills"));
                        schoolDetailsList.add(role);
                    }
                    schoolDetailsList.add(json.optString("Latitude"));
                    schoolDetailsList.add(json.optString("Longitude"));
                    schoolDetailsList.add(json.optString("Distance"));
                    schoolDetailsList.add(json.optString("CheckListStatus"));
                    // Same padding for the two TEO columns, so ProjectName and Category stay at
                    // positions 30 and 31 for every role.
                    if (role.equalsIgnoreCase("EA")) {
                        schoolDetailsList.add("");
                        schoolDetailsList.add("");
                    } else {
                        schoolDetailsList.add(json.optString("TEO_Bills"));
                        schoolDetailsList.add(json.optString("TEO_FUND"));
                    }
                    schoolDetailsList.add(json.optString("ProjectName"));
                    schoolDetailsList.add(json.optString("Category"));
                    feSchoolDetails.add(schoolDetailsList);
                }
                // optJSONArray returns null rather than throwing when the key is missing, so a
                // reply without progress data still saves the school details.
                progress_Array = obj.optJSONArray("RWSPROGRESS");
                if (progress_Array != null) {
                    for (int i = 0; i < progress_Array.length(); i++) {
                        JSONObject json = progress_Array.optJSONObject(i);
                        ArrayList<String> progressDetailsList = new ArrayList<>();
                        progressDetailsList.add(json.optString("SCHOOL_ID"));
                        progressDetailsList.add(json.optString("SCHOOL_NAME"));
                        progressDetailsList.add(json.optString("PAINTING_WORK"));
                        progressDetailsList.add(json.optString("SURFACE_WORK"));
                        progressDetailsList.add(json.optString("FLOOR_CLEANING_WORK"));
                        progressDetailsList.add(json.optString("LABOUR_CNT"));
                        progressDetailsList.add(json.optString("PROGRESS_DATE"));
                        progressList.add(progressDetailsList);
                    }
                }

                workTypeArray = obj.optJSONArray("RWSWORKTYPE");
                if (workTypeArray != null) {
                    for (int i = 0; i < workTypeArray.length(); i++) {
                        JSONObject json = workTypeArray.optJSONObject(i);
                        ArrayList<String> workTypeDetailsList = new ArrayList<>();
                        workTypeDetailsList.add(json.optString("SCHOOL_ID"));
                        workTypeDetailsList.add(json.optString("WORK_TYPE_NAME"));
                        workTypeDetailsList.add(json.optString("SUB_TYPE_NAME"));
                        workTypeDetailsList.add(json.optString("DTYPE"));
                        workTypeDetailsList.add(json.optString("Value"));
                        workTypeDetailsList.add(json.optString("Col"));
                        workTypeDetailsList.add(json.optString("CaptureType"));
                        workTypeList.add(workTypeDetailsList);
                    }
                }

                // Only the school details insert decides whether a failure notice is shown. The
                // progress and work type inserts run regardless of that result, and their own
                // results are not checked.
                boolean isSaved = masterDb.insertFESchoolDetails(feSchoolDetails);
                masterDb.insertRwsProgress(progressList);
                masterDb.insertRwsWorkType(workTypeList);
                if (!isSaved) {
                    displayNotification(mcontext.getResources().getString(R.string.notification_title) + "--" + categoryName, "Data not inserted properly. Please try again");
                }
            } else if (responseCode.equalsIgnoreCase("203") || responseCode.equalsIgnoreCase("205")) {
                sessionExpired(status);
            } else {
                displayNotification(mcontext.getResources().getString(R.string.notification_title) + "--" + categoryName, status);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed reply, or one missing FE_School_Details, ends here and nothing is
            // written to MasterDB.
            displayNotification(mcontext.getResources().getString(R.string.notification_title) + "--" + categoryName, mcontext.getResources().getString(R.string.server_exception));
            e.getMessage();
        }
    }

    /**
     * Tells of an expired session (203 or 205) with the alert that leads to login, or with a
     * notification where the application context has no window for it.
     */
    private void sessionExpired(String message) {
        Typeface type;
        AssetManager am = getApplicationContext().getAssets();
        // The alert font is loaded from assets again on every call.
        type = Typeface.createFromAsset(am, "fonts/times.ttf");
        try {
            final Dialog dialog = new CustomAlert().showAlertDialog(getApplicationContext(), type, message);
            ImageView yes = dialog.findViewById(R.id.yes);
            // Only the no button stays visible. Tapping it opens LoginActivity and closes the
            // alert.
            yes.setVisibility(View.GONE);
            ImageView no = dialog.findViewById(R.id.no);
            no.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    getApplicationContext().startActivity(intent);
                    dialog.dismiss();
                }
            });
        } catch (WindowManager.BadTokenException e) {
            displayNotification(mcontext.getResources().getString(R.string.notification_title) + "--" + categoryName, message);
        }
    }

    /**
     * Handles the upload reply. An empty JSON object produces no notification and no delete.
     * Success means any Status containing "success" in any case, so "Record Saved Successfully"
     * counts. This is looser than parseJson's exact match.
     */
    private void parseJsonData(String responseJsonString) {
        try {
            JSONObject responseJsonObject = new JSONObject(responseJsonString);
            if (responseJsonObject.length() > 0) {
                resultMsg = responseJsonObject.optString("Status");
                responseCode = responseJsonObject.optString("Response_Code");
                if (resultMsg.toLowerCase().contains("success")) {
                    // The local row is removed only after the server accepts the photo, so a
                    // failed upload leaves it in place for a later run.
                    masterDb.deleteFEphotodetails(schoolId, categoryId);
                    displayNotification(mcontext.getResources().getString(R.string.notification_title) + "--" + categoryName, resultMsg);
                    // getData only queues the refresh request. The latch is counted down as soon
                    // as this method returns, so doWork can finish before parseJson sees the
                    // refresh reply.
                    PhotoDetailsWorker.this.getData();
                } else if (responseCode.equalsIgnoreCase("203") || responseCode.equalsIgnoreCase("205")) {
                    sessionExpired(resultMsg);
                } else {
                    displayNotification(mcontext.getResources().getString(R.string.notification_title) + "--" + categoryName, resultMsg);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            displayNotification(mcontext.getResources().getString(R.string.notification_title) + "--" + categoryName, mcontext.getResources().getString(R.string.server_exception));
        }
    }

    @NonNull
    @Override
    public Result doWork() {
        // Data.getString returns null for an absent key. org.json drops keys that are put with a
        // null value, so such a field is simply left out of the request body.
        this.data = getInputData();
        this.schoolId = data.getString("SchoolId");
        this.categoryId = data.getString("CategoryId");
        this.captureType = data.getString("CaptureType");
        this.floor = data.getString("FloorNo");
        this.mandal = data.getString("Mandal");
        this.village = data.getString("Village");
        this.url_ = data.getString("Url");
        this.imeiNo = data.getString("IMEINo");
        this.version = data.getString("Version");
        this.phase = data.getString("SCH_Phase");
        // Loaded before handleSubmitButton builds the request, since that method reads the row by
        // index.
        photoList = masterDb.getFESavedPhotoDetails(schoolId, categoryId);
        handleSubmitButton();
        try {
            // Blocks the worker thread until one of the three countdown paths runs. An interrupt
            // while waiting asks WorkManager to retry.
            uploadDone.await();
        } catch (InterruptedException e) {
            return Result.retry();
        }
        // Only a Volley error leads to retry. A failure status, a session code or a JSON error in
        // the reply still returns success, so WorkManager does not rerun the job for those.
        return uploadFailed ? Result.retry() : Result.success();
    }

    /**
     * Posts a LOGIN request with the stored credentials to the same url as the upload. Its reply
     * fills MasterDB again through parseJson.
     */
    public void getData() {
        final String url = url_;
        // The stored user details must hold the user name at index 0 and the password at index 1.
        final ArrayList<String> userNamePassword = masterDb.getUserDetails(imeiNo);
        final JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("User_Name", userNamePassword.get(0));
            jsonBody.put("Password", userNamePassword.get(1));
            jsonBody.put("Version", version);
            jsonBody.put("SCH_Phase", phase);
            jsonBody.put("Module", "LOGIN");
            final String mRequestBody = jsonBody.toString();
            Request<String> stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    parseJson(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    displayNotification(mcontext.getResources().getString(R.string.notification_title) + "--" + categoryName, mcontext.getResources().getString(R.string.server_error));
                }
            }) {
                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        // The body is encoded once per send as UTF-8, which matches the charset
                        // declared in getBodyContentType.
                        return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        // the body holds the password, so it is not logged
                        VolleyLog.e("Unsupported encoding: %s", "utf-8");
                        return null;
                    }
                }

                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Headers come from AppUtils: the JSON content type plus the session values
                    // named SessionID, User_Name and JWTToken.
                    HashMap headers = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                    AppUtils.addSessionHeaders(headers, "SessionID", "User_Name", "JWTToken");
                    return headers;
                }
            };
            // Each attempt waits up to 20,000 ms, with Volley's default retry count and backoff
            // multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestSingleton.getInstance(mcontext).addToRequestQueue(stringRequest);
        } catch (JSONException e) {
            e.printStackTrace();
            displayNotification(mcontext.getResources().getString(R.string.notification_title) + "--" + categoryName, mcontext.getResources().getString(R.string.server_exception));
        }
    }

    /**
     * Builds one FE_Photo_Details entry from photoList and the job input, then posts it with
     * module Photo. Its callbacks record the outcome and open the latch that doWork is waiting on.
     */
    public void handleSubmitButton() {
        final String url = url_;
        final JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("IMEINo", imeiNo);
            jsonBody.put("Version", version);
            jsonBody.put("SCH_Phase", phase);
            jsonBody.put("UDISE_Code", schoolId);
            jsonBody.put("Module", "Photo");

            JSONArray feSubmitPhotoJsonArray = new JSONArray();
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("UDISE_Code", schoolId);
            // photoList positions used here: 3 stage, 4 image, 5 latitude, 6 longitude, 7
            // accuracy, 8 work code, 9 work type name. captureType and floor come from the job
            // input instead.
            jsonObj.put("Stage", photoList.get(3));
            jsonObj.put("Latitude", photoList.get(5));
            jsonObj.put("Longitude", photoList.get(6));
            jsonObj.put("Accuracy", photoList.get(7));
            jsonObj.put("WorkCode", photoList.get(8));
            jsonObj.put("WorkTypeName", photoList.get(9));
            jsonObj.put("CaptureType", captureType);
            jsonObj.put("FloorNo", floor);
            jsonObj.put("Image", photoList.get(4));
            // Set here so that every later notification title, including those from parseJsonData
            // and parseJson, carries the work type name.
            categoryName = photoList.get(9);
            feSubmitPhotoJsonArray.put(jsonObj);
            jsonBody.put("FE_Photo_Details", feSubmitPhotoJsonArray);
            final String mRequestBody = jsonBody.toString();
            Request<String> stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    parseJsonData(response);
                    // Counted down after parseJsonData, so the local delete and the notification
                    // finish before doWork returns. uploadFailed stays false on this path.
                    uploadDone.countDown();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Written before the countdown, so doWork sees true once await returns and
                    // asks for a retry.
                    uploadFailed = true;
                    displayNotification(mcontext.getResources().getString(R.string.notification_title) + "--" + categoryName, "Failed to submit record");
                    uploadDone.countDown();
                }
            }) {
                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.e(mRequestBody, "utf-8");
                        return null;
                    }
                }

                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap headers = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                    AppUtils.addSessionHeaders(headers, "SessionID", "User_Name", "JWTToken");
                    return headers;
                }
            };
            // Same timeout and retry settings as the refresh request in getData.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestSingleton.getInstance(mcontext).addToRequestQueue(stringRequest);
        } catch (JSONException e) {
            displayNotification(mcontext.getResources().getString(R.string.notification_title) + "--" + categoryName, "Failed to submit record");
            e.printStackTrace();
            // No request was queued on this path, so without this countdown doWork would wait
            // forever.
            uploadDone.countDown();
        }
    }
}
