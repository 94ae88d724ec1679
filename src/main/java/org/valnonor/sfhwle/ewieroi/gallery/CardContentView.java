package org.valnonor.sfhwle.ewieroi.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import org.valnonor.sfhwle.ewieroi.model.DownloadTask;
import org.valnonor.sfhwle.ewieroi.util.DownloadHelper;

/**
 * The card's content: its bitmap stretched to the same 80% square as the detail panel that covers
 * it.
 */
public class CardContentView extends ImageView {
    private final int dim;

    public CardContentView(Context ctx, DownloadTask info) {
        super(ctx);
        // 80% of the shorter display side in pixels: a 320 by 470 display gives 256.
        dim = (int) (Math.min(DownloadHelper.getViewWidth(ctx),
                DownloadHelper.getViewHeight(ctx)) * 0.8f);
        setScaleType(ImageView.ScaleType.FIT_XY);
    }

    public void setBitmap(Bitmap bmp) {
        setImageBitmap(bmp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always dim by dim whatever the parent offers; FIT_XY then stretches the bitmap to that
        // square.
        setMeasuredDimension(dim, dim);
    }
}
