/*
 * Holds the string Gson reads from the "error" key; there is no setter, so only reflection such as
 * Gson's fills it.
 */
package com.obvador.driver.networklayer.models;

import com.google.gson.annotations.SerializedName;

public class RestError {
    @SerializedName("error")
    private String error;

    public String getError() {
        return error;
    }

    @Override
    public String toString() {
        return "RestError{" +
                "error='" + error + '\'' +
                '}';
    }
}
