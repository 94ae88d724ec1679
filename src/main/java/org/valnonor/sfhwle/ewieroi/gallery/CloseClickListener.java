/*
 * Click handler for a card's close button, which closes the session instance obtained from the
 * context passed at construction.
 */
package org.valnonor.sfhwle.ewieroi.gallery;

import android.content.Context;
import android.view.View;

import org.valnonor.sfhwle.ewieroi.AppSession;

class CloseClickListener implements View.OnClickListener {
    final PhotoCard owner;
    final Context context;

    CloseClickListener(PhotoCard owner, Context ctx) {
        this.owner = owner;
        this.context = ctx;
    }

    @Override
    public void onClick(View v) {
        AppSession.getInstance(context).close();
    }
}
