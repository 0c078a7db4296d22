/*
 * Helpers that convert density-independent pixels to pixels and find a view's offset within the
 * activity's content view.
 */
package com.fenmedor.customview;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

public class Utils {

    public static int dpToPx(float dp, Resources resources) {
        // The cast truncates: 10 dp at density 1.5 gives 15, and 1 dp at density 1.33 gives 1.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
        return (int) px;
    }

    /**
     * Adds each view's top up the parent chain, the content view's own top included; the view must
     * sit inside the content view, since the walk stops only there.
     */
    public static int getRelativeTop(View myView) {
        if (myView.getId() == android.R.id.content)
            return myView.getTop();
        else
            return myView.getTop() + getRelativeTop((View) myView.getParent());
    }


    /**
     * Same walk as getRelativeTop, summing left offsets instead.
     */
    public static int getRelativeLeft(View myView) {
        if (myView.getId() == android.R.id.content)
            return myView.getLeft();
        else
            return myView.getLeft() + getRelativeLeft((View) myView.getParent());
    }
}
