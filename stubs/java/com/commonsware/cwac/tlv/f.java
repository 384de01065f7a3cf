/*
 * Stand-in for the drag list library's remove listener: a(which) when a row is flung off.
 */
package com.commonsware.cwac.tlv;

public interface f {
    void a(int which);
}
