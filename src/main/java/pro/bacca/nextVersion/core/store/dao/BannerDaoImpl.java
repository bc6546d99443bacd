/*
 * Persists Banner records in a Banner table through Room, converting each object to seven columns
 * and back. The constructor builds one insertion adapter and two shared DELETE statements that
 * later calls reuse. Each write wraps its statement in a transaction that rolls back on failure.
 * Both reads order rows by the orderBy column and rebuild banners with the same column-by-column
 * mapping, and one TypeConverters instance turns the banner type to and from a string. Cursors and
 * pooled queries are released in finally blocks, so a failed read still frees them.
 */
package pro.bacca.nextVersion.core.store.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import pro.bacca.nextVersion.core.network.requestObjects.specialOffers.JsonBannerType;
import pro.bacca.nextVersion.core.store.TypeConverters;
import pro.bacca.nextVersion.core.store.model.Banner;

public class BannerDaoImpl implements BannerDao {
    /**
     * Used by the insert binding and by both read paths, so the stored string form and its parsing
     * come from the same converter.
     */
    private final TypeConverters __typeConverters = new TypeConverters();

    private final RoomDatabase database;
    /**
     * Binds one Banner into the seven-placeholder INSERT OR REPLACE created below.
     */
    private final EntityInsertionAdapter<Banner> insertionAdapter;
    private final SharedSQLiteStatement deleteAllStatement;
    private final SharedSQLiteStatement deleteByIdStatement;
    public BannerDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<Banner>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, Banner entity) {
                // id, width, height and orderBy are primitives, so they are bound with bindLong
                // and are never null.
                stmt.bindLong(1, entity.getBannerId());
                stmt.bindLong(2, entity.getWidth());
                stmt.bindLong(3, entity.getHeight());
                if (entity.getPictureUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getPictureUrl());
                }
                if (entity.getOnClickUrl() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.getOnClickUrl());
                }
                // The banner type is stored as its string form
                final String _tmp;
                _tmp = __typeConverters.bannerTypeToString(entity.getBannerType());
                // If the converter returns null, the column stores SQL NULL.
                if (_tmp == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp);
                }
                stmt.bindLong(7, entity.getOrderBy());
            }

            @Override
            public String createQuery() {
                // Positions 1 to 7 in bind follow this column list; OR REPLACE overwrites a row
                // that clashes on a unique or primary key.
                return "INSERT OR REPLACE INTO `Banner`(`id`,`width`,`height`,`pictureUrl`,`onClickUrl`,`bannerType`,`orderBy`) VALUES (?,?,?,?,?,?,?)";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM Banner";
                return _query;
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM Banner WHERE id = ?";
                return _query;
            }
        };
    }

    @Override
    public void insertAll(List<Banner> banners) {
        // All banners go in under one transaction, so a failure on any row rolls back the whole
        // list.
        this.database.beginTransaction();
        try {
            insertionAdapter.insert(banners);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // Acquired outside the try and released in finally after endTransaction, so the shared
        // statement is handed back even when the delete fails.
        final SupportSQLiteStatement stmt = deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            deleteAllStatement.release(stmt);
        }
    }

    @Override
    public void deleteById(long id) {
        // The id is bound inside the try, so a failure there still reaches release. An id with no
        // row deletes nothing and the transaction still commits.
        final SupportSQLiteStatement stmt = deleteByIdStatement.acquire();
        this.database.beginTransaction();
        try {
            stmt.bindLong(1, id);
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            deleteByIdStatement.release(stmt);
        }
    }

    @Override
    public List<Banner> getAll() {
        // Ascending by orderBy; the 0 is the number of bind arguments.
        final String _sql = "SELECT * FROM Banner ORDER BY orderBy";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = this.database.query(_statement);
        try {
            // Column indexes are looked up once, and the lookup throws if a column is missing.
            final int _cursorIndexOfBannerId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
            final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
            final int _cursorIndexOfPictureUrl = _cursor.getColumnIndexOrThrow("pictureUrl");
            final int _cursorIndexOfOnClickUrl = _cursor.getColumnIndexOrThrow("onClickUrl");
            final int _cursorIndexOfBannerType = _cursor.getColumnIndexOrThrow("bannerType");
            final int _cursorIndexOfOrderBy = _cursor.getColumnIndexOrThrow("orderBy");
            // Presized to the row count; no rows gives an empty list.
            final List<Banner> _result = new ArrayList<Banner>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final long _tmpBannerId;
                _tmpBannerId = _cursor.getLong(_cursorIndexOfBannerId);
                final int _tmpWidth;
                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                final int _tmpHeight;
                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                final String _tmpPictureUrl;
                _tmpPictureUrl = _cursor.getString(_cursorIndexOfPictureUrl);
                final String _tmpOnClickUrl;
                _tmpOnClickUrl = _cursor.getString(_cursorIndexOfOnClickUrl);
                final JsonBannerType _tmpBannerType;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfBannerType);
                // The raw column text goes through stringToBannerType, the reverse of the
                // conversion used in bind.
                _tmpBannerType = __typeConverters.stringToBannerType(_tmp);
                final int _tmpOrderBy;
                _tmpOrderBy = _cursor.getInt(_cursorIndexOfOrderBy);
                final Banner _item;
                // Here the constructor arguments follow the column order.
                _item = new Banner(_tmpBannerId,_tmpWidth,_tmpHeight,_tmpPictureUrl,_tmpOnClickUrl,_tmpBannerType,_tmpOrderBy);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Banner> findByType(String bannerType) {
        // Only rows whose stored string equals bannerType match, so the argument must be in the
        // form bannerTypeToString writes. A null argument matches nothing, because = NULL is never
        // true.
        final String _sql = "SELECT * FROM Banner WHERE bannerType = ? ORDER BY orderBy";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (bannerType == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, bannerType);
        }
        final Cursor _cursor = this.database.query(_statement);
        try {
            // This mapping repeats the one in getAll, so a change to the columns must be made in
            // both places.
            final int _cursorIndexOfBannerId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
            final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
            final int _cursorIndexOfPictureUrl = _cursor.getColumnIndexOrThrow("pictureUrl");
            final int _cursorIndexOfOnClickUrl = _cursor.getColumnIndexOrThrow("onClickUrl");
            final int _cursorIndexOfBannerType = _cursor.getColumnIndexOrThrow("bannerType");
            final int _cursorIndexOfOrderBy = _cursor.getColumnIndexOrThrow("orderBy");
            final List<Banner> _result = new ArrayList<Banner>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final long _tmpBannerId;
                _tmpBannerId = _cursor.getLong(_cursorIndexOfBannerId);
                final int _tmpWidth;
                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                final int _tmpHeight;
                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                final String _tmpPictureUrl;
                _tmpPictureUrl = _cursor.getString(_cursorIndexOfPictureUrl);
                final String _tmpOnClickUrl;
                _tmpOnClickUrl = _cursor.getString(_cursorIndexOfOnClickUrl);
                final JsonBannerType _tmpBannerType;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfBannerType);
                _tmpBannerType = __typeConverters.stringToBannerType(_tmp);
                final int _tmpOrderBy;
                _tmpOrderBy = _cursor.getInt(_cursorIndexOfOrderBy);
                final Banner _item;
                _item = new Banner(_tmpBannerId,_tmpWidth,_tmpHeight,_tmpPictureUrl,_tmpOnClickUrl,_tmpBannerType,_tmpOrderBy);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs on success and on failure, so the cursor is closed and the pooled query is
            // returned either way.
            _cursor.close();
            _statement.release();
        }
    }
}
