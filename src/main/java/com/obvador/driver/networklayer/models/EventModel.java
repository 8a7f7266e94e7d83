/*
 * Holds one event record as six strings: the entity it concerns, the entity type, an event id and
 * value, a product and an os. Gson maps these fields to JSON keys.
 */
package com.obvador.driver.networklayer.models;

import com.google.gson.annotations.SerializedName;

public class EventModel {
    /**
     * No field carries Expose, so a Gson built to keep only Expose-annotated fields would skip all
     * six; the default Gson includes them.
     */
    @SerializedName("entityId")
    private String entityId;
    /**
     * This key starts with a capital letter, unlike its neighbours, and Gson matches keys
     * case-sensitively.
     */
    @SerializedName("EntityType")
    private String EntityType;
    @SerializedName("eventId")
    private String eventId;
    /**
     * Here the JSON key differs from the field name: eventValue maps to value, and below, product
     * maps to source.
     */
    @SerializedName("eventValue")
    private String value;

    @SerializedName("product")
    private String source;
    @SerializedName("os")
    private String os;

    public String getEntityId() {
        return entityId;
    }

    public String getEntityType() {
        return EntityType;
    }

    public String getEventId() {
        return eventId;
    }

    public String getOs() {
        return os;
    }

    public String getSource() {
        return source;
    }

    public String getValue() {
        return value;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public void setEntityType(String entityType) {
        // No this is needed, because the parameter is spelled entityType in lower case and so does
        // not shadow the field.
        EntityType = entityType;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "EventModel{" +
                "entityId='" + entityId + '\'' +
                ", EntityType='" + EntityType + '\'' +
                ", eventId='" + eventId + '\'' +
                ", value='" + value + '\'' +
                ", source='" + source + '\'' +
                ", os='" + os + '\'' +
                '}';
    }
}
