/* Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), which no registry serves at that version:
 * only the members this project calls or overrides, written from those callers. It decodes and draws nothing. */
package com.google.android.exoplayer2.drm;

import java.util.HashMap;
import java.util.Map;

public interface ExoMediaDrm<T extends ExoMediaCrypto> {
    int EVENT_PROVISION_REQUIRED = 1;
    int EVENT_KEY_REQUIRED = 2;
    int EVENT_KEY_EXPIRED = 3;
    int KEY_TYPE_STREAMING = 1;
    int KEY_TYPE_OFFLINE = 2;
    int KEY_TYPE_RELEASE = 3;

    interface OnEventListener<T extends ExoMediaCrypto> {
        void onEvent(ExoMediaDrm<? extends T> mediaDrm, byte[] sessionId, int event, int extra, byte[] data);
    }

    final class KeyRequest {
        private final byte[] data;
        private final String defaultUrl;

        public KeyRequest(byte[] data, String defaultUrl) {
            this.data = data;
            this.defaultUrl = defaultUrl;
        }

        public byte[] getData() {
            return data;
        }

        public String getDefaultUrl() {
            return defaultUrl;
        }
    }

    final class ProvisionRequest {
        private final byte[] data;
        private final String defaultUrl;

        public ProvisionRequest(byte[] data, String defaultUrl) {
            this.data = data;
            this.defaultUrl = defaultUrl;
        }

        public byte[] getData() {
            return data;
        }

        public String getDefaultUrl() {
            return defaultUrl;
        }
    }

    void setOnEventListener(OnEventListener<? super T> listener);

    /**
     * Declared here to throw any Exception, whereas ExoPlayer's openSession declares only
     * MediaDrmException.
     */
    byte[] openSession() throws Exception;

    void closeSession(byte[] sessionId);

    KeyRequest getKeyRequest(byte[] scope, byte[] init, String mimeType, int keyType, HashMap<String, String> optionalParameters)
            throws Exception;

    byte[] provideKeyResponse(byte[] scope, byte[] response) throws Exception;

    ProvisionRequest getProvisionRequest();

    void provideProvisionResponse(byte[] response) throws Exception;

    Map<String, String> queryKeyStatus(byte[] sessionId);

    void release();

    void restoreKeys(byte[] sessionId, byte[] keySetId);

    String getPropertyString(String propertyName);

    void setPropertyString(String propertyName, String value);

    T createMediaCrypto(byte[] initData) throws Exception;
}
