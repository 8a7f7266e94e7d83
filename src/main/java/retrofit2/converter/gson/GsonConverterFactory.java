/*
 * Connects Gson to Retrofit as a converter in both directions. For each declared body type,
 * Retrofit asks this factory, which looks up Gson's TypeAdapter for that type and wraps it with
 * the Gson in a request or response converter. The one Gson given at creation is shared by every
 * converter the factory builds, so its settings apply to all bodies.
 */
package retrofit2.converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converter factory that reads response bodies and writes request bodies as JSON using Gson.
 */
public final class GsonConverterFactory extends Converter.Factory {
    /**
     * Create an instance using a default {@link Gson} instance for conversion.
     */
    public static GsonConverterFactory create() {
        // Each call builds a new Gson with default settings; use the other overload to share one
        // configured instance.
        return create(new Gson());
    }

    /**
     * Create an instance using {@code gson} for conversion.
     */
    public static GsonConverterFactory create(Gson gson) {
        // Null is rejected here, so a missing Gson fails at creation and not on the first
        // conversion.
        if (gson == null) throw new NullPointerException("gson == null");
        return new GsonConverterFactory(gson);
    }

    /**
     * Set once in the private constructor, so a factory's Gson cannot change after it is created.
     */
    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                  Retrofit context) {
        // The adapter is looked up once per type here, and the returned converter reuses it for
        // every body.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        // This method never returns null, so any converter factory added after this one is not
        // asked about response bodies.
        return new GsonResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                 Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit context) {
        // Annotations are ignored, so the converter depends only on the type and every body of one
        // type is written the same way.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }
}
