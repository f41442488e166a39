/*
 * Lets the user enter a dispatch quantity for each material of one godown, checks the quantities
 * against stock and saves them for the vehicle, then opens a preview or the godown list. onCreate
 * posts a request carrying the godown ID from the intent, and the listeners created there handle
 * the reply. GodownMaterialsAdapter draws one row per entry in materials, preloads saved
 * quantities from MasterDB and writes edits back into index 5 of each row. Both buttons validate
 * materials, merge the new rows with the vehicle's saved rows from other godowns, check the totals
 * with validateAgainstStock, and then replace this godown's saved rows.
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

import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RequestSingleton;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;

import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashSet;

import com.android.volley.DefaultRetryPolicy;

import app.ui.AlertDismissClickListener;
import app.ui.GodownMaterialsErrorListener;
import app.ui.GodownMaterialsFinishListener;
import app.ui.GodownMaterialsPostRequest;
import app.ui.GodownMaterialsResponseListener;

import util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SLOGodownMaterialsActivity extends AppCompatActivity {

	public ListView materialsList;
	public ImageView backImage;
	public GodownMaterialsAdapter adapter;
	/**
	 * A materials row holds the material ID at 0, the name at 1, display values at 2 to 4 and the
	 * dispatch quantity at 5. A record row holds quantity, material ID, godown ID, an empty value,
	 * vehicle, material name and godown name. A stockAvailability row is read for the material ID
	 * at 1, the name at 2 and the available quantity at 3.
	 */
	public ArrayList<ArrayList<String>> materials, newRecords, godownRecords, existingRecords,stockAvailability;
	public ProgressDialog progressDialog;
	public MasterDB db;
	public ArrayList<String> vehicleList;
	public Button continueButton, previewButton;
	public String responseText;

	/**
	 * Passes only when every materials row has a non-blank index 5 after trimming. The first blank
	 * row raises an alert and stops the loop, and an empty list returns true.
	 */
	public static boolean validateDispatchQuantities(SLOGodownMaterialsActivity activity) {
		boolean isValid = true;
		for (int i = 0; i < activity.materials.size(); i++) {
			if (activity.materials.get(i).get(5).trim().length() > 0
					&& !activity.materials.get(i).get(5).trim().equalsIgnoreCase("") && activity.materials.get(i).get(5) != null) {
				isValid = true;
			} else {
				activity.AlertUser(" Dispatch quantity cannot be empty");
				isValid = false;
				break;
			}
		}
		return isValid;
	}

	/**
	 * For each stock row, sums the quantities of existingRecords rows with the same material ID
	 * and fails as soon as the running sum exceeds the available amount. For example, with 10
	 * available, a saved 4 for another godown and a new 7, the sum goes 4 then 11, which alerts
	 * and returns false. With no records the comparison never runs and the result is true. A
	 * quantity that is not a number makes parseDouble throw NumberFormatException, which is not
	 * caught here.
	 */
	public static boolean validateAgainstStock(SLOGodownMaterialsActivity activity){
		boolean isvalid = true;
		for(int i=0;i<activity.stockAvailability.size();i++){
			Double avail = 0.0;
			for (int j = 0;j < activity.existingRecords.size();j++){
				if (activity.stockAvailability.get(i).get(1).
						equalsIgnoreCase(activity.existingRecords.get(j).get(1))){
					avail = avail + Double.parseDouble(activity.existingRecords.get(j).get(0));
				}
				if(avail > Double.parseDouble(activity.stockAvailability.get(i).get(3))){
					activity.AlertUser(activity.stockAvailability.get(i).get(2)+" Quantity should not be more than available stock");
					isvalid = false;
					return isvalid;
				}else{
					isvalid = true;
				}
			}
		}
		return isvalid;
	}
	/**
	 * Walks from the end so that removing a row does not shift the indices still to be visited.
	 * With rows A, B and C where B and C match, C is removed at index 2 and then B at index 1.
	 */
	private static void removeGodownRecords(ArrayList<ArrayList<String>> records, String godownId) {
		for (int i = records.size() - 1; i >= 0; i--) {
			if (records.get(i).get(2).equalsIgnoreCase(godownId)) {
				records.remove(i);
			}
		}
	}

	/**
	 * Shows a one-button alert: the yes icon is hidden and the no icon closes the dialog.
	 */
	public final void AlertUser(String message){
		Typeface type = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
		Dialog dialog = new CustomAlert().showAlertDialog(SLOGodownMaterialsActivity.this, type,
				message);
		final ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
		final ImageView no = (ImageView) dialog.findViewById(R.id.no);
		yes.setVisibility(View.GONE);
		no.setOnClickListener(new DismissClickListener(dialog));
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_slomaterials);

		// Window Initiation
		Window window = this.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(getResources().getColor(R.color.statusbar));

		// Widgets Reference
		materialsList = (ListView) findViewById(R.id.listview_mat);
		backImage = (ImageView) findViewById(R.id.backImg);
		continueButton = (Button) findViewById(R.id.continue_btn);
		previewButton = (Button) findViewById(R.id.preview_btn);

		// Initilization
		db = new MasterDB(SLOGodownMaterialsActivity.this);
		vehicleList = new ArrayList<String>();
		// Every later use reads get(0), so this list must hold at least one vehicle or those calls
		// throw IndexOutOfBoundsException.
		vehicleList = Common.getVehicleList();
		// Progress bar Initilization
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Please wait....");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		backImage.setOnClickListener(new GodownMaterialsFinishListener(SLOGodownMaterialsActivity.this));

		// Web service for godown material details
		String url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
		JSONObject jsonObject = AppUtils.showProgressAndCreateJson(progressDialog);
		try {
			jsonObject.put("User_Name", Common.getUserName());
			jsonObject.put("Version", Common.getVersion());
			jsonObject.put("SCH_Phase", Common.getPhase());
			jsonObject.put("Module", "SLO Godown Material details");
			jsonObject.put("GodownID", getIntent().getStringExtra("GodownID"));
			String uploadBody = jsonObject.toString();
			Request<String> volleyRequest = new GodownMaterialsPostRequest(url,
					new GodownMaterialsResponseListener(SLOGodownMaterialsActivity.this),
					new GodownMaterialsErrorListener(SLOGodownMaterialsActivity.this),uploadBody);
			// Each attempt times out after 20000 ms, with Volley's default retry count and backoff
			// multiplier.
			volleyRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			RequestSingleton.getInstance(SLOGodownMaterialsActivity.this).addToRequestQueue(volleyRequest);
		} catch (JSONException e) {
			// Only the JSON puts can throw here, so the request is not sent. The progress dialog
			// is closed and an alert with the server-exception string is shown; its yes icon
			// closes it.
			e.printStackTrace();
			progressDialog.dismiss();
			Typeface type = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
			Dialog dialog = new CustomAlert().showAlertDialog(SLOGodownMaterialsActivity.this, type,
					this.getResources().getString(R.string.server_exception));
			final ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
			final ImageView no = (ImageView) dialog.findViewById(R.id.no);
			no.setVisibility(View.GONE);
			yes.setOnClickListener(new AlertDismissClickListener(dialog));
		}

		previewButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(validateDispatchQuantities(SLOGodownMaterialsActivity.this)){
					newRecords = new ArrayList<ArrayList<String>>();
					existingRecords = new ArrayList<ArrayList<String>>();
					stockAvailability = new ArrayList<ArrayList<String>>();
					// The empty list made on the line above is replaced by the shared stock table.
					stockAvailability = Common.getSloStockAvailablity();
					for (int i = 0; i < materials.size(); i++) {
						// Builds record rows in the same column order as the saved records, so
						// both lists can be merged and compared by index.
						ArrayList<String> item = new ArrayList<String>();
						item.add(materials.get(i).get(5));
						item.add(materials.get(i).get(0));
						item.add(getIntent().getStringExtra("GodownID"));
						item.add("");
						item.add(vehicleList.get(0));
						item.add(materials.get(i).get(1));
						item.add(getIntent().getStringExtra("GodownName"));
						newRecords.add(item);
					}
					// Reads every saved record for the vehicle, across all godowns, and drops this
					// godown's rows. The new rows are then appended, so the stock
					// check sees per-material totals for the vehicle.
					existingRecords = db.getSLOGodown(vehicleList.get(0));
					// With no saved rows for this godown there is nothing to drop. Otherwise this
					// godown's old rows are removed, so the new quantities replace them instead of
					// being counted twice.
					if (db.sloGodownCount(vehicleList.get(0),
							getIntent().getStringExtra("GodownID")) == 0) {
						existingRecords.addAll(newRecords);
					} else {
						removeGodownRecords(existingRecords, getIntent().getStringExtra("GodownID"));
						existingRecords.addAll(newRecords);
					}
					if(validateAgainstStock(SLOGodownMaterialsActivity.this)){
						// Deleting before inserting makes the save a replacement of this godown's
						// rows for the vehicle. Navigation happens only if the insert reports
						// success.
						db.deleteSLOGodownRecord(vehicleList.get(0),
								getIntent().getStringExtra("GodownID"));
						if (db.insertSLOGodownDetails(newRecords)) {
							Common.setSloGodownPreview("end");
							Intent intent = new Intent(SLOGodownMaterialsActivity.this,
									SLOGodownPreviewActivity.class);
							intent.putExtra("VehicleNo", vehicleList.get(0));
							intent.putExtra("GodownID", getIntent().getStringExtra("GodownID"));
							intent.putExtra("GodownName", getIntent().getStringExtra("GodownName"));
							startActivity(intent);
						}
					}
				}
			}
		});

		continueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same validation, merge and save as the preview button. Only the outcome differs:
				// on success it opens GodownListActivity with no extras and sets no preview flag.
				if (validateDispatchQuantities(SLOGodownMaterialsActivity.this)){
					newRecords = new ArrayList<ArrayList<String>>();
					existingRecords = new ArrayList<ArrayList<String>>();
					stockAvailability = new ArrayList<ArrayList<String>>();
					stockAvailability = Common.getSloStockAvailablity();
					for (int i = 0; i < materials.size(); i++) {
						ArrayList<String> item = new ArrayList<String>();
						item.add(materials.get(i).get(5));
						item.add(materials.get(i).get(0));
						item.add(getIntent().getStringExtra("GodownID"));
						item.add("");
						item.add(vehicleList.get(0));
						item.add(materials.get(i).get(1));
						item.add(getIntent().getStringExtra("GodownName"));
						newRecords.add(item);
					}
					existingRecords = db.getSLOGodown(vehicleList.get(0));
					if (db.sloGodownCount(vehicleList.get(0),
							getIntent().getStringExtra("GodownID")) == 0) {
						existingRecords.addAll(newRecords);
					} else {
						removeGodownRecords(existingRecords, getIntent().getStringExtra("GodownID"));
						existingRecords.addAll(newRecords);
					}
					if(validateAgainstStock(SLOGodownMaterialsActivity.this)){
						db.deleteSLOGodownRecord(vehicleList.get(0),
								getIntent().getStringExtra("GodownID"));
						if (db.insertSLOGodownDetails(newRecords)) {
							Intent intent = new Intent(SLOGodownMaterialsActivity.this,
									GodownListActivity.class);
							startActivity(intent);
						}
					}
				}
			}
		});

	}

	/**
	 * The ArrayAdapter resource 0 is never used, because getView inflates slo_stock_list itself.
	 * The row count comes from materials, not from the adapter's own items.
	 */
	public final class GodownMaterialsAdapter extends ArrayAdapter<ArrayList<ArrayList<String>>> {
		public LayoutInflater inflater;
		/**
		 * Points at the most recently built row only; each row's holder is also kept on its view
		 * tag.
		 */
		public ViewHolder holder;
		/**
		 * Positions whose saved quantity has already been loaded, so that later redraws keep the
		 * user's edits.
		 */
		private final HashSet<Integer> loadedPositions = new HashSet<Integer>();

		public GodownMaterialsAdapter(SLOGodownMaterialsActivity activity) {
			super(activity, 0);
			inflater = LayoutInflater.from(SLOGodownMaterialsActivity.this);
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			// A new view is inflated on every call and the recycled view is ignored, so each
			// watcher is attached to its own fresh EditText.
			view = inflater.inflate(R.layout.slo_stock_list, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) view.findViewById(R.id.tv_matName);
			holder.requiredView = (TextView) view.findViewById(R.id.tv_rQuant);
			holder.disQuantView = (TextView) view.findViewById(R.id.tv_dQuant);
			holder.availView = (TextView) view.findViewById(R.id.tv_sAvail);
			holder.dispatchEdit = (EditText) view.findViewById(R.id.et_disQuan);
			view.setTag(holder);

			// The first time the row is drawn, a saved quantity for this godown and material replaces
			// whatever index 5 holds.
			godownRecords = new ArrayList<ArrayList<String>>();
			godownRecords = db.getSLOGodown(vehicleList.get(0));
			// add returns false for a position seen before, and clearing the list then skips the
			// override, so scrolling back does not undo typing. For example, position 3 drawn
			// twice loads the saved value only the first time.
			if (!loadedPositions.add(position)) {
				godownRecords.clear();
			}
			for (int j = 0; j < godownRecords.size(); j++) {
				if (godownRecords.get(j).get(2)
						.equalsIgnoreCase(getIntent().getStringExtra("GodownID"))
						&& godownRecords.get(j).get(1).equalsIgnoreCase(materials.get(position).get(0))) {
					materials.get(position).set(5, godownRecords.get(j).get(0));
				}
			}
			holder.nameView.setText(materials.get(position).get(1));
			holder.requiredView.setText(materials.get(position).get(4));
			holder.disQuantView.setText(materials.get(position).get(3));
			holder.availView.setText(materials.get(position).get(2));
			// The text is set before the watcher is attached, so filling the field does not
			// trigger a write-back.
			holder.dispatchEdit.setText(materials.get(position).get(5));
			holder.dispatchEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start,
											  int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
										  int count) {
					// Copies each edit into index 5, which the validators and both buttons read.
					// An empty field stores an empty string, which validateDispatchQuantities
					// rejects.
					if (s.length() > 0) {
						materials.get(position).set(5, s.toString());

					} else {
						materials.get(position).set(5, "");
					}
				}

				@Override
				public void afterTextChanged(Editable editable) {

				}
			});

			return view;
		}

		@Override
		public int getCount() {
			// materials must be non-null by the time the list asks for its count.
			return materials.size();
		}

		public final class ViewHolder {
			public TextView nameView, requiredView, disQuantView, availView;
			public EditText dispatchEdit;
		}
	}

}
