/*
 * Caches the six text views of a flight row and stores itself as the row's tag, so a recycled row
 * can be rebound through getTag without new lookups.
 */
package pro.bacca.uralairlines.adapters;

import android.view.View;
import android.widget.TextView;

import pro.bacca.uralairlines.R;

public class FlightItemHolder {

    public final TextView status;
    public final TextView dateFrom;
    public final TextView dateTo;
    public final TextView info;
    public final TextView idFrom;
    public final TextView idTo;

    public FlightItemHolder(View convertView) {
        status = (TextView) convertView.findViewById(R.id.flight_status);
        dateFrom = (TextView) convertView.findViewById(R.id.flight_date_from);
        dateTo = (TextView) convertView.findViewById(R.id.flight_date_to);
        info = (TextView) convertView.findViewById(R.id.flight_info);
        idFrom = (TextView) convertView.findViewById(R.id.flight_id_from);
        idTo = (TextView) convertView.findViewById(R.id.flight_id_to);
        // Adapters rely on this tag to get the holder back from a reused convertView.
        convertView.setTag(this);
    }

    public void setFlightNumber(String flightNumber) {
        // For example, "262" is displayed as "U6-262".
        info.setText("U6-" + flightNumber);
    }
}
