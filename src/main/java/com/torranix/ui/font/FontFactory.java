package com.torranix.ui.font;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;

/** Makes fonts from the CJK font in the assets. Call it on the render thread. */
public class FontFactory {
    /**
     * Made at the first call and shared by all fonts.
     */
    private static FreeTypeFontGenerator generator;

    /** A font of that pixel size holding just the given characters. */
    public static synchronized BitmapFont create(String chars, int size) {
        if (generator == null) {
            generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/DroidSansFallbackFull.ttf"));
        }
        FreeTypeFontParameter parameter = new FreeTypeFontParameter();
        parameter.size = size;
        // Only these characters get glyphs, so callers pass every character they will draw. Each
        // call gives a new font, which the caller owns.
        parameter.characters = chars;
        return generator.generateFont(parameter);
    }
}
