/*
 * Runs the login screen: it checks the phone number and password, sends a login request, and on
 * success saves the user's details and opens HomeScreenActivity. A login starts from the login
 * button or the keyboard's done action, and both go through onLoginClick. onLoginClick checks for
 * a network connection and runs validateUserDetails, then starts a CommonAsyncTask tagged with
 * LOGIN_API_REQUEST. The task's result comes back through onTaskComplete to onLoginResponse, which
 * writes the profile to shared preferences, registers the user with Intercom and calls moveToHome.
 * A failure at any step shows a CustomAlertDialog, and that dialog's button clicks come back to
 * onPositiveClick or onNegativeClick.
 */
package rensanex.resident.com.coho_rfm.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import rensanex.resident.com.coho_rfm.R;
import rensanex.resident.com.coho_rfm.custom.utils.AsyncTaskCompleteListener;
import rensanex.resident.com.coho_rfm.custom.utils.CommonAsyncTask;
import rensanex.resident.com.coho_rfm.custom.views.CustomAlertDialog;
import rensanex.resident.com.coho_rfm.model.requestdto.LoginRequestDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.LoginResponseDTO;
import rensanex.resident.com.coho_rfm.utilities.ProjectConstants;
import rensanex.resident.com.coho_rfm.utilities.Utility;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.UserAttributes;
import io.intercom.android.sdk.identity.Registration;

import java.util.HashMap;
import java.util.Map;

/**
 * LoginActivity class contains the login UI and login functionality
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener,
        CustomAlertDialog.OnUtilDialogClickListener, AsyncTaskCompleteListener {
    /**
     * getClass().getName() gives the fully qualified class name, which is used as the log tag.
     */
    private final String TAG = getClass().getName();

    /**
     * Passed to CommonAsyncTask and checked in onTaskComplete, so only results of this request
     * reach onLoginResponse.
     */
    private final int LOGIN_API_REQUEST = 7701;
    /**
     * onPositiveClick checks for this id and opens the system location settings when it matches.
     */
    private final int LOCATION_REQUEST_DIALOG = 7702;
    /**
     * These two fields are assigned in initializeView and read by validation, request building and
     * response handling, so initializeView must run before any listener fires.
     */
    private EditText passwordET;
    private EditText userNameET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set first, because initializeView looks up each view with
        // findViewById in this layout.
        setContentView(R.layout.activity_login);

        initializeView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Initializes the UI views
     */
    private void initializeView() {
        // getSupportActionBar can return null, for example when the theme has no action bar, so it
        // is hidden only if one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // The font is loaded from assets once and then applied to every text view and button
        // below.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/exo_regular.ttf");

        userNameET = findViewById(R.id.phone_num);
        userNameET.setTypeface(typeface);

        passwordET = findViewById(R.id.password);
        passwordET.setTypeface(typeface);

        Button loginBT = findViewById(R.id.login_button);
        loginBT.setTypeface(typeface);
        loginBT.setOnClickListener(this);

        TextView forgotTV = findViewById(R.id.forgot_pwd);
        forgotTV.setTypeface(typeface);
        forgotTV.setOnClickListener(this);
        // The forgot-password view gets this activity as its click listener but is made invisible,
        // and onClick has no branch for its id.
        forgotTV.setVisibility(View.INVISIBLE);

        passwordET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Three action ids count as submit: the password view's id used as a custom IME
                // action id, IME_NULL (sent for a hardware Enter), and IME_ACTION_DONE.
                if (actionId == R.id.password ||
                        actionId == EditorInfo.IME_NULL ||
                        actionId == EditorInfo.IME_ACTION_DONE) {

                    // The keyboard is hidden and then the same onLoginClick path as the login
                    // button runs; returning true marks the editor action as consumed.
                    Utility.hideKeyboard(LoginActivity.this);
                    onLoginClick();

                    handled = true;
                }

                return handled;
            }
        });

        // A long press on this button shows an OK/Cancel dialog titled "Password" with request id
        // 7001; onPositiveClick acts only on LOCATION_REQUEST_DIALOG, so neither button does
        // anything for id 7001.
        Button deviceIdHiddenButton = findViewById(R.id.device_id_hidden_button);
        deviceIdHiddenButton.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                String ok = getString(R.string.ok);
                String cancel = getString(R.string.cancel);
                CustomAlertDialog customAlertDialog =
                        new CustomAlertDialog(LoginActivity.this,
                                LoginActivity.this, 7001,
                                "Password", "", ok,
                                cancel, true);
                customAlertDialog.show();

                // Returning false means the long click is not marked as consumed.
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the login button's id is handled here; clicks from any other view do nothing.
        int id = view.getId();
        if (id == R.id.login_button) {
            Log.i(TAG, "login_button clicked");
            onLoginClick();
        }
    }

    /**
     * Validates the user credentials before sending login api request.
     * Validates:
     * 1. Email/mobile number cannot be empty
     * 2. password cannot be empty
     *
     * @return True if Username and password both fields are valid false otherwise
     */
    private boolean validateUserDetails() {
        // Checks run in order and stop at the first empty field, so only one error dialog shows at
        // a time, and the phone number is checked before the password.
        if (TextUtils.isEmpty(userNameET.getText().toString())) {
            CustomAlertDialog customAlertDialog =
                    new CustomAlertDialog(this, this, 7001,
                            null, getString(R.string.contact_number_error_message), getString(R.string.ok),
                            null);
            customAlertDialog.show();
            return false;
        }

        if (TextUtils.isEmpty(passwordET.getText().toString())) {
            CustomAlertDialog customAlertDialog =
                    new CustomAlertDialog(this, this, 7001,
                            null, getString(R.string.password_error_message), getString(R.string.ok),
                            null);
            customAlertDialog.show();
            return false;
        }
        return true;
    }

    @Override
    public void onPositiveClick(int requestId) {
        // Only LOCATION_REQUEST_DIALOG triggers an action; dialogs opened with 7001 or the
        // parsing-error id fall through with no effect.
        if (requestId == LOCATION_REQUEST_DIALOG) {
            // user allowed to go to settings page to enable location settings
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
        }
    }

    @Override
    public void onNegativeClick(int requestId) {
    }

    @Override
    public void onTaskComplete(int requestId, Object result) {
        try {
            Log.i(TAG, " in onTaskComplete");
            Log.i(TAG, "requestID = " + requestId);

            // A null result returns after a log line, and no dialog is shown.
            if (result == null) {
                Log.i(TAG, "returning as object is null");
                return;
            }

            // Results with any other request id are ignored.
            if (requestId == LOGIN_API_REQUEST) {
                onLoginResponse(result);
            }
        } catch (Exception e) {
            CustomAlertDialog customAlertDialog =
                    new CustomAlertDialog(this, this, ProjectConstants.EXCEPTION_IN_PARSING_RESPONSE_FROM_API,
                            null, getString(R.string.response_parsing_error), getString(R.string.ok),
                            null);
            customAlertDialog.show();
        }
    }

    /**
     * Makes the Login api request controller
     */
    private void onLoginClick() {
        // The request is sent only when mobile data or Wi-Fi is connected; if neither is, only the
        // internet error dialog is shown.
        if (!Utility.isMobileConnected(this)
                && !Utility.isWifiConnected(this)) {
            CustomAlertDialog customAlertDialog =
                    new CustomAlertDialog(this, this, 7001,
                            null, getString(R.string.internet_error_message), getString(R.string.ok),
                            null);
            customAlertDialog.show();
        } else {
            if (validateUserDetails()) {
                Log.i(TAG, "Credentials formatting validated");
                // This activity is both the context and the listener, so the result returns to
                // onTaskComplete with LOGIN_API_REQUEST. The request name and DTO class are set
                // before execute.
                CommonAsyncTask task = new CommonAsyncTask(this, this, LOGIN_API_REQUEST);
                task.setProgressMessage(getString(R.string.logging_in));
                task.setRequestName("userLoginRequest");
                task.setRequestDTOType(LoginRequestDTO.class);
                // The phone number and password are trimmed before sending, and the device id from
                // Utility is added to the request.
                task.execute(new LoginRequestDTO(userNameET.getText().toString().trim(),
                        passwordET.getText().toString().trim(),
                        Utility.getDeviceID(this)));
            }
        }
    }

    /**
     * Login response handler method
     * @param response Login api response object
     * @throws Exception Exceptions thrown to be caught by controller
     */
    private void onLoginResponse(Object response) throws Exception {
        // The cast throws ClassCastException for any other type, and onTaskComplete catches it.
        LoginResponseDTO loginResponseDTO = (LoginResponseDTO) response;
        Log.i(TAG, "loginResponseDTO = " + loginResponseDTO);

        if (loginResponseDTO != null) {
            String apiStatus = loginResponseDTO.getApiStatus();
            // There are three outcomes. A matching apiStatus with status "true" saves the data and
            // goes home; a matching apiStatus with any other status shows the server's message; a
            // null DTO or any other apiStatus shows the generic error. Both comparisons ignore
            // case.
            if("@coho_member_details-rfm:request_success".equalsIgnoreCase(apiStatus)){
                if ("true".equalsIgnoreCase(loginResponseDTO.getStatus())) {
                    // Saving in Shared preferences
                    Utility.saveStringValueInSharedPrefrence(LoginActivity.this,
                            "@coho_member_details-rfm:mobile_number",
                            userNameET.getText().toString().trim());
                    // Under the password key it saves what Utility.passwordDigest returns for the
                    // trimmed phone number and password, not the typed password.
                    Utility.saveStringValueInSharedPrefrence(LoginActivity.this,
                            "@coho_member_details-rfm:password",
                            Utility.passwordDigest(userNameET.getText().toString().trim(),
                                    passwordET.getText().toString().trim()));

                    // The remaining values are copied from the response unchanged, one key per
                    // field; for example, the user type is stored under the mobile_type key.
                    Utility.saveStringValueInSharedPrefrence(LoginActivity.this,
                            "@coho_member_details-rfm:mobile_type",
                            loginResponseDTO.getRfm_user_type());
                    Utility.saveStringValueInSharedPrefrence(LoginActivity.this,
                            "@coho_member_details-rfm:user_name", loginResponseDTO.getName());
                    Utility.saveStringValueInSharedPrefrence(LoginActivity.this,
                            "@coho_member_details-rfm:profile_pic", loginResponseDTO.getPhoto());
                    Utility.saveStringValueInSharedPrefrence(LoginActivity.this,
                            "@coho_member_details-rfm:property_name", loginResponseDTO.getCoho());
                    Utility.saveStringValueInSharedPrefrence(LoginActivity.this,
                            "@coho_member_details-rfm:coho_id", loginResponseDTO.getCohoid());
                    Utility.saveStringValueInSharedPrefrence(LoginActivity.this,
                            "@coho_member_details-rfm:rfm_id", loginResponseDTO.getRfmid());
                    Utility.saveStringValueInSharedPrefrence(LoginActivity.this,
                            "@coho_member_details-rfm:phone_number", loginResponseDTO.getRfm_phone_number());
                    Utility.saveStringValueInSharedPrefrence(LoginActivity.this,
                            "@coho_member_details-rfm:rfm_intercom_id", loginResponseDTO.getRfm_intercom_id());
                    Utility.saveStringValueInSharedPrefrence(LoginActivity.this,
                            "@coho_member_details-rfm:coho_lat", loginResponseDTO.getCoho_lat());
                    Utility.saveStringValueInSharedPrefrence(LoginActivity.this,
                            "@coho_member_details-rfm:coho_long", loginResponseDTO.getCoho_long());
                    Utility.saveStringValueInSharedPrefrence(LoginActivity.this,
                            "@coho_member_details-rfm:geofence_radius", loginResponseDTO.getGeo_fence_radius());

                    // register to intercom that an user is logged into the app
                    UserAttributes userAttributes;
                    // Intercom receives two custom attributes, "Name" and "CoHo Name", and uses
                    // rfm_intercom_id, the same value saved above, as the user id.
                    Map<String, String> customAttributes = new HashMap<>();
                    customAttributes.put("Name", loginResponseDTO.getName());
                    customAttributes.put("CoHo Name", loginResponseDTO.getCoho());
                    userAttributes = new UserAttributes.Builder()
                            .withCustomAttributes(customAttributes)
                            .build();
                    Registration registration = Registration.create().withUserAttributes(userAttributes)
                            .withUserId(loginResponseDTO.getRfm_intercom_id());

                    // The user is registered with Intercom before leaving the screen, so it
                    // happens on every successful login.
                    Intercom.client().registerIdentifiedUser(registration);

                    moveToHome();
                    // Returning here skips the generic error dialog at the end of the method.
                    return;
                }

                // Show the message returned by the server
                CustomAlertDialog customAlertDialog =
                        new CustomAlertDialog(this, this, 7001,
                                getString(R.string.login_api_error_heading),
                                loginResponseDTO.getMessage(), getString(R.string.ok),
                                null);
                customAlertDialog.show();
                return;
            }
        }

        // This is reached when the DTO is null or apiStatus is not the success value.
        CustomAlertDialog customAlertDialog =
                new CustomAlertDialog(this, this, 7001,
                        getString(R.string.login_api_error_heading),
                        getString(R.string.login_api_error_message), getString(R.string.ok),
                        null);
        customAlertDialog.show();
    }

    /**
     * Moves to Home Screen Activity
     */
    private void moveToHome() {
        Intent intent = new Intent(this, HomeScreenActivity.class);
        startActivity(intent);
        // The transition override is called right after startActivity, so it applies to this
        // screen change.
        overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
        // finish removes the login screen from the back stack, so pressing Back from the home
        // screen does not return here.
        finish();
    }
}
