package com.torranix.ui;

import com.torranix.ui.entity.MediaBean;

import java.util.ArrayList;

/** Receives a loaded media list, on the network thread. */
public interface ListLoader {
    /**
     * Runs on the network thread; scene work must be posted to the render thread.
     */
    void load(ArrayList<MediaBean> medias);
}
