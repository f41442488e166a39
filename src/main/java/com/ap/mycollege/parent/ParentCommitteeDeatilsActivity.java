/*
 * Collects one committee member per save: it checks the form, writes a 21-column row to MasterDB
 * and redraws the members already saved in the current mode. Three spinner chains drive the form.
 * Category filters the member-type list; category plus member type fills the elected-as list,
 * which is shown only when it has entries; class filters the children, with a parallel id list.
 * The mode read in onCreate decides which sections show, which checks validate runs and which
 * columns memberRow fills or sets to "NA".
 */
package com.ap.mycollege.parent;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;

import util.AppUtils;
import util.FontLoader;

import java.util.ArrayList;

/**
 * Adds the parent committee members of one mode ("mode" extra: elected, exofficio or coopted)
 * for the school, with the categories and lists that ParentCommitteeActivity stored from
 * GetPCMemberDetails and, for elected parents, the school's children. Each saved member is one
 * row of 21 columns, the layout ParentCommitteeActivity submits:
 * 0 school, 1 ElectionConducted, 2 Remarks, 3 CategoryName, 4 ListName, 5 ClassName, 6 SurName,
 * 7 Name, 8 Address, 9 MobileNumber, 10 Gender, 11 ChildName, 12 RelationWithChild, 13 Community,
 * 14 role (Parent, Co-opted Member or the list name), 15 mode, 16 ElectedAs, 17 Designation,
 * 18 Occupation, 19 created by, 20 ChildID.
 */
public class ParentCommitteeDeatilsActivity extends AppCompatActivity {

    private String mode, schoolId;
    private MasterDB db;
    private TextView header;
    private ImageView backImg;
    private Spinner categorySp, listSp, electedAsSp, classSp, childSp, relationSp, genderSp, communitySp;
    private EditText surName, name, address, mobile, designation, occupation;
    private LinearLayout electedAsLayout, childLayout, designationLayout, membersLayout;
    private Button save;
    /**
     * Master rows [CategoryID, CategoryName, ListID, ListName, SubListID, SubListName] and child
     * rows [ChildID, ChildName, Class].
     */
    private ArrayList<ArrayList<String>> masterDetails, studentDetails;
    /**
     * Each list starts with "Select" at position 0, so a selected position of 0 or less means
     * nothing was chosen. childIds runs parallel to children, with a blank id at the front so both
     * share positions.
     */
    private ArrayList<String> categories, lists, electedAsList, classes, children, childIds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_committee_deatils);
        Window window = getWindow();
        // setStatusBarColor only takes effect while the window draws system bar backgrounds, so
        // the flag is added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.statusbar));
        mode = getIntent().getStringExtra("mode");
        schoolId = Common.getSchoolID();
        db = new MasterDB(this);

        header = findViewById(R.id.header);
        backImg = findViewById(R.id.backImg);
        categorySp = findViewById(R.id.categorySp);
        listSp = findViewById(R.id.listSp);
        electedAsSp = findViewById(R.id.electedAsSp);
        classSp = findViewById(R.id.classSp);
        childSp = findViewById(R.id.childSp);
        relationSp = findViewById(R.id.relationSp);
        genderSp = findViewById(R.id.genderSp);
        communitySp = findViewById(R.id.communitySp);
        surName = findViewById(R.id.surName);
        name = findViewById(R.id.name);
        address = findViewById(R.id.address);
        mobile = findViewById(R.id.mobileNumber);
        designation = findViewById(R.id.designation);
        occupation = findViewById(R.id.occupation);
        electedAsLayout = findViewById(R.id.electedAsLayout);
        childLayout = findViewById(R.id.childLayout);
        designationLayout = findViewById(R.id.designationLayout);
        membersLayout = findViewById(R.id.membersLayout);
        save = findViewById(R.id.savebtn);

        // Any mode other than elected or exofficio gets the co-opted header. Both non-elected
        // modes hide the child section and show designation.
        if (mode.equalsIgnoreCase("elected")) {
            header.setText("Elected Members");
            childLayout.setVisibility(View.VISIBLE);
            designationLayout.setVisibility(View.GONE);
        } else if (mode.equalsIgnoreCase("exofficio")) {
            header.setText("Ex-officio Members");
            childLayout.setVisibility(View.GONE);
            designationLayout.setVisibility(View.VISIBLE);
        } else {
            header.setText("Co-opted Members");
            childLayout.setVisibility(View.GONE);
            designationLayout.setVisibility(View.VISIBLE);
        }

        // Both reads are keyed by the school id held in Common. masterDetails feeds the category,
        // member-type and elected-as spinners; studentDetails feeds class and child.
        masterDetails = db.getPCMasterDetails(schoolId);
        studentDetails = db.getStudentDetails(schoolId);

        categories = new ArrayList<>();
        categories.add("Select");
        // Categories keep the first-seen order of the master rows, each added once, after the
        // leading "Select".
        for (int i = 0; i < masterDetails.size(); i++) {
            if (!categories.contains(masterDetails.get(i).get(1))) {
                categories.add(masterDetails.get(i).get(1));
            }
        }
        setItems(categorySp, categories);
        categorySp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The member-type list is rebuilt for every category choice. Choosing "Select"
                // matches no rows and leaves only "Select".
                lists = new ArrayList<>();
                lists.add("Select");
                for (int j = 0; j < masterDetails.size(); j++) {
                    if (masterDetails.get(j).get(1).equalsIgnoreCase(categories.get(i))
                            && !lists.contains(masterDetails.get(j).get(3))) {
                        lists.add(masterDetails.get(j).get(3));
                    }
                }
                setItems(listSp, lists);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        listSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                electedAsList = new ArrayList<>();
                electedAsList.add("Select");
                String category = categorySp.getSelectedItem().toString();
                for (int j = 0; j < masterDetails.size(); j++) {
                    String subList = masterDetails.get(j).get(5);
                    // Only sub-list names that are present, not blank and not "NA" count. If none
                    // remain, the list holds just "Select" and the section is hidden, and then
                    // validate and memberRow both skip elected-as.
                    if (masterDetails.get(j).get(1).equalsIgnoreCase(category)
                            && masterDetails.get(j).get(3).equalsIgnoreCase(lists.get(i))
                            && subList != null && !subList.equals("") && !subList.equalsIgnoreCase("NA")
                            && !electedAsList.contains(subList)) {
                        electedAsList.add(subList);
                    }
                }
                setItems(electedAsSp, electedAsList);
                electedAsLayout.setVisibility(electedAsList.size() > 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        classes = new ArrayList<>();
        classes.add("Select");
        // Classes come from column 2 of the child rows, in first-seen order and unsorted.
        for (int i = 0; i < studentDetails.size(); i++) {
            if (!classes.contains(studentDetails.get(i).get(2))) {
                classes.add(studentDetails.get(i).get(2));
            }
        }
        setItems(classSp, classes);
        classSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                children = new ArrayList<>();
                childIds = new ArrayList<>();
                children.add("Select");
                childIds.add("");
                // Children are matched to the class ignoring case and kept in row order. Each
                // name's id is added at the same index, so picking child position 3 later reads
                // childIds.get(3).
                for (int j = 0; j < studentDetails.size(); j++) {
                    if (studentDetails.get(j).get(2).equalsIgnoreCase(classes.get(i))) {
                        children.add(studentDetails.get(j).get(1));
                        childIds.add(studentDetails.get(j).get(0));
                    }
                }
                setItems(childSp, children);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        ArrayList<String> relations = new ArrayList<>();
        relations.add("Select");
        relations.add("Father");
        relations.add("Mother");
        relations.add("Guardian");
        setItems(relationSp, relations);
        ArrayList<String> genders = new ArrayList<>();
        genders.add("Select");
        genders.add("Male");
        genders.add("Female");
        setItems(genderSp, genders);
        ArrayList<String> communities = new ArrayList<>();
        communities.add("Select");
        communities.add("OC");
        communities.add("BC");
        communities.add("SC");
        communities.add("ST");
        setItems(communitySp, communities);

        // Drawn before any input, so members saved on an earlier visit in this mode appear at
        // once.
        showMembers();

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    // The form is cleared and the list redrawn only after a successful insert. A
                    // failed insert keeps the typed data so it can be saved again.
                    if (db.insertPCMemberDetails(memberRow())) {
                        Common.setStatus("Yes");
                        clearForm();
                        showMembers();
                        Alert("Member saved successfully");
                    } else {
                        Alert("Data not saved. Please try again");
                    }
                }
            }
        });
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * simple_list_item_1 renders the closed spinner and simple_spinner_dropdown_item renders the
     * open list.
     */
    private void setItems(Spinner spinner, ArrayList<String> items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /**
     * Lists the members already saved in this mode.
     */
    private void showMembers() {
        membersLayout.removeAllViews();
        // The lookup is keyed only by mode; the school id is not passed.
        ArrayList<ArrayList<String>> members = db.getPCMemberDetails(mode);
        for (int i = 0; i < members.size(); i++) {
            TextView member = new TextView(this);
            member.setTextSize(15);
            member.setPadding(8, 8, 8, 8);
            // Each line reads like "1. SurName Name - ListName (MobileNumber)", built from columns
            // 6, 7, 4 and 9.
            member.setText((i + 1) + ". " + members.get(i).get(6) + " " + members.get(i).get(7)
                    + " - " + members.get(i).get(4) + " (" + members.get(i).get(9) + ")");
            membersLayout.addView(member);
        }
    }

    private ArrayList<String> memberRow() {
        boolean elected = mode.equalsIgnoreCase("elected");
        // Builds the columns in their fixed 0 to 20 order from the current spinner items and
        // trimmed text. It relies on validate having passed, for example for the child position
        // used to index childIds.
        String listName = listSp.getSelectedItem().toString();
        ArrayList<String> row = new ArrayList<>();
        row.add(schoolId);
        // ElectionConducted is always "Y" and Remarks always "NA" in rows made here.
        row.add("Y");
        row.add("NA");
        row.add(categorySp.getSelectedItem().toString());
        row.add(listName);
        row.add(elected ? classSp.getSelectedItem().toString() : "NA");
        row.add(surName.getText().toString().trim());
        row.add(name.getText().toString().trim());
        row.add(address.getText().toString().trim());
        row.add(mobile.getText().toString().trim());
        row.add(genderSp.getSelectedItem().toString());
        row.add(elected ? childSp.getSelectedItem().toString() : "NA");
        row.add(elected ? relationSp.getSelectedItem().toString() : "NA");
        row.add(communitySp.getSelectedItem().toString());
        if (elected) {
            row.add("Parent");
        } else if (mode.equalsIgnoreCase("coopted")) {
            row.add("Co-opted Member");
        } else {
            // For exofficio the role column repeats the chosen member type.
            row.add(listName);
        }
        row.add(mode);
        // Elected-as follows the section's visibility, not the mode, so any mode carries a value
        // when the chosen list has sub-lists.
        row.add(electedAsLayout.getVisibility() == View.VISIBLE ? electedAsSp.getSelectedItem().toString() : "NA");
        // Designation is kept only for non-elected modes. Occupation is optional in every mode and
        // is stored as "NA" when blank.
        row.add(!elected && AppUtils.getTrimmedLength(designation) > 0 ? designation.getText().toString().trim() : "NA");
        row.add(AppUtils.getTrimmedLength(occupation) > 0 ? occupation.getText().toString().trim() : "NA");
        // The created-by column is the user name held in Common.
        row.add(Common.getUserName());
        row.add(elected ? childIds.get(childSp.getSelectedItemPosition()) : "NA");
        return row;
    }

    /**
     * Checks the fields in screen order; only the first failing one is reported. The mobile
     * number follows the head-master number rules of ParentCommitteeActivity.
     */
    private boolean validate() {
        boolean elected = mode.equalsIgnoreCase("elected");
        // Spinner checks test the position because "Select" sits at 0. Text checks mark the field
        // with setError instead of showing an alert.
        if (categorySp.getSelectedItemPosition() <= 0) {
            Alert("Please select category");
            return false;
        } else if (listSp.getSelectedItemPosition() <= 0) {
            Alert("Please select member type");
            return false;
        } else if (electedAsLayout.getVisibility() == View.VISIBLE && electedAsSp.getSelectedItemPosition() <= 0) {
            Alert("Please select elected as");
            return false;
        } else if (elected && classSp.getSelectedItemPosition() <= 0) {
            Alert("Please select class");
            return false;
        } else if (elected && childSp.getSelectedItemPosition() <= 0) {
            Alert("Please select child");
            return false;
        } else if (elected && relationSp.getSelectedItemPosition() <= 0) {
            Alert("Please select relation with child");
            return false;
        } else if (AppUtils.getTrimmedLength(surName) <= 0) {
            surName.setError("Surname cannot be empty");
            return false;
        } else if (AppUtils.getTrimmedLength(name) <= 0) {
            name.setError("Name cannot be empty");
            return false;
        } else if (AppUtils.getTrimmedLength(address) <= 0) {
            address.setError("Address cannot be empty");
            return false;
        } else if (AppUtils.getTrimmedLength(mobile) < 10) {
            // Reached when the trimmed number is under ten characters, e.g. "98765". A ten-digit
            // "5876543210" passes this check but fails the first-digit check below, since 5 is
            // under 6.
            mobile.setError("Mobile number is invalid");
            return false;
        } else if (FontLoader.textAsLong(mobile) == 6666666666L || FontLoader.textAsLong(mobile) == 7777777777L ||
                FontLoader.textAsLong(mobile) == 8888888888L || FontLoader.textAsLong(mobile) == 9999999999L) {
            // Catches the four one-digit repeats of 6 to 9, such as 9999999999. Repeats of a lower
            // digit, such as 5555555555, fail the first-digit check instead.
            mobile.setError("All numbers can not be same in mobile number");
            return false;
        } else if (FontLoader.substringAsInt(mobile, 0, 1) < 6) {
            mobile.setError("Mobile number must start with 9 or 8 or 7 or 6");
            return false;
        } else if (genderSp.getSelectedItemPosition() <= 0) {
            Alert("Please select gender");
            return false;
        } else if (communitySp.getSelectedItemPosition() <= 0) {
            Alert("Please select community");
            return false;
        } else if (!elected && AppUtils.getTrimmedLength(designation) <= 0) {
            // Designation is required for both exofficio and co-opted, and is checked after every
            // shared field.
            designation.setError("Designation cannot be empty");
            return false;
        }
        return true;
    }

    private void clearForm() {
        // Resetting category to "Select" makes its listener rebuild the member-type list with only
        // "Select", and resetting class rebuilds the child list the same way. So listSp,
        // electedAsSp and childSp need no direct reset here.
        categorySp.setSelection(0);
        classSp.setSelection(0);
        relationSp.setSelection(0);
        genderSp.setSelection(0);
        communitySp.setSelection(0);
        surName.setText("");
        name.setText("");
        address.setText("");
        mobile.setText("");
        designation.setText("");
        occupation.setText("");
    }

    /**
     * Back returns to ParentCommitteeActivity, which reads the saved members again on submit.
     */
    @Override
    public void onBackPressed() {
        // The status flag is set even when nothing was saved on this visit.
        Common.setStatus("Yes");
        finish();
    }

    /**
     * This alert hides "no" and lets "yes" dismiss it, leaving the screen open.
     */
    public void Alert(String message) {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(ParentCommitteeDeatilsActivity.this, typeface, message);
        ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
        ImageView no = (ImageView) dialog.findViewById(R.id.no);
        no.setVisibility(View.GONE);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
