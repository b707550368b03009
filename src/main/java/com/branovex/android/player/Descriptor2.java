package com.branovex.android.player;

/**
 * A DASH descriptor of a track's adaptation set, with its kind: 0 role, 1 essential property,
 * 2 supplemental property, 3 accessibility, 4 viewpoint, 5 rating, 6 in-band event stream.
 */
public final class Descriptor2 {
    public final int type;
    public final String schemeIdUri;
    public final String value;
    public final String id;

    public Descriptor2(int type, String schemeIdUri, String value, String id) {
        this.type = type;
        this.schemeIdUri = schemeIdUri;
        this.value = value;
        this.id = id;
    }
}
