package com.branovex.android.network;

import com.branovex.utils.Logger;

import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Socket factories that trust the certificates of a given key store.
 */
public final class SslSocketFactories {
    private SslSocketFactories() {
    }

    /** Returns null when the key store cannot back a socket factory. */
    public static SSLSocketFactory createSocketFactory(KeyStore keyStore) {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, tmf.getTrustManagers(), null);
            return context.getSocketFactory();
        } catch (Exception e) {
            Logger.error("SslSocketFactories", "Unable to create a socket factory: " + e.getMessage(), e);
            return null;
        }
    }
}
