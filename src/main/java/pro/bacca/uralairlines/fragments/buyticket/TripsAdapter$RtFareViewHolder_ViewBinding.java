/*
 * Fills an RtFareViewHolder with the views of a round-trip fare row, found by id within the row's
 * root view, and empties them again on unbind. Compared with the one-way binding it also wires the
 * return service class name and info button and two numbered info images.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;

public class TripsAdapter$RtFareViewHolder_ViewBinding implements Unbinder {
    private TripsAdapter.RtFareViewHolder target;

    /**
     * Every lookup is required: a missing id throws IllegalStateException with the field's name,
     * so a layout used with this holder must contain all nine ids, the return ones included.
     */
    public TripsAdapter$RtFareViewHolder_ViewBinding(TripsAdapter.RtFareViewHolder target, View source) {
        this.target = target;

        target.originServiceClassNameView = Utils.findRequiredViewAsType(source, R.id.originServiceClassNameView, "field 'originServiceClassNameView'", TextView.class);
        target.originServiceClassInfoButton = Utils.findRequiredViewAsType(source, R.id.originServiceClassInfoButton, "field 'originServiceClassInfoButton'", LinearLayout.class);
        target.returnServiceClassNameView = Utils.findRequiredViewAsType(source, R.id.returnServiceClassNameView, "field 'returnServiceClassNameView'", TextView.class);
        target.returnServiceClassInfoButton = Utils.findRequiredViewAsType(source, R.id.returnServiceClassInfoButton, "field 'returnServiceClassInfoButton'", LinearLayout.class);
        // selectFareButton is looked up without a type check because its field is a plain View.
        target.selectFareButton = Utils.findRequiredView(source, R.id.selectFareButton, "field 'selectFareButton'");
        target.priceView = Utils.findRequiredViewAsType(source, R.id.priceView, "field 'priceView'", TextView.class);
        target.infoImage1 = Utils.findRequiredViewAsType(source, R.id.infoImage1, "field 'infoImage1'", AppCompatImageView.class);
        target.infoImage2 = Utils.findRequiredViewAsType(source, R.id.infoImage2, "field 'infoImage2'", AppCompatImageView.class);
        target.schevronImage = Utils.findRequiredViewAsType(source, R.id.schevronImage, "field 'schevronImage'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        TripsAdapter.RtFareViewHolder target = this.target;
        // Clearing target first makes a repeated unbind throw rather than run twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.originServiceClassNameView = null;
        target.originServiceClassInfoButton = null;
        target.returnServiceClassNameView = null;
        target.returnServiceClassInfoButton = null;
        target.selectFareButton = null;
        target.priceView = null;
        target.infoImage1 = null;
        target.infoImage2 = null;
        target.schevronImage = null;
    }
}
