/*
 * Renders an audio track by feeding MediaCodec output buffers to a DefaultAudioSink, and acts as
 * the player's media clock using the sink's playback position. Decoder selection decides whether
 * compressed audio goes straight to the sink (passthrough) or is decoded to PCM, and stores that
 * choice in passthroughEnabled. configureCodec then keeps passthroughFormat, and
 * onOutputFormatChanged combines it with the encoding and trim values from onInputFormatChanged to
 * configure the sink. processOutputBuffer may hand the same codec buffer to the sink several times
 * until the sink has taken it all. Sink errors are posted to the AudioEventSink through
 * eventHandler and rethrown as ExoPlaybackException.
 */
package com.branovex.sdk.oma;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;

import com.branovex.android.player.AudioEventSink;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.audio.AudioCapabilities;
import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.audio.AudioSink;
import com.google.android.exoplayer2.audio.DefaultAudioSink;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.util.MediaClock;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;

import java.nio.Buffer;
import java.nio.ByteBuffer;

@TargetApi(16)
final class OmaMediaAudioTrackRenderer extends OmaMediaTrackRenderer implements AudioSink.Listener, MediaClock
{
    /**
     * Set by selectDecoder and read by configureCodec and processOutputBuffer, so it always
     * reflects the decoder selected most recently.
     */
    private boolean passthroughEnabled;
    /**
     * True only for the decoder and devices matched by needsSamsungWorkaround. It allows six
     * reported output channels to be cut down to the input channel count.
     */
    private boolean requiresChannelMapping;

    private final AudioEventSink listener;
    private final AudioSink audioSink;

    private boolean positionReset;
    private long currentPositionUs;

    /**
     * Non-null only while passthrough is active. It keeps the original compressed MIME type, which
     * onOutputFormatChanged needs in order to derive the sink encoding.
     */
    private MediaFormat passthroughFormat;
    /**
     * Encoding, channel count and trim values are captured from the latest input Format and used
     * when the sink is configured.
     */
    private int pcmEncoding;
    private int channelCount;
    private int encoderDelay;
    private int encoderPadding;
    private int tunnelingSessionId;
    /**
     * Index of the output buffer whose position and limit have already been set from its
     * BufferInfo; -1 means the next buffer must have them applied.
     */
    private int lastOutputBufferIndex;

    public OmaMediaAudioTrackRenderer( MediaCodecSelector mediaCodecSelector, OmaDrmSessionManager drmSessionManager,
            boolean playClearSamplesWithoutKeys, Handler eventHandler, AudioEventSink listener,
            AudioCapabilities audioCapabilities, int capabilities )
    {
        super( 1, mediaCodecSelector, drmSessionManager, playClearSamplesWithoutKeys, eventHandler, listener );
        this.listener = listener;
        // A sink with no extra audio processors. This renderer owns it and releases it in
        // onDisabled.
        this.audioSink = new DefaultAudioSink( audioCapabilities, new AudioProcessor[ 0 ] );
        this.tunnelingSessionId = 0;

    }

    @Override
    protected int supportsFormat( MediaCodecSelector mediaCodecSelector, Format format )
            throws MediaCodecUtil.DecoderQueryException
    {
        String mimeType = format.sampleMimeType;
        if( !MimeTypes.isAudio( mimeType ) )
        {
            return FORMAT_UNSUPPORTED_TYPE;
        }
        // The result combines three flag groups: tunneling support (reported only from API 21),
        // ADAPTIVE_NOT_SEAMLESS, and the format support level.
        int tunnelingSupport = Util.SDK_INT >= 21 ? TUNNELING_SUPPORTED : TUNNELING_NOT_SUPPORTED;
        // Passthrough is chosen when the sink accepts the compressed encoding and a passthrough
        // decoder exists, without checking sample rate or channel count.
        if( isPassthroughEncoding( mimeType ) && mediaCodecSelector.getPassthroughDecoderInfo() != null )
        {
            return tunnelingSupport | ADAPTIVE_NOT_SEAMLESS | FORMAT_HANDLED;
        }
        // false requests a non-secure decoder. If no decoder is found at all, the codec subtype is
        // reported as unsupported.
        MediaCodecInfo decoderInfo = mediaCodecSelector.getDecoderInfo( mimeType, format.codecs, false );
        if( decoderInfo == null )
        {
            return FORMAT_UNSUPPORTED_SUBTYPE;
        }
        // The V21 capability checks need API 21, so below it any decoder that was found counts as
        // capable; otherwise -1 (unknown) passes each check. Example: 8 channels on a decoder that
        // supports at most 6 gives FORMAT_EXCEEDS_CAPABILITIES.
        boolean decoderCapable = Util.SDK_INT < 21
                || ( format.sampleRate == -1
                || decoderInfo.isAudioSampleRateSupportedV21( format.sampleRate ) )
                && ( format.channelCount == -1
                || decoderInfo.isAudioChannelCountSupportedV21( format.channelCount ) );
        return tunnelingSupport | ADAPTIVE_NOT_SEAMLESS | ( decoderCapable
                ? FORMAT_HANDLED : FORMAT_EXCEEDS_CAPABILITIES );
    }

    @Override
    protected MediaCodecInfo selectDecoder( MediaCodecSelector mediaCodecSelector, Format format,
            boolean requiresSecureDecoder ) throws MediaCodecUtil.DecoderQueryException
    {
        // Mirrors supportsFormat. When the passthrough decoder is chosen, passthroughEnabled is
        // set here and later steers configureCodec and output handling.
        if( isPassthroughEncoding( format.sampleMimeType ) )
        {
            MediaCodecInfo passthroughDecoderInfo = mediaCodecSelector.getPassthroughDecoderInfo();
            if( passthroughDecoderInfo != null )
            {
                passthroughEnabled = true;
                return passthroughDecoderInfo;
            }
        }
        passthroughEnabled = false;
        return super.selectDecoder( mediaCodecSelector, format, requiresSecureDecoder );
    }

    /**
     * Returns whether the given MIME type is an audio encoding that the audio sink supports. The
     * result of
     * {@link AudioSink#isEncodingSupported(int)} for the corresponding PCM
     * encoding is returned, or false if the MIME type does not have a corresponding PCM encoding.
     *
     * @param mimeType A MIME type.
     * @return Returns whether the given MIME type is an audio encoding that the audio sink supports.
     */
    protected boolean isPassthroughEncoding( String mimeType )
    {
        int encoding = MimeTypes.getEncoding( mimeType );
        return encoding != C.ENCODING_INVALID && audioSink.isEncodingSupported( encoding );
    }

    @Override
    protected void configureCodec( MediaCodecInfo codecInfo, MediaFormat format )
    {
        String codecMimeType = format.getString( MediaFormat.KEY_MIME );
        // Decided from the codec name, so it is recomputed every time a codec is configured.
        requiresChannelMapping = needsSamsungWorkaround( codecInfo.name );
        if( passthroughEnabled )
        {
            // Configure the passthrough codec as raw audio, then restore the original MIME type
            format.setString( MediaFormat.KEY_MIME, MimeTypes.AUDIO_RAW );
            codec_configure( format, null, null, 0 );
            format.setString( MediaFormat.KEY_MIME, codecMimeType );
            // The same object is kept, so onOutputFormatChanged later reads the restored
            // compressed MIME type rather than raw audio.
            passthroughFormat = format;
        }
        else
        {
            codec_configure( format, null, null, 0 );
            passthroughFormat = null;
        }
    }

    @Override
    protected void onInputFormatChanged( Format format ) throws ExoPlaybackException
    {
        super.onInputFormatChanged( format );
        // Only raw input carries its own PCM encoding. Compressed input that gets decoded is
        // assumed to come out as 16-bit PCM.
        pcmEncoding = MimeTypes.AUDIO_RAW.equals( format.sampleMimeType )
                ? format.pcmEncoding : C.ENCODING_PCM_16BIT;
        channelCount = format.channelCount;
        // A missing encoder delay or padding means nothing is trimmed.
        encoderDelay = format.encoderDelay != Format.NO_VALUE ? format.encoderDelay : 0;
        encoderPadding = format.encoderPadding != Format.NO_VALUE ? format.encoderPadding : 0;
    }

    @Override
    protected void onOutputFormatChanged( MediaFormat format ) throws ExoPlaybackException
    {
        // In passthrough, the decoder's reported output format is ignored and the stored input
        // format, with its compressed MIME type, is used instead.
        boolean passthrough = passthroughFormat != null;

        String mimeType = passthrough ? passthroughFormat.getString( MediaFormat.KEY_MIME ) : MimeTypes.AUDIO_RAW;

        if( passthrough )
        {
            format = passthroughFormat;
        }


        // Example: passthrough AC-3 gets the AC-3 encoding from MimeTypes.getEncoding, while
        // decoded audio uses the PCM encoding saved in onInputFormatChanged.
        int pcmEncoding = passthrough ? MimeTypes.getEncoding( mimeType ) : this.pcmEncoding;
        int channelCount = format.getInteger( MediaFormat.KEY_CHANNEL_COUNT );
        int sampleRate = format.getInteger( MediaFormat.KEY_SAMPLE_RATE );

        int[] channelMap = null;
        // Example: when the affected decoder reports 6 channels for a stereo stream, channelMap
        // becomes {0, 1} and the sink keeps only the first two of the six output channels.
        if( requiresChannelMapping && channelCount == 6 && this.channelCount < 6 )
        {
            channelMap = new int[ this.channelCount ];
            for( int i = 0; i < channelMap.length; i++ )
            {
                channelMap[ i ] = i;
            }
        }

        try
        {
            // Passing 0 as the buffer size lets the sink choose its own. The encoder delay and
            // padding are passed so the sink can trim them.
            audioSink.configure( pcmEncoding, channelCount, sampleRate, 0, channelMap,
                    encoderDelay, encoderPadding );
        }
        catch( AudioSink.ConfigurationException e )
        {
            // The listener is notified asynchronously before the error is rethrown, tagged with
            // this renderer's index.
            notifyConfigurationError( e );
            throw ExoPlaybackException.createForRenderer( e, getIndex() );
        }
    }

    @Override
    public void onPositionDiscontinuity()
    {
        // Called by the sink. It lets the next getPositionUs accept a position lower than the
        // current one.
        positionReset = true;
    }

    @Override
    protected void onEnabled( boolean joining ) throws ExoPlaybackException
    {
        super.onEnabled( joining );
        // A nonzero session id enables tunneling. With the 0 set in the constructor, tunneling is
        // switched off each time the renderer is enabled.
        if( tunnelingSessionId != 0 )
        {
            audioSink.enableTunnelingV21( tunnelingSessionId );
        }
        else
        {
            audioSink.disableTunneling();
        }
    }

    @Override
    protected void onPositionReset( long positionUs, boolean joining ) throws ExoPlaybackException
    {
        super.onPositionReset( positionUs, joining );
        // The sink drops its queued audio and the clock jumps to the new position. positionReset
        // allows that position to be lower than the old one.
        audioSink.reset();
        currentPositionUs = positionUs;
        positionReset = true;
        // The first output buffer after a reset has the offset and size of its buffer info applied.
        lastOutputBufferIndex = -1;
    }

    @Override
    protected void onStarted()
    {
        super.onStarted();
        audioSink.play();
    }

    @Override
    protected void onStopped()
    {
        // Reverses the order used in onStarted: the sink is paused before the base class stops.
        audioSink.pause();
        super.onStopped();
    }

    @Override
    protected void onDisabled()
    {
        try
        {
            // The finally makes sure the base class is disabled and the counters are updated even
            // if releasing the sink throws.
            audioSink.release();
        }
        finally
        {
            super.onDisabled();
            decoderCounters.ensureUpdated();
        }
    }

    @Override
    public boolean isEnded()
    {
        // The codec may have finished while the sink still holds audio. The track ends only once
        // that audio has played out.
        return super.isEnded() && !audioSink.hasPendingData();
    }

    @Override
    public boolean isReady()
    {
        // Data still buffered in the sink keeps the renderer ready, even when the codec has
        // nothing new.
        return audioSink.hasPendingData() || super.isReady();
    }

    @Override
    public long getPositionUs()
    {
        // Long.MIN_VALUE means the sink has no position yet, so the previous value is returned.
        // Otherwise the clock never moves backwards unless a reset happened. At 5,000,000 us, a
        // report of 4,990,000 us is ignored, but after a seek to 1,000,000 us the lower value is
        // accepted and positionReset is cleared.
        long newCurrentPositionUs = audioSink.getCurrentPositionUs( isEnded() );
        if( newCurrentPositionUs != Long.MIN_VALUE )
        {
            currentPositionUs = !positionReset ? Math.max( currentPositionUs, newCurrentPositionUs ) : newCurrentPositionUs;
            positionReset = false;
        }
        return currentPositionUs;
    }

    @Override
    public MediaClock getMediaClock()
    {
        // Returning itself makes the sink position, as filtered by getPositionUs, the player's
        // playback clock.
        return this;
    }

    @Override
    public PlaybackParameters setPlaybackParameters( PlaybackParameters playbackParameters )
    {
        return audioSink.setPlaybackParameters( playbackParameters );
    }

    @Override
    public PlaybackParameters getPlaybackParameters()
    {
        return audioSink.getPlaybackParameters();
    }

    @Override
    protected boolean processOutputBuffer( long positionUs, long elapsedRealtimeUs, MediaCodec.BufferInfo bufferInfo,
            int bufferIndex, boolean shouldSkip ) throws ExoPlaybackException
    {
        // Returning true tells the caller the buffer was consumed. Every release resets
        // lastOutputBufferIndex so that the next buffer gets its BufferInfo applied.
        if( passthroughEnabled && ( bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG ) != 0 )
        {
            // Discard output buffers from the passthrough (raw) decoder containing codec specific data.
            codec_releaseOutputBuffer( bufferIndex, false );
            lastOutputBufferIndex = -1;
            return true;
        }

        // Skipped buffers are dropped unplayed, and the sink is told about the gap so it does not
        // expect contiguous timestamps.
        if( shouldSkip )
        {
            codec_releaseOutputBuffer( bufferIndex, false );
            lastOutputBufferIndex = -1;
            decoderCounters.skippedOutputBufferCount++;
            audioSink.handleDiscontinuity();
            return true;
        }

        try
        {
            ByteBuffer buffer = codec_getOutputBuffer( bufferIndex );
            // If the sink took only part of the buffer last time, the same index comes back with
            // its position already advanced. Applying the offset and limit again would replay data
            // that was already written.
            if( lastOutputBufferIndex != bufferIndex )
            {
                // New buffer index: apply the offset and size of the buffer info
                ( ( Buffer ) buffer ).position( bufferInfo.offset );
                ( ( Buffer ) buffer ).limit( bufferInfo.offset + bufferInfo.size );
                lastOutputBufferIndex = bufferIndex;
            }
            // handleBuffer returns false while data remains. This method then returns false and
            // keeps the buffer held so it can be retried.
            if( audioSink.handleBuffer( buffer, bufferInfo.presentationTimeUs ) )
            {
                codec_releaseOutputBuffer( bufferIndex, false );
                lastOutputBufferIndex = -1;
                decoderCounters.renderedOutputBufferCount++;
                return true;
            }
        }
        catch( AudioSink.WriteException e )
        {
            notifyWriteError( e );
            throw ExoPlaybackException.createForRenderer( e, getIndex() );
        }
        catch( AudioSink.InitializationException e )
        {
            notifyInitializationError( e );
            throw ExoPlaybackException.createForRenderer( e, getIndex() );
        }
        return false;
    }

    @Override
    protected void processEndOfStream() throws ExoPlaybackException
    {
        try
        {
            // Lets the sink play out whatever it still holds after the last buffer.
            audioSink.playToEndOfStream();
        }
        catch( AudioSink.WriteException e )
        {
            notifyWriteError( e );
            throw ExoPlaybackException.createForRenderer( e, getIndex() );
        }
    }

    @Override
    public void handleMessage( int messageType, Object message ) throws ExoPlaybackException
    {
        switch( messageType )
        {
            case C.MSG_SET_VOLUME:
                audioSink.setVolume( ( Float ) message );
                break;
            case C.MSG_SET_AUDIO_ATTRIBUTES:
                AudioAttributes audioAttributes = ( AudioAttributes ) message;
                audioSink.setAudioAttributes( audioAttributes );
                break;

            default:
                super.handleMessage( messageType, message );
                break;
        }
    }

    @Override
    public void onAudioSessionId( int audioSessionId )
    {
        // Do nothing.
    }

    @Override
    public void onUnderrun( final int bufferSize, final long bufferSizeMs,
            final long elapsedSinceLastFeedMs )
    {
        // The report is posted to eventHandler so the listener runs on that handler's thread. If
        // there is no handler or no listener, the report is dropped.
        if( eventHandler != null && listener != null )
        {
            eventHandler.post( new Runnable()
            {
                @Override
                public void run()
                {
                    listener.onAudioSinkUnderrun( bufferSize, bufferSizeMs, elapsedSinceLastFeedMs );
                }
            } );
        }
    }

    // Whether the decoder's output channels need to be remapped on these devices
    private static boolean needsSamsungWorkaround( String decoderName )
    {
        // Every condition must hold. Any other decoder, manufacturer or device, or API 24 and
        // above, gets no channel mapping.
        return Util.SDK_INT < 24 && "OMX.SEC.aac.dec".equals( decoderName )
                && "samsung".equals( Util.MANUFACTURER )
                && ( Util.DEVICE.startsWith( "zeroflte" ) || Util.DEVICE.startsWith( "herolte" )
                || Util.DEVICE.startsWith( "heroqlte" ) );

    }

    /**
     * Each notify method follows the same pattern: the error is posted to the listener on
     * eventHandler's thread, and it is silently dropped if either one is missing.
     */
    private void notifyInitializationError( final AudioSink.InitializationException e )
    {
        if( eventHandler != null && listener != null )
        {
            eventHandler.post( new Runnable()
            {
                @Override
                public void run()
                {
                    listener.onAudioInitializationError( e );
                }
            } );
        }
    }

    private void notifyWriteError( final AudioSink.WriteException e )
    {
        if( eventHandler != null && listener != null )
        {
            eventHandler.post( new Runnable()
            {
                @Override
                public void run()
                {
                    listener.onAudioWriteError( e );
                }
            } );
        }
    }

    private void notifyConfigurationError( final AudioSink.ConfigurationException e )
    {
        if( eventHandler != null && listener != null )
        {
            eventHandler.post( new Runnable()
            {
                @Override
                public void run()
                {
                    listener.onAudioConfigurationError( e );
                }
            } );
        }
    }

    @Override
    protected void onCodecInitialized( String name, long initializedTimestampMs, long initializationDurationMs )
    {
        // NOP
    }

    /**
     * Implemented in native code. processOutputBuffer sets the position and limit of the buffer it
     * returns.
     */
    protected native ByteBuffer codec_getOutputBuffer( int bufferIndex );
}
