/*
 * Animates the items of a FloatingMenu out from a center point and back. Opening resets each item
 * to zero scale and alpha, then moves it to its slot while spinning it twice with an overshoot.
 * Closing moves it by the negated offset, spins it back and fades and shrinks it to zero. Items
 * start on a staggered schedule. Each item reports its OPENING or CLOSING state through
 * onAnimationStateChanged when its animator ends or is cancelled, and the first item's animator
 * also gets a DefaultAnimatorListener.
 */
package vn.com.mimenix.cliptv.floatingcctioncustom;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Point;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

public class RadialAnimator extends BaseAnimator {
    /**
     * Set true as soon as an open or close begins. This class never clears it after construction.
     */
    private boolean animating;

    public RadialAnimator() {
        setAnimating(false);
    }

    /**
     * Reports the given state for one item on both end and cancel, so a state change is still
     * delivered when an animation is interrupted.
     */
    protected class AnimationEndListener implements Animator.AnimatorListener {
        private FloatingMenu.MenuItem item;
        private BaseAnimator.AnimationState state;

        public AnimationEndListener(FloatingMenu.MenuItem item, BaseAnimator.AnimationState state) {
            this.item = item;
            this.state = state;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            onAnimationStateChanged(item, state);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            onAnimationStateChanged(item, state);
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    @Override
    public void animateOpen(Point center) {
        super.animateOpen(center);

        setAnimating(true);
        // Holds item 0's animator. Because of the stagger below, that item starts last.
        Animator firstAnimator = null;
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            // Views start invisible and at zero scale, so each item grows from nothing whatever
            // state a previous close left it in.
            menu.getMenuItems().get(i).view.setScaleX(0);
            menu.getMenuItems().get(i).view.setScaleY(0);
            menu.getMenuItems().get(i).view.setAlpha(0);

            // With one value, ofFloat animates from the view's current translation to this target.
            // For example, x 300, width 60 and center.x 200 give a target of 300 - 200 + 60/2 =
            // 130.
            PropertyValuesHolder pvhTranslationX = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, menu.getMenuItems().get(i).x - center.x + menu.getMenuItems().get(i).width / 2);
            PropertyValuesHolder pvhTranslationY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, menu.getMenuItems().get(i).y - center.y + menu.getMenuItems().get(i).height / 2);
            PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofFloat(View.ROTATION, 2 * 360);
            PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1);
            PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1);
            PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat(View.ALPHA, 1);

            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(menu.getMenuItems().get(i).view, pvhTranslationX, pvhTranslationY, pvhRotation, pvhScaleX, pvhScaleY, pvhAlpha);
            animator.setDuration(500);
            animator.setInterpolator(new OvershootInterpolator(0.9f));
            animator.addListener(new AnimationEndListener(menu.getMenuItems().get(i), AnimationState.OPENING));

            if (i == 0)
                firstAnimator = animator;
            // The delay is (size - i) * 20 ms, so with three items the delays are 60, 40 and 20
            // ms: the last item starts first and item 0 last.
            animator.setStartDelay((menu.getMenuItems().size() - i) * 20);
            animator.start();
        }

        // This is null only when the menu has no items, in which case no extra listener is
        // attached.
        if (firstAnimator != null) {
            firstAnimator.addListener(new DefaultAnimatorListener());
        }
    }

    @Override
    public void animateClose(Point center) {
        super.animateClose(center);

        setAnimating(true);
        Animator firstAnimator = null;
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            // The target is the negated open offset. For the open example of 130 this animates the
            // translation to -130, with rotation to -720 degrees and scale and alpha to 0.
            PropertyValuesHolder pvhTranslationX = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, -(menu.getMenuItems().get(i).x - center.x + menu.getMenuItems().get(i).width / 2));
            PropertyValuesHolder pvhTranslationY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -(menu.getMenuItems().get(i).y - center.y + menu.getMenuItems().get(i).height / 2));
            PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofFloat(View.ROTATION, -2 * 360);
            PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0);
            PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0);
            PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0);

            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(menu.getMenuItems().get(i).view, pvhTranslationX, pvhTranslationY, pvhRotation, pvhScaleX, pvhScaleY, pvhAlpha);
            animator.setDuration(500);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addListener(new AnimationEndListener(menu.getMenuItems().get(i), AnimationState.CLOSING));

            if (i == 0)
                firstAnimator = animator;
            // Closing uses the same stagger as opening, so the last item again starts first.
            animator.setStartDelay((menu.getMenuItems().size() - i) * 20);
            animator.start();
        }

        if (firstAnimator != null) {
            firstAnimator.addListener(new DefaultAnimatorListener());
        }
    }

    @Override
    public boolean isAnimating() {
        return animating;
    }

    @Override
    protected void setAnimating(boolean isAnimating) {
        this.animating = isAnimating;
    }
}
