/*
 * Card view that stacks a download task's image, a close button, an action icon and a hidden
 * detail panel in one FrameLayout. Mode 0 gives a tinted standalone card whose image clicks go to
 * the listener set via setClickListener; other modes hand touches to the shared static
 * TouchInterceptor. The action icon and the detail button both run onActionClick. startCountdown
 * hides the close button until a timer built from the task's close delay finishes.
 */
package org.valnonor.sfhwle.ewieroi.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.valnonor.sfhwle.ewieroi.api.BatchLoader;
import org.valnonor.sfhwle.ewieroi.model.DownloadTask;
import org.valnonor.sfhwle.ewieroi.util.DownloadHelper;
import org.valnonor.sfhwle.ewieroi.util.RecordStore;
import org.valnonor.sfhwle.ewieroi.util.ResourceLookup;

public class PhotoCard extends RelativeLayout {
    /**
     * Shared by every card; onTouchEvent consults it only when the card's mode is non-zero.
     */
    public static TouchInterceptor touchListener = null;
    public static PhotoCard firstInstance = null;
    public static PhotoCard secondInstance = null;
    Context ctx;
    private DownloadTask info = null;
    /**
     * Read by ForwardClickListener at click time, so it can be set or replaced after construction.
     */
    View.OnClickListener clickListener;
    ImageView closeButton;
    private FrameLayout frame;
    private LinearLayout imageBox;
    private LinearLayout column;
    private CardContentView content;
    private LinearLayout detailPanel;
    private FrameLayout.LayoutParams closeParams;
    /**
     * 0 marks a standalone card; any other value routes touches to touchListener and is passed
     * along to it.
     */
    private int mode;

    public PhotoCard(Context context, DownloadTask info, Bitmap bitmap, int mode) {
        super(context);
        ctx = context;
        this.info = info;
        this.mode = mode;
        frame = new FrameLayout(context);
        imageBox = new LinearLayout(ctx);
        column = new LinearLayout(ctx);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeButton = new ImageView(ctx);
        closeParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeParams.gravity = Gravity.TOP | Gravity.RIGHT;
        int mg = DownloadHelper.dipToPx(ctx, 2);
        closeParams.rightMargin = mg;
        closeParams.topMargin = mg;
        closeButton.setImageDrawable(ResourceLookup.getDrawable(ctx, 16));
        content = new CardContentView(ctx, info);
        content.setBitmap(bitmap);
        // Both branches add the content with WRAP_CONTENT params; only mode 0 also sets the
        // translucent background and centre gravity.
        if (mode == 0) {
            setBackgroundColor(0xAABCBBBB);
            setGravity(Gravity.CENTER);
            imageBox.addView(content, rowParams);
        } else {
            imageBox.addView(content, new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
        }
        addView(frame);
        column.addView(imageBox, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        frame.addView(column, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        frame.addView(closeButton, closeParams);
        closeButton.setOnClickListener(new CloseClickListener(this, context));
        if (mode == 0) {
            content.setOnClickListener(new ForwardClickListener(this));
        }
        // The detail panel is added after the action icon, so when visible it is the topmost child
        // of frame and takes taps over the area it covers.
        setupActionIcon();
        setupDetailPanel();
    }

    private void setupDetailPanel() {
        detailPanel = new LinearLayout(ctx);
        detailPanel.setOrientation(LinearLayout.VERTICAL);
        // A weight sum of 10 with a weight-8 spacer pushes the button into the lower part of the
        // panel.
        detailPanel.setWeightSum(10f);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 0);
        View spacer = new View(ctx);
        lp.weight = 8;
        detailPanel.addView(spacer, lp);
        detailPanel.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView btn = new ImageView(ctx);
        btn.setImageDrawable(ResourceLookup.getDrawable(ctx, 30));
        detailPanel.addView(btn);
        btn.setOnClickListener(new MoreClickListener(this));
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(DownloadHelper.dipToPx(ctx, 20));
        bg.setColor(0x99000000);
        detailPanel.setBackgroundDrawable(bg);

        // Square of 80% of the smaller dimension, e.g. 864 px for 1080x1920.
        int dim = (int) (Math.min(DownloadHelper.getViewWidth(ctx),
                DownloadHelper.getViewHeight(ctx)) * 0.8f);
        frame.addView(detailPanel, dim, dim);
        // A tap anywhere on the panel outside its button hides it again; the button has its own
        // listener.
        detailPanel.setOnClickListener(new HideDetailListener(this));
        // INVISIBLE rather than GONE keeps the panel's layout space, so showing it later does not
        // resize the frame.
        detailPanel.setVisibility(View.INVISIBLE);
    }

    final void hideDetail() {
        detailPanel.setVisibility(View.INVISIBLE);
    }

    private void setupActionIcon() {
        ImageView btn = new ImageView(ctx);
        // An actionType of 2 selects one icon drawable; every other value selects the other.
        btn.setImageDrawable(info.actionType == 2
                ? ResourceLookup.getDrawable(ctx, 28)
                : ResourceLookup.getDrawable(ctx, 29));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        lp.rightMargin = lp.bottomMargin = DownloadHelper.dipToPx(ctx, 15);
        frame.addView(btn, lp);
        btn.setOnClickListener(new PhotoActionListener(this));
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public void showDetail() {
        detailPanel.setVisibility(View.VISIBLE);
    }

    public void setImage(Bitmap bmp) {
        content.setBitmap(bmp);
    }

    public void playAnimation(Animation anim) {
        if (anim != null && content != null) {
            content.startAnimation(anim);
        }
    }

    /**
     * Needs info and its packageName to be set. When the package is not installed, status 2 is
     * saved through RecordStore before BatchLoader and the download start.
     */
    protected void onActionClick() {
        // opens the app if it is already installed, otherwise downloads it
        if (DownloadHelper.isPackageInstalled(ctx, info.packageName)) {
            DownloadHelper.launchApp(ctx, info.packageName);
        } else {
            info.status = 2;
            RecordStore.updateRecord(ctx, info);
            new BatchLoader().launch(ctx, info.trackingInfo);
            DownloadHelper.startDownload(ctx, info);
        }
    }

    public void startCountdown() {
        // the close button stays hidden until the countdown ends
        closeButton.setVisibility(View.GONE);
        // A closeDelaySeconds of 5 brings the button back after 5000 ms; each call starts a new
        // timer without cancelling earlier ones.
        new CardCountdownTimer(this, info.closeDelaySeconds * 1000, 1000).start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Mode 0 cards, and any card while no interceptor is set, get normal RelativeLayout touch
        // handling; otherwise the interceptor's return value decides whether the event counts as
        // consumed.
        if (touchListener != null && mode != 0) {
            return touchListener.intercept(event, mode);
        }
        return super.onTouchEvent(event);
    }
}
