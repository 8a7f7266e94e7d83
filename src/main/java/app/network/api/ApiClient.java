package app.network.api;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.network.api2.DriverApi;
import app.network.service.UploadServiceImpl;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.TlsVersion;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    @SuppressLint("StaticFieldLeak")
    private static ApiClient instance ;

    public Retrofit retrofit;
    private String authToken;
    private Context context;
    public DriverApi uploadService;

    private String baseUrl;

    public PhotoUploader photoUploader;

    private ApiClient() {

        Charset.forName("UTF-8");
        instance = this;
    }

    private void clearUploadService() {
        uploadService = null;
    }

    private Context getContext() {
        return context;
    }

    private HttpUrl getBaseHttpUrl() {
        if (baseUrl != null) {
            return HttpUrl.parse(baseUrl);
        }
        return null;
    }

    public static ApiClient getInstance() {
        if (instance == null) new ApiClient();
        return instance;
    }

    private void initRetrofit() {
        HttpUrl baseUrl = getBaseHttpUrl();
        if (photoUploader == null) {
            photoUploader = new PhotoUploader();
        }
        if (retrofit != null) retrofit = null;
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        builder.client(createHttpClient());
        builder.addConverterFactory(new NullOnEmptyConverterFactory());
        builder.addConverterFactory(GsonConverterFactory.create());
        retrofit = builder.build();
        clearUploadService();
        refreshUploadService();
    }

    private void initUploadService() {
        uploadService = new UploadServiceImpl(getContext());
    }

    public void refreshUploadService() {
        initUploadService();
    }

    public boolean isUploadServiceReady() {
        return uploadService != null;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    protected OkHttpClient createHttpClient() {

        ConnectionSpec connectionSpec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                .tlsVersions(TlsVersion.TLS_1_2)
                .cipherSuites(
                        CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256)
                .build();

        HeaderInterceptor headerInterceptor = new HeaderInterceptor();
        return new OkHttpClient.Builder()
                .addInterceptor(headerInterceptor)
                .connectionSpecs(Collections.singletonList(connectionSpec))
                .connectTimeout(2, TimeUnit.MINUTES)
                .retryOnConnectionFailure(false)
                .readTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .build();
    }

    public void configure(String baseUrl, String authToken) {
        setAuthToken(authToken);
        this.baseUrl = baseUrl+"/";
        initRetrofit();
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    class HeaderInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {

            Request request = chain.request();
            Request newRequest = request.newBuilder()
                    .addHeader("apiKey", "YOUR_API_KEY")
                    .addHeader("Accept", "application/json")
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Connection", "close")
                    .addHeader("Authorization", authToken)
                    .build();
            return chain.proceed(newRequest);
        }
    }
}
