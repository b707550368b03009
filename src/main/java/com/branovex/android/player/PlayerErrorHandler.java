/*
 * Lets the player ask, for a given token, how to recover from an exception and what configuration
 * to apply; ErrorResult carries the answer into ExoPlayer's source error data.
 */
package com.branovex.android.player;

import com.google.android.exoplayer2.source.MediaSource;

public interface PlayerErrorHandler {
    ErrorResult handleError(String token, Exception e);

    PlayerConfig applyConfig(String token, PlayerConfig config);

    class ErrorResult {
        public RecoveryMode switchType;
        public String message;

        /**
         * Only Restart yields a SourceData with SwitchType.Restart; Auto or a null switchType
         * falls through to the message-only constructor.
         */
        public MediaSource.SourceErrorListener.SourceData toSourceData() {
            if (switchType == RecoveryMode.Restart) {
                MediaSource.SourceErrorListener.SourceData data = new MediaSource.SourceErrorListener.SourceData(MediaSource.SourceErrorListener.SwitchType.Restart, message);
                return data;
            }
            return new MediaSource.SourceErrorListener.SourceData(message);
        }
    }

    enum RecoveryMode {
        Auto, Restart
    }
}
