package com.torranix.android.net;

public interface HttpCallback {
    void onResponse(boolean response, String content);
}
