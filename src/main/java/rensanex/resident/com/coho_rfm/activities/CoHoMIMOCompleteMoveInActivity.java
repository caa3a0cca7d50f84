/*
 * Shows one resident's move-in ticket as six check rows plus two checklist buttons, and steps the
 * move-in through a pre and a post checklist. The ticket arrives as a parcelable extra; onCreate
 * binds the views and calls getMoveInMainChecks, whose asynchronous result comes back through
 * onTaskComplete to doOnGetMoveInMainChecks, which recolours the rows, sets listeners and picks
 * the phase. Tapping a row or button starts a guide or checklist activity for a result;
 * onActivityResult then either refetches the checks or, for photos and biometric, posts the two
 * local flags with saveMoveInExtraChecks, whose success triggers a refetch. The activity finishes
 * with RESULT_OK once the post checklist returns OK or the server reports every check and both
 * legend checks done.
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
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import rensanex.resident.com.coho_rfm.R;
import rensanex.resident.com.coho_rfm.custom.utils.AsyncTaskCompleteListener;
import rensanex.resident.com.coho_rfm.custom.utils.CommonAsyncTask;
import rensanex.resident.com.coho_rfm.custom.views.CustomAlertDialog;
import rensanex.resident.com.coho_rfm.model.requestdto.MIMOGetMoveInChecksRequestDTO;
import rensanex.resident.com.coho_rfm.model.requestdto.MIMOSaveMoveInOutRequestDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.mimo.GetMIMOMoveInMainChecksResponseDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.mimo.SaveMoveInExtraChecksResponsDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.mimo.Tickets;
import rensanex.resident.com.coho_rfm.utilities.ProjectConstants;
import rensanex.resident.com.coho_rfm.utilities.Utility;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valdesekamdem.library.mdtoast.MDToast;

/**
 * Acts as its own click listener for every row and button, as the callback for CommonAsyncTask
 * results and as the dialog callback; the request ids below tell these callbacks apart.
 */
public class CoHoMIMOCompleteMoveInActivity extends AppCompatActivity implements View.OnClickListener, AsyncTaskCompleteListener, CustomAlertDialog.OnUtilDialogClickListener {

    private static final String TAG = CoHoMIMOCompleteMoveInActivity.class.getName();
    /**
     * Dialog id shared by the offline, backend-error and status-false dialogs; onPositiveClick
     * finishes the activity for it, so confirming any of them leaves this screen.
     */
    private static final int GET_MOVE_IN_MAIN_CHECK_API_DIALOG = 7001;
    /**
     * onTaskComplete routes results carrying this id to doOnGetMoveInMainChecks.
     */
    private static final int GET_MOVE_IN_MAIN_CHECKS_API = 7002;
    /**
     * onTaskComplete routes results carrying this id to doOnSaveMoveInMainExtraChecks.
     */
    private static final int SAVE_MOVE_IN_MAIN_EXTRA_CHECKS_API = 7010;


    /**
     * Extra key under which the caller passes the Tickets parcelable read in onCreate.
     */
    public static String MIMO_MOVE_IN_KEY = "@coho_rfm:mimo_movein_key";

    /**
     * Shared by the guide screens opened from the payment, KYC, emergency-contact and
     * rent-agreement rows; an OK result refetches the checks.
     */
    private static final int CHECK_LIST_TAG_GUIDE_REQUEST_CODE = 7004;
    /**
     * An OK result from the biometric guide sets isBiometricMarked and saves both flags.
     */
    private static final int BIOMETRIC_CHECK_LIST_TAG_GUIDE_REQUEST_CODE = 7005;
    /**
     * An OK result from the photos guide sets isPhotosMarked and saves both flags.
     */
    private static final int PHOTOS_CHECK_LIST_TAG_GUIDE_REQUEST_CODE = 7006;

    /**
     * An OK pre-checklist result refetches the checks so the phase can advance.
     */
    private static final int PRE_MOVE_IN_CHECK_LIST_REQUEST_CODE = 7007;
    /**
     * An OK post-checklist result finishes this activity with success.
     */
    private static final int POST_MOVE_IN_CHECK_LIST_REQUEST_CODE = 7008;
    /**
     * The two values MOVE_IN_ACTION can hold; they decide which checklist button is active.
     */
    private static final int PRE_MOVE_IN_ACTION = 0;
    private static final int POST_MOVE_IN_ACTION = 1;

    private TextView moveInDateValue;
    private TextView userNameValue;
    private TextView roomNumberValue;

    private TextView paymentValue;
    private ImageView paymentCheck;
    private TextView kycValue;
    private ImageView kycCheck;
    private TextView emergencyContactValue;
    private ImageView emergencyContactCheck;
    private TextView rentAgreementValue;
    private ImageView rentAgreementCheck;
    private TextView photosValue;
    private ImageView photosCheck;
    private TextView biometricValue;
    private ImageView biometricCheck;

    private Button preCheckListButton;
    private Button postCheckListButton;

    private DisplayImageOptions displayImageOptions;
    private GetMIMOMoveInMainChecksResponseDTO moveInMainChecks;

    /**
     * Current phase; starts at PRE and becomes POST in doOnGetMoveInMainChecks once all six checks
     * and the pre legends check are true.
     */
    private int MOVE_IN_ACTION = PRE_MOVE_IN_ACTION;

    /**
     * Source of the user id and ticket id for requests and of the header details, and forwarded to
     * both checklist screens.
     */
    private Tickets ticket = null;


    /**
     * Local state of the two rows the user toggles directly; each fetch overwrites them from the
     * server, and saveMoveInExtraChecks() sends them as "1" or "0".
     */
    private boolean isPhotosMarked = false;
    private boolean isBiometricMarked = false;

    /**
     * Id of the checks record from the last successful fetch; sent as the id in the save request,
     * so it is null until a fetch has succeeded.
     */
    private String moveInMainChecksRefId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mimo_complete_move_in);
        setActionBar();

        if (getIntent() != null) {
            // Later lines dereference ticket directly, so the caller must put it in the extras.
            ticket = getIntent().getExtras().getParcelable(MIMO_MOVE_IN_KEY);
        }

        // Gender "f", in any letter case, picks the female placeholder for an empty or failed
        // image; any other value, null included, picks the male one.
        if ("f".equalsIgnoreCase(ticket.getGender())) {

            // RGB_565 uses two bytes per pixel instead of four for ARGB_8888; the image is cached
            // in memory and on disc, and the app icon shows while loading.
            displayImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.app_icon)
                    .showImageForEmptyUri(R.drawable.mimo_user_female_pic)
                    .showImageOnFail(R.drawable.mimo_user_female_pic).cacheInMemory(true).cacheOnDisc(true)
                    .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        } else {

            displayImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.app_icon)
                    .showImageForEmptyUri(R.drawable.mimo_user_male_pic).showImageOnFail(R.drawable.mimo_user_male_pic)
                    .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

        }

        ImageView imageView = (ImageView) findViewById(R.id.user_image);
        // Loads the profile picture asynchronously into the view using the options chosen above.
        ImageLoader.getInstance().displayImage(ticket.getProfile_pic(), imageView, displayImageOptions);

        // One typeface is loaded from assets and shared by every label and button below.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/exo_regular.ttf");
        moveInDateValue = (TextView) findViewById(R.id.move_in_date);
        moveInDateValue.setTypeface(typeface);
        moveInDateValue.setText("Move-In Date: " + ticket.getMoveindate());

        userNameValue = (TextView) findViewById(R.id.user_name);
        userNameValue.setTypeface(typeface);
        userNameValue.setText(ticket.getResidentname());

        roomNumberValue = (TextView) findViewById(R.id.room_number);
        roomNumberValue.setTypeface(typeface);
        roomNumberValue.setText("Room # " + ticket.getRoomno());

        paymentValue = (TextView) findViewById(R.id.payment_label);
        paymentValue.setTypeface(typeface);
        paymentCheck = (ImageView) findViewById(R.id.payment_check);
        // Every check row starts clickable with this activity as listener; doOnGetMoveInMainChecks
        // later removes the listener from some rows whose check is done.
        paymentCheck.setClickable(true);
        paymentCheck.setOnClickListener(this);

        kycValue = (TextView) findViewById(R.id.kyc_label);
        kycValue.setTypeface(typeface);
        kycCheck = (ImageView) findViewById(R.id.kyc_check);
        kycCheck.setClickable(true);
        kycCheck.setOnClickListener(this);

        emergencyContactValue = (TextView) findViewById(R.id.emergency_contact_label);
        emergencyContactValue.setTypeface(typeface);
        emergencyContactCheck = (ImageView) findViewById(R.id.emergency_contact_check);
        emergencyContactCheck.setClickable(true);
        emergencyContactCheck.setOnClickListener(this);

        rentAgreementValue = (TextView) findViewById(R.id.rent_agreement_label);
        rentAgreementValue.setTypeface(typeface);
        rentAgreementCheck = (ImageView) findViewById(R.id.rent_agreement_check);
        rentAgreementCheck.setClickable(true);
        rentAgreementCheck.setOnClickListener(this);

        photosValue = (TextView) findViewById(R.id.photos_label);
        photosValue.setTypeface(typeface);
        photosCheck = (ImageView) findViewById(R.id.photos_check);
        photosCheck.setClickable(true);
        photosCheck.setOnClickListener(this);

        biometricValue = (TextView) findViewById(R.id.biometric_label);
        biometricValue.setTypeface(typeface);
        biometricCheck = (ImageView) findViewById(R.id.biometric_check);
        biometricCheck.setClickable(true);
        biometricCheck.setOnClickListener(this);

        preCheckListButton = (Button) findViewById(R.id.main_checklist_button);
        preCheckListButton.setTypeface(typeface);
        // Before the first fetch only the pre button carries a listener. The pre button is
        // highlighted and the post button is grey, as after a fetch in the pre phase.
        preCheckListButton.setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent));
        preCheckListButton.setOnClickListener(this);

        postCheckListButton = (Button) findViewById(R.id.next_action_checklist);
        postCheckListButton.setTypeface(typeface);
        postCheckListButton.setBackgroundColor(ContextCompat.getColor(this, R.color.grey_font));
        postCheckListButton.setOnClickListener(null);

        // Initial fetch; the views must be bound first because the response handler writes to
        // them.
        getMoveInMainChecks();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The home option behaves like the back key.
            case android.R.id.home:

                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Fetches the checks unless neither mobile data nor Wi-Fi is connected, in which case it shows
     * the dialog whose OK closes the screen. Called on create, from the refresh icon, after a
     * successful save and after OK guide or pre-checklist results.
     */
    private void getMoveInMainChecks() {

        try {

            if (!Utility.isMobileConnected(this) && !Utility.isWifiConnected(this)) {

                CustomAlertDialog dialog = new CustomAlertDialog(this, this, GET_MOVE_IN_MAIN_CHECK_API_DIALOG, null, getString(R.string.internet_error_message), getString(R.string.ok), null);
                dialog.show();

            } else {

                Log.i(TAG, "Getting daily tickets");

                // The progress message shows while the request runs; the result reaches
                // onTaskComplete under GET_MOVE_IN_MAIN_CHECKS_API.
                CommonAsyncTask getMIMOMainChecksAsyncTask = new CommonAsyncTask(this, this, GET_MOVE_IN_MAIN_CHECKS_API);
                getMIMOMainChecksAsyncTask.setProgressMessage(getString(R.string.please_wait));
                getMIMOMainChecksAsyncTask.setRequestName("getMoveInMainChecks");
                getMIMOMainChecksAsyncTask.setRequestDTOType(MIMOGetMoveInChecksRequestDTO.class);
                // The request carries the resident's user id and the ticket id.
                getMIMOMainChecksAsyncTask.execute(new MIMOGetMoveInChecksRequestDTO(ticket.getUserid(), ticket.getId()));

            }

        } catch (Exception exception) {

            exception.printStackTrace();

        }
    }

    /**
     * Posts the photos and biometric flags, each "1" or "0", for the record from the last fetch;
     * when offline it shows the same closing dialog as the fetch.
     */
    private void saveMoveInExtraChecks(String biometric, String photos) {

        try {

            if (!Utility.isMobileConnected(this) && !Utility.isWifiConnected(this)) {

                CustomAlertDialog dialog = new CustomAlertDialog(this, this, GET_MOVE_IN_MAIN_CHECK_API_DIALOG, null, getString(R.string.internet_error_message), getString(R.string.ok), null);
                dialog.show();

            } else {

                CommonAsyncTask saveMIMOExtraCheckAPI = new CommonAsyncTask(this, this, SAVE_MOVE_IN_MAIN_EXTRA_CHECKS_API);
                saveMIMOExtraCheckAPI.setProgressMessage(getString(R.string.please_wait));
                saveMIMOExtraCheckAPI.setRequestName("saveMoveInMainExtraChecks");
                saveMIMOExtraCheckAPI.setRequestDTOType(MIMOSaveMoveInOutRequestDTO.class);

                MIMOSaveMoveInOutRequestDTO requestDTO = new MIMOSaveMoveInOutRequestDTO();
                requestDTO.setUserId(ticket.getUserid());
                // Record id stored by doOnGetMoveInMainChecks on the last successful fetch.
                requestDTO.setId(moveInMainChecksRefId);
                requestDTO.setBiometric(biometric);
                requestDTO.setPhotos(photos);

                saveMIMOExtraCheckAPI.execute(requestDTO);
            }

        } catch (Exception exception) {

            exception.printStackTrace();
        }
    }

    /**
     * A success API status plus status "true" triggers a refetch so the rows show the saved
     * values; otherwise an error toast is shown and the rows keep the look set locally before the
     * save.
     */
    private void doOnSaveMoveInMainExtraChecks(Object response) throws Exception {

        // A response of another type throws ClassCastException, which onTaskComplete turns into
        // the parsing-error dialog.
        SaveMoveInExtraChecksResponsDTO responseDTO = (SaveMoveInExtraChecksResponsDTO) response;

        // The API status must match the success string, ignoring case, before the status field is
        // read; a failed API status gets a different toast from a status other than "true".
        if (responseDTO != null && "@coho_member_details-rfm:request_success".
                equalsIgnoreCase(responseDTO.getApiStatus())) {

            if ("true".equalsIgnoreCase(responseDTO.getStatus())) {

                getMoveInMainChecks();

            } else {

                MDToast.makeText(this, "Unable to save response to server. Please try again,", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
            }

        } else {

            MDToast.makeText(this, "Unable to contact server. Please try again", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
        }
    }

    /**
     * Returns true only for "true" in any letter case; null, empty, "1" or "yes" all give false.
     */
    private boolean isTrue(String value) {

        if(TextUtils.isEmpty(value)) {

            return false;
        }

        if("true".equalsIgnoreCase(value)) {

            return true;
        }

        return false;
    }

    /**
     * Turns the fetched checks into row colours, icons and listeners, sets the two local flags,
     * chooses the phase and enables the matching checklist button, or finishes the activity when
     * everything is done.
     */
    private void doOnGetMoveInMainChecks(Object response) throws Exception {

        moveInMainChecks = (GetMIMOMoveInMainChecksResponseDTO) response;

        // A missing response or a failed API status shows the generic backend error; its dialog id
        // means OK closes the screen.
        if (moveInMainChecks == null || !"@coho_member_details-rfm:request_success".equalsIgnoreCase(
                moveInMainChecks.getApiStatus())) {

            new CustomAlertDialog(this, this, GET_MOVE_IN_MAIN_CHECK_API_DIALOG, null, getString(R.string.backend_error_message),
                    getString(R.string.ok), null).show();

            return;
        }

        // A status other than "true" shows the server's own message in the same closing dialog.
        if (!"true".equalsIgnoreCase(moveInMainChecks.getStatus())) {

            new CustomAlertDialog(this, this, GET_MOVE_IN_MAIN_CHECK_API_DIALOG, null, moveInMainChecks.getMessage(),
                    getString(R.string.ok), null).show();

            return;

        } else {

            // Kept for saveMoveInExtraChecks, which sends it as the record id.
            moveInMainChecksRefId = moveInMainChecks.getId();

            // Each field is parsed by isTrue, so values such as "1" count as not done.
            boolean rent = isTrue(moveInMainChecks.getRent());
            boolean kyc = isTrue(moveInMainChecks.getKyc());
            boolean emergencyContacts = isTrue(moveInMainChecks.getEmergencycontacts());
            boolean virtualAgreement = isTrue(moveInMainChecks.getVirtualagreement());
            boolean photographs = isTrue(moveInMainChecks.getPhotographs());
            boolean biometric = isTrue(moveInMainChecks.getBiometric());
            boolean preLegendsCheck = isTrue(moveInMainChecks.getPrelegendscheck());
            boolean postLegendsCheck = isTrue(moveInMainChecks.getPostlegendscheck());

            // Done rows turn accent-coloured with the done icon; pending rows turn grey with the
            // pending icon and keep this activity as listener.
            if (rent) {

                paymentValue.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                paymentCheck.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.check_done_clicked));
                // Unlike the KYC, emergency-contact and agreement rows, the payment row keeps its
                // listener when done, so tapping it still opens the guide.
                paymentCheck.setOnClickListener(this);

            } else {

                paymentValue.setTextColor(ContextCompat.getColor(this, R.color.grey_font));
                paymentCheck.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.check_pending));
                paymentCheck.setOnClickListener(this);
            }

            if (kyc) {

                kycValue.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                kycCheck.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.check_done_clicked));
                // A done KYC row drops its listener and no longer opens the guide; the next two
                // rows follow the same rule.
                kycCheck.setOnClickListener(null);

            } else {

                kycValue.setTextColor(ContextCompat.getColor(this, R.color.grey_font));
                kycCheck.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.check_pending));
                kycCheck.setOnClickListener(this);
            }

            if (emergencyContacts) {

                emergencyContactValue.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                emergencyContactCheck.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.check_done_clicked));
                emergencyContactCheck.setOnClickListener(null);

            } else {

                emergencyContactValue.setTextColor(ContextCompat.getColor(this, R.color.grey_font));
                emergencyContactCheck.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.check_pending));
                emergencyContactCheck.setOnClickListener(this);
            }

            if (virtualAgreement) {

                rentAgreementValue.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                rentAgreementCheck.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.check_done_clicked));
                rentAgreementCheck.setOnClickListener(null);

            } else {

                rentAgreementValue.setTextColor(ContextCompat.getColor(this, R.color.grey_font));
                rentAgreementCheck.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.check_pending));
                rentAgreementCheck.setOnClickListener(this);
            }

            // Photos and biometric rows stay tappable in both states because tapping a marked row
            // unmarks it in onClick; the local flags are reset from the server here.
            if (photographs) {

                photosValue.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                photosCheck.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.check_done_clicked));
                photosCheck.setOnClickListener(this);
                isPhotosMarked = true;

            } else {

                photosValue.setTextColor(ContextCompat.getColor(this, R.color.grey_font));
                photosCheck.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.check_pending));
                photosCheck.setOnClickListener(this);
                isPhotosMarked = false;
            }

            if (biometric) {

                biometricValue.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                biometricCheck.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.check_done_clicked));
                biometricCheck.setOnClickListener(this);
                isBiometricMarked = true;

            } else {

                biometricValue.setTextColor(ContextCompat.getColor(this, R.color.grey_font));
                biometricCheck.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.check_pending));
                biometricCheck.setOnClickListener(this);
                isBiometricMarked = false;
            }

            // The phase advances only when all six checks are done. Example: all six true, pre
            // legends true, post legends false moves to POST and keeps the screen open; with post
            // legends also true the activity finishes at once.
            if (rent && kyc && emergencyContacts && virtualAgreement && isPhotosMarked && isBiometricMarked) {

                if (preLegendsCheck) {

                    MOVE_IN_ACTION = POST_MOVE_IN_ACTION;
                }

                if (postLegendsCheck) {

                    // finish() does not return early, so the button setup below still runs on the
                    // closing activity.
                    finishActivityWithSuccess();
                }
            }

            // Resets both buttons' listeners to the pre-phase default before the branches below
            // adjust them.
            preCheckListButton.setOnClickListener(this);
            postCheckListButton.setOnClickListener(null);

            // POST phase: the pre button turns primary and stops responding; the post button turns
            // accent and opens the post checklist.
            if (MOVE_IN_ACTION == POST_MOVE_IN_ACTION) {

                preCheckListButton.setText("PRE MOVE-IN CHECKLIST");
                preCheckListButton.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
                preCheckListButton.setOnClickListener(null);

                postCheckListButton.setText("POST MOVE-IN CHECKLIST");
                postCheckListButton.setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent));
                postCheckListButton.setOnClickListener(this);

            } else {

                // PRE phase with the pre legends check already done but not all six checks done:
                // the pre button turns primary and stops responding, and the post button stays
                // grey without a listener, so only the check rows act. Otherwise the pre button
                // stays accent and opens the pre checklist.
                if (preLegendsCheck) {

                    preCheckListButton.setText("PRE MOVE-IN CHECKLIST");
                    preCheckListButton.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
                    preCheckListButton.setOnClickListener(null);

                } else {

                    preCheckListButton.setText("PRE MOVE-IN CHECKLIST");
                    preCheckListButton.setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent));
                }

                postCheckListButton.setText("POST MOVE-IN CHECKLIST");
                postCheckListButton.setBackgroundColor(ContextCompat.getColor(this, R.color.grey_font));
            }
        }
    }

    /**
     * Shows the success toast and returns RESULT_OK with an empty intent to the caller.
     */
    private void finishActivityWithSuccess() {

        MDToast.makeText(this, "Ticket completed successfully", MDToast.LENGTH_LONG, MDToast.TYPE_SUCCESS).show();

        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Converts the two local flags to "1" or "0" and saves them; callers change one flag first, so
     * the request carries that row's new state and the other row's current state.
     */
    private void saveMoveInExtraChecks() {

        String photos = isPhotosMarked ? "1" : "0";
        String biometric = isBiometricMarked ? "1" : "0";

        saveMoveInExtraChecks(biometric, photos);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case CHECK_LIST_TAG_GUIDE_REQUEST_CODE: {

                // Only RESULT_OK acts here and in the cases below; a cancelled guide or checklist
                // leaves the screen unchanged.
                if (resultCode == RESULT_OK) {

                    getMoveInMainChecks();
                }

                break;

            }

            case PHOTOS_CHECK_LIST_TAG_GUIDE_REQUEST_CODE: {

                if(resultCode == RESULT_OK) {

                    // The flag is set before saving so the request carries the new value; the
                    // refetch after a successful save redraws the row.
                    isPhotosMarked = true;
                    saveMoveInExtraChecks();
                }

                break;
            }

            case BIOMETRIC_CHECK_LIST_TAG_GUIDE_REQUEST_CODE: {

                if(resultCode == RESULT_OK) {

                    isBiometricMarked = true;
                    saveMoveInExtraChecks();
                }

                break;
            }

            case PRE_MOVE_IN_CHECK_LIST_REQUEST_CODE: {

                if (resultCode == RESULT_OK) {

                    getMoveInMainChecks();
                }

                break;

            }


            case POST_MOVE_IN_CHECK_LIST_REQUEST_CODE: {

                if (resultCode == RESULT_OK) {

                    // An OK post checklist ends the move-in without another fetch.
                    finishActivityWithSuccess();
                }

                break;

            }

        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.payment_check:
            case R.id.kyc_check:
            case R.id.emergency_contact_check:
            case R.id.rent_agreement_check: {

                // The four server-driven rows share one guide screen and one request code; only
                // the instruction text passed to it differs.
                Intent toGuideTagIntent = new Intent(this, CoHoMIMOMainCheckGuideActivity.class);

                String tag = null;

                switch (view.getId()) {

                    case R.id.payment_check: {

                        tag = "Please ask resident to pay rent via CoHo-Resident App.";
                        break;
                    }

                    case R.id.kyc_check: {

                        tag = "Please ask resident to upload KYC documents in CoHo-Resident App.";
                        break;
                    }

                    case R.id.emergency_contact_check: {

                        tag = "Please ask resident to fill emergency contact details in CoHo-Resident App.";
                        break;
                    }

                    case R.id.rent_agreement_check: {

                        tag = "Please ask resident to accept virtual rent agreement in CoHo-Resident App.";
                        break;
                    }
                }

                // The guide screen reads its instruction text from this extra.
                toGuideTagIntent.putExtra("@coho_rfm:guide_tag", tag);

                startActivityForResult(toGuideTagIntent, CHECK_LIST_TAG_GUIDE_REQUEST_CODE);

                break;
            }

            case R.id.photos_check: {

                // Tapping a marked photos row unmarks it locally, greys it and saves at once
                // without a guide; tapping an unmarked row opens the guide, and its OK result
                // marks the row and saves.
                if(isPhotosMarked) {

                    photosValue.setTextColor(ContextCompat.getColor(this, R.color.grey_font));
                    photosCheck.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.check_pending));
                    isPhotosMarked = false;
                    saveMoveInExtraChecks();

                } else {

                    Intent toGuideTagIntent = new Intent(this, CoHoMIMOMainCheckGuideActivity.class);
                    String tag = "Please collect 2 passport size photos from resident.";
                    toGuideTagIntent.putExtra("@coho_rfm:guide_tag", tag);
                    startActivityForResult(toGuideTagIntent, PHOTOS_CHECK_LIST_TAG_GUIDE_REQUEST_CODE);
                }

                break;
            }

            case R.id.biometric_check: {

                // Same toggle as the photos row, applied to the biometric flag and guide.
                if(isBiometricMarked) {

                    biometricValue.setTextColor(ContextCompat.getColor(this, R.color.grey_font));
                    biometricCheck.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.check_pending));
                    isBiometricMarked = false;
                    saveMoveInExtraChecks();

                } else {

                    Intent toGuideTagIntent = new Intent(this, CoHoMIMOMainCheckGuideActivity.class);
                    String tag = "Biometric Access ?";
                    toGuideTagIntent.putExtra("@coho_rfm:guide_tag", tag);
                    startActivityForResult(toGuideTagIntent, BIOMETRIC_CHECK_LIST_TAG_GUIDE_REQUEST_CODE);
                }

                break;
            }

            case R.id.main_checklist_button: {

                Intent toCheckList = new Intent(this, CoHoMIMOPreMoveInCheckListActivity.class);
                // Both checklist screens receive the ticket under the pre checklist's key.
                toCheckList.putExtra(CoHoMIMOPreMoveInCheckListActivity.MIMO_MOVE_IN_KEY, ticket);
                startActivityForResult(toCheckList, PRE_MOVE_IN_CHECK_LIST_REQUEST_CODE);

                break;
            }

            case R.id.next_action_checklist: {

                Intent toCheckList = new Intent(this, CoHoMIMOPostMoveInCheckListActivity.class);
                toCheckList.putExtra(CoHoMIMOPreMoveInCheckListActivity.MIMO_MOVE_IN_KEY, ticket);
                startActivityForResult(toCheckList, POST_MOVE_IN_CHECK_LIST_REQUEST_CODE);

                break;
            }

        }
    }

    @Override
    public void onTaskComplete(int requestId, Object response) {

        try {

            Log.i(TAG, " in onTaskComplete");
            Log.i(TAG, "requestID = " + requestId);

            // A null response is only logged, so the screen stays as it was, with no dialog or
            // toast.
            if (response == null) {

                Log.i(TAG, "returning as object is null");

                return;
            }

            // Results with any other request id are ignored.
            switch (requestId) {

                case GET_MOVE_IN_MAIN_CHECKS_API: {

                    doOnGetMoveInMainChecks(response);
                    break;
                }

                case SAVE_MOVE_IN_MAIN_EXTRA_CHECKS_API: {

                    doOnSaveMoveInMainExtraChecks(response);

                    break;
                }

            }

        } catch (Exception e) {

            // Any exception from the handlers, including a failed cast of response, lands here.
            new CustomAlertDialog(this, this, ProjectConstants.EXCEPTION_IN_PARSING_RESPONSE_FROM_API, null, getString(R.string.response_parsing_error),
                    getString(R.string.ok), null).show();
        }
    }

    /**
     * Only the shared error dialog id closes the screen; OK on the parsing-error dialog does
     * nothing here.
     */
    @Override
    public void onPositiveClick(int requestCode) {

        switch (requestCode) {

            case GET_MOVE_IN_MAIN_CHECK_API_DIALOG:

                this.finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onNegativeClick(int requestCode) {

    }

    /**
     * Replaces the action bar with a custom layout holding a title, a refresh icon and a back
     * icon. Any failure here, such as a missing support action bar, is only printed and the
     * remaining setup is skipped.
     */
    private void setActionBar() {

        try {

            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
            View customView = getSupportActionBar().getCustomView();

            Typeface titleFont = Typeface.createFromAsset(getAssets(), "fonts/exo_regular.ttf");

            TextView title = (TextView) customView.findViewById(R.id.title);
            title.setTypeface(titleFont);
            title.setText("Complete Move-in");

            ImageButton refreshBTN = (ImageButton) customView.findViewById(R.id.icon1);
            refreshBTN.setVisibility(View.VISIBLE);
            refreshBTN.setClickable(true);
            refreshBTN.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Refresh simply refetches the checks, which redraws every row and button.
                    getMoveInMainChecks();
                }
            });

            ImageButton homeBTN = (ImageButton) customView.findViewById(R.id.icon_back);
            homeBTN.setVisibility(View.VISIBLE);
            homeBTN.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // The custom back icon behaves like the system back key.
                    onBackPressed();
                }
            });

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
