/*
 * Checks the shared NavigationStack. The tests expect that binding a screen's view holder pushes
 * that screen and sets ScreenItem.currentName. They also expect goBack to return to the previous
 * screen and to answer false when only one screen is left. Screen is a minimal named ScreenItem,
 * and show binds it inside a plain FrameLayout. The stack is cleared before each test because its
 * instance is shared.
 */
package vn.com.mimenix.projectbase.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NavigationStackTest {

    /**
     * Only the name matters to these tests. The view holder wraps an empty View.
     */
    static class Screen extends ScreenItem {
        private final String name;

        Screen(String name) {
            this.name = name;
        }

        @Override
        public ScreenViewHolder createViewHolder(int position, ViewGroup parent) {
            return new ScreenViewHolder(new View(parent.getContext())) {
            };
        }

        @Override
        public String getScreenName() {
            return name;
        }
    }

    private final ViewGroup parent = new FrameLayout(RuntimeEnvironment.getApplication());

    /**
     * Binds at position 0 in the shared parent. This is the step the tests treat as showing the
     * screen.
     */
    private void show(Screen screen) {
        screen.getViewItemViewHolder(0, parent).bind(screen);
    }

    @Before
    public void emptyStack() {
        NavigationStack.getInstance().clear();
    }

    @Test
    public void showingScreensPushesThemAndBackPopsToThePreviousOne() {
        show(new Screen("home"));
        show(new Screen("detail"));
        assertEquals("detail", ScreenItem.currentName);

        // With two screens on the stack, goBack succeeds and the earlier screen's name becomes
        // current again.
        assertTrue(NavigationStack.getInstance().goBack());
        assertEquals("home", ScreenItem.currentName);
    }

    @Test
    public void backFromTheLastScreenIsNotHandled() {
        show(new Screen("home"));

        assertFalse(NavigationStack.getInstance().goBack());
        assertEquals("home", ScreenItem.currentName);
    }
}
