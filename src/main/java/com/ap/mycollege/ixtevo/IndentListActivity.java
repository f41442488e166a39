/*
 * Reads the school's cement or sand indents from MasterDB once in onCreate and shows them through
 * IndentListAdapter, choosing the kind by the "CementSand" extra. If no rows are found, an alert
 * appears whose button closes the screen. For every row, the same extra decides which columns are
 * shown and which capture screen a tap opens, with the row's columns passed along as extras.
 * cementSand is the state that the activity and its adapter share.
 */
package com.ap.mycollege.ixtevo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;

import java.util.ArrayList;

/**
 * Lists the cement or sand indents of the school, stored locally at login, as the "CementSand"
 * extra says. A cement indent opens CaptureInvoiceActivity and a sand indent opens
 * SandTripDetailsActivity. The submit screens come back here with FLAG_ACTIVITY_CLEAR_TOP, so the
 * list is read again from the database each time the screen is created.
 */
public class IndentListActivity extends AppCompatActivity {

    private ListView indentList;
    private TextView headerText;
    private ImageView backImg;
    private MasterDB masterDB;
    private String cementSand;
    /**
     * Cement rows: 0 delivery UDISE code, 1 indent number, 2 indent quantity, 3 bag rate,
     * 4 amount, 5 balance quantity, 6 received quantity. Sand rows: 0 delivery UDISE code,
     * 1 indent number, 2 indent date, 3 number of trips, 4 trips amount, 5 indent quantity.
     */
    private ArrayList<ArrayList<String>> indentData = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indent_list);

        indentList = (ListView) findViewById(R.id.indentList);
        headerText = (TextView) findViewById(R.id.header_text);
        backImg = (ImageView) findViewById(R.id.backImg);
        masterDB = new MasterDB(this);

        // Any value other than "Cement", ignoring case, is handled as sand, both here and in the
        // adapter.
        cementSand = getIntent().getStringExtra("CementSand");
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (cementSand.equalsIgnoreCase("Cement")) {
            headerText.setText("Cement Indents");
            // Common.getSchoolID selects the school whose locally stored rows are read.
            indentData = masterDB.getCementDetails(Common.getSchoolID());
        } else {
            headerText.setText("Sand Indents");
            indentData = masterDB.getSandDetails(Common.getSchoolID());
        }

        // With no rows there is nothing to pick, so an alert replaces the list and confirming it
        // closes the screen.
        if (indentData.size() > 0) {
            indentList.setAdapter(new IndentListAdapter(this, 0, indentData));
        } else {
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            final Dialog dialog = new CustomAlert().showAlertDialog(IndentListActivity.this, typeface, "No data available");
            ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
            ImageView no = (ImageView) dialog.findViewById(R.id.no);
            no.setVisibility(View.GONE);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
        }
    }

    /**
     * Row views for the indent list, built from the list held in its own field.
     */
    public class IndentListAdapter extends ArrayAdapter<ArrayList<String>> {
        public Context context;
        public ArrayList<ArrayList<String>> list;
        public LayoutInflater inflater;

        public IndentListAdapter(Context context, int textViewResourceId, ArrayList<ArrayList<String>> list) {
            // The rows are kept in the field instead of being handed to ArrayAdapter, which is why
            // getCount is overridden to read that list.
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
            // Each row view is inflated anew; convertView is not reused.
            convertView = inflater.inflate(R.layout.indent_list_item, parent, false);
            TextView indentNumber = (TextView) convertView.findViewById(R.id.indentNumber);
            TextView indentQuan = (TextView) convertView.findViewById(R.id.indentQuan);
            TextView detailLabel = (TextView) convertView.findViewById(R.id.detailLabel);
            TextView detailValue = (TextView) convertView.findViewById(R.id.detailValue);

            final ArrayList<String> row = list.get(position);
            // Column 1, the indent number, has the same place in both kinds of row.
            indentNumber.setText(row.get(1));
            // The two layouts differ: cement shows indent quantity from column 2 and balance from
            // column 5, while sand shows indent quantity from column 5 and trip count from column
            // 3.
            if (cementSand.equalsIgnoreCase("Cement")) {
                indentQuan.setText(row.get(2));
                detailLabel.setText("Balance Quantity");
                detailValue.setText(row.get(5));
            } else {
                indentQuan.setText(row.get(5));
                detailLabel.setText("No. of Trips");
                detailValue.setText(row.get(3));
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cementSand.equalsIgnoreCase("Cement")) {
                        // All seven cement columns are passed on as extras.
                        Intent intent = new Intent(IndentListActivity.this, CaptureInvoiceActivity.class);
                        intent.putExtra("deliveryUdiseCode", row.get(0));
                        intent.putExtra("indentNumber", row.get(1));
                        intent.putExtra("indentQuan", row.get(2));
                        intent.putExtra("Rate", row.get(3));
                        intent.putExtra("Amount", row.get(4));
                        intent.putExtra("balanceQ", row.get(5));
                        intent.putExtra("receivedQ", row.get(6));
                        startActivity(intent);
                    } else {
                        // Sand passes every column except column 0, the delivery UDISE code.
                        Intent intent = new Intent(IndentListActivity.this, SandTripDetailsActivity.class);
                        intent.putExtra("indentNumber", row.get(1));
                        intent.putExtra("indentDate", row.get(2));
                        intent.putExtra("noOfTrips", row.get(3));
                        intent.putExtra("tripAmount", row.get(4));
                        intent.putExtra("indentQuan", row.get(5));
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }
    }
}
