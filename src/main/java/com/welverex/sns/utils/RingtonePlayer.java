/*
 * Loops the device's default ringtone through one MediaPlayer held by a shared instance.
 * startRinging always releases any earlier player first, so at most one tone plays. Every stop
 * method ends in stopRinging, which releases the player and clears the field. Start and stop are
 * synchronized, so calls from different threads do not race on the field.
 */
package com.welverex.sns.utils;

import android.media.MediaPlayer;
import android.media.RingtoneManager;

import com.common.sns.BaseApplication;

/** Plays the phone's ringtone in a loop while a call rings. */
public class RingtonePlayer {

    private static final RingtonePlayer INSTANCE = new RingtonePlayer();

    private MediaPlayer player;

    public static RingtonePlayer getInstance() {
        return INSTANCE;
    }

    public synchronized void startRinging() {
        stopRinging();
        player = new MediaPlayer();
        try {
            // prepare is synchronous, so the tone is ready before start; a failure anywhere from
            // setDataSource to start lands in the catch.
            player.setDataSource(BaseApplication.getContext(),
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
            player.setLooping(true);
            player.prepare();
            player.start();
        } catch (Exception e) {
            // no ringtone to play: the call rings silently
            LogUtil.error("RingtonePlayer", String.valueOf(e));
            // Releasing here keeps a half-set-up player from being left in the field.
            stopRinging();
        }
    }

    public synchronized void stopRinging() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /** Stops the tone, then tells the listener that it is over. */
    public void stopAndNotify(MediaPlayer.OnCompletionListener listener) {
        stopRinging();
        // The listener gets null in place of a MediaPlayer, so it must not use its argument.
        listener.onCompletion(null);
    }

    public void stopForCallStart() {
        stopRinging();
    }

    public void release() {
        stopRinging();
    }
}
