/*
 * Reads and writes rows of the `versions` table through Room. The constructor builds reusable
 * statement objects for insert, delete by id, update by id and delete-all, and the write methods
 * run them inside a database transaction. Insert, delete and update are suspending: their work is
 * a `Callable` passed to `CoroutinesRoom.execute`, and the result comes back through the
 * continuation. `deleteAllVersions` and the two queries block the caller instead, and they first
 * assert that no suspending transaction is in progress. Each query maps cursor rows to `Version`
 * objects, resolving the column indexes by name once per call.
 */
package com.brirero.hofmann.common.utils.room.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brirero.hofmann.common.utils.room.entities.Version;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class VersionDao_Impl implements VersionDao {
  /**
   * Database that every statement runs against and whose transactions wrap each write.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Version> __insertionAdapterOfVersion;

  private final EntityDeletionOrUpdateAdapter<Version> __deletionAdapterOfVersion;

  private final EntityDeletionOrUpdateAdapter<Version> __updateAdapterOfVersion;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllVersions;

  public VersionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // `nullif(?, 0)` turns an `_id` of 0 into NULL, so SQLite assigns a new rowid. A Version with
    // `_id` 0 therefore gets the next free id, which `insertVersion` returns. With OR ABORT,
    // inserting an `_id` that already exists fails with a constraint error.
    this.__insertionAdapterOfVersion = new EntityInsertionAdapter<Version>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `versions` (`_id`,`version`,`url`,`name`,`lang`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Version value) {
        stmt.bindLong(1, value.get_id());
        if (value.getVersion() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVersion());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUrl());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getLang() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLang());
        }
      }
    };
    // Matches on `_id` alone, so the other fields of the given Version do not affect which row is
    // removed.
    this.__deletionAdapterOfVersion = new EntityDeletionOrUpdateAdapter<Version>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `versions` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Version value) {
        stmt.bindLong(1, value.get_id());
      }
    };
    // Parameter 6 repeats the id from parameter 1, so every column of the row with that id is
    // overwritten and the id itself stays the same. If no row has that id, nothing changes. OR
    // REPLACE resolves a uniqueness conflict by replacing the row it conflicts with.
    this.__updateAdapterOfVersion = new EntityDeletionOrUpdateAdapter<Version>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `versions` SET `_id` = ?,`version` = ?,`url` = ?,`name` = ?,`lang` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Version value) {
        stmt.bindLong(1, value.get_id());
        if (value.getVersion() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVersion());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUrl());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getLang() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLang());
        }
        stmt.bindLong(6, value.get_id());
      }
    };
    // Compiled once and shared between calls; `acquire` and `release` hand it out and take it
    // back.
    this.__preparedStmtOfDeleteAllVersions = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM versions";
        return _query;
      }
    };
  }

  @Override
  public Object insertVersion(final Version version, final Continuation<? super Long> $completion) {
    // Passing `true` asks Room to run the callable in its transaction context. The returned Object
    // is the Kotlin coroutine result, or the suspension marker if the call suspends.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Yields the rowid of the new row.
          final Long _result = __insertionAdapterOfVersion.insertAndReturnId(version);
          // Marking success before `endTransaction` commits the change. If anything above throws,
          // the `finally` block ends the transaction unmarked and it rolls back.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteVersion(final Version version, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Runs the DELETE bound to this Version's `_id`; the number of rows removed is not
          // passed back.
          __deletionAdapterOfVersion.handle(version);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateVersion(final Version version, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfVersion.handle(version);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public int deleteAllVersions() {
    // This method blocks, so it checks that it is not being called from inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllVersions.acquire();
    __db.beginTransaction();
    try {
      // Number of rows removed; 0 when the table was already empty.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released only after the transaction ends, so the shared statement can be handed to the
      // next call.
      __preparedStmtOfDeleteAllVersions.release(_stmt);
    }
  }

  @Override
  public List<Version> getAllVersions() {
    final String _sql = "SELECT * FROM versions";
    // Pooled query object with no bind arguments, given back in the `finally` block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // `false` keeps the live cursor rather than a copied one, and `null` means no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Throws if a column is missing from the result, rather than reading the wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLang = CursorUtil.getColumnIndexOrThrow(_cursor, "lang");
      // Capacity comes from the row count; an empty table yields an empty list, never null.
      final List<Version> _result = new ArrayList<Version>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Version _item;
        _item = new Version();
        _item.set_id(_cursor.getLong(_cursorIndexOfId));
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _item.setVersion(null);
        } else {
          _item.setVersion(_cursor.getString(_cursorIndexOfVersion));
        }
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _item.setUrl(null);
        } else {
          _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.setName(null);
        } else {
          _item.setName(_cursor.getString(_cursorIndexOfName));
        }
        if (_cursor.isNull(_cursorIndexOfLang)) {
          _item.setLang(null);
        } else {
          _item.setLang(_cursor.getString(_cursorIndexOfLang));
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Version getVersionByUrl(final String url) {
    // With one bound value, `IN (?)` behaves like `=`. A null url binds NULL, and `url IN (NULL)`
    // matches no row, so the method returns null. If several rows share a url, `LIMIT 1` keeps
    // only the first one the query returns.
    final String _sql = "SELECT * FROM versions WHERE url IN (?) LIMIT 1 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLang = CursorUtil.getColumnIndexOrThrow(_cursor, "lang");
      final Version _result;
      // No matching row gives null rather than an empty Version.
      if(_cursor.moveToFirst()) {
        _result = new Version();
        _result.set_id(_cursor.getLong(_cursorIndexOfId));
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _result.setVersion(null);
        } else {
          _result.setVersion(_cursor.getString(_cursorIndexOfVersion));
        }
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _result.setUrl(null);
        } else {
          _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.setName(null);
        } else {
          _result.setName(_cursor.getString(_cursorIndexOfName));
        }
        if (_cursor.isNull(_cursorIndexOfLang)) {
          _result.setLang(null);
        } else {
          _result.setLang(_cursor.getString(_cursorIndexOfLang));
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * This DAO needs no type converters, so the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
