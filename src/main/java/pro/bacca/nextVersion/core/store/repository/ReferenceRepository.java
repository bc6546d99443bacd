/*
 * Saves the country and citizenship reference lists from a server response, converting each JSON
 * entity into its store model, and reads them back. Each list is replaced only when the response
 * carries entities for it. The revisions of both are then recorded through RevisionRepository.
 * loadReferenceBundleAsync reads both lists off the calling thread.
 */
package pro.bacca.nextVersion.core.store.repository;

import bolts.Task;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import pro.bacca.nextVersion.core.network.requestObjects.common.JsonCitizenship;
import pro.bacca.nextVersion.core.network.requestObjects.common.JsonCountry;
import pro.bacca.nextVersion.core.network.requestObjects.references.JsonCitizenships;
import pro.bacca.nextVersion.core.network.requestObjects.references.JsonCountries;
import pro.bacca.nextVersion.core.network.requestObjects.references.JsonGetEntitiesResponse;
import pro.bacca.nextVersion.core.store.AppDatabase;
import pro.bacca.nextVersion.core.store.DatabaseHolder;
import pro.bacca.nextVersion.core.store.model.Country;
import pro.bacca.nextVersion.core.store.model.Nationality;
import pro.bacca.uralairlines.model.ResultIndex;

public final class ReferenceRepository {

    private ReferenceRepository() {
    }

    public static final ReferenceRepository INSTANCE = new ReferenceRepository();

    public final void saveReferences(@NotNull JsonGetEntitiesResponse response) {
        AppDatabase database = DatabaseHolder.INSTANCE.getDatabase();
        JsonCitizenships nationalities = response.getCitizenships();
        // A null entity list leaves the stored nationalities untouched, while a non-null empty
        // list clears them.
        if (nationalities.getEntities() != null) {
            // Deleting before inserting makes the stored list mirror the response exactly, with no
            // leftover entries.
            database.getRouteDao().deleteAll();
            List<Nationality> nationalityList = new ArrayList<>(nationalities.getEntities().size());
            for (JsonCitizenship jsonCitizenship : nationalities.getEntities()) {
                nationalityList.add(Nationality.FACTORY.fromJson(jsonCitizenship));
            }
            database.getRouteDao().insertAll(nationalityList);
        }
        JsonCountries countries = response.getCountries();
        // Same rule for countries, checked independently, so one list can be replaced while the
        // other is kept.
        if (countries.getEntities() != null) {
            database.getFlightDao().deleteAll();
            List<Country> countryList = new ArrayList<>(countries.getEntities().size());
            for (JsonCountry jsonCountry : countries.getEntities()) {
                countryList.add(Country.FACTORY.fromJson(jsonCountry));
            }
            database.getFlightDao().insertAll(countryList);
        }
        // Both revisions are stored whether or not either list was replaced above.
        RevisionRepository.INSTANCE.saveRevisions(countries.getCurrentRevision(), nationalities.getCurrentRevision());
    }

    @NotNull
    public final List<Country> getCountries() {
        // Countries are read through getFlightDao and citizenships through getRouteDao, the same
        // pairing saveReferences writes with.
        return DatabaseHolder.INSTANCE.getDatabase().getFlightDao().getAll();
    }

    @NotNull
    public final List<Nationality> getCitizenships() {
        return DatabaseHolder.INSTANCE.getDatabase().getRouteDao().getAll();
    }

    @NotNull
    public final Task<ResultIndex> loadReferenceBundleAsync() {
        // Runs ReferenceLoader on the Bolts background executor. The returned Task completes with
        // both lists as read from the database.
        Task<ResultIndex> task = Task.callInBackground(ReferenceLoader.INSTANCE);
        return task;
    }

}
