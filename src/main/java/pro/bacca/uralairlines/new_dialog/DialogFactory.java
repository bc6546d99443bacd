/*
 * Static shortcuts that forward to each dialog's newInstance with the same arguments and return a
 * dialog that is not yet shown; the caller still sets any button or cancel listener and calls
 * showDialog. ImageTextBelowDialog takes no image id since it always hides its image.
 */
package pro.bacca.uralairlines.new_dialog;

import android.content.Context;

public class DialogFactory {


    public static ImageTextDialog createImageTextDialog(Context context, String title, String text, int imageResId) {
        return ImageTextDialog.newInstance(context, title, text, imageResId);
    }

    public static ImageTextBelowDialog createImageTextBelowDialog(Context context, String title, String text) {
        return ImageTextBelowDialog.newInstance(context, title, text);
    }

    public static DoneDialog createDoneDialog(Context context, String title, String text) {
        return DoneDialog.newInstance(context, title, text);
    }

    public static BagChooseDialog createBagChooseDialog(Context context) {
        return BagChooseDialog.newInstance(context);
    }


}
