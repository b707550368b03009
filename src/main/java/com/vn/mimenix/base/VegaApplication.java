/*
 * Base application that stores itself in a static field on create and sets up a shared Picasso
 * whose downloads go through an OkHttp client with a disk cache. Subclasses turn on Picasso
 * logging or debug indicators by overriding the two flag methods.
 */
package com.vn.mimenix.base;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.squareup.picasso.Picasso;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public abstract class VegaApplication extends MultiDexApplication {

    public static volatile VegaApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initNetworking();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can be loaded when the app
        // starts.
        MultiDex.install(this);
    }

    protected void initNetworking() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        File httpCacheDirectory = new File(getCacheDir(), "http");
        Cache cache = new Cache(httpCacheDirectory, Integer.MAX_VALUE);

        builder.cache(cache);
        builder.build();

        OkHttpClient okHttpClient = builder.build();

        com.jakewharton.picasso.OkHttp3Downloader okHttp3Downloader = new com.jakewharton.picasso.OkHttp3Downloader(okHttpClient);

        // setSingletonInstance must come before any Picasso.with call and can only be made once,
        // so the with(this) calls that follow return this instance.
        Picasso.setSingletonInstance(new Picasso.Builder(this).downloader(okHttp3Downloader).build());
        Picasso.with(this).setLoggingEnabled(isLoggingEnabled());
        Picasso.with(this).setIndicatorsEnabled(isIndicatorsEnabled());
    }

    public boolean isIndicatorsEnabled() {
        return false;
    }

    protected boolean isLoggingEnabled() {
        return false;
    }
}
