/*
 * Click handler on a card's detail panel that hides that panel again via the owner's hideDetail.
 */
package org.valnonor.sfhwle.ewieroi.gallery;

import android.view.View;

class HideDetailListener implements View.OnClickListener {
    final PhotoCard owner;

    HideDetailListener(PhotoCard owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.hideDetail();
    }
}
