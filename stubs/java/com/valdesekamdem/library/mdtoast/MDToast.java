// Replacement for the md-toast library's MDToast (the registry doesn't serve it): a Toast whose
// text sits on a background of the type's colour. LENGTH_SHORT and LENGTH_LONG come from Toast.
package com.valdesekamdem.library.mdtoast;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class MDToast extends Toast {

    public static final int TYPE_INFO = 0;
    public static final int TYPE_SUCCESS = 1;
    public static final int TYPE_WARNING = 2;
    public static final int TYPE_ERROR = 3;

    public MDToast(Context context) {
        super(context);
    }

    public static MDToast makeText(Context context, String message, int duration, int type) {
        MDToast toast = new MDToast(context);
        TextView textView = new TextView(context);
        textView.setId(android.R.id.message);
        textView.setText(message);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(2 * padding, padding, 2 * padding, padding);
        textView.setBackgroundColor(colorOf(type));
        toast.setView(textView);
        // Also given to the Toast itself, which keeps it as the toast's text.
        toast.setText(message);
        toast.setDuration(duration);
        return toast;
    }

    private static int colorOf(int type) {
        switch (type) {
            case TYPE_SUCCESS:
                return Color.rgb(0x38, 0x8E, 0x3C);
            case TYPE_WARNING:
                return Color.rgb(0xEF, 0x6C, 0x00);
            case TYPE_ERROR:
                return Color.rgb(0xD3, 0x2F, 0x2F);
            default:
                return Color.rgb(0x19, 0x76, 0xD2);
        }
    }
}
