/*
 * Connects a ReservationPlaceDetailFragment to its layout by finding each annotated view by id in
 * source and assigning it to the matching field. Each lookup requires the view to exist, and the
 * string describes the field in any failure. The map button is also wired to onPlaceChoseClick
 * through a debouncing listener. unbind undoes all of this once, nulling the fields and the
 * listener.
 */
package pro.bacca.uralairlines.fragments.reservation.place.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.base.ui.place.PlaceChooserView;
import pro.bacca.uralairlines.utils.views.CirclePageIndicator;
import pro.bacca.uralairlines.utils.views.WrapContentViewPager;

public class ReservationPlaceDetailFragment_ViewBinding implements Unbinder {
	private ReservationPlaceDetailFragment target;

	/**
	 * Kept apart from target.chooseView so unbind can still detach the listener after the
	 * fragment's field is nulled.
	 */
	private View chooseViewClickable;

	public ReservationPlaceDetailFragment_ViewBinding(ReservationPlaceDetailFragment target, View source) {
		this.target = target;

		target.ticketsViewPager = Utils.findRequiredViewAsType(source, R.id.reservation_places_view_pager, "field 'ticketsViewPager'", WrapContentViewPager.class);
		target.pageIndicator = Utils.findRequiredViewAsType(source, R.id.reservation_places_indicator, "field 'pageIndicator'", CirclePageIndicator.class);
		View view;
		view = Utils.findRequiredView(source, R.id.reservation_place_map_btn, "field 'chooseView' and method 'onPlaceChoseClick'");
		target.chooseView = view;
		chooseViewClickable = view;
		// A debouncing listener ignores rapid repeat taps, so a double tap does not send the seat
		// request twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onPlaceChoseClick();
			}
		});
		target.progressBar = Utils.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
		target.placeChooserView = Utils.findRequiredViewAsType(source, R.id.reservation_place_chooser_view, "field 'placeChooserView'", PlaceChooserView.class);
		target.reservationButtonLabel = Utils.findRequiredViewAsType(source, R.id.reservationButtonLabel, "field 'reservationButtonLabel'", TextView.class);
		target.reservationProgressBar = Utils.findRequiredView(source, R.id.reservationProgressBar, "field 'reservationProgressBar'");
	}

	@Override
	public void unbind() {
		ReservationPlaceDetailFragment target = this.target;
		// A second unbind fails, because target is nulled on the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.ticketsViewPager = null;
		target.pageIndicator = null;
		target.chooseView = null;
		target.progressBar = null;
		target.placeChooserView = null;
		target.reservationButtonLabel = null;
		target.reservationProgressBar = null;

		// Detaching the listener drops the reference that still leads back to the fragment through
		// the click callback.
		chooseViewClickable.setOnClickListener(null);
		chooseViewClickable = null;
	}
}
