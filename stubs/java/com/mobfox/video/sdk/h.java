/*
 * Stand-in for the video-ad library's listener (shrunk names): a() no ad found, a(cg) error,
 * b() ad shown, c() ad ready, d() ad closed.
 */
package com.mobfox.video.sdk;

public interface h {
    void a();

    void a(cg error);

    void b();

    void c();

    void d();
}
