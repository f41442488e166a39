/*
 * Shows the schools stored in the local database for quality-control work, lets the user add a
 * school by its ID through a server call, and measures the device location to open directions to a
 * school. onCreate calls initialisingViews, which fills the list through fetchData and prepares
 * location objects in init. The Add button checks the ID and calls hitService, whose response goes
 * to parseJson1; it stores the returned rows and reloads the list. Tapping a row's map area runs
 * startLocationButtonClick, then startLocationUpdates, the location callback, updateLocationUI and
 * showDialog. dataList is shared with DataAdapter, mCurrentLocation is shared by the callback and
 * the dialog, and one progressDialog spans both network and location work.
 */
package com.ap.mycollege.QualityControl;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Typeface;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RequestSingleton;
import com.ap.mycollege.stms.LoginActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsRequest;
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

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;
import com.android.volley.Request;
import com.android.volley.toolbox.Volley;

public class QCSchoolListActivity extends AppCompatActivity {

    /**
     * The client, settings checker, request and callback are built once in init and reused by
     * every start and stop of updates; they stay null until init runs.
     */
    private FusedLocationProviderClient mFusedLocationClient;
    private SettingsClient mSettingsClient;
    private LocationRequest mLocationRequest;
    private LocationSettingsRequest mLocationSettingsRequest;
    private LocationCallback mLocationCallback;
    /**
     * Most recent fix from the callback; updateLocationUI and showDialog read it, and both
     * accuracy-dialog buttons reset it to null so a new fix is awaited.
     */
    private Location mCurrentLocation;

    private int MAX_IMAGE_SIZE=20000;

    // Boolean flag to toggle periodic location updates
    private Boolean mRequestingLocationUpdates = false;

    /**
     * Time text of the latest fix, rewritten on every callback.
     */
    private String mLastUpdateTime;
    public ListView listView;
    private Button submit,addBtn;
    public DataAdapter dataAdapter;
    private ImageView backBtn;
    private EditText schoolEt;
    public ConnectivityManager connectivity;
    /**
     * dataList holds one row of strings per school from the local database and is what DataAdapter
     * counts and draws; qualityControlDetails collects rows parsed from the server before they are
     * inserted.
     */
    private ArrayList<ArrayList<String>> dataList,qualityControlDetails;
    /**
     * Single dialog instance that showDialog reconfigures for every accuracy prompt.
     */
    public AlertDialog alertDialog;
    private MasterDB masterDB;
    /**
     * Shared spinner shown during the network call and during location capture; the response,
     * error and permission-denial paths close it.
     */
    private ProgressDialog progressDialog;
    /**
     * Destination coordinates copied from the tapped row, used as the end point of the directions
     * link.
     */
    private String latitude1,longitude1,accuracy1;
    /**
     * Position captured at the Capture button, used as the start point of the directions link.
     */
    private String latitude,longitude,accuracy,resultMsg;

    /**
     * The desired interval for location updates.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;

    /**
     * The fastest rate for active location updates.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;

    /**
     * Request code passed to the location-settings resolution dialog and matched again in
     * onActivityResult.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qcschool_list);
        Window window = this.getWindow();
        // setStatusBarColor only takes effect when this flag is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.statusbar));

        initialisingViews();

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field shows a prompt and makes no call.
                if(!(schoolEt.getText().toString().equals("")) && (schoolEt.getText().toString().length()>=0) && (schoolEt.getText().toString()!=null)){
                    // IDs shorter than 11 characters are rejected here, so a 10-character entry
                    // gets the 'proper School Id' alert, while an entry of 11 or more characters
                    // goes to hitService.
                    if(schoolEt.getText().toString().length()<11){
                        Typeface face1 = Typeface.createFromAsset(getAssets(),"fonts/times.ttf");
                        CustomAlert alert = new CustomAlert();
                        final Dialog dialog1 = alert.showAlertDialog(QCSchoolListActivity.this,face1,"Please enter the proper School Id");
                        ImageView yesBtn = (ImageView)dialog1.findViewById(R.id.yes);
                        ImageView noBtn = (ImageView)dialog1.findViewById(R.id.no);
                        // Only the No button stays visible, and it just closes the alert.
                        yesBtn.setVisibility(View.GONE);
                        noBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog1.dismiss();
                            }
                        });
                    }else {
                        hitService();
                    }
                }else {
                    Typeface face1 = Typeface.createFromAsset(getAssets(),"fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    final Dialog dialog1 = alert.showAlertDialog(QCSchoolListActivity.this,face1,"Please enter the School Id");
                    ImageView yesBtn = (ImageView)dialog1.findViewById(R.id.yes);
                    ImageView noBtn = (ImageView)dialog1.findViewById(R.id.no);
                    yesBtn.setVisibility(View.GONE);
                    noBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog1.dismiss();
                        }
                    });
                }
            }
        });

    }

    /**
     * Posts the typed school ID with the user name, module, version and phase to the validation
     * service, and parseJson1 handles the response. The shared progress dialog is dismissed on the
     * response, on an error and on a JSON failure. Without a connection nothing is sent.
     */
    private void hitService() {
        if (isConnectingToInternet()) {
            String url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
            // The body object comes from this helper, which is also handed the shared progress
            // dialog that the branches below dismiss.
            final JSONObject postParams = AppUtils.showProgressAndCreateJson(progressDialog);
            try {
                postParams.put("User_Name", Common.getUserName());
                postParams.put("Module", "QCI ADD");
                postParams.put("Version", Common.getVersion());
                postParams.put("SCH_Phase", Common.getPhase());
                postParams.put("UDISE_Code", schoolEt.getText().toString());
                // The body is serialised once here and captured by getBody, so later changes to
                // postParams do not reach the request.
                final String mRequestBody = postParams.toString();
                Request<String> request = new StringRequest(Request.Method.POST, url,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        // The spinner is closed before parsing so the alerts that
                                        // parseJson1 shows are not behind it.
                                        progressDialog.dismiss();
                                        parseJson1(response);
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                progressDialog.dismiss();
                                Typeface face1 = Typeface.createFromAsset(getAssets(),"fonts/times.ttf");
                                CustomAlert alert = new CustomAlert();
                                final Dialog dialog1 = alert.showAlertDialog(QCSchoolListActivity.this,face1,getResources().getString(R.string.server_error));
                                ImageView yesBtn = (ImageView)dialog1.findViewById(R.id.yes);
                                ImageView noBtn = (ImageView)dialog1.findViewById(R.id.no);
                                noBtn.setVisibility(View.GONE);
                                yesBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog1.dismiss();
                                    }
                                });
                            }
                        }) {
                            @Override
                            public byte[] getBody() throws AuthFailureError {
                                try {
                                    // Sent as UTF-8 bytes; if that encoding were unavailable the
                                    // request would go with no body.
                                    return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                                } catch (UnsupportedEncodingException uee) {
                                    return null;
                                }
                            }

                            @Override
                            public String getBodyContentType() {
                                return "application/json; charset=utf-8";
                            }

                            @Override
                            public Map<String, String> getHeaders() throws AuthFailureError {
                                // Headers carry the JSON content type plus session values that the
                                // helper adds under the SessionID, User_Name and JWTToken keys.
                                HashMap headers = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                                AppUtils.addSessionHeaders(headers, "SessionID", "User_Name", "JWTToken");
                                return headers;
                            }

                        };
                // Allows 20 seconds per attempt with Volley's default retry count and backoff
                // multiplier.
                request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // The request runs asynchronously; this method returns before any response
                // arrives.
                RequestSingleton.getInstance(QCSchoolListActivity.this).addToRequestQueue(request);
            } catch (JSONException e) {
                e.printStackTrace();
                // A failed put means nothing was sent, so the spinner is closed here and the
                // server-exception message is shown.
                progressDialog.dismiss();
                Typeface face1 = Typeface.createFromAsset(getAssets(),"fonts/times.ttf");
                CustomAlert al = new CustomAlert();
                final Dialog dialog1 = al.showAlertDialog(QCSchoolListActivity.this,face1,getResources().getString(R.string.server_exception));
                ImageView yesBtn = (ImageView)dialog1.findViewById(R.id.yes);
                ImageView noBtn = (ImageView)dialog1.findViewById(R.id.no);
                noBtn.setVisibility(View.GONE);
                yesBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog1.dismiss();
                    }
                });
            }
        } else {
            Typeface face1 = Typeface.createFromAsset(getAssets(),"fonts/times.ttf");
            CustomAlert alert4 = new CustomAlert();
            final Dialog dialog = alert4.showAlertDialog(QCSchoolListActivity.this,face1,"No internet connection");
            ImageView yesBtn = (ImageView)dialog.findViewById(R.id.yes);
            ImageView noBtn = (ImageView)dialog.findViewById(R.id.no);
            yesBtn.setVisibility(View.GONE);
            // Without a connection, the alert's button finishes the whole activity, not just the
            // dialog.
            noBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    /**
     * Builds the fused location objects once: a callback that stores each fix and checks its
     * accuracy, a high-accuracy request every 10 seconds (fastest 5 seconds), and a settings
     * request built from it for checkLocationSettings.
     */
    private void init() {
        // Initialize the FusedLocationClient and SettingsClient
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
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

        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        // High accuracy is requested because the capture prompt only appears once a fix is under
        // 50 metres.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);


        // Build the settings request used for checking if a device has the needed location settings.
        ArrayList<LocationRequest> requests = new ArrayList<>();
        if (mLocationRequest != null) {
            requests.add(mLocationRequest);
        }
        // startLocationUpdates checks this settings request before it asks for any updates.
        mLocationSettingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(requests).build();

    }

    /**
     * Order matters: listView and masterDB must be assigned before fetchData reads them, and init
     * must run before any location start.
     */
    private void initialisingViews() {
        listView = (ListView)findViewById(R.id.listView);
        submit = (Button)findViewById(R.id.button);
        backBtn = (ImageView)findViewById(R.id.backImg);
        schoolEt = (EditText)findViewById(R.id.search);
        addBtn = (Button) findViewById(R.id.addBtn);
        masterDB = new MasterDB(this);
        dataList = new ArrayList<>();
        fetchData();
        init();
        // Created once here and reused by showDialog for every prompt.
        alertDialog = new AlertDialog.Builder(QCSchoolListActivity.this).create();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        // The user cannot dismiss the spinner; only code paths close it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Opens the system app-details page for the package named here, where a permanently denied
     * location permission can be granted; FLAG_ACTIVITY_NEW_TASK starts it in its own task.
     */
    private void openSettings() {
        Intent intent = AppUtils.createIntent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", "com.ap.mycollege", null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Handles the validation response. Code 200 turns each QCInspectionDetails entry into a
     * nine-string row (school id and name, work code and name, latitude, longitude, week start and
     * end, inspection day), stores the rows and, on success, reloads the list. Codes 203 or 205
     * lead to the login screen, and any other code shows the Status text.
     */
    private void parseJson1(String response) {
        qualityControlDetails = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // An empty object ends the method without any alert.
            if(jsonObject.length() > 0)
            {
                // This local Status text is the message shown in every branch except the
                // insert-failure one.
                String resultMsg = jsonObject.optString("Status");
                String resultCode = jsonObject.optString("Response_Code");
                if (resultCode.equalsIgnoreCase("200")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("QCInspectionDetails");
                    // For example, two entries give two rows of nine strings each; a missing key
                    // throws JSONException and stops the parse before anything is stored.
                    for (int i=0; i < jsonArray.length(); i++) {
                        JSONObject qualityInfo = jsonArray.getJSONObject(i);
                        ArrayList<String> details = new ArrayList<>();
                        details.add(qualityInfo.getString("SchoolID"));
                        details.add(qualityInfo.getString("SchoolName"));
                        details.add(qualityInfo.getString("WorkCode"));
                        details.add(qualityInfo.getString("WorkName"));
                        details.add(qualityInfo.getString("Latitude"));
                        details.add(qualityInfo.getString("Longitude"));
                        details.add(qualityInfo.getString("AssignWeekStartDate"));
                        details.add(qualityInfo.getString("AssignWeekEndDate"));
                        details.add(qualityInfo.getString("InspectionDay"));

                        qualityControlDetails.add(details);
                    }
                    // All parsed rows go to the database in one call, and its boolean decides
                    // which alert follows.
                    Boolean b = masterDB.insertExtraQCIDetails(qualityControlDetails);
                    if(b){
                        Typeface face1 = Typeface.createFromAsset(getAssets(),"fonts/times.ttf");
                        CustomAlert alert = new CustomAlert();
                        final Dialog dialog1 = alert.showAlertDialog(QCSchoolListActivity.this,face1,resultMsg);
                        ImageView yesBtn = (ImageView)dialog1.findViewById(R.id.yes);
                        ImageView noBtn = (ImageView)dialog1.findViewById(R.id.no);
                        noBtn.setVisibility(View.GONE);
                        yesBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Clearing the field and calling fetchData reloads the list so
                                // newly stored schools appear.
                                dialog1.dismiss();
                                schoolEt.setText("");
                                fetchData();
                            }
                        });
                    }else{
                        Typeface face1 = Typeface.createFromAsset(getAssets(),"fonts/times.ttf");
                        CustomAlert alert = new CustomAlert();
                        final Dialog dialog1 = alert.showAlertDialog(QCSchoolListActivity.this,face1,"Data not inserted");
                        ImageView yesBtn = (ImageView)dialog1.findViewById(R.id.yes);
                        ImageView noBtn = (ImageView)dialog1.findViewById(R.id.no);
                        noBtn.setVisibility(View.GONE);
                        yesBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog1.dismiss();
                            }
                        });
                    }
                } else if (resultCode.equalsIgnoreCase("203") || resultCode.equalsIgnoreCase("205")){
                    Typeface face1 = Typeface.createFromAsset(getAssets(),"fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    final Dialog dialog1 = alert.showAlertDialog(QCSchoolListActivity.this,face1,resultMsg);
                    ImageView yesBtn = (ImageView)dialog1.findViewById(R.id.yes);
                    ImageView noBtn = (ImageView)dialog1.findViewById(R.id.no);
                    yesBtn.setVisibility(View.GONE);
                    noBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // For these codes the only button opens LoginActivity; this activity
                            // is not finished and stays in the back stack.
                            Intent intent = new Intent(QCSchoolListActivity.this,LoginActivity.class);
                            startActivity(intent);
                            dialog1.dismiss();
                        }
                    });
                }else {
                    Typeface face1 = Typeface.createFromAsset(getAssets(),"fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    final Dialog dialog1 = alert.showAlertDialog(QCSchoolListActivity.this,face1,resultMsg);
                    ImageView yesBtn = (ImageView)dialog1.findViewById(R.id.yes);
                    ImageView noBtn = (ImageView)dialog1.findViewById(R.id.no);
                    yesBtn.setVisibility(View.GONE);
                    noBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog1.dismiss();
                        }
                    });
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged: no alert is shown, and the caller has already closed
            // the spinner.
            e.printStackTrace();
        }
    }

    /**
     * Requests location updates from the FusedLocationApi. Note: we don't call this unless location
     * runtime permission has been granted.
     */
    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        // Begin by checking if the device has the necessary location settings.
        Task<LocationSettingsResponse> task = mSettingsClient.checkLocationSettings(mLocationSettingsRequest);
        // Updates are requested only after the settings check succeeds; since the listener is tied
        // to the activity it runs on the main thread, so Looper.myLooper delivers fixes there.
        task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {

                //noinspection MissingPermission
                mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                        mLocationCallback, Looper.myLooper());
                // Checks any fix already held right away rather than waiting for the first
                // callback.
                updateLocationUI();
            }
        });
        task.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // The failure is treated as an ApiException, and its status code picks the branch
                // below.
                int statusCode = ((ApiException) e).getStatusCode();
                // The spinner is closed before any settings prompt or alert, so a restart from
                // onActivityResult runs without it.
                progressDialog.dismiss();
                switch (statusCode) {
                    // resolution required
                    case 6:
                        try {
                            // Show the dialog that lets the user fix the location settings.
                            ResolvableApiException rae = (ResolvableApiException) e;
                            // The user's choice comes back through onActivityResult with
                            // REQUEST_CHECK_SETTINGS.
                            rae.startResolutionForResult(QCSchoolListActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException sie) {
                        }
                        break;
                    // settings change unavailable
                    case 8502:
                        // Other status codes fall through the switch with no message.
                        AlertUser("Location settings are inadequate, and cannot be "
                                + "fixed here. Fix in Settings.");
                }
            }
        });
    }

    /**
     * Location turned on at the settings prompt of startLocationUpdates: the updates start again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A declined prompt does nothing more; the user has to tap the map area again.
        if (requestCode == REQUEST_CHECK_SETTINGS && resultCode == RESULT_OK) {
            startLocationUpdates();
        }
    }

    /**
     * Runs on every fix and once after the settings check. A fix more accurate than 50 metres
     * stops updates and opens the prompt: for example, 35.0 m prompts, while 80.0 m waits for the
     * next fix, roughly every 10 seconds.
     */
    private void updateLocationUI() {
        if (mCurrentLocation != null) {

            String pAccuracy = Double.toString(mCurrentLocation.getAccuracy());
            if(mCurrentLocation.getAccuracy()<50)
            {
                showDialog();
                // Stopping here keeps later fixes from reopening the prompt while the user
                // decides.
                stopLocationButtonClick();
            }

        }
    }

    /**
     * Shows a message with a single No button that only dismisses it.
     */
    public void AlertUser(String msg) {
        Typeface face1 = Typeface.createFromAsset(getAssets(),"fonts/times.ttf");
        CustomAlert alert = new CustomAlert();
        final Dialog dialog1 = alert.showAlertDialog(QCSchoolListActivity.this,face1,msg);
        ImageView yesBtn = (ImageView)dialog1.findViewById(R.id.yes);
        ImageView noBtn = (ImageView)dialog1.findViewById(R.id.no);
        yesBtn.setVisibility(View.GONE);
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1.dismiss();
            }
        });

    }

    /**
     * Draws rows straight from the activity's dataList, not from the ArrayAdapter's own storage,
     * which stays empty; getCount and getView both read that list, so it must be replaced before a
     * new adapter is set.
     */
    public class DataAdapter extends ArrayAdapter<ArrayList<ArrayList<String>>> {

        public LayoutInflater layoutInflater;
        private ViewHolder holder;

        public DataAdapter(Context context,int textViewResourceId){
            super(context,textViewResourceId);
            layoutInflater= LayoutInflater.from(QCSchoolListActivity.this);
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call; convertView is not reused.
            View views = layoutInflater.inflate(R.layout.qc_school_list, null);

            holder = new ViewHolder();
            holder.label = (TextView) views.findViewById(R.id.school_tv);
            holder.mapImage = (LinearLayout) views.findViewById(R.id.image_map);

            views.setTag(holder);
            // Index 1 of a row is the label shown; index 0 is the id passed on when the row is
            // tapped.
            holder.label.setText(dataList.get(position).get(1));

            holder.mapImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Indices 2 and 3 of the tapped row become the destination of the directions
                    // link opened after capture.
                    latitude1 = dataList.get(position).get(2);
                    longitude1 = dataList.get(position).get(3);
                    progressDialog.setMessage("Please wait while capturing accuracy...");
                    // The spinner stays up until a permission denial, a settings failure or one of
                    // the accuracy dialog's buttons closes it.
                    progressDialog.show();
                    startLocationButtonClick();
                }
            });

            views.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(),QCWorkListActivity.class);
                    // CLEAR_TOP brings an existing QCWorkListActivity forward and removes
                    // activities above it instead of stacking another.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("SchoolID",dataList.get(position).get(0));
                    intent.putExtra("SchoolName",dataList.get(position).get(1));
                    startActivity(intent);
                }
            });

            return views;
        }
        public class ViewHolder {
            public TextView label;
            public LinearLayout mapImage;
        }
    }

    /**
     * Reloads schools from the local database into dataList and attaches a new adapter; it runs at
     * start and after a successful insert. An empty result shows 'No data available' and sets no
     * new adapter.
     */
    public void fetchData() {
        dataList = new ArrayList<>();
        dataList = masterDB.getQCSchoolDetails();
        dataAdapter = new DataAdapter(QCSchoolListActivity.this,0);
        if(dataList.size()>0){
            listView.setAdapter(dataAdapter);
        }else {
            Typeface face1 = Typeface.createFromAsset(getAssets(),"fonts/times.ttf");
            CustomAlert alert = new CustomAlert();
            final Dialog dialog1 = alert.showAlertDialog(QCSchoolListActivity.this,face1,"No data available");
            ImageView yesBtn = (ImageView)dialog1.findViewById(R.id.yes);
            ImageView noBtn = (ImageView)dialog1.findViewById(R.id.no);
            yesBtn.setVisibility(View.GONE);
            noBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog1.dismiss();
                }
            });
        }
    }

    /**
     * A network that is still connecting counts as online; no active network returns false.
     */
    public boolean isConnectingToInternet() {
        connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
        return (activeNetworkInfo != null) && (activeNetworkInfo.isConnectedOrConnecting());
    }

    /**
     * Prompts with the current fix's accuracy. Capture saves the coordinates in Common and opens a
     * chooser for directions from here to the row's coordinates. The other button discards the fix
     * and starts location capture again.
     */
    public void showDialog() {
        // The shared dialog may still be open from an earlier fix, so it is closed before being
        // reconfigured.
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        alertDialog.setCancelable(false);
        alertDialog.setTitle(R.string.app_name);
        StringBuilder message = AppUtils.newStringBuilder("Accuracy has reached");
        // The message text is built by this helper from the current fix and the two text
        // fragments.
        AppUtils.setAccuracyMessage(mCurrentLocation, message, "meters, do you want to capture?", alertDialog);

        alertDialog.setButton2("Capture", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Values are stored as strings in Common, then read back into this activity's
                // fields below.
                Common.setLatitude(String.valueOf(mCurrentLocation.getLatitude()));
                Common.setLongitude(String.valueOf(mCurrentLocation.getLongitude()));
                Common.setAcc(String.valueOf(mCurrentLocation.getAccuracy()));
                if (Common.getLatitude() != null && Common.getLongitude() != null && String.valueOf(Common.getPermissibleAccuracyForPhoto()) != null) {
                    progressDialog.dismiss();
                    stopLocationButtonClick();
                    latitude = Common.getLatitude();
                    longitude = Common.getLongitude();
                    accuracy = Common.getAcc();
                    // saddr is the captured position and daddr the tapped row's coordinates, so
                    // the link asks for directions between the two.
                    String url = "http://maps.google.com/maps?f=d&hl=en&saddr="+latitude+","+longitude
                            +"&daddr="+latitude1+","+longitude1;
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
                    // The chooser lets the user pick any app that handles the link.
                    startActivity(Intent.createChooser(intent, "Select an application"));

                } else {
                    AlertDialog.Builder alertDialog1 = AppUtils.buildAlert(new AlertDialog.Builder(QCSchoolListActivity.this), false, R.string.app_name, "Geo Coordinates are not captured");
                    alertDialog1.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

                    alertDialog1.show();
                }
                // Cleared after either branch so a later updateLocationUI ignores this fix.
                mCurrentLocation = null;
            }
        });

        alertDialog.setButton("Try for more accuracy", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                progressDialog.dismiss();
                dialog.dismiss();
                alertDialog.dismiss();
                mCurrentLocation = null;
                // Restarts from the permission check; updates were stopped when the prompt
                // appeared, so this starts a new stream.
                startLocationButtonClick();
            }
        });

        alertDialog.show();
    }

    /**
     * Checks the fine-location permission with Dexter before any updates start.
     */
    public void startLocationButtonClick() {

        Dexter.withActivity(this).withPermission(android.Manifest.permission.ACCESS_FINE_LOCATION).withListener(new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                mRequestingLocationUpdates = true;
                startLocationUpdates();
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                progressDialog.dismiss();
                // send to settings to enable permissions
                if (response.isPermanentlyDenied()) {
                    // A permanently denied permission can only be granted from settings; a
                    // one-time denial just closes the spinner.
                    openSettings();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                // Goes straight on to the system prompt without showing an explanation first.
                token.continuePermissionRequest();
            }
        }).check();
    }

    /**
     * Removes location updates from the FusedLocationApi.
     */
    public void stopLocationButtonClick() {
        mRequestingLocationUpdates = false;
        stopLocationUpdates();
    }

    /**
     * Removes location updates from the FusedLocationApi.
     */
    public void stopLocationUpdates() {
        // Removing the callback ends delivery; the completion listener is empty, so the result is
        // not checked.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                    }
                });
    }

}
