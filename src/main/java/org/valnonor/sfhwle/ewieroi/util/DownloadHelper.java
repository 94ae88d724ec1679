/*
 * Static helpers that read the display's size and density from the context's resources, ask the
 * package manager about installed apps and open them, and hand a task's package file address to
 * the system download manager. The methods keep no state and work from whatever context they are
 * given.
 */
package org.valnonor.sfhwle.ewieroi.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.valnonor.sfhwle.ewieroi.model.DownloadTask;

/**
 * Display sizes, installed apps and the system download of an app's package file.
 */
public class DownloadHelper {
    public static int getViewWidth(Context ctx) {
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getViewHeight(Context ctx) {
        return ctx.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Math.round rounds to the nearest pixel, half up: 10 dip at density 1.5 gives 15 px, and 3
     * dip gives 4.5, which becomes 5.
     */
    public static int dipToPx(Context ctx, int dip) {
        return Math.round(dip * ctx.getResources().getDisplayMetrics().density);
    }

    public static boolean isPackageInstalled(Context ctx, String packageName) {
        try {
            ctx.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * When the package is absent or has no launcher Activity there is no intent, so nothing
     * starts; FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start it.
     */
    public static void launchApp(Context ctx, String packageName) {
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        }
    }

    public static void startDownload(Context ctx, DownloadTask info) {
        DownloadManager manager = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(new DownloadManager.Request(Uri.parse(info.downloadUrl)));
    }
}
