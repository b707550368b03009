package vn.com.mimenix.cliptv.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;
import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BundleKeys;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.projectbase.Waits;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
public class BuyAClipActivityTest {

    @Test
    public void aRefusedClipPurchaseKeepsTheScreenOpenAndTheOkWaitsForTheTerms() throws Exception {
        final StubServer server = StubServer.shared();
        Map<String, String> login = new HashMap<>();
        login.put("phone", "84900000006");
        login.put("device_id", "test-device");
        login.put("platform", "smart_phone");
        login.put("type", "auto");
        ClipApplication.getEndPoints().doLogin(login).toBlocking().first();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyAClipActivity.class)
                .putExtra(BundleKeys.clipIdFromPlayer, 1003)
                .putExtra(BundleKeys.bundleStreamingObjectFromPlayer, new Bundle());
        BuyAClipActivity activity = Robolectric.buildActivity(BuyAClipActivity.class, intent).setup().get();

        activity.findViewById(R.id.btn_pay_per_clip).performClick();
        Dialog terms = ShadowDialog.getLatestDialog();
        Button ok = terms.findViewById(R.id.btn_ok);
        assertFalse(ok.isEnabled());
        ((CheckBox) terms.findViewById(R.id.cb_terms)).setChecked(true);
        assertTrue(ok.isEnabled());

        final int before = server.received.size();
        ok.performClick();
        Waits.until(() -> ShadowToast.getLatestToast() != null);
        StubServer.Request buy = server.received.get(before);
        assertEquals("/cliptv/app/clip/buy", buy.path);
        assertEquals("1003", buy.params().get("clip_id"));
        assertEquals("Your balance is too low to buy Night Market", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
    }
}
