package app.network.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import app.network.callback.AppLogger;
import app.network.callback.ErrorParser;
import app.network.callback.ResponseCallback;

import com.obvador.driver.networklayer.models.MapPartWithInspectionId;
import com.obvador.driver.networklayer.models.Tag;
import com.obvador.driver.networklayer.models.UploadFileResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class PhotoUploader {
    public interface UploadCallback {
        void onUploadSuccess(String driverId, String cKey, String jobId,
                             String capturedAt, String notes, String latitude,
                             String longitude, String address, String inspectionType,
                             String fileType, String filePath, int databaseId,
                             boolean vehicleDamage, String fileTag, UploadFileResponse response);
        void onError(String errorMessage, long fileId);
    }

    private final ApiClient apiClient;

    public PhotoUploader() {
        this.apiClient = ApiClient.getInstance();
    }

    public void uploadPhoto(Context context, String driverID, String cKey,
                            String jobId, String capturedAt, String notes,
                            String latitude, String longitude, String address,
                            String inspectionType, String fileType, String photoFilePath,
                            long fileId, int databaseId, boolean vehicleDamage, String fileTag,
                            UploadCallback callback) {

        File photoFile = new File(photoFilePath);

        try {
            if (fileType.equals("video")) {
                RequestBody videoBody;
                // The body reads the file as it is sent, so a long video is never held in memory.
                videoBody = RequestBody.create(MediaType.parse("video/*"), photoFile);
                AppLogger.logMessage("PhotoManager", "upload photo Api called for video: " +photoFilePath);
                AppLogger.writeLog("upload photo Api called for video" +photoFilePath, context);
                apiClient.uploadService.uploadFileBody(
                        driverID, cKey, jobId, capturedAt, notes, latitude,
                        longitude, address, inspectionType, videoBody, vehicleDamage,
                        new ResponseCallback<UploadFileResponse>() {
                            @Override
                            public void onResponse(Call<UploadFileResponse> call, Response<UploadFileResponse> response) {
                                int statusCode = response.code();
                                AppLogger.logMessage("PhotoManager", "onSuccess " + statusCode);
                                if (statusCode == 200) {
                                    callback.onUploadSuccess(driverID, cKey, jobId, capturedAt,
                                            notes, latitude, longitude, address, inspectionType,
                                            fileType, photoFilePath, databaseId, vehicleDamage,
                                            fileTag, response.body());
                                } else {
                                    callback.onError(ErrorParser.parseError(response).getError(), fileId);
                                }
                            }

                            @Override
                            public void onFailure(Call<UploadFileResponse> call, Throwable t) {
                                callback.onError(t.getMessage(), fileId);
                                AppLogger.logMessage("VerificationController", "onFailure ");
                            }
                        });

            } else {
                Bitmap photoBitmap = BitmapFactory.decodeFile(photoFilePath);
                File file = new File(photoFilePath);
                AppLogger.logMessage("Photo Saved To gallery", "" + AppLogger.saveBitmap(photoBitmap, file.getName(), context));
                MultipartBody.Part filePart;
                RequestBody requestBody;

                if ((file.length() / 1024 / 1024) > 10) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    int compressQuality = 40; // lower quality for files over 10 MB
                    photoBitmap.compress(Bitmap.CompressFormat.JPEG, compressQuality, stream);
                    requestBody = RequestBody.create(MediaType.parse("image/*"), stream.toByteArray());
                    filePart = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

                } else {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    int compressQuality = 100;
                    photoBitmap.compress(Bitmap.CompressFormat.JPEG, compressQuality, stream);
                    requestBody = RequestBody.create(MediaType.parse("image/*"), stream.toByteArray());
                    filePart = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

                }

                AppLogger.logMessage("PhotoManager" , "upload photo Api called for Photo: " +photoFilePath);
                AppLogger.writeLog("upload photo Api called for Photo: " +photoFilePath, context);
                apiClient.uploadService.uploadFile(driverID, cKey, jobId, capturedAt, notes,
                        latitude, longitude, address, inspectionType, filePart, vehicleDamage,
                        new ResponseCallback<UploadFileResponse>() {
                            @Override
                            public void onResponse(Call<UploadFileResponse> call, Response<UploadFileResponse> response) {
                                int statusCode = response.code();
                                AppLogger.logMessage("PhotoManager", "onSuccess " + statusCode);
                                if (statusCode == 200) {
                                    callback.onUploadSuccess(driverID, cKey, jobId, capturedAt,
                                            notes, latitude, longitude, address, inspectionType,
                                            fileType, photoFilePath, databaseId, vehicleDamage,
                                            fileTag, response.body());
                                } else {
                                    callback.onError(ErrorParser.parseError(response).getError(), fileId);
                                }
                            }

                            @Override
                            public void onFailure(Call<UploadFileResponse> call, Throwable t) {
                                callback.onError(t.getMessage(), fileId);
                                AppLogger.logMessage("VerificationController", "onFailure ");
                            }
                        });
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            callback.onError(ex.getMessage(), fileId);
        }
    }

    public void sendJobFileWithTag(int tagId, int inspectionId) {
        Log.d("sendJobFileWithTag","sendJobFileWithTag: partID "+tagId+": inspectionID "+inspectionId);
        ArrayList<MapPartWithInspectionId> mapPartWithInspectionIdArrayList = new ArrayList<>();
        ArrayList<Integer> integerArrayList = new ArrayList<>();
        Tag mTag = new Tag();
        mTag.setId(tagId);
        integerArrayList.add(inspectionId);
        MapPartWithInspectionId mapPartWithInspectionId = new MapPartWithInspectionId();
        mapPartWithInspectionId.setJobInspectionIds(integerArrayList);
        mapPartWithInspectionId.setTag(mTag);
        mapPartWithInspectionIdArrayList.add(mapPartWithInspectionId);
        apiClient.uploadService.mapParts(mapPartWithInspectionIdArrayList, new ResponseCallback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                int statusCode = response.code();
                if (statusCode==200) {
                    AppLogger.logMessage("PhotoManager", "Success");
                }
            }
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                AppLogger.logMessage("PhotoManager", "fail");
            }
        });
    }

}
