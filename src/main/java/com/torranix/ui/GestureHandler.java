/*
 * Turns raw touch-down, drag and touch-up events into tap, drag and scroll callbacks on the scene
 * actor under the finger. onTouchDown records the start Y and the last Y. Each onDrag sets the
 * dragging flag and reports the Y change since the previous event as a scroll step. onTouchUp then
 * reports either one drag or one tap and clears the flag. Input Y grows downward, so every hit
 * test flips it to stage Y with the screen height.
 */
package com.torranix.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;

public abstract class GestureHandler {
    protected ScreenHost stage;
    private int startY;
    private int lastY; // 上一次drag到的坐标
    private boolean dragging;

    public abstract void onActorTap(Actor actor);

    public abstract void onActorDrag(Actor actor, int screenX, int screenY, boolean down);

    public abstract void onActorScroll(Actor actor, int step, boolean down);

    public GestureHandler(ScreenHost stage) {
        this.stage = stage;
    }

    public boolean onDrag(int screenX, int screenY, int pointer) {
        if (stage.scene != null) {
            dragging = true;
            Actor actor = stage.scene.hit(screenX, Gdx.graphics.getHeight() - screenY, true);
            // The step is the screen-Y change since the last event, passed as a magnitude with a
            // direction. For example, lastY 300 and screenY 280 give step -20, which reports 20
            // with down true.
            int step = screenY - this.lastY;
            this.onActorScroll(actor, Math.abs(step), step <= 0);
            this.lastY = screenY;
            return true;
        }
        return false;
    }

    public boolean onTouchDown(int screenX, int screenY, int pointer, int button) {
        this.startY = screenY;
        this.lastY = screenY;
        return true;
    }

    public boolean onTouchUp(int screenX, int screenY, int pointer, int button) {
        if (stage.scene != null) {
            if (dragging) {
                Actor actor = stage.scene.hit(screenX, Gdx.graphics.getHeight() - screenY, true);
                // Unnamed actors are ignored, and the drag ends there.
                if (actor == null || actor.getName() == null) {
                    dragging = false;
                    return false;
                }
                // The down flag is true when the finger ended at or below its touch-down Y,
                // measured over the whole gesture.
                this.onActorDrag(actor, screenX, Gdx.graphics.getHeight() - screenY, screenY - this.startY >= 0);
            } else {
                this.onActorTap(stage.scene.hit(screenX, Gdx.graphics.getHeight() - screenY, true));
            }
            dragging = false;
            return true;
        }
        return false;
    }
}
