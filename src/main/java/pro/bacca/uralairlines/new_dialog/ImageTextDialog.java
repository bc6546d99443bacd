/*
 * Dialog with an optional title, an optional image and a text line, all on the image-text inner
 * layout. The image id and text are given to newInstance and applied in setupViews.
 */
package pro.bacca.uralairlines.new_dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import pro.bacca.uralairlines.R;

public class ImageTextDialog extends BaseDialog {


    private TextView textView;
    private ImageView imageView;

    private String text;
    private int imageResId;


    public ImageTextDialog() {
        innerLayoutResId = R.layout.new_dialog_image_text;
    }

    public static ImageTextDialog newInstance(Context context, String title, String text, int imageResId) {
        ImageTextDialog itd = new ImageTextDialog();
        itd.context = context;
        itd.title = title;
        itd.text = text;
        itd.imageResId = imageResId;
        itd.innerLayoutResId = R.layout.new_dialog_image_text;
        return itd;
    }

    @Override
    protected void setupViews() {
        imageView = (ImageView) contentContainer.findViewById(R.id.image_text_dialog_image);
        textView = (TextView) contentContainer.findViewById(R.id.image_text_dialog_text);

        // An id of 0 or less means no image, e.g. createImageTextDialog(ctx, t, s, 0) hides it;
        // any positive id is loaded as a drawable resource.
        if (imageResId <= 0) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setImageResource(imageResId);
        }

        textView.setText(text);
    }
}
