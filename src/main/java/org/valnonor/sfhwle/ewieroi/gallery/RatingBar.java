/*
 * Row of five star images showing a rating out of maxValue (10) scaled to five stars with
 * half-star rounding; setRating rebuilds the whole row on each call.
 */
package org.valnonor.sfhwle.ewieroi.gallery;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.valnonor.sfhwle.ewieroi.util.ResourceLookup;

public class RatingBar extends LinearLayout {
    private Context context;
    private int maxValue = 10;

    public RatingBar(Context ctx) {
        super(ctx);
        context = ctx;
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        // The initial display is the maximum, i.e. five full stars.
        setRating(maxValue);
    }

    public void setRating(float rating) {
        removeAllViews();
        float value = rating;
        // Out-of-range ratings, negative or above maxValue, show as zero stars rather than being
        // clamped.
        if (value < 0 || value > maxValue) value = 0;
        value = (value * 5) / maxValue;
        int whole = (int) value;
        float frac = value - whole;
        int halfExtra = 0;
        // Fractions of 0.75 or more round up to a full star, below 0.25 round down, and anything
        // between shows one half star. Example: rating 7 gives 3.5, so 3 full, 1 half and 1 empty;
        // rating 7.6 gives 3.8, so 4 full and 1 empty.
        if (frac >= 0.75f) {
            whole += 1;
            halfExtra = 0;
        } else if (frac < 0.25f) {
            halfExtra = 0;
        } else {
            halfExtra = 1;
        }
        int empty = 5 - whole - halfExtra;

        Drawable fullStar = ResourceLookup.getDrawable(context, 18);
        for (int i = 0; i < whole; i++) {
            ImageView starView = new ImageView(context);
            starView.setImageDrawable(fullStar);
            addView(starView);
        }
        Drawable halfStarDrawable = ResourceLookup.getDrawable(context, 19);
        for (int i = 0; i < halfExtra; i++) {
            ImageView halfStar = new ImageView(context);
            halfStar.setImageDrawable(halfStarDrawable);
            addView(halfStar);
        }
        Drawable emptyStarDrawable = ResourceLookup.getDrawable(context, 17);
        for (int i = 0; i < empty; i++) {
            ImageView emptyStar = new ImageView(context);
            emptyStar.setImageDrawable(emptyStarDrawable);
            addView(emptyStar);
        }
    }
}
