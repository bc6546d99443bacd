/*
 * Inflates a five-field address form and watches the region, city and street fields. When one of
 * them changes while focused, it builds a query that puts the parent fields' text in front and
 * sends it through the client. Results come back through onResults, which fills that field's
 * dropdown. Requests go out only while a client is held, from attachTo until detachment.
 * setFromThriftAddress and buildAddress move data between the fields and JsonAddress.
 */
package pro.bacca.uralairlines.services.address_search.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.List;

import pro.bacca.nextVersion.core.network.requestObjects.common.JsonAddress;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.services.address_search.AddressSearchClient;
import pro.bacca.uralairlines.services.address_search.AddressSearchListener;
import pro.bacca.uralairlines.services.address_search.AddressType;

/**
 * Address form (index, country, region, city, street) whose region, city and street fields
 * offer suggestions from AddressSearchClient while the user types.
 */
public class AddressSearchView extends LinearLayout implements AddressSearchListener {
    private final EditText indexView, countryView;
    private final AutoCompleteTextView oblastView, cityView, streetView;
    /**
     * Null until attachTo and again after detachment. The watchers send nothing while it is null.
     */
    private AddressSearchClient client;

    public AddressSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.address_search_view, this);
        indexView = findViewById(R.id.address_search_index);
        countryView = findViewById(R.id.address_search_country);
        oblastView = findViewById(R.id.address_search_oblast);
        cityView = findViewById(R.id.address_search_city);
        streetView = findViewById(R.id.address_search_street);
        // The type chooses both the query built in queryFor and the field whose dropdown onResults
        // fills.
        watch(oblastView, AddressType.OBLAST);
        watch(cityView, AddressType.CITY);
        watch(streetView, AddressType.STREET_HOUSE);
    }

    /** Suggestions are asked for only while the view is attached to a screen. */
    public void attachTo(Fragment fragment) {
        // This view is the client's listener, so suggestions come back to onResults.
        client = new AddressSearchClient(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The client is cancelled and dropped, so later typing sends nothing until attachTo is
        // called again.
        if (client != null) client.cancel();
        client = null;
        super.onDetachedFromWindow();
    }

    private void watch(AutoCompleteTextView view, AddressType type) {
        view.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // The focus check means text set on an unfocused field, such as by
                // setFromThriftAddress, sends no request. At least two characters are needed: "ab"
                // is sent, "a" is not.
                if (client != null && view.hasFocus() && s.length() > 1) client.search(type, queryFor(type, s.toString()));
            }
        });
    }

    /** A city is looked up within the region, a street within the city. */
    private String queryFor(AddressType type, String text) {
        switch (type) {
            // With region "North" and typed "Port", the query is "North Port". For a street with
            // city "Port" and typed "Main", it is "North Port Main", or "Port Main" when the
            // region is empty.
            case CITY: return join(oblastView.getText().toString(), text);
            case STREET_HOUSE: return join(join(oblastView.getText().toString(), cityView.getText().toString()), text);
            default: return text;
        }
    }

    private static String join(String a, String b) {
        // Only an empty first part is dropped, which avoids a leading space. An empty b still
        // leaves a trailing one.
        return TextUtils.isEmpty(a) ? b : a + " " + b;
    }

    @Override
    public void onResults(List<String> suggestions, AddressType type) {
        // Any type other than OBLAST or CITY fills the street field.
        AutoCompleteTextView view = type == AddressType.OBLAST ? oblastView : type == AddressType.CITY ? cityView : streetView;
        view.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, suggestions));
        // A new adapter replaces the old suggestions. The dropdown opens only if the field still
        // has focus, so results that arrive after the user has moved on stay hidden.
        if (view.hasFocus()) view.showDropDown();
    }

    @Override
    public void onError(String message, AddressType type) {
    }

    public EditText getIndexView() { return indexView; }
    public EditText getCountryView() { return countryView; }
    public EditText getOblastView() { return oblastView; }
    public EditText getCityView() { return cityView; }
    public EditText getStreetView() { return streetView; }

    public void setFromThriftAddress(JsonAddress address) {
        // A null address leaves every field unchanged.
        if (address == null) return;
        indexView.setText(address.getZip());
        countryView.setText(address.getCountry());
        oblastView.setText(address.getRegion());
        cityView.setText(address.getCity());
        streetView.setText(address.getStreet());
    }

    public JsonAddress buildAddress() {
        // Each value is the field's trimmed text.
        return new JsonAddress(text(indexView), text(countryView), text(oblastView), text(cityView), text(streetView));
    }

    public boolean hasEmptyField() {
        for (EditText field : new EditText[] { indexView, countryView, oblastView, cityView, streetView }) {
            // Because text() trims, a field holding only spaces counts as empty.
            if (text(field).isEmpty()) return true;
        }
        return false;
    }

    private static String text(EditText field) {
        return field.getText().toString().trim();
    }
}
