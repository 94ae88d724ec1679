/*
 * Gallery that turns every fling into a single-item step by replaying it as a d-pad key press, and
 * records in a public flag which way the last fling went.
 */
package org.valnonor.sfhwle.ewieroi.gallery;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class FlingGallery extends Gallery {
    public boolean leftward = false;
    public FlingGallery(Context ctx) {
        super(ctx);
    }

    private boolean isRightSwipe(MotionEvent e1, MotionEvent e2) {
        return e2.getX() > e1.getX();
    }

    public boolean getLeftward() {
        return leftward;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {
        // a fling moves by exactly one item, like a d-pad key press
        int keyCode;
        // A rightward finger move (end X greater than start X) maps to DPAD_LEFT and sets
        // leftward; equal X falls to the else branch.
        if (isRightSwipe(e1, e2)) {
            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
            leftward = true;
        } else {
            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
            leftward = false;
        }
        onKeyDown(keyCode, null);
        return true;
    }
}
