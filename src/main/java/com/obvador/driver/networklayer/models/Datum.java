/*
 * Carries one media record tied to a job and a case: a name, notes, a media URL and type, and a
 * malware flag. Gson fills it from the matching JSON keys, and toString prints every field.
 */
package com.obvador.driver.networklayer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    /**
     * The id is an Integer rather than an int, so a missing id stays null and callers that unbox
     * it must check first.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("jobId")
    @Expose
    private String jobId;
    @SerializedName("caseId")
    @Expose
    private String caseId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("notes")
    @Expose
    private String notes;
    @SerializedName("mediaUrl")
    @Expose
    private String mediaUrl;
    @SerializedName("mediaType")
    @Expose
    private String mediaType;
    /**
     * This is a primitive boolean, so a missing malware key leaves it false instead of null; the
     * flag is only stored here and nothing in this class acts on it.
     */
    @SerializedName("malware")
    @Expose
    private boolean malware;

    public String getCaseId() {
        return caseId;
    }

    public Integer getId() {
        return id;
    }

    public String getJobId() {
        return jobId;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getName() {
        return name;
    }

    public String getNotes() {
        return notes;
    }

    /**
     * Named isMalware in the bean style for booleans, so bean-aware tools see a property called
     * malware.
     */
    public boolean isMalware() {
        return malware;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public void setMalware(boolean malware) {
        this.malware = malware;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    @Override
    public String toString() {
        // The media URL and notes appear in this output along with every other field, so anything
        // that logs this string logs them too.
        return "Datum{" +
                "id=" + id +
                ", jobId='" + jobId + '\'' +
                ", caseId='" + caseId + '\'' +
                ", name='" + name + '\'' +
                ", notes='" + notes + '\'' +
                ", mediaUrl='" + mediaUrl + '\'' +
                ", mediaType='" + mediaType + '\'' +
                ", malware=" + malware +
                '}';
    }
}
