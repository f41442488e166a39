/*
 * Records that a school received a fund transfer for one annexure. The screen loads the payment
 * details for the annexure number passed in the intent, lets the user pick a received date and
 * take a geotagged photo, and submits both to the server. On start, a Retrofit call fills the
 * read-only fields and turns the cheque date into the earliest date the picker allows. The capture
 * button first waits for a fused location fix finer than 50 meters and stores its coordinates in
 * Common; only then does it open the camera, and the photo is rotated, scaled to 600 by 840 and
 * kept as Base64 JPEG text in imageStringFormat. Submit checks that a date was picked and a photo
 * exists, posts one entry, and routes the user according to the response code, while tapping the
 * annexure image downloads the annexure PDF through DownloadManager.
 */
package com.ap.mycollege.EntryOrder;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DownloadManager;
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
import android.os.AsyncTask;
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
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.ap.mycollege.Beans.BaseRequest;
import com.ap.mycollege.Beans.BaseResponse;
import com.ap.mycollege.Beans.FundTransferPOReceivePaymentData;
import com.ap.mycollege.Beans.FundTransferPOReceivePaymentSub;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.APICall;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RestAdapter;
import com.ap.mycollege.helper.fileCreate2;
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

import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Task;

import retrofit2.Response;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * Screen state lives in fields that are shared by the Retrofit callbacks, the location callbacks,
 * the dialog listeners and onActivityResult. All of these run on the main thread, so the fields
 * are read and written without locking, and each step relies on the earlier steps having set what
 * it reads.
 */
public class FundReceiveDetailsActivity extends AppCompatActivity {
    private int MAX_IMAGE_SIZE = 20 * 1000;
    public Bitmap bitmap;
    public File file1;
    /**
     * Holds the last accepted photo as Base64 JPEG text and stays null until a capture succeeds.
     * validate requires it to be non-empty, handleSubmitButton sends it, and a cancelled or failed
     * capture redraws the preview from it.
     */
    private String imageStringFormat;
    private Button capture, submit;
    private ProgressDialog Asyncdialog1;
    public fileCreate2 cp;
    /**
     * annxDownloadUrl comes from the details response and stays null until that response succeeds,
     * which is why the annexure click checks it. annxUrlName is set just before each download to
     * the annexure number plus .pdf and becomes the saved file's name.
     */
    private String annxDownloadUrl,annxUrlName;
    private ImageView annxImage,captureImage;
    private ImageView captureBack;
    /**
     * imageFileName names the photo file that handlePhotoButton creates in DCIM, and
     * handleSubmitButton sends it as the image path next to the Base64 image.
     */
    private String annxNum, amount, payMode, chqUTRNo, chqUTRDate, resultMsg, imageFileName;
    private TextView annxNumTV, amountTV, paymentModeTv, chqUTRNoTv, chqUTRDateTV;
    private ArrayList<ArrayList<String>> dataList;
    /**
     * cal starts at the current time and is overwritten with each date picked, so it both seeds
     * the date picker and remembers the last choice between openings.
     */
    private Calendar cal;
    /**
     * Created in onCreate with the dd-MM-yyyy pattern. It parses the cheque date from the details
     * response and formats the picked received date, so both values share one format.
     */
    private SimpleDateFormat dateFormatter;
    /**
     * Copied from Common once the user confirms a capture; handleSubmitButton reads latitude,
     * longitude and accuracy from Common, not from these fields.
     */
    private String latitude, longitude, accuracy;
    /**
     * One dialog instance is reused for loading the details, waiting for location accuracy and
     * submitting; each user sets its own message before calling show.
     */
    private ProgressDialog progressDialog;
    /**
     * Created once in onCreate; showDialog reconfigures and shows this same instance each time a
     * fix is accurate enough.
     */
    public AlertDialog alertDialog;
    private TextView receivedDateTv;
    public Uri outputFileUri;

    /**
     * The desired interval for location updates.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;

    /**
     * The fastest rate for active location updates. Updates will never be more frequent
     * than this value, but they may be less frequent.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    /**
     * Code used to check settings
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;

    /**
     * Provides access to the Fused Location Provider API.
     */
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Provides access to the Location Settings API.
     */
    private SettingsClient mSettingsClient;
    /**
     * Stores parameters for requests to the FusedLocationProviderApi.
     */
    private LocationRequest mLocationRequest;
    /**
     * Stores the types of location services the client is interested in using. Used for checking
     * settings to determine if the device has optimal location settings.
     */
    private LocationSettingsRequest mLocationSettingsRequest;
    /**
     * Callback for Location events.
     */
    private LocationCallback mLocationCallback;
    /**
     * Represents a geographical location.
     */
    private Location mCurrentLocation;
    /**
     * Time when the location was updated represented as a String.
     */
    private String mLastUpdateTime;
    /**
     * Tracks the status of the location updates request.
     */
    private Boolean mRequestingLocationUpdates = false;
    /**
     * Set to true only when the user picks a date in the picker. validate refuses to submit until
     * then, because before a pick receivedDateTv still shows its layout text.
     */
    public Boolean clicked = false;
    /**
     * Epoch milliseconds of the cheque or UTR date at the start of that day in local time, used as
     * the picker's minimum date. Null until the details response is parsed, and it stays null if
     * parsing fails.
     */
    private Long iDate;


    /**
     * Returns the space available on primary external storage in whole megabytes, or 0 when no
     * directory or path is reported. For example, 2,000,000 available blocks of 4096 bytes give
     * 8,192,000,000 bytes, and dividing by 1048576 gives 7812 after integer division.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @SuppressWarnings("deprecation")
    public static long getFreeSpace() {
        long freeSpace = 0;
        if ((Environment.getExternalStorageDirectory() != null) && (Environment.getExternalStorageDirectory().getPath() != null)) {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
                    .getPath());
            // free space in megabytes
            freeSpace = stat.getAvailableBlocksLong() * stat.getBlockSizeLong() / 1048576;
        }
        return freeSpace;
    }

    @SuppressLint("StaticFieldLeak")
    public class DownloadFileFromURL extends AsyncTask<String, Integer, String> {
        @Override
        public String doInBackground(String... f_url) {
            int count;
            try {
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                int lenghtOfFile = connection.getContentLength();
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                String dest = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
                dest = annxUrlName;
                cp = new fileCreate2();
                cp.capture(FundReceiveDetailsActivity.this,annxUrlName);
                File pdfFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + annxUrlName);
                OutputStream output = new FileOutputStream(pdfFile.getAbsolutePath());

                byte data[] = new byte[40960];
                double total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    publishProgress((int) total * 100 / lenghtOfFile);

                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            Asyncdialog1.setProgress(progress[0]);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Asyncdialog1 = new ProgressDialog(FundReceiveDetailsActivity.this);
            Asyncdialog1.setMessage("Downloading file. Please wait...");
            Asyncdialog1.setIndeterminate(false);
            Asyncdialog1.setMax(100);
            Asyncdialog1.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            Asyncdialog1.setCancelable(false);
            Asyncdialog1.show();
        }

        @Override
        public void onPostExecute(String unused) {
            Asyncdialog1.dismiss();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), annxUrlName);
            Uri uri = FileProvider.getUriForFile(FundReceiveDetailsActivity.this, "com.ap.mycollege.provider", file);
            intent.setDataAndType(uri, "application/pdf");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        }

    }

    /**
     * Asks the server for the transfer details of the intent's AnnexureNumber and shows
     * progressDialog while the call runs. The response arrives later on the main thread and goes
     * to processTransferReceivingResponse. A failed HTTP status, an empty body and a transport
     * failure each end in the same retry message, and with no active network nothing is sent.
     */
    private void downloadData()
    {
        boolean isInternet = isConnectedToInternet();
        if (isInternet) {
            Common.getFEurl();
            progressDialog.show();

            try {

                BaseRequest baseRequest = new BaseRequest();
                baseRequest.setUserName(Common.getUserName());
                baseRequest.setVersion(Common.getVersion());
                baseRequest.setSchPhase(Common.getPhase());
                // The module string tells the server which operation is requested;
                // handleSubmitButton sends a different module name for the save.
                baseRequest.setModule("TRANSFER RECEIVING DETAILS");
                baseRequest.setAnnexureNumber(getIntent().getStringExtra("AnnexureNumber"));
                baseRequest.setPoNumber("");
                APICall apiCall=RestAdapter.createServiceWithHeaders(APICall.class);
                retrofit2.Call<BaseResponse> callback=apiCall.getTransferReceivingDetails(baseRequest);
                callback.enqueue(new retrofit2.Callback<BaseResponse>() {
                    @Override
                    public void onResponse(retrofit2.Call<BaseResponse> call, Response<BaseResponse> response) {
                        progressDialog.dismiss();
                        if(response.isSuccessful())
                        {
                            BaseResponse baseResponse=response.body();
                            if(baseResponse!=null)
                            {
                                processTransferReceivingResponse(baseResponse);
                            }
                            else
                            {
                                AlertUser("Something went wrong. Please try again");
                            }
                        }
                        else
                        {
                            AlertUser("Something went wrong. Please try again");
                        }
                    }

                    // A transport failure hides the progress dialog and tells the user.
                    @Override
                    public void onFailure(retrofit2.Call<BaseResponse> call, Throwable t) {
                        progressDialog.dismiss();
                        AlertUser("Something went wrong. Please try again");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();

                Typeface myCustomFont = Typeface.createFromAsset(this.getAssets(),"fonts/times.ttf");
                final Dialog dialog= new CustomAlert().showAlertDialog(this, myCustomFont,this.getResources().getString(R.string.server_exception));

                ImageView ok=(ImageView)dialog.findViewById(R.id.yes);
                ImageView cancel=(ImageView)dialog.findViewById(R.id.no);
                cancel.setVisibility(View.GONE);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }
        else
        {
            AlertUser("Please connect to internet");
        }

    }

    /**
     * Shows msg in the custom dialog with the times.ttf font. The yes image is hidden, so the no
     * image is the only control and it just dismisses the dialog. The caller does not wait for it
     * and carries on at once.
     */
    public void AlertUser(String msg )
    {
        Typeface myCustomFont = Typeface.createFromAsset(this.getAssets(),"fonts/times.ttf");
        final Dialog dialog= new CustomAlert().showAlertDialog(this, myCustomFont,msg);

        ImageView ok=(ImageView)dialog.findViewById(R.id.yes);
        ImageView cancel=(ImageView)dialog.findViewById(R.id.no);
        ok.setVisibility(View.GONE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Turns the details response into screen state. On code 200 it stores the payment fields,
     * shows them and derives iDate for the date picker. It runs from the Retrofit callback after
     * onCreate has finished, so the bound views and dateFormatter already exist when it runs.
     */
    private void processTransferReceivingResponse(BaseResponse baseResponse)
    {
        try
        {
            dataList = new ArrayList<>();
            if (baseResponse != null) {
                String msgCode, msg;

                // The status text is also the message shown in every dialog for a code other than
                // 200.
                msg = baseResponse.getStatus();

                msgCode = baseResponse.getResponseCode();
                // 200 fills the screen. 201 shows the message and then opens FundReceiveActivity.
                // 203 and 205 send the user back to LoginActivity. Any other code returns to
                // FundReceiveActivity with CLEAR_TOP. A null code throws and an error is shown.
                if (msgCode.equalsIgnoreCase("200")) {
                    ArrayList<ArrayList<String>> responseDataList = new ArrayList<ArrayList<String>>();
                    // Only the first payment entry is used. An empty or null list throws, and the
                    // outer catch shows an error message.
                    FundTransferPOReceivePaymentData fundTransferPOReceivePaymentData = baseResponse.getFundTransferPaymentDetails().get(0);

                    amount = fundTransferPOReceivePaymentData.getAmount();
                    annxDownloadUrl = fundTransferPOReceivePaymentData.getAnnexureNumberImage();
                    chqUTRNo = fundTransferPOReceivePaymentData.getChequeUTR_NO();
                    chqUTRDate = fundTransferPOReceivePaymentData.getChequeUTR_dt();
                    payMode = fundTransferPOReceivePaymentData.getPaymentMode();

                    // The annexure number shown comes from the intent, not from the response, so
                    // it matches the number the request was made for.
                    annxNumTV.setText(getIntent().getStringExtra("AnnexureNumber"));
                    amountTV.setText(amount);
                    paymentModeTv.setText(payMode);
                    chqUTRNoTv.setText(chqUTRNo);
                    chqUTRDateTV.setText(chqUTRDate);

                    String myDateTime = chqUTRDateTV.getText().toString();
                    // This expects the cheque date text to start with a dd-MM-yyyy date of at
                    // least 10 characters. For example "05-03-2021 00:00:00" gives "05-03-2021". A
                    // shorter or null text throws, and the outer catch leaves iDate null and shows
                    // an error message, with the fields already shown.
                    String dateTime = myDateTime.substring(0, 10);
                    try {
                        // Parsing uses the device time zone, so iDate marks the start of that day
                        // in local time, which is what setMinDate in the picker compares against.
                        // On a ParseException iDate stays null and the picker gets no lower bound.
                        Date dd = dateFormatter.parse(dateTime);
                        iDate = dd.getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else if (msgCode.equalsIgnoreCase("201")) {
                    Typeface myCustomFont = Typeface.createFromAsset(this.getAssets(),"fonts/times.ttf");
                    final Dialog dialog= new CustomAlert().showAlertDialog(this, myCustomFont, msg);

                    ImageView ok=(ImageView)dialog.findViewById(R.id.yes);
                    ImageView cancel=(ImageView)dialog.findViewById(R.id.no);
                    ok.setVisibility(View.GONE);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // FundReceiveActivity is started without clearing flags, so this
                            // screen stays in the back stack under it.
                            Intent intent = new Intent(FundReceiveDetailsActivity.this, FundReceiveActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                } else if (msgCode.equalsIgnoreCase("203") || msgCode.equalsIgnoreCase("205")) {
                    Typeface myCustomFont = Typeface.createFromAsset(this.getAssets(),"fonts/times.ttf");
                    final Dialog dialog= new CustomAlert().showAlertDialog(this, myCustomFont, msg);

                    ImageView ok=(ImageView)dialog.findViewById(R.id.yes);
                    ImageView cancel=(ImageView)dialog.findViewById(R.id.no);
                    ok.setVisibility(View.GONE);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // LoginActivity opens on top of the current stack. Nothing here
                            // finishes this screen or clears the stack.
                            Intent intent = new Intent(FundReceiveDetailsActivity.this, LoginActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                } else {
                    Typeface myCustomFont = Typeface.createFromAsset(this.getAssets(),"fonts/times.ttf");
                    final Dialog dialog= new CustomAlert().showAlertDialog(this, myCustomFont, msg);

                    ImageView ok=(ImageView)dialog.findViewById(R.id.yes);
                    ImageView cancel=(ImageView)dialog.findViewById(R.id.no);
                    ok.setVisibility(View.GONE);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            Intent intent = new Intent(FundReceiveDetailsActivity.this, FundReceiveActivity.class);
                            // If FundReceiveActivity is already in the task, CLEAR_TOP finishes
                            // every activity above it, this screen included, instead of stacking a
                            // second copy.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AlertUser("Something went wrong. Please try again");
        }
    }

    /**
     * Returns true when an active network exists and is connected or still connecting. A network
     * that is only connecting counts, so a call may still fail later, and onFailure handles that
     * case.
     */
    public boolean isConnectedToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * Prepares and launches the camera after a location fix was accepted. It clears the preview,
     * builds a time-based file name and checks that external storage is mounted with more than 5
     * MB free. It then creates an empty file in the public DCIM directory and gives the camera a
     * FileProvider URI for it. The result returns to onActivityResult with request code 50, which
     * reads that same file1.
     */
    private void handlePhotoButton()
    {
        imageFileName = "";
        // The preview is cleared first; onActivityResult puts it back from imageStringFormat if
        // the capture is cancelled.
        captureImage.setImageBitmap(null);
        SimpleDateFormat timeStamp = new SimpleDateFormat("HHmmss");
        // The name carries only the time of day, for example 14:05:09 gives
        // "JPEG_140509_Ixtevo.jpg". Two captures in the same second share one file.
        imageFileName = "JPEG_" + timeStamp.format(new Date()) + "_Ixtevo.jpg";
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            long freespace = 5;
            long space = getFreeSpace();

            // getFreeSpace reports megabytes, so 5 MB or less stops the capture, and so does the 0
            // it returns when storage cannot be read.
            if (freespace >= space) {
                new AlertDialog.Builder(FundReceiveDetailsActivity.this).setCancelable(false).setMessage("Not enough space,delete some items and try again..").setNegativeButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Request code 0 is not handled in onActivityResult, so returning from the
                        // storage settings does nothing further. The user has to press capture
                        // again.
                        startActivityForResult(new Intent(Settings.ACTION_MEMORY_CARD_SETTINGS), 0);
                    }
                }).show();
            }
            else
            {
                // The photo is written to the shared DCIM directory rather than app-private
                // storage, under the name built above.
                file1 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), imageFileName);

                // An existing file with the same name is kept and its path reused, so the new
                // capture goes to that same file.
                if (!file1.exists()) {
                    try {
                        file1.createNewFile();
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
                }

                // The authority string must match a FileProvider the app declares, and file1 must
                // sit in a path that provider shares. Otherwise getUriForFile throws, and the
                // exception is not caught here.
                outputFileUri = FileProvider.getUriForFile(
                        FundReceiveDetailsActivity
                                .this,
                        "com.ap.mycollege.provider",
                        file1);
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // EXTRA_OUTPUT makes the camera write the full-size image into file1 instead of
                // returning a small thumbnail in the result intent. That is why onActivityResult
                // reads the file and ignores the returned data.
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(captureIntent, 50);
            }
        }
        else
        {
            // Unmounted external storage gets the same message as a full disk, and OK only closes
            // the alert.
            new AlertDialog.Builder(FundReceiveDetailsActivity.this).setCancelable(false).setMessage("Not enough space,delete some items and try again..").setNegativeButton("OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).show();
        }
    }

    /**
     * Builds the location objects that startLocationUpdates and stopLocationUpdates rely on: the
     * fused client, the settings client, a high-accuracy request every 10 s with a 5 s fastest
     * interval, and a settings request that wraps it. The callback keeps only the newest fix of
     * each result and passes it to updateLocationUI. It must run before the first capture click.
     */
    private void init() {

        // Obtaining the entry point for interacting with the Fused Location Provider.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                // Location received.
                // Calling our function to process it

                mCurrentLocation = locationResult.getLastLocation();
                mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
                updateLocationUI();
            }
        };

        /**
         * By default request for location updates is turned off
         */
        mRequestingLocationUpdates = false;

        /**
         * Setting the interval for location requests.
         */
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        /**
         * Creating location requests
         */
        ArrayList<com.google.android.gms.location.LocationRequest> locationRequests = new ArrayList<>();
        if (mLocationRequest != null) {
            locationRequests.add(mLocationRequest);
        }

        /**
         * Creating settings request object and adding location requests used for location updates
         */
        mLocationSettingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(locationRequests).build();
    }

    /**
     * Asks for fine location permission through Dexter and starts updates once it is granted. A
     * permanent denial opens this app's system settings page; a plain denial does nothing further.
     */
    public void startLocationButtonClick() {
        // Requesting ACCESS_FINE_LOCATION using Dexter library
        Dexter.withActivity(this)
                .withPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        mRequestingLocationUpdates = true;
                        startLocationUpdates();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        if (response.isPermanentlyDenied())
                            openSettings();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                    }
                }).check();
    }

    /**
     * Stops location delivery. It is called as soon as accuracy is reached and again when the user
     * chooses Capture.
     */
    public void stopLocationButtonClick() {

        mRequestingLocationUpdates = false;

        stopLocationUpdates();
    }

    /**
     * Shows the current accuracy and offers the capture once it is below 50 meters
     */
    private void updateLocationUI()
    {
        // Called for each location result and once right after updates are requested, when
        // mCurrentLocation may still be null and nothing happens. Each fix rewrites the wait
        // message with its accuracy. For example, a fix of 72.0 meters keeps waiting, while 35.0
        // is below the limit, so the capture dialog opens and updates stop.
        if (mCurrentLocation != null)
        {
            String accuracy=Double.toString(mCurrentLocation
                    .getAccuracy());
            // Non-cancelable so the user cannot close the wait while fixes arrive. Capture, Try
            // for more accuracy or a settings failure dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait..."+"accuracy is "+accuracy+" meters");
            progressDialog.show();
            if (mCurrentLocation
                    .getAccuracy() < 50)
            {
                showDialog();
                stopLocationButtonClick();
            }
        }
    }

    /**
     * Requests location updates from the FusedLocationApi. Note: we don't call this unless location
     * runtime permission has been granted.
     */
    private void startLocationUpdates() {
        // Begin by checking if the device has the necessary location settings.
        Task<LocationSettingsResponse> task =mSettingsClient
                .checkLocationSettings(mLocationSettingsRequest);

        /**
         * Success listener is called when location settings are satisfied.
         */
        task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {

            /**
             * Requests location updates once the location settings are satisfied.
             */
            @SuppressLint("MissingPermission")
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {

                // The success listener is bound to the activity and runs on the main thread, so
                // Looper.myLooper() is the main looper. Location results, and with them
                // updateLocationUI, therefore run on the UI thread.
                mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                        mLocationCallback, Looper.myLooper());

                // Updating the location UI
                updateLocationUI();
            }
        });

        /**
         * Event listener is called when something went wrong with the location requests
         */
        task.addOnFailureListener(this, new OnFailureListener() {

            @Override
            public void onFailure(Exception e) {
                // Failures of checkLocationSettings arrive as ApiException, and the status code
                // selects the handling. Any code other than the two below only hides the progress
                // dialog.
                int statusCode = ((ApiException) e).getStatusCode();
                progressDialog.dismiss();
                switch (statusCode)
                {
                    /**
                     * Location settings are not satisfied. Prompt user to the location settings page
                     */
                    case com.google.android.gms.common.api.CommonStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // Showing dialog prompt using startResolutionForResult
                            ResolvableApiException rae = (ResolvableApiException) e;
                            // The user's answer to the system prompt returns to onActivityResult
                            // with REQUEST_CHECK_SETTINGS. If sending the prompt fails, the
                            // exception is dropped and updates do not start.
                            rae.startResolutionForResult(FundReceiveDetailsActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException sie) {
                        }
                        break;
                    /**
                     * Location settings are not satisfied and cannot be fixed here.
                     */
                    case com.google.android.gms.location.LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        AlertUser("Location settings are inadequate, and cannot be fixed here. Fix in Settings.");
                        break;
                }
            }
        });
    }

    /**
     * Used by stopLocationButtonClick. onDestroy removes the same callback directly, without a
     * completion listener.
     */
    public void stopLocationUpdates() {
        // Removing location updates

        mFusedLocationClient.removeLocationUpdates(mLocationCallback).addOnCompleteListener(this,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {

                    }
                });
    }

    /**
     * Reconfigures the single alertDialog from onCreate and shows it. Capture, set with setButton2
     * in the negative slot, saves the fix to Common and opens the camera. Try for more accuracy,
     * set with setButton in the positive slot, drops the fix and restarts the permission and
     * update cycle. Each call sets both listeners again, replacing the ones from the previous
     * call.
     */
    public void showDialog() {
        // Dismissed first so that a repeat call while it is showing starts from a closed dialog
        // before its text and buttons change.
        if (alertDialog.isShowing())
            alertDialog.dismiss();

        alertDialog.setCancelable(false);
        alertDialog.setTitle(R.string.app_name);
        alertDialog.setMessage("Accuracy has reached" + mCurrentLocation.getAccuracy() + "meters, do you want to capture?");

        alertDialog.setButton2("Capture", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The fix is stored in Common because handleSubmitButton reads latitude, longitude
                // and accuracy from there when it builds the request.
                Common.setLatitude(String.valueOf(mCurrentLocation
                        .getLatitude()));
                Common.setLongitude(String.valueOf(mCurrentLocation
                        .getLongitude()));
                Common.setAcc(String.valueOf(mCurrentLocation
                        .getAccuracy()));
                if (Common.getLatitude() != null
                        && Common.getLongitude() != null
                        && String.valueOf(Common
                        .getPermissibleAccuracyForPhoto()) != null) {
                    progressDialog.dismiss();
                    stopLocationButtonClick();

                    latitude = Common.getLatitude();
                    longitude = Common.getLongitude();
                    accuracy = Common.getAcc();
                    // The camera opens only after the coordinates are stored, so each photo goes
                    // with the fix accepted just before it.
                    handlePhotoButton();
                }
                else {
                    new AlertDialog.Builder(FundReceiveDetailsActivity.this)
                            .setCancelable(false)
                            .setTitle(R.string.app_name)
                            .setMessage("Geo Coordinates are not captured").setNegativeButton(
                            "OK", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }

                // Clearing the fix makes any later updateLocationUI call ignore the old location
                // until a new result arrives.
                mCurrentLocation = null;

            }

        });
        alertDialog.setButton("Try for more accuracy",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        progressDialog.dismiss();
                        dialog.dismiss();
                        alertDialog.dismiss();
                        mCurrentLocation = null;
                        // Restarts at the permission check, which starts updates again with the
                        // same request settings while the progress dialog is hidden.
                        startLocationButtonClick();
                    }
                });

        alertDialog.show();

    }

    /**
     * Opens this app's system details page, where the user can grant a location permission that
     * was permanently denied. The package name is written out in the code, so it must equal the
     * installed application id.
     */
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package",
                "com.ap.mycollege", null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Binds the views that the other methods write to. It must run before downloadData, whose
     * response fills these text views. The back image just finishes this activity.
     */
    private void intializingViews()
    {
        annxNumTV = (TextView) findViewById(R.id.tv_annxNo);
        amountTV = (TextView) findViewById(R.id.tv_amt);
        paymentModeTv = (TextView) findViewById(R.id.tv_payMode);
        chqUTRNoTv = (TextView) findViewById(R.id.tv_chqNo);
        chqUTRDateTV = (TextView) findViewById(R.id.tv_chqDate);

        annxImage = (ImageView) findViewById(R.id.img_ann);
        captureImage = (ImageView) findViewById(R.id.image);
        captureBack = (ImageView) findViewById(R.id.captureImageBack);
        capture = (Button) findViewById(R.id.capture_btn);
        submit = (Button) findViewById(R.id.submit);

        receivedDateTv = (TextView) findViewById(R.id.receivedDateEt);

        captureBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Posts the received date, the photo and the coordinates for this annexure, and passes the
     * server's answer to processSubmissionResponse. The request carries a list with one entry
     * built from imageStringFormat, imageFileName, Common's latitude, longitude and accuracy, and
     * the picked date text. Errors before the call is queued show a connection message; HTTP and
     * transport failures show the generic retry message.
     */
    public void handleSubmitButton()
    {
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        try {
            BaseRequest baseRequest = new BaseRequest();
            baseRequest.setUserName(Common.getUserName());
            baseRequest.setVersion(Common.getVersion());
            baseRequest.setSchPhase(Common.getPhase());
            baseRequest.setModule("SAVE TRANSFER RECEIVING DETAILS");
            // getStringExtra returns null when the SchoolId extra is absent, and that null is what
            // goes into the request.
            baseRequest.setUdiseCode(getIntent().getStringExtra("SchoolId"));

            ArrayList<FundTransferPOReceivePaymentSub> fundTransferPOReceivePaymentSublist = new ArrayList<>();
            FundTransferPOReceivePaymentSub fundTransferPOReceivePaymentSub = new FundTransferPOReceivePaymentSub();

            fundTransferPOReceivePaymentSub.setAccuracy(Common.getAcc());
            fundTransferPOReceivePaymentSub.setAnnexureNumber(getIntent().getStringExtra("AnnexureNumber"));

            // On the submit button path validate has already required a non-empty image. The NA
            // values cover a null image.
            if(imageStringFormat!=null)
            {
                fundTransferPOReceivePaymentSub.setImage(imageStringFormat);
                fundTransferPOReceivePaymentSub.setImagePath(imageFileName);
            }
            else
            {
                fundTransferPOReceivePaymentSub.setImage("NA");
                fundTransferPOReceivePaymentSub.setImagePath("NA");
            }
            fundTransferPOReceivePaymentSub.setLatitude(Common.getLatitude());
            fundTransferPOReceivePaymentSub.setLongitude(Common.getLongitude());
            // The date text is whatever the picker last wrote through dateFormatter, in dd-MM-yyyy
            // form. On the submit path clicked guarantees the picker has written it.
            fundTransferPOReceivePaymentSub.setReceivedDate(receivedDateTv.getText().toString());
            fundTransferPOReceivePaymentSublist.add(fundTransferPOReceivePaymentSub);

            baseRequest.setFundTransferPOReceivePaymentSubList(fundTransferPOReceivePaymentSublist);
            APICall apiCall=RestAdapter.createServiceWithHeaders(APICall.class);
            retrofit2.Call<BaseResponse> callback=apiCall.submitTransferReceivingDetails(baseRequest);
            callback.enqueue(new retrofit2.Callback<BaseResponse>() {
                @Override
                public void onResponse(retrofit2.Call<BaseResponse> call, Response<BaseResponse> response) {
                    progressDialog.dismiss();
                    if(response.isSuccessful())
                    {
                        BaseResponse baseResponse=response.body();
                        if(baseResponse!=null)
                        {
                            processSubmissionResponse(baseResponse);
                        }
                        else
                        {
                            AlertUser("Something went wrong. Please try again");
                        }
                    }
                    else
                    {
                        AlertUser("Something went wrong. Please try again");
                    }
                }

                // A transport failure hides the progress dialog and tells the user.
                @Override
                public void onFailure(retrofit2.Call<BaseResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    AlertUser("Something went wrong. Please try again");
                }
            });
        }
        catch (Exception e) {
            progressDialog.dismiss();
            Typeface myCustomFont = Typeface.createFromAsset(this.getAssets(),"fonts/times.ttf");
            final Dialog dialog= new CustomAlert().showAlertDialog(this, myCustomFont,"Something went wrong while establishing connection with serverd");
            ImageView ok=(ImageView)dialog.findViewById(R.id.yes);
            ImageView cancel=(ImageView)dialog.findViewById(R.id.no);
            ok.setVisibility(View.GONE);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            e.printStackTrace();
        }
    }

    /**
     * Shows the save result. Code 200 shows the status with the yes image, which leads back to
     * EntryOrderDashboard; 203 and 205 lead to LoginActivity; any other code only shows the
     * message and leaves the user here to retry. resultMsg keeps the last status text. An
     * exception, such as a null code, is only printed and no dialog appears.
     */
    private void processSubmissionResponse(BaseResponse baseResponse)
    {
        try {
        if (baseResponse != null) {
            String msgCode;
                resultMsg = baseResponse.getStatus();
                msgCode = baseResponse.getResponseCode();
                if (msgCode.equalsIgnoreCase("200")) {
                    Typeface myCustomFont = Typeface.createFromAsset(this.getAssets(),"fonts/times.ttf");
                    final Dialog dialog= new CustomAlert().showAlertDialog(this, myCustomFont, resultMsg);

                    ImageView ok=(ImageView)dialog.findViewById(R.id.yes);
                    ImageView cancel=(ImageView)dialog.findViewById(R.id.no);
                    cancel.setVisibility(View.GONE);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            Intent intent = new Intent(FundReceiveDetailsActivity.this, EntryOrderDashboard.class);
                            // CLEAR_TOP returns to an EntryOrderDashboard already in the task and
                            // finishes the screens above it, this one included, so a finished
                            // submission cannot be reached with Back.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });

                } else if (msgCode.equalsIgnoreCase("203") || msgCode.equalsIgnoreCase("205")) {
                    Typeface myCustomFont = Typeface.createFromAsset(this.getAssets(),"fonts/times.ttf");
                    final Dialog dialog= new CustomAlert().showAlertDialog(this, myCustomFont, resultMsg);

                    ImageView ok=(ImageView)dialog.findViewById(R.id.yes);
                    ImageView cancel=(ImageView)dialog.findViewById(R.id.no);
                    ok.setVisibility(View.GONE);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(FundReceiveDetailsActivity.this, LoginActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                }
                else
                {
                    Typeface myCustomFont = Typeface.createFromAsset(this.getAssets(),"fonts/times.ttf");
                    final Dialog dialog= new CustomAlert().showAlertDialog(this, myCustomFont, resultMsg);
                    ImageView ok=(ImageView)dialog.findViewById(R.id.yes);
                    ImageView cancel=(ImageView)dialog.findViewById(R.id.no);
                    ok.setVisibility(View.GONE);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Handles two results: the camera with request code 50, and the location settings prompt. A
     * successful photo is decoded from file1, turned upright from its EXIF tag, scaled to 600 by
     * 840, shown, stored as Base64 in imageStringFormat, and the submit button is revealed. A
     * cancelled capture restores the previous preview.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 50) {

            try {
                if (resultCode == RESULT_OK) {
                    // file1 is the file handlePhotoButton created and passed as EXTRA_OUTPUT; the
                    // full image is there, so the result intent is not read.
                    if (file1.exists()) {
                        int quality = 100;

                        Bitmap mSelectScaledBitmap = BitmapFactory.decodeFile(file1.getAbsolutePath());
                        ExifInterface ei = new ExifInterface(file1.getAbsolutePath());
                        // Cameras often store pixels unrotated and record the turn in EXIF. For
                        // example, a shot saved as 4000 by 3000 with ORIENTATION_ROTATE_90 becomes
                        // 3000 by 4000 before scaling. Other values, including UNDEFINED, keep the
                        // image as decoded.
                        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                mSelectScaledBitmap = rotateImage(mSelectScaledBitmap, 90);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                mSelectScaledBitmap = rotateImage(mSelectScaledBitmap, 180);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                mSelectScaledBitmap = rotateImage(mSelectScaledBitmap, 270);
                                break;
                        }

                        // Width and height are scaled by separate factors to exactly 600 by 840.
                        // For example, 3000 by 4000 uses factors 0.2 and 0.21.
                        mSelectScaledBitmap = scaleBitmap(mSelectScaledBitmap, 600, 840);

                        Calendar c = Calendar.getInstance();
                        SimpleDateFormat df_1 = new SimpleDateFormat("dd-MM-yyy");

                        int width = 0;
                        int height = 0;
                        width = mSelectScaledBitmap.getWidth();
                        height = mSelectScaledBitmap.getHeight();

                        // After scaling to 600 by 840 the width is always below the height, so
                        // every decoded photo takes this branch.
                        if (width < height) {
                            Canvas canvas = new Canvas(mSelectScaledBitmap);
                            canvas.drawBitmap(mSelectScaledBitmap, 0, 0, null);

                            Paint rectPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
                            rectPaint.getTypeface();
                            rectPaint.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                            rectPaint.setARGB(0xFF, 0xFF, 0xFF, 0xFF);
                            Paint.FontMetrics fm1 = new Paint.FontMetrics();

                            Paint textPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
                            textPaint.setARGB(0xFF, 0xFF, 0x00, 0x00);
                            textPaint.setTextAlign(Paint.Align.CENTER);
                            float textFontSize = 15f;
                            textPaint.setTextSize(textFontSize);
                            textPaint.setTextSize(15);
                            // rotate
                            canvas.translate((height/100.5f) - 2, height);
                            canvas.rotate(-90);
                            BitmapDrawable bmd = new BitmapDrawable(getResources(), mSelectScaledBitmap);

                            captureImage.setImageDrawable(bmd);

                            BitmapDrawable drawable = bmd;
                            Bitmap bitmap = drawable.getBitmap();

                            // Convert bitmap to byte array
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            // The displayed bitmap is re-encoded as JPEG at quality 100, so
                            // imageStringFormat holds the scaled 600 by 840 image rather than the
                            // camera's file.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                            byte[] byteArray = stream.toByteArray();
                            imageStringFormat = encodeImage(byteArray);

                            // Submit becomes visible only after a photo has been encoded into
                            // imageStringFormat.
                            submit.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Reached on cancel or any other non-OK result. It puts back the preview that
                    // handlePhotoButton cleared, from the last stored photo or else the camera
                    // icon.
                    if (imageStringFormat != null && !imageStringFormat.equalsIgnoreCase("")) {
                        Bitmap bitmap = StringToBitMap(imageStringFormat);
                        captureImage.setImageBitmap(bitmap);

                    } else {
                        captureImage.setImageDrawable(getResources().getDrawable(R.drawable.camera));

                    }

                }

            } catch (Exception | OutOfMemoryError e) {
                // Any decode, EXIF or out-of-memory failure ends here. imageStringFormat keeps
                // its previous value, so an earlier photo still counts for validation.
                e.printStackTrace();
                new AlertDialog.Builder(FundReceiveDetailsActivity.this).setCancelable(false).setMessage("Please try again...").setNegativeButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        } else if (requestCode == REQUEST_CHECK_SETTINGS && resultCode == RESULT_OK) {
            // Location was turned on from the settings prompt, so the updates start again.
            startLocationUpdates();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public String BitMapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        String temp = Base64.encodeToString(b, Base64.DEFAULT);
        return temp;
    }

    /**
     * Reverses encodeImage by turning Base64 text back into a bitmap. Invalid Base64 throws, and
     * this returns null; bytes that are not an image make decodeByteArray return null too, which
     * leaves the preview empty.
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
     * Scales to exactly newWidth by newHeight with separate x and y factors. For example, 1200 by
     * 1600 to 600 by 840 uses 0.5 and 0.525. Passing false turns off bilinear filtering for the
     * resize.
     */
    public static Bitmap scaleBitmap(Bitmap bitmapToScale, int newWidth, int newHeight) {
        //get the original width and height
        int width = bitmapToScale.getWidth();
        int height = bitmapToScale.getHeight();
        // create a matrix for the manipulation
        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / width, (float) newHeight / height);
        // recreate the new Bitmap and set it back
        return Bitmap.createBitmap(bitmapToScale, 0, 0, width, height, matrix, false);
    }

    /**
     * createBitmap shifts the rotated image back into positive coordinates, so a 90 or 270 degree
     * turn swaps width and height; filtering is on to smooth the result.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public String encodeImage(byte[] arr) {
        // Base64.DEFAULT is the same flag BitMapToString and StringToBitMap use.
        return Base64.encodeToString(arr, Base64.DEFAULT);
    }

    /**
     * Hands the annexure URL to the system DownloadManager. It saves the file under the public
     * Downloads directory as annxUrlName, over Wi-Fi or mobile data, with a notification shown
     * during and after the download. annxUrlName must be set first; the annexure click does this,
     * so annexure number AB12 gives AB12.pdf. The call returns at once and completion is not
     * tracked here.
     */
    public void downloadFile(String url) {

        Toast.makeText(this, "Annexure download started",
                Toast.LENGTH_LONG).show();
        Uri uri = Uri.parse(url);
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                | DownloadManager.Request.NETWORK_MOBILE);
        request.setTitle("Ixtevo");
        request.setDescription("Pdf downloaded");
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, annxUrlName);
        request.setMimeType("application/pdf");
        downloadManager.enqueue(request);



    }

    public void openCamera() {
        imageFileName = "picture.jpg";
        //Open Camera - Intent.ACTION_IMAGE_CAPTURE
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(cameraIntent, 50);
        }
    }

    /**
     * Removes the location callback so the fused provider stops delivering to this activity if the
     * screen closes while it is still waiting for accuracy.
     */
    @Override
    protected void onDestroy() {
        mRequestingLocationUpdates = false;
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        super.onDestroy();
    }

    /**
     * The order of steps matters. The dialogs must exist and the views be bound before
     * downloadData, which shows progressDialog and later fills the views. dateFormatter is created
     * after that call is queued, which works because Retrofit delivers the response only after
     * onCreate returns. init must run before the capture button can start location updates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_receive_details);

        Window window = getWindow();

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        window.setStatusBarColor(getResources().getColor(R.color.statusbar));
        progressDialog=new ProgressDialog(this);
        alertDialog = new AlertDialog.Builder(FundReceiveDetailsActivity.this).create();
        intializingViews();
        downloadData();

        cal = Calendar.getInstance();
        // The cheque date parse and the picked date text both use this pattern. Locale.US keeps
        // the digits in ASCII whatever the device locale is.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        final DatePickerDialog.OnDateSetListener datePickerDataSet1 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The picked date is kept in the activity's cal, so the next time the picker opens
                // it starts from this date.
                cal.set(year, monthOfYear, dayOfMonth);
                receivedDateTv.setText(dateFormatter.format(cal.getTime()));
                clicked = true;
            }
        };

        receivedDateTv.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                int day = cal.get(Calendar.DAY_OF_MONTH);
                int difference = -(day - 1);
                cal.add(Calendar.DAY_OF_MONTH, difference);
                int month = cal.get(Calendar.MONTH);

                if (month == 0) {

                    cal.add(Calendar.MONTH, 3);

                } else if (month == 1) {

                    cal.add(Calendar.MONTH, 2);
                } else if (month == 2) {

                    cal.add(Calendar.MONTH, 1);
                } else if (month == 3) {

                    cal.add(Calendar.MONTH, 0);
                } else if (month == 4) {

                    cal.add(Calendar.MONTH, -1);
                } else if (month == 5) {

                    cal.add(Calendar.MONTH, -2);
                } else if (month == 6) {

                    cal.add(Calendar.MONTH, -3);
                } else if (month == 7) {

                    cal.add(Calendar.MONTH, -4);
                } else if (month == 8) {

                    cal.add(Calendar.MONTH, -5);
                } else if (month == 9) {

                    cal.add(Calendar.MONTH, -6);
                } else if (month == 10) {

                    cal.add(Calendar.MONTH, -7);
                } else if (month == 11) {

                    cal.add(Calendar.MONTH, -8);
                } else if (month == 12) {

                    cal.add(Calendar.MONTH, -9);
                }

                cal.add(Calendar.YEAR, -1);

                // The picker opens on the activity's cal, which is today until the first pick and
                // the last pick after that. Its range runs from iDate, the cheque date, when
                // known, up to the current time, so a future received date cannot be chosen.
                DatePickerDialog datePickerDialog = new DatePickerDialog(FundReceiveDetailsActivity.this, datePickerDataSet1, FundReceiveDetailsActivity.this.cal.get(Calendar.YEAR), FundReceiveDetailsActivity.this.cal.get(Calendar.MONTH),
                        FundReceiveDetailsActivity.this.cal.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.setTitle("Date");
                if (iDate != null) {
                    datePickerDialog.getDatePicker().setMinDate(iDate);
                }
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        annxImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // annxDownloadUrl stays null until the details response succeeds, so a tap before
                // then only shows a message.
                if (annxDownloadUrl == null) {
                    AlertUser("Annexure details are not available. Please try again");
                    return;
                }
                annxUrlName=getIntent().getStringExtra("AnnexureNumber")+".pdf";
                downloadFile(annxDownloadUrl);
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation runs before the network check, so a missing date or photo is reported
                // even when the device is offline.
                if(validate()) {
                    boolean isInternet = isConnectedToInternet();
                    if (isInternet) {
                        handleSubmitButton();
                    } else {
                        AlertUser("Please connect to internet");
                    }
                }
            }
        });
        init();
        capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog stays up while fixes arrive; updateLocationUI rewrites its
                // message with each new accuracy value.
                progressDialog.setMessage("Please wait while capturing accuracy...");
                progressDialog.show();
                startLocationButtonClick();
            }
        });
    }

    /**
     * Checks in order, so a missing date is reported before a missing photo. It returns true only
     * when a date was picked in the picker and a non-empty photo string exists.
     */
    private boolean validate()
    {
        if(!clicked)
        {
            AlertUser("Please enter received date");
            return false;
        }
        if((imageStringFormat==null) || (imageStringFormat.length()==0))
        {
            AlertUser("Please capture the image");
            return false;
        }
        return true;
    }
}
