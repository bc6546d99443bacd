/*
 * Wires the five TextViews of the fragment's inner DirectionViewWrapper to their views under a
 * source view, and detaches them again. The constructor finds each view by resource id through
 * Butterknife's Utils, which throws if a view is absent or has the wrong type. unbind nulls the
 * same five fields and may run only once.
 */
package pro.bacca.uralairlines.fragments.reservation.baggage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;

public class ReservationBaggageDetailFragment$DirectionViewWrapper_ViewBinding implements Unbinder {
    private ReservationBaggageDetailFragment.DirectionViewWrapper target;

    public ReservationBaggageDetailFragment$DirectionViewWrapper_ViewBinding(ReservationBaggageDetailFragment.DirectionViewWrapper target, View source) {
        this.target = target;

        target.directionView = Utils.findRequiredViewAsType(source, R.id.flight_info_direction, "field 'directionView'", TextView.class);
        target.bagCountView = Utils.findRequiredViewAsType(source, R.id.flight_info_middle_direction_bag_count, "field 'bagCountView'", TextView.class);
        target.bagsView = Utils.findRequiredViewAsType(source, R.id.flight_info_middle_direction_bag, "field 'bagsView'", TextView.class);
        target.priceView = Utils.findRequiredViewAsType(source, R.id.flight_baggage_middle_direction_price, "field 'priceView'", TextView.class);
        target.priceTitleView = Utils.findRequiredViewAsType(source, R.id.flight_baggage_middle_direction_price_title, "field 'priceTitleView'", TextView.class);
    }

    @Override
    public void unbind() {
        ReservationBaggageDetailFragment.DirectionViewWrapper target = this.target;
        // The target reference is cleared before the fields, so a second unbind call fails here
        // instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.directionView = null;
        target.bagCountView = null;
        target.bagsView = null;
        target.priceView = null;
        target.priceTitleView = null;
    }
}
