package app.mission.task;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import g.h;
import g.x.c.f;
import g.x.c.i_2;

@h(d1 = "\0&\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0003\u0018\0 \f2\u00020\u0001:\u0001\fB\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nJ\u0006\u0010\u000b\u001a\u00020\u0006R\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\r", d2 = {"Lcom/android/gift/ui/task/details/core/helper/MediaHelper;", "", "()V", "mediaPlayer", "Landroid/media/MediaPlayer;", "play", "", "context", "Landroid/content/Context;", "isLooping", "", "stop", "Companion", "app_release"}, mv = {1, 1, 16})
public final class SoundPlayer {

    public static SoundPlayer instance;
    public static final Companion companion = new Companion(null);

    public MediaPlayer mediaPlayer;

    public final synchronized void play(Context context, boolean isLooping) {
        if (context == null) {
            i_2.a("context");
            throw null;
        }
        if (this.mediaPlayer == null) {
            MediaPlayer player = new MediaPlayer();
            try {
                player.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/2131689472"));
                player.setLooping(isLooping);
                player.prepareAsync();
                player.setOnPreparedListener(PlayStarter.INSTANCE);
            } catch (Exception e) {
                player.stop();
            }
            this.mediaPlayer = player;
        }
    }

    public final synchronized void stop() {
        if (this.mediaPlayer != null) {
            MediaPlayer current = this.mediaPlayer;
            if (current == null) {
                i_2.a();
                throw null;
            } else if (current.isPlaying()) {
                MediaPlayer playing = this.mediaPlayer;
                if (playing == null) {
                    i_2.a();
                    throw null;
                } else {
                    playing.stop();
                }
            }
            MediaPlayer released = this.mediaPlayer;
            if (released == null) {
                i_2.a();
                throw null;
            } else {
                released.release();
                this.mediaPlayer = null;
                return;
            }
        }
    }

    public SoundPlayer(f defaultConstructorMarker) {
    }

    public static final class Companion {

        public final SoundPlayer getInstance() {
            SoundPlayer player = SoundPlayer.instance;
            if (player == null) {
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

        public Companion(f defaultConstructorMarker) {
        }
    }
}
