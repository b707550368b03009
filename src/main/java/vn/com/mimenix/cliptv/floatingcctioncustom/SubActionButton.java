/*
 * A clickable FrameLayout used as a floating-menu button, usually created through its Builder. The
 * Builder defaults to a square of the sub_action_button_size dimension at top-left, with theme 0.
 * The background is either a copy of the given drawable or one of four theme selectors. An
 * optional content view is added inside, and it is made non-clickable so taps land on the button
 * itself.
 */
package vn.com.mimenix.cliptv.floatingcctioncustom;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import vn.com.mimenix.cliptv.R;

public class SubActionButton extends FrameLayout {
    public SubActionButton(Context context, LayoutParams layoutParams, int theme, Drawable background, View contentView,
                           LayoutParams contentLayoutParams) {
        super(context);
        setLayoutParams(layoutParams);

        Drawable buttonBackground;
        // Themes 0 to 3 pick the light or dark sub-action and action selectors. Any other value
        // throws, so an invalid theme fails at construction time.
        if (background == null) {
            if (theme == 0) {
                buttonBackground = context.getResources().getDrawable(R.drawable.button_sub_action_selector);
            } else if (theme == 1) {
                buttonBackground = context.getResources().getDrawable(R.drawable.button_sub_action_dark_selector);
            } else if (theme == 2) {
                buttonBackground = context.getResources().getDrawable(R.drawable.button_action_selector);
            } else if (theme == 3) {
                buttonBackground = context.getResources().getDrawable(R.drawable.button_action_dark_selector);
            } else {
                throw new RuntimeException("Unknown SubActionButton theme: " + theme);
            }
        } else {
            // Builds a separate Drawable from the given one's constant state, so one background
            // passed to several buttons does not leave them sharing a single drawable instance.
            buttonBackground = background.mutate().getConstantState().newDrawable();
        }

        setBackgroundResource(buttonBackground);

        if (contentView != null) {
            setContentView(contentView, contentLayoutParams);
        }

        setClickable(true);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setContentView(View contentView, LayoutParams contentLayoutParams) {
        // Without params the content is wrapped, centered and inset on every side by the
        // sub_action_button_content_margin dimension.
        if (contentLayoutParams == null) {
            contentLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            int margin = getResources().getDimensionPixelSize(R.dimen.sub_action_button_content_margin);
            contentLayoutParams.setMargins(margin, margin, margin, margin);
        }
        // A non-clickable child lets touches fall through to this clickable button.
        contentView.setClickable(false);
        addView(contentView, contentLayoutParams);
    }

    public void setContentView(View contentView) {
        setContentView(contentView, null);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setBackgroundResource(Drawable buttonBackground) {
        // setBackground exists only from API 16, so older devices use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            this.setBackground(buttonBackground);
        } else {
            this.setBackgroundDrawable(buttonBackground);
        }
    }

    /**
     * No setter exists for background or contentLayoutParams, so build always passes null for
     * both. The theme therefore picks the drawable, and any content view gets the centered default
     * params.
     */
    public static class Builder {
        private Context context;
        private LayoutParams layoutParams;

        private View contentView;
        private LayoutParams contentLayoutParams;
        private int theme;
        private Drawable background;

        public Builder(Context context) {
            this.context = context;

            int defaultSize = context.getResources().getDimensionPixelSize(R.dimen.sub_action_button_size);
            // The default is a square of the sub_action_button_size dimension, anchored top-left.
            // Calling setLayoutParams later replaces it.
            setLayoutParams(new LayoutParams(defaultSize, defaultSize, Gravity.TOP | Gravity.LEFT));
            setTheme(0);
        }

        public Builder setLayoutParams(LayoutParams layoutParams) {
            this.layoutParams = layoutParams;
            return this;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public SubActionButton build() {
            return new SubActionButton(
                context, layoutParams, theme, background, contentView, contentLayoutParams);
        }
    }
}
