/*
 * Feeds subtitle samples from the player into a native parser and does all parsing on the thread
 * of the supplied Looper. Most package-level methods only post messages, which handleMessage
 * dispatches in order; dequeueInputBuffer instead reads the current flavour directly on the
 * caller's thread. setFormat chooses the flavour. CEA-608 samples wait in a time-ordered queue
 * until playback reaches them, while WebVTT, TTML and plain-text samples are parsed as soon as
 * they arrive. Until a recognised format is set, samples, positions and flushes are ignored.
 */
package com.branovex.sdk.subtitles;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.branovex.utils.Logger;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.text.SubtitleInputBuffer;
import com.google.android.exoplayer2.util.MimeTypes;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.PriorityQueue;

class SubtitleParserHelper implements Handler.Callback {
    private static final String TAG = SubtitleParserHelper.class.getSimpleName();

    /**
     * Type codes passed to the native setType; a format that maps to TYPE_UNKNOWN gets no flavour.
     */
    static final int TYPE_UNKNOWN = -1;
    static final int TYPE_WEBVTT = 0;
    static final int TYPE_SRT = 1;
    static final int TYPE_TTML = 2;
    static final int TYPE_CEA608 = 3;

    static final int EDGE_TYPE_NONE        = 0;
    static final int EDGE_TYPE_OUTLINE     = 1;
    static final int EDGE_TYPE_DROP_SHADOW = 2;
    static final int EDGE_TYPE_RAISED      = 3;
    static final int EDGE_TYPE_DEPRESSED   = 4;

    static final int IMAGE_SCALE_FILL = 0;
    static final int IMAGE_SCALE_WIDTH_BOTTOM = 1;
    static final int IMAGE_SCALE_WIDTH_TOP = 2;
    static final int IMAGE_SCALE_FIT = 3;

    /**
     * Message codes that handleMessage dispatches on the parser thread.
     */
    private static final int MSG_FORMAT = 0;
    private static final int MSG_SAMPLE = 1;
    private static final int MSG_DISPOSE = 2;
    private static final int MSG_POSITION = 3;
    private static final int MSG_FLUSH = 4;

    /**
     * Input buffer that carries an arrival sequence, so a PriorityQueue orders samples by time and
     * keeps arrival order between equal times.
     */
    private static final class OrderedInputBuffer extends SubtitleInputBuffer implements Comparable {
        private long sequence;

        @Override
        public int compareTo(Object o) {
            return compareOrder((OrderedInputBuffer)o);
        }

        public int compareOrder(OrderedInputBuffer other) {
            // End-of-stream buffers sort after all others, whatever their time.
            if (isEndOfStream() != other.isEndOfStream()) {
                return isEndOfStream() ? 1 : -1;
            }

            // Equal times fall back to the sequence; for example, two samples at 1000 us with
            // sequences 3 and 5 compare as -1. Only the sign of the long difference is returned,
            // so a large gap is never cut down to an int.
            long diff = timeUs - other.timeUs;
            if (diff == 0) {
                diff = sequence - other.sequence;
                if (diff == 0) {
                    return 0;
                }
            }
            return diff > 0 ? 1 : -1;
        }
    }

    private interface SubtitleFlavour {
        SubtitleInputBuffer takeInputBuffer();
        void handleSample2(SubtitleInputBuffer sample, boolean isComplete);
        void handlePosition2(long positionUs);
        void handleFlush2();
    }

    /**
     * Holds a pool of ten reusable buffers and a queue of complete samples waiting for their time.
     * idleBuffers is shared with callers of dequeueInputBuffer and is locked on this flavour;
     * pendingBuffers and nextSequence are used only on the parser thread.
     */
    private class QueuedFlavour implements SubtitleFlavour {
        private final LinkedList<OrderedInputBuffer> idleBuffers = new LinkedList<>();
        private final PriorityQueue<OrderedInputBuffer> pendingBuffers = new PriorityQueue<>();
        private long nextSequence;

        QueuedFlavour() {
            for (int i = 0; i < 10; i++) {
                idleBuffers.add(new OrderedInputBuffer());
            }
        }

        @Override
        public synchronized SubtitleInputBuffer takeInputBuffer() {
            // Returns null while all ten buffers are out, so the caller has to try again later.
            return idleBuffers.isEmpty() ? null : idleBuffers.pollFirst();
        }

        @Override
        public void handleSample2(SubtitleInputBuffer sample, boolean isComplete) {
            if (!(sample instanceof OrderedInputBuffer)) {
                return;
            }
            OrderedInputBuffer orderedSample = (OrderedInputBuffer)sample;
            // Every sample takes a sequence number, including samples that are recycled at once.
            orderedSample.sequence = nextSequence++;
            // Incomplete and decode-only samples are never parsed; their buffers go straight back
            // to the idle list.
            if (isComplete && !sample.isDecodeOnly()) {
                pendingBuffers.add(orderedSample);
            } else {
                synchronized (QueuedFlavour.this) {
                    idleBuffers.add(orderedSample);
                }
            }
        }

        @Override
        public void handlePosition2(long positionUs) {
            // Parses, in time order, every queued sample whose time is at or before the position;
            // later samples stay queued.
            while (!pendingBuffers.isEmpty() && pendingBuffers.peek().timeUs <= positionUs) {
                OrderedInputBuffer sample = pendingBuffers.poll();
                // OFFSET_SAMPLE_RELATIVE means the sample's own time is the base offset; otherwise
                // the stored subsample offset is used.
                long offsetUs = sample.subsampleOffsetUs == Format.OFFSET_SAMPLE_RELATIVE ? sample.timeUs : sample.subsampleOffsetUs;
                try {
                    // Only the bytes up to the buffer's limit are copied. A parse error is logged,
                    // and the buffer still returns to the pool.
                    parseByteArray(Arrays.copyOf(sample.data.array(), sample.data.limit()), offsetUs);
                } catch (Exception ex) {
                    Logger.warn(TAG, "Failed to parse caption sample: " + ex);
                }
                synchronized (QueuedFlavour.this) {
                    idleBuffers.add(sample);
                }
            }
        }

        @Override
        public synchronized void handleFlush2() {
            // Queued samples are dropped unparsed and their buffers returned; then the sequence
            // restarts and the native pool and type are reset.
            while (!pendingBuffers.isEmpty()) {
                OrderedInputBuffer sample = pendingBuffers.poll();
                idleBuffers.add(sample);
            }
            nextSequence = 0;
            clearPool();
            setType(TYPE_CEA608);
        }
    }

    /**
     * Single-buffer flavour that parses each complete sample as text at once, using the base URL
     * from the latest enqueueInputBuffer call.
     */
    private class ImmediateFlavour implements SubtitleFlavour {
        private SubtitleInputBuffer pendingBuffer = new SubtitleInputBuffer();
        private int type;

        ImmediateFlavour(int forType) {
            this.type = forType;
        }

        @Override
        public synchronized SubtitleInputBuffer takeInputBuffer() {
            // Hands out the only buffer and leaves null behind, so a second call returns null
            // until handleSample2 gives the buffer back.
            SubtitleInputBuffer inputBuffer = pendingBuffer;
            pendingBuffer = null;
            return inputBuffer;
        }

        @Override
        public void handleSample2(SubtitleInputBuffer sample, boolean isComplete) {
            if (isComplete) {
                long offsetUs = sample.subsampleOffsetUs == Format.OFFSET_SAMPLE_RELATIVE ? sample.timeUs : sample.subsampleOffsetUs;
                try {
                    // Bytes up to the limit are decoded with the platform default charset.
                    parseString(new String(sample.data.array(), 0, sample.data.limit()), baseUrl, offsetUs);
                } catch (Exception ex) {
                    Logger.warn(TAG, "Failed to parse subtitle sample: " + ex);
                }
            }
            synchronized (this) {
                // The buffer is given back whether or not it was complete or parsed without error.
                pendingBuffer = sample;
            }
        }

        /**
         * Nothing to do here, because samples are parsed as they arrive.
         */
        @Override
        public void handlePosition2(long positionUs) {

        }

        @Override
        public void handleFlush2() {
            // Resets the native pool and restores this flavour's type.
            clearPool();
            setType(type);
        }
    }

    private final ImagePool imagePool;

    private final Handler rendererHandler;
    private final Handler parserHandler;

    private long handle;

    private SubtitleFlavour helperFlavour;

    private String baseUrl;

    ImagePool imagePool() {
        return imagePool;
    }

    /**
     * Builds the parser Handler on the given Looper with this object as its callback, then the
     * image pool, then the native instance.
     */
    public SubtitleParserHelper(Looper looper, Handler rendererHandlerIn) {
        this.rendererHandler = rendererHandlerIn;
        parserHandler = new Handler(looper, this);

        imagePool = new ImagePool();

        createInstance();
    }

    synchronized void disposeWhenReady() {
        // Disposal is queued like every other request, so it runs after all messages already
        // posted.
        parserHandler.obtainMessage(MSG_DISPOSE).sendToTarget();
    }

    void flush() {
        parserHandler.obtainMessage(MSG_FLUSH).sendToTarget();
    }

    SubtitleInputBuffer dequeueInputBuffer() {
        // Runs on the caller's thread; it returns null when no flavour is set or no buffer is
        // free.
        return helperFlavour != null ? helperFlavour.takeInputBuffer() : null;
    }

    void enqueueInputBuffer(SubtitleInputBuffer inputBuffer, String baseUrl, boolean isComplete) {
        // The base URL is kept in a field, not in the message, and ImmediateFlavour reads it when
        // the sample is handled.
        this.baseUrl = baseUrl;
        // arg1 carries the completeness flag as 1 or 0.
        parserHandler.obtainMessage(MSG_SAMPLE, isComplete ? 1 : 0, 0, inputBuffer).sendToTarget();
    }

    void setFormat(Format format) {
        parserHandler.obtainMessage(MSG_FORMAT, format).sendToTarget();
    }

    void updatePlayerPosition(long positionUs) {
        // positionUs is boxed into a Long so it can travel in msg.obj.
        parserHandler.obtainMessage(MSG_POSITION, positionUs).sendToTarget();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_DISPOSE:
                disposeInstance();
                break;
            case MSG_FORMAT:
                handleFormat((Format) msg.obj);
                break;
            case MSG_SAMPLE:
                handleSample((SubtitleInputBuffer) msg.obj, msg.arg1 == 1);
                break;
            case MSG_POSITION:
                handlePosition((Long) msg.obj);
                break;
            case MSG_FLUSH:
                handleFlush();
                break;
        }
        // Every message, including an unknown code, is reported as handled.
        return true;
    }

    private void handleFormat(Format format) {
        // Clearing first means an unknown or null format leaves no flavour, and any samples queued
        // in the previous flavour are abandoned.
        helperFlavour = null;

        int type;
        if (format != null) {
            if (MimeTypes.TEXT_VTT.equals(format.sampleMimeType)) {
                type = TYPE_WEBVTT;
            } else if (MimeTypes.APPLICATION_TTML.equals(format.sampleMimeType)) {
                type = TYPE_TTML;
            } else if ("text/plain".equals(format.sampleMimeType)) {
                type = TYPE_SRT;
            } else if (MimeTypes.APPLICATION_CEA608.equals(format.sampleMimeType)) {
                type = TYPE_CEA608;
            } else {
                type = TYPE_UNKNOWN;
                Logger.warn(TAG, "Unknown mime type for subtitle track: " + format.sampleMimeType);
            }
        } else {
            type = TYPE_UNKNOWN;
        }

        // The native type is set only for recognised formats.
        if (type != TYPE_UNKNOWN) {
            if (type == TYPE_CEA608) {
                helperFlavour = new QueuedFlavour();
            } else {
                helperFlavour = new ImmediateFlavour(type);
            }
            setType(type);
        }
    }

    private void handleSample(SubtitleInputBuffer sample, boolean isComplete) {
        if (helperFlavour != null) {
            helperFlavour.handleSample2(sample, isComplete);
        }
    }

    private void handlePosition(long positionUs) {
        if (helperFlavour != null) {
            helperFlavour.handlePosition2(positionUs);
        }
    }

    private void handleFlush() {
        if (helperFlavour != null) {
            helperFlavour.handleFlush2();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        disposeInstance();
    }

    private native void createInstance();

    private native void disposeInstance();

    private static native void nativeInit();

    native void parseString(String source, String baseUri, long offsetUs) throws Exception;

    native void parseByteArray(byte[] data, long offsetUs) throws Exception;

    native void setRenderFontSize(int renderFontSize, boolean hasFontSizeOverride);

    native void setRenderForegroundColor(int renderForegroundColor, boolean hasForegroundColorOverride);

    native void setRenderBackgroundColor(int renderBackgroundColor, boolean hasBackgroundColorOverride);

    native void setRenderWindowColor(int renderWindowColor, boolean hasWindowColorOverride);

    native void setRenderEdgeType(int renderEdgeType);

    native void setRenderEdgeColor(int renderEdgeColor, boolean hasEdgeColorOverride);

    native void setRenderFontScale(float renderFontScale);

    native void enableRenderDrawOnCanvasArea(boolean enabled);

    native void enableRenderAutoFlowText(boolean enabled);

    native void enableDebugRendering(boolean enabled);

    native void clearPool();

    native void setType(int type);

    native void setRenderRegionColor(int regionColor, boolean hasOverride);

    native void setRenderBottomMargin(int pixels);

    native void setRenderLeftMargin(int pixels);

    native void setRenderRightMargin(int i);

    native void setRenderEdgeBlurRadius(int pixels, boolean consolidated);

    native void setImageScalingMode(int mode);

    native void setRenderEdgeThickness(int pixels, boolean consolidated);

    native void setRenderTopMargin(int pixels);

    native boolean updateRenderModel(long positionUs);

    native void render(SubtitlesRenderContext renderContext, ImagePool imagePool);

    static {
        // Runs once when the class is loaded, before any constructor calls createInstance.
        nativeInit();
    }
}
