/* Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), which no registry serves at that version:
 * only the members this project calls or overrides, written from those callers. It decodes and draws nothing. */
package com.google.android.exoplayer2.audio;

import com.google.android.exoplayer2.PlaybackParameters;

import java.nio.ByteBuffer;

/**
 * Contract through which an audio renderer configures output, passes it timed buffers and reads
 * back the position, which is CURRENT_POSITION_NOT_SET until known; the three nested exceptions
 * carry configure, initialization and write failures.
 */
public interface AudioSink {
    long CURRENT_POSITION_NOT_SET = Long.MIN_VALUE;

    interface Listener {
        void onAudioSessionId(int audioSessionId);

        void onPositionDiscontinuity();

        void onUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs);
    }

    final class ConfigurationException extends Exception {
        public ConfigurationException(Throwable cause) {
            super(cause);
        }

        public ConfigurationException(String message) {
            super(message);
        }
    }

    final class InitializationException extends Exception {
        public final int audioTrackState;

        public InitializationException(int audioTrackState, int sampleRate, int channelConfig, int bufferSize) {
            super("AudioTrack init failed: " + audioTrackState + ", Config(" + sampleRate + ", " + channelConfig + ", " + bufferSize + ")");
            this.audioTrackState = audioTrackState;
        }
    }

    final class WriteException extends Exception {
        public final int errorCode;

        public WriteException(int errorCode) {
            super("AudioTrack write failed: " + errorCode);
            this.errorCode = errorCode;
        }
    }

    void setListener(Listener listener);

    boolean isEncodingSupported(int encoding);

    long getCurrentPositionUs(boolean sourceEnded);

    void configure(int inputEncoding, int inputChannelCount, int inputSampleRate, int specifiedBufferSize, int[] outputChannels,
                   int trimStartSamples, int trimEndSamples) throws ConfigurationException;

    void play();

    void handleDiscontinuity();

    boolean handleBuffer(ByteBuffer buffer, long presentationTimeUs) throws InitializationException, WriteException;

    void playToEndOfStream() throws WriteException;

    boolean isEnded();

    boolean hasPendingData();

    PlaybackParameters setPlaybackParameters(PlaybackParameters playbackParameters);

    PlaybackParameters getPlaybackParameters();

    void setAudioAttributes(AudioAttributes audioAttributes);

    void setAudioSessionId(int audioSessionId);

    void enableTunnelingV21(int tunnelingAudioSessionId);

    void disableTunneling();

    void setVolume(float volume);

    void pause();

    void reset();

    void release();
}
