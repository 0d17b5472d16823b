package com.torranix.ui.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;

/** An item of a page. Only the page's current item has scrolling set. */
public class BaseItem extends Actor implements Disposable {
    protected boolean scrolling;

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    /**
     * Holds nothing itself; MediaPage.clear calls this on every cell.
     */
    @Override
    public void dispose() {
    }
}
