/*
 * Keeps the history of shown screens in one process-wide stack and copies the top screen's name
 * into ScreenItem.currentName on each push and on each successful goBack.
 */
package vn.com.mimenix.projectbase.navigation;

import java.util.Stack;

public class NavigationStack {
    private static NavigationStack instance;

    public static NavigationStack getInstance() {
        if (instance == null)
            synchronized (NavigationStack.class) {
                if (instance == null)
                    instance = new NavigationStack();
            }

        return instance;
    }

    private Stack<ScreenItem> stack;

    /** Puts the screen on top of the stack and makes it the current one. */
    public synchronized void push(ScreenItem screen) {
        if (stack == null)
            stack = new Stack<>();
        stack.push(screen);
        ScreenItem.currentName = screen.getScreenName();
    }


    /**
     * Needs at least two entries, so the first screen is never popped. It pops the top, calls
     * dispatchBack on the screen now on top, and returns true whether or not that screen had a
     * back listener; any exception gives false.
     */
    public boolean goBack() {
        if (stack == null || stack.size() < 2)
            return false;

        try {
            stack.pop();

            ScreenItem screen = stack.peek();
            screen.dispatchBack();

            ScreenItem.currentName = screen.getScreenName();

            return true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;

    }

    /**
     * Empties the history but leaves ScreenItem.currentName as it was.
     */
    public void clear() {
        if (stack != null) {
            stack.clear();
        }
    }
}
