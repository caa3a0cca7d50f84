/*
 * Lets a signed-in member change their password. They enter the old password, the new one and a
 * confirmation, then submit with the reset button or the keyboard's Done action. onSubmitClick
 * validates the fields and checks connectivity. It then sends the stored mobile number with the
 * trimmed old and new passwords through CommonAsyncTask. The reply arrives in onTaskComplete and
 * goes to handleResetPasswordResponse. On success, that method saves a digest of the mobile number
 * and new password in shared preferences and closes the screen.
 */
package rensanex.resident.com.coho_rfm.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import rensanex.resident.com.coho_rfm.R;
import rensanex.resident.com.coho_rfm.custom.utils.AsyncTaskCompleteListener;
import rensanex.resident.com.coho_rfm.custom.utils.CommonAsyncTask;
import rensanex.resident.com.coho_rfm.custom.views.CustomAlertDialog;
import rensanex.resident.com.coho_rfm.model.requestdto.ResetPasswordRequestDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.ResetPasswordResponseDTO;
import rensanex.resident.com.coho_rfm.utilities.ProjectConstants;
import rensanex.resident.com.coho_rfm.utilities.Utility;

import com.valdesekamdem.library.mdtoast.MDToast;

/**
 * Creates a reset password page with three fields viz Old Password, New Password & Confirm New Password.
 */
public class ResetPasswordActivity extends AppCompatActivity implements CustomAlertDialog.OnUtilDialogClickListener, AsyncTaskCompleteListener {

    /**
     * Serves both as the async request id checked in onTaskComplete and as the id of every dialog
     * on this screen, whose click callbacks do nothing.
     */
    private final int RESET_PASSWORD_REQUEST = 7001;

    private final String TAG = ResetPasswordActivity.class.getName();

    private EditText oldPasswordET;
    private EditText newPasswordET;
    private EditText confirmPasswordET;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        Typeface regularTF = Typeface.createFromAsset(getAssets(), "fonts/exo_regular.ttf");

        oldPasswordET = findViewById(R.id.old_password);
        oldPasswordET.setTypeface(regularTF);
        newPasswordET = findViewById(R.id.new_password);
        newPasswordET.setTypeface(regularTF);
        confirmPasswordET = findViewById(R.id.confirm_password);
        confirmPasswordET.setTypeface(regularTF);
        // Masks all three fields regardless of the input type set in the layout.
        oldPasswordET.setTransformationMethod(new PasswordTransformationMethod());
        newPasswordET.setTransformationMethod(new PasswordTransformationMethod());
        confirmPasswordET.setTransformationMethod(new PasswordTransformationMethod());

        oldPasswordET.setNextFocusDownId(R.id.new_password);
        newPasswordET.setNextFocusDownId(R.id.confirm_password);
        confirmPasswordET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL comes from a hardware Enter key, and is accepted only on key-down (or
                // with no event) so one press submits once; IME_ACTION_DONE comes from the soft
                // keyboard.
                if ((actionId == EditorInfo.IME_NULL && (event == null || event.getAction() == KeyEvent.ACTION_DOWN))
                        || actionId == EditorInfo.IME_ACTION_DONE) {

                    hideKeyboard();

                    onSubmitClick();
                }
                // Returning false lets the default editor action handling run after the submit.
                return false;
            }
        });

        Button resetbutton = findViewById(R.id.reset_button);
        resetbutton.setTypeface(regularTF);

        resetbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitClick();
            }
        });
    }

    /**
     * Nothing is sent unless all fields pass validation and either mobile data or Wi-Fi is
     * connected; each failure shows a dialog and stops.
     */
    private void onSubmitClick() {
        if (validateUserDetails()) {

            if (!Utility.isMobileConnected(this) && !Utility.isWifiConnected(this)) {
                String resetPwdError = getString(R.string.internet_error_message);
                new CustomAlertDialog(this, this, RESET_PASSWORD_REQUEST, null,
                        resetPwdError, getString(R.string.ok), null).show();
                return;
            }

            //All credentials are validated now, start HTTP request

            Log.i(TAG, "Credentials formatting validated");
            // The account is identified by the mobile number saved in shared preferences, not by
            // anything typed on this screen.
            String mobilenumber = Utility.getStringValueFromSharedPrefernce(ResetPasswordActivity.this,
                    "@coho_member_details-rfm:mobile_number");
            CommonAsyncTask resetPasswordTask = new CommonAsyncTask(this, this, RESET_PASSWORD_REQUEST);
            resetPasswordTask.setProgressMessage("Resetting Password...");
            resetPasswordTask.setRequestName("resetPassword");
            resetPasswordTask.setRequestDTOType(ResetPasswordRequestDTO.class);
            // Values are trimmed here but checked untrimmed in validateUserDetails, so "abc " with
            // a matching confirmation passes and is sent as "abc".
            String oldPwdStr = oldPasswordET.getText().toString().trim();
            String newPwdStr = newPasswordET.getText().toString().trim();
            resetPasswordTask.execute(new ResetPasswordRequestDTO(mobilenumber, oldPwdStr, newPwdStr));


        }
    }

    /**
     * Success needs the apiStatus success token (ignoring case) and a status of "true". A failed
     * status shows the server's message, and a failed apiStatus shows a generic server error.
     */
    private void handleResetPasswordResponse(Object response) {

        ResetPasswordResponseDTO resetPasswordResponseDTO = (ResetPasswordResponseDTO) response;
        Log.i(TAG, "resetPasswordResponseDTO = " + resetPasswordResponseDTO);
        if (resetPasswordResponseDTO != null && "@coho_member_details-rfm:request_success".equalsIgnoreCase(resetPasswordResponseDTO.getApiStatus())) {
            if ("true".equalsIgnoreCase(resetPasswordResponseDTO.getStatus())) {
                MDToast.makeText(this, getResources().getString(R.string.pwd_change_success_msg),
                        MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();
                // The stored password key is replaced with a digest of the mobile number and the
                // new trimmed password, so later reads of it match the changed password.
                Utility.saveStringValueInSharedPrefrence(ResetPasswordActivity.this,
                        "@coho_member_details-rfm:password", Utility.passwordDigest(
                                Utility.getStringValueFromSharedPrefernce(this, "@coho_member_details-rfm:mobile_number"),
                                newPasswordET.getText().toString().trim()));
                finish();

            } else {
                new CustomAlertDialog(this, this, RESET_PASSWORD_REQUEST, "Error",
                        resetPasswordResponseDTO.getMessage(), getString(R.string.ok), null).show();
            }

        } else {
            new CustomAlertDialog(this, this, RESET_PASSWORD_REQUEST, "Error",
                    "Error contacting server, please try again later.", getString(R.string.ok), null).show();
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks run in order and stop at the first failure, each showing a dialog. An empty
     * confirmation and a mismatch show the same message. The equality check is exact and
     * case-sensitive on the raw, untrimmed text.
     */
    private boolean validateUserDetails() {
        if (TextUtils.isEmpty(oldPasswordET.getText().toString())) {
            new CustomAlertDialog(this, this, RESET_PASSWORD_REQUEST, null,
                    getString(R.string.valid_old_pwd_message), getString(R.string.ok), null).show();
            return false;
        }
        if (TextUtils.isEmpty(newPasswordET.getText().toString())) {
            new CustomAlertDialog(this, this, RESET_PASSWORD_REQUEST, null,
                    getString(R.string.valid_new_pwd_message), getString(R.string.ok), null).show();
            return false;
        }
        if (TextUtils.isEmpty(confirmPasswordET.getText().toString())) {
            new CustomAlertDialog(this, this, RESET_PASSWORD_REQUEST, null,
                    getString(R.string.new_confirm_pwd_validation_msg), getString(R.string.ok), null).show();
            return false;
        }
        if (!newPasswordET.getText().toString().equals(confirmPasswordET.getText().toString())) {
            new CustomAlertDialog(this, this, RESET_PASSWORD_REQUEST, null,
                    getString(R.string.new_confirm_pwd_validation_msg), getString(R.string.ok), null).show();
            return false;
        }
        return true;
    }

    /**
     * The keyboard can only be hidden through a focused view's window token, so nothing happens
     * when no view has focus.
     */
    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Dialog buttons need no follow-up here, because each dialog only reports an error.
     */
    @Override
    public void onNegativeClick(int from) {

    }

    @Override
    public void onPositiveClick(int from) {

    }

    @Override
    public void onTaskComplete(int requestID, Object response) {
        try {
            Log.i(TAG, " in onTaskComplete");
            Log.i(TAG, "requestID = " + requestID);
            // A null response is ignored with only a log line. Any exception from the handler,
            // such as a failed cast, shows the response parsing error dialog.
            if (response == null) {
                Log.i(TAG, "returning as object is null");
                return;
            }
            if (requestID == RESET_PASSWORD_REQUEST) {
                handleResetPasswordResponse(response);
            }
        } catch (Exception e) {
            String resetPwdError = getString(R.string.response_parsing_error);
            new CustomAlertDialog(this, this, ProjectConstants.EXCEPTION_IN_PARSING_RESPONSE_FROM_API, null,
                    resetPwdError, getString(R.string.ok), null).show();
        }
    }
}
