package vn.com.mimenix.cliptv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/** The start's jobs, each from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StartJobsTest {

    @Test
    public void aColdStartWithNoSavedAccountReachesWelcome() throws Exception {
        StartDriver driver = new StartDriver().launch(null).runFor(6000);
        assertTrue(driver.shown.toString(), driver.shown.contains("activity WelcomeActivity"));
        assertTrue(driver.shown.toString(), driver.shown.contains("fragment ClipMobiWelcomeFragment"));
    }

    @Test
    public void aSavedAccountSignsInAndReachesHome() throws Exception {
        StartDriver driver = new StartDriver().withSavedAccount("84900000001").launch(null).runFor(8000);
        assertTrue(driver.shown.toString(), driver.shown.contains("activity HomeActivity"));
    }

    @Test
    public void anUnknownSavedAccountIsSentToSignIn() throws Exception {
        StartDriver driver = new StartDriver().withSavedAccount("84999999999").launch(null).runFor(8000);
        assertTrue(driver.shown.toString(), driver.shown.contains("activity AuthActivity"));
    }

    @Test
    public void aDeepLinkWithAnAccountOpensItsScreen() throws Exception {
        StartDriver driver = new StartDriver().withSavedAccount("84900000001")
                .launch("cliptv://open?id=1&type=COLLECTION&action=0&title=Picks").runFor(8000);
        assertTrue(driver.shown.toString(), driver.shown.contains("activity CollectionActivity"));
    }
}
