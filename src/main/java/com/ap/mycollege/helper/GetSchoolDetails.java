/*
 * Fetches one school's details from the server with a Volley POST and turns the JSON reply into
 * lists stored in Common, showing a dialog when the call fails or the server refuses.
 * getSchoolData stores the caller's context in the static field, builds a JSON body from the IMEI,
 * app version and school id, and queues the request. The reply arrives later in getParse, and
 * network errors go to successMsg. Every field is static and shared across instances, so
 * getSchoolData must run before getParse or successMsg, because both read context to load the font
 * and build dialogs. distance and getLocation are separate helpers for GPS coordinates.
 */
package com.ap.mycollege.helper;

import util.AppUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ap.mycollege.R;
import com.ap.mycollege.stms.LoginActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;

public class GetSchoolDetails {

    /**
     * Set by getSchoolData and read by getParse and successMsg. It stays null until getSchoolData
     * has run once.
     */
    public static Context context;
    public static String latitude, longitude, lat1 ,long1;

    public static GPSTracker gps;
    /**
     * Filled by getParse only on a SUCCESS reply whose flag at index 10 is Y; each inner list is
     * one JSON item, read by position.
     */
    public static ArrayList<ArrayList<String>> subCategoryDetails;
    public static ArrayList<ArrayList<String>> categoryDetails;
    /**
     * Stays "" until a SUCCESS reply, then holds the Status text; a failed reply never resets it.
     */
    public static String status="";
    private static ArrayList<String> schoolDetails;
    public static View view;
    /**
     * Replaced on each successMsg call, and the button listener reads this field when clicked.
     */
    private static Dialog dialog;

    /**
     * Returns meters between two points given as decimal strings. It takes slot 0 of
     * Location.distanceBetween; slot 1 holds a bearing. The argument order is both latitudes
     * first, then both longitudes. Text that Double.parseDouble cannot read throws
     * NumberFormatException.
     */
    public static float distance(String lat1, String lat2, String lon1,
                                 String lon2) {
        float[] results = new float[2];
        Location.distanceBetween(Double.parseDouble(lat1), Double.parseDouble(lon1), Double.parseDouble(lat2), Double.parseDouble(lon2), results);
        float meters = results[0];

        return meters;
    }
    /**
     * Reads one fix through a new GPSTracker, stops it, and copies the values into Common and into
     * latitude and longitude. It returns null when no location is available or both values are
     * "0.0"; otherwise it joins them with " ,\n", so 17.5 and 78.4 give "17.5 ,\n78.4".
     */
    private static String getLocation() {
        String str = null;
        gps = new GPSTracker(context, 20);
        if (gps.canGetLocation()) {
            latitude = String.valueOf(gps.getLatitude());
            longitude = String.valueOf(gps.getLongitude());
            gps.stopUsingGPS();
            // Common gets the values even when they are "0.0", before the zero check below.
            Common.setLatitude(latitude);
            Common.setLongitude(longitude);
            if (latitude != null || longitude != null) {
                if (latitude.equals("0.0") && longitude.equals("0.0")) {
                    str = null;
                } else {
                    str = latitude + " ,\n" + longitude;
                }
            }
        }
        return str;
    }

    /**
     * Queues the request and returns "success" at once, whatever happens. The server's answer
     * reaches getParse later, and network errors or timeouts show the server_error text through
     * successMsg. Assigning this.context writes the static field that every instance shares.
     */
    public String getSchoolData(final String schoolID, Context context) {

        String url = AppUtils.buildUrl(new StringBuilder(), "GetSchoolDetailsNew");
        this.context = context;
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("IMEINo", Common.getIMEI());
            jsonObject.put("Version", Common.getVersion());
            jsonObject.put("SchoolID", schoolID);
            // Serialised once here; getBody turns it into UTF-8 bytes each time Volley asks for
            // the body, retries included.
            final String mRequestBody = jsonObject.toString();

            Request<String> stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Volley delivers this on the main thread, which lets getParse build
                            // dialogs directly.
                            getParse(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    successMsg("O O P S ! ! !",
                            context.getString(R.string.server_error), "TRY AGAIN");
                }
                })
            {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        // If UTF-8 encoding fails, it returns null and the POST goes out with no
                        // body.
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
                    // Content-Type is set here and also by getBodyContentType.
                    // AppUtils.addSessionHeaders receives the names SessionID, User_Name and
                    // JWTToken to add to the same map.
                    HashMap<String, String> headers = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                    AppUtils.addSessionHeaders(headers, "SessionID", "User_Name", "JWTToken");
                    return headers;
                }
            };
            // Uses a 20000 ms timeout through DefaultRetryPolicy.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The queue is shared through RequestSingleton, so this request runs alongside any
            // others the app has queued.
            RequestSingleton.getInstance(context).addToRequestQueue(stringRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "success";
    }

    /**
     * Decides by the Status field first. SUCCESS stores the school and, depending on two flags,
     * its category lists. Otherwise a Response_Code of 203 or 205 shows a dialog whose close image
     * opens LoginActivity, and any other code shows the Status text in an error dialog. A reply
     * that is not valid JSON only prints the stack trace and shows no dialog.
     */
    public static void getParse(String response) {
        try {
            String responseCode;
            JSONObject jsonObject = new JSONObject(response);
            if (response != null) {
                JSONArray jsonArray;
                // optString gives "" for a missing key, so a reply without Response_Code falls
                // through to the generic error dialog.
                responseCode = jsonObject.optString("Response_Code");
                if (jsonObject.optString("Status").equalsIgnoreCase("SUCCESS")) {
                    status = jsonObject.optString("Status");
                    // The add order fixes the indexes read later: 0 SchoolID, 1 SchoolName, 2
                    // BlockName, 3 VillageName, 4 DistrictName, 5 SchoolCategory, 6 DistrictID, 7
                    // Latitude, 8 Longitude, 9 VideoFlag, 10 GeoFencingFlag, 11 DataFlag, 12
                    // ImageFlag.
                    schoolDetails = new ArrayList<>();
                    schoolDetails.add(jsonObject.optString("SchoolID"));
                    Common.setSchoolId(jsonObject.optString("SchoolID"));
                    schoolDetails.add(jsonObject.optString("SchoolName"));
                    schoolDetails.add(jsonObject.optString("BlockName"));
                    schoolDetails.add(jsonObject.optString("VillageName"));
                    schoolDetails.add(jsonObject.optString("DistrictName"));
                    schoolDetails.add(jsonObject.optString("SchoolCategory"));
                    schoolDetails.add(jsonObject.optString("DistrictID"));
                    schoolDetails.add(jsonObject.optString("Latitude"));
                    schoolDetails.add(jsonObject.optString("Longitude"));
                    schoolDetails.add(jsonObject.optString("VideoFlag"));
                    schoolDetails.add(jsonObject.optString("GeoFencingFlag"));
                    schoolDetails.add(jsonObject.optString("DataFlag"));
                    schoolDetails.add(jsonObject.optString("ImageFlag"));
                    Common.setSchoolDetails(schoolDetails);
                    // The two branches below parse the same way and differ only in the setters
                    // they call. N at index 11 sends the lists to the CommonData setters, and Y
                    // sends them to the plain Common setters. Any other value at index 10 or 11
                    // makes no category setter call.
                    if (Common.getSchoolDetails().size() > 0) {
                        // Index 10 is DataFlag, index 11 is ImageFlag
                        if (Common.getSchoolDetails().get(10).equalsIgnoreCase("Y") && Common.getSchoolDetails().get(11).equalsIgnoreCase("N")) {
                            categoryDetails = new ArrayList<>();
                            subCategoryDetails = new ArrayList<>();
                            // getJSONArray throws if CategoryDetails is missing or not an array.
                            // The catch below only prints it, and the school details have already
                            // been stored.
                            jsonArray = jsonObject.getJSONArray("CategoryDetails");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObjectItems = jsonArray.getJSONObject(i);
                                ArrayList<String> categoryItem = new ArrayList<>();
                                // Category item layout by position: 0 CategoryID, 1 CategoryName,
                                // 2 AlertMessage, 3 IsMandatory.
                                categoryItem.add(jsonObjectItems.optString("CategoryID"));
                                categoryItem.add(jsonObjectItems.optString("CategoryName"));
                                categoryItem.add(jsonObjectItems.optString("AlertMessage"));
                                categoryItem.add(jsonObjectItems.optString("IsMandatory"));
                                categoryDetails.add(categoryItem);
                            }

                            // optJSONArray returns null when the key is absent, so a reply with no
                            // subcategories still stores an empty subcategory list.
                            JSONArray jsonArray1 = jsonObject.optJSONArray("SubCategoryDetails");
                            if (jsonArray1 != null && jsonArray1.length() != 0) {
                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    JSONObject jsonSubObjectItems = jsonArray1.getJSONObject(j);
                                    ArrayList<String> subCategoryItem = new ArrayList<>();
                                    // Subcategory item layout by position: 0 and 1 both
                                    // CategoryID, 2 SubCategoryID, 3 SubCategoryName, 4
                                    // AlertMessage. Readers index into it, so the order must stay.
                                    subCategoryItem.add(jsonSubObjectItems.optString("CategoryID"));
                                    subCategoryItem.add(jsonSubObjectItems.optString("CategoryID"));

                                    subCategoryItem.add(jsonSubObjectItems.optString("SubCategoryID"));
                                    subCategoryItem.add(jsonSubObjectItems.optString("SubCategoryName"));
                                    subCategoryItem.add(jsonSubObjectItems.optString("AlertMessage"));

                                    subCategoryDetails.add(subCategoryItem);
                                }
                            }
                            Common.setCommonDataCategoryList(categoryDetails);
                            Common.setCommonDataSubCategoryList(subCategoryDetails);

                        } else if (Common.getSchoolDetails().get(10).equalsIgnoreCase("Y") && Common.getSchoolDetails().get(11).equalsIgnoreCase("Y")) {
                            // Same parsing as the branch above; only the setters at the end
                            // differ.
                            categoryDetails = new ArrayList<>();
                            subCategoryDetails = new ArrayList<>();
                            jsonArray = jsonObject.getJSONArray("CategoryDetails");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObjectItems = jsonArray.getJSONObject(i);
                                ArrayList<String> categoryItem = new ArrayList<>();
                                categoryItem.add(jsonObjectItems.optString("CategoryID"));
                                categoryItem.add(jsonObjectItems.optString("CategoryName"));
                                categoryItem.add(jsonObjectItems.optString("AlertMessage"));
                                categoryItem.add(jsonObjectItems.optString("IsMandatory"));
                                categoryDetails.add(categoryItem);
                            }

                            JSONArray jsonArray1 = jsonObject.optJSONArray("SubCategoryDetails");
                            if (jsonArray1 != null && jsonArray1.length() != 0) {
                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    JSONObject jsonSubObjectItems = jsonArray1.getJSONObject(j);
                                    ArrayList<String> subCategoryItem = new ArrayList<>();
                                    subCategoryItem.add(jsonSubObjectItems.optString("CategoryID"));
                                    subCategoryItem.add(jsonSubObjectItems.optString("CategoryID"));

                                    subCategoryItem.add(jsonSubObjectItems.optString("SubCategoryID"));
                                    subCategoryItem.add(jsonSubObjectItems.optString("SubCategoryName"));
                                    subCategoryItem.add(jsonSubObjectItems.optString("AlertMessage"));

                                    subCategoryDetails.add(subCategoryItem);
                                }
                            }
                            Common.setCommonCategoryList(categoryDetails);
                            Common.setCommonSubCategoryList(subCategoryDetails);

                        }

                    }
                } else if (responseCode.equalsIgnoreCase("203") ||responseCode.equalsIgnoreCase("205")) {
                    Typeface typeface1 = Typeface.createFromAsset(context.getAssets(), "fonts/times.ttf");
                    // The dialog text is the Status field itself. The yes image is hidden, so the
                    // no image is the only way out, and it leads to LoginActivity.
                    final Dialog dialog = new CustomAlert().showAlertDialog(context.getApplicationContext(), typeface1, jsonObject.optString("Status"));
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    yes.setVisibility(View.GONE);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(context.getApplicationContext(), LoginActivity.class);
                            context.startActivity(i);
                            dialog.dismiss();
                        }
                    });
                } else {
                    successMsg("O O P S ! ! !",jsonObject.optString("Status"),"OK");
                }
            } else {
                successMsg("O O P S ! ! !","No details found","OK");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes msg, status and button_text to CustomAlert.showSuccessFailureAlert, then sets the
     * content_sf text to status directly. The button only dismisses the dialog. Needs context set
     * by getSchoolData.
     */
    public static void successMsg(String msg,String status,String button_text){
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/times.ttf");
        dialog= new CustomAlert().showSuccessFailureAlert(context,typeface,msg,status,button_text);
        TextView text=(TextView) dialog.findViewById(R.id.content_sf);
        text.setText(status);
        Button btn=(Button) dialog.findViewById(R.id.button_sf);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }
}
