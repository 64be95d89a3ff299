/*
 * Decrypts and reshapes JSON responses before a Gson adapter parses them. convert reads the body
 * as text and passes it, with its content type, to generateResponse. For the JSON content type,
 * generateResponse takes the "data" field, AES-decrypts it and turns the plaintext into parseable
 * JSON. Other bodies pass through unchanged, and a null result makes convert return null instead
 * of parsing.
 */
package com.pelretra.dabai.netcore.encrypt.B;

import com.google.gson.TypeAdapter;
import com.pelretra.utils.CXAESUtil;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Converter;

/**
 * 自定义converter
 */
public class CustomResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final TypeAdapter<T> adapter;

    public CustomResponseBodyConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        MediaType mediaType = value.contentType();
        String orgr = value.string();
        String responseDecry = generateResponse(mediaType, orgr);
        value.close();

        if (responseDecry != null) {
            return adapter.fromJson(responseDecry);
        }
        return null;
    }

    private String generateResponse(MediaType mediaType, String orgr) {
        String response = orgr;
        if (mediaType != null && mediaType.type() != null) {
            // APPLICATION/JSON
            MediaType jsonMedia = MediaType.parse("application/json; charset=utf-8");
            // MediaType equality includes the charset parameter, so a body typed as bare
            // application/json skips decryption and is parsed as received.
            if (jsonMedia != null && jsonMedia.equals(mediaType)) {
                try {
                    JSONObject o = null;
                    o = new JSONObject(orgr);
                    response = o.getString("data");
                    //解密
                    response = CXAESUtil.Decrypt(response, "YOUR_AES_KEY", "YOUR_AES_IV");
                } catch (Exception e) {
                    // If parsing or decryption throws, response keeps its last value: the raw body
                    // when "data" is missing, or the still-encrypted field when decryption fails.
                    e.printStackTrace();
                }

                //解密后的字符串为空
                if (response == null) {
                    return null;
                } else {
                    response = response.trim();
                }
                // Example: "[A==-==B]" becomes "[A,B]", then "A,B" once the first and last
                // characters are dropped.
                if (response.contains("==-==")) {
                    response = response.replace("==-==", ",");
                    response = response.substring(1, response.length()-1);
                }

                // The regex matches one backslash, so every backslash goes: {\"id\":1} becomes
                // {"id":1}.
                response = response.replaceAll("\\\\", "");
                if (response.startsWith("\"")) {
                    response = response.substring(1);
                }
                if (response.endsWith("\"")) {
                    response = response.substring(0, response.length() - 1);
                }

                // The text is wrapped only when the first type argument of the adapter's generic
                // superclass is a parameterized type whose raw type is exactly Collection; "A,B"
                // then becomes "[A,B]".
                ParameterizedType parameterizedType = (ParameterizedType) adapter.getClass().getGenericSuperclass();
                Type type = parameterizedType.getActualTypeArguments()[0];
                if (type instanceof ParameterizedType) {
                    ParameterizedType parameterizedType1 = (ParameterizedType) type;
                    Type rawType = parameterizedType1.getRawType();
                    Class t = (Class) rawType;
                    if (t == Collection.class) {
                        response = "[" + response + "]";
                    }
                }
            } else {
                response = orgr;
            }
        } else {
            response = orgr;
        }

        return response;
    }
}
