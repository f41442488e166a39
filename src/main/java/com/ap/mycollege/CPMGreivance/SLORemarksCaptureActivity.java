/*
 * Lets a user answer a grievance item by photographing the resolution on site, geotagging it and
 * sending it with typed remarks to a web service. Tapping the add-image view starts a chain:
 * location permission through Dexter, a location settings check, high-accuracy updates, and an
 * accuracy test in updateLocationUI. Once a fix is accurate enough, showDialog copies it into
 * Common and opens the camera, and onActivityResult scales and Base64-encodes the photo and copies
 * those coordinates into the fields sent later. Submitting needs a network connection, a photo and
 * non-empty remarks; hitService then posts the JSON and parseJson routes the user by the reply
 * code.
 */
package com.ap.mycollege.CPMGreivance;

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
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RequestSingleton;
import com.ap.mycollege.stms.LoginActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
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
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import util.FontLoader;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.AppUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;

/**
 * Shared mutable state links the steps: mCurrentLocation carries a fix from the location callback
 * to showDialog, Common carries coordinates from showDialog to the photo result, and imageStr,
 * isImageAvailable and the coordinate fields carry the photo result to validate and hitService.
 */
public class SLORemarksCaptureActivity extends AppCompatActivity {
    private TextView remarksMaterial;
    private TextView issuedBy;
    private TextView mobileNumber;
    private ImageView backImage;
    private EditText materialEvaluation;
    private Button submitEvaluation;
    private ProgressDialog progressDialog;
    private ImageView addImage, issuedImage;
    /**
     * file1 is the file the camera writes into, and onActivityResult later reads the same file
     * back from it.
     */
    public File file1, file;
    public String imageFileName;
    /**
     * Holds the Base64 JPEG of the last accepted photo, sent as RESOLVED_IMAGE_NAME; it stays
     * empty until a capture succeeds.
     */
    public String imageStr = "";
    /**
     * Acts as a "no"/"yes" flag checked by validate; only a successfully encoded photo switches it
     * to "yes", and nothing switches it back.
     */
    private String isImageAvailable = "no";
    public Uri outputFileUri;
    public AlertDialog alertDialog;
    public AlertDialog.Builder alertDialogBuilder;
    private FusedLocationProviderClient mFusedLocationClient;
    private SettingsClient mSettingsClient;
    private LocationRequest mLocationRequest;
    private LocationSettingsRequest mLocationSettingsRequest;
    private LocationCallback mLocationCallback;
    /**
     * Holds the newest fix from the location callback; showDialog sets it back to null, so each
     * photo needs a fresh fix.
     */
    private Location mCurrentLocation;
    public String image = "";
    /**
     * These are set only when a captured photo has been encoded, from the fix that showDialog
     * copied into Common before the camera opened. So a validated submission always carries the
     * coordinates of the fix taken for its photo.
     */
    public String latitude, accuracy, longitude;

    /**
     * Records the formatted local time of the newest fix, set on every location callback.
     */
    private String mLastUpdateTime;

    // location updates interval - 10sec
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;

    // fastest updates interval - 5 sec
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 5000;

    /**
     * Request code for the location settings resolution dialog; onActivityResult matches it to
     * restart the updates after the user accepts.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;
    /**
     * Set to true when permission is granted and to false when updates are stopped or initialised;
     * it only records the state and gates nothing here.
     */
    private Boolean mRequestingLocationUpdates;

    // free space on external storage, in megabytes
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static long getFreeSpace() {

        long space = 0;
        if (Environment.getExternalStorageDirectory() != null && Environment.getExternalStorageDirectory().getPath() != null) {

            final StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // The divisor 1024 * 1024 = 1,048,576 bytes turns the byte count into whole megabytes,
            // which the threshold check in handlePhotoButton compares against.
            space = AppUtils.availableSpace(statFs, statFs.getBlockSizeLong(), 1024L * 1024L);
        }
        return space;
    }

    private void handlePhotoButton() {
        // The name carries only the hour, minute and second, so two captures in the same second
        // get the same name; the existing file is then reused rather than created again.
        imageFileName = FontLoader.buildFileName("JPEG_", AppUtils.formatNow(new SimpleDateFormat("HHmmss")), "_Ixtevo_CPMGrev.jpg");

        if (AppUtils.isExternalStorageState(Environment.MEDIA_MOUNTED)) {

            // Five or fewer free megabytes blocks the capture: with 5 MB free the dialog appears,
            // with 6 MB the camera opens. OK on that dialog opens the storage settings screen.
            if (5 >= getFreeSpace()) {
                AlertDialog.Builder complaintefaildialogBuilder = new AlertDialog.Builder(SLORemarksCaptureActivity.this);
                complaintefaildialogBuilder.setCancelable(false)
                        .setMessage("Not enough space,delete some items and try again..")
                        .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                                startActivityForResult(new Intent(
                                        Settings.ACTION_MEMORY_CARD_SETTINGS), 0);
                            }
                        }).show();
            } else {
                file1 = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), imageFileName);
                // The file is created empty up front so the camera has an existing target; if
                // creation fails, the user is told to retry and the camera is never started.
                if (!file1.exists()) {
                    try {
                        file1.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                        AlertUser("Please try again...");
                        return;
                    }
                }
                // The URI is handed out through the FileProvider authority, which must match the
                // provider declared in the manifest, so the camera app can write into a file this
                // app owns.
                outputFileUri = FileProvider.getUriForFile(this, "com.ap.mycollege.provider", file1);
                Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                capture.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                capture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Request code 50 is the value onActivityResult checks before reading file1.
                startActivityForResult(capture, 50);
            }

        } else {
            AlertDialog.Builder complaintefaildialogBuilder = new AlertDialog.Builder(SLORemarksCaptureActivity.this);
            complaintefaildialogBuilder.setCancelable(false)
                    .setMessage("Not enough space,delete some items and try again..")
                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        }
                    }).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slo_remarks_capture);

        remarksMaterial = (TextView) findViewById(R.id.remarksMaterial);
        issuedBy = (TextView) findViewById(R.id.issuedBy);
        mobileNumber = (TextView) findViewById(R.id.mobileNumber);
        materialEvaluation = (EditText) findViewById(R.id.materialEvaluation);
        addImage = (ImageView) findViewById(R.id.addImageInspection);
        backImage = (ImageView) findViewById(R.id.backImg);
        issuedImage = (ImageView) findViewById(R.id.issuedImage);
        submitEvaluation = (Button) findViewById(R.id.submitMaterials);
        progressDialog = new ProgressDialog(this);

        init();

        alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialog = new AlertDialog.Builder(this).create();

        // The screen is filled entirely from the launching intent's extras: remarks, issuer,
        // mobile number and the URL of the image issued with the grievance.
        Intent intent = getIntent();

        String remarks = intent.getStringExtra("Remarks");
        remarksMaterial.setText(remarks);
        String issuedby = intent.getStringExtra("IssuedBy");
        issuedBy.setText(issuedby);
        String mobNO = intent.getStringExtra("mobile");
        mobileNumber.setText(mobNO);
        String issuedImg = intent.getStringExtra("Issued");
        // Picasso loads the issued image asynchronously, resized to 350 by 350 and center-cropped
        // so it fills the view without distortion.
        RequestCreator imageRequest = Picasso.get().load(issuedImg);
        imageRequest.resize(350, 350);
        imageRequest.centerCrop();
        imageRequest.into(issuedImage, null);

        addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress dialog stays up and cannot be cancelled while permission, settings
                // and an accurate fix are obtained; each failure path and the accurate-fix path
                // dismiss it.
                progressDialog.show();
                progressDialog.setMessage("Please wait .. ");
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait while capturing accuracy...");
                progressDialog.show();
                startLocationButtonClick();


            }
        });
        submitEvaluation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Order of gates: connectivity first, then validate, then a yes/no confirmation;
                // hitService runs only after the user taps yes.
                if (isConnectedToInternet()) {

                    if (validate()) {
                        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                        final Dialog dialog = new CustomAlert().showAlertDialog(SLORemarksCaptureActivity.this, tf,
                                "Do you want to submit?");
                        ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                        ImageView no = (ImageView) dialog.findViewById(R.id.no);
                        yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                hitService();
                            }
                        });
                        no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                    }
                } else {
                    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(SLORemarksCaptureActivity.this, tf,
                            "Please connect to internet");
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                }
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent backintent = new Intent(SLORemarksCaptureActivity.this, SLOGrievanceMaterialList.class);
                // CLEAR_TOP returns to an existing list screen in the back stack instead of
                // stacking a new copy above this one.
                backintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(backintent);
            }
        });
    }

    public boolean validate() {
        // The comparison ignores case, so the initial "no" matches "No"; only onActivityResult's
        // successful encode sets "yes".
        if (isImageAvailable.equalsIgnoreCase("No")) {
            AlertUser("Please capture photo");
            return false;
        } else if (materialEvaluation.getText().toString().trim().equalsIgnoreCase("")) {
            AlertUser("Please enter remarks");
            return false;
        }
        return true;
    }

    private void init() {
        // initialize the necessary libraries
        Api<Api.ApiOptions.NoOptions> locationApi = LocationServices.API;
        // The fused client delivers fixes and the settings client checks whether the device
        // settings can meet the request; both must exist before startLocationButtonClick runs,
        // which onCreate ensures by calling init first.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);

        // create the essentials
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                // location is received
                mCurrentLocation = locationResult.getLastLocation();
                mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
                // location updated
                updateLocationUI();


            }
        };

        // kick start the process
        mRequestingLocationUpdates = false;
        mLocationRequest = new LocationRequest();
        // Updates are requested every 10 seconds, but can arrive as often as every 5 seconds when
        // other sources supply fixes, at high-accuracy priority.
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        ArrayList<LocationRequest> requests = new ArrayList<>();
        if (mLocationRequest != null) requests.add(mLocationRequest);
        // The settings request wraps this single location request, so the settings check asks
        // exactly whether high-accuracy updates are possible.
        mLocationSettingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(requests).build();
    }

    public void startLocationButtonClick() {
        // Requesting ACCESS_FINE_LOCATION using Dexter library
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        // Updates begin only after permission is granted, so
                        // requestLocationUpdates never runs without fine location access.
                        mRequestingLocationUpdates = true;
                        startLocationUpdates();


                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        // Once the user has permanently denied location, it can only be granted
                        // from the app details screen. A denial that is not permanent only
                        // closes the progress dialog.
                        progressDialog.dismiss();
                        if (response.isPermanentlyDenied()) {
                            openSettings();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Continues the request straight away, so the system permission prompt
                        // appears again with no explanation screen first.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    public void stopLocationButtonClick() {
        mRequestingLocationUpdates = false;
        stopLocationUpdates();
    }

    /**
     * Removes the shared callback, so no further fixes reach updateLocationUI until
     * startLocationUpdates registers it again; the completion listener takes no action.
     */
    public void stopLocationUpdates() {
        // Removing location updates
        mFusedLocationClient
                .removeLocationUpdates(mLocationCallback)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                    }
                });
    }

    private void startLocationUpdates() {
        // The settings check runs before every start; only its success registers for updates.
        Task<LocationSettingsResponse> locationSettingsResponseTask = mSettingsClient.checkLocationSettings(mLocationSettingsRequest);

        locationSettingsResponseTask.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @SuppressLint("MissingPermission")
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResult) {
                //noinspection MissingPermission

                mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
                // This immediate call does nothing on a first request, because mCurrentLocation is
                // still null; the dialog keeps waiting for the callback.
                updateLocationUI();
            }
        });

        locationSettingsResponseTask.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // The cast assumes the settings client reports failures as ApiException, which
                // carries the status code.
                int statusCode = ((ApiException) e).getStatusCode();
                progressDialog.dismiss();
                switch (statusCode) {
                    // A fixable setting, such as location being off, brings up the system dialog;
                    // the user's answer comes back through onActivityResult with
                    // REQUEST_CHECK_SETTINGS.
                    case CommonStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            ResolvableApiException rae = (ResolvableApiException) e;
                            rae.startResolutionForResult(SLORemarksCaptureActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException sie) {
                        }
                        break;
                    // Settings that cannot be changed from a dialog only produce a message; any
                    // other status code just closes the progress dialog.
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        String errorMessage = "Location settings are inadequate, and cannot be fixed here. Fix in Settings.";
                        AlertUser(errorMessage);
                        break;
                }
            }
        });
    }

    private void openSettings() {
        Intent intent = AppUtils.createIntent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package name is written literally, so it must match the application id for the
        // details screen to open on this app.
        Uri uri = Uri.fromParts("package", "com.ap.mycollege", null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void updateLocationUI() {
        if (mCurrentLocation != null) {
            progressDialog.dismiss();
            // While the fix is too coarse, the dialog shows its accuracy and waits; for example,
            // with a threshold of 20, a 25.0 m fix shows "accuracy is 25.0 meters" and the next
            // update is awaited.
            String accuracy = Double.toString(mCurrentLocation.getAccuracy());

            progressDialog.setCancelable(false);
            AppUtils.setProgressMessage("Please wait...accuracy is ", accuracy, " meters", progressDialog);
            progressDialog.show();

            // The comparison is strict: a fix whose accuracy exactly equals the permissible value
            // is not accepted.
            if (mCurrentLocation.getAccuracy() < Common.permissibleAccuracyForPhoto) {
                progressDialog.dismiss();
                showDialog();
                // showDialog has already stopped updates and cleared mCurrentLocation, so this
                // second stop only repeats the removal.
                stopLocationButtonClick();

            }
        }
    }

    /**
     * Copies the current fix into Common, then opens the camera. The fields sent by hitService
     * take it once the photo is encoded. It must be called only while mCurrentLocation is non-null, because it reads that
     * location before checking anything.
     */
    public void showDialog() {

        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        // The values go through Common because the camera result arrives later in a separate
        // callback; onActivityResult copies them back from there only when the photo encodes.
        Common.setLatitude(String.valueOf(mCurrentLocation.getLatitude()));
        Common.setLongitude(String.valueOf(mCurrentLocation.getLongitude()));
        Common.setAcc(String.valueOf(mCurrentLocation.getAccuracy()));
        if (Common.getLatitude() != null && Common.getLongitude() != null && String.valueOf(Common.getPermissibleAccuracyForPhoto()) != null) {
            progressDialog.dismiss();
            stopLocationButtonClick();
            handlePhotoButton();
        } else {
            AlertDialog.Builder complaintefaildialogBuilder = new AlertDialog.Builder(this);
            complaintefaildialogBuilder.setCancelable(false)
                    .setTitle(R.string.app_name)
                    .setMessage(("Geo Coordinates are not captured"))
                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                            paramDialogInterface.dismiss();
                        }
                    }).show();
        }
        // After clearing, updateLocationUI ignores further calls until a new fix arrives, so an
        // old fix cannot open the camera a second time.
        mCurrentLocation = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An accepted location-settings resolution restarts the updates.
        if (requestCode == REQUEST_CHECK_SETTINGS && resultCode == RESULT_OK) {
            startLocationUpdates();
        }
        // If the user cancels the camera, the earlier image, imageStr and isImageAvailable stay as
        // they were.
        if (requestCode == 50 && resultCode == RESULT_OK) {
            try {
                // The photo is processed only if the camera result is OK and the target file still
                // exists; otherwise the previous photo state is kept.
                if (file1.exists()) {
                    Bitmap selectedImage;
                    // The full-size image is decoded into memory; running out of memory here is
                    // caught below and ends in the retry dialog.
                    selectedImage = BitmapFactory.decodeFile(file1.getAbsolutePath());
                    ExifInterface exif = new ExifInterface(file1.getAbsolutePath());
                    // Camera apps often store sensor-oriented pixels plus an EXIF orientation tag,
                    // so the bitmap is rotated to upright; normal, undefined and mirrored tags
                    // leave it unchanged.
                    int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                    switch (rotation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            selectedImage = rotateImage(selectedImage, 90);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            selectedImage = rotateImage(selectedImage, 180);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            selectedImage = rotateImage(selectedImage, 270);
                            break;
                    }
                    int origWidth = 600;
                    int origHeight = 840;
                    Bitmap myBitmap = null;
                    // Each axis is scaled on its own: a 3000x4000 upright photo gets factors 0.2
                    // and 0.21 and becomes 600x840, a 3:4 image stretched to 5:7.
                    myBitmap = scaleBitmap(selectedImage, origWidth, origHeight);


                    Calendar calendar = Calendar.getInstance();
                    java.text.SimpleDateFormat simpleDateFormat = new java.text.SimpleDateFormat("dd-MM-yyy");

                    int height1 = myBitmap.getHeight();
                    int width1 = myBitmap.getWidth();
                    // Scaling to 600 by 840 leaves the width smaller than the height, so this
                    // branch, the only one that updates the preview and the encoded string, is
                    // taken for scaled output.
                    if (width1 < height1) {

                        Canvas canvas = new Canvas(myBitmap);
                        canvas.drawBitmap(myBitmap, 0, 0, null);

                        Paint paintText = new Paint(Paint.FILTER_BITMAP_FLAG);
                        paintText.getTypeface();
                        paintText.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                        paintText.setARGB(0xff, 0xff, 0xff, 0xff);

                        Paint.FontMetrics fm = new Paint.FontMetrics();
                        Paint paintText1 = new Paint(Paint.FILTER_BITMAP_FLAG);
                        paintText1.setARGB(0xff, 0xff, 0, 0);
                        paintText1.setTextAlign(Paint.Align.CENTER);
                        paintText1.setTextSize(15);

                        paintText1.setTextSize(15);
                        int heights = myBitmap.getHeight();
                        // The translation and rotation apply only to later drawing on this canvas;
                        // no text is drawn afterwards, so the encoded pixels are the scaled photo.
                        canvas.translate(heights / (100.5f) - 2, myBitmap.getHeight());
                        canvas.rotate(-90);


                        Drawable d = new BitmapDrawable(getResources(), myBitmap);
                        // The preview in addImage is replaced by the new photo, which is the same
                        // bitmap that is then compressed and sent.
                        addImage.setImageDrawable(d);
                        Bitmap bitmap1 = new BitmapDrawable(getResources(), myBitmap).getBitmap();
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // JPEG quality 100 keeps the most detail and gives the largest payload,
                        // all of which goes into the JSON body as Base64.
                        bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        byte[] imageBytes = baos.toByteArray();
                        imageStr = encodeImage(imageBytes);

                        // Photo flag and coordinates change together, so a photo accepted by
                        // validate is always sent with the fix that allowed its capture.
                        if (imageStr != null) {
                            isImageAvailable = "yes";
                            latitude = Common.getLatitude();
                            longitude = Common.getLongitude();
                            accuracy = Common.getAcc();

                        }
                    }
                }
            } catch (Exception | OutOfMemoryError e) {
                e.printStackTrace();
                AlertDialog.Builder complaintefaildialogBuilder = new AlertDialog.Builder(SLORemarksCaptureActivity.this);
                complaintefaildialogBuilder.setCancelable(false)
                        .setMessage("Please try again...")
                        .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                                paramDialogInterface.dismiss();

                            }
                        }).show();
            }
        }
    }

    public String encodeImage(byte[] imageByteArray) {
        // Base64.DEFAULT inserts line breaks every 76 characters, so the sent string contains
        // newline characters.
        return Base64.encodeToString(imageByteArray, Base64.DEFAULT);
    }

    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = AppUtils.rotationMatrix(angle);
        // Filtering is on for smoother rotated pixels; a 90 or 270 degree turn swaps the
        // dimensions, so 4000x3000 becomes 3000x4000.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public static Bitmap scaleBitmap(Bitmap image, int targetWidth, int targetHeight) {
        int width = image.getWidth();
        int height = image.getHeight();
        // Separate factors make the result exactly the target size whatever the source aspect
        // ratio; a zero-sized bitmap would divide by zero here.
        float scaleX = (float) targetWidth / width;
        float scaleY = (float) targetHeight / height;
        Matrix matrix = AppUtils.scaleMatrix(scaleX, scaleY);
        return Bitmap.createBitmap(image, 0, 0, width, height, matrix, false);
    }

    public boolean isConnectedToInternet() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A connection that is still being set up counts as connected, so a request can start
        // before the link is usable; Volley's error path then reports it.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    private void submitData() {
        try {

            // The reply here comes from a string resource instead of the network; code 200 shows
            // its Status text and returns to the material list, and any other code shows nothing.
            String response = getResources().getString(R.string.SupplierMaterialEvaluation);
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.length() > 0) {
                String message = jsonObject.optString("Status");
                String responseCode = jsonObject.optString("Response_Code");
                if (responseCode.equalsIgnoreCase("200")) {
                    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(SLORemarksCaptureActivity.this, tf,
                            message);
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            Intent intent = new Intent(SLORemarksCaptureActivity.this, SLOGrievanceMaterialList.class);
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

    private void hitService() {
        // The progress dialog is shown by the helper that creates the top-level object, and each
        // response, error and exception path below dismisses it.
        String url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
        JSONObject object = AppUtils.showProgressAndCreateJson(progressDialog);
        try {
            object.put("User_Name", Common.getUserName());
            object.put("Version", Common.getVersion());
            object.put("Module", "SUPPLIER CPM GRIEVANCE MATERIALS SUBMISSION");

            // The server expects an array even though one submission goes in: remarks, the Base64
            // photo and the fix coordinates, plus grievance, school, sub-category and phase ids
            // taken from Common.
            JSONArray jsonArray = new JSONArray();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("GRIEVANCE_ID", Common.getSLOGrievanceID());
            jsonObject.put("SCHOOL_ID", Common.getSLOSchoolID());
            jsonObject.put("SUB_CATEGORY_CODE", Common.getSLOMaterialID());
            jsonObject.put("SCH_PHASE", Common.getPhase());
            jsonObject.put("RESOLVED_REMARKS", materialEvaluation.getText().toString().trim());
            jsonObject.put("RESOLVED_IMAGE_NAME", imageStr);
            jsonObject.put("LATITUDE", latitude);
            jsonObject.put("LONGITUDE", longitude);
            jsonObject.put("ACCURACY", accuracy);
            jsonArray.put(jsonObject);
            object.put("CPM_GRIEVANCE_MATERIALS_SUBMISSION", jsonArray);

            final String mRequestBody = object.toString();

            Request<String> stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();
                    parseJson(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError errorResponse) {
                    progressDialog.dismiss();
                    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(SLORemarksCaptureActivity.this, tf,
                            getResources().getString(R.string.server_error));
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                }
            }) {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        // The body is the JSON text encoded as UTF-8, matching the declared
                        // content type; the request body string comes from toString and so is
                        // never null.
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
                    HashMap<String, String> headers = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                    // Session values are added under the SessionID, User_Name and JWTToken header
                    // names so the server can authenticate the call.
                    AppUtils.addSessionHeaders(headers, "SessionID", "User_Name", "JWTToken");
                    return headers;
                }
            };
            // Each attempt waits up to 20 seconds, with Volley's default retry count and backoff
            // multiplier; a retry resends the whole Base64 photo.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestSingleton.getInstance(SLORemarksCaptureActivity.this).addToRequestQueue(stringRequest);

        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            final Dialog dialog = new CustomAlert().showAlertDialog(SLORemarksCaptureActivity.this, tf,
                    getResources().getString(R.string.server_exception));
            ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
            ImageView no = (ImageView) dialog.findViewById(R.id.no);
            no.setVisibility(View.GONE);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
    }

    private void parseJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // An empty reply object shows no dialog; malformed JSON is only logged, so the user
            // sees nothing after the progress dialog closes.
            if (jsonObject.length() > 0) {
                String message = jsonObject.optString("Status");
                String responseCode = jsonObject.optString("Response_Code");
                // Success sends the user to SupplierDashboard; 203 or 205 shows only the no
                // button, which opens LoginActivity; any other code returns to the material list
                // with the server's message.
                if (responseCode.equalsIgnoreCase("200")) {
                    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(SLORemarksCaptureActivity.this, tf,
                            message);
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            Intent intent = new Intent(SLORemarksCaptureActivity.this, SupplierDashboard.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });

                } else if (responseCode.equalsIgnoreCase("203") || responseCode.equalsIgnoreCase("205")) {
                    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(SLORemarksCaptureActivity.this, tf,
                            message);
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i = new Intent(SLORemarksCaptureActivity.this, LoginActivity.class);
                            startActivity(i);
                            dialog.dismiss();
                        }
                    });

                } else {
                    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(SLORemarksCaptureActivity.this, tf,
                            message);
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            Intent intent = new Intent(SLORemarksCaptureActivity.this, SLOGrievanceMaterialList.class);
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

    public void AlertUser(String message) {

        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(SLORemarksCaptureActivity.this, tf,
                message);
        ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
        ImageView no = (ImageView) dialog.findViewById(R.id.no);
        // Only the no button is left visible, and it just closes the dialog, making this a
        // one-button notice; the yes button is hidden the same way on the session-expiry path in
        // parseJson.
        yes.setVisibility(View.GONE);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so this screen is not simply finished; CLEAR_TOP brings the
        // material list forward and removes this screen if the list is below it in the stack.
        Intent intent = new Intent(SLORemarksCaptureActivity.this, SLOGrievanceMaterialList.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
