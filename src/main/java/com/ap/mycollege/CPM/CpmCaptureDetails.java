/*
 * Loads one invoice's materials from the ValidateFEDetails service and lets the HM type a received
 * quantity for each, pick the received date, answer the two YES/NO questions, add remarks and a
 * photo, then posts it all back to the same service. downloadData fills dataList. DataAdapter both
 * shows dataList and writes into it as the HM types, so validate and hitService read the typed
 * values straight from column 5 of each row. The "flow" extra switches both requests between their
 * plain and "NEW" module names. Submission runs only after validate passes, and its response goes
 * to the inherited parseSubmission with CPMDashboard as the next screen.
 */
package com.ap.mycollege.CPM;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.GeoPhotoActivity;
import com.ap.mycollege.helper.NonScrollListView;

import util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HM confirms the receipt of one CPM invoice: the quantity received of each material, the date of
 * receipt, whether the quality and the work are satisfactory, and a geo-tagged photo of the
 * delivered materials. Opened from CategoryListActivity (regular flow) and RejectCategoryList
 * (extra flow = "rejectFlow", for an invoice sent back to the HM), with the invoice extras
 * SchoolId, CategoryID, CategoryName, IndentNumber, IndentQuantity, InvoiceNumber, InvoiceDate
 * and InvoiceQuantity.
 */
public class CpmCaptureDetails extends GeoPhotoActivity {

    public CpmCaptureDetails() {
        super("CPM");
    }

    private TextView categoryName, indentNumber, indentQuantity, invoiceNumber, invoiceDate, invoiceQuantity, invoiceAmount;
    private TextView receivedDate;
    private TextView supplierAgreedQtyTV, supplierQtyRectifiedTV, supplierRemarksTV;
    private LinearLayout supplierAgreedLL, supplierQtyRectifiedLL, supplierRemarksLL;
    private NonScrollListView listView;
    private RadioGroup qltyGroup, workGroup;
    private EditText remarksEt;
    private ImageView backBtn, invoiceImage;
    private Button submitBtn;
    /**
     * Created only in parseJson when at least one material came back, so it is null until then.
     */
    public DataAdapter dataAdapter;
    /**
     * Keeps the last date picked, so reopening the picker starts on that date instead of today.
     */
    public Calendar cal;
    /**
     * Fixed yyyy-MM-dd pattern with Locale.US, so the ReceivedDate sent to the server keeps ASCII
     * digits whatever the device language.
     */
    private SimpleDateFormat dateFormatter;

    /**
     * One row per material, all values as strings: 0 SubCategoryName, 1 SubCategoryCode, 2
     * RatePerPiece, 3 Amount, 4 InvoiceQty, 5 quantity received (the server's ReceivedQty, then
     * what the HM enters here).
     */
    private ArrayList<ArrayList<String>> dataList;

    /**
     * "" until chosen, then "YES" or "NO".
     */
    private String radioQltyValue = "";
    private String radioWorkValue = "";
    /**
     * Starts as "NA". validate overwrites it with the trimmed field text and puts "NA" back only
     * when that text is empty and both answers are YES.
     */
    private String remarks = "NA";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpm_capture_details);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.statusbar));

        // Views must be bound before downloadData, because its response callback writes into
        // invoiceAmount, the supplier panels and listView.
        initialisingViews();
        downloadData();

        // cal and dateFormatter are read only when the date view is tapped, so creating them after
        // the request is sent is enough.
        cal = Calendar.getInstance();
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, like Calendar.MONTH, so it goes into cal unchanged:
                // year Y, month 2, day 5 is shown as Y-03-05.
                cal.set(year, monthOfYear, dayOfMonth);
                receivedDate.setText(dateFormatter.format(cal.getTime()));
            }
        };

        // The materials cannot have been received after today.
        receivedDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens on the date held in cal, which is today on first use.
                DatePickerDialog datePickerDialog = new DatePickerDialog(CpmCaptureDetails.this, dateSetListener,
                        cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.setTitle("Received Date");
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        qltyGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id leaves the previous value, including -1 when the group is
                // cleared.
                if (checkedId == R.id.yes_qlty) {
                    radioQltyValue = "YES";
                } else if (checkedId == R.id.no_qlty) {
                    radioQltyValue = "NO";
                }
            }
        });

        workGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.yes_work) {
                    radioWorkValue = "YES";
                } else if (checkedId == R.id.no_work) {
                    radioWorkValue = "NO";
                }
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hitService runs only when every check in validate passes. Otherwise validate has
                // already shown its alert.
                if (validate()) {
                    hitService();
                }
            }
        });
    }

    private void initialisingViews() {
        // Starts empty, so validate sees size 0 instead of null if submit is tapped before the
        // response arrives.
        dataList = new ArrayList<>();

        backBtn = (ImageView) findViewById(R.id.captureBack);
        categoryName = (TextView) findViewById(R.id.tv_catName);
        indentNumber = (TextView) findViewById(R.id.tv_indentNo);
        indentQuantity = (TextView) findViewById(R.id.tv_indentQuant);
        invoiceNumber = (TextView) findViewById(R.id.tv_invoiceNo);
        invoiceDate = (TextView) findViewById(R.id.tv_invoiceDate);
        invoiceQuantity = (TextView) findViewById(R.id.tv_invoiceQuant);
        invoiceAmount = (TextView) findViewById(R.id.tv_invoiceAmt);
        supplierAgreedQtyTV = (TextView) findViewById(R.id.supplierAgreedQtyTV);
        supplierQtyRectifiedTV = (TextView) findViewById(R.id.supplierQtyRectifiedTV);
        supplierRemarksTV = (TextView) findViewById(R.id.supplierRemarksTV);
        supplierAgreedLL = (LinearLayout) findViewById(R.id.supplierAgreedLL);
        supplierQtyRectifiedLL = (LinearLayout) findViewById(R.id.supplierQtyRectifiedLL);
        supplierRemarksLL = (LinearLayout) findViewById(R.id.supplierRemarksLL);
        listView = (NonScrollListView) findViewById(R.id.listview);
        receivedDate = (TextView) findViewById(R.id.rec_date_tv);
        qltyGroup = (RadioGroup) findViewById(R.id.radio_quality);
        workGroup = (RadioGroup) findViewById(R.id.radio_work);
        remarksEt = (EditText) findViewById(R.id.remarks_et);
        invoiceImage = (ImageView) findViewById(R.id.invoice_image);
        submitBtn = (Button) findViewById(R.id.submit);
        // The photo view is handed to the base activity's capture setup. validate later refuses to
        // submit while the inherited imageStringFormat is null.
        initCapture(invoiceImage);

        // Header values come from the launching screen's extras, not from the server. Only the
        // invoice amount is filled in from the response.
        categoryName.setText(getIntent().getStringExtra("CategoryName"));
        indentNumber.setText(getIntent().getStringExtra("IndentNumber"));
        indentQuantity.setText(getIntent().getStringExtra("IndentQuantity"));
        invoiceNumber.setText(getIntent().getStringExtra("InvoiceNumber"));
        invoiceDate.setText(getIntent().getStringExtra("InvoiceDate"));
        invoiceQuantity.setText(getIntent().getStringExtra("InvoiceQuantity"));

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Fetches the invoice amount and its materials; in the reject flow also the supplier's answer
     * to the HM's earlier rejection and the quantities the HM entered before.
     */
    private void downloadData() {
        // The submission in hitService posts to this same endpoint. Only the Module value tells
        // the two requests apart.
        String url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
        JSONObject jsonObject = AppUtils.showProgressAndCreateJson(progressDialog);
        try {
            jsonObject.put("User_Name", Common.getUserName());
            jsonObject.put("Version", Common.getVersion());
            // Only the flow extra "rejectFlow" selects the NEW module, which also makes the
            // response carry the rejection details.
            if (AppUtils.extraEquals(this, "flow", "rejectFlow")) {
                jsonObject.put("Module", "CPM MATERIALS NEW");
            } else {
                jsonObject.put("Module", "CPM MATERIALS");
            }
            jsonObject.put("SCH_Phase", Common.getPhase());
            jsonObject.put("UDISE_Code", getIntent().getStringExtra("SchoolId"));
            jsonObject.put("InvoiceNumber", getIntent().getStringExtra("InvoiceNumber"));
            jsonObject.put("IndentNumber", getIntent().getStringExtra("IndentNumber"));
            jsonObject.put("CategoryID", getIntent().getStringExtra("CategoryID"));
            post(url, jsonObject, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    parseJson(response);
                }
            });
        } catch (JSONException e) {
            // A JSON error here means no request was sent, so the dialog is dismissed before the
            // message is shown.
            e.printStackTrace();
            progressDialog.dismiss();
            showMessage(getResources().getString(R.string.server_exception));
        }
    }

    private void parseJson(String response) {
        // Reset on every response, so a repeated load cannot append duplicate rows.
        dataList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.optString("Status");
            String responseCode = jsonObject.optString("Response_Code");
            // Only 200 fills the screen. 203 and 205 go to the inherited login prompt, and any
            // other code shows the server's Status text.
            if (responseCode.equalsIgnoreCase("200")) {
                invoiceAmount.setText(jsonObject.optString("InvoiceAmount"));
                // getJSONArray throws if CPM_Indent_Details is absent, which ends in the
                // server-exception message. optString turns any missing material field into an
                // empty string.
                JSONArray jsonArray = jsonObject.getJSONArray("CPM_Indent_Details");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject material = jsonArray.getJSONObject(i);
                    ArrayList<String> row = new ArrayList<>();
                    row.add(material.optString("SubCategoryName"));
                    row.add(material.optString("SubCategoryCode"));
                    row.add(material.optString("RatePerPiece"));
                    row.add(material.optString("Amount"));
                    row.add(material.optString("InvoiceQty"));
                    // ReceivedQty seeds column 5, so the field opens with the server's quantity,
                    // and validate checks that value unless the HM changes it.
                    row.add(material.optString("ReceivedQty"));
                    dataList.add(row);
                }
                // In the reject flow the supplier's answer to the rejection is shown above the
                // materials.
                JSONArray rejection = jsonObject.optJSONArray("CPM_HM_Rejection");
                // Only the first rejection entry is shown. With none, the supplier panels keep the
                // visibility set in the layout.
                if (rejection != null && rejection.length() > 0) {
                    JSONObject rejected = rejection.getJSONObject(0);
                    supplierAgreedLL.setVisibility(View.VISIBLE);
                    supplierQtyRectifiedLL.setVisibility(View.VISIBLE);
                    supplierRemarksLL.setVisibility(View.VISIBLE);
                    supplierAgreedQtyTV.setText(rejected.optString("Supplier_Aggred_QTY"));
                    supplierQtyRectifiedTV.setText(rejected.optString("Supplier_Quality_Rectified"));
                    supplierRemarksTV.setText(rejected.optString("Supplier_Remarks"));
                }
                if (dataList.size() > 0) {
                    // Resource 0 is never inflated, because getView builds its own rows.
                    dataAdapter = new DataAdapter(this, 0);
                    listView.setAdapter(dataAdapter);
                } else {
                    // An empty material list leaves nothing to confirm, so the alert's only button
                    // closes the screen.
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(this, typeface, "No data available");
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                }
            } else if (responseCode.equalsIgnoreCase("203") || responseCode.equalsIgnoreCase("205")) {
                showLoginMessage(status);
            } else {
                showMessage(status);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showMessage(getResources().getString(R.string.server_exception));
        }
    }

    /**
     * Every material needs a received quantity no larger than its invoice quantity; the received
     * date, both answers and the photo are required, and remarks when an answer is "NO".
     */
    public boolean validate() {
        // Read first, so remarks holds the current text even when an earlier check fails.
        remarks = remarksEt.getText().toString().trim();
        if (dataList.size() == 0) {
            AlertUser("No materials to submit");
            return false;
        }
        for (int i = 0; i < dataList.size(); i++) {
            String entered = dataList.get(i).get(5);
            // A lone "." would make Double.parseDouble throw, so it is treated like an empty
            // entry.
            if (entered.length() == 0 || entered.equals(".")) {
                AlertUser("Please enter the received quantity of " + dataList.get(i).get(0));
                return false;
            }
            // Skipped when the server gave no invoice quantity. Otherwise the two are compared as
            // numbers: received "12" against invoice "10" gives 12.0 > 10.0 and stops here, while
            // "10" or "9.5" passes.
            if (dataList.get(i).get(4).length() > 0
                    && Double.parseDouble(entered) > Double.parseDouble(dataList.get(i).get(4))) {
                AlertUser("Received quantity of " + dataList.get(i).get(0) + " should not be more than the invoice quantity");
                return false;
            }
        }
        // The date view gets text only from the picker in this class, so empty text means no date
        // was chosen.
        if (receivedDate.getText().toString().length() == 0) {
            AlertUser("Please select the received date");
            return false;
        } else if (radioQltyValue.equals("")) {
            AlertUser("Please select whether quality is satisfied or not");
            return false;
        } else if (radioWorkValue.equals("")) {
            AlertUser("Please select whether work is satisfied or not");
            return false;
        } else if ((radioQltyValue.equals("NO") || radioWorkValue.equals("NO")) && remarks.equals("")) {
            AlertUser("Please enter the remarks");
            return false;
        } else if (imageStringFormat == null) {
            AlertUser("Please capture the photo");
            return false;
        }
        // Remarks can be empty here only when both answers are YES, and they are then sent as
        // "NA".
        if (remarks.equals("")) {
            remarks = "NA";
        }
        return true;
    }

    public void hitService() {
        progressDialog.setMessage("Please wait...");
        String url = AppUtils.buildUrl(AppUtils.showProgressAndCreateBuilder(progressDialog), "ValidateFEDetails");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("User_Name", Common.getUserName());
            jsonObject.put("Version", Common.getVersion());
            if (AppUtils.extraEquals(this, "flow", "rejectFlow")) {
                jsonObject.put("Module", "CPM SUBMISSION NEW");
            } else {
                jsonObject.put("Module", "CPM SUBMISSION");
            }
            jsonObject.put("SCH_Phase", Common.getPhase());
            jsonObject.put("UDISE_Code", getIntent().getStringExtra("SchoolId"));

            // CPMHMSubmission is an array holding a single object with the invoice-level answers,
            // the photo and the location.
            JSONArray submission = new JSONArray();
            JSONObject details = new JSONObject();
            details.put("INVOICE_ID", getIntent().getStringExtra("InvoiceNumber"));
            details.put("INDENT_ID", getIntent().getStringExtra("IndentNumber"));
            details.put("ReceivedDate", receivedDate.getText().toString());
            details.put("QualityStatus", radioQltyValue);
            details.put("WorkSatisfied", radioWorkValue);
            details.put("Remarks", remarks);
            details.put("Image", imageStringFormat);
            details.put("ImagePath", imageFileName);
            details.put("Latitude", Common.getLatitude());
            details.put("Longitude", Common.getLongitude());
            details.put("Accuracy", Common.getAcc());
            submission.put(details);
            jsonObject.put("CPMHMSubmission", submission);

            // One object per dataList row, in list order. Each repeats the invoice ids from the
            // extras next to its own code, name and both quantities.
            JSONArray materials = new JSONArray();
            for (int i = 0; i < dataList.size(); i++) {
                JSONObject material = new JSONObject();
                material.put("CategoryID", getIntent().getStringExtra("CategoryID"));
                material.put("IndentID", getIntent().getStringExtra("IndentNumber"));
                material.put("InvoiceID", getIntent().getStringExtra("InvoiceNumber"));
                material.put("SubCategoryID", dataList.get(i).get(1));
                material.put("SubCategoryName", dataList.get(i).get(0));
                material.put("InvoiceQty", dataList.get(i).get(4));
                // Column 5 is the text the HM last typed, already checked by validate.
                material.put("ReceivedQty", dataList.get(i).get(5));
                materials.put(material);
            }
            jsonObject.put("CPMHMMaterialDetails", materials);

            post(url, jsonObject, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // CPMDashboard is passed as the screen to go to next. The response handling
                    // itself is inherited.
                    parseSubmission(response, CPMDashboard.class);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            showMessage(getResources().getString(R.string.server_exception));
        }
    }

    /**
     * Lists the materials with their rate, invoice quantity and amount, and a field for the
     * quantity received that writes into column 5 of its row.
     */
    public class DataAdapter extends ArrayAdapter<ArrayList<ArrayList<String>>> {
        public LayoutInflater layoutInflater;

        public DataAdapter(Context context, int resource) {
            super(context, resource);
            layoutInflater = LayoutInflater.from(CpmCaptureDetails.this);
        }

        @Override
        public int getCount() {
            // Counts the activity's dataList directly. The ArrayAdapter's own item list stays
            // empty.
            return dataList.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is never reused. Each EditText
            // therefore gets exactly one TextWatcher and cannot carry one left over from another
            // position.
            convertView = layoutInflater.inflate(R.layout.cpm_hm_invoice_list, null);
            ViewHolder holder = new ViewHolder();
            holder.matName = (TextView) convertView.findViewById(R.id.tv_matName);
            holder.rate = (TextView) convertView.findViewById(R.id.tv_rate);
            holder.invoiceQuant = (TextView) convertView.findViewById(R.id.tv_iQuant);
            holder.amount = (TextView) convertView.findViewById(R.id.tv_amt);
            holder.receivedQuantity = (EditText) convertView.findViewById(R.id.et_recQuan);

            holder.matName.setText(dataList.get(position).get(0));
            holder.rate.setText(dataList.get(position).get(2));
            holder.amount.setText(dataList.get(position).get(3));
            holder.invoiceQuant.setText(dataList.get(position).get(4));
            // The text is set before the watcher is attached, so filling the field does not write
            // back into the row.
            holder.receivedQuantity.setText(dataList.get(position).get(5));

            holder.receivedQuantity.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Writes the trimmed text on every keystroke into the row this view was built
                    // for, so no save step is needed before submit.
                    dataList.get(position).set(5, s.toString().trim());
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            return convertView;
        }

        /**
         * Only groups the row's views while getView runs. It is not stored on the view.
         */
        public class ViewHolder {
            public TextView matName, rate, invoiceQuant, amount;
            public EditText receivedQuantity;
        }
    }
}
