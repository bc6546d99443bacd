/*
 * Connects the fragment's six bound views to views under a source view and sends clicks on the
 * done button to onDoneClick; unbind undoes all of it. Lookups go through Butterknife's Utils,
 * which throw if a required view is missing or has the wrong type.
 */
package pro.bacca.uralairlines.fragments.reservation.baggage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.base.ui.baggage.BagChooserView;

public class ReservationBaggageDetailFragment_ViewBinding implements Unbinder {
    private ReservationBaggageDetailFragment target;

    private View doneButtonView;

    public ReservationBaggageDetailFragment_ViewBinding(final ReservationBaggageDetailFragment target, View source) {
        this.target = target;

        View view;
        target.directionContainer = Utils.findRequiredViewAsType(source, R.id.reservation_baggage_flight, "field 'directionContainer'", ViewGroup.class);
        // The done button is also kept in doneButtonView, so unbind can still remove its listener
        // after the fragment's doneBtn field is nulled.
        view = Utils.findRequiredView(source, R.id.reservation_baggage_btn, "field 'doneBtn' and method 'onDoneClick'");
        target.doneBtn = view;
        doneButtonView = view;
        // Butterknife's debouncing listener passes the click to onDoneClick while dropping rapid
        // repeats.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDoneClick();
            }
        });
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.reservation_baggage_scroll, "field 'scrollView'", ScrollView.class);
        target.choosersFirstView = Utils.findRequiredViewAsType(source, R.id.reservation_baggage_chooser_first, "field 'choosersFirstView'", BagChooserView.class);
        target.choosersSecondView = Utils.findRequiredViewAsType(source, R.id.reservation_baggage_chooser_second, "field 'choosersSecondView'", BagChooserView.class);
        target.choosersThirdView = Utils.findRequiredViewAsType(source, R.id.reservation_baggage_chooser_third, "field 'choosersThirdView'", BagChooserView.class);
    }

    @Override
    public void unbind() {
        ReservationBaggageDetailFragment target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.directionContainer = null;
        target.doneBtn = null;
        target.scrollView = null;
        target.choosersFirstView = null;
        target.choosersSecondView = null;
        target.choosersThirdView = null;

        // Removing the listener drops the anonymous listener's reference to the fragment.
        doneButtonView.setOnClickListener(null);
        doneButtonView = null;
    }
}
