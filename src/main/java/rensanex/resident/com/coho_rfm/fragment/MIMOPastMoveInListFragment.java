/*
 * Lists past move-in tickets passed in through newInstance's arguments, drawn with the past
 * move-in adapter. A tap on a ticket not yet completed opens the move-in completion screen if a
 * network is available. An OK result from that screen finishes the host activity. A tap on a
 * completed or null ticket only shows a toast, and an empty list is replaced by a message.
 */
package rensanex.resident.com.coho_rfm.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import rensanex.resident.com.coho_rfm.R;
import rensanex.resident.com.coho_rfm.activities.CoHoMIMOCompleteMoveInActivity;
import rensanex.resident.com.coho_rfm.adapter.MIMOPastMoveInListAdapter;
import rensanex.resident.com.coho_rfm.custom.views.CustomAlertDialog;
import rensanex.resident.com.coho_rfm.model.responsedto.mimo.Tickets;
import rensanex.resident.com.coho_rfm.utilities.Utility;

import com.valdesekamdem.library.mdtoast.MDToast;

import java.util.ArrayList;

public class MIMOPastMoveInListFragment extends Fragment implements CustomAlertDialog.OnUtilDialogClickListener {
    private final String TAG = this.getClass().getName();
    /**
     * Links newInstance to onCreateView, and must be identical in both.
     */
    private static final String PAST_MOVE_IN_LIST = "past_move_in_list";
    /**
     * Checked in onActivityResult together with RESULT_OK.
     */
    private static final int DETAIL_REQUEST_CODE = 1001;

    /**
     * Used by the framework when it recreates the fragment; the arguments bundle carries the list
     * across.
     */
    public MIMOPastMoveInListFragment() {
        // Required empty public constructor
    }

    /**
     * Puts the list into the arguments, which onCreateView reads without a null check.
     */
    public static MIMOPastMoveInListFragment newInstance(ArrayList<Tickets> ticketsList) {
        MIMOPastMoveInListFragment fragment = new MIMOPastMoveInListFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(PAST_MOVE_IN_LIST, ticketsList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.mimo_move_in_listview, container, false);

        ListView move_in_lv = v.findViewById(R.id.move_in_out_lv);
        TextView error_msg = v.findViewById(R.id.error_msg);
        error_msg.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/exo_regular.ttf"));
        // A missing key gives null, and isEmpty then throws.
        ArrayList<Tickets> pastTicketsList = getArguments().getParcelableArrayList(PAST_MOVE_IN_LIST);

        if (!pastTicketsList.isEmpty()) {
            // The listener below indexes the same list the adapter shows, so positions line up.
            move_in_lv.setAdapter(new MIMOPastMoveInListAdapter(getActivity(), pastTicketsList));

            move_in_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                    Tickets ticket = pastTicketsList.get(position);

                    // A status such as "Completed" or "BYRFM" goes to the toast, as does a null
                    // ticket; anything else, including no status, can be opened.
                    if (null != ticket && !isTicketCompleted(ticket.getStatus())) {
                        if (!Utility.isMobileConnected(getContext()) && !Utility.isWifiConnected(getContext())) {
                            // Id 7001 matches nothing in onPositiveClick, so the dialog only
                            // informs.
                            new CustomAlertDialog(getContext(), MIMOPastMoveInListFragment.this, 7001, null, getString(R.string.internet_error_message), getString(R.string.ok), null).show();
                        } else {
                            Intent intent = new Intent(getContext(), CoHoMIMOCompleteMoveInActivity.class);
                            // Fetches the same element as ticket, since the list is unchanged
                            // between the two reads.
                            intent.putExtra(CoHoMIMOCompleteMoveInActivity.MIMO_MOVE_IN_KEY, pastTicketsList.get(position));
                            // The outcome arrives in this fragment's onActivityResult.
                            startActivityForResult(intent, DETAIL_REQUEST_CODE);
                        }
                    } else {
                        MDToast.makeText(getContext(), "Move-in already completed", MDToast.LENGTH_LONG, MDToast.TYPE_INFO).show();
                    }
                }
            });

        } else {
            move_in_lv.setVisibility(View.GONE);
            error_msg.setText("No Move-ins in past");
            error_msg.setVisibility(View.VISIBLE);
        }

        return v;
    }

    /**
     * True only for "completed" or "byrfm", ignoring case; null and empty give false.
     */
    private boolean isTicketCompleted(String status) {
        if (TextUtils.isEmpty(status))
            return false;

        if ("completed".equalsIgnoreCase(status) || "byrfm".equalsIgnoreCase(status))
            return true;

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other result codes, such as a cancel, keep the past list visible.
        if (resultCode == Activity.RESULT_OK && requestCode == DETAIL_REQUEST_CODE) {
            // Ends the whole host activity rather than popping this fragment.
            getActivity().finish();
        }
    }

    @Override
    public void onPositiveClick(int from) {
    }

    @Override
    public void onNegativeClick(int from) {
    }
}
