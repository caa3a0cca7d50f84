/*
 * Shows a fixed set of three ticket-status labels from the layout. Tapping a label sends its text
 * to a VanillaTicketStatusListener as the chosen status and closes the dialog. The dialog is its
 * own click handler for all three labels.
 */
package rensanex.resident.com.coho_rfm.custom.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import rensanex.resident.com.coho_rfm.R;
import rensanex.resident.com.coho_rfm.listeners.VanillaTicketStatusListener;

/**
 * This Class is for handling Vanilla Ticket Status functionality
 */
public class VanillaTicketStatusDialog extends Dialog implements View.OnClickListener {

    private VanillaTicketStatusListener vanillaTicketStatusListener;
    private int callingId;
    private Typeface tf;

    public VanillaTicketStatusDialog(Context context, VanillaTicketStatusListener vanillaTicketStatusListener) {
        super(context);
        this.vanillaTicketStatusListener = vanillaTicketStatusListener;
        // The font is loaded in the constructor because onCreate, which applies it, runs later.
        tf = Typeface.createFromAsset(context.getAssets(), "fonts/exo_regular.ttf");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.vanilla_ticket_status_list);
        TextView ticketNew = (TextView) findViewById(R.id.ticket_new);
        ticketNew.setTypeface(tf);
        ticketNew.setClickable(true);
        // All three labels share this one handler, so the label text is the only thing that tells
        // them apart.
        ticketNew.setOnClickListener(this);
        TextView ticketInProgress = (TextView) findViewById(R.id.ticket_in_progress);
        ticketInProgress.setTypeface(tf);
        ticketInProgress.setClickable(true);
        ticketInProgress.setOnClickListener(this);
        TextView ticketCompleted = (TextView) findViewById(R.id.ticket_completed);
        ticketCompleted.setTypeface(tf);
        ticketCompleted.setClickable(true);
        ticketCompleted.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            TextView textView = (TextView) v;
            if (textView != null) {
                // The status passed on is the label's trimmed display text, so changing the text
                // in the layout changes the value the listener receives.
                vanillaTicketStatusListener.setStatus(textView.getText().toString().trim());
                dismiss();
            }
        }
    }
}
