/*
 * Stand-in for the drag list library's drop listener: a(from, to) when a row is dragged.
 */
package com.commonsware.cwac.tlv;

public interface e {
    void a(int from, int to);
}
