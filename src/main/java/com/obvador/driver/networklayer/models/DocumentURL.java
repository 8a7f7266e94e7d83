/*
 * Pairs a document URL with its numeric id, both read from the JSON keys documentURL and id.
 */
package com.obvador.driver.networklayer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DocumentURL {

    @SerializedName("documentURL")
    @Expose
    private String documentURL;
    /**
     * Because the field is an Integer, a missing id leaves it null.
     */
    @SerializedName("id")
    @Expose
    private Integer id;

    public String getDocumentURL() {
        return documentURL;
    }

    public void setDocumentURL(String documentURL) {
        this.documentURL = documentURL;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

}
