/*
 * Immutable code-and-name pair for a citizenship, with the same shape as Country. FACTORY is the
 * only NationalityMapper, since its constructor is private, and it turns a network JsonCitizenship
 * into this store model. Equality and hashing use both fields.
 */
package pro.bacca.nextVersion.core.store.model;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import pro.bacca.nextVersion.core.network.requestObjects.common.JsonCitizenship;

public final class Nationality {
    public static final NationalityMapper FACTORY = new NationalityMapper();

    @NotNull
    private final String code;
    @NotNull
    private final String name;

    public Nationality(@NotNull String code, @NotNull String name) {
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
        if (!(o instanceof Nationality)) {
            return false;
        }
        Nationality other = (Nationality) o;
        // Both fields must match, so two entries with the same code but differently spelled names
        // are not equal.
        return Objects.equals(code, other.code) && Objects.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(code) * 31 + Objects.hashCode(name);
    }

    @Override
    public String toString() {
        return "Nationality(code=" + code + ", name=" + name + ")";
    }

    public static final class NationalityMapper {
        private NationalityMapper() {

        }

        /**
         * Copies code and name one-to-one without checking them.
         */
        @NotNull
        public final Nationality fromJson(@NotNull JsonCitizenship jsonCitizenship) {
            return new Nationality(jsonCitizenship.getCode(), jsonCitizenship.getName());
        }
    }
}
