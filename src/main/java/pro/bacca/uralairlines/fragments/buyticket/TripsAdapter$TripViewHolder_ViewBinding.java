/*
 * Binds the two views of a collapsed trip row, the minimum-price text and the expand toggle, into
 * a TripViewHolder, and unbind nulls them again; both ids are required, so a layout missing either
 * throws IllegalStateException naming the field during binding.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.fragments.buyticket.view.CheckableLinearLayout;

public class TripsAdapter$TripViewHolder_ViewBinding implements Unbinder {
    private TripsAdapter.TripViewHolder target;

    public TripsAdapter$TripViewHolder_ViewBinding(TripsAdapter.TripViewHolder target, View source) {
        this.target = target;

        target.minPriceView = Utils.findRequiredViewAsType(source, R.id.minPriceView, "field 'minPriceView'", TextView.class);
        target.expandButton = Utils.findRequiredViewAsType(source, R.id.expandButton, "field 'expandButton'", CheckableLinearLayout.class);
    }

    @Override
    public void unbind() {
        TripsAdapter.TripViewHolder target = this.target;
        // Throws on a second unbind since target is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.minPriceView = null;
        target.expandButton = null;
    }
}
