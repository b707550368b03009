package vn.com.mimenix.cliptv;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.vn.mimenix.base.prefs.PreferenceUtils;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;
import vn.com.mimenix.cliptvsdk.model.SDKAccountObject;

import static org.robolectric.Shadows.shadowOf;

/**
 * Boots the app as a launcher would: the stand-in server on loopback, the manifest's launcher
 * intent, then every screen the app starts, while the main looper runs. Each activity and fragment
 * that comes to the front is printed and kept in {@link #shown}.
 */
public class StartDriver {

    public final List<String> shown = new ArrayList<>();
    /** Intents the app hands to other apps (no activity of its own takes them). */
    public final List<Intent> sent = new ArrayList<>();
    private Activity front;

    /** A new process: no account signed in in memory (the tests share the app's statics). */
    public StartDriver() {
        StubServer.shared();
        vn.com.mimenix.cliptv.base.ClipApplication.account = null;
        newEventBus();
        noMenuSelection();
    }

    /** Saves the account the app signs in with on its next start (pref "vega_user"). */
    public StartDriver withSavedAccount(String phone) {
        SDKAccountObject account = savedAtSignIn(phone);
        PreferenceUtils.putString(context(), "vega_user", new Gson().toJson(account));
        return this;
    }

    /** Starts the launcher activity, with the link as its data when one is given. */
    public StartDriver launch(String link) {
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        if (link != null)
            intent.setData(Uri.parse(link));
        open(intent);
        return this;
    }

    /** Lets the app run for this long (its clock and the server's answers), following each screen it starts. */
    public StartDriver runFor(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            Intent next = shadowOf((Application) context()).getNextStartedActivity();
            if (next != null)
                open(next);
            runOfferedServices();
            noteFragments();
        }
        return this;
    }

    /** Lets the front screen draw a frame each 16 ms for this long, as a display does: what moves in draw (a drawer's slide) moves on. */
    public StartDriver drawFor(long millis) {
        draw(front.getWindow().getDecorView(), millis);
        return this;
    }

    private static void draw(View root, long millis) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        for (long t = 0; t < millis; t += 16) {
            root.draw(new Canvas(bitmap));
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    public Activity front() {
        return front;
    }

    /** Draws the front screen into a PNG (Robolectric's native graphics). */
    public File savePng(String path) throws Exception {
        View root = front.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private void open(Intent intent) {
        ResolveInfo info = context().getPackageManager().resolveActivity(intent, 0);
        if (info == null && intent.getComponent() == null) {
            sent.add(intent);
            note("intent " + intent.getAction());
            return;
        }
        String name = info != null ? info.activityInfo.name : intent.getComponent().getClassName();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
            front = Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        note("activity " + front.getClass().getSimpleName());
    }

    private void noteFragments() {
        if (!(front instanceof FragmentActivity))
            return;
        for (Fragment fragment : ((FragmentActivity) front).getSupportFragmentManager().getFragments())
            if (fragment != null && fragment.isVisible())
                note("fragment " + fragment.getClass().getSimpleName());
    }

    private void note(String screen) {
        if (shown.contains(screen))
            return;
        shown.add(screen);
        System.out.println("front: " + screen);
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private int servicesSeen;

    /**
     * Runs each service the app was sent an event for that its manifest offers it (an action in its
     * intent-filter, e.g. the push service's token event), as the system would. Services started
     * by class alone (e.g. the mini player window) are left to their callers.
     */
    @SuppressWarnings("unchecked")
    private void runOfferedServices() {
        List<Intent> started = shadowOf((Application) context()).getAllStartedServices();
        for (; servicesSeen < started.size(); servicesSeen++) {
            Intent intent = started.get(servicesSeen);
            if (intent.getAction() == null || intent.getComponent() == null)
                continue;
            ResolveInfo offered = context().getPackageManager()
                    .resolveService(new Intent(intent.getAction()).setPackage(context().getPackageName()), 0);
            if (offered == null || !offered.serviceInfo.name.equals(intent.getComponent().getClassName()))
                continue;
            try {
                Robolectric.buildService((Class<? extends Service>) Class.forName(offered.serviceInfo.name), intent)
                        .create().startCommand(0, servicesSeen + 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The account as the app saved it at its last sign-in (AppUtils.toSdkAccount of the server's account); only the phone for one the server does not know. */
    private static SDKAccountObject savedAtSignIn(String phone) {
        for (com.google.gson.JsonElement a : StubServer.data("app.json").getAsJsonObject().getAsJsonArray("accounts"))
            if (phone.equals(a.getAsJsonObject().get("phone").getAsString()))
                return vn.com.mimenix.cliptv.util.AppUtils.toSdkAccount(new Gson().fromJson(a, vn.com.mimenix.cliptv.model.Account.class));
        SDKAccountObject account = new SDKAccountObject();
        account.phone = phone;
        return account;
    }

    /** A new process has a new default EventBus: the screens of an earlier start get none of this one's events. */
    private static void newEventBus() {
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new process has no drawer entry selected: DataLogger, an app static, still holds the entries of an earlier start's screens (and Home ignores a tap on the entry whose title the held one shows). */
    private static void noMenuSelection() {
        vn.com.mimenix.cliptv.data.DataLogger.getInstance().setSelectedView(null);
        vn.com.mimenix.cliptv.data.DataLogger.getInstance().setHighlightView(null);
    }

    /** The list inside the screen's RecyclerViewWrapper of this id. */
    public static RecyclerView list(Activity activity, int id) {
        return ((RecyclerViewWrapper) activity.findViewById(id)).getRecyclerView();
    }

    /** The list's row at this position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * A finger's tap: DOWN and UP at the view's centre, dispatched to its window's root view, so that whatever lies on top
     * there gets it; then the window draws its frames for 640 ms, as a display does (a drawer's slide moves only when drawn).
     */
    public static void tap(View view) {
        tap(view, 0.5f);
    }

    /** The same tap at the view's middle across and at this part of its height. */
    public static void tap(View view, float down) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = window(view);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() * down;
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0 || x < 0 || y < 0 || x >= root.getWidth() || y >= root.getHeight())
            throw new AssertionError("not on the screen: " + view + " at " + x + "," + y);
        long now = SystemClock.uptimeMillis();
        touch(root, MotionEvent.ACTION_DOWN, now, now, x, y);
        touch(root, MotionEvent.ACTION_UP, now, now + 50, x, y);
        draw(root, 640);
    }

    /** A finger's event at x, y of the window that holds the view, dispatched to the window's root; the finger went down at down. */
    public static void touch(View view, int action, long down, long at, float x, float y) {
        window(view).dispatchTouchEvent(MotionEvent.obtain(down, at, action, x, y, 0));
    }

    /** The window's root view: the view's topmost parent (getRootView() will not do: PlayerView gives itself). */
    private static View window(View view) {
        while (view.getParent() instanceof View)
            view = (View) view.getParent();
        return view;
    }

    /** The Back key pressed and let go on the screen's window. */
    public static void back(Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    /** The view under root that shows this text. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
            return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }
}
