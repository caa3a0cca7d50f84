/*
 * Shows a resident's move-in tickets in three swipeable tabs: past, today and future. onCreate
 * builds the tab strip and view pager, then getMoveInTicketsData starts a background request whose
 * result comes back through onTaskComplete under GET_MOVE_IN_LIST_API. doOnGetMoveInDailyTickets
 * sorts the tickets by move-in date into three lists and wraps each list in its own fragment. Only
 * then does the pager get an adapter, so the tabs stay empty until a valid response arrives. The
 * offline, refused-request and backend-failure dialogs close the screen when OK is tapped.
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
import rensanex.resident.com.coho_rfm.fragment.MIMOFutureMoveInListFragment;
import rensanex.resident.com.coho_rfm.fragment.MIMOPastMoveInListFragment;
import rensanex.resident.com.coho_rfm.fragment.MIMOTodayMoveInListFragment;
import rensanex.resident.com.coho_rfm.model.responsedto.mimo.GetMoveInTicketsResponseDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.mimo.Tickets;
import rensanex.resident.com.coho_rfm.utilities.ProjectConstants;
import rensanex.resident.com.coho_rfm.utilities.TicketType;
import rensanex.resident.com.coho_rfm.utilities.Utility;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class CoHoMIMOMoveInListActivity extends AppCompatActivity implements AsyncTaskCompleteListener, CustomAlertDialog.OnUtilDialogClickListener {

  private static final String TAG = CoHoMIMOMoveInListActivity.class.getName();
  /**
   * Passed to CommonAsyncTask and matched in onTaskComplete to route the ticket response to its
   * handler.
   */
  private static final int GET_MOVE_IN_LIST_API = 7002;
  /**
   * Request id of this screen's own error dialogs; onPositiveClick finishes the activity for this
   * id.
   */
  private static final int GET_MOVE_IN_DATA_API_DIALOG = 7001;
  private ViewPagerAdapter adapter;
  private ViewPager viewPager;

  public CoHoMIMOMoveInListActivity() {
  }

  @Override public void onNegativeClick(int requestID) {

  }

  /**
   * OK on a dialog tagged GET_MOVE_IN_DATA_API_DIALOG leaves the screen, because without
   * connectivity or valid data the tabs would stay empty.
   */
  @Override public void onPositiveClick(int requestID) {
    if (requestID == GET_MOVE_IN_DATA_API_DIALOG) {
      finish();
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    setContentView(R.layout.mimo_move_in_list_activity);

    //Enabling UP navigation
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle("Resident Move-ins");

    viewPager = findViewById(R.id.container);

    TabLayout tabLayout = findViewById(R.id.tabs);

    tabLayout.setTabTextColors(R.color.colorAccent, R.color.colorAccent);
    // This call replaces the one above it and uses the accent color for both unselected and
    // selected tab text, so only the orange indicator marks the current tab.
    tabLayout.setTabTextColors(
        ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
    tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.orange));

    // The tabs are bound while the pager still has no adapter; tabs and titles appear once
    // doOnGetMoveInDailyTickets sets one.
    tabLayout.setupWithViewPager(viewPager);

    getMoveInTicketsData();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  private void getMoveInTicketsData() {
    try {
      // Either a mobile or a Wi-Fi connection lets the request go out; with neither, only the
      // error dialog is shown.
      if (Utility.isMobileConnected(this) || Utility.isWifiConnected(this)) {

        Log.i(TAG, "Getting daily tickets");

        // The stored member id is the request's only argument, so the request DTO type is declared
        // as String.
        String cohoId = Utility.getStringValueFromSharedPrefernce(this, "@coho_member_details-rfm:coho_id");
        CommonAsyncTask getMoveInTicketsTask =
            new CommonAsyncTask(this, this, GET_MOVE_IN_LIST_API);

        getMoveInTicketsTask.setProgressMessage(getString(R.string.please_wait));
        getMoveInTicketsTask.setRequestName("getMoveInDailyTickets");
        getMoveInTicketsTask.setRequestDTOType(String.class);
        getMoveInTicketsTask.execute(cohoId);
      } else {
        CustomAlertDialog customAlertDialog =
            new CustomAlertDialog(this, this, GET_MOVE_IN_DATA_API_DIALOG, null,
                getString(R.string.internet_error_message), getString(R.string.ok), null);
        customAlertDialog.show();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Called only with a non-null response. A response of another type fails the cast and throws,
   * and onTaskComplete turns that into the parsing-error dialog.
   */
  private void doOnGetMoveInDailyTickets(Object response) throws Exception {

    GetMoveInTicketsResponseDTO moveInTicketsResponseDTO =
        (GetMoveInTicketsResponseDTO) response;

    // Success needs two things: apiStatus must match the success key, ignoring case, and status
    // must be the text true. A false status shows the server's own message instead.
    if (moveInTicketsResponseDTO != null &&
        "@coho_member_details-rfm:request_success".equalsIgnoreCase(moveInTicketsResponseDTO.getApiStatus())) {
      if ("true".equalsIgnoreCase(moveInTicketsResponseDTO.getStatus())) {

        ArrayList<Tickets> pastArrayList = new ArrayList<>();
        ArrayList<Tickets> todayArrayList = new ArrayList<>();
        ArrayList<Tickets> futureArrayList = new ArrayList<>();

        TicketType ticketType;

        // Each ticket goes to the list for its type and keeps its response order. A type outside
        // these three cases is dropped, and a null type throws inside the switch.
        for (Tickets ticket : moveInTicketsResponseDTO.getTickets()) {
          ticketType = Utility.getTicketType(ticket.getMoveindate());
          switch (ticketType) {
            case PAST:
              pastArrayList.add(ticket);
              break;
            case TODAY:
              todayArrayList.add(ticket);
              break;
            case FUTURE:
              futureArrayList.add(ticket);
              break;
          }
        }

        MIMOPastMoveInListFragment pastMoveInListFragment =
            MIMOPastMoveInListFragment.newInstance(pastArrayList);

        MIMOTodayMoveInListFragment todayMoveInListFragment =
            MIMOTodayMoveInListFragment.newInstance(todayArrayList);

        MIMOFutureMoveInListFragment futureMoveInListFragment =
            MIMOFutureMoveInListFragment.newInstance(futureArrayList);

        // A new adapter is built for each response. Tab order follows the addFragment calls, so
        // position 0 is PAST, 1 is TODAY and 2 is FUTURE.
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(pastMoveInListFragment, "PAST");
        adapter.addFragment(todayMoveInListFragment, "TODAY");
        adapter.addFragment(futureMoveInListFragment, "FUTURE");

        viewPager.setAdapter(adapter);
      } else {
        CustomAlertDialog customAlertDialog =
            new CustomAlertDialog(this, this, GET_MOVE_IN_DATA_API_DIALOG, null,
                moveInTicketsResponseDTO.getMessage(), getString(R.string.ok), null);
        customAlertDialog.show();
      }
    } else {
      CustomAlertDialog customAlertDialog =
          new CustomAlertDialog(this, this, GET_MOVE_IN_DATA_API_DIALOG, null,
              getString(R.string.backend_error_message), getString(R.string.ok), null);
      customAlertDialog.show();
    }
  }

  @Override public void onTaskComplete(int requestID, Object response) {
    try {
      Log.i(TAG, " in onTaskComplete");
      Log.i(TAG, "requestID = " + requestID);

      // A null response ends here without any dialog, so the screen stays open with no tabs.
      if (response == null) {
        Log.i(TAG, "returning as object is null");
        return;
      }

      if (requestID == GET_MOVE_IN_LIST_API) {
        doOnGetMoveInDailyTickets(response);
      }
    } catch (Exception e) {
      // Any exception from the handler, such as a failed cast, shows a parsing-error dialog under
      // the shared ProjectConstants id, not this screen's dialog id.
      CustomAlertDialog customAlertDialog =
          new CustomAlertDialog(this, this, ProjectConstants.EXCEPTION_IN_PARSING_RESPONSE_FROM_API, null,
              getString(R.string.response_parsing_error), getString(R.string.ok), null);
      customAlertDialog.show();
    }
  }
}
