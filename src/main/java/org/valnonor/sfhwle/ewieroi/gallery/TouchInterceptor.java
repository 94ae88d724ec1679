/*
 * Callback that PhotoCard hands touch events to when its mode is non-zero, along with that mode.
 */
package org.valnonor.sfhwle.ewieroi.gallery;

import android.view.MotionEvent;

public interface TouchInterceptor {
    public boolean intercept(MotionEvent ev, int carouselMode);
}
