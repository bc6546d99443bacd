/*
 * Seat-choice result dialog: an animation plus notices for paid and free seats, the free one with
 * a link. Its view fields are bound by PlaceChooseDialog_ViewBinding when BaseDialog binds the
 * root. That works because the inner layout is already attached by then.
 */
package pro.bacca.uralairlines.new_dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.animation.AnimationBitmapView;

public class PlaceChooseDialog extends BaseDialog {

    @BindView(R.id.text_for_pay)
    TextView textForPay;
    @BindView(R.id.text_for_free)
    TextView textForFree;
    @BindView(R.id.text_for_free_link)
    TextView textForFreeLink;
    @BindView(R.id.dialog_done_animation_view)
    AnimationBitmapView animationBitmapView;

    /**
     * Independent flags: both, one or neither notice may show, and free also controls the link.
     */
    boolean payable;
    boolean free;


    public PlaceChooseDialog() {
        innerLayoutResId = R.layout.new_dialog_place_chosen;
    }

    public static PlaceChooseDialog newInstance(Context context, boolean payable, boolean free) {
        PlaceChooseDialog pcd = new PlaceChooseDialog();
        pcd.context = context;
        pcd.payable = payable;
        pcd.free = free;
        pcd.innerLayoutResId = R.layout.new_dialog_place_chosen;
        return pcd;
    }

    @Override
    protected void setupViews() {
        // Set inside setupViews, so it takes effect only once the view has been created.
        setCancelable(true);

        textForPay.setVisibility(payable ? View.VISIBLE : View.GONE);
        textForFree.setVisibility(free ? View.VISIBLE : View.GONE);
        textForFreeLink.setVisibility(free ? View.VISIBLE : View.GONE);

        textForFreeLink.setOnClickListener(v -> {
            // Opens the address from a string resource in whatever app handles ACTION_VIEW for it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.reservation_place_dialog_for_free_link)));
            startActivity(intent);
        });

        initViews();
    }

    private void initViews() {
        animationBitmapView.setDirection(AnimationBitmapView.Direction.LEFT_RIGHT);
        animationBitmapView.startAnimation(0, 100, 1000);
    }
}
