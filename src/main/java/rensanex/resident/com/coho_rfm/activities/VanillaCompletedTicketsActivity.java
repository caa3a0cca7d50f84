/*
 * Shows the member's completed tickets in a list and opens a ticket's details when it is tapped.
 * Each time the screen resumes, it reads the member's ids from shared preferences. If mobile data
 * or Wi-Fi is up, it starts a background request; otherwise it shows a connection dialog. The
 * result comes back through onTaskComplete, which checks the API status and the status flag. It
 * then either fills the list through setListenerToTicketList or hides the list and shows an error
 * text, with each branch showing one view and hiding the other.
 */
package rensanex.resident.com.coho_rfm.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import rensanex.resident.com.coho_rfm.R;
import rensanex.resident.com.coho_rfm.adapter.VanillaTicketsAdapter;
import rensanex.resident.com.coho_rfm.custom.utils.AsyncTaskCompleteListener;
import rensanex.resident.com.coho_rfm.custom.utils.CommonAsyncTask;
import rensanex.resident.com.coho_rfm.custom.views.CustomAlertDialog;
import rensanex.resident.com.coho_rfm.model.requestdto.VanillaTicketRequestDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.VanillaTicketResponseDTO;
import rensanex.resident.com.coho_rfm.utilities.ProjectConstants;
import rensanex.resident.com.coho_rfm.utilities.Utility;

import java.io.Serializable;
import java.util.ArrayList;

public class VanillaCompletedTicketsActivity extends AppCompatActivity implements CustomAlertDialog.OnUtilDialogClickListener,AsyncTaskCompleteListener {

    private final String TAG = this.getClass().getName();
    private TextView errorTextView;
    private ListView ticketListView;
    /**
     * The async task is given this id, and onTaskComplete's switch matches on it to pick the
     * handler; the id below tags the no-connection dialog, so each callback can tell its source
     * apart.
     */
    private final int GET_VANILLA_TICKETS_REQUEST_ID = 7001;
    private final int VANILLA_TICKET_INTERNET_ERROR = 7002;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_vanilla_tickets);
        // The up arrow enabled here is handled in onOptionsItemSelected, which maps it to a back
        // press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/exo_italic.ttf");
        ticketListView = (ListView)findViewById(R.id.tickets_list);
        errorTextView = (TextView)findViewById(R.id.error_msg);
        errorTextView.setTypeface(font);
        // The error text stays hidden until a response asks for it.
        errorTextView.setVisibility(View.GONE);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is fetched on every resume, not only in onCreate, so coming back from the
        // detail screen reloads it.
        getVanillaCompletedTickets();
    }

    private void getVanillaCompletedTickets() {
        // These three preference values become the request body, passed to the DTO in the order
        // coho id, rfm id, mobile type.
        String strRfmId = Utility.getStringValueFromSharedPrefernce(this, "@coho_member_details-rfm:rfm_id");
        String strCohoId = Utility.getStringValueFromSharedPrefernce(this, "@coho_member_details-rfm:coho_id");
        String strMobileType = Utility.getStringValueFromSharedPrefernce(this, "@coho_member_details-rfm:mobile_type");

        // The dialog appears only when neither mobile data nor Wi-Fi is connected; either one is
        // enough to send the request.
        if(!Utility.isMobileConnected(this) && !Utility.isWifiConnected(this)) {
            new CustomAlertDialog(this, this, VANILLA_TICKET_INTERNET_ERROR, null, getString(R.string.internet_error_message),
                    getString(R.string.ok), getString(R.string.exit)).show();
        } else {
            // A new task is built on every call, and this activity is passed as its listener.
            CommonAsyncTask completedTicketsAsyncTask = new CommonAsyncTask(this, this,
                    GET_VANILLA_TICKETS_REQUEST_ID);
            completedTicketsAsyncTask.setProgressMessage(getString(R.string.please_wait));
            completedTicketsAsyncTask.setRequestName("getVanillaCompletedTickets");
            completedTicketsAsyncTask.setRequestDTOType(VanillaTicketRequestDTO.class);
            completedTicketsAsyncTask.execute(new VanillaTicketRequestDTO(strCohoId, strRfmId, strMobileType));
        }
    }
    /**
     * Fills the list with the received tickets and opens a ticket's details when it is clicked.
     */
    private void setListenerToTicketList(VanillaTicketResponseDTO vanillaTicketResponseDTO) {
        // A null or empty ticket list empties the list view; no error text is shown.
        if((vanillaTicketResponseDTO != null)&&(vanillaTicketResponseDTO.getTickets() != null && vanillaTicketResponseDTO.getTickets().size() > 0)) {
            // The list is final so the click listener below can read it, and its items are cast to
            // Serializable when placed in the intent.
            final ArrayList ticketsArrayList = vanillaTicketResponseDTO.getTickets();
            VanillaTicketsAdapter ticketsAdapter = new VanillaTicketsAdapter(this,ticketsArrayList);
            ticketListView.setAdapter(ticketsAdapter);
            ticketListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Connectivity is checked again on each tap, because it may have dropped since
                    // the list loaded.
                    if (!Utility.isMobileConnected(VanillaCompletedTicketsActivity.this) && !Utility.isWifiConnected(VanillaCompletedTicketsActivity.this)) {
                        String strMessage = VanillaCompletedTicketsActivity.this.getString(R.string.internet_error_message);
                        String strPositive = VanillaCompletedTicketsActivity.this.getString(R.string.ok);
                        new CustomAlertDialog(VanillaCompletedTicketsActivity.this, VanillaCompletedTicketsActivity.this, GET_VANILLA_TICKETS_REQUEST_ID, null, strMessage, strPositive, null).show();
                    } else {
                        Intent ticketDetailIntent = new Intent(VanillaCompletedTicketsActivity.this, VanillaTicketDetailActivity.class);
                        // This key is the same string as
                        // VanillaTicketAttachmentActivity.VANILLA_TICKET_KEY.
                        ticketDetailIntent.putExtra("@coho_rfm:vanilla_ticket_key", (Serializable) ticketsArrayList.get(position));
                        startActivity(ticketDetailIntent);
                        overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
                    }
                }
            });
        } else {
            // Removing the adapter clears rows left over from an earlier load.
            ticketListView.setAdapter(null);
        }
    }
    @Override
    public void onPositiveClick(int from) {

    }

    @Override
    public void onNegativeClick(int from) {

    }

    @Override
    public void onTaskComplete(int requestId, Object object) {
        // Any exception thrown while handling the response, for example a failed cast of the
        // result, is caught below and turned into a parsing-error dialog.
        try {
            Log.i(TAG," in onTaskComplete");
            Log.i(TAG,"requestID = "+requestId);

            // A null result returns early and leaves the views as they were.
            if(object == null) {
                Log.i(TAG,"returning as object is null");
                return;
            }
            switch (requestId) {
                case GET_VANILLA_TICKETS_REQUEST_ID:
                    VanillaTicketResponseDTO vanillaTicketResponseDTO = (VanillaTicketResponseDTO) object;
                    Log.i(TAG,"vanillaTicketResponseDTO: "+vanillaTicketResponseDTO);
                    // The API status must equal this literal, ignoring case; any other value, or a
                    // null DTO, shows the generic backend error.
                    if (vanillaTicketResponseDTO != null && "@coho_member_details-rfm:request_success".equalsIgnoreCase(vanillaTicketResponseDTO.getApiStatus())) {
                        // The status check also ignores case, so "TRUE" shows the list, while
                        // "false" hides it and shows the server's own message.
                        if ("true".equalsIgnoreCase(vanillaTicketResponseDTO.getStatus())) {
                            ticketListView.setVisibility(View.VISIBLE);
                            errorTextView.setVisibility(View.GONE);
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
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            new CustomAlertDialog(this, this, ProjectConstants.EXCEPTION_IN_PARSING_RESPONSE_FROM_API, null, getString(R.string.response_parsing_error),
                    getString(R.string.ok), null).show();
        }
    }
    /**
     * On Selecting action bar icons
     * */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home id is handled here, and it returns true; every other item goes to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
