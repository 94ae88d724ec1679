/*
 * Robolectric tests of the photo card: its content, close button, action icon and hidden detail
 * panel; what the close button, action icon and detail button do; the close button's countdown;
 * and how touches are routed by the card's mode. Each test builds its card through show(), which
 * idles the main looper so that layout is done before any size or position is read. The
 * action-icon tests observe their effects through Robolectric's download manager and package
 * manager shadows, the preferences file that RecordStore writes, and a local HTTP server that
 * receives the tracking requests.
 */
package org.valnonor.sfhwle.ewieroi.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.valnonor.sfhwle.ewieroi.model.DownloadTask;

@RunWith(RobolectricTestRunner.class)
public class PhotoCardTest {
    /**
     * The package name is also the preference key under which the card's status is looked up.
     */
    private static final String PACKAGE = "com.example.offered";
    private Activity activity;
    private DownloadTask task;
    private Bitmap photo;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        task = new DownloadTask();
        task.packageName = PACKAGE;
        // The shadow download manager only records requests, so this address is compared with the
        // request and never fetched.
        task.downloadUrl = "http://localhost/offered.apk";
        // With an empty array, BatchLoader's loop has nothing to request.
        task.trackingInfo = new String[0];
        photo = GalleryTest.bitmap(Color.RED);
    }

    @After
    public void tearDown() {
        // touchListener is static, so a listener set by one test would otherwise stay in place for
        // the next.
        PhotoCard.touchListener = null;
    }

    private PhotoCard show(int mode) {
        PhotoCard card = new PhotoCard(activity, task, photo, mode);
        activity.setContentView(card);
        // Idling runs layout, which the size and location checks depend on.
        shadowOf(Looper.getMainLooper()).idle();
        return card;
    }

    // The frame holds the column with the content, the close button, the action icon and the
    // detail panel, in this order.
    private static ViewGroup frame(PhotoCard card) {
        return (ViewGroup) card.getChildAt(0);
    }

    private static ImageView content(PhotoCard card) {
        ViewGroup column = (ViewGroup) frame(card).getChildAt(0);
        // The column's first child is a container whose first child is the content image.
        return (ImageView) ((ViewGroup) column.getChildAt(0)).getChildAt(0);
    }

    private static ImageView actionIcon(PhotoCard card) {
        return (ImageView) frame(card).getChildAt(2);
    }

    private static ViewGroup detailPanel(PhotoCard card) {
        return (ViewGroup) frame(card).getChildAt(3);
    }

    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private boolean showsImage(ImageView view, int id) {
        return GalleryTest.sameImage(activity, shown(view), id);
    }

    @Test
    public void cardShowsContentButtonsAndHiddenPanel() {
        // The card reads actionType when it is built; type 2 is expected to show image 28, and
        // type 1 image 29.
        task.actionType = 2;
        PhotoCard card = show(0);
        assertSame(photo, shown(content(card)));
        // The same 256 pixels as the gallery items: 80% of the 320-pixel width of the default
        // display.
        assertEquals(256, content(card).getWidth());
        assertEquals(256, content(card).getHeight());
        assertTrue(showsImage(card.closeButton, 16));
        // With no countdown started, the close button is visible at once.
        assertEquals(View.VISIBLE, card.closeButton.getVisibility());
        assertTrue(showsImage(actionIcon(card), 28));
        assertEquals(View.INVISIBLE, detailPanel(card).getVisibility());

        card.showDetail();
        assertEquals(View.VISIBLE, detailPanel(card).getVisibility());
        // A click on the panel itself should hide it again.
        detailPanel(card).performClick();
        assertEquals(View.INVISIBLE, detailPanel(card).getVisibility());

        Bitmap other = GalleryTest.bitmap(Color.BLUE);
        card.setImage(other);
        assertSame(other, shown(content(card)));

        // The change takes effect only because show() builds a new card, here in mode 1.
        task.actionType = 1;
        assertTrue(showsImage(actionIcon(show(1)), 29));
    }

    @Test
    public void closeButtonEndsSession() {
        show(0).closeButton.performClick();
        // isFinishing() turns true through Activity.finish(), which AppSession.close() calls when
        // its context is an Activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void actionIconDownloadsAppThatIsNotInstalled() throws Exception {
        List<String> requested = Collections.synchronizedList(new ArrayList<>());
        // The latch counts down once per handled request, so the wait below ends only after all
        // three addresses have been requested.
        CountDownLatch allRequested = new CountDownLatch(3);
        // Port 0 lets the system pick a free port, which is read back below to build the
        // addresses.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requested.add(exchange.getRequestURI().getPath());
            // A 500 makes HttpURLConnection.getInputStream throw an IOException, which BatchLoader
            // swallows before requesting /a and /b; -1 sends no body.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/fail") ? 500 : 200, -1);
            exchange.close();
            allRequested.countDown();
        });
        server.start();
        try {
            String base = "http://localhost:" + server.getAddress().getPort();
            task.trackingInfo = new String[] {base + "/fail", base + "/a", base + "/b"};
            actionIcon(show(0)).performClick();
            // The requests run on BatchLoader's own thread, so the test waits for them, up to ten
            // seconds.
            assertTrue(allRequested.await(10, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }
        // One thread requests the addresses one after another, so they arrive in array order.
        assertEquals(List.of("/fail", "/a", "/b"), requested);
        // RecordStore stored the task's status under the package name; the expected value is 2.
        assertEquals(2, activity.getSharedPreferences("download_records", Context.MODE_PRIVATE)
                .getInt(PACKAGE, 0));
        assertDownloadRequested();
        assertTrue(activity.isFinishing());
    }

    private ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    private void assertDownloadRequested() {
        // Exactly one request is expected, and it must point at the task's download address.
        assertEquals(1, downloads().getRequestCount());
        assertEquals(task.downloadUrl, shadowOf(downloads().getRequest(0)).getUri().toString());
    }

    @Test
    public void actionIconLaunchesInstalledApp() {
        // Registering an Activity with a MAIN/LAUNCHER filter makes the package launchable, so
        // getLaunchIntentForPackage returns an intent for it.
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        ComponentName main = new ComponentName(PACKAGE, PACKAGE + ".Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);

        actionIcon(show(0)).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(main, started.getComponent());
        // DownloadHelper.launchApp adds FLAG_ACTIVITY_NEW_TASK before starting the Activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // When the app is launched, no download is queued and no status is recorded.
        assertEquals(0, downloads().getRequestCount());
        assertFalse(activity.getSharedPreferences("download_records", Context.MODE_PRIVATE)
                .contains(PACKAGE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void detailButtonClosesSessionAndDownloads() {
        PhotoCard card = show(0);
        card.showDetail();
        // The panel's second child is its button, which should both end the session and queue the
        // download.
        detailPanel(card).getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
        assertDownloadRequested();
    }

    @Test
    public void closeButtonWaitsForCountdown() {
        task.closeDelaySeconds = 3;
        PhotoCard card = show(0);
        card.startCountdown();
        // With a three-second delay the button is still gone after 2.9 s and visible by 3.1 s.
        assertEquals(View.GONE, card.closeButton.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(View.GONE, card.closeButton.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, card.closeButton.getVisibility());
    }

    @Test
    public void tapOnContentReachesClickListenerInModeZero() {
        // The listener fails the test if it is ever called, which shows that mode 0 never consults
        // it.
        PhotoCard.touchListener = (ev, mode) -> {
            throw new AssertionError("mode 0 keeps its own touch handling");
        };
        PhotoCard card = show(0);
        List<View> clicked = new ArrayList<>();
        card.setClickListener(clicked::add);
        tap(card, content(card));
        // The click listener receives the content view that was tapped, and only that view.
        assertEquals(List.of(content(card)), clicked);
    }

    @Test
    public void touchesGoToInterceptorInOtherModes() {
        List<Integer> modes = new ArrayList<>();
        // A one-element array lets the lambda read an answer that the test changes between
        // touches.
        boolean[] answer = {true};
        PhotoCard.touchListener = (ev, mode) -> {
            modes.add(mode);
            return answer[0];
        };
        PhotoCard card = show(3);
        // dispatchTouchEvent returns whatever the listener answers, and each call passes the
        // card's mode, 3.
        assertTrue(touch(card, content(card), MotionEvent.ACTION_DOWN));
        answer[0] = false;
        assertFalse(touch(card, content(card), MotionEvent.ACTION_DOWN));
        assertEquals(List.of(3, 3), modes);
    }

    private static void tap(View root, View target) {
        touch(root, target, MotionEvent.ACTION_DOWN);
        touch(root, target, MotionEvent.ACTION_UP);
        // A View posts its click on touch up, so idling the looper is what delivers it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Dispatches a touch at the centre of target to root, as the window would.
     */
    private static boolean touch(View root, View target, int action) {
        int[] rootAt = new int[2];
        int[] targetAt = new int[2];
        root.getLocationInWindow(rootAt);
        target.getLocationInWindow(targetAt);
        // dispatchTouchEvent takes coordinates relative to root: with root at window x 0, target
        // at x 32 and 256 wide, x = 32 - 0 + 128 = 160.
        float x = targetAt[0] - rootAt[0] + target.getWidth() / 2f;
        float y = targetAt[1] - rootAt[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        return root.dispatchTouchEvent(event);
    }
}
