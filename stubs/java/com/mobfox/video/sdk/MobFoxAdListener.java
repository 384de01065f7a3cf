/*
 * Stand-in for the video-ad library's listener.
 */
package com.mobfox.video.sdk;

public interface MobFoxAdListener {
    void noAdFound();

    void adLoadFailed(RequestException error);

    void adShown();

    void adLoadSucceeded();

    void adClosed();
}
