/*
 * Supplies the subtitle track renderer and its on-screen output. Constructing the module registers
 * a component provider with PlayerSDK, so each PlayerController gets an ExoSubtitleComponent.
 * createFactory then returns a renderer provider that, for subtitle tracks, builds an ExoPlayer
 * TextRenderer on the player's main looper; its output writes cues into the SubtitleView
 * registered under the subtitle view id. Decoders are looked up by MIME type through reflection,
 * so a decoder class that cannot be loaded makes that format unsupported instead of failing at
 * startup.
 */
package com.branovex.android.player;

import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.subtitles.CaptionStyle;
import com.branovex.utils.Logger;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.text.CaptionStyleCompat;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.SubtitleDecoder;
import com.google.android.exoplayer2.text.SubtitleDecoderFactory;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.text.TextRenderer;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.util.MimeTypes;

import java.util.Collection;
import java.util.List;

public class ExoSubtitleModule implements TrackRendererFactory {
    /**
     * Shared by every renderer this module creates; supportsFormat and createDecoder use the same
     * MIME lookup, so they agree on which formats have a decoder.
     */
    private SubtitleDecoderFactory decoderFactory = new SubtitleDecoderFactory() {
        @Override
        public boolean supportsFormat(Format format) {
            return findDecoderClass(format.sampleMimeType) != null;
        }

        @Override
        public SubtitleDecoder createDecoder(Format format) {
            try {
                Class clazz = findDecoderClass(format.sampleMimeType);

                if (clazz == null) {
                    throw new IllegalArgumentException("Attempted to create decoder for unsupported format");
                }

                // CEA-608 decoders take the MIME type and the format's accessibility channel;
                // every other listed decoder is built with its no-argument constructor.
                if (format.sampleMimeType.equals(MimeTypes.APPLICATION_CEA608) || format.sampleMimeType.equals(MimeTypes.APPLICATION_MP4CEA608)) {
                    return (SubtitleDecoder) clazz.asSubclass(SubtitleDecoder.class).getConstructor(String.class, int.class).newInstance(format.sampleMimeType, format.accessibilityChannel);
                } else {
                    return (SubtitleDecoder) clazz.asSubclass(SubtitleDecoder.class).getConstructor().newInstance();
                }
            } catch (Exception e) {
                // Reflection failures, and the unsupported-format exception thrown above, are all
                // rethrown as IllegalStateException with the cause attached.
                throw new IllegalStateException("Unexpected error instantiating decoder", e);
            }
        }

        // Returns null for a null or unlisted MIME type and when the class cannot be loaded; both
        // CEA-608 MIME types map to one decoder class.
        private Class<?> findDecoderClass(String mimeType) {
            if (mimeType == null) {
                return null;
            }
            try {
                switch (mimeType) {
                    case "text/vtt":
                        return Class.forName("com.google.android.exoplayer2.text.webvtt.WebvttDecoder");
                    case "application/x-mp4-vtt":
                        return Class.forName("com.google.android.exoplayer2.text.webvtt.Mp4WebvttDecoder");
                    case "application/ttml+xml":
                        return Class.forName("com.google.android.exoplayer2.text.ttml.RelaxedTtmlDecoder");
                    case "application/x-subrip":
                        return Class.forName("com.google.android.exoplayer2.text.subrip.SubripDecoder");
                    case "application/cea-608":
                    case "application/x-mp4-cea-608":
                        return Class.forName("com.google.android.exoplayer2.text.cea.Cea608Decoder");
                    case "application/x-quicktime-tx3g":
                        return Class.forName("com.google.android.exoplayer2.text.tx3g.Tx3gDecoder");
                    default:
                        return null;
                }
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
    };

    /**
     * Registration is a side effect of construction, so every new module instance calls
     * registerPlayerControllerPlugin again.
     */
    public ExoSubtitleModule() {
        PlayerSDK.registerPlayerControllerPlugin(new ExoSubtitleModule.SubtitleComponentProvider());
    }

    @Override
    public TrackRendererFactory.RendererProvider createFactory() {
        return new ExoSubtitleModule.SubtitleComponentFactory();
    }

    private class SubtitleComponentProvider implements ComponentProvider {
        /**
         * Ignores the player and returns a new component on each call.
         */
        @Override
        public ComponentProvider.ComponentLifecycle createComponent(PlayerController player) {
            return new ExoSubtitleModule.ExoSubtitleComponent();
        }
    }

    public static class ExoSubtitleComponent extends PlayerOverlayBinder {
        @Override
        public Class getComponentClass() {
            return ExoSubtitleModule.ExoSubtitleComponent.class;
        }
    }

    class SubtitleComponentFactory implements TrackRendererFactory.RendererProvider {
        @Override
        public boolean supportsTrackType(TrackRendererFactory.TrackType trackType, DrmConfiguration drmConfiguration) {
            return trackType == TrackRendererFactory.TrackType.Subtitle;
        }

        @Override
        public boolean isEnabled() {
            return false;
        }

        /**
         * Returns null for any track type other than Subtitle. A missing component throws
         * IllegalStateException, but a missing SubtitleView only logs an error; the renderer is
         * still built, and its output logs each cue update until bindPlayer finds the view.
         */
        @Override
        public RendererResult createRenderer(TrackRendererFactory.TrackType trackType, PlayerController player, DrmConfiguration drmConfiguration) {
            if (this.supportsTrackType(trackType, drmConfiguration)) {
                SubtitleView subtitleView = (SubtitleView) player.getView(SubtitlesPlugin.SUBTITLE_VIEW_ID);
                ExoSubtitleModule.ExoSubtitleComponent component = player.findComponent(ExoSubtitleModule.ExoSubtitleComponent.class);
                if (component == null) {
                    throw new IllegalStateException("ExoSubtitleComponent not found in PlayerController");
                } else {
                    if (subtitleView == null) {
                        Logger.error("DefaultSubtitles", "SubtitleView component View not found.");
                    } else {
                        // Applies the CaptionStyle defaults each time a renderer is created,
                        // replacing any style set earlier on the same view.
                        subtitleView.setStyle(new CaptionStyleCompat(CaptionStyle.defaultForegroundColor, CaptionStyle.defaultBackgroundColor,
                                CaptionStyle.defaultWindowColor, CaptionStyle.defaultEdgeType, CaptionStyle.defaultEdgeColor, CaptionStyle.defaultTypeface));
                    }

                    TextRenderer textRenderer = createRenderer(subtitleView, player.getMainHandler().getLooper(), component);
                    return new RendererResult(textRenderer, SubtitlesPlugin.SUBTITLE_VIEW_ID);
                }
            } else {
                return null;
            }
        }

        /**
         * Registers the output as the component's listener before creating the renderer, so the
         * component and the renderer share one SubtitleOutput.
         */
        private TextRenderer createRenderer(SubtitleView subtitleView, Looper looper, ExoSubtitleModule.ExoSubtitleComponent component) {
            ExoSubtitleModule.SubtitleComponentFactory.SubtitleOutput subtitleOutput = new ExoSubtitleModule.SubtitleComponentFactory.SubtitleOutput(subtitleView);
            if (component != null) {
                component.setListener(subtitleOutput);
            }

            return new TextRenderer(subtitleOutput, looper, decoderFactory);
        }

        /**
         * Receives cues from the TextRenderer and, as a view provider, creates the SubtitleView
         * and rebinds it from a player.
         */
        private class SubtitleOutput implements ComponentProvider.ComponentViewProvider, TextOutput {
            private SubtitleView subtitleView;

            SubtitleOutput(SubtitleView subtitleView) {
                this.subtitleView = subtitleView;
            }

            @Override
            public void onCues(List<Cue> cues) {
                if (subtitleView != null) {
                    subtitleView.setCues(cues);
                } else {
                    Logger.info("DefaultSubtitles", "onCues with null SubtitleView");
                }
            }

            @Override
            public void bindPlayer(PlayerController player) {
                // Replaces the view reference, which can supply a view that was missing when the
                // renderer was created.
                subtitleView = (SubtitleView) player.getView(SubtitlesPlugin.SUBTITLE_VIEW_ID);
            }

            @Override
            public Collection<Pair<Integer, View>> createViews(ViewGroup parent) {
                return com.branovex.android.utils.ViewUtils.createViews(parent, SubtitlesPlugin.SUBTITLE_VIEW_ID, SubtitleView.class);
            }
        }
    }

}
