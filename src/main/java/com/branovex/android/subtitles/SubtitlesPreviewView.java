/*
 * A full-size frame that previews caption styling. It asks the global PlayerSDK.subtitles factory
 * for a renderer and hosts that renderer's view centred inside it. If no factory is set, the frame
 * stays empty and both setters do nothing.
 */
package com.branovex.android.subtitles;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.branovex.android.PlayerSDK;

public class SubtitlesPreviewView extends FrameLayout {

    private final SubtitleRenderer renderer;

    public SubtitlesPreviewView(Context context) {
        this(context, null, 0);
    }

    public SubtitlesPreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubtitlesPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams
                .MATCH_PARENT);
        setLayoutParams(layoutParams);

        if (PlayerSDK.subtitles != null) {
            renderer = PlayerSDK.subtitles.create();
            addView(renderer.createView(context), 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams
                            .MATCH_PARENT, Gravity.CENTER));

            // Sets the sample text again after the view is added, whatever text the renderer's
            // constructor used.
            renderer.setText("Captions will look like this");

        } else {
            renderer = null;
        }
    }

    public void setSubtitlesStyle(CaptionStyle style) {
        if (renderer != null) {
            renderer.apply(style);
        }
    }

    public void setText(String text) {
        if (renderer != null) {
            renderer.setText(text);
        }
    }
}
