package com.torranix.ui.cache;

import com.badlogic.gdx.graphics.Texture;

import java.util.HashMap;

/**
 * Textures by key, with a count of their users: each get that finds a texture and each put adds
 * one, each release takes one away, and the last release disposes the texture.
 */
public class TextureCache {
    private static final TextureCache instance = new TextureCache();
    private final HashMap<String, Texture> textures = new HashMap<>();
    /**
     * Holds a count for exactly the keys in textures.
     */
    private final HashMap<String, Integer> users = new HashMap<>();

    public static TextureCache getInstance() {
        return instance;
    }

    /** The texture under the key, or null while it is not cached. */
    public synchronized Texture get(String key) {
        Texture texture = textures.get(key);
        if (texture != null) {
            // A hit counts as a new user; every non-null get needs a matching release.
            users.put(key, users.get(key) + 1);
        }
        return texture;
    }

    /** Caches the texture; when the key is cached already, its texture is kept and returned instead. */
    public synchronized Texture put(String key, Texture texture) {
        // A hit goes through get, so the caller becomes one more user of the kept texture.
        Texture cached = get(key);
        if (cached != null) {
            // The given texture is disposed, so callers must use the returned one.
            texture.dispose();
            return cached;
        }
        textures.put(key, texture);
        users.put(key, 1);
        return texture;
    }

    public synchronized void release(String key) {
        Integer count = users.get(key);
        if (count == null) {
            // Releasing an unknown or disposed key does nothing.
            return;
        }
        if (count > 1) {
            users.put(key, count - 1);
        } else {
            users.remove(key);
            // The last user is gone: later gets return null until the key is put again.
            textures.remove(key).dispose();
        }
    }
}
