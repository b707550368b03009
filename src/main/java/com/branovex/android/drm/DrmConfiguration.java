/*
 * Holds the settings of a protected playback and carries them across a Parcel. Fields are written
 * in a fixed order, and the Parcel constructor reads them back in that order. The two-argument
 * constructor uses one scheme for all tracks, with no headers and no offline id. getSecurityLevel
 * opens a fresh Widevine MediaDrm on each call and maps its level property to the enum.
 */
package com.branovex.android.drm;

import android.media.MediaDrm;
import android.os.Parcel;
import android.os.Parcelable;

import com.branovex.android.SdkConsts;

import java.util.HashMap;
import java.util.Map;

/**
 * Where and how the licence of protected content is fetched: the licence URL, the DRM scheme (for
 * all tracks, or per audio/video track), extra licence request headers and the offline key id.
 */
public class DrmConfiguration implements Parcelable {
    /** The device's DRM security level, from its Widevine CDM. */
    public enum SecurityLevel {
        SECURE_MEDIA_PATH, ROOT_OF_TRUST, SOFTWARE
    }

    public final String licenseUrl;
    public final DrmScheme drm;
    public final DrmScheme audioDrm;
    public final DrmScheme videoDrm;
    /**
     * May be null. writeToParcel copies it into a HashMap, and the Parcel constructor casts it
     * back to one.
     */
    public final Map<String, String> headers;
    public final String offlineId;
    public final boolean playClearSamplesWithoutKeys;
    public final boolean sessionSharing;

    public DrmConfiguration(String licenseUrl, DrmScheme drm) {
        // Here clear samples play without keys and session sharing is off.
        this(licenseUrl, drm, drm, drm, null, null, true, false);
    }

    public DrmConfiguration(String licenseUrl, DrmScheme drm, DrmScheme audioDrm, DrmScheme videoDrm, Map<String, String> headers, String offlineId, boolean playClearSamplesWithoutKeys, boolean sessionSharing) {
        this.licenseUrl = licenseUrl;
        this.drm = drm;
        // A null per-track scheme falls back to drm. For example, (url, Widevine, null, Playready,
        // …) gives audioDrm Widevine and videoDrm Playready.
        this.audioDrm = audioDrm != null ? audioDrm : drm;
        this.videoDrm = videoDrm != null ? videoDrm : drm;
        this.headers = headers;
        this.offlineId = offlineId;
        this.playClearSamplesWithoutKeys = playClearSamplesWithoutKeys;
        this.sessionSharing = sessionSharing;
    }

    @SuppressWarnings("unchecked")
    protected DrmConfiguration(Parcel in) {
        // Reads must follow writeToParcel's order exactly; a subclass reads its own fields after
        // these.
        licenseUrl = in.readString();
        drm = (DrmScheme) in.readSerializable();
        audioDrm = (DrmScheme) in.readSerializable();
        videoDrm = (DrmScheme) in.readSerializable();
        headers = (HashMap<String, String>) in.readSerializable();
        offlineId = in.readString();
        // Booleans travel as ints, with any non-zero value meaning true.
        playClearSamplesWithoutKeys = in.readInt() != 0;
        sessionSharing = in.readInt() != 0;
    }

    /** Read from the Widevine CDM; SOFTWARE where the device has none. */
    public SecurityLevel getSecurityLevel() {
        MediaDrm mediaDrm = null;
        try {
            mediaDrm = new MediaDrm(SdkConsts.WIDEVINE_UUID);
            // Any value other than "L1" or "L2", null included, maps to SOFTWARE.
            String level = mediaDrm.getPropertyString("securityLevel");
            if ("L1".equals(level)) {
                return SecurityLevel.SECURE_MEDIA_PATH;
            } else if ("L2".equals(level)) {
                return SecurityLevel.ROOT_OF_TRUST;
            }
            return SecurityLevel.SOFTWARE;
        } catch (Throwable e) {
            return SecurityLevel.SOFTWARE;
        } finally {
            // mediaDrm is still null when construction failed; otherwise it is released on every
            // path so the native object does not outlive the call.
            if (mediaDrm != null) {
                mediaDrm.release();
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(licenseUrl);
        dest.writeSerializable(drm);
        dest.writeSerializable(audioDrm);
        dest.writeSerializable(videoDrm);
        // The map is copied into a HashMap because writeSerializable needs a Serializable, and the
        // reader casts to HashMap.
        dest.writeSerializable(headers == null ? null : new HashMap<>(headers));
        dest.writeString(offlineId);
        dest.writeInt(playClearSamplesWithoutKeys ? 1 : 0);
        dest.writeInt(sessionSharing ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DrmConfiguration> CREATOR = new Creator<DrmConfiguration>() {
        @Override
        public DrmConfiguration createFromParcel(Parcel in) {
            return new DrmConfiguration(in);
        }

        @Override
        public DrmConfiguration[] newArray(int size) {
            return new DrmConfiguration[size];
        }
    };
}
