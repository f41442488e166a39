/*
 * Collects how much of one invoice's OPC quantity each school of the indent received. onCreate
 * reads the school rows from MasterDB using the deliveryUdiseCode and indentNumber extras, and
 * wraps each row in a ReceivedSchoolBean whose received quantity starts blank. The adapter's text
 * watchers copy typed values into those beans. Next runs validate, writes each school's quantity
 * to the database and opens ImageCaptureActivity with "CementSand" set to "Cement" and the invoice
 * extras.
 */
package com.ap.mycollege.ixtevo;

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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.ReceivedSchoolBean;

import java.util.ArrayList;

/**
 * Second step of a cement invoice: splits the invoice's OPC quantity over the schools of the
 * indent. Each school's quantity is stored in its cement school row, where ImageCaptureActivity
 * reads it back (column 4) before the submission, and the invoice extras are passed on to
 * ImageCaptureActivity.
 */
public class ReceivedSchoolListActivity extends AppCompatActivity {

    private ListView schoolList;
    private TextView opcQuanTv;
    private Button receivedSchoolNext;
    private ImageView receivedSchoolBack;
    private MasterDB masterDB;
    /**
     * Rows of getCementSchoolDetails: 0 delivery UDISE code, 1 UDISE code, 2 indent number,
     * 3 quantity raised, 4 quantity received now, 5 balance quantity, 6 quantity received earlier,
     * 7 school name.
     */
    private ArrayList<ArrayList<String>> cementSchoolDetails = new ArrayList<>();
    /**
     * Each bean sits at the same position as its row in cementSchoolDetails. The adapter reads the
     * school name from the row with the bean's index, so both lists must keep the same order and
     * size.
     */
    private ArrayList<ReceivedSchoolBean> schoolBeans = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_received_school_list);

        schoolList = (ListView) findViewById(R.id.schoolList);
        opcQuanTv = (TextView) findViewById(R.id.opcQuanTv);
        receivedSchoolNext = (Button) findViewById(R.id.receivedSchoolNext);
        receivedSchoolBack = (ImageView) findViewById(R.id.receivedSchoolBack);
        masterDB = new MasterDB(this);

        // Shown as received. validate later parses the same extra as a whole number.
        opcQuanTv.setText(getIntent().getStringExtra("opcQuan"));

        // With no matching rows the list is empty. validate then passes only when opcQuan is "0".
        cementSchoolDetails = masterDB.getCementSchoolDetails(getIntent().getStringExtra("deliveryUdiseCode"), getIntent().getStringExtra("indentNumber"));
        for (int i = 0; i < cementSchoolDetails.size(); i++) {
            ReceivedSchoolBean bean = new ReceivedSchoolBean();
            bean.setSchoolid(cementSchoolDetails.get(i).get(1));
            bean.setRaisedQuan(cementSchoolDetails.get(i).get(3));
            bean.setBalanceQuan(cementSchoolDetails.get(i).get(5));
            bean.setReceivedQuanService(cementSchoolDetails.get(i).get(6));
            // A blank entry counts as 0, both in validate and when the quantity is saved.
            bean.setReceivedQuan("");
            schoolBeans.add(bean);
        }
        schoolList.setAdapter(new ReceivedSchoolAdapter(this, 0, schoolBeans));

        receivedSchoolBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        receivedSchoolNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is written unless the whole split validates, so a rejected split leaves
                // earlier stored quantities untouched.
                if (validate()) {
                    for (int i = 0; i < schoolBeans.size(); i++) {
                        // Every school is written, blank ones as "0", so a quantity stored on an
                        // earlier pass is overwritten.
                        String quantity = schoolBeans.get(i).getReceivedQuan().equals("") ? "0" : schoolBeans.get(i).getReceivedQuan();
                        masterDB.updateCementSchoolReceivedQuan(getIntent().getStringExtra("indentNumber"), schoolBeans.get(i).getSchoolid(), quantity);
                    }
                    // The invoice extras are forwarded unchanged from this activity's intent.
                    Intent intent = new Intent(ReceivedSchoolListActivity.this, ImageCaptureActivity.class);
                    intent.putExtra("CementSand", "Cement");
                    intent.putExtra("deliveryUdiseCode", getIntent().getStringExtra("deliveryUdiseCode"));
                    intent.putExtra("indentNumber", getIntent().getStringExtra("indentNumber"));
                    intent.putExtra("indentQuan", getIntent().getStringExtra("indentQuan"));
                    intent.putExtra("Rate", getIntent().getStringExtra("Rate"));
                    intent.putExtra("Amount", getIntent().getStringExtra("Amount"));
                    intent.putExtra("invoiceNumber", getIntent().getStringExtra("invoiceNumber"));
                    intent.putExtra("opcQuan", getIntent().getStringExtra("opcQuan"));
                    intent.putExtra("invoiceAmount", getIntent().getStringExtra("invoiceAmount"));
                    intent.putExtra("invoiceDate", getIntent().getStringExtra("invoiceDate"));
                    intent.putExtra("receivedDate", getIntent().getStringExtra("receivedDate"));
                    intent.putExtra("vehicleNumber", getIntent().getStringExtra("vehicleNumber"));
                    intent.putExtra("receivedQ", getIntent().getStringExtra("receivedQ"));
                    intent.putExtra("balanceQ", getIntent().getStringExtra("balanceQ"));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * No school may receive more than its balance, and the quantities of all schools must add up
     * to the invoice's OPC quantity.
     */
    private boolean validate() {
        // Example: opcQuan 100 and two schools with balances 60 and 50. Entering 60 and 40 passes.
        // Entering 70 and 30 fails at the first school, because 70 > 60. Entering 50 and 40 fails
        // on the total of 90.
        int total = 0;
        for (int i = 0; i < schoolBeans.size(); i++) {
            ReceivedSchoolBean bean = schoolBeans.get(i);
            // Blank counts as 0. Any other entry, and the balance, are parsed as whole numbers.
            int quantity = bean.getReceivedQuan().equals("") ? 0 : Integer.parseInt(bean.getReceivedQuan());
            // The check stops at the first school over its balance, before the total is looked at.
            if (quantity > Integer.parseInt(bean.getBalanceQuan())) {
                AlertUser("Received quantity of " + bean.getSchoolid() + " should not be more than its balance quantity (" + bean.getBalanceQuan() + ")");
                return false;
            }
            total = total + quantity;
        }
        // Equality is exact, so a total that is short and a total that is over are both rejected.
        if (total != Integer.parseInt(getIntent().getStringExtra("opcQuan"))) {
            AlertUser("Total received quantity of the schools should be equal to the OPC Invoice Quantity (" + getIntent().getStringExtra("opcQuan") + ")");
            return false;
        }
        return true;
    }

    /**
     * Here "no" is hidden and "yes" dismisses the dialog, the reverse of the other screens'
     * AlertUser.
     */
    public void AlertUser(String message) {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(ReceivedSchoolListActivity.this, typeface, message);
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

    public class ReceivedSchoolAdapter extends ArrayAdapter<ReceivedSchoolBean> {
        public Context context;
        public ArrayList<ReceivedSchoolBean> list;
        public LayoutInflater inflater;

        public ReceivedSchoolAdapter(Context context, int textViewResourceId, ArrayList<ReceivedSchoolBean> list) {
            super(context, textViewResourceId);
            this.context = context;
            this.list = list;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are never reused, so each new EditText gets one watcher bound to its own bean.
            // setText runs before the watcher is attached, so restoring a value does not trigger
            // it.
            convertView = inflater.inflate(R.layout.received_school_list_item, parent, false);
            TextView schoolName = (TextView) convertView.findViewById(R.id.schoolName);
            TextView raisedQuan = (TextView) convertView.findViewById(R.id.raisedQuan);
            TextView receivedQuanService = (TextView) convertView.findViewById(R.id.receivedQuanService);
            TextView balanceQuan = (TextView) convertView.findViewById(R.id.balanceQuan);
            EditText receivedQuan = (EditText) convertView.findViewById(R.id.receivedQuan);

            final ReceivedSchoolBean bean = list.get(position);
            // The name comes from index 7 of the matching detail row, followed by the UDISE code
            // in brackets.
            schoolName.setText(cementSchoolDetails.get(position).get(7) + " (" + bean.getSchoolid() + ")");
            raisedQuan.setText(bean.getRaisedQuan());
            receivedQuanService.setText(bean.getReceivedQuanService());
            balanceQuan.setText(bean.getBalanceQuan());
            receivedQuan.setText(bean.getReceivedQuan());
            receivedQuan.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every keystroke is copied into the bean, and validate and Next read only the
                    // beans, never the views.
                    bean.setReceivedQuan(s.toString());
                }
            });
            return convertView;
        }
    }
}
