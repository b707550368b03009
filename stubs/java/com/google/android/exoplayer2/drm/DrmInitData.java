/* Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), which no registry serves at that version:
 * only the members this project calls or overrides, written from those callers. It decodes and draws nothing. */
package com.google.android.exoplayer2.drm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/** The DRM init data of a format: one SchemeData per DRM system. */
public final class DrmInitData {
    /**
     * Holds one SchemeData per DRM system and finds one by UUID with a linear scan in the order
     * given; unlike ExoPlayer, the constructors neither copy nor sort that array.
     */
    public static final class SchemeData {
        public final UUID uuid;
        public final String type;
        public final String mimeType;
        public final byte[] data;
        public final boolean requiresSecureDecryption;

        public SchemeData(UUID uuid, String mimeType, byte[] data) {
            this(uuid, null, mimeType, data, false);
        }

        public SchemeData(UUID uuid, String type, String mimeType, byte[] data, boolean requiresSecureDecryption) {
            this.uuid = uuid;
            this.type = type;
            this.mimeType = mimeType;
            this.data = data;
            this.requiresSecureDecryption = requiresSecureDecryption;
        }

        /**
         * Matches only an equal UUID, whereas ExoPlayer's version also matches a SchemeData whose
         * UUID is the nil UUID.
         */
        public boolean matches(UUID schemeUuid) {
            return uuid.equals(schemeUuid);
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof SchemeData)) {
                return false;
            }
            SchemeData other = (SchemeData) o;
            return uuid.equals(other.uuid) && String.valueOf(mimeType).equals(String.valueOf(other.mimeType))
                    && Arrays.equals(data, other.data);
        }

        @Override
        public int hashCode() {
            return 31 * uuid.hashCode() + Arrays.hashCode(data);
        }
    }

    private final SchemeData[] schemeDatas;
    public final String schemeType;
    public final int schemeDataCount;

    public DrmInitData(List<SchemeData> schemeDatas) {
        this(null, schemeDatas.toArray(new SchemeData[schemeDatas.size()]));
    }

    public DrmInitData(SchemeData... schemeDatas) {
        this(null, schemeDatas);
    }

    public DrmInitData(String schemeType, SchemeData... schemeDatas) {
        this.schemeType = schemeType;
        this.schemeDatas = schemeDatas;
        this.schemeDataCount = schemeDatas.length;
    }

    public SchemeData get(UUID uuid) {
        for (SchemeData data : schemeDatas) {
            if (data.matches(uuid)) {
                return data;
            }
        }
        return null;
    }

    public SchemeData get(int index) {
        return schemeDatas[index];
    }

    public DrmInitData copyWithSchemeType(String schemeType) {
        return new DrmInitData(schemeType, schemeDatas);
    }

    public List<SchemeData> asList() {
        return new ArrayList<>(Arrays.asList(schemeDatas));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DrmInitData && Arrays.equals(schemeDatas, ((DrmInitData) o).schemeDatas)
                && String.valueOf(schemeType).equals(String.valueOf(((DrmInitData) o).schemeType));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(schemeDatas);
    }
}
