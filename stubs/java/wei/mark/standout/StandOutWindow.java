// Stand-in for wei.mark.standout.StandOutWindow (the StandOut floating-window library, never
// published to a registry). A plain floating-window host on Android's Service: each window it is
// asked to show gets a Window frame that the subclass fills, placed on the WindowManager with the
// subclass's layout params, and kept until it is closed. Closing all windows stops the service.
// Written from the project's callers; the flags a window asks for are kept on it, not acted on.
package wei.mark.standout;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import wei.mark.standout.ui.Window;

public abstract class StandOutWindow extends Service {

    static final String ACTION_SHOW = "wei.mark.standout.SHOW";
    static final String ACTION_CLOSE_ALL = "wei.mark.standout.CLOSE_ALL";
    /** The window id extra of a show intent. */
    static final String EXTRA_ID = "id";

    private final SparseArray<Window> windows = new SparseArray<>();

    public abstract String getAppName();

    public abstract int getAppIcon();

    /** The icon of a hidden window; the app icon unless a subclass says otherwise. */
    public int getHiddenIcon() {
        return getAppIcon();
    }

    /** Fills the frame of window {@code id} with its content. */
    public abstract void createAndAttachView(int id, FrameLayout frame);

    public abstract StandOutLayoutParams getParams(int id, Window window);

    /** The StandOutFlags of window {@code id}; none by default. */
    public int getFlags(int id) {
        return 0;
    }

    public static Intent getShowIntent(Context context, Class<? extends StandOutWindow> cls, int id) {
        return new Intent(context, cls).setAction(ACTION_SHOW).putExtra(EXTRA_ID, id);
    }

    public static void show(Context context, Class<? extends StandOutWindow> cls, int id) {
        context.startService(getShowIntent(context, cls, id));
    }

    public static void closeAll(Context context, Class<? extends StandOutWindow> cls) {
        context.startService(new Intent(context, cls).setAction(ACTION_CLOSE_ALL));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (ACTION_SHOW.equals(intent.getAction()))
                show(intent.getIntExtra(EXTRA_ID, 0));
            else if (ACTION_CLOSE_ALL.equals(intent.getAction()))
                closeAll();
        }
        return START_NOT_STICKY;
    }

    /** Shows window {@code id}, made on the first call; a window already shown stays as it is. */
    private void show(int id) {
        if (windows.get(id) != null)
            return;
        Window window = new Window(this, id, getFlags(id));
        createAndAttachView(id, window);
        windows.put(id, window);
        windowManager().addView(window, getParams(id, window));
    }

    private void closeAll() {
        removeWindows();
        stopSelf();
    }

    private void removeWindows() {
        for (int i = 0; i < windows.size(); i++)
            windowManager().removeView(windows.valueAt(i));
        windows.clear();
    }

    private WindowManager windowManager() {
        return (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public void onDestroy() {
        removeWindows();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Where a floating window stands: its size and its top-left corner on the screen. */
    public class StandOutLayoutParams extends WindowManager.LayoutParams {

        public StandOutLayoutParams(int id, int width, int height, int x, int y) {
            super(width, height, Build.VERSION.SDK_INT >= 26
                            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            gravity = Gravity.TOP | Gravity.LEFT;
            this.x = x;
            this.y = y;
        }
    }
}
