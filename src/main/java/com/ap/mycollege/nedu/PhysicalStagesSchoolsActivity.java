/*
 * Loads and lists the schools for the district and mandal whose ids arrive in the launching
 * intent. onCreate checks connectivity and calls getSchoolsData, which posts a request with
 * Retrofit; the async callback passes the body to parseJson. parseJson flattens school and other
 * detail records into string rows, stores both sets through MasterDB, then reads the school rows
 * back and binds them to the RecyclerView through DataAdapter. Tapping a row opens
 * PhysicalStagesProjectsActivity. Errors mostly go through AlertUser, which closes the screen.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ap.mycollege.Beans.StagesSchoolDetailsReq;
import com.ap.mycollege.Beans.StagesSchoolDetailsRes;
import com.ap.mycollege.DB.MasterDB;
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

public class PhysicalStagesSchoolsActivity extends AppCompatActivity {
    private ImageView schoolListBack;
    /**
     * Not cancelable, so the user cannot dismiss it mid-request; the Retrofit callbacks dismiss
     * it.
     */
    private ProgressDialog Asyncdialog=null;
    private MasterDB masterDB;
    private RecyclerView rcv_list;
    /**
     * Rows of 13 strings built in parseJson: ten school fields, then user name, role and phase.
     * The list is never cleared, so each parseJson call adds to it.
     */
    public ArrayList<ArrayList<String>> schoolsList=new ArrayList<ArrayList<String>>();
    /**
     * Rows of 7 strings built from the response's other details and stored with insertRwsWorkType.
     */
    public ArrayList<ArrayList<String>> workTypeList=new ArrayList<ArrayList<String>>();
    private ArrayList<String> arrayList = new ArrayList<>();
    private ArrayList<ArrayList<String>> sortedList = new ArrayList<>();
private DataAdapter adapter;
    private Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_physical_stages_schools);
        masterDB=new MasterDB(this);
        schoolListBack= (ImageView) findViewById(R.id.schoolListBack1);
        Asyncdialog=new ProgressDialog(this);
        Asyncdialog.setMessage("Please Wait...");
        Asyncdialog.setCancelable(false);
        Asyncdialog.setCanceledOnTouchOutside(false);

        rcv_list=findViewById(R.id.rcv_list);
        rcv_list.setHasFixedSize(true);
        rcv_list.setLayoutManager(new LinearLayoutManager(this));
        // When offline the request is skipped and AlertUser closes the activity once Ok is tapped.
        if(isConnectedToInternet()){
            getSchoolsData();
        }else {
            AlertUser("Please connect to internet");
        }
        // Kind 1 is non-zero, so ScreenClickListener routes the tap to onBackClick.
        schoolListBack.setOnClickListener(new ScreenClickListener(this, 1));
    }

    /**
     * Every path through here ends the activity, because the Ok handler calls finish() after
     * dismissing.
     */
    private void AlertUser(String message) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .show();
    }

    // Entry point used by ScreenClickListener for the back button.
    public static void onBackClick(PhysicalStagesSchoolsActivity activity, View view) {
        activity.handleBackClick(view);
    }

    /**
     * Routes the back icon through onBackPressed, so it behaves like the system back button.
     */
    private void handleBackClick(View view) {
        this.onBackPressed();
    }

    /**
     * Rows are built only when the status equals "SUCCESS", ignoring case. Any exception here,
     * such as a null status or detail list, is printed. In that case the list stays empty and the
     * server_exception alert is shown.
     */
    private void parseJson(StagesSchoolDetailsRes stagesSchoolDetailsRes) {
        try {
            String Status=stagesSchoolDetailsRes.getStatus();
            String response_Code=stagesSchoolDetailsRes.getResponse_Code();

            if(Status.equalsIgnoreCase("SUCCESS")){
                // Column order per row: 0 school id, 1 school name, 2 village, 3 project, 4 work
                // category, 5 work code, 6 work type name, 7 sub type code, 8 sub type name, 9
                // capture type.
                for (int i=0; i<stagesSchoolDetailsRes.getSchoolDetails().size(); i++){
                    ArrayList<String> arrayList=new ArrayList<>();
                    arrayList.add(stagesSchoolDetailsRes.getSchoolDetails().get(i).getSchoolID());
                    arrayList.add(stagesSchoolDetailsRes.getSchoolDetails().get(i).getSchoolName());
                    arrayList.add(stagesSchoolDetailsRes.getSchoolDetails().get(i).getVillageName());
                    arrayList.add(stagesSchoolDetailsRes.getSchoolDetails().get(i).getProjectName());
                    arrayList.add(stagesSchoolDetailsRes.getSchoolDetails().get(i).getWorkCategory());
                    arrayList.add(stagesSchoolDetailsRes.getSchoolDetails().get(i).getWorkCode());
                    arrayList.add(stagesSchoolDetailsRes.getSchoolDetails().get(i).getWorkTypeName());
                    arrayList.add(stagesSchoolDetailsRes.getSchoolDetails().get(i).getSubTypeCode());
                    arrayList.add(stagesSchoolDetailsRes.getSchoolDetails().get(i).getSubTypeName());
                    arrayList.add(stagesSchoolDetailsRes.getSchoolDetails().get(i).getCaptureType());
                    // The session's user name, role and phase are appended to every row as columns
                    // 10, 11 and 12.
                    arrayList.add(Common.getUserName());
                    arrayList.add(Common.getRole());
                    arrayList.add(Common.getPhase());
                    schoolsList.add(arrayList);
                }
                for (int i=0; i<stagesSchoolDetailsRes.getOtherDetails().size(); i++){
                    ArrayList<String> arrayList=new ArrayList<>();
                    arrayList.add(stagesSchoolDetailsRes.getOtherDetails().get(i).getSchoolID());
                    arrayList.add(stagesSchoolDetailsRes.getOtherDetails().get(i).getWorkTypeName());
                    arrayList.add(stagesSchoolDetailsRes.getOtherDetails().get(i).getSubTypeName());
                    arrayList.add(stagesSchoolDetailsRes.getOtherDetails().get(i).getDType());
                    arrayList.add(stagesSchoolDetailsRes.getOtherDetails().get(i).getValue1());
                    arrayList.add(stagesSchoolDetailsRes.getOtherDetails().get(i).getCol());
                    arrayList.add(stagesSchoolDetailsRes.getOtherDetails().get(i).getCaptureType());
                    workTypeList.add(arrayList);
                }

                // The list is shown only when both inserts report success; if either returns false
                // nothing is bound and no alert is raised.
                boolean isInserted=masterDB.insertStagesSchoolDetails(schoolsList);
                boolean isInsertWorkTypeDone=masterDB.insertRwsWorkType(workTypeList);
                if (isInserted && isInsertWorkTypeDone){
                    // The adapter shows rows read back from MasterDB rather than schoolsList, so
                    // its column positions come from getStagesSchoolDetails.
                    sortedList = masterDB.getStagesSchoolDetails();
                    DataAdapter adapter = new DataAdapter(PhysicalStagesSchoolsActivity.this, sortedList);
                    rcv_list.setAdapter(adapter);
                }
            }
            else if(response_Code.equalsIgnoreCase("203") ||
                    response_Code.equalsIgnoreCase("205")){
                Typeface typeface = Typeface.createFromAsset(PhysicalStagesSchoolsActivity.this.getAssets(), "fonts/times.ttf");
                Dialog dialog = new CustomAlert().showAlertDialog(PhysicalStagesSchoolsActivity.this, typeface, Status);
                ImageView iv_yes = (ImageView) dialog.findViewById(R.id.yes);
                ImageView iv_no = (ImageView) dialog.findViewById(R.id.no);
                iv_yes.setVisibility(View.GONE);
                iv_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(PhysicalStagesSchoolsActivity.this, LoginActivity.class));
                        dialog.dismiss();
                    }

                });
            }
            else {
                // Any other status text is shown as the message, and the screen closes after Ok.
                AlertUser(Status);
            }

        }catch (Exception e){
            e.printStackTrace();
            AlertUser(getResources().getString(R.string.server_exception));
            String msg=e.getMessage();
        }
    }

    /**
     * Sends the stages request asynchronously; results reach parseJson only through onResponse
     * with a successful HTTP status and a non-null body.
     */
    public void getSchoolsData() {

        final String getModuleUrl = Common.getFEurl();

        Asyncdialog.setMessage("Please wait..");
        Asyncdialog.show();

        // This offline branch only dismisses its own alert and leaves the activity open, unlike
        // AlertUser.
        if (isConnectedToInternet()) {
            Asyncdialog.show();
            try {
                // The request carries user name, version and phase from Common, the fixed key
                // PHYSICAL_STAGES_SCHOOL_DETAILS, and the DistrictId and MandalId intent extras.
                StagesSchoolDetailsReq req=new StagesSchoolDetailsReq(Common.getUserName(),
                        Common.getVersion(), Common.getPhase(),
                        "PHYSICAL_STAGES_SCHOOL_DETAILS",
                        getIntent().getStringExtra("DistrictId"), getIntent().getStringExtra("MandalId"));


                RestAdapter.createServiceWithHeaders(APICall.class).
                        getStageSchoolDetails(req).
                        enqueue(new Callback<StagesSchoolDetailsRes>() {
                            @Override
                            public void onResponse(Call<StagesSchoolDetailsRes> call, Response<StagesSchoolDetailsRes> response) {
                                // Dismissed before any alert, so the progress dialog never stays
                                // under an error dialog.
                                Asyncdialog.dismiss();
                                // A non-2xx status and an empty body both give the same generic
                                // alert.
                                if (response.isSuccessful()) {
                                    if (response.body()!=null) {
                                        parseJson(response.body());

                                    } else {
                                        AlertUser("Something went wrong. Please try again");
                                    }
                                } else {
                                    AlertUser("Something went wrong. Please try again");
                                }
                            }

                            @Override
                            public void onFailure(Call<StagesSchoolDetailsRes> call, Throwable t) {
                                Asyncdialog.dismiss();
                                AlertUser("Something went wrong. Please try again");
                            }
                        });
            } catch (Exception e) {
                // Only exceptions thrown while building or enqueuing the request are caught here;
                // callback errors are handled in parseJson.
                e.printStackTrace();
            }
        }else {
            Asyncdialog.dismiss();
            new AlertDialog.Builder(this).setCancelable(false)
                    .setTitle(R.string.app_name)
                    .setMessage("Please Turn On Internet and try again")
                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * Returns false when there is no active network; a network that is still connecting counts as
     * connected.
     */
    public boolean isConnectedToInternet() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Binds each stored row to a school_list_item view and turns taps into a navigation to the
     * projects screen.
     */
    public class DataAdapter extends RecyclerView.Adapter<DataAdapter.MyViewHolder> {
        public Context context;
        public ArrayList<ArrayList<String>> list;

        public class MyViewHolder extends RecyclerView.ViewHolder {
           public TextView schoolName_tv;
           public RelativeLayout school_layout;
            public MyViewHolder(View view) {
                super(view);
                schoolName_tv = (TextView) view.findViewById(R.id.schoolName_tv);
                school_layout = (RelativeLayout) view.findViewById(R.id.school_linear);

            }
        }

        public DataAdapter(Context context, ArrayList<ArrayList<String>> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.school_list_item, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(DataAdapter.MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // Shows column 1 followed by column 0 in brackets; a row with "101" at index 0 and
            // "Govt School" at index 1 reads "Govt School(101)".
            String id = list.get(position).get(1) + "(" + list.get(position).get(0) + ")";
            holder.schoolName_tv.setText(id);

            // The listener keeps the position it was bound with, which is why the RecyclerView
            // lint warning is suppressed.
            holder.school_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PhysicalStagesSchoolsActivity.this, PhysicalStagesProjectsActivity.class);
                    // SchoolName receives column 0 and SchoolId column 1; type gets column 3 and
                    // Village column 2, while District and Mandal are copied from this activity's
                    // intent.
                    intent.putExtra("SchoolName",list.get(position).get(0));
                    intent.putExtra("SchoolId",list.get(position).get(1));
                    intent.putExtra("type",list.get(position).get(3));
                    intent.putExtra("District", getIntent().getStringExtra("District"));
                    intent.putExtra("Mandal", getIntent().getStringExtra("Mandal"));
                    intent.putExtra("Village", list.get(position).get(2));
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            // Every position gets its own view type, so a recycled holder is reused only for the
            // same position.
            return position;
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

}
