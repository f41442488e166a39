/*
 * Lists a user's CPM category rows. On creation the activity binds its views and POSTs a JSON
 * request. When the reply arrives, parseJson fills dataList, and the inner DataAdapter renders
 * those rows in listView. The reply's Response_Code decides the outcome: show the list, raise an
 * alert leading to LoginActivity, raise one leading to CPMDashboard, or raise an alert that only
 * closes. The request callbacks share listView, progressDialog and dataList with the activity.
 * Tapping a row opens CpmCaptureDetails with that row's values as extras.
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

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RequestSingleton;
import com.ap.mycollege.stms.LoginActivity;

import com.android.volley.DefaultRetryPolicy;
import util.AppUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryListActivity extends AppCompatActivity
{
    /**
     * Bound in initialisingViews; it gets an adapter only when a 200 reply carries at least one
     * row.
     */
    public ListView listView;
    /**
     * Each inner list holds nine strings in a fixed order: SchoolID, SchoolName, CategoryID,
     * CategoryName, IndentID, IndentQty, InvoiceID, InvoiceDate, InvoiceQty. DataAdapter reads
     * them by position, so index 3 is always CategoryName.
     */
    private ArrayList<ArrayList<String>> dataList;
    /**
     * Created in initialisingViews and dismissed by the success callback, the error callback and
     * the JSONException path of downloadData.
     */
    private ProgressDialog progressDialog;
    /**
     * Replaced with a new instance on every 200 reply, whether or not rows arrived.
     */
    public DataAdapter dataAdapter;
    private TextView header;
    private ImageView backBtn;
    private String schoolId,catId;

    /**
     * initialisingViews must run before downloadData, because the request callbacks and parseJson
     * use progressDialog and listView, which it assigns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
        Window window = this.getWindow();
        // Android applies setStatusBarColor only when this flag is set on the window.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.statusbar));

        initialisingViews();
        downloadData();
    }

    /**
     * Binds the list, back button and header, and builds the shared progress dialog before any
     * request is sent.
     */
    private void initialisingViews()
    {
        listView=(ListView) findViewById(R.id.listview_cat);
        backBtn=(ImageView) findViewById(R.id.backImg);
        header=(TextView) findViewById(R.id.header_text);
        header.setText("List of Categories");

        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        // With both cancel options off, neither back nor an outside touch can close the dialog, so
        // it stays until a request path dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        backBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Closes this screen and returns to whatever activity is below it on the back
                // stack.
                finish();
            }
        });
    }

    /**
     * Sends one POST whose JSON body carries the user name, version, module and phase taken from
     * Common. The reply goes to parseJson; a network failure or a JSON build failure shows an
     * alert with a single button.
     */
    private void downloadData()
    {
        final String requestURL=AppUtils.buildUrl(new StringBuilder(),"ValidateFEDetails");
        // The dialog is passed in here, and the returned object is filled with the request fields
        // below.
        final JSONObject jsonData=AppUtils.showProgressAndCreateJson(progressDialog);
        try
        {
            jsonData.put("User_Name", Common.getUserName());
            jsonData.put("Version", Common.getVersion());
            jsonData.put("Module", "CPM Details");
            jsonData.put("SCH_Phase", Common.getPhase());

            // Serialized once, so getBody sends the same bytes on the first attempt and on every
            // retry.
            final String mRequestBody=jsonData.toString();

            Request<String> dataDownloadRequest=new StringRequest(Request.Method.POST, requestURL,
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response)
                        {
                            // Dismissed before parsing on every reply, whatever Response_Code it
                            // carries.
                            progressDialog.dismiss();
                            parseJson(response);
                        }
                    },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error)
                        {
                            progressDialog.dismiss();
                            // Volley error path: shows the server_error text. Its only visible
                            // button closes the alert; it does not resend the request.
                            Typeface face = Typeface.createFromAsset(getAssets(),
                                    "fonts/times.ttf");
                            final CustomAlert alert = new CustomAlert();
                            Dialog dialog = alert.showAlertDialog(CategoryListActivity.this, face, getResources().getString(R.string.server_error));
                            ImageView yesButton = (ImageView) dialog.findViewById(R.id.yes);
                            ImageView noButton = (ImageView) dialog.findViewById(R.id.no);
                            noButton.setVisibility(View.GONE);

                            final Dialog finalDialog = dialog;
                            yesButton.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    finalDialog.dismiss();
                                }
                            });
                        }
                    }) {
                @Override
                public String getBodyContentType() {
                    // Declares the JSON body so the server parses the UTF-8 bytes that getBody
                    // returns.
                    return "application/json; charset=utf-8";
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    byte[] body = null;
                    try {
                        // UTF-8 is a charset every Java platform must support, so the catch below
                        // is not expected to run on a standard runtime.
                        body = (mRequestBody == null) ? null : mRequestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException e) {
                    }
                    return body;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Starts the header map with the JSON content type, then passes the header
                    // names SessionID, User_Name and JWTToken to AppUtils.addSessionHeaders.
                    Map<String, String> stringStringMap = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                    AppUtils.addSessionHeaders(stringStringMap, "SessionID", "User_Name", "JWTToken");
                    return stringStringMap;
                }
            };
            // Sets a 20000 ms initial timeout, with Volley's default retry count and backoff
            // multiplier.
            dataDownloadRequest
                    .setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestSingleton.getInstance(this).addToRequestQueue(dataDownloadRequest);
        }
        catch (JSONException e) {

            // Reached when a put call fails while building the body. No request is queued, and the
            // server_exception alert replaces the spinner.
            e.printStackTrace();
            progressDialog.dismiss();
            Typeface face = Typeface.createFromAsset(getAssets(),
                    "fonts/times.ttf");
            final CustomAlert alert = new CustomAlert();
            final Dialog dialog = alert.showAlertDialog(CategoryListActivity
                    .this, face, getResources().getString(
                    R.string.server_exception));
            ImageView yesButton = (ImageView) dialog
                    .findViewById(R.id.yes);
            ImageView noButton = (ImageView) dialog
                    .findViewById(R.id.no);
            noButton.setVisibility(View.GONE);
            yesButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Rebuilds dataList from one server reply. A JSON parse error shows the server exception
     * alert. An empty top-level object shows nothing, so the list stays blank with no alert.
     */
    private void parseJson(String response)
    {
        try
        {
            // Reset before parsing, so rows from an earlier reply never mix with this one; if
            // parsing fails midway, the list keeps only the rows read so far.
            dataList=new ArrayList<>();
            JSONObject schData = new JSONObject(response);
            if (schData.length() > 0)
            {
                String status = schData.optString("Status");
                String resCode = schData.optString("Response_Code");
                // Codes are compared as strings. optString returns an empty string for a missing
                // key, so a reply without Response_Code matches no code and falls to the final
                // else branch.
                if (resCode.equalsIgnoreCase("200"))
                {
                    // getJSONArray throws when CPMDetails is missing or not an array, which sends
                    // control to the catch block and its server_exception alert.
                    JSONArray infoArray = schData.getJSONArray("CPMDetails");

                    for(int i=0;i<infoArray.length();i++)
                    {
                        JSONObject dataObj = infoArray.getJSONObject(i);
                        // Missing fields become empty strings through optString, so every row
                        // keeps exactly nine entries and DataAdapter's index reads stay in range.
                        ArrayList<String> data=new ArrayList<>();
                        data.add(dataObj.optString("SchoolID"));
                        data.add(dataObj.optString("SchoolName"));
                        data.add(dataObj.optString("CategoryID"));
                        data.add(dataObj.optString("CategoryName"));
                        data.add(dataObj.optString("IndentID"));
                        data.add(dataObj.optString("IndentQty"));
                        data.add(dataObj.optString("InvoiceID"));
                        data.add(dataObj.optString("InvoiceDate"));
                        data.add(dataObj.optString("InvoiceQty"));
                        dataList.add(data);
                    }
                    // Resource id 0 is never used, because DataAdapter overrides getView and
                    // inflates its own layout.
                    dataAdapter=new DataAdapter(this, 0);
                    // The adapter is attached only when rows exist. Otherwise a "No data
                    // available" alert shows, and its only button finishes the activity.
                    if(dataList.size()>0)
                    {
                        listView.setAdapter(dataAdapter);
                    }
                    else
                    {
                        Typeface face = Typeface.createFromAsset(getAssets(),
                                "fonts/times.ttf");
                        final CustomAlert alert = new CustomAlert();
                        Dialog dialog = alert.showAlertDialog(CategoryListActivity.this, face, "No data available");
                        ImageView yesButton = (ImageView) dialog.findViewById(R.id.yes);
                        ImageView noButton = (ImageView) dialog.findViewById(R.id.no);
                        // Only the no button stays visible, so the sole way out of this alert is
                        // closing the screen.
                        yesButton.setVisibility(View.GONE);
                        noButton.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                finish();
                            }
                        });
                    }
                }
                else if (resCode.equalsIgnoreCase("203") || resCode.equalsIgnoreCase("205"))
                {
                    // Codes 203 and 205 show the server's Status text. The button opens
                    // LoginActivity and then dismisses the alert.
                    Typeface face = Typeface.createFromAsset(getAssets(),
                            "fonts/times.ttf");
                    final CustomAlert alert = new CustomAlert();
                    final Dialog dialog = alert.showAlertDialog(CategoryListActivity.this, face, status);
                    ImageView yesButton = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView noButton = (ImageView) dialog.findViewById(R.id.no);
                    yesButton.setVisibility(View.GONE);
                    noButton.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Intent intent = new Intent(CategoryListActivity.this,LoginActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                }
                else if (resCode.equalsIgnoreCase("201")) {
                    // Code 201 shows Status, and the button opens CPMDashboard before dismissing
                    // the alert.
                    Typeface face = Typeface.createFromAsset(getAssets(),
                            "fonts/times.ttf");
                    final CustomAlert alert = new CustomAlert();
                    final Dialog dialog = alert.showAlertDialog(CategoryListActivity.this, face,status);
                    ImageView yesButton = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView noButton = (ImageView) dialog.findViewById(R.id.no);
                    yesButton.setVisibility(View.GONE);
                    noButton.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Intent intent = new Intent(CategoryListActivity.this,CPMDashboard.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                }
                else
                {
                    // Any other code, including an empty one, shows Status with a button that only
                    // dismisses the alert, leaving the list blank.
                    Typeface face = Typeface.createFromAsset(getAssets(),
                            "fonts/times.ttf");
                    final CustomAlert alert = new CustomAlert();
                    final Dialog dialog = alert.showAlertDialog(CategoryListActivity
                            .this, face, status);
                    ImageView yesButton = (ImageView) dialog
                            .findViewById(R.id.yes);
                    ImageView noButton = (ImageView) dialog
                            .findViewById(R.id.no);
                    yesButton.setVisibility(View.GONE);
                    noButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        }
        catch (JSONException e)
        {
            // Also reached when the reply body is not a JSON object at all, since the JSONObject
            // constructor throws.
            e.printStackTrace();
            Typeface face = Typeface.createFromAsset(getAssets(),
                    "fonts/times.ttf");
            final CustomAlert alert = new CustomAlert();
            final Dialog dialog = alert.showAlertDialog(CategoryListActivity
                    .this, face, getResources().getString(
                    R.string.server_exception));
            ImageView yesButton = (ImageView) dialog
                    .findViewById(R.id.yes);
            ImageView noButton = (ImageView) dialog
                    .findViewById(R.id.no);
            noButton.setVisibility(View.GONE);
            yesButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Holds no items of its own. The row count and every row value come straight from the
     * enclosing activity's dataList field.
     */
    public class DataAdapter extends ArrayAdapter<ArrayList<ArrayList<String>>>
    {
        public LayoutInflater layoutInflater;
        private ViewHolder holder;
        public class ViewHolder
        {
            public TextView catName;
            public TextView indentNumber;
            public TextView invoiceNumber;
            public TextView invoiceQuantity;
        }

        /**
         * No items are passed to the ArrayAdapter base, so getCount must be overridden for any
         * rows to appear.
         */
        public DataAdapter(Context context, int i)
        {
            super(context,i);
            layoutInflater=LayoutInflater.from(CategoryListActivity.this);
        }
        @Override
        public int getCount()
        {
            // Reads the outer field at call time, so after parseJson reassigns dataList the count
            // follows the new list.
            return dataList.size();
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent)
        {
            // Inflates a fresh row on every call, with a null parent, instead of reusing the
            // passed-in view; the holder field is overwritten each time.
            view=layoutInflater.inflate(R.layout.cpm_cat_list, null);
            holder=new ViewHolder();

            holder.catName=(TextView) view.findViewById(R.id.tv_catName);
            holder.indentNumber=(TextView) view.findViewById(R.id.tv_indentNo);
            holder.invoiceNumber=(TextView) view.findViewById(R.id.tv_invoiceNo);
            holder.invoiceQuantity=(TextView) view.findViewById(R.id.tv_invoiceQuant);
            view.setTag(holder);

            // Index mapping into a row: 3 is CategoryName, 4 is IndentID, 6 is InvoiceID and 8 is
            // InvoiceQty.
            holder.catName.setText(dataList.get(position).get(3));
            holder.indentNumber.setText(dataList.get(position).get(4));
            holder.invoiceNumber.setText(dataList.get(position).get(6));
            holder.invoiceQuantity.setText(dataList.get(position).get(8));

            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The click reads dataList at tap time using the captured position, so it uses
                    // whatever row list is current when tapped.
                    Intent in = new Intent(getApplicationContext(),
                            CpmCaptureDetails.class);
                    // setFlags replaces all existing flags, so FLAG_ACTIVITY_CLEAR_TOP is the only
                    // flag on this intent.
                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // All row values are sent as extras except SchoolName (index 1). The other
                    // eight are sent under their own keys, for example IndentID is sent as
                    // IndentNumber.
                    in.putExtra("SchoolId", dataList.get(position).get(0));
                    in.putExtra("CategoryID", dataList.get(position).get(2));
                    in.putExtra("CategoryName", dataList.get(position).get(3));
                    in.putExtra("IndentNumber", dataList.get(position).get(4));
                    in.putExtra("IndentQuantity", dataList.get(position).get(5));
                    in.putExtra("InvoiceNumber", dataList.get(position).get(6));
                    in.putExtra("InvoiceDate", dataList.get(position).get(7));
                    in.putExtra("InvoiceQuantity", dataList.get(position).get(8));
                    startActivity(in);
                }
            });
            return view;
        }
    }
}
