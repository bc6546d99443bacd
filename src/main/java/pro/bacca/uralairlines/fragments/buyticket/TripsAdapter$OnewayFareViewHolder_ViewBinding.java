/*
 * Looks up each view a one-way fare row needs by id inside the row's root view and stores it in
 * the matching OnewayFareViewHolder field; unbind later nulls those fields. The binding holds the
 * holder only until unbind, so it supports a single bind-unbind cycle.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;

public class TripsAdapter$OnewayFareViewHolder_ViewBinding implements Unbinder {
    private TripsAdapter.OnewayFareViewHolder target;

    public TripsAdapter$OnewayFareViewHolder_ViewBinding(TripsAdapter.OnewayFareViewHolder target, View source) {
        this.target = target;

        // Each findRequired call throws IllegalStateException naming the field when the id is
        // missing from the layout, so a layout lacking one of these views fails at binding time,
        // not on first use.
        target.originServiceClassNameView = Utils.findRequiredViewAsType(source, R.id.originServiceClassNameView, "field 'originServiceClassNameView'", TextView.class);
        target.originServiceClassInfoButton = Utils.findRequiredViewAsType(source, R.id.originServiceClassInfoButton, "field 'originServiceClassInfoButton'", LinearLayout.class);
        target.selectFareButton = Utils.findRequiredView(source, R.id.selectFareButton, "field 'selectFareButton'");
        target.infoImage = Utils.findRequiredViewAsType(source, R.id.infoImage, "field 'infoImage'", AppCompatImageView.class);
        target.priceView = Utils.findRequiredViewAsType(source, R.id.priceView, "field 'priceView'", TextView.class);
        target.schevronImage = Utils.findRequiredViewAsType(source, R.id.schevronImage, "field 'schevronImage'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        TripsAdapter.OnewayFareViewHolder target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.originServiceClassNameView = null;
        target.originServiceClassInfoButton = null;
        target.selectFareButton = null;
        target.infoImage = null;
        target.priceView = null;
        target.schevronImage = null;
    }
}
