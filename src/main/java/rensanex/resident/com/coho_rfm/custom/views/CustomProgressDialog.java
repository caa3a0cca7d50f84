/*
 * Shows a progress dialog whose layout has a single message view in a fixed font. A message can be
 * set at any time: it is stored in a field and copied to the view when onCreate finds the view, or
 * at once if the view already exists.
 */
package rensanex.resident.com.coho_rfm.custom.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import rensanex.resident.com.coho_rfm.R;

public class CustomProgressDialog extends ProgressDialog {

    private Typeface tf;
    private TextView textMessage;
    /** A message set before the dialog is first shown, applied once its view exists. */
    private CharSequence message;

    public CustomProgressDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Panel);
        // The font is loaded once in the constructor because onCreate runs later and needs it.
        tf = Typeface.createFromAsset(context.getAssets(), "fonts/exo_regular.ttf");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_progress_dialog);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        textMessage = (TextView) findViewById(R.id.progress_text);
        textMessage.setTypeface(tf);
        if (message != null) {
            textMessage.setText(message);
        }
    }

    @Override
    public void setMessage(CharSequence message) {
        // Null or empty messages are ignored, so a message cannot be cleared this way and the
        // previous text stays.
        if (!TextUtils.isEmpty(message)) {
            this.message = message;
            // Before onCreate the view is still null, so the message is only stored and onCreate
            // applies it later.
            if (textMessage != null) {
                textMessage.setText(message);
            }
        }
    }
}
