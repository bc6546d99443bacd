/*
 * Keeps a single Timestamps row holding an airport update timestamp and the revision strings for
 * countries and nationalities. Every getter and setter first goes through getOrCreateRecord, so
 * the row is created on first access. Each setter changes that row and writes it back with insert.
 */
package pro.bacca.nextVersion.core.store.repository;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import pro.bacca.nextVersion.core.store.DatabaseHolder;
import pro.bacca.nextVersion.core.store.model.Timestamps;

public final class RevisionRepository {

    private RevisionRepository() {
    }

    public static final RevisionRepository INSTANCE = new RevisionRepository();

    public final long getLastUpdate() {
        Timestamps revisions = getOrCreateRecord();
        return revisions.getAirportTimestamp();
    }

    public final void setLastUpdate(long lastUpdate) {
        Timestamps revisions = getOrCreateRecord();
        revisions.setAirportTimestamp(lastUpdate);
        // Read, modify, write back: the other fields of the row are carried along unchanged.
        DatabaseHolder.INSTANCE.getDatabase().getSessionDao().insert(revisions);
    }

    public final void saveRevisions(@NotNull String countriesRevision, @NotNull String nationalitiesRevision) {
        Timestamps revisions = getOrCreateRecord();
        revisions.setCountriesRevision(countriesRevision);
        revisions.setNationalitiesRevision(nationalitiesRevision);
        DatabaseHolder.INSTANCE.getDatabase().getSessionDao().insert(revisions);
    }

    @Nullable
    public final String getCountriesRevision() {
        Timestamps revisions = getOrCreateRecord();
        return revisions.getCountriesRevision();
    }

    @Nullable
    public final String getNationalitiesRevision() {
        Timestamps revisions = getOrCreateRecord();
        return revisions.getNationalitiesRevision();
    }

    private final Timestamps getOrCreateRecord() {
        Timestamps revisions = DatabaseHolder.INSTANCE.getDatabase().getSessionDao().getTimestamps();
        if (revisions == null) {
            revisions = new Timestamps(0, 0L, null, null);
            DatabaseHolder.INSTANCE.getDatabase().getSessionDao().insert(revisions);
        }
        return revisions;
    }

}
