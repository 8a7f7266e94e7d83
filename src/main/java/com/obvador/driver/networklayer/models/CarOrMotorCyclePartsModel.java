/*
 * Wraps the JSON array under "data" as a list of CarOrMotorCyclePartsDatum, read through getData.
 */
package com.obvador.driver.networklayer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CarOrMotorCyclePartsModel {

    /**
     * The list starts empty, so an absent data key leaves an empty list, though setData can still
     * store null.
     */
    @SerializedName("data")
    @Expose
    private ArrayList<CarOrMotorCyclePartsDatum> data = new ArrayList<>();

    public ArrayList<CarOrMotorCyclePartsDatum> getData() {
        return data;
    }

    public void setData(ArrayList<CarOrMotorCyclePartsDatum> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CarOrMotorCyclePartsModel{" +
                "data=" + data +
                '}';
    }
}
