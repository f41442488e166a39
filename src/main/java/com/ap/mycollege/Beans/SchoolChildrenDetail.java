package com.ap.mycollege.Beans;

import k8.b_2;

public class SchoolChildrenDetail {

    @b_2("ChildID")
    private String childId;

    /**
     * Named class_ because class is a reserved word; the key stays Class.
     */
    @b_2("Class")
    private String class_;

    @b_2("ChildName")
    private String childName;

    public String getChildId() {
        return childId;
    }

    public String getChildName() {
        return childName;
    }

    public String getClass_() {
        return class_;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setClass_(String class_) {
        this.class_ = class_;
    }
}
