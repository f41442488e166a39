/*
 * Collects up to two location-tagged photos for a transfer entry and submits them, with the
 * material rows read from MasterDB for the school, as one request. Tapping add image asks for the
 * fine-location permission, checks the location settings and waits for fused-location fixes until
 * one is accurate enough; the user then confirms and the camera is launched. onActivityResult
 * rotates, scales and Base64-encodes the photo into the open row of imageData and advances the
 * counter i. The counter i, the images list shown in the grid and the five-string rows of
 * imageData are shared by every step. Submitting trims imageData to i rows and posts it through
 * Retrofit; processSubmissionResponse then chooses where the user goes.
 */
package com.ap.mycollege.EntryOrder;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.ap.mycollege.Beans.BaseRequest;
import com.ap.mycollege.Beans.BaseResponse;
import com.ap.mycollege.Beans.TEOSubSchoolImageData;
import com.ap.mycollege.Beans.TEOSubSchoolMatData;
import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.APICall;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RestAdapter;
import com.ap.mycollege.stms.LoginActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.google.android.gms.location.LocationServices;

public class TransferImageCaptureActivity extends AppCompatActivity {
    private MasterDB masterDb;
    public Uri outputFileUri;
    private ImageView captureImageBack;
    public File file1;
    private String imageFileName;
    public AlertDialog alertDialog;
    private Button submitSocialAudit;
    private Button saveSocialAudit;
    private ProgressDialog progressDialog;
    private Dialog dialog;
    private GridView imageGrid;
    private String type;
    private String url;
    private String schoolID;
    private String phase;
    private String teoNo;
    private String teoDate;
    private String transfer_to;
    private ImageView addImage;
    /**
     * Number of photos stored so far. It is also the index of the imageData row that
     * handlePhotoButton and onActivityResult fill, so a row must be appended at position i before
     * either runs.
     */
    private int i = 0;
    /**
     * Base64 strings of the stored photos, in capture order, used only to feed the grid adapter.
     */
    private ArrayList<String> images = new ArrayList<String>();
    private String imageStr = "";
    private String imageStringFormat;
    /**
     * One row per capture attempt, in this order: accuracy, file name, Base64 image, latitude,
     * longitude. hitService reads the same indices when it builds the image list.
     */
    private ArrayList<ArrayList<String>> imageData = new ArrayList<>();
    /**
     * Material rows from getTEODetails for this school with "S"; hitService reads their columns 1,
     * 3, 4, 6, 7, 10, 11, 13 and 14, so each row must have at least 15 entries.
     */
    private ArrayList<ArrayList<String>> dataList;
    /**
     * Returns free space on external storage in whole megabytes, or 0 when the directory or its
     * path is null.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static long getFreeSpace() {
        long sdAvailSize = 0;
        if (Environment.getExternalStorageDirectory() != null
                && Environment.getExternalStorageDirectory().getPath() != null) {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // Available bytes are blocks times block size, and the integer division rounds down;
            // for example 1,000,000 blocks of 4096 bytes give 4,096,000,000 bytes, which becomes
            // 3906.
            sdAvailSize = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        }
        return (sdAvailSize / (1024 * 1024));
    }

    /**
     * Names the photo file, records the name in the open row, checks storage and then starts the
     * camera with request code 50. The row at index i must already exist, which showDialog
     * guarantees by appending it first.
     */
    private void handlePhotoButton() {
        Date now = new Date();
        // Only the time of day goes into the name, so a capture at 14:05:09 is stored as
        // JPEG_140509_Ixtevo.jpg in DCIM. A file already present under that name is reused
        // rather than recreated.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HHmmss");
        String timeStamp = simpleDateFormat.format(now);
        String name = "JPEG_" + timeStamp + "_Ixtevo.jpg";
        imageFileName = name;
        // Column 1 of the row holds the file name that hitService later sends as the image path.
        imageData.get(i).set(1, imageFileName);
        Boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (isSDPresent) {
            long avilablespace = getFreeSpace();
            // At 5 MB or less the capture is refused and the OK button opens the storage settings
            // screen.
            if (5 >= avilablespace) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        this);
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setMessage("Not enough space,delete some items and try again..");
                alertDialogBuilder.setNegativeButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialogInterface, int i) {
                                startActivityForResult(new Intent(Settings.ACTION_MEMORY_CARD_SETTINGS), 0);
                            }
                        });
                alertDialogBuilder.show();
            } else {
                file1 = new File(Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                        imageFileName);
                // The camera writes into this file through the content URI. An existing file with
                // the same name is kept and overwritten by the camera.
                if (!file1.exists()) {
                    try {
                        file1.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                        AlertUser("Please try again...");
                        return;
                    }
                }
                // The file is shared through a FileProvider URI with this authority, which must
                // match the provider the manifest declares or getUriForFile throws.
                outputFileUri = FileProvider.getUriForFile(
                        this,
                        "com.ap.mycollege.provider",
                        file1
                );
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                // The read grant lets the camera app open the provider URI; the request code 50 is
                // what onActivityResult matches.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(intent, 50);
            }
        } else {
            // When external storage is not mounted, the same space message is shown and no capture
            // starts.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setMessage("Not enough space,delete some items and try again..");
            alertDialogBuilder.setNegativeButton("OK",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
            alertDialogBuilder.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_image_capture);
        masterDb = new MasterDB(this);
        imageGrid = (GridView) findViewById(R.id.imageGrid);
        addImage = (ImageView) findViewById(R.id.addImage);
        submitSocialAudit = (Button) findViewById(R.id.submitImages);
        captureImageBack = (ImageView) findViewById(R.id.captureImageBack);
        // The TEO date and number, the receiving school, type, transfer target and phase come from
        // the launching intent; all except type are copied into the submit request.
        teoDate = getIntent().getStringExtra("TEODate");
        teoNo = getIntent().getStringExtra("TEONo");
        schoolID = getIntent().getStringExtra("SchoolId");
        type = getIntent().getStringExtra("Type");
        transfer_to = getIntent().getStringExtra("Transfer_To");
        phase = getIntent().getStringExtra("Phase");
        dataList = new ArrayList<>();
        // The material rows are read once, here, and are not reloaded before submission.
        dataList = masterDb.getTEODetails(schoolID, "S");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // A second progress dialog is kept for the network call so it does not interfere with the
        // one used while waiting for location accuracy.
        Asyncdialog = new ProgressDialog(this);
        Asyncdialog.setMessage("Please wait...");
        Asyncdialog.setCancelable(false);
        Asyncdialog.setCanceledOnTouchOutside(false);

        alertDialog = new AlertDialog.Builder(this).create();
        // init must run before any add-image tap, because startLocationButtonClick and
        // startLocationUpdates use the clients and requests it creates.
        init();

        captureImageBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });


        addImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing stored yet, both lists are replaced, which drops rows left by
                // capture attempts whose photo never arrived.
                if (i == 0) {
                    images = new ArrayList<>();
                    imageData = new ArrayList<>();
                }
                // The limit is two stored photos; each allowed tap shows the progress dialog and
                // starts the permission and location flow.
                if (i < 2) {
                    progressDialog.show();
                    progressDialog.setMessage("Please wait .. ");
                    progressDialog.setCancelable(false);
                    progressDialog
                            .setMessage("Please wait while capturing accuracy...");
                    progressDialog.show();
                    startLocationButtonClick();
                } else {
                    Alert("Maximum of 2 photos can be captured");
                }
            }
        });

        submitSocialAudit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Submission needs at least one stored photo. The confirm dialog calls hitService
                // only when yes is tapped.
                if (i > 0) {
                    Typeface tfLabel = Typeface.createFromAsset(getAssets(),
                            "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(
                            TransferImageCaptureActivity.this, tfLabel,
                            "Do you want to submit?");
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    yes.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            while (imageData.size() > i) imageData.remove(imageData.size() - 1);
                            // The loop just above removes rows beyond the stored count, such as a
                            // row added by Capture when the camera was then cancelled, so only
                            // rows with a photo are sent.
                            hitService();

                        }
                    });
                    no.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    Typeface tfLabel = Typeface.createFromAsset(getAssets(),
                            "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(
                            TransferImageCaptureActivity.this, tfLabel,
                            "Please capture atleast one image before you proceed");
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new OnClickListener() {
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
     * Base64.DEFAULT output is wrapped with line breaks, and that wrapped text is what gets stored
     * and sent.
     */
    public String encodeImage(byte[] b) {
        String encImage = Base64.encodeToString(b, Base64.DEFAULT);
        return encImage;
    }

    /**
     * Reports a connection that is still being set up as connected; with no active network it
     * returns false.
     */
    public boolean isConnectedToInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null) {
            return info.isConnectedOrConnecting();
        } else {
            return false;
        }
    }

    /**
     * Shown by hitService while the submit call runs and dismissed in both Retrofit callbacks.
     */
    private ProgressDialog Asyncdialog;

    /**
     * Builds a BaseRequest from Common, the intent extras, dataList and imageData, then posts it
     * asynchronously. The result goes to processSubmissionResponse only for a successful HTTP
     * status with a body; every other outcome shows a generic retry message.
     */
    public void hitService() {

        if (isConnectedToInternet()) {
            Asyncdialog.show();
            try {
                BaseRequest baseRequest = new BaseRequest();

                baseRequest.setUserName(Common.getUserName());
                baseRequest.setVersion(Common.getVersion());
                baseRequest.setSchPhase(Common.getPhase());
                baseRequest.setModule("TRANSFER ENTRY Submission");
                baseRequest.setUdiseCode(Common.getSchoolID());
                baseRequest.setTransferTo(transfer_to);
                baseRequest.setTeoDate(teoDate);
                baseRequest.setTeoNumber(teoNo);
                baseRequest.setReceivingSchPhase(phase);

                ArrayList<TEOSubSchoolMatData> teoSubSchoolMatDataList = new ArrayList<>();

                // Each material row from the database becomes one TEOSubSchoolMatData, with the
                // receiving school id taken from the intent rather than from the row.
                for (int i = 0; i < dataList.size(); i++) {
                    TEOSubSchoolMatData teoSubSchoolMatData = new TEOSubSchoolMatData();
                    teoSubSchoolMatData.setAmount(dataList.get(i).get(11));
                    teoSubSchoolMatData.setDesSchoolId(schoolID);
                    teoSubSchoolMatData.setMaterialName(dataList.get(i).get(1));
                    teoSubSchoolMatData.setPurchasedType(dataList.get(i).get(4));
                    teoSubSchoolMatData.setQuantity(dataList.get(i).get(10));
                    teoSubSchoolMatData.setRate(dataList.get(i).get(3));
                    teoSubSchoolMatData.setUnits(dataList.get(i).get(6));
                    teoSubSchoolMatData.setSubMaterialName(dataList.get(i).get(13));
                    teoSubSchoolMatData.setSupplierName(dataList.get(i).get(7));
                    // Supplier name and supplier company are both filled from column 7 of the row.
                    teoSubSchoolMatData.setSuppComp(dataList.get(i).get(7));
                    teoSubSchoolMatData.setSubCategoryCode(dataList.get(i).get(14));
                    teoSubSchoolMatDataList.add(teoSubSchoolMatData);
                }
                baseRequest.setTeoSubSchoolMatDataList(teoSubSchoolMatDataList);

                ArrayList<TEOSubSchoolImageData> teoSubSchoolImageDataList = new ArrayList<>();
                // Each imageData row maps by position: 0 accuracy, 1 file name, 2 Base64 image, 3
                // latitude, 4 longitude.
                for (int i = 0; i < imageData.size(); i++) {
                    TEOSubSchoolImageData teoSubSchoolImageData = new TEOSubSchoolImageData();
                    teoSubSchoolImageData.setAccuracy(imageData.get(i).get(0));
                    teoSubSchoolImageData.setImagePath(imageData.get(i).get(1));
                    teoSubSchoolImageData.setImage(imageData.get(i).get(2));
                    teoSubSchoolImageData.setLatitude(imageData.get(i).get(3));
                    teoSubSchoolImageData.setLongitude(imageData.get(i).get(4));
                    teoSubSchoolImageDataList.add(teoSubSchoolImageData);
                }
                baseRequest.setTeoSubSchoolImageDataList(teoSubSchoolImageDataList);

                // enqueue returns at once, and both callbacks run later on the main thread, which
                // is why they can dismiss the dialog and show alerts directly.
                RestAdapter.createServiceWithHeaders(APICall.class)
                        .submitTransferEntryDetails(baseRequest)
                        .enqueue(new Callback<BaseResponse>() {
                            @Override
                            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                                Asyncdialog.dismiss();
                                if (response.isSuccessful()) {
                                    if (response.body() != null) {
                                        processSubmissionResponse(response.body());
                                    } else {
                                        AlertUser("Something went wrong. Please try again");
                                    }
                                } else {
                                    AlertUser("Something went wrong. Please try again");
                                }
                            }

                            @Override
                            public void onFailure(Call<BaseResponse> call, Throwable t) {
                                // A transport failure closes the progress dialog and tells the user.
                                Asyncdialog.dismiss();
                                AlertUser("Something went wrong. Please try again");
                            }
                        });

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Without a connection nothing is sent and only the Turn On Internet dialog appears.
            Asyncdialog.dismiss();
            new AlertDialog.Builder(this).setCancelable(false)
                    .setTitle(R.string.app_name)
                    .setMessage("Please Turn On Internet and try again")
                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * Chooses the follow-up by the response code string: 200 confirms and returns to
     * EntryOrderDashboard, 203 or 205 sends the user to LoginActivity, and any other code only
     * shows the server status text. An exception inside, such as a null code, is printed and no
     * dialog appears.
     */
    private void processSubmissionResponse(BaseResponse response) {
        if (response != null) {
            try {
                String message = response.getStatus();
                String code = response.getResponseCode();

                if (code.equalsIgnoreCase("200")) {
                    Typeface tfLabel = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog1 = new CustomAlert().showAlertDialog(this, tfLabel,
                            message);
                    ImageView yes = (ImageView) dialog1.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog1.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog1.dismiss();

                            // Clearing the TEO flag in Common happens only after the user
                            // acknowledges a 200 response.
                            Common.setTeoFlag("");
                            Intent intent = new Intent(
                                    TransferImageCaptureActivity.this, EntryOrderDashboard.class);
                            startActivity(intent);
                        }
                    });
                } else if (code.equalsIgnoreCase("203")
                        || code.equalsIgnoreCase("205")) {
                    // For 203 and 205 only the no button is left, and tapping it opens
                    // LoginActivity before the dialog closes.
                    Typeface tfLabel = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog1 = new CustomAlert().showAlertDialog(this, tfLabel,
                            message);
                    ImageView yes = (ImageView) dialog1.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog1.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(
                                    TransferImageCaptureActivity.this,
                                    LoginActivity.class);
                            startActivity(intent);
                            dialog1.dismiss();
                        }
                    });
                } else {
                    // Any other code shows the server status text and only closes the dialog.
                    Typeface tfLabel = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog1 = new CustomAlert().showAlertDialog(this, tfLabel,
                            message);
                    ImageView yes = (ImageView) dialog1.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog1.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog1.dismiss();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies of the last confirmed fix, taken from Common when Capture is tapped and placed into
     * the new imageData row.
     */
    private String accuracy;
    private String longitude;
    private String latitude;

    /**
     * Grid adapter over the Base64 photo strings; each cell decodes its string into a bitmap when
     * it is drawn.
     */
    public class ImageAdapterTEO extends BaseAdapter {
        public Context context;
        public ArrayList<String> imagesArray;
        private LayoutInflater inflater = null;

        public ImageAdapterTEO(TransferImageCaptureActivity teo_imageCapture,
                               ArrayList<String> images) {
            context = teo_imageCapture;
            imagesArray = images;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Returns null when decoding throws; BitmapFactory itself also returns null for bytes it
         * cannot decode, and either null leaves the cell image empty.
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
            return imagesArray.size();
        }

        @Override
        public Object getItem(int position) {
            return imagesArray.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class Holder {
            public ImageView img;
            public ImageView delete;

        }
        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // A new row is inflated for every call and convertView is not reused, so each photo is
            // decoded again whenever its cell is redrawn.
            Holder holder = new Holder();
            View rowView;

            rowView = inflater
                    .inflate(R.layout.menu_layout_teo, null);

            holder.img = (ImageView) rowView.findViewById(R.id.imageView1);
            holder.delete = (ImageView) rowView.findViewById(R.id.delete);
            holder.img.setImageBitmap(StringToBitMap(imagesArray.get(position)));
            return rowView;
        }
    }

    /*
    FUSED LOCATION
     */
    private FusedLocationProviderClient mFusedLocationClient;
    private SettingsClient mSettingsClient;
    private LocationRequest mLocationRequest;
    private LocationSettingsRequest mLocationSettingsRequest;
    /**
     * Created in init; it stores each new fix in mCurrentLocation and runs updateLocationUI, which
     * ends the wait once accuracy is good enough.
     */
    private LocationCallback mLocationCallback;
    private Location mCurrentLocation;
    /**
     * Set to true when permission is granted and to false when updates stop.
     */
    private Boolean mRequestingLocationUpdates;
    private String mLastUpdateTime;

    private static final String TAG = "TransferImageCaptureActivity";

    /**
     * Request code for the location-settings resolution dialog; onActivityResult restarts updates
     * when it comes back with RESULT_OK.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;
    /**
     * Fixes are requested every 10,000 ms, and accepted as often as every 5,000 ms, half the
     * interval.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;

    /**
     * Creates the fused-location and settings clients, the callback and a single high-accuracy
     * request, then wraps that request in the LocationSettingsRequest used by
     * startLocationUpdates.
     */
    private void init() {
        // Initialize All Services
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);

        // The last location in the batch is taken, so the UI always reacts to the newest fix.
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
        mLocationRequest
                .setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        ArrayList<LocationRequest> locationRequests = new ArrayList<>();
        if (mLocationRequest != null)
            locationRequests.add(mLocationRequest);

        // The settings request holds only this high-accuracy request, so the check asks for
        // whatever that request needs.
        mLocationSettingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(locationRequests).build();
    }

    /**
     * Asks for fine location through Dexter; when permission is granted, updates begin through
     * startLocationUpdates. A denial closes the progress dialog, and a permanent denial also opens
     * the app settings screen.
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
                        if (response.isPermanentlyDenied()) {
                            // open device settings when the permission is
                            // denied permanently
                            openSettings();
                        }
                    }

                    // The request continues without showing any explanation first.
                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission,
                                                                   PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Clears the requesting flag and removes the callback; updateLocationUI and Capture call it
     * once a good enough fix has been accepted.
     */
    public void stopLocationButtonClick() {
        mRequestingLocationUpdates = false;
        stopLocationUpdates();
    }

    /**
     * The completion listener does nothing, so removal failures are ignored.
     */
    public void stopLocationUpdates() {
        // Removing location updates
        mFusedLocationClient
                .removeLocationUpdates(mLocationCallback)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                    }
                });
    }

    /**
     * Checks the device location settings against the request before asking for updates. On
     * failure the progress dialog closes, and depending on the status code the user is either
     * offered the system fix or told to change settings by hand.
     */
    private void startLocationUpdates() {
        mSettingsClient
                .checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {

                        // Updates are delivered on the calling thread's looper, the main one here,
                        // so the callback may touch views and dialogs.
                        mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                                mLocationCallback, Looper.myLooper());

                        // This call acts only if a location is still held from earlier; after
                        // Capture or Try again mCurrentLocation is null and the first new fix
                        // drives the UI.
                        updateLocationUI();
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // The cast assumes every failure from the settings check is an
                        // ApiException.
                        int statusCode = ((ApiException) e).getStatusCode();
                        progressDialog.dismiss();
                        switch (statusCode) {
                            // The system dialog's result comes back to onActivityResult with
                            // REQUEST_CHECK_SETTINGS, and updates restart only if the user
                            // accepts.
                            case CommonStatusCodes.RESOLUTION_REQUIRED:
                                try {
                                    // Let the user resolve the location settings
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    rae.startResolutionForResult(TransferImageCaptureActivity.this, REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException sie) {
                                }
                                break;
                            // When settings cannot be changed from here, only a message is shown
                            // and the wait ends.
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                String errorMessage = "Location settings are inadequate, and cannot be " +
                                        "fixed here. Fix in Settings.";
                                Alert(errorMessage);
                        }
                    }
                });
    }

    /**
     * Shows a message that is closed with the yes button; the no button is hidden.
     */
    public void Alert(String message) {
        Typeface tfLabel = Typeface.createFromAsset(getAssets(),
                "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(this, tfLabel,
                message);
        final ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
        ImageView no = (ImageView) dialog.findViewById(R.id.no);
        no.setVisibility(View.GONE);
        yes.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens this app's system details page for the hard-coded package name, in a new task, so the
     * user can grant the permission by hand.
     */
    private void openSettings() {

        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", "com.ap.mycollege", null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    /**
     * Shows a message that is closed with the no button; the yes button is hidden.
     */
    public void AlertUser(String message) {
        Typeface tfLabel = Typeface.createFromAsset(getAssets(),
                "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(this, tfLabel,
                message);
        final ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
        ImageView no = (ImageView) dialog.findViewById(R.id.no);

        yes.setVisibility(View.GONE);
        no.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Runs for every fix. It refreshes the progress text with the reported accuracy and, once
     * accuracy drops below Common.permissibleAccuracyForPhoto, asks the user to capture and stops
     * updates. For example, a fix of 12.5 reads as accuracy is 12.5 meters and triggers the prompt
     * only when 12.5 is below that threshold.
     */
    private void updateLocationUI() {

        if (mCurrentLocation != null) {
            progressDialog.dismiss();
            // getAccuracy is a float in meters; Double.toString prints it with at least one
            // decimal, for example 8.0.
            final String accuracy = Double.toString(mCurrentLocation.getAccuracy());

            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait...accuracy is " + accuracy + " meters");
            progressDialog.show();

            if (mCurrentLocation.getAccuracy() < Common.permissibleAccuracyForPhoto) {
                progressDialog.dismiss();
                showDialog();
                stopLocationButtonClick();
            }
        }
    }

    /**
     * Reuses the single AlertDialog from onCreate, dismissing it first so repeated calls do not
     * stack. The two buttons either capture at this fix or restart the search for a better one.
     */
    public void showDialog() {
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        // Message to be displayed
        alertDialog.setCancelable(false);
        alertDialog.setTitle(R.string.app_name);
        alertDialog.setMessage("Accuracy has reached" + mCurrentLocation.getAccuracy() + "meters, do you want to capture?");

        // setButton2 sets the negative button, and setButton below sets the positive one, so
        // Capture and Try for more accuracy end up in those positions.
        alertDialog.setButton2("Capture", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                // The fix is copied into Common first and read back from it, so later screens see
                // the same coordinates that go into the row.
                Common.setLatitude(String.valueOf(mCurrentLocation.getLatitude()));
                Common.setLongitude(String.valueOf(mCurrentLocation.getLongitude()));
                Common.setAcc(String.valueOf(mCurrentLocation.getAccuracy()));
                if (Common.getLatitude() == null || Common.getLongitude() == null ||
                        String.valueOf(Common.getPermissibleAccuracyForPhoto()) == null) {
                    new AlertDialog.Builder(TransferImageCaptureActivity.this)
                            .setCancelable(false)
                            .setTitle(R.string.app_name)
                            .setMessage("Geo Coordinates are not captured")
                            .setNegativeButton("OK",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                } else {

                    // Before the camera opens, updates stop, rows beyond the stored count are
                    // trimmed, and a fresh row is appended at index i.
                    progressDialog.dismiss();
                    stopLocationButtonClick();
                    latitude = Common.getLatitude();
                    longitude = Common.getLongitude();
                    accuracy = Common.getAcc();
                    while (imageData.size() > i) imageData.remove(imageData.size() - 1);
                    // Columns 1 and 2 start empty: handlePhotoButton sets the file name and
                    // onActivityResult sets the encoded photo.
                    ArrayList<String> data = new ArrayList<>();
                    data.add(accuracy);
                    data.add("");
                    data.add("");
                    data.add(latitude);
                    data.add(longitude);
                    imageData.add(data);
                    handlePhotoButton();
                }
                // Clearing the fix means the next capture waits for new location results instead
                // of reusing this one.
                mCurrentLocation = null;
            }
        });
        // Restarting goes through the permission check again; the progress dialog reappears when
        // the next fix reaches updateLocationUI.
        alertDialog.setButton("Try for more accuracy", new DialogInterface.OnClickListener() {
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



    // Camera Open

    public void openCamera() {
        // Uses the same request code 50 as handlePhotoButton, so its result goes through the same
        // handling in onActivityResult; no output URI is attached and the camera starts only if
        // some app can handle the intent.
        imageFileName = "picture.jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, 50);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {

            // 50 is the request code used by handlePhotoButton. An accepted location-settings
            // resolution restarts the updates. Other codes are passed on untouched.
            if (requestCode == 50) {
                if (resultCode == Activity.RESULT_OK) {
                    // A photo counts only when the camera reports RESULT_OK and the output file
                    // exists; otherwise i and the grid stay as they were.
                    if (file1.exists()) {
                        Bitmap photo = BitmapFactory.decodeFile(file1.getAbsolutePath());
                        ExifInterface ei = null;
                        ei = new ExifInterface(file1.getAbsolutePath());
                        // The EXIF orientation tag of the saved JPEG decides the rotation, so
                        // pixels stored sideways appear upright before scaling.
                        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_UNDEFINED);

                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                photo = rotateImage(photo, 90);
                                break;

                            case ExifInterface.ORIENTATION_ROTATE_180:
                                photo = rotateImage(photo, 180);
                                break;

                            case ExifInterface.ORIENTATION_ROTATE_270:
                                photo = rotateImage(photo, 270);
                                break;

                            default:
                                break;
                        }
                        // Every photo becomes exactly 600 by 840 pixels whatever its shape, so the
                        // width check below passes for this output.
                        Bitmap bitmap = scaleBitmap(photo, 600, 840);
                        Calendar cal = Calendar.getInstance();
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyy");
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        // The canvas draws onto the bitmap it was created from, so the bytes
                        // compressed below come from that same scaled bitmap.
                        if (width < height) {
                            Canvas canvas = new Canvas(bitmap);
                            canvas.drawBitmap(bitmap, 0, 0, null);
                            Paint textPaint1 = new Paint(Paint.FILTER_BITMAP_FLAG);
                            Typeface tf = textPaint1.getTypeface();
                            Typeface font = Typeface.create("Arial", Typeface.NORMAL);
                            textPaint1.setTypeface(font);
                            textPaint1.setARGB(255, 255, 255, 255);

                            Paint.FontMetrics fm = new Paint.FontMetrics();
                            Paint paint1 = new Paint(Paint.FILTER_BITMAP_FLAG);

                            paint1.setARGB(255, 255, 0, 0);
                            paint1.setTextAlign(Paint.Align.CENTER);
                            paint1.setTextSize(15);
                            paint1.setTextSize(15);
                            canvas.translate(bitmap.getHeight() / 100.5f - 2, bitmap.getHeight());
                            canvas.rotate(-90);
                            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                            Bitmap bit = drawable.getBitmap();
                            // JPEG quality 100 keeps full quality; the bytes are then
                            // Base64-encoded and added to both the grid list and the open row.
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            bit.compress(Bitmap.CompressFormat.JPEG, 100, out);

                            byte[] imageByteArray = out.toByteArray();

                            imageStringFormat = encodeImage(imageByteArray);
                            images.add(imageStringFormat);
                            // The second row was created with an empty string in column 2, so
                            // joining the new encoding with it stores just the new encoding.
                            if (i == 1) {
                                String image_second_half = imageData.get(i).get(2);
                                String image_string = imageStringFormat + image_second_half;
                                imageData.get(i).set(2, image_string);
                            } else {
                                imageData.get(i).set(2, imageStringFormat);
                            }

                            // Advancing i marks the row as complete; submission and the two-photo
                            // limit both depend on this count.
                            i++;
                            imageGrid.setAdapter(new ImageAdapterTEO(this, images));
                        }
                    }

                }
            } else if (requestCode == REQUEST_CHECK_SETTINGS) {
                // An accepted location-settings fix starts the updates again without asking for
                // the permission a second time.
                if (resultCode == Activity.RESULT_OK) {
                    startLocationUpdates();
                }
            }
        } catch (Exception | OutOfMemoryError e) {
            // Any exception or out-of-memory error while handling the result ends in a retry
            // message, and no photo is counted.
            e.printStackTrace();

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    TransferImageCaptureActivity.this);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setMessage("Please try again...");
            alertDialogBuilder.setNegativeButton("OK",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });

            alertDialogBuilder.show();
        }
        // The superclass is called for every request code, after the handling above has finished.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Rotates about the origin with filtering into a new bitmap; 90 or 270 degrees swap the sides,
     * so 4000 by 3000 becomes 3000 by 4000.
     */
    public static Bitmap rotateImage(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Scales width and height separately, so the aspect ratio is not kept. For example, 3000 by
     * 4000 uses factors 0.2 and 0.21 and 4000 by 3000 uses 0.15 and 0.28, and both come out 600 by
     * 840. Filtering is turned off.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = (float) wantedWidth / width;
        float scaleHeight = (float) wantedHeight / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
    }

}
