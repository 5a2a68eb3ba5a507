/*
 * Default for the sub text of a player notification's media description, for adapters that forward
 * to it.
 */
package e.a.a.a.a0;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;

/** Default {@link PlayerNotificationManager.MediaDescriptionAdapter} methods. */
@SuppressWarnings("unused")
public final class MediaDescriptionAdapterDefaults {

    /**
     * Always returns null, so an adapter that forwards here gives no sub text.
     */
    @Nullable
    public static String getCurrentSubText(PlayerNotificationManager.MediaDescriptionAdapter descriptionAdapter, Player player) {
        return null;
    }

}
