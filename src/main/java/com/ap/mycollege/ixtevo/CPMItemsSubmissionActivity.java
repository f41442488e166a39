/*
 * Records one CPM item check and posts it to the server: a yes/no answer about invoiced material,
 * two follow-up check boxes, and a geotagged photo when the second box is checked. Saved answers,
 * an existing photo URL and an IsEditable flag arrive as Intent extras, and together they decide
 * how the controls start and whether they can be changed. Tapping the photo runs a fixed chain:
 * permissions, a location-settings check, then fused location updates until accuracy drops below
 * Common.permissibleAccuracyForPhoto. The camera then writes to a FileProvider file, and the
 * result is rotated, scaled and Base64-encoded into imageStr. The answer codes, imageStr and the
 * coordinates live in fields that the box listeners reset and that handleSubmitService reads once
 * validate passes. The server's response code then picks the dialog and the next screen.
 */
package com.ap.mycollege.ixtevo;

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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.ap.mycollege.Beans.BaseRequest;
import com.ap.mycollege.Beans.BaseResponse;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.APICall;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RestAdapter;
import com.ap.mycollege.stms.LoginActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import util.FontLoader;

import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnCompleteListener;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Screen state lives in instance fields shared by the view listeners, the location callback, the
 * camera result and the network callback, all of which run on the main thread.
 */
public class CPMItemsSubmissionActivity extends AppCompatActivity {
    /**
     * Request code for the location-settings resolution prompt; onActivityResult restarts the
     * updates when this code comes back with RESULT_OK.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;
    /**
     * Updates are requested every 10000 ms but may be delivered as often as every 5000 ms, the
     * fastest interval set in init.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 5000;
    public AlertDialog alertDialog;
    private RadioGroup invoiceRadio;
    private RadioButton invoiceYes, invoiceNo;
    private CheckBox checkBox1, checkBox2;
    private Button submit;
    private ImageView captureImage, backImage;
    private LinearLayout captureLL;
    private ProgressDialog progressDialog;
    private String radioInvoiceValue = "";
    /**
     * Answer codes sent to the server. Q1Value stays null until the Intent or the radio group sets
     * it. The box listeners write "Y" or "", while values restored from the Intent may also be
     * "N".
     */
    private String Q1Value, Q2Value = "", Q3Value = "", Image, IsEditable, componentId;
    private FusedLocationProviderClient mFusedLocationClient;
    private SettingsClient mSettingsClient;
    private LocationRequest mLocationRequest;
    private LocationSettingsRequest mLocationSettingsRequest;
    private LocationCallback mLocationCallback;
    private Location mCurrentLocation;
    /**
     * imageStr holds the Base64 photo; latitude, longitude and accuracy are copied from the fix
     * that allowed the capture. All four are reset to "" whenever the second box changes.
     */
    private String mLastUpdateTime, imageStr = "", latitude = "", longitude = "", accuracy = "";
    private int MAX_IMAGE_SIZE = 20000;
    /**
     * Set true once permissions are granted and updates start, and false when they are stopped.
     */
    private Boolean mRequestingLocationUpdates = false;
    private String sessionId, userName;
    /**
     * file1 is the camera's output file; handlePhotoButton sets it and onActivityResult reads it
     * back.
     */
    public File folder, file1;
    private String imageFileName;
    public Bitmap bitmap;
    public Uri outputFileUri;

    /**
     * Permission-request errors go to a no-op; the error listener in startLocationButtonClick
     * closes the progress dialog itself.
     */
    public static void handlePermissionError(DexterError dexterError) {
        ignorePermissionError(dexterError);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static long getFreeSpace() {

        // Passes the external storage statistics, the block size and 1048576 (the bytes in one
        // mebibyte) to AppUtils.availableSpace. It returns 0 when there is no external directory
        // or path, which makes handlePhotoButton refuse the capture.
        long freeMegAvailable;
        if (Environment.getExternalStorageDirectory() != null && Environment.getExternalStorageDirectory().getPath() != null) {
            StatFs stat1 = new StatFs(Environment.getExternalStorageDirectory().getPath());
            freeMegAvailable = AppUtils.availableSpace(stat1, stat1.getBlockSizeLong(), 1048576L);
        } else freeMegAvailable = 0;

        return freeMegAvailable;
    }

    /**
     * Reached from showDialog once a fix is accurate enough. It checks storage, makes sure the
     * output file exists, and launches the camera with request code 50 so that onActivityResult
     * can read file1 back.
     */
    private void handlePhotoButton() {
        final String formatName = "HHmmss";
        final String namePrefixAndType = "JPEG_", secondaryNamePrePix = "_IxtevoCPMItemImage.jpg";
        SimpleDateFormat imageFileDateFormat = new SimpleDateFormat(formatName);
        String ImageFileDateTime = AppUtils.formatNow(imageFileDateFormat);
        // The name holds only the time of day, as in JPEG_143005_IxtevoCPMItemImage.jpg. A
        // capture at the same second on another day maps to the same file and overwrites it.
        imageFileName = FontLoader.buildFileName(namePrefixAndType, ImageFileDateTime, secondaryNamePrePix);
        // Unmounted storage shows the same low-space message, but its OK button only closes the
        // dialog.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            long Space1 = 5;
            // Example: when getFreeSpace returns 5 or less, the dialog appears and its OK opens
            // the storage settings; at 6 the capture goes ahead. Request code 0 is not handled in
            // onActivityResult, so returning from settings does nothing here.
            if (Space1 >= getFreeSpace()) {
                new android.app.AlertDialog.Builder(CPMItemsSubmissionActivity.this).setCancelable(false).setMessage("Not enough space,delete some items and try again..").setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startActivityForResult(new Intent(Settings.ACTION_MEMORY_CARD_SETTINGS), 0);
                    }
                }).show();
            } else {
                // The file goes in the shared Pictures directory under the time-based
                // imageFileName.
                file1 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), imageFileName);
                // An existing file is reused as it is. If createNewFile fails, the user is asked to
                // try again and the camera is not launched.
                if (!file1.exists()) {
                    try {
                        file1.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                        AlertUser("Please try again...");
                        return;
                    }
                }
                // The camera app gets a content URI instead of a file path. The authority string
                // has to match a FileProvider declared for the app, or getUriForFile throws.
                outputFileUri = FileProvider.getUriForFile(this, "com.ap.mycollege.provider", file1);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The picture is written to file1 through EXTRA_OUTPUT, so the returned Intent
                // data is not read.
                startActivityForResult(intent, 50);
            }
        } else {
            new android.app.AlertDialog.Builder(CPMItemsSubmissionActivity.this).setCancelable(false).setMessage("Not enough space,delete some items and try again..").setNegativeButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            }).show();
        }
    }

    /**
     * Sends the answers, the Base64 photo and the coordinates. Q2Value and Q3Value are "" when
     * their boxes are unchecked. Errors thrown while building or enqueueing the request land in
     * the catch block. Network failures arrive later in onFailure, close the progress dialog and
     * alert the user.
     */
    private void handleSubmitService() {
        Common.getFEurl();
        // Reuses the shared progress dialog; the response, failure and catch paths below each
        // dismiss it.
        progressDialog.setMessage("Submitting data.. please wait");
        progressDialog.show();
        JSONObject request = new JSONObject();
        try {
            // All answers go into one BaseRequest under module CPM_ITEMS_SUBMISSION, with
            // componentId as the category. When the second box is unchecked, the image and
            // coordinates are "" because its listener cleared them.
            BaseRequest baseRequest = new BaseRequest();
            baseRequest.setUserName(Common.getUserName());
            baseRequest.setVersion(Common.getVersion());
            baseRequest.setSchPhase(Common.getPhase());
            baseRequest.setModule("CPM_ITEMS_SUBMISSION");
            baseRequest.setCategoryId(componentId);
            baseRequest.setQ1value(Q1Value);
            baseRequest.setQ2value(Q2Value);
            baseRequest.setQ3value(Q3Value);
            baseRequest.setImage(imageStr);
            baseRequest.setLatitudeValue(latitude);
            baseRequest.setLongitude(longitude);
            baseRequest.setAccuracy(accuracy);

            APICall abctemp = RestAdapter.createServiceWithHeaders(APICall.class);
            Call<BaseResponse> call = abctemp.submitCPMInstallationItems(baseRequest);
            // enqueue runs the call off the main thread, and Retrofit on Android delivers
            // onResponse or onFailure back on the main thread, where the dialogs can be touched.
            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    progressDialog.dismiss();
                    // A non-2xx status and an empty body both end in the same generic alert; only
                    // a parsed body reaches processSubmissionResponse.
                    if (response.isSuccessful()) {
                        BaseResponse responseBody = response.body();
                        if (responseBody != null) {
                            processSubmissionResponse(responseBody);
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
            // Exceptions thrown while building or enqueueing show the server-exception string in a
            // CustomAlert whose only visible button closes it.
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            final Dialog dialogx = new CustomAlert().showAlertDialog(CPMItemsSubmissionActivity.this, tf, getResources().getString(R.string.server_exception));
            ImageView yes = (ImageView) dialogx.findViewById(R.id.yes);
            ImageView no = (ImageView) dialogx.findViewById(R.id.no);
            no.setVisibility(View.GONE);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogx.dismiss();
                }
            });
        }
    }

    /**
     * Rebuilt on every capture tap: a fresh fused client, settings client, callback and
     * high-accuracy request. Each delivered fix is stored in mCurrentLocation with its time and
     * then handed to updateLocationUI, which decides when to stop.
     */
    private void init() {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                mCurrentLocation = locationResult.getLastLocation();
                mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
                updateLocationUI();
            }
        };
        mRequestingLocationUpdates = false;
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        List<LocationRequest> locationRequests = new ArrayList<>();
        LocationRequest mylist = mLocationRequest;
        if (mylist != null) {
            locationRequests.add(mylist);
        }
        // Wraps the single location request so that checkLocationSettings can test whether the
        // device settings can satisfy it.
        mLocationSettingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(locationRequests).build();
    }

    private static void ignorePermissionError(@SuppressWarnings("unused") DexterError dexterError) {
    }

    /**
     * Used when a permission is permanently denied, because the system prompt will no longer
     * appear. It opens the app details page for the package com.ap.mycollege in a new task.
     */
    private void openSettings() {
        Intent intent = AppUtils.createIntent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", "com.ap.mycollege", null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Branches on the server's responseCode string, compared case-insensitively, and shows the
     * server's status text in every branch. Example: "200" shows a button that returns to
     * CPMItemsActivity; "203", "205" and "207" show a button that opens LoginActivity; any other
     * code, null included, shows a button that only closes the dialog.
     */
    private void processSubmissionResponse(BaseResponse responseBody) {
        try {
            progressDialog.dismiss();
            if (responseBody != null) {
                String statusMessage = responseBody.getStatus();
                String responseCode = responseBody.getResponseCode();
                if (responseCode != null && responseCode.equalsIgnoreCase("200")) {
                    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialogx = new CustomAlert().showAlertDialog(CPMItemsSubmissionActivity.this, tf, statusMessage);
                    ImageView yes = (ImageView) dialogx.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialogx.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogx.dismiss();
                            Intent i1 = new Intent(CPMItemsSubmissionActivity.this, CPMItemsActivity.class);
                            // CLEAR_TOP finishes the activities above an existing CPMItemsActivity
                            // in the task, this screen included, instead of stacking a new copy.
                            i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i1);
                        }
                    });

                } else if ("203".equalsIgnoreCase(responseCode) || "205".equalsIgnoreCase(responseCode)) {
                    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialogx = new CustomAlert().showAlertDialog(CPMItemsSubmissionActivity.this, tf, statusMessage);
                    ImageView yes = (ImageView) dialogx.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialogx.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent i2 = new Intent(CPMItemsSubmissionActivity.this, LoginActivity.class);
                            startActivity(i2);
                            dialogx.dismiss();
                        }
                    });
                } else if ("207".equalsIgnoreCase(responseCode)) {
                    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialogx = new CustomAlert().showAlertDialog(CPMItemsSubmissionActivity.this, tf, statusMessage);
                    ImageView yes = (ImageView) dialogx.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialogx.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent i2 = new Intent(CPMItemsSubmissionActivity.this, LoginActivity.class);
                            startActivity(i2);
                            dialogx.dismiss();
                        }
                    });
                } else {
                    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialogx = new CustomAlert().showAlertDialog(CPMItemsSubmissionActivity.this, tf, statusMessage);
                    ImageView yes = (ImageView) dialogx.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialogx.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialogx.dismiss();
                        }
                    });
                }
            }
        } catch (Exception e) {
            // An exception while building these dialogs is only logged, and no dialog appears.
            e.printStackTrace();
        }

    }

    public static Bitmap rotateImage(Bitmap source, float angle) {
        // Returns a new bitmap drawn through the matrix that AppUtils.rotationMatrix builds for
        // the angle, with filtering on; the source is not changed.
        android.graphics.Matrix matrix = AppUtils.rotationMatrix(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        int a = bitmap.getWidth();
        int b = bitmap.getHeight();
        // The width and height factors are computed separately and passed to AppUtils.scaleMatrix.
        // For a 4000 by 3000 source and a 300 by 450 target they are 0.075 and 0.15.
        return Bitmap.createBitmap(bitmap, 0, 0, a, b, AppUtils.scaleMatrix(wantedWidth / (float) bitmap.getWidth(), wantedHeight / (float) bitmap.getHeight()), false);
    }


    /**
     * Checks the device location settings against mLocationSettingsRequest first. Only on success
     * are updates requested, and they are delivered on this thread's Looper.
     */
    private void startLocationUpdates() {
        Task<LocationSettingsResponse> task = mSettingsClient
                .checkLocationSettings(mLocationSettingsRequest);

        task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            @SuppressLint("MissingPermission")
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                        mLocationCallback, Looper.myLooper());
                // This acts only when a fix is already stored. After showDialog has run,
                // mCurrentLocation is null, so nothing happens until the callback delivers a new
                // fix.
                updateLocationUI();
            }
        });
        task.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Every failure closes the progress dialog. RESOLUTION_REQUIRED opens the system
                // prompt, whose result returns to onActivityResult with REQUEST_CHECK_SETTINGS.
                // SETTINGS_CHANGE_UNAVAILABLE gets an alert, and other codes end silently.
                int statusCode = ((ApiException) e).getStatusCode();
                progressDialog.dismiss();
                switch (statusCode) {
                    case LocationSettingsStatusCodes
                            .RESOLUTION_REQUIRED:
                        try {
                            ResolvableApiException rae = (ResolvableApiException) e;
                            rae.startResolutionForResult(CPMItemsSubmissionActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException sie) {
                            // Ignore the error.
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        String errorMessage = "Location settings are inadequate, and cannot be " +
                                "fixed here. Fix in Settings.";
                        AlertUser(errorMessage);
                }
            }
        });
    }

    /**
     * Runs for each fix. The progress dialog is shown again with the current accuracy until that
     * accuracy is strictly below Common.permissibleAccuracyForPhoto; then showDialog takes over
     * the capture. Example: with a limit of 20, fixes of 35.0 and 20.0 keep waiting and 12.5
     * proceeds.
     */
    private void updateLocationUI() {
        if (mCurrentLocation != null) {
            progressDialog.dismiss();
            // getAccuracy returns a float, and widening it for Double.toString can show extra
            // digits: 12.3f prints as 12.300000190734863.
            String acc = Double.toString(mCurrentLocation.getAccuracy());
            progressDialog.setCancelable(false);
            AppUtils.setProgressMessage("Please wait...accuracy is ", acc, " meters", progressDialog);
            progressDialog.show();
            if (mCurrentLocation.getAccuracy() < Common.permissibleAccuracyForPhoto) {
                progressDialog.dismiss();
                showDialog();
                stopLocationButtonClick();
            }
        }
    }

    /**
     * Shows a CustomAlert in the times.ttf font whose yes image is hidden and whose no image
     * closes it. The validation, network and storage messages all use it.
     */
    public void AlertUser(String errorMessage) {
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(this, tf, errorMessage);
        ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
        ImageView no = (ImageView) dialog.findViewById(R.id.no);
        yes.setVisibility(View.GONE);
        no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    public String encodeImage(byte[] imageByteArray) {
        // Base64.DEFAULT inserts line breaks into the output, and the string is sent to the server
        // as it is.
        return Base64.encodeToString(imageByteArray, Base64.DEFAULT);
    }

    /**
     * Must run after setContentView. It prepares the progress dialog, reads the saved answers from
     * the Intent and restores the controls. All of this happens before onCreate attaches any
     * listener, so restoring the check states does not fire the listeners and reset the answer and
     * photo fields.
     */
    public void initViews() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        invoiceRadio = (RadioGroup) findViewById(R.id.invoiceRadio);
        invoiceYes = (RadioButton) findViewById(R.id.yes);
        invoiceNo = (RadioButton) findViewById(R.id.no);
        checkBox1 = (CheckBox) findViewById(R.id.checkbox1);
        checkBox2 = (CheckBox) findViewById(R.id.checkbox2);
        captureLL = (LinearLayout) findViewById(R.id.captureLL);
        captureImage = (ImageView) findViewById(R.id.captureImage);
        submit = (Button) findViewById(R.id.subButton);
        backImage = (ImageView) findViewById(R.id.backImg);

        componentId = getIntent().getStringExtra("ComponentId");
        Q1Value = getIntent().getStringExtra("Q1Value");
        Q2Value = getIntent().getStringExtra("Q2Value");
        Q3Value = getIntent().getStringExtra("Q3Value");
        Image = getIntent().getStringExtra("Image");
        IsEditable = getIntent().getStringExtra("IsEditable");
        alertDialog = new AlertDialog.Builder(this).create();

        // Only IsEditable equal to Y, in any letter case, enables the inputs and shows submit;
        // null or any other value gives a read-only view.
        if (IsEditable != null && IsEditable.equalsIgnoreCase("Y")) {
            invoiceYes.setEnabled(true);
            invoiceYes.setClickable(true);
            invoiceNo.setEnabled(true);
            invoiceNo.setClickable(true);
            checkBox1.setEnabled(true);
            checkBox1.setClickable(true);
            checkBox2.setEnabled(true);
            checkBox2.setClickable(true);
            captureImage.setClickable(true);
            captureImage.setEnabled(true);
            submit.setVisibility(View.VISIBLE);
        } else {
            invoiceYes.setEnabled(false);
            invoiceYes.setClickable(false);
            invoiceNo.setEnabled(false);
            invoiceNo.setClickable(false);
            checkBox1.setEnabled(false);
            checkBox1.setClickable(false);
            checkBox2.setEnabled(false);
            checkBox2.setClickable(false);
            captureImage.setClickable(false);
            captureImage.setEnabled(false);
            submit.setVisibility(View.GONE);
        }

        // Saved answers restore the controls. Null, "" or values other than Y and N leave the
        // controls as the layout set them, and "N" for the first question hides both boxes and the
        // photo row.
        if (Q1Value != null && !Q1Value.equals("")) {
            if (Q1Value.equalsIgnoreCase("Y")) {
                invoiceYes.setChecked(true);
                invoiceNo.setChecked(false);
                checkBox1.setVisibility(View.VISIBLE);
                checkBox2.setVisibility(View.VISIBLE);
            } else if (Q1Value.equalsIgnoreCase("N")) {
                invoiceYes.setChecked(false);
                invoiceNo.setChecked(true);
                checkBox1.setVisibility(View.GONE);
                checkBox2.setVisibility(View.GONE);
                captureLL.setVisibility(View.GONE);
            }
        }
        if (Q2Value != null && !Q2Value.equals("")) {
            if (Q2Value.equalsIgnoreCase("Y")) {
                checkBox1.setChecked(true);
            } else if (Q2Value.equalsIgnoreCase("N")) {
                checkBox1.setChecked(false);
            }
        }
        // The third answer is applied after the first, so a saved "Y" here makes the photo row
        // visible whatever the first answer did to it.
        if (Q3Value != null && !Q3Value.equals("")) {
            if (Q3Value.equalsIgnoreCase("Y")) {
                checkBox2.setChecked(true);
                captureLL.setVisibility(View.VISIBLE);
            } else if (Q3Value.equalsIgnoreCase("N")) {
                checkBox2.setChecked(false);
                captureLL.setVisibility(View.GONE);
            }
        }
        // Only a value whose first four characters contain http is loaded, through Picasso with
        // placeholder and error images, and the substring call needs at least four characters. The
        // shown URL does not fill imageStr, so submitting with the second box checked still needs
        // a new capture.
        if (Image != null && !Image.equals("")) {
            if (Image.substring(0, 4).contains("http")) {
                RequestCreator imageRequest = Picasso.get().load(Image);
                imageRequest.placeholder(R.drawable.placeholder);
                imageRequest.error(R.drawable.ic_baseline_file_download_off_24);
                imageRequest.into(captureImage, null);

            }
        }
    }

    /**
     * A network that is still connecting counts as available; no active network means offline.
     */
    public boolean isConnectedToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 50 is the request code used in handlePhotoButton. Location turned on at the settings
        // prompt starts the updates again. Other results are ignored here.
        if (requestCode == 50) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // file1 was set in handlePhotoButton before the camera launched, and the
                    // full-size JPEG is decoded from it.
                    if (file1.exists()) {
                        String imgPath = file1.getAbsolutePath();
                        Bitmap bitmapFromCameraApp = BitmapFactory.decodeFile(imgPath);
                        ExifInterface exif = new ExifInterface(file1.getAbsolutePath());
                        // Camera apps often store the pixels unturned and record the turn in EXIF.
                        // The bitmap is turned by the recorded 90, 180 or 270 degrees, and any
                        // other value, such as undefined or normal, leaves it as decoded.
                        int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                        switch (rotation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                bitmapFromCameraApp = rotateImage(bitmapFromCameraApp, 90);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                bitmapFromCameraApp = rotateImage(bitmapFromCameraApp, 180);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                bitmapFromCameraApp = rotateImage(bitmapFromCameraApp, 270);
                                break;
                        }

                        Bitmap bitmapToScale = bitmapFromCameraApp;
                        // The scaled copy replaces the full-size one before encoding; the block
                        // below runs only when that copy is taller than it is wide.
                        bitmapFromCameraApp = scaleBitmap(bitmapToScale, 300, 450);
                        Calendar now = Calendar.getInstance();
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyy");
                        if (bitmapFromCameraApp.getWidth() < bitmapFromCameraApp.getHeight()) {
                            Canvas canvas = new Canvas(bitmapFromCameraApp);
                            canvas.drawBitmap(bitmapFromCameraApp, 0, 0, null);
                            Paint yourTextPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
                            Typeface adobeGutenbergFont = yourTextPaint.getTypeface();
                            yourTextPaint.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                            yourTextPaint.setARGB(255, 255, 255, 255);
                            Paint.FontMetrics fm = new Paint.FontMetrics();
                            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                            paint.setARGB(255, 255, 0, 0);
                            paint.setTextAlign(Paint.Align.CENTER);
                            paint.setTextSize(15);
                            paint.setTextSize(15);
                            canvas.translate(bitmapFromCameraApp.getHeight() / 100.5f - 2, bitmapFromCameraApp.getHeight());
                            canvas.rotate(-90);


                            // The processed bitmap replaces the camera icon and is compressed at
                            // JPEG quality 100 into imageStr, which validate and
                            // handleSubmitService read.
                            captureImage.setImageDrawable(new BitmapDrawable(getResources(), bitmapFromCameraApp));
                            Drawable imgDrawable = new BitmapDrawable(getResources(), bitmapFromCameraApp);
                            Bitmap bitmap = ((BitmapDrawable) imgDrawable).getBitmap();
                            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                            byte[] imageInByte = outputStream.toByteArray();
                            imageStr = encodeImage(imageInByte);

                        }
                    }
                } catch (Exception | OutOfMemoryError e) {
                    // OutOfMemoryError is caught as well, because decoding a full camera image can
                    // exhaust memory. The user is asked to try again, and imageStr keeps whatever
                    // it held before.
                    e.printStackTrace();
                    new android.app.AlertDialog.Builder(this).setCancelable(false).setMessage("Please try again...").setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            }
        } else if (requestCode == REQUEST_CHECK_SETTINGS && resultCode == Activity.RESULT_OK) {
            startLocationUpdates();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpm_items_submission);
        initViews();
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        invoiceRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Yes checks the first box, whose listener then shows the second box unchecked. No
                // hides both boxes and the photo row and unchecks them, which fires the box
                // listeners for any box that was checked.
                if (checkedId == R.id.yes) {
                    Q1Value = "Y";
                    checkBox1.setVisibility(View.VISIBLE);
                    checkBox2.setVisibility(View.VISIBLE);
                    checkBox1.setChecked(true);
                    checkBox2.setChecked(false);
                } else if (checkedId == R.id.no) {
                    Q1Value = "N";
                    checkBox1.setVisibility(View.GONE);
                    checkBox2.setVisibility(View.GONE);
                    checkBox1.setChecked(false);
                    checkBox2.setChecked(false);
                    captureLL.setVisibility(View.GONE);
                }
            }
        });
        checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checking the box shows the second box again, unchecked, and unchecking hides it.
                // setChecked(false) fires the second box's listener only if that box was checked,
                // and that listener then clears the photo and coordinates.
                if (isChecked) {
                    Q2Value = "Y";
                    checkBox2.setVisibility(View.VISIBLE);
                    checkBox2.setChecked(false);
                } else {
                    // An unchecked box is sent as "", not "N".
                    Q2Value = "";
                    checkBox2.setVisibility(View.GONE);
                    checkBox2.setChecked(false);
                }
            }
        });
        checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Either change clears the photo and coordinates, so a submitted photo goes with
                // the fix taken just before it; checking also restores the camera icon.
                if (isChecked) {
                    Q3Value = "Y";
                    captureLL.setVisibility(View.VISIBLE);
                    imageStr = "";
                    latitude = "";
                    longitude = "";
                    accuracy = "";
                    captureImage.setImageDrawable(getResources().getDrawable(R.drawable.camera_icon1));
                } else {
                    Q3Value = "";
                    captureLL.setVisibility(View.GONE);
                    imageStr = "";
                    latitude = "";
                    longitude = "";
                    accuracy = "";
                }
            }
        });
        captureImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // init runs again on every tap. The progress dialog then stays up while
                // permissions and the accuracy wait proceed, and the paths that stop early dismiss
                // it.
                init();
                progressDialog.setMessage("Please wait.. ");
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait while capturing accuracy...");
                progressDialog.show();
                startLocationButtonClick();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked before validate, so an offline user sees only the
                // connection alert.
                if (isConnectedToInternet()) {
                    if (validate()) {
                        handleSubmitService();
                    }
                } else {
                    AlertUser("Please connect to internet");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // mFusedLocationClient and mLocationCallback stay null until the first capture tap, hence
        // the check. Removing the callback stops any updates still running when the screen closes.
        if (mFusedLocationClient != null && mLocationCallback != null) {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
        super.onDestroy();
    }

    /**
     * Called once a fix passes the accuracy check. It publishes the coordinates through Common,
     * copies them into the fields sent with the photo, stops the updates and opens the camera.
     */
    public void showDialog() {
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog.setCancelable(false);
        alertDialog.setTitle(R.string.app_name);
        Common.setLatitude(String.valueOf(mCurrentLocation.getLatitude()));
        Common.setLongitude(String.valueOf(mCurrentLocation.getLongitude()));
        Common.setAcc(String.valueOf(mCurrentLocation.getAccuracy()));

        if (Common.getLatitude() != null && Common.getLongitude() != null && String.valueOf(Common.getPermissibleAccuracyForPhoto()) != null) {
            progressDialog.dismiss();
            stopLocationButtonClick();
            latitude = Common.getLatitude();
            longitude = Common.getLongitude();
            accuracy = Common.getAcc();
            handlePhotoButton();
        } else {
            new android.app.AlertDialog.Builder(this).setCancelable(false).setTitle(R.string.app_name).setMessage("Geo Coordinates are not captured").setNegativeButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
        // Clearing the fix means a later updateLocationUI call does nothing until a new location
        // arrives.
        mCurrentLocation = null;
    }

    /**
     * Asks for fine location and camera together. If any permission is permanently denied, the app
     * settings page opens. Updates start only if both are granted; a plain denial only closes the
     * progress dialog.
     */
    public void startLocationButtonClick() {
        // onSameThread makes Dexter call the listener on the thread that called check, here the
        // main thread from the click.
        Dexter.withActivity(this)
                .withPermissions(
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA})
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionRationaleShouldBeShown(
                            List<PermissionRequest> permissions, PermissionToken token) {
                        // The rationale step is skipped by continuing straight to the system
                        // prompt.
                        token.continuePermissionRequest();
                    }

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            progressDialog.dismiss();
                            openSettings();
                        } else if (report.areAllPermissionsGranted()) {
                            mRequestingLocationUpdates = true;
                            startLocationUpdates();
                        } else {
                            progressDialog.dismiss();
                        }
                    }
                }).withErrorListener(error -> {
                    handlePermissionError(error);
                    progressDialog.dismiss();
                }).onSameThread()
                .check();
    }

    /**
     * Reached from updateLocationUI and showDialog, both after init has created the client and the
     * callback.
     */
    public void stopLocationButtonClick() {
        mRequestingLocationUpdates = false;
        stopLocationUpdates();
    }

    public void stopLocationUpdates() {
        // The completion listener does nothing, so the removal result is not checked.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {

                    }
                });
    }

    /**
     * Checks run in order and report only the first problem. Example: Q1 "Y" with the first box
     * checked, the second box checked and imageStr "" gives the photo alert. Q1 "N", with the
     * boxes unchecked by the radio listener, passes at once.
     */
    public boolean validate() {
        if (Q1Value == null || Q1Value.equals("")) {
            AlertUser("Please select whether invoice upload material received or not");
            return false;
        } else if (Q1Value.equalsIgnoreCase("Y") && !checkBox1.isChecked()) {
            AlertUser("Please check whether the material is ready for installation");
            return false;
        } else if (checkBox2.isChecked() && (imageStr == null || imageStr.equalsIgnoreCase(""))) {
            AlertUser("Please capture the cpm items photo");
            return false;
        } else {
            return true;
        }
    }
}
