/*
 * Holds one expense entry as a DatabaseRecord that Gson can also turn into JSON under the listed
 * names. Only the fields marked @Expose are written when Gson is built with
 * excludeFieldsWithoutExposeAnnotation. In that mode expenseId, photos, id, jobNumber and jobId
 * are skipped. The getters and setters just read and write the fields.
 */
package inspection.urgently.db;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import storage.orm.model.DatabaseRecord;

public class ExpenseQueue extends DatabaseRecord {
    @SerializedName("expenseId")
    private String expenseId;
    /**
     * Boxed Integer, so it stays null until set, unlike a primitive that would default to 0.
     */
    @Expose
    @SerializedName("paymentMethodId")
    private Integer paymentMethodId;
    @Expose
    @SerializedName("typeVal")
    private String typeVal;
    @Expose
    @SerializedName("type")
    private String type;
    /**
     * Boxed Double; null means no price was set, and unboxing it would throw NullPointerException.
     */
    @Expose
    @SerializedName("price")
    private Double price;
    @Expose
    @SerializedName("notes")
    private String notes;
    /**
     * Starts as an empty string rather than null, so reads before setPhotos get "" unless a null
     * is set later.
     */
    @SerializedName("photos")
    private String photos = "";

    /**
     * Also starts as "", but unlike photos it is exposed to Gson.
     */
    @Expose
    @SerializedName("documentURLs")
    private String documentURLs = "";

    /**
     * Serialized as "id" but not exposed, so it is left out of expose-only JSON.
     */
    @SerializedName("id")
    private long id;
    @SerializedName("jobNumber")
    private String jobNumber;
    @SerializedName("jobId")
    private String jobId;

    public String getDocumentURLs() {
        return documentURLs;
    }

    public String getExpenseId() {
        return expenseId;
    }

    public long getId() {
        return id;
    }

    public String getJobId() {
        return jobId;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public String getNotes() {
        return notes;
    }

    public Integer getPaymentMethodId() {
        return paymentMethodId;
    }

    public String getPhotos() {
        return photos;
    }

    public Double getPrice() {
        return price;
    }

    public String getType() {
        return type;
    }

    public String getTypeVal() {
        return typeVal;
    }

    public void setDocumentURLs(String documentURLs) {
        this.documentURLs = documentURLs;
    }

    public void setExpenseId(String expenseId) {
        this.expenseId = expenseId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setPaymentMethodId(Integer paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeVal(String typeVal) {
        this.typeVal = typeVal;
    }
}
