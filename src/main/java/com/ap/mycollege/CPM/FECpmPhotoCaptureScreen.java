/*
 * Lets a field user wait for a GPS fix accurate enough, take a photo, and submit it with invoice,
 * indent and material data to a server. Pressing capture asks for fine-location permission, checks
 * location settings and streams high-accuracy updates. Each fix updates a progress dialog until
 * accuracy falls below Common.permissibleAccuracyForPhoto, and then a dialog offers to capture or
 * keep waiting. Capture stores the coordinates in Common and starts the camera writing into a DCIM
 * file; onActivityResult decodes that file, corrects EXIF rotation, scales it, Base64-encodes it
 * into imageStringFormat and reveals the submit button. Submitting combines that string, the
 * Common coordinates, the launching intent's extras and the material rows into one request, and
 * the server's response code decides where the user goes next. The fix must come before the photo
 * and the photo before submit, since each step reads state the previous one leaves in fields or in
 * Common.
 */
package com.ap.mycollege.CPM;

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
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ap.mycollege.Beans.BaseRequest;
import com.ap.mycollege.Beans.BaseResponse;
import com.ap.mycollege.Beans.CpmFeMaterialDetail;
import com.ap.mycollege.Beans.CpmFeSubmission;
import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.APICall;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RequestSingleton;
import com.ap.mycollege.helper.RestAdapter;
import com.ap.mycollege.ixtevo.IxtevoListActivity;
import com.ap.mycollege.stms.LoginActivity;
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
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import com.android.volley.DefaultRetryPolicy;

import util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity holding the whole capture flow; its fields carry state between asynchronous callbacks
 * such as location updates, the camera result and the network reply.
 */
public class FECpmPhotoCaptureScreen extends AppCompatActivity {
	private Button capture,submit;
	/**
	 * Name of the photo file in DCIM; it is rebuilt each time a photo is started and is sent to
	 * the server as ImagePath.
	 */
	private String imageFileName;
	/**
	 * Target file the camera writes into; onActivityResult reads the photo back from it, so
	 * handlePhotoButton must set it before a result with code 50 arrives.
	 */
	public File file1;
	public Uri  outputFileUri;
	private ImageView invoiceImage;
	/**
	 * Material rows read by position (0, 1 and 6) when the submission is built, so each row needs
	 * at least seven entries.
	 */
	private ArrayList<ArrayList<String>> dataList;
	public Bitmap bitmap;
	private int MAX_IMAGE_SIZE=20000;
	//***** location fields **********//
	private String latitude, longitude;
	/**
	 * Passes the width and height ratios to AppUtils.scaleMatrix and redraws the whole source
	 * through that matrix without filtering; for a 1200x1680 source with limits 600 and 840, both
	 * ratios are 0.5.
	 */
	public static Bitmap scaleBitmap(Bitmap src, int maxWidth, int maxHeight) {
			int width = src.getWidth();
			int height = src.getHeight();
			Matrix matrix  = AppUtils.scaleMatrix(( float ) maxWidth / width, ( float ) maxHeight / height);
			return Bitmap.createBitmap(src, 0, 0, width, height, matrix, false);
		}


	/**
	 * Shared progress dialog; each step (location wait, accuracy readout, submit) rewrites its
	 * message, and it is dismissed when a network or location-settings outcome arrives.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Single reusable dialog for the accuracy prompt; showDialog dismisses and reconfigures it on
	 * every qualifying fix.
	 */
	public AlertDialog alertDialog;
	public MasterDB masterDB;

	/**
	 * Uses the same request code 50 as handlePhotoButton but gives the camera no output Uri; it
	 * starts nothing when no activity can handle the capture intent.
	 */
	public void openCamera() {
		imageFileName = "picture.jpg";
		Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Ensure that there's a camera activity to handle the intent
		if (captureIntent.resolveActivity(getPackageManager()) != null) {
			startActivityForResult(captureIntent, 50);

		}

	}

	/**
	 * Returns megabytes of free external storage by passing the block size and 1048576 bytes per
	 * megabyte to AppUtils.availableSpace; returns 0 when there is no external storage path.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public static long getFreeSpace() {

		long freeSpaceMb = 0;

		if (Environment.getExternalStorageDirectory() != null && Environment.getExternalStorageDirectory().getPath() != null) {

			StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());

			freeSpaceMb = AppUtils.availableSpace(statFs, statFs.getBlockSizeLong(), 1048576L);

		}
		return freeSpaceMb;
	}

	/**
	 * Prepares a DCIM file and starts the camera with it as EXTRA_OUTPUT; it is reached from the
	 * Capture button in showDialog after coordinates are stored.
	 */
	private void handlePhotoButton() {

		imageFileName = "";
		// Clears the previous preview so an old photo is not shown while a new one is taken.
		invoiceImage.setImageBitmap(null);
		// Only HHmmss is used, so names repeat every day. For example 14:05:09 gives
		// "JPEG_140509_Ixtevo.jpg" and reuses an existing file of that name.
		String timeStamp = AppUtils.formatNow(new SimpleDateFormat("HHmmss"));


		imageFileName = "JPEG_" + timeStamp + "_Ixtevo.jpg";


		if (AppUtils.isExternalStorageState(Environment.MEDIA_MOUNTED)) {

			// Threshold in megabytes compared with the reported free space: 5 MB free blocks the
			// photo because 5 >= 5, while 6 MB lets it through.
			long freeMB = 5;
			if ((freeMB >= getFreeSpace())) {

				new AlertDialog.Builder(FECpmPhotoCaptureScreen.this).setCancelable(false).setMessage("Not enough space,delete some items and try again..")
						.setNegativeButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

								// Opens the storage settings so the user can free space; the
								// result of that screen is not handled here.
								startActivityForResult(new Intent(Settings.ACTION_MEMORY_CARD_SETTINGS), 0);
							}
						}).show();
			} else {
				file1 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), imageFileName);

				// A file that already has this name is kept and handed to the camera to overwrite.
				if (!file1.exists()) {
					try {
						// A failure asks the user to try again, and the camera is not opened.
						file1.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
						AlertUser("Please try again...");
						return;
					}
				}
				// The authority string must match a FileProvider declared in the app manifest, or
				// getUriForFile throws and the catch in the caller chain does not cover it here.
				outputFileUri = FileProvider.getUriForFile(FECpmPhotoCaptureScreen.this, "com.ap.mycollege.provider", file1);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
				// Grants the receiving camera app read access to the content Uri.
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startActivityForResult(intent, 50);

			}
		} else {

			// Shown when external storage is not mounted; the OK button only closes the dialog.
			new AlertDialog.Builder(FECpmPhotoCaptureScreen.this).setCancelable(false).setMessage("Not enough space,delete some items and try again..")
					.setNegativeButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {


						}
					}).show();
		}
	}
	/**
	 * Rotates the whole bitmap with a filtered redraw; onActivityResult uses it for the EXIF
	 * angles 90, 180 and 270.
	 */
	public static Bitmap rotateImage(Bitmap src, float degree) {

		Matrix matrix  = AppUtils.rotationMatrix(degree);

		Bitmap bmp = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);

		return bmp;

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fecpm_photo_capture_screen);
		Window window = this.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(getResources().getColor(R.color.statusbar));
		// The dialog cannot be cancelled by back or an outside touch, so the user waits for each
		// step to dismiss it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Please wait....");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		alertDialog = new AlertDialog.Builder(this).create();
		invoiceImage=(ImageView)findViewById(R.id.invoice_image);
		capture=(Button)findViewById(R.id.capture_btn);
		submit=(Button)findViewById(R.id.submit_btn);
		dataList = new ArrayList<ArrayList<String>>();
		// Rows come from Common; an empty list still submits the photo with an empty material
		// array.
		dataList= Common.getCpmFeMaterialList();
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				handleSubmitService();
			}
		});
		// Must run before the capture button can trigger startLocationUpdates, which uses the
		// settings client, request and callback built in init.
		init();
		capture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog stays up through the permission request, the settings check and the
				// updates; updateLocationUI later replaces its message with the live accuracy.
				progressDialog.setMessage("Please wait while capturing accuracy...");
				progressDialog.show();
				startLocationButtonClick();
			}
		});
	}
	/**
	 * Sends the submission through Retrofit. It builds a BaseRequest from Common session values,
	 * the intent's extras, the encoded photo and the material rows, then handles the reply in the
	 * callback.
	 */
	public void handleSubmitService(){
		progressDialog.setMessage("Please wait..");
		progressDialog.show();
		// Without a connection, the dialog is dismissed and an alert is shown; no request is
		// built.
		if (isConnectedToInternet()) {

			try {
				BaseRequest baseRequest = new BaseRequest();
				baseRequest.setUserName(Common.getUserName());
				baseRequest.setVersion(Common.getVersion());
				baseRequest.setSchPhase(Common.getPhase());
				// A missing flow extra throws here and is caught below as the connection alert;
				// any value other than the two known flows leaves the module unset.
				if (getIntent().getStringExtra("flow").equalsIgnoreCase("regularFlow")) {
					baseRequest.setModule("CPM FE SUBMISSION");
				}
				else if (getIntent().getStringExtra("flow").equalsIgnoreCase("rejectFlow")){
					baseRequest.setModule("CPM FE SUBMISSION NEW");
				}
				baseRequest.setUdiseCode(getIntent().getStringExtra("SchoolId"));
				ArrayList<CpmFeSubmission> cpmFeSubmissionList = new ArrayList<>();
				CpmFeSubmission data=new CpmFeSubmission();
				data.setInvoiceId(getIntent().getStringExtra("InvoiceNumber"));
				data.setIndentId(getIntent().getStringExtra("IndentNumber"));
				data.setSpecificationStatus(getIntent().getStringExtra("SpecificationStatus"));
				data.setQualityStatus(getIntent().getStringExtra("QualityStatus"));
				// Null until onActivityResult has encoded a portrait photo.
				data.setImage(imageStringFormat);
				// These values are stored by the Capture button in showDialog.
				data.setLatitude(Common.getLatitude());
				data.setLongitude(Common.getLongitude());
				data.setAccuracy(Common.getAcc());
				data.setmBookNo(getIntent().getStringExtra("MBookNo"));
				data.setPageFrom(getIntent().getStringExtra("PageFrom"));
				data.setPageTo(getIntent().getStringExtra("PageTo"));
				data.setChkMeasurementDate(getIntent().getStringExtra("ChkMeasurementDate"));
				data.setRemarks("NA");
				data.setStatus("");
				data.setImagePath(imageFileName);
				cpmFeSubmissionList.add(data);
				baseRequest.setCpmFeSubmissionList(cpmFeSubmissionList);
				ArrayList<CpmFeMaterialDetail> cpmFEMaterialDetailList=new ArrayList<>();
				// Each row gives one detail: index 0 is both the sub-category id and its name,
				// index 1 the HM quantity and index 6 the FE quantity; a shorter row throws and
				// lands in the catch below.
				for(int i=0;i<dataList.size();i++){
					CpmFeMaterialDetail details=new CpmFeMaterialDetail();
					details.setCategoryID(getIntent().getStringExtra("CategoryID"));
					details.setHmIndentQty(dataList.get(i).get(1));
					details.setFeIndentQty(dataList.get(i).get(6));
					details.setIndentId(getIntent().getStringExtra("IndentNumber"));
					details.setInvoiceId(getIntent().getStringExtra("InvoiceNumber"));
					details.setSubCategoryId(dataList.get(i).get(0));
					details.setSubCategoryName(dataList.get(i).get(0));
					cpmFEMaterialDetailList.add(details);
				}
				baseRequest.setCpmFeMaterialDetailList(cpmFEMaterialDetailList);
				Call<BaseResponse> call = RestAdapter.createServiceWithHeaders(APICall.class).submitCpmFeSubmission(baseRequest);
				call.enqueue(new Callback<BaseResponse>() {
					@Override
					public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
						progressDialog.dismiss();
						// A non-2xx status and an empty body both end in the same generic alert;
						// only a parsed body reaches processSubmissionResponse.
						if (response.isSuccessful()) {
							if (response.body() != null) {
								processSubmissionResponse(response.body());
							}
							else{
								AlertUser("Something went wrong. Please try again");
							}
						} else {
							AlertUser("Something went wrong. Please try again");
						}
					}

					@Override
					public void onFailure(Call<BaseResponse> call, Throwable t) {
						progressDialog.dismiss();
						AlertUser("Something went wrong while establishing connection with server");
					}
				});
			} catch (Exception e) {
				// Any exception while building or enqueuing, such as a missing extra or a short
				// row, shows this alert with only the close button.
				progressDialog.dismiss();
				Typeface font2 = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
				final Dialog dialog = new CustomAlert().showAlertDialog(FECpmPhotoCaptureScreen.this, font2,
						"Something went wrong while establishing connection with serverd");
				ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
				yes.setVisibility(View.GONE);
				ImageView no = (ImageView) dialog.findViewById(R.id.no);
				no.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						dialog.dismiss();

					}
				});
				e.printStackTrace();
			}

		} else {
			progressDialog.dismiss();
			AlertUser("Please connect to internet");
		}
	}
	/**
	 * Turns the server's status text and response code into a dialog. Code 200 offers OK and
	 * returns to IxtevoListActivity, 203 or 205 opens LoginActivity on close, and anything else
	 * just closes.
	 */
	private void processSubmissionResponse(BaseResponse response){
		try{
			resultMsg=response.getStatus();
			final String responseCode = response.getResponseCode();
			// A null response code throws and is only logged, so nothing is shown; the caller has
			// already dismissed the progress dialog.
			if (responseCode.equalsIgnoreCase("200")) {
				Typeface font2 = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
				final Dialog dialog = new CustomAlert().showAlertDialog(FECpmPhotoCaptureScreen.this, font2, resultMsg);
				ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
				ImageView no = (ImageView) dialog.findViewById(R.id.no);
				no.setVisibility(View.GONE);
				yes.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						dialog.dismiss();
						Intent intent=new Intent(FECpmPhotoCaptureScreen.this, IxtevoListActivity.class);
						// If IxtevoListActivity is already in the task, everything above it,
						// including this screen, is finished.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				});
			} else if (responseCode.equalsIgnoreCase("203") || responseCode.equalsIgnoreCase("205")) {
				Typeface font2 = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
				final Dialog dialog = new CustomAlert().showAlertDialog(FECpmPhotoCaptureScreen.this, font2, resultMsg);

				ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
				yes.setVisibility(View.GONE);
				ImageView no = (ImageView) dialog.findViewById(R.id.no);
				no.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens the login screen without finishing this one.
						Intent in=new Intent(FECpmPhotoCaptureScreen.this, LoginActivity.class);
						startActivity(in);
						dialog.dismiss();

					}
				});
			} else {

				Typeface font2 = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
				final Dialog dialog = new CustomAlert().showAlertDialog(FECpmPhotoCaptureScreen.this, font2, resultMsg);
				ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
				yes.setVisibility(View.GONE);
				ImageView no = (ImageView) dialog.findViewById(R.id.no);
				no.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Builds the same payload as handleSubmitService as raw JSON and posts it with Volley to
	 * ValidateFEDetails; replies go to parseJsonData.
	 */
	public void handleSubmitButton(){
		progressDialog.setMessage("Please wait...");
		String baseURL= AppUtils.baseUrl(progressDialog);
		String url = AppUtils.appendPath(baseURL, "ValidateFEDetails");
		JSONObject object = new JSONObject();
		try {
			object.put("User_Name", Common.getUserName());
			object.put("Version", Common.getVersion());
			object.put("SCH_Phase", Common.getPhase());
			if(getIntent().getStringExtra("flow").equalsIgnoreCase("regularFlow"))
				object.put("Module", "CPM FE SUBMISSION");
			else if(getIntent().getStringExtra("flow").equalsIgnoreCase("rejectFlow"))
				object.put("Module", "CPM FE SUBMISSION NEW");
			object.put("UDISE_Code", getIntent().getStringExtra("SchoolId"));
			JSONArray CPMFESubmissionArray=new JSONArray();
			JSONObject CPMFESubmission=new JSONObject();
			CPMFESubmission.put("INVOICE_ID",getIntent().getStringExtra("InvoiceNumber"));
			CPMFESubmission.put("INDENT_ID",getIntent().getStringExtra("IndentNumber"));
			CPMFESubmission.put("SpecificationStatus",getIntent().getStringExtra("SpecificationStatus"));
			CPMFESubmission.put("QualityStatus",getIntent().getStringExtra("QualityStatus"));
			CPMFESubmission.put("Image",imageStringFormat);
			CPMFESubmission.put("Latitude",Common.getLatitude());
			CPMFESubmission.put("Longitude",Common.getLongitude());
			CPMFESubmission.put("Accuracy",Common.getAcc());
			CPMFESubmission.put("MBookNo",getIntent().getStringExtra("MBookNo"));
			CPMFESubmission.put("PageFrom",getIntent().getStringExtra("PageFrom"));
			CPMFESubmission.put("PageTo",getIntent().getStringExtra("PageTo"));
			CPMFESubmission.put("ChkMeasurementDate",getIntent().getStringExtra("ChkMeasurementDate"));
			CPMFESubmission.put("Remarks","NA");
			CPMFESubmission.put("Status","");
			CPMFESubmission.put("ImagePath",imageFileName);
			CPMFESubmissionArray.put(CPMFESubmission);
			object.put("CPMFESubmission", CPMFESubmissionArray);
			JSONArray CPMFEMaterialDetailsArray=new JSONArray();
			for(int i=0;i<dataList.size();i++) {
				JSONObject CPMFEMaterialDetails = new JSONObject();
				CPMFEMaterialDetails.put("CategoryID", getIntent().getStringExtra("CategoryID"));
				CPMFEMaterialDetails.put("HMIndentQty", dataList.get(i).get(1));
				CPMFEMaterialDetails.put("FEIndentQty", dataList.get(i).get(6));
				CPMFEMaterialDetails.put("IndentID", getIntent().getStringExtra("IndentNumber"));
				CPMFEMaterialDetails.put("InvoiceID", getIntent().getStringExtra("InvoiceNumber"));
				CPMFEMaterialDetails.put("SubCategoryID", dataList.get(i).get(0));
				CPMFEMaterialDetails.put("SubCategoryName", dataList.get(i).get(0));
				CPMFEMaterialDetailsArray.put(CPMFEMaterialDetails);
			}
			object.put("CPMFEMaterialDetails",CPMFEMaterialDetailsArray);
			// JSONObject escapes slashes as \/ and line breaks as \n. This restores the slashes
			// and strips the escaped breaks that Base64.DEFAULT puts in the image string every 76
			// characters; it would also drop any \n in other fields.
			final String mRequestBody = object.toString().replace("\\/", "/").replace("\\n","");
			Request<String> stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					progressDialog.dismiss();
					parseJsonData(response);
				}
			}, new com.android.volley.Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					progressDialog.dismiss();
					AlertUser("Something went wrong while establishing connection with server");
				}
			}) {
				@Override
				public String getBodyContentType() {
					return "application/json; charset=utf-8";
				}

				@Override
				public byte[] getBody() throws AuthFailureError {
					try {
						// An encoding failure sends the request with no body.
						return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
					} catch (UnsupportedEncodingException uee) {
						return null;
					}
				}
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					Map<String, String> headers = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
					// Passes the session header names SessionID, User_Name and JWTToken to
					// AppUtils, which fills the header map.
					AppUtils.addSessionHeaders(headers,"SessionID","User_Name","JWTToken");
					return headers;
				}
			};
			// Allows 20000 ms per attempt, with Volley's default retry count and backoff.
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

			RequestSingleton.getInstance(FECpmPhotoCaptureScreen.this).
					addToRequestQueue(stringRequest);
		} catch (JSONException e) {
			progressDialog.dismiss();
			Typeface font2 = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
			final Dialog dialog = new CustomAlert().showAlertDialog(FECpmPhotoCaptureScreen.this, font2,
					"Something went wrong while establishing connection with serverd");
			ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
			yes.setVisibility(View.GONE);
			ImageView no = (ImageView) dialog.findViewById(R.id.no);
			no.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					dialog.dismiss();

				}
			});
			e.printStackTrace();
		}
	}
	private String resultMsg;
	/**
	 * Handles outcomes the same way as processSubmissionResponse, but for a raw JSON string.
	 * optString gives an empty string for a missing key, so a reply without Response_Code falls to
	 * the plain close branch, and an empty object shows nothing.
	 */
	private void parseJsonData(String jsonResponse){
		try {
			JSONObject jsonObj = new JSONObject(jsonResponse);
			if (jsonObj.length() > 0 ) {
				resultMsg = jsonObj.optString("Status");
				final String responseCode = jsonObj.optString("Response_Code");
				if (responseCode.equalsIgnoreCase("200")) {
					Typeface font2 = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
					final Dialog dialog = new CustomAlert().showAlertDialog(FECpmPhotoCaptureScreen.this, font2, resultMsg);
					ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
					ImageView no = (ImageView) dialog.findViewById(R.id.no);
					no.setVisibility(View.GONE);
					yes.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							Intent intent=new Intent(FECpmPhotoCaptureScreen.this,IxtevoListActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}
					});
				} else if (responseCode.equalsIgnoreCase("203") || responseCode.equalsIgnoreCase("205")) {
					Typeface font2 = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
					final Dialog dialog = new CustomAlert().showAlertDialog(FECpmPhotoCaptureScreen.this, font2, resultMsg);

					ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
					yes.setVisibility(View.GONE);
					ImageView no = (ImageView) dialog.findViewById(R.id.no);
					no.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent in=new Intent(FECpmPhotoCaptureScreen.this, LoginActivity.class);
							startActivity(in);
							dialog.dismiss();

						}
					});
				} else {

					Typeface font2 = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
					final Dialog dialog = new CustomAlert().showAlertDialog(FECpmPhotoCaptureScreen.this, font2, resultMsg);
					ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
					yes.setVisibility(View.GONE);
					ImageView no = (ImageView) dialog.findViewById(R.id.no);
					no.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
			}
		}catch(JSONException e){
			// Unparseable text is only logged; the progress dialog was already dismissed.
			e.printStackTrace();
		}
	}

	/**
	 * Shows msg in the app's custom dialog with only the close button; every generic error on this
	 * screen goes through here.
	 */
	public void AlertUser(String msg) {
		Typeface font2 = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
		final Dialog dialog = new CustomAlert().showAlertDialog(FECpmPhotoCaptureScreen.this, font2, msg);

		ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
		yes.setVisibility(View.GONE);
		ImageView no = (ImageView) dialog.findViewById(R.id.no);
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}
	//////////convert image to string/////////
	public String BitMapToString(Bitmap bitmap){

		// Encodes at JPEG quality 100 and then Base64 with default flags, which wrap lines;
		// onActivityResult does the same through encodeImage.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte [] b=baos.toByteArray();
		String temp=Base64.encodeToString(b, Base64.DEFAULT);
		return temp;

	}
	/**
	 * Base64 JPEG of the last accepted photo; onActivityResult sets it and both submit methods
	 * read it.
	 */
	private String imageStringFormat;

	public String encodeImage(byte[] bytearray) {
		// With Base64.DEFAULT, the output contains line breaks.
		String encodImage = Base64.encodeToString(bytearray, Base64.DEFAULT);

		return encodImage;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Both camera launches use request code 50. The photo is read back from file1, which
		// handlePhotoButton set as EXTRA_OUTPUT. An accepted location-settings resolution
		// restarts the updates; other request codes are ignored here.
		if (requestCode == REQUEST_CHECK_SETTINGS && resultCode == RESULT_OK) {
			startLocationUpdates();
		}
		if (requestCode == 50 && resultCode == RESULT_OK) {
			try {
			    // Limits passed to scaleBitmap as width 600 and height 840, a portrait target.
			    int imageLength = 600;
			    int imageHeight = 840;
				if (file1.exists()) {
					// Decodes the full-size file into memory; a very large photo may raise
					// OutOfMemoryError, which the catch below covers.
					Bitmap myBitmap = BitmapFactory.decodeFile(file1.getAbsolutePath());
					ExifInterface ei = new ExifInterface(file1.getAbsolutePath());
					// Cameras often store pixels unrotated and record the turn in EXIF; a missing
					// tag reads as UNDEFINED and falls to the default, leaving the bitmap as
					// decoded.
					int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
							ExifInterface.ORIENTATION_UNDEFINED);
					Bitmap rotatedBitmap = null;
					switch(orientation) {

						case ExifInterface.ORIENTATION_ROTATE_90:
							rotatedBitmap = rotateImage(myBitmap, 90);
							break;

						case ExifInterface.ORIENTATION_ROTATE_180:
							rotatedBitmap = rotateImage(myBitmap, 180);
							break;

						case ExifInterface.ORIENTATION_ROTATE_270:
							rotatedBitmap = rotateImage(myBitmap, 270);
							break;

						case ExifInterface.ORIENTATION_NORMAL:
						default:
							rotatedBitmap = myBitmap;
					}

					Bitmap resizedbitmap1=scaleBitmap(rotatedBitmap, imageLength,imageHeight);
					final Calendar now = Calendar.getInstance();

					SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyy");
					// Only a portrait result is previewed, encoded and allowed to unlock submit; a
					// landscape or square result leaves imageStringFormat and the submit button as
					// they were.
					if(resizedbitmap1.getWidth()<resizedbitmap1.getHeight()) {
						Canvas canvas = new Canvas(resizedbitmap1);
						canvas.drawBitmap(resizedbitmap1, 0f, 0f, null);

						Paint textPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

						Typeface typeFace;
						typeFace = textPaint.getTypeface();
						textPaint.setTypeface(Typeface.create("Arial", Typeface.NORMAL));

						textPaint.setARGB(0xFF, 0xFF, 0xFF, 0xFF);
						Paint.FontMetrics textMetrics = new Paint.FontMetrics();
						final float text_margin = 2;
						Paint myPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
						myPaint.setARGB(0xFF, 0xFF, 0x00, 0x00);
						myPaint.setTextAlign(Paint.Align.CENTER);
						myPaint.setTextSize(15);
						myPaint.setTextSize(15);
						// Horizontal offset derived from the height: for 840 pixels it is 840 /
						// 100.5 − 2 ≈ 6.36.
						float x=resizedbitmap1.getHeight()/100.5f-text_margin;
						canvas.translate(x, resizedbitmap1.getHeight());
						canvas.rotate(-90);
						invoiceImage.setImageDrawable(new BitmapDrawable(getResources(),resizedbitmap1));

						// Wraps and returns the same bitmap as the preview, so the encoded image
						// matches what is shown.
						Bitmap bithmap=new BitmapDrawable(getResources(),resizedbitmap1).getBitmap();

						ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
						bithmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
						byte[] byteArray = byteArrayOutputStream .toByteArray();

						// This string is what both submit methods send as Image.
						imageStringFormat= encodeImage(byteArray);
						submit.setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception | OutOfMemoryError e) {

				e.printStackTrace();
				// Decode, EXIF and scaling errors, including running out of memory, only ask the
				// user to retry; submit stays as it was.
				new AlertDialog.Builder(FECpmPhotoCaptureScreen.this).setCancelable(false).setMessage("Please try again...")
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
	 * Request code for the location-settings resolution, kept distinct from the camera's 50 so
	 * onActivityResult can tell them apart.
	 */
	private static final int REQUEST_CHECK_SETTINGS = 100;
	/**
	 * Updates are requested every 10 seconds, but fixes may arrive as often as every 5 seconds.
	 */
	private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
	private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;
	private String accuracy;
	private FusedLocationProviderClient mFusedLocationClient;
	private SettingsClient mSettingsClient;
	private LocationRequest mLocationRequest;
	private LocationSettingsRequest mLocationSettingsRequest;
	private LocationCallback mLocationCallback;
	private Location mCurrentLocation;
	private String       mLastUpdateTime;

	/**
	 * Set true when permission is granted and false when updates are stopped.
	 */
	private Boolean mRequestingLocationUpdates = false;
	/**
	 * Builds the location client, settings client, callback and high-accuracy request once;
	 * startLocationUpdates relies on all of them.
	 */
	private void init() {

		mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
		mSettingsClient = LocationServices.getSettingsClient(this);

		mLocationCallback = new LocationCallback() {
			@Override
			public void onLocationResult(LocationResult locationResult) {
				super.onLocationResult(locationResult);
				// Keeps only the newest fix of the batch, which updateLocationUI then judges.
				mCurrentLocation = locationResult.getLastLocation();
				mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
				updateLocationUI();
			}
		};

		mRequestingLocationUpdates = Boolean.FALSE;


		mLocationRequest = new LocationRequest();
		mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
		mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		ArrayList<LocationRequest> requests = new ArrayList<>();
		if (mLocationRequest != null) {
			requests.add(mLocationRequest);
		}
		// Settings request wrapping the one high-accuracy request, checked before each start of
		// updates.
		mLocationSettingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(requests).build();
	}

	/**
	 * Opens this app's system details page in a new task so the user can grant location permission
	 * by hand.
	 */
	private void openSettings() {
		Intent intent = AppUtils.createIntent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", "com.ap.mycollege", null);
		intent.setData(uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * Asks for fine location through Dexter: granting starts updates, a permanent denial opens app
	 * settings, and an ordinary denial does nothing further.
	 */
	public void startLocationButtonClick() {

		Dexter.withActivity(this)
				.withPermission(
						Manifest.permission.ACCESS_FINE_LOCATION)
				.withListener(new PermissionListener() {
					@Override
					public void onPermissionGranted(PermissionGrantedResponse response) {
						mRequestingLocationUpdates = Boolean.TRUE;
						startLocationUpdates();
					}

					@Override
					public void onPermissionDenied(PermissionDeniedResponse response) {

						if (response.isPermanentlyDenied()) {
							openSettings();
						}
					}

					@Override
					public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token)
					{}
				})
				.check();
	}
	/**
	 * Checks that the device location settings meet the request before asking for updates; on
	 * success updates start, and on failure the user may be asked to change settings.
	 */
	private void startLocationUpdates() {
		Task<LocationSettingsResponse> locationSettingsResponseTask = mSettingsClient.checkLocationSettings(mLocationSettingsRequest);

		locationSettingsResponseTask.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
			@SuppressLint("MissingPermission")
			@Override
			public void onSuccess(LocationSettingsResponse locationSettingsResponse) {

				// The success listener is bound to the activity and runs on the main thread, so
				// Looper.myLooper() delivers fixes there too.
				mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());

				// Reflects any fix still held from before at once; after a capture,
				// mCurrentLocation is null, so this shows nothing.
				updateLocationUI();
			}
		});
		locationSettingsResponseTask.addOnFailureListener(this, new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				int statusCode = ((ApiException) e).getStatusCode();
				// Dismissed before either branch. An accepted settings resolution restarts updates
				// from onActivityResult.
				progressDialog.dismiss();
				switch (statusCode) {
					// The system settings dialog returns its answer to onActivityResult with
					// REQUEST_CHECK_SETTINGS.
					case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
						try {
							ResolvableApiException rae = (ResolvableApiException) e;
							rae.startResolutionForResult(FECpmPhotoCaptureScreen.this, REQUEST_CHECK_SETTINGS);
						} catch (IntentSender.SendIntentException sie) {
						}
						break;
					// The app cannot fix these settings, so only an alert is shown; other status
					// codes show nothing beyond the dismissed dialog.
					case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
						String errorMessage = "Location settings are inadequate, and cannot be fixed here. Fix in Settings.";
						AlertUser(errorMessage);
				}

			}
		});
	}
	/**
	 * Marks updates stopped and removes the callback; called once accuracy is good enough and
	 * again when Capture is pressed.
	 */
	public void stopLocationButtonClick() {
		mRequestingLocationUpdates = Boolean.FALSE;
		stopLocationUpdates();
	}

	public void stopLocationUpdates() {

		// The outcome of the removal is not acted on.
		mFusedLocationClient.removeLocationUpdates(mLocationCallback).addOnCompleteListener(this, new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {

			}
		});
	}
	/**
	 * Shows each fix's accuracy on the progress dialog and, once accuracy is strictly below
	 * Common.permissibleAccuracyForPhoto, opens the prompt and stops updates. For example, with a
	 * limit of 10, a 12.0 m fix keeps waiting and an 8.5 m fix prompts.
	 */
	private void updateLocationUI() {
		if (mCurrentLocation != null) {
			String accuracyStr = Double.toString(mCurrentLocation.getAccuracy());
			progressDialog.setCancelable(false);
			AppUtils.setProgressMessage("Please wait...accuracy is ",accuracyStr," meters",progressDialog);
			progressDialog.show();
			if(mCurrentLocation.getAccuracy()<Common.permissibleAccuracyForPhoto){
				showDialog();
				stopLocationButtonClick();
			}
		}
	}

	/**
	 * Reuses alertDialog to offer the current fix: Capture stores it and starts the photo, while
	 * the other button restarts the whole location wait.
	 */
	public void showDialog(){
		if(alertDialog.isShowing())
			alertDialog.dismiss();
		alertDialog.setCancelable(false);
		alertDialog.setTitle(R.string.app_name);
		AppUtils.setAccuracyMessage(mCurrentLocation, AppUtils.newStringBuilder("Accuracy has reached"),
				"meters, do you want to capture?", alertDialog);


		// setButton2 puts Capture in the negative slot, and setButton below puts the retry in the
		// positive slot.
		alertDialog.setButton2("Capture", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				// Coordinates are stored in Common as strings; handleSubmitService reads them back
				// from there when building the request.
				Common.setLatitude(String.valueOf(mCurrentLocation.getLatitude()));
				Common.setLongitude(String.valueOf(mCurrentLocation.getLongitude()));
				Common.setAcc(String.valueOf(mCurrentLocation.getAccuracy()));

				if(Common.getLatitude()!=null && Common.getLongitude()!=null && String.valueOf(Common.getPermissibleAccuracyForPhoto())!=null){
					progressDialog.dismiss();
					stopLocationButtonClick();
					latitude = Common.getLatitude();
					longitude = Common.getLongitude();
					accuracy = Common.getAcc();
					// The camera is started only now, after the coordinates are stored.
					handlePhotoButton();
				}
				else{
					AppUtils.buildAlert(new AlertDialog.Builder(FECpmPhotoCaptureScreen.this), false, R.string.app_name, "Geo Coordinates are not captured")
							.setNegativeButton("OK",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									}).show();
				}



				// Cleared so a later updateLocationUI call cannot reuse this fix for a new photo.
				mCurrentLocation =null;
			}
		});
		alertDialog.setButton("Try for more accuracy", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				progressDialog.dismiss();
				dialog.dismiss();
				alertDialog.dismiss();
				// Starts again from the permission check; the progress dialog reappears with the
				// next fix.
				startLocationButtonClick();
			}
		});
		alertDialog.show();

	}
	public boolean isConnectedToInternet() {
		// A network that is still connecting counts as connected.
		NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}
}
