/*
 * Fetches the readiness rows for the user name held in Common through a Retrofit call and shows
 * them as a tappable list. onCreate wires the back button and the progress dialog, then getData
 * checks connectivity and posts a BaseRequest. The asynchronous reply goes to processResponse,
 * which rebuilds dataList and attaches a DataAdapter that reads that list directly rather than its
 * own storage. Tapping a row starts the details screen with that row's values. Errors surface
 * through three dialog helpers: Alert and AlertUser only close themselves, finishAlert also closes
 * the screen, and the 203/205 branch offers the login screen.
 */
package com.ap.mycollege.Readiness;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ap.mycollege.Beans.BaseRequest;
import com.ap.mycollege.Beans.BaseResponse;
import com.ap.mycollege.Beans.ReadinessDetail;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.APICall;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RestAdapter;
import com.ap.mycollege.stms.LoginActivity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Readiness categories of the user's schools, from the "READINESS DETAILS" module. A row opens
 * ReadinessDetailsActivtity with its CategoryId and the school's UDISE code as SchoolId; that
 * screen comes back here (CLEAR_TOP) after a submission.
 */
public class ReadinessCategoryList extends AppCompatActivity {
    /**
     * Each row holds: 0 SchoolName, 1 UDISECode, 2 CategoryName, 3 CategoryId, 4 Remarks.
     */
    private ArrayList<ArrayList<String>> dataList = new ArrayList<>();
    public ListView listView;
    /**
     * Created anew on every 200 reply that has rows, and stays null until the first such reply.
     */
    public DataAdapter dataAdapter;
    private ImageView backBtn;
    /**
     * Not cancelable by back or by an outside touch, so every path in getData and its callbacks
     * must dismiss it.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_readiness_category_list);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.statusbar));
        listView = (ListView) findViewById(R.id.listView);
        backBtn = (ImageView) findViewById(R.id.backImg);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The list is fetched only from onCreate, so it loads once each time this activity is
        // created.
        getData();
    }

    /**
     * Loads the categories through Retrofit. The progress dialog is shown before the connectivity
     * check, so the offline branch dismisses it as well.
     */
    private void getData() {
        progressDialog.show();
        if (isConnectedToInternet()) {
            try {
                BaseRequest baseRequest = new BaseRequest();
                // User, version and phase come from the values held in Common, and the Module
                // string selects which data the server returns.
                baseRequest.setUserName(Common.getUserName());
                baseRequest.setVersion(Common.getVersion());
                baseRequest.setSchPhase(Common.getPhase());
                baseRequest.setModule("READINESS DETAILS");
                APICall apiCall = RestAdapter.createServiceWithHeaders(APICall.class);
                Call<BaseResponse> call = apiCall.getReadinessData(baseRequest);
                // enqueue returns at once; Retrofit on Android delivers the callbacks on the main
                // thread, so they can touch dialogs and the list directly.
                call.enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        progressDialog.dismiss();
                        // A non-2xx HTTP status and an empty body both end in the same generic
                        // alert, so only a parsed body reaches processResponse.
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                processResponse(response.body());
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
                        AlertUser(getResources().getString(R.string.server_error));
                    }
                });
            } catch (Exception e) {
                // This catch only covers exceptions thrown while building or enqueuing the call;
                // the callbacks run later, outside it.
                e.printStackTrace();
                progressDialog.dismiss();
                Alert(getResources().getString(R.string.server_exception));
            }
        } else {
            progressDialog.dismiss();
            Alert("Please connect to internet");
        }
    }

    /**
     * 200 fills the list (an empty one closes the screen), 203/205 offer the login screen and any
     * other code shows Status and closes the screen.
     */
    private void processResponse(BaseResponse response) {
        try {
            // The list is replaced before the code is checked, so any existing adapter, which
            // reads dataList, sees no rows after a non-200 reply.
            dataList = new ArrayList<>();
            String Status = response.getStatus();
            String Response_Code = response.getResponseCode();
            // A null Response_Code throws NullPointerException here, which the catch below turns
            // into the server_exception alert.
            if (Response_Code.equalsIgnoreCase("200")) {
                ArrayList<ReadinessDetail> details = response.getReadinessDetailsList();
                // A null list is treated like an empty one and reaches the "No data available"
                // branch.
                if (details != null) {
                    for (int i = 0; i < details.size(); i++) {
                        ReadinessDetail detail = details.get(i);
                        ArrayList<String> lst = new ArrayList<>();
                        // The order of these adds fixes the indices that getView and the row click
                        // read, for example index 1 is both the code shown in brackets and the
                        // SchoolId extra.
                        lst.add(detail.getSchoolName());
                        lst.add(detail.getUdiseCode());
                        lst.add(detail.getCategoryName());
                        lst.add(detail.getCategoryId());
                        lst.add(detail.getRemarks());
                        dataList.add(lst);
                    }
                }
                if (dataList.size() > 0) {
                    // The resource id 0 is never used to inflate anything, because getView
                    // inflates its own row layout.
                    dataAdapter = new DataAdapter(this, 0);
                    listView.setAdapter(dataAdapter);
                } else {
                    finishAlert("No data available");
                }
            } else if (Response_Code.equalsIgnoreCase("203") || Response_Code.equalsIgnoreCase("205")) {
                Typeface type = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog dialog = new CustomAlert().showAlertDialog(ReadinessCategoryList.this, type, Status);
                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);
                yes.setVisibility(View.GONE);
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This screen is not finished, so it stays in the back stack under the
                        // login screen.
                        Intent intents = new Intent(ReadinessCategoryList.this, LoginActivity.class);
                        startActivity(intents);
                        dialog.dismiss();
                    }
                });
            } else {
                // Any other code, for example "500", shows the server's Status text and closes the
                // screen once it is tapped.
                finishAlert(Status);
            }
        } catch (Exception e) {
            // Catches a missing or malformed field in the reply, such as a null code.
            e.printStackTrace();
            Alert(getResources().getString(R.string.server_exception));
        }
    }

    /**
     * Rows are read from dataList; the ArrayAdapter's own storage stays empty.
     */
    public class DataAdapter extends ArrayAdapter<ArrayList<ArrayList<String>>> {
        public LayoutInflater layoutInflater;

        public DataAdapter(Context context, int i) {
            super(context, i);
            layoutInflater = LayoutInflater.from(ReadinessCategoryList.this);
        }

        @Override
        public int getCount() {
            // The count comes from dataList, so replacing that list changes what the ListView
            // shows the next time it asks for rows.
            return dataList.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call, and the click listener below captures this
            // call's position.
            View rowView = layoutInflater.inflate(R.layout.readiness_category_list_item, null);
            TextView schoolName = (TextView) rowView.findViewById(R.id.schoolName);
            TextView categoryName = (TextView) rowView.findViewById(R.id.categoryName);
            TextView remarks = (TextView) rowView.findViewById(R.id.remarks);
            // For example, SchoolName "ABC School" with code "12345" shows as "ABC School
            // (12345)".
            schoolName.setText(dataList.get(position).get(0) + " (" + dataList.get(position).get(1) + ")");
            categoryName.setText(dataList.get(position).get(2));
            remarks.setText(dataList.get(position).get(4));
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ReadinessCategoryList.this, ReadinessDetailsActivtity.class);
                    // The row is read again from dataList when it is tapped, so it uses the list
                    // as it stands at that moment.
                    intent.putExtra("CategoryId", dataList.get(position).get(3));
                    intent.putExtra("SchoolId", dataList.get(position).get(1));
                    startActivity(intent);
                }
            });
            return rowView;
        }
    }

    /**
     * Shows the message with only the "no" button, which closes this screen.
     */
    private void finishAlert(String message) {
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(ReadinessCategoryList.this, type, message);
        ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
        ImageView no = (ImageView) dialog.findViewById(R.id.no);
        yes.setVisibility(View.GONE);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The dialog is dismissed before finish so its window is not left attached to an
                // activity that is closing.
                finish();
            }
        });
    }

    /**
     * Single-button alert: the "no" image is hidden and "yes" only closes the dialog.
     */
    public void Alert(String message) {
        // The font is loaded from the assets on every call, and the same applies to finishAlert
        // and the 203/205 dialog.
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(this, type, message);
        ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
        ImageView no = (ImageView) dialog.findViewById(R.id.no);
        no.setVisibility(View.GONE);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * True when an active network exists and is connected or still connecting, so a network that
     * is connecting counts as online; with no active network the result is false.
     */
    public boolean isConnectedToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Uses the platform AlertDialog rather than CustomAlert; because it is not cancelable, only Ok
     * closes it. The Retrofit callbacks use it for HTTP and transport errors.
     */
    private void AlertUser(String message) {
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(getResources().getString(R.string.app_name))
                .setMessage(message)
                .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
