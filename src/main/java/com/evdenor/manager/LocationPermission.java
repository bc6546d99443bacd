package com.evdenor.manager;

import android.text.TextUtils;

/**
 * Enumeration class for Location Permissions
 */

public enum LocationPermission {
    /**
     * Codes are 1 and 2. The key strings are used exactly as written, including their letter case.
     */
    LOCATION_FINE(1, "android.permission.ACCESS_FINE_LOCATION", "PERMISSION_FINE_LOCATION_REQUESTED"),
    LOCATION_COARSE(2, "android.permission.ACCESS_COARSE_LOCATION", "PERMISSION_COARSe_LOCATION_REQUESTED");

    private final int code;
    private final String name;
    private final String key;

    LocationPermission(int code, String name, String key) {
        this.code = code;
        this.name = name;
        this.key = key;
    }

    /**
     * Returns LocationPermission object based on name
     *
     * @param name permission value
     * @return LocationPermission matching the name, or null
     */
    static LocationPermission getByName(String name) {
        // Matching ignores case and compares the full permission string. A null or empty name
        // returns null without looping.
        if (!TextUtils.isEmpty(name)) {
            for (LocationPermission permission : values()) {
                if (name.equalsIgnoreCase(permission.getName())) {
                    return permission;
                }
            }
        }
        return null;
    }

    /**
     * Returns permission code
     *
     * @return code
     */
    public int getCode() {
        return code;
    }

    /**
     * Returns permission name
     *
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * Returns permission key
     *
     * @return key
     */
    public String getKey() {
        return key;
    }

}
