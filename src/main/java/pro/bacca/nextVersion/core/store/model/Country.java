/*
 * Immutable code-and-name pair for a country, with value equality on both fields. Instances are
 * built from the network JsonCountry through the shared FACTORY mapper. Its private constructor
 * makes FACTORY the only mapper instance.
 */
package pro.bacca.nextVersion.core.store.model;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import pro.bacca.nextVersion.core.network.requestObjects.common.JsonCountry;

public final class Country {
    public static final CountryMapper FACTORY = new CountryMapper();

    @NotNull
    private final String code;
    @NotNull
    private final String name;

    public Country(@NotNull String code, @NotNull String name) {
        this.code = code;
        this.name = name;
    }

    @NotNull
    public final String getCode() {
        return code;
    }

    @NotNull
    public final String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Country)) {
            return false;
        }
        Country other = (Country) o;
        return Objects.equals(code, other.code) && Objects.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        // Same fields as equals, combined as the code hash times 31 plus the name hash.
        return Objects.hashCode(code) * 31 + Objects.hashCode(name);
    }

    @Override
    public String toString() {
        return "Country(code=" + code + ", name=" + name + ")";
    }

    public static final class CountryMapper {
        private CountryMapper() {
        }

        /**
         * Copies code and name straight across, with no trimming or validation.
         */
        @NotNull
        public final Country fromJson(@NotNull JsonCountry jsonCountry) {
            return new Country(jsonCountry.getCode(), jsonCountry.getName());
        }
    }
}
