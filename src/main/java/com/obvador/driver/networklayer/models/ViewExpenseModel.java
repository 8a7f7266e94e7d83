/*
 * Maps a JSON object with prices, a rate card id and name, and a payments array through Gson. Each
 * field binds to its @SerializedName key, and each payments element becomes a Payment through that
 * class's own mappings.
 */
package com.obvador.driver.networklayer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ViewExpenseModel {

    /**
     * Every number here is boxed, so its getter returns null when the key is absent, and unboxing
     * that into a double or int throws NullPointerException.
     */
    @SerializedName("goaRate")
    @Expose
    private Double goaRate;
    @SerializedName("hookPrice")
    @Expose
    private Double hookPrice;
    @SerializedName("milesIncluded")
    @Expose
    private Integer milesIncluded;
    @SerializedName("payments")
    @Expose
    private List<Payment> payments = null;
    @SerializedName("perMilePrice")
    @Expose
    private Double perMilePrice;
    @SerializedName("price")
    @Expose
    private Double price;
    @SerializedName("rateCardTypeId")
    @Expose
    private Integer rateCardTypeId;
    @SerializedName("rateCardTypeName")
    @Expose
    private String rateCardTypeName;

    public Double getGoaRate() {
        return goaRate;
    }

    public Double getHookPrice() {
        return hookPrice;
    }

    public Integer getMilesIncluded() {
        return milesIncluded;
    }

    /**
     * Returns the held list itself, so edits by the caller change this model.
     */
    public List<Payment> getPayments() {
        return payments;
    }

    public Double getPerMilePrice() {
        return perMilePrice;
    }

    public Double getPrice() {
        return price;
    }

    public Integer getRateCardTypeId() {
        return rateCardTypeId;
    }

    public String getRateCardTypeName() {
        return rateCardTypeName;
    }

    public void setGoaRate(Double goaRate) {
        this.goaRate = goaRate;
    }

    public void setHookPrice(Double hookPrice) {
        this.hookPrice = hookPrice;
    }

    public void setMilesIncluded(Integer milesIncluded) {
        this.milesIncluded = milesIncluded;
    }

    public void setPayments(List<Payment> payments) {
        this.payments = payments;
    }

    public void setPerMilePrice(Double perMilePrice) {
        this.perMilePrice = perMilePrice;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setRateCardTypeId(Integer rateCardTypeId) {
        this.rateCardTypeId = rateCardTypeId;
    }

    public void setRateCardTypeName(String rateCardTypeName) {
        this.rateCardTypeName = rateCardTypeName;
    }
}
