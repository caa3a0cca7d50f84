/*
 * Lists today's move-in tickets from the fragment arguments, or shows "No Move-ins for today" when
 * there are none. A row tap is routed to one of three outcomes. A null or completed ticket gets an
 * info toast. A device with neither mobile data nor Wi-Fi gets an internet error dialog. Any other
 * ticket is sent to the move-in completion activity. When that activity returns RESULT_OK for this
 * fragment's request code, the host activity is finished.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import rensanex.resident.com.coho_rfm.R;
import rensanex.resident.com.coho_rfm.activities.CoHoMIMOCompleteMoveInActivity;
import rensanex.resident.com.coho_rfm.adapter.MIMOTodayMoveInListAdapter;
import rensanex.resident.com.coho_rfm.custom.views.CustomAlertDialog;
import rensanex.resident.com.coho_rfm.model.responsedto.mimo.Tickets;
import rensanex.resident.com.coho_rfm.utilities.Utility;

import com.valdesekamdem.library.mdtoast.MDToast;

import java.util.ArrayList;

/**
 * Fragment listing today's move-in tickets.
 */
public class MIMOTodayMoveInListFragment extends Fragment implements CustomAlertDialog.OnUtilDialogClickListener {
    /**
     * Shared key between newInstance, which stores the ticket list, and onCreateView, which reads
     * it.
     */
    private static final String TODAY_MOVE_IN_LIST = "today_move_in_list";
    /**
     * Ties the completion activity's result to this fragment in onActivityResult.
     */
    private static final int DETAIL_REQUEST_CODE = 1001;
    private final String TAG = getClass().getName();

    /**
     * Putting the tickets in the arguments lets the framework restore them when it recreates the
     * fragment; the list elements must be Parcelable.
     */
    public static MIMOTodayMoveInListFragment newInstance(ArrayList<Tickets> todayTickets) {
        MIMOTodayMoveInListFragment mimoTodayMoveInListFragment = new MIMOTodayMoveInListFragment();

        Bundle args = new Bundle();
        args.putParcelableArrayList(TODAY_MOVE_IN_LIST, todayTickets);
        mimoTodayMoveInListFragment.setArguments(args);
        return mimoTodayMoveInListFragment;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list view and the error text live in one layout; the empty branch below hides the
        // first and shows the second.
        View view = inflater.inflate(R.layout.mimo_move_in_listview, container, false);
        final ListView todayMoveInListView = (ListView) view.findViewById(R.id.move_in_out_lv);
        final TextView error = (TextView) view.findViewById(R.id.error_msg);
        error.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/exo_regular.ttf"));
        // Read without a null check, so a fragment not built by newInstance (no arguments or no
        // list) would fail here.
        final ArrayList<Tickets> tickets = getArguments().getParcelableArrayList(TODAY_MOVE_IN_LIST);
        if (!tickets.isEmpty()) {
            // Adapter and click handler share this list, which keeps a clicked position valid as
            // an index into tickets.
            MIMOTodayMoveInListAdapter mimoTodayMoveInListAdapter = new MIMOTodayMoveInListAdapter(getActivity(), tickets);
            todayMoveInListView.setAdapter(mimoTodayMoveInListAdapter);
            todayMoveInListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    Tickets ticket = tickets.get(position);
                    // The null test runs first so getStatus is never called on a null entry; a
                    // finished ticket never reaches the connectivity check.
                    if (ticket == null || isTicketCompleted(ticket.getStatus())) {
                        MDToast.makeText(getContext(),
                                "Move-in already completed", MDToast.LENGTH_LONG, MDToast.TYPE_INFO).show();
                    } else if (!Utility.isMobileConnected(getContext()) && !Utility.isWifiConnected(getContext())) {
                        // 7001 is the dialog's redirection code; onPositiveClick and
                        // onNegativeClick do nothing here, so closing the dialog has no further
                        // effect.
                        CustomAlertDialog internetErrorDialog =
                                new CustomAlertDialog(getContext(), MIMOTodayMoveInListFragment.this, 7001, null, getString(R.string.internet_error_message), getString(R.string.ok), null);
                        internetErrorDialog.show();
                    } else {
                        Intent intent = new Intent(getContext(), CoHoMIMOCompleteMoveInActivity.class);
                        // The same ticket object that passed the checks above is handed to the
                        // activity as an extra.
                        intent.putExtra(CoHoMIMOCompleteMoveInActivity.MIMO_MOVE_IN_KEY, ticket);

                        // Its outcome arrives in onActivityResult under DETAIL_REQUEST_CODE.
                        startActivityForResult(intent, DETAIL_REQUEST_CODE);
                    }
                }
            });
        } else {
            todayMoveInListView.setVisibility(View.GONE);
            error.setText("No Move-ins for today");
            error.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * True only for "completed" or "byrfm" in any letter case, e.g. "Completed"; an empty or null
     * status counts as not completed, so such a ticket stays openable.
     */
    private boolean isTicketCompleted(String status) {
        if(TextUtils.isEmpty(status)) return false;
        return "completed".equalsIgnoreCase(status) ||
                "byrfm".equalsIgnoreCase(status);
    }

    /**
     * Both dialog callbacks are empty; the internet error dialog needs no follow-up action.
     */
    @Override
    public void onPositiveClick(int redirectionCode) {
    }

    @Override
    public void onNegativeClick(int redirectionCode) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the move-in completion activity closes the host;
        // cancelling keeps the list visible.
        if (resultCode == Activity.RESULT_OK && requestCode == DETAIL_REQUEST_CODE) {
            getActivity().finish();
        }
    }

}
