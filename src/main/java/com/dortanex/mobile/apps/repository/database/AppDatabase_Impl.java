/*
 * Backs the app's Room database: it declares ten tables, checks an existing database file against
 * that schema, empties them on request and hands out one shared DatabaseRepository.
 * createOpenHelper wraps a delegate whose callbacks RoomOpenHelper drives: createAllTables for a
 * fresh file, dropAllTables for a destructive migration, onValidateSchema to compare the file with
 * the expected tables, and onOpen each time a connection opens. The table names given to the
 * invalidation tracker, the CREATE statements, the DELETE list in clearAllTables and the expected
 * TableInfo objects all describe the same ten tables, so a column or table change must touch each
 * of them together. The identity hash written into room_master_table is the same string passed to
 * RoomOpenHelper as its identity hash.
 */
package com.dortanex.mobile.apps.repository.database;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import androidx.sqlite.db.SupportSQLiteDatabase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;

import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import repository.dao.DatabaseRepository;

/**
 * Concrete AppDatabase; RoomDatabase calls createOpenHelper and createInvalidationTracker while it
 * initializes, and callers reach the tables through dao().
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so the unsynchronized fast-path read in dao sees a fully published instance
   * written by another thread.
   */
  public volatile DatabaseRepository cachedDao;

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // The two empty maps mean there are no shadow tables and no views, and the trailing names are
    // the tables whose writes notify observers; a table left out of this list would not trigger
    // invalidation.
    HashMap map = new HashMap(0);
    HashMap map2 = new HashMap(0);
    return new InvalidationTracker(this, map, map2, "QuariDex", "Answer", "GuestReservation", "MessageData", "HotelAmenity", "ReservationKey",
        "HotelSite", "Message", "SiteAppAsset", "SiteAliceApiDetails");
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfig) {
    // 47 is the schema version RoomOpenHelper compares with the file's version to choose
    // migrations, and the two strings after the delegate are the identity hash, equal to the value
    // inserted at the end of createAllTables, and the legacy hash.
    RoomOpenHelper openHelper = new RoomOpenHelper(databaseConfig, new RoomOpenHelper.Delegate(47) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Column names, types, NOT NULL flags and keys in each statement must agree with the
        // TableInfo built for that table in onValidateSchema, or the next validation reports a
        // mismatch.
        db.execSQL("CREATE TABLE IF NOT EXISTS `QuariDex` (`resevationZuid` TEXT NOT NULL, `progress` INTEGER NOT NULL, `siteName` TEXT NOT NULL, PRIMARY KEY(`resevationZuid`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Answer` (`name` TEXT NOT NULL, `answerValue` TEXT, PRIMARY KEY(`name`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `GuestReservation` (`reservationZuid` TEXT NOT NULL, `guestFullName` TEXT NOT NULL, `state` INTEGER NOT NULL, `siteName` TEXT NOT NULL, `siteZoneId` TEXT NOT NULL, `siteImage` TEXT, `assignedRoomId` TEXT, `checkInTime` TEXT NOT NULL, `checkOutTime` TEXT NOT NULL, `siteDescription` TEXT, `roomTypeTitle` TEXT, `roomTypeSubtitle` TEXT, `roomTypeDescription` TEXT, `updateTime` TEXT NOT NULL, `pmsReference` TEXT NOT NULL, `numberOfAdults` INTEGER NOT NULL, `numberOfChildren` INTEGER NOT NULL, `roomImage` TEXT, `demoMode` INTEGER NOT NULL, `assignedBedId` TEXT, PRIMARY KEY(`reservationZuid`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `MessageData` (`reservationZuid` TEXT NOT NULL, `reservationUuid` TEXT NOT NULL, `ticketId` INTEGER, `facilityId` INTEGER, `hotelId` INTEGER NOT NULL, `serviceId` INTEGER, PRIMARY KEY(`reservationZuid`))");
        // Each amenity points to a GuestReservation by reservationZuid; once onOpen enables
        // foreign keys, deleting that reservation deletes its amenities, while an update of a
        // referenced reservationZuid is not passed on and fails the check if amenities still point
        // to it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `HotelAmenity` (`name` TEXT NOT NULL, `icon` TEXT, `reservationZuid` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`reservationZuid`) REFERENCES `GuestReservation`(`reservationZuid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Indexing the child key column lets each cascade find matching amenities without scanning
        // the whole table.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_HotelAmenity_reservationZuid` ON `HotelAmenity` (`reservationZuid`)");
        // ReservationKey carries the same cascade on reservationZuid as HotelAmenity, with its own
        // index on that column below.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ReservationKey` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `reservationZuid` TEXT NOT NULL, `keyState` INTEGER NOT NULL, FOREIGN KEY(`reservationZuid`) REFERENCES `GuestReservation`(`reservationZuid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_ReservationKey_reservationZuid` ON `ReservationKey` (`reservationZuid`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `HotelSite` (`siteZuid` TEXT NOT NULL, `name` TEXT NOT NULL, `phone` TEXT, `geo` TEXT, `termsOfUseHotel` TEXT, `dataPolicy` TEXT, `bookingUrl` TEXT, `siteLocation` TEXT, PRIMARY KEY(`siteZuid`))");
        // Message and MessageData also hold reservationZuid but declare no foreign key, so
        // removing a GuestReservation leaves their rows in place.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Message` (`id` TEXT NOT NULL, `reservationZuid` TEXT NOT NULL, `messageType` INTEGER NOT NULL, `text` TEXT NOT NULL, `dateCreated` TEXT NOT NULL, `isSent` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // SiteAppAsset is keyed by name alone, so two sites cannot each keep a row with the same
        // asset name.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SiteAppAsset` (`name` TEXT NOT NULL, `url` TEXT, `siteZuid` TEXT NOT NULL, `timeStamp` INTEGER, PRIMARY KEY(`name`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `SiteAliceApiDetails` (`hotelId` TEXT NOT NULL, `enabled` INTEGER NOT NULL, `chatServiceName` TEXT NOT NULL, `environment` TEXT NOT NULL, `privateKey` TEXT NOT NULL, `username` TEXT, `password` TEXT, PRIMARY KEY(`hotelId`))");
        // room_master_table keeps a single row under a fixed id; INSERT OR REPLACE overwrites that
        // row, and its identity_hash is compared with the helper's identity hash on later opens.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c62a2b69f9ccbac568cee90a50036707')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Indexes are not dropped separately because SQLite removes a table's indexes along with
        // the table.
        db.execSQL("DROP TABLE IF EXISTS `QuariDex`");
        db.execSQL("DROP TABLE IF EXISTS `Answer`");
        db.execSQL("DROP TABLE IF EXISTS `GuestReservation`");
        db.execSQL("DROP TABLE IF EXISTS `MessageData`");
        db.execSQL("DROP TABLE IF EXISTS `HotelAmenity`");
        db.execSQL("DROP TABLE IF EXISTS `ReservationKey`");
        db.execSQL("DROP TABLE IF EXISTS `HotelSite`");
        db.execSQL("DROP TABLE IF EXISTS `Message`");
        db.execSQL("DROP TABLE IF EXISTS `SiteAppAsset`");
        db.execSQL("DROP TABLE IF EXISTS `SiteAliceApiDetails`");
        // Callbacks hear of the destructive migration only after every table is gone.
        if (mCallbacks != null) {
          for (RoomDatabase.Callback callback : mCallbacks) {
            callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        // Runs after createAllTables, so callbacks already see the full schema.
        if (mCallbacks != null) {
          for (RoomDatabase.Callback callback : mCallbacks) {
            callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // mDatabase is set first so RoomDatabase holds the open connection before the tracker
        // setup and callbacks below run.
        mDatabase = db;
        // The cascades of HotelAmenity and ReservationKey need foreign keys on.
        db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up change tracking on this connection; callbacks run afterwards, so they find
        // foreign keys on and the tracker ready.
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (RoomDatabase.Callback callback : mCallbacks) {
            callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Removes FTS sync triggers before migration steps run; no FTS table is declared here, so
        // onPostMigrate has nothing to restore.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Each table check builds the expected TableInfo, reads the actual one from the file and
        // returns a failed result at the first difference, so later tables go unchecked. A Column
        // takes name, type, not-null flag and primary-key position, where 1 marks the first key
        // column and 0 a non-key column; for example Answer.name is TEXT, not null, position 1,
        // while answerValue is nullable with position 0.
        HashMap hashMap = new HashMap(3);
        hashMap.put("resevationZuid", new TableInfo.Column("resevationZuid", "TEXT", true, 1, null, 1));
        hashMap.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, 1));
        hashMap.put("siteName", new TableInfo.Column("siteName", "TEXT", true, 0, null, 1));
        TableInfo tableInfo = new TableInfo("QuariDex", hashMap, new HashSet(0), new HashSet(0));
        // TableInfo.read queries the live file, so a table absent from it reads without the
        // expected columns and fails the comparison.
        TableInfo tableInfo_read = TableInfo.read(db, "QuariDex");
        if (!tableInfo.equals(tableInfo_read)) {
          // The message prints both the expected and the read table, so a mismatch shows which
          // column, key or index differs.
          return new RoomOpenHelper.ValidationResult(false,
              "QuariDex(com.dortanex.mobile.apps.repository.database.entity.QuariDex).\n Expected:\n" + tableInfo + "\n Found:\n" + tableInfo_read);
        }
        HashMap hashMap2 = new HashMap(2);
        hashMap2.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, 1));
        hashMap2.put("answerValue", new TableInfo.Column("answerValue", "TEXT", false, 0, null, 1));
        TableInfo tableInfo2 = new TableInfo("Answer", hashMap2, new HashSet(0), new HashSet(0));
        TableInfo tableInfo_read2 = TableInfo.read(db, "Answer");
        if (!tableInfo2.equals(tableInfo_read2)) {
          return new RoomOpenHelper.ValidationResult(false,
              "Answer(com.dortanex.mobile.apps.repository.database.entity.Answer).\n Expected:\n" + tableInfo2 + "\n Found:\n" + tableInfo_read2);
        }
        // Capacity 20 matches the twenty GuestReservation columns; TableInfo compares map
        // contents, so the order of the put calls does not matter.
        HashMap hashMap3 = new HashMap(20);
        hashMap3.put("reservationZuid", new TableInfo.Column("reservationZuid", "TEXT", true, 1, null, 1));
        hashMap3.put("guestFullName", new TableInfo.Column("guestFullName", "TEXT", true, 0, null, 1));
        hashMap3.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
        hashMap3.put("siteName", new TableInfo.Column("siteName", "TEXT", true, 0, null, 1));
        hashMap3.put("siteZoneId", new TableInfo.Column("siteZoneId", "TEXT", true, 0, null, 1));
        hashMap3.put("siteImage", new TableInfo.Column("siteImage", "TEXT", false, 0, null, 1));
        hashMap3.put("assignedRoomId", new TableInfo.Column("assignedRoomId", "TEXT", false, 0, null, 1));
        hashMap3.put("checkInTime", new TableInfo.Column("checkInTime", "TEXT", true, 0, null, 1));
        hashMap3.put("checkOutTime", new TableInfo.Column("checkOutTime", "TEXT", true, 0, null, 1));
        hashMap3.put("siteDescription", new TableInfo.Column("siteDescription", "TEXT", false, 0, null, 1));
        hashMap3.put("roomTypeTitle", new TableInfo.Column("roomTypeTitle", "TEXT", false, 0, null, 1));
        hashMap3.put("roomTypeSubtitle", new TableInfo.Column("roomTypeSubtitle", "TEXT", false, 0, null, 1));
        hashMap3.put("roomTypeDescription", new TableInfo.Column("roomTypeDescription", "TEXT", false, 0, null, 1));
        hashMap3.put("updateTime", new TableInfo.Column("updateTime", "TEXT", true, 0, null, 1));
        hashMap3.put("pmsReference", new TableInfo.Column("pmsReference", "TEXT", true, 0, null, 1));
        hashMap3.put("numberOfAdults", new TableInfo.Column("numberOfAdults", "INTEGER", true, 0, null, 1));
        hashMap3.put("numberOfChildren", new TableInfo.Column("numberOfChildren", "INTEGER", true, 0, null, 1));
        hashMap3.put("roomImage", new TableInfo.Column("roomImage", "TEXT", false, 0, null, 1));
        hashMap3.put("demoMode", new TableInfo.Column("demoMode", "INTEGER", true, 0, null, 1));
        hashMap3.put("assignedBedId", new TableInfo.Column("assignedBedId", "TEXT", false, 0, null, 1));
        TableInfo tableInfo3 = new TableInfo("GuestReservation", hashMap3, new HashSet(0), new HashSet(0));
        TableInfo tableInfo_read3 = TableInfo.read(db, "GuestReservation");
        if (!tableInfo3.equals(tableInfo_read3)) {
          return new RoomOpenHelper.ValidationResult(false,
              "GuestReservation(com.dortanex.mobile.apps.repository.database.entity.GuestReservation).\n Expected:\n" + tableInfo3 + "\n Found:\n" + tableInfo_read3);
        }
        HashMap hashMap4 = new HashMap(6);
        hashMap4.put("reservationZuid", new TableInfo.Column("reservationZuid", "TEXT", true, 1, null, 1));
        hashMap4.put("reservationUuid", new TableInfo.Column("reservationUuid", "TEXT", true, 0, null, 1));
        hashMap4.put("ticketId", new TableInfo.Column("ticketId", "INTEGER", false, 0, null, 1));
        hashMap4.put("facilityId", new TableInfo.Column("facilityId", "INTEGER", false, 0, null, 1));
        hashMap4.put("hotelId", new TableInfo.Column("hotelId", "INTEGER", true, 0, null, 1));
        hashMap4.put("serviceId", new TableInfo.Column("serviceId", "INTEGER", false, 0, null, 1));
        TableInfo tableInfo4 = new TableInfo("MessageData", hashMap4, new HashSet(0), new HashSet(0));
        TableInfo tableInfo_read4 = TableInfo.read(db, "MessageData");
        if (!tableInfo4.equals(tableInfo_read4)) {
          return new RoomOpenHelper.ValidationResult(false,
              "MessageData(com.dortanex.mobile.apps.repository.database.entity.MessageData).\n Expected:\n" + tableInfo4 + "\n Found:\n" + tableInfo_read4);
        }
        HashMap hashMap5 = new HashMap(4);
        hashMap5.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        hashMap5.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, 1));
        hashMap5.put("reservationZuid", new TableInfo.Column("reservationZuid", "TEXT", true, 0, null, 1));
        // id is put last yet is the primary key at position 1, matching its INTEGER PRIMARY KEY
        // AUTOINCREMENT declaration.
        hashMap5.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        HashSet hashSet = new HashSet(1);
        // ForeignKey takes the referenced table, the on-delete action, the on-update action, the
        // child columns and the parent columns, mirroring the CASCADE and NO ACTION clauses of the
        // CREATE statement.
        hashSet.add(new TableInfo.ForeignKey("GuestReservation", "CASCADE", "NO ACTION", Arrays.asList("reservationZuid"), Arrays.asList("reservationZuid")));
        HashSet hashSet2 = new HashSet(1);
        // The index is expected to be non-unique on reservationZuid; removing it from the CREATE
        // statements would fail validation here.
        hashSet2.add(new TableInfo.Index("index_HotelAmenity_reservationZuid", false, Arrays.asList("reservationZuid")));
        TableInfo tableInfo5 = new TableInfo("HotelAmenity", hashMap5, hashSet, hashSet2);
        TableInfo tableInfo_read5 = TableInfo.read(db, "HotelAmenity");
        if (!tableInfo5.equals(tableInfo_read5)) {
          return new RoomOpenHelper.ValidationResult(false,
              "HotelAmenity(com.dortanex.mobile.apps.repository.database.entity.HotelAmenity).\n Expected:\n" + tableInfo5 + "\n Found:\n" + tableInfo_read5);
        }
        HashMap hashMap6 = new HashMap(3);
        hashMap6.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        hashMap6.put("reservationZuid", new TableInfo.Column("reservationZuid", "TEXT", true, 0, null, 1));
        hashMap6.put("keyState", new TableInfo.Column("keyState", "INTEGER", true, 0, null, 1));
        HashSet hashSet3 = new HashSet(1);
        hashSet3.add(new TableInfo.ForeignKey("GuestReservation", "CASCADE", "NO ACTION", Arrays.asList("reservationZuid"), Arrays.asList("reservationZuid")));
        HashSet hashSet4 = new HashSet(1);
        hashSet4.add(new TableInfo.Index("index_ReservationKey_reservationZuid", false, Arrays.asList("reservationZuid")));
        TableInfo tableInfo6 = new TableInfo("ReservationKey", hashMap6, hashSet3, hashSet4);
        TableInfo tableInfo_read6 = TableInfo.read(db, "ReservationKey");
        if (!tableInfo6.equals(tableInfo_read6)) {
          return new RoomOpenHelper.ValidationResult(false,
              "ReservationKey(com.dortanex.mobile.apps.repository.database.entity.ReservationKey).\n Expected:\n" + tableInfo6 + "\n Found:\n" + tableInfo_read6);
        }
        HashMap hashMap7 = new HashMap(8);
        hashMap7.put("siteZuid", new TableInfo.Column("siteZuid", "TEXT", true, 1, null, 1));
        hashMap7.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        hashMap7.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, 1));
        hashMap7.put("geo", new TableInfo.Column("geo", "TEXT", false, 0, null, 1));
        hashMap7.put("termsOfUseHotel", new TableInfo.Column("termsOfUseHotel", "TEXT", false, 0, null, 1));
        hashMap7.put("dataPolicy", new TableInfo.Column("dataPolicy", "TEXT", false, 0, null, 1));
        hashMap7.put("bookingUrl", new TableInfo.Column("bookingUrl", "TEXT", false, 0, null, 1));
        hashMap7.put("siteLocation", new TableInfo.Column("siteLocation", "TEXT", false, 0, null, 1));
        TableInfo tableInfo7 = new TableInfo("HotelSite", hashMap7, new HashSet(0), new HashSet(0));
        TableInfo tableInfo_read7 = TableInfo.read(db, "HotelSite");
        if (!tableInfo7.equals(tableInfo_read7)) {
          return new RoomOpenHelper.ValidationResult(false,
              "HotelSite(com.dortanex.mobile.apps.repository.database.entity.HotelSite).\n Expected:\n" + tableInfo7 + "\n Found:\n" + tableInfo_read7);
        }
        HashMap hashMap8 = new HashMap(6);
        // Message.id is a TEXT primary key, unlike the auto-incremented integer ids of
        // HotelAmenity and ReservationKey, so callers must supply it.
        hashMap8.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        hashMap8.put("reservationZuid", new TableInfo.Column("reservationZuid", "TEXT", true, 0, null, 1));
        hashMap8.put("messageType", new TableInfo.Column("messageType", "INTEGER", true, 0, null, 1));
        hashMap8.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, 1));
        hashMap8.put("dateCreated", new TableInfo.Column("dateCreated", "TEXT", true, 0, null, 1));
        hashMap8.put("isSent", new TableInfo.Column("isSent", "INTEGER", true, 0, null, 1));
        TableInfo tableInfo8 = new TableInfo("Message", hashMap8, new HashSet(0), new HashSet(0));
        TableInfo tableInfo_read8 = TableInfo.read(db, "Message");
        if (!tableInfo8.equals(tableInfo_read8)) {
          return new RoomOpenHelper.ValidationResult(false,
              "Message(com.dortanex.mobile.apps.repository.database.entity.Message).\n Expected:\n" + tableInfo8 + "\n Found:\n" + tableInfo_read8);
        }
        HashMap hashMap9 = new HashMap(4);
        hashMap9.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, 1));
        hashMap9.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        hashMap9.put("siteZuid", new TableInfo.Column("siteZuid", "TEXT", true, 0, null, 1));
        hashMap9.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", false, 0, null, 1));
        TableInfo tableInfo9 = new TableInfo("SiteAppAsset", hashMap9, new HashSet(0), new HashSet(0));
        TableInfo tableInfo_read9 = TableInfo.read(db, "SiteAppAsset");
        if (!tableInfo9.equals(tableInfo_read9)) {
          return new RoomOpenHelper.ValidationResult(false,
              "SiteAppAsset(com.dortanex.mobile.apps.repository.database.entity.SiteAppAsset).\n Expected:\n" + tableInfo9 + "\n Found:\n" + tableInfo_read9);
        }
        HashMap hashMap10 = new HashMap(7);
        hashMap10.put("hotelId", new TableInfo.Column("hotelId", "TEXT", true, 1, null, 1));
        hashMap10.put("enabled", new TableInfo.Column("enabled", "INTEGER", true, 0, null, 1));
        hashMap10.put("chatServiceName", new TableInfo.Column("chatServiceName", "TEXT", true, 0, null, 1));
        hashMap10.put("environment", new TableInfo.Column("environment", "TEXT", true, 0, null, 1));
        hashMap10.put("privateKey", new TableInfo.Column("privateKey", "TEXT", true, 0, null, 1));
        hashMap10.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, 1));
        hashMap10.put("password", new TableInfo.Column("password", "TEXT", false, 0, null, 1));
        TableInfo tableInfo10 = new TableInfo("SiteAliceApiDetails", hashMap10, new HashSet(0), new HashSet(0));
        TableInfo tableInfo_read10 = TableInfo.read(db, "SiteAliceApiDetails");
        if (!tableInfo10.equals(tableInfo_read10)) {
          return new RoomOpenHelper.ValidationResult(false,
              "SiteAliceApiDetails(com.dortanex.mobile.apps.repository.database.entity.SiteAliceApiDetails).\n Expected:\n" + tableInfo10 + "\n Found:\n" + tableInfo_read10);
        }
        // Reached only when every one of the ten tables matches.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c62a2b69f9ccbac568cee90a50036707", "6da49d3650d6429a21b7aed58fe40df7");
    Context context = databaseConfig.context;
    String name = databaseConfig.name;
    // Without a context no SQLite helper can be built, so a null context ends in the exception
    // below.
    if (context != null) {
      // The configured factory must be the framework one; name may be null as given by the
      // configuration.
      FrameworkSQLiteOpenHelperFactory factory = (FrameworkSQLiteOpenHelperFactory) databaseConfig.sqliteOpenHelperFactory;
      // The RoomOpenHelper becomes the framework helper's callback, so version checks, table
      // creation and validation run when a connection is first opened.
      return factory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(openHelper).build());
    }
    throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
  }

  @Override
  public void clearAllTables() {
    // Kept off the main thread because the deletes, checkpoint and VACUUM below all work on the
    // database file.
    super.assertNotMainThread();
    SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Foreign key checks wait until commit, so parent and child tables can be emptied in the
      // listed order without a failure partway.
      db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      db.execSQL("DELETE FROM `QuariDex`");
      db.execSQL("DELETE FROM `Answer`");
      db.execSQL("DELETE FROM `GuestReservation`");
      db.execSQL("DELETE FROM `MessageData`");
      db.execSQL("DELETE FROM `HotelAmenity`");
      db.execSQL("DELETE FROM `ReservationKey`");
      db.execSQL("DELETE FROM `HotelSite`");
      db.execSQL("DELETE FROM `Message`");
      db.execSQL("DELETE FROM `SiteAppAsset`");
      db.execSQL("DELETE FROM `SiteAliceApiDetails`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block ends the transaction even if a delete throws; without
      // setTransactionSuccessful having run, the deletes roll back.
      super.endTransaction();
      // A full WAL checkpoint copies committed changes into the main database file, and its cursor
      // is closed at once.
      db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!db.inTransaction()) {
        // SQLite rejects VACUUM inside a transaction, so the file is compacted only when no outer
        // transaction is still open.
        db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO type to the type converters it needs; DatabaseRepository needs none.
    HashMap hashMap = new HashMap();
    hashMap.put(DatabaseRepository.class, Collections.emptyList());
    return hashMap;
  }

  @Override
  public DatabaseRepository dao() {
    if (this.cachedDao != null) {
      return this.cachedDao;
    }
    // The second null check inside the lock stops two threads that both missed the fast path from
    // building two HotelDataDao objects, so every caller shares one instance bound to this
    // database.
    synchronized (this) {
      if (this.cachedDao == null) {
        this.cachedDao = new HotelDataDao(this);
      }
      return this.cachedDao;
    }
  }
}
