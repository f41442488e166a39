/*
 * Describes one person entry with child and parent details, contact, community, occupation and
 * election role, sixteen text fields in all, which Gson maps to and from the annotated JSON keys.
 * The class is a plain container: every accessor reads or writes one public field, and nothing
 * validates or links the values. Because the fields are public, code can also read or assign them
 * directly, and Gson uses the fields rather than the accessors in either direction.
 */
package com.ap.mycollege.Beans;

import com.google.gson.annotations.SerializedName;

public class PCCapturingDetail {
    @SerializedName("Address")
    public String address;
    @SerializedName("CategoryName")
    public String categoryName;
    /**
     * ChildID and ChildName are stored apart from Name and SurName; the class keeps both side by
     * side and does not check that they relate.
     */
    @SerializedName("ChildID")
    public String childId;
    @SerializedName("ChildName")
    public String childName;
    /**
     * The field className is a plain string serialized under ClassName, and its getter
     * getClassName does not clash with Object.getClass.
     */
    @SerializedName("ClassName")
    public String className;
    @SerializedName("Community")
    public String community;
    @SerializedName("Designation")
    public String designation;
    @SerializedName("ElectedAs")
    public String electedAs;
    @SerializedName("Gender")
    public String gender;
    @SerializedName("ListName")
    public String listName;
    /**
     * Kept as text, so a value such as "0987654321" keeps its leading zero, which an integer type
     * would drop.
     */
    @SerializedName("MobileNumber")
    public String mobileNumber;
    @SerializedName("Name")
    public String name;
    @SerializedName("Occupation")
    public String occupation;
    /**
     * Parent and RelationWithChild are independent strings; nothing here restricts them to a fixed
     * set of values.
     */
    @SerializedName("Parent")
    public String parent;
    @SerializedName("RelationWithChild")
    public String relationWithChild;
    @SerializedName("SurName")
    public String surName;

    public String getAddress() {
        return address;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getChildId() {
        return childId;
    }

    public String getChildName() {
        return childName;
    }

    public String getClassName() {
        return className;
    }

    public String getCommunity() {
        return community;
    }

    public String getDesignation() {
        return designation;
    }

    public String getElectedAs() {
        return electedAs;
    }

    public String getGender() {
        return gender;
    }

    public String getListName() {
        return listName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getName() {
        return name;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getParent() {
        return parent;
    }

    public String getRelationWithChild() {
        return relationWithChild;
    }

    public String getSurName() {
        return surName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setElectedAs(String electedAs) {
        this.electedAs = electedAs;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public void setRelationWithChild(String relationWithChild) {
        this.relationWithChild = relationWithChild;
    }

    public void setSurName(String surName) {
        this.surName = surName;
    }
}
