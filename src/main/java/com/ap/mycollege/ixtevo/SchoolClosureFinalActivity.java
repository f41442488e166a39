/*
 * Captures up to four location-stamped photos and passes them on once there are exactly four. Each
 * Add tap runs a Dexter location permission check, then a location settings check, then fused
 * location updates. updateLocationUI waits for a fix under 50 m, and showDialog then lets the user
 * capture or keep waiting. On capture, handlePhotoButton starts the camera writing into a DCIM
 * file. onActivityResult rotates that photo per its EXIF data, scales it, Base64-encodes it as
 * JPEG and appends it with the stored fix to imageNaduData, which the grid redraws from.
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
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.location.Location;
import android.media.ExifInterface;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Second step of the project closure: after the four Nedu photos of SchoolClosureActivity, the HM
 * takes four geotagged Nadu photos here. They are handed on through
 * Common.setSchoolClosureNaduImages, and SchoolClosureWallArtActivity (extra "SchoolId") takes the
 * wall art photos and submits all of them.
 */
public class SchoolClosureFinalActivity extends AppCompatActivity {

    /**
     * Request code for the location settings resolution dialog. onActivityResult restarts updates
     * when that dialog returns RESULT_OK.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;
    /**
     * Updates are asked for every 10 s and accepted as often as every 5 s.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;

    /**
     * file1 and outputFileUri hold the current capture target from handlePhotoButton until
     * onActivityResult reads the file back by path.
     */
    public Uri outputFileUri;
    public File file1;
    private String imageStringFormat;
    private String imageFileName;
    private GridView imageNaduGrid;
    private ImageView addNaduImage;
    private ImageView captureImageBack;
    private Button proceedSC;
    /**
     * Number of photos stored so far, and the index of the next entry in imageNaduData.
     */
    private int i = 0;
    /**
     * Each entry holds five strings: image type, Base64 JPEG, latitude, longitude, accuracy.
     */
    private ArrayList<ArrayList<String>> imageNaduData = new ArrayList<ArrayList<String>>();

    /**
     * Non-cancelable progress dialog shown while the fix is below the required accuracy; its
     * message is updated on each fix.
     */
    private ProgressDialog progressDialog;
    /**
     * A single dialog is reused for every accuracy prompt; showDialog resets its text and buttons
     * each time.
     */
    public AlertDialog alertDialog;

    private LocationRequest mLocationRequest;
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationCallback mLocationCallback;
    private Location mCurrentLocation;
    private SettingsClient mSettingsClient;
    private LocationSettingsRequest mLocationSettingsRequest;

    /**
     * Filled from the fix when Capture is tapped, and stored into the next photo entry. All three
     * are null until the first capture.
     */
    private String latitude = null;
    private String longitude = null;
    private String accuracy = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_closure_final);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.statusbar));

        initialisingViews();

        addNaduImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Capture starts with a location fix; the camera opens only after the user accepts
                // an accuracy in showDialog.
                if (i < 4) {
                    progressDialog.setMessage("Please wait while capturing accuracy...");
                    progressDialog.show();
                    startLocationButtonClick();
                } else {
                    AlertUser("Maximum of 4 Nadu photos can be captured");
                }
            }
        });

        proceedSC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add refuses a fifth photo, so this check is met only when all four slots are
                // filled.
                if (imageNaduData.size() == 4) {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(SchoolClosureFinalActivity.this, typeface, "Do you want to proceed?");
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The next screen reads the photos from Common; only the school id
                            // travels as an extra.
                            Common.setSchoolClosureNaduImages(imageNaduData);
                            Intent intent = new Intent(SchoolClosureFinalActivity.this, SchoolClosureWallArtActivity.class);
                            intent.putExtra("SchoolId", getIntent().getStringExtra("SchoolId"));
                            startActivity(intent);
                        }
                    });
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    AlertUser("Please capture 4 Nadu images before you proceed");
                }
            }
        });
    }

    /**
     * Besides finding the views, this method builds both dialogs and calls init, so the location
     * objects exist before any Add tap can use them.
     */
    private void initialisingViews() {
        imageNaduGrid = (GridView) findViewById(R.id.imageGridNaduSC);
        addNaduImage = (ImageView) findViewById(R.id.addImageNaduSC);
        proceedSC = (Button) findViewById(R.id.proceedSC);
        captureImageBack = (ImageView) findViewById(R.id.captureImageBackWC);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        captureImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        alertDialog = new AlertDialog.Builder(this).create();
        init();
    }

    /**
     * Grid adapter over imageNaduData. It shows each photo decoded back from its Base64 string.
     */
    public class ImageAdapterSC extends BaseAdapter {
        public Context context;
        private LayoutInflater inflater = null;

        public ImageAdapterSC(SchoolClosureFinalActivity activity) {
            context = activity;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Returns null when decoding throws. decodeByteArray also gives null for bytes that are
         * not an image, and the grid cell then stays blank.
         */
        public Bitmap StringToBitMap(String encodedString) {
            try {
                byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
                return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            } catch (Exception e) {
                e.getMessage();
                return null;
            }
        }

        @Override
        public int getCount() {
            return imageNaduData.size();
        }

        @Override
        public Object getItem(int arg0) {
            return imageNaduData.get(arg0);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // A new cell is inflated on every call. Its delete icon is hidden, so photos cannot be
            // removed on this screen.
            view = inflater.inflate(R.layout.menu_layout2, null);
            ImageView img = (ImageView) view.findViewById(R.id.imageView1);
            ImageView delete = (ImageView) view.findViewById(R.id.delete);
            delete.setVisibility(View.GONE);
            // An empty encoded string is skipped and leaves the cell without a picture.
            if (!imageNaduData.get(position).get(1).equals("")) {
                img.setImageBitmap(StringToBitMap(imageNaduData.get(position).get(1)));
            }
            return view;
        }
    }

    public void AlertUser(String message) {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(SchoolClosureFinalActivity.this, typeface, message);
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

    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Returns a new bitmap; the true flag filters while rotating.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Width and height are scaled separately, so the aspect ratio is not kept. For example,
     * 3000×4000 to 600×840 uses factors 0.2 and 0.21.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = ((float) wantedWidth) / width;
        float scaleHeight = ((float) wantedHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
    }

    public String encodeImage(byte[] mImageBitmap) {
        // Base64.DEFAULT breaks the output into lines.
        return Base64.encodeToString(mImageBitmap, Base64.DEFAULT);
    }

    // Free space on external storage in megabytes
    @TargetApi(18)
    public static long getFreeSpace() {
        // Without an external storage path this reports 0 MB, which handlePhotoButton treats as
        // not enough space.
        if ((Environment.getExternalStorageDirectory() == null) || (Environment.getExternalStorageDirectory().getPath() == null)) {
            return 0;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Example: a block size of 4096 × 2560 free blocks = 10,485,760 bytes, which divides down
        // to 10 MB.
        long bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
        return bytesAvailable / 1048576L;
    }

    /**
     * Creates the DCIM target file and asks the camera to write the full-size photo into it
     * through a FileProvider URI. If the file cannot be created, the camera is not opened.
     */
    private void handlePhotoButton() {
        // The name carries only the time of day, so a name can repeat on a later day. An existing
        // file is then reused rather than created.
        String imageFiletimed = new SimpleDateFormat("HHmmss").format(new Date());
        imageFileName = "JPEG_" + imageFiletimed + "_Ixtevo.jpg";

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // With 5 MB or less free, the user is sent to storage settings and the camera is not
            // started. Request code 0 is not handled in onActivityResult.
            if (5 >= getFreeSpace()) {
                new AlertDialog.Builder(SchoolClosureFinalActivity.this)
                        .setCancelable(false)
                        .setMessage("Not enough space,delete some items and try again..")
                        .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivityForResult(new Intent(Settings.ACTION_MEMORY_CARD_SETTINGS), 0);
                            }
                        }).show();
            } else {
                file1 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), imageFileName);
                if (!file1.exists()) {
                    try {
                        file1.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                        AlertUser("Please try again...");
                        return;
                    }
                }
                // The authority must be the one the app's FileProvider is registered under, or
                // getUriForFile throws. The camera writes through this URI.
                outputFileUri = FileProvider.getUriForFile(SchoolClosureFinalActivity.this, "com.ap.mycollege.provider", file1);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // 50 is the request code that onActivityResult checks for a finished photo.
                startActivityForResult(intent, 50);
            }
        } else {
            // When storage is not mounted the same message is shown, and its OK button does
            // nothing.
            new AlertDialog.Builder(SchoolClosureFinalActivity.this)
                    .setCancelable(false)
                    .setMessage("Not enough space,delete some items and try again..")
                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        try {
            // An accepted settings dialog restarts the update cycle. A declined one leaves no
            // progress dialog and no capture.
            if (requestCode == REQUEST_CHECK_SETTINGS && resultCode == RESULT_OK) {
                startLocationUpdates();
            }
            if (requestCode == 50 && resultCode == RESULT_OK) {
                // The photo is read from file1, not from the result intent. A cancelled camera
                // returns a result other than RESULT_OK and adds no entry.
                if (file1.exists()) {
                    Bitmap myBitmap = BitmapFactory.decodeFile(file1.getAbsolutePath());
                    ExifInterface ei = new ExifInterface(file1.getAbsolutePath());
                    // Only the three rotation tags are corrected. Any other orientation value
                    // leaves the bitmap as decoded.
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
                    // Quality 100 keeps the JPEG at full quality after the downscale.
                    Bitmap image = scaleBitmap(myBitmap, 600, 840);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    imageStringFormat = encodeImage(baos.toByteArray());

                    ArrayList<String> imagesList = new ArrayList<>();
                    imagesList.add("Nadu Photo");                       // Image type
                    imagesList.add(imageStringFormat);                  // Encoded Image
                    imagesList.add(latitude);                           // Latitude
                    imagesList.add(longitude);                          // Longitude
                    imagesList.add(accuracy);                           // Accuracy
                    // The entry pairs the photo with the fix saved at Capture. i is incremented
                    // with it, so the two stay equal.
                    imageNaduData.add(imagesList);
                    i++;
                    // A new adapter is set so the grid redraws with the added photo.
                    imageNaduGrid.setAdapter(new ImageAdapterSC(SchoolClosureFinalActivity.this));
                }
            }
        } catch (Exception | OutOfMemoryError e) {
            // Also catching OutOfMemoryError, which full-size decoding can raise: the photo is
            // dropped and the user is asked to retry.
            e.printStackTrace();
            new AlertDialog.Builder(SchoolClosureFinalActivity.this)
                    .setCancelable(false)
                    .setMessage("Please try again...")
                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
        // The superclass receives every result after this handling.
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
    }

    //________________ Location Finder ________________________________________

    private void init() {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);
        // Only the newest fix of each batch is kept before the UI check runs.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                mCurrentLocation = locationResult.getLastLocation();
                updateLocationUI();
            }
        };
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // The settings request is built from the same high-accuracy location request, so
        // checkLocationSettings tests exactly what the updates need.
        mLocationSettingsRequest = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest).build();
    }

    /**
     * When permission is granted, the settings check runs. When it is denied, the progress dialog
     * is closed, and a permanent denial opens this app's settings page.
     */
    public void startLocationButtonClick() {
        Dexter.withActivity(SchoolClosureFinalActivity.this)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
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
                        // Continues straight to the system prompt without showing a rationale.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    private void startLocationUpdates() {
        // Updates are requested only after the device settings pass this check.
        Task<LocationSettingsResponse> task = mSettingsClient.checkLocationSettings(mLocationSettingsRequest);
        task.addOnSuccessListener(SchoolClosureFinalActivity.this, new OnSuccessListener<LocationSettingsResponse>() {
            @SuppressLint("MissingPermission")
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResult) {
                // Callbacks run on the calling thread's looper, here the main one. The immediate
                // updateLocationUI call acts on a fix only if one is already held; after a capture
                // that field is null.
                mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
                updateLocationUI();
            }
        });
        task.addOnFailureListener(SchoolClosureFinalActivity.this, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Only status codes 6 and 8502 get handling below. Any other failure just closes
                // the progress dialog.
                int statusCode = ((ApiException) e).getStatusCode();
                progressDialog.dismiss();
                switch (statusCode) {
                    // resolution required
                    case 6:
                        try {
                            ResolvableApiException rae = (ResolvableApiException) e;
                            // The system settings dialog answers through onActivityResult with
                            // REQUEST_CHECK_SETTINGS.
                            rae.startResolutionForResult(SchoolClosureFinalActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException sie) {
                        }
                        break;
                    // settings change unavailable
                    case 8502:
                        AlertUser(getString(R.string.location_settings_are_inadequate));
                        break;
                }
            }
        });
    }

    public void stopLocationUpdates() {
        // Stopping has no follow-up work, so the completion listener is empty.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback).addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removing updates here keeps the callback from reaching a destroyed activity.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        super.onDestroy();
    }

    /**
     * Each fix refreshes the progress message with its accuracy. The first fix under 50 m stops
     * updates and offers the capture dialog.
     */
    private void updateLocationUI() {
        // Example: a fix of 72.5 m only rewrites the message and keeps waiting. A fix of 18 m
        // closes the progress dialog, offers the capture and stops updates.
        if (mCurrentLocation != null) {
            progressDialog.dismiss();
            progressDialog.setMessage("Please wait...accuracy is " + mCurrentLocation.getAccuracy() + " meters");
            progressDialog.show();
            if (mCurrentLocation.getAccuracy() < 50) {
                progressDialog.dismiss();
                showDialog();
                stopLocationUpdates();
            }
        }
    }

    public void showDialog() {
        // The shared dialog is hidden before its contents are replaced.
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog.setCancelable(false);
        alertDialog.setTitle(R.string.app_name);
        alertDialog.setMessage("Accuracy has reached " + mCurrentLocation.getAccuracy() + " meters, do you want to capture?");
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Capture", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                dialog.dismiss();
                // The fix is stored in Common first and read back from there, so Common also keeps
                // the last accepted location.
                Common.setLatitude(String.valueOf(mCurrentLocation.getLatitude()));
                Common.setLongitude(String.valueOf(mCurrentLocation.getLongitude()));
                Common.setAcc(String.valueOf(mCurrentLocation.getAccuracy()));
                latitude = Common.getLatitude();
                longitude = Common.getLongitude();
                accuracy = Common.getAcc();
                handlePhotoButton();
                // The next capture waits for a new location instead of reusing this one.
                mCurrentLocation = null;
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Try for more accuracy", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                dialog.dismiss();
                progressDialog.setMessage("Please wait while capturing accuracy...");
                progressDialog.show();
                // Clearing the fix makes the repeated permission, settings and update cycle wait
                // for a new location.
                mCurrentLocation = null;
                startLocationButtonClick();
            }
        });
        alertDialog.show();
    }

    private void openSettings() {
        // Opens this app's details page in system settings, where a permanently denied permission
        // can be granted by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
