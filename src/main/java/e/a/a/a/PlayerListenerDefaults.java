/*
 * No-op versions of Player.EventListener callbacks, each taking the listener as its first
 * argument. An implementing class can forward a callback here when it wants that event ignored.
 * The class holds no state, so any thread can call these methods in any order.
 */
package e.a.a.a;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/** Default {@link Player.EventListener} methods. To be used via a delegation from an implementing class. */
@SuppressWarnings("unused")
public final class PlayerListenerDefaults {

    /**
     * Empty, like every method here, so whatever is passed in is ignored.
     */
    public static void onTimelineChanged(Player.EventListener listener, Timeline timeline, Object manifest, int reason) {
    }

    public static void onTracksChanged(
            Player.EventListener listener, TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    public static void onLoadingChanged(Player.EventListener listener, boolean isLoading) {
    }

    public static void onPlayerStateChanged(
            Player.EventListener listener, boolean playWhenReady, int playbackState) {
    }

    public static void onPlaybackSuppressionReasonChanged(
            Player.EventListener listener, int reason) {
    }

    public static void onIsPlayingChanged(Player.EventListener listener, boolean isPlaying) {
    }

    public static void onRepeatModeChanged(Player.EventListener listener, int repeatMode) {
    }

    public static void onShuffleModeEnabledChanged(
            Player.EventListener listener, boolean shuffleModeEnabled) {
    }

    /**
     * Nothing happens here, so a listener that forwards errors to this method drops them silently.
     */
    public static void onPlayerError(Player.EventListener listener, ExoPlaybackException error) {
    }

    public static void onPositionDiscontinuity(Player.EventListener listener, int reason) {
    }

    public static void onPlaybackParametersChanged(
            Player.EventListener listener, PlaybackParameters playbackParameters) {
    }

    /**
     * Takes only the listener, since the seek-processed event carries no data.
     */
    public static void onSeekProcessed(Player.EventListener listener) {
    }

}
