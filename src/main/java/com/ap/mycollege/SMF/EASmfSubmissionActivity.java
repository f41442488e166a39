/*
 * Shows one school's fund rows for an estimate, lets the user change the amount and quantity of
 * the editable rows, and posts them back. onCreate reads schoolId and estimationId from the
 * intent, stores estimationId in Common, and loads the rows through downloadData. Loading and
 * saving both go through sendRequest, a Volley POST to the same ValidateFEDetails endpoint told
 * apart by the Module field, and a boolean routes the reply to parseJson or parseJson1.
 * moduleDetails is the one shared list: parseJson fills it, the adapter's text watchers write
 * edits into its entries, and updateTotal, validate and handleSubmitButton read it. Submit runs
 * only after a connectivity check, validate and a confirmation dialog.
 */
package com.ap.mycollege.SMF;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RequestSingleton;
import com.ap.mycollege.model.SMFModuleDetail;
import com.ap.mycollege.stms.LoginActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.android.volley.DefaultRetryPolicy;
import util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The EA's check of one school's SMF estimate (extras schoolId and estimationId from
 * EASmfSchoolsActivity). It loads the fund rows the school entered, lets the EA set the amount and
 * quantity of each entry row, and submits them for the estimate. The school's estimate PDF and its
 * signed copy can be downloaded as on SmfFundActivity.
 */
public class EASmfSubmissionActivity extends AppCompatActivity {
    /**
     * amount shows the running total that updateTotal recomputes after each amount edit.
     */
    private TextView schoolName, schoolType, estimateTv, amount;
    private RecyclerView listView;
    private Button submit;
    private ImageView backBtn, download_img, signed_download_img;
    private LinearLayout smfDownload, smfSignedDownload;
    /**
     * The adapter binds rows by index into this list, so parseJson clears and refills it in place
     * instead of replacing it.
     */
    private List<SMFModuleDetail> moduleDetails = new ArrayList<>();
    private ProgressDialog progressDialog;
    /**
     * Both come from intent extras; org.json's put drops a key whose value is null, so a missing
     * extra leaves that field out of the request.
     */
    private String schoolId, estimationId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ea_smf_submission);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.statusbar));

        schoolId = getIntent().getStringExtra("schoolId");
        estimationId = getIntent().getStringExtra("estimationId");
        // handleSubmitButton reads the estimate id back from Common rather than from the field, so
        // what it sends is whatever Common holds at submit time, set here when the screen is
        // created.
        Common.setEstimationId(estimationId);

        initialisingViews();

        if (!isConnectedToInternet()) {
            // When offline at start, only this alert is shown; nothing is loaded and the list
            // stays empty.
            AlertUser("No internet connection...Please turn on the internet");
        } else {
            downloadData();
        }

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isConnectedToInternet()) {
                    AlertUser("No internet connection...Please turn on the internet");
                } else if (validate()) {
                    Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(EASmfSubmissionActivity.this, font, "Do you want to submit?");
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The confirmation closes first, then handleSubmitButton shows the
                            // progress dialog for the save.
                            dialog.dismiss();
                            handleSubmitButton();
                        }
                    });
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    private void initialisingViews() {
        schoolName = (TextView) findViewById(R.id.schoolName);
        schoolType = (TextView) findViewById(R.id.schoolType);
        estimateTv = (TextView) findViewById(R.id.estimateId);
        amount = (TextView) findViewById(R.id.amount);
        submit = (Button) findViewById(R.id.submit);
        listView = (RecyclerView) findViewById(R.id.listview);
        backBtn = (ImageView) findViewById(R.id.backImg);
        smfDownload = (LinearLayout) findViewById(R.id.smfDownload);
        smfSignedDownload = (LinearLayout) findViewById(R.id.smfSignedDownload);
        download_img = (ImageView) findViewById(R.id.smf_download_img);
        signed_download_img = (ImageView) findViewById(R.id.smf_signed_download_img);
        estimateTv.setText(estimationId);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back image goes through onBackPressed, so it returns to the school list in
                // the same way as the system back key.
                onBackPressed();
            }
        });
    }

    /**
     * Loads the fund rows of the school's estimate with module "GET FE SMF FUND DETAILS".
     */
    private void downloadData() {
        String url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
        // The progress dialog passed in here is dismissed in both reply paths of sendRequest and
        // in the catch below.
        JSONObject jsonRequest = AppUtils.showProgressAndCreateJson(progressDialog);
        try {
            jsonRequest.put("User_Name", Common.getUserName());
            jsonRequest.put("Version", Common.getVersion());
            jsonRequest.put("SCH_Phase", Common.getPhase());
            jsonRequest.put("SCHOOL_ID", schoolId);
            jsonRequest.put("Estimation_ID", estimationId);
            // This Module value makes the endpoint return the rows; handleSubmitButton uses the
            // same URL with a save Module.
            jsonRequest.put("Module", "GET FE SMF FUND DETAILS");
            sendRequest(url, jsonRequest.toString(), true);
        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            AlertUser(getResources().getString(R.string.server_exception));
        }
    }

    /**
     * Posts the body to ValidateFEDetails; the reply goes to parseJson (load) or parseJson1 (save).
     */
    private void sendRequest(String url, final String mRequestBody, final boolean load) {
        // Volley calls these listeners on the main thread, so the parsers can update views and
        // show dialogs directly.
        Request<String> request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so any dialog the parser shows is not covered by the
                // progress dialog.
                progressDialog.dismiss();
                if (load) {
                    parseJson(response);
                } else {
                    parseJson1(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error, such as a timeout, no connection or a non-2xx status, ends in
                // the same server_error alert, and the error body is not read.
                progressDialog.dismiss();
                AlertUser(getResources().getString(R.string.server_error));
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // The JSON text is sent as UTF-8 bytes; Java always supports UTF-8, so the
                    // catch below does not run in practice.
                    return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    return null;
                }
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The Content-Type header plus the session headers for the three keys passed,
                // which AppUtils adds.
                HashMap<String, String> header = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                AppUtils.addSessionHeaders(header, "SessionID", "User_Name", "JWTToken");
                return header;
            }
        };
        // Timeout 20000 ms with Volley's default of one retry and backoff multiplier 1, so a
        // timed-out request is tried once more with a 20000 + 20000 × 1 = 40000 ms timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request goes on the app-wide queue held by RequestSingleton instead of a queue made
        // by this screen.
        RequestSingleton.getInstance(EASmfSubmissionActivity.this).addToRequestQueue(request);
    }

    private void parseJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // An empty JSON object returns silently with no message, while text that is not JSON
            // throws and shows the server_exception alert.
            if (jsonObject.length() <= 0) {
                return;
            }
            String status = jsonObject.optString("Status");
            String responseCode = jsonObject.optString("Response_Code");
            // Loading needs both Status "success" and code 200; a 200 with any other Status falls
            // to the final else and closes the screen.
            if (status.equalsIgnoreCase("success") && responseCode.equalsIgnoreCase("200")) {
                JSONArray array = jsonObject.optJSONArray("Get_SMF_Fund_Details");
                // Cleared before refilling, so a second load does not append duplicate rows.
                moduleDetails.clear();
                if (array != null) {
                    // Gson maps each array element onto an SMFModuleDetail by the field names that
                    // class declares.
                    List<SMFModuleDetail> rows = new Gson().fromJson(array.toString(),
                            new TypeToken<List<SMFModuleDetail>>() {
                            }.getType());
                    moduleDetails.addAll(rows);
                }
                if (moduleDetails.size() > 0) {
                    // School name, category and both download links are taken from the first row
                    // only.
                    final SMFModuleDetail first = moduleDetails.get(0);
                    schoolName.setText(first.getSchoolName());
                    schoolType.setText(first.getSchCategory());
                    showDownload(smfDownload, download_img, first.getImagePath(), "SmfFundDetails.pdf");
                    showDownload(smfSignedDownload, signed_download_img, first.getSignedImagePath(), "SmfFundSignedCopy.pdf");
                    // A fresh layout manager and adapter are attached on each successful load, and
                    // the total is computed only once the rows are in place.
                    listView.setLayoutManager(new LinearLayoutManager(this));
                    listView.setAdapter(new DataAdapter());
                    updateTotal();
                } else {
                    showStatusAndFinish("No data available");
                }
            } else if (responseCode.equalsIgnoreCase("203") || responseCode.equalsIgnoreCase("205")) {
                showStatusAndLogin(status);
            } else {
                showStatusAndFinish(status);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AlertUser(getResources().getString(R.string.server_exception));
        }
    }

    private void showDownload(LinearLayout layout, ImageView icon, final String url, final String fileName) {
        // A null or empty path hides that download section; otherwise tapping its icon downloads
        // the file under the given name.
        if (url != null && !url.equals("")) {
            layout.setVisibility(View.VISIBLE);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadFile(url, fileName);
                }
            });
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Sums the amounts that are whole numbers; date rows keep a date in the amount and are skipped.
     */
    private void updateTotal() {
        int total = 0;
        for (int i = 0; i < moduleDetails.size(); i++) {
            // Only "Edit" rows are counted; for example, Edit amounts "100", "250" and "abc" give
            // 350, and the "abc" parse failure is logged and skipped.
            if (moduleDetails.get(i).getInputType().equalsIgnoreCase("Edit")) {
                try {
                    total += Integer.parseInt(moduleDetails.get(i).getAmount());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        // For the example above the label reads "Total Amount : 350".
        amount.setText(AppUtils.newStringBuilder("Total Amount : ").append(total).toString());
    }

    /**
     * Every entry row needs an amount.
     */
    private boolean validate() {
        for (int i = 0; i < moduleDetails.size(); i++) {
            // Only "Edit" rows are checked and only their amount; the first empty one stops the
            // check and names its sub-component, while quantity may stay empty.
            if (moduleDetails.get(i).getInputType().equalsIgnoreCase("Edit")
                    && (moduleDetails.get(i).getAmount() == null || moduleDetails.get(i).getAmount().equals(""))) {
                AlertUser(moduleDetails.get(i).getSubComponentName() + " cannot be empty");
                return false;
            }
        }
        return true;
    }

    /**
     * Sends the rows with module "SAVE FE SMF FUND DETAILS", one SMF_Fund_Details entry per row as
     * SmfFundActivity sends them, for the school and estimate of this screen.
     */
    public void handleSubmitButton() {
        String url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
        JSONObject jsonObject = AppUtils.showProgressAndCreateJson(progressDialog);
        try {
            jsonObject.put("User_Name", Common.getUserName());
            jsonObject.put("Version", Common.getVersion());
            jsonObject.put("SCH_Phase", Common.getPhase());
            jsonObject.put("SCHOOL_ID", schoolId);
            // Unlike SCHOOL_ID, which comes from the field, the estimate id is read from Common.
            jsonObject.put("Estimation_ID", Common.getEstimationId());
            jsonObject.put("Module", "SAVE FE SMF FUND DETAILS");
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < moduleDetails.size(); i++) {
                SMFModuleDetail detail = moduleDetails.get(i);
                JSONObject row = new JSONObject();
                row.put("School_ID", detail.getSchoolId());
                row.put("Sch_Category", detail.getSchCategory());
                row.put("ComponentId", detail.getComponentId());
                row.put("SubComponentId", detail.getSubComponentId());
                row.put("SubCategoryId", detail.getSubCategoryId());
                // Empty or null amount and quantity go as "0"; validate already requires an amount
                // on Edit rows, so this mainly affects other rows and quantities.
                row.put("Amount", detail.getAmount() == null || detail.getAmount().equals("") ? "0" : detail.getAmount());
                row.put("Quantity", detail.getQuantity() == null || detail.getQuantity().equals("") ? "0" : detail.getQuantity());
                // ImagePath and OtherRemarks are sent back as loaded, since this screen edits only
                // amount and quantity.
                row.put("ImagePath", detail.getImagePath());
                row.put("OtherRemarks", detail.getOtherRemarks());
                jsonArray.put(row);
            }
            jsonObject.put("SMF_Fund_Details", jsonArray);
            // Android's org.json writes "/" as "\/" in toString, so this turns those back into
            // plain slashes, for example inside ImagePath values.
            sendRequest(url, jsonObject.toString().replace("\\/", "/"), false);
        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            AlertUser(getResources().getString(R.string.server_exception));
        }
    }

    private void parseJson1(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.length() <= 0) {
                return;
            }
            String status = jsonObject.optString("Status");
            String responseCode = jsonObject.optString("Response_Code");
            // Unlike the load reply, a save counts as done on code 200 alone, whatever the Status
            // text says.
            if (responseCode.equalsIgnoreCase("200")) {
                Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog dialog = new CustomAlert().showAlertDialog(EASmfSubmissionActivity.this, font, status);
                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);
                no.setVisibility(View.GONE);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent(EASmfSubmissionActivity.this, EASmfSchoolsActivity.class);
                        // CLEAR_TOP goes back to the school list already in the stack, removing
                        // this screen and anything above it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });
            } else if (responseCode.equalsIgnoreCase("203") || responseCode.equalsIgnoreCase("205")) {
                showStatusAndLogin(status);
            } else {
                // Any other code only shows Status, and the screen stays open with the edits so
                // the user can submit again.
                AlertUser(status);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AlertUser(getResources().getString(R.string.server_exception));
        }
    }

    private void showStatusAndLogin(String status) {
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(EASmfSubmissionActivity.this, font, status);
        ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
        ImageView no = (ImageView) dialog.findViewById(R.id.no);
        yes.setVisibility(View.GONE);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EASmfSubmissionActivity.this, LoginActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    private void showStatusAndFinish(String status) {
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(EASmfSubmissionActivity.this, font, status);
        ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
        ImageView no = (ImageView) dialog.findViewById(R.id.no);
        yes.setVisibility(View.GONE);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Leaves through onBackPressed, so closing means returning to the school list.
                onBackPressed();
            }
        });
    }

    public void AlertUser(String message) {
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(EASmfSubmissionActivity.this, font, message);
        ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
        ImageView no = (ImageView) dialog.findViewById(R.id.no);
        no.setVisibility(View.GONE);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void downloadFile(String uRl, String fileName) {
        // The toast appears before the download is enqueued, so it shows even if the download
        // later fails.
        Toast.makeText(EASmfSubmissionActivity.this, "SmfFund download started", Toast.LENGTH_LONG).show();
        DownloadManager mManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request mRequest = new DownloadManager.Request(Uri.parse(uRl));
        mRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setTitle(fileName)
                .setDescription("downloading file");
        // The file is saved under fileName in the public Downloads folder with a PDF type, over
        // Wi-Fi or mobile data, and the notification stays after it finishes.
        mRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName).setMimeType("application/pdf");
        mManager.enqueue(mRequest);
    }

    public boolean isConnectedToInternet() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A network that is still connecting counts as connected; with no active network the
        // result is false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Back returns to the EA's school list.
     */
    @Override
    public void onBackPressed() {
        // Instead of simply finishing, this starts the school list with CLEAR_TOP; when that list
        // is below in the stack, this screen and anything above it are removed.
        Intent intent = new Intent(EASmfSubmissionActivity.this, EASmfSchoolsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * One card per fund row: the component heading when it changes, the sub-component, the
     * school's others remark if it has one, and the amount and quantity. Only entry ("Edit") rows
     * can be changed; the others show their value.
     */
    public class DataAdapter extends RecyclerView.Adapter<DataAdapter.MyViewHolder> {

        public class MyViewHolder extends RecyclerView.ViewHolder {
            /**
             * value holds the amount and value2 the quantity of the bound row.
             */
            public TextView component, label, otherslabel;
            public EditText value, value2;

            public MyViewHolder(View view) {
                super(view);
                component = (TextView) view.findViewById(R.id.component);
                label = (TextView) view.findViewById(R.id.label);
                otherslabel = (TextView) view.findViewById(R.id.otherslabel);
                value = (EditText) view.findViewById(R.id.edit);
                value2 = (EditText) view.findViewById(R.id.edit0);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent without attaching, so the row gets the RecyclerView's
            // layout params.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ea_smf_row, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            final SMFModuleDetail detail = moduleDetails.get(position);
            // The heading shows on the first row and wherever componentId differs from the row
            // before; for ids A, A, B it shows on rows 0 and 2, so rows of one component must be
            // next to each other to share one heading.
            if (position == 0 || !detail.getComponentId().equalsIgnoreCase(moduleDetails.get(position - 1).getComponentId())) {
                holder.component.setText(detail.getComponentName());
                holder.component.setVisibility(View.VISIBLE);
            } else {
                holder.component.setVisibility(View.GONE);
            }
            holder.label.setText(detail.getSubComponentName());
            holder.otherslabel.setText(detail.getOtherRemarks());
            // The others label is hidden when the remark is null or empty.
            holder.otherslabel.setVisibility(detail.getOtherRemarks() == null || detail.getOtherRemarks().equals("") ? View.GONE : View.VISIBLE);
            // The text is set before this bind's watchers are added, so these calls do not trigger
            // them.
            holder.value.setText(detail.getAmount());
            holder.value2.setText(detail.getQuantity());
            // Rows that are not "Edit" are disabled, so their values cannot be typed over and
            // their watchers are not fired by typing.
            boolean editable = detail.getInputType().equalsIgnoreCase("Edit");
            holder.value.setEnabled(editable);
            holder.value2.setEnabled(editable);
            // The amount takes digits only, which keeps it parseable by updateTotal, while the
            // quantity also accepts a decimal point, for example "2.5".
            holder.value.setInputType(InputType.TYPE_CLASS_NUMBER);
            holder.value2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            holder.value.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each keystroke writes straight into the shared row; clearing the field
                    // stores "", which validate then reports.
                    detail.setAmount(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The total is recomputed from all rows after every amount change.
                    updateTotal();
                }
            });
            holder.value2.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    detail.setQuantity(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            // Each row keeps its own holder, so the watchers above stay with their row.
            return position;
        }

        @Override
        public int getItemCount() {
            // One card per entry in moduleDetails, in list order.
            return moduleDetails.size();
        }
    }
}
