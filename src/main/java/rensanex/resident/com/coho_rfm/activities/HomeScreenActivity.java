/*
 * Hosts the signed-in home screen: a navigation drawer with a profile header, three tabs (tickets,
 * chat, complaint) in a ViewPager, and the menu actions that open other screens or log out.
 * onCreate builds the drawer, header and tabs and sends the Firebase token with the device id to
 * the server. Each onResume rebuilds the tab fragments, handles any stored push notification and
 * may start the location tracking service. A ticket notification is handled in two steps:
 * handlePushNotificationIfExists keeps the ticket id, and setVanillaTicketList opens that ticket
 * once it receives a ticket list. Dialog buttons and server replies come back through
 * onPositiveClick and onTaskComplete, keyed by the integer ids declared at the top.
 */
package rensanex.resident.com.coho_rfm.activities;

import android.Manifest;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import rensanex.resident.com.coho_rfm.R;
import rensanex.resident.com.coho_rfm.adapter.ViewPagerAdapter;
import rensanex.resident.com.coho_rfm.custom.utils.AsyncTaskCompleteListener;
import rensanex.resident.com.coho_rfm.custom.utils.CommonAsyncTask;
import rensanex.resident.com.coho_rfm.custom.views.CustomAlertDialog;
import rensanex.resident.com.coho_rfm.fragment.FollowUpFragment;
import rensanex.resident.com.coho_rfm.fragment.ReportViaScanFragment;
import rensanex.resident.com.coho_rfm.fragment.VanillaTicketsFragment;
import rensanex.resident.com.coho_rfm.listeners.VanillaListListener;
import rensanex.resident.com.coho_rfm.model.requestdto.NotificationBundleDTO;
import rensanex.resident.com.coho_rfm.model.requestdto.SendDeviceGCMIDRequestDTO;
import rensanex.resident.com.coho_rfm.model.requestdto.SendLogOutStatusRequestDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.SendLogOutStatusResponseDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.Tickets;
import rensanex.resident.com.coho_rfm.services.LocationTrackService;
import rensanex.resident.com.coho_rfm.utilities.ProjectConstants;
import rensanex.resident.com.coho_rfm.utilities.Utility;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.intercom.android.sdk.Intercom;

import java.util.ArrayList;

/**
 * The activity is the callback target for its own dialogs, its CommonAsyncTask requests and the
 * tickets fragment, so each of these reports back here with an integer id or a ticket list.
 */
public class HomeScreenActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        CustomAlertDialog.OnUtilDialogClickListener, AsyncTaskCompleteListener,
        VanillaListListener {
    /**
     * Log tag built from the runtime class name.
     */
    private final String TAG = this.getClass().getName();
    /**
     * Image options for the drawer header photo only: the app icon is shown while loading, for an
     * empty URI and on failure, and images are cached in memory and on disc as RGB_565 bitmaps.
     */
    private DisplayImageOptions displayImageOptions;
    /**
     * These ids tell apart the dialogs in onPositiveClick and the async requests in
     * onTaskComplete, so each must stay unique among the ids those two callbacks compare against.
     */
    private final int APP_EXIT_DIALOG_ID = 7001, LOG_OUT_DIALOG_ID = 7002,
            LOG_OUT_API_ID = 7003, SEND_DEVICE_ID_TO_SERVER = 7004, INFO_DIALOG_ID = 7005;
    private DrawerLayout drawer;
    private NavigationView navigationView;
    private ViewPagerAdapter adapter;
    private FollowUpFragment followUpFragment;
    private VanillaTicketsFragment vanillaTicketsFragment;
    private Typeface regularTf;
    /**
     * Tab titles given to the adapter in setupViewPager; the order of the addFragment calls there,
     * not these names, decides tab order.
     */
    public final String FOLLOW_UP_FRAGMENT_HEADING = "CHAT";
    public final String VANILLA_TICKETS = "TICKETS";
    public final String REPORT_VIA_SCAN = "COMPLAINT";
    private ViewPager viewPager;
    /**
     * Filled only by setVanillaTicketList, and only while push-notification data is stored;
     * openTicketDetailsForPushNotification searches it.
     */
    private ArrayList<Tickets> ticketsArrayList;
    /**
     * Set in handlePushNotificationIfExists for a single new-ticket notification, and read when
     * the ticket list arrives in setVanillaTicketList.
     */
    private String ticketIdForPushNotification;

    /**
     * Result of the last location permission check made in startLocationTrackService.
     */
    private boolean isLocationPermissionEnabled = false;

    /**
     * Checks for LocationTrackService by comparing each running service's class name with a
     * hard-coded fully qualified name, so moving or renaming that class would make this always
     * return false and the service could be started again.
     */
    private boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("rensanex.resident.com.coho_rfm.services.LocationTrackService"
                    .equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets up the views once per creation; the tab pages are attached later in onResume, so the
     * TabLayout has no tabs until the adapter is set there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_home);

        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.app_icon)
                .showImageForEmptyUri(R.drawable.app_icon)
                .showImageOnFail(R.drawable.app_icon)
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // The regular font is loaded before handleHeader, which needs it for the header texts and
        // for overrideFonts.
        regularTf = Typeface.createFromAsset(getAssets(), "fonts/exo_regular.ttf");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's hamburger icon to the drawer; syncState makes the icon
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Called once here because inflateHeaderView adds a new header view each time it runs.
        handleHeader(navigationView);
        viewPager = (ViewPager) findViewById(R.id.container);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setTabTextColors(R.color.colorAccent, R.color.colorAccent);
        tabLayout.setTabTextColors(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.orange));
        // Binds the tabs to the pager so their labels follow the adapter's page titles once an
        // adapter is set.
        tabLayout.setupWithViewPager(viewPager);
        // Token upload starts on every creation of the activity, not only on first install.
        getFireBaseToken();
    }

    /**
     * Fills the drawer header from values saved in shared preferences. The name gets an " (RFM)"
     * suffix, so a stored name abc shows as "abc (RFM)"; a null value would be appended as the
     * text null. The id shown as "RFM Id" comes from the rfm_id key.
     */
    private void handleHeader(NavigationView navigationView) {
        String unitNo = Utility.getStringValueFromSharedPrefernce(HomeScreenActivity.this,
                "@coho_member_details-rfm:rfm_id");
        String userName = Utility.getStringValueFromSharedPrefernce(HomeScreenActivity.this,
                "@coho_member_details-rfm:user_name");
        String profile_pic = Utility.getStringValueFromSharedPrefernce(HomeScreenActivity.this,
                "@coho_member_details-rfm:profile_pic");
        View headerView = navigationView.inflateHeaderView(R.layout.nav_header_main);
        TextView userNameTV = (TextView) headerView.findViewById(R.id.userName);
        userNameTV.setTypeface(regularTf);
        TextView cohoIdTV = (TextView) headerView.findViewById(R.id.coho_id);
        cohoIdTV.setTypeface(regularTf);
        ImageView imageView = (ImageView) headerView
                .findViewById(R.id.profile_pic);
        ImageLoader.getInstance().displayImage(profile_pic, imageView, displayImageOptions);
        userNameTV.setText(new StringBuilder().append(userName).append(" (RFM)"));
        cohoIdTV.setText("RFM Id: " + unitNo);
        overrideFonts(navigationView);
    }

    /**
     * Walks the view tree depth first and gives every TextView the regular font, recursing into
     * each ViewGroup child. Any exception thrown during the walk is caught here, so it ends the
     * walk without reaching the caller.
     */
    public void overrideFonts(final View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(child);
                }
            } else if (view instanceof TextView) {
                ((TextView) view).setTypeface(regularTf);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens the detail screen for the first ticket whose id equals ticketId, ignoring case.
     * Nothing happens for an empty id or an empty or null list. When neither mobile data nor Wi-Fi
     * is connected, an info dialog is shown instead and the loop goes on to the next tickets. A
     * successful launch returns at once, so at most one detail screen is opened.
     */
    public void openTicketDetailsForPushNotification(String ticketId) {
        if (!TextUtils.isEmpty(ticketId) && ticketsArrayList != null && ticketsArrayList.size() > 0) {
            for (Tickets tickets : ticketsArrayList) {
                if (ticketId.equalsIgnoreCase(tickets.getTkid())) {
                    if (!Utility.isMobileConnected(HomeScreenActivity.this) &&
                            !Utility.isWifiConnected(HomeScreenActivity.this)) {
                        CustomAlertDialog customAlertDialog = new CustomAlertDialog(HomeScreenActivity.this,
                                HomeScreenActivity.this, INFO_DIALOG_ID, null,
                                getString(R.string.internet_error_message), getString(R.string.ok),
                                null);
                        customAlertDialog.show();
                    } else {
                        Intent vanillaTicketDetailsIntent = new Intent(HomeScreenActivity.this, VanillaTicketDetailActivity.class);
                        // The whole Tickets object is passed as the extra, so the detail screen
                        // can show it without looking it up by id.
                        vanillaTicketDetailsIntent.putExtra("@coho_rfm:vanilla_ticket_key", tickets);
                        startActivity(vanillaTicketDetailsIntent);
                        overridePendingTransition(R.anim.right_slide_in,
                                R.anim.left_slide_out);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Gets the Firebase instance token and sends it, with the device id, to the server under the
     * request name updateDeviceIDToServer. The listener is registered with this activity, so the
     * Tasks API drops it when the activity stops and the upload is skipped if the token arrives
     * after that.
     */
    private void getFireBaseToken() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(HomeScreenActivity.this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        String fcmToken = instanceIdResult.getToken();
                        Log.i("ftoken", "token received");
                        CommonAsyncTask updateDeviceIDToServer = new CommonAsyncTask(
                                HomeScreenActivity.this, HomeScreenActivity.this,
                                SEND_DEVICE_ID_TO_SERVER);
                        // A null progress message is passed for this background upload; its reply
                        // reaches onTaskComplete under SEND_DEVICE_ID_TO_SERVER, which has no
                        // branch beyond the null check.
                        updateDeviceIDToServer.setProgressMessage(null);
                        updateDeviceIDToServer.setRequestName("updateDeviceIDToServer");
                        updateDeviceIDToServer.setRequestDTOType(SendDeviceGCMIDRequestDTO.class);
                        String device_id = Utility.
                                getDeviceID(HomeScreenActivity.this);
                        updateDeviceIDToServer.execute(new SendDeviceGCMIDRequestDTO
                                (device_id, fcmToken));
                    }
                });
    }

    /**
     * Creates new fragments and a new adapter each time it runs, so every onResume replaces the
     * pages. Tab order is tickets, chat, complaint. The tickets fragment gets this activity as its
     * VanillaListListener. The push notification check runs after the adapter is set, so a pending
     * ticket id is in place before setVanillaTicketList can use it.
     */
    private void setupViewPager(ViewPager viewPager) {
        followUpFragment = new FollowUpFragment();
        vanillaTicketsFragment = new VanillaTicketsFragment(this);
        ReportViaScanFragment reportViaScanFragment = new ReportViaScanFragment();
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(vanillaTicketsFragment, VANILLA_TICKETS);
        adapter.addFragment(followUpFragment, FOLLOW_UP_FRAGMENT_HEADING);
        adapter.addFragment(reportViaScanFragment, REPORT_VIA_SCAN);
        viewPager.setAdapter(adapter);
        handlePushNotificationIfExists();
    }

    /**
     * Order matters here: the pages and the notification handling come first, then the Intercom
     * launcher is hidden while in-app messages are allowed, then the location service is started
     * if it is permitted.
     */
    @Override
    protected void onResume() {
        setupViewPager(viewPager);
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
        Intercom.client().setInAppMessageVisibility(Intercom.Visibility.VISIBLE);
        startLocationTrackService();
        super.onResume();
    }

    /**
     * Starts the tracking service only when both location permissions are held and no instance of
     * it is already running. Without permission nothing happens, because this screen does not ask
     * for it.
     */
    private void startLocationTrackService() {
        isLocationPermissionEnabled = checkLocationPermission();
        if (isLocationPermissionEnabled) {
            if (!isServiceRunning()) {
                startService(new Intent(this, LocationTrackService.class));
            }
        }
    }

    private boolean checkLocationPermission() {
        // Below Android M the permissions are granted at install, so this returns true there. From
        // M both fine and coarse location must already be granted, since nothing here requests
        // them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int fineLocationPermissionCheck = ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION);
            int coarseLocationPermissionCheck = ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
            return coarseLocationPermissionCheck == PackageManager.PERMISSION_GRANTED
                    && fineLocationPermissionCheck == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    /**
     * If the drawer is open when another screen covers this one, it is closed about 1.2 seconds
     * later. The tick interval equals the total time, so only onFinish does any work. The drawer
     * is looked up again by id inside the timer.
     */
    @Override
    protected void onPause() {
        if (drawer.isDrawerOpen(Gravity.START)) {
            new CountDownTimer(1200, 1200) {

                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    ((DrawerLayout) findViewById(R.id.drawer_layout)).
                            closeDrawer(Gravity.START);
                }
            }.start();
        }
        super.onPause();
    }

    /**
     * Hides both the Intercom launcher and in-app messages when the activity is destroyed, undoing
     * the visibility set in onResume.
     */
    @Override
    protected void onDestroy() {
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
        Intercom.client().setInAppMessageVisibility(Intercom.Visibility.GONE);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar home button is treated like the back key, so it also shows the exit
            // dialog.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * This is called by system when user presses the back button.
     */
    @Override
    public void onBackPressed() {
        // The back key never leaves the screen directly: it always asks first, and only OK
        // (APP_EXIT_DIALOG_ID) reaches finish in onPositiveClick.
        CustomAlertDialog dialog = new CustomAlertDialog(HomeScreenActivity.this,
                this, APP_EXIT_DIALOG_ID, null, getString(R.string.exit_message),
                getString(R.string.ok), getString(R.string.cancel));
        dialog.show();
    }

    @Override
    public void onPositiveClick(int dialogID) {
        switch (dialogID) {
            // Only the exit confirmation uses this id; the info dialogs use INFO_DIALOG_ID and
            // just close.
            case APP_EXIT_DIALOG_ID:
                finish();
                break;
            // Logout needs a network connection. Offline, an info dialog is shown and the server
            // is not called. Online, the saved member details and the device id are sent under the
            // request name sendLogOutStatusToServer, and the reply arrives in onTaskComplete under
            // LOG_OUT_API_ID.
            case LOG_OUT_DIALOG_ID:
                try {
                    if (!Utility.isMobileConnected(HomeScreenActivity.this) &&
                            !Utility.isWifiConnected(HomeScreenActivity.this)) {
                        CustomAlertDialog customAlertDialog = new CustomAlertDialog(HomeScreenActivity.this,
                                this, INFO_DIALOG_ID, null,
                                getString(R.string.internet_error_message), getString(R.string.ok),
                                null);
                        customAlertDialog.show();
                    } else {
                        Log.i(TAG, "logging out from application");
                        CommonAsyncTask logout = new CommonAsyncTask(this, this,
                                LOG_OUT_API_ID);
                        logout.setProgressMessage(getString(R.string.logging_out_message));
                        logout.setRequestName("sendLogOutStatusToServer");
                        logout.setRequestDTOType(SendLogOutStatusRequestDTO.class);
                        // The DTO's unit id is read from the coho_id key, and its unit number from
                        // the rfm_id key.
                        String unit_id = Utility.
                                getStringValueFromSharedPrefernce(HomeScreenActivity.this,
                                        "@coho_member_details-rfm:coho_id");
                        String property_name = Utility.
                                getStringValueFromSharedPrefernce(HomeScreenActivity.this,
                                        "@coho_member_details-rfm:property_name");
                        String unit_no = Utility.
                                getStringValueFromSharedPrefernce(HomeScreenActivity.this,
                                        "@coho_member_details-rfm:rfm_id");
                        String user_name = Utility.
                                getStringValueFromSharedPrefernce(HomeScreenActivity.this,
                                        "@coho_member_details-rfm:user_name");
                        String profile_pic = Utility.
                                getStringValueFromSharedPrefernce(HomeScreenActivity.this,
                                        "@coho_member_details-rfm:profile_pic");
                        String device_id = Utility.
                                getDeviceID(HomeScreenActivity.this);
                        logout.execute(new SendLogOutStatusRequestDTO(unit_id,
                                property_name, unit_no, user_name, profile_pic, device_id));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Each drawer item either opens a screen, shows a dialog or opens the Intercom chat history.
     * Only the move-in and move-out lists check for a connection first. Returning true marks the
     * item as selected, and the drawer is not closed here; onPause closes it later.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.view_move_ins) {
            if (!Utility.isMobileConnected(HomeScreenActivity.this) &&
                    !Utility.isWifiConnected(HomeScreenActivity.this)) {
                CustomAlertDialog customAlertDialog = new CustomAlertDialog(HomeScreenActivity.this,
                        this, INFO_DIALOG_ID, null,
                        getString(R.string.internet_error_message),
                        getString(R.string.ok), null);
                customAlertDialog.show();
            } else {
                Intent viewMoveIns =
                        new Intent(HomeScreenActivity.this,
                                CoHoMIMOMoveInListActivity.class);
                startActivity(viewMoveIns);
                overridePendingTransition(R.anim.right_slide_in,
                        R.anim.left_slide_out);
            }
        } else if (id == R.id.view_move_outs) {
            if (!Utility.isMobileConnected(HomeScreenActivity.this) &&
                    !Utility.isWifiConnected(HomeScreenActivity.this)) {
                CustomAlertDialog customAlertDialog = new CustomAlertDialog(HomeScreenActivity.this,
                        this, INFO_DIALOG_ID, null,
                        getString(R.string.internet_error_message),
                        getString(R.string.ok), null);
                customAlertDialog.show();
            } else {
                Intent viewMoveOuts =
                        new Intent(HomeScreenActivity.this,
                                CoHoMIMOMoveOutListActivity.class);
                startActivity(viewMoveOuts);
                overridePendingTransition(R.anim.right_slide_in,
                        R.anim.left_slide_out);
            }
        } else if (id == R.id.rfm_sales_training) {
            Intent viewTraining =
                    new Intent(HomeScreenActivity.this,
                            RFMTrainingYoutubeActivity.class);
            startActivity(viewTraining);
            overridePendingTransition(R.anim.right_slide_in,
                    R.anim.left_slide_out);
        } else if (id == R.id.recent_completed_task) {
            Intent recent_completed_task =
                    new Intent(HomeScreenActivity.this,
                            VanillaCompletedTicketsActivity.class);
            startActivity(recent_completed_task);
            overridePendingTransition(R.anim.right_slide_in,
                    R.anim.left_slide_out);
        } else if (id == R.id.reset_password) {
            Intent reset_password_intent =
                    new Intent(HomeScreenActivity.this,
                            ResetPasswordActivity.class);
            startActivity(reset_password_intent);
            overridePendingTransition(R.anim.right_slide_in,
                    R.anim.left_slide_out);
        } else if (id == R.id.log_out) {
            // This only asks for confirmation; the logout request is sent from onPositiveClick
            // when the user answers yes.
            CustomAlertDialog dialog = new CustomAlertDialog(HomeScreenActivity.this,
                    this, LOG_OUT_DIALOG_ID, getString(R.string.log_out_heading),
                    getString(R.string.log_out_message),
                    getString(R.string.yes), getString(R.string.no));
            dialog.show();
        } else if (id == R.id.view_old_chats) {
            Utility.openIntercomChatHistory("Home screen",
                    "viewing old chats");
        } else if (id == R.id.device_id) {
            Intent viewDeviceId = new Intent(HomeScreenActivity.this,
                    ViewDeviceIDActivity.class);
            startActivity(viewDeviceId);
            overridePendingTransition(R.anim.right_slide_in,
                    R.anim.left_slide_out);
        }
        return true;
    }

    /**
     * Cancel buttons need no action: every dialog here just closes on its negative button.
     */
    @Override
    public void onNegativeClick(int dialogID) {

    }

    /**
     * Handles the logout reply in two stages. The API status must match the request-success
     * constant, or a generic logout error dialog is shown. Then a status of "true", in any case,
     * signs out of the third-party SDKs, opens the login screen and finishes this one; any other
     * status shows the server's message. A reply of the wrong type throws ClassCastException,
     * which onTaskComplete turns into the parsing-error dialog.
     */
    private void doLogOut(Object response) throws Exception {
        SendLogOutStatusResponseDTO sendLogOutStatusResponseDTO =
                (SendLogOutStatusResponseDTO) response;
        if (sendLogOutStatusResponseDTO != null && "@coho_member_details-rfm:request_success"
                .equalsIgnoreCase(sendLogOutStatusResponseDTO.getApiStatus())) {
            if ("true".equalsIgnoreCase(sendLogOutStatusResponseDTO.getStatus())) {
                Utility.logoutFromThirdPartySDKs(this);
                Intent login_page = new Intent(HomeScreenActivity.this,
                        LoginActivity.class);
                startActivity(login_page);
                overridePendingTransition(R.anim.left_slide_in,
                        R.anim.right_slide_out);
                finish();
            } else {
                CustomAlertDialog customAlertDialog = new CustomAlertDialog(HomeScreenActivity.this,
                        this, INFO_DIALOG_ID, null,
                        sendLogOutStatusResponseDTO.getMessage(), getString(R.string.ok),
                        null);
                customAlertDialog.show();
            }
        } else {
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(HomeScreenActivity.this,
                    this, INFO_DIALOG_ID, null,
                    getString(R.string.log_out_api_error_message), getString(R.string.ok),
                    null);
            customAlertDialog.show();
        }
    }

    /**
     * Null responses are only logged, and only LOG_OUT_API_ID has a branch, so the device id
     * upload's reply is not read. Any exception, including one from doLogOut, shows a dialog under
     * EXCEPTION_IN_PARSING_RESPONSE_FROM_API, an id onPositiveClick has no case for, so OK just
     * closes it.
     */
    @Override
    public void onTaskComplete(int requestCode, Object response) {
        try {
            Log.i(TAG, " in onTaskComplete");
            Log.i(TAG, "requestID = " + requestCode);
            if (response == null) {
                Log.i(TAG, "returning as object is null");
                return;
            }
            if (requestCode == LOG_OUT_API_ID) {
                doLogOut(response);
            }
        } catch (Exception e) {
            CustomAlertDialog dialog = new CustomAlertDialog(this,
                    this, ProjectConstants.EXCEPTION_IN_PARSING_RESPONSE_FROM_API, null, getString(R.string.response_parsing_error), getString(R.string.ok), null);
            dialog.show();
        }
    }

    /**
     * Stores the list and tries to open the pending ticket only while push-notification data is
     * still saved in shared preferences; otherwise the list is ignored and ticketsArrayList keeps
     * its previous value. The saved notification data is cleared before the ticket is opened, so a
     * later list does not trigger this path again unless new data is stored.
     */
    @Override
    public void setVanillaTicketList(ArrayList<Tickets> ticketsArrayList) {
        if (TextUtils.isEmpty(Utility.getStringValueFromSharedPrefernce
                (this, "@coho_member_details-rfm:push_notification_data"))) {
            return;
        }
        this.ticketsArrayList = ticketsArrayList;
        Log.d(TAG, "ticketsArrayList : " + ticketsArrayList);
        Utility.clearNotificationData(this);
        if (!TextUtils.isEmpty(ticketIdForPushNotification)) {
            openTicketDetailsForPushNotification(ticketIdForPushNotification);
        }
    }

    /**
     * Cancels every shown notification first, then reacts only when exactly one notification
     * bundle is stored. A new ticket keeps its id and leaves the data in place for
     * setVanillaTicketList. A new move-in or move-out clears the data and opens the matching
     * screen straight away. With two or more bundles the data is only cleared, so none of them is
     * opened. An unknown notification type leaves the data untouched.
     */
    private void handlePushNotificationIfExists() {
        try {
            NotificationManager nMgr = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
            // Exceptions from cancelling are only printed, so the stored data is still handled if
            // cancelling fails.
            nMgr.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayList<NotificationBundleDTO> notificationBundle =
                Utility.getNotificationData(this);
        if (notificationBundle == null) {
            return;
        }
        if (notificationBundle.size() == 1) {
            if ("coho_rfm_notification_for_new_ticket"
                    .equalsIgnoreCase(notificationBundle.get(0).getNotification_for())) {
                ticketIdForPushNotification = notificationBundle.get(0).getTicket_id();
            } else if ("coho_rfm_notification_for_new_move_in"
                    .equalsIgnoreCase(notificationBundle.get(0).getNotification_for())) {
                Utility.clearNotificationData(this);
                Intent intent = new Intent(HomeScreenActivity.this,
                        DisplayMoveInActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_slide_in,
                        R.anim.left_slide_out);
            } else if ("coho_rfm_notification_for_new_move_out"
                    .equalsIgnoreCase(notificationBundle.get(0).getNotification_for())) {
                Utility.clearNotificationData(this);
                Intent intent = new Intent(HomeScreenActivity.this,
                        DisplayMoveOutActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_slide_in,
                        R.anim.left_slide_out);
            }
        } else if (notificationBundle.size() > 1) {
            Utility.clearNotificationData(this);
        }
    }
}
