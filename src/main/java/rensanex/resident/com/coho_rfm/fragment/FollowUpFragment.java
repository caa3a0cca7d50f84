/*
 * Shows a fixed list of support topics and reacts to a tap in one of two ways. The follow-up entry
 * opens the chat history, but only after a storage permission check. Any other entry sends a
 * templated message through a CommonAsyncTask, provided a network is up, and the fragment gets the
 * result back in onTaskComplete. rfmName is set in onCreateView and subject is set on each tap,
 * and both are read later by onTaskComplete and openIntercomChatList. If the send fails, the chat
 * history opens instead; if it succeeds, a confirmation toast is shown.
 */
package rensanex.resident.com.coho_rfm.fragment;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import rensanex.resident.com.coho_rfm.R;
import rensanex.resident.com.coho_rfm.custom.utils.AsyncTaskCompleteListener;
import rensanex.resident.com.coho_rfm.custom.utils.CommonAsyncTask;
import rensanex.resident.com.coho_rfm.custom.views.CustomAlertDialog;
import rensanex.resident.com.coho_rfm.model.requestdto.SendIntercomDTO;
import rensanex.resident.com.coho_rfm.utilities.PermissionUtility;
import rensanex.resident.com.coho_rfm.utilities.Utility;

import com.valdesekamdem.library.mdtoast.MDToast;

public class FollowUpFragment extends Fragment implements CustomAlertDialog.OnUtilDialogClickListener,
        AsyncTaskCompleteListener {
    /**
     * Uses the runtime class name, so a subclass would log under its own name.
     */
    private final String TAG = this.getClass().getName();

    /**
     * Given to CommonAsyncTask and matched again in onTaskComplete to recognise the send result.
     */
    private final int SEND_MESSAGE_INTERCOM_REQUEST = 7701;
    private final int REQUEST_CODE_STORAGE_PERMISSION = 7771;
    /**
     * onPositiveClick reopens the chat list only for a dialog created with this id; the no-network
     * dialog below is created with 7001, so its OK button leads nowhere here.
     */
    private final int REQUEST_STORAGE_PERMISSION_DIALOG = 7772;

    private String rfmName;
    /**
     * Holds the last tapped entry and stays null until the first tap; the async result and the
     * permission retry both reuse it.
     */
    private String subject;
    /**
     * Appears in supportList and is also the value the click handler compares against, so renaming
     * it changes both together.
     */
    private final String followUpString = "Follow-up on issues";
    /**
     * The adapter is built over this same array, so a click position indexes it directly and the
     * array order is the display order.
     */
    private String[] supportList = new String[]{
            "Food",
            "Electricity",
            "Plumbing",
            "Internet",
            "DTH",
            "HouseKeeping",
            "Furniture & Appliances",
            "Roomate/Flatmate",
            "Moving out?",
            "Referral",
            "Agreement",
            "Keys",
            "Guest Policy",
            "Communication with CoHo",
            "Loss/Damage",
            followUpString,
            "Others"
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follow_up, container, false);
        // Falls back to "RFM" when the stored name is null or empty, so greetings and labels never
        // read "null".
        rfmName = Utility.getStringValueFromSharedPrefernce(getContext(), "@coho_member_details-rfm:user_name");

        if (TextUtils.isEmpty(rfmName))
            rfmName = "RFM";

        initializeView(view);
        return view;
    }

    private void initializeView(View v) {
        ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(getContext(), R.layout.home_screen_list_cell, supportList);
        ListView list = v.findViewById(R.id.home_screen_list);
        list.setAdapter(listAdapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // For example, position 2 gives "Plumbing".
                subject = supportList[i];

                if (followUpString.equalsIgnoreCase(subject)) {
                    openIntercomChatList();
                } else {
                    // With rfmName "RFM" and the Plumbing entry, this builds "Hi RFM, please
                    // explain more about Plumbing issue."
                    String contentString = "Hi " + rfmName + ", please explain more about " + subject + " issue.";
                    // The label is joined with no space, e.g. "RFMissue".
                    Utility.sendLogsToIntercom(rfmName + "issue", subject);
                    // Read fresh on each tap and passed into the DTO as the recipient id.
                    final String intercomId = Utility.getStringValueFromSharedPrefernce(getContext(), "@coho_member_details-rfm:rfm_intercom_id");

                    // The dialog appears only when both mobile and Wi-Fi are down; either
                    // connection is enough to send.
                    if (!Utility.isMobileConnected(getContext()) && !Utility.isWifiConnected(getContext())) {
                        new CustomAlertDialog(getContext(), FollowUpFragment.this, 7001,
                                null, getString(R.string.internet_error_message), getString(R.string.ok), null).show();
                    } else {
                        Log.i(TAG, "Credentials formatting validated");

                        // The fragment is the listener, so the boolean outcome comes back to
                        // onTaskComplete under SEND_MESSAGE_INTERCOM_REQUEST.
                        CommonAsyncTask commonAsyncTask = new CommonAsyncTask(getContext(), FollowUpFragment.this, SEND_MESSAGE_INTERCOM_REQUEST);
                        commonAsyncTask.setProgressMessage(getString(R.string.sending_message));
                        commonAsyncTask.setRequestName("sendIntercomInAppMessageViaServer");
                        commonAsyncTask.setRequestDTOType(SendIntercomDTO.class);
                        commonAsyncTask.execute(new SendIntercomDTO(intercomId, subject, contentString));
                    }
                }
            }
        });
    }

    private void openIntercomChatList() {
        String[] reqPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The chat history opens only when checkPermissions returns true; otherwise nothing more
        // happens in this method.
        if (PermissionUtility.checkPermissions(getContext(), REQUEST_CODE_STORAGE_PERMISSION, reqPermissions))
            Utility.openIntercomChatHistory(rfmName + "Issue", subject);
    }

    @Override
    public void onTaskComplete(int requestID, Object object) {
        Log.i(TAG, " in onTaskComplete");
        Log.i(TAG, "requestID = " + requestID);

        // A null result skips both the fallback and the toast.
        if (object == null) {
            Log.i(TAG, "returning as object is null");
            return;
        }

        if (requestID == SEND_MESSAGE_INTERCOM_REQUEST) {
            // Unboxing cast: for this request id the task must deliver a Boolean, or a
            // ClassCastException is thrown.
            boolean isMessageSent = (boolean) object;
            Log.i(TAG, "isMessageSent: " + isMessageSent);

            if (!isMessageSent) {
                // This label has a space, e.g. "RFM Issue".
                Utility.openIntercomChatHistory(rfmName + " Issue", subject);
            } else {
                MDToast.makeText(getContext(), "Thanks for sending your query." + "\n" + "Our representative will message you shortly.", MDToast.LENGTH_LONG, MDToast.TYPE_SUCCESS).show();
            }
        }
    }

    @Override
    public void onPositiveClick(int from) {
        if (from == REQUEST_STORAGE_PERMISSION_DIALOG) {
            openIntercomChatList();
        }
    }

    @Override
    public void onNegativeClick(int from) {

    }
}
