/*
 * Fetches the tickets assigned to the current RFM and shows them in a list, with a message view
 * for failures or empty answers. Each onResume checks connectivity and then starts a
 * CommonAsyncTask. The task's result comes back through onTaskComplete. That method sorts the
 * reply into a backend error, a server message or a ticket list. A non-empty list is handed to the
 * VanillaListListener and bound to the list view, whose row taps open the detail activity. The
 * listener comes from the constructor or, if none was given, from the host activity in onAttach.
 */
package rensanex.resident.com.coho_rfm.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import rensanex.resident.com.coho_rfm.R;
import rensanex.resident.com.coho_rfm.activities.VanillaTicketDetailActivity;
import rensanex.resident.com.coho_rfm.adapter.VanillaTicketsAdapter;
import rensanex.resident.com.coho_rfm.custom.utils.AsyncTaskCompleteListener;
import rensanex.resident.com.coho_rfm.custom.utils.CommonAsyncTask;
import rensanex.resident.com.coho_rfm.custom.views.CustomAlertDialog;
import rensanex.resident.com.coho_rfm.listeners.VanillaListListener;
import rensanex.resident.com.coho_rfm.model.requestdto.VanillaTicketRequestDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.Tickets;
import rensanex.resident.com.coho_rfm.model.responsedto.VanillaTicketResponseDTO;
import rensanex.resident.com.coho_rfm.utilities.ProjectConstants;
import rensanex.resident.com.coho_rfm.utilities.Utility;

import java.util.ArrayList;

/**
 * Fragment class which provides list of tickets assigned to RFM to carry out.
 *
 */
public class VanillaTicketsFragment extends Fragment implements CustomAlertDialog.OnUtilDialogClickListener, AsyncTaskCompleteListener {
    private final String TAG = getClass().getName();
    /**
     * Request ID handed to CommonAsyncTask and checked in onTaskComplete; it is also reused as the
     * redirection code of the offline dialog shown on a row tap.
     */
    private final int GET_VANILLA_TICKETS_REQUEST_ID = 7001;
    /**
     * Redirection code of the offline dialog shown when loading; both dialog callbacks here are
     * empty, so it is not acted on.
     */
    private final int VANILLA_TICKET_INTERNET_ERROR = 7002;
    /**
     * Set in onCreateView and used later by onTaskComplete and setListenerToTicketList, so a
     * result must not arrive before the view exists.
     */
    private ListView ticketListView;
    private VanillaListListener vanillaListListener;
    /**
     * Kept as a field so the row click handler can fetch the ticket at the tapped position.
     */
    private ArrayList<Tickets> ticketsArrayList;
    private TextView errorTextView;

    /**
     *
     * Constructor taking the listener that receives the loaded ticket list.
     */
    public VanillaTicketsFragment(VanillaListListener vanillaListListener) {
        // A listener given here wins; onAttach only falls back to the host activity when this is
        // null.
        this.vanillaListListener = vanillaListListener;
    }

    /**
     * The constructor the system uses when it restores the fragment; the activity it is attached
     * to is then the listener.
     */
    public VanillaTicketsFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without a constructor listener the host activity must implement VanillaListListener, or
        // the cast throws ClassCastException.
        if (vanillaListListener == null) {
            vanillaListListener = (VanillaListListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vanilla_tickets, container, false);
        Typeface customFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/exo_italic.ttf");
        // Initialize the List
        ticketListView = (ListView) view.findViewById(R.id.tickets_list);
        errorTextView = (TextView) view.findViewById(R.id.error_msg);
        errorTextView.setTypeface(customFont);
        // The message view starts hidden and is only shown once onTaskComplete reports an error or
        // a server message.
        errorTextView.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list each time the fragment returns to the
        // foreground, for example after coming back from the detail activity.
        getVanillaTickets();
    }

    /**
     * Method to get Vanilla Tickets
     */
    private void getVanillaTickets() {

        // The RFM id, CoHo id and mobile type come from shared preferences and are sent as the
        // request body.
        String rfmId = Utility.getStringValueFromSharedPrefernce(getContext(), "@coho_member_details-rfm:rfm_id");
        String cohoId = Utility.getStringValueFromSharedPrefernce(getContext(), "@coho_member_details-rfm:coho_id");
        String mobile_type = Utility.getStringValueFromSharedPrefernce(getContext(), "@coho_member_details-rfm:mobile_type");

        // When offline no request is made and the view keeps its previous state; only the dialog
        // with OK and Exit appears.
        if (!Utility.isMobileConnected(getContext()) && !Utility.isWifiConnected(getContext())) {
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(getContext(), VanillaTicketsFragment.this, VANILLA_TICKET_INTERNET_ERROR, null,
                    getString(R.string.internet_error_message), getString(R.string.ok), getString(R.string.exit));
            customAlertDialog.show();
        } else {
            // Calling the getVanillaTickets API
            CommonAsyncTask asyncTask = new CommonAsyncTask(getContext(), this, GET_VANILLA_TICKETS_REQUEST_ID);
            // The request name and DTO class configure CommonAsyncTask; its result is delivered to
            // onTaskComplete tagged with GET_VANILLA_TICKETS_REQUEST_ID.
            asyncTask.setRequestName("getVanillaTickets");
            asyncTask.setRequestDTOType(VanillaTicketRequestDTO.class);
            // Argument order is cohoId, rfmId, mobile type, following the VanillaTicketRequestDTO
            // constructor.
            asyncTask.execute(new VanillaTicketRequestDTO(cohoId, rfmId, mobile_type));

        }
    }

    /**
     * Method to Set the list of Tickets from the response object.
     *
     * @param vanillaTicketResponseDTO
     */
    private void setListenerToTicketList(VanillaTicketResponseDTO vanillaTicketResponseDTO) {
        // A null response, a null list or an empty list only empties the list view: no click
        // listener and no callback to the listener.
        if (vanillaTicketResponseDTO != null && vanillaTicketResponseDTO.getTickets() != null &&
                vanillaTicketResponseDTO.getTickets().size() > 0) {

            // get list of tickets in vanillaTicketResponseDTO
            ticketsArrayList = vanillaTicketResponseDTO.getTickets();
            //setting listener
            vanillaListListener.setVanillaTicketList(ticketsArrayList);
            // Initializing the ticket list Adapter with list of tickets in response
            VanillaTicketsAdapter ticketsAdapter = new VanillaTicketsAdapter(getContext(), ticketsArrayList);
            // Adapter and ticketsArrayList hold the same list, so a clicked position indexes it
            // directly.
            ticketListView.setAdapter(ticketsAdapter);

            // Replaced with a new listener on every successful load, so the handler always reads
            // the latest list.
            ticketListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // If the device is offline, show the internet error
                    if (!Utility.isMobileConnected(getContext()) && !Utility.isWifiConnected(getContext())) {
                        CustomAlertDialog customAlertDialog = new CustomAlertDialog(getContext(), VanillaTicketsFragment.this, GET_VANILLA_TICKETS_REQUEST_ID, null,
                                getString(R.string.internet_error_message), getString(R.string.ok), null);
                        customAlertDialog.show();
                    } else {
                        // Calling the Vanilla Ticket detail Activity
                        Intent detailIntent = new Intent(getActivity(), VanillaTicketDetailActivity.class);
                        // The ticket at the tapped position is passed under the key the detail
                        // activity reads.
                        detailIntent.putExtra("@coho_rfm:vanilla_ticket_key", ticketsArrayList.get(position));
                        startActivity(detailIntent);
                        // Called right after startActivity so the slide animation applies to this
                        // transition.
                        getActivity().overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
                    }
                }
            });

        } else {
            ticketListView.setAdapter(null);
        }
    }

    @Override
    public void onPositiveClick(int redirectionCode) {
    }

    @Override
    public void onNegativeClick(int redirectionCode) {
    }

    @Override
    public void onTaskComplete(int requestID, Object responseObject) {
        // Any exception thrown in the branch below, such as a failed cast of the response, ends in
        // the parsing error dialog.
        try {
            Log.i(TAG, " in onTaskComplete");
            Log.i(TAG, "requestID = " + requestID);
            // A null response returns early without touching the views, so whatever was shown
            // before stays on screen.
            if (responseObject == null) {
                Log.i(TAG, "returning as object is null");
                return;
            }
            // Results with any other request ID are ignored.
            if (requestID == GET_VANILLA_TICKETS_REQUEST_ID) {
                VanillaTicketResponseDTO vanillaTicketResponseDTO = (VanillaTicketResponseDTO) responseObject;
                Log.i(TAG, "vanillaTicketResponseDTO: " + vanillaTicketResponseDTO);

                // Two levels of status are checked. The API status must match the success
                // constant, ignoring case; otherwise the generic backend error is shown. The
                // ticket status must then be "true"; otherwise the server's own message is shown.
                if (vanillaTicketResponseDTO != null && "@coho_member_details-rfm:request_success".equalsIgnoreCase(vanillaTicketResponseDTO.getApiStatus())) {
                    // In case of success, the status will be true/false in vanillaTicketResponseDTO
                    if ("true".equalsIgnoreCase(vanillaTicketResponseDTO.getStatus())) {
                        ticketListView.setVisibility(View.VISIBLE);
                        errorTextView.setVisibility(View.GONE);
                        // The list is made visible before being filled; with a "true" status but
                        // an empty or null ticket list, the adapter is cleared and an empty list
                        // shows with no message.
                        setListenerToTicketList(vanillaTicketResponseDTO);
                    } else {
                        ticketListView.setVisibility(View.GONE);
                        errorTextView.setVisibility(View.VISIBLE);
                        errorTextView.setText(vanillaTicketResponseDTO.getMessage());
                    }
                } else {
                    ticketListView.setVisibility(View.GONE);
                    errorTextView.setVisibility(View.VISIBLE);
                    errorTextView.setText(getString(R.string.backend_error_message));
                }
            }
        } catch (Exception e) {
            // The parsing error uses ProjectConstants.EXCEPTION_IN_PARSING_RESPONSE_FROM_API as
            // its code, but onPositiveClick does nothing with it here.
            CustomAlertDialog customAlertDialog =
                    new CustomAlertDialog(getContext(), VanillaTicketsFragment.this, ProjectConstants.EXCEPTION_IN_PARSING_RESPONSE_FROM_API, null, getString(R.string.response_parsing_error), getString(R.string.ok), null);
            customAlertDialog.show();
        }
    }
}
