/*
 * Shows one maintenance ticket that arrives as a serialized extra, lets the user move it through a
 * status cycle, and opens its attachments and comments. onCreate fills the labels from the ticket,
 * builds the attachment thumbnails and calls setTicketStatus to style the action button. Tapping
 * that button opens a confirmation dialog. Its positive click, onPositiveClick, changes the
 * ticket's status in place and keeps the old value in statusBeforeChange. setStatus then sends the
 * new status as a background request. onTaskComplete receives the answer and either keeps the
 * change, closing the screen after a completion, or calls restoreStatus to undo it.
 */
package rensanex.resident.com.coho_rfm.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import rensanex.resident.com.coho_rfm.R;
import rensanex.resident.com.coho_rfm.custom.utils.AsyncTaskCompleteListener;
import rensanex.resident.com.coho_rfm.custom.utils.CommonAsyncTask;
import rensanex.resident.com.coho_rfm.custom.views.CustomAlertDialog;
import rensanex.resident.com.coho_rfm.model.requestdto.UpdateVanillaTicketRequestDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.Tickets;
import rensanex.resident.com.coho_rfm.model.responsedto.UpdateVanillaTicketResponseDTO;
import rensanex.resident.com.coho_rfm.utilities.ProjectConstants;
import rensanex.resident.com.coho_rfm.utilities.Utility;

import com.makeramen.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.util.ArrayList;

/**
 * Acts as its own click listener, async result listener and dialog listener, so every button,
 * request and dialog reports back here and is told apart by view id or request id.
 */
public class VanillaTicketDetailActivity extends AppCompatActivity implements View.OnClickListener,
        AsyncTaskCompleteListener, CustomAlertDialog.OnUtilDialogClickListener {

    /**
     * Status strings are compared case-insensitively against the ticket's status, so "new" and
     * "NEW" both match TASK_NEW.
     */
    private static final String TASK_NEW = "New";
    private static final String TASK_STARTED = "In Progress";
    private static final String TASK_COMPLETED = "Completed";
    /**
     * setTicketStatus treats this status the same as TASK_COMPLETED.
     */
    private static final String TASK_BY_RFM = "ByRFM";
    /**
     * Identifies the status update request in onTaskComplete. It is also the id of the offline
     * dialog, and onPositiveClick ignores that id.
     */
    private static final int UPDATE_VANILLA_TICKET_REQUEST_ID = 7001;
    /**
     * Id of the error dialogs shown after a failed update; onPositiveClick ignores it, so
     * dismissing them changes nothing.
     */
    private static final int UPDATE_VANILLA_TICKET_REQUEST_DIALOG_ID = 7002;
    /**
     * Id of the confirmation dialog; onPositiveClick changes the status only for this id.
     */
    public static final int TICKET_STATUS_CHANGE = 7007;
    /** The status before the change that the server has not answered yet. */
    private String statusBeforeChange;
    /**
     * The same key carries the ticket into this screen and on into
     * VanillaTicketAttachmentActivity.
     */
    public static final String VANILLA_TICKET_KEY = "@coho_rfm:vanilla_ticket_key";
    /**
     * In onTaskComplete, a Boolean answer under this id opens the chat history when false and
     * shows a thank-you toast when true.
     */
    private final int SEND_MESSAGE_INTERCOM_REQUEST = 7003;
    private static final String TAG = VanillaTicketDetailActivity.class.getName();
    private TextView title, startDate, endDate, roomNumber, description, status, cohoName;

    /**
     * Its status is changed in place by onPositiveClick and restoreStatus, so the object always
     * holds the status last shown on screen.
     */
    private Tickets tickets;
    private Button taskCompleteBtn, commentsButton;
    /**
     * Read from shared preferences in onCreate and used as the prefix of the chat subject, for
     * example "Sam Issue".
     */
    private String rfmName;
    private DisplayImageOptions displayImageOptions;
    /**
     * Set to true by setTicketStatus when a completed status is shown, and read after a successful
     * update to close the screen. Nothing in this class sets it back to false.
     */
    private boolean isTaskCompleted = false;

    /**
     * Requires a Tickets extra under VANILLA_TICKET_KEY: tickets is used without a null check, so
     * a missing extra throws a NullPointerException.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.content_vanilla_ticket_detail);

        // getSupportActionBar returns null when the theme has no action bar, so this screen needs
        // a theme that has one.
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        Typeface semiBoldTypeFace = Typeface.createFromAsset(getAssets(), "fonts/exo_semi_bold.ttf");
        Typeface regularTypeFace = Typeface.createFromAsset(getAssets(), "fonts/exo_regular.ttf");
        Typeface italicTypeFace = Typeface.createFromAsset(getAssets(), "fonts/exo_italic.ttf");

        Intent intent = getIntent();
        tickets = (Tickets) intent.getSerializableExtra(VANILLA_TICKET_KEY);
        rfmName = Utility.getStringValueFromSharedPrefernce(this,
                "@coho_member_details-rfm:user_name");

        ((TextView) findViewById(R.id.vanilla_ticket_title_label)).setTypeface(regularTypeFace);
        ((TextView) findViewById(R.id.vanilla_ticket_start_date_label)).setTypeface(regularTypeFace);
        ((TextView) findViewById(R.id.vanilla_ticket_end_date_label)).setTypeface(regularTypeFace);
        ((TextView) findViewById(R.id.vanilla_ticket_room_label)).setTypeface(regularTypeFace);
        ((TextView) findViewById(R.id.vanilla_ticket_desc_label)).setTypeface(regularTypeFace);
        ((TextView) findViewById(R.id.vanilla_ticket_status_label)).setTypeface(regularTypeFace);
        ((TextView) findViewById(R.id.vanilla_ticket_coho_label)).setTypeface(regularTypeFace);
        commentsButton = findViewById(R.id.comments);
        commentsButton.setTypeface(italicTypeFace);
        commentsButton.setOnClickListener(this);
        // On ACTION_UP the listener calls performClick, which reaches onClick with R.id.comments,
        // and consumes the event so the button's own handling does not fire a second click. Other
        // actions return false, so the normal press feedback still runs.
        commentsButton.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (MotionEvent.ACTION_UP == event.getAction()) {
                    v.performClick();
                    return true;
                }
                return false;
            }
        });

        title = findViewById(R.id.vanilla_ticket_title);
        taskCompleteBtn = findViewById(R.id.task_complete_btn);
        taskCompleteBtn.setTypeface(semiBoldTypeFace);
        // Tickets whose tk_complby is "1" hide the action button and never get a click listener,
        // so their status cannot be changed from this screen.
        if ("1".equalsIgnoreCase(tickets.getTk_complby())) {
            taskCompleteBtn.setVisibility(View.GONE);
        } else {
            taskCompleteBtn.setOnClickListener(this);
        }

        title.setTypeface(regularTypeFace);
        title.setText(tickets.getTitle());

        startDate = findViewById(R.id.vanilla_ticket_start_date);
        startDate.setTypeface(regularTypeFace);
        startDate.setText(tickets.getStartdate());

        endDate = findViewById(R.id.vanilla_ticket_end_date);
        endDate.setTypeface(regularTypeFace);
        endDate.setText(tickets.getEnddate());

        roomNumber = findViewById(R.id.vanilla_ticket_room);
        roomNumber.setTypeface(regularTypeFace);
        roomNumber.setText(tickets.getRoomno());

        description = findViewById(R.id.vanilla_ticket_desc);
        description.setTypeface(regularTypeFace);
        description.setText(tickets.getDesc());

        status = findViewById(R.id.vanilla_ticket_status);
        status.setTypeface(regularTypeFace);
        status.setText(tickets.getTcktstatus());

        cohoName = findViewById(R.id.vanilla_ticket_coho);
        cohoName.setTypeface(regularTypeFace);
        cohoName.setText(tickets.getTicket_coho());

        // Must run after taskCompleteBtn is assigned, because setTicketStatus sets that button's
        // background and label.
        setTicketStatus(tickets.getTcktstatus());

        // One placeholder drawable covers the loading, empty-URI and failed cases. Images are
        // cached in memory and on disk, and RGB_565 uses two bytes per pixel instead of four.
        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.attachment_default)
                .showImageForEmptyUri(R.drawable.attachment_default)
                .showImageOnFail(R.drawable.attachment_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // A single "false" or empty entry means the ticket has no attachments
        if (tickets.getAttach() != null && tickets.getAttach().size() > 0
                && !(tickets.getAttach().size() == 1 && ("false".
                equalsIgnoreCase(tickets.getAttach().get(0)) || TextUtils.isEmpty(tickets.getAttach().get(0))))) {
            // For example, ["false"] or [""] shows no strip, while ["a.jpg"] or ["false", "b.jpg"]
            // builds thumbnails for every entry, including the "false" one.
            addThumbnailAttachments();
        }

    }

    /**
     * Makes the comments button clickable again and gives it the accent background each time the
     * screen comes to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        commentsButton.setClickable(true);
        commentsButton.setFocusableInTouchMode(true);
        commentsButton.setBackgroundColor(ContextCompat.getColor(VanillaTicketDetailActivity.this, R.color.colorAccent));
    }

    /**
     * Shows the attachment strip and adds one rounded thumbnail for each entry of
     * tickets.getAttach(), in list order, to a horizontal LinearLayout. Each thumbnail's tag holds
     * an index that its click handler passes to the attachment viewer.
     */
    private void addThumbnailAttachments() {

        HorizontalScrollView horizontalScrollView = findViewById(R.id.attachments_layout);
        horizontalScrollView.setVisibility(View.VISIBLE);
        final LinearLayout layout = new LinearLayout(VanillaTicketDetailActivity.this);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        final ArrayList<String> bodyImageEntries = tickets.getAttach();

        for (String fileName : bodyImageEntries) {
            int width;
            int height;

            try {
                // The thumbnail is 54 by 60 density-independent units converted to pixels. If the
                // conversion throws, it falls back to raw pixels, 90 wide and 80 high.
                height = (int) Utility.getSizeFromMDPI(VanillaTicketDetailActivity.this, 60.0f);
                width = (int) Utility.getSizeFromMDPI(VanillaTicketDetailActivity.this, 54.0f);
            } catch (Exception e) {
                e.printStackTrace();
                height = 80;
                width = 90;
            }

            LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(width, height);
            // These margins are raw pixels and are not scaled by screen density.
            imageLayoutParams.setMargins(7, 5, 7, 5);
            RoundedImageView bodyImageView = new RoundedImageView(VanillaTicketDetailActivity.this);
            bodyImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            bodyImageView.setCornerRadius(5.0f);
            bodyImageView.setBorderWidth(5.0f);
            bodyImageView.setBackgroundColor(ContextCompat.getColor(VanillaTicketDetailActivity.this, android.R.color.white));
            bodyImageView.setBorderColor(Color.TRANSPARENT);
            bodyImageView.setLayoutParams(imageLayoutParams);
            // indexOf returns the first match, so duplicate names share one index: in ["a.jpg",
            // "a.jpg"] both thumbnails get tag 0.
            bodyImageView.setTag(bodyImageEntries.indexOf(fileName));
            bodyImageView.setClickable(true);
            StringBuffer urlBuffer = new StringBuffer();


            // The base URL and the file name are joined with no separator added, so the base must
            // already end with one, for example a path ending in "/" followed by "x.jpg".
            urlBuffer.append(tickets.getAttach_url()).append(fileName);

            // Universal Image Loader must be initialised before displayImage is used, or the
            // library throws an IllegalStateException.
            ImageLoader.getInstance().displayImage(urlBuffer.toString(), bodyImageView, displayImageOptions);

            layout.addView(bodyImageView);
            bodyImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();

                    // With neither mobile data nor Wi-Fi connected, a tap shows the internet error
                    // dialog instead of opening the viewer.
                    if (!Utility.isMobileConnected(VanillaTicketDetailActivity.this) && !(Utility.isWifiConnected(VanillaTicketDetailActivity.this))) {
                        String msg = getString(R.string.internet_error_message);
                        String positiveMsg = getString(R.string.ok);
                        new CustomAlertDialog(VanillaTicketDetailActivity.this, VanillaTicketDetailActivity.this,
                                UPDATE_VANILLA_TICKET_REQUEST_ID, null,
                                msg, positiveMsg, null).show();
                    } else {
                        Log.i("Attachment", tickets.getAttach().toString());

                        // The viewer gets the whole ticket plus the clicked index, so it can show
                        // the chosen attachment among all of them.
                        Intent intent = new Intent(VanillaTicketDetailActivity.this, VanillaTicketAttachmentActivity.class);
                        intent.putExtra(VANILLA_TICKET_KEY, tickets);
                        intent.putExtra("@coho_rfm:attachment_index_clicked", index);
                        startActivity(intent);

                    }

                }
            });

        }

        // A HorizontalScrollView accepts only one child, so this method can run only once per
        // screen; onCreate is its only caller here.
        horizontalScrollView.addView(layout);

    }

    /**
     * Sets the status text exactly as given and picks the button style. "In Progress" gives a red
     * end-task button. "Completed" or "ByRFM" gives a yellow start-again button and sets
     * isTaskCompleted. Any other value, including "New", an unknown status or null, gives a green
     * start-task button.
     */
    public void setTicketStatus(String ticketStatus) {
        status.setText(ticketStatus);
        if (TASK_STARTED.equalsIgnoreCase(ticketStatus)) {
            taskCompleteBtn.setBackground(ContextCompat.getDrawable(VanillaTicketDetailActivity.this, R.drawable.circle_button_red));
            taskCompleteBtn.setText(getResources().getString(R.string.end_task));
        } else if (TASK_COMPLETED.equalsIgnoreCase(ticketStatus) || TASK_BY_RFM.equalsIgnoreCase(ticketStatus)) {
            isTaskCompleted = true;
            taskCompleteBtn.setBackground(ContextCompat.getDrawable(VanillaTicketDetailActivity.this, R.drawable.circle_button_yellow));
            taskCompleteBtn.setText(getResources().getString(R.string.start_again));
        } else {
            taskCompleteBtn.setBackground(ContextCompat.getDrawable(VanillaTicketDetailActivity.this, R.drawable.circle_button_green));
            taskCompleteBtn.setText(getResources().getString(R.string.start_task));
        }
    }

    /**
     * Sends the new status with the trimmed ticket id and the stored user id and name. The answer
     * comes back in onTaskComplete under UPDATE_VANILLA_TICKET_REQUEST_ID. A null ticket id throws
     * here, before any request starts.
     */
    public void setStatus(String selectedStatus) {
        String userId = Utility.getStringValueFromSharedPrefernce(this,
                "@coho_member_details-rfm:rfm_id");
        String userName = Utility.getStringValueFromSharedPrefernce(this,
                "@coho_member_details-rfm:user_name");
        CommonAsyncTask commonAsyncTask;
        commonAsyncTask = new CommonAsyncTask(this, VanillaTicketDetailActivity.this,
                UPDATE_VANILLA_TICKET_REQUEST_ID);
        commonAsyncTask.setProgressMessage(getString(R.string.updating_ticket_status));
        commonAsyncTask.setRequestName("updateVanillaTicketStatus");
        commonAsyncTask.setRequestDTOType(UpdateVanillaTicketRequestDTO.class);
        commonAsyncTask.execute(new UpdateVanillaTicketRequestDTO(
                        tickets.getTkid().trim(),
                        selectedStatus,
                        userId, userName)
        );
    }

    /**
     * Dispatches each answer by request id. For a status update, the change is kept only when
     * apiStatus equals the success key and status is "true". Every other outcome calls
     * restoreStatus, and all except a null response also show a dialog.
     */
    @Override
    public void onTaskComplete(int requestID, Object responseObject) {


        try {
            Log.i(TAG, " in onTaskComplete");
            Log.i(TAG, "requestID = " + requestID);

            // A null response returns quietly, with no dialog; a status change it answers is undone.
            if (responseObject == null) {
                Log.i(TAG, "returning as object is null");
                if (requestID == UPDATE_VANILLA_TICKET_REQUEST_ID) {
                    restoreStatus();
                }
                return;
            }
            switch (requestID) {
                case UPDATE_VANILLA_TICKET_REQUEST_ID: {
                    UpdateVanillaTicketResponseDTO updateVanillaTicketResponseDTO = (UpdateVanillaTicketResponseDTO) responseObject;
                    Log.i(TAG, "updateVanillaTicketResponseDTO: " + updateVanillaTicketResponseDTO);

                    if (updateVanillaTicketResponseDTO != null) {
                        // The API status is compared with the literal preference-style key,
                        // ignoring case.
                        if ("@coho_member_details-rfm:request_success".equalsIgnoreCase(updateVanillaTicketResponseDTO.getApiStatus())) {
                            if ("true".equalsIgnoreCase(updateVanillaTicketResponseDTO.getStatus())) {
                                MDToast.makeText(this
                                        , "Ticket Status Updated successfully"
                                        , MDToast.LENGTH_LONG
                                        , MDToast.TYPE_SUCCESS).show();
                                // For example, a confirmed move from "In Progress" to "Completed"
                                // sets isTaskCompleted, so a successful answer closes this screen,
                                // while a move to "In Progress" keeps it open.
                                if (isTaskCompleted) {
                                    finish();
                                }
                            } else {
                                // The server answered but refused the change, so its own message
                                // is shown after the status is put back.
                                restoreStatus();
                                new CustomAlertDialog(this, this, UPDATE_VANILLA_TICKET_REQUEST_DIALOG_ID, null,
                                        updateVanillaTicketResponseDTO.getMessage(), getString(R.string.ok), null).show();
                            }
                        } else {
                            restoreStatus();
                            new CustomAlertDialog(this, this, UPDATE_VANILLA_TICKET_REQUEST_DIALOG_ID, null,
                                    getString(R.string.backend_error_message), getString(R.string.ok), null).show();
                        }
                    } else {
                        restoreStatus();
                        new CustomAlertDialog(this, this, UPDATE_VANILLA_TICKET_REQUEST_DIALOG_ID, null,
                                getString(R.string.backend_error_message), getString(R.string.ok), null).show();
                    }
                    break;
                }
                case SEND_MESSAGE_INTERCOM_REQUEST: {
                    // Null was handled above, so unboxing cannot fail here. A non-Boolean answer
                    // throws a ClassCastException, which the catch below turns into the parsing
                    // error dialog.
                    Boolean isMessageSent = (Boolean) responseObject;
                    Log.i(TAG, "isMessageSent: " + isMessageSent);
                    if (!isMessageSent) {
                        Utility.openIntercomChatHistory(rfmName + " Issue", tickets.getTitle());
                    } else {
                        MDToast.makeText(this,
                                "Thanks for sending your query.\nOur representative will message you shortly."
                                , MDToast.LENGTH_LONG
                                , MDToast.TYPE_SUCCESS).show();
                    }
                    break;
                }
            }
        } catch (Exception exc) {
            // Any exception while handling an answer shows the parsing error dialog; this path
            // does not call restoreStatus.
            new CustomAlertDialog(this, this, ProjectConstants.EXCEPTION_IN_PARSING_RESPONSE_FROM_API, null,
                    getString(R.string.response_parsing_error), getString(R.string.ok), null).show();
        }


    }


    /**
     * Moves the status one step in the cycle: New to In Progress, In Progress to Completed, and
     * anything else back to In Progress. This matches the label chosen in onClick. For example,
     * confirming on "In Progress" stores "In Progress" as statusBeforeChange, shows "Completed"
     * with a yellow button, and sends "Completed".
     */
    @Override
    public void onPositiveClick(int from) {
        if (from == TICKET_STATUS_CHANGE) {

            // The previous status is kept before the change so that restoreStatus can undo it if
            // the request fails.
            statusBeforeChange = tickets.getTcktstatus();
            // Requires a non-null status; a null status would throw here.
            if (tickets.getTcktstatus().equalsIgnoreCase(TASK_NEW)) {
                tickets.setTcktstatus(TASK_STARTED);
                setTicketStatus(TASK_STARTED);
            } else if (tickets.getTcktstatus().equalsIgnoreCase(TASK_STARTED)) {
                tickets.setTcktstatus(TASK_COMPLETED);
                setTicketStatus(TASK_COMPLETED);
            } else {
                tickets.setTcktstatus(TASK_STARTED);
                setTicketStatus(TASK_STARTED);
            }
            // The ticket and the displayed status are updated before the request is sent. A failed
            // response shows a dialog and restores the previous status.
            setStatus(tickets.getTcktstatus());
        }
    }

    /** Puts back the status that the server did not record. */
    private void restoreStatus() {
        // Reverts both the ticket object and the screen. isTaskCompleted is left as it is.
        tickets.setTcktstatus(statusBeforeChange);
        setTicketStatus(statusBeforeChange);
    }

    /**
     * Declining any dialog does nothing, so a "no" on the confirmation leaves the status
     * untouched.
     */
    @Override
    public void onNegativeClick(int from) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow behaves the same as the back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View v) {
        // The action button opens a confirmation dialog, or an internet error dialog when offline.
        // The comments button opens TicketCommentsActivity with this ticket's id.
        switch (v.getId()) {
            case R.id.task_complete_btn:
                if (!Utility.isMobileConnected(VanillaTicketDetailActivity.this) && !(Utility.isWifiConnected(VanillaTicketDetailActivity.this))) {
                    String msg = getString(R.string.internet_error_message);
                    String positiveMsg = getString(R.string.ok);
                    new CustomAlertDialog(this, this, UPDATE_VANILLA_TICKET_REQUEST_ID, null,
                            msg, positiveMsg, null).show();
                } else {
                    StringBuffer message = new StringBuffer();
                    // The prompt follows the same three-way choice as onPositiveClick, so the
                    // wording matches the transition that "yes" will apply.
                    if (tickets.getTcktstatus().equalsIgnoreCase(TASK_NEW)) {
                        message.append(getResources().getString(R.string.start_task));
                    } else if (tickets.getTcktstatus().equalsIgnoreCase(TASK_STARTED)) {
                        message.append(getResources().getString(R.string.end_task));
                    } else {
                        message.append(getResources().getString(R.string.start_again));
                    }
                    new CustomAlertDialog(this, this, TICKET_STATUS_CHANGE, null,
                            message.toString(), getString(R.string.yes), getString(R.string.no)).show();
                }
                break;
            case R.id.comments:
                Intent intent = new Intent(this, TicketCommentsActivity.class);
                intent.putExtra("@coho_rfm:ticket_id_key", tickets.getTkid());
                startActivity(intent);
                break;
        }

    }
}
