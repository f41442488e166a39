/*
 * Loads, shows and saves a school's fund estimate form. onCreate builds the views, checks
 * connectivity and calls downloadData, which posts to the ValidateFEDetails endpoint; parseJson
 * turns the reply into SMFModuleDetail rows, shows the school details and download links, and
 * hands the rows to DataAdapter. The adapter's watchers write each edit back into the same
 * moduleDetails list and keep the shared field amt and the total label in step. A submit tap runs
 * validate and then handleSubmitButton, which copies the rows into SMFFundDetail objects and posts
 * them. parseJson1 handles that reply and, on success, calls hitFile and opens SMFDashboard.
 */
package com.ap.mycollege.SMF;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.DecimalDigitsInputFilter;
import com.ap.mycollege.helper.RequestSingleton;
import com.ap.mycollege.model.SMFFundDetail;
import com.ap.mycollege.model.SMFModuleDetail;
import com.ap.mycollege.stms.LoginActivity;

import util.AppUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Response;
import androidx.appcompat.app.AppCompatActivity;

public class SmfFundActivity extends AppCompatActivity {
   /**
    * amount is the label for the running total. The adapter's text watchers and the loop at the
    * end of each bind both rewrite it, and both use the same "Total Amount : " prefix.
    */
   private TextView header, amount, schoolName, schoolType;
    private RecyclerView listView;
    private Button submit;
    /**
     * Rows of the form, filled by parseJson and passed by reference to DataAdapter. Edits made in
     * the list therefore land in the same objects that validate and handleSubmitButton later read.
     * downloadData clears this list before each fetch.
     */
    private List<SMFModuleDetail> moduleDetails;
    /**
     * Payload rows built from moduleDetails on each submit. handleSubmitButton clears the list
     * first, so repeated taps rebuild it rather than append to it.
     */
    private List<SMFFundDetail> submissionDetails;
    private ProgressDialog progressDialog;
    private SharedPreferences prefs;
    /**
     * Estimate_Id taken from the first element of the fetched array. It is written to the default
     * shared preferences under EstimateId when the form loads, and written again after a save that
     * returns code 200.
     */
    private String estimationId;
    /**
     * Read by the download click listener when the image is tapped, so a tap always uses the value
     * set by the latest parseJson.
     */
    private String pdf_url;
    private ImageView download_img, signed_download_img;
    private LinearLayout smfDownload, smfSignedDownload;
    /**
     * Running integer total of the amount fields. Each onBindViewHolder resets and recomputes it
     * from every row, and the amount watchers adjust it between binds.
     */
    private int amt = 0;

    private  static final String  TAG ="SmfFundActivity";

    /**
     * Turns any string that Integer.parseInt rejects into 0 instead of throwing, including null
     * and "". Totals therefore count such amounts as zero. Example: "300" gives 300, while "12.5"
     * and "" both give 0.
     */
    private int parseAmount(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Fetches the form rows. It clears moduleDetails so a reload does not stack new rows on old
     * ones, shows the progress dialog, and posts a JSON body naming the GET SMF FUND DETAILS
     * module. The reply goes to parseJson, which dismisses the dialog on each of its branches.
     */
    private void downloadData() {
        final String PRIME_URL = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
        progressDialog.show();
        moduleDetails.clear();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("User_Name", Common.getUserName());
            jsonObject.put("Version", Common.getVersion());
            jsonObject.put("SCH_Phase", Common.getPhase());
            // The Module value picks the operation on the shared ValidateFEDetails URL;
            // handleSubmitButton posts to the same URL with SAVE SMF FUND DETAILS instead.
            jsonObject.put("Module", "GET SMF FUND DETAILS");

            // Serialised once here and captured by getBody, so the bytes sent are fixed at this
            // point.
            final String mRequestBody = jsonObject.toString();

            // Volley delivers responses on the main thread, so parseJson can update views
            // directly.
            final Request<String> stringRequest = new StringRequest(Request.Method.POST, PRIME_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    parseJson(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or server failure the dialog is dismissed and a one-button
                    // alert is shown. moduleDetails has already been cleared and no adapter is
                    // set, so no rows appear.
                    progressDialog.dismiss();
                    Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    final Dialog dialog = alert.showAlertDialog(SmfFundActivity.this, font, SmfFundActivity.this.getResources().getString(R.string.server_error));
                    ImageView yes, no;
                    yes = (ImageView) dialog.findViewById(R.id.yes);
                    no = (ImageView) dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                }
            }) {
                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                @Override
                public byte[] getBody() throws com.android.volley.AuthFailureError {
                    try {
                        // Encodes the body as UTF-8 to match the charset declared in
                        // getBodyContentType and in the Content-Type header.
                        return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        return null;
                    }
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // The headers carry the JSON content type plus session entries that
                    // AppUtils.addSessionHeaders adds under the names SessionID, User_Name and
                    // JWTToken. All three requests in this class use the same header set.
                    HashMap<String, String> headers = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                    AppUtils.addSessionHeaders(headers, "SessionID", "User_Name", "JWTToken");
                    return headers;
                }
            };

            // The first attempt times out after 20000 ms; the retry count and the backoff
            // multiplier are Volley's defaults.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestSingleton.getInstance(SmfFundActivity.this).addToRequestQueue(stringRequest);
        } catch (JSONException e) {
            e.printStackTrace();
            // Reached only if one of the put calls fails. The progress dialog was already shown
            // above, so it must be dismissed before the alert.
            progressDialog.dismiss();
            Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            CustomAlert alert = new CustomAlert();
            final Dialog dialog = alert.showAlertDialog(SmfFundActivity.this, font, SmfFundActivity.this.getResources().getString(R.string.server_exception));
            ImageView yes, no;
            yes = (ImageView) dialog.findViewById(R.id.yes);
            no = (ImageView) dialog.findViewById(R.id.no);
            no.setVisibility(View.GONE);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Posts to the link passed in, which parseJson1 takes from AcknowledgeLink after a successful
     * save. The body comes from AppUtils.showProgressAndCreateJson, which receives progressDialog.
     * A successful reply body is ignored, and only a failure surfaces, as an alert.
     */
    private void hitFile(final String PRIME_URL) {

        JSONObject jsonObject = AppUtils.showProgressAndCreateJson(progressDialog);

        try {
            final String mRequestBody = jsonObject.toString();

            final Request<String> stringRequest = new StringRequest(Request.Method.POST, PRIME_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // parseJson1 calls this just before it starts SMFDashboard, so the error can
                    // arrive while this activity is finishing. The dialog is dismissed only if it
                    // still exists, is showing and the activity is not finishing.
                    if (progressDialog != null && !SmfFundActivity.this.isFinishing() && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    String message = "Submitting failed!Please try again";
                    Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    final Dialog dialog = alert.showAlertDialog(SmfFundActivity.this, font, message);
                    ImageView yes, no;
                    yes = (ImageView) dialog.findViewById(R.id.yes);
                    no = (ImageView) dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }) {
                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                @Override
                public byte[] getBody() throws com.android.volley.AuthFailureError {
                    try {
                        return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        return null;
                    }
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                    AppUtils.addSessionHeaders(headers, "SessionID", "User_Name", "JWTToken");
                    return headers;
                }
            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestSingleton.getInstance(SmfFundActivity.this).addToRequestQueue(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            CustomAlert alert = new CustomAlert();
            final Dialog dialog = alert.showAlertDialog(SmfFundActivity.this, font, SmfFundActivity.this.getResources().getString(R.string.server_exception));
            ImageView yes, no;
            yes = (ImageView) dialog.findViewById(R.id.yes);
            no = (ImageView) dialog.findViewById(R.id.no);
            no.setVisibility(View.GONE);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Must run before downloadData, because that method shows progressDialog and parseJson writes
     * to these views. onCreate calls the two in that order.
     */
    private void initialisingViews() {
        header = (TextView) findViewById(R.id.header);
        schoolName = (TextView) findViewById(R.id.schoolName);
        schoolType = (TextView) findViewById(R.id.schoolType);
        amount = (TextView) findViewById(R.id.amount);
        submit = (Button) findViewById(R.id.submit);
        listView = (RecyclerView) findViewById(R.id.listview);
        smfDownload = (LinearLayout) findViewById(R.id.smfDownload);
        smfSignedDownload = (LinearLayout) findViewById(R.id.smfSignedDownload);
        download_img = (ImageView) findViewById(R.id.smf_download_img);
        signed_download_img = (ImageView) findViewById(R.id.smf_signed_download_img);
        prefs = PreferenceManager.getDefaultSharedPreferences(SmfFundActivity.this);
        // The dialog cannot be cancelled by the back key or by an outside touch, so the user
        // cannot close it. Each request path must dismiss it itself.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }


    /**
     * Binds each SMFModuleDetail to a row inflated from dynamic_list_item3. It makes visible the
     * layout for the row's input type (Edit, Text, Button or Date). Its listeners write edits
     * straight back into the shared list and update the activity's amt field and total label.
     */
    public class DataAdapter extends RecyclerView.Adapter<DataAdapter.MyViewHolder> {

        public Context context;
        /**
         * The same list instance the activity holds, so changes made here are what validate and
         * handleSubmitButton see.
         */
        public List<SMFModuleDetail> moduleDetails;

        /**
         * Looks up every view of the row layout once, so binding does not search the view tree
         * again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public CardView card;
            public TextView subCategory, component, label, labelImage, labelDate, dateValue, otherslabel, labelRadio, labelRadio3;
            public EditText value, value2, othersvalue, othersvalue2;
            public RadioGroup radioGroup, radioGroup3;
            public RadioButton yesRadio, noRadio, radio1, radio2, radio3, radio4;
            public LinearLayout textLayout, dateLayout, imageLayout, checkboxLayout, othersLayout, linearLayout, radioLayout, editLayout;
            public ImageView image;
            public CheckBox otherscheck;
            public LinearLayout radioLayout3, radioLayout2;
            public TextView textLabel, text, label_radioSoil;
            public RadioGroup radioGroupSoil;
            public RadioButton hardRadioSoil, sedimentaryRadioSoil, aluvialRadioSoil;
            public LinearLayout spinnerLayout, buttonLayout;
            public TextView labelSpinner,editColumn,textColumn,dateColumn,radioColumn;
            public Spinner spinner;
            public Button button;

            public MyViewHolder(View view) {
                super(view);
                subCategory = (TextView) view.findViewById(R.id.sub_category);
                component = (TextView) view.findViewById(R.id.component);
                label = (TextView) view.findViewById(R.id.label);
                value = (EditText) view.findViewById(R.id.edit);
                value2 = (EditText) view.findViewById(R.id.edit0);
                othersvalue2 = (EditText) view.findViewById(R.id.othersvalue0);
                radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
                yesRadio = (RadioButton) view.findViewById(R.id.yesRadio);
                noRadio = (RadioButton) view.findViewById(R.id.noRadio);
                textLayout = (LinearLayout) view.findViewById(R.id.text_layout);
                dateLayout = (LinearLayout) view.findViewById(R.id.dateLayout);
                imageLayout = (LinearLayout) view.findViewById(R.id.imageLayout);
                labelImage = (TextView) view.findViewById(R.id.labelImage);
                image = (ImageView) view.findViewById(R.id.image);
                labelDate = (TextView) view.findViewById(R.id.datelabel);
                dateValue = (TextView) view.findViewById(R.id.datevalue);
                otherscheck = (CheckBox) view.findViewById(R.id.others);
                otherslabel = (TextView) view.findViewById(R.id.otherslabel);
                othersvalue = (EditText) view.findViewById(R.id.othersvalue);
                checkboxLayout = (LinearLayout) view.findViewById(R.id.checbox_layout);
                othersLayout = (LinearLayout) view.findViewById(R.id.others_layout);
                radioLayout = (LinearLayout) view.findViewById(R.id.radio_layout);
                labelRadio = (TextView) view.findViewById(R.id.label_radio);
                radioLayout3 = (LinearLayout) view.findViewById(R.id.radio_layout3);
                radioGroup3 = (RadioGroup) view.findViewById(R.id.radioGroup1);
                labelRadio3 = (TextView) view.findViewById(R.id.label_radio3);
                radio1 = (RadioButton) view.findViewById(R.id.radio1);
                radio2 = (RadioButton) view.findViewById(R.id.radio2);
                radio3 = (RadioButton) view.findViewById(R.id.radio3);
                radio4 = (RadioButton) view.findViewById(R.id.radio4);
                linearLayout = (LinearLayout) view.findViewById(R.id.linear);
                editLayout = (LinearLayout) view.findViewById(R.id.edit_layout);
                textLabel = (TextView) view.findViewById(R.id.textLabel);
                text = (TextView) view.findViewById(R.id.text);
                radioLayout2 = (LinearLayout) view.findViewById(R.id.radio_layout2);
                label_radioSoil = (TextView) view.findViewById(R.id.label_radioSoil);
                radioGroupSoil = (RadioGroup) view.findViewById(R.id.radioGroupSoil);
                hardRadioSoil = (RadioButton) view.findViewById(R.id.hardRadioSoil);
                sedimentaryRadioSoil = (RadioButton) view.findViewById(R.id.sedimentaryRadioSoil);
                aluvialRadioSoil = (RadioButton) view.findViewById(R.id.aluvialRadioSoil);
                // itemView is the view passed to super, so these lookups search the same row as
                // the ones that use view.
                labelSpinner = (TextView) itemView.findViewById(R.id.labelSpinner);
                spinner = (Spinner) itemView.findViewById(R.id.spinner);
                button = (Button) view.findViewById(R.id.button);
                spinnerLayout = (LinearLayout) itemView.findViewById(R.id.spinnerLayout);
                buttonLayout = (LinearLayout) itemView.findViewById(R.id.button_layout);
                editColumn = (TextView) view.findViewById(R.id.editColumn);
                textColumn = (TextView) view.findViewById(R.id.textColumn);
                dateColumn = (TextView) view.findViewById(R.id.dateColumn);
                radioColumn = (TextView) view.findViewById(R.id.radioColumn);

            }
        }

        public DataAdapter(Context mContext, List<SMFModuleDetail> moduleDetails) {
            this.context = mContext;
            this.moduleDetails = moduleDetails;
        }

        @Override
        public SmfFundActivity.DataAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.dynamic_list_item3, parent, false);
            return new SmfFundActivity.DataAdapter.MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // The previous amount watchers were saved as view tags. Removing them first stops the
            // setText calls below from running them and shifting amt.
            if (holder.othersvalue.getTag() instanceof TextWatcher) {
                holder.othersvalue.removeTextChangedListener((TextWatcher) holder.othersvalue.getTag());
            }
            if (holder.value.getTag() instanceof TextWatcher) {
                holder.value.removeTextChangedListener((TextWatcher) holder.value.getTag());
            }

            // The component heading shows only on the first row of each run of equal ComponentId
            // values, compared ignoring case. Example: ids A, A, B show headings at positions 0
            // and 2 only. Runs depend on the server sending rows of one component next to each
            // other.
            if (position == 0) {
                holder.component.setText(moduleDetails.get(position).getComponentName());
                holder.component.setVisibility(View.VISIBLE);
            } else {
                if (moduleDetails.get(position).getComponentId().equalsIgnoreCase(moduleDetails.get(position - 1).getComponentId())) {
                    holder.component.setVisibility(View.GONE);
                } else {
                    holder.component.setText(moduleDetails.get(position).getComponentName());
                    holder.component.setVisibility(View.VISIBLE);
                }
            }

            // Edit rows whose sub-component name contains "Others" show the checkbox layout in
            // place of the plain edit layout.
            if (moduleDetails.get(position).getInputType().equalsIgnoreCase("Edit")) {
                if (moduleDetails.get(position).getSubComponentName().contains("Others")) {
                    holder.checkboxLayout.setVisibility(View.VISIBLE);
                    holder.editLayout.setVisibility(View.GONE);
                } else {
                    holder.checkboxLayout.setVisibility(View.GONE);
                   holder.editLayout.setVisibility(View.VISIBLE);
                }

                // A sub-component named NA hides its label and column. If the component is also
                // NA, the heading is hidden as well, overriding the run check above.
                if (moduleDetails.get(position).getSubComponentName().equalsIgnoreCase("NA")) {
                    holder.label.setVisibility(View.GONE);
                    holder.editColumn.setVisibility(View.GONE);
                    if (moduleDetails.get(position).getComponentName().equalsIgnoreCase("NA")) {
                        holder.component.setVisibility(View.GONE);
                    }
                } else {
                    holder.label.setText(moduleDetails.get(position).getSubComponentName());
                }
                // The sub-category heading is hidden when the sub-component name already contains
                // it. From position 1 on, it otherwise shows only when it differs, ignoring case,
                // from the previous row's. At position 0 its visibility is left as the layout sets
                // it. An empty sub-category name is contained in every string, so it is always
                // hidden.
                if (moduleDetails.get(position).getSubComponentName().contains(moduleDetails.get(position).getSubCategoryName())) {
                    holder.subCategory.setVisibility(View.GONE);
                } else if (position != 0) {
                    if (moduleDetails.get(position).getSubCategoryName().equalsIgnoreCase(moduleDetails.get(position - 1).getSubCategoryName())) {
                        holder.subCategory.setVisibility(View.GONE);
                    } else {
                        holder.subCategory.setVisibility(View.VISIBLE);
                        holder.subCategory.setText(moduleDetails.get(position).getSubCategoryName());
                    }
                }
                // The checkbox starts checked only for Others rows that already carry remark text.
                if (moduleDetails.get(position).getSubComponentName().contains("Others") && !moduleDetails.get(position).getOtherRemarks().equals("")) {
                    holder.otherscheck.setChecked(true);
                } else {
                    holder.otherscheck.setChecked(false);
                }

                // Font size and maximum length arrive as strings and must parse as numbers;
                // Float.parseFloat or Integer.parseInt throws during binding otherwise.
                holder.label.setTextSize(Float.parseFloat(moduleDetails.get(position).getFontSize()));
                holder.otherslabel.setText(moduleDetails.get(position).getOtherRemarks());
                holder.othersvalue.setText(moduleDetails.get(position).getAmount());
                // LengthFilter counts characters, not value. Example: a Maximum_Length of "6"
                // allows at most 999999 in a digits-only field.
                holder.othersvalue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(moduleDetails.get(position).getMaximumLength()))});

                // The quantity is shown in both value2 and othersvalue2. Both watchers below write
                // the same quantity field, so the field edited last wins.
                holder.value2.setText(moduleDetails.get(position).getQuantity());
                holder.othersvalue2.setText(moduleDetails.get(position).getQuantity());
                holder.value.setText(moduleDetails.get(position).getAmount());
                holder.value.setHint(moduleDetails.get(position).getHint());
                holder.value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(moduleDetails.get(position).getMaximumLength()))});
                holder.value.setTextSize(Float.parseFloat(moduleDetails.get(position).getFontSize()));
                // Input_Allowed_Values affects only value2: whole numbers, decimals with
                // DecimalDigitsInputFilter(2), or a disabled field for any other value. setFilters
                // replaces the field's filter list rather than adding to it.
                if (moduleDetails.get(position).getInputAllowedValues().equalsIgnoreCase("InputType.TYPE_CLASS_NUMBER")) {
                    holder.value2.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else if (moduleDetails.get(position).getInputAllowedValues().equalsIgnoreCase("InputType.TYPE_NUMBER_FLAG_DECIMAL")) {
                    holder.value2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    holder.value2.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2)});
                } else {
                    holder.value2.setEnabled(false);
                }
                // Any status other than exactly "P" locks every input of the row; only "P" rows
                // stay editable.
                if (!moduleDetails.get(position).getStatus().equals("P")) {
                    holder.value.setEnabled(false);
                    holder.value2.setEnabled(false);
                    holder.othersvalue2.setEnabled(false);
                    holder.otherslabel.setEnabled(false);
                    holder.othersvalue.setEnabled(false);
                    holder.otherscheck.setEnabled(false);
                    // The checked state is worked out with the same rule as above, so a locked
                    // Others row shows its remark section only when remark text exists.
                    if (moduleDetails.get(position).getSubComponentName().contains("Others") && !moduleDetails.get(position).getOtherRemarks().equals("")) {
                        holder.otherscheck.setChecked(true);
                    } else {
                        holder.otherscheck.setChecked(false);
                    }
                }
                // The visibility of othersLayout and the row's others flag follow the checkbox.
                // handleSubmitButton sends OtherRemarks only for rows with the flag set.
                if (holder.otherscheck.isChecked()) {
                    holder.othersLayout.setVisibility(View.VISIBLE);
                    moduleDetails.get(position).setOthers(true);
                } else {
                    holder.othersLayout.setVisibility(View.GONE);
                    moduleDetails.get(position).setOthers(false);
                }

            }

            else if (moduleDetails.get(position).getInputType().equalsIgnoreCase("Text")) {
                holder.textLayout.setVisibility(View.VISIBLE);
                if (moduleDetails.get(position).getSubComponentName().equalsIgnoreCase("NA")) {
                    holder.textLabel.setVisibility(View.GONE);
                    holder.textColumn.setVisibility(View.GONE);
                } else {
                    holder.textLabel.setText(moduleDetails.get(position).getSubComponentName());
                }
                holder.textLabel.setTextSize(Float.parseFloat(moduleDetails.get(position).getFontSize()));
                // Text rows show the amount as plain read-only text. It still counts toward the
                // total loop at the end whenever it parses as an int.
                holder.text.setText(moduleDetails.get(position).getAmount());
                holder.text.setTextSize(Float.parseFloat(moduleDetails.get(position).getFontSize()));
            }
            else if (moduleDetails.get(position).getInputType().equalsIgnoreCase("Button")) {
                holder.buttonLayout.setVisibility(View.VISIBLE);
                if (moduleDetails.get(position).getSubComponentName().equalsIgnoreCase("NA")) {
                    holder.button.setVisibility(View.GONE);
                }
                else {
                    holder.button.setText(moduleDetails.get(position).getSubComponentName());
                }
                holder.button.setTextSize(Float.parseFloat(moduleDetails.get(position).getFontSize()));

            }
            else if (moduleDetails.get(position).getInputType().equalsIgnoreCase("Date")) {
                holder.dateLayout.setVisibility(View.VISIBLE);
                if (moduleDetails.get(position).getSubComponentName().equalsIgnoreCase("NA")) {
                    holder.labelDate.setVisibility(View.GONE);
                    holder.dateColumn.setVisibility(View.GONE);
                    if (moduleDetails.get(position).getComponentName().equalsIgnoreCase("NA")) {
                        holder.component.setVisibility(View.GONE);
                    }
                } else {
                    holder.labelDate.setText(moduleDetails.get(position).getSubComponentName());
                }
                holder.labelDate.setTextSize(Float.parseFloat(moduleDetails.get(position).getFontSize()));
                // Only the hint is set; the date text appears once the user picks a date.
                holder.dateValue.setHint(moduleDetails.get(position).getHint());
                holder.dateValue.setTextSize(Float.parseFloat(moduleDetails.get(position).getFontSize()));

            }

            // Stores the remark text on the row, or "" when the text is cleared. Because the
            // watcher writes on every change, the stored remark always matches the text shown.
            holder.otherslabel.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    if (s.length() > 0)
                        moduleDetails.get(position).setOtherRemarks(s.toString());
                    else
                        moduleDetails.get(position).setOtherRemarks("");
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // The running total drops the old amount before an edit and adds the new one after it.
            TextWatcher othersWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    if (s == null || s.equals("") || s.length() <= 0) {

                    } else {
                        // A stored amount that is not an int counts as zero. Example: the field
                        // holds "120" and the user types a 5. This step takes 120 off,
                        // onTextChanged stores "1205", and afterTextChanged adds 1205, so the
                        // total moves by 1085.
                        amt = amt - parseAmount(moduleDetails.get(position).getAmount());
                    }
                    // The label is refreshed between the two steps as well, so during an edit it
                    // briefly shows the total without this row.
                    amount.setText(AppUtils.newStringBuilder("Total Amount : ").append(amt).toString());
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Empty text stores "", which the after-step skips and validate refuses.
                    if (s.length() > 0)
                        moduleDetails.get(position).setAmount(s.toString());
                    else
                        moduleDetails.get(position).setAmount("");
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s == null || s.equals("") || s.length() <= 0) {

                    } else {
                        amt = amt + parseAmount(moduleDetails.get(position).getAmount());
                    }
                    amount.setText(AppUtils.newStringBuilder("Total Amount : ").append(amt).toString());
                }
            };
            // The tag keeps a handle on this watcher, so the next bind of this holder can remove
            // it before calling setText.
            holder.othersvalue.addTextChangedListener(othersWatcher);
            holder.othersvalue.setTag(othersWatcher);

            // Does the same bookkeeping as the Others watcher, but for the plain edit field. Both
            // write the row's amount, and a row shows only one of the two fields.
            TextWatcher valueWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Typing into an empty field: the old text is empty, so nothing is taken off.
                    // onTextChanged then stores, say, "7", and afterTextChanged adds 7.
                    if (s == null || s.equals("") || s.length() <= 0) {

                    } else {
                        amt = amt - parseAmount(moduleDetails.get(position).getAmount());
                    }
                    amount.setText(AppUtils.newStringBuilder("Total Amount : ").append(amt).toString());
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() > 0)
                        moduleDetails.get(position).setAmount(s.toString());
                    else
                        moduleDetails.get(position).setAmount("");
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing "40" one key at a time: the first delete takes off 40 and adds back
                    // 4. The second takes off 4, stores "" and adds nothing here. The net change
                    // is -40.
                    if (s == null || s.equals("") || s.length() <= 0) {

                    } else {
                        amt = amt + parseAmount(moduleDetails.get(position).getAmount());
                    }
                    amount.setText(AppUtils.newStringBuilder("Total Amount : ").append(amt).toString());
                }
            };
            holder.value.addTextChangedListener(valueWatcher);
            holder.value.setTag(valueWatcher);


            // Quantity is stored as typed, and an empty field stores "". handleSubmitButton later
            // sends "0" in its place. This field does not take part in the total.
            holder.value2.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {


                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() > 0)
                        moduleDetails.get(position).setQuantity(s.toString());
                    else
                        moduleDetails.get(position).setQuantity("");
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // This mirror of value2 for Others rows writes the same quantity field.
            holder.othersvalue2.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {


                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() > 0)
                        moduleDetails.get(position).setQuantity(s.toString());
                    else
                        moduleDetails.get(position).setQuantity("");
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Toggling the checkbox shows or hides the remark section and sets the row's others
            // flag. Unchecking does not clear the stored remark; it is only left out of the save
            // payload.
            holder.otherscheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (holder.otherscheck.isChecked()) {
                        holder.othersLayout.setVisibility(View.VISIBLE);
                        moduleDetails.get(position).setOthers(true);
                    } else {
                        holder.othersLayout.setVisibility(View.GONE);
                        moduleDetails.get(position).setOthers(false);
                    }
                }
            });

            // One Calendar is made per bind and shared by the picker listener and the click
            // handler. Reopening the picker starts at the last date picked for this row, or at
            // today before any pick.
            final Calendar myCalendar = Calendar.getInstance();

            final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                    holder.dateValue.setText(sdf.format(myCalendar.getTime()));
                    // Date rows carry their value in the amount field as dd/MM/yyyy. Locale.US
                    // keeps the digits and separators fixed whatever the device locale. Such a
                    // value does not parse as an integer, so the total loop skips that row.
                    moduleDetails.get(position).setAmount(sdf.format(myCalendar.getTime()));
                }

            };
            holder.dateValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Calendar.MONTH and the picker's month are both zero-based, so the value
                    // passes through unchanged.
                    new DatePickerDialog(SmfFundActivity.this, date, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                }
            });

            // The total is rebuilt from every row on each bind. An amount that is not an integer
            // is skipped. For example, amounts "100",
            // "12.5", "50" give 150.
            amt = 0;
            for (int i = 0; i < moduleDetails.size(); i++) {
                amt += parseAmount(moduleDetails.get(i).getAmount());
            }
            amount.setText(AppUtils.newStringBuilder("Total Amount : ").append(amt).toString());
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return moduleDetails.size();
        }
    }
    /**
     * Handles the load reply. Success needs Status "success" and Response_Code 200 together, so a
     * 200 with any other status falls to the last branch. 201 and unrecognised codes show the
     * Status text and close the activity; 203 and 205 open LoginActivity. An empty object or
     * invalid JSON shows server_exception.
     */
    private void parseJson(final String response) {
        int i;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);

            if (jsonObject.length() > 0) {
                String status = jsonObject.optString("Status");
                String role = jsonObject.optString("Role");
                String responseCode = jsonObject.optString("Response_Code");
                if (status.equalsIgnoreCase("success") && responseCode.equalsIgnoreCase("200")) {
                    // The dialog is dismissed before the rows are parsed, so a failure below shows
                    // its alert with no progress dialog left open.
                    progressDialog.dismiss();
                    try {
                        // School name, category, estimate id and both file paths come from element
                        // 0 only. A missing array (optJSONArray gives null), an empty array or a
                        // missing key for getString all end in the catch below with the
                        // server_exception alert.
                        JSONArray array = jsonObject.optJSONArray("Get_SMF_Fund_Details");
                        schoolName.setText(array.optJSONObject(0).getString("School_Name"));
                        schoolType.setText(array.optJSONObject(0).getString("Sch_Category"));
                        schoolName.setVisibility(View.VISIBLE);
                        estimationId = array.optJSONObject(0).getString("Estimate_Id");
                        // Stored under EstimateId in the default preferences as soon as the form
                        // loads; parseJson1 writes the same key again after a save.
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("EstimateId", estimationId);
                        editor.apply();

                        pdf_url = array.optJSONObject(0).getString("ImagePath");
                        String signed_download_url = array.optJSONObject(0).getString("SignedImagePath");

                        // Each download link shows only when its path is non-empty. Its listener
                        // saves the file under a fixed name, so a second download reuses that
                        // name.
                        if (!pdf_url.equals("")) {
                            smfDownload.setVisibility(View.VISIBLE);
                            download_img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    downloadFile(pdf_url, "SmfFundDetails.pdf");
                                }
                            });
                        } else {
                            smfDownload.setVisibility(View.GONE);
                        }

                        if (!signed_download_url.equals("")) {
                            smfSignedDownload.setVisibility(View.VISIBLE);
                            signed_download_img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    downloadFile(signed_download_url, "SmfFundSignedCopy.pdf");
                                }
                            });
                        } else {
                            smfSignedDownload.setVisibility(View.GONE);
                        }

                        // Every element becomes one row, including element 0, which also supplied
                        // the header data. optString returns "" for a missing key, so no field is
                        // left as a Java null.
                        for (i = 0; i < array.length(); i++)
                        {
                            JSONObject object = array.optJSONObject(i);
                            String Amount = object.optString("Amount");
                            String ComponentId = object.optString("ComponentId");
                            String ComponentName = object.optString("ComponentName");
                            String Quantity = object.optString("Quantity");
                            String Estimate_Id = object.optString("Estimate_Id");
                            String Font_size = object.optString("Font_size");
                            String Hint = object.optString("Hint");
                            String ImagePath = object.optString("ImagePath");
                            String SubComponentId = object.optString("SubComponentId");
                            String SubComponentName = object.optString("SubComponentName");
                            String SubCategoryId = object.optString("SubCategoryId");
                            String SubCategoryName = object.optString("SubCategoryName");
                            String Input_Allowed_Values = object.optString("Input_Allowed_Values");
                            String Input_Type = object.optString("Input_Type");
                            String Maximum_Length = object.optString("Maximum_Length");
                            String Maximum_Value = object.optString("Maximum_Value");
                            String Minimum_Value = object.optString("Minimum_Value");
                            String Other_Remarks = object.optString("Other_Remarks");
                            String Sch_Category = object.optString("Sch_Category");
                            String School_Id = object.optString("School_Id");
                            String School_Name = object.optString("School_Name");
                            String Status = object.optString("Status");
                            String SignedImagePath = object.optString("SignedImagePath");
                            String Seq_ID = object.optString("Seq_ID");


                            SMFModuleDetail item = new SMFModuleDetail();
                            item.setAmount(Amount);
                            item.setQuantity(Quantity);
                            item.setComponentId(ComponentId);
                            item.setEstimateId(Estimate_Id);
                            item.setComponentName(ComponentName);
                            item.setSubComponentId(SubComponentId);
                            item.setSubComponentName(SubComponentName);
                            item.setSubCategoryId(SubCategoryId);
                            item.setSubCategoryName(SubCategoryName);
                            item.setInputAllowedValues(Input_Allowed_Values);
                            item.setInputType(Input_Type);
                            item.setMaximumLength(Maximum_Length);
                            item.setMaximumValue(Maximum_Value);
                            item.setMinimumValue(Minimum_Value);
                            item.setOtherRemarks(Other_Remarks);
                            item.setHint(Hint);
                            item.setSchCategory(Sch_Category);
                            item.setSchoolName(School_Name);
                            item.setSchoolId(School_Id);
                            item.setFontSize(Font_size);
                            item.setStatus(Status);
                            item.setSignedImagePath(SignedImagePath);
                            item.setImagePath(ImagePath);
                            item.setSeqID(Seq_ID);
                            // Rows keep the server's order, which the heading logic in
                            // onBindViewHolder relies on.
                            moduleDetails.add(item);
                        }

                        // With no rows, no adapter is set and the list stays empty.
                        if(moduleDetails != null && moduleDetails.size() > 0){


                            DataAdapter adapter = new DataAdapter(SmfFundActivity.this, moduleDetails);
                            // The layout manager is horizontal, so rows sit side by side and the
                            // list scrolls sideways.
                            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(SmfFundActivity.this, LinearLayoutManager.HORIZONTAL, false);
                            listView.setLayoutManager(layoutManager);
                            listView.setAdapter(adapter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AlertUser(getResources().getString(R.string.server_exception));
                    }

                }
                else if (responseCode.equalsIgnoreCase("201")) {
                    progressDialog.dismiss();
                    Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    // The Status text itself is the alert message. Only the no button stays, and
                    // it also finishes the activity.
                    final Dialog dialog = new CustomAlert().showAlertDialog(SmfFundActivity.this, font, status);
                    ImageView yes, no;
                    yes = (ImageView) dialog.findViewById(R.id.yes);
                    no = (ImageView) dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            finish();
                        }
                    });

                } else if (responseCode.equalsIgnoreCase("203") || responseCode.equalsIgnoreCase("205")) {
                    progressDialog.dismiss();
                    Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(SmfFundActivity.this, font, status);
                    ImageView yes, no;
                    yes = (ImageView) dialog.findViewById(R.id.yes);
                    no = (ImageView) dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(SmfFundActivity.this, LoginActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });

                } else {
                    progressDialog.dismiss();
                    Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    // Any other code shows the Status text, and closing the alert finishes the
                    // activity.
                    final Dialog dialog = new CustomAlert().showAlertDialog(SmfFundActivity.this, font, status);
                    ImageView yes, no;
                    yes = (ImageView) dialog.findViewById(R.id.yes);
                    no = (ImageView) dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                }
            } else {
                progressDialog.dismiss();
                AlertUser(getResources().getString(R.string.server_exception));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            AlertUser(getResources().getString(R.string.server_exception));
        }
    }


    /**
     * Handles the save reply. It dismisses the progress dialog before parsing, and only
     * Response_Code 200 counts as success whatever the Status says, unlike parseJson. An empty
     * object shows nothing, and invalid JSON only prints a stack trace.
     */
    private void parseJson1(final String response) {
        try {
            progressDialog.dismiss();
            final JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.length() > 0) {
                String status = jsonObject.optString("Status");
                String role = jsonObject.optString("Role");
                String responseCode = jsonObject.optString("Response_Code");
                // AcknowledgeLink is read up front but used only in the 200 branch.
                final String url = jsonObject.optString("AcknowledgeLink");
                if (responseCode.equalsIgnoreCase("200")) {
                    String message = status;
                    Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(SmfFundActivity.this, font, message);
                    ImageView yes, no;
                    yes = (ImageView) dialog.findViewById(R.id.yes);
                    no = (ImageView) dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Every space is removed from the link before the request. Example: "a
                            // b/c" becomes "ab/c".
                            String actualUrl = url.replace(" ", "");
                            // hitFile only queues its request and returns, so the preference write
                            // and the dashboard start below do not wait for it.
                            hitFile(actualUrl);

                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(SmfFundActivity.this);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("EstimateId", estimationId);
                            editor.apply();
                            Intent intent = new Intent(SmfFundActivity.this, SMFDashboard.class);
                            // FLAG_ACTIVITY_CLEAR_TOP finishes every activity above an
                            // SMFDashboard already in the task, including this one, and brings
                            // that dashboard to the front.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });

                } else if (responseCode.equalsIgnoreCase("203") || responseCode.equalsIgnoreCase("205")) {
                    String message = status;
                    Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(SmfFundActivity.this, font, message);
                    ImageView yes, no;
                    yes = (ImageView) dialog.findViewById(R.id.yes);
                    no = (ImageView) dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(SmfFundActivity.this, LoginActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });

                } else {
                    // Any other code shows the Status text. Closing the alert leaves the user on
                    // the form with the edits intact, so they can submit again.
                    String text = status;
                    Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(SmfFundActivity.this, font, text);
                    ImageView yes, no;
                    yes = (ImageView) dialog.findViewById(R.id.yes);
                    no = (ImageView) dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops at the first row whose input type is exactly "Edit" (case-sensitive, unlike the
     * binder's equalsIgnoreCase) and whose amount is null or empty, and names its sub-component in
     * the alert. Rows of every status are checked, and rows of other types are never checked.
     */
    private boolean validate() {
        if (moduleDetails.size() != 0) {
            for (int i = 0; i < moduleDetails.size(); i++) {
                if (moduleDetails.get(i).getInputType().equals("Edit") && (moduleDetails.get(i).getAmount() == null || moduleDetails.get(i).getAmount().equals(""))) {
                    AlertUser(moduleDetails.get(i).getSubComponentName() + " cannot be empty");
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Shows a one-button alert in the Times font from assets; the yes button only closes it.
     */
    public void AlertUser(String message) {
        final Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(SmfFundActivity.this, font, message);
        ImageView yes, no;
        yes = (ImageView) dialog.findViewById(R.id.yes);
        no = (ImageView) dialog.findViewById(R.id.no);
        no.setVisibility(View.GONE);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Hands the download to the system DownloadManager, so it continues without this activity. The
     * file is saved in the public Downloads folder under fileName, as a PDF, over Wi-Fi or mobile
     * data.
     */
    public void downloadFile(String uRl, String fileName) {
        Toast.makeText(SmfFundActivity.this, "SmfFund download started", Toast.LENGTH_LONG).show();
        Uri mUri = Uri.parse(uRl);
        DownloadManager mManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request mRequest = new DownloadManager.Request(mUri);
        mRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setTitle(fileName)
                .setDescription("downloading file")
                .allowScanningByMediaScanner();
        // The second setNotificationVisibility call replaces the first. The notification shows
        // during the download and stays after it completes.
        mRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName).setMimeType("application/pdf");
        mManager.enqueue(mRequest);

    }

    /**
     * Saves the form. Each row is mapped to an SMFFundDetail, with "0" in place of an empty amount
     * or quantity, then serialised into SMF_Fund_Details next to the SAVE SMF FUND DETAILS module.
     * The result is posted to the same URL as downloadData, and parseJson1 handles the reply.
     */
    public void handleSubmitButton() {
        final String PRIME_URL = AppUtils.buildUrl(AppUtils.showProgressAndCreateBuilder(progressDialog), "ValidateFEDetails");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("User_Name", Common.getUserName());
            jsonObject.put("Version", Common.getVersion());
            jsonObject.put("SCH_Phase", Common.getPhase());
            jsonObject.put("Module", "SAVE SMF FUND DETAILS");

            // Cleared so that repeated submits rebuild the payload from scratch.
            submissionDetails.clear();
            for (int i = 0; i < moduleDetails.size(); i++) {
                SMFFundDetail SMFFundDetail = new SMFFundDetail();
                SMFFundDetail.setSchoolID(moduleDetails.get(i).getSchoolId());
                SMFFundDetail.setSchCategory(moduleDetails.get(i).getSchCategory());
                SMFFundDetail.setComponentId(moduleDetails.get(i).getComponentId());
                SMFFundDetail.setSubComponentId(moduleDetails.get(i).getSubComponentId());
                SMFFundDetail.setSubCategoryId(moduleDetails.get(i).getSubCategoryId());
                // An empty amount becomes "0", so rows that validate does not check, such as Text
                // or Date rows, still send a value. Example: a Date row with an empty amount sends
                // "0", while one with a pick sends its dd/MM/yyyy text.
                if (moduleDetails.get(i).getAmount() == null || moduleDetails.get(i).getAmount().equals("")) {
                    SMFFundDetail.setAmount("0");
                } else {
                    SMFFundDetail.setAmount(moduleDetails.get(i).getAmount());
                }
                if (moduleDetails.get(i).getQuantity() == null || moduleDetails.get(i).getQuantity().equals("")) {
                    SMFFundDetail.setQuantity("0");
                } else {
                    SMFFundDetail.setQuantity(moduleDetails.get(i).getQuantity());
                }
                // Remarks are copied only for rows whose checkbox set the others flag; for other
                // rows the remark stays unset.
                if (moduleDetails.get(i).getOthers()) {
                    SMFFundDetail.setOtherRemarks(moduleDetails.get(i).getOtherRemarks());
                    SMFFundDetail.setOthers(true);
                }
                SMFFundDetail.setImagePath(moduleDetails.get(i).getImagePath());
                submissionDetails.add(SMFFundDetail);
            }


            JSONArray jsonArray = new JSONArray();
            for (int j = 0; j < submissionDetails.size(); j++) {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("School_ID", submissionDetails.get(j).getSchoolID());
                jsonObject1.put("Sch_Category", submissionDetails.get(j).getSchCategory());
                jsonObject1.put("ComponentId", submissionDetails.get(j).getComponentId());
                jsonObject1.put("SubComponentId", submissionDetails.get(j).getSubComponentId());
                jsonObject1.put("SubCategoryId", submissionDetails.get(j).getSubCategoryId());
                jsonObject1.put("Amount", submissionDetails.get(j).getAmount());
                jsonObject1.put("Quantity", submissionDetails.get(j).getQuantity());
                jsonObject1.put("ImagePath", submissionDetails.get(j).getImagePath());

                // For rows without the flag, the OtherRemarks key is left out of the row object
                // entirely rather than sent empty.
                if (submissionDetails.get(j).getOthers()) {
                    jsonObject1.put("OtherRemarks", submissionDetails.get(j).getOtherRemarks());
                }
                jsonArray.put(jsonObject1);

            }
            jsonObject.put("SMF_Fund_Details", jsonArray);
            // Turns the \/ that Android's JSONObject.toString writes back into /, and deletes
            // escaped newline sequences. Example: a remark holding a line break, serialised as
            // x\ny, goes out as xy.
            final String mRequestBody = jsonObject.toString().replace("\\/", "/").replace("\\n", "");


            final Request<String> stringRequest = new StringRequest(Request.Method.POST, PRIME_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    parseJson1(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    // Unlike downloadData, this failure alert uses the fixed text "Server Error"
                    // rather than a string resource.
                    final Dialog dialog = alert.showAlertDialog(SmfFundActivity.this, font, "Server Error");
                    ImageView yes, no;
                    yes = (ImageView) dialog.findViewById(R.id.yes);
                    no = (ImageView) dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                }
            }) {
                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                @Override
                public byte[] getBody() throws com.android.volley.AuthFailureError {
                    try {
                        return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        return null;
                    }
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                    AppUtils.addSessionHeaders(headers, "SessionID", "User_Name", "JWTToken");
                    return headers;
                }
            };

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestSingleton.getInstance(this).addToRequestQueue(stringRequest);
        } catch (JSONException e) {
            // Only the put calls can throw here. This alert keeps the no button instead of yes,
            // unlike the other error alerts in the class.
            progressDialog.dismiss();
            Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            final Dialog dialog = new CustomAlert().showAlertDialog(SmfFundActivity.this, font, "Something went wrong while establishing connection with serverd");
            ImageView yes, no;
            yes = (ImageView) dialog.findViewById(R.id.yes);
            no = (ImageView) dialog.findViewById(R.id.no);
            yes.setVisibility(View.GONE);
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * A network that is still connecting counts as online. With no active network,
     * getActiveNetworkInfo returns null and the method returns false.
     */
    public boolean isConnectedToInternet() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null
                && activeNetwork.isConnectedOrConnecting();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smf_fund);

        // Both lists are created before any network call, because downloadData clears
        // moduleDetails and the adapter later keeps a reference to this same instance.
        moduleDetails = new ArrayList<>();
        submissionDetails = new ArrayList<>();

        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.statusbar));
        initialisingViews();

        // Without connectivity only an alert is shown and no rows are loaded; the submit listener
        // is still attached below.
        if (!isConnectedToInternet()) {
            AlertUser("No internet connection...Please turn on the internet");
        } else {
            downloadData();
        }


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap rechecks connectivity, then validates, and saves only if both pass.
                if (!isConnectedToInternet()) {
                    AlertUser("No internet connection...Please turn on the internet");
                } else if (validate()) {
                    handleSubmitButton();
                }
            }
        });
    }
}
