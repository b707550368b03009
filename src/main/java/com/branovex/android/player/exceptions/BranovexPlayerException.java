package com.branovex.android.player.exceptions;

import com.branovex.utils.Logger;

/**
 * An error reported by the player.
 *
 * <p>Use {@link #getSeverity()}, {@link #getType()}, and {@link #getMessage()} to investigate the
 * error that has happened.
 * </p>
 */
public class BranovexPlayerException extends Exception {
    private final static String TAG = "BranovexPlayerException";

    /**
     * Used for informational messages.
     */
    public final static int SEVERITY_INFO = 0;
    /**
     * Used for warnings.
     */
    public final static int SEVERITY_WARNING = 1;
    /**
     * Used for errors.
     */
    public final static int SEVERITY_ERROR = 2;

    /**
     * Unknown type of error.
     */
    public static final int TYPE_UNKNOWN = 0;

    /**
     * Error with audio track.
     */
    public static final int TYPE_AUDIO_TRACK_INITIALIZATION = 1;

    /**
     * Error initializing the audio decoder.
     */
    public static final int TYPE_AUDIO_DECODER_INITIALIZATION = 2;

    /**
     * Error writing audio sample.
     */
    public static final int TYPE_AUDIO_WRITE_ERROR = 3;

    /**
     * Error decrypting audio samples.
     */
    public static final int TYPE_AUDIO_DECRYPTION_ERROR = 4;

    /**
     * Error initializing the video decoder.
     */
    public static final int TYPE_VIDEO_DECODER_INITIALIZATION = 5;

    /**
     * Error decrypting video samples.
     */
    public static final int TYPE_VIDEO_DECRYPTION_ERROR = 6;

    /**
     * Error loading the manifest.
     */
    public static final String MSG_MANIFEST_LOADING_FAILED = "Error while loading the manifest";
    public static final int TYPE_MANIFEST_LOADING_FAILED = 7;

    /**
     * Error initializing the SDK.
     */
    public static final int TYPE_SDK_INIT_ERROR = 8;

    /**
     * The content has no valid renderer.
     */
    public static final int TYPE_NO_RENDERER_FOUND = 9;

    /**
     * The content is not playable.
     */
    public static final int TYPE_NO_PLAYABLE_CONTENT = 10;

    /**
     * Error during playback.
     */
    public static final int TYPE_PLAYBACK_ERROR = 11;

    /**
     * Indicates an API mismatch.
     */
    public static final int TYPE_API_MISMATCH = 12;

    /**
     * Reported as UNSUPPORTED_DRM by typeString. Type codes are not declared in numeric order (29
     * and 30 come before 18), so check the values before adding a new one.
     */
    public static final int TYPE_UNSUPPORTED_DRM = 13;

    /**
     * The SDK is not initialized.
     */
    public static final int TYPE_SDK_NOT_INITIALIZED = 14;

    /**
     * DRMToday reported an exception.
     */
    public static final int TYPE_DRMTODAY_EXCEPTION = 15;

    /**
     * Download failed.
     */
    public static final int TYPE_DOWNLOAD_ERROR = 16;

    /**
     * Problem with a secondary display.
     */
    public static final int TYPE_SECONDARY_DISPLAY = 17;

    /**
     * No user id was provided.
     */
    public static final int TYPE_USER_ID_NOT_PROVIDED = 29;

    /**
     * Error parsing the manifest.
     */
    public static final int TYPE_MANIFEST_PARSING_FAILED = 30;


    /**
     * Key expired.
     */
    public static final int TYPE_KEY_EXPIRED = 18;

    /**
     * Error downloading DRM Key.
     */
    public static final int TYPE_DRM_KEY_DOWNLOAD_ERROR = 19;

    /**
     * Message for errors initializing the video decoder.
     */
    public static final String MSG_VIDEO_DECODER_INITIALIZATION = "Error while initializing the video decoder";

    /**
     * Lost connectivity.
     */
    public static final int TYPE_CONNECTIVITY_LOST_ERROR = 20;

    /**
     * Regained connectivity.
     */
    public static final int TYPE_CONNECTIVITY_GAINED_INFO = 21;

    /**
     * Behind Live Window error.
     */
    public static final int TYPE_BEHIND_LIVE_WINDOW = 22;

    /**
     * Invalid Player License.
     */
    public static final int TYPE_INVALID_PLAYER_LICENSE = 23;

    /**
     * Error downloading data.
     */
    public static final int TYPE_DATA_DOWLOAD_ERROR = 24;

    /**
     * DRM error.
     */
    public static final int TYPE_DRM_EXCEPTION = 25;

    /**
     * Indicates that the audio codec used in the media is not supported
     */
    public static final int TYPE_AUDIO_UNSUPPORTED = 26;

    /**
     * Indicates that the video codec used in the media is not supported
     */
    public static final int TYPE_VIDEO_UNSUPPORTED = 27;

    /**
     * Indicates that the media does not have the supported text format
     */
    public static final int TYPE_TEXT_UNSUPPORTED = 28;

    /**
     * Stored as given. Severities and types outside the constants are printed as UNKNOWN.
     */
    private final int severity;
    private final int type;
    /**
     * When set, getCauseMessage returns it as is instead of walking the cause chain.
     */
    private final String explicitCauseMessage;


    /**
     * Same as the five-argument form with no cause and no explicit cause message.
     */
    public BranovexPlayerException(int severity, int type, String message) {
        this(severity, type, message, null, null);
    }

    /**
     * Same as the five-argument form with no explicit cause message.
     */
    public BranovexPlayerException(int severity, int type, String message, Throwable cause) {
        this(severity, type, message, cause, null);
    }

    /**
     * A null explicitCauseMessage makes getCauseMessage derive its text from the cause chain.
     */
    public BranovexPlayerException(int severity, int type, String message, Throwable cause, String explicitCauseMessage) {
        super(message, cause);
        this.severity = severity;
        this.type = type;
        this.explicitCauseMessage = explicitCauseMessage;
    }

    /**
     * Returns the severity of the error.
     */
    public int getSeverity() {
        return severity;
    }

    /**
     * Returns the type of the error.
     *
     * @see #TYPE_UNKNOWN
     * @see #TYPE_AUDIO_DECODER_INITIALIZATION
     * @see #TYPE_AUDIO_DECRYPTION_ERROR
     * @see #TYPE_AUDIO_TRACK_INITIALIZATION
     * @see #TYPE_AUDIO_WRITE_ERROR
     * @see #TYPE_MANIFEST_LOADING_FAILED
     * @see #TYPE_NO_PLAYABLE_CONTENT
     * @see #TYPE_NO_RENDERER_FOUND
     * @see #TYPE_SDK_INIT_ERROR
     * @see #TYPE_VIDEO_DECODER_INITIALIZATION
     * @see #TYPE_VIDEO_DECRYPTION_ERROR
     * @see #TYPE_PLAYBACK_ERROR
     * @see #TYPE_API_MISMATCH
     * @see #TYPE_UNSUPPORTED_DRM
     * @see #TYPE_SDK_NOT_INITIALIZED
     * @see #TYPE_DRMTODAY_EXCEPTION
     * @see #TYPE_KEY_EXPIRED
     * @see #TYPE_DRM_KEY_DOWNLOAD_ERROR
     */
    public int getType() {
        return type;
    }

    /**
     * For exceptions, may give more context on the cause of the error. Otherwise same as {@link
     * #getMessage()}.
     */
    public String getCauseMessage() {
        if (explicitCauseMessage != null) {
            return explicitCauseMessage;
        }

        // Walks to the innermost cause and takes its message. For example, this exception with
        // "Playback failed" caused by an IOException with "timeout" gives "timeout". If the
        // innermost message is null, this exception's own message is returned.
        String message = null;

        Throwable throwable = this;
        do {
            if (throwable.getCause() == null && throwable.getMessage() != null) {
                message = throwable.getMessage();
            }
        } while ((throwable = throwable.getCause()) != null);
        return message != null ? message : getMessage();
    }


    @Override
    public String toString() {
        String message = getMessage();
        String causeMessage = getCauseMessage();

        // A cause message equal to the message is dropped so it is not printed twice.
        if (message != null && causeMessage != null && message.equals(causeMessage)) {
            causeMessage = null;
        }

        // Format example: "[ERROR] [PLAYER_ERROR] Playback failed: timeout". The ": " is left out
        // when message is null.
        StringBuilder sb = new StringBuilder();
        sb.append("[").append(severityString(severity)).append("]");
        sb.append(" ");
        sb.append("[").append(typeString(type)).append("]");
        sb.append(" ");
        sb.append(message != null ? message : "");

        if (causeMessage != null) {
            sb.append(message != null ? ": " : "").append(causeMessage);
        }

        return sb.toString();
    }

    /**
     * Info and warning are logged without the cause. Error and any unknown severity also pass
     * getCause().
     */
    public void log() {
        switch (severity) {
            case SEVERITY_INFO:
                Logger.info(TAG, toString());
                break;
            case SEVERITY_WARNING:
                Logger.warn(TAG, toString());
                break;
            case SEVERITY_ERROR:
                Logger.error(TAG, toString(), getCause());
                break;
            default:
                Logger.error(TAG, toString(), getCause());
                break;
        }
    }

    /**
     * Values outside the three constants give "UNKNOWN".
     */
    private static String severityString(int severity) {
        switch (severity) {
            case SEVERITY_INFO:
                return "INFO";
            case SEVERITY_WARNING:
                return "WARNING";
            case SEVERITY_ERROR:
                return "ERROR";
            default:
                return "UNKNOWN";
        }
    }


    /**
     * Public so raw codes can be labelled too. Unlisted codes return "UNKNOWN", the same label as
     * TYPE_UNKNOWN. Labels do not follow the constant names consistently, so each new type needs
     * its own case here.
     */
    public static String typeString(int type) {
        switch (type) {
            case TYPE_UNKNOWN:
                return "UNKNOWN";
            case TYPE_AUDIO_TRACK_INITIALIZATION:
                return "AUDIO_TRACK_INIT";
            case TYPE_AUDIO_DECODER_INITIALIZATION:
                return "AUDIO_DECODER_INIT";
            case TYPE_AUDIO_WRITE_ERROR:
                return "AUDIO_WRITE";
            case TYPE_AUDIO_DECRYPTION_ERROR:
                return "AUDIO_DECRYPTION";
            case TYPE_VIDEO_DECODER_INITIALIZATION:
                return "VIDEO_DECODER_INIT";
            case TYPE_VIDEO_DECRYPTION_ERROR:
                return "VIDEO_DECRYPTION";
            case TYPE_MANIFEST_LOADING_FAILED:
                return "MANIFEST_LOADING_FAILED";
            case TYPE_SDK_INIT_ERROR:
                return "INIT_ERROR";
            case TYPE_NO_RENDERER_FOUND:
                return "NO_RENDERER";
            case TYPE_NO_PLAYABLE_CONTENT:
                return "NO_PLAYABLE_CONTENT";
            case TYPE_PLAYBACK_ERROR:
                return "PLAYER_ERROR";
            case TYPE_API_MISMATCH:
                return "API_MISPATCH";
            case TYPE_UNSUPPORTED_DRM:
                return "UNSUPPORTED_DRM";
            case TYPE_SDK_NOT_INITIALIZED:
                return "NOT_INITIALIZED";
            case TYPE_DRMTODAY_EXCEPTION:
                return "DRMTODAY_ERROR";
            case TYPE_DOWNLOAD_ERROR:
                return "DOWNLOAD_ERROR";
            case TYPE_SECONDARY_DISPLAY:
                return "DISPLAY_ERROR";
            case TYPE_KEY_EXPIRED:
                return "KEY_EXPIRED";
            case TYPE_DRM_KEY_DOWNLOAD_ERROR:
                return "TYPE_DRM_KEY_DOWNLOAD_ERROR";
            case TYPE_CONNECTIVITY_LOST_ERROR:
                return "CONNECTIVITY_LOST";
            case TYPE_CONNECTIVITY_GAINED_INFO:
                return "CONNECTIVITY_GAINED";
            case TYPE_BEHIND_LIVE_WINDOW:
                return "BEHIND_LIVE_WINDOW";
            case TYPE_INVALID_PLAYER_LICENSE:
                return "INVALID_LICENSE";
            case TYPE_DRM_EXCEPTION:
                return "DRM_ERROR";
            case TYPE_AUDIO_UNSUPPORTED:
                return "TYPE_AUDIO_UNSUPPORTED";
            case TYPE_VIDEO_UNSUPPORTED:
                return "TYPE_VIDEO_UNSUPPORTED";
            case TYPE_TEXT_UNSUPPORTED:
                return "TYPE_TEXT_UNSUPPORTED";
            case TYPE_USER_ID_NOT_PROVIDED:
                return "TYPE_USER_ID_NOT_PROVIDED";
            case TYPE_MANIFEST_PARSING_FAILED:
                return "TYPE_MANIFEST_PARSING_FAILED";
            default:
                return "UNKNOWN";
        }
    }
}
