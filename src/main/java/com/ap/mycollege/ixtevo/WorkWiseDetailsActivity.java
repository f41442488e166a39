/*
 * Collects up to three geotagged photos with descriptions for one work item and submits them to
 * the server. Tapping the add button checks fine-location permission and the device location
 * settings, then streams fused location fixes until one is more accurate than
 * Common.permissibleAccuracyForPhoto. At that point a dialog offers to capture or keep waiting.
 * Capturing records that fix in latitude, longitude and accuracy and opens the camera on a file in
 * DCIM; onActivityResult rotates, scales and Base64-encodes the photo into a new row of
 * imageNaduData. Submit requires three rows with descriptions, sends them with the WorkID intent
 * extra and shows a dialog chosen by the response code.
 */
package com.ap.mycollege.ixtevo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.ap.mycollege.Adapters.WorkWiseDetailsAdapter;
import com.ap.mycollege.Beans.BaseRequest;
import com.ap.mycollege.Beans.BaseResponse;
import com.ap.mycollege.Beans.WorkListHmSubmission;
import com.ap.mycollege.DB.MasterDB;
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
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;

import com.android.volley.Request;

import com.android.volley.toolbox.Volley;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import com.android.volley.DefaultRetryPolicy;
import util.FontLoader;
import util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnCompleteListener;
import androidx.appcompat.app.AppCompatActivity;

public class WorkWiseDetailsActivity extends AppCompatActivity {
    private static final String TAG = "ImagesCaptureActivity";
    /**
     * Request code for the location-settings resolution dialog; onActivityResult restarts location
     * updates when a result with this code comes back OK.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;

    /**
     * Progress dialog for network submission in hitService and hitSubmitService, kept apart from
     * progressDialog, which tracks the wait for location accuracy.
     */
    private ProgressDialog Asyncdialog;

    /**
     * One dialog instance reused by showDialog for every accuracy prompt, created once in
     * initializeViews.
     */
    public AlertDialog alertDialog;

    private Button submitSC;


    private RecyclerView imageNaduGrid;
    private ImageView addNaduImage,captureImageBack;
    private MasterDB masterDb;

    /**
     * Content URI from FileProvider for file1, passed to the camera as EXTRA_OUTPUT so the
     * full-size photo is written into that file.
     */
    public Uri outputFileUri;

    /**
     * Target file of the current camera capture in the public DCIM folder; onActivityResult
     * decodes it, and onSaveInstanceState keeps its path across recreation.
     */
    public File file1;
    private String imageFileName, url;
    /**
     * Fix accepted in showDialog for the next photo, held as strings and copied into that photo's
     * row at indexes 2, 3 and 4.
     */
    private String latitude, longitude, accuracy;
    /**
     * Number of photos stored so far; it selects the row index and sequence number for the next
     * photo and limits capture to three.
     */
    private int imageCount = 0;
    private String imageStringFormat;
    /**
     * JSON text in the same shape parseJson1 reads: a Status message with Response_Code 200.
     */
    private String worklistsubmission= "{\n" +
            "\t\"Status\": \"Details submitted successfully\",\n" +
            "\t\"Response_Code\": \"200\"\n" +
            "}";
    private ArrayList<String> images = new ArrayList<String>();
    private String imageStr = "";

    /**
     * One row per photo, each a list of seven strings: 0 image type, 1 Base64 JPEG, 2 latitude, 3
     * longitude, 4 accuracy, 5 description, 6 sequence number. Both submit methods and the adapter
     * read these indexes, so the order must not change.
     */
    private ArrayList<ArrayList<String>> imageNaduData = new ArrayList<ArrayList<String>>();
    /**
     * Error dialog built in hitService's Volley error listener; its OK button dismisses it through
     * this field.
     */
    private Dialog dialog;
    /**
     * The desired interval for location updates.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;

    /**
     * The fastest rate for active location updates.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;

    /**
     * Location objects are built once in init. The fused client streams fixes to mLocationCallback
     * according to mLocationRequest, and the settings client checks mLocationSettingsRequest
     * before each start.
     */
    private FusedLocationProviderClient mFusedLocationClient;

    private SettingsClient mSettingsClient;

    private LocationRequest mLocationRequest;

    private LocationSettingsRequest mLocationSettingsRequest;

    private LocationCallback mLocationCallback;

    private String mLastUpdateTime;
    private ProgressDialog progressDialog;
    private Boolean mRequestingLocationUpdates;
    /**
     * Latest fix from the location callback. Both buttons of the accuracy dialog set it to null,
     * so an old fix cannot trigger the next prompt.
     */
    private Location mCurrentLocation;
    /**
     * getBlockSizeLong needs API level 18, which this annotation records.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static long getFreeSpace() {
        long Free_Space = 0;

        if (Environment.getExternalStorageDirectory() != null &&
                Environment.getExternalStorageDirectory().getPath() != null) {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());

            Free_Space = AppUtils.availableSpace(stat, stat.getBlockSizeLong(), 1048576L);
        }

        return Free_Space; // returns free space in MB on External memory
    }

    /**
     * Creates a time-stamped JPEG file in DCIM and launches the camera to write into it with
     * request code 50. Storage must be mounted and have more than 5 free per getFreeSpace. It is
     * reached only from the Capture button in showDialog, so latitude, longitude and accuracy are
     * set before the photo comes back.
     */
    private void handlePhotoButton() {
        imageFileName = "";
        // The name is built from the JPEG_ prefix, the current HHmmss time and the _Ixtevo.jpg
        // suffix.
        imageFileName = FontLoader.buildFileName("JPEG_",AppUtils.formatNow(new SimpleDateFormat("HHmmss")),"_Ixtevo.jpg");
        if (AppUtils.isExternalStorageState(Environment.MEDIA_MOUNTED)) {
            long freeSpace = getFreeSpace();

            // The check is inclusive: a getFreeSpace of 5 blocks the capture and 6 lets it
            // proceed.
            if (5L >= freeSpace) {
                AlertDialog.Builder alertDiaBuilder = new AlertDialog.Builder(WorkWiseDetailsActivity.this).setCancelable(false).setMessage("Not enough space,delete some items and try again..");

                alertDiaBuilder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the storage settings; request code 0 matches neither branch of
                        // onActivityResult, so only the superclass sees its result.
                        Intent intent = new Intent(Settings.ACTION_MEMORY_CARD_SETTINGS);
                        startActivityForResult(intent, 0);
                    }
                });
                alertDiaBuilder.show();
            } else {
                file1 = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM),imageFileName);
                // The file is created empty before the camera starts; if creation fails, an alert
                // is shown and the camera is not launched.
                if (!file1.exists()) {
                    try {
                        file1.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Alert("Please try again...");
                        return;
                    }
                }
                // The authority string must match a FileProvider declared in the app manifest, or
                // getUriForFile throws.
                outputFileUri = FileProvider.getUriForFile(
                        WorkWiseDetailsActivity.this,
                        "com.ap.mycollege.provider",
                        file1);
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        outputFileUri);
                // Grants the camera app access to the URI. Because EXTRA_OUTPUT is set,
                // onActivityResult reads file1 instead of the returned intent.
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                startActivityForResult(takePictureIntent, 50);
            }
        } else {
            // Unmounted storage shows the same message, with an OK button that only closes the
            // dialog.
            AlertDialog.Builder alertDiaBuilder = new AlertDialog.Builder(WorkWiseDetailsActivity.this).setCancelable(false).setMessage("Not enough space,delete some items and try again..");

            alertDiaBuilder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            alertDiaBuilder.show();
        }
    }

    /**
     * Requests high-accuracy fixes every 10 s, and no faster than every 5 s. The callback stores
     * each fix and refreshes the accuracy display. The settings request is checked before updates
     * start.
     */
    private void init() {
        com.google.android.gms.common.api.Api<com.google.android.gms.common.api.Api.ApiOptions.NoOptions> locationApi = LocationServices.API;
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        mSettingsClient = LocationServices.getSettingsClient(this);

        // Runs for each batch of fixes, keeps the newest and hands off to updateLocationUI, which
        // decides whether to prompt for capture.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                // Location received
                mCurrentLocation = locationResult.getLastLocation();
                // Time of the latest fix, formatted in the device locale's time style.
                mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
                updateLocationUI();
            }
        };

        mRequestingLocationUpdates = false;

        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        // High accuracy priority
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // The settings request is built from a list holding the single location request, so the
        // settings are checked against the same interval and priority.
        ArrayList<LocationRequest> requests = new ArrayList<>();
        LocationRequest mLocationRequest1 = mLocationRequest;
        if (mLocationRequest1 != null) {
            requests.add(mLocationRequest1);
        }

        mLocationSettingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(requests).build();
    }

    /**
     * Initializes all the views.
     */
    private void initializeViews() {

        // Looks up the views, makes the back arrow finish the activity, and creates the two
        // non-cancellable progress dialogs and the reusable accuracy dialog, then builds the
        // location objects. onCreate attaches its click listeners only after this, since those
        // listeners use all of these objects.
        masterDb = new MasterDB(WorkWiseDetailsActivity.this);

        imageNaduGrid = (RecyclerView) findViewById(R.id.imageGridNaduSC);
        addNaduImage = (ImageView) findViewById(R.id.addImageNaduSC);



        submitSC = (Button) findViewById(R.id.submitSC);
        captureImageBack=(ImageView)findViewById(R.id.captureImageBackWC);
        captureImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        // progressDialog covers the location wait, and its message is rewritten with each fix;
        // Asyncdialog below covers network calls.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        Asyncdialog = new ProgressDialog(this);
        Asyncdialog.setMessage("Please wait...");
        Asyncdialog.setCancelable(false);
        Asyncdialog.setCanceledOnTouchOutside(false);
        alertDialog = new AlertDialog.Builder(this).create();

        init();
    }

    /**
     * Opens this app's details page in system settings so the user can grant a permanently denied
     * location permission. The package name is the fixed string com.ap.mycollege, not read from
     * the context.
     */
    private void openSettings() {
        Intent intent = AppUtils.createIntent(android.provider.Settings
                .ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package",
                "com.ap.mycollege", null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    /**
     * Handles the raw JSON reply from hitService. Code 200 shows the status with an OK button that
     * returns to WorkWiseListActivity. Codes 203 and 205 show it with a button that opens
     * LoginActivity, and any other code shows it with a close button. An empty object shows
     * nothing, and malformed JSON is only printed.
     */
    private void parseJson1(String responseBody)
    {
        try
        {
            JSONObject parentObject = new JSONObject(responseBody);
            if(parentObject.length()>0)
            {
                String status = parentObject.optString("Status");
                // optString returns an empty string for a missing key, so a reply without
                // Response_Code falls through to the last branch.
                String responseCode = parentObject.optString("Response_Code");

                if(responseCode.equalsIgnoreCase("200"))
                {
                    Typeface font = Typeface.createFromAsset(getAssets(),
                            "fonts/times.ttf");
                    Dialog dialog = new CustomAlert().showAlertDialog(WorkWiseDetailsActivity.this, font, status);
                    ImageView yes = dialog.findViewById(R.id.yes);
                    ImageView no = dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                            Intent intent = new Intent(WorkWiseDetailsActivity.this, WorkWiseListActivity.class);
                            // When WorkWiseListActivity is already in the task, CLEAR_TOP removes
                            // the activities above it, including this one.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });

                }
                else if (responseCode.equalsIgnoreCase("203") ||
                        responseCode.equalsIgnoreCase("205")) {
                    Typeface font = Typeface.createFromAsset(getAssets(),
                            "fonts/times.ttf");
                    Dialog dialog = new CustomAlert().showAlertDialog(WorkWiseDetailsActivity.this, font, status);
                    ImageView yes = dialog.findViewById(R.id.yes);
                    ImageView no = dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Both 203 and 205 lead to LoginActivity; this activity is not
                            // finished and stays beneath it.
                            Intent i = new Intent(WorkWiseDetailsActivity.this, LoginActivity.class);
                            startActivity(i);
                            dialog.dismiss();
                        }
                    });
                }
                else {
                    Typeface font = Typeface.createFromAsset(getAssets(),
                            "fonts/times.ttf");
                    Dialog dialog = new CustomAlert().showAlertDialog(WorkWiseDetailsActivity.this, font, status);
                    ImageView yes = dialog.findViewById(R.id.yes);
                    ImageView no = dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        }
        catch (JSONException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Same three-way dispatch as parseJson1, but for the Retrofit BaseResponse from
     * hitSubmitService. Any exception while building the dialogs ends in the server_exception
     * alert.
     */
    private void processSubmissionResponse(BaseResponse baseResponse) {
        try
        {
            String status = baseResponse.getStatus();
            String responseCode = baseResponse.getResponseCode();

            // A null response code throws here and is caught below, which shows an alert.
            if(responseCode.equalsIgnoreCase("200"))
            {
                Typeface font = Typeface.createFromAsset(getAssets(),
                        "fonts/times.ttf");
                Dialog dialog = new CustomAlert().showAlertDialog(WorkWiseDetailsActivity.this, font, status);
                ImageView yes = dialog.findViewById(R.id.yes);
                ImageView no = dialog.findViewById(R.id.no);
                no.setVisibility(View.GONE);
                yes.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        Intent intent = new Intent(WorkWiseDetailsActivity.this, WorkWiseListActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });

            }
            else if (responseCode.equalsIgnoreCase("203") ||
                    responseCode.equalsIgnoreCase("205")) {
                Typeface font = Typeface.createFromAsset(getAssets(),
                        "fonts/times.ttf");
                Dialog dialog = new CustomAlert().showAlertDialog(WorkWiseDetailsActivity.this, font, status);
                ImageView yes = dialog.findViewById(R.id.yes);
                ImageView no = dialog.findViewById(R.id.no);
                yes.setVisibility(View.GONE);
                no.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(WorkWiseDetailsActivity.this, LoginActivity.class);
                        startActivity(i);
                        dialog.dismiss();
                    }
                });
            }
            else {
                Typeface font = Typeface.createFromAsset(getAssets(),
                        "fonts/times.ttf");
                Dialog dialog = new CustomAlert().showAlertDialog(WorkWiseDetailsActivity.this, font, status);
                ImageView yes = dialog.findViewById(R.id.yes);
                ImageView no = dialog.findViewById(R.id.no);
                yes.setVisibility(View.GONE);
                no.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            Alert(getResources().getString(R.string.server_exception));
        }
    }

    /**
     * Returns a new bitmap rotated by angle degrees with filtering, leaving the source as it is;
     * used to undo the camera's EXIF orientation.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = AppUtils.rotationMatrix(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }


    /**
     * Scales width and height separately, so the result is maxWidth by maxHeight and the aspect
     * ratio is not kept. For example, a 3000x4000 photo gets ratios 0.2 and 0.21 and comes out
     * 600x840.
     */
    public static Bitmap scaleBitmap(Bitmap image, int maxWidth, int maxHeight) {

        int originalWidth = image.getWidth();
        int originalHeight = image.getHeight();

        float ratioX = maxWidth / (float) originalWidth;
        float ratioY = maxHeight / (float) originalHeight;

        Matrix scaleMatrix = AppUtils.scaleMatrix(ratioX, ratioY);
        return Bitmap.createBitmap(image, 0, 0, originalWidth, originalHeight, scaleMatrix, false);
    }

    /**
     * Requests location updates from the FusedLocationApi. Note: we don't call this unless location
     * runtime permission has been granted.
     */
    private void startLocationUpdates() {
        // The settings check runs first, and fused updates start only when it succeeds. The
        // success listener runs on the main thread, so Looper.myLooper delivers fixes on the main
        // looper.
        Task<LocationSettingsResponse> locationSettings = mSettingsClient.checkLocationSettings(mLocationSettingsRequest);
        // Begin by checking if the device has the necessary location settings.
        locationSettings.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            // The missing-permission warning is suppressed because startLocationUpdates is reached
            // only from onPermissionGranted, or after it from onActivityResult once location is
            // turned on.
            @SuppressLint("MissingPermission")
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResult) {
                mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                        mLocationCallback, Looper.myLooper());
                // While mCurrentLocation is null, as it is after either dialog button, this does
                // nothing, and the first callback fills it in.
                updateLocationUI();
            }
        });
        locationSettings
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // The failure is cast to ApiException, and its status code selects the
                        // handling. Any code other than the two below only closes the progress
                        // dialog.
                        int statusCode = ((ApiException) e).getStatusCode();
                        progressDialog.dismiss();
                        switch (statusCode) {
                            // Resolution required
                            case 6:
                                try {
                                    // Shows the dialog that lets the user fix the location settings.
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    // The user's choice returns to onActivityResult with
                                    // REQUEST_CHECK_SETTINGS, which restarts updates when location
                                    // was turned on.
                                    rae.startResolutionForResult(WorkWiseDetailsActivity.this, REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException sie) {
                                }
                                break;
                            // Settings change unavailable
                            case 8502:
                                String errorMessage = "Location settings are inadequate, and cannot be " +
                                        "fixed here. Fix in Settings.";
                                Alert(errorMessage);
                        }
                    }
                });
    }

    /**
     * Shows the current accuracy and asks to capture once it is within the permissible accuracy.
     */
    private void updateLocationUI() {
        // Each fix replaces the progress message with its accuracy. Only a fix strictly below
        // Common.permissibleAccuracyForPhoto opens the capture prompt and stops updates. For
        // example, with a limit of 20, a fix of 20.0 m keeps waiting and one of 19.5 m prompts.
        if (mCurrentLocation != null) {
            progressDialog.dismiss();
            String acc=Double.toString(mCurrentLocation.getAccuracy());

            progressDialog.setCancelable(false);
            AppUtils.setProgressMessage("Please wait...accuracy is ", acc, " meters", progressDialog);
            progressDialog.show();
            if((mCurrentLocation.getAccuracy())<Common.permissibleAccuracyForPhoto)
            {
                progressDialog.dismiss();
                showDialog();
                stopLocationButtonClick();

            }
        }
    }
    /**
     * Shows a CustomAlert with the message and only the yes button, which closes it; most errors
     * in this activity use it.
     */
    public void Alert(String msg) {
        Typeface font = Typeface.createFromAsset(getAssets(),
                "fonts/times.ttf");
        Dialog dialog = new CustomAlert().showAlertDialog(WorkWiseDetailsActivity.this, font, msg);
        ImageView yes = dialog.findViewById(R.id.yes);
        ImageView no = dialog.findViewById(R.id.no);
        no.setVisibility(View.GONE);
        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Same one-button dialog as Alert; the submit checks use it.
     */
    public void AlertUser(String msg) {
        Typeface font = Typeface.createFromAsset(getAssets(),
                "fonts/times.ttf");
        Dialog dialog = new CustomAlert().showAlertDialog(WorkWiseDetailsActivity.this, font, msg);
        ImageView yes = dialog.findViewById(R.id.yes);
        ImageView no = dialog.findViewById(R.id.no);
        no.setVisibility(View.GONE);
        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * @param byteFormat
     *            The image bytes.
     * @return Returns the string format to send through web service.
     */
    public String encodeImage(byte[] byteFormat) {
        // Base64.DEFAULT inserts line breaks into the output; hitService removes their escaped
        // form from its request text.
        return Base64.encodeToString(byteFormat, Base64.DEFAULT);
    }

    /**
     * Builds the submission as raw JSON and posts it with Volley to the ValidateFEDetails
     * endpoint, and the reply goes to parseJson1. Each row of imageNaduData becomes one object in
     * WorkList_HM_Submission with the WorkID intent extra, so every row must hold all seven
     * entries. Asyncdialog is dismissed in both the response and error callbacks.
     */
    public void hitService() {
        url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
        JSONObject postObj =  AppUtils.showProgressAndCreateJson(Asyncdialog);
        try {
            JSONArray worklistdetails= new JSONArray();
            postObj.put("User_Name", Common.getUserName());
            postObj.put("Version",Common.getVersion());
            postObj.put("SCH_Phase",Common.getPhase());
            postObj.put("UDISE_Code",Common.getSchoolID());
            postObj.put("Module","SAVE_WORKLIST_DETAILS");
            for(int i=0;i<imageNaduData.size();i++)
            {
                JSONObject params =  new JSONObject();
                params.put("ImageType",imageNaduData.get(i).get(0));
                params.put("WorkID",getIntent().getStringExtra("WorkID"));
                // ImageSeq comes from index 6 and Image from index 1, following the row layout set
                // in onActivityResult.
                params.put("ImageSeq",imageNaduData.get(i).get(6));
                params.put("Image",imageNaduData.get(i).get(1));
                params.put("Latitude",imageNaduData.get(i).get(2));
                params.put("Longitude",imageNaduData.get(i).get(3));
                params.put("Accuracy",imageNaduData.get(i).get(4));
                params.put("Description",imageNaduData.get(i).get(5));
                worklistdetails.put(params);
            }
            postObj.put("WorkList_HM_Submission",worklistdetails);
            // JSONObject writes each slash as \/ and each Base64 line break as \n. Both are
            // removed here so the server gets unbroken Base64 text; a newline typed in a
            // description is removed the same way.
            final String mRequestBody = postObj.toString().replace("\\/", "/").replace("\\n","");
            // Method 1 is POST in Volley's Request.Method constants.
            final Request<String> req = new StringRequest(
                    1, url,
                    new com.android.volley.Response.Listener<String>() {

                        @Override
                        public void onResponse(String responseBody) {
                            Asyncdialog.dismiss();
                            parseJson1(responseBody);
                        }
                    }, new com.android.volley.Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Asyncdialog.dismiss();
                    Typeface font = Typeface.createFromAsset(getAssets(),
                            "fonts/times.ttf");
                    dialog = new CustomAlert().showAlertDialog(WorkWiseDetailsActivity.this, font, "Server Error");
                    ImageView yes = dialog.findViewById(R.id.yes);
                    ImageView no = dialog.findViewById(R.id.no);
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
                        // Sends the prepared JSON text as UTF-8 bytes.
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
                    // The headers are the JSON content type plus whatever
                    // AppUtils.addSessionHeaders adds under the names SessionID, User_Name and
                    // JWTToken.
                    Map<String, String> params = AppUtils.createHeaders("Content-Type",
                            "application/json; charset=utf-8");
                    AppUtils.addSessionHeaders(params, "SessionID", "User_Name", "JWTToken");
                    return params;
                }
            };
            // Allows 20 s per attempt, with Volley's default retry count and backoff multiplier.
            req.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestSingleton.getInstance(WorkWiseDetailsActivity.this)
                    .addToRequestQueue(req);


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Submits the rows through the Retrofit call APICall.submitWorklistData, built by RestAdapter
     * with headers, after a connectivity check. Asyncdialog is shown first and closed when offline
     * and in both callbacks. A successful reply with a body goes to processSubmissionResponse, and
     * any other outcome shows the generic retry alert.
     */
    public void hitSubmitService() {
        Asyncdialog.show();
        if (isConnectedToInternet()) {
            try {
                BaseRequest baseRequest = new BaseRequest();
                ArrayList<WorkListHmSubmission> workListDetails = new ArrayList<>();
                baseRequest.setUserName(Common.getUserName());
                baseRequest.setVersion(Common.getVersion());
                baseRequest.setSchPhase(Common.getPhase());
                baseRequest.setUdiseCode(Common.getSchoolID());
                baseRequest.setModule("SAVE_WORKLIST_DETAILS");
                for (int i = 0; i < imageNaduData.size(); i++) {
                    WorkListHmSubmission workListHmSubmission = new WorkListHmSubmission();
                    workListHmSubmission.setImageType(imageNaduData.get(i).get(0));
                    // WorkID is read from the launching intent for every row, so all three photos
                    // attach to the same work item.
                    workListHmSubmission.setWorkId(getIntent().getStringExtra("WorkID"));
                    workListHmSubmission.setImageSeq(imageNaduData.get(i).get(6));
                    workListHmSubmission.setImage(imageNaduData.get(i).get(1));
                    workListHmSubmission.setLatitude(imageNaduData.get(i).get(2));
                    workListHmSubmission.setLongitude(imageNaduData.get(i).get(3));
                    workListHmSubmission.setAccuracy(imageNaduData.get(i).get(4));
                    workListHmSubmission.setDescription(imageNaduData.get(i).get(5));
                    workListDetails.add(workListHmSubmission);
                }
                baseRequest.setWorkListHmSubmissions(workListDetails);
                APICall apiCall = RestAdapter.createServiceWithHeaders(APICall.class);
                Call<BaseResponse> submitWorklistCall = apiCall.submitWorklistData(baseRequest);
                // enqueue runs the call off the main thread, and Retrofit on Android delivers
                // these callbacks on the main thread, which lets them update dialogs.
                submitWorklistCall.enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        // A network failure closes the progress dialog and shows the generic alert.
                        Asyncdialog.dismiss();
                        Alert("Something went wrong. Please try again");
                    }

                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        Asyncdialog.dismiss();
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
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Asyncdialog.dismiss();
            Alert("Please connect to internet");
        }
    }
    /**
     * Returns true for a network that is connected or still connecting; with no active network it
     * returns false.
     */
    public boolean isConnectedToInternet() {
        ConnectivityManager connMgr = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connMgr.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * Handles three cases: request code 50 is a camera result, REQUEST_CHECK_SETTINGS with
     * RESULT_OK restarts location updates, and every result also goes to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Code begins for Nadu Images
        if (requestCode == 50) {

            try {
                // A cancelled camera leaves file1 as the empty file made in handlePhotoButton and
                // shows the No photo found alert.
                if (resultCode == RESULT_OK) {

                    Bitmap bitmap = null;

                    // The photo is read from file1 because EXTRA_OUTPUT was set for the capture.
                    if (file1.exists()) {
                        bitmap = BitmapFactory.decodeFile(file1
                                .getAbsolutePath());
                        // The pixels are turned upright using the EXIF orientation tag before
                        // scaling. A normal or undefined orientation leaves the bitmap as decoded.
                        ExifInterface ei = new ExifInterface(file1.getAbsolutePath());
                        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_UNDEFINED);

                        switch (orientation) {

                            case ExifInterface.ORIENTATION_ROTATE_90:
                                bitmap = rotateImage(bitmap, 90); //90
                                break;

                            case ExifInterface.ORIENTATION_ROTATE_180:
                                bitmap = rotateImage(bitmap, 180);
                                break;

                            case ExifInterface.ORIENTATION_ROTATE_270:
                                bitmap = rotateImage(bitmap, 270);
                                break;
                        }
                        
                        // Scaling makes the bitmap 600 wide and 840 high whatever its shape, so
                        // the portrait check below holds for a decoded photo.
                        Bitmap bitmap1 = scaleBitmap(bitmap, 600, 840);
                        Calendar c = Calendar.getInstance();
                        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyy");
                        if (bitmap1.getWidth() < bitmap1.getHeight()) {

                            Bitmap result = null;
                            Bitmap mutableBitmap = bitmap1;
                            Canvas canvas = new Canvas(mutableBitmap);
                            canvas.drawBitmap(mutableBitmap, 0, 0f, null);
                            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                            Typeface tf = paint.getTypeface();
                            paint.setTypeface(Typeface.create("Arial",
                                    Typeface.NORMAL));
                            paint.setARGB(255, 255, 255, 255);

                            Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
                            Paint broughtUp = new Paint(Paint.FILTER_BITMAP_FLAG);
                            broughtUp.setARGB(255, 255, 0, 0); //ARGB, Alpha,Redcolor,GreenColor,Bluecolor
                            broughtUp.setTextAlign(Paint.Align.CENTER);
                            broughtUp.setTextSize(15f);
                            broughtUp.setTextSize(15f);
                            canvas.translate(bitmap1.getHeight() / (100.5f) - 2, bitmap1.getHeight()); // Rotate the canvas
                            canvas.rotate(-90);
                            Drawable dummy = new BitmapDrawable(getResources(),
                                    bitmap1);

                            // The bytes encoded are those of bitmap1, compressed as JPEG at
                            // quality 100 and converted to Base64 by encodeImage.
                            result = ((BitmapDrawable) dummy).getBitmap();
                            ByteArrayOutputStream array = new ByteArrayOutputStream();
                            result.compress(Bitmap.CompressFormat.JPEG, 100, array);
                            imageStringFormat = encodeImage(array.toByteArray());
                            // The new row starts with seven entries, so indexes 0 to 6 exist.
                            // Image type, Base64 and sequence are filled in below, and the
                            // description stays empty until the user types one.
                            ArrayList<String> imageNaduItem = new ArrayList<String>();
                            imageNaduItem.add("");
                            imageNaduItem.add("");
                            imageNaduItem.add(latitude);
                            imageNaduItem.add(longitude);
                            imageNaduItem.add(accuracy);
                            imageNaduItem.add("");
                            imageNaduItem.add("");
                            imageNaduData.add(imageNaduItem);
                            // imageCount equals the index of the row just added, because the add
                            // button clears the list when imageCount is 0. The first photo gets
                            // sequence 1, the second 2 and the third 3.
                            if (imageCount == 0) {
                                imageNaduData.get(imageCount).set(0, "Nadu Photo");
                                imageNaduData.get(imageCount).set(6, "1");

                            } else if (imageCount == 1) {
                                imageNaduData.get(imageCount).set(0, "Nadu Photo");

                                imageNaduData.get(imageCount).set(6, "2");


                            } else if (imageCount == 2) {
                                imageNaduData.get(imageCount).set(0, "Nadu Photo");

                                imageNaduData.get(imageCount).set(6, "3");

                            }
                            imageNaduData.get(imageCount).set(1, imageStringFormat);

                            // Incremented only after the row is complete; the add button refuses
                            // more photos once this reaches 3.
                            imageCount++;

                            // A new adapter is attached after each photo so the horizontal list
                            // shows all rows, including the new one.
                            WorkWiseDetailsAdapter adapter = new WorkWiseDetailsAdapter(WorkWiseDetailsActivity.this, imageNaduData);
                            LinearLayoutManager llm = new LinearLayoutManager(WorkWiseDetailsActivity.this, LinearLayoutManager.HORIZONTAL, false);
                            imageNaduGrid.setLayoutManager(llm);
                            imageNaduGrid.setAdapter(adapter);

                        }
                    }
                } else {
                    Alert("No photo found");

                }
            } catch (Exception | OutOfMemoryError e) {
                // OutOfMemoryError is caught along with exceptions, since full-size camera images
                // are decoded here; either one leads to a prompt to try again.
                e.printStackTrace();
                AlertDialog.Builder alertDiaBuilder = new AlertDialog.Builder(this).setCancelable(false).setMessage("Please try again...");

                alertDiaBuilder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDiaBuilder.show();
            }
        }
        // Code ends for Nadu Images

        // Location turned on from the settings prompt restarts the updates.
        if (requestCode == REQUEST_CHECK_SETTINGS && resultCode == RESULT_OK) {
            startLocationUpdates();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The camera app can run while this activity is destroyed and recreated, so the target file
     * path and the accepted fix are saved here and restored in onCreate. Without them,
     * onActivityResult would have no file1 to read.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (file1 != null) {
            outState.putString("file1", file1.getAbsolutePath());
        }
        outState.putString("latitude", latitude);
        outState.putString("longitude", longitude);
        outState.putString("accuracy", accuracy);
    }

    /**
     * Sets the layout and status bar colour, initializes views and location objects, restores any
     * saved capture state, then attaches the add-photo and submit listeners.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_work_wise_details);

        Window window = this.getWindow();

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to
        // the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.statusbar));


        initializeViews();

        // Restoring after initializeViews means the saved values are in place before the pending
        // camera result arrives.
        if (savedInstanceState != null) {
            String savedPath = savedInstanceState.getString("file1");
            if (savedPath != null) {
                file1 = new File(savedPath);
            }
            latitude = savedInstanceState.getString("latitude");
            longitude = savedInstanceState.getString("longitude");
            accuracy = savedInstanceState.getString("accuracy");
        }

        addNaduImage.setOnClickListener(new View.OnClickListener() {

            // Starts capturing the location for a new photo
            @Override
            public void onClick(View v) {
                // Starting from zero photos discards any earlier rows, so a fresh set of three is
                // built.
                if (imageCount == 0) {
                    images = new ArrayList<String>();
                    imageNaduData = new ArrayList<ArrayList<String>>();

                }
                // With fewer than three photos, the click shows the accuracy wait and starts the
                // permission and location checks; the photo itself is taken later from showDialog.
                if (imageCount < 3) {
                    progressDialog.show();
                    progressDialog.setMessage("Please wait .. ");
                    progressDialog.setCancelable(false);

                    progressDialog.setMessage("Please wait while capturing accuracy...");
                    progressDialog.show();
                    startLocationButtonClick();
                } else {
                    Alert("Maximum of 3 photos can be captured");
                }

            }
        });


        submitSC.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Submission needs exactly three rows. Fewer rows, including none, get the capture
                // message, and more than three get the maximum message.
                if (imageNaduData.size() == 0) {

                    Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    Dialog  dialog = new CustomAlert().showAlertDialog(WorkWiseDetailsActivity.this, font, "Please capture 3 Nadu images before you submit");
                    ImageView yes = dialog.findViewById(R.id.yes);
                    ImageView no = dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                } 
                else if (imageNaduData.size() < 3) {
                    Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    Dialog    dialog = new CustomAlert().showAlertDialog(WorkWiseDetailsActivity.this, font, "Please capture 3 Nadu images before you submit");
                    ImageView yes = dialog.findViewById(R.id.yes);
                    ImageView no = dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
                else if(imageNaduData.size()==3) {
                    // Each of the three rows needs a non-empty description at index 5; rows start
                    // with an empty string there.
                    if (imageNaduData.get(0).get(5).equals("")
                            || imageNaduData.get(1).get(5).equals("")
                            || imageNaduData.get(2).get(5).equals("")) {
                        AlertUser("Please enter photo description");
                    }
                    else {
                        // Connectivity is checked here before the confirmation, and again inside
                        // hitSubmitService.
                        if (!isConnectedToInternet()) {
                            AlertUser("No internet connection...Please turn on the internet");
                        }
                        else {
                            Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                            Dialog dialog = new CustomAlert().showAlertDialog(WorkWiseDetailsActivity.this, font, "Do you want to submit?");
                            ImageView yes = dialog.findViewById(R.id.yes);
                            ImageView no = dialog.findViewById(R.id.no);
                            // Only the yes button sends; hitSubmitService shows its own progress
                            // and result dialogs.
                            yes.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    hitSubmitService();
                                }
                            });
                            no.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                }
                else {
                    Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    Dialog    dialog = new CustomAlert().showAlertDialog(WorkWiseDetailsActivity.this, font, "Maximum of 3 photos can be captured");
                    ImageView yes = dialog.findViewById(R.id.yes);
                    ImageView no = dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }


            }
        });



    }

    /**
     * Launches the camera with request code 50 but without EXTRA_OUTPUT, so its result is handled
     * by the same branch of onActivityResult, which reads file1.
     */
    public void openCamera() {
        imageFileName = "picture.jpg";
        Intent cam_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cam_intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(cam_intent, 50);
        }
    }

    /**
     * Asks whether to capture the photo at the current accuracy or to try for more accuracy.
     */
    public void showDialog() {
        // The same AlertDialog is reconfigured on each call; closing it first lets the new title,
        // message and buttons take effect.
        if(alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog.setCancelable(false);
        alertDialog.setTitle(R.string.app_name);
        StringBuilder builder = AppUtils.newStringBuilder("Accuracy has reached");
        // The message is built from the current fix's accuracy by AppUtils.setAccuracyMessage.
        AppUtils.setAccuracyMessage(mCurrentLocation, builder, "meters, do you want to capture?", alertDialog);
        // setButton2 puts Capture in the negative button slot, and setButton below puts the retry
        // choice in the positive slot.
        alertDialog.setButton2("Capture",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The fix goes through Common and back into the fields, which
                        // onActivityResult copies into the photo's row. Updates stop before the
                        // camera opens.
                        Common.setLatitude(String.valueOf(mCurrentLocation.getLatitude()));
                        Common.setLongitude(String.valueOf(mCurrentLocation.getLongitude()));
                        Common.setAcc((String.valueOf(mCurrentLocation.getAccuracy())));
                        if (Common.getLatitude() != null && Common.getLongitude() != null && Common.getPermissibleAccuracyForPhoto()+"" != null) {
                            progressDialog.dismiss();
                            stopLocationButtonClick();
                            latitude = Common.getLatitude();
                            longitude = Common.getLongitude();
                            accuracy = Common.getAcc();
                            handlePhotoButton();
                        } else {
                            AppUtils.buildAlert(new AlertDialog.Builder(WorkWiseDetailsActivity.this), false, R.string.app_name,
                                    "Geo Coordinates are not captured")
                                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    })
                                    .show();
                        }
                        // Cleared so the next round of updates waits for a new fix.
                        mCurrentLocation = null;
                    }
                });

        alertDialog.setButton("Try for more accuracy",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retry discards this fix and restarts the permission and location
                        // sequence. The progress dialog reappears when the next fix reaches
                        // updateLocationUI.
                        progressDialog.dismiss();
                        dialog.dismiss();
                        alertDialog.dismiss();
                        mCurrentLocation = null;
                        startLocationButtonClick();

                    }
                });
        alertDialog.show();
    }

    /**
     * Checks if the location permissions are enabled and then starts the location updates, otherwise asks for location
     * permissions at runtime.
     */
    public void startLocationButtonClick() {
        // Dexter runs the fine-location permission request. A grant starts location updates, a
        // denial closes the progress dialog, and a rationale request just continues the system
        // prompt.
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {

                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        mRequestingLocationUpdates = true;
                        startLocationUpdates();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        progressDialog.dismiss();
                        // Only a permanent denial sends the user to the app settings. An ordinary
                        // denial only closes the progress dialog.
                        if (response.isPermanentlyDenied()) {
                            openSettings();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission,
                                                                   PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Stops requesting location updates.
     */
    public void stopLocationButtonClick() {
        // Clears the flag and removes the location callback; it is called once a fix has been
        // accepted.
        mRequestingLocationUpdates = false;
        stopLocationUpdates();
    }

    /**
     * Removes location updates from the FusedLocationApi.
     */
    public void stopLocationUpdates() {
        // Removing by callback stops this activity's updates; the completion listener does
        // nothing.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Updates are removed on destroy so the callback no longer updates this activity's dialogs
        // after it is gone.
        mRequestingLocationUpdates = false;
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        super.onDestroy();
    }


    /**
     * The Class ImageAdapterWC.
     */
    public class ImageAdapterWC extends BaseAdapter {

        /**
         * The context.
         */
        public Context context;

        /**
         * The inflater.
         */
        private LayoutInflater inflater = null;

        /**
         * Instantiates a new image adapter.
         *
         * @param mainActivity
         *            the main activity
         */
        public ImageAdapterWC(WorkWiseDetailsActivity mainActivity) {
            // Keeps the activity as context and takes its layout inflater for building rows.
            context = mainActivity;
            inflater = (LayoutInflater) context
                    .getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Decodes the Base64 string from row index 1 into a bitmap; a decoding exception is caught
         * and gives null.
         */
        public Bitmap StringToBitMap(String encodedString) {
            try {
                byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
                return bitmap;
            } catch (Exception e) {
                e.getMessage();
                return null;
            }
        }

        /*
         * (non-Javadoc)
         *
         * @see android.widget.Adapter#getCount()
         */
        @Override
        public int getCount() {
            // Backed directly by the activity's imageNaduData, so the count follows rows added or
            // cleared there.
            return imageNaduData.size();
        }

        /*
         * (non-Javadoc)
         *
         * @see android.widget.Adapter#getItem(int)
         */
        @Override
        public Object getItem(int pos) {
            return imageNaduData.get(pos);
        }

        /*
         * (non-Javadoc)
         *
         * @see android.widget.Adapter#getItemId(int)
         */
        @Override
        public long getItemId(int pos) {
            return pos;
        }

        /*
         * (non-Javadoc)
         *
         * @see android.widget.Adapter#getView(int, android.view.View,
         * android.view.ViewGroup)
         */
        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View arg1, ViewGroup arg2) {
            // Each call inflates a new row instead of reusing arg1, which the ViewHolder lint
            // suppression covers; the Holder only groups the two views.
            Holder holder = new Holder();
            View rowView = null;
            rowView = inflater.inflate(R.layout.menu_layout_workwise, null);
            holder.img = (ImageView) rowView.findViewById(R.id.imageView1);
            holder.desc=(EditText) rowView.findViewById(R.id.description);
            // Image and description are set only when they are non-empty, leaving the layout
            // defaults for blank fields.
            if(!imageNaduData.get(position).get(1).equals(""))
            holder.img.setImageBitmap(StringToBitMap(imageNaduData.get(position).get(1)));
            if(!imageNaduData.get(position).get(5).equals(""))
                holder.desc.setText(imageNaduData.get(position).get(5));
            // A new watcher per row writes the edited text back into index 5, which the submit
            // check reads. Text of only spaces has length above zero and is stored trimmed, so it
            // becomes an empty string.
            holder.desc.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {


                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if(s.length()>0)
                        imageNaduData.get(position).set(5, s.toString().trim());
                    else
                        imageNaduData.get(position).set(5,"" );

                }
            });

            return rowView;
        }
        /**
         * Holds the image and description views of one row.
         */
        public class Holder {
            public ImageView img;
            public EditText desc;

        }
    }
}
