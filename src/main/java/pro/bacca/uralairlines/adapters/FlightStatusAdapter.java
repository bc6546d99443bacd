/*
 * Fills flight-status rows from online table records, using one FlightItemHolder per row view.
 * getView turns the record's status enum into a localized label and a text colour. It prefers
 * actual times over expected ones for both departure and arrival, then writes the flight number
 * and both airport codes. When the list recycles a view, the holder stored in its tag is reused.
 */
package pro.bacca.uralairlines.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import pro.bacca.nextVersion.core.network.requestObjects.main.onlinetable.JsonDatetime;
import pro.bacca.nextVersion.core.network.requestObjects.main.onlinetable.JsonOnlineFlightStatus;
import pro.bacca.nextVersion.core.network.requestObjects.main.onlinetable.JsonOnlineTableRecord;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.utils.date.UtcDateTime;

public class FlightStatusAdapter extends ArrayAdapter<JsonOnlineTableRecord> {

    /**
     * getView reads rows through this reference rather than through getItem.
     */
    private List<JsonOnlineTableRecord> records;

	public FlightStatusAdapter(Context context, List<JsonOnlineTableRecord> records) {
		super(context, 0, records);
        this.records = records;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FlightItemHolder holder;
		Context context = parent.getContext();

		if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.new_flight_item, null);
            holder = new FlightItemHolder(convertView);
		} else {
			// A recycled view always carries a holder, because FlightItemHolder tags every view it
			// is built on.
			holder = (FlightItemHolder) convertView.getTag();
		}		
		
		JsonOnlineTableRecord record = records.get(position);
		String status;
		JsonOnlineFlightStatus statusEnum = record.getFlightStatus();
		if (statusEnum == JsonOnlineFlightStatus.CANCELLED){
			status = context.getString(R.string.status_cancelled);
		} else if (statusEnum == JsonOnlineFlightStatus.DELAYED){
			status = context.getString(R.string.status_delayed);
		} else if (statusEnum == JsonOnlineFlightStatus.DEPARTED){
			status = context.getString(R.string.status_in_flight);
		} else if (statusEnum == JsonOnlineFlightStatus.CHECK_IN) {
			status = context.getString(R.string.status_registration_begun);
		} else if (statusEnum == JsonOnlineFlightStatus.CHECK_IN_FINISHED) {
			status = context.getString(R.string.status_registration_ended);
		} else if (statusEnum == JsonOnlineFlightStatus.ARRIVED) {
			status = context.getString(R.string.status_landed);
		} else {
			// Any status not matched above, including null, is shown as registration not yet
			// begun.
			status = context.getString(R.string.status_registration_not_begun_yet);
		}

		// Only the cancelled label turns red; every other case sets black explicitly, so a
		// recycled red row is reset.
		if (status.equals(context.getString(R.string.status_cancelled))) {
			holder.status.setTextColor(context.getResources().getColor(R.color.common_text_red));
		} else {
            holder.status.setTextColor(context.getResources().getColor(R.color.black_text));
        }
		holder.status.setText(status);
		// The actual departure time is used when present, otherwise the expected one; both are
		// shown as 24-hour hours and minutes.
		JsonDatetime timeFlight = record.getDepartureTimeActual() != null ? record.getDepartureTimeActual() : record.getDepartureTimeExpected();
		UtcDateTime date = new UtcDateTime(timeFlight);
		holder.dateFrom.setText(date.format("HH:mm"));

		// Arrival follows the same rule: actual time first, expected time as the fallback.
		JsonDatetime timeArrival = record.getArrivalTimeActual() != null ? record.getArrivalTimeActual() : record.getArrivalTimeExpected();
		UtcDateTime data_to = new UtcDateTime(timeArrival);
		holder.dateTo.setText(data_to.format("HH:mm"));

		holder.setFlightNumber(record.getFlightNumber());
        holder.idFrom.setText(record.getFromIataId());
        holder.idTo.setText(record.getToIataId());

		return convertView;
	}

}
