package rensanex.resident.com.coho_rfm;

import android.Manifest;
import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import backend.BackendServer;
import rensanex.resident.com.coho_rfm.activities.HomeScreenActivity;
import rensanex.resident.com.coho_rfm.activities.LoginActivity;
import rensanex.resident.com.coho_rfm.utilities.Utility;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that drive the app's screens: a device the backend replacement knows, the
 * backend back at its initial data, and a log in through the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** A device id, user name and password that the backend's data knows (rfm id 501, property 101). */
    protected static final String DEVICE = "RFM-DEV-0001";
    protected static final String USER = "9876543210";
    protected static final String PASSWORD = "green@123";

    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = AppDriver.backend();
        backendUp();
        backend.reset();
        ShadowBuild.setSerial(DEVICE);
    }

    /** Points the app's URLs at the backend replacement, as each test starts. */
    protected void backendUp() {
        System.setProperty("coho.backend.url", backend.url());
    }

    /** Makes the backend unreachable: nothing listens on port 1 of this machine. */
    protected static void backendDown() {
        System.setProperty("coho.backend.url", "http://127.0.0.1:1");
    }

    /** Grants what the splash screen asks for before the app is used. */
    protected void grantStartPermissions() {
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Types the user name and password into a new login screen and presses its button. */
    protected LoginActivity submitLogin(String user, String password) {
        LoginActivity login = AppDriver.launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.phone_num)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    /** Logs in as USER through the login screen and opens the home screen it starts. */
    protected HomeScreenActivity logIn() {
        grantStartPermissions();
        // The splash screen sets the device id before it hands over to login.
        Utility.setDeviceId(AppDriver.app());
        submitLogin(USER, PASSWORD);
        HomeScreenActivity home = AppDriver.follow(HomeScreenActivity.class);
        AppDriver.settle(300);
        return home;
    }

    /** The list of tickets on the screen, once it is filled. */
    protected static ListView ticketsList(Activity screen) {
        ListView list = screen.findViewById(R.id.tickets_list);
        AppDriver.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }
}
