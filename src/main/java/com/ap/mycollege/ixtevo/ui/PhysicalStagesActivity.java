/*
 * Runs a work-completion screen. On start it asks the server for work completion details and hands
 * the reply to PhysicalStagesResponseCallback, and list item clicks reach onItemClick, which shows
 * a video capture link only when every countable stage is 'Y'. Tapping that link runs a location
 * and camera permission check; each location fix then passes through onLocationReady, which
 * records coordinates, stops updates and launches PausePlayVideoActivity to record into a fresh
 * file. The recording comes back through onActivityResult for preview, and the submit button
 * validates the list and video before posting JSON plus the optional video file. The fields
 * latitude, longitude, accuracy and videoFile carry the capture state between these steps.
 */
package com.ap.mycollege.ixtevo.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.ap.mycollege.Adapters.PhysicalStagesWorkAdapter;
import com.ap.mycollege.Beans.BaseRequest;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.APICall;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RestAdapter;
import com.ap.mycollege.ixtevo.PausePlayVideoActivity;
import com.ap.mycollege.model.WorkListData;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.karumi.dexter.Dexter;

import androidx.appcompat.app.AppCompatActivity;

import completion.LocationStopListener;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.ixtevo.dialog.DismissDialogListener;
import app.ui.ErrorDialogDismissListener;
import app.ixtevo.dialog.MemoryCardSettingsListener;
import app.ixtevo.dialog.NoOpClickListener;
import app.ixtevo.dialog.PermissionsListener;
import app.ixtevo.dialog.LocationSettingsFailureListener;
import app.ixtevo.dialog.PhysicalStagesResponseCallback;
import app.ixtevo.dialog.DialogCloseListener;
import app.ixtevo.dialog.SubscriptionResponseCallback;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import callbacks.DexterErrorListener;

/**
 * Acts as the adapter's item-click listener; workList is the list read by the submit check and the
 * video replay, and selectedPosition indexes into it.
 */
public class PhysicalStagesActivity extends AppCompatActivity implements PhysicalStagesWorkAdapter.ItemClickListener {
    public RecyclerView stagesRecyclerView;
    public ArrayList<WorkListData> workList = new ArrayList<>();
    public TextView videoCaptureText, captureHeaderView;
    public VideoView videoView;
    /**
     * Set by onItemClick and used to pick the row whose video path is played back.
     */
    public int selectedPosition;
    public ImageView reloadImageView, loadingImageView;
    /**
     * Recording target created by onLocationReady, null before that, and reset to null by
     * onItemClick when the capture link is hidden; submit demands it only while the link is
     * visible.
     */
    public File videoFile;
    public Uri videoUri;
    public String videoFileName;
    public static final int DEFAULT_VALUE = 0;
    /**
     * Coordinates for the current video, filled by onLocationReady from Common, blanked to empty
     * strings by onItemClick, and sent with the submission.
     */
    public String latitude, longitude, accuracy;
    public Location currentLocation;
    public SettingsClient settingsClient;
    /**
     * One wait dialog reused for loading, permission checks, accuracy messages and submission; its
     * message is set again before most uses.
     */
    public ProgressDialog progressDialog;
    public LocationRequest locationRequest;
    public LocationCallback locationCallback;
    public FusedLocationProviderClient locationClient;
    public LocationSettingsRequest settingsRequest;
    public Button submitButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_physical_satges);
        reloadImageView = findViewById(R.id.reloadImage);
        stagesRecyclerView = findViewById(R.id.physicalStagesRv);
        videoCaptureText = findViewById(R.id.videoCapture);
        videoView = findViewById(R.id.videoCapturing);
        captureHeaderView = findViewById(R.id.captureHeader);
        loadingImageView = findViewById(R.id.loadingImage);

        // Neither back nor an outside touch closes it, so it goes away only where code calls
        // dismiss.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // The capture link starts hidden; onItemClick shows it once the stage values qualify.
        videoCaptureText.setVisibility(View.GONE);
        submitButton = findViewById(R.id.subButton);
        // Underlining the whole text makes the label look like a link.
        SpannableString content = new SpannableString("Click here to record the video");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        videoCaptureText.setText(content);

        // init must run first because it creates the location client, callback and settings
        // request that later steps use.
        init();
        // Shown here; the branches below dismiss it only on the offline and exception paths.
        progressDialog.show();
        boolean isConnected = false;
        // A network counts as available when an active one exists and is connected or connecting;
        // the same test is repeated before submission.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            isConnected = true;
        }
        if (isConnected) {
            JSONObject jo = new JSONObject();
            try {
                // The fetch carries user name, version and phase from Common and the module name
                // for work completion details; the reply arrives asynchronously in
                // PhysicalStagesResponseCallback, which is given this activity.
                BaseRequest loginRequest = new BaseRequest();
                loginRequest.setUserName(Common.getUserName());
                loginRequest.setVersion(Common.getVersion());
                loginRequest.setSchPhase(Common.getPhase());
                loginRequest.setModule("GET WORK COMPLETION DETAILS");

                APICall service = RestAdapter.createServiceWithHeaders(APICall.class);
                service.getLoadData(loginRequest).enqueue(new PhysicalStagesResponseCallback(PhysicalStagesActivity.this));
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
                Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                CustomAlert customAlert = new CustomAlert();
                final Dialog dialog = customAlert.showAlertDialog(PhysicalStagesActivity.this, mFont, getResources().getString(R.string.server_exception));
                ImageView homeIv = dialog.findViewById(R.id.yes);
                ImageView oopsIv = dialog.findViewById(R.id.no);
                oopsIv.setVisibility(View.GONE);
                homeIv.setOnClickListener(new DialogCloseListener(dialog));
            }

        } else {
            progressDialog.dismiss();
            // Offline start shows the no-internet alert instead of fetching.
            AlertUser("No internet connection...Please turn on the internet");
        }
        // The capture link shows the wait dialog, then asks for fine location and camera
        // permission together; PermissionsListener receives the outcome and DexterErrorListener is
        // built with code 22.
        videoCaptureText.setOnClickListener(v -> {
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            Dexter.withActivity(PhysicalStagesActivity.this).withPermissions(
                            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA)
                    .withListener(new PermissionsListener(this)).withErrorListener(new DexterErrorListener(22))
                    .onSameThread().check();
        });

        // Validation runs in order: every row needs a non-empty value, and the first empty row is
        // named in the alert and stops the loop; then a video file is required only while the
        // capture link is visible, so a hidden link skips the video check.
        submitButton.setOnClickListener(v -> {
            boolean aBoolean = true;
            // For rows with values 'Y', '' and 'N', the alert reads 'Please select' plus the
            // second row's work name, and the third row is never examined.
            for (int j = 0; j < workList.size(); j++) {
                if (workList.get(j).getValue().equalsIgnoreCase("")) {
                    AlertUser("Please select " + workList.get(j).getWorkName());
                    aBoolean = false;
                    break;
                } else aBoolean = true;
            }
            if (aBoolean) {
                if (videoCaptureText.getVisibility() == View.VISIBLE) {
                    if (videoFile == null) {
                        AlertUser("Please capture the video");
                        aBoolean = false;
                    } else aBoolean = true;
                } else {
                    aBoolean = true;
                }
            }
            // Only a passing validation reaches the connectivity check and the upload.
            if (aBoolean) {
                boolean isConnected1 = false;
                ConnectivityManager cm1 = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork1 = cm1.getActiveNetworkInfo();
                if (activeNetwork1 != null && activeNetwork1.isConnectedOrConnecting()) {
                    isConnected1 = true;
                }
                if (isConnected1) {
                    progressDialog.setMessage("Please wait..");
                    progressDialog.show();
                    String url = Common.getFEurl();
                    JSONObject jo = new JSONObject();
                    try {
                        // The body holds user, version, phase, module and coordinates; org.json
                        // drops a key whose value is null, so coordinates never captured are left
                        // out, while ones cleared by onItemClick go as empty strings.
                        jo.put("User_Name", Common.getUserName());
                        jo.put("Version", Common.getVersion());
                        jo.put("SCH_Phase", Common.getPhase());
                        jo.put("Module", "SUBMIT_PHYSICAL_STAGE_WORK_STATUS_VIDEO");
                        jo.put("Latitude", latitude);
                        jo.put("Longitude", longitude);
                        jo.put("Accuracy", accuracy);
                        // One object per row, in list order, with its value, work code, work type
                        // code, name and school id; an empty list gives an empty array.
                        JSONArray ja = new JSONArray();
                        if (workList.size() > 0) {
                            for (int j = 0; j < workList.size(); j++) {
                                JSONObject jo1 = new JSONObject();
                                jo1.put("VALUE", workList.get(j).getValue());
                                jo1.put("Work_Code", workList.get(j).getWorkId());
                                jo1.put("Work_Type_Code", workList.get(j).getWorkTypeId());
                                jo1.put("Work_Name", workList.get(j).getWorkName());
                                jo1.put("School_Id", workList.get(j).getSchoolId());
                                ja.put(jo1);
                            }
                        }
                        jo.put("StageWorkDetails", ja);
                        String jobject = jo.toString();

                        // The JSON travels as its own application/json part next to the optional
                        // file part.
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jobject);
                        // The part stays null when there is no file or the file is zero bytes
                        // long, so only a non-empty recording is attached; its form field name and
                        // file name are both the file's own name.
                        MultipartBody.Part multipartBody = null;
                        if (videoFile != null) {
                            if(videoFile.length()>0){
                                RequestBody fileRequestBody = RequestBody.create(MediaType.parse("*/*"), videoFile);
                                multipartBody = MultipartBody.Part.createFormData(videoFile.getName(), videoFile.getName(), fileRequestBody);
                            }

                        }
                        // The upload reply is handled by SubscriptionResponseCallback with this
                        // activity.
                        APICall service = RestAdapter.createService(APICall.class);
                        service.workCompletionVideoSubmission(requestBody, multipartBody)
                                .enqueue(new SubscriptionResponseCallback(PhysicalStagesActivity.this));

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                        CustomAlert customAlert = new CustomAlert();
                        final Dialog dialog = customAlert.showAlertDialog(PhysicalStagesActivity.this, mFont, "Something went wrong, please try again later");
                        ImageView homeIv = dialog.findViewById(R.id.yes);
                        ImageView oopsIv = dialog.findViewById(R.id.no);
                        homeIv.setVisibility(View.GONE);
                        oopsIv.setOnClickListener(new ErrorDialogDismissListener(dialog));
                    }

                } else {

                    AlertUser("No internet connection...Please turn on the internet");
                }
            }
        });
        // Reload plays the selected row's video path again: the loading icon shows until the
        // VideoView is prepared, then playback starts and the icon hides.
        reloadImageView.setOnClickListener(v -> {
            loadingImageView.setVisibility(View.VISIBLE);
            reloadImageView.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoPath(workList.get(selectedPosition).getVideo());
            videoView.setOnPreparedListener(mp ->
            {
                loadingImageView.setVisibility(View.GONE);
                videoView.start();
            });
        });
    }

    /**
     * Builds the location pieces: a fused client, a settings client, a callback that hands each
     * fix to onLocationReady, and a high-accuracy request every 10000 ms with updates no faster
     * than every 5000 ms, wrapped in the settings request used by onActivityResult.
     */
    public final void init() {

        locationClient = LocationServices.getFusedLocationProviderClient(this);
        settingsClient = LocationServices.getSettingsClient(this);
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // currentLocation must be stored before onLocationReady runs, since that method
                // does nothing while the field is null.
                currentLocation = locationResult.getLastLocation();
                Date date = new Date();
                DateFormat timeFormatter = DateFormat.getTimeInstance();
                timeFormatter.format(date);
                onLocationReady(PhysicalStagesActivity.this);
            }
        };
        locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);


        ArrayList<LocationRequest> _locationRequests = new ArrayList<>();
        LocationRequest _locationRequest = locationRequest;
        if (_locationRequest != null) {
            _locationRequests.add(_locationRequest);
        }
        // The settings request lists this single request; onActivityResult reuses it to check
        // settings again after request code 100.
        settingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(_locationRequests).build();

    }

    /**
     * Handles a location fix while currentLocation is set: shows the accuracy, copies coordinates
     * into Common and back into the activity, stops updates, then creates a video file and starts
     * the recorder if storage allows. It clears currentLocation at the end, so a later call does
     * nothing until the callback stores a new fix.
     */
    public static void onLocationReady(PhysicalStagesActivity physicalStagesActivity) {
        if (physicalStagesActivity.currentLocation != null) {
            String currentAccuracy = Double.toString(physicalStagesActivity.currentLocation.getAccuracy());
            String content = "Please wait..";

            physicalStagesActivity.progressDialog.setCancelable(false);
            // Plain concatenation, so a 12.5 m fix reads 'Please wait..accuracy is 12.5 meters'.
            physicalStagesActivity.progressDialog.setMessage("" + content + "accuracy is " + currentAccuracy + " meters");
            physicalStagesActivity.progressDialog.show();

            // Coordinates go into Common first and are read back from it, so the activity fields
            // match what Common holds.
            Common.setLatitude(String.valueOf(physicalStagesActivity.currentLocation.getLatitude()));
            Common.setLongitude(String.valueOf(physicalStagesActivity.currentLocation.getLongitude()));
            Common.setAcc(String.valueOf(physicalStagesActivity.currentLocation.getAccuracy()));
            if (Common.getLatitude() != null && Common.getLongitude() != null && String.valueOf(Common.getPermissibleAccuracyForPhoto()) != null) {
                // Updates are removed as soon as a fix is accepted; the removal after the branches
                // repeats it on every path through this block.
                physicalStagesActivity.progressDialog.dismiss();
                //stop location updates
                physicalStagesActivity.locationClient.removeLocationUpdates(physicalStagesActivity.locationCallback)
                        .addOnCompleteListener(physicalStagesActivity, new LocationStopListener());

                physicalStagesActivity.latitude = Common.getLatitude();
                physicalStagesActivity.longitude = Common.getLongitude();
                physicalStagesActivity.accuracy = Common.getAcc();

                String timeStamp = new SimpleDateFormat("HHmmss").format(new Date());

                // Free space is measured on external storage, which must be mounted, although the
                // file itself is created in the app's internal files directory.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    long memory = 0;
                    if (Environment.getExternalStorageDirectory() != null && Environment.getExternalStorageDirectory().getPath() != null) {
                        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
                        // Free space in whole megabytes: 1000 free blocks of 4096 bytes give
                        // 4096000 / 1048576 = 3, which fails the above-5 test, so at least 6 MB is
                        // needed.
                        long bytesAvailable = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
                        memory = bytesAvailable / (1024 * 1024);
                    }
                    if (memory > 5) {
                        // The prefix is 'MP4_', then date and time, then '_'; createTempFile adds
                        // a unique part and '.mp4', so two captures in the same second still get
                        // different names.
                        physicalStagesActivity.videoFileName = "MP4_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
                        try {
                            // The Ixtevo folder under the app's files directory is created on
                            // first use.
                            File mediaStorageDir = new File(physicalStagesActivity.getFilesDir(), "Ixtevo");
                            if (!mediaStorageDir.exists()) {
                                mediaStorageDir.mkdir();
                            }
                            physicalStagesActivity.videoFile = File.createTempFile(
                                    physicalStagesActivity.videoFileName,  /* prefix */
                                    ".mp4",   /* suffix */
                                    mediaStorageDir      /* directory */
                            );
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (!physicalStagesActivity.videoFile.exists()) {
                            try {
                                physicalStagesActivity.videoFile.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        // videoUri points at the same file and is what previewVideo's MediaPlayer
                        // reads.
                        physicalStagesActivity.videoUri = Uri.fromFile(physicalStagesActivity.videoFile);
                        // A File is Serializable, so it travels as an extra; the recorder's result
                        // returns to onActivityResult under request code 50.
                        Intent intent = new Intent(physicalStagesActivity, PausePlayVideoActivity.class);
                        intent.putExtra("file", physicalStagesActivity.videoFile);
                        physicalStagesActivity.startActivityForResult(intent, 50);
                    } else {
                        // Low space: the OK button is handled by MemoryCardSettingsListener with
                        // this activity.
                        new AlertDialog.Builder(physicalStagesActivity).setCancelable(false).setMessage("Not enough space,delete some items and try again..")
                                .setNegativeButton("OK", new MemoryCardSettingsListener(physicalStagesActivity)).show();
                    }

                } else {
                    // Unmounted external storage shows the same message, with NoOpClickListener on
                    // OK.
                    new AlertDialog.Builder(physicalStagesActivity).setCancelable(false).setMessage("Not enough space,delete some items and try again..")
                            .setNegativeButton("OK", new NoOpClickListener()).show();
                }

            } else {
                // Reached when Common returns null for either coordinate after they were set.
                new AlertDialog.Builder(physicalStagesActivity).setCancelable(false).setTitle(R.string.app_name)
                        .setMessage("Geo Coordinates are not captured").setNegativeButton("OK", new DismissDialogListener()).show();
            }

            physicalStagesActivity.currentLocation = null;

            physicalStagesActivity.locationClient.removeLocationUpdates(physicalStagesActivity.locationCallback)
                    .addOnCompleteListener(physicalStagesActivity, new LocationStopListener());

        }
    }

    @Override
    protected void onDestroy() {
        // Stops location updates so the callback no longer calls onLocationReady once the activity
        // is gone.
        locationClient.removeLocationUpdates(locationCallback);
        super.onDestroy();
    }

    /**
     * Stores the clicked position, then decides from the list passed in, not workList, whether
     * capture is offered: rows of type W002 or W007 are skipped, and every other row must be 'Y',
     * case ignored. With five rows, one W007 and four 'Y', 5 - 1 equals 4 and the link shows; if
     * one of the four is 'N', 4 does not equal 3 and it hides. An empty or all-skipped list also
     * shows it. Hiding clears the coordinates and videoFile.
     */
    @Override
    public final void onItemClick(ArrayList<WorkListData> workListData, int selectedPosition) {
        this.selectedPosition = selectedPosition;
        for (int i = 0; i < workList.size(); i++) {
            if (!workList.get(i).getValue().equalsIgnoreCase("")) {
                break;
            }
        }

        //video capture enable or disable
        int skipCount = 0;
        int count = 0;
        for (int k = 0; k < workListData.size(); k++) {
            if (workListData.get(k).getWorkTypeId().equals("W002") || workListData.get(k).getWorkTypeId().equals("W007")) {
                skipCount = skipCount + 1;
            } else {
                if (workListData.get(k).getValue().equalsIgnoreCase("Y")) {
                    count = count + 1;
                }
            }
        }

        if (workListData.size() - skipCount == count) {
            videoCaptureText.setVisibility(View.VISIBLE);
        } else {
            videoCaptureText.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);
            captureHeaderView.setVisibility(View.GONE);

            latitude = "";
            longitude = "";
            accuracy = "";
            videoFile = null;
        }


    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful return from request 50 shows the preview. Request 100 is the location
        // settings prompt of LocationSettingsFailureListener; once location is on, the settings
        // check and updates start again. Every result is still passed to super.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            settingsClient.checkLocationSettings(settingsRequest)
                    .addOnSuccessListener(this, new PhysicalStagesResponseCallback(this))
                    .addOnFailureListener(this, new LocationSettingsFailureListener(this));
        }
        if (requestCode == 50 && resultCode == RESULT_OK) {
            try {
                previewVideo();
            } catch (Exception e) {
                e.printStackTrace();
                new AlertDialog.Builder(this).setCancelable(false).setMessage("Please try again...")
                        .setNegativeButton("OK", new OkDismissListener()).show();

            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Plays the recorded file in the VideoView and also through a separate MediaPlayer using
     * videoUri, which points to the same file; the MediaPlayer is released when it completes.
     * Errors are swallowed.
     */
    public final void previewVideo() {
        try {
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoPath(videoFile.getAbsolutePath());
            videoView.start();
            captureHeaderView.setVisibility(View.VISIBLE);
            MediaPlayer ringtone = new MediaPlayer();
            ringtone.setOnCompletionListener(MediaPlayer::release);
            ringtone.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setUsage(AudioAttributes.USAGE_MEDIA).build());
            ringtone.setDataSource(getApplicationContext(), videoUri);
            ringtone.prepare();
            ringtone.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * With a non-empty path for the selected row, hides the capture link and submit button, shows
     * the header and video view, and keeps the loading icon until the VideoView is prepared; with
     * a null or empty path only the header and video view are hidden.
     */
    public final void showSelectedVideo() {


        if (workList.get(selectedPosition).getVideo() == null || workList.get(selectedPosition).getVideo().equals("")) {

            captureHeaderView.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);
        } else {
            loadingImageView.setVisibility(View.VISIBLE);
            videoCaptureText.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            captureHeaderView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.VISIBLE);
            try {
                videoView.setVisibility(View.VISIBLE);
                Uri uri = Uri.parse(workList.get(selectedPosition).getVideo());
                videoView.setVideoPath(workList.get(selectedPosition).getVideo());
                videoView.setOnPreparedListener(mp ->
                {
                    loadingImageView.setVisibility(View.GONE);
                    videoView.start();
                });
                // Completion shows the reload icon, whose click listener in onCreate plays the
                // same path again.
                videoView.setOnCompletionListener(mp -> reloadImageView.setVisibility(View.VISIBLE));
                // Returning true marks the error as handled, so VideoView shows no error dialog
                // and skips the completion listener. The reload icon is shown to retry the path.
                videoView.setOnErrorListener((mp, what, extra) -> {
                    reloadImageView.setVisibility(View.VISIBLE);
                    loadingImageView.setVisibility(View.GONE);
                    return true;
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Shows a message in the custom alert with the 'yes' icon hidden; the 'no' icon dismisses it
     * through DialogDismissListener. The font is loaded from assets on each call.
     */
    public final void AlertUser(String message) {
        Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        CustomAlert customAlert = new CustomAlert();
        final Dialog dialog = customAlert.showAlertDialog(PhysicalStagesActivity.this, mFont, message);
        ImageView homeIv = dialog.findViewById(R.id.yes);
        ImageView oopsIv = dialog.findViewById(R.id.no);
        homeIv.setVisibility(View.GONE);
        oopsIv.setOnClickListener(new DialogDismissListener(dialog));
    }
}
