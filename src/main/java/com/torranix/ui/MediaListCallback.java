/*
 * Parses a JSON response into MediaBean items and hands them to the screen. On failure only the
 * result listener hears false, and the screen is not called. On success it first stores the
 * next-page token and flag on the screen, then reads items. The list always goes to
 * onMediaListLoaded with both listeners, even after a parse error. It is null if the JSON itself
 * cannot be parsed, and otherwise holds the items read so far.
 */
package com.torranix.ui;

import android.text.TextUtils;

import com.torranix.android.net.HttpCallback;
import com.torranix.ui.entity.MediaBean;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONObject;

class MediaListCallback implements HttpCallback {
    final MediaScreen screen;
    final ResultCallback listener;
    final ListLoader loadListener;

    MediaListCallback(MediaScreen screen, ResultCallback listener, ListLoader loadListener) {
        this.screen = screen;
        this.listener = listener;
        this.loadListener = loadListener;
    }

    @Override
    public void onResponse(boolean success, String content) {
        ArrayList<MediaBean> medias = null;
        if (!success) {
            if (this.listener != null) {
                this.listener.onResult(false);
            }
            return;
        }
        try {
            JSONObject data = new JSONObject(content);
            this.screen.nextPage = data.optString("npage");
            // optString gives "" for a missing key, so an absent, blank or literal "null" token
            // all mean no next page.
            this.screen.hasNextPage = 
            	this.screen.nextPage != null && 
            	!TextUtils.isEmpty(this.screen.nextPage) && 
            	!this.screen.nextPage.trim().equals("") && 
            	!this.screen.nextPage.trim().equals("null");
            medias = new ArrayList<MediaBean>();
            // entries are keyed "1", "2", ...; getJSONObject throws at the first missing key, which ends the list
            for (int i = 1; i < 700; i++) {
                JSONObject obj = data.getJSONObject("" + i);
                if (obj != null) {
                    MediaBean item = new MediaBean();
                    item.setImgUrl(obj.getString("img"));
                    item.setUrl(obj.getString("url"));
                    // Titles arrive URL-encoded in GB2312 and are decoded before display.
                    item.setLabel(URLDecoder.decode(obj.getString("title"), "gb2312"));
                    String numOfVisit = obj.optString("num").trim();
                    if (numOfVisit.equals("")) {
                        // An empty visit count is replaced by a fixed placeholder label.
                        numOfVisit = "暂无";
                    } else if (numOfVisit.contains(",")) {
                        // Only counts with exactly two commas are shortened. For example,
                        // "1,234,567" becomes "1" + "23" + "万", which is "123万". Other comma
                        // counts are kept as they are.
                        String[] parts = numOfVisit.split(",");
                        if (parts.length == 3) {
                            numOfVisit = String.format("%s%s%s", parts[0], parts[1].substring(0, 2), "万");
                        }
                    }
                    item.setNumOfVisit(numOfVisit);
                    medias.add(item);
                }
            }
        } catch (Exception e) {
        }
        // An exception from a missing key or field is caught above, so the items read before it
        // are still delivered.
        this.screen.onMediaListLoaded(medias, this.loadListener, this.listener);
    }
}
