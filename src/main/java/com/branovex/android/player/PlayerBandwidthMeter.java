package com.branovex.android.player;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

/**
 * Set on a PlayerController to receive the bandwidth meter that each ABR track selection creates,
 * instead of the player's event dispatcher.
 */
public interface PlayerBandwidthMeter {
    void onBandwidthMeterCreated(BandwidthMeter meter);
}
