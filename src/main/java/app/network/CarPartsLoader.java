/*
 * loadCarParts points the shared ApiClient at this context, rebuilds its upload service if needed
 * and asks for the AUTO tags. PartsCallback then passes the Retrofit result on to the screen's
 * callback, and PhotoDetailsLoader reuses it.
 */
package app.network;

import android.content.Context;

import com.obvador.driver.networklayer.models.CarOrMotorCyclePartsModel;

import app.network.api.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the part tags of a car (AUTO) from the server.
 */
public class CarPartsLoader {
    private final Context context;

    public CarPartsLoader(Context context) {
        this.context = context;
    }

    public void loadCarParts(ResponseCallback<Object> callback) {
        ApiClient client = ApiClient.getInstance();
        client.setContext(context);
        if (!client.isUploadServiceReady()) {
            client.refreshUploadService();
        }
        client.uploadService.getCarParts(new PartsCallback(callback));
    }

    /**
     * Hands a 200 answer's parts to the screen, and anything else as an error.
     */
    static class PartsCallback implements app.network.callback.ResponseCallback<CarOrMotorCyclePartsModel> {
        private final ResponseCallback<Object> callback;

        PartsCallback(ResponseCallback<Object> callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(Call<CarOrMotorCyclePartsModel> call, Response<CarOrMotorCyclePartsModel> response) {
            // Only a 200 with a body counts as an answer, and its data is passed on with the flag
            // false. Any other code, or an empty body, goes to onError with response.message(),
            // the HTTP reason text.
            if (response.code() == 200 && response.body() != null) {
                callback.onResponse(response.body(), false);
            } else {
                callback.onError(response.message());
            }
        }

        @Override
        public void onFailure(Call<CarOrMotorCyclePartsModel> call, Throwable throwable) {
            // Network and parse failures reach the screen as throwable.toString(), which is the
            // exception class name and its message.
            callback.onError(throwable.toString());
        }
    }
}
