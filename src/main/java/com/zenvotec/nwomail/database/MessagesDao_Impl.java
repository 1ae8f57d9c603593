/*
 * Maps NwoMessage objects to and from rows of the nwo_mail SQLite table through Room. The
 * constructor builds three statement adapters once; each holds its write SQL and binds a message's
 * fields to numbered placeholders. insertAll, delete and update each run one adapter inside a
 * transaction on the shared RoomDatabase. The three read methods acquire a pooled query, look up
 * column indexes by name, copy each row into a new NwoMessage, and close the cursor and release
 * the query in a finally block. Dates pass through DateTypeConverter in both directions, and
 * booleans are stored as 0 or 1.
 */
package com.zenvotec.nwomail.database;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.zenvotec.nwomail.model.NwoMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessagesDao_Impl implements MessagesDao {
  /**
   * Shared database that every method here uses for its transactions and queries.
   */
  private final RoomDatabase db;

  /**
   * Because the SQL is INSERT OR REPLACE, a new row that conflicts with an existing key replaces
   * that row instead of failing.
   */
  private final EntityInsertionAdapter insertionAdapter;

  private final EntityDeletionOrUpdateAdapter deletionAdapter;

  private final EntityDeletionOrUpdateAdapter updateAdapter;

  public MessagesDao_Impl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapter = new EntityInsertionAdapter<NwoMessage>(db) {
      @Override
      public String createQuery() {
        // The seventeen placeholders follow the column list order, and bind below must use the
        // same positions. nullif(?, 0) stores NULL instead of a uid of 0, so a message whose uid
        // is still 0 is not written with uid 0.
        return "INSERT OR REPLACE INTO `nwo_mail`(`bcc`,`cc`,`color`,`created`,`folder`,`from`,`html_message`,`id`,`important`,`read`,`message`,`received`,`reply_to`,`subject`,`timestamp`,`to`,`uid`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NwoMessage value) {
        // Null strings are bound explicitly as SQL NULL rather than passed to bindString, and
        // every nullable text column below follows the same pattern.
        if (value.getBcc() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBcc());
        }
        if (value.getCc() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCc());
        }
        // color is a primitive int, so it needs no null check.
        stmt.bindLong(3, value.getColor());
        final Long _tmp;
        // created is stored as the Long that DateTypeConverter produces, and a null result is
        // stored as NULL.
        _tmp = DateTypeConverter.dateToTimestamp(value.getCreated());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        if (value.getFolder() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFolder());
        }
        if (value.getFrom() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFrom());
        }
        if (value.getHtmlMessage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getHtmlMessage());
        }
        if (value.getId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getId());
        }
        final int _tmp_1;
        // Booleans become 1 or 0. The readers turn any non-zero value back into true.
        _tmp_1 = value.isImportant() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isRead() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        if (value.getMessage() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMessage());
        }
        final Long _tmp_3;
        _tmp_3 = DateTypeConverter.dateToTimestamp(value.getReceived());
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_3);
        }
        if (value.getReplyTo() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getReplyTo());
        }
        if (value.getSubject() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSubject());
        }
        if (value.getTimestamp() == null) {
          stmt.bindNull(15);
        } else {
          // timestamp is stored as text, while created and received are stored as numbers.
          stmt.bindString(15, value.getTimestamp());
        }
        if (value.getTo() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getTo());
        }
        // Slot 17 is the value that the nullif in the SQL checks, so a uid of 0 ends up as NULL.
        stmt.bindLong(17, value.getUid());
      }
    };
    // Only the uid is bound, so the message's other fields play no part in the delete. A uid that
    // matches no row deletes nothing.
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<NwoMessage>(db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `nwo_mail` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NwoMessage value) {
        stmt.bindLong(1, value.getUid());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<NwoMessage>(db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint conflict aborts the statement. Placeholders 1 to 17 carry
        // the new values and placeholder 18 is the WHERE key.
        return "UPDATE OR ABORT `nwo_mail` SET `bcc` = ?,`cc` = ?,`color` = ?,`created` = ?,`folder` = ?,`from` = ?,`html_message` = ?,`id` = ?,`important` = ?,`read` = ?,`message` = ?,`received` = ?,`reply_to` = ?,`subject` = ?,`timestamp` = ?,`to` = ?,`uid` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NwoMessage value) {
        if (value.getBcc() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBcc());
        }
        if (value.getCc() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCc());
        }
        stmt.bindLong(3, value.getColor());
        final Long _tmp;
        // Same Date-to-Long conversion as on insert, so created is stored in the same form by both
        // writers.
        _tmp = DateTypeConverter.dateToTimestamp(value.getCreated()); if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        if (value.getFolder() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFolder());
        }
        if (value.getFrom() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFrom());
        }
        if (value.getHtmlMessage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getHtmlMessage());
        }
        if (value.getId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getId());
        }
        final int _tmp_1;
        _tmp_1 = value.isImportant() ? 1 : 0;
          stmt.bindLong(9, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isRead() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        if (value.getMessage() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMessage());
        }
        final Long _tmp_3;
        _tmp_3 = DateTypeConverter.dateToTimestamp(value.getReceived());
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_3);
        }
        if (value.getReplyTo() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getReplyTo());
        }
        if (value.getSubject() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSubject());
        }
        if (value.getTimestamp() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getTimestamp());
        }
        if (value.getTo() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getTo());
        }
        // Both slots take the same uid, so the row is found by the message's uid and keeps that
        // uid. A message whose uid has no row updates nothing.
        stmt.bindLong(17, value.getUid());
        stmt.bindLong(18, value.getUid());
      }
    };
  }

  @Override
  public void insertAll(NwoMessage... messages) {
    // setTransactionSuccessful is reached only if insert returns normally. endTransaction in
    // finally then commits, or rolls back if anything threw, so one failing message leaves none of
    // the batch stored.
    db.beginTransaction();
    try {
      // The adapter reuses its single compiled statement for each message in the array.
      insertionAdapter.insert(messages);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(NwoMessage message) {
    db.beginTransaction();
    try {
      // handle binds this message's uid and runs the DELETE inside the surrounding transaction.
      deletionAdapter.handle(message);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void update(NwoMessage message) {
    db.beginTransaction();
    try {
      // Runs the UPDATE inside the surrounding transaction, with the same commit-or-roll-back rule
      // as insertAll.
      updateAdapter.handle(message);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public List<NwoMessage> getAll() {
    // There is no ORDER BY, so the list comes back in whatever order SQLite returns the rows.
    final String _sql = "SELECT * FROM nwo_mail";
    // acquire takes a query object from Room's pool with zero arguments. It must be released
    // afterwards, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      // Indexes are looked up once before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if a column is absent, so a renamed column fails here before any
      // row is read.
      final int _cursorIndexOfBcc = _cursor.getColumnIndexOrThrow("bcc");
      final int _cursorIndexOfCc = _cursor.getColumnIndexOrThrow("cc");
      final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
      final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
      final int _cursorIndexOfFolder = _cursor.getColumnIndexOrThrow("folder");
      final int _cursorIndexOfFrom = _cursor.getColumnIndexOrThrow("from");
      final int _cursorIndexOfHtmlMessage = _cursor.getColumnIndexOrThrow("html_message");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfImportant = _cursor.getColumnIndexOrThrow("important");
      final int _cursorIndexOfRead = _cursor.getColumnIndexOrThrow("read");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfReceived = _cursor.getColumnIndexOrThrow("received");
      final int _cursorIndexOfReplyTo = _cursor.getColumnIndexOrThrow("reply_to");
      final int _cursorIndexOfSubject = _cursor.getColumnIndexOrThrow("subject");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfTo = _cursor.getColumnIndexOrThrow("to");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      // getCount sizes the list, and an empty table yields an empty list, not null.
      final List<NwoMessage> _result = new ArrayList<NwoMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NwoMessage _item;
        _item = new NwoMessage();
        final String _tmp;
        // getString returns null for a NULL column, so nullable text fields come back as null.
        _tmp = _cursor.getString(_cursorIndexOfBcc);
        _item.setBcc(_tmp);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfCc);
        _item.setCc(_tmp_1);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfColor);
        _item.setColor(_tmp_2);
        final Date _tmp_3;
        final Long _tmp_4;
        // isNull is checked first because getLong has no way to report NULL. Checking first keeps
        // a missing date as a null Long before conversion.
        if (_cursor.isNull(_cursorIndexOfCreated)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfCreated);
        }
        _tmp_3 = DateTypeConverter.fromTimestamp(_tmp_4);
        _item.setCreated(_tmp_3);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfFolder);
        _item.setFolder(_tmp_5);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfFrom);
        _item.setFrom(_tmp_6);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfHtmlMessage);
        _item.setHtmlMessage(_tmp_7);
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmp_8);
        final boolean _tmp_9;
        // Any non-zero stored value reads as true, for example 1 becomes true and 0 becomes false.
        _tmp_9 = _cursor.getInt(_cursorIndexOfImportant) != 0;
        _item.setImportant(_tmp_9);
        final boolean _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfRead) != 0;
        _item.setRead(_tmp_10);
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfMessage);
        _item.setMessage(_tmp_11);
        final Date _tmp_12;
        final Long _tmp_13;
        if (_cursor.isNull(_cursorIndexOfReceived)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getLong(_cursorIndexOfReceived);
        }
        _tmp_12 = DateTypeConverter.fromTimestamp(_tmp_13);
        _item.setReceived(_tmp_12);
        final String _tmp_14;
        _tmp_14 = _cursor.getString(_cursorIndexOfReplyTo);
        _item.setReplyTo(_tmp_14);
        final String _tmp_15;
        _tmp_15 = _cursor.getString(_cursorIndexOfSubject);
        _item.setSubject(_tmp_15);
        final String _tmp_16;
        _tmp_16 = _cursor.getString(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmp_16);
        final String _tmp_17;
        _tmp_17 = _cursor.getString(_cursorIndexOfTo);
        _item.setTo(_tmp_17);
        final int _tmp_18;
        _tmp_18 = _cursor.getInt(_cursorIndexOfUid);
        _item.setUid(_tmp_18);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if mapping a row throws. Once released, the query object belongs to the pool
      // again and must not be touched.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public NwoMessage getById(int id) {
    // The argument is matched against the uid column, not the text id column.
    final String _sql = "SELECT * FROM nwo_mail WHERE uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Placeholder positions start at 1, and the int id is bound as a long.
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfBcc = _cursor.getColumnIndexOrThrow("bcc");
      final int _cursorIndexOfCc = _cursor.getColumnIndexOrThrow("cc");
      final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
      final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
      final int _cursorIndexOfFolder = _cursor.getColumnIndexOrThrow("folder");
      final int _cursorIndexOfFrom = _cursor.getColumnIndexOrThrow("from");
      final int _cursorIndexOfHtmlMessage = _cursor.getColumnIndexOrThrow("html_message");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfImportant = _cursor.getColumnIndexOrThrow("important");
      final int _cursorIndexOfRead = _cursor.getColumnIndexOrThrow("read");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfReceived = _cursor.getColumnIndexOrThrow("received");
      final int _cursorIndexOfReplyTo = _cursor.getColumnIndexOrThrow("reply_to");
      final int _cursorIndexOfSubject = _cursor.getColumnIndexOrThrow("subject");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfTo = _cursor.getColumnIndexOrThrow("to");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final NwoMessage _result;
      // Only the first row is read. When no row matches, the method returns null, so callers must
      // handle a null message.
      if(_cursor.moveToFirst()) {
        _result = new NwoMessage();
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfBcc);
        _result.setBcc(_tmp);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfCc);
        _result.setCc(_tmp_1);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfColor);
        _result.setColor(_tmp_2);
        final Date _tmp_3;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfCreated)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfCreated);
        }
        _tmp_3 = DateTypeConverter.fromTimestamp(_tmp_4);
        _result.setCreated(_tmp_3);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfFolder);
        _result.setFolder(_tmp_5);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfFrom);
        _result.setFrom(_tmp_6);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfHtmlMessage);
        _result.setHtmlMessage(_tmp_7);
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmp_8);
        final boolean _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfImportant) != 0;
        _result.setImportant(_tmp_9);
        final boolean _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfRead) != 0;
        _result.setRead(_tmp_10);
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfMessage);
        _result.setMessage(_tmp_11);
        final Date _tmp_12;
        final Long _tmp_13;
        if (_cursor.isNull(_cursorIndexOfReceived)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getLong(_cursorIndexOfReceived);
        }
        _tmp_12 = DateTypeConverter.fromTimestamp(_tmp_13);
        _result.setReceived(_tmp_12);
        final String _tmp_14;
        _tmp_14 = _cursor.getString(_cursorIndexOfReplyTo);
        _result.setReplyTo(_tmp_14);
        final String _tmp_15;
        _tmp_15 = _cursor.getString(_cursorIndexOfSubject);
        _result.setSubject(_tmp_15);
        final String _tmp_16;
        _tmp_16 = _cursor.getString(_cursorIndexOfTimestamp);
        _result.setTimestamp(_tmp_16);
        final String _tmp_17;
        _tmp_17 = _cursor.getString(_cursorIndexOfTo);
        _result.setTo(_tmp_17);
        final int _tmp_18;
        _tmp_18 = _cursor.getInt(_cursorIndexOfUid);
        _result.setUid(_tmp_18);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NwoMessage> getLastestMessages(String folder, Date date) {
    // Keeps rows in the given folder whose created is at or before the date, sorts them newest
    // received first and caps the result at 50. For example, 120 qualifying rows yield the 50 most
    // recently received. A null folder binds NULL, and folder = NULL is never true in SQL, so it
    // returns an empty list.
    final String _sql = "SELECT * FROM nwo_mail WHERE folder = ? AND created <= ? ORDER BY received DESC LIMIT 50";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (folder == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folder);
    }
    // The second placeholder is the created cut-off.
    _argIndex = 2;
    final Long _tmp;
    // The date goes through the same converter used when rows are written, so the comparison with
    // created is between values stored in the same form.
    _tmp = DateTypeConverter.dateToTimestamp(date); if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfBcc = _cursor.getColumnIndexOrThrow("bcc");
      final int _cursorIndexOfCc = _cursor.getColumnIndexOrThrow("cc");
      final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
      final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
      final int _cursorIndexOfFolder = _cursor.getColumnIndexOrThrow("folder");
      final int _cursorIndexOfFrom = _cursor.getColumnIndexOrThrow("from");
      final int _cursorIndexOfHtmlMessage = _cursor.getColumnIndexOrThrow("html_message");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfImportant = _cursor.getColumnIndexOrThrow("important");
      final int _cursorIndexOfRead = _cursor.getColumnIndexOrThrow("read");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfReceived = _cursor.getColumnIndexOrThrow("received");
      final int _cursorIndexOfReplyTo = _cursor.getColumnIndexOrThrow("reply_to");
      final int _cursorIndexOfSubject = _cursor.getColumnIndexOrThrow("subject");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfTo = _cursor.getColumnIndexOrThrow("to");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      // The result list is built per row exactly as in getAll, and it is empty when nothing
      // qualifies.
      final List<NwoMessage> _result = new ArrayList<NwoMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NwoMessage _item;
        _item = new NwoMessage();
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfBcc);
        _item.setBcc(_tmp_1);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfCc);
        _item.setCc(_tmp_2);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfColor);
        _item.setColor(_tmp_3);
        final Date _tmp_4;
        final Long _tmp_5;
        if (_cursor.isNull(_cursorIndexOfCreated)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getLong(_cursorIndexOfCreated);
        }
        _tmp_4 = DateTypeConverter.fromTimestamp(_tmp_5);
        _item.setCreated(_tmp_4);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfFolder);
        _item.setFolder(_tmp_6);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfFrom);
        _item.setFrom(_tmp_7);
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfHtmlMessage);
        _item.setHtmlMessage(_tmp_8);
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmp_9);
        final boolean _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfImportant) != 0;
        _item.setImportant(_tmp_10);
        final boolean _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfRead) != 0;
        _item.setRead(_tmp_11);
        final String _tmp_12;
        _tmp_12 = _cursor.getString(_cursorIndexOfMessage);
        _item.setMessage(_tmp_12);
        final Date _tmp_13;
        final Long _tmp_14;
        if (_cursor.isNull(_cursorIndexOfReceived)) {
          _tmp_14 = null;
        } else {
          _tmp_14 = _cursor.getLong(_cursorIndexOfReceived);
        }
        _tmp_13 = DateTypeConverter.fromTimestamp(_tmp_14);
        _item.setReceived(_tmp_13);
        final String _tmp_15;
        _tmp_15 = _cursor.getString(_cursorIndexOfReplyTo);
        _item.setReplyTo(_tmp_15);
        final String _tmp_16;
        _tmp_16 = _cursor.getString(_cursorIndexOfSubject);
        _item.setSubject(_tmp_16);
        final String _tmp_17;
        _tmp_17 = _cursor.getString(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmp_17);
        final String _tmp_18;
        _tmp_18 = _cursor.getString(_cursorIndexOfTo);
        _item.setTo(_tmp_18);
        final int _tmp_19;
        _tmp_19 = _cursor.getInt(_cursorIndexOfUid);
        _item.setUid(_tmp_19);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Frees the cursor and returns the pooled query even when the query or the mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
