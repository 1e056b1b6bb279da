package com.valdaro.quizapp.model;

import java.io.Serializable;

/**
 * One quiz category, read from the database's "category" node. name is the key of the node that
 * holds its questions.
 */
public class CategoryModel implements Serializable {
    private String name;
    private String title;
    private String title_en;
    private String des;
    private String des_en;
    private String image;
    private int liveUser;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_en() {
        return title_en;
    }

    public String getDes() {
        return des;
    }

    public String getDes_en() {
        return des_en;
    }

    public String getImage() {
        return image;
    }

    public int getLiveUser() {
        return liveUser;
    }

    public void setLiveUser(int liveUser) {
        this.liveUser = liveUser;
    }
}
