package pro.bacca.uralairlines.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

/**
 * A bitmap drawable decoded at the image's own pixel size, with no scaling for the screen density.
 */
public class RawBitmapDrawable extends BitmapDrawable {

    private RawBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    public static RawBitmapDrawable fromRawResource(Resources res, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        return new RawBitmapDrawable(res, BitmapFactory.decodeResource(res, resId, options));
    }
}
