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

import l.b_2;
import l.q.a_2;
import l.q.e_2;
import l.q.j_2;
import l.q.m_2;
import l.q.n;
import l.q.o;
import l.q.q;
import l.q.r;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public interface InspectionApi {
    @n("driver-prices/jobs/{job_id}")
    b_2<Void> updateExpenseForJob(@q(value = "job_id", encoded = true) String job_id, @a_2 Payment payment);
    @e_2("driver-prices/jobs/{job_id}")
    b_2<ViewExpenseModel> getExpenseForJob(@q(value = "job_id", encoded = true) String job_id);
    @e_2("driver-prices/types")
    b_2<AddExpenseTypesModel> getExpenseTypes();
    @n("inspections/customers/signature/skip")
    b_2<Void> skipCustomerSignature(@r("cKey") String cKey, @a_2 SkipVideoORPhoto skipVideoORPhoto);
    @n("inspections/skip")
    b_2<Void> skipInspection(@r("driverId") String driverId, @r("cKey") String cKey, @a_2 SkipVideoORPhoto skipVideoORPhoto);
    @j_2
    @m_2("inspections")
    b_2<UploadFileResponse> uploadInspectionFile(
            @r("driverId") String driverID,
            @r("cKey") String cKey,
            @r("jobId") String jobID,
            @r("capturedAt") String capturedAt,
            @r("notes") String notes,
            @r("latitude") String latitude,
            @r("longitude") String longitude,
            @r("address") String address,
            @r("inspectionType") String inspectionType,
            @o MultipartBody.Part file,
            @r("vehicleDamage") boolean vehicleDamage
    );
    @j_2
    @m_2("inspections")
    b_2<UploadFileResponse> uploadInspectionVideo(
            @r("driverId") String driverID,
            @r("cKey") String cKey,
            @r("jobId") String jobID,
            @r("capturedAt") String capturedAt,
            @r("notes") String notes,
            @r("latitude") String latitude,
            @r("longitude") String longitude,
            @r("address") String address,
            @r("inspectionType") String inspectionType,
            @o("file\"; filename=\"test.mp4 ") RequestBody file,
            @r("vehicleDamage") boolean vehicleDamage
    );
    // upload a job inspection signature image
    @j_2
    @m_2("provider-driver/job-inspection-signature")
    b_2<UploadFileResponse> uploadJobInspectionSignature(
            @r("technicianUid") String driverID,
            @r("providerId") String providerId,
            @r("jobId") String jobID,
            @r("type") String type,
            @r("inspectionId") String inspectionId,
            @r("reperesentativeName") String reperesentativeName,
            @r("signatureEntity") String signatureEntity,
            @o MultipartBody.Part testPicture
    );
    // apply tags to inspection files
    @m_2("inspections/add-tags-to-job-inspection-files")
    b_2<Void> addTagsToInspectionFiles(
            @a_2 ArrayList<MapPartWithInspectionId> mapPartsWithInspectionId
    );
    @j_2
    @m_2("documents")
    b_2<UploadPhotoResponseAddDocuments> uploadDocument(
            @o MultipartBody.Part testPicture,
            @o("meta") UploadAddDocumentPhoto uploadAddDocument
    );
    @e_2("inspections/find-all-tags?tagType=AUTO")
    b_2<CarOrMotorCyclePartsModel> getAutoTags();
    @j_2
    @m_2("documents")
    b_2<UploadPhotoResponseAddDocuments> uploadDocumentAgain(
            @o MultipartBody.Part testPicture,
            @o("meta") UploadAddDocumentPhoto uploadAddDocument
    );
    @e_2("inspections/find-all-tags?tagType=MOTORCYCLE%0A")
    b_2<CarOrMotorCyclePartsModel> getMotorcycleTags();
}
