/*
 * Shows the facilities a school lacks and lets the user answer for one facility and submit a
 * geotagged photo of it. onCreate prepares the views and the location objects, then downloadData
 * fetches the school's facility list and parseJson fills the header and a RecyclerView. Tapping a
 * row opens a bottom sheet through onFacilityItem. Choosing Yes and tapping the photo requests
 * permissions, waits for a location fix better than the permitted accuracy, stores it in Common
 * and opens the camera. onActivityResult rotates, scales and Base64-encodes the photo into
 * imageStringFormat, which validate checks and hitSubmitService uploads, and a successful
 * submission reloads the list.
 */
package com.ap.mycollege.ixtevo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ap.mycollege.Adapters.LackingFacilityDetailsAdapter;
import com.ap.mycollege.Beans.DistrictMandalDetailsReq;
import com.ap.mycollege.Beans.GetFacilitiesDataRes;
import com.ap.mycollege.Beans.StageSubmissionRes;
import com.ap.mycollege.Beans.SubmitFacilitesReq;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.APICall;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.OnItemFacilityListener;
import com.ap.mycollege.helper.RestAdapter;
import com.ap.mycollege.stms.LoginActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import util.AppUtils;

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
import com.google.android.gms.tasks.Task;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * Activity listing the lacking facilities of a school and submitting a photo for a facility
 */
public class LackingFacilityDetailsActivity extends AppCompatActivity implements OnItemFacilityListener
{
    /**
     * ImageView of the bottom sheet opened most recently; onFacilityItem points it at that sheet's
     * image view, and onActivityResult puts the captured preview into it.
     */
    public ImageView facilityPhoto;
    public ArrayList<ArrayList<String>> schoolDetails;
    public ArrayList<ArrayList<String>> categoryMaster;
    public String url, status;
    /**
     * Folder named IxtevoImages under the public DCIM directory; handlePhotoButton creates it on
     * demand and places each capture file inside it.
     */
    public File folder;
    /**
     * Capture file prepared by handlePhotoButton and read back by onActivityResult for request
     * code 50. It stays null until a capture has been prepared, so the photo branch of
     * onActivityResult depends on handlePhotoButton having run first.
     */
    public File file1;
    public Dialog dialog;
    public Bitmap bitmap;
    /**
     * FileProvider Uri for file1, passed to the camera as EXTRA_OUTPUT so that the full-size image
     * is written into that file rather than returned as a thumbnail.
     */
    public Uri outputFileUri;
    public RecyclerView rcv_facilities;
    public boolean status2 = true;
    public AlertDialog alertDialog;
    /**
     * Progress dialog shown around the two network calls. It is created in initializingviews, so
     * downloadData and hitSubmitService must not run before that method.
     */
    private ProgressDialog Asyncdialog = null;
    private LackingFacilityDetailsAdapter dataAdapter;
    /**
     * Facility rows from the last parsed list response. Each inner list holds name, id, question,
     * image url and submitted flag at indexes 0 to 4, and onFacilityItem searches it by name.
     */
    private ArrayList<ArrayList<String>> dataList;
    private ConnectivityManager connectivityManager, connectivity;
    private TextView schoolNameTv, mandalNameTv, schoolIdTv;
    /**
     * school_id comes from the launching Intent and goes into the list request. rb_value holds
     * Yes, No or an empty string from the bottom sheet's radio group. facility_name is the
     * facility currently being answered.
     */
    private String school_id, imageFileName, facility_name, rb_value, resultMsg, sessionId;
    /**
     * schoolId, schoolName and mandalName are the values returned by the server in parseJson;
     * schoolId, not the Intent's school_id, is what hitSubmitService sends.
     */
    private String schoolId, schoolName, mandalName, userName;
    /**
     * Second progress dialog, used only for the location wait and its accuracy messages, kept
     * separate from Asyncdialog so the two flows do not change each other's text.
     */
    private ProgressDialog progressDialog;
    /**
     * The constant for Update interval
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    /**
     * The constant for Fastest update interval
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 5000;
    /**
     * Tracks the status of the location updates request.
     */
    private Boolean mRequestingLocationUpdates = false;
    /**
     * Request code passed to startResolutionForResult; when the settings prompt returns with it,
     * onActivityResult calls startLocationUpdates again.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;
    /**
     * Built once in init with a 10 second interval, a 5 second fastest interval and high accuracy
     * priority, then reused by every start of updates.
     */
    private LocationRequest mLocationRequest;
    /**
     * Callback for Location events.
     */
    private LocationCallback mLocationCallback;
    /**
     * Represents a geographical location.
     */
    private Location mCurrentLocation;
    /**
     * Client that startLocationUpdates uses to check the device's location settings against
     * mLocationSettingsRequest before any fixes are requested.
     */
    private SettingsClient mSettingsClient;
    /**
     * Source of location fixes. requestLocationUpdates and removeLocationUpdates both receive the
     * same mLocationCallback, which is what lets the stop call cancel the start.
     */
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Settings request that wraps mLocationRequest, built at the end of init.
     */
    private LocationSettingsRequest mLocationSettingsRequest;
    /**
     * Time when the location was updated represented as a String.
     */
    private String mLastUpdateTime;
    /**
     * Copies of the Common latitude, longitude and accuracy taken just before the camera is
     * launched.
     */
    private String latitude,longitude,accuracy;
    /**
     * Bottom sheet of the facility being answered. parseSubmissionJson dismisses it after a
     * successful submission, so it must already be set when a submit reply arrives.
     */
    private com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog;

    /**
     * Method for Make the API call
     */
    private void downloadData()
    {
        Common.getFEurl();
        Asyncdialog.show();

        // Without an active network the dialog opened above is closed again and an internet prompt
        // is shown; no request is made in that case.
        if (isConnectedToInternet()) {
            Asyncdialog.show();
            try {

                // The request carries the user name, version and phase from Common, the fixed
                // action GET_FACILITIES_DATA and the school id read from the Intent.
                DistrictMandalDetailsReq districtDetailsRequrest = new DistrictMandalDetailsReq(
                        Common.getUserName(), Common.getVersion(), Common.getPhase(), "GET_FACILITIES_DATA", school_id);
                APICall service = RestAdapter.createServiceWithHeaders(APICall.class);
                Call<GetFacilitiesDataRes> facilitessMessageCall = service.getFacilitatesData(districtDetailsRequrest);
                // Retrofit's enqueue runs the call off the main thread and delivers onResponse and
                // onFailure on the Android main thread, so the callbacks can update views
                // directly.
                facilitessMessageCall.enqueue(new Callback<GetFacilitiesDataRes>() {
                    @Override
                    public void onResponse(Call<GetFacilitiesDataRes> Call, Response<GetFacilitiesDataRes> response) {
                        // The dialog is closed before branching so that each outcome, parsed list
                        // or error alert, appears without the progress dialog on top.
                        Asyncdialog.dismiss();

                            // Only an HTTP success with a non-null body reaches parseJson; an
                            // empty body and an HTTP error share one generic retry message.
                            if (response.isSuccessful()) {
                                if (response.body() != null) {
                                    GetFacilitiesDataRes requestmessagefromretro = response.body();
                                    parseJson(requestmessagefromretro);
                                }
                                else {
                                    AlertUser("Something went wrong. Please try again");
                                }
                            }
                            else {
                                AlertUser("Something went wrong. Please try again");
                            }

                    }

                    @Override
                    public void onFailure(Call<GetFacilitiesDataRes> call, Throwable t) {
                        // A network failure closes the dialog and shows a message.
                        Asyncdialog.dismiss();
                        AlertUser("Something went wrong. Please try again");
                    }
                });

            }
            catch (Exception e)
            {
                // Failures while building or queueing the request are only printed to the log.
                e.printStackTrace();
            }

        }
        else
        {
            Asyncdialog.dismiss();
            AlertDialog.Builder alertbuilder = new AlertDialog.Builder(LackingFacilityDetailsActivity.this);
            alertbuilder.setCancelable(false);
            alertbuilder.setTitle(R.string.app_name);
            alertbuilder.setMessage("Please Turn On Internet and try again");
            alertbuilder.setNegativeButton("OK", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
            alertbuilder.show();
        }
    }

    /**
     * Measures the external storage root through StatFs and passes its block size and 1048576 to
     * AppUtils.availableSpace. It returns 0 when the root or its path is null, and
     * handlePhotoButton treats any result of 5 or less as too little space. getBlockSizeLong needs
     * API 18, which is why the annotation is present.
     */
    @TargetApi(18)
    public static long getFreeSpace() {
        long availableSpace = 0L;
        if (Environment.getExternalStorageDirectory() != null && Environment.getExternalStorageDirectory().getPath() != null) {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            availableSpace = AppUtils.availableSpace(stat, stat.getBlockSizeLong(), 1048576L);
        }
        return availableSpace;
    }

    /**
     * Prepares an empty file for the camera and launches the capture with request code 50, after
     * checking the storage state, the free space and the camera permission. It runs only after a
     * location fix has been accepted by updateLocationUI or showDialog.
     */
    private void handlePhotoButton() {
        imageFileName = "";

        SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
        String currentTime = AppUtils.formatNow(sdf);
        // The name carries only the time of day. For example, 14:03:07 gives
        // "JPEG_140307_Ixtevo.jpg", so a capture at the same second on another day reuses the
        // same file.
        imageFileName = "JPEG_" + currentTime + "_" + "Ixtevo.jpg";

        if (AppUtils.isExternalStorageState(Environment.MEDIA_MOUNTED)) {

            // A result of 0 from getFreeSpace also lands here, so an unreadable storage root
            // counts as full. The OK button opens the memory card settings screen.
            if (5 >= getFreeSpace()) {
                android.app.AlertDialog.Builder alertbox1 = new android.app.AlertDialog.Builder(
                        this);
                alertbox1.setCancelable(false);
                alertbox1.setMessage("Not enough space,delete some items and try again..");
                alertbox1.setNegativeButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                startActivityForResult(new Intent(Settings.ACTION_MEMORY_CARD_SETTINGS), 0);

                            }

                        });
                alertbox1.show();
            } else {
                folder = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM) + "/IxtevoImages");
                // mkdirs creates any missing parent folders as well; its result is not checked,
                // and a failure only shows up when the file below cannot be created.
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                file1 = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM) + "/IxtevoImages", imageFileName);

                // A file that already has this name is reused as it is; only a failure to create a
                // new file stops the capture with a retry message.
                if (!file1.exists()) {
                    try {
                        file1.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                        AlertUser("Please try again...");
                        return;
                    }
                }

                // The authority string must match a FileProvider declared for the app, or
                // getUriForFile throws, which would leave this method through its caller.
                outputFileUri = FileProvider.getUriForFile(LackingFacilityDetailsActivity.this, "com.ap.mycollege.provider", file1);

                // Only the current grant is read here; on the location path
                // startLocationButtonClick has already requested CAMERA together with fine
                // location.
                int cameraPermission= ContextCompat.checkSelfPermission(LackingFacilityDetailsActivity.this, Manifest.permission.CAMERA);

                if(cameraPermission==PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Request code 50 routes the result to the photo branch of onActivityResult,
                    // which reads the image back from file1.
                    startActivityForResult(intent, 50);
                }
                else {
                    AlertUser("Please Enable the Camera Permission");
                }

            }
        } else {
            // When external storage is not mounted the same low-space message is shown, and OK
            // only closes the alert without opening any settings.
            android.app.AlertDialog.Builder alertbox1 = new android.app.AlertDialog.Builder(
                    this);
            alertbox1.setCancelable(false);
            alertbox1.setMessage("Not enough space,delete some items and try again..");
            alertbox1.setNegativeButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {

                        }

                    });
            alertbox1.show();
        }

    }

    /**
     * Make API call for submit the data
     */
    private void hitSubmitService() {
        Common.getFEurl();
        // The dialog is shown before the connectivity check and relabelled for the submission; the
        // offline branch below closes it again.
        Asyncdialog.show();
        Asyncdialog.setMessage("Submitting data..");

        if (isConnectedToInternet()) {
            try {
                // Sends the user name and version from Common, the action
                // SUBMIT_FACILITIES_SCHOOLS, the server-side schoolId from parseJson, the chosen
                // facility_name and the Base64 photo. schoolId is still null if no list response
                // has been parsed.
                SubmitFacilitesReq submitFacilitesReq = new SubmitFacilitesReq(Common.getUserName(), Common.getVersion(), "SUBMIT_FACILITIES_SCHOOLS",
                        schoolId, facility_name, imageStringFormat);
                APICall service = RestAdapter.createServiceWithHeaders(APICall.class);
                Call<StageSubmissionRes> facilitessMessageCall = service.submitFacilitatesData(submitFacilitesReq);
                facilitessMessageCall.enqueue(new Callback<StageSubmissionRes>() {
                    @Override
                    public void onResponse(Call<StageSubmissionRes> Call, Response<StageSubmissionRes> response) {
                        Asyncdialog.dismiss();
                        // As in downloadData, only a successful response with a body is parsed;
                        // everything else, including a network failure, shows the same generic
                        // alert.
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                StageSubmissionRes categoryMessageFromRetro = response.body();

                                parseSubmissionJson(categoryMessageFromRetro);
                            }
                        else {
                            AlertUser("Something went wrong. Please try again");
                        }
                    }
                        else {
                            AlertUser("Something went wrong. Please try again");
                        }
                }

                @Override
                public void onFailure (Call < StageSubmissionRes > call, Throwable t) {
                    Asyncdialog.dismiss();
                    AlertUser("Something went wrong. Please try again");
                }
            }

            );

        }
    catch (
    Exception e)
    {
        e.printStackTrace();
    }

}
        else

    {

        // Offline branch: the progress dialog is closed and a non-cancellable prompt asks for
        // internet; nothing is sent.
        Asyncdialog.dismiss();
        AlertDialog.Builder alertbuilder = new AlertDialog.Builder(LackingFacilityDetailsActivity.this);
        alertbuilder.setCancelable(false);
        alertbuilder.setTitle(R.string.app_name);
            alertbuilder.setMessage("Please Turn On Internet and try again");
            alertbuilder.setNegativeButton("OK", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
            alertbuilder.show();
        }
    }

    /**
     * Method used for initializing the views
     */
    public void initializingviews()
    {
        // Finds the header views and the list, builds both progress dialogs as non-cancellable,
        // reads SchoolId from the Intent, creates the reusable alertDialog and runs init. All of
        // this must happen before downloadData, which uses Asyncdialog and school_id.
        rcv_facilities = findViewById(R.id.rcv_facilities);
        schoolNameTv = findViewById(R.id.schoolNameTv);
        mandalNameTv = findViewById(R.id.mandalNameTv);
        schoolIdTv = findViewById(R.id.schoolIdTv);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);


        school_id = getIntent().getStringExtra("SchoolId");
        Asyncdialog = new ProgressDialog(this);
        Asyncdialog.setMessage("Please wait...");
        Asyncdialog.setCancelable(false);
        Asyncdialog.setCanceledOnTouchOutside(false);
        alertDialog=new AlertDialog.Builder(this).create();
        init();


    }
    /**
     * Method to set up a Callback method that is invoked when a location update is available
     */
    private void init() {
        // Creates the location client, settings client, callback and request once per activity;
        // startLocationUpdates and stopLocationUpdates reuse these same objects on every cycle.
        Api<Api.ApiOptions.NoOptions> locationApi = LocationServices.API;
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // Initializing the  location services client
        mSettingsClient = LocationServices.getSettingsClient(this);

        // Define a Callback method that is invoked when a location update is available
        mLocationCallback = new LocationCallback() {
            // Each fix replaces mCurrentLocation, records the time of day, and goes to
            // updateLocationUI, which decides whether the accuracy is good enough to take the
            // photo.
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                // location is received
                mCurrentLocation = locationResult.getLastLocation();
                mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());

                updateLocationUI();
            }
        };

        // Updates stay off until startLocationButtonClick has every permission granted, so
        // onResume does not start them for a newly opened screen.
        mRequestingLocationUpdates = false;
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        ArrayList<LocationRequest> locationRequests = new ArrayList<>();
        // mLocationRequest was assigned just above, so the list always holds exactly that one
        // request.
        if (mLocationRequest != null) {
            locationRequests.add(mLocationRequest);
        }
        mLocationSettingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(locationRequests).build();

    }

    /**
     * Opens this package's app details screen in a new task, so a permission that was denied for
     * good can be granted by hand.
     */
    private void openSettings() {
        Intent intent = AppUtils.createIntent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", "com.ap.mycollege", null));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * True while the active network is connected or connecting; a null NetworkInfo, meaning no
     * active network, gives false. The manager is kept in a field.
     */
    public boolean isConnectedToInternet()
    {
        connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Handles two request codes: 50 for a camera capture into file1, and REQUEST_CHECK_SETTINGS
     * for the location settings prompt. Any other code only reaches super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {


        try {
            if (requestCode == 50) {
                try {
                    // Cancelling the camera clears imageStringFormat, so a later submit makes
                    // validate ask for a photo again.
                    if (resultCode == RESULT_OK) {
                        if (file1.exists()) {

                            // The full-size capture is decoded from file1, since the camera wrote
                            // there through outputFileUri.
                            Bitmap bitmap = BitmapFactory.decodeFile(file1.getAbsolutePath());
                            ExifInterface exifInterface = new ExifInterface(file1.getAbsolutePath());
                            // A missing orientation tag reads as the default 0, which matches no
                            // case below and leaves the bitmap as decoded.
                            int orientation = exifInterface
                                    .getAttributeInt(
                                            ExifInterface.TAG_ORIENTATION,
                                            0);

                            // Turns the image upright from its EXIF tag; for example a shot tagged
                            // ROTATE_90 is passed through rotateImage with 90 degrees before
                            // scaling.
                            switch (orientation) {

                                case ExifInterface.ORIENTATION_ROTATE_90:
                                    bitmap = rotateImage(bitmap, 90);
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_180:
                                    bitmap = rotateImage(bitmap, 180);
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_270:
                                    bitmap = rotateImage(bitmap, 270);
                                    break;

                            }


                            // The factors map each side onto 600 by 840 regardless of the source
                            // ratio; a 4000 by 3000 landscape photo gives factors 0.15 and 0.28.
                            Bitmap photoBitmap = scaleBitmap(bitmap, 600, 840);
                            Calendar mycal = Calendar.getInstance();
                            SimpleDateFormat dateFormat = new SimpleDateFormat(
                                    "dd-MM-yyy");
                            // Only a bitmap taller than wide is shown and encoded; otherwise
                            // imageStringFormat keeps whatever value it had before.
                            if (photoBitmap.getWidth() < photoBitmap.getHeight()) {
                                Canvas canvas = new Canvas(photoBitmap);
                                canvas.drawBitmap(photoBitmap, 0, 0, null);
                                Paint myPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
                                myPaint.getTypeface();
                                Typeface tp = Typeface.create("Arial",
                                        Typeface.NORMAL);
                                myPaint.setTypeface(tp);
                                myPaint.setARGB(255, 255, 255, 255);
                                Paint.FontMetrics fm = new Paint.FontMetrics();

                                Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                                paint.setARGB(255, 255, 0, 0);
                                paint.setTextAlign(Paint.Align.CENTER);
                                paint.setTextSize(15f);
                                paint.setTextSize(15f);
                                // The canvas is shifted and turned by -90 degrees; with a height
                                // of 840 the x offset is 840 / 100.5 - 2, about 6.36.
                                canvas.translate(photoBitmap.getHeight()/100.5f -2,
                                        photoBitmap.getHeight());
                                canvas.rotate(-90);
                                // The preview goes into the bottom sheet's ImageView that
                                // onFacilityItem recorded in facilityPhoto.
                                facilityPhoto.setImageDrawable(new BitmapDrawable(getResources(), photoBitmap));

                                Bitmap bitmap1 = new BitmapDrawable(getResources(), photoBitmap).getBitmap();
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                // JPEG at quality 100, then Base64 through encodeImage; the
                                // resulting string is what validate checks and hitSubmitService
                                // uploads.
                                bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                                byte[] imageBytes = baos.toByteArray();

                                imageStringFormat = encodeImage(imageBytes);
                            }
                        }
                    }
                    else{
                        imageStringFormat = "";
                    }
                } catch (Exception | OutOfMemoryError e) {
                    e.printStackTrace();
                    android.app.AlertDialog.Builder alertbox1 = new android.app.AlertDialog.Builder(this);
                    alertbox1.setCancelable(false);
                    alertbox1.setMessage("Please try again...");
                    alertbox1.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                        }
                    });
                    alertbox1.show();
                }

            }
            else if (requestCode == REQUEST_CHECK_SETTINGS) {
                // Runs whatever the result code, so declining the settings prompt leads into
                // another settings check and possibly another prompt.
                startLocationUpdates();
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            android.app.AlertDialog.Builder alertbox1 = new android.app.AlertDialog.Builder(this);
            alertbox1.setCancelable(false);
            alertbox1.setMessage("Please try again...");
            alertbox1.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                    arg0.dismiss();
                }
            });
            alertbox1.show();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Parsing the response json
     * @param catgoryMasnageFromRetro
     */
    private void parseJson(GetFacilitiesDataRes catgoryMasnageFromRetro)
    {
        // Starts as an empty string; a null response code throws at the first comparison and ends
        // in the catch below, leaving the screen as it was.
        String resultCode="";
        try {
            // dataList is replaced on every parse, so the reload after a submission rebuilds all
            // rows from scratch.
            dataList = new ArrayList<ArrayList<String>>();

                String status = catgoryMasnageFromRetro.getStatus();
                resultCode = catgoryMasnageFromRetro.getResponse_Code();
                // Code 200 fills the header and the list. 201 shows the status and closes the
                // screen. 203, 205 and 207 show it and open LoginActivity. Any other code only
                // shows it.
                if (resultCode.equalsIgnoreCase("200")) {
                    mandalName = catgoryMasnageFromRetro.getMandal_Name();
                    schoolName = catgoryMasnageFromRetro.getSchool_Name();
                    schoolId =  catgoryMasnageFromRetro.getSchool_Id();
                    schoolNameTv.setText(schoolName);
                    mandalNameTv.setText(mandalName);
                    schoolIdTv.setText(schoolId);
                    // Each facility becomes a five-item row in the fixed order name, id, question,
                    // image, submitted flag; onFacilityItem reads indexes 0, 3 and 4 from these
                    // rows.
                    for (int i = 0; i < catgoryMasnageFromRetro.getFacilities().size(); i++)
                    {

                        ArrayList<String> list = new ArrayList<String>();
                        list.add(catgoryMasnageFromRetro.getFacilities().get(i).getName());
                        list.add(catgoryMasnageFromRetro.getFacilities().get(i).getId());
                        list.add(catgoryMasnageFromRetro.getFacilities().get(i).getQuestion());
                        list.add(catgoryMasnageFromRetro.getFacilities().get(i).getImage());
                        list.add(catgoryMasnageFromRetro.getFacilities().get(i).getIs_Submitted());

                        dataList.add(list);
                    }

                    // The adapter calls back into onFacilityItem with the facility name and
                    // question when a row is chosen.
                    dataAdapter = new LackingFacilityDetailsAdapter(this, dataList, this::onFacilityItem);
                    // An empty list shows a No data available dialog whose only button closes the
                    // activity.
                    if (dataList.size() > 0) {
                        rcv_facilities.setLayoutManager(new LinearLayoutManager(this));
                        rcv_facilities.setHasFixedSize(true);
                        rcv_facilities.setAdapter(dataAdapter);

                    }
                    else {
                        Typeface fontRegular = Typeface.createFromAsset(this.getAssets(), "fonts/times.ttf");
                        CustomAlert alert=new CustomAlert();
                        Dialog dialog = alert.showAlertDialog(this, fontRegular,"No data available");
                        ImageView yesBtn = (ImageView) dialog.findViewById(R.id.yes);
                        ImageView noBtn = (ImageView) dialog.findViewById(R.id.no);
                        yesBtn.setVisibility(View.GONE);
                        noBtn.setOnClickListener(new View.OnClickListener()
                        {

                            @Override
                            public void onClick(View arg0)
                            {
                                dialog.dismiss();
                                finish();
                            }
                        });
                    }
                }
            else
                {
                    if(resultCode.equalsIgnoreCase("201"))
                    {

                        Typeface fontRegular = Typeface.createFromAsset(this.getAssets(), "fonts/times.ttf");
                        CustomAlert alert = new CustomAlert();
                        Dialog dialog = alert.showAlertDialog(this, fontRegular, status);
                        ImageView yesBtn = (ImageView) dialog.findViewById(R.id.yes);
                        ImageView noBtn = (ImageView) dialog.findViewById(R.id.no);
                        yesBtn.setVisibility(View.GONE);
                        noBtn.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                    } else if (resultCode.equalsIgnoreCase("203")|| resultCode.equalsIgnoreCase("205")) {

                        Typeface fontRegular = Typeface.createFromAsset(this.getAssets(), "fonts/times.ttf");
                        CustomAlert alert = new CustomAlert();
                        Dialog dialog = alert.showAlertDialog(this, fontRegular, status);
                        ImageView yesBtn = (ImageView) dialog.findViewById(R.id.yes);
                        ImageView noBtn = (ImageView) dialog.findViewById(R.id.no);
                        yesBtn.setVisibility(View.GONE);
                        noBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The login screen is started, but this activity is not finished,
                                // so it stays on the back stack beneath it.
                                Intent i = new Intent(LackingFacilityDetailsActivity.this, LoginActivity.class);
                                startActivity(i);
                                dialog.dismiss();
                            }
                        });
                    }
                    else if (resultCode.equalsIgnoreCase("207")) {
                        Typeface fontRegular = Typeface.createFromAsset(this.getAssets(), "fonts/times.ttf");
                        CustomAlert alert = new CustomAlert();
                        Dialog dialog = alert.showAlertDialog(this, fontRegular, status);
                        ImageView yesBtn = (ImageView) dialog.findViewById(R.id.yes);
                        ImageView noBtn = (ImageView) dialog.findViewById(R.id.no);
                        yesBtn.setVisibility(View.GONE);
                        noBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(LackingFacilityDetailsActivity.this, LoginActivity.class);
                                startActivity(i);
                                dialog.dismiss();
                            }
                        });
                    } else {
                        Typeface fontRegular = Typeface.createFromAsset(this.getAssets(), "fonts/times.ttf");
                        CustomAlert alert = new CustomAlert();
                        Dialog dialog = alert.showAlertDialog(this, fontRegular, status);
                        ImageView yesBtn = (ImageView) dialog.findViewById(R.id.yes);
                        ImageView noBtn = (ImageView) dialog.findViewById(R.id.no);
                        yesBtn.setVisibility(View.GONE);
                        noBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                }
        }
            catch (Exception e)
        {
            e.printStackTrace();

        }

    }

    /**
     * Parsing the submission response json
     * @param submissonFromRetro
     */
    private void parseSubmissionJson(StageSubmissionRes submissonFromRetro)
    {
        String resultCode="";

        try {

            resultMsg = submissonFromRetro.getStatus();
            resultCode = submissonFromRetro.getResponse_Code();
            // On 200 only the yes button is kept. Pressing it reloads the list so the row shows as
            // submitted, then closes the bottom sheet.
            if (resultCode.equalsIgnoreCase("200"))
            {

                Typeface fontRegular = Typeface.createFromAsset(this.getAssets(), "fonts/times.ttf");
                CustomAlert alert = new CustomAlert();
                Dialog dialog = alert.showAlertDialog(this, fontRegular, resultMsg);
                ImageView yesBtn = (ImageView) dialog.findViewById(R.id.yes);
                ImageView noBtn = (ImageView) dialog.findViewById(R.id.no);
                noBtn.setVisibility(View.GONE);
                yesBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                        downloadData();
                        bottomSheetDialog.dismiss();
                    }
                });
            }
            else {

                // 203, 205 and 207 send the user to LoginActivity; any other code shows the
                // message and closes this activity.
                if (resultCode.equalsIgnoreCase("203")||resultCode.equalsIgnoreCase("205")) {

                    Typeface fontRegular = Typeface.createFromAsset(this.getAssets(), "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    Dialog dialog = alert.showAlertDialog(this, fontRegular, resultMsg);
                    ImageView yesBtn = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView noBtn = (ImageView) dialog.findViewById(R.id.no);
                    yesBtn.setVisibility(View.GONE);
                    noBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(LackingFacilityDetailsActivity.this, LoginActivity.class);
                            startActivity(i);
                            dialog.dismiss();
                        }
                    });
                }
                else if (resultCode.equalsIgnoreCase("207")) {
                    Typeface fontRegular = Typeface.createFromAsset(this.getAssets(), "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    Dialog dialog = alert.showAlertDialog(this, fontRegular, resultMsg);
                    ImageView yesBtn = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView noBtn = (ImageView) dialog.findViewById(R.id.no);
                    yesBtn.setVisibility(View.GONE);
                    noBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(LackingFacilityDetailsActivity.this, LoginActivity.class);
                            startActivity(i);
                            dialog.dismiss();
                        }
                    });
                } else {
                    Typeface fontRegular = Typeface.createFromAsset(this.getAssets(), "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    Dialog dialog = alert.showAlertDialog(this, fontRegular, resultMsg);
                    ImageView yesBtn = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView noBtn = (ImageView) dialog.findViewById(R.id.no);
                    yesBtn.setVisibility(View.GONE);
                    noBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     *  method to convert byte array to string
     * @param image byte array of image
     * @return String format of image
     */
    public String encodeImage(byte[] image){
        // Base64.DEFAULT wraps the output every 76 characters, so the returned string contains
        // line breaks.
        String encodedImage =  Base64.encodeToString(image, Base64.DEFAULT);
        return encodedImage;
    }
    /**
     * Returns a new bitmap built from the whole source with the matrix from
     * AppUtils.rotationMatrix for the given angle, with filtering turned on.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = AppUtils.rotationMatrix(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(),
                source.getHeight(), matrix, true);
    }
    /**
     * Computes a separate factor per axis so that each side maps onto the requested size; for 600
     * by 840 from 3000 by 4000 the factors are 0.2 and 0.21. The aspect ratio is not kept, and
     * filtering is off.
     */
    public static Bitmap scaleBitmap(Bitmap image, int newWidth,
                                     int newHeight) {
        int width = image.getWidth();
        int height = image.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = AppUtils.scaleMatrix(scaleWidth, scaleHeight);
        // "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(image, 0, 0, width, height,
                matrix, false);
        return resizedBitmap;
    }

    /**
     * Sets the layout and status bar colour, prepares views and location objects, then loads the
     * list, or shows an alert that closes the screen when offline.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lacking_facility_details);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.statusbar));
        initializingviews();
        if(isConnectingToInternet()){
            downloadData();
        }
        else {
            AlertUser1("No internet connection...Please turn on the internet");
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Fixes stop while the screen is in the background, but the flag stays true, so onResume
        // restarts them.
        if (mRequestingLocationUpdates) {
            stopLocationUpdates();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts updates only if a location wait was in progress when the screen was paused.
        if (mRequestingLocationUpdates) {
            startLocationUpdates();
        }
    }

    /**
     * Same check as isConnectedToInternet, keeping its manager in a separate field; used by
     * onCreate and the submit button.
     */
    private boolean isConnectingToInternet(){
        connectivity = (ConnectivityManager)
                this.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * alert dialog
     * @param msg message for dialog
     */
    public void AlertUser(String msg) {
        // Shows msg in the CustomAlert dialog with only the no button visible; that button just
        // closes the dialog.
        Typeface fontRegular = Typeface.createFromAsset(
                LackingFacilityDetailsActivity.this.getAssets(),
                "fonts/times.ttf");

        CustomAlert alert = new CustomAlert();
        Dialog dialog = alert.showAlertDialog(
                LackingFacilityDetailsActivity.this, fontRegular,
                msg);
        ImageView yesBtn = (ImageView) dialog.findViewById(R.id.yes);
        ImageView noBtn = (ImageView) dialog.findViewById(R.id.no);
        yesBtn.setVisibility(View.GONE);
        noBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();

            }
        });
    }
    /* Alert dialog that finishes the activity when closed */
    public void AlertUser1(String msg) {
        // Same dialog as AlertUser, but its button also finishes the activity; onCreate uses it
        // when there is no connection.
        Typeface fontRegular = Typeface.createFromAsset(
                LackingFacilityDetailsActivity.this.getAssets(),
                "fonts/times.ttf");

        CustomAlert alert = new CustomAlert();
        Dialog dialog = alert.showAlertDialog(
                LackingFacilityDetailsActivity.this, fontRegular,
                msg);
        ImageView yesBtn = (ImageView) dialog.findViewById(R.id.yes);
        ImageView noBtn = (ImageView) dialog.findViewById(R.id.no);
        yesBtn.setVisibility(View.GONE);
        noBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0)
            {
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Opens a bottom sheet for one facility. A row already submitted shows its stored image with
     * the controls locked. Otherwise choosing Yes enables the photo, whose tap starts the location
     * and camera chain, and submit validates and uploads.
     */
    @Override
    public void onFacilityItem(String facilityName, String question) {
        bottomSheetDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(LackingFacilityDetailsActivity.this, R.style.BottomSheetDialogSlideAnim);
        bottomSheetDialog.setContentView(R.layout.facility_bottomsheet_layout);
        bottomSheetDialog.show();
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        bottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Kept in a field because hitSubmitService reads it later, after the camera round trip.
        facility_name=facilityName;

        RadioGroup radioGroup = bottomSheetDialog.findViewById(R.id.radioGroup);
        RadioButton yesRb = bottomSheetDialog.findViewById(R.id.rb_yes);
        RadioButton noRb = bottomSheetDialog.findViewById(R.id.rb_no);
        Button submitBtn = bottomSheetDialog.findViewById(R.id.facility_submit);
        ImageView photoIv = bottomSheetDialog.findViewById(R.id.facility_image);
        final LinearLayout photoLlyt = bottomSheetDialog.findViewById(R.id.photoLl);
         ProgressBar pbar=bottomSheetDialog.findViewById(R.id.pbar);
        TextView questionTv = bottomSheetDialog.findViewById(R.id.question_tv);

        // facilityPhoto is pointed at this sheet's ImageView so that the next capture is previewed
        // here.
        facilityPhoto = photoIv;

        // These setChecked calls happen before the change listener is attached, so rb_value is not
        // updated; it stays null or empty until the user taps a button.
        noRb.setChecked(true);
        questionTv.setText(question);
        // Matches the row by name, ignoring case; a row whose flag at index 4 is Y becomes
        // read-only.
        for(int i=0;i<dataList.size();i++){

                if(dataList.get(i).get(0).equalsIgnoreCase(facilityName)) {
                    if(dataList.get(i).get(4).equalsIgnoreCase("Y")){
                    submitBtn.setVisibility(View.GONE);
                    noRb.setClickable(false);
                    noRb.setFocusable(false);
                    yesRb.setClickable(false);
                    yesRb.setFocusable(false);
                    yesRb.setChecked(true);
                    // The progress bar is hidden only when Picasso succeeds; on error it stays
                    // visible beside the caution drawable.
                    pbar.setVisibility(View.VISIBLE);

                        // Loads the stored image url from index 3, resized to 150 by 150 and
                        // centre-cropped.
                        RequestCreator imageRequest = Picasso.get()
                                .load(dataList.get(i).get(3)); // image url goes here
                        imageRequest.resize(150, 150); // resizing
                        imageRequest.centerCrop();
                        imageRequest.error(R.drawable.caution); // shown when the image fails to load
                        imageRequest.into(photoIv, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {
                                        pbar.setVisibility(View.GONE);
                                    }
                                    @Override
                                    public void onError(Exception e) {
                                    }
                                });
                    photoIv.setClickable(false);
                    photoIv.setFocusable(false);
                    photoIv.setEnabled(false);
                }}}


        // Records the answer as Yes, No or empty; the photo tap and validate both read rb_value.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rb_yes) {
                    rb_value = "Yes";
                } else if (i == R.id.rb_no) {
                    rb_value = "No";
                } else {
                    rb_value = "";
                }
            }
        });

        photoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only Yes starts the location wait. The progress dialog opened here is later
                // closed by updateLocationUI, a denied permission or a settings failure.
                if (rb_value != null && rb_value.equalsIgnoreCase("Yes")) {
                    progressDialog.setMessage("Please wait while capturing accuracy...");
                    progressDialog.show();
                    startLocationButtonClick();


                } else {

                    AlertUser("To capture the photo facility should be available");
                }
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate shows its own alert when it fails, so nothing more is shown here.
                if (validate()) {
                    if (isConnectingToInternet()) {
                        hitSubmitService();
                    } else {
                        AlertUser("No internet connection...Please turn on the internet");
                    }
                }
            }
        });

        // Closing the sheet clears the photo and the answer, so they do not carry over to the next
        // facility.
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                imageStringFormat = "";
                rb_value = "";
            }
        });
    }
    /**
     * Launches a capture without an output Uri under request code 50 when a camera app exists;
     * onActivityResult then reads file1 as left by the last handlePhotoButton call.
     */
    public void openCamera()
    {

        imageFileName = "picture"+".jpg";

        Intent takePictureIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);

        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

            startActivityForResult(takePictureIntent, 50);

        }

    }

    /**
     * Base64 JPEG of the current capture; null or empty means no photo has been taken yet.
     */
    private String imageStringFormat;

    private int MAX_IMAGE_SIZE = 20000;
    /**
     * Passes only when the answer is Yes and a photo string exists; each failing case shows its
     * own alert and returns false.
     */
    private boolean validate() {
        if(rb_value!=null && rb_value.equalsIgnoreCase("Yes")){
            if (imageStringFormat != null && !imageStringFormat.equalsIgnoreCase("")) {

                    return true;

            }
            else {

                AlertUser("Please capture the facility photo");

                return false;
            }
        }
        else{
            AlertUser("To submit the data facility should be available");
        }

        return false;
    }

    /**
     * method to show accuracy dialog
     */
    public void showDialog() {
        // Reuses the single alertDialog built in initializingviews, dismissing it first if it is
        // already showing.
        if(alertDialog.isShowing()){
            alertDialog.dismiss();
        }
        alertDialog.setCancelable(false);
        alertDialog.setTitle(R.string.app_name);
        StringBuilder messageBuilder = AppUtils.newStringBuilder("Accuracy has reached");
        // AppUtils composes the accuracy message from mCurrentLocation and sets it on the dialog;
        // mCurrentLocation must be non-null when Capture is pressed.
        AppUtils.setAccuracyMessage(mCurrentLocation, messageBuilder, "meters, do you want to capture?", alertDialog);
        // Capture accepts the current fix whatever its accuracy, copies it into Common, stops
        // updates and opens the camera.
        alertDialog.setButton2("Capture", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface alertpopup, int which)
            {

                alertpopup.dismiss();
                Common.setLatitude(String.valueOf(mCurrentLocation.getLatitude()));
                Common.setLongitude(String.valueOf(mCurrentLocation.getLongitude()));
                Common.setAcc(String.valueOf(mCurrentLocation.getAccuracy()));

                if (Common.getLatitude()!=null && Common.getLongitude()!=null&& String.valueOf(Common.getPermissibleAccuracyForPhoto())!=null) {

                        progressDialog.dismiss();
                        stopLocationButtonClick();

                        latitude=Common.getLatitude();
                        longitude=Common.getLongitude();
                        accuracy= Common.getAcc();
                    handlePhotoButton();

                    }
                 else {

                    AlertDialog.Builder alertbuilder=  AppUtils.buildAlert(new AlertDialog.Builder(LackingFacilityDetailsActivity.this),
                            false, R.string.app_name, "Geo Coordinates are not captured");
                    alertbuilder.setNegativeButton("OK",
                            new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();
                                }
                            });
                    alertbuilder.show();
                }

                // Clearing the fix means that any later photo needs a new update.
                mCurrentLocation=null;
            }



        });
        alertDialog.setButton(
                "Try for more accuracy",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface alertpopup, int arg1) {
                        progressDialog.dismiss();
                        alertpopup.dismiss();
                        alertDialog.dismiss();
                        // The earlier location is cleared, so only a new fix reopens this dialog.
                        mCurrentLocation = null;
                        // Restarts the permission check and updates, keeping the wait going.
                        startLocationButtonClick();

                    }
                });

        alertDialog.show();
    }

    /**
     * Method used for starting the location
     */
    public void startLocationButtonClick() {


        // Requests fine location and camera together; only when both are granted does it set
        // mRequestingLocationUpdates and start updates. onSameThread delivers the result on the
        // calling thread.
        Dexter.withActivity(this)
                .withPermissions(

                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CAMERA)
                .withListener(new MultiplePermissionsListener() {

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues straight to the system prompt without showing a rationale.
                        token.continuePermissionRequest();
                    }

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // A permanent denial closes the progress dialog and opens the app settings.
                        // A denial that is not permanent starts nothing and closes the progress
                        // dialog.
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
                })
                .withErrorListener(error -> { })
                .onSameThread()
                .check();
    }

    /**
     * Method used for stopping the location
     */
    public void stopLocationButtonClick() {
        // Clears the flag first so that onResume will not restart updates, then removes the
        // callback.
        mRequestingLocationUpdates = false;
       stopLocationUpdates();
    }
    /**
     * Method used for stopping the location updates
     */
    public void stopLocationUpdates() {
        // Removal is asynchronous; the completion listener does nothing with the result.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                    }
                });


    }
    /**
     * Method used for starting the location updates
     */
    private void startLocationUpdates() {
        // Begin by checking if the device has the necessary location settings.
        Task<LocationSettingsResponse> task = mSettingsClient.checkLocationSettings(mLocationSettingsRequest);
        // Updates are requested only after the settings check passes; updateLocationUI is then
        // called at once in case a fix is already held.
        task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {

            @Override
            @SuppressLint("MissingPermission")
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                // Fixes arrive on the current thread's looper, here the main thread, through
                // mLocationCallback.
                mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                        mLocationCallback, Looper.myLooper());
                updateLocationUI();
            }
        });

        task.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Every failure is cast to ApiException to read the status code, and the progress
                // dialog is closed before handling it.
                int statusCode = ((ApiException) e).getStatusCode();
                progressDialog.dismiss();
                switch (statusCode) {
                    // A resolvable failure shows the system prompt, whose answer comes back to
                    // onActivityResult with REQUEST_CHECK_SETTINGS.
                    case CommonStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the
                        // user a dialog.
                        try {
                            ResolvableApiException rae = (ResolvableApiException) e;
                            rae.startResolutionForResult(LackingFacilityDetailsActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException sie) {
                        }
                        break;
                    case 8502:
                        // Location settings are not satisfied. However, we have no way to fix the
                        // settings so we won't show the dialog.
                        AlertUser("Location settings are inadequate, and cannot be fixed here. Fix in Settings.");
                        break;
                }
            }
        });

    }
    /**
     * Update the UI displaying the location data
     * and toggling the buttons
     */
    private void updateLocationUI() {

        // Nothing happens without a fix, which covers the immediate call from startLocationUpdates
        // and fixes cleared after use.
        if (mCurrentLocation != null) {



            String accuracyText=Double.toString(mCurrentLocation.getAccuracy());
            progressDialog.setCancelable(false);
            // Each fix refreshes the progress message with its accuracy in meters while the wait
            // continues.
            AppUtils.setProgressMessage("Please wait...accuracy is ", accuracyText, " meters", progressDialog);
            progressDialog.show();

            // Strictly below the permitted value: if that value were 20, a 12.5 meter fix
            // proceeds, while 20 or 35 keeps the wait going.
            if(mCurrentLocation.getAccuracy() < Common.getPermissibleAccuracyForPhoto()) {
                Common.setLatitude(String.valueOf(mCurrentLocation.getLatitude()));
                Common.setLongitude(String.valueOf(mCurrentLocation.getLongitude()));
                Common.setAcc(String.valueOf(mCurrentLocation.getAccuracy()));

                if (Common.getLatitude()!=null && Common.getLongitude()!=null&& String.valueOf(Common.getPermissibleAccuracyForPhoto())!=null) {

                    if (progressDialog != null && progressDialog.isShowing() && !isFinishing())
                        progressDialog.dismiss();
                    // Updates are stopped and the flag cleared before the camera opens.
                    stopLocationButtonClick();

                    latitude=Common.getLatitude();
                    longitude=Common.getLongitude();
                    accuracy= Common.getAcc();
                    handlePhotoButton();
                }
                else {
                    AlertDialog.Builder alertbuilder = new AlertDialog.Builder(LackingFacilityDetailsActivity.this);
                    alertbuilder.setCancelable(false);
                    alertbuilder.setTitle(R.string.app_name);
                    alertbuilder.setMessage("Geo Coordinates are not captured");
                    alertbuilder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    });
                    alertbuilder.show();
                }
                // The fix is cleared after use, so updateLocationUI does nothing until a new fix
                // arrives.
                mCurrentLocation=null;
                stopLocationButtonClick();
            }


        }

    }
}
