/*
 * Implements the Room database behind AppDatabase. It defines the SQLite schema of ten tables,
 * checks an opened or migrated file against that schema, and hands out one shared data-access
 * object per DAO getter. Room calls createOpenHelper, whose RoomOpenHelper delegate does several
 * jobs: it creates tables on a fresh file, drops them when asked, and validates them after a
 * migration. On open, the delegate stores the database handle and starts the invalidation tracker
 * before user callbacks run. The tracker watches the same ten tables that clearAllTables empties
 * in one transaction. Each getter builds its DAO on the first call, caches it in a volatile field
 * under double-checked locking, and reuses it afterwards.
 */
package pro.bacca.nextVersion.core.store;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

import pro.bacca.nextVersion.core.store.dao.AirportDao;
import pro.bacca.nextVersion.core.store.dao.AirportDaoImpl;
import pro.bacca.nextVersion.core.store.dao.BannerDao;
import pro.bacca.nextVersion.core.store.dao.BannerDaoImpl;
import pro.bacca.nextVersion.core.store.dao.BookingDao;
import pro.bacca.nextVersion.core.store.dao.BookingDaoImpl;
import pro.bacca.nextVersion.core.store.dao.CountryDaoImpl;
import pro.bacca.nextVersion.core.store.dao.FlightDao;
import pro.bacca.nextVersion.core.store.dao.FlightDaoImpl;
import pro.bacca.nextVersion.core.store.dao.ItemDao;
import pro.bacca.nextVersion.core.store.dao.LoyaltyHistoryDao;
import pro.bacca.nextVersion.core.store.dao.LoyaltyHistoryDaoImpl;
import pro.bacca.nextVersion.core.store.dao.NationalityDao;
import pro.bacca.nextVersion.core.store.dao.NationalityDaoImpl;
import pro.bacca.nextVersion.core.store.dao.PassengerDaoImpl;
import pro.bacca.nextVersion.core.store.dao.ReferenceDataDao;
import pro.bacca.nextVersion.core.store.dao.TimestampsDao;
import pro.bacca.nextVersion.core.store.dao.TimestampsDaoImpl;

/**
 * Room's initialisation of a RoomDatabase calls createOpenHelper and createInvalidationTracker, so
 * the schema and the tracked-table list below must describe the same ten tables.
 */
public class AppDatabase_Impl extends AppDatabase {
  /**
   * Each volatile field caches the one DAO instance returned by the getter that reads it. It stays
   * null until that getter first runs. Volatile lets the unlocked null check in the getter see an
   * instance fully built by another thread.
   */
  private volatile AirportDao bookingDaoCache;

  private volatile TimestampsDao airportDaoCache;

  private volatile BannerDao flightDaoCache;

  private volatile NationalityDao bannerDaoCache;

  private volatile ItemDao countryDaoCache;

  private volatile BookingDao passengerDaoCache;

  private volatile FlightDao messageDaoCache;

  private volatile ReferenceDataDao loyaltyDaoCache;

  private volatile LoyaltyHistoryDao nationalityDaoCache;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(18) declares schema version 18. The two strings after the delegate are the identity
    // hash and the legacy hash that RoomOpenHelper compares with the hash stored in
    // room_master_table. A schema change without a matching hash change makes that comparison fail
    // on open.
    final RoomOpenHelper callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(18) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every CREATE uses IF NOT EXISTS, so running it against a file that already has the table
        // does nothing instead of failing. Columns without NOT NULL, like latitude and longitude
        // here, are the ones validateMigration expects with notNull false.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Airport` (`iata` TEXT NOT NULL, `cityName` TEXT NOT NULL, `airportName` TEXT NOT NULL, `countryCode` TEXT NOT NULL, `latitude` REAL, `longitude` REAL, PRIMARY KEY(`iata`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Timestamps` (`id` INTEGER NOT NULL, `airportTimestamp` INTEGER NOT NULL, `nationalitiesRevision` TEXT, `countriesRevision` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Banner` (`id` INTEGER NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `pictureUrl` TEXT NOT NULL, `onClickUrl` TEXT NOT NULL, `bannerType` TEXT NOT NULL, `orderBy` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Country` (`code` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`code`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Nationality` (`code` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`code`))");
        // JsonBooking keeps its date and time as six separate NOT NULL integer columns, year
        // through second. Any change to this statement must be mirrored in validateMigration and
        // in the identity hash, or opening an existing file fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `JsonBooking` (`bookingUid` TEXT NOT NULL, `bookingNumber` TEXT NOT NULL, `totalPrice` REAL NOT NULL, `flightNum` TEXT NOT NULL, `fromIata` TEXT NOT NULL, `toIata` TEXT NOT NULL, `roundTrip` INTEGER NOT NULL, `tickets` TEXT NOT NULL, `registrationOpened` INTEGER NOT NULL, `currency` TEXT, `year` INTEGER NOT NULL, `month` INTEGER NOT NULL, `day` INTEGER NOT NULL, `hour` INTEGER NOT NULL, `minute` INTEGER NOT NULL, `second` INTEGER NOT NULL, PRIMARY KEY(`bookingUid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RegistrationFlight` (`flightUniqueId` TEXT NOT NULL, `flightNum` TEXT, `flightDate` TEXT, `departureAirportIata` TEXT, `departureTime` TEXT, `arrivalAirportIata` TEXT, `arrivalTime` TEXT, `arrivalDate` TEXT, `gate` TEXT, `boardingStartTime` TEXT, `boardingEndTime` TEXT, `registartionStartTime` TEXT, `registrationEndTime` TEXT, PRIMARY KEY(`flightUniqueId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RegistrationPassenger` (`passbookId` TEXT NOT NULL, `passengerId` TEXT, `flightUniqueId` TEXT, `productId` TEXT, `passengerFamilyName` TEXT, `passengerGivenName` TEXT, `sex` TEXT, `type` TEXT, `seat` TEXT, `pnr` TEXT, `cabin` TEXT, `serviceClass` TEXT, `loyaltyCardNumber` TEXT, `boardingPassHtml` TEXT, `qrParameters` TEXT, PRIMARY KEY(`passbookId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `JsonMessage` (`date` INTEGER NOT NULL, `text` TEXT NOT NULL, `userMessage` INTEGER NOT NULL, PRIMARY KEY(`date`))");
        // Here id is the primary key without NOT NULL. In SQLite, an INTEGER PRIMARY KEY column
        // aliases the rowid, so inserting a null id assigns the next rowid instead of storing
        // null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `JsonLoyaltyHistoryElement` (`id` INTEGER, `name` TEXT, `amount` INTEGER NOT NULL, `ticketNumber` TEXT, `routes` TEXT NOT NULL, `year` INTEGER, `month` INTEGER, `day` INTEGER, PRIMARY KEY(`id`))");
        // room_master_table is Room's own bookkeeping table and is not part of the entity list
        // tracked or cleared elsewhere in this class.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one row, overwriting any older hash. The
        // stored string is the same identity hash passed to the RoomOpenHelper constructor below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"623598b21cc8d753d9b0dd6c2436542e\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the ten entity tables are dropped. room_master_table survives, and its single row
        // is overwritten by the INSERT OR REPLACE in createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `Airport`");
        _db.execSQL("DROP TABLE IF EXISTS `Timestamps`");
        _db.execSQL("DROP TABLE IF EXISTS `Banner`");
        _db.execSQL("DROP TABLE IF EXISTS `Country`");
        _db.execSQL("DROP TABLE IF EXISTS `Nationality`");
        _db.execSQL("DROP TABLE IF EXISTS `JsonBooking`");
        _db.execSQL("DROP TABLE IF EXISTS `RegistrationFlight`");
        _db.execSQL("DROP TABLE IF EXISTS `RegistrationPassenger`");
        _db.execSQL("DROP TABLE IF EXISTS `JsonMessage`");
        _db.execSQL("DROP TABLE IF EXISTS `JsonLoyaltyHistoryElement`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks may be null, hence the guard. The callbacks run in list order, each receiving
        // the same database handle.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and the invalidation tracker initialised before the user callbacks run.
        // A callback that reads or writes through this database therefore finds it ready, and its
        // changes are tracked.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Compares each table on disk with the expected schema and fails if they differ
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // For each table, the expected TableInfo is built from the column name, declared type,
        // notNull flag and primary-key position: 1 for the key column, 0 for the rest. The map's
        // initial capacity equals the column count, 6 for Airport.
        final HashMap<String, TableInfo.Column> _columnsAirport = new HashMap<String, TableInfo.Column>(6);
        _columnsAirport.put("iata", new TableInfo.Column("iata", "TEXT", true, 1));
        _columnsAirport.put("cityName", new TableInfo.Column("cityName", "TEXT", true, 0));
        _columnsAirport.put("airportName", new TableInfo.Column("airportName", "TEXT", true, 0));
        _columnsAirport.put("countryCode", new TableInfo.Column("countryCode", "TEXT", true, 0));
        _columnsAirport.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0));
        _columnsAirport.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0));
        // No table declares foreign keys or indices, so both sets are empty. A foreign key or
        // index present on disk would therefore make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAirport = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAirport = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAirport = new TableInfo("Airport", _columnsAirport, _foreignKeysAirport, _indicesAirport);
        final TableInfo _existingAirport = TableInfo.read(_db, "Airport");
        // Throwing here stops the open, so a migration that leaves a wrong type, nullability or
        // key aborts before any DAO touches the table. The message prints the expected and found
        // schemas side by side.
        if (!_infoAirport.equals(_existingAirport)) {
          throw new IllegalStateException("Migration didn't properly handle Airport(pro.bacca.nextVersion.core.store.objects.Airport).\n"
                  + " Expected:\n" + _infoAirport + "\n"
                  + " Found:\n" + _existingAirport);
        }
        // Timestamps: id is the integer key, and the two revision columns are the only nullable
        // ones, matching the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsTimestamps = new HashMap<String, TableInfo.Column>(4);
        _columnsTimestamps.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTimestamps.put("airportTimestamp", new TableInfo.Column("airportTimestamp", "INTEGER", true, 0));
        _columnsTimestamps.put("nationalitiesRevision", new TableInfo.Column("nationalitiesRevision", "TEXT", false, 0));
        _columnsTimestamps.put("countriesRevision", new TableInfo.Column("countriesRevision", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTimestamps = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTimestamps = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTimestamps = new TableInfo("Timestamps", _columnsTimestamps, _foreignKeysTimestamps, _indicesTimestamps);
        final TableInfo _existingTimestamps = TableInfo.read(_db, "Timestamps");
        if (!_infoTimestamps.equals(_existingTimestamps)) {
          throw new IllegalStateException("Migration didn't properly handle Timestamps(pro.bacca.nextVersion.core.store.objects.Timestamps).\n"
                  + " Expected:\n" + _infoTimestamps + "\n"
                  + " Found:\n" + _existingTimestamps);
        }
        final HashMap<String, TableInfo.Column> _columnsBanner = new HashMap<String, TableInfo.Column>(7);
        _columnsBanner.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsBanner.put("width", new TableInfo.Column("width", "INTEGER", true, 0));
        _columnsBanner.put("height", new TableInfo.Column("height", "INTEGER", true, 0));
        _columnsBanner.put("pictureUrl", new TableInfo.Column("pictureUrl", "TEXT", true, 0));
        _columnsBanner.put("onClickUrl", new TableInfo.Column("onClickUrl", "TEXT", true, 0));
        _columnsBanner.put("bannerType", new TableInfo.Column("bannerType", "TEXT", true, 0));
        _columnsBanner.put("orderBy", new TableInfo.Column("orderBy", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBanner = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBanner = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBanner = new TableInfo("Banner", _columnsBanner, _foreignKeysBanner, _indicesBanner);
        final TableInfo _existingBanner = TableInfo.read(_db, "Banner");
        if (!_infoBanner.equals(_existingBanner)) {
          throw new IllegalStateException("Migration didn't properly handle Banner(pro.bacca.nextVersion.core.store.objects.Banner).\n"
                  + " Expected:\n" + _infoBanner + "\n"
                  + " Found:\n" + _existingBanner);
        }
        final HashMap<String, TableInfo.Column> _columnsCountry = new HashMap<String, TableInfo.Column>(2);
        _columnsCountry.put("code", new TableInfo.Column("code", "TEXT", true, 1));
        _columnsCountry.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCountry = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCountry = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCountry = new TableInfo("Country", _columnsCountry, _foreignKeysCountry, _indicesCountry);
        final TableInfo _existingCountry = TableInfo.read(_db, "Country");
        if (!_infoCountry.equals(_existingCountry)) {
          throw new IllegalStateException("Migration didn't properly handle Country(pro.bacca.nextVersion.core.store.objects.Country).\n"
                  + " Expected:\n" + _infoCountry + "\n"
                  + " Found:\n" + _existingCountry);
        }
        final HashMap<String, TableInfo.Column> _columnsNationality = new HashMap<String, TableInfo.Column>(2);
        _columnsNationality.put("code", new TableInfo.Column("code", "TEXT", true, 1));
        _columnsNationality.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNationality = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNationality = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNationality = new TableInfo("Nationality", _columnsNationality, _foreignKeysNationality, _indicesNationality);
        final TableInfo _existingNationality = TableInfo.read(_db, "Nationality");
        if (!_infoNationality.equals(_existingNationality)) {
          throw new IllegalStateException("Migration didn't properly handle Nationality(pro.bacca.nextVersion.core.store.objects.Nationality).\n"
                  + " Expected:\n" + _infoNationality + "\n"
                  + " Found:\n" + _existingNationality);
        }
        // JsonBooking has 16 columns. currency is the only nullable one, and bookingUid is the key
        // at position 1.
        final HashMap<String, TableInfo.Column> _columnsJsonBooking = new HashMap<String, TableInfo.Column>(16);
        _columnsJsonBooking.put("bookingUid", new TableInfo.Column("bookingUid", "TEXT", true, 1));
        _columnsJsonBooking.put("bookingNumber", new TableInfo.Column("bookingNumber", "TEXT", true, 0));
        _columnsJsonBooking.put("totalPrice", new TableInfo.Column("totalPrice", "REAL", true, 0));
        _columnsJsonBooking.put("flightNum", new TableInfo.Column("flightNum", "TEXT", true, 0));
        _columnsJsonBooking.put("fromIata", new TableInfo.Column("fromIata", "TEXT", true, 0));
        _columnsJsonBooking.put("toIata", new TableInfo.Column("toIata", "TEXT", true, 0));
        _columnsJsonBooking.put("roundTrip", new TableInfo.Column("roundTrip", "INTEGER", true, 0));
        _columnsJsonBooking.put("tickets", new TableInfo.Column("tickets", "TEXT", true, 0));
        _columnsJsonBooking.put("registrationOpened", new TableInfo.Column("registrationOpened", "INTEGER", true, 0));
        _columnsJsonBooking.put("currency", new TableInfo.Column("currency", "TEXT", false, 0));
        _columnsJsonBooking.put("year", new TableInfo.Column("year", "INTEGER", true, 0));
        _columnsJsonBooking.put("month", new TableInfo.Column("month", "INTEGER", true, 0));
        _columnsJsonBooking.put("day", new TableInfo.Column("day", "INTEGER", true, 0));
        _columnsJsonBooking.put("hour", new TableInfo.Column("hour", "INTEGER", true, 0));
        _columnsJsonBooking.put("minute", new TableInfo.Column("minute", "INTEGER", true, 0));
        _columnsJsonBooking.put("second", new TableInfo.Column("second", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJsonBooking = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJsonBooking = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJsonBooking = new TableInfo("JsonBooking", _columnsJsonBooking, _foreignKeysJsonBooking, _indicesJsonBooking);
        final TableInfo _existingJsonBooking = TableInfo.read(_db, "JsonBooking");
        if (!_infoJsonBooking.equals(_existingJsonBooking)) {
          throw new IllegalStateException("Migration didn't properly handle JsonBooking(pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBooking).\n"
                  + " Expected:\n" + _infoJsonBooking + "\n"
                  + " Found:\n" + _existingJsonBooking);
        }
        // RegistrationFlight allows null in every column except its key. The map keys and Column
        // names must match the CREATE statement character for character, because the comparison is
        // by name.
        final HashMap<String, TableInfo.Column> _columnsRegistrationFlight = new HashMap<String, TableInfo.Column>(13);
        _columnsRegistrationFlight.put("flightUniqueId", new TableInfo.Column("flightUniqueId", "TEXT", true, 1));
        _columnsRegistrationFlight.put("flightNum", new TableInfo.Column("flightNum", "TEXT", false, 0));
        _columnsRegistrationFlight.put("flightDate", new TableInfo.Column("flightDate", "TEXT", false, 0));
        _columnsRegistrationFlight.put("departureAirportIata", new TableInfo.Column("departureAirportIata", "TEXT", false, 0));
        _columnsRegistrationFlight.put("departureTime", new TableInfo.Column("departureTime", "TEXT", false, 0));
        _columnsRegistrationFlight.put("arrivalAirportIata", new TableInfo.Column("arrivalAirportIata", "TEXT", false, 0));
        _columnsRegistrationFlight.put("arrivalTime", new TableInfo.Column("arrivalTime", "TEXT", false, 0));
        _columnsRegistrationFlight.put("arrivalDate", new TableInfo.Column("arrivalDate", "TEXT", false, 0));
        _columnsRegistrationFlight.put("gate", new TableInfo.Column("gate", "TEXT", false, 0));
        _columnsRegistrationFlight.put("boardingStartTime", new TableInfo.Column("boardingStartTime", "TEXT", false, 0));
        _columnsRegistrationFlight.put("boardingEndTime", new TableInfo.Column("boardingEndTime", "TEXT", false, 0));
        _columnsRegistrationFlight.put("registartionStartTime", new TableInfo.Column("registartionStartTime", "TEXT", false, 0));
        _columnsRegistrationFlight.put("registrationEndTime", new TableInfo.Column("registrationEndTime", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRegistrationFlight = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRegistrationFlight = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRegistrationFlight = new TableInfo("RegistrationFlight", _columnsRegistrationFlight, _foreignKeysRegistrationFlight, _indicesRegistrationFlight);
        final TableInfo _existingRegistrationFlight = TableInfo.read(_db, "RegistrationFlight");
        if (!_infoRegistrationFlight.equals(_existingRegistrationFlight)) {
          throw new IllegalStateException("Migration didn't properly handle RegistrationFlight(pro.bacca.nextVersion.core.store.objects.RegistrationFlight).\n"
                  + " Expected:\n" + _infoRegistrationFlight + "\n"
                  + " Found:\n" + _existingRegistrationFlight);
        }
        // RegistrationPassenger: only passbookId is NOT NULL. flightUniqueId is a plain nullable
        // column here, since no foreign key to RegistrationFlight is declared.
        final HashMap<String, TableInfo.Column> _columnsRegistrationPassenger = new HashMap<String, TableInfo.Column>(15);
        _columnsRegistrationPassenger.put("passbookId", new TableInfo.Column("passbookId", "TEXT", true, 1));
        _columnsRegistrationPassenger.put("passengerId", new TableInfo.Column("passengerId", "TEXT", false, 0));
        _columnsRegistrationPassenger.put("flightUniqueId", new TableInfo.Column("flightUniqueId", "TEXT", false, 0));
        _columnsRegistrationPassenger.put("productId", new TableInfo.Column("productId", "TEXT", false, 0));
        _columnsRegistrationPassenger.put("passengerFamilyName", new TableInfo.Column("passengerFamilyName", "TEXT", false, 0));
        _columnsRegistrationPassenger.put("passengerGivenName", new TableInfo.Column("passengerGivenName", "TEXT", false, 0));
        _columnsRegistrationPassenger.put("sex", new TableInfo.Column("sex", "TEXT", false, 0));
        _columnsRegistrationPassenger.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsRegistrationPassenger.put("seat", new TableInfo.Column("seat", "TEXT", false, 0));
        _columnsRegistrationPassenger.put("pnr", new TableInfo.Column("pnr", "TEXT", false, 0));
        _columnsRegistrationPassenger.put("cabin", new TableInfo.Column("cabin", "TEXT", false, 0));
        _columnsRegistrationPassenger.put("serviceClass", new TableInfo.Column("serviceClass", "TEXT", false, 0));
        _columnsRegistrationPassenger.put("loyaltyCardNumber", new TableInfo.Column("loyaltyCardNumber", "TEXT", false, 0));
        _columnsRegistrationPassenger.put("boardingPassHtml", new TableInfo.Column("boardingPassHtml", "TEXT", false, 0));
        _columnsRegistrationPassenger.put("qrParameters", new TableInfo.Column("qrParameters", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRegistrationPassenger = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRegistrationPassenger = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRegistrationPassenger = new TableInfo("RegistrationPassenger", _columnsRegistrationPassenger, _foreignKeysRegistrationPassenger, _indicesRegistrationPassenger);
        final TableInfo _existingRegistrationPassenger = TableInfo.read(_db, "RegistrationPassenger");
        if (!_infoRegistrationPassenger.equals(_existingRegistrationPassenger)) {
          throw new IllegalStateException("Migration didn't properly handle RegistrationPassenger(pro.bacca.nextVersion.core.store.objects.RegistrationPassenger).\n"
                  + " Expected:\n" + _infoRegistrationPassenger + "\n"
                  + " Found:\n" + _existingRegistrationPassenger);
        }
        // JsonMessage is keyed by the integer date column, so two rows with the same date value
        // compete for one key.
        final HashMap<String, TableInfo.Column> _columnsJsonMessage = new HashMap<String, TableInfo.Column>(3);
        _columnsJsonMessage.put("date", new TableInfo.Column("date", "INTEGER", true, 1));
        _columnsJsonMessage.put("text", new TableInfo.Column("text", "TEXT", true, 0));
        _columnsJsonMessage.put("userMessage", new TableInfo.Column("userMessage", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJsonMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJsonMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJsonMessage = new TableInfo("JsonMessage", _columnsJsonMessage, _foreignKeysJsonMessage, _indicesJsonMessage);
        final TableInfo _existingJsonMessage = TableInfo.read(_db, "JsonMessage");
        if (!_infoJsonMessage.equals(_existingJsonMessage)) {
          throw new IllegalStateException("Migration didn't properly handle JsonMessage(pro.bacca.nextVersion.core.network.requestObjects.main.message.JsonMessage).\n"
                  + " Expected:\n" + _infoJsonMessage + "\n"
                  + " Found:\n" + _existingJsonMessage);
        }
        final HashMap<String, TableInfo.Column> _columnsJsonLoyaltyHistoryElement = new HashMap<String, TableInfo.Column>(8);
        // notNull false with position 1 mirrors the CREATE statement, where id is the key but
        // lacks NOT NULL. If only one side declared NOT NULL, the comparison would fail.
        _columnsJsonLoyaltyHistoryElement.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsJsonLoyaltyHistoryElement.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsJsonLoyaltyHistoryElement.put("amount", new TableInfo.Column("amount", "INTEGER", true, 0));
        _columnsJsonLoyaltyHistoryElement.put("ticketNumber", new TableInfo.Column("ticketNumber", "TEXT", false, 0));
        _columnsJsonLoyaltyHistoryElement.put("routes", new TableInfo.Column("routes", "TEXT", true, 0));
        _columnsJsonLoyaltyHistoryElement.put("year", new TableInfo.Column("year", "INTEGER", false, 0));
        _columnsJsonLoyaltyHistoryElement.put("month", new TableInfo.Column("month", "INTEGER", false, 0));
        _columnsJsonLoyaltyHistoryElement.put("day", new TableInfo.Column("day", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJsonLoyaltyHistoryElement = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJsonLoyaltyHistoryElement = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJsonLoyaltyHistoryElement = new TableInfo("JsonLoyaltyHistoryElement", _columnsJsonLoyaltyHistoryElement, _foreignKeysJsonLoyaltyHistoryElement, _indicesJsonLoyaltyHistoryElement);
        final TableInfo _existingJsonLoyaltyHistoryElement = TableInfo.read(_db, "JsonLoyaltyHistoryElement");
        if (!_infoJsonLoyaltyHistoryElement.equals(_existingJsonLoyaltyHistoryElement)) {
          throw new IllegalStateException("Migration didn't properly handle JsonLoyaltyHistoryElement(pro.bacca.nextVersion.core.network.requestObjects.loyalty.history.JsonLoyaltyHistoryElement).\n"
                  + " Expected:\n" + _infoJsonLoyaltyHistoryElement + "\n"
                  + " Found:\n" + _existingJsonLoyaltyHistoryElement);
        }
      }
    }, "623598b21cc8d753d9b0dd6c2436542e", "4b627d2e7e70b56b8702fa02b2f77802");
    // The name comes straight from the configuration; SupportSQLiteOpenHelper treats a null name
    // as an in-memory database. The RoomOpenHelper above becomes the open callback, so create,
    // upgrade and open events all pass through the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(callback)
            .build();
    // The factory chosen in the builder configuration builds the helper. Nothing is opened here;
    // the file opens on the first getReadableDatabase or getWritableDatabase call.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the database allows main-thread queries,
    // because deleting and vacuuming every table can take long.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Using the RoomDatabase transaction methods instead of calling _db directly lets Room's
      // invalidation tracker see the deletions. It also makes all ten DELETEs commit together or
      // not at all.
      super.beginTransaction();
      // A DELETE without WHERE removes every row but keeps the table. room_master_table is not
      // touched, so the schema and its identity hash stay valid.
      _db.execSQL("DELETE FROM `Airport`");
      _db.execSQL("DELETE FROM `Timestamps`");
      _db.execSQL("DELETE FROM `Banner`");
      _db.execSQL("DELETE FROM `Country`");
      _db.execSQL("DELETE FROM `Nationality`");
      _db.execSQL("DELETE FROM `JsonBooking`");
      _db.execSQL("DELETE FROM `RegistrationFlight`");
      _db.execSQL("DELETE FROM `RegistrationPassenger`");
      _db.execSQL("DELETE FROM `JsonMessage`");
      _db.execSQL("DELETE FROM `JsonLoyaltyHistoryElement`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally so the transaction is always closed. If a DELETE threw
      // before setTransactionSuccessful, the deletions roll back.
      super.endTransaction();
      // A full WAL checkpoint copies write-ahead log pages into the main file before VACUUM. The
      // returned cursor is closed at once, because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller had an outer transaction open,
      // endTransaction above closes only the nested one and inTransaction stays true, so
      // compaction is skipped instead of throwing.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The tracker observes exactly the ten entity tables and leaves room_master_table out. A new
    // entity table must be added here as well, or changes to it are not tracked.
    return new InvalidationTracker(this, "Airport","Timestamps","Banner","Country","Nationality","JsonBooking","RegistrationFlight","RegistrationPassenger","JsonMessage","JsonLoyaltyHistoryElement");
  }

  /**
   * Returns an AirportDao built as AirportDaoImpl and cached in bookingDaoCache. The unlocked
   * first check keeps later calls lock-free. The second check inside the lock stops two threads
   * that both saw null from building two instances. Example: thread A builds the instance while
   * thread B waits; B then enters, sees it set, and returns A's instance.
   */
  @Override
  public AirportDao getConfigDao() {
    if (bookingDaoCache != null) {
      return bookingDaoCache;
    } else {
      // All nine getters lock on this. Concurrent first calls to different getters wait for each
      // other briefly, and once a field is set its getter no longer locks.
      synchronized(this) {
        if(bookingDaoCache == null) {
          bookingDaoCache = new AirportDaoImpl(this);
        }
        return bookingDaoCache;
      }
    }
  }

  /**
   * Same lazy, double-checked pattern, building a TimestampsDaoImpl and caching it in
   * airportDaoCache.
   */
  @Override
  public TimestampsDao getSessionDao() {
    if (airportDaoCache != null) {
      return airportDaoCache;
    } else {
      synchronized(this) {
        if(airportDaoCache == null) {
          airportDaoCache = new TimestampsDaoImpl(this);
        }
        return airportDaoCache;
      }
    }
  }

  /**
   * Same pattern, building a BannerDaoImpl and caching it in flightDaoCache.
   */
  @Override
  public BannerDao getBookingDao() {
    if (flightDaoCache != null) {
      return flightDaoCache;
    } else {
      synchronized(this) {
        if(flightDaoCache == null) {
          flightDaoCache = new BannerDaoImpl(this);
        }
        return flightDaoCache;
      }
    }
  }

  /**
   * Same pattern, building a NationalityDaoImpl and caching it in bannerDaoCache.
   */
  @Override
  public NationalityDao getRouteDao() {
    if (bannerDaoCache != null) {
      return bannerDaoCache;
    } else {
      synchronized(this) {
        if(bannerDaoCache == null) {
          bannerDaoCache = new NationalityDaoImpl(this);
        }
        return bannerDaoCache;
      }
    }
  }

  /**
   * The declared return type is ItemDao. The instance built and cached in countryDaoCache is a
   * CountryDaoImpl.
   */
  @Override
  public ItemDao getFlightDao() {
    if (countryDaoCache != null) {
      return countryDaoCache;
    } else {
      synchronized(this) {
        if(countryDaoCache == null) {
          countryDaoCache = new CountryDaoImpl(this);
        }
        return countryDaoCache;
      }
    }
  }

  /**
   * Same pattern, building a BookingDaoImpl and caching it in passengerDaoCache.
   */
  @Override
  public BookingDao getPassengerDao() {
    if (passengerDaoCache != null) {
      return passengerDaoCache;
    } else {
      synchronized(this) {
        if(passengerDaoCache == null) {
          passengerDaoCache = new BookingDaoImpl(this);
        }
        return passengerDaoCache;
      }
    }
  }

  /**
   * Same pattern, building a FlightDaoImpl and caching it in messageDaoCache.
   */
  @Override
  public FlightDao getTicketDao() {
    if (messageDaoCache != null) {
      return messageDaoCache;
    } else {
      synchronized(this) {
        if(messageDaoCache == null) {
          messageDaoCache = new FlightDaoImpl(this);
        }
        return messageDaoCache;
      }
    }
  }

  /**
   * The declared return type is ReferenceDataDao. The instance built and cached in loyaltyDaoCache
   * is a PassengerDaoImpl.
   */
  @Override
  public ReferenceDataDao getProfileDao() {
    if (loyaltyDaoCache != null) {
      return loyaltyDaoCache;
    } else {
      synchronized(this) {
        if(loyaltyDaoCache == null) {
          loyaltyDaoCache = new PassengerDaoImpl(this);
        }
        return loyaltyDaoCache;
      }
    }
  }

  /**
   * Same pattern, building a LoyaltyHistoryDaoImpl and caching it in nationalityDaoCache. Like
   * every getter here, it passes this database to the constructor.
   */
  @Override
  public LoyaltyHistoryDao getOfferDao() {
    if (nationalityDaoCache != null) {
      return nationalityDaoCache;
    } else {
      synchronized(this) {
        if(nationalityDaoCache == null) {
          nationalityDaoCache = new LoyaltyHistoryDaoImpl(this);
        }
        return nationalityDaoCache;
      }
    }
  }
}
