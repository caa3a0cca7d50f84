/*
 * Shows a list of past move-out tickets handed in through the fragment arguments, or a "no
 * move-outs" message when the list is empty. Tapping a row runs three checks in order. A null or
 * completed ticket only gets an info toast. With no mobile or Wi-Fi connection an alert dialog is
 * shown. Otherwise the ticket goes to the move-out completion activity. A RESULT_OK from that
 * activity for this fragment's request code finishes the hosting activity.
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
import rensanex.resident.com.coho_rfm.activities.CoHoMIMOCompleteMoveOutActivity;
import rensanex.resident.com.coho_rfm.adapter.MIMOPastMoveInListAdapter;
import rensanex.resident.com.coho_rfm.custom.views.CustomAlertDialog;
import rensanex.resident.com.coho_rfm.model.responsedto.mimo.Tickets;
import rensanex.resident.com.coho_rfm.utilities.Utility;

import com.valdesekamdem.library.mdtoast.MDToast;

import java.util.ArrayList;

/**
 * Fragment listing past move-out tickets.
 */
public class MIMOPastMoveOutListFragment extends Fragment implements CustomAlertDialog.OnUtilDialogClickListener {
    /**
     * Bundle key that newInstance writes the ticket list under and onCreateView reads it back
     * from; both sides use this constant, so it only has to agree with itself.
     */
    private static final String PAST_MOVE_OUT_LIST = "past_move_in_list";
    /**
     * Sent with startActivityForResult and matched again in onActivityResult, so only results of
     * the completion activity started here close the host.
     */
    private static final int DETAIL_REQUEST_CODE = 1001;
    private final String TAG = getClass().getName();

    /**
     * The list travels in the arguments bundle rather than a field, so the system can rebuild the
     * fragment with it after recreation; every element must be Parcelable for
     * putParcelableArrayList.
     */
    public static MIMOPastMoveOutListFragment newInstance(ArrayList<Tickets> pastTicketList) {
        MIMOPastMoveOutListFragment mimoPastMoveOutListFragment = new MIMOPastMoveOutListFragment();

        Bundle args = new Bundle();
        args.putParcelableArrayList(PAST_MOVE_OUT_LIST, pastTicketList);
        mimoPastMoveOutListFragment.setArguments(args);
        return mimoPastMoveOutListFragment;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the same list layout as the move-in screens; the list view and the error text share
        // it and only one of them is visible at a time.
        View view = inflater.inflate(R.layout.mimo_move_in_listview, container, false);
        final ListView pastMoveOutListView = (ListView) view.findViewById(R.id.move_in_out_lv);
        final TextView error = (TextView) view.findViewById(R.id.error_msg);
        error.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/exo_regular.ttf"));
        // isEmpty is called with no null check, so the fragment must be created through
        // newInstance with a non-null list.
        final ArrayList<Tickets> pastTicketsList = getArguments().getParcelableArrayList(PAST_MOVE_OUT_LIST);
        if (!pastTicketsList.isEmpty()) {
            // The adapter is built on the same list the click handler reads, so a row position is
            // also an index into pastTicketsList.
            MIMOPastMoveInListAdapter mimoPastMoveInListAdapter = new MIMOPastMoveInListAdapter(getActivity(), pastTicketsList);
            pastMoveOutListView.setAdapter(mimoPastMoveInListAdapter);
            pastMoveOutListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    Tickets ticket = pastTicketsList.get(position);
                    // Null is checked before getStatus so a null entry shows the toast instead of
                    // throwing; a status of "Completed" stops here before any network check.
                    if (ticket == null || isTicketCompleted(ticket.getStatus())) {
                        MDToast.makeText(getContext(),
                                "Move-out already completed", MDToast.LENGTH_LONG, MDToast.TYPE_INFO).show();
                    } else if (!Utility.isMobileConnected(getContext()) && !Utility.isWifiConnected(getContext())) {
                        // Code 7001 is passed as the dialog's redirection code, but this
                        // fragment's dialog callbacks are empty, so the dialog only informs.
                        CustomAlertDialog internetErrorDialog =
                                new CustomAlertDialog(getContext(), MIMOPastMoveOutListFragment.this, 7001, null, getString(R.string.internet_error_message), getString(R.string.ok), null);
                        internetErrorDialog.show();
                    } else {
                        Intent intent = new Intent(getContext(), CoHoMIMOCompleteMoveOutActivity.class);
                        intent.putExtra(CoHoMIMOCompleteMoveOutActivity.MIMO_MOVE_OUT_KEY, pastTicketsList.get(position));
                        // The result comes back to onActivityResult below with
                        // DETAIL_REQUEST_CODE.
                        startActivityForResult(intent, DETAIL_REQUEST_CODE);
                    }
                }
            });
        } else {
            pastMoveOutListView.setVisibility(View.GONE);
            error.setText("No Move-outs in past");
            error.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Case-insensitive match on two status words; for example "COMPLETED" and "ByRfm" give true,
     * while null, "" and "pending" give false.
     */
    private boolean isTicketCompleted(String status) {
        if(TextUtils.isEmpty(status)) return false;
        return "completed".equalsIgnoreCase(status) ||
                "byrfm".equalsIgnoreCase(status);
    }

    @Override
    public void onPositiveClick(int redirectionCode) {
    }

    @Override
    public void onNegativeClick(int redirectionCode) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result code and the request code must match; a cancelled or other result leaves
        // the list screen open.
        if (resultCode == Activity.RESULT_OK && requestCode == DETAIL_REQUEST_CODE) {
            getActivity().finish();
        }
    }
}
