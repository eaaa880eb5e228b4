package com.miletro.zbmanage.utils.converter;

import com.miletro.common.converter.DyzhGsonConverterFactory;

import retrofit2.Converter;

/**
 * Retrofit converter for the download API: the API's own conversions (String bodies as text,
 * Simple XML entities as XML). ResponseBody results are handled by Retrofit itself.
 */
public class SurGsonConverterFactory {

    public static Converter.Factory create() {
        return DyzhGsonConverterFactory.create();
    }
}
