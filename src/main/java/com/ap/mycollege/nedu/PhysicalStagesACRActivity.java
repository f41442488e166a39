/*
 * Lists a school's ACR rows for one category, read from the local MasterDB, and hands a chosen
 * floor and stage to PhysicalStagesCaptureScreen. onCreate reads the school and category extras
 * and asks getACRDetails for rows. The first row's label and value go into the header, and the
 * remaining rows go to the inner NeduACRListAdapter. Each list row has a stage spinner built from
 * a comma-separated field; picking a stage writes it into that row at index 4 and opens the
 * capture screen, and tapping the row later reuses the stored stage or shows Alert. With no rows,
 * a no-data dialog closes the activity.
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

import androidx.appcompat.app.AppCompatActivity;

import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.CustomAlert;

import java.util.ArrayList;
import java.util.Arrays;

public class PhysicalStagesACRActivity extends AppCompatActivity {

    private NeduACRListAdapter adapter;
    private String schoolId, schoolName, categoryId,categoryName, subCategoryName,subCategoryId, type;
    private ImageView neduListBack;
    private TextView header,header1;
    private TextView acrs_value;
    private MasterDB masterDB;
    /**
     * Rows from getACRDetails: row 0 is a summary with its label at index 0 and its value at index
     * 2. Later rows hold the floor at 0, the ACR count at 2, comma-separated stages at 3, the
     * chosen stage at 4 and a type at 5.
     */
    private ArrayList<ArrayList<String>> catList =  new ArrayList<>();
    private ArrayList<ArrayList<String>> acrList =  new ArrayList<>();
    private ListView listView;
    private String stage,district,mandal,village;

    /**
     * Kept as a field so the anonymous no-button listener in onCreate can dismiss the same no-data
     * dialog it belongs to.
     */
    private Dialog dialog;
    @SuppressLint("WrongViewCast")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_physical_stages_acractivity);
        listView = findViewById(R.id.listView);

        masterDB = new MasterDB(getApplicationContext());
        header = (TextView) findViewById(R.id.header);
        header1 = (TextView) findViewById(R.id.header1);
        acrs_value = (TextView) findViewById(R.id.acrs_value);
        neduListBack = (ImageView) findViewById(R.id.neduListBack1);

        schoolName = getIntent().getStringExtra("SchoolName");
        schoolId = getIntent().getStringExtra("SchoolId");
        categoryId = getIntent().getStringExtra("CategoryId");
        subCategoryId = getIntent().getStringExtra("SubCategoryId");
        categoryName = getIntent().getStringExtra("CategoryName");
        subCategoryName = getIntent().getStringExtra("SubCategoryName");

        // Both extras feed the query, so a missing SchoolId or CategoryName extra reaches
        // getACRDetails as null.
        catList = masterDB.getACRDetails(schoolId,categoryName);

        if(catList.size()>0){
            // ListView wraps the adapter to place this header at list position 0, so getView still
            // receives positions that count only the ACR rows.
            @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.acr_header, null);
            listView.addHeaderView(view);
                   header1.setText(catList.get(0).get(0)+" : ");
                   acrs_value.setText(catList.get(0).get(2));

            // The first row is the summary shown in the header; the rest are list items
             ArrayList<ArrayList<String>> acr = new ArrayList<>();
            // Starting at 1 skips the summary row; with a one-row result the list is empty and
            // only the header shows.
            for (int i = 1;i < catList.size();i++){
                acr.add(catList.get(i));
            }

            // The adapter keeps a reference to acr, so stage choices written into its rows persist
            // for as long as this activity lives.
            adapter = new NeduACRListAdapter(getApplicationContext(), acr,"acr");
            listView.setAdapter(adapter);
        }else {
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            dialog = new CustomAlert().showAlertDialog(this, tf, "No Data Found");
            // The CustomAlert dialog has yes and no buttons; here yes is hidden, so the only way
            // out is no, which closes the dialog and finishes the screen.
            ImageView yes_button = (ImageView) dialog.findViewById(R.id.yes);
            ImageView no_button = (ImageView) dialog.findViewById(R.id.no);
            yes_button.setVisibility(View.GONE);
            no_button.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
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
     * Each getView inflates a row and rebuilds its spinner from index 3, and every listener closes
     * over that row's position, so it reads and writes list.get(position).
     */
    public class NeduACRListAdapter extends BaseAdapter {
    public Context context;
        public ArrayList<ArrayList<String>> list;
        public String flag;
    private LayoutInflater inflater = null;
     /**
      * Shared by all rows and replaced on every getView and every selection, so it only holds the
      * stages of the row most recently built or selected.
      */
     public ArrayList<String> myList;

    public NeduACRListAdapter( Context context, ArrayList<ArrayList<String>> list,String flag){
        this.context = context;
        this.list = list;
        this.flag = flag;
        inflater = ( LayoutInflater )context.
                getSystemService( Context.LAYOUT_INFLATER_SERVICE );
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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each call inflates acr_list_item anew without using convertView, so the holder only
            // groups this row's views locally.
            Holder holder = new Holder();
            View rowView;

            rowView = inflater.inflate(R.layout.acr_list_item, null);
            holder.linearLayout = (LinearLayout) rowView.findViewById(R.id.linear);
            holder.floor = (TextView) rowView.findViewById(R.id.floor);
            holder.acrs_count = (TextView) rowView.findViewById(R.id.acrs_count);
            holder.stage_selection = (Spinner) rowView.findViewById(R.id.stage_selection);
            holder.floor.setText(list.get(position).get(0));
            holder.acrs_count.setText(list.get(position).get(2));
            myList = new ArrayList<>();
            myList.add("Select Stage");
            // With index 3 equal to "S1,S2", the spinner entries become Select Stage, S1, S2;
            // position 0 is the placeholder that both listeners treat as no choice.
            myList.addAll(Arrays.asList(list.get(position).get(3).split(",")));
            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, myList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            holder.stage_selection.setAdapter(adapter);
            holder.stage_selection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View selectedView, int selectedPosition, long id) {
                // The entry list is rebuilt from this row's index 3 rather than read from the
                // shared myList, which a later getView may have replaced with another row's
                // stages, so the selected position indexes the same order the spinner shows.
                myList = new ArrayList<>();
                myList.add("Select Stage");
                myList.addAll(Arrays.asList(list.get(position).get(3).split(",")));
                    // Remember the chosen stage for this row
                    list.get(position).set(4,myList.get(holder.stage_selection.getSelectedItemPosition()));

                    // The spinner reports a selection when its adapter is first set, normally
                    // position 0, so this placeholder test keeps that callback from opening the
                    // capture screen; after choosing S2 the extras carry Stage S2.
                    if(!adapterView.getItemAtPosition(selectedPosition).toString().equalsIgnoreCase("Select Stage")){
                // District, Mandal and Village are copied from the intent that opened this
                // activity and pass through unchanged; type comes from row index 5 and floor from
                // index 0.
                Intent nedu = new Intent(PhysicalStagesACRActivity.this, PhysicalStagesCaptureScreen.class);
                nedu.putExtra("SchoolName", getIntent().getStringExtra("SchoolName"));
                nedu.putExtra("SchoolId", getIntent().getStringExtra("SchoolId"));
                nedu.putExtra("Stage",  list.get(position).get(4));
                nedu.putExtra("District", getIntent().getStringExtra("District"));
                nedu.putExtra("Mandal",  getIntent().getStringExtra("Mandal"));
                nedu.putExtra("Village", getIntent().getStringExtra("Village"));
                nedu.putExtra("type", list.get(position).get(5));
                nedu.putExtra("CategoryId",categoryId);
                nedu.putExtra("CategoryName",categoryName);
                nedu.putExtra("floor", list.get(position).get(0));
                nedu.putExtra("ACRList", acrList);
                // With FLAG_ACTIVITY_CLEAR_TOP, if a capture screen is already in the task, the
                // activities above it close and it is brought forward instead of a second one
                // being stacked.
                nedu.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(nedu);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

           holder.linearLayout.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // Index 4 starts with whatever getACRDetails put there; only a real stage name,
                   // neither blank nor the placeholder, lets a tap reopen the capture screen
                   // without using the spinner.
                   if(!list.get(position).get(4).equalsIgnoreCase("") && !list.get(position).get(4).equalsIgnoreCase("Select Stage")){
                       Intent intent = new Intent(PhysicalStagesACRActivity.this, PhysicalStagesCaptureScreen.class);
                       intent.putExtra("SchoolName", getIntent().getStringExtra("SchoolName"));
                       intent.putExtra("SchoolId", getIntent().getStringExtra("SchoolId"));
                       intent.putExtra("Stage",  list.get(position).get(4));
                       intent.putExtra("District", getIntent().getStringExtra("District"));
                       intent.putExtra("Mandal", getIntent().getStringExtra("Mandal"));
                       intent.putExtra("Village", getIntent().getStringExtra("Village"));
                       intent.putExtra("CategoryId",categoryId);
                       intent.putExtra("CategoryName",categoryName);
                       intent.putExtra("floor",  list.get(position).get(0));
                       intent.putExtra("type", list.get(position).get(5));
                       intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                       startActivity(intent);
                   }else {
                       // A row with no stage chosen stays on this screen and shows the message
                       // through Alert.
                       Alert("Please select stage");
                   }
               }
           });

            return rowView;
        }

        public class Holder {
        public TextView floor,acrs_count;
        public Spinner stage_selection;
        public LinearLayout linearLayout;

    }
}

    /**
     * Shows a message with only the yes button visible; yes just dismisses, leaving this activity
     * open, unlike the no-data dialog in onCreate.
     */
    public void Alert(String msg){
        final Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        Dialog dialog = new CustomAlert().showAlertDialog(this, tf, msg);
        ImageView yes_button = (ImageView) dialog.findViewById(R.id.yes);
        ImageView no_button = (ImageView) dialog.findViewById(R.id.no);
        no_button.setVisibility(View.GONE);
        final Dialog finalDialog = dialog;
        yes_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalDialog.dismiss();
            }
        });
    }
}
