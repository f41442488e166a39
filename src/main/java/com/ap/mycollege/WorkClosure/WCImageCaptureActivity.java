/*
 * Lets the user attach up to three geotagged photos to a work closure record, then save them to
 * the local database or submit them to the server. A photo starts from the add button: location
 * permission is checked, location settings are verified, and fused location updates run until a
 * fix is accurate to under 50 meters, when a dialog offers to capture or keep waiting. Choosing
 * capture appends a row holding the coordinates to imageData and opens the camera;
 * onActivityResult then fills that row with a label and the Base64 JPEG and advances imageCount.
 * imageCount and imageData are shared by the capture, save, submit and grid code, and
 * dropUnfilledRows trims rows left by a capture that never returned a photo.
 */
package com.ap.mycollege.WorkClosure;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.ap.mycollege.Beans.BaseRequest;
import com.ap.mycollege.Beans.BaseResponse;
import com.ap.mycollege.Beans.WorkClosureSubData;
import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.APICall;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RestAdapter;
import com.ap.mycollege.ixtevo.IxtevoListActivity;
import com.ap.mycollege.stms.LoginActivity;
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

import util.FontLoader;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity started with a workDetails list extra and, for the screens it returns to, a SchoolId
 * extra; onCreate rebuilds its photo state from the database.
 */
public class WCImageCaptureActivity extends AppCompatActivity {

    private GridView imageGrid;
    /**
     * Number of rows in imageData that hold a captured or saved photo. It starts at the count of
     * rows loaded from the database and rises by one per stored camera result, and the add button
     * refuses more photos once it reaches 3.
     */
    private  int imageCount=0;
    /**
     * Base64 image strings taken from the database rows at start; reset to an empty list when the
     * add button is pressed with no photos counted.
     */
    private ArrayList<String> images = new ArrayList<String>();
    /**
     * Request code for the location settings resolution prompt; onActivityResult restarts location
     * updates when it returns with RESULT_OK.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;
    private static final String TAG = "ImagesCaptureActivity";
    private ImageView addImage, captureImageBack;
    /**
     * Content URI passed to the camera as EXTRA_OUTPUT so that it writes the full-size photo into
     * file1.
     */
    public Uri outputFileUri;
    private String imageFileName;
    /**
     * Target file for the current capture; onActivityResult reads the photo back from here, so
     * handlePhotoButton must set it before the camera result arrives.
     */
    public File file1;
    private String imageStringFormat,imageStr="";
    private Dialog dialog;
    private LocationRequest mLocationRequest;
    /**
     * Set true when updates start after permission is granted, and false when they are stopped.
     */
    private Boolean mRequestingLocationUpdates;
    private LocationSettingsRequest mLocationSettingsRequest;
    /**
     * Latest fix from the location callback; cleared to null after each Capture or Try for more
     * accuracy choice, so the next dialog waits for a fresh fix.
     */
    private Location mCurrentLocation;
    private String mLastUpdateTime;
    /**
     * Coordinates and accuracy of the accepted fix, read back from Common when Capture is chosen
     * and stored in the new imageData row.
     */
    private String url,latitude,longitude,accuracy;
    /**
     * Shown only while the submission request is in flight; progressDialog is the separate dialog
     * used while waiting for a location fix.
     */
    private ProgressDialog Asyncdialog;
    private MasterDB masterDb;
    private    Button submitWC,saveWC;
    /**
     * init sets the fused request to aim for one fix every 10 seconds and accept them as often as
     * every 5 seconds.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 5000;
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;

    private FusedLocationProviderClient mFusedLocationClient;
    private LocationCallback mLocationCallback;
    private SettingsClient mSettingsClient;

    public AlertDialog alertDialog;
    private ProgressDialog progressDialog;

    /**
     * Passed in by the caller as the workDetails extra. Index 0 is sent as the UDISE code, index 2
     * is the work code, and the whole list keys the database reads and writes.
     */
    private ArrayList<String> workDetails;

    /**
     * One row per photo with five strings: label, Base64 JPEG, latitude, longitude, accuracy. A
     * row is appended with an empty label and image when Capture is chosen, and it is filled once
     * the camera returns.
     */
    private ArrayList<ArrayList<String>> imageData = new ArrayList<ArrayList<String>>();

    // free space on external storage, in megabytes
    @TargetApi(18)
    public static long getFreeSpace(){
        // Stays 0 when no external storage directory is available, which handlePhotoButton then
        // treats as out of space because 5 >= 0.
        long freeSpace = 0;
        if(Environment.getExternalStorageDirectory() !=null && Environment.getExternalStorageDirectory().getPath()!=null) {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            freeSpace = AppUtils.availableSpace(stat, stat.getBlockSizeLong(), (1024 * 1024));
        }
        return freeSpace;
    }

    /**
     * Opens the camera for the row that showDialog has just appended. It checks that external
     * storage is mounted and has more than 5 MB free, creates an empty file in the public DCIM
     * folder, and launches the capture intent with request code 50 so onActivityResult can read
     * the photo from file1. On any early exit the appended row stays unfilled until
     * dropUnfilledRows removes it.
     */
    private void handlePhotoButton() {
        imageFileName = "";
        // The name is built from the JPEG_ prefix, the current time of day formatted as HHmmss,
        // and the _Ixtevo.jpg suffix.
        imageFileName = FontLoader.buildFileName("JPEG_", AppUtils.formatNow(new SimpleDateFormat("HHmmss")), "_Ixtevo.jpg");
        if(AppUtils.isExternalStorageState(Environment.MEDIA_MOUNTED) ){
            // Free space of 5 MB or less, including the 0 returned when storage can't be read,
            // stops the capture and offers the memory card settings screen.
            if (5 >= getFreeSpace()) {
                new AlertDialog.Builder(WCImageCaptureActivity.this)
                        .setCancelable(false)
                        .setMessage("Not enough space,delete some items and try again..")
                        .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_MEMORY_CARD_SETTINGS);
                                startActivityForResult(intent, 0);
                            }
                        })
                        .show();
            }else{
                // If a file with this name already exists it is reused rather than recreated, and
                // the camera writes over it.
                file1 = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM), imageFileName);
                if (!file1.exists()) {
                    try {
                        file1.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed create shows a retry message and returns before the camera
                        // starts, leaving the appended row unfilled.
                        AlertUser("Please try again...");
                        return;
                    }
                }
                // The authority string must match a FileProvider declared for this app and the
                // file must lie under one of its configured paths, or getUriForFile throws.
                outputFileUri = FileProvider.getUriForFile(WCImageCaptureActivity.this,"com.ap.mycollege.provider",file1);
                // create an intent to capture an
                // image and basic intent details
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // set the file name to the intent to store the image
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                // Lets the receiving camera app read the content URI it is given.
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // start the activity to access the camera
                startActivityForResult(cameraIntent, 50);
            }
        }else{
            // Storage is not mounted: the same out-of-space message is shown, but its OK button
            // only closes the dialog.
            new AlertDialog.Builder(WCImageCaptureActivity.this)
                    .setCancelable(false)
                    .setMessage("Not enough space,delete some items and try again..")
                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
        }

    }


    /**
     * Builds what startLocationUpdates uses: the fused client, the settings client, the callback
     * that feeds updateLocationUI, a high-accuracy request and a settings request built from it.
     * It must run before the add button is used, because these fields are null until then.
     */
    private void init() {

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        mSettingsClient = LocationServices.getSettingsClient(this);

        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // getLastLocation gives the newest fix in the batch, so when several arrive
                // together only the newest is judged.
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

        // The settings check is built from this same request, so the device settings are verified
        // for high-accuracy updates.
        ArrayList<LocationRequest> builder = new ArrayList<>();

        if (mLocationRequest != null) {
            builder.add(mLocationRequest);
        }
        mLocationSettingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(builder).build();
    }

    /**
     * Binds the views and dialogs, then restores any photos already saved for this work from the
     * database, so imageCount and the grid reflect them before init sets up location.
     */
    private void initializeViews() {
        masterDb=new MasterDB(WCImageCaptureActivity.this);
        imageGrid=(GridView)findViewById(R.id.imageGridWC);
        addImage=(ImageView)findViewById(R.id.addImageWC);
        submitWC=(Button)findViewById(R.id.submitWC);
        saveWC=(Button)findViewById(R.id.saveWC);
        captureImageBack = (ImageView) findViewById(R.id.captureImageBackWC);

        captureImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header back icon only finishes, whereas the system back button in
                // onBackPressed also starts the list screen.
                finish();
            }
        });

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        Asyncdialog = new ProgressDialog(this);
        Asyncdialog.setMessage("Please wait...");
        Asyncdialog.setCancelable(false);
        Asyncdialog.setCanceledOnTouchOutside(false);

        alertDialog = new AlertDialog.Builder(this).create();

        // The caller must supply this extra as a list of strings; later code reads indexes 0 and 2
        // from it.
        workDetails = (ArrayList<String>) getIntent().getSerializableExtra("workDetails");

        ArrayList<ArrayList<String>> workImages = masterDb.getImageDataWC(workDetails);
        // Saved rows count as filled photos: with 2 saved rows the user can add one more, and with
        // 3 the add button shows the limit message.
        imageCount = workImages.size();
        if(workImages.size() > 0){
            //load saved images from db
            imageData = masterDb.getImageDataWC(workDetails);

            images=new ArrayList<String>();
            for(int a=0;a<workImages.size();a++){
             // Column 1 of each row is the Base64 image.
             images.add(workImages.get(a).get(1));
            }

           // With no saved rows the grid gets no adapter until the first photo is stored.
           imageGrid.setAdapter(new ImageAdapterWC(this));
        }
        init();
    }

    /**
     * Opens this app's system details page, where a permanently denied location permission can be
     * granted by hand; setFlags replaces any flags the helper set on the intent.
     */
    private void openSettings() {
        Intent intent = AppUtils.createIntent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", "com.ap.mycollege", null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Starts the camera with request code 50 when some app can handle the intent; unlike
     * handlePhotoButton it attaches no output URI and leaves file1 as it was.
     */
    public void openCamera(){
        imageFileName = "picture.jpg";
        Intent take_photo_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (take_photo_intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(take_photo_intent,50);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_w_c_image_capture);

        initializeViews();


        // Each press starts one capture cycle: reset the lists when nothing is counted, check the
        // three-photo limit, then show the waiting dialog and start location tracking.
        addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // With no filled photos, leftover rows and images are discarded so the new capture
               // becomes row 0.
               if(imageCount==0){

                   //Count is zero, so empty data
                   images=new ArrayList<String>();
                   imageData = new ArrayList<ArrayList<String>>();
               }

                // The limit uses imageCount rather than imageData.size(), so an unfilled row left
                // by a cancelled capture doesn't count toward the three.
                if(imageCount<3){
                    progressDialog.show();
                    progressDialog.setMessage("Please wait .. ");
                    progressDialog.setCancelable(false);
                    // The later message replaces the earlier one; calling show again on the same
                    // dialog just keeps it visible.
                    progressDialog.setMessage("Please wait while capturing accuracy...");
                    progressDialog.show();
                    // The waiting dialog stays up until a good enough fix arrives, permission is
                    // denied, or the settings check fails.
                    startLocationButtonClick();
                }else{
                    Alert("Maximum of 3 photos can be captured");
                }


            }
        });

        // Submitting needs exactly three filled rows after trimming, then asks for confirmation
        // before hitService sends them.
        submitWC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without this trim, a row left by a cancelled capture would count: two photos
                // plus one empty row would pass the size check with an empty image.
                dropUnfilledRows();
                if(imageData.size() == 3)
                {
                    final Typeface myTypeface = Typeface.createFromAsset(getAssets(),"fonts/times.ttf");
                    final Dialog builder = new CustomAlert().showAlertDialog(WCImageCaptureActivity.this, myTypeface, "Do you want to submit?");
                    final ImageView yesButton = (ImageView) builder.findViewById(R.id.yes);
                    final ImageView btnNo = (ImageView) builder.findViewById(R.id.no);
                    yesButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder.dismiss();
                            // submit to server
                            hitService();
                        }
                    });

                    btnNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder.dismiss();
                        }
                    });
                }else{
                    final Typeface myTypeface = Typeface.createFromAsset(getAssets(),"fonts/times.ttf");
                    final Dialog builder = new CustomAlert().showAlertDialog(WCImageCaptureActivity.this, myTypeface, "Please capture three images before you proceed");
                    final ImageView yesButton = (ImageView) builder.findViewById(R.id.yes);
                    final ImageView btnNo = (ImageView) builder.findViewById(R.id.no);
                    btnNo.setVisibility(View.GONE);
                    yesButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder.dismiss();
                        }
                    });
                }
            }

        });
        // Saving accepts one to three filled rows and writes them all through addImagesWC for this
        // work.
        saveWC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropUnfilledRows();
                //save images to db
                if (imageData.size() > 0)
                {
                    // The boolean from addImagesWC picks the dialog; only the success dialog leads
                    // back to the list screen.
                    if(masterDb.addImagesWC(workDetails,imageData)){
                        // success
                        final Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                        final Dialog builder = new CustomAlert().showAlertDialog(WCImageCaptureActivity.this, myTypeface, "Data saved successfully");
                        final ImageView yesButton = (ImageView) builder.findViewById(R.id.yes);
                        final ImageView btnNo = (ImageView) builder.findViewById(R.id.no);
                        btnNo.setVisibility(View.GONE);

                        yesButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                builder.dismiss();
                                // Returns to the work closure list for the same SchoolId this
                                // screen was opened with.
                                Intent activityIntent = new Intent(WCImageCaptureActivity.this, WorkClosureListActivity.class);
                                activityIntent.putExtra("SchoolId", getIntent().getStringExtra("SchoolId"));
                                startActivity(activityIntent);
                            }
                        });
                    }else{
                        // failure
                        final Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                        final Dialog builder = new CustomAlert().showAlertDialog(WCImageCaptureActivity.this, myTypeface, "Data saving failed");
                        final ImageView yesButton = (ImageView) builder.findViewById(R.id.yes);
                        final ImageView btnNo = (ImageView) builder.findViewById(R.id.no);
                        btnNo.setVisibility(View.GONE);
                        yesButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                builder.dismiss();
                            }
                        });

                    }

                }else{
                    Alert("Please capture atleast one image before clicking on SAVE");
                }
            }
        });

    }



    // Drops rows appended for a capture that never received a photo.
    private void dropUnfilledRows() {
        // Rows past imageCount are the ones showDialog appended for captures that didn't finish.
        // Example: imageCount 1 with three rows removes the last two and leaves one.
        while (imageData.size() > imageCount) {
            imageData.remove(imageData.size() - 1);
        }
    }

    /**
     * One-button message: the No button is hidden and Yes closes the dialog.
     */
    public void Alert(String msg){
        final Typeface myTypeface = Typeface.createFromAsset(getAssets(),"fonts/times.ttf");
        final Dialog builder = new CustomAlert().showAlertDialog(WCImageCaptureActivity.this, myTypeface, msg);
        final ImageView yesButton = (ImageView) builder.findViewById(R.id.yes);
        final ImageView btnNo = (ImageView) builder.findViewById(R.id.no);
        btnNo.setVisibility(View.GONE);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
    }

    /**
     * Used for error messages: the mirror of Alert, with Yes hidden and No closing the dialog.
     */
    public void AlertUser(String msg){
        final Typeface myTypeface = Typeface.createFromAsset(getAssets(),"fonts/times.ttf");
        final Dialog builder = new CustomAlert().showAlertDialog(WCImageCaptureActivity.this, myTypeface, msg);
        final ImageView yesButton = (ImageView) builder.findViewById(R.id.yes);
        final ImageView btnNo = (ImageView) builder.findViewById(R.id.no);
        yesButton.setVisibility(View.GONE);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
    }

    /**
     * Chooses the next screen from the server's response code: 200 marks the work as submitted
     * locally and returns to the main list, 205 sends the user to login, and any other code just
     * shows the server message. A null response does nothing, and an exception while handling one,
     * such as from a null response code, is only logged.
     */
    private void processSubmissionResponse(BaseResponse response) {
        if(response != null)
        {
            try
            {
                // The status field is the text shown to the user in every branch.
                String message = response.getStatus();
                String responseCode = response.getResponseCode();
                if (responseCode.equalsIgnoreCase("200"))
                {
                    final Typeface myTypeface = Typeface.createFromAsset(getAssets(),"fonts/times.ttf");
                    final Dialog builder = new CustomAlert().showAlertDialog(WCImageCaptureActivity.this, myTypeface, message);
                    final ImageView yesButton = (ImageView) builder.findViewById(R.id.yes);
                    final ImageView btnNo = (ImageView) builder.findViewById(R.id.no);
                    btnNo.setVisibility(View.GONE);
                    yesButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder.dismiss();

                            //mark the work closure as submitted
                            boolean updated = masterDb.updateWorkClosure("Y",workDetails.get(2));
                            if(updated)
                            {
                                Intent activityIntent = new Intent(WCImageCaptureActivity .this, IxtevoListActivity.class);
                                // CLEAR_TOP removes the activities above an existing list instance
                                // in the back stack.
                                activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(activityIntent);
                            }else{
                                Alert("Please try again");
                            }
                        }
                    });

                }else if(responseCode.equalsIgnoreCase("205")){

                    // Code 205 leads to the login screen once the message is acknowledged.
                    final Typeface myTypeface = Typeface.createFromAsset(getAssets(),"fonts/times.ttf");
                    final Dialog builder = new CustomAlert().showAlertDialog(WCImageCaptureActivity.this, myTypeface, message);
                    final ImageView yesButton = (ImageView) builder.findViewById(R.id.yes);
                    final ImageView btnNo = (ImageView) builder.findViewById(R.id.no);
                    btnNo.setVisibility(View.GONE);
                    yesButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder.dismiss();
                            Intent activityIntent = new Intent(WCImageCaptureActivity.this, LoginActivity.class);
                            activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(activityIntent);
                        }
                    });
                }else{
                    // Any other code shows the server message with only a close button.
                    final Typeface myTypeface = Typeface.createFromAsset(getAssets(),"fonts/times.ttf");
                    final Dialog builder = new CustomAlert().showAlertDialog(WCImageCaptureActivity.this, myTypeface, message);
                    final ImageView yesButton = (ImageView) builder.findViewById(R.id.yes);
                    final ImageView btnNo = (ImageView) builder.findViewById(R.id.no);
                    yesButton.setVisibility(View.GONE);
                    btnNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder.dismiss();
                        }
                    });
                }

            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }



    /**
     * Builds the submission request from the current imageData rows and posts it asynchronously; a
     * parsed response body goes to processSubmissionResponse. Without a connection it shows a
     * turn-on-internet dialog instead. The submit button trims unfilled rows before calling it.
     */
    public void hitService() {

        if (isConnectedToInternet())
        {
            Asyncdialog.show();
            try {

                BaseRequest request = new BaseRequest();
                request.setUserName(Common.getUserName());
                request.setVersion(Common.getVersion());
                request.setSchPhase(Common.getPhase());
                // Index 0 of the work details is the UDISE code.
                request.setUdiseCode(workDetails.get(0));

                // Role HM selects the HM module name and any other non-null role the FE one; a
                // null role leaves the module unset.
                if(Common.getRole() != null)
                {
                    if(Common.getRole().equalsIgnoreCase("HM"))
                    {
                        request.setModule("WORK CLOSURE HM SUBMISSION");
                    }else {
                        request.setModule("WORK CLOSURE FE SUBMISSION");
                    }
                }

                ArrayList<WorkClosureSubData> list = new ArrayList<>();

                // Each row maps column 0 to the image path field, 1 to the image, 2 to latitude, 3
                // to longitude and 4 to accuracy, so the path field carries the First, Second or
                // Third Photo label or whatever the database stored there.
                for(int i=0;i<imageData.size();i++){
                    WorkClosureSubData data  = new WorkClosureSubData();
                    data.setImagePath(imageData.get(i).get(0));
                    data.setLatitude(imageData.get(i).get(2));
                    data.setLongitude(imageData.get(i).get(3));
                    data.setAccuracy(imageData.get(i).get(4));
                    data.setWorkCode(workDetails.get(2));
                    data.setImage(imageData.get(i).get(1));

                    list.add(data);
                }

                // A null or non-HM role puts the list in the FE field.
                if("HM".equalsIgnoreCase(Common.getRole()))
                {
                    request.setWorkClosureHMSubList(list);
                }else {
                    request.setWorkClosureFESubList(list);
                }

                // enqueue runs the call off the main thread, and on Android Retrofit delivers both
                // callbacks on the main thread, so they can touch dialogs directly.
                APICall service = RestAdapter.createServiceWithHeaders(APICall.class);
                Call<BaseResponse> call = service.submitWorkClosureData(request);
                call.enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        // Both callbacks close the progress dialog first; network and call errors
                        // end here with the generic message.
                        Asyncdialog.dismiss();
                        AlertUser("Something went wrong. Please try again");
                    }

                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        Asyncdialog.dismiss();

                        // Non-2xx responses and empty bodies get the same generic error; only a
                        // parsed body reaches the response code logic.
                        if (response.isSuccessful())
                        {
                            if (response.body() != null)
                            {
                                processSubmissionResponse(response.body());

                            } else
                            {
                                AlertUser("Something went wrong. Please try again");
                            }
                        }else{
                            AlertUser("Something went wrong. Please try again");
                        }

                    }

                });

            } catch (Exception e) {
                // Exceptions while building the request, such as from a workDetails list shorter
                // than three entries, are only logged.
                e.printStackTrace();
            }

        } else {
            // The progress dialog was never shown on this path, and dismissing a dialog that isn't
            // showing does nothing.
            Asyncdialog.dismiss();

            new  AlertDialog.Builder(this).setCancelable(false).setTitle(R.string.app_name).setMessage("Please Turn On Internet and try again").setNegativeButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }

    }


    /**
     * A network that is still connecting counts as online, so the request can still fail and end
     * in the generic error.
     */
    public  boolean isConnectedToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }




    /**
     * Handles two results: the camera (request code 50) and the location settings prompt
     * (REQUEST_CHECK_SETTINGS). A successful camera result turns file1 into an upright, scaled
     * Base64 JPEG and stores it in the pending row at index imageCount.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent resultIntent) {

        try{
            if (requestCode == 50) {
                // Request code 50 is the camera. file1 is the file handed to the camera in
                // handlePhotoButton, and it must exist for the capture to count.
                if (resultCode == Activity.RESULT_OK && file1.exists()) {
                    File imgFile = file1;
                    // decodeFile returns null for an empty or unreadable file; the calls that
                    // follow then throw into the catch below, which asks the user to try again.
                    Bitmap bitmapMain = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                    ExifInterface exif = new ExifInterface(imgFile.getAbsolutePath());
                    // A missing orientation tag reads as 0, which falls to the default branch and
                    // leaves the bitmap as decoded.
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);

                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            bitmapMain = rotateImage(bitmapMain, 90);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            bitmapMain = rotateImage(bitmapMain, 180);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            bitmapMain = rotateImage(bitmapMain, 270);
                            break;
                        case ExifInterface.ORIENTATION_NORMAL:
                            break;
                        default:

                            break;
                    }
                    // The result is stretched to 600 by 840 whatever the source ratio; see
                    // scaleBitmap.
                    final Bitmap bitMap = scaleBitmap(bitmapMain, 600, 840);

                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyy");


                    // Only a bitmap taller than it is wide is stored; otherwise the row stays
                    // unfilled and imageCount is unchanged, so dropUnfilledRows will remove it
                    // later.
                    if(bitMap.getWidth() < bitMap.getHeight()){
                        // The canvas draws into bitMap itself; the translate and rotate below only
                        // change where later drawing on this canvas lands, not pixels already
                        // there.
                        Canvas bitMapcanvas = new Canvas(bitMap);
                        bitMapcanvas.drawBitmap(bitMap, 0, 0, null);
                        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                        paint.getTypeface();
                        Typeface font = Typeface.create("Arial", Typeface.NORMAL);
                        paint.setTypeface(font);
                        paint.setARGB(255,255,255,255);
                        Paint.FontMetrics fm = new Paint.FontMetrics();
                        Paint paints = new Paint(Paint.FILTER_BITMAP_FLAG);
                        paints.setARGB(255,255,0,0);
                        paints.setTextAlign(Paint.Align.CENTER);
                        paints.setTextSize(15);
                        paints.setTextSize(15);
                        // For an 840-pixel-high image this is 840 / 100.5 - 2, about 6.36; the
                        // origin moves to that x at the bottom edge and then turns 90 degrees
                        // counter-clockwise, so text drawn afterwards would run up the left side.
                        float top = bitMap.getHeight()/100.5f-2;
                        bitMapcanvas.translate(top, bitMap.getHeight());

                        bitMapcanvas.rotate(-90);

                        // The drawable wraps bitMap, so getBitmap hands back the same bitmap for
                        // compression.
                        BitmapDrawable bd = new BitmapDrawable(getResources(),
                                bitMap);
                        final Bitmap bitmap = bd.getBitmap();

                        ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
                        // Compressed as JPEG at quality 100, then Base64 encoded for storage and
                        // upload.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayBitmapStream);
                        byte[] b = byteArrayBitmapStream.toByteArray();
                        imageStringFormat = encodeImage(b);

                        // The label follows the slot: row 0 is First Photo, row 1 Second Photo,
                        // row 2 Third Photo. The row at index imageCount must already exist, which
                        // showDialog ensures by trimming to imageCount rows and then appending
                        // one.
                        if(imageCount == 0) {
                            imageData.get(imageCount).set(0, "First Photo");
                        }else if(imageCount == 1){
                            imageData.get(imageCount).set(0, "Second Photo");
                        }else if(imageCount == 2){
                            imageData.get(imageCount).set(0, "Third Photo");
                        }

                        imageData.get(imageCount).set(1,imageStringFormat);

                        // Counting the row only now keeps a cancelled camera from advancing the
                        // photo count.
                        imageCount++;
                        // A fresh adapter is set after each change instead of notifying the
                        // existing one.
                        imageGrid.setAdapter(new ImageAdapterWC(WCImageCaptureActivity.this));

                    }

                }
            } else if (requestCode == REQUEST_CHECK_SETTINGS && resultCode == Activity.RESULT_OK) {
                // Location was turned on at the settings prompt, so the updates start again.
                startLocationUpdates();
            }

        }catch (Exception | OutOfMemoryError e){
            // Also catches OutOfMemoryError, since decoding, rotating and scaling a full-size
            // photo builds several large bitmaps; the user is asked to try again and the row stays
            // unfilled.
            e.printStackTrace();
            new AlertDialog.Builder(WCImageCaptureActivity.this).setCancelable(false)
                    .setMessage("Please try again...")
                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }

        super.onActivityResult(requestCode, resultCode, resultIntent);
    }


    /**
     * DEFAULT flags insert line breaks into the output; StringToBitMap decodes with the same
     * flags.
     */
    public String encodeImage(byte[] imageByteArray) {
        return Base64.encodeToString(imageByteArray, Base64.DEFAULT);
    }

    /**
     * Applies the matrix that AppUtils builds for the angle to the whole source, with bitmap
     * filtering on, and returns the new bitmap.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = AppUtils.rotationMatrix(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }




    /**
     * Computes separate factors for width and height and passes them to AppUtils.scaleMatrix. For
     * a 3000 by 4000 source and a 600 by 840 target they are 0.2 and 0.21, and for 4000 by 3000
     * they are 0.15 and 0.28, so the two axes are not scaled alike. Filtering is off.
     */
    public static Bitmap scaleBitmap(Bitmap bitmapToScale, int newWidth, int newHeight) {
        //get the original height and width
        int width = bitmapToScale.getWidth();
        int height = bitmapToScale.getHeight();

        //scale
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = AppUtils.scaleMatrix(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmapToScale, 0, 0, width, height, matrix, false);
    }



    /**
     * Shown from updateLocationUI once accuracy is under 50 meters. Capture stores the fix and
     * opens the camera for a new row; Try for more accuracy drops the fix and restarts location
     * tracking. Both choices clear mCurrentLocation so the next fix is judged fresh.
     */
    public void showDialog() {
        // The same AlertDialog instance is reused every time, so an open one is closed before its
        // text and buttons are replaced.
        if (this.alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        this.alertDialog.setCancelable(false);
        this.alertDialog.setTitle(R.string.app_name);
        StringBuilder accMsg = AppUtils.newStringBuilder("Accuracy has reached");
        AppUtils.setAccuracyMessage(this.mCurrentLocation, accMsg, "meters, do you want to capture?", this.alertDialog);
        // setButton2 and setButton are the older AlertDialog calls for the negative and positive
        // buttons.
        this.alertDialog.setButton2("Capture", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                dialogInterface.dismiss();

                // The fix goes through Common first and is read back below, so the stored
                // coordinates are whatever Common returns.
                Common.setLatitude(String.valueOf(mCurrentLocation.getLatitude()));
                Common.setLongitude(String.valueOf(mCurrentLocation.getLongitude()));
                Common.setAcc(String.valueOf(mCurrentLocation.getAccuracy()));

                // String.valueOf never returns null, so only the two coordinate checks can send
                // this to the else branch.
                if (Common.getLatitude() != null && Common.getLongitude() != null && String.valueOf(Common.getPermissibleAccuracyForPhoto()) != null)
                {
                    progressDialog.dismiss();
                    stopLocationButtonClick();

                    latitude = Common.getLatitude();
                    longitude = Common.getLongitude();
                    accuracy = Common.getAcc();

                    // Trims any row left by an earlier unfinished capture, so the new row lands at
                    // index imageCount, where onActivityResult will fill it. Example: imageCount 1
                    // with a leftover second row drops to one row, then grows to two after the
                    // add.
                    dropUnfilledRows();
                    // Label and image start empty and are filled by the camera result; the
                    // coordinates are fixed now, when Capture is chosen, not when the photo
                    // returns.
                    ArrayList<String> dataset = new ArrayList<String>();

                    dataset.add("");
                    dataset.add("");
                    dataset.add(latitude);
                    dataset.add(longitude);
                    dataset.add(accuracy);

                    imageData.add(dataset);

                    // If the camera never comes back with a stored photo, this row stays unfilled
                    // until the next trim.
                    handlePhotoButton();
                } else
                {
                    AlertDialog.Builder alertDialog = AppUtils.buildAlert(new AlertDialog.Builder(WCImageCaptureActivity.this), false, R.string.app_name, "Geo Coordinates are not captured");
                    alertDialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }

                // Runs after both branches, so even a rejected capture needs a new fix next time.
                mCurrentLocation = null;

            }
        });

        // Restarting repeats the permission and settings checks before updates are requested
        // again.
        alertDialog.setButton("Try for more accuracy", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                progressDialog.dismiss();

                dialogInterface.dismiss();
                alertDialog.dismiss();
                mCurrentLocation = null;
                startLocationButtonClick();
            }
        });
        this.alertDialog.show();
    }


    /**
     * Entry to location tracking: asks for fine location through Dexter and starts updates once it
     * is granted. The rationale callback is empty.
     */
    public void startLocationButtonClick() {
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        // The flag is set before the settings check, which can still fail in
                        // startLocationUpdates.
                        mRequestingLocationUpdates = true;
                        startLocationUpdates();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {

                        // Once permission is permanently denied the runtime prompt no longer
                        // appears, so the app details screen is opened instead. A plain denial
                        // only closes the waiting dialog.
                        progressDialog.dismiss();
                        if (response.isPermanentlyDenied())
                        {
                            openSettings();
                        }
                    }
                }).check();
    }


    /**
     * Stops fused updates and clears the flag; it runs when a good fix arrives and again when
     * Capture is chosen.
     */
    public void stopLocationButtonClick() {
        mRequestingLocationUpdates = false;
        stopLocationUpdates();
    }


    /**
     * The completion listener is empty, so nothing waits for the removal to finish.
     */
    public void stopLocationUpdates() {
        mFusedLocationClient.removeLocationUpdates(mLocationCallback)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                    }
                });
    }

    /**
     * Checks the device location settings against the high-accuracy request first; updates are
     * requested only if that succeeds. On failure the waiting dialog closes and either the system
     * resolution prompt or an alert is shown.
     */
    private void startLocationUpdates() {

        Task<LocationSettingsResponse> task = mSettingsClient.checkLocationSettings(mLocationSettingsRequest);

        task.addOnSuccessListener(this,
                new OnSuccessListener<LocationSettingsResponse>() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResult) {
                        // Updates arrive on the calling thread's looper. The permission warning is
                        // suppressed because this is reached only after the Dexter grant or after
                        // the settings prompt that followed it.
                        mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                                mLocationCallback, Looper.myLooper());
                        // mCurrentLocation is usually null at this point, so this only redraws if
                        // a fix is still held.
                        updateLocationUI();
                    }
                });

        task.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // The status code of the ApiException picks the handling below.
                int statusCode = ((ApiException) e).getStatusCode();
                String errorMessage = "";
                progressDialog.dismiss();

                switch (statusCode) {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            ResolvableApiException rae = (ResolvableApiException) e;
                            // The prompt's result returns to onActivityResult with
                            // REQUEST_CHECK_SETTINGS, which restarts updates on OK; a failure to
                            // launch it is ignored.
                            rae.startResolutionForResult(WCImageCaptureActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException sie) {

                        }
                        break;
                    // Any other status code ends with only the waiting dialog closed.
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        errorMessage = "Location settings are inadequate, and cannot be fixed here. Fix in Settings.";
                        Alert(errorMessage);
                }
            }
        });
    }


    /**
     * Runs on every fix: it shows the current accuracy in the waiting dialog and, once accuracy is
     * under 50 meters, hands over to showDialog and stops updates. Example: an accuracy of 72.0
     * updates the message and keeps waiting, while 35.0 opens the capture dialog.
     */
    private void updateLocationUI()
    {
        if (mCurrentLocation != null)
        {
            progressDialog.dismiss();
            String accuracy = Double.toString(mCurrentLocation.getAccuracy());
            progressDialog.setCancelable(false);
            AppUtils.setProgressMessage("Please wait...accuracy is ", accuracy, " meters", progressDialog);
            progressDialog.show();
            // Location accuracy is an estimated radius in meters, so a lower value is better; 50
            // or more keeps waiting.
            if (mCurrentLocation.getAccuracy() < 50)
            {
                progressDialog.dismiss();
                showDialog();
                // Stopping here means no new fix replaces mCurrentLocation while the user decides.
                stopLocationButtonClick();
            }
        }

    }



    /**
     * Grid adapter over imageData; each cell shows the decoded image of one row. A new instance is
     * created after each change rather than updating this one.
     */
    public class ImageAdapterWC extends BaseAdapter {

        private LayoutInflater inflater = null;
        public Context context;

        public ImageAdapterWC(WCImageCaptureActivity context){
            this.context = context;
            inflater = (LayoutInflater) context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        /**
         * Turns a Base64 string back into a bitmap. Invalid Base64 throws and returns null, and
         * data that isn't an image makes decodeByteArray return null, which leaves the cell empty.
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
        @Override
        public int getCount() {
            // Counts every row, including an appended row whose capture is still in progress if
            // the grid redraws meanwhile.
            return imageData.size();
        }

        @Override
        public Object getItem(int position) {
            return imageData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            final Holder holder=new Holder();
            // A new view is inflated for every position, and convertView is not reused.
            View vi = inflater.inflate(R.layout.menu_layout2, null);
            holder.img=(ImageView)vi.findViewById(R.id.imageView1);
            holder.delete=(ImageView)vi.findViewById(R.id.delete);

            // Placeholder rows from showDialog carry the same empty literal in column 1, which
            // this comparison skips, so their cells show no image.
            if(imageData.get(position).get(1) != "") {
                holder.img.setImageBitmap(StringToBitMap(imageData.get(position).get(1)));
            }

            return vi;
        }

        public class Holder
        {
            public ImageView img,delete;
        }
    }

    /**
     * super finishes the activity, then the work closure list is started for the same SchoolId
     * with CLEAR_TOP.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Intent activityIntent = new Intent(getApplicationContext(), WorkClosureListActivity.class);
        activityIntent.putExtra("SchoolId", getIntent().getStringExtra("SchoolId"));
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(activityIntent);
    }
}
