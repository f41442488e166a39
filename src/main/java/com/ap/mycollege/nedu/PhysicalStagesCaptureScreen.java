/*
 * An Android screen that captures one geotagged site photo for a school's work category and stage,
 * then either keeps it in the local MasterDB or sends it to the server. Tapping the photo button
 * checks permissions with Dexter, then reads fused location fixes until one is accurate enough.
 * After the user confirms, the camera writes into a FileProvider file, and onActivityResult
 * rotates, scales and date-stamps the image before keeping it as Base64 in imageStr. Save inserts
 * a local row and queues a PhotoDetailsWorker, submit posts the same values through Retrofit, and
 * delete removes the local rows. The fields and the static coordinates in Common carry state
 * between these steps, so the location flow must run before the camera result is processed.
 */
package com.ap.mycollege.nedu;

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
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.ap.mycollege.Adapters.Spinner1Adapter;
import com.ap.mycollege.Beans.FE_Photo_Details;
import com.ap.mycollege.Beans.StageSubmissionRes;
import com.ap.mycollege.Beans.StagesSubmissionReq;
import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.APICall;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.MySpinner;
import com.ap.mycollege.helper.RequestSingleton;
import com.ap.mycollege.helper.RestAdapter;
import com.ap.mycollege.stms.LoginActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import util.AppUtils;
import com.android.volley.DefaultRetryPolicy;
import androidx.core.content.PermissionChecker;
import util.FontLoader;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;

import com.android.volley.VolleyLog;
import com.android.volley.Request;

import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.StringRequest;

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
import java.util.List;
import java.util.Map;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import callbacks.DexterErrorListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Constraints;


public class PhysicalStagesCaptureScreen extends AppCompatActivity {
	private ImageView photoButton;
	private ConnectivityManager connectivity;
	/**
	 * latitude, longitude and accuracy start as "0.0". They are replaced by the confirmed fix, by
	 * the values in Common after a photo, or by a saved row. imageStr holds the Base64 JPEG, and
	 * validations() refuses to save or submit while it is null or empty.
	 */
	private String imageStr, schoolName, schoolId, stage, district, resultMsg, mandal, village, type,
			latitude = "0.0", longitude = "0.0", accuracy = "0.0", floor, categoryId,
			categoryName, subCategoryName, subCategoryId;
	/**
	 * outputFileUri and file1 are written to the instance state bundle so the camera result can
	 * still find the file if the activity is recreated while the camera app is open.
	 */
	public Uri outputFileUri;
	private TextView schoolNameTv, udiceTv, districtName, mandalName, villageName, stageTv,
			latTv, longitudeTv, catName,typeName,locationTv,subCatName,work1,work2;
	private Button submitBtn, saveBtn, deleteBtn;
	private RadioGroup radioGroup1,radioGroup2;
	private RadioButton yesRadio1,noRadio1,yesRadio2,noRadio2;
	/**
	 * onCreate reads dataList positions 4 to 7 as image, latitude, longitude and accuracy, the
	 * same positions handleSaveButton uses when it builds saveList.
	 */
	private ArrayList<String> dataList, photoList, saveList;
	public ArrayList<ArrayList<String>> schoolsList = new ArrayList<>();
	/**
	 * Each stageList row is [id, label, type]. Row 0 is always the "Select Stage" placeholder,
	 * which validations() matches on index 1, and the stage listener copies index 2 into type.
	 */
	private ArrayList<ArrayList<String>> stageList = new ArrayList<>();
	public ArrayList<ArrayList<String>> workTypeList = new ArrayList<>();
	/**
	 * onCreate reads rows 0 and 1 of radioList, using index 0 as the yes/no value and index 1 as
	 * the label shown in work1 and work2.
	 */
	private ArrayList<ArrayList<String>> radioList = new ArrayList<>();
	/**
	 * Each captureTypeList row holds an id at index 0 and a label at index 1, and row 0 is the
	 * "Select Capture Type" placeholder.
	 */
	private ArrayList<ArrayList<String>> captureTypeList = new ArrayList<>();
	private ArrayList<ArrayList<String>> acrList = new ArrayList<>();
	private Dialog dialog;
	private MySpinner stageSp, captureTypeSp;
	private LinearLayout captureTypeLayout,radioLayout,spinnerLayout;
	private ImageView captureBack, photoImageView;
	public TableRow catRow, subCatRow;
	public MasterDB masterDb;
	public File file1;
	public int getSubcatcount;

	public String imageFileName;
	/**
	 * One non-cancellable progress dialog is shared by the location wait, the settings result and
	 * the submit call, so each of those paths has to dismiss it itself.
	 */
	private ProgressDialog Asyncdialog = null;

	public WorkManager workManager;
	private OneTimeWorkRequest oneTimeWorkRequest;
	private PeriodicWorkRequest periodicWorkRequest;


	private FusedLocationProviderClient mFusedLocationClient;

	private SettingsClient mSettingsClient;

	private LocationCallback mLocationCallback;
	private LocationSettingsRequest mLocationSettingsRequest;

	/**
	 * Set to true once both permissions are granted and false when updates stop or the activity is
	 * destroyed. It is stored in the saved instance state.
	 */
	private Boolean mRequestingLocationUpdates;


	private LocationRequest mLocationRequest;

	/**
	 * Fixes are requested every 10000 ms but may arrive as often as every 5000 ms, half the
	 * interval.
	 */
	private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;

	private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
			UPDATE_INTERVAL_IN_MILLISECONDS / 2;


	private Location mCurrentLocation;
	private String mLastUpdateTime;

	/**
	 * Request code for the location settings resolution dialog. The camera uses 50, so
	 * onActivityResult can tell the two apart.
	 */
	private static final int REQUEST_CHECK_SETTINGS = 100;

	private LocationManager mLocationManager;
	private AlertDialog alertDialog;

	/**
	 * Shows a non-cancellable dialog whose single Ok button only closes it.
	 */
	private void AlertUser(String msg) {
		AlertDialog.Builder alert = new AlertDialog.Builder(PhysicalStagesCaptureScreen.this);
		alert.setTitle(R.string.app_name);
		alert.setMessage(msg);
		alert.setCancelable(false);
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		alert.show();
	}

	/**
	 * Dexter errors are passed to ignoreDexterError, which has an empty body, so they change
	 * nothing on this screen.
	 */
	public static void onDexterError(DexterError error) {

		ignoreDexterError(error);
	}

	/**
	 * Builds the fused location client, the settings client, the fix callback and a high-accuracy
	 * request. onCreate calls it first, because startLocationUpdates and stopLocationUpdates use
	 * these objects.
	 */
	private void init(){
		mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
		mSettingsClient = LocationServices.getSettingsClient(this);

		mLocationCallback = new LocationCallback() {
			@Override
			public void onLocationResult(LocationResult locationResult) {
				super.onLocationResult(locationResult);

				// Location received
				mCurrentLocation = locationResult.getLastLocation();
				// Each batch of fixes keeps only the newest location and the time it arrived, then
				// updateLocationUI checks it against the permitted accuracy.
				mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());

				updateLocationUI();
			}
		};

		// Updates are not running until startLocationButtonClick sees all permissions granted.
		mRequestingLocationUpdates = false;

		mLocationRequest = new LocationRequest();

		mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);

		mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);

		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

		ArrayList<LocationRequest> requests = new ArrayList<>();
		if(mLocationRequest != null) requests.add(mLocationRequest);
		mLocationSettingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(requests).build();



	}
	private static void ignoreDexterError(DexterError error) {

	}
	/**
	 * Checks only fine location. The camera permission is requested together with it in
	 * startLocationButtonClick.
	 */
	private boolean checkPermissions() {
		int permissionState = PermissionChecker.checkSelfPermission(this,
				Manifest.permission.ACCESS_FINE_LOCATION);
		return permissionState == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Measures free space on external storage through AppUtils.availableSpace, passing the block
	 * size and 1048576L, the number of bytes in one mebibyte. It returns 0 when no external
	 * storage path is available.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public static long getFreeSpace() {

		long actualAvailable = 0;

		if (Environment.getExternalStorageDirectory() != null && Environment.getExternalStorageDirectory().getPath() != null) {

			StatFs stats = new StatFs(Environment.getExternalStorageDirectory().getPath());
			actualAvailable = AppUtils.availableSpace(stats, stats.getBlockSizeLong(), 1048576L);

		}

		return actualAvailable;
	}

	/**
	 * Prepares an empty file for the camera, exposes it through a content URI and launches the
	 * capture intent. onActivityResult handles the picture under request code 50.
	 */
	private void handlePhotoButton() {
		imageFileName = "picture.jpg";
		if(AppUtils.isExternalStorageState(Environment.MEDIA_MOUNTED)) {

			long INTERNAL_SPACE = getFreeSpace();

			// A result of 5 or less, including the 0 returned when there is no storage path, stops
			// the capture. The dialog's OK opens the storage settings screen instead.
			if(5 >= INTERNAL_SPACE)
            {
                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setMessage("Not enough space,delete some items and try again..")
                        .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivityForResult(new Intent(Settings.ACTION_MEMORY_CARD_SETTINGS), 0);
                            }
                        }).show();
            }
            else
                {
                // file1 first points at picture.jpg in the public DCIM folder. It is then replaced
                // by the temp file below, and it keeps the public path only if createTempFile
                // throws.
                file1 = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM), imageFileName);

                String timeStamp = AppUtils.formatNow(new SimpleDateFormat("HHmmss"));
                // The HHmmss timestamp goes into the prefix. createTempFile adds its own unique
                // digits and appends the suffix "jpg" exactly as given, with no dot.
                imageFileName = FontLoader.buildFileName("JPEG_", timeStamp, "_picture.jpg");

                File storageDir = getExternalFilesDir(Environment.DIRECTORY_DCIM);
                try {
                    file1 = File.createTempFile(
                            imageFileName,  /* prefix */
                            "jpg",         /* suffix */
                            storageDir      /* directory */
                    );
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // If the file still does not exist it is created here, and a failure ends the
                // capture with a retry alert before the camera is started.
                if (!file1.exists()) {
                    try {
                        file1.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                        AlertUser("Please try again..");
                        return;
                    }
                }
                // The URI is built for the authority "com.ap.mycollege.provider", so a
                // FileProvider must be registered under that authority, or getUriForFile throws.
                outputFileUri = FileProvider.getUriForFile(
                        this,
                        "com.ap.mycollege.provider",
                        file1
                );
                // The camera app writes the full-size image into outputFileUri, and
                // onActivityResult reads it back from file1 rather than from the returned Intent.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // Request code 50 is the one onActivityResult() handles for the camera.
                startActivityForResult(intent, 50);
            }
		}
        else {
            // When external storage is not mounted, the same message is shown, and its OK button
            // only closes the dialog.
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setMessage("Not enough space,delete some items and try again..")
                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
        }
	}

	/**
	 * Keeps the capture in the local MasterDB and queues a background upload. It runs only after
	 * validations() passes and only when no photo is saved yet for this school and category.
	 */
	private void handleSaveButton() {
		if (validations())
		{
			saveList = new ArrayList<>();
			saveList.add(schoolId);
			saveList.add(schoolName);
			saveList.add(district);
			// When a floor was passed in, the stage comes from the intent. Otherwise it is the
			// label (index 1) of the selected stage row.
			if(floor!=null&&!floor.equalsIgnoreCase("")){
				saveList.add(stage);
			}
			else {
				saveList.add(stageList.get(stageSp.getSelectedItemPosition()).get(1));
			}
			saveList.add(imageStr);
			saveList.add(latitude);
			saveList.add(longitude);
			saveList.add(accuracy);
			saveList.add(categoryId);
			saveList.add(categoryName);
			// The two empty strings fill positions 10 and 11 so the row has the column count
			// insertFEPhotoDetails receives.
			saveList.add("");
			saveList.add("");
			// The duplicate check is keyed on school and category only, so a second save for a
			// different stage of the same category is rejected.
			photoList = masterDb.getFESavedPhotoDetails(schoolId,categoryId);
			if (photoList.size() == 0) {
				if (masterDb.insertFEPhotoDetails(saveList,categoryId,type)) {

					HashMap<String, Object> params = new HashMap<>();
					params.put("SchoolId", schoolId);
					params.put("CategoryId",categoryId);
					params.put("CaptureType",type);
					params.put("FloorNo",floor);
					params.put("Mandal",mandal);
					params.put("Village",village);
					String api = Common.getFEurl() + "ValidateFEDetails";

					params.put("Url", api);
					params.put("IMEINo", Common.getUserName());
					params.put("Version", Common.getVersion());
					params.put("SCH_Phase", Common.getPhase());
                    // The worker gets only identifiers, the endpoint URL and session values, not
                    // the image. It must read the saved row itself.
                    androidx.work.Data inputData = new androidx.work.Data(params);
                    // Serialising the Data here throws if it is larger than the WorkManager input
                    // limit, so an oversized request fails before it is enqueued. The returned
                    // bytes are not kept.
                    androidx.work.Data.toByteArrayInternal(inputData);
                    OneTimeWorkRequest.Builder workRequestBuilder =
                            new OneTimeWorkRequest.Builder(PhotoDetailsWorker.class);
                    workRequestBuilder.setInputData(inputData);

                    Constraints.Builder builder = new Constraints.Builder();
                    // The job waits until a network is connected, so a save made offline is
                    // uploaded once a connection is back.
                    builder.setRequiredNetworkType(NetworkType.CONNECTED);
                    Constraints constraints = builder.build();
                    workRequestBuilder.setConstraints(constraints);
                    oneTimeWorkRequest = workRequestBuilder.build();
                    workManager.enqueue(oneTimeWorkRequest);
					// Both outcomes return to PhysicalStagesDistrictsActivity with
					// FLAG_ACTIVITY_CLEAR_TOP, passing "In-Progress" as the stage.
					new AlertDialog.Builder(this)
							.setIcon(R.drawable.ic_done_black_24dp)
							.setTitle(R.string.app_name)
							.setMessage("Saved successfully")
							.setCancelable(false)
							.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {

									Intent footIntent = new Intent(PhysicalStagesCaptureScreen.this, PhysicalStagesDistrictsActivity.class);
									footIntent.putExtra("SchoolName", schoolName);
									footIntent.putExtra("SchoolId", schoolId);
									footIntent.putExtra("Stage", "In-Progress");
									footIntent.putExtra("District", district);
									footIntent.putExtra("Mandal", mandal);
									footIntent.putExtra("Village", village);
									footIntent.putExtra("type", type);
									footIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									dialog.dismiss();
									startActivity(footIntent);
								}
							})
							.show();

				} else {
					// The failure dialog's "Yes" button also returns to the districts screen, so
					// the user cannot retry from here.
					new AlertDialog.Builder(this)
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setTitle(R.string.app_name)
							.setMessage("unable to save,Please try later...")
							.setCancelable(false)
							.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									Intent footIntent1 = new Intent(PhysicalStagesCaptureScreen.this, PhysicalStagesDistrictsActivity.class);
									footIntent1.putExtra("SchoolName", schoolName);
									footIntent1.putExtra("SchoolId", schoolId);
									footIntent1.putExtra("Stage", "In-Progress");
									footIntent1.putExtra("District", district);
									footIntent1.putExtra("Mandal", mandal);
									footIntent1.putExtra("Village", village);
									footIntent1.putExtra("type", type);
									footIntent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									dialog.dismiss();
									startActivity(footIntent1);
								}
							})

							.show();
				}


			}
			else
				{
				// Reached when getFESavedPhotoDetails already returns a row for this school and
				// category.
				AlertUser("Data is already saved to this category under this school !");

			}
		}
	}

	/**
	 * Opens this application's details page in system settings in a new task, where permissions
	 * can be changed.
	 */
	private void openSettings() {
		Intent intent = AppUtils.createIntent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", "com.ap.mycollege", null);
		intent.setData(uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

    /**
     * Parses the ValidateFEDetails response: on SUCCESS it stores SchoolDetails and OtherDetails
     * rows, otherwise it routes to login or shows the status. getJSONArray throws if either array
     * is missing, and that exception is only logged, so nothing is stored and no alert appears.
     */
    private void parseJson(String response) {
        try {
            int j = 0;
            JSONObject jsonObj = new JSONObject(response);
            String Status = jsonObj.optString("Status");
            String Response_Code = jsonObj.optString("Response_Code");

            // The status check is case-insensitive, so "Success" and "SUCCESS" are treated the
            // same.
            if (Status.equalsIgnoreCase("SUCCESS")) {
                String Role = jsonObj.optString("Role");
                // Each SchoolDetails row becomes 13 strings: ten fields from the JSON followed by
                // the current user name, role and phase from Common.
                JSONArray jArray1 = jsonObj
                        .getJSONArray("SchoolDetails");
                for (int i = 0; i < jArray1.length(); i++) {
                    JSONObject jo = jArray1
                            .getJSONObject(i);
                    ArrayList<String> itemList = new ArrayList<String>();
                    itemList.add(jo.optString("SchoolID"));
                    itemList.add(jo.optString("SchoolName"));
                    itemList.add(jo.optString("VillageName"));
                    itemList.add(jo.optString("ProjectName"));
                    itemList.add(jo.optString("WorkCategory"));
					itemList.add(jo.optString("WorkCode"));
					itemList.add(jo.optString("WorkTypeName"));
					itemList.add(jo.optString("SubTypeCode"));
					itemList.add(jo.optString("SubTypeName"));
					itemList.add(jo.optString("CaptureType"));
                    itemList.add(Common.getUserName());
                    itemList.add(Common.getRole());
                    itemList.add(Common.getPhase());
                    schoolsList.add(itemList);
                }
                // Each OtherDetails row becomes 7 strings in the fixed order insertRwsWorkType
                // receives.
                JSONArray jArray = jsonObj
                        .getJSONArray("OtherDetails");
                for (; j < jArray.length(); j++) {
                    JSONObject jo = jArray
                            .getJSONObject(j);
                    ArrayList<String> itemList = new ArrayList<String>();
					itemList.add(jo.optString("SchoolID"));
					itemList.add(jo.optString("WorkTypeName"));
					itemList.add(jo.optString("SubTypeName"));
					itemList.add(jo.optString("DType"));
					itemList.add(jo.optString("Value1"));
					itemList.add(jo.optString("Col"));
					itemList.add(jo.optString("CaptureType"));
					workTypeList.add(itemList);
                }

                // Both tables must be inserted before navigating. If either insert fails, the user
                // gets a retry alert and stays on this screen.
                boolean success1 = masterDb.insertStagesSchoolDetails(schoolsList);
				boolean success2 = masterDb.insertRwsWorkType(workTypeList);
                if (success1 && success2)
				{
                    Intent footIntent = new Intent(PhysicalStagesCaptureScreen.this, PhysicalStagesDistrictsActivity.class);
                    footIntent.putExtra("SchoolName", schoolName);
                    footIntent.putExtra("SchoolId", schoolId);
                    footIntent.putExtra("District", district);
                    footIntent.putExtra("Mandal", mandal);
                    footIntent.putExtra("Village", village);
                    footIntent.putExtra("type", type);
                    footIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(footIntent);
                }
				else
                    {
                    AlertUser("Data not inserted properly. Please try again");
                }
            } else if (Response_Code.equalsIgnoreCase("203")
                    || Response_Code.equalsIgnoreCase("205")) {
                // Response codes 203 and 205 show the custom alert with only the "no" image
                // visible, and tapping it opens LoginActivity.
                Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog dialog = new CustomAlert().showAlertDialog(PhysicalStagesCaptureScreen.this, tf, Status);
                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);
                yes.setVisibility(View.GONE);
                no.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(PhysicalStagesCaptureScreen.this, LoginActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });

            } else {
                AlertUser(Status);

            }

        } catch (JSONException e) {
            e.printStackTrace();
            e.getMessage();
        }
    }
    /**
     * Handles the Retrofit submit response. Any code whose text contains "200" counts as success,
     * 203 and 205 send the user to login, and every other code shows the server status message.
     */
    private void parseJsonData(StageSubmissionRes res) {
        try {


                // A null response code throws here and is caught below, which shows the
                // server_exception alert.
                String Response_Code = res.getResponse_Code();
                resultMsg = res.getStatus();
                if (Response_Code.toLowerCase().contains("200")) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(PhysicalStagesCaptureScreen.this);
                    alert.setTitle(R.string.app_name);
                    alert.setMessage(resultMsg);
					alert.setIcon(R.drawable.ic_done_black_24dp);
                    alert.setCancelable(false);
                    alert.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    // The local photo row is deleted only when the user confirms
                                    // the success dialog, so leaving the dialog open keeps the
                                    // local copy.
                                    masterDb.deleteFEphotodetails(schoolId,categoryId);
                                    Intent intent = new Intent(PhysicalStagesCaptureScreen.this, PhysicalStagesDistrictsActivity.class);
                                    intent.putExtra("SchoolName", schoolName);
                                    intent.putExtra("SchoolId", schoolId);
                                    intent.putExtra("District", district);
                                    intent.putExtra("Mandal", mandal);
                                    intent.putExtra("Village", village);
                                    intent.putExtra("type", type);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                    alert.show();
                } else if (Response_Code.equalsIgnoreCase("203")
                        || Response_Code.equalsIgnoreCase("205")) {
                    // Like parseJson, the custom alert shows only its "no" image, which opens the
                    // login screen.
                    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(PhysicalStagesCaptureScreen.this, tf, resultMsg);
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            Intent intent = new Intent(PhysicalStagesCaptureScreen.this, LoginActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });

                } else {
                    // Other codes keep the user on this screen with the captured data, so submit
                    // can be retried.
                    AlertDialog.Builder alert = new AlertDialog.Builder(PhysicalStagesCaptureScreen.this);
                    alert.setTitle(R.string.app_name);
                    alert.setMessage(resultMsg);
                    alert.setIcon(android.R.drawable.ic_dialog_alert);
                    alert.setCancelable(false);
                    alert.setNegativeButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {

                                    dialog.dismiss();
                                }
                            });
                    alert.show();
                }


        } catch (Exception e) {

            // Any exception in this method, such as a null status or response code, ends with the
            // server_exception alert.
            e.printStackTrace();
            AlertUser(getResources().getString(R.string.server_exception));
        }
    }

	/**
	 * Base64.DEFAULT inserts line breaks in long output. decodeImage uses the same flag, so the
	 * strings round-trip.
	 */
	public String encodeImage(byte[] imageByteArray) {
		return Base64.encodeToString(imageByteArray, Base64.DEFAULT);

	}
	/*Method to decode the string into bitmap image*/
	public Bitmap decodeImage(String data) {
		// decodeByteArray returns null when the bytes are not a decodable image, and the ImageView
		// then shows nothing.
		byte[] b = Base64.decode(data, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(b, 0, b.length);
	}
	/**
	 * Creates a new bitmap using the rotation matrix from AppUtils, with filtering on so the
	 * rotated pixels are smoothed.
	 */
	public static Bitmap rotateImage(Bitmap source, float angle) {

		Matrix matrix = AppUtils.rotationMatrix(angle);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
				matrix, true);
	}
	/**
	 * Posts a JSON request through Volley for the school details of the district and mandal ids in
	 * the launching intent. A response goes to parseJson, and any Volley error shows the
	 * server_error alert with only its "yes" image.
	 */
	public void getSchoolsData() {
		String api = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
		Asyncdialog.setMessage("Please wait..");
		JSONObject params = AppUtils.showProgressAndCreateJson(Asyncdialog);

		try {
			params.put("User_Name", Common.getUserName());
			params.put("Version", Common.getVersion());
			params.put("SCH_Phase", Common.getPhase());
			// The Module value tells the ValidateFEDetails endpoint which data set to return.
			params.put("Module", "PHYSICAL_STAGES_SCHOOL_DETAILS");
			params.put("DistrictID", getIntent().getStringExtra("DistrictId"));
			params.put("MandalID", getIntent().getStringExtra("MandalId"));

			// The body is captured as a final string so the anonymous request subclass can encode
			// it in getBody.
			final String mRequestBody = params.toString();
			Request<String> stringRequest = new StringRequest(Request.Method.POST, api,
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
						 Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
						 dialog = new CustomAlert().showAlertDialog(PhysicalStagesCaptureScreen.this, tf,
								 getResources().getString(R.string.server_error));

						 final ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
						 final ImageView no = (ImageView) dialog.findViewById(R.id.no);
						 no.setVisibility(View.GONE);
						 yes.setOnClickListener(new View.OnClickListener() {

							 @Override
							 public void onClick(View arg0) {
								 dialog.dismiss();

							 }
						 });
					 }
				 }
			 		){
					 @Override
					 public byte[] getBody() throws AuthFailureError {
						 try {
							 // The JSON body is sent as UTF-8 bytes. If that encoding is
							 // unavailable the error is logged and the request is sent without a
							 // body.
							 return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
						 } catch (UnsupportedEncodingException uee) {
							 VolleyLog.e(mRequestBody, "utf-8");
							 return null;
						 }
					 }

					 @Override
					 public String getBodyContentType() {
						 return "application/json; charset=utf-8";
					 }

					 @Override
					 public Map<String, String> getHeaders() throws AuthFailureError {
						 // Every request carries a JSON content type plus the session id, user
						 // name and JWT token headers added by AppUtils.addSessionHeaders.
						 HashMap<String, String> params = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");

						 AppUtils.addSessionHeaders(params, "SessionID", "User_Name", "JWTToken");
						 return params;
					 }
				 };

			// Each attempt waits 20000 ms before timing out, with Volley's default retry count and
			// backoff multiplier.
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			// Add the request to the RequestQueue.
			RequestSingleton.getInstance(this).addToRequestQueue(stringRequest);

		} catch (JSONException e) {
			e.printStackTrace();
			Asyncdialog.dismiss();


			Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
			dialog = new CustomAlert().showAlertDialog(PhysicalStagesCaptureScreen.this, tf,
					getResources().getString(R.string.server_exception));

			final ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
			final ImageView no = (ImageView) dialog.findViewById(R.id.no);
			no.setVisibility(View.GONE);
			yes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.dismiss();

				}
			});

		}
	}
	/**
	 * Submits the current capture directly through Retrofit as a single FE_Photo_Details inside a
	 * Physical_Stages_Submission request. The progress dialog is shown first and is dismissed in
	 * every response and failure callback.
	 */
	public void handleSubmitButton() {
		final String api = Common.getFEurl();
		Asyncdialog.setMessage("Please wait..");
		Asyncdialog.show();
		// The submit button has already checked connectivity, and this check covers direct calls.
		// Offline, the progress dialog is closed and a turn-on-internet alert appears.
		if (isConnectedToInternet()) {



			Asyncdialog.show();
			try {
					String stageValue;
					// The stage value uses the same rule as handleSaveButton: the intent's stage
					// when a floor is set, otherwise the selected spinner label.
					if(floor!=null&&!floor.equalsIgnoreCase("")){
					     stageValue = stage;

					}
					else {
					    stageValue = stageList.get(stageSp.getSelectedItemPosition()).get(1);

					}
					ArrayList<FE_Photo_Details> studentList = new ArrayList<>();
			studentList.add( new FE_Photo_Details(schoolId,stageValue, latitude, longitude, accuracy,categoryId,categoryName,type,floor,imageStr));

			// The last constructor argument is passed as an empty string.
			StagesSubmissionReq addAttendance =
					new StagesSubmissionReq(Common.getUserName(), Common.getVersion(), Common.getPhase(),
							schoolId, "Physical_Stages_Submission", studentList,"");
			Call<StageSubmissionRes> call = RestAdapter.createServiceWithHeaders(APICall.class).submitstages(addAttendance);
			call.enqueue(new Callback<StageSubmissionRes>() {
				@Override
				public void onResponse(Call<StageSubmissionRes> call, Response<StageSubmissionRes> response) {
					Asyncdialog.dismiss();

					// An HTTP error status or an empty body shows the generic alert. Only a parsed
					// body reaches parseJsonData.
					if (response.isSuccessful()) {
						if (response.body() != null) {
							parseJsonData(response.body());

						} else {
							AlertUser("Something went wrong. Please try again");
						}
					} else {
						AlertUser("Something went wrong. Please try again");
					}
				}

				// A transport failure hides the progress dialog and shows the generic alert.
				@Override
				public void onFailure(Call<StageSubmissionRes> call, Throwable t) {
					Asyncdialog.dismiss();
					AlertUser("Something went wrong. Please try again");


				}
			});
		}
		 catch (Exception e) {
			e.printStackTrace();


		}
		}else {
			Asyncdialog.dismiss();
			new AlertDialog.Builder(this).setCancelable(false).setTitle(R.string.app_name).setMessage("Please Turn On Internet and try again")
					.setNegativeButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
		}
	}

	/**
	 * A network that is still connecting counts as connected here and in isConnectingToInternet,
	 * so both checks give the same result.
	 */
	public boolean isConnectedToInternet() {
		ConnectivityManager cm =
				(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		boolean isConnected = activeNetwork != null &&
				activeNetwork.isConnectedOrConnecting();
		return isConnected;
	}

	public boolean isConnectingToInternet() {
		connectivity = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo active = connectivity.getActiveNetworkInfo();
		if (active != null)
			if (active.isConnectedOrConnecting())
				return true;
		return false;
	}

	/**
	 * Handles two request codes: 100 for the location settings dialog and 50 for the camera. For
	 * the camera, it rotates, scales and stamps the photo, then stores it in imageStr.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// If the user declines to turn location on, only the wait dialog is closed, and no fix or
		// photo follows.
		if (requestCode == REQUEST_CHECK_SETTINGS) {
			if (resultCode == Activity.RESULT_OK) {
				startLocationUpdates();
			} else {
				Asyncdialog.dismiss();
			}
		}

		// A cancelled capture changes nothing, so an earlier image and its coordinates stay in
		// place.
		if (requestCode == 50 && resultCode == Activity.RESULT_OK) {

			try {

				// file1 is set in handlePhotoButton() and is restored with outputFileUri. If
				// it is null here, the exception is caught below and the "Please try again" alert
				// is shown.
				if (file1.exists()) {
					// The full-size file is decoded without sampling, so a large photo can raise
					// the OutOfMemoryError caught below.
					Bitmap bitmap;
					//Getting the bitmap of image
					bitmap = BitmapFactory.decodeFile(file1.getAbsolutePath());
					// The camera records how the sensor was held in the EXIF orientation tag. Only
					// the 90, 180 and 270 degree values are corrected, and normal, undefined or
					// mirrored values leave the bitmap as it is.
					ExifInterface ei = new ExifInterface(file1.getAbsolutePath());
					int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
							ExifInterface.ORIENTATION_UNDEFINED);

					switch (orientation) {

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
					// AppUtils.scaleMatrix receives one factor per axis, wanted size divided by
					// actual size. For a 3264 by 2448 photo, both factors are 640/3264 and
					// 480/2448, about 0.196.
					bitmap = scaleBitmap(bitmap, 640, 480);

					Calendar c = Calendar.getInstance();
					// In SimpleDateFormat a year pattern of any length other than two prints the
					// full year, so "yyy" gives the four-digit year.
					SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyy HH:mm:ss");
					String formattedDate = df.format(c.getTime());
					// The stamp, preview and imageStr are set only when the bitmap is wider than
					// it is tall. In the other case the capture leaves the screen and imageStr
					// unchanged.
					if (bitmap.getWidth() > bitmap.getHeight() == false) {

					} else {
						// The coordinates confirmed in showDialog are taken from Common. Latitude
						// and longitude in Common are then reset to "0.0" so a later capture
						// cannot reuse them, while the accuracy is left as it was.
						latitude = Common.getLatitude();
						longitude = Common.getLongitude();
						accuracy = Common.getAcc();
						Common.setLatitude("0.0");
						Common.setLongitude("0.0");

						// The canvas draws onto the scaled bitmap itself, so the rectangle and
						// date become part of the pixels that are encoded below.
						Canvas canvas = new Canvas(bitmap);
						canvas.drawBitmap(bitmap, 0, 0, null);

						Paint bannerpaint = new Paint(Paint.FILTER_BITMAP_FLAG);
						Typeface typeba = bannerpaint.getTypeface();
						bannerpaint.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
						bannerpaint.setARGB(255, 255, 255, 255);
						Paint.FontMetrics fmba = new Paint.FontMetrics();
						// A white rectangle is painted at the given edges before the date, using
						// the ARGB 255,255,255,255 paint.
						canvas.drawRect(bitmap.getWidth(),475,bannerpaint.measureText(formattedDate)+340,455,bannerpaint);
						Paint dateTime = new Paint(Paint.FILTER_BITMAP_FLAG);
						dateTime.setARGB(255, 255, 0, 0);
						dateTime.setTextAlign(Paint.Align.CENTER);
						dateTime.setTextSize(15);
						// The date is drawn in red at size 15, centred 90 px left of the right
						// edge and 8 px above the bottom edge.
						canvas.drawText(formattedDate, bitmap.getWidth()-90, bitmap.getHeight()- 8, dateTime);
						dateTime.setTextSize(15);
						canvas.translate(bitmap.getHeight()/100.5f-2, bitmap.getHeight());
						canvas.rotate(-90);
						Drawable d = new BitmapDrawable(getResources(), bitmap);
						photoImageView.setImageDrawable(d);
						locationTv.setText(latitude + "\n" + longitude);
						latTv.setText(latitude);
						longitudeTv.setText(longitude);
						Drawable d1 = new BitmapDrawable(getResources(), bitmap);
						Bitmap bitmap1 = ((BitmapDrawable) d1).getBitmap();

						// The stamped bitmap is compressed as JPEG at quality 100 and
						// Base64-encoded into imageStr, the value that save and submit send.
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, stream);
						byte imageInByte[] = stream.toByteArray();
						imageStr = encodeImage(imageInByte);




					}


				}
			}
			catch (Exception | OutOfMemoryError e) {
				// Decode, EXIF, scaling and memory errors all end with the same retry alert.
				// imageStr keeps its previous value.
				e.printStackTrace();
				new AlertDialog.Builder(this)
						.setCancelable(false)
						.setMessage("Please try again..")
						.setNegativeButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();

			}
		}
	}
	/**
	 * Returns a new bitmap scaled so each axis matches the wanted size, without filtering. Each
	 * factor is wanted size divided by current size, so the source's aspect ratio is not
	 * preserved.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		return Bitmap.createBitmap(bitmap, 0, 0, width, height,
				AppUtils.scaleMatrix((float) wantedWidth / width, (float) wantedHeight / height), false);
	}
	/**
	 * Binds the views, reads the school, category, stage and floor extras, and loads stages,
	 * capture types, radio answers and any saved record from MasterDB. It then sets which controls
	 * are visible or enabled and attaches the listeners.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_physical_stages_capture_screen);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		// One AlertDialog is created here and reused by showDialog for every accuracy prompt.
		alertDialog = new AlertDialog.Builder(PhysicalStagesCaptureScreen.this).create();
		// The progress dialog cannot be cancelled by the back key or by touching outside it.
		Asyncdialog = new ProgressDialog(this);
		Asyncdialog.setMessage("Please Wait...");
		Asyncdialog.setCancelable(false);
		Asyncdialog.setCanceledOnTouchOutside(false);

		masterDb = new MasterDB(this);
		mLocationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);

		schoolNameTv = (TextView) findViewById(R.id.tv_school_name);
		udiceTv = (TextView) findViewById(R.id.tv_udice);
		districtName = (TextView) findViewById(R.id.tv_district);
		mandalName = (TextView) findViewById(R.id.tv_mandal);
		villageName = (TextView) findViewById(R.id.tv_village);
		typeName = (TextView) findViewById(R.id.typeName);
		stageTv = (TextView) findViewById(R.id.tv_stage);
		stageSp = (MySpinner) findViewById(R.id.stage_sp);
		captureTypeSp = (MySpinner) findViewById(R.id.captureType_sp);
        locationTv  = (TextView)findViewById(R.id.themeLocationTv);
        latTv  = (TextView)findViewById(R.id.latTv);
        longitudeTv  = (TextView)findViewById(R.id.longitudeTv);
		photoImageView  = (ImageView)findViewById(R.id.themePhotoIv);
		submitBtn  = (Button)findViewById(R.id.submitThemeButton);
		saveBtn  = (Button)findViewById(R.id.saveThemeButton);
		deleteBtn  = (Button)findViewById(R.id.deleteThemeButton);
		photoButton  = (ImageView)findViewById(R.id.inProgressPhotoButton);
		captureBack  = (ImageView)findViewById(R.id.captureBack);
		radioLayout  = (LinearLayout) findViewById(R.id.radioLayout);
		spinnerLayout  = (LinearLayout) findViewById(R.id.spinnerLayout);
		captureTypeLayout  = (LinearLayout) findViewById(R.id.captureTypeSpLayout);
		work1  = (TextView)findViewById(R.id.work1);
		work2  = (TextView)findViewById(R.id.work2);
		radioGroup1  = (RadioGroup) this.findViewById(R.id.radioGroup1);
		radioGroup2  = (RadioGroup) this.findViewById(R.id.radioGroup2);
		yesRadio1  = (RadioButton) findViewById(R.id.yesRadio1);
		noRadio1  = (RadioButton) findViewById(R.id.noRadio1);
		yesRadio2  = (RadioButton) findViewById(R.id.yesRadio2);
		noRadio2  = (RadioButton) findViewById(R.id.noRadio2);
		// The extras fill the fields that save, submit and navigation later send back.
		// categoryName must be present, because the comparisons below call methods on it.
		schoolName = getIntent().getStringExtra("SchoolName");
		schoolId = getIntent().getStringExtra("SchoolId");
		stage = getIntent().getStringExtra("Stage");
		district = getIntent().getStringExtra("District");
		mandal = getIntent().getStringExtra("Mandal");
		village = getIntent().getStringExtra("Village");
		categoryId = getIntent().getStringExtra("CategoryId");
		subCategoryId = getIntent().getStringExtra("SubCategoryId");
		categoryName = getIntent().getStringExtra("CategoryName");
		subCategoryName = getIntent().getStringExtra("SubCategoryName");
		// ACRList is read from the intent but no other code in this activity uses it.
		acrList = (ArrayList<ArrayList<String>>) getIntent().getSerializableExtra("ACRList");
		type = getIntent().getStringExtra("type");
		floor = getIntent().getStringExtra("floor");

		// With a floor, the stage is fixed and shown as text. Without one, the stage spinner is
		// shown and the photo button stays disabled until a real stage is chosen.
		if(floor!=null&&!floor.equalsIgnoreCase("")){
			stageSp.setVisibility(View.GONE);
			stageTv.setVisibility(View.VISIBLE);

		}else{
			stageSp.setVisibility(View.VISIBLE);
			stageTv.setVisibility(View.GONE);
			photoButton.setClickable(false);
			photoButton.setEnabled(false);

		}
		districtName.setText(district);
		mandalName.setText(mandal);
		villageName.setText(village);
		schoolNameTv.setText(schoolName);
		udiceTv.setText(schoolId);
		stageTv.setText(stage);
		typeName.setText(type);

		// init() must run before the photo button can start location updates.
		init();
		stageList = new ArrayList<>();
		captureTypeList = new ArrayList<>();
		// Both spinners begin with a placeholder row at position 0, which the selection listeners
		// and validations() treat as no choice.
		ArrayList<String> level = new ArrayList<String>();
		level.add("-1");
		level.add("Select Stage");
		level.add("");
		stageList.add(level);

		ArrayList<String> captureType = new ArrayList<String>();
		captureType.add("-1");
		captureType.add("Select Capture Type");
		captureTypeList.add(captureType);
		// A non-empty result means this school, category and sub-category already has a saved
		// capture, which is handled further down.
		dataList = masterDb.getFESavedSchoolDetails(schoolId,categoryId,subCategoryId);
        workManager = WorkManager.getInstance(this);

		radioList   = masterDb.getWorkTypeRadio(schoolId,categoryName);
		// For "Major and Minor Repairs" the stages depend on the capture type, so they are loaded
		// by the capture type listener instead of here.
		if (!categoryName.equalsIgnoreCase("Major and Minor Repairs")){
			stageList.addAll(masterDb.getWorkTypeStages(schoolId,categoryName));
		}
		captureTypeList.addAll(masterDb.getWorkTypeStagesCaptureType(schoolId,categoryName));

		if (categoryName.equalsIgnoreCase("Major and Minor Repairs")){
			captureTypeLayout.setVisibility(View.VISIBLE);
			Spinner1Adapter spinner1Adapter = new Spinner1Adapter(this, captureTypeList);
			captureTypeSp.setAdapter(spinner1Adapter);
		}else {
			captureTypeLayout.setVisibility(View.GONE);
		}
		// stageList always holds at least the placeholder row at this point, so the stage adapter
		// is always set.
		if(stageList.size()>0){
			Spinner1Adapter spinner1Adapter = new Spinner1Adapter(this, stageList);
			stageSp.setAdapter(spinner1Adapter);
		}
		try{
		// Two radio rows are read. With only one row, get(1) throws, and the catch below hides the
		// spinner and submit button and greys out the photo button.
		if(radioList.size()>0){
			radioLayout.setVisibility(View.VISIBLE);
			work1.setText(radioList.get(0).get(1));
			work2.setText(radioList.get(1).get(1));
			if(radioList.get(0).get(0).equalsIgnoreCase(getResources().getString(R.string.yesSplash))){
				yesRadio1.setChecked(true);
				noRadio1.setChecked(false);
			}else {
				yesRadio1.setChecked(false);
				noRadio1.setChecked(true);
			}
			if(radioList.get(1).get(0).equalsIgnoreCase(getResources().getString(R.string.yesSplash))){
				yesRadio2.setChecked(true);
				noRadio2.setChecked(false);}
			else {
				yesRadio2.setChecked(false);
				noRadio2.setChecked(true);
			}
			// Only when both answers equal the yesSplash string are the stage spinner, submit
			// button and photo button made available.
			if(radioList.get(0).get(0).equalsIgnoreCase(getResources().getString(R.string.yesSplash))&&radioList.get(1).get(0).equalsIgnoreCase(getResources().getString(R.string.yesSplash))){
				spinnerLayout.setVisibility(View.VISIBLE);
				submitBtn.setVisibility(View.VISIBLE);
				photoButton.setClickable(true);
				photoButton.setEnabled(true);
				photoButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.black)));
			}
			else {
				spinnerLayout.setVisibility(View.GONE);
				submitBtn.setVisibility(View.GONE);
				photoButton.setClickable(false);
				photoButton.setEnabled(false);
				photoButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.grey)));
			}

		}else {
			radioLayout.setVisibility(View.GONE);
		}
}catch (Exception e){
			e.printStackTrace();
			spinnerLayout.setVisibility(View.GONE);
			submitBtn.setVisibility(View.GONE);
			photoButton.setClickable(false);
			photoButton.setEnabled(false);
			photoButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.grey)));
		}

		// A saved capture is shown instead of a new one: save is hidden, delete appears, and the
		// photo button is disabled so the saved image cannot be replaced without deleting it
		// first.
		if(dataList.size()>0){
			imageStr = dataList.get(4);
			latitude = dataList.get(5);
			longitude = dataList.get(6);
			accuracy = dataList.get(7);
			photoImageView.setImageBitmap(decodeImage(dataList.get(4)));
			locationTv.setText(dataList.get(5)+"\n"+dataList.get(6));
			latTv.setText(dataList.get(5));
			longitudeTv.setText(dataList.get(6));
			saveBtn.setVisibility(View.GONE);
			deleteBtn.setVisibility(View.VISIBLE);

			photoButton.setEnabled(false);
			photoButton.setClickable(false);
		}

		captureBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

        // The camera is not opened directly here. It opens only after permissions and a good
        // enough location fix, or after a permanent denial or unfixable location settings.
        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog cannot be cancelled by the user. It is hidden once accuracy
                // is reached, on a denial, or when settings are not or cannot be changed.
                Asyncdialog.show();
                startLocationButtonClick();
            }

        });
		saveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleSaveButton();
			}
		});

		// Choosing the placeholder disables the photo button. Any real stage enables it, and
		// outside "Major and Minor Repairs" it also sets type from index 2 of the stage row.
		stageSp.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					photoButton.setClickable(false);
					photoButton.setEnabled(false);
				} else {
					if(!categoryName.equalsIgnoreCase("Major and Minor Repairs") ) {
						type = stageList.get(position).get(2);
					}

					photoButton.setClickable(true);
					photoButton.setEnabled(true);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});

		// Each capture type choice rebuilds stageList from the placeholder. For a real type it
		// sets type to the type label and adds that type's stages from MasterDB, so an earlier
		// stage choice is cleared.
		captureTypeSp.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					stageList = new ArrayList<>();
					ArrayList<String> level = new ArrayList<String>();
					level.add("-1");
					level.add("Select Stage");
					level.add("");
					stageList.add(level);
					Spinner1Adapter spinner1Adapter = new Spinner1Adapter(PhysicalStagesCaptureScreen.this, stageList);
					stageSp.setAdapter(spinner1Adapter);
				} else {
					type = captureTypeList.get(position).get(1);
					stageList = new ArrayList<>();
					ArrayList<String> level = new ArrayList<String>();
					level.add("-1");
					level.add("Select Stage");
					level.add("");
					stageList.add(level);

					// Stages are looked up by the capture type label at index 1, not by its id.
					stageList.addAll(masterDb.getWorkCaptureTypeStages(schoolId,categoryName,captureTypeList.get(position).get(1)));
					Spinner1Adapter spinner1Adapter = new Spinner1Adapter(PhysicalStagesCaptureScreen.this, stageList);
					stageSp.setAdapter(spinner1Adapter);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});
		// Deletes the saved record for this school, category and sub-category, then, only if that
		// worked, the rows for each sub-category in Common.getCatListTosend.
		deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				// The follow-up deletions in the loop are not checked, so success is reported from
				// the first call alone.
				if (masterDb.deleteFEdetails(schoolId,categoryId,subCategoryId)) {
					for(int i=0;i<Common.getCatListTosend().size();i++){
					   masterDb.deleteFEdetails1(schoolId,categoryId,Common.getCatListTosend().get(i));
					}
					new AlertDialog.Builder(PhysicalStagesCaptureScreen.this)
							.setIcon(R.drawable.ic_done_black_24dp)
							.setTitle(R.string.app_name)
							.setMessage("Deleted successfully")
							.setCancelable(false)
							.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									Intent footIntent = new Intent(PhysicalStagesCaptureScreen.this, PhysicalStagesDistrictsActivity.class);
									footIntent.putExtra("SchoolName", schoolName);
									footIntent.putExtra("SchoolId", schoolId);
									footIntent.putExtra("Stage", "In-Progress");
									footIntent.putExtra("District", district);
									footIntent.putExtra("Mandal", mandal);
									footIntent.putExtra("Village", village);
									footIntent.putExtra("type", type);
									footIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									dialog.dismiss();
									startActivity(footIntent);
								}
							})
							.show();

				} else {
					new AlertDialog.Builder(PhysicalStagesCaptureScreen.this)
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setTitle(R.string.app_name)
							.setMessage("Unable to delete,please try later...")
							.setCancelable(false)
							.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									dialog.dismiss();
								}
							})

							.show();
				}
			}
		});

		// validations() runs before the connectivity check, so missing fields are reported even
		// when offline.
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validations()) {

					if (isConnectingToInternet()) {

						handleSubmitButton();
					} else {
						AppUtils.buildAlert(new AlertDialog.Builder(PhysicalStagesCaptureScreen.this), false, R.string.app_name, "No internet ! Please connect to the Internet").setNegativeButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
					}
				}
			}
		});

	}
	/**
	 * Restores the camera file and its URI after recreation, so a result with request code 50 can
	 * still read file1.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// get the file url
		outputFileUri = savedInstanceState.getParcelable("file_uri");
		file1 = (File) savedInstanceState.getSerializable("file1");
	}

	/**
	 * The location flag, last fix and update time are saved together with the file values, and the
	 * camera file is stored as a Serializable File.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("file_uri", outputFileUri);
		outState.putSerializable("file1", file1);
		outState.putBoolean("is_requesting_updates", mRequestingLocationUpdates);
		outState.putParcelable("last_known_location", mCurrentLocation);
		outState.putString("last_updated_on", mLastUpdateTime);
	}

	/**
	 * Asks the user to keep the current fix or wait for a better one. "Capture" copies the fix
	 * into Common, stops updates and opens the camera. "Try for more accuracy" shows the wait
	 * dialog again while updates keep arriving.
	 */
	public void showDialog() {


		// The same dialog object is reused, so an earlier prompt is closed before its message and
		// buttons are replaced.
		if (alertDialog.isShowing())
			alertDialog.dismiss();
		alertDialog.setCancelable(false);

		alertDialog.setTitle(R.string.app_name);
		// The message text with the fix's accuracy is built and set by
		// AppUtils.setAccuracyMessage.
		StringBuilder message = AppUtils.newStringBuilder("Accuracy has reached");
		AppUtils.setAccuracyMessage(mCurrentLocation, message, "meters, do you want to capture?", alertDialog);

		alertDialog.setButton2("Capture", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The fix is written to Common as strings, the form that onActivityResult later
				// reads back when stamping the photo.
				Common.setLatitude(String.valueOf(mCurrentLocation.getLatitude()));
				Common.setLongitude(String.valueOf(mCurrentLocation.getLongitude()));
				Common.setAcc(String.valueOf(mCurrentLocation.getAccuracy()));

				// String.valueOf of a number never returns null, so only the latitude and
				// longitude checks can send the user to the "not captured" alert.
				if(Common.getLatitude()!=null&&Common.getLongitude()!=null&&String.valueOf(Common.getPermissibleAccuracyForPhoto())!=null) {
                    stopLocationButtonClick();
                    latitude=Common.getLatitude();
                    longitude=Common.getLongitude();
                    accuracy=Common.getAcc();
                    handlePhotoButton();
                }
                else {
                    AppUtils.buildAlert(new AlertDialog.Builder(PhysicalStagesCaptureScreen.this), false, R.string.app_name, "Geo Coordinates are not captured").setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();

                }
				// Clearing the fix means a later callback cannot reuse it, even if updates are
				// still running.
				mCurrentLocation = null;
			}
		});
		// Location updates keep running, and the next fix within the permitted accuracy brings
		// this dialog back.
		alertDialog.setButton("Try for more accuracy", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				Asyncdialog.show();
				dialog.dismiss();


			}
		});


		// Showing a dialog on a finishing activity would fail, so the prompt is skipped in that
		// case.
		if (!isFinishing()) {
			alertDialog.show();
		}
	}

	/**
	 * Requests fine location and camera permissions together through Dexter. Its listener either
	 * starts location updates, falls back to an immediate photo with zero coordinates, or only
	 * closes the wait dialog.
	 */
	public void startLocationButtonClick() {
		// Requesting location and camera permissions using Dexter library
		Dexter.withActivity(this)
				.withPermissions(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.CAMERA)
				.withListener(new MultiplePermissionsListener() {
					@Override
					public void onPermissionsChecked(MultiplePermissionsReport report) {
						// A permanent denial still allows a photo: Common is reset to "0.0"
						// coordinates and the camera is opened without location updates.
						if (report.isAnyPermissionPermanentlyDenied())  {
                            Asyncdialog.dismiss();
                            Common.setLatitude("0.0");
                            Common.setLongitude("0.0");
                            Common.setAcc("0.0");
                            handlePhotoButton();
						}
						else if (report.areAllPermissionsGranted()) {
							// The flag is set before updates start so it is correct if the
							// instance state is saved meanwhile.
							mRequestingLocationUpdates = true;
							startLocationUpdates();
						}
						else {
							// A denial that is not permanent only closes the wait dialog, so the
							// user can tap the photo button again to be asked once more.
							Asyncdialog.dismiss();
						}


					}

					// The rationale step is skipped, so the system permission prompt is shown
					// again right away.
					@Override
					public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
						// permission is denied, ask for permission again
						token.continuePermissionRequest();
					}
				}).withErrorListener(new DexterErrorListener(24))
				.onSameThread()
				.check();
	}

	/**
	 * Marks updates as stopped and removes the fix callback.
	 */
	public void stopLocationButtonClick() {
		mRequestingLocationUpdates = false;
		stopLocationUpdates();
	}

	/**
	 * Checks the device location settings against the high-accuracy request before subscribing.
	 * Updates start only on success, and failures either show the system fix-up dialog or fall
	 * back to a zero-coordinate photo.
	 */
	private void startLocationUpdates() {

		Task<LocationSettingsResponse> task = mSettingsClient.checkLocationSettings(mLocationSettingsRequest);
		task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
			@SuppressLint("MissingPermission")
			@Override
			public void onSuccess(LocationSettingsResponse locationSettingsResponse) {

				// Fixes are delivered on the looper of the calling thread, which here is the main
				// thread, so the callback can update the dialog directly.
				mFusedLocationClient.requestLocationUpdates(mLocationRequest,
						mLocationCallback, Looper.myLooper());



				// Right after subscribing, mCurrentLocation may still hold an earlier fix, which
				// is checked at once.
				updateLocationUI();


			}
		});
		task.addOnFailureListener(this, new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				// Settings failures arrive as ApiException, and its status code decides the
				// branch. Codes other than the two handled ones do nothing, and the wait dialog
				// stays open.
				int statusCode = ((ApiException) e).getStatusCode();
				switch (statusCode) {
					// The system resolution dialog lets the user turn location on.
					// onActivityResult() then starts updates, or closes the wait dialog.
					case CommonStatusCodes.RESOLUTION_REQUIRED:


						try {
							// Show the dialog that lets the user change the location settings.
							ResolvableApiException rae = (ResolvableApiException) e;
							rae.startResolutionForResult(PhysicalStagesCaptureScreen.this, REQUEST_CHECK_SETTINGS);
						} catch (IntentSender.SendIntentException sie) {
						}
						break;
					// When the settings cannot be changed, the photo is still taken, with "0.0"
					// coordinates written to Common.
					case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
						// Location settings are not satisfied. However, we have no way to fix the
						// settings so we won't show the dialog.
						if (Asyncdialog != null && Asyncdialog.isShowing() && !isFinishing()) {
							Asyncdialog.dismiss();
						}
                        Common.setLatitude("0.0");
                        Common.setLongitude("0.0");
                        Common.setAcc("0.0");
                        handlePhotoButton();
						break;
				}
			}
		});
	}

	/**
	 * Shows the current accuracy and coordinates in the wait dialog. When accuracy is at or below
	 * Common.getPermissibleAccuracyForPhoto(), it closes the wait dialog and asks the user to
	 * capture. For example, with a limit of 20, a 35 m fix keeps waiting and a 12 m fix opens the
	 * prompt.
	 */
	private void updateLocationUI() {

		if (mCurrentLocation != null) {
			double acc= mCurrentLocation.getAccuracy();
			Asyncdialog.setMessage("Please wait while we are fetching the best accuracy..." + "\n" + "Current accuracy is:" + mCurrentLocation.getAccuracy() + "\tmeters" + "\n" + mCurrentLocation.getLatitude() + "," + "\t" + mCurrentLocation.getLongitude() );

			// Updates are not stopped here, so while the prompt is open, later fixes can reopen it
			// with newer values.
			if(mCurrentLocation.getAccuracy() <= Common.getPermissibleAccuracyForPhoto()) {
				Asyncdialog.dismiss();
				showDialog();
			}
		}

	}

	/**
	 * The completion listener does nothing, so removal happens asynchronously and its result is
	 * not checked.
	 */
	public void stopLocationUpdates() {
		// Remove location updates.

		mFusedLocationClient.removeLocationUpdates(mLocationCallback)
				.addOnCompleteListener(this, new OnCompleteListener<Void>() {
					@Override
					public void onComplete(Task<Void> task) {

					}
				});
	}

	/**
	 * Removing the callback here stops fix deliveries to a destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		mRequestingLocationUpdates = false;
		mFusedLocationClient.removeLocationUpdates(mLocationCallback);
		super.onDestroy();
	}


	/**
	 * Runs three checks in order and alerts on the first failure: a capture type for "Major and
	 * Minor Repairs", a stage when the stage spinner is visible, and a captured image.
	 */
	public boolean validations() {

		// The placeholder is detected by its label at index 1, so a real capture type with the
		// same label would also be rejected.
		if (categoryName.equalsIgnoreCase("Major and Minor Repairs")&&captureTypeList.get(captureTypeSp.getSelectedItemPosition()).get(1).equalsIgnoreCase("Select Capture Type")) {
			AlertUser("Please select capture type");
			return false;
		}

		// When a floor was passed in, the spinner is hidden and its selection is not checked.
		if (stageSp.getVisibility()==View.VISIBLE&&stageList.get(stageSp.getSelectedItemPosition()).get(1).equalsIgnoreCase("Select Stage")) {
			AlertUser("Please select stage");
			return false;
		}
		// A saved record loaded in onCreate also fills imageStr, so a saved capture can pass this
		// check without a new photo.
		boolean isDataPresent = (imageStr != null && imageStr.length() != 0);
		if (!isDataPresent) {
			showDataErrorAlert("Please capture all the details.");
			return false;
		}
		return true;
	}

	/**
	 * Same single-button, non-cancellable dialog as AlertUser, built directly here.
	 */
	private void showDataErrorAlert(String msg) {
		new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(msg)
				.setCancelable(false).setNegativeButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		}).show();
	}

}
