/*
 * Stand-in for the drag list library's TouchListView: a ListView where pressing a row and
 * releasing it over another row reports a drag (drop(from, to)), and sliding a row sideways by
 * more than half the list's width reports a removal (remove(which)).
 */
package com.commonsware.cwac.tlv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class TouchListView extends ListView {
    /** Hears a row dragged from one position to another. */
    public interface DropListener {
        void drop(int from, int to);
    }

    /** Hears a row flung off the list. */
    public interface RemoveListener {
        void remove(int which);
    }

    private DropListener dropListener;
    private RemoveListener removeListener;
    private int from = INVALID_POSITION;
    private float startX;

    public TouchListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(final DropListener listener) {
        dropListener = listener;
    }

    public void setRemoveListener(final RemoveListener listener) {
        removeListener = listener;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                from = pointToPosition(x, y);
                startX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                if (from != INVALID_POSITION) {
                    if (Math.abs(event.getX() - startX) > getWidth() / 2) {
                        if (removeListener != null) {
                            removeListener.remove(from);
                        }
                    } else {
                        final int to = pointToPosition(getWidth() / 2, y);
                        if (to != INVALID_POSITION && to != from && dropListener != null) {
                            dropListener.drop(from, to);
                        }
                    }
                }
                from = INVALID_POSITION;
                break;
            default:
                break;
        }
        return true;
    }
}
