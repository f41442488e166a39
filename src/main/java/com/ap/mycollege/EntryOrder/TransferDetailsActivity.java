/*
 * Runs a screen where the user enters another school's 11-character ID, fetches that school's
 * transfer entry details from the server, saves the returned material rows in the local MasterDB
 * and lists saved rows so they can be deleted. The search click checks the ID and calls
 * downloadData. Its Retrofit callback passes the body to processTransferDetailsResponse, which
 * fills the school header, turns supplier and central-procurement materials into ten-column string
 * rows, hands unit names to Common and inserts the rows. When Common's TEO flag is "Old", the form
 * is rebuilt from intent extras and rows are read back through masterDB.getTEODetails into
 * dataListNew, which DataAdapter reads directly. The add button opens TransferAddMaterials with
 * the form values; proceed, shown only once rows exist, runs validate and then opens
 * TransferImageCaptureActivity.
 */
package com.ap.mycollege.EntryOrder;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ap.mycollege.Beans.BaseRequest;
import com.ap.mycollege.Beans.BaseResponse;
import com.ap.mycollege.Beans.TEOCPMaterialDetails;
import com.ap.mycollege.Beans.TEOSupplierMaterialDetails;
import com.ap.mycollege.Beans.TEOTransferSchoolDetails;
import com.ap.mycollege.Beans.TEOUnitDetails;
import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.APICall;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.NonScrollListView;
import com.ap.mycollege.helper.RestAdapter;
import com.ap.mycollege.stms.LoginActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All form state lives in fields shared by the click listeners, the Retrofit callback and the
 * inner adapter, so a value written in one place, such as schoolId from the server response, is
 * what the add and proceed buttons later send on.
 */
public class TransferDetailsActivity extends AppCompatActivity {

    /**
     * Created in initialisingViews; every read, insert and delete of TEO rows on this screen goes
     * through it.
     */
    private MasterDB masterDB;
    private TextView schoolNameTv, schoolIdTv, mandalNameTv, villageNameTv, teoDateTv, phaseTv;
    private EditText schoolEt, teoNoEt;
    public ConnectivityManager connectivity;
    public AlertDialog alertDialog;
    private ImageView searchBtn;
    private RadioGroup typeGroup;
    private RadioButton typeSupply, typeCP;
    /**
     * radioTypeValue is empty until a type is chosen or restored; the add button refuses to
     * continue while it is empty. oldType and phase come from intent extras or from the server
     * response.
     */
    private String radioTypeValue = "", oldType = "", phase = "";
    /**
     * dataList is rebuilt from each successful server response and passed to insertTEODetails;
     * dataListNew is what getTEODetails returns and is the only list the adapter displays.
     */
    private ArrayList<ArrayList<String>> dataListNew, dataList;
    public DataAdapter dataAdapter;
    private TextView hmSchoolNameTv, hmSchoolIdTv;
    private NonScrollListView listView;
    private ProgressDialog progressDialog;
    private Button addBtn, proceed;
    private String schoolName, mandalName, villageName, schoolId;
    /**
     * Unit names from the last successful response, handed to Common.setTeoSpinnerList.
     */
    private ArrayList<String> unitData;
    /**
     * Holds the last picked TEO date, so the picker opens on that date instead of today the next
     * time.
     */
    private Calendar cal;
    private Boolean clicked;
    private SimpleDateFormat dateFormatter;
    private RadioGroup radioTransfer;
    private RadioButton schoolsBtn, juniorCollegesBtn;
    /**
     * Set to "Jr_College" in initialisingViews; sent in the request and passed to both follow-on
     * screens.
     */
    private String transferRadioValue = "";
    private ImageView backBtn;

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_transfer_details);

        Window window = this.getWindow();

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.statusbar));
        // The view fields are assigned in initialisingViews, so it has to run before the listeners
        // below dereference them.
        initialisingViews();

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ID checks run in order, and the first failing one shows a single-button
                // alert and stops; only an ID that passes all three reaches downloadData.
                if ((schoolEt.getText().toString().equals("")) || (schoolEt.getText().toString().length() < 0) || (schoolEt.getText().toString() == null)) {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(TransferDetailsActivity.this, typeface, "Please enter the School Id");
                    ImageView yesBtn = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView noBtn = (ImageView) dialog.findViewById(R.id.no);
                    yesBtn.setVisibility(View.GONE);

                    noBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();
                        }
                    });
                } else if (schoolEt.getText().toString().length() < 11) {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(TransferDetailsActivity.this, typeface, "Please enter the proper School Id");
                    ImageView yesBtn = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView noBtn = (ImageView) dialog.findViewById(R.id.no);
                    yesBtn.setVisibility(View.GONE);

                    noBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();
                        }
                    });

                } else if (schoolEt.getText().toString().equalsIgnoreCase(Common.getSchoolID())) {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(TransferDetailsActivity.this, typeface, "Please enter the different School Id");
                    ImageView yesBtn = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView noBtn = (ImageView) dialog.findViewById(R.id.no);
                    yesBtn.setVisibility(View.GONE);

                    noBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    downloadData();
                }
            }
        });

        cal = Calendar.getInstance();
        // Locale.US keeps the formatted digits ASCII whatever the device language, giving text
        // like 2-digit month and day after a 4-digit year.
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        final DatePickerDialog.OnDateSetListener datePickerDataSet = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The picker supplies a 0-based month, the same as Calendar, so it can be passed
                // straight to cal.set.
                cal.set(year, monthOfYear, dayOfMonth);
                teoDateTv.setText(dateFormatter.format(cal.getTime()));
                clicked = true;
            }

        };
        teoDateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Earliest selectable date: 1 April of the previous year
                Calendar c = Calendar.getInstance();
                // Moves back to the 1st of the current month by subtracting DAY_OF_MONTH minus
                // one; on the 17th that subtracts 16 days.
                c.add(Calendar.DAY_OF_MONTH, -(c.get(Calendar.DAY_OF_MONTH) - 1));
                // Calendar months run from 0 for January, and each branch adds 3 minus the month,
                // which lands on April (index 3) of the same calendar year: January gets +3, May
                // (4) gets -1, December (11) gets -8.
                int month = c.get(Calendar.MONTH);
                if (month == 0) {
                    c.add(Calendar.MONTH, +3);
                } else if (month == 1) {
                    c.add(Calendar.MONTH, +2);
                } else if (month == 2) {
                    c.add(Calendar.MONTH, +1);
                } else if (month == 3) {
                    c.add(Calendar.MONTH, +0);
                } else if (month == 4) {
                    c.add(Calendar.MONTH, -1);
                } else if (month == 5) {
                    c.add(Calendar.MONTH, -2);
                } else if (month == 6) {
                    c.add(Calendar.MONTH, -3);
                } else if (month == 7) {
                    c.add(Calendar.MONTH, -4);
                } else if (month == 8) {
                    c.add(Calendar.MONTH, -5);
                } else if (month == 9) {
                    c.add(Calendar.MONTH, -6);
                } else if (month == 10) {
                    c.add(Calendar.MONTH, -7);
                } else if (month == 11) {
                    c.add(Calendar.MONTH, -8);
                } else if (month == 12) {
                    c.add(Calendar.MONTH, -9);
                }
                // With the year step, the lower bound in January of year Y and in December of year
                // Y is the same: 1 April of Y-1.
                c.add(Calendar.YEAR, -1);


                // The initial selection comes from cal, which is today until a date has been
                // picked.
                DatePickerDialog dialog = new DatePickerDialog(TransferDetailsActivity.this, datePickerDataSet, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                dialog.setTitle("Date");
                dialog.getDatePicker().setMinDate(c.getTimeInMillis());
                // The upper bound is the current moment, so future dates cannot be chosen.
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                dialog.show();
            }
        });

        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // These exact strings are sent to TransferAddMaterials as "Type"; on restore,
                // initialisingViews recognises them by the substrings "Suppliers" and "Central".
                if (checkedId == R.id.supply_type) {
                    radioTypeValue = "Purchased from Local Suppliers";
                } else if (checkedId == R.id.cp_type) {
                    radioTypeValue = "Purchased through Central Procurement";
                }
                // In the restored mode, changing the type reloads the saved rows. The new adapter
                // is attached only when rows exist; otherwise an alert is shown and the list keeps
                // whatever adapter it had before.
                if (Common.getTeoFlag().equalsIgnoreCase("Old")) {
                    dataListNew = new ArrayList<>();
                    dataListNew = masterDB.getTEODetails(schoolId, "S");
                    dataAdapter = new DataAdapter(TransferDetailsActivity.this, 0);
                    if (dataListNew.size() > 0) {
                        proceed.setVisibility(View.VISIBLE);
                        listView.setAdapter(dataAdapter);
                    } else {
                        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                        final Dialog dialog = new CustomAlert().showAlertDialog(TransferDetailsActivity.this, typeface, "No data available");
                        ImageView yesBtn = (ImageView) dialog.findViewById(R.id.yes);
                        ImageView noBtn = (ImageView) dialog.findViewById(R.id.no);
                        yesBtn.setVisibility(View.GONE);

                        noBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                }
            }
        });

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty value means neither type radio has been checked and nothing was
                // restored from extras.
                if ((radioTypeValue.equals("")) || (radioTypeValue.length() < 0)) {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(TransferDetailsActivity.this, typeface, "Please select the type");
                    ImageView yesBtn = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView noBtn = (ImageView) dialog.findViewById(R.id.no);
                    yesBtn.setVisibility(View.GONE);

                    noBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    // Clearing the flag before leaving means a later fresh creation of this
                    // activity takes the search path rather than restoring from extras, unless the
                    // flag is set to "Old" again elsewhere.
                    Common.setTeoFlag("");
                    // The extra keys sent here ("Type", "SchoolId", "SchoolName", "MandalName",
                    // "VillageName", "Phase", "TeoDate", "TeoNo") are the same keys
                    // initialisingViews reads back when the flag is "Old".
                    Intent intent = new Intent(TransferDetailsActivity.this, TransferAddMaterials.class);
                    intent.putExtra("Type", radioTypeValue);
                    intent.putExtra("Transfer_To", transferRadioValue);
                    intent.putExtra("SchoolId", schoolId);
                    intent.putExtra("SchoolName", schoolName);
                    intent.putExtra("MandalName", mandalName);
                    intent.putExtra("VillageName", villageName);
                    intent.putExtra("Phase", phase);
                    intent.putExtra("TeoDate", teoDateTv.getText().toString());
                    intent.putExtra("TeoNo", teoNoEt.getText().toString());
                    startActivity(intent);
                }
            }
        });

        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate shows its own alert on failure, so nothing else happens here when it
                // returns false.
                if (validate()) {
                    Intent intent = new Intent(TransferDetailsActivity.this, TransferImageCaptureActivity.class);
                    intent.putExtra("TEODate", teoDateTv.getText().toString());
                    intent.putExtra("TEONo", teoNoEt.getText().toString());
                    intent.putExtra("SchoolId", schoolId);
                    intent.putExtra("Transfer_To", transferRadioValue);
                    intent.putExtra("Phase", phase);
                    startActivity(intent);
                }
            }
        });
    }

    private void initialisingViews() {
        hmSchoolNameTv = (TextView) findViewById(R.id.schoolNameTv);
        hmSchoolIdTv = (TextView) findViewById(R.id.udiseCodeTv);
        schoolEt = (EditText) findViewById(R.id.search);
        searchBtn = (ImageView) findViewById(R.id.searchBtn);
        schoolNameTv = (TextView) findViewById(R.id.tv_schoolName);
        schoolIdTv = (TextView) findViewById(R.id.tv_schoolNo);
        phaseTv = (TextView) findViewById(R.id.tv_phase);
        mandalNameTv = (TextView) findViewById(R.id.tv_mandalName);
        villageNameTv = (TextView) findViewById(R.id.tv_villageName);
        listView = (NonScrollListView) findViewById(R.id.listview);
        typeGroup = (RadioGroup) findViewById(R.id.radio_type);
        typeSupply = (RadioButton) findViewById(R.id.supply_type);
        typeCP = (RadioButton) findViewById(R.id.cp_type);
        addBtn = (Button) findViewById(R.id.add_btn);
        proceed = (Button) findViewById(R.id.proceed);
        // Proceed stays hidden until a load of saved rows returns at least one row.
        proceed.setVisibility(View.GONE);
        teoDateTv = (TextView) findViewById(R.id.teo_date_tv);
        teoNoEt = (EditText) findViewById(R.id.teo_name_et);
        hmSchoolNameTv.setText(Common.getSchoolName());
        hmSchoolIdTv.setText(Common.getSchoolID());

        radioTransfer=(RadioGroup)findViewById(R.id.radioTransfer);
        juniorCollegesBtn=(RadioButton)findViewById(R.id.juniorCollges_btn);
        // The junior colleges option is pre-checked, and transferRadioValue is set to match on the
        // next line.
        juniorCollegesBtn.setChecked(true);
        transferRadioValue="Jr_College";

        masterDB = new MasterDB(this);
        // Restored mode: the school header, TEO date and number, type and saved rows come from the
        // launching intent and the local database instead of from a search.
        if (Common.getTeoFlag().equalsIgnoreCase("Old")) {
            oldType = getIntent().getStringExtra("Type");
            schoolId = getIntent().getStringExtra("SchoolId");
            schoolName = getIntent().getStringExtra("SchoolName");
            mandalName = getIntent().getStringExtra("MandalName");
            villageName = getIntent().getStringExtra("VillageName");
            phase = getIntent().getStringExtra("Phase");
            schoolNameTv.setText(schoolName);
            schoolIdTv.setText(schoolId);
            mandalNameTv.setText(mandalName);
            villageNameTv.setText(villageName);
            phaseTv.setText("Phase - " + phase);
            teoDateTv.setText(getIntent().getStringExtra("TeoDate"));
            teoNoEt.setText(getIntent().getStringExtra("TeoNo"));
            schoolEt.setText(schoolId);
            // The type extra is matched by substring. Neither match leaves both radios unchecked
            // and radioTypeValue empty, so the add button asks for a type.
            if (oldType.contains("Suppliers")) {
                radioTypeValue = "Purchased from Local Suppliers";
                typeSupply.setChecked(true);
                typeCP.setChecked(false);
            } else if (oldType.contains("Central")) {
                radioTypeValue = "Purchased through Central Procurement";
                typeSupply.setChecked(false);
                typeCP.setChecked(true);
            } else {
                radioTypeValue = "";
                typeSupply.setChecked(false);
                typeCP.setChecked(false);
            }
            dataListNew = new ArrayList<>();
            // Reads saved rows for the restored school with the "S" argument; an empty result
            // shows "No data available" and proceed stays hidden.
            dataListNew = masterDB.getTEODetails(schoolId, "S");
            dataAdapter = new DataAdapter(this, 0);
            if (dataListNew.size() > 0) {
                proceed.setVisibility(View.VISIBLE);
                listView.setAdapter(dataAdapter);
            } else {
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog dialog = new CustomAlert().showAlertDialog(TransferDetailsActivity.this, typeface, "No data available");
                ImageView yesBtn = (ImageView) dialog.findViewById(R.id.yes);
                ImageView noBtn = (ImageView) dialog.findViewById(R.id.no);
                yesBtn.setVisibility(View.GONE);

                noBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }
        if (Common.getTeoFlag().equalsIgnoreCase("Old")) {
            oldType = getIntent().getStringExtra("Type");
            schoolId = getIntent().getStringExtra("SchoolId");
            schoolName = getIntent().getStringExtra("SchoolName");
            mandalName = getIntent().getStringExtra("MandalName");
            villageName = getIntent().getStringExtra("VillageName");
            schoolNameTv.setText(schoolName);
            schoolIdTv.setText(schoolId);
            mandalNameTv.setText(mandalName);
            villageNameTv.setText(villageName);
            teoDateTv.setText(getIntent().getStringExtra("TeoDate"));
            teoNoEt.setText(getIntent().getStringExtra("TeoNo"));
        }

        // The dialog cannot be cancelled by the back key or an outside touch, so it stays up until
        // downloadData or its callback dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }


    private void downloadData() {
        Common.getFEurl();
        // The dialog is shown before the connectivity check, and every later branch (offline,
        // failure, any response, exception) dismisses it.
        progressDialog.show();
        if (isConnectedToInternet()) {
            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("User_Name", Common.getUserName());
                jsonObject.put("Version", Common.getVersion());
                jsonObject.put("SCH_Phase", Common.getPhase());
                jsonObject.put("Module", "TRANSFER ENTRY DETAILS");
                jsonObject.put("UDISE_Code", schoolEt.getText().toString());
                jsonObject.put("Transfer_To", transferRadioValue);
                // This BaseRequest is the object passed to the API call. Its UDISE code is the raw
                // search text and its transfer target is the radio value.
                BaseRequest baseRequest = new BaseRequest();
                baseRequest.setUserName(Common.getUserName());
                baseRequest.setVersion(Common.getVersion());
                baseRequest.setSchPhase(Common.getPhase());
                baseRequest.setModule("TRANSFER ENTRY DETAILS");
                baseRequest.setUdiseCode(schoolEt.getText().toString());
                baseRequest.setTransferTo(transferRadioValue);

                // enqueue runs the call asynchronously; on Android, Retrofit delivers the
                // callbacks on the main thread, so the view updates in
                // processTransferDetailsResponse can run directly from them.
                RestAdapter.createServiceWithHeaders(APICall.class).getTransferEntryDetails(baseRequest).enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        progressDialog.dismiss();
                        AlertUser("Something went wrong. Please try again");
                    }

                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        progressDialog.dismiss();
                        // A non-2xx status or an empty body both end in the same generic alert;
                        // only a successful response with a body is parsed.
                        if (response.isSuccessful()) {

                            if (response.body() != null) {
                                processTransferDetailsResponse(response.body());
                            } else {
                                AlertUser("Something went wrong. Please try again");
                            }

                        } else {
                            AlertUser("Something went wrong. Please try again");
                        }
                    }
                });

            } catch (Exception e) {
                // In this error dialog only the yes image is kept, and it just dismisses.
                e.printStackTrace();
                progressDialog.dismiss();

                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog dialog = new CustomAlert().showAlertDialog(TransferDetailsActivity.this, typeface, getResources().getString(R.string.server_exception));
                ImageView yesBtn = (ImageView) dialog.findViewById(R.id.yes);
                ImageView noBtn = (ImageView) dialog.findViewById(R.id.no);
                noBtn.setVisibility(View.GONE);

                yesBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });
            }

        } else {
            // With no active network, the request is never built and the user is asked to connect.
            progressDialog.dismiss();
            AlertUser("Please connect to internet");
        }

    }


    /**
     * Interprets the server's response code. For "200" it loads the school header, material rows
     * and unit names and inserts the rows locally; for other codes it shows the server's status
     * text, and the close action depends on the code.
     */
    private void processTransferDetailsResponse(BaseResponse data) {
        try {
            // Both lists start empty for every response, so rows from an earlier search are never
            // inserted a second time.
            dataList = new ArrayList<>();
            unitData = new ArrayList<>();
            if (data != null) {
                String status = data.getStatus();
                String response_code = data.getResponseCode();

                if (response_code.equalsIgnoreCase("200")) {
                    ArrayList<TEOTransferSchoolDetails> teoTransferSchoolDataList = new ArrayList<>();
                    teoTransferSchoolDataList = data.getTransferSchoolDetails();
                    // When several school entries arrive, the last one's values win. An empty list
                    // leaves the previous header values, which are then shown again.
                    for (int i = 0; i < teoTransferSchoolDataList.size(); i++) {
                        TEOTransferSchoolDetails ttsd = teoTransferSchoolDataList.get(i);
                        mandalName = ttsd.getMandalName();
                        schoolName = ttsd.getSchoolName();
                        schoolId = ttsd.getUdiseCode();
                        villageName = ttsd.getVillageName();
                        phase = ttsd.getPhase();
                    }
                    schoolNameTv.setText(schoolName);
                    schoolIdTv.setText(schoolId);
                    mandalNameTv.setText(mandalName);
                    villageNameTv.setText(villageName);
                    phaseTv.setText("Phase - " + phase);

                    // Each supplier row holds, by position: 0 amount, 1 material name, 2 quantity,
                    // 3 rate, 4 type, 5 UDISE code, 6 units, 7 supplier name, 8 pre-transfer
                    // amount, 9 sub-category code.
                    ArrayList<TEOSupplierMaterialDetails> tsmd = new ArrayList<>();
                    tsmd = data.getTeoSupplierMatDataList();
                    for (int i = 0; i < tsmd.size(); i++) {
                        TEOSupplierMaterialDetails temd = tsmd.get(i);
                        ArrayList<String> array = new ArrayList<>();
                        array.add(temd.getAmount());
                        array.add(temd.getMaterialName());
                        // Supplier materials carry no quantity or rate, so positions 2 and 3 are
                        // filled with "" and "0" to keep every row at ten columns.
                        array.add("");
                        array.add("0");
                        array.add(temd.getType());
                        array.add(temd.getUdiseCode());
                        array.add(temd.getUnits());
                        array.add(temd.getSupplierName());
                        array.add(temd.getPreTransferAmt());
                        array.add(temd.getSubCategoryCode());
                        dataList.add(array);
                    }

                    // Central-procurement rows use the same ten positions, with the real quantity
                    // and rate in 2 and 3.
                    ArrayList<TEOCPMaterialDetails> tcpmd = new ArrayList<>();
                    tcpmd = data.getTeoCPMatDataList();
                    for (int i = 0; i < tcpmd.size(); i++) {
                        TEOCPMaterialDetails temd = tcpmd.get(i);
                        ArrayList<String> array = new ArrayList<>();
                        array.add(temd.getAmount());
                        array.add(temd.getMaterialName());
                        array.add(temd.getQuantity());
                        array.add(temd.getRate());
                        array.add(temd.getType());
                        array.add(temd.getUdiseCode());
                        array.add(temd.getUnits());
                        array.add(temd.getSupplierName());
                        array.add(temd.getPreTransferAmt());
                        array.add(temd.getSubCategoryCode());
                        dataList.add(array);
                    }

                    ArrayList<TEOUnitDetails> tudd = new ArrayList<>();
                    tudd = data.getTeoUnitDataList();
                    for (int i = 0; i < tudd.size(); i++) {
                        TEOUnitDetails temd = tudd.get(i);
                        unitData.add(temd.getUnitName());
                    }
                    // The unit names are stored in Common rather than in this activity.
                    Common.setTeoSpinnerList(unitData);

                    // On a successful insert only the search box is cleared; this method does not
                    // reload dataListNew, so the list on screen does not change.
                    if (masterDB.insertTEODetails(dataList)) {
                        schoolEt.setText("");
                    } else {
                        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                        final Dialog dialog = new CustomAlert().showAlertDialog(TransferDetailsActivity.this, typeface, "Data not inserted");
                        ImageView yesBtn = (ImageView) dialog.findViewById(R.id.yes);
                        ImageView noBtn = (ImageView) dialog.findViewById(R.id.no);
                        noBtn.setVisibility(View.GONE);

                        yesBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                dialog.dismiss();
                            }
                        });
                    }
                } else if (response_code.equalsIgnoreCase("201")) {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(TransferDetailsActivity.this, typeface, status);
                    ImageView yesBtn = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView noBtn = (ImageView) dialog.findViewById(R.id.no);
                    yesBtn.setVisibility(View.GONE);

                    noBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(TransferDetailsActivity.this, EntryOrderDashboard.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                } else if (response_code.equalsIgnoreCase("203") || response_code.equalsIgnoreCase("205")) {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(TransferDetailsActivity.this, typeface, status);
                    ImageView yesBtn = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView noBtn = (ImageView) dialog.findViewById(R.id.no);
                    yesBtn.setVisibility(View.GONE);

                    noBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(TransferDetailsActivity.this, LoginActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                } else {
                    // Any other code shows the status text and keeps the user on this screen.
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(TransferDetailsActivity.this, typeface, status);
                    ImageView yesBtn = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView noBtn = (ImageView) dialog.findViewById(R.id.no);
                    yesBtn.setVisibility(View.GONE);

                    noBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();
                        }
                    });
                }
            }
        } catch (
                Exception e) {
            // Any exception thrown while reading the body, for example from a null response code
            // or a null list, is only printed; no alert appears, and the progress dialog was
            // already dismissed by the caller.
            e.printStackTrace();
        }
    }


    /**
     * Shows a single-button alert whose no image dismisses it; used by the network paths and
     * validate.
     */
    public void AlertUser(String message) {

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(TransferDetailsActivity.this, typeface, message);
        ImageView yesBtn = (ImageView) dialog.findViewById(R.id.yes);
        ImageView noBtn = (ImageView) dialog.findViewById(R.id.no);
        yesBtn.setVisibility(View.GONE);

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
    }

    public boolean isConnectedToInternet() {
        // Counts a network as usable only when one is active and it is connected or still
        // connecting.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Checks run in a fixed order (at least one saved row, then TEO date, then TEO number), and
     * only the first failure is reported.
     */
    public boolean validate() {
        if (dataListNew.size()<=0) {
            AlertUser("Please add atleast one material");
            return false;
        }
        clicked = false;
        // The text "TEO Date" counts as no date chosen, in the same way as empty text.
        if (teoDateTv.getText() == null || teoDateTv.getText().toString().length() == 0 || teoDateTv.getText().toString().equalsIgnoreCase("TEO Date")) {
            AlertUser("Please select TEO date");
            return false;
        } else if (teoNoEt.getText().toString().length() < 0 || teoNoEt.getText().toString() == null || teoNoEt.getText().toString().equals("")) {
            AlertUser("Please enter the TEO number");
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Clears the flag as the add button does, so returning here later starts in search mode.
        // FLAG_ACTIVITY_CLEAR_TOP brings back an existing dashboard and finishes the activities
        // above it in the task.
        Common.setTeoFlag("");
        Intent in = new Intent(this,EntryOrderDashboard.class);
        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
    }


    /**
     * No items are ever added to the ArrayAdapter itself; getCount and getView read the outer
     * dataListNew field, so the list shows whatever list that field points to when it is drawn.
     */
    public class DataAdapter extends ArrayAdapter<ArrayList<ArrayList<String>>> {

        public LayoutInflater layoutInflater;
        private ViewHolder holder;

        public DataAdapter(Context context, int i) {
            super(context, i);

            layoutInflater = LayoutInflater.from(TransferDetailsActivity.this);

        }

        @Override
        public int getCount() {

            return dataListNew.size();

        }

        @Override
        public View getView(final int index, View convertView, ViewGroup parent) {
            // A new row view is inflated for each position, and convertView is not reused.
            View v = layoutInflater.inflate(R.layout.teo_list, null);
            final ViewHolder holder = new ViewHolder();

            holder.matName = (TextView) v.findViewById(R.id.tv_matName);
            holder.rate = (TextView) v.findViewById(R.id.tv_rate);
            holder.amount = (TextView) v.findViewById(R.id.tv_amt);
            holder.quantity = (TextView) v.findViewById(R.id.tv_quan);
            holder.units = (TextView) v.findViewById(R.id.tv_unit);
            holder.type = (TextView) v.findViewById(R.id.tv_type);
            holder.delete = (Button) v.findViewById(R.id.delete_btn);
            // Materials whose name contains "Others" show the text at position 13 after the name.
            if (dataListNew.get(index).get(1).contains("Others")) {
                holder.matName.setText(dataListNew.get(index).get(1) + " - " + dataListNew.get(index).get(13));
            } else {
                holder.matName.setText(dataListNew.get(index).get(1));
            }
            // Rows come from getTEODetails, and positions 3, 11, 10, 6 and 4 fill rate, amount,
            // quantity, units and type.
            holder.rate.setText(dataListNew.get(index).get(3));
            holder.amount.setText(dataListNew.get(index).get(11));
            holder.quantity.setText(dataListNew.get(index).get(10));
            holder.units.setText(dataListNew.get(index).get(6));
            holder.type.setText(dataListNew.get(index).get(4));
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The local row is deleted by material name, with "0" as the first two
                    // arguments. The row leaves dataListNew only when the database reports
                    // "Success", so the list and the table stay in step.
                    if (masterDB.deleteTEODetails("0", "0", dataListNew.get(index).get(1)).equalsIgnoreCase("Success")) {
                        dataListNew.remove(index);
                        DataAdapter.this.notifyDataSetChanged();
                    }
                }
            });

            return v;
        }

        /**
         * Holds the row's text views and delete button; a new one is filled in each time getView
         * runs.
         */
        public class ViewHolder {
            public TextView matName, rate, amount, quantity, units, type;
            public Button delete;
        }
    }

}
