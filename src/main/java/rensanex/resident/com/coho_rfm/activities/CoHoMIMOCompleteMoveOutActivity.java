/*
 * Drives the move-out completion screen for one resident record passed in through the launching
 * intent. It shows the resident's details, then fetches four move-out check flags from the server
 * and paints each flag as done or pending. Tapping a pending check opens a guide screen, and an OK
 * result there marks the flag. Tapping a done check clears it on the spot. Every change sends all
 * four flags to the server, and a successful save triggers a fresh fetch, so the screen always
 * ends up repainted from server state. Once the server reports its pre-check flag and all four
 * checks as true, the screen returns RESULT_OK and closes.
 */
package rensanex.resident.com.coho_rfm.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import rensanex.resident.com.coho_rfm.R;
import rensanex.resident.com.coho_rfm.custom.utils.AsyncTaskCompleteListener;
import rensanex.resident.com.coho_rfm.custom.utils.CommonAsyncTask;
import rensanex.resident.com.coho_rfm.custom.views.CustomAlertDialog;
import rensanex.resident.com.coho_rfm.model.requestdto.MIMOGetMoveOutChecksRequestDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.mimo.GetMoveOutMainChecksResponseDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.mimo.SaveMIMOMoveInCheckRequestDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.mimo.SaveMoveInExtraChecksResponsDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.mimo.Tickets;
import rensanex.resident.com.coho_rfm.utilities.ProjectConstants;
import rensanex.resident.com.coho_rfm.utilities.Utility;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valdesekamdem.library.mdtoast.MDToast;

/**
 * Acts as its own click listener for the check icons and the checklist button, its own listener
 * for async network results, and its own listener for alert dialog buttons, so every callback is
 * routed by a view id or an integer code.
 */
public class CoHoMIMOCompleteMoveOutActivity extends AppCompatActivity implements View.OnClickListener, AsyncTaskCompleteListener, CustomAlertDialog.OnUtilDialogClickListener
{
    private static final String TAG = CoHoMIMOCompleteMoveOutActivity.class.getName();
    /**
     * Resident record read from the launching intent in onCreate; its user id and id key every
     * fetch and save, so it must be set before any network call.
     */
    private Tickets ticket = null;
    /**
     * Extra key under which the launching intent carries the resident record as a Parcelable.
     */
    public static String MIMO_MOVE_OUT_KEY = "@coho_rfm:mimo_moveout_key";
    /**
     * Request id handed to CommonAsyncTask for the fetch; onTaskComplete matches the returned id
     * against it to pick doOnGetMoveOutMainChecks.
     */
    private static final int GET_MOVE_OUT_MAIN_CHECKS_API = 7002 ;
    /**
     * Dialog code shared by the no-network dialogs and the fetch failure dialogs; onPositiveClick
     * closes the activity for this code, so pressing OK on any of them leaves the screen.
     */
    private static final int GET_MOVE_OUT_MAIN_CHECK_API_DIALOG = 7001 ;
    /**
     * Last fetch response, kept as a field and overwritten on every fetch callback, even when that
     * callback turns out to be a failure.
     */
    private GetMoveOutMainChecksResponseDTO getMoveOutMainChecksResponseDTO ;
    /**
     * Server id of the check record, copied from a successful fetch and sent back with every save,
     * so a save relies on a fetch having succeeded first.
     */
    private String moveOutMainChecksRefId ;
    /**
     * Image loader options, built in onCreate with a placeholder picture that depends on the
     * resident's gender.
     */
    private DisplayImageOptions displayImageOptions ;
    /**
     * Request codes for the four guide screens, each matched in onActivityResult to set the flag
     * for its own check.
     */
    private static final int KEYS_CHECK_LIST_TAG_GUIDE_REQUEST_CODE = 7004 ;
    private static final int BED_CHECK_LIST_TAG_GUIDE_REQUEST_CODE = 7005 ;
    private static final int HOUSEKEEPING_CHECK_LIST_TAG_GUIDE_REQUEST_CODE = 7006;
    private static final int BIOMETRIC_CHECK_LIST_TAG_GUIDE_REQUEST_CODE = 7007;
    /**
     * Request code for the full move-out checklist screen; its OK result saves the four flags
     * unchanged.
     */
    private static final int MOVE_OUT_CHECK_LIST_REQUEST_CODE = 7008;
    /**
     * Request id for the save call, routed by onTaskComplete to doOnSaveMoveOutMainExtraChecks.
     */
    private static final int SAVE_MOVE_OUT_MAIN_EXTRA_CHECKS_API = 7010;

    /**
     * Overlay that starts visible and shows a warning toast when tapped; it is hidden only after a
     * fetch reports the pre-check flag as true.
     */
    private RelativeLayout restrictLayout ;
    /**
     * Builds the screen in a fixed order: the action bar first, then the resident record, then the
     * views, with the first fetch last. The fetch callback writes to the label and icon fields, so
     * they must all be bound before getMoveOutMainChecks runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mimo_complete_move_out);
        setActionBar();
        // Only getIntent is null-checked; the resident record is then used without a check, so the
        // screen needs the extra to be present.
        if (getIntent() != null) {
            ticket = getIntent().getExtras().getParcelable(MIMO_MOVE_OUT_KEY);
        }
        // The same font asset is loaded again in setActionBar, and every text view here is given
        // it one by one.
        Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/exo_regular.ttf");
        TextView msgTextView = (TextView)findViewById(R.id.msg) ;
        msgTextView.setTypeface(typeface);
        // Overlay is set visible in code so that it blocks no matter what the layout declares,
        // until the server confirms the pre-check.
        restrictLayout = (RelativeLayout)findViewById(R.id.restrict) ;
        restrictLayout.setVisibility(View.VISIBLE);
        restrictLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MDToast.makeText(CoHoMIMOCompleteMoveOutActivity.this, "Please first complete the checklist by clicking below button", MDToast.LENGTH_LONG, MDToast.TYPE_WARNING).show();
            }
        });
        // Gender is compared ignoring case, so "f" or "F" picks the female placeholder; any other
        // value, null included, falls to the male placeholder, because "f".equalsIgnoreCase(null)
        // is false.
        if("f".equalsIgnoreCase(ticket.getGender())) {
            displayImageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.app_icon) //
                    .showImageForEmptyUri(R.drawable.mimo_user_female_pic) //
                    .showImageOnFail(R.drawable.mimo_user_female_pic) //
                    .cacheInMemory(true)//
                    .cacheOnDisc(true) //
                    .considerExifParams(true) //
                    .bitmapConfig(Bitmap.Config.RGB_565) //
                    .build();
        }
        else {
            displayImageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.app_icon) //
                    .showImageForEmptyUri(R.drawable.mimo_user_male_pic) //
                    .showImageOnFail(R.drawable.mimo_user_male_pic) //
                    .cacheInMemory(true)//
                    .cacheOnDisc(true) //
                    .considerExifParams(true) //
                    .bitmapConfig(Bitmap.Config.RGB_565) //
                    .build();
        }
        // The loader shows the app icon while loading, and the gender placeholder when the URI is
        // empty or the load fails; results are cached in memory and on disc.
        ImageView userImage = (ImageView) findViewById(R.id.user_image);
        ImageLoader.getInstance().displayImage(ticket.getProfile_pic(),userImage,displayImageOptions);
        // Labels are filled from the resident record alone, before any server reply; for example a
        // room number of 12 reads "Room # 12".
        moveOutDateValue = (TextView)findViewById(R.id.move_out_date);
        moveOutDateValue.setTypeface(typeface);
        moveOutDateValue.setText("Move-Out Date: "+ticket.getMoveoutdate());
        userNameValue = (TextView)findViewById(R.id.user_name) ;
        userNameValue.setTypeface(typeface);
        userNameValue.setText(ticket.getResidentname());
        roomNumberValue = (TextView)findViewById(R.id.room_number);
        roomNumberValue.setTypeface(typeface);
        roomNumberValue.setText("Room # "+ticket.getRoomno());

        keysValue = (TextView)findViewById(R.id.keys_label);
        keysValue.setTypeface(typeface);

        keysCheck = (ImageView)findViewById(R.id.keys_check);
        keysCheck.setClickable(true);
        keysCheck.setOnClickListener(this);

        housekeepingValue = (TextView)findViewById(R.id.housekeeping_label);
        housekeepingValue.setTypeface(typeface);

        housekeepingCheck = (ImageView)findViewById(R.id.housekeeping_check);
        housekeepingCheck.setClickable(true);
        housekeepingCheck.setOnClickListener(this);

        bedValue = (TextView)findViewById(R.id.bed_label);
        bedValue.setTypeface(typeface);

        bedCheck = (ImageView)findViewById(R.id.bed_check);
        bedCheck.setClickable(true);
        bedCheck.setOnClickListener(this);

        biometricValue = (TextView)findViewById(R.id.biometric_label);
        biometricValue.setTypeface(typeface);

        biometricCheck = (ImageView)findViewById(R.id.biometric_check);
        biometricCheck.setClickable(true);
        biometricCheck.setOnClickListener(this);

        // Button starts grey but already has a listener, so it opens the checklist before the
        // first fetch replies; the fetch callback later recolours it and sets or clears its
        // listener.
        moveOutCheckListButton = (Button)findViewById(R.id.move_out_checklist_button);
        moveOutCheckListButton.setTypeface(typeface);
        moveOutCheckListButton.setBackgroundColor(ContextCompat.getColor(this,R.color.grey_font));
        moveOutCheckListButton.setOnClickListener(this);
        // Starts the first load; its reply arrives in onTaskComplete with
        // GET_MOVE_OUT_MAIN_CHECKS_API.
        getMoveOutMainChecks() ;
    }

    /**
     * Handles the home/up menu item like the back key; any other item is passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId())
        {
            case android.R.id.home :
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }



    /**
     * Sends the four flags in requestDTO, along with the resident's user id and the stored check
     * record id. The reply comes back through onTaskComplete under
     * SAVE_MOVE_OUT_MAIN_EXTRA_CHECKS_API.
     */
    private void saveMoveOutExtraChecks(SaveMIMOMoveInCheckRequestDTO requestDTO)
    {
        try
        {
            // The request is sent only when a mobile or a Wi-Fi connection is reported; with
            // neither, the error dialog uses the fetch dialog code, so OK closes the screen.
            if(!(Utility.isMobileConnected(this) || Utility.isWifiConnected(this)))
            {
                new CustomAlertDialog(this, this, CoHoMIMOCompleteMoveOutActivity.GET_MOVE_OUT_MAIN_CHECK_API_DIALOG, null, getString(R.string.internet_error_message), getString(R.string.ok), null).show();
            }
            else
            {
                // The async task gets this activity both as context and as listener, along with
                // the request id it will return on completion.
                CommonAsyncTask commonAsyncTask = new CommonAsyncTask(this, this, SAVE_MOVE_OUT_MAIN_EXTRA_CHECKS_API);
                commonAsyncTask.setProgressMessage(getString(R.string.please_wait));
                commonAsyncTask.setRequestName("saveMoveOutMainExtraChecks");
                commonAsyncTask.setRequestDTOType(SaveMIMOMoveInCheckRequestDTO.class);
                // User id and record id are filled in here instead of by the caller, so callers
                // only set the four flag values.
                requestDTO.setUser_id(ticket.getUserid());
                requestDTO.setId(moveOutMainChecksRefId);
                commonAsyncTask.execute(requestDTO);

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Interprets the save reply. Only a non-null reply with the success API status and a status of
     * "true" (either case) leads to a refetch; every other outcome shows an error toast and leaves
     * the local flags as they are, which can leave them out of step with the server.
     */
    private void doOnSaveMoveOutMainExtraChecks(Object response) throws Exception
    {
        SaveMoveInExtraChecksResponsDTO saveMoveInExtraChecksResponsDTO = (SaveMoveInExtraChecksResponsDTO)response;
        if(saveMoveInExtraChecksResponsDTO != null)
        {
            // The API status string is checked first to tell a transport-level failure from a
            // server-side rejection; each one gets a different toast.
            if("@coho_member_details-rfm:request_success".equalsIgnoreCase(saveMoveInExtraChecksResponsDTO.getApiStatus()))
            {
                if("true".equalsIgnoreCase(saveMoveInExtraChecksResponsDTO.getStatus()))
                {
                    // A successful save doesn't repaint anything itself; the refetch repaints all
                    // four checks and may finish the screen.
                    getMoveOutMainChecks();
                }
                else
                {
                    MDToast.makeText(this, "Unable to save response to server. Please try again,",MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                }
            }
            else
            {
                MDToast.makeText(this, "Unable to contact server. Please try again",MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
            }
        }
        else
        {
            MDToast.makeText(this, "Unable to contact server. Please try again",MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
        }
    }



    /**
     * Fetches the check record for the resident's user id and record id. With no mobile or Wi-Fi
     * connection it shows a dialog that closes the screen on OK. It is called from onCreate, from
     * the action bar refresh button and after each successful save.
     */
    private void getMoveOutMainChecks()
    {
        try
        {
            if(!(Utility.isMobileConnected(this) || Utility.isWifiConnected(this)))
            {
                new CustomAlertDialog(this, this, CoHoMIMOCompleteMoveOutActivity.GET_MOVE_OUT_MAIN_CHECK_API_DIALOG, null, getString(R.string.internet_error_message), getString(R.string.ok), null).show();
            }
            else
            {
                Log.i(TAG, "Getting Move out daily tickets");
                // The request id passed here is the value onTaskComplete switches on to route the
                // reply.
                CommonAsyncTask commonAsyncTask = new CommonAsyncTask(this,this,GET_MOVE_OUT_MAIN_CHECKS_API);
                commonAsyncTask.setProgressMessage(getString(R.string.please_wait));
                commonAsyncTask.setRequestName("getMoveOutMainChecks");
                commonAsyncTask.setRequestDTOType(MIMOGetMoveOutChecksRequestDTO.class);
                // Unlike the save request, the fetch sends the resident's own id, not the check
                // record id.
                MIMOGetMoveOutChecksRequestDTO requestDTO = new MIMOGetMoveOutChecksRequestDTO(ticket.getUserid(),ticket.getId());
                commonAsyncTask.execute(requestDTO);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Applies a fetched check record to the screen: it stores the record id, sets each of the four
     * flags and paints its label and icon, and then chooses among hiding the overlay, finishing,
     * locking the button or enabling it. Any failure shows a dialog that closes the screen on OK.
     */
    private void doOnGetMoveOutMainChecks(Object response) throws Exception
    {
        // The cast throws if the reply has another type; onTaskComplete catches that and shows the
        // parsing error dialog.
        getMoveOutMainChecksResponseDTO = (GetMoveOutMainChecksResponseDTO)response;
        if(getMoveOutMainChecksResponseDTO != null)
        {
            if("@coho_member_details-rfm:request_success".equalsIgnoreCase(getMoveOutMainChecksResponseDTO.getApiStatus()))
            {
                if("true".equalsIgnoreCase(getMoveOutMainChecksResponseDTO.getStatus()))
                {
                    // The id is saved before the flags are applied, so any save made after this
                    // fetch targets this record.
                    moveOutMainChecksRefId = getMoveOutMainChecksResponseDTO.getId();

                    // Every server flag goes through isTrue, so only the text "true" (either case)
                    // counts as done; null or any other text counts as pending.
                    boolean isKeysHandedOver = isTrue(getMoveOutMainChecksResponseDTO.getKeyshandover());
                    boolean isBedReady = isTrue(getMoveOutMainChecksResponseDTO.getBedready());
                    boolean isHouseKeepingDone = isTrue(getMoveOutMainChecksResponseDTO.getHousekeeping());
                    boolean isBiometricRemoved = isTrue(getMoveOutMainChecksResponseDTO.getBiometricremoved());
                    // Becomes true only if all four flags are marked after this fetch; it is used
                    // just below, and only when the pre-check flag is true.
                    boolean legendsDone = false;

                    // Each of the four blocks sets its flag and paints the label in the accent
                    // colour with the done icon, or paints it grey with the pending icon, so a
                    // refetch fully overwrites any local change made earlier.
                    if(isKeysHandedOver)
                    {
                        isKeysMarked = true ;
                        keysValue.setTextColor(ContextCompat.getColor(this,R.color.colorAccent));
                        keysCheck.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.check_done_clicked));
                        keysCheck.setOnClickListener(this);
                    }
                    else
                    {
                        isKeysMarked = false ;
                        keysValue.setTextColor(ContextCompat.getColor(this, R.color.grey_font));
                        keysCheck.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.check_pending));
                        keysCheck.setOnClickListener(this);
                    }

                    if(isBedReady)
                    {
                        isBedMarked = true ;
                        bedValue.setTextColor(ContextCompat.getColor(this,R.color.colorAccent));
                        bedCheck.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.check_done_clicked));
                        bedCheck.setOnClickListener(this);
                    }
                    else
                    {
                        isBedMarked = false ;
                        bedValue.setTextColor(ContextCompat.getColor(this, R.color.grey_font));
                        bedCheck.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.check_pending));
                        bedCheck.setOnClickListener(this);
                    }

                    if(isHouseKeepingDone)
                    {
                        isHouseKeepingMarked = true ;
                        housekeepingValue.setTextColor(ContextCompat.getColor(this,R.color.colorAccent));
                        housekeepingCheck.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.check_done_clicked));
                        housekeepingCheck.setOnClickListener(this);
                    }
                    else
                    {
                        isHouseKeepingMarked = false ;
                        housekeepingValue.setTextColor(ContextCompat.getColor(this, R.color.grey_font));
                        housekeepingCheck.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.check_pending));
                        housekeepingCheck.setOnClickListener(this);
                    }

                    if(isBiometricRemoved)
                    {
                        isBiometricMarked = true ;
                        biometricValue.setTextColor(ContextCompat.getColor(this,R.color.colorAccent));
                        biometricCheck.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.check_done_clicked));
                        biometricCheck.setOnClickListener(this);
                    }
                    else
                    {
                        isBiometricMarked = false ;
                        biometricValue.setTextColor(ContextCompat.getColor(this, R.color.grey_font));
                        biometricCheck.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.check_pending));
                        biometricCheck.setOnClickListener(this);
                    }

                    // For example, keys, bed and housekeeping done with biometric pending leaves
                    // legendsDone false, so the screen stays open.
                    if(isKeysMarked && isBiometricMarked && isBedMarked && isHouseKeepingMarked)
                    {
                        legendsDone = true ;
                    }
                    // The overlay follows the server's pre-check flag alone, not the four local
                    // checks.
                    if(isTrue(getMoveOutMainChecksResponseDTO.getPrelegendscheck()))
                    {
                        restrictLayout.setVisibility(View.GONE);
                    }
                    else
                    {
                        restrictLayout.setVisibility(View.VISIBLE);
                    }
                    // Three outcomes: pre-check true with all four done finishes with success;
                    // pre-check true with any pending takes the listener off the button; pre-check
                    // false enables the button.
                    if(isTrue(getMoveOutMainChecksResponseDTO.getPrelegendscheck()))
                    {
                        if(legendsDone)
                        {
                            finishActivityWithSuccess();
                        }
                        else
                        {
                            // Once the pre-check is true, the checklist button stops responding
                            // and only the four check icons can still change the state.
                            moveOutCheckListButton.setOnClickListener(null);
                            moveOutCheckListButton.setBackgroundColor(ContextCompat.getColor(this,R.color.colorPrimary));
                        }
                    }
                    else
                    {
                        // The listener is set again here, because an earlier fetch may have
                        // cleared it.
                        moveOutCheckListButton.setOnClickListener(this);
                        moveOutCheckListButton.setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent));
                    }
                }
                else
                {
                    // Server rejected the request: its own message is shown, and OK closes the
                    // screen.
                    new CustomAlertDialog(this,this,GET_MOVE_OUT_MAIN_CHECK_API_DIALOG,null,getMoveOutMainChecksResponseDTO.getMessage(),getString(R.string.ok),null).show();
                }
            }
            else
            {
                // A missing or non-success API status shows the generic backend message; the null
                // reply branch below does the same.
                new CustomAlertDialog(this,this,GET_MOVE_OUT_MAIN_CHECK_API_DIALOG,null,getString(R.string.backend_error_message),getString(R.string.ok),null).show();
            }
        }
        else
        {
            new CustomAlertDialog(this,this,GET_MOVE_OUT_MAIN_CHECK_API_DIALOG,null,getString(R.string.backend_error_message),getString(R.string.ok),null).show();
        }
    }

    /**
     * Ends the flow with a success toast and RESULT_OK, so the launching screen can tell
     * completion from a back press.
     */
    private void finishActivityWithSuccess()
    {
        MDToast.makeText(this, "Ticket completed successfully",MDToast.LENGTH_LONG, MDToast.TYPE_SUCCESS).show();
        // An empty Intent is passed, so the caller gets only the result code and no data.
        setResult(RESULT_OK, new Intent());
        finish();

    }

    /**
     * Packs the four current flags as "1" or "0" and saves them. Each call sends all four flags,
     * not just the one that changed. For example, keys and bed marked gives keyshandover "1",
     * bedready "1", housekeeping "0" and biometricremoved "0".
     */
    private void saveMoveOutExtraChecks()
    {
        SaveMIMOMoveInCheckRequestDTO requestDTO = new SaveMIMOMoveInCheckRequestDTO();
        requestDTO.setBedready(isBedMarked?"1":"0");
        requestDTO.setBiometricremoved(isBiometricMarked?"1":"0");
        requestDTO.setHousekeeping(isHouseKeepingMarked?"1":"0");
        requestDTO.setKeyshandover(isKeysMarked?"1":"0");
        saveMoveOutExtraChecks(requestDTO);
    }

    /**
     * Handles results from the guide screens and the checklist screen. Only RESULT_OK results are
     * handled, so a cancelled guide leaves its check pending and sends nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each guide case sets its flag before saving, so the save carries the new mark; the
        // refetch after a successful save then confirms it from the server.
        if(resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case KEYS_CHECK_LIST_TAG_GUIDE_REQUEST_CODE:
                    isKeysMarked = true ;
                    saveMoveOutExtraChecks();
                    break;
                case BED_CHECK_LIST_TAG_GUIDE_REQUEST_CODE:
                    isBedMarked = true ;
                    saveMoveOutExtraChecks();
                    break;
                case HOUSEKEEPING_CHECK_LIST_TAG_GUIDE_REQUEST_CODE:
                    isHouseKeepingMarked = true ;
                    saveMoveOutExtraChecks();
                    break;
                case BIOMETRIC_CHECK_LIST_TAG_GUIDE_REQUEST_CODE:
                    isBiometricMarked = true ;
                    saveMoveOutExtraChecks();
                    break;
                // The checklist result changes no local flag; it saves the current flags so that
                // the refetch runs and picks up the server's updated state.
                case MOVE_OUT_CHECK_LIST_REQUEST_CODE:
                    saveMoveOutExtraChecks();
                    break;
            }
        }

    }

    /**
     * Routes taps by view id. A marked check is cleared on the spot and saved at once. A pending
     * check opens the guide screen with a prompt and waits for its result. The button opens the
     * full checklist.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.keys_check:
                // Unmarking skips the guide: the label and icon turn grey and the flag clears
                // before the save, so the screen shows the change even if the save later fails.
                if(isKeysMarked)
                {
                    keysValue.setTextColor(ContextCompat.getColor(this, R.color.grey_font));
                    keysCheck.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.check_pending));
                    isKeysMarked = false ;
                    saveMoveOutExtraChecks();
                }
                else
                {
                    // The guide screen receives only a prompt string under its tag key; its OK
                    // result is what marks the check, in onActivityResult.
                    Intent intent = new Intent(this,CoHoMIMOMainCheckGuideActivity.class);
                    intent.putExtra("@coho_rfm:guide_tag","Please ask resident to handover the keys.");
                    startActivityForResult(intent,KEYS_CHECK_LIST_TAG_GUIDE_REQUEST_CODE);
                }
                break;

            case R.id.bed_check:
                if(isBedMarked)
                {
                    bedValue.setTextColor(ContextCompat.getColor(this, R.color.grey_font));
                    bedCheck.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.check_pending));
                    isBedMarked = false;
                    saveMoveOutExtraChecks();
                }
                else
                {
                    Intent intent = new Intent(this,CoHoMIMOMainCheckGuideActivity.class);
                    intent.putExtra("@coho_rfm:guide_tag","Bed Ready ?");
                    startActivityForResult(intent,BED_CHECK_LIST_TAG_GUIDE_REQUEST_CODE);
                }
                break;

            case R.id.housekeeping_check:
                if(isHouseKeepingMarked)
                {
                    housekeepingValue.setTextColor(ContextCompat.getColor(this, R.color.grey_font));
                    housekeepingCheck.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.check_pending));
                    isHouseKeepingMarked = false ;
                    saveMoveOutExtraChecks();
                }
                else
                {
                    Intent intent = new Intent(this,CoHoMIMOMainCheckGuideActivity.class);
                    intent.putExtra("@coho_rfm:guide_tag","HouseKeeping Done ?");
                    startActivityForResult(intent,HOUSEKEEPING_CHECK_LIST_TAG_GUIDE_REQUEST_CODE);
                }
                break;

            case R.id.biometric_check:
                if(isBiometricMarked)
                {
                    biometricValue.setTextColor(ContextCompat.getColor(this, R.color.grey_font));
                    biometricCheck.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.check_pending));
                    isBiometricMarked = false ;
                    saveMoveOutExtraChecks();
                }
                else
                {
                    Intent intent = new Intent(this,CoHoMIMOMainCheckGuideActivity.class);
                    intent.putExtra("@coho_rfm:guide_tag","Biometric Access Removed ?");
                    startActivityForResult(intent,BIOMETRIC_CHECK_LIST_TAG_GUIDE_REQUEST_CODE);
                }
                break;

            // The checklist screen gets the resident record under its own key constant; its OK
            // result comes back with MOVE_OUT_CHECK_LIST_REQUEST_CODE.
            case R.id.move_out_checklist_button:
                Intent intent = new Intent(this,CoHoMIMOMoveOutCheckListActivity.class);
                intent.putExtra(CoHoMIMOMoveOutCheckListActivity.MIMO_MOVE_OUT_KEY,ticket);
                startActivityForResult(intent,MOVE_OUT_CHECK_LIST_REQUEST_CODE);
                break;
        }
    }

    /**
     * Receives every async reply and routes it by the request id given at construction. A null
     * reply is only logged, so the user sees no error. Any exception from the handlers, including
     * a failed cast, shows the parsing error dialog.
     */
    @Override
    public void onTaskComplete(int requestId, Object response) {
        try
        {
            Log.i(TAG," in onTaskComplete");
            Log.i(TAG, "requestID = " + requestId);
            // A null reply returns before the switch, so neither handler runs and the screen stays
            // in its last state.
            if(response == null)
            {
                Log.i(TAG,"returning as object is null");
                return;
            }
            else
            {
                // Ids other than the fetch and save ids fall through the switch without any
                // action.
                switch (requestId)
                {
                    case GET_MOVE_OUT_MAIN_CHECKS_API :
                        doOnGetMoveOutMainChecks(response);
                        break;

                    case SAVE_MOVE_OUT_MAIN_EXTRA_CHECKS_API:
                        doOnSaveMoveOutMainExtraChecks(response);
                        break;
                }
            }
        }
        catch (Exception e)
        {
            // This dialog uses a different code from the fetch dialogs, so onPositiveClick ignores
            // it and the screen stays open after OK.
            new CustomAlertDialog(this,this, ProjectConstants.EXCEPTION_IN_PARSING_RESPONSE_FROM_API,null,getString(R.string.response_parsing_error),getString(R.string.ok),null).show();
        }
    }

    /**
     * Only the fetch and network dialog code is handled; OK there ends the activity without
     * setting a result.
     */
    @Override
    public void onPositiveClick(int requestCode) {
        switch (requestCode)
        {
            case GET_MOVE_OUT_MAIN_CHECK_API_DIALOG:
                finish();
                break;
        }
    }

    /**
     * The dialogs here are built with no negative button text, and a negative click does nothing.
     */
    @Override
    public void onNegativeClick(int requestCode) {

    }

    /**
     * Reads a server flag as a boolean. "true", "TRUE" or "True" give true; null, "" or any other
     * text give false.
     */
    private boolean isTrue(String value)
    {
        // The emptiness check guards null, although equalsIgnoreCase alone also gives false for
        // null or "".
        if(!TextUtils.isEmpty(value) && "true".equalsIgnoreCase(value))
        {
            return true;
        }
        return false;
    }

    /**
     * Label and value views bound in onCreate and repainted by the fetch callback and by onClick.
     */
    private TextView userNameValue,roomNumberValue,moveOutDateValue,keysValue,housekeepingValue,bedValue,biometricValue ;
    private ImageView keysCheck,housekeepingCheck,bedCheck,biometricCheck ;
    private Button moveOutCheckListButton ;
    /**
     * Local done flags for the four checks; they start false, are overwritten by each successful
     * fetch, are set by guide results and cleared by taps, and are what saveMoveOutExtraChecks
     * sends.
     */
    private boolean isKeysMarked, isHouseKeepingMarked, isBedMarked, isBiometricMarked;
    /**
     * function to set  custom action bar
     */
    private void setActionBar() {
        // Every failure while setting up the custom action bar is caught and only printed, so the
        // screen still opens, just without those controls.
        try {
            // Only the custom view is shown, so the title, refresh and back controls all come from
            // custom_action_bar_layout.
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
            View view = getSupportActionBar().getCustomView();

            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/exo_regular.ttf");

            TextView title = (TextView) view.findViewById(R.id.title);
            title.setTypeface(typeface);
            title.setText("Complete Move-out");

            // Refresh re-runs the fetch, which repaints all four checks from the server and may
            // close the screen if everything is done.
            ImageButton refreshButton = (ImageButton) view.findViewById(R.id.icon1);
            refreshButton.setVisibility(View.VISIBLE);
            refreshButton.setClickable(true);
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getMoveOutMainChecks();
                }
            });


            // The custom back icon behaves like the system back key, which finishes the activity
            // without setting RESULT_OK.
            ImageButton back = (ImageButton) view.findViewById(R.id.icon_back);
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
