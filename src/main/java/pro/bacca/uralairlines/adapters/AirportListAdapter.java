/*
 * Feeds a list view of airports that can be narrowed by a city-name search and scrolled by first
 * letter. setAirports and setFilterText both rerun an AirportFilter, which builds a SectionData
 * snapshot from the airports list and the current filter text on a worker thread. publishResults
 * swaps that snapshot into sections and refreshes the list. Every read method, from row counts to
 * section lookups, goes through sections, so nothing shows until the first filter pass has
 * published. Each pass replaces the previous snapshot rather than editing it.
 */
package pro.bacca.uralairlines.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

import pro.bacca.nextVersion.core.store.model.Airport;
import pro.bacca.uralairlines.R;

public class AirportListAdapter extends BaseAdapter implements SectionIndexer {

	/**
	 * Full, unfiltered source list; the rows actually displayed live in sections.
	 */
	List<Airport> airports;

	/**
	 * Latest published snapshot; it stays null until the first filter pass completes.
	 */
	SectionData sections;

	@Override public Object getItem(int position) { return getAirport(position); }

	private LayoutInflater inflater;

    private Filter filter = new AirportFilter();

	public AirportListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.airports = new ArrayList<Airport>();
	}

	@Override public long getItemId(int position) { return position; }

	@Override public View getView(int position, View convertView, ViewGroup parent) {
		View layout;
		if(convertView == null) {
			layout = inflater.inflate(R.layout.common_list_item, parent, false);
		} else {
			layout = convertView;
		}
		// Reads from the filtered snapshot, so position indexes the filtered rows, not the
		// airports list.
		Airport airport = getAirport(position);
		((TextView) layout.findViewById(R.id.city_name)).setText(airport.getCityName());
		((TextView) layout.findViewById(R.id.airport_number)).setText(airport.getIata());

		return layout;
	}

	public void setAirports(List<Airport> airports) {
		// Copies the input so later changes to the caller's list do not affect filtering. It then
		// refilters with the stored text, which is null at first and keeps every airport.
		this.airports = new ArrayList<>(airports);
        filter.filter(filterText);
	}

	@Override public int getCount() {
		// Zero before the first publish, so the list can be attached before any data arrives.
		return sections ==  null ? 0 : sections.items.length;
	}

	public Airport getAirport(int position) {
		return sections.items[position];
	}

	@Override public Object[] getSections() {
		return sections == null ? null : sections.titles;
	}

	@Override public int getPositionForSection(int sectionIndex) {
		return sections.sectionStarts == null || sections.sectionStarts.length == 0 ? 0 : sections.sectionStarts[sectionIndex];
	}

	@Override public int getSectionForPosition(int position) {
		return sections.positionToSection[position];
	}

    /**
     * Parallel arrays for one filter result: titles[s] begins at row sectionStarts[s], and
     * positionToSection[p] gives the section index of row p.
     */
    private static class SectionData {

        public Airport[] items;

        public Object[] titles;

        public Integer[] sectionStarts;

        public Integer[] positionToSection;
    }

    private class AirportFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence filterText) {
            // Filter calls this on a worker thread; the exception is reported to Crashlytics and
            // then rethrown, so the failure still propagates.
            try {
                return doFiltering(filterText);
            } catch(Exception e) {
                Crashlytics.logException(e);
                throw e;
            }
        }

        private FilterResults doFiltering(CharSequence filterText) {
            FilterResults result = new FilterResults();

            List<Airport> filteredAirports;
            // Null or empty text keeps every airport in its given order. Otherwise matching is a
            // case-insensitive substring test on the city name, e.g. "kat" matches
            // "Yekaterinburg".
            if(filterText == null || filterText.length() == 0) {
                filteredAirports = new ArrayList<>(airports);
            } else {
                String ft = filterText.toString().toLowerCase();
                filteredAirports = new ArrayList<>();
                for(Airport airport : airports) {
                    if(airport.getCityName().toLowerCase().contains(ft)) {
                        filteredAirports.add(airport);
                    }
                }
            }

            SectionData sectionData = buildSections(filteredAirports);
            result.values = sectionData;
            result.count = filteredAirports.size();
            return result;
        }

        private SectionData buildSections(List<Airport> items) {
            List<Character> titlesList = new ArrayList<>();
            List<Integer> sectionStartsList = new ArrayList<>();
            List<Integer> positionToSectionList = new ArrayList<>();

            Character currentTitle = null;

            // A new section opens whenever the first character differs from the previous row's, so
            // sections follow list order and group only adjacent names. Case matters, so 'a' and
            // 'A' form separate sections. Example: Abakan, Anapa, Barnaul give titles [A, B],
            // sectionStarts [0, 2] and positionToSection [0, 0, 1].
            for(int itemIndex = 0; itemIndex < items.size(); itemIndex++) {

                Character newTitle = items.get(itemIndex).getCityName().charAt(0);
                if(!newTitle.equals(currentTitle)) {
                    titlesList.add(newTitle);
                    sectionStartsList.add(itemIndex);
                    currentTitle = newTitle;
                }
                positionToSectionList.add(titlesList.size() - 1);
            }

            SectionData sections = new SectionData();
            sections.items = items.toArray(new Airport[items.size()]);
            sections.titles = titlesList.toArray(new Character[titlesList.size()]);
            sections.sectionStarts = sectionStartsList.toArray(new Integer[sectionStartsList.size()]);
            sections.positionToSection = positionToSectionList.toArray(new Integer[positionToSectionList.size()]);
            return sections;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter calls this on the UI thread, so the snapshot swap and the refresh happen on
            // the same thread as list reads.
            sections = (SectionData) results.values;
            notifyDataSetChanged();
        }

    }

    /**
     * Kept so that setAirports can reapply the last search to new data.
     */
    private String filterText;

    public void setFilterText(String filterText) {
        this.filterText = filterText;
        filter.filter(filterText);
    }
}
