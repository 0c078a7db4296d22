package com.fenmedor.customview;

/** a simple callback interface */
public interface ScrollViewListener  {

    /** Callback for listening to scroll events */
    public void onScrollChanged(boolean isScrolling);

}
