package com.torranix.ui.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

/** A page that scrolls by moving its items: down moves them up, towards later items; up moves them down. */
public interface Scrollable {
    Array<Actor> getChildren();

    default void scroll(float distance, ScrollDirection direction) {
        for (Actor item : getChildren()) {
            // In the y-up scene, down adds to y and lifts every item.
            item.moveBy(0, direction == ScrollDirection.down ? distance : -distance);
        }
    }

    default void scroll(ScrollDirection direction, int distance) {
        // Goes through the float overload, so a page that overrides that one covers this one too.
        scroll(distance, direction);
    }
}
