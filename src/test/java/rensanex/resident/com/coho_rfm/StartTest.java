/*
 * Tests the app's start as the user sees it. launchSplash opens SplashScreenActivity and grants
 * its permission requests, and AppDriver.follow then waits for the screen the app moves on to.
 * Login tests use AppTest's submitLogin and logIn. Outcomes are checked three ways: the screen
 * reached, the shared preferences read and written through Utility with the application context,
 * and the backend's record of the login. Dialogs and toasts are inspected through Robolectric's
 * ShadowDialog and ShadowToast.
 */
package rensanex.resident.com.coho_rfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import rensanex.resident.com.coho_rfm.activities.HomeScreenActivity;
import rensanex.resident.com.coho_rfm.activities.LoginActivity;
import rensanex.resident.com.coho_rfm.activities.SplashScreenActivity;
import rensanex.resident.com.coho_rfm.utilities.Utility;

/**
 * The start path. The splash screen's device check, the login screen, and the device id
 * revealed on the login screen, through the app's screens against the backend replacement.
 */
public class StartTest extends AppTest {

    @After
    public void forgetDeviceId() {
        // The splash screen keeps the device id in a static field; later tests start without it.
        Utility.deviceId = "";
    }

    /** Opens the launcher screen and grants each permission it asks for, as a user does. */
    private SplashScreenActivity launchSplash() {
        SplashScreenActivity splash = AppDriver.launch(SplashScreenActivity.class);
        // Permissions are granted only after launch, because the splash asks for them once it has
        // started.
        AppDriver.grantRequestedPermissions(splash);
        return splash;
    }

    private static String pref(String key) {
        return Utility.getStringValueFromSharedPrefernce(AppDriver.app(), key);
    }

    private static void setPref(String key, String value) {
        Utility.saveStringValueInSharedPrefrence(AppDriver.app(), key, value);
    }

    /** Whether the backend has USER (rfm 501, the first user of its data) logged in. */
    private boolean loggedIn() {
        // Reads the backend's record, so it shows whether the server accepted a login, not what
        // the app believes.
        return backend.data().getAsJsonArray("users").get(0).getAsJsonObject().get("logged_in").getAsBoolean();
    }

    /** Waits until the dialog on screen shows all the texts. */
    private static void awaitDialog(String... texts) {
        AppDriver.await(() -> {
            // The dialog may not exist yet or may already be dismissed. containsAll lets the
            // dialog show more text than asked for.
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing()
                    && AppDriver.texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList(texts));
        });
    }

    @Test
    public void knownDeviceWithoutSessionOpensLogin() {
        SplashScreenActivity splash = launchSplash();

        AppDriver.follow(LoginActivity.class);
        // The splash screen closes itself once it hands over to login.
        assertTrue(splash.isFinishing());
        assertNull(ShadowToast.getLatestToast());
        // The unlock password from the splash response is kept for revealing the device id on the
        // login screen.
        assertEquals("1234", pref("@coho_member_details-rfm:device_id_unlock_pwd"));
        // The last permission's answer and the resume after it send one splash request, not two.
        assertNull(AppDriver.nextStarted(2500));
    }

    @Test
    public void permissionDeniedForGoodIsNotAskedAgain() {
        SplashScreenActivity splash = AppDriver.launch(SplashScreenActivity.class);
        // This is the request the splash made on launch, kept so the test can show no later
        // request replaces it.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();

        // With "don't ask again" ticked the system denies at once and shows no rationale.
        AppDriver.answerPermissions(splash, request, PackageManager.PERMISSION_DENIED);

        // The same request object is still the last one, so the denial triggered no new permission
        // request.
        assertSame(request, shadowOf(splash).getLastRequestedPermission());
        assertNull(AppDriver.nextStarted(0));
    }

    @Test
    public void storedSessionOpensHome() {
        // A stored number and password are enough for the splash to log in without showing the
        // login screen.
        setPref("@coho_member_details-rfm:mobile_number", USER);
        setPref("@coho_member_details-rfm:password", PASSWORD);

        launchSplash();

        HomeScreenActivity home = AppDriver.follow(HomeScreenActivity.class);
        assertEquals("Ravi Kumar (RFM)", ((TextView) home.findViewById(R.id.userName)).getText().toString());
        // The coho id from the login response is written to preferences on this path too.
        assertEquals("101", pref("@coho_member_details-rfm:coho_id"));
    }

    @Test
    public void unknownDeviceOpensLoginWithTheServersMessage() {
        // The build serial is set to an id the backend does not know.
        ShadowBuild.setSerial("RFM-DEV-9999");

        launchSplash();

        AppDriver.follow(LoginActivity.class);
        assertEquals("This device is not registered. Please share its device id with the admin.",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logInWritesThePrefsAndShowsTheUserInTheDrawer() {
        HomeScreenActivity home = logIn();

        assertEquals(USER, pref("@coho_member_details-rfm:mobile_number"));
        // A digest of the password marks the session; the password itself is not kept.
        assertEquals(Utility.passwordDigest(USER, PASSWORD), pref("@coho_member_details-rfm:password"));
        assertEquals("501", pref("@coho_member_details-rfm:rfm_id"));
        // The property's latitude from the login response is stored as text.
        assertEquals("12.9352", pref("@coho_member_details-rfm:coho_lat"));
        assertEquals("Ravi Kumar (RFM)", ((TextView) home.findViewById(R.id.userName)).getText().toString());
        // The drawer header shows the rfm id next to the user's name.
        assertEquals("RFM Id: 501", ((TextView) home.findViewById(R.id.coho_id)).getText().toString());
        assertTrue(loggedIn());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        submitLogin(USER, "green@124");

        awaitDialog("Login failed", "Invalid user name or password.");
        // A failed login leaves the user on the login screen and writes no session preferences.
        assertNull(AppDriver.nextStarted(0));
        assertEquals("", pref("@coho_member_details-rfm:mobile_number"));
    }

    @Test
    public void emptyUserNameOrPasswordIsRefusedBeforeSending() {
        // Each empty field is refused with its own message, the mobile number first and then the
        // password.
        submitLogin("", PASSWORD);
        awaitDialog("Please enter your mobile number.");

        submitLogin(USER, "");
        awaitDialog("Please enter your password.");

        // A request would first show the "Logging in..." progress dialog: only the two messages showed.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        // The backend never saw a successful login.
        assertFalse(loggedIn());
    }

    @Test
    public void unlockPasswordRevealsTheDeviceId() {
        launchSplash();
        LoginActivity login = AppDriver.follow(LoginActivity.class);

        // A long click on the hidden button opens the unlock dialog.
        login.findViewById(R.id.device_id_hidden_button).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText password = dialog.findViewById(R.id.CD_enter_device_id_pwd);
        TextView heading = dialog.findViewById(R.id.CD_forgot_password);

        // 4321 differs from the stored unlock password, 1234, so it must be refused with a toast.
        password.setText("4321");
        dialog.findViewById(R.id.CD_btn_ok).performClick();
        assertEquals("Please enter a valid password", ShadowToast.getTextOfLatestToast());
        // The heading keeps its label until a correct password is given.
        assertEquals("Password", heading.getText().toString());

        password.setText("1234");
        dialog.findViewById(R.id.CD_btn_ok).performClick();
        // The correct password replaces the heading with the device id and disables OK. The dialog
        // stays open so the id can be read.
        assertEquals("ID: " + DEVICE, heading.getText().toString());
        assertFalse(dialog.findViewById(R.id.CD_btn_ok).isEnabled());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void loginWhileTheServerIsDownShowsTheAppsMessage() throws Exception {
        backendDown();
        submitLogin(USER, PASSWORD);
        // When the call itself fails, the app shows its own message instead of one from the
        // server.
        awaitDialog("Login failed", "Could not log in. Please try again.");
    }

    @Test
    public void splashWithoutConnectionOffersExit() {
        ConnectivityManager connectivity =
                (ConnectivityManager) AppDriver.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the network info for both mobile and Wi-Fi leaves the device with no
        // connection.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);

        SplashScreenActivity splash = launchSplash();

        awaitDialog("No internet connection. Please check your mobile data or Wi-Fi and try again.", "Exit");
        // The cancel button is the Exit offer. It closes the splash and starts nothing else.
        ShadowDialog.getLatestDialog().findViewById(R.id.CD_btn_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertNull(AppDriver.nextStarted(0));
    }
}
