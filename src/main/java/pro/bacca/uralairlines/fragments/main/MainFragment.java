/*
 * Builds the home screen. It embeds a banner slider as a child fragment and wires six image
 * buttons that each push a different screen through the main controller. The slider is created
 * once and found again after state restore, and the fragment forwards its own hide and show
 * changes to the slider.
 */
package pro.bacca.uralairlines.fragments.main;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import pro.bacca.uralairlines.MainActivity;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.ToolbarFragment;
import pro.bacca.uralairlines.fragments.banners.SOSliderFragment;
import pro.bacca.uralairlines.fragments.buyticket.RtBuyTicketFragment;
import pro.bacca.uralairlines.fragments.checkin.CheckInFragment;
import pro.bacca.uralairlines.fragments.contacts.ContactsFragment;
import pro.bacca.uralairlines.fragments.onlinechart.OnlineChartFragment;
import pro.bacca.uralairlines.fragments.reservation.list.ReservationListFragment;
import pro.bacca.uralairlines.fragments.schedule.ScheduleFragmentBuilder;

public class MainFragment extends ToolbarFragment {
	private SOSliderFragment sliderFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((MainActivity) getActivity()).setActionBarTitle(null);

		View view = inflateLayout(inflater, container, R.layout.main_fragment_phone);

		FragmentManager fm = getChildFragmentManager();
		// On a fresh start the slider is added to its container. After a restore, the child
		// fragment manager has already recreated it, so it is looked up by container id, which
		// avoids adding a second slider.
		if (savedInstanceState == null) {
			sliderFragment = new SOSliderFragment();
			fm.beginTransaction().add(R.id.main_slider_layout, sliderFragment).commit();
		} else {
			sliderFragment = (SOSliderFragment) fm.findFragmentById(R.id.main_slider_layout);
		}

		((ImageButton) view.findViewById(R.id.tickets_search_button)).setOnClickListener(this::openBuyTicket);
		((ImageButton) view.findViewById(R.id.schedule_search_button)).setOnClickListener(this::openSchedule);
		((ImageButton) view.findViewById(R.id.checkin_button)).setOnClickListener(this::openCheckin);
		((ImageButton) view.findViewById(R.id.online_tab_button)).setOnClickListener(this::openOnlineChart);
		((ImageButton) view.findViewById(R.id.lk_button)).setOnClickListener(this::openReservations);
		((ImageButton) view.findViewById(R.id.contacts_button)).setOnClickListener(this::openContacts);

		return view;
	}

	private void openBuyTicket(View v) {
		showFragment(new RtBuyTicketFragment());
	}

	private void openSchedule(View v) {
		// The schedule screen is built through its builder with default arguments, unlike the
		// other screens, which are constructed directly.
		showFragment(new ScheduleFragmentBuilder().build());
	}

	private void openCheckin(View v) {
		showFragment(new CheckInFragment());
	}

	private void openOnlineChart(View v) {
		showFragment(new OnlineChartFragment());
	}

	private void openReservations(View v) {
		showFragment(new ReservationListFragment());
	}

	private void openContacts(View v) {
		showFragment(new ContactsFragment());
	}

	/**
	 * All navigation from this screen goes through this one call. The main controller adds the
	 * given fragment.
	 */
	private void showFragment(ToolbarFragment fragment) {
		getMainController().add(fragment);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The slider receives the same hidden flag, so it can react when this screen is hidden or
		// shown again.
		sliderFragment.onVisibilityChanged(hidden);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void setupNavigation() {
		// The menu item id is set before super runs, so the base navigation setup sees the main
		// menu item.
		navigationItemId = R.id.menu_item_main;
		super.setupNavigation();
	}

	@Override
	public String getTitle() {
		return "Main";
	}
}
