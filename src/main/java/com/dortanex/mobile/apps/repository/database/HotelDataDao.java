package com.dortanex.mobile.apps.repository.database;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dortanex.mobile.apps.repository.database.entity.Answer;
import com.dortanex.mobile.apps.repository.database.entity.GuestReservation;
import com.dortanex.mobile.apps.repository.database.entity.HotelAmenity;
import com.dortanex.mobile.apps.repository.database.entity.HotelSite;
import com.dortanex.mobile.apps.repository.database.entity.Message;
import com.dortanex.mobile.apps.repository.database.entity.MessageData;
import com.dortanex.mobile.apps.repository.database.entity.ReservationKey;
import com.dortanex.mobile.apps.repository.database.entity.ReservationWithKey;
import com.dortanex.mobile.apps.repository.database.entity.SiteAliceApiDetails;
import com.dortanex.mobile.apps.repository.database.entity.SiteAppAsset;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import repository.dao.DatabaseRepository;

/**
 * Implements DatabaseRepository by holding one adapter or shared statement per write operation,
 * all created once in the constructor against the same database, so writes reuse prepared SQL
 * instead of building it per call; reads acquire a pooled query per call instead.
 */
public final class HotelDataDao implements DatabaseRepository {
    /**
     * Database that every adapter, shared statement, query and LiveData in this class runs
     * against; its beginTransaction, setTransactionSuccessful and endTransaction calls give the
     * write methods their all-or-nothing behavior.
     */
    public final RoomDatabase __db;

    /**
     * Inserts Answer rows with INSERT OR REPLACE, so an Answer that collides with a stored row on
     * a primary key or unique constraint replaces that row instead of failing the insert.
     */
    public final EntityInsertionAdapter __insertionAdapterOfAnswer;

    /**
     * Inserts GuestReservation rows with INSERT OR REPLACE; its bind method must fill the twenty
     * placeholders in exactly the column order written in its SQL, converting state and the three
     * dates through the shared converters.
     */
    public final EntityInsertionAdapter __insertionAdapterOfGuestReservation;

    /**
     * Maps ReservationKey.KeyState to and from the integer kept in the keyState column; the key
     * insert adapter, updateKeyState, getReservationKey and fillReservationKeys all go through
     * this one instance, so writes and reads use the same mapping.
     */
    public final ReservationKey.KeyStateConverter __keyStateEnumConverter = new ReservationKey.KeyStateConverter();

    /**
     * Maps Message.MessageType to and from the integer kept in the messageType column; both
     * Message insert adapters and observeMessages use it, so a change to its mapping also changes
     * how rows already on disk are read back.
     */
    public final Message.MessageTypeConverter __messageTypeConverter = new Message.MessageTypeConverter();

    /**
     * Turns a Date into the text stored in checkInTime, checkOutTime and updateTime and parses
     * that text back; shared by both GuestReservation adapters, updateReservationState and every
     * reservation read.
     */
    public final GuestReservation.DateConverter __dateConverter = new GuestReservation.DateConverter();

    /**
     * Maps GuestReservation.ReservationState to and from the integer in the state column; used by
     * both GuestReservation adapters, updateReservationState and every reservation read.
     */
    public final GuestReservation.StateConverter __stateConverter = new GuestReservation.StateConverter();

    /**
     * Inserts HotelAmenity rows with INSERT OR REPLACE; its SQL wraps the id in nullif so an
     * amenity whose id is still 0 is written with a NULL id.
     */
    public final EntityInsertionAdapter __insertionAdapterOfHotelAmenity;

    /**
     * Batch Message insert using INSERT OR IGNORE, used by insertMessages: a message that
     * conflicts with a stored row is skipped, leaving the stored row and its isSent flag
     * untouched.
     */
    public final EntityInsertionAdapter __insertionAdapterOfMessage;

    /**
     * Single Message insert using INSERT OR REPLACE, used by insertMessage. Example, when id is
     * the conflicting key: a stored row with id "a" and isSent 0, then insertMessage with id "a"
     * and isSent true, leaves isSent 1, whereas insertMessages with the same message would leave
     * 0.
     */
    public final EntityInsertionAdapter __insertionAdapterOfMessage_1;

    /**
     * Inserts MessageData rows with INSERT OR REPLACE, used by insertMessageData.
     */
    public final EntityInsertionAdapter __insertionAdapterOfMessageData;

    /**
     * Inserts HotelSite rows with INSERT OR REPLACE, used by insertHotelSites.
     */
    public final EntityInsertionAdapter __insertionAdapterOfHotelSite;

    /**
     * Inserts SiteAppAsset rows with INSERT OR REPLACE, used by insertAppAssets.
     */
    public final EntityInsertionAdapter __insertionAdapterOfSiteAppAsset;

    /**
     * Inserts ReservationKey rows with INSERT OR REPLACE; like the amenity adapter it turns an id
     * of 0 into NULL through nullif.
     */
    public final EntityInsertionAdapter __insertionAdapterOfReservationKey;

    /**
     * Inserts SiteAliceApiDetails rows with INSERT OR REPLACE, used by insertAliceApiDetails.
     */
    public final EntityInsertionAdapter __insertionAdapterOfSiteAliceApiDetails;

    /**
     * Rewrites every column of an existing GuestReservation row found by reservationZuid; used by
     * updateReservation and never inserts a missing row.
     */
    public final EntityDeletionOrUpdateAdapter __updateAdapterOfGuestReservation;

    /**
     * Shared statement that sets state and updateTime on the reservation rows matching one
     * reservationZuid, leaving all other columns as they are.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateReservationState;

    /**
     * Shared statement that sets keyState on every ReservationKey row with the given
     * reservationZuid, not only the first one.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateKeyState;

    /**
     * Shared statement that replaces a message's id and sets its isSent flag in one step, locating
     * the row by its current id.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateMessage;

    /**
     * Shared statement with no arguments that empties the sitealiceapidetails table.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAliceApiDetails;

    /**
     * Only builds the adapters and statements; their createQuery methods supply SQL that is
     * compiled when each is first acquired, and no statement runs during construction.
     */
    public HotelDataDao(RoomDatabase __db) {
        this.__db = __db;
        new AtomicBoolean(false);
        // Answer adapter: two text columns, each bound as NULL when its getter returns null.
        this.__insertionAdapterOfAnswer = new EntityInsertionAdapter<Answer>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Answer` (`name`,`answerValue`) VALUES (?,?)";
            }

            // Placeholder indexes start at 1 and must match the column order in createQuery;
            // nullable strings are checked first because Android's bindString rejects a null value
            // instead of storing NULL.
            @Override
            public void bind(SupportSQLiteStatement stmt, Answer value) {
                if (value.getName() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getName());
                }
                if (value.getAnswerValue() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getAnswerValue());
                }
            }
        };
        // GuestReservation insert adapter; its bind method is repeated in the update adapter
        // below, so a column added to one must be added to both in the same position.
        this.__insertionAdapterOfGuestReservation = new EntityInsertionAdapter<GuestReservation>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `GuestReservation` (`reservationZuid`,`guestFullName`,`state`,`siteName`,`siteZoneId`,`siteImage`,`assignedRoomId`,`checkInTime`,`checkOutTime`,`siteDescription`,`roomTypeTitle`,`roomTypeSubtitle`,`roomTypeDescription`,`updateTime`,`pmsReference`,`numberOfAdults`,`numberOfChildren`,`roomImage`,`demoMode`,`assignedBedId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds twenty placeholders in the column order of createQuery; the nullable strings
            // get a null check, while state, the three dates, the two counts and demoMode are
            // bound directly.
            @Override
            public void bind(SupportSQLiteStatement stmt, GuestReservation value) {
                if (value.getReservationZuid() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getReservationZuid());
                }
                if (value.getGuestFullName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getGuestFullName());
                }
                // State is stored as the integer toOrdinal returns rather than a name, and reads
                // reverse it with fromOrdinal, so the converter's numbering fixes what is on disk.
                stmt.bindLong(3, __stateConverter.toOrdinal(value.getState()));
                if (value.getSiteName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getSiteName());
                }
                if (value.getSiteZoneId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getSiteZoneId());
                }
                if (value.getSiteImage() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getSiteImage());
                }
                if (value.getAssignedRoomId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getAssignedRoomId());
                }
                // The dates go through bindString with no null check, so serializeDate must return
                // a non-null string for every value it receives or the bind throws and the whole
                // insert transaction rolls back.
                stmt.bindString(8, __dateConverter.serializeDate(value.getCheckInTime()));
                stmt.bindString(9, __dateConverter.serializeDate(value.getCheckOutTime()));
                if (value.getSiteDescription() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getSiteDescription());
                }
                if (value.getRoomTypeTitle() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getRoomTypeTitle());
                }
                if (value.getRoomTypeSubtitle() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getRoomTypeSubtitle());
                }
                if (value.getRoomTypeDescription() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getRoomTypeDescription());
                }
                // updateTime uses the same serializer as the check-in and check-out times, so all
                // three date columns share one text format.
                stmt.bindString(14, __dateConverter.serializeDate(value.getUpdateTime()));
                if (value.getPmsReference() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getPmsReference());
                }
                // The counts are ints widened to long for bindLong; they have no null check, so
                // the entity must always supply numbers.
                stmt.bindLong(16, (long)value.getNumberOfAdults());
                stmt.bindLong(17, (long)value.getNumberOfChildren());
                if (value.getRoomImage() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getRoomImage());
                }
                // SQLite has no boolean type, so demoMode is stored as 1 for true and 0 for false;
                // reads treat any non-zero value as true.
                final int _tmp = value.getDemoMode() ? 1 : 0;
                stmt.bindLong(19, (long)_tmp);
                if (value.getAssignedBedId() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getAssignedBedId());
                }
            }
        };
        // HotelAmenity insert adapter; name, icon and reservationZuid are nullable text, and id is
        // the last column.
        this.__insertionAdapterOfHotelAmenity = new EntityInsertionAdapter<HotelAmenity>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a bound id of 0 into NULL, so an amenity whose id is still 0
                // is inserted with NULL and SQLite picks the id if the column is an integer
                // primary key, while an id such as 7 is stored as given and replaces a stored row
                // 7.
                return "INSERT OR REPLACE INTO `HotelAmenity` (`name`,`icon`,`reservationZuid`,`id`) VALUES (?,?,?,nullif(?, 0))";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HotelAmenity value) {
                if (value.getName() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getName());
                }
                if (value.getIcon() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getIcon());
                }
                if (value.getReservationZuid() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getReservationZuid());
                }
                // The id is bound even when it is 0 because the SQL, not this code, decides that 0
                // becomes NULL.
                stmt.bindLong(4, (long)value.getId());
            }
        };
        // Message adapter with INSERT OR IGNORE; its bind method is the same as the replacing one
        // below, so both produce the same row layout.
        this.__insertionAdapterOfMessage = new EntityInsertionAdapter<Message>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `Message` (`id`,`reservationZuid`,`messageType`,`text`,`dateCreated`,`isSent`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Message value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getReservationZuid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getReservationZuid());
                }
                // messageType is written as the converter's integer for the enum with no null
                // check, so getMessageType's value must be one toOrdinal accepts.
                stmt.bindLong(3, __messageTypeConverter.toOrdinal(value.getMessageType()));
                if (value.getText() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getText());
                }
                // dateCreated is a plain string here and is not run through __dateConverter, so it
                // is stored exactly as the entity holds it.
                if (value.getDateCreated() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getDateCreated());
                }
                // isSent is stored as 1 or 0; observeMessages reads any non-zero value back as
                // true.
                final int _tmp = value.isSent() ? 1 : 0;
                stmt.bindLong(6, (long)_tmp);
            }
        };
        // Message adapter with INSERT OR REPLACE, used by insertMessage for single writes that
        // should overwrite a stored copy.
        this.__insertionAdapterOfMessage_1 = new EntityInsertionAdapter<Message>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Message` (`id`,`reservationZuid`,`messageType`,`text`,`dateCreated`,`isSent`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Message value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getReservationZuid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getReservationZuid());
                }
                stmt.bindLong(3, __messageTypeConverter.toOrdinal(value.getMessageType()));
                if (value.getText() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getText());
                }
                if (value.getDateCreated() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getDateCreated());
                }
                final int _tmp = value.isSent() ? 1 : 0;
                stmt.bindLong(6, (long)_tmp);
            }
        };
        // MessageData insert adapter, keyed in reads by reservationZuid.
        this.__insertionAdapterOfMessageData = new EntityInsertionAdapter<MessageData>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `MessageData` (`reservationZuid`,`reservationUuid`,`ticketId`,`facilityId`,`hotelId`,`serviceId`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MessageData value) {
                if (value.getReservationZuid() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getReservationZuid());
                }
                if (value.getReservationUuid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getReservationUuid());
                }
                // ticketId, facilityId and serviceId are boxed values bound as NULL when missing,
                // while hotelId is bound with no null check, so reads get back a NULL for the
                // three optional ids but a number for hotelId.
                if (value.getTicketId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, (long)value.getTicketId());
                }
                if (value.getFacilityId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, (long)value.getFacilityId());
                }
                stmt.bindLong(5, (long)value.getHotelId());
                if (value.getServiceId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, (long)value.getServiceId());
                }
            }
        };
        // HotelSite insert adapter; all eight columns are text and each is bound as NULL when its
        // getter returns null.
        this.__insertionAdapterOfHotelSite = new EntityInsertionAdapter<HotelSite>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `HotelSite` (`siteZuid`,`name`,`phone`,`geo`,`termsOfUseHotel`,`dataPolicy`,`bookingUrl`,`siteLocation`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HotelSite value) {
                if (value.getSiteZuid() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getSiteZuid());
                }
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getPhone() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getPhone());
                }
                if (value.getGeo() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getGeo());
                }
                if (value.getTermsOfUseHotel() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getTermsOfUseHotel());
                }
                if (value.getDataPolicy() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getDataPolicy());
                }
                if (value.getBookingUrl() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getBookingUrl());
                }
                if (value.getSiteLocation() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getSiteLocation());
                }
            }
        };
        // SiteAppAsset insert adapter; name, url and siteZuid are text and timeStamp is a nullable
        // number.
        this.__insertionAdapterOfSiteAppAsset = new EntityInsertionAdapter<SiteAppAsset>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `SiteAppAsset` (`name`,`url`,`siteZuid`,`timeStamp`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SiteAppAsset value) {
                if (value.getName() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getName());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUrl());
                }
                if (value.getSiteZuid() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getSiteZuid());
                }
                // timeStamp is a boxed Long, checked for null before being unboxed into bindLong
                // so a missing value is stored as NULL rather than throwing.
                if (value.getTimeStamp() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getTimeStamp());
                }
            }
        };
        // ReservationKey insert adapter; the id is first in its column list and passes through
        // nullif so 0 becomes NULL.
        this.__insertionAdapterOfReservationKey = new EntityInsertionAdapter<ReservationKey>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `ReservationKey` (`id`,`reservationZuid`,`keyState`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ReservationKey value) {
                // The key id is bound as a number even when it is 0; the SQL turns that 0 into
                // NULL.
                stmt.bindLong(1, (long)value.getId());
                if (value.getReservationZuid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getReservationZuid());
                }
                // keyState is written through the shared key-state converter with no null check,
                // so the entity must carry a state the converter can map.
                stmt.bindLong(3, __keyStateEnumConverter.toOrdinal(value.getKeyState()));
            }
        };
        // SiteAliceApiDetails insert adapter; seven columns, of which enabled is a boolean stored
        // as 1 or 0 and the rest are nullable text.
        this.__insertionAdapterOfSiteAliceApiDetails = new EntityInsertionAdapter<SiteAliceApiDetails>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `SiteAliceApiDetails` (`hotelId`,`enabled`,`chatServiceName`,`environment`,`privateKey`,`username`,`password`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SiteAliceApiDetails value) {
                if (value.getHotelId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getHotelId());
                }
                // enabled is bound as 1 or 0; getAliceApiDetails reads any non-zero value back as
                // true.
                final int _tmp = value.getEnabled() ? 1 : 0;
                stmt.bindLong(2, (long)_tmp);
                if (value.getChatServiceName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getChatServiceName());
                }
                if (value.getEnvironment() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getEnvironment());
                }
                if (value.getPrivateKey() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPrivateKey());
                }
                if (value.getUsername() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getUsername());
                }
                if (value.getPassword() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getPassword());
                }
            }
        };
        // GuestReservation update adapter used by updateReservation; handle binds the entity into
        // this statement and runs it.
        this.__updateAdapterOfGuestReservation = new EntityDeletionOrUpdateAdapter<GuestReservation>(__db) {
            @Override
            public String createQuery() {
                // UPDATE OR REPLACE changes only the row whose reservationZuid equals the
                // entity's; if none matches, nothing is written. If the new values collide with
                // another row's unique constraint, SQLite removes that other row instead of
                // failing.
                return "UPDATE OR REPLACE `GuestReservation` SET `reservationZuid` = ?,`guestFullName` = ?,`state` = ?,`siteName` = ?,`siteZoneId` = ?,`siteImage` = ?,`assignedRoomId` = ?,`checkInTime` = ?,`checkOutTime` = ?,`siteDescription` = ?,`roomTypeTitle` = ?,`roomTypeSubtitle` = ?,`roomTypeDescription` = ?,`updateTime` = ?,`pmsReference` = ?,`numberOfAdults` = ?,`numberOfChildren` = ?,`roomImage` = ?,`demoMode` = ?,`assignedBedId` = ? WHERE `reservationZuid` = ?";
            }

            // Binds twenty-one placeholders: the first twenty mirror the insert adapter's column
            // order and the last is the WHERE key.
            @Override
            public void bind(SupportSQLiteStatement stmt, GuestReservation value) {
                if (value.getReservationZuid() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getReservationZuid());
                }
                if (value.getGuestFullName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getGuestFullName());
                }
                // State goes through the same converter as the insert, so an update and an insert
                // of one entity store the same integer.
                stmt.bindLong(3, __stateConverter.toOrdinal(value.getState()));
                if (value.getSiteName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getSiteName());
                }
                if (value.getSiteZoneId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getSiteZoneId());
                }
                if (value.getSiteImage() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getSiteImage());
                }
                if (value.getAssignedRoomId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getAssignedRoomId());
                }
                // As in the insert, the dates are bound with no null check, so serializeDate must
                // return non-null text for every value.
                stmt.bindString(8, __dateConverter.serializeDate(value.getCheckInTime()));
                stmt.bindString(9, __dateConverter.serializeDate(value.getCheckOutTime()));
                if (value.getSiteDescription() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getSiteDescription());
                }
                if (value.getRoomTypeTitle() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getRoomTypeTitle());
                }
                if (value.getRoomTypeSubtitle() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getRoomTypeSubtitle());
                }
                if (value.getRoomTypeDescription() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getRoomTypeDescription());
                }
                stmt.bindString(14, __dateConverter.serializeDate(value.getUpdateTime()));
                if (value.getPmsReference() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getPmsReference());
                }
                stmt.bindLong(16, (long)value.getNumberOfAdults());
                stmt.bindLong(17, (long)value.getNumberOfChildren());
                if (value.getRoomImage() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getRoomImage());
                }
                final int _tmp = value.getDemoMode() ? 1 : 0;
                stmt.bindLong(19, (long)_tmp);
                if (value.getAssignedBedId() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getAssignedBedId());
                }
                // The 21st placeholder repeats reservationZuid, so SET and WHERE always use the
                // same value and this adapter cannot move a reservation to a new reservationZuid.
                if (value.getReservationZuid() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getReservationZuid());
                }
            }
        };
        // Shared statement for updateReservationState; only state and updateTime are changed,
        // which is cheaper than rewriting all twenty columns through the update adapter.
        this.__preparedStmtOfUpdateReservationState = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The lowercase table name reaches the same table as the quoted `GuestReservation`
                // in the adapters, because SQLite matches table names without regard to ASCII
                // case.
                return "UPDATE guestreservation SET state = ?, updateTime = ? WHERE reservationZuid = ?";
            }
        };
        // Shared statement for updateKeyState; matching by reservationZuid rather than key id
        // updates every key of that reservation at once.
        this.__preparedStmtOfUpdateKeyState = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE reservationkey SET keyState = ? WHERE reservationZuid = ?";
            }
        };
        // Shared statement for updateMessage; it takes three arguments in the order new id, sent
        // flag, old id.
        this.__preparedStmtOfUpdateMessage = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Example: with a stored row whose id is "a", binding "b", 1 and "a" leaves that
                // row with id "b" and isSent 1; if no row has id "a", nothing changes.
                return "UPDATE message SET id = ?, isSent = ? WHERE id = ?";
            }
        };
        new AtomicBoolean(false);
        // Shared statement for deleteAliceApiDetails; it has no placeholders, so nothing is bound
        // before it runs.
        this.__preparedStmtOfDeleteAliceApiDetails = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM sitealiceapidetails";
            }
        };

    }

    /**
     * Inserts the whole list in one transaction: if any row throws, setTransactionSuccessful is
     * skipped and none of the rows are kept; an empty list commits a transaction with no writes.
     */
    @Override
    public void insertAppAssets(final List<SiteAppAsset> values) {
        // Throws if this blocking call is made while a suspending transaction is open on the
        // thread, which keeps blocking and suspending transactions from interleaving.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The adapter binds and executes its compiled INSERT once per element, replacing any
            // stored asset each element collides with.
            __insertionAdapterOfSiteAppAsset.insert(values);
            // Reached only after every insert returned; an exception above skips it, so
            // endTransaction rolls the batch back.
            __db.setTransactionSuccessful();
        } finally {
            // Runs even when an insert throws, committing or rolling back the transaction opened
            // above so the database is not left in an open transaction.
            __db.endTransaction();
        }
    }

    /**
     * Varargs insert of answers in one transaction; an answer that collides with a stored one
     * replaces it, and a call with no arguments commits nothing.
     */
    @Override
    public void insertAnswers(final Answer... values) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Each Answer is bound by the Answer adapter and executed with the shared INSERT OR
            // REPLACE statement.
            __insertionAdapterOfAnswer.insert(values);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Writes whole reservations in one transaction; unlike updateReservation it creates the row
     * when none exists, and replaces a conflicting one when it does.
     */
    @Override
    public void insertReservations(final GuestReservation... values) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // A reservation whose dates or state cannot be bound throws here, which rolls back
            // every reservation in this call, not just the failing one.
            __insertionAdapterOfGuestReservation.insert(values);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Inserts amenities in one transaction; amenities with id 0 get new ids through nullif, and
     * those with a non-zero id replace any stored amenity with that id.
     */
    @Override
    public void insertAmenities(final HotelAmenity... values) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfHotelAmenity.insert(values);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Inserts one message with the replacing adapter, so a stored message with the same key is
     * overwritten, including its isSent flag.
     */
    @Override
    public void insertMessage(final Message value) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfMessage_1.insert(value);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Inserts a batch of messages with the ignoring adapter, so messages already stored are left
     * as they are; example: re-inserting a fetched list never resets isSent on messages already
     * marked sent.
     */
    @Override
    public void insertMessages(final Message... values) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // A conflict on one message does not throw under OR IGNORE, so the rest of the batch
            // is still inserted and the transaction commits.
            __insertionAdapterOfMessage.insert(values);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Inserts or replaces one MessageData row in its own transaction.
     */
    @Override
    public void insertMessageData(final MessageData value) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfMessageData.insert(value);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Inserts hotel sites in one transaction, replacing stored sites they collide with; rows for
     * sites absent from the arguments are kept.
     */
    @Override
    public void insertHotelSites(final HotelSite... values) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfHotelSite.insert(values);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Inserts reservation keys in one transaction; keys with id 0 get new ids through nullif,
     * others replace a stored key with the same id.
     */
    @Override
    public void insertReservationKeys(final ReservationKey... values) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfReservationKey.insert(values);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Inserts Alice API detail rows in one transaction; existing rows not in the arguments stay
     * unless deleteAliceApiDetails is called first.
     */
    @Override
    public void insertAliceApiDetails(final SiteAliceApiDetails... values) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfSiteAliceApiDetails.insert(values);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Rewrites an existing reservation by reservationZuid; handle returns the number of changed
     * rows, which is dropped, so a caller cannot tell whether a matching reservation existed.
     */
    @Override
    public void updateReservation(final GuestReservation entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Binds the entity into the update adapter's statement and executes it inside the
            // transaction opened above.
            __updateAdapterOfGuestReservation.handle(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Sets the state and updateTime of one reservation without reading or rewriting its other
     * columns.
     */
    @Override
    public void updateReservationState(final String reservationZuid, final GuestReservation.ReservationState state,
            final Date updateTime) {
        __db.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement, or a new one if another call is still
        // using it; it is handed back by release in the finally block below.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateReservationState.acquire();
        int _argIndex = 1;
        // Argument order must follow the SQL: state first, then updateTime, then the WHERE key.
        _stmt.bindLong(_argIndex, __stateConverter.toOrdinal(state));
        _argIndex = 2;
        // updateTime is bound with no null check, so serializeDate must return non-null text for
        // the given value.
        _stmt.bindString(_argIndex, __dateConverter.serializeDate(updateTime));
        _argIndex = 3;
        // A null reservationZuid binds NULL, and reservationZuid = NULL matches no row in SQL, so
        // the call then changes nothing.
        if (reservationZuid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, reservationZuid);
        }
        // The transaction is opened after binding, so a failed bind throws before any transaction
        // starts.
        __db.beginTransaction();
        try {
            // Returns the number of changed rows, which is ignored; zero matches is not treated as
            // an error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released in finally so a failed update does not leave the shared statement marked in
            // use, which would make every later call compile a fresh statement.
            __preparedStmtOfUpdateReservationState.release(_stmt);
        }
    }

    /**
     * Sets the key state on every key row of the given reservation in one statement.
     */
    @Override
    public void updateKeyState(final String reservationZuid, final ReservationKey.KeyState state) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateKeyState.acquire();
        int _argIndex = 1;
        // keyState is bound first and the reservation id second, matching the SET and WHERE order
        // of the SQL.
        _stmt.bindLong(_argIndex, __keyStateEnumConverter.toOrdinal(state));
        _argIndex = 2;
        // A null reservationZuid binds NULL and matches no row, so no key changes.
        if (reservationZuid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, reservationZuid);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateKeyState.release(_stmt);
        }
    }

    /**
     * Renames a message from oldId to newId and sets its sent flag in one statement; the row is
     * found only by oldId.
     */
    @Override
    public void updateMessage(final String oldId, final String newId, final boolean sent) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessage.acquire();
        int _argIndex = 1;
        // A null newId is bound as NULL, so the message ends up with a NULL id.
        if (newId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, newId);
        }
        _argIndex = 2;
        // The sent flag is stored as 1 or 0, the same encoding the Message adapters use for
        // isSent.
        final int _tmp = sent ? 1 : 0;
        _stmt.bindLong(_argIndex, (long)_tmp);
        _argIndex = 3;
        // A null oldId binds NULL and matches no row, so the message is left unchanged.
        if (oldId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, oldId);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateMessage.release(_stmt);
        }
    }

    /**
     * Removes every Alice API detail row in one transaction; calling it before
     * insertAliceApiDetails replaces the whole set instead of merging into it.
     */
    @Override
    public void deleteAliceApiDetails() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAliceApiDetails.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAliceApiDetails.release(_stmt);
        }
    }

    /**
     * Loads one reservation synchronously; the query goes through RoomDatabase, which rejects
     * calls on the main thread unless the database allows main-thread queries.
     */
    @Override
    public GuestReservation getReservation(final String reservationZuid) {
        // Takes a pooled query object sized for one argument; release in finally returns it to the
        // pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM guestreservation WHERE reservationZuid = ?", 1);
        int _argIndex = 1;
        // A null reservationZuid binds NULL, which matches no row, so the method then returns
        // null.
        if (reservationZuid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, reservationZuid);
        }
        __db.assertNotSuspendingTransaction();
        // false means the cursor is used as returned, without a copy; null means the query has no
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are found by name rather than position, so SELECT * may return them in any
            // order; getColumnIndexOrThrow throws if the table lacks one of them.
            final int _cursorIndexOfReservationZuid = CursorUtil.getColumnIndexOrThrow(_cursor, "reservationZuid");
            final int _cursorIndexOfGuestFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "guestFullName");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfSiteName = CursorUtil.getColumnIndexOrThrow(_cursor, "siteName");
            final int _cursorIndexOfSiteZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteZoneId");
            final int _cursorIndexOfSiteImage = CursorUtil.getColumnIndexOrThrow(_cursor, "siteImage");
            final int _cursorIndexOfAssignedRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedRoomId");
            final int _cursorIndexOfCheckInTime = CursorUtil.getColumnIndexOrThrow(_cursor, "checkInTime");
            final int _cursorIndexOfCheckOutTime = CursorUtil.getColumnIndexOrThrow(_cursor, "checkOutTime");
            final int _cursorIndexOfSiteDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "siteDescription");
            final int _cursorIndexOfRoomTypeTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "roomTypeTitle");
            final int _cursorIndexOfRoomTypeSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "roomTypeSubtitle");
            final int _cursorIndexOfRoomTypeDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "roomTypeDescription");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfPmsReference = CursorUtil.getColumnIndexOrThrow(_cursor, "pmsReference");
            final int _cursorIndexOfNumberOfAdults = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfAdults");
            final int _cursorIndexOfNumberOfChildren = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfChildren");
            final int _cursorIndexOfRoomImage = CursorUtil.getColumnIndexOrThrow(_cursor, "roomImage");
            final int _cursorIndexOfDemoMode = CursorUtil.getColumnIndexOrThrow(_cursor, "demoMode");
            final int _cursorIndexOfAssignedBedId = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedBedId");
            final GuestReservation _result;
            // Only the first row is read; with no row the result is null, and any further rows
            // with the same reservationZuid are ignored.
            if (_cursor.moveToFirst()) {
                final String _tmpReservationZuid;
                if (_cursor.isNull(_cursorIndexOfReservationZuid)) {
                    _tmpReservationZuid = null;
                } else {
                    _tmpReservationZuid = _cursor.getString(_cursorIndexOfReservationZuid);
                }
                final String _tmpGuestFullName;
                if (_cursor.isNull(_cursorIndexOfGuestFullName)) {
                    _tmpGuestFullName = null;
                } else {
                    _tmpGuestFullName = _cursor.getString(_cursorIndexOfGuestFullName);
                }
                final GuestReservation.ReservationState _tmpState;
                // state is read with getInt and no null check; a NULL column reads as 0, which is
                // then passed to fromOrdinal.
                final int _tmp = _cursor.getInt(_cursorIndexOfState);
                _tmpState = __stateConverter.fromOrdinal(_tmp);
                final String _tmpSiteName;
                if (_cursor.isNull(_cursorIndexOfSiteName)) {
                    _tmpSiteName = null;
                } else {
                    _tmpSiteName = _cursor.getString(_cursorIndexOfSiteName);
                }
                final String _tmpSiteZoneId;
                if (_cursor.isNull(_cursorIndexOfSiteZoneId)) {
                    _tmpSiteZoneId = null;
                } else {
                    _tmpSiteZoneId = _cursor.getString(_cursorIndexOfSiteZoneId);
                }
                final String _tmpSiteImage;
                if (_cursor.isNull(_cursorIndexOfSiteImage)) {
                    _tmpSiteImage = null;
                } else {
                    _tmpSiteImage = _cursor.getString(_cursorIndexOfSiteImage);
                }
                final String _tmpAssignedRoomId;
                if (_cursor.isNull(_cursorIndexOfAssignedRoomId)) {
                    _tmpAssignedRoomId = null;
                } else {
                    _tmpAssignedRoomId = _cursor.getString(_cursorIndexOfAssignedRoomId);
                }
                final Date _tmpCheckInTime;
                // A NULL date column passes null to parseDate, so the converter decides what a
                // missing date becomes.
                final String _tmp_1 = _cursor.isNull(_cursorIndexOfCheckInTime) ? null : _cursor.getString(_cursorIndexOfCheckInTime);
                _tmpCheckInTime = __dateConverter.parseDate(_tmp_1);
                final Date _tmpCheckOutTime;
                final String _tmp_2 = _cursor.isNull(_cursorIndexOfCheckOutTime) ? null : _cursor.getString(_cursorIndexOfCheckOutTime);
                _tmpCheckOutTime = __dateConverter.parseDate(_tmp_2);
                final String _tmpSiteDescription;
                if (_cursor.isNull(_cursorIndexOfSiteDescription)) {
                    _tmpSiteDescription = null;
                } else {
                    _tmpSiteDescription = _cursor.getString(_cursorIndexOfSiteDescription);
                }
                final String _tmpRoomTypeTitle;
                if (_cursor.isNull(_cursorIndexOfRoomTypeTitle)) {
                    _tmpRoomTypeTitle = null;
                } else {
                    _tmpRoomTypeTitle = _cursor.getString(_cursorIndexOfRoomTypeTitle);
                }
                final String _tmpRoomTypeSubtitle;
                if (_cursor.isNull(_cursorIndexOfRoomTypeSubtitle)) {
                    _tmpRoomTypeSubtitle = null;
                } else {
                    _tmpRoomTypeSubtitle = _cursor.getString(_cursorIndexOfRoomTypeSubtitle);
                }
                final String _tmpRoomTypeDescription;
                if (_cursor.isNull(_cursorIndexOfRoomTypeDescription)) {
                    _tmpRoomTypeDescription = null;
                } else {
                    _tmpRoomTypeDescription = _cursor.getString(_cursorIndexOfRoomTypeDescription);
                }
                final Date _tmpUpdateTime;
                final String _tmp_3 = _cursor.isNull(_cursorIndexOfUpdateTime) ? null : _cursor.getString(_cursorIndexOfUpdateTime);
                _tmpUpdateTime = __dateConverter.parseDate(_tmp_3);
                final String _tmpPmsReference;
                if (_cursor.isNull(_cursorIndexOfPmsReference)) {
                    _tmpPmsReference = null;
                } else {
                    _tmpPmsReference = _cursor.getString(_cursorIndexOfPmsReference);
                }
                final int _tmpNumberOfAdults;
                // The counts are read with getInt and no null check, so a NULL count reads as 0.
                _tmpNumberOfAdults = _cursor.getInt(_cursorIndexOfNumberOfAdults);
                final int _tmpNumberOfChildren;
                _tmpNumberOfChildren = _cursor.getInt(_cursorIndexOfNumberOfChildren);
                final String _tmpRoomImage;
                if (_cursor.isNull(_cursorIndexOfRoomImage)) {
                    _tmpRoomImage = null;
                } else {
                    _tmpRoomImage = _cursor.getString(_cursorIndexOfRoomImage);
                }
                final boolean _tmpDemoMode;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfDemoMode);
                // Any non-zero demoMode value reads as true, matching the 1 or 0 written by the
                // adapters.
                _tmpDemoMode = _tmp_4 != 0;
                final String _tmpAssignedBedId;
                if (_cursor.isNull(_cursorIndexOfAssignedBedId)) {
                    _tmpAssignedBedId = null;
                } else {
                    _tmpAssignedBedId = _cursor.getString(_cursorIndexOfAssignedBedId);
                }
                // Arguments are positional and must follow GuestReservation's constructor order
                // exactly; swapping two string columns here would compile but store values in the
                // wrong fields.
                _result = new GuestReservation(_tmpReservationZuid,_tmpGuestFullName,_tmpState,_tmpSiteName,_tmpSiteZoneId,_tmpSiteImage,_tmpAssignedRoomId,_tmpCheckInTime,_tmpCheckOutTime,_tmpSiteDescription,_tmpRoomTypeTitle,_tmpRoomTypeSubtitle,_tmpRoomTypeDescription,_tmpUpdateTime,_tmpPmsReference,_tmpNumberOfAdults,_tmpNumberOfChildren,_tmpRoomImage,_tmpDemoMode,_tmpAssignedBedId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the query is released, on both the success and exception
            // paths.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns LiveData for one reservation; the argument is bound once with bindString and no null
     * check, so a null reservationZuid throws here instead of matching nothing as in
     * getReservation.
     */
    @Override
    public LiveData<GuestReservation> observeReservation(final String reservationZuid) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM guestreservation WHERE reservationZuid = ?", 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, reservationZuid);
        // The LiveData reruns call on Room's query executor when guestreservation is invalidated
        // while it has active observers; false means that run is not wrapped in a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"guestreservation"}, false, new Callable<GuestReservation>() {
            @Override
            public GuestReservation call() throws Exception {
                // Each run opens a new cursor over the same bound query, so every emission
                // reflects the table at that moment.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfReservationZuid = CursorUtil.getColumnIndexOrThrow(_cursor, "reservationZuid");
                    final int _cursorIndexOfGuestFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "guestFullName");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfSiteName = CursorUtil.getColumnIndexOrThrow(_cursor, "siteName");
                    final int _cursorIndexOfSiteZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteZoneId");
                    final int _cursorIndexOfSiteImage = CursorUtil.getColumnIndexOrThrow(_cursor, "siteImage");
                    final int _cursorIndexOfAssignedRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedRoomId");
                    final int _cursorIndexOfCheckInTime = CursorUtil.getColumnIndexOrThrow(_cursor, "checkInTime");
                    final int _cursorIndexOfCheckOutTime = CursorUtil.getColumnIndexOrThrow(_cursor, "checkOutTime");
                    final int _cursorIndexOfSiteDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "siteDescription");
                    final int _cursorIndexOfRoomTypeTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "roomTypeTitle");
                    final int _cursorIndexOfRoomTypeSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "roomTypeSubtitle");
                    final int _cursorIndexOfRoomTypeDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "roomTypeDescription");
                    final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
                    final int _cursorIndexOfPmsReference = CursorUtil.getColumnIndexOrThrow(_cursor, "pmsReference");
                    final int _cursorIndexOfNumberOfAdults = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfAdults");
                    final int _cursorIndexOfNumberOfChildren = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfChildren");
                    final int _cursorIndexOfRoomImage = CursorUtil.getColumnIndexOrThrow(_cursor, "roomImage");
                    final int _cursorIndexOfDemoMode = CursorUtil.getColumnIndexOrThrow(_cursor, "demoMode");
                    final int _cursorIndexOfAssignedBedId = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedBedId");
                    final GuestReservation _result;
                    // Emits null when no reservation matches, including after the reservation is
                    // removed.
                    if (_cursor.moveToFirst()) {
                        final String _tmpReservationZuid;
                        if (_cursor.isNull(_cursorIndexOfReservationZuid)) {
                            _tmpReservationZuid = null;
                        } else {
                            _tmpReservationZuid = _cursor.getString(_cursorIndexOfReservationZuid);
                        }
                        final String _tmpGuestFullName;
                        if (_cursor.isNull(_cursorIndexOfGuestFullName)) {
                            _tmpGuestFullName = null;
                        } else {
                            _tmpGuestFullName = _cursor.getString(_cursorIndexOfGuestFullName);
                        }
                        final GuestReservation.ReservationState _tmpState;
                        // A NULL state reads as 0 here too, because getInt is used with no null
                        // check.
                        final int _tmp = _cursor.getInt(_cursorIndexOfState);
                        _tmpState = __stateConverter.fromOrdinal(_tmp);
                        final String _tmpSiteName;
                        if (_cursor.isNull(_cursorIndexOfSiteName)) {
                            _tmpSiteName = null;
                        } else {
                            _tmpSiteName = _cursor.getString(_cursorIndexOfSiteName);
                        }
                        final String _tmpSiteZoneId;
                        if (_cursor.isNull(_cursorIndexOfSiteZoneId)) {
                            _tmpSiteZoneId = null;
                        } else {
                            _tmpSiteZoneId = _cursor.getString(_cursorIndexOfSiteZoneId);
                        }
                        final String _tmpSiteImage;
                        if (_cursor.isNull(_cursorIndexOfSiteImage)) {
                            _tmpSiteImage = null;
                        } else {
                            _tmpSiteImage = _cursor.getString(_cursorIndexOfSiteImage);
                        }
                        final String _tmpAssignedRoomId;
                        if (_cursor.isNull(_cursorIndexOfAssignedRoomId)) {
                            _tmpAssignedRoomId = null;
                        } else {
                            _tmpAssignedRoomId = _cursor.getString(_cursorIndexOfAssignedRoomId);
                        }
                        final Date _tmpCheckInTime;
                        // The three date columns are parsed through the same shared converter used
                        // for writing.
                        final String _tmp_1 = _cursor.isNull(_cursorIndexOfCheckInTime) ? null : _cursor.getString(_cursorIndexOfCheckInTime);
                        _tmpCheckInTime = __dateConverter.parseDate(_tmp_1);
                        final Date _tmpCheckOutTime;
                        final String _tmp_2 = _cursor.isNull(_cursorIndexOfCheckOutTime) ? null : _cursor.getString(_cursorIndexOfCheckOutTime);
                        _tmpCheckOutTime = __dateConverter.parseDate(_tmp_2);
                        final String _tmpSiteDescription;
                        if (_cursor.isNull(_cursorIndexOfSiteDescription)) {
                            _tmpSiteDescription = null;
                        } else {
                            _tmpSiteDescription = _cursor.getString(_cursorIndexOfSiteDescription);
                        }
                        final String _tmpRoomTypeTitle;
                        if (_cursor.isNull(_cursorIndexOfRoomTypeTitle)) {
                            _tmpRoomTypeTitle = null;
                        } else {
                            _tmpRoomTypeTitle = _cursor.getString(_cursorIndexOfRoomTypeTitle);
                        }
                        final String _tmpRoomTypeSubtitle;
                        if (_cursor.isNull(_cursorIndexOfRoomTypeSubtitle)) {
                            _tmpRoomTypeSubtitle = null;
                        } else {
                            _tmpRoomTypeSubtitle = _cursor.getString(_cursorIndexOfRoomTypeSubtitle);
                        }
                        final String _tmpRoomTypeDescription;
                        if (_cursor.isNull(_cursorIndexOfRoomTypeDescription)) {
                            _tmpRoomTypeDescription = null;
                        } else {
                            _tmpRoomTypeDescription = _cursor.getString(_cursorIndexOfRoomTypeDescription);
                        }
                        final Date _tmpUpdateTime;
                        final String _tmp_3 = _cursor.isNull(_cursorIndexOfUpdateTime) ? null : _cursor.getString(_cursorIndexOfUpdateTime);
                        _tmpUpdateTime = __dateConverter.parseDate(_tmp_3);
                        final String _tmpPmsReference;
                        if (_cursor.isNull(_cursorIndexOfPmsReference)) {
                            _tmpPmsReference = null;
                        } else {
                            _tmpPmsReference = _cursor.getString(_cursorIndexOfPmsReference);
                        }
                        final int _tmpNumberOfAdults;
                        _tmpNumberOfAdults = _cursor.getInt(_cursorIndexOfNumberOfAdults);
                        final int _tmpNumberOfChildren;
                        _tmpNumberOfChildren = _cursor.getInt(_cursorIndexOfNumberOfChildren);
                        final String _tmpRoomImage;
                        if (_cursor.isNull(_cursorIndexOfRoomImage)) {
                            _tmpRoomImage = null;
                        } else {
                            _tmpRoomImage = _cursor.getString(_cursorIndexOfRoomImage);
                        }
                        final boolean _tmpDemoMode;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfDemoMode);
                        _tmpDemoMode = _tmp_4 != 0;
                        final String _tmpAssignedBedId;
                        if (_cursor.isNull(_cursorIndexOfAssignedBedId)) {
                            _tmpAssignedBedId = null;
                        } else {
                            _tmpAssignedBedId = _cursor.getString(_cursorIndexOfAssignedBedId);
                        }
                        // Builds a fresh GuestReservation for every emission, so observers receive
                        // a new object on each change.
                        _result = new GuestReservation(_tmpReservationZuid,_tmpGuestFullName,_tmpState,_tmpSiteName,_tmpSiteZoneId,_tmpSiteImage,_tmpAssignedRoomId,_tmpCheckInTime,_tmpCheckOutTime,_tmpSiteDescription,_tmpRoomTypeTitle,_tmpRoomTypeSubtitle,_tmpRoomTypeDescription,_tmpUpdateTime,_tmpPmsReference,_tmpNumberOfAdults,_tmpNumberOfChildren,_tmpRoomImage,_tmpDemoMode,_tmpAssignedBedId);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed here; the bound query stays open because later
                    // reruns reuse it.
                    _cursor.close();
                }
            }

            // The bound query lives as long as this callable and is returned to the pool only when
            // the callable is garbage-collected.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns LiveData pairing one reservation with its set of keys, loaded by a second query over
     * ReservationKey.
     */
    @Override
    public LiveData<ReservationWithKey> observeReservationWithKey(final String reservationZuid) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM guestreservation WHERE reservationZuid = ?", 1);
        int _argIndex = 1;
        // Bound with bindString and no null check, so reservationZuid must not be null.
        _statement.bindString(_argIndex, reservationZuid);
        // Both ReservationKey and guestreservation are watched, so a change to either a key or the
        // reservation re-emits; true asks for the run to happen in a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"ReservationKey","guestreservation"}, true, new Callable<ReservationWithKey>() {
            @Override
            public ReservationWithKey call() throws Exception {
                // The reservation query and the key query run inside one transaction, so the keys
                // match the reservation row read in the same run.
                __db.beginTransaction();
                try {
                    // true lets Room copy the result into memory, because this cursor is walked
                    // twice.
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfReservationZuid = CursorUtil.getColumnIndexOrThrow(_cursor, "reservationZuid");
                        final int _cursorIndexOfGuestFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "guestFullName");
                        final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                        final int _cursorIndexOfSiteName = CursorUtil.getColumnIndexOrThrow(_cursor, "siteName");
                        final int _cursorIndexOfSiteZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteZoneId");
                        final int _cursorIndexOfSiteImage = CursorUtil.getColumnIndexOrThrow(_cursor, "siteImage");
                        final int _cursorIndexOfAssignedRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedRoomId");
                        final int _cursorIndexOfCheckInTime = CursorUtil.getColumnIndexOrThrow(_cursor, "checkInTime");
                        final int _cursorIndexOfCheckOutTime = CursorUtil.getColumnIndexOrThrow(_cursor, "checkOutTime");
                        final int _cursorIndexOfSiteDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "siteDescription");
                        final int _cursorIndexOfRoomTypeTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "roomTypeTitle");
                        final int _cursorIndexOfRoomTypeSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "roomTypeSubtitle");
                        final int _cursorIndexOfRoomTypeDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "roomTypeDescription");
                        final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
                        final int _cursorIndexOfPmsReference = CursorUtil.getColumnIndexOrThrow(_cursor, "pmsReference");
                        final int _cursorIndexOfNumberOfAdults = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfAdults");
                        final int _cursorIndexOfNumberOfChildren = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfChildren");
                        final int _cursorIndexOfRoomImage = CursorUtil.getColumnIndexOrThrow(_cursor, "roomImage");
                        final int _cursorIndexOfDemoMode = CursorUtil.getColumnIndexOrThrow(_cursor, "demoMode");
                        final int _cursorIndexOfAssignedBedId = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedBedId");
                        // Maps each reservationZuid found in the result to the set that
                        // fillReservationKeys will fill with its keys.
                        final ArrayMap<String, HashSet<ReservationKey>> _collectionReservationKeys = new ArrayMap<String, HashSet<ReservationKey>>();
                        // First pass over all rows: registers an empty set for every non-null
                        // reservationZuid, reusing the set when an id repeats.
                        while (_cursor.moveToNext()) {
                            if (!_cursor.isNull(_cursorIndexOfReservationZuid)) {
                                final String _tmpKey = _cursor.getString(_cursorIndexOfReservationZuid);
                                HashSet<ReservationKey> _tmpKeyCollection = _collectionReservationKeys.get(_tmpKey);
                                if (_tmpKeyCollection == null) {
                                    _tmpKeyCollection = new HashSet<ReservationKey>();
                                    _collectionReservationKeys.put(_tmpKey, _tmpKeyCollection);
                                }
                            }
                        }
                        // Rewinds to before the first row so moveToFirst below reads the
                        // reservation from the start.
                        _cursor.moveToPosition(-1);
                        // Runs the ReservationKey query for every id gathered above and adds each
                        // returned key to its id's set.
                        fillReservationKeys(_collectionReservationKeys);
                        final ReservationWithKey _result;
                        // No row yields a null result rather than a wrapper with an empty
                        // reservation.
                        if (_cursor.moveToFirst()) {
                            final GuestReservation _tmpReservation;
                            // The embedded reservation is null only when every one of its columns is null.
                            if (!(_cursor.isNull(_cursorIndexOfReservationZuid) && _cursor.isNull(_cursorIndexOfGuestFullName) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfSiteName) && _cursor.isNull(_cursorIndexOfSiteZoneId) && _cursor.isNull(_cursorIndexOfSiteImage) && _cursor.isNull(_cursorIndexOfAssignedRoomId) && _cursor.isNull(_cursorIndexOfCheckInTime) && _cursor.isNull(_cursorIndexOfCheckOutTime) && _cursor.isNull(_cursorIndexOfSiteDescription) && _cursor.isNull(_cursorIndexOfRoomTypeTitle) && _cursor.isNull(_cursorIndexOfRoomTypeSubtitle) && _cursor.isNull(_cursorIndexOfRoomTypeDescription) && _cursor.isNull(_cursorIndexOfUpdateTime) && _cursor.isNull(_cursorIndexOfPmsReference) && _cursor.isNull(_cursorIndexOfNumberOfAdults) && _cursor.isNull(_cursorIndexOfNumberOfChildren) && _cursor.isNull(_cursorIndexOfRoomImage) && _cursor.isNull(_cursorIndexOfDemoMode) && _cursor.isNull(_cursorIndexOfAssignedBedId))) {
                                final String _tmpReservationZuid;
                                if (_cursor.isNull(_cursorIndexOfReservationZuid)) {
                                    _tmpReservationZuid = null;
                                } else {
                                    _tmpReservationZuid = _cursor.getString(_cursorIndexOfReservationZuid);
                                }
                                final String _tmpGuestFullName;
                                if (_cursor.isNull(_cursorIndexOfGuestFullName)) {
                                    _tmpGuestFullName = null;
                                } else {
                                    _tmpGuestFullName = _cursor.getString(_cursorIndexOfGuestFullName);
                                }
                                final GuestReservation.ReservationState _tmpState;
                                // A NULL state reads as 0 through getInt, as in the other
                                // reservation reads.
                                final int _tmp = _cursor.getInt(_cursorIndexOfState);
                                _tmpState = __stateConverter.fromOrdinal(_tmp);
                                final String _tmpSiteName;
                                if (_cursor.isNull(_cursorIndexOfSiteName)) {
                                    _tmpSiteName = null;
                                } else {
                                    _tmpSiteName = _cursor.getString(_cursorIndexOfSiteName);
                                }
                                final String _tmpSiteZoneId;
                                if (_cursor.isNull(_cursorIndexOfSiteZoneId)) {
                                    _tmpSiteZoneId = null;
                                } else {
                                    _tmpSiteZoneId = _cursor.getString(_cursorIndexOfSiteZoneId);
                                }
                                final String _tmpSiteImage;
                                if (_cursor.isNull(_cursorIndexOfSiteImage)) {
                                    _tmpSiteImage = null;
                                } else {
                                    _tmpSiteImage = _cursor.getString(_cursorIndexOfSiteImage);
                                }
                                final String _tmpAssignedRoomId;
                                if (_cursor.isNull(_cursorIndexOfAssignedRoomId)) {
                                    _tmpAssignedRoomId = null;
                                } else {
                                    _tmpAssignedRoomId = _cursor.getString(_cursorIndexOfAssignedRoomId);
                                }
                                final Date _tmpCheckInTime;
                                final String _tmp_1 = _cursor.isNull(_cursorIndexOfCheckInTime) ? null : _cursor.getString(_cursorIndexOfCheckInTime);
                                // The check-in and check-out times go through the same shared
                                // converter as the writes.
                                _tmpCheckInTime = __dateConverter.parseDate(_tmp_1);
                                final Date _tmpCheckOutTime;
                                final String _tmp_2 = _cursor.isNull(_cursorIndexOfCheckOutTime) ? null : _cursor.getString(_cursorIndexOfCheckOutTime);
                                _tmpCheckOutTime = __dateConverter.parseDate(_tmp_2);
                                final String _tmpSiteDescription;
                                if (_cursor.isNull(_cursorIndexOfSiteDescription)) {
                                    _tmpSiteDescription = null;
                                } else {
                                    _tmpSiteDescription = _cursor.getString(_cursorIndexOfSiteDescription);
                                }
                                final String _tmpRoomTypeTitle;
                                if (_cursor.isNull(_cursorIndexOfRoomTypeTitle)) {
                                    _tmpRoomTypeTitle = null;
                                } else {
                                    _tmpRoomTypeTitle = _cursor.getString(_cursorIndexOfRoomTypeTitle);
                                }
                                final String _tmpRoomTypeSubtitle;
                                if (_cursor.isNull(_cursorIndexOfRoomTypeSubtitle)) {
                                    _tmpRoomTypeSubtitle = null;
                                } else {
                                    _tmpRoomTypeSubtitle = _cursor.getString(_cursorIndexOfRoomTypeSubtitle);
                                }
                                final String _tmpRoomTypeDescription;
                                if (_cursor.isNull(_cursorIndexOfRoomTypeDescription)) {
                                    _tmpRoomTypeDescription = null;
                                } else {
                                    _tmpRoomTypeDescription = _cursor.getString(_cursorIndexOfRoomTypeDescription);
                                }
                                final Date _tmpUpdateTime;
                                final String _tmp_3 = _cursor.isNull(_cursorIndexOfUpdateTime) ? null : _cursor.getString(_cursorIndexOfUpdateTime);
                                _tmpUpdateTime = __dateConverter.parseDate(_tmp_3);
                                final String _tmpPmsReference;
                                if (_cursor.isNull(_cursorIndexOfPmsReference)) {
                                    _tmpPmsReference = null;
                                } else {
                                    _tmpPmsReference = _cursor.getString(_cursorIndexOfPmsReference);
                                }
                                final int _tmpNumberOfAdults;
                                _tmpNumberOfAdults = _cursor.getInt(_cursorIndexOfNumberOfAdults);
                                final int _tmpNumberOfChildren;
                                _tmpNumberOfChildren = _cursor.getInt(_cursorIndexOfNumberOfChildren);
                                final String _tmpRoomImage;
                                if (_cursor.isNull(_cursorIndexOfRoomImage)) {
                                    _tmpRoomImage = null;
                                } else {
                                    _tmpRoomImage = _cursor.getString(_cursorIndexOfRoomImage);
                                }
                                final boolean _tmpDemoMode;
                                final int _tmp_4;
                                _tmp_4 = _cursor.getInt(_cursorIndexOfDemoMode);
                                _tmpDemoMode = _tmp_4 != 0;
                                final String _tmpAssignedBedId;
                                if (_cursor.isNull(_cursorIndexOfAssignedBedId)) {
                                    _tmpAssignedBedId = null;
                                } else {
                                    _tmpAssignedBedId = _cursor.getString(_cursorIndexOfAssignedBedId);
                                }
                                // Same constructor order as the other reservation reads; a change
                                // to GuestReservation's parameters must be made in all three
                                // places.
                                _tmpReservation = new GuestReservation(_tmpReservationZuid,_tmpGuestFullName,_tmpState,_tmpSiteName,_tmpSiteZoneId,_tmpSiteImage,_tmpAssignedRoomId,_tmpCheckInTime,_tmpCheckOutTime,_tmpSiteDescription,_tmpRoomTypeTitle,_tmpRoomTypeSubtitle,_tmpRoomTypeDescription,_tmpUpdateTime,_tmpPmsReference,_tmpNumberOfAdults,_tmpNumberOfChildren,_tmpRoomImage,_tmpDemoMode,_tmpAssignedBedId);
                            } else {
                                _tmpReservation = null;
                            }
                            final HashSet<ReservationKey> _tmpReservationKeysCollection;
                            // Looks up the set gathered for this row's reservationZuid; a NULL id
                            // finds no set.
                            if (!_cursor.isNull(_cursorIndexOfReservationZuid)) {
                                final String _tmpKey = _cursor.getString(_cursorIndexOfReservationZuid);
                                _tmpReservationKeysCollection = _collectionReservationKeys.get(_tmpKey);
                            } else {
                                _tmpReservationKeysCollection = null;
                            }
                            final HashSet<ReservationKey> _tmpKey_1;
                            // A reservation without keys gets an empty set, so the key set is
                            // never null when a row was found.
                            if (_tmpReservationKeysCollection == null) {
                                _tmpKey_1 = new HashSet<ReservationKey>();
                            } else {
                                _tmpKey_1 = _tmpReservationKeysCollection;
                            }
                            // Example: a reservation with two key rows yields a wrapper whose
                            // reservation is that row and whose key set holds the two keys.
                            _result = new ReservationWithKey();
                            _result.setReservation(_tmpReservation);
                            _result.setKey(_tmpKey_1);
                        } else {
                            _result = null;
                        }
                        // The transaction only reads, but it is marked successful so
                        // endTransaction commits instead of reporting a rollback.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    // Ends the read transaction whether the mapping succeeded or threw.
                    __db.endTransaction();
                }
            }

            // Returns the bound query to the pool only when this callable is garbage-collected,
            // since every rerun reuses it.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns all amenities of one reservation synchronously; a null reservationZuid binds NULL
     * and yields an empty list.
     */
    @Override
    public List<HotelAmenity> getHotelAmenities(final String reservationZuid) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM hotelamenity WHERE reservationZuid = ?", 1);
        int _argIndex = 1;
        if (reservationZuid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, reservationZuid);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
            final int _cursorIndexOfReservationZuid = CursorUtil.getColumnIndexOrThrow(_cursor, "reservationZuid");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            // The list is sized from the cursor's row count, and no rows give an empty list, never
            // null.
            final List<HotelAmenity> _result = new ArrayList<HotelAmenity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final HotelAmenity _item;
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final String _tmpIcon;
                if (_cursor.isNull(_cursorIndexOfIcon)) {
                    _tmpIcon = null;
                } else {
                    _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
                }
                final String _tmpReservationZuid;
                if (_cursor.isNull(_cursorIndexOfReservationZuid)) {
                    _tmpReservationZuid = null;
                } else {
                    _tmpReservationZuid = _cursor.getString(_cursorIndexOfReservationZuid);
                }
                // HotelAmenity's constructor takes only three values, so the id is set afterwards.
                _item = new HotelAmenity(_tmpName,_tmpIcon,_tmpReservationZuid);
                final int _tmpId;
                // The id column is read with getInt, so a NULL id reads as 0.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns amenities with the given name across all reservations; a null name binds NULL and
     * returns an empty list.
     */
    @Override
    public List<HotelAmenity> getHotelAmenitiesByName(final String name) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from hotelamenity WHERE name = ?", 1);
        int _argIndex = 1;
        if (name == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, name);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
            final int _cursorIndexOfReservationZuid = CursorUtil.getColumnIndexOrThrow(_cursor, "reservationZuid");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final List<HotelAmenity> _result = new ArrayList<HotelAmenity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final HotelAmenity _item;
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final String _tmpIcon;
                if (_cursor.isNull(_cursorIndexOfIcon)) {
                    _tmpIcon = null;
                } else {
                    _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
                }
                final String _tmpReservationZuid;
                if (_cursor.isNull(_cursorIndexOfReservationZuid)) {
                    _tmpReservationZuid = null;
                } else {
                    _tmpReservationZuid = _cursor.getString(_cursorIndexOfReservationZuid);
                }
                // Built the same way as in getHotelAmenities, with the id set after the
                // constructor.
                _item = new HotelAmenity(_tmpName,_tmpIcon,_tmpReservationZuid);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns LiveData of all messages of one reservation; the order is whatever SQLite returns,
     * since the SQL has no ORDER BY.
     */
    @Override
    public LiveData<List<Message>> observeMessages(final String reservationZuid) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM message WHERE reservationZuid = ?", 1);
        int _argIndex = 1;
        // Bound with bindString and no null check, so reservationZuid must not be null.
        _statement.bindString(_argIndex, reservationZuid);
        // Watches the message table, so inserts, updateMessage and the replacing and ignoring
        // inserts all trigger a rerun if they change rows.
        return __db.getInvalidationTracker().createLiveData(new String[]{"message"}, false, new Callable<List<Message>>() {
            @Override
            public List<Message> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfReservationZuid = CursorUtil.getColumnIndexOrThrow(_cursor, "reservationZuid");
                    final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
                    final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
                    final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
                    final int _cursorIndexOfIsSent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSent");
                    // A reservation without messages emits an empty list, not null.
                    final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Message _item;
                        final String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        final String _tmpReservationZuid;
                        if (_cursor.isNull(_cursorIndexOfReservationZuid)) {
                            _tmpReservationZuid = null;
                        } else {
                            _tmpReservationZuid = _cursor.getString(_cursorIndexOfReservationZuid);
                        }
                        final Message.MessageType _tmpMessageType;
                        // messageType is read with getInt and no null check, so a NULL type reads
                        // as 0 before fromOrdinal.
                        final int _tmp = _cursor.getInt(_cursorIndexOfMessageType);
                        _tmpMessageType = __messageTypeConverter.fromOrdinal(_tmp);
                        final String _tmpText;
                        if (_cursor.isNull(_cursorIndexOfText)) {
                            _tmpText = null;
                        } else {
                            _tmpText = _cursor.getString(_cursorIndexOfText);
                        }
                        final String _tmpDateCreated;
                        if (_cursor.isNull(_cursorIndexOfDateCreated)) {
                            _tmpDateCreated = null;
                        } else {
                            _tmpDateCreated = _cursor.getString(_cursorIndexOfDateCreated);
                        }
                        final boolean _tmpIsSent;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSent);
                        // Any non-zero isSent reads as true, matching the 1 or 0 written by the
                        // adapters and updateMessage.
                        _tmpIsSent = _tmp_1 != 0;
                        // dateCreated is passed on as the stored text, without date parsing.
                        _item = new Message(_tmpId,_tmpReservationZuid,_tmpMessageType,_tmpText,_tmpDateCreated,_tmpIsSent);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Returns the bound query to the pool only when the callable is garbage-collected.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns every stored hotel site synchronously, in the order SQLite returns them; an empty
     * table gives an empty list.
     */
    @Override
    public List<HotelSite> getHotelSites() {
        // The query has no placeholders, so the pooled query is acquired with zero arguments and
        // nothing is bound.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM hotelsite", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfSiteZuid = CursorUtil.getColumnIndexOrThrow(_cursor, "siteZuid");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
            final int _cursorIndexOfGeo = CursorUtil.getColumnIndexOrThrow(_cursor, "geo");
            final int _cursorIndexOfTermsOfUseHotel = CursorUtil.getColumnIndexOrThrow(_cursor, "termsOfUseHotel");
            final int _cursorIndexOfDataPolicy = CursorUtil.getColumnIndexOrThrow(_cursor, "dataPolicy");
            final int _cursorIndexOfBookingUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bookingUrl");
            final int _cursorIndexOfSiteLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "siteLocation");
            // Sized from the cursor's row count, so the list does not grow while rows are added.
            final List<HotelSite> _result = new ArrayList<HotelSite>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final HotelSite _item;
                final String _tmpSiteZuid;
                if (_cursor.isNull(_cursorIndexOfSiteZuid)) {
                    _tmpSiteZuid = null;
                } else {
                    _tmpSiteZuid = _cursor.getString(_cursorIndexOfSiteZuid);
                }
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final String _tmpPhone;
                if (_cursor.isNull(_cursorIndexOfPhone)) {
                    _tmpPhone = null;
                } else {
                    _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                }
                final String _tmpGeo;
                if (_cursor.isNull(_cursorIndexOfGeo)) {
                    _tmpGeo = null;
                } else {
                    _tmpGeo = _cursor.getString(_cursorIndexOfGeo);
                }
                final String _tmpTermsOfUseHotel;
                if (_cursor.isNull(_cursorIndexOfTermsOfUseHotel)) {
                    _tmpTermsOfUseHotel = null;
                } else {
                    _tmpTermsOfUseHotel = _cursor.getString(_cursorIndexOfTermsOfUseHotel);
                }
                final String _tmpDataPolicy;
                if (_cursor.isNull(_cursorIndexOfDataPolicy)) {
                    _tmpDataPolicy = null;
                } else {
                    _tmpDataPolicy = _cursor.getString(_cursorIndexOfDataPolicy);
                }
                final String _tmpBookingUrl;
                if (_cursor.isNull(_cursorIndexOfBookingUrl)) {
                    _tmpBookingUrl = null;
                } else {
                    _tmpBookingUrl = _cursor.getString(_cursorIndexOfBookingUrl);
                }
                final String _tmpSiteLocation;
                if (_cursor.isNull(_cursorIndexOfSiteLocation)) {
                    _tmpSiteLocation = null;
                } else {
                    _tmpSiteLocation = _cursor.getString(_cursorIndexOfSiteLocation);
                }
                // All eight values are passed positionally in the HotelSite constructor's order.
                _item = new HotelSite(_tmpSiteZuid,_tmpName,_tmpPhone,_tmpGeo,_tmpTermsOfUseHotel,_tmpDataPolicy,_tmpBookingUrl,_tmpSiteLocation);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every stored app asset synchronously; an empty table gives an empty list.
     */
    @Override
    public List<SiteAppAsset> getAppAssets() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM siteappasset", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfSiteZuid = CursorUtil.getColumnIndexOrThrow(_cursor, "siteZuid");
            final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
            final List<SiteAppAsset> _result = new ArrayList<SiteAppAsset>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SiteAppAsset _item;
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final String _tmpUrl;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                final String _tmpSiteZuid;
                if (_cursor.isNull(_cursorIndexOfSiteZuid)) {
                    _tmpSiteZuid = null;
                } else {
                    _tmpSiteZuid = _cursor.getString(_cursorIndexOfSiteZuid);
                }
                // timeStamp is boxed so a NULL column stays null instead of turning into 0.
                final Long _tmpTimeStamp;
                if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
                    _tmpTimeStamp = null;
                } else {
                    _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
                }
                _item = new SiteAppAsset(_tmpName,_tmpUrl,_tmpSiteZuid,_tmpTimeStamp);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every stored answer synchronously; an empty table gives an empty list.
     */
    @Override
    public List<Answer> getAnswers() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM answer", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfAnswerValue = CursorUtil.getColumnIndexOrThrow(_cursor, "answerValue");
            final List<Answer> _result = new ArrayList<Answer>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Answer _item;
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final String _tmpAnswerValue;
                if (_cursor.isNull(_cursorIndexOfAnswerValue)) {
                    _tmpAnswerValue = null;
                } else {
                    _tmpAnswerValue = _cursor.getString(_cursorIndexOfAnswerValue);
                }
                // Each row becomes a new Answer holding its name and answerValue, either of which
                // may be null.
                _item = new Answer(_tmpName,_tmpAnswerValue);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every stored Alice API detail row synchronously; after deleteAliceApiDetails this is
     * an empty list.
     */
    @Override
    public List<SiteAliceApiDetails> getAliceApiDetails() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM sitealiceapidetails", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfHotelId = CursorUtil.getColumnIndexOrThrow(_cursor, "hotelId");
            final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
            final int _cursorIndexOfChatServiceName = CursorUtil.getColumnIndexOrThrow(_cursor, "chatServiceName");
            final int _cursorIndexOfEnvironment = CursorUtil.getColumnIndexOrThrow(_cursor, "environment");
            final int _cursorIndexOfPrivateKey = CursorUtil.getColumnIndexOrThrow(_cursor, "privateKey");
            final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
            final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
            final List<SiteAliceApiDetails> _result = new ArrayList<SiteAliceApiDetails>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SiteAliceApiDetails _item;
                final String _tmpHotelId;
                if (_cursor.isNull(_cursorIndexOfHotelId)) {
                    _tmpHotelId = null;
                } else {
                    _tmpHotelId = _cursor.getString(_cursorIndexOfHotelId);
                }
                final boolean _tmpEnabled;
                final int _tmp;
                // enabled is read with getInt and no null check, so NULL reads as false and any
                // non-zero value as true.
                _tmp = _cursor.getInt(_cursorIndexOfEnabled);
                _tmpEnabled = _tmp != 0;
                final String _tmpChatServiceName;
                if (_cursor.isNull(_cursorIndexOfChatServiceName)) {
                    _tmpChatServiceName = null;
                } else {
                    _tmpChatServiceName = _cursor.getString(_cursorIndexOfChatServiceName);
                }
                final String _tmpEnvironment;
                if (_cursor.isNull(_cursorIndexOfEnvironment)) {
                    _tmpEnvironment = null;
                } else {
                    _tmpEnvironment = _cursor.getString(_cursorIndexOfEnvironment);
                }
                final String _tmpPrivateKey;
                if (_cursor.isNull(_cursorIndexOfPrivateKey)) {
                    _tmpPrivateKey = null;
                } else {
                    _tmpPrivateKey = _cursor.getString(_cursorIndexOfPrivateKey);
                }
                final String _tmpUsername;
                if (_cursor.isNull(_cursorIndexOfUsername)) {
                    _tmpUsername = null;
                } else {
                    _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
                }
                final String _tmpPassword;
                if (_cursor.isNull(_cursorIndexOfPassword)) {
                    _tmpPassword = null;
                } else {
                    _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
                }
                // Values are passed positionally in the SiteAliceApiDetails constructor's order.
                _item = new SiteAliceApiDetails(_tmpHotelId,_tmpEnabled,_tmpChatServiceName,_tmpEnvironment,_tmpPrivateKey,_tmpUsername,_tmpPassword);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Loads the MessageData row of one reservation synchronously; a null zuid binds NULL and
     * returns null.
     */
    @Override
    public MessageData getMessageData(final String zuid) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM messagedata WHERE reservationZuid = ?", 1);
        int _argIndex = 1;
        if (zuid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, zuid);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfReservationZuid = CursorUtil.getColumnIndexOrThrow(_cursor, "reservationZuid");
            final int _cursorIndexOfReservationUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "reservationUuid");
            final int _cursorIndexOfTicketId = CursorUtil.getColumnIndexOrThrow(_cursor, "ticketId");
            final int _cursorIndexOfFacilityId = CursorUtil.getColumnIndexOrThrow(_cursor, "facilityId");
            final int _cursorIndexOfHotelId = CursorUtil.getColumnIndexOrThrow(_cursor, "hotelId");
            final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
            final MessageData _result;
            // Only the first matching row is read; with no row the result is null.
            if (_cursor.moveToFirst()) {
                final String _tmpReservationZuid;
                if (_cursor.isNull(_cursorIndexOfReservationZuid)) {
                    _tmpReservationZuid = null;
                } else {
                    _tmpReservationZuid = _cursor.getString(_cursorIndexOfReservationZuid);
                }
                final String _tmpReservationUuid;
                if (_cursor.isNull(_cursorIndexOfReservationUuid)) {
                    _tmpReservationUuid = null;
                } else {
                    _tmpReservationUuid = _cursor.getString(_cursorIndexOfReservationUuid);
                }
                final Integer _tmpTicketId;
                if (_cursor.isNull(_cursorIndexOfTicketId)) {
                    _tmpTicketId = null;
                } else {
                    // The optional ids are boxed so a NULL column stays null instead of reading as
                    // 0.
                    _tmpTicketId = _cursor.getInt(_cursorIndexOfTicketId);
                }
                final Integer _tmpFacilityId;
                if (_cursor.isNull(_cursorIndexOfFacilityId)) {
                    _tmpFacilityId = null;
                } else {
                    _tmpFacilityId = _cursor.getInt(_cursorIndexOfFacilityId);
                }
                final int _tmpHotelId;
                // hotelId is read with getInt and no null check, so a NULL column reads as 0.
                _tmpHotelId = _cursor.getInt(_cursorIndexOfHotelId);
                final Integer _tmpServiceId;
                if (_cursor.isNull(_cursorIndexOfServiceId)) {
                    _tmpServiceId = null;
                } else {
                    _tmpServiceId = _cursor.getInt(_cursorIndexOfServiceId);
                }
                // Values are passed positionally in the MessageData constructor's order.
                _result = new MessageData(_tmpReservationZuid,_tmpReservationUuid,_tmpTicketId,_tmpFacilityId,_tmpHotelId,_tmpServiceId);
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
     * Returns LiveData of the MessageData row of one reservation, rerun whenever the messagedata
     * table is invalidated.
     */
    @Override
    public LiveData<MessageData> observeMessageData(final String zuid) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM messagedata WHERE reservationZuid = ?", 1);
        int _argIndex = 1;
        // Bound with bindString and no null check, so zuid must not be null.
        _statement.bindString(_argIndex, zuid);
        return __db.getInvalidationTracker().createLiveData(new String[]{"messagedata"}, false, new Callable<MessageData>() {
            @Override
            public MessageData call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfReservationZuid = CursorUtil.getColumnIndexOrThrow(_cursor, "reservationZuid");
                    final int _cursorIndexOfReservationUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "reservationUuid");
                    final int _cursorIndexOfTicketId = CursorUtil.getColumnIndexOrThrow(_cursor, "ticketId");
                    final int _cursorIndexOfFacilityId = CursorUtil.getColumnIndexOrThrow(_cursor, "facilityId");
                    final int _cursorIndexOfHotelId = CursorUtil.getColumnIndexOrThrow(_cursor, "hotelId");
                    final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
                    final MessageData _result;
                    // Emits null while no MessageData row exists for the reservation, then the row
                    // once insertMessageData writes it.
                    if (_cursor.moveToFirst()) {
                        final String _tmpReservationZuid;
                        if (_cursor.isNull(_cursorIndexOfReservationZuid)) {
                            _tmpReservationZuid = null;
                        } else {
                            _tmpReservationZuid = _cursor.getString(_cursorIndexOfReservationZuid);
                        }
                        final String _tmpReservationUuid;
                        if (_cursor.isNull(_cursorIndexOfReservationUuid)) {
                            _tmpReservationUuid = null;
                        } else {
                            _tmpReservationUuid = _cursor.getString(_cursorIndexOfReservationUuid);
                        }
                        final Integer _tmpTicketId;
                        if (_cursor.isNull(_cursorIndexOfTicketId)) {
                            _tmpTicketId = null;
                        } else {
                            _tmpTicketId = _cursor.getInt(_cursorIndexOfTicketId);
                        }
                        final Integer _tmpFacilityId;
                        if (_cursor.isNull(_cursorIndexOfFacilityId)) {
                            _tmpFacilityId = null;
                        } else {
                            _tmpFacilityId = _cursor.getInt(_cursorIndexOfFacilityId);
                        }
                        final int _tmpHotelId;
                        // As in getMessageData, a NULL hotelId reads as 0.
                        _tmpHotelId = _cursor.getInt(_cursorIndexOfHotelId);
                        final Integer _tmpServiceId;
                        if (_cursor.isNull(_cursorIndexOfServiceId)) {
                            _tmpServiceId = null;
                        } else {
                            _tmpServiceId = _cursor.getInt(_cursorIndexOfServiceId);
                        }
                        _result = new MessageData(_tmpReservationZuid,_tmpReservationUuid,_tmpTicketId,_tmpFacilityId,_tmpHotelId,_tmpServiceId);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Returns the bound query to the pool only when the callable is garbage-collected.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Loads the first key of one reservation synchronously; if the reservation has several keys,
     * only the first row SQLite returns is used.
     */
    @Override
    public ReservationKey getReservationKey(final String reservationZuid) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM reservationkey WHERE reservationZuid = ?", 1);
        int _argIndex = 1;
        if (reservationZuid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, reservationZuid);
        }
        // A null reservationZuid has already been bound as NULL, so the query matches no row and
        // the method returns null.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfReservationZuid = CursorUtil.getColumnIndexOrThrow(_cursor, "reservationZuid");
            final int _cursorIndexOfKeyState = CursorUtil.getColumnIndexOrThrow(_cursor, "keyState");
            final ReservationKey _result;
            if (_cursor.moveToFirst()) {
                final int _tmpId;
                // The key id is read with getInt, so a NULL id reads as 0.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpReservationZuid;
                if (_cursor.isNull(_cursorIndexOfReservationZuid)) {
                    _tmpReservationZuid = null;
                } else {
                    _tmpReservationZuid = _cursor.getString(_cursorIndexOfReservationZuid);
                }
                final ReservationKey.KeyState _tmpKeyState;
                final int _tmp = _cursor.getInt(_cursorIndexOfKeyState);
                // keyState is read with getInt and no null check, so NULL reads as 0 before
                // fromOrdinal.
                _tmpKeyState = __keyStateEnumConverter.fromOrdinal(_tmp);
                _result = new ReservationKey(_tmpId,_tmpReservationZuid,_tmpKeyState);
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
     * Fills each set in the map with the keys of the reservation whose id is its map key,
     * querying at most 999 ids at a time.
     */
    public final void fillReservationKeys(final ArrayMap<String, HashSet<ReservationKey>> _map) {
        // keySet is a view of the map, so the ids bound below are exactly the map's keys at this
        // moment.
        final Set<String> _keySet = _map.keySet();
        // An empty map needs no query, so the method returns before building any SQL.
        if (_keySet.isEmpty()) {
            return;
        }
        // Ids are split into chunks of 999 to stay within SQLite's limit on bound parameters per
        // statement; example: 2,500 ids run as chunks of 999, 999 and 502.
        if (_map.size() > 999) {
            // Each chunk map is pre-sized for 999 entries, the most a chunk holds.
            ArrayMap<String, HashSet<ReservationKey>> _tmpInnerMap = new ArrayMap<String, HashSet<ReservationKey>>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                final String _tmpKey = _map.keyAt(_mapIndex);
                // The chunk holds the same set objects as the full map, so keys added while
                // filling a chunk appear in the caller's map without copying back.
                HashSet<ReservationKey> _tmpInnerCollection = _map.valueAt(_mapIndex);
                _tmpInnerMap.put(_tmpKey, _tmpInnerCollection);
                _mapIndex++;
                _tmpIndex++;
                // A full chunk is filled by a recursive call, which takes the query branch because
                // its size is exactly 999, then a new chunk is started.
                if (_tmpIndex == 999) {
                    fillReservationKeys(_tmpInnerMap);
                    _tmpInnerMap = new ArrayMap<String, HashSet<ReservationKey>>(999);
                    _tmpIndex = 0;
                }
            }
            // Fills the last, partial chunk; when the id count is a multiple of 999 the counter is
            // 0 and this is skipped.
            if (_tmpIndex > 0) {
                fillReservationKeys(_tmpInnerMap);
            }
            // Every chunk has been filled through recursion, so the full map must not also be
            // queried directly.
            return;
        }
        final StringBuilder _stringBuilder = new StringBuilder();
        // Selects only the three ReservationKey columns, in a fixed order, for every id in the
        // map.
        _stringBuilder.append("SELECT `id`,`reservationZuid`,`keyState` FROM `ReservationKey` WHERE `reservationZuid` IN (");
        final int _inputSize = _keySet.size();
        // Appends one placeholder per id separated by commas; example: three ids give IN (?,?,?).
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // One argument per id, since the SQL has no other placeholders.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binds the ids in key-set order, matching the placeholder count; a null id would be bound
        // as NULL, which matches no row.
        for (String _item : _keySet) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // No transaction is opened here, so this relies on the caller's transaction when the keys
        // must match the rows read alongside them.
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            // getColumnIndex returns -1 rather than throwing when the column is missing, and then
            // no sets are filled.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "reservationZuid");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfReservationZuid = CursorUtil.getColumnIndexOrThrow(_cursor, "reservationZuid");
            final int _cursorIndexOfKeyState = CursorUtil.getColumnIndexOrThrow(_cursor, "keyState");
            while (_cursor.moveToNext()) {
                // Rows with a NULL reservationZuid cannot be assigned to any set and are skipped.
                if (!_cursor.isNull(_itemKeyIndex)) {
                    final String _tmpKey = _cursor.getString(_itemKeyIndex);
                    // Finds the set for this key row's reservation; a row whose id is not in the
                    // map is skipped.
                    final HashSet<ReservationKey> _tmpRelation = _map.get(_tmpKey);
                    if (_tmpRelation != null) {
                        final ReservationKey _item_1;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpReservationZuid;
                        if (_cursor.isNull(_cursorIndexOfReservationZuid)) {
                            _tmpReservationZuid = null;
                        } else {
                            _tmpReservationZuid = _cursor.getString(_cursorIndexOfReservationZuid);
                        }
                        final ReservationKey.KeyState _tmpKeyState;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfKeyState);
                        // keyState is read with getInt and no null check, so NULL reads as 0
                        // before fromOrdinal.
                        _tmpKeyState = __keyStateEnumConverter.fromOrdinal(_tmp);
                        _item_1 = new ReservationKey(_tmpId,_tmpReservationZuid,_tmpKeyState);
                        // Adds the key to its reservation's set; since the set is shared with the
                        // caller's map, observeReservationWithKey sees it immediately.
                        _tmpRelation.add(_item_1);
                    }
                }
            }
        } finally {
            // The cursor is closed whether mapping finished or threw.
            _cursor.close();
        }
    }
}
