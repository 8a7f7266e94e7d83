/*
 * Each DriverApi method builds the matching InspectionApi call and hands it to send, which queues
 * it and relays the result through an ApiCallback made with this service's context. The endpoint
 * names differ from the method names, so that mapping is what to check when changing a call. For
 * example, getCarParts asks for the AUTO tags and getCarPartsList asks for the motorcycle tags.
 */
package app.network.service;

import android.content.Context;

import com.obvador.driver.networklayer.models.AddExpenseTypesModel;
import com.obvador.driver.networklayer.models.CarOrMotorCyclePartsModel;
import com.obvador.driver.networklayer.models.MapPartWithInspectionId;
import com.obvador.driver.networklayer.models.Payment;
import com.obvador.driver.networklayer.models.SkipVideoORPhoto;
import com.obvador.driver.networklayer.models.UploadAddDocumentPhoto;
import com.obvador.driver.networklayer.models.UploadFileResponse;
import com.obvador.driver.networklayer.models.UploadPhotoResponseAddDocuments;
import com.obvador.driver.networklayer.models.ViewExpenseModel;

import java.util.ArrayList;

import app.network.api.ApiClient;
import app.network.api.InspectionApi;
import app.network.api2.DriverApi;
import app.network.callback.ApiCallback;
import app.network.callback.ResponseCallback;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The DriverApi over the server's endpoints: each call goes out on the Retrofit that ApiClient
 * held when it made this service (it makes a new one after each build), so a call made while
 * ApiClient rebuilds its Retrofit still has one. Its answer or failure is handed to the
 * ResponseCallback.
 */
public class UploadServiceImpl implements DriverApi {
    private final Context context;
    private final InspectionApi api;

    public UploadServiceImpl(Context context) {
        this.context = context;
        Retrofit retrofit = ApiClient.getInstance().retrofit;
        // With no Retrofit at construction time, api stays null for the life of this instance.
        api = retrofit == null ? null : retrofit.create(InspectionApi.class);
    }

    private InspectionApi api() {
        return api;
    }

    /**
     * enqueue sends the request asynchronously. Whatever ApiCallback passes to handleResponse or
     * handleFailure is forwarded unchanged to the caller's callback.
     */
    private <T> void send(Call<T> call, ResponseCallback<T> responseCallback) {
        call.enqueue(new ApiCallback<T>(context) {
            @Override
            protected void handleFailure(Call<T> call, Throwable throwable) {
                responseCallback.onFailure(call, throwable);
            }

            @Override
            protected void handleResponse(Call<T> call, Response<T> response) {
                responseCallback.onResponse(call, response);
            }
        });
    }

    @Override
    public void getCarParts(ResponseCallback<CarOrMotorCyclePartsModel> responseCallback) {
        // Maps to getAutoTags; the motorcycle list is getCarPartsList below.
        send(api().getAutoTags(), responseCallback);
    }

    @Override
    public void addPayment(String jobId, Payment payment, ResponseCallback<Void> responseCallback) {
        // A payment goes to updateExpenseForJob, keyed by jobId.
        send(api().updateExpenseForJob(jobId, payment), responseCallback);
    }

    @Override
    public void skipSignature(String cKey, SkipVideoORPhoto skipVideoORPhoto, ResponseCallback<Void> responseCallback) {
        // Skipping the customer signature; cKey is passed on as it is.
        send(api().skipCustomerSignature(cKey, skipVideoORPhoto), responseCallback);
    }

    @Override
    public void getExpense(String jobId, ResponseCallback<ViewExpenseModel> responseCallback) {
        // Fetches the ViewExpenseModel for jobId from getExpenseForJob.
        send(api().getExpenseForJob(jobId), responseCallback);
    }

    @Override
    public void skipPhoto(String driverId, String cKey, SkipVideoORPhoto skipVideoORPhoto, ResponseCallback<Void> responseCallback) {
        // Goes to skipInspection. UploadService writes the mode into the SkipVideoORPhoto before
        // calling this.
        send(api().skipInspection(driverId, cKey, skipVideoORPhoto), responseCallback);
    }

    @Override
    public void uploadFile(String driverId, String cKey, String jobId, String capturedAt, String notes, String latitude, String longitude, String address, String inspectionType, MultipartBody.Part part, boolean vehicleDamage, ResponseCallback<UploadFileResponse> responseCallback) {
        // A multipart photo upload with its capture time, note, place and damage flag, all passed
        // through unchanged.
        send(api().uploadInspectionFile(driverId, cKey, jobId, capturedAt, notes, latitude, longitude, address, inspectionType, part, vehicleDamage), responseCallback);
    }

    @Override
    public void uploadFileBody(String driverId, String cKey, String jobId, String capturedAt, String notes, String latitude, String longitude, String address, String inspectionType, RequestBody requestBody, boolean vehicleDamage, ResponseCallback<UploadFileResponse> responseCallback) {
        // Takes the same fields as uploadFile, but sends a raw RequestBody to
        // uploadInspectionVideo instead of a multipart part.
        send(api().uploadInspectionVideo(driverId, cKey, jobId, capturedAt, notes, latitude, longitude, address, inspectionType, requestBody, vehicleDamage), responseCallback);
    }

    @Override
    public void uploadSignature(String technicianUid, String providerId, String jobId, String type, String inspectionId, String representativeName, MultipartBody.Part part, String signatureEntity, ResponseCallback<UploadFileResponse> responseCallback) {
        // The arguments are reordered here: signatureEntity goes before the part in the
        // InspectionApi call. UploadService passes entityId, companyNumber and role as
        // technicianUid, providerId and signatureEntity.
        send(api().uploadJobInspectionSignature(technicianUid, providerId, jobId, type, inspectionId, representativeName, signatureEntity, part), responseCallback);
    }

    @Override
    public void mapParts(ArrayList<MapPartWithInspectionId> arrayList, ResponseCallback<Void> responseCallback) {
        // Tags several inspection files in one request; the list goes out as it is given.
        send(api().addTagsToInspectionFiles(arrayList), responseCallback);
    }

    @Override
    public void uploadExpensePhoto(MultipartBody.Part part, UploadAddDocumentPhoto uploadAddDocumentPhoto, ResponseCallback<UploadPhotoResponseAddDocuments> responseCallback) {
        // uploadExpensePhoto goes to uploadDocumentAgain and uploadDocumentPhoto goes to
        // uploadDocument. Both take the same arguments, so swapping the two would still compile.
        send(api().uploadDocumentAgain(part, uploadAddDocumentPhoto), responseCallback);
    }

    @Override
    public void getExpenseTypes(ResponseCallback<AddExpenseTypesModel> responseCallback) {
        send(api().getExpenseTypes(), responseCallback);
    }

    @Override
    public void uploadDocumentPhoto(MultipartBody.Part part, UploadAddDocumentPhoto uploadAddDocumentPhoto, ResponseCallback<UploadPhotoResponseAddDocuments> responseCallback) {
        send(api().uploadDocument(part, uploadAddDocumentPhoto), responseCallback);
    }

    @Override
    public void getCarPartsList(ResponseCallback<CarOrMotorCyclePartsModel> responseCallback) {
        // The motorcycle tags, which PhotoDetailsLoader asks for.
        send(api().getMotorcycleTags(), responseCallback);
    }
}
