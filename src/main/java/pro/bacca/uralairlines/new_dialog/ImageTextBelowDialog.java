/*
 * Text dialog built on the image-text inner layout, with the image always hidden and the button
 * placed under the content instead of at the root's bottom.
 */
package pro.bacca.uralairlines.new_dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pro.bacca.uralairlines.R;

public class ImageTextBelowDialog extends BaseDialog {


    private TextView textView;
    private ImageView imageView;

    private String text;


    public ImageTextBelowDialog() {
        innerLayoutResId = R.layout.new_dialog_image_text;
    }

    public static ImageTextBelowDialog newInstance(Context context, String title, String text) {
        ImageTextBelowDialog itd = new ImageTextBelowDialog();
        itd.context = context;
        itd.title = title;
        itd.text = text;
        itd.innerLayoutResId = R.layout.new_dialog_image_text;
        return itd;
    }

    @Override
    protected void setupViews() {

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ((ViewGroup) contentView.findViewById(R.id.dialog_btn_container)).getLayoutParams();
        // A rule value of 0 removes the bottom alignment so the BELOW rule decides placement; this
        // runs before the first layout pass, so BaseDialog's height sum measures the new
        // placement.
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        lp.addRule(RelativeLayout.BELOW, R.id.dialog_root_content);

        textView = (TextView) contentContainer.findViewById(R.id.image_text_dialog_text);
        imageView = (ImageView) contentContainer.findViewById(R.id.image_text_dialog_image);
        // Null text leaves whatever text the layout itself defines.
        if (text != null) {
            textView.setText(text);
        }
        imageView.setVisibility(View.GONE);
    }
}
