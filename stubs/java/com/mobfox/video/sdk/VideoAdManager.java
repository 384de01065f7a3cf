/*
 * Stand-in for the video-ad library's manager. It is no ad network: a request reports a ready
 * "ad" to the listener on the main thread, and b() "shows" it by reporting shown, then closed.
 */
package com.mobfox.video.sdk;

import android.os.Handler;
import android.os.Looper;

public final class VideoAdManager {
    private final h listener;
    private boolean ready = false;

    public VideoAdManager(final h listener) {
        this.listener = listener;
    }

    /** Requests an ad; the listener hears c() when it is ready. */
    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.c();
            }
        });
    }

    /** Shows the ready ad, or reports that none was found. */
    public void b() {
        if (!ready) {
            listener.a();
            return;
        }
        ready = false;
        listener.b();
        listener.d();
    }
}
