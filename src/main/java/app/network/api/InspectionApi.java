package app.network.api;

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

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public interface InspectionApi {
    @PUT("driver-prices/jobs/{job_id}")
    Call<Void> updateExpenseForJob(@Path(value = "job_id", encoded = true) String job_id, @Body Payment payment);
    @GET("driver-prices/jobs/{job_id}")
    Call<ViewExpenseModel> getExpenseForJob(@Path(value = "job_id", encoded = true) String job_id);
    @GET("driver-prices/types")
    Call<AddExpenseTypesModel> getExpenseTypes();
    @PUT("inspections/customers/signature/skip")
    Call<Void> skipCustomerSignature(@Query("cKey") String cKey, @Body SkipVideoORPhoto skipVideoORPhoto);
    @PUT("inspections/skip")
    Call<Void> skipInspection(@Query("driverId") String driverId, @Query("cKey") String cKey, @Body SkipVideoORPhoto skipVideoORPhoto);
    @Multipart
    @POST("inspections")
    Call<UploadFileResponse> uploadInspectionFile(
            @Query("driverId") String driverID,
            @Query("cKey") String cKey,
            @Query("jobId") String jobID,
            @Query("capturedAt") String capturedAt,
            @Query("notes") String notes,
            @Query("latitude") String latitude,
            @Query("longitude") String longitude,
            @Query("address") String address,
            @Query("inspectionType") String inspectionType,
            @Part MultipartBody.Part file,
            @Query("vehicleDamage") boolean vehicleDamage
    );
    @Multipart
    @POST("inspections")
    Call<UploadFileResponse> uploadInspectionVideo(
            @Query("driverId") String driverID,
            @Query("cKey") String cKey,
            @Query("jobId") String jobID,
            @Query("capturedAt") String capturedAt,
            @Query("notes") String notes,
            @Query("latitude") String latitude,
            @Query("longitude") String longitude,
            @Query("address") String address,
            @Query("inspectionType") String inspectionType,
            @Part("file\"; filename=\"test.mp4 ") RequestBody file,
            @Query("vehicleDamage") boolean vehicleDamage
    );
    // upload a job inspection signature image
    @Multipart
    @POST("provider-driver/job-inspection-signature")
    Call<UploadFileResponse> uploadJobInspectionSignature(
            @Query("technicianUid") String driverID,
            @Query("providerId") String providerId,
            @Query("jobId") String jobID,
            @Query("type") String type,
            @Query("inspectionId") String inspectionId,
            @Query("reperesentativeName") String reperesentativeName,
            @Query("signatureEntity") String signatureEntity,
            @Part MultipartBody.Part testPicture
    );
    // apply tags to inspection files
    @POST("inspections/add-tags-to-job-inspection-files")
    Call<Void> addTagsToInspectionFiles(
            @Body ArrayList<MapPartWithInspectionId> mapPartsWithInspectionId
    );
    @Multipart
    @POST("documents")
    Call<UploadPhotoResponseAddDocuments> uploadDocument(
            @Part MultipartBody.Part testPicture,
            @Part("meta") UploadAddDocumentPhoto uploadAddDocument
    );
    @GET("inspections/find-all-tags?tagType=AUTO")
    Call<CarOrMotorCyclePartsModel> getAutoTags();
    @Multipart
    @POST("documents")
    Call<UploadPhotoResponseAddDocuments> uploadDocumentAgain(
            @Part MultipartBody.Part testPicture,
            @Part("meta") UploadAddDocumentPhoto uploadAddDocument
    );
    @GET("inspections/find-all-tags?tagType=MOTORCYCLE")
    Call<CarOrMotorCyclePartsModel> getMotorcycleTags();
}
