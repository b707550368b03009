/*
 * Shows and hides a view, either at once or by sliding it off-screen toward its gravity edge, and
 * hides it automatically after a timeout. The visible flag is tracked apart from the view's own
 * visibility and decides whether show and hide do anything. Showing schedules a delayed message on
 * TimeoutHandler, which calls hide(false) when it arrives; hiding cancels that message. The slide
 * animator is built on the first animated hide, kept, and played in reverse to show again.
 * Auto-hide is skipped while touch exploration is on or when the timeout is not positive.
 */
package com.branovex.sdk.playerui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import java.lang.ref.WeakReference;

public class AutoHideController implements VisibilityController {
    private final View view;

    private ObjectAnimator hideAnimator;

    private boolean visible;
    private boolean autoHide = true;
    private final TimeoutHandler handler;

    private int timeoutMs = 5 * 1000;
    private boolean animate = true;
    private int animationDuration = 200;
    private int gravity = Gravity.BOTTOM;

    public AutoHideController(View view) {
        this.view = view;
        this.handler = new TimeoutHandler(view.getContext(), this);

        // Read once here; visibility changes made to the view outside this class are not tracked
        // afterwards.
        visible = view.getVisibility() == View.VISIBLE;

        // No setter can have run yet, so autoHide is true and a visible view is hidden after the
        // default 5000 ms.
        if (autoHide && isVisible())
            this.handler.scheduleHide(this.timeoutMs);
    }

    /**
     * Enable hide/show animation or not
     */
    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    /**
     * Animation duration if {@link #setAnimate(boolean)} is called with {@code true}
     */
    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    /**
     * Timeout duration in ms
     */
    public void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    /**
     * Set to {@code false} to disable {@link #resetTimeout()} which means the controls will not be
     * hidden automatically
     */
    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
    }

    /**
     * Set Gravity of the view at the hide position. Currently only BOTTOM and TOP is supported
     */
    public void setGravity(int gravity) {
        if (gravity != Gravity.TOP && gravity != Gravity.BOTTOM) {
            throw new IllegalArgumentException("Currently only Gravity.TOP and Gravity.BOTTOM are supported!");
        }
        this.gravity = gravity;
    }

    protected ObjectAnimator createHideAnimator() {
        // A negative duration yields no animator, so hide falls back to setting GONE directly;
        // zero still builds one.
        if (animationDuration < 0) {
            return null;
        }
        // Target is the view height plus 100 px past the edge, e.g. a 300 px view with BOTTOM
        // gravity slides to translationY 400, with TOP to -400; the height is captured when the
        // animator is first built and reused afterwards.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view,
                "translationY",
                gravity == Gravity.BOTTOM ? view.getHeight() + 100 : -view.getHeight() - 100)
                .setDuration(animationDuration);

        // The view is made visible when the animation starts and hidden once it ends
        // off-screen in the direction of the gravity.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After a reverse the translation ends back at its start, so the view stays
                // visible; only a forward run ending off-screen hides it.
                if (gravity == Gravity.BOTTOM) {
                    if (view.getTranslationY() > 0f) {
                        view.setVisibility(View.GONE);
                    }
                } else {
                    if (view.getTranslationY() < 0f) {
                        view.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return animator;
    }

    @Override
    public void show(boolean animated) {
        if (visible) {
            return;
        }
        visible = true;
        // The animator only exists after an animated hide; otherwise the view just reappears
        // without sliding.
        if (animate && hideAnimator != null) {
            view.setVisibility(View.VISIBLE);
            hideAnimator.reverse();
        } else {
            view.setVisibility(View.VISIBLE);
        }
        if (autoHide) {
            handler.scheduleHide(timeoutMs);
        }
    }

    @Override
    public void hide(boolean animated) {
        if (!visible) {
            return;
        }
        // Flipped before animating so isVisible reports false at once and repeated calls return
        // early.
        visible = false;
        if (animated) {
            if (hideAnimator == null) {
                hideAnimator = createHideAnimator();
            }
            if (animate && hideAnimator != null) {
                hideAnimator.start();
            } else {
                view.setVisibility(View.GONE);
            }
        } else {
            view.setVisibility(View.GONE);
        }
        // Drops any pending auto-hide so it cannot fire after a manual hide.
        handler.cancelHide();
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void cancelTimeout() {
        handler.cancelHide();
    }

    @Override
    public void resetTimeout() {
        // scheduleHide removes the earlier message first, so each call pushes the hide back by a
        // full timeout.
        if (autoHide && isVisible()) {
            handler.scheduleHide(timeoutMs);
        }
    }

    /**
     * Holds the controller weakly so a pending message does not keep it alive; message code 0
     * means hide. It uses the looper of the thread that builds the controller.
     */
    private static class TimeoutHandler extends Handler {

        private final WeakReference<AutoHideController> owner;
        private final AccessibilityManager accessibility;

        TimeoutHandler(Context context, AutoHideController owner) {
            this.owner = new WeakReference<>(owner);
            accessibility = (AccessibilityManager) context
                    .getSystemService(Context.ACCESSIBILITY_SERVICE);
        }

        @Override
        public void handleMessage(Message msg) {
            final AutoHideController c = owner.get();
            // The controller was collected, so there is nothing to hide.
            if (c == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    c.hide(false);
                    break;
            }
        }

        void cancelHide() {
            removeMessages(0);
        }

        void scheduleHide(int timeoutMs) {
            // A non-positive timeout disables scheduling but leaves any already pending hide in
            // place.
            if (timeoutMs <= 0) {
                return;
            }
            // While touch exploration is on, the view is never hidden automatically.
            if (accessibility.isTouchExplorationEnabled()) {
                return;
            }
            // Ensures at most one hide message is pending.
            cancelHide();
            sendMessageDelayed(obtainMessage(0), timeoutMs);
        }
    }
}
