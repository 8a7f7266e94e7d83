/*
 * Holds ten string fields (job and case ids, notes, latitude, longitude, address, inspection type,
 * name, user type and document type) and makes them Parcelable. Every field is a string,
 * coordinates included, so numbers must be formatted before the setters and parsed after the
 * getters. writeToParcel and the protected Parcel constructor must handle the fields in the same
 * order, since the Parcel stores bare strings with no names.
 */
package com.obvador.driver.networklayer.models;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadAddDocumentPhoto implements Parcelable {
    private String jobId;
    private String notes;
    private String caseId;
    private String latitude;
    private String longitude;
    private String address;
    private String inspectionType;
    private String name;
    private String userType;
    private String documentType;

    /**
     * Leaves every field null until it is set; unset fields still parcel because writeString
     * accepts null.
     */
    public UploadAddDocumentPhoto() {

    }

    public String getAddress() {
        return address;
    }

    public String getCaseId() {
        return caseId;
    }

    public String getDocumentType() {
        return documentType;
    }

    public String getInspectionType() {
        return inspectionType;
    }

    public String getJobId() {
        return jobId;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getNotes() {
        return notes;
    }

    public String getUserType() {
        return userType;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public void setInspectionType(String inspectionType) {
        this.inspectionType = inspectionType;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes jobId first and documentType last. This order differs from the getter and setter
     * order but matches the constructor below. Since every value is a string, swapping two lines
     * on only one side raises no error; those two values just come back swapped.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.jobId);
        dest.writeString(this.notes);
        dest.writeString(this.caseId);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
        dest.writeString(this.address);
        dest.writeString(this.inspectionType);
        dest.writeString(this.name);
        dest.writeString(this.userType);
        dest.writeString(this.documentType);
    }

    /**
     * Reads the ten strings back in writeToParcel's order; readString returns null wherever null
     * was written.
     */
    protected UploadAddDocumentPhoto(Parcel in) {
        this.jobId = in.readString();
        this.notes = in.readString();
        this.caseId = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.address = in.readString();
        this.inspectionType = in.readString();
        this.name = in.readString();
        this.userType = in.readString();
        this.documentType = in.readString();
    }

    /**
     * The public static CREATOR through which Android rebuilds instances from a Parcel; newArray
     * returns an array of nulls of the requested size.
     */
    public static final Creator<UploadAddDocumentPhoto> CREATOR = new Creator<UploadAddDocumentPhoto>() {
        @Override
        public UploadAddDocumentPhoto createFromParcel(Parcel source) {
            return new UploadAddDocumentPhoto(source);
        }

        @Override
        public UploadAddDocumentPhoto[] newArray(int size) {
            return new UploadAddDocumentPhoto[size];
        }
    };
}
