/*
 * Drives two requests to the ValidateFEDetails endpoint through Volley. A search click sends "GET
 * INSPECTION DETAILS" and a confirmed submit sends "SAVE INSPECTION MODULE DETAILS", and both go
 * through sendRequest, whose load flag decides whether the reply goes to parseJson or to
 * parseSubmission. parseJson keeps moduleDetails and options as the state of the form, and
 * showQuestions builds one row per detail whose listeners write answers straight back into those
 * InspectionModuleDetail objects. validate and handleSubmitButton then read the same objects, so
 * the form has to be downloaded and shown before submit does anything. udiseCode is set only by a
 * search that passes its checks, and both requests send it.
 */
package com.ap.mycollege.Inspection;

import android.app.DatePickerDialog;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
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
import com.ap.mycollege.model.GetInspectionOutput;
import com.ap.mycollege.model.InspectionDeatilsSchool;
import com.ap.mycollege.model.InspectionModuleDetail;
import com.ap.mycollege.model.Option;
import com.ap.mycollege.model.SubmissionDetail;
import com.ap.mycollege.stms.LoginActivity;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.android.volley.DefaultRetryPolicy;
import util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The inspection officer's inspection of one school. The officer looks up a school id; the reply
 * (GetInspectionOutput) names the school and carries the questions of the inspection, grouped by
 * component and sub-component, with the options of the choice questions. Each question is shown by
 * its Input_Type, the answers are checked, and they go back as SubmissionDetail rows.
 */
public class InspectionModule extends AppCompatActivity {
    private EditText searchSchool;
    private ImageView searchBtn, backBtn;
    private TextView schoolName, districtName, mandalName;
    private LinearLayout detailsLayout, questionsLayout;
    private Button submit;
    private ProgressDialog progressDialog;
    /**
     * The questions last loaded. Answers live in each detail's value and selected fields, not in
     * the views, so validation and submission never read widgets.
     */
    private List<InspectionModuleDetail> moduleDetails = new ArrayList<>();
    /**
     * Every option of the inspection in one flat list; optionsOf picks out each question's share.
     */
    private List<Option> options = new ArrayList<>();
    /**
     * Set only after a search passes its checks. Submission sends this, not the text box, so
     * editing the box after loading does not change the school submitted.
     */
    private String udiseCode = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_module);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(InspectionModule.this.getResources().getColor(R.color.statusbar));
        initialisingViews();

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new search hides the form, so answers for one school never carry over.
                detailsLayout.setVisibility(View.GONE);
                questionsLayout.removeAllViews();
                // Surrounding spaces are trimmed before checking, so an id padded with spaces
                // passes the length check.
                String schoolId = searchSchool.getText().toString().trim();
                if (schoolId.equals("")) {
                    AlertUser("Please enter the School Id");
                } else if (schoolId.length() < 11) {
                    AlertUser("Please enter the proper School Id");
                } else if (!isConnectedToInternet()) {
                    AlertUser("No internet connection...Please turn on the internet");
                } else {
                    // udiseCode changes only here, after all checks. A rejected search keeps the
                    // earlier code, but the form is already hidden, so validate blocks submitting
                    // it.
                    udiseCode = schoolId;
                    downloadData();
                }
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate runs before the connectivity check, so a missing answer is reported
                // even when offline.
                if (validate()) {
                    if (!isConnectedToInternet()) {
                        AlertUser("No internet connection...Please turn on the internet");
                        return;
                    }
                    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(InspectionModule.this, tf, "Do you want to submit?");
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The confirmation dialog closes first, then handleSubmitButton builds
                            // and sends the answers.
                            handleSubmitButton();
                        }
                    });
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    private void initialisingViews() {
        searchSchool = (EditText) findViewById(R.id.searchSchool);
        searchBtn = (ImageView) findViewById(R.id.searchBtn);
        backBtn = (ImageView) findViewById(R.id.backImg);
        schoolName = (TextView) findViewById(R.id.schoolName);
        districtName = (TextView) findViewById(R.id.districtName);
        mandalName = (TextView) findViewById(R.id.mandalName);
        detailsLayout = (LinearLayout) findViewById(R.id.detailsLayout);
        questionsLayout = (LinearLayout) findViewById(R.id.questionsLayout);
        submit = (Button) findViewById(R.id.submit);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to onBackPressed, so the arrow and the system back key both return to
                // InspectionDashboard the same way.
                onBackPressed();
            }
        });
    }

    /**
     * Asks for the school and its inspection questions with module "GET INSPECTION DETAILS".
     */
    private void downloadData() {
        // Both requests go to this one endpoint; only the Module value tells them apart.
        String url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
        // After this, the progress dialog is dismissed by sendRequest's callbacks or by the catch
        // below.
        final JSONObject jsonObject = AppUtils.showProgressAndCreateJson(progressDialog);
        try {
            jsonObject.put("User_Name", Common.getUserName());
            jsonObject.put("Version", Common.getVersion());
            jsonObject.put("SCH_Phase", Common.getPhase());
            jsonObject.put("UDISE_Code", udiseCode);
            jsonObject.put("Module", "GET INSPECTION DETAILS");
            // true routes the reply to parseJson.
            sendRequest(url, jsonObject.toString(), true);
        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            AlertUser(getResources().getString(R.string.server_exception));
        }
    }

    /**
     * load chooses the reply handler: true for the question download, false for a submission. The
     * body is the JSON text sent as UTF-8 bytes, and the headers carry the content type plus the
     * session values that AppUtils adds under the three names given.
     */
    private void sendRequest(String url, final String mRequestBody, final boolean load) {
        Request<String> stringPostRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                if (load) {
                    parseJson(response);
                } else {
                    parseSubmission(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error, including a timeout once the retries are used up, ends in this
                // one generic message.
                progressDialog.dismiss();
                AlertUser(getResources().getString(R.string.server_error));
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // A null body sends the POST with no content, and an encoding failure does the
                    // same.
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
                HashMap<String, String> headers = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                AppUtils.addSessionHeaders(headers, "SessionID", "User_Name", "JWTToken");
                return headers;
            }
        };
        // Each attempt waits up to 20000 ms (20 s) instead of Volley's default, with the default
        // retry count and backoff multiplier.
        stringPostRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestSingleton.getInstance(InspectionModule.this).addToRequestQueue(stringPostRequest);
    }

    private void parseJson(String response) {
        GetInspectionOutput output;
        try {
            // Gson maps the whole reply at once; malformed JSON throws and is reported here.
            output = new Gson().fromJson(response, GetInspectionOutput.class);
        } catch (Exception e) {
            e.printStackTrace();
            AlertUser(getResources().getString(R.string.server_exception));
            return;
        }
        // A reply with no Response_Code is dropped without a message; the progress dialog is
        // already closed by then.
        if (output == null || output.getResponseCode() == null) {
            return;
        }
        String status = output.getStatus();
        String responseCode = output.getResponseCode();
        if (responseCode.equalsIgnoreCase("200")) {
            // Only the first school entry fills the heading. An empty school list leaves the names
            // from an earlier search in place.
            if (output.getInspectionDeatilsSchool() != null && output.getInspectionDeatilsSchool().size() > 0) {
                InspectionDeatilsSchool school = output.getInspectionDeatilsSchool().get(0);
                schoolName.setText(school.getSchoolName());
                districtName.setText(school.getDistrictName());
                mandalName.setText(school.getMandalName());
            }
            // Null lists become empty ones, so optionsOf, showQuestions and validate can loop over
            // them without null checks.
            moduleDetails = output.getInspectionModuleDetails() != null ? output.getInspectionModuleDetails() : new ArrayList<InspectionModuleDetail>();
            options = output.getOptions() != null ? output.getOptions() : new ArrayList<Option>();
            // The form becomes visible only after its rows are built, and that visibility is the
            // first thing validate checks.
            if (moduleDetails.size() > 0) {
                showQuestions();
                detailsLayout.setVisibility(View.VISIBLE);
            } else {
                AlertUser("No data available");
            }
        } else if (responseCode.equalsIgnoreCase("203") || responseCode.equalsIgnoreCase("205")) {
            showStatusAndLogin(status);
        } else {
            AlertUser(status);
        }
    }

    /**
     * The options of one question: those whose component, sub-component and question ids are the
     * question's own.
     */
    private List<Option> optionsOf(InspectionModuleDetail detail) {
        // Matching is case-insensitive. The detail's three ids must be non-null, since each
        // comparison is called on them. Each call scans every option, so building the form costs
        // questions times options comparisons.
        List<Option> list = new ArrayList<>();
        for (Option option : options) {
            if (detail.getComponentId().equalsIgnoreCase(option.getComponentId())
                    && detail.getSubComponentId().equalsIgnoreCase(option.getSubComponentId())
                    && detail.getQuesId().equalsIgnoreCase(option.getQuesId())) {
                list.add(option);
            }
        }
        return list;
    }

    /**
     * One row per question, in the order the server sends. The component and sub-component
     * headings show when they change from the previous question.
     */
    private void showQuestions() {
        questionsLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < moduleDetails.size(); i++) {
            final InspectionModuleDetail detail = moduleDetails.get(i);
            // The three ids are joined with underscores; for example component 2, sub-component 1
            // and question 5 give "2_1_5".
            detail.setUniqueValue(detail.getComponentId() + "_" + detail.getSubComponentId() + "_" + detail.getQuesId());
            // attachToRoot is false; the row is added explicitly at the end of the loop, once its
            // input is set up.
            View row = inflater.inflate(R.layout.inspection_module_row, questionsLayout, false);
            TextView component = (TextView) row.findViewById(R.id.component);
            TextView subComponent = (TextView) row.findViewById(R.id.subComponent);
            TextView question = (TextView) row.findViewById(R.id.question);
            final EditText editValue = (EditText) row.findViewById(R.id.editValue);
            RadioGroup radioGroup = (RadioGroup) row.findViewById(R.id.radioGroup);
            Spinner spinner = (Spinner) row.findViewById(R.id.spinner);
            final TextView dateValue = (TextView) row.findViewById(R.id.dateValue);
            TextView textValue = (TextView) row.findViewById(R.id.textValue);
            LinearLayout checkboxLayout = (LinearLayout) row.findViewById(R.id.checkboxLayout);

            // Headings compare only with the previous question, so a component that comes back
            // later shows its heading again. For example, components A, A, B, A show headings on
            // rows 1, 3 and 4.
            boolean newComponent = i == 0 || !detail.getComponentId().equalsIgnoreCase(moduleDetails.get(i - 1).getComponentId());
            // A new component always forces the sub-component heading too, even when the
            // sub-component ids happen to match.
            boolean newSubComponent = newComponent || !detail.getSubComponentId().equalsIgnoreCase(moduleDetails.get(i - 1).getSubComponentId());
            component.setText(detail.getComponentName());
            // A heading named "NA", in any letter case, stays hidden even where it would start.
            component.setVisibility(newComponent && !"NA".equalsIgnoreCase(detail.getComponentName()) ? View.VISIBLE : View.GONE);
            subComponent.setText(detail.getSubComponentName());
            subComponent.setVisibility(newSubComponent && !"NA".equalsIgnoreCase(detail.getSubComponentName()) ? View.VISIBLE : View.GONE);
            question.setText(detail.getQuesName());
            // A Font_Size that is missing or not a number parses to 0, which keeps the layout's
            // text size.
            float fontSize = parseFloat(detail.getFontSize());
            if (fontSize > 0) {
                question.setTextSize(fontSize);
            }

            // A null Input_Type becomes empty and falls through to the read-only branch at the
            // end.
            String inputType = detail.getInputType() == null ? "" : detail.getInputType();
            final List<Option> questionOptions = optionsOf(detail);
            if (inputType.equalsIgnoreCase("Edit")) {
                editValue.setVisibility(View.VISIBLE);
                editValue.setHint(detail.getHint());
                // A value the server already sent shows as the starting answer and counts as
                // answered until it is edited.
                editValue.setText(detail.getValue());
                // "10" and "10.0" both give a limit of 10, a fraction such as "10.9" is cut to 10,
                // and a missing, zero or negative value adds no filter.
                int maxLength = (int) parseFloat(detail.getMaximumLength());
                if (maxLength > 0) {
                    editValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                }
                // Input_Allowed_Values holds the name of the Android constant as text. Only these
                // two names change the keyboard, while validate's range check applies to any value
                // starting with "InputType.TYPE_".
                if ("InputType.TYPE_CLASS_NUMBER".equalsIgnoreCase(detail.getInputAllowedValues())) {
                    editValue.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else if ("InputType.TYPE_NUMBER_FLAG_DECIMAL".equalsIgnoreCase(detail.getInputAllowedValues())) {
                    editValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
                editValue.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Every change stores the trimmed text, so the detail always holds the
                        // current answer; typing " 12 " stores "12".
                        detail.setValue(s.toString().trim());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            } else if (inputType.equalsIgnoreCase("Radio")) {
                radioGroup.setVisibility(View.VISIBLE);
                for (int j = 0; j < questionOptions.size(); j++) {
                    final Option option = questionOptions.get(j);
                    RadioButton radioButton = new RadioButton(this);
                    // Generated ids let the RadioGroup keep just one button checked at a time.
                    radioButton.setId(View.generateViewId());
                    radioButton.setText(option.getOptionName());
                    // The saved value is compared with the option id using equals, which is
                    // case-sensitive, unlike the matching in optionsOf.
                    radioButton.setChecked(option.getOptionId().equals(detail.getValue()));
                    radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Only the button that becomes checked writes; the one being unchecked
                            // leaves the value to it.
                            if (isChecked) {
                                detail.setValue(option.getOptionId());
                                detail.setSelected("Y");
                            }
                        }
                    });
                    radioGroup.addView(radioButton);
                }
            } else if (inputType.equalsIgnoreCase("Spinner")) {
                spinner.setVisibility(View.VISIBLE);
                ArrayList<String> names = new ArrayList<>();
                // The "Select One" entry shifts every option down by one, so spinner position p
                // maps to questionOptions.get(p - 1). For example, a saved value matching the
                // second option gives selection 2.
                names.add("Select One");
                int selected = 0;
                for (int j = 0; j < questionOptions.size(); j++) {
                    names.add(questionOptions.get(j).getOptionName());
                    if (questionOptions.get(j).getOptionId().equals(detail.getValue())) {
                        selected = j + 1;
                    }
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter);
                spinner.setSelection(selected);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Choosing "Select One" clears both value and selected, so validate
                        // reports the question as unanswered.
                        if (position == 0) {
                            detail.setValue("");
                            detail.setSelected("");
                        } else {
                            detail.setValue(questionOptions.get(position - 1).getOptionId());
                            detail.setSelected("Y");
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            } else if (inputType.equalsIgnoreCase("CheckBox")) {
                // Several options can be ticked; the value is their ids joined by commas.
                checkboxLayout.setVisibility(View.VISIBLE);
                final List<CheckBox> boxes = new ArrayList<>();
                for (int j = 0; j < questionOptions.size(); j++) {
                    CheckBox checkBox = new CheckBox(this);
                    checkBox.setText(questionOptions.get(j).getOptionName());
                    // Wrapping both sides in commas makes each id match exactly: the value "1,12"
                    // ticks the options with ids 1 and 12 but not 2.
                    checkBox.setChecked(("," + detail.getValue() + ",").contains("," + questionOptions.get(j).getOptionId() + ","));
                    boxes.add(checkBox);
                    checkboxLayout.addView(checkBox);
                }
                // Listeners are attached only after every box exists and is pre-ticked, so the
                // initial ticks do not rewrite the value.
                for (CheckBox checkBox : boxes) {
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // The value is rebuilt from all boxes on each change, in option order.
                            // Ticking the third option and then the first still gives the first
                            // option's id, a comma, then the third option's id.
                            StringBuilder value = new StringBuilder();
                            for (int k = 0; k < boxes.size(); k++) {
                                if (boxes.get(k).isChecked()) {
                                    if (value.length() > 0) {
                                        value.append(",");
                                    }
                                    value.append(questionOptions.get(k).getOptionId());
                                }
                            }
                            detail.setValue(value.toString());
                            // selected is cleared when no box is ticked, and the empty value then
                            // fails validate.
                            detail.setSelected(value.length() > 0 ? "Y" : "");
                        }
                    });
                }
            } else if (inputType.equalsIgnoreCase("Date")) {
                dateValue.setVisibility(View.VISIBLE);
                dateValue.setHint(detail.getHint());
                dateValue.setText(detail.getValue());
                // Each date row has its own calendar. It starts at today and keeps the last picked
                // date for the next time the picker opens.
                final Calendar myCalendar = Calendar.getInstance();
                final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // monthOfYear is zero-based, as Calendar.MONTH expects, so it is stored
                        // unchanged. The text is day/month/four-digit year with leading zeros, in
                        // the US locale so the digits stay ASCII.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                        dateValue.setText(sdf.format(myCalendar.getTime()));
                        detail.setValue(sdf.format(myCalendar.getTime()));
                    }
                };
                dateValue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new DatePickerDialog(InspectionModule.this, date,
                                myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                    }
                });
            } else {
                // "Text" and any other type only show the value the server sent.
                textValue.setVisibility(View.VISIBLE);
                // These rows take no input, so validate skips them, but a value the server sent is
                // submitted back as it came.
                textValue.setText(detail.getValue());
            }
            questionsLayout.addView(row);
        }
    }

    /**
     * Returns 0 for null or non-numeric text such as "abc", which the callers treat as "not
     * given".
     */
    private float parseFloat(String text) {
        try {
            return Float.parseFloat(text);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Every question that takes an answer must have one, and a number must lie within the
     * question's Minimum_Value and Maximum_Value when the server gives them. Only the first
     * missing or wrong answer is reported.
     */
    private boolean validate() {
        // A visible form shows that a download succeeded for the current search; a new search
        // hides it again.
        if (detailsLayout.getVisibility() != View.VISIBLE) {
            AlertUser("Please Enter Valid School Id to Open Inspection Form");
            return false;
        }
        for (int i = 0; i < moduleDetails.size(); i++) {
            InspectionModuleDetail detail = moduleDetails.get(i);
            String inputType = detail.getInputType() == null ? "" : detail.getInputType();
            boolean answerable = inputType.equalsIgnoreCase("Edit") || inputType.equalsIgnoreCase("Radio")
                    || inputType.equalsIgnoreCase("Spinner") || inputType.equalsIgnoreCase("CheckBox")
                    || inputType.equalsIgnoreCase("Date");
            // Read-only rows ("Text" or any unknown type) never block submission.
            if (!answerable) {
                continue;
            }
            // "Select One" and an empty set of checkboxes both store "", so they count as
            // unanswered here.
            if (detail.getValue() == null || detail.getValue().equals("")) {
                AlertUser("Please answer: " + detail.getQuesName());
                return false;
            }
            // Range checks apply only to Edit questions whose allowed-values text starts with
            // "InputType.TYPE_". For example, a minimum of "1" and a maximum of "50" reject 0 and
            // 51 but accept 50.
            if (inputType.equalsIgnoreCase("Edit") && detail.getInputAllowedValues() != null
                    && detail.getInputAllowedValues().startsWith("InputType.TYPE_")) {
                try {
                    double value = Double.parseDouble(detail.getValue());
                    if (detail.getMinimumValue() != null && !detail.getMinimumValue().equals("")
                            && value < Double.parseDouble(detail.getMinimumValue())) {
                        AlertUser(detail.getQuesName() + " should be at least " + detail.getMinimumValue());
                        return false;
                    }
                    if (detail.getMaximumValue() != null && !detail.getMaximumValue().equals("")
                            && value > Double.parseDouble(detail.getMaximumValue())) {
                        AlertUser(detail.getQuesName() + " should not exceed " + detail.getMaximumValue());
                        return false;
                    }
                } catch (NumberFormatException e) {
                    AlertUser("Please enter a valid number for " + detail.getQuesName());
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Sends the answers with module "SAVE INSPECTION MODULE DETAILS": one SubmissionDetail per
     * answered question under "Inspection_Module_Details".
     */
    public void handleSubmitButton() {
        // Same endpoint as the download; the Module value below marks this request as a save.
        String url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
        JSONObject jsonObject = AppUtils.showProgressAndCreateJson(progressDialog);
        try {
            jsonObject.put("User_Name", Common.getUserName());
            jsonObject.put("Version", Common.getVersion());
            jsonObject.put("SCH_Phase", Common.getPhase());
            jsonObject.put("UDISE_Code", udiseCode);
            jsonObject.put("Module", "SAVE INSPECTION MODULE DETAILS");
            List<SubmissionDetail> submissionDetails = new ArrayList<>();
            // Questions without a value are left out, which covers only read-only rows, because
            // validate has already required answers for all the others.
            for (InspectionModuleDetail detail : moduleDetails) {
                if (detail.getValue() == null || detail.getValue().equals("")) {
                    continue;
                }
                SubmissionDetail submissionDetail = new SubmissionDetail();
                submissionDetail.setQuesId(detail.getQuesId());
                submissionDetail.setComponentId(detail.getComponentId());
                submissionDetail.setSubComponentId(detail.getSubComponentId());
                submissionDetail.setValue(detail.getValue());
                submissionDetails.add(submissionDetail);
            }
            // The list goes through Gson to text and back into a JSONArray, so it nests as a real
            // array and not as a quoted string.
            jsonObject.put("Inspection_Module_Details", new JSONArray(new Gson().toJson(submissionDetails)));
            // false routes the reply to parseSubmission.
            sendRequest(url, jsonObject.toString(), false);
        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            AlertUser(getResources().getString(R.string.server_exception));
        }
    }

    private void parseSubmission(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // An empty JSON object is ignored without any message.
            if (jsonObject.length() <= 0) {
                return;
            }
            String status = jsonObject.optString("Status");
            // optString returns "" for a missing key, so a reply without Response_Code falls to
            // the final branch and shows its Status.
            String responseCode = jsonObject.optString("Response_Code");
            if (responseCode.equalsIgnoreCase("200")) {
                Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog dialog = new CustomAlert().showAlertDialog(InspectionModule.this, tf, status);
                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);
                no.setVisibility(View.GONE);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // On success, CLEAR_TOP brings back InspectionDashboard and removes this
                        // form from the stack.
                        Intent intent = new Intent(InspectionModule.this, InspectionDashboard.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });
            } else if (responseCode.equalsIgnoreCase("203") || responseCode.equalsIgnoreCase("205")) {
                showStatusAndLogin(status);
            } else {
                AlertUser(status);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AlertUser(getResources().getString(R.string.server_exception));
        }
    }

    /**
     * Used for codes 203 and 205 from both replies. Only the No button shows, and it opens
     * LoginActivity before dismissing the dialog.
     */
    private void showStatusAndLogin(String status) {
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(InspectionModule.this, tf, status);
        ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
        ImageView no = (ImageView) dialog.findViewById(R.id.no);
        yes.setVisibility(View.GONE);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InspectionModule.this, LoginActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows a message with only the "no" button visible, which just closes the dialog.
     */
    public void AlertUser(String message) {
        // This alert leaves the activity open, so the officer can correct the school id or the
        // answers and try again.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(InspectionModule.this, tf, message);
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
     * No active network gives null and counts as offline; a network that is still connecting
     * counts as online.
     */
    public boolean isConnectedToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * super is not called. Instead InspectionDashboard is brought back with CLEAR_TOP, which
     * removes this screen and any unsent answers.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(InspectionModule.this, InspectionDashboard.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
