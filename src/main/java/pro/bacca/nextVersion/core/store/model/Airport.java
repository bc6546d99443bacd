/*
 * Immutable, serializable value type for an airport: its code, city, airport name, optional
 * coordinates and country code. Equality covers all five fields. The nested LatLng holds the
 * coordinates and compares them by exact double value, so two airports match only when their
 * coordinates are equal in the Double.compare sense or both are null.
 */
package pro.bacca.nextVersion.core.store.model;

import java.io.Serializable;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Airport implements Serializable {
    @NotNull
    private final String iata;
    @NotNull
    private final String cityName;
    @NotNull
    private final String airportName;
    /**
     * May be null, for example when no coordinates are known. equals, hashCode and toString all
     * accept a null here.
     */
    @Nullable
    private final LatLng latLng;
    @NotNull
    private final String countryCode;

    public Airport(@NotNull String iata, @NotNull String cityName, @NotNull String airportName, @Nullable LatLng latLng, @NotNull String countryCode) {
        this.iata = iata;
        this.cityName = cityName;
        this.airportName = airportName;
        this.latLng = latLng;
        this.countryCode = countryCode;
    }

    @NotNull
    public final String getIata() {
        return iata;
    }

    @NotNull
    public final String getCityName() {
        return cityName;
    }

    @NotNull
    public final String getAirportName() {
        return airportName;
    }

    @Nullable
    public final LatLng getLatLng() {
        return latLng;
    }

    @NotNull
    public final String getCountryCode() {
        return countryCode;
    }

    /**
     * Joins the city and the code, so city "Paris" with code "CDG" gives "Paris (CDG)".
     */
    @NotNull
    public final String getDisplayName() {
        return cityName + " (" + iata + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Airport)) {
            return false;
        }
        Airport other = (Airport) o;
        // Objects.equals keeps every comparison null-tolerant, which matters at least for the
        // nullable latLng.
        return Objects.equals(iata, other.iata) && Objects.equals(cityName, other.cityName)
                && Objects.equals(airportName, other.airportName) && Objects.equals(latLng, other.latLng)
                && Objects.equals(countryCode, other.countryCode);
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier fold over the same fields that equals compares, so equal
        // airports hash equally. A null latLng contributes 0.
        int result = Objects.hashCode(iata);
        result = 31 * result + Objects.hashCode(cityName);
        result = 31 * result + Objects.hashCode(airportName);
        result = 31 * result + Objects.hashCode(latLng);
        result = 31 * result + Objects.hashCode(countryCode);
        return result;
    }

    @Override
    public String toString() {
        return "Airport(iata=" + iata + ", cityName=" + cityName + ", airportName=" + airportName + ", latLng=" + latLng
                + ", countryCode=" + countryCode + ")";
    }

    public static final class LatLng implements Serializable {
        private final double latitude;
        private final double longitude;

        public LatLng(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public final double getLatitude() {
            return latitude;
        }

        public final double getLongitude() {
            return longitude;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof LatLng)) {
                return false;
            }
            LatLng other = (LatLng) o;
            // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which
            // matches the bit-based hashCode below.
            return Double.compare(latitude, other.latitude) == 0 && Double.compare(longitude, other.longitude) == 0;
        }

        @Override
        public int hashCode() {
            // Each double is folded from 64 to 32 bits by XOR-ing its high half into its low half;
            // >>> binds tighter than ^. The latitude part is then multiplied by 31 and the
            // longitude part is added.
            long latitudeBits = Double.doubleToLongBits(latitude);
            long longitudeBits = Double.doubleToLongBits(longitude);
            return (int) (latitudeBits ^ latitudeBits >>> 32) * 31 + (int) (longitudeBits ^ longitudeBits >>> 32);
        }

        @Override
        public String toString() {
            return "LatLng(latitude=" + latitude + ", longitude=" + longitude + ")";
        }
    }
}
