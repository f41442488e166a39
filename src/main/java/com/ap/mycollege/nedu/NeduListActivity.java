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
 * The works of an in-progress school, stored at login (FE_School_Details): its projects (when it
 * has more than one), a project's works, and a work's stage photos with their capture status. A
 * work with ACR floors opens NeduACRListActivity; a stage opens CaptureDetailsScreen. "type", when
 * the capture screen comes back here, is the capture type it used; the screens after this one get
 * the capture type of the chosen work or stage ("Type" for the ACR list, "type" for the capture).
 */
public class NeduListActivity extends AppCompatActivity {
    private ListView listView;
    private ImageView neduListBack;
    private TextView header, schoolNameTv;
    private MasterDB masterDB;
    private String schoolName, schoolId, stage, district, mandal, village;
    /**
     * Projects: rows of [ProjectName]. Works: rows of [0 WorkTypeName, 1 WorkCode, 2 CaptureType].
     * Stages: rows of [0 SubTypeCode, 1 SubTypeName, 2 capture status, 3 CaptureType].
     */
    private ArrayList<ArrayList<String>> projectList = new ArrayList<>();
    private ArrayList<ArrayList<String>> componentList = new ArrayList<>();
    private ArrayList<ArrayList<String>> stageList = new ArrayList<>();
    private ArrayList<String> work;
    private String level = "project", project;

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
        schoolNameTv.setText(schoolName + " (" + schoolId + ")");

        projectList = masterDB.getFEProjects(schoolId);
        if (projectList.size() == 1) {
            showComponents(projectList.get(0).get(0));
        } else {
            showProjects();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (level.equals("stage")) {
                    openStage(stageList.get(position));
                } else if (level.equals("component")) {
                    openWork(componentList.get(position));
                } else {
                    showComponents(projectList.get(position).get(0));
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
        level = "project";
        header.setText("Projects");
        if (projectList.size() > 0) {
            listView.setAdapter(new NeduListAdapter(this, projectList, "project"));
        } else {
            noDataAlert();
        }
    }

    private void showComponents(String project) {
        this.project = project;
        level = "component";
        header.setText(project.equalsIgnoreCase("") ? "Works" : project);
        componentList = masterDB.getFEComponents(schoolId, project);
        if (componentList.size() > 0) {
            listView.setAdapter(new NeduListAdapter(this, componentList, "component"));
        } else {
            noDataAlert();
        }
    }

    private void showStages() {
        level = "stage";
        header.setText(work.get(0));
        stageList = masterDB.getFEWorkStages(schoolId, work.get(1));
        listView.setAdapter(new NeduListAdapter(this, stageList, "stage"));
    }

    /**
     * A work with ACR floors opens the floor list; any other lists its stage photos.
     */
    private void openWork(ArrayList<String> component) {
        work = component;
        Common.setSchoolId(schoolId);
        if (masterDB.getACRDetails(schoolId, work.get(0)).size() > 0) {
            Intent intent = schoolIntent(NeduACRListActivity.class);
            intent.putExtra("SubCategoryId", "");
            intent.putExtra("SubCategoryName", "");
            intent.putExtra("Type", work.get(2));
            startActivity(intent);
        } else {
            showStages();
        }
    }

    /**
     * The other stages of the chosen work go to Common.setCatListTosend, so the capture screen's
     * delete also clears their saved photos.
     */
    private void openStage(ArrayList<String> stageRow) {
        ArrayList<String> catListTosend = new ArrayList<>();
        for (int i = 0; i < stageList.size(); i++) {
            if (!stageList.get(i).get(0).equalsIgnoreCase(stageRow.get(0))) {
                catListTosend.add(stageList.get(i).get(0));
            }
        }
        Common.setCatListTosend(catListTosend);
        Intent intent = schoolIntent(CaptureDetailsScreen.class);
        intent.putExtra("SubCategoryId", stageRow.get(0));
        intent.putExtra("SubCategoryName", stageRow.get(1));
        intent.putExtra("type", stageRow.get(3));
        startActivity(intent);
    }

    private Intent schoolIntent(Class<?> screen) {
        Intent intent = new Intent(NeduListActivity.this, screen);
        intent.putExtra("SchoolName", schoolName);
        intent.putExtra("SchoolId", schoolId);
        intent.putExtra("Stage", stage);
        intent.putExtra("District", district);
        intent.putExtra("Mandal", mandal);
        intent.putExtra("Village", village);
        intent.putExtra("CategoryId", work.get(1));
        intent.putExtra("CategoryName", work.get(0));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Back steps from a work's stages to the works, from the works to the projects when there are
     * several, else to the school search screen.
     */
    @Override
    public void onBackPressed() {
        if (level.equals("stage")) {
            level = "component";
            header.setText(project.equalsIgnoreCase("") ? "Works" : project);
            listView.setAdapter(new NeduListAdapter(this, componentList, "component"));
        } else if (level.equals("component") && projectList.size() > 1) {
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
