package com.obnedor.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.obnedor.activities.LoginActivity;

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
        Notification shown = notifications.getNotification(0);
        assertEquals("New call", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Visit Lotus Clinic today", shown.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("http://collections.example/calls/102", tap.getDataString());

        service.onMessageReceived(message("Reminder", "Sync your calls", ""));
        tap = shadowOf(notifications.getNotification(0).contentIntent).getSavedIntent();
        assertEquals(LoginActivity.class.getName(), tap.getComponent().getClassName());

        manager.cancelAll();
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm.example").addData("message", "no title").build());
        assertTrue(notifications.getAllNotifications().isEmpty());
    }

    private static RemoteMessage message(String title, String text, String destination) {
        return new RemoteMessage.Builder("app@fcm.example").addData("title", title).addData("message", text)
                .addData("action_destination", destination).build();
    }
}
