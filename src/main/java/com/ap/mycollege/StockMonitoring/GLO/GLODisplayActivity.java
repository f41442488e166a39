/*
 * Runs the dispatch entry screen of the GLO flow. On creation it posts a JSON body with Module
 * "GLO Stock details" to the ValidateFEDetails URL through the shared Volley queue, and
 * StockDisplayResponseListener and DisplayErrorListener are both given this activity. StockAdapter
 * renders rows held in stockRows. The dispatch button checks vehicle number, driver name and
 * driver phone in that fixed order and alerts on the first failure only. When all checks pass, a
 * dialog asks for an estimated time; the four values then go into vehicleList, are handed to
 * Common.setGloVehicleList, and GLODistrictList is opened, which reads the vehicle number back
 * from index 0.
 */
package com.ap.mycollege.StockMonitoring.GLO;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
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

import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RequestSingleton;

import util.AppUtils;

import com.android.volley.DefaultRetryPolicy;

import util.FontLoader;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;

import com.android.volley.toolbox.Volley;

import app.glo.handlers.CloseDisplayListener;
import app.glo.handlers.DisplayBodyErrorDismissListener;
import app.glo.handlers.DisplayErrorListener;
import app.glo.handlers.DisplayPostRequest;
import app.glo.handlers.FinishDisplayListener;
import app.glo.handlers.StockDisplayResponseListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GLODisplayActivity extends AppCompatActivity {

    public ImageView captureBackImage;
    public EditText vehicleNoField, driverNameField, driverPhoneField;
    public ListView listView;
    public Button dispatchButton;
    public ProgressDialog progressDialog;
    /**
     * Starts empty in onCreate. Rows are read by index: 0 fills the dispatch quantity view, 2 the
     * material name, 3 stock available and 4 stock processed, so each row needs at least five
     * entries or getView throws IndexOutOfBoundsException.
     */
    public ArrayList<ArrayList<String>> stockRows;
    /**
     * Refilled on each proceed in a fixed order (vehicle number, driver name, driver phone,
     * estimated time); GLODistrictList depends on index 0 being the vehicle number.
     */
    public ArrayList<String> vehicleList;
    public String estimatedTime;
    public StockAdapter stockAdapter;

    /**
     * Shows a one-button CustomAlert with the given text. The yes image is hidden and the no image
     * closes the dialog through DismissDialogClickListener. The typeface is loaded from assets
     * again on every call.
     */
    public final void AlertUser(String text) {

        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        CustomAlert customAlert = new CustomAlert();
        Dialog dialog = customAlert.showAlertDialog(GLODisplayActivity.this, face, text);
        ImageView dialogButtonYes = (ImageView) dialog.findViewById(R.id.yes);
        ImageView dialogButtonNo = (ImageView) dialog.findViewById(R.id.no);
        dialogButtonYes.setVisibility(View.GONE);
        dialogButtonNo.setOnClickListener(new DismissDialogClickListener(dialog));
    }

    /**
     * The ArrayAdapter's own item list stays empty; getCount and getView read the outer stockRows
     * instead. The row count therefore equals stockRows.size(), and items added through the
     * adapter's add methods would not change what is shown.
     */
    public final class StockAdapter extends ArrayAdapter<ArrayList<ArrayList<String>>> {
        public LayoutInflater inflater = LayoutInflater.from(GLODisplayActivity.this);
        /**
         * One shared field that each getView call overwrites, so after a pass it refers only to
         * the most recently built row; per-row lookups should go through the view's tag.
         */
        public StockRowHolder holder;

        public StockAdapter(GLODisplayActivity activity) {
            // Resource 0 is passed because getView inflates its own layout, so ArrayAdapter's
            // default view creation is never used.
            super(activity, 0);
        }

        @Override
        public final int getCount() {
            return stockRows.size();
        }

        @Override
        public final View getView(final int position, View view, ViewGroup parent) {
            // A new row is inflated on every call and the recycled view passed in is replaced, so
            // the tag set below is not read back here.
            view = inflater.inflate(R.layout.slo_display_list, null);
            holder = new StockRowHolder();

            holder.materialName = (TextView) view.findViewById(R.id.tv_matName);
            holder.dispatchQuantity = (TextView) view.findViewById(R.id.tv_dQuant);
            holder.stockAvailable = (TextView) view.findViewById(R.id.tv_sAvail);
            holder.stockProcessed = (TextView) view.findViewById(R.id.tv_sProc);
            holder.receivedText = (TextView) view.findViewById(R.id.text);
            view.setTag(holder);

            holder.receivedText.setText("Received Quantity");
            // Column 1 of a row is not displayed. For example, the row ["50", x, "M1", "200",
            // "150"] shows M1 with 50, 200 and 150 in the quantity, available and processed views.
            holder.materialName.setText(stockRows.get(position).get(2));
            holder.dispatchQuantity.setText(stockRows.get(position).get(0));
            holder.stockAvailable.setText(stockRows.get(position).get(3));
            holder.stockProcessed.setText(stockRows.get(position).get(4));

            return view;
        }

        public final class StockRowHolder {
            public TextView materialName, receivedText;
            public TextView dispatchQuantity;
            public TextView stockAvailable;
            public TextView stockProcessed;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Window window = this.getWindow();
        // setStatusBarColor on the next line only takes effect when this flag is set on the
        // window.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.statusbar));
        captureBackImage = (ImageView) findViewById(R.id.captureBack);
        vehicleNoField = (EditText) findViewById(R.id.vehNo_et);
        driverNameField = (EditText) findViewById(R.id.driverName_et);
        driverPhoneField = (EditText) findViewById(R.id.driverPhNo_et);
        listView = (ListView) findViewById(R.id.listView);
        dispatchButton = (Button) findViewById(R.id.dispatch_btn);
        stockRows = new ArrayList<>();
        vehicleList = new ArrayList<>();

        captureBackImage.setOnClickListener(new FinishDisplayListener(this));
        // The dialog cannot be closed by back or an outside tap, so it stays until code dismisses
        // it, as the catch block below does.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        captureBackImage.setOnClickListener(new CloseDisplayListener(this));

        // The district and mandal screens use the same endpoint name; only the Module value and
        // extra fields in the body differ.
        String url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");

        // progressDialog must be built before this call because it is passed in here and is also
        // dismissed on the failure path.
        JSONObject json = AppUtils.showProgressAndCreateJson(progressDialog);

        try {

            json.put("User_Name", Common.getUserName());
            json.put("Version", Common.getVersion());
            json.put("SCH_Phase", Common.getPhase());
            json.put("Module", "GLO Stock details");

            String data = json.toString();



            // The request runs asynchronously, so onCreate returns before any reply arrives, and
            // the result comes back through the two listeners built with this activity.
            Request<String> jsonObjectRequest = new DisplayPostRequest(url, new StockDisplayResponseListener(GLODisplayActivity.this), new DisplayErrorListener(GLODisplayActivity.this), data);

            // Timeout is 20000 ms with Volley's default of one retry and backoff multiplier 1. The
            // retry therefore waits 20000 + 20000 × 1 = 40000 ms before the error listener is
            // called.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            RequestSingleton.getInstance(GLODisplayActivity.this).addToRequestQueue(jsonObjectRequest);
        } catch (JSONException e) {

            e.printStackTrace();
            // This runs only if building the body throws. The non-cancelable progress dialog is
            // closed first, otherwise it would stay on screen over the alert.
            progressDialog.dismiss();
            Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            CustomAlert customAlert = new CustomAlert();
            Dialog dialog = customAlert.showAlertDialog(GLODisplayActivity.this, face, getResources().getString(R.string.server_exception));
            ImageView dialogButtonYes = (ImageView) dialog.findViewById(R.id.yes);
            ImageView dialogButtonNo = (ImageView) dialog.findViewById(R.id.no);
            // Unlike AlertUser, this alert hides the no image and keeps yes, wired to
            // DisplayBodyErrorDismissListener.
            dialogButtonNo.setVisibility(View.GONE);

            dialogButtonYes.setOnClickListener(new DisplayBodyErrorDismissListener(dialog));
        }

        dispatchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Acts as a pass flag. It becomes 1 only on the branch where every check below
                // succeeds, and only then is the time dialog built.
                int count = 0;

                // Each field must be non-empty and must not be whitespace only after trim. Because
                // the checks are nested, only the first failing field in the order vehicle, name,
                // phone gets an alert.
                if (AppUtils.getTextLength(vehicleNoField) > 0 && vehicleNoField.getText().toString() != null && !vehicleNoField.getText().toString().trim().equals("")) {
                    if (AppUtils.getTextLength(driverNameField) > 0 && driverNameField.getText().toString() != null && !driverNameField.getText().toString().trim().equals("")) {
                        if (AppUtils.getTextLength(driverPhoneField) > 0 && driverPhoneField.getText().toString() != null && !driverPhoneField.getText().toString().trim().equals("")) {
                            // For example, a 9-digit entry stops here with the valid-number alert.
                            if (AppUtils.getTextLength(driverPhoneField) < 10) {
                                AlertUser("Please enter valid Driver Phone Number");
                            } else if ((FontLoader.textAsLong(driverPhoneField) == 6666666666L) || (FontLoader.textAsLong(driverPhoneField) == 7777777777L) || (FontLoader.textAsLong(driverPhoneField) == 8888888888L) || (FontLoader.textAsLong(driverPhoneField) == 9999999999L)) {
                                AlertUser("All numbers can not be same in Mobile number");
                            } else if (FontLoader.substringAsInt(driverPhoneField, 0, 1) == (0) || FontLoader.substringAsInt(driverPhoneField, 0, 1) == (1) || FontLoader.substringAsInt(driverPhoneField, 0, 1) == (2) || FontLoader.substringAsInt(driverPhoneField, 0, 1) == (3) || FontLoader.substringAsInt(driverPhoneField, 0, 1) == (4) || FontLoader.substringAsInt(driverPhoneField, 0, 1) == (5)) {
                                AlertUser("Mobile number must start with 9 or 8 or 7 or 6");
                            } else {
                                // The text is upper-cased before matching, so lower-case input
                                // passes. The pattern is two letters, two digits, one or two
                                // letters, then four digits: ap09ab1234 and AP09A1234 match, but
                                // AP9AB1234 does not. The value stored later is the text as typed,
                                // not the upper-cased form.
                                if (vehicleNoField.getText().toString().toUpperCase().matches("^[A-Z]{2}[0-9]{2}[A-Z]{1,2}[0-9]{4}$")) {
                                    count = 1;
                                } else {
                                    AlertUser("Please enter the valid Vehicle number");
                                }
                            }
                        } else {
                            AlertUser("Please enter the Driver Phone Number");
                        }
                    } else {
                        AlertUser("Please enter the Driver Name");
                    }
                } else {
                    AlertUser("Please enter the Vehicle Number");
                }
                if (count != 0) {
                    // Touching outside does not close this dialog. Since setCancelable is left
                    // unchanged, the back key can still close it, and nothing is stored in that
                    // case.
                    final Dialog timeDialog = new Dialog(GLODisplayActivity.this, R.style.DialogSlideAnim);
                    timeDialog.setContentView(R.layout.alert_time);
                    timeDialog.setCanceledOnTouchOutside(false);

                    final Button proceedButton = (Button) timeDialog.findViewById(R.id.proceed_btn);
                    final EditText timeField = (EditText) timeDialog.findViewById(R.id.et_time);

                    proceedButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // When AppUtils.textEquals reports the text equal to the empty string,
                            // the alert shows and the dialog stays open. Otherwise the time is
                            // kept exactly as typed, with no format or range check.
                            if (AppUtils.getTextLength(timeField) >= 0 && timeField.getText().toString() != null && !AppUtils.textEquals(timeField, "")) {
                                estimatedTime = timeField.getText().toString();
                                timeDialog.dismiss();
                                // Clearing first keeps the list at exactly four entries, even when
                                // proceed runs again on a later dispatch attempt from this same
                                // activity.
                                vehicleList.clear();
                                vehicleList.add(vehicleNoField.getText().toString());
                                vehicleList.add(driverNameField.getText().toString());
                                vehicleList.add(driverPhoneField.getText().toString());
                                vehicleList.add((estimatedTime));

                                // The details travel through Common rather than as intent extras.
                                // GLODistrictList fetches them with Common.getGloVehicleList and
                                // uses index 0 as the VehicleNo extra for the preview screen.
                                Common.setGloVehicleList(vehicleList);

                                Intent stockIntent = new Intent(getApplicationContext(), GLODistrictList.class);
                                // If a GLODistrictList is already in the task, every activity
                                // above it is closed before it is shown again; otherwise it simply
                                // starts on top.
                                stockIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(stockIntent);

                            } else {
                                AlertUser("Please enter the estimated time");
                            }
                        }
                    });
                    timeDialog.show();
                }
            }

        });

    }
}
