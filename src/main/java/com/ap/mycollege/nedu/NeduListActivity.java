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
 * The works of an in-progress school, stored at login (FE_School_Details). Without a "type" extra
 * it lists the school's projects first; a project (or a "type" extra, which names the project)
 * lists its components. A component with ACR floors opens NeduACRListActivity, any other opens
 * CaptureDetailsScreen with the stage picked there.
 */
public class NeduListActivity extends AppCompatActivity {
    private ListView listView;
    private ImageView neduListBack;
    private TextView header, schoolNameTv;
    private MasterDB masterDB;
    private String schoolName, schoolId, stage, district, mandal, village, type;
    /**
     * Projects: rows of [ProjectName]. Components: rows of [0 WorkTypeName, 1 WorkCode,
     * 2 SubTypeCode, 3 SubTypeName, 4 CaptureType].
     */
    private ArrayList<ArrayList<String>> projectList = new ArrayList<>();
    private ArrayList<ArrayList<String>> componentList = new ArrayList<>();
    private boolean showingComponents = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nedu_list);
        listView = findViewById(R.id.listView);
        neduListBack = findViewById(R.id.neduListBack1);
        header = findViewById(R.id.header);
        schoolNameTv = findViewById(R.id.tv_school_name);
        masterDB = new MasterDB(this);

        schoolName = getIntent().getStringExtra("SchoolName");
        schoolId = getIntent().getStringExtra("SchoolId");
        stage = getIntent().getStringExtra("Stage");
        district = getIntent().getStringExtra("District");
        mandal = getIntent().getStringExtra("Mandal");
        village = getIntent().getStringExtra("Village");
        type = getIntent().getStringExtra("type");
        schoolNameTv.setText(schoolName + " (" + schoolId + ")");

        projectList = masterDB.getFEProjects(schoolId);
        if (type != null && !type.equalsIgnoreCase("")) {
            showComponents(type);
        } else {
            showProjects();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (showingComponents) {
                    openComponent(componentList.get(position));
                } else {
                    type = projectList.get(position).get(0);
                    showComponents(type);
                }
            }
        });

        neduListBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void showProjects() {
        showingComponents = false;
        header.setText("Projects");
        if (projectList.size() > 0) {
            listView.setAdapter(new NeduListAdapter(this, projectList, "project"));
        } else {
            noDataAlert();
        }
    }

    private void showComponents(String project) {
        showingComponents = true;
        header.setText(project);
        componentList = masterDB.getFEComponents(schoolId, project);
        if (componentList.size() > 0) {
            listView.setAdapter(new NeduListAdapter(this, componentList, "component"));
        } else {
            noDataAlert();
        }
    }

    /**
     * The other sub-categories of the chosen work go to Common.setCatListTosend, so the capture
     * screen's delete also clears their saved photos.
     */
    private void openComponent(ArrayList<String> component) {
        ArrayList<String> catListTosend = new ArrayList<>();
        for (int i = 0; i < componentList.size(); i++) {
            if (componentList.get(i).get(1).equalsIgnoreCase(component.get(1))
                    && !componentList.get(i).get(2).equalsIgnoreCase(component.get(2))) {
                catListTosend.add(componentList.get(i).get(2));
            }
        }
        Common.setCatListTosend(catListTosend);
        Common.setSchoolId(schoolId);

        Intent intent;
        if (masterDB.getACRDetails(schoolId, component.get(0)).size() > 0) {
            intent = new Intent(NeduListActivity.this, NeduACRListActivity.class);
            intent.putExtra("Type", type);
        } else {
            intent = new Intent(NeduListActivity.this, CaptureDetailsScreen.class);
            intent.putExtra("type", type);
        }
        intent.putExtra("SchoolName", schoolName);
        intent.putExtra("SchoolId", schoolId);
        intent.putExtra("Stage", stage);
        intent.putExtra("District", district);
        intent.putExtra("Mandal", mandal);
        intent.putExtra("Village", village);
        intent.putExtra("CategoryId", component.get(1));
        intent.putExtra("CategoryName", component.get(0));
        intent.putExtra("SubCategoryId", component.get(2));
        intent.putExtra("SubCategoryName", component.get(3));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * From the components of a project picked here, back returns to the project list; otherwise
     * it goes back to the school search screen.
     */
    @Override
    public void onBackPressed() {
        if (showingComponents && projectList.size() > 1) {
            showProjects();
        } else {
            Intent intent = new Intent(NeduListActivity.this, NeduStartActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    private void noDataAlert() {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(this, typeface, "No Data Found");
        ImageView yes = dialog.findViewById(R.id.yes);
        ImageView no = dialog.findViewById(R.id.no);
        yes.setVisibility(View.GONE);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(NeduListActivity.this, NeduStartActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }
}
