/*
 * Handler for the card's action icon; unlike the detail button, it runs the install-or-launch
 * action before closing the session.
 */
package org.valnonor.sfhwle.ewieroi.gallery;

import android.view.View;

import org.valnonor.sfhwle.ewieroi.AppSession;

class PhotoActionListener implements View.OnClickListener {
    final PhotoCard owner;

    PhotoActionListener(PhotoCard owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onActionClick();
        AppSession.getInstance(owner.ctx).close();
    }
}
