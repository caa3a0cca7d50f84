/*
 * Logs in through AppTest and checks the home screen along with what its drawer, tabs and dialogs
 * lead to. Drawer entries start their screens, log out and password reset reach the backend
 * replacement, and chat topics post messages, while offline use sends nothing. The helpers at the
 * end act as a user would: clickDrawerItem scrolls the drawer until a title is laid out and clicks
 * its row, clickDialogButton presses a button of the latest dialog, and chatTopics and tap pick a
 * topic from the CHAT tab's list. user and device read records straight from the backend's data,
 * so the assertions check what the server stored as well as what the screen shows.
 */
package rensanex.resident.com.coho_rfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.intercom.android.sdk.Intercom;
import rensanex.resident.com.coho_rfm.activities.CoHoMIMOMoveInListActivity;
import rensanex.resident.com.coho_rfm.activities.CoHoMIMOMoveOutListActivity;
import rensanex.resident.com.coho_rfm.activities.HomeScreenActivity;
import rensanex.resident.com.coho_rfm.activities.LoginActivity;
import rensanex.resident.com.coho_rfm.activities.RFMTrainingYoutubeActivity;
import rensanex.resident.com.coho_rfm.activities.ResetPasswordActivity;
import rensanex.resident.com.coho_rfm.activities.VanillaCompletedTicketsActivity;
import rensanex.resident.com.coho_rfm.activities.ViewDeviceIDActivity;
import rensanex.resident.com.coho_rfm.utilities.Utility;

/** The home screen, its drawer and the account screens it opens. */
public class HomeScreenTest extends AppTest {

    @Test
    public void homeShowsHeaderTabsAndDrawerItemsOpenTheirScreens() {
        HomeScreenActivity home = logIn();
        NavigationView nav = home.findViewById(R.id.nav_view);
        View header = nav.getHeaderView(0);
        assertEquals("Ravi Kumar (RFM)", text(header, R.id.userName));
        // The header shows the user's name with (RFM) and the rfm id 501 from the user's data.
        assertEquals("RFM Id: 501", text(header, R.id.coho_id));
        // The server's photo of the user: a plain #2E7D32 square (the app icon shows until then).
        ImageView picture = header.findViewById(R.id.profile_pic);
        // The wait ends only when the drawable is a bitmap whose pixel at (32, 32) is that colour
        // as opaque ARGB, so the icon shown earlier cannot satisfy it.
        AppDriver.await(() -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(32, 32) == 0xFF2E7D32);
        TabLayout tabs = home.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(List.of("TICKETS", "CHAT", "COMPLAINT"), titles);

        List<String> entries = new ArrayList<>();
        for (int i = 0; i < nav.getMenu().size(); i++) {
            entries.add(nav.getMenu().getItem(i).getTitle().toString());
        }
        assertEquals(List.of("Move-ins", "Move-outs", "Training video", "Completed tickets",
                "Reset password", "View old chats", "Device ID", "Log out"), entries);
        // Six of the eight entries start a screen. Each pair holds a title and the activity class
        // its click must start, and all six are clicked one after another on the same home screen.
        String[][] items = {
                {"Move-ins", CoHoMIMOMoveInListActivity.class.getName()},
                {"Move-outs", CoHoMIMOMoveOutListActivity.class.getName()},
                {"Training video", RFMTrainingYoutubeActivity.class.getName()},
                {"Completed tickets", VanillaCompletedTicketsActivity.class.getName()},
                {"Reset password", ResetPasswordActivity.class.getName()},
                {"Device ID", ViewDeviceIDActivity.class.getName()}};
        for (String[] item : items) {
            clickDrawerItem(home, item[0]);
            assertEquals(item[1], AppDriver.nextStarted(2000).getComponent().getClassName());
        }
        // View old chats shows the conversations-list toast instead of starting a screen, and Log
        // out first asks for confirmation in a dialog.
        clickDrawerItem(home, "View old chats");
        assertEquals("Intercom: conversations list", ShadowToast.getTextOfLatestToast());
        clickDrawerItem(home, "Log out");
        assertTrue(AppDriver.screenTexts(home).contains("Do you want to log out?"));
    }

    @Test
    public void homeRegistersThePushIdWithTheDeviceId() {
        logIn();
        // Polls the device record until the app has sent a non-empty push_id, then compares it
        // with the token the Firebase instance id reports.
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        JsonObject device = device(DEVICE);
        AppDriver.await(() -> !device.get("push_id").getAsString().isEmpty());
        assertEquals(token, device.get("push_id").getAsString());
    }

    @Test
    public void logOutClearsTheSessionAndOpensLogin() {
        HomeScreenActivity home = logIn();
        // Both values are saved before log out so the test can show that log out clears the user
        // name but keeps the unlock password and the push token.
        Utility.saveStringValueInSharedPrefrence(home, "@coho_member_details-rfm:device_id_unlock_pwd", "1234");
        Utility.saveStringValueInSharedPrefrence(home, "coho_rfm_notification_fcm_device_token", "push-1");
        // The Intercom user id is rfm_ followed by the rfm id 501, and log out must clear it.
        assertEquals("rfm_501", Intercom.client().getUserId());
        clickDrawerItem(home, "Log out");
        clickDialogButton(R.id.CD_btn_ok);
        AppDriver.follow(LoginActivity.class);
        assertTrue(home.isFinishing());
        assertEquals("", Utility.getStringValueFromSharedPrefernce(home, "@coho_member_details-rfm:user_name"));
        assertEquals("1234", Utility.getStringValueFromSharedPrefernce(home, "@coho_member_details-rfm:device_id_unlock_pwd"));
        assertEquals("push-1", Utility.getStringValueFromSharedPrefernce(home, "coho_rfm_notification_fcm_device_token"));
        assertNull(Intercom.client().getUserId());
        // On the server, log out marks the user as logged out and records one logout carrying the
        // rfm id and the device id.
        assertFalse(user(USER).get("logged_in").getAsBoolean());
        JsonObject logout = backend.data().getAsJsonArray("logouts").get(0).getAsJsonObject();
        assertEquals("501", logout.get("rfmid").getAsString());
        assertEquals(DEVICE, logout.get("deviceid").getAsString());
    }

    @Test
    public void logOutRefusedByTheServerShowsItsMessageAndStays() {
        HomeScreenActivity home = logIn();
        // With the user removed from the server's data, the server refuses log out with Unknown
        // user. No screen is started and the saved user name stays.
        backend.data().getAsJsonArray("users").remove(user(USER));
        clickDrawerItem(home, "Log out");
        clickDialogButton(R.id.CD_btn_ok);
        AppDriver.await(() -> AppDriver.screenTexts(home).contains("Unknown user."));
        assertNull(AppDriver.nextStarted(0));
        assertEquals("Ravi Kumar", Utility.getStringValueFromSharedPrefernce(home, "@coho_member_details-rfm:user_name"));
    }

    @Test
    public void resetPasswordChangesItOnTheServer() {
        HomeScreenActivity home = logIn();
        clickDrawerItem(home, "Reset password");
        ResetPasswordActivity reset = AppDriver.follow(ResetPasswordActivity.class);
        submitReset(reset, PASSWORD, "blue@321", "blue@321");
        AppDriver.await(reset::isFinishing);
        assertEquals("Password changed successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("blue@321", user(USER).get("password").getAsString());
        // The app keeps a digest of the new password, not the password.
        assertEquals(Utility.passwordDigest(USER, "blue@321"),
                Utility.getStringValueFromSharedPrefernce(reset, "@coho_member_details-rfm:password"));
    }

    @Test
    public void resetPasswordChecksItsFieldsAndShowsTheServersRefusal() {
        HomeScreenActivity home = logIn();
        clickDrawerItem(home, "Reset password");
        ResetPasswordActivity reset = AppDriver.follow(ResetPasswordActivity.class);
        // Each of the three local checks shows its message in a dialog that OK closes. After the
        // pause the server's password is unchanged, so none of these attempts reached the server.
        submitReset(reset, "", "blue@321", "blue@321");
        assertTrue(AppDriver.screenTexts(reset).contains("Please enter your old password."));
        clickDialogButton(R.id.CD_btn_ok);
        submitReset(reset, PASSWORD, "", "");
        assertTrue(AppDriver.screenTexts(reset).contains("Please enter a new password."));
        clickDialogButton(R.id.CD_btn_ok);
        submitReset(reset, PASSWORD, "blue@321", "blue@999");
        assertTrue(AppDriver.screenTexts(reset).contains(
                "Please confirm the new password. New password and confirm password must match."));
        clickDialogButton(R.id.CD_btn_ok);
        AppDriver.settle(300);
        assertEquals(PASSWORD, user(USER).get("password").getAsString());

        // A wrong old password passes the local checks and the server refuses it; its message is
        // shown while the screen stays open.
        submitReset(reset, "wrong", "blue@321", "blue@321");
        AppDriver.await(() -> AppDriver.screenTexts(reset).contains("The old password is incorrect."));
        assertFalse(reset.isFinishing());
        assertEquals(PASSWORD, user(USER).get("password").getAsString());
    }

    @Test
    public void deviceIdScreenShowsTheId() {
        HomeScreenActivity home = logIn();
        clickDrawerItem(home, "Device ID");
        ViewDeviceIDActivity screen = AppDriver.follow(ViewDeviceIDActivity.class);
        assertEquals(DEVICE, text(screen.getWindow().getDecorView(), R.id.device_id_value));
    }

    @Test
    public void chatTopicSendsTheMessageThroughTheServer() {
        HomeScreenActivity home = logIn();
        ListView topics = chatTopics(home);
        // Tapping a topic posts a message for user rfm_501 whose subject is the topic and whose
        // body greets the user by name. Only the start of the toast is matched.
        tap(topics, "Food");
        AppDriver.await(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("Thanks for sending your query"));
        JsonObject message = backend.data().getAsJsonArray("intercom_messages").get(0).getAsJsonObject();
        assertEquals("rfm_501", message.get("user_id").getAsString());
        assertEquals("Food", message.get("subject").getAsString());
        assertEquals("Hi Ravi Kumar, please explain more about Food issue.", message.get("body").getAsString());
    }

    @Test
    public void chatFallsBackToTheConversationListAndFollowUpNeedsStorage() {
        HomeScreenActivity home = logIn();
        ListView topics = chatTopics(home);
        // The server answers the call with an HTTP error (no such path).
        System.setProperty("coho.backend.url", backend.url() + "/down");
        tap(topics, "Keys");
        AppDriver.await(() -> "Intercom: conversations list".equals(ShadowToast.getTextOfLatestToast()));
        backendUp();
        // The toast is cleared so that a null toast shows the follow-up tap displayed nothing.
        // That tap asked for READ_EXTERNAL_STORAGE instead, and the same tap shows the
        // conversations list only after the grant.
        ShadowToast.reset();
        tap(topics, "Follow-up on issues");
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        AppDriver.grantRequestedPermissions(home);
        tap(topics, "Follow-up on issues");
        assertEquals("Intercom: conversations list", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trainingVideoCuesItsVideo() {
        HomeScreenActivity home = logIn();
        clickDrawerItem(home, "Training video");
        RFMTrainingYoutubeActivity screen = AppDriver.follow(RFMTrainingYoutubeActivity.class);
        // The screen's text names the video id that was cued.
        assertTrue(AppDriver.screenTexts(screen).contains("YouTube video cued: KJbiqFSfdqc"));
    }

    @Test
    public void offlineNothingIsSentAndTheVideoFails() {
        HomeScreenActivity home = logIn();
        // With no network, confirming log out leads to the no-internet dialog, and tapping a chat
        // topic shows the same message.
        goOffline();
        clickDrawerItem(home, "Log out");
        clickDialogButton(R.id.CD_btn_ok);
        assertTrue(AppDriver.screenTexts(home).contains(NO_INTERNET));
        clickDialogButton(R.id.CD_btn_ok);
        // OK only closes the message; the home screen stays.
        assertFalse(home.isFinishing());

        tap(chatTopics(home), "Food");
        assertTrue(AppDriver.screenTexts(home).contains(NO_INTERNET));
        // The pause gives any stray request time to reach the backend. Empty logouts and
        // intercom_messages, together with a user still logged in, show that nothing was sent.
        AppDriver.settle(300);
        assertEquals(0, backend.data().getAsJsonArray("logouts").size());
        assertEquals(0, backend.data().getAsJsonArray("intercom_messages").size());
        assertTrue(user(USER).get("logged_in").getAsBoolean());

        clickDrawerItem(home, "Training video");
        AppDriver.follow(RFMTrainingYoutubeActivity.class);
        // Offline, opening the training video screen ends in this failure toast.
        assertEquals("Youtube Failed!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeBuiltAnewOnARotationListsTheTickets() {
        HomeScreenActivity home = logIn();
        // The list is filled once before recreation. ticketsList then waits for the rebuilt
        // screen's own list to have entries, and that list must hold 4 tickets.
        ticketsList(home);

        HomeScreenActivity rotated = AppDriver.recreate(home);

        assertEquals(4, ticketsList(rotated).getAdapter().getCount());
    }

    @Test
    public void backAsksToExitAndOkClosesTheApp() {
        HomeScreenActivity home = logIn();
        // The first back only asks, and cancel keeps the screen. A second back followed by OK
        // finishes it, and the short pause lets the dialog appear before its text is read.
        home.onBackPressed();
        AppDriver.settle(50);
        assertTrue(AppDriver.screenTexts(home).contains("Do you want to exit the app?"));
        clickDialogButton(R.id.CD_btn_cancel);
        assertFalse(home.isFinishing());
        home.onBackPressed();
        clickDialogButton(R.id.CD_btn_ok);
        assertTrue(home.isFinishing());
    }

    // ---- helpers ----

    private static final String NO_INTERNET =
            "No internet connection. Please check your mobile data or Wi-Fi and try again.";

    /** Neither mobile data nor Wi-Fi connected. */
    private static void goOffline() {
        // The mobile network is set to disconnected and no network is active, which leaves no
        // connected network to find.
        ConnectivityManager manager = (ConnectivityManager) AppDriver.app()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments of newInstance are the detailed state, the type, subtype 0, the available
        // flag set to true and the state.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.DISCONNECTED));
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private JsonObject user(String username) {
        // Searches the users one by one by username. A missing user ends the test with an
        // AssertionError that names it.
        for (JsonElement user : backend.data().getAsJsonArray("users")) {
            if (username.equals(user.getAsJsonObject().get("username").getAsString())) {
                return user.getAsJsonObject();
            }
        }
        throw new AssertionError("no user " + username);
    }

    private JsonObject device(String id) {
        // Searches the devices one by one by device_id, failing the test with the id if there is
        // no match.
        for (JsonElement device : backend.data().getAsJsonArray("devices")) {
            if (id.equals(device.getAsJsonObject().get("device_id").getAsString())) {
                return device.getAsJsonObject();
            }
        }
        throw new AssertionError("no device " + id);
    }

    /** Taps the drawer's menu entry with the given title, as a user does. */
    private static void clickDrawerItem(Activity home, String title) {
        NavigationView nav = home.findViewById(R.id.nav_view);
        // The NavigationView's first child is taken as the RecyclerView holding the menu rows.
        // Only rows near its scroll position are laid out, so findByText can miss entries that are
        // off screen.
        RecyclerView list = (RecyclerView) nav.getChildAt(0);
        View item = findByText(nav, title);
        // Not all entries fit on the screen: scroll the drawer to its end, then to its top.
        for (int position : new int[]{list.getAdapter().getItemCount() - 1, 0}) {
            if (item == null) {
                list.scrollToPosition(position);
                // The pause lets the scroll lay out new rows before the search runs again.
                AppDriver.settle(50);
                item = findByText(nav, title);
            }
        }
        assertNotNull("no drawer item " + title, item);
        // The match is the title's TextView. The loop climbs to its nearest clickable ancestor,
        // the row that takes the click.
        while (!item.isClickable()) {
            item = (View) item.getParent();
        }
        item.performClick();
        AppDriver.settle(50);
    }

    /**
     * Searches depth-first in child order and returns the first view whose text equals the given
     * text exactly, or null if no view matches.
     */
    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void clickDialogButton(int id) {
        // Presses the button with the given id in the dialog shown most recently, then pauses so
        // the click's work can run.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        AppDriver.settle(50);
    }

    private static void submitReset(ResetPasswordActivity reset, String old, String fresh, String confirm) {
        ((EditText) reset.findViewById(R.id.old_password)).setText(old);
        ((EditText) reset.findViewById(R.id.new_password)).setText(fresh);
        ((EditText) reset.findViewById(R.id.confirm_password)).setText(confirm);
        reset.findViewById(R.id.reset_button).performClick();
        AppDriver.settle(50);
    }

    /** Selects the CHAT tab and gives its topic list. */
    private static ListView chatTopics(HomeScreenActivity home) {
        TabLayout tabs = home.findViewById(R.id.tabs);
        // Tab 1 is CHAT. The topic list is found through its Food row: the view whose text is Food
        // is taken to be a direct child of the ListView.
        tabs.getTabAt(1).select();
        AppDriver.settle(100);
        View list = findByText(home.findViewById(R.id.container), "Food");
        return (ListView) list.getParent();
    }

    private static void tap(ListView list, String topic) {
        for (int i = 0; i < list.getCount(); i++) {
            // Items are compared as strings taken from the adapter. getChildAt needs the index
            // among the laid-out rows, so position i maps to child i minus the first visible
            // position; with first visible position 2, position 5 is child 3. The position is also
            // passed as the row id.
            if (topic.equals(list.getItemAtPosition(i))) {
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
                AppDriver.settle(50);
                return;
            }
        }
        throw new AssertionError("no topic " + topic);
    }
}
