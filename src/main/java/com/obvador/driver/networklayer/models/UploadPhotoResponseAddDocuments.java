/*
 * Gson builds this object through its implicit no-argument constructor, so a reply without a
 * "data" key keeps the empty list. getData returns that list itself.
 */
package com.obvador.driver.networklayer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of the answer to a document upload: the stored media items.
 */
public class UploadPhotoResponseAddDocuments {

    @SerializedName("data")
    @Expose
    private List<Datum> data = new ArrayList<>();

    public List<Datum> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "UploadPhotoResponseAddDocuments{" +
                "data=" + data +
                '}';
    }
}
