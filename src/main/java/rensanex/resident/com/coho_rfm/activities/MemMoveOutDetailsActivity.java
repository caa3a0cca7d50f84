/*
 * Shows one member's move-out record (name, mobile, room, move-out date, photo) taken from the
 * launching Intent, and lets staff call the member, open the move-out checklist or mark the
 * move-out complete. The complete button sends a markMoveOutComplete request straight away only
 * when the move-out date is today and the checklist activity has returned RESULT_OK. In every
 * other case it first opens a member-selection dialog, and the chosen member is sent with the
 * request. The shared fields movein, members and isMoveOutCheckListDone carry this state between
 * the click handlers, the dialog callback and the async result in onTaskComplete, which closes the
 * screen on success.
 */
package rensanex.resident.com.coho_rfm.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

/**
 * This class will display the details of member to be moved out.
 */
public class MemMoveOutDetailsActivity extends AppCompatActivity implements View.OnClickListener,
        SelectCoHoMemberListener, AsyncTaskCompleteListener, CustomAlertDialog.OnUtilDialogClickListener {

    /**
     * Intent extra key under which callers must put the Movein record, because onCreate reads
     * every displayed value from it.
     */
    public static final String MOVE_OUT_DATA_KEY = "@coho_rfm_key:move_out_data_key";
    /**
     * Request id given to CommonAsyncTask and checked again in onTaskComplete to route the reply
     * to doOnMemMoveOutComplete.
     */
    private static final int MARK_MEM_MOVE_OUT_COMPLETE = 702;
    private static final String TAG = MemMoveOutDetailsActivity.class.getName();
    /**
     * Request code for the checklist activity, matched in onActivityResult to set
     * isMoveOutCheckListDone.
     */
    private static final int REQUEST_FOR_MOVE_OUT_CHECKLIST = 701;
    /**
     * Request code for the CALL_PHONE runtime permission, matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_FOR_CELL_PHONE = 707;

    private DisplayImageOptions displayImageOptions;
    private Movein movein;
    /**
     * Member chosen in the selection dialog; it stays null until setCoHoMember runs, and then the
     * request carries null member fields.
     */
    private Members members;
    /**
     * Set only by a RESULT_OK return from the checklist activity, and read when the complete
     * button is pressed.
     */
    private boolean isMoveOutCheckListDone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.member_move_out_details);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Typeface regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/exo_regular.ttf");

        // The app icon stands in while the photo loads, when the URL is empty and when loading
        // fails; RGB_565 stores two bytes per pixel with no alpha, and EXIF parameters keep the
        // camera orientation.
        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.app_icon)
                .showImageForEmptyUri(R.drawable.app_icon)
                .showImageOnFail(R.drawable.app_icon)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // Every later read of movein in this class depends on this extra being present.
        movein = (Movein) getIntent().getSerializableExtra(MOVE_OUT_DATA_KEY);

        getSupportActionBar().setTitle(movein.getUname());
        TextView userNameLabel = findViewById(R.id.user_name_label);
        userNameLabel.setTypeface(regularTypeface);
        TextView mobileLabel = findViewById(R.id.user_mobile_label);
        mobileLabel.setTypeface(regularTypeface);
        TextView roomNoLabel = findViewById(R.id.room_num_label);
        roomNoLabel.setTypeface(regularTypeface);
        TextView dateLabel = findViewById(R.id.date_label);
        dateLabel.setTypeface(regularTypeface);
        TextView userNameValue = findViewById(R.id.user_name_value);
        userNameValue.setTypeface(regularTypeface);
        userNameValue.setText(movein.getUname());
        TextView mobileValue = findViewById(R.id.user_mobile_value);
        mobileValue.setTypeface(regularTypeface);
        mobileValue.setText(movein.getMobile());
        mobileValue.setClickable(true);
        // The call starts only if the permission is already held; otherwise the request dialog is
        // shown and onRequestPermissionsResult places the call once the permission is granted.
        mobileValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getPhoneCallPermission()) {
                    Utility.fireCallIntent(movein.getMobile(), MemMoveOutDetailsActivity.this);
                }
            }
        });

        TextView roomNumValue = findViewById(R.id.room_num_value);
        roomNumValue.setTypeface(regularTypeface);
        roomNumValue.setText(movein.getRoomno());
        TextView dateValue = findViewById(R.id.date_value);
        dateValue.setTypeface(regularTypeface);
        dateValue.setText(movein.getMoveoutdate());
        ImageView profilePicImageView = findViewById(R.id.profile_pic);
        profilePicImageView.setClickable(true);
        ImageLoader.getInstance().displayImage(movein.getProfile_pic(), profilePicImageView, displayImageOptions);

        // Opens the photo in the attachment viewer, using the same URL and the member's name as
        // its label.
        profilePicImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MemMoveOutDetailsActivity.this,
                        GenericAttachmentViewActivity.class);
                intent.putExtra("attachmentURL", movein.getProfile_pic());
                intent.putExtra("attachmentLabel", movein.getUname());
                startActivity(intent);
                overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
            }
        });

        Button checkListButton = findViewById(R.id.check_list_btn);
        checkListButton.setTypeface(regularTypeface);
        checkListButton.setOnClickListener(this);

        Button completeButton = findViewById(R.id.complete_btn);
        completeButton.setTypeface(regularTypeface);
        completeButton.setOnClickListener(this);

        // The colour is only a visual hint: the button stays clickable either way, and onClick
        // checks the date again.
        if (isTodayMoveOutDate()) {
            completeButton.setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent));
        } else {
            completeButton.setBackgroundColor(ContextCompat.getColor(this, R.color.grey_font));
        }
    }

    /**
     * Returns true straight away below API 23, where the permission is granted at install. On
     * newer versions, if CALL_PHONE is missing, it starts the system request and returns false, so
     * the caller must not dial yet.
     */
    private boolean getPhoneCallPermission() {
        boolean hasPermission = true;
        /*Request the call permission at runtime on API level >=23 */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            hasPermission = false;
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_FOR_CELL_PHONE);
        }
        return hasPermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_FOR_CELL_PHONE: {
                // The grantResults length check covers an empty result, which happens when the
                // request is interrupted. Only index 0 is read because exactly one permission was
                // requested.
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Utility.fireCallIntent(movein.getMobile(), this);
                }
                break;
            }

            /*Handle other permission requests*/
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, such as the user backing out of the checklist, leaves the flag
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_FOR_MOVE_OUT_CHECKLIST) {
                isMoveOutCheckListDone = true;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Compares the parsed move-out date with the device's local date and returns false when the
     * string cannot be parsed into a list.
     */
    private boolean isTodayMoveOutDate() {
        boolean isToday = false;
        ArrayList<Integer> dateList = Utility.getDateMonthYearFromString(movein.getMoveoutdate());
        if (dateList.isEmpty()) {
            return isToday;
        }
        Calendar calendar = Calendar.getInstance();
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from zero, so January gives 0 and becomes 1 here to match the
        // parsed month.
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentYear = calendar.get(Calendar.YEAR);

        // The parsed list is read in the order year, month, day. For example, [2024, 3, 5] matches
        // only when the device date is 5 March 2024.
        if (dateList.get(0) == currentYear && dateList.get(1) == currentMonth && dateList.get(2) == currentDay) {
            isToday = true;
        }
        return isToday;
    }

    /**
     * Checks connectivity, then sends the move-out completion for movein's user. The member fields
     * come from the selection dialog, or are null when it was skipped. Any exception while
     * building or starting the task is only printed.
     */
    private void markMemMoveOutComplete() {
        try {
            if (!Utility.isMobileConnected(this) && !Utility.isWifiConnected(this)) {
                String errorMessage = getString(R.string.internet_error_message);
                new CustomAlertDialog(this, this, 7001, null,
                        errorMessage, getString(R.string.ok), null).show();
                return;
            }
            CommonAsyncTask commonAsyncTask = new CommonAsyncTask(this, this, MARK_MEM_MOVE_OUT_COMPLETE);
            commonAsyncTask.setProgressMessage(getString(R.string.please_wait));
            commonAsyncTask.setRequestName("markMoveOutComplete");
            commonAsyncTask.setRequestDTOType(MarkMoveInOutCompleteRequestDTO.class);
            // Converts the displayed move-out date string into the form the request expects.
            String moveOutRequestDate = Utility.getMoveInOutDateFromJoiningDate(movein.getMoveoutdate());

            if (members != null) {
                commonAsyncTask.execute(new MarkMoveInOutCompleteRequestDTO(movein.getUserid(),
                        moveOutRequestDate, members.getMem_id(), members.getMem_name(), members.getMem_email(), false));
            } else {
                commonAsyncTask.execute(new MarkMoveInOutCompleteRequestDTO(movein.getUserid(),
                        moveOutRequestDate, null, null, null, false));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onTaskComplete(int requestID, Object response) {
        try {
            Log.i(TAG, " in onTaskComplete");
            Log.i(TAG, "requestID = " + requestID);
            // A null response ends handling silently. An exception thrown by the handler, such as
            // a failed cast to the response type, is caught below and shown as a parsing error.
            if (response == null) {
                Log.i(TAG, "returning as object is null");
                return;
            }
            if (requestID == MARK_MEM_MOVE_OUT_COMPLETE) {
                doOnMemMoveOutComplete(response);
            }
        } catch (Exception e) {
            String errorMessage = getString(R.string.response_parsing_error);
            new CustomAlertDialog(this, this, ProjectConstants.EXCEPTION_IN_PARSING_RESPONSE_FROM_API, null,
                    errorMessage, getString(R.string.ok), null).show();
        }
    }

    /**
     * handles mark mem move out complete response  from server
     * On success, closes the activity
     *
     * @param response
     */
    private void doOnMemMoveOutComplete(Object response) {

        // A successful reply needs two separate checks: apiStatus must equal the success token,
        // ignoring case, and the server's status field must be "true". If the first check passes
        // but status is not "true", the server's own message is shown. If apiStatus fails, a
        // generic parsing error is shown instead.
        MarkMoveInOutCompleteResponseDTO markMemMoveOutCompResponseDTO = (MarkMoveInOutCompleteResponseDTO) response;
        if (markMemMoveOutCompResponseDTO != null && "@coho_member_details-rfm:request_success"
                .equalsIgnoreCase(markMemMoveOutCompResponseDTO.getApiStatus())) {
            if ("true".equalsIgnoreCase(markMemMoveOutCompResponseDTO.getStatus())) {
                MDToast.makeText(this, markMemMoveOutCompResponseDTO.getMessage(),
                        MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();
                // Closing the activity returns the user to the previous screen once the move-out
                // is recorded.
                finish();
            } else {
                new CustomAlertDialog(this, this, 7001, null,
                        markMemMoveOutCompResponseDTO.getMessage(), getString(R.string.ok), null).show();
            }
        } else {
            new CustomAlertDialog(this, this, 7001, null,
                    getString(R.string.response_parsing_error), getString(R.string.ok), null).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.check_list_btn:
                Intent intent = new Intent(MemMoveOutDetailsActivity.this, CoHoMoveOutCheckListActivity.class);
                intent.putExtra("@coho_rfm:user_id", movein.getUserid());
                intent.putExtra("@coho_rfm:move_in", movein);
                // Started for a result so that a RESULT_OK return can set isMoveOutCheckListDone.
                startActivityForResult(intent, REQUEST_FOR_MOVE_OUT_CHECKLIST);
                overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
                break;
            case R.id.complete_btn:
                // Only one case sends the request directly: the date is today and the checklist
                // has returned OK. Every other case goes through the member dialog, whose listener
                // is this activity.
                if (isTodayMoveOutDate()) {
                    if (isMoveOutCheckListDone) {
                        markMemMoveOutComplete();
                    } else {

                        final SelectCoHoMemberDialog selectMemberDialog = new SelectCoHoMemberDialog(this, this, false);
                        Window window = selectMemberDialog.getWindow();
                        WindowManager.LayoutParams wlp = window.getAttributes();
                        // Changes the attributes object held by the dialog window in place, so the
                        // custom animation applies when show() runs.
                        wlp.windowAnimations = R.style.DialogAnimation;
                        selectMemberDialog.show();
                    }
                } else {
                    final SelectCoHoMemberDialog selectMemberDialog = new SelectCoHoMemberDialog(this, this, false);
                    Window window = selectMemberDialog.getWindow();
                    WindowManager.LayoutParams wlp = window.getAttributes();
                    wlp.windowAnimations = R.style.DialogAnimation;
                    selectMemberDialog.show();
                }
                break;
        }
    }

    /**
     * Dialog button presses need no follow-up on this screen, because every dialog here only
     * informs the user.
     */
    @Override
    public void onPositiveClick(int from) {

    }

    @Override
    public void onNegativeClick(int from) {

    }

    @Override
    public void setCoHoMember(Members members) {
        // Stores the chosen member before sending, because markMemMoveOutComplete reads the
        // members field to fill the request.
        this.members = members;
        markMemMoveOutComplete();
    }
}
