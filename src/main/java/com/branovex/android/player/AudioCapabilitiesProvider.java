/*
 * Keeps one process-wide record of the device's audio output capabilities. The first getInstance
 * call builds the instance, registers an ExoPlayer AudioCapabilitiesReceiver on the application
 * context and stores the capabilities that register returns. Later broadcasts replace that value
 * through onAudioCapabilitiesChanged, so getCapabilities returns the latest report.
 */
package com.branovex.android.player;

import android.content.Context;

import com.branovex.android.PlayerSDK;
import com.google.android.exoplayer2.audio.AudioCapabilities;
import com.google.android.exoplayer2.audio.AudioCapabilitiesReceiver;

/**
 * Provide the current audio capabilities via a broadcast receiver registered on init.
 */
public class AudioCapabilitiesProvider implements AudioCapabilitiesReceiver.Listener {
    private static AudioCapabilitiesProvider instance;

    private AudioCapabilitiesReceiver receiver;
    private AudioCapabilities capabilities;

    public static AudioCapabilitiesProvider getInstance(Context context) {
        // Only the first caller's context is used; once the instance exists, later contexts are
        // ignored.
        if (instance == null) {
            instance = new AudioCapabilitiesProvider(context);
        }
        return instance;
    }

    private AudioCapabilitiesProvider(Context context) {
        Context ctx = context;
        if (ctx == null) {
            // A null context falls back to the SDK-wide context, so callers may pass null after
            // the SDK is set up.
            ctx = PlayerSDK.getContext();
        }
        receiver = new AudioCapabilitiesReceiver(
                ctx.getApplicationContext(), this);
        capabilities = receiver.register();
    }

    public AudioCapabilities getCapabilities() {
        return capabilities;
    }

    @Override
    public void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities) {
        this.capabilities = audioCapabilities;
    }

}
