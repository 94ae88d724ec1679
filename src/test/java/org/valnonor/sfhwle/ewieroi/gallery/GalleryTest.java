/*
 * Robolectric tests of the gallery parts: how the image adapter cycles its bitmaps and sizes each
 * item, how a fling moves the gallery one item and records its direction, and which stars the
 * rating bar shows. Stars are compared pixel for pixel with the library's numbered images from
 * ResourceLookup, so these tests need images 17, 18 and 19 to be present beside that class.
 */
package org.valnonor.sfhwle.ewieroi.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.valnonor.sfhwle.ewieroi.util.ResourceLookup;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private Activity activity;
    private Bitmap[] bitmaps;

    @Before
    public void setUp() {
        // Each test gets a freshly created and resumed Activity, so views from one test never
        // reach another.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        bitmaps = new Bitmap[] {bitmap(Color.RED), bitmap(Color.GREEN), bitmap(Color.BLUE)};
    }

    /**
     * Package-private and static so that PhotoCardTest builds its content bitmaps the same way.
     */
    static Bitmap bitmap(int color) {
        Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        return bmp;
    }

    @Test
    public void adapterCyclesBitmapsInSquareItems() {
        ImageAdapter adapter = new ImageAdapter(activity, bitmaps);
        // Three bitmaps give a count of 65535, while a single bitmap gives a count of exactly 1.
        assertEquals(65535, adapter.getCount());
        assertEquals(1, new ImageAdapter(activity, new Bitmap[] {bitmaps[0]}).getCount());
        // Position 7 falls on 7 % 3 = 1, the green bitmap.
        assertSame(bitmaps[1], adapter.getItem(7));

        GalleryItemView item = (GalleryItemView) adapter.getView(7, null, null);
        ImageView image = (ImageView) item.getChildAt(0);
        assertSame(bitmaps[1], ((BitmapDrawable) image.getDrawable()).getBitmap());
        // the default display is 320 by 470 pixels: 80% of 320
        assertEquals(256, image.getLayoutParams().width);
        assertEquals(256, image.getLayoutParams().height);
    }

    @Test
    public void flingMovesOneItemAndRecordsDirection() {
        FlingGallery gallery = new FlingGallery(activity);
        gallery.setAdapter(new ImageAdapter(activity, bitmaps));
        // Idling after setContentView lets layout finish before the first fling is sent.
        gallery.setSelection(100);
        activity.setContentView(gallery);
        shadowOf(Looper.getMainLooper()).idle();

        // The finger moves right, from x 50 to x 250; the expected result is one step back to 99
        // with the leftward flag set.
        fling(gallery, 50, 250);
        assertEquals(99, gallery.getSelectedItemPosition());
        assertTrue(gallery.getLeftward());

        // Two flings to the left from 99 should give 101, one item each, and clear the leftward
        // flag.
        fling(gallery, 250, 50);
        fling(gallery, 250, 50);
        assertEquals(101, gallery.getSelectedItemPosition());
        assertFalse(gallery.getLeftward());
    }

    /**
     * The gallery's scroller re-posts itself until it ends, so the clock moves in small steps.
     */
    private static void fling(FlingGallery gallery, float fromX, float toX) {
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0);
        MotionEvent up = MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, toX, 100, 0);
        // Both velocities are zero, so the expected moves rest on the two events alone.
        gallery.onFling(down, up, 0, 0);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Each pass moves the clock on 10 ms and runs one queued task, stopping once the looper is
        // idle or after 200 passes, about two simulated seconds.
        for (int i = 0; i < 200 && !looper.isIdle(); i++) {
            SystemClock.sleep(10);
            looper.runOneTask();
        }
    }

    @Test
    public void ratingRoundsToHalfStars() {
        RatingBar bar = new RatingBar(activity);
        // Before any rating is set, all five stars are expected full.
        assertEquals("FFFFF", stars(bar));
        bar.setRating(7);
        // The expected strings read as a score out of 10 halved and rounded to the nearest half
        // star: 7 gives 3.5 stars, 9.5 gives 4.75, rounded up to 5, and 6.4 gives 3.2, rounded
        // down to 3.
        assertEquals("FFFHE", stars(bar));
        bar.setRating(9.5f);
        assertEquals("FFFFF", stars(bar));
        bar.setRating(6.4f);
        assertEquals("FFFEE", stars(bar));
    }

    @Test
    public void ratingOutsideScaleShowsEmptyStars() {
        RatingBar bar = new RatingBar(activity);
        // Ratings above 10 or below 0 are expected to empty every star instead of being clamped.
        bar.setRating(10.5f);
        assertEquals("EEEEE", stars(bar));
        bar.setRating(-1);
        assertEquals("EEEEE", stars(bar));
    }

    /**
     * One letter a star, told apart by its pixels: F full, H half, E empty.
     */
    private String stars(RatingBar bar) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < bar.getChildCount(); i++) {
            Bitmap star = ((BitmapDrawable) ((ImageView) bar.getChildAt(i)).getDrawable()).getBitmap();
            // Image 18 is tried first, then 19, then 17; a star that matches none of them shows as
            // '?', so the assertion fails and shows where.
            out.append(sameImage(activity, star, 18) ? 'F' : sameImage(activity, star, 19) ? 'H'
                    : sameImage(activity, star, 17) ? 'E' : '?');
        }
        return out.toString();
    }

    static boolean sameImage(Context ctx, Bitmap bmp, int id) {
        // Bitmap.sameAs requires equal size, configuration and pixel data, so a resized or
        // recoloured star does not match.
        return bmp.sameAs(((BitmapDrawable) ResourceLookup.getDrawable(ctx, id)).getBitmap());
    }
}
