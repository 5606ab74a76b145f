/*
 * Lazily created singleton that plays the app's task_notice raw sound through at most one
 * MediaPlayer at a time. play builds and prepares a player only when none is held, and PlayStarter
 * starts it once preparation ends; stop halts and releases it and clears the field so the next
 * play builds a fresh one. Both methods are synchronized on the instance.
 */
package app.mission.task;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.cash.moneywallet.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SoundPlayer {

    public static SoundPlayer instance;
    public static final Companion companion = new Companion(null);

    public MediaPlayer mediaPlayer;

    public final synchronized void play(Context context, boolean isLooping) {
        if (context == null) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            throw null;
        }
        // While a player is held, further calls do nothing, even with a different isLooping.
        if (this.mediaPlayer == null) {
            MediaPlayer player = new MediaPlayer();
            try {
                player.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.task_notice));
                player.setLooping(isLooping);
                // prepareAsync returns at once; playback begins in the prepared callback.
                player.prepareAsync();
                player.setOnPreparedListener(PlayStarter.INSTANCE);
            } catch (Exception e) {
                player.stop();
            }
            // The player is stored even when setup threw, so play stays a no-op until stop
            // releases it.
            this.mediaPlayer = player;
        }
    }

    public final synchronized void stop() {
        if (this.mediaPlayer != null) {
            MediaPlayer current = this.mediaPlayer;
            if (current == null) {
                Intrinsics.throwNpe();
                throw null;
            } else if (current.isPlaying()) {
                MediaPlayer playing = this.mediaPlayer;
                if (playing == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else {
                    playing.stop();
                }
            }
            MediaPlayer released = this.mediaPlayer;
            if (released == null) {
                Intrinsics.throwNpe();
                throw null;
            } else {
                released.release();
                this.mediaPlayer = null;
                return;
            }
        }
    }

    public SoundPlayer(DefaultConstructorMarker defaultConstructorMarker) {
    }

    public static final class Companion {

        public final SoundPlayer getInstance() {
            SoundPlayer player = SoundPlayer.instance;
            if (player == null) {
                // The second read under the Companion lock keeps two threads from each creating an
                // instance.
                synchronized (this) {
                    player = SoundPlayer.instance;
                    if (player == null) {
                        player = new SoundPlayer(null);
                        SoundPlayer.instance = player;
                    }
                }
            }
            return player;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }
}
