/*
 * Shows one resident's move-in checklist and lets the user mark items done, flag items for a chat
 * ticket and attach up to three room photos, then saves everything to the server. onCreate reads
 * the intent extras and stored ids, then getMoveInChecklistData starts a CommonAsyncTask; its
 * reply comes back through onTaskComplete, which dispatches by request id and builds one row per
 * Checklist with addCheckListItem. Row clicks edit the shared checklistArrayList in place. Photo
 * taps pass through selectImage, the camera or gallery launchers and onActivityResult to
 * createFileAndShowPic, which fills fileRoom1 to fileRoom3. The save button sends the list as JSON
 * plus those files, and chat clicks fill subject and message, which the dialog callbacks and the
 * ticket request reuse.
 */
package rensanex.resident.com.coho_rfm.activities;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import rensanex.resident.com.coho_rfm.R;
import rensanex.resident.com.coho_rfm.custom.utils.AsyncTaskCompleteListener;
import rensanex.resident.com.coho_rfm.custom.utils.CommonAsyncTask;
import rensanex.resident.com.coho_rfm.custom.views.CustomAlertDialog;
import rensanex.resident.com.coho_rfm.model.requestdto.GetMoveInOutCheckListRequestDTO;
import rensanex.resident.com.coho_rfm.model.requestdto.SaveMoveInOutCheckListRequestDTO;
import rensanex.resident.com.coho_rfm.model.requestdto.SendIntercomDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.Checklist;
import rensanex.resident.com.coho_rfm.model.responsedto.GetMoveInOutCheckListResponseDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.Movein;
import rensanex.resident.com.coho_rfm.model.responsedto.SaveMoveInOutCheckListResponseDTO;
import rensanex.resident.com.coho_rfm.utilities.BitmapDecoder;
import rensanex.resident.com.coho_rfm.utilities.CameraPermissionUtility;
import rensanex.resident.com.coho_rfm.utilities.ExternalStoragePermissionUtility;
import rensanex.resident.com.coho_rfm.utilities.ProjectConstants;
import rensanex.resident.com.coho_rfm.utilities.ReadExternalStoragePermissionUtility;
import rensanex.resident.com.coho_rfm.utilities.Utility;

import com.google.gson.Gson;
import com.makeramen.RoundedImageView;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class CoHoMoveInCheckListActivity extends AppCompatActivity implements View.OnClickListener, AsyncTaskCompleteListener, CustomAlertDialog.OnUtilDialogClickListener {

    /**
     * Intent extra keys the caller must supply: onCreate reads the user id and a serialized
     * Movein, and calls getJoiningdate on the Movein straight away, so the move-in extra has to be
     * present.
     */
    public static final String USER_ID_KEY = "@coho_rfm:user_id";
    public static final String MOVE_IN_KEY = "@coho_rfm:move_in";

    private final String TAG = this.getClass().getName();

    /**
     * Request codes for startActivityForResult, one camera code and one gallery code per photo
     * slot, so onActivityResult can tell both the slot and the source apart. The camera codes are
     * 1001, 1002 and 1004, and the gallery codes are 1005 to 1007.
     */
    private final int CAMERA_REQUEST_ATTACHMENT_1 = 1001;
    private final int CAMERA_REQUEST_ATTACHMENT_2 = 1002;
    private final int CAMERA_REQUEST_ATTACHMENT_3 = 1004;
    private final int GALLERY_REQUEST_ATTACHMENT_1 = 1005;
    private final int GALLERY_REQUEST_ATTACHMENT_2 = 1006;
    private final int GALLERY_REQUEST_ATTACHMENT_3 = 1007;

    /**
     * Ids passed to CommonAsyncTask and CustomAlertDialog and echoed back to onTaskComplete,
     * onPositiveClick and onNegativeClick. Only START_CHAT_OPTION has dialog handling here, so a
     * dialog opened with any other id just closes on OK.
     */
    private final int SEND_MESSAGE_INTERCOM_REQUEST = 7777;
    private final int START_CHAT_OPTION = 7778;
    private final int GET_MOVE_IN_CHECKLIST_API = 7001;
    private final int SAVE_MOVE_IN_CHECKLIST_API = 7002;
    private final int DATA_NOT_COMING_IN_API = 7004;
    private final int UNABLE_TO_SAVE_DATA_IN_API = 7005;

    private Typeface regularTf;
    private LinearLayout checkListContainer;
    private Button saveButton;
    private RoundedImageView roomImage1, roomImage2, roomImage3;

    private String userId;

    /**
     * Holds the checklist loaded from the server. Each row's tag is its index in this list, so the
     * list order must stay the same as the row order for the click handlers to edit the right
     * item.
     */
    private ArrayList<Checklist> checklistArrayList;

    private String cohoID;

    /**
     * Fixed file names, under the external storage root, for the processed photos.
     * createFileAndShowPic writes them and deleteExistingFiles passes the same names to
     * Utility.deleteFile.
     */
    private final String MOVE_IN_CAMERA_IMAGE_1 = "move_in_room_attachment_camera_1.jpg";
    private final String MOVE_IN_CAMERA_IMAGE_2 = "move_in_room_attachment_camera_2.jpg";
    private final String MOVE_IN_CAMERA_IMAGE_3 = "move_in_room_attachment_camera_3.jpg";

    private final String MOVE_IN_GALLERY_IMAGE_1 = "move_in_room_attachment_gallery_1.jpg";
    private final String MOVE_IN_GALLERY_IMAGE_2 = "move_in_room_attachment_gallery_2.jpg";
    private final String MOVE_IN_GALLERY_IMAGE_3 = "move_in_room_attachment_gallery_3.jpg";

    /**
     * The URI is where the camera writes a photo, and it is kept until onActivityResult reads it.
     * The File is the processed JPEG that prepareRequestToSaveCheckList uploads for the slot, or
     * null if the slot has none.
     */
    private Uri uriRoom1;
    private File fileRoom1;
    private Uri uriRoom2;
    private File fileRoom2;
    private Uri uriRoom3;
    private File fileRoom3;
    /**
     * moveIndate is the joining date after conversion by Utility.getMoveInOutDateFromJoiningDate.
     * The same converted value goes into both the load request and the save request.
     */
    private Movein movein;
    private String moveIndate;
    /**
     * The ticket subject and message are built by the most recent chat click. They are shared with
     * onNegativeClick, sendIntercomTicket and the intercom result case in onTaskComplete, so a
     * later chat click overwrites what an earlier one left.
     */
    private String subject = "";
    private String message = "";
    private String rfmName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.move_in_checklist_layout);

        /*
         *  To display Action Bar
         */
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Move-In CheckList");

        // Clears any processed photos left under the fixed names from an earlier run, so stale
        // images are not mistaken for new attachments.
        deleteExistingFiles();

        // The stored user name is put into the ticket message text and the composer title. The
        // coho id is sent with both the load and save requests.
        rfmName = Utility.getStringValueFromSharedPrefernce(this, "@coho_member_details-rfm:user_name");
        cohoID = Utility.getStringValueFromSharedPrefernce(this, "@coho_member_details-rfm:coho_id");

        regularTf = Typeface.createFromAsset(getAssets(), "fonts/exo_regular.ttf");

        checkListContainer = findViewById(R.id.check_list_container);


        saveButton = findViewById(R.id.save_btn);
        saveButton.setTypeface(regularTf);

        roomImage1 = findViewById(R.id.room_image_1);
        roomImage1.setOnClickListener(this);

        roomImage2 = findViewById(R.id.room_image_2);
        roomImage2.setOnClickListener(this);


        roomImage3 = findViewById(R.id.room_image_3);
        roomImage3.setOnClickListener(this);



        // Looks up the same save button again and attaches the click listener that onClick routes
        // to saveMoveInChecklistData.
        Button saveBtn = findViewById(R.id.save_btn);
        saveBtn.setTypeface(regularTf);
        saveBtn.setOnClickListener(this);

        // The Movein is read straight away, so a missing move-in extra stops onCreate with a
        // NullPointerException before the checklist is requested.
        if (getIntent() != null) {
            userId = getIntent().getStringExtra(USER_ID_KEY);
            movein = (Movein) getIntent().getSerializableExtra(MOVE_IN_KEY);
            moveIndate = movein.getJoiningdate();

            moveIndate = Utility.getMoveInOutDateFromJoiningDate(moveIndate);
        }
        // The checklist is requested only after every view is bound, because the reply adds rows
        // into checkListContainer.
        getMoveInChecklistData();
    }


//check list which we're get from the api.
    private void getMoveInChecklistData() {
        // Sends the request only when mobile data or Wi-Fi is connected; otherwise an error dialog
        // is shown and no rows are built. Any exception thrown while starting the task is printed
        // and ignored.
        try {
            if (Utility.isMobileConnected(this) || Utility.isWifiConnected(this)) {
                Log.i(TAG, "getMoveInChecklistData");

                CommonAsyncTask commonAsyncTask = new CommonAsyncTask(this, this, GET_MOVE_IN_CHECKLIST_API);
                commonAsyncTask.setProgressMessage(getString(R.string.please_wait));
                commonAsyncTask.setRequestName("getMoveInCheckList");
                commonAsyncTask.setRequestDTOType(GetMoveInOutCheckListRequestDTO.class);
                // The reply arrives in onTaskComplete with GET_MOVE_IN_CHECKLIST_API and is
                // handled by doOnGetMoveInCheckList.
                commonAsyncTask.execute(new GetMoveInOutCheckListRequestDTO(userId, moveIndate, cohoID, true));
            } else
                new CustomAlertDialog(CoHoMoveInCheckListActivity.this, this, GET_MOVE_IN_CHECKLIST_API, null, getString(R.string.internet_error_message), getString(R.string.ok), null).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts the list only when two checks pass: the apiStatus matches the success marker,
     * ignoring case, and the status equals "true". A failed status shows the server's message, and
     * a missing or unparsed reply shows the parsing-error text.
     */
    private void doOnGetMoveInCheckList(Object dto) {
        GetMoveInOutCheckListResponseDTO responseDTO = (GetMoveInOutCheckListResponseDTO) dto;
        if (responseDTO != null && "@coho_member_details-rfm:request_success".equalsIgnoreCase(responseDTO.getApiStatus())) { //Checking if API is called successfully.
            if ("true".equalsIgnoreCase(responseDTO.getStatus())) {
                checklistArrayList = responseDTO.getChecklist(); //List of checklist objects.

                // If getChecklist returns null, isEmpty throws. The throw is caught in
                // onTaskComplete, which then shows the parsing-error dialog.
                if (!checklistArrayList.isEmpty()) {
                    for (int i = 0; i < checklistArrayList.size(); i++) { //Adding dynamic ListRow
                        addCheckListItem(checklistArrayList.get(i), i);
                    }
                }

            } else { //When API is called successfully but has some error at its end.
                new CustomAlertDialog(CoHoMoveInCheckListActivity.this, this, DATA_NOT_COMING_IN_API, null, responseDTO.getMessage(), getString(R.string.ok), null).show();
            }
        } else { //When API is not called successfully.
            new CustomAlertDialog(CoHoMoveInCheckListActivity.this, this, DATA_NOT_COMING_IN_API, null, getString(R.string.response_parsing_error), getString(R.string.ok), null).show();
        }
    }

    /**
     * Uses the same two checks as the load path. On success it shows the server message as a
     * toast, returns RESULT_OK to the caller and closes the screen; any other reply keeps the
     * screen open with a dialog, so the user's edits stay and can be saved again.
     */
    private void doOnSaveMoveInCheckList(Object dto) {
        SaveMoveInOutCheckListResponseDTO responseDTO = (SaveMoveInOutCheckListResponseDTO) dto;
        if (responseDTO != null && "@coho_member_details-rfm:request_success".equalsIgnoreCase(responseDTO.getApiStatus())) {
            if ("true".equalsIgnoreCase(responseDTO.getStatus())) {
                MDToast.makeText(this, responseDTO.getMessage(), MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();
                setResult(RESULT_OK, new Intent());
                finish();
            } else {
                new CustomAlertDialog(CoHoMoveInCheckListActivity.this, this, UNABLE_TO_SAVE_DATA_IN_API, null, responseDTO.getMessage(), getString(R.string.ok), null).show();
            }
        } else {
            new CustomAlertDialog(CoHoMoveInCheckListActivity.this, this, UNABLE_TO_SAVE_DATA_IN_API, null, getString(R.string.response_parsing_error), getString(R.string.ok), null).show();
        }
    }


    //Handling the list of checklist.
    public void addCheckListItem(final Checklist checklistItem, int position) {
        // Inflates one row for a checklist item, sets both icons from the item's current values
        // and adds the row to the container. The click handlers look the item up by the row index
        // in the view tag each time, instead of closing over checklistItem.
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View addView = layoutInflater.inflate(R.layout.move_in_checklist_cell, null);

        addView.setTag(position);

        TextView checkLabel = addView.findViewById(R.id.check_label);
        checkLabel.setTag(checklistItem.getItemid());
        checkLabel.setTypeface(regularTf);
        checkLabel.setText(checklistItem.getName());

        ImageView checkImage = addView.findViewById(R.id.check_btn);
        checkImage.setTag(position);
        checkImage.setClickable(true);
        // Only the exact text "0" counts as pending. Any other value, such as "1" or null, shows
        // the done icon.
        if ("0".equalsIgnoreCase(checklistItem.getValue())) {
            checkImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.pending));
        } else {
            checkImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.done));
        }

        ImageView chatImage = addView.findViewById(R.id.chat_btn);
        chatImage.setTag(position);
        chatImage.setClickable(true);
        if ("0".equalsIgnoreCase(checklistItem.getValue_i())) {
            chatImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.chat_not_started));
        } else {
            chatImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.chat_started));
        }

        checkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the item between "0" and "1": "0" becomes "1" with the done icon, and
                // anything else becomes "0" with the pending icon. The change stays in memory
                // until the save button sends the list.
                int checkListItemPosition = (Integer) v.getTag();
                Checklist checklistItem = checklistArrayList.get(checkListItemPosition);
                ImageView currentImageView = ((ImageView) v);
                if ("0".equalsIgnoreCase(checklistItem.getValue())) {
                    checklistItem.setValue("1");
                    currentImageView.setImageDrawable(ContextCompat.getDrawable(CoHoMoveInCheckListActivity.this, R.drawable.done));
                } else {
                    checklistItem.setValue("0");
                    currentImageView.setImageDrawable(ContextCompat.getDrawable(CoHoMoveInCheckListActivity.this, R.drawable.pending));
                }

                // Writes the same object back at its index. The list already holds that reference,
                // so set leaves the contents unchanged.
                checklistArrayList.set(checkListItemPosition, checklistItem);
            }
        });

        chatImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A first click, when value_i is "0", builds the ticket text, marks the item "1"
                // and asks whether to open a ticket. A second click resets it to "0" without a
                // dialog. Like the check flag, value_i reaches the server only on save.
                int checkListItemPosition = (Integer) v.getTag();
                Checklist checklistItem = checklistArrayList.get(checkListItemPosition);
                ImageView currentImageView = ((ImageView) v);
                if ("0".equalsIgnoreCase(checklistItem.getValue_i())) {
                    // Start Chat
                    subject = "Ticket for : " + checklistItem.getName();

                    // For an item named "Kitchen sink", the subject becomes "Ticket for : Kitchen
                    // sink". The message begins with a greeting to rfmName, followed by lines for
                    // type, subject and the resident's id, name, room and raw joining date.
                    message = "Hi " + rfmName + ". Please type yes if you want to open a ticket for below details\n\n";
                    message += "Type : Move In\n";
                    message += "Subject : " + checklistItem.getName() + "\n";
                    message += "User Id : " + movein.getUserid() + "\n";
                    message += "User Name : " + movein.getUname() + "\n";
                    message += "Room Number : " + movein.getRoomno() + "\n";
                    message += "Move In Date : " + movein.getJoiningdate() + "\n";

                    //Make server DB value as 1
                    checklistItem.setValue_i("1");
                    currentImageView.setImageDrawable(ContextCompat.getDrawable(CoHoMoveInCheckListActivity.this, R.drawable.chat_started));

                    String positiveButtonText = getString(R.string.yes);
                    // Choosing yes calls onPositiveClick, which sends the ticket. Choosing
                    // "Already Opened" calls onNegativeClick, which opens the chat history, and
                    // both use the subject and message set just above.
                    CustomAlertDialog alertDialog = new CustomAlertDialog(CoHoMoveInCheckListActivity.this, CoHoMoveInCheckListActivity.this,START_CHAT_OPTION, "Open Intercom Ticket", "Do you want to open a new ticket for this issue ?", positiveButtonText, "Already Opened");
                    alertDialog.show();
                } else {
                    //Make server DB value as 0
                    checklistItem.setValue_i("0");
                    currentImageView.setImageDrawable(ContextCompat.getDrawable(CoHoMoveInCheckListActivity.this, R.drawable.chat_not_started));
                }

                checklistArrayList.set(checkListItemPosition, checklistItem);
            }
        });

        // Inserts before the container's current last child, so every new row goes above that last
        // child. When the container is empty the index is -1, which ViewGroup treats as append.
        checkListContainer.addView(addView, checkListContainer.getChildCount() - 1);
    }

    /**
     * Single callback for every CommonAsyncTask started here, routed by requestID. A null result
     * is logged and dropped without any dialog. Any exception thrown while handling a result, such
     * as a failed cast, shows the parsing-error dialog.
     */
    @Override
    public void onTaskComplete(int requestID, Object dto) {
        try {
        Log.i(TAG, " in onTaskComplete");
            Log.i(TAG, "requestID = " + requestID);
            if (dto == null) {
                Log.i(TAG, "returning as object is null");
                return;
            }

            switch (requestID) {
                case GET_MOVE_IN_CHECKLIST_API:
                    doOnGetMoveInCheckList(dto);
                    break;
                case SAVE_MOVE_IN_CHECKLIST_API:
                    doOnSaveMoveInCheckList(dto);
                    break;
                case SEND_MESSAGE_INTERCOM_REQUEST:
                    // The ticket request returns a Boolean. If it is false, the composer opens
                    // with the subject prefilled so the user can send the message by hand; if it
                    // is true, a thank-you toast appears.
                    Boolean isMessageSent = ((Boolean) dto);
                    Log.i(TAG, "isMessageSent: " + isMessageSent);
                    if (!isMessageSent) {
                        Utility.openIntercomComposer(rfmName + " Issue", subject);
                    } else
                        MDToast.makeText(CoHoMoveInCheckListActivity.this, "Thanks for sending your query.\nOur representative will message you shortly.", MDToast.LENGTH_LONG, MDToast.TYPE_SUCCESS).show();
                    break;
            }
        }catch (Exception e) {
            new CustomAlertDialog(this, this, ProjectConstants.EXCEPTION_IN_PARSING_RESPONSE_FROM_API, null, getString(R.string.response_parsing_error), getString(R.string.ok), null).show();
        }
    }


    /**
     * Only START_CHAT_OPTION reacts. The info dialogs opened with other ids close without any
     * further action here.
     */
    @Override
    public void onPositiveClick(int requestCode) {
        switch (requestCode) {
            case START_CHAT_OPTION:
                sendIntercomTicket();
                break;
        }
    }

    /**
     * "Already Opened" opens the chat history with the current subject and message instead of
     * sending a new ticket.
     */
    @Override
    public void onNegativeClick(int requestCode) {
        switch (requestCode) {
            case START_CHAT_OPTION:
                Utility.openIntercomChatHistory(subject, message);
                break;
        }
    }

    /**
     * The action-bar up arrow (android.R.id.home) is treated like the back button, so the screen
     * closes without saving.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Same connectivity gate as loading. The request built by prepareRequestToSaveCheckList
     * carries the list and the photo files, and its reply returns under
     * SAVE_MOVE_IN_CHECKLIST_API.
     */
    private void saveMoveInChecklistData() {
        try {
            if (Utility.isMobileConnected(this) || Utility.isWifiConnected(this)) {
                Log.i(TAG, "saveMoveInChecklistData");
                CommonAsyncTask commonAsyncTask = new CommonAsyncTask(this, this, SAVE_MOVE_IN_CHECKLIST_API);
                commonAsyncTask.setProgressMessage(getString(R.string.please_wait));
                commonAsyncTask.setRequestName("saveMoveInCheckList");
                commonAsyncTask.setRequestDTOType(SaveMoveInOutCheckListRequestDTO.class);
                commonAsyncTask.execute(prepareRequestToSaveCheckList());
            } else
                new CustomAlertDialog(CoHoMoveInCheckListActivity.this, this, GET_MOVE_IN_CHECKLIST_API, null, getString(R.string.internet_error_message), getString(R.string.ok), null).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gson serializes the whole in-memory list, including every toggle made since loading, and
     * wraps it as {"checklist":[...]}. If the list was never loaded, Gson writes null, giving
     * {"checklist":null}. A photo slot with no file is passed as null.
     */
    private SaveMoveInOutCheckListRequestDTO prepareRequestToSaveCheckList() {
        Gson gson = new Gson();
        String checklistJson = gson.toJson(checklistArrayList);

        SaveMoveInOutCheckListRequestDTO saveMoveInOutCheckListRequestDTO = new SaveMoveInOutCheckListRequestDTO();
        saveMoveInOutCheckListRequestDTO.setUid(userId);
        saveMoveInOutCheckListRequestDTO.setMoveindate(moveIndate);
        saveMoveInOutCheckListRequestDTO.setChecklist("{\"checklist\":" + checklistJson + "}");
        saveMoveInOutCheckListRequestDTO.setCoho_id(cohoID);
        saveMoveInOutCheckListRequestDTO.setRoomImage1(fileRoom1);
        saveMoveInOutCheckListRequestDTO.setRoomImage2(fileRoom2);
        saveMoveInOutCheckListRequestDTO.setRoomImage3(fileRoom3);

        return saveMoveInOutCheckListRequestDTO;
    }

    /**
     * All three photo views share one path, with the view id telling selectImage which slot to
     * fill. The save case is last, so its missing break has no effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.room_image_1:
            case R.id.room_image_2:
            case R.id.room_image_3:
                selectImage(v.getId());
                break;
            case R.id.save_btn:
                saveMoveInChecklistData();
        }
    }

    /**
     * The option dialog cannot be cancelled by tapping outside, so it closes only when an option
     * is picked. The camera needs camera, read and write permission checks to pass, while the
     * gallery needs read and write; if a check fails, nothing is launched from here.
     */
    private void selectImage(final int imageViewId) {
        final CharSequence[] options = {"Camera", "Choose from Library", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Select Attachment..");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Camera")) {
                    boolean cameraPermissionUtility = CameraPermissionUtility.checkPermission(CoHoMoveInCheckListActivity.this);
                    boolean readPermissionUtility = ReadExternalStoragePermissionUtility.checkPermission(CoHoMoveInCheckListActivity.this);
                    boolean writePermissionUtility = ExternalStoragePermissionUtility.checkPermission(CoHoMoveInCheckListActivity.this);

                    if (cameraPermissionUtility && readPermissionUtility && writePermissionUtility)
                        cameraIntent(imageViewId);
                } else if (options[item].equals("Choose from Library")) {
                    boolean readPermissionUtility = ReadExternalStoragePermissionUtility.checkPermission(CoHoMoveInCheckListActivity.this);
                    boolean writePermissionUtility = ExternalStoragePermissionUtility.checkPermission(CoHoMoveInCheckListActivity.this);

                    if (readPermissionUtility && writePermissionUtility) {
                        // Maps the tapped view to its gallery request code, so onActivityResult
                        // stores the picked image in the matching slot.
                        switch (imageViewId) {
                            case R.id.room_image_1:
                                Utility.fireGalleryIntent(CoHoMoveInCheckListActivity.this, GALLERY_REQUEST_ATTACHMENT_1);
                                break;
                            case R.id.room_image_2:
                                Utility.fireGalleryIntent(CoHoMoveInCheckListActivity.this, GALLERY_REQUEST_ATTACHMENT_2);
                                break;
                            case R.id.room_image_3:
                                Utility.fireGalleryIntent(CoHoMoveInCheckListActivity.this, GALLERY_REQUEST_ATTACHMENT_3);
                                break;
                        }
                    }
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * On a device without camera support, a dialog is shown instead of opening the camera.
     */
    private void cameraIntent(int imageViewId) {
        if (Utility.isDeviceSupportCamera(CoHoMoveInCheckListActivity.this)) {
            // From API 24 the camera gets a MediaStore content URI with read and write grants.
            // Older versions get the URI from Utility.getOutputMediaFileUri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fireCameraAboveNougat(imageViewId);
            } else {
                fireCameraBelowNougat(imageViewId);
            }
        } else
            new CustomAlertDialog(CoHoMoveInCheckListActivity.this, CoHoMoveInCheckListActivity.this, GET_MOVE_IN_CHECKLIST_API, null, "Camera not supported on the device.", getString(R.string.ok), null).show();
    }

    /*
    * Open camera
    * */
    private void fireCameraBelowNougat(int imageViewId) {
        // The output URI from Utility.getOutputMediaFileUri is kept in the slot's field before
        // launching, so onActivityResult can read the full-size photo from there.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        switch (imageViewId) {
            case R.id.room_image_1:
                uriRoom1 = Utility.getOutputMediaFileUri("COHO_RFM_Camera");
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriRoom1);
                startActivityForResult(cameraIntent, CAMERA_REQUEST_ATTACHMENT_1);
                break;
            case R.id.room_image_2:
                uriRoom2 = Utility.getOutputMediaFileUri("COHO_RFM_Camera");
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriRoom2);
                startActivityForResult(cameraIntent, CAMERA_REQUEST_ATTACHMENT_2);
                break;
            case R.id.room_image_3:
                uriRoom3 = Utility.getOutputMediaFileUri("COHO_RFM_Camera");
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriRoom3);
                startActivityForResult(cameraIntent, CAMERA_REQUEST_ATTACHMENT_3);
                break;
        }
    }

    /*
    * Open camera
    * */
    private void fireCameraAboveNougat(int imageViewId) {
        // Each call inserts a new empty JPEG entry into the shared image store to get a content
        // URI for the camera to fill. The read and write grant flags let the camera app access
        // that URI.
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues values = new ContentValues(1);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        switch (imageViewId) {
            case R.id.room_image_1:
                uriRoom1 = CoHoMoveInCheckListActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriRoom1);
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(cameraIntent, CAMERA_REQUEST_ATTACHMENT_1);
                break;
            case R.id.room_image_2:
                uriRoom2 = CoHoMoveInCheckListActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriRoom2);
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(cameraIntent, CAMERA_REQUEST_ATTACHMENT_2);
                break;
            case R.id.room_image_3:
                uriRoom3 = CoHoMoveInCheckListActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriRoom3);
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(cameraIntent, CAMERA_REQUEST_ATTACHMENT_3);
                break;
        }
    }

    /**
     * Keeps the camera output URIs across activity recreation, which can happen while the camera
     * app is in front. Without them, onActivityResult would find the URI null and fall back to the
     * intent data.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("fileUriIdProof1", uriRoom1);
        outState.putParcelable("fileUriIdProof2", uriRoom2);
        outState.putParcelable("fileUriIdProof3", uriRoom3);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        uriRoom1 = savedInstanceState.getParcelable("fileUriIdProof1");
        uriRoom2 = savedInstanceState.getParcelable("fileUriIdProof2");
        uriRoom3 = savedInstanceState.getParcelable("fileUriIdProof3");
    }

    /**
     * Every non-OK result, including the user cancelling the camera or gallery, shows the
     * image-problem dialog. An OK result is routed by request code to the slot's view, its camera
     * URI (null for gallery) and its file name.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CAMERA_REQUEST_ATTACHMENT_1:
                    createFileAndShowPic(data, roomImage1, uriRoom1, requestCode, MOVE_IN_CAMERA_IMAGE_1);
                    break;
                case CAMERA_REQUEST_ATTACHMENT_2:
                    createFileAndShowPic(data, roomImage2, uriRoom2, requestCode, MOVE_IN_CAMERA_IMAGE_2);
                    break;
                case CAMERA_REQUEST_ATTACHMENT_3:
                    createFileAndShowPic(data, roomImage3, uriRoom3, requestCode, MOVE_IN_CAMERA_IMAGE_3);
                    break;
                case GALLERY_REQUEST_ATTACHMENT_1:
                    createFileAndShowPic(data, roomImage1, null, requestCode, MOVE_IN_GALLERY_IMAGE_1);
                    break;
                case GALLERY_REQUEST_ATTACHMENT_2:
                    createFileAndShowPic(data, roomImage2, null, requestCode, MOVE_IN_GALLERY_IMAGE_2);
                    break;
                case GALLERY_REQUEST_ATTACHMENT_3:
                    createFileAndShowPic(data, roomImage3, null, requestCode, MOVE_IN_GALLERY_IMAGE_3);
                    break;
            }
        } else
            new CustomAlertDialog(CoHoMoveInCheckListActivity.this, CoHoMoveInCheckListActivity.this, GET_MOVE_IN_CHECKLIST_API, null, "There is some problem while picking up the image.\nPlease try again..", getString(R.string.ok), null).show();
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * The photo files are removed again when the screen is destroyed, after the upload has already
     * read them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        deleteExistingFiles();
    }
    private void deleteExistingFiles() {
        Utility.deleteFile(MOVE_IN_CAMERA_IMAGE_1);
        Utility.deleteFile(MOVE_IN_CAMERA_IMAGE_2);
        Utility.deleteFile(MOVE_IN_CAMERA_IMAGE_3);

        Utility.deleteFile(MOVE_IN_GALLERY_IMAGE_1);
        Utility.deleteFile(MOVE_IN_GALLERY_IMAGE_2);
        Utility.deleteFile(MOVE_IN_GALLERY_IMAGE_3);
    }

    /*
    * Create a file and add image into it. Also display that newly created image.
    * */
    @SuppressWarnings("ConstantConditions")
    private void createFileAndShowPic(Intent data, ImageView imageView, Uri uri, int requestCode, String imageName) {
        // The image comes from one of three sources. The camera URI is read at full size and
        // resized within 2048 by 2048; with no URI, a gallery pick is read from data.getData() and
        // resized the same way; and when the intent has no data, the small "data" bitmap extra is
        // used as it is.
        Bitmap thumbnail = null;
        try {
            if (uri != null)
                thumbnail = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

            if (uri != null && thumbnail != null) {
                thumbnail = BitmapDecoder.resizeBitmap(thumbnail, 2048, 2048);
            } else {
                if (data.getData() == null)
                    thumbnail = (Bitmap) data.getExtras().get("data");
                else {
                    thumbnail = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                    thumbnail = BitmapDecoder.resizeBitmap(thumbnail, 2048, 2048);
                }
            }
        } catch (Exception e) {
            // If a bitmap was already loaded when the failure happened, a second resize within 480
            // by 480 is tried. If nothing was loaded, or that resize also fails, the dialog is
            // shown and thumbnail ends as null.
            e.printStackTrace();
            try {
                // Fall back to a smaller size when the full-size bitmap could not be resized
                if (thumbnail != null) {
                    thumbnail = BitmapDecoder.resizeBitmap(thumbnail, 480, 480);
                } else {
                    new CustomAlertDialog(CoHoMoveInCheckListActivity.this, CoHoMoveInCheckListActivity.this, GET_MOVE_IN_CHECKLIST_API, null, "There is some problem while picking up the image.\nPlease try again or you can also choose gallery option.", getString(R.string.ok), null).show();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                thumbnail = null;
                new CustomAlertDialog(CoHoMoveInCheckListActivity.this, CoHoMoveInCheckListActivity.this, GET_MOVE_IN_CHECKLIST_API, null, "There is some problem while picking up the image.\nPlease try again or you can also choose gallery option.", getString(R.string.ok), null).show();
            }
        }

        // Returning here leaves the slot's earlier file untouched, so a failed pick keeps the
        // previous attachment.
        if (thumbnail == null)
            return;

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Encodes as JPEG at quality 90 into memory before touching the file, so an existing file
        // is replaced only when there is new data to write.
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        File destination = new File(Environment.getExternalStorageDirectory(), imageName);
        if (destination.exists()) {
            destination.delete();
            destination = new File(Environment.getExternalStorageDirectory(), imageName);
        }
        try {
            destination.createNewFile();
            try (FileOutputStream fo = new FileOutputStream(destination)) {
                fo.write(bytes.toByteArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A file that was not written whole is neither shown nor uploaded.
            destination.delete();
            new CustomAlertDialog(CoHoMoveInCheckListActivity.this, CoHoMoveInCheckListActivity.this, GET_MOVE_IN_CHECKLIST_API, null, "There is some problem while picking up the image.\nPlease try again or you can also choose gallery option.", getString(R.string.ok), null).show();
        }

        // The preview is shown only if the file exists; else the slot is emptied, so nothing
        // missing is sent.
        if (destination.exists())
            Utility.checkBitmapAndSetImage(imageView, thumbnail);
        else {
            new CustomAlertDialog(CoHoMoveInCheckListActivity.this, CoHoMoveInCheckListActivity.this, GET_MOVE_IN_CHECKLIST_API, null, "There is some problem while picking up the image.\nPlease try again or you can also choose gallery option.", getString(R.string.ok), null).show();
            destination = null;
        }

        // Both request codes of a slot store the outcome in that slot's file field. For example,
        // CAMERA_REQUEST_ATTACHMENT_2 and GALLERY_REQUEST_ATTACHMENT_2 both set fileRoom2, to the
        // written file or to null.
        switch (requestCode) {
            case CAMERA_REQUEST_ATTACHMENT_1:
            case GALLERY_REQUEST_ATTACHMENT_1:
                fileRoom1 = destination;
                break;
            case CAMERA_REQUEST_ATTACHMENT_2:
            case GALLERY_REQUEST_ATTACHMENT_2:
                fileRoom2 = destination;
                break;
            case CAMERA_REQUEST_ATTACHMENT_3:
            case GALLERY_REQUEST_ATTACHMENT_3:
                fileRoom3 = destination;
                break;
        }
    }

// this method is used to handle the intercom ticket for Move-In
    private void sendIntercomTicket() {
        // The subject and message are passed to Utility.sendLogsToIntercom before the connectivity
        // check, so that call runs even when the ticket request below is not sent.
        Utility.sendLogsToIntercom(subject, message);

        // The stored intercom id is read and sent with the subject and message. The Boolean result
        // comes back to onTaskComplete under SEND_MESSAGE_INTERCOM_REQUEST.
        String intercomID = Utility.getStringValueFromSharedPrefernce(this, "@coho_member_details-rfm:rfm_intercom_id");

        if (Utility.isMobileConnected(this) || Utility.isWifiConnected(this)) {
            Log.i(TAG, "Credentials formatting validated");
            CommonAsyncTask commonAsyncTask = new CommonAsyncTask(this, this, SEND_MESSAGE_INTERCOM_REQUEST);
            commonAsyncTask.setProgressMessage(getString(R.string.sending_message));
            commonAsyncTask.setRequestName("sendIntercomInAppMessageViaServer");
            commonAsyncTask.setRequestDTOType(SendIntercomDTO.class);
            commonAsyncTask.execute(new SendIntercomDTO(intercomID, subject, message));
        } else
            new CustomAlertDialog(CoHoMoveInCheckListActivity.this, this, GET_MOVE_IN_CHECKLIST_API, null, getString(R.string.internet_error_message), getString(R.string.ok), null).show();
    }
}
