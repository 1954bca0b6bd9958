/*
 * Tests AppDatabase in two ways. First, a reservation and its key are stored and the pair is
 * observed through LiveData. Second, a file written in the version 36 schema is opened so that
 * Room runs the chained migrations up to 47. openDatabase builds the named on-disk database with
 * every migration from 36 to 47 and no destructive fallback, so an open fails if any step is
 * missing. The Before hook makes Room tasks and LiveData posts run inline, so each change reaches
 * the observer before the next line runs.
 */
package com.dortanex.mobile.apps.repository.database

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import androidx.room.Room
import com.dortanex.mobile.apps.repository.database.entity.GuestReservation
import com.dortanex.mobile.apps.repository.database.entity.ReservationKey
import com.dortanex.mobile.apps.repository.database.entity.ReservationKey.KeyState
import com.dortanex.mobile.apps.repository.database.entity.ReservationWithKey
import com.dortanex.mobile.apps.repository.database.entity.SiteAppAsset
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppDatabaseTest {
    /**
     * The same zuid keys the reservation row and is the foreign key of its key and amenity rows.
     */
    private val zuid = "2983956637da6c2033430c84deda1c20"

    // Room's queries and LiveData updates run on the calling thread.
    @Before
    fun runTasksInline() = ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
        override fun executeOnDiskIO(runnable: Runnable) = runnable.run()
        override fun postToMainThread(runnable: Runnable) = runnable.run()
        override fun isMainThread() = true
    })

    @After
    fun restoreTasks() = ArchTaskExecutor.getInstance().setDelegate(null)

    // As app/di/AppDatabaseDefinition builds it.
    private fun openDatabase() = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java, "traveler-database")
        .addMigrations(
            AppDatabase.MIGRATION_36_37, AppDatabase.MIGRATION_37_38, AppDatabase.MIGRATION_38_39,
            AppDatabase.MIGRATION_39_40, AppDatabase.MIGRATION_40_41, AppDatabase.MIGRATION_41_42,
            AppDatabase.MIGRATION_42_43, AppDatabase.MIGRATION_43_44, AppDatabase.MIGRATION_44_45,
            AppDatabase.MIGRATION_45_46, AppDatabase.MIGRATION_46_47
        )
        .allowMainThreadQueries()
        .build()

    @Test
    fun storedReservationWithKeyIsObservedBack() {
        val database = openDatabase()
        val dao = database.dao()
        // The reservation goes in without a key; the key row is inserted separately and joined on
        // reservationZuid.
        dao.insertReservations(GuestReservation(zuid, "Anna Berg", GuestReservation.ReservationState.PRE_CHECKIN, "Lakeside Inn", "Europe/Oslo",
            null, "101", Date(), Date(), null, null, null, null, Date(), "PMS-7", 2, 0, null, false, null))
        dao.insertReservationKeys(ReservationKey(reservationZuid = zuid, keyState = KeyState.KEY_ACTIVE))

        val seen = mutableListOf<ReservationWithKey?>()
        // observeForever delivers the current pair at once, and the inline executor delivers each
        // later change synchronously.
        dao.observeReservationWithKey(zuid).observeForever { seen += it }
        assertEquals("Anna Berg", seen.last()!!.reservation!!.guestFullName)
        assertEquals(listOf(KeyState.KEY_ACTIVE), seen.last()!!.key!!.map { it.keyState })

        // The key-state update invalidates the observed query, so a new ReservationWithKey with
        // the new state lands in seen.
        dao.updateKeyState(zuid, KeyState.KEY_INVALID)
        assertEquals(listOf(KeyState.KEY_INVALID), seen.last()!!.key!!.map { it.keyState })
        database.close()
    }

    @Test
    fun version36DatabaseIsMigratedTo47() {
        // The old schema is written into the same file name openDatabase uses, so Room opens this
        // file and migrates it.
        val file = RuntimeEnvironment.getApplication().getDatabasePath("traveler-database")
        file.parentFile!!.mkdirs()
        // The dates are written as text through the entity's own converter so the migrated rows
        // read back.
        val date = GuestReservation.DateConverter().serializeDate(Date())
        SQLiteDatabase.openOrCreateDatabase(file, null).apply {
            // Version 36: the tables no migration touches, as AppDatabase_Impl creates them; the
            // reservation without guestCount, roomImage, demoMode and assignedBedId; no amenity or
            // key indices; no Message, SiteAppAsset or SiteAliceApiDetails.
            execSQL("CREATE TABLE `QuariDex` (`resevationZuid` TEXT NOT NULL, `progress` INTEGER NOT NULL, `siteName` TEXT NOT NULL, PRIMARY KEY(`resevationZuid`))")
            execSQL("CREATE TABLE `Answer` (`name` TEXT NOT NULL, `answerValue` TEXT, PRIMARY KEY(`name`))")
            execSQL("CREATE TABLE `MessageData` (`reservationZuid` TEXT NOT NULL, `reservationUuid` TEXT NOT NULL, `ticketId` INTEGER, `facilityId` INTEGER, `hotelId` INTEGER NOT NULL, `serviceId` INTEGER, PRIMARY KEY(`reservationZuid`))")
            execSQL("CREATE TABLE `HotelSite` (`siteZuid` TEXT NOT NULL, `name` TEXT NOT NULL, `phone` TEXT, `geo` TEXT, `termsOfUseHotel` TEXT, `dataPolicy` TEXT, `bookingUrl` TEXT, `siteLocation` TEXT, PRIMARY KEY(`siteZuid`))")
            execSQL("CREATE TABLE `HotelAmenity` (`name` TEXT NOT NULL, `icon` TEXT, `reservationZuid` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`reservationZuid`) REFERENCES `GuestReservation`(`reservationZuid`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            execSQL("CREATE TABLE `ReservationKey` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `reservationZuid` TEXT NOT NULL, `keyState` INTEGER NOT NULL, FOREIGN KEY(`reservationZuid`) REFERENCES `GuestReservation`(`reservationZuid`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            execSQL("CREATE TABLE GuestReservation (reservationZuid TEXT NOT NULL, guestFullName TEXT NOT NULL, state INTEGER NOT NULL, siteName TEXT NOT NULL, siteZoneId TEXT NOT NULL, siteImage TEXT, assignedRoomId TEXT, checkInTime TEXT NOT NULL, checkOutTime TEXT NOT NULL, siteDescription TEXT, roomTypeTitle TEXT, roomTypeSubtitle TEXT, roomTypeDescription TEXT, updateTime TEXT NOT NULL, pmsReference TEXT NOT NULL, PRIMARY KEY(reservationZuid))")
            // The values fill all 15 version 36 columns in order, with NULL for the site image,
            // site description and the three room type fields.
            execSQL("INSERT INTO GuestReservation VALUES (?, ?, ?, ?, ?, NULL, ?, ?, ?, NULL, NULL, NULL, NULL, ?, ?)",
                arrayOf(zuid, "Anna Berg", 6, "Lakeside Inn", "Europe/Oslo", "101", date, date, date, "PMS-7"))
            // Both the reservation state and the keyState are stored as raw integers, and the
            // migrations must keep them so they read back as the enums asserted below.
            execSQL("INSERT INTO ReservationKey (reservationZuid, keyState) VALUES (?, ?)", arrayOf(zuid, 2))
            execSQL("INSERT INTO HotelAmenity (name, icon, reservationZuid) VALUES (?, NULL, ?)", arrayOf("Spa", zuid))
            // The version setter stores the database's user version, which tells Room to start
            // migrating from 36.
            version = 36
            close()
        }

        val database = openDatabase()
        val dao = database.dao()
        val reservation = dao.getReservation(zuid)!!
        // The asserts check that migrated rows keep their values and that columns added later read
        // back as no adults and demo mode off.
        assertEquals(GuestReservation.ReservationState.CHECKED_IN, reservation.state)
        assertEquals("101", reservation.assignedRoomId)
        assertEquals(0, reservation.numberOfAdults)
        assertFalse(reservation.demoMode)
        assertEquals(KeyState.KEY_ACTIVE, dao.getReservationKey(zuid)!!.keyState)
        assertEquals(listOf("Spa"), dao.getHotelAmenities(zuid).map { it.name })
        // No SiteAppAsset table exists at 36, so inserting and reading an asset proves that a
        // migration created it.
        dao.insertAppAssets(listOf(SiteAppAsset("DEMO_ROOM", null, "site", 1L)))
        assertEquals(1L, dao.getAppAssets().single().timeStamp)
        database.close()
    }
}
