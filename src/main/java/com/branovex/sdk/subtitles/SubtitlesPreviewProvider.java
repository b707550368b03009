/*
 * Shows a live preview of subtitle text in one lazily created SubtitlesView. On each text, size or
 * style change, the text is wrapped into a one-cue WebVTT document, parsed into a fresh parser
 * helper and rendered at position zero.
 */
package com.branovex.sdk.subtitles;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.branovex.android.subtitles.CaptionStyle;
import com.branovex.android.subtitles.SubtitleRenderer;
import com.branovex.utils.Logger;

class SubtitlesPreviewProvider implements SubtitleRenderer {
    private SubtitlesView view;
    private String text;

    @Override
    public View createView(Context context) {
        if (view == null) {
            view = new SubtitlesView(context) {
                @Override
                protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                    super.onSizeChanged(w, h, oldw, oldh);
                    // With no video, the view's own size serves as the video dimensions before the
                    // subtitle is parsed again.
                    setMeasuredVideoDimensions(w, h);
                    loadSubtitle();
                    view.invalidate();
                }
            };

            view.setImagePool(new ImagePool());
        }

        return view;
    }

    @Override
    public void setText(String text) {
        this.text = text;

        // Text set before createView is kept and first rendered when the view receives its size.
        if (view != null) {
            loadSubtitle();
            view.invalidate();
        }
    }

    private void loadSubtitle() {
        if (view == null) {
            return;
        }

        try {
            SubtitleParserHelper parserHelper = new SubtitleParserHelper(Looper.getMainLooper(), null);
            parserHelper.setType(0);

            // The cue spans 0 to 1 s, and refreshRender(0) below picks a time inside it, so the
            // text is active.
            String header = "WEBVTT\n\n1\n00:00:00.000 --> 00:00:1.000\n" + text + "\n";
            parserHelper.parseString(header, "", 0);
            view.setJNIHelper(parserHelper);
            view.refreshRender(0);
        } catch (Exception e) {
            Logger.error("SubtitlesPreview", "Error while parsing subtitle:" + e.getMessage(), e);
        }
    }

    @Override
    public void apply(CaptionStyle captionStyle) {
        if (view != null) {
            view.applyStyle(captionStyle);
            view.invalidate();
        }
    }
}
