/*
 * Follows the same steps as CarPartsLoader but calls getCarPartsList, which UploadServiceImpl
 * sends to getMotorcycleTags. It reuses CarPartsLoader.PartsCallback, so answers and errors reach
 * the callback in the same way.
 */
package app.network;

import android.content.Context;

import app.network.api.ApiClient;

/**
 * Loads the part tags of a motorcycle (MOTORCYCLE) from the server.
 */
public class PhotoDetailsLoader {
    private final Context context;

    public PhotoDetailsLoader(Context context) {
        this.context = context;
    }

    public void loadPhotoDetails(ResponseCallback<Object> callback) {
        ApiClient client = ApiClient.getInstance();
        client.setContext(context);
        if (!client.isUploadServiceReady()) {
            client.refreshUploadService();
        }
        client.uploadService.getCarPartsList(new CarPartsLoader.PartsCallback(callback));
    }
}
