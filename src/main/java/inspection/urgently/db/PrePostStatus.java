/*
 * Stores, for each job number, flags tracking pre- and post-inspection progress; DBHandler finds
 * the row by job number and sets one flag at a time. The flags have setters but no getters, so
 * other classes in the package read them by direct field access.
 */
package inspection.urgently.db;

import storage.orm.annotation.Column;
import storage.orm.model.DatabaseRecord;

public class PrePostStatus extends DatabaseRecord {

    long id;
    /**
     * Declared non-null and unique, so the database holds at most one row per job number.
     */
    @Column(nullable = false, unique = true)
    int jobNumber;
    /**
     * All six flags start false, and the setters are the only way shown to change them.
     */
    boolean isPreInspectionDone;
    boolean isPostInspectionDone;
    boolean isNoPreWorkAround;
    boolean isNoPostWorkAround;
    boolean isUploadingPreWorkAround;
    boolean isUploadingPostWorkAround;

    public long getId() {
        return id;
    }

    public int getJobNumber() {
        return jobNumber;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setJobNumber(int jobNumber) {
        this.jobNumber = jobNumber;
    }

    public void setNoPostWorkAround(boolean noPostWorkAround) {
        isNoPostWorkAround = noPostWorkAround;
    }

    public void setNoPreWorkAround(boolean noPreWorkAround) {
        isNoPreWorkAround = noPreWorkAround;
    }

    public void setPostInspectionDone(boolean postInspectionDone) {
        isPostInspectionDone = postInspectionDone;
    }

    public void setPreInspectionDone(boolean preInspectionDone) {
        isPreInspectionDone = preInspectionDone;
    }

    public void setUploadingPostWorkAround(boolean uploadingPostWorkAround) {
        isUploadingPostWorkAround = uploadingPostWorkAround;
    }

    public void setUploadingPreWorkAround(boolean uploadingPreWorkAround) {
        isUploadingPreWorkAround = uploadingPreWorkAround;
    }
}
