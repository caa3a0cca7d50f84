/*
 * Shows a full-screen, non-cancelable alert with optional heading, message, OK and Cancel buttons,
 * and reports button presses through OnUtilDialogClickListener with the dialog ID supplied by the
 * caller. Both constructors only store their arguments, and onCreate then builds the layout from
 * them, hiding each element whose text is empty. In device-ID mode a password field replaces the
 * message. OK checks the password against a shared-preference value and, on a match, puts the
 * device ID into the heading instead of closing. In all other cases OK and Cancel close the dialog
 * and call the listener.
 */
package rensanex.resident.com.coho_rfm.custom.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import rensanex.resident.com.coho_rfm.R;
import rensanex.resident.com.coho_rfm.utilities.ProjectConstants;
import rensanex.resident.com.coho_rfm.utilities.Utility;

import com.valdesekamdem.library.mdtoast.MDToast;

/**
 * This Class is for handling Custom dialog box functionality
 */
public class CustomAlertDialog extends Dialog {


    /* Dialog IDs*/
    public static final int COMMON_UTIL_DIALOG = 7001;
    private Button okBtn;
    private TextView headingText;
    private String okBtnText;
    private String cancelBtnText;
    private String heading;
    private String message;
    private Context context;
    /**
     * Passed back unchanged to both listener callbacks, so one listener can tell several dialogs
     * apart.
     */
    private int dialogID;
    private OnUtilDialogClickListener onUtilDialogClickListener;
    private EditText passwordEditText;
    /**
     * Stays false when the seven-argument constructor is used, so OK then dismisses the dialog
     * instead of checking a password.
     */
    private boolean isForDeviceId = false;

    /**
     * Constructor  of CustomAlertDialog
     *
     * @param context
     * @param onUtilDialogClickListener
     * @param dialogID
     * @param heading
     * @param message
     * @param okBtnText
     * @param cancelBtnText
     */
    public CustomAlertDialog(Context context, OnUtilDialogClickListener
            onUtilDialogClickListener, int dialogID, String heading, String message, String okBtnText, String cancelBtnText) {
        super(context, android.R.style.Theme_Translucent);
        this.context = context;
        this.onUtilDialogClickListener = onUtilDialogClickListener;
        this.dialogID = dialogID;
        this.heading = heading;
        this.message = message;
        this.okBtnText = okBtnText;
        this.cancelBtnText = cancelBtnText;
    }

    /**
     * @param context
     * @param onUtilDialogClickListener
     * @param dialogID
     * @param heading
     * @param message
     * @param okBtnText
     * @param cancelBtnText
     * @param isForDeviceId             For Device Id and Password
     */
    public CustomAlertDialog(Context context, OnUtilDialogClickListener
            onUtilDialogClickListener, int dialogID, String heading, String message, String okBtnText, String cancelBtnText, boolean isForDeviceId) {
        super(context, android.R.style.Theme_Translucent);
        this.context = context;
        this.onUtilDialogClickListener = onUtilDialogClickListener;
        this.dialogID = dialogID;
        this.heading = heading;
        this.message = message;
        this.okBtnText = okBtnText;
        this.cancelBtnText = cancelBtnText;
        this.isForDeviceId = isForDeviceId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.custom_util_dialog);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // With both turned off, the back key and outside touches do not close the dialog, so the
        // buttons are the only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/exo_regular.ttf");
        okBtn = (Button) CustomAlertDialog.this.findViewById(R.id.CD_btn_ok);
        okBtn.setTypeface(tf);
        Button cancelBtn = (Button) CustomAlertDialog.this.findViewById(R.id.CD_btn_cancel);
        cancelBtn.setTypeface(tf);

        headingText = (TextView) CustomAlertDialog.this.findViewById(R.id.CD_forgot_password);
        headingText.setTypeface(tf);
        TextView messageText = (TextView) CustomAlertDialog.this.findViewById(R.id.CD_enter_emailID_text);
        messageText.setTypeface(tf);
        passwordEditText = (EditText) CustomAlertDialog.this.findViewById(R.id.CD_enter_device_id_pwd);
        passwordEditText.setTypeface(tf);

        // The password field and the message text share one slot, and only one is shown.
        if (isForDeviceId) {
            passwordEditText.setVisibility(View.VISIBLE);
            messageText.setVisibility(View.GONE);
        } else {
            passwordEditText.setVisibility(View.GONE);
            messageText.setVisibility(View.VISIBLE);
        }

        View btnDivider = (View) CustomAlertDialog.this.findViewById(R.id.btn_divider);
        View divider = (View) CustomAlertDialog.this.findViewById(R.id.divider);
        View headingDivider = (View) CustomAlertDialog.this.findViewById(R.id.heading_divider);
        if (CustomAlertDialog.this.isShowing()) {
            CustomAlertDialog.this.dismiss();
        }

        // TextUtils.isEmpty treats null and "" alike, so passing either for a label hides that
        // button.
        if (TextUtils.isEmpty(okBtnText))
            okBtn.setVisibility(View.GONE);
        else
            okBtn.setText(okBtnText);

        if (TextUtils.isEmpty(cancelBtnText)) {
            btnDivider.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
        } else {
            cancelBtn.setText(cancelBtnText);
        }

        if (TextUtils.isEmpty(heading)) {
            headingDivider.setVisibility(View.GONE);
            headingText.setVisibility(View.GONE);
        } else {
            headingText.setText(heading);
        }

        // The message is hidden when empty, and the divider is hidden with it. When the message is
        // non-empty, only its text is set and its visibility is left as it is. So in device-ID
        // mode, which hid it above, a given message stays hidden.
        if (TextUtils.isEmpty(message)) {
            divider.setVisibility(View.GONE);
            messageText.setVisibility(View.GONE);
        } else {
            messageText.setText(message);
        }

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (isForDeviceId) {
                        handleDeviceIdPwd();
                    } else {
                        // The dialog is dismissed before the positive callback runs, while Cancel
                        // below calls its callback first and dismisses afterwards.
                        CustomAlertDialog.this.dismiss();
                        onUtilDialogClickListener.onPositiveClick(dialogID);
                        // For the parsing-error dialog ID, a composer is also opened whose text
                        // includes that ID.
                        if (dialogID == ProjectConstants.EXCEPTION_IN_PARSING_RESPONSE_FROM_API) {
                            Utility.openIntercomComposer("Error", "Error in parsing response with api id : " + dialogID);
                        }
                    }
                } catch (Exception e) {
                    // Any exception thrown by the callbacks or the password check is printed and
                    // ends with the dialog closed, not with a crash.
                    if (CustomAlertDialog.this.isShowing())
                        CustomAlertDialog.this.dismiss();
                    e.printStackTrace();
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    onUtilDialogClickListener.onNegativeClick(dialogID);
                    CustomAlertDialog.this.dismiss();
                } catch (Exception e) {
                    if (CustomAlertDialog.this.isShowing())
                        CustomAlertDialog.this.dismiss();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Checks the entered password against the stored one and, if it matches, shows the device ID
     */
    private void handleDeviceIdPwd() {
        // The input is trimmed first, so "  abc " matches a stored "abc". Empty input is rejected
        // before the comparison.
        String enteredPassword = passwordEditText.getText().toString().trim();
        String storedPassword = Utility.getStringValueFromSharedPrefernce(context, "@coho_member_details-rfm:device_id_unlock_pwd");
        if (!TextUtils.isEmpty(enteredPassword) && storedPassword.equals(enteredPassword)) {
            // After a match the OK button is disabled, loses its listener and is greyed out. The
            // dialog stays open showing the ID, and Cancel is then the only way to close it.
            okBtn.setEnabled(false);
            okBtn.setOnClickListener(null);
            okBtn.setTextColor(ContextCompat.getColor(context, R.color.dark_gray));
            headingText.setText("ID: " + Utility.getDeviceID(context));
        } else {
            MDToast.makeText(context, "Please enter a valid password", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
        }
    }

    /**
     * This Interface use for handle positive and negative button click of dialog box
     */
    public interface OnUtilDialogClickListener {
        void onPositiveClick(int dialogID);

        void onNegativeClick(int dialogID);
    }
}
