/*
 * Shows the details of one sand transit taken from the launching Intent's extras, collects the
 * received quantity and received date, and passes everything on to ImageCaptureActivity with
 * "CementSand" set to "Sand". The date picker's listener writes into the shared cal,
 * receivedDateStr and clicked fields, and validate() reads clicked and the two quantity fields
 * before Next may move on. When the received quantity is below the delivered quantity, a
 * radio-button dialog sets the go field, and only the "go" choice starts the next screen. When the
 * two quantities are equal, the next screen starts at once.
 */
package com.ap.mycollege.ixtevo;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import util.AppUtils;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.CustomAlert;
import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CaptureSandTransitDetails extends AppCompatActivity{

    /**
     * Free-text input for the quantity received; it is compared as a double against
     * deliveredQuanCap and forwarded as its raw text.
     */
    private EditText receivedQuan;
    private EditText opcQuan;
    private EditText vehicleNumber;
    private Button captureSandTransitNext;
    /**
     * Holds the last picked received date, or the current moment before any pick; the picker
     * dialog opens on it and its listener overwrites it.
     */
    private Calendar cal;
    private TextView receivedDateSand, indentDate;
    /**
     * Pattern yyyy-MM-dd with Locale.US, so the digits are ASCII whatever the device locale is.
     */
    private SimpleDateFormat dateFormatter;
    /**
     * Becomes true only in the date listener and is never reset, so validate() can tell whether a
     * received date was chosen.
     */
    private boolean clicked = false;
    /**
     * The received date formatted by dateFormatter; it is null until the first pick and is sent on
     * as the "receivedDate" extra.
     */
    private String receivedDateStr;
    /**
     * go records the confirmation dialog's radio choice: "go", "dontgo", or null before any
     * choice.
     */
    private String go,go1;
    private TextView indentNumber,indentQuan,noOfTrips,tripAmount;
    private TextView transitNum,transitDate;
    private TextView vehicleNum,deliveredQuanCap,sandRate, transportationAmt, totalAmount, sandAmount;
    private String amt="0", totalAmt="0";
    private ImageView captureTransitBack;

    /**
     * Must run after setContentView, since every findViewById here looks in that layout; it also
     * copies each incoming extra into its TextView.
     */
    private void initializeViews(){

        indentNumber = (TextView) findViewById(R.id.indentNumber);
        indentDate = (TextView) findViewById(R.id.indentDate);
        indentQuan = (TextView) findViewById(R.id.indentQuan);
        noOfTrips = (TextView) findViewById(R.id.noOfTrips);
        tripAmount = (TextView) findViewById(R.id.tripAmount);

        transitNum = (TextView) findViewById(R.id.transitNum);
        transitDate = (TextView) findViewById(R.id.transitDate);
        vehicleNum = (TextView) findViewById(R.id.vehicleNum);
        deliveredQuanCap = (TextView) findViewById(R.id.deliveredQuanCap);
        sandRate = (TextView) findViewById(R.id.sandRate);
        receivedQuan = (EditText) findViewById(R.id.receivedQuan);

        transportationAmt = (TextView) findViewById(R.id.transportationAmt);
        sandAmount = (TextView) findViewById(R.id.sandAmount);
        totalAmount = (TextView) findViewById(R.id.totalAmount);

        receivedDateSand = (TextView) findViewById(R.id.receivedDateSand);
        captureSandTransitNext = (Button) findViewById(R.id.captureSandTransitNext);
        captureTransitBack = (ImageView) findViewById(R.id.captureTransitBack);

        // getStringExtra gives null for an absent key, and the TextView then shows nothing.
        indentNumber.setText(getIntent().getStringExtra("indentNumber"));
        indentQuan.setText(getIntent().getStringExtra("indentQuan"));
        indentDate.setText(getIntent().getStringExtra("indentDate"));
        noOfTrips.setText(getIntent().getStringExtra("noOfTrips"));
        tripAmount.setText(getIntent().getStringExtra("tripAmount"));
        transitNum.setText(getIntent().getStringExtra("transitNumber"));
        transitDate.setText(getIntent().getStringExtra("transitDate"));
        vehicleNum.setText(getIntent().getStringExtra("vehicleNumber"));
        // This text is later parsed as a double by validate() and by the Next handler, so it is
        // the bound the received quantity is checked against.
        deliveredQuanCap.setText(getIntent().getStringExtra("deliveredQuan"));
        sandRate.setText(getIntent().getStringExtra("sandRate"));
        transportationAmt.setText(getIntent().getStringExtra("transportationAmt"));
        sandAmount.setText(getIntent().getStringExtra("sandAmt"));
        totalAmount.setText(getIntent().getStringExtra("totalAmount"));

    }

    /**
     * Accepts whatever Double.parseDouble accepts, such as "12", "2.5" or "1e2"; it returns false
     * on NumberFormatException instead of throwing.
     */
    private boolean isNumber(String s){
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Checks run in order: received quantity present, then numeric, then not above the delivered quantity, then
     * a received date picked. Only the first failure is reported. Equal quantities pass.
     */
    private boolean validate(){

        // Blank input gets a modal alert, while the later quantity failures use inline setError on
        // the field instead.
        if(receivedQuan.getText() == null || receivedQuan.getText().toString().equalsIgnoreCase("")){

            // The font is loaded from assets on every failed check and handed to CustomAlert for
            // the message.
            Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            final Dialog dialog = new CustomAlert().showAlertDialog(CaptureSandTransitDetails.this, typeFace, "Received Quantity cannot be empty");
            ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
            ImageView no = (ImageView) dialog.findViewById(R.id.no);

            // Only the yes image stays visible, so the alert works as a single-button
            // acknowledgement that just dismisses.
            no.setVisibility(View.GONE);

            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            return false;
        }
        else if(!isNumber(receivedQuan.getText().toString())){

            receivedQuan.setError("Please enter a valid received quantity");
            return false;
        }
        else if(Double.parseDouble(receivedQuan.getText().toString()) > Double.parseDouble(deliveredQuanCap.getText().toString())){

            receivedQuan.setError("Please make sure that the entered received quantity is not greater than delivered quantity");
            return false;
        }
        else if(clicked == false){
            Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            final Dialog dialog = new CustomAlert().showAlertDialog(CaptureSandTransitDetails.this, typeFace, "Please select Received Date before you proceed");
            ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
            ImageView no = (ImageView) dialog.findViewById(R.id.no);

            no.setVisibility(View.GONE);

            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_sand_transit_details);
        initializeViews();
        // Focus starts on the received quantity, the first value validate() checks.
        receivedQuan.requestFocus();
        cal = Calendar.getInstance();
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // One listener is shared by every picker dialog this screen opens, so each pick replaces
        // the previous one in cal and receivedDateStr.
        final DatePickerDialog.OnDateSetListener datePickerDataSet = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // monthOfYear is zero-based, as Calendar expects, so for example index 3 is April;
                // the time-of-day fields of cal are left unchanged.
                cal.set(year, monthOfYear, dayOfMonth);

                receivedDateStr = dateFormatter.format(cal.getTime());

                // The label adds a suffix to the same formatted date that is stored, so
                // receivedDateStr stays in plain yyyy-MM-dd form.
                receivedDateSand.setText(dateFormatter.format(cal.getTime()) + " (Received Date)");
                // This unlocks the last check in validate().
                clicked = true;

            }
        };

        // Builds a fresh picker on each tap, bounded from the computed start date up to the
        // present moment.
        receivedDateSand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Earliest selectable date: April 1 of the previous year
                Calendar startCal = Calendar.getInstance();
                // Moves back to the first of the current month, e.g. on day 17 it adds -16.
                startCal.add(Calendar.DATE, -(startCal.get(Calendar.DAY_OF_MONTH)) + 1);
                // Each branch shifts the month by 3 minus the zero-based month index, landing on
                // April of the current year, e.g. month 7 (August) adds -4 and month 0 (January)
                // adds 3.
                int month = startCal.get(Calendar.MONTH);
                if(month == 0){
                    startCal.add(Calendar.MONTH, 3);
                }else if(month == 1){
                    startCal.add(Calendar.MONTH, 2);
                }else if(month == 2){
                    startCal.add(Calendar.MONTH, 1);
                }else if(month == 3){
                    startCal.add(Calendar.MONTH, 0);
                }else if(month == 4){
                    startCal.add(Calendar.MONTH, -1);
                }else if(month == 5){
                    startCal.add(Calendar.MONTH, -2);
                }else if(month == 6){
                    startCal.add(Calendar.MONTH, -3);
                }else if(month == 7){
                    startCal.add(Calendar.MONTH, -4);
                }else if(month == 8){
                    startCal.add(Calendar.MONTH, -5);
                }else if(month == 9){
                    startCal.add(Calendar.MONTH, -6);
                }else if(month == 10){
                    startCal.add(Calendar.MONTH, -7);
                }else if(month == 11){
                    startCal.add(Calendar.MONTH, -8);
                }else if(month == 12){
                    startCal.add(Calendar.MONTH, -9);
                }

                // Subtracting one year after the month shift gives April 1 of the previous
                // calendar year for every starting month.
                startCal.add(Calendar.YEAR, -1);

                // The picker opens on cal, which is today at first and the last chosen date after
                // that.
                DatePickerDialog dialog = new DatePickerDialog(CaptureSandTransitDetails.this, datePickerDataSet, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                dialog.setTitle("Date");
                dialog.getDatePicker().setMinDate(startCal.getTimeInMillis());
                // With the maximum set to now, a future received date cannot be chosen.
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                dialog.show();
            }
        });

        // Runs validate() first, then branches on whether the received quantity is strictly below
        // the delivered quantity; greater values never get here.
        captureSandTransitNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {

                    // Only a shortfall needs confirmation, e.g. 8 received against 10 delivered;
                    // equal amounts go to the else branch.
                    if(Double.parseDouble(receivedQuan.getText().toString()) < Double.parseDouble(deliveredQuanCap.getText().toString())){

                        final Dialog dialog = new Dialog(CaptureSandTransitDetails.this, R.style.DialogSlideAnim);

                        dialog.setContentView(R.layout.alert_radio);
                        // Touches outside the dialog do not close it, so it is left through
                        // proceed, cancel or the close image.
                        dialog.setCanceledOnTouchOutside(false);

                        final RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radiogroup);

                        TextView tV = (TextView) dialog.findViewById(R.id.textView);

                        TextView proceed = (TextView) dialog.findViewById(R.id.proceed);

                        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);

                        ImageView imageCancel = (ImageView) dialog.findViewById(R.id.imageCancel);

                        tV.setText("Received quantity is less than delivered/dispatched quantity.Do you want to proceed?");

                        // go starts empty for each dialog and changes only when a radio button
                        // is checked. Until the user picks one, proceed just closes the dialog.
                        go = null;
                        // Any checked id other than yesButton counts as "dontgo".
                        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {

                                if (checkedId == R.id.yesButton) {

                                    go = "go";
                                } else {

                                    go = "dontgo";
                                }
                            }
                        });

                        proceed.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Calling equalsIgnoreCase on the literal works even while go is
                                // still null, and that case closes the dialog like "dontgo".
                                if("go".equalsIgnoreCase(go)){

                                    Intent intent = new Intent(CaptureSandTransitDetails.this, ImageCaptureActivity.class);
                                    intent.putExtra("CementSand", "Sand");

                                    // Each copyExtra call uses the same key on both sides, so the
                                    // next screen receives these values under the names this
                                    // screen was given them.
                                    AppUtils.copyExtra(CaptureSandTransitDetails.this, "indentNumber", intent, "indentNumber");
                                    AppUtils.copyExtra(CaptureSandTransitDetails.this, "indentDate", intent, "indentDate");
                                    AppUtils.copyExtra(CaptureSandTransitDetails.this, "noOfTrips", intent, "noOfTrips");
                                    AppUtils.copyExtra(CaptureSandTransitDetails.this, "tripAmount", intent, "tripAmount");
                                    AppUtils.copyExtra(CaptureSandTransitDetails.this, "indentQuan", intent, "indentQuan");
                                    AppUtils.copyExtra(CaptureSandTransitDetails.this, "transitNumber", intent, "transitNumber");
                                    AppUtils.copyExtra(CaptureSandTransitDetails.this, "transitDate", intent, "transitDate");
                                    AppUtils.copyExtra(CaptureSandTransitDetails.this, "deliveredQuan", intent, "deliveredQuan");
                                    AppUtils.copyExtra(CaptureSandTransitDetails.this, "vehicleNumber", intent, "vehicleNumber");
                                    AppUtils.copyExtra(CaptureSandTransitDetails.this, "sandRate", intent, "sandRate");
                                    AppUtils.copyExtra(CaptureSandTransitDetails.this, "transportationAmt", intent, "transportationAmt");
                                    AppUtils.copyExtra(CaptureSandTransitDetails.this, "sandAmt", intent, "sandAmt");
                                    AppUtils.copyExtra(CaptureSandTransitDetails.this, "totalAmount", intent, "totalAmount");
                                    // The raw text is sent unparsed, so an entry like "8.50"
                                    // arrives exactly as typed.
                                    intent.putExtra("receivedQuan", CaptureSandTransitDetails.this.receivedQuan.getText().toString());
                                    // This is non-null here because validate() refused to continue
                                    // until a date was picked.
                                    intent.putExtra("receivedDate", receivedDateStr);
                                    AppUtils.copyExtra(CaptureSandTransitDetails.this, "isReceived", intent, "isReceived");

                                    // The dialog is closed before the next screen starts, so it is
                                    // not left showing when the user comes back.
                                    dialog.dismiss();
                                    startActivity(intent);

                                }else{
                                    dialog.dismiss();
                                }
                            }
                        });

                        // Both cancel controls only close the dialog, which leaves the entered
                        // quantity and date in place for editing.
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        imageCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        dialog.show();

                    }else{

                        // The equal-quantity path sends the same extras as the confirmed path, but
                        // without any dialog.
                        Intent intent = new Intent(CaptureSandTransitDetails.this, ImageCaptureActivity.class);
                        intent.putExtra("CementSand", "Sand");

                        AppUtils.copyExtra(CaptureSandTransitDetails.this, "indentNumber", intent, "indentNumber");
                        AppUtils.copyExtra(CaptureSandTransitDetails.this, "indentDate", intent, "indentDate");
                        AppUtils.copyExtra(CaptureSandTransitDetails.this, "noOfTrips", intent, "noOfTrips");
                        AppUtils.copyExtra(CaptureSandTransitDetails.this, "tripAmount", intent, "tripAmount");
                        AppUtils.copyExtra(CaptureSandTransitDetails.this, "indentQuan", intent, "indentQuan");
                        AppUtils.copyExtra(CaptureSandTransitDetails.this, "transitNumber", intent, "transitNumber");
                        AppUtils.copyExtra(CaptureSandTransitDetails.this, "transitDate", intent, "transitDate");
                        AppUtils.copyExtra(CaptureSandTransitDetails.this, "deliveredQuan", intent, "deliveredQuan");
                        AppUtils.copyExtra(CaptureSandTransitDetails.this, "vehicleNumber", intent, "vehicleNumber");
                        AppUtils.copyExtra(CaptureSandTransitDetails.this, "sandRate", intent, "sandRate");
                        AppUtils.copyExtra(CaptureSandTransitDetails.this, "transportationAmt", intent, "transportationAmt");
                        AppUtils.copyExtra(CaptureSandTransitDetails.this, "sandAmt", intent, "sandAmt");
                        AppUtils.copyExtra(CaptureSandTransitDetails.this, "totalAmount", intent, "totalAmount");
                        intent.putExtra("receivedQuan", CaptureSandTransitDetails.this.receivedQuan.getText().toString());
                        intent.putExtra("receivedDate", receivedDateStr);
                        AppUtils.copyExtra(CaptureSandTransitDetails.this, "isReceived", intent, "isReceived");

                        // This activity is not finished, so Back from the next screen returns here
                        // with the entered values intact.
                        startActivity(intent);
                    }
                }
            }
        });
    }
}
