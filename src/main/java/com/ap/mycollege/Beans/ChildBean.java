/*
 * Holds the settings of one child input entry as nine plain strings, with a no-argument
 * constructor and a getter and setter for each field. It carries no JSON annotations, so Gson
 * would use the Java field names as keys.
 */
package com.ap.mycollege.Beans;

public class ChildBean {
    /**
     * All nine fields share one declaration and start null. The two lengths and the mandatory flag
     * are text as well, so a caller must parse them before comparing an input's length, for
     * example turning "10" into 10.
     */
    private String childInput,childText,childHint,childEdit,childMand,childMinLen,childMaxLen,subCatId,childcatId;

    public ChildBean() {
    }

    public String getChildEdit() {
        return childEdit;
    }

    public String getChildHint() {
        return childHint;
    }

    public String getChildInput() {
        return childInput;
    }

    public String getChildMand() {
        return childMand;
    }

    public String getChildMaxLen() {
        return childMaxLen;
    }

    public String getChildMinLen() {
        return childMinLen;
    }

    public String getChildText() {
        return childText;
    }

    public String getChildcatId() {
        return childcatId;
    }

    public String getSubCatId() {
        return subCatId;
    }

    public void setChildEdit(String childEdit) {
        this.childEdit = childEdit;
    }

    public void setChildHint(String childHint) {
        this.childHint = childHint;
    }

    public void setChildInput(String childInput) {
        this.childInput = childInput;
    }

    public void setChildMand(String childMand) {
        this.childMand = childMand;
    }

    public void setChildMaxLen(String childMaxLen) {
        this.childMaxLen = childMaxLen;
    }

    public void setChildMinLen(String childMinLen) {
        this.childMinLen = childMinLen;
    }

    public void setChildText(String childText) {
        this.childText = childText;
    }

    public void setChildcatId(String childcatId) {
        this.childcatId = childcatId;
    }

    public void setSubCatId(String subCatId) {
        this.subCatId = subCatId;
    }
}
