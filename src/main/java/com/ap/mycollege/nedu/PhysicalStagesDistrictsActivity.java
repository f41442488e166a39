/*
 * Loads district and mandal pairs from the server and shows them as a two-level list: districts
 * first, then the mandals of the tapped district, and a mandal tap opens
 * PhysicalStagesSchoolsActivity with its codes and names. onCreate checks connectivity and calls
 * getData, whose Retrofit callback passes the body to parseJson. parseJson stores four-field rows
 * in districtAndMandals and deduplicated code and name pairs in myArrayList. The selectedDistrict
 * flag is shared state that decides what DataAdapter binds, what a tap does and what onBackPressed
 * does, so it is changed before each new adapter is set. Request failures end in AlertUser, which
 * finishes the activity.
 */
package com.ap.mycollege.nedu;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ap.mycollege.Beans.DistrictMandalDetailsReq;
import com.ap.mycollege.Beans.DistrictMandalDetailsRes;
import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.Inspection.InspectionDashboard;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.APICall;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RestAdapter;
import com.ap.mycollege.ixtevo.IxtevoListActivity;
import com.ap.mycollege.stms.LoginActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhysicalStagesDistrictsActivity extends AppCompatActivity {

    private TextView header, header1;
    private ImageView districtListBack;
    private RecyclerView rcv_list;
    public DataAdapter adapter;

    private MasterDB masterDB;
    private String districtValue;
    /**
     * Set not cancelable in onCreate, so it stays up until one of the paths in getData dismisses
     * it.
     */
    private ProgressDialog Asyncdialog = null;
    private ConnectivityManager connectivityManager;

    public ArrayList<String> districtList;
    public ArrayList<String> mandalList;
    /**
     * True while districts are listed and false while mandals are; onBindViewHolder reads it at
     * bind time to choose the text column.
     */
    private Boolean selectedDistrict = true;
    /**
     * Two-field rows of district code and district name, deduplicated in parseJson and reused by
     * onBackPressed to show the districts again without a new request.
     */
    private ArrayList<ArrayList<String>> myArrayList = new ArrayList<>();
    private ArrayList<ArrayList<String>> newList = new ArrayList<>();

    private Dialog dialog;
    public ArrayList<String> mylist, numbers;
    /**
     * Four-field rows of district code, district name, block code and block name, one per server
     * entry; setMandals filters them by district code.
     */
    public ArrayList<ArrayList<String>> districtAndMandals;
    public String item, oldItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_physical_stages_districts);
        districtAndMandals = new ArrayList<>();
        rcv_list = (RecyclerView) findViewById(R.id.rcv_list);
        rcv_list.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rcv_list.setLayoutManager(layoutManager);

        masterDB = new MasterDB(getApplicationContext());
        header = (TextView) findViewById(R.id.header);
        districtListBack = (ImageView) findViewById(R.id.districtListBack1);

        Asyncdialog = new ProgressDialog(this);
        Asyncdialog.setMessage("Please Wait...");
        Asyncdialog.setCancelable(false);
        Asyncdialog.setCanceledOnTouchOutside(false);
        districtList = new ArrayList<>();
        mandalList = new ArrayList<>();

        // When offline, the request is never sent and AlertUser's OK finishes the screen.
        if (isConnectedToInternet()) {
            getData();
        } else {
            AlertUser("Please connect to internet");
        }

        districtListBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The dialog is not cancelable, so back cannot dismiss it; OK both dismisses it and finishes
     * the activity, so every call here ends by leaving this screen.
     */
    private void AlertUser(String msg) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        finish();
                    }
                }).show();
    }

    public class DataAdapter extends RecyclerView.Adapter<DataAdapter.MyViewHolder> {

        public Context context;
        public ArrayList<ArrayList<String>> list;

        /**
         * Each position reports its own view type, so RecyclerView only hands a recycled holder
         * back to the same position; binding still sets the text and the listener every time.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * The int parameter receives the view type, which getItemViewType makes equal to the row
         * position; every type uses the same layout.
         */
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.district_list_item, parent, false);

            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {

            // District rows have two fields, so index 3 exists only on mandal rows; if the flag
            // disagreed with the list in use, a district row would throw IndexOutOfBoundsException
            // here.
            if (selectedDistrict) {
                holder.districtName_tv.setText(list.get(position).get(1));
            } else {
                holder.districtName_tv.setText(list.get(position).get(3));
            }

            holder.district_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedDistrict) {
                        // A district was picked: switch the list to its mandals
                        selectedDistrict = false;
                        // The flag is cleared before setMandals sets the new adapter, so mandal
                        // rows bind with index 3; index 0 is the district code used for filtering.
                        districtValue = DataAdapter.this.list.get(position).get(0);
                        setMandals(districtValue);
                    } else {
                        // Mandal rows carry all four fields, so both codes and both names go to
                        // the schools screen; context is the activity passed to the constructor,
                        // so the launch goes through that activity.
                        Intent nedu = new Intent(PhysicalStagesDistrictsActivity.this, PhysicalStagesSchoolsActivity.class);
                        nedu.putExtra("DistrictId", list.get(position).get(0));
                        nedu.putExtra("District", list.get(position).get(1));
                        nedu.putExtra("MandalId", list.get(position).get(2));
                        nedu.putExtra("Mandal", list.get(position).get(3));
                        context.startActivity(nedu);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView districtName_tv;
            public RelativeLayout district_layout;

            public MyViewHolder(View view) {
                super(view);
                districtName_tv = (TextView) view.findViewById(R.id.districtName_tv);
                district_layout = (RelativeLayout) view.findViewById(R.id.district_linear);
            }
        }

        /**
         * The list is kept by reference, so the same ArrayList can be handed to a new adapter
         * later, as onBackPressed does with myArrayList.
         */
        public DataAdapter(Context mContext, ArrayList<ArrayList<String>> list) {
            this.context = mContext;
            this.list = list;
        }
    }

    /**
     * Collects, in server order, every row of districtAndMandals whose district code matches
     * value, ignoring case. Example: rows [D1,X,B1,M1], [D1,X,B2,M2] and [D2,Y,B3,M3] with value
     * D1 give the first two rows. An unmatched code gives an empty list, and the new adapter
     * replaces the district one.
     */
    private void setMandals(String value) {
        header.setText("List of Mandals");
        newList = new ArrayList<>();
        for (int i = 0; i < districtAndMandals.size(); i++) {
            if (value.equalsIgnoreCase(districtAndMandals.get(i).get(0))) {
                newList.add(districtAndMandals.get(i));
            }
        }
        DataAdapter adapter1 = new DataAdapter(PhysicalStagesDistrictsActivity.this, newList);
        rcv_list.setAdapter(adapter1);
    }

    public void getData() {
        Asyncdialog.setMessage("Please wait..");
        Asyncdialog.show();
        // This offline alert only dismisses itself and leaves the screen open, unlike AlertUser.
        if (!isConnectedToInternet()) {
            Asyncdialog.dismiss();
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle(R.string.app_name)
                    .setMessage("Please Turn On Internet and try again")
                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).show();
        } else {
            Asyncdialog.show();
            try {
                // The request carries the user name, app version and phase from Common, plus a
                // fixed action string.
                DistrictMandalDetailsReq reqObj = new DistrictMandalDetailsReq(Common.getUserName(), Common.getVersion(), Common.getPhase(), "PHYSICAL_STAGES_DISTRICTS_AND_MANDALS");
                // enqueue runs the call in the background, and Retrofit delivers the callback on
                // Android's main thread, which lets the callback touch the dialogs and the list.
                RestAdapter.createServiceWithHeaders(APICall.class)
                        .getDistrictMandalDetails(reqObj)
                        .enqueue(new Callback<DistrictMandalDetailsRes>() {
                            @Override
                            public void onFailure(
                                    Call<DistrictMandalDetailsRes> call, Throwable t) {
                                // On a network failure the progress dialog closes and the user is
                                // told; the list stays empty.
                                Asyncdialog.dismiss();
                                AlertUser("Something went wrong. Please try again");
                            }

                            @Override
                            public void onResponse(
                                    Call<DistrictMandalDetailsRes> call,
                                    Response<DistrictMandalDetailsRes> response) {
                                Asyncdialog.dismiss();
                                // A status code outside 2xx and an empty body both go to
                                // AlertUser, which finishes the screen; only a non-null body
                                // reaches parseJson.
                                if (response.isSuccessful()) {
                                    DistrictMandalDetailsRes resObj = response.body();
                                    if (resObj != null) {
                                        parseJson(resObj);
                                    } else {
                                        AlertUser("Something went wrong. Please try again");
                                    }
                                } else {
                                    AlertUser("Something went wrong. Please try again");
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Treats a network that is connected or still connecting as online and returns false when
     * there is no active network; NetworkInfo reflects the link only, not whether the server
     * answers.
     */
    public boolean isConnectedToInternet() {
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork == null || !activeNetwork.isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }

    /**
     * A null status or detail list throws inside the try, is logged, and shows the
     * server_exception alert.
     */
    private void parseJson(DistrictMandalDetailsRes resObj) {
        try {
            String status = resObj.getStatus();
            String responseCode = resObj.getResponse_Code();
            // The status must equal SUCCESS, ignoring case, for the list to be built; otherwise
            // the response code picks which alert is shown.
            if (status.equalsIgnoreCase("SUCCESS")) {
                for (int i = 0; i < resObj.getDistrictMandalDetails().size(); i++) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(resObj.getDistrictMandalDetails().get(i).getDistrictCode());
                    list.add(resObj.getDistrictMandalDetails().get(i).getDistrictName());
                    list.add(resObj.getDistrictMandalDetails().get(i).getBlockCode());
                    list.add(resObj.getDistrictMandalDetails().get(i).getBlockName());
                    // Rows are appended to districtAndMandals, which onCreate created empty; each
                    // holds code, name, block code and block name in that order.
                    districtAndMandals.add(list);
                }
              
                // Projects each row to a code and name pair, so a district with three mandals
                // yields three equal pairs here.
                for (int i = 0; i < districtAndMandals.size(); i++) {
                    mylist = new ArrayList<>();
                    mylist.add(districtAndMandals.get(i).get(0));
                    mylist.add(districtAndMandals.get(i).get(1));
                    myArrayList.add(mylist);
                }


                // Remove duplicate districts, keeping the server order
                Set<ArrayList<String>> list = new LinkedHashSet<ArrayList<String>>(myArrayList);
                // LinkedHashSet drops equal pairs because ArrayList equality compares elements in
                // order. Matching is exact, so the same code with differently spelled names stays
                // as two rows. Example: [D1,X], [D1,X], [D2,Y] become [D1,X], [D2,Y].
                myArrayList = new ArrayList<>(list);

                // The adapter binds index 1 of these pairs because selectedDistrict still holds
                // its initial true.
                DataAdapter adapter = new DataAdapter(this, myArrayList);
                rcv_list.setAdapter(adapter);

            } else if (responseCode.equalsIgnoreCase("203") || responseCode.equalsIgnoreCase("205")) {
                Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                Dialog dialog = new CustomAlert().showAlertDialog(this, tf, status);
                ImageView yes_button = (ImageView) dialog.findViewById(R.id.yes);
                ImageView no_button = (ImageView) dialog.findViewById(R.id.no);
                yes_button.setVisibility(View.GONE);
                no_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    // LoginActivity is started without flags, so this screen stays in the back
                    // stack beneath it.
                    Intent intent = new Intent(PhysicalStagesDistrictsActivity.this, LoginActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
            } else {
                AlertUser(status);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AlertUser(getResources().getString(R.string.server_exception));
            e.getMessage();
        }
    }

    // Entry point used by ScreenClickListener (kind 0) for the back button.
    public static void onBackClicked(PhysicalStagesDistrictsActivity activity, View view) {
        // Delegates to onBackPressed, so it follows the same mandal-to-district and role rules.
        activity.onBackPressed();
    }

    /**
     * From the mandal list, back rebuilds the district list from myArrayList without refetching.
     * From the district list, EE, DEE and DEO roles go to InspectionDashboard and any other role
     * goes to IxtevoListActivity, each with CLEAR_TOP so the screens above it close. With no role,
     * back does nothing because super is never called.
     */
    @Override
    public void onBackPressed() {
        if (!selectedDistrict) {
            header.setText("List of Districts");
            // The flag must be true before the district adapter is set, because binding reads it
            // to pick index 1; otherwise the two-field rows would be asked for index 3.
            selectedDistrict = true;
            PhysicalStagesDistrictsActivity.DataAdapter adapter_new = new PhysicalStagesDistrictsActivity.DataAdapter(PhysicalStagesDistrictsActivity.this, myArrayList);
            rcv_list.setAdapter(adapter_new);
        } else if (Common.getRole() != null) {
            // Role names match ignoring case, so "ee" or "Deo" also reach InspectionDashboard; all
            // three branches start the same screen.
            if (Common.getRole().equalsIgnoreCase("EE")) {
                Intent intent = new Intent(this, InspectionDashboard.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else if (Common.getRole().equalsIgnoreCase("DEE")) {
                Intent intent = new Intent(this, InspectionDashboard.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else if (Common.getRole().equalsIgnoreCase("DEO")) {
                Intent intent = new Intent(this, InspectionDashboard.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, IxtevoListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
    }
}
