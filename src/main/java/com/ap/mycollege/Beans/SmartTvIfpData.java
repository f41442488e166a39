/*
 * Holds a school id, class name, section and type as Strings with plain accessors. It has no
 * @SerializedName annotations, so if Gson handles it, the keys are the field names as written,
 * including the capitalised Section and Type.
 */
package com.ap.mycollege.Beans;

public class SmartTvIfpData {

    private String Section;

    private String Type;

    private String className;

    private String schoolId;

    public String getClassName() {
        return className;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getSection() {
        return Section;
    }

    public String getType() {
        return Type;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setSection(String section) {
        Section = section;
    }

    public void setType(String type) {
        Type = type;
    }
}
