package pro.bacca.uralairlines.utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Tells which travel documents a route allows by the countries of its two airports.
 */
public final class CisCountries {

    private static final Set<String> CIS = new HashSet<>(Arrays.asList("RU", "BY", "KZ", "KG", "AM", "AZ", "MD", "TJ", "UZ"));

    private CisCountries() {
    }

    /**
     * A route with an unknown country on either end is not valid; a valid route lies in the CIS
     * when both ends do.
     */
    public static CisCheckResult check(String fromCountry, String toCountry) {
        boolean valid = fromCountry != null && toCountry != null;
        return new CisCheckResult(valid && CIS.contains(fromCountry) && CIS.contains(toCountry), valid);
    }

    public static final class CisCheckResult {
        public final boolean inCis;
        public final boolean valid;

        CisCheckResult(boolean inCis, boolean valid) {
            this.inCis = inCis;
            this.valid = valid;
        }
    }
}
