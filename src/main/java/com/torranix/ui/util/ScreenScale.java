package com.torranix.ui.util;

import com.badlogic.gdx.Gdx;

/** Scales sizes from the 1920x1080 design to the screen. */
public class ScreenScale {

    public static float scaleWidth(float width) {
        // On a 1280-wide screen, 507 becomes 507 * 1280 / 1920 = 338.
        return width * Gdx.graphics.getWidth() / 1920f;
    }

    public static float scaleHeight(float height) {
        return height * Gdx.graphics.getHeight() / 1080f;
    }

    public static int scaleFont(int size) {
        // 36 on a 720-high screen gives 24.
        return Math.round(scaleHeight(size));
    }
}
