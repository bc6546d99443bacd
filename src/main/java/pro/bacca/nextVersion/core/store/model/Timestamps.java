/*
 * Holds a mutable record of an id, an airport timestamp and two revision strings, with equals and
 * hashCode computed over all four fields. Intrinsics.areEqual compares the nullable revisions, so
 * two null revisions count as equal. Because equality depends on fields that the setters can
 * change, an instance altered after being placed in a hash-based collection will no longer be
 * found there.
 */
package pro.bacca.nextVersion.core.store.model;

import kotlin.jvm.internal.Intrinsics;

/**
 * Timestamps of airports' and dictionaries' updates
 *
 * @property id identifier
 * @property airportTimestamp main timestamp
 * @property nationalitiesRevision revision of nationalities
 * @property countriesRevision revision of countries
 */

public final class Timestamps {
    private int id;
    private long airportTimestamp;
    private String nationalitiesRevision;
    private String countriesRevision;

    public final void setId(int id) {
        this.id = id;
    }

    public final void setAirportTimestamp(long airportTimestamp) {
        this.airportTimestamp = airportTimestamp;
    }

    public final int getId() {
        return this.id;
    }

    public final long getAirportTimestamp() {
        return this.airportTimestamp;
    }

    public Timestamps(int id, long airportTimestamp, String nationalitiesRevision, String countriesRevision) {
        this.id = id;
        this.airportTimestamp = airportTimestamp;
        this.nationalitiesRevision = nationalitiesRevision;
        this.countriesRevision = countriesRevision;
    }

    public final void setNationalitiesRevision(String nationalitiesRevision) {
        this.nationalitiesRevision = nationalitiesRevision;
    }

    public final String getNationalitiesRevision() {
        return this.nationalitiesRevision;
    }

    public final void setCountriesRevision(String countriesRevision) {
        this.countriesRevision = countriesRevision;
    }

    public final String getCountriesRevision() {
        return this.countriesRevision;
    }

    // defaults: id 1, timestamp 0, no revisions
    public Timestamps() {
        this(1, 0L, (String) null, (String) null);
    }

    @Override
    public boolean equals(Object other) {
        // The identity check returns true at once. Otherwise the other object must be a Timestamps
        // with the same id, the same timestamp and equal revisions.
        if (this != other) {
            if (other instanceof Timestamps) {
                Timestamps that = (Timestamps) other;
                if (this.id == that.id && this.airportTimestamp == that.airportTimestamp && Intrinsics.areEqual(this.nationalitiesRevision, that.nationalitiesRevision) && Intrinsics.areEqual(this.countriesRevision, that.countriesRevision)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        int hash = this.id;
        long timestamp = this.airportTimestamp;
        // The long is folded into an int by XOR-ing its high and low 32 bits. For example,
        // 0x100000002 becomes 1 ^ 2 = 3, which is then added to id * 31 and multiplied by 31.
        int result = (hash * 31 + (int) (timestamp ^ timestamp >>> 32)) * 31;
        String revision = this.nationalitiesRevision;
        int nationalitiesHash;
        if (revision != null) {
            nationalitiesHash = revision.hashCode();
        } else {
            nationalitiesHash = 0;
        }

        revision = this.countriesRevision;
        if (revision != null) {
            // The variable hash is reused here to hold the countries revision hash; a null
            // revision contributes 0.
            hash = revision.hashCode();
        } else {
            hash = 0;
        }

        // The result is ((id*31 + timestampHash)*31 + nationalitiesHash)*31 + countriesHash.
        return (result + nationalitiesHash) * 31 + hash;
    }

    @Override
    public String toString() {
        return "Timestamps(id=" + this.id + ", airportTimestamp=" + this.airportTimestamp + ", nationalitiesRevision=" + this.nationalitiesRevision + ", countriesRevision=" + this.countriesRevision + ")";
    }
}
