/*
 * Opens the schedule screen prefilled from a push. handle reads the route codes and date strings,
 * parsing dates into LocalDate. createScreen copies only the values that were present into the
 * fragment arguments.
 */
package pro.bacca.uralairlines.notification.handlers;

import android.content.Context;
import android.os.Bundle;

import pro.bacca.uralairlines.MainActivity;
import pro.bacca.uralairlines.utils.date.LocalDate;

public class SchedulePushHandler extends ActivityPushHandler {
    /**
     * A null field means the push did not carry that value.
     */
    private String fromIata, toIata;
    private LocalDate dateStart, dateEnd;

    @Override
    public int handle(Context context, Bundle bundle) {
        fromIata = bundle.getString("u6_schedule_from", null);
        toIata = bundle.getString("u6_schedule_to", null);

        String dateStartRaw = bundle.getString("u6_schedule_date_start", null);
        String dateEndRaw = bundle.getString("u6_schedule_date_end", null);
        // Only present strings are parsed, so a missing key leaves the date null instead of
        // reaching LocalDate.parse.
        dateStart = dateStartRaw == null ? null : LocalDate.parse(dateStartRaw);
        dateEnd = dateEndRaw == null ? null : LocalDate.parse(dateEndRaw);

        return super.handle(context, bundle);
    }

    @Override
    protected MainActivity.Builder createScreen() {
        Bundle bundle = new Bundle();
        // Absent values are left out of the bundle entirely rather than stored as null.
        if (fromIata != null) bundle.putString("initFromIata", fromIata);
        if (toIata != null)   bundle.putString("initToIata",  toIata);
        if (dateStart != null) bundle.putSerializable("initDateStart",  dateStart);
        if (dateEnd != null)   bundle.putSerializable("initDateEnd",    dateEnd);
        // Set on every push, marking the screen as not opened from the menu.
        bundle.putSerializable("isFromMenu",        false);
        return new MainActivity.Builder().showScheduleFragment(bundle);
    }
}
