/*
 * Extends DrmConfiguration with the identifiers a licence request names. Instances are built
 * through the Builder or rebuilt from a Parcel, where the base fields come first. Headers are
 * always null here, and licenseUrl always equals licenseServerUrl. The Builder takes six required
 * values in its constructor and sets defaults for the provider, clear-sample playback and session
 * sharing.
 */
package com.branovex.android.drm;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/**
 * A DrmConfiguration for a DRMtoday licence server: the user, session, merchant and asset the
 * licence is asked for.
 */
public class DrmTodayConfiguration extends DrmConfiguration {
    public final String licenseServerUrl;
    public final String userId;
    public final String sessionId;
    public final String merchant;
    public final String assetId;
    public final String variantId;
    public final String customData;
    public final String requestId;
    public final String provider;
    public final boolean skipDefaultPath;
    /**
     * Kept as given and may be null; a null list crosses the Parcel as null.
     */
    public final List<String> keysToLoad;
    private final String storageLocation;
    private final String customLicenseData;

    /**
     * Private, so instances come only from Builder.build or from a Parcel.
     */
    private DrmTodayConfiguration(Builder b) {
        // The base gets licenseServerUrl as its licenseUrl and null headers.
        super(b.licenseServerUrl, b.drm, b.audioDrm, b.videoDrm, null, b.offlineId, b.playClearSamplesWithoutKeys, b.sessionSharing);
        licenseServerUrl = b.licenseServerUrl;
        userId = b.userId;
        sessionId = b.sessionId;
        merchant = b.merchant;
        assetId = b.assetId;
        variantId = b.variantId;
        customData = b.customData;
        requestId = b.requestId;
        provider = b.provider;
        skipDefaultPath = b.skipDefaultPath;
        keysToLoad = b.keysToLoad;
        storageLocation = b.storageLocation;
        customLicenseData = b.customLicenseData;
    }

    /**
     * Base fields are read first, then these in the order writeToParcel writes them; reordering
     * either side mixes the fields up.
     */
    protected DrmTodayConfiguration(Parcel in) {
        super(in);
        licenseServerUrl = in.readString();
        userId = in.readString();
        sessionId = in.readString();
        merchant = in.readString();
        assetId = in.readString();
        variantId = in.readString();
        customData = in.readString();
        requestId = in.readString();
        provider = in.readString();
        // A boolean travels as an int, with non-zero meaning true.
        skipDefaultPath = in.readInt() != 0;
        keysToLoad = in.createStringArrayList();
        storageLocation = in.readString();
        customLicenseData = in.readString();
    }

    public String getStorageLocation() {
        return storageLocation;
    }

    public String getCustomLicenseData() {
        return customLicenseData;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass fields are written first so DrmConfiguration(Parcel) reads them before
        // this class's fields.
        super.writeToParcel(dest, flags);
        dest.writeString(licenseServerUrl);
        dest.writeString(userId);
        dest.writeString(sessionId);
        dest.writeString(merchant);
        dest.writeString(assetId);
        dest.writeString(variantId);
        dest.writeString(customData);
        dest.writeString(requestId);
        dest.writeString(provider);
        dest.writeInt(skipDefaultPath ? 1 : 0);
        dest.writeStringList(keysToLoad);
        dest.writeString(storageLocation);
        dest.writeString(customLicenseData);
    }

    /**
     * Lets readParcelable rebuild this class with its extra fields; the inherited CREATOR would
     * produce a plain DrmConfiguration.
     */
    public static final Creator<DrmTodayConfiguration> CREATOR = new Creator<DrmTodayConfiguration>() {
        @Override
        public DrmTodayConfiguration createFromParcel(Parcel in) {
            return new DrmTodayConfiguration(in);
        }

        @Override
        public DrmTodayConfiguration[] newArray(int size) {
            return new DrmTodayConfiguration[size];
        }
    };

    /**
     * Required values are final and set once by the constructor; the others keep their field
     * defaults until build.
     */
    public static class Builder {
        private final String licenseServerUrl;
        private final String userId;
        private final String sessionId;
        private final String merchant;
        private final String assetId;
        private final DrmScheme drm;
        private DrmScheme audioDrm;
        private DrmScheme videoDrm;
        private String variantId;
        private String customData;
        private String requestId;
        /**
         * Used as the provider whenever no other value is set.
         */
        private String provider = "acmemedia";
        private String offlineId;
        private String storageLocation;
        private String customLicenseData;
        private boolean skipDefaultPath;
        /**
         * These defaults match DrmConfiguration's two-argument constructor: clear samples play and
         * session sharing is off.
         */
        private boolean playClearSamplesWithoutKeys = true;
        private boolean sessionSharing;
        private List<String> keysToLoad;

        public Builder(String licenseServerUrl, String userId, String sessionId, String merchant, String assetId, DrmScheme drm) {
            this.licenseServerUrl = licenseServerUrl;
            this.userId = userId;
            this.sessionId = sessionId;
            this.merchant = merchant;
            this.assetId = assetId;
            this.drm = drm;
        }




        /**
         * Each call makes a new configuration from the builder's current values; keysToLoad is
         * passed on as the same list, not a copy.
         */
        public DrmTodayConfiguration build() {
            return new DrmTodayConfiguration(this);
        }
    }
}
