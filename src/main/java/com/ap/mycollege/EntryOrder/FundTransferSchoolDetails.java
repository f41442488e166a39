/*
 * Loads the annexure schools of one fund-transfer proceeding and lists them so that a payment can
 * be entered for each school. onCreate works out the proceeding ids, hitService posts them, and
 * processResponse turns the reply into dataList rows that DataAdapter draws. The static lastPOId
 * and lastTeoNumber outlive any one instance, so a later launch without the POId extra reuses the
 * proceeding opened last. The first launch has to carry the extras, or the request goes out with
 * the initial values. A tapped row forwards its annexure, its school and both proceeding ids to
 * FundTransferDetails.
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

import androidx.appcompat.app.AppCompatActivity;

import com.ap.mycollege.Beans.BaseRequest;
import com.ap.mycollege.Beans.BaseResponse;
import com.ap.mycollege.Beans.FundTransfer_PO_School_Detail;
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
 * Lists the schools of the annexures of one fund-transfer proceeding (extras POId and TeoNumber
 * from FundTransferPODetails). Tapping a school opens FundTransferDetails, where the payment made
 * to that school is entered.
 */
public class FundTransferSchoolDetails extends AppCompatActivity {
    /**
     * FundTransferDetails comes back here without extras, so the proceeding last opened is kept
     * for that return.
     */
    private static String lastPOId = "", lastTeoNumber = "";
    private ImageView backBtn;
    private TextView header;
    /**
     * Bound in initialisingViews; it gets an adapter only when a 200 reply brings at least one
     * school.
     */
    public ListView listView;
    /**
     * Rows by index: 0 Amount, 1 Annexure_Number, 2 Block_Name, 3 District_Name,
     * 4 Receiving_School_ID, 5 Receiving_School_Name.
     */
    private ArrayList<ArrayList<String>> dataList;
    /**
     * Rebuilt on each 200 reply; it draws straight from dataList and holds no items of its own.
     */
    public DataAdapter dataAdapter;
    /**
     * Not cancelable, so the user waits for the request; each path in hitService dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * Per-instance copies of the statics, taken in onCreate; the request and every row tap read
     * these copies.
     */
    private String poId, teoNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.statusbar));

        // Only the POId extra is tested. When it is present, TeoNumber is copied as it comes, so
        // lastTeoNumber becomes null if that extra is missing.
        if (getIntent().getStringExtra("POId") != null) {
            lastPOId = getIntent().getStringExtra("POId");
            lastTeoNumber = getIntent().getStringExtra("TeoNumber");
        }
        // Both fields are always taken from the statics, whether or not this launch brought
        // extras.
        poId = lastPOId;
        teoNumber = lastTeoNumber;

        // Views must be bound before hitService, which shows the progress dialog straight away.
        initialisingViews();
        hitService();
    }

    private void initialisingViews() {
        listView = findViewById(R.id.listview_cat);
        backBtn = findViewById(R.id.backImg);
        header = findViewById(R.id.header_text);
        header.setText("List of Schools");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        backBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Asks for the annexure schools of the proceeding with module "FUND TRANSFER SCHOOL DETAILS".
     */
    private void hitService() {
        // Shown before the connectivity test, so the offline branch also has to dismiss it.
        progressDialog.show();
        if (isConnectedToInternet()) {
            try {
                BaseRequest request = new BaseRequest();
                request.setUserName(Common.getUserName());
                request.setVersion(Common.getVersion());
                request.setSchPhase(Common.getPhase());
                request.setModule("FUND TRANSFER SCHOOL DETAILS");
                // The annexure number is left empty; only poId and teoNumber identify the
                // proceeding here.
                request.setAnnexureNumber("");
                request.setPoNumber(poId);
                request.setTeoNumber(teoNumber);
                // The Retrofit callbacks below run on the main thread, so they update dialogs and
                // the list directly.
                RestAdapter.createServiceWithHeaders(APICall.class).getFundTransferSchoolDetails(request)
                        .enqueue(new Callback<BaseResponse>() {
                            @Override
                            public void onFailure(Call<BaseResponse> call, Throwable t) {
                                progressDialog.dismiss();
                                AlertUser(getResources().getString(R.string.server_error));
                            }

                            @Override
                            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                                progressDialog.dismiss();
                                // A successful HTTP status with no body is reported the same way
                                // as an HTTP error.
                                if (response.isSuccessful() && response.body() != null) {
                                    processResponse(response.body());
                                } else {
                                    AlertUser("Something went wrong. Please try again");
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
                AlertUser(getResources().getString(R.string.server_exception));
            }
        } else {
            progressDialog.dismiss();
            AlertUser("Please connect to internet");
        }
    }

    /**
     * 200 fills the list; 203 and 205 lead to login; 201 and any other code show the status and go
     * back to the proceedings list.
     */
    private void processResponse(BaseResponse response) {
        try {
            // A new list for every reply, so schools from an earlier load never remain.
            dataList = new ArrayList<>();
            String status = response.getStatus();
            String responseCode = response.getResponseCode();
            // A reply without a response code throws here and is reported by the catch at the end.
            if (responseCode.equalsIgnoreCase("200")) {
                ArrayList<FundTransfer_PO_School_Detail> schoolDetails = response.getFundTransferPoSchoolDetails();
                // A null school list leaves dataList empty and leads to "No data available".
                if (schoolDetails != null) {
                    for (int i = 0; i < schoolDetails.size(); i++) {
                        FundTransfer_PO_School_Detail detail = schoolDetails.get(i);
                        // The order of these adds fixes the indexes used later: getView shows
                        // index 2 in the mandal view, and the click handler forwards index 4 as
                        // SchoolId and index 5 as SchoolName.
                        ArrayList<String> row = new ArrayList<>();
                        row.add(detail.getAmount());
                        row.add(detail.getAnnexureNumber());
                        row.add(detail.getBlockName());
                        row.add(detail.getDistrictName());
                        row.add(detail.getReceivingSchoolId());
                        row.add(detail.getReceivingSchoolName());
                        dataList.add(row);
                    }
                }
                // The resource id 0 is never used, since getView inflates its own row layout.
                dataAdapter = new DataAdapter(FundTransferSchoolDetails.this, 0);
                if (dataList.size() > 0) {
                    listView.setAdapter(dataAdapter);
                } else {
                    AlertUser("No data available");
                }
            } else if (responseCode.equalsIgnoreCase("203") || responseCode.equalsIgnoreCase("205")) {
                Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog b = new CustomAlert().showAlertDialog(this, custom_font, status);
                ImageView Yes = b.findViewById(R.id.yes);
                ImageView No = b.findViewById(R.id.no);
                Yes.setVisibility(View.GONE);
                No.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent myIntent = new Intent(FundTransferSchoolDetails.this, LoginActivity.class);
                        startActivity(myIntent);
                        b.dismiss();
                    }
                });
            } else {
                Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog b = new CustomAlert().showAlertDialog(this, custom_font, status);
                ImageView Yes = b.findViewById(R.id.yes);
                ImageView No = b.findViewById(R.id.no);
                Yes.setVisibility(View.GONE);
                No.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        b.dismiss();
                        // FundTransferPODetails is started with CLEAR_TOP and without extras, so
                        // the proceedings screen already on the stack is brought back and this
                        // screen is removed.
                        Intent myIntent = new Intent(FundTransferSchoolDetails.this, FundTransferPODetails.class);
                        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(myIntent);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            AlertUser("Something went wrong. Please try again");
        }
    }

    /**
     * Rows come from the activity's dataList; a tap opens FundTransferDetails for the school's
     * annexure.
     */
    public class DataAdapter extends ArrayAdapter<ArrayList<ArrayList<String>>> {
        public LayoutInflater layoutInflater;
        private ViewHolder holder;

        public DataAdapter(Context context, int resource) {
            super(context, resource);
            layoutInflater = LayoutInflater.from(FundTransferSchoolDetails.this);
        }

        /**
         * Overrides ArrayAdapter's count, which would stay zero because items are never added to
         * the adapter itself.
         */
        public int getCount() {
            return dataList.size();
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row and ignores convertView; the holder is stored as the
            // tag but not read back.
            convertView = layoutInflater.inflate(R.layout.fund_transfer_school_row, null);
            holder = new ViewHolder();
            holder.schoolName = convertView.findViewById(R.id.tv_schoolName);
            holder.schoolId = convertView.findViewById(R.id.tv_udiceCode);
            holder.annexureNo = convertView.findViewById(R.id.tv_annxNo);
            holder.amount = convertView.findViewById(R.id.tv_amt);
            holder.mandalName = convertView.findViewById(R.id.tv_mandalName);
            holder.districtName = convertView.findViewById(R.id.tv_districtName);
            convertView.setTag(holder);

            holder.amount.setText(dataList.get(position).get(0));
            holder.annexureNo.setText(dataList.get(position).get(1));
            // The view named for the mandal shows the Block_Name column.
            holder.mandalName.setText(dataList.get(position).get(2));
            holder.districtName.setText(dataList.get(position).get(3));
            holder.schoolId.setText(dataList.get(position).get(4));
            holder.schoolName.setText(dataList.get(position).get(5));

            // position is final, so each listener reads its own row when tapped.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent myIntent = new Intent(FundTransferSchoolDetails.this, FundTransferDetails.class);
                    myIntent.putExtra("AnnexureNumber", dataList.get(position).get(1));
                    // The proceeding ids come from this screen's fields rather than from the row,
                    // so every school of the list gets the same POId and TeoNumber. For example,
                    // tapping the third row passes dataList.get(2).get(1) as AnnexureNumber
                    // together with those shared ids.
                    myIntent.putExtra("POId", poId);
                    myIntent.putExtra("SchoolName", dataList.get(position).get(5));
                    myIntent.putExtra("SchoolId", dataList.get(position).get(4));
                    myIntent.putExtra("TeoNumber", teoNumber);
                    startActivity(myIntent);
                }
            });
            return convertView;
        }

        public class ViewHolder {
            public TextView schoolName, schoolId, annexureNo, amount, mandalName, districtName;
        }
    }

    /**
     * No active network gives null and counts as offline; a network that is still connecting
     * counts as online.
     */
    public boolean isConnectedToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Shows msg with only the confirm button, which closes the dialog and this screen.
     */
    public void AlertUser(String msg) {
        // The dialog font is read from assets each time an alert is shown.
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog b = new CustomAlert().showAlertDialog(this, custom_font, msg);
        ImageView Yes = b.findViewById(R.id.yes);
        ImageView No = b.findViewById(R.id.no);
        // With No hidden, the only way out of the dialog is the button that also finishes this
        // screen.
        No.setVisibility(View.GONE);
        Yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b.dismiss();
                FundTransferSchoolDetails.this.finish();
            }
        });
    }
}
