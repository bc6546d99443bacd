/*
 * Airport selection screen. Airports loaded by AirportsBaseFragment are ordered by AirportSorter
 * into an indexable list, and the search field filters that list as the user types. A caller must
 * register a target fragment through setResultTarget before the fragment is created, because
 * onCreate takes the listener from it and throws otherwise. Tapping a row hides the keyboard,
 * calls clearAll on the main controller and passes the airport, with the request code, to that
 * listener.
 */
package pro.bacca.uralairlines.fragments.pickers;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.woozzu.android.indexablelistview.IndexableListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pro.bacca.nextVersion.core.store.model.Airport;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.adapters.AirportListAdapter;
import pro.bacca.uralairlines.fragments.AirportsBaseFragment;
import pro.bacca.uralairlines.utils.filters.TextWatcherFactory;

/**
 * Airport picker fragment with a searchable list of airports.
 */
@FragmentWithArgs
public final class AirportPickerFragment
        extends AirportsBaseFragment
        implements AdapterView.OnItemClickListener {

    private AirportSelectedListener listener;

    private AirportListAdapter adapter;

    /**
     * When set to any value other than -1 it is used as the fragment title resource.
     */
    @Arg(required = false)
    public int customTitleRes = -1;

    @Arg(required = false)
    public boolean allowAny;

    /**
     * A null target throws IllegalArgumentException; the request code given here comes back with
     * the selected airport.
     */
    public <T extends Fragment & AirportSelectedListener> AirportPickerFragment setResultTarget(
            T fragment, int requestCode) {

        if (fragment != null && fragment instanceof AirportSelectedListener) {
            this.setTargetFragment(fragment, requestCode);
        } else {
            throw new IllegalArgumentException("resultTarget is null or doesn't implement OnAirportSelectedListener");
        }
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.listener = (AirportSelectedListener) getTargetFragment();
        if (listener == null) {
            throw new IllegalArgumentException("OnAirportSelectedListener not set");
        }
        // The adapter is created here, before onViewCreated starts the load, so onAirportsLoaded
        // has an adapter to fill.
        this.adapter = new AirportListAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) this.inflateLayout(inflater, container, R.layout.city_picker_fragment);
        final IndexableListView listview = root.findViewById(R.id.listview);
        final EditText searchView = root.findViewById(R.id.search_view);

        listview.setFastScrollEnabled(true);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);

        final AirportPickerFragment picker = this;
        // Each text change replaces the adapter's filter with the whole current text.
        searchView.addTextChangedListener(TextWatcherFactory.createTextWatcher(
                (editable -> {
                    picker.filterAirports(editable);
                })
        ));
        return root;
    }

    private void filterAirports(Editable editable) {
        adapter.setFilterText(editable.toString());
    }

    @Override
    public void onItemClick(
            AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's current list, which includes the optional any-city
        // row.
        Airport airport = adapter.getAirport(position);
        hideKeyboardFrom(view);
        getMainController().clearAll();
        listener.onAirportSelected(airport, getTargetRequestCode());
    }

    @Override
    protected void onAirportsLoaded(Map<String, Airport> airports) {
        showAirports(airports);
    }

    protected void showAirports(Map<String, Airport> airports) {
        Context ctx = getContext();
        List<Airport> allAirports = new ArrayList<>();
        // With allowAny set, the list starts with an entry built from empty strings and the
        // localized any-city name; that entry is skipped when the fragment has no context.
        // Example: allowAny true and a map holding SVX, KJA and DME gives any-city, DME, SVX, KJA,
        // with the trailing part following the map's iteration order.
        if (allowAny && ctx != null) {
            allAirports.add(new Airport("", ctx.getString(R.string.any_city), "", null, ""));
        }

        AirportSorter.sortAirports(allAirports, airports);
        this.adapter.setAirports(allAirports);
    }

    /**
     * Errors and empty results leave the list as it was.
     */
    @Override
    protected void onLoadComplete() {

    }

    public interface AirportSelectedListener {
        void onAirportSelected(Airport airport, int requestCode);
    }


    @Override
    public void setupNavigation() {
        this.showBackButton = true;
        // -1 marks customTitleRes as unset, which gives the default cities title.
        int titleResId = customTitleRes == -1 ? R.string.cities_select : customTitleRes;
        this.title = getString(titleResId);
        super.setupNavigation();
    }

    @Override
    public String getTitle() {
        return "AirportPicker";
    }
}
