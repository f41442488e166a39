/*
 * Lists the rows returned by MasterDB.getIndentSchoolData and opens IndentDashboard for the row
 * the user taps. The rows are loaded once, during creation, into schoolsList. The inner adapter
 * reads that same list directly for its count and cell texts, and the click listener reads it by
 * position to pass column 0 as the "SchoolId" extra. When the list is null or empty, no adapter is
 * set and a dialog is shown whose only visible button closes the activity.
 */
package com.ap.mycollege.indent;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.CustomAlert;

import java.util.ArrayList;

import androidx.appcompat.app.AppCompatActivity;

public class IndentSchoolsListActivity extends AppCompatActivity {
    public ListView listView;
    public IndentSchoolsListActivity.DataAdapter adapter;
    /**
     * Each inner list is one row: element 0 is shown as the label and sent as "SchoolId", and
     * element 1 is shown as the school name. DataAdapter reads this field directly instead of
     * keeping its own copy.
     */
    private ArrayList<ArrayList<String>> schoolsList;
    public ImageView backImg;
    private MasterDB masterDB;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_indent_schools_list);
        // Must run before the listeners are attached, because it assigns listView and backImg,
        // which the next lines dereference.
        this.initialisingViews();
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(IndentSchoolsListActivity.this.getApplicationContext(), IndentDashboard.class);
                // setFlags replaces any flags already set on the intent.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The position maps straight into schoolsList because the adapter's count and cell
                // texts come from the same list.
                intent.putExtra("SchoolId", (String)((ArrayList)IndentSchoolsListActivity.this.schoolsList.get(position)).get(0));
                IndentSchoolsListActivity.this.startActivity(intent);
            }
        });
        this.backImg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                IndentSchoolsListActivity.this.finish();
            }
        });

    }

    private void initialisingViews() {
        this.listView = (ListView)this.findViewById(R.id.listView);
        this.backImg=this.findViewById(R.id.backImg);
        this.masterDB=new MasterDB(this);
        this.schoolsList =masterDB.getIndentSchoolData();
        // Without an adapter the list shows no rows, so the item click listener can never fire in
        // the empty case.
        if (schoolsList!=null && schoolsList.size()>0) {
            this.adapter = new IndentSchoolsListActivity.DataAdapter(this, 0);
            this.listView.setAdapter(this.adapter);
        }else {
            Typeface face = Typeface.createFromAsset(this.getAssets(), "fonts/times.ttf");
            CustomAlert alert = new CustomAlert();
            // Only the "no" image stays visible below, so dismissing this dialog also finishes the
            // activity; there is no way to stay on an empty list.
            final Dialog myAlertDialog = alert.showAlertDialog(this, face, "Data for all the schools that belong to this User has been submitted");
            ImageView yes = myAlertDialog.findViewById(R.id.yes);
            yes.setVisibility(View.GONE);
            ImageView no = myAlertDialog.findViewById(R.id.no);
            no.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    myAlertDialog.dismiss();
                    IndentSchoolsListActivity.this.finish();
                }
            });
        }
    }

    public class DataAdapter extends ArrayAdapter<ArrayList<String>> {
        public LayoutInflater layoutInflater;
        private IndentSchoolsListActivity.DataAdapter.ViewHolder holder;

        /**
         * Both the resource id 0 and the ArrayAdapter's own storage, which starts empty, go
         * unused, because getCount and getView are overridden to read schoolsList.
         */
        private DataAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            this.layoutInflater = LayoutInflater.from(IndentSchoolsListActivity.this);
        }

        /**
         * Relies on schoolsList being non-null, which initialisingViews checks before it creates
         * this adapter.
         */
        public int getCount() {
            return IndentSchoolsListActivity.this.schoolsList.size();
        }

        /**
         * Each call inflates a fresh list_item_2 row, ignores the passed convertView, and fills
         * the two text views from the row at position.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            convertView = this.layoutInflater.inflate(R.layout.list_item_2, null);
            this.holder = new IndentSchoolsListActivity.DataAdapter.ViewHolder();
            this.holder.label = (TextView)convertView.findViewById(R.id.listItem);
            this.holder.labelSchoolName = (TextView)convertView.findViewById(R.id.listItemSchoolName);
            convertView.setTag(this.holder);
            this.holder.label.setText(schoolsList.get(position).get(0));
            this.holder.labelSchoolName.setText(schoolsList.get(position).get(1));
            return convertView;
        }

        /**
         * Holds the two text views of one row and is attached as that row's tag.
         */
        public class ViewHolder {
            public TextView label;
            public TextView labelSchoolName;

            public ViewHolder() {
            }
        }
    }
}
