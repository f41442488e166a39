/*
 * Collects a bill's category and header details on one form, checks them, and hands them to
 * IxtevoWorksActivity as intent extras. Category rows from MasterDB fill a spinner behind a
 * placeholder row, and the spinner listener keeps categoryId and categoryName current. The payment
 * radio group sets cashOrCheck and shows only the matching cheque or online block. Date labels
 * open pickDate, which stores yyyy-MM-dd strings in fields that validate and the Next button read
 * later. validate checks the fields in a fixed order and shows the first failure through
 * AlertUser.
 */
package com.ap.mycollege.ixtevo;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ap.mycollege.Adapters.Spinner1Adapter;
import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * First step of "Capture V/B": the bill header (shop, village, bill number, GST number, date,
 * amount and payment mode) and the bill category. The category code and name travel on as
 * "ModuleID" and "Module", the header fields under the extras that IxtevoWorksActivity,
 * MaterialListActivity and PhotocaptureActivity read.
 */
public class SchoolDetailsActivity extends AppCompatActivity {

    private TextView schoolNameTv, billDateTv, checkDateTv, onlineDateTv;
    private EditText shopNameEt, villageNameEt, billNoEt, gstNoEt, billAmountEt, checkNoEt, urnNoEt;
    private Spinner categorySp;
    private RadioGroup paymentModeRg;
    private LinearLayout chequeLayout, onlineLayout;
    private Button nextBtn;
    private ImageView backImg;
    private MasterDB masterDB;
    /**
     * Category rows [code, name]; index 0 is the "Select Category" placeholder.
     */
    private ArrayList<ArrayList<String>> categoryList = new ArrayList<>();
    /**
     * An empty string marks each value as not chosen yet; validate relies on this, so these must
     * not start as null.
     */
    private String categoryId = "", categoryName = "", cashOrCheck = "";
    private String billDate = "", checkDate = "", onlineDate = "";
    /**
     * Locale.US keeps the digits and separators ASCII whatever the device locale is, so stored
     * dates always follow the yyyy-MM-dd pattern.
     */
    private final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_details);

        schoolNameTv = (TextView) findViewById(R.id.schoolNameTv);
        categorySp = (Spinner) findViewById(R.id.categorySp);
        shopNameEt = (EditText) findViewById(R.id.shopNameEt);
        villageNameEt = (EditText) findViewById(R.id.villageNameEt);
        billNoEt = (EditText) findViewById(R.id.billNoEt);
        gstNoEt = (EditText) findViewById(R.id.gstNoEt);
        billDateTv = (TextView) findViewById(R.id.billDateTv);
        billAmountEt = (EditText) findViewById(R.id.billAmountEt);
        paymentModeRg = (RadioGroup) findViewById(R.id.paymentModeRg);
        chequeLayout = (LinearLayout) findViewById(R.id.chequeLayout);
        checkNoEt = (EditText) findViewById(R.id.checkNoEt);
        checkDateTv = (TextView) findViewById(R.id.checkDateTv);
        onlineLayout = (LinearLayout) findViewById(R.id.onlineLayout);
        urnNoEt = (EditText) findViewById(R.id.urnNoEt);
        onlineDateTv = (TextView) findViewById(R.id.onlineDateTv);
        nextBtn = (Button) findViewById(R.id.nextBtn);
        backImg = (ImageView) findViewById(R.id.backImg);
        masterDB = new MasterDB(this);

        // The header reads "name (id)" from values Common holds for the current school.
        schoolNameTv.setText(Common.getSchoolName() + " (" + Common.getSchoolID() + ")");

        ArrayList<String> placeholder = new ArrayList<>();
        placeholder.add("");
        placeholder.add("Select Category");
        categoryList.add(placeholder);
        // Database rows go after the placeholder, so a spinner position is also the index into
        // categoryList.
        categoryList.addAll(masterDB.getWorkCategories());
        categorySp.setAdapter(new Spinner1Adapter(this, categoryList));
        categorySp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking the placeholder at position 0 gives an empty id and name, so validate
                // rejects it until a real category is chosen.
                categoryId = categoryList.get(position).get(0);
                categoryName = position > 0 ? categoryList.get(position).get(1) : "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        paymentModeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Both blocks are hidden first, so a switch from Cheque to Online also hides the
                // cheque block. Values typed there stay in their fields, but the Next button drops
                // them.
                chequeLayout.setVisibility(View.GONE);
                onlineLayout.setVisibility(View.GONE);
                if (checkedId == R.id.cashRb) {
                    cashOrCheck = "Cash";
                } else if (checkedId == R.id.chequeRb) {
                    cashOrCheck = "Cheque";
                    chequeLayout.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.onlineRb) {
                    cashOrCheck = "Online";
                    onlineLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        billDateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second argument picks which date field pickDate fills: 0 for the bill, 1 for
                // the cheque, 2 for the online payment.
                pickDate(billDateTv, 0);
            }
        });
        checkDateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(checkDateTv, 1);
            }
        });
        onlineDateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(onlineDateTv, 2);
            }
        });

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless every check passes. This screen is not finished, so going
                // back from the next screen returns here with the form still filled.
                if (validate()) {
                    Intent intent = new Intent(SchoolDetailsActivity.this, IxtevoWorksActivity.class);
                    intent.putExtra("Module", categoryName);
                    intent.putExtra("ModuleID", categoryId);
                    intent.putExtra("SchoolId", Common.getSchoolID());
                    intent.putExtra("shopName", shopNameEt.getText().toString().trim());
                    intent.putExtra("villageName", villageNameEt.getText().toString().trim());
                    intent.putExtra("billNo", billNoEt.getText().toString().trim());
                    intent.putExtra("gstNo", gstNoEt.getText().toString().trim());
                    intent.putExtra("billDate", billDate);
                    intent.putExtra("billAmount", billAmountEt.getText().toString().trim());
                    intent.putExtra("cashOrCheck", cashOrCheck);
                    // Cheque and online extras are filled only for the chosen mode and are empty
                    // otherwise, so details left over from a mode picked earlier never go forward.
                    intent.putExtra("checkNo", cashOrCheck.equals("Cheque") ? checkNoEt.getText().toString().trim() : "");
                    intent.putExtra("checkDate", cashOrCheck.equals("Cheque") ? checkDate : "");
                    intent.putExtra("URNNo", cashOrCheck.equals("Online") ? urnNoEt.getText().toString().trim() : "");
                    intent.putExtra("onlineDate", cashOrCheck.equals("Online") ? onlineDate : "");
                    // The user's role from Common goes along as the designation.
                    intent.putExtra("designation", Common.getRole());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Opens a date picker up to today and writes the pick into the given view and field (0 bill
     * date, 1 cheque date, 2 online payment date) as yyyy-MM-dd.
     */
    private void pickDate(final TextView target, final int which) {
        // The dialog opens on today's date.
        Calendar cal = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // DatePicker and Calendar both count months from 0, so the month passes through
                // unchanged; month 0 comes out as "01" in the formatted text. The time of day
                // stays at the current time, but the pattern formats only the date part.
                picked.set(year, month, dayOfMonth);
                String date = dateFormatter.format(picked.getTime());
                target.setText(date);
                if (which == 0) {
                    billDate = date;
                } else if (which == 1) {
                    checkDate = date;
                } else {
                    onlineDate = date;
                }
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        // A maximum of the current time blocks any future date, so bill, cheque and payment dates
        // can only be today or earlier.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Returns true only if every check passes. Otherwise it alerts for the first failing check, in
     * form order, and returns false, so the user fixes one field at a time.
     */
    private boolean validate() {
        // Testing the name, not the id, catches the placeholder row, which sets the name to empty.
        if (categoryName.equals("")) {
            AlertUser("Please select category");
        } else if (shopNameEt.getText().toString().trim().length() == 0) {
            AlertUser("Please enter shop name");
        } else if (villageNameEt.getText().toString().trim().length() == 0) {
            AlertUser("Please enter village name");
        } else if (billNoEt.getText().toString().trim().length() == 0) {
            AlertUser("Please enter bill number");
        } else if (billDate.equals("")) {
            // The date comes from the billDate field, not from the label, so only a date chosen
            // through the picker counts.
            AlertUser("Please select bill date");
        } else if (billAmountEt.getText().toString().trim().length() == 0
                || billAmountEt.getText().toString().trim().equals(".")
                || Double.parseDouble(billAmountEt.getText().toString().trim()) == 0) {
            AlertUser("Please enter bill amount");
        } else if (cashOrCheck.equals("")) {
            AlertUser("Please select payment mode");
        } else if (cashOrCheck.equals("Cheque") && (checkNoEt.getText().toString().trim().length() == 0 || checkDate.equals(""))) {
            AlertUser("Please enter cheque number and cheque date");
        } else if (cashOrCheck.equals("Online") && (urnNoEt.getText().toString().trim().length() == 0 || onlineDate.equals(""))) {
            AlertUser("Please enter URN number and payment date");
        } else {
            return true;
        }
        return false;
    }

    /**
     * One-button alert: yes is hidden and no closes the dialog.
     */
    public void AlertUser(String text) {
        // The font is loaded from the app's assets on every call and is passed to CustomAlert with
        // the message.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(this, tf, text);
        // These views are looked up in the returned dialog, so the dialog layout must contain ids
        // yes and no.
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
}
