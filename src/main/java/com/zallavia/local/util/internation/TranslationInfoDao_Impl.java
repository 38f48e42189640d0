/*
 * Reads and writes the `TranslationInfo` table through Room, one row per `code` with twelve text
 * columns that map one-to-one onto `TranslationBean` getters and setters. Writes go through one of
 * two insertion adapters that share the same column binding and differ only in their conflict
 * clause: the list write replaces rows that clash, the single write leaves them alone. Each write
 * runs inside its own transaction on `__db`. The two reads acquire a pooled query, look up column
 * indexes once, copy every row into a new bean with SQL NULL kept as Java null, and release the
 * cursor and query in `finally`.
 */
package com.zallavia.local.util.internation;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TranslationInfoDao_Impl implements TranslationInfoDao {
  // Shared by both adapters and both queries; every public method first asserts it is not inside a
  // suspending transaction before using it.
  private final RoomDatabase __db;

  // Adapter with the replace conflict rule, used only by `insertOrUpdate`.
  private final EntityInsertionAdapter<TranslationBean> __insertionAdapterOfTranslationBean;

  // Adapter with the ignore conflict rule, used only by `insertTranslation`.
  private final EntityInsertionAdapter<TranslationBean> __insertionAdapterOfTranslationBean_1;

  public TranslationInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter builds its statement once and reuses it for every insertOrUpdate through this DAO
    // instance.
    this.__insertionAdapterOfTranslationBean = new EntityInsertionAdapter<TranslationBean>(__db) {
      @Override
      public String createQuery() {
        // Under OR REPLACE a row that clashes on a unique key is deleted and the new one written
        // whole, so nulls in the bean overwrite stored values: a bean with only `en` set for an
        // existing code clears that code's other eleven columns.
        return "INSERT OR REPLACE INTO `TranslationInfo` (`code`,`de`,`vi`,`ru`,`en`,`zh_CN`,`pt_BR`,`it`,`pl`,`fr`,`es`,`tr`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TranslationBean value) {
        if (value.getCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCode());
        }
        if (value.getDe() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDe());
        }
        if (value.getVi() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVi());
        }
        if (value.getRu() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRu());
        }
        if (value.getEn() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEn());
        }
        if (value.getZh_CN() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getZh_CN());
        }
        if (value.getPt_BR() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPt_BR());
        }
        if (value.getIt() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getIt());
        }
        if (value.getPl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPl());
        }
        if (value.getFr() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFr());
        }
        if (value.getEs() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getEs());
        }
        if (value.getTr() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getTr());
        }
      }
    };
    // Same column list and binding as the first adapter, so any added or renamed column has to be
    // changed in both.
    this.__insertionAdapterOfTranslationBean_1 = new EntityInsertionAdapter<TranslationBean>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE keeps a row whose `code` already exists as it is, as insertTranslation declares.
        return "INSERT OR IGNORE INTO `TranslationInfo` (`code`,`de`,`vi`,`ru`,`en`,`zh_CN`,`pt_BR`,`it`,`pl`,`fr`,`es`,`tr`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TranslationBean value) {
        if (value.getCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCode());
        }
        if (value.getDe() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDe());
        }
        if (value.getVi() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVi());
        }
        if (value.getRu() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRu());
        }
        if (value.getEn() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEn());
        }
        if (value.getZh_CN() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getZh_CN());
        }
        if (value.getPt_BR() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPt_BR());
        }
        if (value.getIt() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getIt());
        }
        if (value.getPl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPl());
        }
        if (value.getFr() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFr());
        }
        if (value.getEs() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getEs());
        }
        if (value.getTr() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getTr());
        }
      }
    };
  }

  // All beans are written in one transaction, in list order: a later bean with the same code
  // replaces an earlier one, and if any insert throws, nothing from the list is kept. An empty
  // list commits an empty transaction.
  @Override
  public void insertOrUpdate(final List<TranslationBean> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTranslationBean.insert(list);
      // Without this call before `finally`, `endTransaction` rolls back every row written above.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // A bean whose code is already stored is dropped quietly with no exception, so a caller that
  // needs new text stored must use `insertOrUpdate`.
  @Override
  public void insertTranslation(final TranslationBean translation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTranslationBean_1.insert(translation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TranslationBean> getAll() {
    // There is no ORDER BY, so callers cannot rely on the order of the returned list.
    final String _sql = "SELECT * FROM TranslationInfo";
    // Acquired from Room's statement pool with zero argument slots; the matching `release` in
    // `finally` returns it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // `false` asks Room not to copy the cursor and `null` passes no cancellation signal, so the
    // cursor is read directly and must be closed here.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by name once before the loop; if a column is missing the call throws
      // before any row is read.
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfDe = CursorUtil.getColumnIndexOrThrow(_cursor, "de");
      final int _cursorIndexOfVi = CursorUtil.getColumnIndexOrThrow(_cursor, "vi");
      final int _cursorIndexOfRu = CursorUtil.getColumnIndexOrThrow(_cursor, "ru");
      final int _cursorIndexOfEn = CursorUtil.getColumnIndexOrThrow(_cursor, "en");
      final int _cursorIndexOfZhCN = CursorUtil.getColumnIndexOrThrow(_cursor, "zh_CN");
      final int _cursorIndexOfPtBR = CursorUtil.getColumnIndexOrThrow(_cursor, "pt_BR");
      final int _cursorIndexOfIt = CursorUtil.getColumnIndexOrThrow(_cursor, "it");
      final int _cursorIndexOfPl = CursorUtil.getColumnIndexOrThrow(_cursor, "pl");
      final int _cursorIndexOfFr = CursorUtil.getColumnIndexOrThrow(_cursor, "fr");
      final int _cursorIndexOfEs = CursorUtil.getColumnIndexOrThrow(_cursor, "es");
      final int _cursorIndexOfTr = CursorUtil.getColumnIndexOrThrow(_cursor, "tr");
      // The list is sized from the row count so it does not regrow while rows are added.
      final List<TranslationBean> _result = new ArrayList<TranslationBean>(_cursor.getCount());
      // The cursor starts before the first row, so with zero rows the loop never runs and an empty
      // list, not null, is returned.
      while(_cursor.moveToNext()) {
        final TranslationBean _item;
        _item = new TranslationBean();
        final String _tmpCode;
        // The `isNull` check keeps a stored NULL as null in the bean instead of whatever
        // `getString` would return for it.
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getString(_cursorIndexOfCode);
        }
        _item.setCode(_tmpCode);
        final String _tmpDe;
        if (_cursor.isNull(_cursorIndexOfDe)) {
          _tmpDe = null;
        } else {
          _tmpDe = _cursor.getString(_cursorIndexOfDe);
        }
        _item.setDe(_tmpDe);
        final String _tmpVi;
        if (_cursor.isNull(_cursorIndexOfVi)) {
          _tmpVi = null;
        } else {
          _tmpVi = _cursor.getString(_cursorIndexOfVi);
        }
        _item.setVi(_tmpVi);
        final String _tmpRu;
        if (_cursor.isNull(_cursorIndexOfRu)) {
          _tmpRu = null;
        } else {
          _tmpRu = _cursor.getString(_cursorIndexOfRu);
        }
        _item.setRu(_tmpRu);
        final String _tmpEn;
        if (_cursor.isNull(_cursorIndexOfEn)) {
          _tmpEn = null;
        } else {
          _tmpEn = _cursor.getString(_cursorIndexOfEn);
        }
        _item.setEn(_tmpEn);
        final String _tmpZh_CN;
        if (_cursor.isNull(_cursorIndexOfZhCN)) {
          _tmpZh_CN = null;
        } else {
          _tmpZh_CN = _cursor.getString(_cursorIndexOfZhCN);
        }
        _item.setZh_CN(_tmpZh_CN);
        final String _tmpPt_BR;
        if (_cursor.isNull(_cursorIndexOfPtBR)) {
          _tmpPt_BR = null;
        } else {
          _tmpPt_BR = _cursor.getString(_cursorIndexOfPtBR);
        }
        _item.setPt_BR(_tmpPt_BR);
        final String _tmpIt;
        if (_cursor.isNull(_cursorIndexOfIt)) {
          _tmpIt = null;
        } else {
          _tmpIt = _cursor.getString(_cursorIndexOfIt);
        }
        _item.setIt(_tmpIt);
        final String _tmpPl;
        if (_cursor.isNull(_cursorIndexOfPl)) {
          _tmpPl = null;
        } else {
          _tmpPl = _cursor.getString(_cursorIndexOfPl);
        }
        _item.setPl(_tmpPl);
        final String _tmpFr;
        if (_cursor.isNull(_cursorIndexOfFr)) {
          _tmpFr = null;
        } else {
          _tmpFr = _cursor.getString(_cursorIndexOfFr);
        }
        _item.setFr(_tmpFr);
        final String _tmpEs;
        if (_cursor.isNull(_cursorIndexOfEs)) {
          _tmpEs = null;
        } else {
          _tmpEs = _cursor.getString(_cursorIndexOfEs);
        }
        _item.setEs(_tmpEs);
        final String _tmpTr;
        if (_cursor.isNull(_cursorIndexOfTr)) {
          _tmpTr = null;
        } else {
          _tmpTr = _cursor.getString(_cursorIndexOfTr);
        }
        _item.setTr(_tmpTr);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement happen even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TranslationBean> getAllByCode(final String code) {
    // Matches rows by exact `code` equality. For a null code the argument is bound as NULL, and
    // `code = NULL` is never true in SQL, so a null code yields an empty list.
    final String _sql = "SELECT * FROM TranslationInfo WHERE code = (?)";
    // One argument slot, filled at index 1 below since SQL arguments are 1-based.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfDe = CursorUtil.getColumnIndexOrThrow(_cursor, "de");
      final int _cursorIndexOfVi = CursorUtil.getColumnIndexOrThrow(_cursor, "vi");
      final int _cursorIndexOfRu = CursorUtil.getColumnIndexOrThrow(_cursor, "ru");
      final int _cursorIndexOfEn = CursorUtil.getColumnIndexOrThrow(_cursor, "en");
      final int _cursorIndexOfZhCN = CursorUtil.getColumnIndexOrThrow(_cursor, "zh_CN");
      final int _cursorIndexOfPtBR = CursorUtil.getColumnIndexOrThrow(_cursor, "pt_BR");
      final int _cursorIndexOfIt = CursorUtil.getColumnIndexOrThrow(_cursor, "it");
      final int _cursorIndexOfPl = CursorUtil.getColumnIndexOrThrow(_cursor, "pl");
      final int _cursorIndexOfFr = CursorUtil.getColumnIndexOrThrow(_cursor, "fr");
      final int _cursorIndexOfEs = CursorUtil.getColumnIndexOrThrow(_cursor, "es");
      final int _cursorIndexOfTr = CursorUtil.getColumnIndexOrThrow(_cursor, "tr");
      // Mapping is the same as in `getAll`, so each returned bean carries all twelve columns of
      // its row.
      final List<TranslationBean> _result = new ArrayList<TranslationBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TranslationBean _item;
        _item = new TranslationBean();
        final String _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getString(_cursorIndexOfCode);
        }
        _item.setCode(_tmpCode);
        final String _tmpDe;
        if (_cursor.isNull(_cursorIndexOfDe)) {
          _tmpDe = null;
        } else {
          _tmpDe = _cursor.getString(_cursorIndexOfDe);
        }
        _item.setDe(_tmpDe);
        final String _tmpVi;
        if (_cursor.isNull(_cursorIndexOfVi)) {
          _tmpVi = null;
        } else {
          _tmpVi = _cursor.getString(_cursorIndexOfVi);
        }
        _item.setVi(_tmpVi);
        final String _tmpRu;
        if (_cursor.isNull(_cursorIndexOfRu)) {
          _tmpRu = null;
        } else {
          _tmpRu = _cursor.getString(_cursorIndexOfRu);
        }
        _item.setRu(_tmpRu);
        final String _tmpEn;
        if (_cursor.isNull(_cursorIndexOfEn)) {
          _tmpEn = null;
        } else {
          _tmpEn = _cursor.getString(_cursorIndexOfEn);
        }
        _item.setEn(_tmpEn);
        final String _tmpZh_CN;
        if (_cursor.isNull(_cursorIndexOfZhCN)) {
          _tmpZh_CN = null;
        } else {
          _tmpZh_CN = _cursor.getString(_cursorIndexOfZhCN);
        }
        _item.setZh_CN(_tmpZh_CN);
        final String _tmpPt_BR;
        if (_cursor.isNull(_cursorIndexOfPtBR)) {
          _tmpPt_BR = null;
        } else {
          _tmpPt_BR = _cursor.getString(_cursorIndexOfPtBR);
        }
        _item.setPt_BR(_tmpPt_BR);
        final String _tmpIt;
        if (_cursor.isNull(_cursorIndexOfIt)) {
          _tmpIt = null;
        } else {
          _tmpIt = _cursor.getString(_cursorIndexOfIt);
        }
        _item.setIt(_tmpIt);
        final String _tmpPl;
        if (_cursor.isNull(_cursorIndexOfPl)) {
          _tmpPl = null;
        } else {
          _tmpPl = _cursor.getString(_cursorIndexOfPl);
        }
        _item.setPl(_tmpPl);
        final String _tmpFr;
        if (_cursor.isNull(_cursorIndexOfFr)) {
          _tmpFr = null;
        } else {
          _tmpFr = _cursor.getString(_cursorIndexOfFr);
        }
        _item.setFr(_tmpFr);
        final String _tmpEs;
        if (_cursor.isNull(_cursorIndexOfEs)) {
          _tmpEs = null;
        } else {
          _tmpEs = _cursor.getString(_cursorIndexOfEs);
        }
        _item.setEs(_tmpEs);
        final String _tmpTr;
        if (_cursor.isNull(_cursorIndexOfTr)) {
          _tmpTr = null;
        } else {
          _tmpTr = _cursor.getString(_cursorIndexOfTr);
        }
        _item.setTr(_tmpTr);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on both normal return and exception, so neither the cursor nor the pooled statement
      // leaks.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns no converter classes, since every column is read and written as a plain string.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
