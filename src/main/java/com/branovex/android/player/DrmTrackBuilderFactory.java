/*
 * Supplies a new WidevineTrackBuilder as the renderer provider each time createFactory is called.
 */
package com.branovex.android.player;

class DrmTrackBuilderFactory implements TrackRendererFactory {

    @Override
    public RendererProvider createFactory() {
        return new WidevineTrackBuilder();
    }

}
