/*
 * Reads the stored water-source rows for the school passed in, then either lists them or shows an
 * alert whose only button closes the screen. onCreate does the lookup once. WaterSourceListAdapter
 * turns each row into one list item showing its category, sub-category and units.
 */
package com.ap.mycollege.ixtevo;

import android.app.Dialog;
import android.content.Context;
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
import com.ap.mycollege.helper.CustomAlert;

import java.util.ArrayList;

/**
 * Lists the water-source (RWSWS) rows stored at login for the school in the "SchoolId" extra.
 * Rows are read as stored by LoginActivity: 0 CategoryID, 1 CategoryName, 2 SubCategoryID,
 * 3 SubCategoryName, 4 InputType, 5 InputDigits, 6 MaxValue, 7 MinValue, 8 MaxLength,
 * 9 IsMandatory, 10 Hint, 11 UDISECode, 12 Units.
 */
public class WaterSourceDataListActivity extends AppCompatActivity {

    private ListView listView;
    private ImageView backImg;
    private TextView udiseCodeTv;
    private ArrayList<ArrayList<String>> wsList;
    private MasterDB masterDB;
    private String schoolId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_source_data_list);
        listView = findViewById(R.id.listView);
        backImg = findViewById(R.id.backImg);
        udiseCodeTv = findViewById(R.id.udiseCodeTv);
        masterDB = new MasterDB(this);
        // The same id is shown as the header text and used as the lookup key.
        schoolId = getIntent().getStringExtra("SchoolId");
        udiseCodeTv.setText(schoolId);
        wsList = masterDB.getRwsWsData(schoolId);
        // A null result and an empty list are handled the same way: both end in the no-data alert.
        if (wsList != null && wsList.size() > 0) {
            listView.setAdapter(new WaterSourceListAdapter(this, 0, wsList));
        } else {
            Typeface tf = Typeface.createFromAsset(this.getAssets(), "fonts/times.ttf");
            final Dialog dialog = new CustomAlert().showAlertDialog(this, tf, "No data found");
            ImageView yes = dialog.findViewById(R.id.yes);
            ImageView no = dialog.findViewById(R.id.no);
            // Only the "no" button is left. Pressing it dismisses the alert and then finishes the
            // activity, so an empty list never stays on screen.
            yes.setVisibility(View.GONE);
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    finish();
                }
            });
        }
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Keeps the row list itself rather than handing it to ArrayAdapter. The super call gets no
     * items, so getCount is overridden to report the list size, and getView reads rows straight
     * from the list.
     */
    public class WaterSourceListAdapter extends ArrayAdapter<ArrayList<String>> {
        public ArrayList<ArrayList<String>> list;
        public LayoutInflater inflater;

        public WaterSourceListAdapter(Context context, int resourceID, ArrayList<ArrayList<String>> list) {
            super(context, resourceID);
            this.list = list;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // A new item view is inflated for every position instead of reusing the recycled view
            // passed in.
            view = inflater.inflate(R.layout.water_source_list_item, parent, false);
            TextView categoryName = view.findViewById(R.id.categoryName);
            TextView subCategoryName = view.findViewById(R.id.subCategoryName);
            TextView units = view.findViewById(R.id.units);
            // Only three of the thirteen columns are shown; input limits, mandatory flag and hint
            // are not used on this screen.
            categoryName.setText(list.get(position).get(1));
            subCategoryName.setText(list.get(position).get(3));
            units.setText(list.get(position).get(12));
            return view;
        }
    }
}
