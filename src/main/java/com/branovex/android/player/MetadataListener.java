package com.branovex.android.player;

import com.google.android.exoplayer2.metadata.Metadata;

import java.util.List;

/**
 * Is called in case that we receive inband metadata.
 */
public interface MetadataListener {

    /**
     * Will be called in case we retrieve inband metadata
     * @param metadataEntry The list of metadata samples that were included in the inband data update
     */
    void onMetadataEntries(List<Metadata.Entry> metadataEntry);
}
