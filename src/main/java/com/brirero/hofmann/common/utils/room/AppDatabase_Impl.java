package com.brirero.hofmann.common.utils.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.brirero.hofmann.common.utils.room.dao.DynamicProductDao;
import com.brirero.hofmann.common.utils.room.dao.DynamicProductDao_Impl;
import com.brirero.hofmann.common.utils.room.dao.VersionDao;
import com.brirero.hofmann.common.utils.room.dao.VersionDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database for the versions and dynamic_products tables, in the shape room-compiler generates.
 * Room finds it by name (AppDatabase + "_Impl"). The tables are those the two DAO _Impl classes
 * read and write.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  private volatile VersionDao _versionDao;

  private volatile DynamicProductDao _dynamicProductDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `versions` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `version` TEXT, `url` TEXT, `name` TEXT, `lang` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `dynamic_products` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `products` TEXT, `adorners` TEXT, `url` TEXT, `_id_code` INTEGER, `name` TEXT, `base` TEXT, `pagesNumber` INTEGER, `doctype` TEXT, `type` TEXT, `resolutionX` INTEGER, `resolutionY` INTEGER, `_id_options_list` INTEGER, `optionsList` TEXT, `_id_helper` INTEGER, `paths` TEXT, `_id_card` INTEGER, `productDescription` TEXT, `details` TEXT, `shippindDeadline` TEXT, `shippingCost` TEXT, `_id_product_item` INTEGER, `path` TEXT, `itemDescription` TEXT, `_id_product_item_bottom` INTEGER, `pathBottom` TEXT, `itemDescriptionBottom` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1b24129fbda6e505e07c5953231e4208')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `versions`");
        db.execSQL("DROP TABLE IF EXISTS `dynamic_products`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsVersions = new HashMap<String, TableInfo.Column>(5);
        _columnsVersions.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVersions.put("version", new TableInfo.Column("version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVersions.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVersions.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVersions.put("lang", new TableInfo.Column("lang", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVersions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVersions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVersions = new TableInfo("versions", _columnsVersions, _foreignKeysVersions, _indicesVersions);
        final TableInfo _existingVersions = TableInfo.read(db, "versions");
        if (! _infoVersions.equals(_existingVersions)) {
          return new RoomOpenHelper.ValidationResult(false, "versions(com.brirero.hofmann.common.utils.room.entities.Version).\n"
                  + " Expected:\n" + _infoVersions + "\n"
                  + " Found:\n" + _existingVersions);
        }
        final HashMap<String, TableInfo.Column> _columnsDynamicProducts = new HashMap<String, TableInfo.Column>(27);
        _columnsDynamicProducts.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDynamicProducts.put("products", new TableInfo.Column("products", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDynamicProducts.put("adorners", new TableInfo.Column("adorners", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDynamicProducts.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDynamicProducts.put("_id_code", new TableInfo.Column("_id_code", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDynamicProducts.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDynamicProducts.put("base", new TableInfo.Column("base", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDynamicProducts.put("pagesNumber", new TableInfo.Column("pagesNumber", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDynamicProducts.put("doctype", new TableInfo.Column("doctype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDynamicProducts.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDynamicProducts.put("resolutionX", new TableInfo.Column("resolutionX", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDynamicProducts.put("resolutionY", new TableInfo.Column("resolutionY", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDynamicProducts.put("_id_options_list", new TableInfo.Column("_id_options_list", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDynamicProducts.put("optionsList", new TableInfo.Column("optionsList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDynamicProducts.put("_id_helper", new TableInfo.Column("_id_helper", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDynamicProducts.put("paths", new TableInfo.Column("paths", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDynamicProducts.put("_id_card", new TableInfo.Column("_id_card", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDynamicProducts.put("productDescription", new TableInfo.Column("productDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDynamicProducts.put("details", new TableInfo.Column("details", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDynamicProducts.put("shippindDeadline", new TableInfo.Column("shippindDeadline", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDynamicProducts.put("shippingCost", new TableInfo.Column("shippingCost", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDynamicProducts.put("_id_product_item", new TableInfo.Column("_id_product_item", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDynamicProducts.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDynamicProducts.put("itemDescription", new TableInfo.Column("itemDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDynamicProducts.put("_id_product_item_bottom", new TableInfo.Column("_id_product_item_bottom", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDynamicProducts.put("pathBottom", new TableInfo.Column("pathBottom", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDynamicProducts.put("itemDescriptionBottom", new TableInfo.Column("itemDescriptionBottom", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDynamicProducts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDynamicProducts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDynamicProducts = new TableInfo("dynamic_products", _columnsDynamicProducts, _foreignKeysDynamicProducts, _indicesDynamicProducts);
        final TableInfo _existingDynamicProducts = TableInfo.read(db, "dynamic_products");
        if (! _infoDynamicProducts.equals(_existingDynamicProducts)) {
          return new RoomOpenHelper.ValidationResult(false, "dynamic_products(com.brirero.hofmann.common.utils.room.entities.DynamicProduct).\n"
                  + " Expected:\n" + _infoDynamicProducts + "\n"
                  + " Found:\n" + _existingDynamicProducts);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "1b24129fbda6e505e07c5953231e4208", "1b24129fbda6e505e07c5953231e4208");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "versions","dynamic_products");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `versions`");
      _db.execSQL("DELETE FROM `dynamic_products`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(VersionDao.class, VersionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DynamicProductDao.class, DynamicProductDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return new ArrayList<Migration>();
  }

  @Override
  public VersionDao versionsDao() {
    if (_versionDao != null) {
      return _versionDao;
    } else {
      synchronized(this) {
        if(_versionDao == null) {
          _versionDao = new VersionDao_Impl(this);
        }
        return _versionDao;
      }
    }
  }

  @Override
  public DynamicProductDao dynamicProductDao() {
    if (_dynamicProductDao != null) {
      return _dynamicProductDao;
    } else {
      synchronized(this) {
        if(_dynamicProductDao == null) {
          _dynamicProductDao = new DynamicProductDao_Impl(this);
        }
        return _dynamicProductDao;
      }
    }
  }
}
