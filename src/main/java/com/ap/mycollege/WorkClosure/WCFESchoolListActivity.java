/*
 * Lists the work-closure schools stored in MasterDB and opens WorkClosureListActivity for the
 * tapped school. initialisingViews loads the rows into schoolsList, which both the adapter and the
 * click listener index by position. Element 0 of a row is shown as the label and sent on as
 * "SchoolId", and element 1 is shown as the school name. When there are no rows, a one-button
 * alert is shown instead, and closing it finishes the activity.
 */
package com.ap.mycollege.WorkClosure;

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

import androidx.appcompat.app.AppCompatActivity;

import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.CustomAlert;

import java.util.ArrayList;

public class WCFESchoolListActivity extends AppCompatActivity {

    public ListView listView;
    public ImageView backImg;
    private ArrayList<ArrayList<String>> schoolsList;
    private MasterDB masterDB;
    public DataAdapter adapter;

    private void initialisingViews() {
        listView = findViewById(R.id.listView);
        backImg = findViewById(R.id.backImg);
        masterDB = new MasterDB(this);
        schoolsList = masterDB.getWorkClosureSchoolDetails();
        // A null or empty result skips the adapter, so the list stays empty and the alert below is
        // the only way forward.
        if (schoolsList != null && schoolsList.size() > 0) {
            adapter = new DataAdapter(this, 0);
            listView.setAdapter(adapter);
        } else {
            Typeface tf = Typeface.createFromAsset(this.getAssets(),"fonts/times.ttf");
            CustomAlert alert = new CustomAlert();
            final Dialog dialog = alert.showAlertDialog(this,tf,"Data for all the schools that belong to this User has been submitted");
            ImageView yes = dialog.findViewById(R.id.yes);
            ImageView no = dialog.findViewById(R.id.no);
            // Only the no button remains visible; it dismisses the dialog and finishes this
            // activity.
            yes.setVisibility(View.GONE);
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    finish();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wcfeschool_list);
        initialisingViews();
        // Set after initialisingViews because it indexes schoolsList; with no adapter there are no
        // rows, so it never fires.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                Intent in = new Intent(getApplicationContext(), WorkClosureListActivity.class);
                // If a WorkClosureListActivity is already in the back stack, the activities above
                // it are cleared before it is shown.
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // For roles other than HM, WorkClosureListActivity passes this value to
                // MasterDB.getWorkClosureFEDetails.
                in.putExtra("SchoolId", schoolsList.get(position).get(0));
                startActivity(in);

            }
        });
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public class DataAdapter extends ArrayAdapter<ArrayList<String>> {

        public LayoutInflater layoutInflater;
        private ViewHolder holder;

        private DataAdapter(Context context, int resource) {
            super(context, resource);

            // Rows are inflated through the outer activity, not the context argument.
            layoutInflater = LayoutInflater.from(WCFESchoolListActivity.this);
        }

        @Override
        public int getCount() {
            // The adapter is only created once schoolsList is non-null and non-empty, so this
            // count is at least 1.
            return schoolsList.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated for every position, ignoring convertView, and with a null
            // parent the row root's layout params are not applied.
            convertView = layoutInflater.inflate(R.layout.list_item_2, null);
            holder = new ViewHolder();
            holder.label = convertView.findViewById(R.id.listItem);
            holder.labelSchoolName = convertView.findViewById(R.id.listItemSchoolName);
            convertView.setTag(holder);
            holder.label.setText(schoolsList.get(position).get(0));
            holder.labelSchoolName.setText(schoolsList.get(position).get(1));
            return convertView;
        }

        public class ViewHolder {
            public TextView label;
            public TextView labelSchoolName;
        }
    }
}
