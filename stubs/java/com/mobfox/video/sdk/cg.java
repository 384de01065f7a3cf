/*
 * Stand-in for the video-ad library's error type.
 */
package com.mobfox.video.sdk;

public class cg extends Exception {
    public cg(final String message) {
        super(message);
    }
}
