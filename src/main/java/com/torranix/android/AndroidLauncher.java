/*
 * Android activity that hosts the libGDX game, which starts on a MediaScreen, and lays a VideoView
 * over it for playback. playMedia adds the view on the UI thread and hands it to Player. When
 * playback ends, the view is removed and the screen is shown again on the render thread. Back
 * stops playback first, and leaves the activity only when nothing is playing.
 */
package com.torranix.android;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.torranix.ui.MediaScreen;
import com.torranix.ui.Player;
import com.torranix.ui.entity.MediaBean;

import java.util.ArrayList;

/** The launcher activity: runs the media screen, and plays tapped media over it. */
public class AndroidLauncher extends AndroidApplication {
    /**
     * Set in onCreate, so getInstance returns null before the activity is created.
     */
    private static AndroidLauncher instance;
    private final Game game = new Game() {
        @Override
        public void create() {
            setScreen(new MediaScreen());
        }
    };

    public static AndroidLauncher getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        initialize(game, new AndroidApplicationConfiguration());
    }

    /** Plays the list from that index on; leaving playback shows the media screen again. */
    public void playMedia(final ArrayList<MediaBean> list, final int index) {
        runOnUiThread(() -> {
            final VideoView view = new VideoView(this);
            // Puts the video surface above the game's GL surface, so the video is visible over the
            // screen.
            view.setZOrderMediaOverlay(true);
            addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // This end callback runs from Player.stop, either on back or after the last item
            // completes.
            Player.getInstance().play(view, list, index, () -> {
                ((ViewGroup) view.getParent()).removeView(view);
                // ScreenHost.show makes the screen the input processor again. It is posted because
                // it changes libGDX state, which belongs on the render thread.
                Gdx.app.postRunnable(() -> game.getScreen().show());
            });
        });
    }

    @Override
    public void onBackPressed() {
        // stop returns false when no view is playing; only then does the default back behaviour
        // finish the activity.
        if (!Player.getInstance().stop()) {
            super.onBackPressed();
        }
    }
}
