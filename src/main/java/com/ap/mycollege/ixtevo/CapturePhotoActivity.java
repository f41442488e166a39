/*
 * Takes a geotagged capture for the current school: it waits for a high-accuracy fix, checks that
 * the fix lies within the school's allowed radius, and posts the coordinates to the
 * ValidateFEDetails service. The capture button starts a chain that runs through the Dexter
 * permission check, a location settings check and fused location updates. Each update refreshes a
 * wait dialog until accuracy falls below 50, and then showDialog offers to keep the fix. Keeping
 * it stores the coordinates in Common and in this activity's fields, and the submit button reuses
 * them for a second radius check before hitService sends the request and parseJson shows the
 * reply. onActivityResult handles both the settings resolution and the camera result, which is
 * rotated, scaled to 600 by 840 and Base64-encoded.
 */
package com.ap.mycollege.ixtevo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RequestSingleton;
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

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;

import com.android.volley.Request;

import com.android.volley.toolbox.Volley;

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

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import com.android.volley.DefaultRetryPolicy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.FontLoader;

import util.AppUtils;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnCompleteListener;

public class CapturePhotoActivity extends AppCompatActivity {

    /**
     * Single dialog reused by showDialog, which dismisses it if it is showing and then sets its
     * title, message and both buttons again for each fix that meets the accuracy threshold.
     */
    public AlertDialog alertDialog;
    /**
     * Wait dialog shown while a fix is sought; updateLocationUI rewrites its message with each
     * fix's accuracy, and the settings, permission and accuracy paths dismiss it.
     */
    private ProgressDialog progressDialog;
    /**
     * Latest fix from the location callback. Both showDialog buttons set it back to null, so a
     * later updateLocationUI call does nothing until a new fix arrives.
     */
    private Location mCurrentLocation;
    private ImageView imageViewCP,capturedImageCP;
    private String mLastUpdateTime;
    private Dialog dialog;
    private MasterDB masterDB;
    private LinearLayout latlongLL;
    private TextView lat,longi,acc;
    private String url,formattedDate;
    private String latitude, longitude, accuracy,imageStringFormat;
    /**
     * Wait dialog for the network request; both Volley listeners and the offline branch dismiss
     * it.
     */
    private ProgressDialog Asyncdialog;
    private static final String TAG = "CaptureVouchersActivity";

    /**
     * Request code for the location settings resolution; onActivityResult restarts updates when it
     * comes back with RESULT_OK.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;

    // Tracks the status of the location updates request
    private Boolean mRequestingLocationUpdates = false;

    private FusedLocationProviderClient mFusedLocationClient;

    private SettingsClient mSettingsClient;

    // Callback for location events
    private LocationCallback mLocationCallback;

    private LocationRequest mLocationRequest;

    private LocationSettingsRequest mLocationSettingsRequest;

    /**
     * School reference row from MasterDB.getLatLongDetails: index 0 is read as latitude, 1 as
     * longitude and 2 as the allowed distance in meters, parsed as a double.
     */
    public ArrayList<String> data = new ArrayList<>();
    private double dist;
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    /**
     * Target file for the camera capture; handlePhotoButton sets it before launching the camera,
     * and onActivityResult reads it back for request code 50.
     */
    public File file1;
    private String imageFileName;
    public Uri outputFileUri;
    private Bitmap bp;
    private ImageView backImg;
    private Button captureCP,submitCP;
    /**
     * Derived as 10000 / 2, so updates may arrive as often as every 5000 ms when other clients ask
     * for location faster.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    private int MAX_IMAGE_SIZE = 20000;

    /**
     * Returns 0 when the external storage directory or its path is null. Otherwise it passes a
     * StatFs for that path, its block size and the constant 1048576L to AppUtils.availableSpace
     * and returns what that gives. The TargetApi annotation covers getBlockSizeLong, which needs
     * API level 18.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static long getFreeSpace() {
        long free = 0;
        if (Environment.getExternalStorageDirectory() != null
                && Environment.getExternalStorageDirectory().getPath() != null) {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
                    .getPath());
            free = AppUtils.availableSpace(stat, stat.getBlockSizeLong(), 1048576L);
        }

        return free;
    }

    /**
     * Prepares a fresh capture: it clears the preview and names the file from the current time. It
     * then either warns about storage or starts the camera with request code 50, whose result
     * onActivityResult decodes from file1.
     */
    private void handlePhotoButton() {
        imageFileName = "";
        capturedImageCP.setImageBitmap(null);
        // Only hours, minutes and seconds go into the name, so a capture made at the same clock
        // time on another day maps to the same name, and the existing file is then reused rather
        // than created.
        imageFileName = FontLoader.buildFileName("JPEG_", AppUtils.formatNow(new SimpleDateFormat("HHmmss")), "_Ixtevo.jpg");
        if (AppUtils.isExternalStorageState(Environment.MEDIA_MOUNTED)) {

            // A free-space figure of 5 or less stops the capture. The OK button opens the memory
            // card settings with request code 0, which onActivityResult leaves to super.
            if (5 >= getFreeSpace()) {
                AlertDialog builder = new AlertDialog.Builder(CapturePhotoActivity.this)
                        .setCancelable(false)
                        .setMessage("Not enough space,delete some items and try again..")
                        .setNegativeButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startActivityForResult(new Intent(Settings.ACTION_MEMORY_CARD_SETTINGS), 0);
                                    }
                                }).show();
            } else {
                File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                file1 = new File(path, imageFileName);
                // The file is created empty before the camera writes to it; a failed create is
                // only logged, and the FileProvider URI is still built.
                if (!file1.exists()) {
                    try {
                        file1.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The authority must match a FileProvider declared for this package, or
                // getUriForFile throws.
                outputFileUri = FileProvider.getUriForFile(CapturePhotoActivity.this, "com.ap.mycollege.provider", file1);

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                // With EXTRA_OUTPUT set, the camera app is asked to save the full image at this
                // URI, so onActivityResult reads the picture from file1 rather than from the
                // result intent.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(intent, 50);

            }
        } else {
            // Storage that is not mounted gets the same message, but here the OK button only
            // closes the dialog.
            AlertDialog builder = new AlertDialog.Builder(CapturePhotoActivity.this).setCancelable(false)
                    .setMessage("Not enough space,delete some items and try again..")
                    .setNegativeButton("OK",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
        }
    }

    /**
     * Builds the location objects once. These are the callback that records each fix and calls
     * updateLocationUI, a high-accuracy request at the intervals above, and the settings request
     * that startLocationUpdates checks before asking for updates.
     */
    private void init() {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);

        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                // Save the location result and reflect it on the UI
                mCurrentLocation = locationResult.getLastLocation();
                // The fix time is kept as a locale-formatted time string alongside the location.
                mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
                updateLocationUI();
            }
        };


        mRequestingLocationUpdates = false;

        // Create the objects needed for a location request and a settings request
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        // High accuracy is requested because updateLocationUI waits for accuracy under 50 before
        // it offers the fix.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        ArrayList<LocationRequest> locationRequests = new ArrayList<>();
        if (mLocationRequest != null) {
            locationRequests.add(mLocationRequest);
        }

        // The settings request carries the same location request, so the settings check tests
        // exactly what requestLocationUpdates will later ask for.
        mLocationSettingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(locationRequests).build();
    }

    /**
     * Binds the views and creates the database helper and the three dialogs before init builds the
     * location objects. onCreate calls it right after setContentView, and every click handler
     * relies on these fields being set.
     */
    private void initializeViews() {
        imageViewCP=findViewById(R.id.imageViewCP);
        capturedImageCP=findViewById(R.id.capturedImageCP);
        captureCP=findViewById(R.id.captureCP);
        submitCP=findViewById(R.id.submitCP);
        backImg=findViewById(R.id.backImg);
        lat=findViewById(R.id.lat);
        longi=findViewById(R.id.longi);
        acc=findViewById(R.id.acc);
        latlongLL=findViewById(R.id.latlongLL);
        masterDB = new MasterDB(this);
        progressDialog = new ProgressDialog(this);
        alertDialog = new AlertDialog.Builder(this).create();
        Asyncdialog = new ProgressDialog(CapturePhotoActivity.this);
        // The network wait dialog cannot be closed by back or by touching outside, so it stays
        // until a response, an error or the offline branch dismisses it.
        Asyncdialog.setMessage("Please wait...");
        Asyncdialog.setCancelable(false);
        Asyncdialog.setCanceledOnTouchOutside(false);
        init();
    }

    /**
     * Used after a permanent location denial, because the permission can then only be granted from
     * the app details screen. The URI names the package com.ap.mycollege explicitly.
     */
    private void openSettings() {
        Intent intent = AppUtils.createIntent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package",
                "com.ap.mycollege", null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Shows the server's Status text in a CustomAlert with only the yes button, and what yes does
     * depends on Status and Response_Code. optString returns an empty string for a missing key, so
     * a reply without Status falls through both checks and yes only closes the dialog.
     */
    private void parseJson(String response) {
        try {
            JSONObject object = new JSONObject(response);
            final String status = object.optString("Status");
            String responsecode = object.optString("Response_Code");
            Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");

            dialog = new CustomAlert().showAlertDialog(CapturePhotoActivity.this, font, status);
            ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
            ImageView no = (ImageView) dialog.findViewById(R.id.no);

            no.setVisibility(View.GONE);

            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Matching ignores case and looks for a substring: a Status such as 'Data
                    // Saved Successfully' lowercases to contain 'success' and returns to
                    // IxtevoListActivity, with CLEAR_TOP removing the activities above it.
                    if (status.toLowerCase().contains("success")) {
                        Intent i = new Intent(CapturePhotoActivity.this, IxtevoListActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    } else if (responsecode.equalsIgnoreCase("203") || responsecode.equalsIgnoreCase("205")) {
                        Typeface font = Typeface.createFromAsset(CapturePhotoActivity.this.getAssets(), "fonts/times.ttf");
                        Dialog dialog = new CustomAlert().showAlertDialog(CapturePhotoActivity.this, font, status);
                        ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                        ImageView no = (ImageView) dialog.findViewById(R.id.no);
                        yes.setVisibility(View.GONE);
                        no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(CapturePhotoActivity.this, LoginActivity.class);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                    }

                    // The first dialog is dismissed in every branch, including after the second
                    // alert opens, which stays until its own button is pressed.
                    dialog.dismiss();
                }
            });

        } catch (JSONException e) {
            // A reply that is not JSON is only logged; Asyncdialog has already been dismissed, so
            // nothing more is shown.
            e.printStackTrace();
            e.getMessage();
        }
    }

    /**
     * Returns a new bitmap drawn through AppUtils.rotationMatrix with filtering on. createBitmap
     * sizes it to the rotated bounds, so turning a 4000 by 3000 image by 90 or 270 degrees yields
     * 3000 by 4000.
     */
    public static Bitmap rotateImage(Bitmap src, float degree) {
        // create new matrix object
        Matrix matrix = AppUtils.rotationMatrix(degree);
        // create new bitmap object
        Bitmap bmp = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        return bmp;
    }

    /**
     * Scales each axis on its own to hit the wanted size exactly, so the aspect ratio is not kept.
     * For a 3000 by 4000 photo and 600 by 840, scaleX is 0.2 and scaleY 0.21; a landscape 4000 by
     * 3000 photo gets 0.15 and 0.28 and is stretched vertically. Filtering is off, so the result
     * is not smoothed.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float parentWidth = wantedWidth;
        float parentHeight = wantedHeight;

        float scaleX = parentWidth / width;
        float scaleY = parentHeight / height;

        Matrix m = AppUtils.scaleMatrix(scaleX, scaleY);
        Bitmap sketch = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, false);
        return sketch;
    }

    /**
     * Checks the device location settings against mLocationSettingsRequest first and asks for
     * updates only once they pass. Both listeners are bound to this activity, so they are dropped
     * when it stops.
     */
    private void startLocationUpdates() {
        Task<LocationSettingsResponse> task =
                mSettingsClient.checkLocationSettings(mLocationSettingsRequest);

        task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            // The lint suppression relies on startLocationButtonClick having obtained the fine
            // location permission through Dexter before this runs.
            @SuppressLint("MissingPermission")
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                // Activity-bound listeners run on the main thread, so Looper.myLooper() is the
                // main looper and the callback can update views directly.
                mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                        mLocationCallback, Looper.myLooper());
                // This immediate call acts only if an earlier fix is still held; both showDialog
                // buttons clear mCurrentLocation, so after a capture or a retry it waits for the
                // next callback.
                updateLocationUI();
            }
        });

        task.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // The failure is read as an ApiException to get its status code, and the wait
                // dialog is closed before the code is examined.
                int statusCode = ((ApiException) e).getStatusCode();
                progressDialog.dismiss();
                switch (statusCode) {
                    // Status 6 carries a resolution: the system dialog for changing settings is
                    // shown, and its answer returns through onActivityResult with
                    // REQUEST_CHECK_SETTINGS. A failure to send it is ignored.
                    case 6:
                        try {
                            ResolvableApiException rae = (ResolvableApiException) e;
                            rae.startResolutionForResult(CapturePhotoActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException sie) {
                        }
                        break;
                    // Status 8502 cannot be resolved from here, so the user is only told. Other
                    // codes end with the wait dialog closed and no message.
                    case 8502:
                        String errorMessage = "Location settings are inadequate, and cannot be fixed here. Fix in Settings.";
                        AlertUser(errorMessage);
                }
            }
        });
    }

    /**
     * Runs on every fix and on each successful settings check, and does nothing while
     * mCurrentLocation is null.
     */
    private void updateLocationUI() {

        if (mCurrentLocation != null) {
            progressDialog.dismiss();
            String accuracy=Double.toString(mCurrentLocation.getAccuracy());
            progressDialog.setCancelable(false);
            AppUtils.setProgressMessage("Please wait..." +
                    "accuracy is ", accuracy, " meters", progressDialog);
            progressDialog.show();
            // getAccuracy is a radius in meters. A fix of 72.0 leaves the dialog showing and waits
            // for the next update, while 35.0 closes it, opens showDialog and stops updates so
            // mCurrentLocation stays the fix that was offered.
            if (mCurrentLocation.getAccuracy() < 50) {
                progressDialog.dismiss();
                showDialog();
                stopLocationButtonClick();
            }

        }
    }

    /**
     * Shows a message in a CustomAlert with the yes button hidden, so the no button is the only
     * way to close it.
     */
    public void AlertUser(String errorMessage) {
        Typeface font = Typeface.createFromAsset(CapturePhotoActivity.this.getAssets(), "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(CapturePhotoActivity.this, font, errorMessage);
        ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
        ImageView no = (ImageView) dialog.findViewById(R.id.no);
        yes.setVisibility(View.GONE);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Parses the strings as degrees and measures with Location.distanceTo from (lat1, lon1) to
     * (lat2, lon2). Because of the argument order, callers pass school latitude, current latitude,
     * school longitude and current longitude. The result is rounded to two decimals: 123.4567
     * becomes 12345.67, rounds to 12346 and returns 123.46. A null string throws
     * NullPointerException, and a non-numeric one throws NumberFormatException.
     */
    public double distance(String lat1, String lat2, String lon1, String lon2) {
        Location startPoint = new Location("");
        startPoint.setLatitude(Double.parseDouble(lat1));
        startPoint.setLongitude(Double.parseDouble(lon1));
        Location endPoint = new Location("");
        endPoint.setLatitude(Double.parseDouble(lat2));
        endPoint.setLongitude(Double.parseDouble(lon2));
        double distance = startPoint.distanceTo(endPoint);
        return Math.round(distance * 100.0) / 100.0;
    }

    /**
     * Base64.DEFAULT inserts newline characters into long output, so the returned string contains
     * line breaks.
     */
    public String encodeImage(byte[] b) {
        String encImage = Base64.encodeToString(b, Base64.DEFAULT);
        return encImage;

    }

    /**
     * Builds the ValidateFEDetails JSON from Common's user, phase, school and captured coordinates
     * and posts it through the shared Volley queue. The reply goes to parseJson, and any Volley
     * error goes to AlertUser. Without a connection nothing is sent, and the user is asked to turn
     * on the internet.
     */
    public void hitService() {
        if (isConnectedToInternet()) {
            url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
            // The JSON object comes from AppUtils.showProgressAndCreateJson, which is handed
            // Asyncdialog; each outcome below dismisses that dialog.
            final JSONObject jsonObject = AppUtils.showProgressAndCreateJson(Asyncdialog);

            Calendar calendar = Calendar.getInstance();
            // With three y letters SimpleDateFormat prints the full year, not a two-digit one.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
            formattedDate = simpleDateFormat.format(calendar.getTime());
            try {

                jsonObject.put("Version", Common.getVersion());
                jsonObject.put("User_Name", Common.getUserName());
                jsonObject.put("SCH_Phase", Common.getPhase());
                jsonObject.put("DeliveryUDISECode", Common.getSchoolID());
                // The delivery fields, Image included, are sent as the literal string NA, and
                // Quantity as an empty JSON array. The coordinates are what the Capture button
                // stored in Common.
                jsonObject.put("IndentNumber", "NA");
                jsonObject.put("IndentQuantity", "NA");
                jsonObject.put("Rate", "NA");
                jsonObject.put("Amount", "NA");
                jsonObject.put("InvoiceNumber", "NA");
                jsonObject.put("InvoiceDate", "NA");
                jsonObject.put("OPCQuan", "NA");
                jsonObject.put("InvoiceAmount", "NA");
                jsonObject.put("VehicleNumber", "NA");
                jsonObject.put("ReceivedDate", "NA");
                jsonObject.put("Image", "NA");
                jsonObject.put("Latitude", Common.getLatitude());
                jsonObject.put("Longitude", Common.getLongitude());
                jsonObject.put("Accuracy", Common.getAcc());
                jsonObject.put("CapturedDate", formattedDate);
                jsonObject.put("Module", "Capture Photo");
                jsonObject.put("SubModule", "NA");
                jsonObject.put("Quantity", new JSONArray());

                // The body is serialized once here and captured as a final value for getBody.
                final String mRequestBody = jsonObject.toString();
                Request<String> stringRequest = new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Asyncdialog.dismiss();
                                parseJson(response);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // On a network or server error the wait dialog closes and a
                                // message is shown.
                                Asyncdialog.dismiss();
                                AlertUser(getResources().getString(R.string.server_error));
                            }
                        }) {
                    @Override
                    public byte[] getBody() throws AuthFailureError {
                        try {
                            // Sent as UTF-8 bytes to match the charset in the content type; an
                            // encoding failure sends no body.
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
                        // Headers pair the JSON content type with session values that
                        // AppUtils.addSessionHeaders adds under the names SessionID, User_Name and
                        // JWTToken.
                        HashMap<String, String> params = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                        AppUtils.addSessionHeaders(params,"SessionID", "User_Name", "JWTToken");
                        return params;
                    }
                };
                // Sets a 20 second timeout with Volley's default retry count and backoff
                // multiplier.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                RequestSingleton.getInstance(CapturePhotoActivity.this).addToRequestQueue(stringRequest);

            } catch (JSONException e) {
                e.printStackTrace();
            }


        } else {
            // Asyncdialog is not shown on this path, and dismissing a dialog that is not showing
            // has no effect.
            Asyncdialog.dismiss();
            AlertDialog builder = new AlertDialog.Builder(CapturePhotoActivity.this).setCancelable(false)
                    .setTitle(R.string.app_name).setMessage("Please Turn On Internet and try again")
                    .setNegativeButton("OK",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
        }
    }

    /**
     * A network that is still connecting counts as connected; with no active network the result is
     * false.
     */
    public boolean isConnectedToInternet() {
        ConnectivityManager connectivity=(ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo= connectivity.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Handles both the settings resolution and the camera result. Any exception in decoding or
     * rotating, such as a null bitmap from an unreadable file, ends in a 'Please try again' alert,
     * and super is called in every case.
     */
    @Override
    public void onActivityResult(int i, int j, Intent intent) {
        Bitmap bp = null;
        try {
            // Location turned on from the settings prompt restarts the updates. Other request
            // codes, and a cancelled capture, fall through to super without touching the views.
            if (i == REQUEST_CHECK_SETTINGS && j == Activity.RESULT_OK) {
                startLocationUpdates();
            }
            if (i == 50 && j == Activity.RESULT_OK) {
                if (file1.exists()) {
                    bp = BitmapFactory.decodeFile(file1.getAbsolutePath());
                    ExifInterface e = new ExifInterface(file1.getAbsolutePath());
                    // A missing orientation tag reads as 0 and, like the mirrored orientations,
                    // falls to the default case and leaves the bitmap unrotated.
                    int orientation = e.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                    Bitmap realImage = null;
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            realImage = rotateImage(bp, 90);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            realImage = rotateImage(bp, 180);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            realImage = rotateImage(bp, 270);
                            break;
                        default:
                            realImage = bp;
                    }
                    // Whatever its orientation, the photo is forced to 600 by 840.
                    bp = scaleBitmap(realImage, 600, 840);
                    Calendar c = Calendar.getInstance();
                    SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyy");
                    // After scaling to 600 by 840 the width is less than the height, so this
                    // branch runs for each capture that decodes.
                    if (bp.getWidth() < bp.getHeight()) {

                        Canvas canvas = new Canvas(bp);
                        canvas.drawBitmap(bp, 0, 0, null);
                        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                        Typeface tf = paint.getTypeface();
                        paint.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                        paint.setARGB(255, 255, 255, 255);
                        new Paint.FontMetrics();
                        Paint	cPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
                        cPaint.setARGB(255, 255, 0, 0);
                        cPaint.setTextAlign(Paint.Align.CENTER);
                        cPaint.setTextSize(15f);
                        cPaint.setTextSize(15f);

                        canvas.translate(bp.getHeight() / 100.5f - 2, bp.getHeight());
                        canvas.rotate(-90);

                        // The preview replaces the placeholder image, and the capture and submit
                        // buttons switch to their after-capture state.
                        capturedImageCP.setVisibility(View.VISIBLE);
                        imageViewCP.setVisibility(View.GONE);
                        captureCP.setText("Recapture");
                        Drawable drawable = new BitmapDrawable(getResources(), bp);
                        capturedImageCP.setImageDrawable(drawable);
                        submitCP.setVisibility(View.VISIBLE);

                      Drawable drawable1 = new BitmapDrawable(getResources(), bp);
                        Bitmap bitmap = ((BitmapDrawable) drawable1).getBitmap();
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        // The scaled bitmap is compressed as JPEG at quality 100, and the bytes
                        // are Base64-encoded into imageStringFormat.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                        byte[] byteArray = byteArrayOutputStream.toByteArray();
                        imageStringFormat = encodeImage(byteArray);
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            new AlertDialog.Builder(this).setCancelable(false)
                    .setMessage("Please try again...")
                    .setNegativeButton("OK",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
        }

        super.onActivityResult(i, j, intent);
    }

    /**
     * Inflates the layout and runs initializeViews before wiring the buttons, because each
     * listener uses the fields it sets.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_photo2);
        initializeViews();
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submitCP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit repeats the radius check with the latitude and longitude that the Capture
                // button stored, reading the school row from MasterDB again. With an allowed
                // distance of '100', 84.37 meters goes to hitService and 120.5 meters shows the
                // alert.
                data = masterDB.getLatLongDetails(Common.getSchoolID());
                dist = distance(data.get(0), latitude, data.get(1), longitude);
                if (dist <= Double.parseDouble(data.get(2))) {
                    hitService();
                } else {
                    AlertDialog builder = new AlertDialog.Builder(CapturePhotoActivity.this).setCancelable(false)
                            .setTitle(R.string.app_name)
                            .setMessage("Please capture the Geo Location within a distance of " + data.get(2) + " meters from the school")
                            .setNegativeButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                }

            }
        });

        captureCP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wait dialog's message is set twice, and the second text is the one shown
                // while startLocationButtonClick begins the permission and location chain.
                progressDialog.show();
                progressDialog.setMessage("Please wait .. ");
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait while capturing accuracy...");
                progressDialog.show();
                startLocationButtonClick();
            }
        });
    }

    /**
     * Launches the camera with the same request code 50 as handlePhotoButton, and only if some
     * activity resolves the intent. It names the image picture.jpg and passes no EXTRA_OUTPUT.
     */
    public void openCamera() {

        imageFileName= "picture.jpg";
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(cameraIntent, 50);
        }
    }

    /**
     * Offers the held fix for capture. Capture copies it into Common and the activity fields,
     * stops updates and checks the distance to the school. Try for more accuracy clears the fix
     * and restarts the permission and update chain.
     */
    public void showDialog() {
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog.setCancelable(false);
        alertDialog.setTitle(R.string.app_name);
        StringBuilder builder = AppUtils.newStringBuilder("Accuracy has reached");
        AppUtils.setAccuracyMessage(mCurrentLocation, builder,
                "meters, do you want to capture?", alertDialog);
        alertDialog.setButton2("Capture",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();

                        // The fix is stored in Common as strings, and hitService later reads it
                        // from there for the request.
                        Common.setLatitude(String.valueOf(mCurrentLocation.getLatitude()));
                        Common.setLongitude(String.valueOf(mCurrentLocation.getLongitude()));
                        Common.setAcc(String.valueOf(mCurrentLocation.getAccuracy()));

                        if (Common.getLatitude() != null && Common.getLongitude() != null
                                && String.valueOf(Common.getPermissibleAccuracyForPhoto()) != null) {
                            progressDialog.dismiss();
                            stopLocationButtonClick();
                            latitude = Common.getLatitude();
                            longitude = Common.getLongitude();
                            accuracy = Common.getAcc();
                            captureCP.setText("Recapture Geo Coordinates");

                            // Within the allowed radius the coordinates are shown and submit
                            // becomes visible; outside it submit is hidden, so the user has to
                            // capture again closer to the school.
                            data = masterDB.getLatLongDetails(Common.getSchoolID());
                            dist = distance(data.get(0), latitude, data.get(1), longitude);
                            if (dist <= Double.parseDouble(data.get(2))) {
                                latlongLL.setVisibility(View.VISIBLE);
                                lat.setText(Common.getLatitude());
                                longi.setText(Common.getLongitude());
                                acc.setText(Common.getAcc());
                                submitCP.setVisibility(View.VISIBLE);

                            } else {
                                submitCP.setVisibility(View.GONE);
                                AlertDialog builder = new AlertDialog.Builder(CapturePhotoActivity.this).setCancelable(false)
                                        .setTitle(R.string.app_name)
                                        .setMessage("Please capture the Geo Location within a distance of " + data.get(2) + " meters from the school")
                                        .setNegativeButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                }).show();
                            }
                        } else {
                            AlertDialog builder = AppUtils.buildAlert(new AlertDialog.Builder(CapturePhotoActivity.this),false,R.string.app_name,
                                    "Geo Coordinates are not captured").setNegativeButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }
                        // Cleared after either outcome, so the same fix is not offered again.
                        mCurrentLocation = null;
                    }
                });
        alertDialog.setButton("Try for more accuracy",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // All dialogs close before the chain restarts, and the new request goes
                        // through the permission check again.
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
     * Requests the location permission and starts location updates once it is granted.
     */
    public void startLocationButtonClick() {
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
                        // A plain denial only closes the wait dialog. Only a permanent one sends the
                        // user to the app details screen, because the prompt can no longer appear
                        // there.
                        if (response.isPermanentlyDenied()) {
                            openSettings();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission,
                                                                   PermissionToken token) {
                        // The request continues without a rationale, so the system prompt appears
                        // directly.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    @Override
    protected void onDestroy() {
        // Removing updates here keeps the callback from firing into a destroyed activity.
        stopLocationButtonClick();
        super.onDestroy();
    }

    /**
     * Requests removal of location updates.
     */
    public void stopLocationButtonClick() {
        mRequestingLocationUpdates = false;
        stopLocationUpdates();
    }

    /**
     * Removes location updates.
     */
    public void stopLocationUpdates() {
        // The completion listener is bound to this activity and does nothing. Removal is requested
        // whether or not updates were ever started.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                    }
                });
    }
}
