/*
 * No-op defaults for PlayerNotificationManager.NotificationListener callbacks, for listeners that
 * forward events to them. Every method is empty, so notifications being posted, started or
 * cancelled trigger nothing.
 */
package e.a.a.a.a0;

import android.app.Notification;

import com.google.android.exoplayer2.ui.PlayerNotificationManager;

/** Default {@link PlayerNotificationManager.NotificationListener} methods. */
@SuppressWarnings("unused")
public final class NotificationListenerDefaults {

    /**
     * Deprecated and empty, so a forwarding listener does nothing when a notification starts.
     */
    @Deprecated
    public static void onNotificationStarted(PlayerNotificationManager.NotificationListener listener, int notificationId, Notification notification) {
    }

    /**
     * @deprecated Use the overload which also tells whether the notification was dismissed by the user.
     */
    @Deprecated
    public static void onNotificationCancelled(PlayerNotificationManager.NotificationListener listener, int notificationId) {
    }

    /**
     * Also receives dismissedByUser, which tells user dismissal apart from other cancellation, but
     * ignores it.
     */
    public static void onNotificationCancelled(PlayerNotificationManager.NotificationListener listener, int notificationId,
                                                      boolean dismissedByUser) {
    }

    /**
     * ongoing tells whether the posted notification is ongoing; this default ignores it.
     */
    public static void onNotificationPosted(PlayerNotificationManager.NotificationListener listener, int notificationId, Notification notification,
                                                   boolean ongoing) {
    }
}
