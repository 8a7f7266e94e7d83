/*
 * Holds an id, a value string and a malware flag, set through setters or by Gson using these field
 * names; toString prints all three.
 */
package com.obvador.driver.networklayer.models;

public class UploadFileResponse {
    private String id;
    private String value;
    /**
     * Primitive, so it reads false when never set or when the JSON omits it.
     */
    private boolean malware;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public boolean isMalware() {
        return malware;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMalware(boolean malware) {
        this.malware = malware;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "UploadFileResponse{" +
                "id='" + id + '\'' +
                ", value='" + value + '\'' +
                ", malware=" + malware +
                '}';
    }
}
