/*
 * Shows a resident's move-out tickets in three swipeable tabs. On creation the activity links the
 * tab strip to the pager. If mobile or Wi-Fi is connected, it starts a CommonAsyncTask that sends
 * the stored coho id. The reply returns through onTaskComplete, which passes it to
 * doOnGetMoveOutDailyTickets. That method sorts the tickets by move-out date into past, today and
 * future lists and only then builds the pager adapter, so the pager stays empty until a successful
 * reply. Connection and reply errors open an alert whose OK closes the activity.
 */
package rensanex.resident.com.coho_rfm.activities;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import rensanex.resident.com.coho_rfm.R;
import rensanex.resident.com.coho_rfm.adapter.ViewPagerAdapter;
import rensanex.resident.com.coho_rfm.custom.utils.AsyncTaskCompleteListener;
import rensanex.resident.com.coho_rfm.custom.utils.CommonAsyncTask;
import rensanex.resident.com.coho_rfm.custom.views.CustomAlertDialog;
import rensanex.resident.com.coho_rfm.fragment.MIMOFutureMoveOutListFragment;
import rensanex.resident.com.coho_rfm.fragment.MIMOPastMoveOutListFragment;
import rensanex.resident.com.coho_rfm.fragment.MIMOTodayMoveOutListFragment;
import rensanex.resident.com.coho_rfm.model.responsedto.mimo.GetMoveInTicketsResponseDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.mimo.Tickets;
import rensanex.resident.com.coho_rfm.utilities.ProjectConstants;
import rensanex.resident.com.coho_rfm.utilities.TicketType;
import rensanex.resident.com.coho_rfm.utilities.Utility;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class CoHoMIMOMoveOutListActivity extends AppCompatActivity implements AsyncTaskCompleteListener, CustomAlertDialog.OnUtilDialogClickListener {

    private static final String TAG = CoHoMIMOMoveOutListActivity.class.getCanonicalName();
    private ViewPagerAdapter adapter;
    private ViewPager viewPager;

    /**
     * Dialog id shared by the no-connection, status-false and backend-error alerts;
     * onPositiveClick finishes the activity for this id.
     */
    private final static int GET_MOVE_OUT_DATA_API_DIALOG = 7001;
    /**
     * Request id given to CommonAsyncTask and matched in onTaskComplete to route the reply to the
     * ticket handler.
     */
    private final static int GET_MOVE_OUT_LIST_API = 7002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mimo_move_in_list_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Resident Move-Outs");
        viewPager = (ViewPager) findViewById(R.id.container);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setTabTextColors(R.color.colorAccent, R.color.colorAccent);
        // Replaces the text colors set on the line before with one accent color for every tab
        // state.
        tabLayout.setTabTextColors(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.orange));
        // The pager has no adapter yet. The tabs fill in once doOnGetMoveOutDailyTickets sets one,
        // and they take their titles from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
        // Runs on every onCreate, including after a configuration change, so the tickets are
        // fetched again each time.
        getMoveOutTicketsData();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow enabled in onCreate behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * With neither mobile nor Wi-Fi connected, shows the alert instead of sending a request. The
     * catch only prints the stack trace, so a failure while queuing the task leaves the pager
     * empty and shows no dialog.
     */
    private void getMoveOutTicketsData() {
        try {
            boolean internetConnected = false;
            if (Utility.isMobileConnected(this) || Utility.isWifiConnected(this)) {
                internetConnected = true;
            }
            if (!internetConnected) {
                new CustomAlertDialog(this, this, GET_MOVE_OUT_DATA_API_DIALOG, null, getString(R.string.internet_error_message), getString(R.string.ok), null).show();
            } else {
                Log.i(TAG, "Getting daily tickets");
                String cohoId = Utility.getStringValueFromSharedPrefernce(this, "@coho_member_details-rfm:coho_id");
                CommonAsyncTask asyncTask = new CommonAsyncTask(this, this, GET_MOVE_OUT_LIST_API);
                asyncTask.setProgressMessage(getString(R.string.please_wait));
                asyncTask.setRequestName("getMoveOutDailyTickets");
                // The request body is the plain coho id string read from shared preferences.
                asyncTask.setRequestDTOType(String.class);
                asyncTask.execute(cohoId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A reply of another type fails the cast, and onTaskComplete turns that into the parsing-error
     * dialog. Two checks are layered: apiStatus must equal the success literal, ignoring case, and
     * status must be "true". If only status fails, the server's own message is shown; if apiStatus
     * fails or the reply is null, the generic backend error is shown.
     */
    private void doOnGetMoveOutDailyTickets(Object response) throws Exception {
        GetMoveInTicketsResponseDTO moveInTicketsResponseDTO = (GetMoveInTicketsResponseDTO) response;
        if (moveInTicketsResponseDTO != null && "@coho_member_details-rfm:request_success".equalsIgnoreCase(moveInTicketsResponseDTO.getApiStatus())) {
            if ("true".equalsIgnoreCase(moveInTicketsResponseDTO.getStatus())) {
                ArrayList<Tickets> pastTicketsList = new ArrayList<>();
                ArrayList<Tickets> todayTicketsList = new ArrayList<>();
                // A null ticket list throws in the loop below and ends in the parsing-error
                // dialog.
                ArrayList<Tickets> ticketsList = moveInTicketsResponseDTO.getTickets();
                ArrayList<Tickets> futureTicketsList = new ArrayList<>();
                for (Tickets tickets : ticketsList) {
                    // Each ticket lands in exactly one list. A type that is not PAST, TODAY or
                    // FUTURE drops the ticket from all three tabs.
                    TicketType ticketsType = Utility.getTicketType(tickets.getMoveoutdate());
                    switch (ticketsType) {
                        case PAST: {
                            pastTicketsList.add(tickets);
                            break;
                        }
                        case TODAY: {
                            todayTicketsList.add(tickets);
                            break;
                        }
                        case FUTURE: {
                            futureTicketsList.add(tickets);
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
                MIMOPastMoveOutListFragment pastMoveOutListFragment = MIMOPastMoveOutListFragment.newInstance(pastTicketsList);
                MIMOTodayMoveOutListFragment todayMoveOutListFragment = MIMOTodayMoveOutListFragment.newInstance(todayTicketsList);
                MIMOFutureMoveOutListFragment futureMoveOutListFragment = MIMOFutureMoveOutListFragment.newInstance(futureTicketsList);

                // A fresh adapter is built on each successful reply. Tab order follows the
                // addFragment order, so page 0 is PAST, 1 is TODAY and 2 is FUTURE.
                adapter = new ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFragment(pastMoveOutListFragment, "PAST");
                adapter.addFragment(todayMoveOutListFragment, "TODAY");
                adapter.addFragment(futureMoveOutListFragment, "FUTURE");
                viewPager.setAdapter(adapter);
            } else {
                new CustomAlertDialog(this, this, GET_MOVE_OUT_DATA_API_DIALOG, null, moveInTicketsResponseDTO.getMessage(), getString(R.string.ok), null).show();
            }
        } else {
            new CustomAlertDialog(this, this, GET_MOVE_OUT_DATA_API_DIALOG, null, getString(R.string.backend_error_message), getString(R.string.ok), null).show();
        }
    }

    @Override
    public void onTaskComplete(int requestID, Object object) {
        try {
            Log.i(TAG, " in onTaskComplete");
            Log.i(TAG, "requestID = " + requestID);
            // A null result returns without any dialog, so the screen simply stays empty.
            if (null == object) {
                Log.i(TAG, "returning as object is null");
                return;
            }
            switch (requestID) {
                case GET_MOVE_OUT_LIST_API: {
                    doOnGetMoveOutDailyTickets(object);
                    break;
                }
            }
        } catch (Exception e) {
            // Any exception from the reply handler, including a failed cast, is reported with the
            // parsing-error dialog.
            new CustomAlertDialog(this, this, ProjectConstants.EXCEPTION_IN_PARSING_RESPONSE_FROM_API, null, getString(R.string.response_parsing_error), getString(R.string.ok), null).show();
        }
    }

    @Override
    public void onPositiveClick(int dialogID) {

        // Only the shared error dialog id acts, by closing this screen.
        switch (dialogID) {
            case GET_MOVE_OUT_DATA_API_DIALOG: {
                finish();
                break;
            }
        }
    }

    @Override
    public void onNegativeClick(int dialogID) {

    }
}
