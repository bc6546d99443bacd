/*
 * A raw LinkedHashMap filled from an airport map, whose lookups by missing key or null value never
 * return null.
 */
package pro.bacca.uralairlines.collections;

import java.util.LinkedHashMap;

import pro.bacca.nextVersion.core.store.model.Airport;

public class DefaultingMap extends LinkedHashMap {
    public DefaultingMap(LinkedHashMap<String, Airport> map) {
        putAll(map);
    }

    @Override
    public Object get(Object key) {
        return getOrPlaceholder(key);
    }

    // Unknown keys yield a placeholder airport instead of null.
    public Airport getOrPlaceholder(Object key) {
        Airport airport = (Airport) super.get(key);
        if (airport == null) {
            // The key's string form goes into the placeholder, so a null key throws
            // NullPointerException here.
            airport = new Airport(key.toString(), "null", "null", null, "");
        }
        return airport;
    }
}
