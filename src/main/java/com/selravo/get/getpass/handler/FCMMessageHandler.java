/*
 * Receives Firebase Cloud Messaging callbacks: it stores each refreshed device token in the
 * USER_DETAIL preferences and turns each incoming data message into a system notification.
 * onMessageReceived keeps the data payload in the map field, parses its "msgid" entry and passes
 * both to filterNotificationBasedOnMsgId. That method builds an intent for AdminActivity, marked
 * with the "Notification" action and an is_notification extra, and hands it to showNotification
 * together with the payload's "message" text. showNotification registers the channel on Android O
 * and later, then posts the notification under a fixed id.
 */
package com.selravo.get.getpass.handler;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.selravo.get.getpass.R;
import com.selravo.get.getpass.activity.AdminActivity;
import com.selravo.get.getpass.utils.Constants;

import java.util.Map;

public class FCMMessageHandler extends FirebaseMessagingService {
    private static final String TAG = "fcm";

    private static final int DATE_WISE_SCORE = 100;
    private static final int CALL_HISTORY = 101;
    private SharedPreferences prefs;
    /**
     * Holds the data payload of the latest message and is overwritten on every onMessageReceived
     * call.
     */
    private Map<String, String> map;

    /**
     * Keeps the device token where LoginActivity reads it for the company sign-in.
     */
    @Override
    public void onNewToken(String token) {
        // The preferences handle is fetched on each call and kept in the prefs field; apply writes
        // in the background, so the token is visible in memory at once but may reach disk later.
        prefs = getSharedPreferences(Constants.USER_DETAIL, Context.MODE_PRIVATE);
        prefs.edit().putString(Constants.FCM_ID, token).apply();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        map = remoteMessage.getData();
        // parseInt throws NumberFormatException when "msgid" is absent or not numeric, so such a
        // payload shows no notification.
        int msgID = Integer.parseInt(map.get("msgid"));
        filterNotificationBasedOnMsgId(map, msgID);
    }

    private void filterNotificationBasedOnMsgId(Map<String, String> notificationData, int msgID) {
        Intent intent = new Intent(this, AdminActivity.class);
        intent.setAction("Notification");
        intent.putExtra("is_notification", true);
        showNotification(intent, notificationData.get("message"));
    }

    private void showNotification(Intent intent, String message) {
        NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id of the channel.
        String id = "channel-01";
        // The user-visible name of the channel.
        CharSequence name = "Channel Name";
        int importance = 0;

        // Notification channels exist only from Android O; below it no channel is created and the
        // builder's channel id has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            manager.createNotificationChannel(mChannel);
        }
        NotificationCompat.Builder notification = new NotificationCompat.Builder(getApplicationContext(), id)
                .setContentTitle("Gate Pass")
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setSmallIcon(R.drawable.idcard)
                .setLargeIcon(BitmapFactory.decodeResource(getBaseContext().getResources(), R.drawable.idcard))
                .setNumber(3)
                .setContentText(message);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
        stackBuilder.addNextIntent(intent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras, so a tap opens AdminActivity with the latest intent.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setContentIntent(resultPendingIntent);
        // The fixed id 1 makes each new message replace the notification already shown rather than
        // add another.
        manager.notify(1, notification.build());
    }

}
