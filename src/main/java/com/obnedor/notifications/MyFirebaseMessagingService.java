/*
 * Handles incoming Firebase Cloud Messaging messages, and a single message can trigger both paths.
 * A notification payload sends a local PUSH_NOTIFICATION broadcast and plays a sound. A data
 * payload must carry title, message and action_destination, and is posted as a system notification
 * that opens the URI or LoginActivity. Failures in data handling are logged and nothing is shown.
 */
package com.obnedor.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obnedor.R;
import com.obnedor.activities.LoginActivity;
import com.obnedor.util.Constants;

import java.util.Map;
import java.util.logging.Handler;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMessagingSer";
    private NotificationUtils notificationUtils;

    Handler handler;
    public static boolean isNotification=false;
    public static boolean isMessage=false;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("message","yes");
        Log.e(TAG, "From: " + remoteMessage.getFrom());

        if (remoteMessage == null)
            return;

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // Only the presence of a notification payload matters here: the body is passed in, but
            // the broadcast intent carries only its action.
            handleNotification(remoteMessage.getNotification().getBody());
        }

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            try {
                handleDataMessage(remoteMessage);
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
    }

    private void handleNotification(String message) {

            Intent pushNotification = new Intent(Constants.PUSH_NOTIFICATION);
            // LocalBroadcastManager delivers this only to receivers registered inside this app's
            // process.
            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

            // play notification sound
            NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
            notificationUtils.playNotificationSound();
    }

    /**
     * Handling data message
     */
    private void handleDataMessage(RemoteMessage message) {
        Log.e(TAG, "push json: ");
        Map<String, String> actualData = message.getData();
        // Each data entry becomes a string property of the JSON object.
        JSONObject json = new JSONObject(actualData);
        Log.e("JSON_OBJECT", json.toString());

        try {
            // getString throws JSONException for a missing key, so all three keys are required. If
            // one is absent, the error is logged and no notification is shown.
            String title = json.getString("title");
            String message1 = json.getString("message");
            String Url = json.getString("action_destination");

            Intent resultIntent;
            // A non-empty destination becomes an ACTION_VIEW intent for that URI, opened by
            // whichever app handles it; an empty one opens LoginActivity.
            if (!TextUtils.isEmpty(Url)) {
                resultIntent = new Intent(Intent.ACTION_VIEW);

                resultIntent.setData(Uri.parse(Url));
            } else {
                resultIntent = new Intent(getApplicationContext(), LoginActivity.class);
            }
            showNotificationMessage(title, message1, resultIntent, Url);
        } catch (JSONException e) {
            Log.e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    private void showNotificationMessage(String title, String message, Intent intent, String Url) {
        // show small notification
            showSmallNotification(title, message, intent, Url);
    }

    private void showSmallNotification(String title, String message, Intent intent, String Url) {
        // If the target activity is already at the top of its task, it is reused rather than
        // started again.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_CANCEL_CURRENT cancels the previous pending intent of the same
        // identity, so only the latest notification's intent stays live.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(),
                0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext());
        // Inbox style shows the message as a single line with the URI as its summary.
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

        inboxStyle.addLine(message);
        inboxStyle.setSummaryText(Url);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Notification notification;
        notification = mBuilder.setSmallIcon(R.mipmap.ic_launcher).setTicker(title).setWhen(0)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentIntent(resultPendingIntent)
                .setSound(alarmSound)
                .setStyle(inboxStyle)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText(message).setSubText(Url)
                .build();

        notification.priority = Notification.PRIORITY_MAX;
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 means each new notification replaces the one before it rather than
        // stacking.
        notificationManager.notify(0, notification);
    }
}
