/*
 * Lists the works of one school and project type and hands the chosen one to the next screen.
 * onCreate loads rows with getStagesSchoolWorks, keyed by school id and type, and shows them at
 * NeduListAdapter's component level; with no rows it shows a no-data alert that closes the screen.
 * openComponent first records the chosen work's sibling sub-categories in Common, then starts the
 * ACR floor screen or the capture screen with the school and component extras.
 */
package com.ap.mycollege.nedu;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ap.mycollege.Adapters.NeduListAdapter;
import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;

import java.util.ArrayList;

/**
 * The components of one school's project (the "type" extra), from the rows that
 * PhysicalStagesSchoolsActivity stored with insertStagesSchoolDetails. A component with ACR
 * floors opens PhysicalStagesACRActivity; any other opens PhysicalStagesCaptureScreen, where the
 * stage is picked. Both get the component's capture type ("Type", "type"), which the capture
 * screen sends with the photo.
 */
public class PhysicalStagesProjectsActivity extends AppCompatActivity {
    private ListView listView;
    private ImageView backImg;
    private TextView header, schoolNameTv;
    private MasterDB masterDB;
    private String schoolName, schoolId, type, district, mandal, village;
    /**
     * Rows of [0 WorkTypeName, 1 WorkCode, 2 SubTypeCode, 3 SubTypeName, 4 CaptureType].
     */
    private ArrayList<ArrayList<String>> componentList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_physical_stages_projects);
        listView = findViewById(R.id.listView);
        backImg = findViewById(R.id.neduListBack1);
        header = findViewById(R.id.header);
        schoolNameTv = findViewById(R.id.tv_school_name);
        masterDB = new MasterDB(this);

        schoolName = getIntent().getStringExtra("SchoolName");
        schoolId = getIntent().getStringExtra("SchoolId");
        // The "type" extra is both the filter for the stored rows and the header title.
        type = getIntent().getStringExtra("type");
        district = getIntent().getStringExtra("District");
        mandal = getIntent().getStringExtra("Mandal");
        village = getIntent().getStringExtra("Village");
        schoolNameTv.setText(schoolName + " (" + schoolId + ")");
        header.setText(type);

        componentList = masterDB.getStagesSchoolWorks(schoolId, type);
        // With an empty result the list gets no adapter and only the alert shows; its single
        // button dismisses it and finishes this screen.
        if (componentList.size() > 0) {
            listView.setAdapter(new NeduListAdapter(this, componentList, "component"));
        } else {
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            final Dialog dialog = new CustomAlert().showAlertDialog(this, typeface, "No Data Found");
            ImageView yes = dialog.findViewById(R.id.yes);
            ImageView no = dialog.findViewById(R.id.no);
            yes.setVisibility(View.GONE);
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
        }

        // Positions map straight into componentList because the adapter was built from that same
        // list.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                openComponent(componentList.get(position));
            }
        });

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The other sub-categories of the chosen work go to Common.setCatListTosend, so the capture
     * screen's delete also clears their saved photos.
     */
    private void openComponent(ArrayList<String> component) {
        // Collects sub-category codes that share the chosen row's WorkCode but not its
        // SubTypeCode. For rows (W1,S1), (W1,S2), (W2,S3), choosing (W1,S1) gives [S2]. Codes are
        // compared ignoring case, so the chosen code itself is never added.
        ArrayList<String> catListTosend = new ArrayList<>();
        for (int i = 0; i < componentList.size(); i++) {
            if (componentList.get(i).get(1).equalsIgnoreCase(component.get(1))
                    && !componentList.get(i).get(2).equalsIgnoreCase(component.get(2))) {
                catListTosend.add(componentList.get(i).get(2));
            }
        }
        // This is set before either screen starts, so it applies to the ACR and capture paths
        // alike, and it replaces any list left by an earlier choice.
        Common.setCatListTosend(catListTosend);

        Intent intent;
        // The ACR lookup is keyed by the school id and WorkTypeName (column 0), not by WorkCode.
        if (masterDB.getACRDetails(schoolId, component.get(0)).size() > 0) {
            intent = new Intent(PhysicalStagesProjectsActivity.this, PhysicalStagesACRActivity.class);
            // The ACR screen receives the capture type under "Type" and no "Stage" extra. The
            // capture screen gets it under lowercase "type" plus a fixed "In-Progress" stage.
            intent.putExtra("Type", component.get(4));
        } else {
            intent = new Intent(PhysicalStagesProjectsActivity.this, PhysicalStagesCaptureScreen.class);
            intent.putExtra("type", component.get(4));
            intent.putExtra("Stage", "In-Progress");
        }
        // These school and component extras go to both target screens. No clear-top flag is set,
        // so this screen stays on the back stack beneath the one started.
        intent.putExtra("SchoolName", schoolName);
        intent.putExtra("SchoolId", schoolId);
        intent.putExtra("District", district);
        intent.putExtra("Mandal", mandal);
        intent.putExtra("Village", village);
        intent.putExtra("CategoryId", component.get(1));
        intent.putExtra("CategoryName", component.get(0));
        intent.putExtra("SubCategoryId", component.get(2));
        intent.putExtra("SubCategoryName", component.get(3));
        startActivity(intent);
    }
}
