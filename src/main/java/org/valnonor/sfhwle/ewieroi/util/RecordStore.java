package org.valnonor.sfhwle.ewieroi.util;

import android.content.Context;

import org.valnonor.sfhwle.ewieroi.model.DownloadTask;

/**
 * Keeps each task's status under its package name in the app's preferences, so that it outlives
 * the process.
 */
public class RecordStore {
    public static void updateRecord(Context ctx, DownloadTask task) {
        // apply writes in the background; a later call for the same package overwrites its status.
        ctx.getSharedPreferences("download_records", Context.MODE_PRIVATE).edit()
                .putInt(task.packageName, task.status)
                .apply();
    }
}
