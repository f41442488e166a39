/*
 * Shows one school's indent form for a single category and submits it, with an optional PDF
 * attachment, to a server. Rows come from MasterDB as lists of strings: index 4 picks the control,
 * index 11 holds the live answer and index 18 the project name. The adapter writes each edit back
 * into that index-11 slot of the shared dataList. For category "07", flags set by the radio row
 * decide which spinner and entry rows are enabled, validated and sent. On submit, validate() runs
 * first, then a connectivity check, then hitService(), which builds the JSON and multipart
 * request, marks the rows as submitted on a "200" reply and navigates away.
 */
package com.ap.mycollege.indent;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ap.mycollege.Adapters.Spinner1Adapter;
import com.ap.mycollege.DB.MasterDB;
import androidx.appcompat.app.AppCompatActivity;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.APICall;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.DecimalDigitsInputFilter;
import com.ap.mycollege.helper.PdfResponse;
import com.ap.mycollege.helper.RestAdapter;
import com.ap.mycollege.ixtevo.IxtevoListActivity;
import com.ap.mycollege.stms.LoginActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okio.BufferedSink;

public class IndentDataListActivity extends AppCompatActivity {
    private Button submit;
    public ListView listView;
    private ImageView backBtn;
    private Button indentCopyTv, indentDownloadTv, browseTv;
    private TextView fileNameTv, noteTv;
    private Uri uri;
    private String catId, schoolId, displayName;
    private MasterDB masterDB;
    /**
     * Rows loaded for the current category and school; the adapter, validate() and hitService()
     * all read and write this same list, so answers typed in the list are exactly what gets
     * validated and sent.
     */
    private ArrayList<ArrayList<String>>
            dataList = new ArrayList<>();
    private ArrayList<ArrayList<String>>
            spinnerList1 = new ArrayList<>();
    private ArrayList<ArrayList<String>>
            spinnerList2 = new ArrayList<>();
    public DataAdapter dataAdapter;
    private ProgressDialog progressDialog;
    /**
     * checkValue holds the last radio answer ("Yes"/"No") and is set both when a radio row is
     * drawn and when it is clicked; selectedSpinnerValue is the second column of the entry last
     * picked in the second spinner and is sent as the Value of "Spinner1" rows.
     */
    public String tempValue = "", checkValue = "", selectedSource1 =
            "Select Source", selectedSource2 = "Select Source", selectedSpinnerValue = "",
            spinnerRadioValue = "Y",
            spinnerFlag = "";
    public int secondSpinnerPos = 0;
    /**
     * For category "07", spinnerFlag1 and phase2RequirementFlag become true when the radio answer
     * is Yes, and spinnerFlag2 becomes true when it is No; picking the entry at index 3 in the
     * second spinner also sets spinnerFlag1, so both spinner flags can be true together.
     */
    private boolean spinnerFlag1 = false,
            spinnerFlag2 = false, flag = false, phase2RequirementFlag = false;
    /**
     * Row whose text box should get focus back after notifyDataSetChanged() redraws the list; -1
     * means none.
     */
    public int cursorPos = -1;
    /**
     * Whole contents of the picked document, read fully into memory; stays null until a file is
     * picked.
     */
    public byte[] pdfInBytes = null;

    /**
     * Shows the app's custom dialog with only the yes button, which just closes it; used for
     * validation messages.
     */
    public void Alert(String msg) {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(this, typeface, msg);
        ImageView yesBtn = (ImageView) dialog.findViewById(R.id.yes), noBtn
                = (ImageView) dialog.findViewById(R.id.no);
        noBtn.setVisibility(View.GONE);
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Handles a JSON reply whose "Status" text decides the outcome: text containing "success" in
     * any case marks the rows as submitted in MasterDB and shows a dialog that leaves the screen,
     * while any other text is shown with only a close button. An empty object does nothing, and
     * malformed JSON is only printed.
     */
    private void parseJson(String jsonPay) {
        try {
            JSONObject jsonObject = new JSONObject(jsonPay);
            if (jsonObject.length() > 0) {
                String msg = jsonObject.optString("Status");
                if (msg.toLowerCase().contains("success")) {
                    masterDB.updateIndentData(schoolId, catId, dataList);
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(IndentDataListActivity.this,
                            typeface, msg);
                    ImageView yesBtn = (ImageView) dialog.findViewById(R.id.yes), noBtn
                            = (ImageView) dialog.findViewById(R.id.no);
                    noBtn.setVisibility(View.GONE);
                    yesBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Field engineers ("FE") go back to the school list and every other
                            // role goes to the Ixtevo list; CLEAR_TOP drops the screens above the
                            // target if it is already on the stack.
                            if (Common.getRole().equalsIgnoreCase("FE")) {
                                Intent intent = new Intent(IndentDataListActivity.this, IndentSchoolsListActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(IndentDataListActivity.this, IxtevoListActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        }
                    });
                }
                else{
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(IndentDataListActivity.this,
                            typeface, msg);
                    ImageView yesBtn = (ImageView) dialog.findViewById(R.id.yes), noBtn
                            = (ImageView) dialog.findViewById(R.id.no);
                    yesBtn.setVisibility(View.GONE);
                    noBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Plain non-cancelable system dialog with a single Ok button, used for network, server and
     * attachment messages.
     */
    private void AlertUser(String msg) {
        final Dialog dialog = new android.app.AlertDialog.Builder(IndentDataListActivity.this)
                .setCancelable(false)
                .setTitle(getResources().getString(R.string.app_name))
                .setMessage(msg)
                .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }

    /**
     * Builds the submission payload from dataList and the category flags, then posts it together
     * with the attachment part; the progress dialog is shown first and is dismissed in the
     * callback or in the catch block.
     */
    private void hitService() {
        String URL = Common.getFEurl();
        progressDialog.show();

        ArrayList<String> userDetails = new ArrayList<>();
        JSONObject dataJson, listJsonObj = null;

        // The first two entries of the stored user details are sent as User_Name and Password.
        userDetails = masterDB.getUserDetails(Common.getUserName());

        dataJson = new JSONObject();
        try {
            dataJson.put("User_Name", userDetails.get(0));
            dataJson.put("Password", userDetails.get(1));
            dataJson.put("Version", Common.getVersion());
            dataJson.put("SCH_Phase", Common.getPhase());
            dataJson.put("Module", "Indent Submission");
            dataJson.put("UDISE_Code", schoolId);
            dataJson.put("Designation", Common.getRole());
            dataJson.put("CategoryID", catId);
            // Category "06" sends Requirement Y only when the last radio answer is "yes"; every
            // other category starts with Y here.
            if (catId.equalsIgnoreCase("06")) {
                if (checkValue.equalsIgnoreCase("yes")) {
                    dataJson.put("Requirement", "Y");
                } else {
                    dataJson.put("Requirement", "N");
                }
            } else
                dataJson.put("Requirement", "Y");

            // In Phase - I, spinnerFlag1 gives Y and spinnerFlag2 alone gives N; if neither flag
            // is set, the Y written above is kept. Other phases follow phase2RequirementFlag
            // instead.
            if (catId.equalsIgnoreCase("07")) {
                if (Common.getPhase().equalsIgnoreCase("Phase - I")) {
                    if (spinnerFlag1 &&
                            spinnerFlag2) {
                        dataJson.put("Requirement", "Y");
                    } else if (spinnerFlag1) {
                        dataJson.put("Requirement", "Y");
                    } else if (spinnerFlag2) {
                        dataJson.put("Requirement", "N");
                    }
                } else {
                    if (phase2RequirementFlag) {
                        dataJson.put("Requirement", "Y");
                    } else {
                        dataJson.put("Requirement", "N");
                    }
                }
            }


            // Only answered or enabled rows become items, so the array can be empty; for example,
            // a category "06" list with every answer "No" sends no items.
            JSONArray listArray = new JSONArray();

            for (int i = 0; i < dataList.size(); i++) {
                listJsonObj = new JSONObject();
                // Category "07" rows are matched on the control type in index 4; the radio row
                // itself is never sent as an item, it only drives the flags.
                if (catId.equalsIgnoreCase("07")) {
                    if (dataList.get(i).get(4).equalsIgnoreCase(
                            "Spinner")) {
                        // Spinner rows send their selected key (index 11) as the sub-category code
                        // with a fixed Value "Yes", and only when spinnerFlag1 is set.
                        if (spinnerFlag1) {
                            listJsonObj.put("SUB_CATEGORY_CODE", dataList.get(i).get(11));
                            listJsonObj.put("PROJECT_NAME", dataList.get(i).get(18));
                            listJsonObj.put("Value", "Yes");
                            listArray.put(listJsonObj);
                        }
                    }
                    // "Spinner1" rows also send the selected key as the code, but their Value is
                    // the second column of the chosen reason, and they are sent only when
                    // spinnerFlag2 is set.
                    if (dataList.get(i).get(4).equalsIgnoreCase(
                            "Spinner1")) {
                        if (spinnerFlag2) {
                            listJsonObj.put("SUB_CATEGORY_CODE", dataList.get(i).get(11));
                            listJsonObj.put("PROJECT_NAME", dataList.get(i).get(18));
                            listJsonObj.put("Value", selectedSpinnerValue);
                            listArray.put(listJsonObj);
                        }
                    }
                    // Entry rows in category "07" are sent only when the radio answer was Yes;
                    // equalsIgnoreCase lets "ENTRY" match the "Entry" spelling used by the other
                    // categories.
                    if (phase2RequirementFlag) {
                        if (dataList.get(i).get(4).equalsIgnoreCase("ENTRY")) {
                            listJsonObj.put("SUB_CATEGORY_CODE", dataList.get(i).get(2));
                            listJsonObj.put("PROJECT_NAME", dataList.get(i).get(18));
                            listJsonObj.put("Value", dataList.get(i).get(11));
                            listArray.put(listJsonObj);
                        }
                    }
                } else if (catId.equalsIgnoreCase("06")) {
                    // For category "06", any row answered "Yes" is sent whatever its control type.
                    String count = dataList.get(i).get(11);
                    if (count.equalsIgnoreCase("Yes")) {
                        listJsonObj.put("SUB_CATEGORY_CODE", dataList.get(i).get(2));
                        listJsonObj.put("PROJECT_NAME", dataList.get(i).get(18));
                        listJsonObj.put("Value", count);
                        listArray.put(listJsonObj);
                    }
                } else {
                    // Entry values must parse as numbers: an empty or non-numeric answer throws
                    // NumberFormatException, which the catch below turns into the server-exception
                    // dialog before any request is made.
                    if (dataList.get(i).get(4).equalsIgnoreCase("Entry")) {
                        double count = Double.parseDouble(dataList.get(i).get(11));
                        // Rounds to two decimals: 12.345 becomes round(1234.5) = 1235, then 12.35.
                        double roundOfDouble = Math.round(count * 100.0) / 100.0;
                        listJsonObj.put("SUB_CATEGORY_CODE", dataList.get(i).get(2));
                        listJsonObj.put("PROJECT_NAME", dataList.get(i).get(18));
                        listJsonObj.put("Value", roundOfDouble);
                        listArray.put(listJsonObj);
                    } else if (dataList.get(i).get(4).equalsIgnoreCase("Radio")) {
                        String count = dataList.get(i).get(11);
                        if (count.equalsIgnoreCase("Yes")) {
                            listJsonObj.put("SUB_CATEGORY_CODE", dataList.get(i).get(2));
                            listJsonObj.put("PROJECT_NAME", dataList.get(i).get(18));
                            listJsonObj.put("Value", count);
                            listArray.put(listJsonObj);
                        }
                    }
                }
            }

            dataJson.put("IndentsDetails", listArray);
            String body = dataJson.toString();

            APICall indentSubmission = RestAdapter.createService(APICall.class);
            // empty part, used when no document has been attached
            RequestBody requestFile =
                    new RequestBody() {
                        @Override
                        public MediaType contentType() {
                            return null;
                        }

                        @Override
                        public void writeTo(BufferedSink bufferedSink) throws IOException {

                        }
                    };
            if (pdfInBytes != null && pdfInBytes.length > 0) {
                requestFile = RequestBody.create(MediaType.parse("*/*"), pdfInBytes);
            }
            // The part's field name and file name are both the picked display name; with nothing
            // picked the field name is "" and the file name is null.
            MultipartBody.Part body1 =
                    MultipartBody.Part.createFormData(displayName != null ? displayName : "", displayName, requestFile);

            indentSubmission.indentSubmission(
                    RequestBody.create(MediaType.parse("application/json"), body), body1
            ).enqueue(new Callback<PdfResponse>() {
                @Override
                public void onResponse(Call<PdfResponse> call, Response<PdfResponse> response) {
                    // The dialog is only touched while the activity is alive, because the reply
                    // can arrive after the screen has been closed.
                    if (!isFinishing()) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (response.body().getResponseCode()!=null){
                                // The server's response code string, not the HTTP status, decides
                                // the outcome; only "200" stores the rows as submitted through
                                // updateIndentData before the status text is shown.
                                if(response.body().getResponseCode().equalsIgnoreCase("200")){
                                    masterDB.updateIndentData(schoolId, catId, dataList);
                                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                                    final Dialog dialog = new CustomAlert().showAlertDialog(IndentDataListActivity.this,
                                            typeface, response.body().getStatus());
                                    ImageView yesBtn = (ImageView) dialog.findViewById(R.id.yes), noBtn
                                            = (ImageView) dialog.findViewById(R.id.no);
                                    noBtn.setVisibility(View.GONE);
                                    yesBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            if (Common.getRole().equalsIgnoreCase("FE")) {
                                                Intent intent = new Intent(IndentDataListActivity.this, IndentSchoolsListActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(IndentDataListActivity.this, IxtevoListActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                }
                                else  if(response.body().getResponseCode().equalsIgnoreCase("203")||
                                        response.body().getResponseCode().equalsIgnoreCase("205")){
                                // For codes "203" and "205" the status message's only button opens
                                // the login screen.
                                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                                final Dialog dialog = new CustomAlert().showAlertDialog(IndentDataListActivity.this,
                                        typeface, response.body().getStatus());
                                ImageView noBtn= (ImageView) dialog.findViewById(R.id.no),
                                        yesBtn = (ImageView) dialog.findViewById(R.id.yes);
                                yesBtn.setVisibility(View.GONE);
                                noBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(IndentDataListActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                        dialog.dismiss();
                                    }
                                });
                            }
                                else {
                                    Typeface  typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                                    final Dialog dialog = new CustomAlert().showAlertDialog(IndentDataListActivity.this,
                                            typeface, response.body().getStatus());
                                    ImageView yesBtn = (ImageView) dialog.findViewById(R.id.yes), noBtn
                                            = (ImageView) dialog.findViewById(R.id.no);
                                    yesBtn.setVisibility(View.GONE);
                                    noBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            }
                             else {
                                AlertUser("Response code is coming as null");
                            }
                        } else {
                            AlertUser("Unable to get proper response from server");
                        }
                    } else {
                        AlertUser("Unable to submit the data. Please try again");
                    }
                }

                @Override
                public void onFailure(Call<PdfResponse> call, Throwable t) {
                    if (!isFinishing()) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    AlertUser("Unable to submit the data. Please try again" + t.getMessage());
                }
            });
        } catch (JSONException | NumberFormatException e) {
            // A failure while building the payload happens before any request is sent, so the
            // progress dialog is dismissed here directly.
            e.printStackTrace();
            progressDialog.dismiss();
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            final Dialog dialog = new CustomAlert().showAlertDialog(IndentDataListActivity.this,
                    typeface, getResources().getString(R.string.server_exception));
            ImageView yesBtn = (ImageView) dialog.findViewById(R.id.yes),
                    noBtn = (ImageView) dialog.findViewById(R.id.no);
            noBtn.setVisibility(View.GONE);
            yesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Must run after setContentView, since every view lookup here needs the inflated layout; it
     * also loads dataList, sets the initial category "07" flags and wires the browse and template
     * buttons.
     */
    private void initialisingViews() {
        listView = (ListView) findViewById(R.id.listView);
        submit = (Button) findViewById(R.id.button);
        backBtn = (ImageView) findViewById(R.id.backImg);
        // Category and school both come from the launching intent and key the MasterDB query on
        // the next lines.
        catId = getIntent().getStringExtra("categoryId");
        schoolId = getIntent().getStringExtra("SchoolId");
        masterDB = new MasterDB(this);
        dataList = masterDB.getIndentData(catId, schoolId);
        indentCopyTv = findViewById(R.id.indentCopydownload);
        indentDownloadTv= findViewById(R.id.indentDownload);
        browseTv = (Button) findViewById(R.id.browse);
        fileNameTv = (TextView) findViewById(R.id.fileName);
        noteTv = (TextView) findViewById(R.id.note);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent dashboard = new Intent(IndentDataListActivity.this, IndentDashboard.class);
                dashboard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                dashboard.putExtra("SchoolId", schoolId);
                startActivity(dashboard);
            }
        });

        // Restores the category "07" flags from a saved radio answer so the spinners and entry
        // rows open enabled or disabled to match; any saved value other than "Yes" counts as No.
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).get(0).equalsIgnoreCase("07") &&
                    dataList.get(i).get(4).equalsIgnoreCase("Radio")) {
                if (dataList.get(i).get(11).equalsIgnoreCase("Yes")) {
                    spinnerFlag1 = true;
                    spinnerFlag2 = false;
                    phase2RequirementFlag = true;
                } else {
                    flag = true;
                    spinnerFlag2 = true;
                    spinnerFlag1 = false;
                    phase2RequirementFlag = false;
                }
            }
        }

        // Resource 0 is never used, because DataAdapter inflates its own row layout in getView.
        dataAdapter = new DataAdapter(this, 0);
        // An empty list means nothing is left to fill, so the dialog's only button closes the
        // screen instead of showing an empty list.
        if (dataList.size() > 0) {
            listView.setAdapter(dataAdapter);
        } else {
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            final Dialog dialog = new CustomAlert().showAlertDialog(IndentDataListActivity.this,
                    typeface, "All data for this school have been submitted");
            ImageView yesBtn = (ImageView) dialog.findViewById(R.id.yes),
                    noBtn = (ImageView) dialog.findViewById(R.id.no);
            yesBtn.setVisibility(View.GONE);
            noBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IndentDataListActivity.this.finish();
                }
            });
        }

        browseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system document picker limited to PDFs; request code 100 is matched in
                // onActivityResult.
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("application/pdf");
                startActivityForResult(intent, 100);
            }
        });

        //code for downloading indent template based on condition
        if (dataList.size() > 0) {
            // Index 19 of the first row decides whether the template button, the browse button and
            // the note are shown; the same non-empty value also makes validate() demand an
            // attachment.
            if (dataList.get(0).get(19) != null &&
                    !dataList.get(0).get(19).equals("")) {
                indentCopyTv.setVisibility(View.VISIBLE);
                browseTv.setVisibility(View.VISIBLE);
                noteTv.setVisibility(View.VISIBLE);
            } else {
                indentCopyTv.setVisibility(View.GONE);
                browseTv.setVisibility(View.GONE);
                noteTv.setVisibility(View.GONE);
            }
        } else {
            indentCopyTv.setVisibility(View.GONE);
            browseTv.setVisibility(View.GONE);
            noteTv.setVisibility(View.GONE);
        }

        indentCopyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataList.size() > 0) {
                    // Only the first four characters are compared with "http" ignoring case, so
                    // both http and https links open, each through an app chooser.
                    if (dataList.get(0).get(19) != null &&
                            !dataList.get(0).get(19).equalsIgnoreCase("") &&
                            dataList.get(0).get(19).substring(0, 4).equalsIgnoreCase("http")) {

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(dataList.get(0).get(19)));
                        startActivity(Intent.createChooser(intent, "Select an application"));
                    } else {
                        AlertUser("Indent Template not found");
                    }
                } else {
                    AlertUser("Indent Template not found");
                }
            }
        });

        // Index 20 of the first row controls the second download button in the same way.
        if (dataList.size() > 0) {
            if (dataList.get(0).get(20) != null &&
                    !dataList.get(0).get(20).equals("")) {
                indentDownloadTv.setVisibility(View.VISIBLE);
            } else {
                indentDownloadTv.setVisibility(View.GONE);
            }
        } else {
            indentDownloadTv.setVisibility(View.GONE);
        }

        indentDownloadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataList.size() > 0) {
                    if (dataList.get(0).get(20) != null &&
                            !dataList.get(0).get(20).equalsIgnoreCase("") &&
                            dataList.get(0).get(20).substring(0, 4).equalsIgnoreCase("http")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(dataList.get(0).get(20)));
                        startActivity(Intent.createChooser(intent, "Select an application"));
                    } else {
                        AlertUser("Indent File not found");
                    }
                } else {
                    AlertUser("Indent File not found");
                }
            }
        });
    }

    /**
     * Queues a download of the given URL through the system DownloadManager over Wi-Fi or mobile
     * data and saves it under the given name in the public Downloads folder.
     */
    public void downloadFile(String url, String fileName) {

        Toast.makeText(this, "Indent Template download started", Toast.LENGTH_LONG).show();
        Uri uri = Uri.parse(url);

        android.app.DownloadManager downloadmanager =
                (android.app.DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new
                DownloadManager.Request(uri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI |
                DownloadManager.Request.NETWORK_MOBILE);
        request.setTitle(fileName);
        request.setDescription("downloading file");
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        // This second call replaces the visibility set just above, so the notification stays
        // visible during the download and after it completes.
        request.setNotificationVisibility
                (DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        request.setMimeType("application/pdf");
        downloadmanager.enqueue(request);
    }

    /**
     * True when there is an active network that is connected or still connecting; false when the
     * system reports no active network.
     */
    public boolean isConnectedToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only answers from the browse picker (code 100) that returned a document are handled.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data != null) {
                try {
                    uri = data.getData();
                    try {
                        InputStream inputStream = getContentResolver().openInputStream(uri);
                        try {
                            // Copies the stream in 8 KB chunks; a 2.5 MB file takes 320 reads and
                            // is kept whole in pdfInBytes for the size check and the upload.
                            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                            byte[] chunk = new byte[8192];
                            int n;
                            while ((n = inputStream.read(chunk)) != -1) {
                                buffer.write(chunk, 0, n);
                            }
                            pdfInBytes = buffer.toByteArray();
                        } finally {
                            inputStream.close();
                        }

                        // The display name comes from the provider's DISPLAY_NAME column for
                        // content URIs and from the last path segment for file URIs; any other
                        // scheme leaves the previous name.
                        String path = uri.toString();
                        File file = new File(path);
                        if (path.startsWith("content://")) {
                            Cursor cursor = null;
                            try {
                                cursor = getContentResolver().query(uri, null, null, null, null);
                                if (cursor != null && cursor.moveToFirst()) {
                                    displayName = cursor.getString(cursor.getColumnIndex
                                            (OpenableColumns.DISPLAY_NAME));
                                }
                            } finally {
                                cursor.close();
                            }
                        } else if (path.startsWith("file://")) {
                            displayName = file.getName();
                        }
                        fileNameTv.setText(displayName);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any other failure while reading the pick shows a "please try again" dialog;
                    // the read errors caught above are only printed.
                    Dialog dialog = new AlertDialog.Builder(IndentDataListActivity.this)
                            .setCancelable(false)
                            .setMessage(getString(R.string.please_try_again))
                            .setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).show();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Without the "fromHomeFragment" extra, Back returns to the indent dashboard for this
        // school instead of the previous screen.
        if (getIntent().getStringExtra("fromHomeFragment") == null) {
            Intent dashboard = new Intent(IndentDataListActivity.this, IndentDashboard.class);
            dashboard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            dashboard.putExtra("SchoolId", schoolId);
            startActivity(dashboard);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indent_data_list);
        // The views and dataList must exist before the submit listener is attached.
        initialisingViews();
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: field validation, then connectivity, and only then the
                // network call.
                if (validate()) {
                    if (isConnectedToInternet()) {
                        hitService();
                    } else {
                        AlertUser("Please connect to internet");
                    }
                }
            }
        });
    }

    /**
     * Draws one row per dataList entry by choosing a radio, first-spinner, second-spinner or entry
     * layout from index 4, and writes every change back into index 11 of that row.
     */
    public class DataAdapter extends ArrayAdapter<ArrayList<ArrayList<String>>> {

        public LayoutInflater layoutInflater = LayoutInflater.from(IndentDataListActivity.this);
        private Context context;
        private ViewHolder holder;

        public DataAdapter(Context context, int resource) {
            super(context, resource);
            this.context = context;
        }

        /**
         * The count comes from dataList rather than the ArrayAdapter's own items, which are never
         * added.
         */
        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public View getView(final int position,
                            View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is not reused, so each
            // notifyDataSetChanged() rebuilds every visible row and its listeners from dataList.
            convertView = layoutInflater.inflate(R.layout.indent_list_item1, null);
            holder = new ViewHolder();
            holder.project_layout = (LinearLayout) convertView.findViewById(R.id.project_layout);
            holder.textLayout = (LinearLayout) convertView.findViewById(R.id.text_layout);
            holder.radioLayout = (LinearLayout) convertView.findViewById(R.id.radio_layout);
            holder.spinnerLayout1 = (LinearLayout) convertView.findViewById(R.id.spinner_layout1);
            holder.spinnerLayout2 = (LinearLayout) convertView.findViewById(R.id.spinner_layout2);
            holder.label = (TextView) convertView.findViewById(R.id.label);
            holder.project_name = (TextView) convertView.findViewById(R.id.project_name);
            holder.value = (TextView) convertView.findViewById(R.id.value);
            holder.project_value = (EditText) convertView.findViewById(R.id.project_value);
            holder.radioLabel = (TextView) convertView.findViewById(R.id.label_radio);
            holder.yesBtn = (RadioButton) convertView.findViewById(R.id.yes);
            holder.noBtn = (RadioButton) convertView.findViewById(R.id.no);
            holder.radioValue = (RadioGroup) convertView.findViewById(R.id.radio);
            holder.spinnerLabel1 = (TextView) convertView.findViewById(R.id.label_spinner1);
            holder.spinnerValue1 = (Spinner) convertView.findViewById(R.id.spinner_indent1);
            holder.spinnerLabel2 = (TextView) convertView.findViewById(R.id.label_spinner2);
            holder.spinnerValue2 = (Spinner) convertView.findViewById(R.id.spinner_indent2);
            // Both buttons start unchecked so a row with an empty answer shows no choice.
            holder.yesBtn.setChecked(false);
            holder.noBtn.setChecked(false);
            convertView.setTag(holder);

            // The control type is matched as "Radio", "radio" or "RADIO" anywhere in the string.
            if (dataList.get(position).get(4).contains("Radio") ||
                    dataList.get(position).get(4).contains("radio") ||
                    dataList.get(position).get(4).contains("RADIO")) {
                holder.textLayout.setVisibility(View.GONE);
                holder.spinnerLayout1.setVisibility(View.GONE);
                holder.spinnerLayout2.setVisibility(View.GONE);
                holder.radioLabel.setText(dataList.get(position).get(3));
                // The saved answer is applied before the radio listener is attached further down,
                // so drawing the row does not write back into dataList.
                if (dataList.get(position).get(11).equalsIgnoreCase("yes")) {
                    holder.yesBtn.setChecked(true);
                    checkValue = "Yes";
                } else if (dataList.get(position).get(11).equalsIgnoreCase("no")) {
                    holder.noBtn.setChecked(true);
                    checkValue = "No";
                }
                holder.project_name.setText(dataList.get(position).get(18));
                holder.project_value.setVisibility(View.GONE);
            } else if (dataList.get(position).get(4).toLowerCase().equalsIgnoreCase("spinner")) {
                holder.textLayout.setVisibility(View.GONE);
                holder.radioLayout.setVisibility(View.GONE);
                holder.spinnerLayout2.setVisibility(View.GONE);
                holder.spinnerLabel1.setText(dataList.get(position).get(3));
                holder.project_name.setText(dataList.get(position).get(18));
                holder.project_value.setVisibility(View.GONE);
                // A placeholder key/label pair is handed to the spinner query together with the
                // row's label.
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add("-1");
                arrayList.add("Select Type");
                spinnerList1 = masterDB.getIndentSpinnerData1(arrayList, catId, schoolId,
                        dataList.get(position).get(3));
                Spinner1Adapter spinner1Adapter = new Spinner1Adapter(IndentDataListActivity.this, spinnerList1);
                holder.spinnerValue1.setAdapter(spinner1Adapter);

                // In category "07" the first spinner is usable only while spinnerFlag1 is set.
                if (dataList.get(position).get(0).equalsIgnoreCase("07")) {
                    if (spinnerFlag1) {
                        holder.spinnerValue1.setEnabled(true);
                    } else {
                        holder.spinnerValue1.setEnabled(false);
                    }
                }

                // Selects the spinner entry whose key equals the saved value; for example, a saved
                // "3" that matches the key at position 2 selects position 2. An empty value leaves
                // the default selection.
                if (dataList.get(position).get(11).length() > 0) {
                    for (int i = 0; i < spinnerList1.size(); i++) {
                        if (spinnerList1.get(i).get(0).equalsIgnoreCase(dataList.get(position).get(11))) {
                            holder.spinnerValue1.setSelection(i);
                            break;
                        }
                    }
                }
            } else if (dataList.get(position).get(4).toLowerCase().equalsIgnoreCase("spinner1")) {
                holder.textLayout.setVisibility(View.GONE);
                holder.radioLayout.setVisibility(View.GONE);
                holder.spinnerLayout1.setVisibility(View.GONE);
                holder.spinnerLabel2.setText(dataList.get(position).get(3));
                holder.project_name.setText(dataList.get(position).get(18));
                holder.project_value.setVisibility(View.GONE);

                // Loads the second spinner's entries for this row the same way, with its own
                // placeholder pair.
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add("-1");
                arrayList.add("Select Reasons");
                spinnerList2 = masterDB.getIndentSpinnerData2(arrayList, catId, schoolId,
                        dataList.get(position).get(3));
                Spinner1Adapter spinner1Adapter = new Spinner1Adapter(IndentDataListActivity.this, spinnerList2);
                holder.spinnerValue2.setAdapter(spinner1Adapter);

                // When both flags are set, the second spinner starts at position 2; the
                // stored-value loop below runs afterwards and overrides it when a saved key
                // matches.
                if (spinnerFlag1 && spinnerFlag2) {
                    holder.spinnerValue2.setSelection(2); //default value of spinner2
                }

                // In category "07" the second spinner is usable only while spinnerFlag2 is set.
                if (dataList.get(position).get(0).equalsIgnoreCase("07")) {
                    if (spinnerFlag2) {
                        holder.spinnerValue2.setEnabled(true);
                    } else {
                        holder.spinnerValue2.setEnabled(false);
                    }
                }
                if (dataList.get(position).get(11).length() > 0) {
                    for (int i = 0; i < spinnerList2.size(); i++) {
                        if (spinnerList2.get(i).get(0).equalsIgnoreCase(dataList.get(position).get(11))) {
                            holder.spinnerValue2.setSelection(i);
                            break;
                        }
                    }
                }
            } else {
                holder.radioLayout.setVisibility(View.GONE);
                holder.spinnerLayout1.setVisibility(View.GONE);
                holder.spinnerLayout2.setVisibility(View.GONE);
                holder.label.setText(dataList.get(position).get(3));
                holder.project_name.setText(dataList.get(position).get(18));
                holder.project_value.setVisibility(View.VISIBLE);

                // The group heading is shown only on the first row of each run of equal codes at
                // index 2; codes A, A, B show, hide, show.
                if (position == 0) {
                    holder.textLayout.setVisibility(View.VISIBLE);
                } else {
                    if (!dataList.get(position).get(2).equals(dataList.get(position - 1).get(2))) {
                        holder.textLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.textLayout.setVisibility(View.GONE);
                    }
                }
                // Totals the answers of every row in the whole list that shares this row's code;
                // values "5", "2.5" and "" give 7.5, and non-numeric text counts as 0.
                double data = 0.0;
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(position).get(2).equalsIgnoreCase(dataList.get(i).get(2))) {
                        if (!dataList.get(i).get(11).equals("")) {
                            try {
                                data += Double.parseDouble(dataList.get(i).get(11));
                            } catch (NumberFormatException e) {
                                data += 0;
                            }
                        } else {
                            data += 0;
                        }
                    }
                }
                holder.value.setText(String.valueOf(data));

                // Index 6 is the maximum number of characters the box accepts.
                InputFilter[] inputFilters = new InputFilter[]{
                        new InputFilter.LengthFilter(Integer.parseInt(dataList.get(position).get(6)))};
                holder.project_value.setFilters(inputFilters);
                holder.project_value.setHint(dataList.get(position).get(10));
                holder.project_value.setText(dataList.get(position).get(11));

                // Index 5 holds the input type as text; only the two exact spellings are
                // recognised, and any other value keeps the layout's input type.
                if (dataList.get(position).get(5).trim().equalsIgnoreCase("InputType.TYPE_CLASS_NUMBER")) {
                    holder.project_value.setInputType(InputType.TYPE_CLASS_NUMBER);
                    holder.project_value.setSingleLine(false);
                } else if (dataList.get(position).get(5).trim().equalsIgnoreCase("InputType.TYPE_CLASS_NUMBER | " +
                        "InputType.TYPE_NUMBER_FLAG_DECIMAL")) {
                    holder.project_value.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    // setFilters replaces the whole filter array, so decimal fields use only the
                    // two-decimal filter instead of the length filter set above.
                    holder.project_value.setFilters(new
                            InputFilter[]{new DecimalDigitsInputFilter(2)});
                    holder.project_value.setSingleLine(false);
                }

                // In category "07" entry boxes are editable only after a Yes answer.
                if (catId.equalsIgnoreCase("07")) {
                    if (phase2RequirementFlag) {
                        holder.project_value.setEnabled(true);
                    } else {
                        holder.project_value.setEnabled(false);
                    }
                }
            }

            // Restores focus and puts the caret at the end of the box that was being typed in,
            // because the redraw replaced the view that had focus.
            if (cursorPos == position) {
                holder.project_value.requestFocus();
                holder.project_value.setSelection(holder.project_value.getText().length());
            }

            // Attached after setText so filling the box does not fire it; each keystroke stores
            // the text and then redraws the list.
            holder.project_value.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                // Stores the typed text in index 11; an empty box stores "".
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() > 0) {
                        dataList.get(position).set(11, s.toString());
                    } else {
                        dataList.get(position).set(11, "");
                    }
                }

                // Remembers this row so the redraw triggered here can give the focus back to it.
                @Override
                public void afterTextChanged(Editable s) {
                    cursorPos = position;
                    notifyDataSetChanged();
                }
            });

            // A radio click stores "Yes" or "No" in both checkValue and the row; for category "07"
            // it also resets the flags and the spinner answers.
            holder.radioValue.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    if (i == R.id.yes) {
                        checkValue = "Yes";
                        dataList.get(position).set(11, checkValue);
                    } else if (i == R.id.no) {
                        checkValue = "No";
                        dataList.get(position).set(11, checkValue);
                    }

                    // The same rule as the startup scan in initialisingViews: Yes enables the
                    // first spinner and the entry rows, and anything else enables the second
                    // spinner.
                    if (dataList.get(position).get(0).equalsIgnoreCase("07")) {
                        if (dataList.get(position).get(11).equalsIgnoreCase("Yes")) {
                            spinnerFlag1 = true;
                            spinnerFlag2 = false;
                            phase2RequirementFlag = true;
                        } else {
                            flag = true;
                            spinnerFlag2 = true;
                            spinnerFlag1 = false;
                            phase2RequirementFlag = false;
                        }

                        // Every spinner answer is reset to "-1", so validate() will ask for a new
                        // choice after the radio answer changes.
                        for (int j = 0; j < dataList.size(); j++) {
                            if (dataList.get(j).get(4).equalsIgnoreCase("spinner") ||
                                    dataList.get(j).get(4).equalsIgnoreCase("spinner1")) {
                                dataList.get(j).set(11, "-1");
                            }
                        }
                    }
                    notifyDataSetChanged();
                }
            });

            // Stores the key (column 0) of the picked entry in index 11; it reads spinnerList1 as
            // left by getView when the callback runs.
            holder.spinnerValue1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    selectedSource1 = spinnerList1.get(i).get(0);
                    dataList.get(position).set(11, selectedSource1);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // Position 0 skips the flag logic but is still stored in index 11 at the end.
            holder.spinnerValue2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (i != 0) {
                        selectedSource2 = spinnerList2.get(i).get(0);
                        selectedSpinnerValue = spinnerList2.get(i).get(1);

                        // The comparison with the stored value must come before index 11 is
                        // overwritten below; otherwise it would always match and the list would
                        // never redraw.
                        if (dataList.get(position).get(0).equalsIgnoreCase("07")) {
                            if (dataList.get(position).get(4).equalsIgnoreCase("spinner1")) {
                                if (!selectedSource2.equalsIgnoreCase(dataList.get(position).get(11))) {
                                    // Choosing position 3 turns spinnerFlag1 on and any other
                                    // position turns it off; the redraw then enables or disables
                                    // the first spinner to match.
                                    if (i == 3) {
                                        spinnerFlag1 = true;
                                    } else {
                                        spinnerFlag1 = false;
                                    }
                                    notifyDataSetChanged();
                                }
                            }
                        }
                    }
                    dataList.get(position).set(11, spinnerList2.get(i).get(0));
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            return convertView;
        }

        /**
         * Holds the views of one inflated row; a new holder is made on every getView call and
         * stored as the row's tag.
         */
        public class ViewHolder {
            public TextView label, project_name, value, radioLabel,
                    spinnerLabel1, spinnerLabel2;
            public RadioButton yesBtn, noBtn;
            public EditText project_value;
            public LinearLayout project_layout, textLayout, radioLayout,
                    spinnerLayout1, spinnerLayout2;
            public Spinner spinnerValue1, spinnerValue2;
            public RadioGroup radioValue;
        }
    }

    /**
     * Checks each row in list order and stops at the first failure, showing a message built from
     * the row label (index 3) and project name (index 18); it returns true only when every check
     * passes.
     */
    public boolean validate() {
        for (int i = 0; i < dataList.size(); i++) {
            // Category "07" rules depend on the flags: entry rows are required only after a Yes
            // answer, and each spinner must hold a real choice only while its flag is set.
            if (dataList.get(i).get(0).equalsIgnoreCase("07")) {
                if (phase2RequirementFlag && dataList.get(i).get(4).equalsIgnoreCase("ENTRY")) {
                    if (dataList.get(i).get(11).length() <= 0) {
                        Alert(dataList.get(i).get(3) + " " + dataList.get(i).get(18) + " cannot be empty");
                        return false;
                    }
                } else if (dataList.get(i).get(4).equalsIgnoreCase("RADIO")) {
                    // For category "07" the radio check uses the shared checkValue rather than the
                    // row's own value.
                    if (checkValue.equals("") || checkValue.length() < 0) {
                        Alert(dataList.get(i).get(3) + " " + dataList.get(i).get(18) + " value not selected");
                        return false;
                    }
                } else if (dataList.get(i).get(4).equalsIgnoreCase("spinner")) {
                    // A spinner answer of "-1" or any key containing "select" counts as nothing
                    // chosen.
                    if (spinnerFlag1) {
                        if (dataList.get(i).get(11).equalsIgnoreCase("-1") ||
                                dataList.get(i).get(11).toLowerCase().contains("select")) {
                            Alert(dataList.get(i).get(3) + " " + dataList.get(i).get(18) + " value not selected");
                            return false;
                        }
                    }
                } else if (dataList.get(i).get(4).equalsIgnoreCase("spinner1")) {
                    if (spinnerFlag2) {
                        if (dataList.get(i).get(11).equalsIgnoreCase("-1") ||
                                dataList.get(i).get(11).toLowerCase().contains("select")) {
                            Alert(dataList.get(i).get(3) + " " + dataList.get(i).get(18) + " reasons not selected");
                            return false;
                        }
                    }
                }
            } else if (dataList.get(i).get(4).equalsIgnoreCase("ENTRY")) {
                try {
                    // An entry row is mandatory when index 9 is "Y".
                    if (dataList.get(i).get(9).equalsIgnoreCase("Y")) {
                        if (dataList.get(i).get(11).length() <= 0) {
                            Alert(dataList.get(i).get(3) + " " + dataList.get(i).get(18) + " cannot be empty");
                            return false;
                        }
                    }
                    // Index 7 is the minimum length; for example, with a minimum of 3, "12" fails
                    // while an empty optional box passes.
                    if (dataList.get(i).get(11).length() > 0 && dataList.get(i).get(11).length() <
                            Double.valueOf(dataList.get(i).get(7))) {
                        Alert(dataList.get(i).get(3) + " " + dataList.get(i).get(18) + " length too short");
                        return false;
                    }
                    // Index 8 is the maximum value, used only when it is above 0; with 100, an
                    // answer of 150 fails. A limit or answer that does not parse throws, and the
                    // catch skips the rest of this row's checks.
                    if (Integer.valueOf(dataList.get(i).get(8)) > 0) {
                        if (dataList.get(i).get(11).length() > 0) {
                            if (Double.valueOf(dataList.get(i).get(11)) >
                                    Double.valueOf(dataList.get(i).get(8))) {
                                Alert(dataList.get(i).get(3) + " " + dataList.get(i).get(18) + " value has to be less " +
                                        "than " + dataList.get(i).get(8));
                                return false;
                            }
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (dataList.get(i).get(4).equalsIgnoreCase("RADIO")) {
                // Radio rows in other categories must hold some answer.
                if (dataList.get(i).get(11).equals("") || dataList.get(i).get(11).length() < 0) {
                    Alert(dataList.get(i).get(3) + " " + dataList.get(i).get(18) + " value not selected");
                    return false;
                }
            }

            if (dataList.get(0).get(19) != null &&
                    !dataList.get(0).get(19).equals("")){
                // When the first row has a template link, a document must be picked and must be at
                // most 1024 * 1024 = 1,048,576 bytes; one byte more is refused. The check sits
                // inside the loop, so it runs only when dataList has rows.
                if (displayName == null || displayName.length() == 0) {
                    AlertUser("Please browse document for upload");
                    return false;
                }
                else if (pdfInBytes.length > 1024 * 1024){
                    AlertUser("Please browse document which should be below 1mb");
                    return false;
                }
            }
        }
        return true;
    }
}
