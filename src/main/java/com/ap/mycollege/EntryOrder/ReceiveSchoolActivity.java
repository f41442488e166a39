/*
 * Shows a list of entries fetched from the server and opens a detail screen for the row that is
 * tapped. onCreate binds the views and builds the progress dialog, then downloadData posts a
 * request through Retrofit. Its callback hands a successful body to processReceiveEntryResponse,
 * which flattens each TEOReceiveSchoolDetails into a seven-string row in dataList and attaches
 * DataAdapter. DataAdapter reads dataList directly for its count and its row text, so the list
 * must be filled before the adapter is set. Offline state, failures and non-200 codes end in a
 * CustomAlert dialog, built by AlertUser or by inline copies of it.
 */
package com.ap.mycollege.EntryOrder;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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

import com.ap.mycollege.Beans.BaseRequest;
import com.ap.mycollege.Beans.BaseResponse;
import com.ap.mycollege.Beans.TEOReceiveSchoolDetails;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.APICall;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RestAdapter;
import com.ap.mycollege.stms.LoginActivity;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen state lives in dataList, which is replaced on each response and read by reference by the
 * adapter and its click handlers.
 */
public class ReceiveSchoolActivity extends AppCompatActivity {
    public DataAdapter dataAdapter;
    private TextView Header;
    public ListView listView;
    // Each row: amount, createdBy, schoolId, teoDate, teoNumber, transferredSchoolId, transferredSchoolName
    private ArrayList<ArrayList<String>> dataList;
    private ImageView backBtn;
    /**
     * Created in initialisingViews; downloadData calls show() on it, so it must exist before any
     * download starts.
     */
    private ProgressDialog progressDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
        Window window = ReceiveSchoolActivity.this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.statusbar));

        // initialisingViews must run first, because downloadData calls progressDialog.show() at
        // once and progressDialog is null until initialisingViews creates it.
        initialisingViews();
        downloadData();
    }


    /**
     * Nothing is added through ArrayAdapter's own item store, so getCount is overridden to report
     * dataList's size and getView indexes dataList by position.
     */
    public class DataAdapter extends ArrayAdapter<ArrayList<ArrayList<String>>> {

        public LayoutInflater layoutInflater;
        private ViewHolder holder;

        public DataAdapter(Context context, int resource) {
            super(context, resource);
            layoutInflater = LayoutInflater.from(ReceiveSchoolActivity.this);

        }

        @Override
        public int getCount() {
            // dataList is assigned in processReceiveEntryResponse just before the adapter is
            // created, so it is non-null whenever this runs.
            return dataList.size();
        }

        public View getView(final int position, View convertView, ViewGroup parent) {

            // Each call inflates a new row and ignores any recycled convertView, so the holder
            // stored as the tag is rebuilt every time; the resource passed to the constructor
            // plays no part here.
            convertView = layoutInflater.inflate(R.layout.activity_receive_school, null);
            holder = new ViewHolder();
            holder.schoolId = (TextView) convertView.findViewById(R.id.tv_schoolId);
            holder.createdBy = (TextView) convertView.findViewById(R.id.tv_createdBy);
            holder.amount = (TextView) convertView.findViewById(R.id.tv_amt);
            holder.teoNum = (TextView) convertView.findViewById(R.id.tv_teoNo);
            holder.teoDate = (TextView) convertView.findViewById(R.id.tv_teoDate);
            holder.transferredId = (TextView) convertView.findViewById(R.id.tv_transferId);
            holder.transferredName = (TextView) convertView.findViewById(R.id.tv_transferName);

            convertView.setTag(holder);

            // Columns are read by fixed index in the order processReceiveEntryResponse adds them;
            // a row ["500","u1","S1",...] shows S1 as school id, u1 as creator and 500 as amount.
            // Reordering those adds means changing these indexes and the extras below.
            holder.schoolId.setText(dataList.get(position).get(2));
            holder.createdBy.setText(dataList.get(position).get(1));
            holder.amount.setText(dataList.get(position).get(0));
            holder.teoNum.setText(dataList.get(position).get(4));
            holder.teoDate.setText(dataList.get(position).get(3));
            holder.transferredId.setText(dataList.get(position).get(5));
            holder.transferredName.setText(dataList.get(position).get(6));

            convertView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {


                    // position is captured when the row is built, so a tap sends that row's school
                    // id (index 2), date (index 3) and number (index 4) as the SchoolId, TEODate
                    // and TEONo extras.
                    Intent receivedetails = new Intent(getApplicationContext(), ReceiveDetailsActivity.class);
                    // If ReceiveDetailsActivity is already in the task, the activities above it
                    // are cleared instead of a second copy being stacked.
                    receivedetails.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    receivedetails.putExtra("SchoolId", dataList.get(position).get(2));
                    receivedetails.putExtra("TEODate", dataList.get(position).get(3));
                    receivedetails.putExtra("TEONo", dataList.get(position).get(4));

                    startActivity(receivedetails);


                }
            });
            return convertView;
        }


        public class ViewHolder {
            public TextView schoolId, createdBy, amount, teoNum, teoDate, transferredId, transferredName;


        }
    }

    private void downloadData() {
        // The dialog is shown before the connectivity check, so every branch below, the offline
        // one included, has to dismiss it.
        progressDialog.show();

        if (isConnectedToInternet()) {
            try {

                BaseRequest request = new BaseRequest();
                request.setUserName(Common.getUserName());
                request.setVersion(Common.getVersion());
                request.setSchPhase(Common.getPhase());
                request.setModule("TEO RECEIVE ENTRY DETAILS");
                request.setUdiseCode("");
                APICall api = RestAdapter.createServiceWithHeaders(APICall.class);
                // Retrofit's enqueue runs the call off the main thread and delivers both callbacks
                // on Android's main thread, so they can touch dialogs and views directly.
                api.getTeoReceiveDetails(request).enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        progressDialog.dismiss();
                        AlertUser("Something went wrong. Please try again");
                    }

                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        // Dismissed before branching so the spinner closes whatever the outcome;
                        // only a successful status with a non-null body reaches
                        // processReceiveEntryResponse, and every other case shows the same generic
                        // alert.
                        progressDialog.dismiss();

                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                processReceiveEntryResponse(response.body());
                            } else {
                                AlertUser("Something went wrong. Please try again");
                            }
                        } else {
                            AlertUser("Something went wrong. Please try again");
                        }
                    }
                });

            } catch (Exception e) {
                // Reached only when building or enqueuing the request throws; errors after enqueue
                // go to onFailure instead. This dialog hides the no button and closes on yes, the
                // reverse of AlertUser.
                e.printStackTrace();
                progressDialog.dismiss();

                Typeface myfont = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final CustomAlert alr = new CustomAlert();
                final Dialog dialog = alr.showAlertDialog(this, myfont, getResources().getString(R.string.server_exception));

                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);
                no.setVisibility(View.GONE);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }

        } else {
            // Offline, nothing is sent and dataList stays unset, so no adapter is attached.
            progressDialog.dismiss();
            AlertUser("Please connect to internet");
        }

    }

    private void initialisingViews() {
        listView = (ListView) findViewById(R.id.listview_cat);
        backBtn = (ImageView) findViewById(R.id.backImg);
        Header = (TextView) findViewById(R.id.header_text);
        Header.setText("List of Schools");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        // Not cancelable, so back or an outside tap cannot close the spinner while a request is in
        // flight; only downloadData's branches and callbacks dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void processReceiveEntryResponse(BaseResponse receiveEntryResponse) {
        try {
            // dataList is replaced before the null check, so any later early exit leaves a fresh
            // empty list rather than the previous rows.
            dataList = new ArrayList<>();
            if (receiveEntryResponse == null) {
                return;
            }
            String status = receiveEntryResponse.getStatus();
            String response = receiveEntryResponse.getResponseCode();

            // The code is compared as text. A null code or a null detail list throws inside this
            // try and is only printed by the catch below, leaving the screen with no list and no
            // alert.
            if (response.equalsIgnoreCase("200")) {
                ArrayList<String> MonthsList = new ArrayList<String>();

                ArrayList<TEOReceiveSchoolDetails> teoDetails = receiveEntryResponse.getTeoReceiveSchoolDataList();

                TEOReceiveSchoolDetails mDetail;

                for (int i = 0; i < teoDetails.size(); i++) {
                    mDetail = teoDetails.get(i);

                    ArrayList<String> dataArrayList = new ArrayList<>();

                    dataArrayList.add(mDetail.getAmount());
                    dataArrayList.add(mDetail.getCreatedBy());
                    dataArrayList.add(mDetail.getSchoolID());
                    dataArrayList.add(mDetail.getTeoDate());
                    dataArrayList.add(mDetail.getTeoNumber());
                    dataArrayList.add(mDetail.getTransferredSchoolID());
                    dataArrayList.add(mDetail.getTransferredSchoolName());


                    dataList.add(dataArrayList);
                }

                // Built with resource 0 because getView inflates its own layout.
                dataAdapter = new DataAdapter(ReceiveSchoolActivity.this, 0);

                // An empty list shows a no-data alert whose only visible button finishes the
                // activity.
                if (dataList.size() > 0) {
                    listView.setAdapter(dataAdapter);

                } else {
                    Typeface myfont = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final CustomAlert alr = new CustomAlert();
                    final Dialog dialog = alr.showAlertDialog(this, myfont, "No data available");

                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
            } else if (response.equalsIgnoreCase("201")) {
                Typeface myfont = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final CustomAlert alert = new CustomAlert();
                final Dialog dialog_success = alert.showAlertDialog(this, myfont, status);

                ImageView yes = (ImageView) dialog_success.findViewById(R.id.yes);
                yes.setVisibility(View.GONE);
                ImageView no = (ImageView) dialog_success.findViewById(R.id.no);

                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ReceiveSchoolActivity.this, EntryOrderDashboard.class);
                        startActivity(intent);
                        dialog_success.dismiss();
                    }
                });
            } else if (response.equalsIgnoreCase("203") || response.equalsIgnoreCase("205")) {
                Typeface myfont = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final CustomAlert alert = new CustomAlert();
                final Dialog dialog_success = alert.showAlertDialog(this, myfont, status);

                ImageView yes = (ImageView) dialog_success.findViewById(R.id.yes);
                yes.setVisibility(View.GONE);
                ImageView no = (ImageView) dialog_success.findViewById(R.id.no);

                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ReceiveSchoolActivity.this, LoginActivity.class);
                        startActivity(intent);
                        dialog_success.dismiss();
                    }
                });
            } else {
                Typeface myfont = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final CustomAlert alert = new CustomAlert();
                final Dialog dialog_success = alert.showAlertDialog(this, myfont, status);

                ImageView yes = (ImageView) dialog_success.findViewById(R.id.yes);
                yes.setVisibility(View.GONE);
                ImageView no = (ImageView) dialog_success.findViewById(R.id.no);

                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_success.dismiss();
                        Intent intent = new Intent(ReceiveSchoolActivity.this, EntryOrderDashboard.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the message with the yes button hidden; no only dismisses the dialog and leaves the
     * activity open. The network callbacks and the offline branch of downloadData use it.
     */
    public void AlertUser(String message) {

        Typeface myfont = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final CustomAlert alert = new CustomAlert();
        final Dialog dialog_success = alert.showAlertDialog(this, myfont, message);

        ImageView yes = (ImageView) dialog_success.findViewById(R.id.yes);
        yes.setVisibility(View.GONE);
        ImageView no = (ImageView) dialog_success.findViewById(R.id.no);

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog_success.dismiss();

            }
        });
    }

    /**
     * Returns true for a network that is still connecting as well as a connected one, and false
     * when there is no active network; a request sent on a connecting network can still end in
     * onFailure.
     */
    public boolean isConnectedToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        if (activeNetwork != null)
            return activeNetwork.isConnectedOrConnecting();
        return false;
    }
}
