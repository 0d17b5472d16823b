/*
 * Gesture handler for the media screen, which has two scrollable pages: a menu page of "menu-N"
 * items and a media page of "media-N" items, with "toast" actors treated as media. A tap on a menu
 * item opens and selects that menu. A tap on a media item pauses and hides the screen, pauses the
 * player and starts playback of a window of at most 30 items. Scroll steps move the matching page
 * by five times the finger delta. A finished drag moves the page back by any gap past its first or
 * reference item, then scrolls a media page to the dragged item. It casts the stage to MediaScreen
 * and the named groups to Scrollable.
 */
package com.torranix.ui;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.torranix.android.AndroidLauncher;
import com.torranix.ui.entity.MediaBean;
import com.torranix.ui.widget.MenuItem;
import com.torranix.ui.widget.ScrollDirection;
import com.torranix.ui.widget.Scrollable;
import com.torranix.ui.widget.page.MediaPage;
import com.torranix.ui.widget.page.MenuPage;

import java.util.ArrayList;

public class MediaMenuGestureHandler extends GestureHandler {

    public MediaMenuGestureHandler(ScreenHost stage) {
        super(stage);
    }

    @Override
    public void onActorTap(Actor actor) {
        if (actor == null) {
            return;
        }
        String name = actor.getName();
        if (name == null) {
            return;
        }
        if (name.contains("menu-")) {
            // The actor is cast to MenuItem, which carries the index.
            int index = ((MenuItem) actor).getIndex();
            ((MediaScreen) this.stage).openMenu(index);
            MenuItem.select(index);
        } else if (name.contains("media-")) {
            try {
                // The index is the text after the first '-', so "media-12" gives 12. A non-numeric
                // name throws and the catch below makes the tap do nothing.
                int index = Integer.parseInt(name.split("-")[1]);
                Group parent = actor.getParent();
                // Only items inside a MediaPage can be played, because the play list comes from
                // that page.
                if (parent == null || !(parent instanceof MediaPage)) {
                    return;
                }
                ArrayList<MediaBean> items = ((MediaPage) parent).getItems();
                ((MediaScreen) this.stage).openMedia(index);
                stage.pause();
                stage.hide();
                Player.getInstance().pause();
                int count = items.size();
                // the player gets at most 30 items around the tapped one
                if (count >= 30) {
                    int start;
                    int end;
                    int clickIndex;
                    if (index + 30 > count) {
                        start = count - 30;
                        end = count;
                        clickIndex = index - start;
                    } else {
                        start = index;
                        end = index + 30;
                        clickIndex = 0;
                    }
                    ArrayList<MediaBean> playList = new ArrayList<>();
                    for (int i = start; i < end; i++) {
                        playList.add(items.get(i));
                    }
                    AndroidLauncher.getInstance().playMedia(playList, clickIndex);
                } else {
                    // A list under 30 items is passed whole with the tapped index.
                    AndroidLauncher.getInstance().playMedia(items, index);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onActorDrag(Actor actor, int screenX, int screenY, boolean down) {
        // Drag correction runs under the handler's lock, so two corrections cannot interleave.
        synchronized (this) {
            if (actor == null) {
                return;
            }
            String name = actor.getName();
            if (name == null) {
                return;
            }
            int mode = -1;
            Actor first = null;
            Actor group = null;
            // True when the finger ended below its start. The page's top edge is then checked
            // against the first item.
            if (down) {
                if (name.contains("media") || name.contains("toast")) {
                    first = this.stage.findActor("media-0");
                    group = this.stage.findActor("mediaPage");
                    if (first == null || group == null) {
                        return;
                    }
                    mode = 1;
                } else if (name.contains("menu")) {
                    first = this.stage.findActor("menu-0");
                    group = this.stage.findActor("menuPage");
                    if (first == null || group == null) {
                        return;
                    }
                    mode = 0;
                } else {
                    return;
                }
                Vector2 firstTop = new Vector2();
                first.localToStageCoordinates(firstTop);
                // The local origin is the bottom-left corner, so adding the height gives each top
                // edge in stage coordinates.
                firstTop.y += first.getHeight();
                Vector2 pageTop = new Vector2();
                group.localToStageCoordinates(pageTop);
                pageTop.y += group.getHeight();
                // If the first item's top sits below the page's top, the page is scrolled down by
                // that gap.
                if (firstTop.y < pageTop.y) {
                    ((Scrollable) group).scroll(pageTop.y - firstTop.y, ScrollDirection.down);
                }
                // Mode 1 is the media page; only that page also scrolls to the dragged item.
                if (mode != 0) {
                    ((MediaPage) group).scrollTo(actor.getName(), ScrollDirection.down);
                }
            } else {
                if (name.contains("media") || name.contains("toast")) {
                    group = this.stage.findActor("mediaPage");
                    if (group == null) {
                        return;
                    }
                    mode = 1;
                } else if (name.contains("menu")) {
                    group = this.stage.findActor("menuPage");
                    if (group == null) {
                        return;
                    }
                    mode = 0;
                } else {
                    return;
                }
                Vector2 pageTop = new Vector2();
                group.localToStageCoordinates(pageTop);
                // The reference item is the current item for the media page and the last item for
                // the menu page.
                if (mode != 0) {
                    MediaPage mediaPage = (MediaPage) group;
                    first = mediaPage.findActor("media-" + mediaPage.getCurrentIndex());
                } else {
                    MenuPage menuPage = (MenuPage) group;
                    first = menuPage.findActor("menu-" + (menuPage.getCount() - 1));
                }
                if (first == null) {
                    return;
                }
                Vector2 actorTop = new Vector2();
                first.localToStageCoordinates(actorTop);
                // If the reference item's bottom is on screen and above the page's bottom, the
                // page is scrolled up by that gap.
                if (actorTop.y > 0 && actorTop.y > pageTop.y) {
                    ((Scrollable) group).scroll(actorTop.y - pageTop.y, ScrollDirection.up);
                }
                if (mode != 0) {
                    ((MediaPage) group).scrollTo(actor.getName(), ScrollDirection.up);
                }
            }
        }
    }

    @Override
    public void onActorScroll(Actor actor, int step, boolean down) {
        if (actor == null) {
            return;
        }
        String name = actor.getName();
        if (name == null) {
            return;
        }
        Actor group = null;
        if (name.contains("media") || name.contains("toast")) {
            group = this.stage.findActor("mediaPage");
        } else if (name.contains("menu-")) {
            group = this.stage.findActor("menuPage");
        }
        if (group == null || !(group instanceof Scrollable)) {
            return;
        }
        // Downward scroll is five times the step, so step 4 moves 20.
        if (down) {
            ((Scrollable) group).scroll(ScrollDirection.down, step * 5);
        } else {
            Vector2 mediaTop = new Vector2();
            actor.localToStageCoordinates(mediaTop);
            float topOffset = mediaTop.y - group.getY();
            // An upward scroll happens only while the actor is above the screen bottom and its
            // offset from the group's Y exceeds the step. The amount is capped at five steps: step
            // 4 with offset 12 moves 12, and with offset 50 it moves 20.
            if (mediaTop.y > 0 && topOffset > step) {
                ((Scrollable) group).scroll(ScrollDirection.up,
                        (int) (topOffset > step * 5 ? (step * 5) : topOffset));
            }
        }
    }
}
