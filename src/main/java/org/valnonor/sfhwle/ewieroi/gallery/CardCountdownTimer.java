/*
 * Countdown that reveals the owning card's close button once it finishes; ticks do nothing, so
 * only the total duration matters.
 */
package org.valnonor.sfhwle.ewieroi.gallery;

import android.os.CountDownTimer;
import android.view.View;

class CardCountdownTimer extends CountDownTimer {
    final PhotoCard owner;

    CardCountdownTimer(PhotoCard owner, long total, long tick) {
        super(total, tick);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisRemaining) {
    }

    @Override
    public void onFinish() {
        owner.closeButton.setVisibility(View.VISIBLE);
    }
}
