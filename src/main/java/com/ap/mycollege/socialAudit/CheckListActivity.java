/*
 * Lists the check list categories, shows whether this school already has saved answers for each,
 * and opens a dialog per category to enter them. openCategory wires the dialog's two sets of views
 * into Block objects, and setUpBlock shows and pre-fills each block from the category row and the
 * saved answers. On save, validateBlock checks both blocks, then addBlockValues flattens them into
 * eight strings for MasterDB. After a successful save the adapter is rebuilt, so the row's status
 * is read again from the database. Preview and Next only pass the school code on.
 */
package com.ap.mycollege.socialAudit;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.CustomAlert;

import java.util.ArrayList;

/**
 * The social-audit check list of the school in the "SchoolId" extra. Each category of
 * getCheckListData() is answered in the check list dialog (CustomAlert.showAlertForCheckList) and
 * kept locally; Preview shows the answers (PreviewCheckList) and Next goes on to the photos
 * (ImagesCaptureActivity), whose submission sends them.
 *
 * A check list row holds two answer blocks, at columns 2-12 and 13-23, each as InputType,
 * InputDigits, MaxLength, MinValue, MaxValue, Hint, IsInputMandatory, IsInputRequired,
 * IsRadioRequired, IsRemarksRequired, IsGradeRequired. The answers are stored per category in the
 * same two blocks: [0 input, 1 radio, 2 grade, 3 remarks, 4 input, 5 radio, 6 grade, 7 remarks].
 */
public class CheckListActivity extends AppCompatActivity {

    /**
     * First column of each answer block in a check list row. The offsets used in setUpBlock and
     * validateBlock are added to these, so block 2's IsGradeRequired, at offset 10, is column 23.
     */
    private static final int BLOCK1 = 2;
    private static final int BLOCK2 = 13;

    private ListView listView;
    private ImageView backImg;
    private TextView udiseCodeTv;
    private Button preview, next;
    private MasterDB masterDB;
    private String schoolId;
    /**
     * Loaded once in onCreate; column 0 is the category key used to look up saved answers, and
     * column 1 is its display name.
     */
    private ArrayList<ArrayList<String>> checkListData;
    private Typeface typeface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_list);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.statusbar));
        listView = findViewById(R.id.listView);
        backImg = findViewById(R.id.backImg);
        udiseCodeTv = findViewById(R.id.udiseCodeTv);
        preview = findViewById(R.id.previewCheckList);
        next = findViewById(R.id.nextCheckList);
        masterDB = new MasterDB(this);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        // The key is spelled SchoolId, the same key this screen passes on to PreviewCheckList and
        // ImagesCaptureActivity.
        schoolId = getIntent().getStringExtra("SchoolId");
        udiseCodeTv.setText(schoolId);
        checkListData = masterDB.getCheckListData();
        // Resource 0 is unused, since getView inflates check_list_item itself.
        listView.setAdapter(new CheckListAdapter(this, 0));

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CheckListActivity.this, PreviewCheckList.class);
                intent.putExtra("SchoolId", schoolId);
                startActivity(intent);
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CheckListActivity.this, ImagesCaptureActivity.class);
                intent.putExtra("SchoolId", schoolId);
                startActivity(intent);
            }
        });
    }

    public class CheckListAdapter extends ArrayAdapter<ArrayList<String>> {
        public LayoutInflater inflater;

        public CheckListAdapter(Context context, int resource) {
            super(context, resource);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // getCount reads checkListData directly; the ArrayAdapter's own list stays empty.
            return checkListData.size();
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            view = inflater.inflate(R.layout.check_list_item, parent, false);
            TextView categoryName = view.findViewById(R.id.categoryName);
            TextView status = view.findViewById(R.id.status);
            categoryName.setText(checkListData.get(position).get(1));
            // One database read per row on each getView call; any non-empty result, whatever its
            // values, marks the row Entered.
            ArrayList<String> entered = masterDB.getCheckListEnteredDetails(schoolId, checkListData.get(position).get(0));
            if (entered != null && entered.size() > 0) {
                status.setText("Entered");
                status.setTextColor(getResources().getColor(R.color.success));
            } else {
                status.setText("Not entered");
                status.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is final and captured, so the click opens the category row that was
                    // at that position when the view was built.
                    openCategory(checkListData.get(position));
                }
            });
            return view;
        }
    }

    /**
     * The views of one answer block of the check list dialog.
     */
    private static class Block {
        EditText input;
        TextView radioLabel, gradeLabel;
        RadioGroup radioGroup, gradeGroup;
        RadioButton yes, no, gradeA, gradeB, gradeC, gradeD;
        EditText remarks;
    }

    private void openCategory(final ArrayList<String> row) {
        // The dialog title is the category name; the dialog layout holds both blocks, and the
        // second block's ids end in 1.
        final Dialog dialog = new CustomAlert().showAlertForCheckList(this, typeface, row.get(1));
        final Block block1 = new Block();
        block1.input = dialog.findViewById(R.id.editTextAlert);
        block1.radioLabel = dialog.findViewById(R.id.label_radio);
        block1.radioGroup = dialog.findViewById(R.id.radioGroupAlert);
        block1.yes = dialog.findViewById(R.id.yesRadio);
        block1.no = dialog.findViewById(R.id.noRadio);
        block1.gradeLabel = dialog.findViewById(R.id.gradeLabelRadio);
        block1.gradeGroup = dialog.findViewById(R.id.radioGroupGradeAlert);
        block1.gradeA = dialog.findViewById(R.id.gradeARadio);
        block1.gradeB = dialog.findViewById(R.id.gradeBRadio);
        block1.gradeC = dialog.findViewById(R.id.gradeCRadio);
        block1.gradeD = dialog.findViewById(R.id.gradeDRadio);
        block1.remarks = dialog.findViewById(R.id.remarksAlert);

        final Block block2 = new Block();
        block2.input = dialog.findViewById(R.id.editTextAlert1);
        block2.radioLabel = dialog.findViewById(R.id.label_radio1);
        block2.radioGroup = dialog.findViewById(R.id.radioGroupAlert1);
        block2.yes = dialog.findViewById(R.id.yesRadio1);
        block2.no = dialog.findViewById(R.id.noRadio1);
        block2.gradeLabel = dialog.findViewById(R.id.gradeLabelRadio1);
        block2.gradeGroup = dialog.findViewById(R.id.radioGroupGradeAlert1);
        block2.gradeA = dialog.findViewById(R.id.gradeARadio1);
        block2.gradeB = dialog.findViewById(R.id.gradeBRadio1);
        block2.gradeC = dialog.findViewById(R.id.gradeCRadio1);
        block2.gradeD = dialog.findViewById(R.id.gradeDRadio1);
        block2.remarks = dialog.findViewById(R.id.remarksAlert1);

        // May be null or empty for a category not yet saved; setUpBlock then leaves the fields
        // blank.
        ArrayList<String> entered = masterDB.getCheckListEnteredDetails(schoolId, row.get(0));
        // first is 0 for block 1 and 4 for block 2, matching where addBlockValues places each
        // block's four answers.
        setUpBlock(block1, row, BLOCK1, entered, 0);
        setUpBlock(block2, row, BLOCK2, entered, 4);

        Button save = dialog.findViewById(R.id.saveAlert);
        Button close = dialog.findViewById(R.id.cancelAlert);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Short-circuit: block 2 is checked only once block 1 passes, so only one alert is
                // shown, for the first failing part.
                if (validateBlock(block1, row, BLOCK1) && validateBlock(block2, row, BLOCK2)) {
                    ArrayList<String> values = new ArrayList<>();
                    // Always eight values in block order, since each addBlockValues call adds
                    // exactly four, even for hidden parts.
                    addBlockValues(values, block1);
                    addBlockValues(values, block2);
                    // Stored under the school and category key. On failure the dialog stays open
                    // and the entered answers are kept.
                    if (masterDB.insertCheckListEnteredDetails(schoolId, row.get(0), values)) {
                        dialog.dismiss();
                        // A new adapter makes every row query the database again, so this category
                        // now shows Entered.
                        listView.setAdapter(new CheckListAdapter(CheckListActivity.this, 0));
                        Alert("Data saved successfully");
                    } else {
                        Alert("Data saving failed");
                    }
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows only the parts of the block that the row asks for, and fills them from the saved
     * answers starting at index first.
     */
    private void setUpBlock(Block block, ArrayList<String> row, int o, ArrayList<String> entered, int first) {
        // Saved answers are used only if the list reaches this block's remarks index: block 1
        // needs at least 4 values, block 2 at least 8.
        boolean saved = entered != null && entered.size() > first + 3;
        // Each part is shown only when its flag column is Y; any other value hides it, and a
        // hidden part is skipped by validation and saved as empty.
        if (row.get(o + 7).equalsIgnoreCase("Y")) {
            block.input.setVisibility(View.VISIBLE);
            block.input.setHint(row.get(o + 5));
            // An InputType containing "number", in any case, switches to the numeric keyboard; any
            // other type keeps the layout's input type.
            if (row.get(o).toLowerCase().contains("number")) {
                block.input.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            try {
                // MaxLength caps the typed length; if it is not a whole number, the stack trace is
                // printed and no length limit is set.
                block.input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(row.get(o + 2)))});
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (saved) {
                block.input.setText(entered.get(first));
            }
        } else {
            block.input.setVisibility(View.GONE);
        }
        if (row.get(o + 8).equalsIgnoreCase("Y")) {
            block.radioLabel.setVisibility(View.VISIBLE);
            block.radioGroup.setVisibility(View.VISIBLE);
            if (saved) {
                // A saved value other than Y or N leaves both buttons unchecked, so validation
                // asks for a choice again.
                block.yes.setChecked(entered.get(first + 1).equalsIgnoreCase("Y"));
                block.no.setChecked(entered.get(first + 1).equalsIgnoreCase("N"));
            }
        } else {
            block.radioLabel.setVisibility(View.GONE);
            block.radioGroup.setVisibility(View.GONE);
        }
        if (row.get(o + 10).equalsIgnoreCase("Y")) {
            block.gradeLabel.setVisibility(View.VISIBLE);
            block.gradeGroup.setVisibility(View.VISIBLE);
            if (saved) {
                String grade = entered.get(first + 2);
                // Only the button equal to the saved grade is checked; any other saved value
                // leaves the group with nothing selected.
                block.gradeA.setChecked(grade.equalsIgnoreCase("A"));
                block.gradeB.setChecked(grade.equalsIgnoreCase("B"));
                block.gradeC.setChecked(grade.equalsIgnoreCase("C"));
                block.gradeD.setChecked(grade.equalsIgnoreCase("D"));
            }
        } else {
            block.gradeLabel.setVisibility(View.GONE);
            block.gradeGroup.setVisibility(View.GONE);
        }
        if (row.get(o + 9).equalsIgnoreCase("Y")) {
            block.remarks.setVisibility(View.VISIBLE);
            if (saved) {
                block.remarks.setText(entered.get(first + 3));
            }
        } else {
            block.remarks.setVisibility(View.GONE);
        }
    }

    private boolean validateBlock(Block block, ArrayList<String> row, int o) {
        // Input rules: an empty entry passes unless IsInputMandatory is Y, and a non-empty number
        // entry must lie within MinValue and MaxValue, inclusive. For example, with bounds 1 and
        // 50, entering 75 alerts "should be between 1 and 50" and blocks saving, while 50 passes.
        if (block.input.getVisibility() == View.VISIBLE) {
            String value = block.input.getText().toString().trim();
            if (value.length() == 0) {
                if (row.get(o + 6).equalsIgnoreCase("Y")) {
                    Alert(row.get(o + 5) + " cannot be empty");
                    return false;
                }
            } else if (row.get(o).toLowerCase().contains("number")) {
                // If the entry or either bound is not a whole number that fits in a long, the
                // exception is printed and the range check is skipped, so the value passes.
                try {
                    long number = Long.parseLong(value);
                    if (number < Long.parseLong(row.get(o + 3)) || number > Long.parseLong(row.get(o + 4))) {
                        Alert(row.get(o + 5) + " should be between " + row.get(o + 3) + " and " + row.get(o + 4));
                        return false;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        // getCheckedRadioButtonId returns -1 when nothing in the group is selected.
        if (block.radioGroup.getVisibility() == View.VISIBLE && block.radioGroup.getCheckedRadioButtonId() == -1) {
            Alert("Please select Yes or No");
            return false;
        }
        if (block.gradeGroup.getVisibility() == View.VISIBLE && block.gradeGroup.getCheckedRadioButtonId() == -1) {
            Alert("Please select grade");
            return false;
        }
        // Remarks, when shown, are always required; an entry of only blanks counts as empty after
        // trim.
        if (block.remarks.getVisibility() == View.VISIBLE && block.remarks.getText().toString().trim().length() == 0) {
            Alert("Please enter remarks");
            return false;
        }
        return true;
    }

    /**
     * Appends the block's input, radio (Y/N), grade (A-D) and remarks; a hidden part adds "".
     */
    private void addBlockValues(ArrayList<String> values, Block block) {
        // Text answers are trimmed here as in validation, so the stored values match what was
        // checked.
        values.add(block.input.getVisibility() == View.VISIBLE ? block.input.getText().toString().trim() : "");
        String radio = "";
        if (block.radioGroup.getVisibility() == View.VISIBLE) {
            // With neither Yes nor No checked the radio value stays empty; validation normally
            // prevents this for a visible group.
            if (block.yes.isChecked()) {
                radio = "Y";
            } else if (block.no.isChecked()) {
                radio = "N";
            }
        }
        values.add(radio);
        String grade = "";
        if (block.gradeGroup.getVisibility() == View.VISIBLE) {
            if (block.gradeA.isChecked()) {
                grade = "A";
            } else if (block.gradeB.isChecked()) {
                grade = "B";
            } else if (block.gradeC.isChecked()) {
                grade = "C";
            } else if (block.gradeD.isChecked()) {
                grade = "D";
            }
        }
        values.add(grade);
        values.add(block.remarks.getVisibility() == View.VISIBLE ? block.remarks.getText().toString().trim() : "");
    }

    /**
     * Single-button alert: the "no" image is hidden and "yes" only closes the dialog.
     */
    public void Alert(String message) {
        // Uses the typeface loaded once in onCreate, whereas the other screens load it for each
        // alert.
        final Dialog dialog = new CustomAlert().showAlertDialog(this, typeface, message);
        ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
        ImageView no = (ImageView) dialog.findViewById(R.id.no);
        no.setVisibility(View.GONE);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
