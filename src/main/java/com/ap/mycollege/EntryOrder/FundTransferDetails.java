/*
 * Fetches the fund transfer details of one annexure from the server and lets the user record how
 * the money was sent: by DD, cheque or online transfer, each with its own number and date.
 * onCreate wires the views and starts downloadData, whose callback fills the screen through
 * processFundTransferResponse and stores the amount and annexure number that hitService later
 * sends back. The flag field holds the chosen payment mode and clicked1 to clicked3 record whether
 * a date was picked; the mode buttons, date pickers, validate and hitService all read or reset
 * this shared state. Submit runs validate and then hitService, whose reply goes to
 * processSubmissionResponse for navigation, while the annexure icon hands the annexure address to
 * the system download manager.
 */
package com.ap.mycollege.EntryOrder;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.ap.mycollege.Beans.BaseRequest;
import com.ap.mycollege.Beans.BaseResponse;
import com.ap.mycollege.Beans.FundTransferPOSchoolAnnexureData;
import com.ap.mycollege.Beans.FundTransferPOSchoolDataSub;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.APICall;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RestAdapter;
import com.ap.mycollege.helper.fileCreate2;
import com.ap.mycollege.stms.LoginActivity;
import com.ap.mycollege.stms.SCHPhaseHMDasboard;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import util.AppUtils;
import androidx.appcompat.app.AppCompatActivity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Intent extras read here are AnnexureNumber and POId for the details request, SchoolName for
 * display, and POId, SchoolId and TeoNumber for the submission.
 */
public class FundTransferDetails extends AppCompatActivity {

    private ImageView captureBack,annexureDownload;
    private TextView schoolNameTv,annexureNoTv,amountTv,bankNameTv,accountHolderNameTv,accountNumberTv,ifscCodeTv,infavourOfTv;
    /**
     * Payment mode buttons; the selected one gets the solid btn_bg colour and the other two get
     * their drawable backgrounds back.
     */
    private Button onlineBtn,ddBtn,chequeBtn,submit;
    /**
     * Only the number and date pair of the current flag is visible at a time; the other pairs are
     * hidden and cleared when the mode changes.
     */
    private EditText ddNoEt,chequeNoEt,onlineNoEt;
    /**
     * These date views are filled from a date picker, not typed into, and show a label such as
     * "Cheque Date" until a date is chosen.
     */
    private TextView ddDateEt,chequeDateEt,onlineDateEt;
    public fileCreate2 cp;
    /**
     * Created in intializingViews and shared by the details load and the submission, so
     * intializingViews must run before downloadData or hitService.
     */
    private ProgressDialog progressDialog;

    /**
     * Shared by the three date pickers: each picker opens on the date held here and each selection
     * overwrites it, so picking a DD date makes a later cheque or online picker open on that same
     * day. It is set to the current time in onCreate.
     */
    private Calendar cal;

    public Boolean clicked = false;
    /**
     * Becomes true when a cheque date is chosen; validate rejects cheque mode while it is false,
     * and the DD and online buttons reset it.
     */
    public Boolean clicked1 = false;
    /**
     * Becomes true when an online date is chosen; validate needs it in online mode, and the DD and
     * cheque buttons reset it.
     */
    public Boolean clicked2 = false;
    /**
     * Becomes true when a DD date is chosen; validate needs it in DD mode, and the cheque and
     * online buttons reset it.
     */
    public Boolean clicked3 = false;

    /**
     * Pattern yyyy-MM-dd with Locale.US, so the dates sent to the server use ASCII digits whatever
     * the device language.
     */
    private SimpleDateFormat dateFormatter;

    /**
     * This value and the others down to ifscCode are copied from the first annexure entry of the
     * details reply; amount and annexureNo go back to the server in hitService and stay null until
     * that reply arrives.
     */
    private String amount;
    private String annexureNo;
    private String inFavourOf;
    private String bankName;
    private String accountNumber;
    private String accountHolderName;
    private String ifscCode;
    /**
     * Status text of the latest submission reply, used as the dialog message.
     */
    private String resultMsg;

    /**
     * Current payment mode, "dd", "cheque" or "online". It starts as "dd" in intializingViews;
     * validate and hitService compare it case-insensitively and hitService sends it as the payment
     * mode.
     */
    private String flag;

    /**
     * Horizontal progress dialog of DownloadFileFromURL, created in its onPreExecute and dismissed
     * in its onPostExecute.
     */
    private ProgressDialog Asyncdialog1;

    /**
     * annexureUrlImage is the download address from the details reply; annexureUrlName is the
     * destination file name, set from the annexure number just before a download starts.
     */
    private String annexureUrlImage,annexureUrlName;

    /**
     * Requests the details for the annexure and PO number passed in the intent. enqueue returns at
     * once; Retrofit later runs the callback on the main thread, which dismisses the progress
     * dialog and passes a non-null body to processFundTransferResponse. A failed HTTP status, an
     * empty body and a network failure all end in the same generic alert.
     */
    private void downloadData() {
        // The progress dialog is shown before the connectivity check, so the offline branch below
        // dismisses it first.
        progressDialog.show();
        if (isConnectedToInternet()) {
            try {
                BaseRequest request = new BaseRequest();
                request.setUserName(Common.getUserName());
                request.setVersion(Common.getVersion());
                request.setSchPhase(Common.getPhase());
                // Labels the request for the server; hitService sends a different module label for
                // the save.
                request.setModule("FUND TRANSFER DETAILS");
                request.setAnnexureNumber(getIntent().getStringExtra("AnnexureNumber"));
                request.setPoNumber(getIntent().getStringExtra("POId"));
                RestAdapter.createServiceWithHeaders(APICall.class).getFundTransferDetails(request).enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        progressDialog.dismiss();
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                processFundTransferResponse(response.body());
                            } else {
                                AlertUser("Something went wrong. Please try again");
                            }
                        } else {
                            AlertUser("Something went wrong. Please try again");
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        progressDialog.dismiss();
                        AlertUser("Something went wrong. Please try again");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
                // This catch covers failures while building the service or call. It shows the
                // server exception string with yes as the only button, unlike AlertUser, which
                // leaves only no visible.
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog dialog = new CustomAlert().showAlertDialog(FundTransferDetails.this, typeface, getResources().getString(R.string.server_exception));
                ImageView all = (ImageView) dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);
                no.setVisibility(View.GONE);
                all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                    }
                });
            }
        } else {
            progressDialog.dismiss();
            AlertUser("Please connect to internet");
        }
    }

    /**
     * Binds every view, creates the shared progress dialog and puts the screen in DD mode. It must
     * run after setContentView, since findViewById searches the inflated layout, and before
     * downloadData, which shows progressDialog.
     */
    private void intializingViews() {
        schoolNameTv = findViewById(R.id.tv_schoolName);
        annexureNoTv = findViewById(R.id.tv_annxNo);
        amountTv = findViewById(R.id.tv_amt);
        bankNameTv = findViewById(R.id.tv_bankName);
        accountHolderNameTv = findViewById(R.id.tv_accHolderName);
        accountNumberTv = findViewById(R.id.tv_accNo);
        ifscCodeTv = findViewById(R.id.tv_ifscCode);
        infavourOfTv = findViewById(R.id.tv_inFavourOf);
        annexureDownload = findViewById(R.id.img_ann);

        ddBtn = findViewById(R.id.ddBtn);
        ddNoEt = findViewById(R.id.ddNumEt);
        ddDateEt = findViewById(R.id.ddDateEt);

        chequeBtn = findViewById(R.id.chequeBtn);
        chequeNoEt = findViewById(R.id.chequeNoEt);
        chequeDateEt = findViewById(R.id.chequeDateEt);

        onlineBtn = findViewById(R.id.onlineBtn);
        onlineNoEt = findViewById(R.id.onlineNoEt);
        onlineDateEt = findViewById(R.id.onlineDateEt);

        submit = findViewById(R.id.submit);
        captureBack = findViewById(R.id.captureImageBack);

        // Not cancelable by the back key or by an outside touch, so it stays up until a callback
        // or catch block dismisses it.
        progressDialog = new ProgressDialog(FundTransferDetails.this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        captureBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });

         // The start state matches a press of the DD button: DD is highlighted, its fields are
         // shown and the cheque and online fields are hidden. The DD listener in onCreate repeats
         // these steps, so both places must change together.
         ddBtn.setBackgroundColor(getResources().getColor(R.color.btn_bg));
         chequeBtn.setBackground(getResources().getDrawable(R.drawable.btn_bg1));
         onlineBtn.setBackground(getResources().getDrawable(R.drawable.btn_bg2));

        // validate and hitService expect flag to hold one of the three mode strings, so it is set
        // before any button is pressed.
        flag = "dd";

        ddNoEt.setVisibility(View.VISIBLE);
        ddDateEt.setVisibility(View.VISIBLE);

        chequeDateEt.setVisibility(View.GONE);
        chequeNoEt.setVisibility(View.GONE);

        onlineDateEt.setVisibility(View.GONE);
        onlineNoEt.setVisibility(View.GONE);


    }

    /**
     * Handles the details reply by its response code. On 200 it copies the first annexure entry
     * into fields and views; on 201 and on any unknown code it shows the server status and returns
     * to FundTransferSchoolDetails; on 203 and 205 it shows the status and opens LoginActivity. In
     * each of these alerts no is the only visible button.
     */
    private void processFundTransferResponse(BaseResponse body) {
        if (body != null) {
            try {
                String status = body.getStatus();
                String responseCode = body.getResponseCode();
                if (responseCode.equalsIgnoreCase("200")) {
                    List<FundTransferPOSchoolAnnexureData> fundTransferPOAnnexureDetails = new ArrayList<>();
                    // The empty list created on the line above is replaced by the server's list.
                    fundTransferPOAnnexureDetails = body.getFundTransferPOAnnexureDetails();
                    // Only the first annexure entry is used. An empty list throws here and lands
                    // in the catch below, which shows an alert. A null
                    // response code is handled the same way.
                    FundTransferPOSchoolAnnexureData fundTransferPOSchoolAnnexureData = fundTransferPOAnnexureDetails.get(0);
                    amount = fundTransferPOSchoolAnnexureData.getAmount();
                    annexureNo = fundTransferPOSchoolAnnexureData.getAnnexureNumber();
                    annexureUrlImage = fundTransferPOSchoolAnnexureData.getAnnexureNumberImage();
                    inFavourOf = fundTransferPOSchoolAnnexureData.getIN_FavourOF();
                    bankName = fundTransferPOSchoolAnnexureData.getReceivingBankName();
                    accountNumber = fundTransferPOSchoolAnnexureData.getReceivingSchoolAccount();
                    accountHolderName = fundTransferPOSchoolAnnexureData.getReceivingSchoolAccountHolderName();
                    ifscCode = fundTransferPOSchoolAnnexureData.getReceivingSchoolIFSC();

                    // The school name comes from the intent, not from the reply.
                    schoolNameTv.setText(getIntent().getStringExtra("SchoolName"));
                    amountTv.setText(amount);
                    annexureNoTv.setText(annexureNo);
                    accountHolderNameTv.setText(accountHolderName);
                    accountNumberTv.setText(accountNumber);
                    bankNameTv.setText(bankName);
                    ifscCodeTv.setText(ifscCode);
                    infavourOfTv.setText(inFavourOf);

                } else if (responseCode.equalsIgnoreCase("201")) {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(FundTransferDetails.this, typeface, status);
                    ImageView all = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    all.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            Intent intent = new Intent(FundTransferDetails.this, FundTransferSchoolDetails.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                } else if (responseCode.equalsIgnoreCase("203")
                        || responseCode.equalsIgnoreCase("205")) {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(FundTransferDetails.this, typeface, status);
                    ImageView all = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    all.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            Intent intent = new Intent(FundTransferDetails.this, LoginActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                } else {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(FundTransferDetails.this, typeface, status);
                    ImageView all = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    all.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            dialog.dismiss();
                            Intent intent = new Intent(FundTransferDetails.this, FundTransferSchoolDetails.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                AlertUser("Something went wrong. Please try again");
            }
        }
    }

    /**
     * Handles the save reply. On 200 it shows the status with a yes button that goes to a
     * dashboard chosen by the school phase; 203 and 205 lead to LoginActivity; any other code
     * shows the status and leaves the user here to try again. Exceptions in this method, such as a
     * null response code, are only printed and no dialog appears.
     */
    private void processSubmissionResponse(BaseResponse body) {
        if (body != null) {
            try {
                resultMsg = body.getStatus();
                String responseCode = body.getResponseCode();
                if (responseCode.equalsIgnoreCase("200")) {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(FundTransferDetails.this, typeface, resultMsg);
                    ImageView all = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    // Here yes is the visible button and no is hidden, so leaving this dialog
                    // always navigates.
                    no.setVisibility(View.GONE);
                    all.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            dialog.dismiss();
                            // A phase of "NA" returns to SCHPhaseHMDasboard and any other phase to
                            // EntryOrderDashboard; both use FLAG_ACTIVITY_CLEAR_TOP so activities
                            // above the target are closed if it is already in the task.
                            if(Common.getSchPhase().equalsIgnoreCase("NA")) {
                                Intent intent = new Intent(FundTransferDetails.this, SCHPhaseHMDasboard.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(FundTransferDetails.this, EntryOrderDashboard.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        }
                    });
                } else if (responseCode.equalsIgnoreCase("203")
                        || responseCode.equalsIgnoreCase("205")) {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(FundTransferDetails.this, typeface, resultMsg);
                    ImageView all = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    all.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            Intent intent = new Intent(FundTransferDetails.this, LoginActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                } else {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(FundTransferDetails.this, typeface, resultMsg);
                    ImageView all = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    all.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            dialog.dismiss();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks only the inputs of the current mode, in a fixed order: number present, number long
     * enough, then date picked. It stops at the first failure with a single alert. DD and cheque
     * numbers need at least 6 characters and a UTR needs 8. Example: in cheque mode, "12345" fails
     * the second cheque test with the valid-number message even if a date was picked, while
     * "123456" without a date fails at the cheque date test.
     */
    private boolean validate() {
        // The null test on getText comes first, and || stops there, so the length helper is not
        // reached for a null editable.
        if(flag.equalsIgnoreCase("dd") && (ddNoEt.getText() == null  || AppUtils.getTextLength(ddNoEt) == 0)){
            AlertUser("Please enter dd number");
            return false;
        }
        if(flag.equalsIgnoreCase("dd") && AppUtils.getTextLength(ddNoEt) < 6){
            AlertUser("Please enter valid dd number");
            return false;
        }
        if(flag.equalsIgnoreCase("cheque") && (chequeNoEt.getText() == null || AppUtils.getTextLength(chequeNoEt) == 0 )){
            AlertUser("Please enter cheque number");
            return false;
        }
        if(flag.equalsIgnoreCase("cheque") && AppUtils.getTextLength(chequeNoEt) < 6){
            AlertUser("Please enter valid cheque number");
            return false;
        }
        if(flag.equalsIgnoreCase("online") && (onlineNoEt.getText() == null || AppUtils.getTextLength(onlineNoEt) == 0 )){
            AlertUser("Please enter UTR number");
            return false;
        }
        if(flag.equalsIgnoreCase("online") && AppUtils.getTextLength(onlineNoEt) < 8){
            AlertUser("UTR number must be have at least 8 characters");
            return false;
        }
        // Dates are checked through the clicked flags, not the field text, because an empty date
        // view still shows its label text.
        if(flag.equalsIgnoreCase("cheque") && clicked1 == false){
            AlertUser("Please enter cheque date");
            return false;
        }
        if(flag.equalsIgnoreCase("online") && clicked2 == false){
            AlertUser("Please enter online date");
            return false;
        }
        if(flag.equalsIgnoreCase("dd") && clicked3 == false){
            AlertUser("Please enter dd date");
            return false;
        }
        return true;
    }

    /**
     * Shows the message in the custom alert with only the no button visible; tapping it just
     * closes the dialog. Callers are click listeners and Retrofit callbacks, all on the main
     * thread, where a dialog can be created.
     */
    public void AlertUser(String message) {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(FundTransferDetails.this, typeface, message);
        ImageView all = (ImageView) dialog.findViewById(R.id.yes);
        ImageView no = (ImageView) dialog.findViewById(R.id.no);
        all.setVisibility(View.GONE);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Hands the file to the system DownloadManager, so the download goes on outside this activity
     * and reports in the notification bar. annexureUrlName must already hold the file name,
     * because it becomes the name of the file in the public Downloads directory.
     */
    public void downloadFile(String uRl) {

        Toast.makeText(FundTransferDetails.this, "Annexure download started", Toast.LENGTH_LONG).show();
        Uri uri =Uri.parse(uRl);
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // Allows the download over both Wi-Fi and mobile data.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setTitle("Ixtevo");
        request.setDescription("Pdf downloaded");
        request.allowScanningByMediaScanner();
        // The next setNotificationVisibility call replaces this value, so the notification shows
        // during the download and also stays after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, annexureUrlName);
        // The MIME type is fixed to PDF whatever the server sends, so the finished file opens as a
        // PDF from the notification.
        request.setMimeType("application/pdf");
        downloadManager.enqueue(request);
    }

    /**
     * Sends the chosen payment details. The request holds one sub-record built from the loaded
     * amount and annexure number, the PO, school and TEO identifiers from the intent, and flag as
     * the payment mode. Submit calls it only after validate passes and connectivity is confirmed;
     * the reply goes to processSubmissionResponse.
     */
    public void hitService() {
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        try {
            BaseRequest baseRequest = new BaseRequest();
            baseRequest.setUserName(Common.getUserName());
            baseRequest.setVersion(Common.getVersion());
            baseRequest.setSchPhase(Common.getPhase());
            baseRequest.setModule("SAVE FUND TRANSFER DETAILS");

            ArrayList<FundTransferPOSchoolDataSub> fundTransferPOSchoolDataSubs = new ArrayList<>();
            FundTransferPOSchoolDataSub fundTransferPOSchoolDataSub = new FundTransferPOSchoolDataSub();
            fundTransferPOSchoolDataSub.setAmount(amount);
            fundTransferPOSchoolDataSub.setAnnexureNumber(annexureNo);
            fundTransferPOSchoolDataSub.setProceedingNumber(getIntent().getStringExtra("POId"));
            fundTransferPOSchoolDataSub.setReceivingSchoolID(getIntent().getStringExtra("SchoolId"));
            fundTransferPOSchoolDataSub.setTEO_Number(getIntent().getStringExtra("TeoNumber"));
            fundTransferPOSchoolDataSub.setPaymentMode(flag);
            // DD and cheque both fill the cheque date and number fields and leave the online
            // fields empty; online fills only the online date and UTR. Example: DD mode with
            // number 123456 sends ChequeNO "123456", ChequeDate in yyyy-MM-dd form, and empty
            // OnlineDate and UTR_NO.
            if(flag.equalsIgnoreCase("dd")){
                fundTransferPOSchoolDataSub.setChequeDate(ddDateEt.getText().toString());
                fundTransferPOSchoolDataSub.setChequeNO(ddNoEt.getText().toString());
                fundTransferPOSchoolDataSub.setOnlineDate("");
                fundTransferPOSchoolDataSub.setUTR_NO("");
            } else if(flag.equalsIgnoreCase("cheque")) {
                fundTransferPOSchoolDataSub.setChequeDate(chequeDateEt.getText().toString());
                fundTransferPOSchoolDataSub.setChequeNO(chequeNoEt.getText().toString());
                fundTransferPOSchoolDataSub.setOnlineDate("");
                fundTransferPOSchoolDataSub.setUTR_NO("");
            } else if(flag.equalsIgnoreCase("online")){
                fundTransferPOSchoolDataSub.setChequeDate("");
                fundTransferPOSchoolDataSub.setChequeNO("");
                fundTransferPOSchoolDataSub.setOnlineDate(onlineDateEt.getText().toString());
                fundTransferPOSchoolDataSub.setUTR_NO(onlineNoEt.getText().toString());
            }
            // The server receives a list, and this screen always puts exactly one record in it.
            fundTransferPOSchoolDataSubs.add(fundTransferPOSchoolDataSub);
            baseRequest.setFundTransferPOSchoolDataSubList(fundTransferPOSchoolDataSubs);

            RestAdapter.createServiceWithHeaders(APICall.class).submitFundTransferDetails(baseRequest).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            processSubmissionResponse(response.body());
                        } else {
                            AlertUser("Something went wrong. Please try again");
                        }
                    } else {
                        AlertUser("Something went wrong. Please try again");
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    AlertUser("Something went wrong. Please try again");
                }
            });
        } catch (Exception e) {
            // Failures while building the request or call land here; the progress dialog is closed
            // first so it does not stay on top of the alert.
            progressDialog.dismiss();
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            final Dialog dialog = new CustomAlert().showAlertDialog(FundTransferDetails.this, typeface, "Something went wrong while establishing connection with serverd");
            ImageView all = (ImageView) dialog.findViewById(R.id.yes);
            ImageView no = (ImageView) dialog.findViewById(R.id.no);
            all.setVisibility(View.GONE);
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * Returns true when there is an active network that is connected or still connecting, so a
     * connection that is only starting counts as online. getActiveNetworkInfo returns null when no
     * network is active, and that gives false.
     */
    public boolean isConnectedToInternet() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }


    /**
     * Sets up the screen and starts the details load, then creates cal and the formatter and
     * registers the date, mode, download and submit listeners. The load is asynchronous and its
     * callback is posted to the main thread, so the reply is handled only after onCreate has
     * returned and everything below is in place.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fund_transfer_details);
        // set status bar color
        Window window = FundTransferDetails.this.getWindow();
        // setStatusBarColor only takes effect while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set on
        // the window.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(FundTransferDetails.this.getResources().getColor(R.color.statusbar));
        //initialising views
        intializingViews();
        downloadData();

        cal = Calendar.getInstance();

        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        // Cheque picker result: stores the chosen day in the shared cal, writes it as yyyy-MM-dd
        // to the cheque date view and sets clicked1 so validate accepts the cheque date.
        DatePickerDialog.OnDateSetListener datePickerDataSet1 = new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                cal.set(year, monthOfYear, dayOfMonth);
                chequeDateEt.setText(dateFormatter.format(cal.getTime()));
                clicked1 = true;
            }
        };

        chequeDateEt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Builds the earliest allowed date: the first of this month, moved to April of the
                // same year, then back one year, giving 1 April of the previous year. Example: on
                // 15 June, subtracting 14 days gives 1 June, minus 2 months gives 1 April, minus a
                // year gives 1 April of last year. In January, 1 January plus 3 months gives 1
                // April of this year, and minus a year again gives 1 April of last year.
                Calendar calendar = Calendar.getInstance();

                int today = calendar.get(Calendar.DAY_OF_MONTH);//today date
                calendar.add(Calendar.DAY_OF_MONTH, -(today-1));//make today date to be 1st of month

                // Each branch adds the month offset that reaches April, from +3 for January to -8
                // for December. Only the day and month are moved, so the time of day stays at the
                // current time.
                int month = calendar.get(Calendar.MONTH);
                if(month == Calendar.JANUARY){
                    calendar.add(Calendar.MONTH, 3);
                }
                else if(month == Calendar.FEBRUARY){
                    calendar.add(Calendar.MONTH, 2);
                }
                else if(month == Calendar.MARCH){
                    calendar.add(Calendar.MONTH, 1);
                }
                else if(month == Calendar.APRIL){
                    calendar.add(Calendar.MONTH, 0);
                }
                else if(month == Calendar.MAY){
                    calendar.add(Calendar.MONTH, -1);
                }
                else if(month == Calendar.JUNE){
                    calendar.add(Calendar.MONTH, -2);
                }
                else if(month == Calendar.JULY){
                    calendar.add(Calendar.MONTH, -3);
                }
                else if(month == Calendar.AUGUST){
                    calendar.add(Calendar.MONTH, -4);
                }
                else if(month == Calendar.SEPTEMBER){
                    calendar.add(Calendar.MONTH, -5);
                }
                else if(month == Calendar.OCTOBER){
                    calendar.add(Calendar.MONTH, -6);
                }
                else if(month == Calendar.NOVEMBER){
                    calendar.add(Calendar.MONTH, -7);
                }
                else if(month == Calendar.DECEMBER){
                    calendar.add(Calendar.MONTH, -8);
                }
                else if(month == Calendar.UNDECIMBER){
                    calendar.add(Calendar.MONTH, -9);
                }
                calendar.add(Calendar.YEAR, -1);//minus 1 year

                // The picker opens on the date held in cal: the last date chosen in any of the
                // three pickers, or the time cal was created if none was chosen.
                DatePickerDialog fromDatePickerDialog = new DatePickerDialog(
                        FundTransferDetails.this, datePickerDataSet1, cal
                        .get(Calendar.YEAR), cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH));
                fromDatePickerDialog.setTitle("Date");
                fromDatePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());//fromDatePicker's earliest date is calendar's date

                // The latest selectable day is today, so future dates cannot be picked.
                fromDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                fromDatePickerDialog.show();
            }
        });

        // Online picker result: same steps as the cheque picker, but it fills onlineDateEt and
        // sets clicked2.
        DatePickerDialog.OnDateSetListener datePickerDataSet2 = new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                cal.set(year, monthOfYear, dayOfMonth);
                onlineDateEt.setText(dateFormatter.format(cal.getTime()));
                clicked2 = true;
            }
        };

        onlineDateEt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same selectable range as the cheque picker, from 1 April of the previous year
                // through today.
                Calendar calendar = Calendar.getInstance();

                int today = calendar.get(Calendar.DAY_OF_MONTH);//today date
                calendar.add(Calendar.DAY_OF_MONTH, -(today-1));//make today date to be 1st of month

                int month = calendar.get(Calendar.MONTH);
                if(month == Calendar.JANUARY){
                    calendar.add(Calendar.MONTH, 3);
                }
                else if(month == Calendar.FEBRUARY){
                    calendar.add(Calendar.MONTH, 2);
                }
                else if(month == Calendar.MARCH){
                    calendar.add(Calendar.MONTH, 1);
                }
                else if(month == Calendar.APRIL){
                    calendar.add(Calendar.MONTH, 0);
                }
                else if(month == Calendar.MAY){
                    calendar.add(Calendar.MONTH, -1);
                }
                else if(month == Calendar.JUNE){
                    calendar.add(Calendar.MONTH, -2);
                }
                else if(month == Calendar.JULY){
                    calendar.add(Calendar.MONTH, -3);
                }
                else if(month == Calendar.AUGUST){
                    calendar.add(Calendar.MONTH, -4);
                }
                else if(month == Calendar.SEPTEMBER){
                    calendar.add(Calendar.MONTH, -5);
                }
                else if(month == Calendar.OCTOBER){
                    calendar.add(Calendar.MONTH, -6);
                }
                else if(month == Calendar.NOVEMBER){
                    calendar.add(Calendar.MONTH, -7);
                }
                else if(month == Calendar.DECEMBER){
                    calendar.add(Calendar.MONTH, -8);
                }
                else if(month == Calendar.UNDECIMBER){
                    calendar.add(Calendar.MONTH, -9);
                }
                calendar.add(Calendar.YEAR, -1);//minus 1 year

                DatePickerDialog fromDatePickerDialog = new DatePickerDialog(
                        FundTransferDetails.this, datePickerDataSet2, cal
                        .get(Calendar.YEAR), cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH));
                fromDatePickerDialog.setTitle("Date");
                fromDatePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());//fromDatePicker's earliest date is calendar's date

                fromDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                fromDatePickerDialog.show();
            }
        });

        // DD picker result: same steps as the cheque picker, but it fills ddDateEt and sets
        // clicked3.
        DatePickerDialog.OnDateSetListener datePickerDataSet3 = new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                cal.set(year, monthOfYear, dayOfMonth);
                ddDateEt.setText(dateFormatter.format(cal.getTime()));
                clicked3 = true;
            }
        };

        ddDateEt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same selectable range as the cheque picker, from 1 April of the previous year
                // through today.
                Calendar calendar = Calendar.getInstance();

                int today = calendar.get(Calendar.DAY_OF_MONTH);//today date
                calendar.add(Calendar.DAY_OF_MONTH, -(today-1));//make today date to be 1st of month

                int month = calendar.get(Calendar.MONTH);
                if(month == Calendar.JANUARY){
                    calendar.add(Calendar.MONTH, 3);
                }
                else if(month == Calendar.FEBRUARY){
                    calendar.add(Calendar.MONTH, 2);
                }
                else if(month == Calendar.MARCH){
                    calendar.add(Calendar.MONTH, 1);
                }
                else if(month == Calendar.APRIL){
                    calendar.add(Calendar.MONTH, 0);
                }
                else if(month == Calendar.MAY){
                    calendar.add(Calendar.MONTH, -1);
                }
                else if(month == Calendar.JUNE){
                    calendar.add(Calendar.MONTH, -2);
                }
                else if(month == Calendar.JULY){
                    calendar.add(Calendar.MONTH, -3);
                }
                else if(month == Calendar.AUGUST){
                    calendar.add(Calendar.MONTH, -4);
                }
                else if(month == Calendar.SEPTEMBER){
                    calendar.add(Calendar.MONTH, -5);
                }
                else if(month == Calendar.OCTOBER){
                    calendar.add(Calendar.MONTH, -6);
                }
                else if(month == Calendar.NOVEMBER){
                    calendar.add(Calendar.MONTH, -7);
                }
                else if(month == Calendar.DECEMBER){
                    calendar.add(Calendar.MONTH, -8);
                }
                else if(month == Calendar.UNDECIMBER){
                    calendar.add(Calendar.MONTH, -9);
                }
                calendar.add(Calendar.YEAR, -1);//minus 1 year

                DatePickerDialog fromDatePickerDialog = new DatePickerDialog(
                        FundTransferDetails.this, datePickerDataSet3, cal
                        .get(Calendar.YEAR), cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH));
                fromDatePickerDialog.setTitle("Date");
                fromDatePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());//fromDatePicker's earliest date is calendar's date

                fromDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                fromDatePickerDialog.show();
            }
        });

        // Switches to DD mode: highlights DD, shows its inputs, hides and clears the cheque and
        // online inputs, restores their label text and resets their date flags. The DD number,
        // date and clicked3 are kept, so selecting DD again keeps what was already entered.
        ddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = "dd";

                ddBtn.setBackgroundColor(getResources().getColor(R.color.btn_bg));
                chequeBtn.setBackground(getResources().getDrawable(R.drawable.btn_bg1));
                onlineBtn.setBackground(getResources().getDrawable(R.drawable.btn_bg2));

                ddNoEt.setVisibility(View.VISIBLE);
                ddDateEt.setVisibility(View.VISIBLE);

                chequeNoEt.setVisibility(View.GONE);
                chequeDateEt.setVisibility(View.GONE);
                chequeNoEt.setText("");
                chequeDateEt.setText("Cheque Date");

                onlineNoEt.setVisibility(View.GONE);
                onlineDateEt.setVisibility(View.GONE);
                onlineNoEt.setText("");
                onlineDateEt.setText("Online Date");

                clicked1 = false;
                clicked2 = false;
            }
        });

        // Switches to cheque mode the same way: clears the DD and online inputs and resets
        // clicked3 and clicked2, while the cheque entries and clicked1 are kept.
        chequeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = "cheque";
                chequeBtn.setBackgroundColor(getResources().getColor(R.color.btn_bg));
                ddBtn.setBackground(getResources().getDrawable(R.drawable.btn_bg));
                onlineBtn.setBackground(getResources().getDrawable(R.drawable.btn_bg2));

                chequeNoEt.setVisibility(View.VISIBLE);
                chequeDateEt.setVisibility(View.VISIBLE);

                ddNoEt.setVisibility(View.GONE);
                ddDateEt.setVisibility(View.GONE);
                ddNoEt.setText("");
                ddDateEt.setText("DD Date");

                onlineNoEt.setVisibility(View.GONE);
                onlineDateEt.setVisibility(View.GONE);
                onlineNoEt.setText("");
                onlineDateEt.setText("Online Date");

                clicked2 = false;
                clicked3 = false;
            }
        });

        // Switches to online mode the same way: clears the DD and cheque inputs and resets
        // clicked3 and clicked1, while the online entries and clicked2 are kept.
        onlineBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = "online";
                onlineBtn.setBackgroundColor(getResources().getColor(R.color.btn_bg));
                ddBtn.setBackground(getResources().getDrawable(R.drawable.btn_bg));
                chequeBtn.setBackground(getResources().getDrawable(R.drawable.btn_bg1));

                onlineNoEt.setVisibility(View.VISIBLE);
                onlineDateEt.setVisibility(View.VISIBLE);

                ddNoEt.setVisibility(View.GONE);
                ddDateEt.setVisibility(View.GONE);
                ddNoEt.setText("");
                ddDateEt.setText("DD Date");

                chequeNoEt.setVisibility(View.GONE);
                chequeDateEt.setVisibility(View.GONE);
                chequeNoEt.setText("");
                chequeDateEt.setText("Cheque Date");

                clicked1 = false;
                clicked3 = false;
            }
        });

        annexureDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The file name is built from the annexure number. Before the details have loaded,
                // the annexure address is null and an alert is shown instead. It must be set before
                // downloadFile(), which reads it as the destination name.
                if (annexureUrlImage == null) {
                    AlertUser("Something went wrong. Please try again");
                    return;
                }
                annexureUrlName = annexureNo + ".pdf";
                downloadFile(annexureUrlImage);
            }
        });

        // validate shows its own alert on failure; connectivity is checked before hitService, so
        // no progress dialog appears while offline.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validate()){
                    if (isConnectedToInternet()) {
                        hitService();
                    } else {
                        AlertUser("Please connect to internet");
                    }
                }
            }
        });

    }

    /**
     * Background task that streams a URL into the annexure file in the public Downloads directory
     * while a horizontal dialog shows the percent done, then opens the file in a PDF viewer
     * through the app's FileProvider. It reads annexureUrlName and sets cp, so annexureUrlName
     * must be set before the task runs.
     */
    @SuppressLint("StaticFieldLeak")
    public class DownloadFileFromURL extends AsyncTask<String, Integer, String> {
        @Override
        public String doInBackground(String... f_url) {
            int count;
            try {
                // Only the first argument is used as the address.
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // this will be useful so that you can show a tipical 0-100% progress bar
                int lenghtOfFile = conection.getContentLength();
                // url.openStream opens a new connection for the data; the connection above
                // supplies only the content length.
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                Objects.toString(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
                String filename = annexureUrlName;
                cp = new fileCreate2();
                cp.capture(FundTransferDetails.this, annexureUrlName);
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + annexureUrlName);
                OutputStream output = new FileOutputStream(file.getAbsolutePath());
                // Data is copied in 40 KB chunks of 40960 bytes.
                byte data[] = new byte[1024*40];
                double total = 0;
                while ((count = input.read(data)) != -1) {
                    // The percent is computed in int arithmetic after total is cast: after 40960
                    // bytes of a 204800-byte file, 40960 * 100 / 204800 gives 20.
                    total += count;
                    // publishing the progress....
                    publishProgress((int) total * 100 / lenghtOfFile);
                    // writing data to file
                    output.write(data, 0, count);
                }
                // flushing output
                output.flush();
                // closing streams
                output.close();
                input.close();
            } catch (Exception e) {
                // A failure ends the copy early; both paths return null, so onPostExecute receives
                // null in every case.
                return null;
            }
            return null;
        }

        @Override
        public void onPostExecute(String file_url) {
            // Runs on the main thread after doInBackground. It closes the progress dialog and asks
            // another app to show the file, granting it read access to the content URI. The
            // authority string must match a FileProvider declared for this app.
            Asyncdialog1.dismiss();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            File sdCardPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File file = new File(sdCardPath, annexureUrlName);
            intent.setDataAndType(FileProvider.getUriForFile(FundTransferDetails.this, "com.ap.mycollege.fileprovider", cp.file(annexureUrlName)), "application/pdf");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            Asyncdialog1.setProgress(values[0]);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Asyncdialog1 = new ProgressDialog(FundTransferDetails.this);
            Asyncdialog1.setMessage("Downloading file. Please wait...");
            Asyncdialog1.setIndeterminate(false);
            Asyncdialog1.setMax(100);
            Asyncdialog1.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            Asyncdialog1.setCancelable(false);
            Asyncdialog1.show();
        }
    }
}
