/*
 * Captures a photo tied to a GPS location and submits it with the delivery details carried by the
 * launching intent, for a cement or sand indent chosen by the "CementSand" extra. The capture
 * button checks permissions and streams location readings until accuracy is under 50 meters. The
 * user then confirms, the coordinates go into Common, and the camera writes into a DCIM file.
 * onActivityResult rotates, scales and Base64-encodes that file into imageStringFormat, which the
 * submit button requires. The server reply drives a dialog whose success path updates MasterDB and
 * returns to IndentListActivity.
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
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ap.mycollege.Beans.BaseRequest;
import com.ap.mycollege.Beans.BaseResponse;
import com.ap.mycollege.Beans.Quantity;
import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.APICall;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RequestSingleton;
import com.ap.mycollege.helper.RestAdapter;
import com.ap.mycollege.stms.LoginActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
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
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import util.AppUtils;

import com.android.volley.DefaultRetryPolicy;

import util.FontLoader;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the whole flow's state in instance fields that are shared across callbacks: the latest
 * location, the output file, the encoded photo, the school rows and the current dialog.
 */
public class ImageCaptureActivity extends AppCompatActivity {
    /**
     * Readings are requested every 10 seconds but accepted as often as every 5 seconds; init
     * copies both values into the LocationRequest.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 5000;
    private static final String TAG = "CaptureVouchersActivity";
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationSettingsRequest mLocationSettingsRequest;
    private LocationCallback mLocationCallback;
    private LocationRequest mLocationRequest;
    /**
     * Latest reading from the callback. updateLocationUI tests its accuracy, and showDialog reads
     * it when Capture is pressed.
     */
    private Location mCurrentLocation;
    private Boolean mRequestingLocationUpdates = false;
    public MasterDB masterDB;
    private String url;
    /**
     * progressDialog covers the wait for location accuracy; Asyncdialog covers the network
     * submission.
     */
    private ProgressDialog progressDialog, Asyncdialog;
    private ImageView imageCapture, capturedImage, receivedSchoolsBack;
    private Button captureCP, submitCP;
    private Bitmap bp;
    /**
     * Shared by the response and error dialogs. Several handlers reassign it, so the response
     * handlers keep their own final copy of the first dialog to dismiss.
     */
    private Dialog dialog;
    private SettingsClient mSettingsClient;
    /**
     * Request code for the system dialog that resolves location settings; onActivityResult
     * restarts updates when it returns RESULT_OK.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;
    /**
     * Rows of string columns loaded in onCreate. The code reads column 1 as the school UDISE code,
     * 2 as the first argument to updateReceivedSchools, 3 as quantity raised, 4 as quantity
     * received now, 5 as the balance and 6 as quantity received before. Columns 4 to 6 must parse
     * as integers.
     */
    private ArrayList<ArrayList<String>> cementSchoolDetails = new ArrayList<>();

    /**
     * Base64 JPEG of the last accepted photo. It is null until one is captured, and the submit
     * button refuses to send while it is null or empty.
     */
    private String imageStringFormat;

    /**
     * Camera output file created in handlePhotoButton; onActivityResult decodes whatever this
     * names when a result with code 50 arrives.
     */
    public File file1;
    private String imageFileName;
    private int MAX_IMAGE_SIZE = 20000;

    private String mLastUpdateTime;

    public AlertDialog alertDialog;
    public Uri outputFileUri;
    /**
     * String copies of the accepted location; both request builders read the same values back from
     * Common instead.
     */
    private String longitude, latitude, accuracy;


    /**
     * Returns free external storage as computed by AppUtils.availableSpace from the StatFs block
     * size, with 1048576 bytes as the unit, so the caller compares it against megabytes. When the
     * storage directory or its path is null it returns 0, which makes handlePhotoButton report too
     * little space.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static long getFreeSpace() {
        long i = 0;
        if (Environment.getExternalStorageDirectory() != null
                && Environment.getExternalStorageDirectory().getPath() != null) {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            long blockSize = stat.getBlockSizeLong();
            long megAvailable = AppUtils.availableSpace(stat, blockSize, 1048576L);
            return megAvailable;
        }
        return i;

    }

    /**
     * Starts the camera once storage allows it. The name is built from a JPEG_ prefix, the current
     * time as HHmmss and an _Ixtevo.jpg suffix, and the file goes in the public DCIM folder. Its
     * FileProvider URI is passed as EXTRA_OUTPUT so the camera writes the full image there.
     * Clearing the preview first means a retake that fails leaves no old picture on screen.
     */
    private void handlePhotoButton() {

        imageFileName = "";
        capturedImage.setImageBitmap(null);
        SimpleDateFormat dateFormat = new SimpleDateFormat("HHmmss");
        imageFileName = FontLoader.buildFileName("JPEG_", AppUtils.formatNow(dateFormat), "_Ixtevo.jpg");
        // Every storage state but mounted shows the same "Not enough space" message.
        if (AppUtils.isExternalStorageState(Environment.MEDIA_MOUNTED)) {

            long remainingMb = ImageCaptureActivity.getFreeSpace();
            // More than 5 MB must be free. With 5 MB left, 5 >= 5 shows the warning; with 6 MB the
            // camera starts.
            long totalExpectedMB = 5;

            if (totalExpectedMB >= remainingMb) {

                AlertDialog.Builder doneDialogBuilder = new AlertDialog.Builder(ImageCaptureActivity.this);
                doneDialogBuilder.setCancelable(false);
                doneDialogBuilder.setMessage("Not enough space,delete some items and try again..");
                doneDialogBuilder.setNegativeButton("OK", new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // OK opens the system storage settings screen rather than
                                // retrying, so the user has to press Capture again afterwards.
                                startActivityForResult(new Intent(Settings.ACTION_MEMORY_CARD_SETTINGS), 0);
                            }
                        });
                doneDialogBuilder.show();
            } else {

                file1 = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM), imageFileName);
                // A file with the same name, made in the same second, is reused as the output
                // target. If creation fails, an alert is shown and the method returns before the
                // camera starts.
                if (!file1.exists()) {
                    try {
                        file1.createNewFile();
                    } catch (IOException exception) {
                        exception.printStackTrace();
                        Alert("Please try again...");
                        return;
                    }

                }
                // The authority must match the FileProvider declared for the app, and the DCIM
                // path must be covered by its path configuration, or getUriForFile throws.
                outputFileUri = FileProvider.getUriForFile(ImageCaptureActivity.this,
                        "com.ap.mycollege.provider", file1);

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Code 50 routes the result to the photo branch of onActivityResult, which reads
                // file1.
                startActivityForResult(intent, 50);

            }
        } else {
            AlertDialog.Builder doneDialogBuilder = new AlertDialog.Builder(ImageCaptureActivity.this);
            doneDialogBuilder.setCancelable(false);
            doneDialogBuilder.setMessage("Not enough space,delete some items and try again..");
            doneDialogBuilder.setNegativeButton("OK", new
                    DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            doneDialogBuilder.show();
        }


    }

    /**
     * Builds the location objects once per activity. The callback stores each reading and its
     * time, then hands off to updateLocationUI. The request asks for high-accuracy readings at the
     * intervals above, and the settings request wraps it so startLocationUpdates can verify device
     * settings before subscribing. Nothing is requested until startLocationUpdates runs.
     */
    private void init() {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);

        // Kick off the process of building the LocationCallback, LocationRequest, and
        // LocationSettingsRequest objects.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                // Location received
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

        ArrayList<LocationRequest> requests = new ArrayList<>();
        if (mLocationRequest != null) {
            requests.add(mLocationRequest);
        }

        // Build the location settings request
        mLocationSettingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(requests).build();

    }

    /**
     * Must run after setContentView because it looks up the layout's views. It also creates the
     * database helper and the reused alertDialog, and it ends by calling init, so every field the
     * click handlers use is set before onCreate attaches them.
     */
    private void initializingViews() {
        imageCapture = (ImageView) findViewById(R.id.imageCapture);
        capturedImage = (ImageView) findViewById(R.id.capturedImage);
        captureCP = (Button) findViewById(R.id.captureCP);
        submitCP = (Button) findViewById(R.id.submitCP);
        receivedSchoolsBack = (ImageView) findViewById(R.id.receivedSchoolsBack);
        progressDialog = new ProgressDialog(ImageCaptureActivity.this);
        Asyncdialog = new ProgressDialog(ImageCaptureActivity.this);
        Asyncdialog.setMessage("Please wait...");
        // Back presses and outside taps can't close Asyncdialog, so only the submission code
        // closes it.
        Asyncdialog.setCancelable(false);
        Asyncdialog.setCanceledOnTouchOutside(false);
        masterDB = new MasterDB(this);
        // A single dialog instance that showDialog reuses for every accuracy prompt.
        alertDialog = new AlertDialog.Builder(ImageCaptureActivity.this).create();
        init();
    }


    /**
     * Opens the details page for the hard-coded package com.ap.mycollege as a new task.
     * startLocationButtonClick reaches it when a permission is permanently denied, and nothing
     * restarts the location flow when the user returns.
     */
    private void openSettings() {
        Intent intent = AppUtils.createIntent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", "com.ap.mycollege", null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Handles the Volley reply from hitService. optString yields an empty string for a missing
     * Status or Response_Code, so such a reply shows an empty dialog and takes the failure path
     * without matching 203 or 205. Every outcome waits for the user to press the dialog's yes
     * image; nothing is written to the database before that click.
     */
    private void parseJson(String response) {
        String Response_Message, Response_Code;
        try {
            final JSONObject jsonObject = new JSONObject(response);
            Response_Message = jsonObject.optString("Status");
            Response_Code = jsonObject.optString("Response_Code");
            final String status = Response_Message;
            Typeface Tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            dialog = new CustomAlert().showAlertDialog(ImageCaptureActivity.this, Tf, Response_Message);
            // Copied to a final local because the success path may assign a new error dialog to
            // the field before the closing dismiss. The first dialog must be the one dismissed.
            final Dialog responseDialog = dialog;
            final ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
            final ImageView no = (ImageView) dialog.findViewById(R.id.no);
            no.setVisibility(View.GONE);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Success is a case-insensitive substring match, so a status such as Saved
                    // Successfully also takes this path.
                    if (status.toLowerCase().contains("success")) {

                        // Any CementSand value other than Cement, ignoring case, takes the sand
                        // branch. The extra must be present, since the comparison is called on it.
                        if (getIntent().getStringExtra("CementSand").equalsIgnoreCase("Cement")) {
                            // Both updates run whatever the other's result. updateIndentQuantity
                            // shows its own error dialog, and only the school-status result
                            // decides whether to navigate.
                            boolean uppdateReceivedSchools = uppdateReceivedSchools();
                            updateIndentQuantity();

                            if (uppdateReceivedSchools) {
                                Intent intent = new Intent(ImageCaptureActivity.this, IndentListActivity.class);
                                intent.putExtra("CementSand", "Cement");
                                // CLEAR_TOP removes every activity above an existing
                                // IndentListActivity in the task, this screen included, instead of
                                // stacking a new copy on top.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } else {
                                Typeface Tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                                dialog = new CustomAlert().showAlertDialog(ImageCaptureActivity.this, Tf, "Error while updating the data");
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
                        } else {
                            // For sand, the only local change is the transit flag for this pair of
                            // indent and transit numbers.
                            boolean updateFlagTransit = masterDB.updateFlagTransit(getIntent().getStringExtra("indentNumber"), getIntent().getStringExtra("transitNumber"));
                            if (updateFlagTransit) {
                                Intent intent = new Intent(ImageCaptureActivity.this, IndentListActivity.class);
                                intent.putExtra("CementSand", "Sand");
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);

                            } else {
                                AlertDialog.Builder doneDialogBuilder = AppUtils.buildAlert(new AlertDialog.Builder(ImageCaptureActivity.this), false, R.string.app_name, "Error while updating the data");
                                doneDialogBuilder.setNegativeButton("OK", new
                                        DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                doneDialogBuilder.show();
                            }


                        }


                    } else {
                        // Codes 203 and 205 send the user to the login screen from the no button.
                        // Other failure codes show nothing beyond the first dialog.
                        if (Response_Code.equalsIgnoreCase("203") || Response_Code.equalsIgnoreCase("205")) {
                            Typeface Tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                            Dialog dialog = new CustomAlert().showAlertDialog(ImageCaptureActivity.this, Tf, Response_Message);
                            final ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                            final ImageView no = (ImageView) dialog.findViewById(R.id.no);
                            yes.setVisibility(View.GONE);
                            no.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(ImageCaptureActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                    // Runs after every branch and closes the first response dialog, even when a
                    // follow-up dialog has just opened.
                    responseDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            e.getMessage();
        }
    }

    /**
     * Follows the same decision tree as parseJson, but takes status and code from the Retrofit
     * BaseResponse of hitSubmitService. The try covers only building the dialog; the click handler
     * runs later outside it, so exceptions there are not caught here.
     */
    private void processResponse(BaseResponse baseResponse) {
        String Response_Message, Response_Code;
        try {
            Response_Message = baseResponse.getStatus();
            Response_Code = baseResponse.getResponseCode();
            final String status = Response_Message;
            Typeface Tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            dialog = new CustomAlert().showAlertDialog(ImageCaptureActivity.this, Tf, Response_Message);
            final Dialog responseDialog = dialog;
            final ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
            final ImageView no = (ImageView) dialog.findViewById(R.id.no);
            no.setVisibility(View.GONE);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (status.toLowerCase().contains("success")) {

                        if (getIntent().getStringExtra("CementSand").equalsIgnoreCase("Cement")) {
                            boolean uppdateReceivedSchools = uppdateReceivedSchools();
                            updateIndentQuantity();

                            if (uppdateReceivedSchools) {
                                Intent intent = new Intent(ImageCaptureActivity.this, IndentListActivity.class);
                                intent.putExtra("CementSand", "Cement");
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } else {
                                Typeface Tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                                dialog = new CustomAlert().showAlertDialog(ImageCaptureActivity.this, Tf, "Error while updating the data");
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
                        } else {
                            boolean updateFlagTransit = masterDB.updateFlagTransit(getIntent().getStringExtra("indentNumber"), getIntent().getStringExtra("transitNumber"));
                            if (updateFlagTransit) {


                                Intent intent = new Intent(ImageCaptureActivity.this, IndentListActivity.class);
                                intent.putExtra("CementSand", "Sand");
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);

                            } else {
                                AlertDialog.Builder doneDialogBuilder = AppUtils.buildAlert(new AlertDialog.Builder(ImageCaptureActivity.this), false, R.string.app_name, "Error while updating the data");
                                doneDialogBuilder.setNegativeButton("OK", new
                                        DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                doneDialogBuilder.show();
                            }


                        }


                    } else {
                        if (Response_Code.equalsIgnoreCase("203") || Response_Code.equalsIgnoreCase("205")) {
                            Typeface Tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                            Dialog dialog = new CustomAlert().showAlertDialog(ImageCaptureActivity.this, Tf, Response_Message);
                            final ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                            final ImageView no = (ImageView) dialog.findViewById(R.id.no);
                            yes.setVisibility(View.GONE);
                            no.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(ImageCaptureActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                    responseDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
        }
    }

    /**
     * Returns a new bitmap drawn through the matrix from AppUtils.rotationMatrix, with filtering
     * on, and leaves the source bitmap unchanged. For a quarter turn the output bounds swap width
     * and height, for example 3000 by 4000 becomes 4000 by 3000.
     */
    public static Bitmap rotateImage(Bitmap src, float degree) {
        // create a matrix object
        Matrix matrix = AppUtils.rotationMatrix(degree);
        // create a new bitmap from the original using the matrix to transform the result
        Bitmap rotatedBitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        return rotatedBitmap;
    }

    /**
     * Computes a separate ratio for each axis, so the aspect ratio is not kept. A 3000 by 4000
     * source asked for 600 by 840 gets factors 0.2 and 0.21. Filtering is off here, unlike
     * rotateImage.
     */
    public static Bitmap scaleBitmap(Bitmap source, int newWidth, int newHeight) {

        // get the original width and height
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        // create a matrix for the manipulation
        Matrix matrix = AppUtils.scaleMatrix((float) newWidth / sourceWidth, (float) newHeight / sourceHeight);
        // resize the bit map

        Bitmap scaledBitmap = Bitmap.createBitmap(source, 0, 0, sourceWidth, sourceHeight, matrix, false);
        return scaledBitmap;
    }

    /**
     * Checks the device location settings against mLocationSettingsRequest before subscribing. On
     * failure the accuracy wait dialog closes first, whatever the status code.
     */
    private void startLocationUpdates() {
        Task<LocationSettingsResponse> task = mSettingsClient.checkLocationSettings(mLocationSettingsRequest);

        task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @SuppressLint("MissingPermission")
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                // Registers init's callback on the current thread's looper, so readings arrive on
                // that thread; callers here run on the UI thread. Callers reach this after Dexter
                // reports both permissions granted, either directly or through the settings
                // resolution result.
                mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
                // updateLocationUI does nothing until a reading exists, so this call only matters
                // when mCurrentLocation still holds an earlier one.
                updateLocationUI();
            }
        });

        task.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // The cast treats every failure as an ApiException. The status code picks between
                // the system settings dialog and a plain alert, and other codes only close the
                // wait dialog.
                int statusCode = ((ApiException) e).getStatusCode();
                progressDialog.dismiss();
                switch (statusCode) {
                    case CommonStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // Show the dialog that lets the user fix the location settings.
                            ResolvableApiException rae = (ResolvableApiException) e;
                            // The resolution result comes back to onActivityResult with code 100.
                            // Only RESULT_OK restarts updates, so a refusal leaves the flow
                            // stopped until Capture is pressed again.
                            rae.startResolutionForResult(ImageCaptureActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException sie) {
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        String errorMessage = "Location settings are inadequate, and cannot be fixed here. Fix in Settings.";
                        Alert(errorMessage);
                }
            }
        });
    }


    /**
     * Moves this delivery's quantities into the local indent and school rows. The sum of column 4
     * over all rows is added to the receivedQ extra and subtracted from balanceQ. Rows with 10 and
     * 5 give 15, so receivedQ 20 becomes 35 and balanceQ 40 becomes 25. The indentQuan extra is
     * written back after an integer round trip.
     */
    private void updateIndentQuantity() {
        int indent_Quan, rec_quan, bal_quan = 0;
        for (int i = 0; i < cementSchoolDetails.size(); i++) {

            bal_quan = bal_quan + Integer.parseInt(cementSchoolDetails.get(i).get(4));
        }

        indent_Quan = Integer.parseInt((getIntent().getStringExtra("indentQuan")));
        rec_quan = Integer.parseInt((getIntent().getStringExtra("receivedQ"))) + bal_quan;
        bal_quan = Integer.parseInt((getIntent().getStringExtra("balanceQ"))) - bal_quan;

        boolean updateIndentQuan = masterDB.updateIndentQuan(String.valueOf(indent_Quan), getIntent().getStringExtra("indentNumber"), String.valueOf(rec_quan), String.valueOf(bal_quan));

        int Updateflag = 0, balPrev_quan;
        // Each school row with a nonzero count gets received = column 4 + column 6 and balance =
        // column 5 - column 4. With 10, 30 and 5 that is 15 received and 20 left. The test
        // compares text, so only the exact string 0 is skipped.
        for (int i = 0; i < cementSchoolDetails.size(); i++) {
            if (!cementSchoolDetails.get(i).get(4).equalsIgnoreCase("0")) {
                int received = Integer.parseInt(cementSchoolDetails.get(i).get(6));
                int received_quan = Integer.parseInt(cementSchoolDetails.get(i).get(4)) + received;
                balPrev_quan = Integer.parseInt(cementSchoolDetails.get(i).get(5)) - Integer.parseInt(cementSchoolDetails.get(i).get(4));
                boolean updateQuansIndividualSchools = masterDB.updateQuansIndividualSchools(getIntent().getStringExtra("indentNumber"), cementSchoolDetails.get(i).get(1), String.valueOf(received_quan), String.valueOf(balPrev_quan));
                if (!updateQuansIndividualSchools) {
                    Updateflag++;

                }
            }
        }
        // One dialog reports any failure, whether of the indent update or of any number of school
        // updates. Nothing is shown when every write succeeds.
        if (updateIndentQuan && Updateflag <= 0) {
        } else {
            Typeface Tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            dialog = new CustomAlert().showAlertDialog(ImageCaptureActivity.this, Tf, "Error while updating the data");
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
     * Called for each reading. While accuracy is 50 meters or worse, the wait dialog is shown
     * again with the current figure, so 62.5 keeps waiting. A reading of 12.0 closes it, opens the
     * capture prompt and stops further updates.
     */
    private void updateLocationUI() {
        if (mCurrentLocation != null) {


            progressDialog.dismiss();
            String msg = Double.toString(mCurrentLocation.getAccuracy());
            progressDialog.setCancelable(false);
            AppUtils.setProgressMessage("Please wait...accuracy is ", msg, " meters", progressDialog);
            progressDialog.show();
            if (mCurrentLocation.getAccuracy() < 50.0f) {
                progressDialog.dismiss();
                // The prompt reads mCurrentLocation, which stays set after updates stop and is
                // only cleared once the user chooses Capture or tries for more accuracy.
                showDialog();
                stopLocationButtonClick();
            }

        }
    }

    /**
     * Marks a school as received when this delivery's quantity equals its balance, for example 30
     * against a balance of 30; 25 against 30 leaves the row alone. The first failed update shows
     * an error dialog and stops the loop, so later rows are not attempted. An empty list returns
     * true.
     */
    private boolean uppdateReceivedSchools() {
        int Updateflag = 0;
        for (int i = 0; i < cementSchoolDetails.size(); i++) {
            if (Integer.parseInt(cementSchoolDetails.get(i).get(4)) == Integer.parseInt(cementSchoolDetails.get(i).get(5))) {

                boolean updateReceivedSchools = masterDB.updateReceivedSchools(cementSchoolDetails.get(i).get(2), cementSchoolDetails.get(i).get(1));

                if (!updateReceivedSchools) {
                    Typeface Tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    dialog = new CustomAlert().showAlertDialog(ImageCaptureActivity.this, Tf, "Error while updating the data");
                    final ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    final ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    Updateflag++;
                    break;
                }

            }
        }
        if (Updateflag <= 0)
            return true;
        else return false;

    }

    /**
     * Shows the message with only the no image visible, and that image just closes it. The dialog
     * is local, so it does not replace the shared dialog field.
     */
    public void Alert(String txt) {

        Typeface Tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(ImageCaptureActivity.this, Tf,
                txt);

        final ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
        final ImageView no = (ImageView) dialog.findViewById(R.id.no);
        yes.setVisibility(View.GONE);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Base64.DEFAULT wraps the output with newline characters, and both request paths send the
     * image text in that form.
     */
    public String encodeImage(byte[] imgByte) {
        return Base64.encodeToString(imgByte, Base64.DEFAULT);
    }

    /**
     * Posts the delivery with Volley as a JSON body to the ValidateFEDetails endpoint and hands
     * the reply to parseJson. Values come from the launching intent, from Common for version,
     * user, phase and the accepted location, and from imageStringFormat for the photo. With no
     * network the wait dialog closes and the user is asked to turn on the internet.
     */
    public void hitService() {

        if (isConnectedToInternet()) {
            url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");

            final JSONObject jsonObject = AppUtils.showProgressAndCreateJson(Asyncdialog);

            try {
                if (getIntent().getStringExtra("CementSand").equalsIgnoreCase("Cement")) {

                    JSONArray jsonArray = new JSONArray();

                    // org.json's put removes a key whose value is null, so a missing intent extra
                    // or an unset photo is left out of the body rather than sent as null.
                    jsonObject.put("Version", Common.getVersion());
                    jsonObject.put("User_Name", Common.getUserName());
                    jsonObject.put("SCH_Phase", Common.getPhase());
                    jsonObject.put("DeliveryUDISECode", getIntent().getStringExtra("deliveryUdiseCode"));
                    jsonObject.put("IndentNumber", getIntent().getStringExtra("indentNumber"));
                    jsonObject.put("IndentQuantity", getIntent().getStringExtra("indentQuan"));
                    jsonObject.put("Rate", getIntent().getStringExtra("Rate"));
                    jsonObject.put("Amount", getIntent().getStringExtra("Amount"));
                    jsonObject.put("InvoiceNumber", getIntent().getStringExtra("invoiceNumber"));
                    jsonObject.put("InvoiceDate", getIntent().getStringExtra("invoiceDate"));
                    jsonObject.put("OPCQuan", getIntent().getStringExtra("opcQuan"));
                    jsonObject.put("InvoiceAmount", getIntent().getStringExtra("invoiceAmount"));
                    jsonObject.put("VehicleNumber", getIntent().getStringExtra("vehicleNumber"));
                    jsonObject.put("ReceivedDate", getIntent().getStringExtra("receivedDate"));
                    jsonObject.put("Image", imageStringFormat);
                    jsonObject.put("Latitude", Common.getLatitude());
                    jsonObject.put("Longitude", Common.getLongitude());
                    jsonObject.put("Accuracy", Common.getAcc());
                    jsonObject.put("Module", "Capture Invoice cum Delivery Challan");
                    jsonObject.put("SubModule", "Cement");

                    // One entry per school row: column 1 as UDISECode, 3 as QuatityRaised and 4 as
                    // QuantityReceived, the same mapping hitSubmitService uses.
                    for (int i = 0; i < cementSchoolDetails.size(); i++) {
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("UDISECode", cementSchoolDetails.get(i).get(1));
                        jsonObject1.put("QuatityRaised", cementSchoolDetails.get(i).get(3));
                        jsonObject1.put("QuantityReceived", cementSchoolDetails.get(i).get(4));
                        jsonArray.put(jsonObject1);
                    }
                    jsonObject.put("Quantity", jsonArray);
                } else {

                    jsonObject.put("Version", Common.getVersion());
                    jsonObject.put("User_Name", Common.getUserName());
                    jsonObject.put("SCH_Phase", Common.getPhase());
                    // For sand, the delivery code comes from Common.getSchoolID rather than an
                    // extra, and Quantity is always an empty array.
                    jsonObject.put("DeliveryUDISECode", Common.getSchoolID());
                    jsonObject.put("IndentNumber", getIntent().getStringExtra("indentNumber"));
                    jsonObject.put("IndentQuantity", getIntent().getStringExtra("indentQuan"));
                    jsonObject.put("Amount", getIntent().getStringExtra("tripAmount"));
                    jsonObject.put("TransitNumber", getIntent().getStringExtra("transitNumber"));
                    jsonObject.put("Deliveredqty", getIntent().getStringExtra("deliveredQuan"));
                    jsonObject.put("VehicleNumber", getIntent().getStringExtra("vehicleNumber"));
                    jsonObject.put("TransportationAmount", getIntent().getStringExtra("transportationAmt"));
                    jsonObject.put("SandRate", getIntent().getStringExtra("sandRate"));
                    jsonObject.put("SandAmount", getIntent().getStringExtra("sandAmt"));
                    jsonObject.put("TotalAmount", getIntent().getStringExtra("totalAmount"));
                    jsonObject.put("ReceivedQuantity", getIntent().getStringExtra("receivedQuan"));
                    jsonObject.put("ReceivedDate", getIntent().getStringExtra("receivedDate"));
                    jsonObject.put("Image", imageStringFormat);
                    jsonObject.put("Latitude", Common.getLatitude());
                    jsonObject.put("Longitude", Common.getLongitude());
                    jsonObject.put("Accuracy", Common.getAcc());
                    jsonObject.put("Module", "Capture Invoice cum Delivery Challan");
                    jsonObject.put("SubModule", "Sand");

                    jsonObject.put("Is_Received", getIntent().getStringExtra("isReceived"));
                    jsonObject.put("Remarks", "");
                    JSONArray jsonArray = new JSONArray();
                    jsonObject.put("Quantity", jsonArray);
                }

                final String mRequestBody = jsonObject.toString();

                Request<String> stringRequest = new StringRequest(Request.Method.POST, url,
                        new com.android.volley.Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Asyncdialog.dismiss();
                                parseJson(response);
                            }
                        },
                        new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Asyncdialog.dismiss();

                                Typeface Tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                                dialog = new CustomAlert().showAlertDialog(ImageCaptureActivity.this, Tf, "Server Error");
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
                        }) {

                    @Override
                    public byte[] getBody() throws AuthFailureError {
                        try {
                            // The body is the JSON text encoded as UTF-8, which matches the
                            // declared content type.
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
                        // Headers start with the JSON content type, and AppUtils.addSessionHeaders
                        // adds entries under the names SessionID, User_Name and JWTToken.
                        Map<String, String> params = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                        AppUtils.addSessionHeaders(params, "SessionID", "User_Name", "JWTToken");
                        return params;
                    }
                };
                // Sets a 20-second timeout with Volley's default retry count and backoff
                // multiplier.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                        20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                RequestSingleton.getInstance(this).addToRequestQueue(stringRequest);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Asyncdialog.dismiss();
            AlertDialog.Builder doneDialogBuilder = new AlertDialog.Builder(this);
            doneDialogBuilder.setCancelable(false);
            doneDialogBuilder.setTitle(R.string.app_name);
            doneDialogBuilder.setMessage("Please Turn On Internet and try again");
            doneDialogBuilder.setNegativeButton("OK", new
                    DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            doneDialogBuilder.show();
        }
    }

    /**
     * The submit button uses this path. It builds the same payload as hitService into a
     * BaseRequest and sends it through Retrofit's submitCaptureInvoicesDeliveryChallan. enqueue
     * returns at once, and on Android Retrofit delivers the callbacks on the main thread, so they
     * can close dialogs and show alerts directly.
     */
    public void hitSubmitService() {

        if (isConnectedToInternet()) {
            // Shown before the request is built; each Retrofit callback closes it.
            Asyncdialog.show();
            try {


                BaseRequest request = new BaseRequest();
                if (getIntent().getStringExtra("CementSand").equalsIgnoreCase("Cement")) {

                    Quantity quantity;
                    ArrayList<Quantity> list = new ArrayList<>();

                    request.setVersion(Common.getVersion());
                    request.setUserName(Common.getUserName());
                    request.setSchPhase(Common.getPhase());
                    request.setDeliveryUdiseCode(getIntent().getStringExtra("deliveryUdiseCode"));
                    request.setIndentNumber(getIntent().getStringExtra("indentNumber"));
                    request.setIndentQuantity(getIntent().getStringExtra("indentQuan"));
                    request.setRate(getIntent().getStringExtra("Rate"));
                    request.setAmount(getIntent().getStringExtra("Amount"));
                    request.setInvoiceNumber(getIntent().getStringExtra("invoiceNumber"));
                    request.setInvoiceDate(getIntent().getStringExtra("invoiceDate"));
                    request.setOpcQuan(getIntent().getStringExtra("opcQuan"));
                    request.setInvoiceAmount(getIntent().getStringExtra("invoiceAmount"));
                    request.setVehicleNumber(getIntent().getStringExtra("vehicleNumber"));
                    request.setReceivedDate(getIntent().getStringExtra("receivedDate"));
                    request.setImage(imageStringFormat);
                    request.setLatitudeValue(Common.getLatitude());
                    request.setLongitude(Common.getLongitude());
                    request.setAccuracy(Common.getAcc());
                    request.setModule("Capture Invoice cum Delivery Challan");
                    request.setSubModule("Cement");

                    // Quantity objects mirror the JSON array built in hitService, with one per
                    // school row.
                    for (int i = 0; i < cementSchoolDetails.size(); i++) {
                        quantity = new Quantity();
                        quantity.setUdiseCode(cementSchoolDetails.get(i).get(1));
                        quantity.setQuatityRaised(cementSchoolDetails.get(i).get(3));
                        quantity.setQuantityReceived(cementSchoolDetails.get(i).get(4));
                        list.add(quantity);
                    }
                    request.setQuantities(list);
                } else {

                    request.setVersion(Common.getVersion());
                    request.setUserName(Common.getUserName());
                    request.setSchPhase(Common.getPhase());

                    request.setDeliveryUdiseCode(Common.getSchoolID());
                    request.setIndentNumber(getIntent().getStringExtra("indentNumber"));
                    request.setIndentQuantity(getIntent().getStringExtra("indentQuan"));
                    request.setAmount(getIntent().getStringExtra("tripAmount"));
                    request.setTransitNumber(getIntent().getStringExtra("transitNumber"));
                    request.setDeliveredqty(getIntent().getStringExtra("deliveredQuan"));
                    request.setVehicleNumber(getIntent().getStringExtra("vehicleNumber"));
                    request.setTransportationAmount(getIntent().getStringExtra("transportationAmt"));
                    request.setSandRate(getIntent().getStringExtra("sandRate"));
                    request.setSandAmount(getIntent().getStringExtra("sandAmt"));
                    request.setTotalAmount(getIntent().getStringExtra("totalAmount"));
                    request.setReceivedQuantity(getIntent().getStringExtra("receivedQuan"));
                    request.setReceivedDate(getIntent().getStringExtra("receivedDate"));
                    request.setImage(imageStringFormat);
                    request.setLatitudeValue(Common.getLatitude());
                    request.setLongitude(Common.getLongitude());
                    request.setAccuracy(Common.getAcc());
                    request.setModule("Capture Invoice cum Delivery Challan");
                    request.setSubModule("Sand");
                    request.setIsReceived(getIntent().getStringExtra("isReceived"));
                    request.setRemarks("");
                    // Sand submissions send an empty quantity list rather than none.
                    request.setQuantities((new ArrayList<>()));
                }

                Call<BaseResponse> call = RestAdapter.createServiceWithHeaders(APICall.class).submitCaptureInvoicesDeliveryChallan(request);

                call.enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {

                        // A failed call closes the progress dialog and shows the generic alert.
                        Asyncdialog.dismiss();
                        Alert("Something went wrong. Please try again");
                    }

                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        Asyncdialog.dismiss();

                        // An HTTP error status and an empty body get the same generic alert; only
                        // a parsed body reaches processResponse.
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                processResponse(response.body());
                            } else {
                                Alert("Something went wrong. Please try again");
                            }
                        } else {
                            Alert("Something went wrong. Please try again");
                        }
                    }

                });


            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Asyncdialog.dismiss();
            AlertDialog.Builder doneDialogBuilder = new AlertDialog.Builder(this);
            doneDialogBuilder.setCancelable(false);
            doneDialogBuilder.setTitle(R.string.app_name);
            doneDialogBuilder.setMessage("Please Turn On Internet and try again");
            doneDialogBuilder.setNegativeButton("OK", new
                    DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            doneDialogBuilder.show();
        }
    }

    /**
     * A network that is still connecting counts as connected. No active network returns false.
     */
    public boolean isConnectedToInternet() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * The photo branch needs file1 from handlePhotoButton. Any exception or OutOfMemoryError while
     * decoding, rotating, scaling or encoding is caught and shown as a retry prompt, and super is
     * called afterwards on every path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        try {

            // 50 is the request code used when the camera is started. Location turned on from the
            // settings prompt restarts the updates. Results for other codes fall straight through
            // to super, including the storage settings screen opened with code 0.
            if (requestCode == REQUEST_CHECK_SETTINGS && resultCode == Activity.RESULT_OK) {
                startLocationUpdates();
            }
            if (requestCode == 50) {
                if (resultCode == Activity.RESULT_OK) {
                    // A missing file skips all processing without a message, and the preview stays
                    // as handlePhotoButton cleared it.
                    if (file1.exists()) {

                        Bitmap decodeFile = BitmapFactory.decodeFile(file1.getAbsolutePath());
                        int exifRotation = 0;
                        ExifInterface exif = null;
                        exif = new ExifInterface(file1.getAbsolutePath());
                        // Orientation defaults to 0 when the tag is absent. That value, normal
                        // orientation and mirrored values fall through the switch with no
                        // rotation. Rotating before scaling lets the fixed 600 by 840 target apply
                        // to the upright image.
                        exifRotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);

                        switch (exifRotation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                decodeFile = rotateImage(decodeFile, 90);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                decodeFile = rotateImage(decodeFile, 180);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                decodeFile = rotateImage(decodeFile, 270);
                                break;
                        }
                        // The same 600 by 840 target is used for every photo, so an image of
                        // another shape is stretched to those proportions.
                        decodeFile = scaleBitmap(decodeFile, 600, 840);
                        Calendar calendar = Calendar.getInstance();
                        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyy");

                        // Only a result taller than wide is shown and encoded. Any other shape
                        // leaves the preview cleared and imageStringFormat holding its earlier
                        // value.
                        if (decodeFile.getWidth() < decodeFile.getHeight()) {
                            Canvas canvas = new Canvas(decodeFile);
                            canvas.drawBitmap(decodeFile, 0.0f, 0.0f, null);

                            Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
                            p.getTypeface();
                            p.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                            p.setARGB(255, 255, 255, 255);

                            Paint.FontMetrics fm = new Paint.FontMetrics();

                            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                            paint.setARGB(255, 255, 0, 0); // red
                            paint.setTextAlign(Paint.Align.CENTER);
                            paint.setTextSize(15);

                            paint.setTextSize(15);
                            // move the canvas origin towards the bottom left
                            float x = decodeFile.getHeight() / 100.5f - 2;
                            float y = decodeFile.getHeight();
                            canvas.translate(x, y);
                            // and rotate by -90 degrees
                            canvas.rotate(-90);
                            capturedImage.setVisibility(View.VISIBLE);
                            imageCapture.setVisibility(View.GONE);
                            // After the first capture the button reads Recapture and submit
                            // appears. Pressing it again runs the whole location and camera flow
                            // anew.
                            captureCP.setText("Recapture");
                            capturedImage.setImageDrawable(new BitmapDrawable(getResources(), decodeFile));
                            submitCP.setVisibility(View.VISIBLE);
                            BitmapDrawable drawable = new BitmapDrawable(getResources(), decodeFile);
                            Bitmap bitmap = drawable.getBitmap();
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            // Quality 100 keeps the full JPEG detail of the scaled bitmap. The
                            // bytes are Base64-encoded into the field that the submit button
                            // checks.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                            byte[] byteArray = stream.toByteArray();

                            imageStringFormat = encodeImage(byteArray);

                        }
                    }

                }
            }

        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            AlertDialog.Builder doneDialogBuilder = new AlertDialog.Builder(this);
            doneDialogBuilder.setCancelable(false);
            doneDialogBuilder.setMessage("Please try again...");
            doneDialogBuilder.setNegativeButton("OK", new
                    DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            doneDialogBuilder.show();

        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Order matters here: the layout must be set before initializingViews looks up views, and the
     * listeners need the fields it creates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_capture);
        initializingViews();
        receivedSchoolsBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Loaded once, before the buttons are wired, from the deliveryUdiseCode and indentNumber
        // extras. Submission and both response handlers read this same list, and it is not
        // reloaded during the screen's life.
        cementSchoolDetails = masterDB.getCementSchoolDetails(getIntent().getStringExtra("deliveryUdiseCode"), getIntent().getStringExtra("indentNumber"));
        submitCP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission stays blocked until onActivityResult has produced an encoded image.
                if (imageStringFormat == null || imageStringFormat.length() == 0) {
                    AlertDialog.Builder doneDialogBuilder = AppUtils.buildAlert(new AlertDialog.Builder(ImageCaptureActivity.this), false, R.string.app_name, "Please capture the image before you proceed");
                    doneDialogBuilder.setNegativeButton("OK", new
                            DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    doneDialogBuilder.show();
                } else {
                    hitSubmitService();
                }
            }
        });
        captureCP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Capture first shows the accuracy wait dialog, then runs the permission check.
                // From there the location callbacks and updateLocationUI drive the flow.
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
     * Starts a capture with request code 50 only when some app can handle the intent. It sets a
     * fixed imageFileName but passes no output URI and does not touch file1, so the result
     * handling reads whatever file1 already names.
     */
    public void openCamera() {
        imageFileName = "picture" + ".jpg";
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(cameraIntent, 50);
        }

    }


    /**
     * Reuses the single alertDialog: it is dismissed if already showing, then its message and both
     * buttons are replaced. AppUtils builds the message from mCurrentLocation, so a reading must
     * exist when this runs.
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

                // The location is copied into Common as strings, and both request builders read
                // Latitude, Longitude and Accuracy from there.
                Common.setLatitude(String.valueOf(mCurrentLocation.getLatitude()));
                Common.setLongitude(String.valueOf(mCurrentLocation.getLongitude()));
                Common.setAcc(String.valueOf(mCurrentLocation.getAccuracy()));


                if (Common.getLatitude() != null && Common.getLongitude() != null && String.valueOf(Common.getPermissibleAccuracyForPhoto()) != null) {

                    progressDialog.dismiss();
                    stopLocationButtonClick();
                    latitude = Common.getLatitude();
                    longitude = Common.getLongitude();
                    accuracy = Common.getAcc();


                    // Only now, with coordinates stored and updates stopped, does the storage
                    // check and camera launch begin.
                    handlePhotoButton();


                } else {
                    AlertDialog.Builder doneDialogBuilder = AppUtils.buildAlert(new AlertDialog.Builder(ImageCaptureActivity.this), false, R.string.app_name, "Geo Coordinates are not captured");
                    doneDialogBuilder.setNegativeButton("OK", new
                            DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                }
                            });
                    doneDialogBuilder.show();

                }
                // Must stay after the reads above, since clearing it earlier would leave Capture
                // reading null.
                mCurrentLocation = null;


            }
        });
        // Closes the prompt and restarts the permission and location flow. The wait dialog comes
        // back with the next reading through updateLocationUI.
        alertDialog.setButton("Try for more accuracy", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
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
     * Only when fine location and camera are both granted is the flag set and startLocationUpdates
     * run. onSameThread delivers the listener on the calling thread, here the UI thread.
     */
    public void startLocationButtonClick() {

        // Requesting location and camera permissions using Dexter library

        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CAMERA)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // A permanently denied permission can only be granted from the app's
                        // settings screen. If some are denied but none permanently, only the wait
                        // dialog closes.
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

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continuing the token lets the system ask again without showing any
                        // explanation first.
                        token.continuePermissionRequest();
                    }
                })
                // errors from the permission request are ignored
                .withErrorListener(error -> {
                })
                .onSameThread()
                .check();

    }

    /**
     * Clears the flag before removing updates; only a fully granted permission check sets it
     * again.
     */
    public void stopLocationButtonClick() {
        mRequestingLocationUpdates = false;
        stopLocationUpdates();
    }

    /**
     * Unregisters init's callback. The completion listener is empty, so the outcome of the removal
     * is not checked.
     */
    public void stopLocationUpdates() {
        mFusedLocationClient.removeLocationUpdates(mLocationCallback)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {

                    }
                });
    }


}
