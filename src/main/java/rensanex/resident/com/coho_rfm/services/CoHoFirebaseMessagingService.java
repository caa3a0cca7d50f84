package rensanex.resident.com.coho_rfm.services;

import java.util.Map;

import rensanex.resident.com.coho_rfm.R;
import rensanex.resident.com.coho_rfm.model.requestdto.NotificationBundleDTO;
import rensanex.resident.com.coho_rfm.utilities.NotificationGenerator;
import rensanex.resident.com.coho_rfm.utilities.ProjectConstants;
import rensanex.resident.com.coho_rfm.utilities.Utility;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives push messages and new tokens. A message's data is stored for HomeScreenActivity, which
 * acts on it when it next resumes, and is shown as a notification whose tap opens the app.
 */
public class CoHoFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Stored under a key that survives log out.
     */
    @Override
    public void onNewToken(String token) {
        Utility.saveStringValueInSharedPrefrence(this, ProjectConstants.FCM_DEVICE_TOKEN, token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        NotificationBundleDTO notificationBundleDTO = new NotificationBundleDTO();
        notificationBundleDTO.setNotification_for(data.get("notification_for"));
        notificationBundleDTO.setTicket_id(data.get("ticket_id"));
        notificationBundleDTO.setMsg(data.get("msg"));
        Utility.saveNotificationData(this, notificationBundleDTO);
        new NotificationGenerator(getString(R.string.app_name), notificationBundleDTO.getMsg(), this)
                .generatedNotification();
    }
}
