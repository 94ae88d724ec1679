/*
 * Relays a click to whatever listener the owning card holds at click time, doing nothing while
 * that listener is null.
 */
package org.valnonor.sfhwle.ewieroi.gallery;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {
    final PhotoCard owner;

    ForwardClickListener(PhotoCard owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.clickListener != null) {
            owner.clickListener.onClick(v);
        }
    }
}
