/*
 * Backs an expandable form in which each group is a ParentBean and each child row is a ChildBean,
 * shown as a hinted EditText whose typed text is written straight back into the bean. getChildView
 * builds every row and attaches a TextWatcher that stores the text and then runs cross-field
 * checks chosen by the group's category id and the row's sub-category id. The checks share state
 * through the adapter's public string fields and through Common. The classroom count typed in
 * group 2, row 2 sets the fan and tube-light limits that the category "87" rows compare against. A
 * row that breaks a rule gets an error on its EditText, but its text is still kept.
 */
package com.ap.mycollege.Adapters;

import util.AppUtils;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.ap.mycollege.Beans.ChildBean;
import com.ap.mycollege.Beans.ParentBean;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

public class ExpandableListAdapter extends BaseExpandableListAdapter {
    /**
     * Last values seen by the category "87" checks. fans and tubes start at "0" and change only
     * after the classroom row is edited, so until then any existing count above zero is over the
     * limit.
     */
    public String tubelightsEx="0",tubelightsReq="0",fansEx="0",fansReq="0",fans="0",tubes="0";
    /**
     * Values from the category "86" in-use and incomplete rows; each returns to "0" when its
     * row is cleared. The incomplete check adds inuse, which stays "0" until the in-use row
     * has been edited.
     */
    public String inuse="0",incomplete="0";
    /**
     * Pairs the floating-label wrapper, which shows the question as its hint, with the EditText
     * the user types into. The private constructor can still be called from the enclosing adapter.
     */
    public class ViewHolder {
        private TextInputLayout childName;
        private EditText childEdit;

        private ViewHolder() {
        }
    }
    /**
     * Kept by reference from the caller, so the text written into its ChildBeans by the watcher is
     * visible to the caller in place.
     */
    private ArrayList<ParentBean> parentBeanList;
    private Context context;
    public ExpandableListAdapter(Context context, ArrayList<ParentBean> parentBeanList) {
        this.context = context;
        this.parentBeanList = parentBeanList;
    }
    /**
     * Looks up the group's item list by index; getChildView casts the result back to ChildBean.
     */
    public Object getChild(int groupPosition, int childPosition) {
        return parentBeanList.get(groupPosition).getItems().get(childPosition);
    }
    /**
     * Ids are only the child index, so they are unique within a group, and hasStableIds reports
     * false.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildBean childBean = (ChildBean) getChild(groupPosition, childPosition);
        ViewHolder viewHolder = new ViewHolder();
        // Each call inflates a new row instead of reusing convertView, so every EditText carries
        // only the one watcher added below.
        LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = infalInflater.inflate(R.layout.child_layout1, null);
        viewHolder.childName = (TextInputLayout) convertView.findViewById(R.id.child_text_1);
        viewHolder.childEdit = (EditText) convertView.findViewById(R.id.child_edit_1);
        // Any input kind other than "Number" or "Text" (in any case) keeps the input type declared
        // in the layout.
        if (childBean.getChildInput().equalsIgnoreCase("Number")) {
            viewHolder.childEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (childBean.getChildInput().equalsIgnoreCase("Text")) {
            viewHolder.childEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        // The bean stores the maximum length as a string that must parse as a decimal int: "3"
        // caps the field at three characters, and a non-numeric value throws
        // NumberFormatException.
        setEditTextMaxLength(viewHolder.childEdit,Integer.parseInt(childBean.getChildMaxLen()));


        convertView.setTag(viewHolder);
        // Only the first row of each group asks for focus.
        if (childPosition == 0) {
            viewHolder.childName.requestFocus();
        }
        final ViewHolder finalViewHolder = viewHolder;


        viewHolder.childName.setHint(childBean.getChildText());
        // The stored text is set before the watcher is attached, so filling the field from the
        // bean neither runs the checks nor writes back.
        viewHolder.childEdit.setText(childBean.getChildEdit());
        final ViewHolder finalViewHolder1 = viewHolder;
        // Fires on every edit, deletions included, and on the setText("0") calls made inside it,
        // which re-enter this same method with "0".
        viewHolder.childEdit.addTextChangedListener(new TextWatcher() {
                                                        @Override
                                                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                                        }

                                                        @Override
                                                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                                            // The classroom count drives the expected number of fans and tube lights
                                                            if((groupPosition == 2) && (childPosition == 2) ){
                                                                // Example: typing 4 stores "4" in Common and sets
                                                                // both limits to 20. Clearing the field stores an
                                                                // empty count and leaves the earlier limits in
                                                                // place, because the block below is skipped.
                                                                Common.setNoOfClassrooms(finalViewHolder.childEdit.getText().toString());
                                                                if(!Common.getNoOfClassrooms().equalsIgnoreCase("")) {
                                                                    Common.setFans(String.valueOf(Integer.parseInt(Common.getNoOfClassrooms())*5));
                                                                    Common.setTubelights(String.valueOf(Integer.parseInt(Common.getNoOfClassrooms())*5));
                                                                    // These adapter copies are the limits that the
                                                                    // existing and required checks in category "87"
                                                                    // read.
                                                                    fans = Common.getFans();
                                                                    tubes = Common.getFans();
                                                                }
                                                            }


                                                            // The bean is updated on every change. Clearing a
                                                            // field stores an empty value in the ChildBean.
                                                            if (charSequence!= null) {
                                                                childBean.setChildEdit(finalViewHolder.childEdit.getText().toString());


                                                            }
                                                            // In category "86", sub-categories "01" and "02" are
                                                            // counted against a shared limit of 15, and any
                                                            // other row in the group only has to be non-empty.
                                                            if(parentBeanList.get(groupPosition).getCatId().equalsIgnoreCase("86")){
                                                                // This is the same bean as childBean, fetched again
                                                                // by position.
                                                                ChildBean childBean1 = parentBeanList.get(groupPosition).getItems().get(childPosition);
                                                                childBean1.getSubCatId();
                                                                    if (childBean1.getSubCatId().equalsIgnoreCase("01")&&childBean1.getChildcatId().equalsIgnoreCase("86")) {
                                                                        if (!finalViewHolder1.childEdit.getText().toString().equalsIgnoreCase("")) {
                                                                            inuse = finalViewHolder1.childEdit.getText().toString();

                                                                        } else {
                                                                            inuse = "0";
                                                                        }

                                                                        // When the field is emptied, inuse returns to "0".
                                                                        if (Integer.parseInt(inuse) > 15) {
                                                                            finalViewHolder1.childEdit.setError("Buildings/ Blocks in use should not be greater than 15");

                                                                        }
                                                                    }
                                                                    else if (childBean1.getSubCatId().equalsIgnoreCase("02")&&childBean1.getChildcatId().equalsIgnoreCase("86")) {
                                                                        if (!finalViewHolder1.childEdit.getText().toString().equalsIgnoreCase("")) {
                                                                            incomplete = finalViewHolder1.childEdit.getText().toString();
                                                                        } else {
                                                                            incomplete = "0";
                                                                        }
                                                                        // Example: with inuse at "10", typing 4 passes,
                                                                        // typing 7 gives 17, which is over 15, so the
                                                                        // message asks for less than 5, and typing 16 trips
                                                                        // the first check instead.
                                                                        if (Integer.parseInt(incomplete) > 15) {
                                                                            finalViewHolder1.childEdit.setError("Buildings/ Blocks incomplete should not be greater than 15");
                                                                        }
                                                                        else if(Integer.parseInt(incomplete)+Integer.parseInt(inuse)>15){
                                                                            finalViewHolder1.childEdit.setError("Buildings/ Blocks incomplete should be less than "+(15-Integer.parseInt(inuse)));
                                                                        }


                                                                    } else if(childBean1.getChildcatId().equalsIgnoreCase("86")){
                                                                        // An empty field only gets an error; the empty text
                                                                        // has already been stored in the bean above.
                                                                        if(AppUtils.getTextLength(finalViewHolder1.childEdit)==0) {
                                                                            finalViewHolder1.childEdit.setError("This field can not be empty ");
                                                                        }
                                                                    }

                                                            } else if(parentBeanList.get(groupPosition).getCatId().equalsIgnoreCase("87")){

                                                                // In category "87", "07" and "09" are existing fans
                                                                // and tube lights checked against the
                                                                // classroom-based limits, and "08" and "10" are
                                                                // required counts checked against the limit minus
                                                                // the existing count. Any other row must be
                                                                // non-empty.
                                                                ChildBean childBean1 = parentBeanList.get(groupPosition).getItems().get(childPosition);
                                                                 if (childBean1.getSubCatId().equalsIgnoreCase("07")&&childBean1.getChildcatId().equalsIgnoreCase("87")) {

                                                                        // When this row is item 6, its bean already holds
                                                                        // the new text from the update above. The typed text
                                                                        // is used only when item 6's stored text is empty.
                                                                        if(!parentBeanList.get(groupPosition).getItems().get(6).getChildEdit().equalsIgnoreCase("")){
                                                                            fansEx = parentBeanList.get(groupPosition).getItems().get(6).getChildEdit();
                                                                        } else {
                                                                            fansEx= String.valueOf(charSequence);
                                                                        }

                                                                        if (!fansEx.equalsIgnoreCase("")) {
                                                                            // Example: with 4 classrooms, fans is "20", so
                                                                            // entering 21 sets the error while 20 passes.
                                                                            if (Integer.parseInt(fansEx) > Integer.parseInt(fans)) {
                                                                                finalViewHolder1.childEdit.setError("No. of fans existing should be less than " + fans);
                                                                            }
                                                                        } else{
                                                                            // An emptied field is rewritten to "0", which runs
                                                                            // this watcher again with a value that parses.
                                                                            finalViewHolder1.childEdit.setText("0");
                                                                        }

                                                                 }
                                                                 else if (childBean1.getSubCatId().equalsIgnoreCase("08")&&childBean1.getChildcatId().equalsIgnoreCase("87")) {
                                                                        // fansEx keeps whatever the "07" row last set, or
                                                                        // "0" if that row was never edited, in which case
                                                                        // the required limit equals fans.
                                                                        if (!fansEx.equalsIgnoreCase("")&&fansEx.length()!=0) {
                                                                            // Example: fans "20" and fansEx "6" give a required
                                                                            // limit of 14, so entering 15 sets the error and 14
                                                                            // passes.
                                                                            fansReq = String.valueOf(Integer.parseInt(fans) - Integer.parseInt(fansEx));
                                                                            if(AppUtils.getTextLength(finalViewHolder1.childEdit)!=0) {
                                                                                if (Integer.parseInt(finalViewHolder1.childEdit.getText().toString()) < 0) {
                                                                                    finalViewHolder1.childEdit.setError("Please enter a valid number for no of required fans");
                                                                                } else if (Integer.parseInt(finalViewHolder1.childEdit.getText().toString()) > Integer.parseInt(fansReq)) {
                                                                                    finalViewHolder1.childEdit.setError("No of required fans should be less than " + fansReq);
                                                                                }
                                                                            }
                                                                        } else{
                                                                            finalViewHolder1.childEdit.setText("0");
                                                                        }

                                                                        } else if (childBean1.getSubCatId().equalsIgnoreCase("09")&&childBean1.getChildcatId().equalsIgnoreCase("87")) {

                                                                    // This mirrors the fan check, with item 8 holding
                                                                    // the existing tube-light count.
                                                                    if(!parentBeanList.get(groupPosition).getItems().get(8).getChildEdit().equalsIgnoreCase("")){
                                                                        tubelightsEx = parentBeanList.get(groupPosition).getItems().get(8).getChildEdit();
                                                                    } else {
                                                                        tubelightsEx=finalViewHolder1.childEdit.getText().toString();
                                                                    }

                                                                    if (!tubelightsEx.equalsIgnoreCase("")) {
                                                                        // Compared against tubes, which is set together with
                                                                        // fans from the classroom count.
                                                                        if (Integer.parseInt(tubelightsEx) > Integer.parseInt(tubes)) {
                                                                            finalViewHolder1.childEdit.setError("No. of tube lights existing should be less than " + tubes);
                                                                        }
                                                                    } else{
                                                                        finalViewHolder1.childEdit.setText("0");
                                                                    }



                                                                } else if (childBean1.getSubCatId().equalsIgnoreCase("10")&&childBean1.getChildcatId().equalsIgnoreCase("87")) {
                                                                    if (!tubelightsEx.equalsIgnoreCase("")&&tubelightsReq.length()!=0) {
                                                                        // Example: tubes "20" and tubelightsEx "8" give a
                                                                        // limit of 12, so a required entry of 13 sets the
                                                                        // error.
                                                                        tubelightsReq = String.valueOf(Integer.parseInt(tubes) - Integer.parseInt(tubelightsEx));
                                                                        if(AppUtils.getTextLength(finalViewHolder1.childEdit)!=0) {
                                                                            if (Integer.parseInt(finalViewHolder1.childEdit.getText().toString()) < 0) {
                                                                                finalViewHolder1.childEdit.setError("Please enter a valid number for no of required tube lights");
                                                                            } else if (Integer.parseInt(finalViewHolder1.childEdit.getText().toString()) > Integer.parseInt(tubelightsReq)) {
                                                                                finalViewHolder1.childEdit.setError("No of required tube lights should be less than " + tubelightsReq);
                                                                            }
                                                                        }
                                                                    } else{
                                                                        finalViewHolder1.childEdit.setText("0");
                                                                    }

                                                                }
                                                                 else if(childBean1.getChildcatId().equalsIgnoreCase("87")){
                                                                    // Any other category "87" row only has to be
                                                                    // non-empty.
                                                                    if(AppUtils.getTextLength(finalViewHolder1.childEdit)==0) {
                                                                        finalViewHolder1.childEdit.setError("This field can not be empty ");
                                                                    }
                                                                }
                                                            }
                                                            else {
                                                                // Groups outside categories "86" and "87" only check
                                                                // that the field is not empty.
                                                                if(AppUtils.getTextLength(finalViewHolder1.childEdit)==0) {
                                                                    finalViewHolder1.childEdit.setError("This field can not be empty ");
                                                                }
                                                            }

                                                        }

                                                        @Override
                                                        public void afterTextChanged(Editable editable) {

                                                        }


                                                    }
        );
        return convertView;
    }






    /**
     * The child count is the size of the group's item list, which bounds the childPosition values
     * getChild receives.
     */
    public int getChildrenCount(int groupPosition) {
        return parentBeanList.get(groupPosition).getItems().size();
    }
   public Object getGroup(int groupPosition) {
        return parentBeanList.get(groupPosition);
    }
   public int getGroupCount() {
        return parentBeanList.size();
    }
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
    /**
     * Unlike child rows, group headers reuse convertView and only rebind the heading text from the
     * ParentBean name.
     */
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        ParentBean headerInfo = (ParentBean) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.parent_layout, null);
        }
        TextView heading = (TextView) convertView.findViewById(R.id.parent_text);
        heading.setText(headerInfo.getName());

        return convertView;
    }
    public boolean hasStableIds() {
        return false;
    }
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Replaces the field's whole filter array with one LengthFilter, so any filter declared in the
     * layout no longer applies.
     */
    public void setEditTextMaxLength(EditText editText, int length) {
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(length);
        editText.setFilters(FilterArray);
    }



}
