/*
 * Captures a geotagged photo of a bill and sends it, with the bill details, to a server. A capture
 * click checks location and camera permissions, then the location settings, then streams fused
 * location fixes until one is more accurate than the limit in Common. That fix is stored in
 * Common, and the camera then writes to a file under DCIM/IxtevoImages. The returned photo is
 * rotated by its EXIF tag, stretched to 600 by 840, shown, and kept as Base64 in
 * imageStringFormat, which the submit click requires. Submit builds the bill, material and work
 * lists from intent extras and Common and posts them through Retrofit in hitSubmitButton, while
 * handleSubmitButton builds the same payload as JSON for Volley. A success reply updates MasterDB,
 * empties the image folder and returns to IxtevoListActivity.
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
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.ap.mycollege.Beans.BaseResponse;
import com.ap.mycollege.Beans.MaterialBillSubmissionRequest;
import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.APICall;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.MaterialBean;
import com.ap.mycollege.helper.RequestSingleton;
import com.ap.mycollege.helper.RestAdapter;
import com.ap.mycollege.stms.LoginActivity;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import util.AppUtils;

import com.android.volley.DefaultRetryPolicy;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;

import com.android.volley.Request;

import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.StringRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.OnSuccessListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Expects the bill fields as string extras (Module, ModuleID, SchoolId, shopName, billNo,
 * billAmount and the rest) on the launching intent; onCreate reads each of them once.
 */
public class PhotocaptureActivity extends AppCompatActivity {

    /**
     * Request code passed to startResolutionForResult. When a result with this code comes back,
     * onActivityResult restarts startLocationUpdates whatever its resultCode.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;
    private ImageView billImage;
    private Button submit, capture;
    /**
     * file1 is the camera's output file and folder is its parent directory. Both are set in
     * handlePhotoButton, then read by onActivityResult and by the success handlers, which empty
     * folder.
     */
    public File file1,folder;
    public Uri outputFileUri;
    public MasterDB masterDB;
    public Bitmap bitmap;
    /**
     * imageStringFormat holds the Base64 JPEG of the last accepted photo, and the submit click
     * refuses to send while it is empty. The bill fields are filled from intent extras in
     * onCreate; resultMsg and responseCode hold the last server reply.
     */
    private String imageFileName, imageStringFormat = "", moduleId, moduleName, schoolId, shopName, villageName, billNo, billDate,
            billAmount, cashOrCheck, checkNo, checkDate, gstNo, latitude, longitude, accuracy, resultMsg, responseCode, designation, URNNo, onlineDate;

    private int MAX_IMAGE_SIZE = 20000;
    public AlertDialog alertDialog;
    /**
     * Replaced in onCreate by Common.getMaterialList(). For module 01 outside Phase - II, its
     * beans supply the Material_Bills rows.
     */
    public ArrayList<MaterialBean> beanArrayList = new ArrayList<>();
    /**
     * Shared by the location wait, the submit call and their error paths; updateLocationUI
     * rewrites its message with each fix's accuracy.
     */
    private ProgressDialog progressDialog;
    /**
     * Latest fix from the location callback. It is set back to null once a capture goes ahead, so
     * the next capture waits for a fresh fix.
     */
    private Location mCurrentLocation;
    private String mLastUpdateTime;
    private LocationCallback mLocationCallback;
    private LocationRequest mLocationRequest;
    /**
     * Updates are asked for every 10 s, but the provider may deliver them as often as every 5 s
     * (the fastest interval below).
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 5000;
    private SettingsClient mSettingsClient;
    private LocationSettingsRequest mLocationSettingsRequest;
    /**
     * Set to true only after every permission is granted, and back to false on stop or destroy.
     */
    private Boolean mRequestingLocationUpdates = false;
    /**
     * Rows from MasterDB.getUserDetails for the logged-in user. When the list is not empty, index
     * 0 is sent as the user name and index 1 as the password, so it must then hold at least two
     * entries.
     */
    public ArrayList<String> userList = new ArrayList<>();
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Replaced in onCreate by Common.getIxtevoWorksList(). Outside the Phase - II path, element 0
     * of each inner list is sent as a SubCategoryID.
     */
    public ArrayList<ArrayList<String>> subCatList = new ArrayList<>();

    //Returns the free space on external storage in megabytes.
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static long getFreeSpace() {

        // Free bytes are available blocks times block size, integer-divided down to megabytes. For
        // example, 2,000,000 blocks of 4096 bytes is 8,192,000,000 bytes, which gives 7812 MB. A
        // null directory or path leaves the result at 0.
        long available = 0;
        if ((Environment.getExternalStorageDirectory() != null) && (Environment.getExternalStorageDirectory().getPath() != null)) {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            available = statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong() / (1024 * 1024);
        }
        return available;
    }

    private void handlePhotoButton() {

        // Clears the previous name and the preview so a failed capture leaves no old picture on
        // screen.
        imageFileName = "";
        billImage.setImageBitmap(null);

        // The name carries only the time of day, so "JPEG_140307_Ixtevo.jpg" is produced at
        // 14:03:07 on any date. Two captures in the same second share a name.
        DateFormat df = new SimpleDateFormat("HHmmss");
        String currentDateTimeString = df.format(new Date());
        imageFileName = "JPEG_"+currentDateTimeString+"_Ixtevo"+".jpg";

        // Only mounted external storage is written to. Any other state shows the same out-of-space
        // message, with an OK button that only closes the dialog.
        String extStorageState = Environment.getExternalStorageState();
        if (extStorageState.equals(Environment.MEDIA_MOUNTED)) {

            Long MaximumImageSizeFreeSpace = 5L;

            // Capture needs more than 5 MB free. With getFreeSpace() at 5, the alert appears and
            // its OK opens memory card settings; at 6, the capture goes ahead.
            if (MaximumImageSizeFreeSpace >= getFreeSpace()) {

                new AlertDialog.Builder(PhotocaptureActivity.this).setCancelable(false).setMessage("Not enough space,delete some items and try again..").setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startActivityForResult(new Intent(Settings.ACTION_MEMORY_CARD_SETTINGS), 0);
                    }
                }).show();
            } else {

                // Every capture writes under DCIM/IxtevoImages in public external storage; folder
                // and file1 point at the same directory.
                folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/IxtevoImages");

                // Clear images left over from earlier captures
                if (folder.isDirectory()) {
                    String[] children = folder.list();
                    for (int i = 0; i < children.length; i++) {
                        new File(folder, children[i]).delete();
                    }
                }

                // The directory is created after the clear-out, so the first capture on a device
                // also has somewhere to write.
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                file1 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/IxtevoImages", imageFileName);

                // The empty file must exist before FileProvider builds its URI. If creation fails,
                // the capture stops with an alert and no camera is launched.
                if (!file1.exists()) {
                    try {
                        file1.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                        imageStringFormat = "";
                        AlertUser("Please try again...");
                        return;
                    }
                }

                // The authority must match a FileProvider declared in the manifest, and file1 must
                // lie in a path that provider exposes; otherwise getUriForFile throws
                // IllegalArgumentException.
                outputFileUri = FileProvider.getUriForFile(this, "com.ap.mycollege.provider", file1);
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera app write the full photo to file1 instead of
                // returning a thumbnail. Request code 50 sends the result to the photo branch of
                // onActivityResult.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(cameraIntent, 50);
            }
        } else {

                new AlertDialog.Builder(PhotocaptureActivity.this).setCancelable(false).setMessage("Not enough space,delete some items and try again..").setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
        }
    }

    /**
     * Creates the location clients, the callback and the request that startLocationUpdates and
     * stopLocationUpdates use, so it must run before the first capture click. onCreate calls it
     * before wiring the capture button.
     */
    private void init() {
        Api<Api.ApiOptions.NoOptions> locationApi = LocationServices.API;
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);

        // Each delivered batch keeps only its last location and hands it to updateLocationUI,
        // which decides whether the fix is good enough.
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

        // The same high-accuracy request object is used both for the settings check and for
        // requestLocationUpdates.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        ArrayList<LocationRequest> arrayList = new ArrayList<>();

        if (mLocationRequest != null) {
            arrayList.add(mLocationRequest);
        }
        // Settings request that checkLocationSettings uses to test whether the device can serve
        // mLocationRequest.
        mLocationSettingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(arrayList).build();
    }

    /**
     * Opens this app's details screen in system settings, where a permanently denied permission
     * can be granted by hand. The package name is fixed here rather than read from the context.
     */
    private void openSettings() {
        Intent intent = AppUtils.createIntent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", "com.ap.mycollege", null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void parseJsonData(String result) {
        try {
            JSONObject jObj = new JSONObject(result);
            if (jObj.length() > 0) {
                // optString returns an empty string for a missing key. A reply without Status
                // therefore falls to the last branch with an empty message, and one without
                // Response_Code cannot match 203 or 205.
                resultMsg = jObj.optString("Status");
                responseCode = jObj.optString("Response_Code");

                // Case-insensitive substring test: a Status of "Bill Submitted Successfully"
                // lowers to text containing "success" and counts as success.
                if (resultMsg.toLowerCase().contains("success")) {

                    // MasterDB receives the bill amount, school id and module id before any dialog
                    // appears, so the local records change even if the user never taps the dialog.
                    masterDB.updateBalance(billAmount, schoolId);
                    masterDB.updateSubmit(moduleId);

                    if (folder.isDirectory()) {
                        String[] children = folder.list();
                        for (int i = 0; i < children.length; i++) {
                            new File(folder, children[i]).delete();
                        }
                    }
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(PhotocaptureActivity.this, typeface, resultMsg);
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // For Phase - II bills outside module 03, this clears the saved
                            // materials list kept under the Module extra. CLEAR_TOP then returns
                            // to an existing IxtevoListActivity and closes the activities above
                            // it.
                            if (Common.getPhase().equalsIgnoreCase("Phase - II") && !getIntent().getStringExtra("ModuleID").equals("03")) {
                                Common.materialsList.get(getIntent().getStringExtra("Module")).clear();
                            }
                            Intent materialIntent = new Intent(PhotocaptureActivity.this, IxtevoListActivity.class);
                            materialIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(materialIntent);
                        }
                    });
                } else if (responseCode.equalsIgnoreCase("203") || responseCode.equalsIgnoreCase("205")) {
                    // Session no longer valid: send the user back to login
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(PhotocaptureActivity.this, typeface, resultMsg);
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(PhotocaptureActivity.this, LoginActivity.class);
                            startActivity(i);
                            dialog.dismiss();
                        }
                    });
                } else {
                    // Any other status turns submit back on so the user can retry after closing
                    // the dialog.
                    submit.setEnabled(true);

                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(PhotocaptureActivity.this, typeface, resultMsg);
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
            } else {
                // A reply of {} is treated as a silent failure: submit is turned back on and no
                // message is shown.
                submit.setEnabled(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply that is not a JSON object lands here and only turns submit back on.
            submit.setEnabled(true);
        }
    }

    /**
     * Retrofit counterpart of parseJsonData, with the same success and failure handling. It reads
     * only the status, so it has no branch that sends the user back to login.
     */
    private void processSubmissionResponse(com.ap.mycollege.Beans.BaseResponse response) {

        resultMsg = response.getStatus();

        if (resultMsg.toLowerCase().contains("success")) {

            masterDB.updateBalance(billAmount, schoolId);
            masterDB.updateSubmit(moduleId);

            // folder is set here because imageStringFormat, which the submit click requires, is
            // only filled after handlePhotoButton has assigned folder and file1.
            if (folder.isDirectory()) {
                String[] children = folder.list();
                for (int i = 0; i < children.length; i++) {
                    new File(folder, children[i]).delete();
                }
            }
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            final Dialog dialog = new CustomAlert().showAlertDialog(PhotocaptureActivity.this, typeface, resultMsg);
            ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
            ImageView no = (ImageView) dialog.findViewById(R.id.no);
            no.setVisibility(View.GONE);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (Common.getPhase().equalsIgnoreCase("Phase - II") && !getIntent().getStringExtra("ModuleID").equals("03")) {
                        Common.materialsList.get(getIntent().getStringExtra("Module")).clear();
                    }
                    Intent materialIntent = new Intent(PhotocaptureActivity.this, IxtevoListActivity.class);
                    materialIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(materialIntent);
                }
            });
        } else {
            submit.setEnabled(true);

            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            final Dialog dialog = new CustomAlert().showAlertDialog(PhotocaptureActivity.this, typeface, resultMsg);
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
    }

    /**
     * Draws the whole source through the matrix from AppUtils.rotationMatrix, with filtering on,
     * and returns the result.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = AppUtils.rotationMatrix(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    /**
     * Each axis is scaled on its own, so the aspect ratio is not kept. A 3000x4000 photo gets
     * factors 0.2 and 0.21, and a 4000x3000 one gets 0.15 and 0.28; both end at 600x840. Filtering
     * is off, so pixels are sampled without smoothing.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        Matrix m = new Matrix();
        m.setScale((float) wantedWidth / bitmap.getWidth(), (float) wantedHeight / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false);
    }

    /**
     * This runs from the permission callback once every permission is granted, and again after
     * the settings resolution returns.
     */
    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {

        // Checks the device settings against mLocationSettingsRequest first; updates are only
        // requested after that check succeeds. Both listeners are tied to this activity, so they
        // are dropped if it stops before the check finishes.
        Task<LocationSettingsResponse> locationSettingsResultLocationTask = mSettingsClient.checkLocationSettings(mLocationSettingsRequest);

        locationSettingsResultLocationTask.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResult) {
                // Fixes arrive on the looper of the thread running this listener, the main thread,
                // so the callback can touch dialogs directly. updateLocationUI runs at once and
                // only acts if mCurrentLocation already holds a fix.
                mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
                updateLocationUI();
            }
        });

        locationSettingsResultLocationTask.addOnFailureListener(PhotocaptureActivity.this, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // The progress dialog closes for every failure. Codes other than the two below
                // close it without any message.
                int statusCode = ((ApiException) e).getStatusCode();
                progressDialog.dismiss();

                switch (statusCode) {
                    // Settings change unavailable
                    case 8502:
                        AlertUser("Location settings are inadequate, and cannot be fixed here. Fix in Settings.");
                        break;
                    // Resolution required: let the user turn location on
                    case 6:
                        try {
                            ResolvableApiException rae = (ResolvableApiException) e;
                            // Shows the system dialog that can turn location on. Its result comes
                            // back to onActivityResult under REQUEST_CHECK_SETTINGS, which runs
                            // the settings check again.
                            rae.startResolutionForResult(PhotocaptureActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException ignored) {
                        }
                        break;
                }
            }
        });
    }

    private void updateLocationUI() {
        if (mCurrentLocation != null) {
            // The float accuracy is widened to double before printing, so 12.5 shows as "12.5" but
            // 12.3 shows as "12.300000190734863".
            String accu = String.valueOf(Double.toString(mCurrentLocation.getAccuracy()));
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait...accuracy is " + accu + " meters");
            // show is skipped once the activity is finishing, since a dialog shown on a finishing
            // activity can fail with a bad window token.
            if (!isFinishing())
                progressDialog.show();

            // Take the photo once the fix is accurate enough
            if (mCurrentLocation.getAccuracy() < com.ap.mycollege.helper.Common.getPermissibleAccuracyForPhoto()) {

                // The test is strictly below the limit: with a limit of 20, a fix of 20.0 m keeps
                // waiting and 19.5 m goes ahead. The accepted coordinates go into Common as
                // strings, and both submit builders read them from there.
                Common.setLatitude(String.valueOf(mCurrentLocation.getLatitude()));
                Common.setLongitude(String.valueOf(mCurrentLocation.getLongitude()));
                Common.setAcc(String.valueOf(mCurrentLocation.getAccuracy()));

                if (Common.getLatitude() != null && Common.getLongitude() != null && String.valueOf(com.ap.mycollege.helper.Common.getPermissibleAccuracyForPhoto()) != null) {

                    // Closes the wait dialog and stops updates before launching the camera, so no
                    // later fix re-enters this method while the camera is open. The field copies
                    // keep this capture's coordinates.
                    progressDialog.dismiss();
                    stopLocationButtonClick();
                    latitude = Common.getLatitude();
                    longitude = Common.getLongitude();
                    accuracy = Common.getAcc();
                    handlePhotoButton();
                } else {
                    new AlertDialog.Builder(this).setCancelable(false)
                            .setTitle(R.string.app_name)
                            .setMessage("Geo Coordinates are not captured").setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
                // Cleared and stopped on both branches, so a later capture click starts with no
                // fix.
                mCurrentLocation = null;
                stopLocationButtonClick();
            }
        }
    }

    /**
     * Shows msg in the CustomAlert layout with only the close icon visible; tapping it dismisses
     * the dialog and does nothing else.
     */
    public void AlertUser(String msg) {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(PhotocaptureActivity.this, typeface, msg);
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
     * Compresses to JPEG at quality 100, then encodes to Base64 with DEFAULT flags, which splits
     * the output into lines separated by newline characters.
     */
    public String BitMapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        String temp = Base64.encodeToString(b, Base64.DEFAULT);
        return temp;
    }

    /**
     * Same Base64 DEFAULT encoding, applied to bytes that are already compressed; onActivityResult
     * uses it to fill imageStringFormat.
     */
    public String encodeImage(byte[] path) {
        return Base64.encodeToString(path, Base64.DEFAULT);
    }

    /**
     * Volley form of the submission: builds the JSON body by hand, posts it to the
     * ValidateFEDetails endpoint and passes the reply text to parseJsonData. Field and list rules
     * match hitSubmitButton.
     */
    public void handleSubmitButton() {
        progressDialog.setMessage("Please wait...");

        String url = AppUtils.buildUrl(AppUtils.showProgressAndCreateBuilder(progressDialog), "ValidateFEDetails");

        JSONObject jsonObject = new JSONObject();

        try {

            // A non-empty user list must hold at least two entries, because both index 0 and index
            // 1 are read.
            if (userList != null && userList.size() > 0) {
                jsonObject.put("User_Name", userList.get(0));
                jsonObject.put("Password", userList.get(1));
            }

            jsonObject.put("Version", com.ap.mycollege.helper.Common.getVersion());
            jsonObject.put("SCH_Phase", com.ap.mycollege.helper.Common.getPhase());
            jsonObject.put("Module", "Material Bill Submission");
            // Designation is always sent as "HM", whatever designation extra was passed.
            jsonObject.put("Designation", "HM");
            jsonObject.put("UDISE_Code", schoolId);
            jsonObject.put("Image", imageStringFormat);
            jsonObject.put("ShopName", shopName);
            jsonObject.put("VillageName", villageName);
            jsonObject.put("BillNo", billNo);
            jsonObject.put("BillDate", billDate);
            jsonObject.put("BillAmount", billAmount);
            jsonObject.put("Payment_Mode", cashOrCheck);
            jsonObject.put("Cheque_No", checkNo);
            jsonObject.put("Cheque_Date", checkDate);
            jsonObject.put("GST_NO", gstNo);
            jsonObject.put("CategoryID", moduleId);
            // Coordinates come from Common, set when the last capture's fix was accepted, not from
            // this activity's latitude and longitude fields.
            jsonObject.put("Latitude", Common.getLatitude());
            jsonObject.put("Longitude", Common.getLongitude());
            jsonObject.put("Accuracy", Common.getAcc());
            jsonObject.put("URN_No", URNNo);
            jsonObject.put("Online_Date", onlineDate);

            JSONArray jsonArrMaterials = new JSONArray();

            // Only module 01 sends material lines; every other module sends an empty
            // Material_Bills array.
            if (moduleId.equalsIgnoreCase("01")) {

                if (Common.getPhase().equalsIgnoreCase("Phase - II")) {
                    // Phase - II rows are string lists read by position: 0 sub-category, 2
                    // sub-work, 4 material id, 5 name, 6 type, 7 GST, 8 quantity, 9 rate, 10
                    // amount. Index 10 must parse as a double, and rows with an amount of "0" or
                    // "0.00" are skipped.
                    for (int i = 0; i < Common.getSavedMaterialsList().size(); i++) {
                        if (Double.parseDouble(Common.getSavedMaterialsList().get(i).get(10)) > 0.0) {
                            JSONObject jsonObjSubSch = new JSONObject();
                            jsonObjSubSch.put("MaterialID", Common.getSavedMaterialsList().get(i).get(4));
                            jsonObjSubSch.put("MaterialName", Common.getSavedMaterialsList().get(i).get(5));
                            // Type "O", in either case, sends blank quantity, rate and GST and
                            // keeps only the amount.
                            if (Common.getSavedMaterialsList().get(i).get(6).equalsIgnoreCase("O")) {
                                jsonObjSubSch.put("Quantity", "");
                                jsonObjSubSch.put("Rate", "");
                                jsonObjSubSch.put("Gst_Percentage", "");
                            } else {
                                jsonObjSubSch.put("Quantity", Common.getSavedMaterialsList().get(i).get(8));
                                jsonObjSubSch.put("Rate", Common.getSavedMaterialsList().get(i).get(9));
                                jsonObjSubSch.put("Gst_Percentage", Common.getSavedMaterialsList().get(i).get(7));
                            }
                            jsonObjSubSch.put("Amount", Common.getSavedMaterialsList().get(i).get(10));
                            jsonObjSubSch.put("categoryCode", moduleId);
                            jsonObjSubSch.put("Sub_categoryID", Common.getSavedMaterialsList().get(i).get(0));
                            jsonObjSubSch.put("Sub_WorkID", Common.getSavedMaterialsList().get(i).get(2));
                            jsonArrMaterials.put(jsonObjSubSch);
                        }
                    }
                } else {
                    // Outside Phase - II the material beans are used. Their rows carry no category
                    // or sub-work ids, and the amount goes in as a JSON number.
                    for (int i = 0; i < beanArrayList.size(); i++) {
                        if (beanArrayList.get(i).getAmount() > 0.0) {
                            JSONObject jsonObjSubSch = new JSONObject();
                            jsonObjSubSch.put("MaterialID", beanArrayList.get(i).getMaterialId());
                            jsonObjSubSch.put("MaterialName", beanArrayList.get(i).getMaterial());
                            if (beanArrayList.get(i).getMaterialType().equalsIgnoreCase("O")) {
                                jsonObjSubSch.put("Quantity", "");
                                jsonObjSubSch.put("Rate", "");
                                jsonObjSubSch.put("Gst_Percentage", "");
                            } else {
                                jsonObjSubSch.put("Quantity", beanArrayList.get(i).getquantity());
                                jsonObjSubSch.put("Rate", beanArrayList.get(i).getRate());
                                jsonObjSubSch.put("Gst_Percentage", beanArrayList.get(i).getGstValue());
                            }
                            jsonObjSubSch.put("Amount", beanArrayList.get(i).getAmount());
                            jsonArrMaterials.put(jsonObjSubSch);
                        }
                    }
                }
            }

            jsonObject.put("Material_Bills", jsonArrMaterials);

            JSONArray jsonArrSubcategories = new JSONArray();

            // In Phase - II outside module 03, there is one works entry per saved row, whatever
            // its amount. Otherwise there is one per subCatList entry with an empty SubWorkID, and
            // an empty subCatList gives an empty array.
            if (Common.getPhase().equalsIgnoreCase("Phase - II") && !moduleId.equals("03")) {
                for (int i = 0; i < Common.getSavedMaterialsList().size(); i++) {
                    JSONObject jsonObjSubSchNotMat = new JSONObject();
                    jsonObjSubSchNotMat.put("CategoryID", moduleId);
                    jsonObjSubSchNotMat.put("SubCategoryID", Common.getSavedMaterialsList().get(i).get(0));
                    jsonObjSubSchNotMat.put("SubWorkID", Common.getSavedMaterialsList().get(i).get(2));
                    jsonArrSubcategories.put(jsonObjSubSchNotMat);
                }
            } else {
                if (subCatList != null && subCatList.size() > 0) {
                    for (int i = 0; i < subCatList.size(); i++) {
                        JSONObject jsonObjSubSchNotMat = new JSONObject();
                        jsonObjSubSchNotMat.put("CategoryID", moduleId);
                        jsonObjSubSchNotMat.put("SubCategoryID", subCatList.get(i).get(0));
                        jsonObjSubSchNotMat.put("SubWorkID", "");
                        jsonArrSubcategories.put(jsonObjSubSchNotMat);
                    }
                }
            }

            jsonObject.put("Material_Bills_Works", jsonArrSubcategories);

            // org.json writes a slash as backslash-slash and a newline as backslash-n. The two
            // replaces undo the first and drop the second, so the Base64 image loses its line
            // breaks, and any newline inside another field is removed too.
            final String mRequestBody = jsonObject.toString().replace("\\/", "/").replace("\\n", "");

            Request<String> stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String result) {
                    progressDialog.dismiss();
                    parseJsonData(result);
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    AlertUser("Something went wrong while establishing connection with server");
                }

            }) {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    // Volley calls getBody for the POST body, and the string built above goes out
                    // as UTF-8.
                    return mRequestBody.getBytes(StandardCharsets.UTF_8);
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Headers are the JSON content type plus the session values that
                    // AppUtils.addSessionHeaders adds under the three key names given.
                    Map<String, String> params = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                    AppUtils.addSessionHeaders(params, "SessionID",
                            "User_Name", "JWTToken");
                    return params;
                }
            };
            // Allows 20 seconds per attempt, with Volley's default retry count and backoff; a
            // retried POST sends the same body again.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Queued on the app-wide request queue. Volley delivers both listeners on the main
            // thread, so they can close dialogs directly.
            RequestSingleton.getInstance(PhotocaptureActivity.this).addToRequestQueue(stringRequest);
        } catch (JSONException e) {
            // Only a JSONException from building the body lands here, and in that case no request
            // has been sent.
            progressDialog.dismiss();

            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            final Dialog dialog = new CustomAlert().showAlertDialog(PhotocaptureActivity.this, typeface, "Something went wrong while establishing connection with serverd");
            ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
            ImageView no = (ImageView) dialog.findViewById(R.id.no);

            yes.setVisibility(View.GONE);
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * Submission path used by the submit button: shows the wait dialog, copies the bill fields
     * into a MaterialBillSubmissionRequest and sends it through the Retrofit APICall service. The
     * lists follow the same rules as in handleSubmitButton.
     */
    public void hitSubmitButton() {
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        MaterialBillSubmissionRequest request = new MaterialBillSubmissionRequest();
        ArrayList<MaterialBillSubmissionRequest.MaterialBill> billArray = new ArrayList<>();
        ArrayList<MaterialBillSubmissionRequest.MaterialBillsWork> worksArray = new ArrayList<>();

        if (userList != null && userList.size() > 0) {
            request.setUserName(userList.get(0));
            request.setPassword(userList.get(1));
        }

        request.setVersion(com.ap.mycollege.helper.Common.getVersion());
        request.setsCHPhase(com.ap.mycollege.helper.Common.getPhase());
        request.setModule("Material Bill Submission");
        request.setDesignation("HM");
        request.setuDISECode(schoolId);
        request.setImage(imageStringFormat);
        request.setShopName(shopName);
        request.setVillageName(villageName);
        request.setBillNo(billNo);
        request.setBillDate(billDate);
        request.setBillAmount(billAmount);
        request.setPaymentMode(cashOrCheck);
        request.setChequeNo(checkNo);
        request.setChequeDate(checkDate);
        request.setGstNo(gstNo);
        request.setCategoryID(moduleId);
        request.setLatitude(com.ap.mycollege.helper.Common.getLatitude());
        request.setLongitude(com.ap.mycollege.helper.Common.getLongitude());
        request.setAccuracy(com.ap.mycollege.helper.Common.getAcc());
        request.setuRNNo(URNNo);
        request.setOnlineDate(onlineDate);

        if (moduleId.equalsIgnoreCase("01")) {

            if (com.ap.mycollege.helper.Common.getPhase().equalsIgnoreCase("Phase - II")) {
                for (int i = 0; i < com.ap.mycollege.helper.Common.getSavedMaterialsList().size(); i++) {
                    if (Double.parseDouble(com.ap.mycollege.helper.Common.getSavedMaterialsList().get(i).get(10)) > 0.0) {
                        MaterialBillSubmissionRequest.MaterialBill materialBill = new MaterialBillSubmissionRequest.MaterialBill();
                        materialBill.setMaterialID(com.ap.mycollege.helper.Common.getSavedMaterialsList().get(i).get(4));
                        materialBill.setMaterialName(com.ap.mycollege.helper.Common.getSavedMaterialsList().get(i).get(5));
                        if (com.ap.mycollege.helper.Common.getSavedMaterialsList().get(i).get(6).equalsIgnoreCase("O")) {
                            materialBill.setQuantity("");
                            materialBill.setRate("");
                            materialBill.setGstPercentage("");
                        } else {
                            materialBill.setQuantity(com.ap.mycollege.helper.Common.getSavedMaterialsList().get(i).get(8));
                            materialBill.setRate(com.ap.mycollege.helper.Common.getSavedMaterialsList().get(i).get(9));
                            materialBill.setGstPercentage(com.ap.mycollege.helper.Common.getSavedMaterialsList().get(i).get(7));
                        }
                        materialBill.setAmount(com.ap.mycollege.helper.Common.getSavedMaterialsList().get(i).get(10));
                        materialBill.setCategoryCode(moduleId);
                        materialBill.setSubCategoryID(com.ap.mycollege.helper.Common.getSavedMaterialsList().get(i).get(0));
                        materialBill.setSubWorkID(com.ap.mycollege.helper.Common.getSavedMaterialsList().get(i).get(2));
                        billArray.add(materialBill);
                    }
                }
            } else {
                for (int i = 0; i < beanArrayList.size(); i++) {
                    if (beanArrayList.get(i).getAmount() > 0.0) {
                        MaterialBillSubmissionRequest.MaterialBill materialBill = new MaterialBillSubmissionRequest.MaterialBill();
                        materialBill.setMaterialID(beanArrayList.get(i).getMaterialId());
                        materialBill.setMaterialName(beanArrayList.get(i).getMaterial());
                        if (beanArrayList.get(i).getMaterialType().equalsIgnoreCase("O")) {
                            materialBill.setQuantity("");
                            materialBill.setRate("");
                            materialBill.setGstPercentage("");
                        } else {
                            // Bean numbers become strings through String.valueOf, so an amount of
                            // 250.0 is sent as "250.0".
                            materialBill.setQuantity(String.valueOf(beanArrayList.get(i).getquantity()));
                            materialBill.setRate(String.valueOf(beanArrayList.get(i).getRate()));
                            materialBill.setGstPercentage(beanArrayList.get(i).getGstValue());
                        }
                        materialBill.setAmount(String.valueOf(beanArrayList.get(i).getAmount()));
                        billArray.add(materialBill);
                    }
                }
            }
        }

        request.setMaterialBills(billArray);

        if (com.ap.mycollege.helper.Common.getPhase().equalsIgnoreCase("Phase - II") && !moduleId.equals("03")) {
            for (int i = 0; i < com.ap.mycollege.helper.Common.getSavedMaterialsList().size(); i++) {
                MaterialBillSubmissionRequest.MaterialBillsWork materialBillsWork = new MaterialBillSubmissionRequest.MaterialBillsWork();
                materialBillsWork.setCategoryID(moduleId);
                materialBillsWork.setSubCategoryID(com.ap.mycollege.helper.Common.getSavedMaterialsList().get(i).get(0));
                materialBillsWork.setSubWorkID(com.ap.mycollege.helper.Common.getSavedMaterialsList().get(i).get(2));
                worksArray.add(materialBillsWork);
            }
        } else {
            if (subCatList != null && subCatList.size() > 0) {
                for (int i = 0; i < subCatList.size(); i++) {
                    MaterialBillSubmissionRequest.MaterialBillsWork materialBillsWork = new MaterialBillSubmissionRequest.MaterialBillsWork();
                    materialBillsWork.setCategoryID(moduleId);
                    materialBillsWork.setSubCategoryID(subCatList.get(i).get(0));
                    materialBillsWork.setSubWorkID("");
                    worksArray.add(materialBillsWork);
                }
            }
        }
        request.setMaterialBillsWorks(worksArray);

        // RestAdapter builds the service with its own headers. Retrofit on Android runs these
        // callbacks on the main thread, so they can update the views.
        final APICall apiInterface = RestAdapter.createServiceWithHeaders(APICall.class);
        apiInterface.materialBillSubmission(request).enqueue(new Callback<com.ap.mycollege.Beans.BaseResponse>() {
            @Override
            public void onResponse(Call<com.ap.mycollege.Beans.BaseResponse> call, Response<com.ap.mycollege.Beans.BaseResponse> response) {

                progressDialog.dismiss();

                // A reply that is not an HTTP success, or that has no body, re-enables submit and
                // gets the generic alert. It never reaches processSubmissionResponse.
                if (response.isSuccessful()) {
                    com.ap.mycollege.Beans.BaseResponse responseData = response.body();
                    if (responseData != null) {
                        processSubmissionResponse(responseData);
                    }else{
                        submit.setEnabled(true);
                        AlertUser("Something went wrong. Please try again");
                    }
                } else {
                    submit.setEnabled(true);
                    AlertUser("Something went wrong. Please try again");
                }

            }

            @Override
            public void onFailure(Call<com.ap.mycollege.Beans.BaseResponse> call, Throwable t) {
                // Network errors and conversion failures land here; submit is turned back on so
                // the user can retry.
                progressDialog.dismiss();
                submit.setEnabled(true);
                AlertUser("Something went wrong. Please try again");
            }
        });
    }

    /**
     * Returns true for a network that is connected or still connecting, so a send can still fail
     * later in the call's failure handler. With no active network, it returns false.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            // Two request codes are handled: REQUEST_CHECK_SETTINGS, and 50 from the camera. Any
            // other code only reaches the super call.
            switch (requestCode) {
                case REQUEST_CHECK_SETTINGS:
                    // Runs after the location settings dialog whatever the user chose. If location
                    // is still off, the check fails again and the failure listener decides what to
                    // show.
                    startLocationUpdates();
                    break;

                case 50:
                    if (resultCode == RESULT_OK) {

                        // The photo is read back from file1, not from the intent, because the
                        // camera was told to write there.
                        if (file1.exists()) {
                            // Decodes at full size; an OutOfMemoryError here is caught below and
                            // shows the retry alert.
                            Bitmap bitmap = BitmapFactory.decodeFile(file1.getAbsolutePath());
                            ExifInterface exif = new ExifInterface(file1.getAbsolutePath());
                            // A missing tag yields ORIENTATION_UNDEFINED, which matches no case
                            // and leaves the bitmap as decoded.
                            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

                            // Undo the camera's EXIF rotation
                            switch (orientation) {
                                case 3:
                                    bitmap = rotateImage(bitmap, 180);
                                    break;

                                case 6:
                                    bitmap = rotateImage(bitmap, 90);
                                    break;

                                case 8:
                                    bitmap = rotateImage(bitmap, 270);
                                    break;
                            }
                            // Always stretched to 600x840; scaleBitmap explains how other shapes
                            // are distorted.
                            bitmap = scaleBitmap(bitmap, 600, 840);

                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyy");

                            // Only portrait images are accepted
                            if (bitmap.getWidth() < bitmap.getHeight()) {

                                Canvas mCanvas = new Canvas(bitmap);
                                mCanvas.drawBitmap(bitmap, 0, 0, null);

                                Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
                                Typeface tf = mPaint.getTypeface();
                                mPaint.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                                mPaint.setARGB(255, 255, 255, 255);

                                Paint.FontMetrics fm = new Paint.FontMetrics();

                                Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                                paint.setARGB(255, 255, 0, 0);
                                paint.setTextAlign(Paint.Align.CENTER);
                                paint.setTextSize(15);


                                paint.setTextSize(15);

                                mCanvas.translate(bitmap.getHeight() / 100.5f - 2f, bitmap.getHeight());
                                mCanvas.rotate(-90);

                                // The same scaled bitmap is shown in the preview, then compressed
                                // to JPEG at quality 100 and Base64-encoded. That string is what
                                // both submit builders send as Image.
                                billImage.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
                                BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
                                Bitmap bitmapBD = bd.getBitmap();

                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                bitmapBD.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                                byte[] byteArray = stream.toByteArray();
                                imageStringFormat = encodeImage(byteArray);

                                // The submit button appears only once an image string exists.
                                submit.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // A cancelled or failed capture clears the image string, so the submit
                        // click asks for a new photo.
                        imageStringFormat = "";
                    }
                    break;
            }
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            new AlertDialog.Builder(PhotocaptureActivity.this).setCancelable(false).setMessage("Please try again...").setNegativeButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photocapture);

        // Created once and reused by every wait step on this screen.
        progressDialog = new ProgressDialog(this);
        alertDialog = new AlertDialog.Builder(this).create();

        // Each bill field is read once here; a missing extra leaves its field null.
        moduleName = getIntent().getStringExtra("Module");
        moduleId = getIntent().getStringExtra("ModuleID");
        schoolId = getIntent().getStringExtra("SchoolId");

        shopName = getIntent().getStringExtra("shopName");
        villageName = getIntent().getStringExtra("villageName");
        billNo = getIntent().getStringExtra("billNo");
        billDate = getIntent().getStringExtra("billDate");
        billAmount = getIntent().getStringExtra("billAmount");
        gstNo = getIntent().getStringExtra("gstNo");
        cashOrCheck = getIntent().getStringExtra("cashOrCheck");
        checkNo = getIntent().getStringExtra("checkNo");
        checkDate = getIntent().getStringExtra("checkDate");
        designation = getIntent().getStringExtra("designation");
        URNNo = getIntent().getStringExtra("URNNo");
        onlineDate = getIntent().getStringExtra("onlineDate");

        masterDB = new MasterDB(this);
        subCatList = Common.getIxtevoWorksList();
        beanArrayList = Common.getMaterialList();
        userList = masterDB.getUserDetails(Common.getUserName());

        billImage = (ImageView) findViewById(R.id.imageView);
        capture = (Button) findViewById(R.id.capture);
        submit = (Button) findViewById(R.id.submit);

        // Submit is disabled first so repeated taps cannot send twice. Each early exit turns it
        // back on, and after a send the reply handlers do so on failure.
        submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                submit.setEnabled(false);
                if (isConnectingToInternet()) {
                    if (imageStringFormat.length() == 0) {
                        submit.setEnabled(true);
                        AlertUser("Please capture work site image");
                    } else {
                        hitSubmitButton();
                    }
                } else {
                    submit.setEnabled(true);
                    AlertUser("No internet connection...Please turn on the internet");
                }
            }
        });

        // init must run before the capture listener can fire, since it creates the location
        // clients that startLocationUpdates uses.
        init();
        capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This dialog stays up through the permission and settings checks;
                // updateLocationUI reuses it for the accuracy messages.
                progressDialog.setMessage("Please wait while capturing accuracy...");
                progressDialog.show();
                startLocationButtonClick();
            }
        });
    }

    /**
     * Launches the camera under request code 50 without EXTRA_OUTPUT. The result is still read
     * from file1 in onActivityResult, so it depends on handlePhotoButton having set file1. Nothing
     * happens if no app can handle the intent.
     */
    public void openCamera() {
        imageFileName = "picture" + ".jpg";

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, 50);
        }
    }

    /**
     * Reuses the single alertDialog: dismisses it if it is showing, sets its message from
     * mCurrentLocation's accuracy and sets its two buttons, then shows it again.
     */
    public void showDialog() {

        if (alertDialog.isShowing())
            alertDialog.dismiss();
        alertDialog.setCancelable(false);
        alertDialog.setTitle(R.string.app_name);
        AlertDialog alertDialog1 = this.alertDialog;
        StringBuilder sb = AppUtils.newStringBuilder("Accuracy has reached");
        AppUtils.setAccuracyMessage(mCurrentLocation, sb, "meters, do you want to capture?", alertDialog1);
        // setButton2 fills the negative button slot and setButton the positive one, so Capture and
        // "Try for more accuracy" sit in those positions.
        this.alertDialog.setButton2("Capture", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Capture accepts the current fix whatever its accuracy and follows the same steps
                // as the automatic path in updateLocationUI. mCurrentLocation must hold a fix when
                // this is tapped.
                dialog.dismiss();
                Common.setLatitude(String.valueOf(mCurrentLocation.getLatitude()));
                Common.setLongitude(String.valueOf(mCurrentLocation.getLongitude()));
                Common.setAcc(String.valueOf(mCurrentLocation.getAccuracy()));
                if (Common.getLatitude() != null && Common.getLongitude() != null && String.valueOf(com.ap.mycollege.helper.Common.getPermissibleAccuracyForPhoto()) != null) {

                    progressDialog.dismiss();
                    stopLocationButtonClick();
                    latitude = Common.getLatitude();
                    longitude = Common.getLongitude();
                    accuracy = Common.getAcc();
                    handlePhotoButton();
                } else {
                    AppUtils.buildAlert(new AlertDialog.Builder(PhotocaptureActivity.this), false,
                            R.string.app_name, "Geo Coordinates are not captured")
                            .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
                mCurrentLocation = null;
            }
        });
        this.alertDialog.setButton("Try for more accuracy", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Retry closes both dialogs and runs the permission and location steps again. The
                // wait dialog stays closed until the next fix makes updateLocationUI show it.
                progressDialog.dismiss();
                dialog.dismiss();
                alertDialog.dismiss();
                startLocationButtonClick();
            }
        });
        this.alertDialog.show();
    }

    /**
     * Location and camera permissions are asked for together. If a permission is denied but none
     * permanently, only the progress dialog closes and updates do not start.
     */
    public void startLocationButtonClick() {

        // Dexter checks both permissions in one request, and onSameThread delivers the listener on
        // the calling thread, here the main thread.
        Dexter.withActivity(PhotocaptureActivity.this)
                .withPermissions(
                        Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.CAMERA).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.isAnyPermissionPermanentlyDenied()) {
                    // After a permanent denial, the progress dialog closes and the app settings
                    // open.
                    progressDialog.dismiss();
                    openSettings();
                } else if (report.areAllPermissionsGranted()) {
                    // Only this branch starts the settings check; any denial stops the flow here.
                    mRequestingLocationUpdates = true;
                    startLocationUpdates();
                } else {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Goes straight to the system prompt without showing a rationale first.
                token.continuePermissionRequest();
            }
        }).withErrorListener(error -> {
        }).onSameThread().check();
    }

    /**
     * Called each time a fix is accepted and again after it; it clears the flag and removes the
     * location callback.
     */
    public void stopLocationButtonClick() {
        mRequestingLocationUpdates = false;
        stopLocationUpdates();
    }

    public void stopLocationUpdates() {
        // Removal completes asynchronously, and the completion listener does nothing with the
        // result.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback).addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removes the callback so the fused provider stops delivering fixes to this activity once
        // it is destroyed.
        mRequestingLocationUpdates = false;
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        super.onDestroy();
    }
}
