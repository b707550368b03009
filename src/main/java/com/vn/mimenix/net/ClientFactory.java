/*
 * Builds one Retrofit instance on a new OkHttp client with the RxJava call adapter and the Gson
 * converter, and create hands out service implementations from it. With logging on, an interceptor
 * writes one debug line per exchange after it completes.
 */
package com.vn.mimenix.net;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes Retrofit services (RxJava 1 call adapter, Gson) for one base URL.
 */
public class ClientFactory {

    private static final String TAG = "ClientFactory";

    /**
     * Shared by every service made through create.
     */
    private final Retrofit retrofit;

    private ClientFactory(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public <S> S create(Class<S> service) {
        return retrofit.create(service);
    }

    public static class ApiClientBuilder {
        private String baseUrl;
        private boolean logging;

        public ApiClientBuilder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /** Logs each request's method, URL and answer code. */
        public ApiClientBuilder logging(boolean logging) {
            this.logging = logging;
            return this;
        }

        public ClientFactory build() {
            OkHttpClient.Builder client = new OkHttpClient.Builder();
            if (logging) {
                client.addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // proceed runs the rest of the chain, so the line is written only once a
                        // response arrives; a request that throws is not logged.
                        Response response = chain.proceed(request);
                        Log.d(TAG, request.method() + " " + request.url() + " -> " + response.code());
                        return response;
                    }
                });
            }
            // Retrofit throws here if baseUrl was never set.
            return new ClientFactory(new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client.build())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build());
        }
    }
}
