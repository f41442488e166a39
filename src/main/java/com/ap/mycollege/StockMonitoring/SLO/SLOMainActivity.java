/*
 * Collects a vehicle number, driver name and driver phone, validates them, and asks for an
 * estimated time before moving on to either the godown or the school flow. Both buttons run the
 * same steps: validate(), then a time dialog whose proceed button stores the four values in
 * Common's vehicle list. After that, the godown button opens GodownListActivity and the school
 * button opens DistrictListActivity. The fixed order of the stored values is what later screens
 * read by index.
 */
package com.ap.mycollege.StockMonitoring.SLO;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;

import util.AppUtils;

import util.FontLoader;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.ui.SLOMainCloseListener;

public class SLOMainActivity extends AppCompatActivity {

    public EditText vehicleNumberField, driverNameField, driverPhoneField;
    public ImageView backImage;
    public Button godownButton, schoolButton;
    /**
     * Reused on every proceed; holds the vehicle number, driver name, driver phone and time, in
     * that order.
     */
    public ArrayList<String> vehicleDetails;
    public String selectedTime;

    /**
     * One-button alert: the "yes" image is hidden and the "no" image closes the dialog through
     * AlertDismissListener.
     */
    public final void AlertUser(String msg) {
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        Dialog dialog = new CustomAlert().showAlertDialog(SLOMainActivity.this, myTypeface, msg);
        ImageView toggleButton = dialog.findViewById(R.id.yes);
        ImageView dismiss = dialog.findViewById(R.id.no);
        toggleButton.setVisibility(View.GONE);
        dismiss.setOnClickListener(new AlertDismissListener(dialog));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slomain);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.statusbar));
        backImage=findViewById(R.id.captureBack);
        godownButton=findViewById(R.id.godown_btn);
        schoolButton=findViewById(R.id.school_btn);
        vehicleNumberField=findViewById(R.id.vehNo_et);
        driverNameField=findViewById(R.id.driverName_et);
        driverPhoneField=findViewById(R.id.driverPhNo_et);
        vehicleDetails=new ArrayList<>();
        backImage.setOnClickListener(new SLOMainCloseListener(SLOMainActivity.this));
        godownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()){
                    // The time dialog opens only after validate() passes, so an invalid vehicle or
                    // driver entry never reaches the time prompt.
                    final Dialog timeDialog = new Dialog(SLOMainActivity.this, R.style.DialogSlideAnim);
                    timeDialog.setContentView(R.layout.alert_time);
                    // Touching outside does not close the dialog, so the user goes on through the
                    // proceed button.
                    timeDialog.setCanceledOnTouchOutside(false);
                    Button proceed=timeDialog.findViewById(R.id.proceed_btn);
                    final EditText timeField=timeDialog.findViewById(R.id.et_time);
                    proceed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty time field gets an alert, and the dialog stays open so the
                            // user can correct it.
                            if (AppUtils.getTextLength(timeField) < 0 || timeField.getText().toString() == null || AppUtils.textEquals(timeField, "")) {
                                AlertUser("Please enter the estimated time");
                            } else {
                                selectedTime=timeField.getText().toString();
                                timeDialog.dismiss();
                                // Clearing first keeps the list at exactly four entries even if
                                // proceed runs again, so indexes 0 to 3 stay aligned with the
                                // vehicle number, name, phone and time.
                                vehicleDetails.clear();
                                vehicleDetails.add(vehicleNumberField.getText().toString());
                                vehicleDetails.add(driverNameField.getText().toString());
                                vehicleDetails.add(driverPhoneField.getText().toString());
                                vehicleDetails.add(selectedTime);
                                // The list is handed to Common so that later screens can read it,
                                // such as the godown preview submit, which uses its indexes 0 to
                                // 3.
                                Common.setVehicleList(vehicleDetails);
                                Intent intent = new Intent(SLOMainActivity.this, GodownListActivity.class);
                                startActivity(intent);
                            }
                        }
                    });
                    timeDialog.show();
                }
            }
        });

        // Same flow as the godown button, differing only in the screen it opens afterwards.
        schoolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()){
                    final Dialog timeDialog = new Dialog(SLOMainActivity.this, R.style.DialogSlideAnim);
                    timeDialog.setContentView(R.layout.alert_time);
                    timeDialog.setCanceledOnTouchOutside(false);
                    Button proceed=timeDialog.findViewById(R.id.proceed_btn);
                    final EditText timeField=timeDialog.findViewById(R.id.et_time);
                    proceed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppUtils.getTextLength(timeField) < 0 || timeField.getText().toString() == null || AppUtils.textEquals(timeField, "")) {
                                AlertUser("Please enter the estimated time");
                            } else {
                                selectedTime=timeField.getText().toString();
                                timeDialog.dismiss();
                                vehicleDetails.clear();
                                vehicleDetails.add(vehicleNumberField.getText().toString());
                                vehicleDetails.add(driverNameField.getText().toString());
                                vehicleDetails.add(driverPhoneField.getText().toString());
                                vehicleDetails.add(selectedTime);
                                Common.setVehicleList(vehicleDetails);

                                Intent intent = new Intent(SLOMainActivity.this, DistrictListActivity.class);
                                startActivity(intent);
                            }
                        }
                    });
                    timeDialog.show();
                }
            }
        });
    }

    /**
     * Checks fields in a fixed order and stops at the first failure, showing its message and
     * returning false. The order is: vehicle number present, driver name present, phone present,
     * phone length at least 10, phone not one of four repeated-digit numbers, first phone digit 6
     * to 9, then the vehicle number format.
     */
    public final boolean validate() {
        boolean proceed = true;
        if (AppUtils.getTextLength(vehicleNumberField) <= 0 || vehicleNumberField.getText().toString() == null || vehicleNumberField.getText().toString().trim().equals("")) {
            proceed = false;
            AlertUser("Please enter the Vehicle Number");
        } else if (AppUtils.getTextLength(driverNameField) <= 0 || driverNameField.getText().toString() == null || driverNameField.getText().toString().trim().equals("")) {
            proceed = false;
            AlertUser("Please enter the Driver Name");
        } else if (AppUtils.getTextLength(driverPhoneField) <= 0 || driverPhoneField.getText().toString() == null || driverPhoneField.getText().toString().trim().equals("")) {
            proceed = false;
            AlertUser("Please enter the Driver Phone Number");
        } else if (AppUtils.getTextLength(driverPhoneField) < 10) {
            proceed = false;
            AlertUser("Please enter valid Driver Phone Number");
        } else if (FontLoader.textAsLong(driverPhoneField) == 6666666666L || FontLoader.textAsLong(driverPhoneField) == 7777777777L || FontLoader.textAsLong(driverPhoneField) == 8888888888L || FontLoader.textAsLong(driverPhoneField) == 9999999999L) {
            proceed = false;
            AlertUser("All numbers can not be same in Mobile number");
        } else if (FontLoader.substringAsInt(driverPhoneField, 0, 1) == 0 || FontLoader.substringAsInt(driverPhoneField, 0, 1) == 1 || FontLoader.substringAsInt(driverPhoneField, 0, 1) == 2 || FontLoader.substringAsInt(driverPhoneField, 0, 1) == 3 || FontLoader.substringAsInt(driverPhoneField, 0, 1) == 4 || FontLoader.substringAsInt(driverPhoneField, 0, 1) == 5) {
            proceed = false;
            AlertUser("Mobile number must start with 9 or 8 or 7 or 6");
        } else if (!vehicleNumberField.getText().toString().toUpperCase().matches("^[A-Z]{2}[0-9]{2}[A-Z]{1,2}[0-9]{4}$")) {
            proceed = false;
            AlertUser("Please enter the valid Vehicle number");
        }
        return proceed;
    }
}
