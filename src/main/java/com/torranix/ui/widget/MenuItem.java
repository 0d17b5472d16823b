/*
 * One category entry in the menu. Selection is a single static index shared by all items, so
 * selecting one deselects the rest. Each item builds its font lazily on the render thread.
 */
package com.torranix.ui.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.torranix.android.net.ImageUrlResolver;
import com.torranix.ui.font.FontFactory;
import com.torranix.ui.util.ScreenScale;

/** A category's name in the menu, drawn in yellow while selected and in grey otherwise. */
public class MenuItem extends Actor {
    /**
     * Starts at -1, so no item is selected until select is called; MediaScreen selects 0 at
     * construction.
     */
    private static int selected = -1;
    private final int index;
    private final String title;
    private BitmapFont font;

    public MenuItem(int index, String title) {
        this.index = index;
        this.title = title;
        // findActor looks items up by this name, for example menu-1 in the tests.
        setName("menu-" + index);
    }

    public int getIndex() {
        return index;
    }

    public static void select(int index) {
        selected = index;
    }

    public boolean isSelected() {
        return index == selected;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The font is built at the first draw, on the render thread as FontFactory requires. It
        // holds only the title's glyphs plus space and dot, at size 40 scaled to the screen
        // height.
        if (font == null) {
            font = FontFactory.create(ImageUrlResolver.getInstance().resolveGlyphs(title), ScreenScale.scaleFont(40));
        }
        font.setColor(isSelected() ? Color.YELLOW : Color.GRAY);
        // Vertically centres the capitals: on a 120-high item with a cap height of 30, the
        // baseline sits at getY() + 75.
        font.draw(batch, title, getX(), getY() + (getHeight() + font.getCapHeight()) / 2);
    }
}
