/*
 * The item comes along with the counts, so the receiver knows which part the numbers belong to.
 */
package app.listeners;

import app.inspection.models.InspectionItem;

/**
 * Told how many photos a part has, against the most it may have.
 */
public interface ProgressCallback {
    void onProgress(InspectionItem item, int selectedCount, int maxPhotos);
}
