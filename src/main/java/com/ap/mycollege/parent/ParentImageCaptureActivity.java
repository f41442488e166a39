/*
 * Captures up to two geotagged photos and saves them, with their time and location, to the local
 * MasterDB. Tapping either image shows a wait dialog. Once fine-location permission and the
 * location settings are granted, high-accuracy updates start, and each fix refreshes the wait
 * message until its accuracy is within Common.getPermissibleAccuracyForPhoto(); a dialog then
 * offers to capture. Capture copies the fix into Common's shared latitude, longitude and accuracy,
 * stops updates and launches the camera on a DCIM file. The result handler scales the photo,
 * stamps the time, Base64-encodes a JPEG and records everything in map, which the submit button
 * flattens into a ten-item list for the database.
 */
package com.ap.mycollege.parent;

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
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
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
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import util.AppUtils;
import androidx.core.content.PermissionChecker;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class ParentImageCaptureActivity extends AppCompatActivity {
    private static final String TAG = "ParentImageCaptureActivity";
    /**
     * Last image encoded by onActivityResult, from whichever slot produced it.
     */
    public String imageStr = null;
    public Button ok;
    public ImageView imageView1, imageView2;
    public String formattedDate;
    /**
     * Values saved on submit, under the keys IMAGE1, DATETIME1, LAT1, LONG1 and ACCURACY1 and the
     * same five ending in 2. onCreate fills them from the database, and each photo result
     * overwrites its own slot.
     */
    public HashMap<String, String> map = new HashMap<>();
    /**
     * Set from Common when Capture is pressed in showDialog, and again when that photo's result
     * arrives.
     */
    public String lat1, long1;
    public String lat2, long2;
    /**
     * DCIM file names the camera writes to. openCamera and openCamera2 set them, and
     * onActivityResult reads them back, so each must stay unchanged until its result returns.
     */
    public String imageFileName, imageFileName1;
    public File file1, file2;
    public boolean flag = false;
    /**
     * Ten seconds between updates; the fastest interval below is half of that, 5000 ms.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    private static final long
            FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    /**
     * Request code for the location-settings resolution dialog; onActivityResult restarts updates
     * when it comes back with RESULT_OK.
     */
    private static final int REQUEST_CHECK_SETTINGS = 101;
    /**
     * Shared by most custom dialogs. Each new dialog replaces the one stored here, and the click
     * listeners dismiss whatever is stored at the moment of the click.
     */
    private Dialog dialog;
    private String mLastUpdateTime;
    public MasterDB db;
    /**
     * Ten values in a fixed order: image, time, latitude, longitude and accuracy for photo 1, then
     * the same five for photo 2. The database read in onCreate and the save on submit both use
     * this order.
     */
    public ArrayList<String> dataList = new ArrayList<String>();
    /**
     * Empty until a photo is captured or a stored row is loaded; the submit check treats both ""
     * and "NA" as having no photo.
     */
    public String image1 = "", image2 = "";
    public AlertDialog.Builder alertDialogBuilder;
    public AlertDialog alertDialog;
    private ProgressDialog progressDialog;
    private FusedLocationProviderClient mFusedLocationClient;
    private SettingsClient mSettingsClient;
    private LocationRequest mLocationRequest;
    private LocationSettingsRequest mLocationSettingsRequest;
    private LocationCallback mLocationCallback;
    /**
     * Latest fix from the callback. It is cleared after Capture, so a stale fix cannot reopen the
     * capture dialog.
     */
    private Location mCurrentLocation;
    private Boolean mRequestingLocationUpdates;


    /**
     * Reads the external storage root through StatFs and passes its block size, plus a unit of
     * 1024 × 1024 = 1,048,576 bytes, to AppUtils.availableSpace. Returns 0 when the root or its
     * path is null. The camera methods refuse to start when the result is 5 or less.
     * getBlockSizeLong exists from API 18, which the annotation marks.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static long getFreeSpace() {
        long freeSpace = 0;
        if (Environment.getExternalStorageDirectory() != null
                && Environment.getExternalStorageDirectory().getPath() != null) {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            long MEGABYTES = 1024L * 1024L;
            freeSpace = AppUtils.availableSpace(statFs, statFs.getBlockSizeLong(), MEGABYTES);
        }
        return freeSpace;
    }

    private boolean checkPermissions() {
        int permissionState = PermissionChecker.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // 0 is PermissionChecker.PERMISSION_GRANTED, so this is true only when fine location is
        // granted.
        return permissionState == 0;
    }

    /**
     * Must run before any location call, because startLocationUpdates, stopLocationUpdates and
     * onDestroy use the clients, callback and request built here.
     */
    private void init() {
        com.google.android.gms.common.api.Api<com.google.android.gms.common.api.Api.ApiOptions.NoOptions> api = LocationServices.API;
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // Keeps only the newest location of the batch; updateLocationUI then decides
                // whether its accuracy is good enough.
                mCurrentLocation = locationResult.getLastLocation();
                mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
                updateLocationUI();
            }
        };

        mRequestingLocationUpdates = false;
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        // High accuracy is requested because the capture dialog waits for a fix within the
        // permissible accuracy.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        ArrayList<LocationRequest> locationRequests = new ArrayList<>();
        if (mLocationRequest != null) {
            locationRequests.add(mLocationRequest);
        }
        // The settings request wraps this single request, so checkLocationSettings tests exactly
        // what will later be requested.
        mLocationSettingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(locationRequests).build();
    }

    /**
     * Opens the system settings screen of this app.
     */
    private void openSettings() {
        Intent intent = AppUtils.createIntent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI points the app-details screen at this app, where a user who denied
        // location permanently can grant it again.
        Uri uri = Uri.fromParts("package",
                "com.ap.mycollege", null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Scales each axis on its own: ratioX = wantedWidth / width and ratioY = wantedHeight /
     * height. A 4000 × 3000 photo at 640 × 480 gives 0.16 on both axes and keeps its shape. A 3000
     * × 4000 photo gives about 0.2133 and 0.12, so its aspect ratio changes.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final float ratioX = (float) wantedWidth / width;
        final float ratioY = (float) wantedHeight / height;
        final Matrix matrix = AppUtils.scaleMatrix(ratioX, ratioY);
        // Applies the matrix from AppUtils.scaleMatrix to the whole source; the false argument
        // turns off bilinear filtering.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
    }

    /**
     * Checks the location settings and then requests location updates.
     */
    private void startLocationUpdates() {
        // Begin by checking if the device has the necessary location settings.
        Task<LocationSettingsResponse> task = mSettingsClient.checkLocationSettings(mLocationSettingsRequest);
        task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @SuppressLint("MissingPermission")
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {

                // Settings are adequate. This listener runs on the main thread, so updates arrive
                // on the main looper and can touch the dialogs directly; the call right after uses
                // any fix already held.
                mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                        mLocationCallback, Looper.myLooper());
                updateLocationUI();
            }
        });
        task.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // The cast relies on the failure being an ApiException, which carries the settings
                // status code.
                int statusCode = ((ApiException) e).getStatusCode();
                switch (statusCode) {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // Show the dialog that lets the user fix the location settings.
                            ResolvableApiException rae = (ResolvableApiException) e;
                            // The user's answer comes back to onActivityResult with request code
                            // 101.
                            rae.startResolutionForResult(ParentImageCaptureActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException sie) {
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Alert("Location settings are inadequate, and cannot be fixed here. Fix in Settings.");
                }
                // For any other status code no updates start; only this refresh runs.
                updateLocationUI();
            }
        });
    }

    /**
     * Runs after every fix and after the settings check. It rewrites the wait message with the
     * fix's accuracy in meters, then its latitude and longitude. If the threshold is 20, an
     * accuracy of 12.5 closes the wait dialog and opens the capture dialog, while 25 keeps
     * waiting. Updates keep running, so later good fixes reopen the capture dialog until Capture
     * stops them.
     */
    private void updateLocationUI() {
        if (mCurrentLocation != null) {
            mCurrentLocation.getAccuracy();
            progressDialog.setMessage(AppUtils.newStringBuilder("Please wait while we are fetching the best accuracy...\n" +
                    "Current accuracy is:").append(mCurrentLocation.getAccuracy()).append("\tmeters\n").
                    append(mCurrentLocation.getLatitude()).append(",\t").append(mCurrentLocation.getLongitude()).toString());
            // At or below the threshold counts as good enough, so a fix exactly equal to it
            // passes.
            if (mCurrentLocation.getAccuracy() <= Common.getPermissibleAccuracyForPhoto()) {
                progressDialog.dismiss();
                showDialog();
            }
        }
    }
    /**
     * Shows a CustomAlert with only the R.id.no control visible; tapping it closes the message.
     */
    public void Alert(String msg) {
        Typeface typeface = Typeface.createFromAsset(getAssets(),
                "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(ParentImageCaptureActivity.this,
                typeface, msg);
        ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
        View no = dialog.findViewById(R.id.no);
        yes.setVisibility(View.GONE);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Turns Base64 text from the database back into a bitmap. It returns null when the text is not
     * valid Base64 or the bytes are not an image, and setImageBitmap then leaves the view empty.
     */
    public Bitmap StringToBitMap(String image) {
        try {
            byte[] encodeByte = Base64.decode(image, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            return bitmap;
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }
    public String encodeImage(byte[] imageByteArray) {
        // DEFAULT flags wrap the output in lines of 76 characters; StringToBitMap decodes with the
        // same flags.
        return Base64.encodeToString(imageByteArray, Base64.DEFAULT);
    }

    /**
     * Must run before onCreate attaches click listeners, which use these three views.
     */
    public void initialisingViews() {ok=(Button) findViewById(R.id.submit);
        imageView2 = (ImageView) findViewById(R.id.image2);
        imageView1 = (ImageView) findViewById(R.id.image1);
    }

    /**
     * Request code 50 is the first photo from openCamera, and 100 is the second from openCamera2.
     * REQUEST_CHECK_SETTINGS restarts location updates once the settings are accepted.
     * Other codes are ignored, including 0 from the storage settings screen. The camera wrote to
     * the DCIM file named by imageFileName or imageFileName1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These checks are independent of each other: 101 restarts location updates, and 50 and
        // 100 process photos.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CHECK_SETTINGS) {
            startLocationUpdates();
        }
        if (resultCode == RESULT_OK && requestCode == 50) {
            // Reads the file that openCamera gave the camera as EXTRA_OUTPUT; nothing happens if
            // that file does not exist.
            File file = new File(Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                    imageFileName);
            if (file.exists()) {
                // The target size is 640 × 480, which the stamp positions below assume.
                Bitmap myBitmap = scaleBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()), 640, 480);
                Calendar calendar = Calendar.getInstance();
                // Day/month/year, then 24-hour time. Three y letters print the full year, because
                // only exactly two shorten it.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyy HH:mm:ss");
                formattedDate = simpleDateFormat.format(calendar.getTime());
                // Only a bitmap wider than tall is stored; otherwise photo 1 leaves every field
                // unchanged.
                if (myBitmap.getWidth() > myBitmap.getHeight()) {
                    lat1 = Common.getLatitude();
                    long1 = Common.getLongitude();
                    // Resets the shared coordinates to "0.0" after copying them, so the next photo
                    // carries real values only after its own fix.
                    Common.setLatitude("0.0");
                    Common.setLongitude("0.0");
                    map.put("DATETIME1", formattedDate);
                    map.put("LAT1", lat1);
                    map.put("LONG1", long1);
                    // Accuracy comes from Common, where showDialog stored it when Capture was
                    // pressed.
                    map.put("ACCURACY1", Common.getAcc());
                    // Draws onto the scaled bitmap itself, so the stamp becomes part of both the
                    // displayed and the stored image.
                    Canvas canvas = new Canvas(myBitmap);
                    canvas.drawBitmap(myBitmap, 0, 0, null);
                    Paint paintR = new Paint(Paint.FILTER_BITMAP_FLAG);
                    paintR.getTypeface();
                    Typeface typeface = Typeface.create("Arial", Typeface.NORMAL);
                    paintR.setTypeface(typeface);
                    paintR.setARGB(255, 255, 255, 255);
                    Paint.FontMetrics fm = new Paint.FontMetrics();
                    canvas.drawRect(myBitmap.getWidth(), 475, paintR.measureText(formattedDate) + 340, 455, paintR);
                    Paint redPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
                    redPaint.setARGB(255, 255, 0, 0);
                    redPaint.setTextAlign(Paint.Align.CENTER);
                    redPaint.setTextSize(15);
                    // Center alignment puts the text's midpoint at x = width − 90. On a 640 × 480
                    // bitmap that is (550, 472), 8 pixels above the bottom edge, in red at size
                    // 15.
                    canvas.drawText(formattedDate, myBitmap.getWidth() - 90, myBitmap.getHeight() - 8, redPaint);
                    redPaint.setTextSize(15);
                    canvas.translate(((float) myBitmap.getHeight() / 100.5f) - 2, myBitmap.getHeight());
                    canvas.rotate(-90);
                    imageView1.setImageDrawable(new BitmapDrawable(getResources(), myBitmap));
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), myBitmap);
                    Bitmap b = bitmapDrawable.getBitmap();
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // Compresses to JPEG at quality 70 and keeps the Base64 text in imageStr,
                    // image1 and map under IMAGE1.
                    b.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
                    String image = encodeImage(byteArrayOutputStream.toByteArray());
                    imageStr = image;
                    image1 = image;
                    map.put("IMAGE1", image1);
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == 100) {
            final ImageView yes, no;
            File file = new File(Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                    imageFileName1);
            if (file.exists()) {
                Bitmap myBitmap = scaleBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()), 640, 480);
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyy HH:mm:ss");
                formattedDate = simpleDateFormat.format(calendar.getTime());
                if (myBitmap.getWidth() > myBitmap.getHeight()) {
                    lat2 = Common.getLatitude();
                    long2 = Common.getLongitude();
                    Common.setLatitude("0.0");
                    Common.setLongitude("0.0");
                    map.put("DATETIME2", formattedDate);
                    map.put("LAT2", lat2);
                    map.put("LONG2", long2);
                    map.put("ACCURACY2", Common.getAcc());
                    Canvas canvas = new Canvas(myBitmap);
                    canvas.drawBitmap(myBitmap, 0, 0, null);
                    Paint paintR = new Paint(Paint.FILTER_BITMAP_FLAG);
                    paintR.getTypeface();
                    Typeface typeface = Typeface.create("Arial", Typeface.NORMAL);
                    paintR.setTypeface(typeface);
                    paintR.setARGB(255, 255, 255, 255);
                    Paint.FontMetrics fm = new Paint.FontMetrics();
                    canvas.drawRect(myBitmap.getWidth(), 475, paintR.measureText(formattedDate) + 340, 455, paintR);
                    Paint redPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
                    redPaint.setARGB(255, 255, 0, 0);
                    redPaint.setTextAlign(Paint.Align.CENTER);
                    redPaint.setTextSize(15);
                    canvas.drawText(formattedDate, myBitmap.getWidth() - 90, myBitmap.getHeight() - 8, redPaint);
                    redPaint.setTextSize(15);
                    canvas.translate(((float) myBitmap.getHeight() / 100.5f) - 2, myBitmap.getHeight());
                    canvas.rotate(-90);
                    imageView2.setImageDrawable(new BitmapDrawable(getResources(), myBitmap));
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), myBitmap);
                    Bitmap b = bitmapDrawable.getBitmap();
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    b.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
                    String image = encodeImage(byteArrayOutputStream.toByteArray());
                    imageStr = image;
                    image2 = image;
                    map.put("IMAGE2", image2);
                } else {
                    Typeface typeface = Typeface.createFromAsset(getAssets(),
                            "fonts/times.ttf");
                    dialog = new CustomAlert().showAlertDialog(ParentImageCaptureActivity.this,
                            typeface, "Not enough space," +
                                    "delete some items and try again..");
                    yes = (ImageView) dialog.findViewById(R.id.yes);
                    no = (ImageView) dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        }
    }

    /**
     * Does not call super, so back closes the screen only through the dialog's yes control, which
     * finishes without saving. Common.setStatus("Yes") runs before either choice is made.
     */
    @Override
    public void onBackPressed() {
        final ImageView yes, no;
        Common.setStatus("Yes");
        Typeface typeface = Typeface.createFromAsset(getAssets(),
                "fonts/times.ttf");
        dialog = new CustomAlert().showAlertDialog(ParentImageCaptureActivity.this, typeface,
                "Unsaved data will be deleted. Do you want to continue? ");
        yes = (ImageView) dialog.findViewById(R.id.yes);
        no = (ImageView) dialog.findViewById(R.id.no);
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
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the framework throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_parent_image_capture);
        // The views and location clients must exist before the stored data and listeners below use
        // them.
        initialisingViews();init();
        db = new MasterDB(this);
        alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialog = new AlertDialog.Builder(this).create();
        // Not cancelable by the user, so only updateLocationUI, a permission denial or the Capture
        // path closes it.
        progressDialog = new ProgressDialog(ParentImageCaptureActivity.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        dataList = db.getPCphotoDetails();
        // A stored row is read as ten values in the submit order; indices 0 and 5 hold the images.
        if (dataList.size() > 0) {
            image1 = dataList.get(0);
            image2 = dataList.get(5);
            map.put("IMAGE1", dataList.get(0));
            map.put("DATETIME1", dataList.get(1));
            map.put("LAT1", dataList.get(2));
            map.put("LONG1", dataList.get(3));
            map.put("ACCURACY1", dataList.get(4));
            map.put("IMAGE2", dataList.get(5));
            map.put("DATETIME2", dataList.get(6));
            map.put("LAT2", dataList.get(7));
            map.put("LONG2", dataList.get(8));
            map.put("ACCURACY2", dataList.get(9));
            // "NA" marks a slot saved without an image, so that slot is not decoded.
            if (!dataList.get(0).equalsIgnoreCase("NA"))
                imageView1.setImageBitmap(StringToBitMap(image1));
            if (!dataList.get(5).equalsIgnoreCase("NA"))
                imageView2.setImageBitmap(StringToBitMap(image2));
        }
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection tells showDialog's Capture button which camera method and
                // coordinate fields to use.
                Common.setCameraSelection("first");
                progressDialog.show();
                startLocationButtonClick();
            }
        });
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                Common.setCameraSelection("second");
                startLocationButtonClick();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh list, so the ten values come from map alone.
                dataList = new ArrayList<String>();
                // Saving needs at least one photo. If both images are "NA", or both are "", an
                // alert is shown instead of saving.
                if ((image1.equalsIgnoreCase("NA")&&image2.equalsIgnoreCase("NA"))||(image1.equalsIgnoreCase("")&&image2.equalsIgnoreCase("")))
                    Alert("Capture atleast one photo");
                else {
                    dataList.add(map.get("IMAGE1"));
                    dataList.add(map.get("DATETIME1"));
                    dataList.add(map.get("LAT1"));
                    dataList.add(map.get("LONG1"));
                    dataList.add(map.get("ACCURACY1"));
                    dataList.add(map.get("IMAGE2"));
                    dataList.add(map.get("DATETIME2"));
                    dataList.add(map.get("LAT2"));
                    dataList.add(map.get("LONG2"));
                    dataList.add(map.get("ACCURACY2"));
                    // Slots never filled, such as photo 2 when only photo 1 was taken, become
                    // "NA", the same marker onCreate checks for.
                    for (int i = 0; i < dataList.size(); i++) {
                        if (dataList.get(i) == null) {
                            dataList.set(i, "NA");
                        }
                    }
                    // Saved under Common.getSchoolID(). On true, a confirmation appears whose yes
                    // control closes the screen; on false, a retry message appears and the screen
                    // stays open.
                    if (db.addPCPhotoDetails(dataList,Common.getSchoolID())) {
                        Typeface typeface = Typeface.createFromAsset(getAssets(),
                                "fonts/times.ttf");
                        dialog = new CustomAlert().showAlertDialog(ParentImageCaptureActivity.this
                                , typeface, "Saved successfully");
                        final ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                        ImageView no = (ImageView) dialog.findViewById(R.id.no);
                        no.setVisibility(View.GONE);
                        yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                    } else {
                        Typeface typeface = Typeface.createFromAsset(getAssets(),
                                "fonts/times.ttf");
                        dialog = new CustomAlert().showAlertDialog(ParentImageCaptureActivity.this,
                                typeface, "Failed to add Data. Please try again");
                        final ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                        final ImageView no = (ImageView) dialog.findViewById(R.id.no);
                        no.setVisibility(View.GONE);
                        yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Starts the camera for photo 1 with request code 50. The file name is "JPEG_", an HHmmss
     * timestamp and "_picture.jpg"; a timestamp of 140709 gives JPEG_140709_picture.jpg.
     */
    public void openCamera() {
        String timeStamp = AppUtils.formatNow(new SimpleDateFormat("HHmmss"));
        imageFileName = "JPEG_" + timeStamp + "_" + "picture.jpg";
        // When storage is not mounted, a message appears whose yes control has an empty handler.
        if (AppUtils.isExternalStorageState(Environment.MEDIA_MOUNTED)) {
            // At 5 or less from getFreeSpace, the yes control opens memory-card settings with
            // request code 0, which onActivityResult ignores.
            if (5 >= getFreeSpace()) {
                Typeface typeface = Typeface.createFromAsset(getAssets(),
                        "fonts/times.ttf");
                dialog = new CustomAlert().showAlertDialog(ParentImageCaptureActivity.this,
                        typeface, "Not enough space," +
                                "delete some items and try again..");
                final ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                final ImageView no = (ImageView) dialog.findViewById(R.id.no);
                no.setVisibility(View.GONE);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Settings.ACTION_MEMORY_CARD_SETTINGS);
                        startActivityForResult(intent, 0);
                    }
                });
            } else {
                file1 = new File(Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                        imageFileName);
                // Creates the empty target file first. If that throws, an alert is shown and the
                // camera is not launched.
                if (!file1.exists()) {
                    try {
                        file1.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Alert("Please try again...");
                        return;
                    }
                }
                // The authority must match a provider declared in the manifest, or getUriForFile
                // throws IllegalArgumentException.
                final Uri photoUri = FileProvider.getUriForFile(ParentImageCaptureActivity.this,
                        "com.ap.mycollege.provider", file1);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera write the full image to this file;
                // onActivityResult finds it again by imageFileName.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                startActivityForResult(intent, 50);
            }
        } else {
            Typeface typeface = Typeface.createFromAsset(getAssets(),
                    "fonts/times.ttf");
            dialog = new CustomAlert().showAlertDialog(ParentImageCaptureActivity.this,
                    typeface, "Not enough space," +
                            "delete some items and try again..");
            final ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
            final ImageView no = (ImageView) dialog.findViewById(R.id.no);
            no.setVisibility(View.GONE);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    /**
     * Same as openCamera for photo 2, using picture1.jpg and request code 100. It runs only when
     * image1 is non-empty, and image1 stays "" until photo 1's result or a stored row sets it.
     */
    public void openCamera2() {
        if (image1.length() > 0) {
            String timeStamp = AppUtils.formatNow(new SimpleDateFormat("HHmmss"));
            imageFileName1 = "JPEG_" + timeStamp + "_" + "picture1.jpg";
            if (AppUtils.isExternalStorageState(Environment.MEDIA_MOUNTED)) {
                if (5 >= getFreeSpace()) {
                    Typeface typeface = Typeface.createFromAsset(getAssets(),
                            "fonts/times.ttf");
                    dialog = new CustomAlert().showAlertDialog(ParentImageCaptureActivity.this,
                            typeface, "Not enough space," +
                                    "delete some items and try again..");
                    final ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    final ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Settings.ACTION_MEMORY_CARD_SETTINGS);
                            startActivityForResult(intent, 0);
                        }
                    });
                } else {
                    file2 = new File(Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                            imageFileName1);
                    if (!file2.exists()) {
                        try {
                            file2.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Alert("Please try again...");
                            return;
                        }
                    }
                    final Uri photoUri = FileProvider.getUriForFile(ParentImageCaptureActivity.this,
                            "com.ap.mycollege.provider", file2);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                    // Request code 100 routes the result to the second-photo branch of
                    // onActivityResult.
                    startActivityForResult(intent, 100);
                }
            } else {
                Typeface typeface = Typeface.createFromAsset(getAssets(),
                        "fonts/times.ttf");
                dialog = new CustomAlert().showAlertDialog(ParentImageCaptureActivity.this,
                        typeface, "Not enough space," +
                                "delete some items and try again..");
                final ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                final ImageView no = (ImageView) dialog.findViewById(R.id.no);
                no.setVisibility(View.GONE);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        } else {
            // With image1 still empty, the user is asked to take the first photo before the
            // second.
            Typeface typeface = Typeface.createFromAsset(getAssets(),
                    "fonts/times.ttf");
            dialog = new CustomAlert().showAlertDialog(ParentImageCaptureActivity.this, typeface,
                    "Please Capture first photo and then capture second one");
            final ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
            final ImageView no = (ImageView) dialog.findViewById(R.id.no);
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
     * Reuses the single alertDialog. A copy already showing is dismissed before it is refilled, so
     * repeated good fixes show one dialog. AppUtils.setAccuracyMessage builds the message from
     * mCurrentLocation.
     */
    public void showDialog() {
        if (alertDialog.isShowing())
            alertDialog.dismiss();
        alertDialog.setCancelable(false);
        alertDialog.setTitle(R.string.app_name);
        AlertDialog alertdialog = this.alertDialog;
        StringBuilder stringbuilder = AppUtils.newStringBuilder("Accuracy has reached");
        AppUtils.setAccuracyMessage(mCurrentLocation, stringbuilder, "meters, do you want to capture?", alertdialog);
        // Copies the fix into Common as strings and stops updates, so no later fix reopens this
        // dialog. It then opens the camera chosen by Common.getCameraSelection(): "first" goes to
        // openCamera, anything else to openCamera2.
        this.alertDialog.setButton2("Capture",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                        Common.setLatitude(String.valueOf(mCurrentLocation.getLatitude()));
                        Common.setLongitude(String.valueOf(mCurrentLocation.getLongitude()));
                        Common.setAcc(String.valueOf(mCurrentLocation.getAccuracy()));
                        if (null != (Common.getLatitude()) && null != (Common.getLongitude()) && null != (Common.getAcc())) {
                            stopLocationButtonClick();
                            if (Common.getCameraSelection().equalsIgnoreCase("first")) {
                                lat1 = Common.getLatitude();
                                long1 = Common.getLongitude();
                                openCamera();
                            } else {
                                lat2 = Common.getLatitude();
                                long2 = Common.getLongitude();
                                openCamera2();
                            }
                        } else {
                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(
                                    ParentImageCaptureActivity.this);
                            builder.setCancelable(false);
                            builder.create();
                            builder.setMessage("Geo Coordinates are not captured");
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    arg0.dismiss();
                                }
                            };
                            builder.setNegativeButton("OK", listener);
                            builder.show();
                        }
                        // Cleared so updateLocationUI ignores the old fix until a new one arrives.
                        mCurrentLocation = null;
                    }
                });

        // Retry leaves updates running and shows the wait dialog again, so the next fix within the
        // threshold brings this dialog back.
        this.alertDialog.setButton("Try for more accuracy",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        progressDialog.show();
                        arg0.dismiss();
                    }
                });
        alertDialog.show();
        flag = true;
    }

    /**
     * Shared entry point for both image taps. It asks for ACCESS_FINE_LOCATION through Dexter and
     * starts location updates only after permission is granted.
     */
    public void startLocationButtonClick() {
        // Requesting ACCESS_FINE_LOCATION using Dexter library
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
                        // A permanent denial opens this app's settings screen. A plain denial only
                        // closes the wait dialog, so no updates start.
                        if (response.isPermanentlyDenied()) {
                            // open device settings when the permission is
                            // denied permanently
                            openSettings();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Continuing the request shows the system permission prompt again, with no
                        // separate explanation screen.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Called from Capture: marks updates as off, then removes the callback.
     */
    public void stopLocationButtonClick() {
        mRequestingLocationUpdates = false;
        stopLocationUpdates();
    }

    public void stopLocationUpdates() {
            // Removing mLocationCallback stops fixes from reaching updateLocationUI; the
            // completion listener takes no action.
            mFusedLocationClient.removeLocationUpdates(mLocationCallback)
                    .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                        }
                    });
    }

    /**
     * Removes the callback so the fused client stops delivering fixes to an activity that is being
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        mRequestingLocationUpdates = false;
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        super.onDestroy();
    }
}
