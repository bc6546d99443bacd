/*
 * Shows one flight bonus from the loyalty history: the trip's first departure and last arrival
 * codes with their city names, the signed bonus amount, a formatted ticket number, and the
 * purchase and flight dates. onCreateView looks up the text views. onViewCreated then asks
 * AirportsViewModel for both airports. Each successful lookup stores its airport and calls
 * updateViews, which fills the screen only when both airports are present, so the second lookup to
 * finish triggers the display. historyElement comes from the fragment arguments and needs at least
 * one route.
 */
package pro.bacca.uralairlines.fragments.loyalty;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import pro.bacca.nextVersion.core.common.ResultObserver;
import pro.bacca.nextVersion.core.commonViewModels.AirportsViewModel;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.history.JsonLoyaltyHistoryElement;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.history.JsonLoyaltyRoute;
import pro.bacca.nextVersion.core.store.model.Airport;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.ToolbarFragment;
import pro.bacca.uralairlines.utils.CommonUtils;
import pro.bacca.uralairlines.utils.date.LocalDate;

/**
 * Экран просмотра конкретного бонуса за полет
 */
@FragmentWithArgs
public class LoyaltyFlightBonusFragment extends ToolbarFragment {
	
	/**
	 * Stored under "element" by the builder in this package; this screen reads its routes, amount,
	 * ticket number and date.
	 */
	@Arg JsonLoyaltyHistoryElement historyElement;
	
	TextView fromView;
	TextView toView;
	TextView valueView;
	TextView fromCityView;
	TextView toCityView;
	TextView ticketNumberView;
	TextView buyDateView;
	TextView flightDateView;
	
	/**
	 * Both stay null until their lookups succeed, and updateViews treats two non-null values as
	 * the sign that loading is done.
	 */
	Airport departureAirport;
	Airport arrivalAirport;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflateLayout(inflater, container, R.layout.loyalty_bonus_flight_fragment);
		
		fromView = (TextView) view.findViewById(R.id.bonus_flight_from);
		toView = (TextView) view.findViewById(R.id.bonus_flight_to);
		valueView = (TextView) view.findViewById(R.id.bonus_flight_value);
		fromCityView = (TextView) view.findViewById(R.id.bonus_flight_from_city);
		toCityView = (TextView) view.findViewById(R.id.bonus_flight_to_city);
		ticketNumberView = (TextView) view.findViewById(R.id.bonus_flight_airticket_number);
		buyDateView = (TextView) view.findViewById(R.id.bonus_flight_buy_date);
		flightDateView = (TextView) view.findViewById(R.id.bonus_flight_flight_date);
		
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		AirportsViewModel airportsViewModel = ViewModelProviders.of(this).get(AirportsViewModel.class);
		// A multi-leg trip is shown as one journey, from the first leg's departure to the last
		// leg's arrival; an empty route list makes get(0) throw here.
		JsonLoyaltyRoute firstRoute = historyElement.getRoutes().get(0);
		JsonLoyaltyRoute lastRoute = historyElement.getRoutes().get(historyElement.getRoutes().size() - 1);
		String departureIata = firstRoute.getDepartureIata();
		String arrivalIata = lastRoute.getArrivalIata();
		// Empty and error results are ignored, so if either lookup fails the text views stay as
		// inflated.
		airportsViewModel.getAirport(departureIata).observe(this, new ResultObserver<Airport>() {
			@Override
			public void onSuccess(Airport data) {
				departureAirport = data;
				updateViews();
			}

			@Override
			public void onEmpty() {}

			@Override
			public void onError(Exception ex) {}
		});
		
		airportsViewModel.getAirport(arrivalIata).observe(this, new ResultObserver<Airport>() {
			@Override
			public void onSuccess(Airport data) {
				arrivalAirport = data;
				updateViews();
			}

			@Override
			public void onEmpty() {}

			@Override
			public void onError(Exception ex) {}
		});
	}
	
	@Override
	public void setupNavigation() {
		showBackButton = true;
		navigationItemId = R.id.menu_item_my_profile;
		title = getString(R.string.title_lk_bonus);
		super.setupNavigation();
	}
	
	/**
	 * Can be called at any time, but it returns early until both airports are known.
	 */
	public void updateViews() {
		if (departureAirport == null || arrivalAirport == null) {
			// Ещё не подгрузились все данные
			return;
		}
		
		// Recomputed here because only the airports, not the codes, are kept in fields.
		JsonLoyaltyRoute firstRoute = historyElement.getRoutes().get(0);
		JsonLoyaltyRoute lastRoute = historyElement.getRoutes().get(historyElement.getRoutes().size()-1);
		String departureIata = firstRoute.getDepartureIata();
		String arrivalIata = lastRoute.getArrivalIata();
		fromView.setText(departureIata);
		toView.setText(arrivalIata);
		fromCityView.setText(departureAirport.getCityName());
		toCityView.setText(arrivalAirport.getCityName());
		
		long amount = historyElement.getAmount();
		// Only positive amounts get an explicit plus sign: 500 gives "+500", while -200 and 0
		// print as "-200" and "0".
		String valueString = amount > 0 ? "+" + amount : String.valueOf(amount);
		valueView.setText(valueString);
		// The size depends on magnitude, so both 12000 and -10000 get 15, while 9999 keeps 20.
		int textSize = Math.abs(amount) >= 10000 ? 15 : 20;
		valueView.setTextSize(textSize);
		String rawTicketNumber = historyElement.getTicketNumber();
		// Builds a leading space, the first three characters, a dash, then the characters from
		// index 3 up to but not including the last one. A null ticket number or one shorter than
		// four characters throws here.
		String formattedTicketNumber = " " + rawTicketNumber.substring(0, 3) + "-" +
				rawTicketNumber.substring(3, rawTicketNumber.length()-1);
		ticketNumberView.setText(formattedTicketNumber);
		// The purchase date comes from the history element itself, while the flight date below
		// comes from the first route.
		String buyDateText = CommonUtils.formatLocalizedDate(LocalDate.fromJsonOrNull(historyElement.getDate()));
		buyDateView.setText(buyDateText);
		
		String flightDateText = CommonUtils.formatLocalizedDate(LocalDate.fromJsonOrNull(firstRoute.getDate()));
		flightDateView.setText(flightDateText);
	}


	@Override
	public String getTitle() {
		return "Loyalty/Bonuses/FlightBonus";
	}
}
