/*
 * Fetches the list of schools for the "SCHOOLS_FOR_ELECTIONS" request and shows each as "name ( id
 * )" in a ListView. Tapping a row opens LackingFacilityDetailsActivity for that school. The path
 * is onCreate, then initializingviews, a connectivity check, downloadData's asynchronous Retrofit
 * call, and parseJson, which fills the shared dataList and attaches DataAdapter. The adapter reads
 * dataList directly, so parseJson must rebuild it before the adapter is created. Non-200 response
 * codes are routed to dialogs that lead back to the inspection dashboard or to login.
 */
package com.ap.mycollege.ixtevo;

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

import com.ap.mycollege.Beans.DistrictMandalDetailsReq;
import com.ap.mycollege.Beans.SchoolElectionsRes;
import com.ap.mycollege.Inspection.InspectionDashboard;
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

public class LackingFacilitySchoolsActivity extends AppCompatActivity {
    /**
     * The list gets its adapter only when parseJson finds at least one school.
     */
    public ListView listView;
    private DataAdapter dataAdapter;
    private String sessionId, userName;
    public ArrayList<ArrayList<String>> schoolDetails, categoryMaster;
    /**
     * Each inner list holds the school ID at index 0 and the school name at index 1. parseJson
     * builds it; DataAdapter's count, row text and row clicks all read it.
     */
    private ArrayList<ArrayList<String>> dataList;
    /**
     * This non-cancelable spinner covers the download. It is dismissed in both Retrofit callbacks
     * and in the offline branch of downloadData.
     */
    private ProgressDialog Asyncdialog = null;

    public Dialog dialog;
    private ConnectivityManager connectivityManager, connectivity;
    public boolean status2 = true;
    public String status, url;
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(LackingFacilitySchoolsActivity.this,InspectionDashboard.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Shows a message with only the "no" icon. Dismissing it leaves the user on this screen. It is
     * used for request failures and for offline row taps.
     */
    public void AlertUser(String status1) {
        Typeface iconFont = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(LackingFacilitySchoolsActivity.this,
                iconFont, status1);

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
     * Same as AlertUser, but dismissing also finishes the activity. It is used when the device is
     * offline at startup, when there is no data to show.
     */
    public void AlertUser1(String status1) {
        Typeface iconFont = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(LackingFacilitySchoolsActivity.this,
                iconFont, status1);

        ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
        ImageView no = (ImageView) dialog.findViewById(R.id.no);
        yes.setVisibility(View.GONE);
        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
                finish();

            }
        });

    }

    /**
     * Must run before downloadData, which calls show() on the progress dialog created here.
     */
    public void initializingviews(){

        listView = (ListView)findViewById(R.id.listView);

        Asyncdialog = new ProgressDialog(LackingFacilitySchoolsActivity.this);
        Asyncdialog.setMessage("Please wait...");
        Asyncdialog.setCancelable(false);
        Asyncdialog.setCanceledOnTouchOutside(false);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lacking_facility_schools);

        Window window = this.getWindow();
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds, so
        // this flag is added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.statusbar));


        initializingviews();

        // Offline at startup, the user gets an alert that closes the screen instead of an empty
        // list.
        if(isConnectingToInternet()){
            downloadData();
        }else {

            AlertUser1("No internet connection...Please turn on the internet");
        }
    }

    /**
     * Returns false when there is no active network, for example in airplane mode. A network that
     * is still connecting counts as connected, so the request can still fail later; onFailure
     * covers that case.
     */
    private boolean isConnectingToInternet() {

        connectivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        if (activeNetwork == null)
            return false;
        return activeNetwork.isConnectedOrConnecting();
    }

    public boolean isConnectedToInternet() {

        connectivityManager = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Checks connectivity a second time because the network can drop between onCreate and this
     * call. When offline, the spinner is hidden and a plain system dialog asks the user to enable
     * the internet.
     */
    private void downloadData() {

        Asyncdialog.show();

        if (isConnectedToInternet()) {

            Asyncdialog.show();

            try {

                // The request carries the user name, version and phase held in Common, plus the
                // fixed request type string.
                DistrictMandalDetailsReq request = new DistrictMandalDetailsReq(
                        Common.getUserName(),Common.getVersion(),Common.getPhase(),"SCHOOLS_FOR_ELECTIONS");

                APICall api = RestAdapter
                        .createServiceWithHeaders(APICall.class);

                Call<SchoolElectionsRes> cl = api.getSchoolsForElections(request);
                // enqueue returns at once. On Android, Retrofit runs these callbacks on the main
                // thread, so they may touch views and dialogs directly.
                cl.enqueue(new Callback<SchoolElectionsRes>() {
                    @Override
                    public void onResponse(Call<SchoolElectionsRes> call, Response<SchoolElectionsRes> response) {

                        Asyncdialog.dismiss();


                        // Only a 2xx response with a non-null body reaches parseJson. A non-2xx
                        // status or an empty body gets the generic retry alert.
                        if (response.isSuccessful()) {

                            if (response.body() != null) {

                                SchoolElectionsRes resp = response.body();


                                parseJson(resp);

                            } else
                                AlertUser("Something went wrong. Please try again");
                        } else {
                            AlertUser("Something went wrong. Please try again");
                        }
                    }

                    @Override
                    public void onFailure(Call<SchoolElectionsRes> call, Throwable t) {
                        // A network failure hides the spinner and tells the user the request failed.
                        Asyncdialog.dismiss();
                        AlertUser("Something went wrong. Please try again");
                    }
                });

            } catch (Exception e) {

                e.printStackTrace();
            }
        } else {
            Asyncdialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    LackingFacilitySchoolsActivity.this);
            // Not cancelable, so the user has to press OK to close it.
            builder.setCancelable(false);
            builder.setTitle(R.string.app_name);
            builder.setMessage("Please Turn On Internet and try again");

            builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                }
            });
            builder.show();
        }


    }

    /**
     * Routes on the server's Response_Code string, compared ignoring case. "200" lists the
     * schools, "201" leads to the inspection dashboard, "203", "205" and "207" lead to login, and
     * any other code just shows the status text. Any exception here, including one from a null
     * code or list, is only logged and no dialog appears.
     */
    private void parseJson(SchoolElectionsRes resp) {

        try {

            // A fresh list on each call means a repeated download replaces the rows instead of
            // adding duplicates.
            dataList = new ArrayList<ArrayList<String>>();
            String status = resp.getStatus();
            String response_code = resp.getResponse_Code();


            if (response_code.equalsIgnoreCase("200")) {

                // Example: three schools in the response give three [id, name] pairs and three
                // rows.
                for (int i = 0;i<resp.getSchools_List().size();i++){

                    ArrayList<String>item = new ArrayList<String>();
                    item.add(resp.getSchools_List().get(i).getSchool_ID());
                    item.add(resp.getSchools_List().get(i).getSchool_Name());
                    dataList.add(item);

                }
                // The resource id 0 is never used to build rows, because getView inflates its own
                // layout.
                dataAdapter = new DataAdapter(LackingFacilitySchoolsActivity.this, 0);
                if(dataList.size() > 0) {
                    listView.setAdapter(dataAdapter);
                }
                else{
                    // A "200" response with an empty school list shows "No data available" and
                    // closes the screen when the alert is dismissed.
                    Typeface iconFont = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog1 = new CustomAlert().showAlertDialog(LackingFacilitySchoolsActivity.this,
                            iconFont, "No data available");

                    ImageView yes = (ImageView)dialog1.findViewById(R.id.yes);
                    ImageView no = (ImageView)dialog1.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            dialog1.dismiss();
                            finish();


                        }
                    });


                }

            }else if(response_code.equalsIgnoreCase("201")){
                Typeface iconFont = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                // Shows the server's status text. Dismissing it opens InspectionDashboard without
                // CLEAR_TOP, unlike onBackPressed.
                final Dialog dialog = new CustomAlert().showAlertDialog(LackingFacilitySchoolsActivity.this, iconFont, status);

                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);
                yes.setVisibility(View.GONE);
                no.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(LackingFacilitySchoolsActivity.this, InspectionDashboard.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });

            }else if(response_code.equalsIgnoreCase("203")||response_code.equalsIgnoreCase("205")){
                Typeface iconFont = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                // Codes "203" and "205" send the user to LoginActivity after the status message.
                final Dialog dialog = new CustomAlert().showAlertDialog(LackingFacilitySchoolsActivity.this, iconFont, status);

                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);
                yes.setVisibility(View.GONE);
                no.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(LackingFacilitySchoolsActivity.this, LoginActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });

            }
            else if(response_code.equalsIgnoreCase("207")){
                Typeface iconFont = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog dialog = new CustomAlert().showAlertDialog(LackingFacilitySchoolsActivity.this, iconFont, status);

                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);
                yes.setVisibility(View.GONE);
                no.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(LackingFacilitySchoolsActivity.this, LoginActivity.class);
                        startActivity(intent);
                        dialog.dismiss();

                    }
                });
            }else {
                Typeface iconFont = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog dialog = new CustomAlert().showAlertDialog(LackingFacilitySchoolsActivity.this, iconFont, status);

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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The ArrayAdapter base is given no items of its own. The row count and contents come entirely
     * from the outer dataList through the overridden getCount and getView.
     */
    public class DataAdapter extends ArrayAdapter<ArrayList<ArrayList<String>>> {

        private ViewHolder holder;
        public LayoutInflater layoutInflater;

        public DataAdapter(Context context, int resource) {

            super(context, resource);
            layoutInflater = LayoutInflater.from(LackingFacilitySchoolsActivity.this);
        }

        @Override
        public int getCount() {
            // The count is read from dataList each time the ListView asks, so it always matches
            // the current list.
            return dataList.size();
        }

        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call and convertView is ignored, so rows are never
            // recycled. The holder is rebuilt each time.
            convertView = layoutInflater.inflate(R.layout.list_item_facility_schools, null);

            holder = new ViewHolder();
            holder.idTv = (TextView) convertView.findViewById(R.id.idTv);

            convertView.setTag(holder);

            // The row text puts the name first and then the ID in brackets. Example: ID "1" and
            // name "A" give "A ( 1 )".
            holder.idTv.setText(dataList.get(position).get(1)+" ( "+dataList.get(position).get(0)+" )");

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Connectivity is checked on tap because the details screen needs the network.
                    // Offline, the user stays on this list with an alert.
                    if (isConnectingToInternet ()){

                        Intent intent = new Intent(getApplicationContext(),LackingFacilityDetailsActivity.class);
                        // CLEAR_TOP reuses an existing details activity instead of stacking
                        // another copy. The extras tell it which school to load.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("SchoolId",dataList.get(position).get(0));
                        intent.putExtra("SchoolName",dataList.get(position).get(1));
                        startActivity(intent);

                    }else {

                        AlertUser("No internet connection...Please turn on the internet");
                    }
                }
            });


            return convertView;


        }


        /**
         * Holds the single text view of a row. It is attached to the row as its tag.
         */
        public class ViewHolder {
            public TextView idTv;

        }
    }
}
