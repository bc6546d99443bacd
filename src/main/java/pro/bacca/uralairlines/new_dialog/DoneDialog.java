/*
 * Dialog showing a text line and an animation in its inner layout, with an optional title from
 * BaseDialog. setupViews fills the text and starts the animation, so the animation restarts
 * whenever the view is recreated.
 */
package pro.bacca.uralairlines.new_dialog;

import android.content.Context;
import android.widget.TextView;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.animation.AnimationBitmapView;

public class DoneDialog extends BaseDialog {

    private AnimationBitmapView animationView;
    private TextView textView;
    private String text;


    public DoneDialog() {
        innerLayoutResId = R.layout.new_dialog_done;
    }

    public static DoneDialog newInstance(Context context, String title, String text) {
        DoneDialog dd = new DoneDialog();
        dd.context = context;
        dd.title = title;
        dd.text = text;
        dd.innerLayoutResId = R.layout.new_dialog_done;
        return dd;
    }

    @Override
    protected void setupViews() {
        animationView = (AnimationBitmapView) contentContainer.findViewById(R.id.dialog_done_animation_view);
        textView = (TextView) contentContainer.findViewById(R.id.dialog_done_text);
        textView.setText(text);

        initViews();
    }

    /**
     * Private, so it is separate from BaseDialog's own initViews and runs only from setupViews
     * above.
     */
    private void initViews() {
        animationView.setDirection(AnimationBitmapView.Direction.LEFT_RIGHT);
        animationView.startAnimation(0, 100, 1000);
    }
}
