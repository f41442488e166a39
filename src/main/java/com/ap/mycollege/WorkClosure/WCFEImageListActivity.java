/*
 * Shows three fixed photo labels in a list and, when a row is tapped, opens WCImageViewActivity
 * with that label as the "photoName" extra plus the "workDetails" list this activity was itself
 * started with. initializeViews builds the label list and hands it to the inner adapter, whose
 * getView builds each row and attaches its tap handler.
 */
package com.ap.mycollege.WorkClosure;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ap.mycollege.R;

import java.util.ArrayList;

public class WCFEImageListActivity extends AppCompatActivity {

    private ListView imageNameListWC;
    private Button rejectWC;
    private Button approveWC;
    private ArrayList<String> imageNamesList;

    private void initializeViews() {
        imageNameListWC = findViewById(R.id.imageNameListWC);
        rejectWC = findViewById(R.id.rejectWC);
        approveWC = findViewById(R.id.approveWC);
        imageNamesList = new ArrayList<>();
        imageNamesList.add("First Photo");
        imageNamesList.add("Second Photo");
        imageNamesList.add("Third Photo");

        // Resource id 0 is passed because getView inflates its own row layout; the label list is
        // the only data source.
        WCFEImageListAdapter wcfeImageListAdapter = new WCFEImageListAdapter(WCFEImageListActivity.this, 0, imageNamesList);
        imageNameListWC.setAdapter(wcfeImageListAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_w_c_f_e_image_list);
        initializeViews();
    }

    public class WCFEImageListAdapter extends ArrayAdapter<ArrayList<String>> {
        public Context context;
        public ArrayList<String> list;
        public String flag;
        public LayoutInflater inflater;

        public WCFEImageListAdapter(Context context, int resourceID, ArrayList<String> list) {
            // The base ArrayAdapter gets no items, so getCount below must supply the row count
            // from list.
            super(context, resourceID);
            this.context = context;
            this.list = list;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        public View getView(final int position, View view, ViewGroup parent) {
            Holder holder = new Holder();
            // A new row is inflated on every call; the recycled view argument is overwritten and
            // the holder is not kept.
            view = inflater.inflate(R.layout.wc_fe_image_list_item, parent, false);
            holder.imageText = view.findViewById(R.id.imageText);
            // Reads the outer imageNamesList, which is the same list given to this adapter, so
            // position 2 shows "Third Photo".
            holder.imageText.setText(imageNamesList.get(position));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(WCFEImageListActivity.this, WCImageViewActivity.class);
                    intent.putExtra("photoName", imageNamesList.get(position));
                    // Forwards the list unchanged; WCImageViewActivity reads its elements 0 and 2
                    // as SchoolID and WorkID.
                    intent.putExtra("workDetails", (ArrayList<String>) getIntent().getSerializableExtra("workDetails"));
                    startActivity(intent);
                }
            });
            return view;
        }

        public class Holder {
            public TextView imageText;
        }
    }
}
