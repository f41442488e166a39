/*
 * Gson record for one child: id, name and class, all Strings read from ChildID, ChildName and
 * Class.
 */
package com.ap.mycollege.Beans;

import com.google.gson.annotations.SerializedName;

public class SchoolChildrenDetail {

    @SerializedName("ChildID")
    private String childId;

    /**
     * Named class_ because class is reserved in Java. The trailing underscore carries into
     * getClass_ and setClass_, which also keeps them apart from Object.getClass.
     */
    @SerializedName("Class")
    private String class_;

    @SerializedName("ChildName")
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
