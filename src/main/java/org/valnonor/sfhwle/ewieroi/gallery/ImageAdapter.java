/*
 * Adapter feeding a gallery from a fixed bitmap array, wrapping positions modulo the array length
 * so the list appears to loop; each getView call builds a fresh item view.
 */
package org.valnonor.sfhwle.ewieroi.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

public class ImageAdapter extends BaseAdapter {
    private Context context;
    private Bitmap[] bitmaps;

    public ImageAdapter(Context ctx, Bitmap[] array) {
        context = ctx;
        bitmaps = array;
    }

    /**
     * One bitmap gives a count of 1, so no looping; otherwise 65535 positions, e.g. three bitmaps
     * repeat 21845 times. An empty array still reports 65535, and the later modulo by zero throws.
     */
    @Override
    public int getCount() {
        // a large count lets the gallery scroll around endlessly
        return bitmaps.length == 1 ? 1 : 65535;
    }

    @Override
    public Object getItem(int position) {
        return bitmaps[position % bitmaps.length];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Same wrap as getItem: position 7 over 3 bitmaps picks index 1.
        Bitmap photo = bitmaps[position % bitmaps.length];
        Gallery.LayoutParams layoutParams = new Gallery.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        GalleryItemView itemView = new GalleryItemView(context, photo);
        itemView.setLayoutParams(layoutParams);
        itemView.setClickListener(new GalleryItemClickListener(this));
        return itemView;
    }
}
