package rensanex.resident.com.coho_rfm.utilities;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;

import rensanex.resident.com.coho_rfm.R;

/**
 * Creates the notification channel in its constructor, so it must only be built on API 26 or
 * later, where NotificationChannel exists. NotificationGenerator constructs it only behind that
 * check.
 */
public class CoHoNotificationUtils extends ContextWrapper {

    private NotificationManager notificationManager;
    /* Constants for Android and iOS notification channels */
    public static final String ANDROID_CHANNEL_ID = "com.sampledev.alerts.ANDROID";
    public static final String IOS_CHANNEL_ID = "com.sampledev.alerts.IOS";

    /* Name of Android and iOS notification channels that will be created in Oreo and higher versions of devices */
    public static final String ANDROID_CHANNEL_NAME = "ANDROID CHANNEL";
    public static final String IOS_CHANNEL_NAME = "IOS CHANNEL";

    /**
     * Repeating channel creation on every construction is harmless. The system keeps the user's
     * settings for an existing ID, so later edits to lights, vibration or importance do not reach
     * already-installed users.
     */
    public CoHoNotificationUtils(Context base) {
        super(base);

        // create the custom channels
        createChannels();
    }

    /* Create the notification channels for O devices */
    @TargetApi(Build.VERSION_CODES.O)
    public void createChannels() {
        // create android channel
        NotificationChannel androidChannel = new NotificationChannel(ANDROID_CHANNEL_ID,
                ANDROID_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        // toggle on lights
        androidChannel.enableLights(true);
        // toggle on vibration
        androidChannel.enableVibration(true);
        // set the notification color
        androidChannel.setLightColor(Color.GREEN);
        // set the visibility
        androidChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        // don't forget to create the channel
        getManager().createNotificationChannel(androidChannel);
    }

    /* Get the notification manager */
    public NotificationManager getManager() {
        // Fetched once and cached for the life of this wrapper.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /* Create notification for Android channel */
    @TargetApi(Build.VERSION_CODES.O)
    public Notification.Builder getAndroidChannelNotification(String title, String body) {
        // The ID must match the channel registered in createChannels, or the system drops the
        // notification on API 26+.
        Notification.Builder builder = new Notification.Builder(getApplicationContext(), ANDROID_CHANNEL_ID);
        builder.setSmallIcon(R.drawable.app_icon);
        builder.setColor(getResources().getColor(R.color.colorAccent));
        builder.setContentTitle(title);
        // On API 26+ the channel's sound applies and this builder setting is ignored.
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        builder.setStyle(new Notification.BigTextStyle().bigText(body));
        builder.setContentText(body);
        builder.setAutoCancel(true);
        return builder;
    }
}
