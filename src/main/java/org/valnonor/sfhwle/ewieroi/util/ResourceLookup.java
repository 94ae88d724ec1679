package org.valnonor.sfhwle.ewieroi.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Finds the library's images by number: image N is the Java resource N.png beside this class.
 */
public class ResourceLookup {
    public static Drawable getDrawable(Context ctx, int id) {
        // The name is relative to this class's package, so the image files sit in the same
        // directory.
        try (InputStream in = ResourceLookup.class.getResourceAsStream(id + ".png")) {
            return new BitmapDrawable(ctx.getResources(), BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            // A read failure turns unchecked, so callers need no try block.
            throw new IllegalStateException("image " + id + " cannot be read", e);
        }
    }
}
