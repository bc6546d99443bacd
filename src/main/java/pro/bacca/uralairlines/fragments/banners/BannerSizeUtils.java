/*
 * Works out the on-screen size of the banner slot. The fixed source image size gives an aspect
 * ratio, and the banner fills the screen width at the height that keeps that ratio. It can also
 * store the current screen size in the app components.
 */
package pro.bacca.uralairlines.fragments.banners;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import pro.bacca.uralairlines.App;

public class BannerSizeUtils {
    public static Point getBannerSize() {
        // banner image size is 1242x722
        return new Point(1242, 722);
    }

    public static void saveScreenSize(Activity activity) {
        Point screenSize = getScreenSize(activity);
        App.getAppComponents().setLastScreenSize(screenSize);
    }

    public static Point getScreenSize(Activity activity) {
        WindowManager wm = activity.getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        // Fills in the display size in pixels.
        display.getSize(size);
        return size;
    }

    public static float getAspectRatio() {
        Point bannerSize = getBannerSize();
        // 1242 / 722 gives about 1.72.
        return (float) bannerSize.x / (float) bannerSize.y;
    }

    public static Point getBannerSizeFor(Activity activity) {
        Point screenSize = getScreenSize(activity);

        float aspectRatio = getAspectRatio();
        // For a 1080 px wide screen this is 1080 / 1.7202, about 627.8, truncated to a height of
        // 627.
        return new Point(screenSize.x, (int) ((float) screenSize.x / aspectRatio));
    }
}
