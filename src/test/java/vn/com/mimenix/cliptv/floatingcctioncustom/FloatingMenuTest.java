/*
 * Drives FloatingMenu end to end in a Robolectric activity. A 100x100 view placed at margins (300,
 * 400) in a FrameLayout is the action view, and two 40x40 sub-action views are attached through
 * the Builder. A click opens the menu, which moves the items into the activity's content view and
 * animates them onto an arc whose radius is R.dimen.action_menu_radius. They are checked once the
 * looper has run past the animation. close removes them again, and a later click reopens the menu.
 */
package vn.com.mimenix.cliptv.floatingcctioncustom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import vn.com.mimenix.cliptv.R;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
public class FloatingMenuTest {

    @Test
    public void aClickOnTheActionViewFansTheItemsOutOnTheArcAndCloseTakesThemAway() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity activity = controller.get();
        FrameLayout root = new FrameLayout(activity);
        View vote = new View(activity);
        // Gravity TOP|LEFT with these margins puts the view's top-left corner at (300, 400), so
        // its centre, the centre of the arc, is (350, 450).
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 100, Gravity.TOP | Gravity.LEFT);
        params.setMargins(300, 400, 0, 0);
        root.addView(vote, params);
        activity.setContentView(root);
        // The activity is made visible and the looper idled so the action view is laid out before
        // the menu is built; the item positions below are taken from its place on screen.
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();

        View dislike = new View(activity);
        View like = new View(activity);
        // Screen y grows downward, so a negative sine puts both items above the centre. The cosine
        // of -70 degrees (0.342) puts the first item to the right, and that of -110 degrees
        // (-0.342) puts the second to the left.
        FloatingMenu menu = new FloatingMenu.Builder(activity).setStartAngle(-70).setEndAngle(-110)
                .addSubActionView(dislike, 40, 40)
                .addSubActionView(like, 40, 40)
                .attachTo(vote).build();

        vote.performClick();
        assertTrue(menu.isOpen());
        assertSame(activity.findViewById(android.R.id.content), dislike.getParent());
        // Two seconds of looper time let the opening animation finish, so the margins hold the end
        // positions and the translation and alpha checks see the settled values.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The vote view's centre is (350, 450); the items stand on the arc above it, first at -70
        // degrees, last at -110, with the animation's offsets cleared.
        int radius = activity.getResources().getDimensionPixelSize(R.dimen.action_menu_radius);
        // Each expected left and top is the arc point minus 20, half the 40-pixel item, so the
        // item's centre lies on the arc. With a radius of 100, say, the first item's left would be
        // 350 + round(34.2) - 20 = 364.
        assertPlaced(dislike, 350 + Math.round(radius * Math.cos(Math.toRadians(-70))) - 20,
                450 + Math.round(radius * Math.sin(Math.toRadians(-70))) - 20);
        assertPlaced(like, 350 + Math.round(radius * Math.cos(Math.toRadians(-110))) - 20,
                450 + Math.round(radius * Math.sin(Math.toRadians(-110))) - 20);

        // close(true) animates, so the parent checks come only after the looper has run the
        // closing animation for another two seconds.
        menu.close(true);
        assertFalse(menu.isOpen());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(dislike.getParent());
        assertNull(like.getParent());

        // A click after closing opens the menu again, so closing resets the state that the click
        // toggles.
        vote.performClick();
        assertTrue(menu.isOpen());
    }

    /**
     * The expected values are long because Math.round on a double returns long, and the int
     * margins are widened to match.
     */
    private static void assertPlaced(View item, long left, long top) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) item.getLayoutParams();
        assertEquals(left, params.leftMargin);
        assertEquals(top, params.topMargin);
        assertEquals(0f, item.getTranslationX(), 0f);
        assertEquals(0f, item.getTranslationY(), 0f);
        assertEquals(1f, item.getAlpha(), 0f);
    }
}
