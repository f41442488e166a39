/*
 * Shows the materials sent to a school so that the received quantities can be checked and entered,
 * then sends them back to the server. onCreate sets up the views and calls downloadData, which
 * fetches rows through Retrofit. processMatReceiptResponse flattens each PaintingDetails into a
 * twelve-string row in dataList and binds DataAdapter to the list. dataList is the shared state:
 * the adapter writes each edited quantity into index 10 of its row, validate checks those values,
 * and hitService reads them to build the submission. Replies are routed by response code to
 * dialogs that stay on this screen, open the list screen or return to login.
 */
package com.ap.mycollege.ixtevo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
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

import com.ap.mycollege.Beans.BaseRequest;
import com.ap.mycollege.Beans.BaseResponse;
import com.ap.mycollege.Beans.PaintingDetails;
import com.ap.mycollege.Beans.PaintingSubDetails;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.APICall;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RestAdapter;
import com.ap.mycollege.stms.LoginActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;
import androidx.appcompat.app.AppCompatActivity;

public class MaterialReceiptCheckActivity extends AppCompatActivity {
    private Button submit;
    /**
     * One row per material, filled in processMatReceiptResponse in this order: 0 UDISE code, 1
     * material id, 2 name, 3 hint, 4 allowed input values, 5 input type, 6 mandatory flag, 7
     * maximum size, 8 maximum value, 9 minimum size, 10 received quantity, 11 units. It stays null
     * until the first successful fetch.
     */
    private ArrayList<ArrayList<String>> dataList;
    public ListView listView;
    public DataAdapter dataAdapter;
    private ProgressDialog progressDialog;

    /**
     * Fetches the rows for this screen and hands a non-null body to processMatReceiptResponse.
     * Every path dismisses the progress dialog, because it is shown before the connectivity check.
     */
    private void downloadData(){
        Common.getFEurl();
        progressDialog.show();
        // Without a network the request is never built; the dialog is dismissed and the user gets
        // a plain alert.
        if (isConnectedToInternet()){
            JSONObject jObj = new JSONObject();

            try {


                BaseRequest request = new BaseRequest();

                request.setUserName(Common.getUserName());
                request.setVersion(Common.getVersion());
                request.setSchPhase(Common.getPhase());
                request.setModule("MATERIAL RECEIPT CHECKING");

                APICall service = RestAdapter.createServiceWithHeaders(APICall.class);
                Call<BaseResponse> call = service.getMaterialReceiptData(request);
                // enqueue runs the call in the background, and Retrofit on Android delivers these
                // callbacks on the main thread, so they can touch dialogs and the list.
                call.enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        progressDialog.dismiss();
                        // An HTTP error status and an empty body both end in the same generic
                        // message.
                        if (response.isSuccessful()){
                            if (response.body()!=null){
                                processMatReceiptResponse(response.body());
                            }else {
                                AlertUser("Something went wrong. Please try again");
                            }
                        }else
                            AlertUser("Something went wrong. Please try again");
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        // A failed call hides the progress dialog and tells the user.
                        progressDialog.dismiss();
                        AlertUser("Something went wrong. Please try again");
                    }
                });

            } catch (Exception e) {
                // Only exceptions thrown while building or enqueuing the call reach this catch;
                // network errors arrive in onFailure.
                e.printStackTrace();
                progressDialog.dismiss();
                Typeface type = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");

                final Dialog dialog1 = new CustomAlert().showAlertDialog(MaterialReceiptCheckActivity.this, type,
                        getResources().getString(R.string.server_exception));

                ImageView yes = (ImageView) dialog1.findViewById(R.id.yes);
                ImageView no = (ImageView) dialog1.findViewById(R.id.no);
                no.setVisibility(View.GONE);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog1.dismiss();
                    }
                });
            }
        }else {
            progressDialog.dismiss();
            Alert("Please connect to internet");
        }
    }

    /**
     * Must run before downloadData, which shows progressDialog, and before any response arrives,
     * since listView is needed to attach the adapter.
     */
    private void initialisingViews(){
        listView = (ListView) findViewById(R.id.listView);
        submit = (Button)findViewById(R.id.button);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        // The dialog cannot be dismissed by the user, so the screen stays blocked until a callback
        // or catch dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Turns a fetch reply into rows or a dialog. A null response code or a null detail list
     * throws, the catch below only prints it, and no dialog appears because the progress dialog is
     * already gone.
     */
    private void processMatReceiptResponse(BaseResponse response){
        try {
            // dataList is replaced, not appended to, so a second reply discards the earlier rows
            // and edits.
            dataList = new ArrayList<>();
            if (response!=null){
                String status = response.getStatus();
                String responseCode = response.getResponseCode();
                if (responseCode.equalsIgnoreCase("200")){
                    ArrayList<PaintingDetails> dataArrayList = new ArrayList<>();
                    dataArrayList = response.getPaintingDetailsList();
                    for (int i=0;i<dataArrayList.size();i++){
                        PaintingDetails details = dataArrayList.get(i);
                        // The order of these adds fixes the index that getView, validate and
                        // hitService read.
                        ArrayList<String> list = new ArrayList<>();
                        list.add(details.getUdiseCode());
                        list.add(details.getMaterialId());
                        list.add(details.getMaterialName());
                        list.add(details.getHint());
                        list.add(details.getInputAllowedValues());
                        list.add(details.getInputType());
                        list.add(details.getIsMandatory());
                        list.add(details.getMaximumSize());
                        list.add(details.getMaximumValue());
                        list.add(details.getMinimumSize());
                        list.add(details.getReceivedQty());
                        list.add(details.getUnits());
                        dataList.add(list);
                    }
                    dataAdapter = new DataAdapter(this, 0);
                    // The adapter is attached only when there are rows; with zero rows the screen
                    // shows an alert whose button closes this activity.
                    if (dataList.size()>0){
                        listView.setAdapter(dataAdapter);
                    }else {
                        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");

                        final Dialog dialog = new CustomAlert().showAlertDialog(MaterialReceiptCheckActivity.this, type,
                                "No data available");

                        ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                        ImageView no = (ImageView) dialog.findViewById(R.id.no);
                        yes.setVisibility(View.GONE);
                        no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MaterialReceiptCheckActivity.this.finish();
                            }
                        });
                    }
                }else if (responseCode.equalsIgnoreCase("201")){
                    Typeface type = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(MaterialReceiptCheckActivity.this, type, status);
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(MaterialReceiptCheckActivity.this,
                                    IxtevoListActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                }else if (responseCode.equalsIgnoreCase("205")) {
                    Typeface type = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");

                    final Dialog dialog = new CustomAlert().showAlertDialog(MaterialReceiptCheckActivity.this, type,
                            response.getStatus());

                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            Intent intent = new Intent(MaterialReceiptCheckActivity.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                }else {
                    Typeface type = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(MaterialReceiptCheckActivity.this, type, status);
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Adapter backed by dataList rather than by ArrayAdapter's own store, which stays empty;
     * getCount and getView read dataList directly.
     */
    public class DataAdapter extends ArrayAdapter<ArrayList<ArrayList<String>>> {
        private ViewHolder holder;
        public LayoutInflater layoutInflater;

        public DataAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            layoutInflater = LayoutInflater.from(MaterialReceiptCheckActivity.this);
        }

        @Override
        public int getCount() {
            // Reads dataList at call time, so rows replaced in processMatReceiptResponse are
            // counted once the list redraws.
            return dataList.size();
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // The passed-in convertView is ignored and a new row is inflated each time, so each
            // row view gets exactly one TextWatcher and never carries one from another position.
            convertView = layoutInflater.inflate(R.layout.receipt_list, null);
            holder = new ViewHolder();

            holder.label = (TextView) convertView.findViewById(R.id.label);
            holder.value = (EditText) convertView.findViewById(R.id.value);

            convertView.setTag(holder);

            holder.label.setText(dataList.get(position).get(2));
            // Index 7 caps the typed length; for example "5" allows at most five characters. A
            // non-integer value throws here.
            holder.value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.valueOf(dataList.get(position).get(7)))});
            holder.value.setHint(dataList.get(position).get(3));
            // The saved quantity is filled in before the watcher is attached, so redrawing a row
            // shows the latest edit.
            holder.value.setText(dataList.get(position).get(10));
            // Index 4 chooses the keyboard by exact text match, ignoring case and outer spaces;
            // any other value leaves the layout's own input type.
            if (dataList.get(position).get(4).trim().equalsIgnoreCase("InputType.TYPE_CLASS_NUMBER")){
                holder.value.setInputType(InputType.TYPE_CLASS_NUMBER);
            }else if (dataList.get(position).get(4).trim().equalsIgnoreCase("InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL")){
                holder.value.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }

            holder.value.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each edit is written back to index 10 of this row's list entry, and an empty
                    // field stores "" so length checks in validate and hitService never see null.
                    if (s.length()>0)
                        dataList.get(position).set(10, s.toString());
                    else
                        dataList.get(position).set(10, "");
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            return convertView;
        }

        public class ViewHolder {
            public TextView label;
            public EditText value;
        }
    }

    /**
     * Builds the submission from dataList and posts it, then passes a non-null body to
     * processSubmissionResponse. Call it only after validate passes, because that is where
     * quantities are confirmed to be numbers.
     */
    private void hitService(){
        Common.getFEurl();

        JSONObject jObj = AppUtils.showProgressAndCreateJson(progressDialog);

        // Any exception in the steps below ends in the catch with the server-exception alert. This
        // includes a null dataList when submit is pressed before the fetch returns, and a dataList
        // with zero rows.
        try {
            jObj.put("User_Name", Common.getUserName());
            jObj.put("Version", Common.getVersion());
            jObj.put("SCH_Phase", Common.getPhase());
            jObj.put("Module", "MATERIAL RECEIPT SUBMISSION");
            jObj.put("UDISE_Code", dataList.get(0).get(0));

            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject;
            for (int i=0;i<dataList.size();i++){
                jsonObject = new JSONObject();
                if (dataList.get(i).get(5).equalsIgnoreCase("Entry") && dataList.get(i).get(10).length()>0){
                    // Rounds the quantity to two decimals, e.g. "12.345" -> 1234.5 -> 1235 ->
                    // 12.35. Entry rows left empty are skipped. A non-numeric quantity throws
                    // here and ends in the catch below with the server-exception alert.
                    double qty = Math.round(Double.parseDouble(dataList.get(i).get(10)) *100.0)/100.0;
                    jsonObject.put("Material_Id", dataList.get(i).get(1));
                    jsonObject.put("Received_Qty", qty);
                    jsonArray.put(jsonObject);
                }
            }
            jObj.put("Painting_Details", jsonArray);


            BaseRequest request = new BaseRequest();

            request.setUserName(Common.getUserName());
            request.setVersion(Common.getVersion());
            request.setSchPhase(Common.getPhase());
            request.setModule("MATERIAL RECEIPT SUBMISSION");
            // The UDISE code is taken from the first row only, so all rows are treated as one
            // school.
            request.setUdiseCode(dataList.get(0).get(0));

            ArrayList<PaintingSubDetails> paintingSubDetailsList = new ArrayList<>();
            for (int i=0;i<dataList.size();i++){
                PaintingSubDetails details = new PaintingSubDetails();
                // Only rows whose index 5 equals "Entry", ignoring case, and whose quantity is not
                // empty are sent; other rows are left out.
                if (dataList.get(i).get(5).equalsIgnoreCase("Entry") && dataList.get(i).get(10).length()>0){
                    // Same two-decimal rounding as above; a whole number such as "12" gives 12.0,
                    // which String.valueOf sends as "12.0".
                    double qty = Math.round(Double.parseDouble(dataList.get(i).get(10)) *100.0)/100.0;
                    details.setMaterialId(dataList.get(i).get(1));
                    details.setReceivedQty(String.valueOf(qty));
                    paintingSubDetailsList.add(details);
                }
            }

            request.setPaintingSubDetailsList(paintingSubDetailsList);

            APICall service = RestAdapter.createServiceWithHeaders(APICall.class);
            Call<BaseResponse> call = service.submitMaterialReceiptData(request);
            // Reply handling matches downloadData: an HTTP error or an empty body shows the
            // generic message, and every path dismisses the progress dialog.
            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    progressDialog.dismiss();
                    if (response.isSuccessful()){
                        if (response.body()!=null){
                            processSubmissionResponse(response.body());
                        }else {
                            AlertUser("Something went wrong. Please try again");
                        }
                    }else
                        AlertUser("Something went wrong. Please try again");
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    AlertUser("Something went wrong. Please try again");
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Typeface type = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");

            final Dialog dialog2 = new CustomAlert().showAlertDialog(MaterialReceiptCheckActivity.this, type,
                    getResources().getString(R.string.server_exception));

            ImageView yes = (ImageView) dialog2.findViewById(R.id.yes);
            ImageView no = (ImageView) dialog2.findViewById(R.id.no);
            no.setVisibility(View.GONE);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog2.dismiss();
                }
            });
        }
    }

    /**
     * Maps a submit reply to a dialog. Unlike the fetch handler, a null response code is checked
     * and falls into the last branch.
     */
    private void processSubmissionResponse(BaseResponse response){
        if (response!=null){
            try {
                String status = response.getStatus();
                String responseCode = response.getResponseCode();
                // On success the status text is shown, and its button returns to an existing list
                // screen with CLEAR_TOP.
                if (responseCode!=null && responseCode.equalsIgnoreCase("200")){
                    Typeface type = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");

                    final Dialog dialog = new CustomAlert().showAlertDialog(MaterialReceiptCheckActivity.this, type,
                            status);

                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            Intent intent = new Intent(MaterialReceiptCheckActivity.this, IxtevoListActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                }else if (responseCode!=null && responseCode.equalsIgnoreCase("205")){
                    Typeface type = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");

                    final Dialog dialog = new CustomAlert().showAlertDialog(MaterialReceiptCheckActivity.this, type,
                            response.getStatus());

                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            Intent intent = new Intent(MaterialReceiptCheckActivity.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                }else {
                    Typeface type = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(MaterialReceiptCheckActivity.this, type, status);
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks every entry row in order and stops at the first failure with an alert naming that
     * material. A null dataList passes.
     */
    public boolean validate(){
        if (dataList!=null){
            for (int i=0;i<dataList.size();i++){
                if (dataList.get(i).get(5).equalsIgnoreCase("ENTRY")){
                    // A row is required when index 6 is "Y", ignoring case; an empty required
                    // quantity fails before any other check.
                    if (dataList.get(i).get(6).equalsIgnoreCase("Y") && dataList.get(i).get(10).length()<=0){
                        Alert(dataList.get(i).get(2)+" cannot be empty");
                        return false;
                    }else if (dataList.get(i).get(10).length()>0 && dataList.get(i).get(10).length()<Double.valueOf(dataList.get(i).get(9))){
                        Alert(dataList.get(i).get(2)+" length too short");
                        return false;
                    }else if (dataList.get(i).get(10).length()>0 && !isNumber(dataList.get(i).get(10))){
                        Alert(dataList.get(i).get(2)+" value is not a valid number");
                        return false;
                    }else if (Integer.valueOf(dataList.get(i).get(8))>0 && dataList.get(i).get(10).length()>0
                            && Double.valueOf(dataList.get(i).get(10))>Double.valueOf(dataList.get(i).get(8))){
                        Alert(dataList.get(i).get(2)+" value has to be less than "+dataList.get(i).get(8));
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Accepts anything Double.parseDouble accepts, such as " 12 ", "1e3" and "NaN"; a null
     * argument is never passed here because empty values are stored as "".
     */
    private boolean isNumber(String s){
        try {
            Double.parseDouble(s);
            return true;
        }catch (NumberFormatException e){
            return false;
        }
    }

    /**
     * Single-button alert: the "no" image is hidden and "yes" dismisses it. Used for input and
     * connectivity messages.
     */
    public void Alert(String msg) {
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");

        final Dialog dialog1 = new CustomAlert().showAlertDialog(MaterialReceiptCheckActivity.this, type, msg);

        ImageView yes = (ImageView) dialog1.findViewById(R.id.yes);
        ImageView no = (ImageView) dialog1.findViewById(R.id.no);
        no.setVisibility(View.GONE);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
    }

    /**
     * Single-button alert with the other button: "yes" is hidden and "no" dismisses it. Used for
     * request failures.
     */
    public void AlertUser(String msg) {
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");

        final Dialog dialog = new CustomAlert().showAlertDialog(MaterialReceiptCheckActivity.this, type, msg);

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
     * Counts a network that is still connecting as connected; a null active network means no
     * connection.
     */
    public boolean isConnectedToInternet(){
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * super is not called, so back does not simply finish this screen. With CLEAR_TOP, an existing
     * IxtevoListActivity in the task is brought forward and this screen is finished. Otherwise a
     * new list screen is pushed on top.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(MaterialReceiptCheckActivity.this,IxtevoListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_receipt_check);
        Window window = this.getWindow();

// let the window draw the system bar backgrounds
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

// finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.statusbar));
        // Views and the progress dialog must exist before downloadData runs.
        initialisingViews();
        downloadData();
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation runs first and stops on its first alert; the connectivity check comes
                // only after all rows pass.
                if (validate()){
                    if (isConnectedToInternet())
                        hitService();
                    else
                        Alert("Please connect to internet");
                }
            }
        });
    }
}
