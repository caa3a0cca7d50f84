/*
 * Shows one member's move-in record and lets the user call the member, view the profile photo,
 * open the move-in checklist and mark the move-in as complete on the server. The Movein object is
 * read from the intent in onCreate, and every handler uses it. The complete button sends the
 * request directly only when today is the move-in date and the checklist screen returned
 * RESULT_OK. Otherwise it opens a SelectCoHoMemberDialog, whose setCoHoMember callback stores the
 * chosen member and then sends the request. CommonAsyncTask returns the result through
 * onTaskComplete to doOnMemMoveInComplete, which shows a success toast and closes the screen, or
 * shows an error dialog.
 */
package rensanex.resident.com.coho_rfm.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import rensanex.resident.com.coho_rfm.R;
import rensanex.resident.com.coho_rfm.custom.utils.AsyncTaskCompleteListener;
import rensanex.resident.com.coho_rfm.custom.utils.CommonAsyncTask;
import rensanex.resident.com.coho_rfm.custom.views.CustomAlertDialog;
import rensanex.resident.com.coho_rfm.custom.views.SelectCoHoMemberDialog;
import rensanex.resident.com.coho_rfm.listeners.SelectCoHoMemberListener;
import rensanex.resident.com.coho_rfm.model.requestdto.MarkMoveInOutCompleteRequestDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.MarkMoveInOutCompleteResponseDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.Members;
import rensanex.resident.com.coho_rfm.model.responsedto.Movein;
import rensanex.resident.com.coho_rfm.utilities.ProjectConstants;
import rensanex.resident.com.coho_rfm.utilities.Utility;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.util.ArrayList;
import java.util.Calendar;

public class MemMoveInDetailsActivity extends AppCompatActivity implements View.OnClickListener,
        SelectCoHoMemberListener, AsyncTaskCompleteListener,
        CustomAlertDialog.OnUtilDialogClickListener {
    private static final String TAG = MemMoveInDetailsActivity.class.getName();

    /**
     * Callers must put a serializable Movein under this key; onCreate casts it and uses it
     * immediately without a null check.
     */
    public static final String MOVE_IN_DATA_KEY = "@coho_rfm_key:move_in_data_key";
    /**
     * Request code for the checklist screen; onActivityResult sets isMoveInCheckListDone only when
     * this code comes back with RESULT_OK.
     */
    private static final int REQUEST_FOR_MOVE_IN_CHECKLIST = 701;
    /**
     * Task id that onTaskComplete checks before passing the result to doOnMemMoveInComplete.
     */
    private static final int MARK_MEM_MOVE_IN_COMPLETE = 702;
    /**
     * Permission request code; when CALL_PHONE is granted under this code,
     * onRequestPermissionsResult places the call.
     */
    private static final int REQUEST_FOR_CELL_PHONE = 707;

    /**
     * Starts false and becomes true only in onActivityResult, and nothing sets it back to false.
     */
    private boolean isMoveInCheckListDone = false;
    private Movein movein;
    /**
     * Stays null until setCoHoMember runs; while it is null, markMemMoveInComplete sends null
     * member fields.
     */
    private Members members;
    private DisplayImageOptions displayImageOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_move_in_details);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/exo_regular.ttf");
        // The app icon is shown while the image loads, when the URI is empty and when loading
        // fails. Images are cached in memory and on disk, and RGB_565 uses 2 bytes per pixel
        // instead of 4.
        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.app_icon)
                .showImageForEmptyUri(R.drawable.app_icon)
                .showImageOnFail(R.drawable.app_icon)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Movein must be set before the views are bound, since the title and every value field
        // below read from it.
        movein = (Movein) getIntent().getSerializableExtra(MOVE_IN_DATA_KEY);
        getSupportActionBar().setTitle(movein.getUname());

        Button checkListBTN = findViewById(R.id.check_list_btn);
        checkListBTN.setTypeface(typeface);
        checkListBTN.setOnClickListener(this);

        Button completeBTN = findViewById(R.id.complete_btn);
        completeBTN.setTypeface(typeface);
        completeBTN.setOnClickListener(this);

        // The color only shows whether today is the move-in date; the button stays clickable
        // either way, and onClick chooses the path.
        if (isTodayMoveInDate())
            completeBTN.setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent));
        else
            completeBTN.setBackgroundColor(ContextCompat.getColor(this, R.color.grey_font));

        ((TextView) findViewById(R.id.user_name_label)).setTypeface(typeface);
        ((TextView) findViewById(R.id.user_mobile_label)).setTypeface(typeface);
        ((TextView) findViewById(R.id.room_num_label)).setTypeface(typeface);
        ((TextView) findViewById(R.id.date_label)).setTypeface(typeface);
        ((TextView) findViewById(R.id.token_label)).setTypeface(typeface);
        ((TextView) findViewById(R.id.security_label)).setTypeface(typeface);
        ((TextView) findViewById(R.id.fmr_label)).setTypeface(typeface);
        ((TextView) findViewById(R.id.kyc_label)).setTypeface(typeface);
        ((TextView) findViewById(R.id.ra_label)).setTypeface(typeface);

        TextView userNameValTV = findViewById(R.id.user_name_value);
        userNameValTV.setTypeface(typeface);
        userNameValTV.setText(movein.getUname());

        TextView userMobileValTV = findViewById(R.id.user_mobile_value);
        userMobileValTV.setTypeface(typeface);
        userMobileValTV.setText(movein.getMobile());
        userMobileValTV.setClickable(true);
        userMobileValTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call is placed right away only if permission is already held; otherwise a
                // permission request starts and onRequestPermissionsResult places the call after
                // it is granted.
                if (getPhoneCallPermission())
                    Utility.fireCallIntent(movein.getMobile(), MemMoveInDetailsActivity.this);
            }
        });

        TextView roomNumValTV = findViewById(R.id.room_num_value);
        roomNumValTV.setTypeface(typeface);
        roomNumValTV.setText(movein.getRoomno());

        TextView dateValTV = findViewById(R.id.date_value);
        dateValTV.setTypeface(typeface);
        dateValTV.setText(movein.getJoiningdate());

        ImageView profilePicIV = findViewById(R.id.profile_pic);
        profilePicIV.setClickable(true);
        // The image loads asynchronously using the options and placeholders set above.
        ImageLoader.getInstance().displayImage(movein.getProfile_pic(), profilePicIV,
                displayImageOptions);
        profilePicIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent imageViewIntent = new Intent(MemMoveInDetailsActivity.this,
                        GenericAttachmentViewActivity.class);
                // The viewer receives the image URL and the member's name as its label.
                imageViewIntent.putExtra("attachmentURL", movein.getProfile_pic());
                imageViewIntent.putExtra("attachmentLabel", movein.getUname());
                startActivity(imageViewIntent);
                overridePendingTransition(R.anim.right_slide_in,
                        R.anim.left_slide_out);
            }
        });

        TextView tokenValTV = findViewById(R.id.token_value);
        tokenValTV.setTypeface(typeface);
        // Each of the five check fields is formatted from its raw value by setCheckText.
        setCheckText(tokenValTV, movein.getToken_money_check());

        TextView securityValTV = findViewById(R.id.security_value);
        securityValTV.setTypeface(typeface);
        setCheckText(securityValTV, movein.getSecurity_deposit_check());

        TextView fmrValTV = findViewById(R.id.fmr_value);
        fmrValTV.setTypeface(typeface);
        setCheckText(fmrValTV, movein.getFirstmonth_rent_check());

        TextView kycValTV = findViewById(R.id.kyc_value);
        kycValTV.setTypeface(typeface);
        setCheckText(kycValTV, movein.getKyc_check());

        TextView raValTV = findViewById(R.id.ra_value);
        raValTV.setTypeface(typeface);
        setCheckText(raValTV, movein.getRent_agreement_check());
    }

    /**
     * Formats a check value for display. An empty or null value leaves the layout's text
     * unchanged; "0" shows "Not Done" in red; any other non-empty value, such as "1", shows "Done"
     * in dark gray.
     */
    private void setCheckText(TextView view, String moveInResponseCheckVal) {
        if (!TextUtils.isEmpty(moveInResponseCheckVal)) {
            if ("0".equalsIgnoreCase(moveInResponseCheckVal)) {
                view.setTextColor(getResources().getColor(R.color.red));
                view.setText("Not Done");
            } else {
                view.setTextColor(getResources().getColor(R.color.dark_gray));
                view.setText("Done");
            }
        }
    }

    /**
     * Returns true when the call can happen now. Before Android M, permissions are granted at
     * install time; from M onward, a missing CALL_PHONE permission starts a request and returns
     * false.
     */
    private boolean getPhoneCallPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(MemMoveInDetailsActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                        REQUEST_FOR_CELL_PHONE);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_FOR_CELL_PHONE:
                // A missing or empty result array, or a denial, places no call.
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Utility.fireCallIntent(movein.getMobile(), this);
                }
                break;

            default:
                // Any other request code is passed on to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The action bar's up arrow behaves the same as the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, such as RESULT_CANCELED when the user backs out of the checklist,
        // leaves the flag as it is.
        if (resultCode == RESULT_OK && requestCode == REQUEST_FOR_MOVE_IN_CHECKLIST)
            isMoveInCheckListDone = true;

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.check_list_btn) {
            Intent checkListActivityIntent = new Intent(MemMoveInDetailsActivity.this,
                    CoHoMoveInCheckListActivity.class);
            // The checklist screen receives the user id and the whole Movein object.
            checkListActivityIntent.putExtra("@coho_rfm:user_id", movein.getUserid());
            checkListActivityIntent.putExtra("@coho_rfm:move_in", movein);
            startActivityForResult(checkListActivityIntent, REQUEST_FOR_MOVE_IN_CHECKLIST);
            overridePendingTransition(R.anim.right_slide_in,
                    R.anim.left_slide_out);
        } else if (id == R.id.complete_btn) {
            // The request is sent without a member only when it is the move-in day and the
            // checklist is done. Every other case, whether the checklist is undone or the date is
            // different, opens the same member picker, and its callback then sends the request.
            if (isTodayMoveInDate()) {
                if (isMoveInCheckListDone)
                    markMemMoveInComplete();
                else {
                    SelectCoHoMemberDialog selectCoHoMemberDialog =
                            new SelectCoHoMemberDialog(this, this, true);
                    // The window animation is set on the dialog's attributes before show so that
                    // it takes effect when the dialog opens.
                    selectCoHoMemberDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    selectCoHoMemberDialog.show();
                }
            } else {
                SelectCoHoMemberDialog selectCoHoMemberDialog =
                        new SelectCoHoMemberDialog(this, this, true);
                selectCoHoMemberDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                selectCoHoMemberDialog.show();
            }
        }
    }

    private boolean isTodayMoveInDate() {
        // get move in date
        ArrayList<Integer> moveInDateValues =
                Utility.getDateMonthYearFromString(movein.getJoiningdate());

        // An empty parse result counts as not today.
        if (moveInDateValues.isEmpty())
            return false;

        // get today's date
        Calendar calendar = Calendar.getInstance();
        int dd = calendar.get(Calendar.DATE); // Returns the value of the given calendar field.
        // Calendar.MONTH starts at zero, so March is 2; adding 1 makes it 3 to match the month in
        // the parsed list.
        int mm = calendar.get(Calendar.MONTH) + 1; // This is January-origin. Calendar.get(Calendar.MONTH) returns 0
        int yyyy = calendar.get(Calendar.YEAR);

        // The parsed list is read as year, month and day at indexes 0, 1 and 2, so a non-empty
        // list must have at least three entries. Each Integer is unboxed, so == compares numbers.
        return moveInDateValues.get(0) == yyyy && moveInDateValues.get(1) == mm &&
                moveInDateValues.get(2) == dd;
    }

    @Override
    public void setCoHoMember(Members members) {
        // The member stays in this field, so any later request from this screen still includes its
        // id, name and email.
        this.members = members;

        markMemMoveInComplete();
    }

    /**
     * Make mark move in complete request
     */
    private void markMemMoveInComplete() {
        try {
            // Same connectivity rule as login: if neither mobile data nor Wi-Fi is connected, only
            // the internet error dialog is shown.
            if (!Utility.isMobileConnected(this)
                    && !Utility.isWifiConnected(this)) {
                CustomAlertDialog customAlertDialog =
                        new CustomAlertDialog(this, this, 7001,
                                null, getString(R.string.internet_error_message), getString(R.string.ok),
                                null);
                customAlertDialog.show();
            } else {
                // This activity is the listener, so the result returns to onTaskComplete tagged
                // MARK_MEM_MOVE_IN_COMPLETE.
                CommonAsyncTask task = new CommonAsyncTask(this,
                        this, MARK_MEM_MOVE_IN_COMPLETE);
                task.setProgressMessage(getString(R.string.please_wait));
                task.setRequestName("markMoveInComplete");
                task.setRequestDTOType(MarkMoveInOutCompleteRequestDTO.class);

                // The joining date is converted by Utility into the date string the request
                // carries.
                String moveInOutDate = Utility.getMoveInOutDateFromJoiningDate(movein.getJoiningdate());
                // Without a selected member, the id, name and email are sent as null; both
                // branches pass true as the last argument.
                if (members != null) {
                    task.execute(new MarkMoveInOutCompleteRequestDTO(movein.getUserid(), moveInOutDate,
                            members.getMem_id(), members.getMem_name(),
                            members.getMem_email(), true));
                } else {
                    task.execute(new MarkMoveInOutCompleteRequestDTO(movein.getUserid(), moveInOutDate,
                            null, null,
                            null, true));
                }
            }
        } catch (Exception e) {
            // Exceptions here are only printed, and no dialog is shown.
            e.printStackTrace();
        }
    }

    /**
     * Uses the same three-way check as login: success with status "true" shows a toast and closes
     * the screen; success with any other status shows the server's message; a null DTO or any
     * other apiStatus shows the parsing-error dialog.
     */
    private void doOnMemMoveInComplete(Object object) {
        MarkMoveInOutCompleteResponseDTO markMoveInOutCompleteResponseDTO =
                (MarkMoveInOutCompleteResponseDTO) object;

        if (markMoveInOutCompleteResponseDTO != null) {
            String apiStatus = markMoveInOutCompleteResponseDTO.getApiStatus();
            if("@coho_member_details-rfm:request_success".equalsIgnoreCase(apiStatus)){
                if ("true".equalsIgnoreCase(markMoveInOutCompleteResponseDTO.getStatus())) {
                    // return to parent screen indicating operation success
                    MDToast.makeText(this, markMoveInOutCompleteResponseDTO.getMessage(),
                            MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();
                    // finish returns to the previous screen without setting a result.
                    finish();
                } else {
                    CustomAlertDialog customAlertDialog =
                            new CustomAlertDialog(this, this, 7001,
                                    null, markMoveInOutCompleteResponseDTO.getMessage(),
                                    getString(R.string.ok),
                                    null);
                    customAlertDialog.show();
                }
                // Returning here skips the generic dialog at the end for both success-status
                // branches.
                return;
            }
        }
        CustomAlertDialog customAlertDialog =
                new CustomAlertDialog(this, this, 7001,
                        null, getString(R.string.response_parsing_error), getString(R.string.ok),
                        null);
        customAlertDialog.show();
    }

    @Override
    public void onTaskComplete(int requestId, Object result) {
        try {
            Log.i(TAG, " in onTaskComplete");
            Log.i(TAG, "requestID = " + requestId);

            // A null result is only logged and then ignored.
            if (result == null) {
                Log.i(TAG, "returning as object is null");
                return;
            }

            // Results with any other request id are ignored.
            if (requestId == MARK_MEM_MOVE_IN_COMPLETE) {
                doOnMemMoveInComplete(result);
            }
        } catch (Exception e) {
            // A failed cast or any other exception from the handler shows the parsing-error
            // dialog.
            CustomAlertDialog customAlertDialog =
                    new CustomAlertDialog(this, this, ProjectConstants.EXCEPTION_IN_PARSING_RESPONSE_FROM_API,
                            null, getString(R.string.response_parsing_error), getString(R.string.ok),
                            null);
            customAlertDialog.show();
        }
    }

    @Override
    public void onPositiveClick(int requestId) {

    }

    @Override
    public void onNegativeClick(int requestId) {

    }
}
