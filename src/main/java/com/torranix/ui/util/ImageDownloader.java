package com.torranix.ui.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.torranix.android.net.HttpRequest;
import com.torranix.android.net.ImageUrlResolver;
import com.torranix.ui.cache.TextureCache;
import com.torranix.ui.widget.MediaItemView;

import java.io.IOException;

/**
 * Fetches an image on the network thread, then makes its texture on the render thread, caches it
 * under the resolved URL and hands it to the view.
 */
public class ImageDownloader {
    private static final ImageDownloader instance = new ImageDownloader();

    public static ImageDownloader getInstance() {
        return instance;
    }

    public void download(LoadSource source, String url, final MediaItemView view) {
        // The resolved URL is both the request and the cache key, so paths that resolve alike
        // share one texture.
        final String key = ImageUrlResolver.getInstance().resolveUrl(url);
        HttpRequest.execute(() -> {
            try {
                final byte[] bytes = HttpRequest.read(key);
                // Pixmap and Texture need the GL context, which only the render thread has.
                Gdx.app.postRunnable(() -> {
                    Pixmap pixmap = new Pixmap(bytes, 0, bytes.length);
                    // put may keep an earlier texture and dispose this one; the view gets
                    // whichever is kept.
                    view.setThumbnail(TextureCache.getInstance().put(key, new Texture(pixmap)));
                    // The texture has its own copy once it is made, so the pixmap can go.
                    pixmap.dispose();
                });
            } catch (IOException e) {
                // Only logged; the view keeps what it showed.
                Gdx.app.error("ImageDownloader", key, e);
            }
        });
    }
}
