/*
 * One callback that receives the parsed answer object from the upload as it is.
 */
package app.listeners;

import com.obvador.driver.networklayer.models.UploadPhotoResponseAddDocuments;

/**
 * Takes the server's answer to a document upload.
 */
public interface UploadResponseListener {
    void onUploadResponse(UploadPhotoResponseAddDocuments response);
}
