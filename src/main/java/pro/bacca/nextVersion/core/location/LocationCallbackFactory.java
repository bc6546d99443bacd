package pro.bacca.nextVersion.core.location;

import c.d.b.h;

/**
 * Creates a new LocationUpdateCallback on each a() call. LocationLiveData uses it as the source of
 * its listener.
 */
final class LocationCallbackFactory extends h implements c.d.a.a_2 {
    public static final LocationCallbackFactory instance = new LocationCallbackFactory();

    public final LocationLiveData.LocationUpdateCallback createCallback() {
        return new LocationLiveData.LocationUpdateCallback();
    }

    @Override
    public Object a() {
        return this.createCallback();
    }

    LocationCallbackFactory() {
        super(0);
    }
}
