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
        api = retrofit == null ? null : retrofit.create(InspectionApi.class);
    }

    private InspectionApi api() {
        return api;
    }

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
        send(api().getAutoTags(), responseCallback);
    }

    @Override
    public void addPayment(String value, Payment payment, ResponseCallback<Void> responseCallback) {
        send(api().updateExpenseForJob(value, payment), responseCallback);
    }

    @Override
    public void skipVideo(String value, SkipVideoORPhoto skipVideoORPhoto, ResponseCallback<Void> responseCallback) {
        send(api().skipCustomerSignature(value, skipVideoORPhoto), responseCallback);
    }

    @Override
    public void getExpense(String value, ResponseCallback<ViewExpenseModel> responseCallback) {
        send(api().getExpenseForJob(value), responseCallback);
    }

    @Override
    public void skipPhoto(String first, String second, SkipVideoORPhoto skipVideoORPhoto, ResponseCallback<Void> responseCallback) {
        send(api().skipInspection(first, second, skipVideoORPhoto), responseCallback);
    }

    @Override
    public void uploadFile(String first, String second, String third, String fourth, String fifth, String sixth, String seventh, String eighth, String ninth, MultipartBody.Part part, boolean flag, ResponseCallback<UploadFileResponse> responseCallback) {
        send(api().uploadInspectionFile(first, second, third, fourth, fifth, sixth, seventh, eighth, ninth, part, flag), responseCallback);
    }

    @Override
    public void uploadFileBody(String first, String second, String third, String fourth, String fifth, String sixth, String seventh, String eighth, String ninth, RequestBody requestBody, boolean flag, ResponseCallback<UploadFileResponse> responseCallback) {
        send(api().uploadInspectionVideo(first, second, third, fourth, fifth, sixth, seventh, eighth, ninth, requestBody, flag), responseCallback);
    }

    @Override
    public void uploadDocument(String first, String second, String third, String fourth, String fifth, String sixth, MultipartBody.Part part, String seventh, ResponseCallback<UploadFileResponse> responseCallback) {
        send(api().uploadJobInspectionSignature(first, second, third, fourth, fifth, sixth, seventh, part), responseCallback);
    }

    @Override
    public void mapParts(ArrayList<MapPartWithInspectionId> arrayList, ResponseCallback<Void> responseCallback) {
        send(api().addTagsToInspectionFiles(arrayList), responseCallback);
    }

    @Override
    public void uploadAddDocumentPhoto(MultipartBody.Part part, UploadAddDocumentPhoto uploadAddDocumentPhoto, ResponseCallback<UploadPhotoResponseAddDocuments> responseCallback) {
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
        send(api().getMotorcycleTags(), responseCallback);
    }
}
