package vn.com.mimenix.cliptv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (README): boots the app in Robolectric against the stand-in server and saves
 * target/start.png. With -Dstart.account=PHONE it starts with that account saved; with
 * -Dstart.link=URL the launcher intent carries that link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        StartDriver driver = new StartDriver();
        String account = System.getProperty("start.account");
        if (account != null && !account.isEmpty())
            driver.withSavedAccount(account);
        driver.launch(System.getProperty("start.link")).runFor(8000);
        System.out.println("screen saved: " + driver.savePng("target/start.png"));
    }
}
