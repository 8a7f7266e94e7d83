/*
 * Stores a job id with an inspection type as one database record, both kept as plain strings.
 */
package inspection.urgently.db;

import storage.orm.model.DatabaseRecord;

public class SkipVideoOrPhoto extends DatabaseRecord {

    long id;
    /**
     * Both fields are strings with no defaults, so they are null until set.
     */
    private String JOB_ID;
    private String INSPECTION_TYPE;

    public String getINSPECTION_TYPE() {
        return INSPECTION_TYPE;
    }

    public long getId() {
        return id;
    }

    public String getJOB_ID() {
        return JOB_ID;
    }

    public void setINSPECTION_TYPE(String INSPECTION_TYPE) {
        this.INSPECTION_TYPE = INSPECTION_TYPE;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setJOB_ID(String JOB_ID) {
        this.JOB_ID = JOB_ID;
    }
}
