/*
 * Shows a resident's move-out checklist, lets staff mark each item done and flag items for a
 * ticket, and uploads up to three room photos together with the checklist. onCreate reads the
 * resident from the intent and ids from shared preferences, then fetches the checklist through
 * CommonAsyncTask; every network result returns to onTaskComplete, which routes by request id.
 * Each checklist row stores its list index in view tags, so its click handlers change entries of
 * checklistArrayList in place, and that list is later serialized for saving. Photos go from
 * onClick through selectImage and the camera or gallery activity to onActivityResult, where
 * createFileAndShowPic writes a JPEG and stores it in fileRoom1, fileRoom2 or fileRoom3. The chat
 * button fills the shared subject and message fields, which the dialog callbacks and
 * sendIntercomTicket read afterwards.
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

/**
 * Implements three callback roles: view clicks for the room images and the save button,
 * AsyncTaskCompleteListener for every CommonAsyncTask result, and the CustomAlertDialog button
 * listener for dialogs opened with this activity as listener.
 */
public class CoHoMoveOutCheckListActivity extends AppCompatActivity implements View.OnClickListener,AsyncTaskCompleteListener, CustomAlertDialog.OnUtilDialogClickListener {
    private static final String TAG = CoHoMoveOutCheckListActivity.class.getName();
    /**
     * Intent extra keys. The caller must put a Movein under MOVE_IN_KEY, because onCreate calls
     * getMoveoutdate on it with no null check.
     */
    public static final String USER_ID_KEY = "@coho_rfm:user_id";
    public static final String MOVE_IN_KEY = "@coho_rfm:move_in";

    /**
     * Each photo slot has one camera code and one gallery code. onActivityResult routes on these,
     * and createFileAndShowPic maps both codes of a slot to the same fileRoom field.
     */
    private static final int CAMERA_REQUEST_ATTACHMENT_1 = 1001;
    private static final int CAMERA_REQUEST_ATTACHMENT_2 = 1002;
    private static final int CAMERA_REQUEST_ATTACHMENT_3 = 1004;
    private static final int GALLERY_REQUEST_ATTACHMENT_1 = 1005;
    private static final int GALLERY_REQUEST_ATTACHMENT_2 = 1006;
    private static final int GALLERY_REQUEST_ATTACHMENT_3 = 1007;

    /**
     * onTaskComplete switches on the API ids, and the dialogs use these ids as their request
     * codes. Only START_CHAT_OPTION causes any action in onPositiveClick or onNegativeClick, so
     * dialogs opened with any other code do nothing when clicked.
     */
    private final int SEND_MESSAGE_INTERCOM_REQUEST = 7777;
    private final int START_CHAT_OPTION = 7778;
    private final int GET_MOVE_OUT_CHECKLIST_API = 7001;
    private final int SAVE_MOVE_OUT_CHECKLIST_API = 7002;
    private final int DATA_NOT_COMING_IN_API = 7004;
    private final int UNABLE_TO_SAVE_DATA_IN_API = 7005;

    private Typeface regularTf;
    /**
     * userId comes from the intent, cohoID from shared preferences, and moveOutdate is the
     * intent's move-out date converted by Utility. All three are sent in both the fetch request
     * and the save request.
     */
    private String userId,moveOutdate,cohoID;
    private Movein movein;

    /**
     * The rows' state lives here. Row views hold only an index into this list, the click handlers
     * mutate its entries, and prepareRequestToSaveCheckList serializes the whole list. It stays
     * null until a fetch succeeds with status "true".
     */
    private ArrayList<Checklist> checklistArrayList;

    private LinearLayout checkListContainer;
    private RoundedImageView roomImage1,roomImage2,roomImage3;
    private Button saveButton;
    /**
     * Camera output Uris, one per slot, set when the camera is launched and read back in
     * onActivityResult. onSaveInstanceState keeps them so they outlive recreation of the activity.
     */
    private Uri uriRoom1,uriRoom2,uriRoom3;
    /**
     * JPEG files written by createFileAndShowPic. Each is null until a photo is stored for its
     * slot, and it is sent as is (possibly null) in the save request.
     */
    private File fileRoom1,fileRoom2,fileRoom3;
    private String rfmName;
    /**
     * Written by the chat button handler and read later by onNegativeClick, sendIntercomTicket and
     * the intercom result branch of onTaskComplete. A later chat click on another row overwrites
     * both values.
     */
    private String subject ="", message ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.move_out_checklist_layout);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle("Move-Out CheckList");

        // rfmName appears in the chat greeting and in the intercom composer title. cohoID is sent
        // in both the fetch request and the save request.
        rfmName = Utility.getStringValueFromSharedPrefernce(CoHoMoveOutCheckListActivity.this, "@coho_member_details-rfm:user_name");
        cohoID = Utility.getStringValueFromSharedPrefernce(CoHoMoveOutCheckListActivity.this, "@coho_member_details-rfm:coho_id");

        regularTf = Typeface.createFromAsset(getAssets(), "fonts/exo_regular.ttf");
        checkListContainer = (LinearLayout) findViewById(R.id.check_list_container);
        saveButton = (Button)findViewById(R.id.save_btn);
        saveButton.setTypeface(regularTf);

        roomImage1 = (RoundedImageView)findViewById(R.id.room_image_1);
        roomImage1.setOnClickListener(this);
        roomImage2 = (RoundedImageView)findViewById(R.id.room_image_2);
        roomImage2.setOnClickListener(this);
        roomImage3 = (RoundedImageView)findViewById(R.id.room_image_3);
        roomImage3.setOnClickListener(this);

        // Looks up the same save_btn view as saveButton. This is the place where the save click
        // listener is attached.
        Button saveBtn = (Button)findViewById(R.id.save_btn);
        saveBtn.setTypeface(regularTf);
        saveBtn.setOnClickListener(this);

        if(null != getIntent()){
            userId = getIntent().getStringExtra(USER_ID_KEY);
            movein = (Movein)getIntent().getSerializableExtra(MOVE_IN_KEY);
            moveOutdate = movein.getMoveoutdate();
            // Only the converted date is sent to the server. The chat message at the row handler
            // still uses the raw value from movein.
            moveOutdate = Utility.getMoveInOutDateFromJoiningDate(moveOutdate);
        }
        // Runs on every onCreate, including recreation. The rows are rebuilt from the server
        // response, because row toggles are not written to the saved instance state.
        getMoveOutChecklistData();
    }

    /**
     * Does not send a request when neither mobile data nor Wi-Fi is connected; it shows the
     * offline dialog instead. Otherwise it starts the task asynchronously, and the response
     * arrives in onTaskComplete under GET_MOVE_OUT_CHECKLIST_API. Exceptions are only printed.
     */
    private void getMoveOutChecklistData(){
        try {
            if (!Utility.isMobileConnected(CoHoMoveOutCheckListActivity.this) && !Utility.isWifiConnected(CoHoMoveOutCheckListActivity.this)) {
                new CustomAlertDialog(CoHoMoveOutCheckListActivity.this, this, GET_MOVE_OUT_CHECKLIST_API, null, getString(R.string.internet_error_message), getString(R.string.ok), null).show();
            }else{
                Log.i(TAG, "getMoveOutChecklistData");
                CommonAsyncTask commonAsyncTask = new CommonAsyncTask(CoHoMoveOutCheckListActivity.this, CoHoMoveOutCheckListActivity.this, GET_MOVE_OUT_CHECKLIST_API);
                commonAsyncTask.setProgressMessage(getString(R.string.please_wait));
                commonAsyncTask.setRequestName("getMoveOutCheckList");
                commonAsyncTask.setRequestDTOType(GetMoveInOutCheckListRequestDTO.class);
                commonAsyncTask.execute(new GetMoveInOutCheckListRequestDTO(userId, moveOutdate, cohoID, false));
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Has three outcomes. A null DTO or an apiStatus other than the success marker shows the
     * parsing-error dialog. A status of "true" (any case) builds one row per entry. Any other
     * status shows the server's own message.
     */
    private void doOnGetMoveOutCheckList(Object response){
        GetMoveInOutCheckListResponseDTO getMoveInOutCheckListResponseDTO = (GetMoveInOutCheckListResponseDTO)response;

        if (null == getMoveInOutCheckListResponseDTO || !"@coho_member_details-rfm:request_success".equalsIgnoreCase(getMoveInOutCheckListResponseDTO.getApiStatus())) {
            new CustomAlertDialog(CoHoMoveOutCheckListActivity.this, this, DATA_NOT_COMING_IN_API, null, getString(R.string.response_parsing_error), getString(R.string.ok), null).show();
        } else if ("true".equalsIgnoreCase(getMoveInOutCheckListResponseDTO.getStatus())) {
            checklistArrayList = getMoveInOutCheckListResponseDTO.getChecklist();
            // An empty list adds no rows. The loop index i becomes the row's tag, so row i always
            // edits checklistArrayList.get(i).
            if(!checklistArrayList.isEmpty()){
                for(int i =0;i< checklistArrayList.size(); i++){
                    addCheckListItem(checklistArrayList.get(i), i);
                }
            }
        }else{
            new CustomAlertDialog(CoHoMoveOutCheckListActivity.this, this, DATA_NOT_COMING_IN_API,null, getMoveInOutCheckListResponseDTO.getMessage(), getString(R.string.ok), null).show();
        }
    }
    /**
     * Only a successful save returns RESULT_OK and closes the screen. Both failure branches leave
     * the activity open, so the user can press save again with the same state.
     */
    private void doOnSaveMoveOutCheckList(Object response){
        SaveMoveInOutCheckListResponseDTO saveMoveInOutCheckListResponseDTO = (SaveMoveInOutCheckListResponseDTO)response;

        if (null == saveMoveInOutCheckListResponseDTO || !"@coho_member_details-rfm:request_success".equalsIgnoreCase(saveMoveInOutCheckListResponseDTO.getApiStatus())) {
            new CustomAlertDialog(CoHoMoveOutCheckListActivity.this, this, UNABLE_TO_SAVE_DATA_IN_API, null, getString(R.string.response_parsing_error), getString(R.string.ok), null).show();
        } else if ("true".equalsIgnoreCase(saveMoveInOutCheckListResponseDTO.getStatus())) {
            MDToast.makeText(CoHoMoveOutCheckListActivity.this,saveMoveInOutCheckListResponseDTO.getMessage(), MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();
            setResult(RESULT_OK, new Intent());
            finish();
        }else{
            new CustomAlertDialog(CoHoMoveOutCheckListActivity.this, this, UNABLE_TO_SAVE_DATA_IN_API,null, saveMoveInOutCheckListResponseDTO.getMessage(), getString(R.string.ok), null).show();
        }
    }

    /**
     * Builds one row. The check icon shows "pending" only when value is "0" and "done" for any
     * other value, including null, because equalsIgnoreCase on a constant returns false for null.
     * The chat icon follows value_i in the same way.
     */
    public void addCheckListItem(Checklist checklistItem,int position){
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addView = inflater.inflate(R.layout.move_out_checklist_cell, null);
        // The position tag on the row and on both buttons is how the listeners find their list
        // entry. Rows must therefore be added in list order with matching indexes.
        addView.setTag(position);
        TextView checkLabel = (TextView) addView.findViewById(R.id.check_label);
        checkLabel.setTag(checklistItem.getItemid());
        checkLabel.setTypeface(regularTf);
        checkLabel.setText(checklistItem.getName());

        ImageView chkButton = (ImageView) addView.findViewById(R.id.check_btn);
        chkButton.setTag(position);
        chkButton.setClickable(true);
        if("0".equalsIgnoreCase(checklistItem.getValue())){
            chkButton.setImageDrawable(ContextCompat.getDrawable(CoHoMoveOutCheckListActivity.this, R.drawable.pending));
        }else{
            chkButton.setImageDrawable(ContextCompat.getDrawable(CoHoMoveOutCheckListActivity.this, R.drawable.done));
        }

        ImageView chatButton = (ImageView) addView.findViewById(R.id.chat_btn);
        chatButton.setTag(position);
        chatButton.setClickable(true);
        if("0".equalsIgnoreCase(checklistItem.getValue_i())){
            chatButton.setImageDrawable(ContextCompat.getDrawable(CoHoMoveOutCheckListActivity.this, R.drawable.chat_not_started));
        }else{
            chatButton.setImageDrawable(ContextCompat.getDrawable(CoHoMoveOutCheckListActivity.this, R.drawable.chat_started));
        }

        // Flips value between "0" and "1" and swaps the icon to match. Any non-"0" value, for
        // example "1", becomes "0" and shows pending; "0" becomes "1" and shows done.
        chkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int)v.getTag();
                Checklist checklistItem = checklistArrayList.get(position);
                ImageView image = (ImageView) v;
                if("0".equalsIgnoreCase(checklistItem.getValue())){
                    checklistItem.setValue("1");
                    image.setImageDrawable(ContextCompat.getDrawable(CoHoMoveOutCheckListActivity.this, R.drawable.done));
                }else{
                    checklistItem.setValue("0");
                    image.setImageDrawable(ContextCompat.getDrawable(CoHoMoveOutCheckListActivity.this, R.drawable.pending));
                }
                // Writes the same object back to the same index. The change itself was already
                // made through setValue.
                checklistArrayList.set(position,checklistItem);
            }
        });

        // When value_i is "0", builds the ticket text, marks the item started and asks the user.
        // Yes leads to sendIntercomTicket, and "Already Opened" leads to openIntercomChatHistory.
        // When value_i is not "0", it only resets value_i to "0" and shows no dialog.
        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int)v.getTag();
                Checklist checklistItem = checklistArrayList.get(position);
                ImageView image = (ImageView) v;
                if ("0".equalsIgnoreCase(checklistItem.getValue_i())) {
                    // For an item named "Fan", the subject becomes "Ticket for : Fan", and the
                    // message lists the type, subject, user id, name, room and raw move-out date,
                    // one per line.
                    subject = "Ticket for : "+checklistItem.getName();
                    message = "Hi "+rfmName+". Please type yes if you want to open a ticket for below details\n";
                    message = message + "Type : Move Out\n";
                    message = message + "Subject : "+checklistItem.getName()+"\n";
                    message = message + "User Id : "+movein.getUserid()+"\n";
                    message = message + "User Name : "+movein.getUname()+"\n";
                    message = message + "Room Number : "+movein.getRoomno()+"\n";
                    message = message + "Move Out Date : "+movein.getMoveoutdate()+"\n";
                    // The item is marked started before the user answers, so either dialog button
                    // leaves value_i at "1". That value is included when the checklist is saved.
                    checklistItem.setValue_i("1");
                    image.setImageDrawable(ContextCompat.getDrawable(CoHoMoveOutCheckListActivity.this, R.drawable.chat_started));
                    String positiveTitle = getString(R.string.yes);
                    new CustomAlertDialog(CoHoMoveOutCheckListActivity.this, CoHoMoveOutCheckListActivity.this, START_CHAT_OPTION, "Open Intercom Ticket","Do you want to open a new ticket for this issue ?",positiveTitle,"Already Opened").show();
                }else{
                    checklistItem.setValue_i("0");
                    image.setImageDrawable(ContextCompat.getDrawable(CoHoMoveOutCheckListActivity.this, R.drawable.chat_not_started));
                }
                checklistArrayList.set(position,checklistItem);
            }
        });


        // Inserts before the container's current last child, so rows stack in list order above it.
        // For example, with one existing child, row 0 goes in at index 0 and row 1 at index 1. On
        // an empty container the index is -1, which ViewGroup treats as append.
        checkListContainer.addView(addView, checkListContainer.getChildCount() - 1);
    }

    /**
     * A null response is only logged and dropped, so no dialog shows for it. Any exception thrown
     * by a handler, such as a failed cast of the response, is caught here and shows the
     * parsing-error dialog.
     */
    @Override
    public void onTaskComplete(int requestID, Object response) {
        try {
            Log.i(TAG, " in onTaskComplete");
            Log.i(TAG, "requestID = " + requestID);
            if (null == response) {
                Log.i(TAG, "returning as object is null");
                return;
            }

            switch (requestID) {
                case GET_MOVE_OUT_CHECKLIST_API:
                    doOnGetMoveOutCheckList(response);
                    break;
                case SAVE_MOVE_OUT_CHECKLIST_API:
                    doOnSaveMoveOutCheckList(response);
                    break;
                case SEND_MESSAGE_INTERCOM_REQUEST:
                    // The intercom task returns a Boolean. When it is false, the in-app composer
                    // opens with the title rfmName + " Issue" and the saved subject. When it is
                    // true, the user sees a confirmation toast.
                    Boolean isMessageSent = (Boolean) response;
                    Log.i(TAG, "isMessageSent: " + isMessageSent);
                    if(!isMessageSent) {
                        Utility.openIntercomComposer(rfmName+" Issue",subject);
                    }else{
                        MDToast.makeText(CoHoMoveOutCheckListActivity.this, "Thanks for sending your query.\nOur representative will message you shortly.", MDToast.LENGTH_LONG, MDToast.TYPE_SUCCESS).show();
                    }
                default:
                    break;
            }
        } catch (Exception e) {
            new CustomAlertDialog(CoHoMoveOutCheckListActivity.this,this,ProjectConstants.EXCEPTION_IN_PARSING_RESPONSE_FROM_API,null,getString(R.string.response_parsing_error),getString(R.string.ok),null).show();
        }
    }

    /**
     * The positive button of the START_CHAT_OPTION dialog is "Yes", which sends the ticket built
     * from the shared subject and message.
     */
    @Override
    public void onPositiveClick(int requestCode) {
        if(START_CHAT_OPTION == requestCode){
            sendIntercomTicket();
        }

    }

    /**
     * The negative button of the START_CHAT_OPTION dialog is "Already Opened", which opens the
     * chat history with the shared subject and message.
     */
    @Override
    public void onNegativeClick(int requestCode) {
        if(START_CHAT_OPTION == requestCode){
            Utility.openIntercomChatHistory(subject,message);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Uses the same connectivity gate as the fetch. The request is built at the moment of the
     * call, so it carries the current toggles and whichever photo files are set at that time.
     */
    private void saveMoveOutChecklistData(){
        try {
            if (!Utility.isMobileConnected(CoHoMoveOutCheckListActivity.this) && !Utility.isWifiConnected(CoHoMoveOutCheckListActivity.this)) {
                // This offline dialog uses the fetch id as its code, and the click callbacks
                // ignore that id, so the dialog only informs the user.
                new CustomAlertDialog(CoHoMoveOutCheckListActivity.this, this, GET_MOVE_OUT_CHECKLIST_API, null, getString(R.string.internet_error_message), getString(R.string.ok), null).show();
            }else{
                Log.i(TAG, "saveMoveOutChecklistData");
                CommonAsyncTask commonAsyncTask = new CommonAsyncTask(CoHoMoveOutCheckListActivity.this, CoHoMoveOutCheckListActivity.this, SAVE_MOVE_OUT_CHECKLIST_API);
                commonAsyncTask.setProgressMessage(getString(R.string.please_wait));
                commonAsyncTask.setRequestName("saveMoveOutCheckList");
                commonAsyncTask.setRequestDTOType(SaveMoveInOutCheckListRequestDTO.class);
                commonAsyncTask.execute(prepareRequestToSaveCheckList());
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Serializes every Checklist entry with Gson and wraps the result as a string. Two items give
     * {"checklist":[{...},{...}]}. The three room files are passed as they are, so a slot without
     * a photo is null.
     */
    private SaveMoveInOutCheckListRequestDTO prepareRequestToSaveCheckList(){
        Gson gson = new Gson();
        String checklistJson = gson.toJson(checklistArrayList);
        SaveMoveInOutCheckListRequestDTO saveMoveInOutCheckListRequestDTO = new SaveMoveInOutCheckListRequestDTO();
        saveMoveInOutCheckListRequestDTO.setUid(this.userId);
        saveMoveInOutCheckListRequestDTO.setMoveoutdate(this.moveOutdate);
        saveMoveInOutCheckListRequestDTO.setChecklist("{\"checklist\":"+checklistJson+"}");
        saveMoveInOutCheckListRequestDTO.setCoho_id(this.cohoID);
        saveMoveInOutCheckListRequestDTO.setRoomImage1(fileRoom1);
        saveMoveInOutCheckListRequestDTO.setRoomImage2(fileRoom2);
        saveMoveInOutCheckListRequestDTO.setRoomImage3(fileRoom3);
        return saveMoveInOutCheckListRequestDTO;
    }

    @Override
    public void onClick(View view) {
        // Handles only the three room images and the save button. The row buttons have their own
        // listeners set in addCheckListItem.
        switch (view.getId()){
            case R.id.room_image_1:
            case R.id.room_image_2:
            case R.id.room_image_3:
                selectImage(view.getId());
                break;
            case R.id.save_btn:
                saveMoveOutChecklistData();
                break;
        }
    }

    /**
     * The camera needs camera, read-storage and write-storage checks all to return true; the
     * gallery needs read and write. If any check returns false, nothing is launched from this
     * click. Gallery results come back under the slot's GALLERY_REQUEST code.
     */
    private void selectImage(final int imageViewId) {
        final CharSequence[] items = {"Camera", "Choose from Library",
                "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(CoHoMoveOutCheckListActivity.this);
        // Back and outside taps do not close the dialog, so it closes only when an item is picked.
        builder.setCancelable(false);
        builder.setTitle("Select Attachment..");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Items are matched by their label text, so the strings in items must stay the
                // same as these literals.
                if (items[item].equals("Camera")) {
                    boolean cameraPermissionUtility = CameraPermissionUtility.checkPermission(CoHoMoveOutCheckListActivity.this);
                    boolean readPermissionUtility = ReadExternalStoragePermissionUtility.checkPermission(CoHoMoveOutCheckListActivity.this);
                    boolean writePermissionUtility = ExternalStoragePermissionUtility.checkPermission(CoHoMoveOutCheckListActivity.this);
                    if(cameraPermissionUtility && readPermissionUtility && writePermissionUtility) {
                        cameraIntent(imageViewId);
                    }
                } else if (items[item].equals("Choose from Library")) {
                    boolean readPermissionUtility = ReadExternalStoragePermissionUtility.checkPermission(CoHoMoveOutCheckListActivity.this);
                    boolean writePermissionUtility = ExternalStoragePermissionUtility.checkPermission(CoHoMoveOutCheckListActivity.this);
                    if(readPermissionUtility && writePermissionUtility) {
                        switch (imageViewId) {
                            case R.id.room_image_1:
                                Utility.fireGalleryIntent(CoHoMoveOutCheckListActivity.this, GALLERY_REQUEST_ATTACHMENT_1);
                                break;
                            case R.id.room_image_2:
                                Utility.fireGalleryIntent(CoHoMoveOutCheckListActivity.this, GALLERY_REQUEST_ATTACHMENT_2);
                                break;
                            case R.id.room_image_3:
                                Utility.fireGalleryIntent(CoHoMoveOutCheckListActivity.this, GALLERY_REQUEST_ATTACHMENT_3);
                                break;
                        }
                    }
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void cameraIntent(int imageViewId) {
        boolean isCameraSupported = Utility.isDeviceSupportCamera(CoHoMoveOutCheckListActivity.this);
        if(isCameraSupported){
            // From API 24 up, the photo target is an empty MediaStore row, and the camera needs
            // the grant flags to write into it. Below that, Utility supplies the Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                fireCameraAboveNougat(imageViewId);
            else
                fireCameraBelowNougat(imageViewId);
        }else{
            // When the device has no camera, the user gets a dialog and no camera request is sent.
            new CustomAlertDialog(CoHoMoveOutCheckListActivity.this,this,GET_MOVE_OUT_CHECKLIST_API,null,"Camera not supported on the device.",getString(R.string.ok),null).show();
        }
    }

    /**
     * Utility supplies the output Uri. It is stored in the slot's uriRoom field before launching,
     * because onActivityResult decodes from that field.
     */
    private void fireCameraBelowNougat(int imageViewId){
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
    /**
     * Each launch inserts a new MediaStore image row of type image/jpeg and replaces the slot's
     * previous Uri. The grant flags let the camera app write into that row.
     */
    private void fireCameraAboveNougat(int imageViewId){
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues values = new ContentValues(1);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        switch (imageViewId){
            case R.id.room_image_1:
                uriRoom1 = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriRoom1);
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(cameraIntent, CAMERA_REQUEST_ATTACHMENT_1);
                break;
            case R.id.room_image_2:
                uriRoom2 = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriRoom2);
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(cameraIntent, CAMERA_REQUEST_ATTACHMENT_2);
                break;
            case R.id.room_image_3:
                uriRoom3 = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriRoom3);
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(cameraIntent, CAMERA_REQUEST_ATTACHMENT_3);
                break;
        }
    }

    @SuppressWarnings("ResourceType")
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, including a cancelled pick, shows the error dialog and
        // leaves the slot as it was. Camera codes pass the stored Uri, while gallery codes pass
        // null so that decoding uses data.getData().
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CAMERA_REQUEST_ATTACHMENT_1:
                    // Each slot and source has a fixed file name, for example
                    // move_out_room_attachment_camera_1. A new photo in the same slot from the
                    // same source therefore replaces the earlier file.
                    createFileAndShowPic(data,roomImage1,uriRoom1,requestCode,"move_out_room_attachment_camera_1");
                    break;
                case CAMERA_REQUEST_ATTACHMENT_2:
                    createFileAndShowPic(data,roomImage2,uriRoom2,requestCode,"move_out_room_attachment_camera_2");
                    break;
                case CAMERA_REQUEST_ATTACHMENT_3:
                    createFileAndShowPic(data,roomImage3,uriRoom3,requestCode,"move_out_room_attachment_camera_3");
                    break;
                case GALLERY_REQUEST_ATTACHMENT_1:
                    createFileAndShowPic(data,roomImage1,null,requestCode,"move_out_room_attachment_gallery_1");
                    break;
                case GALLERY_REQUEST_ATTACHMENT_2:
                    createFileAndShowPic(data,roomImage2,null,requestCode,"move_out_room_attachment_gallery_2");
                    break;
                case GALLERY_REQUEST_ATTACHMENT_3:
                    createFileAndShowPic(data,roomImage3,null,requestCode,"move_out_room_attachment_gallery_3");
                    break;
            }
        }else{
            new CustomAlertDialog(CoHoMoveOutCheckListActivity.this,this,GET_MOVE_OUT_CHECKLIST_API,null,"There is some problem while picking up the image.\nPlease try again..",getString(R.string.ok),null).show();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Camera results decode from the saved Uri; gallery results pass a null uri and decode from
     * data.getData(). A camera result with no Uri and no data Uri falls back to the "data" extra
     * bitmap, which is not resized. On any exception, a bitmap that was already decoded is retried
     * at 480 by 480; if none was decoded, the error dialog shows and nothing is stored.
     */
    private void createFileAndShowPic(Intent data,ImageView imageView,Uri uri,int requestCode,String imageName){
        Bitmap cameraImgForBitmap = null;
        try{
            // A camera result first decodes the full image from the output Uri.
            if(null != uri){
                cameraImgForBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            }
            // Resizing with 2048 by 2048 happens only when the Uri decode produced a bitmap.
            if(null != uri && null != cameraImgForBitmap){
                cameraImgForBitmap = BitmapDecoder.resizeBitmap(cameraImgForBitmap, 2048, 2048);
            }else if (null == data.getData()) {
                cameraImgForBitmap = (Bitmap) data.getExtras().get("data");
            } else {
                cameraImgForBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                cameraImgForBitmap = BitmapDecoder.resizeBitmap(cameraImgForBitmap, 2048, 2048);
            }
        }catch(Exception e){
            e.printStackTrace();
            // Fall back to a smaller size when the full-size decode or resize failed
            try {
                if(null != cameraImgForBitmap){
                    cameraImgForBitmap = BitmapDecoder.resizeBitmap(cameraImgForBitmap, 480, 480);
                }else {
                    new CustomAlertDialog(CoHoMoveOutCheckListActivity.this,this,GET_MOVE_OUT_CHECKLIST_API,null,"There is some problem while picking up the image.\nPlease try again or you can also choose gallery option.",getString(R.string.ok),null).show();
                    return;
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                new CustomAlertDialog(CoHoMoveOutCheckListActivity.this,this,GET_MOVE_OUT_CHECKLIST_API,null,"There is some problem while picking up the image.\nPlease try again or you can also choose gallery option.",getString(R.string.ok),null).show();
                return;
            }
        }



        // Compresses to JPEG at quality 90 in memory before anything is written to disk.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        cameraImgForBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        // The file goes at the root of external storage as imageName plus ".jpg".
        File cameraImg = new File(Environment.getExternalStorageDirectory(), imageName+".jpg");

        // Deletes an earlier file of the same name first, because createNewFile creates the file
        // only when it is absent.
        if(cameraImg.exists()){
            cameraImg.delete();
            cameraImg = new File(Environment.getExternalStorageDirectory(), imageName+".jpg");
        }

        try {
            cameraImg.createNewFile();
            // try-with-resources closes the stream even when the write throws.
            try (FileOutputStream fos = new FileOutputStream(cameraImg)) {
                fos.write(bytes.toByteArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A file that was not written whole is neither shown nor uploaded.
            cameraImg.delete();
            new CustomAlertDialog(CoHoMoveOutCheckListActivity.this,this,GET_MOVE_OUT_CHECKLIST_API,null,"There is some problem while picking up the image.\nPlease try again or you can also choose gallery option.",getString(R.string.ok),null).show();
        }
        // The preview is set only when the file exists on disk after the write; else the slot is
        // emptied, so nothing missing is sent.
        if(cameraImg.exists()){
            Utility.checkBitmapAndSetImage(imageView,cameraImgForBitmap);
        }else{
            new CustomAlertDialog(CoHoMoveOutCheckListActivity.this,this,GET_MOVE_OUT_CHECKLIST_API,null,"There is some problem while picking up the image.\nPlease try again or you can also choose gallery option.",getString(R.string.ok),null).show();
            cameraImg = null;
        }
        // Stores the result in the slot chosen by the request code. A decode failure returns
        // before this point and leaves the slot's earlier file in place, while a write failure
        // arrives here with null and clears the slot.
        switch (requestCode) {
            case CAMERA_REQUEST_ATTACHMENT_1:
            case GALLERY_REQUEST_ATTACHMENT_1:
                fileRoom1 = cameraImg;
                break;
            case CAMERA_REQUEST_ATTACHMENT_2:
            case GALLERY_REQUEST_ATTACHMENT_2:
                fileRoom2 = cameraImg;
                break;
            case CAMERA_REQUEST_ATTACHMENT_3:
            case GALLERY_REQUEST_ATTACHMENT_3:
                fileRoom3 = cameraImg;
                break;
        }
    }

    /**
     * Logs the subject and message through Utility before checking connectivity, so they are
     * logged even when offline. The RFM intercom id read from preferences goes into the request,
     * and the Boolean result returns to onTaskComplete under SEND_MESSAGE_INTERCOM_REQUEST.
     */
    private void sendIntercomTicket(){
        Utility.sendLogsToIntercom(subject, message);
        String intercomUserID = Utility.getStringValueFromSharedPrefernce(CoHoMoveOutCheckListActivity.this, "@coho_member_details-rfm:rfm_intercom_id");
        if (!Utility.isMobileConnected(this) && !Utility.isWifiConnected(this)) {
            new CustomAlertDialog(this, this, GET_MOVE_OUT_CHECKLIST_API, null, getString(R.string.internet_error_message), getString(R.string.ok), null).show();
        } else {
            Log.i(TAG, "Credentials formatting validated");
            CommonAsyncTask commonAsyncTask = new CommonAsyncTask(this, this, SEND_MESSAGE_INTERCOM_REQUEST);
            commonAsyncTask.setProgressMessage(getString(R.string.sending_message));
            commonAsyncTask.setRequestName("sendIntercomInAppMessageViaServer");
            commonAsyncTask.setRequestDTOType(SendIntercomDTO.class);
            commonAsyncTask.execute(new SendIntercomDTO(intercomUserID, subject, message));
        }
    }
}
