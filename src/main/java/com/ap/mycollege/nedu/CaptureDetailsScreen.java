/*
 * Captures one geotagged photo for a school work item, then stores it locally or uploads it. A
 * photo-button press shows a progress dialog and checks permissions and location settings. It then
 * streams location updates until the accuracy reaches the permissible limit and the user agrees to
 * capture. The coordinates pass through Common to onActivityResult, which scales the camera image,
 * stamps the time and keeps it as a Base64 JPEG in imageStr. Save writes the record to MasterDB
 * and enqueues a PhotoDetailsWorker that waits for a network. Submit posts it to
 * ValidateFEDetails, and a success reply deletes the local record and may refresh the school
 * details.
 */
package com.ap.mycollege.nedu;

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
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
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
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.work.Data;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.ap.mycollege.Adapters.Spinner1Adapter;
import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.MySpinner;
import com.ap.mycollege.helper.RequestSingleton;
import com.ap.mycollege.stms.LoginActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import util.AppUtils;

import com.android.volley.DefaultRetryPolicy;

import androidx.core.content.ContextCompat;

import util.FontLoader;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;

import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.Request;

import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.StringRequest;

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
import java.util.List;
import java.util.Map;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.OnSuccessListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;


/**
 * Activity that keeps all screen and capture state in fields. The Stage and CategoryName intent
 * extras are dereferenced in onCreate without null checks, so the launching screen must supply
 * them along with the school, location, category and type extras.
 */
public class CaptureDetailsScreen extends Activity {


    private TextView schoolNameTv,typeName,udiceTv,districtName,mandalName,villageName,latTv,longitudeTv,locationTv,work1,work2,catName,subCatName,stageTv;
    private LinearLayout radioLayout,spinnerLayout,captureTypeLayout;
    private MySpinner stageSp,captureTypeSp;
    private ImageView photoImageView,photoButton,captureBack;
    private Button saveBtn,deleteBtn,submitBtn;
    private Dialog dialog;
    /**
     * Each row holds an id, a label and a type value. Row 0 is the "-1" / "Select Stage"
     * placeholder, added in onCreate and again whenever the capture type changes, so spinner
     * position n maps straight to row n.
     */
    private ArrayList<ArrayList<String>> stageList = new ArrayList<>();
    /**
     * Rows of a value and a label read from MasterDB for the school and category name. onCreate
     * reads the first two rows and compares their values with R.string.yesSplash to decide whether
     * capture is allowed.
     */
    private ArrayList<ArrayList<String>> radioList = new ArrayList<>();
    /**
     * Rows of an id and a label, with the "Select Capture Type" placeholder at index 0. For the
     * Major and Minor Repairs category, the label at index 1 of the chosen row becomes type.
     */
    private ArrayList<ArrayList<String>> captureTypeList = new ArrayList<>();
    /**
     * A previously saved record for this school, category and sub-category. When it is non-empty,
     * indices 4 to 7 restore the image, latitude, longitude and accuracy.
     */
    private ArrayList<String> dataList;
    public TableRow catRow,subCatRow;
    private RadioGroup radioGroup1,radioGroup2;
    private RadioButton yesRadio1,noRadio1,yesRadio2,noRadio2;

    public int getSubcatcount;
    private AlertDialog alertDialog;
    /**
     * Row handed to insertFEPhotoDetails, in this order: school id, school name, district, stage,
     * image, latitude, longitude, accuracy, category id, category name and two empty strings.
     */
    private ArrayList<String> saveList;
    private ArrayList<String> photoList;
    /**
     * Name of the DCIM file the camera writes into. It is saved with the instance state because
     * onActivityResult reopens the file by this name, possibly after the activity was recreated.
     */
    public String imageFileName;
    /**
     * Content URI handed to the camera as EXTRA_OUTPUT; it is written to and read back from the
     * instance state together with imageFileName.
     */
    public Uri outputFileUri;
    private String district,mandal,village;
    private String schoolId;
    public File file1;
    private String stage;
    private String categoryId,subCategoryId;
    private String categoryName,subCategoryName;
    private OneTimeWorkRequest oneTimeWorkRequest;
    private PeriodicWorkRequest periodicWorkRequest;
    public WorkManager workManager;
    /**
     * Shared progress dialog for location waiting and for network calls. It cannot be cancelled by
     * the user, so each path that opens it has to dismiss it in code.
     */
    private ProgressDialog Asyncdialog = null;
    /**
     * type is the capture type sent with both save and submit. It starts from the intent and is
     * replaced by the stage spinner's type column or by the capture type spinner's label.
     */
    private String schoolName,type,resultMsg,imageStr,responseCode;
    /**
     * When floor is non-empty, the stage is fixed from the intent and the stage spinner is hidden;
     * otherwise the selected spinner label supplies the stage.
     */
    private String floor;


    private Location mCurrentLocation;
    private String mLastUpdateTime;
    /**
     * Updates are requested every 10 seconds (1000 × 10 ms) and accepted no faster than every 5
     * seconds (10000 / 2 = 5000 ms).
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 1000 * 10;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 10000 / 2;
    /**
     * Request code for the location settings resolution dialog; its answer comes back through
     * onActivityResult.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationCallback mLocationCallback;
    private LocationRequest mLocationRequest;
    private SettingsClient mSettingsClient;
    private LocationSettingsRequest mLocationSettingsRequest;
    private Boolean mRequestingLocationUpdates;
    private ConnectivityManager connectivity;
    /**
     * Coordinates attached to the photo. "0.0" is the value used when no fix was taken. The fields
     * are overwritten from Common after each capture, or from a saved record in onCreate.
     */
    private String latitude="0.0";
    private String longitude="0.0";
    private String accuracy="0.0";
    private LocationManager mLocationManager;
    public MasterDB masterDb;
    /**
     * Modal message with a single Ok button that only dismisses; used for validation failures and
     * server status text.
     */
    private void AlertUser(String msg) {
        AlertDialog alertDialog = new AlertDialog.Builder(
                CaptureDetailsScreen.this)
                .setTitle(R.string.app_name)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Returns the free space on primary external storage in megabytes, or 0 when the directory or
     * its path is null. getBlockSizeLong needs API 18, hence the target annotation.
     * handlePhotoButton refuses to capture at 5 MB or less, so a 0 result also blocks capture.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static long getFreeSpace() {

        long result = 0;
        if (Environment.getExternalStorageDirectory() != null &&
                Environment.getExternalStorageDirectory().getPath() != null) {

            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // free space in megabytes
            result = AppUtils.availableSpace(stat, stat.getBlockSizeLong(), 1048576L);
        }
        return result;

    }

    /**
     * Opens the camera for a new photo after clearing the previous one. The image view, coordinate
     * labels and imageStr are emptied first. The output file is placed in public DCIM, exposed
     * through FileProvider and passed as EXTRA_OUTPUT, so the camera writes the full image into
     * that file rather than returning it in the result intent.
     */
    private void handlePhotoButton() {
        if (locationTv.getText().toString() != null
                || locationTv.getText().toString().length() > 0
                || locationTv.getText().toString() != "") {
            locationTv.setText("");
        }
        latTv.setText("");
        longitudeTv.setText("");
        imageStr = "";
        photoImageView.setImageBitmap(null);
        // Only the time of day goes into the name, so two captures at the same clock second on
        // different days produce the same name, and the existing file is then reused instead of
        // created.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HHmmss");
        String dateTime = AppUtils.formatNow(simpleDateFormat);
        imageFileName = FontLoader.buildFileName("JPEG_", dateTime, "_picture.jpg");
        // Capture needs mounted external storage; any other state shows the space message and does
        // nothing else.
        if (AppUtils.isExternalStorageState(Environment.MEDIA_MOUNTED)) {
            // Example: if getFreeSpace returns 5, then 5 >= 5 is true and the dialog sends the
            // user to storage settings; 6 MB or more proceeds to the camera.
            if (5L >= getFreeSpace()) {
                new AlertDialog.Builder(CaptureDetailsScreen.this)
                        .setCancelable(false)
                        .setMessage("Not enough space,delete some items and try again..")
                        .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                startActivityForResult(new Intent(
                                        Settings.ACTION_MEMORY_CARD_SETTINGS), 0);
                            }
                        }).show();
            } else {
                // onActivityResult rebuilds this same DCIM path from imageFileName, so both places
                // must build the path the same way.
                file1 = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM), imageFileName);
                // The file is created before the URI is built. A creation failure asks the user to
                // try again, and the camera is not launched.
                if (!file1.exists()) {
                    try {
                        file1.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                        AlertUser("Please try again..");
                        return;
                    }

                }
                // The authority string has to match the FileProvider declared in the manifest, or
                // getUriForFile throws IllegalArgumentException.
                outputFileUri = FileProvider.getUriForFile(this,
                        "com.ap.mycollege.provider", file1);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                // Lets the receiving camera app read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Request code 50 is matched in onActivityResult to pick up the written file.
                startActivityForResult(intent, 50);
            }
        } else {
            // Unmounted storage reuses the low-space message, and its OK button only closes the
            // dialog.
            new AlertDialog.Builder(CaptureDetailsScreen.this)
                    .setCancelable(false)
                    .setMessage("Not enough space,delete some items and try again..")
                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();

        }
    }

    /**
     * Stores the current photo locally and queues its upload. Nothing happens unless validations
     * passes. A school and category that already have a saved photo get a message instead of a
     * second insert. After a successful insert, a one-time PhotoDetailsWorker request is enqueued
     * with a CONNECTED network constraint, so it waits until the device is online. The success and
     * failure dialogs both leave the screen the same way.
     */
    private void handleSaveButton() {
        if (validations()) {
            saveList = new ArrayList<>();
            saveList.add(schoolId);
            saveList.add(schoolName);
            saveList.add(district);
            // This is the same stage choice as in handleSaveButton's counterpart,
            // handleSubmitButton. A fixed floor uses the intent stage; otherwise the label of the
            // selected stage spinner row is used.
            if(floor!=null && !floor.equalsIgnoreCase("")){
                saveList.add(stage);
            }else {
            saveList.add(stageList.get(stageSp.getSelectedItemPosition()).get(1));
            }
            saveList.add(imageStr);
            saveList.add(latitude);
            saveList.add(longitude);
            saveList.add(accuracy);
            saveList.add(categoryId);
            saveList.add(categoryName);
            saveList.add("");
            saveList.add("");
            // The duplicate check is keyed on school id and category id only; sub-category and
            // capture type are not part of it.
            photoList = masterDb.getFESavedPhotoDetails(schoolId, categoryId);
            if (photoList.size() == 0) {
                boolean result = masterDb.insertFEPhotoDetails(saveList, categoryId, type);

                if (result) {
                    // The input map carries identifiers, location names and service details but no
                    // image or coordinates; those are in the MasterDB row just written.
                    HashMap<String, String> inputData = new HashMap<>();
                    inputData.put("SchoolId", schoolId);
                    inputData.put("CategoryId", categoryId);
                    inputData.put("CaptureType", type);
                    inputData.put("FloorNo", floor);
                    inputData.put("Mandal", mandal);
                    inputData.put("Village", village);
                    // The full URL is Common.getFEurl() followed by ValidateFEDetails, the same
                    // endpoint name that handleSubmitButton builds through AppUtils.
                    inputData.put("Url", Common.getFEurl() + "ValidateFEDetails");
                    inputData.put("IMEINo", Common.getUserName());
                    inputData.put("Version", Common.getVersion());
                    inputData.put("SCH_Phase", Common.getPhase());
                    Data inData = new Data(inputData);

                    Data.toByteArrayInternal(inData);

                    // PhotoDetailsWorker receives the map above as its input data.
                    OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(PhotoDetailsWorker.class);
                    requestBuilder.setInputData(inData);
                    Constraints.Builder constraintsBuilder = new Constraints.Builder();
                    constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
                    Constraints constraints = constraintsBuilder.build();
                    requestBuilder.setConstraints(constraints);
                    oneTimeWorkRequest = requestBuilder.build();
                    workManager.enqueue(oneTimeWorkRequest);


                    new AlertDialog.Builder(CaptureDetailsScreen.this)
                            .setIcon(R.drawable.ic_done_black_24dp)
                            .setTitle(R.string.app_name)
                            .setMessage("Saved successfully")
                            .setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // stage here is the intent value, so the target screen does
                                    // not depend on the spinner selection. Grounded stages return
                                    // to NeduStartActivity; others reopen NeduListActivity marked
                                    // In-Progress.
                                    if (stage.equalsIgnoreCase("grounded")) {
                                        Intent homeScreen = new Intent(CaptureDetailsScreen.this, NeduStartActivity.class);
                                        dialogInterface.dismiss();
                                        homeScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(homeScreen);
                                    } else {
                                        Intent homeScreen = new Intent(CaptureDetailsScreen.this, NeduListActivity.class);
                                        homeScreen.putExtra("SchoolName", schoolName);
                                        homeScreen.putExtra("SchoolId", schoolId);
                                        homeScreen.putExtra("Stage", "In-Progress");
                                        homeScreen.putExtra("District", district);
                                        homeScreen.putExtra("Mandal", mandal);
                                        homeScreen.putExtra("Village", village);
                                        homeScreen.putExtra("type", type);
                                        homeScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        dialogInterface.dismiss();
                                        startActivity(homeScreen);
                                    }
                                    }
                            })
                            .show();
                } else {
                    new AlertDialog.Builder(CaptureDetailsScreen.this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle(R.string.app_name)
                            .setMessage("unable to save,Please try later...")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if (stage.equalsIgnoreCase("grounded")) {
                                        Intent homeScreen = new Intent(CaptureDetailsScreen.this, NeduStartActivity.class);
                                        dialogInterface.dismiss();
                                        homeScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(homeScreen);
                                    } else {
                                        Intent homeScreen = new Intent(CaptureDetailsScreen.this, NeduListActivity.class);
                                        homeScreen.putExtra("SchoolName", schoolName);
                                        homeScreen.putExtra("SchoolId", schoolId);
                                        homeScreen.putExtra("Stage", "In-Progress");
                                        homeScreen.putExtra("District", district);
                                        homeScreen.putExtra("Mandal", mandal);
                                        homeScreen.putExtra("Village", village);
                                        homeScreen.putExtra("type", type);
                                        homeScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        dialogInterface.dismiss();
                                        startActivity(homeScreen);
                                    }
                                }
                            })
                            .show();
                }

            } else {
                AlertUser("Data is already saved to this category under this school !");

            }


        }
    }

    /**
     * Prepares the fused location objects without starting updates. The callback stores each
     * newest fix and its time, then refreshes the progress dialog through updateLocationUI. The
     * request asks for high accuracy. It must run before startLocationUpdates or
     * stopLocationUpdates, which use these fields; onCreate calls it.
     */
    private void init() {
        com.google.android.gms.common.api.Api<com.google.android.gms.common.api.Api.ApiOptions.NoOptions> locationServicesApi = LocationServices.API;
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // getLastLocation is the newest fix in the delivered batch; the time string uses
                // the default locale's time format.
                mCurrentLocation = locationResult.getLastLocation();
                mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
                updateLocationUI();
            }
        };
        mRequestingLocationUpdates = false;
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        // high accuracy priority
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // The settings request wraps the same high-accuracy request, so the settings check matches
        // what requestLocationUpdates asks for later.
        ArrayList<LocationRequest> locationRequests = new ArrayList<>();
        if (mLocationRequest != null) {
            locationRequests.add(mLocationRequest);
        }
        mLocationSettingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(locationRequests).build();
    }

    /**
     * Opens the system app-details page for the package com.ap.mycollege; FLAG_ACTIVITY_NEW_TASK
     * starts it in its own task.
     */
    private void openSettings() {
        Intent appSettingsIntent = AppUtils.createIntent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        appSettingsIntent.setData(Uri.fromParts("package", "com.ap.mycollege", null));
        appSettingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(appSettingsIntent);
    }

    /**
     * True only when fine location is granted; camera permission is not part of this check.
     */
    private boolean checkPermissions() {
        int permissionState = ContextCompat.checkSelfPermission(this,
                "android.permission.ACCESS_FINE_LOCATION");
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Checks the device location settings against the high-accuracy request before subscribing. On
     * success, fixes go to mLocationCallback, and updateLocationUI runs at once; that call does
     * nothing until mCurrentLocation holds a fix. Both listeners are registered with the activity,
     * so the Tasks API drops them when the activity stops.
     */
    private void startLocationUpdates() {
        Task<LocationSettingsResponse> task = mSettingsClient
                .checkLocationSettings(mLocationSettingsRequest);
        task.addOnSuccessListener(this,
            new OnSuccessListener<LocationSettingsResponse>() {
                @Override
                @SuppressLint({"MissingPermission"})
                public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                    // Activity-scoped task listeners run on the main thread, so Looper.myLooper()
                    // is the main looper here and the callback can update the dialogs directly.
                    mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                            mLocationCallback, Looper.myLooper());
                    updateLocationUI();
                }
            });
        task.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Code 6 shows the system resolution dialog, whose answer onActivityResult handles.
                // Code 8502 falls back to a photo with "0.0" coordinates, and any other code closes
                // the progress dialog.
                int statusCode = ((ApiException) e).getStatusCode();


                switch (statusCode) {
                    // resolution required
                    case 6:

                        try {
                            ResolvableApiException rae = (ResolvableApiException) e;
                            rae.startResolutionForResult(CaptureDetailsScreen.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException sie) {
                            Asyncdialog.dismiss();
                        }
                        break;
                    // settings change unavailable
                    case 8502:
                        Asyncdialog.dismiss();
                        Common.setLatitude("0.0");
                        Common.setLongitude("0.0");
                        Common.setAcc("0.0");
                        handlePhotoButton();
                        break;
                    default:
                        Asyncdialog.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * Shows the latest accuracy and coordinates in the progress dialog and hands over to the
     * capture prompt once the accuracy is within the limit. Example: with a permissible accuracy
     * of 20, a fix at 35.0 meters only updates the message, and a later fix at 12.5 dismisses the
     * progress dialog and calls showDialog. Updates keep arriving afterwards, so each further good
     * fix reopens the prompt until Capture stops them.
     */
    private void updateLocationUI() {

        if (mCurrentLocation != null) {
            mCurrentLocation.getAccuracy();
            String locationDetais = "Please wait while we are fetching the best accuracy...\nCurrent accuracy is:" + mCurrentLocation.getAccuracy() + "\t" + "meters\n" + mCurrentLocation.getLatitude() + ",\t" + mCurrentLocation.getLongitude();
            Asyncdialog.setMessage(locationDetais);

            if (mCurrentLocation.getAccuracy() <= Common.getPermissibleAccuracyForPhoto()) {
                Asyncdialog.dismiss();
                showDialog();
            }
        }
    }

    /**
     * Reverses encodeImage: Base64 text goes back to bytes, then to a Bitmap. BitmapFactory
     * returns null when the bytes are not a decodable image, and Base64.decode throws
     * IllegalArgumentException on malformed text.
     */
    public Bitmap decodeImage(String data) {
        byte[] b = Base64.decode(data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

    /**
     * Base64.DEFAULT wraps its output into lines, so the stored and posted image string contains
     * newline characters.
     */
    public String encodeImage(byte[] imageByteArray) {
        return Base64.encodeToString(imageByteArray, Base64.DEFAULT);
    }

    /**
     * Re-fetches this user's school details after a successful submit on a non-grounded stage. It
     * posts a LOGIN request to ValidateFEDetails with the values at index 0 and 1 of the MasterDB
     * user row for Common.getUserName(), and passes the reply to parseJson. Network errors show
     * the server_error alert with only its yes button. A JSONException while building the body
     * shows server_exception instead.
     */
    public void getData(){
            String url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
            Asyncdialog.setMessage("Please wait..");
            Asyncdialog.show();
            final ArrayList<String> userList = masterDb.getUserDetails(Common.getUserName());

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("User_Name",userList.get(0));
                jsonObject.put("Password",userList.get(1));
                jsonObject.put("Version",Common.getVersion());
                jsonObject.put("SCH_Phase",Common.getPhase());
                jsonObject.put("Module", "LOGIN");
                final String requestBody = jsonObject.toString();
                Request<String> stringPostRequest = new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Asyncdialog.dismiss();

                                parseJson(response);
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Asyncdialog.dismiss();
                        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                        dialog = new CustomAlert().showAlertDialog(CaptureDetailsScreen.this, typeface, getResources().getString(R.string.server_error));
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
                            // The JSON body is sent as UTF-8 bytes; if that encoding were refused,
                            // the request would go out with no body.
                            return requestBody == null ? null : requestBody.getBytes("utf-8");
                        } catch (UnsupportedEncodingException uee) {
                            VolleyLog.e(requestBody, "utf-8");
                            return null;
                        }

                    }

                    @Override
                    public String getBodyContentType() {
                        return "application/json; charset=utf-8";
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> headerMap = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                        AppUtils.addSessionHeaders(headerMap, "SessionID", "User_Name", "JWTToken");
                        return headerMap;
                    }

                };
                // 20000 ms initial timeout, with Volley's default retry count and backoff
                // multiplier.
                stringPostRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                RequestSingleton.getInstance(this).addToRequestQueue(stringPostRequest);


        } catch(JSONException e) {
            e.printStackTrace();
            Asyncdialog.dismiss();
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            dialog = new CustomAlert().showAlertDialog(CaptureDetailsScreen.this, typeface, getResources().getString(R.string.server_exception));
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
     * Handles the LOGIN reply from getData. On a SUCCESS status, in any case, it copies
     * FE_School_Details, RWSPROGRESS and RWSWORKTYPE into three row lists and inserts them into
     * MasterDB. If the school details insert succeeds, it reopens NeduListActivity for this
     * school. A JSONException anywhere shows server_exception.
     */
    private void parseJson(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            String status = jObj.optString("Status");
            String responseCode = jObj.optString("Response_Code");
            if(status.equalsIgnoreCase("SUCCESS")){
                String role = jObj.optString("Role");
                ArrayList<ArrayList<String>> schoolDetailsList = new ArrayList<>();
                ArrayList<ArrayList<String>> containerList = new ArrayList<>();
                ArrayList<ArrayList<String>> workTypeList = new ArrayList<>();
                // This array is required, and its absence throws into the catch, which shows the
                // server_exception alert.
                // The two arrays below are optional and skipped when missing.
                JSONArray jSubArray = jObj.getJSONArray("FE_School_Details");
                if (jSubArray != null) {
                    for (int j = 0; j < jSubArray.length(); j++) {
                        JSONObject jSubObjects = jSubArray.getJSONObject(j);
                        // Every row has 32 columns in a fixed order: the 13 fields through
                        // PhotoOrder, the user name, nine money or bill fields plus the role, four
                        // location and checklist fields, two TEO fields, then ProjectName and
                        // Category. insertFESchoolDetails receives the values by position.
                        ArrayList<String> schoolDetailsvalues = new ArrayList<>();
                        schoolDetailsvalues.add(jSubObjects.optString("UidCode"));
                        schoolDetailsvalues.add(jSubObjects.optString("SchoolName"));
                        schoolDetailsvalues.add(jSubObjects.optString("DistrictName"));
                        schoolDetailsvalues.add(jSubObjects.optString("MandalName"));
                        schoolDetailsvalues.add(jSubObjects.optString("VillageName"));
                        schoolDetailsvalues.add(jSubObjects.optString("Stage"));
                        schoolDetailsvalues.add(jSubObjects.optString("WorkCode"));
                        schoolDetailsvalues.add(jSubObjects.optString("WorkTypeName"));
                        schoolDetailsvalues.add(jSubObjects.optString("SubTypeCode"));
                        schoolDetailsvalues.add(jSubObjects.optString("SubTypeName"));
                        schoolDetailsvalues.add(jSubObjects.optString("CaptureType"));
                        schoolDetailsvalues.add(jSubObjects.optString("CaptureStatus"));
                        schoolDetailsvalues.add(jSubObjects.optString("PhotoOrder"));
                        schoolDetailsvalues.add(Common.getUserName());
                        // For role EA, the nine money fields here and the two TEO fields below are
                        // empty strings, so EA rows keep the same 32-column width as other roles.
                        // In non-EA rows PhotoOrder appears twice.
                        if (role.equalsIgnoreCase("EA")) {
                            schoolDetailsvalues.add("");
                            schoolDetailsvalues.add("");
                            schoolDetailsvalues.add("");
                            schoolDetailsvalues.add("");
                            schoolDetailsvalues.add("");
                            schoolDetailsvalues.add("");
                            schoolDetailsvalues.add("");
                            schoolDetailsvalues.add("");
                            schoolDetailsvalues.add("");
                            schoolDetailsvalues.add(role);
                        } else {
                            schoolDetailsvalues.add(jSubObjects.optString("BalanceAmount"));
                            schoolDetailsvalues.add(jSubObjects.optString("CashLimit"));
                            schoolDetailsvalues.add(jSubObjects.optString("SanctionedAmount"));
                            schoolDetailsvalues.add(jSubObjects.optString("PhotoOrder"));
                            schoolDetailsvalues.add(jSubObjects.optString("TotalAmountRaised"));
                            schoolDetailsvalues.add(jSubObjects.optString("CPM_Bills"));
                            schoolDetailsvalues.add(jSubObjects.optString("Cement_Bills"));
                            schoolDetailsvalues.add(jSubObjects.optString("Mat_Bills"));
                            schoolDetailsvalues.add(jSubObjects.optString("Sand_Bills"));
                            schoolDetailsvalues.add(role);
                        }
                        schoolDetailsvalues.add(jSubObjects.optString("Latitude"));
                        schoolDetailsvalues.add(jSubObjects.optString("Longitude"));
                        schoolDetailsvalues.add(jSubObjects.optString("Distance"));
                        schoolDetailsvalues.add(jSubObjects.optString("CheckListStatus"));
                        if(role.equalsIgnoreCase("EA")){
                            schoolDetailsvalues.add("");
                            schoolDetailsvalues.add("");
                        }else {
                            schoolDetailsvalues.add(jSubObjects.optString("TEO_Bills"));
                            schoolDetailsvalues.add(jSubObjects.optString("TEO_FUND"));
                        }
                        schoolDetailsvalues.add(jSubObjects.optString("ProjectName"));
                        schoolDetailsvalues.add(jSubObjects.optString("Category"));
                        schoolDetailsList.add(schoolDetailsvalues);
                    }
                }
                // RWSPROGRESS and RWSWORKTYPE rows each hold seven values, in the order the keys
                // are read.
                JSONArray jSubArray1 = jObj.optJSONArray("RWSPROGRESS");
                if (jSubArray1 != null) {
                    for (int i = 0; i < jSubArray1.length(); i++) {
                        JSONObject jSubObjects = jSubArray1.optJSONObject(i);
                        ArrayList<String> rwsProgress = new ArrayList<>();
                        rwsProgress.add(jSubObjects.optString("SCHOOL_ID"));
                        rwsProgress.add(jSubObjects.optString("SCHOOL_NAME"));
                        rwsProgress.add(jSubObjects.optString("PAINTING_WORK"));
                        rwsProgress.add(jSubObjects.optString("SURFACE_WORK"));
                        rwsProgress.add(jSubObjects.optString("FLOOR_CLEANING_WORK"));
                        rwsProgress.add(jSubObjects.optString("LABOUR_CNT"));
                        rwsProgress.add(jSubObjects.optString("PROGRESS_DATE"));
                        containerList.add(rwsProgress);

                    }
                }
                JSONArray jSubArray2 = jObj.optJSONArray("RWSWORKTYPE");
                if (jSubArray2 != null) {
                    for (int j = 0; j < jSubArray2.length(); j++) {
                        JSONObject jSubObjects = jSubArray2.optJSONObject(j);
                        ArrayList<String> workTypes = new ArrayList<>();
                        workTypes.add(jSubObjects.optString("SCHOOL_ID"));
                        workTypes.add(jSubObjects.optString("WORK_TYPE_NAME"));
                        workTypes.add(jSubObjects.optString("SUB_TYPE_NAME"));
                        workTypes.add(jSubObjects.optString("DTYPE"));
                        workTypes.add(jSubObjects.optString("Value"));
                        workTypes.add(jSubObjects.optString("Col"));
                        workTypes.add(jSubObjects.optString("CaptureType"));
                        workTypeList.add(workTypes);
                    }
                }
                // Only the school details insert decides whether to navigate; the results of the
                // progress and work-type inserts are not checked.
                boolean bool = masterDb.insertFESchoolDetails(schoolDetailsList);
                masterDb.insertRwsProgress(containerList);
                masterDb.insertRwsWorkType(workTypeList);
                if(bool) {
                    Intent homeScreen = new Intent(this, NeduListActivity.class);
                    homeScreen.putExtra("SchoolName", schoolName);
                    homeScreen.putExtra("SchoolId", schoolId);
                    homeScreen.putExtra("Stage", "In-Progress");
                    homeScreen.putExtra("District", district);
                    homeScreen.putExtra("Mandal", mandal);
                    homeScreen.putExtra("Village", village);
                    homeScreen.putExtra("type", type);
                    homeScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(homeScreen);
                }else {
                    AlertUser("Data not inserted properly. Please try again");
                }
            }
            else if (responseCode.equalsIgnoreCase("203") || responseCode.equalsIgnoreCase("205")) {
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                Dialog dialog = new CustomAlert().showAlertDialog(CaptureDetailsScreen.this, typeface, status);
                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);
                yes.setVisibility(View.GONE);
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent homeScreen = new Intent(CaptureDetailsScreen.this, LoginActivity.class);
                        startActivity(homeScreen);
                        dialog.dismiss();

                    }
                });
            } else {
                AlertUser(status);

            }
        } catch (JSONException e) {
            e.printStackTrace();
            AlertUser(getResources().getString(R.string.server_exception));
            e.getMessage();
        }
    }


    /**
     * Handles the reply to handleSubmitButton, after the caller has dismissed the progress dialog.
     * A success reply lets the user confirm and then clears the local copy. Codes 203 and 205 lead
     * to LoginActivity. Any other status is shown, and the screen is left the same way as after a
     * save. An empty JSON object skips every branch, so no dialog appears.
     */
    private void parseJsonData(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            if (jObj.length() > 0) {
                resultMsg = jObj.optString("Status");
                responseCode = jObj.optString("Response_Code");
                // contains is used rather than equals, so a status such as "Data saved
                // successfully" also counts as success.
                if (resultMsg.toLowerCase().contains("success")) {

                    new AlertDialog.Builder(CaptureDetailsScreen.this)
                            .setIcon(R.drawable.ic_done_black_24dp)
                            .setTitle(R.string.app_name)
                            .setMessage(resultMsg)
                            .setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // The local record for this school and category is deleted
                                    // only after the server confirms, so a failed submit keeps any
                                    // saved row.
                                    masterDb.deleteFEphotodetails(schoolId, categoryId);
                                    if (stage.equalsIgnoreCase("grounded")) {
                                        Intent homeScreen = new Intent(CaptureDetailsScreen.this, NeduStartActivity.class);
                                        dialogInterface.dismiss();
                                        homeScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(homeScreen);
                                    } else {
                                        // getData shows its own progress dialog and navigates from
                                        // parseJson, so this branch starts no activity itself.
                                        getData();
                                        dialogInterface.dismiss();
                                    }
                                }
                            })
                            .show();
                } else if (responseCode.equalsIgnoreCase("203") || responseCode.equalsIgnoreCase("205")) {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    Dialog dialog = new CustomAlert().showAlertDialog(CaptureDetailsScreen.this, typeface, resultMsg);
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent homeScreen = new Intent(CaptureDetailsScreen.this, LoginActivity.class);
                            startActivity(homeScreen);
                            dialog.dismiss();

                        }
                    });

                } else {
                    new AlertDialog.Builder(CaptureDetailsScreen.this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle(R.string.app_name)
                            .setMessage(resultMsg)
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if (stage.equalsIgnoreCase("grounded")) {
                                        Intent homeScreen = new Intent(CaptureDetailsScreen.this, NeduStartActivity.class);
                                        dialogInterface.dismiss();
                                        homeScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(homeScreen);
                                    } else {
                                        Intent homeScreen = new Intent(CaptureDetailsScreen.this, NeduListActivity.class);
                                        homeScreen.putExtra("SchoolName", schoolName);
                                        homeScreen.putExtra("SchoolId", schoolId);
                                        homeScreen.putExtra("Stage", "In-Progress");
                                        homeScreen.putExtra("District", district);
                                        homeScreen.putExtra("Mandal", mandal);
                                        homeScreen.putExtra("Village", village);
                                        homeScreen.putExtra("type", type);
                                        homeScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        dialogInterface.dismiss();
                                        startActivity(homeScreen);
                                    }
                                }
                            })
                            .show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AlertUser(getResources().getString(R.string.server_exception));
        }
    }

    /**
     * Builds horizontal and vertical factors independently from the target size, passes them to
     * AppUtils.scaleMatrix and creates the bitmap without filtering. Example: 4000 by 3000 gives
     * 640/4000 = 0.16 and 480/3000 = 0.16, while a 3000 by 4000 portrait gives 0.2133 and 0.12, so
     * the aspect ratio is kept only when the source already has the target's shape.
     */
    public static Bitmap scaleBitmap(Bitmap bitmapToScale, int newWidth, int newHeight) {

        int width = bitmapToScale.getWidth();
        int height = bitmapToScale.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = AppUtils.scaleMatrix(scaleWidth, scaleHeight);
        // create the scaled bitmap
        return Bitmap.createBitmap(bitmapToScale, 0, 0, bitmapToScale.getWidth(),
                bitmapToScale.getHeight(), matrix, false);

}


    /**
     * Same as AlertUser except that Ok is a negative button; validations uses it when no photo has
     * been captured.
     */
    private void showDataErrorAlert(String msg) {
        AlertDialog alertDialog = new AlertDialog.Builder(
                CaptureDetailsScreen.this)
                .setTitle(R.string.app_name)
                .setMessage(msg)
                .setCancelable(false)
                .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }



    /**
     * Posts the current photo straight to ValidateFEDetails as module Photo. The body holds one
     * FE_Photo_Details entry with the school, stage, coordinates, accuracy, category, capture
     * type, floor and the Base64 image. A reply goes to parseJsonData. A network error, or a
     * JSONException while building the body, dismisses the progress dialog and shows the
     * connection alert. The submit button runs validations before calling it.
     */
    public void handleSubmitButton() {

        String url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
        Asyncdialog.setMessage("Please wait..");
        JSONObject jsonObject = AppUtils.showProgressAndCreateJson(Asyncdialog);
        try {
            jsonObject.put("IMEINo",Common.getUserName());
            jsonObject.put("Version",Common.getVersion());
            jsonObject.put("SCH_Phase",Common.getPhase());
            jsonObject.put("UDISE_Code",schoolId);
            jsonObject.put("Module", "Photo");
            JSONArray photoArray = new JSONArray();
            JSONObject photoObject = new JSONObject();
            photoObject.put("UDISE_Code",schoolId);
            // The same stage rule as handleSaveButton, so a saved photo and a submitted photo
            // carry the same stage.
            if(floor!=null && !floor.equalsIgnoreCase("")){
                photoObject.put("Stage",stage);
            }else {
                photoObject.put("Stage", stageList.get(stageSp.getSelectedItemPosition()).get(1));
            }
            photoObject.put("Latitude",latitude);
            photoObject.put("Longitude",longitude);
            photoObject.put("Accuracy",accuracy);
            photoObject.put("WorkCode",categoryId);
            photoObject.put("WorkTypeName",categoryName);
            photoObject.put("CaptureType",type);
            photoObject.put("FloorNo",floor);
            photoObject.put("Image",imageStr);
            photoArray.put(photoObject);
            jsonObject.put("FE_Photo_Details", photoArray);
        }catch(JSONException e1){
            Asyncdialog.dismiss();
            AlertUser("Something went wrong while establishing connection with server");
            e1.printStackTrace();
           // Returning here means no request with an incomplete body is queued.
           return;
        }
        final String requestBody = jsonObject.toString();
        Request<String> stringPostRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Asyncdialog.dismiss();
                        parseJsonData(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Asyncdialog.dismiss();
                AlertUser("Something went wrong while establishing connection with server");

            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.e(requestBody, "utf-8");
                    return null;
                }

            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headerMap = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                AppUtils.addSessionHeaders(headerMap, "SessionID", "User_Name", "JWTToken");
                return headerMap;
            }
        };
        // Same 20000 ms timeout and default retry settings as getData.
        stringPostRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestSingleton.getInstance(this).addToRequestQueue(stringPostRequest);
    }



    /**
     * True when an active network exists and is connected or connecting. With no active network,
     * getActiveNetworkInfo returns null and the result is false. Submit uses it to choose between
     * posting now and offering a local save.
     */
    public boolean isConnectingToInternet() {
        connectivity = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * Handles two request codes: the location settings resolution and the camera. An accepted
     * settings dialog calls startLocationUpdates again, and its settings check runs anew. A
     * refusal only closes the progress dialog, so the user has to press the photo button again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            if (resultCode == Activity.RESULT_OK) {
                startLocationUpdates();
            } else {
                Asyncdialog.dismiss();
            }
            return;
        }
        // 50 is the request code sent with the camera intent in handlePhotoButton. A cancelled
        // capture leaves imageStr empty, because handlePhotoButton
        // cleared it before launching, so validations will then refuse to save or submit.
        if (requestCode == 50 && resultCode == RESULT_OK) {
            try {
                File requestFile = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM), imageFileName);
                // A missing file leaves imageStr empty, so validations will ask for a capture
                // again.
                if (requestFile.exists()) {
                    Bitmap bpmap = BitmapFactory.decodeFile(requestFile
                            .getAbsolutePath());
                    // The image is fixed at 640 by 480 before stamping, so the text positions
                    // below are in that space.
                    bpmap = scaleBitmap(bpmap, 640, 480);
                    Calendar c = Calendar.getInstance();
                    // SimpleDateFormat prints yyy as the full year, so the stamp reads
                    // day/month/full year followed by hours:minutes:seconds.
                    SimpleDateFormat timeFormat = new SimpleDateFormat(
                            "dd/MM/yyy HH:mm:ss");
                    String currentDate = timeFormat.format(c.getTime());
                    // Only a landscape bitmap gets the stamp, the coordinates and an imageStr
                    // value; scaleBitmap has just made this one 640 by 480.
                    if (bpmap.getWidth() > bpmap.getHeight()) {
                        // Coordinates are taken from Common, where showDialog or a fallback path
                        // left them. Common latitude and longitude are then reset to "0.0", so a
                        // later read finds 0.0 unless a new value is set; accuracy in Common is
                        // left as is.
                        latitude = Common.getLatitude();
                        longitude = Common.getLongitude();
                        accuracy = Common.getAcc();
                        Common.setLatitude("0.0");
                        Common.setLongitude("0.0");

                        Canvas canvas = new Canvas(bpmap);
                        canvas.drawBitmap(bpmap, 0, 0, null);
                        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                        paint.getTypeface();
                        String familyName = "Arial";
                        int style = Typeface.NORMAL;
                        Typeface font = Typeface.create(familyName, style);
                        paint.setTypeface(font);
                        paint.setARGB(255, 255, 255, 255);
                        new Paint.FontMetrics();
                        float mdWidth = paint.measureText(currentDate);
                        canvas.drawRect(bpmap.getWidth(), 475, mdWidth + 340, 455, paint);
                        Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
                        p.setARGB(255, 255, 0, 0);
                        p.setTextAlign(Paint.Align.CENTER);
                        p.setTextSize(15);
                        // The timestamp is drawn in red at text size 15, centred 90 px from the
                        // right edge and 8 px above the bottom; on a 640 by 480 bitmap that is x
                        // 550, y 472.
                        canvas.drawText(currentDate,
                                bpmap.getWidth() - 90, bpmap.getHeight() - 8, p);
                        p.setTextSize(15);
                        canvas.translate((bpmap.getHeight() / 100.5f) - 2, bpmap.getHeight());
                        canvas.rotate(-90);
                        photoImageView.setImageDrawable(new BitmapDrawable(getResources(), bpmap));
                        locationTv.setText(latitude + "\n" + longitude);
                        latTv.setText(latitude);
                        longitudeTv.setText(longitude);
                        Bitmap test = new BitmapDrawable(getResources(), bpmap).getBitmap();
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // JPEG at quality 70, then Base64; this string is what validations checks
                        // and what save and submit send.
                        test.compress(Bitmap.CompressFormat.JPEG, 70, baos);
                        byte[] imgbyteArray = baos.toByteArray();
                        imageStr = encodeImage(imgbyteArray);
                    }
                }
            } catch (Exception | OutOfMemoryError ex) {
                ex.printStackTrace();
                new AlertDialog.Builder(CaptureDetailsScreen.this)
                        .setCancelable(false)
                        .setMessage("Please try again..")
                        .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        }
    }

    /**
     * Wires the screen from intent extras and MasterDB, in an order that matters. The extras are
     * read before any lookup. Grounded stages clear the category ids before the saved-record
     * query. init runs before any location call. Both spinner lists get their placeholder row
     * before DB rows are appended. A saved record, handled last, overrides the photo button state
     * set by the floor and radio checks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_details_new);
        Window window = this.getWindow();

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // change the status bar color
        window.setStatusBarColor(getResources().getColor(R.color.statusbar));
        // Single dialog reused by showDialog, which dismisses and reconfigures it on each good
        // fix.
        alertDialog = new AlertDialog.Builder(this).create();
        Asyncdialog = new ProgressDialog(this);
        Asyncdialog.setMessage("Please Wait...");
        // Neither back nor an outside touch closes the progress dialog; only code paths do.
        Asyncdialog.setCancelable(false);
        Asyncdialog.setCanceledOnTouchOutside(false);
        masterDb = new MasterDB(this);
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        schoolNameTv = (TextView)findViewById(R.id.tv_school_name);
        udiceTv = (TextView)findViewById(R.id.tv_udice);
        districtName = (TextView)findViewById(R.id.tv_district);
        mandalName = (TextView)findViewById(R.id.tv_mandal);
        villageName = (TextView)findViewById(R.id.tv_village);
        typeName = (TextView)findViewById(R.id.typeName);
        stageTv = (TextView)findViewById(R.id.tv_stage);

        stageSp = (MySpinner) findViewById(R.id.stage_sp);
        captureTypeSp = (MySpinner) findViewById(R.id.captureType_sp);

        locationTv = (TextView)findViewById(R.id.themeLocationTv);
        latTv = (TextView)findViewById(R.id.latTv);
        longitudeTv = (TextView)findViewById(R.id.longitudeTv);

        photoImageView = (ImageView)findViewById(R.id.themePhotoIv);
        submitBtn = (Button)findViewById(R.id.submitThemeButton);
        saveBtn = (Button)findViewById(R.id.saveThemeButton);
        deleteBtn = (Button)findViewById(R.id.deleteThemeButton);
        photoButton = (ImageView)findViewById(R.id.inProgressPhotoButton);
        captureBack = (ImageView)findViewById(R.id.captureBack);

        radioLayout = (LinearLayout) findViewById(R.id.radioLayout);
        spinnerLayout = (LinearLayout) findViewById(R.id.spinnerLayout);
        captureTypeLayout = (LinearLayout) findViewById(R.id.captureTypeSpLayout);
        work1 = (TextView) findViewById(R.id.work1);
        work2 = (TextView) findViewById(R.id.work2);

        radioGroup1 = (RadioGroup)findViewById(R.id.radioGroup1);
        radioGroup2 = (RadioGroup)findViewById(R.id.radioGroup2);

        yesRadio1 = (RadioButton) findViewById(R.id.yesRadio1);
        noRadio1 = (RadioButton) findViewById(R.id.noRadio1);
        yesRadio2 = (RadioButton) findViewById(R.id.yesRadio2);
        noRadio2 = (RadioButton) findViewById(R.id.noRadio2);

        schoolName = getIntent().getStringExtra("SchoolName");
        schoolId = getIntent().getStringExtra("SchoolId");
        stage = getIntent().getStringExtra("Stage");
        district = getIntent().getStringExtra("District");
        mandal = getIntent().getStringExtra("Mandal");
        village = getIntent().getStringExtra("Village");
        categoryId = getIntent().getStringExtra("CategoryId");
        subCategoryId = getIntent().getStringExtra("SubCategoryId");
        categoryName = getIntent().getStringExtra("CategoryName");
        subCategoryName = getIntent().getStringExtra("SubCategoryName");
        type = getIntent().getStringExtra("type");
        floor = getIntent().getStringExtra("floor");

        // With a fixed floor the stage is shown as text. Without one, the stage spinner appears
        // and the photo button stays disabled until a stage is picked.
        if(floor!=null && !floor.equalsIgnoreCase("")){
            stageSp.setVisibility(View.GONE);
            stageTv.setVisibility(View.VISIBLE);
        }else {
            stageSp.setVisibility(View.VISIBLE);
            stageTv.setVisibility(View.GONE);
            photoButton.setClickable(false);
            photoButton.setEnabled(false);
        }

        // The stage comparison ignores case. A grounded entry is looked up and saved with empty
        // category and sub-category ids.
        if (stage.equalsIgnoreCase("Grounded")) {
            categoryId = "";
            subCategoryId = "";

        }
        districtName.setText(district);
        mandalName.setText(mandal);
        villageName.setText(village);
        schoolNameTv.setText(schoolName);
        udiceTv.setText(schoolId);
        stageTv.setText(stage);
        typeName.setText(type);
        init();

        stageList = new ArrayList<>();
        captureTypeList = new ArrayList<>();
        // The placeholder has id -1, the label Select Stage and an empty type, matching the three
        // columns the stage listener reads from DB rows, where it takes index 2.
        ArrayList<String> tempList = new ArrayList<>();
        tempList.add("-1");
        tempList.add("Select Stage");
        tempList.add("");
        stageList.add(tempList);

        ArrayList<String> tempList1 = new ArrayList<>();
        tempList1.add("-1");
        tempList1.add("Select Capture Type");
        captureTypeList.add(tempList1);



        // Lookup key is school, category and sub-category, after the grounded case may have
        // cleared the ids.
        dataList = masterDb.getFESavedSchoolDetails(schoolId, categoryId, subCategoryId);
        workManager = WorkManager.getInstance(this);
        // The radio rows and capture types are looked up by category name rather than by id.
        radioList = masterDb.getWorkTypeRadio(schoolId,categoryName);
        // For Major and Minor Repairs, the stage list holds only the placeholder until a capture
        // type is chosen; the capture type listener then loads the matching stages.
        if(!categoryName.equalsIgnoreCase("Major and Minor Repairs")) {
            stageList.addAll(masterDb.getWorkTypeStages(schoolId, categoryName));
        }
        captureTypeList.addAll(masterDb.getWorkTypeCaptureType(schoolId,categoryName));
        if(categoryName.equalsIgnoreCase("Major and Minor Repairs")){
            captureTypeLayout.setVisibility(View.VISIBLE);
            Spinner1Adapter typeAdapter = new Spinner1Adapter(CaptureDetailsScreen.this, captureTypeList);
            captureTypeSp.setAdapter(typeAdapter);
        }else {
            captureTypeLayout.setVisibility(View.GONE);
        }

        if(stageList.size()>0) {
            Spinner1Adapter stageAdapter = new Spinner1Adapter(CaptureDetailsScreen.this, stageList);
            stageSp.setAdapter(stageAdapter);
        }

        // The radio block reads two rows. With fewer than two, get throws inside the try; the
        // exception is printed, and the views keep whatever was set so far.
        try{
        if(radioList.size()>0){
            radioLayout.setVisibility(View.VISIBLE);

            work1.setText(radioList.get(0).get(1));
            work2.setText(radioList.get(1).get(1));

            if(radioList.get(0).get(0).equalsIgnoreCase(getResources().getString(R.string.yesSplash))){
                yesRadio1.setChecked(true);
                noRadio1.setChecked(false);
            }else {
                yesRadio1.setChecked(false);
                noRadio1.setChecked(true);
            }

            if(radioList.get(1).get(0).equalsIgnoreCase(getResources().getString(R.string.yesSplash))){
                yesRadio2.setChecked(true);
                noRadio2.setChecked(false);
            }else {
                yesRadio2.setChecked(false);
                noRadio2.setChecked(true);
            }

            // Capture and submit are enabled only when both work rows hold the yesSplash value;
            // otherwise the spinner row and the submit button are hidden.
            if(radioList.get(0).get(0).equalsIgnoreCase(getResources().getString(R.string.yesSplash)) &&
                    radioList.get(1).get(0).equalsIgnoreCase(getResources().getString(R.string.yesSplash))){
                spinnerLayout.setVisibility(View.VISIBLE);
                submitBtn.setVisibility(View.VISIBLE);
                photoButton.setClickable(true);
                photoButton.setEnabled(true);
            }else{
                spinnerLayout.setVisibility(View.GONE);
                submitBtn.setVisibility(View.GONE);
                photoButton.setClickable(false);
                photoButton.setEnabled(false);

            }

        }else{
            radioLayout.setVisibility(View.GONE);
        }
        }catch(Exception ex){
            ex.printStackTrace();
        }

        // A saved record puts the screen into view-and-delete mode: the stored image and
        // coordinates are shown, save is hidden, delete is shown and the photo button is disabled.
        // The indices are the positions at which handleSaveButton places image, latitude,
        // longitude and accuracy in saveList.
        if(dataList.size()>0) {
            imageStr = dataList.get(4);
            latitude = dataList.get(5);
            longitude = dataList.get(6);
            accuracy = dataList.get(7);
            photoImageView.setImageBitmap(decodeImage(dataList.get(4)));
            locationTv.setText(dataList.get(5)+"\n"+dataList.get(6));
            latTv.setText(dataList.get(5));
            longitudeTv.setText(dataList.get(6));
            saveBtn.setVisibility(View.GONE);
            deleteBtn.setVisibility(View.VISIBLE);
            photoButton.setEnabled(false);
            photoButton.setClickable(false);
        }
        captureBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CaptureDetailsScreen.this.finish();
            }
        });
            photoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The progress dialog is opened before the permission check. It is closed by
                    // updateLocationUI once accuracy is reached, by the fallback paths that
                    // capture with "0.0" coordinates, on a plain denial, or when the location
                    // settings are not turned on.
                    Asyncdialog.show();
                    startLocationButtonClick();
                }
            });

            saveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleSaveButton();
                }
            });

        // Position 0 is the placeholder row and disables capture. For other categories, the row's
        // third column becomes type. For Major and Minor Repairs, type comes from the capture type
        // spinner instead.
        stageSp.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if(position == 0){
                    photoButton.setClickable(false);
                    photoButton.setEnabled(false);
                }else{
                    if(!categoryName.equalsIgnoreCase("Major and Minor Repairs")) {
                        type = stageList.get(position).get(2);
                    }
                    photoButton.setClickable(true);
                    photoButton.setEnabled(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Each change rebuilds the stage list from the placeholder, so a stage loaded for another
        // capture type cannot stay selected. A real selection also sets type to the capture type
        // label and appends that type's stages.
        captureTypeSp.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if(position == 0){
                    stageList = new ArrayList<>();
                    ArrayList<String> tempList = new ArrayList<>();
                    tempList.add("-1");
                    tempList.add("Select Stage");
                    tempList.add("");
                    stageList.add(tempList);
                    Spinner1Adapter stageAdapter = new Spinner1Adapter(CaptureDetailsScreen.this, stageList);
                    stageSp.setAdapter(stageAdapter);
                }else{
                    type = captureTypeList.get(position).get(1);
                    stageList = new ArrayList<>();
                    ArrayList<String> tempList = new ArrayList<>();
                    tempList.add("-1");
                    tempList.add("Select Stage");
                    tempList.add("");
                    stageList.add(tempList);
                    stageList.addAll(masterDb.getWorkCaptureTypeStages(schoolId,categoryName,captureTypeList.get(position).get(1)));
                    Spinner1Adapter stageAdapter = new Spinner1Adapter(CaptureDetailsScreen.this, stageList);
                    stageSp.setAdapter(stageAdapter);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Deletes the saved record for this school, category and sub-category. After success it
        // makes one deleteFEdetails1 call for each entry in Common.getCatListTosend(). Both
        // dialogs then leave the screen the same way as save does.
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean result = masterDb.deleteFEdetails(schoolId, categoryId, subCategoryId);
                if (result) {
                    for (int i = 0; i < Common.getCatListTosend().size(); i++) {
                        masterDb.deleteFEdetails1(schoolId, categoryId, Common.getCatListTosend().get(i));
                    }
                    new AlertDialog.Builder(CaptureDetailsScreen.this)
                            .setIcon(R.drawable.ic_done_black_24dp)
                            .setTitle(R.string.app_name)
                            .setMessage("Deleted successfully")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if (stage.equalsIgnoreCase("grounded")) {
                                        Intent homeScreen = new Intent(CaptureDetailsScreen.this, NeduStartActivity.class);
                                        dialogInterface.dismiss();
                                        homeScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(homeScreen);
                                    } else {
                                        Intent homeScreen = new Intent(CaptureDetailsScreen.this, NeduListActivity.class);
                                        homeScreen.putExtra("SchoolName", schoolName);
                                        homeScreen.putExtra("SchoolId", schoolId);
                                        homeScreen.putExtra("Stage", "In-Progress");
                                        homeScreen.putExtra("District", district);
                                        homeScreen.putExtra("Mandal", mandal);
                                        homeScreen.putExtra("Village", village);
                                        homeScreen.putExtra("type", type);
                                        homeScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        dialogInterface.dismiss();
                                        startActivity(homeScreen);
                                    }
                                }
                            }).show();

                } else {
                    new AlertDialog.Builder(CaptureDetailsScreen.this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle(R.string.app_name)
                            .setMessage("Unable to delete,please try later...")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if (stage.equalsIgnoreCase("grounded")) {
                                        Intent homeScreen = new Intent(CaptureDetailsScreen.this, NeduStartActivity.class);
                                        dialogInterface.dismiss();
                                        homeScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(homeScreen);
                                    } else {
                                        Intent homeScreen = new Intent(CaptureDetailsScreen.this, NeduListActivity.class);
                                        homeScreen.putExtra("SchoolName", schoolName);
                                        homeScreen.putExtra("SchoolId", schoolId);
                                        homeScreen.putExtra("Stage", "In-Progress");
                                        homeScreen.putExtra("District", district);
                                        homeScreen.putExtra("Mandal", mandal);
                                        homeScreen.putExtra("Village", village);
                                        homeScreen.putExtra("type", type);
                                        homeScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        dialogInterface.dismiss();
                                        startActivity(homeScreen);
                                    }
                                }
                            }).show();

                }
            }
        });

        // Validation runs first. Online, the photo is posted now; offline, the user is offered a
        // local save, whose queued worker waits for a network.
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validations()){
                    if(isConnectingToInternet()){
                        handleSubmitButton();
                    }else{
                            // Yes runs handleSaveButton, which validates again and refuses a
                            // duplicate for this school and category.
                            AlertDialog.Builder adb1 = AppUtils.buildAlert(new AlertDialog.Builder(CaptureDetailsScreen.this), false, R.string.app_name, "No internet ! Do you want to save the data ");
                            adb1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                        handleSaveButton();
                                        }
                                    }
                            );
                            adb1.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    }
                            );
                            adb1.show();
                    }
                }
            }
        });

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The output URI and image file name are read back, keeping them across recreation while
        // the camera app is in front.
        outputFileUri = savedInstanceState.getParcelable("file_uri");
        imageFileName = savedInstanceState.getString("image_file_name");
    }

    /**
     * Besides the camera file details, the update flag, the last fix and the last update time are
     * written; onRestoreInstanceState reads back only the URI and file name.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("file_uri", outputFileUri);
        outState.putString("image_file_name", imageFileName);
        outState.putBoolean("is_requesting_updates", mRequestingLocationUpdates);
        outState.putParcelable("last_known_location", mCurrentLocation);
        outState.putString("last_updated_on", mLastUpdateTime);
    }


    /**
     * Asks whether to capture at the current accuracy. Capture copies the fix into Common, stops
     * updates, copies the values into the activity fields and opens the camera. It then clears
     * mCurrentLocation, so a later updateLocationUI call waits for a fresh fix. "Try for more
     * accuracy" reopens the progress dialog while updates continue, so the next fix within the
     * limit prompts again.
     */
    public void showDialog() {

        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog.setCancelable(false);
        alertDialog.setTitle(R.string.app_name);

        StringBuilder messageStringBuilder = AppUtils.newStringBuilder("Accuracy has reached");
        AppUtils.setAccuracyMessage(mCurrentLocation, messageStringBuilder, "meters, do you want to capture?", alertDialog);

        alertDialog.setButton2("Capture", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Common.setLatitude(String.valueOf(mCurrentLocation.getLatitude()));
                Common.setLongitude(String.valueOf(mCurrentLocation.getLongitude()));
                Common.setAcc(String.valueOf(mCurrentLocation.getAccuracy()));
                if (Common.getLatitude() == null || Common.getLongitude() == null || String.valueOf(Common.getPermissibleAccuracyForPhoto()) == null) {
                    AlertDialog.Builder adb1 = AppUtils.buildAlert(new AlertDialog.Builder(CaptureDetailsScreen.this), false, R.string.app_name, "Geo Coordinates are not captured");
                    adb1.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            }
                    );
                    adb1.show();
                } else {
                    stopLocationButtonClick();
                    latitude = Common.getLatitude();
                    longitude = Common.getLongitude();
                    accuracy = Common.getAcc();
                    handlePhotoButton();

                }
                mCurrentLocation = null;

            }
        });

        alertDialog.setButton("Try for more accuracy", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Asyncdialog.show();
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Requests fine location and camera together through Dexter. If either is permanently denied,
     * capture goes ahead with 0.0 coordinates. If both are granted, location updates start. Any
     * other outcome only closes the progress dialog. The rationale callback continues the request
     * without showing an explanation, and errors go to the empty onDexterError.
     */
    public void startLocationButtonClick() {
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                            Asyncdialog.dismiss();
                            Common.setLatitude("0.0");
                            Common.setLongitude("0.0");
                            Common.setAcc("0.0");
                            handlePhotoButton();
                        } else if (multiplePermissionsReport.areAllPermissionsGranted()) {
                            mRequestingLocationUpdates = true;
                            startLocationUpdates();
                        } else {
                            Asyncdialog.dismiss();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }
                }).withErrorListener(CaptureDetailsScreen::onDexterError).onSameThread().check();
    }

    /**
     * Marks updates as stopped and unsubscribes, so no further fix reaches updateLocationUI.
     */
    public void stopLocationButtonClick() {
        mRequestingLocationUpdates = false;
        stopLocationUpdates();
    }

    /**
     * Removal completes asynchronously, and the completion listener takes no action.
     */
    public void stopLocationUpdates() {
        mFusedLocationClient.removeLocationUpdates(mLocationCallback).addOnCompleteListener(this, new OnCompleteListener<Void>() {
              @Override
                    public void onComplete(Task<Void> voidPendingTask) {

                    }
         });
    }

    /**
     * Unsubscribes the callback before destruction, so the fused client stops delivering fixes
     * that would update this activity's dialogs.
     */
    @Override
    protected void onDestroy() {
        mRequestingLocationUpdates = false;
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        super.onDestroy();
    }

    public static void onDexterError(DexterError error) {

    }
    /**
     * Checks in order: for Major and Minor Repairs a capture type must be chosen, a stage must be
     * chosen when the stage spinner is visible, and imageStr must hold a photo. The first failure
     * shows its message and returns false. With a fixed floor the spinner is hidden, so only the
     * capture type and photo checks apply.
     */
    public boolean validations(){

        if(categoryName.equalsIgnoreCase("Major and Minor Repairs") && captureTypeList.get(captureTypeSp.getSelectedItemPosition()).get(1).equalsIgnoreCase("Select Capture Type")){

            AlertUser("Please select capture type");
            return false;
        }
        if(stageSp.getVisibility() == View.VISIBLE && stageList.get(stageSp.getSelectedItemPosition()).get(1).equalsIgnoreCase("Select Stage")){
            AlertUser("Please select stage");
            return false;
        }
        if (imageStr!= null && imageStr.length() != 0) {
            return true;
        }
        else {
            showDataErrorAlert("Please capture all the details.");
            return false;
        }
    }



}
