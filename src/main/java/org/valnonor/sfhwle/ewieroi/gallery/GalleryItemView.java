/*
 * Square gallery cell showing one bitmap stretched to 80% of the smaller of the width and height
 * reported by DownloadHelper, with an overlay icon at the bottom centre. Clicks on the overlay go
 * to the view itself, which passes them to the listener set through setClickListener, if any.
 */
package org.valnonor.sfhwle.ewieroi.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.valnonor.sfhwle.ewieroi.util.DownloadHelper;
import org.valnonor.sfhwle.ewieroi.util.ResourceLookup;

public class GalleryItemView extends FrameLayout implements View.OnClickListener {
    private View.OnClickListener clickListener;
    private ImageView overlayButton;

    public GalleryItemView(Context ctx, Bitmap bmp) {
        super(ctx);
        // Example: a 1080x1920 size gives 1080 * 0.8 = 864 px per side; the cast drops any
        // fraction.
        int dim = (int) (Math.min(DownloadHelper.getViewWidth(ctx),
                DownloadHelper.getViewHeight(ctx)) * 0.8f);
        LayoutParams layoutParams = new LayoutParams(dim, dim);
        ImageView imageView = new ImageView(ctx);
        imageView.setImageBitmap(bmp);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView, layoutParams);

        FrameLayout.LayoutParams overlayParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        overlayParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        overlayParams.bottomMargin = DownloadHelper.dipToPx(ctx, 5);
        overlayButton = new ImageView(ctx);
        overlayButton.setImageDrawable(ResourceLookup.getDrawable(ctx, 17));
        // Starts GONE, so the overlay takes no layout space until something makes it visible.
        overlayButton.setVisibility(View.GONE);
        addView(overlayButton, overlayParams);
        overlayButton.setOnClickListener(this);
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null)
            clickListener.onClick(v);
    }
}
