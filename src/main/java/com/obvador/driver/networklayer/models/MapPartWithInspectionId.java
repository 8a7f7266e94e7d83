/*
 * Gson binds a JSON object's "tag" key to a Tag and its "jobInspectionIds" array to a list of
 * integers; toString prints both.
 */
package com.obvador.driver.networklayer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MapPartWithInspectionId {
    @SerializedName("tag")
    @Expose
    private Tag tag;

    @SerializedName("jobInspectionIds")
    @Expose
    private List<Integer> jobInspectionIds = null;

    public List<Integer> getJobInspectionIds() {
        return jobInspectionIds;
    }

    public Tag getTag() {
        return tag;
    }

    public void setJobInspectionIds(List<Integer> jobInspectionIds) {
        this.jobInspectionIds = jobInspectionIds;
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "MapPartWithInspectionId{" +
                "tag=" + tag +
                ", jobInspectionIds=" + jobInspectionIds +
                '}';
    }
}
