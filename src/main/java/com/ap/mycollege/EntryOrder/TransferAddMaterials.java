/*
 * Shows the material rows of one school's transfer record and lets the user enter quantity, rate,
 * amount, unit and supplier details, saving each row on its own. On creation it reads the type,
 * school and phase extras and loads rows with MasterDB.getTEOTypeDetails. It lists them through
 * the inner DataAdapter, or shows an alert that closes the screen when no rows come back. Every
 * row's input views write edits straight back into the shared dataList. The row's add button
 * checks those values by type ("Suppliers" or "Central") before passing them to updateTEODetails.
 * System back, the back button and a confirmed save all restart TransferDetailsActivity with the
 * same extras.
 */
package com.ap.mycollege.EntryOrder;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;

import java.util.ArrayList;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Screen state is held in fields shared by every list row, so the row listeners built in
 * DataAdapter.getView read and write these same objects.
 */
public class TransferAddMaterials extends AppCompatActivity {
    public ListView listView;
    public DataAdapter dataAdapter;
    private ImageView backImageView;
    private android.app.ProgressDialog progressDialog;
    private String type;
    private Button backButton;
    /**
     * One inner list per material row, read by fixed column index: 0 is shown as the available
     * amount, 1 the material name, 2 the available quantity, 3 the rate, 6 the unit, 7 the
     * supplier name, 10 the quantity, 11 the amount, 12 the previous transfer amount and 13 the
     * other name.
     */
    private ArrayList<ArrayList<String>> dataList;
    private String transfer_to = "";
    private String schoolId;
    private String phase = "";
    private MasterDB masterDB;
    /**
     * Unit choices for the spinner on "Others" rows; the selected position is used as an index
     * into this same list.
     */
    private ArrayList<String> spinnerData;
    /**
     * Last rounded quantity-times-rate result, shared by every row's watchers and add button, so
     * any row's edit overwrites the value another row computed.
     */
    private Double roundOffamount = 0.0;
    /**
     * Upper limit for a supplier amount, set by the add button just before its checks run.
     */
    private Double calculatedAmount = 0.0;

    /**
     * Must run after setContentView, because every findViewById here needs the inflated layout.
     */
    private void initialisingViews() {
        listView = (ListView) findViewById(R.id.listView);
        backImageView = (ImageView) findViewById(R.id.backImg);
        backButton = (Button) findViewById(R.id.back_btn);
        dataList = new ArrayList<>();
        spinnerData = new ArrayList<>();

        // The type extra picks the row layout and the checks in getView, which call contains on
        // it, so it has to be present.
        type = getIntent().getStringExtra("Type");
        transfer_to = getIntent().getStringExtra("Transfer_To");
        schoolId = getIntent().getStringExtra("SchoolId");
        phase = getIntent().getStringExtra("Phase");


        // Replaces the empty list made just above with the shared unit list from Common.
        spinnerData = Common.getTeoSpinnerList();
        masterDB = new MasterDB(TransferAddMaterials.this);

        // Rows are fetched with the fixed "N" argument together with the school and type from the
        // intent.
        dataList = masterDB.getTEOTypeDetails(schoolId, "N", type);


        // Created and configured here, but nothing in this class shows or dismisses it.
        progressDialog = new android.app.ProgressDialog(TransferAddMaterials.this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // The image arrow only finishes this screen. Unlike the other exits, it neither sets the
        // Common values nor restarts the details screen.
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // This listener is replaced by the one set in onCreate right after this method returns.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every path that returns to the details screen first sets these two Common
                // values, to "old" and "N".
                Common.setTeoFlag("old");
                Common.setTransferValue("N");
                Intent intent = new Intent(TransferAddMaterials.this, TransferDetailsActivity.class);
                intent.putExtra("Type", type);
                intent.putExtra("Transfer_To", transfer_to);
                intent.putExtra("SchoolId", schoolId);
                intent.putExtra("Phase", phase);
                intent.putExtra("SchoolName", getIntent().getStringExtra("SchoolName"));
                intent.putExtra("MandalName", getIntent().getStringExtra("MandalName"));
                intent.putExtra("VillageName", getIntent().getStringExtra("VillageName"));
                intent.putExtra("TeoDate", getIntent().getStringExtra("TeoDate"));
                intent.putExtra("TeoNo", getIntent().getStringExtra("TeoNo"));
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing TransferDetailsActivity in the task
                // back to the top and closes the activities above it, this one included, instead
                // of stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // The adapter is built either way but attached only when rows exist, so an empty list
        // leaves the ListView without an adapter.
        dataAdapter = new DataAdapter(TransferAddMaterials.this, 0);
        if (dataList.size() > 0) {
            listView.setAdapter(dataAdapter);
        } else {
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            // With no rows, the alert keeps only its "no" button, and that button closes the
            // screen because there is nothing to edit.
            Dialog dialog = new CustomAlert().showAlertDialog(TransferAddMaterials.this, typeface, "No data available");

            ImageView ivYes = dialog.findViewById(R.id.yes);
            ImageView ivNo = dialog.findViewById(R.id.no);
            ivYes.setVisibility(View.GONE);
            ivNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    /**
     * Shows a one-button alert that only dismisses itself. Each call opens a new dialog, so
     * several failing checks in one click stack several alerts.
     */
    public void AlertUser(String textMessage) {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(TransferAddMaterials.this, typeface, textMessage);
        ImageView ivYes = dialog.findViewById(R.id.yes);
        ImageView ivNo = dialog.findViewById(R.id.no);
        ivYes.setVisibility(View.GONE);
        ivNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }


    /**
     * super.onBackPressed is not called; back instead restarts the details screen with the same
     * extras as the back button.
     */
    @Override
    public void onBackPressed() {
        Common.setTeoFlag("old");
        Common.setTransferValue("N");
        Intent intent = new Intent(TransferAddMaterials.this, TransferDetailsActivity.class);
        intent.putExtra("Type", type);
        intent.putExtra("Transfer_To", transfer_to);
        intent.putExtra("SchoolId", schoolId);
        intent.putExtra("Phase", phase);
        intent.putExtra("SchoolName", getIntent().getStringExtra("SchoolName"));
        intent.putExtra("MandalName", getIntent().getStringExtra("MandalName"));
        intent.putExtra("VillageName", getIntent().getStringExtra("VillageName"));
        intent.putExtra("TeoDate", getIntent().getStringExtra("TeoDate"));
        intent.putExtra("TeoNo", getIntent().getStringExtra("TeoNo"));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_add_materials);
        Window window = this.getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the status bar colour set next to take
        // effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.statusbar));

        initialisingViews();
        // Replaces the back-button listener set in initialisingViews; it sends the same extras but
        // reads Phase from the intent instead of the field.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Common.setTeoFlag("old");
                Common.setTransferValue("N");
                Intent intent = new Intent(TransferAddMaterials.this, TransferDetailsActivity.class);
                intent.putExtra("Type", type);
                intent.putExtra("Transfer_To", transfer_to);
                intent.putExtra("SchoolId", schoolId);
                intent.putExtra("SchoolName", getIntent().getStringExtra("SchoolName"));
                intent.putExtra("MandalName", getIntent().getStringExtra("MandalName"));
                intent.putExtra("VillageName", getIntent().getStringExtra("VillageName"));
                intent.putExtra("TeoDate", getIntent().getStringExtra("TeoDate"));
                intent.putExtra("TeoNo", getIntent().getStringExtra("TeoNo"));
                intent.putExtra("Phase", getIntent().getStringExtra("Phase"));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    /**
     * The adapter holds no items of its own: getCount and getView read the activity's dataList
     * directly, and the superclass is built with resource 0 and no data.
     */
    public class DataAdapter extends ArrayAdapter<ArrayList<ArrayList<String>>> {
        public LayoutInflater layoutInflater;
        private ViewHolder holder;

        public DataAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            layoutInflater = LayoutInflater.from(TransferAddMaterials.this);
        }

        /**
         * The row count follows dataList, so rows are never more or fewer than the loaded records.
         */
        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call and convertView is ignored. Listeners are
            // therefore added to fresh views and never pile up on reused ones.
            convertView = layoutInflater.inflate(R.layout.teo_add_list, null);
            holder = new ViewHolder();
            holder.materialName = convertView.findViewById(R.id.tv_matName);
            holder.supplierName = convertView.findViewById(R.id.et_suppName);
            holder.suppNameTv = convertView.findViewById(R.id.tv_supName);
            holder.otherName = convertView.findViewById(R.id.et_otherName);
            holder.unit = convertView.findViewById(R.id.tv_units);
            holder.unitSpinner = convertView.findViewById(R.id.spinner_unit);
            holder.availQuantLl = convertView.findViewById(R.id.availquamt_ll);
            holder.availableQuant = convertView.findViewById(R.id.tv_AvailQuant);
            holder.quant = convertView.findViewById(R.id.et_quan);
            holder.rateEt = convertView.findViewById(R.id.et_rate);
            holder.rateTv = convertView.findViewById(R.id.tv_rate);
            holder.amountEt = convertView.findViewById(R.id.et_amt);
            holder.amountTV = convertView.findViewById(R.id.tv_amt);
            holder.add = convertView.findViewById(R.id.update_btn);
            holder.preTransferAmt = convertView.findViewById(R.id.tv_preAmt);
            holder.availAmountLl = convertView.findViewById(R.id.availAmt_ll);
            holder.availAmtTv = convertView.findViewById(R.id.tv_availAmt);

            convertView.setTag(holder);
            // Keeps this row's views for its listeners; the field is overwritten by later rows
            final ViewHolder rowHolder = holder;

            // Supplier types get editable rate, amount and supplier name fields and show the
            // available amount. Other types hide the amount input and show the available quantity.
            if (type.contains("Suppliers")) {
                // Only "Others" rows get a free-text name and a unit spinner in place of the fixed
                // unit text.
                if (dataList.get(i).get(1).equalsIgnoreCase("Others")) {
                    holder.otherName.setVisibility(View.VISIBLE);
                    holder.unitSpinner.setVisibility(View.VISIBLE);
                    holder.unit.setVisibility(View.GONE);
                    ArrayAdapter<String> spinnerDataAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, spinnerData);
                    spinnerDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    holder.unitSpinner.setAdapter(spinnerDataAdapter);
                    // indexOf gives -1 when the stored unit is not in the list. The selection is
                    // then left alone and the spinner starts on its first entry.
                    int unitPosition = spinnerData.indexOf(dataList.get(i).get(6));
                    if (unitPosition >= 0) {
                        holder.unitSpinner.setSelection(unitPosition);
                    }
                } else {
                    holder.otherName.setVisibility(View.GONE);
                    holder.unitSpinner.setVisibility(View.GONE);
                    holder.unit.setVisibility(View.VISIBLE);
                }
                holder.supplierName.setVisibility(View.VISIBLE);
                holder.suppNameTv.setVisibility(View.GONE);
                holder.availQuantLl.setVisibility(View.GONE);
                holder.rateTv.setVisibility(View.GONE);
                holder.rateEt.setVisibility(View.VISIBLE);
                holder.amountTV.setVisibility(View.GONE);
                holder.amountEt.setVisibility(View.VISIBLE);
                holder.availAmountLl.setVisibility(View.VISIBLE);


                holder.rateEt.setText(dataList.get(i).get(3));
                holder.amountEt.setText(dataList.get(i).get(11));
                holder.availAmtTv.setText(dataList.get(i).get(0));
            } else {

                // Outside supplier types, Cement and Sand rows take a typed rate and show the
                // stored amount from column 11. Every other material shows a fixed rate, and its
                // amount comes from column 0.
                if (dataList.get(i).get(1).equalsIgnoreCase("Cement") || dataList.get(i).get(1).equalsIgnoreCase("Sand")) {
                    holder.amountEt.setVisibility(View.GONE);
                    holder.amountTV.setVisibility(View.VISIBLE);
                    holder.rateEt.setVisibility(View.VISIBLE);
                    holder.rateTv.setVisibility(View.GONE);

                    holder.amountTV.setText(dataList.get(i).get(11));
                } else {
                    holder.amountEt.setVisibility(View.GONE);
                    holder.amountTV.setVisibility(View.VISIBLE);
                    holder.rateEt.setVisibility(View.GONE);
                    holder.rateTv.setVisibility(View.VISIBLE);

                    holder.amountTV.setText(dataList.get(i).get(0));
                    // Copies column 0 into the amount column so validation and saving see it. For
                    // example, a row holding "5000" there shows and saves 5000 unless a later
                    // valid quantity edit in a "Central" type writes the computed amount over it.
                    dataList.get(i).set(11, dataList.get(i).get(0));
                    holder.rateTv.setText(dataList.get(i).get(3));
                }
                // Only Cement rows in these types let the supplier name be typed; all others show
                // column 7 as plain text.
                if (dataList.get(i).get(1).equalsIgnoreCase("Cement")) {
                    holder.supplierName.setVisibility(View.VISIBLE);
                    holder.suppNameTv.setVisibility(View.GONE);
                } else {
                    holder.supplierName.setVisibility(View.GONE);
                    holder.suppNameTv.setVisibility(View.VISIBLE);
                }
                holder.availQuantLl.setVisibility(View.VISIBLE);
                holder.availAmountLl.setVisibility(View.GONE);
                holder.availableQuant.setText(dataList.get(i).get(2));
                holder.suppNameTv.setText(dataList.get(i).get(7));
            }

            // These fields are filled the same way for every type. The text is set before any
            // watcher is added, so filling the row does not write back into dataList.
            holder.materialName.setText(dataList.get(i).get(1));
            holder.supplierName.setText(dataList.get(i).get(7));
            holder.quant.setText(dataList.get(i).get(10));
            holder.unit.setText(dataList.get(i).get(6));
            holder.preTransferAmt.setText(dataList.get(i).get(12));

            // The listener is added to every row's spinner, even where the spinner is hidden.
            holder.unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i1, long l) {
                    // This only fires for "Others" rows, the only ones given a spinner adapter.
                    // The spinner also reports its initial selection, which is the stored unit
                    // when it is in the list and the first spinner entry otherwise.
                    String unit = spinnerData.get(i1);
                    dataList.get(i).set(6, unit);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // Stores the typed name in column 13, which the save passes as its other-name
            // argument.
            holder.otherName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    dataList.get(i).set(13, charSequence.toString());
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            // Column 7 feeds both the editable supplier field and the read-only supplier text, so
            // edits here change what is saved as the supplier.
            holder.supplierName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    dataList.get(i).set(7, charSequence.toString());
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            holder.rateEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // The raw text is stored before any parsing, so the row keeps what was typed
                    // even when it is not yet a number.
                    dataList.get(i).set(3, charSequence.toString());
                    roundOffamount = 0.0;

                    // Worked example: quantity "12" and rate "245" give 2940.0. Quantity "2.5" and
                    // rate "3.3" give 8.25, which Math.round makes 8, shown as "8.0". Text that is
                    // not a number, such as a lone ".", is treated as incomplete and leaves 0.0.
                    if (dataList.get(i).get(3).length() > 0 && dataList.get(i).get(10).length() > 0) {
                        try {
                            Double quantity = Double.parseDouble(dataList.get(i).get(10));
                            Double rate = Double.parseDouble(dataList.get(i).get(3));
                            Double amount = quantity * rate;
                            roundOffamount = (double) Math.round(amount);
                        } catch (NumberFormatException e) {
                            roundOffamount = 0.0;
                            return;
                        }
                        // Only types containing "Central" get the computed amount written to
                        // screen and column 11; supplier types keep the amount the user types by
                        // hand.
                        if (type.contains("Central")) {
                            if (!dataList.get(i).get(1).equalsIgnoreCase("Cement") || !dataList.get(i).get(1).equalsIgnoreCase("Sand")) {
                                // Uses rowHolder, not the holder field, because the field may
                                // already point at a row inflated later.
                                rowHolder.amountTV.setText(String.valueOf(roundOffamount));
                                dataList.get(i).set(11, String.valueOf(roundOffamount));
                            }
                        }
                    }

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            // Same computation as the rate watcher with the roles swapped: the quantity is stored
            // first, then multiplied by the row's current rate.
            holder.quant.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // An empty or partly typed quantity is stored as is; the add button's checks
                    // reject "", "0" and ".".
                    dataList.get(i).set(10, charSequence.toString());
                    roundOffamount = 0.0;
                    if (dataList.get(i).get(10).length() > 0 && dataList.get(i).get(3).length() > 0) {
                        try {
                            Double quantity = Double.parseDouble(dataList.get(i).get(10));
                            Double rate = Double.parseDouble(dataList.get(i).get(3));
                            Double amount = quantity * rate;
                            // For example, quantity "3" and rate "33.5" give 100.5, which
                            // Math.round makes 101, shown as "101.0".
                            roundOffamount = (double) Math.round(amount);
                        } catch (NumberFormatException e) {
                            roundOffamount = 0.0;
                            return;
                        }
                        if (type.contains("Central")) {
                            if (!dataList.get(i).get(1).equalsIgnoreCase("Cement") || !dataList.get(i).get(1).equalsIgnoreCase("Sand")) {
                                rowHolder.amountTV.setText(String.valueOf(roundOffamount));
                                dataList.get(i).set(11, String.valueOf(roundOffamount));
                            }
                        }


                    }

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            // Only supplier types show this field, so only there does typing set the amount column
            // directly.
            holder.amountEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    dataList.get(i).set(11, charSequence.toString());
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            // Validates one row and saves it alone; other rows' unsaved edits stay only in
            // dataList.
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Recomputed from this row's quantity and rate; 0.0 when either is not a number.
                    try {
                        roundOffamount = (double) Math.round(Double.parseDouble(dataList.get(i).get(10)) * Double.parseDouble(dataList.get(i).get(3)));
                    } catch (NumberFormatException e) {
                        roundOffamount = 0.0;
                    }
                    // Upper bound for the entered amount: rounded amount plus 30%
                    Double tenPercentage = roundOffamount * 0.30;
                    // Example: quantity 10 and rate 100 give 1000, so calculatedAmount is 1300.0,
                    // and supplier amounts from 1000 to 1300 pass the range checks.
                    calculatedAmount = roundOffamount + tenPercentage;
                    // An empty quantity or amount is reported alone; the type's checks below parse
                    // these values and run only when they are filled. Each failing check there
                    // opens its own alert, and any one of them blocks the save.
                    Boolean flag = true;
                    // A quantity of "0", a lone "." or an empty quantity is rejected, but "0.0"
                    // passes this check.
                    if (dataList.get(i).get(10).equalsIgnoreCase("0") || dataList.get(i).get(10).equals("") || dataList.get(i).get(10).equals(".") || dataList.get(i).get(10).length() < 0 || dataList.get(i).get(10) == null) {
                        flag = false;
                        AlertUser("Quantity should not be empty");
                    } else if (dataList.get(i).get(11).equalsIgnoreCase("0") || dataList.get(i).get(11).equals("") || dataList.get(i).get(11).equals(".") || dataList.get(i).get(11).length() < 0 || dataList.get(i).get(11) == null) {
                        flag = false;
                        AlertUser("Amount should not be empty");
                    }
                    // Supplier checks stop at the first failure. Using the example above, an
                    // amount of 950 fails the lower bound, 1400 fails the upper bound, and 1200
                    // then has to be no more than column 0.
                    if (flag && type.contains("Suppliers")) {
                        if (dataList.get(i).get(3).equalsIgnoreCase("0") || dataList.get(i).get(3).equals("") || dataList.get(i).get(3).equals(".") || dataList.get(i).get(3).length() < 0 || dataList.get(i).get(3) == null) {
                            flag = false;
                            AlertUser("Rate should not be empty");
                        } else if (Double.parseDouble(dataList.get(i).get(11)) < roundOffamount) {
                            flag = false;
                            AlertUser("Amount entered should be (quantity*rate)+gst");
                        } else if (Double.parseDouble(dataList.get(i).get(11)) > calculatedAmount) {
                            flag = false;
                            AlertUser("Amount entered should be (quantity*rate)+gst");
                        } else if (Double.parseDouble(dataList.get(i).get(11)) > Double.parseDouble(dataList.get(i).get(0))) {
                            flag = false;
                            AlertUser("Amount entered should be not be more than Available Amount");
                        }
                    } else if (flag && type.contains("Central")) {
                        if (dataList.get(i).get(10).equalsIgnoreCase("0") || dataList.get(i).get(10).equals("") || dataList.get(i).get(10).equals(".") || dataList.get(i).get(10).length() < 0 || dataList.get(i).get(10) == null) {
                            flag = false;
                            AlertUser("Quantity should not be empty");
                        } else if (Double.parseDouble(dataList.get(i).get(10)) > Double.parseDouble(dataList.get(i).get(2))) {
                            flag = false;
                            AlertUser("Quantity entered should not be more than available quantity");
                        }
                        // Cement rows must carry a rate that parses to one of the two accepted
                        // values. The comparison is numeric, so "245.0" passes as well as "245".
                        if (dataList.get(i).get(1).equalsIgnoreCase("Cement")) {
                            if (dataList.get(i).get(3).equalsIgnoreCase("0") || dataList.get(i).get(3).equals("") || dataList.get(i).get(3).equals(".") || dataList.get(i).get(3).length() < 0 || dataList.get(i).get(3) == null) {
                                flag = false;
                                AlertUser("Rate should not be empty");
                            }
                            // An empty rate skips the parse, so it gets only the "Rate should not
                            // be empty" alert and no second one.
                            if (!dataList.get(i).get(3).equals("")) {
                                if (Double.parseDouble(dataList.get(i).get(3)) != 245 && Double.parseDouble(dataList.get(i).get(3)) != 235) {
                                    flag = false;
                                    AlertUser("Entered rate for the cement is not correct");
                                }
                            }
                        }
                        if (dataList.get(i).get(1).equalsIgnoreCase("Sand")) {
                            // Sand amounts are capped by column 0 in the same way as supplier
                            // amounts.
                            if (Double.parseDouble(dataList.get(i).get(11)) > Double.parseDouble(dataList.get(i).get(0))) {
                                flag = false;
                                AlertUser("Entered amount for the sand is not correct");
                            }
                        }
                    }

                    if (flag) {
                        // The row is saved with its quantity, rate, amount, supplier name,
                        // material name, unit, other name and the screen type, in that argument
                        // order.
                        String status = masterDB.updateTEODetails(dataList.get(i).get(10), dataList.get(i).get(3), dataList.get(i).get(11), dataList.get(i).get(7), dataList.get(i).get(1), dataList.get(i).get(6), dataList.get(i).get(13), type);
                        // Any status other than "Success", compared without case, takes the
                        // failure branch. The row's values stay in dataList, so the user can
                        // correct them and press add again.
                        if (status.equalsIgnoreCase("Success")) {
                            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                            final Dialog dialog = new CustomAlert().showAlertDialog(TransferAddMaterials.this, typeface, "Materials added Successfully");
                            ImageView ivYes = dialog.findViewById(R.id.yes);
                            ImageView ivNo = dialog.findViewById(R.id.no);
                            // The success alert keeps only its "yes" button, so leaving it always
                            // goes through the navigation below.
                            ivNo.setVisibility(View.GONE);
                            ivYes.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The dialog is dismissed before the details screen is started
                                    // again with the same extras as the other exits.
                                    dialog.dismiss();
                                    Common.setTeoFlag("old");
                                    Common.setTransferValue("N");
                                    Intent intent = new Intent(TransferAddMaterials.this, TransferDetailsActivity.class);
                                    intent.putExtra("Type", type);
                                    intent.putExtra("Transfer_To", transfer_to);
                                    intent.putExtra("SchoolId", schoolId);
                                    intent.putExtra("Phase", phase);
                                    intent.putExtra("SchoolName", getIntent().getStringExtra("SchoolName"));
                                    intent.putExtra("MandalName", getIntent().getStringExtra("MandalName"));
                                    intent.putExtra("VillageName", getIntent().getStringExtra("VillageName"));
                                    intent.putExtra("TeoDate", getIntent().getStringExtra("TeoDate"));
                                    intent.putExtra("TeoNo", getIntent().getStringExtra("TeoNo"));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                            });

                        } else {
                            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                            final Dialog dialog = new CustomAlert().showAlertDialog(TransferAddMaterials.this, typeface, "Materails not added");
                            ImageView ivYes = dialog.findViewById(R.id.yes);
                            ImageView ivNo = dialog.findViewById(R.id.no);
                            ivYes.setVisibility(View.GONE);
                            ivNo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                        }

                    }

                }
            });

            return convertView;
        }

        /**
         * Holds one inflated row's views. Several values have an editable and a read-only view,
         * and getView makes one of each pair visible according to type and material.
         */
        public class ViewHolder {

            public TextView materialName;
            public EditText supplierName;
            public EditText otherName;
            public TextView unit;
            public Spinner unitSpinner;
            public LinearLayout availQuantLl;
            public TextView availableQuant;
            public EditText quant;
            public EditText rateEt;
            public TextView rateTv;
            public EditText amountEt;
            public TextView amountTV;
            public Button add;
            public TextView preTransferAmt;
            public LinearLayout availAmountLl;
            public TextView availAmtTv;
            public TextView suppNameTv;
        }
    }
}
