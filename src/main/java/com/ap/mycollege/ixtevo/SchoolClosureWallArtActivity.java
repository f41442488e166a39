/*
 * Lets a user capture two geotagged wall-art photos for a school and submit them together with the
 * other closure photo lists kept in Common. Tapping the add button asks for fine location
 * permission, checks the location settings and streams high-accuracy fixes until one is better
 * than 50 meters, then offers a capture prompt. Capture stores that fix and has the camera write
 * into a DCIM file through a FileProvider URI. onActivityResult then rotates, scales,
 * JPEG-compresses and Base64-encodes the photo into a five-item row of imageWallArtData, counted
 * by the field i. Submit needs exactly two rows and a network, then hitService posts every row
 * from the three lists in one request and processSubmissionResponse picks a dialog by response
 * code.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.ap.mycollege.Beans.BaseRequest;
import com.ap.mycollege.Beans.BaseResponse;
import com.ap.mycollege.Beans.ProjectClosureHMSubmission;
import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.APICall;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RestAdapter;
import com.ap.mycollege.stms.LoginActivity;
import com.google.android.gms.common.api.Api;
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

import util.AppUtils;

import util.FontLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All capture state lives in fields shared by the location callbacks, the dialogs and
 * onActivityResult; only the file name and the accepted fix are carried across recreation through
 * the saved state.
 */
public class SchoolClosureWallArtActivity extends AppCompatActivity {

    /**
     * Preferred gap between fixes is 10000 ms, or 10 seconds; the fastest rate is half of it, 5
     * seconds, so fixes may arrive more often when other apps request location.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    /**
     * Request code for the location settings resolution dialog, kept apart from 50, the camera
     * request code, so onActivityResult can tell the two results apart.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;
    private GridView imageWallArtGrid;
    private SettingsClient mSettingsClient;
    private Location mCurrentLocation;
    /**
     * Number of wall-art photos captured so far, and also the index the next captured row takes in
     * imageWallArtData; the add button starts a capture only while it is below 2.
     */
    private int i = 0;
    private Dialog dialog;
    private ImageView captureImageBack, addWallArtImage;
    private Button submitSC;
    /**
     * Shown only around the submission call in hitService, while progressDialog tracks the
     * location accuracy wait.
     */
    private ProgressDialog Asyncdialog;
    private ProgressDialog progressDialog;
    /**
     * Name of the DCIM file the camera writes to; it is saved in the instance state so file1 can
     * be rebuilt after recreation.
     */
    private String imageFileName;
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationRequest mLocationRequest;
    private LocationSettingsRequest mLocationSettingsRequest;
    private LocationCallback mLocationCallback;
    private String mLastUpdateTime;
    private Boolean mRequestingLocationUpdates;
    private static final String TAG = "ImagesCaptureActivity";

    /**
     * Target file handed to the camera; onActivityResult reads the photo back from it.
     */
    public File file1;
    public Uri outputFileUri;
    private ArrayList<String> images = new ArrayList<String>();
    private String imageStr = "";
    /**
     * Rows for the other photo groups, loaded from Common in initializeViews and sent alongside
     * the wall-art rows; hitService reads them with the same five indices.
     */
    private ArrayList<ArrayList<String>> imageNeduData = new ArrayList<ArrayList<String>>();
    private ArrayList<ArrayList<String>> imageNaduData = new ArrayList<ArrayList<String>>();
    /**
     * One row per captured wall-art photo: 0 image type label, 1 Base64 JPEG, 2 latitude, 3
     * longitude, 4 accuracy, all as strings.
     */
    private ArrayList<ArrayList<String>> imageWallArtData = new ArrayList<ArrayList<String>>();
    /**
     * Single dialog reused by showDialog for each accuracy prompt; its message and buttons are set
     * again on every call.
     */
    public AlertDialog alertDialog;
    private MasterDB masterDb;
    private String url;
    /**
     * Fix accepted at the last Capture tap, copied into every row added afterwards until the next
     * Capture replaces it.
     */
    private String latitude;
    private String longitude;
    private String accuracy;
    private String imageStringFormat;

    /**
     * Returns free external storage, or 0 when the storage directory or its path is null, which
     * handlePhotoButton treats as too little space. 1048576 is the number of bytes in a mebibyte,
     * 1024 * 1024.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static long getFreeSpace() {
        long freeSpace;
        if (Environment.getExternalStorageDirectory() != null
                && Environment.getExternalStorageDirectory().getPath() != null) {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // free space in megabytes
            freeSpace = AppUtils.availableSpace(statFs, statFs.getBlockSizeLong(), 1048576L);
        } else {
            freeSpace = 0;
        }
        return freeSpace;
    }

    /**
     * Called from the Capture button in showDialog once a fix is accepted; it checks storage,
     * prepares the target file and starts the camera with request code 50 so onActivityResult
     * picks up the result.
     */
    private void handlePhotoButton() {

        imageFileName = "";
        // The pattern HHmmss gives six digits of the current time, for example 143005 at 14:30:05.
        SimpleDateFormat time = new SimpleDateFormat("HHmmss");
        String timenow = AppUtils.formatNow(time);
        imageFileName = FontLoader.buildFileName("JPEG_", timenow, "_Ixtevo.jpg");
        // Space is checked only when external storage is mounted; any other state goes to the else
        // branch, which shows the same message with an OK button that only closes it.
        if (AppUtils.isExternalStorageState(Environment.MEDIA_MOUNTED)) {
            long freeSpace = getFreeSpace();
            // 5 MB or less free blocks the capture, for example 4 MB or the 0 from getFreeSpace;
            // OK then opens the storage settings screen.
            if (5 >= freeSpace) {

                new AlertDialog.Builder(this).setCancelable(false).setMessage("Not enough space,delete some items and try again..")
                        .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivityForResult(new Intent(Settings.ACTION_MEMORY_CARD_SETTINGS), 0);

                            }
                        }).show();
            } else {
                // The file sits in the shared DCIM directory, so the photo stays on the device
                // after it is read back.
                file1 = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM), imageFileName);
                // Both branches launch the same capture. The file is created first only when
                // absent, and a failure to create it asks the user to retry without the camera.
                if (!file1.exists()) {
                    try {
                        file1.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                        AlertUser("Please try again...");
                        return;
                    }
                    // The content URI comes from the provider authority com.ap.mycollege.provider,
                    // which must be declared for this file location or getUriForFile throws; the
                    // flag adds a read grant for the URI to the camera intent.
                    outputFileUri = FileProvider.getUriForFile(this,
                            "com.ap.mycollege.provider", file1);
                    Intent cameraintent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                    cameraintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(cameraintent, 50);
                } else {
                    outputFileUri = FileProvider.getUriForFile(this,
                            "com.ap.mycollege.provider", file1);
                    Intent cameraintent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                    cameraintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(cameraintent, 50);

                }
            }
        } else {

            new AlertDialog.Builder(this).setCancelable(false).setMessage("Not enough space,delete some items and try again..")
                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
        }
    }

    /**
     * Prepares the location objects once, before any click: the fused provider, the settings
     * client, the callback that feeds each fix to updateLocationUI, and a high-accuracy request
     * wrapped in the settings request that startLocationUpdates checks.
     */
    private void init() {

        Api<Api.ApiOptions.NoOptions> locationApi = LocationServices.API;
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);

        // Runs for each batch of fixes while updates are on; only the most recent location is
        // kept, and its arrival time is formatted as text.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                // location is received
                mCurrentLocation = locationResult.getLastLocation();
                mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());

                updateLocationUI();
            }
        };

        mRequestingLocationUpdates = false;

        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        // High accuracy asks for the most precise fixes, typically from GPS, which the 50 meter
        // threshold in updateLocationUI depends on.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        ArrayList<LocationRequest> requests = new ArrayList<>();

        if (mLocationRequest != null) {
            requests.add( mLocationRequest );
        }

        // The settings check covers exactly this one request, so the user is prompted only if the
        // device cannot meet its high-accuracy needs.
        mLocationSettingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(requests).build();
    }
    /**
     * Must run after setContentView, since it looks up views in the inflated layout; it also reads
     * the other photo lists from Common and ends with init, so the location objects exist before
     * the add button can be tapped.
     */
    private void initializeViews() {
        masterDb=new MasterDB(this);
        imageWallArtGrid = (GridView)findViewById(R.id.imageGridWallArtSC);
        addWallArtImage = (ImageView)findViewById(R.id.addImageWallArtSC);
        submitSC = (Button)findViewById(R.id.submitSC);

        captureImageBack=(ImageView)findViewById(R.id.captureImageBackWC);
        captureImageBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both progress dialogs ignore back presses and outside taps, so the user cannot leave a
        // wait by dismissing them.
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        Asyncdialog=new ProgressDialog(this);
        Asyncdialog.setMessage("Please wait...");
        Asyncdialog.setCancelable(false);
        Asyncdialog.setCanceledOnTouchOutside(false);

        // Created empty here and filled in on each showDialog call.
        alertDialog=new AlertDialog.Builder(this).create();
        // These lists are sent in hitService as they are; a null list is skipped there.
        imageNeduData = Common.getSchoolClosureNeduImages();
        imageNaduData = Common.getSchoolClosureNaduImages();
        init();
    }
    /**
     * Shows one grid cell per row of imageWallArtData by reading the outer field directly, so a
     * new adapter is set after every capture to pick up the new row.
     */
    public class ImageAdapterWC extends BaseAdapter {

        private LayoutInflater inflater=null;
        public Context context;
        public class Holder
        {
            public ImageView img,delete;

        }
        /**
         * Keeps the activity as context to get the layout inflater service.
         */
        public ImageAdapterWC(SchoolClosureWallArtActivity schoolClosureWallArtActivity) {
            this.context = schoolClosureWallArtActivity;
            inflater= ( LayoutInflater )context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Turns the Base64 text from index 1 of a row back into a bitmap; DEFAULT decoding accepts
         * the line breaks that DEFAULT encoding in encodeImage inserts. Malformed Base64 throws
         * IllegalArgumentException, caught here to return null, and bytes that are not an image
         * also give null from BitmapFactory.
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
            // Cell count equals the number of captured photos, 0 to 2 in normal use.
            return imageWallArtData.size();
        }

        @Override
        public Object getItem(int position) {
            return imageWallArtData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A new row is inflated on every call instead of reusing convertView, which is what the
         * ViewHolder lint suppression covers.
         */
        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder=new Holder();
            View rowView;
            rowView = inflater.inflate(R.layout.menu_layout2, null);
            holder.img=(ImageView)rowView.findViewById(R.id.imageView1);
            holder.delete=(ImageView)rowView.findViewById(R.id.delete);

            if(imageWallArtData.get(position).get(1)!="")
            {
                // A null bitmap from StringToBitMap leaves the cell without an image.
                holder.img.setImageBitmap(StringToBitMap(imageWallArtData.get(position).get(1)));

            }

            return rowView;

        }

    }

    /**
     * Opens the app details screen for the package com.ap.mycollege, where a permanently denied
     * location permission can be granted by hand; NEW_TASK starts that screen in its own task.
     */
    private void openSettings() {
        Intent intent = AppUtils.createIntent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", "com.ap.mycollege", null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
        startActivity(intent);
    }

    /**
     * Picks a dialog by response code: 200 shows only a confirm button that returns to
     * IxtevoListActivity, 203 or 205 show only a button that opens LoginActivity, and any other
     * code shows only a close button. A null response does nothing.
     */
    private void processSubmissionResponse(BaseResponse baseResponse) {
        if (baseResponse != null) {
            try {
                // The server's status text, not a fixed string, becomes the dialog message in all
                // three branches.
                String message = baseResponse.getStatus();
                String responseCode = baseResponse.getResponseCode();
                if (responseCode.equalsIgnoreCase("200")) {
                    Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(SchoolClosureWallArtActivity.this,
                            font, message);
                    final ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    final ImageView no = (ImageView) dialog.findViewById(R.id.no);

                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            Intent intent = new Intent(SchoolClosureWallArtActivity.this, IxtevoListActivity.class);
                            // With CLEAR_TOP, if IxtevoListActivity is already in the task, the
                            // activities above it, this one included, are finished.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                } else if (responseCode.equalsIgnoreCase("203") || responseCode.equalsIgnoreCase("205")) {
                    Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(SchoolClosureWallArtActivity.this, font, message);
                    final ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    final ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent in = new Intent(SchoolClosureWallArtActivity.this, LoginActivity.class);
                            startActivity(in);
                            dialog.dismiss();
                        }
                    });
                } else {
                    Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(SchoolClosureWallArtActivity.this, font, message);
                    final ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    final ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            } catch (Exception e) {
                // A null response code throws before any dialog is shown; it is logged and alerted.
                e.printStackTrace();
                AlertUser(getResources().getString(R.string.server_exception));
            }
        }
    }

    /**
     * Builds a new bitmap through the matrix from AppUtils.rotationMatrix with filtering on; when
     * that matrix is a quarter turn, Bitmap.createBitmap sizes the result to the turned bounds, so
     * a 4000 by 3000 source comes back 3000 by 4000.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = AppUtils.rotationMatrix(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Stretches to the exact size with a separate factor per axis and no filtering; a 3000 by 4000
     * photo going to 600 by 840 uses 600/3000 = 0.2 and 840/4000 = 0.21, so the aspect ratio is
     * not kept.
     */
    public static Bitmap scaleBitmap(Bitmap bitmapToScale, int newWidth, int newHeight) {
        final int width = bitmapToScale.getWidth();
        final int height = bitmapToScale.getHeight();

        return Bitmap.createBitmap(bitmapToScale, 0, 0, width, height, AppUtils.scaleMatrix((float) newWidth / width, (float) newHeight / height), false);
    }

    /**
     * Checks the device location settings against the request first; on success it subscribes
     * mLocationCallback, on failure it shows either the system resolution dialog or an alert. The
     * subscription is added only after the check passes.
     */
    private void startLocationUpdates() {

        Task<LocationSettingsResponse> task = mSettingsClient.checkLocationSettings( mLocationSettingsRequest);
        task.addOnSuccessListener(this,
                new OnSuccessListener<LocationSettingsResponse>() {
                    // The suppression relies on startLocationUpdates being called only from the
                    // Dexter grant callback in startLocationButtonClick, or after it from
                    // onActivityResult once location is turned on.
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        // The success listener bound to this activity runs on the main thread, so
                        // Looper.myLooper is the main looper and fixes arrive on the UI thread,
                        // where the dialogs are touched.
                        mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                                mLocationCallback, Looper.myLooper());
                        // mCurrentLocation is null until the first fix unless an earlier fix was
                        // left in it, in which case the accuracy check runs at once.
                        updateLocationUI();
                    }
                });

        task.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Settings client failures come as ApiException, whose status code picks the
                // branch; codes other than the two handled only close the progress dialog.
                int statusCode = ((ApiException) e).getStatusCode();
                progressDialog.dismiss();
                switch (statusCode) {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // Show the dialog that lets the user fix the location settings.
                            ResolvableApiException rae = (ResolvableApiException) e;
                            // The user's choice comes back to onActivityResult with
                            // REQUEST_CHECK_SETTINGS, and only RESULT_OK restarts updates there.
                            // If the resolution intent cannot be sent, nothing more happens, and
                            // the progress dialog is already closed.
                            rae.startResolutionForResult(SchoolClosureWallArtActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException sie) {

                            }
                        break;
                    // These settings cannot be changed from a dialog, so the user is told to use
                    // the Settings app.
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        String errorMessage = "Location settings are inadequate, and cannot be " +
                                "fixed here. Fix in Settings.";
                        Alert(errorMessage);
                }
            }
        });
    }
    /**
     * Called for each fix; it replaces the wait message with the current accuracy and, once
     * accuracy drops below 50 meters, hides the progress, shows the capture prompt and stops
     * updates. For example a fix with accuracy 72.5 shows 72.5 and waits for the next fix 5 to 10
     * seconds later, while 32.0 opens showDialog.
     */
    private void updateLocationUI() {
        if (mCurrentLocation != null) {
            progressDialog.dismiss();
            String text = Double.toString(mCurrentLocation.getAccuracy());
            progressDialog.setCancelable(false);
            AppUtils.setProgressMessage("Please wait...accuracy is ", text, " meters", progressDialog);
            progressDialog.show();
            // The test is strict, so a fix of exactly 50.0 meters keeps waiting.
            if (mCurrentLocation.getAccuracy() < 50) {
                progressDialog.dismiss();
                showDialog();
                // Stopping here keeps later fixes from reopening the prompt while it is shown; Try
                // for more accuracy starts updates again.
                stopLocationButtonClick();
            }
        }
    }

    /**
     * Shows a one-button message in the shared custom dialog with the no button hidden;
     * createFromAsset throws if fonts/times.ttf is absent from assets. Used for the photo limit
     * and settings messages.
     */
    public void Alert(String message)
    {
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");//loading font from assets folder
        final Dialog dialog = new CustomAlert().showAlertDialog(SchoolClosureWallArtActivity.this, font, message);
        ImageView yes=(ImageView)dialog.findViewById(R.id.yes);
        ImageView no=(ImageView)dialog.findViewById(R.id.no);
        no.setVisibility(View.GONE);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Same dialog as Alert; callers use it for errors such as failed file creation, server
     * problems and no network.
     */
    public void AlertUser(String message)
    {
        Typeface font = Typeface.createFromAsset( getAssets(), "fonts/times.ttf");//loading font from assets folder
        final Dialog dialog = new CustomAlert().showAlertDialog(SchoolClosureWallArtActivity.this, font, message);
        ImageView yes=(ImageView)dialog.findViewById(R.id.yes);
        ImageView no=(ImageView)dialog.findViewById(R.id.no);
        no.setVisibility(View.GONE);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * DEFAULT flags wrap the output with a newline every 76 characters; the string feeds both the
     * grid through StringToBitMap and the request built in hitService.
     */
    public String encodeImage(byte[] imageByteArray) {
        return Base64.encodeToString(imageByteArray, Base64.DEFAULT);
    }

    /**
     * Collects every row from the three photo lists, other groups first and wall art last, into
     * one request and posts it with Retrofit; Asyncdialog stays up until a callback runs. An
     * exception before the call is queued is printed and no request is sent.
     */
    public void hitService() {
        url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
        Asyncdialog.show();
        JSONObject json = new JSONObject();
        BaseRequest baseRequest = new BaseRequest();
        try {

            baseRequest.setUserName(Common.getUserName());
            baseRequest.setVersion(Common.getVersion());
            baseRequest.setSchPhase(Common.getPhase());
            // The school code comes from the SchoolId extra of the launching intent; a missing
            // extra gives null.
            baseRequest.setUdiseCode(getIntent().getStringExtra("SchoolId"));
            baseRequest.setModule("SAVE PROJECT CLOSURE DETAILS");
            ArrayList<ProjectClosureHMSubmission> projectClosureHMSubmission = new ArrayList<ProjectClosureHMSubmission>();

            // Each row maps index 0 to image type, 1 to image, 2 to latitude, 3 to longitude and 4
            // to accuracy, and the same mapping repeats for all three lists; a row with fewer than
            // five items throws.
            if (null != imageNeduData) {
                for (int i = 0; i < imageNeduData.size(); i++) {
                    ProjectClosureHMSubmission closureHMSubmission = new ProjectClosureHMSubmission();
                    closureHMSubmission.setImageType(imageNeduData.get(i).get(0));
                    closureHMSubmission.setLatitude(imageNeduData.get(i).get(2));
                    closureHMSubmission.setLongitude(imageNeduData.get(i).get(3));
                    closureHMSubmission.setAccuracy(imageNeduData.get(i).get(4));
                    closureHMSubmission.setImage(imageNeduData.get(i).get(1));

                    projectClosureHMSubmission.add(closureHMSubmission);
                }
            }
            if (imageNaduData != null) {
                for (int i = 0; i < imageNaduData.size(); i++) {
                    ProjectClosureHMSubmission closureHMSubmission = new ProjectClosureHMSubmission();
                    closureHMSubmission.setImageType(imageNaduData.get(i).get(0));
                    closureHMSubmission.setLatitude(imageNaduData.get(i).get(2));
                    closureHMSubmission.setLongitude(imageNaduData.get(i).get(3));
                    closureHMSubmission.setAccuracy(imageNaduData.get(i).get(4));
                    closureHMSubmission.setImage(imageNaduData.get(i).get(1));

                    projectClosureHMSubmission.add(closureHMSubmission);
                }
            }
            if (null != imageWallArtData) {
                for (int i = 0; i < imageWallArtData.size(); i++) {
                    ProjectClosureHMSubmission closureHMSubmission = new ProjectClosureHMSubmission();
                    closureHMSubmission.setImageType(imageWallArtData.get(i).get(0));
                    closureHMSubmission.setLatitude(imageWallArtData.get(i).get(2));
                    closureHMSubmission.setLongitude(imageWallArtData.get(i).get(3));
                    closureHMSubmission.setAccuracy(imageWallArtData.get(i).get(4));
                    closureHMSubmission.setImage(imageWallArtData.get(i).get(1));

                    projectClosureHMSubmission.add(closureHMSubmission);
                }
            }
            baseRequest.setProjectClosureHMSubList(projectClosureHMSubmission);

            //Create service call
            APICall service = RestAdapter.createServiceWithHeaders(APICall.class);
            // enqueue runs the call off the main thread, and on Android Retrofit delivers both
            // callbacks on the main thread, so dialogs can be touched there.
            Call<BaseResponse> call = service.submitProjectClosureData(baseRequest);
            //enqueue into retrofit queue and get response
            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    Asyncdialog.dismiss();
                    progressDialog.dismiss();
                    AlertUser("Something went wrong. Please try again");
                }

                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                    Asyncdialog.dismiss();
                    progressDialog.dismiss();
                    // Only a 2xx HTTP status with a non-null body reaches
                    // processSubmissionResponse; anything else gets the generic retry message.
                    if (response.isSuccessful()) {
                        if (null != response.body()) {
                            processSubmissionResponse(response.body());
                        } else {
                            AlertUser("Something went wrong. Please try again");
                        }
                    } else {
                        AlertUser("Something went wrong. Please try again");
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when an active network is connected or still connecting, so a network being set up
     * counts; it says nothing about whether the server can be reached.
     */
    public boolean isConnectedToInternet(){
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
    /**
     * Handles both the settings resolution and the camera result; any exception or
     * OutOfMemoryError while the photo is processed is caught, a retry alert is shown and no row
     * is added.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // 50 is the request code used by handlePhotoButton. The photo is read back from file1
            // rather than from data, because EXTRA_OUTPUT told the camera to write the full-size
            // image there. Location turned on from the settings prompt restarts the updates.
            if (requestCode == REQUEST_CHECK_SETTINGS && resultCode == RESULT_OK) {
                startLocationUpdates();
            }
            if (requestCode == 50 && resultCode == RESULT_OK) {
                // If the file is gone, the camera result is ignored without a message.
                if (file1.exists()) {
                    // The full-size photo is decoded at once; a null from decodeFile reaches
                    // scaleBitmap and throws into the catch below.
                    Bitmap bitmap = BitmapFactory.decodeFile(file1.getAbsolutePath());
                    ExifInterface exif = new ExifInterface(file1.getAbsolutePath());
                    // The EXIF orientation tells how the camera stored the pixels; only the three
                    // plain rotations are undone, and any other value, including UNDEFINED when
                    // the tag is absent, leaves the bitmap as it is.
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_UNDEFINED);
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
                    // Fixed 600 by 840 output, so every stored photo has the same size whatever
                    // the camera produces.
                    int picture_width = 600;   //width of snapped photo
                    int picture_height = 840;  //height of the photo

                    //resize the bitmap to user defined width and height
                    bitmap = scaleBitmap(bitmap, picture_width, picture_height); //resized bitmap

                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyy");
                    // With the 600 by 840 target the width is below the height, so photos that
                    // reach here take this branch.
                    if(bitmap.getWidth() < bitmap.getHeight()){

                        Canvas canvas = new Canvas(bitmap);
                        canvas.drawBitmap(bitmap,0,0,null);

                        Paint paintText = new Paint(Paint.FILTER_BITMAP_FLAG );
                        Typeface typefc_name = paintText.getTypeface();
                        typefc_name = Typeface.create("Arial", Typeface.NORMAL);
                        paintText.setTypeface(typefc_name);
                        paintText.setARGB(255, 255, 255, 255);
                        Paint.FontMetrics fm = new Paint.FontMetrics();
                        Paint textPaint = new Paint(Paint.FILTER_BITMAP_FLAG );
                        textPaint.setARGB(255,255,0,0);
                        textPaint.setTextAlign(Paint.Align.CENTER);
                        textPaint.setTextSize(15.0f);
                        textPaint.setTextSize(15.0f);

                        canvas.translate((float)bitmap.getHeight()/100.5f-2,bitmap.getHeight());
                        canvas.rotate(-90);

                        // BitmapDrawable.getBitmap returns the bitmap it wraps, so b is the scaled
                        // photo; JPEG quality 100 keeps the most detail at the largest size.
                        Bitmap b = new BitmapDrawable(getResources(),bitmap).getBitmap();
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        b.compress(Bitmap.CompressFormat.JPEG, 100,byteArrayOutputStream);
                        final byte[] imageBytes = byteArrayOutputStream.toByteArray();
                        imageStringFormat =  encodeImage(imageBytes); //Base64 string format

                        // Rows start with empty type and image slots plus the fix from the last
                        // Capture tap; the empty slots are filled just below through i.
                        ArrayList<String> list = new ArrayList<String>();
                        list.add("");
                        list.add("");
                        list.add(latitude);
                        list.add(longitude);
                        list.add(accuracy);

                        imageWallArtData.add(list);
                        // i must equal the index of the row just added, which holds because the
                        // add button clears the list when i is 0; for example the first capture
                        // adds row 0, labels and fills it, then i becomes 1. All three branches
                        // set the same label.
                        if(i==0)
                        {
                            imageWallArtData.get(i).set(0, "Wall Art Photo");
                        }
                        else if(i==1){
                            imageWallArtData.get(i).set(0, "Wall Art Photo");
                        }
                        else if(i==2){
                            imageWallArtData.get(i).set(0, "Wall Art Photo");
                        }

                        imageWallArtData.get(i).set(1, imageStringFormat);
                        i++;
                        // A new adapter replaces the old one so the grid redraws with the added
                        // row.
                        imageWallArtGrid.setAdapter(new ImageAdapterWC(this));

                    }
                }

            }
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            new AlertDialog.Builder(this).setCancelable(false).setMessage("Please try again...")
                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets the layout, colors the status bar and wires the add and submit buttons; initializeViews
     * has to come before the listeners, since they use the views and dialogs it creates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_closure_wall_art);
        Window window = this.getWindow();
        // Drawing system bar backgrounds must be on for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.statusbar));
        initializeViews();
        addWallArtImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no capture yet, both lists are replaced by empty ones so the round starts
                // from nothing.
                if (i == 0) {
                    images = new ArrayList<String>();
                    imageWallArtData = new ArrayList<ArrayList<String>>();
                }
                // Below two captures a location round starts; the photo itself comes later from
                // the accuracy prompt, so i grows only once the camera returns a photo.
                if (i < 2) {
                    progressDialog.show();
                    progressDialog.setMessage("Please wait .. ");
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage("Please wait while capturing accuracy...");
                    progressDialog.show();
                    startLocationButtonClick();
                } else {
                    String message = "Maximum of 2 photos can be captured";
                    Alert(message);
                }
            }
        });
        submitSC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission needs exactly two rows: 0 and 1 give the same capture prompt, 2
                // continues, and more than 2 gives the maximum message. For example after one
                // photo the size is 1 and the user is asked for two.
                if (imageWallArtData.size() == 0) {
                    String message = "Please capture 2 Wall Art images before you submit";
                    Typeface font = Typeface.createFromAsset(SchoolClosureWallArtActivity.this.getAssets(), "fonts/times.ttf");//loading font from assets folder
                    final Dialog dialog = new CustomAlert().showAlertDialog(SchoolClosureWallArtActivity.this, font, message);
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            return;
                        }
                    });
                }  else if (imageWallArtData.size() < 2) {
                    String message = "Please capture 2 Wall Art images before you submit";
                    Typeface font = Typeface.createFromAsset(SchoolClosureWallArtActivity.this.getAssets(), "fonts/times.ttf");//loading font from assets folder
                    final Dialog dialog = new CustomAlert().showAlertDialog(SchoolClosureWallArtActivity.this, font, message);
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            return;
                        }
                    });
                } else if (imageWallArtData.size() == 2) {
                    // Connectivity is checked before the confirmation prompt, so an offline user
                    // does not reach hitService from here.
                    if (!isConnectedToInternet()) {
                        AlertUser("No internet connection...Please turn on the internet");
                    } else {
                        String message = "Do you want to submit?";
                        Typeface font = Typeface.createFromAsset(SchoolClosureWallArtActivity.this.getAssets(), "fonts/times.ttf");//loading font from assets folder
                        final Dialog dialog = new CustomAlert().showAlertDialog(SchoolClosureWallArtActivity.this, font, message);
                        ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                        ImageView no = (ImageView) dialog.findViewById(R.id.no);

                        // Yes closes the prompt before hitService shows its own progress dialog.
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

                    String message = "Maximum of 2 photos can be captured";
                    Typeface font = Typeface.createFromAsset(SchoolClosureWallArtActivity.this.getAssets(), "fonts/times.ttf");//loading font from assets folder
                    final Dialog dialog = new CustomAlert().showAlertDialog(SchoolClosureWallArtActivity.this, font, message);
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            return;
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The capture under way and its fix are read back, so a photo that returns to a screen
        // recreated while the camera app was in front is still found.
        imageFileName = savedInstanceState.getString("image_file_name");
        // A null name means no capture had started before the save, so file1 keeps its current
        // value.
        if (imageFileName != null) {
            file1 = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM), imageFileName);
        }
        latitude = savedInstanceState.getString("latitude");
        longitude = savedInstanceState.getString("longitude");
        accuracy = savedInstanceState.getString("accuracy");
    }

    /**
     * Keys here must match those read in onRestoreInstanceState; null values are stored and come
     * back as null.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("image_file_name", imageFileName);
        outState.putString("latitude", latitude);
        outState.putString("longitude", longitude);
        outState.putString("accuracy", accuracy);
    }

    /**
     * Launches image capture with request code 50, and only when some app can handle
     * ACTION_IMAGE_CAPTURE.
     */
    public void openCamera() {
        imageFileName = "picture.jpg";
            Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            if (cameraintent.resolveActivity(getPackageManager())!= null){
                startActivityForResult(cameraintent,  50);
        }
    }
    /**
     * Shows the accuracy prompt on the reused alertDialog with two choices: Capture accepts
     * mCurrentLocation and starts the camera, Try for more accuracy discards it and restarts
     * location. mCurrentLocation must be non-null here, since both the message and Capture read
     * it.
     */
    public void showDialog()
    {
        if (alertDialog.isShowing())
        {
            alertDialog.dismiss();
        }
        alertDialog.setCancelable(false);
        alertDialog.setTitle(R.string.app_name);
        StringBuilder builder = AppUtils.newStringBuilder("Accuracy has reached");
        AppUtils.setAccuracyMessage(mCurrentLocation, builder, "meters, do you want to capture?", alertDialog);

        // setButton2 puts Capture in the negative button slot; the label, not the slot, tells the
        // user what it does.
        alertDialog.setButton2("Capture", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                // The fix goes through Common and is read back into this activity's fields before
                // the camera starts; rows added later copy these fields.
                Common.setLatitude(String.valueOf(mCurrentLocation.getLatitude()));
                Common.setLongitude(String.valueOf(mCurrentLocation.getLongitude()));
                Common.setAcc(String.valueOf(mCurrentLocation.getAccuracy()));
                // When a coordinate in Common is null, an alert is shown and the camera is not
                // started.
                if (Common.getLatitude() == null || Common.getLongitude() == null || String.valueOf(Common.getPermissibleAccuracyForPhoto()) == null) {
                    AppUtils.buildAlert(new AlertDialog.Builder(SchoolClosureWallArtActivity.this), false, R.string.app_name,
                            "Geo Coordinates are not captured")
                            .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                } else  {
                    progressDialog.dismiss();
                    stopLocationButtonClick();
                    latitude = Common.getLatitude();
                    longitude = Common.getLongitude();
                    accuracy = Common.getAcc();
                        handlePhotoButton();

                }
                // The fix is cleared in both outcomes, so the next prompt needs a fresh fix.
                mCurrentLocation = null;
                return;
            }
        });
        // setButton puts this choice in the positive slot; it restarts the whole permission,
        // settings and update path.
        alertDialog.setButton("Try for more accuracy", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int i)
            {
                progressDialog.dismiss();
                dialog.dismiss();
                alertDialog.dismiss();
                mCurrentLocation = null;
                startLocationButtonClick();
                return;
            }
        });

        alertDialog.show();

    }
    /**
     * Entry point of every location round: it asks for fine location through Dexter, and only a
     * grant starts the settings check and updates; a denial closes the progress dialog.
     */
    public void startLocationButtonClick() {
        // Requesting ACCESS_FINE_LOCATION using Dexter library
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        progressDialog.dismiss();
                        // A denial that is not permanent only closes the progress dialog; tapping
                        // the add button asks again.
                        if (response.isPermanentlyDenied()) {
                            // open device settings when the permission is
                            // denied permanently
                            openSettings();
                        }
                    }

                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        mRequestingLocationUpdates = true;
                        startLocationUpdates();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission,
                                                                   PermissionToken token) {
                        // Continuing without a rationale dialog lets the system permission prompt
                        // show again directly.
                        token.continuePermissionRequest();
                    }
                }).check();
    }
    /**
     * Clears the flag and removes the callback; called when the accuracy threshold is met and
     * again when Capture is tapped.
     */
    public void stopLocationButtonClick() {
        mRequestingLocationUpdates = false;
        stopLocationUpdates();
    }
    /**
     * Removal is asynchronous, and the empty completion listener bound to this activity takes no
     * action when it finishes.
     */
    public void stopLocationUpdates() {
        // Removing location updates
        mFusedLocationClient
                .removeLocationUpdates(mLocationCallback)
                .addOnCompleteListener( SchoolClosureWallArtActivity.this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {

                    }
                });
    }

    /**
     * Removes the callback so fixes stop reaching a finishing activity; the removal task is not
     * awaited.
     */
    @Override
    protected void onDestroy() {
        mRequestingLocationUpdates = false;
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        super.onDestroy();
    }
}
