/*
 * Loads each asset font once per path and returns the same Typeface instance afterward.
 */
package pro.bacca.uralairlines.utils.views;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class TypefaceCache {

    /**
     * Static and synchronized per call, so all contexts share it for the life of the process; 4 is
     * only the initial capacity.
     */
    private static Hashtable<String, Typeface> cache = new Hashtable<>(4);

    public static Typeface load(final Context context, final String assetPath) {
        Typeface typeface = cache.get(assetPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset( context.getAssets(), assetPath);
            cache.put(assetPath, typeface);
        }
        return typeface;
    }
}
