/*
 * Lets the user tick works of a bill category from the master database and passes the ticked ones
 * on. onCreate loads the sub works for the "ModuleID" extra from MasterDB, adds an "N" flag to
 * each row and hands the rows to IxtevoListAdapter, whose checkboxes flip that flag. Next collects
 * the rows flagged "Y", stores them in Common and starts the next screen with the bill extras
 * copied from this activity's intent.
 */
package com.ap.mycollege.ixtevo;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ap.mycollege.Adapters.IxtevoListAdapter;
import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;

import java.util.ArrayList;

import util.AppUtils;

/**
 * Works pick of a bill category as a check list (IxtevoListAdapter; one work only for "labour").
 * The checked works become Common.setIxtevoWorksList, and the bill goes on as from
 * IxtevoWorksActivity: category "01" outside "Phase - II" to MaterialListActivity, otherwise to
 * PhotocaptureActivity, with the same extras.
 */
public class IxtevoWorksListActivity extends AppCompatActivity {

    private ListView worksList;
    private TextView moduleTv;
    private Button nextBtn;
    private ImageView backBtn;
    private IxtevoListAdapter adapter;
    private MasterDB masterDB;
    private String module, moduleId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ixtevo_works_list);

        worksList = (ListView) findViewById(R.id.worksList);
        moduleTv = (TextView) findViewById(R.id.moduleTv);
        nextBtn = (Button) findViewById(R.id.nextBtn);
        backBtn = (ImageView) findViewById(R.id.backBtn);
        // The database is queried only once, in onCreate, for this category's works.
        masterDB = new MasterDB(this);

        module = getIntent().getStringExtra("Module");
        moduleId = getIntent().getStringExtra("ModuleID");
        moduleTv.setText(module);

        // Rows [id, name, "N"]; the adapter's checkboxes set index 2 to "Y" or "N".
        ArrayList<ArrayList<String>> works = masterDB.getSubWorks(moduleId);
        // The flag is appended as a third element, so each work starts unchecked and Next reads
        // its check state at index 2.
        for (int i = 0; i < works.size(); i++) {
            works.get(i).add("N");
        }
        // The adapter also gets the category name, which it uses to limit "labour" to a single
        // pick.
        adapter = new IxtevoListAdapter(this, works, module);
        worksList.setAdapter(adapter);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ArrayList<String>> selected = new ArrayList<>();
                // The rows are read back from the adapter after the user is done ticking. The
                // comparison ignores case, so "y" also counts as ticked.
                for (int i = 0; i < adapter.getList().size(); i++) {
                    if (adapter.getList().get(i).get(2).equalsIgnoreCase("Y")) {
                        selected.add(adapter.getList().get(i));
                    }
                }
                // With nothing ticked the user stays here with an alert.
                if (selected.size() == 0) {
                    AlertUser("Please select works");
                    return;
                }
                // Only the ticked rows, [id, name, "Y"], go to Common. Unlike IxtevoWorksActivity,
                // this screen does not call setSavedMaterialsList.
                Common.setIxtevoWorksList(selected);
                Intent intent;
                // Example: moduleId "01" with phase "Phase - I" goes to MaterialListActivity,
                // while "01" with "Phase - II" goes to PhotocaptureActivity. Any other id always
                // goes to PhotocaptureActivity.
                if (moduleId.equals("01") && !Common.getPhase().equalsIgnoreCase("Phase - II")) {
                    intent = new Intent(IxtevoWorksListActivity.this, MaterialListActivity.class);
                } else {
                    intent = new Intent(IxtevoWorksListActivity.this, PhotocaptureActivity.class);
                }
                // The fifteen bill extras are copied one by one under unchanged names, so the next
                // screen reads the same keys.
                AppUtils.copyExtra(IxtevoWorksListActivity.this, "Module", intent, "Module");
                AppUtils.copyExtra(IxtevoWorksListActivity.this, "ModuleID", intent, "ModuleID");
                AppUtils.copyExtra(IxtevoWorksListActivity.this, "SchoolId", intent, "SchoolId");
                AppUtils.copyExtra(IxtevoWorksListActivity.this, "shopName", intent, "shopName");
                AppUtils.copyExtra(IxtevoWorksListActivity.this, "villageName", intent, "villageName");
                AppUtils.copyExtra(IxtevoWorksListActivity.this, "billNo", intent, "billNo");
                AppUtils.copyExtra(IxtevoWorksListActivity.this, "gstNo", intent, "gstNo");
                AppUtils.copyExtra(IxtevoWorksListActivity.this, "billDate", intent, "billDate");
                AppUtils.copyExtra(IxtevoWorksListActivity.this, "billAmount", intent, "billAmount");
                AppUtils.copyExtra(IxtevoWorksListActivity.this, "cashOrCheck", intent, "cashOrCheck");
                AppUtils.copyExtra(IxtevoWorksListActivity.this, "checkNo", intent, "checkNo");
                AppUtils.copyExtra(IxtevoWorksListActivity.this, "checkDate", intent, "checkDate");
                AppUtils.copyExtra(IxtevoWorksListActivity.this, "URNNo", intent, "URNNo");
                AppUtils.copyExtra(IxtevoWorksListActivity.this, "onlineDate", intent, "onlineDate");
                AppUtils.copyExtra(IxtevoWorksListActivity.this, "designation", intent, "designation");
                startActivity(intent);
            }
        });
    }

    /**
     * Message dialog with "yes" hidden; "no" only dismisses it.
     */
    public void AlertUser(String text) {
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(this, tf, text);
        ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
        ImageView no = (ImageView) dialog.findViewById(R.id.no);
        yes.setVisibility(View.GONE);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
