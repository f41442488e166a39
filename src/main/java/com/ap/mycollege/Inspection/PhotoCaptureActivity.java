/*
 * Collects up to four geotagged photos for an inspection and posts them together with the
 * inspection JSON passed in by the launching screen. Tapping the add button starts high-accuracy
 * location updates. Once a fix is more accurate than Common.getPermissibleAccuracyForPhoto(), the
 * user may accept it; this appends a row with latitude, longitude and accuracy to imagesData and
 * launches the camera to write into file1. onActivityResult rotates and scales that photo, stores
 * it as Base64 in the same row and increments photoCount, so the row being filled is always the
 * one at index photoCount. Proceed asks for confirmation, then hitService sends every row in one
 * POST, and parseJson1 turns the reply into a dialog and navigation.
 */
package com.ap.mycollege.Inspection;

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

import androidx.core.content.FileProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RequestSingleton;
import com.ap.mycollege.stms.LoginActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import util.AppUtils;

import com.android.volley.DefaultRetryPolicy;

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
import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * Work is spread over permission, location, camera and network callbacks, so the fields below
 * carry progress between them rather than passing it as arguments.
 */
public class PhotoCaptureActivity extends AppCompatActivity {
    /**
     * Content URI for file1, handed to the camera app as the place to write the full-size photo.
     */
    public Uri outputFileUri;
    public AlertDialog alertDialog;
    /**
     * Target file of the current capture; onActivityResult reads the photo back from this path and
     * ignores the result Intent.
     */
    public File file1;
    /**
     * Parsed in onCreate from the launching Intent; hitService adds the image array to it and
     * sends the whole object as the request body.
     */
    private JSONObject inspectionObject;
    /**
     * Number of photos fully stored, from 0 to 4; it is also the index of the imagesData row that
     * the next camera result fills.
     */
    private int photoCount = 0;
    private ArrayList<String> images = new ArrayList();
    private GridView imageGrid;
    private String imageFileName;
    private String url;
    private Button proceed;
    private Dialog dialog;
    private ImageView addImage;
    /**
     * Shown while the submit request is in flight and dismissed by parseJson1 or by the error
     * listeners.
     */
    private ProgressDialog Asyncdialog;
    /**
     * Each row has five strings: [0] label such as "First Photo", [1] Base64 JPEG, [2] latitude,
     * [3] longitude, [4] accuracy. Rows at index photoCount or higher belong to captures that
     * never completed and are trimmed before use.
     */
    private ArrayList<ArrayList<String>> imagesData = new ArrayList();
    private String imageStr = "";
    private String imageStringFormat;
    /**
     * Spinner shown while waiting for a location fix; updateLocationUI rewrites its message with
     * the current accuracy.
     */
    private ProgressDialog progressDialog;
    private static final String TAG = "ImagesCaptureActivity";
    /**
     * Request code for the location-settings resolution dialog; onActivityResult restarts updates
     * when it returns RESULT_OK.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;

    // location updates interval - 10sec
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;

    // fastest updates interval - 5 sec
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 5000;

    // bunch of location related apis
    private FusedLocationProviderClient mFusedLocationClient;
    private SettingsClient mSettingsClient;
    private LocationRequest mLocationRequest;
    private LocationSettingsRequest mLocationSettingsRequest;
    private LocationCallback mLocationCallback;
    private Location mCurrentLocation;

    /**
     * Set true when the permission grant starts updates and false whenever they are stopped.
     */
    private Boolean mRequestingLocationUpdates;

    // location last updated time
    private String mLastUpdateTime;
    /**
     * These three are copied from Common in the Capture handler and stored in the new imagesData
     * row.
     */
    private String latitude;
    private String longitude;
    private String accuracy;

    @TargetApi(18)
    public static long getFreeSpace() {
        long freeSpace = 0L;
        if (Environment.getExternalStorageDirectory() != null
                && Environment.getExternalStorageDirectory().getPath() != null) {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // 1048576 is the number of bytes in a mebibyte; handlePhotoButton compares the result
            // with 5 held in a variable named for megabytes.
            freeSpace = AppUtils.availableSpace(stat, stat.getBlockSizeLong(), 1048576L);
        }
        return freeSpace;
    }

    /**
     * Called from the Capture button once a row with coordinates has been appended. It checks
     * storage, prepares file1 and starts the camera with request code 50.
     */
    private void handlePhotoButton() {
        imageFileName = "";
        // The name only has one-second resolution, so two captures in the same second get the same
        // name, and the existing file is reused because createNewFile is skipped.
        imageFileName = FontLoader.buildFileName("JPEG_", AppUtils.formatNow(new SimpleDateFormat("HHmmss")), "_Ixtevo.jpg");
        if (AppUtils.isExternalStorageState(Environment.MEDIA_MOUNTED)) {
            Long mSDCardSpaceLeftInMB = 5L;
            // With 5 or fewer free units the camera is never started, and the row just appended
            // stays empty until the next capture or Proceed trims it.
            if (mSDCardSpaceLeftInMB >= getFreeSpace()) {
                new AlertDialog.Builder(PhotoCaptureActivity.this).setCancelable(false).setMessage("Not enough space,delete some items and try again..").setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Request code 0 is not handled in onActivityResult, so returning from the
                        // storage settings screen does nothing here.
                        startActivityForResult(new Intent(Settings.ACTION_MEMORY_CARD_SETTINGS), 0);
                    }
                }).show();
            } else {
                file1 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), imageFileName);
                // The file is created before the URI is requested. If creation fails, the method
                // alerts and returns without launching the camera.
                if (!file1.exists()) {
                    try {
                        file1.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Alert("Please try again...");
                        return;
                    }
                }
                // The authority string has to match a FileProvider declared for the app, otherwise
                // getUriForFile throws.
                outputFileUri = FileProvider.getUriForFile(PhotoCaptureActivity.this, "com.ap.mycollege.provider", file1);
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // 50 is the request code that onActivityResult matches to process the photo in
                // file1.
                startActivityForResult(cameraIntent, 50);
            }
        } else {
            // External storage not mounted gets the same message as low space, and its OK button
            // only closes the dialog.
            new AlertDialog.Builder(PhotoCaptureActivity.this).setCancelable(false).setMessage("Not enough space,delete some items and try again..").setNegativeButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                }
            }).show();
        }
    }

    /**
     * Builds the location clients, callback and request objects. It must run before any start or
     * stop of updates, because those dereference these fields, and onDestroy calls stop
     * unconditionally.
     */
    private void init() {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);
        // Each delivered result replaces mCurrentLocation with the newest fix; updateLocationUI
        // then decides whether it is accurate enough.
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
        // Updates are requested every 10 s but accepted as often as every 5 s, at high-accuracy
        // priority.
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        ArrayList<LocationRequest> requests = new ArrayList<LocationRequest>();
        if (mLocationRequest != null) {
            requests.add(mLocationRequest);
        }
        // The settings request is built from the same LocationRequest, so checkLocationSettings
        // tests exactly the high-accuracy needs that requestLocationUpdates will use.
        mLocationSettingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(requests).build();
    }

    /**
     * Both progress dialogs are made non-cancelable so the user cannot dismiss a wait. alertDialog
     * is created once here and reused by every showDialog call. init() runs last so location
     * objects exist before any click.
     */
    private void initializeViews() {
        imageGrid = (GridView) findViewById(R.id.imagesGrid);
        addImage = (ImageView) findViewById(R.id.addImageInspection);
        proceed = (Button) findViewById(R.id.proceed);
        progressDialog = new ProgressDialog(PhotoCaptureActivity.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        Asyncdialog = new ProgressDialog(this);
        Asyncdialog.setMessage("Please wait...");
        Asyncdialog.setCancelable(false);
        Asyncdialog.setCanceledOnTouchOutside(false);
        alertDialog = new AlertDialog.Builder(PhotoCaptureActivity.this).create();
        init();
    }

    /**
     * Opens this app's system details page, where a permanently denied location permission can be
     * switched on. NEW_TASK starts it outside this activity's task.
     */
    private void openSettings() {
        Intent intent = AppUtils.createIntent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package",
                "com.ap.mycollege", null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Handles the submit reply. Status is used as the dialog text and Response_Code is compared as
     * a string.
     */
    private void parseJson1(String result) {
        try {
            // Dismissed before parsing, so the spinner ends even when the reply is not valid JSON.
            Asyncdialog.dismiss();
            JSONObject jsonmainnode = new JSONObject(result);
            // An empty JSON object shows no dialog at all.
            if (jsonmainnode.length() > 0) {
                String msg = jsonmainnode.optString("Status");
                String u_role = jsonmainnode.optString("Role");
                String responseCode = jsonmainnode.optString("Response_Code");
                // On "200" only the tick button is shown. It opens InspectionDashboard with
                // CLEAR_TOP, which removes the activities stacked above an existing dashboard
                // instance.
                if (responseCode.equalsIgnoreCase("200")) {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(PhotoCaptureActivity.this, typeface, msg);
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            Intent i = new Intent(PhotoCaptureActivity.this, InspectionDashboard.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        }
                    });
                } else if (responseCode.equalsIgnoreCase("203") || responseCode.equalsIgnoreCase("205")) {

                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(PhotoCaptureActivity.this, typeface, msg);
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(PhotoCaptureActivity.this, LoginActivity.class);
                            startActivity(i);
                            dialog.dismiss();
                        }
                    });
                } else {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(PhotoCaptureActivity.this, typeface, msg);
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
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new bitmap from source transformed by AppUtils.rotationMatrix(angle), with
     * filtering on. onActivityResult passes 90, 180 or 270 taken from the EXIF orientation tag.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = AppUtils.rotationMatrix(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Back closes the screen directly. Captured rows are held only in memory and are discarded.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Location updates are removed before the activity is torn down, so the callback cannot reach
     * a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        stopLocationButtonClick();
        super.onDestroy();
    }

    /**
     * Entry point for each location wait, both from the add button and from "Try for more
     * accuracy". Updates only start after Dexter reports ACCESS_FINE_LOCATION as granted.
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
                        // Only a permanent denial leads anywhere: the app details screen. A denial
                        // that is not permanent takes no further action.
                        if (response.isPermanentlyDenied()) {
                            // open device settings when the permission is
                            // denied permanently
                            openSettings();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                    }
                }).check();
    }

    /**
     * Scales the two axes independently, so the aspect ratio is not kept. For example, 3000×4000
     * to 600×840 gives xScale 0.2 and yScale 0.21. Filtering is off.
     */
    public static Bitmap scaleBitmap(Bitmap bm, int wantedWidth, int wantedHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float xScale = ((float) wantedWidth) / width;
        float yScale = ((float) wantedHeight) / height;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(xScale, yScale);

        return Bitmap.createBitmap(bm, 0, 0, width, height, scaleMatrix, false);
    }

    /**
     * Reached after the Dexter grant, or from onActivityResult after the settings resolution that
     * the grant path started, so the permission lint check is suppressed.
     */
    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        // Updates are requested only if the device's location settings satisfy
        // mLocationSettingsRequest; otherwise the failure listener runs.
        Task<LocationSettingsResponse> locationTask = mSettingsClient
                .checkLocationSettings(mLocationSettingsRequest);

        locationTask
                .addOnSuccessListener(this,
                        new OnSuccessListener<LocationSettingsResponse>() {
                            @Override
                            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                                // Results are delivered on the looper of the thread running this
                                // success listener.
                                mFusedLocationClient
                                        .requestLocationUpdates(
                                                mLocationRequest,
                                                mLocationCallback,
                                                Looper.myLooper());
                                // Uses whatever fix is already stored. It does nothing while
                                // mCurrentLocation is null, which is the case after a Capture
                                // because the handler clears it.
                                updateLocationUI();
                            }
                        });
        locationTask
                .addOnFailureListener(
                        this,
                        new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                int statusCode = ((ApiException) e).getStatusCode();
                                // The wait spinner is closed on every failure so the resolution
                                // dialog or alert is visible. Any status code other than the two
                                // below does nothing more.
                                progressDialog.dismiss();
                                switch (statusCode) {
                                    // resolution required
                                    case 6:
                                        try {
                                            ResolvableApiException rae = (ResolvableApiException) e;
                                            // The outcome of the system dialog returns to
                                            // onActivityResult with REQUEST_CHECK_SETTINGS.
                                            rae.startResolutionForResult(
                                                    PhotoCaptureActivity.this, REQUEST_CHECK_SETTINGS);
                                        } catch (IntentSender.SendIntentException sie) {
                                        }
                                        break;
                                    // settings change unavailable
                                    case 8502:
                                        String errorMessage = "Location settings are inadequate, and cannot be "
                                                + "fixed here. Fix in Settings.";
                                        Alert(errorMessage);
                                        break;
                                }
                            }
                        });
    }

    /**
     * Called for every fix. It re-shows the spinner with the accuracy, and only a fix strictly
     * below the permissible accuracy opens the capture prompt. For example, with a limit of 20, a
     * fix of 19.5 prompts and a fix of 20.0 keeps waiting.
     */
    private void updateLocationUI() {
        if (mCurrentLocation != null) {
            // Dismiss, then show, so the dialog is redisplayed with the new accuracy text.
            progressDialog.dismiss();
            String mAccuracy = Double.toString(mCurrentLocation.getAccuracy());
            progressDialog.setCancelable(false);
            AppUtils.setProgressMessage("Please wait...accuracy is ", mAccuracy, " meters", progressDialog);
            progressDialog.show();
            if (mCurrentLocation.getAccuracy() < Common.getPermissibleAccuracyForPhoto()) {
                progressDialog.dismiss();
                showDialog();
                // Updates stop once the prompt is open, so only one prompt appears per wait and
                // the fix in mCurrentLocation does not change under it.
                stopLocationButtonClick();
            }
        }
    }

    public void stopLocationButtonClick() {
        mRequestingLocationUpdates = false;
        stopLocationUpdates();
    }

    /**
     * Removes the shared callback. The completion result is ignored, so a failed removal goes
     * unreported.
     */
    public void stopLocationUpdates() {
        // Removing location updates
        mFusedLocationClient
                .removeLocationUpdates(mLocationCallback)
                .addOnCompleteListener(this,
                        new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                            }
                        });
    }

    /**
     * Feeds imageGrid from imagesData. A new instance is set after every stored photo, which
     * refreshes the grid.
     */
    public class ImageAdapterWC extends BaseAdapter {
        public Context context;
        private LayoutInflater inflater = null;

        public ImageAdapterWC(PhotoCaptureActivity inspectionPhotoCaptureActivity) {
            context = inspectionPhotoCaptureActivity;
            inflater = (LayoutInflater) inspectionPhotoCaptureActivity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Decodes Base64 into a bitmap and returns null on any failure; setImageBitmap(null) then
         * leaves the cell empty.
         */
        public Bitmap StringToBitMap(String encodedString) {
            try {
                byte[] encodeByte = Base64.decode(encodedString,
                        Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
                        encodeByte.length);
                return bitmap;
            } catch (Exception e) {
                e.getMessage();
                return null;
            }
        }

        @Override
        public int getCount() {
            return imagesData.size();
        }

        @Override
        public Object getItem(int position) {
            return imagesData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressLint("ViewHolder")
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = new Holder();
            View rowView;
            rowView = inflater.inflate(R.layout.menu_layout2, null);
            holder.img = (ImageView) rowView.findViewById(R.id.imageView1);
            // Decoding is skipped only when column 1 is a single space.
            if (!imagesData.get(position).get(1).equalsIgnoreCase(" ")) {
                holder.img.setImageBitmap(StringToBitMap(imagesData.get(position)
                        .get(1)));
            }
            return rowView;
        }

        public class Holder {
            public ImageView img;
        }
    }

    /**
     * Base64.DEFAULT inserts a line break every 76 characters; hitService strips the escaped
     * breaks from the request body.
     */
    public String encodeImage(byte[] byteArray) {
        String encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Posts inspectionObject with all rows attached. Replies go to parseJson1, and transport
     * errors go to the "Server Error" dialog. It needs inspectionObject to have been parsed in
     * onCreate.
     */
    public void hitService() {
        url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
        Asyncdialog.show();
        try {
            JSONArray images = new JSONArray();
            // Each row becomes one object with ImageName, Image, Latitude, Longitude and Accuracy
            // taken from indexes 0, 1, 2, 3 and 4.
            for (int k = 0; k < imagesData.size(); k++) {
                JSONObject imagesObject = new JSONObject();
                imagesObject.put("ImageName", imagesData.get(k).get(0));
                imagesObject.put("Latitude", imagesData.get(k).get(2));
                imagesObject.put("Longitude", imagesData.get(k).get(3));
                imagesObject.put("Accuracy", imagesData.get(k).get(4));
                imagesObject.put("Image", imagesData.get(k).get(1));
                images.put(imagesObject);
            }
            // Replaces any earlier image array, so submitting again after a failed reply sends the
            // current rows only once.
            inspectionObject.put("Inspection_Details_Image", images);
            // JSONObject.toString escapes "/" as "\/" and line breaks as "\n". Both are undone
            // here so the Base64 reaches the server unbroken. The "\n" removal applies to every
            // field in the object, not only to images.
            final String mRequestBody = inspectionObject.toString().replace("\\/", "/").replace("\\n", "");
            Request<String> sr = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            parseJson1(response);
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Asyncdialog.dismiss();
                            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                            dialog = new CustomAlert().showAlertDialog(PhotoCaptureActivity.this, typeface, "Server Error");
                            ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                            ImageView no = (ImageView) dialog.findViewById(R.id.no);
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
                    byte[] body = null;
                    try {
                        body = mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                    }
                    return body;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                    AppUtils.addSessionHeaders(headers, "SessionID", "User_Name", "JWTToken");
                    return headers;
                }
            };
            // Each attempt waits up to 20 s, with Volley's default retry count and backoff
            // multiplier.
            sr.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestSingleton.getInstance(this).addToRequestQueue(sr);
        } catch (JSONException e) {
            Asyncdialog.dismiss();
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            dialog = new CustomAlert().showAlertDialog(PhotoCaptureActivity.this, typeface, "Exception occurred while connecting to server");
            ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
            ImageView no = (ImageView) dialog.findViewById(R.id.no);
            no.setVisibility(View.GONE);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            e.printStackTrace();
        }

    }

    /**
     * Reads the inspection JSON, builds the views and dialogs, then wires the add and proceed
     * buttons that drive the capture flow.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_capture);
        Window window = PhotoCaptureActivity.this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(PhotoCaptureActivity.this.getResources().getColor(R.color.statusbar));
        try {
            // The extra key is spelled "InpectionObject". If the extra is not valid JSON,
            // inspectionObject stays null.
            inspectionObject = new JSONObject(getIntent().getStringExtra("InpectionObject"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Must run before the listeners below, because they use the dialogs and location objects
        // it creates.
        initializeViews();
        addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stored photo, rows left by cancelled first attempts are discarded.
                if (photoCount == 0) {
                    images = new ArrayList<String>();
                    imagesData = new ArrayList<ArrayList<String>>();
                }
                // Photos 1 to 4 are allowed. Each tap starts a fresh location wait, and the camera
                // opens only after the user accepts a fix.
                if (photoCount < 4) {

                    progressDialog.show();
                    progressDialog.setMessage("Please wait .. ");
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage("Please wait while capturing accuracy...");
                    progressDialog.show();
                    startLocationButtonClick();

                } else {
                    Alert("Maximum of 4 photos can be captured");
                }
            }
        });
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zero rows asks for a photo, 1 to 4 rows asks for confirmation and then submits,
                // and more than 4 only shows the limit message. A row left empty by a cancelled
                // capture is dropped first.
                while (imagesData.size() > photoCount) imagesData.remove(imagesData.size() - 1);
                if (imagesData.size() == 0) {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(PhotoCaptureActivity.this, typeface, "Please Capture Atleast one image before you proceed");
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                } else if (imagesData.size() <= 4) {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(PhotoCaptureActivity.this, typeface, "Are you sure you want to submit the data, once submitted can't be changed");
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Submission runs only after explicit confirmation, because the dialog
                            // states that the data cannot be changed afterwards.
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
                    int ImagesUploaded = imagesData.size();
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(PhotoCaptureActivity.this, typeface, "Capturing images exceeded the limit!");
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * Shows text in a CustomAlert with only the tick button, which just dismisses it.
     */
    public void Alert(String toast) {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(PhotoCaptureActivity.this, typeface, toast);
        ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
        ImageView no = (ImageView) dialog.findViewById(R.id.no);
        no.setVisibility(View.GONE);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * True when an active network exists and is connected or connecting.
     */
    public boolean isConnectedToInternet() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * Unlike handlePhotoButton, this passes no EXTRA_OUTPUT and does not set file1 or
     * outputFileUri. onActivityResult handles code 50 by reading file1. The camera is launched
     * only if some activity can handle the intent.
     */
    public void openCamera() {
        imageFileName = "picture.jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, 50);
        }
    }

    /**
     * Handles request code 50 with RESULT_OK. The result Intent is ignored because the photo is
     * read from file1. Any failure shows "Please try again..." and leaves photoCount unchanged.
     * REQUEST_CHECK_SETTINGS with RESULT_OK starts the location updates again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if ((requestCode == 50)) {
                if (resultCode == RESULT_OK) {
                    // If file1 is missing, nothing is stored, and the row stays empty until it is
                    // trimmed.
                    if (file1.exists()) {
                        Bitmap myBitmap = BitmapFactory.decodeFile(file1.getAbsolutePath());
                        ExifInterface ei = new ExifInterface(file1.getAbsolutePath());
                        // A missing tag yields ORIENTATION_UNDEFINED, which falls to the default
                        // branch and keeps the decoded bitmap as it is.
                        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                        Bitmap rotatedBitmap = null;
                        switch (orientation) {

                            case ExifInterface.ORIENTATION_ROTATE_90:
                                rotatedBitmap = rotateImage(myBitmap, 90);
                                break;

                            case ExifInterface.ORIENTATION_ROTATE_180:
                                rotatedBitmap = rotateImage(myBitmap, 180);
                                break;

                            case ExifInterface.ORIENTATION_ROTATE_270:
                                rotatedBitmap = rotateImage(myBitmap, 270);
                                break;
                            default:
                                rotatedBitmap = myBitmap;

                        }
                        // Every photo is forced to 600×840 whatever its original aspect ratio.
                        Bitmap bmp = scaleBitmap(rotatedBitmap, 600, 840);
                        Drawable mDrawable;
                        Calendar calendar = Calendar.getInstance();
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyy");
                        // With the 600×840 target, the scaled bitmap is taller than it is wide, so
                        // this branch stores the photo.
                        if (bmp.getWidth() < bmp.getHeight()) {
                            Canvas c = new Canvas(bmp);
                            c.drawBitmap(bmp, 0, 0, null);
                            Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
                            Typeface tf = p.getTypeface();
                            tf = Typeface.create("Arial", Typeface.NORMAL);
                            p.setTypeface(tf);
                            p.setARGB(255, 255, 255, 255);
                            Paint.FontMetrics fm = new Paint.FontMetrics();
                            Paint pt = new Paint(Paint.FILTER_BITMAP_FLAG);
                            pt.setARGB(255, 255, 0, 0);
                            pt.setTextAlign(Paint.Align.CENTER);

                            pt.setTextSize(15);
                            pt.setTextSize(15);
                            int margin = 2;
                            c.translate((float) (bmp.getHeight() / 100.5) - margin, bmp.getHeight());
                            c.rotate(-90);
                            // The bitmap is compressed to JPEG at quality 100 and Base64-encoded
                            // for the row and the request body.
                            mDrawable = new BitmapDrawable(getResources(), bmp);
                            Bitmap bmp1 = ((BitmapDrawable) mDrawable).getBitmap();
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            bmp1.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            byte[] byteArray = out.toByteArray();
                            imageStringFormat = encodeImage(byteArray);
                            // The row at index photoCount was appended by the Capture handler. If
                            // it were absent, get() would throw and the catch below would show
                            // "Please try again...".
                            if (photoCount == 0) {
                                imagesData.get(photoCount).set(0, "First Photo");
                            } else if (photoCount == 1) {
                                imagesData.get(photoCount).set(0, "Second Photo");
                            } else if (photoCount == 2) {
                                imagesData.get(photoCount).set(0, "Third Photo");
                            } else if (photoCount == 3) {
                                imagesData.get(photoCount).set(0, "Fourth Photo");
                            }
                            imagesData.get(photoCount).set(1, imageStringFormat);
                            // Incremented only after the row is filled, so a failure anywhere
                            // above leaves the count unchanged and the row due for trimming.
                            photoCount++;

                            imageGrid.setAdapter(new ImageAdapterWC(PhotoCaptureActivity.this));
                        }

                    }
                }
            } else if (requestCode == REQUEST_CHECK_SETTINGS && resultCode == RESULT_OK) {
                // The user fixed the location settings in the system dialog, so the settings check
                // and the updates start again.
                startLocationUpdates();
            }
        } catch (Exception | OutOfMemoryError ex) {
            ex.printStackTrace();
            new AlertDialog.Builder(PhotoCaptureActivity.this).setCancelable(false).setMessage("Please try again...").setNegativeButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            }).show();
        }
        // The superclass still receives every result, including codes this method does not handle.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reuses the single alertDialog. It is dismissed first when already showing, then its message
     * and buttons are replaced before showing again.
     */
    public void showDialog() {
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog.setCancelable(false);
        alertDialog.setTitle(R.string.app_name);
        AlertDialog dialog = alertDialog;
        StringBuilder message = AppUtils.newStringBuilder("Accuracy has reached");
        // The message text is built by AppUtils from the current fix.
        AppUtils.setAccuracyMessage(mCurrentLocation, message, "meters, do you want to capture?", dialog);
        // setButton2 fills the negative button slot, labelled "Capture". It is the path that leads
        // to the camera.
        alertDialog.setButton2("Capture", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The coordinates go through Common's static setters and are read back below into
                // this activity's fields.
                Common.setLatitude(String.valueOf(mCurrentLocation.getLatitude()));
                Common.setLongitude(String.valueOf(mCurrentLocation.getLongitude()));
                Common.setAcc(String.valueOf(mCurrentLocation.getAccuracy()));
                if (Common.getLatitude() != null && Common.getLongitude() != null && String.valueOf(Common.getPermissibleAccuracyForPhoto()) != null) {
                    progressDialog.dismiss();
                    // Updates stop before the camera opens, so no new fix can arrive while the
                    // photo is taken.
                    stopLocationButtonClick();
                    latitude = Common.getLatitude();
                    longitude = Common.getLongitude();
                    accuracy = Common.getAcc();
                    // A new row holds an empty label and image, followed by latitude, longitude
                    // and accuracy; onActivityResult fills the first two.
                    ArrayList<String> imBlank = new ArrayList<String>();
                    imBlank = new ArrayList<String>();
                    imBlank.add("");
                    imBlank.add("");
                    imBlank.add(latitude);
                    imBlank.add(longitude);
                    imBlank.add(accuracy);
                    // Rows left empty by an earlier cancelled capture are dropped first, so the
                    // new row sits at index photoCount.
                    while (imagesData.size() > photoCount) {
                        imagesData.remove(imagesData.size() - 1);
                    }
                    imagesData.add(imBlank);
                    // The camera is launched only after the row exists at index photoCount,
                    // because onActivityResult writes into it.
                    handlePhotoButton();
                } else {
                    AlertDialog.Builder build = AppUtils.buildAlert(new AlertDialog.Builder(PhotoCaptureActivity.this), false, R.string.app_name, "Geo Coordinates are not captured");
                    build.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    }).show();
                }
                // Cleared so that startLocationUpdates on the next attempt cannot reuse this fix
                // and must wait for a fresh one.
                mCurrentLocation = null;
            }
        });
        // Closes the prompt and the spinner and runs the permission check and updates again. The
        // next fix re-shows the spinner with its accuracy.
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
}
