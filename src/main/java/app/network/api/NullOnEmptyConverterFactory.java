package app.network.api;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import l.e_2;
import l.m_2;

import okhttp3.ResponseBody;

public  class NullOnEmptyConverterFactory extends e_2.a_2 {
    @Override
    public e_2<ResponseBody, ?> a(Type type, Annotation[] annotations, m_2 retrofit) {
        final e_2<ResponseBody, ?> delegate = retrofit.a(this, type, annotations);
        return new e_2<ResponseBody, Object>() {
            @Override
            public Object a(ResponseBody responseBody) throws IOException {
                if (responseBody.contentLength() == 0L) return null;
                return delegate.a(responseBody);
            }
        };
    }
}
