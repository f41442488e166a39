/*
 * Describes one facility entry read by Gson, made up of an id, a name, a question, an image and a
 * submission flag.
 */
package com.ap.mycollege.Beans;

import com.google.gson.annotations.SerializedName;

public class FacilitesBean {

    @SerializedName("Id")
    private String Id;
    /**
     * The flag is a String, not a boolean, so callers must compare its text. When reading into
     * this field, Gson turns a JSON true into "true".
     */
    @SerializedName("Is_Submitted")
    private String Is_Submitted;
    @SerializedName("Name")
    private String Name;

    @SerializedName("Question")
    private String Question;
    @SerializedName("Image")
    private String Image;

    public String getId() {
        return Id;
    }

    public String getImage() {
        return Image;
    }

    public String getIs_Submitted() {
        return Is_Submitted;
    }

    public String getName() {
        return Name;
    }

    public String getQuestion() {
        return Question;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setImage(String image) {
        Image = image;
    }

    public void setIs_Submitted(String is_Submitted) {
        Is_Submitted = is_Submitted;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setQuestion(String question) {
        Question = question;
    }
}
