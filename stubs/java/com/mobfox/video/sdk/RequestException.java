/*
 * Stand-in for the video-ad library's error type.
 */
package com.mobfox.video.sdk;

public class RequestException extends Exception {
    public RequestException(final String message) {
        super(message);
    }
}
