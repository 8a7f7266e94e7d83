/*
 * Maps one payment record between JSON and Java through Gson, binding each field to the key in its
 * @SerializedName and exposing it through plain getters and setters. Gson builds the nested
 * JobAddress, ProviderAddress and each DocumentURL from their own classes. @Expose matters only
 * when the Gson in use excludes unannotated fields; a default Gson reads and writes every field
 * anyway.
 */
package com.obvador.driver.networklayer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Has only the implicit no-arg constructor, which Gson uses, so the field initializers run before
 * JSON values overwrite them.
 */
public class Payment {

    @SerializedName("channel")
    @Expose
    private String channel;
    @SerializedName("createdAt")
    @Expose
    private Long createdAt;
    @SerializedName("documentURLs")
    @Expose
    private List<DocumentURL> documentURLs = new ArrayList<>();
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("jobAddress")
    @Expose
    private JobAddress jobAddress;
    @SerializedName("jobId")
    @Expose
    private String jobId;
    @SerializedName("jobNumber")
    @Expose
    private Integer jobNumber;
    @SerializedName("jobType")
    @Expose
    private String jobType;
    @SerializedName("notes")
    @Expose
    private String notes;
    @SerializedName("paymentMethodId")
    @Expose
    private Integer paymentMethodId;
    @SerializedName("price")
    @Expose
    private Double price;
    @SerializedName("priceTypeTitle")
    @Expose
    private String priceTypeTitle;
    @SerializedName("providerAddress")
    @Expose
    private ProviderAddress providerAddress;
    @SerializedName("providerId")
    @Expose
    private Integer providerId;
    @SerializedName("providerName")
    @Expose
    private String providerName;
    @SerializedName("providerPhone")
    @Expose
    private String providerPhone;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("taxes")
    @Expose
    private List<Object> taxes = null;
    @SerializedName("totalPrice")
    @Expose
    private Double totalPrice;
    @SerializedName("towMiles")
    @Expose
    private Double towMiles;
    @SerializedName("type")
    @Expose
    private String type;

    public String getChannel() {
        return channel;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    /**
     * Returns the held list itself, not a copy, so adding to it changes this Payment.
     */
    public List<DocumentURL> getDocumentURLs() {
        return documentURLs;
    }

    public String getId() {
        return id;
    }

    public JobAddress getJobAddress() {
        return jobAddress;
    }

    public String getJobId() {
        return jobId;
    }

    public Integer getJobNumber() {
        return jobNumber;
    }

    public String getJobType() {
        return jobType;
    }

    public String getNotes() {
        return notes;
    }

    public Integer getPaymentMethodId() {
        return paymentMethodId;
    }

    public Double getPrice() {
        return price;
    }

    public String getPriceTypeTitle() {
        return priceTypeTitle;
    }

    public ProviderAddress getProviderAddress() {
        return providerAddress;
    }

    public Integer getProviderId() {
        return providerId;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getProviderPhone() {
        return providerPhone;
    }

    public String getStatus() {
        return status;
    }

    public List<Object> getTaxes() {
        return taxes;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }

    public Double getTowMiles() {
        return towMiles;
    }

    public String getType() {
        return type;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Stores the given list reference as it is, so later changes to the caller's list show through
     * getDocumentURLs.
     */
    public void setDocumentURLs(List<DocumentURL> documentURLs) {
        this.documentURLs = documentURLs;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJobAddress(JobAddress jobAddress) {
        this.jobAddress = jobAddress;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public void setJobNumber(Integer jobNumber) {
        this.jobNumber = jobNumber;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setPaymentMethodId(Integer paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setPriceTypeTitle(String priceTypeTitle) {
        this.priceTypeTitle = priceTypeTitle;
    }

    public void setProviderAddress(ProviderAddress providerAddress) {
        this.providerAddress = providerAddress;
    }

    public void setProviderId(Integer providerId) {
        this.providerId = providerId;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void setProviderPhone(String providerPhone) {
        this.providerPhone = providerPhone;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTaxes(List<Object> taxes) {
        this.taxes = taxes;
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setTowMiles(Double towMiles) {
        this.towMiles = towMiles;
    }

    public void setType(String type) {
        this.type = type;
    }
}
