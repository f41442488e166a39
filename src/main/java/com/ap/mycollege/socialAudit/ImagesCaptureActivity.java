/*
 * Lets a user take up to four geotagged photos for one school, keep them in the local database,
 * and submit them with the school's checklist answers to a server. A tap on the add button runs a
 * fixed chain: location permission, a check of the location settings, then location updates until
 * a fix is better than 50 meters. Once the user confirms that fix, a coordinate row is added and
 * the camera writes to a file in DCIM. The activity result decodes that file, rotates and scales
 * it, and stores it as Base64 in the same row. The rows in imageData feed the grid, the local save
 * and the JSON upload. The server's response code then decides which screen opens next.
 */
package com.ap.mycollege.socialAudit;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RequestSingleton;
import com.ap.mycollege.stms.LoginActivity;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import util.AppUtils;

import com.android.volley.DefaultRetryPolicy;

import util.FontLoader;

import androidx.appcompat.app.AppCompatActivity;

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

/**
 * Photos and coordinates live only in the paired lists images and imageData until they are saved
 * or submitted. imageCount counts the photos taken this session, and it is also the row index that
 * the next photo fills.
 */
public class ImagesCaptureActivity extends AppCompatActivity {
    private static final String TAG = "ImagesCaptureActivity";
    public Uri outputFileUri;
    private GridView imageGrid;
    private ImageView addImage, captureImageBack;
    private Button submitSocialAudit, saveSocialAudit;
    private ProgressDialog progressDialog, Asyncdialog;
    /**
     * Ranges from 0 to 4 and is checked against 4 before each capture. Its value 0 means the next
     * capture starts a new set.
     */
    private int imageCount = 0;
    public File file1;
    private String imageFileName, imageStringFormat;
    /**
     * Holds the Base64 JPEG strings, in order, that are shown in the grid.
     */
    private ArrayList<String> images = new ArrayList<>();
    private String imageStr = "", url;
    private String latitude;
    private String longitude;
    public AlertDialog alertDialog;
    private String accuracy;
    /**
     * Each row is [Base64 image, latitude, longitude, accuracy]. hitService and the local save
     * read the rows in that order.
     */
    private ArrayList<ArrayList<String>> imageData = new ArrayList<>();
    private MasterDB masterDb;
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationCallback mLocationCallback;
    private LocationRequest mLocationRequest;
    private SettingsClient mSettingsClient;
    private LocationSettingsRequest mLocationSettingsRequest;
    private String mLastUpdateTime;
    private Location mCurrentLocation;
    private Boolean mRequestingLocationUpdates;
    /**
     * Requests a location update every 10 seconds.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    /**
     * Derived as 10000 / 2 = 5000 ms, the fastest rate at which updates are accepted.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    /**
     * Request code for the location-settings resolution. onActivityResult matches this code to
     * restart the updates.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;
    private Dialog dialog;


    /**
     * Returns the free space on external storage in whole MiB. The division by 1048576 truncates,
     * so 2,000,000 free blocks × 4096 bytes = 8,192,000,000 bytes gives 7812. The method returns 0
     * when the storage path is missing.
     */
    @TargetApi(18)
    public static long getFreeSpace() {
        long availableSpace = 0;
        if (Environment.getExternalStorageDirectory() != null && Environment.getExternalStorageDirectory().getPath() != null) {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // Both factors are long, so a large volume cannot overflow the product as int
            // arithmetic could.
            availableSpace = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        }
        return availableSpace / 1048576;
    }

    /**
     * Opens the camera for the row that showDialog has just appended. The photo goes to a DCIM
     * file named with the current time as HHmmss. If a file with that name already exists, it is
     * reused rather than created again.
     */
    private void handlePhotoButton() {
        imageFileName = "";
        imageFileName = FontLoader.buildFileName("JPEG_", AppUtils.formatNow(new SimpleDateFormat("HHmmss")), "_Ixtevo.jpg");
        if (AppUtils.isExternalStorageState(Environment.MEDIA_MOUNTED)) {
            double size = 5;
            // With 5 MiB or less free, for example getFreeSpace() returning 4, the camera is not
            // started. OK opens the storage settings with request code 0 instead.
            if (size >= getFreeSpace()) {
                new AlertDialog.Builder(this).setCancelable(false).setMessage("Not enough space,delete some items and try again..").setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ImagesCaptureActivity.this.startActivityForResult(new Intent(Settings.ACTION_MEMORY_CARD_SETTINGS), 0);
                    }
                }).show();
            } else {


                file1 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), imageFileName);
                if (!file1.exists()) {
                    try {
                        file1.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // The file could not be created, so the coordinate row added for this
                        // capture has no photo and is removed here.
                        imageData.remove(imageData.size() - 1);
                        Alert("Please try again...");
                        return;
                    }
                }
                // The camera app can only write through a content URI. The authority string must
                // match the FileProvider declared for the app.
                outputFileUri = FileProvider.getUriForFile(this,
                        "com.ap.mycollege.provider", file1);
                Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent1.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Request code 50 is how onActivityResult picks out a finished capture.
                this.startActivityForResult(intent1, 50);
            }
        } else {
            // Storage that is not mounted gets the same message as low space. Here OK only closes
            // the dialog.
            new AlertDialog.Builder(this).setCancelable(false).setMessage("Not enough space,delete some items and try again..").setNegativeButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).show();
        }
    }

    /**
     * Must run before any location request, because startLocationUpdates and stopLocationUpdates
     * use the client, the settings client and the callback created here.
     */
    private void init() {
        Api<Api.ApiOptions.NoOptions> locationApi = LocationServices.API;
        this.mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        mSettingsClient = LocationServices.getSettingsClient(this);

        // Every update replaces mCurrentLocation with the newest fix and passes it to
        // updateLocationUI, where the accuracy test takes place.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                // Location received
                mCurrentLocation = locationResult.getLastLocation();
                mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());

                updateLocationUI();
            }
        };
        setParameters();
    }

    /**
     * Sets up a high-accuracy request with the 10 s and 5 s intervals.
     * buildLocationSettingsRequest comes last because it reads mLocationRequest.
     */
    private void setParameters() {
        mRequestingLocationUpdates = false;
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        buildLocationSettingsRequest();
    }

    private void buildLocationSettingsRequest() {
        final ArrayList<LocationRequest> arrayList = new ArrayList<>();

        // A null request leaves the list empty, and the settings request then contains no location
        // request.
        if (mLocationRequest != null)
            arrayList.add(mLocationRequest);

        mLocationSettingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(arrayList).build();
    }

    /**
     * Starts the camera with request code 50, but only when some activity can handle the intent.
     * Unlike handlePhotoButton, it sets no output file.
     */
    public void openCamera() {
        imageFileName = "picture.jpg";

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, 50);
        }
    }

    /**
     * Reuses the single alertDialog built in onCreate. It is dismissed first so that it can be
     * filled and shown again for each new fix. Its two buttons either accept the current fix or
     * restart the search.
     */
    public void showDialog() {
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog.setCancelable(false);
        alertDialog.setTitle(R.string.app_name);
        AlertDialog accuracyDialog = alertDialog;
        StringBuilder message = AppUtils.newStringBuilder("Accuracy has reached");
        AppUtils.setAccuracyMessage(mCurrentLocation, message, "meters, do you want to capture?", accuracyDialog);
        alertDialog.setButton2("Capture", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Copies the fix into the shared Common values and then reads them back, so later
                // code sees the same strings as other screens that use Common.
                String latLong = String.valueOf(mCurrentLocation.getLatitude());
                Common.setLatitude(latLong);
                latLong = String.valueOf(mCurrentLocation.getLongitude());
                Common.setLongitude(latLong);
                String acc = String.valueOf(mCurrentLocation.getAccuracy());
                Common.setAcc(acc);

                if (Common.getLatitude() != null && Common.getLongitude() != null && String.valueOf(Common.getPermissibleAccuracyForPhoto()) != null) {
                    progressDialog.dismiss();
                    // Updates stop before the camera opens, so no new fix can reopen the progress
                    // or accuracy dialogs while a photo is being taken.
                    stopLocationButtonClick();
                    latitude = Common.getLatitude();
                    longitude = Common.getLongitude();
                    accuracy = Common.getAcc();

                    ArrayList<String> tempArr = new ArrayList<String>();

                    // Index 0 stays empty until onActivityResult stores the photo. Indexes 1 to 3
                    // hold latitude, longitude and accuracy.
                    tempArr.add("");
                    tempArr.add(latitude);
                    tempArr.add(longitude);
                    tempArr.add(accuracy);

                    // The row is appended before the camera starts. It is dropped again if the
                    // photo file cannot be created or the capture stores no photo.
                    imageData.add(tempArr);

                    handlePhotoButton();
                } else
                    AppUtils.buildAlert(new AlertDialog.Builder(ImagesCaptureActivity.this), false, R.string.app_name, "Geo Coordinates are not captured").setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                // The fix is cleared so that the next capture has to wait for a new location.
                mCurrentLocation = null;
            }
        });
        // Drops the current fix and runs the whole permission, settings and update chain again,
        // which leads to another accuracy prompt.
        alertDialog.setButton("Try for more accuracy", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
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
     * Each tap asks for fine location through Dexter. Updates start only once the permission is
     * granted.
     */
    public void startLocationButtonClick() {
        Dexter.withActivity(this).withPermission(Manifest.permission.ACCESS_FINE_LOCATION).withListener(new PermissionListener() {
            public void onPermissionGranted(PermissionGrantedResponse response) {
                mRequestingLocationUpdates = true;
                startLocationUpdates();
            }

            public void onPermissionDenied(PermissionDeniedResponse response) {
                progressDialog.dismiss();
                // Permanent denial can only be reversed in the app's system settings. A plain
                // denial only closes the progress dialog.
                if (response.isPermanentlyDenied()) {
                    openSettings();
                }

            }

            // Continues the system request without showing any explanation of its own.
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                token.continuePermissionRequest();
            }
        }).check();
    }

    /**
     * Clears the flag and removes the callback. Both the capture button and updateLocationUI rely
     * on this to end a search.
     */
    public void stopLocationButtonClick() {
        mRequestingLocationUpdates = false;
        stopLocationUpdates();
    }

    /**
     * Location updates are requested only after the settings client confirms that the device meets
     * the high-accuracy request. The updates arrive on the calling thread's looper.
     */
    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        Task<LocationSettingsResponse> sendTask = mSettingsClient.checkLocationSettings(mLocationSettingsRequest);
        sendTask.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
                // Called at once so that an existing fix, if there is one, shows its accuracy
                // straight away. With a null fix this call does nothing.
                updateLocationUI();
            }
        });
        sendTask.addOnFailureListener(this, new OnFailureListener() {

            @Override
            public void onFailure(Exception e) {
                // Dismisses the progress dialog for any settings failure. The two status codes
                // handled below also get a prompt or an alert. Other codes only close the
                // progress.
                int statusCode = ((ApiException) e).getStatusCode();
                progressDialog.dismiss();
                switch (statusCode) {
                    case CommonStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            ResolvableApiException rae = (ResolvableApiException) e;
                            // The system dialog's answer comes back to onActivityResult with
                            // REQUEST_CHECK_SETTINGS.
                            rae.startResolutionForResult(ImagesCaptureActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException sie) {

                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        String errorMessage = "Location settings are inadequate, and cannot be fixed here. Fix in Settings.";
                        Alert(errorMessage);
                }
            }
        });
    }

    /**
     * Removes the callback. Nothing waits for removal to finish, because the completion listener
     * is empty.
     */
    public void stopLocationUpdates() {
        mFusedLocationClient.removeLocationUpdates(mLocationCallback).addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {

            }
        });

    }

    /**
     * Unregisters the callback so that no fix is delivered to the activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        mRequestingLocationUpdates = false;
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        super.onDestroy();
    }

    /**
     * Shows the accuracy of each fix while waiting. A fix under 50 meters ends the wait: 72.0
     * keeps the progress dialog open, while 35.5 opens the capture prompt and stops the updates.
     */
    private void updateLocationUI() {
        if (mCurrentLocation != null) {
            progressDialog.dismiss();
            String acc = Double.toString(mCurrentLocation.getAccuracy());
            progressDialog.setCancelable(false);
            AppUtils.setProgressMessage("Please wait...accuracy is ", acc, " meters", progressDialog);
            progressDialog.show();
            if (mCurrentLocation.getAccuracy() < 50) {
                progressDialog.dismiss();
                showDialog();
                // Stopping right after the prompt opens means the prompt is built from a single
                // fix.
                stopLocationButtonClick();
            }
        }
    }

    /**
     * Opens this app's details page in system settings, the only place where a permanently denied
     * permission can be granted again.
     */
    private void openSettings() {
        final Intent intent = AppUtils.createIntent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", "com.ap.mycollege", null));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Shows a message in the custom dialog with only its yes button, which closes it. The font is
     * loaded from assets on each call.
     */
    public void Alert(String plaindata) {
        Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");


        final Dialog dialog = new CustomAlert().showAlertDialog(this, font1, plaindata);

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
     * Base64.DEFAULT puts line breaks into long output. The decoder in the adapter uses the same
     * flag to read these strings back.
     */
    public String encodeImage(byte[] imageArray) {
        String encodedImage = Base64.encodeToString(imageArray, Base64.DEFAULT);
        return (encodedImage);
    }


    /**
     * Builds a new bitmap rotated by the given degrees, with filtering on. onActivityResult uses
     * it to apply the EXIF orientation.
     */
    public static Bitmap rotateImage(Bitmap bm, float orientation) {
        Matrix matrix = AppUtils.rotationMatrix(orientation);
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);

    }

    /**
     * Each axis is scaled on its own, so the aspect ratio is not kept: 3000x4000 gets factors 0.2
     * and 0.21 and becomes 600x840.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix m = AppUtils.scaleMatrix((float) wantedWidth / width, (float) wantedHeight / height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, m, false);
    }

    /**
     * Sends one POST to ValidateFEDetails that holds the user, version, phase and school, the
     * checklist answers saved for that school, and every imageData row. With no network it shows
     * an alert and nothing is sent.
     */
    public void hitService() {
        if (isConnectedToInternet()) {
            url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
            JSONObject jsonObject = AppUtils.showProgressAndCreateJson(Asyncdialog);

            try {
                JSONArray array = new JSONArray();
                JSONArray detailArray = new JSONArray();
                jsonObject.put("User_Name", Common.getUserName());
                jsonObject.put("Version", Common.getVersion());
                jsonObject.put("SCH_Phase", Common.getPhase());
                jsonObject.put("UDISE_Code", getIntent().getStringExtra("SchoolId"));
                jsonObject.put("Module", "SA CHECK LIST SUBMISSION");

                // Checklist entries
                for (int i = 0; i < masterDb.getCheckListData().size(); i++) {

                    JSONObject json1 = new JSONObject();

                    // The details for a category must have at least 8 entries when not empty.
                    // Indexes 0, 4, 5, 7 and 6 become the input, radio, remarks and grade fields.
                    ArrayList<String> checkListEnteredDetails = masterDb.getCheckListEnteredDetails(getIntent().getStringExtra("SchoolId"), masterDb.getCheckListData().get(i).get(0));

                    if (checkListEnteredDetails != null && checkListEnteredDetails.size() > 0) {
                        //Condition-If no data entered for a category id details no need to append empty values to array
                        json1.put("CategoryID", masterDb.getCheckListData().get(i).get(0));
                        json1.put("InputValue1", checkListEnteredDetails.get(0));
                        json1.put("InputValue2", checkListEnteredDetails.get(4));
                        json1.put("RadioValue", checkListEnteredDetails.get(5));
                        json1.put("Remarks", checkListEnteredDetails.get(7));
                        json1.put("Grade", checkListEnteredDetails.get(6));

                        array.put(json1);
                    }
                }
                jsonObject.put("SACheckListSubmission", array);
                // Captured images with their coordinates
                for (int i = 0; i < imageData.size(); i++) {

                    JSONObject detailObj = new JSONObject();
                    detailObj.put("Image", imageData.get(i).get(0));
                    detailObj.put("Latitude", imageData.get(i).get(1));
                    detailObj.put("Longitude", imageData.get(i).get(2));
                    detailObj.put("Accuracy", imageData.get(i).get(3));

                    detailArray.put(detailObj);

                }

                jsonObject.put("SAImagesSubmission", detailArray);

                // Made final so that getBody in the request subclass can read the body it will
                // send.
                final String mRequestBody = jsonObject.toString();


                // The JSON is sent as the raw body through getBody, not
                // as form parameters.
                Request<String> stringPostRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Asyncdialog.dismiss();
                        parseJson(response);
                    }
                },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Asyncdialog.dismiss();
                                Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");

                                dialog = new CustomAlert().showAlertDialog(ImagesCaptureActivity.this, font1, "Server Error");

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
                        byte[] body = null;

                        try {
                            // The UTF-8 bytes of the JSON become the body. If the encoding fails,
                            // the body is null.
                            body = mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                        } catch (UnsupportedEncodingException uee) {

                        }
                        return body;
                    }

                    @Override
                    public String getBodyContentType() {
                        return "application/json; charset=utf-8";
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {

                        // Sets the JSON content type and adds the session, user and token headers
                        // taken from AppUtils.
                        Map<String, String> params = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                        AppUtils.addSessionHeaders(params, "SessionID", "User_Name", "JWTToken");

                        return params;
                    }

                };


                // Allows 20 seconds per attempt, with Volley's default retry count and backoff.
                stringPostRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                RequestSingleton.getInstance(this).addToRequestQueue(stringPostRequest);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // No network: the progress dialog is closed and the user is asked to turn the internet
            // on.
            Asyncdialog.dismiss();
            new AlertDialog.Builder(ImagesCaptureActivity.this).setCancelable(false).setTitle(R.string.app_name).setMessage("Please Turn On Internet and try again").setNegativeButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    /**
     * Shows the server's Status text in every branch. The Response_Code string picks the
     * follow-up: 200 marks the school's audit as done and opens the school list, 203 or 205 sends
     * the user to login, and any other code only shows the message.
     */
    private void parseJson(String response) {
        try {
            JSONObject json = new JSONObject(response);

            // An empty JSON object shows nothing. Malformed JSON is logged and shows the
            // server_exception alert, and the progress dialog is already dismissed.
            if (json.length() > 0) {
                // optString returns an empty string for a missing key, so a response without
                // Response_Code falls through to the last branch.
                String Message = json.optString("Status");
                String Response_Code = json.optString("Response_Code");

                if (Response_Code.equalsIgnoreCase("200")) {

                    Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(ImagesCaptureActivity.this, font1, Message);

                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                            // The school moves to the list only if the local flag is saved as "Y".
                            // Otherwise the user is asked to try again and stays on this screen.
                            boolean b = masterDb.updateSocialAuditFlag("Y",getIntent().getStringExtra("SchoolId"));

                            if (b)
                            {
                                Intent intent = new Intent(ImagesCaptureActivity.this, AuditSchoolListActivity.class);
                                startActivity(intent);
                            }
                            else{
                                Alert("Please try again");
                            }
                        }
                    });

                } else if (Response_Code.equalsIgnoreCase("203") || Response_Code.equalsIgnoreCase("205")) {

                    Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(ImagesCaptureActivity.this, font1, Message);

                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    // Only the no button stays visible, and it opens the login screen before
                    // closing the dialog.
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ImagesCaptureActivity.this, LoginActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });

                } else {
                    Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(ImagesCaptureActivity.this, font1, Message);

                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    // For any other code, only the no button is shown, and it just closes the
                    // dialog.
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                        }
                    });

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Alert(getResources().getString(R.string.server_exception));
        }

    }


    /**
     * Also returns true while a network is still connecting, so a request may go out before the
     * link is fully up.
     */
    public boolean isConnectedToInternet() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Handles two results. A successful settings resolution restarts the updates. A finished
     * capture turns the DCIM file into a Base64 JPEG in the current imageData row. A decode error
     * or an out-of-memory error shows a retry alert, and then the unfilled row is dropped by the
     * check at the end.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            // Location turned on from the settings prompt restarts the updates.
            if (requestCode == REQUEST_CHECK_SETTINGS && resultCode == RESULT_OK) {
                startLocationUpdates();
            }
            // The photo is read from file1, the EXTRA_OUTPUT target set in handlePhotoButton, not
            // from the returned Intent.
            if (requestCode == 50 && resultCode == RESULT_OK && this.file1.exists()) {

                Bitmap bitmap = BitmapFactory.decodeFile(file1.getAbsolutePath());

                android.media.ExifInterface exif = new android.media.ExifInterface(file1.getAbsolutePath());
                // A missing tag reads as ORIENTATION_UNDEFINED, and that value, like a normal
                // orientation, leaves the bitmap unrotated.
                int orientation = exif.getAttributeInt(android.media.ExifInterface.TAG_ORIENTATION, android.media.ExifInterface.ORIENTATION_UNDEFINED);
                switch (orientation) {
                    case android.media.ExifInterface.ORIENTATION_ROTATE_270:
                        bitmap = rotateImage(bitmap, 270);
                        break;
                    case android.media.ExifInterface.ORIENTATION_ROTATE_180:
                        bitmap = rotateImage(bitmap, 180);
                        break;
                    case android.media.ExifInterface.ORIENTATION_ROTATE_90:
                        bitmap = rotateImage(bitmap, 90);
                        break;
                }

                // The result is 600 wide and 840 tall whatever the source shape, so the portrait
                // test below decides whether the photo is stored.
                Bitmap resized = scaleBitmap(bitmap, 600, 840);


                Calendar calendar = Calendar.getInstance();

                SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyy");

                // The photo is stored only in this branch. Otherwise imageCount does not move, and
                // the row is removed after the try block.
                if ((resized.getWidth() < resized.getHeight())) {

                    Canvas canvas1 = new Canvas(resized);
                    canvas1.drawBitmap(resized, 0, 0, null);
                    Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                    Typeface t = paint.getTypeface();
                    paint.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                    paint.setARGB(255, 255, 255, 255);

                    Paint.FontMetrics fm = new Paint.FontMetrics();
                    Paint paint12 = new Paint(Paint.FILTER_BITMAP_FLAG);
                    paint12.setARGB(255, 255, 0, 0);
                    paint12.setTextAlign(Paint.Align.CENTER);
                    paint12.setTextSize(15);
                    paint12.setTextSize(15);

                    float x_pos = -2 + (resized.getHeight() / 100.5f);

                    canvas1.translate(x_pos, resized.getHeight());
                    canvas1.rotate(-90);

                    Drawable d1 = new BitmapDrawable(getResources(), resized);
                    Bitmap dd2 = ((BitmapDrawable) d1).getBitmap();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Compressing at quality 100 keeps the most detail, and the bytes are then
                    // encoded as the Base64 string that is stored and uploaded.
                    dd2.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    imageStringFormat = encodeImage(stream.toByteArray());

                    images.add(imageStringFormat);

                    // Each capture fills column 0 of the imageData row at index imageCount.
                    // showDialog appended that row just before the camera opened, and a row that
                    // gets no photo is dropped below, so rows and photos stay paired.
                    if (imageCount == 1)
                        imageData.get(imageCount).set(0, "" + imageStringFormat + imageData.get(imageCount).get(0));
                    else
                        imageData.get(imageCount).set(0, "" + imageStringFormat);

                    // Moving the count forward here is what keeps the row from being removed by
                    // the check at the end.
                    imageCount++;

                    // A new adapter over the updated list redraws the grid so that it shows the
                    // new photo.
                    imageGrid.setAdapter(new ImageAdapterSA(ImagesCaptureActivity.this, images));

                }
            }
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            new AlertDialog.Builder(this).setCancelable(false).setMessage("Please try again...").setNegativeButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();

        }
        // A row appended for a capture that stored no photo is dropped.
        if (requestCode == 50 && imageData.size() > imageCount)
            imageData.remove(imageData.size() - 1);
        // Runs for every request code after the handling above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets up the views, dialogs, database and location objects, loads any images saved for the
     * school in the SchoolId extra, and wires the add, back, save and submit buttons.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_capture);
        masterDb = new MasterDB(this);

        imageGrid = (GridView) findViewById(R.id.imageGrid);
        addImage = (ImageView) findViewById(R.id.addImage);
        submitSocialAudit = (Button) findViewById(R.id.submitSocialAudit);
        saveSocialAudit = (Button) findViewById(R.id.saveSocialAudit);
        captureImageBack = (ImageView) findViewById(R.id.captureImageBack);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        Asyncdialog = new ProgressDialog(this);
        Asyncdialog.setMessage("Please wait...");
        Asyncdialog.setCancelable(false);
        Asyncdialog.setCanceledOnTouchOutside(false);

        // The only accuracy dialog. showDialog fills it again for each fix.
        alertDialog = new AlertDialog.Builder(ImagesCaptureActivity.this).create();

        // Has to run before the add button can be tapped, because the location chain uses the
        // objects it creates.
        init();

        //Fetch data from local db if already entered
        ArrayList<ArrayList<String>> socialAuditImages = masterDb.getSocialAuditImages(getIntent().getStringExtra("SchoolId"));
        // Saved rows are shown, but imageCount stays 0, so the first tap on add clears them and
        // starts a new set.
        if (socialAuditImages.size() > 0) {

            imageData = socialAuditImages;
            for (int i = 0; i < socialAuditImages.size(); i++) {
                images.add(socialAuditImages.get(i).get(0));
            }
            imageGrid.setAdapter(new ImageAdapterSA(ImagesCaptureActivity.this, images));
        }
        captureImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The first capture of a session starts with empty lists, which puts the photo
                // index and the row index back at 0.
                if (imageCount == 0)
                {
                    images = new ArrayList<>();
                    imageData = new ArrayList<>();
                }

                // imageCount values 0 to 3 allow another capture, so at most 4 photos are taken in
                // a session.
                if (imageCount < 4) {
                    progressDialog.show();
                    progressDialog.setMessage("Please wait .. ");
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage("Please wait while capturing accuracy...");
                    progressDialog.show();
                    startLocationButtonClick();

                } else {
                    Alert("Maximum of 4 photos can be captured");
                }
            }
        });

        submitSocialAudit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Submitting needs at least one row, whether captured in this session or loaded
                // from the database.
                if (imageData.size() > 0)

                {
                    Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(ImagesCaptureActivity.this, font1, "Do you want to submit?");
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            hitService();
                        }
                    });

                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(ImagesCaptureActivity.this, font1, "Please capture atleast one image before you proceed");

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
        });

        saveSocialAudit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saves all rows for the school. On success, the OK button opens the checklist
                // screen with the same SchoolId.
                if (imageData.size() > 0){
                    boolean insert = masterDb.insertSocialAuditImages(imageData,getIntent().getStringExtra("SchoolId"));

                    if (insert)
                    {
                        Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                        final Dialog dialog = new CustomAlert().showAlertDialog(ImagesCaptureActivity.this, font1, "Data saved successfully");
                        ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                        ImageView no = (ImageView) dialog.findViewById(R.id.no);
                        no.setVisibility(View.GONE);
                        yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                Intent intent = new Intent(ImagesCaptureActivity.this,CheckListActivity.class);
                                intent.putExtra("SchoolId",getIntent().getStringExtra("SchoolId"));
                                startActivity(intent);
                            }
                        });
                    }
                    else {
                        Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                        final Dialog dialog = new CustomAlert().showAlertDialog(ImagesCaptureActivity.this, font1, "Data saving failed");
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
                else {
                    Alert("Please capture atleast one image before clicking on SAVE");
                }

            }
        });

    }

    /**
     * Shows each Base64 string in the list as a thumbnail in the grid. The position is used as the
     * item id.
     */
    public class ImageAdapterSA extends BaseAdapter {
        public Context context;
        public ArrayList<String> imagesArray;
        private LayoutInflater inflater = null;

        public ImageAdapterSA(ImagesCaptureActivity mainActivity,
                              ArrayList<String> imagesArray) {
            context = mainActivity;
            this.imagesArray = imagesArray;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return imagesArray.size();
        }

        @Override
        public Object getItem(int position) {
            return imagesArray.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Holds the views of one grid cell. A new holder is made for each getView call.
         */
        public class Holder {
            public ImageView img;

            public ImageView delete;

        }

        /**
         * Returns null if the string is not valid Base64, and BitmapFactory also gives null for
         * bytes that are not an image. The ImageView is then left empty.
         */
        public Bitmap StringToBitMap(String encodedString) {
            try {
                byte[] encodeByte = Base64.decode(encodedString,
                        Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
                        encodeByte.length);
                return bitmap;
            } catch (Exception e) {
                e.getMessage();
                return null;
            }
        }

        /**
         * Inflates a new cell every time without reusing convertView. That is why the ViewHolder
         * lint warning is suppressed.
         */
        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            Holder hold = new Holder();
            View rowView = this.inflater.inflate(R.layout.menu_layout1, null);
            hold.img = (ImageView) rowView.findViewById(R.id.imageView1);
            hold.delete = (ImageView) rowView.findViewById(R.id.delete);
            hold.img.setImageBitmap(StringToBitMap(imagesArray.get(position)));

            return rowView;
        }

    }
}
