/*
 * Receives whether a list load produced a list; MediaScreen and the tests get their results
 * through it.
 */
package com.torranix.ui;

public interface ResultCallback {
    void onResult(boolean result);
}
