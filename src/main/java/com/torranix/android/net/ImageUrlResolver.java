package com.torranix.android.net;

import com.badlogic.gdx.Gdx;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Resolves the content server's paths against the server setting (assets/server.txt), and gives the
 * glyphs that a text needs.
 */
public class ImageUrlResolver {
    private static ImageUrlResolver instance;
    private final String server;

    private ImageUrlResolver() {
        // Read once, at the first getInstance; it must hold an absolute URL, or every path comes
        // back unresolved.
        server = Gdx.files.internal("server.txt").readString("UTF-8").trim();
    }

    public static synchronized ImageUrlResolver getInstance() {
        if (instance == null) {
            instance = new ImageUrlResolver();
        }
        return instance;
    }

    public String resolveUrl(String url) {
        try {
            return new URL(new URL(server), url).toString();
        } catch (MalformedURLException e) {
            // The path comes back as given when either part is malformed.
            return url;
        }
    }

    /** Each character of the text once, with the space and dot that a cut or looping title adds. */
    public String resolveGlyphs(String text) {
        // " ." always comes first; "abba" gives " .ab".
        StringBuilder chars = new StringBuilder(" .");
        for (char c : text.toCharArray()) {
            if (chars.indexOf(String.valueOf(c)) < 0) {
                chars.append(c);
            }
        }
        return chars.toString();
    }
}
