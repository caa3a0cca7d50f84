/*
 * Walks the older member move-in and move-out screens end to end under Robolectric. Each test logs
 * in, opens a list as the home screen would, taps a row into the details screen, and from there
 * opens the checklist, adds photos, raises chat tickets or completes the move with a chosen
 * member. Outcomes are read back from the backend's JSON arrays (moveins, moveouts,
 * intercom_messages) through record, and from the views, toasts and dialogs that Robolectric's
 * shadows expose. The helpers stand in for what a user and the system do between screens:
 * returning a closed checklist's result, answering permission prompts until a picker opens, and
 * writing real image files for the picker to return. Native graphics mode gives the bitmaps
 * checked in assertShowsPickedImage and awaitPhoto real sizes and pixels.
 */
package rensanex.resident.com.coho_rfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.makeramen.RoundedDrawable;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import javax.imageio.ImageIO;

import rensanex.resident.com.coho_rfm.activities.CoHoMoveInCheckListActivity;
import rensanex.resident.com.coho_rfm.activities.CoHoMoveOutCheckListActivity;
import rensanex.resident.com.coho_rfm.activities.DisplayMoveInActivity;
import rensanex.resident.com.coho_rfm.activities.DisplayMoveOutActivity;
import rensanex.resident.com.coho_rfm.activities.GenericAttachmentViewActivity;
import rensanex.resident.com.coho_rfm.activities.HomeScreenActivity;
import rensanex.resident.com.coho_rfm.activities.MemMoveInDetailsActivity;
import rensanex.resident.com.coho_rfm.activities.MemMoveOutDetailsActivity;
import rensanex.resident.com.coho_rfm.custom.views.SelectCoHoMemberDialog;

/**
 * The older move-in and move-out lists (opened from home by a push notification), the
 * member details, the room checklists with photos, and completing with the member who allowed it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MemberMoveInOutTest extends AppTest {

    /**
     * Matches the screens' long date: full weekday name, full month name, unpadded day and
     * four-digit year, in US English.
     */
    private static final DateTimeFormatter LONG_DATE = DateTimeFormatter.ofPattern("EEEE, MMMM d, yyyy", Locale.US);

    @Test
    public void listsMoveInsAndMoveOuts() {
        HomeScreenActivity home = logIn();
        DisplayMoveInActivity moveIns = openList(home, DisplayMoveInActivity.class);
        ListView rows = moveIns.findViewById(R.id.move_in_out_lv);
        // Row 0 of move-ins is five days back and shows the inactive icon; row 1 shows the active
        // one.
        assertEquals("Arjun Mehta", text(row(rows, 0), R.id.user_name));
        assertEquals(longDate(-5), text(row(rows, 0), R.id.date));
        assertEquals(R.drawable.inactive, resId(row(rows, 0), R.id.ticket_status));
        assertEquals("Priya Nair", text(row(rows, 1), R.id.user_name));
        assertEquals(R.drawable.active, resId(row(rows, 1), R.id.ticket_status));
        // The count is taken from the adapter, because ListView only creates child views for the
        // rows it lays out.
        assertEquals(5, rows.getAdapter().getCount());

        DisplayMoveOutActivity moveOuts = openList(home, DisplayMoveOutActivity.class);
        rows = moveOuts.findViewById(R.id.move_in_out_lv);
        assertEquals("Karan Malhotra", text(row(rows, 0), R.id.user_name));
        assertEquals(longDate(-4), text(row(rows, 0), R.id.date));
        // Move-out rows hide the status icon altogether rather than showing one of the two
        // drawables.
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.ticket_status).getVisibility());
        assertEquals(5, rows.getAdapter().getCount());
    }

    @Test
    public void emptyOrFailedListShowsItsMessage() {
        grantStartPermissions();
        // This second account is expected to have no move-ins or move-outs for its property.
        submitLogin("9000011111", "hill@789");
        HomeScreenActivity home = AppDriver.follow(HomeScreenActivity.class);
        assertEquals("No move-ins for this property.",
                text(openList(home, DisplayMoveInActivity.class), R.id.error_msg));
        assertEquals("No move-outs for this property.",
                text(openList(home, DisplayMoveOutActivity.class), R.id.error_msg));

        // With the backend down, the list shows the generic backend error string instead of the
        // empty-list text.
        backendDown();
        assertEquals(home.getString(R.string.backend_error_message),
                text(openList(home, DisplayMoveOutActivity.class), R.id.error_msg));
    }

    @Test
    public void moveInDetailsShowTheChecksAndDialTheMobile() {
        MemMoveInDetailsActivity details = openMoveIn(1);
        assertEquals("Priya Nair", text(details, R.id.user_name_value));
        assertEquals("9000070002", text(details, R.id.user_mobile_value));
        assertEquals("102", text(details, R.id.room_num_value));
        assertEquals(longDate(-2), text(details, R.id.date_value));
        assertEquals("Done", text(details, R.id.token_value));
        assertEquals("Not Done", text(details, R.id.security_value));
        assertEquals("Done", text(details, R.id.fmr_value));
        assertEquals("Done", text(details, R.id.kyc_value));
        assertEquals("Done", text(details, R.id.ra_value));

        details.findViewById(R.id.user_mobile_value).performClick();
        // The dial tap asks for a permission first; granting it lets the click go on to start the
        // dialer.
        AppDriver.grantRequestedPermissions(details);
        Intent dial = nextWithAction(Intent.ACTION_DIAL);
        assertEquals(Uri.parse("tel:9000070002"), dial.getData());
    }

    @Test
    public void moveInChecklistSavesItemsAndRoomPhotos() throws Exception {
        MemMoveInDetailsActivity details = openMoveIn(1);
        CoHoMoveInCheckListActivity checklist = openChecklist(details, CoHoMoveInCheckListActivity.class);
        ViewGroup items = checklist.findViewById(R.id.check_list_container);
        assertEquals("Bed and mattress", text(items.getChildAt(0), R.id.check_label));
        assertEquals(R.drawable.pending, resId(items.getChildAt(0), R.id.check_btn));

        // Item 0 is tapped once and becomes done; item 1 is tapped twice and toggles back to
        // pending.
        items.getChildAt(0).findViewById(R.id.check_btn).performClick();
        items.getChildAt(1).findViewById(R.id.check_btn).performClick();
        items.getChildAt(1).findViewById(R.id.check_btn).performClick();
        assertEquals(R.drawable.done, resId(items.getChildAt(0), R.id.check_btn));
        assertEquals(R.drawable.pending, resId(items.getChildAt(1), R.id.check_btn));

        // Slot 1 is filled from the gallery and slot 2 from the camera, so both photo sources
        // reach the saved record.
        pickFromGallery(checklist, R.id.room_image_1);
        takePhoto(checklist, R.id.room_image_2);

        // The chat button asks for confirmation first; OK sends the ticket through the server.
        items.getChildAt(2).findViewById(R.id.chat_btn).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Open Intercom Ticket", text(ask.findViewById(R.id.CD_forgot_password)));
        ask.findViewById(R.id.CD_btn_ok).performClick();
        AppDriver.await(() -> backend.data().getAsJsonArray("intercom_messages").size() == 1);
        JsonObject message = backend.data().getAsJsonArray("intercom_messages").get(0).getAsJsonObject();
        // The Intercom user id is rfm_ followed by the logged-in RFM's id, 501.
        assertEquals("rfm_501", message.get("user_id").getAsString());
        // The ticket subject is built from the label of the item whose chat button was tapped.
        assertEquals("Ticket for : Fan and lights", message.get("subject").getAsString());
        AppDriver.await(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("Thanks for sending your query."));

        checklist.findViewById(R.id.save_btn).performClick();
        // Saving finishes the checklist only after the server accepts it, so the waits here cover
        // the round trip.
        AppDriver.await(checklist::isFinishing);
        assertEquals("Checklist saved successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(checklist).getResultCode());
        JsonObject record = record("moveins", "U7002");
        JsonArray saved = record.getAsJsonArray("checklist");
        // Expected values are "1" for item 0, "0" for item 1 after its double tap, and value_i "1"
        // for item 2, which has a chat ticket.
        assertEquals("1", saved.get(0).getAsJsonObject().get("value").getAsString());
        assertEquals("0", saved.get(1).getAsJsonObject().get("value").getAsString());
        assertEquals("1", saved.get(2).getAsJsonObject().get("value_i").getAsString());
        JsonArray photos = record.getAsJsonArray("room_images");
        // Each photo name carries its source (gallery or camera) and its slot number.
        assertEquals(2, photos.size());
        assertTrue(photos.toString().contains("move_in_room_attachment_gallery_1.jpg"));
        assertTrue(photos.toString().contains("move_in_room_attachment_camera_2.jpg"));
    }

    @Test
    public void completesMoveInWithTheMemberWhoAllowedIt() {
        MemMoveInDetailsActivity details = openMoveIn(1);
        details.findViewById(R.id.complete_btn).performClick();
        // Completing before any checklist was saved asks which member allowed the move-in.
        chooseMember("Who Allowed Move-In?", "Pooja Shah");

        AppDriver.await(details::isFinishing);
        assertEquals("Move-in marked complete", ShadowToast.getTextOfLatestToast());
        JsonObject record = record("moveins", "U7002");
        assertEquals("Completed", record.get("status").getAsString());
        JsonObject by = record.getAsJsonObject("completed_by");
        assertEquals("M02", by.get("mem_id").getAsString());
        assertEquals("Pooja Shah", by.get("mem_name").getAsString());
        assertEquals("pooja.shah@example.com", by.get("mem_email").getAsString());
        // moveindate is the record's own date, two days back, the same one shown in the details.
        assertEquals(LocalDate.now().minusDays(2).toString(), by.get("moveindate").getAsString());
    }

    @Test
    public void todaysMoveInCompletesAtOnceOnlyAfterItsChecklistIsSaved() {
        // Position 2 is the move-in dated today, record U7003.
        MemMoveInDetailsActivity details = openMoveIn(2);
        details.findViewById(R.id.complete_btn).performClick();
        SelectCoHoMemberDialog members = memberDialog();
        assertTrue(members.isShowing());
        // Before its checklist is saved, even today's move-in asks for a member; cancelling leaves
        // it incomplete.
        members.cancel();

        CoHoMoveInCheckListActivity checklist = openChecklist(details, CoHoMoveInCheckListActivity.class);
        checklist.findViewById(R.id.save_btn).performClick();
        AppDriver.await(checklist::isFinishing);
        // Without handing the result back, the details screen would not learn that the checklist
        // was saved.
        returnResult(details, checklist);
        // Dialogs shown so far are counted, so the check below looks only at dialogs the second
        // tap opens.
        int dialogs = ShadowDialog.getShownDialogs().size();
        details.findViewById(R.id.complete_btn).performClick();

        AppDriver.await(details::isFinishing);
        assertEquals("Move-in marked complete", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getShownDialogs().stream().skip(dialogs)
                .anyMatch(dialog -> dialog instanceof SelectCoHoMemberDialog));
        JsonObject record = record("moveins", "U7003");
        assertEquals("Completed", record.get("status").getAsString());
        // No member was chosen, so mem_id holds the text null, which getAsString returns as
        // "null".
        assertEquals("null", record.getAsJsonObject("completed_by").get("mem_id").getAsString());
    }

    @Test
    public void moveOutDetailsChecklistAndCompletion() throws Exception {
        MemMoveOutDetailsActivity details = openMoveOut(1);
        assertEquals("Divya Menon", text(details, R.id.user_name_value));
        assertEquals("9000060002", text(details, R.id.user_mobile_value));
        assertEquals("202", text(details, R.id.room_num_value));
        assertEquals(longDate(-1), text(details, R.id.date_value));

        CoHoMoveOutCheckListActivity checklist = openChecklist(details, CoHoMoveOutCheckListActivity.class);
        ViewGroup items = checklist.findViewById(R.id.check_list_container);
        assertEquals("Room keys returned", text(items.getChildAt(0), R.id.check_label));
        items.getChildAt(0).findViewById(R.id.check_btn).performClick();
        pickFromGallery(checklist, R.id.room_image_3);
        checklist.findViewById(R.id.save_btn).performClick();
        AppDriver.await(checklist::isFinishing);
        assertEquals("Checklist saved successfully", ShadowToast.getTextOfLatestToast());
        JsonObject record = record("moveouts", "U6002");
        assertEquals("1", record.getAsJsonArray("checklist").get(0).getAsJsonObject().get("value").getAsString());
        // room_images entries are plain strings ending in the stored file name.
        assertTrue(record.getAsJsonArray("room_images").get(0).getAsString()
                .endsWith("move_out_room_attachment_gallery_3.jpg"));
        returnResult(details, checklist);

        details.findViewById(R.id.complete_btn).performClick();
        // With its checklist saved but a date one day back, the move-out still asks who allowed
        // it.
        chooseMember("Who Allowed Move-Out?", "Imran Khan");
        AppDriver.await(details::isFinishing);
        assertEquals("Move-out marked complete", ShadowToast.getTextOfLatestToast());
        JsonObject by = record.getAsJsonObject("completed_by");
        assertEquals("Completed", record.get("status").getAsString());
        assertEquals("M03", by.get("mem_id").getAsString());
        assertEquals("Imran Khan", by.get("mem_name").getAsString());
        assertEquals(LocalDate.now().minusDays(1).toString(), by.get("moveoutdate").getAsString());
    }

    @Test
    public void residentPhotoOpensFullScreen() {
        HomeScreenActivity home = logIn();
        ListView rows = openList(home, DisplayMoveInActivity.class).findViewById(R.id.move_in_out_lv);
        // Tapping a row's profile picture opens the photo viewer directly, titled with the
        // resident's name.
        row(rows, 0).findViewById(R.id.profile_pic).performClick();
        GenericAttachmentViewActivity photo = AppDriver.follow(GenericAttachmentViewActivity.class);
        assertEquals("Arjun Mehta", photo.getSupportActionBar().getTitle());
        // Each resident's backend photo is a square of a single colour, so one pixel identifies
        // it.
        awaitPhoto(photo, "#C62828");

        rows = openList(home, DisplayMoveOutActivity.class).findViewById(R.id.move_in_out_lv);
        // On the move-out list the photo is reached through the details screen instead, here row
        // 1.
        rows.performItemClick(row(rows, 1), 1, 0);
        MemMoveOutDetailsActivity details = AppDriver.follow(MemMoveOutDetailsActivity.class);
        details.findViewById(R.id.profile_pic).performClick();
        photo = AppDriver.follow(GenericAttachmentViewActivity.class);
        assertEquals("Divya Menon", photo.getSupportActionBar().getTitle());
        awaitPhoto(photo, "#00838F");
    }

    @Test
    public void chatTicketFallsBackToIntercomWhenNotSentThroughTheServer() {
        CoHoMoveOutCheckListActivity checklist = openChecklist(openMoveOut(1), CoHoMoveOutCheckListActivity.class);
        ViewGroup items = checklist.findViewById(R.id.check_list_container);

        items.getChildAt(0).findViewById(R.id.chat_btn).performClick();
        // Cancel in the ticket dialog opens Intercom's conversation list, and the item's chat icon
        // switches to chat_started.
        ShadowDialog.getLatestDialog().findViewById(R.id.CD_btn_cancel).performClick();
        assertEquals("Intercom: conversations list", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.chat_started, resId(items.getChildAt(0), R.id.chat_btn));

        // With the server down, OK falls back to Intercom's message composer and stores no
        // message.
        backendDown();
        items.getChildAt(1).findViewById(R.id.chat_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.CD_btn_ok).performClick();
        AppDriver.await(() -> "Intercom: message composer".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, backend.data().getAsJsonArray("intercom_messages").size());
    }

    @Test
    public void checklistStaysOpenWhenAPhotoPickOrTheSaveFails() {
        CoHoMoveInCheckListActivity checklist = openChecklist(openMoveIn(2), CoHoMoveInCheckListActivity.class);
        Intent pick = openPicker(checklist, R.id.room_image_1, 1, Intent.ACTION_CHOOSER);
        // A cancelled pick shows the retry message in a dialog and leaves the slot as it was.
        shadowOf(checklist).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals("There is some problem while picking up the image.\nPlease try again..",
                text(ShadowDialog.getLatestDialog().findViewById(R.id.CD_enter_emailID_text)));

        backendDown();
        checklist.findViewById(R.id.save_btn).performClick();
        // A failed save shows the parsing error, the screen stays open, and the record gains no
        // checklist.
        AppDriver.await(() -> checklist.getString(R.string.response_parsing_error).equals(
                text(ShadowDialog.getLatestDialog().findViewById(R.id.CD_enter_emailID_text))));
        assertFalse(checklist.isFinishing());
        assertNull(record("moveins", "U7003").get("checklist"));
    }

    // ---- helpers ----

    /** Opens the list as the home screen does for a move-in or move-out push notification. */
    private static <T extends Activity> T openList(HomeScreenActivity home, Class<T> type) {
        // Launches the list with a plain intent of its class, the way the home screen opens it.
        T list = AppDriver.launch(type, new Intent(home, type));
        ListView rows = list.findViewById(R.id.move_in_out_lv);
        TextView error = list.findViewById(R.id.error_msg);
        // Either rows appear or the error text is filled, covering the loaded, empty and failed
        // cases alike.
        AppDriver.await(() -> rows.getChildCount() > 0 || error.getText().length() > 0);
        return list;
    }

    private MemMoveInDetailsActivity openMoveIn(int position) {
        ListView rows = openList(logIn(), DisplayMoveInActivity.class).findViewById(R.id.move_in_out_lv);
        // performItemClick needs both the row view and its adapter position.
        rows.performItemClick(row(rows, position), position, 0);
        return AppDriver.follow(MemMoveInDetailsActivity.class);
    }

    private MemMoveOutDetailsActivity openMoveOut(int position) {
        ListView rows = openList(logIn(), DisplayMoveOutActivity.class).findViewById(R.id.move_in_out_lv);
        rows.performItemClick(row(rows, position), position, 0);
        return AppDriver.follow(MemMoveOutDetailsActivity.class);
    }

    /** Taps Checklist on the details screen and waits for the items from the server. */
    private static <T extends Activity> T openChecklist(Activity details, Class<T> type) {
        details.findViewById(R.id.check_list_btn).performClick();
        T checklist = AppDriver.follow(type);
        ViewGroup items = checklist.findViewById(R.id.check_list_container);
        // The wait needs at least two items, not just one, before the checklist counts as loaded.
        AppDriver.await(() -> items.getChildCount() > 1);
        return checklist;
    }

    /** Hands the checklist's result back to the details screen, as the system does when it closes. */
    private static void returnResult(Activity details, Activity checklist) {
        // receiveResult needs the request intent; the checklist's own starting intent serves as
        // it.
        shadowOf(details).receiveResult(checklist.getIntent(), shadowOf(checklist).getResultCode(),
                shadowOf(checklist).getResultIntent());
    }

    /** Picks a photo for the slot from the gallery: the picker returns a real image file. */
    private static void pickFromGallery(Activity checklist, int slot) throws Exception {
        // Option 1 of the attachment menu opens the gallery through a chooser.
        Intent pick = openPicker(checklist, slot, 1, Intent.ACTION_CHOOSER);
        shadowOf(checklist).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(imageFile("gallery"))));
        assertShowsPickedImage(checklist.findViewById(slot));
    }

    /** Takes a photo for the slot: the camera writes a real image to the output it was given. */
    private static void takePhoto(Activity checklist, int slot) throws Exception {
        // The device must report a camera, or the camera option does not go on to start one.
        shadowOf(checklist.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Intent shot = openPicker(checklist, slot, 0, MediaStore.ACTION_IMAGE_CAPTURE);
        // The test writes the PNG bytes to the output URI the app passed in EXTRA_OUTPUT, so the
        // file exists when the result arrives.
        Uri output = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream photo = checklist.getContentResolver().openOutputStream(output)) {
            photo.write(Files.readAllBytes(imageFile("camera").toPath()));
        }
        // A camera result with EXTRA_OUTPUT carries no data intent; the app reads back the file it
        // named.
        shadowOf(checklist).receiveResult(shot, Activity.RESULT_OK, null);
        assertShowsPickedImage(checklist.findViewById(slot));
    }

    /**
     * Taps the photo slot and the option of "Select Attachment..", granting the permissions it asks
     * for and tapping again as a user does, until the camera or gallery opens; gives its intent.
     */
    private static Intent openPicker(Activity checklist, int slot, int option, String action) {
        // Each round taps the slot, picks the option, and drains every activity started for a
        // result, looking for the action. When none matches, the permissions asked for are granted
        // and the round repeats, so up to four prompts in a row can be answered.
        for (int tries = 0; tries < 4; tries++) {
            checklist.findViewById(slot).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
            ShadowActivity.IntentForResult started;
            while ((started = shadowOf(checklist).getNextStartedActivityForResult()) != null) {
                if (action.equals(started.intent.getAction())) {
                    return started.intent;
                }
            }
            AppDriver.grantRequestedPermissions(checklist);
        }
        // Four rounds without the intent fail the test rather than looping on.
        throw new AssertionError("no " + action);
    }

    /**
     * The slot previews the picked image, scaled to 1024 wide (the placeholder is 96 wide). Under
     * Robolectric, MediaStore.Images.Media.getBitmap gives a blank square for any image, so only
     * the size tells.
     */
    private static void assertShowsPickedImage(ImageView slot) {
        // The slot holds a RoundedDrawable; a width of 1024 shows the picked image replaced the
        // 96-wide placeholder.
        assertEquals(1024, ((RoundedDrawable) slot.getDrawable()).toBitmap().getWidth());
    }

    /** A small real PNG file, as a camera or gallery leaves one. */
    private static File imageFile(String name) throws Exception {
        File file = File.createTempFile(name, ".png");
        // A 40 by 30 image is enough; its content never matters, since the preview is checked by
        // size alone.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    private static SelectCoHoMemberDialog memberDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Returns the first member dialog, in shown order, that is still showing, so a
            // cancelled one from earlier is skipped.
            if (dialog instanceof SelectCoHoMemberDialog && dialog.isShowing()) {
                return (SelectCoHoMemberDialog) dialog;
            }
        }
        throw new AssertionError("no member dialog");
    }

    /** Waits for the member list of "Who Allowed ...?" and taps the member. */
    private static void chooseMember(String heading, String name) {
        SelectCoHoMemberDialog dialog = memberDialog();
        assertEquals(heading, text(dialog.findViewById(R.id.heading)));
        ListView members = dialog.findViewById(R.id.coho_members_lv);
        // Waits for all three member rows the property's member list gives before searching them.
        AppDriver.await(() -> members.getChildCount() == 3);
        for (int i = 0; i < members.getChildCount(); i++) {
            // Members are matched by the text in their name view, not by position.
            if (name.equals(text(members.getChildAt(i), R.id.name))) {
                members.performItemClick(members.getChildAt(i), i, 0);
                return;
            }
        }
        throw new AssertionError("no member " + name);
    }

    /** Waits until the viewer shows the backend's photo, a square of one colour. */
    private static void awaitPhoto(GenericAttachmentViewActivity viewer, String colour) {
        ImageView image = viewer.findViewById(R.id.attachment);
        // Waits for a BitmapDrawable with a square bitmap, the shape of the backend's photo.
        AppDriver.await(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth()
                == ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The centre pixel is sampled, away from any edge.
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        int expected = Color.parseColor(colour);
        // The viewer decodes to 16 bits a pixel, which rounds each channel a little.
        assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(pixel) - Color.red(expected)) < 8
                && Math.abs(Color.green(pixel) - Color.green(expected)) < 8
                && Math.abs(Color.blue(pixel) - Color.blue(expected)) < 8);
    }

    /** The next started intent with the action (e.g. the dialer), skipping the system's screens. */
    private static Intent nextWithAction(String action) {
        Intent intent;
        // Each started activity is popped and dropped until one has the action, so screens started
        // before it are skipped.
        while ((intent = shadowOf(AppDriver.app()).getNextStartedActivity()) != null) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        throw new AssertionError("nothing started with " + action);
    }

    private JsonObject record(String list, String userId) {
        for (var element : backend.data().getAsJsonArray(list)) {
            // Records are found by userid within the named backend array.
            if (userId.equals(element.getAsJsonObject().get("userid").getAsString())) {
                return element.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + userId);
    }

    private static View row(ListView rows, int position) {
        // getChildAt indexes only the rows on screen, so the first visible position is subtracted;
        // with no scroll, position 1 is child 1.
        return rows.getChildAt(position - rows.getFirstVisiblePosition());
    }

    private static String longDate(int days) {
        // A negative count goes back in time; -5 gives the date five days before today.
        return LocalDate.now().plusDays(days).format(LONG_DATE);
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    private static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static int resId(View parent, int id) {
        Drawable drawable = ((ImageView) parent.findViewById(id)).getDrawable();
        // Reads the resource id the drawable was inflated from, as Robolectric's drawable shadow
        // records it.
        return shadowOf(drawable).getCreatedFromResId();
    }
}
