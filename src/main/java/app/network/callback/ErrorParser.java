package app.network.callback;

import app.network.api.ApiClient;

import com.obvador.driver.networklayer.models.RestError;

import java.io.IOException;
import java.lang.annotation.Annotation;

import l.e_2;
import l.l_2;

public class ErrorParser {

    /**
     * An IOException while converting yields an empty RestError; any other exception reaches the
     * caller.
     */
    public static RestError parseError(l_2<?> response) {
        e_2 converter = ApiClient.getInstance().retrofit.b(RestError.class, new Annotation[0]);
        RestError error;

        try {
            error = (RestError) converter.a(response.c());
        } catch (IOException e) {
            return new RestError();
        }

        return error;
    }
}
