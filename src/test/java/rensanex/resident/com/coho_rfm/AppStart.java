package rensanex.resident.com.coho_rfm;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import rensanex.resident.com.coho_rfm.activities.SplashScreenActivity;

/**
 * The start command (see README): starts the backend replacement on this machine, launches the
 * splash screen under Robolectric as a device would, grants the permissions it asks for, follows
 * the screens the app opens, optionally logs in with -Dstart.user and -Dstart.password, then
 * prints the screen that is showing with its texts and saves a PNG screenshot of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppDriver.backend();
        ShadowBuild.setSerial(System.getProperty("start.device", "RFM-DEV-0001"));
        Activity screen = AppDriver.launch(SplashScreenActivity.class);
        AppDriver.grantRequestedPermissions(screen);
        screen = followAll(screen);
        String user = System.getProperty("start.user");
        if (user != null && screen.findViewById(R.id.login_button) != null) {
            ((EditText) screen.findViewById(R.id.phone_num)).setText(user);
            ((EditText) screen.findViewById(R.id.password))
                    .setText(System.getProperty("start.password", ""));
            screen.findViewById(R.id.login_button).performClick();
            screen = followAll(screen);
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : AppDriver.screenTexts(screen)) {
            System.out.println("  " + text);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        File png = new File(System.getProperty("start.screenshot", "target/screen.png"));
        AppDriver.screenshot(screen, png);
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /** Opens each activity the app starts, in turn, until it starts no more. */
    private static Activity followAll(Activity screen) throws Exception {
        Intent next;
        // The splash screen always moves on, after its server call (slow as the JVM's first one)
        // and a 1.5 s pause; other screens may stay.
        while ((next = AppDriver.nextStarted(screen instanceof SplashScreenActivity ? 30000 : 5000)) != null) {
            screen = AppDriver.open(next);
            AppDriver.grantRequestedPermissions(screen);
        }
        AppDriver.settle(500);
        return screen;
    }
}
