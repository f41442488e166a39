/*
 * Records the state of one Smart TV or IFP installation for a class and section: six yes/no
 * checks, router and SIM, model, a scanned serial number, and a geotagged photo and video.
 * onCreate takes the record from Common and the Position extra, then initViews, init and
 * loadRadioValues fill the form and lock saved answers before any radio listener is attached. A
 * photo or video tap requests permissions and starts location updates; once updateLocationUI
 * accepts a fix, handlePhotoButton launches the camera or VideoActivity under request code 50.
 * onActivityResult stores the photo as Base64 or previews the video file, and hitSubmitService or
 * submitVideo posts JSON plus the file.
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
import android.media.AudioAttributes;
import android.media.ExifInterface;
import android.media.MediaPlayer;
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
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.ap.mycollege.Beans.PhotoCaptureDetails;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.APICall;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RestAdapter;
import com.ap.mycollege.ixtevo.ui.VideoActivity;
import com.ap.mycollege.model.SmartTvIfpVideoSubResponse;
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
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import util.AppUtils;

import util.FontLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.ProtocolException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The form state lives in fields shared by the UI listeners, the location callback and the
 * Retrofit callbacks. Each radio value holds "Y", "N" or "" for not yet answered, and validate
 * treats "" as missing. The all-"Y" test recurs in validate, hitSubmitService, every radio
 * listener and, without the router, in loadRadioValues, so a new check has to be added to each of
 * them.
 */
@SuppressWarnings("deprecation")
public class SmartTvPhotoCaptureActivity extends AppCompatActivity {

    /**
     * Index 0 is the placeholder that validate rejects. initViews looks up a saved brand by its
     * index in these arrays and selects that index in brandSp, so each array's order must match
     * the adapter built from it.
     */
    public String[] smartTvBrands = {"Select Model", "Onida", "Sansui"};
    /**
     * Backs brandSp for an IFP record; "Select Model" sits at index 0 in both brand lists, so
     * index 0 means no choice in either.
     */
    public String[] ifpBrands = {"Select Model", "Samsung", "Acer", "View Sonic", "LG"};
    /**
     * Backs simSp. validate rejects "Select Provider" only when the router answer is "Y", and
     * loadRadioValues selects a saved SIM by exact, case-sensitive match against these entries.
     */
    public String[] sims = {"Select Provider", "JIO", "Vodafone IDEA", "BSNL"};
    /**
     * Registered as a field initializer because AndroidX requires registerForActivityResult to be
     * called before the activity reaches STARTED. It receives the result of
     * ScannedBarcodeActivity, launched from the serialNo tap, and reads the scanned text from the
     * "Data" extra.
     */
    public ActivityResultLauncher<Intent> scannerLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    try {
                        // Any other result code, such as a back press inside the scanner, leaves
                        // serialNo as it was.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent data = result.getData();
                            if (data != null) {
                                String value = data.getStringExtra("Data");
                                // A missing "Data" extra clears the field, so validate will ask
                                // for the serial number again before submit.
                                if (value != null) {
                                    Toast.makeText(SmartTvPhotoCaptureActivity.this, "Barcode scanned successfully", Toast.LENGTH_SHORT).show();
                                    serialNo.setVisibility(View.VISIBLE);
                                    // The text colour is reset to black on each successful scan,
                                    // whatever style the layout gives the field.
                                    serialNo.setTextColor(getResources().getColor(R.color.black));
                                    serialNo.setText(value);
                                } else {
                                    serialNo.setText("");
                                }
                            } else {
                                // RESULT_OK without any Intent is reported to the user as a failed
                                // scan.
                                Toast.makeText(SmartTvPhotoCaptureActivity.this, "Barcode scanned failed. Please try again.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        // Any exception inside this callback ends in a generic alert instead of
                        // reaching the activity.
                        AlertUser("Something went wrong.. please try again");
                    }
                }
            });
    /**
     * position indexes photoCaptureDetailsList when the requests fill ClassID, Section and Type;
     * it comes from the "Position" extra. duration is stored when a saved video finishes
     * preparing.
     */
    private int position, duration;
    /**
     * The record this screen edits, taken from Common in onCreate. Its saved answers decide which
     * radios are locked, whether a photo and video already exist on the server, and which flags
     * hitSubmitService sends.
     */
    private PhotoCaptureDetails photoCaptureDetails;
    private TextView installationTv, moduleHeader, captureTv, videoCapture, capturedVideoTv;
    private ImageView captureImage, loadingImage, reloadVideo;
    private RadioGroup installationRadio, lanRadio, storageRadio, socketRadio, powerConnectionRadio, greenChalkBoardRadio, routerRadio;
    private RadioButton installationYes, installationNo, lanYes, lanNo, storageYes, storageNo, socketYes, socketNo,
            powerConnectionYes, powerConnectionNo, greenChalkBoardYes, greenChalkBoardNo, routerYes, routerNo;
    private LinearLayout captureLL, brandLL, simLL, serialNoLL;
    private TextView brandName;
    private TextView classNameTv, sectionTv;
    private Button submitButton, subVideoButton, scanButton;
    private AlertDialog alertDialog;
    private ProgressDialog progressDialog;
    public Uri outputFileUri, outputFileUri1;
    private Spinner brandSp, simSp;
    private TextView serialNo;
    private VideoView videoCapturing;
    /**
     * Replaced in initViews with Common.getPhotoCaptureDetails(). Both submit requests take class,
     * section and type from the entry at position here, not from photoCaptureDetails, so position
     * has to point at the row this screen shows.
     */
    private ArrayList<PhotoCaptureDetails> photoCaptureDetailsList = new ArrayList<>();
    /**
     * imageStringFormat holds the Base64 JPEG from the latest camera capture, or "" when no photo
     * has been taken on this screen; validate, hitSubmitService and parseJsonData test it against
     * "".
     */
    private String radioInstallationValue = "", radioLanValue = "", radioStorageValue = "", radioSocketValue = "", radioPowerConsumptionValue = "",
            radioGreenChalkValue = "", imageStringFormat = "", radioRouterValue = "";
    private String pause = "";
    private String resultMsg;
    /**
     * captureFlag is "Camera" or "Video", set by the tap that starts a capture and read later by
     * updateLocationUI, handlePhotoButton and onActivityResult to pick the path.
     */
    private String imageFileName = "", captureFlag = "";
    private String videoFileName;
    private Boolean videoCaptured = false;
    /**
     * file1 is the photo target and file2 the temporary video; file2 stays set after preview, and
     * its length decides whether validate accepts a video and whether hitSubmitService attaches
     * one.
     */
    public File file1, file2;
    /**
     * validImage becomes "N" when a saved photo is shown read-only and "Y" when a new photo is
     * encoded or no saved photo applies.
     */
    private String brandValue, simValue, validImage;
    private LocationCallback mLocationCallback;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * mCurrentLocation is set by each fix from mLocationCallback and reset to null after each
     * capture decision, so the next capture needs a fresh fix.
     */
    private Location mCurrentLocation;
    private Boolean mRequestingLocationUpdates;
    private String mLastUpdateTime;
    private LocationRequest mLocationRequest;
    private LocationSettingsRequest mLocationSettingsRequest;
    private SettingsClient mSettingsClient;
    /**
     * Intervals in milliseconds for mLocationRequest: updates are asked for every 10 s and
     * accepted as often as every 5 s.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 5000;
    /**
     * Request code of the system dialog that turns location on; onActivityResult restarts updates
     * when it returns RESULT_OK.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;
    private String latitude, longitude, accuracy;
    /**
     * Sent to ScannedBarcodeActivity as the "reqcode" extra.
     */
    private static final int BARCODE_CONSTANT = 105;

    /**
     * Public and static so startLocationButtonClick can pass it as the method reference
     * SmartTvPhotoCaptureActivity::ignoreDexterError to withErrorListener.
     */
    public static void ignoreDexterError(DexterError dexterError) {
        handleDexterError(dexterError);
    }

    private static void handleDexterError(DexterError dexterError) {
        // Errors of the permission request are ignored.
    }

    /**
     * Called from parseJsonData after a 200 reply when a new photo was sent. It forces the six
     * installation answers to "Y", selects Yes, disables both buttons of each group and disables
     * the photo tap, so the answers the server just stored can no longer be changed. The router
     * group and the spinners are left as they are.
     */
    private void freezeRadioValues() {
        radioInstallationValue = "Y";
        installationYes.setEnabled(false);
        installationNo.setEnabled(false);
        installationYes.setChecked(true);
        installationNo.setChecked(false);

        radioLanValue = "Y";
        lanYes.setEnabled(false);
        lanNo.setEnabled(false);
        lanYes.setChecked(true);
        lanNo.setChecked(false);

        radioStorageValue = "Y";
        storageYes.setEnabled(false);
        storageNo.setEnabled(false);
        storageYes.setChecked(true);
        storageNo.setChecked(false);

        radioSocketValue = "Y";
        socketYes.setEnabled(false);
        socketNo.setEnabled(false);
        socketYes.setChecked(true);
        socketNo.setChecked(false);

        radioPowerConsumptionValue = "Y";
        powerConnectionYes.setEnabled(false);
        powerConnectionNo.setEnabled(false);
        powerConnectionYes.setChecked(true);
        powerConnectionNo.setChecked(false);

        radioGreenChalkValue = "Y";
        greenChalkBoardYes.setEnabled(false);
        greenChalkBoardNo.setEnabled(false);
        greenChalkBoardYes.setChecked(true);
        greenChalkBoardNo.setChecked(false);

        captureImage.setEnabled(false);
        captureImage.setClickable(false);
    }

    /**
     * Returns 0 when the external storage directory or its path is null, which handlePhotoButton
     * treats as not enough space because 5 >= 0. Otherwise it builds StatFs on that path and
     * returns what AppUtils.availableSpace makes of the StatFs, its block size and 1048576. The
     * annotation matches getBlockSizeLong, which exists from API 18.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static long getFreeSpace() {
        long result = 0L;
        if (Environment.getExternalStorageDirectory() != null && Environment.getExternalStorageDirectory().getPath() != null) {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            result = AppUtils.availableSpace(stat, stat.getBlockSizeLong(), 1048576L);
        }
        return result;
    }

    /**
     * Prepares the output file for the current captureFlag and starts the capture with request
     * code 50. Photos go to the public DCIM directory; videos go to a Ixtevo folder in
     * app-private storage. Unmounted external storage gets the same "Not enough space" message as
     * full storage.
     */
    private void handlePhotoButton() {
        // The name is rebuilt on every call from the current time formatted as HHmmss, passed to
        // FontLoader.buildFileName with the fixed prefix and suffix.
        imageFileName = "";
        imageFileName = FontLoader.buildFileName("JPEG_", AppUtils.formatNow(new SimpleDateFormat("HHmmss")), "_Ixtevo.jpg");

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            long freeSpace = getFreeSpace();
            long minFreeSpace = 5L;

            // The test uses >=, so a result of exactly 5 also counts as too little. The OK button
            // opens storage settings with request code 0, which onActivityResult hands to its scan
            // branch, where it produces no scan result.
            if (minFreeSpace >= freeSpace) {
                new AlertDialog.Builder(this).setCancelable(false).setMessage("Not enough space,delete some items and try again..").setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivityForResult(new Intent(Settings.ACTION_MEMORY_CARD_SETTINGS), 0);
                    }
                }).show();
            } else {
                if (captureFlag.equalsIgnoreCase("Camera")) {
                    // The empty target file is created before the camera starts; if creation fails
                    // the user is alerted and the method returns before any camera launch.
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

                    outputFileUri = FileProvider.getUriForFile(SmartTvPhotoCaptureActivity.this, "com.ap.mycollege.provider", file1);

                } else if (captureFlag.equalsIgnoreCase("Video")) {
                    // createTempFile appends a random number and ".mp4" to this prefix, so two
                    // recordings started in the same second still get distinct files.
                    videoFileName = FontLoader.buildFileName("MP4_",
                            AppUtils.formatNow(new SimpleDateFormat("yyyyMMdd_HHmmss")), "_");
                    try {
                        // getFilesDir exists once returned, so the single-level mkdir is enough to
                        // create Ixtevo inside it.
                        File folder = new File(getFilesDir(), "Ixtevo");
                        if (!folder.exists()) {
                            folder.mkdir();
                        }

                        file2 = File.createTempFile(videoFileName, ".mp4", folder);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (!file2.exists()) {
                        try {
                            file2.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    outputFileUri1 = Uri.fromFile(file2);
                }
                if (captureFlag.equalsIgnoreCase("Camera")) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // With EXTRA_OUTPUT set, the camera app writes the full-size JPEG into file1
                    // and returns no bitmap in the result Intent, which is why onActivityResult
                    // decodes file1 from disk.
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(takePictureIntent, 50);
                } else if (captureFlag.equalsIgnoreCase("Video")) {
                    // VideoActivity receives file2 under the "file" extra. On RESULT_OK
                    // onActivityResult plays file2 without checking its length; validate later
                    // rejects an empty file.
                    Intent takePictureIntent = new Intent(SmartTvPhotoCaptureActivity.this, VideoActivity.class);
                    takePictureIntent.putExtra("file", file2);
                    startActivityForResult(takePictureIntent, 50);
                }
            }
        } else {
            // Here OK only closes the dialog, unlike the low-space case, which opens storage
            // settings.
            new AlertDialog.Builder(SmartTvPhotoCaptureActivity.this).setCancelable(false).setMessage("Not enough space,delete some items and try again..").setNegativeButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).show();
        }
    }

    /**
     * Builds the SmartTV_IFP_Submission request from the form and posts it, with the recorded
     * video when one exists. When isConnectingToInternet is false it returns without showing
     * anything. It is reached only through the confirm dialog after validate passes, so every
     * radio value is "Y" or "N" here.
     */
    private void hitSubmitService() {
        if (isConnectingToInternet()) {
            progressDialog.setMessage("Please wait..");
            // Dismissed again in onResponse and onFailure once the call finishes.
            progressDialog.show();

            Common.getFEurl();
            final JSONObject request = new JSONObject();

            try {
                request.put("User_Name", Common.getUserName());
                request.put("Version", Common.getVersion());
                request.put("SCH_Phase", Common.getPhase());
                request.put("Module", "SmartTV_IFP_Submission");
                request.put("School_Id", Common.getSchoolID());
                // ClassID, Section and Type come from the list entry at position; every other
                // field comes from this screen's widgets and fields.
                request.put("ClassID", photoCaptureDetailsList.get(position).getClassName());
                request.put("Section", photoCaptureDetailsList.get(position).getSection());
                request.put("Type", photoCaptureDetailsList.get(position).getType());
                request.put("Is_Installation_Completed", radioInstallationValue);
                request.put("Is_Lan_Available", radioLanValue);
                request.put("Is_StorageBox_Available", radioStorageValue);
                request.put("Is_Socket_Available", radioSocketValue);
                request.put("Is_Power_Connection_Available", radioPowerConsumptionValue);
                request.put("Is_Green_Chalkboards_Available", radioGreenChalkValue);
                // The selected item's text is sent as the make, for example "Acer"; validate has
                // already refused "Select Model".
                request.put("SmartTV_OR_IFP_Make", brandSp.getSelectedItem().toString());
                request.put("Serial_No", serialNo.getText().toString());
                request.put("Is_Router_Supplied", radioRouterValue);

                // A SIM is sent only with a "Y" router answer; otherwise the key is present with
                // an empty value.
                if (radioRouterValue.equalsIgnoreCase("Y")) {
                    request.put("Router_Provided_Sim", simSp.getSelectedItem().toString());
                } else {
                    request.put("Router_Provided_Sim", "");
                }
                // Photo fields follow three cases: a photo already on the server sends "N" and
                // leaves out the coordinate and photo keys entirely; all seven answers "Y" send
                // "Y" with the coordinates and the Base64 image; anything else sends "N" with
                // empty strings. For example, installation "N" gives Photo_Saving_Flag "N" and
                // CapturedPhoto "".
                if (photoCaptureDetails.getPhoto() != null && !photoCaptureDetails.getPhoto().equals("")) {
                    request.put("Photo_Saving_Flag", "N");
                } else if (radioInstallationValue.equals("Y") && radioLanValue.equals("Y") && radioStorageValue.equals("Y") && radioPowerConsumptionValue.equals("Y") && radioSocketValue.equals("Y") && radioGreenChalkValue.equals("Y") && radioRouterValue.equals("Y")) {
                    request.put("Photo_Saving_Flag", "Y");
                    request.put("Latitude", latitude);
                    request.put("Longitude", longitude);
                    request.put("Accuracy", accuracy);
                    request.put("CapturedPhoto", imageStringFormat);
                } else {
                    request.put("Photo_Saving_Flag", "N");
                    request.put("Latitude", "");
                    request.put("Longitude", "");
                    request.put("Accuracy", "");
                    request.put("CapturedPhoto", "");
                }
                // The video flag follows the same three cases. The V-prefixed keys reuse the same
                // latitude, longitude and accuracy fields as the photo, so after both captures
                // they carry the values of whichever capture accepted its fix last.
                if (photoCaptureDetails.getVideo() != null && !photoCaptureDetails.getVideo().equals("")) {
                    request.put("Video_Saving_Flag", "N");
                } else if (radioInstallationValue.equals("Y") && radioLanValue.equals("Y") && radioStorageValue.equals("Y") && radioPowerConsumptionValue.equals("Y") && radioSocketValue.equals("Y") && radioGreenChalkValue.equals("Y") && radioRouterValue.equals("Y")) {
                    request.put("Video_Saving_Flag", "Y");
                    request.put("VLatitude", latitude);
                    request.put("VLongitude", longitude);
                    request.put("VAccuracy", accuracy);
                } else {
                    request.put("Video_Saving_Flag", "N");
                    request.put("VLatitude", "");
                    request.put("VLongitude", "");
                    request.put("VAccuracy", "");
                }

                String jsonData = request.toString();
                APICall service = RestAdapter.createService(APICall.class);
                RequestBody json = RequestBody.create(MediaType.parse("application/json"), jsonData);
                // The part stays null when no video was recorded or file2 is empty; Retrofit
                // leaves a null part out, so the call then carries only the JSON.
                MultipartBody.Part filePart = null;

                if (file2 != null) {
                    if (file2.length() > 0) {
                        // The form field name and the file name are both file2's temp name, ending
                        // in ".mp4".
                        RequestBody videoFileName = RequestBody.create(MediaType.parse("*/*"), file2);
                        filePart = MultipartBody.Part.createFormData(file2.getName(), file2.getName(), videoFileName);
                    }
                }

                // submitVideo calls this same videoSubmission method; its JSON differs in the
                // Module value and the fields sent.
                Call<SmartTvIfpVideoSubResponse> call = service.videoSubmission(json, filePart);

                // Retrofit on Android delivers these callbacks on the main thread, which is why
                // they can show dialogs and start activities directly.
                call.enqueue(new Callback<SmartTvIfpVideoSubResponse>() {
                    @Override
                    public void onResponse(Call<SmartTvIfpVideoSubResponse> call, Response<SmartTvIfpVideoSubResponse> response) {
                        // progressDialog is dismissed before the status check. The body's response
                        // code is compared as a string: 200 returns to SmartTvIfpActivity, 203 and
                        // 205 lead to LoginActivity, and any other code only shows the message.
                        progressDialog.dismiss();
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                if (response.body().getResponseCode().equalsIgnoreCase("200")) {

                                    Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                                    final Dialog dialog = new CustomAlert().showAlertDialog(SmartTvPhotoCaptureActivity.this, face, response.body().getResponseMessage());
                                    ImageView yesButton = (ImageView) dialog.findViewById(R.id.yes);
                                    ImageView noButton = (ImageView) dialog.findViewById(R.id.no);
                                    noButton.setVisibility(View.GONE);

                                    yesButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                            Intent intent = new Intent(SmartTvPhotoCaptureActivity.this, com.ap.mycollege.ixtevo.SmartTvIfpActivity.class);
                                            // CLEAR_TOP finishes the activities above an existing
                                            // SmartTvIfpActivity in the task, this one included.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                        }
                                    });

                                } else if (response.body().getResponseCode().equalsIgnoreCase("203") || response.body().getResponseCode().equalsIgnoreCase("205")) {
                                    Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                                    final Dialog dialog = new CustomAlert().showAlertDialog(SmartTvPhotoCaptureActivity.this, face, response.body().getResponseMessage());
                                    ImageView yesButton = (ImageView) dialog.findViewById(R.id.yes);
                                    ImageView noButton = (ImageView) dialog.findViewById(R.id.no);
                                    yesButton.setVisibility(View.GONE);

                                    noButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // LoginActivity is started without flags, so this
                                            // screen remains below it in the back stack.
                                            Intent intent = new Intent(SmartTvPhotoCaptureActivity.this, LoginActivity.class);
                                            startActivity(intent);
                                            dialog.dismiss();
                                        }
                                    });
                                } else {
                                    Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                                    final Dialog dialog = new CustomAlert().showAlertDialog(SmartTvPhotoCaptureActivity.this, face, response.body().getResponseMessage());
                                    ImageView yesButton = (ImageView) dialog.findViewById(R.id.yes);
                                    ImageView noButton = (ImageView) dialog.findViewById(R.id.no);
                                    yesButton.setVisibility(View.GONE);

                                    noButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            } else {
                                AlertUser("Something went wrong. Please try again");
                            }
                        } else {
                            AlertUser("Something went wrong. Please try again");
                        }
                    }

                    @Override
                    public void onFailure(Call<SmartTvIfpVideoSubResponse> call, Throwable t) {
                        progressDialog.dismiss();
                        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                        // The Throwable's own text, its class name and message, is shown to the
                        // user as it is.
                        final Dialog dialog = new CustomAlert().showAlertDialog(SmartTvPhotoCaptureActivity.this, face, t.toString());
                        ImageView yesButton = (ImageView) dialog.findViewById(R.id.yes);
                        ImageView noButton = (ImageView) dialog.findViewById(R.id.no);
                        yesButton.setVisibility(View.GONE);

                        noButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                    }
                });
            } catch (JSONException ex) {
                ex.printStackTrace();
                Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog dialog = new CustomAlert().showAlertDialog(SmartTvPhotoCaptureActivity.this, face, "Something went wrong, please try again later");
                ImageView yesButton = (ImageView) dialog.findViewById(R.id.yes);
                ImageView noButton = (ImageView) dialog.findViewById(R.id.no);
                yesButton.setVisibility(View.GONE);

                noButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Sets up fused location: the client, the settings client, a callback and a high-accuracy
     * request. Nothing is requested yet; startLocationUpdates later checks
     * mLocationSettingsRequest and registers mLocationCallback. Each fix the callback receives
     * goes straight to updateLocationUI, which decides whether to capture.
     */
    private void init() {

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        Api<Api.ApiOptions.NoOptions> locationApi = LocationServices.API;


        mSettingsClient = LocationServices.getSettingsClient(this);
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

        // High accuracy lets the provider use GPS; the accuracy each fix reports is what
        // updateLocationUI compares with the permissible value for photos.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        ArrayList<LocationRequest> requests = new ArrayList<>();
        LocationRequest request = mLocationRequest;
        if (request != null) {
            requests.add(request);
        }
        // The settings request wraps this one request, so checkLocationSettings asks whether the
        // device can serve high-accuracy updates.
        mLocationSettingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(requests).build();
    }

    /**
     * Binds every widget, then fills the texts and spinners from photoCaptureDetails, so
     * photoCaptureDetails must be set first, as onCreate does. It also creates alertDialog and
     * progressDialog, which the capture and submit paths use, so it has to run before any tap is
     * possible.
     */
    private void initViews() {
        installationRadio = (RadioGroup) findViewById(R.id.installationRadio);
        lanRadio = (RadioGroup) findViewById(R.id.lanAvailableRadio);
        storageRadio = (RadioGroup) findViewById(R.id.storageRadio);
        socketRadio = (RadioGroup) findViewById(R.id.socketRadio);
        powerConnectionRadio = (RadioGroup) findViewById(R.id.powerConnectionRadio);
        greenChalkBoardRadio = (RadioGroup) findViewById(R.id.greenChalkRadio);
        captureImage = (ImageView) findViewById(R.id.captureImage);
        installationTv = (TextView) findViewById(R.id.installationTv);
        captureTv = (TextView) findViewById(R.id.capturePhotoTv);
        moduleHeader = (TextView) findViewById(R.id.moduleHeader);
        captureLL = (LinearLayout) findViewById(R.id.captureLL);
        videoCapture = (TextView) findViewById(R.id.videoCapture);
        videoCapturing = (VideoView) findViewById(R.id.videoCapturing);
        classNameTv = (TextView) findViewById(R.id.className);
        sectionTv = (TextView) findViewById(R.id.section);
        reloadVideo = (ImageView) findViewById(R.id.reloadImage);
        loadingImage = (ImageView) findViewById(R.id.loadingImage);
        subVideoButton = (Button) findViewById(R.id.subVideoButton);
        capturedVideoTv = (TextView) findViewById(R.id.captureHeader);
        installationYes = (RadioButton) findViewById(R.id.installationYes);
        installationNo = (RadioButton) findViewById(R.id.installationNo);
        lanYes = (RadioButton) findViewById(R.id.lanYes);
        lanNo = (RadioButton) findViewById(R.id.lanNo);
        storageYes = (RadioButton) findViewById(R.id.storageYes);
        storageNo = (RadioButton) findViewById(R.id.storageNo);
        socketYes = (RadioButton) findViewById(R.id.socketYes);
        socketNo = (RadioButton) findViewById(R.id.socketNo);
        powerConnectionYes = (RadioButton) findViewById(R.id.powerConnectionYes);
        powerConnectionNo = (RadioButton) findViewById(R.id.powerConnectionNo);
        greenChalkBoardYes = (RadioButton) findViewById(R.id.greenChalkYes);
        greenChalkBoardNo = (RadioButton) findViewById(R.id.greenChalkNo);

        brandLL = (LinearLayout) findViewById(R.id.brandLL);
        brandName = (TextView) findViewById(R.id.brandName);
        simLL = (LinearLayout) findViewById(R.id.simLL);
        serialNoLL = (LinearLayout) findViewById(R.id.serialNoLL);

        routerRadio = (RadioGroup) findViewById(R.id.routerRadio);
        brandSp = (Spinner) findViewById(R.id.brandSp);
        simSp = (Spinner) findViewById(R.id.simSp);
        routerYes = (RadioButton) findViewById(R.id.routerYes);
        routerNo = (RadioButton) findViewById(R.id.routerNo);
        serialNo = (TextView) findViewById(R.id.serialNo);

        classNameTv.setText(photoCaptureDetails.getClassName());
        sectionTv.setText(photoCaptureDetails.getSection());


        submitButton = (Button) findViewById(R.id.subButton);
        // One AlertDialog is created here and reused by showDialog for every accuracy prompt.
        alertDialog = new AlertDialog.Builder(SmartTvPhotoCaptureActivity.this).create();
        progressDialog = new ProgressDialog(SmartTvPhotoCaptureActivity.this);
        progressDialog.setMessage("Please wait..");
        // Not cancelable, so during location waits and uploads it goes away only where the code
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        photoCaptureDetailsList = Common.getPhotoCaptureDetails();

        // The underline marks the text as a tappable link; its click handler is set in onCreate.
        SpannableString spannableString = new SpannableString("Click here to record the video");
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        videoCapture.setText(spannableString);

        // All six checks saved as "Y" mean the photo step is done: the photo tap is disabled, and
        // submit is hidden as well when the router is saved as "Y". Any other saved state keeps
        // submit visible and the photo tap enabled.
        if (photoCaptureDetails.getIs_Green_Chalkboards_Available() != null && photoCaptureDetails.getIs_Green_Chalkboards_Available().equalsIgnoreCase("Y") && photoCaptureDetails.getIs_Socket_Available() != null && photoCaptureDetails.getIs_Socket_Available().equalsIgnoreCase("Y") && photoCaptureDetails.getIs_Power_Connection_Available() != null && photoCaptureDetails.getIs_Power_Connection_Available().equalsIgnoreCase("Y") && photoCaptureDetails.getIs_StorageBox_Available() != null && photoCaptureDetails.getIs_StorageBox_Available().equalsIgnoreCase("Y") && photoCaptureDetails.getIs_Lan_Available() != null && photoCaptureDetails.getIs_Lan_Available().equalsIgnoreCase("Y") && photoCaptureDetails.getIs_IFP_OR_SmartTv_Installation_Completed() != null && photoCaptureDetails.getIs_IFP_OR_SmartTv_Installation_Completed().equalsIgnoreCase("Y")) {
            if (photoCaptureDetails.getIs_Router_Supplied() != null && photoCaptureDetails.getIs_Router_Supplied().equalsIgnoreCase("Y")) {
                submitButton.setVisibility(View.GONE);
            } else {
                submitButton.setVisibility(View.VISIBLE);
            }
            captureImage.setClickable(false);
            captureImage.setEnabled(false);
        } else {
            submitButton.setVisibility(View.VISIBLE);
            captureImage.setClickable(true);
            captureImage.setEnabled(true);
        }
        // Type picks the brand list case-insensitively. A null or other type gets a list holding
        // only "Select Model", which validate always rejects, so such a record cannot pass submit.
        if (photoCaptureDetails.getType() != null && photoCaptureDetails.getType().equalsIgnoreCase("Smart TV")) {
            installationTv.setText("Smart TV Installation");
            moduleHeader.setText("Photo Capture for Smart TV");
            brandName.setText("Smart TV Model");
            ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, smartTvBrands);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            brandSp.setAdapter(adapter);

        } else if (photoCaptureDetails.getType() != null && photoCaptureDetails.getType().equalsIgnoreCase("IFP")) {
            installationTv.setText("IFP Installation");
            moduleHeader.setText("Photo Capture for IFP");
            brandName.setText("IFP Model");
            ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, ifpBrands);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            brandSp.setAdapter(adapter);

        } else {
            installationTv.setText("SmartTV/IFP Installation");
            moduleHeader.setText("Photo Capture for SmartTV/IFP");
            brandName.setText("SmartTV/IFP Model");

            String[] blankArray = {"Select Model"};
            ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, blankArray);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            brandSp.setAdapter(adapter);

        }
        // A saved serial number locks the field; a disabled view receives no clicks, so the
        // scanner below cannot be opened to replace it.
        if (photoCaptureDetails.getSerialNo() != null && !photoCaptureDetails.getSerialNo().equals("")) {
            serialNo.setText(photoCaptureDetails.getSerialNo());
            serialNo.setEnabled(false);
            serialNo.setClickable(false);
        }

        // The saved brand is searched in both arrays whatever the type, and the index found is
        // applied to brandSp with its type-specific adapter. For example, an IFP record with
        // "Acer" finds nothing in smartTvBrands, matches ifpBrands at index 2 and selects "Acer".
        // The spinner is disabled on a match.
        if (photoCaptureDetails.getBrand() != null && !photoCaptureDetails.getBrand().equals("")) {
            for (int i = 0; i < smartTvBrands.length; i++) {
                if (photoCaptureDetails.getBrand().equals(smartTvBrands[i])) {
                    brandSp.setSelection(i);
                    brandSp.setEnabled(false);
                    brandSp.setClickable(false);
                    break;
                }
            }
            for (int i = 0; i < ifpBrands.length; i++) {
                if (photoCaptureDetails.getBrand().equals(ifpBrands[i])) {
                    brandSp.setSelection(i);
                    brandSp.setEnabled(false);
                    brandSp.setClickable(false);
                    break;
                }
            }
        }


        // Tapping the serial field opens the scanner behind a permission check that depends on the
        // SDK level: below Android 13 it asks for camera and both storage permissions, from
        // Android 13 for camera and READ_MEDIA_IMAGES. The scanner opens only when every one is
        // granted; a permanent denial sends the user to app settings instead.
        serialNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    Dexter.withActivity(SmartTvPhotoCaptureActivity.this)
                            .withPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .withListener(new MultiplePermissionsListener() {
                                @Override
                                public void onPermissionsChecked(MultiplePermissionsReport report) {
                                    if (report.areAllPermissionsGranted()) {
                                        Intent intent = new Intent(SmartTvPhotoCaptureActivity.this, ScannedBarcodeActivity.class);
                                        intent.putExtra("reqcode", BARCODE_CONSTANT);
                                        scannerLauncher.launch(intent);
                                    }
                                    // check for permanent denial of any permission
                                    if (report.isAnyPermissionPermanentlyDenied()) {
                                        openSettings();
                                    }
                                }

                                @Override
                                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                    // Continuing without showing a rationale lets the system
                                    // dialog appear again for the permissions not yet granted.
                                    token.continuePermissionRequest();
                                }
                            }).check();
                } else {
                    Dexter.withActivity(SmartTvPhotoCaptureActivity.this)
                            .withPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
                            .withListener(new MultiplePermissionsListener() {
                                @Override
                                public void onPermissionsChecked(MultiplePermissionsReport report) {
                                    if (report.areAllPermissionsGranted()) {
                                        Intent intent = new Intent(SmartTvPhotoCaptureActivity.this, ScannedBarcodeActivity.class);
                                        intent.putExtra("reqcode", BARCODE_CONSTANT);
                                        scannerLauncher.launch(intent);
                                    }
                                    // check for permanent denial of any permission
                                    if (report.isAnyPermissionPermanentlyDenied()) {
                                        openSettings();
                                    }
                                }

                                @Override
                                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                    token.continuePermissionRequest();
                                }
                            }).check();
                }
            }
        });

    }

    /**
     * Copies the saved answers into the radio values and buttons. A saved "Y" selects Yes and
     * disables both buttons; a saved "N" selects No but leaves both enabled so it can be changed;
     * null or other text leaves the value "" and the buttons as the layout sets them. onCreate
     * calls it before attaching the group listeners, so these setChecked calls do not run the
     * listeners' capture-area logic.
     */
    private void loadRadioValues() throws ProtocolException {

        if (photoCaptureDetails.getIs_IFP_OR_SmartTv_Installation_Completed() != null && photoCaptureDetails.getIs_IFP_OR_SmartTv_Installation_Completed().equalsIgnoreCase("Y")) {
            radioInstallationValue = "Y";
            installationYes.setEnabled(false);
            installationNo.setEnabled(false);
            installationYes.setChecked(true);
            installationNo.setChecked(false);
        }
        if (photoCaptureDetails.getIs_IFP_OR_SmartTv_Installation_Completed() != null && photoCaptureDetails.getIs_IFP_OR_SmartTv_Installation_Completed().equalsIgnoreCase("N")) {
            radioInstallationValue = "N";
            installationYes.setEnabled(true);
            installationNo.setEnabled(true);
            installationYes.setChecked(false);
            installationNo.setChecked(true);
        }
        if (photoCaptureDetails.getIs_Lan_Available() != null && photoCaptureDetails.getIs_Lan_Available().equalsIgnoreCase("Y")) {
            radioLanValue = "Y";
            lanYes.setEnabled(false);
            lanNo.setEnabled(false);
            lanYes.setChecked(true);
            lanNo.setChecked(false);
        }
        if (photoCaptureDetails.getIs_Lan_Available() != null && photoCaptureDetails.getIs_Lan_Available().equalsIgnoreCase("N")) {
            radioLanValue = "N";
            lanYes.setEnabled(true);
            lanNo.setEnabled(true);
            lanYes.setChecked(false);
            lanNo.setChecked(true);
        }

        if (photoCaptureDetails.getIs_StorageBox_Available() != null && photoCaptureDetails.getIs_StorageBox_Available().equalsIgnoreCase("Y")) {
            radioStorageValue = "Y";
            storageYes.setEnabled(false);
            storageNo.setEnabled(false);
            storageYes.setChecked(true);
            storageNo.setChecked(false);
        }
        if (photoCaptureDetails.getIs_StorageBox_Available() != null && photoCaptureDetails.getIs_StorageBox_Available().equalsIgnoreCase("N")) {
            radioStorageValue = "N";
            storageYes.setEnabled(true);
            storageNo.setEnabled(true);
            storageYes.setChecked(false);
            storageNo.setChecked(true);
        }
        if (photoCaptureDetails.getIs_Socket_Available() != null && photoCaptureDetails.getIs_Socket_Available().equalsIgnoreCase("Y")) {
            radioSocketValue = "Y";
            socketYes.setEnabled(false);
            socketNo.setEnabled(false);
            socketYes.setChecked(true);
            socketNo.setChecked(false);
        }

        if (photoCaptureDetails.getIs_Socket_Available() != null && photoCaptureDetails.getIs_Socket_Available().equalsIgnoreCase("N")) {
            radioSocketValue = "N";
            socketYes.setEnabled(true);
            socketNo.setEnabled(true);
            socketYes.setChecked(false);
            socketNo.setChecked(true);
        }

        if (photoCaptureDetails.getIs_Power_Connection_Available() != null && photoCaptureDetails.getIs_Power_Connection_Available().equalsIgnoreCase("Y")) {
            radioPowerConsumptionValue = "Y";
            powerConnectionYes.setEnabled(false);
            powerConnectionNo.setEnabled(false);
            powerConnectionYes.setChecked(true);
            powerConnectionNo.setChecked(false);
        }
        if (photoCaptureDetails.getIs_Power_Connection_Available() != null && photoCaptureDetails.getIs_Power_Connection_Available().equalsIgnoreCase("N")) {
            radioPowerConsumptionValue = "N";
            powerConnectionYes.setEnabled(true);
            powerConnectionNo.setEnabled(true);
            powerConnectionYes.setChecked(false);
            powerConnectionNo.setChecked(true);
        }

        if (photoCaptureDetails.getIs_Green_Chalkboards_Available() != null && photoCaptureDetails.getIs_Green_Chalkboards_Available().equalsIgnoreCase("Y")) {
            radioGreenChalkValue = "Y";
            greenChalkBoardYes.setEnabled(false);
            greenChalkBoardNo.setEnabled(false);
            greenChalkBoardYes.setChecked(true);
            greenChalkBoardNo.setChecked(false);
        }
        if (photoCaptureDetails.getIs_Green_Chalkboards_Available() != null && photoCaptureDetails.getIs_Green_Chalkboards_Available().equalsIgnoreCase("N")) {
            radioGreenChalkValue = "N";
            greenChalkBoardYes.setEnabled(true);
            greenChalkBoardNo.setEnabled(true);
            greenChalkBoardYes.setChecked(false);
            greenChalkBoardNo.setChecked(true);
        }

        // A saved "Y" router also fills simSp and, when the saved SIM equals one of sims, shows
        // simLL with that entry selected and locked. A SIM that matches nothing leaves simLL as
        // the layout sets it and the spinner on "Select Provider".
        if (photoCaptureDetails.getIs_Router_Supplied() != null && photoCaptureDetails.getIs_Router_Supplied().equalsIgnoreCase("Y")) {
            radioRouterValue = "Y";
            routerYes.setEnabled(false);
            routerNo.setEnabled(false);
            routerYes.setChecked(true);
            routerNo.setChecked(false);
            ArrayAdapter simAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, sims);
            simAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            simSp.setAdapter(simAdapter);
            if (photoCaptureDetails.getIs_Sim_Provided() != null && !photoCaptureDetails.getIs_Sim_Provided().equals("")) {
                for (int i = 0; i < sims.length; i++) {
                    if (photoCaptureDetails.getIs_Sim_Provided() != null && photoCaptureDetails.getIs_Sim_Provided().equals(sims[i])) {
                        simLL.setVisibility(View.VISIBLE);
                        simSp.setSelection(i);
                        simSp.setEnabled(false);
                        simSp.setClickable(false);
                        break;
                    }
                }
            }
        }
        if (photoCaptureDetails.getIs_Router_Supplied() != null && photoCaptureDetails.getIs_Router_Supplied().equalsIgnoreCase("N")) {
            radioRouterValue = "N";
            routerYes.setEnabled(true);
            routerNo.setEnabled(true);
            routerYes.setChecked(false);
            routerNo.setChecked(true);
        }
        // A saved photo is shown, read-only, only when all six checks are "Y"; the router answer
        // then decides just whether the video link appears. Every other case hides the capture
        // area until the radio listeners open it again.
        if (photoCaptureDetails.getPhoto() != null && !photoCaptureDetails.getPhoto().equalsIgnoreCase("") && radioInstallationValue.equals("Y") && radioLanValue.equals("Y") && radioStorageValue.equals("Y") && radioPowerConsumptionValue.equals("Y") && radioSocketValue.equals("Y") && radioGreenChalkValue.equals("Y")) {
            captureLL.setVisibility(View.VISIBLE);
            captureImage.setEnabled(false);
            captureImage.setClickable(false);
            captureTv.setText("Captured Image");

            // Picasso loads the saved value as a URL or path asynchronously and shows the
            // placeholder until it arrives; with a null callback, load errors are not reported
            // here.
            final RequestCreator requestCreator = Picasso.get().load(photoCaptureDetails.getPhoto());
            requestCreator.placeholder(R.drawable.placeholder);
            requestCreator.into(captureImage, null);

            validImage = "N";

            if (radioRouterValue.equals("Y")) {
                videoCapture.setVisibility(View.VISIBLE);
            } else {
                videoCapture.setVisibility(View.GONE);
            }

        } else {
            captureLL.setVisibility(View.GONE);
            validImage = "Y";
        }

        // A saved video is streamed into videoCapturing: loadingImage stays until the player is
        // prepared, playback then starts at once, and reloadVideo appears when it ends or fails.
        // The record link is hidden while a saved video exists.
        if (photoCaptureDetails.getVideo() != null && !photoCaptureDetails.getVideo().equals("")) {
            loadingImage.setVisibility(View.VISIBLE);
            videoCapture.setVisibility(View.GONE);
            capturedVideoTv.setVisibility(View.VISIBLE);
            reloadVideo.setVisibility(View.GONE);


            try {
                videoCapturing.setVisibility(View.VISIBLE);
                Uri videoUri = Uri.parse(photoCaptureDetails.getVideo());
                videoCapturing.setVideoPath(photoCaptureDetails.getVideo());
                videoCapturing.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        loadingImage.setVisibility(View.GONE);
                        videoCapturing.start();

                        // VideoView reports a real duration only once prepared, which is why it is
                        // read inside this listener.
                        duration = videoCapturing.getDuration();
                    }
                });
                videoCapturing.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        reloadVideo.setVisibility(View.VISIBLE);
                    }
                });
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own. Instead reloadVideo is shown, so the path can be tried again.
                videoCapturing.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        loadingImage.setVisibility(View.GONE);
                        reloadVideo.setVisibility(View.VISIBLE);
                        return true;
                    }
                });

            } catch (Exception e) {
            }
        } else {
            videoCapturing.setVisibility(View.GONE);
            loadingImage.setVisibility(View.GONE);
            reloadVideo.setVisibility(View.GONE);
            capturedVideoTv.setVisibility(View.GONE);
        }
    }

    /**
     * Opens this app's page in system settings so a permanently denied permission can be granted
     * by hand. FLAG_ACTIVITY_NEW_TASK starts that screen in its own task.
     */
    private void openSettings() {
        Intent intent = AppUtils.createIntent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Shows the result of a JSON reply carrying "Status" and "Response_Code". optString returns ""
     * for a missing key, so a reply without Response_Code falls to the last branch and shows its
     * Status; an empty object shows nothing, and text that is not JSON is only logged. On 200 the
     * OK button either opens the video step or returns to SmartTvIfpActivity.
     */
    private void parseJsonData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            final Typeface face;
            final Dialog dialog;

            if (jsonObject.length() > 0) {

                resultMsg = jsonObject.optString("Status");
                String responseCode = jsonObject.optString("Response_Code");

                if (responseCode.equalsIgnoreCase("200")) {
                    face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    dialog = new CustomAlert().showAlertDialog(SmartTvPhotoCaptureActivity.this, face, resultMsg);
                    ImageView yesButton = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView noButton = (ImageView) dialog.findViewById(R.id.no);
                    noButton.setVisibility(View.GONE);

                    yesButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A non-empty imageStringFormat means a new photo was part of this
                            // submission, so the answers are frozen and the screen stays open for
                            // the video; otherwise it goes back to SmartTvIfpActivity.
                            if (!imageStringFormat.equalsIgnoreCase("")) {
                                videoCapture.setVisibility(View.VISIBLE);
                                submitButton.setVisibility(View.GONE);
                                freezeRadioValues();
                                dialog.dismiss();
                            } else {
                                Intent intent = new Intent(SmartTvPhotoCaptureActivity.this, com.ap.mycollege.ixtevo.SmartTvIfpActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        }
                    });

                } else if (responseCode.equalsIgnoreCase("201")) {
                    face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    dialog = new CustomAlert().showAlertDialog(SmartTvPhotoCaptureActivity.this, face, resultMsg);
                    ImageView yesButton = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView noButton = (ImageView) dialog.findViewById(R.id.no);
                    yesButton.setVisibility(View.GONE);

                    noButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    dialog = new CustomAlert().showAlertDialog(SmartTvPhotoCaptureActivity.this, face, resultMsg);
                    ImageView yesButton = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView noButton = (ImageView) dialog.findViewById(R.id.no);
                    yesButton.setVisibility(View.GONE);

                    noButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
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
     * Plays the recorded file2 in videoCapturing, and separately through a MediaPlayer on
     * outputFileUri1, which points to the same file; the player is released when it completes.
     * Any failure is only logged; file2 is kept for submission either way.
     */
    private void previewVideo() {
        try {
            // videoCaptured marks that a recording has been previewed on this screen.
            videoCaptured = true;
            videoCapturing.setVisibility(View.VISIBLE);
            videoCapturing.setVideoPath(file2.getAbsolutePath());
            videoCapturing.start();

            capturedVideoTv.setVisibility(View.VISIBLE);
            MediaPlayer player = new MediaPlayer();
            // The media usage attributes route the sound through the media stream; prepare() is
            // synchronous, so it blocks the main thread until the file is ready.
            player.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setUsage(AudioAttributes.USAGE_MEDIA).build());
            player.setOnCompletionListener(MediaPlayer::release);
            player.setDataSource(getApplicationContext(), outputFileUri1);
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new bitmap made by Bitmap.createBitmap with the matrix from
     * AppUtils.rotationMatrix(angle) and filtering on. createBitmap sizes the output to the
     * transformed bounds of the source, so with a quarter-turn matrix a 4000 by 3000 source comes
     * back 3000 by 4000.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = AppUtils.rotationMatrix(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Scales each axis by its own factor, wanted size over current size, so the aspect ratio is
     * not kept: a 3000 by 4000 photo scaled to 600 by 840 uses factors 0.2 and 0.21. The division
     * is done in float so the factors are not truncated to 0, and filtering is off.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, AppUtils.scaleMatrix((float) wantedWidth / width, (float) wantedHeight / height), false);
    }

    /**
     * Asks the user to accept the current fix or wait for a better one, reusing the one
     * alertDialog from initViews; it is dismissed first because the same instance is shown again
     * on every retry. Capture copies the fix into Common and the latitude, longitude and accuracy
     * fields, stops updates and calls handlePhotoButton; Try for more accuracy restarts updates.
     */
    private void showDialog() {
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog.setCancelable(false);
        alertDialog.setTitle(R.string.app_name);
        StringBuilder builder = AppUtils.newStringBuilder("Accuracy has reached ");
        AppUtils.setAccuracyMessage(mCurrentLocation, builder, "meters, do you want to capture?", alertDialog);
        // The deprecated setButton2 fills the dialog's negative slot, and setButton below fills
        // the positive slot.
        alertDialog.setButton2("Capture", new DialogInterface.OnClickListener() {
            @SuppressWarnings("deprecation")
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // The values go to Common as strings and are read back below, so the fields used
                // by the requests hold exactly what Common stores.
                Common.setLatitude(String.valueOf(mCurrentLocation.getLatitude()));
                Common.setLongitude(String.valueOf(mCurrentLocation.getLongitude()));
                Common.setAcc(String.valueOf(mCurrentLocation.getAccuracy()));

                if (Common.getLatitude() != null && Common.getLongitude() != null
                        && String.valueOf(Common.getPermissibleAccuracyForPhoto()) != null) {
                    progressDialog.dismiss();

                    // Updates stop before the camera opens, so no further fix reaches
                    // updateLocationUI and prompts again during the capture.
                    stopLocationButtonClick();

                    latitude = Common.getLatitude();
                    longitude = Common.getLongitude();
                    accuracy = Common.getAcc();

                    handlePhotoButton();

                } else {
                    final AlertDialog.Builder locationsdialog = AppUtils.buildAlert(new AlertDialog.Builder(SmartTvPhotoCaptureActivity.this), false, R.string.app_name, "Geo Coordinates are not captured");
                    locationsdialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();

                }
                // Cleared after either branch, so the next capture needs a fresh fix.
                mCurrentLocation = null;
            }
        });
        alertDialog.setButton("Try for more accuracy", new DialogInterface.OnClickListener() {
            @SuppressWarnings("deprecation")
            public void onClick(DialogInterface dialog, int which) {
                progressDialog.dismiss();
                dialog.dismiss();
                alertDialog.dismiss();
                // Like Capture, this path clears mCurrentLocation before the updates restart.
                mCurrentLocation = null;
                startLocationButtonClick();
            }
        });
        alertDialog.show();

    }

    /**
     * Called by updateLocationUI on the video path at the first fix, with no accuracy threshold
     * and no prompt. It stores the fix in Common and the shared fields, stops updates and launches
     * recording through handlePhotoButton, then clears mCurrentLocation. mCurrentLocation must be
     * non-null on entry, which updateLocationUI checks before calling.
     */
    private void showVideoDialog() {

        Common.setLatitude(String.valueOf(mCurrentLocation.getLatitude()));
        Common.setLongitude(String.valueOf(mCurrentLocation.getLongitude()));
        Common.setAcc(String.valueOf(mCurrentLocation.getAccuracy()));

        if (Common.getLatitude() != null && Common.getLongitude() != null
                && String.valueOf(Common.getPermissibleAccuracyForPhoto()) != null) {
            progressDialog.dismiss();

            stopLocationButtonClick();

            latitude = Common.getLatitude();
            longitude = Common.getLongitude();
            accuracy = Common.getAcc();

            handlePhotoButton();

        } else {

            new AlertDialog.Builder(SmartTvPhotoCaptureActivity.this).setCancelable(false).setTitle(R.string.app_name)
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

    /**
     * Entry point for both capture taps: fine location and camera permission are needed before any
     * update starts. onSameThread delivers the listener on the calling thread, here the main
     * thread of the click. A permanent denial dismisses the progress dialog and opens app
     * settings; a plain denial only dismisses it.
     */
    private void startLocationButtonClick() {
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CAMERA).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                token.continuePermissionRequest();
            }

            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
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
        }).withErrorListener(SmartTvPhotoCaptureActivity::ignoreDexterError).onSameThread().check();
    }

    /**
     * Asks the settings client whether location settings fit mLocationSettingsRequest before
     * registering for updates. Both listeners are tied to this activity, so Play services removes
     * them when the activity stops.
     */
    private void startLocationUpdates() {
        Task<LocationSettingsResponse> task = mSettingsClient.checkLocationSettings(mLocationSettingsRequest);
        task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {

            @SuppressLint("MissingPermission")
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                // Updates are delivered on this thread's looper, the main one, so
                // mLocationCallback may touch views. The immediate updateLocationUI call does
                // nothing while mCurrentLocation is null, as it is after each capture.
                mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());

                updateLocationUI();
            }

        });
        task.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // The failure is cast to ApiException, the type the settings check reports.
                // RESOLUTION_REQUIRED opens the system dialog whose result returns as
                // REQUEST_CHECK_SETTINGS; SETTINGS_CHANGE_UNAVAILABLE shows an alert; any other
                // code ends with just the progress dialog dismissed.
                int statusCode = ((ApiException) e).getStatusCode();
                progressDialog.dismiss();
                switch (statusCode) {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            ResolvableApiException rae = (ResolvableApiException) e;
                            rae.startResolutionForResult(SmartTvPhotoCaptureActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException sie) {
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        AlertUser(getString(R.string.location_settings_are_inadequate));
                }
            }
        });


    }

    /**
     * Clears the flag and removes mLocationCallback; used when a fix is accepted, after each
     * decision in updateLocationUI and on back press.
     */
    private void stopLocationButtonClick() {
        mRequestingLocationUpdates = false;
        stopLocationUpdates();
    }

    /**
     * Posts the recorded file2 under the Submit_SmartTV_IFP_Video module, with class, section and
     * type from the list entry at position and the coordinates from the last accepted fix. Unlike
     * hitSubmitService it always builds the file part, so file2 must already exist from a
     * recording. subVideoButton checks connectivity before calling it.
     */
    private void submitVideo() {
        progressDialog.setMessage("Submitting Video, please wait..");
        progressDialog.show();
        APICall apiCall = RestAdapter.createService(APICall.class);
        final JSONObject request = new JSONObject();
        try {
            request.put("User_Name", Common.getUserName());
            request.put("Version", Common.getVersion());
            request.put("SCH_Phase", Common.getPhase());
            request.put("Module", "Submit_SmartTV_IFP_Video");
            request.put("School_Id", Common.getSchoolID());
            request.put("ClassID", photoCaptureDetailsList.get(position).getClassName());
            request.put("Section", photoCaptureDetailsList.get(position).getSection());
            request.put("Type", photoCaptureDetailsList.get(position).getType());
            request.put("Latitude", latitude);
            request.put("Longitude", longitude);
            request.put("Accuracy", accuracy);

            String jsonData = request.toString();
            RequestBody json = RequestBody.create(MediaType.parse("application/json"), jsonData);

            RequestBody videoFileName = RequestBody.create(MediaType.parse("*/*"), file2);
            MultipartBody.Part filePart = MultipartBody.Part.createFormData(file2.getName(), file2.getName(), videoFileName);
            Call<SmartTvIfpVideoSubResponse> call = apiCall.videoSubmission(json, filePart);


            // Reply handling matches hitSubmitService: 200 returns to SmartTvIfpActivity, 203 or
            // 205 open LoginActivity, any other code just shows the message, and an HTTP error or
            // a null body shows a generic alert.
            call.enqueue(new Callback<SmartTvIfpVideoSubResponse>() {
                @Override
                public void onResponse(Call<SmartTvIfpVideoSubResponse> call, Response<SmartTvIfpVideoSubResponse> response) {
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (response.body().getResponseCode().equalsIgnoreCase("200")) {

                                Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                                final Dialog dialog = new CustomAlert().showAlertDialog(SmartTvPhotoCaptureActivity.this, face, response.body().getResponseMessage());
                                ImageView yesButton = (ImageView) dialog.findViewById(R.id.yes);
                                ImageView noButton = (ImageView) dialog.findViewById(R.id.no);
                                noButton.setVisibility(View.GONE);

                                yesButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(SmartTvPhotoCaptureActivity.this, com.ap.mycollege.ixtevo.SmartTvIfpActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    }
                                });

                            } else if (response.body().getResponseCode().equalsIgnoreCase("203") || response.body().getResponseCode().equalsIgnoreCase("205")) {
                                Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                                final Dialog dialog = new CustomAlert().showAlertDialog(SmartTvPhotoCaptureActivity.this, face, response.body().getResponseMessage());
                                ImageView yesButton = (ImageView) dialog.findViewById(R.id.yes);
                                ImageView noButton = (ImageView) dialog.findViewById(R.id.no);
                                yesButton.setVisibility(View.GONE);

                                noButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(SmartTvPhotoCaptureActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                        dialog.dismiss();
                                    }
                                });
                            } else {
                                Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                                final Dialog dialog = new CustomAlert().showAlertDialog(SmartTvPhotoCaptureActivity.this, face, response.body().getResponseMessage());
                                ImageView yesButton = (ImageView) dialog.findViewById(R.id.yes);
                                ImageView noButton = (ImageView) dialog.findViewById(R.id.no);
                                yesButton.setVisibility(View.GONE);

                                noButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        } else {
                            AlertUser("Something went wrong. Please try again");
                        }
                    } else {
                        AlertUser("Something went wrong. Please try again");
                    }
                }

                @Override
                public void onFailure(Call<SmartTvIfpVideoSubResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(SmartTvPhotoCaptureActivity.this, face, t.toString());
                    ImageView yesButton = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView noButton = (ImageView) dialog.findViewById(R.id.no);
                    yesButton.setVisibility(View.GONE);

                    noButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            });
        } catch (JSONException ex) {
            ex.printStackTrace();
            Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            final Dialog dialog = new CustomAlert().showAlertDialog(SmartTvPhotoCaptureActivity.this, face, "Something went wrong, please try again later");
            ImageView yesButton = (ImageView) dialog.findViewById(R.id.yes);
            ImageView noButton = (ImageView) dialog.findViewById(R.id.no);
            yesButton.setVisibility(View.GONE);

            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Runs on every fix and right after updates start. With a fix it shows the current accuracy in
     * the progress dialog, then decides by captureFlag: Video accepts the first fix at once, while
     * Camera waits for accuracy strictly below Common.getPermissibleAccuracyForPhoto(). With a
     * limit of 20, a fix of 35.2 or 20.0 leaves the dialog up for the next update, and 12.5
     * dismisses it and opens the capture prompt.
     */
    private void updateLocationUI() {
        if (mCurrentLocation != null) {
            String msg = Double.toString(mCurrentLocation.getAccuracy());
            progressDialog.setCancelable(false);
            AppUtils.setProgressMessage("Please wait..accuracy is ", msg, " meters", progressDialog);
            progressDialog.show();


            if (captureFlag.equalsIgnoreCase("Video")) {
                showVideoDialog();
                stopLocationButtonClick();
            } else if (captureFlag.equalsIgnoreCase("Camera")) {
                if (mCurrentLocation.getAccuracy() < Common.getPermissibleAccuracyForPhoto()) {
                    progressDialog.dismiss();
                    showDialog();
                    stopLocationButtonClick();
                }
            }
        }
    }

    /**
     * Checks the form in a fixed order and alerts on the first gap, returning false. Answers,
     * model, serial number, router and, for a "Y" router, the SIM must all be set. Media are
     * needed only when all seven answers are "Y": with a photo saved on the server just a video,
     * saved or in a non-empty file2; otherwise a new photo in imageStringFormat and then a
     * non-empty file2. For example, everything answered with router "N" passes without any photo
     * or video.
     */
    private boolean validate() {
        if (radioInstallationValue.equals("") || radioInstallationValue.length() == 0) {
            AlertUser("Please select whether installation is completed or not");
            return false;
        } else if (radioLanValue.equals("") || radioLanValue.length() == 0) {
            AlertUser("Please select whether lan available is or not");
            return false;
        } else if (radioStorageValue.equals("") || radioStorageValue.length() == 0) {
            AlertUser("Please select whether storage is available or not");
            return false;
        } else if (radioSocketValue.equals("") || radioSocketValue.length() == 0) {
            AlertUser("Please select whether socket is available or not");
            return false;
        } else if (radioPowerConsumptionValue.equals("") || radioPowerConsumptionValue.length() == 0) {
            AlertUser("Please select whether power connection is available or not");
            return false;
        } else if (radioGreenChalkValue.equals("") || radioGreenChalkValue.length() == 0) {
            AlertUser("Please select whether green chalkboards are available or not");
            return false;
        } else if (brandSp.getSelectedItem().toString().equals("Select Model")) {
            AlertUser("Please select which model does the device belongs to");
            return false;
        } else if (serialNo.getText().toString().equals("") || serialNo.getText().toString().length() == 0) {
            AlertUser("Please enter serial no by scanning");
            return false;
        } else if (radioRouterValue.equals("") || radioRouterValue.length() == 0) {
            AlertUser("Please select whether router is supplied or not");
            return false;
        } else if (radioRouterValue.equals("Y") && simSp.getSelectedItem().toString().equals("Select Provider")) {
            AlertUser("Please select which sim provider does the router belongs to");
            return false;
        } else if (radioInstallationValue.equals("Y") && radioLanValue.equals("Y") && radioStorageValue.equals("Y") && radioPowerConsumptionValue.equals("Y") && radioSocketValue.equals("Y") && radioGreenChalkValue.equals("Y") && radioRouterValue.equals("Y")) {
            if (photoCaptureDetails.getPhoto() != null && !photoCaptureDetails.getPhoto().equals("")) {
                if (photoCaptureDetails.getVideo() == null || photoCaptureDetails.getVideo().equals("")) {
                    if (file2 == null || file2.length() == 0) {
                        AlertUser("Please capture video");
                        return false;
                    }
                }

            } else if (imageStringFormat.equals("")) {
                AlertUser("Please capture the photo");
                return false;
            } else if (file2 == null || file2.length() == 0) {
                AlertUser("Please capture video");
                return false;
            }
        }
        return true;
    }


    /**
     * Shows a message in the CustomAlert dialog with the yes button hidden; the no button
     * dismisses it.
     */
    public void AlertUser(String message) {
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(SmartTvPhotoCaptureActivity.this, face, message);
        ImageView yesButton = (ImageView) dialog.findViewById(R.id.yes);
        ImageView noButton = (ImageView) dialog.findViewById(R.id.no);
        yesButton.setVisibility(View.GONE);

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Base64.DEFAULT wraps the output with a newline every 76 characters, and the string is sent
     * in that form as CapturedPhoto.
     */
    public String encodeImage(byte[] imageByteArray) {
        return Base64.encodeToString(imageByteArray, Base64.DEFAULT);
    }

    /**
     * Counts a network that is still connecting as available, so a request can still end in
     * onFailure. isConnectingToInternet below applies the same test; subVideoButton uses this one
     * and hitSubmitService the other.
     */
    public boolean isConnectedToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }


    /**
     * Wraps all three branches in one catch for Exception and OutOfMemoryError, since decoding a
     * full-size camera photo can exhaust the heap; either one ends in a "Please try again..."
     * dialog, and super still runs afterwards.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Photo and video capture share request code 50. Only captureFlag, set by the tap that
            // started the capture, tells them apart here, so it must not change while the camera
            // or VideoActivity is open. REQUEST_CHECK_SETTINGS restarts the updates once location
            // is turned on. Every other request code, including the 0 used for the storage
            // settings screen, falls through to the scan-result branch.
            if (requestCode == 50) {
                // A cancelled capture leaves imageStringFormat and file2 as they were.
                if (resultCode == RESULT_OK) {
                    if (captureFlag.equalsIgnoreCase("Camera")) {
                        // A missing file1 after RESULT_OK is skipped silently and leaves
                        // imageStringFormat as it was.
                        if (file1.exists()) {

                            Bitmap bitmap = BitmapFactory.decodeFile(file1.getAbsolutePath());
                            ExifInterface exif = new ExifInterface(file1.getAbsolutePath());
                            // The EXIF orientation tells how the camera stored the pixels; only
                            // the three rotation values are undone, while mirrored or undefined
                            // orientations keep the bitmap as decoded.
                            int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                            switch (rotation) {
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
                            // Scaling runs after rotation, so the 600 by 840 target applies to
                            // upright pixels; a landscape source is stretched to fit, as
                            // scaleBitmap keeps no aspect ratio.
                            Bitmap scale = scaleBitmap(bitmap, 600, 840);
                            Bitmap dest = scale;
                            Calendar calendar = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyy");
                            // Only a bitmap narrower than it is tall is encoded and shown;
                            // otherwise imageStringFormat and the preview keep their earlier
                            // values.
                            if (dest.getWidth() < dest.getHeight()) {
                                Canvas canvas = new Canvas(dest);
                                canvas.drawBitmap(dest, 0, 0, null);
                                Paint paintShader = new Paint(Paint.FILTER_BITMAP_FLAG);
                                paintShader.getTypeface();
                                paintShader.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                                paintShader.setARGB(255, 255, 255, 255);
                                Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
                                Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                                paint.setARGB(255, 255, 0, 0);
                                paint.setTextAlign(Paint.Align.CENTER);
                                paint.setTextSize(15.0f);
                                paint.setTextSize(15.0f);
                                canvas.translate(dest.getHeight() / 100.5f - 2, dest.getHeight());
                                canvas.rotate(-90f);
                                final BitmapDrawable drawable = new BitmapDrawable(getResources(), dest);
                                Bitmap bmp = drawable.getBitmap();
                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                // The JPEG at quality 100 is Base64-encoded into
                                // imageStringFormat, which validate and hitSubmitService read, and
                                // the same bitmap becomes the preview.
                                bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                                byte[] imageBytes = stream.toByteArray();
                                imageStringFormat = encodeImage(imageBytes);
                                validImage = "Y";
                                videoCapture.setVisibility(View.VISIBLE);
                                captureImage.setImageBitmap(bmp);
                            }
                        }
                    } else if (captureFlag.equalsIgnoreCase("Video")) {
                        previewVideo();
                    }
                }
            } else if (requestCode == REQUEST_CHECK_SETTINGS) {
                if (resultCode == Activity.RESULT_OK) {
                    startLocationUpdates();
                }
            } else {
                // parseActivityResult returns null unless the request code is IntentIntegrator's
                // own, so codes such as 0 end here with nothing done. The contents are expected as
                // a JSON array whose first object has INDENT_ID; any parse error is only logged.
                IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                if (scanResult != null && scanResult.getContents() != null) {
                    try {
                        JSONArray jArray = new JSONArray(scanResult.getContents());
                        if (jArray.length() > 0) {
                            JSONObject obj1 = jArray.optJSONObject(0);
                            String indentId = obj1.getString("INDENT_ID");
                            serialNo.setText(indentId);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            new AlertDialog.Builder(SmartTvPhotoCaptureActivity.this).setCancelable(false).setMessage("Please try again...").setNegativeButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();

        }

        // ComponentActivity's onActivityResult dispatches the results of registerForActivityResult
        // launchers, so this call is what delivers the barcode result to scannerLauncher; it runs
        // after the catch as well.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * super is not called. SmartTvIfpActivity is started with CLEAR_TOP, which returns to the
     * one below and finishes this activity.
     */
    @Override
    public void onBackPressed() {
        // Stopping updates first keeps a late fix from opening a capture prompt while the screen
        // is leaving.
        stopLocationButtonClick();
        Intent intent = new Intent(SmartTvPhotoCaptureActivity.this, com.ap.mycollege.ixtevo.SmartTvIfpActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Order matters: photoCaptureDetails must be set before initViews reads it, init must create
     * the location objects before any tap uses them, and loadRadioValues must run before the group
     * listeners are attached so its setChecked calls stay silent. Without any extras getExtras()
     * returns null and the "Position" read throws.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_tv_photo_capture);

        photoCaptureDetails = Common.getPhotoCaptureDetail();
        position = getIntent().getExtras().getInt("Position");
        initViews();
        init();
        // loadRadioValues declares a checked exception, so the call is wrapped; a failure is only
        // logged.
        try {
            loadRadioValues();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Replays the saved video path after it ended or failed. Only the prepared listener is
        // replaced; the completion and error listeners from loadRadioValues stay on the VideoView,
        // so reloadVideo shows again when playback ends or fails.
        reloadVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingImage.setVisibility(View.VISIBLE);
                reloadVideo.setVisibility(View.GONE);
                videoCapturing.setVisibility(View.VISIBLE);
                videoCapturing.setVideoPath(photoCaptureDetails.getVideo());
                videoCapturing.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        loadingImage.setVisibility(View.GONE);
                        videoCapturing.start();
                    }
                });
            }
        });

        // The video link needs a location fix like the photo, but updateLocationUI takes the first
        // fix for video without any accuracy threshold.
        videoCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                captureFlag = "Video";
                progressDialog.setMessage("Please wait...");
                progressDialog.show();
                startLocationButtonClick();
            }
        });


        // Each of the six check groups follows the same rule: store the choice, then show the
        // capture area with the photo tap enabled only when all seven answers, router included,
        // are "Y", and hide it otherwise.
        installationRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.installationYes) {
                    radioInstallationValue = "Y";
                } else if (checkedId == R.id.installationNo) {
                    radioInstallationValue = "N";
                }

                if (radioInstallationValue.equals("Y") && radioLanValue.equals("Y") && radioStorageValue.equals("Y") && radioPowerConsumptionValue.equals("Y") && radioSocketValue.equals("Y") && radioGreenChalkValue.equals("Y") && radioRouterValue.equals("Y")) {
                    captureLL.setVisibility(View.VISIBLE);
                    captureImage.setEnabled(true);
                    captureImage.setClickable(true);
                } else {
                    captureLL.setVisibility(View.GONE);
                }
            }
        });

        lanRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.lanYes) {
                    radioLanValue = "Y";
                } else if (checkedId == R.id.lanNo) {
                    radioLanValue = "N";
                }
                if (radioInstallationValue.equals("Y") && radioLanValue.equals("Y") && radioStorageValue.equals("Y") && radioPowerConsumptionValue.equals("Y") && radioSocketValue.equals("Y") && radioGreenChalkValue.equals("Y") && radioRouterValue.equals("Y")) {
                    captureLL.setVisibility(View.VISIBLE);
                    captureImage.setEnabled(true);
                    captureImage.setClickable(true);
                } else {
                    captureLL.setVisibility(View.GONE);
                }
            }
        });

        socketRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.socketYes) {
                    radioSocketValue = "Y";
                } else if (checkedId == R.id.socketNo) {
                    radioSocketValue = "N";
                }
                if (radioInstallationValue.equals("Y") && radioLanValue.equals("Y") && radioStorageValue.equals("Y") && radioPowerConsumptionValue.equals("Y") && radioSocketValue.equals("Y") && radioGreenChalkValue.equals("Y") && radioRouterValue.equals("Y")) {
                    captureLL.setVisibility(View.VISIBLE);
                    captureImage.setEnabled(true);
                    captureImage.setClickable(true);
                } else {
                    captureLL.setVisibility(View.GONE);
                }
            }
        });

        storageRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.storageYes) {
                    radioStorageValue = "Y";
                } else if (checkedId == R.id.storageNo) {
                    radioStorageValue = "N";
                }

                if (radioInstallationValue.equals("Y") && radioLanValue.equals("Y") && radioStorageValue.equals("Y") && radioPowerConsumptionValue.equals("Y") && radioSocketValue.equals("Y") && radioGreenChalkValue.equals("Y") && radioRouterValue.equals("Y")) {
                    captureLL.setVisibility(View.VISIBLE);
                    captureImage.setEnabled(true);
                    captureImage.setClickable(true);
                } else {
                    captureLL.setVisibility(View.GONE);
                }
            }
        });

        powerConnectionRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.powerConnectionYes) {
                    radioPowerConsumptionValue = "Y";
                } else if (checkedId == R.id.powerConnectionNo) {
                    radioPowerConsumptionValue = "N";
                }

                if (radioInstallationValue.equals("Y") && radioLanValue.equals("Y") && radioStorageValue.equals("Y") && radioPowerConsumptionValue.equals("Y") && radioSocketValue.equals("Y") && radioGreenChalkValue.equals("Y") && radioRouterValue.equals("Y")) {
                    captureLL.setVisibility(View.VISIBLE);
                    captureImage.setEnabled(true);
                    captureImage.setClickable(true);
                } else {
                    captureLL.setVisibility(View.GONE);
                }
            }
        });

        greenChalkBoardRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.greenChalkYes) {
                    radioGreenChalkValue = "Y";
                } else if (checkedId == R.id.greenChalkNo) {
                    radioGreenChalkValue = "N";
                }


                if (radioInstallationValue.equals("Y") && radioLanValue.equals("Y") && radioStorageValue.equals("Y") && radioPowerConsumptionValue.equals("Y") && radioSocketValue.equals("Y") && radioGreenChalkValue.equals("Y") && radioRouterValue.equals("Y")) {
                    captureLL.setVisibility(View.VISIBLE);
                    captureImage.setEnabled(true);
                    captureImage.setClickable(true);
                } else {
                    captureLL.setVisibility(View.GONE);
                }
            }
        });

        // Built once and set on simSp at each Yes; setting an adapter resets the selection to
        // index 0, so switching the router back to Yes returns to "Select Provider".
        final ArrayAdapter simsAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, sims);
        simsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Unlike the six others, with all seven "Y" this listener also shows the video link when a
        // photo is saved on the server. Otherwise it hides the video link, keeps a saved photo
        // visible but not tappable, and hides the saved-video views when the saved video is an
        // empty string.
        routerRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.routerYes) {
                    radioRouterValue = "Y";
                    simLL.setVisibility(View.VISIBLE);
                    simSp.setAdapter(simsAdapter);
                } else if (checkedId == R.id.routerNo) {
                    radioRouterValue = "N";
                    simLL.setVisibility(View.GONE);
                }
                if (radioInstallationValue.equals("Y") && radioLanValue.equals("Y") && radioStorageValue.equals("Y") && radioPowerConsumptionValue.equals("Y") && radioSocketValue.equals("Y") && radioGreenChalkValue.equals("Y") && radioRouterValue.equals("Y")) {
                    captureLL.setVisibility(View.VISIBLE);
                    captureImage.setClickable(true);
                    captureImage.setEnabled(true);

                    if (photoCaptureDetails.getPhoto() != null && !photoCaptureDetails.getPhoto().equals("")) {

                        videoCapture.setVisibility(View.VISIBLE);
                    }
                } else {
                    videoCapture.setVisibility(View.GONE);

                    if (photoCaptureDetails.getPhoto() != null && !photoCaptureDetails.getPhoto().equals("")) {
                        captureLL.setVisibility(View.VISIBLE);
                        captureImage.setClickable(false);
                        captureImage.setEnabled(false);
                    } else {
                        captureLL.setVisibility(View.GONE);
                    }

                    // A null saved video leaves those views untouched; only an empty string hides
                    // them.
                    if (photoCaptureDetails.getVideo() != null) {
                        if (photoCaptureDetails.getVideo().equals("")) {
                            videoCapture.setVisibility(View.GONE);
                            videoCapturing.setVisibility(View.GONE);
                            loadingImage.setVisibility(View.GONE);
                            reloadVideo.setVisibility(View.GONE);
                            capturedVideoTv.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        // captureFlag is set first because updateLocationUI and onActivityResult read it after the
        // permission and location steps finish. The second message replaces the first before the
        // dialog appears.
        captureImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captureFlag = "Camera";

                progressDialog.setMessage("Please wait .. ");
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait while capturing accuracy...");
                progressDialog.show();
                startLocationButtonClick();
            }
        });


        // validate alerts the user itself on failure, so nothing more is needed here; the confirm
        // dialog's yes button starts hitSubmitService.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(SmartTvPhotoCaptureActivity.this, face, "Do you want to submit?");
                    ImageView yesButton = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView noButton = (ImageView) dialog.findViewById(R.id.no);
                    yesButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            hitSubmitService();
                        }
                    });
                    noButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });

        // Unlike submit, this path has no validate or confirm step and checks connectivity itself.
        subVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isConnectedToInternet()) {
                    submitVideo();
                } else {
                    AlertUser("Please connect to internet");
                }
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * start() runs on every resume, the first one after onCreate included, to continue playback of
     * whatever path videoCapturing holds.
     */
    @Override
    public void onResume() {
        super.onResume();
        videoCapturing.start();
    }

    /**
     * Removes mLocationCallback from the fused client; the completion listener, tied to this
     * activity, does nothing further.
     */
    public void stopLocationUpdates() {
        mFusedLocationClient.removeLocationUpdates(mLocationCallback)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                    }
                });
    }

    /**
     * Removing the callback here stops the fused client from calling into this destroyed activity
     * through mLocationCallback.
     */
    @Override
    protected void onDestroy() {
        mRequestingLocationUpdates = false;
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        super.onDestroy();
    }
}
