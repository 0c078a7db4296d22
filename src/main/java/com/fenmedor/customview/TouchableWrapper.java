/*
 * Frame layout that tells a listener when touching has gone quiet: the first event after a quiet
 * spell marks it busy and schedules a reset 1.5 seconds later, which reports false. The listener
 * is only ever called with false.
 */
package com.fenmedor.customview;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchableWrapper extends FrameLayout {

    private boolean mIsScrolling;
    private ScrollViewListener scrollViewListener = null;

    public TouchableWrapper(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only one reset is pending at a time: touches at 0, 400 and 1600 ms schedule resets at
        // 1500 and 3100 ms, while the one at 400 ms schedules none.
        if(!mIsScrolling) {
            mIsScrolling = true;

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Cleared before reporting, so the next event opens a new window.
                    mIsScrolling = false;
                    scrollChanged(mIsScrolling);
                }
            }, 1500);
        }
        return super.dispatchTouchEvent(event);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    private void scrollChanged(boolean state) {
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(state);
        }
    }
}
