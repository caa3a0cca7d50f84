/*
 * Lists today's move-out tickets passed in through the arguments, showing "No Move-outs for today"
 * when the list is empty. It reuses the move-in list layout and move-in list adapter. On a row
 * tap, a null or completed ticket shows a toast. Without mobile or Wi-Fi connectivity a dialog is
 * shown. Any other ticket starts the move-out completion activity for a result. A RESULT_OK with
 * the matching request code finishes the hosting activity.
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
import rensanex.resident.com.coho_rfm.adapter.MIMOTodayMoveInListAdapter;
import rensanex.resident.com.coho_rfm.custom.views.CustomAlertDialog;
import rensanex.resident.com.coho_rfm.model.responsedto.mimo.Tickets;
import rensanex.resident.com.coho_rfm.utilities.Utility;

import com.valdesekamdem.library.mdtoast.MDToast;

import java.util.ArrayList;

/**
 * Fragment listing today's move-out tickets.
 */
public class MIMOTodayMoveOutListFragment extends Fragment implements CustomAlertDialog.OnUtilDialogClickListener {
    /**
     * Key used both to store the list in newInstance and to read it in onCreateView.
     */
    private static final String TODAY_MOVE_OUT_LIST = "today_move_out_list";
    /**
     * Used to recognise the completion activity's result in onActivityResult.
     */
    private static final int DETAIL_REQUEST_CODE = 1001;
    private final String TAG = getClass().getName();

    /**
     * The list rides in the arguments bundle so it survives fragment recreation; elements must
     * implement Parcelable.
     */
    public static MIMOTodayMoveOutListFragment newInstance(ArrayList<Tickets> todayTickets) {
        MIMOTodayMoveOutListFragment mimoTodayMoveOutListFragment = new MIMOTodayMoveOutListFragment();

        Bundle args = new Bundle();
        args.putParcelableArrayList(TODAY_MOVE_OUT_LIST, todayTickets);
        mimoTodayMoveOutListFragment.setArguments(args);
        return mimoTodayMoveOutListFragment;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Same layout as the move-in lists: a list view plus an error text, only one shown at a
        // time.
        View view = inflater.inflate(R.layout.mimo_move_in_listview, container, false);
        final ListView todayMoveOutListView = (ListView) view.findViewById(R.id.move_in_out_lv);
        final TextView error = (TextView) view.findViewById(R.id.error_msg);
        error.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/exo_regular.ttf"));
        // Expects newInstance to have supplied a non-null list; isEmpty is called on it directly.
        final ArrayList<Tickets> tickets = getArguments().getParcelableArrayList(TODAY_MOVE_OUT_LIST);
        if (!tickets.isEmpty()) {
            // The move-in adapter renders these move-out tickets; since it wraps the same list,
            // row positions index straight into tickets.
            MIMOTodayMoveInListAdapter mimoTodayMoveInListAdapter = new MIMOTodayMoveInListAdapter(getActivity(), tickets);
            todayMoveOutListView.setAdapter(mimoTodayMoveInListAdapter);
            todayMoveOutListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    Tickets ticket = tickets.get(position);
                    // Checks run in order: null or completed first, then connectivity, then
                    // navigation; a null entry never reaches getStatus.
                    if (ticket == null || isTicketCompleted(ticket.getStatus())) {
                        MDToast.makeText(getContext(),
                                "Move-out already completed", MDToast.LENGTH_LONG, MDToast.TYPE_INFO).show();
                    } else if (!Utility.isMobileConnected(getContext()) && !Utility.isWifiConnected(getContext())) {
                        // The 7001 code goes to the dialog, but the empty callbacks below mean
                        // pressing OK does nothing else.
                        CustomAlertDialog internetErrorDialog =
                                new CustomAlertDialog(getContext(), MIMOTodayMoveOutListFragment.this, 7001, null, getString(R.string.internet_error_message), getString(R.string.ok), null);
                        internetErrorDialog.show();
                    } else {
                        Intent intent = new Intent(getContext(), CoHoMIMOCompleteMoveOutActivity.class);
                        // Passes the checked ticket under the key the move-out completion activity
                        // defines.
                        intent.putExtra(CoHoMIMOCompleteMoveOutActivity.MIMO_MOVE_OUT_KEY, ticket);

                        // Result handled in onActivityResult via DETAIL_REQUEST_CODE.
                        startActivityForResult(intent, DETAIL_REQUEST_CODE);
                    }
                }
            });
        } else {
            todayMoveOutListView.setVisibility(View.GONE);
            error.setText("No Move-outs for today");
            error.setVisibility(View.VISIBLE);

        }
        return view;
    }

    /**
     * Example: "BYRFM" and "completed" return true; "", null and "open" return false, so the
     * ticket can still be opened.
     */
    private boolean isTicketCompleted(String status) {
        if(TextUtils.isEmpty(status)) return false;
        return "completed".equalsIgnoreCase(status) ||
                "byrfm".equalsIgnoreCase(status);
    }

    /**
     * No action on either dialog button; the internet error dialog is informational.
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
        // The host activity is closed only when the move-out completion activity reports RESULT_OK
        // for this request.
        if (resultCode == Activity.RESULT_OK && requestCode == DETAIL_REQUEST_CODE) {
            getActivity().finish();
        }
    }

}
