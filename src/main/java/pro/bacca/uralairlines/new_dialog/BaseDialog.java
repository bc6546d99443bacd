/*
 * Shared frame for the custom dialogs: a root layout with a title, a content container, a button
 * and a background panel, into which a subclass inflates its own inner layout. onCreateDialog
 * strips the window title and background. onCreateView then runs initViews, which inflates both
 * layouts, binds views, wires touches and the button, lets the subclass fill in via setupViews,
 * and sizes the root once after the first layout pass. Layout ids and plain fields such as title
 * and button text must be set before the dialog is shown, because they are read only when the view
 * is created.
 */
package pro.bacca.uralairlines.new_dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import pro.bacca.uralairlines.R;

public abstract class BaseDialog extends DialogFragment {

    protected BaseDialog.ClickListener clickListener;
    protected BaseDialog.CancelListener cancelListener;

    protected Context context;
    protected View contentView;
    protected String title;

    /**
     * Root layout; initViews relies on it being inflated, so subclasses replacing it must keep a
     * valid id.
     */
    protected int layoutResId = R.layout.new_dialog_base_root;
    /**
     * -1 means no inner layout, and the content container then stays empty.
     */
    protected int innerLayoutResId = -1;
    protected View innerView;

    protected String buttonText;

    @BindView(R.id.dialog_root_title)
    protected TextView titleTextView;
    @BindView(R.id.dialog_root_content)
    protected RelativeLayout contentContainer;
    @BindView(R.id.dialog_btn) 
    protected View btn;
    @BindView(R.id.dialog_btn_container)
    protected View btnContainer;
    @BindView(R.id.dialog_root_background)
    protected ViewGroup mBackgroundView;


    public BaseDialog() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        initViews();
        return contentView;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Transparent window background so only the inflated root draws; the root's touch handler
        // then covers the whole dialog area.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        return dialog;
    }

    /**
     * Call before the view is created, since initViews reads buttonText once; the listener is read
     * at click time and may be replaced later.
     */
    public BaseDialog setButton(String str, BaseDialog.ClickListener listener) {
        this.buttonText = str;
        this.clickListener = listener;
        return this;
    }

    private void initViews() {
        // Replaces any context set by newInstance with the hosting activity.
        context = getActivity();
        if (layoutResId != -1) {
            contentView = View.inflate(context, layoutResId, null);
        }
        if (innerLayoutResId != -1) {
            innerView = View.inflate(context, innerLayoutResId, null);
        }
        // Looked up by hand because the inner view is attached before ButterKnife binds; attaching
        // first lets a subclass binding, as in PlaceChooseDialog, find views that live in the
        // inner layout.
        contentContainer = (RelativeLayout) contentView.findViewById(R.id.dialog_root_content);
        if (innerView != null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentContainer.addView(innerView, lp);
        }
        ButterKnife.bind(this, contentView);

        if (title != null && !title.isEmpty()) {
            titleTextView.setVisibility(View.VISIBLE);
        } else {
            titleTextView.setVisibility(View.GONE);
        }
        titleTextView.setText(title);

        // A touch anywhere on the root outside the background panel dismisses the dialog, which
        // also fires the cancel listener through onDismiss.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                dismiss();
                return true;
            }
        });

        mBackgroundView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                // In order to avoid closing when clicking it
                return true;
            }
        });

        // Null or empty text hides the button; the bound view must be a TextView for the cast
        // below.
        if (buttonText != null && !buttonText.isEmpty()) {
            btn.setVisibility(View.VISIBLE);
            ((TextView) btn).setText(buttonText);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (clickListener != null) {
                        clickListener.onClick(BaseDialog.this);
                    }
                }
            });
        } else {
            btn.setVisibility(View.GONE);
        }

        // Runs after binding and title and button setup, so subclasses can use bound fields and
        // change those visibilities or layout rules.
        setupViews();

        contentContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            @SuppressLint("NewApi")
            public void onGlobalLayout() {
                // Root height becomes the sum of title, content and button-container heights
                // including their margins, plus the root's own padding.
                int height = 0;
                height += measureContentHeight(titleTextView);
                height += measureContentHeight(contentContainer);
                height += measureContentHeight(btnContainer);

                contentView.getLayoutParams().height = height + contentView.getPaddingTop()
                        + contentView.getPaddingBottom();
                contentView.requestLayout();
                // Removed after the first pass so the height is set once; later changes in content
                // size do not resize the root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    contentContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    contentContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    protected abstract void setupViews();

    /**
     * Returns the view's height plus its positive margins, or 0 for null. E.g. margins 8 and 4,
     * paddings 2 and 2, height 50: 8+4+2+2+(50-2-2) = 62. The parent must give the view margin
     * layout params, or the cast fails.
     */
    private int measureContentHeight(View view) {
        int height = 0;
        if (view != null) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            height += lp.topMargin > 0 ? lp.topMargin : 0;
            height += lp.bottomMargin > 0 ? lp.bottomMargin : 0;

            height += view.getPaddingTop() > 0 ? view.getPaddingTop() : 0;
            height += view.getPaddingBottom() > 0 ? view.getPaddingBottom() : 0;

            height += view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        }
        return height;
    }


    public BaseDialog setCancelListener(BaseDialog.CancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Fires on every dismissal, whether by back, by an outside touch or by the dialog's own
        // dismiss calls, not only on cancellation.
        super.onDismiss(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(this);
        }
    }

    public void showDialog(FragmentActivity activity) {
        // Uses the simple class name as the fragment tag, so dialogs of one class share a tag.
        super.show(activity.getSupportFragmentManager(), this.getClass().getSimpleName());
    }

    public interface ClickListener {
        void onClick(BaseDialog dialog);
    }

    public interface CancelListener {
        void onCancel(BaseDialog dialog);
    }

}
