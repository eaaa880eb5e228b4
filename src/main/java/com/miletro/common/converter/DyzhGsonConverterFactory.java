package com.miletro.common.converter;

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
 * it), Simple XML entities (@Root: the upgrade list) are read as XML. No endpoint returns another
 * type (ResponseBody is Retrofit's own).
 */
public final class DyzhGsonConverterFactory extends Converter.Factory {

    public static DyzhGsonConverterFactory create() {
        return new DyzhGsonConverterFactory();
    }

    private DyzhGsonConverterFactory() {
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
        return null;
    }
}
