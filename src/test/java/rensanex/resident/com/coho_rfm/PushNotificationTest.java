/*
 * Tests the push path from message to screen. receive builds a data-only RemoteMessage and hands
 * it to a new CoHoFirebaseMessagingService, which posts a notification. tap follows that
 * notification's content intent through the splash screen to home, and the tests then check which
 * screen home opened. They also check that the pending data read through
 * Utility.getNotificationData is cleared. Notifications are read from Robolectric's shadow
 * NotificationManager, and the last one in its list is treated as the newest.
 */
package rensanex.resident.com.coho_rfm;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rensanex.resident.com.coho_rfm.activities.DisplayMoveInActivity;
import rensanex.resident.com.coho_rfm.activities.DisplayMoveOutActivity;
import rensanex.resident.com.coho_rfm.activities.HomeScreenActivity;
import rensanex.resident.com.coho_rfm.activities.LoginActivity;
import rensanex.resident.com.coho_rfm.activities.SplashScreenActivity;
import rensanex.resident.com.coho_rfm.activities.VanillaTicketDetailActivity;
import rensanex.resident.com.coho_rfm.services.CoHoFirebaseMessagingService;
import rensanex.resident.com.coho_rfm.utilities.ProjectConstants;
import rensanex.resident.com.coho_rfm.utilities.Utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Push messages: the service posts them, a tap opens the app, and home acts on what is pending. */
public class PushNotificationTest extends AppTest {

    @Test
    public void newTicketMessageOpensTheTicketFromItsNotification() throws Exception {
        // The first home screen must finish loading its list before any push arrives, so it has no
        // stale pending data to act on.
        ticketsList(logIn());
        receive(ProjectConstants.NOTIFICATION_FOR_NEW_TICKET, "1002", "New ticket: AC not cooling");
        Notification notification = lastNotification();
        assertEquals("CoHo RFM", shadowOf(notification).getContentTitle());
        assertEquals("New ticket: AC not cooling", shadowOf(notification).getContentText());
        tap(notification);
        // Home opens the ticket named by the message's ticket_id, 1002, whose title and room are
        // checked below.
        VanillaTicketDetailActivity detail = AppDriver.follow(VanillaTicketDetailActivity.class);
        assertEquals("AC not cooling", text(detail, R.id.vanilla_ticket_title));
        assertEquals("305", text(detail, R.id.vanilla_ticket_room));
        // The pending data is null once the ticket is open, so coming back to home will not open
        // it again.
        assertNull(Utility.getNotificationData(detail));
    }

    @Test
    public void moveInAndMoveOutMessagesOpenTheirScreens() throws Exception {
        ticketsList(logIn());
        // Move-in and move-out messages carry no ticket id, so receive leaves that key out.
        receive(ProjectConstants.NOTIFICATION_FOR_MOVE_IN, null, "New move-in today");
        assertEquals("New move-in today", shadowOf(lastNotification()).getContentText());
        tap(lastNotification());
        AppDriver.follow(DisplayMoveInActivity.class);

        receive(ProjectConstants.NOTIFICATION_FOR_MOVE_OUT, null, "New move-out today");
        assertEquals("New move-out today", shadowOf(lastNotification()).getContentText());
        tap(lastNotification());
        AppDriver.follow(DisplayMoveOutActivity.class);
        // After both taps, no pending data is left on the application context.
        assertNull(Utility.getNotificationData(AppDriver.app()));
    }

    @Test
    public void severalPendingMessagesAreClearedAndHomeStays() throws Exception {
        ticketsList(logIn());
        receive(ProjectConstants.NOTIFICATION_FOR_NEW_TICKET, "1002", "New ticket: AC not cooling");
        receive(ProjectConstants.NOTIFICATION_FOR_MOVE_IN, null, "New move-in today");
        // The two messages were received a second apart, so they get separate notifications and
        // both stay posted.
        assertEquals(2, notifications().size());
        // The last notification is tapped while two messages are pending. Home then clears the
        // pending data, and every notification is gone.
        HomeScreenActivity home = tap(lastNotification());
        assertNull(Utility.getNotificationData(home));
        assertEquals(0, notifications().size());
        // The ticket list still arrives (tap waits for it), and opens nothing.
        assertNull(AppDriver.nextStarted(0));
    }

    @Test
    public void newTokenIsStoredAndSurvivesLogOut() {
        HomeScreenActivity home = logIn();
        // The service is built fresh and given the new token directly, as the platform does when a
        // token changes.
        Robolectric.buildService(CoHoFirebaseMessagingService.class).create().get().onNewToken("push-token-7");
        assertEquals("push-token-7", Utility.getStringValueFromSharedPrefernce(home, ProjectConstants.FCM_DEVICE_TOKEN));
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.log_out, 0);
        AppDriver.settle(50);
        ShadowDialog.getLatestDialog().findViewById(R.id.CD_btn_ok).performClick();
        AppDriver.follow(LoginActivity.class);
        // Logging out empties the user's name while the push token stays, so the device can still
        // receive pushes before the next login.
        assertEquals("", Utility.getStringValueFromSharedPrefernce(home, ProjectConstants.RFM_NAME));
        assertEquals("push-token-7", Utility.getStringValueFromSharedPrefernce(home, ProjectConstants.FCM_DEVICE_TOKEN));
    }

    // Each test waits for every home screen's ticket list (ticketsList) before the next message:
    // when the list comes, home clears the pending push data.

    /** Hands a message to the app's push service as Google's push service does. */
    private static void receive(String notificationFor, String ticketId, String msg) {
        // Messages come some time apart: the notification id is taken from the clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Map<String, String> data = new HashMap<>();
        // These three keys, notification_for, ticket_id and msg, make up the data payload the
        // service reads.
        data.put("notification_for", notificationFor);
        // A missing ticket id leaves the key out of the map rather than storing null.
        if (ticketId != null) {
            data.put("ticket_id", ticketId);
        }
        data.put("msg", msg);
        // Each message gets a new service instance, so nothing carries over between messages
        // inside the service object.
        Robolectric.buildService(CoHoFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(data));
    }

    private static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    private static Notification lastNotification() {
        List<Notification> all = notifications();
        // Throws if nothing has been posted, because the index would be -1.
        return all.get(all.size() - 1);
    }

    /** Taps the notification: its content intent opens the splash screen, which goes on to home. */
    private static HomeScreenActivity tap(Notification notification) throws Exception {
        // The shadow gives back the intent saved in the notification's PendingIntent without
        // sending it.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        // Every notification must lead to the splash screen, whatever kind of message it was.
        assertEquals(SplashScreenActivity.class.getName(), intent.getComponent().getClassName());
        AppDriver.open(intent);
        HomeScreenActivity home = AppDriver.follow(HomeScreenActivity.class);
        // Waiting for the ticket list means home has already handled the pending data when tap
        // returns.
        ticketsList(home);
        return home;
    }

    private static String text(Activity activity, int id) {
        // The cast fails if the id does not point to a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
