/*
 * Lists ACR rows for one school and category from the local MasterDB and lets the user choose a
 * stage on a row to open CaptureDetailsScreen. onCreate reads the school, location and category
 * extras and loads the rows. It puts the first row into the header views and gives the remaining
 * rows to the inner adapter. Each list row has a spinner of "Select Stage" plus the
 * comma-separated stages from column 3. Picking a real stage writes it into column 4 of that row
 * and starts the capture screen, and tapping the row later reuses that stored stage. With no rows,
 * a one-button dialog sends the user back to NeduStartActivity.
 */
package com.ap.mycollege.nedu;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ap.mycollege.DB.MasterDB;
import androidx.appcompat.app.AppCompatActivity;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.CustomAlert;

import java.util.ArrayList;
import java.util.Arrays;

public class NeduACRListActivity extends AppCompatActivity {
    private ListView listView;
    /**
     * Each inner list is one database row read by column index: 0 is the label, 2 the count, 3 the
     * stage options, 4 the chosen stage and 5 the type.
     */
    private ArrayList<ArrayList<String>> catList = new ArrayList<>();
    private String schoolName, schoolId;
    private NeduACRListAdapter adapter;
    private ImageView neduListBack;
    private String stage, district, mandal, village, categoryId, categoryName;
    private String subCategoryName, type;
    private String subCategoryId;
    private Dialog dialog;
    private MasterDB masterDB;
    private TextView header, acrs_value, header1;


    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nedu_acrlist);

        listView = findViewById(R.id.listView);
        masterDB = new MasterDB(getApplicationContext());
        header = findViewById(R.id.header);
        header1 = findViewById(R.id.header1);
        acrs_value = findViewById(R.id.acrs_value);
        neduListBack = findViewById(R.id.neduListBack1);
        schoolName = getIntent().getStringExtra("SchoolName");
        schoolId = getIntent().getStringExtra("SchoolId");
        stage = getIntent().getStringExtra("Stage");
        district = getIntent().getStringExtra("District");
        mandal = getIntent().getStringExtra("Mandal");
        village = getIntent().getStringExtra("Village");
        categoryId = getIntent().getStringExtra("CategoryId");
        subCategoryId = getIntent().getStringExtra("SubCategoryId");
        categoryName = getIntent().getStringExtra("CategoryName");
        subCategoryName = getIntent().getStringExtra("SubCategoryName");

        // Get data from database
        catList = masterDB.getACRDetails(schoolId, categoryName);

        // The header view is only added when there is data, and it is added before setAdapter
        // because ListView on older platform versions rejects header views added after an adapter
        // is set.
        if (catList.size() > 0) {
            View headerView = getLayoutInflater().inflate(R.layout.acr_header, null);
            listView.addHeaderView(headerView);
            // The first row is the summary shown in the header; the rest are list items
            header1.setText(catList.get(0).get(0)+" : ");
            acrs_value.setText(catList.get(0).get(2));
            ArrayList<ArrayList<String>> l = new ArrayList<>();
            // Skips index 0, so four database rows give a header plus three list items, and a
            // single row gives a header over an empty list.
            for (int i = 1; i < catList.size(); i++) {
                l.add(catList.get(i));
            }

            // The sub-list holds references to the same inner lists as catList, so the adapter's
            // writes to column 4 change those row objects in place.
            adapter = new NeduACRListAdapter(getApplicationContext(), l,"acr");
            listView.setAdapter(adapter);
        } else {
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            CustomAlert customAlert = new CustomAlert();
            // The yes button is hidden, so the dialog's only action is the no button handled
            // below.
            dialog = customAlert.showAlertDialog(this, typeface, "No Data Found");
            ImageView yes = dialog.findViewById(R.id.yes);
            yes.setVisibility(View.GONE);
            ImageView no = dialog.findViewById(R.id.no);
            no.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent i = new Intent(getApplicationContext(), NeduStartActivity.class);
                    // With CLEAR_TOP, if NeduStartActivity is already in the task, the activities
                    // above it, including this one, are finished instead of a second copy being
                    // stacked.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
            });



        }

        neduListBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Binds each ACR row to a list item with a floor label, a count and a stage spinner, and
     * starts CaptureDetailsScreen from that row.
     */
    public class NeduACRListAdapter extends BaseAdapter {

        private LayoutInflater inflater = null;
        public Context context;
        public ArrayList<ArrayList<String>> list;
        public String flag;


        public NeduACRListAdapter(Context context, ArrayList<ArrayList<String>> list, String flag) {
            this.context = context;
            this.list = list;
            this.flag = flag;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class Holder {
            public TextView floor;
            public TextView acrs_count;
            public LinearLayout linearLayout;
            public Spinner stage_selection;

        }

        /**
         * This field is shared by every row, and each getView call reassigns it, so after binding
         * it holds only the last bound row's options.
         */
        public ArrayList<String> myList;

        @Override
        public View getView(int position, View row, ViewGroup parent) {

            // A fresh row is inflated on every call and the recycled row argument is overwritten,
            // so the listeners below are attached again each time a row is shown.
            Holder mHolder = new Holder();
            row = inflater.inflate(R.layout.acr_list_item, null);

            mHolder.linearLayout = row.findViewById(R.id.linear);

            mHolder.floor = row.findViewById(R.id.floor);

            mHolder.acrs_count = row.findViewById(R.id.acrs_count);


            mHolder.stage_selection = row.findViewById(R.id.stage_selection);

            mHolder.floor.setText(list.get(position).get(0));

            mHolder.acrs_count.setText(list.get(position).get(2));

            myList = new ArrayList<>();
            myList.add("Select Stage");
            // Column 3 is split on commas, so "A,B" gives spinner entries "Select Stage", "A",
            // "B". An empty column yields one blank entry after the placeholder.
            myList.addAll(Arrays.asList(list.get(position).get(3).split(",")));


            ArrayAdapter<String> ad = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, myList);

            ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            mHolder.stage_selection.setAdapter(ad);

            mHolder.stage_selection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    // The options are rebuilt from this row's column 3 because the shared myList
                    // field may by now belong to another row. That keeps the selected index
                    // aligned with this spinner's own entries.
                    myList = new ArrayList<String>();
                    myList.add("Select Stage");
                    myList.addAll(Arrays.asList(list.get(position).get(3).split(",")));
                    // Remember the chosen stage in column 4 of the row
                    list.get(position).set(4, myList.get(mHolder.stage_selection.getSelectedItemPosition()));

                    if (!adapterView.getItemAtPosition(i).toString().equalsIgnoreCase("Select Stage")) {
                        Intent intent = new Intent(NeduACRListActivity.this, CaptureDetailsScreen.class);
                        intent.putExtra("SchoolName", getIntent().getStringExtra("SchoolName"));
                        intent.putExtra("SchoolId", getIntent().getStringExtra("SchoolId"));
                        intent.putExtra("Stage", list.get(position).get(4));
                        intent.putExtra("District", getIntent().getStringExtra("District"));
                        intent.putExtra("Mandal", getIntent().getStringExtra("Mandal"));
                        intent.putExtra("Village", getIntent().getStringExtra("Village"));
                        // The type comes from column 5 of the row, unlike the row-tap path below,
                        // which forwards the activity's "Type" extra.
                        intent.putExtra("type", list.get(position).get(5));
                        intent.putExtra("CategoryId", categoryId);
                        intent.putExtra("CategoryName", categoryName);
                        intent.putExtra("floor", list.get(position).get(0));
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            mHolder.linearLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Column 4 holds a real stage only after a non-placeholder spinner pick. A
                    // blank value or the placeholder therefore shows the alert instead of
                    // navigating.
                    if (!list.get(position).get(4).equalsIgnoreCase("") && !list.get(position).get(4).equalsIgnoreCase("Select Stage")) {
                        Intent intent = new Intent(NeduACRListActivity.this, CaptureDetailsScreen.class);
                        intent.putExtra("SchoolName", getIntent().getStringExtra("SchoolName"));
                        intent.putExtra("SchoolId", getIntent().getStringExtra("SchoolId"));
                        intent.putExtra("Stage", list.get(position).get(4));
                        intent.putExtra("District", getIntent().getStringExtra("District"));
                        intent.putExtra("Mandal", getIntent().getStringExtra("Mandal"));
                        intent.putExtra("Village", getIntent().getStringExtra("Village"));
                        intent.putExtra("CategoryId", categoryId);
                        intent.putExtra("CategoryName", categoryName);
                        intent.putExtra("floor", list.get(position).get(0));
                        intent.putExtra("type", getIntent().getStringExtra("Type"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                    } else {
                        Alert("Please select stage");
                    }

                }
            });
            return row;
        }
    }

    /**
     * Shows the message with only the yes button visible. Tapping it just dismisses the dialog, so
     * the user stays on this list.
     */
    public void Alert(String message) {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        CustomAlert customAlert = new CustomAlert();
        Dialog dialog = customAlert.showAlertDialog(this, typeface, message);
        ImageView yes = dialog.findViewById(R.id.yes);
        ImageView no = dialog.findViewById(R.id.no);
        no.setVisibility(View.GONE);

        yes.setOnClickListener(v -> dialog.dismiss());
    }
}
