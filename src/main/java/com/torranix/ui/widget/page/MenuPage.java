package com.torranix.ui.widget.page;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.torranix.ui.util.ScreenScale;
import com.torranix.ui.widget.MenuItem;
import com.torranix.ui.widget.Scrollable;

import java.util.ArrayList;

/** A column of the categories in assets/categories.txt, whose lines each hold a name and a list path. */
public class MenuPage extends Group implements Scrollable {
    private final ArrayList<String> paths = new ArrayList<>();

    public MenuPage() {
        setName("menuPage");
        // trim drops a trailing "\r"; a line with anything but two whitespace-separated fields is
        // skipped, so names cannot hold spaces.
        for (String line : Gdx.files.internal("categories.txt").readString("UTF-8").split("\n")) {
            String[] category = line.trim().split("\\s+");
            if (category.length == 2) {
                // The index is taken before the add, so item i matches path i.
                addActor(new MenuItem(paths.size(), category[0]));
                paths.add(category[1]);
            }
        }
        // the page is as tall as its items, so that the handler's snaps keep them flush with it
        float height = ScreenScale.scaleHeight(120);
        // With 4 categories at 1080 high: 480 high at y 1000 - 480 = 520, so the top sits at 1000
        // like the media page's.
        setBounds(ScreenScale.scaleWidth(40), ScreenScale.scaleHeight(1000) - height * getCount(),
                ScreenScale.scaleWidth(320), height * getCount());
        for (Actor item : getChildren()) {
            // Item 0 at the top: y = height - 120 * (index + 1).
            item.setBounds(0, getHeight() - height * (((MenuItem) item).getIndex() + 1), getWidth(), height);
        }
    }

    public int getCount() {
        return paths.size();
    }

    public String getPath(int index) {
        // index must lie in 0 to getCount() - 1.
        return paths.get(index);
    }
}
