/*
 * Declares the driver client's server calls: reading car or motorcycle parts, expense types and a
 * job's expenses, and sending payments, skip records, part mappings, file and signature uploads
 * and expense or document photos. Every method returns void and reports its outcome through the
 * ResponseCallback passed last, via onResponse or onFailure, so callers must act inside that
 * callback rather than on return. Calls typed ResponseCallback<Void> expect no body to be parsed.
 */
package app.network.api2;

import com.obvador.driver.networklayer.models.AddExpenseTypesModel;
import com.obvador.driver.networklayer.models.CarOrMotorCyclePartsModel;
import com.obvador.driver.networklayer.models.MapPartWithInspectionId;
import com.obvador.driver.networklayer.models.Payment;
import com.obvador.driver.networklayer.models.SkipVideoORPhoto;
import com.obvador.driver.networklayer.models.UploadAddDocumentPhoto;
import com.obvador.driver.networklayer.models.UploadFileResponse;
import com.obvador.driver.networklayer.models.UploadPhotoResponseAddDocuments;
import com.obvador.driver.networklayer.models.ViewExpenseModel;

import app.network.callback.ResponseCallback;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public interface DriverApi {
    /**
     * Shares this signature and its CarOrMotorCyclePartsModel result type with getCarPartsList.
     */
    void getCarParts(ResponseCallback<CarOrMotorCyclePartsModel> responseCallback);

    void addPayment(String jobId, Payment payment, ResponseCallback<Void> responseCallback);

    void skipSignature(String cKey, SkipVideoORPhoto skipVideoORPhoto, ResponseCallback<Void> responseCallback);

    void getExpense(String jobId, ResponseCallback<ViewExpenseModel> responseCallback);

    /**
     * Unlike skipSignature, this also takes a driverId ahead of the cKey.
     */
    void skipPhoto(String driverId, String cKey, SkipVideoORPhoto skipVideoORPhoto, ResponseCallback<Void> responseCallback);

    /**
     * This takes the same nine strings and damage flag as uploadFileBody, but sends the payload as
     * a multipart part.
     */
    void uploadFile(String driverId, String cKey, String jobId, String capturedAt, String notes, String latitude, String longitude, String address, String inspectionType, MultipartBody.Part part, boolean vehicleDamage, ResponseCallback<UploadFileResponse> responseCallback);

    /**
     * Takes a raw RequestBody where uploadFile takes a MultipartBody.Part; both report an
     * UploadFileResponse.
     */
    void uploadFileBody(String driverId, String cKey, String jobId, String capturedAt, String notes, String latitude, String longitude, String address, String inspectionType, RequestBody requestBody, boolean vehicleDamage, ResponseCallback<UploadFileResponse> responseCallback);

    /**
     * The argument order differs from uploadFile: here the part comes before the signature entity.
     */
    void uploadSignature(String technicianUid, String providerId, String jobId, String type, String inspectionId, String representativeName, MultipartBody.Part part, String signatureEntity, ResponseCallback<UploadFileResponse> responseCallback);

    /**
     * The whole list goes in one call, with a single callback for the batch.
     */
    void mapParts(ArrayList<MapPartWithInspectionId> arrayList, ResponseCallback<Void> responseCallback);

    /**
     * Shares its parameters and UploadPhotoResponseAddDocuments result with uploadDocumentPhoto.
     */
    void uploadExpensePhoto(MultipartBody.Part part, UploadAddDocumentPhoto uploadAddDocumentPhoto, ResponseCallback<UploadPhotoResponseAddDocuments> responseCallback);

    void getExpenseTypes(ResponseCallback<AddExpenseTypesModel> responseCallback);

    void uploadDocumentPhoto(MultipartBody.Part part, UploadAddDocumentPhoto uploadAddDocumentPhoto, ResponseCallback<UploadPhotoResponseAddDocuments> responseCallback);

    void getCarPartsList(ResponseCallback<CarOrMotorCyclePartsModel> responseCallback);
}
