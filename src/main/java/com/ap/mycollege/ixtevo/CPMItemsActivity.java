/*
 * Fetches CPM item rows from the server through Retrofit and shows them in a horizontal
 * RecyclerView. onCreate builds the views and then checks connectivity; only when a network is
 * present does downloadData enqueue the request, behind a progress dialog that every outcome
 * dismisses. processCPMItemsResponse branches on the body's response code. For 200 it flattens
 * each item into an eight-string row for CPMItemsAdapter. Other codes show the server's status
 * text and route to IxtevoListActivity or LoginActivity. Most alerts are CustomAlert dialogs with
 * the "yes" image hidden.
 */
package com.ap.mycollege.ixtevo;

import android.app.AlertDialog;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ap.mycollege.Adapters.CPMItemsAdapter;
import com.ap.mycollege.Beans.BaseRequest;
import com.ap.mycollege.Beans.BaseResponse;
import com.ap.mycollege.Beans.CPMItemDetails;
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

import androidx.appcompat.app.AppCompatActivity;

public class CPMItemsActivity extends AppCompatActivity {

    private RecyclerView itemsRcv;
    private ProgressDialog progressDialog;
    private CPMItemsAdapter adapter;
    /**
     * Rebuilt on every processed response. Each row holds, in order: category id, category name,
     * Q1, Q2 and Q3 values, image, editable flag and school id.
     */
    private ArrayList<ArrayList<String>> itemsList; // Stores Items details
    private String userName;
    private ImageView backImage;
    private String sessionId;
    public AlertDialog alertDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpm_items);

        // Must run before downloadData, which shows the progress dialog created here.
        initViews();

        // When offline, only an alert is shown: nothing is requested, no adapter is set, and this
        // screen offers no retry.
        if (!isConnectedToInternet()){
            AlertUser("Please connect to internet");
        }else {
           downloadData();
        }


        backImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CPMItemsActivity.this.finish();
            }
        });

    }

    /**
     * Initialising the Views
     */
    private void initViews() {
        itemsRcv=(RecyclerView)findViewById(R.id.cpmItems_recyclerview);
        progressDialog=new ProgressDialog(CPMItemsActivity.this);
        progressDialog.setMessage("Please wait....");
        // Not cancelable, by back press or by touch, so the dialog stays up until one of the
        // request paths dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        backImage = (ImageView) findViewById(R.id.backImg);
        alertDialog = new AlertDialog.Builder(this).create();

    }




    /**
     * Calling the API to get the CPM Installed Product details
     */
    private void downloadData() {
        String baseURL=Common.getFEurl();
        progressDialog.setMessage("Downloading data..Please wait");
        progressDialog.show();

        JSONObject object=new JSONObject();
        try {
            BaseRequest request=new BaseRequest();
            request.setUserName(Common.getUserName());
            request.setVersion(Common.getVersion());
            request.setSchPhase(Common.getPhase());
            // The request is identified by the user name, version and phase held in Common, plus
            // the fixed module name "CPM_ITEMS".
            request.setModule("CPM_ITEMS");

            APICall methods= RestAdapter.createServiceWithHeaders(APICall.class);
            Call<BaseResponse> call= methods.getCPMItems(request);

            // enqueue returns at once and runs the request in the background. On Android, Retrofit
            // delivers these callbacks on the main thread, which is why they can touch dialogs and
            // views directly.
            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                    // Dismissed before any check, so the dialog goes away whether or not the body
                    // is usable.
                    progressDialog.dismiss();

                    // isSuccessful only means an HTTP 2xx status; the application-level outcome is
                    // read later from the body's response code.
                    if (response.isSuccessful()){
                        BaseResponse Response=response.body();

                        if (Response !=null){
                            processCPMItemsResponse(Response);

                        }else {
                            AlertUser("Something went wrong. Please try again");
                        }

                    }else {
                        AlertUser("Something went wrong. Please try again");
                    }

                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    // The progress dialog is dismissed and the user is told the request failed.
                    progressDialog.dismiss();
                    AlertUser("Something went wrong. Please try again");
                }
            });







        } catch (Exception e) {
            // Reached only for exceptions thrown while building or enqueueing the call; network
            // errors arrive in onFailure instead.
            e.printStackTrace();

            progressDialog.dismiss();
            Typeface face = Typeface.createFromAsset(CPMItemsActivity.this.getAssets(), "fonts/times.ttf");
            CustomAlert alert = new CustomAlert();
            final Dialog myAlertDialog = alert.showAlertDialog(CPMItemsActivity.this, face, getResources().getString(R.string.server_exception));
            ImageView yes = (ImageView) myAlertDialog.findViewById(R.id.yes);
            ImageView no = (ImageView) myAlertDialog.findViewById(R.id.no);
            // Unlike AlertUser, this dialog hides "no" and keeps "yes", whose click only dismisses
            // it.
            no.setVisibility(View.GONE);
            yes.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    myAlertDialog.dismiss();
                }
            });
        }



    }

    /**
     * Processing the CPM Items  details
     * @param Response response from server
     */
    private void processCPMItemsResponse(BaseResponse Response) {

        try {
            // Replaced before the code check, so any non-200 response leaves the list empty.
            itemsList =new ArrayList<ArrayList<String>>();
            String status=Response.getStatus();
            String responseCode=Response.getResponseCode();

            // Codes are compared as strings, ignoring case. Any exception in this method, for
            // example from a null code or item list, is caught below and only logged.
            if (responseCode.equalsIgnoreCase("200")){
                ArrayList<String> columns;
                ArrayList<CPMItemDetails> data_list=new ArrayList<>();
                data_list=Response.getCpmInstallationItemsList();
                // Copies each CPMItemDetails into a row in the fixed column order described at
                // itemsList, so index positions matter to CPMItemsAdapter.
                for (int i=0;i<data_list.size();i++) {
                    CPMItemDetails menuEntity = data_list.get(i);
                    columns = new ArrayList<>();
                    columns.add(menuEntity.getCategoryId());
                    columns.add(menuEntity.getCategoryName());
                    columns.add(menuEntity.getQ1Value());
                    columns.add(menuEntity.getQ2Value());
                    columns.add(menuEntity.getQ3Value());
                    columns.add(menuEntity.getImage());
                    columns.add(menuEntity.getIsEditable());
                    columns.add(menuEntity.getSchoolID());


                    itemsList.add(columns);
                }

                adapter=new CPMItemsAdapter(CPMItemsActivity.this,itemsList);
                // Items run left to right (not reversed); setHasFixedSize tells the RecyclerView
                // that adapter changes do not alter its own size.
                itemsRcv.setLayoutManager(new LinearLayoutManager(CPMItemsActivity.this, LinearLayoutManager.HORIZONTAL, false));
                itemsRcv.setHasFixedSize(true);

                // The adapter is attached only when at least one row exists. With zero rows, the
                // "No data available" dialog's "no" button finishes the activity.
                if (itemsList.size()>0)
                    itemsRcv.setAdapter(adapter);
                else {
                    Typeface face = Typeface.createFromAsset(CPMItemsActivity.this.getAssets(), "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    Dialog myAlertDialog = alert.showAlertDialog(this, face, "No data available");
                    ImageView yes = myAlertDialog.findViewById(R.id.yes);
                    ImageView no = myAlertDialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            CPMItemsActivity.this.finish();
                        }
                    });
                }



            }else if (responseCode.equalsIgnoreCase("201")) {
                Typeface face = Typeface.createFromAsset(this.getAssets(), "fonts/times.ttf");
                CustomAlert alert = new CustomAlert();
                final Dialog myAlertDialog = alert.showAlertDialog(this, face, status);
                ImageView yes = (ImageView) myAlertDialog.findViewById(R.id.yes);
                ImageView no = (ImageView) myAlertDialog.findViewById(R.id.no);
                yes.setVisibility(View.GONE);
                no.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        Intent intent = new Intent(CPMItemsActivity.this,
                                IxtevoListActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        myAlertDialog.dismiss();
                    }
                });

            }else if (responseCode.equalsIgnoreCase("203") ||
                    responseCode.equalsIgnoreCase("205")){
                Typeface face = Typeface.createFromAsset(this.getAssets(), "fonts/times.ttf");
                CustomAlert alert = new CustomAlert();
                final Dialog myAlertDialog = alert.showAlertDialog(CPMItemsActivity.this, face, status);
                ImageView yes = (ImageView) myAlertDialog.findViewById(R.id.yes);
                ImageView no = (ImageView) myAlertDialog.findViewById(R.id.no);
                yes.setVisibility(View.GONE);
                no.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(CPMItemsActivity.this,
                                LoginActivity.class);
                        startActivity(intent);
                        myAlertDialog.dismiss();
                    }
                });
            }else if (responseCode.equalsIgnoreCase("207")) {
                Typeface face = Typeface.createFromAsset(this.getAssets(), "fonts/times.ttf");
                CustomAlert alert = new CustomAlert();
                final Dialog myAlertDialog = alert.showAlertDialog(CPMItemsActivity.this, face, status);
                ImageView yes = (ImageView) myAlertDialog.findViewById(R.id.yes);
                ImageView no = (ImageView) myAlertDialog.findViewById(R.id.no);
                yes.setVisibility(View.GONE);

                no.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        Intent intent = new Intent(CPMItemsActivity.this,
                                LoginActivity.class);
                        startActivity(intent);
                        myAlertDialog.dismiss();
                    }
                });
            }else {
                // Any other code shows the status text and returns to IxtevoListActivity, as for
                // 201.
                Typeface face = Typeface.createFromAsset(this.getAssets(), "fonts/times.ttf");
                CustomAlert alert = new CustomAlert();
                final Dialog myAlertDialog = alert.showAlertDialog(CPMItemsActivity.this, face, status);
                ImageView yes = (ImageView) myAlertDialog.findViewById(R.id.yes);
                ImageView no = (ImageView) myAlertDialog.findViewById(R.id.no);
                yes.setVisibility(View.GONE);
                no.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        myAlertDialog.dismiss();
                        Intent intent = new Intent(CPMItemsActivity.this,
                                IxtevoListActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                    }
                });


            }

        }catch (Exception e){
            // The exception is only logged; the progress dialog was already dismissed in
            // onResponse, so the screen is simply left without data.
            e.printStackTrace();
        }

    }



    /**
     * Shows an alert with the given message
     * @param message message to display
     */
    public void AlertUser(String message) {
        // The font is loaded from assets on every call.
        final Typeface face = Typeface.createFromAsset(this.getAssets(), "fonts/times.ttf");
        CustomAlert alert = new CustomAlert();
        final Dialog myAlertDialog = alert.showAlertDialog(this, face, message);
        ImageView yes = (ImageView) myAlertDialog.findViewById(R.id.yes);
        ImageView no = (ImageView) myAlertDialog.findViewById(R.id.no);
        // Only "no" stays visible, and its click just dismisses the dialog, leaving the activity
        // open.
        yes.setVisibility(View.GONE);
        no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                myAlertDialog.dismiss();
            }
        });
    }

    /**
     * Checking internet connectivity
     * @return isConnected
     */
    public boolean isConnectedToInternet() {

        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as
        // disconnected.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting counts as connected, so a request started then may
        // still end in onFailure.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();

    }
}
