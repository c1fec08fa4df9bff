package com.valderel;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/** An OkHttpClient that sends each request to a server on this machine, with its path, headers and body unchanged. */
public class LocalClient {

    public static OkHttpClient to(final String host, final int port) {
        return new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                HttpUrl url = request.url().newBuilder().scheme("http").host(host).port(port).build();
                return chain.proceed(request.newBuilder().url(url).build());
            }
        }).build();
    }
}
