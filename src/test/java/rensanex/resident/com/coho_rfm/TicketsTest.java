/*
 * Drives the app under Robolectric through the tickets tab and the screens it opens, and checks
 * both what those screens show and what the backend's JSON data records. Each test logs in through
 * the base class, opens screens by clicking their views, and follows each started activity with
 * AppDriver.follow before asserting texts, visibility, colours or backend state. An image is
 * recognised by drawing its view, sampling the centre pixel and comparing that pixel to a known
 * colour within a tolerance. For that reason the class runs with native graphics and swaps
 * MediaStore's getBitmap for one that decodes the real stream. Tests set up and inspect state by
 * reading and editing backend.data() directly.
 */
package rensanex.resident.com.coho_rfm;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rensanex.resident.com.coho_rfm.activities.HomeScreenActivity;
import rensanex.resident.com.coho_rfm.activities.SelectCommentsImageActivity;
import rensanex.resident.com.coho_rfm.activities.TicketCommentsActivity;
import rensanex.resident.com.coho_rfm.activities.VanillaCompletedTicketsActivity;
import rensanex.resident.com.coho_rfm.activities.VanillaTicketAttachmentActivity;
import rensanex.resident.com.coho_rfm.activities.VanillaTicketDetailActivity;
import rensanex.resident.com.coho_rfm.custom.views.CustomAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The TICKETS tab and the screens it leads to: detail and status, comments with photos,
 * attachments and the completed tickets of the last seven days. Real graphics, so the images the
 * screens load from the backend can be told apart by their colour.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TicketsTest.DeviceMediaStore.class)
public class TicketsTest extends AppTest {

    /**
     * Worked out once when the class loads, relative to the day the tests run; LocalDate.toString
     * gives the ISO year-month-day form that the detail screen and the comment cells are expected
     * to show.
     */
    private static final String YESTERDAY = LocalDate.now().minusDays(1).toString();
    private static final String TODAY = LocalDate.now().toString();
    private static final String TOMORROW = LocalDate.now().plusDays(1).toString();
    /** The colour of the photos the tests pick, and of a few of the backend's images. */
    private static final int PHOTO = 0xE65100;
    /**
     * These are plain RGB values with no alpha: photoBytes adds an opaque alpha when it paints,
     * and near compares only the red, green and blue channels, so the missing alpha never matters.
     */
    private static final int LEAK_PHOTO = 0x00897B;
    private static final int ATTACHMENT_A = 0x0288D1;
    private static final int ATTACHMENT_B = 0x4FC3F7;

    /**
     * MediaStore.Images.Media.getBitmap as a device's does it: decodes what the content resolver
     * opens for the Uri (Robolectric's own answers a blank bitmap whatever the Uri holds).
     */
    @Implements(MediaStore.Images.Media.class)
    public static class DeviceMediaStore {
        /**
         * The Config shadows entry on the class puts this method in place of the framework's for
         * every test here, so both the gallery file Uri and the camera output Uri decode to the
         * real photo bytes.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // try-with-resources closes the stream after decoding; BitmapFactory.decodeStream
            // returns null when the bytes are not an image it can read.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /**
     * Expects the open tickets in the backend's order, each row rendered by rows as title, id and
     * status.
     */
    @Test
    public void ticketsTabListsOpenTicketsWithUrgentInRed() {
        ListView list = ticketsList(logIn());

        assertEquals(Arrays.asList(
                "Water leakage in bathroom\n#1001 | Status :New",
                "AC not cooling\n#1002 | Status :In Progress",
                "Broken window latch\n#1003 | Status :Completed",
                "Wi-Fi router reset\n#1006 | Status :New"), rows(list));
        // The first row is the urgent one and is the only one expected in red; the second shows
        // the normal white background.
        assertEquals(colour(R.color.red), background(row(list, 0)));
        assertEquals(colour(R.color.white), background(row(list, 1)));
    }

    @Test
    public void ticketDetailShowsTheTicketItsAttachmentsAndStatusButton() {
        ListView list = ticketsList(logIn());

        VanillaTicketDetailActivity detail = openTicket(list, 0);
        // The order of this list follows the id array in detailTexts: title, start date, end date,
        // room, description, status, property and the status button's label.
        assertEquals(Arrays.asList("Water leakage in bathroom", YESTERDAY, TOMORROW, "204",
                "Water is leaking from the shower pipe and the floor stays wet.", "New",
                "CoHo Green Park", "Start Task"), detailTexts(detail));
        LinearLayout thumbnails = thumbnails(detail);
        // Thumbnails load asynchronously, so each one is polled through awaitColour rather than
        // sampled once.
        assertEquals(2, thumbnails.getChildCount());
        awaitColour(ATTACHMENT_A, thumbnails.getChildAt(0));
        awaitColour(ATTACHMENT_B, thumbnails.getChildAt(1));

        // The button's label follows the ticket's status: In Progress offers End Task and
        // Completed offers Start Again.
        assertEquals("End Task", text(openTicket(list, 1), R.id.task_complete_btn));
        assertEquals("Start Again", text(openTicket(list, 2), R.id.task_complete_btn));
    }

    @Test
    public void statusButtonStartsThenEndsTheTask() {
        HomeScreenActivity home = logIn();
        ListView list = ticketsList(home);
        VanillaTicketDetailActivity detail = openTicket(list, 0);

        detail.findViewById(R.id.task_complete_btn).performClick();
        // The confirm dialog repeats the button's label as its message, followed by its two
        // buttons.
        assertEquals(Arrays.asList("Start Task", "No", "Yes"), dialogTexts());
        clickDialog(R.id.CD_btn_ok);
        AppDriver.await(() -> "Ticket Status Updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The status change is checked in two places: the ticket's status field, and the history
        // entry, which records the ticket, the new status and the logged-in user's id and name.
        assertEquals("In Progress", ticket("1001").get("status").getAsString());
        assertEquals("{\"tkid\":\"1001\",\"tkstatus\":\"In Progress\",\"rfmid\":\"501\",\"rfmname\":\"Ravi Kumar\"}",
                ticket("1001").getAsJsonArray("history").get(0).toString());
        assertEquals("In Progress", text(detail, R.id.vanilla_ticket_status));
        assertEquals("End Task", text(detail, R.id.task_complete_btn));
        // Starting a task keeps the detail screen open, while ending it finishes the screen.
        assertFalse(detail.isFinishing());
        // Back on the list: the tab is built anew and fetches the tickets again.
        AppDriver.returnTo(home);
        // ticketsList is called again inside the condition because returning builds a new list,
        // and the old reference would still show the stale rows.
        AppDriver.await(() -> rows(ticketsList(home)).get(0).endsWith("Status :In Progress"));

        detail.findViewById(R.id.task_complete_btn).performClick();
        assertEquals(Arrays.asList("End Task", "No", "Yes"), dialogTexts());
        clickDialog(R.id.CD_btn_ok);
        AppDriver.await(detail::isFinishing);
        assertEquals("Completed", ticket("1001").get("status").getAsString());
    }

    @Test
    public void commentsShowUserTextDateAndImageOrTheErrorText() {
        ListView list = ticketsList(logIn());
        // Position 0 is ticket #1001, which already has two comments in the backend.
        TicketCommentsActivity comments = openComments(openTicket(list, 0));

        LinearLayout cells = comments.findViewById(R.id.container_comments);
        // Each comment cell contributes three texts: the user followed by a colon, the comment,
        // and its date with the time.
        assertEquals(Arrays.asList("Ravi Kumar:", "Plumber informed, he will visit today.", YESTERDAY + " 11:15",
                "Resident:", "Photo of the leak.", YESTERDAY + " 12:40"), AppDriver.texts(cells));
        // A comment without an image keeps its image view GONE, whereas the second cell's image is
        // expected to load the leak photo.
        assertEquals(View.GONE, cells.getChildAt(0).findViewById(R.id.comment_atchmnt).getVisibility());
        awaitColour(LEAK_PHOTO, cells.getChildAt(1).findViewById(R.id.comment_atchmnt));
        assertEquals(View.GONE, comments.findViewById(R.id.error_text).getVisibility());

        // Position 3 is #1006, which has no comments; openComments may return as soon as the error
        // text turns visible, and this second await confirms that is the state it reached.
        TicketCommentsActivity none = openComments(openTicket(list, 3));
        AppDriver.await(() -> none.findViewById(R.id.error_text).getVisibility() == View.VISIBLE);
        assertEquals("No comments found", text(none, R.id.error_text));
    }

    @Test
    public void addingATextCommentShowsItOnReturnAndAnEmptyOneIsNotSent() {
        ListView list = ticketsList(logIn());
        TicketCommentsActivity comments = openComments(openTicket(list, 3));
        comments.findViewById(R.id.add_comments).performClick();
        SelectCommentsImageActivity add = AppDriver.follow(SelectCommentsImageActivity.class);
        // The comment count is taken before posting so the empty post can be shown to add nothing.
        int before = backend.data().getAsJsonArray("comments").size();

        add.findViewById(R.id.post_comment_button).performClick();
        assertEquals(Arrays.asList("Please enter a comment.", "OK"), dialogTexts());
        clickDialog(R.id.CD_btn_ok);
        // settle gives any request that might have been sent time to reach the backend before the
        // count is compared.
        AppDriver.settle(300);
        assertEquals(before, backend.data().getAsJsonArray("comments").size());
        assertFalse(add.isFinishing());

        ((EditText) add.findViewById(R.id.comment_edit_text)).setText("Router restarted, Wi-Fi is back.");
        add.findViewById(R.id.post_comment_button).performClick();
        AppDriver.await(add::isFinishing);
        JsonObject sent = lastComment();
        assertEquals("1006", sent.get("tkid").getAsString());
        assertEquals("Ravi Kumar", sent.get("user").getAsString());
        // A comment posted without a photo is recorded with an empty img string.
        assertEquals("", sent.get("img").getAsString());

        AppDriver.returnTo(comments);
        LinearLayout cells = comments.findViewById(R.id.container_comments);
        AppDriver.await(() -> cells.getChildCount() == 1);
        assertEquals(Arrays.asList("Ravi Kumar:", "Router restarted, Wi-Fi is back.",
                TODAY + " " + sent.get("time").getAsString()), AppDriver.texts(cells));
        assertEquals(View.GONE, comments.findViewById(R.id.error_text).getVisibility());
    }

    @Test
    public void aPhotoFromTheGalleryIsResizedUploadedAndShownWithTheComment() throws Exception {
        grantStoragePermissions();
        ListView list = ticketsList(logIn());
        TicketCommentsActivity comments = openComments(openTicket(list, 0));
        comments.findViewById(R.id.add_comments).performClick();
        SelectCommentsImageActivity add = AppDriver.follow(SelectCommentsImageActivity.class);

        add.findViewById(R.id.upload_btn).performClick();
        chooseFromChooser("Choose from Library");
        // 7001 is the request code this screen uses for the gallery pick; the intent it starts is
        // a chooser that carries the real GET_CONTENT intent in EXTRA_INTENT.
        ShadowActivity.IntentForResult pick = startedForResult(add, 7001);
        Intent gallery = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        assertEquals("image/*", gallery.getType());
        // The result's data is a file Uri, which DeviceMediaStore opens and decodes into the
        // preview.
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photoFile())));
        awaitColour(PHOTO, add.findViewById(R.id.attachment_image));
        ((EditText) add.findViewById(R.id.comment_edit_text)).setText("Leak fixed, see photo.");
        add.findViewById(R.id.post_comment_button).performClick();
        AppDriver.await(add::isFinishing);

        // Uploaded as part "f": the picked 40x30 photo, resized to 2048 wide, as a JPEG.
        String image = lastComment().get("img").getAsString();
        assertEquals("/files/upload-1-Coho_Profile_Pic.jpg", image);
        // Fetches the uploaded file from the backend over HTTP and decodes it to check the size
        // and colour that were actually sent.
        Bitmap uploaded = download(backend.url() + image);
        // The 40x30 photo is scaled to 2048 wide with its 4:3 ratio kept, so its height becomes
        // 2048 * 30 / 40 = 1536.
        assertEquals(2048, uploaded.getWidth());
        assertEquals(1536, uploaded.getHeight());
        assertTrue(near(PHOTO, uploaded.getPixel(1024, 768)));
        // The JPEG written for the upload must not be left behind in external storage.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Coho_Profile_Pic.jpg").exists());

        AppDriver.returnTo(comments);
        LinearLayout cells = comments.findViewById(R.id.container_comments);
        // Three cells are the two existing comments plus the new one, which is appended last.
        AppDriver.await(() -> cells.getChildCount() == 3);
        assertEquals("Leak fixed, see photo.", text(cells.getChildAt(2), R.id.comment_text));
        awaitColour(PHOTO, cells.getChildAt(2).findViewById(R.id.comment_atchmnt));
    }

    @Test
    public void aCommentsImageOpensFullScreenToViewOnly() {
        ListView list = ticketsList(logIn());
        TicketCommentsActivity comments = openComments(openTicket(list, 0));
        LinearLayout cells = comments.findViewById(R.id.container_comments);

        // Cell 1 is the comment that carries the leak photo; tapping its image opens the same
        // activity used for adding comments, but in view-only mode.
        cells.getChildAt(1).findViewById(R.id.comment_atchmnt).performClick();
        SelectCommentsImageActivity viewer = AppDriver.follow(SelectCommentsImageActivity.class);
        assertEquals("Attachment", viewer.getSupportActionBar().getTitle());
        assertEquals(View.GONE, viewer.findViewById(R.id.upload_btn).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.comment_button_layout).getVisibility());
        awaitColour(LEAK_PHOTO, viewer.findViewById(R.id.attachment_image));
    }

    @Test
    public void attachmentsOpenAtTheTappedOneAndSwipeToTheNext() {
        ListView list = ticketsList(logIn());
        VanillaTicketDetailActivity detail = openTicket(list, 0);

        // Tapping the second thumbnail opens the pager at index 1 rather than at the start.
        thumbnails(detail).getChildAt(1).performClick();
        VanillaTicketAttachmentActivity second = AppDriver.follow(VanillaTicketAttachmentActivity.class);
        assertEquals("Water leakage in bathroom:\nWater is leaking from the shower pipe and the floor stays wet.",
                text(second, R.id.vanilla_ticket_title_desc));
        assertEquals(1, ((ViewPager) second.findViewById(R.id.tickets_viewpager)).getCurrentItem());
        awaitColour(ATTACHMENT_B, currentPage(second.findViewById(R.id.tickets_viewpager)));

        thumbnails(detail).getChildAt(0).performClick();
        VanillaTicketAttachmentActivity first = AppDriver.follow(VanillaTicketAttachmentActivity.class);
        ViewPager pager = first.findViewById(R.id.tickets_viewpager);
        assertEquals(0, pager.getCurrentItem());
        awaitColour(ATTACHMENT_A, currentPage(pager));
        // Swiping from the first page is expected to move to index 1 and show the second
        // attachment.
        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());
        awaitColour(ATTACHMENT_B, currentPage(pager));
    }

    @Test
    public void completedTicketsOfTheLastSevenDaysOpenTheirDetail() {
        HomeScreenActivity home = logIn();

        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(R.id.recent_completed_task, 0);
        VanillaCompletedTicketsActivity completed = AppDriver.follow(VanillaCompletedTicketsActivity.class);
        ListView list = ticketsList(completed);
        assertEquals(Arrays.asList(
                "Broken window latch\n#1003 | Status :Completed",
                "Replace corridor light\n#1004 | Status :Closed"), rows(list));

        // Position 1 of the completed list is #1004, whose status is Closed.
        VanillaTicketDetailActivity detail = openTicket(list, 1);
        assertEquals("Replace corridor light", text(detail, R.id.vanilla_ticket_title));
        assertEquals("Closed", text(detail, R.id.vanilla_ticket_status));
        // Completed by the resident: the status can't be changed here.
        assertEquals(View.GONE, detail.findViewById(R.id.task_complete_btn).getVisibility());
    }

    /** New -> In Progress -> Completed; Completed starts again (In Progress); No sends nothing. */
    @Test
    public void statusSequence() {
        ListView list = ticketsList(logIn());

        VanillaTicketDetailActivity newTicket = openTicket(list, 3);
        newTicket.findViewById(R.id.task_complete_btn).performClick();
        // Cancelling the confirm dialog must leave the ticket unchanged in every place: the
        // status, the empty history and the label on screen.
        clickDialog(R.id.CD_btn_cancel);
        AppDriver.settle(300);
        assertEquals("New", ticket("1006").get("status").getAsString());
        assertEquals(0, ticket("1006").getAsJsonArray("history").size());
        assertEquals("New", text(newTicket, R.id.vanilla_ticket_status));

        VanillaTicketDetailActivity completed = openTicket(list, 2);
        completed.findViewById(R.id.task_complete_btn).performClick();
        assertEquals(Arrays.asList("Start Again", "No", "Yes"), dialogTexts());
        clickDialog(R.id.CD_btn_ok);
        AppDriver.await(completed::isFinishing);
        assertEquals("In Progress", ticket("1003").get("status").getAsString());
        // Restarting a completed ticket sends it back to In Progress and removes its completed_day
        // field.
        assertFalse(ticket("1003").has("completed_day"));
    }

    @Test
    public void aStatusChangeTheServerDidNotRecordIsUndone() {
        VanillaTicketDetailActivity detail = openTicket(ticketsList(logIn()), 3);
        // The backend is taken down only after the detail screen has loaded, so just the status
        // request fails.
        backendDown();

        detail.findViewById(R.id.task_complete_btn).performClick();
        clickDialog(R.id.CD_btn_ok);
        AppDriver.await(() -> ShadowDialog.getLatestDialog() instanceof CustomAlertDialog
                && AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                        .contains("Something went wrong on the server. Please try again later."));

        // After the server error the screen puts the old status and button label back.
        assertEquals("New", text(detail, R.id.vanilla_ticket_status));
        assertEquals("Start Task", text(detail, R.id.task_complete_btn));
    }

    /**
     * The camera needs its permission first; a cancelled capture offers the chooser again; a
     * captured photo is read from the new MediaStore image and uploaded.
     */
    @Test
    public void aCameraPhotoNeedsThePermissionAndACancelledOneOffersTheChooserAgain() throws Exception {
        // Makes the package manager report a camera feature.
        shadowOf(AppDriver.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        grantStoragePermissions();
        ListView list = ticketsList(logIn());
        TicketCommentsActivity comments = openComments(openTicket(list, 3));
        comments.findViewById(R.id.add_comments).performClick();
        SelectCommentsImageActivity add = AppDriver.follow(SelectCommentsImageActivity.class);

        add.findViewById(R.id.upload_btn).performClick();
        chooseFromChooser("Camera");
        // The first Camera choice only asks for the CAMERA permission and starts no capture with
        // request code 7002.
        assertNull(startedForResult(add, 7002));
        assertEquals(Arrays.asList(Manifest.permission.CAMERA),
                Arrays.asList(shadowOf(add).getLastRequestedPermission().requestedPermissions));
        AppDriver.grantRequestedPermissions(add);

        add.findViewById(R.id.upload_btn).performClick();
        chooseFromChooser("Camera");
        ShadowActivity.IntentForResult capture = startedForResult(add, 7002);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // A cancelled capture brings up an error dialog; once it is dismissed the chooser is
        // expected again, which the next chooseFromChooser asserts through its title.
        shadowOf(add).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("There is some problem while picking up the image.\nPlease try again..", "OK"),
                dialogTexts());
        clickDialog(R.id.CD_btn_ok);
        chooseFromChooser("Camera");
        capture = startedForResult(add, 7002);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(output);
        // The bytes are registered for the capture's output Uri, so the content resolver that
        // DeviceMediaStore uses opens them as the captured photo.
        shadowOf(add.getContentResolver()).registerInputStream(output, new ByteArrayInputStream(photoBytes()));
        shadowOf(add).receiveResult(capture.intent, Activity.RESULT_OK, null);
        ((EditText) add.findViewById(R.id.comment_edit_text)).setText("Router replaced.");
        add.findViewById(R.id.post_comment_button).performClick();
        AppDriver.await(add::isFinishing);

        assertEquals("/files/upload-1-Coho_Profile_Pic.jpg", lastComment().get("img").getAsString());
        // Pixel (10, 10) lies inside the image whatever its scaled size, since the width is at
        // least 40.
        assertTrue(near(PHOTO, download(backend.url() + "/files/upload-1-Coho_Profile_Pic.jpg").getPixel(10, 10)));
    }

    /**
     * A failed answer shows the error text in place of the TICKETS list; a later success shows the
     * list again (the home screen builds the tab anew on each return).
     */
    @Test
    public void ticketsTabShowsTheErrorTextOnAFailedAnswerAndTheListOnALaterSuccess() {
        HomeScreenActivity home = logIn();
        // Loads the tab once while the backend is up, so that only the fetch after returning
        // fails.
        ticketsList(home);
        backendDown();
        AppDriver.returnTo(home);
        AppDriver.await(() -> home.findViewById(R.id.error_msg).getVisibility() == View.VISIBLE);
        // The backend is restored only after the error shows, so the next return fetches
        // successfully.
        backendUp();
        assertEquals("Something went wrong on the server. Please try again later.", text(home, R.id.error_msg));
        assertEquals(View.GONE, home.findViewById(R.id.tickets_list).getVisibility());

        AppDriver.returnTo(home);
        ListView list = ticketsList(home);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.error_msg).getVisibility());
        // The same four open tickets that the first test lists.
        assertEquals(4, list.getAdapter().getCount());
    }

    /** A "false" answer shows the server's message; once a ticket is completed the list shows again. */
    @Test
    public void completedTicketsShowTheListAgainAfterAFalseAnswer() {
        // Removing completed_day from both completed tickets leaves the recent-completed request
        // with nothing to return.
        ticket("1003").remove("completed_day");
        ticket("1004").remove("completed_day");
        HomeScreenActivity home = logIn();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(R.id.recent_completed_task, 0);
        VanillaCompletedTicketsActivity completed = AppDriver.follow(VanillaCompletedTicketsActivity.class);
        TextView error = completed.findViewById(R.id.error_msg);
        ListView list = completed.findViewById(R.id.tickets_list);
        AppDriver.await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("No tickets completed in the last seven days.", error.getText().toString());
        assertEquals(View.GONE, list.getVisibility());

        // The resident completes a ticket meanwhile.
        ticket("1002").addProperty("status", "Completed");
        // Gives #1002 both fields that the completed tickets carry, so the next fetch returns it.
        ticket("1002").addProperty("completed_day", 0);
        AppDriver.returnTo(completed);
        // Waits for the adapter as well, since the list may become visible before it has rows.
        AppDriver.await(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(Arrays.asList("AC not cooling\n#1002 | Status :Completed"), rows(list));
    }

    // ---- helpers ----

    /** As a user who allowed the app to use the phone's storage earlier. */
    private static void grantStoragePermissions() {
        // Granted at application level, so the app's permission checks pass without any prompt.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter inflate a fresh row, so the result does not depend
        // on the ListView having been laid out.
        return list.getAdapter().getView(position, null, list);
    }

    /** What each row of the list shows: title and id, then the status. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            // Each entry joins the two texts with " | ", for example "AC not cooling\n#1002 |
            // Status :In Progress".
            rows.add(text(row, R.id.vanilla_ticket_title) + " | " + text(row, R.id.status_text_view));
        }
        return rows;
    }

    private static VanillaTicketDetailActivity openTicket(ListView list, int position) {
        // The click is given the freshly built row view for that position, with an id of 0.
        list.performItemClick(row(list, position), position, 0);
        return AppDriver.follow(VanillaTicketDetailActivity.class);
    }

    private static TicketCommentsActivity openComments(VanillaTicketDetailActivity detail) {
        detail.findViewById(R.id.comments).performClick();
        TicketCommentsActivity comments = AppDriver.follow(TicketCommentsActivity.class);
        LinearLayout cells = comments.findViewById(R.id.container_comments);
        // Returns once the comments have loaded or the error text is shown, so callers see a
        // finished state and not an empty screen still waiting.
        AppDriver.await(() -> cells.getChildCount() > 0
                || comments.findViewById(R.id.error_text).getVisibility() == View.VISIBLE);
        return comments;
    }

    private static List<String> detailTexts(VanillaTicketDetailActivity detail) {
        List<String> texts = new ArrayList<>();
        for (int id : new int[]{R.id.vanilla_ticket_title, R.id.vanilla_ticket_start_date,
                R.id.vanilla_ticket_end_date, R.id.vanilla_ticket_room, R.id.vanilla_ticket_desc,
                R.id.vanilla_ticket_status, R.id.vanilla_ticket_coho, R.id.task_complete_btn}) {
            texts.add(text(detail, id));
        }
        return texts;
    }

    private static LinearLayout thumbnails(VanillaTicketDetailActivity detail) {
        HorizontalScrollView strip = detail.findViewById(R.id.attachments_layout);
        // Asserts that the attachment strip is visible before returning its first child, the
        // LinearLayout holding the thumbnails.
        assertEquals(View.VISIBLE, strip.getVisibility());
        return (LinearLayout) strip.getChildAt(0);
    }

    private static String text(Activity screen, int id) {
        // The cast requires the id to belong to a TextView or a subclass such as a button; any
        // other view type throws ClassCastException.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int colour(int id) {
        return ContextCompat.getColor(AppDriver.app(), id);
    }

    private static int background(View view) {
        // Works only when the background is a ColorDrawable, which is how the list rows are
        // coloured.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /** The texts of the app's dialog that is showing. */
    private static List<String> dialogTexts() {
        // The short settle lets a dialog started by the last click appear before ShadowDialog's
        // latest one is read.
        AppDriver.settle(50);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return AppDriver.texts(dialog.getWindow().getDecorView());
    }

    private static void clickDialog(int buttonId) {
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        AppDriver.settle(50);
    }

    /** Picks an item of the "Select Attachment.." chooser as a user taps it. */
    private static void chooseFromChooser(String item) {
        AppDriver.settle(50);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Select Attachment..", shadowOf(chooser).getTitle().toString());
        List<CharSequence> items = Arrays.asList(shadowOf(chooser).getItems());
        // Clicks the chooser's list at the item's index with a null view; indexOf gives -1 if the
        // label is missing.
        chooser.getListView().performItemClick(null, items.indexOf(item), 0);
        AppDriver.settle(50);
    }

    /** The activity the screen asked the system to start for the given request code. */
    private static ShadowActivity.IntentForResult startedForResult(Activity screen, int requestCode) {
        ShadowActivity.IntentForResult found = null;
        // Drains every queued started-for-result activity and keeps the last one with a matching
        // code, so a later call sees only activities started after this one; the result is null
        // when none matched.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(screen).getNextStartedActivityForResult()) != null; ) {
            if (next.requestCode == requestCode) {
                found = next;
            }
        }
        return found;
    }

    private JsonObject ticket(String id) {
        for (JsonElement ticket : backend.data().getAsJsonArray("tickets")) {
            // A linear search by tkid that returns the backend's live object, so any edit a test
            // makes changes the data served afterwards.
            if (id.equals(ticket.getAsJsonObject().get("tkid").getAsString())) {
                return ticket.getAsJsonObject();
            }
        }
        throw new AssertionError("no ticket " + id);
    }

    private JsonObject lastComment() {
        var comments = backend.data().getAsJsonArray("comments");
        // Takes the most recently appended comment; an empty array makes get(-1) throw.
        return comments.get(comments.size() - 1).getAsJsonObject();
    }

    /** The view of the pager's page that is showing. */
    private static View currentPage(ViewPager pager) {
        // Reads the view of the fragment the adapter gives for the current index, which is null
        // until that fragment's view exists, so it is used inside awaitColour.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** Drags a finger from right to left across the pager, as a user swipes to the next page. */
    private static void swipeLeft(View pager) {
        long start = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        // Starts at 90% of the width; eight moves of 10% each end at 10%. For a width of 1000 the
        // finger travels from x 900 to x 100.
        float x = pager.getWidth() * 0.9f;
        pager.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 8; step++) {
            x -= pager.getWidth() * 0.1f;
            pager.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Lifted 90 ms after the down event; the following settle lets the pager finish scrolling
        // before the caller reads the current item.
        pager.dispatchTouchEvent(MotionEvent.obtain(start, start + 90, MotionEvent.ACTION_UP, x, y, 0));
        AppDriver.settle(400);
    }

    /** Waits until the middle of what the view draws has about the given colour. */
    private static void awaitColour(int rgb, View view) {
        AppDriver.await(() -> near(rgb, centreColour(view)));
    }

    private static int centreColour(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            // An unlaid view samples as 0, which is not near the colours used here, so awaitColour
            // keeps waiting until the view has a size.
            return 0;
        }
        // Draws the view into an ARGB_8888 bitmap and reads its middle pixel, so whatever image
        // the view shows is the colour compared.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /** Within what JPEG and RGB_565 change of a colour. */
    private static boolean near(int rgb, int colour) {
        // Each channel must differ by less than 12. For PHOTO, whose red is 230, a sampled red of
        // 220 passes with a difference of 10, while 218 fails at exactly 12.
        return Math.abs(Color.red(colour) - Color.red(rgb)) < 12
                && Math.abs(Color.green(colour) - Color.green(rgb)) < 12
                && Math.abs(Color.blue(colour) - Color.blue(rgb)) < 12;
    }

    /** A small photo, 40x30 of one colour, as a camera takes it (PNG). */
    private static byte[] photoBytes() {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // Fills the bitmap with PHOTO made opaque by ORing in full alpha.
        bitmap.eraseColor(0xFF000000 | PHOTO);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect and the bytes decode back to
        // exactly PHOTO.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The photo as a file in the gallery. */
    private static File photoFile() throws IOException {
        // Written to the app's own external pictures directory as leak.png.
        File file = new File(AppDriver.app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "leak.png");
        java.nio.file.Files.write(file.toPath(), photoBytes());
        return file;
    }

    private static Bitmap download(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            byte[] bytes = in.readAllBytes();
            // decodeByteArray returns null if the bytes are not an image, and the callers' next
            // call on the result then throws.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
    }
}
