/*
 * Stores DynamicProduct records in the SQLite table dynamic_products, flattening the nested Code
 * (with Options), Helper and Card (with top and bottom carousel items) into 27 columns, and
 * turning list fields into strings through one shared Converters instance. The constructor builds
 * the insert, update and delete adapters and the shared delete-all statement, and every write
 * method reuses them. Insert, update and delete run as coroutine calls inside a Room transaction,
 * while the delete-all and direct-list reads run on the caller's thread. Both reads use the same
 * row mapping, which gives back null for a nested object only when every one of its columns is
 * NULL. One read returns LiveData that re-queries when the table changes; the other returns a list
 * at once.
 */
package com.brirero.hofmann.common.utils.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brirero.hofmann.common.utils.room.Converters;
import com.brirero.hofmann.common.utils.room.entities.Card;
import com.brirero.hofmann.common.utils.room.entities.Code;
import com.brirero.hofmann.common.utils.room.entities.DynamicProduct;
import com.brirero.hofmann.common.utils.room.entities.Helper;
import com.brirero.hofmann.common.utils.room.entities.Options;
import com.brirero.hofmann.common.utils.room.entities.ProductItem;
import com.brirero.hofmann.common.utils.room.entities.ProductItemBottom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DynamicProductDao_Impl implements DynamicProductDao {
  // Database that every adapter, statement and query here is bound to; transactions begin and end
  // on it, and its invalidation tracker drives the LiveData read.
  private final RoomDatabase __db;

  // Writes a whole DynamicProduct as one row; its bind order must match the 27 placeholders of its
  // INSERT text exactly.
  private final EntityInsertionAdapter<DynamicProduct> __insertionAdapterOfDynamicProduct;

  private final Converters __converters = new Converters();

  // Binds only the key, so a delete matches on _id alone and ignores every other field of the
  // object passed in.
  private final EntityDeletionOrUpdateAdapter<DynamicProduct> __deletionAdapterOfDynamicProduct;

  // Rewrites all 27 columns of the row whose _id equals the object's id; 28 parameters in total,
  // the last one for the WHERE clause.
  private final EntityDeletionOrUpdateAdapter<DynamicProduct> __updateAdapterOfDynamicProduct;

  // Parameterless statement that is acquired and released around each call, so repeated calls can
  // reuse one compiled statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllDynamicProducts;

  // All adapters are created eagerly here and share the same database and converters; creating one
  // compiles nothing until it is first used.
  public DynamicProductDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Parameters 1 to 4 are the top-level fields, 5 to 14 the Code with its Options in 13 and 14,
    // 15 and 16 the Helper, and 17 to 27 the Card with the top carousel in 22 to 24 and the bottom
    // one in 25 to 27.
    this.__insertionAdapterOfDynamicProduct = new EntityInsertionAdapter<DynamicProduct>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so an object whose id is 0 is inserted without an
        // explicit key; OR ABORT makes a constraint conflict, such as a duplicate _id, throw
        // instead of overwriting the existing row.
        return "INSERT OR ABORT INTO `dynamic_products` (`_id`,`products`,`adorners`,`url`,`_id_code`,`name`,`base`,`pagesNumber`,`doctype`,`type`,`resolutionX`,`resolutionY`,`_id_options_list`,`optionsList`,`_id_helper`,`paths`,`_id_card`,`productDescription`,`details`,`shippindDeadline`,`shippingCost`,`_id_product_item`,`path`,`itemDescription`,`_id_product_item_bottom`,`pathBottom`,`itemDescriptionBottom`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DynamicProduct value) {
        // The id is a primitive long, so it is always bound; 0 here becomes NULL through the
        // nullif in the SQL.
        stmt.bindLong(1, value.get_id());
        final String _tmp;
        // The products list is stored as one string; if the converter returns null the column is
        // set to NULL instead.
        _tmp = __converters.fromArrayListProduct(value.getProducts());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __converters.fromArrayListAdorners(value.getAdorners());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        // Each nullable scalar is checked first because bindString cannot take null; a null field
        // is written as SQL NULL.
        if (value.getUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUrl());
        }
        // When Code is present its id is always bound as a number, so a stored Code never leaves
        // all ten of its columns NULL and is rebuilt as a non-null Code on read.
        final Code _tmpCode = value.getCode();
        if (_tmpCode != null) {
          // The Code id is written whatever its value, including 0; only the top-level _id goes
          // through nullif.
          stmt.bindLong(5, _tmpCode.get_id_code());
          if (_tmpCode.getName() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmpCode.getName());
          }
          if (_tmpCode.getBase() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmpCode.getBase());
          }
          // Boxed Integer fields are null-checked and then widened to long for bindLong; they are
          // read back with getInt.
          if (_tmpCode.getPagesNumber() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindLong(8, _tmpCode.getPagesNumber());
          }
          if (_tmpCode.getDoctype() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpCode.getDoctype());
          }
          if (_tmpCode.getType() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpCode.getType());
          }
          if (_tmpCode.getResolutionX() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindLong(11, _tmpCode.getResolutionX());
          }
          if (_tmpCode.getResolutionY() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindLong(12, _tmpCode.getResolutionY());
          }
          // Options is nested inside Code, so its two columns are filled only when both Code and
          // Options exist; a Code without Options leaves 13 and 14 NULL.
          final Options _tmpOptions = _tmpCode.getOptions();
          if (_tmpOptions != null) {
            stmt.bindLong(13, _tmpOptions.get_id_options_list());
            final String _tmp_2;
            _tmp_2 = __converters.fromArrayListOptions(_tmpOptions.getOptionsList());
            if (_tmp_2 == null) {
              stmt.bindNull(14);
            } else {
              stmt.bindString(14, _tmp_2);
            }
          } else {
            // Both Options columns must be NULL here so the read side rebuilds this Options as
            // null rather than as an empty object.
            stmt.bindNull(13);
            stmt.bindNull(14);
          }
        } else {
          // A null Code clears all ten of its columns, including the nested Options ones, which is
          // what makes the read side restore Code as null.
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
        }
        // The Helper has only an id and a converted paths string; a null Helper writes NULL to
        // both, so it reads back as null.
        final Helper _tmpHelper = value.getHelper();
        if (_tmpHelper != null) {
          stmt.bindLong(15, _tmpHelper.get_id_helper());
          final String _tmp_3;
          _tmp_3 = __converters.fromArrayHelper(_tmpHelper.getPaths());
          if (_tmp_3 == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmp_3);
          }
        } else {
          stmt.bindNull(15);
          stmt.bindNull(16);
        }
        // The Card covers eleven columns, its two carousel objects included; each carousel is
        // handled on its own so one may be null while the other is stored.
        final Card _tmpCard = value.getCard();
        if (_tmpCard != null) {
          stmt.bindLong(17, _tmpCard.get_id_card());
          if (_tmpCard.getProductDescription() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpCard.getProductDescription());
          }
          if (_tmpCard.getDetails() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpCard.getDetails());
          }
          if (_tmpCard.getShippindDeadline() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpCard.getShippindDeadline());
          }
          if (_tmpCard.getShippingCost() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpCard.getShippingCost());
          }
          // The top carousel's path list is encoded by fromArrayListGeneric and read back by
          // fromStringGeneric, so those two must stay paired.
          final ProductItem _tmpTopCarousel = _tmpCard.getTopCarousel();
          if (_tmpTopCarousel != null) {
            stmt.bindLong(22, _tmpTopCarousel.get_id_product_item());
            final String _tmp_4;
            _tmp_4 = __converters.fromArrayListGeneric(_tmpTopCarousel.getPath());
            if (_tmp_4 == null) {
              stmt.bindNull(23);
            } else {
              stmt.bindString(23, _tmp_4);
            }
            if (_tmpTopCarousel.getItemDescription() == null) {
              stmt.bindNull(24);
            } else {
              stmt.bindString(24, _tmpTopCarousel.getItemDescription());
            }
          } else {
            stmt.bindNull(22);
            stmt.bindNull(23);
            stmt.bindNull(24);
          }
          // The bottom carousel uses its own converter pair (fromArrayListItemPath and
          // fromStringItemPath), separate from the top carousel's.
          final ProductItemBottom _tmpBottomCarousel = _tmpCard.getBottomCarousel();
          if (_tmpBottomCarousel != null) {
            stmt.bindLong(25, _tmpBottomCarousel.get_id_product_item_bottom());
            final String _tmp_5;
            _tmp_5 = __converters.fromArrayListItemPath(_tmpBottomCarousel.getPathBottom());
            if (_tmp_5 == null) {
              stmt.bindNull(26);
            } else {
              stmt.bindString(26, _tmp_5);
            }
            if (_tmpBottomCarousel.getItemDescriptionBottom() == null) {
              stmt.bindNull(27);
            } else {
              stmt.bindString(27, _tmpBottomCarousel.getItemDescriptionBottom());
            }
          } else {
            stmt.bindNull(25);
            stmt.bindNull(26);
            stmt.bindNull(27);
          }
        } else {
          // A null Card writes NULL to all eleven of its columns, covering both carousel blocks,
          // so every parameter is bound on every call.
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
        }
      }
    };
    // Only the key matters for deletion; with no matching row the statement changes nothing and
    // raises no error.
    this.__deletionAdapterOfDynamicProduct = new EntityDeletionOrUpdateAdapter<DynamicProduct>(__db) {
      @Override
      public String createQuery() {
        // Matches a single row by primary value, so deleting an object that was never inserted, or
        // whose id is still 0, removes nothing.
        return "DELETE FROM `dynamic_products` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DynamicProduct value) {
        // Parameter 1 is the WHERE value taken straight from the object's id.
        stmt.bindLong(1, value.get_id());
      }
    };
    // Uses the same column order as the insert adapter, with one extra parameter at the end for
    // the row to match.
    this.__updateAdapterOfDynamicProduct = new EntityDeletionOrUpdateAdapter<DynamicProduct>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that if the new values break a uniqueness constraint, the conflicting
        // rows are removed so this update can proceed; with no row matching _id nothing changes.
        return "UPDATE OR REPLACE `dynamic_products` SET `_id` = ?,`products` = ?,`adorners` = ?,`url` = ?,`_id_code` = ?,`name` = ?,`base` = ?,`pagesNumber` = ?,`doctype` = ?,`type` = ?,`resolutionX` = ?,`resolutionY` = ?,`_id_options_list` = ?,`optionsList` = ?,`_id_helper` = ?,`paths` = ?,`_id_card` = ?,`productDescription` = ?,`details` = ?,`shippindDeadline` = ?,`shippingCost` = ?,`_id_product_item` = ?,`path` = ?,`itemDescription` = ?,`_id_product_item_bottom` = ?,`pathBottom` = ?,`itemDescriptionBottom` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DynamicProduct value) {
        // Setting _id to the same value it is matched on (parameter 28) leaves the key unchanged;
        // for example, id 7 binds 7 here and 7 in the WHERE clause.
        stmt.bindLong(1, value.get_id());
        final String _tmp;
        // Same conversion as on insert, so an updated row decodes exactly like a newly inserted
        // one.
        _tmp = __converters.fromArrayListProduct(value.getProducts());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __converters.fromArrayListAdorners(value.getAdorners());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        if (value.getUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUrl());
        }
        // The Code block mirrors the insert path: when present, the id is always non-null; when
        // absent, all ten columns are NULL.
        final Code _tmpCode = value.getCode();
        if (_tmpCode != null) {
          stmt.bindLong(5, _tmpCode.get_id_code());
          if (_tmpCode.getName() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmpCode.getName());
          }
          if (_tmpCode.getBase() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmpCode.getBase());
          }
          if (_tmpCode.getPagesNumber() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindLong(8, _tmpCode.getPagesNumber());
          }
          if (_tmpCode.getDoctype() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpCode.getDoctype());
          }
          if (_tmpCode.getType() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpCode.getType());
          }
          if (_tmpCode.getResolutionX() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindLong(11, _tmpCode.getResolutionX());
          }
          if (_tmpCode.getResolutionY() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindLong(12, _tmpCode.getResolutionY());
          }
          // Options columns follow the nesting rule: they are filled only when Code and Options
          // both exist.
          final Options _tmpOptions = _tmpCode.getOptions();
          if (_tmpOptions != null) {
            stmt.bindLong(13, _tmpOptions.get_id_options_list());
            final String _tmp_2;
            _tmp_2 = __converters.fromArrayListOptions(_tmpOptions.getOptionsList());
            if (_tmp_2 == null) {
              stmt.bindNull(14);
            } else {
              stmt.bindString(14, _tmp_2);
            }
          } else {
            stmt.bindNull(13);
            stmt.bindNull(14);
          }
        } else {
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
        }
        // Helper columns are cleared together when the helper is null, which keeps the all-NULL
        // test on read consistent.
        final Helper _tmpHelper = value.getHelper();
        if (_tmpHelper != null) {
          stmt.bindLong(15, _tmpHelper.get_id_helper());
          final String _tmp_3;
          _tmp_3 = __converters.fromArrayHelper(_tmpHelper.getPaths());
          if (_tmp_3 == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmp_3);
          }
        } else {
          stmt.bindNull(15);
          stmt.bindNull(16);
        }
        // Card fields are written column by column, as on insert; the carousel objects below are
        // each checked for null on their own.
        final Card _tmpCard = value.getCard();
        if (_tmpCard != null) {
          stmt.bindLong(17, _tmpCard.get_id_card());
          if (_tmpCard.getProductDescription() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpCard.getProductDescription());
          }
          if (_tmpCard.getDetails() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpCard.getDetails());
          }
          if (_tmpCard.getShippindDeadline() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpCard.getShippindDeadline());
          }
          if (_tmpCard.getShippingCost() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpCard.getShippingCost());
          }
          // The top carousel id is always written when the item exists, so the item reads back
          // non-null even if its path and description are null.
          final ProductItem _tmpTopCarousel = _tmpCard.getTopCarousel();
          if (_tmpTopCarousel != null) {
            stmt.bindLong(22, _tmpTopCarousel.get_id_product_item());
            final String _tmp_4;
            _tmp_4 = __converters.fromArrayListGeneric(_tmpTopCarousel.getPath());
            if (_tmp_4 == null) {
              stmt.bindNull(23);
            } else {
              stmt.bindString(23, _tmp_4);
            }
            if (_tmpTopCarousel.getItemDescription() == null) {
              stmt.bindNull(24);
            } else {
              stmt.bindString(24, _tmpTopCarousel.getItemDescription());
            }
          } else {
            stmt.bindNull(22);
            stmt.bindNull(23);
            stmt.bindNull(24);
          }
          // The bottom carousel mirrors the top one, using parameters 25 to 27.
          final ProductItemBottom _tmpBottomCarousel = _tmpCard.getBottomCarousel();
          if (_tmpBottomCarousel != null) {
            stmt.bindLong(25, _tmpBottomCarousel.get_id_product_item_bottom());
            final String _tmp_5;
            _tmp_5 = __converters.fromArrayListItemPath(_tmpBottomCarousel.getPathBottom());
            if (_tmp_5 == null) {
              stmt.bindNull(26);
            } else {
              stmt.bindString(26, _tmp_5);
            }
            if (_tmpBottomCarousel.getItemDescriptionBottom() == null) {
              stmt.bindNull(27);
            } else {
              stmt.bindString(27, _tmpBottomCarousel.getItemDescriptionBottom());
            }
          } else {
            stmt.bindNull(25);
            stmt.bindNull(26);
            stmt.bindNull(27);
          }
        } else {
          // Every Card column is bound even when absent, because placeholders left unbound from an
          // earlier use of the statement must not leak into this row.
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
        }
        // The object's own id chooses which row is updated; if it is 0 or unknown, no row changes.
        stmt.bindLong(28, value.get_id());
      }
    };
    // The statement text has no parameters, so it needs no binding before it runs.
    this.__preparedStmtOfDeleteAllDynamicProducts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so every row in the table is removed.
        final String _query = "DELETE FROM dynamic_products";
        return _query;
      }
    };
  }

  // Returns Object because the call suspends; the final value is the new row's id, passed back
  // through the continuation.
  @Override
  public Object insertDynamicProduct(final DynamicProduct dynamicProduct,
      final Continuation<? super Long> continuation) {
    // The true flag asks Room to run the callable as a transaction off the caller's thread, so
    // this can be called from a coroutine without blocking it.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // Even a single insert is wrapped in an explicit transaction so that a thrown conflict
        // leaves nothing committed.
        __db.beginTransaction();
        try {
          // insertAndReturnId gives the row id SQLite used, which is the key SQLite picked when
          // the object's id was 0.
          final Long _result = __insertionAdapterOfDynamicProduct.insertAndReturnId(dynamicProduct);
          // Marked successful only after the insert returns; if it throws, this line is skipped
          // and endTransaction rolls back.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // Always ends the transaction, committing only when setTransactionSuccessful was
          // reached.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Deletes by id alone and finishes with Unit, since no count is passed back to the caller.
  @Override
  public Object deleteDynamicProduct(final DynamicProduct dynamicProduct,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows changed, but it is dropped here, so callers cannot
          // tell whether a row existed.
          __deletionAdapterOfDynamicProduct.handle(dynamicProduct);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Works like the delete: a suspend call inside a transaction, returning Unit when it completes.
  @Override
  public Object updateDynamicProduct(final DynamicProduct dynamicProduct,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Runs the UPDATE OR REPLACE bound from every field of the object; a missing row is not
          // reported.
          __updateAdapterOfDynamicProduct.handle(dynamicProduct);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Runs synchronously on the caller's thread and returns the number of rows deleted, which is 0
  // for an empty table.
  @Override
  public int deleteAllDynamicProducts() {
    // Throws if called from inside a suspending transaction, where a blocking call on this thread
    // could deadlock against the transaction's thread.
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement; it must go back through release so later calls can
    // reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllDynamicProducts.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete reports how many rows changed; with three rows stored this returns 3.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // The statement is released only after the transaction ends, so it is returned even when the
      // delete throws.
      __preparedStmtOfDeleteAllDynamicProducts.release(_stmt);
    }
  }

  // The LiveData re-runs the query whenever dynamic_products is invalidated while it has active
  // observers, emitting a freshly built list each time.
  @Override
  public LiveData<List<DynamicProduct>> getAllDynamicProducts() {
    final String _sql = "SELECT * FROM dynamic_products";
    // The query has no arguments, hence a count of 0; this statement object is kept for the
    // lifetime of the LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table name array tells the invalidation tracker which writes should trigger a reload;
    // false means each load does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"dynamic_products"}, false, new Callable<List<DynamicProduct>>() {
      @Override
      public List<DynamicProduct> call() throws Exception {
        // Runs on each reload; the cursor is closed after every pass, while the statement lives on
        // for the next one.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per load; a missing column throws, surfacing
          // a schema that no longer matches the expected columns.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "products");
          final int _cursorIndexOfAdorners = CursorUtil.getColumnIndexOrThrow(_cursor, "adorners");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfIdCode = CursorUtil.getColumnIndexOrThrow(_cursor, "_id_code");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfBase = CursorUtil.getColumnIndexOrThrow(_cursor, "base");
          final int _cursorIndexOfPagesNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "pagesNumber");
          final int _cursorIndexOfDoctype = CursorUtil.getColumnIndexOrThrow(_cursor, "doctype");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfResolutionX = CursorUtil.getColumnIndexOrThrow(_cursor, "resolutionX");
          final int _cursorIndexOfResolutionY = CursorUtil.getColumnIndexOrThrow(_cursor, "resolutionY");
          final int _cursorIndexOfIdOptionsList = CursorUtil.getColumnIndexOrThrow(_cursor, "_id_options_list");
          final int _cursorIndexOfOptionsList = CursorUtil.getColumnIndexOrThrow(_cursor, "optionsList");
          final int _cursorIndexOfIdHelper = CursorUtil.getColumnIndexOrThrow(_cursor, "_id_helper");
          final int _cursorIndexOfPaths = CursorUtil.getColumnIndexOrThrow(_cursor, "paths");
          final int _cursorIndexOfIdCard = CursorUtil.getColumnIndexOrThrow(_cursor, "_id_card");
          final int _cursorIndexOfProductDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "productDescription");
          final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
          final int _cursorIndexOfShippindDeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "shippindDeadline");
          final int _cursorIndexOfShippingCost = CursorUtil.getColumnIndexOrThrow(_cursor, "shippingCost");
          final int _cursorIndexOfIdProductItem = CursorUtil.getColumnIndexOrThrow(_cursor, "_id_product_item");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfItemDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "itemDescription");
          final int _cursorIndexOfIdProductItemBottom = CursorUtil.getColumnIndexOrThrow(_cursor, "_id_product_item_bottom");
          final int _cursorIndexOfPathBottom = CursorUtil.getColumnIndexOrThrow(_cursor, "pathBottom");
          final int _cursorIndexOfItemDescriptionBottom = CursorUtil.getColumnIndexOrThrow(_cursor, "itemDescriptionBottom");
          // Sized to the row count up front; an empty table yields an empty list, never null.
          final List<DynamicProduct> _result = new ArrayList<DynamicProduct>(_cursor.getCount());
          // Each row becomes one DynamicProduct, its nested objects built first so they can be
          // attached at the end.
          while(_cursor.moveToNext()) {
            final DynamicProduct _item;
            final Code _tmpCode;
            // Code is rebuilt only when at least one of its ten columns is non-NULL; a row written
            // with a null Code has all ten NULL and so gives null here.
            if (! (_cursor.isNull(_cursorIndexOfIdCode) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfBase) && _cursor.isNull(_cursorIndexOfPagesNumber) && _cursor.isNull(_cursorIndexOfDoctype) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfResolutionX) && _cursor.isNull(_cursorIndexOfResolutionY) && _cursor.isNull(_cursorIndexOfIdOptionsList) && _cursor.isNull(_cursorIndexOfOptionsList))) {
              final Options _tmpOptions;
              // Options gets its own all-NULL check, so a Code can come back with null Options
              // while its other fields are set.
              if (! (_cursor.isNull(_cursorIndexOfIdOptionsList) && _cursor.isNull(_cursorIndexOfOptionsList))) {
                _tmpOptions = new Options();
                // When Options exists on write its id is always bound, so here this column is
                // non-NULL and is read as written.
                _tmpOptions.set_id_options_list(_cursor.getLong(_cursorIndexOfIdOptionsList));
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfOptionsList)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getString(_cursorIndexOfOptionsList);
                }
                // A NULL optionsList column is passed to the converter as null, and what comes
                // back is whatever fromStringOptions returns for null.
                _tmpOptions.setOptionsList(__converters.fromStringOptions(_tmp));
              } else {
                _tmpOptions = null;
              }
              // Options is built first because Code takes it through a setter after its own fields
              // are filled.
              _tmpCode = new Code();
              _tmpCode.set_id_code(_cursor.getLong(_cursorIndexOfIdCode));
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpCode.setName(null);
              } else {
                _tmpCode.setName(_cursor.getString(_cursorIndexOfName));
              }
              if (_cursor.isNull(_cursorIndexOfBase)) {
                _tmpCode.setBase(null);
              } else {
                _tmpCode.setBase(_cursor.getString(_cursorIndexOfBase));
              }
              if (_cursor.isNull(_cursorIndexOfPagesNumber)) {
                _tmpCode.setPagesNumber(null);
              } else {
                // pagesNumber was written from an Integer, so reading it with getInt loses nothing
                // for values that began as Integers.
                _tmpCode.setPagesNumber(_cursor.getInt(_cursorIndexOfPagesNumber));
              }
              if (_cursor.isNull(_cursorIndexOfDoctype)) {
                _tmpCode.setDoctype(null);
              } else {
                _tmpCode.setDoctype(_cursor.getString(_cursorIndexOfDoctype));
              }
              if (_cursor.isNull(_cursorIndexOfType)) {
                _tmpCode.setType(null);
              } else {
                _tmpCode.setType(_cursor.getString(_cursorIndexOfType));
              }
              if (_cursor.isNull(_cursorIndexOfResolutionX)) {
                _tmpCode.setResolutionX(null);
              } else {
                _tmpCode.setResolutionX(_cursor.getInt(_cursorIndexOfResolutionX));
              }
              if (_cursor.isNull(_cursorIndexOfResolutionY)) {
                _tmpCode.setResolutionY(null);
              } else {
                _tmpCode.setResolutionY(_cursor.getInt(_cursorIndexOfResolutionY));
              }
              // Attaches the Options built above, which may be null.
              _tmpCode.setOptions(_tmpOptions);
            } else {
              _tmpCode = null;
            }
            final Helper _tmpHelper;
            // Helper is null only when both its id and its paths are NULL, matching how a null
            // Helper is written.
            if (! (_cursor.isNull(_cursorIndexOfIdHelper) && _cursor.isNull(_cursorIndexOfPaths))) {
              _tmpHelper = new Helper();
              _tmpHelper.set_id_helper(_cursor.getLong(_cursorIndexOfIdHelper));
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfPaths)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfPaths);
              }
              _tmpHelper.setPaths(__converters.fromStringHelper(_tmp_1));
            } else {
              _tmpHelper = null;
            }
            final Card _tmpCard;
            // The Card check spans all eleven columns, carousels included, so a Card with only
            // carousel data is still rebuilt as a Card.
            if (! (_cursor.isNull(_cursorIndexOfIdCard) && _cursor.isNull(_cursorIndexOfProductDescription) && _cursor.isNull(_cursorIndexOfDetails) && _cursor.isNull(_cursorIndexOfShippindDeadline) && _cursor.isNull(_cursorIndexOfShippingCost) && _cursor.isNull(_cursorIndexOfIdProductItem) && _cursor.isNull(_cursorIndexOfPath) && _cursor.isNull(_cursorIndexOfItemDescription) && _cursor.isNull(_cursorIndexOfIdProductItemBottom) && _cursor.isNull(_cursorIndexOfPathBottom) && _cursor.isNull(_cursorIndexOfItemDescriptionBottom))) {
              final ProductItem _tmpTopCarousel;
              // A top carousel stored with any non-null field, such as its always-bound id, is
              // restored as an object, not null.
              if (! (_cursor.isNull(_cursorIndexOfIdProductItem) && _cursor.isNull(_cursorIndexOfPath) && _cursor.isNull(_cursorIndexOfItemDescription))) {
                _tmpTopCarousel = new ProductItem();
                _tmpTopCarousel.set_id_product_item(_cursor.getLong(_cursorIndexOfIdProductItem));
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfPath)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = _cursor.getString(_cursorIndexOfPath);
                }
                _tmpTopCarousel.setPath(__converters.fromStringGeneric(_tmp_2));
                if (_cursor.isNull(_cursorIndexOfItemDescription)) {
                  _tmpTopCarousel.setItemDescription(null);
                } else {
                  _tmpTopCarousel.setItemDescription(_cursor.getString(_cursorIndexOfItemDescription));
                }
              } else {
                _tmpTopCarousel = null;
              }
              final ProductItemBottom _tmpBottomCarousel;
              // The bottom carousel is decided separately, so a Card can read back with one
              // carousel present and the other null.
              if (! (_cursor.isNull(_cursorIndexOfIdProductItemBottom) && _cursor.isNull(_cursorIndexOfPathBottom) && _cursor.isNull(_cursorIndexOfItemDescriptionBottom))) {
                _tmpBottomCarousel = new ProductItemBottom();
                _tmpBottomCarousel.set_id_product_item_bottom(_cursor.getLong(_cursorIndexOfIdProductItemBottom));
                final String _tmp_3;
                if (_cursor.isNull(_cursorIndexOfPathBottom)) {
                  _tmp_3 = null;
                } else {
                  _tmp_3 = _cursor.getString(_cursorIndexOfPathBottom);
                }
                _tmpBottomCarousel.setPathBottom(__converters.fromStringItemPath(_tmp_3));
                if (_cursor.isNull(_cursorIndexOfItemDescriptionBottom)) {
                  _tmpBottomCarousel.setItemDescriptionBottom(null);
                } else {
                  _tmpBottomCarousel.setItemDescriptionBottom(_cursor.getString(_cursorIndexOfItemDescriptionBottom));
                }
              } else {
                _tmpBottomCarousel = null;
              }
              // The Card is assembled after both carousels so they can be attached at the end of
              // this block.
              _tmpCard = new Card();
              _tmpCard.set_id_card(_cursor.getLong(_cursorIndexOfIdCard));
              if (_cursor.isNull(_cursorIndexOfProductDescription)) {
                _tmpCard.setProductDescription(null);
              } else {
                _tmpCard.setProductDescription(_cursor.getString(_cursorIndexOfProductDescription));
              }
              if (_cursor.isNull(_cursorIndexOfDetails)) {
                _tmpCard.setDetails(null);
              } else {
                _tmpCard.setDetails(_cursor.getString(_cursorIndexOfDetails));
              }
              if (_cursor.isNull(_cursorIndexOfShippindDeadline)) {
                _tmpCard.setShippindDeadline(null);
              } else {
                _tmpCard.setShippindDeadline(_cursor.getString(_cursorIndexOfShippindDeadline));
              }
              if (_cursor.isNull(_cursorIndexOfShippingCost)) {
                _tmpCard.setShippingCost(null);
              } else {
                _tmpCard.setShippingCost(_cursor.getString(_cursorIndexOfShippingCost));
              }
              _tmpCard.setTopCarousel(_tmpTopCarousel);
              _tmpCard.setBottomCarousel(_tmpBottomCarousel);
            } else {
              _tmpCard = null;
            }
            // Top-level fields are read last; the nested objects already built are attached to the
            // new item below.
            _item = new DynamicProduct();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.set_id(_tmpId);
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfProducts)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfProducts);
            }
            // A NULL products column is passed to the converter as null, as on write when the
            // converter returned null.
            _item.setProducts(__converters.fromStringProduct(_tmp_4));
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfAdorners)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfAdorners);
            }
            _item.setAdorners(__converters.fromStringAdorners(_tmp_5));
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _item.setUrl(null);
            } else {
              _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
            }
            // Attaching nested objects after the scalar fields keeps each one null exactly when
            // its whole column group was NULL.
            _item.setCode(_tmpCode);
            _item.setHelper(_tmpHelper);
            _item.setCard(_tmpCard);
            _result.add(_item);
          }
          // The list returned here becomes the LiveData's next value; the cursor is closed in the
          // finally block.
          return _result;
        } finally {
          // Closing the cursor on every pass frees its window; the statement stays open for later
          // reloads.
          _cursor.close();
        }
      }

      // The statement can be released only once nothing can run the query again, which is when the
      // callable itself is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Same query and row mapping as the LiveData read, but done once, synchronously, on the caller's
  // thread.
  @Override
  public List<DynamicProduct> getAllDynamicProductsTest() {
    final String _sql = "SELECT * FROM dynamic_products";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Blocks the caller, so it refuses to run inside a suspending transaction, where this could
    // deadlock.
    __db.assertNotSuspendingTransaction();
    // false means rows are read without wrapping the query in a transaction.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "products");
      final int _cursorIndexOfAdorners = CursorUtil.getColumnIndexOrThrow(_cursor, "adorners");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfIdCode = CursorUtil.getColumnIndexOrThrow(_cursor, "_id_code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfBase = CursorUtil.getColumnIndexOrThrow(_cursor, "base");
      final int _cursorIndexOfPagesNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "pagesNumber");
      final int _cursorIndexOfDoctype = CursorUtil.getColumnIndexOrThrow(_cursor, "doctype");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfResolutionX = CursorUtil.getColumnIndexOrThrow(_cursor, "resolutionX");
      final int _cursorIndexOfResolutionY = CursorUtil.getColumnIndexOrThrow(_cursor, "resolutionY");
      final int _cursorIndexOfIdOptionsList = CursorUtil.getColumnIndexOrThrow(_cursor, "_id_options_list");
      final int _cursorIndexOfOptionsList = CursorUtil.getColumnIndexOrThrow(_cursor, "optionsList");
      final int _cursorIndexOfIdHelper = CursorUtil.getColumnIndexOrThrow(_cursor, "_id_helper");
      final int _cursorIndexOfPaths = CursorUtil.getColumnIndexOrThrow(_cursor, "paths");
      final int _cursorIndexOfIdCard = CursorUtil.getColumnIndexOrThrow(_cursor, "_id_card");
      final int _cursorIndexOfProductDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "productDescription");
      final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
      final int _cursorIndexOfShippindDeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "shippindDeadline");
      final int _cursorIndexOfShippingCost = CursorUtil.getColumnIndexOrThrow(_cursor, "shippingCost");
      final int _cursorIndexOfIdProductItem = CursorUtil.getColumnIndexOrThrow(_cursor, "_id_product_item");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfItemDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "itemDescription");
      final int _cursorIndexOfIdProductItemBottom = CursorUtil.getColumnIndexOrThrow(_cursor, "_id_product_item_bottom");
      final int _cursorIndexOfPathBottom = CursorUtil.getColumnIndexOrThrow(_cursor, "pathBottom");
      final int _cursorIndexOfItemDescriptionBottom = CursorUtil.getColumnIndexOrThrow(_cursor, "itemDescriptionBottom");
      // Capacity comes from the cursor's row count; with no rows the loop body never runs and an
      // empty list is returned.
      final List<DynamicProduct> _result = new ArrayList<DynamicProduct>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DynamicProduct _item;
        final Code _tmpCode;
        // A NULL in every Code column, Options included, yields a null Code; any single non-NULL
        // column produces an object.
        if (! (_cursor.isNull(_cursorIndexOfIdCode) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfBase) && _cursor.isNull(_cursorIndexOfPagesNumber) && _cursor.isNull(_cursorIndexOfDoctype) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfResolutionX) && _cursor.isNull(_cursorIndexOfResolutionY) && _cursor.isNull(_cursorIndexOfIdOptionsList) && _cursor.isNull(_cursorIndexOfOptionsList))) {
          final Options _tmpOptions;
          // Options requires one of its own two columns to be non-NULL, regardless of the other
          // Code columns.
          if (! (_cursor.isNull(_cursorIndexOfIdOptionsList) && _cursor.isNull(_cursorIndexOfOptionsList))) {
            _tmpOptions = new Options();
            _tmpOptions.set_id_options_list(_cursor.getLong(_cursorIndexOfIdOptionsList));
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfOptionsList)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfOptionsList);
            }
            _tmpOptions.setOptionsList(__converters.fromStringOptions(_tmp));
          } else {
            _tmpOptions = null;
          }
          _tmpCode = new Code();
          _tmpCode.set_id_code(_cursor.getLong(_cursorIndexOfIdCode));
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpCode.setName(null);
          } else {
            _tmpCode.setName(_cursor.getString(_cursorIndexOfName));
          }
          if (_cursor.isNull(_cursorIndexOfBase)) {
            _tmpCode.setBase(null);
          } else {
            _tmpCode.setBase(_cursor.getString(_cursorIndexOfBase));
          }
          if (_cursor.isNull(_cursorIndexOfPagesNumber)) {
            _tmpCode.setPagesNumber(null);
          } else {
            _tmpCode.setPagesNumber(_cursor.getInt(_cursorIndexOfPagesNumber));
          }
          if (_cursor.isNull(_cursorIndexOfDoctype)) {
            _tmpCode.setDoctype(null);
          } else {
            _tmpCode.setDoctype(_cursor.getString(_cursorIndexOfDoctype));
          }
          if (_cursor.isNull(_cursorIndexOfType)) {
            _tmpCode.setType(null);
          } else {
            _tmpCode.setType(_cursor.getString(_cursorIndexOfType));
          }
          if (_cursor.isNull(_cursorIndexOfResolutionX)) {
            _tmpCode.setResolutionX(null);
          } else {
            _tmpCode.setResolutionX(_cursor.getInt(_cursorIndexOfResolutionX));
          }
          if (_cursor.isNull(_cursorIndexOfResolutionY)) {
            _tmpCode.setResolutionY(null);
          } else {
            _tmpCode.setResolutionY(_cursor.getInt(_cursorIndexOfResolutionY));
          }
          _tmpCode.setOptions(_tmpOptions);
        } else {
          _tmpCode = null;
        }
        final Helper _tmpHelper;
        // The Helper follows the same two-column all-NULL rule as in the LiveData mapping.
        if (! (_cursor.isNull(_cursorIndexOfIdHelper) && _cursor.isNull(_cursorIndexOfPaths))) {
          _tmpHelper = new Helper();
          _tmpHelper.set_id_helper(_cursor.getLong(_cursorIndexOfIdHelper));
          final String _tmp_1;
          if (_cursor.isNull(_cursorIndexOfPaths)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfPaths);
          }
          _tmpHelper.setPaths(__converters.fromStringHelper(_tmp_1));
        } else {
          _tmpHelper = null;
        }
        final Card _tmpCard;
        // One non-NULL column among the Card's eleven is enough to build a Card, even if both
        // carousels come back null.
        if (! (_cursor.isNull(_cursorIndexOfIdCard) && _cursor.isNull(_cursorIndexOfProductDescription) && _cursor.isNull(_cursorIndexOfDetails) && _cursor.isNull(_cursorIndexOfShippindDeadline) && _cursor.isNull(_cursorIndexOfShippingCost) && _cursor.isNull(_cursorIndexOfIdProductItem) && _cursor.isNull(_cursorIndexOfPath) && _cursor.isNull(_cursorIndexOfItemDescription) && _cursor.isNull(_cursorIndexOfIdProductItemBottom) && _cursor.isNull(_cursorIndexOfPathBottom) && _cursor.isNull(_cursorIndexOfItemDescriptionBottom))) {
          final ProductItem _tmpTopCarousel;
          if (! (_cursor.isNull(_cursorIndexOfIdProductItem) && _cursor.isNull(_cursorIndexOfPath) && _cursor.isNull(_cursorIndexOfItemDescription))) {
            _tmpTopCarousel = new ProductItem();
            _tmpTopCarousel.set_id_product_item(_cursor.getLong(_cursorIndexOfIdProductItem));
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfPath)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfPath);
            }
            _tmpTopCarousel.setPath(__converters.fromStringGeneric(_tmp_2));
            if (_cursor.isNull(_cursorIndexOfItemDescription)) {
              _tmpTopCarousel.setItemDescription(null);
            } else {
              _tmpTopCarousel.setItemDescription(_cursor.getString(_cursorIndexOfItemDescription));
            }
          } else {
            _tmpTopCarousel = null;
          }
          final ProductItemBottom _tmpBottomCarousel;
          if (! (_cursor.isNull(_cursorIndexOfIdProductItemBottom) && _cursor.isNull(_cursorIndexOfPathBottom) && _cursor.isNull(_cursorIndexOfItemDescriptionBottom))) {
            _tmpBottomCarousel = new ProductItemBottom();
            _tmpBottomCarousel.set_id_product_item_bottom(_cursor.getLong(_cursorIndexOfIdProductItemBottom));
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfPathBottom)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfPathBottom);
            }
            _tmpBottomCarousel.setPathBottom(__converters.fromStringItemPath(_tmp_3));
            if (_cursor.isNull(_cursorIndexOfItemDescriptionBottom)) {
              _tmpBottomCarousel.setItemDescriptionBottom(null);
            } else {
              _tmpBottomCarousel.setItemDescriptionBottom(_cursor.getString(_cursorIndexOfItemDescriptionBottom));
            }
          } else {
            _tmpBottomCarousel = null;
          }
          _tmpCard = new Card();
          _tmpCard.set_id_card(_cursor.getLong(_cursorIndexOfIdCard));
          if (_cursor.isNull(_cursorIndexOfProductDescription)) {
            _tmpCard.setProductDescription(null);
          } else {
            _tmpCard.setProductDescription(_cursor.getString(_cursorIndexOfProductDescription));
          }
          if (_cursor.isNull(_cursorIndexOfDetails)) {
            _tmpCard.setDetails(null);
          } else {
            _tmpCard.setDetails(_cursor.getString(_cursorIndexOfDetails));
          }
          if (_cursor.isNull(_cursorIndexOfShippindDeadline)) {
            _tmpCard.setShippindDeadline(null);
          } else {
            _tmpCard.setShippindDeadline(_cursor.getString(_cursorIndexOfShippindDeadline));
          }
          if (_cursor.isNull(_cursorIndexOfShippingCost)) {
            _tmpCard.setShippingCost(null);
          } else {
            _tmpCard.setShippingCost(_cursor.getString(_cursorIndexOfShippingCost));
          }
          _tmpCard.setTopCarousel(_tmpTopCarousel);
          _tmpCard.setBottomCarousel(_tmpBottomCarousel);
        } else {
          _tmpCard = null;
        }
        // The item's id is a primitive long, and the nested objects built above are attached after
        // its own fields.
        _item = new DynamicProduct();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.set_id(_tmpId);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfProducts)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfProducts);
        }
        _item.setProducts(__converters.fromStringProduct(_tmp_4));
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfAdorners)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfAdorners);
        }
        _item.setAdorners(__converters.fromStringAdorners(_tmp_5));
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _item.setUrl(null);
        } else {
          _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
        }
        _item.setCode(_tmpCode);
        _item.setHelper(_tmpHelper);
        _item.setCard(_tmpCard);
        _result.add(_item);
      }
      // The cursor and statement are both freed in the finally block, whether mapping succeeds or
      // throws.
      return _result;
    } finally {
      _cursor.close();
      // Unlike the LiveData read, the statement is used only once here, so it is released right
      // away.
      _statement.release();
    }
  }

  // Returns an empty list, and the Converters used in this class are created directly in a field
  // initializer above.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
