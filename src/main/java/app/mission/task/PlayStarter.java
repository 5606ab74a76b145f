/*
 * Shared stateless listener that starts a MediaPlayer as soon as it finishes preparing.
 */
package app.mission.task;

import android.media.MediaPlayer;

public final class PlayStarter implements MediaPlayer.OnPreparedListener {
    public static final PlayStarter INSTANCE = new PlayStarter();

    @Override
    public final void onPrepared(MediaPlayer it) {
        it.start();
    }
}
