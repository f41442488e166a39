/*
 * Shows the materials of one school indent for the first GLO vehicle, lets the user type a
 * dispatch quantity per material, and stores those quantities in MasterDB. onCreate posts the
 * user, school and indent details to the ValidateFEDetails endpoint, and the response and error
 * listeners are built with this activity. SchoolMaterialsAdapter draws materialRows, fills column
 * 6 from quantities already stored for this indent, and writes edits back into that column. Both
 * buttons rebuild pendingRecords from materialRows and check them with validateDispatchQuantities
 * and validateStockAvailability. They then replace the indent's stored rows and open either the
 * preview or the district list.
 */
package com.ap.mycollege.StockMonitoring.GLO;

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

import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RequestSingleton;

import com.android.volley.Request;

import com.android.volley.toolbox.Volley;

import app.glo.handlers.FinishMaterialsListener;
import app.glo.handlers.SchoolMaterialsResponseListener;
import app.glo.handlers.SchoolMaterialsErrorListener;
import app.glo.handlers.SchoolMaterialsPostRequest;
import app.glo.handlers.DismissConfirmListener;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;

import util.AppUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GLOSchoolMaterialsActivity extends AppCompatActivity {
    /**
     * Only the first entry is used, as the vehicle whose stored records are read and written;
     * every save path calls get(0), so the list must not be empty.
     */
    public ArrayList<String> vehicleNumbers;
    public ImageView backImage;
    public Button previewButton, continueButton;
    /**
     * Column layouts, as the view holder shows them: materialRows is 0 material key, 1 name, 2
     * available stock, 3 issued, 4 required, 5 balance, 6 dispatch quantity typed by the user.
     * pendingRecords and the DB rows in savedRecords and schoolRecords are 0 quantity, 1 material
     * key, 3 indent id. stockRows is 1 material key, 2 name used in alerts, 3 available quantity.
     */
    public ArrayList<ArrayList<String>> materialRows, savedRecords,
            pendingRecords, stockRows, schoolRecords;
    public ListView listView;
    public SchoolMaterialsAdapter adapter;
    public String statusText;
    public ProgressDialog progressDialog;
    public MasterDB masterDb;

    /**
     * Returns false at the first row whose column 6 is blank after trimming, after alerting the
     * user, and true when every row has text or materialRows is empty. Only blankness is tested
     * here, so text such as "abc" passes and reaches Double.parseDouble in
     * validateStockAvailability.
     */
    public static boolean validateDispatchQuantities(GLOSchoolMaterialsActivity activity) {
        boolean isValid = false;
        for (int i = 0; i < activity.materialRows.size(); i++) {
            if (activity.materialRows.get(i).get(6).trim().length() <= 0
                    || activity.materialRows.get(i).get(6).trim()
                    .equalsIgnoreCase("")
                    || activity.materialRows.get(i).get(6) == null) {
                activity.AlertUser(" Dispatch quantity cannot be empty");

                return false;
            }
        }
        isValid = true;
        return isValid;
    }

    /**
     * For each stock row, adds up the quantity (index 0) of every savedRecords entry whose
     * material key (index 1) matches, and fails as soon as the running total exceeds the stock
     * row's index 3. Example: a stock of 10 and saved quantities 4 and 7 give totals of 4 and then
     * 11, so the alert names the material and the method returns false. An empty stockRows returns
     * true, and non-numeric text makes Double.parseDouble throw NumberFormatException, which is
     * not caught here.
     */
    public static boolean validateStockAvailability(GLOSchoolMaterialsActivity activity) {
        for (int i = 0; i < activity.stockRows.size(); i++) {
            Double sum = 0.0;
            for (int j = 0; j < activity.savedRecords.size(); j++) {
                if (activity.stockRows.get(i).get(1)
                        .equalsIgnoreCase(activity.savedRecords.get(j).get(1))) {
                    sum = sum
                            + Double.parseDouble(activity.savedRecords.get(j)
                            .get(0));
                }
                if (sum > Double.parseDouble(activity.stockRows.get(i)
                        .get(3))) {
                    activity.AlertUser(activity.stockRows.get(i).get(2)
                            + " Quantity should not be more than available stock");
                    return false;
                }
            }
        }
        return true;

    }

    /**
     * Shows the message in a CustomAlert using the bundled Times font; the yes image is hidden, so
     * only the no image is visible, and it dismisses the dialog.
     */
    public final void AlertUser(String message) {
        Typeface face = Typeface.createFromAsset(getAssets(),
                "fonts/times.ttf");
        CustomAlert alert = new CustomAlert();
        Dialog d = alert.showAlertDialog(GLOSchoolMaterialsActivity.this, face, message);

        ((android.widget.ImageView) d.findViewById(R.id.yes)).setVisibility(View.GONE);

        ImageView no = (ImageView) d.findViewById(R.id.no);
        no.setOnClickListener(new DismissDialogListener(d));
    }

    /**
     * Drops every record whose index 3 equals the IndentID extra, ignoring case. Walking from the
     * end keeps the remaining indices valid as items are removed; a forward loop would skip the
     * element that follows each removal.
     */
    private void removeIndentRecords(ArrayList<ArrayList<String>> records) {
        String indentId = getIntent().getStringExtra("IndentID");
        for (int i = records.size() - 1; i >= 0; i--) {
            if (records.get(i).get(3).equalsIgnoreCase(indentId)) {
                records.remove(i);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gloschool_materials);

        Window window = this.getWindow();

        // let the window draw the system bar backgrounds
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.statusbar));

        listView = (ListView) findViewById(R.id.listview);
        backImage = (ImageView) findViewById(R.id.backImg);
        continueButton = (Button) findViewById(R.id.continue_btn);
        previewButton = (Button) findViewById(R.id.preview_btn);

        masterDb = new MasterDB(this);
        vehicleNumbers = new ArrayList<>();
        vehicleNumbers = Common.getGloVehicleList();

        // Back presses and outside touches cannot cancel it, so it stays up until code dismisses
        // it.
        progressDialog = new ProgressDialog(this);
        progressDialog
                .setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        backImage.setOnClickListener(new FinishMaterialsListener(this));

        String url_ValidateFEDetails = AppUtils
                .buildUrl(new StringBuilder(), "ValidateFEDetails");
        // Receives progressDialog along with the new JSON object; the catch below dismisses that
        // dialog when the body cannot be built.
        JSONObject jObject = AppUtils.showProgressAndCreateJson(progressDialog);

        // The body carries the user, version and phase, a module label, and the district, mandal,
        // school (sent as UDISE_Code) and indent ids that GLOSchoolsList put in the intent.
        try {
            jObject.put("User_Name", Common.getUserName());
            jObject.put("Version", Common.getVersion());
            jObject.put("SCH_Phase", Common.getPhase());
            jObject.put("Module", "GLO School Material details");
            jObject.put("DistrictID", getIntent().getStringExtra("DistrictID"));
            jObject.put("MandalID", getIntent().getStringExtra("MandalID"));
            jObject.put("UDISE_Code", getIntent().getStringExtra("SchoolID"));
            jObject.put("IndentID", getIntent().getStringExtra("IndentID"));

            final String requestBody = jObject.toString();

            Request<String> SchoolMaterialsRequest = new SchoolMaterialsPostRequest(url_ValidateFEDetails,

                    new SchoolMaterialsResponseListener(this),
                    new SchoolMaterialsErrorListener(this), requestBody);
            // Each attempt times out after 20000 ms, with Volley's default retry count and backoff
            // multiplier.
            SchoolMaterialsRequest.setRetryPolicy(new DefaultRetryPolicy(
                    20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The request is queued on the shared RequestSingleton queue, so onCreate returns at
            // once and the result arrives through the listeners.
            RequestSingleton.getInstance(GLOSchoolMaterialsActivity.this).addToRequestQueue(
                    SchoolMaterialsRequest);
        } catch (JSONException e) {
            // On a JSON failure no request is sent. The progress dialog is closed and a
            // server_exception alert is shown whose only visible button is yes.
            e.printStackTrace();
            progressDialog.dismiss();
            Typeface face = Typeface.createFromAsset(getAssets(),
                    "fonts/times.ttf");
            CustomAlert alert = new CustomAlert();
            Dialog d = alert.showAlertDialog(GLOSchoolMaterialsActivity.this, face,
                    getResources().getString(R.string.server_exception));
            ImageView yes = (ImageView) d.findViewById(R.id.yes);
            ImageView no = (ImageView) d.findViewById(R.id.no);
            no.setVisibility(View.GONE);
            yes.setOnClickListener(new DismissConfirmListener(d));
        }

        // Preview and continue run the same validate-and-save sequence and differ only in where
        // they go after a successful insert.
        previewButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (validateDispatchQuantities(GLOSchoolMaterialsActivity.this)) {
                    // Rebuilt on every press so a previous press leaves no stale rows; stockRows
                    // is reloaded from Common each time.
                    pendingRecords = new ArrayList<>();
                    savedRecords = new ArrayList<>();
                    stockRows = new ArrayList<>();
                    stockRows = Common.getGloStockAvailablity();

                    // Each pending record puts the quantity at index 0 and the material key at
                    // index 1, the positions the stock check and DB rows use. It also holds the
                    // school and indent ids, an empty index 4, the first vehicle, the names, and
                    // the issued and required values.
                    for (int i = 0; i < materialRows.size(); i++) {
                        ArrayList<String> temp = new ArrayList<>();
                        temp.add(materialRows.get(i).get(6));
                        temp.add(materialRows.get(i).get(0));
                        temp.add(getIntent().getStringExtra("SchoolID"));
                        temp.add(getIntent().getStringExtra("IndentID"));
                        temp.add("");
                        temp.add(vehicleNumbers.get(0));
                        temp.add(materialRows.get(i).get(1));
                        temp.add(getIntent().getStringExtra("SchoolName"));
                        temp.add(materialRows.get(i).get(3));
                        temp.add(materialRows.get(i).get(4));
                        pendingRecords.add(temp);
                    }
                    // Starts from every stored record for this vehicle across all indents, so the
                    // stock check also counts quantities saved for other indents.
                    savedRecords = masterDb.getGLOSchool(vehicleNumbers.get(0));

                    // Existing rows for this vehicle and indent are left out of the stock check
                    // and deleted just before the new ones are inserted, so a save replaces this
                    // indent's quantities instead of adding to them.
                    boolean indentStored = masterDb.gloSchoolCount(vehicleNumbers.get(0),
                            getIntent().getStringExtra("IndentID")) != 0;
                    if (!indentStored) {
                        savedRecords.addAll(pendingRecords);
                    } else {
                        removeIndentRecords(savedRecords);
                        savedRecords.addAll(pendingRecords);
                    }
                    // Nothing is deleted or inserted unless the check passes, so a failed check
                    // leaves this indent's stored rows as they were. Example: stock 10, another
                    // indent stored 6, this indent now asks for 5; the totals 6 and then 11 exceed
                    // 10, and the old rows stay.
                    if (validateStockAvailability(GLOSchoolMaterialsActivity.this)) {
                        if (indentStored) {
                            masterDb.deleteGLOSchoolRecord(vehicleNumbers.get(0), getIntent().getStringExtra("IndentID"));
                        }
                        // The screen changes only when insertGLOSchoolDetails returns true; on
                        // false the user stays here with no message.
                        if (masterDb.insertGLOSchoolDetails(pendingRecords)) {

                            // The preview screen gets the vehicle plus every id and the school
                            // name this screen received.
                            Intent intent = new Intent(GLOSchoolMaterialsActivity.this, GLOSchoolsPreviewActivity.class);
                            intent.putExtra("VehicleNo", vehicleNumbers.get(0));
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

        // Same sequence as preview, but after a successful insert it opens GLODistrictList without
        // extras.
        continueButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (validateDispatchQuantities(GLOSchoolMaterialsActivity.this)) {
                    pendingRecords = new ArrayList<>();
                    savedRecords = new ArrayList<>();
                    stockRows = new ArrayList<>();
                    stockRows = Common.getGloStockAvailablity();

                    for (int i = 0; i < materialRows.size(); i++) {
                        ArrayList<String> temp = new ArrayList<>();
                        temp.add(materialRows.get(i).get(6));
                        temp.add(materialRows.get(i).get(0));
                        temp.add(getIntent().getStringExtra("SchoolID"));
                        temp.add(getIntent().getStringExtra("IndentID"));
                        temp.add("");
                        temp.add(vehicleNumbers.get(0));
                        temp.add(materialRows.get(i).get(1));
                        temp.add(getIntent().getStringExtra("SchoolName"));
                        temp.add(materialRows.get(i).get(3));
                        temp.add(materialRows.get(i).get(4));
                        pendingRecords.add(temp);

                    }
                    savedRecords = masterDb.getGLOSchool(vehicleNumbers.get(0));

                    boolean indentStored = masterDb.gloSchoolCount(vehicleNumbers.get(0),
                            getIntent().getStringExtra("IndentID")) != 0;
                    if (!indentStored) {
                        savedRecords.addAll(pendingRecords);
                    } else {
                        removeIndentRecords(savedRecords);
                        savedRecords.addAll(pendingRecords);
                    }
                    if (validateStockAvailability(GLOSchoolMaterialsActivity.this)) {
                        if (indentStored) {
                            masterDb.deleteGLOSchoolRecord(vehicleNumbers.get(0), getIntent().getStringExtra("IndentID"));
                        }
                        if (masterDb.insertGLOSchoolDetails(pendingRecords)) {

                            Intent intent = new Intent(GLOSchoolMaterialsActivity.this, GLODistrictList.class);
                            startActivity(intent);
                        }
                    }
                }

            }
        });
    }

    /**
     * Built with no items of its own; getCount and getView read materialRows from the enclosing
     * activity, so the list length follows materialRows.
     */
    public final class SchoolMaterialsAdapter extends ArrayAdapter<ArrayList<ArrayList<String>>> {
        public SchoolMaterialsAdapter.MaterialViewHolder holder;

        public LayoutInflater inflater;

        public SchoolMaterialsAdapter(GLOSchoolMaterialsActivity activity) {
            super(activity, 0);
            this.inflater = LayoutInflater.from(GLOSchoolMaterialsActivity.this);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is not reused, so each drawn
            // row gets its own holder and its own TextWatcher.
            convertView = inflater.inflate(R.layout.slo_stock_list1, null);
            holder = new SchoolMaterialsAdapter.MaterialViewHolder();
            holder.materialName = (TextView) convertView.findViewById(R.id.tv_matName);
            holder.requiredQuantity = (TextView) convertView.findViewById(R.id.tv_rQuant);
            holder.issuedQuantity = (TextView) convertView.findViewById(R.id.tv_iQuant);
            holder.balanceQuantity = (TextView) convertView.findViewById(R.id.tv_biQuant);
            holder.availableStock = (TextView) convertView.findViewById(R.id.tv_sAvail);
            holder.dispatchInput = (EditText) convertView.findViewById(R.id.et_disQuan);


            convertView.setTag(holder);

            // Reads MasterDB once. A stored quantity for this indent and material fills column 6
            // the first time the row is drawn.
            if (schoolRecords == null) {
                schoolRecords = masterDb.getGLOSchool(vehicleNumbers.get(0));
            }

            // Each match copies the stored quantity into column 6 and is then removed, so it fills
            // the row only once; i-- revisits the index that the next element moved into. Example:
            // a stored record for this indent with material M and quantity 5 sets M's column 6 to
            // 5 on the first draw. Later draws find no match and keep whatever the user typed.
            for (int i = 0; i < schoolRecords.size(); i++) {
                if (schoolRecords.get(i).get(3).equalsIgnoreCase(getIntent().getStringExtra("IndentID"))
                        && schoolRecords.get(i).get(1).equalsIgnoreCase(materialRows.get(position).get(0))) {
                    materialRows.get(position).set(6, schoolRecords.get(i).get(0));
                    schoolRecords.remove(i);
                    i--;
                }

            }


            holder.materialName
                    .setText(materialRows.get(position).get(1));
            holder.requiredQuantity.setText(materialRows.get(position).get(4));
            holder.issuedQuantity.setText(materialRows.get(position).get(3));
            holder.balanceQuantity.setText(materialRows.get(position)
                    .get(5));
            holder.availableStock.setText(materialRows.get(position)
                    .get(2));
            // setText runs before the watcher is added, so filling the field from column 6 does
            // not trigger this row's new listener.
            holder.dispatchInput.setText(materialRows.get(position)
                    .get(6));

            holder.dispatchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Keeps column 6 in step with the field so validation and save read the typed
                    // text; clearing the field stores an empty string, which
                    // validateDispatchQuantities rejects.
                    if (s.length() > 0) {
                        materialRows.get(position).set(6, s.toString());

                    } else {
                        materialRows.get(position).set(6, "");

                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            return convertView;
        }

        @Override
        public final int getCount() {
            return materialRows.size();
        }

        /**
         * Holds one row's views; getView creates a new instance per call and stores it as the
         * row's tag.
         */
        public final class MaterialViewHolder {

            public TextView materialName, requiredQuantity, issuedQuantity, balanceQuantity, availableStock;
            public EditText dispatchInput;

        }
    }
}
