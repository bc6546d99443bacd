/*
 * Writes the fragment's bucketUuid and placeManagerUuid into the saved-state Bundle as
 * serializables and reads them back on restore, so that initBucket and initPlaceManager can find
 * the same stored objects again.
 */
package pro.bacca.uralairlines.fragments.reservation.detail;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ReservationDetailFragment$$Icepick<T extends ReservationDetailFragment>
        extends Injector.Object<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final Injector.Helper H = new Injector.Helper("pro.bacca.uralairlines.fragments.reservation.detail.ReservationDetailFragment$$Icepick.", BUNDLERS);

    @Override
    public void restore(T target, Bundle state) {
        // A null Bundle means there is no saved state, so the fields keep their current values.
        if (state == null) return;
        target.bucketUuid = (UUID) H.getSerializable(state, "bucketUuid");
        target.placeManagerUuid = (UUID) H.getSerializable(state, "placeManagerUuid");
        super.restore(target, state);
    }

    @Override
    public void save(T target, Bundle state) {
        // Parent state is written first, then this class's two keys.
        super.save(target, state);
        H.putSerializable(state, "bucketUuid", target.bucketUuid);
        H.putSerializable(state, "placeManagerUuid", target.placeManagerUuid);
    }
}
