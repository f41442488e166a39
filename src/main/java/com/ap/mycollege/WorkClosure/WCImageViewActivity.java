/*
 * Fetches one work-closure photo from the server and shows it, titled with the "photoName" extra.
 * onCreate runs initializeViews first, which reads the "workDetails" list and prepares the
 * progress dialog. It then runs hitService, which posts a JSON request with the user, version,
 * phase, school ID, work ID and photo name. The Volley callbacks close the progress dialog, and a
 * response goes to parseJson. On code 200 parseJson decodes the Base64 "Image" field into the
 * ImageView; otherwise it shows the server's "Status" text in an alert. No network or a failed
 * request each end in their own alert.
 */
package com.ap.mycollege.WorkClosure;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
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

import util.AppUtils;

import com.android.volley.DefaultRetryPolicy;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WCImageViewActivity extends AppCompatActivity {

    private ImageView backImgWC;
    private ImageView imageViewWC;
    private TextView imageNameWC;
    private ArrayList<String> workDetails;
    /**
     * Shared by hitService and both Volley callbacks, which dismiss it whatever the outcome.
     */
    private ProgressDialog Asyncdialog;
    private String url;
    /**
     * Holds the server-error alert so its button listener can dismiss it; parseJson's alerts use
     * local variables of the same name instead.
     */
    private Dialog dialog;

    private void initializeViews() {
        backImgWC = findViewById(R.id.backImgWC);
        imageNameWC = findViewById(R.id.imageNameWC);
        imageViewWC = findViewById(R.id.imageViewWC);
        // hitService reads elements 0 and 2 of this list, so it must be loaded before hitService
        // runs, as onCreate ensures.
        workDetails = (ArrayList<String>) getIntent().getSerializableExtra("workDetails");
        Asyncdialog = new ProgressDialog(this);
        Asyncdialog.setMessage("Please wait...");
        Asyncdialog.setCancelable(false);
        Asyncdialog.setCanceledOnTouchOutside(false);
        backImgWC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The title shows the same "photoName" extra that the request sends.
        imageNameWC.setText(getIntent().getStringExtra("photoName"));
    }

    private void parseJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // An empty JSON object is ignored: no image and no alert.
            if (jsonObject.length() > 0) {
                String status = jsonObject.optString("Status");
                String responseCode = jsonObject.optString("Response_Code");

                // The code is compared as text, so a Response_Code of 200 sent as a JSON number
                // also matches, since optString converts it to "200".
                if (responseCode.equalsIgnoreCase("200")) {
                    // If the Image field isn't valid Base64 or isn't a decodable image,
                    // StringToBitMap returns null and the view is cleared.
                    imageViewWC.setImageBitmap(StringToBitMap(jsonObject.optString("Image")));
                } else if (responseCode.equalsIgnoreCase("203") || responseCode.equalsIgnoreCase("205")) {
                    // These codes send the user back to the login screen
                    Typeface tf = Typeface.createFromAsset(this.getAssets(), "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    final Dialog dialog = alert.showAlertDialog(this, tf, status);
                    ImageView yes = dialog.findViewById(R.id.yes);
                    ImageView no = dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    // The dialog only offers this button; it opens LoginActivity and closes the
                    // dialog but leaves this activity on the back stack.
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(WCImageViewActivity.this, LoginActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                } else {
                    Typeface tf = Typeface.createFromAsset(this.getAssets(), "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    final Dialog dialog = alert.showAlertDialog(this, tf, status);
                    ImageView yes = dialog.findViewById(R.id.yes);
                    ImageView no = dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        } catch (JSONException e) {
            // A malformed response is only logged; the progress dialog was already dismissed by
            // the caller, so the screen just stays without an image.
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_w_c_image_view);
        initializeViews();
        hitService();
    }

    public Bitmap StringToBitMap(String encodedString) {
        try {
            // Base64.DEFAULT accepts line breaks in the input; invalid Base64 throws
            // IllegalArgumentException, caught below.
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            // BitmapFactory returns null when the bytes are not a supported image format.
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            return bitmap;
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    public void hitService() {

        // Connectivity is checked first so an offline device gets an immediate alert instead of a
        // Volley error.
        if (isConnectedToInternet()) {
            url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
            JSONObject jsonObject = AppUtils.showProgressAndCreateJson(Asyncdialog);
            try {
                JSONArray jsonArray = new JSONArray();
                jsonObject.put("User_Name", Common.getUserName());
                jsonObject.put("Version", Common.getVersion());
                jsonObject.put("SCH_Phase", Common.getPhase());
                // SchoolID and WorkID are taken by position from workDetails, elements 0 and 2;
                // element 2 matches the work ID column shown by WorkClosureListActivity.
                jsonObject.put("SchoolID", workDetails.get(0));
                jsonObject.put("WorkID", workDetails.get(2));
                jsonObject.put("PhotoName", getIntent().getStringExtra("photoName"));
                jsonObject.put("Module", "WorkClosureImage");
                final String mRequestBody = jsonObject.toString();
                Request<String> stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing, so the progress dialog closes for every
                        // response, including unparseable ones.
                        Asyncdialog.dismiss();
                        parseJson(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Asyncdialog.dismiss();
                        Typeface tf = Typeface.createFromAsset(WCImageViewActivity.this.getAssets(), "fonts/times.ttf");
                        CustomAlert alert = new CustomAlert();
                        dialog = alert.showAlertDialog(WCImageViewActivity.this, tf, "Server Error");
                        ImageView yes = dialog.findViewById(R.id.yes);
                        ImageView no = dialog.findViewById(R.id.no);
                        // This alert keeps only the yes button, unlike the others in this
                        // activity, which keep only no.
                        no.setVisibility(View.GONE);
                        yes.setOnClickListener(new View.OnClickListener() {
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
                            // The JSON body is sent as UTF-8 bytes to match the charset declared
                            // in the content type.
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
                        // Builds the header map with the JSON content type, then passes it to
                        // AppUtils.addSessionHeaders with three header names.
                        HashMap<String, String> params = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                        AppUtils.addSessionHeaders(params, "SessionID", "User_Name", "JWTToken");
                        return params;
                    }
                };
                // The value 20000 is passed to DefaultRetryPolicy for this request.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // Queued on the shared queue from RequestSingleton; hitService returns at once and
                // the result arrives through the listeners above.
                RequestSingleton.getInstance(this).addToRequestQueue(stringRequest);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {

            // The progress dialog was never shown on this path; dismissing a dialog that isn't
            // showing has no effect.
            Asyncdialog.dismiss();
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle(R.string.app_name)
                    .setMessage("Please Turn On Internet and try again")
                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialogBuilder.show();
        }
    }

    public boolean isConnectedToInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null with no active network; a network that is still
        // connecting also counts as connected.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
}
