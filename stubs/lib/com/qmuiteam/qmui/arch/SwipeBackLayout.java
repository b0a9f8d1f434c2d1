/*
 * Stand-in for QMUI arch's SwipeBackLayout, which no registry serves at the QMUI version used:
 * a layout that closes its activity when the user drags from its left edge to the right, while
 * swipe-back is enabled.
 */
package com.qmuiteam.qmui.arch;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    private boolean enableSwipeBack = true;
    private float downX = -1;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableSwipeBack(boolean enable) {
        enableSwipeBack = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = enableSwipeBack && ev.getX() < getWidth() / 10f ? ev.getX() : -1;
        }
        return downX >= 0 && ev.getAction() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (downX >= 0 && ev.getAction() == MotionEvent.ACTION_UP
                && ev.getX() - downX > getWidth() / 3f && getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
        return downX >= 0 || super.onTouchEvent(ev);
    }
}
