/*
 * A base activity for screens that take one geo-tagged photo and submit it. A subclass passes a
 * tag to the constructor, calls initCapture with its photo view, then posts its JSON through post
 * and hands the answer to parseSubmission. A tap on the photo asks for fine location with Dexter,
 * checks the location settings and streams high-accuracy fused updates. Each update shows its
 * accuracy, and once it is below Common.permissibleAccuracyForPhoto a dialog offers capture.
 * Capture copies the fix into Common and launches the camera on a DCIM file, and onActivityResult
 * turns, scales and encodes the result.
 */
package com.ap.mycollege.helper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ap.mycollege.R;
import com.ap.mycollege.stms.LoginActivity;
import com.google.android.gms.common.api.ApiException;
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

import com.android.volley.DefaultRetryPolicy;
import util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the screens that submit one geo-tagged photo share (CpmCaptureDetails,
 * QCDetailsCaptureScreen): the photo view opens the camera only after a location fix within the
 * permitted accuracy, the fix goes to Common, and the photo is kept as Base64 JPEG in
 * imageStringFormat under imageFileName; the JSON POST to the server and the alerts they show.
 */
public abstract class GeoPhotoActivity extends AppCompatActivity {

    /**
     * One progress dialog serves both flows: it stays up while accuracy is awaited, and post
     * dismisses it when the server answers or fails.
     */
    public ProgressDialog progressDialog;
    /**
     * A single AlertDialog is reused for every accuracy prompt, and showDialog replaces its
     * message and buttons each time.
     */
    public AlertDialog alertDialog;

    /**
     * handlePhotoButton sets this before the camera opens, so it holds a name even when the
     * capture is cancelled.
     */
    protected String imageFileName;
    /**
     * This stays null until a photo has been taken and encoded in onActivityResult, so a subclass
     * that submits earlier reads null.
     */
    protected String imageStringFormat;
    /**
     * The camera writes to file1 and onActivityResult reads it back, so it must not be replaced
     * between those two steps.
     */
    public File file1;
    public Uri outputFileUri;

    /**
     * Ends the photo's file name, e.g. "CPM" for JPEG_HHmmss_CPM.jpg.
     */
    private final String photoTag;
    private ImageView photoView;

    /**
     * The request code for the location settings prompt; onActivityResult tells it apart from the
     * camera's request code 50.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    /**
     * Fused updates are asked for every 10000 ms, but may arrive as often as every 5000 ms (10000
     * / 2) when fixes are already being produced for another client.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    private FusedLocationProviderClient mFusedLocationClient;
    private SettingsClient mSettingsClient;
    private LocationRequest mLocationRequest;
    private LocationSettingsRequest mLocationSettingsRequest;
    private LocationCallback mLocationCallback;
    /**
     * This holds the latest fix from the callback. It is set back to null after each answer to the
     * prompt, so a new fix must arrive before the next prompt.
     */
    private Location mCurrentLocation;

    /**
     * Android creates activities through a no-argument constructor, so each subclass needs one
     * that calls this with its fixed tag.
     */
    protected GeoPhotoActivity(String photoTag) {
        this.photoTag = photoTag;
    }

    /**
     * Makes the dialogs and the location client; a tap on photoView starts the capture and the
     * photo is shown in it.
     */
    protected void initCapture(ImageView photoView) {
        // initCapture must run before post, showDialog or the tap flow, since all of them use
        // these dialogs and the location objects built in init.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        alertDialog = new AlertDialog.Builder(this).create();
        this.photoView = photoView;
        init();
        // The camera opens only after a location fix within the permitted accuracy.
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As updates arrive, updateLocationUI replaces this text with the current
                // accuracy.
                progressDialog.setMessage("Please wait while capturing accuracy...");
                progressDialog.show();
                startLocationButtonClick();
            }
        });
    }

    /**
     * Posts the JSON body with the session headers; the listener gets the answer once the
     * progress dialog is closed.
     */
    protected void post(String url, JSONObject jsonObject, final Response.Listener<String> listener) {
        // The body is serialised once here, so later changes to jsonObject do not reach the
        // request or its retries.
        final String mRequestBody = jsonObject.toString();
        Request<String> stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before the listener runs, so the listener can show its
                // own alert. On an error the listener is never called, and the server_error string
                // is shown instead.
                progressDialog.dismiss();
                listener.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                showMessage(getResources().getString(R.string.server_error));
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // The body is sent as UTF-8 bytes. Java always supports that charset, so the
                    // null from the catch branch cannot normally happen.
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
                // Volley calls this when it sends the request. The headers come from AppUtils,
                // with the content type and the three session header names given here.
                Map<String, String> headers = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                AppUtils.addSessionHeaders(headers, "SessionID", "User_Name", "JWTToken");
                return headers;
            }
        };
        // Each attempt waits up to 20000 ms, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Requests go on the shared RequestSingleton queue, and Volley delivers both callbacks on
        // the main thread, so they can touch the dialogs directly.
        RequestSingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * 200 shows Status and returns to home (CLEAR_TOP); 203/205 lead to login; any other code
     * shows Status.
     */
    protected void parseSubmission(String response, final Class<?> home) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optString gives no exception for a missing key, and a missing Response_Code matches
            // none of the codes, so it falls to the last branch.
            String status = jsonObject.optString("Status");
            String responseCode = jsonObject.optString("Response_Code");
            if (responseCode.equalsIgnoreCase("200")) {
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog dialog = new CustomAlert().showAlertDialog(this, typeface, status);
                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);
                // Only the yes image stays visible, so the user has to tap it to move on.
                no.setVisibility(View.GONE);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent(GeoPhotoActivity.this, home);
                        // With FLAG_ACTIVITY_CLEAR_TOP, if home is already in the task, the
                        // activities above it, this one included, are closed rather than stacked.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });
            } else if (responseCode.equalsIgnoreCase("203") || responseCode.equalsIgnoreCase("205")) {
                showLoginMessage(status);
            } else {
                showMessage(status);
            }
        } catch (JSONException e) {
            // A reply that is not a JSON object gets the same server_error alert as a failed
            // request.
            e.printStackTrace();
            showMessage(getResources().getString(R.string.server_error));
        }
    }

    protected void showLoginMessage(String message) {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(this, typeface, message);
        ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
        ImageView no = (ImageView) dialog.findViewById(R.id.no);
        // Only the no image is shown. Tapping it starts LoginActivity without finishing this
        // activity, which stays under the login screen.
        yes.setVisibility(View.GONE);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GeoPhotoActivity.this, LoginActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    /**
     * Single-button alert whose only button closes it.
     */
    protected void showMessage(String message) {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(this, typeface, message);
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
     * Works like showMessage but keeps the no image instead of yes. The capture, storage and
     * location-settings errors in this class use it.
     */
    public void AlertUser(String msg) {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(this, typeface, msg);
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

    private void init() {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);
        // Each delivered batch keeps only its newest location, and the accuracy check runs again
        // for it.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                mCurrentLocation = locationResult.getLastLocation();
                updateLocationUI();
            }
        };
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        // High-accuracy priority asks for the precise fixes that the photo accuracy threshold
        // needs.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        ArrayList<LocationRequest> requests = new ArrayList<>();
        requests.add(mLocationRequest);
        // The settings request carries the same LocationRequest, so the check in
        // startLocationUpdates tests exactly the settings these updates need.
        mLocationSettingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(requests).build();
    }

    public void startLocationButtonClick() {
        // Dexter asks the user only when the permission is not already granted, and a grant goes
        // straight on to the settings check.
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        startLocationUpdates();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        // A denial closes the waiting dialog. Only a permanent denial opens the
                        // app's settings page, so a plain denial ends the flow until the next tap.
                        progressDialog.dismiss();
                        if (response.isPermanentlyDenied()) {
                            openSettings();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // The rationale step is skipped and the system request goes on without any
                        // explanation shown.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    private void startLocationUpdates() {
        // Updates start only when the device settings satisfy mLocationSettingsRequest; otherwise
        // the failure listener deals with the status.
        Task<LocationSettingsResponse> task = mSettingsClient.checkLocationSettings(mLocationSettingsRequest);
        task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @SuppressLint("MissingPermission")
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                // The listener is bound to the activity and runs on the main thread, so
                // Looper.myLooper() makes the fused callbacks arrive there too.
                mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
                // If mCurrentLocation still holds an earlier fix, its accuracy is shown at once;
                // when it is null this call does nothing.
                updateLocationUI();
            }
        });
        task.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // The cast expects the settings check to fail with an ApiException, which carries
                // the status code used below.
                int statusCode = ((ApiException) e).getStatusCode();
                progressDialog.dismiss();
                switch (statusCode) {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // This shows the system dialog for turning location on. Its result
                            // comes back to onActivityResult under REQUEST_CHECK_SETTINGS, which
                            // starts the updates.
                            ResolvableApiException rae = (ResolvableApiException) e;
                            rae.startResolutionForResult(GeoPhotoActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException sie) {
                        }
                        break;
                    // When the settings cannot be changed from a dialog, an alert ends the flow.
                    // Any other status only closes the progress dialog.
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        AlertUser(getResources().getString(R.string.location_settings_are_inadequate));
                }
            }
        });
    }

    public void stopLocationUpdates() {
        // Removal completes asynchronously, and the empty completion listener ignores its outcome.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback).addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
            }
        });
    }

    private void updateLocationUI() {
        if (mCurrentLocation != null) {
            // The text is rebuilt on every update from the current accuracy in metres, for example
            // "Please wait...accuracy is 12.5 meters".
            AppUtils.setProgressMessage("Please wait...accuracy is ", Double.toString(mCurrentLocation.getAccuracy()), " meters", progressDialog);
            progressDialog.show();
            // The comparison is strict: with a threshold of 10, an accuracy of 10.0 keeps waiting
            // and 9.8 brings up the prompt.
            if (mCurrentLocation.getAccuracy() < Common.permissibleAccuracyForPhoto) {
                showDialog();
                // Updates stop once the prompt is shown, so mCurrentLocation keeps that fix while
                // the user decides.
                stopLocationUpdates();
            }
        }
    }

    /**
     * Capture stores the fix in Common and opens the camera; the other button waits for a better
     * fix.
     */
    public void showDialog() {
        // The same dialog object is reused, so a copy that is still showing is dismissed before
        // its message and buttons are replaced.
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog.setCancelable(false);
        alertDialog.setTitle(R.string.app_name);
        AppUtils.setAccuracyMessage(mCurrentLocation, AppUtils.newStringBuilder("Accuracy has reached"),
                "meters, do you want to capture?", alertDialog);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Capture", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                progressDialog.dismiss();
                // The fix goes into Common as strings before the camera opens, so the stored
                // coordinates are those of the prompt, not of the moment the photo is taken.
                Common.setLatitude(String.valueOf(mCurrentLocation.getLatitude()));
                Common.setLongitude(String.valueOf(mCurrentLocation.getLongitude()));
                Common.setAcc(String.valueOf(mCurrentLocation.getAccuracy()));
                // Clearing the fix means the next tap waits for a fresh one rather than reusing
                // this one.
                mCurrentLocation = null;
                handlePhotoButton();
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Try for more accuracy", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                progressDialog.dismiss();
                dialog.dismiss();
                mCurrentLocation = null;
                // This runs the permission and settings checks again, which restarts the updates
                // that were stopped when the prompt appeared.
                startLocationButtonClick();
            }
        });
        alertDialog.show();
    }

    private void openSettings() {
        Intent intent = AppUtils.createIntent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", "com.ap.mycollege", null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static long getFreeSpace() {
        long freeSpaceMb = 0;
        if (Environment.getExternalStorageDirectory() != null && Environment.getExternalStorageDirectory().getPath() != null) {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // 1048576 (1024 x 1024) is passed as the unit, giving the megabyte count that
            // handlePhotoButton compares with 5.
            freeSpaceMb = AppUtils.availableSpace(statFs, statFs.getBlockSizeLong(), 1048576L);
        }
        return freeSpaceMb;
    }

    /**
     * Opens the camera on a DCIM file shared through the app's FileProvider; more than 5 MB must be
     * free.
     */
    private void handlePhotoButton() {
        // Only hours, minutes and seconds go into the name: a capture at 14:05:09 with tag CPM
        // gives JPEG_140509_CPM.jpg. If that file already exists, it is reused as the camera's
        // output.
        String timeStamp = AppUtils.formatNow(new SimpleDateFormat("HHmmss"));
        imageFileName = "JPEG_" + timeStamp + "_" + photoTag + ".jpg";
        // If either condition fails, the not-enough-space alert is shown, even when the cause is
        // unmounted storage.
        if (AppUtils.isExternalStorageState(Environment.MEDIA_MOUNTED) && getFreeSpace() > 5) {
            file1 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), imageFileName);
            if (!file1.exists()) {
                try {
                    file1.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    AlertUser("Please try again...");
                    return;
                }
            }
            // The authority must match the FileProvider declared for the app, or getUriForFile
            // throws instead of returning a URI.
            outputFileUri = FileProvider.getUriForFile(this, "com.ap.mycollege.provider", file1);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            // These grants let the camera app write the photo through the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // onActivityResult checks for request code 50 to recognise the camera result.
            startActivityForResult(intent, 50);
        } else {
            new AlertDialog.Builder(this).setCancelable(false).setMessage("Not enough space,delete some items and try again..")
                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    public static Bitmap rotateImage(Bitmap src, float degree) {
        Matrix matrix = AppUtils.rotationMatrix(degree);
        // With filtering on, the rotated pixels are smoothed. For 90 and 270 degrees the output
        // width and height are swapped.
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    public static Bitmap scaleBitmap(Bitmap src, int maxWidth, int maxHeight) {
        int width = src.getWidth();
        int height = src.getHeight();
        // Each axis is scaled on its own, so the result is always maxWidth x maxHeight whatever
        // the aspect ratio. A 3000 x 4000 photo scales by 600/3000 = 0.2 and 840/4000 = 0.21.
        Matrix matrix = AppUtils.scaleMatrix((float) maxWidth / width, (float) maxHeight / height);
        return Bitmap.createBitmap(src, 0, 0, width, height, matrix, false);
    }

    /**
     * The photo is turned upright from its EXIF orientation, scaled to 600 x 840 and kept as Base64
     * JPEG for the submission. Location turned on at the settings prompt starts the updates again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 50 && resultCode == RESULT_OK) {
            try {
                // If the file is gone, nothing is shown or encoded and no alert appears.
                if (file1.exists()) {
                    Bitmap myBitmap = BitmapFactory.decodeFile(file1.getAbsolutePath());
                    ExifInterface ei = new ExifInterface(file1.getAbsolutePath());
                    // A photo without an orientation tag reads as ORIENTATION_UNDEFINED and goes
                    // to the default branch unchanged.
                    int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                    Bitmap rotatedBitmap;
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            rotatedBitmap = rotateImage(myBitmap, 90);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            rotatedBitmap = rotateImage(myBitmap, 180);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            rotatedBitmap = rotateImage(myBitmap, 270);
                            break;
                        default:
                            rotatedBitmap = myBitmap;
                    }
                    Bitmap resizedBitmap = scaleBitmap(rotatedBitmap, 600, 840);
                    photoView.setImageDrawable(new BitmapDrawable(getResources(), resizedBitmap));
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // Quality 100 JPEG bytes are encoded with Base64.DEFAULT, which inserts line
                    // breaks into the output string.
                    resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                    imageStringFormat = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
                }
            } catch (Exception | OutOfMemoryError e) {
                e.printStackTrace();
                AlertUser("Please try again...");
            }
        } else if (requestCode == REQUEST_CHECK_SETTINGS && resultCode == RESULT_OK) {
            // After location is turned on in the system prompt, the updates restart directly
            // without another permission check.
            startLocationUpdates();
        }
    }
}
