/*
 * Drives the move-out screens under Robolectric, from the home drawer's move-outs item through the
 * tabs to one move-out, its four checks and its checklist. After each screen opens or each result
 * is handed back, awaitRequests waits until no progress dialog shows, so assertions see the
 * backend's answer. Selecting a tab draws the whole window onto a bitmap so the pager can finish
 * its scroll before the page's list is read. Results are handed back by hand with returnResult,
 * and the backend fixture's "moveouts" records are read to check what was saved.
 */
package rensanex.resident.com.coho_rfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rensanex.resident.com.coho_rfm.activities.CoHoMIMOCheckDeclineReasonActivity;
import rensanex.resident.com.coho_rfm.activities.CoHoMIMOCompleteMoveOutActivity;
import rensanex.resident.com.coho_rfm.activities.CoHoMIMOMainCheckGuideActivity;
import rensanex.resident.com.coho_rfm.activities.CoHoMIMOMoveOutCheckListActivity;
import rensanex.resident.com.coho_rfm.activities.CoHoMIMOMoveOutListActivity;
import rensanex.resident.com.coho_rfm.activities.HomeScreenActivity;
import rensanex.resident.com.coho_rfm.custom.views.CustomProgressDialog;

/** The move-out tabs, a move-out's four checks and its checklist. */
public class MoveOutsTest extends AppTest {

    /** Taps the drawer's move-outs item and opens the list once its tabs are built. */
    private static CoHoMIMOMoveOutListActivity openMoveOuts(HomeScreenActivity home) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(R.id.view_move_outs, 0);
        // follow picks up the list screen that the menu action started.
        CoHoMIMOMoveOutListActivity list = AppDriver.follow(CoHoMIMOMoveOutListActivity.class);
        // Waits out the list's first fetch, so the tabs hold rows when the test reads them.
        awaitRequests();
        return list;
    }

    /** Waits until the screen's running request has answered (its progress dialog is gone). */
    private static void awaitRequests() {
        // Also true when no dialog has shown yet or the latest one is an alert, so an alert ends
        // the wait.
        AppDriver.await(() -> !(ShadowDialog.getLatestDialog() instanceof CustomProgressDialog
                && ShadowDialog.getLatestDialog().isShowing()));
    }

    /** Selects the tab and returns the list view of its page. */
    private static ListView tab(CoHoMIMOMoveOutListActivity list, int index) {
        ((TabLayout) list.findViewById(R.id.tabs)).getTabAt(index).select();
        ViewPager pager = list.findViewById(R.id.container);
        // The pager scrolls to the page in at most 600 ms; then the screen draws its next frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Bitmap.createBitmap rejects a zero size, so the window must already be laid out.
        View screen = list.getWindow().getDecorView();
        // A software draw of the decor view has the pager compute its scroll, as a real frame
        // would.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        // The page must exist and start where the pager is scrolled to, e.g. page 1 of pages 480
        // wide with no margin needs scrollX 480.
        AppDriver.await(() -> page(pager, index) != null && page(pager, index).getLeft() == pager.getScrollX());
        return page(pager, index).findViewById(R.id.move_in_out_lv);
    }

    private static View page(ViewPager pager, int index) {
        // A null view means the fragment behind the page has not built its view yet.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** The resident names of the list's rows, top to bottom. */
    private static List<String> names(ListView listView) {
        List<String> names = new ArrayList<>();
        // Only attached rows are read, so rows scrolled out of view are missing from the names.
        for (int i = 0; i < listView.getChildCount(); i++) {
            names.add(((TextView) listView.getChildAt(i).findViewById(R.id.user_name_value)).getText().toString());
        }
        return names;
    }

    /** Taps the row of the resident. */
    private static void tapRow(ListView listView, String name) {
        // The child index is used as the adapter position, which matches only while the first row
        // is at the top.
        int position = names(listView).indexOf(name);
        listView.performItemClick(listView.getChildAt(position), position, 0);
    }

    /** Opens the move-out of the resident from the tab and waits for its checks. */
    private static CoHoMIMOCompleteMoveOutActivity openMoveOut(CoHoMIMOMoveOutListActivity list, int tab, String name) {
        // Selecting the tab first makes sure the row is on the page that is showing.
        tapRow(tab(list, tab), name);
        CoHoMIMOCompleteMoveOutActivity moveOut = AppDriver.follow(CoHoMIMOCompleteMoveOutActivity.class);
        // Waits for the move-out's fetch, so its checks and cover reflect the backend.
        awaitRequests();
        return moveOut;
    }

    /** Hands the finished screen's result to the screen that started it, as the system does. */
    private static void returnResult(Activity caller, Activity finished) {
        ShadowActivity shadow = shadowOf(finished);
        // Asserting first makes a screen that did not close fail here, instead of passing a result
        // it never set.
        assertTrue(finished.isFinishing());
        // The finished screen's starting intent lets Robolectric find the request code the caller
        // used.
        shadowOf(caller).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        // Then waits out any request the caller started on the result, so the next assertions see
        // its answer.
        awaitRequests();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The checklist's row of the item. */
    private static View checkRow(CoHoMIMOMoveOutCheckListActivity checklist, String item) {
        ListView rows = checklist.findViewById(R.id.move_in_out_lv);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // The label must match the item's text exactly.
            if (item.equals(((TextView) row.findViewById(R.id.check_label)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + item);
    }

    private static void markDone(CoHoMIMOMoveOutCheckListActivity checklist, String item) {
        // Taps done; the answer is held by the checklist until submit.
        checkRow(checklist, item).findViewById(R.id.done_btn).performClick();
    }

    /** Taps the item's decline button and opens the reason screen it starts. */
    private static CoHoMIMOCheckDeclineReasonActivity decline(CoHoMIMOMoveOutCheckListActivity checklist, String item) {
        checkRow(checklist, item).findViewById(R.id.pending_btn).performClick();
        // The decline opens the reason screen, which is returned for the test to fill or close.
        return AppDriver.follow(CoHoMIMOCheckDeclineReasonActivity.class);
    }

    private static void giveReason(CoHoMIMOMoveOutCheckListActivity checklist, CoHoMIMOCheckDeclineReasonActivity reason,
                                   String text) {
        ((EditText) reason.findViewById(R.id.answer_value)).setText(text);
        reason.findViewById(R.id.submit).performClick();
        // The result goes to the given checklist, which may be a rebuilt one rather than the one
        // that started the reason screen.
        returnResult(checklist, reason);
    }

    /** Opens the checklist from the move-out screen and waits for its items. */
    private static CoHoMIMOMoveOutCheckListActivity openChecklist(CoHoMIMOCompleteMoveOutActivity moveOut) {
        // The checklist button starts the checklist; awaitRequests then waits for its items to
        // load.
        moveOut.findViewById(R.id.move_out_checklist_button).performClick();
        CoHoMIMOMoveOutCheckListActivity checklist = AppDriver.follow(CoHoMIMOMoveOutCheckListActivity.class);
        awaitRequests();
        return checklist;
    }

    /** Taps the check and confirms the guide it opens; returns the guide's instruction. */
    private static String confirmCheck(CoHoMIMOCompleteMoveOutActivity moveOut, int check) {
        moveOut.findViewById(check).performClick();
        CoHoMIMOMainCheckGuideActivity guide = AppDriver.follow(CoHoMIMOMainCheckGuideActivity.class);
        // The instruction is read before Done, because Done finishes the guide.
        String instruction = text(guide, R.id.guide_tag_value);
        guide.findViewById(R.id.done_button).performClick();
        returnResult(moveOut, guide);
        return instruction;
    }

    private JsonObject moveOut(String id) {
        for (JsonElement record : backend.data().getAsJsonArray("moveouts")) {
            // Gson returns the stored record rather than a copy, so reading it after a request
            // shows what the backend saved.
            if (record.getAsJsonObject().get("id").getAsString().equals(id)) {
                return record.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }

    @Test
    public void tabsListMoveOutsByDateAndACompletedOneOnlyShowsAToast() {
        CoHoMIMOMoveOutListActivity list = openMoveOuts(logIn());

        // Tab 0 holds past move-outs, 1 today's and 2 future ones, each listed in row order.
        assertEquals(List.of("Karan Malhotra", "Divya Menon"), names(tab(list, 0)));
        assertEquals(List.of("Aditya Rao", "Neha Gupta"), names(tab(list, 1)));
        assertEquals(List.of("Rohit Sharma"), names(tab(list, 2)));

        tapRow(tab(list, 0), "Karan Malhotra");
        // A completed move-out answers a tap with a toast only, and no screen starts.
        assertEquals("Move-out already completed", ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.nextStarted(0));
    }

    @Test
    public void emptyTabsShowTheirMessage() {
        grantStartPermissions();
        // A second account whose property has move-outs only in the future.
        submitLogin("9123456780", "lake@456");
        CoHoMIMOMoveOutListActivity list = openMoveOuts(AppDriver.follow(HomeScreenActivity.class));

        tab(list, 0);
        // Empty past and today tabs show their own messages instead of rows.
        assertTrue(AppDriver.screenTexts(list).contains("No Move-outs in past"));
        tab(list, 1);
        assertTrue(AppDriver.screenTexts(list).contains("No Move-outs for today"));
        assertEquals(List.of("Farhan Ali"), names(tab(list, 2)));
    }

    @Test
    public void moveOutShowsTheResidentAndCoversTheChecksUntilTheChecklistIsSaved() {
        CoHoMIMOCompleteMoveOutActivity moveOut = openMoveOut(openMoveOuts(logIn()), 1, "Aditya Rao");

        assertEquals("Aditya Rao", text(moveOut, R.id.user_name));
        // The date is today's date in yyyy-MM-dd, formatted in the default time zone as the screen
        // shows it.
        assertEquals("Move-Out Date: " + new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                text(moveOut, R.id.move_out_date));
        assertEquals("Room # 203", text(moveOut, R.id.room_number));
        // The cover lies over the checks while the checklist is unsaved, and taps on it give a
        // toast instead.
        View cover = moveOut.findViewById(R.id.restrict);
        assertEquals(View.VISIBLE, cover.getVisibility());
        cover.performClick();
        assertEquals("Please first complete the checklist by clicking below button",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savingTheChecklistRecordsTheAnswersAndUncoversTheChecks() {
        CoHoMIMOCompleteMoveOutActivity moveOut = openMoveOut(openMoveOuts(logIn()), 1, "Aditya Rao");
        CoHoMIMOMoveOutCheckListActivity checklist = openChecklist(moveOut);

        markDone(checklist, "Room keys returned");
        giveReason(checklist, decline(checklist, "No damage to furniture"), "Chair broken");
        markDone(checklist, "Wardrobe emptied");
        checklist.findViewById(R.id.submit).performClick();
        // With three of four items answered, submit is refused and the checklist stays open.
        assertEquals("Please mark all the checks.", ShadowToast.getTextOfLatestToast());
        assertFalse(checklist.isFinishing());

        markDone(checklist, "Electrical fittings intact");
        checklist.findViewById(R.id.submit).performClick();
        AppDriver.await(checklist::isFinishing);
        returnResult(moveOut, checklist);

        // Once the saved checklist's result comes back, the move-out screen hides the cover.
        assertEquals(View.GONE, moveOut.findViewById(R.id.restrict).getVisibility());
        JsonObject record = moveOut("MO8003");
        assertTrue(record.getAsJsonObject("checks").get("prelegendscheck").getAsBoolean());
        // Answers are saved in the order given, with an empty comment on each OK and the reason on
        // the declined item.
        assertEquals("[{\"optid\":\"21\",\"cstatus\":\"OK\",\"comment\":\"\"},"
                + "{\"optid\":\"22\",\"cstatus\":\"NOTOK\",\"comment\":\"Chair broken\"},"
                + "{\"optid\":\"23\",\"cstatus\":\"OK\",\"comment\":\"\"},"
                + "{\"optid\":\"24\",\"cstatus\":\"OK\",\"comment\":\"\"}]",
                record.get("legends_pre").toString());
    }

    /** A reason for a checklist rebuilt by a rotation is dropped; one that did not load asks for the checks. */
    @Test
    public void aChecklistBuiltAnewOrNotLoadedAsksForTheChecks() {
        CoHoMIMOCompleteMoveOutActivity moveOut = openMoveOut(openMoveOuts(logIn()), 1, "Aditya Rao");
        CoHoMIMOMoveOutCheckListActivity checklist = openChecklist(moveOut);
        CoHoMIMOCheckDeclineReasonActivity reason = decline(checklist, "No damage to furniture");
        // The rotation rebuilds the checklist while the reason screen started by the old one is
        // still showing.
        CoHoMIMOMoveOutCheckListActivity rotated = AppDriver.recreate(checklist);
        giveReason(rotated, reason, "Chair broken");
        // The reason reaches the rebuilt checklist, and it stays open.
        assertFalse(rotated.isFinishing());

        // The backend goes down before the second checklist opens, so its items fail to load.
        backendDown();
        CoHoMIMOMoveOutCheckListActivity unloaded = openChecklist(moveOut);
        // OK dismisses the load alert; the empty checklist stays open.
        ShadowDialog.getLatestDialog().findViewById(R.id.CD_btn_ok).performClick();
        unloaded.findViewById(R.id.submit).performClick();
        // With no items loaded, submit asks for the checks.
        assertEquals("Please mark all the checks.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmingTheLastCheckCompletesTheMoveOut() {
        HomeScreenActivity home = logIn();
        CoHoMIMOMoveOutListActivity list = openMoveOuts(home);
        CoHoMIMOCompleteMoveOutActivity moveOut = openMoveOut(list, 1, "Neha Gupta");
        // The cover is already hidden on open because this move-out's checklist was saved before.
        assertEquals(View.GONE, moveOut.findViewById(R.id.restrict).getVisibility());

        // Biometric is the only check still open here, so confirming it completes the move-out.
        assertEquals("Biometric Access Removed ?", confirmCheck(moveOut, R.id.biometric_check));

        assertEquals("Ticket completed successfully", ShadowToast.getTextOfLatestToast());
        JsonObject record = moveOut("MO8004");
        assertTrue(record.getAsJsonObject("checks").get("biometricremoved").getAsBoolean());
        // The backend sets status to Completed along with the biometric check.
        assertEquals("Completed", record.get("status").getAsString());
        returnResult(list, moveOut);
        // The move-out screen finishes with RESULT_OK, and the list finishes when that result
        // reaches it.
        assertEquals(Activity.RESULT_OK, shadowOf(moveOut).getResultCode());
        assertTrue(list.isFinishing());

        // A freshly opened list shows the move-out as completed, so a tap gives only the toast.
        tapRow(tab(openMoveOuts(home), 1), "Neha Gupta");
        assertEquals("Move-out already completed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDoneCheckUnmarksOnTapAndTheMoveOutStaysOpenWhileOneIsPending() {
        CoHoMIMOCompleteMoveOutActivity moveOut = openMoveOut(openMoveOuts(logIn()), 1, "Neha Gupta");
        JsonObject checks = moveOut("MO8004").getAsJsonObject("checks");

        // Tapping a check that is already done starts no guide and clears it on the backend.
        moveOut.findViewById(R.id.keys_check).performClick();
        awaitRequests();
        assertFalse(checks.get("keyshandover").getAsBoolean());
        // Only the tapped check is cleared; the other two stay set.
        assertTrue(checks.get("bedready").getAsBoolean() && checks.get("housekeeping").getAsBoolean());

        assertEquals("Please ask resident to handover the keys.", confirmCheck(moveOut, R.id.keys_check));
        assertTrue(checks.get("keyshandover").getAsBoolean());
        // With another check still open on this record, marking keys again leaves the move-out
        // open and Pending.
        assertFalse(moveOut.isFinishing());
        assertEquals("Pending", moveOut("MO8004").get("status").getAsString());
    }

    @Test
    public void declineNeedsAReasonAndTheLastAnswerOfAnItemIsSent() {
        CoHoMIMOCompleteMoveOutActivity moveOut = openMoveOut(openMoveOuts(logIn()), 1, "Aditya Rao");
        CoHoMIMOMoveOutCheckListActivity checklist = openChecklist(moveOut);

        CoHoMIMOCheckDeclineReasonActivity reason = decline(checklist, "Room keys returned");
        reason.findViewById(R.id.submit).performClick();
        // An empty reason is refused, and the reason screen stays open.
        assertEquals("Please explain what is not working!", ShadowToast.getTextOfLatestToast());
        assertFalse(reason.isFinishing());
        // Close returns with no reason, which leaves the item unanswered.
        reason.findViewById(R.id.close).performClick();
        returnResult(checklist, reason);
        markDone(checklist, "No damage to furniture");
        markDone(checklist, "Wardrobe emptied");
        markDone(checklist, "Electrical fittings intact");
        checklist.findViewById(R.id.submit).performClick();
        // The first item is still unanswered, so submit is refused.
        assertEquals("Please mark all the checks.", ShadowToast.getTextOfLatestToast());

        giveReason(checklist, decline(checklist, "Room keys returned"), "One key missing");
        // Declined with a reason and then marked done, so OK is what is sent.
        markDone(checklist, "Room keys returned");
        checklist.findViewById(R.id.submit).performClick();
        AppDriver.await(checklist::isFinishing);

        JsonArray answers = moveOut("MO8003").getAsJsonArray("legends_pre");
        // One answer per item, however many times an item was answered, and all four are OK.
        assertEquals(4, answers.size());
        for (JsonElement answer : answers) {
            assertEquals("OK", answer.getAsJsonObject().get("cstatus").getAsString());
        }
    }

    @Test
    public void aPropertyWithoutMoveOutsShowsTheServersMessageAndOkClosesTheList() {
        grantStartPermissions();
        // A third account whose property has no move-outs at all.
        submitLogin("9000011111", "hill@789");
        CoHoMIMOMoveOutListActivity list = openMoveOuts(AppDriver.follow(HomeScreenActivity.class));

        // The list shows the server's refusal in the app's alert.
        assertTrue(AppDriver.screenTexts(list).contains("No move-outs for this property."));
        ShadowDialog.getLatestDialog().findViewById(R.id.CD_btn_ok).performClick();
        // OK on the alert finishes the list.
        assertTrue(list.isFinishing());
    }
}
