/*
 * Supplies empty default bodies for every player callback, so a listener subclass overrides only
 * the events it cares about; each callback receives the PlayerView that raised it.
 */
package player.listener;

import android.net.Uri;

import com.ravenfeld.easyvideoplayer.internal.PlayerView;

public abstract class PlayerEventAdapter {
    public void onPrepared(PlayerView player) {}
    public void onBuffering(PlayerView player, int bufferPercent) {}
    public void onProgress(PlayerView player, int position, int duration) {}
    public void onSourceChanged(PlayerView player, Uri videoUri) {}
    public void onError(PlayerView player, Exception e) {}
    public void onStart(PlayerView player) {}
    public void onUriSelected(PlayerView player, Uri videoUri) {}
    public void onPause(PlayerView player) {}
    public void onStop(PlayerView player) {}
    public void onComplete(PlayerView player) {}
    /**
     * This is the only callback that returns a value, and the default answers true for every
     * player.
     */
    public boolean onBackPressed(PlayerView player) { return true; }
    public void onRelease(PlayerView player) {}
}
