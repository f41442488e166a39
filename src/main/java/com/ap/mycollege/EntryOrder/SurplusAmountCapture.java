/*
 * Collects a school's surplus amount together with a geotagged photo and sends both to a server. A
 * capture tap asks for fine location permission, checks the device's location settings and streams
 * high-accuracy fixes until one is under 50 meters. The user can then store that fix in Common and
 * open the camera. The camera result is rotated by its EXIF tag, scaled to 600 by 840, shown,
 * Base64-encoded into imageStringFormat, and the submit button is made visible. Submit validates
 * remarks and amount, checks connectivity, sends one TEOFundSubmission through Retrofit and routes
 * the user by the response code.
 */
package com.ap.mycollege.EntryOrder;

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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.ap.mycollege.Beans.BaseRequest;
import com.ap.mycollege.Beans.BaseResponse;
import com.ap.mycollege.Beans.TEOFundSubmission;
import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.APICall;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RestAdapter;
import com.ap.mycollege.stms.LoginActivity;
import com.ap.mycollege.stms.SCHPhaseHMDasboard;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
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
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.OnSuccessListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.google.android.gms.location.LocationServices;

/**
 * State is shared through fields. file1 and imageFileName tie a camera launch to its result,
 * mCurrentLocation links the location callback to the accuracy dialog, and progressDialog is
 * reused for location waits and for submission.
 */
public class SurplusAmountCapture extends AppCompatActivity {
    private int MAX_IMAGE_SIZE=20000;
    private ImageView captureImage;
    private Button capture,submit;
    /**
     * Created once in onCreate and reused. It is shown while waiting for a fix and during
     * submission, and dismissed by the settings failure, a permission denial, Capture, and the
     * network callbacks.
     */
    private ProgressDialog progressDialog;
    /**
     * Request code for the location-settings resolution started in startLocationUpdates.
     * onActivityResult restarts updates only when this code comes back with RESULT_OK.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;
    private TextView schoolNameTv,udiseCodeTv,mandalNameTv;
    private FusedLocationProviderClient mFusedLocationClient;
    private SettingsClient mSettingsClient;
    private LocationRequest mLocationRequest;
    private LocationSettingsRequest mLocationSettingsRequest;
    /**
     * Registered in startLocationUpdates and removed by stopLocationUpdates and onDestroy. Removal
     * only matches when it is given this same instance.
     */
    private LocationCallback mLocationCallback;
    /**
     * Latest fix from the callback. Capture sets it back to null, so the next round needs a fresh
     * fix before updateLocationUI does anything.
     */
    private Location mCurrentLocation;
    private String mLastUpdateTime;
    /**
     * Set true when the permission is granted and false when updates stop.
     */
    private Boolean mRequestingLocationUpdates = false;
    /**
     * Updates are requested every 10 seconds but may arrive as often as every 5 seconds; both
     * values are applied in init.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 5000;
    /**
     * The single dialog reused by showDialog each time accuracy is reached.
     */
    public android.app.AlertDialog alertDialog;
    public Bitmap bitmap;
    /**
     * Content URI from FileProvider for file1, handed to the camera as its output target.
     */
    public Uri outputFileUri;
    public File file1;
    /**
     * imageStringFormat holds the Base64 JPEG of the last accepted photo. It is sent on submit and
     * decoded back to restore the preview after a cancel or failure. latitude, longitude and
     * accuracy copy the Common values at the moment Capture is tapped.
     */
    private String accuracy, longitude, latitude, imageStringFormat,imageFileName;
    public MasterDB masterDB;
    private EditText amountEt,remarksEt;
    private ArrayList<ArrayList<String>> dataList;
    private String resultMsg;
private ImageView backImg;


    /**
     * Returns free external storage in whole mebibytes: available blocks times block size, divided
     * by 1024*1024 and rounded down. It returns 0 when there is no external directory path. For
     * example, 2,621,440 free blocks of 4096 bytes give 10,737,418,240 bytes, which is 10240.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static long getFreeSpace() {
        long size = 0;
        if (Environment.getExternalStorageDirectory() != null && Environment.getExternalStorageDirectory().getPath() != null) {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            long bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
            size = bytesAvailable / (1024 * 1024);
        }
        return size;
    }

    /**
     * Prepares a fresh target file and launches the camera to write into it. It clears the
     * previous preview first. It stops when storage is not mounted or has 5 MB or less free; in
     * the low-space case the OK button opens the storage settings screen.
     */
    private void handlePhotoButton() {
        imageFileName =  "";
        captureImage.setImageBitmap(null);
        // The pattern carries only hour, minute and second, so two captures in the same second get
        // the same name. createNewFile is skipped when that file already exists.
        SimpleDateFormat timeStamp = new SimpleDateFormat("HHmmss");
        imageFileName = "JPEG_" + AppUtils.formatNow(timeStamp) + "_" + "Ixtevo.jpg";
        long spaceInSeconds = 0;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            spaceInSeconds = getFreeSpace();
            // The value is in mebibytes from getFreeSpace. A result of 5 or less blocks the
            // capture; 6 lets it through.
            if (5 >= spaceInSeconds) {
                new AlertDialog.Builder(SurplusAmountCapture.this).setCancelable(false)
                        .setMessage("Not enough space,delete some items and try again..")
                        .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Launched with request code 0, which onActivityResult passes
                                // straight to super, so nothing resumes when the user returns.
                                Intent intent = new Intent(android.provider.Settings.ACTION_MEMORY_CARD_SETTINGS);
                                startActivityForResult(intent, 0);
                            }
                        }).show();
            } else {
                 // The photo goes to the public DCIM folder. It is kept in a field because, with
                 // EXTRA_OUTPUT set, the result intent does not carry the image and
                 // onActivityResult reads this file instead.
                 file1 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), imageFileName);

                try {
                    if (!file1.exists()) {
                        file1.createNewFile();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // The camera is not opened, and the preview is restored as for a cancel.
                    if (imageStringFormat != null && !imageStringFormat.equalsIgnoreCase("")) {
                        captureImage.setImageBitmap(StringToBitMap(imageStringFormat));
                    } else {
                        captureImage.setImageDrawable(getResources().getDrawable(R.drawable.camera));
                    }
                    AlertUser("Please try again...");
                    return;
                }
                // The authority string must match a provider declared for the app, otherwise
                // getUriForFile throws IllegalArgumentException.
                outputFileUri = FileProvider.getUriForFile(SurplusAmountCapture.this, "com.ap.mycollege.provider", file1);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Request code 50 is the camera result in onActivityResult. file1 must still point
                // at this file when the result arrives.
                startActivityForResult(intent, 50);
            }

        } else {
            // Unmounted storage shows the same message, but here OK only closes the dialog.
            new AlertDialog.Builder(SurplusAmountCapture.this).setCancelable(false)
                    .setMessage("Not enough space,delete some items and try again..")
                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
        }
    }

    /**
     * Builds the location objects once. startLocationUpdates, stopLocationUpdates and onDestroy
     * all use them, so this must run before any capture tap.
     */
    private void init() {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // Only the newest location of each delivered batch is kept, together with the
                // local time it arrived.
                mCurrentLocation = locationResult.getLastLocation();
                mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
                updateLocationUI();
            }
        };
        mRequestingLocationUpdates = false;
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        // Asks for the most accurate fixes the device offers, so the accuracy checked in
        // updateLocationUI can drop under 50 meters.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        ArrayList<LocationRequest> list = new ArrayList<>();
        if (mLocationRequest != null)
            list.add(mLocationRequest);
        // The settings request carries this single LocationRequest, and checkLocationSettings
        // compares the device settings against it.
        mLocationSettingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(list).build();
    }

    /**
     * Binds views and fills the school header from Common. It must run before onCreate attaches
     * listeners, because those calls use these fields.
     */
    private void intializingViews() {
        captureImage = (ImageView) findViewById(R.id.image);
        capture = (Button) findViewById(R.id.capture_btn);
        submit = (Button) findViewById(R.id.submit_btn);
        schoolNameTv = (TextView) findViewById(R.id.tv_schoolName);
        udiseCodeTv = (TextView) findViewById(R.id.tv_udiceCode);
        mandalNameTv = (TextView) findViewById(R.id.tv_mandalName);
        remarksEt = (EditText) findViewById(R.id.remarks_et);
        amountEt = (EditText) findViewById(R.id.et_amount);
        backImg = (ImageView) findViewById(R.id.backImg);
        schoolNameTv.setText(Common.getSchoolName());
        udiseCodeTv.setText(Common.getSchoolID());
        mandalNameTv.setText(Common.getMandalName());

    }

    /**
     * Opens this app's system details page after a permanent denial, so the user can grant
     * location by hand. The NEW_TASK flag starts it as a separate task.
     */
    private void openSettings() {
        Intent intent = AppUtils.createIntent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", "com.ap.mycollege", null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Shows the server status text in the custom dialog, with buttons chosen by response code. 200
     * keeps only yes, which leads to a dashboard. 203 and 205 keep only no, which opens
     * LoginActivity. Any other code keeps only no, which just closes the dialog. A null response
     * is ignored. A null response code makes equalsIgnoreCase throw, and the catch only logs it,
     * so no dialog appears.
     */
    private void processSubmissionResponse(BaseResponse submitResponse) {
        if (submitResponse != null)
            try {
                resultMsg = submitResponse.getStatus();
                String responseCode = submitResponse.getResponseCode();
                if (responseCode.equalsIgnoreCase("200")) {
                    final Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(SurplusAmountCapture.this, custom_font, resultMsg);
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                            // A school phase of NA goes to SCHPhaseHMDasboard and any other value
                            // goes to EntryOrderDashboard. CLEAR_TOP removes the activities above
                            // an existing instance of the target.
                            if(Common.getSchPhase().equalsIgnoreCase("NA")){
                                Intent i=new Intent(SurplusAmountCapture.this,SCHPhaseHMDasboard.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(i);
                            }else {
                                Intent i=new Intent(SurplusAmountCapture.this,EntryOrderDashboard.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(i);
                            }
                        }
                    });
                } else if (responseCode.equalsIgnoreCase("203") || responseCode.equalsIgnoreCase("205")) {
                    final Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(SurplusAmountCapture.this, custom_font, resultMsg);
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    yes.setVisibility(View.GONE);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    no.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // LoginActivity starts before the dialog closes, and this activity is
                            // not finished, so it stays in the back stack.
                            Intent s = new Intent(SurplusAmountCapture.this, LoginActivity.class);
                            startActivity(s);
                            dialog.dismiss();
                        }
                    });
                } else {
                    final Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(SurplusAmountCapture.this, custom_font, resultMsg);
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    yes.setVisibility(View.GONE);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    no.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


    }


    /**
     * Builds a new bitmap from the whole source through the matrix returned by
     * AppUtils.rotationMatrix, with filtering turned on.
     */
    public static Bitmap rotateImage(Bitmap bitmap, float degree) {
        Matrix matrix = AppUtils.rotationMatrix(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Scales each axis on its own through AppUtils.scaleMatrix, so the aspect ratio is not kept. A
     * 3000 by 4000 photo gets factors 0.2 and 0.21 and comes out 600 by 840. Filtering is off for
     * this transform.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = AppUtils.scaleMatrix(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
    }

    /**
     * First checks the device location settings against mLocationSettingsRequest. On success it
     * requests updates on the current looper, which is the main thread because listeners bound to
     * the activity run there. On failure it dismisses the progress dialog and either launches the
     * system resolution prompt or tells the user to fix settings by hand.
     */
    private void startLocationUpdates() {
        Task<LocationSettingsResponse> task = mSettingsClient.checkLocationSettings(mLocationSettingsRequest);
        task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            @SuppressLint("MissingPermission")
            public void onSuccess(LocationSettingsResponse locationSettingsResult) {
                mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                        mLocationCallback, Looper.myLooper());
                // updateLocationUI does nothing while mCurrentLocation is null, so on a first
                // round the progress dialog keeps its waiting message until the first fix arrives.
                updateLocationUI();
            }
        });
        task.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // The failure is cast to ApiException, and its status code chooses between a
                // resolvable prompt and a manual-settings message.
                int statusCode = ((ApiException) e).getStatusCode();
                progressDialog.dismiss();
                switch (statusCode) {
                    case CommonStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            ResolvableApiException rae = (ResolvableApiException) e;
                            // The user's answer comes back to onActivityResult under
                            // REQUEST_CHECK_SETTINGS. A SendIntentException is swallowed, and no
                            // prompt appears.
                            rae.startResolutionForResult(SurplusAmountCapture.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException sie) {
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
     * Runs for every fix. It reshows the progress dialog with the current accuracy, and once
     * accuracy is strictly under 50 meters it opens the capture dialog and stops updates. A fix of
     * 62.0 only updates the message, 34.5 opens the dialog, and exactly 50.0 keeps waiting.
     */
    private void updateLocationUI() {
        if (mCurrentLocation != null) {
            String accuracy = Double.toString(mCurrentLocation.getAccuracy());
            progressDialog.setCancelable(false);
            AppUtils.setProgressMessage("Please wait...accuracy is ", accuracy, " meters", progressDialog);
            progressDialog.show();
            if (mCurrentLocation.getAccuracy() < 50) {
                // Stopping updates right after the dialog opens keeps later fixes from replacing
                // the location that Capture will save.
                showDialog();
                stopLocationButtonClick();
            }
        }
    }

    /**
     * Checks remarks first, then that an amount is present, then that the amount is an int in
     * range. It stops at the first failure with one alert and returns true only when every check
     * passes.
     */
    private boolean validate() {
        if (AppUtils.getTextLength(remarksEt) < 0 || remarksEt.getText().toString().trim() == null || remarksEt.getText().toString().trim().equals("")) {
            AlertUser("Please enter the remarks");
            return false;
        }else {
            if (AppUtils.getTextLength(amountEt) < 0 || amountEt.getText().toString().trim() == null || amountEt.getText().toString().trim().equals("")) {
                AlertUser("Please enter the Surplus Amount available with School");
                return false;
            }
            else {
                // Text that is not a plain integer, such as "1500.5", is rejected first. The
                // bounds are inclusive: 1000 and 5000000 are both accepted.
                try {
                    // A number beyond int range, such as 3000000000, also throws here, so it gets
                    // the valid-amount message rather than the maximum one. Leading or trailing
                    // spaces fail as well, because the untrimmed text is parsed.
                    Integer.parseInt(amountEt.getText().toString());
                } catch (NumberFormatException e) {
                    AlertUser("Please enter a valid Surplus Amount");
                    return false;
                }
                if (Integer.parseInt(amountEt.getText().toString()) < 1000) {
                    AlertUser("The Surplus amount should be minimum 1000 rupees");
                    return false;
                }
                else {
                    if (Integer.parseInt(amountEt.getText().toString()) > 5000000) {
                        AlertUser("The Surplus amount should be maximum 5000000 rupees");
                        return false;
                    }
                }
            }
        }
            return true;
    }

    /**
     * Shows msg in the app's custom dialog with only the no button, which closes it. The font is
     * loaded from assets on each call.
     */
    public void AlertUser(String msg) {
        final Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(SurplusAmountCapture.this, custom_font, msg);
        ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
        // if decline button is clicked, close the custom dialog
        yes.setVisibility(View.GONE);
        ImageView no = (ImageView) dialog.findViewById(R.id.no);
        no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Encodes a bitmap as a quality-100 JPEG in Base64 DEFAULT form, which inserts line breaks
     * into long output.
     */
    public String BitMapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        String temp = Base64.encodeToString(b, Base64.DEFAULT);
        return temp;
    }

    /**
     * Reverses the encoding and returns null when the text is not valid Base64. decodeByteArray
     * also yields null for bytes that are not an image, so callers may get a null bitmap.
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

    /**
     * Uses the same Base64 DEFAULT encoding as BitMapToString, for bytes that are already
     * compressed.
     */
    public String encodeImage(byte[] imagebyte) {
        String base64Image = Base64.encodeToString(imagebyte, Base64.DEFAULT);
        return base64Image;
    }

    /**
     * Builds one request with user, version, phase and school id from Common plus a single
     * TEOFundSubmission, then sends it asynchronously. The location values come from Common as
     * stored on Capture, not from this activity's latitude and longitude fields. The progress
     * dialog stays up until a callback or the catch dismisses it.
     */
    public void handleSubmitButton() {
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        try {
            final BaseRequest baseRequest = new BaseRequest();
            baseRequest.setUserName(Common.getUserName());
            baseRequest.setVersion(Common.getVersion());
            baseRequest.setSchPhase(Common.getPhase());
            baseRequest.setUdiseCode(Common.getSchoolID());
            baseRequest.setModule("TEO FUND SUBMISSION");
            ArrayList<TEOFundSubmission> fundSubmissions = new ArrayList<>();
            TEOFundSubmission teoFS = new TEOFundSubmission();
            teoFS.setAccuracy(Common.getAcc());
            teoFS.setAmount(amountEt.getText().toString());
            // Image and file name come from the last successful camera result and the last
            // handlePhotoButton run.
            teoFS.setImage(imageStringFormat);
            teoFS.setImagePath(imageFileName);
            teoFS.setLatitude(Common.getLatitude());
            teoFS.setLongitude(Common.getLongitude());
            teoFS.setRemarks(remarksEt.getText().toString());
            fundSubmissions.add(teoFS);
            baseRequest.setTeoFundSubList(fundSubmissions);
            APICall apiCall = RestAdapter.createServiceWithHeaders(APICall.class);
            Call<BaseResponse> call = apiCall.submitTeoFundSurplus(baseRequest);

            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    progressDialog.dismiss();
                    // Only a successful status with a parsed body reaches
                    // processSubmissionResponse. An empty body, an error status and a transport
                    // failure all show the same retry message.
                    if(response.isSuccessful()){
                        if (response.body() != null){
                            processSubmissionResponse(response.body());
                        }else {
                            AlertUser("Something went wrong. Please try again");
                        }
                    }else {
                        AlertUser("Something went wrong. Please try again");
                    }

                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable e) {
                    progressDialog.dismiss();
                    AlertUser("Something went wrong. Please try again");
                }
            });

        }catch (Exception e){
            // This catch covers failures while building the request or creating the service,
            // before anything is enqueued.
            progressDialog.dismiss();
            final Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            final Dialog dialog = new CustomAlert().showAlertDialog(SurplusAmountCapture.this, custom_font, "Something went wrong while establishing connection with serverd");
            ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
            // if decline button is clicked, close the custom dialog
            yes.setVisibility(View.GONE);
            ImageView no = (ImageView) dialog.findViewById(R.id.no);
            no.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * Returns true when an active network is connected or still connecting, so a link that is
     * being set up counts as online.
     */
    public boolean isConnectedToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An accepted location-settings resolution restarts the updates. Otherwise only the camera
        // request is handled here. The storage-settings launch with code 0 and any other code fall
        // through to super.
        if (requestCode == REQUEST_CHECK_SETTINGS && resultCode == RESULT_OK)
            startLocationUpdates();
        // Request code 50 comes from the camera launches. With EXTRA_OUTPUT the photo is read from
        // file1, where the camera wrote it.
        if (requestCode == 50)
            try {
                if (resultCode == RESULT_OK) {
                    if (file1.exists()) {
                        // Decoding the full-size file can run out of memory, which is why the
                        // catch below also takes OutOfMemoryError.
                        Bitmap myBitmap = BitmapFactory.decodeFile(file1.getAbsolutePath());
                        ExifInterface ei = new ExifInterface(file1.getAbsolutePath());
                        // Only the three rotation tags are corrected. Normal, undefined and
                        // mirrored orientations leave the bitmap as decoded.
                        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                myBitmap = rotateImage(myBitmap, 90);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                myBitmap = rotateImage(myBitmap, 180);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                myBitmap = rotateImage(myBitmap, 270);
                                break;
                        }
                        // Scaling after rotation fixes the size at 600 by 840, so the
                        // width-under-height check below holds for each photo that gets this far.
                        myBitmap = scaleBitmap(myBitmap, 600, 840);
                        Calendar calendar = Calendar.getInstance();
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyy");
                        if (myBitmap.getWidth() < myBitmap.getHeight()) {
                            Canvas canvas = new Canvas(myBitmap);
                            canvas.drawBitmap(myBitmap, 0, 0, null);
                            Paint bgPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
                            Typeface font = bgPaint.getTypeface();
                            bgPaint.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                            bgPaint.setARGB(255, 255, 255, 255);
                            Paint.FontMetrics fm = new Paint.FontMetrics();
                            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                            paint.setARGB(255, 255, 0, 0);
                            paint.setTextAlign(Paint.Align.CENTER);
                            paint.setTextSize(15);
                            paint.setTextSize(15);
                            float xPositionText = myBitmap.getHeight() / 100.5f;
                            float yPositionText = myBitmap.getHeight();

                            float rotAngle = 90f;
                            canvas.translate(xPositionText - 2f, yPositionText);
                            canvas.rotate(-rotAngle);

                            captureImage.setImageDrawable(new BitmapDrawable(SurplusAmountCapture.this.getResources(), myBitmap));
                            Bitmap bitmap = new BitmapDrawable(SurplusAmountCapture.this.getResources(), myBitmap).getBitmap();
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                            byte[] byteArray = byteArrayOutputStream.toByteArray();
                            // The new encoding replaces any earlier capture, and the submit button
                            // appears once an image exists.
                            imageStringFormat = encodeImage(byteArray);
                            submit.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (imageStringFormat != null && !imageStringFormat.equalsIgnoreCase("")) {
                    captureImage.setImageBitmap(StringToBitMap(imageStringFormat));
                } else {
                    captureImage.setImageDrawable(getResources().getDrawable(R.drawable.camera));
                }
            } catch (Exception | OutOfMemoryError e) {
                e.printStackTrace();
                // Any failure in this block, such as a null file1 or a null decode, shows a retry
                // dialog and leaves imageStringFormat unchanged.
                new AlertDialog.Builder(SurplusAmountCapture.this).setCancelable(false)
                        .setMessage("Please try again...")
                        .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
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
        // Both dialogs are created before views and listeners are bound, because the location and
        // submit callbacks use them.
        setContentView(R.layout.activity_fund_transfer_capture);
        Window window = getWindow();
        // The window must draw the system bar backgrounds for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.statusbar));
        progressDialog = new ProgressDialog(this);
        alertDialog = new AlertDialog.Builder(this).create();
        intializingViews();
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SurplusAmountCapture.this.finish();
            }
        });
      submit.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // Validation runs before the connectivity check, so an offline user sees form errors
              // first.
              if(validate()){
                  if(isConnectedToInternet()){
                      handleSubmitButton();
                  }else {
                      AlertUser("Please connect to internet");
                  }
              }

          }
      });
        // init has to run before the capture listener can fire, because startLocationUpdates uses
        // the clients and requests it creates.
        init();
        capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This progress dialog stays up until a fix is accurate enough, the permission is
                // denied, or the settings check fails.
                progressDialog.setMessage("Please wait while capturing accuracy...");
                progressDialog.show();
                startLocationButtonClick();
            }
        });
    }


    /**
     * Launches the default camera without an output URI, under request code 50, and sets
     * imageFileName to a fixed name. It starts nothing when no activity resolves the intent. Its
     * result goes through the same code-50 handling, which reads file1.
     */
    public void openCamera() {
        imageFileName = "picture.jpg";
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(this.getPackageManager()) != null)
            startActivityForResult(cameraIntent, 50);
    }

    /**
     * Reuses the one alertDialog, dismissing it first if it is open, and fills it with the reached
     * accuracy. Capture copies the fix into Common and this activity's fields, stops updates and
     * opens the camera. Try for more accuracy restarts the permission and update cycle.
     */
    public void showDialog() {
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog.setCancelable(false);
        alertDialog.setTitle(R.string.app_name);
        StringBuilder message = AppUtils.newStringBuilder("Accuracy has reached");
        AppUtils.setAccuracyMessage(mCurrentLocation, message, "meters, do you want to capture?", alertDialog);
        alertDialog.setButton2("Capture", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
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
                    AppUtils.buildAlert(new AlertDialog.Builder(SurplusAmountCapture.this), false, R.string.app_name, "Geo Coordinates are not captured")
                            .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
                // Clearing the fix makes the next round wait for a new callback before any dialog
                // can show.
                mCurrentLocation = null;
            }
        });
        alertDialog.setButton("Try for more accuracy", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                progressDialog.dismiss();
                dialog.dismiss();
                alertDialog.dismiss();
                startLocationButtonClick();
            }
        });
        alertDialog.show();
    }

    /**
     * Only a granted permission starts updates. Any denial closes the progress dialog, and a
     * permanent denial also opens this app's settings page.
     */
    public void startLocationButtonClick() {
        // Dexter checks the permission, asks for it when needed, and calls the listener with the
        // outcome.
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
                        if (response.isPermanentlyDenied()) {
                            openSettings();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Goes straight on to the system prompt without showing an explanation
                        // first.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Called when accuracy is reached and again when Capture is tapped. It clears the flag and
     * then removes the callback.
     */
    public void stopLocationButtonClick() {
        mRequestingLocationUpdates = false;
        stopLocationUpdates();
    }

    public void stopLocationUpdates() {
        // Removal is asynchronous and the completion listener does nothing, so a fix delivered
        // before removal finishes can still reach the callback.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Removes updates so the callback, which touches mCurrentLocation and the progress dialog,
        // is not called after the activity is gone. The null checks cover destruction before init
        // has run.
        if (mFusedLocationClient != null && mLocationCallback != null) {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
        super.onDestroy();
    }
}
