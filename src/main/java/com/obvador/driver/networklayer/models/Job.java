/*
 * Holds one job's state as a mutable bean of strings, flags, counts and coordinates, filled
 * through setters and read through getters. It can be flattened to an Android Parcel, so it can be
 * passed wherever Android expects a Parcelable. writeToParcel and the protected Parcel constructor
 * form a pair that must write and read the same fields in the same order, with matching kinds of
 * call, because a Parcel carries no field names. The fields carry no Gson annotations, so a Gson
 * such as the one createDefaultGson builds maps them by their Java field names.
 */
package com.obvador.driver.networklayer.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * After the no-arg constructor every field holds its Java default (null, false or 0), and each
 * getter returns that until the matching setter runs; the boxed latitude and longitude stay null
 * rather than 0.0.
 */
public class Job implements Parcelable {
    /**
     * Field declaration order does not matter to the Parcel format; only the order of calls in
     * writeToParcel and Job(Parcel) does.
     */
    private boolean isScheduledAt;
    private String inspectionType;
    private String accessToken;
    private boolean isPreInspectionCompleted;
    private boolean isPostInspectionCompleted;
    private boolean isNoPreUploadWorkAround;
    private boolean isNoPostUploadWorkAround;
    private boolean isPostWorkAroundUploading;
    private boolean isPreWorkAroundUploading;
    private String authToken;
    private String baseURL;
    private String phoneNumber;
    private String mediaType;
    private String driverPhone;
    private String providerPhone;
    private int jobNumber;
    private String address;
    private boolean isSignatureRequired;
    private String jobId;
    /**
     * Boxed so a missing coordinate can stay null, which is why the Parcel code uses writeValue
     * and readValue rather than writeDouble, which cannot carry null.
     */
    private Double latitude;
    private Double longitude;
    private String entityId;
    private String entityType;
    /**
     * The photo-count limits are strings while photoCount is an int, so comparing them needs a
     * parse such as Integer.parseInt, which throws NumberFormatException on null or non-numeric
     * text.
     */
    private String maxPhotoCount;
    private String mCurrentInspection;
    private int serviceId;
    private String minPhotoCount;
    private String documentCode;
    private boolean vehicleDamage;
    private int photoCount;
    private boolean isInspectionSkipRequired;
    private String vehicleClass;
    private boolean addDocuments;
    private boolean addExpenses;
    private String expenseID;

    /**
     * Leaves every field at its default; callers build a Job through the setters, and Gson can
     * also use this constructor when deserializing.
     */
    public Job() {

    }

    /**
     * Each call builds a new Gson with GsonBuilder defaults: null fields are skipped when
     * serializing, and with no naming policy set, JSON keys match the Java field names.
     */
    public static Gson createDefaultGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        return gsonBuilder.create();
    }

    public String getAccessToken() {
        return accessToken;
    }

    public boolean getAddDocuments() {
        return addDocuments;
    }

    public boolean getAddExpenses() {
        return addExpenses;
    }

    public String getAddress() {
        return address;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getBaseURL() {
        return baseURL;
    }

    public String getDocumentCode() {
        return documentCode;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public String getEntityId() {
        return entityId;
    }

    public String getEntityType() {
        return entityType;
    }

    public String getExpenseID() {
        return expenseID;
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

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getMaxPhotoCount() {
        return maxPhotoCount;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getMinPhotoCount() {
        return minPhotoCount;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public String getProviderPhone() {
        return providerPhone;
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getVehicleClass() {
        return vehicleClass;
    }

    public String getmCurrentInspection() {
        return mCurrentInspection;
    }

    public boolean isInspectionSkipRequired() {
        return isInspectionSkipRequired;
    }

    public boolean isNoPostUploadWorkAround() {
        return isNoPostUploadWorkAround;
    }

    public boolean isNoPreUploadWorkAround() {
        return isNoPreUploadWorkAround;
    }

    public boolean isPostInspectionCompleted() {
        return isPostInspectionCompleted;
    }

    public boolean isPostWorkAroundUploading() {
        return isPostWorkAroundUploading;
    }

    public boolean isPreInspectionCompleted() {
        return isPreInspectionCompleted;
    }

    public boolean isPreWorkAroundUploading() {
        return isPreWorkAroundUploading;
    }

    public boolean isScheduledAt() {
        return isScheduledAt;
    }

    public boolean isSignatureRequired() {
        return isSignatureRequired;
    }

    public boolean isVehicleDamage() {
        return vehicleDamage;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAddDocuments(boolean addDocuments) {
        this.addDocuments = addDocuments;
    }

    public void setAddExpenses(boolean addExpenses) {
        this.addExpenses = addExpenses;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setBaseURL(String baseURL) {
        this.baseURL = baseURL;
    }

    public void setDocumentCode(String documentCode) {
        this.documentCode = documentCode;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public void setExpenseID(String expenseID) {
        this.expenseID = expenseID;
    }

    public void setInspectionSkipRequired(boolean inspectionSkipRequired) {
        isInspectionSkipRequired = inspectionSkipRequired;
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

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setMaxPhotoCount(String maxPhotoCount) {
        this.maxPhotoCount = maxPhotoCount;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setMinPhotoCount(String minPhotoCount) {
        this.minPhotoCount = minPhotoCount;
    }

    public void setNoPostUploadWorkAround(boolean noPostUploadWorkAround) {
        isNoPostUploadWorkAround = noPostUploadWorkAround;
    }

    public void setNoPreUploadWorkAround(boolean noPreUploadWorkAround) {
        isNoPreUploadWorkAround = noPreUploadWorkAround;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    public void setPostInspectionCompleted(boolean postInspectionCompleted) {
        isPostInspectionCompleted = postInspectionCompleted;
    }

    public void setPostWorkAroundUploading(boolean postWorkAroundUploading) {
        isPostWorkAroundUploading = postWorkAroundUploading;
    }

    public void setPreInspectionCompleted(boolean preInspectionCompleted) {
        isPreInspectionCompleted = preInspectionCompleted;
    }

    public void setPreWorkAroundUploading(boolean preWorkAroundUploading) {
        isPreWorkAroundUploading = preWorkAroundUploading;
    }

    public void setProviderPhone(String providerPhone) {
        this.providerPhone = providerPhone;
    }

    public void setScheduledAt(boolean scheduledAt) {
        isScheduledAt = scheduledAt;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public void setSignatureRequired(boolean signatureRequired) {
        isSignatureRequired = signatureRequired;
    }

    public void setVehicleClass(String vehicleClass) {
        this.vehicleClass = vehicleClass;
    }

    public void setVehicleDamage(boolean vehicleDamage) {
        this.vehicleDamage = vehicleDamage;
    }

    public void setmCurrentInspection(String mCurrentInspection) {
        this.mCurrentInspection = mCurrentInspection;
    }

    /**
     * Returns 0 because no field written here is a file descriptor, and that is the only content
     * flag Parcelable defines.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 35 fields in a fixed sequence that Job(Parcel) mirrors line for line. A new field
     * must go in at the same position in both methods, or every later read lands on the wrong
     * bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as a byte, 1 for true and 0 for false; the constructor maps it
        // back with != 0, so true goes out as 1 and returns as true.
        dest.writeByte(isScheduledAt ? (byte) 1 : (byte) 0);
        // writeString accepts null and readString returns null for it, so string fields that were
        // never set come back as null.
        dest.writeString(this.inspectionType);
        dest.writeString(this.accessToken);
        dest.writeByte(isPreInspectionCompleted ? (byte) 1 : (byte) 0);
        dest.writeByte(isPostInspectionCompleted ? (byte) 1 : (byte) 0);
        dest.writeByte(isNoPreUploadWorkAround ? (byte) 1 : (byte) 0);
        dest.writeByte(isNoPostUploadWorkAround ? (byte) 1 : (byte) 0);
        dest.writeByte(isPostWorkAroundUploading ? (byte) 1 : (byte) 0);
        dest.writeByte(isPreWorkAroundUploading ? (byte) 1 : (byte) 0);
        dest.writeString(this.authToken);
        dest.writeString(this.baseURL);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.mediaType);
        dest.writeString(this.driverPhone);
        dest.writeString(this.providerPhone);
        // Primitive ints are written directly, so a jobNumber that was never set goes out as 0 and
        // comes back as 0, the same as a real 0.
        dest.writeInt(this.jobNumber);
        dest.writeString(this.address);
        dest.writeByte(isSignatureRequired ? (byte) 1 : (byte) 0);
        dest.writeString(this.jobId);
        // writeValue tags the value with its type and also accepts null, so a coordinate that was
        // never set is still null after the round trip.
        dest.writeValue(this.latitude);
        dest.writeValue(this.longitude);
        dest.writeString(this.entityId);
        dest.writeString(this.entityType);
        dest.writeString(this.maxPhotoCount);
        dest.writeString(this.mCurrentInspection);
        dest.writeInt(this.serviceId);
        dest.writeString(this.minPhotoCount);
        dest.writeString(this.documentCode);
        dest.writeByte(vehicleDamage ? (byte) 1 : (byte) 0);
        dest.writeInt(this.photoCount);
        dest.writeByte(isInspectionSkipRequired ? (byte) 1 : (byte) 0);
        dest.writeString(this.vehicleClass);
        // The tail order here is vehicleClass, addDocuments, expenseID, addExpenses, which differs
        // from the field declaration order; the constructor reads the same tail, so the two stay
        // in step.
        dest.writeByte(addDocuments ? (byte) 1 : (byte) 0);
        dest.writeString(this.expenseID);
        dest.writeByte(addExpenses ? (byte) 1 : (byte) 0);
    }

    /**
     * Rebuilds a Job by reading the Parcel in exactly writeToParcel's order;
     * CREATOR.createFromParcel reaches it.
     */
    protected Job(Parcel in) {
        this.isScheduledAt = in.readByte() != 0;
        this.inspectionType = in.readString();
        this.accessToken = in.readString();
        this.isPreInspectionCompleted = in.readByte() != 0;
        this.isPostInspectionCompleted = in.readByte() != 0;
        this.isNoPreUploadWorkAround = in.readByte() != 0;
        this.isNoPostUploadWorkAround = in.readByte() != 0;
        this.isPostWorkAroundUploading = in.readByte() != 0;
        this.isPreWorkAroundUploading = in.readByte() != 0;
        this.authToken = in.readString();
        this.baseURL = in.readString();
        this.phoneNumber = in.readString();
        this.mediaType = in.readString();
        this.driverPhone = in.readString();
        this.providerPhone = in.readString();
        this.jobNumber = in.readInt();
        this.address = in.readString();
        this.isSignatureRequired = in.readByte() != 0;
        this.jobId = in.readString();
        // readValue needs a class loader to resolve the written type; the cast then yields either
        // a Double or null, mirroring writeValue.
        this.latitude = (Double) in.readValue(Double.class.getClassLoader());
        this.longitude = (Double) in.readValue(Double.class.getClassLoader());
        this.entityId = in.readString();
        this.entityType = in.readString();
        this.maxPhotoCount = in.readString();
        this.mCurrentInspection = in.readString();
        this.serviceId = in.readInt();
        this.minPhotoCount = in.readString();
        this.documentCode = in.readString();
        this.vehicleDamage = in.readByte() != 0;
        this.photoCount = in.readInt();
        this.isInspectionSkipRequired = in.readByte() != 0;
        this.vehicleClass = in.readString();
        this.addDocuments = in.readByte() != 0;
        this.expenseID = in.readString();
        this.addExpenses = in.readByte() != 0;
    }

    /**
     * Android requires a public static field named CREATOR on every Parcelable; this one builds a
     * Job from a Parcel through the protected constructor.
     */
    public static final Creator<Job> CREATOR = new Creator<Job>() {
        @Override
        public Job createFromParcel(Parcel source) {
            return new Job(source);
        }

        @Override
        public Job[] newArray(int size) {
            // Returns an array of the requested size in which every slot starts null.
            return new Job[size];
        }
    };
}
