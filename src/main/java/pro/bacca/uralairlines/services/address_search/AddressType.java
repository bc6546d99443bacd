/*
 * Address granularities a search can ask for, each carrying a lower-case key; findByKey matches
 * keys case-insensitively.
 */
package pro.bacca.uralairlines.services.address_search;

/**
 * Набор типов, выдаваемых в дата дата
 */
public enum AddressType {
    OBLAST("oblast"),
    CITY("city"),
    STREET_HOUSE("street_house");

    private String key;

    AddressType(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public static AddressType findByKey(String key) {
        for (AddressType type : AddressType.values()) {
            if (type.getKey().equalsIgnoreCase(key)) return type;
        }

        // Unknown or null keys fall back to CITY instead of failing.
        return CITY;
    }
}
