/*
 * Map view that reports touch activity to a ScrollViewListener one second late: down and move
 * report true, up reports false, each through its own Runnable posted to a Handler. Touch events
 * still pass on to MapView unchanged, and other actions report nothing.
 */
package com.fenmedor.customview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;

public class MyMapView extends MapView {

    private ScrollViewListener scrollViewListener = null;
    /**
     * Created with the looper of the thread that builds the view, so the delayed callbacks run on
     * that thread.
     */
    Handler handler = new Handler();

    public MyMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyMapView(Context context, GoogleMapOptions options) {
        super(context, options);
    }

    public MyMapView(Context context) {
        super(context);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getAction is compared unmasked, so multi-touch pointer events, whose action carries a
        // pointer index, match no branch. Every move posts another callback, so a drag queues
        // many; since each fires one second after its own event, the false from up arrives after
        // them.
        if (ev.getAction() == MotionEvent.ACTION_DOWN){
            updateEvent(true);
        } else if (ev.getAction() == MotionEvent.ACTION_UP){
            updateEvent(false);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE){
            updateEvent(true);
        }

        return super.dispatchTouchEvent(ev);
    }

    private void updateEvent(final boolean mIsScrolling) {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Checked when the callback runs, not when it was posted, so whichever listener is
                // set at that moment is called.
                if(scrollViewListener != null)
                    scrollViewListener.onScrollChanged(mIsScrolling);
            }
        }, 1000);
    }


    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }
}
