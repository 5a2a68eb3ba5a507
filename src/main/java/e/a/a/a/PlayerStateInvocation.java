/*
 * Saves one snapshot of player state so it can be given to listeners later. The constructor fixes
 * seven values, and invokeListener passes them unchanged, in constructor order, along with the
 * listener to ExoPlayerImpl.a. Because the fields are final, one instance delivers the same values
 * to every listener it is invoked for.
 */
package e.a.a.a;

import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.ExoPlayerImpl;
import com.google.android.exoplayer2.Player;

public final class PlayerStateInvocation implements BasePlayer.ListenerInvocation {

  private final boolean playWhenReady;
  /**
   * Each "changed" flag travels with its value, so the receiver knows whether the value is new or
   * just repeated.
   */
  private final boolean playWhenReadyChanged;
  private final int playbackState;
  private final boolean isLoading;
  private final int playbackSuppressionReason;
  private final boolean isPlaying;
  private final boolean isPlayingChanged;

  public PlayerStateInvocation(
      boolean playWhenReady,
      boolean playWhenReadyChanged,
      int playbackState,
      boolean isLoading,
      int playbackSuppressionReason,
      boolean isPlaying,
      boolean isPlayingChanged) {
    this.playWhenReady = playWhenReady;
    this.playWhenReadyChanged = playWhenReadyChanged;
    this.playbackState = playbackState;
    this.isLoading = isLoading;
    this.playbackSuppressionReason = playbackSuppressionReason;
    this.isPlaying = isPlaying;
    this.isPlayingChanged = isPlayingChanged;
  }

  @Override
  public final void invokeListener(Player.EventListener listener) {
    ExoPlayerImpl.a(
        playWhenReady,
        playWhenReadyChanged,
        playbackState,
        isLoading,
        playbackSuppressionReason,
        isPlaying,
        isPlayingChanged,
        listener);
  }
}
