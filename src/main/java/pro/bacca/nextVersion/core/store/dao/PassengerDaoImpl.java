/*
 * Stores RegistrationPassenger objects in the RegistrationPassenger table of a Room database and
 * reads them back. The constructor builds one insert adapter and two reusable delete statements,
 * all tied to the same database handle. Each write method runs inside its own transaction. Both
 * read methods run a query and map every row into a new RegistrationPassenger. Several column
 * names differ from field names (sex and gender, type and passengerType, boardingPassHtml and
 * notes, flightUniqueId and flightUid), so the insert's column order, bind and both readers must
 * be changed together.
 */
package pro.bacca.nextVersion.core.store.dao;

import android.database.Cursor;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import pro.bacca.nextVersion.core.store.model.RegistrationPassenger;

/**
 * Implements ReferenceDataDao, so callers reach these methods through that interface. Every method
 * does its database work on the calling thread.
 */
public class PassengerDaoImpl implements ReferenceDataDao {
  /**
   * Database handle shared by the insert adapter and both delete statements; every transaction and
   * query in this class goes through it.
   */
  private final RoomDatabase __db;

  /**
   * Write path for passengers. Its createQuery supplies the SQL, and its bind fills one statement
   * per entity that insert receives.
   */
  private final EntityInsertionAdapter __insertionAdapterOfRegistrationPassenger;

  /**
   * Compiled once and reused. Every acquire must be matched by a release so the next caller can
   * get the statement back.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Reused the same way as the delete-all statement; its single placeholder is bound with the
   * passbook id on each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByPassbookId;

  public PassengerDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRegistrationPassenger = new EntityInsertionAdapter<RegistrationPassenger>(__db) {
      public String createQuery() {
        // INSERT OR REPLACE deletes any existing row that clashes on a primary or unique key and
        // writes the new one, so re-inserting a passenger overwrites all 15 columns instead of
        // failing. The 15 placeholders are positional, so bind must fill index 1 to 15 in exactly
        // this column order.
        return "INSERT OR REPLACE INTO `RegistrationPassenger`(`passbookId`,`passengerId`,`flightUniqueId`,`productId`,`passengerFamilyName`,`passengerGivenName`,`sex`,`type`,`seat`,`pnr`,`cabin`,`serviceClass`,`loyaltyCardNumber`,`boardingPassHtml`,`qrParameters`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Each field is checked before binding. A null field goes through bindNull and becomes SQL
      // NULL; any other value goes through bindString at its 1-based index.
      public void bind(SupportSQLiteStatement stmt,
          RegistrationPassenger value) {
        if (value.passbookId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.passbookId);
        }
        if (value.passengerId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.passengerId);
        }
        if (value.flightUid == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.flightUid);
        }
        if (value.productId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.productId);
        }
        // The familyName field is stored under the column passengerFamilyName, and givenName is
        // stored under passengerGivenName.
        if (value.familyName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.familyName);
        }
        if (value.givenName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.givenName);
        }
        // The gender field is written to the column sex, and passengerType is written to type.
        if (value.gender == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.gender);
        }
        if (value.passengerType == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.passengerType);
        }
        if (value.seat == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.seat);
        }
        if (value.pnr == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.pnr);
        }
        if (value.cabin == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.cabin);
        }
        if (value.serviceClass == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.serviceClass);
        }
        if (value.loyaltyCardNumber == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.loyaltyCardNumber);
        }
        // The notes field is written to the boardingPassHtml column; both readers map that column
        // back into notes.
        if (value.notes == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.notes);
        }
        if (value.qrParameters == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.qrParameters);
        }
      }
    };
    // Removes every passenger row regardless of passbook or flight.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      public String createQuery() {
        final String _query = "DELETE FROM RegistrationPassenger";
        return _query;
      }
    };
    // Removes only the rows whose passbookId equals the bound value.
    this.__preparedStmtOfDeleteByPassbookId = new SharedSQLiteStatement(__db) {
      public String createQuery() {
        final String _query = "DELETE FROM RegistrationPassenger WHERE passbookId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<? extends RegistrationPassenger> passengers) {
    // One transaction covers the whole list. If any row throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back every row of this call. An empty list commits nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRegistrationPassenger.insert(passengers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction starts. It is released in the finally block
    // after endTransaction, so it is returned for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteByKey(String primaryKey) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByPassbookId.acquire();
    __db.beginTransaction();
    try {
      // A null key binds SQL NULL. Because passbookId = NULL is never true in SQL, no row is
      // deleted in that case.
      if (primaryKey == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, primaryKey);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByPassbookId.release(_stmt);
    }
  }

  @Override
  public List<RegistrationPassenger> getAll() {
    final String _sql = "SELECT * FROM RegistrationPassenger";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The cursor and the pooled query object are both freed in the finally block, including when
    // mapping throws.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name, so the mapping does not depend on the column
      // order SELECT * returns. getColumnIndexOrThrow throws if the table lacks any of these
      // columns.
      final int _cursorIndexOfPassbookId = _cursor.getColumnIndexOrThrow("passbookId");
      final int _cursorIndexOfPassengerId = _cursor.getColumnIndexOrThrow("passengerId");
      final int _cursorIndexOfFlightUniqueId = _cursor.getColumnIndexOrThrow("flightUniqueId");
      final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("productId");
      final int _cursorIndexOfPassengerFamilyName = _cursor.getColumnIndexOrThrow("passengerFamilyName");
      final int _cursorIndexOfPassengerGivenName = _cursor.getColumnIndexOrThrow("passengerGivenName");
      final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfSeat = _cursor.getColumnIndexOrThrow("seat");
      final int _cursorIndexOfPnr = _cursor.getColumnIndexOrThrow("pnr");
      final int _cursorIndexOfCabin = _cursor.getColumnIndexOrThrow("cabin");
      final int _cursorIndexOfServiceClass = _cursor.getColumnIndexOrThrow("serviceClass");
      final int _cursorIndexOfLoyaltyCardNumber = _cursor.getColumnIndexOrThrow("loyaltyCardNumber");
      final int _cursorIndexOfBoardingPassHtml = _cursor.getColumnIndexOrThrow("boardingPassHtml");
      final int _cursorIndexOfQrParameters = _cursor.getColumnIndexOrThrow("qrParameters");
      // The list is sized from the row count. An empty table yields an empty list, never null.
      final List<RegistrationPassenger> _result = new ArrayList<RegistrationPassenger>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RegistrationPassenger _item;
        _item = new RegistrationPassenger();
        _item.passbookId = _cursor.getString(_cursorIndexOfPassbookId);
        _item.passengerId = _cursor.getString(_cursorIndexOfPassengerId);
        _item.flightUid = _cursor.getString(_cursorIndexOfFlightUniqueId);
        _item.productId = _cursor.getString(_cursorIndexOfProductId);
        _item.familyName = _cursor.getString(_cursorIndexOfPassengerFamilyName);
        _item.givenName = _cursor.getString(_cursorIndexOfPassengerGivenName);
        _item.gender = _cursor.getString(_cursorIndexOfSex);
        _item.passengerType = _cursor.getString(_cursorIndexOfType);
        _item.seat = _cursor.getString(_cursorIndexOfSeat);
        _item.pnr = _cursor.getString(_cursorIndexOfPnr);
        _item.cabin = _cursor.getString(_cursorIndexOfCabin);
        _item.serviceClass = _cursor.getString(_cursorIndexOfServiceClass);
        _item.loyaltyCardNumber = _cursor.getString(_cursorIndexOfLoyaltyCardNumber);
        // Reads boardingPassHtml into notes, mirroring the column-to-field mapping in bind.
        _item.notes = _cursor.getString(_cursorIndexOfBoardingPassHtml);
        _item.qrParameters = _cursor.getString(_cursorIndexOfQrParameters);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RegistrationPassenger> getByKeyAndCodes(String flightUqiueId,
      List<String> decodedLabelsCodes) {
    // The SQL is built at call time because the number of IN placeholders follows the size of the
    // list.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * from RegistrationPassenger WHERE flightUniqueId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND productId IN (");
    final int _inputSize = decodedLabelsCodes.size();
    // For example, the codes ["A","B","C"] produce "... AND productId IN (?,?,?)". That gives an
    // argument count of 4, with the flight id at index 1 and the codes at indexes 2 to 4.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count must equal the number of placeholders: one for the flight id plus one per
    // code. An empty list produces "IN ()" with a single argument.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null flight id binds NULL, and flightUniqueId = NULL never matches, so the result is then
    // empty.
    if (flightUqiueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, flightUqiueId);
    }
    _argIndex = 2;
    // Codes are bound in list order starting at index 2. A null code is bound as NULL and cannot
    // match any row through IN.
    for (String _item : decodedLabelsCodes) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Rows are mapped exactly as in getAll. The cursor and the query object are released in the
    // finally block.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPassbookId = _cursor.getColumnIndexOrThrow("passbookId");
      final int _cursorIndexOfPassengerId = _cursor.getColumnIndexOrThrow("passengerId");
      final int _cursorIndexOfFlightUniqueId = _cursor.getColumnIndexOrThrow("flightUniqueId");
      final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("productId");
      final int _cursorIndexOfPassengerFamilyName = _cursor.getColumnIndexOrThrow("passengerFamilyName");
      final int _cursorIndexOfPassengerGivenName = _cursor.getColumnIndexOrThrow("passengerGivenName");
      final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfSeat = _cursor.getColumnIndexOrThrow("seat");
      final int _cursorIndexOfPnr = _cursor.getColumnIndexOrThrow("pnr");
      final int _cursorIndexOfCabin = _cursor.getColumnIndexOrThrow("cabin");
      final int _cursorIndexOfServiceClass = _cursor.getColumnIndexOrThrow("serviceClass");
      final int _cursorIndexOfLoyaltyCardNumber = _cursor.getColumnIndexOrThrow("loyaltyCardNumber");
      final int _cursorIndexOfBoardingPassHtml = _cursor.getColumnIndexOrThrow("boardingPassHtml");
      final int _cursorIndexOfQrParameters = _cursor.getColumnIndexOrThrow("qrParameters");
      final List<RegistrationPassenger> _result = new ArrayList<RegistrationPassenger>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RegistrationPassenger _item_1;
        _item_1 = new RegistrationPassenger();
        _item_1.passbookId = _cursor.getString(_cursorIndexOfPassbookId);
        _item_1.passengerId = _cursor.getString(_cursorIndexOfPassengerId);
        _item_1.flightUid = _cursor.getString(_cursorIndexOfFlightUniqueId);
        _item_1.productId = _cursor.getString(_cursorIndexOfProductId);
        _item_1.familyName = _cursor.getString(_cursorIndexOfPassengerFamilyName);
        _item_1.givenName = _cursor.getString(_cursorIndexOfPassengerGivenName);
        _item_1.gender = _cursor.getString(_cursorIndexOfSex);
        _item_1.passengerType = _cursor.getString(_cursorIndexOfType);
        _item_1.seat = _cursor.getString(_cursorIndexOfSeat);
        _item_1.pnr = _cursor.getString(_cursorIndexOfPnr);
        _item_1.cabin = _cursor.getString(_cursorIndexOfCabin);
        _item_1.serviceClass = _cursor.getString(_cursorIndexOfServiceClass);
        _item_1.loyaltyCardNumber = _cursor.getString(_cursorIndexOfLoyaltyCardNumber);
        // Same mapping as getAll: the boardingPassHtml column goes into notes.
        _item_1.notes = _cursor.getString(_cursorIndexOfBoardingPassHtml);
        _item_1.qrParameters = _cursor.getString(_cursorIndexOfQrParameters);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
