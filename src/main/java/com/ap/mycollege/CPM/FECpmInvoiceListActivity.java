/*
 * Lists one school's CPM invoices from MasterDB's getCpmDetails and opens FECpmInvoiceDetails for
 * a tapped row. It also forwards the "flow" extra this screen was started with. onCreate calls
 * initialisingViews first because that method reads the "SchoolId" extra and fills invoiceList,
 * and both the empty check and the adapter read that list. Rows are lists of strings read by fixed
 * index, for both the displayed text and the forwarded extras. With no rows, an alert takes the
 * place of the list, and its only button dismisses it and finishes.
 */
package com.ap.mycollege.CPM;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.CustomAlert;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class FECpmInvoiceListActivity extends AppCompatActivity {

    public ListView listView;
    private ImageView backBtn;
    private TextView header;
    private MasterDB masterDB;
    /**
     * Rows for this school from getCpmDetails. The adapter reads this field on every getCount and
     * getView call.
     */
    private ArrayList<ArrayList<String>> invoiceList;
    private ProgressDialog progressDialog;
    public DataAdapter dataAdapter;
    private String schoolId;
    private String catId;
    private ArrayList<ArrayList<String>> dataList=new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.statusbar));

        initialisingViews();

        // The adapter gets no items and resource 0, so only the overridden getCount and getView
        // determine what is shown.
        dataAdapter = new DataAdapter(FECpmInvoiceListActivity.this,0);
        // The adapter is attached only for a non-empty list. With zero rows the "No data
        // available" alert is shown and its "no" button closes the screen.
        if(invoiceList.size() > 0)
        {
            listView.setAdapter(dataAdapter);
        }
        else
        {
            Typeface face = Typeface.createFromAsset(getAssets(),
                    "fonts/times.ttf");
            CustomAlert alert = new CustomAlert();
            final Dialog dialog = alert.showAlertDialog(FECpmInvoiceListActivity.this,face,"No data available");
            ImageView yesBtn = (ImageView)dialog.findViewById(R.id.yes);
            ImageView noBtn = (ImageView)dialog.findViewById(R.id.no);
            yesBtn.setVisibility(View.GONE);
            noBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
        }
    }

    private void initialisingViews() {
        listView = (ListView) findViewById(R.id.listview_cat);
        backBtn = (ImageView)findViewById(R.id.backImg);
        header = (TextView)findViewById(R.id.header_text);
        header.setText("List of Invoices");
        // A missing extra leaves this null, and that null is then what gets passed to
        // getCpmDetails.
        schoolId = getIntent().getStringExtra("SchoolId");
        masterDB = new MasterDB(FECpmInvoiceListActivity.this);
        // This must run before onCreate calls invoiceList.size(), which would throw on a null
        // field.
        invoiceList = masterDB.getCpmDetails(schoolId);

        progressDialog = new ProgressDialog(FECpmInvoiceListActivity.this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public class DataAdapter extends ArrayAdapter<ArrayList<ArrayList<String>>> {

        public LayoutInflater layoutInflater;
        private FECpmInvoiceListActivity.DataAdapter.ViewHolder holder;


        public DataAdapter(Context context, int resouce) {
            super(context, resouce);
            layoutInflater = LayoutInflater.from(FECpmInvoiceListActivity.this);
        }

        @Override
        public int getCount() {
            return invoiceList.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new cpm_cat_list row is inflated on every call and convertView is not reused.
            convertView = layoutInflater.inflate(R.layout.cpm_cat_list, null);
            holder = new FECpmInvoiceListActivity.DataAdapter.ViewHolder();

            holder.catName = (TextView)convertView.findViewById(R.id.tv_catName);
            holder.indentNumber = (TextView)convertView.findViewById(R.id.tv_indentNo);
            holder.invoiceNumber = (TextView)convertView.findViewById(R.id.tv_invoiceNo);
            holder.invoiceQuantity = (TextView)convertView.findViewById(R.id.tv_invoiceQuant);

            convertView.setTag(holder);

            // Index 3 is shown as the category, 4 as the indent number, 6 as the invoice number
            // and 8 as the invoice quantity. For position 0, all four values come from
            // invoiceList.get(0).
            holder.catName.setText(invoiceList.get(position).get(3));
            holder.indentNumber.setText(invoiceList.get(position).get(4));
            holder.invoiceNumber.setText(invoiceList.get(position).get(6));
            holder.invoiceQuantity.setText(invoiceList.get(position).get(8));

            // position is final, so each row sends its own data. Indices 0, 2, 4, 5, 6, 7 and 8 go
            // out under the keys below, so every row needs at least nine entries.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), FECpmInvoiceDetails.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("SchoolId",invoiceList.get(position).get(0));
                    intent.putExtra("CategoryID",invoiceList.get(position).get(2));
                    intent.putExtra("IndentNumber",invoiceList.get(position).get(4));
                    intent.putExtra("IndentQuantity",invoiceList.get(position).get(5));
                    intent.putExtra("InvoiceNumber",invoiceList.get(position).get(6));
                    intent.putExtra("InvoiceDate",invoiceList.get(position).get(7));
                    intent.putExtra("InvoiceQuantity",invoiceList.get(position).get(8));
                    // getIntent here is the activity's own intent, because ArrayAdapter has no
                    // such method. Whatever "flow" value it carried is passed through unchanged,
                    // including null when the extra is absent.
                    intent.putExtra("flow",getIntent().getStringExtra("flow"));
                    startActivity(intent);

                }
            });

            return convertView;
        }

        public class ViewHolder {

            public TextView catName;
            public TextView indentNumber;
            public TextView invoiceNumber;
            public TextView invoiceQuantity;

        }
    }
}
