package com.torranix.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.torranix.android.net.HttpRequest;
import com.torranix.android.net.ImageUrlResolver;
import com.torranix.ui.entity.MediaBean;
import com.torranix.ui.font.FontFactory;
import com.torranix.ui.util.ScreenScale;
import com.torranix.ui.widget.MenuItem;
import com.torranix.ui.widget.page.MediaPage;
import com.torranix.ui.widget.page.MenuPage;

import java.util.ArrayList;

/**
 * The category menu beside the media grid. It opens the first category when it starts, and shows a
 * toast over the grid when a list of its own fails to load.
 */
public class MediaScreen extends ScreenHost implements ResultCallback {
    /**
     * The toast font's glyphs are made from this text alone, so changing it needs no other change.
     */
    private static final String LOAD_FAILED = "加载失败";
    /**
     * Read and written across threads, hence volatile; package-private so the list callback can
     * set them.
     */
    volatile String nextPage;
    volatile boolean hasNextPage;
    private final MenuPage menuPage = new MenuPage();
    private final MediaPage mediaPage = new MediaPage(this);
    private final Actor toast = new Actor() {
        private BitmapFont font;

        @Override
        public void draw(Batch batch, float parentAlpha) {
            if (font == null) {
                // Made on the first draw, which is on the render thread, as FontFactory requires.
                font = FontFactory.create(ImageUrlResolver.getInstance().resolveGlyphs(LOAD_FAILED), ScreenScale.scaleFont(36));
            }
            // The font draws from the top of the text, so y is the actor's top edge.
            font.draw(batch, LOAD_FAILED, getX(), getY() + getHeight());
        }
    };

    public MediaScreen() {
        // Must be set before any touch: ScreenHost's touch methods call the handler without a null
        // check.
        handler = new MediaMenuGestureHandler(this);
        toast.setName("toast");
        toast.setBounds(ScreenScale.scaleWidth(1060), ScreenScale.scaleHeight(60), ScreenScale.scaleWidth(200),
                ScreenScale.scaleHeight(60));
        toast.setVisible(false);
        scene.addActor(menuPage);
        scene.addActor(mediaPage);
        scene.addActor(toast);
        // Starts the first category's load at once; it can finish before the screen is shown.
        openMenu(0);
        // Only marks the first menu item; openMenu does not change the selection.
        MenuItem.select(0);
    }

    /** Clears the media page and loads the first page of that category. */
    public void openMenu(int index) {
        mediaPage.clear();
        loadList(menuPage.getPath(index), this);
    }

    public void openMedia(int index) {
        mediaPage.setCurrentIndex(index);
    }

    /** Loads a list page, given by its path on the content server, into the media page. */
    public void loadList(String url, ResultCallback listener) {
        HttpRequest.get(ImageUrlResolver.getInstance().resolveUrl(url), new MediaListCallback(this, listener, mediaPage));
    }

    /** Loads the next page, if there is one and it is not already asked for. */
    public void loadNextPage() {
        if (hasNextPage) {
            // Cleared before the request, so further scrolls ask for nothing until a loaded page
            // sets it again.
            hasNextPage = false;
            loadList(nextPage, this);
        }
    }

    @Override
    public void onResult(boolean result) {
        if (!result) {
            // onResult runs on the network thread; actions must be added on the render thread. The
            // toast shows for 2 seconds.
            Gdx.app.postRunnable(() -> toast.addAction(Actions.sequence(Actions.show(), Actions.delay(2), Actions.hide())));
        }
    }

    /** Runs on the network thread: hands a parsed list to the loader, and reports whether there was one. */
    void onMediaListLoaded(ArrayList<MediaBean> medias, ListLoader loader, ResultCallback listener) {
        // Null means the load failed: the loader is left alone, and a null listener is allowed.
        if (medias != null) {
            loader.load(medias);
        }
        if (listener != null) {
            listener.onResult(medias != null);
        }
    }
}
