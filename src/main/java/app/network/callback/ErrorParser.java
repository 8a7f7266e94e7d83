/*
 * Converts an error response body into a RestError using the converter of ApiClient's shared
 * Retrofit instance, returning an empty RestError when reading fails with IOException.
 */
package app.network.callback;

import app.network.api.ApiClient;

import com.obvador.driver.networklayer.models.RestError;

import java.io.IOException;
import java.lang.annotation.Annotation;

import retrofit2.Converter;
import retrofit2.Response;

public class ErrorParser {

    public static RestError parseError(Response<?> response) {
        // The raw Converter type makes the cast below necessary.
        Converter converter = ApiClient.getInstance().retrofit.responseBodyConverter(RestError.class, new Annotation[0]);
        RestError error;

        try {
            error = (RestError) converter.convert(response.errorBody());
        } catch (IOException e) {
            return new RestError();
        }

        return error;
    }
}
