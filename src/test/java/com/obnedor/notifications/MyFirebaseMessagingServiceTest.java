/*
 * Runs the messaging service under Robolectric and hands it RemoteMessage objects directly. The
 * first test checks the notification posted for data messages and where a tap on it leads. The
 * second checks that a message carrying a notification part is sent as a local broadcast under the
 * pushNotification action.
 */
package com.obnedor.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;
import com.obnedor.activities.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void dataMessagesPostANotificationThatOpensTheirAddress() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);

        service.onMessageReceived(message("New call", "Visit Lotus Clinic today", "http://collections.example/calls/102"));
        // Notification id 0 is read again after the second message, which shows that each message
        // replaces the same notification rather than adding another.
        Notification shown = notifications.getNotification(0);
        assertEquals("New call", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Visit Lotus Clinic today", shown.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent unwraps the PendingIntent so the tap's target can be checked.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("http://collections.example/calls/102", tap.getDataString());

        // An empty action_destination makes the tap open LoginActivity instead of viewing an
        // address.
        service.onMessageReceived(message("Reminder", "Sync your calls", ""));
        tap = shadowOf(notifications.getNotification(0).contentIntent).getSavedIntent();
        assertEquals(LoginActivity.class.getName(), tap.getComponent().getClassName());

        // Cancelling first means the empty check below sees only what the message without a title
        // posts, which here is nothing.
        manager.cancelAll();
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm.example").addData("message", "no title").build());
        assertTrue(notifications.getAllNotifications().isEmpty());
    }

    @Test
    public void aNotificationMessageIsBroadcastInTheApp() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        final List<Intent> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(service).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("pushNotification"));
        Bundle notification = new Bundle();
        // The gcm.n. keys give a RemoteMessage built from a raw Bundle its notification part; this
        // bundle holds no data entries.
        notification.putString("gcm.n.e", "1");
        notification.putString("gcm.n.body", "Calls were reassigned");
        service.onMessageReceived(new RemoteMessage(notification));
        // LocalBroadcastManager delivers sendBroadcast on the main looper, so the looper must run
        // before the receiver's count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
    }

    /**
     * Builds a data-only message with title, message and action_destination entries.
     */
    private static RemoteMessage message(String title, String text, String destination) {
        return new RemoteMessage.Builder("app@fcm.example").addData("title", title).addData("message", text)
                .addData("action_destination", destination).build();
    }
}
