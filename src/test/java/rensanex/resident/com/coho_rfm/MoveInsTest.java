/*
 * Drives the move-in screens end to end under Robolectric. Each test logs in through AppTest,
 * opens the move-in list from the home drawer, picks a tab and a resident, and then works the
 * move-in's checks, its pre and post checklists, or the payment picture screen. AppDriver.follow
 * picks up each screen a tap starts, and deliverResult hands a finished screen's result back by
 * hand. The backend fixture's JSON is read to check what the app saved. Tests also edit it
 * mid-flow, which changes what the next request answers. Waits go through AppDriver.await, whose
 * conditions usually also accept a showing alert, so a refused request ends the wait too.
 */
package rensanex.resident.com.coho_rfm;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;

import javax.imageio.ImageIO;

import rensanex.resident.com.coho_rfm.activities.CoHoMIMOCheckDeclineReasonActivity;
import rensanex.resident.com.coho_rfm.activities.CoHoMIMOCompleteMoveInActivity;
import rensanex.resident.com.coho_rfm.activities.CoHoMIMOMainCheckGuideActivity;
import rensanex.resident.com.coho_rfm.activities.CoHoMIMOMoveInListActivity;
import rensanex.resident.com.coho_rfm.activities.CoHoMIMOPaymentTransctionPicActivity;
import rensanex.resident.com.coho_rfm.activities.CoHoMIMOPostMoveInCheckListActivity;
import rensanex.resident.com.coho_rfm.activities.CoHoMIMOPreMoveInCheckListActivity;
import rensanex.resident.com.coho_rfm.activities.HomeScreenActivity;
import rensanex.resident.com.coho_rfm.custom.views.CustomAlertDialog;
import rensanex.resident.com.coho_rfm.fragment.MIMOFutureMoveInListFragment;
import rensanex.resident.com.coho_rfm.fragment.MIMOPastMoveInListFragment;
import rensanex.resident.com.coho_rfm.fragment.MIMOTodayMoveInListFragment;
import rensanex.resident.com.coho_rfm.utilities.TicketType;
import rensanex.resident.com.coho_rfm.utilities.Utility;

/** The move-in list, a move-in's checks, its pre and post checklists, the payment picture. */
public class MoveInsTest extends AppTest {

    /**
     * Tab positions in the order the list screen builds its three tabs; tab() maps each one to the
     * fragment class of its page.
     */
    private static final int PAST = 0;
    private static final int TODAY = 1;
    private static final int FUTURE = 2;

    // ---- helpers ----

    /** Opens the drawer's move-ins item on the home screen and waits for the tabs. */
    private CoHoMIMOMoveInListActivity openMoveIns(HomeScreenActivity home) {
        NavigationView drawer = home.findViewById(R.id.nav_view);
        // Calls the home screen's navigation handler directly with the move-ins menu item, instead
        // of tapping inside the drawer.
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.view_move_ins));
        CoHoMIMOMoveInListActivity list = AppDriver.follow(CoHoMIMOMoveInListActivity.class);
        TabLayout tabs = list.findViewById(R.id.tabs);
        // Either three tabs or a showing alert ends the wait, so a list the server refuses, as in
        // aRefusedListOrMoveInShowsTheServerMessageAndOkCloses, returns the screen instead of
        // timing out.
        AppDriver.await(() -> tabs.getTabCount() == 3 || alert() != null);
        return list;
    }

    /**
     * Selects a tab as the user does and gives its page. The pager scrolls while the screen draws,
     * which Robolectric doesn't do, so the scroll is run to its end here.
     */
    private View tab(CoHoMIMOMoveInListActivity list, int position) {
        ((TabLayout) list.findViewById(R.id.tabs)).getTabAt(position).select();
        // One second of main-looper time runs the work the tab selection posted before the pager
        // is asked to finish its scroll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewPager pager = list.findViewById(R.id.container);
        pager.computeScroll();
        // Any position other than PAST or TODAY maps to the future page, so a position of 3 would
        // look for the future fragment.
        Class<?> type = position == PAST ? MIMOPastMoveInListFragment.class
                : position == TODAY ? MIMOTodayMoveInListFragment.class : MIMOFutureMoveInListFragment.class;
        // Matches by fragment type, so the order in which the fragment manager holds the pages
        // does not matter.
        for (Fragment fragment : list.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + position);
    }

    /** Taps the resident's row in a list page. */
    private static void tapResident(View page, String name) {
        ListView list = page.findViewById(R.id.move_in_out_lv);
        // Only rows attached to the ListView are searched, so a resident scrolled out of view
        // counts as not listed.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(name)) {
                // The child index is passed as the adapter position, which matches only while the
                // list shows its first row at the top.
                list.performItemClick(list.getChildAt(i), i, 0);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /** Logs in, opens the move-ins, taps the resident in the tab and opens its checks. */
    private CoHoMIMOCompleteMoveInActivity openMoveIn(int position, String name) {
        // Each call logs in anew, so the helper suits a test that needs only one move-in screen.
        CoHoMIMOMoveInListActivity list = openMoveIns(logIn());
        tapResident(tab(list, position), name);
        CoHoMIMOCompleteMoveInActivity moveIn = AppDriver.follow(CoHoMIMOCompleteMoveInActivity.class);
        // && binds before ||, so the wait ends when the move-in has loaded (its checklist button
        // has a listener and no progress shows), or when an alert appears.
        AppDriver.await(() -> moveIn.findViewById(R.id.main_checklist_button).hasOnClickListeners()
                && !isShowingProgress() || alert() != null);
        return moveIn;
    }

    private static boolean isShowingProgress() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Any showing dialog that is not the app's alert counts as progress; with no dialog yet
        // this is false.
        return dialog != null && dialog.isShowing() && !(dialog instanceof CustomAlertDialog);
    }

    /** The app's alert dialog on screen, or null. */
    private static CustomAlertDialog alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is checked, so an alert under a newer dialog reads as null.
        return dialog instanceof CustomAlertDialog && dialog.isShowing() ? (CustomAlertDialog) dialog : null;
    }

    /** A check's label is green once it is done, grey while pending. */
    private static boolean isDone(Activity activity, int labelId) {
        // A label counts as done only when its colour equals colorAccent; any other colour counts
        // as pending.
        return ((TextView) activity.findViewById(labelId)).getCurrentTextColor()
                == ContextCompat.getColor(activity, R.color.colorAccent);
    }

    /** Hands the finished screen's result to the screen that started it, as the system does. */
    private static void deliverResult(Activity finished, Activity caller) {
        // Asserting first makes a screen that did not close fail here, instead of passing a result
        // it never set.
        assertTrue(finished.isFinishing());
        ShadowActivity shadow = shadowOf(finished);
        // The finished screen's own starting intent is given as the request, which lets
        // Robolectric find the request code the caller used.
        shadowOf(caller).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    /** Taps a check, confirms the guide it opens with Done, and gives the instruction shown. */
    private static String confirmGuide(Activity moveIn, int checkId) {
        moveIn.findViewById(checkId).performClick();
        CoHoMIMOMainCheckGuideActivity guide = AppDriver.follow(CoHoMIMOMainCheckGuideActivity.class);
        // The instruction is read before Done, because Done finishes the guide.
        String instruction = ((TextView) guide.findViewById(R.id.guide_tag_value)).getText().toString();
        guide.findViewById(R.id.done_button).performClick();
        // Once the result arrives, the move-in screen can react, for example by fetching its
        // checks again.
        deliverResult(guide, moveIn);
        return instruction;
    }

    /** The checklist row of the named check (rows move as they are answered). */
    private static View row(Activity checklist, String name) {
        ListView list = checklist.findViewById(R.id.move_in_out_lv);
        // Waits for at least one row, so the search doesn't run before the checklist's items have
        // loaded.
        AppDriver.await(() -> list.getChildCount() > 0);
        // Rows are found by text on every call because an answered check can change position.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not in the checklist");
    }

    private static void markDone(Activity checklist, String name) {
        // Taps the row's done button; the answer is kept by the checklist until submit.
        row(checklist, name).findViewById(R.id.done_btn).performClick();
    }

    /** Declines a check, types the reason (none for Close) and returns to the checklist. */
    private static void decline(Activity checklist, String name, String reason) {
        // The pending button opens the reason screen, which follow then picks up.
        row(checklist, name).findViewById(R.id.pending_btn).performClick();
        CoHoMIMOCheckDeclineReasonActivity reasonScreen = AppDriver.follow(CoHoMIMOCheckDeclineReasonActivity.class);
        // A null reason taps Close, and the test for it then finds the check still unanswered on
        // submit.
        if (reason == null) {
            reasonScreen.findViewById(R.id.close).performClick();
        } else {
            ((EditText) reasonScreen.findViewById(R.id.answer_value)).setText(reason);
            reasonScreen.findViewById(R.id.submit).performClick();
        }
        // The result is handed back on both paths, so the checklist also receives the Close.
        deliverResult(reasonScreen, checklist);
    }

    private JsonObject moveIn(String id) {
        // Gson returns the stored element rather than a copy, so an addProperty or remove on the
        // record changes backend.data() itself.
        for (JsonElement element : backend.data().getAsJsonArray("moveins")) {
            if (id.equals(element.getAsJsonObject().get("id").getAsString())) {
                return element.getAsJsonObject();
            }
        }
        // An unknown id fails the test, with the id as the message.
        throw new AssertionError(id);
    }

    private boolean check(String id, String check) {
        // A check name missing from the record makes get return null, so this throws instead of
        // returning false.
        return moveIn(id).getAsJsonObject("checks").get(check).getAsBoolean();
    }

    /** The answers the backend recorded for a checklist, as "optid cstatus comment" lines. */
    private String answers(String id, String phase) {
        StringBuilder text = new StringBuilder();
        // The array name is built from the phase, e.g. "pre" reads legends_pre.
        JsonArray answers = moveIn(id).getAsJsonArray("legends_" + phase);
        for (JsonElement element : answers) {
            JsonObject answer = element.getAsJsonObject();
            // Lines follow the array's order, and an OK answer has an empty comment, so its line
            // ends in a space, e.g. "11 OK \n".
            text.append(answer.get("optid").getAsString()).append(' ').append(answer.get("cstatus").getAsString())
                    .append(' ').append(answer.get("comment").getAsString()).append('\n');
        }
        return text.toString();
    }

    private static String today() {
        // LocalDate.toString gives yyyy-MM-dd, the form the list rows show their dates in.
        return LocalDate.now().toString();
    }

    /** A small real PNG picture on disk, as a gallery or camera would hold it. */
    private static File picture() throws Exception {
        File file = File.createTempFile("receipt", ".png");
        // The file is removed when the JVM exits, so repeated runs leave no pictures behind.
        file.deleteOnExit();
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        image.setRGB(5, 5, 0xFF8800);
        // ImageIO writes real PNG bytes, so the app can decode the picture it is handed.
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Opens the screen for the resident, with the storage permissions already granted. */
    private static CoHoMIMOPaymentTransctionPicActivity openPaymentPicture(String userId) {
        // Both storage permissions are granted before launch, so the screen asks for none while
        // the test runs.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(AppDriver.app(), CoHoMIMOPaymentTransctionPicActivity.class);
        // The screen is keyed by the resident's user id; the tests then look for the upload on a
        // move-in record, e.g. U7003 on MI9003.
        intent.putExtra(CoHoMIMOPaymentTransctionPicActivity.USER_ID, userId);
        return AppDriver.launch(CoHoMIMOPaymentTransctionPicActivity.class, intent);
    }

    /** Presses "Select Picture" and picks the named source in the chooser dialog. */
    private static void choose(Activity activity, String source) {
        activity.findViewById(R.id.upload_btn).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // The chooser's labels are read from the latest AlertDialog, so the button press must have
        // shown it.
        CharSequence[] items = shadowOf(chooser).getItems();
        for (int i = 0; i < items.length; i++) {
            // Labels must match exactly; no match clicks nothing, and the caller's next assertion
            // fails.
            if (items[i].toString().equals(source)) {
                shadowOf(chooser).clickOnItem(i);
            }
        }
        // Idling runs whatever the item click posted, such as starting the gallery or camera.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a checklist screen of the move-in, with the move-in as its buttons hand it on. */
    private static Activity openChecklist(Activity moveIn, Class<? extends Activity> type) {
        // new Intent(intent) keeps the move-in screen's action, data and extras; setClass changes
        // only the target screen.
        return AppDriver.launch(type, new Intent(moveIn.getIntent()).setClass(AppDriver.app(), type));
    }

    // ---- one test a job ----

    @Test
    public void tabsListMoveInsByDateAndACompletedOneSaysSo() {
        HomeScreenActivity home = logIn();
        CoHoMIMOMoveInListActivity list = openMoveIns(home);

        // The past tab is checked only for containing both residents, because its rows also show
        // other texts.
        View past = tab(list, PAST);
        assertTrue(AppDriver.texts(past).containsAll(asList("Arjun Mehta", "Priya Nair")));
        View today = tab(list, TODAY);
        // The today tab's texts are asserted whole, in row order: name, room and date for each of
        // the two move-ins.
        assertEquals(asList("Rahul Verma", "Room #103", today(), "Sneha Kapoor", "Room #104", today()),
                AppDriver.texts(today));
        // The single future move-in is dated three days ahead.
        assertEquals(asList("Vikram Singh", "Room #105", LocalDate.now().plusDays(3).toString()),
                AppDriver.texts(tab(list, FUTURE)));

        // A completed past move-in answers a tap with a toast only, and nextStarted(0) being null
        // shows that no screen started.
        tapResident(tab(list, PAST), "Arjun Mehta");
        assertEquals("Move-in already completed", ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.nextStarted(0));

        // With nothing planned after today, the FUTURE tab shows its message.
        moveIn("MI9005").addProperty("moveindate_day", -1);
        // Opening the list again fetches it again, so the edited date is what the tabs now sort
        // by.
        list = openMoveIns(home);
        assertEquals(asList("No Move-ins planned"), AppDriver.texts(tab(list, FUTURE)));
    }

    @Test
    public void aMoveInShowsItsResidentAndChecksAndRefreshFetchesThem() {
        CoHoMIMOCompleteMoveInActivity moveIn = openMoveIn(PAST, "Priya Nair");

        assertEquals("Priya Nair", ((TextView) moveIn.findViewById(R.id.user_name)).getText().toString());
        assertEquals("Room # 102", ((TextView) moveIn.findViewById(R.id.room_number)).getText().toString());
        // The header shows the move-in date, two days before today for this record.
        assertEquals("Move-In Date: " + LocalDate.now().minusDays(2),
                ((TextView) moveIn.findViewById(R.id.move_in_date)).getText().toString());
        // The expected check colours follow this record's checks in the fixture: three done, three
        // pending.
        assertTrue(isDone(moveIn, R.id.payment_label));
        assertTrue(isDone(moveIn, R.id.kyc_label));
        assertFalse(isDone(moveIn, R.id.emergency_contact_label));
        assertTrue(isDone(moveIn, R.id.rent_agreement_label));
        assertFalse(isDone(moveIn, R.id.photos_label));
        assertFalse(isDone(moveIn, R.id.biometric_label));

        // The resident fills in the emergency contacts meanwhile; refresh shows it.
        moveIn("MI9002").getAsJsonObject("checks").addProperty("emergencycontacts", true);
        // Refresh is the control in the action bar's custom view; tapping it fetches the move-in
        // again.
        moveIn.getSupportActionBar().getCustomView().findViewById(R.id.icon1).performClick();
        // The fetch answers asynchronously, so the label is awaited rather than asserted at once.
        AppDriver.await(() -> isDone(moveIn, R.id.emergency_contact_label));
    }

    @Test
    public void residentAppChecksShowTheirInstructionAndConfirmingFetchesAgain() {
        CoHoMIMOCompleteMoveInActivity moveIn = openMoveIn(TODAY, "Rahul Verma");

        // These three checks are done by the resident in the other app; each guide only shows its
        // instruction and returns.
        assertEquals("Please ask resident to pay rent via CoHo-Resident App.", confirmGuide(moveIn, R.id.payment_check));
        assertEquals("Please ask resident to fill emergency contact details in CoHo-Resident App.",
                confirmGuide(moveIn, R.id.emergency_contact_check));
        assertEquals("Please ask resident to accept virtual rent agreement in CoHo-Resident App.",
                confirmGuide(moveIn, R.id.rent_agreement_check));

        // The resident uploads the KYC documents while the guide shows.
        moveIn.findViewById(R.id.kyc_check).performClick();
        CoHoMIMOMainCheckGuideActivity guide = AppDriver.follow(CoHoMIMOMainCheckGuideActivity.class);
        assertEquals("Please ask resident to upload KYC documents in CoHo-Resident App.",
                ((TextView) guide.findViewById(R.id.guide_tag_value)).getText().toString());
        // The record changes between the guide opening and Done, so only a fetch after the result
        // can turn the KYC label green.
        moveIn("MI9003").getAsJsonObject("checks").addProperty("kyc", true);
        guide.findViewById(R.id.done_button).performClick();
        deliverResult(guide, moveIn);
        AppDriver.await(() -> isDone(moveIn, R.id.kyc_label));
        // Confirming the payment guide earlier did not mark payment, so its label stays pending.
        assertFalse(isDone(moveIn, R.id.payment_label));
    }

    @Test
    public void photosAndBiometricAreMarkedThroughTheGuideAndUnmarkedByATap() {
        CoHoMIMOCompleteMoveInActivity moveIn = openMoveIn(TODAY, "Rahul Verma");

        // Photos and biometric differ from the resident-app checks: confirming their guide writes
        // the check to the backend.
        assertEquals("Please collect 2 passport size photos from resident.", confirmGuide(moveIn, R.id.photos_check));
        AppDriver.await(() -> check("MI9003", "photographs") && isDone(moveIn, R.id.photos_label));
        assertEquals("Biometric Access ?", confirmGuide(moveIn, R.id.biometric_check));
        AppDriver.await(() -> check("MI9003", "biometric") && isDone(moveIn, R.id.biometric_label));

        // Tapping a check that is already done starts no guide and clears the check on the backend
        // instead.
        moveIn.findViewById(R.id.photos_check).performClick();
        assertNull(AppDriver.nextStarted(0));
        AppDriver.await(() -> !check("MI9003", "photographs") && !isShowingProgress());
        assertFalse(isDone(moveIn, R.id.photos_label));
        // Clearing photos leaves biometric set, so the tap changes only its own check.
        assertTrue(check("MI9003", "biometric"));
        assertTrue(isDone(moveIn, R.id.biometric_label));
    }

    @Test
    public void preMoveInChecklistSavesEachAnswerAndReturns() {
        CoHoMIMOCompleteMoveInActivity moveIn = openMoveIn(TODAY, "Rahul Verma");
        moveIn.findViewById(R.id.main_checklist_button).performClick();
        CoHoMIMOPreMoveInCheckListActivity checklist = AppDriver.follow(CoHoMIMOPreMoveInCheckListActivity.class);

        // Four of the five checks are marked, so submit is refused with a toast and the screen
        // stays.
        markDone(checklist, "Room cleaned and sanitised");
        markDone(checklist, "Bed, mattress and linen in place");
        markDone(checklist, "Wardrobe keys handed over");
        markDone(checklist, "Bathroom fittings working");
        checklist.findViewById(R.id.submit).performClick();
        assertEquals("Please mark all the checks.", ShadowToast.getTextOfLatestToast());

        row(checklist, "Lights and fans working").findViewById(R.id.pending_btn).performClick();
        CoHoMIMOCheckDeclineReasonActivity reason = AppDriver.follow(CoHoMIMOCheckDeclineReasonActivity.class);
        // An empty reason is refused, and the reason screen stays open for one to be typed.
        reason.findViewById(R.id.submit).performClick();
        assertEquals("Please explain what is not working!", ShadowToast.getTextOfLatestToast());
        assertFalse(reason.isFinishing());
        ((EditText) reason.findViewById(R.id.answer_value)).setText("Fan in the corner is dead");
        reason.findViewById(R.id.submit).performClick();
        deliverResult(reason, checklist);

        checklist.findViewById(R.id.submit).performClick();
        AppDriver.await(checklist::isFinishing);
        // Answers are saved in the order they were given: 11, 12, 13 and 15 were done first, and
        // 14 was declined last with its reason as the comment.
        assertEquals("11 OK \n12 OK \n13 OK \n15 OK \n14 NOTOK Fan in the corner is dead\n", answers("MI9003", "pre"));
        // Saving the pre checklist sets prelegendscheck on the move-in record.
        assertTrue(check("MI9003", "prelegendscheck"));

        deliverResult(checklist, moveIn);
        // After the result the move-in is fetched again, and the pre button loses its listener
        // once the checklist counts as saved.
        AppDriver.await(() -> !moveIn.findViewById(R.id.main_checklist_button).hasOnClickListeners());
        // The post button has no listener at this point either.
        assertFalse(moveIn.findViewById(R.id.next_action_checklist).hasOnClickListeners());
    }

    @Test
    public void postMoveInChecklistCompletesTheMoveIn() {
        HomeScreenActivity home = logIn();
        CoHoMIMOMoveInListActivity list = openMoveIns(home);
        tapResident(tab(list, TODAY), "Sneha Kapoor");
        // Not openMoveIn: its wait needs the pre button's listener, which this move-in loses once
        // it loads.
        CoHoMIMOCompleteMoveInActivity moveIn = AppDriver.follow(CoHoMIMOCompleteMoveInActivity.class);
        View post = moveIn.findViewById(R.id.next_action_checklist);
        // The fetch takes the pre button's listener away and gives the post button one.
        View pre = moveIn.findViewById(R.id.main_checklist_button);
        AppDriver.await(() -> !pre.hasOnClickListeners());
        assertTrue(post.hasOnClickListeners());

        post.performClick();
        CoHoMIMOPostMoveInCheckListActivity checklist = AppDriver.follow(CoHoMIMOPostMoveInCheckListActivity.class);
        for (String name : new String[] {"Room cleaned and sanitised", "Bed, mattress and linen in place",
                "Wardrobe keys handed over", "Lights and fans working", "Bathroom fittings working"}) {
            markDone(checklist, name);
        }
        checklist.findViewById(R.id.submit).performClick();
        AppDriver.await(checklist::isFinishing);
        // Submitting the post checklist sets the record's status to Completed on the backend.
        assertEquals("Completed", moveIn("MI9004").get("status").getAsString());

        deliverResult(checklist, moveIn);
        // The success toast follows the checklist's result reaching the move-in screen.
        assertEquals("Ticket completed successfully", ShadowToast.getTextOfLatestToast());
        // The move-in screen's result, passed on to the list, finishes the list.
        deliverResult(moveIn, list);
        assertTrue(list.isFinishing());

        // A freshly opened list shows this move-in as completed, so a tap gives only the toast.
        tapResident(tab(openMoveIns(home), TODAY), "Sneha Kapoor");
        assertEquals("Move-in already completed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paymentPictureFromTheGalleryIsUploaded() throws Exception {
        CoHoMIMOPaymentTransctionPicActivity screen = openPaymentPicture("U7003");

        // Upload with no picture chosen shows an alert instead of sending anything.
        screen.findViewById(R.id.upload_pic_btn).performClick();
        AppDriver.await(() -> AppDriver.screenTexts(screen).contains("Please select a valid file to upload."));
        alert().findViewById(R.id.CD_btn_ok).performClick();

        choose(screen, "Choose from Library");
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        // The gallery is requested through a chooser intent, started for a result.
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        // The result carries a file Uri to a real PNG, as a gallery app would return one.
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture())));
        assertNotNull(((ImageView) screen.findViewById(R.id.attachment_image)).getDrawable());

        screen.findViewById(R.id.upload_pic_btn).performClick();
        AppDriver.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The backend records where it stored the upload, under a path starting "/files/upload-".
        assertTrue(moveIn("MI9003").get("payment_pic").getAsString().startsWith("/files/upload-"));
        // A successful upload also sets the move-in's rent check.
        assertTrue(check("MI9003", "rent"));
    }

    // ---- the rules those jobs rest on ----

    @Test
    public void ticketTypeComparesTheDayWithToday() {
        // Dates are passed as yyyy-MM-dd text; a day before today is PAST, today is TODAY, and a
        // day after is FUTURE.
        assertEquals(TicketType.PAST, Utility.getTicketType(LocalDate.now().minusDays(1).toString()));
        assertEquals(TicketType.TODAY, Utility.getTicketType(today()));
        assertEquals(TicketType.FUTURE, Utility.getTicketType(LocalDate.now().plusDays(1).toString()));
    }

    @Test
    public void theLastAnswerOfEachCheckIsSentAsOkOrNotOk() {
        CoHoMIMOCompleteMoveInActivity moveIn = openMoveIn(TODAY, "Rahul Verma");
        moveIn.findViewById(R.id.main_checklist_button).performClick();
        CoHoMIMOPreMoveInCheckListActivity checklist = AppDriver.follow(CoHoMIMOPreMoveInCheckListActivity.class);

        // The first decline gives this check the first place in the saved list, and the later done
        // changes only its answer.
        decline(checklist, "Room cleaned and sanitised", "Dust under the bed");
        markDone(checklist, "Room cleaned and sanitised");
        markDone(checklist, "Wardrobe keys handed over");
        // This check is answered done and then declined, so NOTOK with this reason is what is
        // sent.
        decline(checklist, "Wardrobe keys handed over", "Only one key");
        markDone(checklist, "Bed, mattress and linen in place");
        markDone(checklist, "Lights and fans working");
        // Closing the reason screen leaves the check unanswered.
        decline(checklist, "Bathroom fittings working", null);
        checklist.findViewById(R.id.submit).performClick();
        assertEquals("Please mark all the checks.", ShadowToast.getTextOfLatestToast());
        // The closed check is answered only now, so it is sent last.
        markDone(checklist, "Bathroom fittings working");

        checklist.findViewById(R.id.submit).performClick();
        AppDriver.await(checklist::isFinishing);
        // Each check keeps the place of its first answer and the value of its last, e.g. 11 was
        // declined then done, so it is sent first as OK.
        assertEquals("11 OK \n13 NOTOK Only one key\n12 OK \n14 OK \n15 OK \n", answers("MI9003", "pre"));
    }

    @Test
    public void checksWhoseIdsAreNotNumbersAreAnswered() {
        // Every check id is prefixed with "L", e.g. 11 becomes L11, so the app must handle ids
        // that are not numbers.
        for (JsonElement check : backend.data().getAsJsonArray("movein_legends")) {
            check.getAsJsonObject().addProperty("id", "L" + check.getAsJsonObject().get("id").getAsString());
        }
        Activity checklist = openChecklist(openMoveIn(TODAY, "Rahul Verma"), CoHoMIMOPreMoveInCheckListActivity.class);

        markDone(checklist, "Room cleaned and sanitised");
        decline(checklist, "Room cleaned and sanitised", "Dust under the bed");
        for (String name : new String[] {"Bed, mattress and linen in place", "Wardrobe keys handed over",
                "Lights and fans working", "Bathroom fittings working"}) {
            markDone(checklist, name);
        }
        checklist.findViewById(R.id.submit).performClick();
        AppDriver.await(checklist::isFinishing);
        // Done and then a decline on the first check gives NOTOK with the reason; the other ids
        // are sent with their prefix.
        assertEquals("L11 NOTOK Dust under the bed\nL12 OK \nL13 OK \nL14 OK \nL15 OK \n", answers("MI9003", "pre"));
    }

    /** Submit on a checklist whose checks did not load asks for them; the screen stays. */
    @Test
    public void aChecklistThatDidNotLoadAsksForTheChecksOnSubmit() {
        CoHoMIMOCompleteMoveInActivity moveIn = openMoveIn(TODAY, "Rahul Verma");
        // The backend goes down after the move-in has loaded, so only the checklist's own fetch
        // fails.
        backendDown();
        for (Class<? extends Activity> type : asList(CoHoMIMOPreMoveInCheckListActivity.class,
                CoHoMIMOPostMoveInCheckListActivity.class)) {
            Activity checklist = openChecklist(moveIn, type);
            AppDriver.await(() -> alert() != null);
            // OK dismisses the alert without closing the checklist, which stays open with no rows.
            alert().findViewById(R.id.CD_btn_ok).performClick();
            checklist.findViewById(R.id.submit).performClick();
            // With no rows loaded, submit asks for the checks and the screen stays open.
            assertEquals("Please mark all the checks.", ShadowToast.getTextOfLatestToast());
            assertFalse(checklist.isFinishing());
        }
    }

    /** A rotation while the reason screen shows: the rebuilt checklist drops the reason. */
    @Test
    public void aDeclineReasonForAChecklistBuiltAnewChangesNothing() {
        CoHoMIMOCompleteMoveInActivity moveIn = openMoveIn(TODAY, "Rahul Verma");
        for (Class<? extends Activity> type : asList(CoHoMIMOPreMoveInCheckListActivity.class,
                CoHoMIMOPostMoveInCheckListActivity.class)) {
            Activity checklist = openChecklist(moveIn, type);
            row(checklist, "Room cleaned and sanitised").findViewById(R.id.pending_btn).performClick();
            CoHoMIMOCheckDeclineReasonActivity reason = AppDriver.follow(CoHoMIMOCheckDeclineReasonActivity.class);
            // recreate builds a new checklist instance, while the reason screen still belongs to
            // the one it replaced.
            Activity rotated = AppDriver.recreate(checklist);
            ((EditText) reason.findViewById(R.id.answer_value)).setText("Dust under the bed");
            reason.findViewById(R.id.submit).performClick();

            // The result goes to the rebuilt checklist, which must not finish on it.
            deliverResult(reason, rotated);
            assertFalse(rotated.isFinishing());
        }
    }

    @Test
    public void aRowReusedForACompletedMoveInKeepsTheDoneMark() {
        CoHoMIMOMoveInListActivity list = openMoveIns(logIn());
        ListView rows = tab(list, PAST).findViewById(R.id.move_in_out_lv);
        // Row 0's name decides which adapter position holds the completed move-in; the other
        // position, 1 - completed, holds the resident with a photo.
        int completed = "Arjun Mehta".equals(((TextView) rows.getAdapter().getView(0, null, rows)
                .findViewById(R.id.user_name_value)).getText().toString()) ? 0 : 1;
        // Priya Nair's photo starts loading into a row, which then shows Arjun Mehta's completed move-in.
        ImageLoader.getInstance().clearMemoryCache();
        View row = rows.getAdapter().getView(1 - completed, null, rows);
        // Passing the same view as convertView rebinds it to the completed move-in, as ListView
        // does when it recycles a row.
        rows.getAdapter().getView(completed, row, rows);
        // 1.5 s gives the photo load time to finish after the rebind.
        AppDriver.settle(1500);

        Bitmap shown = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.status_pic)).getDrawable()).getBitmap();
        // Pixels are compared with sameAs, so a photo that lands late in the row makes this fail.
        assertTrue(shown.sameAs(((BitmapDrawable) ContextCompat.getDrawable(list, R.drawable.mimo_move_in_done)).getBitmap()));
    }

    @Test
    public void aRefusedListOrMoveInShowsTheServerMessageAndOkCloses() {
        HomeScreenActivity home = logIn();
        CoHoMIMOMoveInListActivity list = openMoveIns(home);
        tapResident(tab(list, TODAY), "Rahul Verma");
        // The move-in is gone from the server by the time it opens.
        backend.data().getAsJsonArray("moveins").remove(moveIn("MI9003"));
        CoHoMIMOCompleteMoveInActivity moveIn = AppDriver.follow(CoHoMIMOCompleteMoveInActivity.class);
        // The server's message is shown in the app's alert.
        AppDriver.await(() -> AppDriver.screenTexts(moveIn).contains("Move-in not found."));
        alert().findViewById(R.id.CD_btn_ok).performClick();
        // OK on the alert finishes the move-in screen.
        assertTrue(moveIn.isFinishing());

        // With every record's cohoid set to "102", the list request is answered with the refusal
        // asserted below.
        for (JsonElement record : backend.data().getAsJsonArray("moveins")) {
            record.getAsJsonObject().addProperty("cohoid", "102");
        }
        CoHoMIMOMoveInListActivity refused = openMoveIns(home);
        AppDriver.await(() -> AppDriver.screenTexts(refused).contains("No move-ins for this property."));
        alert().findViewById(R.id.CD_btn_ok).performClick();
        assertTrue(refused.isFinishing());
    }

    @Test
    public void paymentPictureFromTheCameraIsUploaded() throws Exception {
        // Enabling the camera feature lets the chooser offer "Camera".
        shadowOf(AppDriver.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // Permission is granted before launch, so no request interrupts the capture.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.CAMERA);
        CoHoMIMOPaymentTransctionPicActivity screen = openPaymentPicture("U7005");

        choose(screen, "Camera");
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

        // The camera writes its picture to the place it was given and returns no data.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = screen.getContentResolver().openOutputStream(output)) {
            // The PNG is written through the content resolver, as a camera app would write to that
            // Uri.
            out.write(Files.readAllBytes(picture().toPath()));
        }
        // Null data, as a camera returns, so the screen must load the picture from the output Uri.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertNotNull(((ImageView) screen.findViewById(R.id.attachment_image)).getDrawable());

        screen.findViewById(R.id.upload_pic_btn).performClick();
        AppDriver.await(screen::isFinishing);
        // This upload is for resident U7005, and the test finds the rent check set on move-in
        // record MI9005.
        assertTrue(check("MI9005", "rent"));
    }
}
