/*
 * Shows the current user's saved work rows for one bill category and lets the user delete rows or
 * go on to add more. The category name from the "Module" extra is the key into Common's materials
 * store, and "ModuleID" decides the next screen. loadSavedList rebuilds savedList and a fresh
 * adapter from that store, both on create and after each delete. Every outgoing intent gets the
 * same fifteen bill extras through copyBillExtras, so the bill header travels with the user
 * through each step.
 */
package com.ap.mycollege.ixtevo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;

import java.util.ArrayList;

import util.AppUtils;

/**
 * Second step of "Capture V/B": lists the works (and, for the material category, the materials)
 * saved so far for the bill's category in Common.materialsList. Add opens IxtevoWorks2ListActivity,
 * which comes back here with FLAG_ACTIVITY_CLEAR_TOP. Next hands the saved rows to
 * PhotocaptureActivity through Common.setSavedMaterialsList and Common.setIxtevoWorksList; category
 * "01" outside "Phase - II" first goes through MaterialListActivity.
 */
public class IxtevoWorksActivity extends AppCompatActivity {

    private ListView worksList;
    private TextView moduleTv, billAmountTv;
    private Button addBtn, nextBtn;
    private ImageView backBtn;
    private String module, moduleId;
    /**
     * Saved rows: 0 work id, 1 work, 2 sub work id, 3 sub work, 4 material id, 5 material,
     * 6 material type, 7 GST, 8 quantity, 9 rate, 10 amount, 11 module, 12 user name.
     */
    private ArrayList<ArrayList<String>> savedList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ixtevo_works);

        worksList = (ListView) findViewById(R.id.worksList);
        moduleTv = (TextView) findViewById(R.id.moduleTv);
        billAmountTv = (TextView) findViewById(R.id.billAmountTv);
        addBtn = (Button) findViewById(R.id.addBtn);
        nextBtn = (Button) findViewById(R.id.nextBtn);
        backBtn = (ImageView) findViewById(R.id.backBtn);

        // module is used only as the key into Common's materials lists. moduleId is compared with
        // "01" when Next is pressed.
        module = getIntent().getStringExtra("Module");
        moduleId = getIntent().getStringExtra("ModuleID");
        moduleTv.setText(module);
        billAmountTv.setText(getIntent().getStringExtra("billAmount"));

        // The list is built here and after each delete only. There is no refresh in onResume, so
        // rows saved elsewhere show up only when this activity is created again.
        loadSavedList();

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IxtevoWorksActivity.this, IxtevoWorks2ListActivity.class);
                copyBillExtras(intent);
                startActivity(intent);
            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next needs at least one row of this user in this category.
                if (savedList.size() == 0) {
                    AlertUser("Please add works");
                    return;
                }
                // Both Common setters receive savedList, which holds only the rows filtered to
                // this user.
                Common.setSavedMaterialsList(savedList);
                Common.setIxtevoWorksList(savedList);
                Intent intent;
                // Example: moduleId "01" with phase "phase - ii" goes straight to
                // PhotocaptureActivity, because the case is ignored. The same id with any other
                // phase goes to MaterialListActivity first. Any other moduleId always goes to
                // PhotocaptureActivity.
                if (moduleId.equals("01") && !Common.getPhase().equalsIgnoreCase("Phase - II")) {
                    intent = new Intent(IxtevoWorksActivity.this, MaterialListActivity.class);
                } else {
                    intent = new Intent(IxtevoWorksActivity.this, PhotocaptureActivity.class);
                }
                copyBillExtras(intent);
                startActivity(intent);
            }
        });
    }

    /**
     * Reads this user's saved rows of the category; the list shown is a copy, so deleting a row
     * writes the reduced list back with Common.removeMaterialsList.
     */
    private void loadSavedList() {
        // savedList is replaced with a new list rather than cleared, which is why a new adapter is
        // set at the end of this method.
        savedList = new ArrayList<>();
        // A null store for this category leaves the list empty and Next blocked. getMaterialsList
        // is called again on each pass of the loop.
        if (Common.getMaterialsList(module) != null) {
            for (int i = 0; i < Common.getMaterialsList(module).size(); i++) {
                // Rows of other users stay untouched in Common and are simply not shown.
                if (Common.getUserName().equals(Common.getMaterialsList(module).get(i).get(12))) {
                    savedList.add(Common.getMaterialsList(module).get(i));
                }
            }
        }
        worksList.setAdapter(new WorksAdapter(this, 0, savedList));
    }

    /**
     * Each call copies one extra from this activity's intent into the target under the same name.
     */
    private void copyBillExtras(Intent intent) {
        AppUtils.copyExtra(IxtevoWorksActivity.this, "Module", intent, "Module");
        AppUtils.copyExtra(IxtevoWorksActivity.this, "ModuleID", intent, "ModuleID");
        AppUtils.copyExtra(IxtevoWorksActivity.this, "SchoolId", intent, "SchoolId");
        AppUtils.copyExtra(IxtevoWorksActivity.this, "shopName", intent, "shopName");
        AppUtils.copyExtra(IxtevoWorksActivity.this, "villageName", intent, "villageName");
        AppUtils.copyExtra(IxtevoWorksActivity.this, "billNo", intent, "billNo");
        AppUtils.copyExtra(IxtevoWorksActivity.this, "gstNo", intent, "gstNo");
        AppUtils.copyExtra(IxtevoWorksActivity.this, "billDate", intent, "billDate");
        AppUtils.copyExtra(IxtevoWorksActivity.this, "billAmount", intent, "billAmount");
        AppUtils.copyExtra(IxtevoWorksActivity.this, "cashOrCheck", intent, "cashOrCheck");
        AppUtils.copyExtra(IxtevoWorksActivity.this, "checkNo", intent, "checkNo");
        AppUtils.copyExtra(IxtevoWorksActivity.this, "checkDate", intent, "checkDate");
        AppUtils.copyExtra(IxtevoWorksActivity.this, "URNNo", intent, "URNNo");
        AppUtils.copyExtra(IxtevoWorksActivity.this, "onlineDate", intent, "onlineDate");
        AppUtils.copyExtra(IxtevoWorksActivity.this, "designation", intent, "designation");
    }

    /**
     * Message dialog with the "yes" button hidden; the "no" button only dismisses it.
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

    /**
     * ArrayAdapter is built here without items, so getCount and getView read the list held by this
     * class instead.
     */
    public class WorksAdapter extends ArrayAdapter<ArrayList<String>> {
        public Context context;
        public ArrayList<ArrayList<String>> list;
        public LayoutInflater inflater;

        public WorksAdapter(Context context, int textViewResourceId, ArrayList<ArrayList<String>> list) {
            super(context, textViewResourceId);
            this.context = context;
            this.list = list;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call and convertView is ignored, so no listener
            // is carried over from another row.
            convertView = inflater.inflate(R.layout.ixtevo_works_list_item, parent, false);
            TextView workName = (TextView) convertView.findViewById(R.id.workName);
            TextView subWorkName = (TextView) convertView.findViewById(R.id.subWorkName);
            TextView materialName = (TextView) convertView.findViewById(R.id.materialName);
            TextView amount = (TextView) convertView.findViewById(R.id.amount);
            ImageView delete = (ImageView) convertView.findViewById(R.id.delete);

            // Kept final so the delete listener can remove exactly this row.
            final ArrayList<String> row = list.get(position);
            workName.setText(row.get(1));
            subWorkName.setText(row.get(3));
            materialName.setText(row.get(5));
            amount.setText(row.get(10));

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the category's full list, including other users' rows, and removes
                    // this row from the copy. The copy is then written back and the screen
                    // reloaded. remove(Object) uses list equality, so when two rows hold identical
                    // strings the first one is the one removed.
                    ArrayList<ArrayList<String>> remaining = new ArrayList<>(Common.getMaterialsList(module));
                    remaining.remove(row);
                    Common.removeMaterialsList(module, remaining);
                    loadSavedList();
                }
            });
            return convertView;
        }
    }
}
