/*
 * Declares four callbacks that return nothing: start a job's signature section or document upload,
 * report a saved signature, and signal that all permissions are granted.
 */
package ly.urgent.driver.inspection;

import com.obvador.driver.networklayer.models.Job;

public interface InspectionCallback {
    void startSignatureInspection(String sectionName, Job job, boolean lastSection);

    void successCallBack(String filename, String signatureImagePath, String message, int permission, boolean lastSection);

    void startAddDocuments(Job job);

    void onAllPermissionGranted();
}
