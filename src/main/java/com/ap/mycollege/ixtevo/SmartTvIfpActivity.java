/*
 * Fetches one user's smart TV / IFP photo records from the server and shows them as a horizontal
 * list, where tapping an entry opens SmartTvPhotoCaptureActivity. onCreate builds the views, then
 * loadCaptureDetails checks connectivity and enqueues a single Retrofit call. Its callback hands
 * the body to processSmartTvIfpResponse, which branches on the server's response code. On code 200
 * it copies each record into photoCaptureDetails, stores that list through
 * Common.setPhotoCaptureDetails and binds the same list to the adapter. Every error path ends in a
 * CustomAlert dialog, and onDestroy cancels the pending call so its callback does nothing
 * afterwards.
 */
package com.ap.mycollege.ixtevo;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ap.mycollege.Adapters.SmartTvIfpAdapter;
import com.ap.mycollege.Beans.BaseRequest;
import com.ap.mycollege.Beans.BaseResponse;
import com.ap.mycollege.Beans.PhotoCaptureDetails;
import com.ap.mycollege.Beans.SmartTvIfpData;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.APICall;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RestAdapter;
import com.ap.mycollege.stms.LoginActivity;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SmartTvIfpActivity extends AppCompatActivity {
    private RecyclerView smartTvRv;
    private ProgressDialog progressDialog;
    private SmartTvIfpAdapter smartTvIfpAdapter;
    /**
     * Filled in parallel with photoCaptureDetails, one entry per server record, holding only type,
     * section, class name and school id.
     */
    private ArrayList<SmartTvIfpData> photoDetails;
    /**
     * Full copies of the server records, and the list given to the adapter, so a click position
     * counts entries in this list's order.
     */
    private ArrayList<PhotoCaptureDetails> photoCaptureDetails;
    /**
     * Kept as a field only so onDestroy can cancel the request if it is still running when the
     * activity goes away.
     */
    private Call<BaseResponse> responseCall;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_tv_ifp);
        // Must run before loadCaptureDetails, which shows progressDialog and so needs it built
        // first.
        initViews();
        loadCaptureDetails();
    }

    private void initViews(){
        smartTvRv=findViewById(R.id.smartTvRv);
        // Not cancelable by back press or outside touch, so it stays up until a callback, the
        // catch block or onDestroy dismisses it.
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Without a connection, no request is sent and a dialog closes the screen. Otherwise one call
     * is enqueued, and its response or failure arrives later on the callback.
     */
    private void loadCaptureDetails(){
        if(isConnectingToInternet()) {
            Common.getFEurl();
            // The dialog is shown before the call is enqueued. onResponse and onFailure both
            // dismiss it, so every outcome closes it; onDestroy cancels the call and closes it.
            progressDialog.show();
            JSONObject jsonObject=new JSONObject();
            try {
                BaseRequest baseRequest=new BaseRequest();
                baseRequest.setUserName(Common.getUserName());
                baseRequest.setVersion(Common.getVersion());
                baseRequest.setSchPhase(Common.getPhase());
                // The module name picks the request on the shared request bean; the rest of the
                // bean carries the logged-in user's name, app version and phase from Common.
                baseRequest.setModule("Get_SmartTV_IFP_PHOTO");
                APICall apiCall = RestAdapter.createServiceWithHeaders(APICall.class);
                responseCall = apiCall.getSmartTvData(baseRequest);
                responseCall.enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        progressDialog.dismiss();
                        // A non-2xx HTTP status and an empty body both get the same alert. That
                        // alert only closes itself and leaves this screen open with no adapter
                        // set.
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                processSmartTvIfpResponse(response.body());
                            } else {
                                AlertUser("Something went wrong. Please try again");
                            }
                        } else {
                            AlertUser("Something went wrong. Please try again");
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        // A cancelled call is ignored. A transport failure closes the progress
                        // dialog. No adapter is set and an alert is shown.
                        if (call.isCanceled()) {
                            return;
                        }
                        progressDialog.dismiss();
                        AlertUser("Something went wrong. Please try again");
                    }
                });
            } catch (Exception ex) {
                // Catches only failures while building or enqueuing the request. Exceptions thrown
                // later inside the callbacks run on another path and are not caught here.
                ex.printStackTrace();
                progressDialog.dismiss();
                Typeface typefaceMedium = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog builder = new CustomAlert().showAlertDialog(SmartTvIfpActivity.this, typefaceMedium, getResources().getString(R.string.server_exception));
                ImageView yes = builder.findViewById(R.id.yes);
                ImageView no = builder.findViewById(R.id.no);
                // Here only the yes button is shown, and tapping it closes the activity.
                no.setVisibility(View.GONE);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        builder.dismiss();
                        finish();
                    }
                });
            }
        }
        else {
            // The offline dialog hides yes and wires no, so the only way out is to close this
            // screen.
            Typeface typefaceMedium = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            final Dialog builder = new CustomAlert().showAlertDialog(this, typefaceMedium,
                    "No internet connection...Please turn on the internet");
            ImageView yes = builder.findViewById(R.id.yes);
            ImageView no = builder.findViewById(R.id.no);
            yes.setVisibility(View.GONE);
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    builder.dismiss();
                    finish();
                }
            });
        }
    }

    /**
     * Branches on getResponseCode compared case-insensitively as text. A null response code throws
     * inside the try, so it ends up in the catch's generic dialog, not in any branch.
     */
    private void processSmartTvIfpResponse(BaseResponse baseResponse){
        try {
            if (baseResponse != null) {
                String status = baseResponse.getStatus();
                String responseCode = baseResponse.getResponseCode();
                if (responseCode.equalsIgnoreCase("200")) {
                    // Both lists are rebuilt from scratch on each successful response, so results
                    // from earlier calls are dropped.
                    photoDetails = new ArrayList<SmartTvIfpData>();
                    photoCaptureDetails=new ArrayList<>();
                    ArrayList<String> filePath=new ArrayList<>();
                    ArrayList<PhotoCaptureDetails> baseResponses = baseResponse.getPhotoDetailsList();
                    if (baseResponses != null && baseResponses.size() > 0) {
                        for (int i = 0; i < baseResponses.size(); i++) {
                            PhotoCaptureDetails rsAttDetails = baseResponses.get(i);
                            SmartTvIfpData smartTvIfpData=new SmartTvIfpData();
                            smartTvIfpData.setType(rsAttDetails.getType());
                            smartTvIfpData.setSection(rsAttDetails.getSection());
                            smartTvIfpData.setClassName(rsAttDetails.getClassName());
                            smartTvIfpData.setSchoolId(rsAttDetails.getSchoolId());
                            photoDetails.add(smartTvIfpData);
                            // Copies every field the records carry: type, section, class, school
                            // id, the availability and installation flags, photo, video, brand,
                            // serial number, router and SIM flags.
                            PhotoCaptureDetails photoCaptureDetails1=new PhotoCaptureDetails();
                            photoCaptureDetails1.setType(rsAttDetails.getType());
                            photoCaptureDetails1.setSection(rsAttDetails.getSection());
                            photoCaptureDetails1.setClassName(rsAttDetails.getClassName());
                            photoCaptureDetails1.setSchoolId(rsAttDetails.getSchoolId());
                            photoCaptureDetails1.setEnable_Photo(rsAttDetails.getEnable_Photo());
                            photoCaptureDetails1.setIs_Green_Chalkboards_Available(rsAttDetails.getIs_Green_Chalkboards_Available());
                            photoCaptureDetails1.setIs_IFP_OR_SmartTv_Installation_Completed(rsAttDetails.getIs_IFP_OR_SmartTv_Installation_Completed());
                            photoCaptureDetails1.setIs_Lan_Available(rsAttDetails.getIs_Lan_Available());
                            photoCaptureDetails1.setIs_Power_Connection_Available(rsAttDetails.getIs_Power_Connection_Available());
                            photoCaptureDetails1.setIs_Socket_Available(rsAttDetails.getIs_Socket_Available());
                            photoCaptureDetails1.setIs_StorageBox_Available(rsAttDetails.getIs_StorageBox_Available());
                            photoCaptureDetails1.setPhoto(rsAttDetails.getPhoto());
                            photoCaptureDetails1.setVideo(rsAttDetails.getVideo());
                            photoCaptureDetails1.setBrand(rsAttDetails.getBrand());
                            photoCaptureDetails1.setSerialNo(rsAttDetails.getSerialNo());
                            photoCaptureDetails1.setIs_Router_Supplied(rsAttDetails.getIs_Router_Supplied());
                            photoCaptureDetails1.setIs_Sim_Provided(rsAttDetails.getIs_Sim_Provided());
                            photoCaptureDetails.add(photoCaptureDetails1);
                            // Runs on every pass with the same list object, so after the loop
                            // Common holds all N records, in server order.
                            Common.setPhotoCaptureDetails(photoCaptureDetails);
                        }
                    }
                    else {
                        // An empty or null record list still counts as success. After this dialog,
                        // the code below still runs and binds an empty adapter behind it.
                        Typeface typefaceMedium = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                        final Dialog builder = new CustomAlert().showAlertDialog(this, typefaceMedium,
                                "No data found");
                        ImageView yes = builder.findViewById(R.id.yes);
                        yes.setVisibility(View.GONE);
                        ImageView no = builder.findViewById(R.id.no);
                        no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                builder.dismiss();
                                finish();
                            }
                        });
                    }
                    // The layout manager and adapter are set on every 200 response, including the
                    // empty case.
                    smartTvRv.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
                    smartTvIfpAdapter=new SmartTvIfpAdapter(photoCaptureDetails,SmartTvIfpActivity.this);
                    smartTvRv.setAdapter(smartTvIfpAdapter);
                    smartTvIfpAdapter.setClickListener(new SmartTvIfpAdapter.ItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Only the clicked index is sent, under the extra key "Position"; no
                            // record data goes in the intent.
                            Intent intent=new Intent(SmartTvIfpActivity.this,SmartTvPhotoCaptureActivity.class);
                            intent.putExtra("Position",position);
                            startActivity(intent);
                        }
                    });
                }
                else if (responseCode.equalsIgnoreCase("201")) {
                    // Shows the server's status text. Dismissing it opens IxtevoListActivity
                    // without finishing this activity or setting intent flags.
                    Typeface typefaceMedium = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog builder = new CustomAlert().showAlertDialog(this, typefaceMedium,
                            status);
                    ImageView yes = builder.findViewById(R.id.yes);
                    yes.setVisibility(View.GONE);
                    ImageView no = builder.findViewById(R.id.no);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            builder.dismiss();
                            Intent intent=new Intent(SmartTvIfpActivity.this,IxtevoListActivity.class);
                            startActivity(intent);
                        }
                    });
                } else if(responseCode.equalsIgnoreCase("205")) {
                    Typeface typefaceMedium = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    // Shows the status text with only the yes button. Tapping it opens
                    // LoginActivity with FLAG_ACTIVITY_CLEAR_TOP, and this screen is not finished
                    // directly.
                    final Dialog builder = new CustomAlert().showAlertDialog(SmartTvIfpActivity.this, typefaceMedium, baseResponse.getStatus());
                    ImageView yes = builder.findViewById(R.id.yes);
                    ImageView no = builder.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            builder.dismiss();
                            Intent intent = new Intent(SmartTvIfpActivity.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                }
                else {
                    // Any other response code shows the server's status text, and dismissing it
                    // closes this screen.
                    Typeface typefaceMedium = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog builder = new CustomAlert().showAlertDialog(this, typefaceMedium,
                            status);
                    ImageView yes = builder.findViewById(R.id.yes);
                    yes.setVisibility(View.GONE);
                    ImageView no = builder.findViewById(R.id.no);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            builder.dismiss();
                            finish();
                        }
                    });
                }
            }
            else {
                // Reached only if baseResponse is null; onResponse already filters out null bodies
                // before calling here.
                Typeface typefaceMedium = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog builder = new CustomAlert().showAlertDialog(this, typefaceMedium,
                        "No data found");
                ImageView yes = builder.findViewById(R.id.yes);
                yes.setVisibility(View.GONE);
                ImageView no = builder.findViewById(R.id.no);
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        builder.dismiss();
                        finish();
                    }
                });
            }
        }
        catch (Exception e){
            // Catches any runtime failure while reading the response, such as a null response code
            // or a missing dialog view, and closes the screen once the user dismisses the alert.
            e.printStackTrace();
            Typeface typefaceMedium = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            final Dialog builder = new CustomAlert().showAlertDialog(this, typefaceMedium,
                    "Something went wrong,Please try again later");
            ImageView yes = builder.findViewById(R.id.yes);
            yes.setVisibility(View.GONE);
            ImageView no = builder.findViewById(R.id.no);
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    builder.dismiss();
                    finish();
                }
            });
        }
    }

    /**
     * Unlike the other dialogs here, dismissing this one does not finish the activity, so the user
     * stays on a screen whose list may be empty.
     */
    public void AlertUser(String msg) {
        Typeface typefaceMedium = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog builder = new CustomAlert().showAlertDialog(SmartTvIfpActivity.this, typefaceMedium, msg);
        ImageView yes = builder.findViewById(R.id.yes);
        yes.setVisibility(View.GONE);
        ImageView no = builder.findViewById(R.id.no);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });
    }

    /**
     * Reads only the current active network. A network that is still connecting counts as online,
     * so the request can still fail and reach onFailure.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    @Override
    protected void onDestroy() {
        // Cancelling first makes a pending callback see isCanceled() and return early, so it never
        // touches views after destroy.
        if (responseCall != null) {
            responseCall.cancel();
        }
        // Called without checking isShowing; Dialog.dismiss on a dialog that is not showing does
        // nothing.
        progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * super is not called; back returns to the list screen below with CLEAR_TOP, which finishes
     * this one.
     */
    @Override
    public void onBackPressed() {
        Intent intent=new Intent(SmartTvIfpActivity.this, IxtevoListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
