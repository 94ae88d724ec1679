/*
 * Builds a vertical screen in a Robolectric Activity: a fling gallery cycling three solid bitmaps,
 * a rating bar and a photo card for an app that is not installed. The card's countdown is started
 * before the main looper's clock is moved on, so the close button has run its course by the time
 * the window is drawn. The content view is set before idling, so layout gives the decor view the
 * size that the screenshot bitmap takes.
 */
package org.valnonor.sfhwle.ewieroi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.valnonor.sfhwle.ewieroi.gallery.FlingGallery;
import org.valnonor.sfhwle.ewieroi.gallery.ImageAdapter;
import org.valnonor.sfhwle.ewieroi.gallery.PhotoCard;
import org.valnonor.sfhwle.ewieroi.gallery.RatingBar;
import org.valnonor.sfhwle.ewieroi.model.DownloadTask;

/**
 * Does a host app's part: shows a gallery, a rating and a card in an Activity, then writes a
 * screenshot of its window to target/example.png. Run it with mvn -q test -Dtest=GalleryExample.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class GalleryExample {
    @Test
    public void showLibrary() throws IOException {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        Activity activity = controller.get();
        // The theme is set before setup() runs the Activity through its creation, so the window is
        // built with it.
        activity.setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        controller.setup();

        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        FlingGallery gallery = new FlingGallery(activity);
        gallery.setAdapter(new ImageAdapter(activity, new Bitmap[] {
                filled(Color.RED), filled(Color.GREEN), filled(Color.BLUE)}));
        // Items repeat the bitmaps in order (the gallery test finds position 7 showing the
        // second), so position 300 shows 300 % 3 = 0, the red one.
        gallery.setSelection(300);
        // 340 is a height in pixels.
        screen.addView(gallery, LinearLayout.LayoutParams.MATCH_PARENT, 340);
        RatingBar rating = new RatingBar(activity);
        rating.setRating(7);
        screen.addView(rating);

        DownloadTask task = new DownloadTask();
        // No such package is registered with Robolectric's package manager, so the card sees the
        // app as not installed.
        task.packageName = "com.example.notinstalled";
        task.closeDelaySeconds = 3;
        PhotoCard card = new PhotoCard(activity, task, filled(Color.MAGENTA), 0);
        screen.addView(card);
        // A three-second delay; idling for four seconds runs the main looper past it, so the close
        // button appears in the screenshot.
        card.startCountdown();
        activity.setContentView(screen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        View window = activity.getWindow().getDecorView();
        // The decor view has its laid-out size only after the looper was idled above; before
        // layout its width and height would be zero.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        File file = new File("target/example.png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect on the output.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Showed a gallery of three bitmaps, a rating of 7 and a card after its "
                + "countdown: " + file.getAbsolutePath());
    }

    /**
     * A 60 by 40 bitmap filled with one colour, enough to tell the gallery items apart in the
     * screenshot.
     */
    private static Bitmap filled(int color) {
        Bitmap bmp = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        return bmp;
    }
}
