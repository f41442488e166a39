/*
 * Lets a user pick a project, a category and a subcategory from painting-invoice rows fetched from
 * the server, wait for a GPS fix that is accurate enough, photograph the work and submit the photo
 * with its coordinates. onCreate binds the views, prepares the fused location client and loads the
 * rows. processPaintingInvoicesResponse flattens the rows into paintingList, and the three pickers
 * then narrow that list step by step through onProjectClick, onCategoryClick and
 * onSubCategoryClick. Tapping the camera image runs the permission check, the location settings
 * check and location updates until updateLocationUI sees a fix under the allowed limit; showDialog
 * then lets the user capture, which opens the camera through handlePhotoButton. onActivityResult
 * turns the saved JPEG into Base64 text, and the submit button sends it with the selection and the
 * coordinates once validate passes. Choosing a project or a category clears the choices below it
 * and any captured image.
 */
package com.ap.mycollege.PaintingInvoices;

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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ap.mycollege.Adapters.PaintingCategoriesAdapter;
import com.ap.mycollege.Adapters.PaintingProjectsAdapter;
import com.ap.mycollege.Adapters.PaintingSubCategoriesAdapter;
import com.ap.mycollege.Beans.BaseRequest;
import com.ap.mycollege.Beans.BaseResponse;
import com.ap.mycollege.Beans.PaintingCategories;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.APICall;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.OnCategoryClickListener;
import com.ap.mycollege.helper.OnProjectClickListener;
import com.ap.mycollege.helper.OnSubCategoryClickListener;
import com.ap.mycollege.helper.RestAdapter;
import com.ap.mycollege.ixtevo.IxtevoListActivity;
import com.ap.mycollege.stms.LoginActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnFailureListener;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import util.AppUtils;

import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;


import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The three listener interfaces are implemented by the methods at the end of the class. Each of
 * them takes one row of paintingList as a list of strings and applies it to the form.
 */
public class PaintingInvoicesActivity extends AppCompatActivity implements OnProjectClickListener, OnCategoryClickListener,OnSubCategoryClickListener{

    /**
     * These card views act as the three picker buttons. Each one opens a dialog listing the
     * matching list below, or shows an alert when that list is still empty.
     */
    public CardView projectsSp, categoriesSp,subCategoriesSp;
    public TextView projectTv,categoryTv,subCategoryTv;
    public ImageView captureImage;
    public Button submitBtn;
    /**
     * file1 is the DCIM file the camera writes into and onActivityResult reads back. outputFileUri
     * is the FileProvider uri for that file, which is handed to the camera.
     */
    public File file1;
    public String categoryName,subCategoryName;
    public Uri outputFileUri;
    private ProgressDialog progressDialog;
    /**
     * These fields hold the current selection. projectName, categoryId and subCategoryId are what
     * validate checks and hitSubmitService sends, and an empty string means not chosen.
     * imageStringFormat holds the Base64 JPEG and stays empty until a capture succeeds.
     */
    public String projectId = "",categoryId="",subCategoryId="",projectName="",imageStringFormat="";
    /**
     * Each row holds six strings in a fixed order: project name, category id, category name,
     * subcategory id, subcategory name and image url. The picker callbacks read rows by these
     * positions, so this order must match the one built in processPaintingInvoicesResponse.
     */
    public ArrayList<ArrayList<String>> paintingList = new ArrayList<>();
    /**
     * projectsList has one single-element row for each distinct project name. categoriesList and
     * subCategoriesList hold full paintingList rows, filtered by the current choice.
     */
    public ArrayList<ArrayList<String>> projectsList = new ArrayList<>();
    public ArrayList<ArrayList<String>> categoriesList = new ArrayList<>();
    public ArrayList<ArrayList<String>> subCategoriesList = new ArrayList<>();
    /**
     * latitude, longitude and accuracy are copied from Common when the user confirms a capture,
     * and they are sent with the submission. mLastUpdateTime is stamped on every fix.
     */
    private String mLastUpdateTime, latitude, longitude, accuracy;
    /**
     * Updates are requested every 10000 ms and accepted as often as every 5000 ms, which is half
     * the interval.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    /**
     * This is the request code for the prompt that resolves location settings. onActivityResult
     * restarts location updates when that prompt returns RESULT_OK.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;
    private FusedLocationProviderClient mFusedLocationClient;
    private SettingsClient mSettingsClient;
    private LocationRequest mLocationRequest;
    private LocationSettingsRequest mLocationSettingsRequest;
    private LocationCallback mLocationCallback;
    /**
     * Holds the latest fix from the callback. Each choice in showDialog sets it back to null, so
     * updateLocationUI does nothing until a new fix arrives.
     */
    private Location mCurrentLocation;
    /**
     * One dialog instance is reused by showDialog for the accuracy prompt, and its text and
     * buttons are set again on every showing.
     */
    private AlertDialog alertDialog;
    private Boolean mRequestingLocationUpdates;
    /**
     * The name of the latest capture file, rebuilt on every call to handlePhotoButton.
     */
    private String imageFileName = "";
    // Permission request errors are ignored
    private static void ignoreDexterError(DexterError error) {
    }
    /**
     * Has the signature that the Dexter error listener expects, and is passed as
     * PaintingInvoicesActivity::handleDexterError in startLocationButtonClick.
     */
    public static void handleDexterError(DexterError error) {
        ignoreDexterError(error);
    }
    /**
     * A new dialog is created each time a picker opens. The matching click callback dismisses it,
     * so that callback needs its picker to have been opened first.
     */
    private Dialog categoryDialog,projectDialog,subCategoryDialog;

    /**
     * Passes the whole source rectangle with filtering on, so the matrix from
     * AppUtils.rotationMatrix is applied to every pixel of a new bitmap.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = AppUtils.rotationMatrix(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * The width and height factors are worked out separately, and both go to AppUtils.scaleMatrix.
     * For example, a 3000 by 4000 photo with limits of 600 and 840 gives factors of 0.2 and 0.21.
     * A bitmap with zero width or height would make its factor infinite.
     */
    public static Bitmap scaleBitmap(Bitmap bm, int maxWidth, int maxHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) maxWidth) / width;
        float scaleHeight = ((float) maxHeight) / height;
        Matrix matrix = AppUtils.scaleMatrix(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
    }
    /**
     * Returns 0 when external storage has no directory or path. Otherwise it returns what
     * AppUtils.availableSpace computes from the StatFs block size and 1048576, which is 1024 ×
     * 1024. handlePhotoButton treats a result of 5 or less as too little space. getBlockSizeLong
     * needs API 18, which matches the annotation.
     */
    @TargetApi(18)
    public static long getFreeSpace() {
        long freeSpace;
        if (Environment.getExternalStorageDirectory() == null || Environment.getExternalStorageDirectory().getPath() == null) {
            freeSpace = 0;
        } else {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            freeSpace = AppUtils.availableSpace(statFs, statFs.getBlockSizeLong(), 1048576);
        }
        return freeSpace;
    }
    /**
     * The call order matters. initViews creates progressDialog, which getPaintingInvoices shows at
     * once, and init prepares the location objects that the camera tap needs later.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_painting_invoices);
        initViews();
        init();
        getPaintingInvoices();
    }

    /**
     * Binds the form views, builds the shared dialogs and wires the five click handlers. It opens
     * nothing by itself.
     */
    private void initViews() {
        projectsSp = findViewById(R.id.projectsSp);
        categoriesSp = findViewById(R.id.categoriesSp);
        subCategoriesSp = findViewById(R.id.subCategoriesSp);
        projectTv = findViewById(R.id.projectName);
        categoryTv = findViewById(R.id.categoryName);
        subCategoryTv = findViewById(R.id.subCategoryName);
        captureImage = findViewById(R.id.captureImage);
        submitBtn = findViewById(R.id.submitButton);
        // Created empty here; showDialog fills it in each time the accuracy target is reached.
        alertDialog = new AlertDialog.Builder(this).create();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        projectsSp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens only after processPaintingInvoicesResponse has filled
                // projectsList. A failed or empty load leaves that list empty.
                if (projectsList.size() > 0) {
                    projectDialog = new Dialog(PaintingInvoicesActivity.this);
                    projectDialog.setContentView(R.layout.categories_dialog);
                    TextView title = projectDialog.findViewById(R.id.categoryName);
                    RecyclerView categoriesRecycler = projectDialog.findViewById(R.id.categories);
                    title.setText("Select Project");
                    categoriesRecycler.setLayoutManager(new LinearLayoutManager(PaintingInvoicesActivity.this, LinearLayoutManager.HORIZONTAL, false));
                    // The list scrolls horizontally. Each adapter receives its rows, the activity
                    // and a PaintingInvoicesClickForwarder built around this activity.
                    categoriesRecycler.setAdapter(new PaintingProjectsAdapter(projectsList,PaintingInvoicesActivity.this,new PaintingInvoicesClickForwarder(PaintingInvoicesActivity.this)));
                    projectDialog.show();
                } else {
                    AlertUser("Please select category");
                }
            }
        });

        categoriesSp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // categoriesList is filled only by onProjectClick, so the category picker stays
                // closed until a project is chosen.
                if (categoriesList.size() > 0) {
                    categoryDialog = new Dialog(PaintingInvoicesActivity.this);
                    categoryDialog.setContentView(R.layout.categories_dialog);
                    TextView title = categoryDialog.findViewById(R.id.categoryName);
                    RecyclerView categoriesRecycler = categoryDialog.findViewById(R.id.categories);
                    title.setText("Select Category");
                    categoriesRecycler.setLayoutManager(new LinearLayoutManager(PaintingInvoicesActivity.this, LinearLayoutManager.HORIZONTAL, false));
                    categoriesRecycler.setAdapter(new PaintingCategoriesAdapter(categoriesList,PaintingInvoicesActivity.this,new PaintingInvoicesClickForwarder(PaintingInvoicesActivity.this)));
                    categoryDialog.show();
                } else {
                    AlertUser("Please select project");
                }
            }
        });

        subCategoriesSp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // subCategoriesList is filled only by onCategoryClick, and it is emptied again
                // when a new project is chosen.
                if (subCategoriesList.size() > 0) {
                    subCategoryDialog = new Dialog(PaintingInvoicesActivity.this);
                    subCategoryDialog.setContentView(R.layout.categories_dialog);
                    TextView title = subCategoryDialog.findViewById(R.id.categoryName);
                    RecyclerView categoriesRecycler = subCategoryDialog.findViewById(R.id.categories);
                    title.setText("Select SubCategory");
                    categoriesRecycler.setLayoutManager(new LinearLayoutManager(PaintingInvoicesActivity.this, LinearLayoutManager.HORIZONTAL, false));
                    categoriesRecycler.setAdapter(new PaintingSubCategoriesAdapter(subCategoriesList,PaintingInvoicesActivity.this,new PaintingInvoicesClickForwarder(PaintingInvoicesActivity.this)));
                    subCategoryDialog.show();
                } else {
                    AlertUser("Please select category");
                }
            }
        });

        captureImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A subcategory must be chosen first. When the chosen subcategory already has an
                // image, onSubCategoryClick disables this view, so this handler does not run.
                if(!subCategoryId.equals("")) {
                    progressDialog.setMessage("Please wait..");
                    progressDialog.setCancelable(false);
                    // The second setMessage replaces the first, so the dialog shows the accuracy
                    // text until updateLocationUI puts in the live reading.
                    progressDialog.setMessage("Please wait while capturing accuracy...");
                    progressDialog.show();
                    // Starts the chain of permission check, location settings check and location
                    // updates. The progress dialog stays up until a good fix, a refusal or a
                    // settings failure dismisses it.
                    startLocationButtonClick();
                }
                else{
                    AlertUser("Please select subcategory");
                }
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validate shows an alert for the first missing field, and nothing is sent until
                // all four fields are set.
                if(validate()){
                    hitSubmitService();
                }
            }
        });
    }
    /**
     * Loads all painting rows for the user. Without a network it shows an alert whose only button
     * closes the screen. An HTTP error or a failed call shows an alert and leaves the screen open
     * with empty pickers.
     */
    private void getPaintingInvoices() {
        if (isConnectingToInternet()) {
            Common.getFEurl();
            progressDialog.show();
            // The try covers errors thrown while the call is built or queued. Those errors show
            // the server_exception text, and the dialog's button closes the screen.
            try {
                BaseRequest request = new BaseRequest();
                request.setUserName(Common.getUserName());
                request.setVersion(Common.getVersion());
                request.setSchPhase(Common.getPhase());
                // The module string chooses the server operation. The submit request uses a
                // different string.
                request.setModule("GET PAINTING INVOICES CATEGORIES");
                APICall apiCall = RestAdapter.createServiceWithHeaders(APICall.class);
                apiCall.getPaintingInvoicesData(request).enqueue(new Callback<BaseResponse>() {
                    // Both callbacks dismiss the progress dialog first. Only a successful HTTP
                    // status with a body reaches processPaintingInvoicesResponse.
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        progressDialog.dismiss();
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                processPaintingInvoicesResponse(response.body());
                            } else {
                                AlertUser("Something went wrong. Please try again");
                            }
                        } else {
                            AlertUser("Something went wrong. Please try again");
                        }
                    }
                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        progressDialog.dismiss();
                        AlertUser("Something went wrong. Please try again");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                Dialog alertDialog1 = new CustomAlert().showAlertDialog(this, typeface, getResources().getString(R.string.server_exception));
                ImageView Yes = alertDialog1.findViewById(R.id.yes);
                ImageView No = alertDialog1.findViewById(R.id.no);
                No.setVisibility(View.GONE);
                Yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog1.dismiss();
                        finish();
                    }
                });
            }
        } else {
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            Dialog alertDialog1 = new CustomAlert().showAlertDialog(this, typeface, "No internet connection...Please turn on the internet");
            ImageView yes = alertDialog1.findViewById(R.id.yes);
            ImageView no = alertDialog1.findViewById(R.id.no);
            yes.setVisibility(View.GONE);
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog1.dismiss();
                    finish();
                }
            });
        }
    }
    /**
     * Prepares the fused location client, the settings client, the callback and a high-accuracy
     * request. It starts no updates by itself.
     */
    private void init(){
        Api<Api.ApiOptions.NoOptions> googleApi = LocationServices.API;
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);
        // Runs for every batch of fixes while updates are on. It keeps the last location of the
        // batch, stamps the time and lets updateLocationUI decide whether the accuracy is good
        // enough.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                mCurrentLocation = locationResult.getLastLocation();
                mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
                updateLocationUI();
            }
        };
        mRequestingLocationUpdates = false;
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        // High accuracy is requested because a photo is accepted only when the fix is below a set
        // accuracy radius.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        ArrayList<LocationRequest> arrayList = new ArrayList<>();
        LocationRequest locationRequest = mLocationRequest;
        if (locationRequest != null) {
            arrayList.add(locationRequest);
        }
        // The settings request wraps the single location request, so checkLocationSettings tests
        // exactly the request that requestLocationUpdates will use.
        mLocationSettingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(arrayList).build();
    }
    /**
     * Replaces paintingList and projectsList instead of adding to them, so loading a second time
     * does not duplicate rows.
     */
    private void processPaintingInvoicesResponse(BaseResponse response) {
        try {
            if (response != null) {

                String status = response.getStatus();
                String responseCode = response.getResponseCode();
                // The response code is compared as text. A null code throws into the catch below,
                // which shows an alert and closes the screen. 200 builds the lists; 201 shows the
                // server status and its button opens IxtevoListActivity; 205 returns to login;
                // any other code closes the screen.
                if (responseCode.equalsIgnoreCase("200")) {
                    projectsList = new ArrayList<ArrayList<String>>();
                    paintingList = new ArrayList<ArrayList<String>>();
                    ArrayList<String> projectsAddedList = new ArrayList<>();
                    ArrayList<PaintingCategories> paintingListResponse = new ArrayList<PaintingCategories>();
                    // The server list replaces the empty list made on the line above. A null or
                    // empty list leads to the No data found alert, whose button opens
                    // IxtevoListActivity without closing this screen.
                    paintingListResponse = response.getPaintingCategoriesList();
                    if (paintingListResponse != null && paintingListResponse.size() > 0) {

                        // Each server object becomes a six-string row, in the order described at
                        // paintingList.
                        for (int i = 0; i < paintingListResponse.size(); i++) {

                            PaintingCategories paintingListData = paintingListResponse.get(i);
                            ArrayList<String> sData = new ArrayList<>();
                            sData.add(paintingListData.getProjectName());
                            sData.add(paintingListData.getCategoryId());
                            sData.add(paintingListData.getCategoryName());
                            sData.add(paintingListData.getSubCategoryId());
                            sData.add(paintingListData.getSubCategoryName());
                            sData.add(paintingListData.getImage());
                            paintingList.add(sData);

                        }
                        // Keeps the first occurrence of each project name, in response order. For
                        // example, rows for projects A, A and B give projectsList [[A], [B]]. The
                        // match is exact and case-sensitive, so A and a would count as two
                        // projects.
                        for (int i = 0; i < paintingList.size(); i++) {

                            if(!projectsAddedList.contains(paintingList.get(i).get(0))) {
                                ArrayList<String> projects = new ArrayList<>();
                                projects.add(paintingList.get(i).get(0));
                                projectsAddedList.add(paintingList.get(i).get(0));
                                projectsList.add(projects);
                            }
                         }

                    } else {
                        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                        Dialog Dialog = new CustomAlert().showAlertDialog(this, typeface, "No data found !");
                        ImageView Yes = Dialog.findViewById(R.id.yes);
                        ImageView No = Dialog.findViewById(R.id.no);
                        Yes.setVisibility(View.GONE);
                        No.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Dialog.dismiss();
                                Intent intent = new Intent(PaintingInvoicesActivity.this, IxtevoListActivity.class);
                                startActivity(intent);
                            }
                        });
                    }
                } else if (responseCode.equalsIgnoreCase("201")) {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    Dialog Dialog = new CustomAlert().showAlertDialog(this, typeface, status);
                    ImageView Yes = Dialog.findViewById(R.id.yes);
                    ImageView No = Dialog.findViewById(R.id.no);
                    Yes.setVisibility(View.GONE);
                    No.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Dialog.dismiss();
                            Intent intent = new Intent(PaintingInvoicesActivity.this, IxtevoListActivity.class);
                            startActivity(intent);
                        }
                    });
                } else if (responseCode.equalsIgnoreCase("205")) {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    Dialog alertDialog1 = new CustomAlert().showAlertDialog(this, typeface, response.getStatus());
                    ImageView yes = alertDialog1.findViewById(R.id.yes);
                    ImageView no = alertDialog1.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog1.dismiss();
                            Intent logIntent = new Intent(PaintingInvoicesActivity.this, LoginActivity.class);
                            logIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(logIntent);
                        }
                    });
                } else {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    Dialog alertDialog1 = new CustomAlert().showAlertDialog(this, typeface, status);
                    ImageView yes = alertDialog1.findViewById(R.id.yes);
                    ImageView no = alertDialog1.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog1.dismiss();
                            finish();
                        }
                    });
                }
            } else {
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                Dialog alertDialog1 = new CustomAlert().showAlertDialog(this, typeface, "No data found");
                ImageView yes = alertDialog1.findViewById(R.id.yes);
                ImageView No = alertDialog1.findViewById(R.id.no);
                yes.setVisibility(View.GONE);
                No.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog1.dismiss();
                        finish();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            Dialog alertDialog1 = new CustomAlert().showAlertDialog(this, typeface, "Something went wrong,Please try again later");
            ImageView yes = alertDialog1.findViewById(R.id.yes);
            ImageView No = alertDialog1.findViewById(R.id.no);
            yes.setVisibility(View.GONE);
            No.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog1.dismiss();
                    finish();
                }
            });
        }
    }
    /**
     * Builds the capture file and opens the camera. It needs external storage to be mounted and
     * more than 5 of the units that getFreeSpace returns; otherwise it shows an alert and stops.
     * The file goes in the public DCIM folder and is shared with the camera through FileProvider.
     */
    private void handlePhotoButton() {
        imageFileName = "";
        String timeStamp = new SimpleDateFormat("HHmmss").format(Calendar.getInstance().getTime());
        // Only the time of day is used, so 14:05:09 gives JPEG_140509_Ixtevo.jpg. A capture at
        // the same second on another day reuses that file.
        imageFileName = "JPEG_" + timeStamp + "_" + "Ixtevo.jpg";
        if (AppUtils.isExternalStorageState(Environment.MEDIA_MOUNTED)) {
            // A free-space value of 5 or less stops the capture here, and that includes the 0
            // returned when there is no storage path. The OK button opens the storage settings
            // screen with request code 0, which onActivityResult does not handle.
            if (5L >= getFreeSpace()) {
                new AlertDialog.Builder(this).setCancelable(false).setMessage("Not enough space,delete some items and try again..").setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startActivityForResult(new Intent(Settings.ACTION_MEMORY_CARD_SETTINGS), 0);
                    }
                }).show();
                return;
            }
            file1 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), imageFileName);
            // Created before getUriForFile so the camera writes into an existing file. A failure
            // to create it asks the user to try again, and the camera is not opened.
            if (!file1.exists()) {
                try {
                    file1.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    AlertUser("Please try again...");
                    return;
                }
            }
            // The authority must match a declared FileProvider whose paths cover the DCIM file;
            // otherwise getUriForFile throws IllegalArgumentException.
            outputFileUri = FileProvider.getUriForFile(this, "com.ap.mycollege.provider", file1);
            Intent t = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes the full-size image to the EXTRA_OUTPUT uri.
            // onActivityResult therefore reads the file and ignores the returned data.
            t.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            t.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Request code 50 is the value onActivityResult checks before it reads the photo back.
            startActivityForResult(t, 50);
            return;
        }
        // Reached when external storage is not mounted. The OK button only closes the dialog.
        new AlertDialog.Builder(this).setCancelable(false).setMessage("Not enough space,delete some items and try again..").setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    /**
     * Handles two kinds of result: the location settings prompt and the camera. Any other request
     * code goes straight to super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Location turned on at the settings prompt: the updates start again.
        if (requestCode == REQUEST_CHECK_SETTINGS && resultCode == RESULT_OK) {
            startLocationUpdates();
        }
        try {
            // A cancelled capture fails the RESULT_OK test, so the empty file that
            // handlePhotoButton created is not read.
            if (50 == requestCode && resultCode == RESULT_OK && file1.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(file1.getAbsolutePath());
                Bitmap bitmap = myBitmap;
                ExifInterface exif = new ExifInterface(file1.getAbsolutePath());
                // Turn the photo upright according to its EXIF orientation
                switch (exif.getAttributeInt("Orientation", ExifInterface.ORIENTATION_UNDEFINED)) {
                    // Values other than 3, 6 and 8 leave the decoded bitmap unrotated; that
                    // includes the undefined default and the mirrored orientations.
                    case 3:
                        bitmap = rotateImage(myBitmap, 180f);
                        break;
                    case 6:
                        bitmap = rotateImage(myBitmap, 90f);
                        break;
                    case 8:
                        bitmap = rotateImage(myBitmap, 270f);
                        break;
                }
                // Scaling happens after rotation, so the factors come from the rotated width and
                // height.
                bitmap = scaleBitmap(bitmap, 600, 840);
                Calendar.getInstance();
                new SimpleDateFormat("dd-MM-yyy");
                // Only a bitmap taller than it is wide is encoded and previewed. For any other
                // shape imageStringFormat keeps its earlier value, which is empty after a picker
                // change, so validate then asks for a photo.
                if (bitmap.getWidth() < bitmap.getHeight()) {
                    Canvas canvas = new Canvas(bitmap);
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                    paint.getTypeface();

                    paint.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                    paint.setARGB(255, 255, 255, 255);
                    new Paint.FontMetrics();
                    Paint paintred = new Paint(Paint.FILTER_BITMAP_FLAG);
                    paintred.setARGB(255, 255, 0, 0);
                    paintred.setTextAlign(Paint.Align.CENTER);
                    paintred.setTextSize(15.0f);
                    paintred.setTextSize(15.0f);
                    canvas.translate((((float) bitmap.getHeight()) / 100.5f) - 2.0f, (float) bitmap.getHeight());
                    canvas.rotate(-90.0f);
                    // getBitmap returns the bitmap that the drawable wraps, so the preview and the
                    // upload use the same pixels.
                    Bitmap bitmap1 = new BitmapDrawable(getResources(), bitmap).getBitmap();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // The JPEG is compressed at quality 100, and its bytes become the Base64 text
                    // that hitSubmitService sends.
                    bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    imageStringFormat = encodeImage(stream.toByteArray());

                    captureImage.setImageBitmap(bitmap1);
                }
            }
        } catch (Exception | OutOfMemoryError er) {
            er.printStackTrace();
            new AlertDialog.Builder(this).setCancelable(false).setMessage("Please try again...").setNegativeButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
        // super runs last, after the handling above, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Base64.DEFAULT wraps the output with a line break every 76 characters, so the sent text
     * contains newlines.
     */
    public String encodeImage(byte[] imageByteArray) {
        return Base64.encodeToString(imageByteArray, Base64.DEFAULT);
    }
    /**
     * Sends the chosen project, category, subcategory, coordinates and image in one request, and
     * runs only after validate passes. The coordinates are set by the Capture button in showDialog
     * before the camera opens, so any photo held in imageStringFormat was taken after coordinates
     * were stored.
     */
    private void hitSubmitService() {
        if (isConnectingToInternet()) {
            progressDialog.setMessage("Please wait..");
            progressDialog.show();
            try {
                BaseRequest request = new BaseRequest();
                request.setUserName(Common.getUserName());
                request.setVersion(Common.getVersion());
                request.setSchPhase(Common.getPhase());
                request.setModule("SUBMIT PAINTING INVOICES");
                // The school id comes from Common and is sent only with the submission, not with
                // the list request.
                request.setSchool_Id(Common.getSchoolID());
                request.setProjectName(projectName);
                request.setCategoryId(categoryId);
                request.setSubCategoryId(subCategoryId);
                request.setLatitudeValue(latitude);
                request.setLongitude(longitude);
                request.setAccuracy(accuracy);
                request.setImage(imageStringFormat);

                APICall apiCall = RestAdapter.createServiceWithHeaders(APICall.class);
                // Success, HTTP error and failure all dismiss the progress dialog first. Only a
                // successful status with a body reaches processSubmissionResponse.
                apiCall.submitPaintingInvoicesData(request).enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        progressDialog.dismiss();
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
                        progressDialog.dismiss();
                        AlertUser("Something went wrong. Please try again");
                    }
                });
            } catch (Exception e) {
                progressDialog.dismiss();
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                Dialog Dialog = new CustomAlert().showAlertDialog(this, typeface, "Something went wrong while establishing connection with serverd");
                ImageView yes = Dialog.findViewById(R.id.yes);
                ImageView no = Dialog.findViewById(R.id.no);
                yes.setVisibility(View.GONE);
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Dialog.dismiss();
                    }
                });
                e.printStackTrace();
            }
        } else {
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            Dialog Dialog = new CustomAlert().showAlertDialog(this, typeface, "No internet connection...Please turn on the internet");
            ImageView yes = Dialog.findViewById(R.id.yes);
            ImageView no = Dialog.findViewById(R.id.no);
            yes.setVisibility(View.GONE);
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog.dismiss();
                }
            });
        }
    }
    /**
     * Takes the parsed body of a submit call. A null response is ignored and shows no message.
     */
    private void processSubmissionResponse(BaseResponse response) {
        if (response != null) {
            try {

                String status = response.getStatus();
                String responseCode = response.getResponseCode();

                // 200 returns to IxtevoListActivity with CLEAR_TOP and 205 goes to login. Any
                // other code shows the server status and keeps the form open for another try. A
                // null response code is caught and only logged.
                if (responseCode.equalsIgnoreCase("200")) {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    Dialog Dialog = new CustomAlert().showAlertDialog(this, typeface, status);
                    ImageView Yes = Dialog.findViewById(R.id.yes);
                    ImageView No = Dialog.findViewById(R.id.no);
                    No.setVisibility(View.GONE);
                    Yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Dialog.dismiss();
                            Intent homeIntent = new Intent(PaintingInvoicesActivity.this, IxtevoListActivity.class);
                            homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(homeIntent);

                        }
                    });
                } else if (responseCode.equalsIgnoreCase("205")) {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    Dialog alertDialog = new CustomAlert().showAlertDialog(this, typeface, response.getStatus());
                    ImageView Yes = alertDialog.findViewById(R.id.yes);
                    ImageView No = alertDialog.findViewById(R.id.no);
                    No.setVisibility(View.GONE);
                    Yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            Intent logIntent = new Intent(PaintingInvoicesActivity.this, LoginActivity.class);
                            logIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(logIntent);
                        }
                    });
                } else {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    Dialog Dialog = new CustomAlert().showAlertDialog(this, typeface, status);
                    ImageView yes = Dialog.findViewById(R.id.yes);
                    ImageView no = Dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Dialog.dismiss();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Checks the device location settings against mLocationSettingsRequest before asking for
     * updates. On success, updates go to mLocationCallback. On failure the progress dialog closes,
     * and the status code of the failure decides what happens next.
     */
    private void startLocationUpdates() {
        Task<LocationSettingsResponse> startUpdatesTask = mSettingsClient.checkLocationSettings(mLocationSettingsRequest);
        startUpdatesTask.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @SuppressLint("MissingPermission")
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResult) {
                // The success listener is registered with the activity, so it runs on the main
                // thread and Looper.myLooper is the main looper. The permissions were granted in
                // startLocationButtonClick before this point.
                mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
                // Right after the request mCurrentLocation is usually null, so this call does
                // nothing until the callback stores a fix.
                updateLocationUI();
            }
        });
        startUpdatesTask.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                int statusCode = ((ApiException) e).getStatusCode();
                progressDialog.dismiss();
                switch (statusCode) {
                    // 6 matches LocationSettingsStatusCodes.RESOLUTION_REQUIRED. The system dialog
                    // for turning location on is shown, and its answer arrives in onActivityResult
                    // under REQUEST_CHECK_SETTINGS. If the dialog cannot be launched, the failure
                    // is dropped without a message.
                    case 6:
                        try {
                            ((ResolvableApiException) e).startResolutionForResult(PaintingInvoicesActivity.this, REQUEST_CHECK_SETTINGS);
                            return;
                        } catch (IntentSender.SendIntentException ignored) {
                            return;
                        }
                    // 8502 matches LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE,
                    // meaning the settings cannot be changed from here, so only an alert is shown.
                    // Other codes show nothing.
                    case 8502:
                        AlertUser(getString(R.string.location_settings_are_inadequate));
                }

            }
        });
    }
    /**
     * Unregisters mLocationCallback, so no more fixes reach updateLocationUI after the accuracy
     * target has been met.
     */
    public void stopLocationUpdates() {
        mFusedLocationClient.removeLocationUpdates(mLocationCallback).addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
            }
        });
    }
    @Override
    protected void onDestroy() {
        // Removing the callback here stops updates that are still running when the screen closes
        // before the accuracy target is met.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        super.onDestroy();
    }
    /**
     * Shows each new accuracy reading and stops at the first fix whose accuracy is strictly below
     * Common.getPermissibleAccuracyForPhoto. With a limit of 20, a fix of 25.0 keeps the dialog
     * waiting and a fix of 12.5 opens the capture prompt.
     */
    private void updateLocationUI() {
        if (mCurrentLocation != null) {
            progressDialog.dismiss();
            // getAccuracy returns a float that is widened to double, so 12.5 prints as 12.5, but a
            // value such as 12.3 prints with extra digits.
            String accuracy = Double.toString(mCurrentLocation.getAccuracy());
            progressDialog.setCancelable(false);
            AppUtils.setProgressMessage("Please wait...accuracy is ", accuracy, " meters", progressDialog);
            progressDialog.show();
            if (mCurrentLocation.getAccuracy() < Common.getPermissibleAccuracyForPhoto()) {
                progressDialog.dismiss();
                showDialog();
                // Updates stop once the prompt opens, and the Try for more accuracy button starts
                // them again.
                stopLocationButtonClick();
            }
        }
    }
    /**
     * Asks for fine location and camera together, because the flow needs the fix now and the
     * camera later. Updates start only when both are granted. A permanent denial sends the user to
     * the app settings page, and a plain denial only closes the progress dialog.
     */
    private void startLocationButtonClick() {
        Dexter.withActivity(this).withPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA).withListener(new MultiplePermissionsListener() {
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

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Goes straight on to the system prompt without showing a rationale screen.
                token.continuePermissionRequest();
            }
        }).withErrorListener(PaintingInvoicesActivity::handleDexterError).onSameThread().check();
    }
    /**
     * Opens this app's system details page, where a permanently denied permission can be turned
     * back on. FLAG_ACTIVITY_NEW_TASK puts that page in its own task.
     */
    private void openSettings() {
        Intent intent = AppUtils.createIntent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    private void stopLocationButtonClick() {
        mRequestingLocationUpdates = false;
        stopLocationUpdates();
    }

    /**
     * Fills the reused alertDialog with the accuracy text and two buttons. Capture stores the fix
     * and opens the camera, and Try for more accuracy restarts the permission and update chain.
     * Capture is set with setButton2, which is the negative button, and the retry with setButton,
     * which is the positive one.
     */
    private void showDialog() {
        // Dismissed first so the dialog is not left showing while its text and buttons are
        // replaced.
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog.setCancelable(false);
        alertDialog.setTitle(R.string.app_name);
        AlertDialog cDialog = this.alertDialog;
        StringBuilder append = AppUtils.newStringBuilder("Accuracy has reached");
        AppUtils.setAccuracyMessage(mCurrentLocation, append, "meters, do you want to capture?", cDialog);
        alertDialog.setButton2("Capture", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The fix is stored as strings in Common, then checked and copied from Common into
                // latitude, longitude and accuracy.
                Common.setLatitude(String.valueOf(PaintingInvoicesActivity.this.mCurrentLocation.getLatitude()));
                Common.setLongitude(String.valueOf(PaintingInvoicesActivity.this.mCurrentLocation.getLongitude()));
                Common.setAcc(String.valueOf(PaintingInvoicesActivity.this.mCurrentLocation.getAccuracy()));
                if (Common.getLatitude() == null || Common.getLongitude() == null || String.valueOf(Common.getPermissibleAccuracyForPhoto()) == null) {
                    AppUtils.buildAlert(new AlertDialog.Builder(PaintingInvoicesActivity.this), false, R.string.app_name, "Geo Coordinates are not captured").setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    progressDialog.dismiss();
                    stopLocationButtonClick();
                    latitude=Common.getLatitude();
                    longitude=Common.getLongitude();
                    accuracy=Common.getAcc();
                    // The camera opens only after the coordinates are stored, so the photo belongs
                    // to this fix.
                    handlePhotoButton();
                }
              // Cleared in both buttons so that a later updateLocationUI call waits for a new fix.
              mCurrentLocation = null;
            }
        });
        this.alertDialog.setButton("Try for more accuracy", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                progressDialog.dismiss();
                dialog.dismiss();
                alertDialog.dismiss();
                mCurrentLocation = null;
                // Starts again from the permission check, which leads back to startLocationUpdates
                // when the permissions are still granted.
                startLocationButtonClick();
            }
        });
        this.alertDialog.show();
    }
    /**
     * Shows a message with only the No button, which closes the dialog and nothing else. Most
     * recoverable errors and the prompts for missing fields use it.
     */
    public void AlertUser(String msg) {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        Dialog Dialog = new CustomAlert().showAlertDialog(this, typeface, msg);
        ImageView Yes = Dialog.findViewById(R.id.yes);
        ImageView No = Dialog.findViewById(R.id.no);
        Yes.setVisibility(View.GONE);
        No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();

            }
        });
    }
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        // A network that is still connecting counts as available. Calls made in that state end in
        // onFailure, which dismisses the progress dialog and shows an alert.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Applies a chosen project by resetting category, subcategory and image, then rebuilding
     * categoriesList from paintingList. For example, rows of project A with category ids 1, 1 and
     * 2 give two entries: the first row with id 1 and the row with id 2.
     */
    @Override
    public void onProjectClick(ArrayList<String> data) {
        projectDialog.dismiss();
        projectName = data.get(0);
        projectTv.setText(projectName);
        categoryTv.setText("Select Category");
        subCategoryTv.setText("Select SubCategory");
        categoryId="";
        subCategoryId="";
        imageStringFormat="";
        // The camera view and the submit button are turned back on, because a subcategory that
        // already has an image may have disabled them.
        captureImage.setClickable(true);
        captureImage.setEnabled(true);
        captureImage.setImageResource(R.drawable.camera_icon1);
        submitBtn.setVisibility(View.VISIBLE);
        categoriesList = new ArrayList<>();
        ArrayList<String> categoriesAddedList = new ArrayList<>();
        for (int i = 0; i < paintingList.size(); i++) {

            if(projectName.equals(paintingList.get(i).get(0))){
                // Categories are told apart by id, not by name. The full first row is kept so that
                // onCategoryClick can read the name at index 2.
                if (!categoriesAddedList.contains(paintingList.get(i).get(1))) {
                    categoriesAddedList.add(paintingList.get(i).get(1));
                    categoriesList.add(paintingList.get(i));
                }
            }
        }
        // Emptied so that the subcategory picker stays closed until a category of this project is
        // chosen.
        subCategoriesList = new ArrayList<>();
    }

    /**
     * Applies a chosen category row. The project name is read again from the row, and it equals
     * the current project because categoriesList was filtered by that project.
     */
    @Override
    public void onCategoryClick(ArrayList<String> data) {
        categoryDialog.dismiss();
        projectName = data.get(0);
        categoryId = data.get(1);
        categoryName = data.get(2);
        projectTv.setText(projectName);
        categoryTv.setText(categoryName);
        subCategoryTv.setText("Select SubCategory");
        subCategoryId="";
        imageStringFormat="";
        captureImage.setClickable(true);
        captureImage.setEnabled(true);
        captureImage.setImageResource(R.drawable.camera_icon1);
        submitBtn.setVisibility(View.VISIBLE);
        subCategoriesList = new ArrayList<>();
        for (int i = 0; i < paintingList.size(); i++) {
            // Project names are compared exactly and category ids ignoring case. Rows are not
            // deduplicated, so two rows with the same subcategory both appear.
            if(paintingList.get(i).get(0).equals(projectName)&&paintingList.get(i).get(1).equalsIgnoreCase(categoryId)) {
                subCategoriesList.add(paintingList.get(i));
            }
        }
    }

    /**
     * Applies the full row. The image url at index 5 decides whether the subcategory already has a
     * submitted image.
     */
    @Override
    public void onSubCategoryClick(ArrayList<String> data) {
        subCategoryDialog.dismiss();
        projectName = data.get(0);
        categoryId = data.get(1);
        categoryName = data.get(2);
        subCategoryId = data.get(3);
        subCategoryName=data.get(4);
        projectTv.setText(projectName);
        categoryTv.setText(categoryName);
        subCategoryTv.setText(subCategoryName);
        if(!data.get(5).equals("")){
            // Already submitted: show the stored image and block a new capture
            RequestCreator imageRequest = Picasso.get().load(data.get(5));
            imageRequest.placeholder(R.drawable.placeholder);
            // Picasso loads the image asynchronously, shows the placeholder in the meantime and
            // center-crops the result to 350 by 350.
            imageRequest.resize(350, 350);
            imageRequest.centerCrop();
            imageRequest.into(captureImage, null);

            // imageStringFormat is not cleared in this branch, but the submit button is hidden, so
            // the form cannot be sent for this subcategory.
            captureImage.setClickable(false);
            captureImage.setEnabled(false);
            submitBtn.setVisibility(View.GONE);


        }else{
            // There is no image yet, so any photo taken for an earlier choice is dropped and
            // capture is enabled.
            imageStringFormat="";
            captureImage.setClickable(true);
            captureImage.setEnabled(true);
            captureImage.setImageResource(R.drawable.camera_icon1);
            submitBtn.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Checks the fields in the order project, category, subcategory, photo, and shows an alert
     * only for the first empty one. The coordinates are not checked here.
     */
    private boolean validate(){
        if(projectName.equals("")){
            AlertUser("Please select project");
            return false;
        }else if(categoryId.equals("")){
            AlertUser("Please select category");
            return false;
        }else if(subCategoryId.equals("")){
            AlertUser("Please select subcategory");
            return false;
        }
        else if(imageStringFormat.equals("")){
            AlertUser("Please capture the photo");
            return false;
        }
        else{
            return true;
        }
    }

}
