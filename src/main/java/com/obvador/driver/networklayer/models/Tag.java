/*
 * Gson fills id from the JSON key "id", and the boxed Integer stays null when that key is absent.
 * @Expose matters only when Gson is built to require it.
 */
package com.obvador.driver.networklayer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a part tag, sent by its id.
 */
public class Tag {

    @SerializedName("id")
    @Expose
    private Integer id;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "Tag{" +
                "id=" + id +
                '}';
    }
}
