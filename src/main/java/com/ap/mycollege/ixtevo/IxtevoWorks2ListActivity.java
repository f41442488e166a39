/*
 * Lets the user pick a work, then a sub work and a material where these apply, and records each
 * choice as a 13-field row in the shared Common.materialsList map under the current module key
 * before returning to IxtevoWorksActivity. initialisingViews loads the work rows and material
 * beans from MasterDB and wires the cascading spinners. Choosing a work fills the sub-work
 * spinner, or shows the material row directly when the work has none. Choosing a sub work shows
 * the material row, except in module "02", and choosing a material opens callBottomSheetDialog.
 * The sheet collects quantity, rate and GST slab into the chosen MaterialBean, recomputes its
 * amount on every edit, then validates and saves. Outside the "material" module the add button
 * saves a row without material fields instead.
 */
package com.ap.mycollege.ixtevo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ap.mycollege.Adapters.Spinner1Adapter;
import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.MaterialBean;
import com.ap.mycollege.helper.MySpinner;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;

import util.AppUtils;
import androidx.appcompat.app.AppCompatActivity;

public class IxtevoWorks2ListActivity extends AppCompatActivity {

    private ImageView backBtn;
    private Button addBtn, nextBtn;
    private LinearLayout worksLayout, subWorksLayout, materialsLayout;
    private Spinner worksSp;
    private RecyclerView works_rv;
    private MySpinner subWorksSp, materialsSp;
    /**
     * Hold the shown names of the current work and sub work. The save paths test for the
     * placeholder texts to decide that nothing was chosen. A work without sub works sets subWork
     * to an empty string, so that check passes.
     */
    private String work = "Select Work", subWork = "Select SubWork";
    /**
     * Work rows as [id, name], with a placeholder row ["", "Select Work"] at index 0 so spinner
     * position i maps straight to list.get(i).
     */
    private ArrayList<ArrayList<String>> list = new ArrayList<>();
    /**
     * Sub-work rows for the selected work in the same [id, name] shape, rebuilt with its own
     * placeholder at index 0 each time a work is picked.
     */
    private ArrayList<ArrayList<String>> sublist = new ArrayList<>();
    private ArrayList<ArrayList<String>> schoolDetails = new ArrayList<>();
    private ArrayList<String> amountDetails = new ArrayList<>();
    private MasterDB masterDB;
    /**
     * module and moduleId come from the starting intent; workId and subWorkId are set by the
     * spinner listeners and are compared with saved rows before a new one is added.
     */
    private String module, moduleId, workId, subWorkId;
    /**
     * GST slabs offered in the bottom sheet; the sheet replaces this list with one capped at the
     * material's maximum.
     */
    private ArrayList<String> gstValues;
    /**
     * Copied from the selected MaterialBean each time the sheet opens and read later by the
     * watchers and the save checks, so they describe the material opened last.
     */
    private String max_GST = "", max_rate = "", validate_rate = "";
    /**
     * Material beans with a placeholder at index 0, so a material spinner position is also the
     * index passed to callBottomSheetDialog.
     */
    private ArrayList<MaterialBean> beanArrayList = new ArrayList<>();
    /**
     * Formats amounts with exactly three decimals for the amount field, e.g. 118.0 is shown as
     * "118.000".
     */
    private static final DecimalFormat decfor = new DecimalFormat("0.000");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ixtevo_works2_list);

        // Must run first: it binds every view, reads the intent extras and registers all spinner
        // listeners.
        initialisingViews();

        // Default slab list; callBottomSheetDialog builds its own list before the GST spinner is
        // filled, so this one only stands until a sheet is opened.
        gstValues = new ArrayList<>();
        gstValues.add("0");
        gstValues.add("5");
        gstValues.add("12");
        gstValues.add("18");
        gstValues.add("28");
    }

    /**
     * Opens the entry sheet for the material at position in beanArrayList, which equals the
     * material spinner position. All entered values live on that bean: the GST spinner and the
     * quantity and rate watchers write into it and recompute its amount, and the add button turns
     * it into a saved row. Every close of the sheet returns the material spinner to its
     * placeholder.
     */
    private void callBottomSheetDialog(final int position) {
        final BottomSheetDialog mFragment = new BottomSheetDialog(this, 0);
        mFragment.setContentView(R.layout.work_listitem);
        TextView workTitleTv = (TextView) mFragment.findViewById(R.id.workNameTv), workName = (TextView) mFragment.findViewById(R.id.workName),
                subWorkTitleTv = (TextView) mFragment.findViewById(R.id.subWorkNameTv), subWorkName = (TextView) mFragment.findViewById(R.id.subWorkName),
                materialName = (TextView) mFragment.findViewById(R.id.selectedMaterial);
        final EditText qtyEt = (EditText) mFragment.findViewById(R.id.quantityAmountEt), rateEt = (EditText) mFragment.findViewById(R.id.rateEt),
                amountEt = (EditText) mFragment.findViewById(R.id.amountEt);
        TextInputLayout rate = (TextInputLayout) mFragment.findViewById(R.id.rate);

        Spinner gst = (Spinner) mFragment.findViewById(R.id.gstSpinner);

        Button addData = (Button) mFragment.findViewById(R.id.addData);
        LinearLayout quantityLayout, rateLayout, gstLayout;

        quantityLayout = (LinearLayout) mFragment.findViewById(R.id.quantityLayout);
        rateLayout = (LinearLayout) mFragment.findViewById(R.id.rateLayout);
        gstLayout = (LinearLayout) mFragment.findViewById(R.id.gstLayout);

        // Clears values left from an earlier opening of the same material, so the stored amount
        // starts at zero and matches the empty fields.
        beanArrayList.get(position).setquantity(0);
        beanArrayList.get(position).setRate(0);
        beanArrayList.get(position).setAmount(0);

        max_GST = beanArrayList.get(position).getMax_GST();
        max_rate = beanArrayList.get(position).getMaxRate();
        validate_rate = beanArrayList.get(position).getValidateRate();

        // When the rate is marked as including GST, the hint says so and the amount formula below
        // uses a GST percentage of zero.
        if (validate_rate != null && validate_rate.equalsIgnoreCase("Y")) {
            rate.setHint("Rate (including GST)");
        }

        // offer GST slabs up to the material's maximum
        if (max_GST != null && max_GST.equalsIgnoreCase("28")) {
            gstValues = new ArrayList<>();
            gstValues.add("0");
            gstValues.add("5");
            gstValues.add("12");
            gstValues.add("18");
            gstValues.add("28");

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>
                    (this, android.R.layout.simple_spinner_item, gstValues);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            gst.setAdapter(dataAdapter);
        } else if (max_GST != null && max_GST.equalsIgnoreCase("18")) {
            gstValues = new ArrayList<>();
            gstValues.add("0");
            gstValues.add("5");
            gstValues.add("12");
            gstValues.add("18");

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>
                    (this, android.R.layout.simple_spinner_item, gstValues);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            gst.setAdapter(dataAdapter);
        } else if (max_GST != null && max_GST.equalsIgnoreCase("12")) {
            gstValues = new ArrayList<>();
            gstValues.add("0");
            gstValues.add("5");
            gstValues.add("12");

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>
                    (this, android.R.layout.simple_spinner_item, gstValues);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            gst.setAdapter(dataAdapter);
        } else if (max_GST != null && max_GST.equalsIgnoreCase("5")) {
            gstValues = new ArrayList<>();
            gstValues.add("0");
            gstValues.add("5");

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>
                    (this, android.R.layout.simple_spinner_item, gstValues);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            gst.setAdapter(dataAdapter);
        } else {
            // Any maximum other than 28, 18, 12 or 5, null included, leaves only the 0 slab.
            gstValues = new ArrayList<>();
            gstValues.add("0");

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>
                    (this, android.R.layout.simple_spinner_item, gstValues);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            gst.setAdapter(dataAdapter);
        }

        // Work and sub work are chosen on the screen behind the sheet, so their rows in this
        // layout are hidden.
        workTitleTv.setVisibility(View.GONE);
        workName.setVisibility(View.GONE);
        subWorkTitleTv.setVisibility(View.GONE);
        subWorkName.setVisibility(View.GONE);

        // Type "o" materials take only a typed amount: quantity, rate and GST are hidden and the
        // amount field is editable. For every other type the amount is computed and the field is
        // disabled.
        if (beanArrayList.get(position).getMaterialType().equalsIgnoreCase("o")) {
            quantityLayout.setVisibility(View.GONE);
            rateLayout.setVisibility(View.GONE);
            gstLayout.setVisibility(View.GONE);
            amountEt.setEnabled(true);
        } else {
            quantityLayout.setVisibility(View.VISIBLE);
            rateLayout.setVisibility(View.VISIBLE);
            gstLayout.setVisibility(View.VISIBLE);
            amountEt.setEnabled(false);
        }

        materialName.setText(beanArrayList.get(position).getMaterial());

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>
                (this, android.R.layout.simple_spinner_item, gstValues);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        gst.setAdapter(dataAdapter);

        gst.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position1, long id) {
                // position1 is the slab index, while position still names the material bean, so
                // both are needed here.
                String value = parent.getItemAtPosition(position1).toString();
                beanArrayList.get(position).setGstValue(value);

                // amount = quantity * rate plus GST (unless the rate already includes GST), rounded
                // to two decimals
                double rate = beanArrayList.get(position).getRate();
                double quantity = beanArrayList.get(position).getquantity();
                double amount = quantity * rate;
                // With quantity 2, rate 50 and GST 18, amount is 100 and gstPercentage is 118,
                // giving 118.0. When validate_rate is "Y" the factor is 100 and the amount stays
                // 100.
                double gstPercentage = ("Y".equalsIgnoreCase(validate_rate) ? 0 : Double.valueOf(beanArrayList.get(position).getGstValue())) + 100;
                double amt = (amount * gstPercentage) / 100;

                // Rounds to two decimals before storing: quantity 2.5 at rate 3.333 with 5% GST
                // gives 8.749125, stored as 8.75.
                double actualAmount = Math.round(amt * 100.0) / 100.0;
                beanArrayList.get(position).setAmount(actualAmount);

                // For type "o" the amount is typed by the user, so the computed value is stored on
                // the bean but not written into the field.
                if (!beanArrayList.get(position).getMaterialType().equalsIgnoreCase("o")) {
                    amountEt.setText(decfor.format(beanArrayList.get(position).getAmount()));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Each quantity edit parses the text into the bean and recomputes the amount from the
        // bean's current rate and GST. afterTextChanged repeats the computation, so the field ends
        // up in the three-decimal form.
        TextWatcher quantityTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text that does not parse, such as a lone ".", throws NumberFormatException,
                // which is caught here; the bean keeps its previous quantity and amount.
                if (s.toString().length() > 0) {
                    try {
                        double quantity = Double.valueOf(s.toString());
                        beanArrayList.get(position).setquantity(quantity);

                        double rate = beanArrayList.get(position).getRate();
                        double quantity1 = beanArrayList.get(position).getquantity();
                        double amount = quantity1 * rate;
                        double gstPercentage = ("Y".equalsIgnoreCase(validate_rate) ? 0 : Double.valueOf(beanArrayList.get(position).getGstValue())) + 100;
                        double amt = (amount * gstPercentage) / 100;

                        double actualAmount = Math.round(amt * 100.0) / 100.0;
                        beanArrayList.get(position).setAmount(actualAmount);

                        if (!beanArrayList.get(position).getMaterialType().equalsIgnoreCase("o")) {
                            amountEt.setText(decfor.format(beanArrayList.get(position).getAmount()));
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else if (s.toString().length() == 0) {
                    // A cleared field counts as quantity 0, so the amount drops to 0. The "0.0"
                    // written here is replaced by "0.000" in afterTextChanged.
                    beanArrayList.get(position).setquantity(0);

                    double rate = beanArrayList.get(position).getRate();
                    double quantity = beanArrayList.get(position).getquantity();
                    double amount = quantity * rate;
                    double gstPercentage = ("Y".equalsIgnoreCase(validate_rate) ? 0 : Double.valueOf(beanArrayList.get(position).getGstValue())) + 100;
                    double amt = (amount * gstPercentage) / 100;

                    double actualAmount = Math.round(amt * 100.0) / 100.0;

                    if (!beanArrayList.get(position).getMaterialType().equalsIgnoreCase("o")) {
                        amountEt.setText(String.valueOf(actualAmount));
                    }
                    beanArrayList.get(position).setAmount(actualAmount);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Writing to amountEt here does not re-enter this watcher, which is attached only
                // to qtyEt.
                double rate = beanArrayList.get(position).getRate();
                double quantity = beanArrayList.get(position).getquantity();
                double amount = quantity * rate;
                double gstPercentage = ("Y".equalsIgnoreCase(validate_rate) ? 0 : Double.valueOf(beanArrayList.get(position).getGstValue())) + 100;
                double amt = (amount * gstPercentage) / 100;
                double actualAmount = Math.round(amt * 100.0) / 100.0;
                beanArrayList.get(position).setAmount(actualAmount);

                if (!beanArrayList.get(position).getMaterialType().equalsIgnoreCase("o")) {
                    amountEt.setText(decfor.format(beanArrayList.get(position).getAmount()));
                }
            }
        };
        qtyEt.addTextChangedListener(quantityTextWatcher);

        // Mirrors the quantity watcher: stores the parsed rate, then recomputes the amount with
        // the bean's current quantity and GST.
        TextWatcher rateTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0) {
                    try {
                        beanArrayList.get(position).setRate(Double.valueOf(s.toString()));

                        double rate = beanArrayList.get(position).getRate();
                        double quantity = beanArrayList.get(position).getquantity();
                        double amount = quantity * rate;
                        double gstPercentage = ("Y".equalsIgnoreCase(validate_rate) ? 0 : Double.valueOf(beanArrayList.get(position).getGstValue())) + 100;
                        double amt = (amount * gstPercentage) / 100;

                        double actualAmount = Math.round(amt * 100.0) / 100.0;
                        beanArrayList.get(position).setAmount(actualAmount);

                        if (!beanArrayList.get(position).getMaterialType().equalsIgnoreCase("o")) {
                            amountEt.setText(decfor.format(beanArrayList.get(position).getAmount()));
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else if (s.toString().length() == 0) {
                    // An empty rate is stored as 0, so the amount stays 0 until a rate is typed
                    // again.
                    beanArrayList.get(position).setRate(0);

                    double rate = beanArrayList.get(position).getRate();
                    double quantity = beanArrayList.get(position).getquantity();
                    double amount = quantity * rate;
                    double gstPercentage = ("Y".equalsIgnoreCase(validate_rate) ? 0 : Double.valueOf(beanArrayList.get(position).getGstValue())) + 100;
                    double amt = (amount * gstPercentage) / 100;

                    double actualAmount = Math.round(amt * 100.0) / 100.0;

                    if (!beanArrayList.get(position).getMaterialType().equalsIgnoreCase("o")) {
                        amountEt.setText(String.valueOf(actualAmount));
                    }
                    beanArrayList.get(position).setAmount(actualAmount);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                double rate = beanArrayList.get(position).getRate();
                double quantity = beanArrayList.get(position).getquantity();
                double amount = quantity * rate;
                double gstPercentage = ("Y".equalsIgnoreCase(validate_rate) ? 0 : Double.valueOf(beanArrayList.get(position).getGstValue())) + 100;
                double amt = (amount * gstPercentage) / 100;
                double actualAmount = Math.round(amt * 100.0) / 100.0;
                beanArrayList.get(position).setAmount(actualAmount);

                if (!beanArrayList.get(position).getMaterialType().equalsIgnoreCase("o")) {
                    amountEt.setText(decfor.format(beanArrayList.get(position).getAmount()));
                }
            }
        };
        rateEt.addTextChangedListener(rateTextWatcher);

        // Acts only for type "o", where the amount field is the only input. For other types the
        // field is disabled and filled by the watchers above, and those writes pass through here
        // without touching the bean.
        TextWatcher amountTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (beanArrayList.get(position).getMaterialType().equalsIgnoreCase("o")) {
                    if (s.toString().length() > 0) {
                        try {
                            if (amountEt.getText().toString().length() > 0) {
                                // First stores the value rounded to two decimals. The next check
                                // then stores the unrounded parsed value whenever it is above
                                // zero, so the rounded form remains only for values not above
                                // zero.
                                double amount = Math.round(Double.valueOf(s.toString()) * 100.0) / 100.0;
                                beanArrayList.get(position).setAmount(amount);
                            }

                            if (amountEt.getText() != null && amountEt.getText().toString().length() > 0 && Double.valueOf(amountEt.getText().toString()) > 0) {
                                beanArrayList.get(position).setAmount(Double.valueOf(s.toString()));
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    } else if (s.toString().length() == 0) {
                        // An emptied field resets the bean amount to 0. Saving is refused anyway
                        // because the amount check reads the field text.
                        beanArrayList.get(position).setAmount(0);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        amountEt.addTextChangedListener(amountTextWatcher);

        // Checks run in a fixed order and only the first failing message is shown. Quantity and
        // rate are checked only while their layouts are visible, so type "o" materials go straight
        // to the amount check.
        addData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (work.equalsIgnoreCase("Select Work")) {
                    AlertUser("Please select work");
                } else if (subWorksLayout.getVisibility() == View.VISIBLE && subWork.equalsIgnoreCase("Select SubWork")) {
                    AlertUser("Please select sub work");
                } else if (materialsLayout.getVisibility() == View.VISIBLE && subWork.equalsIgnoreCase("Select Material")) {
                    AlertUser("Please select material");
                } else {
                    // Empty text and a lone "." are caught before parseDouble, which would throw
                    // on them.
                    if (quantityLayout.getVisibility() == View.VISIBLE && (AppUtils.textEquals(qtyEt, "") || AppUtils.textEquals(qtyEt, ".")
                            || Double.parseDouble(qtyEt.getText().toString()) == 0)) {
                        AlertUser("Please enter quantity");
                    } else if (rateLayout.getVisibility() == View.VISIBLE && (AppUtils.textEquals(rateEt, "") || AppUtils.textEquals(rateEt, ".")
                            || Double.parseDouble(rateEt.getText().toString()) == 0)) {
                        AlertUser("Please enter rate");
                    } else if (validate_rate.equalsIgnoreCase("Y") && !max_rate.equalsIgnoreCase("") && (rateLayout.getVisibility() == View.VISIBLE
                            && Double.parseDouble(rateEt.getText().toString()) > Double.parseDouble(max_rate))) {
                        // Reached when the rate includes GST, a maximum is set and the typed rate
                        // exceeds it. With max_rate "500", a rate of 650 is refused with "Please
                        // enter rate less than 500", while a rate of exactly 500 passes.
                        AlertUser(AppUtils.newStringBuilder("Please enter rate less than ").append(max_rate).toString());
                    } else if (AppUtils.textEquals(amountEt, "") || AppUtils.textEquals(amountEt, ".") || Double.parseDouble(amountEt.getText().toString()) == 0) {
                        AlertUser("Please enter amount");
                    } else {
                        // Dismissing fires the dismiss listener registered below, which returns
                        // the material spinner to its placeholder.
                        mFragment.dismiss();
                        // drop an earlier entry of this user for the same work, sub work and material
                        if (Common.materialsList.get(module) != null && Common.materialsList.get(module).size() != 0) {
                            for (int i = 0; i < Common.materialsList.get(module).size(); i++) {
                                // Rows are matched on user name (index 12), module (11), work id
                                // (0), sub-work id (2) and material id (4), the positions the new
                                // row is built with below.
                                if (Common.getUserName().equals(Common.materialsList.get(module).get(i).get(12)) && module.equals(Common.materialsList.get(module).get(i).get(11))
                                        && workId.equals(Common.materialsList.get(module).get(i).get(0)) && subWorkId.equals(Common.materialsList.get(module).get(i).get(2))
                                        && beanArrayList.get(position).getMaterialId().equals(Common.materialsList.get(module).get(i).get(4))) {
                                    Common.materialsList.get(module).remove(i);
                                }
                            }
                        }

                        // This local list shadows the field of the same name, which stays
                        // reachable as this.list. The field order is the saved row layout: work
                        // id, work, sub-work id, sub work, material id, material, type, GST,
                        // quantity, rate, amount, module, user name. Numbers pass through
                        // String.valueOf, e.g. quantity 2 becomes "2.0".
                        ArrayList<String> list = new ArrayList<>();
                        list.add(workId);
                        list.add(work);
                        list.add(subWorkId);
                        list.add(subWork);
                        list.add(beanArrayList.get(position).getMaterialId());
                        list.add(beanArrayList.get(position).getMaterial());
                        list.add(beanArrayList.get(position).getMaterialType());
                        list.add(beanArrayList.get(position).getGstValue());
                        list.add(String.valueOf(beanArrayList.get(position).getquantity()));
                        list.add(String.valueOf(beanArrayList.get(position).getRate()));
                        list.add(String.valueOf(beanArrayList.get(position).getAmount()));
                        list.add(module);
                        list.add(Common.getUserName());
                        // The row goes into the shared Common map under the module key, the same
                        // map the duplicate check above scans.
                        Common.setMaterialsList(module, list);
                        Intent ixtevoWorksActivityIntent = new Intent(IxtevoWorks2ListActivity.this, IxtevoWorksActivity.class);
                        AppUtils.copyExtra(IxtevoWorks2ListActivity.this, "Module", ixtevoWorksActivityIntent, "Module");
                        AppUtils.copyExtra(IxtevoWorks2ListActivity.this, "ModuleID", ixtevoWorksActivityIntent, "ModuleID");
                        AppUtils.copyExtra(IxtevoWorks2ListActivity.this, "SchoolId", ixtevoWorksActivityIntent, "SchoolId");
                        AppUtils.copyExtra(IxtevoWorks2ListActivity.this, "shopName", ixtevoWorksActivityIntent, "shopName");
                        AppUtils.copyExtra(IxtevoWorks2ListActivity.this, "villageName", ixtevoWorksActivityIntent, "villageName");
                        AppUtils.copyExtra(IxtevoWorks2ListActivity.this, "billNo", ixtevoWorksActivityIntent, "billNo");
                        AppUtils.copyExtra(IxtevoWorks2ListActivity.this, "gstNo", ixtevoWorksActivityIntent, "gstNo");
                        AppUtils.copyExtra(IxtevoWorks2ListActivity.this, "billDate", ixtevoWorksActivityIntent, "billDate");
                        AppUtils.copyExtra(IxtevoWorks2ListActivity.this, "billAmount", ixtevoWorksActivityIntent, "billAmount");
                        AppUtils.copyExtra(IxtevoWorks2ListActivity.this, "cashOrCheck", ixtevoWorksActivityIntent, "cashOrCheck");
                        AppUtils.copyExtra(IxtevoWorks2ListActivity.this, "checkNo", ixtevoWorksActivityIntent, "checkNo");
                        AppUtils.copyExtra(IxtevoWorks2ListActivity.this, "checkDate", ixtevoWorksActivityIntent, "checkDate");
                        AppUtils.copyExtra(IxtevoWorks2ListActivity.this, "URNNo", ixtevoWorksActivityIntent, "URNNo");
                        AppUtils.copyExtra(IxtevoWorks2ListActivity.this, "onlineDate", ixtevoWorksActivityIntent, "onlineDate");
                        ixtevoWorksActivityIntent.putExtra("designation", getIntent().getStringExtra("designation"));
                        // With FLAG_ACTIVITY_CLEAR_TOP, an existing IxtevoWorksActivity in the
                        // task is brought back and the activities above it, this one included, are
                        // finished. The bill and payment extras are passed on so that screen
                        // receives the same extras this one was started with.
                        ixtevoWorksActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(ixtevoWorksActivityIntent);
                    }
                }
            }
        });

        mFragment.show();
        // Registered after show(), but it still runs on every later close, whether from the add
        // button or a cancel.
        mFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Returns the material spinner to its placeholder; the selection listener ignores
                // position 0, so this opens no sheet.
                materialsSp.setSelection(0);
            }
        });

    }

    /**
     * Binds the views, reads Module and ModuleID from the intent, fills the work and material
     * lists from MasterDB and registers every listener. onCreate calls it once, after
     * setContentView.
     */
    private void initialisingViews() {
        worksLayout = findViewById(R.id.workslayout);
        subWorksLayout = findViewById(R.id.subWorkslayout);
        materialsLayout = findViewById(R.id.materialslayout);

        worksSp = findViewById(R.id.works);
        subWorksSp = findViewById(R.id.subworks);
        materialsSp = findViewById(R.id.materials);

        works_rv = findViewById(R.id.works_list);

        addBtn = findViewById(R.id.addBtn);
        nextBtn = findViewById(R.id.nextBtn);
        backBtn = (ImageView) findViewById(R.id.backBtn);

        works_rv = findViewById(R.id.works_list);

        // Both values are dereferenced below without a null check, so the starting intent must
        // carry "Module" and "ModuleID".
        module = getIntent().getStringExtra("Module");
        moduleId = getIntent().getStringExtra("ModuleID");
        masterDB = new MasterDB(this);

        worksSp.setSelection(0);
        materialsSp.setSelection(0);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // In the "material" module, entries are saved through the material sheet, so the add
        // button is hidden. Other modules hide the material row and save through the add button
        // with work and sub work only.
        if (module.equalsIgnoreCase("material")) {
            materialsSp.setVisibility(View.VISIBLE);
            addBtn.setVisibility(View.GONE);
        } else {
            materialsLayout.setVisibility(View.GONE);
            addBtn.setVisibility(View.VISIBLE);
        }

        // Saves a work-level row after the same work and sub-work checks as the sheet. It removes
        // earlier rows of this user and module for the same work and sub work, whatever their
        // material, then adds a row whose material fields (indices 4 to 10) are empty strings.
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (work.equalsIgnoreCase("Select Work")) {
                    AlertUser("Please select work");
                } else if (subWorksLayout.getVisibility() == View.VISIBLE && subWork.equalsIgnoreCase("Select SubWork")) {
                    AlertUser("Please select sub work");
                } else {
                    if (Common.materialsList.get(module) != null && Common.materialsList.get(module).size() != 0) {
                        for (int i = 0; i < Common.materialsList.get(module).size(); i++) {
                            if (Common.getUserName().equals(Common.materialsList.get(module).get(i).get(12)) && module.equals(Common.materialsList.get(module).get(i).get(11))
                                    && workId.equals(Common.materialsList.get(module).get(i).get(0)) && subWorkId.equals(Common.materialsList.get(module).get(i).get(2))) {
                                Common.materialsList.get(module).remove(i);
                            }
                        }
                    }

                    // Keeps the 13-field layout of the sheet's row, so module and user name still
                    // sit at indices 11 and 12, where both duplicate checks read them.
                    ArrayList<String> list = new ArrayList<>();
                    list.add(workId);
                    list.add(work);
                    list.add(subWorkId);
                    list.add(subWork);
                    list.add("");
                    list.add("");
                    list.add("");
                    list.add("");
                    list.add("");
                    list.add("");
                    list.add("");
                    list.add(module);
                    list.add(Common.getUserName());
                    Common.setMaterialsList(module, list);
                    Intent ixtevoWorksActivityIntent = new Intent(IxtevoWorks2ListActivity.this, IxtevoWorksActivity.class);
                    AppUtils.copyExtra(IxtevoWorks2ListActivity.this, "Module", ixtevoWorksActivityIntent, "Module");
                    AppUtils.copyExtra(IxtevoWorks2ListActivity.this, "ModuleID", ixtevoWorksActivityIntent, "ModuleID");
                    AppUtils.copyExtra(IxtevoWorks2ListActivity.this, "SchoolId", ixtevoWorksActivityIntent, "SchoolId");
                    AppUtils.copyExtra(IxtevoWorks2ListActivity.this, "shopName", ixtevoWorksActivityIntent, "shopName");
                    AppUtils.copyExtra(IxtevoWorks2ListActivity.this, "villageName", ixtevoWorksActivityIntent, "villageName");
                    AppUtils.copyExtra(IxtevoWorks2ListActivity.this, "billNo", ixtevoWorksActivityIntent, "billNo");
                    AppUtils.copyExtra(IxtevoWorks2ListActivity.this, "gstNo", ixtevoWorksActivityIntent, "gstNo");
                    AppUtils.copyExtra(IxtevoWorks2ListActivity.this, "billDate", ixtevoWorksActivityIntent, "billDate");
                    AppUtils.copyExtra(IxtevoWorks2ListActivity.this, "billAmount", ixtevoWorksActivityIntent, "billAmount");
                    AppUtils.copyExtra(IxtevoWorks2ListActivity.this, "cashOrCheck", ixtevoWorksActivityIntent, "cashOrCheck");
                    AppUtils.copyExtra(IxtevoWorks2ListActivity.this, "checkNo", ixtevoWorksActivityIntent, "checkNo");
                    AppUtils.copyExtra(IxtevoWorks2ListActivity.this, "checkDate", ixtevoWorksActivityIntent, "checkDate");
                    AppUtils.copyExtra(IxtevoWorks2ListActivity.this, "URNNo", ixtevoWorksActivityIntent, "URNNo");
                    AppUtils.copyExtra(IxtevoWorks2ListActivity.this, "onlineDate", ixtevoWorksActivityIntent, "onlineDate");
                    ixtevoWorksActivityIntent.putExtra("designation", getIntent().getStringExtra("designation"));
                    ixtevoWorksActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(ixtevoWorksActivityIntent);
                }
            }
        });

        // The placeholder bean at index 0 keeps spinner positions equal to beanArrayList indices.
        MaterialBean materialBean1 = new MaterialBean();
        materialBean1.setMaterialId("0");
        materialBean1.setMaterial("Select Material");
        beanArrayList.add(materialBean1);
        // Material details are loaded for the "SchoolId" extra and follow the placeholder.
        beanArrayList.addAll(masterDB.getMaterialDetails(getIntent().getStringExtra("SchoolId")));

        ArrayList<String> list = new ArrayList<>();
        list.add("");
        list.add("Select Work");
        this.list.add(list);
        // Work rows come from getSubWorks for the module id; each row is read below as [id, name].
        this.list.addAll(masterDB.getSubWorks(moduleId));

        // amountDetails is loaded only when at least one school row exists, keyed by field 1 of
        // the first row. Otherwise it stays the empty list it was initialised with.
        schoolDetails = masterDB.getFESchoolDetails();
        if (schoolDetails != null && schoolDetails.size() > 0) {
            amountDetails = masterDB.getFESchoolAmountDetails(schoolDetails.get(0).get(1));
        }

        Spinner1Adapter arrayAdapter = new Spinner1Adapter(this, this.list);
        worksSp.setAdapter(arrayAdapter);

        // module "02" keeps the work already chosen for the saved entries
        if (moduleId.equals("02") && Common.materialsList.get(module) != null && Common.materialsList.get(module).size() > 0) {
            // Selects the work whose id matches the work id of the first saved row and locks the
            // spinner, so later saves in this module keep that work.
            for (int i = 0; i < this.list.size(); i++) {
                if (Common.materialsList.get(module).get(0).get(0).equals(this.list.get(i).get(0))) {
                    worksSp.setSelection(i);
                    worksSp.setEnabled(false);
                }
            }
        }

        worksSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Position 0 is the placeholder and hides both lower rows; any other work stores
                // its name and id and rebuilds the sub-work list.
                if (position > 0) {
                    work = (String) ((ArrayList) IxtevoWorks2ListActivity.this.list.get(position)).get(1);
                    workId = (String) ((ArrayList) IxtevoWorks2ListActivity.this.list.get(position)).get(0);

                    sublist.clear();
                    ArrayList<String> list = new ArrayList<>();
                    list.add("");
                    list.add("Select SubWork");
                    sublist.add(list);

                    // Rows with an empty id are not counted. If the query returns only one row and
                    // its id is "", count stays 0, so the sub-work row is hidden and subWork and
                    // subWorkId become "".
                    ArrayList<ArrayList<String>> arrayList = masterDB.getCategorySubWorks(IxtevoWorks2ListActivity.this.list.get(position).get(0));
                    int count = 0;
                    for (int i = 0; i < arrayList.size(); i++) {
                        if (!arrayList.get(i).get(0).equals("")) {
                            count++;
                        }
                    }
                    if (count > 0) {
                        // The query runs a second time here, and all its rows, empty ids included,
                        // follow the placeholder.
                        sublist.addAll(masterDB.getCategorySubWorks(IxtevoWorks2ListActivity.this.list.get(position).get(0)));
                        subWorksLayout.setVisibility(View.VISIBLE);
                        materialsLayout.setVisibility(View.GONE);
                    } else {
                        // Set to empty rather than to the placeholder text, so the save checks
                        // pass and saved rows hold "" as sub work and sub-work id.
                        subWork = "";
                        subWorkId = "";
                        subWorksLayout.setVisibility(View.GONE);
                        // Module "02" never shows the material row, neither from here nor from the
                        // sub-work listener.
                        if (!moduleId.equals("02")) {
                            materialsLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    // Replacing the adapter on every work change moves the sub-work spinner back
                    // to its first row, the placeholder.
                    Spinner1Adapter arrayAdapter1 = new Spinner1Adapter(IxtevoWorks2ListActivity.this, sublist);
                    subWorksSp.setAdapter(arrayAdapter1);
                } else {
                    subWorksLayout.setVisibility(View.GONE);
                    materialsLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        subWorksSp.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // A real sub work shows the material row (outside module "02") and resets the
                // material spinner to its placeholder, so no earlier material stays selected.
                // Position 0 hides the material row.
                if (position > 0) {
                    subWork = (String) ((ArrayList) sublist.get(position)).get(1);
                    subWorkId = (String) ((ArrayList) sublist.get(position)).get(0);

                    if (!moduleId.equals("02")) {
                        materialsLayout.setVisibility(View.VISIBLE);
                    }
                    materialsSp.setSelection(0);
                } else {
                    materialsLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // The adapter gets the same beanArrayList instance the sheet reads, so spinner positions
        // and bean indices line up.
        SpinnerAdapter arrayAdapter1 = new SpinnerAdapter(this, beanArrayList);
        materialsSp.setAdapter(arrayAdapter1);
        materialsSp.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Opens the sheet for the bean at the same index; position 0 is the placeholder
                // and opens nothing.
                if (position > 0) {
                    callBottomSheetDialog(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    /**
     * Shows each MaterialBean's material name in the material spinner. BaseAdapter's default
     * drop-down view calls getView, so the open list uses the same rows.
     */
    public class SpinnerAdapter extends BaseAdapter {
        public Context context;
        public ArrayList<MaterialBean> catList;
        public LayoutInflater inflter;

        public SpinnerAdapter(Context applicationContext, ArrayList<MaterialBean> list) {
            this.context = applicationContext;
            this.catList = list;
            inflter = (LayoutInflater.from(applicationContext));
        }

        @Override
        public int getCount() {
            return catList.size();
        }

        /**
         * Because this returns null, the bean is looked up by position in beanArrayList rather
         * than through getItemAtPosition, as the listener above does.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            // Every item reports id 0, so the id argument passed to the selection listener carries
            // no information.
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Inflates a fresh row on each call and fills only the name text.
            View view1 = inflter.inflate(R.layout.list_spinner, null);
            TextView id = (TextView) view1.findViewById(R.id.id);
            TextView names = (TextView) view1.findViewById(R.id.textView);
            names.setText(catList.get(i).getMaterial());

            return view1;
        }
    }

    /**
     * Shows a message in the app's custom alert with a single close control: the yes image is
     * hidden and the no image dismisses the dialog. The font is loaded from the assets on every
     * call, and Typeface.createFromAsset throws if "fonts/times.ttf" is missing.
     */
    public void AlertUser(String text) {
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(this, tf, text);
        ImageView yes = (ImageView) dialog.findViewById(R.id.yes), no = (ImageView) dialog.findViewById(R.id.no);
        yes.setVisibility(View.GONE);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
