/*
 * Room database base class that exposes nine DAO accessors as abstract methods, one per DAO type,
 * for a concrete subclass to implement.
 */
package pro.bacca.nextVersion.core.store;

import android.arch.persistence.room.RoomDatabase;

import pro.bacca.nextVersion.core.store.dao.AirportDao;
import pro.bacca.nextVersion.core.store.dao.BannerDao;
import pro.bacca.nextVersion.core.store.dao.BookingDao;
import pro.bacca.nextVersion.core.store.dao.FlightDao;
import pro.bacca.nextVersion.core.store.dao.ItemDao;
import pro.bacca.nextVersion.core.store.dao.LoyaltyHistoryDao;
import pro.bacca.nextVersion.core.store.dao.NationalityDao;
import pro.bacca.nextVersion.core.store.dao.ReferenceDataDao;
import pro.bacca.nextVersion.core.store.dao.TimestampsDao;

/**
 *
 * Room database holder for all dao interfaces
 */
public abstract class AppDatabase extends RoomDatabase {
    /**
     * Accessor names do not match their return types; for example, getConfigDao returns AirportDao
     * and getFlightDao returns ItemDao. Choose an accessor by the DAO type it returns.
     */
    public abstract AirportDao getConfigDao();
    public abstract BannerDao getBookingDao();
    public abstract LoyaltyHistoryDao getOfferDao();
    public abstract NationalityDao getRouteDao();
    public abstract FlightDao getTicketDao();
    public abstract ReferenceDataDao getProfileDao();
    public abstract TimestampsDao getSessionDao();
    public abstract BookingDao getPassengerDao();
    public abstract ItemDao getFlightDao();

}
