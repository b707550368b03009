/* Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), which no registry serves at that version:
 * only the members this project calls or overrides, written from those callers. It decodes and draws nothing. */
package com.google.android.exoplayer2.source.dash.manifest;

import java.util.Collections;
import java.util.List;

public class AdaptationSet {
    public static final int ID_UNSET = -1;

    public final int id;
    public final int type;
    public final List<Representation> representations;
    public final List<Descriptor> accessibilityDescriptors;
    public final List<Descriptor> essentialProperties;
    public final List<Descriptor> supplementalProperties;
    public final List<Descriptor> roleDescriptors;
    public final List<Descriptor> viewpointDescriptors;
    public final List<Descriptor> ratingDescriptors;
    public final List<Descriptor> inbandEventStreams;

    public AdaptationSet(int id, int type, List<Representation> representations, List<Descriptor> accessibilityDescriptors,
                         List<Descriptor> essentialProperties, List<Descriptor> supplementalProperties,
                         List<Descriptor> roleDescriptors, List<Descriptor> viewpointDescriptors,
                         List<Descriptor> ratingDescriptors, List<Descriptor> inbandEventStreams) {
        this.id = id;
        this.type = type;
        this.representations = Collections.unmodifiableList(representations);
        this.accessibilityDescriptors = orEmpty(accessibilityDescriptors);
        this.essentialProperties = orEmpty(essentialProperties);
        this.supplementalProperties = orEmpty(supplementalProperties);
        this.roleDescriptors = orEmpty(roleDescriptors);
        this.viewpointDescriptors = orEmpty(viewpointDescriptors);
        this.ratingDescriptors = orEmpty(ratingDescriptors);
        this.inbandEventStreams = orEmpty(inbandEventStreams);
    }

    private static List<Descriptor> orEmpty(List<Descriptor> list) {
        return list == null ? Collections.<Descriptor>emptyList() : Collections.unmodifiableList(list);
    }
}
