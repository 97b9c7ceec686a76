/*
 * Plays the device's default notification sound through the Context passed to the constructor. If
 * no ringtone resolves for the default notification URI, it plays nothing.
 */
package com.obnedor.notifications;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;

/**
 * Notification helpers for push messages.
 */
public class NotificationUtils {
    private final Context context;

    public NotificationUtils(Context context) {
        this.context = context;
    }

    /** Plays the default notification sound. */
    public void playNotificationSound() {
        Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // RingtoneManager.getRingtone can return null, for example when the URI cannot be opened.
        // The check turns that case into a silent no-op instead of a NullPointerException.
        if (ringtone != null) {
            ringtone.play();
        }
    }
}
