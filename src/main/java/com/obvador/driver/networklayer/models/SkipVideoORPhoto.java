/*
 * Carries a job id and an inspection type as two settable strings; toString quotes both, so a null
 * field prints as 'null', the same as the text null.
 */
package com.obvador.driver.networklayer.models;

public class SkipVideoORPhoto {

    private String inspectionType;
    private String jobId;

    public String getInspectionType() {
        return inspectionType;
    }

    public String getJobId() {
        return jobId;
    }

    public void setInspectionType(String inspectionType) {
        this.inspectionType = inspectionType;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    @Override
    public String toString() {
        return "SkipVideoORPhoto{" +
                "inspectionType='" + inspectionType + '\'' +
                ", jobId='" + jobId + '\'' +
                '}';
    }
}
