/*
 * Adds the struck-through original price view of a discounted round-trip fare row to the base
 * round-trip bindings. The superclass binds the shared views first; unbind nulls
 * priceWithoutDiscountView and then calls the base unbind, which throws if the bindings were
 * already cleared.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;

public class TripsAdapter$RtFareDiscountViewHolder_ViewBinding extends TripsAdapter$RtFareViewHolder_ViewBinding {
    private TripsAdapter.RtFareDiscountViewHolder target;

    public TripsAdapter$RtFareDiscountViewHolder_ViewBinding(TripsAdapter.RtFareDiscountViewHolder target, View source) {
        super(target, source);

        this.target = target;

        target.priceWithoutDiscountView = Utils.findRequiredViewAsType(source, R.id.priceWithoutDiscountView, "field 'priceWithoutDiscountView'", TextView.class);
    }

    @Override
    public void unbind() {
        TripsAdapter.RtFareDiscountViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.priceWithoutDiscountView = null;

        super.unbind();
    }
}
