/*
 * Builds MainActivity arguments for the schedule screen from the link's query: origin and
 * destination codes, an optional date range and an advertising name, with isFromMenu set to false.
 */
package pro.bacca.uralairlines.deep_link.handlers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.evdenor.manager.Logger;
import pro.bacca.uralairlines.MainActivity;
import pro.bacca.uralairlines.utils.date.LocalDate;

public class ScheduleHandler extends DeepLinkHandler {

    public ScheduleHandler(Uri uri) {
        super(uri);
    }

    @Override
    public Bundle buildBundle(Context c) {
        Bundle bundle = new Bundle();
        // Any query parameter, even an unrelated one, selects this branch, so the origin and
        // destination hold whatever getParam returns for absent keys.
        if (params.size() > 0) {
            bundle.putString("initFromIata", getParam("u6_schedule_from"));
            bundle.putString("initToIata", getParam("u6_schedule_to"));
            try {
                // If parsing throws, the error goes to Logger.error and initDateStart is left out
                // of the bundle. The end date is handled the same way, independently.
                bundle.putSerializable("initDateStart", LocalDate.parse(getParam("u6_schedule_date_start")));
            } catch (Exception e) {
                Logger.error(e);
            }
            try {
                bundle.putSerializable("initDateEnd", LocalDate.parse(getParam("u6_schedule_date_end")));
            } catch (Exception e) {
                Logger.error(e);
            }
        } else {
            // With no query at all, empty codes are stored and no dates are set.
            bundle.putString("initFromIata", "");
            bundle.putString("initToIata", "");
        }
        bundle.putSerializable("isFromMenu", false);
        // Added in both branches, so the advertising name is present even without a query.
        bundle.putString("advertisingCompany", getParam("u6_advname"));
        return new MainActivity.Builder().showScheduleFragment(bundle).build();
    }
}
