/*
 * Shows the materials of one school indent and lets the user type a dispatch quantity for each
 * material. It saves those quantities locally under the first vehicle from Common. onCreate posts
 * a Volley request built from the starting intent's extras, and the response and error listener
 * classes receive this activity. The adapter draws rows straight from materialRows, seeds each row
 * once from stored rows, and writes edits back to column 6. Preview and Continue both rebuild
 * newRows and merge them with the vehicle's other stored rows into dbRows. They then check the
 * totals against stockRows, replace this indent's stored rows and open the next screen.
 */
package com.ap.mycollege.StockMonitoring.SLO;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RequestSingleton;

import com.android.volley.Request;

import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashSet;

import app.ui.SchoolMaterialsFinishListener;
import app.ui.SchoolMaterialsResponseListener;
import app.ui.SchoolMaterialsErrorListener;
import app.ui.SchoolMaterialsRequest;
import app.ui.ErrorDialogDismissListener;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import util.AppUtils;

public class SLOSchoolMaterialsActivity extends AppCompatActivity {

    public ProgressDialog progressDialog;
    public String replyStatus;

    public SchoolMaterialAdapter adapter;
    public ArrayList<String> vehicleList;

    public MasterDB masterDb;
    public ArrayList<ArrayList<String>> materialRows, newRows, dbRows, schoolRows, stockRows;
    public ImageView backImage;
    public Button previewButton, continueButton;
    public ListView materialsList;

    /**
     * Checks column 6, the dispatch quantity, of each material row in order. At the first row that
     * is blank after trimming it shows an alert and returns false, so at most one alert appears.
     * An empty materialRows passes. The list is read without a null check, so it must be set
     * before either button is pressed.
     */
    public static boolean hasDispatchQuantities(SLOSchoolMaterialsActivity self) {
        for (int i = 0; i < self.materialRows.size(); i++) {
            if (self.materialRows.get(i).get(6).trim().length() <= 0 || self.materialRows.get(i).get(6).trim().equalsIgnoreCase("") || self.materialRows.get(i).get(6) == null) {
                self.AlertUser(" Dispatch quantity cannot be empty");
                return false;
            }
        }
        return true;
    }

    // Sums the dispatch quantities per material and compares them with the available stock.
    public static boolean isWithinStock(SLOSchoolMaterialsActivity self) {
        // The total is checked after every dbRows entry, not once per stock row, so the check
        // fails as soon as the running sum passes column 3. Example: with stock 10 and matching
        // quantities 4 then 7, the sum of 4 passes and 11 fails with the alert naming column 2.
        for (int i = 0; i < self.stockRows.size(); i++) {
            Double quantity = 0.0;
            for (int j = 0; j < self.dbRows.size(); j++) {
                if (self.stockRows.get(i).get(1).equalsIgnoreCase(self.dbRows.get(j).get(1))) {
                    // parseDouble throws NumberFormatException for text that is not a number, and
                    // nothing in this method catches it.
                    quantity += Double.parseDouble(self.dbRows.get(j).get(0));
                }
                if (quantity > Double.parseDouble(self.stockRows.get(i).get(3))) {
                    self.AlertUser(self.stockRows.get(i).get(2) + " Quantity should not be more than available stock");
                    return false;
                }
            }
        }
        return true;
    }

    // Drops the rows whose indent ID (index 3) matches, ignoring case.
    private static void removeIndentRows(ArrayList<ArrayList<String>> rows, String indentId) {
        // Walks from the end so that removing a row does not shift the rows still to be visited.
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (rows.get(i).get(3).equalsIgnoreCase(indentId)) {
                rows.remove(i);
            }
        }
    }

    /**
     * Shows the message in a CustomAlert dialog with only the no button visible, and that button
     * dismisses the dialog. The dialog layout must contain views with the ids yes and no.
     */
    public final void AlertUser(String error) {

        Typeface font = Typeface.createFromAsset(this.getAssets(), "fonts/times.ttf");
        CustomAlert alertDialog = new CustomAlert();
        final Dialog dialog = alertDialog.showAlertDialog(SLOSchoolMaterialsActivity.this, font, error);

        ImageView yes = dialog.findViewById(R.id.yes);
        yes.setVisibility(View.GONE);
        ImageView no = dialog.findViewById(R.id.no);

        no.setOnClickListener(new DialogDismissListener(dialog));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sloschool_materials);

        Window window = this.getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint the status bar; without it
        // setStatusBarColor has no visible effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.statusbar));

        materialsList = findViewById(R.id.listview);
        backImage = findViewById(R.id.backImg);
        continueButton = findViewById(R.id.continue_btn);
        previewButton = findViewById(R.id.preview_btn);
        // Local store read by getSLOSchool and sloSchoolCount and written by
        // insertSLOSchoolDetails and deleteSLOSchoolRecord.
        masterDb = new MasterDB(this);
        vehicleList = new ArrayList<>();
        // The freshly built list is replaced at once. vehicleList.get(0) is the vehicle that every
        // saved row and stored lookup uses, so this list must hold at least one entry.
        vehicleList = Common.getVehicleList();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        // Neither back press nor outside touch closes it, so it stays up until code dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        backImage.setOnClickListener(new SchoolMaterialsFinishListener(this));

        String baseUrl = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
        JSONObject json = AppUtils.showProgressAndCreateJson(progressDialog);

        try {
            json.put("User_Name", Common.getUserName());
            json.put("Version", Common.getVersion());
            json.put("SCH_Phase", Common.getPhase());
            json.put("Module", "SLO School Material details");
            // A missing intent extra comes back as null, and JSONObject.put with a null value
            // removes the key instead of storing it.
            json.put("DistrictID", getIntent().getStringExtra("DistrictID"));
            json.put("MandalID", getIntent().getStringExtra("MandalID"));
            json.put("UDISE_Code", getIntent().getStringExtra("SchoolID"));
            json.put("IndentID", getIntent().getStringExtra("IndentID"));
            String jsonstring = json.toString();
            Request<String> stringRequest = new SchoolMaterialsRequest(baseUrl, new SchoolMaterialsResponseListener(this), new SchoolMaterialsErrorListener(this), jsonstring);
            // Each attempt waits up to 20000 ms, with Volley's default retry count and backoff
            // multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestSingleton.getInstance(SLOSchoolMaterialsActivity.this).addToRequestQueue(stringRequest);

        } catch (JSONException jsonexception) {
            // Only reached if building the JSON fails, before anything is queued, so the progress
            // dialog is dismissed here.
            jsonexception.printStackTrace();
            progressDialog.dismiss();
            Typeface font = Typeface.createFromAsset(this.getAssets(), "fonts/times.ttf");
            CustomAlert alertdialog = new CustomAlert();
            final Dialog dialog = alertdialog.showAlertDialog(this, font, getResources().getString(R.string.server_exception));
            ImageView yes = dialog.findViewById(R.id.yes);
            ImageView no = dialog.findViewById(R.id.no);
            // The reverse of AlertUser: here no is hidden and yes carries the dismiss listener.
            no.setVisibility(View.GONE);

            yes.setOnClickListener(new ErrorDialogDismissListener(dialog));
        }

        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasDispatchQuantities(SLOSchoolMaterialsActivity.this)) {
                    // Each press starts from fresh lists, and stockRows is then replaced with
                    // Common's stock list.
                    newRows = new ArrayList<>();
                    dbRows = new ArrayList<>();
                    stockRows = new ArrayList<>();
                    stockRows = Common.getSloStockAvailablity();
                    for (int i = 0; i < materialRows.size(); i++) {
                        // Row layout: 0 dispatch quantity, 1 materialRows column 0 (the key
                        // matched against stock), 2 school ID, 3 indent ID, 4 empty, 5 vehicle, 6
                        // materialRows column 1, 7 school name, 8 and 9 materialRows columns 3 and
                        // 4. isWithinStock and removeIndentRows rely on columns 0, 1 and 3.
                        ArrayList<String> tempRow = new ArrayList<>();

                        tempRow.add(materialRows.get(i).get(6));
                        tempRow.add(materialRows.get(i).get(0));
                        tempRow.add(getIntent().getStringExtra("SchoolID"));
                        tempRow.add(getIntent().getStringExtra("IndentID"));
                        tempRow.add("");
                        tempRow.add(vehicleList.get(0));
                        tempRow.add(materialRows.get(i).get(1));
                        tempRow.add(getIntent().getStringExtra("SchoolName"));
                        tempRow.add(materialRows.get(i).get(3));
                        tempRow.add(materialRows.get(i).get(4));
                        newRows.add(tempRow);
                    }
                    // dbRows holds every row stored for this vehicle except those of this
                    // indent, plus newRows.
                    dbRows = masterDb.getSLOSchool(vehicleList.get(0));
                    if (masterDb.sloSchoolCount(vehicleList.get(0), getIntent().getStringExtra("IndentID")) == 0) {
                        dbRows.addAll(newRows);
                    } else {
                        // The stored record for this vehicle and indent is left out of the stock
                        // check and removed once it passes, so insertSLOSchoolDetails writes
                        // newRows in its place rather than beside it.
                        removeIndentRows(dbRows, getIntent().getStringExtra("IndentID"));
                        dbRows.addAll(newRows);
                    }

                    if (isWithinStock(SLOSchoolMaterialsActivity.this)) {
                        // Nothing between the two sloSchoolCount calls writes to the database, so
                        // both calls see the same count.
                        if (masterDb.sloSchoolCount(vehicleList.get(0), getIntent().getStringExtra("IndentID")) != 0) {
                            // Deleting before inserting keeps one set of rows per vehicle and
                            // indent. The delete only runs after the stock check passes, so a
                            // failed check leaves the stored rows as they were.
                            masterDb.deleteSLOSchoolRecord(vehicleList.get(0), getIntent().getStringExtra("IndentID"));
                        }
                        // If the insert returns false, nothing further happens: no alert is shown
                        // and no screen opens.
                        if (masterDb.insertSLOSchoolDetails(newRows)) {
                            // The preview flag is set only on this path, not on Continue.
                            Common.setSloSchoolPreview("end");
                            Intent intent = new Intent(SLOSchoolMaterialsActivity.this, SLOSchoolsPreviewActivity.class);
                            // The preview screen gets the same extras this screen received, plus
                            // the vehicle number.
                            intent.putExtra("VehicleNo", vehicleList.get(0));
                            intent.putExtra("DistrictID", getIntent().getStringExtra("DistrictID"));
                            intent.putExtra("MandalID", getIntent().getStringExtra("MandalID"));
                            intent.putExtra("SchoolID", getIntent().getStringExtra("SchoolID"));
                            intent.putExtra("SchoolName", getIntent().getStringExtra("SchoolName"));
                            intent.putExtra("IndentID", getIntent().getStringExtra("IndentID"));
                            startActivity(intent);
                        }
                    }
                }
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as Preview up to the insert. Only the target screen differs, and no
                // extras are passed to it.
                if (hasDispatchQuantities(SLOSchoolMaterialsActivity.this)) {
                    newRows = new ArrayList<>();
                    dbRows = new ArrayList<>();
                    stockRows = new ArrayList<>();
                    stockRows = Common.getSloStockAvailablity();
                    for (int i = 0; i < materialRows.size(); i++) {
                        ArrayList<String> tempRow = new ArrayList<>();

                        tempRow.add(materialRows.get(i).get(6));
                        tempRow.add(materialRows.get(i).get(0));
                        tempRow.add(getIntent().getStringExtra("SchoolID"));
                        tempRow.add(getIntent().getStringExtra("IndentID"));
                        tempRow.add("");
                        tempRow.add(vehicleList.get(0));
                        tempRow.add(materialRows.get(i).get(1));
                        tempRow.add(getIntent().getStringExtra("SchoolName"));
                        tempRow.add(materialRows.get(i).get(3));
                        tempRow.add(materialRows.get(i).get(4));
                        newRows.add(tempRow);
                    }
                    dbRows = masterDb.getSLOSchool(vehicleList.get(0));
                    if (masterDb.sloSchoolCount(vehicleList.get(0), getIntent().getStringExtra("IndentID")) == 0) {
                        dbRows.addAll(newRows);
                    } else {
                        removeIndentRows(dbRows, getIntent().getStringExtra("IndentID"));
                        dbRows.addAll(newRows);
                    }
                    if (isWithinStock(SLOSchoolMaterialsActivity.this)) {
                        if (masterDb.sloSchoolCount(vehicleList.get(0), getIntent().getStringExtra("IndentID")) != 0) {
                            masterDb.deleteSLOSchoolRecord(vehicleList.get(0), getIntent().getStringExtra("IndentID"));
                        }
                        if (masterDb.insertSLOSchoolDetails(newRows)) {
                            Intent intent = new Intent(SLOSchoolMaterialsActivity.this, DistrictListActivity.class);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    /**
     * Built with resource 0 and no items, so its own item list stays empty. getCount and getView
     * read the activity's materialRows instead, and changes to that list show when the list view
     * redraws.
     */
    public final class SchoolMaterialAdapter extends ArrayAdapter<ArrayList<ArrayList<String>>> {

        public SchoolMaterialAdapter(SLOSchoolMaterialsActivity context) {
            super(context, 0);
        }

        public LayoutInflater inflater = LayoutInflater.from(SLOSchoolMaterialsActivity.this);

        @Override
        public final View getView(final int position, View recycledView, ViewGroup parent) {

            // A new row view is inflated on every call and recycledView is ignored, so each drawn
            // row gets a fresh EditText carrying a single TextWatcher. Passing null as the parent
            // drops the layout's root layout params.
            View convertView = inflater.inflate(R.layout.slo_stock_list1, null);

            // holder is one adapter field that is overwritten on each call, so it only points at
            // the views of the most recently drawn row.
            holder = new MaterialRowHolder();

            holder.materialName = convertView.findViewById(R.id.tv_matName);
            holder.requiredQuantity = convertView.findViewById(R.id.tv_rQuant);
            holder.issuedQuantity = convertView.findViewById(R.id.tv_iQuant);
            holder.balanceQuantity = convertView.findViewById(R.id.tv_biQuant);
            holder.availableQuantity = convertView.findViewById(R.id.tv_sAvail);
            holder.dispatchInput = convertView.findViewById(R.id.et_disQuan);

            convertView.setTag(holder);
            schoolRows = new ArrayList<>();
            // The database is read on every row draw. On a row's first draw, a stored row for this
            // indent and material replaces the dispatch quantity at index 6, and when several
            // match the last one wins.
            schoolRows = masterDb.getSLOSchool(vehicleList.get(0));
            for (int j = 0; j < schoolRows.size() && !loadedPositions.contains(position); j++) {
                if (schoolRows.get(j).get(3).equalsIgnoreCase(getIntent().getStringExtra("IndentID")) && schoolRows.get(j).get(1).equalsIgnoreCase(materialRows.get(position).get(0))) {
                    materialRows.get(position).set(6, schoolRows.get(j).get(0));
                }
            }
            loadedPositions.add(position);
            // Columns shown: 1 as the name, 4 required, 3 issued, 5 balance, 2 available and 6
            // dispatch.
            holder.materialName.setText(materialRows.get(position).get(1));
            holder.requiredQuantity.setText(materialRows.get(position).get(4));
            holder.issuedQuantity.setText(materialRows.get(position).get(3));
            holder.balanceQuantity.setText(materialRows.get(position).get(5));
            holder.availableQuantity.setText(materialRows.get(position).get(2));
            // The text is set before the watcher is attached, so this initial value does not fire
            // onTextChanged.
            holder.dispatchInput.setText(materialRows.get(position).get(6));

            holder.dispatchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    // position is captured per row, so each edit goes to its own materialRows
                    // entry. A cleared field stores an empty string, which hasDispatchQuantities
                    // later rejects.
                    if (s.length() > 0) {
                        materialRows.get(position).set(6, s.toString());
                    } else {
                        materialRows.get(position).set(6, "");
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            return convertView;
        }

        @Override
        public final int getCount() {
            // materialRows must be non-null by the time the list view asks for the count.
            return materialRows.size();
        }

        public MaterialRowHolder holder;

        /**
         * Positions already seeded from the database. Without this set, a redraw after the user
         * typed would put the stored quantity back over the edit.
         */
        private final HashSet<Integer> loadedPositions = new HashSet<>();


        public final class MaterialRowHolder {
            public TextView materialName;
            public TextView requiredQuantity;
            public TextView issuedQuantity;
            public TextView balanceQuantity;
            public TextView availableQuantity;
            public EditText dispatchInput;
        }
    }
}
