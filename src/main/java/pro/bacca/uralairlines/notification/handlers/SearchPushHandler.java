/*
 * Opens the ticket-search screen from a push, restoring route, dates, saved personal data and
 * passenger counts. handle reads these from the push keys into fields. createScreen, invoked
 * afterwards by the parent, writes them under the fragment's own key names.
 */
package pro.bacca.uralairlines.notification.handlers;

import android.content.Context;
import android.os.Bundle;

import pro.bacca.uralairlines.MainActivity;
import pro.bacca.uralairlines.utils.date.LocalDate;

public class SearchPushHandler extends ActivityPushHandler {
        private String fromIata, toIata, savedPersonalData;
        /**
         * Bundle.getInt returns 0 for a missing key, so any absent count becomes zero.
         */
        private int adultsCount, childrenCount, infantsCount;
    private LocalDate dateStart, dateEnd;

    @Override
    public int handle(Context context, Bundle bundle) {
        fromIata = bundle.getString("initFromIata", null);
        toIata = bundle.getString("initToIata", null);

        String dateStartRaw = bundle.getString("initDateStart", null);
        String dateEndRaw = bundle.getString("initDateEnd", null);
        dateStart = dateStartRaw == null ? null : LocalDate.parse(dateStartRaw);
        dateEnd = dateEndRaw == null ? null : LocalDate.parse(dateEndRaw);

        savedPersonalData = bundle.getString("PUSH_KEY_SAVED_PERSONAL_DATA");

        adultsCount = bundle.getInt("PUSH_KEY_ADULTS_COUNT");
        childrenCount = bundle.getInt("PUSH_KEY_CHILDREN_COUNT");
        infantsCount = bundle.getInt("PUSH_KEY_INFANTS_COUNT");

        return super.handle(context, bundle);
    }

    @Override
    protected MainActivity.Builder createScreen() {
        Bundle bundle = new Bundle();
        // Nulls are written as they are, so the fragment receives every key even when the push
        // lacked the value.
        bundle.putString("initFromIata", fromIata);
        bundle.putString("initToIata", toIata);
        bundle.putSerializable("initDateStart", dateStart);
        bundle.putSerializable("initDateEnd", dateEnd);

        bundle.putString("SAVED_PERSONAL_DATA", savedPersonalData);
        bundle.putInt("SAVED_ADULTS_COUNT", adultsCount);
        bundle.putInt("SAVED_CHILDREN_COUNT", childrenCount);
        bundle.putInt("SAVED_INFANTS_COUNT", infantsCount);

        bundle.putSerializable("isFromMenu", false);
        // For example, SVX and LED give "SEARCH_TRIGGER_SVX_LED"; a missing code appears as the
        // text null.
        bundle.putSerializable("advertisingCompany", "SEARCH_TRIGGER_" + fromIata + "_" + toIata);
        return new MainActivity.Builder().showBuyTicketFragment(bundle);
    }
}
