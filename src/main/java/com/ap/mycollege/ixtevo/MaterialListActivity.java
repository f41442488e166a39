/*
 * Lets the user split a bill into per-material amounts for one school, checks the running total
 * against the bill amount, and passes the chosen materials on to the photo capture screen.
 * onCreate reads the bill details from the launching intent and loads the material rows from
 * MasterDB. It resets each row to zero and GST "0", then attaches DataAdapter. Each row's
 * listeners recompute that row's amount as quantity × rate × (100 + GST) / 100, rounded to two
 * decimals. They move the shared total sum by the difference between the old amount (held in
 * tempsum) and the new one. Submit accepts only a non-zero sum within Common's maximum bill
 * difference, keeps rows with a positive amount, and starts PhotocaptureActivity.
 */
package com.ap.mycollege.ixtevo;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.MaterialBean;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class MaterialListActivity  extends AppCompatActivity {

    public ListView listView;
    public MasterDB masterDB;
    /**
     * Material rows for the school, replaced in onCreate by the list from getMaterialDetails; the
     * adapter's listeners write each row's quantity, rate, GST value and amount back into these
     * beans.
     */
    public ArrayList<MaterialBean> beanArrayList = new ArrayList<>();
    public Double sum;
    /**
     * Both start at zero. sum is the running total of all row amounts shown in totalAmount.
     * tempsum holds a row's amount from just before an edit, so the edit can apply new minus old
     * to sum. tempsum is a single field shared by all rows.
     */
    public Double tempsum =sum= 0.0;
    public Button submit,clearData,addData;
    public TextView totalAmount,billamount,selectedMaterial;
    public LinearLayout quantitylayout,ratelayout;
    public EditText quantity,rate,amount;
    /**
     * GST percentage choices kept as strings; every formula parses the selected entry with
     * Double.valueOf, so each entry must be numeric, and index 0 is the default given to every
     * row.
     */
    public ArrayList<String> gstValues;
    public RelativeLayout materialLo;
    public ArrayList<String> userList = new ArrayList<>();
    public String schoolId;
    private ProgressDialog Asyncdialog;
    public String imageStr;
    public ImageView backImg;
    private String resultMsg;
    public String shopName, villageName, billNo, billDate, cashOrCheck, checkNo, checkDate, URNNo, onlineDate, designation;
    public String billAmount;
    public String flag ="N";
    public ImageView cancel;

    /**
     * Binds the views, builds a progress dialog that cannot be cancelled by back or outside touch,
     * and copies the bill details from the launching intent. It must run after setContentView so
     * findViewById can find the views; totalAmount shows sum, which is 0.0 at this point.
     */
    private void initialisingViews() {
        listView = (ListView) findViewById(R.id.listView);
        totalAmount = (TextView) findViewById(R.id.amount);
        submit = (Button) findViewById(R.id.submit);
        backImg = (ImageView)findViewById(R.id.backImg);
        billamount = (TextView)findViewById(R.id.billAmountTv);
        totalAmount.setText(String.valueOf(sum));
        Asyncdialog = new ProgressDialog(MaterialListActivity.this);
        Asyncdialog.setMessage("Please Wait...");
        Asyncdialog.setCancelable(false);
        Asyncdialog.setCanceledOnTouchOutside(false);
        schoolId = getIntent().getStringExtra("SchoolId");
        designation = getIntent().getStringExtra("designation");
        shopName = getIntent().getStringExtra("shopName");
        villageName = getIntent().getStringExtra("villageName");
        billNo = getIntent().getStringExtra("billNo");
        billDate = getIntent().getStringExtra("billDate");
        billAmount = getIntent().getStringExtra("billAmount");
        cashOrCheck = getIntent().getStringExtra("cashOrCheck");
        checkNo = getIntent().getStringExtra("checkNo");
        checkDate = getIntent().getStringExtra("checkDate");
        URNNo = getIntent().getStringExtra("URNNo");
        onlineDate = getIntent().getStringExtra("onlineDate");
        billamount.setText(billAmount);
        masterDB = new MasterDB(MaterialListActivity.this);
    }

    /**
     * Shows a CustomAlert dialog in the times.ttf asset font with the message; the yes button is
     * hidden, so the no button, which dismisses the dialog, is the only action.
     */
    public void AlertUser(String message){
        Dialog dialog_alert;
        CustomAlert n = new CustomAlert();
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        dialog_alert =n.showAlertDialog(MaterialListActivity.this, tf, message);
        ImageView yes = (ImageView) dialog_alert.findViewById(R.id.yes);
        ImageView no = (ImageView)dialog_alert.findViewById(R.id.no);
        yes.setVisibility(View.GONE);
        final Dialog finalDialog_alert = dialog_alert;
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog_alert.dismiss();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_list);
        initialisingViews();
        materialLo = (RelativeLayout)findViewById(R.id.materialLo);
        gstValues = new ArrayList<>();
        gstValues.add("0");
        gstValues.add("5");
        gstValues.add("12");
        gstValues.add("18");
        gstValues.add("28");

        // Loads the rows for the school id taken from the intent; userList is fetched for the
        // current user name from Common.
        beanArrayList = masterDB.getMaterialDetails(schoolId);
        userList=masterDB.getUserDetails(Common.getUserName());

        // Every row must start at amount 0 because sum starts at 0 and later edits only add the
        // change in a row's amount; any nonzero starting amount would be missing from the total.
        for (int i = 0; i < beanArrayList.size(); i++) {
            beanArrayList.get(i).setAmount(0.0);
            beanArrayList.get(i).setquantity(0.0);
            beanArrayList.get(i).setRate(0.0);
            beanArrayList.get(i).setGstValue(gstValues.get(0));
        }

        // Resource 0 and the empty item list of ArrayAdapter are not used, because getCount and
        // getView read beanArrayList directly.
        DataAdapter adapter = new DataAdapter(MaterialListActivity.this, 0);
        listView.setAdapter(adapter);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // billAmount must be a numeric string here, since Double.valueOf throws on null or
                // non-numeric text.
                double difference = Math.abs(sum - Double.valueOf(billAmount));
                // Example: bill 1000 and maximum difference "5". A sum of 997.5 gives a difference
                // of 2.5 and is accepted. A sum of 990 gives 10 and shows the difference alert. If
                // no maximum is set, a non-zero sum also goes to that alert.
                if (Common.getMax_Difference_Bill()!=null && sum !=0 &&
                        difference <= Double.parseDouble(Common.getMax_Difference_Bill())) {
                    ArrayList<MaterialBean> mBeans = new ArrayList<>();
                    // Only rows with a positive amount go forward; rows left at zero are dropped.
                    for (int i = 0; i < beanArrayList.size(); i++) {
                        if (beanArrayList.get(i).getAmount() > 0)
                            mBeans.add(beanArrayList.get(i));
                    }
                    Common.setMaterialList(mBeans);
                    Intent in = new Intent(MaterialListActivity.this, PhotocaptureActivity.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Extras are copied from the original intent, including Module, ModuleID and
                    // gstNo, which this screen does not read itself.
                    in.putExtra("Module", getIntent().getStringExtra("Module"));
                    in.putExtra("ModuleID", getIntent().getStringExtra("ModuleID"));
                    in.putExtra("SchoolId", getIntent().getStringExtra("SchoolId"));
                    in.putExtra("shopName", getIntent().getStringExtra("shopName"));
                    in.putExtra("villageName", getIntent().getStringExtra("villageName"));
                    in.putExtra("billNo", getIntent().getStringExtra("billNo"));
                    in.putExtra("gstNo", getIntent().getStringExtra("gstNo"));
                    in.putExtra("billDate", getIntent().getStringExtra("billDate"));
                    in.putExtra("billAmount", getIntent().getStringExtra("billAmount"));
                    in.putExtra("cashOrCheck", getIntent().getStringExtra("cashOrCheck"));
                    in.putExtra("checkNo", getIntent().getStringExtra("checkNo"));
                    in.putExtra("checkDate", getIntent().getStringExtra("checkDate"));
                    in.putExtra("URNNo", getIntent().getStringExtra("URNNo"));
                    in.putExtra("onlineDate", getIntent().getStringExtra("onlineDate"));
                    in.putExtra("designation", getIntent().getStringExtra("designation"));
                    startActivity(in);
                }  else if(sum != 0) {
                    AlertUser("Difference between Bill Amount and Total Amount can be upto "
                                    + Common.getMax_Difference_Bill()
                                    + " but Bill Amount is " + billAmount + " and Total is " + sum);
                }
                else {
                    // A sum of exactly zero is treated as no material selected.
                    AlertUser("No Materials Selected");
                }
            }
        });

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }

    /**
     * Adapter over the outer beanArrayList; the generic item type is not used because getCount and
     * getView bypass the ArrayAdapter item storage. Every getView builds a new row and attaches
     * listeners that capture position and write into the bean at that index.
     */
    public class DataAdapter extends ArrayAdapter<ArrayList<ArrayList<String>>> {

        public LayoutInflater layoutInflater;
        /**
         * Overwritten on every getView; listeners use the final rowHolder copy so each one edits
         * the views of its own row.
         */
        private ViewHolder holder;

        public DataAdapter(Context mainActivity, int resource) {
            super(mainActivity, resource);
            layoutInflater = LayoutInflater.from(MaterialListActivity.this);
        }

        @Override
        public int getCount() {
            if (beanArrayList != null && beanArrayList.size() > 0)
                return beanArrayList.size();
            else
                return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new view is inflated on every call instead of reusing convertView.
            // addTextChangedListener appends rather than replaces, so a reused view would keep
            // watchers bound to an earlier position.
            convertView = layoutInflater.inflate(R.layout.listitem, null);

            holder = new ViewHolder();
            final ViewHolder rowHolder = holder;
            holder.materialName = (TextView) convertView.findViewById(R.id.selectedMaterial);
            holder.quantity = (EditText) convertView.findViewById(R.id.quantityAmountEt);
            holder.rate = (EditText) convertView.findViewById(R.id.rateEt);
            holder.gst = (Spinner) convertView.findViewById(R.id.gstSpinner);
            holder.amount = (EditText) convertView.findViewById(R.id.amountEt);
            holder.quantityLayout = (LinearLayout) convertView.findViewById(R.id.quantityLayout);
            holder.rateLayout = (LinearLayout) convertView.findViewById(R.id.rateLayout);
            holder.gstLayout = (LinearLayout) convertView.findViewById(R.id.gstLayout);

            // Each row gets its own spinner adapter over the shared gstValues list.
            ArrayAdapter<String> dataadapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, gstValues);
            dataadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            holder.gst.setAdapter(dataadapter);

            convertView.setTag(holder);

            holder.materialName.setText(beanArrayList.get(position).getMaterial());
            // Selects the spinner entry matching the row's stored GST; if nothing matches, the
            // spinner stays on its first entry.
            String gstValue = beanArrayList.get(position).getGstValue();
            for(int i = 0;i<gstValues.size();i++){
                if(gstValue.equalsIgnoreCase(gstValues.get(i))){
                    holder.gst.setSelection(i);
                    break;
                }
            }
            // Fields are filled before any watcher is attached below, so binding a row does not
            // change sum.
            holder.amount.setText(String.valueOf(beanArrayList.get(position).getAmount()));

            // A zero quantity or rate is shown as an empty field rather than "0.0".
            if (beanArrayList.get(position).getquantity() > 0)
                holder.quantity.setText(String.valueOf(beanArrayList.get(position).getquantity()));
            else
                holder.quantity.setText("");

            if (beanArrayList.get(position).getRate() > 0)
                holder.rate.setText(String.valueOf(beanArrayList.get(position).getRate()));
            else
                holder.rate.setText("");

            // Materials of type "o" take the amount directly instead of quantity, rate and GST
            if (beanArrayList.get(position).getMaterialType().equalsIgnoreCase("o")) {
                holder.quantityLayout.setVisibility(View.GONE);
                holder.rateLayout.setVisibility(View.GONE);
                holder.gstLayout.setVisibility(View.GONE);
                holder.amount.setEnabled(true);
            } else {
                holder.quantityLayout.setVisibility(View.VISIBLE);
                holder.rateLayout.setVisibility(View.VISIBLE);
                holder.gstLayout.setVisibility(View.VISIBLE);
                // For computed rows the amount field is read-only and is filled by the quantity
                // and rate watchers.
                holder.amount.setEnabled(false);
            }

            // When rate loses focus the whole list is rebuilt, so every row is redrawn from the
            // bean values.
            holder.rate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus ) {
                        notifyDataSetChanged();
                    }
                }
            });

            // Recomputes the amount with the newly chosen GST. Example: quantity 10, rate 50 and
            // GST "18" give 500 × 118 / 100 = 590.0. If the old amount was 500 at GST 0, sum rises
            // by 90.
            holder.gst.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                    String val = beanArrayList.get(position).getGstValue();
                    // This listener captures the old amount itself, because no before-change
                    // callback exists for a spinner.
                    tempsum = beanArrayList.get(position).getAmount();
                    String item = parent.getItemAtPosition(i).toString();
                    beanArrayList.get(position).setGstValue(item);
                    double rate = beanArrayList.get(position).getRate();
                    double total = beanArrayList.get(position).getquantity() * rate;
                    double GST = Double.valueOf(beanArrayList.get(position).getGstValue());
                    double totalAmt = total * (100+GST)/100.0;
                    // Rounds to two decimals. Example: 1 × 9.99 × 112 / 100 = 11.1888, × 100 =
                    // 1118.88, which rounds to 1119 and gives 11.19.
                    totalAmt = Math.round(totalAmt * 100)/ 100.0;
                    beanArrayList.get(position).setAmount(totalAmt);
                    sum = sum - tempsum + beanArrayList.get(position).getAmount();
                    double result = Math.round(sum * 100)/ 100.0;
                    totalAmount.setText(String.valueOf(result));
                    // Redraw only on a real change; when the spinner reports the value already
                    // stored, skipping notifyDataSetChanged stops the rebuilt row from triggering
                    // another redraw.
                    if(!val.equalsIgnoreCase(item))
                    notifyDataSetChanged();
                    }


                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // TextWatcher calls before, on and after in that order for each edit.
            // beforeTextChanged saves the old amount, onTextChanged parses the quantity and
            // recomputes the amount, and afterTextChanged applies the change to sum.
            holder.quantity.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    tempsum = beanArrayList.get(position).getAmount();
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.toString().length() > 0) {
                        try {
                            double quan = Double.valueOf(s.toString());
                            beanArrayList.get(position).setquantity(quan);
                            double rate = beanArrayList.get(position).getRate();
                            double total = beanArrayList.get(position).getquantity() * rate;
                            double GST = Double.valueOf(beanArrayList.get(position).getGstValue());
                            double totalAmt = total * (100+GST)/100.0;
                            totalAmt = Math.round(totalAmt * 100)/ 100.0;
                            beanArrayList.get(position).setAmount(totalAmt);
                            if (!beanArrayList.get(position).getMaterialType().equalsIgnoreCase("o"))
                                rowHolder.amount.setText(String.valueOf(beanArrayList.get(position).getAmount()));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            beanArrayList.get(position).setquantity(0.0);
                            beanArrayList.get(position).setAmount(0.0);
                        }
                    } else if (s.toString().length() == 0) {
                        beanArrayList.get(position).setquantity(0.0);
                        double rate = beanArrayList.get(position).getRate();
                        double total = beanArrayList.get(position).getquantity() * rate;
                        double GST = Double.valueOf(beanArrayList.get(position).getGstValue());
                        double totalAmt = total * (100+GST)/100.0;
                        totalAmt = Math.round(totalAmt * 100)/ 100.0;
                        if (!beanArrayList.get(position).getMaterialType().equalsIgnoreCase("o"))
                            rowHolder.amount.setText(String.valueOf(totalAmt));

                        beanArrayList.get(position).setAmount(totalAmt);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The new amount minus the saved one is added to sum. Example: rate 50 and GST
                    // 18 with quantity changed from 10 to 12 move the amount from 590 to 708, so
                    // sum rises by 118. The amount is then recomputed from the bean fields, giving
                    // the same value as onTextChanged.
                    sum = sum - tempsum + beanArrayList.get(position).getAmount();
                    double rate = beanArrayList.get(position).getRate();
                    double total = beanArrayList.get(position).getquantity() * rate;
                    double GST = Double.valueOf(beanArrayList.get(position).getGstValue());
                    double totalAmt = total * (100+GST)/100.0;
                    totalAmt = Math.round(totalAmt * 100)/ 100.0;
                    beanArrayList.get(position).setAmount(totalAmt);
                    if (!beanArrayList.get(position).getMaterialType().equalsIgnoreCase("o"))
                        rowHolder.amount.setText(String.valueOf(beanArrayList.get(position).getAmount()));
                    double result = Math.round(sum * 100)/ 100.0;
                    totalAmount.setText(String.valueOf(result));
                }
            });


            // Same sequence as the quantity watcher, driven by the rate field: save the old
            // amount, parse the rate and recompute, then apply the change to sum.
            holder.rate.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    tempsum = beanArrayList.get(position).getAmount();
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.toString().length() > 0) {
                        try {
                            double rate = Double.valueOf(s.toString());
                            beanArrayList.get(position).setRate(rate);
                            double total = beanArrayList.get(position).getRate() * beanArrayList.get(position).getquantity();
                            double GST = Double.valueOf(beanArrayList.get(position).getGstValue());
                            double totalAmt = total * (100+GST)/100.0;
                            totalAmt = Math.round(totalAmt * 100)/ 100.0;
                            beanArrayList.get(position).setAmount(totalAmt);
                            if (!beanArrayList.get(position).getMaterialType().equalsIgnoreCase("o"))
                                rowHolder.amount.setText(String.valueOf(beanArrayList.get(position).getAmount()));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            beanArrayList.get(position).setRate(0.0);
                            beanArrayList.get(position).setAmount(0.0);
                        }
                    } else if (s.toString().length() == 0) {
                        beanArrayList.get(position).setRate(0.0);
                        double rate = beanArrayList.get(position).getRate();
                        double total = beanArrayList.get(position).getquantity() * rate;
                        double GST = Double.valueOf(beanArrayList.get(position).getGstValue());
                        double totalAmt = total * (100+GST)/100.0;
                        totalAmt = Math.round(totalAmt * 100)/ 100.0;
                        if (!beanArrayList.get(position).getMaterialType().equalsIgnoreCase("o"))
                            rowHolder.amount.setText(String.valueOf(totalAmt));
                        beanArrayList.get(position).setAmount(totalAmt);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Same update as the quantity watcher: the change in this row's amount is
                    // added to sum and the total is shown rounded to two decimals.
                    sum = sum - tempsum + beanArrayList.get(position).getAmount();
                    double rate = beanArrayList.get(position).getRate();
                    double total = beanArrayList.get(position).getquantity() * rate;
                    double GST = Double.valueOf(beanArrayList.get(position).getGstValue());
                    double totalAmt = total * (100+GST)/100.0;
                    totalAmt = Math.round(totalAmt * 100)/ 100.0;
                    beanArrayList.get(position).setAmount(totalAmt);
                    if (!beanArrayList.get(position).getMaterialType().equalsIgnoreCase("o"))
                        rowHolder.amount.setText(String.valueOf(beanArrayList.get(position).getAmount()));
                    double result = Math.round(sum * 100)/ 100.0;
                    totalAmount.setText(String.valueOf(result));
                }
            });

            // Acts only for "o" rows. For computed rows the quantity and rate watchers call
            // setText on this field, and the type check keeps this watcher from touching sum a
            // second time.
            holder.amount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    if (beanArrayList.get(position).getMaterialType().equalsIgnoreCase("o")) {
                        tempsum = beanArrayList.get(position).getAmount();
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (beanArrayList.get(position).getMaterialType().equalsIgnoreCase("o")) {
                        if (s.toString().length() > 0) {
                            try {
                                // Stores the entered amount rounded to two decimals. The next
                                // check then overwrites it with the unrounded value when that
                                // value is positive. Example: "12.3456" is first stored as 12.35
                                // and then as 12.3456.
                                if(!rowHolder.amount.getText().toString().isEmpty()) {
                                    double intialValue =Math.round(Double.valueOf(s.toString())*100)/100.0;
                                    beanArrayList.get(position).setAmount(intialValue);
                                }
                                if(rowHolder.amount.getText()!=null && !rowHolder.amount.getText().toString().isEmpty())
                                    if(Double.valueOf(rowHolder.amount.getText().toString())>0)
                                    beanArrayList.get(position).setAmount(Double.valueOf(s.toString()));

                                // The change is applied here, not in afterTextChanged, which is
                                // empty for this field.
                                sum = sum - tempsum + beanArrayList.get(position).getAmount();
                                double result = Math.round(sum * 100)/ 100.0;
                                totalAmount.setText(String.valueOf(result));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        } else if (s.toString().length() == 0) {
                            // A cleared amount removes the row's old amount from sum.
                            sum = sum - tempsum + 0;
                            beanArrayList.get(position).setAmount(0.0);
                            double result = Math.round(sum * 100)/ 100.0;
                            totalAmount.setText(String.valueOf(result));
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            return convertView;
        }


        /**
         * Holds the views of one row; it is stored as the view's tag and copied into rowHolder for
         * that row's listeners.
         */
        public class ViewHolder {
            public TextView materialName;
            public EditText quantity, rate;
            public Spinner gst;
            public EditText amount;
            public LinearLayout quantityLayout, rateLayout, gstLayout;
        }
    }

}
