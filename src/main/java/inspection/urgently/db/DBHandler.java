/*
 * Removes or updates the single PrePostStatus record for a job number through the storage.orm
 * DatabaseQuery helper. Both methods load every PrePostStatus row and scan the list in memory
 * rather than querying by job number, so cost grows with the table size. No state is kept between
 * calls, and they need no particular call order.
 */
package inspection.urgently.db;

import inspection.urgently.util.InspectionStatus;

import java.util.List;

import storage.orm.DatabaseQuery;

public class DBHandler {

    /**
     * Deletes at most one row: the last scanned match, by its id. A null or empty list, or no
     * match, leaves the table unchanged.
     */
    public static void removePrePostStatusForJob(int jobNumber) {
        List<PrePostStatus> prePostStatusList = DatabaseQuery.listAll(PrePostStatus.class);
        PrePostStatus prePostStatusForJob = null;
        if (prePostStatusList != null && !prePostStatusList.isEmpty()) {
            for (PrePostStatus prePostStatus : prePostStatusList) {
                // There is no break, so if several rows shared a job number, the last one in list
                // order would be the one used.
                if (prePostStatus.getJobNumber() == jobNumber) {
                    prePostStatusForJob = prePostStatus;
                }
            }
        }
        if (prePostStatusForJob != null) {
            DatabaseQuery.deleteById(PrePostStatus.class, prePostStatusForJob.getId());
        }
    }

    /**
     * Looks up the job's record the same way as removePrePostStatusForJob, creates one if missing,
     * sets the one flag tied to status to true and saves it. Flags are only ever set to true here
     * and never cleared.
     */
    public static void saveJobPrePostDetails(int jobNumber, InspectionStatus status) {
        List<PrePostStatus> prePostStatusList = DatabaseQuery.listAll(PrePostStatus.class);
        PrePostStatus prePostStatusForJob = null;
        if (prePostStatusList != null && !prePostStatusList.isEmpty()) {
            for (PrePostStatus prePostStatus : prePostStatusList) {
                if (prePostStatus.getJobNumber() == jobNumber) {
                    prePostStatusForJob = prePostStatus;
                }
            }
        }
        if (prePostStatusForJob == null) {
            prePostStatusForJob = new PrePostStatus();
            prePostStatusForJob.setJobNumber(jobNumber);
        }
        // A null status throws NullPointerException at the switch. Any InspectionStatus constant
        // without a case sets no flag, but the record is still saved, so a new row holding only
        // the job number can be created.
        switch (status) {
            case PRE_INSPECTION_DONE:
                prePostStatusForJob.setPreInspectionDone(true);
                break;
            case POST_INSPECTION_DONE:
                prePostStatusForJob.setPostInspectionDone(true);
                break;
            case NO_PRE_WALKAROUND:
                prePostStatusForJob.setNoPreWorkAround(true);
                break;
            case NO_POST_WALKAROUND:
                prePostStatusForJob.setNoPostWorkAround(true);
                break;
            case UPLOADING_PRE_WALKAROUND:
                prePostStatusForJob.setUploadingPreWorkAround(true);
                break;
            case UPLOADING_POST_WALKAROUND:
                prePostStatusForJob.setUploadingPostWorkAround(true);
                break;
        }
        prePostStatusForJob.save();
    }
}
