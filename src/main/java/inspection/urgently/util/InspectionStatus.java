/*
 * Names the six walkaround states, with pre and post each having a DONE, a NO_..._WALKAROUND and
 * an UPLOADING_... form.
 */
package inspection.urgently.util;

/**
 * Steps of a job's walkaround, each recorded as a flag on the job's PrePostStatus row.
 */
public enum InspectionStatus {
    PRE_INSPECTION_DONE,
    POST_INSPECTION_DONE,
    NO_PRE_WALKAROUND,
    NO_POST_WALKAROUND,
    UPLOADING_PRE_WALKAROUND,
    UPLOADING_POST_WALKAROUND
}
