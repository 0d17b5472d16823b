/*
 * Base screen that draws its scene group each frame with its own SpriteBatch, in y-up coordinates.
 * It routes touch-down, drag and touch-up events to a GestureHandler that the subclass must set,
 * as MediaScreen does in its constructor. show makes the screen the input processor and hide
 * clears it. Taps that start playback therefore stop reaching the screen until it is shown again.
 */
package com.torranix.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.torranix.ui.cache.TextureCache;

/**
 * A screen whose scene is drawn in y-up screen coordinates, and which hands the touches it gets
 * while shown to its gesture handler.
 */
public abstract class ScreenHost extends InputAdapter implements Screen {
    public final Group scene = new Group();
    /**
     * The touch methods call this without a null check, so it must be assigned before the first
     * touch.
     */
    protected GestureHandler handler;
    private Batch batch;

    public <T extends Actor> T findActor(String name) {
        return scene.findActor(name);
    }

    @Override
    public void show() {
        // The batch doubles as a first-show flag. Every file under images is loaded into
        // TextureCache, keyed by its path, only once, and later shows skip it.
        if (batch == null) {
            batch = new SpriteBatch();
            for (FileHandle file : Gdx.files.internal("images").list()) {
                TextureCache.getInstance().put(file.path(), new Texture(file));
            }
        }
        Gdx.input.setInputProcessor(this);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Actions such as the toast's show, delay and hide sequence advance here, before drawing.
        scene.act(delta);
        batch.begin();
        scene.draw(batch, 1);
        batch.end();
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
        Gdx.input.setInputProcessor(null);
    }

    @Override
    public void dispose() {
        // The batch is null if the screen was never shown.
        if (batch != null) {
            batch.dispose();
        }
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Each return value tells libGDX whether the handler consumed the event.
        return handler.onTouchDown(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return handler.onDrag(screenX, screenY, pointer);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return handler.onTouchUp(screenX, screenY, pointer, button);
    }
}
