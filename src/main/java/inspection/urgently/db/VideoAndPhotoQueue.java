/*
 * Holds one queued media item as a DatabaseRecord: its file path and name, the job and inspection
 * it belongs to, location, notes, and signature and document details. Progress is tracked in
 * string status fields, most of which start from InspectionConstants values turned into text. The
 * methods only get and set fields and do no checks, so any string, including null, can replace a
 * default.
 */
package inspection.urgently.db;

import inspection.urgently.util.InspectionConstants;

import storage.orm.model.DatabaseRecord;

public class VideoAndPhotoQueue extends DatabaseRecord {
    long id;
    String videoOrPhotoPath;
    String jobId;
    String inspectionId;
    String inspectionType;
    String mediaType;
    String createdAt;
    String address;
    /**
     * Primitive doubles default to 0.0, so a location that was never set cannot be told apart from
     * a real 0.0 coordinate.
     */
    double latitude;
    double longitude;
    String notes;
    String fileName;
    boolean vehicleDamage;
    String entityID;
    String documentCode;
    /**
     * Unlike the other status fields, it has no default and starts as null, so comparisons should
     * guard against null.
     */
    String uploadStatus;
    /**
     * The "" + prefix stores the constant's string form. Both signature statuses start as
     * DEFAULT_SIGNATURE_STATUS text, so comparisons must use that same string form, not the raw
     * constant.
     */
    String signatureStatus = "" + InspectionConstants.DEFAULT_SIGNATURE_STATUS;
    /**
     * Starts from DEFAULT_SIGNATURE_UPLOAD_STATUS text, a different constant from the one
     * signatureStatus uses.
     */
    String signatureUploadStatus = "" + InspectionConstants.DEFAULT_SIGNATURE_UPLOAD_STATUS;
    /**
     * Document statuses start as DEFAULT_ADD_DOCUMENT_STATUS text, unlike the signature statuses,
     * which start as DEFAULT_SIGNATURE_STATUS.
     */
    String addDocumentStatus = "" + InspectionConstants.DEFAULT_ADD_DOCUMENT_STATUS;
    /**
     * Starts from DEFAULT_ADD_DOCUMENT_STATUS, the same constant as addDocumentStatus, not a
     * separate upload constant.
     */
    String addDocumentUploadStatus = "" + InspectionConstants.DEFAULT_ADD_DOCUMENT_STATUS;
    /**
     * A text flag with a default of "NO", not a boolean; callers compare strings.
     */
    String isSkipInspection = "NO";
    /**
     * An int that defaults to 0 when unset, so 0 also stands for no part.
     */
    int partId;
    String signFileName;
    String representativeName;
    String driverPhoneNumber;
    String providerPhoneNo;
    /**
     * Kept as an int, while jobId is a String; PrePostStatus also keys its rows by an int job
     * number.
     */
    int jobNumber;
    /**
     * A String, matching the type of expenseId in ExpenseQueue.
     */
    String expenseId;

    public String getAddDocumentStatus() {
        return addDocumentStatus;
    }

    public String getAddDocumentUploadStatus() {
        return addDocumentUploadStatus;
    }

    public String getAddress() {
        return address;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDocumentCode() {
        return documentCode;
    }

    public String getDriverPhoneNumber() {
        return driverPhoneNumber;
    }

    public String getEntityID() {
        return entityID;
    }

    public String getExpenseId() {
        return expenseId;
    }

    public String getFileName() {
        return fileName;
    }

    public long getId() {
        return id;
    }

    public String getInspectionId() {
        return inspectionId;
    }

    public String getInspectionType() {
        return inspectionType;
    }

    public String getJobId() {
        return jobId;
    }

    public int getJobNumber() {
        return jobNumber;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getNotes() {
        return notes;
    }

    public int getPartId() {
        return partId;
    }

    public String getProviderPhoneNo() {
        return providerPhoneNo;
    }

    public String getRepresentativeName() {
        return representativeName;
    }

    public String getSignFileName() {
        return signFileName;
    }

    public String getSignatureStatus() {
        return signatureStatus;
    }

    public String getSignatureUploadStatus() {
        return signatureUploadStatus;
    }

    public String getUploadStatus() {
        return uploadStatus;
    }

    public String getVideoOrPhotoPath() {
        return videoOrPhotoPath;
    }

    /**
     * Despite the is prefix, it returns the String flag, such as the default "NO", rather than a
     * boolean.
     */
    public String isSkipInspection() {
        return isSkipInspection;
    }

    public boolean isVehicleDamage() {
        return vehicleDamage;
    }

    public void setAddDocumentStatus(String addDocumentStatus) {
        this.addDocumentStatus = addDocumentStatus;
    }

    public void setAddDocumentUploadStatus(String addDocumentUploadStatus) {
        this.addDocumentUploadStatus = addDocumentUploadStatus;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDocumentCode(String documentCode) {
        this.documentCode = documentCode;
    }

    public void setDriverPhoneNumber(String driverPhoneNumber) {
        this.driverPhoneNumber = driverPhoneNumber;
    }

    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }

    public void setExpenseId(String expenseId) {
        this.expenseId = expenseId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInspectionId(String inspectionId) {
        this.inspectionId = inspectionId;
    }

    public void setInspectionType(String inspectionType) {
        this.inspectionType = inspectionType;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public void setJobNumber(int jobNumber) {
        this.jobNumber = jobNumber;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setPartId(int partId) {
        this.partId = partId;
    }

    public void setProviderPhoneNo(String providerPhoneNo) {
        this.providerPhoneNo = providerPhoneNo;
    }

    public void setRepresentativeName(String representativeName) {
        this.representativeName = representativeName;
    }

    public void setSignFileName(String signFileName) {
        this.signFileName = signFileName;
    }

    /**
     * Replaces the default status text with whatever is passed, null included.
     */
    public void setSignatureStatus(String signatureStatus) {
        this.signatureStatus = signatureStatus;
    }

    public void setSignatureUploadStatus(String signatureUploadStatus) {
        this.signatureUploadStatus = signatureUploadStatus;
    }

    /**
     * Writes the isSkipInspection text without checking it against "NO" or any other value.
     */
    public void setSkipInspection(String skipInspection) {
        isSkipInspection = skipInspection;
    }

    public void setUploadStatus(String uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public void setVehicleDamage(boolean vehicleDamage) {
        this.vehicleDamage = vehicleDamage;
    }

    public void setVideoOrPhotoPath(String videoOrPhotoPath) {
        this.videoOrPhotoPath = videoOrPhotoPath;
    }
}
