package vn.com.mimenix.cliptv.floatingcctioncustom;

import android.animation.Animator;
import android.graphics.Point;

/**
 * Base of a FloatingMenu's open and close animations. The menu adds the item views before an
 * animation starts; when an item's animation ends, this puts the item at rest: in its place on the
 * arc after opening, out of the content view after closing.
 */
public abstract class BaseAnimator {

    public enum AnimationState {
        OPENING, CLOSING
    }

    protected FloatingMenu menu;

    public void setMenu(FloatingMenu menu) {
        this.menu = menu;
    }

    /**
     * The items stand on the centre when this is called. Subclasses move them out to their x, y.
     */
    public void animateOpen(Point center) {
        if (menu == null) {
            throw new IllegalStateException("The animator is not attached to a menu");
        }
    }

    /**
     * The items stand in their places when this is called. Subclasses move them back to the centre.
     */
    public void animateClose(Point center) {
        if (menu == null) {
            throw new IllegalStateException("The animator is not attached to a menu");
        }
    }

    /**
     * Clears what the animation left on the view (offset, turn, scale, fade), then places the item
     * for the state it reached.
     */
    protected void onAnimationStateChanged(FloatingMenu.MenuItem item, AnimationState state) {
        item.view.setTranslationX(0);
        item.view.setTranslationY(0);
        item.view.setRotation(0);
        item.view.setScaleX(1);
        item.view.setScaleY(1);
        item.view.setAlpha(1);
        if (state == AnimationState.OPENING) {
            menu.placeItem(item, item.x, item.y);
        } else {
            menu.removeItem(item);
        }
    }

    public abstract boolean isAnimating();

    protected abstract void setAnimating(boolean isAnimating);

    /**
     * Added to the animation that ends last: the whole open or close is over when it ends.
     */
    protected class DefaultAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            setAnimating(false);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            setAnimating(false);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }
}
