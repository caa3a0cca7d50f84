/*
 * Drives the complaint flow that starts on the home screen's COMPLAINT tab. openScanner logs in
 * and opens the scanner, and reader hands the scanner codes, errors or a camera refusal.
 * followComplaintScreen opens the complaint screen the app started and waits for its asset
 * details. Tests then check the toasts, which screen finishes or starts next, the fields shown and
 * the complaint record that reaches the backend replacement. AppTest resets that backend's data
 * before each test, so the first stored complaint is the one the test just sent.
 */
package rensanex.resident.com.coho_rfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import info.androidhive.barcode.BarcodeReader;
import rensanex.resident.com.coho_rfm.activities.CoHoAssetIDManuallyActivity;
import rensanex.resident.com.coho_rfm.activities.CoHoIssueScanActivity;
import rensanex.resident.com.coho_rfm.activities.CoHoIssueScanComplaintActivity;
import rensanex.resident.com.coho_rfm.activities.HomeScreenActivity;
import rensanex.resident.com.coho_rfm.custom.views.CustomAlertDialog;

/** Scanning or typing an asset's id and registering a complaint for it. */
public class ComplaintsTest extends AppTest {

    /** Logs in, opens the COMPLAINT tab, presses its button and opens the scanner it starts. */
    private CoHoIssueScanActivity openScanner() {
        HomeScreenActivity home = logIn();
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(2).select();
        // Tab 2 is the third tab, COMPLAINT, going by the titles HomeScreenTest checks. The button
        // is clicked only once it exists and is shown, because the tab's content may not be there
        // as soon as the tab is selected.
        AppDriver.await(() -> home.findViewById(R.id.scan_qr_button) != null
                && home.findViewById(R.id.scan_qr_button).isShown());
        home.findViewById(R.id.scan_qr_button).performClick();
        return AppDriver.follow(CoHoIssueScanActivity.class);
    }

    private static BarcodeReader reader(CoHoIssueScanActivity scanner) {
        // The scanner screen hosts the reader as a fragment with id barcode_scanner, and the tests
        // push scan results, errors and refusals into the screen through it.
        return (BarcodeReader) scanner.getSupportFragmentManager().findFragmentById(R.id.barcode_scanner);
    }

    /** Opens the complaint screen the app started and waits until the asset details arrived. */
    private CoHoIssueScanComplaintActivity followComplaintScreen() {
        CoHoIssueScanComplaintActivity complaint = AppDriver.follow(CoHoIssueScanComplaintActivity.class);
        // Either condition ends the wait. A known asset fills the type field, while an unknown one
        // leaves it empty and shows a CustomAlertDialog, so tests of both cases get past this
        // point.
        AppDriver.await(() -> text(complaint, R.id.asset_type_value).length() > 0
                || ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);
        return complaint;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void scanningACodeBeepsAndOpensTheComplaintScreenForThatAsset() {
        CoHoIssueScanActivity scanner = openScanner();
        // The device's player knows every sound it is given.
        List<DataSource> played = new ArrayList<>();
        // Each data source gets a 200 ms duration and no preparation delay, and each is recorded,
        // so played counts the sounds the scanner loads; one entry here means one beep for one
        // scan.
        ShadowMediaPlayer.setMediaInfoProvider(sound -> {
            played.add(sound);
            return new ShadowMediaPlayer.MediaInfo(200, 0);
        });

        reader(scanner).deliverScan("AST1001");

        assertEquals(1, played.size());
        // The complaint screen's intent carries the scanned code under BARCODE_SCANNED_KEY, and
        // the scanner has already finished.
        Intent next = AppDriver.nextStarted(1000);
        assertEquals(CoHoIssueScanComplaintActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("AST1001", next.getStringExtra(CoHoIssueScanComplaintActivity.BARCODE_SCANNED_KEY));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void scanErrorAndDeniedCameraShowTheirToastAndCloseTheScanner() {
        CoHoIssueScanActivity scanner = openScanner();
        reader(scanner).deliverError("blurred image");
        assertEquals("Error occurred while scanning blurred image", ShadowToast.getTextOfLatestToast());
        assertTrue(scanner.isFinishing());

        // The first scanner has finished, so a fresh one is launched directly to try the camera
        // refusal. The final null shows that neither failure started another screen.
        CoHoIssueScanActivity again = AppDriver.launch(CoHoIssueScanActivity.class);
        reader(again).deliverPermissionDenied();
        assertEquals("Require Camera Permission", ShadowToast.getTextOfLatestToast());
        assertTrue(again.isFinishing());
        assertNull(AppDriver.nextStarted(0));
    }

    @Test
    public void typingTheAssetIdOpensTheComplaintScreen() {
        CoHoIssueScanActivity scanner = openScanner();
        scanner.findViewById(R.id.trouble_scanning_label).performClick();
        assertTrue(scanner.isFinishing());
        CoHoAssetIDManuallyActivity manual = AppDriver.follow(CoHoAssetIDManuallyActivity.class);

        // With the id field empty, submitting only shows a toast and keeps the screen open.
        manual.findViewById(R.id.submit_button).performClick();
        assertEquals("Please enter the asset id manually", ShadowToast.getTextOfLatestToast());
        assertFalse(manual.isFinishing());

        ((EditText) manual.findViewById(R.id.asset_id_et)).setText(" AST1002 ");
        // The id is typed with spaces around it, and the complaint screen shows AST1002, so the id
        // arrives trimmed.
        manual.findViewById(R.id.submit_button).performClick();
        assertTrue(manual.isFinishing());
        CoHoIssueScanComplaintActivity complaint = followComplaintScreen();
        assertEquals("AST1002", text(complaint, R.id.asset_id_value));
    }

    @Test
    public void cancelReturnsFromManualEntryToTheScanner() {
        CoHoIssueScanActivity scanner = openScanner();
        scanner.findViewById(R.id.trouble_scanning_label).performClick();
        CoHoAssetIDManuallyActivity manual = AppDriver.follow(CoHoAssetIDManuallyActivity.class);

        // Cancel finishes the manual screen and starts the scanner again, which follow then opens.
        manual.findViewById(R.id.cancel_btn).performClick();

        assertTrue(manual.isFinishing());
        AppDriver.follow(CoHoIssueScanActivity.class);
    }

    @Test
    public void registeringAComplaintSendsItWithTheAssetDetails() {
        reader(openScanner()).deliverScan("AST1001");
        CoHoIssueScanComplaintActivity complaint = followComplaintScreen();
        assertEquals("AST1001", text(complaint, R.id.asset_id_value));
        assertEquals("Air Conditioner", text(complaint, R.id.asset_type_value));
        assertEquals("305", text(complaint, R.id.room_number_value));
        assertEquals("CoHo Green Park", text(complaint, R.id.coho_name_value));

        ((EditText) complaint.findViewById(R.id.tell_us_value)).setText("  Cooling stopped  ");
        // The description is typed with spaces around it, and the stored complaint below holds it
        // trimmed.
        complaint.findViewById(R.id.submit_button).performClick();

        // Submitting calls the server, so the test waits for the screen to finish before it reads
        // the toast and the stored complaint.
        AppDriver.await(complaint::isFinishing);
        assertEquals("Complaint registered successfully", ShadowToast.getTextOfLatestToast());
        JsonObject sent = backend.data().getAsJsonArray("complaints").get(0).getAsJsonObject();
        // rfmid 501 and coho_id 101 are the logged-in user's rfm id and property. The remaining
        // fields are the details the screen received for asset AST1001: room 305, category 4 and
        // so on.
        assertEquals("501", sent.get("rfmid").getAsString());
        assertEquals("AST1001", sent.get("assetid").getAsString());
        assertEquals("101", sent.get("coho_id").getAsString());
        assertEquals("Cooling stopped", sent.get("description").getAsString());
        assertEquals("V12", sent.get("vid").getAsString());
        assertEquals("P305", sent.get("pid").getAsString());
        assertEquals("Air Conditioner", sent.get("subcategory").getAsString());
        assertEquals("R305", sent.get("roomid").getAsString());
        assertEquals("305", sent.get("roomno").getAsString());
        assertEquals("Double Sharing", sent.get("roomtype").getAsString());
        assertEquals("4", sent.get("catid").getAsString());
    }

    @Test
    public void anEmptyDescriptionIsRefusedAndSendsNothing() {
        reader(openScanner()).deliverScan("AST1002");
        CoHoIssueScanComplaintActivity complaint = followComplaintScreen();

        complaint.findViewById(R.id.submit_button).performClick();
        // The pause gives any request the click might have sent time to reach the backend, so an
        // empty complaints list shows that nothing was sent.
        AppDriver.settle(300);

        assertEquals("Please enter the issue description.", ShadowToast.getTextOfLatestToast());
        assertFalse(complaint.isFinishing());
        assertEquals(0, backend.data().getAsJsonArray("complaints").size());
    }

    @Test
    public void anUnknownAssetShowsTheServersMessageAndOkClosesTheScreen() {
        reader(openScanner()).deliverScan("AST9999");
        CoHoIssueScanComplaintActivity complaint = followComplaintScreen();

        // This is the dialog followComplaintScreen waited for. It shows the server's message, and
        // the asset type stays empty because no details came back.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.screenTexts(complaint).contains("No asset found with id AST9999."));
        assertEquals("", text(complaint, R.id.asset_type_value));
        dialog.findViewById(R.id.CD_btn_ok).performClick();

        assertTrue(complaint.isFinishing());
    }
}
