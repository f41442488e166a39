/*
 * Shows the school rows kept in MasterDB in a ListView and lets the user fetch more by code.
 * getDetails posts the typed code to the ValidateFEDetails endpoint through Volley. parseJson
 * turns a successful reply into twelve-field rows, stores them with insertFESchoolDetails and
 * reloads the list. The activity's list field is the shared state: the adapter draws its rows from
 * it, and every click handler reads entry 0 as SchoolName, 1 as SchoolId and 3 to 5 as District,
 * Mandal and Village. Tapping a row checks local counts and stage records to choose between the
 * water source list, a choice dialog, NeduListActivity and CaptureDetailsScreen.
 */
package com.ap.mycollege.nedu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RequestSingleton;
import com.ap.mycollege.ixtevo.WaterSourceDataListActivity;
import com.ap.mycollege.stms.LoginActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import util.AppUtils;
import com.android.volley.DefaultRetryPolicy;
import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NeduStartActivity extends AppCompatActivity {

    private ConnectivityManager connectivityManager;
    public TextView version;
    private CardView c1,c2,c3;
    public String status,responseCode;
    private String stage;
    private DataAdapter dataAdapter;
    private ArrayList<String> stages;
    public ArrayList<ArrayList<String>> schoolDetails;

    private MasterDB masterDB;
    /**
     * Rows of the local school table as loaded by loadList. DataAdapter counts and draws straight
     * from this field, so loadList must reassign it for the shown rows to change. Every row is
     * read at indexes 0, 1, 3, 4 and 5, so each needs at least six entries.
     */
    private ArrayList<ArrayList<String>> list;
    private ProgressDialog Asyncdialog = null;
    public EditText searchtext;
    public ImageView schoolListBack,searchimg;
    public TelephonyManager telephonyManager;
    private CoordinatorLayout coordinatorLayout;
    public BottomSheetBehavior behavior;
    public ArrayList<ArrayList<String>> categoryMaster;
    public String url;
    private TextView grounded,inProgress,touch;
    public Dialog dialog;
    /**
     * pos selects the row that the c1 and c2 cards send on. countFe and countWs are refreshed from
     * MasterDB on each row tap and decide which screen opens.
     */
    public int pos,countFe,countWs;
    public ListView listView;

    /**
     * Extra gate on the success path of parseJson: it starts true, and rows are reloaded only when
     * it is true and the insert also succeeds.
     */
    public boolean status2 = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nedu_start);
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint the status bar itself, which
        // setStatusBarColor needs before it has any visible effect.
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.statusbar));
        // Must run before the listeners below are attached, because it looks up every view they
        // use and also fills the list from MasterDB.
        initializingviews();

        Asyncdialog = new ProgressDialog(this);
        Asyncdialog.setMessage("Please wait...");
        // The dialog cannot be closed by back or by an outside touch, so it stays up until one of
        // the two Volley callbacks in getDetails dismisses it.
        Asyncdialog.setCancelable(false);
        Asyncdialog.setCanceledOnTouchOutside(false);

        schoolListBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDetails();
            }
        });

        // Opens the capture screen in the Grounded stage for the row at pos, with the category and
        // sub-category id and name extras all set to NA.
        c1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(NeduStartActivity.this,CaptureDetailsScreen.class);
                intent.putExtra("SchoolName",list.get(pos).get(0));
                intent.putExtra("SchoolId",list.get(pos).get(1));
                intent.putExtra("Stage","Grounded");
                intent.putExtra("District",list.get(pos).get(3));
                intent.putExtra("Mandal",list.get(pos).get(4));
                intent.putExtra("Village",list.get(pos).get(5));
                intent.putExtra("CategoryId","NA");
                intent.putExtra("SubCategoryId","NA");
                intent.putExtra("CategoryName","NA");
                intent.putExtra("SubCategoryName","NA");
                // FLAG_ACTIVITY_CLEAR_TOP means that if the target activity is already in the
                // task, the activities above it are closed rather than a new copy being stacked on
                // top.
                intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // Sends the same row extras as the c1 card without the category fields, but opens
        // NeduListActivity in the In-Progress stage.
        c2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(NeduStartActivity.this,NeduListActivity.class);
                intent.putExtra("SchoolName",list.get(pos).get(0));
                intent.putExtra("SchoolId",list.get(pos).get(1));
                intent.putExtra("Stage","In-Progress");
                intent.putExtra("District",list.get(pos).get(3));
                intent.putExtra("Mandal",list.get(pos).get(4));
                intent.putExtra("Village",list.get(pos).get(5));
                intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // Tapping the Tv view hides the bottom sheet. This works only because initializingviews
        // made the sheet hideable.
        touch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
    }

    /**
     * Looks up the views, sets the version label, binds the bottom sheet and opens MasterDB.
     * loadList is called last because it needs both listView and masterDB already assigned.
     */
    public void initializingviews(){
        searchtext = findViewById(R.id.search);
        searchimg = findViewById(R.id.searchbtn);
        version = findViewById(R.id.version);
        listView = findViewById(R.id.listView);
        version.setText("Version : "+Common.getVersion());
        c1 = findViewById(R.id.groundedCv);
        c2 = findViewById(R.id.inProgressCv);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        View bottomSheet = findViewById(R.id.bottom_sheet);
        touch = findViewById(R.id.Tv);
        behavior = BottomSheetBehavior.from(bottomSheet);
        // Hideable must be true for the STATE_HIDDEN request from the touch handler to be
        // accepted.
        behavior.setHideable(true);

        grounded = findViewById(R.id.groundedBt);
        inProgress = findViewById(R.id.inProgressBt);
        schoolListBack = findViewById(R.id.schoolListBack1);
        masterDB = new MasterDB(this);
        loadList();

    }

    /**
     * Adapter that holds no items of its own: the data argument is not passed to super, and
     * getCount and getView read the activity's list field instead. The ViewHolder is kept in a
     * field and reassigned on every getView call.
     */
    public class DataAdapter extends ArrayAdapter<ArrayList<ArrayList<String>>> {
        private ViewHolder holder;
        public LayoutInflater layoutInflater;

        public DataAdapter(@NonNull Context context, int resource, @NonNull ArrayList<ArrayList<String>> data) {
            super(context, resource);
            layoutInflater = LayoutInflater.from(NeduStartActivity.this);
        }

        @Override
        public int getCount() {
            // A null or empty list gives a count of zero, so the ListView draws no rows instead of
            // throwing.
            if(list != null && list.size()>0) {
                return list.size();
            }
            return 0;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(final int position, View view, ViewGroup parent) {


            // Rows are recycled. A new view is inflated and tagged with a ViewHolder only when
            // none is passed in; otherwise the holder stored in the tag is reused.
            if (view == null) {
                view = layoutInflater.inflate(R.layout.list_item_schoolid, null);
                holder = new ViewHolder();
                holder.idTv = (TextView) view.findViewById(R.id.idTv);
                view.setTag(holder);

            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The label is entry 1 followed by entry 0 in brackets. For a row whose entries 0 and
            // 1 are X and Y, the text is "Y ( X )".
            holder.idTv.setText(list.get(position).get(1) + " ( " +list.get(position).get(0) +" )");

            // A fresh listener is set on each bind so that it captures the current position. This
            // replaces whatever listener a recycled view carried from its earlier row.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Both counts are looked up in MasterDB by entry 1 of the tapped row and
                    // stored in the activity fields before a route is chosen.
                    countFe = masterDB.getFeStudentCount(list.get(position).get(1));
                    countWs = masterDB.getWsCount(list.get(position).get(1));

                    // Routing by count. Water sources only (say countWs 2, countFe 0) opens the
                    // water source list. Both present (2 and 3) shows a dialog to pick one. No
                    // water sources (countWs 0, any countFe) goes straight to the stage check in
                    // the last branch.
                    if(countWs>0 && countFe<=0) {
                        Intent intent =new Intent(NeduStartActivity.this,WaterSourceDataListActivity.class);
                        intent.putExtra("SchoolId",list.get(position).get(1));
                        startActivity(intent);
                    }
                    else if(countWs>0 && countFe>0){

                        // Local dialog with two buttons that ignores outside taps, so the user has
                        // to choose one of them. Its window background is made transparent so that
                        // only the inflated layout is drawn.
                        final Dialog dialog=new Dialog(NeduStartActivity.this);
                        dialog.setContentView(R.layout.alert);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        Button fe_btn = dialog.findViewById(R.id.fe_btn);
                        Button rws_btn = dialog.findViewById(R.id.rws_btn);

                        rws_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                Intent intent =new Intent(NeduStartActivity.this,WaterSourceDataListActivity.class);
                                intent.putExtra("SchoolId",list.get(position).get(1));
                                startActivity(intent);
                            }
                        });

                        // Runs the same stage check as the last branch. Stored stages send the
                        // school to NeduListActivity as In-Progress; none send it to the capture
                        // screen as Grounded.
                        fe_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                stages = new ArrayList<>();

                                stages = masterDB.getFEStages(list.get(position).get(1));
                                // Common is given the school id before either screen starts, on
                                // both outcomes of the check.
                                Common.setSchoolId(list.get(position).get(1));
                                // A null result from getFEStages is handled the same as an empty
                                // one and leads to the Grounded capture screen.
                                if(stages != null && stages.size()>0) {

                                    Intent intent =new Intent(NeduStartActivity.this,NeduListActivity.class);
                                    intent.putExtra("SchoolName",list.get(position).get(0));
                                    intent.putExtra("SchoolId",list.get(position).get(1));
                                    intent.putExtra("Stage","In-Progress");
                                    intent.putExtra("District",list.get(position).get(3));
                                    intent.putExtra("Mandal",list.get(position).get(4));
                                    intent.putExtra("Village",list.get(position).get(5));
                                    intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                                else {
                                    Intent intent =new Intent(NeduStartActivity.this,CaptureDetailsScreen.class);
                                    intent.putExtra("SchoolName",list.get(position).get(0));
                                    intent.putExtra("SchoolId",list.get(position).get(1));
                                    intent.putExtra("Stage","Grounded");
                                    intent.putExtra("District",list.get(position).get(3));
                                    intent.putExtra("Mandal",list.get(position).get(4));
                                    intent.putExtra("Village",list.get(position).get(5));
                                    intent.putExtra("CategoryId","NA");
                                    intent.putExtra("SubCategoryId","NA");
                                    intent.putExtra("CategoryName","NA");
                                    intent.putExtra("SubCategoryName","NA");
                                    intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                            }
                        });
                        dialog.show();

                    }
                    else {
                        // The empty list created here is replaced at once by the getFEStages
                        // result. The check below treats null and empty alike, and both open the
                        // Grounded capture screen.
                        stages = new ArrayList<>();
                        stages = masterDB.getFEStages(list.get(position).get(1));
                        Common.setSchoolId(list.get(position).get(1));
                        if(stages != null && stages.size()>0) {

                            Intent intent =new Intent(NeduStartActivity.this,NeduListActivity.class);
                            intent.putExtra("SchoolName",list.get(position).get(0));
                            intent.putExtra("SchoolId",list.get(position).get(1));
                            intent.putExtra("Stage","In-Progress");
                            intent.putExtra("District",list.get(position).get(3));
                            intent.putExtra("Mandal",list.get(position).get(4));
                            intent.putExtra("Village",list.get(position).get(5));
                            intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                        else {
                            Intent intent =new Intent(NeduStartActivity.this,CaptureDetailsScreen.class);
                            intent.putExtra("SchoolName",list.get(position).get(0));
                            intent.putExtra("SchoolId",list.get(position).get(1));
                            intent.putExtra("Stage","Grounded");
                            intent.putExtra("District",list.get(position).get(3));
                            intent.putExtra("Mandal",list.get(position).get(4));
                            intent.putExtra("Village",list.get(position).get(5));
                            intent.putExtra("CategoryId","NA");
                            intent.putExtra("SubCategoryId","NA");
                            intent.putExtra("CategoryName","NA");
                            intent.putExtra("SubCategoryName","NA");
                            intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    }
                }
            });

            return view;
        }


        public class ViewHolder {
            public TextView idTv;
        }


    }

    /**
     * Reports a connection when an active network exists and is connected or still connecting, so
     * a network that has not finished connecting also counts. The manager is fetched again on
     * every call and kept in the field.
     */
    public boolean isConnectedToInternet() {
        connectivityManager = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && (info.isConnectedOrConnecting());
    }

    /**
     * Delegates to the default back handling with nothing added.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Checks the typed code, then either posts it to the server or, when offline, checks whether
     * it is already stored. Results arrive later in parseJson; nothing is returned here.
     */
    public void getDetails(){
        // The missing-input alert shows only when the text is empty and AppUtils.getTextLength
        // also reports zero or less.
        if (searchtext.getText().toString().isEmpty() && AppUtils.getTextLength(searchtext) <= 0) {
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle(R.string.app_name)
                    .setMessage("Please enter the credentials.")
                    .setNegativeButton("OK",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                    .show();
        } else if (isConnectedToInternet()) {

            // The endpoint URL is built by AppUtils from the ValidateFEDetails name and kept in
            // the url field.
            url =  AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");

            // Asyncdialog is passed in, and the object returned becomes the request body. Both
            // response callbacks below dismiss that dialog.
            JSONObject jsonObject = AppUtils.showProgressAndCreateJson(Asyncdialog);
            try {
                jsonObject.put("IMEINo",Common.getIMEI());
                jsonObject.put("Version", Common.getVersion());
                jsonObject.put("SCH_Phase",Common.getPhase());
                // The search text is sent unchanged as UDISE_Code, with Module fixed to Login.
                jsonObject.put("UDISE_Code",searchtext.getText().toString());
                jsonObject.put("Module","Login");
                // Captured as a final string so that the anonymous request below can encode it in
                // getBody.
                final String mRequestBody = jsonObject.toString();

                Request<String> stringRequest = new StringRequest(Request.Method.POST, url, new Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        // Volley delivers responses on the main thread, so parseJson can touch
                        // views and show dialogs directly.
                        Asyncdialog.dismiss();
                        parseJson(result);

                    }
                }, new ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Asyncdialog.dismiss();
                        // Any Volley failure, including a timeout after the retries, is reported
                        // with the same single message.
                        AlertUser("Server Error");
                    }
                }) {

                    @Override
                    public String getBodyContentType() {
                        return "application/json; charset=utf-8";
                    }

                    @Override
                    public byte[] getBody() throws AuthFailureError {
                        // The body is the JSON text as UTF-8 bytes. If the encoding cannot be
                        // found, the method returns null.
                        byte[] response = null;
                        try {
                            response = mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                        } catch (UnsupportedEncodingException uee) {

                        }
                        return response;
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        // The headers are a JSON content type plus the session values that
                        // AppUtils.addSessionHeaders adds under the three given names.
                        Map<String, String> headers = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                        AppUtils.addSessionHeaders(headers, "SessionID", "User_Name", "JWTToken");
                        return headers;
                    }
                };
                // Each attempt waits up to 20 * 1000 = 20000 ms. Retry count and backoff use
                // Volley's defaults.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                // The request goes onto the shared RequestSingleton queue, not a queue made for
                // this call.
                RequestSingleton.getInstance(NeduStartActivity.this).
                        addToRequestQueue(stringRequest);
            }
            catch(JSONException e) {
                e.printStackTrace();
            }
        } else {

            // Offline path. A code already in the local table gets a duplicate message; otherwise
            // the user is asked to turn on internet.
            if (masterDB.getFESchoolDetails(searchtext.getText().toString()).size() > 0) {
                AlertUser("School id already exist");
            } else {
                Asyncdialog.dismiss();
                new AlertDialog.Builder(this).setCancelable(false).setTitle(R.string.app_name)
                        .setMessage("Please Turn On Internet and try again")
                        .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        }

    }

    /**
     * Reloads list from MasterDB and attaches a new adapter only when rows exist. With zero rows,
     * setAdapter is not called, so the ListView keeps whatever adapter it had.
     */
    private void loadList() {
        list = masterDB.getFESchoolDetails();

        if (list.size() > 0) {
            dataAdapter = new DataAdapter(this, 0, list);

            listView.setAdapter(dataAdapter);
        }
    }

    /**
     * Handles the ValidateFEDetails reply. Missing keys read as empty strings through optString,
     * so a reply without Status takes the failure branch.
     */
    private void parseJson(String response){
        try{
            JSONObject jsonObject = new JSONObject(response);
            status = jsonObject.optString("Status");
            responseCode = jsonObject.optString("Response_Code");
            // Status is compared case-insensitively, so SUCCESS, success and Success all count.
            if(status.equalsIgnoreCase("SUCCESS")){

                schoolDetails = new ArrayList<>();
                categoryMaster = new ArrayList<>();

                // A success reply without "FE_School_Details" makes getJSONArray throw. The catch
                // below prints it and shows the server_exception alert, and nothing is stored.
                JSONArray jsonArrayFE_School_Details = jsonObject.getJSONArray("FE_School_Details");
                for (int i = 0; i < jsonArrayFE_School_Details.length(); i++) {
                    JSONObject jsonObject1 = jsonArrayFE_School_Details.getJSONObject(i);

                    // Each row has twelve entries in this fixed order, from UidCode at index 0 to
                    // CaptureStatus at index 11. Absent keys become empty strings.
                    ArrayList<String> schoolDetail = new ArrayList<>();
                    schoolDetail.add(jsonObject1.optString("UidCode"));
                    schoolDetail.add(jsonObject1.optString("SchoolName"));
                    schoolDetail.add(jsonObject1.optString("DistrictName"));
                    schoolDetail.add(jsonObject1.optString("MandalName"));
                    schoolDetail.add(jsonObject1.optString("VillageName"));
                    schoolDetail.add(jsonObject1.optString("Stage"));
                    schoolDetail.add(jsonObject1.optString("WorkCode"));
                    schoolDetail.add(jsonObject1.optString("WorkTypeName"));
                    schoolDetail.add(jsonObject1.optString("SubTypeCode"));
                    schoolDetail.add(jsonObject1.optString("SubTypeName"));
                    schoolDetail.add(jsonObject1.optString("CaptureType"));
                    schoolDetail.add(jsonObject1.optString("CaptureStatus"));
                    schoolDetails.add(schoolDetail);
                }

                // The search field is cleared and loadList reassigns list from the database only
                // when the insert reports true and status2 is set. Rows from an empty array are
                // still passed to the insert, and its result decides which message appears.
                if(masterDB.insertFESchoolDetails(schoolDetails) && status2){
                    searchtext.setText("");
                    loadList();
                }
                else{
                    AlertUser("Data not inserted properly. Please try again");
                }

            }

            else {


                // Response codes 203 and 205 show a custom alert with its yes button hidden; its
                // no button opens LoginActivity and closes the alert. Any other failure shows
                // Status in a plain dialog whose OK also clears the search field.
                if (responseCode.equalsIgnoreCase("203") || responseCode.equalsIgnoreCase("205")) {

                    // The font is loaded from the assets folder each time this branch runs and is
                    // handed to CustomAlert with the status text.
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    Dialog dialog = new CustomAlert().showAlertDialog(NeduStartActivity.this, typeface, status);
                    ImageView yesBtn = (ImageView) dialog.findViewById(R.id.yes);
                    yesBtn.setVisibility(View.GONE);
                    ImageView noBtn = (ImageView) dialog.findViewById(R.id.no);
                    noBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(NeduStartActivity.this, LoginActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(NeduStartActivity.this);
                    builder.setCancelable(false);
                    builder.setTitle(R.string.app_name);
                    builder.setMessage(status).setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            searchtext.setText("");

                        }
                    }).show();
                }
            }
        }
        catch(JSONException e){
            // Any JSON error, including a reply that is not JSON at all, is printed and reported
            // with the server_exception string.
            e.printStackTrace();
            AlertUser(getResources().getString(R.string.server_exception));
            e.getMessage();
        }
    }

    /**
     * Shows a dialog titled with the app name that back cannot close; only its Ok button dismisses
     * it.
     */
    private void AlertUser(String message) {
        AlertDialog.Builder messageBox = new AlertDialog.Builder(this);
        messageBox.setTitle(R.string.app_name);
        messageBox.setMessage(message);
        messageBox.setCancelable(false);

        messageBox.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        messageBox.show();
    }
}
