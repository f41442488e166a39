/*
 * Shows the material lines of one invoice for a school, lets the user enter the quantity found for
 * each line and say whether specification and quality are satisfied, and then either opens the
 * photo capture screen or sends the result to the server. getData fetches the invoice and
 * processResponse turns it into dataList. DataAdapter shows each row and writes the user's edits
 * back into dataList. validate checks dataList and the answers and sets count and remarks, which
 * the submit handler and hitSubmissionService then read. The "flow" extra (regularFlow, rejectFlow
 * or resubmissionFlow) picks the server module names, the columns each row shows and the checks
 * that apply.
 */
package com.ap.mycollege.CPM;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.ap.mycollege.Beans.BaseRequest;
import com.ap.mycollege.Beans.BaseResponse;
import com.ap.mycollege.Beans.CPMHmRejection;
import com.ap.mycollege.Beans.CPMIndentDetail;
import com.ap.mycollege.Beans.CpmFeMaterialDetail;
import com.ap.mycollege.Beans.CpmFeSubmission;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.APICall;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.NonScrollListView;
import com.ap.mycollege.helper.RequestSingleton;
import com.ap.mycollege.helper.RestAdapter;
import com.ap.mycollege.ixtevo.IxtevoListActivity;
import com.ap.mycollege.stms.LoginActivity;

import util.AppUtils;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.android.volley.DefaultRetryPolicy;

/**
 * Screen state lives in fields shared by the click listeners, the list adapter and the network
 * callbacks. Retrofit's enqueue callbacks and Volley's listeners are delivered on the Android main
 * thread, so all of these fields are read and written from that one thread.
 */
public class FECpmInvoiceDetails extends AppCompatActivity {

    /**
     * Header views are filled from the launching intent's extras in initialisingViews; the invoice
     * amount and the work-done date are filled from the server response.
     */
    private TextView indentNumber, indentQuantity, invoiceNumber, invoiceDate, invoiceAmount, workDoneDate;
    private NonScrollListView listView;
    private Button submitBtn;
    public DataAdapter dataAdapter;
    /**
     * Holds the date last picked in the check measurement dialog. It also sets the dialog's
     * starting selection, so reopening the picker starts from the previous choice, or from today
     * if nothing has been picked yet.
     */
    public Calendar cal;
    /**
     * Formats the picked date as yyyy-MM-dd with Locale.US, so the digits and separators stay the
     * same whatever the device locale is.
     */
    private SimpleDateFormat dateFormatter;
    /**
     * One row per material, each a list of nine strings: 0 name, 1 received quantity, 2 rate per
     * piece, 3 amount, 4 invoice quantity, 5 sub-category code, 6 the quantity the user enters
     * (starts empty), 7 previous FE invoice quantity, 8 balance in resubmission (starts empty).
     * Each server response replaces the whole list, and the adapter writes indexes 3, 6 and 8 in
     * place.
     */
    private ArrayList<ArrayList<String>> dataList;
    private String imageStr, invoiceAmountValue, workDoneDateValue, resultMsg;
    private ImageView image, backBtn;
    /**
     * The MBook number, page range and check measurement date are read only when both answers are
     * yes; remarksEt is read only when they are not.
     */
    private EditText mbookNoEt, pageFromEt, pageToEt, remarksEt;
    /**
     * Answers arrive through the group listeners in onCreate and, in rejectFlow, through setData,
     * which checks the buttons from the earlier rejection.
     */
    private RadioGroup specGroup, qltyGroup;
    private RadioButton specYes, specNo, qltyYes, qltyNo;
    private TextView chkMeasureDate;
    /**
     * Sent as remarks whenever the answers are not both "yes": the remarks field as validate()
     * reads it, or "NA" when quality is "yes" and the field is empty.
     */
    private String remarks = "NA";
    /**
     * yesLayout holds the MBook fields and is shown only for two yes answers; note is shown for
     * category "05" outside resubmission.
     */
    private LinearLayout yesLayout, note;
    private LinearLayout indentLayout;
    private LinearLayout mainLayout;

    /**
     * Set to "YES" or "NO" by the radio listeners, or seeded from the earlier rejection in
     * setData. The empty string means unanswered, and validate then stops with a prompt.
     */
    private String radioSpecValue = "";
    private String radioQltyValue = "";

    private TableLayout radio_tl;


    /**
     * Created non-cancelable in initialisingViews, which runs before getData shows it. The network
     * callbacks and catch blocks dismiss it.
     */
    public ProgressDialog progressDialog;
    /**
     * Becomes true only when the user picks a date in the picker. validate requires it when both
     * answers are yes, so a date that setData writes into the field does not by itself pass the
     * check.
     */
    public Boolean clicked = false;

    private int previousPos = -1;

    private Double tempsum;
    private Double roundOffamount;

    /**
     * Set by each validate call to the number of materials entered below their invoice quantity. A
     * value above zero makes the submit handler ask for confirmation before the answer-specific
     * path runs.
     */
    private int count = 0;

    /**
     * Copied from the first element of the server's HM rejection list in this order: 0 HM quality
     * status, 1 work satisfied, 2 received date, 3 school id, 4 supplier agreed quantity, 5
     * supplier quality rectified, 6 supplier remarks, 7 FE specification status. It is filled only
     * in rejectFlow and read by setData.
     */
    private ArrayList<String> rejectionList = new ArrayList<>();

    /**
     * These rejection detail rows stay as laid out until setData makes them visible in rejectFlow.
     */
    private TextView supplierAgreedQtyTV, supplierQtyRectifiedTV, supplierRemarksTV;
    private LinearLayout supplierAgreedLL, supplierQtyRectifiedLL, supplierRemarksLL;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpm_invoice_details);

        Window window = getWindow();
        // The flag lets the window draw the system bar backgrounds, which setStatusBarColor needs
        // before the colour takes effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.statusbar));

        // The views and the progress dialog must exist before getData runs, because getData shows
        // the dialog and its callback fills these views.
        initialisingViews();

        // The request is asynchronous, so the rows appear later, when processResponse attaches the
        // adapter. Until then, submitting finds dataList null and skips the row checks.
        getData();

        cal = Calendar.getInstance();
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        // Stores the pick in cal, shows it as yyyy-MM-dd and sets clicked so that validate accepts
        // the date.
        DatePickerDialog.OnDateSetListener datePickerDataSet1 = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                cal.set(year, monthOfYear, dayOfMonth);
                chkMeasureDate.setText(dateFormatter.format(cal.getTime()));
                clicked = true;
            }
        };

        chkMeasureDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds the earliest date the user may select. First it moves to day 1 of the
                // current month (on the 15th, back 14 days). Then it shifts by 3 minus the month
                // index so the month becomes April. Then it goes back one year. In June (index 5)
                // that gives June 1, then April 1, then April 1 of the previous year. The window
                // therefore opens on April 1 of the previous calendar year and ends today.
                Calendar calendar = Calendar.getInstance();
                int diff = calendar.get(Calendar.DAY_OF_MONTH);
                calendar.add(Calendar.DATE, -(diff - 1));
                int month = calendar.get(Calendar.MONTH);
                if (month == 0) {
                    calendar.add(Calendar.MONTH, 3);
                } else if (month == 1) {
                    calendar.add(Calendar.MONTH, 2);
                } else if (month == 2) {
                    calendar.add(Calendar.MONTH, 1);
                } else if (month == 3) {
                    calendar.add(Calendar.MONTH, 0);
                } else if (month == 4) {
                    calendar.add(Calendar.MONTH, -1);
                } else if (month == 5) {
                    calendar.add(Calendar.MONTH, -2);
                } else if (month == 6) {
                    calendar.add(Calendar.MONTH, -3);
                } else if (month == 7) {
                    calendar.add(Calendar.MONTH, -4);
                } else if (month == 8) {
                    calendar.add(Calendar.MONTH, -5);
                } else if (month == 9) {
                    calendar.add(Calendar.MONTH, -6);
                } else if (month == 10) {
                    calendar.add(Calendar.MONTH, -7);
                } else if (month == 11) {
                    calendar.add(Calendar.MONTH, -8);
                } else if (month == 12) {
                    calendar.add(Calendar.MONTH, -9);
                }
                calendar.add(Calendar.YEAR, -1);

                // The dialog opens on the date held in cal and is bounded below by the computed
                // start and above by the current time.
                DatePickerDialog datePickerDialog = new DatePickerDialog(FECpmInvoiceDetails.this, datePickerDataSet1, cal
                        .get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.setTitle("Date");
                datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();

            }
        });

        // Once the quality group also has an answer, mainLayout is shown. Only YES in both groups
        // shows the MBook section and hides remarks. NO here hides the MBook section and shows
        // remarks, whatever the quality answer is.
        specGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.yes_spec) {
                    radioSpecValue = "YES";
                    if (!radioQltyValue.equals("") || radioQltyValue.length() > 0) {
                        mainLayout.setVisibility(View.VISIBLE);
                    }
                    if (radioSpecValue.equalsIgnoreCase("yes") && radioQltyValue.equalsIgnoreCase("yes")) {
                        yesLayout.setVisibility(View.VISIBLE);
                        remarksEt.setVisibility(View.GONE);
                    }
                } else if (checkedId == R.id.no_spec) {
                    radioSpecValue = "NO";
                    if (!radioQltyValue.equals("") || radioQltyValue.length() > 0) {
                        mainLayout.setVisibility(View.VISIBLE);
                    }
                    yesLayout.setVisibility(View.GONE);
                    remarksEt.setVisibility(View.VISIBLE);
                }
            }

        });

        // Mirrors the specification listener with the two groups swapped. Once both groups are
        // answered, the visible sections depend on the pair of answers and not on which group
        // changed last.
        qltyGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.yes_qlty) {
                    radioQltyValue = "YES";
                    if (!radioSpecValue.equals("") || radioSpecValue.length() > 0) {
                        mainLayout.setVisibility(View.VISIBLE);
                    }
                    if (radioSpecValue.equalsIgnoreCase("yes") && radioQltyValue.equalsIgnoreCase("yes")) {
                        yesLayout.setVisibility(View.VISIBLE);
                        remarksEt.setVisibility(View.GONE);
                    }
                } else if (checkedId == R.id.no_qlty) {
                    radioQltyValue = "NO";
                    if (!radioSpecValue.equals("") || radioSpecValue.length() > 0) {
                        mainLayout.setVisibility(View.VISIBLE);
                    }
                    yesLayout.setVisibility(View.GONE);
                    remarksEt.setVisibility(View.VISIBLE);
                }
            }

        });

        // This is where submission starts. validate must pass first, because it checks every row's
        // entry and sets count and remarks, which the branches below depend on.
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (validate()) {
                    
                    // Counts rows that were invoiced (index 4 not zero) but entered as zero.
                    // validate has already rejected empty or "." entries, so index 6 parses here.
                    // For example, invoice 5 with entry 0 blocks submission with the alert below.
                    int countval = 0;
                    if (dataList != null) {
                        for (int i = 0; i < dataList.size(); i++) {

                            if (Double.valueOf(dataList.get(i).get(4)) != 0) {

                                if (Double.valueOf(dataList.get(i).get(6)) == 0) {
                                    countval++;
                                }
                            }

                        }
                    }

                    if (countval > 0) {

                        AlertUser("The entered quantity should not be 0 for any material");
                    } else if (AppUtils.extraEquals(FECpmInvoiceDetails.this, "flow", "resubmissionFlow")) {
                        // Resubmission posts straight away, without answers or confirmation
                        // dialogs; the radio table is hidden in that flow.
                        hitSubmissionService();
                    } else if (count > 0) {

                        // At least one quantity is below its invoice quantity (count from
                        // validate), so the user confirms before the answer-specific path runs.
                        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                        final Dialog dialog = new CustomAlert().showAlertDialog(
                                FECpmInvoiceDetails.this,
                                face,
                                "Please recheck the received quantity entered as it is" +
                                        " less than the invoice quantity. Do you want to proceed as it is?"
                        );


                        View myView = dialog.findViewById(R.id.yes);
                        View no = dialog.findViewById(R.id.no);
                        myView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();

                                // The edited rows are stored in Common before any of the paths
                                // below leaves this screen or submits.
                                Common.setCpmFeMaterialList(dataList);
//If Satisfciaton
                                if (radioSpecValue.equalsIgnoreCase("yes") && radioQltyValue.equalsIgnoreCase("yes")) {

                                    // Both answers yes: the answers and MBook details travel as
                                    // extras to the photo capture screen, and nothing is submitted
                                    // from this screen on this path.
                                    Intent intent = new Intent(getApplicationContext(), FECpmPhotoCaptureScreen.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("SchoolId", getIntent().getStringExtra("SchoolId"));
                                    intent.putExtra("CategoryID", getIntent().getStringExtra("CategoryID"));
                                    intent.putExtra("IndentNumber", getIntent().getStringExtra("IndentNumber"));
                                    intent.putExtra("InvoiceNumber", getIntent().getStringExtra("InvoiceNumber"));
                                    intent.putExtra("SpecificationStatus", radioSpecValue);
                                    intent.putExtra("QualityStatus", radioQltyValue);
                                    intent.putExtra("MBookNo", mbookNoEt.getText().toString());
                                    intent.putExtra("PageFrom", pageFromEt.getText().toString());
                                    intent.putExtra("PageTo", pageToEt.getText().toString());
                                    intent.putExtra("ChkMeasurementDate", chkMeasureDate.getText().toString());

                                    intent.putExtra("flow", getIntent().getStringExtra("flow"));
                                    startActivity(intent);
                                }
                                // if Not Satisfcation
                                else if (radioSpecValue.equalsIgnoreCase("no") && radioQltyValue.equalsIgnoreCase("no")) {
                                    // Both answers no: the user confirms the rejection. Confirming
                                    // submits, after an extra paint warning for category "05".
                                    // Inside these listeners the new local dialog, myView and no
                                    // hide the outer ones of the same name, so each listener
                                    // dismisses its own dialog.
                                    Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                                    final Dialog dialog = new CustomAlert().showAlertDialog(
                                            FECpmInvoiceDetails.this,
                                            face,
                                            "Selected, not satisfied with specification or quality. " +
                                                    "Are you sure that you want to reject this invoice?"
                                    );


                                    View myView = dialog.findViewById(R.id.yes);
                                    View no = dialog.findViewById(R.id.no);
                                    myView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();

                                            // Category "05" with specification no needs a second,
                                            // stronger confirmation; other categories submit at
                                            // once.
                                            if (AppUtils.extraEquals(FECpmInvoiceDetails.this, "CategoryID", "05") && radioSpecValue.equalsIgnoreCase("no")) {
                                                Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                                                final Dialog dialog = new CustomAlert().showAlertDialog(
                                                        FECpmInvoiceDetails.this,
                                                        face,
                                                        "Make sure before confirming that specification/quality of paint done for school is not satisfactory, " +
                                                                "once you confirms this invoice will be closed and there won’t have any modification as the invoice will be closed " +
                                                                "and no payment will be made further to supplier for this invoice"
                                                );


                                                View myView = dialog.findViewById(R.id.yes);
                                                View no = dialog.findViewById(R.id.no);
                                                // The message view is switched to wrap-content size
                                                // before this longer warning is used.
                                                TextView tv = (TextView) dialog.findViewById(R.id.content_alert);
                                                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                tv.setLayoutParams(params1);
                                                myView.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialog.dismiss();

                                                        // Submission runs only after both confirmations in
                                                        // this chain have been accepted.
                                                        hitSubmissionService();


                                                    }
                                                });
                                                no.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialog.dismiss();

                                                    }
                                                });
                                            } else {

                                                hitSubmissionService();

                                            }


                                        }
                                    });
                                    no.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();

                                        }
                                    });
                                } else if (AppUtils.extraEquals(FECpmInvoiceDetails.this, "CategoryID", "05") && radioQltyValue.equalsIgnoreCase("no")) {

                                    // Reached when the answers are neither both yes nor both no,
                                    // for category "05" with quality no (so specification is yes).
                                    // One paint-quality warning is shown, and confirming it
                                    // submits.
                                    Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                                    final Dialog dialog = new CustomAlert().showAlertDialog(
                                            FECpmInvoiceDetails.this,
                                            face,
                                            "Make sure before confirming that quality of paint done for school is not satisfactory, " +
                                                    "once you confirms this invoice will be closed and there won’t have any modification " +
                                                    "as the invoice will be closed and no payment will be made further to supplier for this invoice"
                                    );


                                    View myView = dialog.findViewById(R.id.yes);
                                    View no = dialog.findViewById(R.id.no);
                                    TextView tv = (TextView) dialog.findViewById(R.id.content_alert);
                                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    tv.setLayoutParams(params1);
                                    myView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();

                                            hitSubmissionService();


                                        }
                                    });
                                    no.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();

                                        }
                                    });
                                } else {

                                    // The remaining mixed answers: quality no with specification
                                    // yes outside category "05", or specification no with quality
                                    // yes in any category. The user confirms the rejection, and
                                    // for category "05" with specification no a further
                                    // paint-specification warning follows.
                                    Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                                    final Dialog dialog = new CustomAlert().showAlertDialog(
                                            FECpmInvoiceDetails.this,
                                            face,
                                            "Selected, not satisfied with specification or quality. " +
                                                    "Are you sure that you want to reject this invoice?"
                                    );


                                    View myView = dialog.findViewById(R.id.yes);
                                    View no = dialog.findViewById(R.id.no);
                                    myView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();

                                            // Only the specification-no, quality-yes case of
                                            // category "05" can reach this extra warning here,
                                            // because category "05" with quality no was handled
                                            // above.
                                            if (AppUtils.extraEquals(FECpmInvoiceDetails.this, "CategoryID", "05") && radioSpecValue.equalsIgnoreCase("no")) {
                                                Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                                                final Dialog dialog = new CustomAlert().showAlertDialog(
                                                        FECpmInvoiceDetails.this,
                                                        face,
                                                        "Make sure before confirming that specification of paint done for school is not satisfactory, " +
                                                                "once you confirms this invoice will be closed and there won’t have any modification " +
                                                                "as the invoice will be closed and no payment will be made further to supplier for this invoice"
                                                );


                                                View myView = dialog.findViewById(R.id.yes);
                                                View no = dialog.findViewById(R.id.no);
                                                TextView tv = (TextView) dialog.findViewById(R.id.content_alert);
                                                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                tv.setLayoutParams(params1);
                                                myView.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialog.dismiss();

                                                        hitSubmissionService();


                                                    }
                                                });
                                                no.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialog.dismiss();

                                                    }
                                                });
                                            } else {

                                                hitSubmissionService();

                                            }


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
                        // Declining the shortfall confirmation leaves all entries as they are, so
                        // the user can correct quantities and submit again.
                        no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    } else if (radioQltyValue.equalsIgnoreCase("No") || radioSpecValue.equalsIgnoreCase("No")) {
                        // No shortfall, but at least one answer is no. After this confirmation,
                        // moveToPhotoCaptureScreen asks once more before sending the rejection.
                        AlertDialog.Builder builder=  AppUtils.buildAlert(new AlertDialog.Builder(FECpmInvoiceDetails.this),false, R.string.app_name, "Supplier has already rectified. Do you want to proceed submitting the data?");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                               moveToPhotoCaptureScreen();
                            }
                        })

                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //Action for "Cancel".
                                        dialog.dismiss();
                                    }
                                }).show();
                    } else {
                        // Every quantity matches its invoice quantity and both answers are yes, so
                        // moveToPhotoCaptureScreen goes straight to the photo capture screen.
                        moveToPhotoCaptureScreen();
                    }




                }

            }
        });

    }

    /**
     * The row adapter does not use ArrayAdapter's own item storage. getCount and getView read the
     * activity's dataList directly, and edits made in a row are written back into that row's list.
     */
    public class DataAdapter extends ArrayAdapter<ArrayList<ArrayList<String>>> {

        public LayoutInflater layoutInflater;

        /**
         * The resource id passed to the superclass is not used for rows, because getView inflates
         * its own layout.
         */
        public DataAdapter(Context context, int resource) {
            super(context, resource);
            layoutInflater = LayoutInflater.from(FECpmInvoiceDetails.this);
        }

        /**
         * dataList must be set before the list asks for a count; listView gets this adapter only
         * after a response has filled the list.
         */
        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call and convertView is not reused. Each
            // TextWatcher below is therefore attached to a fresh EditText and only receives text
            // typed at this position.
            convertView = layoutInflater.inflate(R.layout.cpm_fe_invoice_list, null);
            ViewHolder holder = new ViewHolder();
            holder.matName = (TextView) convertView.findViewById(R.id.tv_matName);
            holder.rate = (TextView) convertView.findViewById(R.id.tv_rate);
            holder.amount = (TextView) convertView.findViewById(R.id.tv_amt);
            holder.receivedQuantity = (TextView) convertView.findViewById(R.id.tv_recQuan);
            holder.receivedQuantitytv = (TextView) convertView.findViewById(R.id.recQuan);
            holder.receivedQuantityNew = (EditText) convertView.findViewById(R.id.et_recQuanNew);

            holder.hmText = (TextView) convertView.findViewById(R.id.hm_text);
            holder.invoiceQuant = (TextView) convertView.findViewById(R.id.tv_iQuant);
            holder.invoiceQuantLayout = (LinearLayout) convertView.findViewById(R.id.iq_ll);
            holder.amountLL = (LinearLayout) convertView.findViewById(R.id.amountLL);

            holder.statusLL = (LinearLayout) convertView.findViewById(R.id.statusLL);
            holder.prevInvoiceQtyLL = (LinearLayout) convertView.findViewById(R.id.prevInvoiceQtyLL);
            holder.prevInvoiceQtyTV = (TextView) convertView.findViewById(R.id.prevInvoiceQtyTV);


            holder.balQtyLL = (LinearLayout) convertView.findViewById(R.id.balQtyLL);
            holder.balQtyTV = (TextView) convertView.findViewById(R.id.balQtyTV);

            // Number keyboard with a decimal point and no sign, so entries such as "12.5" or a
            // lone "." can occur. The watcher and validate treat "." as no value.
            holder.receivedQuantityNew.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            if (AppUtils.extraEquals(FECpmInvoiceDetails.this, "CategoryID", "05")) {
                holder.hmText.setText("Completion Status");
            }

            // Columns depend on the flow. rejectFlow adds the previous FE invoice quantity (index
            // 7). resubmissionFlow relabels the entry as the MBook total, shows previous (7) and
            // balance (8), and hides the status and amount columns.
            if (AppUtils.extraEquals(FECpmInvoiceDetails.this, "flow", "rejectFlow")) {
                holder.prevInvoiceQtyLL.setVisibility(View.VISIBLE);
                holder.prevInvoiceQtyTV.setText(dataList.get(position).get(7));
            } else if (AppUtils.extraEquals(FECpmInvoiceDetails.this, "flow", "resubmissionFlow")) {
                holder.receivedQuantitytv.setText("Total Quantity as per MBook");

                holder.prevInvoiceQtyLL.setVisibility(View.VISIBLE);
                holder.prevInvoiceQtyTV.setText(dataList.get(position).get(7));

                holder.balQtyLL.setVisibility(View.VISIBLE);
                holder.balQtyTV.setText(dataList.get(position).get(8));


                holder.statusLL.setVisibility(View.GONE);
                holder.amountLL.setVisibility(View.GONE);
            }
            // Index 1 is the received quantity and index 3 the amount; the watcher recomputes the
            // amount for category "05".
            holder.matName.setText(dataList.get(position).get(0));
            holder.rate.setText(dataList.get(position).get(2));
            holder.receivedQuantity.setText(dataList.get(position).get(1));
            holder.amount.setText(dataList.get(position).get(3));

            holder.invoiceQuant.setText(dataList.get(position).get(4));

            // The saved entry is restored before the watcher is attached, so binding a row again
            // does not write back into dataList.
            holder.receivedQuantityNew.setText(dataList.get(position).get(6));

            holder.receivedQuantityNew.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // The current amount (index 3) is read into tempsum here for category "05"
                    // outside resubmission, before the edit changes it.
                    if (!AppUtils.extraEquals(FECpmInvoiceDetails.this, "flow", "resubmissionFlow")) {
                        if (AppUtils.extraEquals(FECpmInvoiceDetails.this, "CategoryID", "05")) {
                            if (dataList.get(position).get(3).length() > 0) {
                                tempsum = Double.valueOf(dataList.get(position).get(3));
                            } else {
                                tempsum = 0.0;
                            }
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // onTextChanged has already updated dataList, so this refreshes the visible
                    // balance or amount from the row.
                    if (AppUtils.extraEquals(FECpmInvoiceDetails.this, "flow", "resubmissionFlow")) {
                        holder.balQtyTV.setText(dataList.get(position).get(8));
                    } else {
                        if (AppUtils.extraEquals(FECpmInvoiceDetails.this, "CategoryID", "05")) {
                            holder.amount.setText(dataList.get(position).get(3));
                        }
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    int pos = position;

                    // In resubmission, index 6 is the total per MBook and index 8 the balance
                    // against the previous submission at index 7.
                    if (AppUtils.extraEquals(FECpmInvoiceDetails.this, "flow", "resubmissionFlow")) {
                        if (s.length() > 0) {

                            dataList.get(pos).set(6, s.toString());
                            // A lone "." is stored but not parsed, because Double.parseDouble
                            // would throw on it.
                            if (dataList.get(position).get(6).length() > 0 && !dataList.get(position).get(6).equals(".")) {
                                Double totAmt = Double.parseDouble(dataList.get(position).get(6));
                                Double previousubmittedQty = Double.parseDouble(dataList.get(position).get(7));

                                Double balQty = totAmt - previousubmittedQty;


                                // The balance is rounded to a whole number and stored as a double
                                // string. A total of 12.4 with a previous 5 gives 7.4, which is
                                // stored as "7.0".
                                double roundOff = Math.round(balQty);
                                dataList.get(position).set(8, String.valueOf(roundOff));

                            }

                        } else {

                            // Clearing the field clears both the entry and the balance, so
                            // validate sees the row as empty.
                            dataList.get(pos).set(6, "");
                            dataList.get(pos).set(8, "");
                        }

                    } else {

                        // Other flows store the received quantity; for category "05" the amount at
                        // index 3 follows it.
                        if (s.length() > 0) {

                            dataList.get(pos).set(6, s.toString());

                            if (AppUtils.extraEquals(FECpmInvoiceDetails.this,
                                    "CategoryID", "05") && dataList.get(position).get(6).length() > 0
                                    && !dataList.get(position).get(6).equals(".")) {
                                // Amount is quantity times rate per piece (index 2), rounded to a
                                // whole number. An entry of 2.5 at rate 120 gives 300, stored and
                                // shown as "300.0".
                                Double amount = Double.parseDouble(dataList.get(position).get(6));
                                Double value = Double.parseDouble(dataList.get(position).get(2));
                                Double amt = amount * value;

                                roundOffamount = (double) Math.round(amt);
                                dataList.get(position).set(3, String.valueOf(roundOffamount));
                                holder.amount.setText(String.valueOf(roundOffamount));
                                previousPos = position;
                            }
                        } else {

                            // An empty entry clears the quantity and, for category "05", the
                            // amount; afterTextChanged then shows the empty amount.
                            dataList.get(pos).set(6, "");
                            if (AppUtils.extraEquals(FECpmInvoiceDetails.this, "CategoryID", "05")) {
                                dataList.get(position).set(3, "");
                                roundOffamount = 0.0;
                            }
                        }
                    }


                }
            });

            return convertView;
        }

        /**
         * Holds one inflated row's views. A new holder is created for each getView call and is not
         * kept as a view tag.
         */
        public class ViewHolder {
            public TextView matName;
            public TextView rate;
            public TextView amount;
            public TextView receivedQuantity;
            public TextView receivedQuantitytv;
            public TextView invoiceQuant;
            public EditText receivedQuantityNew;
            public TextView hmText;
            public LinearLayout invoiceQuantLayout;
            public LinearLayout amountLL;

            public LinearLayout statusLL;
            public LinearLayout prevInvoiceQtyLL;
            public TextView prevInvoiceQtyTV;

            public LinearLayout balQtyLL;
            public TextView balQtyTV;
        }
    }

    /**
     * Binds the views, fills the header from the launching intent's extras and adjusts the layout
     * for category "05" and resubmissionFlow. It reads extras only and makes no network call.
     */
    private void initialisingViews() {

        // The dialog is non-cancelable, so back and outside touches cannot dismiss it while a
        // request is in flight.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        listView = (NonScrollListView) findViewById(R.id.listview);
        submitBtn = (Button) findViewById(R.id.submit);

        invoiceDate = (TextView) findViewById(R.id.tv_invoiceDate);
        indentNumber = (TextView) findViewById(R.id.tv_indentNo);
        indentQuantity = (TextView) findViewById(R.id.tv_indentQuant);
        invoiceNumber = (TextView) findViewById(R.id.tv_invoiceNo);
        invoiceDate = (TextView) findViewById(R.id.tv_invoiceDate);
        invoiceAmount = (TextView) findViewById(R.id.tv_invoiceAmt);
        workDoneDate = (TextView) findViewById(R.id.tv_recDate);
        image = (ImageView) findViewById(R.id.imageview);

        note = (LinearLayout) findViewById(R.id.tv_note);
        radio_tl = (TableLayout) findViewById(R.id.radio_ll);

        specGroup = (RadioGroup) findViewById(R.id.radio_spec);
        specYes = (RadioButton) findViewById(R.id.yes_spec);
        specNo = (RadioButton) findViewById(R.id.no_spec);
        qltyGroup = (RadioGroup) findViewById(R.id.radio_quality);
        qltyYes = (RadioButton) findViewById(R.id.yes_qlty);
        qltyNo = (RadioButton) findViewById(R.id.no_qlty);
        mbookNoEt = (EditText) findViewById(R.id.mbook_no_et);
        pageFromEt = (EditText) findViewById(R.id.page_from_et);
        pageToEt = (EditText) findViewById(R.id.page_to_et);
        chkMeasureDate = (TextView) findViewById(R.id.chk_date_tv);
        remarksEt = (EditText) findViewById(R.id.remarks_et);
        yesLayout = (LinearLayout) findViewById(R.id.yes_ll);
        mainLayout = (LinearLayout) findViewById(R.id.main_layout);

        //For Rejection case
        supplierAgreedQtyTV = (TextView) findViewById(R.id.supplierAgreedQtyTV);
        supplierQtyRectifiedTV = (TextView) findViewById(R.id.supplierQtyRectifiedTV);
        supplierRemarksTV = (TextView) findViewById(R.id.supplierRemarksTV);
        supplierAgreedLL = (LinearLayout) findViewById(R.id.supplierAgreedLL);
        supplierQtyRectifiedLL = (LinearLayout) findViewById(R.id.supplierQtyRectifiedLL);
        supplierRemarksLL = (LinearLayout) findViewById(R.id.supplierRemarksLL);

        indentNumber.setText(getIntent().getStringExtra("IndentNumber"));
        indentQuantity.setText(getIntent().getStringExtra("IndentQuantity"));
        invoiceNumber.setText(getIntent().getStringExtra("InvoiceNumber"));
        invoiceDate.setText(getIntent().getStringExtra("InvoiceDate"));
        // Category "05" shows the note; the resubmission check below runs afterwards and hides it
        // again in that flow.
        if (getIntent().getStringExtra("CategoryID").equalsIgnoreCase("05")) {
            note.setVisibility(View.VISIBLE);
        }

        // Resubmission only edits quantities. The answer table and the MBook/remarks area are
        // hidden, so no answer can be given and the radio listeners do not run.
        if (AppUtils.extraEquals(this, "flow", "resubmissionFlow")) {

            note.setVisibility(View.GONE);
            radio_tl.setVisibility(View.GONE);
            mainLayout.setVisibility(View.GONE);
            submitBtn.setText("Submit");

        }

        // The back arrow just finishes this screen and keeps nothing.
        backBtn = (ImageView) findViewById(R.id.captureBack);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Fetches the invoice's materials with Retrofit. The callback dismisses the progress dialog
     * and hands a successful, non-empty body to processResponse; any other result shows a generic
     * retry message.
     */
    private void getData() {

        progressDialog.show();

        if (isConnectedToInternet()) {

            try {

                BaseRequest baseRequest = new BaseRequest();
                baseRequest.setUserName(Common.getUserName());
                baseRequest.setVersion(Common.getVersion());
                baseRequest.setSchPhase(Common.getPhase());

                // Module name by flow: regularFlow gives "CPM FE MATERIALS", rejectFlow "CPM FE
                // MATERIALS NEW" and resubmissionFlow "CPM FE MATERIALS REGETTING". Any other flow
                // value leaves the module unset.
                if (getIntent().getStringExtra("flow").equalsIgnoreCase("regularFlow")) {
                    baseRequest.setModule("CPM FE MATERIALS");
                } else if (getIntent().getStringExtra("flow").equalsIgnoreCase("rejectFlow")) {
                    baseRequest.setModule("CPM FE MATERIALS NEW");
                } else if (getIntent().getStringExtra("flow").equalsIgnoreCase("resubmissionFlow")) {
                    baseRequest.setModule("CPM FE MATERIALS REGETTING");
                }

                // The invoice, indent, category and school extras pick the invoice lines the
                // server returns.
                baseRequest.setInvoiceNumber(getIntent().getStringExtra("InvoiceNumber"));
                baseRequest.setIndentNumber(getIntent().getStringExtra("IndentNumber"));
                baseRequest.setCategoryId(getIntent().getStringExtra("CategoryID"));
                baseRequest.setUdiseCode(getIntent().getStringExtra("SchoolId"));

                // The service is built with headers by RestAdapter, and enqueue sends the request
                // off the main thread.
                RestAdapter.createServiceWithHeaders(APICall.class).getCpmFeMaterials(baseRequest).enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                        progressDialog.dismiss();

                        if (response.isSuccessful()) {

                            if (response.body() != null) {

                                BaseResponse baseResponse = response.body();
                                processResponse(baseResponse);
                            } else {
                                AlertUser("Something went wrong. Please try again");
                            }
                        } else {
                            AlertUser("Something went wrong. Please try again");
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        progressDialog.dismiss();
                        AlertUser("Something went wrong. Please try again");
                    }
                });

            } catch (Exception e) {
                // The request failed before it was sent. The error dialog hides its no button and
                // the yes button only closes the dialog.
                e.printStackTrace();
                progressDialog.dismiss();
                Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog dialog2 = new CustomAlert().showAlertDialog(
                        FECpmInvoiceDetails.this,
                        face,
                        getResources().getString(R.string.server_exception));

                View myView = dialog2.findViewById(R.id.yes);
                View no = dialog2.findViewById(R.id.no);
                no.setVisibility(View.GONE);

                myView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog2.dismiss();
                    }
                });
            }

        } else {
            AlertUser("Please connect to internet");
        }


    }

    /**
     * Volley version of getData. It posts the same fields as JSON to the ValidateFEDetails
     * endpoint and passes the raw response string to parseJson.
     */
    private void downloadData() {
        String URL = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
        // The JSON object to fill comes from AppUtils; both Volley callbacks below dismiss
        // progressDialog.
        JSONObject object = AppUtils.showProgressAndCreateJson(progressDialog);
        try {
            object.put("User_Name", Common.getUserName());
            object.put("Version", Common.getVersion());
            object.put("SCH_Phase", Common.getPhase());

            // Same flow-to-module mapping as getData, written as JSON keys.
            if (getIntent().getStringExtra("flow").equalsIgnoreCase("regularFlow")) {
                object.put("Module", "CPM FE MATERIALS");
            } else if (getIntent().getStringExtra("flow").equalsIgnoreCase("rejectFlow")) {
                object.put("Module", "CPM FE MATERIALS NEW");
            } else if (getIntent().getStringExtra("flow").equalsIgnoreCase("resubmissionFlow")) {
                object.put("Module", "CPM FE MATERIALS REGETTING");
            }

            object.put("InvoiceNumber", getIntent().getStringExtra("InvoiceNumber"));
            object.put("IndentNumber", getIntent().getStringExtra("IndentNumber"));
            object.put("CategoryID", getIntent().getStringExtra("CategoryID"));
            object.put("UDISE_Code", getIntent().getStringExtra("SchoolId"));

            final String mRequestBody = object.toString();

            Request<String> request = new StringRequest(Request.Method.POST, URL,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progressDialog.dismiss();
                            parseJson(response);
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog2 = new CustomAlert().showAlertDialog(
                            FECpmInvoiceDetails.this,
                            face,
                            getResources().getString(R.string.server_error));

                    View myView = dialog2.findViewById(R.id.yes);
                    View no = dialog2.findViewById(R.id.no);
                    no.setVisibility(View.GONE);

                    myView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog2.dismiss();
                        }
                    });
                }

            }) {

                // Headers carry the JSON content type plus the session values AppUtils adds under
                // the keys SessionID, User_Name and JWTToken.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                    AppUtils.addSessionHeaders(headers, "SessionID", "User_Name", "JWTToken");
                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        // The body is the UTF-8 bytes of the JSON text built above.
                        return (mRequestBody == null) ? null : mRequestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        return null;
                    }
                }

            };
            // Allows 20 seconds per attempt, with Volley's default retry count and backoff
            // multiplier.
            request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestSingleton.getInstance(this).addToRequestQueue(request);

        } catch (JSONException e) {
            // A JSON building error means nothing was sent. The dialog shows the server exception
            // text with a single closing button.
            e.printStackTrace();
            progressDialog.dismiss();
            Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            final Dialog dialog2 = new CustomAlert().showAlertDialog(
                    FECpmInvoiceDetails.this,
                    face,
                    getResources().getString(R.string.server_exception));

            View myView = dialog2.findViewById(R.id.yes);
            View no = dialog2.findViewById(R.id.no);
            no.setVisibility(View.GONE);

            myView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog2.dismiss();
                }
            });
        }
    }

    /**
     * Turns the Volley response into dataList, the header values and, in rejectFlow,
     * rejectionList, by the same steps as processResponse. Response_Code "200" fills the screen,
     * "203" or "205" shows the status and opens the login screen, and other codes only show the
     * status. A JSONException, for example from a missing array, is only printed.
     */
    private void parseJson(String response) {
        try {
            // dataList is reset before parsing, so a parse that fails part way leaves only the
            // rows read so far.
            dataList = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.length() > 0) {

                String status = jsonObject.optString("Status");
                String responseCode = jsonObject.optString("Response_Code");

                if (responseCode.equalsIgnoreCase("200")) {

                    invoiceAmountValue = jsonObject.optString("InvoiceAmount");
                    workDoneDateValue = jsonObject.optString("ReceivedDate");
                    imageStr = jsonObject.optString("Image");

                    invoiceAmount.setText(invoiceAmountValue);
                    workDoneDate.setText(workDoneDateValue);

                    // Each material becomes one nine-string row in the order described on
                    // dataList. Indexes 6 and 8 start empty for the user's entry and the computed
                    // balance.
                    JSONArray array = jsonObject.getJSONArray("CPM_Indent_Details");
                    for (int i = 0; i < array.length(); i++) {

                        JSONObject obj = array.getJSONObject(i);
                        ArrayList<String> list = new ArrayList<>();
                        list.add(obj.optString("SubCategoryName"));
                        list.add(obj.optString("ReceivedQty"));
                        list.add(obj.optString("RatePerPiece"));
                        list.add(obj.optString("Amount"));
                        list.add(obj.optString("InvoiceQty"));
                        list.add(obj.optString("SubCategoryCode"));//5
                        list.add("");
                        list.add(obj.optString("Pre_FE_Invoice_QTY"));
                        list.add(""); //idx 8
                        dataList.add(list);
                    }

                    workDoneDate.setText(workDoneDateValue);

                    if (getIntent().getStringExtra("flow").equalsIgnoreCase("rejectFlow")) {
                        // Only the first rejection entry is read. getJSONArray throws when the key
                        // is absent, which ends the parse in the catch.
                        JSONArray rejectionArray = jsonObject.getJSONArray("CPM_HM_Rejection");
                        if (rejectionArray != null) {
                            JSONObject rejectionObj = rejectionArray.getJSONObject(0);
                            rejectionList = new ArrayList<>();
                            rejectionList.add(rejectionObj.optString("Pre_HM_Quality_Status"));
                            rejectionList.add(rejectionObj.optString("Pre_Work_Satisfied"));
                            rejectionList.add(rejectionObj.optString("Received_Date"));
                            rejectionList.add(rejectionObj.optString("SCHOOL_ID"));
                            rejectionList.add(rejectionObj.optString("Supplier_Aggred_QTY"));
                            rejectionList.add(rejectionObj.optString("Supplier_Quality_Rectified"));
                            rejectionList.add(rejectionObj.optString("Supplier_Remarks"));
                            rejectionList.add(rejectionObj.optString("FE_SPECIFICATION_STATUS"));
                        }
                    }

                    // The image is optional; an empty string leaves the ImageView as laid out.
                    if (imageStr != null && imageStr.length() > 0) {
                        Bitmap newBitmap = StringToBitMap(imageStr);
                        BitmapDrawable newBitmapDraw = new BitmapDrawable(getResources(), newBitmap);
                        image.setImageDrawable(newBitmapDraw);
                    }

                    // The adapter is created with resource 0 because its getView inflates the row
                    // layout itself.
                    dataAdapter = new DataAdapter(FECpmInvoiceDetails.this, 0);

                    // setData reads rejectionList, so it runs only after both lists are filled and
                    // only when there are rows to show.
                    if (dataList.size() > 0) {
                        listView.setAdapter(dataAdapter);
                        if (getIntent().getStringExtra("flow").equalsIgnoreCase("rejectFlow")) {
                            setData();
                        }
                    } else {
                        // With no rows, a single-button dialog appears, and its button closes this
                        // screen.
                        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                        final Dialog dialog = new CustomAlert().showAlertDialog(FECpmInvoiceDetails.this, face, "No data available");
                        final View myView = dialog.findViewById(R.id.yes);
                        View yesView = dialog.findViewById(R.id.no);
                        myView.setVisibility(View.GONE);
                        yesView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }
                } else if (responseCode.equalsIgnoreCase("203") || responseCode.equalsIgnoreCase("205")) {
                    // Codes "203" and "205" open the login screen when the user acknowledges the
                    // message.
                    Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(
                            FECpmInvoiceDetails.this,
                            face, status);

                    View myView = dialog.findViewById(R.id.yes);
                    View no = dialog.findViewById(R.id.no);
                    myView.setVisibility(View.GONE);

                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(FECpmInvoiceDetails.this, LoginActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                } else {
                    // Any other code shows the server's status text in a dialog that only closes.
                    Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(
                            FECpmInvoiceDetails.this,
                            face, status);

                    View myView = dialog.findViewById(R.id.yes);
                    View no = dialog.findViewById(R.id.no);
                    myView.setVisibility(View.GONE);

                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();
                        }
                    });
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the Volley submission response and keeps the status text in resultMsg. On "200" the
     * button returns to the IxtevoListActivity already in the task. On "203" or "205" it opens the
     * login screen. Other codes only show the message.
     */
    private void parseJsonData(String response) {

        try {

            JSONObject object = new JSONObject(response);
            if (object.length() > 0) {
                resultMsg = object.optString("Status");
                String responseCode = object.optString("Response_Code");

                if (responseCode.equalsIgnoreCase("200")) {
                    Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(
                            FECpmInvoiceDetails.this,
                            face, resultMsg);

                    View myView = dialog.findViewById(R.id.yes);
                    View no = dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);

                    myView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            Intent intent = new Intent(FECpmInvoiceDetails.this, IxtevoListActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                } else if (responseCode.equalsIgnoreCase("203") || responseCode.equalsIgnoreCase("205")) {
                    Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(
                            FECpmInvoiceDetails.this,
                            face, resultMsg);

                    View myView = dialog.findViewById(R.id.yes);
                    View no = dialog.findViewById(R.id.no);
                    myView.setVisibility(View.GONE);

                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(FECpmInvoiceDetails.this, LoginActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                } else {
                    Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(
                            FECpmInvoiceDetails.this,
                            face, resultMsg);

                    View myView = dialog.findViewById(R.id.yes);
                    View no = dialog.findViewById(R.id.no);
                    myView.setVisibility(View.GONE);

                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();
                        }
                    });
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Retrofit counterpart of parseJson. It turns the response bean into dataList rows, the header
     * text, the image and, in rejectFlow, rejectionList, then attaches the adapter. Any exception,
     * such as a null response code, is caught and only printed.
     */
    private void processResponse(BaseResponse baseResponse) {

        try {

            // The previous rows are dropped first, so a repeated fetch does not append to the old
            // list.
            dataList = new ArrayList<>();
            String status = baseResponse.getStatus();
            String responseCode = baseResponse.getResponseCode();

            // Response codes are compared as strings, ignoring case.
            if (responseCode.equalsIgnoreCase("200")) {

                invoiceAmountValue = baseResponse.getInvoiceAmount();
                workDoneDateValue = baseResponse.getReceivedDate();
                imageStr = baseResponse.getImage();

                invoiceAmount.setText(invoiceAmountValue);
                workDoneDate.setText(workDoneDateValue);

                // Rows keep the server's order, each a nine-string list as described on dataList.
                List<CPMIndentDetail> cpmIndentDetailList = baseResponse.getCpmIndentDetailsList();
                for (int i = 0; i < cpmIndentDetailList.size(); i++) {

                    CPMIndentDetail cpmIndentDetail = cpmIndentDetailList.get(i);
                    ArrayList<String> list = new ArrayList<>();
                    list.add(cpmIndentDetail.getSubCategoryName());
                    list.add(cpmIndentDetail.getReceivedQty());
                    list.add(cpmIndentDetail.getRatePerPiece());
                    list.add(cpmIndentDetail.getAmount());
                    list.add(cpmIndentDetail.getInvoiceQty());
                    list.add(cpmIndentDetail.getSubCategoryCode());//5
                    list.add("");
                    list.add(cpmIndentDetail.getPreFeInvoiceQty());
                    list.add(""); //idx 8
                    dataList.add(list);
                }

                workDoneDate.setText(workDoneDateValue);

                // Only rejectFlow reads the earlier rejection, copying its first entry in the
                // order listed on rejectionList.
                if (getIntent().getStringExtra("flow").equalsIgnoreCase("rejectFlow")) {

                    List<CPMHmRejection> cpmHmRejectionList = baseResponse.getCpmHmRejectionList();
                    if (cpmHmRejectionList != null) {
                        CPMHmRejection cpmHmRejection = cpmHmRejectionList.get(0);
                        rejectionList = new ArrayList<>();
                        rejectionList.add(cpmHmRejection.getPreHmQualityStatus());
                        rejectionList.add(cpmHmRejection.getPreWorkSatisfied());
                        rejectionList.add(cpmHmRejection.getReceivedDate());
                        rejectionList.add(cpmHmRejection.getSchoolId());
                        rejectionList.add(cpmHmRejection.getSupplierAggredQty());
                        rejectionList.add(cpmHmRejection.getSupplierQualityRectified());
                        rejectionList.add(cpmHmRejection.getSupplierRemarks());
                        rejectionList.add(cpmHmRejection.getFeSpecificationStatus());
                    }
                }

                // The image is decoded once here and placed in the ImageView.
                if (imageStr != null && imageStr.length() > 0) {
                    Bitmap newBitmap = StringToBitMap(imageStr);
                    BitmapDrawable newBitmapDraw = new BitmapDrawable(getResources(), newBitmap);
                    image.setImageDrawable(newBitmapDraw);
                }

                dataAdapter = new DataAdapter(FECpmInvoiceDetails.this, 0);

                // Same rule as parseJson: the adapter and setData run only when rows exist, and
                // otherwise the screen offers only to close.
                if (dataList.size() > 0) {
                    listView.setAdapter(dataAdapter);
                    if (getIntent().getStringExtra("flow").equalsIgnoreCase("rejectFlow")) {
                        setData();
                    }
                } else {
                    Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(FECpmInvoiceDetails.this, face, "No data available");
                    final View myView = dialog.findViewById(R.id.yes);
                    View yesView = dialog.findViewById(R.id.no);
                    myView.setVisibility(View.GONE);
                    yesView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
            } else if (responseCode.equalsIgnoreCase("203") || responseCode.equalsIgnoreCase("205")) {

                // Codes "203" and "205" open the login screen once the message is acknowledged.
                Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog dialog = new CustomAlert().showAlertDialog(
                        FECpmInvoiceDetails.this,
                        face, status);

                View myView = dialog.findViewById(R.id.yes);
                View no = dialog.findViewById(R.id.no);
                myView.setVisibility(View.GONE);

                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(FECpmInvoiceDetails.this, LoginActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
            } else {

                // Any other code shows the status text and leaves the screen as it is.
                Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog dialog = new CustomAlert().showAlertDialog(
                        FECpmInvoiceDetails.this,
                        face, status);

                View myView = dialog.findViewById(R.id.yes);
                View no = dialog.findViewById(R.id.no);
                myView.setVisibility(View.GONE);

                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Code "200" shows the status message and returns to IxtevoListActivity. "203" and "205"
     * show it and open the login screen. Any other code only shows the message.
     */
    private void processSubmissionResponse(BaseResponse baseResponse) {

        // Exceptions, such as a null response code, are caught and only printed; the caller has
        // already dismissed the progress dialog.
        try {

            resultMsg = baseResponse.getStatus();
            String responseCode = baseResponse.getResponseCode();

            if (responseCode.equalsIgnoreCase("200")) {

                Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog dialog = new CustomAlert().showAlertDialog(
                        FECpmInvoiceDetails.this,
                        face, resultMsg);

                View myView = dialog.findViewById(R.id.yes);
                View no = dialog.findViewById(R.id.no);
                no.setVisibility(View.GONE);

                myView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // FLAG_ACTIVITY_CLEAR_TOP returns to an existing IxtevoListActivity in
                        // the task, closing the screens above it, including this one.
                        Intent intent = new Intent(FECpmInvoiceDetails.this, IxtevoListActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });
            } else if (responseCode.equalsIgnoreCase("203") || responseCode.equalsIgnoreCase("205")) {
                Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog dialog = new CustomAlert().showAlertDialog(
                        FECpmInvoiceDetails.this,
                        face, resultMsg);

                View myView = dialog.findViewById(R.id.yes);
                View no = dialog.findViewById(R.id.no);
                myView.setVisibility(View.GONE);

                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(FECpmInvoiceDetails.this, LoginActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
            } else {

                Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog dialog = new CustomAlert().showAlertDialog(
                        FECpmInvoiceDetails.this,
                        face, resultMsg);

                View myView = dialog.findViewById(R.id.yes);
                View no = dialog.findViewById(R.id.no);
                myView.setVisibility(View.GONE);

                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefills the screen from the earlier rejection. It shows the supplier's replies, puts the
     * earlier received date into the check measurement field and restores both answers. Checking a
     * radio button fires the group listeners, which set the answers to "YES" or "NO" and reveal
     * the matching layouts.
     */
    private void setData() {
        supplierAgreedLL.setVisibility(View.VISIBLE);
        supplierQtyRectifiedLL.setVisibility(View.VISIBLE);
        supplierRemarksLL.setVisibility(View.VISIBLE);

        // The date appears in the field without setting clicked, so a both-yes submission still
        // needs a date picked in the dialog.
        chkMeasureDate.setText(rejectionList.get(2));
        supplierAgreedQtyTV.setText(rejectionList.get(4));
        supplierQtyRectifiedTV.setText(rejectionList.get(5));
        supplierRemarksTV.setText(rejectionList.get(6));

        // Both answers are seeded before any button is checked, so each listener sees the other
        // group's earlier answer when it decides what to show.
        radioQltyValue = rejectionList.get(0);
        radioSpecValue = rejectionList.get(7);

        // Anything other than "Yes" in any case, including an empty value, checks the No button.
        if (rejectionList.get(0).equalsIgnoreCase("Yes")) {
            qltyYes.setChecked(true);
        } else {
            qltyNo.setChecked(true);
        }

        if (rejectionList.get(7).equalsIgnoreCase("Yes")) {
            specYes.setChecked(true);
        } else {
            specNo.setChecked(true);
        }

        if (rejectionList.get(0).equalsIgnoreCase("Yes") &&
                rejectionList.get(7).equalsIgnoreCase("Yes")) {
            qltyYes.setClickable(false);
            qltyNo.setClickable(false);
            specYes.setClickable(false);
            specNo.setClickable(false);
        }

        // An answer that was yes before is locked, and an answer that was no can be changed. For
        // two yes answers this repeats the lock above.
        if (AppUtils.extraEquals(FECpmInvoiceDetails.this, "flow", "rejectFlow")) {
            if (radioSpecValue.equalsIgnoreCase("yes")) {
                specYes.setClickable(false);
                specNo.setClickable(false);
            } else {
                specYes.setClickable(true);
                specNo.setClickable(true);
            }

            if (radioQltyValue.equalsIgnoreCase("yes")) {
                qltyYes.setClickable(false);
                qltyNo.setClickable(false);
            } else {
                qltyYes.setClickable(true);
                qltyNo.setClickable(true);
            }
        }

    }

    /**
     * Single-button message dialog: the yes button is hidden and no only closes it.
     */
    public void AlertUser(String message) {
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(
                FECpmInvoiceDetails.this,
                face, message);

        View myView = dialog.findViewById(R.id.yes);
        View no = dialog.findViewById(R.id.no);
        myView.setVisibility(View.GONE);

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
    }

    /**
     * Decodes the Base64 text into a Bitmap. Invalid Base64 ends in the catch and returns null,
     * and BitmapFactory returns null for bytes it cannot decode as an image.
     */
    public Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            return bitmap;
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * Volley version of hitSubmissionService. It posts the same submission fields as JSON to
     * ValidateFEDetails and passes the reply to parseJsonData.
     */
    public void hitService() {
        progressDialog.setMessage("Please wait...");

        StringBuilder urlBuilder = AppUtils.showProgressAndCreateBuilder(progressDialog);
        String URL = AppUtils.buildUrl(urlBuilder, "ValidateFEDetails");

        JSONObject object = new JSONObject();
        try {

            object.put("User_Name", Common.getUserName());
            object.put("Version", Common.getVersion());
            object.put("SCH_Phase", Common.getPhase());

            // Submission module names by flow: "CPM FE SUBMISSION", "CPM FE SUBMISSION NEW" and
            // "CPM FE RESUBMISSION". An unknown flow leaves the key out.
            if (getIntent().getStringExtra("flow").equalsIgnoreCase("regularFlow")) {
                object.put("Module", "CPM FE SUBMISSION");
            } else if (getIntent().getStringExtra("flow").equalsIgnoreCase("rejectFlow")) {
                object.put("Module", "CPM FE SUBMISSION NEW");
            } else if (getIntent().getStringExtra("flow").equalsIgnoreCase("resubmissionFlow")) {
                object.put("Module", "CPM FE RESUBMISSION");
            }

            object.put("UDISE_Code", getIntent().getStringExtra("SchoolId"));

            // CPMFESubmission is an array holding one header object for this invoice; image,
            // location and status are sent empty or as "NA".
            JSONArray jsonArray = new JSONArray();
            JSONObject object2 = new JSONObject();
            object2.put("INVOICE_ID", getIntent().getStringExtra("InvoiceNumber"));
            object2.put("INDENT_ID", getIntent().getStringExtra("IndentNumber"));
            object2.put("SpecificationStatus", radioSpecValue);
            object2.put("QualityStatus", radioQltyValue);
            object2.put("Image", "");
            object2.put("Latitude", "NA");
            object2.put("Longitude", "NA");
            object2.put("Accuracy", "NA");
            object2.put("Status", "");
            object2.put("ImagePath", "");

            // With both answers yes, the MBook details are sent with "NA" remarks. Otherwise the
            // MBook fields are "NA", the date is empty and Remarks carries the value validate
            // stored.
            if (radioSpecValue.equalsIgnoreCase("yes") && radioQltyValue.equalsIgnoreCase("yes")) {
                object2.put("MBookNo", mbookNoEt.getText().toString());
                object2.put("PageFrom", pageFromEt.getText().toString());
                object2.put("PageTo", pageToEt.getText().toString());
                object2.put("ChkMeasurementDate", chkMeasureDate.getText().toString());
                object2.put("Remarks", "NA");

            } else {
                object2.put("MBookNo", "NA");
                object2.put("PageFrom", "NA");
                object2.put("PageTo", "NA");
                object2.put("ChkMeasurementDate", "");
                object2.put("Remarks", remarks);
            }
            jsonArray.put(object2);
            object.put("CPMFESubmission", jsonArray);

            JSONArray jsonArray2 = new JSONArray();
            for (int i = 0; i < dataList.size(); i++) {
                JSONObject object1 = new JSONObject();
                object1.put("CategoryID", getIntent().getStringExtra("CategoryID"));

                // HMIndentQty is the previous FE invoice quantity (index 7) in resubmission and
                // the received quantity (index 1) otherwise. FEIndentQty is the user's entry at
                // index 6.
                if (getIntent().getStringExtra("flow").equalsIgnoreCase("resubmissionFlow")) {
                    object1.put("HMIndentQty", dataList.get(i).get(7));
                } else {
                    object1.put("HMIndentQty", dataList.get(i).get(1));
                }
                object1.put("FEIndentQty", dataList.get(i).get(6));
                object1.put("IndentID", getIntent().getStringExtra("IndentNumber"));
                object1.put("InvoiceID", getIntent().getStringExtra("InvoiceNumber"));
                object1.put("SubCategoryID", dataList.get(i).get(0));
                object1.put("SubCategoryName", dataList.get(i).get(0));
                jsonArray2.put(object1);
            }

            object.put("CPMFEMaterialDetails", jsonArray2);
            final String requestBody = object.toString();

            Request<String> request = new StringRequest(Request.Method.POST, URL,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progressDialog.dismiss();
                            parseJsonData(response);
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    AlertUser("Something went wrong while establishing connection with server");
                }

            }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                    AppUtils.addSessionHeaders(headers, "SessionID", "User_Name", "JWTToken");
                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        return (requestBody == null) ? null : requestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        return null;
                    }
                }

            };
            // Same 20-second timeout and default retries as the fetch.
            request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestSingleton.getInstance(this).addToRequestQueue(request);

        } catch (JSONException e) {
            // A JSON building error means nothing was queued. The dialog's single button only
            // closes it.
            progressDialog.dismiss();
            Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            final Dialog dialog2 = new CustomAlert().showAlertDialog(
                    FECpmInvoiceDetails.this,
                    face,
                    "Something went wrong while establishing connection with serverd");

            View myView = dialog2.findViewById(R.id.yes);
            View no = dialog2.findViewById(R.id.no);
            myView.setVisibility(View.GONE);

            no.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog2.dismiss();
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * Sends the submission through Retrofit. validate must have run first, because remarks is set
     * there and the rows' entered quantities are sent as they stand.
     */
    public void hitSubmissionService() {
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        // When offline, only the connection alert is shown and nothing is queued.
        if (isConnectedToInternet()) {

            try {

                BaseRequest baseRequest = new BaseRequest();
                baseRequest.setUserName(Common.getUserName());
                baseRequest.setVersion(Common.getVersion());
                baseRequest.setSchPhase(Common.getPhase());

                // Module by flow as in hitService; an unknown flow leaves the module unset.
                if (getIntent().getStringExtra("flow").equalsIgnoreCase("regularFlow")) {
                    baseRequest.setModule("CPM FE SUBMISSION");
                } else if (getIntent().getStringExtra("flow").equalsIgnoreCase("rejectFlow")) {
                    baseRequest.setModule("CPM FE SUBMISSION NEW");
                } else if (getIntent().getStringExtra("flow").equalsIgnoreCase("resubmissionFlow")) {
                    baseRequest.setModule("CPM FE RESUBMISSION");
                }

                baseRequest.setUdiseCode(getIntent().getStringExtra("SchoolId"));

                // One CpmFeSubmission header for this invoice; image, location and status go out
                // empty or as "NA".
                ArrayList<CpmFeSubmission> cpmFeSubmissionList = new ArrayList<>();
                CpmFeSubmission cpmFeSubmission = new CpmFeSubmission();
                cpmFeSubmission.setInvoiceId(getIntent().getStringExtra("InvoiceNumber"));
                cpmFeSubmission.setIndentId(getIntent().getStringExtra("IndentNumber"));
                cpmFeSubmission.setSpecificationStatus(radioSpecValue);
                cpmFeSubmission.setQualityStatus(radioQltyValue);
                cpmFeSubmission.setImage("");
                cpmFeSubmission.setLatitude("NA");
                cpmFeSubmission.setLongitude("NA");
                cpmFeSubmission.setAccuracy("NA");
                cpmFeSubmission.setStatus("");
                cpmFeSubmission.setImagePath("");

                // Same rule as hitService: with two yes answers the MBook details are sent,
                // otherwise "NA" values with the remarks from validate.
                if (radioSpecValue.equalsIgnoreCase("yes") && radioQltyValue.equalsIgnoreCase("yes")) {
                    cpmFeSubmission.setmBookNo(mbookNoEt.getText().toString());
                    cpmFeSubmission.setPageFrom(pageFromEt.getText().toString());
                    cpmFeSubmission.setPageTo(pageToEt.getText().toString());
                    cpmFeSubmission.setChkMeasurementDate(chkMeasureDate.getText().toString());
                    cpmFeSubmission.setRemarks("NA");

                } else {
                    cpmFeSubmission.setmBookNo("NA");
                    cpmFeSubmission.setPageFrom("NA");
                    cpmFeSubmission.setPageTo("NA");
                    cpmFeSubmission.setChkMeasurementDate("");
                    cpmFeSubmission.setRemarks(remarks);
                }

                cpmFeSubmissionList.add(cpmFeSubmission);
                baseRequest.setCpmFeSubmissionList(cpmFeSubmissionList);

                // One detail per row, in dataList order, with the same quantity columns as
                // hitService.
                ArrayList<CpmFeMaterialDetail> cpmFeMaterialDetailList = new ArrayList<>();
                for (int i = 0; i < dataList.size(); i++) {

                    CpmFeMaterialDetail cpmFeMaterialDetail = new CpmFeMaterialDetail();
                    cpmFeMaterialDetail.setCategoryID(getIntent().getStringExtra("CategoryID"));

                    if (getIntent().getStringExtra("flow").equalsIgnoreCase("resubmissionFlow")) {
                        cpmFeMaterialDetail.setHmIndentQty(dataList.get(i).get(7));
                    } else {
                        cpmFeMaterialDetail.setHmIndentQty(dataList.get(i).get(1));
                    }
                    cpmFeMaterialDetail.setFeIndentQty(dataList.get(i).get(6));
                    cpmFeMaterialDetail.setIndentId(getIntent().getStringExtra("IndentNumber"));
                    cpmFeMaterialDetail.setInvoiceId(getIntent().getStringExtra("InvoiceNumber"));
                    cpmFeMaterialDetail.setSubCategoryId(dataList.get(i).get(0));
                    cpmFeMaterialDetail.setSubCategoryName(dataList.get(i).get(0));

                    cpmFeMaterialDetailList.add(cpmFeMaterialDetail);
                }
                baseRequest.setCpmFeMaterialDetailList(cpmFeMaterialDetailList);

                // A response that is unsuccessful or has an empty body shows a generic retry
                // message. A transport failure dismisses the progress dialog and shows the same
                // message.
                RestAdapter.createServiceWithHeaders(APICall.class).submitCpmFeSubmission(baseRequest).enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                        progressDialog.dismiss();

                        if (response.isSuccessful()) {

                            if (response.body() != null) {

                                BaseResponse baseResponse = response.body();
                                processSubmissionResponse(baseResponse);
                            } else {
                                AlertUser("Something went wrong. Please try again");
                            }
                        } else {
                            AlertUser("Something went wrong. Please try again");
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        progressDialog.dismiss();
                        AlertUser("Something went wrong. Please try again");
                    }
                });

            } catch (Exception e) {
                // A failure while building the request shows a single-button error dialog; nothing
                // has been sent.
                progressDialog.dismiss();
                Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog dialog2 = new CustomAlert().showAlertDialog(
                        FECpmInvoiceDetails.this,
                        face,
                        "Something went wrong while establishing connection with serverd");

                View myView = dialog2.findViewById(R.id.yes);
                View no = dialog2.findViewById(R.id.no);
                myView.setVisibility(View.GONE);

                no.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog2.dismiss();
                    }
                });
                e.printStackTrace();
            }

        } else {
            AlertUser("Please connect to internet");
        }
    }

    /**
     * Returns true while a network is connected or still connecting, and false when there is no
     * active network.
     */
    public boolean isConnectedToInternet() {

        NetworkInfo activeNetwork = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }


    /**
     * Checks the rows first, then the answers and the fields they require, and stops at the first
     * problem with an alert that names it. It also updates count and, outside resubmission when
     * the answers are not both yes, remarks; submission reads both afterwards.
     */
    public boolean validate() {

        // Counts materials whose received quantity is below the invoice quantity in this validation pass
        count = 0;
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                // An empty entry or a lone "." means nothing was entered; the message wording
                // follows the flow's column label.
                if (dataList.get(i).get(6).length() <= 0 || dataList.get(i).get(6).equals(".")) {

                    if (AppUtils.extraEquals(this, "flow", "resubmissionFlow")) {
                        AlertUser(dataList.get(i).get(0) + " total quantity as per MBook cannot be empty");
                    } else {
                        AlertUser(dataList.get(i).get(0) + " received quantity cannot be empty");
                    }
                    return false;
                } else if (Double.valueOf(dataList.get(i).get(6)) > Double.valueOf(dataList.get(i).get(4))) {
                    AlertUser(dataList.get(i).get(0) + "quantity cannot be more than invoice quantity");
                    return false;
                }

                else if (Double.valueOf(dataList.get(i).get(6)) < Double.valueOf(dataList.get(i).get(4))) {
                    count++;
                }

                // rejectFlow and resubmissionFlow also forbid an entry below the earlier figure at
                // index 7; for example, 3 against a previous 5 is refused.
                if (AppUtils.extraEquals(FECpmInvoiceDetails.this, "flow", "rejectFlow")) {

                    if (Double.valueOf(dataList.get(i).get(6)) < Double.valueOf(dataList.get(i).get(7))) {
                        AlertUser(dataList.get(i).get(0) + " received quantity cannot be less than previous entered quantity");
                        return false;
                    }
                } else if (AppUtils.extraEquals(FECpmInvoiceDetails.this, "flow", "resubmissionFlow")) {

                    if (Double.valueOf(dataList.get(i).get(6)) < Double.valueOf(dataList.get(i).get(7))) {
                        AlertUser(dataList.get(i).get(0) + " total quantity as per MBook cannot be less than previous submitted quantity");
                        return false;
                    }
                }
            }
        }

        // Answer checks apply only outside resubmission, where the radio table is visible.
        if (!AppUtils.extraEquals(this, "flow", "resubmissionFlow")) {

            // The specification answer is checked before the quality answer, so the prompts come
            // in that order.
            if (radioSpecValue.equals("") || radioSpecValue.length() < 0) {
                AlertUser("Please select whether specification is satisfied or not");
                return false;
            } else if (radioQltyValue.equals("") || radioQltyValue.length() < 0) {
                AlertUser("Please select whether quality is satisfied or not");
                return false;
            } else if (radioSpecValue.equalsIgnoreCase("yes") && radioQltyValue.equalsIgnoreCase("yes")) {

                // With both answers yes, the MBook number, both pages, a Page To not below Page
                // From and a picked date are required. Pages are compared as integers, so from 4
                // to 2 is refused.
                if (AppUtils.getTextLength(mbookNoEt) < 0 || mbookNoEt.getText().toString() == null || AppUtils.textEquals(mbookNoEt, "")) {

                    AlertUser("Please enter the MBook Number");
                    return false;
                } else if (AppUtils.getTextLength(pageFromEt) < 0 || pageFromEt.getText().toString() == null || AppUtils.textEquals(pageFromEt, "")) {

                    AlertUser("Please enter the page from");
                    return false;
                } else if (AppUtils.getTextLength(pageToEt) < 0 || pageToEt.getText().toString() == null || AppUtils.textEquals(pageToEt, "")) {

                    AlertUser("Please enter the page to");
                    return false;
                } else if (Integer.parseInt(pageToEt.getText().toString()) < Integer.parseInt(pageFromEt.getText().toString())) {
                    AlertUser("Entered Page To should not be less than Page From");
                    return false;
                } else if (!clicked) {
                    AlertUser("Please enter check measurement date");
                    return false;
                } else if (chkMeasureDate.getText() == null || chkMeasureDate.getText().toString().length() == 0) {

                    AlertUser("Check measurement Date should not be empty");
                    return false;
                }
            } else if (radioQltyValue.equalsIgnoreCase("yes")) {

                // Quality yes with specification no: remarks are optional and fall back to "NA"
                // when blank, and each row needs a non-zero entry where a reference quantity
                // exists.
                remarks = remarksEt.getText().toString().trim().length() > 0 ? remarksEt.getText().toString() : "NA";
                for (int i = 0; i < dataList.size(); i++) {
                    if (!AppUtils.extraEquals(this, "CategoryID", "05")) {
                        // The reference is the received quantity (index 1), except for category
                        // "05", which uses the invoice quantity (index 4). For example, received 6
                        // with an entry of 0 is refused.
                        if (Double.valueOf(dataList.get(i).get(1)) > 0 && Double.valueOf(dataList.get(i).get(6)) == 0) {
                            AlertUser(dataList.get(i).get(0) + " received quantity cannot be Zero");
                            return false;
                        }
                    } else {
                        if (Double.valueOf(dataList.get(i).get(4)) > 0 && Double.valueOf(dataList.get(i).get(6)) == 0) {
                            AlertUser(dataList.get(i).get(0) + " received quantity cannot be Zero");
                            return false;
                        }
                    }
                }
            } else {
                // Remarks are read from the field here and are required when quality is "no".
                remarks = remarksEt.getText().toString();
                if (remarks.length() < 0 || remarks==null || remarks.equals("")){
                    AlertUser("Please enter the remarks");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Stores dataList in Common, then either opens the photo capture screen with the answers and
     * MBook details (both answers yes) or asks the user to confirm the rejection and submits on
     * yes.
     */
    public void moveToPhotoCaptureScreen(){

        Common.setCpmFeMaterialList(dataList);
        //If Satisfciaton
        if (radioSpecValue.equalsIgnoreCase("yes") && radioQltyValue.equalsIgnoreCase("yes")) {

            Intent intent = new Intent(getApplicationContext(), FECpmPhotoCaptureScreen.class);
            // CLEAR_TOP closes any screens above an existing photo capture screen in this task
            // before it is started.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("SchoolId", getIntent().getStringExtra("SchoolId"));
            intent.putExtra("CategoryID", getIntent().getStringExtra("CategoryID"));
            intent.putExtra("IndentNumber", getIntent().getStringExtra("IndentNumber"));
            intent.putExtra("InvoiceNumber", getIntent().getStringExtra("InvoiceNumber"));
            intent.putExtra("SpecificationStatus", radioSpecValue);
            intent.putExtra("QualityStatus", radioQltyValue);
            intent.putExtra("MBookNo", mbookNoEt.getText().toString());
            intent.putExtra("PageFrom", pageFromEt.getText().toString());
            intent.putExtra("PageTo", pageToEt.getText().toString());
            intent.putExtra("ChkMeasurementDate", chkMeasureDate.getText().toString());

            intent.putExtra("flow", getIntent().getStringExtra("flow"));
            startActivity(intent);
        }
        // if Not Satisfcation
        else {
            // Reached from the submit handler only when at least one answer is no, so confirming
            // here sends the rejection with the remarks from validate.
            Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            final Dialog dialog = new CustomAlert().showAlertDialog(
                    FECpmInvoiceDetails.this,
                    face,
                    "Selected, not satisfied with spectification or quality. " +
                            "Are you sure that you want to reject this invoice?"
            );


            View myView = dialog.findViewById(R.id.yes);
            View no = dialog.findViewById(R.id.no);
            myView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    hitSubmissionService();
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
}
