/*
 * Defines Room schema migrations that form one chain from version 36 to 47, each moving the
 * database up exactly one version. Room runs consecutive migrations in order, so each step assumes
 * the schema left by the previous one. A migration only takes effect when it is passed to the
 * database builder. Most steps are single DDL statements. Step 40→41 rebuilds GuestReservation
 * with a copy-and-swap, while 42→43, 44→45 and 45→46 first look for the column and add it only
 * when it is missing.
 */
package com.dortanex.mobile.apps.repository.database

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import repository.dao.DatabaseRepository

abstract class AppDatabase : RoomDatabase() {

    abstract fun dao(): DatabaseRepository

    companion object {

        @JvmField
        val MIGRATION_36_37 = object : Migration(36, 37) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE GuestReservation ADD COLUMN guestCount INTEGER DEFAULT 0 NOT NULL")
            }
        }

        @JvmField
        val MIGRATION_37_38 = object : Migration(37, 38) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // isSent is stored as an INTEGER. id is the primary key, so inserting a duplicate
                // id fails.
                database.execSQL("CREATE TABLE `Message` (`id` TEXT NOT NULL, `messageType` INTEGER NOT NULL, `text` TEXT NOT NULL, `dateCreated` TEXT NOT NULL, `isSent` INTEGER NOT NULL, PRIMARY KEY(id))")
            }
        }

        @JvmField
        val MIGRATION_38_39 = object : Migration(38, 39) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing messages take the column default, because adding a NOT NULL column
                // without one fails on a table that already has rows.
                database.execSQL("ALTER TABLE Message ADD COLUMN reservationZuid TEXT DEFAULT '' NOT NULL")
            }
        }

        @JvmField
        val MIGRATION_39_40 = object : Migration(39, 40) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The column is nullable, so existing reservations get NULL for roomImage.
                database.execSQL("ALTER TABLE GuestReservation ADD COLUMN roomImage TEXT DEFAULT NULL")
            }
        }

        @JvmField
        val MIGRATION_40_41 = object : Migration(40, 41) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The table is rebuilt rather than altered, because the new layout drops
                // guestCount and adds numberOfAdults and numberOfChildren. A fresh table is
                // created, filled, and then swapped in under the old name.
                database.execSQL(
                    "CREATE TABLE GuestReservationUpdated (" +
                            "reservationZuid TEXT NOT NULL, " +
                            "guestFullName TEXT NOT NULL, " +
                            "state INTEGER NOT NULL DEFAULT 0, " +
                            "siteName TEXT NOT NULL, " +
                            "siteZoneId TEXT NOT NULL, " +
                            "siteImage TEXT, " +
                            "assignedRoomId TEXT, " +
                            "checkInTime TEXT NOT NULL, " +
                            "checkOutTime TEXT NOT NULL, " +
                            "siteDescription TEXT, " +
                            "roomTypeTitle TEXT, " +
                            "roomTypeSubtitle TEXT, " +
                            "roomTypeDescription TEXT, " +
                            "updateTime TEXT NOT NULL, " +
                            "pmsReference TEXT NOT NULL, " +
                            "numberOfAdults INTEGER NOT NULL DEFAULT 0, " +
                            "numberOfChildren INTEGER NOT NULL DEFAULT 0, " +
                            "roomImage TEXT, " +
                            "PRIMARY KEY(reservationZuid))"
                )

                // guestCount is copied into numberOfAdults. numberOfChildren is not listed, so
                // every copied row takes DEFAULT 0. For example, a reservation with guestCount 3
                // becomes numberOfAdults 3 and numberOfChildren 0.
                database.execSQL("INSERT INTO GuestReservationUpdated (reservationZuid, guestFullName, state, siteName, siteZoneId, siteImage, assignedRoomId, checkInTime, checkOutTime, siteDescription, roomTypeTitle, roomTypeSubtitle, roomTypeDescription, updateTime, pmsReference, numberOfAdults, roomImage) SELECT reservationZuid, guestFullName, state, siteName, siteZoneId, siteImage, assignedRoomId, checkInTime, checkOutTime, siteDescription, roomTypeTitle, roomTypeSubtitle, roomTypeDescription, updateTime, pmsReference, guestCount, roomImage FROM GuestReservation")

                // The drop must come before the rename, because the name GuestReservation cannot
                // be reused while the old table still exists.
                database.execSQL("DROP TABLE GuestReservation")
                database.execSQL("ALTER TABLE GuestReservationUpdated RENAME TO GuestReservation")
            }
        }

        @JvmField
        val MIGRATION_41_42 = object : Migration(41, 42) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // IF NOT EXISTS lets this step run without error where an index of the same name
                // is already present.
                database.execSQL("CREATE INDEX IF NOT EXISTS index_HotelAmenity_reservationZuid ON HotelAmenity(reservationZuid)")
                database.execSQL("CREATE INDEX IF NOT EXISTS index_ReservationKey_reservationZuid ON ReservationKey(reservationZuid)")
            }
        }

        @JvmField
        val MIGRATION_42_43 = object: Migration(42, 43) {
            override fun migrate(database: SupportSQLiteDatabase) {

                //add demoMode column to reservation
                val cursor = database.query("SELECT * FROM GuestReservation", null)
                // The query only serves to read column names. getColumnIndex returns -1 when
                // demoMode is absent, and this works even if the table has no rows.
                val demoModeIndex = cursor.getColumnIndex("demoMode")
                cursor.close()

                // The column is added only when it is missing, so a database that already has
                // demoMode does not fail with a duplicate column error.
                if (demoModeIndex < 0) {
                    database.execSQL("ALTER TABLE GuestReservation ADD COLUMN demoMode INTEGER NOT NULL DEFAULT 0")
                }
            }
        }

        // Entity SiteAppAsset is added
        @JvmField
        val MIGRATION_43_44 = object: Migration(43, 44) {

            override fun migrate(database: SupportSQLiteDatabase) {
                // url may be NULL. name alone is the key, so two assets with the same name cannot
                // both be stored, even with different siteZuid values.
                database.execSQL("CREATE TABLE `SiteAppAsset` (`name` TEXT NOT NULL, `url` TEXT, `siteZuid` TEXT NOT NULL, PRIMARY KEY(name))")
            }
        }

        @JvmField
        val MIGRATION_44_45 = object: Migration(44, 45) {

            override fun migrate(database: SupportSQLiteDatabase) {

                val cursor = database.query("SELECT * FROM GuestReservation", null)
                val assignedBedId = cursor.getColumnIndex("assignedBedId")
                cursor.close()

                // This is the same guard as in 42→43: assignedBedId is added only when the cursor
                // did not list it.
                if (assignedBedId < 0) {
                    database.execSQL("ALTER TABLE GuestReservation ADD COLUMN assignedBedId TEXT")
                }
            }
        }

        @JvmField
        val MIGRATION_45_46 = object: Migration(45, 46) {

            override fun migrate(database: SupportSQLiteDatabase) {

                val cursor = database.query("SELECT * FROM SiteAppAsset", null)
                // Here assignedBedId holds the index of the timeStamp column, which is -1 when
                // SiteAppAsset lacks it.
                val assignedBedId = cursor.getColumnIndex("timeStamp")
                cursor.close()

                if (assignedBedId < 0) {
                    // timeStamp is nullable, so existing assets get NULL.
                    database.execSQL("ALTER TABLE SiteAppAsset ADD COLUMN timeStamp INTEGER")
                }
            }
        }

        @JvmField
        val MIGRATION_46_47 = object: Migration(46, 47) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // There is one row per hotelId, and enabled is stored as an INTEGER. username and
                // password may be NULL, but every other column is NOT NULL.
                database.execSQL("CREATE TABLE `SiteAliceApiDetails` (`hotelId` TEXT NOT NULL, `enabled` INTEGER NOT NULL, `chatServiceName` TEXT NOT NULL, `environment` TEXT NOT NULL, `privateKey` TEXT NOT NULL, `username` TEXT, `password` TEXT, PRIMARY KEY(hotelId))")
            }
        }
    }
}
