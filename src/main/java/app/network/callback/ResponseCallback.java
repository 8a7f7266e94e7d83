/*
 * Mirrors Retrofit's Callback methods; DriverApi calls report their result through it.
 */
package app.network.callback;

import retrofit2.Call;
import retrofit2.Response;

public interface ResponseCallback<T> {
    void onFailure(Call<T> call, Throwable throwable);

    void onResponse(Call<T> call, Response<T> response);
}
