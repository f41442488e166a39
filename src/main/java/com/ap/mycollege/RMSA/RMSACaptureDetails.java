/*
 * Collects a school's ACR counts, building status, remarks and a geotagged photo, then posts them
 * as one JSON request. Tapping the image first asks for location permission, checks location
 * settings and starts fused location updates. Each fix shows its accuracy, and once it is under
 * Common.permissibleAccuracyForPhoto a dialog offers to capture. Capturing stores the coordinates,
 * stops updates and opens the camera on a DCIM file. The result is rotated, scaled, JPEG-encoded
 * and kept as Base64 in imageStr. Text watchers check the counts as they are typed, and the
 * proceed button runs validate, confirms, and then calls hitService, whose reply parseJson
 * handles.
 */
package com.ap.mycollege.RMSA;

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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.ap.mycollege.Adapters.RMSASpinnerAdapter;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RequestSingleton;
import com.ap.mycollege.stms.LoginActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.textfield.TextInputLayout;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import util.AppUtils;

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
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * mCurrentLocation is shared by the location callback, updateLocationUI and showDialog.
 * progressDialog is shared by the location wait and the submission. The capture fields (file1,
 * imageStr, latitude, longitude, accuracy) carry state from the location step, through the camera
 * result, to hitService.
 */
public class RMSACaptureDetails extends AppCompatActivity {
    private ImageView captureBack;
    private TextView mandalName,schoolName,udiseCode;
    private TextInputLayout _noofACRsTakenUp;
    private TextInputLayout _noofACRsTotallyCompleted;
    private TextInputLayout _noofACRsToBeCompleted;
    private TextInputLayout _noofACRsFunctional;
    private TextInputLayout _remarks;
    private String noofACRsTakenUp,noofACRsTotallyCompleted,noofACRsToBeCompleted,noofACRsFunctional,remarks;
    /**
     * Numeric copies of the count fields that the text watchers keep. An empty field counts as 0,
     * and the other watchers read 0 as not entered. validate parses the text again rather than
     * trusting these.
     */
    private int takenup_value = 0,totally_completed_value = 0, to_be_completed_value = 0, functional_value = 0;
    private Spinner buildingStatusSpinner;
    private ImageView addImage;
    private Uri image_uri;
    private String url, buildingStatusCode;
    private Dialog dialog;
    private Button proceedButton;
    /**
     * Stays "no" until onActivityResult has encoded a photo. validate compares it
     * case-insensitively.
     */
    private String isImageAvailable = "no";
    /**
     * Each row is read by position: index 0 is a UDISE code, index 1 is the label shown in the
     * spinner, and index 2 is the status code sent as Building_Status.
     */
    private ArrayList<ArrayList<String>> buildingStatus = new ArrayList<>();
    private String selectedSpinner;
    private ProgressDialog progressDialog;
    private LinearLayout view1;
    private ArrayList<String> spinnerList = new ArrayList<>();
    public AlertDialog.Builder alertDialogBuilder;
    public AlertDialog alertDialog;
    public HashMap<String, String> map = new HashMap<>();
    private ConnectivityManager connectivity;
    private static final String TAG = "RMSACaptureDetails";
    public boolean flag = false;
    /**
     * Base64 of the JPEG sent in the "Image" field. It stays empty until a capture succeeds.
     */
    public String imageStr = "";
    public File file;
    /**
     * Copied from Common by the Capture button and sent unchanged in the submission.
     */
    public String latitude, longitude, accuracy;
    public Uri outputFileUri;
    private String formattedDate;
    public String image = "";
    public String imageFileName;
    /**
     * Target file of the camera intent. handlePhotoButton sets it and onActivityResult reads it,
     * so the result handler depends on the camera having been launched from this instance.
     */
    public File file1;
    /**
     * Request code for the location-settings resolution dialog. onActivityResult turns it back
     * into startLocationUpdates.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;
    /**
     * Updates are requested every 10 000 ms and accepted as often as every 5 000 ms.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 5000;
    private static final int PERMISSION_CODE = 1000;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Latest fix from the callback. Both dialog buttons set it to null, so a later tap never
     * reuses an old fix.
     */
    private Location mCurrentLocation;
    private LocationCallback mLocationCallback;
    private LocationRequest mLocationRequest;
    private Boolean mRequestingLocationUpdates;
    private String mLastUpdateTime;
    private SettingsClient mSettingsClient;
    private LocationSettingsRequest mLocationSettingsRequest;


    /**
     * Returns AppUtils.availableSpace for the external storage directory, given the block size and
     * the divisor 1048576. It returns 0 when that directory or its path is null, which
     * handlePhotoButton treats as too little space.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static long getFreeSpace() {
        long availableSpace = 0;
        if ((Environment.getExternalStorageDirectory() != null)
                && (Environment.getExternalStorageDirectory().getPath() != null)) {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
                    .getPath());
            return AppUtils.availableSpace(stat, stat.getBlockSizeLong(), 1048576L);
        } else
            return availableSpace;
    }
    /**
     * Request 50 is the camera intent started in handlePhotoButton. The photo is read from file1,
     * not from the returned intent, because with EXTRA_OUTPUT the camera writes the full image to
     * that file and the returned intent may carry no data. A cancelled capture changes nothing, so
     * an earlier image and its "yes" flag stay in place. REQUEST_CHECK_SETTINGS starts the location
     * updates again once location is turned on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // The super call comes first so that fragments and other result handlers still see the
        // result.
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        switch (requestCode) {
            case 50:
                if (resultCode == RESULT_OK) {
                    try {
                        if(file1.exists()) {
                            Bitmap bmp = BitmapFactory.decodeFile(file1.getAbsolutePath());
                            ExifInterface exif = new ExifInterface(file1.getAbsolutePath());
                            Bitmap bitmap = bmp;
                            // ORIENTATION_UNDEFINED is the default, so a photo without the tag
                            // falls through the switch unrotated.
                            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                            switch (orientation) {
                                case ExifInterface.ORIENTATION_ROTATE_90:
                                    bitmap = rotateImage(bmp, 90);
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_180:
                                    bitmap = rotateImage(bmp, 180);
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_270:
                                    bitmap = rotateImage(bmp, 270);
                                    break;
                            }

                            // Each axis is scaled on its own, so every photo ends up about 600 by
                            // 840. For example, 3000x4000 scales by 0.2 and 0.21, and a rotated
                            // 4000x3000 scales by 0.15 and 0.28.
                            bitmap = scaleBitmap(bitmap, 600, 840);
                            final Calendar calendar = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyy");

                            // only portrait images are accepted
                            if (bitmap.getWidth() < bitmap.getHeight()) {
                                Canvas canvas = new Canvas(bitmap);
                                canvas.drawBitmap(bitmap, 0, 0, null);
                                Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                                Typeface tf = paint.getTypeface();
                                paint.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                                paint.setARGB(255, 255, 255, 255);
                                Paint.FontMetrics fm = new Paint.FontMetrics();
                                Paint mPaint1;
                                mPaint1 = new Paint(Paint.FILTER_BITMAP_FLAG);
                                mPaint1.setARGB(255, 255, 0, 0);
                                mPaint1.setTextAlign(Paint.Align.CENTER);
                                mPaint1.setTextSize(15);
                                mPaint1.setTextSize(15);
                                canvas.translate(bitmap.getHeight() / (float) 100.50 - (float) 2.00, bitmap.getHeight());
                                canvas.rotate(-90);
                                // The same scaled bitmap is shown in the image view and then
                                // encoded below.
                                addImage.setImageDrawable(new BitmapDrawable(getResources(), bitmap)); // Displaying bitmap now
                                BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                                Bitmap bitmap1 = drawable.getBitmap();
                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                // Quality 100 keeps the most detail, and it also gives the largest
                                // Base64 string in the request body.
                                bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, stream); // converting bitmap into JPEG format
                                imageStr = encodeImage(stream.toByteArray()); // converting image into string format
                                if (imageStr != null) {
                                    // The flag is set only after encoding, so validate's "capture
                                    // Image" check passes only when imageStr has content to send.
                                    isImageAvailable = "yes";
                                }
                            }
                        }
                    } catch (Exception | OutOfMemoryError e) {
                        e.printStackTrace();
                        new AlertDialog.Builder(this).setCancelable(false)
                                .setMessage("Please try again...")
                                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();

                    }
                }
                break;
            case REQUEST_CHECK_SETTINGS:
                if (resultCode == RESULT_OK) {
                    // The user switched location on from the resolution dialog, so the settings
                    // check is run again and updates can start. A cancel leaves updates stopped.
                    startLocationUpdates();
                }
                break;
                default:
                break;
        }
    }

    /**
     * Creates a new bitmap from the whole source, transformed by the matrix from
     * AppUtils.rotationMatrix, with filtering on. The output size is the bounds of the transformed
     * source.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {

        Matrix matrix = AppUtils.rotationMatrix(angle);

        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);

    }
    public static Bitmap scaleBitmap(Bitmap bitmapToScale, int newWidth, int newHeight) {
        //get the original width and height
        int width = bitmapToScale.getWidth();
        int height = bitmapToScale.getHeight();
        // create a matrix for the manipulation
        Matrix matrix = AppUtils.scaleMatrix((float) newWidth / width, (float) newHeight / height);
        // resize the bitmap
        return Bitmap.createBitmap(bitmapToScale, 0, 0, width, height, matrix, false);

    }

    /**
     * Shows CustomAlert as a one-button notice: the yes view is hidden and the no view only
     * dismisses. The font is loaded from assets on every call.
     */
    public void AlertUser(String message) {
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(RMSACaptureDetails.this, face, message);
        View yes= dialog.findViewById(R.id.yes);
        yes.setVisibility(View.GONE);
        View no= dialog.findViewById(R.id.no);
        no.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
    }

    public String encodeImage(byte[] imageByteArray) {
        // Base64.DEFAULT inserts line breaks into the output, so the server gets a wrapped Base64
        // string.
        return Base64.encodeToString(imageByteArray, Base64.DEFAULT);
    }

    /**
     * Reverses encodeImage. It returns null when decoding throws, and BitmapFactory also gives
     * null for bytes that are not an image.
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

    /**
     * A network that is still connecting counts as connected. No request is made to check that the
     * server can be reached.
     */
    public boolean isConnectingToInternet() {
        connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
        return ((activeNetworkInfo != null) && (activeNetworkInfo.isConnectedOrConnecting()));
    }

    /**
     * Reuses the single alertDialog created in onCreate, so it must run after onCreate. Dismissing
     * first keeps repeated accurate fixes from stacking dialogs.
     */
    public void showDialog() {
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog.setCancelable(false);
        alertDialog.setTitle(R.string.app_name);
        // The message is built by AppUtils from the current fix, so mCurrentLocation must be
        // non-null here. updateLocationUI calls this only when it is.
        AppUtils.setAccuracyMessage(mCurrentLocation, AppUtils.newStringBuilder("Accuracy has reached"),
                "meters, do you want to capture?", alertDialog);
        // setButton2 fills the negative slot and setButton the positive one, so "Capture" and "Try
        // for more accuracy" sit in those positions.
        alertDialog.setButton2("Capture", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The fix is written to Common and read back into the fields below, so the values
                // later sent by hitService are the strings stored here.
                Common.setLatitude(String.valueOf(mCurrentLocation.getLatitude()));
                Common.setLongitude(String.valueOf(mCurrentLocation.getLongitude()));
                Common.setAcc(String.valueOf(mCurrentLocation.getAccuracy()));
                if (Common.getLatitude() != null && Common.getLongitude() != null && String.valueOf(Common.getPermissibleAccuracyForPhoto()) != null) {
                    progressDialog.dismiss();
                    // Updates stop before the camera opens, so no later fix can reopen this dialog
                    // over the camera.
                    stopLocationButtonClick();
                    latitude = Common.getLatitude();
                    longitude = Common.getLongitude();
                    accuracy = Common.getAcc();
                    handlePhotoButton();
                } else {
                    new AlertDialog.Builder(RMSACaptureDetails.this)
                            .setCancelable(false)
                            .setTitle(R.string.app_name)
                            .setMessage("Geo Coordinates are not captured")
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

        // Retry restarts the permission check and location updates. The progress dialog is
        // dismissed here, and updateLocationUI shows it again with the next fix.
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
     * The file name is built from "JPEG_", the time as HHmmss and "_Ixtevo_RMSA.jpg", e.g.
     * 14:05:09 gives the parts "JPEG_", "140509" and "_Ixtevo_RMSA.jpg". Two captures in the
     * same second use the same name, and an existing file of that name is reused.
     */
    private void handlePhotoButton() {
        // The two-second-field time pattern means only the time of day goes into the name, not the
        // date.
        imageFileName = "";
        imageFileName = FontLoader.buildFileName("JPEG_", AppUtils.formatNow(new SimpleDateFormat("HHmmss")),
                "_Ixtevo_RMSA.jpg");

        // Continue only if the external storage is mounted
        if (AppUtils.isExternalStorageState(Environment.MEDIA_MOUNTED)) {
            long free_GB = getFreeSpace();

            // A result of 5 or less blocks the capture. OK sends the user to storage settings with
            // request code 0, which onActivityResult ignores.
            if (5 >= free_GB) {
                new AlertDialog.Builder(this).setCancelable(false)
                        .setMessage("Not enough space,delete some items and try again..")
                        .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivityForResult(new Intent(android.provider.Settings.ACTION_MEMORY_CARD_SETTINGS), 0);
                            }
                        }).show();
            } else {

                // Public DCIM directory on external storage, so the photo stays on the device
                // after upload.
                file1 =  new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),imageFileName);
                if (!file1.exists()) {
                    try {
                        // If the file cannot be created, the method shows a retry message and
                        // returns before the camera is launched, so file1 never points at a file
                        // that was not set up.
                        file1.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                        AlertUser("Please try again...");
                        return;
                    }
                }
                // FileProvider turns the file into a content Uri. The authority string has to
                // match a provider declared by the app, or getUriForFile throws.
                outputFileUri = FileProvider.getUriForFile(
                        this,
                        "com.ap.mycollege.provider",file1);

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera write the full image to file1, which is why
                // onActivityResult reads the file.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


                // Request code 50 is the case that onActivityResult handles for the photo.
                startActivityForResult(intent, 50);
            }
        } else {
            // Unmounted storage shows the same space message, but its OK button only closes the
            // dialog.
            new AlertDialog.Builder(this).setCancelable(false)
                    .setMessage("Not enough space,delete some items and try again..")
                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();

        }
    }
    @Override
    public void onBackPressed() {
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(RMSACaptureDetails.this, face, "Details are not submitted. Do you want to exit now?");
        ImageView yes = dialog.findViewById(R.id.yes);
        ImageView no = dialog.findViewById(R.id.no);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initializeViews must run after setContentView because it looks up views, and init must
        // run before any tap can start location updates.
        setContentView(R.layout.activity_rmsa_capture_details);
        initializeViews();
        init();
        mandalName.setText(Common.getRmsaMandalName());
        schoolName.setText(Common.getRmsaSchoolName());
        udiseCode.setText(Common.getRmsaUdiseCode());
        alertDialogBuilder = new AlertDialog.Builder(RMSACaptureDetails.this);
        // alertDialog and progressDialog are created once here and reused by showDialog,
        // updateLocationUI and hitService.
        alertDialog = new AlertDialog.Builder(RMSACaptureDetails.this).create();
        progressDialog = new ProgressDialog(RMSACaptureDetails.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // A tap does not open the camera. It starts the location wait, and the camera opens only
        // from the Capture button once accuracy is good enough.
        addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialog.setMessage("Please wait while capturing accuracy...");
                progressDialog.show();
                startLocationButtonClick();
            }
        });

        _noofACRsTakenUp.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Updating in onTextChanged means takenup_value is current before the other
                // watchers read it. Clearing the field resets it to 0.
                if (s.length() > 0) {
                    takenup_value = Integer.parseInt(s.toString());
                } else {
                    takenup_value = 0;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        _noofACRsTotallyCompleted.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // parseInt throws on empty text, for example after setText(""), and the catch then
                // stores 0.
                int value = 0;
                try {
                    value = Integer.parseInt(editable.toString());
                    // Checks run in order and the first failure decides. With taken up 10 and to
                    // be completed 4, typing "7" gives 11 > 10, so the field is cleared. Typing
                    // "5" gives 9, so the user is alerted but the entry is kept.
                    if(takenup_value == 0) {
                        AlertUser("Please enter ACRs taken up");
                        _noofACRsTotallyCompleted.getEditText().setText("");
                    } else if (value > takenup_value) {
                        AlertUser("ACRs Totally Completed should be less than or equal to ACRs Taken up");
                        _noofACRsTotallyCompleted.getEditText().setText("");
                    } else if(_noofACRsToBeCompleted.getEditText().getText().toString().length() > 0 && takenup_value != (value + to_be_completed_value)) {
                        AlertUser("ACRs taken up should be equal to the sum of ACRs completed and ACRs to be completed");
                        // Only a sum above taken up clears this field. A sum below it only warns,
                        // because the other field may still be raised.
                        if(takenup_value < (value + to_be_completed_value)) {
                            _noofACRsTotallyCompleted.getEditText().setText("");
                        }
                    }
                    totally_completed_value = value;
                } catch(Exception e) {
                    totally_completed_value = 0;
                    e.printStackTrace();
                }
            }
        });
        _noofACRsToBeCompleted.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int value = 0;
                try {
                    // Empty text makes parseInt throw, and to_be_completed_value falls back to 0
                    // in the catch.
                    value = Integer.parseInt(editable.toString());
                    if(takenup_value == 0) {
                        AlertUser("Please enter ACRs taken up");
                        _noofACRsToBeCompleted.getEditText().setText("");
                    } else if(_noofACRsTotallyCompleted.getEditText().getText().toString().length() == 0) {
                        AlertUser("Please enter ACRs totally completed");
                        _noofACRsToBeCompleted.getEditText().setText("");
                    } else if(_noofACRsTotallyCompleted.getEditText().getText().toString().length() > 0 && value > takenup_value) {
                        AlertUser("ACRs To Be Completed should be less than or equal to ACRs Taken up");
                        _noofACRsToBeCompleted.getEditText().setText("");
                    }
                    else if(takenup_value > 0 && _noofACRsTotallyCompleted.getEditText().getText().toString().length() > 0 && _noofACRsTotallyCompleted.getEditText().getText().toString().length() > 0 && takenup_value != (totally_completed_value + value)) {
                        AlertUser("ACRs taken up should be equal to the sum of ACRs completed and ACRs to be completed");
                        if(takenup_value < (totally_completed_value + value)) {
                            _noofACRsToBeCompleted.getEditText().setText("");
                        }
                    }
                    to_be_completed_value = value;
                } catch (Exception e) {
                    e.printStackTrace();
                    to_be_completed_value = 0;
                }
            }
        });
        _noofACRsFunctional.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int value = 0;
                try {
                    // Empty text throws here as well, leaving functional_value at 0 through the
                    // catch.
                    value = Integer.parseInt(editable.toString());
                    if(takenup_value == 0) {
                        AlertUser("Please enter ACRs taken up");
                        _noofACRsFunctional.getEditText().setText("");
                    } else if(_noofACRsTotallyCompleted.getEditText().getText().toString().length() == 0) {
                        AlertUser("Please enter ACRs totally completed");
                        _noofACRsFunctional.getEditText().setText("");
                    } else if(value > totally_completed_value) {
                        AlertUser("ACRs Functional should be less than or equal to ACRs Totally Completed");
                        _noofACRsFunctional.getEditText().setText("");
                    }
                    functional_value = value;
                } catch (Exception e) {
                    e.printStackTrace();
                    functional_value = 0;
                }
            }
        });
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noofACRsTakenUp = _noofACRsTakenUp.getEditText().getText().toString().trim();
                noofACRsTotallyCompleted = _noofACRsTotallyCompleted.getEditText().getText().toString().trim();
                noofACRsToBeCompleted = _noofACRsToBeCompleted.getEditText().getText().toString().trim();
                noofACRsFunctional = _noofACRsFunctional.getEditText().getText().toString().trim();
                remarks = _remarks.getEditText().getText().toString().trim();
                // The label is read from the selected row view's R.id.textView, so it depends on
                // the layout that RMSASpinnerAdapter inflates.
                view1 = (LinearLayout) buildingStatusSpinner.getSelectedView();
                selectedSpinner = ((TextView) view1.findViewById(R.id.textView)).getText().toString();
                if (validate()) {
                    // Rows are matched only on their label at index 1, not on the UDISE code. If
                    // several rows share a label, the last match sets buildingStatusCode.
                    for(int i=0;i<buildingStatus.size(); i++) {
                        if(buildingStatus.get(i).get(1).equals(selectedSpinner)){
                            buildingStatusCode = buildingStatus.get(i).get(2);
                        }
                    }
                    // Connectivity is checked before the confirmation dialog, so an offline user
                    // only sees the notice and nothing is sent.
                    if (isConnectingToInternet()) {
                        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                        final Dialog dialog = new CustomAlert().showAlertDialog(RMSACaptureDetails.this, face, "Do you want to submit?");
                        ImageView yes = dialog.findViewById(R.id.yes);
                        ImageView no = dialog.findViewById(R.id.no);
                        yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // The dialog is dismissed before the request so that it cannot be
                                // tapped twice while the request is in flight.
                                hitService();
                            }
                        });
                        no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    } else {
                        AlertUser("No Internet Connection !");
                    }

                }
            }
        });
        captureBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               onBackPressed();
            }
        });
    }

    private void initializeViews() {
        captureBack = findViewById(R.id.captureBack);
        mandalName = findViewById(R.id.mandalName);
        schoolName = findViewById(R.id.rmsa_schoolName);
        udiseCode = findViewById(R.id.rmsa_udise_code);
        addImage = findViewById(R.id.addImageInspection);
        _noofACRsTakenUp = findViewById(R.id.noof_acrs_takenup);
        _noofACRsTotallyCompleted = findViewById(R.id.noof_acrs_totally_completed);
        _noofACRsToBeCompleted = findViewById(R.id.noof_acrs_tobe_completed_totally);
        _noofACRsFunctional = findViewById(R.id.noof_acrs_functional);
        buildingStatusSpinner = findViewById(R.id.building_status_spinner);
        // The list must come from Common before the loop below. A failure inside the loop is
        // caught and leaves only the entries added so far.
        buildingStatus = Common.getRmsaBuildingStatus();
        // "Select One" is always the first entry, and validate rejects it through a
        // case-insensitive compare.
        spinnerList.add("Select One");
        try {
            for (int i = 0; i < buildingStatus.size(); i++) {
                // Only rows whose index 0 equals the current school's UDISE code become spinner
                // entries.
                if (buildingStatus.get(i).get(0).equals(Common.getRmsaUdiseCode())) {
                    spinnerList.add(buildingStatus.get(i).get(1));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        RMSASpinnerAdapter spinnerAdapter = new RMSASpinnerAdapter(RMSACaptureDetails.this, spinnerList);
        buildingStatusSpinner.setAdapter(spinnerAdapter);
        _remarks = findViewById(R.id.rmsa_remarks);
        proceedButton = findViewById(R.id.rmsa_proceed_btn);
    }

    /**
     * Each check shows its own alert and returns false at the first failure. For example, 10 taken
     * up, 6 completed, 4 to be completed and 3 functional passes the count checks, while 10, 6 and
     * 3 fails the sum check because 6 + 3 is 9.
     */
    private boolean validate() {
        if(noofACRsTakenUp.length() <= 0) {
            AlertUser("Please enter the No.of ACRs taken up");
            return false;
        } else if (Integer.parseInt(noofACRsTakenUp) == 0) {
            AlertUser("No.of ACRs taken up cannot be 0");
            return false;
        } else if(noofACRsTotallyCompleted.length() <= 0) {
            AlertUser("Please enter the No.of ACRs totally completed");
            return false;
        } else if(noofACRsToBeCompleted.length() <= 0) {
            AlertUser("Please enter the No.of ACRs to be completed");
            return false;
        } else if(Integer.parseInt(noofACRsTakenUp) != Integer.parseInt(noofACRsTotallyCompleted)+Integer.parseInt(noofACRsToBeCompleted)) {
            AlertUser("ACRs taken up should be equal to the sum of ARCs completed and ARCs to be completed");
            return false;
        } else if(noofACRsFunctional.length() <= 0) {
            AlertUser("Please enter the No.of functional ACRs");
            return false;
        } else if(Integer.parseInt(noofACRsFunctional) > Integer.parseInt(noofACRsTotallyCompleted)) {
            AlertUser("No.of ACRs functional should be less than or equal to the No.of ARCs totally completed");
            return false;
        }  else if (selectedSpinner.equalsIgnoreCase("Select one")) {
            AlertUser("Please select a bulding status");
            return false;
        } else if(isImageAvailable.equalsIgnoreCase("no")) {
            AlertUser("Please capture Image");
            return false;
        } else if (remarks.length() <= 0) {
            AlertUser("Please enter remarks");
            return false;
        } else return true;
    }

    private void hitService() {
        // Endpoint name passed to AppUtils.buildUrl, which builds the request URL from it.
        url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
        progressDialog.setMessage("Submitting data..");
        progressDialog.setCancelable(false);
        // The request body starts from the JSONObject that AppUtils returns for this
        // progressDialog. The session and version fields are added to it here.
        JSONObject jsonBody = AppUtils.showProgressAndCreateJson(progressDialog);
        try {
            jsonBody.put("User_Name", Common.getUserName());
            jsonBody.put("Module", "SAVE RMSA DETAILS");
            jsonBody.put("UDISE_Code", Common.getRmsaUdiseCode());
            jsonBody.put("Version", Common.getVersion());
            jsonBody.put("SCH_Phase", Common.getPhase());
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            // The counts are read again from the text fields, trimmed, and sent as strings, not
            // from the int watcher fields.
            jsonObject.put("ARCs_Taken_Up", _noofACRsTakenUp.getEditText().getText().toString().trim());
            jsonObject.put("ARCs_Totally_Completed", _noofACRsTotallyCompleted.getEditText().getText().toString().trim());
            jsonObject.put("ARCs_ToBe_Completed", _noofACRsToBeCompleted.getEditText().getText().toString().trim());
            jsonObject.put("ARCs_Functional", _noofACRsFunctional.getEditText().getText().toString().trim());
            // org.json's put removes a key whose value is null, so a null buildingStatusCode,
            // image string or coordinate leaves that key out of the body.
            jsonObject.put("Building_Status", buildingStatusCode);
            jsonObject.put("CREATED_BY", Common.getUserName());
            jsonObject.put("Image", imageStr);
            jsonObject.put("Latitude", latitude);
            jsonObject.put("Longitude", longitude);
            jsonObject.put("Accuracy", accuracy);
            jsonObject.put("Remarks", _remarks.getEditText().getText().toString().trim());
            jsonArray.put(jsonObject);
            // The server gets a single-element array under this key, holding the one school's
            // record.
            jsonBody.put("RMSASubmmision", jsonArray); // putting the array into main json
            final String mRequestBody = jsonBody.toString();

            Request<String> stringRequest = new StringRequest(Request.Method.POST,
                    url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Volley delivers this on the main thread, so dismissing the dialog
                            // and showing another one here is allowed.
                            progressDialog.dismiss();
                            parseJson(response);

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any network failure or error status ends here with a generic "Server Error"
                    // notice. The entered data stays on screen for another try.
                    progressDialog.dismiss();
                    Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    dialog = new CustomAlert().showAlertDialog(RMSACaptureDetails.this, face, "Server Error");
                    ImageView yes = dialog.findViewById(R.id.yes);
                    ImageView no = dialog.findViewById(R.id.no);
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
                        // The JSON string is sent as UTF-8 bytes to match the charset declared in
                        // the content type.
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
                    // Headers combine the JSON content type with the session values that AppUtils
                    // adds under the three given names.
                    HashMap<String, String> headers = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                    AppUtils.addSessionHeaders(headers, "SessionID", "User_Name", "JWTToken");
                    return headers;
                }
            };
            // Timeout is 20 000 ms, with Volley's default retry count and backoff. A POST that
            // times out can therefore be sent again.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The shared RequestSingleton queue runs the request and returns the result through
            // the listeners above.
            RequestSingleton.getInstance(RMSACaptureDetails.this).addToRequestQueue(stringRequest);

        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            dialog = new CustomAlert().showAlertDialog(RMSACaptureDetails.this, face, getResources().getString(R.string.server_exception));
            ImageView yes = dialog.findViewById(R.id.yes);
            ImageView no = dialog.findViewById(R.id.no);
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
     * Branches on Response_Code as a string. optString gives "" when the key is missing, so that
     * reply falls to the last branch. An empty object or malformed text shows nothing, because the
     * catch only logs.
     */
    private void parseJson(String jsonResponse) {
        try {
            JSONObject jsonObject = new JSONObject(jsonResponse);
            if (jsonObject.length() > 0) {
                String status = jsonObject.optString("Status");
                String response_code = jsonObject.optString("Response_Code");
                // Success shows the server's Status text. Its button opens the school list with
                // CLEAR_TOP, clearing the back stack above that list.
                if (response_code.equalsIgnoreCase("200")) {
                    Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    dialog = new CustomAlert().showAlertDialog(RMSACaptureDetails.this, face, status);
                    ImageView yes = dialog.findViewById(R.id.yes);
                    ImageView no = dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            Intent intent = new Intent(RMSACaptureDetails.this, RMSASchoolListActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });

                } else if (response_code.equalsIgnoreCase("203") || response_code.equalsIgnoreCase("205")) {
                    Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(RMSACaptureDetails.this, face, status);
                    ImageView yes = dialog.findViewById(R.id.yes);
                    ImageView no = dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(RMSACaptureDetails.this, LoginActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });

                } else {
                    Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(RMSACaptureDetails.this, face, status);
                    ImageView yes = dialog.findViewById(R.id.yes);
                    ImageView no = dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the fused client, the settings client, the callback and the request.
     * startLocationUpdates uses all of them, so this must run before any tap on the image.
     */
    private void init() {
        // initialize the necessary libraries
        Api<Api.ApiOptions.NoOptions> locationApi = LocationServices.API;
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        mSettingsClient = LocationServices.getSettingsClient(this);

        // Kick off the process of building the LocationCallback, LocationRequest, and
        // LocationSettingsRequest objects.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                // getLastLocation is the newest fix in the batch, and it replaces any earlier one.
                mCurrentLocation = locationResult.getLastLocation();
                mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());

                // call the helper method that updates the UI
                updateLocationUI();
            }
        };

        // Set true when permission is granted and false when updates are stopped.
        mRequestingLocationUpdates = false;

        // create the LocationRequest object
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);

        // High accuracy asks for GPS-grade fixes, which the permissible-accuracy threshold needs.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // construct the LocationSettingsRequest object from the location request
        ArrayList<LocationRequest> requests = new ArrayList<>();
        if (mLocationRequest != null) {
            requests.add(mLocationRequest);
        }
        // The settings request wraps this one LocationRequest, so checkLocationSettings tests
        // exactly what startLocationUpdates will ask for.
        mLocationSettingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(requests).build();

    }

    /**
     * Only ACCESS_FINE_LOCATION is requested. A grant starts updates, and a permanent denial opens
     * the app's system settings page. An ordinary denial does nothing further.
     */
    public void startLocationButtonClick() {
        //request for runtime permissions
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
                        // check for permanent denial of permission
                        if (response.isPermanentlyDenied())
                            openSettings();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                    }
                }).check();
    }

    /**
     * Clears the flag and removes the callback. updateLocationUI and the Capture button both call
     * this, so it can run twice for one capture.
     */
    public void stopLocationButtonClick() {

        mRequestingLocationUpdates = false;
        stopLocationUpdates();
    }

    /**
     * Updates are requested only after the settings check succeeds. A failure dismisses the
     * progress dialog and either offers the system fix or shows a notice.
     */
    private void startLocationUpdates() {
        // check the location settings before requesting updates
        Task<LocationSettingsResponse> task = mSettingsClient.checkLocationSettings(mLocationSettingsRequest);

        task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @SuppressLint("MissingPermission")
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResult) {

                // Looper.myLooper() is the calling thread's looper. The callers here run on the
                // main thread, so fixes arrive there.
                mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());

                // This redraws the current fix if there is one. After Capture or Retry,
                // mCurrentLocation is null, so it does nothing until the first callback.
                updateLocationUI();
            }
        });

        task.addOnFailureListener(this, new OnFailureListener() {

            @Override
            public void onFailure(Exception e) {

                // The cast assumes the failure is an ApiException, which is how the settings
                // client reports setting problems.
                int statusCode = ((ApiException) e).getStatusCode();

                //hiding the progress dialog
                progressDialog.dismiss();

                switch (statusCode) {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                        try {
                            ResolvableApiException rae = (ResolvableApiException) e;
                            // The system dialog's answer comes back in onActivityResult under
                            // REQUEST_CHECK_SETTINGS.
                            rae.startResolutionForResult(RMSACaptureDetails.this, REQUEST_CHECK_SETTINGS);

                        } catch (IntentSender.SendIntentException sie) {
                            // ignored
                        }
                        break;

                    // The device cannot fix this from a dialog, so only a notice is shown and
                    // updates stay off.
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        String errorMessage = "Location settings are inadequate, and cannot be fixed here. Fix in Settings.";
                        AlertUser(errorMessage);
                }
            }
        });
    }

    /**
     * Called for every fix. It shows the accuracy in the progress dialog and stops once accuracy
     * is strictly below Common.permissibleAccuracyForPhoto. If that threshold were 20, a 35 m fix
     * would keep waiting, a 20 m fix would also wait, and a 12 m fix would open the capture
     * dialog.
     */
    private void updateLocationUI() {

        if (mCurrentLocation != null) {
            String l = Double.toString(mCurrentLocation.getAccuracy());

            progressDialog.setCancelable(false);
            AppUtils.setProgressMessage("Please wait...accuracy is ",l," meters",progressDialog);
            progressDialog.show();
            if (mCurrentLocation.getAccuracy() < Common.permissibleAccuracyForPhoto) {
                // showDialog runs before the updates stop, so it still reads the fix that passed
                // the test.
                showDialog();
                stopLocationButtonClick();
            }
        }
    }

    public void stopLocationUpdates() {
        // remove location updates so that it resets
        mFusedLocationClient.removeLocationUpdates(mLocationCallback).addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
            }
        });
    }

    private void openSettings() {
        // Opens the system's app-details page for the package "com.ap.mycollege", where a
        // permanently denied permission can be granted.
        Intent intent = AppUtils.createIntent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", "com.ap.mycollege", null);
        intent.setData(uri);
        // FLAG_ACTIVITY_NEW_TASK opens the settings page as its own task, separate from this
        // screen's back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
