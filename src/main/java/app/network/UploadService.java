/*
 * Each server call first gets the ApiClient singleton through client() and then goes out through
 * its uploadService. Answers become ResponseCallback calls of the form (data, success). The skip
 * call ignores its answer.
 */
package app.network;

import android.content.Context;

import com.obvador.driver.networklayer.models.SkipVideoORPhoto;
import com.obvador.driver.networklayer.models.UploadFileResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import app.network.api.ApiClient;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The capture screens' server calls: skips, the signature upload, and the address the queue rows
 * are saved with.
 */
public class UploadService {
    private final Context context;

    public UploadService(Context context) {
        this.context = context;
    }

    /**
     * Runs before every request, so an unset or stale upload service is rebuilt when it is needed.
     */
    private ApiClient client() {
        ApiClient client = ApiClient.getInstance();
        client.setContext(context);
        if (!client.isUploadServiceReady()) {
            client.refreshUploadService();
        }
        return client;
    }

    /**
     * Hands the job's address on to the callback, which saves the queue rows with it.
     */
    public void notifyVideoCallback(String address, ResponseCallback<String> callback) {
        // Makes no server call: success is only whether address is non-null, so a null address
        // gives (null, false).
        callback.onResponse(address, address != null);
    }

    /**
     * Tells the server that the driver skipped the job's inspection.
     */
    public void submitSkipVideoOrPhoto(String driverPhone, String companyNumber, String inspectionType, SkipVideoORPhoto skip) {
        // Writes the mode onto the caller's SkipVideoORPhoto before sending, so that object still
        // carries the mode afterwards.
        skip.setInspectionType(inspectionType);
        // Fire and forget: both the answer and any failure are ignored.
        client().uploadService.skipPhoto(driverPhone, companyNumber, skip, new app.network.callback.ResponseCallback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
            }

            @Override
            public void onFailure(Call<Void> call, Throwable throwable) {
            }
        });
    }

    /**
     * Sends the signature image with who signed it; the callback learns whether the server took
     * it.
     */
    public void uploadSignature(String entityId, String documentCode, String companyNumber, String jobId, String inspectionType,
                                String signFileName, String inspectionId, String representativeName, String role,
                                ResponseCallback<UploadFileResponse> callback) {
        File file = new File(signFileName);
        // The array is sized from file.length() cast to int. A missing file has length 0, and
        // opening it throws, which the catch below reports.
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            in.read(bytes);
        } catch (IOException e) {
            // On a read error the callback gets (null, false) and no request is sent.
            callback.onResponse(null, false);
            return;
        }
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/*"), bytes));
        client().uploadService.uploadSignature(entityId, companyNumber, jobId, inspectionType, inspectionId, representativeName, part, role,
                new app.network.callback.ResponseCallback<UploadFileResponse>() {
                    @Override
                    public void onResponse(Call<UploadFileResponse> call, Response<UploadFileResponse> response) {
                        // The body is passed on even when the code is not 200, but success is true
                        // only for a 200.
                        callback.onResponse(response.body(), response.code() == 200);
                    }

                    @Override
                    public void onFailure(Call<UploadFileResponse> call, Throwable throwable) {
                        // A network failure gives (null, false), the same as a read error.
                        callback.onResponse(null, false);
                    }
                });
    }
}
