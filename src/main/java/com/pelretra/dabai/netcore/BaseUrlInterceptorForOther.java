package com.pelretra.dabai.netcore;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends each request to the scheme, host and port named by its "baseUrl" header and drops that
 * header. The path stays as Retrofit built it; requests without the header pass through.
 */
public class BaseUrlInterceptorForOther implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String baseUrl = request.header("baseUrl");
        if (baseUrl == null) {
            return chain.proceed(request);
        }
        // The header is dropped even when it cannot be parsed, so it never reaches the server.
        Request.Builder builder = request.newBuilder().removeHeader("baseUrl");
        HttpUrl target = HttpUrl.parse(baseUrl);
        // A value that does not parse leaves the URL as it was.
        if (target != null) {
            // HttpUrl.port() falls back to the scheme's default port when the header gives none.
            // Path and query stay as Retrofit built them.
            builder.url(request.url().newBuilder()
                    .scheme(target.scheme())
                    .host(target.host())
                    .port(target.port())
                    .build());
        }
        return chain.proceed(builder.build());
    }
}
