/*
 * Handler for the detail panel's button: it closes the session first and then runs the card's
 * install-or-launch action.
 */
package org.valnonor.sfhwle.ewieroi.gallery;

import android.view.View;

import org.valnonor.sfhwle.ewieroi.AppSession;

class MoreClickListener implements View.OnClickListener {
    final PhotoCard owner;

    MoreClickListener(PhotoCard owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AppSession.getInstance(owner.ctx).close();
        owner.onActionClick();
    }
}
