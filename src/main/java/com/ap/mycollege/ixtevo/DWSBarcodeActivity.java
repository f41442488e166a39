/*
 * Drives one school's DWS barcode screen through two server calls that carry the session headers.
 * onCreate fetches the registered list; submit validates the scanned serial and the typed company
 * name, asks for confirmation and posts them. On a 200 reply, once the user acknowledges it, both
 * fields are cleared and the list is fetched again. The serial arrives through scannerLauncher,
 * which is launched only after the camera permission check. Both calls share one non-cancellable
 * progress dialog, shown before the call is enqueued and dismissed first in each callback, and
 * both treat 200 as success, 203 or 205 as a return to login and any other code as an alert.
 */
package com.ap.mycollege.ixtevo;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ap.mycollege.Adapters.DwsBarcodeAdapter;
import com.ap.mycollege.Beans.BarCodeList;
import com.ap.mycollege.Beans.BaseRequest;
import com.ap.mycollege.Beans.BaseResponse;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.APICall;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RestAdapter;
import com.ap.mycollege.stms.LoginActivity;
import com.ap.mycollege.utils.ApiConstants;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * DWS barcodes of the school: lists the units already registered (Get_DWS_Barcode_List, shown by
 * DwsBarcodeAdapter) and registers one more from its QR code, scanned by ScannedBarcodeActivity,
 * and its company name (Submit_DWS_Barcode_Data). After a successful submission the list is
 * loaded again.
 */
public class DWSBarcodeActivity extends AppCompatActivity {
    /**
     * Sent to the scanner as the "reqcode" extra; the scan itself comes back through
     * scannerLauncher.
     */
    private static final int QR_CONSTANT = 100;
    private RecyclerView dwsBarcodeRv;
    private TextView serialNo;
    private EditText companyEt;
    private Button submitButton;
    /**
     * Shared by both server calls and created in initViews, so no call may start before initViews
     * has run.
     */
    private ProgressDialog progressDialog;

    /**
     * Registered as a field initializer, before the activity is STARTED. Only RESULT_OK with a
     * "Data" extra fills the serial number; a cancelled scan leaves it as it was.
     */
    public ActivityResultLauncher<Intent> scannerLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                        String value = result.getData().getStringExtra("Data");
                        if (value != null) {
                            // Turns the text black once a scanned value is set.
                            serialNo.setTextColor(getResources().getColor(R.color.black));
                            serialNo.setText(value);
                        }
                    }
                }
            });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dws_barcode);
        // initViews must come first: loadBarcodeList shows progressDialog and writes to the list
        // view, both set up there.
        initViews();
        loadBarcodeList();
    }

    private void initViews() {
        dwsBarcodeRv = findViewById(R.id.dwsBarcodeRv);
        serialNo = findViewById(R.id.serialNo);
        companyEt = findViewById(R.id.companyEt);
        submitButton = findViewById(R.id.submitButton);
        dwsBarcodeRv.setLayoutManager(new LinearLayoutManager(this));
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        serialNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner opens only when the camera permission is granted; a permanent
                // denial sends the user to the app's settings page.
                Dexter.withActivity(DWSBarcodeActivity.this)
                        .withPermissions(Manifest.permission.CAMERA)
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                // The two checks are independent: a grant opens the scanner, and a
                                // permanent denial of the camera opens the settings page instead.
                                if (report.areAllPermissionsGranted()) {
                                    Intent intent = new Intent(DWSBarcodeActivity.this, ScannedBarcodeActivity.class);
                                    intent.putExtra("reqcode", QR_CONSTANT);
                                    scannerLauncher.launch(intent);
                                }
                                if (report.isAnyPermissionPermanentlyDenied()) {
                                    openSettings();
                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                // Continues the request without a rationale screen, so the system
                                // permission dialog is shown again.
                                token.continuePermissionRequest();
                            }
                        }).check();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate shows its own alert when it fails, so a failed check needs nothing more
                // here.
                if (validate()) {
                    Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(DWSBarcodeActivity.this, face, "Do you want to submit?");
                    ImageView yesButton = dialog.findViewById(R.id.yes);
                    ImageView noButton = dialog.findViewById(R.id.no);
                    yesButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            // The confirmation closes before the request starts, so the progress
                            // dialog is not stacked on top of it.
                            submitBarcode();
                        }
                    });
                    noButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * Every request carries the user name, app version, school phase and school UDISE code from
     * Common. Only the module differs between the calls, and the submit call adds serial and
     * company afterwards.
     */
    private BaseRequest newRequest(String module) {
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.setUserName(Common.getUserName());
        baseRequest.setVersion(Common.getVersion());
        baseRequest.setSchPhase(Common.getPhase());
        baseRequest.setModule(module);
        baseRequest.setUdiseCode(Common.getSchoolID());
        return baseRequest;
    }

    private void loadBarcodeList() {
        // Offline, the screen has nothing to show, so the alert's only button also closes the
        // activity.
        if (!isConnectingToInternet()) {
            Typeface typefaceMedium = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            final Dialog builder = new CustomAlert().showAlertDialog(this, typefaceMedium,
                    "No internet connection...Please turn on the internet");
            ImageView yes = builder.findViewById(R.id.yes);
            ImageView no = builder.findViewById(R.id.no);
            yes.setVisibility(View.GONE);
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    builder.dismiss();
                    finish();
                }
            });
            return;
        }
        progressDialog.show();
        // A new service is built for each call; createServiceWithHeaders attaches the stored
        // session headers that the server checks.
        APICall apiCall = RestAdapter.createServiceWithHeaders(APICall.class);
        Call<BaseResponse> responseCall = apiCall.getDwsBarcodeData(newRequest(ApiConstants.GET_DWS_BARCODE_LIST));
        responseCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                progressDialog.dismiss();
                // A non-2xx HTTP status or an empty body counts as a server exception; the 200,
                // 203 and 205 codes inside the body are a separate layer, checked in
                // processBarcodeListResponse.
                if (response.isSuccessful() && response.body() != null) {
                    processBarcodeListResponse(response.body());
                } else {
                    AlertUser(getResources().getString(R.string.server_exception));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                progressDialog.dismiss();
                // onFailure covers network and parsing errors, where no body exists, so a fixed
                // message is shown.
                AlertUser(getResources().getString(R.string.server_error));
            }
        });
    }

    /**
     * 200 shows the registered units (none is an empty list), 203 and 205 end the session, and any
     * other code shows the status.
     */
    private void processBarcodeListResponse(BaseResponse baseResponse) {
        String responseCode = baseResponse.getResponseCode();
        if ("200".equalsIgnoreCase(responseCode)) {
            ArrayList<BarCodeList> barcodeList = baseResponse.getBarcodeList();
            // A 200 reply without a list still replaces the adapter with an empty one, so rows
            // from an earlier load disappear.
            if (barcodeList == null) {
                barcodeList = new ArrayList<>();
            }
            dwsBarcodeRv.setAdapter(new DwsBarcodeAdapter(barcodeList));
        } else if ("203".equalsIgnoreCase(responseCode) || "205".equalsIgnoreCase(responseCode)) {
            sessionExpired(baseResponse.getStatus());
        } else {
            AlertUser(baseResponse.getStatus());
        }
    }

    private void submitBarcode() {
        // Unlike loading, an offline submit leaves the screen open so the user can try again.
        if (!isConnectingToInternet()) {
            AlertUser("Please connect to internet");
            return;
        }
        progressDialog.show();
        BaseRequest baseRequest = newRequest(ApiConstants.SUBMIT_DWS_BARCODE_DATA);
        // The serial is sent as scanned, without trimming; only the company name is trimmed, as
        // validate checks it.
        baseRequest.setSerialNo(serialNo.getText().toString());
        baseRequest.setCompanyName(companyEt.getText().toString().trim());
        APICall apiCall = RestAdapter.createServiceWithHeaders(APICall.class);
        Call<BaseResponse> responseCall = apiCall.submitDwsBarcodeData(baseRequest);
        responseCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                progressDialog.dismiss();
                // Same rule as the list call: a failed HTTP status or an empty body stops here
                // with the generic server message.
                if (!response.isSuccessful() || response.body() == null) {
                    AlertUser(getResources().getString(R.string.server_exception));
                    return;
                }
                BaseResponse baseResponse = response.body();
                String responseCode = baseResponse.getResponseCode();
                if ("200".equalsIgnoreCase(responseCode)) {
                    Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    // The server's own status text serves as the success message.
                    final Dialog dialog = new CustomAlert().showAlertDialog(DWSBarcodeActivity.this, face, baseResponse.getStatus());
                    ImageView yesButton = dialog.findViewById(R.id.yes);
                    ImageView noButton = dialog.findViewById(R.id.no);
                    noButton.setVisibility(View.GONE);
                    yesButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            // Clearing both fields before reloading means a second submit fails
                            // validation until a new code is scanned.
                            serialNo.setText("");
                            companyEt.setText("");
                            loadBarcodeList();
                        }
                    });
                } else if ("203".equalsIgnoreCase(responseCode) || "205".equalsIgnoreCase(responseCode)) {
                    sessionExpired(baseResponse.getStatus());
                } else {
                    AlertUser(baseResponse.getStatus());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                progressDialog.dismiss();
                // Shows the throwable's own text, whereas the list call shows a fixed server error
                // string.
                AlertUser(t.toString());
            }
        });
    }

    private boolean validate() {
        // The serial only has to be non-empty, while the company name needs a non-blank character;
        // only the first field that fails is reported.
        if (serialNo.getText().toString().length() == 0) {
            AlertUser("Please scan the QR code");
            return false;
        } else if (companyEt.getText().toString().trim().length() == 0) {
            AlertUser("Please enter the company name");
            return false;
        }
        return true;
    }

    private void sessionExpired(String message) {
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(DWSBarcodeActivity.this, face, message);
        ImageView yesButton = dialog.findViewById(R.id.yes);
        ImageView noButton = dialog.findViewById(R.id.no);
        noButton.setVisibility(View.GONE);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(DWSBarcodeActivity.this, LoginActivity.class);
                // With CLEAR_TOP, if a LoginActivity is already in the task, the activities above
                // it, this one included, are finished; otherwise this screen stays behind the new
                // login screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    private void openSettings() {
        // Opens this app's details page in the system settings, where the camera permission can be
        // granted by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Shows a message with only the close button; closing it leaves the screen as it was.
     */
    public void AlertUser(String msg) {
        Typeface typefaceMedium = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog builder = new CustomAlert().showAlertDialog(DWSBarcodeActivity.this, typefaceMedium, msg);
        ImageView yes = builder.findViewById(R.id.yes);
        yes.setVisibility(View.GONE);
        ImageView no = builder.findViewById(R.id.no);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });
    }

    /**
     * Same test as Helper.isConnectedToInternet: false when there is no active network.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
