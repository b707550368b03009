package vn.com.mimenix.cliptv.floatingcctioncustom;

import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import vn.com.mimenix.cliptv.R;

/**
 * A menu of sub-action views fanned out on an arc around an action view. A click on the action
 * view opens or closes it. The items are laid over the screen's content view while the menu is
 * open, each at its place on the arc from startAngle to endAngle (degrees, 0 to the right,
 * negative upwards).
 */
public class FloatingMenu {
    private final View actionView;
    private final int startAngle;
    private final int endAngle;
    private final int radius;
    private final List<MenuItem> menuItems;
    private final BaseAnimator animator;
    private boolean open;

    public FloatingMenu(View actionView, int startAngle, int endAngle, int radius,
                        List<MenuItem> menuItems, BaseAnimator animator) {
        this.actionView = actionView;
        this.startAngle = startAngle;
        this.endAngle = endAngle;
        this.radius = radius;
        this.menuItems = menuItems;
        this.animator = animator;
        if (animator != null) {
            animator.setMenu(this);
        }
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(true);
            }
        });
    }

    public static class MenuItem {
        public final View view;
        public final int width;
        public final int height;
        /** Top-left corner of the item in the content view when the menu is open. */
        public int x;
        public int y;

        public MenuItem(View view, int width, int height) {
            this.view = view;
            this.width = width;
            this.height = height;
        }
    }

    public List<MenuItem> getMenuItems() {
        return menuItems;
    }

    public boolean isOpen() {
        return open;
    }

    public void toggle(boolean animated) {
        if (open) {
            close(animated);
        } else {
            open(animated);
        }
    }

    /**
     * Animated, the items start on the action view's centre and the animator moves them out;
     * otherwise they appear in their places at once. Ignored while an animation runs.
     */
    public void open(boolean animated) {
        if (open || isAnimating()) {
            return;
        }
        Point center = getActionViewCenter();
        placeItemsOnArc(center);
        boolean animate = animated && animator != null;
        for (MenuItem item : menuItems) {
            if (animate) {
                placeItem(item, center.x - item.width / 2, center.y - item.height / 2);
            } else {
                placeItem(item, item.x, item.y);
            }
        }
        open = true;
        if (animate) {
            animator.animateOpen(center);
        }
    }

    public void close(boolean animated) {
        if (!open || isAnimating()) {
            return;
        }
        open = false;
        if (animated && animator != null) {
            animator.animateClose(getActionViewCenter());
        } else {
            for (MenuItem item : menuItems) {
                removeItem(item);
            }
        }
    }

    private boolean isAnimating() {
        return animator != null && animator.isAnimating();
    }

    /**
     * The action view's centre in the content view's coordinates.
     */
    public Point getActionViewCenter() {
        int[] action = new int[2];
        int[] content = new int[2];
        actionView.getLocationOnScreen(action);
        getContentView().getLocationOnScreen(content);
        return new Point(action[0] - content[0] + actionView.getWidth() / 2,
                action[1] - content[1] + actionView.getHeight() / 2);
    }

    /**
     * Spreads the items evenly from startAngle to endAngle at radius from the centre. A full
     * circle leaves a gap after the last item so it does not cover the first.
     */
    private void placeItemsOnArc(Point center) {
        int count = menuItems.size();
        int span = endAngle - startAngle;
        int divisions = (Math.abs(span) >= 360 || count <= 1) ? count : count - 1;
        for (int i = 0; i < count; i++) {
            double angle = Math.toRadians(startAngle + (divisions == 0 ? 0 : (double) span * i / divisions));
            MenuItem item = menuItems.get(i);
            item.x = (int) Math.round(center.x + radius * Math.cos(angle)) - item.width / 2;
            item.y = (int) Math.round(center.y + radius * Math.sin(angle)) - item.height / 2;
        }
    }

    void placeItem(MenuItem item, int left, int top) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(item.width, item.height, Gravity.TOP | Gravity.LEFT);
        params.setMargins(left, top, 0, 0);
        if (item.view.getParent() == null) {
            getContentView().addView(item.view, params);
        } else {
            item.view.setLayoutParams(params);
        }
    }

    void removeItem(MenuItem item) {
        ViewParent parent = item.view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(item.view);
        }
    }

    private ViewGroup getContentView() {
        View root = actionView.getRootView();
        View content = root.findViewById(android.R.id.content);
        return (ViewGroup) (content != null ? content : root);
    }

    public static class Builder {
        private final List<MenuItem> menuItems = new ArrayList<>();
        private int startAngle = 180;
        private int endAngle = 270;
        private final int radius;
        private View actionView;

        public Builder(Context context) {
            radius = context.getResources().getDimensionPixelSize(R.dimen.action_menu_radius);
        }

        public Builder setStartAngle(int startAngle) {
            this.startAngle = startAngle;
            return this;
        }

        public Builder setEndAngle(int endAngle) {
            this.endAngle = endAngle;
            return this;
        }

        public Builder addSubActionView(View view, int width, int height) {
            menuItems.add(new MenuItem(view, width, height));
            return this;
        }

        public Builder attachTo(View actionView) {
            this.actionView = actionView;
            return this;
        }

        public FloatingMenu build() {
            return new FloatingMenu(actionView, startAngle, endAngle, radius, menuItems, new RadialAnimator());
        }
    }
}
