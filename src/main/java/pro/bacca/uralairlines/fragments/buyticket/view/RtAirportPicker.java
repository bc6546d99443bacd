/*
 * Shows either a pick button or the city name, IATA code and airport name of the chosen airport.
 * The constructor inflates the content layout, which a styled attribute may replace, looks up its
 * views by fixed ids and shows the empty state. setAirport stores the airport and refreshes the
 * same views.
 */
package pro.bacca.uralairlines.fragments.buyticket.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import pro.bacca.nextVersion.core.store.model.Airport;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.Styleables.Styleable;

public class RtAirportPicker extends FrameLayout {

    private Airport airport;

    private View button;

    private View textContainer;

    private TextView cityNameView;
    private TextView airportCodeView;
    private TextView airportNameView;

    public RtAirportPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RtAirportPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAttributes(context, attrs, defStyle, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        TypedArray array = context.obtainStyledAttributes(attrs, Styleable.RtAirportPicker, defStyle, defStyleRes);

        // A replacement layout must hold the five ids looked up below, since the button and text
        // container are touched on every refresh without null checks.
        int contentResId = array.getResourceId(0, R.layout.rt_airport_picker_content);

        inflateContent(contentResId);

        updateViews();

        array.recycle();
    }

    private void inflateContent(int resId) {
        inflate(getContext(), resId, this);

        button = findViewById(R.id.rt_airport_picker_button);
        textContainer = findViewById(R.id.rt_airport_picker_text_container);

        cityNameView = (TextView) findViewById(R.id.rt_airport_picker_city_name);
        airportCodeView = (TextView) findViewById(R.id.rt_airport_picker_airport_code);
        airportNameView = (TextView) findViewById(R.id.rt_airport_picker_airport_name);
    }

    private void updateViews() {
        if (airport != null) {
            // With an airport set, the button is removed from layout and the text block is shown.
            button.setVisibility(GONE);
            textContainer.setVisibility(VISIBLE);

            cityNameView.setText(airport.getCityName());
            airportCodeView.setText(airport.getIata());
            airportNameView.setText(airport.getAirportName());
        } else {
            button.setVisibility(VISIBLE);
            // INVISIBLE rather than GONE keeps the text area's space reserved while no airport is
            // chosen.
            textContainer.setVisibility(INVISIBLE);
        }
    }

    public Airport getAirport() {
        return airport;
    }

    public void setAirport(Airport airport) {
        // Null is accepted and returns the picker to the button state.
        this.airport = airport;
        updateViews();
    }

}
