/*
 * Captures a maintenance grievance for the selected material: the user picks a remark from a
 * spinner, takes a geotagged photo and submits both to the server. Tapping the photo asks for
 * fine-location permission, checks the device location settings, then streams fused-location fixes
 * until one is more accurate than the threshold held in Common. Only then are the coordinates
 * stored and the camera launched. The camera result is rotated by its EXIF orientation, scaled to
 * 300 by 450, JPEG-encoded and kept as Base64 in imageStr. Submitting checks connectivity,
 * validates, asks for confirmation and posts a one-entry request, and the response code decides
 * whether the user returns to the materials list or goes to login.
 */
package com.ap.mycollege.CPMGreivance;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.FileProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.ap.mycollege.Adapters.Spinner1Adapter;
import com.ap.mycollege.Beans.BaseRequest;
import com.ap.mycollege.Beans.BaseResponse;
import com.ap.mycollege.Beans.CpmMaintenanceSubmission;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.APICall;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RequestSingleton;
import com.ap.mycollege.helper.RestAdapter;
import com.ap.mycollege.stms.LoginActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import util.AppUtils;
import com.android.volley.DefaultRetryPolicy;
import util.FontLoader;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * Form state lives in fields that the location, camera and submit callbacks read and write. Those
 * callbacks arrive on the main thread, so the fields need no locking.
 */
public class GrievanceRemarksCapture extends AppCompatActivity {


    /**
     * Free-text remark box. Its trimmed text is required, and sent, only while the selected remark
     * id is 04.
     */
    private EditText remarksCaptureHM;
    private AppCompatSpinner remarksSp;
    private ImageView addImage;
    private ImageView backImage;
    private Button submitRemarksHM;
    /**
     * Created in onCreate. showDialog configures it, and showDialog itself never calls show on it.
     */
    public AlertDialog alertDialog;
    public AlertDialog.Builder alertDialogBuilder;
    private TextView supportNumber;
    /**
     * One progress dialog serves both the wait for a location fix and the submission, so each path
     * resets its message before showing it.
     */
    private ProgressDialog progressDialog;
    public String imageFileName;
    /**
     * Content URI for file1, passed to the camera as the place to write the full-size photo.
     */
    public Uri outputFileUri;
    /**
     * Target file of the current capture. onActivityResult reads it back by absolute path.
     */
    public File file1;
    public File file;
    /**
     * Base64 of the processed JPEG. It stays empty until a photo passes the portrait check in
     * onActivityResult, and it is sent in the issue-image-name field.
     */
    public String imageStr = "";

    /**
     * latitude, longitude and accuracy are copied from Common in showDialog each time an accurate
     * fix is accepted, just before the camera opens.
     */
    public String latitude;
    public String longitude;
    public String accuracy;
    public String image = "";
    /**
     * String flag rather than boolean: "no" until a photo is encoded, then "yes". validate
     * compares it to "No" ignoring case.
     */
    private String isImageAvailable = "no";
    /**
     * Each row holds four strings: remark id, remark text, material id used for filtering, and the
     * support number shown on screen. Row 0 is a placeholder added in onCreate.
     */
    private ArrayList<ArrayList<String>> remarksList;
    /**
     * Set from the spinner row at index 0 and index 1. validate and both submit builders read
     * them.
     */
    private String selected_remarksId;
    private String selected_remarks;
    /**
     * Container of the free-text box. It is shown only while remark 04 is selected.
     */
    private LinearLayout remarksLayout;

    /**
     * Client used to request location updates.
     */
    private FusedLocationProviderClient mFusedLocationClient;

    /**
     * LocationSettingsRequest. Used to check location settings
     */
    private LocationSettingsRequest mLocationSettingsRequest;

    /**
     * Callback for Location events.
     */
    private LocationCallback mLocationCallback;

    /**
     * Latest location received.
     */
    private Location mCurrentLocation;
    /**
     * Parameters of the location updates request.
     */
    private LocationRequest mLocationRequest;

    /**
     * Time when the location was updated represented as a String.
     */
    private String mLastUpdateTime;

    /**
     * Tracks the status of the location updates request.
     */
    private Boolean mRequestingLocationUpdates;

    /**
     * Checks the location settings.
     */
    private SettingsClient mSettingsClient;

    /**
     * Preferred gap between location fixes: 10,000 ms.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;

    /**
     * Half the preferred interval, 5,000 ms. The fused provider will not deliver fixes faster than
     * this.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    /**
     * Request code that routes the location-settings resolution result back to onActivityResult.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;

    /**
     * Returns the free space of the external storage, or 0 when it is unavailable.
     */
    @TargetApi(18)
    public static long getFreeSpace() {
        long freeSpace;
        if (Environment.getExternalStorageDirectory() != null
                && Environment.getExternalStorageDirectory().getPath() != null) {
            // getBlockSizeLong exists only from API 18, hence the TargetApi annotation. The block
            // size and the divisor 1048576 are handed to AppUtils.availableSpace, which produces
            // the figure compared in handlePhotoButton.
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            freeSpace = AppUtils.availableSpace(stat, stat.getBlockSizeLong(), 1048576L);
        } else {
            // A missing storage path yields 0. That fails the "<= 5" check in handlePhotoButton,
            // so the low-space dialog appears.
            freeSpace = 0L;
        }
        return freeSpace;
    }
    /////////////photo from camera////////////////////////////////////
    private void handlePhotoButton() {
        // The name carries only the time of day (HHmmss), not the date. The same second on another
        // day, or two captures in one second, produce the same name and reuse the same file.
        imageFileName = FontLoader.buildFileName("JPEG_", AppUtils.formatNow(new SimpleDateFormat("HHmmss")), "_Ixtevo_CPMGrev.jpg");
        if (AppUtils.isExternalStorageState(Environment.MEDIA_MOUNTED)) {
            // The limit 5 is in whatever unit AppUtils.availableSpace returns for the 1048576
            // divisor. At or below it, no file is created and the camera is not started.
            if (getFreeSpace() <= 5) {
                AlertDialog dialog = new AlertDialog.Builder(this).setCancelable(false).setMessage("Not enough space,delete some items and try again..").setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Request code 0 is not matched in onActivityResult, so coming back from
                        // storage settings does nothing. The user must tap the photo again, which
                        // repeats the location wait.
                        startActivityForResult(new Intent(Settings.ACTION_MEMORY_CARD_SETTINGS), 0);
                    }
                }).show();

            } else {
                // The photo goes to the shared Pictures directory under the timestamped name.
                file1 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), imageFileName);

                // An existing file with this name is reused as the output target. A creation
                // failure returns before the camera is launched, so no stale URI is handed out.
                if (!file1.exists()) {
                    try {
                        file1.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                        AlertUser("Please try again...");
                        return;
                    }
                }
                // The authority string must equal the FileProvider authority declared in the
                // manifest, or getUriForFile throws IllegalArgumentException.
                outputFileUri = FileProvider.getUriForFile(GrievanceRemarksCapture.this, "com.ap.mycollege.provider", file1);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // onActivityResult matches request code 50 to process the photo.
                startActivityForResult(intent, 50);

            }
        } else {
            // Reached when external storage is not mounted. It shows the same low-space message,
            // but OK only closes the dialog.
            new AlertDialog.Builder(this).setCancelable(false).setMessage("Not enough space,delete some items and try again..").setNegativeButton("OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).show();
        }
    }
    /**
     * Retrofit submission, started from the Yes button of the confirm dialog after validate
     * passed. It builds a BaseRequest from Common and the form fields, enqueues it asynchronously
     * and hands a non-empty successful body to processSubmissionResponse.
     */
    private void handleSubmitService() {
        progressDialog.setMessage("Submitting Data.. ");
        progressDialog.setCancelable(false);
        progressDialog.show();

        try {
            BaseRequest baseRequest = new BaseRequest();
            baseRequest.setUserName(Common.getUserName());
            baseRequest.setVersion(Common.getVersion());
            baseRequest.setSchPhase(Common.getPhase());
            baseRequest.setModule("SAVE CPM MAINTENANCE");
            // A user with role HM submits for their own school. Any other role uses the school
            // chosen for grievances, the MEO grievance school id.
            if (com.ap.mycollege.helper.Common.getRole().equalsIgnoreCase("HM")) {
                baseRequest.setUdiseCode(com.ap.mycollege.helper.Common.getSchoolID());
            } else {
                baseRequest.setUdiseCode(com.ap.mycollege.helper.Common.getMEOGrievanceSchoolID());
            }
            // The request carries a list, and this screen always adds exactly one entry.
            ArrayList<CpmMaintenanceSubmission> cpmMaintenanceSubmission = new ArrayList<>();
            CpmMaintenanceSubmission submission = new CpmMaintenanceSubmission();
            submission.setSubCategoryCode(Common.getGrievanceMaterialID());
            submission.setSubCategoryName(Common.getGrievanceMaterialName());
            submission.setRemarkId(selected_remarksId);
            // Only remark 04 sends the typed text as other remarks. For every other id that field
            // is left unset on the bean.
            if (selected_remarksId.equals("04")) {
                submission.setIssueRemarks(selected_remarks);
                submission.setOtherRemarks(remarksCaptureHM.getText().toString().trim());
            } else {
                submission.setIssueRemarks(selected_remarks);
            }
            // The Base64 photo travels in the image-name field, so the request size grows with the
            // encoded JPEG.
            submission.setIssueImageName(imageStr);
            submission.setLatitude(latitude);
            submission.setLongitude(longitude);
            submission.setAccuracy(accuracy);
            submission.setSupplierId(Common.getGrievanceLoginID());
            submission.setAgencyName(Common.getGrievanceAgencyName());
            cpmMaintenanceSubmission.add(submission);
            baseRequest.setCpmMaintenanceSubmission(cpmMaintenanceSubmission);

            // enqueue returns at once. Retrofit delivers onFailure and onResponse on the Android
            // main thread, so they can dismiss dialogs and show alerts directly.
            RestAdapter.createServiceWithHeaders(APICall.class).saveCpmMaintenance(baseRequest).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    // onFailure covers transport problems such as no route or timeout. The
                    // progress dialog is closed first, so the user is never left blocked.
                    progressDialog.dismiss();
                    AlertUser(getResources().getString(R.string.server_error));
                }

                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    progressDialog.dismiss();
                    // A non-2xx status and a 2xx with an empty body both end in the same generic
                    // retry message.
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
            });
        } catch (Exception e) {
            // Reached when building the request throws, for example a null selected_remarksId or
            // role. The dialog is dismissed and a single-button server-exception alert is shown.
            e.printStackTrace();
            progressDialog.dismiss();
            final Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            final Dialog builder2 = new CustomAlert().showAlertDialog(this, typeFace, getResources().getString(R.string.server_exception));
            ImageView dialogButton = (ImageView) builder2.findViewById(R.id.yes);
            ImageView noButton = (ImageView) builder2.findViewById(R.id.no);
            // The custom alert layout has yes and no images. Hiding no leaves a single button that
            // only closes the alert.
            noButton.setVisibility(View.GONE);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder2.dismiss();
                }
            });
        }
    }
    /**
     * Volley variant of the submission. It posts the same fields under upper-case JSON keys to the
     * URL AppUtils builds for "ValidateFEDetails", and passes the raw response text to parseJson1.
     */
    private void hitSubmitService() {

        final String override_url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
        progressDialog.setMessage("Submitting Data.. ");
        progressDialog.setCancelable(false);
        // The progress dialog is handed to AppUtils before the body is filled. The JSONObject it
        // returns becomes the request body.
        JSONObject requestobj = AppUtils.showProgressAndCreateJson(progressDialog);

        try {


            requestobj.put("User_Name", Common.getUserName());
            requestobj.put("Version", Common.getVersion());
            requestobj.put("SCH_Phase", Common.getPhase());
            requestobj.put("Module", "SAVE CPM MAINTENANCE");
            // Same school choice as handleSubmitService: HM uses its own school id, other roles
            // use the MEO grievance school id.
            if (com.ap.mycollege.helper.Common.getRole().equalsIgnoreCase("HM")) {
                requestobj.put("UDISE_Code", com.ap.mycollege.helper.Common.getSchoolID());
            } else {
                requestobj.put("UDISE_Code", com.ap.mycollege.helper.Common.getMEOGrievanceSchoolID());
            }

            JSONArray ss = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("SUB_CATEGORY_CODE", Common.getGrievanceMaterialID());
            jsonObject.put("SUB_CATEGORY_NAME", Common.getGrievanceMaterialName());
            jsonObject.put("REMARK_ID", selected_remarksId);
            // Mirrors the Retrofit path: OTHER_REMARKS is put only for remark 04.
            if (selected_remarksId.equals("04")) {
                jsonObject.put("ISSUE_REMARKS", selected_remarks);
                jsonObject.put("OTHER_REMARKS", remarksCaptureHM.getText().toString().trim());
            } else {
                jsonObject.put("ISSUE_REMARKS", selected_remarks);
            }
            jsonObject.put("ISSUE_IMAGE_NAME", imageStr);
            jsonObject.put("LATITUDE", latitude);
            jsonObject.put("LONGITUDE", longitude);
            jsonObject.put("ACCURACY", accuracy);
            jsonObject.put("SUPPLIER_ID", Common.getGrievanceLoginID());
            jsonObject.put("AGENCY_NAME", Common.getGrievanceAgencyName());
            ss.put(jsonObject);

            requestobj.put("CPM_MAINTENANCE_SUBMISSION", ss);

            // Serialized once here. getBody re-encodes this same text on every attempt, including
            // retries.
            final String mRequestBody = requestobj.toString();

            Request<String> volleyRequest = new StringRequest(Request.Method.POST, override_url, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {


                    // Volley calls this listener on the main thread. Any HTTP success body,
                    // whatever its content, goes to parseJson1.
                    progressDialog.dismiss();
                    parseJson1(response);
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // Error responses and timeouts close the progress dialog and show a
                    // single-button server-error alert. There is no automatic resubmission beyond
                    // the retry policy below.
                    progressDialog.dismiss();
                    final Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog builder2 = new CustomAlert().showAlertDialog(GrievanceRemarksCapture.this, typeFace, getResources().getString(R.string.server_error));
                    ImageView dialogButton = (ImageView) builder2.findViewById(R.id.yes);
                    ImageView noButton = (ImageView) builder2.findViewById(R.id.no);
                    noButton.setVisibility(View.GONE);
                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder2.dismiss();
                        }
                    });
                }
            }) {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        // The text is sent as UTF-8 to match the charset declared in
                        // getBodyContentType.
                        return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        return null;
                    }
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }


                /**
                 * Passing some request headers
                 */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    // Starts with Content-Type, then AppUtils adds the session values under the
                    // header names SessionID, User_Name and JWTToken.
                    HashMap<String, String> headers = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                    AppUtils.addSessionHeaders(headers, "SessionID", "User_Name", "JWTToken");
                    return headers;
                }
            };
            // With a 20,000 ms timeout, Volley's default of one retry and a backoff multiplier of
            // 1, the retry waits 20,000 + 20,000 × 1 = 40,000 ms. A dead server therefore takes
            // about a minute to report an error.
            volleyRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The request goes on the application-wide queue held by RequestSingleton rather than
            // a per-activity queue.
            RequestSingleton.getInstance(GrievanceRemarksCapture.this).addToRequestQueue(volleyRequest);
        } catch (JSONException e) {
            // Only the JSON puts above can throw here. No request has been queued, so closing the
            // dialog leaves nothing pending.
            e.printStackTrace();
            progressDialog.dismiss();
            final Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            final Dialog builder2 = new CustomAlert().showAlertDialog(GrievanceRemarksCapture.this, typeFace, getResources().getString(R.string.server_exception));
            ImageView dialogButton = (ImageView) builder2.findViewById(R.id.yes);
            ImageView noButton = (ImageView) builder2.findViewById(R.id.no);
            noButton.setVisibility(View.GONE);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder2.dismiss();
                }
            });
        }
    }
    /**
     * Builds the location clients, the callback and a settings request from one high-accuracy
     * LocationRequest. onCreate calls it before any click listener exists, so startLocationUpdates
     * always finds these fields set.
     */
    private void init() {

        Api<Api.ApiOptions.NoOptions> locationApi = LocationServices.API;

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(GrievanceRemarksCapture.this);

        mSettingsClient = LocationServices.getSettingsClient(GrievanceRemarksCapture.this);

        // Receives each batch of fixes and keeps only the newest. updateLocationUI then decides
        // whether it is accurate enough to move on to the camera.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                mCurrentLocation = locationResult.getLastLocation();
                mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
                updateLocationUI();
            }
        };

        // Set true when permission is granted and false when updates are stopped. Nothing in this
        // file branches on it.
        mRequestingLocationUpdates = false;

        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        // high accuracy priority
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        ArrayList<LocationRequest> locationRequests = new ArrayList<>();
        if (mLocationRequest != null) {
            locationRequests.add(mLocationRequest);

        }
        // The settings check is built from the same request the updates use, so a pass means the
        // device can serve exactly these updates.
        mLocationSettingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(locationRequests).build();
    }

    /**
     * Called after the location permission is granted, and again after the user accepts a settings
     * resolution. It checks the settings first and only on success registers for updates.
     */
    private void startLocationUpdates() {



        // The check is asynchronous. Both listeners are tied to this activity, so Play services
        // drops them when the activity stops.
        Task<LocationSettingsResponse> task = mSettingsClient.checkLocationSettings(mLocationSettingsRequest);

        task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @SuppressLint("MissingPermission")
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {

                // Permission was granted through Dexter before this point, hence the suppressed
                // lint. Looper.myLooper() is the main looper here, so onLocationResult runs on the
                // UI thread.
                mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());


                // Runs right after registering and acts only if mCurrentLocation already holds a
                // fix. showDialog clears that field, so a new tap normally waits for a fresh fix.
                updateLocationUI();
            }
        });

        // Any failure dismisses the waiting dialog. Updates restart only when the user accepts the
        // resolution (see onActivityResult); otherwise the user must tap the image again. Status
        // codes other than the two below show nothing.
        task.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Failures from checkLocationSettings are cast to ApiException to read the status
                // code. Another exception type would throw ClassCastException here.
                int statusCode = ((ApiException) e).getStatusCode();

                progressDialog.dismiss();

                switch (statusCode) {
                    // resolution required
                    case 6:


                        try {
                            ResolvableApiException rae = (ResolvableApiException) e;
                            // Shows the system dialog that offers to turn on location. The outcome
                            // returns to onActivityResult with code 100.
                            rae.startResolutionForResult(GrievanceRemarksCapture.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException sie) {

                        }
                        break;
                    // settings change unavailable
                    case 8502:

                        String errorMessage = "Location settings are inadequate, and cannot be " +
                                "fixed here. Fix in Settings.";
                        // No resolution is possible, so the user only gets a message and the
                        // capture stops there.
                        AlertUser(errorMessage);


                }
            }
        });
    }

    /**
     * Single-button alert used for validation and error messages. The yes image is hidden and the
     * no image closes the dialog, which is the reverse of the other single-button alerts here.
     */
    public void AlertUser(String s) {

        final Typeface typeFace = Typeface.createFromAsset(this.getAssets(), "fonts/times.ttf");
        final Dialog builder2 = new CustomAlert().showAlertDialog(this, typeFace, s);
        ImageView dialogButton = (ImageView) builder2.findViewById(R.id.yes);
        ImageView noButton = (ImageView) builder2.findViewById(R.id.no);
        dialogButton.setVisibility(View.GONE);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                builder2.dismiss();

            }

        });
    }

    /**
     * Base64.DEFAULT wraps output with a newline every 76 characters, so the string sent to the
     * server contains line breaks.
     */
    public String encodeImage(byte[] imagearray) {
        return Base64.encodeToString(imagearray, Base64.DEFAULT);
    }

    /**
     * Returns false when there is no active network. A network that is still connecting already
     * counts as online.
     */
    public boolean isConnectedToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = connectivity.getActiveNetworkInfo();
        return mNetworkInfo != null && mNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Returns a new bitmap turned by the given degrees. Filtering is on, so rotated pixels are
     * smoothed.
     */
    public static Bitmap rotateImage(Bitmap src, float degree) {
        // create new matrix object
        Matrix matrix = AppUtils.rotationMatrix(degree);
        Bitmap bmp = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        return bmp;
    }

    /**
     * Scales each axis on its own, so the aspect ratio is not kept. A 3000×4000 photo gets factors
     * 0.1 and 0.1125 and becomes 300×450. A 4000×3000 photo gets 0.075 and 0.15 and is stretched
     * to the same size.
     */
    public static Bitmap scaleBitmap(Bitmap bitmapToScale, int newWidth, int newHeight) {
        int width = bitmapToScale.getWidth();
        int height = bitmapToScale.getHeight();

        // Cast to float before dividing, otherwise a target smaller than the source would give a
        // factor of 0.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;


        // create a matrix for the manipulation
        Matrix matrix = AppUtils.scaleMatrix(scaleWidth, scaleHeight);

        // create the scaled bitmap
        return Bitmap.createBitmap(bitmapToScale, 0, 0, bitmapToScale.getWidth(),
                bitmapToScale.getHeight(), matrix, false);
    }

    /**
     * Handles two results: the accepted location-settings resolution, and the camera capture
     * started in handlePhotoButton.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // An accepted location-settings resolution restarts the updates.
        if (requestCode == REQUEST_CHECK_SETTINGS && resultCode == Activity.RESULT_OK) {
            startLocationUpdates();
        }
        // Otherwise only a successful result for the camera request made in handlePhotoButton is
        // handled. A cancelled capture keeps whatever photo was accepted before.
        if (requestCode == 50 && resultCode == Activity.RESULT_OK) {
            try {
                // The camera writes into file1. If the file is gone, the result is ignored
                // silently.
                if (file1.exists()) {
                    // Decodes at full resolution before scaling. A large photo can exhaust memory,
                    // which is why the catch below also takes OutOfMemoryError.
                    Bitmap bm = BitmapFactory.decodeFile(file1.getAbsolutePath());

                    ExifInterface exif = new ExifInterface(file1.getAbsolutePath());
                    // Missing or normal orientation, and the mirrored values, fall to default and
                    // are not rotated.
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                    switch (orientation) {
                        // Rotation happens before scaling. A 4000×3000 frame tagged ROTATE_90
                        // becomes 3000×4000 first, and its width and height then map onto 300 and
                        // 450.
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            bm = GrievanceRemarksCapture.rotateImage(bm, 90);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            bm = GrievanceRemarksCapture.rotateImage(bm, 180);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            bm = GrievanceRemarksCapture.rotateImage(bm, 270);
                            break;
                        default:
                            break;
                    }

                    // Both target sizes are fixed, so every accepted photo ends up 300 pixels wide
                    // and 450 tall.
                    int Maxhieght = 450;
                    int Maxwidth = 300;
                    bm = scaleBitmap(bm, Maxwidth, Maxhieght);


                    Calendar ci = Calendar.getInstance();
                    final SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyy");
                    // After scaling to 300×450 the width is below the height, so this branch runs.
                    // Only inside it are the preview, imageStr and the flag updated.
                    if (bm.getWidth() < bm.getHeight()) {
                        Canvas canvas = new Canvas(bm);

                        canvas.drawBitmap(bm, 0f, 0f, null);
                        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                        Typeface typeface = paint.getTypeface();
                        paint.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                        paint.setARGB(0xff, 0xff, 0xff, 0xff);
                        Paint.FontMetrics fm = new Paint.FontMetrics();
                        Paint paint1 = new Paint(Paint.FILTER_BITMAP_FLAG);
                        paint1.setARGB(0xff, 0xff, 0x00, 0x00);
                        paint1.setTextAlign(Paint.Align.CENTER);
                        paint1.setTextSize(15);
                        paint1.setTextSize(15);
                        // With the 450-pixel height this is 450 / 100.5 − 2, about 2.48.
                        float xPos = bm.getHeight() / 100.5F - 2.0F;
                        canvas.translate(xPos, bm.getHeight());
                        canvas.rotate(-90);

                        // Shows the processed bitmap in the tap target, which also tells the user
                        // the photo was taken.
                        addImage.setImageDrawable(new BitmapDrawable(this.getResources(), bm));
                        Bitmap bmp = new BitmapDrawable(this.getResources(), bm).getBitmap();

                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // Quality 100 keeps the most detail and gives the largest Base64 payload
                        // in the request.
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);

                        byte[] imageInByte = stream.toByteArray();
                        imageStr = encodeImage(imageInByte);
                        if (imageStr != null) {
                            // Marks the photo as captured, so validate stops asking for one.
                            isImageAvailable = "yes";
                        }
                    }


                }
            } catch (Exception | OutOfMemoryError e) {
                // Decoding, EXIF or encoding failures leave imageStr and the flag unchanged, so an
                // earlier accepted photo still counts. The user is asked to try again.
                e.printStackTrace();
                AlertDialog dialog = new AlertDialog.Builder(this).setCancelable(false).setMessage("Please try again...").setNegativeButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        }


    }

    /**
     * Builds the remark list for the current material, wires the spinner, creates the progress
     * dialog and the location objects, then sets up the back, photo and submit buttons.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grievance_remarks_capture);
        remarksCaptureHM = findViewById(R.id.remarksMaterialHM);
        supportNumber = findViewById(R.id.supportNumber);
        remarksSp = findViewById(R.id.remarksSp);
        addImage = findViewById(R.id.addImage);
        submitRemarksHM = findViewById(R.id.submitMaterialsHM);
        backImage = findViewById(R.id.backImg);
        remarksLayout = findViewById(R.id.secondL);


        remarksList = new ArrayList<>();
        // Placeholder row with id "0" and text "Select Remarks". validate rejects this text, so
        // the user must choose a real remark.
        ArrayList<String> supplierList = new ArrayList<>();
        supplierList.add("0");
        supplierList.add("Select Remarks");
        supplierList.add("0");
        supplierList.add("000");
        remarksList.add(supplierList);
        // Keeps only the remarks whose third field equals the grievance material id, ignoring
        // case. Their order in Common is preserved after the placeholder.
        for (int i = 0; i < Common.getMaterialRemarksList().size(); i++) {
            if (Common.getGrievanceMaterialID().equalsIgnoreCase(Common.getMaterialRemarksList().get(i).get(2))) {
                remarksList.add(Common.getMaterialRemarksList().get(i));
            }
        }


        // Reads the support number from the first matching remark. At least one remark must match,
        // or get(1) throws IndexOutOfBoundsException and the screen fails to open.
        supportNumber.setText(remarksList.get(1).get(3));
        Spinner1Adapter adapter = new Spinner1Adapter(this, remarksList);
        remarksSp.setAdapter(adapter);
        remarksSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (null != remarksList) {

                    // Stores the id and text of the chosen row. Choosing the placeholder stores
                    // "0" and "Select Remarks".
                    selected_remarksId = remarksList.get(position).get(0);
                    selected_remarks = remarksList.get(position).get(1);
                    // Remark 04 reveals the free-text box. Every other choice hides it, though
                    // text already typed stays in the box.
                    if (remarksList.get(position).get(0).equalsIgnoreCase("04")) {
                        remarksLayout.setVisibility(View.VISIBLE);
                    } else {
                        remarksLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The progress dialog and the location objects are created before the listeners below,
        // because those listeners use them.
        progressDialog = new ProgressDialog(this);
        init();
        alertDialogBuilder = new android.app.AlertDialog.Builder(this);
        alertDialog = new android.app.AlertDialog.Builder(this).create();
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog stays up while waiting for a fix. It is dismissed when a fix is
                // accepted, the permission is denied or the settings check fails.
                progressDialog.show();
                progressDialog.setMessage("Please wait .. ");
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait while capturing accuracy...");
                progressDialog.show();
                startLocationButtonClick();
            }
        });
        submitRemarksHM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Order matters: connectivity first, then validate, then a Yes/No confirmation.
                // Only Yes calls handleSubmitService.
                if (isConnectedToInternet()) {
                    if (validate()) {
                        final Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                        final Dialog builder2 = new CustomAlert().showAlertDialog(GrievanceRemarksCapture.this, typeFace, "Do you want to submit?");
                        ImageView dialogButton = (ImageView) builder2.findViewById(R.id.yes);
                        ImageView noButton = (ImageView) builder2.findViewById(R.id.no);
                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                builder2.dismiss();
                                handleSubmitService();

                            }

                        });

                        noButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                builder2.dismiss();
                            }
                        });
                    }
                } else {
                    final Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    // Offline: a single-button alert and no request. The form keeps its values for
                    // a later attempt.
                    final Dialog builder2 = new CustomAlert().showAlertDialog(GrievanceRemarksCapture.this, typeFace, "Please connect to internet");
                    ImageView dialogButton = (ImageView) builder2.findViewById(R.id.yes);
                    ImageView noButton = (ImageView) builder2.findViewById(R.id.no);
                    noButton.setVisibility(View.GONE);
                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder2.dismiss();
                        }
                    });

                }
            }
        });
    }
    /**
     * Called once a fix meets the accuracy threshold. It copies the fix into Common and the
     * fields, stops location updates, and opens the camera through handlePhotoButton.
     */
    public void showDialog() {

        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog.setCancelable(false);
        alertDialog.setTitle(R.string.app_name);
        // String.valueOf on the float accuracy gives its shortest form, for example "12.3".
        Common.setLatitude(String.valueOf(mCurrentLocation.getLatitude()));
        Common.setLongitude(String.valueOf(mCurrentLocation.getLongitude()));
        Common.setAcc(String.valueOf(mCurrentLocation.getAccuracy()));
        if (com.ap.mycollege.helper.Common.getLatitude() != null && com.ap.mycollege.helper.Common.getLongitude() != null && String.valueOf(com.ap.mycollege.helper.Common.getPermissibleAccuracyForPhoto()) != null) {
            progressDialog.dismiss();
            stopLocationButtonClick();
            // These fields are what handleSubmitService later sends with the photo.
            latitude = Common.getLatitude();
            longitude = Common.getLongitude();
            accuracy = com.ap.mycollege.helper.Common.getAcc();


            // The camera opens only after the coordinates are stored, so any photo taken here has
            // coordinates from this screen.
            handlePhotoButton();
        } else {
            AlertDialog dialog = new AlertDialog.Builder(this).setCancelable(false).setTitle(R.string.app_name).setMessage("Geo Coordinates are not captured").setNegativeButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();

        }
        // Cleared so the updateLocationUI call in a later startLocationUpdates cannot reuse this
        // fix. The next tap waits for a new one.
        mCurrentLocation = null;
    }
    /**
     * Entry point of the photo button. It requests fine-location permission and, when granted,
     * starts the settings check and location updates.
     */
    public void startLocationButtonClick() {


        // A denial closes the waiting dialog. A permanent denial also sends the user
        // to this app's system settings page.
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new com.karumi.dexter.listener.single.PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {

                        GrievanceRemarksCapture.this.mRequestingLocationUpdates = true;
                        startLocationUpdates();

                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        progressDialog.dismiss();

                        if (response.isPermanentlyDenied()) {


                            // A permanent denial sends the user to the app details page, the only
                            // place left to grant the permission.
                            openSettings();
                        }

                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Continues straight to the system prompt without showing an explanation
                        // first.
                        token.continuePermissionRequest();
                    }
                }).check();

    }

    /**
     * Called from showDialog and updateLocationUI once a fix has been accepted.
     */
    public void stopLocationButtonClick() {

        this.mRequestingLocationUpdates = false;
        stopLocationUpdates();


    }

    public void stopLocationUpdates() {

        // Removal runs asynchronously, and nothing waits on its completion.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Unregisters the callback so no fix reaches this activity after it is destroyed.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        super.onDestroy();
    }

    /**
     * Opens the system details page for the package com.ap.mycollege, where the user can grant the
     * location permission by hand.
     */
    private void openSettings() {
        Intent intent = AppUtils.createIntent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", "com.ap.mycollege", null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Runs on every fix. It refreshes the progress message with the current accuracy and, once the
     * fix is accurate enough, hands over to showDialog.
     */
    private void updateLocationUI() {

        if (mCurrentLocation != null) {

            progressDialog.dismiss();
            // Widening the float accuracy to double shows binary noise: 12.3f prints as
            // "12.300000190734863".
            String accuracyval = Double.toString(mCurrentLocation.getAccuracy());
            progressDialog.setCancelable(false);
            // The prefix, the value and the unit are passed separately to
            // AppUtils.setProgressMessage, and the dialog is shown again with the new text.
            AppUtils.setProgressMessage("Please wait...accuracy is ", accuracyval, " meters", progressDialog);
            progressDialog.show();

            // A strict comparison: a fix exactly at the threshold keeps waiting. With a threshold
            // of 20, an accuracy of 12.5 proceeds and 35.0 keeps the dialog up.
            if (mCurrentLocation.getAccuracy() < com.ap.mycollege.helper.Common.permissibleAccuracyForPhoto) {
                progressDialog.dismiss();
                showDialog();
                stopLocationButtonClick();
            }
        }
    }
    /**
     * Checks run in this order and stop at the first failure: a real remark is chosen, remark 04
     * has non-blank text, a photo is captured. Each failure shows its own message.
     */
    public boolean validate() {
        if (selected_remarks.equals("Select Remarks")) {
            AlertUser("Please select remarks");
            return false;
        } else if (selected_remarksId.equals("04") && remarksCaptureHM.getText().toString().trim().equalsIgnoreCase("")) {
            AlertUser("Please enter remarks");
            return false;
        } else if (isImageAvailable.equalsIgnoreCase("No")) {
            AlertUser("Please capture photo");
            return false;
        }
        return true;
    }
    /**
     * Parses the Volley response text, whose only caller is hitSubmitService. It shows the
     * server's Status message, and the next screen depends on Response_Code.
     */
    private void parseJson1(String str) {
        String status, response_Code;

        try {
            JSONObject jsonObj = new JSONObject(str);
            // An empty JSON object shows nothing. The progress dialog was already dismissed by the
            // caller.
            if (jsonObj.length() > 0) {
                status = jsonObj.optString("Status");
                response_Code = jsonObj.optString("Response_Code");
                // Code 200 shows the status. OK returns to GreivanceMaterialsActivity with
                // CLEAR_TOP, which drops this screen if that activity is lower on the stack.
                if (response_Code.equalsIgnoreCase("200")) {
                    final Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");

                    final Dialog builder2 = new CustomAlert().showAlertDialog(GrievanceRemarksCapture.this, typeFace, status);
                    ImageView dialogButton = (ImageView) builder2.findViewById(R.id.yes);
                    ImageView noButton = (ImageView) builder2.findViewById(R.id.no);
                    noButton.setVisibility(View.GONE);
                    dialogButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            builder2.dismiss();
                            Intent myintent = new Intent(GrievanceRemarksCapture.this, GreivanceMaterialsActivity.class);
                            myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(myintent);
                        }
                    });

                } else if (response_Code.equalsIgnoreCase("205") || response_Code.equalsIgnoreCase("203")) {

                    // Codes 205 and 203 show the status with only the no button, which opens
                    // LoginActivity.
                    final Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog builder2 = new CustomAlert().showAlertDialog(GrievanceRemarksCapture.this, typeFace, status);
                    ImageView dialogButton = (ImageView) builder2.findViewById(R.id.yes);
                    ImageView noButton = (ImageView) builder2.findViewById(R.id.no);
                    dialogButton.setVisibility(View.GONE);
                    noButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(GrievanceRemarksCapture.this, LoginActivity.class);
                            startActivity(intent);
                            builder2.dismiss();
                        }
                    });

                } else {
                    // Any other code is handled like 200: the status message, then back to the
                    // materials list.
                    final Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog builder2 = new CustomAlert().showAlertDialog(GrievanceRemarksCapture.this, typeFace, status);
                    ImageView dialogButton = (ImageView) builder2.findViewById(R.id.yes);
                    ImageView noButton = (ImageView) builder2.findViewById(R.id.no);
                    noButton.setVisibility(View.GONE);
                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            builder2.dismiss();
                            Intent myintent = new Intent(GrievanceRemarksCapture.this, GreivanceMaterialsActivity.class);
                            myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(myintent);
                        }
                    });
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged. The user sees no message, since the progress dialog
            // is already closed.
            e.printStackTrace();
        }
    }

    /**
     * Does for the Retrofit BaseResponse what parseJson1 does for raw JSON: 200 and unknown codes
     * return to the materials list, while 205 and 203 lead to login.
     */
    private void processSubmissionResponse(BaseResponse baseResponse) {
        String status, response_Code;
        try {
            status = baseResponse.getStatus();
            response_Code = baseResponse.getResponseCode();
            // A null response code throws NullPointerException here. The catch below swallows it,
            // and the user sees nothing.
            if (response_Code.equalsIgnoreCase("200")) {
                final Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog builder2 = new CustomAlert().showAlertDialog(GrievanceRemarksCapture.this, typeFace, status);
                ImageView dialogButton = (ImageView) builder2.findViewById(R.id.yes);
                ImageView noButton = (ImageView) builder2.findViewById(R.id.no);
                noButton.setVisibility(View.GONE);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder2.dismiss();
                        Intent myintent = new Intent(GrievanceRemarksCapture.this, GreivanceMaterialsActivity.class);
                        myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(myintent);
                    }
                });

            } else if (response_Code.equalsIgnoreCase("205") || response_Code.equalsIgnoreCase("203")) {
                final Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog builder2 = new CustomAlert().showAlertDialog(GrievanceRemarksCapture.this, typeFace, status);
                ImageView dialogButton = (ImageView) builder2.findViewById(R.id.yes);
                ImageView noButton = (ImageView) builder2.findViewById(R.id.no);
                dialogButton.setVisibility(View.GONE);
                noButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(GrievanceRemarksCapture.this, LoginActivity.class);
                        startActivity(intent);
                        builder2.dismiss();
                    }
                });
            } else {
                final Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog builder2 = new CustomAlert().showAlertDialog(GrievanceRemarksCapture.this, typeFace, status);
                ImageView dialogButton = (ImageView) builder2.findViewById(R.id.yes);
                ImageView noButton = (ImageView) builder2.findViewById(R.id.no);
                noButton.setVisibility(View.GONE);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        builder2.dismiss();
                        Intent myintent = new Intent(GrievanceRemarksCapture.this, GreivanceMaterialsActivity.class);
                        myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(myintent);
                    }
                });
            }
        } catch (
                Exception e) {
            // Any failure while reading the response or building the alert is only logged.
            e.printStackTrace();
        }
    }
    /**
     * Reads a JSON response from the string resource SupplierMaterialEvaluation instead of the
     * network, and handles only code 200.
     */
    private void submitData() {
        try {
            String str = getResources().getString(R.string.SupplierMaterialEvaluation);
            JSONObject jsonObj = new JSONObject(str);
            if (jsonObj.length() > 0) {
                String status = jsonObj.optString("Status");
                String response_Code = jsonObj.optString("Response_Code");
                // Codes other than 200, and an empty object, show no message.
                if (response_Code.equalsIgnoreCase("200")) {
                    final Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog builder2 = new CustomAlert().showAlertDialog(GrievanceRemarksCapture.this, typeFace, status);
                    ImageView dialogButton = (ImageView) builder2.findViewById(R.id.yes);
                    ImageView noButton = (ImageView) builder2.findViewById(R.id.no);
                    noButton.setVisibility(View.GONE);
                    dialogButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            builder2.dismiss();

                            Intent intent = new Intent(GrievanceRemarksCapture.this, GreivanceMaterialsActivity.class);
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
}
