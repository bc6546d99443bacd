package pro.bacca.nextVersion.core.location;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creates a new LocationUpdateCallback on each invoke() call. LocationLiveData uses it as the source of
 * its listener.
 */
final class LocationCallbackFactory extends Lambda implements Function0 {
    public static final LocationCallbackFactory instance = new LocationCallbackFactory();

    public final LocationLiveData.LocationUpdateCallback createCallback() {
        return new LocationLiveData.LocationUpdateCallback();
    }

    @Override
    public Object invoke() {
        return this.createCallback();
    }

    LocationCallbackFactory() {
        super(0);
    }
}
