/*
 * Describes one tagged item with an id, a tag text, a tag type and a numeric tagOrder, and also
 * acts as a Comparator that sorts such items by tagOrder.
 */
package com.obvador.driver.networklayer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

/**
 * Any instance can serve as the comparator, since compare reads only its two arguments and ignores
 * the receiver's own fields.
 */
public class CarOrMotorCyclePartsDatum   implements Comparator<CarOrMotorCyclePartsDatum>{

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("tag")
    @Expose
    private String tag;
    @SerializedName("tagOrder")
    @Expose
    private Integer tagOrder;
    @SerializedName("typeOfTags")
    @Expose
    private String typeOfTags;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Integer getTagOrder() {
        return tagOrder;
    }

    public void setTagOrder(Integer tagOrder) {
        this.tagOrder = tagOrder;
    }

    public String getTypeOfTags() {
        return typeOfTags;
    }

    public void setTypeOfTags(String typeOfTags) {
        this.typeOfTags = typeOfTags;
    }

    @Override
    public String toString() {
        return "CarOrMotorCyclePartsDatum{" +
                "id=" + id +
                ", tag='" + tag + '\'' +
                ", tagOrder=" + tagOrder +
                ", typeOfTags='" + typeOfTags + '\'' +
                '}';
    }

    @Override
    public int compare(CarOrMotorCyclePartsDatum o1, CarOrMotorCyclePartsDatum o2) {
        // Sorts ascending by tagOrder: items with 2 and 5 compare negative, so 2 comes first.
        // Equal orders return 0. A null tagOrder on either side throws a NullPointerException.
        return o1.getTagOrder().compareTo(o2.getTagOrder());
    }
}
