/*
 * Adapts one android.media.MediaDrm to the engine's ExoMediaDrm interface, mostly by passing each
 * call straight through. Key and provisioning requests are copied into the engine's own request
 * types. Events are relayed with this wrapper, not the MediaDrm, as their source. Several
 * interface methods delegate to public aliases that do the work (createSession, setEventListener,
 * setPropertyString). The wrapper owns its MediaDrm, which release frees; a released MediaDrm
 * cannot be used again.
 */
package com.branovex.android.drm;

import android.annotation.TargetApi;
import android.media.DeniedByServerException;
import android.media.MediaCrypto;
import android.media.MediaCryptoException;
import android.media.MediaDrm;
import android.media.NotProvisionedException;
import android.media.ResourceBusyException;
import android.media.UnsupportedSchemeException;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The SDK's wrapper of one android.media.MediaDrm for a DRM system.
 */
@TargetApi(18)
public class DrmSession2 implements ExoMediaDrm<FrameworkMediaCrypto> {
    private final UUID uuid;
    private final MediaDrm mediaDrm;

    public DrmSession2(UUID uuid) throws UnsupportedSchemeException {
        // The uuid is kept for createMediaCrypto, whose MediaCrypto must name the same DRM system
        // as the MediaDrm.
        this.uuid = uuid;
        // Throws UnsupportedSchemeException when the device has no plugin for uuid, so no wrapper
        // exists for an unsupported system.
        this.mediaDrm = new MediaDrm(uuid);
    }

    public void setEventListener(final OnEventListener<? super FrameworkMediaCrypto> listener) {
        // A null listener clears the MediaDrm listener instead of wrapping null.
        mediaDrm.setOnEventListener(listener == null ? null : new MediaDrm.OnEventListener() {
            @Override
            public void onEvent(MediaDrm md, byte[] sessionId, int event, int extra, byte[] data) {
                // Passes this wrapper as the source, so the listener sees the ExoMediaDrm it
                // registered with.
                listener.onEvent(DrmSession2.this, sessionId, event, extra, data);
            }
        });
    }

    @Override
    public void setOnEventListener(OnEventListener<? super FrameworkMediaCrypto> listener) {
        setEventListener(listener);
    }

    public byte[] createSession() throws NotProvisionedException, ResourceBusyException {
        // Throws NotProvisionedException when the device must first complete getProvisionRequest
        // and provideProvisionResponse.
        return mediaDrm.openSession();
    }

    @Override
    public byte[] openSession() throws NotProvisionedException, ResourceBusyException {
        return createSession();
    }

    @Override
    public void closeSession(byte[] sessionId) {
        mediaDrm.closeSession(sessionId);
    }

    /** Closes the session; an already closed one is ignored. */
    public void releaseSession(byte[] sessionId) {
        // Unlike closeSession, this swallows any exception, so cleanup paths can call it on a
        // session that may already be closed.
        try {
            mediaDrm.closeSession(sessionId);
        } catch (Exception ignored) {
            // closed before
        }
    }

    @Override
    public KeyRequest getKeyRequest(byte[] scope, byte[] init, String mimeType, int keyType, HashMap<String, String> optionalParameters) throws NotProvisionedException {
        // Only the request's data and default URL are copied into the engine's KeyRequest.
        MediaDrm.KeyRequest request = mediaDrm.getKeyRequest(scope, init, mimeType, keyType, optionalParameters);
        return new KeyRequest(request.getData(), request.getDefaultUrl());
    }

    @Override
    public byte[] provideKeyResponse(byte[] scope, byte[] response) throws NotProvisionedException, DeniedByServerException {
        return mediaDrm.provideKeyResponse(scope, response);
    }

    @Override
    public ProvisionRequest getProvisionRequest() {
        MediaDrm.ProvisionRequest request = mediaDrm.getProvisionRequest();
        return new ProvisionRequest(request.getData(), request.getDefaultUrl());
    }

    @Override
    public void provideProvisionResponse(byte[] response) throws DeniedByServerException {
        // Takes the server's answer to the data from getProvisionRequest; after it succeeds,
        // openSession can be retried.
        mediaDrm.provideProvisionResponse(response);
    }

    @Override
    public Map<String, String> queryKeyStatus(byte[] sessionId) {
        return mediaDrm.queryKeyStatus(sessionId);
    }

    @Override
    public void release() {
        mediaDrm.release();
    }

    @Override
    public void restoreKeys(byte[] sessionId, byte[] keySetId) {
        // Loads keys stored earlier under keySetId into an open session, as used for offline
        // playback.
        mediaDrm.restoreKeys(sessionId, keySetId);
    }

    @Override
    public String getPropertyString(String propertyName) {
        return mediaDrm.getPropertyString(propertyName);
    }

    @Override
    public void setPropertyString(String propertyName, String value) {
        mediaDrm.setPropertyString(propertyName, value);
    }

    public void setProperty(String propertyName, String value) {
        setPropertyString(propertyName, value);
    }

    @Override
    public FrameworkMediaCrypto createMediaCrypto(byte[] initData) throws MediaCryptoException {
        // MediaCrypto takes the opened session id as its init data and the same uuid; the result
        // wraps it for the engine's decoders.
        return new FrameworkMediaCrypto(new MediaCrypto(uuid, initData));
    }
}
