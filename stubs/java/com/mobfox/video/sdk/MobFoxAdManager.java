/*
 * Stand-in for the video-ad library's manager. It is no ad network: a request reports a ready
 * "ad" to the listener on the main thread, and showAd() "shows" it by reporting shown, then closed.
 */
package com.mobfox.video.sdk;

import android.os.Handler;
import android.os.Looper;

public final class MobFoxAdManager {
    private final MobFoxAdListener listener;
    private boolean ready = false;

    public MobFoxAdManager(final MobFoxAdListener listener) {
        this.listener = listener;
    }

    /** Requests an ad; the listener hears adLoadSucceeded() when it is ready. */
    public void requestAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.adLoadSucceeded();
            }
        });
    }

    /** Shows the ready ad, or reports that none was found. */
    public void showAd() {
        if (!ready) {
            listener.noAdFound();
            return;
        }
        ready = false;
        listener.adShown();
        listener.adClosed();
    }
}
