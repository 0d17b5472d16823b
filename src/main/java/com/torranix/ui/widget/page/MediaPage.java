package com.torranix.ui.widget.page;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.torranix.ui.ListLoader;
import com.torranix.ui.MediaScreen;
import com.torranix.ui.entity.MediaBean;
import com.torranix.ui.util.ScreenScale;
import com.torranix.ui.widget.BaseItem;
import com.torranix.ui.widget.MediaItemView;
import com.torranix.ui.widget.ScrollDirection;
import com.torranix.ui.widget.Scrollable;

import java.util.ArrayList;

/**
 * The grid of loaded media, three cells a row. Cells inside the page show and load their image;
 * the others are hidden and release it. Showing the last cell loads the next page.
 */
public class MediaPage extends Group implements ListLoader, Scrollable {
    /**
     * Cell i sits in column i % 3 and row i / 3.
     */
    private static final int COLUMNS = 3;
    private final ArrayList<MediaBean> items = new ArrayList<>();
    private final MediaScreen screen;
    private int currentIndex;

    public MediaPage(MediaScreen screen) {
        this.screen = screen;
        setName("mediaPage");
        // At 1920x1080: x 380, three 507-wide cells making 1521, and 1000 high.
        setBounds(ScreenScale.scaleWidth(380), 0, ScreenScale.scaleWidth(1521), ScreenScale.scaleHeight(1000));
    }

    public ArrayList<MediaBean> getItems() {
        return items;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /** Keeps the items; their cells are made on the render thread. */
    @Override
    public synchronized void load(ArrayList<MediaBean> medias) {
        // Runs on the network thread, locked like addCells and clear on the render thread.
        items.addAll(medias);
        Gdx.app.postRunnable(this::addCells);
    }

    private synchronized void addCells() {
        float width = ScreenScale.scaleWidth(507);
        float height = ScreenScale.scaleHeight(350);
        Actor first = findActor("media-0");
        // rows follow the first one, wherever scrolling has moved it
        float top = first == null ? getHeight() - height : first.getY();
        // Starts at the child count, so only items without a cell get one; each child must be one
        // item's cell.
        for (int i = getChildren().size; i < items.size(); i++) {
            MediaItemView cell = new MediaItemView();
            cell.setName("media-" + i);
            // At design size, i = 4 sits in column 1 and row 1: x 507, y 650 - 350 = 300.
            cell.setBounds(i % COLUMNS * width, top - i / COLUMNS * height, width, height);
            cell.setMedia(items.get(i));
            cell.loadFont(items.get(i).getLabel(), 30);
            cell.setIcon("images/icon_views.png");
            addActor(cell);
        }
        // Run again so the new cells get their scrolling flag too.
        setCurrentIndex(currentIndex);
        // New cells only get their visibility and image load here.
        updateCells();
    }

    /** Makes the named media item current; other names leave it as it is. */
    public void scrollTo(String name, ScrollDirection direction) {
        if (name.startsWith("media-")) {
            // The suffix must be a number, or parseInt throws.
            setCurrentIndex(Integer.parseInt(name.substring("media-".length())));
        }
    }

    /** Only the current cell's title scrolls. */
    public void setCurrentIndex(int index) {
        currentIndex = index;
        for (Actor cell : getChildren()) {
            ((BaseItem) cell).setScrolling(cell.getName().equals("media-" + index));
        }
    }

    @Override
    public void scroll(float distance, ScrollDirection direction) {
        Scrollable.super.scroll(distance, direction);
        // After each move, cells that came in load their image and cells that left release it.
        updateCells();
    }

    private void updateCells() {
        for (Actor cell : getChildren()) {
            // Any overlap counts: with a page 1000 high, a cell 350 high at y 950 is inside, and
            // one at y -350 is not.
            boolean inside = cell.getY() < getHeight() && cell.getY() + cell.getHeight() > 0;
            cell.setVisible(inside);
            if (cell instanceof MediaItemView) {
                if (inside) {
                    ((MediaItemView) cell).loadImage();
                } else {
                    ((MediaItemView) cell).releaseImage();
                }
            }
        }
        // peek is the cell added last; while it shows, loadNextPage runs, and its own flag stops
        // repeat requests.
        if (getChildren().size > 0 && getChildren().peek().isVisible()) {
            screen.loadNextPage();
        }
    }

    /** Disposes the cells and forgets the items. */
    @Override
    public synchronized void clear() {
        // Cells are disposed before super.clear takes them out of the page.
        for (Actor cell : getChildren()) {
            ((BaseItem) cell).dispose();
        }
        super.clear();
        // Under the same lock as load, so a page arriving now is not half kept.
        items.clear();
        // The next category starts from its first cell.
        currentIndex = 0;
    }
}
