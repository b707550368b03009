/*
 * Builds the data sources the player reads media through. Each call gets an HTTP source from
 * PlayerSDK.connectionFactory, passing a TLS socket factory only when PlayerSDK.keyStore is set.
 * It then applies this factory's request properties to that source and wraps it in
 * ExtendedDataSource with the context, listener and player. The user agent string is built once
 * per factory instance and reused. The header getters hand out copies, so callers cannot change
 * the stored maps through them.
 */
package com.branovex.android.network;

import android.content.Context;

import com.branovex.android.SdkConsts;
import com.branovex.android.PlayerSDK;
import com.branovex.android.player.PlayerController;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

/**
 * A factory for ExoPlayer data sources.
 */
public class ExtendedDataSourceFactory implements DataSourceProvider {

    private TransferListener listener;
    private NetworkConfiguration configuration;
    private PlayerController player;
    private Context context;
    private String cachedUserAgent;
    private android.support.v4.util.SimpleArrayMap<String, String> requestProperties;
    private android.support.v4.util.SimpleArrayMap<String, String> defaultRequestProperties;

    /**
     * @param context   The context.
     * @param listener  An optional listener.
     * @param player    an optional {@link PlayerController} which will be used to pass network requests to
     */
    public ExtendedDataSourceFactory(Context context, TransferListener listener, PlayerController player) {
        this.context = context;
        this.listener = listener;
        this.player = player;
        // Without a player the SDK-wide default network configuration applies; the configuration
        // is read once here and reused for every source this factory creates.
        configuration = player == null ? SdkConsts.DEFAULT_NETWORK_CONFIGURATION : player.getNetworkConfiguration();
    }

    @Override
    public DataSource createDataSource() {
        return createDataSource(2);
    }

    @Override
    public DataSource createDataSource(int dataType) {
        HttpDataSource httpDataSource = null;
        // A new socket factory is built from the key store on every call; when no key store is
        // set, the overload without a socket factory is used.
        final SSLSocketFactory socketFactory = PlayerSDK.keyStore != null ? SslSocketFactories.createSocketFactory(PlayerSDK.keyStore) : null;
        if (socketFactory != null) {
            httpDataSource = PlayerSDK.connectionFactory.createHttpDataSource(getUserAgent(), getDefaultRequestProperties(), listener, configuration, dataType, socketFactory);
        } else {
            httpDataSource = PlayerSDK.connectionFactory.createHttpDataSource(getUserAgent(), getDefaultRequestProperties(), listener, configuration, dataType);
        }
        android.support.v4.util.SimpleArrayMap<String, String> rp = requestProperties;

        if (rp != null) {
            for (int i = 0; i < rp.size(); i++) {
                // These factory-level properties are set after creation, on top of the default
                // properties already given to the connection factory.
                httpDataSource.setRequestProperty(rp.keyAt(i), rp.valueAt(i));
            }
        }
        return new ExtendedDataSource(context, listener, httpDataSource, player
        );
    }

    @Override
    public Map<String, String> getRequestProperties() {
        if (requestProperties == null) {
            // This returns an immutable empty map but otherwise a fresh mutable HashMap copy, so
            // callers must not assume they can write to the result.
            return Collections.emptyMap();
        }
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < requestProperties.size(); i++) {
            map.put(requestProperties.keyAt(i), requestProperties.valueAt(i));
        }
        return map;
    }

    /** This factory adds no query parameters. */
    @Override
    public Map<String, String> getQueryParameters() {
        return Collections.emptyMap();
    }

    @Override
    public Map<String, String> getDefaultRequestProperties() {
        if (defaultRequestProperties == null) {
            return Collections.emptyMap();
        }
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < defaultRequestProperties.size(); i++) {
            map.put(defaultRequestProperties.keyAt(i), defaultRequestProperties.valueAt(i));
        }
        return map;
    }


    protected String getUserAgent() {
        // The string is built on first use and cached, so properties registered with UserAgent
        // afterwards do not reach this factory's later sources.
        if (cachedUserAgent == null) {
            cachedUserAgent = new UserAgent().toString();
        }
        return cachedUserAgent;
    }
}
