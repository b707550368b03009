/*
 * Checks that CaptionStyleApplier puts a CaptionStyle's foreground colour, edge type and edge
 * colour on a SubtitleView's CaptionStyleCompat, and turns the style's vertical offset into the
 * view's Y translation.
 */
package com.branovex.android.subtitles;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import com.google.android.exoplayer2.text.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.SubtitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CaptionStyleApplierTest {

    @Test
    public void theSubtitleViewGetsTheStylesColoursEdgeAndOffset() {
        SubtitleView view = new SubtitleView(RuntimeEnvironment.getApplication());
        // The base style sets no vertical offset; the apply call below starts a builder from it
        // with from(style) and adds one, so building from an existing style is exercised too.
        CaptionStyle style = new CaptionStyle.CaptionStyleBuilder()
                .setForegroundColor(Color.YELLOW, true)
                .setEdgeType(CaptionStyleCompat.EDGE_TYPE_OUTLINE, true)
                .setEdgeColor(Color.RED)
                .setStrokeWidth(3, true)
                .build();

        new CaptionStyleApplier(view).apply(CaptionStyle.CaptionStyleBuilder.from(style).setVerticalOffset(-40).build());

        CaptionStyleCompat applied = view.getStyle();
        assertEquals(Color.YELLOW, applied.foregroundColor);
        assertEquals(CaptionStyleCompat.EDGE_TYPE_OUTLINE, applied.edgeType);
        assertEquals(Color.RED, applied.edgeColor);
        // The offset of -40 must come out as a translationY of exactly -40 with zero tolerance, so
        // any scaling of the offset on the way would fail here.
        assertEquals(-40f, view.getTranslationY(), 0f);
    }
}
