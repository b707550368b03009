/*
 * Supplies a new PlayreadyDrmProvider on each call to createFactory.
 */
package com.branovex.android.player;

class PlayreadyComponentFactory implements TrackRendererFactory {

    @Override
    public RendererProvider createFactory() {
        return new PlayreadyDrmProvider();
    }
}
