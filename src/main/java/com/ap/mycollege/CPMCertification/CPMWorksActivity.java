/*
 * Lets a user choose a roof repair type and one of its levels, take a geo-tagged photo of that
 * level and upload it. At startup the activity loads the repair types into the first spinner.
 * Choosing a type loads that type's levels, with each level's photo status, into the second
 * spinner. Tapping the image asks for location and camera permission and waits for a location fix
 * accurate enough for a photo, then opens the camera. The photo comes back through
 * onActivityResult, is shrunk and stored as Base64 in imageStr. Submit validates the selections
 * and posts them with the coordinates recorded just before the camera opened; the selection IDs,
 * the image string and the two progress dialogs are shared by all these steps.
 */
package com.ap.mycollege.CPMCertification;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.ap.mycollege.Adapters.Spinner1Adapter;
import com.ap.mycollege.Beans.BaseRequest;
import com.ap.mycollege.Beans.BaseResponse;
import com.ap.mycollege.Beans.CPMRoofMaterials;
import com.ap.mycollege.Beans.CPMRoofPhotos;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.APICall;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.Helper;
import com.ap.mycollege.helper.RestAdapter;
import com.ap.mycollege.ixtevo.IxtevoListActivity;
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
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lets the user pick a CPM roof repair type and a level, capture a geo-tagged
 * photo of that level and submit it to the server.
 */
public class CPMWorksActivity extends AppCompatActivity
{
    /**
     * _workSpinner shows the rows of worksList, and _workLevelSpinner shows the rows of
     * workTypeList1 once a repair type has loaded its levels.
     */
    public Spinner _workSpinner, _workLevelSpinner;
    /**
     * "-1" is the sentinel for nothing chosen; validate refuses to submit while
     * selectedWorkCategoryID is still "-1", and setMaterialCategorySpinner fetches the list again
     * only when selectedSchoolID differs from "-1".
     */
    public String selectedWorkCategoryID = "-1", selectedDistrictID="-1", selectedMandalID="-1", selectedSchoolID="-1";
    public String selectedItemID = "-1", selectedWorkLevelID = "-1", districtName = "", mandalName = "";
    public String selectedDistrictName, selectedMandalName, selectedSchoolName, schoolId = "", schoolName = "";
    /**
     * imageStr holds the Base64 JPEG built in onActivityResult and sent by handleSubmitButton; it
     * is emptied when a level without a finished photo is chosen or when the server rejects a
     * submission.
     */
    public String selectedWorkCategoryName = "", selectedWorkLevelName = "", imageStr = "";
    /**
     * latitude, longitude and accuracy are copied from Common in showDialog just before the camera
     * opens, so a submission carries the fix that came before the photo.
     */
    public String latitude, longitude, accuracy, image = "";
    public String radioValue = "";
    public AlertDialog alertDialog;
    public AlertDialog.Builder alertDialogBuilder;
    public Uri outputFileUri;
    /**
     * file1 is the file the camera writes into, created in handlePhotoButton and read back in
     * onActivityResult; it stays null until the first capture is started.
     */
    public File file, file1;
    public String imageFileName;
    public LinearLayout ll_radio;
    /**
     * Every level row has eight entries filled by processPhotosResponse: image name, level photo,
     * category code, subcategory code, image name again, status, level id and an empty string.
     */
    public ArrayList<ArrayList<String>> workTypeList = new ArrayList<>();
    /**
     * Row 0 is the two-entry placeholder; every other row has five entries (photo URL, level name,
     * category code, status, level id), which the level spinner listener reads by index.
     */
    public ArrayList<ArrayList<String>> workTypeList1 = new ArrayList<>();
    /**
     * Each row is [code, name], and row 0 is always the "-1" placeholder, so spinner position n
     * maps straight to worksList.get(n).
     */
    public ArrayList<ArrayList<String>> worksList = new ArrayList<>();
    private RadioGroup radioGroup_start;
    private RadioButton start_yes, start_no;
    private Button submit;
    private ProgressDialog progressDialog, progressDialog1;
    /**
     * value keeps the category ID whose levels were last requested, so picking the same repair
     * type again does not reset the image view or the submit button.
     */
    private String value = "";
    private Location mCurrentLocation;
    /**
     * Set to true when all permissions are granted and updates start, and set back to false in
     * init and stopLocationButtonClick.
     */
    private Boolean mRequestingLocationUpdates;
    private String mLastUpdateTime;
    private FusedLocationProviderClient mFusedLocationClient;
    private SettingsClient mSettingsClient;
    private LocationRequest mLocationRequest;
    private LocationSettingsRequest mLocationSettingsRequest;
    private LocationCallback mLocationCallback;
    // Location updates intervals in milliseconds
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    /**
     * Works out to 5000 ms, half the 10000 ms update interval, so fixes can arrive at most every
     * five seconds.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    /**
     * Request code for the location settings resolution dialog, matched in onActivityResult to
     * restart location updates.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;
    private ConnectivityManager connectivity;
    private String selected_remarksId;
    private String selected_remarks;
    private ImageView imageView;
    /**
     * status, photo and level_Id are copied from the chosen level row; level_Id is sent as the
     * level id on submit.
     */
    private String status = "";
    private String photo = "";
    private String level_Id = "";
    private TextView image_preview;
    /**
     * Holds "no" or "yes"; validate compares case-insensitively with "No", so both "no" and "No"
     * block submission until a capture succeeds.
     */
    private String isImageAvailable = "no";

    /**
     * initViews must run first, because the listeners set up below use the spinners, image view,
     * button and progress dialogs it finds and creates.
     */
    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpmworks);
        initViews();

        // ----------------------------------------------------------------------------------------------

        // WORKS LIST
        _workSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            // Position indexes worksList because the adapter was built from that list;
            // setComponentSpinner1 later replaces this listener, and from then on selections go
            // through displayWorksData instead.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // If the selected work is NOT the default work
                if(position != 0)
                {
                    // Get its ID
                    selectedWorkCategoryID = worksList.get(position).get(0);

                    // If the 'value' string is EMPTY, or it is NOT THE SAME AS the currently selected position
                    if(value.equalsIgnoreCase("") || !value.equalsIgnoreCase((worksList.get(position)).get(0)))
                    {
                        // Show up the submit button (visible => shown)
                        submit.setVisibility(View.VISIBLE);
                        // Allow the 'clicking'/'focusing' of the image view button
                        imageView.setClickable(true);
                        imageView.setFocusable(true);
                        // Set the image resource to the standard camera icon
                        imageView.setImageResource(R.drawable.camera_icon1);
                    }

                    // Display work levels
                    getLevels();

                    // Assign the currently selected work ID to the previous value
                    value = selectedWorkCategoryID;
                }

                // If the selected work IS the default value
                else
                {
                    // Set the currently selected work ID to the default value
                    selectedWorkCategoryID = "-1";
                    // Set the currently selected work level ID to the default value
                    selectedWorkLevelID = "-1";
                    // Set the selected spinner position to 0 - Select level for photo
                    _workLevelSpinner.setSelection(0);

                    // Clear the current work type list - workTypeList1
                    workTypeList1 = new ArrayList<>();
                    // Create a new, second, lower level list
                    ArrayList<String> arrayList = new ArrayList<>();
                    // Add the '-1' ID to the list, with a corresponding string for apt display
                    arrayList.add("-1");
                    // This placeholder row has only two entries; the level listener skips position
                    // 0, so it never reads entries 2 to 4 from it.
                    arrayList.add("Select Level For Photo");
                    // Add the default(!) list to the work type list - workTypeList1
                    workTypeList1.add(arrayList);

                    // Set the spinner's adapter to the work type list - which is the default work type list
                    Spinner1Adapter adapter1 = new Spinner1Adapter(CPMWorksActivity.this, workTypeList1);
                    // A fresh adapter drops any levels loaded for the earlier repair type, so no
                    // level of another type stays selectable.
                    _workLevelSpinner.setAdapter(adapter1);

                    // Show the submit button
                    submit.setVisibility(View.VISIBLE);
                    // Make the image VIEW button focusable and 'clickable'...
                    imageView.setClickable(true);
                    imageView.setFocusable(true);
                    // ... and also assign a standard camera icon.
                    imageView.setImageResource(R.drawable.camera_icon1);
                    // Remove any preview of the image
                    image_preview.setVisibility(View.GONE);
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
                // Resetting both IDs makes validate refuse a submission until a repair type is
                // chosen again.
                selectedWorkCategoryID = "-1";  selectedWorkLevelID = "-1";

            }
        });


        // ----------------------------------------------------------------------------------------------

        // WORKS LEVELS LIST
        _workLevelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Position 0 is the two-entry placeholder, so the five-entry reads below are only
                // made for real level rows.
                if(position != 0){
                    // Indexes follow the rows built in processPhotosResponse: 0 photo URL, 1 level
                    // name, 2 category code, 3 status, 4 level id; selectedWorkLevelID takes the
                    // category code and is later sent as the request's category.
                    selectedWorkLevelName = workTypeList1.get(position).get(1);
                    selectedWorkLevelID = workTypeList1.get(position).get(2);
                    status = workTypeList1.get(position).get(3);
                    photo = workTypeList1.get(position).get(0);
                    level_Id = workTypeList1.get(position).get(4);
                    // A null or empty status leaves the image view, the submit button and any
                    // captured image as they were.
                    if (status != null && !status.equalsIgnoreCase("")) {
                        // Status "Y" marks a level that already has its photo: submit is hidden,
                        // the camera tap is disabled and the server photo is loaded with Picasso,
                        // resized to 350x350 and centre-cropped.
                        if (status.equalsIgnoreCase("Y")) {
                            submit.setVisibility(View.GONE);
                            imageView.setClickable(false);
                            imageView.setFocusable(false);
                            image_preview.setVisibility(View.VISIBLE);

                            Picasso.get().load(photo).resize(350, 350).centerCrop().into(imageView);
                        } else {
                            // Any other status clears an earlier capture, so validate asks for a
                            // new photo and a picture taken while another level was chosen cannot
                            // be sent for this one.
                            imageStr = "";
                            isImageAvailable = "no";
                            image_preview.setVisibility(View.GONE);
                            submit.setVisibility(View.VISIBLE);
                            imageView.setClickable(true);
                            imageView.setFocusable(true);
                            imageView.setImageResource(R.drawable.camera_icon1);
                        }
                    }
                } else{
                    // An empty level name makes validate ask for a level before anything is sent.
                    image_preview.setVisibility(View.GONE);
                    selectedWorkLevelName = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // A level ID of "-1" means no level has been chosen.
                selectedWorkLevelID = "-1";
            }
        });

        // ----------------------------------------------------------------------------------------------

        // Implementation of Fusion Location Provider
        imageView.setOnClickListener(new View.OnClickListener()
        {
            // The camera opens only from showDialog after an accurate fix, so a disabled image
            // view (status "Y") also blocks capturing.
            @Override
            public void onClick(View view)
            {
                // Progress dialog is locked and shown (not cancellable)
                progressDialog.show();
                // The later setMessage replaces this text; the dialog stays up until a fix, a
                // permission outcome or a settings failure dismisses it.
                progressDialog.setMessage("Please wait .. ");
                progressDialog.setCancelable(false);
                // accuracy progress dialog
                progressDialog.setMessage("Please wait while capturing accuracy...");
                progressDialog.show();

                // Check if all permissions have been given access
                startLocationButtonClick();
            }
        });

        // ----------------------------------------------------------------------------------------------

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validate shows its own alert for the first missing input, so a false result
                // needs no further handling here.
                if (validate()) {
                    // This checks the active network with isConnectingToInternet, while getLevels
                    // and getMaterialCategories ask Helper.isConnectedToInternet.
                    boolean i = isConnectingToInternet();
                    if(i == true){
                        handleSubmitButton();
                    } else {
                        // When offline the dialog only closes; all selections and the captured
                        // image are kept, so the user can press submit again.
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(CPMWorksActivity.this);
                        builder.setTitle(getString(R.string.app_name));
                        builder.setMessage("Please connect to internet");
                        builder.setCancelable(false);
                        builder.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                int which) {
                                    dialog.cancel();
                                }
                            });
                        androidx.appcompat.app.AlertDialog dialog = builder.create();
                        dialog.show();
                    }

                }
            }
        });
    }

    /**
     * Posts a LEVEL_PHOTOS request for the current school and selectedWorkCategoryID; a good reply
     * goes to processPhotosResponse, which rebuilds the level spinner, and every outcome dismisses
     * progressDialog.
     */
    private void getLevels()
    {
        // Get Front end url
        String ur = Common.getFEurl();

        if (Helper.isConnectedToInternet(this))
        {
            progressDialog.setMessage("Please wait..");
            progressDialog.show();
            JSONObject jsonObj_ = new JSONObject();
            try
            {
                BaseRequest request = new BaseRequest();
                request.setUserName(Common.getUserName());
                request.setVersion(Common.getVersion());
                request.setSchPhase(Common.getPhase());
                // The module string tells the server which operation is asked for;
                // getMaterialCategories sends "MATERIALS" and handleSubmitButton "SAVE CPM ROOF
                // LAYERS".
                request.setModule("LEVEL_PHOTOS");
                request.setSchoolID(Common.getSchoolID());
                // Callers set selectedWorkCategoryID before calling, and processPhotosResponse
                // filters the reply against the same field.
                request.setCategoryId(selectedWorkCategoryID);
                // enqueue runs the call in the background, and Retrofit on Android delivers the
                // callbacks on the main thread, so they may touch the views.
                RestAdapter.createServiceWithHeaders(APICall.class).getLevelPhotos(request)
                        .enqueue(new Callback<BaseResponse>()
                        {
                            @Override
                            public void onFailure(Call<BaseResponse> call, Throwable t)
                            {
                                // A network failure closes the dialog, tells the user and goes
                                // back to the placeholder work, which resets the level spinner.
                                progressDialog.dismiss();
                                AlertUser("Something went wrong. Please try again");
                                _workSpinner.setSelection(0);
                            }

                            @Override
                            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response)
                            {
                                // Dismissing before checking the reply closes the dialog on every
                                // server outcome, including an empty body.
                                progressDialog.dismiss();
                                if (response.isSuccessful())
                                {
                                    if (response.body() != null)
                                    {
                                        processPhotosResponse(response.body());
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
                        });
            }
            catch (Exception e)
            {
                // Reached only when building or enqueueing the request throws; the isFinishing
                // check avoids dismissing a dialog of an activity that is closing.
                if (progressDialog != null && progressDialog.isShowing() && !isFinishing())
                    progressDialog.dismiss();
                e.printStackTrace();
            }
        }
        else
        {
            // When offline, pressing OK puts the work spinner back on the placeholder, and its
            // listener then resets the level spinner and the selection IDs.
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.app_name));
            builder.setMessage("Please connect to internet");
            builder.setCancelable(false);
            builder.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.cancel();
                            _workSpinner.setSelection(0);
                        }
                    });
            androidx.appcompat.app.AlertDialog dialog = builder.create();
            // show alert
            dialog.show();
        }
    }

    /**
     * Posts a MATERIALS request with user, version and phase only; a good reply goes to
     * processMaterialsResponse, which fills worksList and the work spinner. initViews calls it at
     * startup and setMaterialCategorySpinner can call it again.
     */
    private void getMaterialCategories()
    {// get Front end url
        String ur = Common.getFEurl();

        if (Helper.isConnectedToInternet(this))
        {
            progressDialog.setMessage("Please wait..");
            progressDialog.show();
            JSONObject jsonObj_ = new JSONObject();
            try
            {
                BaseRequest request = new BaseRequest();
                request.setUserName(Common.getUserName());
                request.setVersion(Common.getVersion());
                request.setSchPhase(Common.getPhase());
                request.setModule("MATERIALS");
                RestAdapter.createServiceWithHeaders(APICall.class).getMaterials(request)
                        .enqueue(new Callback<BaseResponse>()
                        {
                            @Override
                            public void onFailure(Call<BaseResponse> call, Throwable t)
                            {
                                // A network failure only closes the dialog, so the work spinner
                                // keeps what it had, which at startup is the placeholder alone.
                                progressDialog.dismiss();
                            }

                            @Override
                            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response)
                            {
                                progressDialog.dismiss();
                                if (response.isSuccessful())
                                {
                                    if (response.body() != null)
                                    {
                                        processMaterialsResponse(response.body());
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
                        });
            }
            catch (Exception e)
            {
                if (progressDialog != null && progressDialog.isShowing() && !isFinishing())
                    progressDialog.dismiss();
                e.printStackTrace();
            }
        }
        else
        {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(
                    this);
            builder.setTitle(getString(R.string.app_name));
            builder.setMessage("Please connect to internet");
            builder.setCancelable(false);
            builder.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.cancel();
                            // Offline at this point closes the activity, since without the repair
                            // type list nothing can be chosen.
                            finish();
                        }
                    });
            androidx.appcompat.app.AlertDialog dialog = builder.create();
            // show alert
            dialog.show();
        }
    }

    /**
     * Builds a file name from the time of day, checks external storage, creates the file in the
     * public Pictures folder and starts the camera with request code 50 to write into it.
     */
    private void handlePhotoButton()
    {
        // Format the time
        SimpleDateFormat f = new SimpleDateFormat("HHmmss");
        // Only hours, minutes and seconds are used; at 14:05:09 the name is
        // "JPEG_140509_Ixtevo_CPMGrev.jpg", so two captures in the same second share one file.
        String time = f.format(new Date());
        // Build the image file name
        final String fileName = "JPEG_" + time + "_Ixtevo_CPMGrev.jpg";

        // Kept in imageFileName; onActivityResult reads the file through file1 rather than this
        // name.
        imageFileName = fileName;

        // Get memory card state
        String memoryCardState = Environment.getExternalStorageState();

        // If memory card is mounted
        if(memoryCardState.equals(Environment.MEDIA_MOUNTED))
        {
            // Get free space available in megabytes
            long freeSpace_mb = getFreeSpace();

            // If the free space is not more than 5 MB
            if(5L >= freeSpace_mb)
            {
                // Show not enough space found dialog
                new AlertDialog.Builder(CPMWorksActivity.this)
                        .setCancelable(false)
                        .setMessage("Not enough space,delete some items and try again..")
                        .setNegativeButton("OK",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                // Use this to lead to settings
                                startActivityForResult(new Intent(Settings.ACTION_MEMORY_CARD_SETTINGS), 0);
                            }
                        }).show();
            }
            // If enough space
            else
            {
                File imagesFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                File image = new File(imagesFolder, fileName);
                // An existing file of the same name is reused and overwritten by the camera, not
                // created again.
                if(!image.exists())
                {
                    try
                    {
                        // If the file cannot be created the user is told and the method returns
                        // before the camera starts, so file1 keeps its previous value.
                        image.createNewFile();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        AlertUser("Please try again...");
                        return;
                    }
                }

                // Assign to class member variable
                file1 = image;

                // The authority string must match a FileProvider declared for the app; the content
                // URI lets the camera app write into a file it could not reach by path.
                outputFileUri = FileProvider.getUriForFile(
                        CPMWorksActivity.this,
                        "com.ap.mycollege.provider",
                        image);

                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Request code 50 is what onActivityResult waits for before decoding file1.
                startActivityForResult(cameraIntent, 50);
            }
        }
        else
        {
            // Show memory card not mounted AlertDialog message
            new AlertDialog.Builder(CPMWorksActivity.this)
                    .setCancelable(false)
                    .setMessage("Not enough space,delete some items and try again..")
                    .setNegativeButton("OK",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    }).show();
        }
    }

    /** Get available external storage space in megabytes */
    @TargetApi(18)
    public static long getFreeSpace()
    {
        long freeSpace=0;
        if (Environment.getExternalStorageDirectory() != null)
        {
            if (Environment.getExternalStorageDirectory().getPath() != null)
            {
                StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
                final long blockSize = stat.getBlockSizeLong();
                // Free blocks times block size, divided by 1048576 (2^20), gives whole megabytes
                // rounded down: 3000 blocks of 4096 bytes are 12,288,000 bytes, which is 11 MB.
                freeSpace = stat.getAvailableBlocksLong() * blockSize / 1048576L;
            }
        }
        // Stays 0 when the storage directory or its path is null, and handlePhotoButton treats 0
        // as not enough space.
        return freeSpace;
    }

    /**
     * Posts the chosen repair type, level, level id, coordinates and Base64 image as "SAVE CPM
     * ROOF LAYERS"; a good reply goes to processSubmissionResponse. It shows progressDialog1, not
     * progressDialog, so the submit dialog has its own message.
     */
    private void handleSubmitButton()
    {
        // Get Front end url
        String ur = Common.getFEurl();

        // Show the progress dialog while submitting
        progressDialog1.show();

        JSONObject jsonObj_ = new JSONObject();
        try
        {
            BaseRequest request = new BaseRequest();
            request.setUserName(Common.getUserName());
            request.setVersion(Common.getVersion());
            request.setSchPhase(Common.getPhase());
            request.setModule("SAVE CPM ROOF LAYERS");
            request.setSchoolID(Common.getSchoolID());
            // The request's category gets selectedWorkLevelID, which the level listener took from
            // row entry 2, and its subcategory code gets the chosen repair type ID.
            request.setCategory(selectedWorkLevelID);
            request.setSubCategoryCode(selectedWorkCategoryID);
            request.setLevelId(level_Id);
            // These are the values set in showDialog for the latest capture; before any capture
            // they are still null.
            request.setLatitude(latitude);
            request.setLongitude(longitude);
            request.setAccuracy(accuracy);
            // imageStr is the Base64 JPEG from onActivityResult; validate has already checked that
            // a capture succeeded.
            request.setImage(imageStr);
            RestAdapter.createServiceWithHeaders(APICall.class).submitCPMRoofPhotos(request)
                    .enqueue(new Callback<BaseResponse>()
                    {
                        @Override
                        public void onFailure(Call<BaseResponse> call, Throwable t)
                        {
                            // A network failure closes the dialog and tells the user. The captured
                            // image stays set, so the same data can be submitted again.
                            progressDialog1.dismiss();
                            AlertUser("Something went wrong. Please try again");
                        }

                        @Override
                        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response)
                        {
                            // Dismissed before the body is checked, so each server outcome closes
                            // the submit dialog.
                            progressDialog1.dismiss();
                            if (response.isSuccessful())
                            {
                                if (response.body() != null)
                                {
                                    processSubmissionResponse(response.body());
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
                    });
        }
        catch (Exception e)
        {
            // Only reached when building or enqueueing the request throws; the user sees the
            // server_exception text and can press submit again.
            e.printStackTrace();
            progressDialog1.dismiss();
            Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            final CustomAlert customAlert = new CustomAlert();
            final Dialog dialog = customAlert.showAlertDialog(
                    CPMWorksActivity.this, font,
                    getResources().getString(R.string.server_exception));
            ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
            ImageView no = (ImageView) dialog.findViewById(R.id.no);
            no.setVisibility(View.GONE);
            yes.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Prepares the fused location client, the settings client, the callback that handles each fix,
     * and a high-accuracy request; it must run before startLocationUpdates, which uses all of
     * them.
     */
    private void init()
    {
        // FusionLocation Location Provider initialisation
        Api<Api.ApiOptions.NoOptions> locationServicesApi = LocationServices.API;
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);

        // kick off the process of building the LocationRequest and LocationSettingsRequest objects.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult)
            {
                super.onLocationResult(locationResult);

                // Get the current location
                mCurrentLocation = locationResult.getLastLocation();
                // Each fix replaces mCurrentLocation, and updateLocationUI then decides whether it
                // is accurate enough to open the camera.
                mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
                updateLocationUI();
            }
        };
        // Updates start only after startLocationButtonClick has the permissions.
        mRequestingLocationUpdates = false;

        // Create an instance of the LocationRequest object
        mLocationRequest = new LocationRequest();

        // A fix is asked for about every 10 seconds and accepted no faster than every 5, so a poor
        // first fix can mean a wait of several seconds before the next try.
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);

        // Priority 100: high accuracy
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        ArrayList<LocationRequest> requests = new ArrayList<LocationRequest>();

        if(mLocationRequest != null)
            requests.add(mLocationRequest);

        // Build a LocationSettingsRequest object which includes the requests that specify the types of
        // location updates you want
        mLocationSettingsRequest = new LocationSettingsRequest.Builder()
                .addAllLocationRequests(requests)
                .setNeedBle(false)
                .setAlwaysShow(false)
                .build();
    }

    /**
     * Creates both progress dialogs before getMaterialCategories, which shows one of them at once.
     * Because the reply is delivered on the main thread only after this method returns, the
     * placeholder lists set below are always in place first and are replaced when the reply
     * arrives.
     */
    private void initViews()
    {
        // initialize progress bar and set not cancellable
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // initialize progress bar and set not cancellable
        progressDialog1 = new ProgressDialog(this);
        progressDialog1.setMessage("Submitting the data..");
        progressDialog1.setCancelable(false);
        progressDialog1.setCanceledOnTouchOutside(false);

        _workSpinner = (Spinner) findViewById(R.id.work_spinner);
        _workLevelSpinner = (Spinner) findViewById(R.id.work_level_spinner);
        imageView = (ImageView) findViewById(R.id.captureWorkPhoto);
        submit = (Button) findViewById(R.id.submit_btn);
        image_preview = (TextView) findViewById(R.id.preview_tv);

        // Starts the repair type download while the spinners are still being set up; the reply
        // replaces worksList and the work spinner adapter.
        getMaterialCategories();
        init();

        alertDialogBuilder = new AlertDialog.Builder(this);
        // showDialog reuses this single dialog object, so it is dismissed before being set up
        // again.
        alertDialog = new AlertDialog.Builder(this).create();

        // 1st level spinner (work spinner) with its default entry
        ArrayList<String> arrayList1 = new ArrayList<>();
        arrayList1.add("-1");
        arrayList1.add("Select Roof Repairs Type");
        worksList.add(arrayList1);

        // set adapter to assign the works list to the work Spinner
        Spinner1Adapter adapter = new Spinner1Adapter(this, worksList);
        _workSpinner.setAdapter(adapter);

        // 2nd level spinner (work level spinner)
        // initial load of workLevels (with default selected parameter)
        ArrayList<String> arrayList2 = new ArrayList<>();
        arrayList2.add("-1");
        arrayList2.add("Select Level For Photo");
        // workTypeList starts with only the placeholder; processPhotosResponse later rebuilds
        // workTypeList and workTypeList1.
        workTypeList.add(arrayList2);
        Spinner1Adapter adapter1 = new Spinner1Adapter(this, workTypeList);
        _workLevelSpinner.setAdapter(adapter1);
    }

    /**
     * Opens the system app details screen for package "com.ap.mycollege", where a permission that
     * was permanently denied can be granted by hand; NEW_TASK lets the settings screen open as its
     * own task.
     */
    private void openSettings()
    {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package",
                "com.ap.mycollege", null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Handles the MATERIALS reply: code 200 rebuilds worksList and the work spinner, 205 shows the
     * server status and goes to login, any other code shows the status. A null response code
     * throws inside the try and lands in the catch.
     */
    private void processMaterialsResponse(BaseResponse response)
    {
        try
        {
            ArrayList<String> distinctRemarkCodes = new ArrayList<>();
            String responseCode = response.getResponseCode();
            if (responseCode.equalsIgnoreCase("200"))
            {
                if(!isFinishing())
                {
                    if(progressDialog != null && progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }
                // worksList is replaced, not appended to, so loading again never repeats the
                // placeholder or earlier types.
                worksList = new ArrayList<>();
                ArrayList<String> distinctCodes = new ArrayList<>();

                List<CPMRoofMaterials> cpmRoofMaterialsList = response.getCpmRoofMatList();

                ArrayList<String> temporaryList = new ArrayList<>();
                temporaryList.add("-1");
                temporaryList.add("Select Roof Repairs Type");

                worksList.add(temporaryList);

                ArrayList<ArrayList<String>> availableWorks = new ArrayList<>();

                // If the reply has no list, the adapter is left alone and the spinner keeps
                // showing its earlier rows.
                if (cpmRoofMaterialsList != null)
                {
                    for (int i = 0; i < cpmRoofMaterialsList.size(); i++)
                    {
                        CPMRoofMaterials materials = cpmRoofMaterialsList.get(i);
                        ArrayList<String> arrayList = new ArrayList<>();
                        arrayList.add(materials.getSubCategoryCode());
                        arrayList.add(materials.getSubCategoryName());
                        availableWorks.add(arrayList);
                    }
                    // Duplicate [code, name] pairs from the server are dropped, keeping the first
                    // of each in server order.
                    ArrayList<ArrayList<String>> finalValues = sortedLists(availableWorks);
                    worksList.addAll(finalValues);

                    Spinner1Adapter adapter = new Spinner1Adapter(this, worksList);
                    _workSpinner.setAdapter(adapter);
                }
            }
            else if(responseCode.equalsIgnoreCase("205"))
            {
                Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final CustomAlert customAlert = new CustomAlert();
                // Code 205 shows the server's status text, and OK goes to LoginActivity with
                // CLEAR_TOP.
                final Dialog dialog = customAlert.showAlertDialog(CPMWorksActivity.this, font, response.getStatus());
                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);
                no.setVisibility(View.GONE);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent i = new Intent(CPMWorksActivity.this, LoginActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    }
                });
            }
            else
            {
                if(progressDialog != null && progressDialog.isShowing() && !isFinishing())
                {
                    progressDialog.dismiss();
                }
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                builder.setMessage(response.getStatus());
                builder.setCancelable(false);
                builder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Any other code shows the server status, and OK resets
                                // selectedItemID to "-1".
                                selectedItemID = "-1";
                                dialog.cancel();
                            }
                        });
                androidx.appcompat.app.AlertDialog dialog = builder.create();
                // show alert
                dialog.show();
            }
        }
        catch (Exception ex)
        {
            if(progressDialog != null && progressDialog.isShowing() && !isFinishing())
            {
                progressDialog.dismiss();
            }
            // An exception while parsing, such as a null response code, only closes the dialog and
            // resets selectedItemID.
            selectedItemID = "-1";
            ex.printStackTrace();
        }
    }

    /**
     * Handles the LEVEL_PHOTOS reply: code 200 rebuilds the level spinner with the levels of the
     * chosen repair type, 205 goes to login, and any other code or an exception rebuilds the work
     * spinner through setMaterialCategorySpinner.
     */
    private void processPhotosResponse(BaseResponse response)
    {
        // Both lists are emptied before parsing; only the 200 branch sets a new level adapter, so
        // other branches leave the spinner's earlier adapter in place.
        workTypeList = new ArrayList<>();
        workTypeList1 = new ArrayList<>();
        try
        {
            String responseCode = response.getResponseCode();
            if (responseCode.equalsIgnoreCase("200"))
            {
                if(progressDialog != null && progressDialog.isShowing() &&!isFinishing())
                {
                    progressDialog.dismiss();
                }
                ArrayList<String> distinctStructureCodes = new ArrayList<>();
                List<CPMRoofPhotos> cpmRoofPhotosList = response.getCpmRoofPhotosList();
                workTypeList = new ArrayList<>();
                workTypeList1 = new ArrayList<>();
                ArrayList<String> arrayList = new ArrayList<>();
                ArrayList<String> arrayList1 = new ArrayList<>();
                arrayList.add("-1");
                arrayList.add("Select Level For Photo");
                workTypeList1.add(arrayList);

                // Each server row is copied with eight entries so the filter below can pick
                // entries by index.
                if (cpmRoofPhotosList != null) {
                    for (int i = 0; i < cpmRoofPhotosList.size(); i++) {
                        ArrayList<String> tempArrayList = new ArrayList<>();
                        CPMRoofPhotos photos = cpmRoofPhotosList.get(i);
                        tempArrayList.add(photos.getImageName());
                        tempArrayList.add(photos.getLevelPhoto());
                        tempArrayList.add(photos.getCategoryCode());
                        tempArrayList.add(photos.getSubcategoryCode());
                        tempArrayList.add(photos.getImageName());
                        tempArrayList.add(photos.getStatus());
                        tempArrayList.add(photos.getLevelId());
                        tempArrayList.add("");
                        workTypeList.add(tempArrayList);
                    }
                    // Only rows whose subcategory code (entry 3) equals the chosen repair type,
                    // ignoring case, are kept, cut down to entries 0, 1, 2, 5 and 6. With "R2"
                    // chosen, a row of subcategory "R2" is kept and one of "R3" is dropped.
                    for (int i = 0; i < workTypeList.size(); i++) {
                        ArrayList<String> arrayList5 = new ArrayList<>();
                        if(selectedWorkCategoryID != null && selectedWorkCategoryID.equalsIgnoreCase(workTypeList.get(i).get(3))){
                            arrayList5.add(workTypeList.get(i).get(0));
                            arrayList5.add(workTypeList.get(i).get(1));
                            arrayList5.add(workTypeList.get(i).get(2));
                            arrayList5.add(workTypeList.get(i).get(5));
                            arrayList5.add(workTypeList.get(i).get(6));
                            workTypeList1.add(arrayList5);
                        }
                    }
                }

                // Set even when the reply has no rows, in which case the level spinner shows only
                // the placeholder.
                Spinner1Adapter adapter1 = new Spinner1Adapter(this, workTypeList1);
                _workLevelSpinner.setAdapter(adapter1);
            }
            else if(responseCode.equalsIgnoreCase("205"))
            {
                Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final CustomAlert customAlert = new CustomAlert();
                final Dialog dialog = customAlert.showAlertDialog(CPMWorksActivity.this, font, response.getStatus());
                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);
                no.setVisibility(View.GONE);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent i = new Intent(CPMWorksActivity.this, LoginActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    }
                });
            }
            else
            {
                if(progressDialog != null && progressDialog.isShowing() && !isFinishing())
                {
                    progressDialog.dismiss();
                }
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                builder.setMessage(response.getStatus());
                builder.setCancelable(false);
                builder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener()
                        {
                            // A rejected level request rebuilds the category spinner from
                            // setMaterialCategorySpinner, both here and when parsing throws;
                            // here it comes back on the placeholder, not the refused work.
                            public void onClick(DialogInterface dialog, int which)
                            {
                                selectedWorkCategoryID = "-1";
                                setMaterialCategorySpinner();
                                dialog.cancel();
                            }
                        });
                androidx.appcompat.app.AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
        catch (Exception ex)
        {
            if(progressDialog != null && progressDialog.isShowing() && !isFinishing())
            {
                progressDialog.dismiss();
            }
            // Unlike the OK path above, selectedWorkCategoryID is left as it was here, so if
            // setComponentSpinner1 rebuilds the spinner it selects the same repair type again.
            setMaterialCategorySpinner();
            ex.printStackTrace();
        }
    }

    /**
     * Handles the submit reply: code 200 shows the server status and then opens
     * IxtevoListActivity, 205 goes to login, and any other code clears the captured image and
     * shows the status or a fallback text.
     */
    private void processSubmissionResponse(BaseResponse response)
    {
        try
        {
            // progressDialog1 was already dismissed by the callback; dismissing a dialog that is
            // not showing does nothing.
            progressDialog1.dismiss();
            if (response != null)
            {
                // Get the status from the WebService response
                String status = response.getStatus();
                String responseCode= response.getResponseCode();

                // A 200 response shows the server's status text and then returns to
                // IxtevoListActivity with CLEAR_TOP.
                if (responseCode != null && responseCode.equalsIgnoreCase("200"))
                {
                    Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final CustomAlert customAlert = new CustomAlert();
                    final Dialog dialog1 = customAlert.showAlertDialog(CPMWorksActivity.this, font, status);
                    ImageView yes = (ImageView) dialog1.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog1.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            dialog1.dismiss();
                            Intent i = new Intent(CPMWorksActivity.this, IxtevoListActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        }
                    });
                }
                else if(responseCode != null && responseCode.equalsIgnoreCase("205"))
                {
                    Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final CustomAlert customAlert = new CustomAlert();
                    final Dialog dialog = customAlert.showAlertDialog(CPMWorksActivity.this, font, response.getStatus());
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            Intent i = new Intent(CPMWorksActivity.this, LoginActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        }
                    });
                }
                else
                {
                    // Discard the captured image so that it has to be captured again
                    imageStr = "";
                    // "No" matches validate's case-insensitive check, so submit asks for a new
                    // photo before trying again.
                    isImageAvailable = "No";
                    Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    if (status != null && !status.equalsIgnoreCase(""))
                    {
                        final CustomAlert customAlert1 = new CustomAlert();
                        Dialog dlg = customAlert1.showAlertDialog(CPMWorksActivity.this, font, status);
                        ImageView yes = (ImageView) dlg.findViewById(R.id.yes);
                        ImageView no = (ImageView) dlg.findViewById(R.id.no);
                        yes.setVisibility(View.GONE);
                        no.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                dlg.dismiss();
                            }
                        });
                    }
                    else
                    {
                        final CustomAlert customAlert1 = new CustomAlert();
                        // With response code "500" and a null status the text reads "Unable to
                        // receive proper response from server. Response code:500,Response
                        // message:null".
                        Dialog dlg = customAlert1.showAlertDialog(CPMWorksActivity.this, font, "Unable to receive proper response from server." + " Response code:" + responseCode + ",Response message:" + status);
                        ImageView yes = (ImageView) dlg.findViewById(R.id.yes);
                        ImageView no = (ImageView) dlg.findViewById(R.id.no);
                        yes.setVisibility(View.GONE);
                        no.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                dlg.dismiss();
                            }
                        });
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new bitmap rotated by angle degrees with filtering; for 90 or 270 the sides swap,
     * so 4000x3000 becomes 3000x4000.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    /**
     * Each axis is scaled on its own, so the result is exactly newWidth by newHeight whatever the
     * source proportions: 3000x4000 to 300x450 uses factors 0.1 and 0.1125.
     */
    public static Bitmap scaleBitmap(Bitmap bitmapToScale, int newWidth, int newHeight) {
        int width = bitmapToScale.getWidth();
        int height = bitmapToScale.getHeight();
        float frontXCoord = (float) newWidth / width;
        float topYCoord = (float) newHeight / height;

        Matrix matrix = new Matrix();
        matrix.postScale(frontXCoord, topYCoord);
        return Bitmap.createBitmap(bitmapToScale, 0, 0, width, height, matrix, false);
    }

    /**
     * Shows progressDialog and then either downloads the repair types again or rebuilds the work
     * spinner from worksList; both paths dismiss the dialog.
     */
    private void setMaterialCategorySpinner()
    {
        // Show the progress dialog while displaying works
        progressDialog.show();

        // selectedSchoolID starts as "-1", so the spinner is rebuilt from worksList unless the
        // field has been changed elsewhere.
        if(!selectedSchoolID.equalsIgnoreCase("-1"))
        {

            getMaterialCategories();
        }
        else
        {
            setComponentSpinner1();
        }
    }

    // Removes duplicate entries from the list
    private ArrayList<ArrayList<String>> sortedLists(ArrayList<ArrayList<String>> availableWorks) {
        // Compares every pair of rows; two rows are equal when code and name are both equal, since
        // ArrayList.equals compares element by element. [[A,x],[B,y],[A,x]] becomes [[A,x],[B,y]].
        for (int i = 0; i < availableWorks.size(); i++) {
            for (int j = i + 1; j < availableWorks.size(); j++) {
                if (availableWorks.get(i).equals(availableWorks.get(j))) {
                    availableWorks.remove(j);
                    // After a removal the next row moves into index j, so j is moved back to check
                    // that row too.
                    j--;
                }
            }
        }
        // The argument list itself is changed and returned, not a copy.
        return availableWorks;
    }

    /**
     * Checks the device location settings against the high-accuracy request before asking for
     * updates; a failure either offers the system fix dialog or tells the user to change settings.
     */
    private void startLocationUpdates()
    {
        Task<LocationSettingsResponse> task = mSettingsClient.checkLocationSettings(mLocationSettingsRequest);

        task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @SuppressLint("MissingPermission")
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {

                // Updates are delivered on the looper of the calling thread; success listeners
                // tied to an activity run on the main thread, so the callback can update the
                // views.
                mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());

                // Does nothing while mCurrentLocation is null, as it is before the first fix and
                // after showDialog has used a fix.
                updateLocationUI();
            }
        });

        task.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // The failure is cast to ApiException to read the settings status code.
                int statusCode = ((ApiException) e).getStatusCode();
                // The waiting dialog is closed before the system dialog or the error appears, so
                // it does not cover them.
                progressDialog.dismiss();
                switch (statusCode) {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            ResolvableApiException rae = (ResolvableApiException) e;
                            // The user's answer comes back in onActivityResult with
                            // REQUEST_CHECK_SETTINGS, and only RESULT_OK starts updates again.
                            rae.startResolutionForResult(CPMWorksActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException sie) { }
                        break;
                    // Other status codes only close the waiting dialog, with no message.
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        String errorMessage = "Location settings are inadequate, and cannot be " + "fixed here. Fix in Settings.";
                        AlertUser(errorMessage);
                }
            }
        });
    }

    /**
     * Runs for each fix: it shows the accuracy and, once the accuracy is below
     * Common.permissibleAccuracyForPhoto, goes on to capture. With a threshold of, say, 20, a fix
     * of 35.0 m keeps the user waiting while 12.5 m opens the camera.
     */
    private void updateLocationUI()
    {
        if(mCurrentLocation != null)
        {
            // As user gets new locations signal to stop dialog
            progressDialog.dismiss();

            // getAccuracy returns a float in meters, so 12.5f becomes the text "12.5".
            String accuracyString = Double.toString(mCurrentLocation.getAccuracy());

            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait...accuracy is " + accuracyString + " meters");
            progressDialog.show();

            // The comparison is strict, so a fix exactly at the threshold is not accepted and the
            // next fix is awaited.
            if (mCurrentLocation.getAccuracy() < Common.permissibleAccuracyForPhoto)
            {
                progressDialog.dismiss();
                // Handle picture taking
                showDialog();
                // Stop location updates
                stopLocationButtonClick();
            }
        }
    }

    /**
     * Checks repair type, then level, then image, and shows only the first problem found, so the
     * user fixes one input at a time.
     */
    private boolean validate()
    {
        boolean valid = true;
        if (selectedWorkCategoryID.equalsIgnoreCase("-1"))
        {
            valid = false;
            AlertUser("Please select roof repairs type");
        }
        else if(selectedWorkLevelName.equalsIgnoreCase(""))
        {
            valid = false;
            AlertUser("Please select level for photo");
        }
        else if(isImageAvailable.equalsIgnoreCase("No"))
        {
            valid = false;
            AlertUser("Please capture image");
        }
        return valid;
    }

    /**
     * Shows a one-button alert in the times.ttf font; only the "no" image is visible, and it
     * closes the dialog.
     */
    public void AlertUser(String message) {
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final CustomAlert customAlert = new CustomAlert();
        final Dialog dialog = customAlert.showAlertDialog(CPMWorksActivity.this, font, message);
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

    /**
     * Base64.DEFAULT puts a line break after every 76 output characters, so the string sent to the
     * server has embedded newlines.
     */
    public String encodeImage(byte[] imageByteArray) {
        return Base64.encodeToString(imageByteArray, Base64.DEFAULT);
    }

    /**
     * isConnectedOrConnecting also returns true while a network is still connecting, so a call can
     * still fail and reach onFailure.
     */
    public boolean isConnectingToInternet() {
        connectivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        return activeNetwork != null
                && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Handles two request codes: the location settings dialog, which restarts updates when
     * accepted, and camera code 50, which turns file1 into imageStr.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An accepted location-settings resolution restarts the updates.
        if (requestCode == REQUEST_CHECK_SETTINGS && resultCode == RESULT_OK) {
            startLocationUpdates();
        }
        // 50 is the request code used in handlePhotoButton. A cancelled capture leaves imageStr
        // and isImageAvailable unchanged.
        if (requestCode == 50
                && resultCode == RESULT_OK) {
            String selectedPath1 = "";
            try {
                // If file is found to exist
                if (file1.exists()) {
                    selectedPath1 = file1.getAbsolutePath();
                    // Decode image file
                    Bitmap bitmap = BitmapFactory.decodeFile(selectedPath1);
                    // The EXIF interface object
                    ExifInterface ei = new ExifInterface(selectedPath1);
                    // Camera apps often save the image unrotated and record the turn in EXIF, so
                    // the bitmap is rotated here to stand upright.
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

                        case ExifInterface.ORIENTATION_NORMAL:
                        default:
                            break;
                    }
                    // After scaling the bitmap is always 300x450, so the width-below-height check
                    // that follows always holds.
                    bitmap = scaleBitmap(bitmap, 300, 450);
                    Calendar c = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyy");
                    if (bitmap.getWidth() < bitmap.getHeight()) {
                        Canvas canvas = new Canvas(bitmap);
                        canvas.drawBitmap(bitmap, 0, 0, null);
                        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                        Typeface tf = paint.getTypeface();
                        Typeface tfBold = Typeface.create("Arial", Typeface.NORMAL);
                        paint.setTypeface(tfBold);
                        paint.setARGB(255, 255, 255, 255);
                        Paint.FontMetrics fm = new Paint.FontMetrics();
                        Paint textStroke = new Paint(Paint.FILTER_BITMAP_FLAG);
                        textStroke.setARGB(255, 255, 0, 0);
                        textStroke.setTextAlign(Paint.Align.CENTER);
                        textStroke.setTextSize(15);
                        textStroke.setTextSize(15);

                        // For a 450-pixel-high bitmap this gives about 2.48 for xText and 450 for
                        // yText.
                        float xText = bitmap.getHeight() / 100.5f - 2.0f;
                        float yText = bitmap.getHeight();

                        canvas.translate(xText, yText);
                        canvas.rotate(-90);

                        // The image view shows the processed photo, and the same bitmap is
                        // compressed for upload.
                        imageView.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
                        Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                        Bitmap imageBitmap = ((BitmapDrawable) drawable).getBitmap();
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // JPEG quality 100 keeps the most detail of the 300x450 bitmap before
                        // Base64 encoding.
                        imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        byte[] bytes = stream.toByteArray();
                        imageStr = encodeImage(bytes);
                        // Setting "yes" is what lets validate accept the submission.
                        if(imageStr != null)
                            isImageAvailable = "yes";
                    }
                }
            } catch (Exception | OutOfMemoryError e) {
                e.printStackTrace();
                new AlertDialog.Builder(CPMWorksActivity.this)
                        .setCancelable(false)
                        .setMessage("Please try again...")
                        .setNegativeButton("OK",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        }).show();

            }
        }
    }

    /**
     * Despite its name, it records the accepted fix in Common and in the latitude, longitude and
     * accuracy fields, stops location updates and opens the camera through handlePhotoButton.
     * mCurrentLocation must not be null here; updateLocationUI checks this before calling.
     */
    public void showDialog() {
        if (alertDialog.isShowing())
            alertDialog.dismiss();

        alertDialog.setCancelable(false);
        alertDialog.setTitle(R.string.app_name);
        // set the location data to corresponding global variables
        String latitudeStr = String.valueOf(mCurrentLocation.getLatitude());
        String longitudeStr = String.valueOf(mCurrentLocation.getLongitude());
        String accuracyStr = String.valueOf(mCurrentLocation.getAccuracy());

        Common.setLatitude(latitudeStr);
        Common.setLongitude(longitudeStr);
        Common.setAcc(accuracyStr);


        // Continue with the process
        if (Common.getLatitude() != null && Common.getLongitude() != null && String
                .valueOf(Common.getPermissibleAccuracyForPhoto()) != null) {
            progressDialog.dismiss();
            stopLocationButtonClick();

            latitude = Common.getLatitude();
            longitude = Common.getLongitude();
            accuracy = Common.getAcc();
            handlePhotoButton();
        } else {
            new AlertDialog.Builder(CPMWorksActivity.this).setCancelable(false)
                    .setTitle(R.string.app_name)
                    .setMessage("Geo Coordinates are not captured")
                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    }).show();
        }
        // Clearing the fix means the next capture needs a fresh fix from the callback, not the one
        // just used.
        mCurrentLocation = null;
    }

    /**
     * Asks for fine location and camera together with Dexter; a permanent denial opens app
     * settings, full consent starts location updates, and any other outcome just closes the
     * waiting dialog.
     */
    public void startLocationButtonClick() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CAMERA)
                .withListener(new MultiplePermissionsListener() {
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
                        // Continuing shows the system permission prompt again without a rationale.
                        token.continuePermissionRequest();
                    }
                })
                // Permission request errors are ignored
                .withErrorListener((DexterError error) -> { })
                .onSameThread()
                .check();
    }

    /**
     * Clears the flag and removes the callback, so no more fixes reach updateLocationUI until the
     * image is tapped again.
     */
    public void stopLocationButtonClick() {
        mRequestingLocationUpdates = false;
        stopLocationUpdates();
    }

    @Override
    protected void onDestroy() {
        // Removing the callback stops fixes from arriving for a destroyed activity.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        super.onDestroy();
    }

    public void stopLocationUpdates() {
        mFusedLocationClient.removeLocationUpdates(mLocationCallback)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {

                    }
                });
    }

    /**
     * Rebuilds the works spinner from the current works list and restores the selection
     */
    public void setComponentSpinner1()
    {
        // Dimiss progress dialog if it's visible
        if (progressDialog != null && progressDialog.isShowing() && !isFinishing())
        {
            // Closes the dialog shown by setMaterialCategorySpinner, since no download is made on
            // this path.
            progressDialog.dismiss();
        }

        // Works to list
        ArrayList<ArrayList<String>> works = new ArrayList<>();

        // Distinct codes list
        ArrayList<String> distinctCodes = new ArrayList<>();

        // Temporary arraylist
        ArrayList<String> temporaryArrayList = new ArrayList<>();

        // list of distinct items (code-name pair)
        temporaryArrayList.add("-1");
        temporaryArrayList.add("Select Roof Repairs Type");
        // works copies worksList row for row, starting with the placeholder, so indexes in the two
        // lists line up.
        works.add(temporaryArrayList);

        // Set the selected position to 0 - this value will be reassigned with respect to the parameter
        int selectedPosition = 0;

        // For all potential works to list
        for (int i = 1; i < worksList.size(); i++)
        {
            // Clear the temp list
            temporaryArrayList = new ArrayList<>();

            // Get the material (work) code
            String potentialWorkCode = worksList.get(i).get(0); // get code value

            // Add material (work) code
            temporaryArrayList.add(potentialWorkCode);
            // Add material (work) name
            temporaryArrayList.add(worksList.get(i).get(1));

            // Add to works
            works.add(temporaryArrayList);

            // If the currently selected work category has been found
            if(selectedWorkCategoryID.equalsIgnoreCase(worksList.get(i).get(0)))
            {
                // Position among the real works is 0-based
                // - both lists actually contain the '-1' value as first element
                int selectedItemPosition_zeroBased = i - 1;

                // Create a temporary intermediate integer value to make code more readable
                int selectedItemPosition_oneBased = selectedItemPosition_zeroBased + 1;
                // Assign to local variable
                selectedPosition = selectedItemPosition_oneBased;
            }
        }

        // set adapter to assign works
        Spinner1Adapter adapter = new Spinner1Adapter(this, works);

        // selectedPosition is the index of the row whose code equals selectedWorkCategoryID, and 0
        // if none does: with worksList [placeholder, A, B, C] and B chosen, the spinner returns to
        // position 2.
        _workSpinner.setAdapter(adapter);

        // List size is 2 only when the '-1' value and exactly 1 more value exist
        if (works.size() == 2)
        {
            // With only one real repair type it is selected whatever was chosen before, and the
            // new listener then loads its levels.
            _workSpinner.setSelection(1);
        }
        // Otherwise restore the previously selected position
        else
            {
            _workSpinner.setSelection(selectedPosition);
        }

        // set on item selected listener
        _workSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            // Replaces the listener set in onCreate; this one does not change the submit button,
            // the image view or value, and loads levels through displayWorksData.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // If the selection refers to the default value above
                if (works.get(position).get(0).equalsIgnoreCase("-1"))
                {
                    // Set currently selected work ID to default value
                    selectedWorkCategoryID = "-1";
                }
                // If the selected work is valid
                else
                {
                    // save the selected code and name from the work
                    selectedWorkCategoryID = works.get(position).get(0);
                    // The name is kept with the ID before the levels are requested.
                    selectedWorkCategoryName = works.get(position).get(1);

                    // Render the data for the other components of the UI
                    // - the works levels spinner
                    displayWorksData(works.get(position));
                }
            }

            // Nothing happens here, so the last chosen IDs stay in place.
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
    }

    /**
     * Sets the chosen repair type from a [code, name] row, shows progressDialog and requests its
     * levels; the listener in setComponentSpinner1 passes only real rows, so the "-1" guard keeps
     * a placeholder from being sent to the server.
     */
    private void displayWorksData(ArrayList<String> data)
    {
        // data will be arraylist containing code and name
        progressDialog.show();

        // Get the selected work category ID
        selectedWorkCategoryID = data.get(0);
        // Get the corresponding name of that works (work Category / Roof Layer) ID
        selectedWorkCategoryName = data.get(1);

        // If a proper work category value has been assigned
        if(!selectedWorkCategoryID.equalsIgnoreCase("-1"))
        {
            // Display the work levels
            getLevels();
        }

    }
}
