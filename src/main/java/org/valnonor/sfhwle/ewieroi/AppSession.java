package org.valnonor.sfhwle.ewieroi;

import android.app.Activity;
import android.content.Context;

/**
 * The one session object. It keeps the context it was last given, the screen that shows the cards.
 */
public class AppSession {
    /**
     * One instance for the process; each getInstance call replaces the kept context, so close()
     * acts on whichever context came last.
     */
    private static AppSession instance = null;
    private Context context;

    public static synchronized AppSession getInstance(Context ctx) {
        if (instance == null) {
            instance = new AppSession();
        }
        instance.context = ctx;
        return instance;
    }

    /**
     * Ends the session by finishing its Activity; a context that is no Activity has nothing to
     * finish.
     */
    public void close() {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
