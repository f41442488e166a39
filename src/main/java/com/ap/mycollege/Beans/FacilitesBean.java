package com.ap.mycollege.Beans;

import k8.b_2;

public class FacilitesBean {

    @b_2("Id")
    private String Id;
    /**
     * Is_Submitted is a String, not a boolean, so checks must compare its text. It stays null
     * until set.
     */
    @b_2("Is_Submitted")
    private String Is_Submitted;
    @b_2("Name")
    private String Name;

    @b_2("Question")
    private String Question;
    @b_2("Image")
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
