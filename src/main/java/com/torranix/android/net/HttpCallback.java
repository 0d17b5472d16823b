/*
 * Receives an HTTP GET's outcome: a success flag, and the body, which is null on failure.
 */
package com.torranix.android.net;

public interface HttpCallback {
    void onResponse(boolean success, String content);
}
