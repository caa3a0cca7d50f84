/*
 * Posts a notification carrying the stored title and message, and tapping it opens
 * SplashScreenActivity. generatedNotification is the entry point: on API 26 and above it builds
 * through CoHoNotificationUtils and its channel, and otherwise it uses the compat builder in
 * generatedNotificationBelowO. Both paths post under an id from getCounterRandomId, which is
 * derived from the current time, so a new notification does not normally replace an earlier one.
 */
package rensanex.resident.com.coho_rfm.utilities;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import rensanex.resident.com.coho_rfm.R;
import rensanex.resident.com.coho_rfm.activities.SplashScreenActivity;

import java.util.Random;

public class NotificationGenerator {

    private Context context;
    /**
     * Fetched lazily by the below-O path and kept for later calls on the same instance.
     */
    private NotificationManager mNotificationManager;
    private String title, message;

    public NotificationGenerator(String title, String message, Context context) {
        this.context = context;
        this.message = message;
        this.title = title;
    }

    public void generatedNotificationBelowO() {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setSmallIcon(R.drawable.app_icon);
        mBuilder.setContentTitle(title);
        mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        mBuilder.setContentText(message);
        mBuilder.setAutoCancel(true);
        Intent notificationIntent = new Intent(context, SplashScreenActivity.class);

        // A time-based request code keeps each PendingIntent distinct, so an earlier pending
        // intent is not matched and reused.
        mBuilder.setContentIntent(PendingIntent.getActivity(context,
                (int) System.currentTimeMillis(), notificationIntent, 0));

        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        mNotificationManager.notify(getCounterRandomId(), mBuilder.build());
    }

    public void generatedNotification() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Constructing the utility creates the notification channel, which has to exist before
            // anything is posted to it on API 26 and above.
            CoHoNotificationUtils nu = new CoHoNotificationUtils(context);
            Notification.Builder nb = nu.getAndroidChannelNotification(title, message);
            // Same tap target as below O; API 31+ requires the mutability flag.
            nb.setContentIntent(PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                    new Intent(context, SplashScreenActivity.class), PendingIntent.FLAG_IMMUTABLE));
            nu.getManager().notify(getCounterRandomId(), nb.build());
        } else {
            generatedNotificationBelowO();
        }
    }

    private int getCounterRandomId() {
        String cachedString = "";
        int random_id = 101;
        Long tsLong = System.currentTimeMillis();
        try {
            // Narrowing keeps only the low 32 bits of the millisecond time, so the id can be
            // negative.
            random_id = tsLong.intValue();
        } catch (Exception e) {
            try {
                // Getting the current time in milliseconds, and creating an
                // Integer from it.
                cachedString = tsLong + "";
                StringBuffer strBuilder = new StringBuffer(tsLong + "");
                // Takes the five digits that end one place before the last digit: for
                // 1234567890123, substring(7, 12) is "89012", which parses to 89012.
                String subString = strBuilder.substring(
                        (cachedString.length() - 6), cachedString.length() - 1);
                random_id = Integer.parseInt(subString);
            } catch (Exception e1) {
                try {
                    Random rand = new Random();
                    random_id = rand.nextInt();
                } catch (Exception en) {
                    random_id = 101;
                }
            }
        }
        return random_id;

    }
}
