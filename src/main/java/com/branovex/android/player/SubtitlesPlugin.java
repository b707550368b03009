/*
 * Registers the SDK's default renderer, view and player plugins, including the DASH, HLS, Smooth
 * Streaming and extractor media source providers, and installs a subtitle renderer factory. The
 * view extension builds a SubtitleView from the player view's context, identifies it by
 * SUBTITLE_VIEW_ID, and adds it to the view returned by the player view's getRootView.
 */
package com.branovex.android.player;

import android.view.View;

import com.branovex.android.Plugin;
import com.branovex.android.PlayerSDK;
import com.branovex.android.subtitles.SubtitleRendererFactory;
import com.branovex.android.player.ViewExtensionProvider.BaseViewExtension;
import com.branovex.sdk.R;
import com.google.android.exoplayer2.ui.SubtitleView;

public final class SubtitlesPlugin extends Plugin {

    public static final int SUBTITLE_VIEW_ID = R.id.presto_exo_subtitle_view;

    @Override
    protected void registerComponents() {

        // Renderer plugins are registered first, then the view plugin, the subtitle factory and
        // the player plugins, in the order the calls appear here.
        PlayerSDK.registerRendererPlugin(new RendererFactoryProvider());
        PlayerSDK.registerRendererPlugin(new DrmTrackBuilderFactory());
        PlayerSDK.registerRendererPlugin(new PlayreadyComponentFactory());
        PlayerSDK.registerRendererPlugin(new ExoSubtitleModule());
        PlayerSDK.registerPlayerViewPlugin(new DefaultSubtitlesComponent());
        PlayerSDK.subtitles = new SubtitleRendererFactory();
        PlayerSDK.registerPlayerPlugin(new DashMediaSourceProvider());
        PlayerSDK.registerPlayerPlugin(new HlsMediaSourceProvider());
        PlayerSDK.registerPlayerPlugin(new SmoothStreamingSourceFactory());
        PlayerSDK.registerPlayerPlugin(new ExtractorMediaSourceFactory());
    }

    /**
     * Supplies a new SubtitleViewFactory on each request; toString gives its name.
     */
    private static class DefaultSubtitlesComponent implements ViewExtensionProvider {
        @Override
        public ViewExtension createViewExtension() {
            return new SubtitleViewFactory();
        }

        @Override
        public String toString() {
            return "DefaultSubtitlesViewComponent";
        }
    }

    private static class SubtitleViewFactory extends BaseViewExtension {
        @Override
        public int getPriority() {
            return 0;
        }

        @Override
        public Class getExtensionClass() {
            return BaseViewExtension.class;
        }

        @Override
        protected int getViewId() {
            return SUBTITLE_VIEW_ID;
        }

        @Override
        protected View createView(PlayerView playerView) {
            return createSubtitleView(playerView);
        }

        @Override
        protected void attachView(PlayerView playerView, View view) {
            attachSubtitleView(playerView, (SubtitleView) view);
        }

        /**
         * Override these two methods to change how the subtitle view is built or placed;
         * attachView casts to SubtitleView, so createView must return one.
         */
        protected SubtitleView createSubtitleView(PlayerView playerView) {
            return new SubtitleView(playerView.getContext());
        }

        protected void attachSubtitleView(PlayerView playerView, SubtitleView view) {
            playerView.getRootView().addView(view);
        }
    }
}
