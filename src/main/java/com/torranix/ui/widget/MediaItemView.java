/*
 * Scene2d item that draws one media entry. It draws a thumbnail (or a default image), a shadow,
 * the title, and an optional views icon with a visit count, all scaled by the item's scale.
 * loadImage asks the downloader for the thumbnail while the item is visible. setThumbnail receives
 * it, or releases it again if the item is hidden by then. releaseImage and dispose drop the cache
 * reference under the resolved image URL. A title wider than its bound is cut with ".." or, while
 * the inherited scrolling flag is set, scrolls as a marquee one glyph every 500 ms. The title only
 * draws after loadFont has built its font.
 */
package com.torranix.ui.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.TextBounds;
import com.badlogic.gdx.utils.StringBuilder;
import com.torranix.android.net.ImageUrlResolver;
import com.torranix.ui.cache.TextureCache;
import com.torranix.ui.entity.MediaBean;
import com.torranix.ui.font.FontFactory;
import com.torranix.ui.util.ImageDownloader;
import com.torranix.ui.util.LoadSource;
import com.torranix.ui.util.ScreenScale;

public class MediaItemView extends BaseItem {
    private Texture thumbnail;
    private boolean loading;
    private MediaBean media;
    /**
     * Each setMedia call appends to this builder, so it holds just the label only when it starts
     * empty.
     */
    private StringBuilder titleText = new StringBuilder();
    /**
     * Reusable buffer for the cut or scrolling title, created on the first title that is too long.
     */
    private StringBuilder displayText;
    /**
     * Glyph index in the title where the marquee starts.
     */
    private int scrollOffset = 0;
    private long lastScrollTime = System.currentTimeMillis();
    private BitmapFont titleFont;
    private BitmapFont countFont;
    private Texture viewsIcon;
    private String iconPath;

    public MediaItemView() {
        // The count font is built only from the glyphs a formatted visit count uses.
        countFont = FontFactory.create("0123456789:万,", 15);
    }

    @Override
    public void dispose() {
        super.dispose();
        if (titleFont != null) {
            titleFont.dispose();
            titleFont = null;
        }
        if (countFont != null) {
            countFont.dispose();
            countFont = null;
        }
        if (thumbnail != null) {
            TextureCache.getInstance().release(ImageUrlResolver.getInstance().resolveUrl(media.getImgUrl()));
            this.thumbnail = null;
        }
        if (viewsIcon != null) {
            TextureCache.getInstance().release(iconPath);
            viewsIcon = null;
        }
    }

    public void setThumbnail(Texture image) {
        // If the item was hidden before the download finished, the texture is released at once and
        // loading is reset, so a later loadImage can ask again.
        if (!this.isVisible()) {
            TextureCache.getInstance().release(ImageUrlResolver.getInstance().resolveUrl(media.getImgUrl()));
            this.thumbnail = null;
            loading = false;
        } else {
            this.thumbnail = image;
            this.thumbnail.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        }
    }

    public void setMedia(MediaBean media) {
        this.media = media;
        if (this.media != null) {
            this.titleText.append(this.media.getLabel());
        }
    }

    public void loadFont(String title, int size) {
        // The title font holds only the glyphs that resolveGlyphs returns for this title, at the
        // scaled size.
        this.titleFont = FontFactory.create(ImageUrlResolver.getInstance().resolveGlyphs(title), ScreenScale.scaleFont(size));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        float x = super.getX();
        float y = super.getY();
        float width = super.getWidth();
        float height = super.getHeight();
        float scaleX = this.getScaleX();
        float scaleY = this.getScaleY();
        float rotation = this.getRotation();
        // These offsets shift the origin by half the extra size from scaling, so scaled parts stay
        // centred. For example, width 100 at scaleX 1.2 gives offsetX = x - 10.
        float offsetX = x - (width * scaleX - width) / 2.0f;
        float offsetY = y - (height * scaleY - height) / 2.0f;
        float thumbWidth = ScreenScale.scaleWidth(447.0f);
        float thumbHeight = ScreenScale.scaleHeight(246.0f);
        float thumbX = x + (width - thumbWidth) / 2.0f;
        // The thumbnail sits 80 scaled units above the bottom, plus half the growth of that margin
        // when scaled.
        float thumbY = y + ScreenScale.scaleHeight(80.0f) + (ScreenScale.scaleHeight(80.0f) * scaleY - ScreenScale.scaleHeight(80.0f)) / 2.0f;
        
        // loading stays true after the download and is reset only on release, so a delivered
        // texture is drawn while it is set.
        if (loading && this.thumbnail != null) {
            batch.draw(this.thumbnail, thumbX, thumbY, thumbWidth / 2.0f, thumbHeight / 2.0f, thumbWidth, thumbHeight, 
                    scaleX, scaleY, rotation, 0, 0, this.thumbnail.getWidth(), this.thumbnail.getHeight(), false, false);
        } else {
            Texture defaultImg = TextureCache.getInstance().get("images/img_default.png");
            if(defaultImg != null){
            	defaultImg.setFilter(TextureFilter.Linear, TextureFilter.Linear);
            	batch.draw(defaultImg, thumbX, thumbY, thumbWidth / 2.0f, thumbHeight / 2.0f, thumbWidth, thumbHeight, 
            			scaleX, scaleY, rotation, 0, 0, defaultImg.getWidth(), defaultImg.getHeight(), false, false);
            }
        }
        float shadowWidth = ScreenScale.scaleWidth(447.0f);
        float shadowHeight = ScreenScale.scaleHeight(124.0f);
        float shadowX = ScreenScale.scaleWidth(30.0f) * scaleX;
        float shadowY = ScreenScale.scaleHeight(80.0f) * scaleY;
        Texture shadow = TextureCache.getInstance().get("images/item_shadow.png");
        if (shadow != null) {
            shadow.setFilter(TextureFilter.Linear, TextureFilter.Linear);
            batch.draw(shadow, offsetX + shadowX, offsetY + shadowY, 0, 0, shadowWidth, shadowHeight, 
                    scaleX, scaleY, rotation, 0, 0, shadow.getWidth(), shadow.getHeight(), false, false);
        }
        // Without media or a title font, only the images and shadow are drawn.
        if (media == null || titleFont == null) {
            return;
        }
        titleFont.setColor(Color.WHITE);
        titleFont.setScale(scaleX, scaleY);
        TextBounds bounds = titleFont.getBounds(media.getLabel());
        float titleBoundWidth = ScreenScale.scaleWidth(330.0f) * scaleX;
        float textBottomY = ScreenScale.scaleHeight(65.0f) * scaleY;
        float textX = x - (width * scaleX - width) / 2.0f + ScreenScale.scaleWidth(30.0f) * scaleX;
        // The text is centred vertically in the band of textBottomY height; adding bounds.height
        // gives the top Y that draw expects.
        float textY = y - (height * scaleY - height) / 2.0f + textBottomY - (textBottomY - bounds.height) / 2.0f + bounds.height;
        StringBuilder text = titleText;
        if (titleBoundWidth < bounds.width) {
            float dotsWidth = titleFont.getBounds("..").width;
            if (displayText != null) {
                text = displayText;
            } else {
                text = new StringBuilder();
                displayText = text;
            }
            text.setLength(0);
            // Cutting only happens when the bound is wider than the dots; otherwise the empty
            // buffer is drawn.
            if (titleBoundWidth > dotsWidth) {
                // while scrolling, the too long title moves on by one glyph every 500 ms
                long now = System.currentTimeMillis();
                if (now - lastScrollTime >= 500) {
                    lastScrollTime = now;
                    // The comparison uses the value before the increment, so the offset wraps to 0
                    // one step after reaching the title length.
                    if (scrollOffset++ >= titleText.length) {
                        scrollOffset = 0;
                    }
                }
                // When not scrolling, the title is always shown from its first glyph.
                if (!this.scrolling) {
                    scrollOffset = 0;
                }
                // The width left for text is the bound minus the dots and a 15-unit gap.
                int visible = titleFont.computeVisibleGlyphs(titleText, scrollOffset, titleText.length,
                        titleBoundWidth - dotsWidth - ScreenScale.scaleWidth(15.0f));
                text.append(titleText, scrollOffset, visible);
                float textWidth = titleFont.getBounds(text.toString()).width;
                float leftStringWidth = titleBoundWidth - dotsWidth - ScreenScale.scaleWidth(15.0f) - textWidth;
                // Leftover width is filled with a space and the title's start, so the marquee
                // wraps around.
                if (leftStringWidth > 0) {
                    int endIndex = titleFont.computeVisibleGlyphs(titleText, 0, titleText.length, leftStringWidth);
                    text.append(" ");
                    text.append(titleText, 0, endIndex);
                }
                // The dots mark a cut title only when it is static and shown from its start.
                if (scrollOffset == 0 && !this.scrolling) {
                    text.append("..");
                }
            }
        }
        titleFont.draw(batch, text, textX, textY);
        // The icon and count draw only once setIcon has found a cached texture.
        if (viewsIcon == null) {
            return;
        }
        float iconWidth = ScreenScale.scaleWidth(150.0f);
        float iconHeight = ScreenScale.scaleHeight(40.0f);
        float iconX = offsetX + ScreenScale.scaleWidth(35.0f) * scaleX;
        float iconY = offsetY + ScreenScale.scaleHeight(80.0f) * scaleY;
        batch.draw(viewsIcon, iconX, iconY, 0, 0, iconWidth, iconHeight, 
                scaleX, scaleY, rotation, 0, 0, viewsIcon.getWidth(), viewsIcon.getHeight(), false, false);
        countFont.setColor(Color.WHITE);
        countFont.setScale(scaleX, scaleY);
        // A null count is drawn as empty text.
        String num = media.getNumOfVisit() == null ? "" : media.getNumOfVisit();
        countFont.draw(batch, num, iconX + ScreenScale.scaleWidth(45.0f) * scaleX, 
                iconY + iconHeight * scaleY - (iconHeight - countFont.getBounds(num).height) * scaleY / 2.5f);
    }

    public synchronized void loadImage() {
        if (!this.isVisible()) {
            return;
        }
        String url = media.getImgUrl();
        if (url == null) {
            return;
        }
        // The loading flag stops repeat requests while a download is pending or done.
        if (loading) {
            return;
        }
        // A download is requested only when no texture is held yet.
        if (thumbnail == null) {
            ImageDownloader.getInstance().download(LoadSource.net, url, this);
            loading = true;
        }
    }

    /**
     * Resetting loading lets the next loadImage download again.
     */
    public synchronized void releaseImage() {
        if (thumbnail == null) {
            return;
        }
        TextureCache.getInstance().release(ImageUrlResolver.getInstance().resolveUrl(media.getImgUrl()));
        thumbnail = null;
        loading = false;
    }

    public void setIcon(String path) {
        if (path == null) {
            return;
        }
        iconPath = path;
        // The path is kept so dispose can release the same cache entry; a missing texture leaves
        // the icon and count undrawn.
        viewsIcon = TextureCache.getInstance().get(path);
        if (viewsIcon != null) {
            viewsIcon.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        }
    }
}
