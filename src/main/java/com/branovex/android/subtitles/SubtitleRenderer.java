/*
 * Renders sample caption text in a view and accepts caption style updates.
 */
package com.branovex.android.subtitles;

import android.content.Context;
import android.view.View;

public interface SubtitleRenderer extends CaptionStyleListener {

    View createView(Context context);

    void setText(String text);

}
