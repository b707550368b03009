/* Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), which no registry serves at that version:
 * only the members this project calls or overrides, written from those callers. It decodes and draws nothing. */
package com.google.android.exoplayer2.audio;

import android.os.SystemClock;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackParameters;

import java.nio.ByteBuffer;

/**
 * An audio sink that plays to no device: it takes whole buffers and advances its position with
 * the wall clock while playing, from the first buffer's time.
 */
public final class DefaultAudioSink implements AudioSink {
    /**
     * Volume, audio attributes and tunnelling are stored or ignored rather than applied to an
     * AudioTrack as in ExoPlayer.
     */
    private final AudioCapabilities audioCapabilities;
    private Listener listener;
    private PlaybackParameters playbackParameters = PlaybackParameters.DEFAULT;
    private boolean configured;
    private boolean playing;
    private boolean ended;
    private long startMediaTimeUs = CURRENT_POSITION_NOT_SET;
    private long lastBufferTimeUs = CURRENT_POSITION_NOT_SET;
    private long playStartRealtimeMs;
    private long playedUs;
    private float volume = 1f;

    /**
     * The audio processors are ignored here, whereas ExoPlayer chains them before output.
     */
    public DefaultAudioSink(AudioCapabilities audioCapabilities, AudioProcessor[] audioProcessors) {
        this.audioCapabilities = audioCapabilities;
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isEncodingSupported(int encoding) {
        return encoding == C.ENCODING_PCM_16BIT || (audioCapabilities != null && audioCapabilities.supportsEncoding(encoding));
    }

    @Override
    public long getCurrentPositionUs(boolean sourceEnded) {
        if (startMediaTimeUs == CURRENT_POSITION_NOT_SET) {
            return CURRENT_POSITION_NOT_SET;
        }
        long position = startMediaTimeUs + playedUs
                + (playing ? (long) ((SystemClock.elapsedRealtime() - playStartRealtimeMs) * 1000 * playbackParameters.speed) : 0);
        return lastBufferTimeUs == CURRENT_POSITION_NOT_SET ? position : Math.min(position, lastBufferTimeUs);
    }

    @Override
    public void configure(int inputEncoding, int inputChannelCount, int inputSampleRate, int specifiedBufferSize,
                          int[] outputChannels, int trimStartSamples, int trimEndSamples) throws ConfigurationException {
        if (!isEncodingSupported(inputEncoding)) {
            throw new ConfigurationException("Unsupported encoding: " + inputEncoding);
        }
        configured = true;
    }

    @Override
    public void play() {
        if (!playing) {
            playing = true;
            playStartRealtimeMs = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void handleDiscontinuity() {
        startMediaTimeUs = CURRENT_POSITION_NOT_SET;
    }

    @Override
    public boolean handleBuffer(ByteBuffer buffer, long presentationTimeUs) throws InitializationException, WriteException {
        if (!configured) {
            throw new InitializationException(0, 0, 0, 0);
        }
        if (startMediaTimeUs == CURRENT_POSITION_NOT_SET) {
            startMediaTimeUs = presentationTimeUs;
        }
        lastBufferTimeUs = presentationTimeUs;
        // Takes the whole buffer and returns true at once, where ExoPlayer may write only part of
        // it and return false while its AudioTrack is full.
        buffer.position(buffer.limit());
        return true;
    }

    @Override
    public void playToEndOfStream() throws WriteException {
        // Ends at once, whereas ExoPlayer first drains queued audio.
        ended = true;
    }

    @Override
    public boolean isEnded() {
        return ended;
    }

    @Override
    public boolean hasPendingData() {
        return playing && !ended && startMediaTimeUs != CURRENT_POSITION_NOT_SET
                && getCurrentPositionUs(false) < lastBufferTimeUs;
    }

    @Override
    public PlaybackParameters setPlaybackParameters(PlaybackParameters playbackParameters) {
        this.playbackParameters = playbackParameters;
        return playbackParameters;
    }

    @Override
    public PlaybackParameters getPlaybackParameters() {
        return playbackParameters;
    }

    @Override
    public void setAudioAttributes(AudioAttributes audioAttributes) {
    }

    /**
     * Notifies the listener, which ExoPlayer's sink does not do here; that sink stores the id and
     * resets instead.
     */
    @Override
    public void setAudioSessionId(int audioSessionId) {
        if (listener != null) {
            listener.onAudioSessionId(audioSessionId);
        }
    }

    @Override
    public void enableTunnelingV21(int tunnelingAudioSessionId) {
    }

    @Override
    public void disableTunneling() {
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
    }

    @Override
    public void pause() {
        if (playing) {
            playedUs += (long) ((SystemClock.elapsedRealtime() - playStartRealtimeMs) * 1000 * playbackParameters.speed);
            playing = false;
        }
    }

    @Override
    public void reset() {
        pause();
        playedUs = 0;
        ended = false;
        startMediaTimeUs = CURRENT_POSITION_NOT_SET;
        lastBufferTimeUs = CURRENT_POSITION_NOT_SET;
    }

    @Override
    public void release() {
        reset();
        configured = false;
    }
}
