package app.network.callback;

import l.b_2;
import l.l_2;

/**
 * This receives DriverApi results; a failure carries only a Throwable and no response.
 */
public interface ResponseCallback<T> {
    void onFailure(b_2<T> call, Throwable throwable);

    void onResponse(b_2<T> call, l_2<T> response);
}
