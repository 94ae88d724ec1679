/*
 * Click handler that ImageAdapter attaches to every item view it builds, holding a reference back
 * to that adapter.
 */
package org.valnonor.sfhwle.ewieroi.gallery;

import android.view.View;

class GalleryItemClickListener implements View.OnClickListener {
    final ImageAdapter adapter;

    GalleryItemClickListener(ImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
    }
}
