/*
 * Downloads CPM EE details for the logged-in user, stores them in MasterDB and lists the schools
 * MasterDB then returns. onCreate sets up the views and the progress dialog, then downloadData
 * posts a JSON request through RequestSingleton's Volley queue. On success, parseJson turns the
 * CPMDetails array into nine-string rows, passes them to insertCpmEEDetails, and reloads
 * schoolList from getCpmEESchoolDetails for the adapter. Network errors, JSON failures and non-200
 * response codes each end in a CustomAlert, and some of these route to LoginActivity or
 * IxtevoListActivity. Tapping a school opens EECpmInvoiceList with that school's id; that screen
 * reads the stored rows back from MasterDB.
 */
package com.ap.mycollege.CPM;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RequestSingleton;
import com.ap.mycollege.ixtevo.IxtevoListActivity;
import com.ap.mycollege.stms.LoginActivity;

import util.AppUtils;

import com.android.volley.DefaultRetryPolicy;

import androidx.appcompat.app.AppCompatActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EECpmSchoolList extends AppCompatActivity {

    public ListView listView;
    private ImageView backBtn;
    private TextView header;
    private MasterDB masterDB;
    /**
     * Rows parsed from the latest response, each in the fixed order SchoolID, SchoolName,
     * CategoryID, CategoryName, IndentID, IndentQty, InvoiceID, InvoiceDate, InvoiceQty. This
     * field is only used to feed insertCpmEEDetails.
     */
    private ArrayList<ArrayList<String>> dataList;
    /**
     * Rows from getCpmEESchoolDetails that back the adapter: index 0 is sent on as the school id
     * and index 1 is shown as the label. The field stays null until parseJson runs, and the
     * adapter is only attached after it has been filled.
     */
    private ArrayList<ArrayList<String>> schoolList;
    private ProgressDialog progressDialog;
    public DataAdapter dataAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.statusbar));

        // initialisingViews must run first, because it creates progressDialog and masterDB, and
        // downloadData and the response callbacks both use them.
        initialisingViews();
        downloadData();
    }

    private void initialisingViews() {
        listView = (ListView) findViewById(R.id.listview_cat);
        backBtn = (ImageView)findViewById(R.id.backImg);
        header = (TextView)findViewById(R.id.header_text);
        header.setText("List of Schools");
        masterDB = new MasterDB(EECpmSchoolList.this);
        progressDialog = new ProgressDialog(EECpmSchoolList.this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void downloadData() {
        String apiName = "ValidateFEDetails";
        String url = AppUtils.buildUrl(new StringBuilder(), apiName);
        // The progress dialog is handed to AppUtils here, so it must already exist. The returned
        // object is then filled with the request fields below.
        JSONObject jsonObject = AppUtils.showProgressAndCreateJson(progressDialog);

        try {
            // Append new values
            jsonObject.put("User_Name", Common.getUserName());
            jsonObject.put("Version", Common.getVersion());
            jsonObject.put("Module", "CPM EE Details");
            jsonObject.put("SCH_Phase", Common.getPhase());

            final String mRequestBody = jsonObject.toString();
            Request<String> request = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The dialog is dismissed before parsing, so it is already gone if
                            // parseJson fails and shows its alert.
                            progressDialog.dismiss();
                            parseJson(response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Reached for any failure Volley reports, such as a timeout or an
                            // error status. The progress dialog is closed and a server_error alert
                            // is shown. Its single "yes" button only dismisses the alert, so this
                            // screen stays open with no list.
                            progressDialog.dismiss();
                            Typeface face = Typeface.createFromAsset(getAssets(),
                                    "fonts/times.ttf");
                            CustomAlert alert = new CustomAlert();
                            final Dialog dialog = alert.showAlertDialog(EECpmSchoolList.this, face,
                                    getResources().getString(R.string.server_error));
                            ImageView yesBtn = (ImageView)dialog.findViewById(R.id.yes);
                            ImageView noBtn = (ImageView)dialog.findViewById(R.id.no);
                            noBtn.setVisibility(View.GONE);
                            yesBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }) {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        // The JSON text is sent as UTF-8 bytes. If that encoding is unsupported,
                        // the request goes out with no body.
                        return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        return null;
                    }
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // AppUtils builds the headers: the JSON content type plus the session entries
                    // named SessionID, User_Name and JWTToken.
                    HashMap<String, String> map = AppUtils.createHeaders(
                            "Content-Type", "application/json; charset=utf-8");
                    AppUtils.addSessionHeaders(map, "SessionID", "User_Name", "JWTToken");
                    return map;
                }
            };
            // Each attempt times out after 20000 ms, with Volley's default retry count and backoff
            // multiplier. A slow server can therefore keep the progress dialog up for longer than
            // a single timeout.
            request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestSingleton.getInstance(
                    EECpmSchoolList.this).addToRequestQueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Typeface face = Typeface.createFromAsset(getAssets(),
                    "fonts/times.ttf");

            CustomAlert alert = new CustomAlert();
            final Dialog dialog = alert.showAlertDialog(EECpmSchoolList.this, face,
                    getResources().getString(R.string.server_exception));

            ImageView yesBtn = (ImageView) dialog.findViewById(R.id.yes);
            ImageView noBtn = (ImageView) dialog.findViewById(R.id.no);
            noBtn.setVisibility(View.GONE);
            yesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
    }

    private void parseJson(String response) {
        try{
            // Both lists are replaced on every call, so rows from an earlier response are never
            // carried over.
            dataList = new ArrayList<ArrayList<String>>();
            schoolList = new ArrayList<ArrayList<String>>();
            JSONObject jsonObject = new JSONObject(response);
            // An empty JSON object matches no branch. Nothing is shown and no adapter is set, and
            // the progress dialog is already gone.
            if(jsonObject.length() > 0)
            {
                String status = jsonObject.optString("Status");
                String responseCode = jsonObject.optString("Response_Code");
                // The code is compared as text, ignoring case. optString yields an empty string
                // when Response_Code is absent, which sends the response to the final else branch.
                if(responseCode.equalsIgnoreCase("200"))
                {
                    // getJSONArray throws when "CPMDetails" is absent or not an array. The catch
                    // below logs it and shows an alert.
                    JSONArray jsonArray = jsonObject.getJSONArray("CPMDetails");
                    // Each array element becomes one nine-string row, and optString turns a
                    // missing field into an empty string rather than failing. For example, an
                    // element holding only SchoolID and SchoolName gives a row of those two values
                    // followed by seven empty strings. A non-object element makes getJSONObject
                    // throw, which lands in the catch.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        ArrayList<String> tempList = new ArrayList<String>();
                        tempList.add(object.optString("SchoolID"));
                        tempList.add(object.optString("SchoolName"));
                        tempList.add(object.optString("CategoryID"));
                        tempList.add(object.optString("CategoryName"));
                        tempList.add(object.optString("IndentID"));
                        tempList.add(object.optString("IndentQty"));
                        tempList.add(object.optString("InvoiceID"));
                        tempList.add(object.optString("InvoiceDate"));
                        tempList.add(object.optString("InvoiceQty"));
                        dataList.add(tempList);
                    }

                    // The adapter is created before schoolList is refilled. This works because
                    // getCount and getView read the field when they are called, not when the
                    // adapter is built.
                    dataAdapter = new DataAdapter(EECpmSchoolList.this,0);

                    if (dataList.size() > 0)
                    {
                        // Only a result equal to "Success", in any case, continues. Any other
                        // string shows the server_exception alert in the else branch.
                        String stat = masterDB.insertCpmEEDetails(dataList);
                        if (stat.equalsIgnoreCase("Success"))
                        {
                            // The displayed list comes back from MasterDB, not from dataList, so
                            // the screen shows what the database returns after the insert.
                            schoolList = masterDB.getCpmEESchoolDetails();

                            if (schoolList.size() > 0)
                            {
                                listView.setAdapter(dataAdapter);
                            }
                            else
                            {
                                Typeface face = Typeface.createFromAsset(getAssets(),
                                        "fonts/times.ttf");
                                CustomAlert alert = new CustomAlert();
                                final Dialog dialog = alert.showAlertDialog(EECpmSchoolList.this,face,"No Data Available");
                                ImageView yesBtn = (ImageView)dialog.findViewById(R.id.yes);
                                ImageView noBtn = (ImageView)dialog.findViewById(R.id.no);

                                // Here the "no" button leads back to IxtevoListActivity with
                                // CLEAR_TOP, which closes this screen if that activity is lower in
                                // the stack.
                                yesBtn.setVisibility(View.GONE);
                                noBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        Intent manaIntent = new Intent(EECpmSchoolList.this, IxtevoListActivity.class);
                                        manaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(manaIntent);
                                    }
                                });

                            }
                        }
                        else
                        {
                            Typeface face = Typeface.createFromAsset(getAssets(),
                                    "fonts/times.ttf");
                            CustomAlert alert = new CustomAlert();
                            final Dialog dialog = alert.showAlertDialog(EECpmSchoolList.this,face,getResources().getString(R.string.server_exception));
                            ImageView yesBtn = (ImageView)dialog.findViewById(R.id.yes);
                            ImageView noBtn = (ImageView)dialog.findViewById(R.id.no);
                            noBtn.setVisibility(View.GONE);
                            yesBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                    else
                    {
                        // A 200 response with an empty CPMDetails array lands here, and the "no"
                        // button finishes this screen.
                        Typeface face = Typeface.createFromAsset(getAssets(),
                                "fonts/times.ttf");
                        CustomAlert alert = new CustomAlert();
                        final Dialog dialog = alert.showAlertDialog(EECpmSchoolList.this,face,"No data available");
                        ImageView yesBtn = (ImageView)dialog.findViewById(R.id.yes);
                        ImageView noBtn = (ImageView)dialog.findViewById(R.id.no);
                        yesBtn.setVisibility(View.GONE);
                        noBtn.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }
                }
                else if (responseCode.equalsIgnoreCase("203") || responseCode.equalsIgnoreCase("205"))
                {
                    // Codes 203 and 205 show the server's Status text and send the user to
                    // LoginActivity. This screen is not finished, so it stays in the back stack
                    // underneath.
                    Typeface face = Typeface.createFromAsset(getAssets(),
                            "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    final Dialog dialog = alert.showAlertDialog(EECpmSchoolList.this,face,status);
                    ImageView yesBtn = (ImageView)dialog.findViewById(R.id.yes);
                    ImageView noBtn = (ImageView)dialog.findViewById(R.id.no);
                    yesBtn.setVisibility(View.GONE);
                    noBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent loginIntent = new Intent(EECpmSchoolList.this, LoginActivity.class);
                            startActivity(loginIntent);
                            dialog.dismiss();
                        }
                    });
                }
                else if (responseCode.equalsIgnoreCase("201"))
                {
                    // Code 201 opens IxtevoListActivity without CLEAR_TOP, unlike the other
                    // branches that go there.
                    Typeface face = Typeface.createFromAsset(getAssets(),
                            "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    final Dialog dialog = alert.showAlertDialog(EECpmSchoolList.this,face,status);
                    ImageView yesBtn = (ImageView)dialog.findViewById(R.id.yes);
                    ImageView noBtn = (ImageView)dialog.findViewById(R.id.no);
                    yesBtn.setVisibility(View.GONE);
                    noBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent manaIntent = new Intent(EECpmSchoolList.this, IxtevoListActivity.class);
                            startActivity(manaIntent);
                            dialog.dismiss();
                        }
                    });
                }
                else
                {
                    // Any other code shows the Status text and goes back to IxtevoListActivity.
                    Typeface face = Typeface.createFromAsset(getAssets(),
                            "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    final Dialog dialog = alert.showAlertDialog(EECpmSchoolList.this,face,status);
                    ImageView yesBtn = (ImageView)dialog.findViewById(R.id.yes);
                    ImageView noBtn = (ImageView)dialog.findViewById(R.id.no);
                    yesBtn.setVisibility(View.GONE);
                    noBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            Intent manaIntent = new Intent(EECpmSchoolList.this, IxtevoListActivity.class);
                            manaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(manaIntent);
                        }
                    });
                }
            }

        }catch (JSONException e) {
            // Malformed JSON, a missing or non-array CPMDetails, and a non-object element all end
            // here with the server_exception alert. The progress dialog was already dismissed in
            // onResponse.
            e.printStackTrace();
            Typeface face = Typeface.createFromAsset(getAssets(),
                    "fonts/times.ttf");
            CustomAlert alert = new CustomAlert();
            final Dialog dialog = alert.showAlertDialog(EECpmSchoolList.this, face,
                    getResources().getString(R.string.server_exception));
            ImageView yesBtn = (ImageView) dialog.findViewById(R.id.yes);
            ImageView noBtn = (ImageView) dialog.findViewById(R.id.no);
            noBtn.setVisibility(View.GONE);
            yesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * The super constructor is given no items, so rows appear only through the getCount and
     * getView overrides, which read schoolList.
     */
    public class DataAdapter extends ArrayAdapter<ArrayList<ArrayList<String>>> {

        public LayoutInflater layoutInflater;
        private ViewHolder holder;


        public DataAdapter(Context context, int resouce) {
            super(context, resouce);
            layoutInflater = LayoutInflater.from(EECpmSchoolList.this);
        }

        @Override
        public int getCount() {
            // The list view asks for this only after parseJson attaches the adapter, which happens
            // only when schoolList has at least one row.
            return schoolList.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new fto_list row is inflated on every call, and only index 1, the school name, is
            // displayed.
            convertView = layoutInflater.inflate(R.layout.fto_list, null);
            holder = new ViewHolder();

            holder.label = (TextView)convertView.findViewById(R.id.fto_tv);

            convertView.setTag(holder);

            holder.label.setText(schoolList.get(position).get(1));

            // position is final, so each row sends its own school. Tapping the first row passes
            // index 0 of schoolList.get(0) as "SchoolId", and EECpmInvoiceList uses that value to
            // query MasterDB.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getApplicationContext and startActivity come from the enclosing activity.
                    // CLEAR_TOP reuses an EECpmInvoiceList already in the stack, if there is one.
                    Intent intent = new Intent(getApplicationContext(), EECpmInvoiceList.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("SchoolId",schoolList.get(position).get(0));
                    intent.putExtra("SchoolName",schoolList.get(position).get(1));
                    startActivity(intent);

                }
            });

            return convertView;
        }

        public class ViewHolder {

            public TextView label;

        }
    }
}
