package com.miletro.common.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.miletro.common.utils.GsonUtil;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import org.simpleframework.xml.Root;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * Response converter for the API Retrofit: String results get the raw body text (BaseFunc parses
 * it), Simple XML entities (@Root: the upgrade list) are read as XML, any other type is read with
 * GsonUtil's Gson.
 */
public final class DyzhGsonConverterFactory extends Converter.Factory {
    private final Gson gson;

    public static DyzhGsonConverterFactory create() {
        return new DyzhGsonConverterFactory(GsonUtil.getInstance().getGson());
    }

    private DyzhGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type == String.class) {
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) throws IOException {
                    try {
                        return value.string();
                    } finally {
                        value.close();
                    }
                }
            };
        }
        if (type instanceof Class && ((Class<?>) type).isAnnotationPresent(Root.class)) {
            return SimpleXmlConverterFactory.create().responseBodyConverter(type, annotations, retrofit);
        }
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    return adapter.read(gson.newJsonReader(value.charStream()));
                } finally {
                    value.close();
                }
            }
        };
    }
}
