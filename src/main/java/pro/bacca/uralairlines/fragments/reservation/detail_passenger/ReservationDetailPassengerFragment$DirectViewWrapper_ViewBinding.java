/*
 * Binds the views of one direction block into the fields of a
 * ReservationDetailPassengerFragment.DirectViewWrapper and sends clicks on four menu containers to
 * its handler methods. The constructor looks up each required view under the given source view and
 * attaches the listeners. unbind later nulls the wrapper's fields and detaches those listeners.
 * Each instance supports a single unbind; a second call throws.
 */
package pro.bacca.uralairlines.fragments.reservation.detail_passenger;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;

public class ReservationDetailPassengerFragment$DirectViewWrapper_ViewBinding implements Unbinder
{
	/**
	 * Held only until unbind; a null value here marks the binding as already cleared.
	 */
	private ReservationDetailPassengerFragment.DirectViewWrapper target;

	/**
	 * The four clickable containers are also kept here, so unbind can still remove their listeners
	 * after the target's fields have been nulled.
	 */
	private View infoContainerView;
	private View placeContainerView;
	private View bagContainerView;
	private View petContainerView;

	public ReservationDetailPassengerFragment$DirectViewWrapper_ViewBinding(final ReservationDetailPassengerFragment.DirectViewWrapper target, View source)
	{
		this.target = target;

		View view;
		// Utils.findRequiredView fails when the id is absent under source; the quoted text names
		// the field and the handler in that failure message.
		target.menuRoot = Utils.findRequiredView(source, R.id.reservation_one_side_direction_menu_root, "field 'menuRoot'");
		target.directionView = Utils.findRequiredViewAsType(source, R.id.flight_one_side_direction, "field 'directionView'", TextView.class);
		target.arrowView = Utils.findRequiredViewAsType(source, R.id.flight_one_side_item_arrow, "field 'arrowView'", ImageView.class);
		view = Utils.findRequiredView(source, R.id.flight_menu_info_container, "field 'infoContainer' and method 'onFlightTimeClick'");
		target.infoContainer = view;
		infoContainerView = view;
		// DebouncingOnClickListener drops clicks that arrive while an earlier debounced click is
		// still being handled, so a quick double tap opens one screen rather than two.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onFlightTimeClick();
			}
		});
		// routContainer is bound without a click handler, so it is the only flight menu container
		// that is not kept for unbind.
		target.routContainer = Utils.findRequiredView(source, R.id.flight_menu_rout_container, "field 'routContainer'");
		view = Utils.findRequiredView(source, R.id.flight_menu_place_container, "field 'placeContainer' and method 'onPlaceClick'");
		target.placeContainer = view;
		placeContainerView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onPlaceClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.flight_menu_bag_container, "field 'bagContainer' and method 'onBagClick'");
		target.bagContainer = view;
		bagContainerView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onBagClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.flight_menu_pet_container, "field 'petContainer' and method 'onPetsClick'");
		target.petContainer = view;
		petContainerView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onPetsClick();
			}
		});
	}

	@Override
	public void unbind()
	{
		ReservationDetailPassengerFragment.DirectViewWrapper target = this.target;
		// Reading and clearing target first makes a second unbind throw instead of touching the
		// views again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.menuRoot = null;
		target.directionView = null;
		target.arrowView = null;
		target.infoContainer = null;
		target.routContainer = null;
		target.placeContainer = null;
		target.bagContainer = null;
		target.petContainer = null;

		// Removing the listeners stops the views from holding on to the anonymous listener
		// classes, which capture target.
		infoContainerView.setOnClickListener(null);
		infoContainerView = null;
		placeContainerView.setOnClickListener(null);
		placeContainerView = null;
		bagContainerView.setOnClickListener(null);
		bagContainerView = null;
		petContainerView.setOnClickListener(null);
		petContainerView = null;
	}
}
