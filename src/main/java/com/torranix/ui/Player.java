package com.torranix.ui;

import android.media.MediaPlayer;
import android.widget.VideoView;

import com.torranix.android.net.ImageUrlResolver;
import com.torranix.ui.entity.MediaBean;

import java.util.ArrayList;

/** Plays a list of media in a video view from a given item on, each after the one before ends. */
public class Player implements MediaPlayer.OnCompletionListener {
    /**
     * One player for the app; it holds one playback at a time.
     */
    private static final Player instance = new Player();
    private VideoView view;
    private ArrayList<MediaBean> list;
    private int index;
    private Runnable onEnd;

    public static Player getInstance() {
        return instance;
    }

    /** onEnd runs when playback is left: stopped, or past the list's end. */
    public void play(VideoView view, ArrayList<MediaBean> list, int index, Runnable onEnd) {
        // A new play replaces the earlier one without running that one's onEnd.
        this.view = view;
        this.list = list;
        this.index = index;
        this.onEnd = onEnd;
        view.setOnCompletionListener(this);
        start();
    }

    private void start() {
        // index must lie in the list; the item's path is resolved against the server.
        view.setVideoPath(ImageUrlResolver.getInstance().resolveUrl(list.get(index).getUrl()));
        view.start();
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // Moves on before starting; after the last item, stop runs onEnd.
        if (++index < list.size()) {
            start();
        } else {
            stop();
        }
    }

    public void pause() {
        if (view != null) {
            view.pause();
        }
    }

    /** Leaves playback; false when nothing is playing. */
    public boolean stop() {
        if (view == null) {
            return false;
        }
        view.stopPlayback();
        // Cleared before onEnd, so a stop from inside onEnd returns false and onEnd runs only
        // once.
        view = null;
        onEnd.run();
        return true;
    }
}
