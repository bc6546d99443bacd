/*
 * Lists the airport cities that have a representation office and opens that city's office page in
 * a custom tab when one is tapped. The base class delivers airports to onAirportsLoaded, which
 * keeps only those whose city name is a key in cityCodes. showCities then sorts them into the
 * adapter. The search field filters the adapter on every edit. On a tap, the city name is looked
 * up again in cityCodes, and the value is appended after '#' to a prefix from string resources to
 * build the page address.
 */
package pro.bacca.uralairlines.fragments.contacts;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.woozzu.android.indexablelistview.IndexableListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import pro.bacca.nextVersion.core.store.model.Airport;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.adapters.AirportListAdapter;
import pro.bacca.uralairlines.fragments.AirportsBaseFragment;
import pro.bacca.uralairlines.fragments.pickers.AirportSorter;
import pro.bacca.uralairlines.utils.CommonUtils;
import pro.bacca.uralairlines.utils.filters.TextWatcherFactory;

/**
 * The FragmentWithArgs annotation pairs this fragment with OfficesFragmentBuilder, which
 * ContactsFragment uses to create it.
 */
@FragmentWithArgs
public class OfficesFragment extends AirportsBaseFragment
        implements AdapterView.OnItemClickListener {

    /**
     * Created in onCreateView. applyFilter, showCities and onItemClick all dereference it, so they
     * must not run before the view is made.
     */
    private AirportListAdapter adapter;

    /**
     * Maps city names, in Cyrillic and Latin spellings, to the anchor placed after '#' in the
     * office link. Its keys decide which airports are listed, and its values build the link. Both
     * spellings usually share one value, e.g. "Екатеринбург" and "Ekaterinburg" both give "Ural".
     * Some cities have only one spelling as a key, such as "Murmansk", so only that spelling is
     * listed.
     */
    LinkedHashMap<String, String> cityCodes = new LinkedHashMap<String, String>();
    {
        cityCodes.put("Анапа", "Anapa");
        cityCodes.put("Antalya", "antalya");
        cityCodes.put("Баку", "Baku");
        cityCodes.put("Baku", "Baku");
        cityCodes.put("Барселона", "Barselona");
        cityCodes.put("Barcelona", "Barselona");
        cityCodes.put("Благовещенск", "Blagoveshchensk");
        cityCodes.put("Blagoveshchensk", "Blagoveshchensk");
        cityCodes.put("Бишкек", "Bishkek");
        cityCodes.put("Bishkek", "Bishkek");
        cityCodes.put("Владивосток", "Vladivostok");
        cityCodes.put("Волгоград", "Volgograd");
        cityCodes.put("Volgograd", "Volgograd");
        cityCodes.put("Геленджик", "Gelendzhik");
        cityCodes.put("Gelendzhik", "Gelendzhik");
        cityCodes.put("Гянджа", "Ganja");
        cityCodes.put("Ganja", "Ganja");
        cityCodes.put("Дубай", "Dubay");
        cityCodes.put("Dubai", "Dubay");
        cityCodes.put("Душанбе", "Dushanbe");
        cityCodes.put("Dushanbe", "Dushanbe");
        cityCodes.put("Екатеринбург", "Ural");
        cityCodes.put("Ekaterinburg", "Ural");
        cityCodes.put("Ереван", "Erevan");
        cityCodes.put("Erevan", "Erevan");
        cityCodes.put("Иркутск", "Irkutsk");
        cityCodes.put("Irkutsk", "Irkutsk");
        cityCodes.put("Казань", "Kazan");
        cityCodes.put("Kazan", "Kazan");
        cityCodes.put("Калининград", "Kaliningrad");
        cityCodes.put("Kaliningrad", "Kaliningrad");
        cityCodes.put("Краснодар", "Krasnodar");
        cityCodes.put("Krasnodar", "Krasnodar");
        cityCodes.put("Красноярск", "Krasnoyarsk");
        cityCodes.put("Krasnoyarsk", "Krasnoyarsk");
        cityCodes.put("Куляб", "Kulyab");
        cityCodes.put("Kulyab", "Kulyab");
        cityCodes.put("Кутаиси", "Kutaisi");
        cityCodes.put("Kutaisi", "Kutaisi");
        cityCodes.put("Ларнака", "Larnaca");
        cityCodes.put("Larnaka", "Larnaca");
        cityCodes.put("Ленкорань", "");
        cityCodes.put("Минеральные Воды", "mineralnye-vody");
        cityCodes.put("Mineralnye Vody", "mineralnye-vody");
        cityCodes.put("Murmansk", "Murmansk");
        cityCodes.put("Москва", "Moscow");
        cityCodes.put("Moscow", "Moscow");
        cityCodes.put("Мюнхен", "Munich");
        cityCodes.put("Munich", "Munich");
        cityCodes.put("Наманган", "Namangan");
        cityCodes.put("Namangan", "Namangan");
        cityCodes.put("Nizhnevartovsk", "Nizhnevartovsk");
        cityCodes.put("Нижний Новгород", "Nizhniy");
        cityCodes.put("Nizhniy Novgorod", "Nizhniy");
        cityCodes.put("Новосибирск", "Novosibirsk");
        cityCodes.put("Novosibirsk", "Novosibirsk");
        cityCodes.put("Омск", "Omsk");
        cityCodes.put("Omsk", "Omsk");
        cityCodes.put("Ош", "Osh");
        cityCodes.put("Osh", "Osh");
        cityCodes.put("Palma de Mallorca", "palma-de-mallorca");
        cityCodes.put("Пекин", "Beijing");
        cityCodes.put("Beijing", "Beijing");
        cityCodes.put("Пермь", "Perm");
        cityCodes.put("Perm", "Perm");
        cityCodes.put("Петропавловск-Камчатский", "Petropavl-Kamch");
        cityCodes.put("Petropavlovsk-Kamchatskiy", "Petropavl-Kamch");
        cityCodes.put("Прага", "Prague");
        cityCodes.put("Prague", "Prague");
        cityCodes.put("Рим", "Rome");
        cityCodes.put("Rome", "Rome");
        cityCodes.put("Ростов-На-Дону", "Rostov-on-Don");
        cityCodes.put("Rostov on Don", "Rostov-on-Don");
        cityCodes.put("Самара", "Samara");
        cityCodes.put("Samara", "Samara");
        cityCodes.put("Самарканд", "Samarkand");
        cityCodes.put("Samarkand", "Samarkand");
        cityCodes.put("Санкт-Петербург", "SaintPetersburg");
        cityCodes.put("St Petersburg", "SaintPetersburg");
        cityCodes.put("Симферополь", "Simferopol");
        cityCodes.put("Simferopol", "Simferopol");
        cityCodes.put("Сочи", "Sochi");
        cityCodes.put("Sochi", "Sochi");
        cityCodes.put("Ташкент", "Taschkent");
        cityCodes.put("Taschkent", "Taschkent");
        cityCodes.put("Тбилиси", "Tbilisi");
        cityCodes.put("Tbilisi", "Tbilisi");
        cityCodes.put("Тиват", "Tivat");
        cityCodes.put("Tivat", "Tivat");
        cityCodes.put("Томск", "Tomsk");
        cityCodes.put("Tomsk", "Tomsk");
        cityCodes.put("Тюмень", "tyumen");
        cityCodes.put("Tyumen", "tyumen");
        cityCodes.put("Улан-Удэ", "Ulan-Ude");
        cityCodes.put("Ulan-Ude", "Ulan-Ude");
        cityCodes.put("Уфа", "Ufa");
        cityCodes.put("Ufa", "Ufa");
        cityCodes.put("Frankfurt-am-Main", "Frankfurt am Main");
        cityCodes.put("Хабаровск", "Habarovsk");
        cityCodes.put("Khabarovsk", "Habarovsk");
        cityCodes.put("Харбин", "Harbin");
        cityCodes.put("Harbin", "Harbin");
        cityCodes.put("Худжанд", "Khujand");
        cityCodes.put("Khujand", "Khujand");
        cityCodes.put("Челябинск", "Chelyabinsk");
        cityCodes.put("Chelyabinsk", "Chelyabinsk");
        cityCodes.put("Чита", "Chita");
        cityCodes.put("Chita", "Chita");
        cityCodes.put("Якутск", "Yakutsk");
        cityCodes.put("Yakutsk", "Yakutsk");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflateLayout(inflater, container, R.layout.new_offices_fragment);

        IndexableListView listView = (IndexableListView) viewGroup.findViewById(R.id.listview);
        final EditText searchView = (EditText) viewGroup.findViewById(R.id.search_view);

        // The adapter starts empty, and airports reach it later through onAirportsLoaded and
        // showCities.
        adapter = new AirportListAdapter(getActivity());

        listView.setFastScrollEnabled(true);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);

        // Each text change calls applyFilter, which passes the whole current text of the field to
        // the adapter.
        searchView.addTextChangedListener(TextWatcherFactory.createTextWatcher(editable -> applyFilter(editable)));

        return viewGroup;
    }

    private void applyFilter(Editable s) {
        adapter.setFilterText(s.toString());
    }

    /**
     * An empty list is handed to AirportSorter together with the map, and that same list is then
     * given to the adapter, so the sorter is relied on to fill it.
     */
    protected void showCities(Map<String, Airport> airports) {
        ArrayList<Airport> sortedAirports = new ArrayList<>();

        AirportSorter.sortAirports(sortedAirports, airports);
        adapter.setAirports(sortedAirports);
    }

    @Override
    protected void onLoadComplete() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The airport is taken from the adapter by the clicked row position.
        Airport airport = adapter.getAirport(position);


        // The keyboard opened by the search field is hidden before the tab opens.
        hideKeyboardFrom(view);
        // Only cities that passed the cityCodes filter in onAirportsLoaded reach the adapter, so a
        // value is normally found. An unmapped name would give a link with no anchor.
        String link = getCityLink(airport.getCityName());

        // E.g. a city named "Kazan" gives the resource prefix followed by "#Kazan".
        CommonUtils.openCustomTab(getResources().getString(R.string.representation_office_link_prefix)+
               link, getContext());
    }

    @Override
    protected void onAirportsLoaded(Map<String, Airport> airports) {
        // A LinkedHashMap keeps both the incoming iteration order and the original keys of the
        // airports map.
        LinkedHashMap<String, Airport> podrAirports = new LinkedHashMap<String, Airport>();


        // Only cities that have a representation office are shown
        for (Map.Entry<String, Airport> entry : airports.entrySet()) {
            String cityCode = entry.getKey();
            Airport airport = entry.getValue();
            // The match is exact and case-sensitive on the city name, so "Rostov on Don" is listed
            // but a differently hyphenated spelling would not be.
            if (cityCodes.containsKey(airport.getCityName())) {
                podrAirports.put(cityCode, airport);
            }
        }



        showCities(podrAirports);
    }

    private String getCityLink(String name) {
        // Example: "Москва" gives "#Moscow", while a name with no entry gives an empty string.
        String code = cityCodes.get(name);
        return code != null ? "#" + code : "";
    }

    @Override
    public void setupNavigation() {
        // This screen is pushed from the contacts screen, so a back button is shown. Both fields
        // are set before super runs.
        showBackButton = true;
        title = getString(R.string.cities_select);

        super.setupNavigation();
    }

    @Override
    public String getTitle() {
        // A fixed string that does not depend on the device locale.
        return "Contacts/Offices";
    }
}
