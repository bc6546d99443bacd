/*
 * Shows one flight's details: its full number, its departure date, and each end's city with a
 * styled IATA code plus the local time. The flight comes in as a required fragment argument. Views
 * are bound in onCreateView, filled in onViewCreated, and unbound in onDestroyView.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import pro.bacca.uralairlines.BaseFragment;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.search.Flight;
import pro.bacca.uralairlines.utils.spans.SpanUtils;

@FragmentWithArgs
public class RtFlightDetailsFragment extends BaseFragment {
    /**
     * Required argument. Every text on this screen is read from it, so it must be present before
     * onViewCreated.
     */
    @Arg Flight flight;

    @BindView(R.id.flightNumberView) TextView flightNumberView;
    @BindView(R.id.departureAirportView) TextView departureAirportView;
    @BindView(R.id.departureTimeView) TextView departureTimeView;
    @BindView(R.id.departureDate) TextView departureDate;
    @BindView(R.id.arrivalAirportView) TextView arrivalAirportView;
    @BindView(R.id.arrivalTimeView) TextView arrivalTimeView;

    private Unbinder unbinder;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.rt_flight_details_fragment, container, false);

        unbinder = ButterKnife.bind(this, fragmentView);

        return fragmentView;
    }

    /**
     * Runs after onCreateView, so the bound fields are already set here.
     */
    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        flightNumberView.setText(flight.getFullFlightNumber());

        // The date line uses the pattern "dd MMMM yyyy" with the month spelled out. The times
        // below use 24-hour "HH:mm".
        departureDate.setText(flight.getDepartureTime().format("dd MMMM yyyy"));

        departureAirportView.setText(buildAirportText(flight.getFromCityName(), flight.getFromIata()));
        departureTimeView.setText(flight.getDepartureTime().format("HH:mm"));

        arrivalAirportView.setText(buildAirportText(flight.getToCityName(), flight.getToIata()));
        arrivalTimeView.setText(flight.getArrivalTime().format("HH:mm"));
    }

    /**
     * Appends the city name, a space, then the IATA code with the RtIataCodeText style. For
     * example, a city "X" with the code "ABC" gives "X ABC", with only "ABC" styled.
     */
    private Spanned buildAirportText(String cityName, String airportIata) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(cityName);
        sb.append(' ');
        TextAppearanceSpan iataSpan = new TextAppearanceSpan(getActivity(), R.style.RtIataCodeText);
        SpanUtils.appendSpan(sb, airportIata, iataSpan);
        return sb;
    }

    /**
     * Nulls the bound text views once the view is gone.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }
}
