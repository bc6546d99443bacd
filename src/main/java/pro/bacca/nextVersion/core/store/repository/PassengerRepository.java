/*
 * Keeps check-in passengers and flights in the local database. savePassengersAndFlights replaces
 * both tables, while updatePassengersAndFlights adds to them without clearing.
 * getPassengersForFlight turns selected list positions into stored passenger rows.
 */
package pro.bacca.nextVersion.core.store.repository;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import pro.bacca.nextVersion.core.network.requestObjects.registration.status.JsonRegistrationPassengerFlightInfo;
import pro.bacca.nextVersion.core.store.DatabaseHolder;
import pro.bacca.nextVersion.core.store.model.RegistrationFlight;
import pro.bacca.nextVersion.core.store.model.RegistrationPassenger;

public final class PassengerRepository {

    private PassengerRepository() {
    }

    public static final PassengerRepository INSTANCE = new PassengerRepository();

    public final void savePassengersAndFlights(@NotNull List<? extends RegistrationPassenger> passengers, @NotNull List<? extends RegistrationFlight> flights) {
        // clear existing boarding data
        DatabaseHolder.INSTANCE.getDatabase().getProfileDao().deleteAll();
        // Both tables are emptied before any insert, so rows from an earlier session do not
        // remain. An empty argument list leaves its table empty.
        DatabaseHolder.INSTANCE.getDatabase().getTicketDao().deleteAll();

        // update new
        DatabaseHolder.INSTANCE.getDatabase().getProfileDao().insertAll(passengers);
        // Passengers are written before flights, using the same DAO insert calls as
        // updatePassengersAndFlights.
        DatabaseHolder.INSTANCE.getDatabase().getTicketDao().insertAll(flights);
    }

    @NotNull
    public final List<RegistrationFlight> getFlights() {
        return DatabaseHolder.INSTANCE.getDatabase().getTicketDao().getAll();
    }

    @NotNull
    public final List<RegistrationPassenger> getPassengers() {
        return DatabaseHolder.INSTANCE.getDatabase().getProfileDao().getAll();
    }

    public final void removePassenger(@NotNull String passbookId) {
        DatabaseHolder.INSTANCE.getDatabase().getProfileDao().deleteByKey(passbookId);
    }

    /**
     * Reads the product id at each selected position, then asks the DAO for stored passengers
     * matching the flight id and those ids. For example, selectedIndices [0, 2] over three entries
     * collects the first and third product ids. An index outside allPassengers throws
     * IndexOutOfBoundsException. A null index fails on unboxing, and a repeated index adds the
     * same id twice.
     */
    @NotNull
    public final List<RegistrationPassenger> getPassengersForFlight(@NotNull String flightUniqueId, @NotNull List<JsonRegistrationPassengerFlightInfo> allPassengers, @NotNull List<Integer> selectedIndices) {
        List<String> productIds = new ArrayList<>(allPassengers.size());
        for (Integer index: selectedIndices) {
            productIds.add(allPassengers.get(index).getProductId());
        }
        return DatabaseHolder.INSTANCE.getDatabase().getProfileDao().getByKeyAndCodes(flightUniqueId, productIds);
    }

    /**
     * Unlike savePassengersAndFlights, existing rows stay. What happens to a row whose key already
     * exists depends on the DAO insert.
     */
    public final void updatePassengersAndFlights(@NotNull List<? extends RegistrationPassenger> passengers, @NotNull List<? extends RegistrationFlight> flights) {
        DatabaseHolder.INSTANCE.getDatabase().getProfileDao().insertAll(passengers);
        DatabaseHolder.INSTANCE.getDatabase().getTicketDao().insertAll(flights);
    }

}
