// Stand-in for the Tencent chat UI kit (not served by any registry here): plays one voice message at a time through
// the platform's MediaPlayer.
package com.tencent.qcloud.tuikit.tuichat.component;

import android.media.MediaPlayer;

public final class AudioPlayer {
    public interface Callback {
        void onCompletion(Boolean success);
    }

    private static final AudioPlayer INSTANCE = new AudioPlayer();
    private MediaPlayer player;

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    public boolean isPlaying() {
        return player != null;
    }

    /** Plays path (a file or url); callback hears the end, or a failure. */
    public void startPlay(String path, Callback callback) {
        stopPlay();
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnCompletionListener(m -> finish(m, callback, true));
        mp.setOnErrorListener((m, what, extra) -> {
            finish(m, callback, false);
            return true;
        });
        mp.setOnPreparedListener(MediaPlayer::start);
        try {
            mp.setDataSource(path);
            mp.prepareAsync();
        } catch (Exception e) {
            finish(mp, callback, false);
        }
    }

    public void stopPlay() {
        if (player != null) player.release();
        player = null;
    }

    private void finish(MediaPlayer mp, Callback callback, boolean success) {
        if (player == mp) stopPlay();
        callback.onCompletion(success);
    }
}
