/*
 * Supplies Retrofit converters for encrypted responses: each response body is passed to
 * CustomResponseBodyConverterForEncrypt with a Gson adapter for the declared return type, and each
 * request body is delegated to a stock GsonConverterFactory. Only the response side differs from
 * plain JSON, and both sides share one Gson instance.
 */
package com.pelretra.dabai.netcore.encrypt.T;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gson converters whose responses go through CustomResponseBodyConverterForEncrypt, which
 * decrypts them with CXAESUtil; request bodies are plain Gson JSON.
 */
public class CustomConverterFactoryForEncrypt extends Converter.Factory {
    private final Gson gson = new Gson();
    private final GsonConverterFactory requestFactory = GsonConverterFactory.create(gson);

    public static CustomConverterFactoryForEncrypt create() {
        return new CustomConverterFactoryForEncrypt();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is built for the exact declared type, generic arguments included, so this
        // one factory serves every return type.
        return new CustomResponseBodyConverterForEncrypt<>(gson.getAdapter(TypeToken.get(type)));
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // The annotations are passed through unchanged, so request bodies behave exactly as with
        // the stock factory.
        return requestFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
