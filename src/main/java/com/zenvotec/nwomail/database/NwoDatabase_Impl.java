/*
 * Builds the Room-backed SQLite database for stored mail messages. The open helper creates a
 * single mail table with an index on folder and records an identity hash in Room's master table.
 * On open, it hands the connection to the invalidation tracker and to any registered callbacks.
 * After a migration, validateMigration compares the live table with the expected columns and fails
 * fast on a mismatch. The messages DAO is created lazily, once per database instance, and then
 * shared.
 */
package com.zenvotec.nwomail.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class NwoDatabase_Impl extends NwoDatabase {
  /**
   * Set only by messagesDao; volatile so the unsynchronized first check there sees a fully
   * constructed instance.
   */
  private volatile MessagesDao _messagesDao;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The tracker watches only nwo_mail, so observers are notified when that table changes.
    return new InvalidationTracker(this, "nwo_mail");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only color, important and read are NOT NULL besides uid, the autoincrementing primary
        // key; every other column accepts null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `nwo_mail` (`bcc` TEXT, `cc` TEXT, `color` INTEGER NOT NULL, `created` INTEGER, `folder` TEXT, `from` TEXT, `html_message` TEXT, `id` TEXT, `important` INTEGER NOT NULL, `read` INTEGER NOT NULL, `message` TEXT, `received` INTEGER, `reply_to` TEXT, `subject` TEXT, `timestamp` TEXT, `to` TEXT, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // The TableInfo built in validateMigration lists columns and foreign keys only, so this
        // index is not part of that check.
        _db.execSQL("CREATE  INDEX `index_nwo_mail_folder` ON `nwo_mail` (`folder`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Room compares this stored hash on later opens with the hash passed to RoomOpenHelper
        // below, detecting a schema that changed without a version change.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"637da94604c8b2d172da9e26a870a782\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Removes only the mail table; Room calls this when it rebuilds the database destructively
        // instead of migrating.
        _db.execSQL("DROP TABLE IF EXISTS `nwo_mail`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // The callback list is null when none were registered, so it is guarded before iterating.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored before the tracker and callbacks run, so they work against the
        // open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Sized for the 17 columns listed below.
        final HashMap<String, TableInfo.Column> _columnsNwoMail = new HashMap<String, TableInfo.Column>(17);
        _columnsNwoMail.put("bcc", new TableInfo.Column("bcc", "TEXT", false, 0));
        _columnsNwoMail.put("cc", new TableInfo.Column("cc", "TEXT", false, 0));
        _columnsNwoMail.put("color", new TableInfo.Column("color", "INTEGER", true, 0));
        _columnsNwoMail.put("created", new TableInfo.Column("created", "INTEGER", false, 0));
        _columnsNwoMail.put("folder", new TableInfo.Column("folder", "TEXT", false, 0));
        _columnsNwoMail.put("from", new TableInfo.Column("from", "TEXT", false, 0));
        _columnsNwoMail.put("html_message", new TableInfo.Column("html_message", "TEXT", false, 0));
        _columnsNwoMail.put("id", new TableInfo.Column("id", "TEXT", false, 0));
        _columnsNwoMail.put("important", new TableInfo.Column("important", "INTEGER", true, 0));
        _columnsNwoMail.put("read", new TableInfo.Column("read", "INTEGER", true, 0));
        _columnsNwoMail.put("message", new TableInfo.Column("message", "TEXT", false, 0));
        _columnsNwoMail.put("received", new TableInfo.Column("received", "INTEGER", false, 0));
        _columnsNwoMail.put("reply_to", new TableInfo.Column("reply_to", "TEXT", false, 0));
        _columnsNwoMail.put("subject", new TableInfo.Column("subject", "TEXT", false, 0));
        _columnsNwoMail.put("timestamp", new TableInfo.Column("timestamp", "TEXT", false, 0));
        _columnsNwoMail.put("to", new TableInfo.Column("to", "TEXT", false, 0));
        // A key position of 1 marks uid as the first and only primary key column; 0 on the others
        // means not part of the key.
        _columnsNwoMail.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNwoMail = new HashSet<TableInfo.ForeignKey>(0);
        final TableInfo _infoNwoMail = new TableInfo("nwo_mail", _columnsNwoMail, _foreignKeysNwoMail);
        // Reads the table's current layout from the opened database for comparison.
        final TableInfo _existingNwoMail = TableInfo.read(_db, "nwo_mail");
        // Any difference in a column's name, type, nullability or key position throws, showing
        // both layouts, rather than running against a mismatched table.
        if (! _infoNwoMail.equals(_existingNwoMail)) {
          throw new IllegalStateException("Migration didn't properly handle nwo_mail(com.zenvotec.nwomail.model.NwoMessage).\n"
                  + " Expected:\n" + _infoNwoMail + "\n"
                  + " Found:\n" + _existingNwoMail);
        }
      }
    }, "637da94604c8b2d172da9e26a870a782");
    // The schema version is fixed at 1, passed to the Delegate above. Changing the table needs a
    // higher version there, a matching migration, and a new identity hash.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    // The configured factory builds the real helper, with RoomOpenHelper as its callback, so
    // create, open and upgrade events reach the delegate above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public MessagesDao messagesDao() {
    // Double-checked locking: the unlocked fast path serves later calls, and the recheck under the
    // lock keeps two threads from each creating a DAO.
    if (_messagesDao != null) {
      return _messagesDao;
    } else {
      synchronized(this) {
        if(_messagesDao == null) {
          _messagesDao = new MessagesDao_Impl(this);
        }
        return _messagesDao;
      }
    }
  }
}
