/*
 * Checks how PlayerSDK fails its initialization. A LogListener is added to the static
 * LogDispatcher before init, and awaitInitialization must then throw. The same throwable must have
 * been reported to the listener exactly once, and getContext must throw a RuntimeException
 * wrapping it. A second init is expected to be refused too. The listener is removed in finally
 * because LogDispatcher is static and would otherwise keep it for later tests.
 */
package com.branovex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.branovex.analytics.LogDispatcher;
import com.branovex.analytics.LogListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlayerSDKTest {

    /** The licence is checked by the native library, which cannot load: init must end in failure. */
    @Test
    public void initEndsInTheLicenceRefusalReportedToTheLogListeners() throws Exception {
        final List<Throwable> reported = new CopyOnWriteArrayList<>();
        LogListener listener = new LogListener() {
            @Override public void onException(Throwable e) { reported.add(e); }
            @Override public void onMessage(String tag, String msg) { }
            @Override public void onWarning(String tag, String msg) { }
            @Override public void onInt(String tag, int value) { }
            @Override public void onDouble(String tag, double value) { }
            @Override public void onBoolean(String tag, boolean value) { }
        };
        LogDispatcher.addListener(listener);
        try {
            PlayerSDK.init(RuntimeEnvironment.getApplication());
            Throwable refusal = null;
            try {
                PlayerSDK.awaitInitialization();
                fail("the licence check passed");
            } catch (Throwable t) {
                refusal = t;
            }
            // Uses the message as the failure text and rejects a throwable whose message contains
            // "in time", so a wait that ended that way does not pass as the refusal.
            assertFalse(refusal.getMessage(), refusal.getMessage().contains("in time"));
            assertEquals(1, reported.size());
            // Identity, not equality: the listener must have seen the very throwable that
            // awaitInitialization threw.
            assertSame(refusal, reported.get(0));
            try {
                PlayerSDK.getContext();
                fail("the SDK hands out its context without a licence");
            } catch (RuntimeException e) {
                // The refusal is kept and rethrown as the cause, so callers of getContext can
                // reach the original error.
                assertSame(refusal, e.getCause());
            }
            // a failed init can be started again, and is refused again
            PlayerSDK.init(RuntimeEnvironment.getApplication());
            try {
                PlayerSDK.awaitInitialization();
                fail("the licence check passed on the second try");
            } catch (Throwable t) {
                assertNotNull(t);
            }
        } finally {
            LogDispatcher.removeListener(listener);
        }
    }
}
