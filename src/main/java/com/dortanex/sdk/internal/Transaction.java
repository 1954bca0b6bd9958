/*
 * Models a request trace that is serialized with Gson and sent with API calls, holding a
 * time-ordered 128-bit id, a type code, an account ZUID, a start time and a list of endpoint
 * events. The id packs the milliseconds since a fixed epoch, a generator number and a
 * per-millisecond sequence into its high 64 bits and random bits into the low 64, then hex-encodes
 * them. The static fields hold the generator's shared state and stay out of the JSON, as Gson
 * skips static and transient fields. The result and error fields are always null in objects built
 * by the constructor.
 */
package com.dortanex.sdk.internal;

import com.google.common.io.BaseEncoding;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Random;

public class Transaction {
  private static final transient int ANDROID_IDGEN = 1;
  /**
   * Used when no account or object ZUID is given; 32 characters, the same length as a generated
   * transaction id.
   */
  public static final transient String EMPTY_ZUID = "00000000000000000000000000000000";
  /**
   * Millisecond offset subtracted from the clock before packing and added back to recover
   * begin_at.
   */
  private static final transient long TWEPOCH = 1142974214000L;
  /**
   * last_ts and sequence are read and written only under LOCK, so two constructors in the same
   * millisecond get sequence 0 and 1.
   */
  private static transient long last_ts = -1L;
  private static final transient Object LOCK = new Object();
  private static transient Random random;
  private static transient int sequence;

  @SerializedName("result")
  private final Boolean result;

  @SerializedName("error_text")
  private final String error_text;

  @SerializedName("error_code")
  private final String error_code;

  @SerializedName("transaction_id")
  private final String transaction_id;

  @SerializedName("transaction_type")
  private final int transaction_type;

  @SerializedName("account_zuid")
  private final String account_zuid;

  @SerializedName("begin_at")
  private final long begin_at;

  @SerializedName("events")
  private final ArrayList<Event> events;

  public Transaction(Transaction.Type type, String accountZuid) {
    result = null;
    error_text = null;
    error_code = null;
    long now = System.currentTimeMillis();
    long x;
    synchronized (LOCK) {
      // Within one millisecond the sequence counts up so the ids differ; a new millisecond resets
      // it to 0.
      if (now == last_ts) {
        sequence++;
      } else {
        sequence = 0;
      }
      last_ts = now;
      // Sequence fills bits 0 to 11, the generator number bit 12, and the time bits 17 and up.
      // Example: 1000 ms after TWEPOCH with sequence 0 gives 1000 << 17 = 131072000, OR 4096 =
      // 131076096. A sequence of 4096 or more spills into the generator bits.
      x = ((now - TWEPOCH) << 17) | (ANDROID_IDGEN << 12) | sequence;
    }
    if (random == null) {
      random = new Random();
    }
    // Big-endian bytes: the packed value, then 64 random bits; base16 turns them into 32 uppercase
    // hex characters, the first 16 of which hold the time-ordered part.
    ByteBuffer data = ByteBuffer.allocate(16);
    data.putLong(x);
    data.putLong(random.nextLong());
    transaction_id = BaseEncoding.base16().encode(data.array());
    transaction_type = type.id;
    if (Utils.notEmpty(accountZuid)) {
      account_zuid = accountZuid;
    } else {
      account_zuid = EMPTY_ZUID;
    }
    // Shifting right by 17 drops the sequence and generator bits and gives back now: in the
    // example 131076096 >> 17 = 1000, plus TWEPOCH.
    begin_at = (x >> 17) + TWEPOCH;
    events = new ArrayList<>();
  }

  /**
   * Stamps the event with the current time and this transaction's id, and returns this for
   * chaining.
   */
  public Transaction addEvent(String endpoint, String objectZuid) {
    events.add(new Event(System.currentTimeMillis(), endpoint, transaction_id, objectZuid));
    return this;
  }

  public String errorCode() {
    return error_code;
  }

  public String errorMessage() {
    return error_text;
  }

  public boolean hasError() {
    return Utils.getNative(result, false);
  }

  public boolean hasErrorMessage() {
    return Utils.notEmpty(error_text);
  }

  /**
   * This JSON is what NetworkHelper sends in the Z-Transaction header, including every event added
   * so far.
   */
  @Override
  public String toString() {
    return new Gson().toJson(this);
  }

  public String transactionId() {
    return transaction_id;
  }

  public static class Event {
    @SerializedName("happened_at")
    private final Long happened_at;

    @SerializedName("name")
    private final String name;

    @SerializedName("transaction_id")
    private final String transaction_id;

    @SerializedName("object_zuid")
    private final String object_zuid;

    /**
     * When Utils.notEmpty rejects objectZuid, EMPTY_ZUID is stored instead, so the field always
     * has a value.
     */
    public Event(long ts, String endpoint, String transactionId, String objectZuid) {
      happened_at = ts;
      name = endpoint;
      transaction_id = transactionId;
      if (Utils.notEmpty(objectZuid)) {
        object_zuid = objectZuid;
      } else {
        object_zuid = EMPTY_ZUID;
      }
    }
  }

  /**
   * Codes are grouped in hundreds by area; only the numeric id reaches the JSON, through
   * transaction_type, never the constant name.
   */
  public enum Type {
    CREATE_ROLE(0),
    READ_ROLE(1),
    UPDATE_ROLE(2),
    DELETE_ROLE(3),
    BIND_ROLE_TO_ENTITY(4),
    UNBIND_ROLE_FROM_ENTITY(5),
    BIND_ACCOUNT_TO_ENTITY_ROLE(6),
    UNBIND_ACCOUNT_FROM_ENTITY_ROLE(7),
    ADD_ACCESSIBLE_TYPE(8),
    READ_ACCESSIBLE_TYPE(9),
    REMOVE_ACCESSIBLE_TYPE(10),
    SET_ACCESS_TO_OBJECT(11),
    REMOVE_ACCESS_TO_OBJECT(12),
    CREATE_CREDENTIALS(13),
    READ_ACCOUNTS_FROM_ENTITY_ROLE(14),
    READ_ENTITY_ROLE_FROM_ACCOUNT(15),
    // IOT
    CREATE_GATEWAY(100),
    READ_GATEWAY(101),
    UPDATE_GATEWAY(102),
    DELETE_GATEWAY(103),
    CREATE_LOCK(104),
    READ_LOCK(105),
    UPDATE_LOCK(106),
    DELETE_LOCK(107),
    LOGIN_GATEWAY(108),
    LOGOUT_GATEWAY(109),
    BIND_LOCK_TO_GATEWAY(110),
    UNBIND_LOCK_FROM_GATEWAY(111),
    PING_HARDWARE(120),
    // LOCATION
    CREATE_PARTNER(300),
    READ_PARTNER(301),
    UPDATE_PARTNER(302),
    DELETE_PARTNER(303),
    CREATE_CUSTOMER(304),
    READ_CUSTOMER(305),
    UPDATE_CUSTOMER(306),
    DELETE_CUSTOMER(307),
    CREATE_SITE(308),
    READ_SITE(309),
    UPDATE_SITE(310),
    DELETE_SITE(311),
    CREATE_DOOR(312),
    READ_DOOR(313),
    UPDATE_DOOR(314),
    DELETE_DOOR(315),
    BIND_DOOR_TO_LOCK(316),
    UNBIND_LOCK_FROM_DOOR(317),
    CREATE_OWNER(320),
    READ_OWNER(321),
    UPDATE_OWNER(322),
    DELETE_OWNER(323),
    ASSIGN_HARDWARE_TO_SITE(370),
    UNASSIGN_HARDWARE_FROM_SITE(371),
    ASSIGN_HARDWARE_TO_CUSTOMER(372),
    UNASSIGN_HARDWARE_FROM_CUSTOMER(373),
    ASSIGN_HARDWARE_TO_PARTNER(374),
    UNASSIGN_HARDWARE_FROM_PARTNER(375),
    // ACCOUNT
    CREATE_ACCOUNT(400),
    READ_ACCOUNT(401),
    UPDATE_ACCOUNT(402),
    DELETE_ACCOUNT(403),
    VALIDATE_IDENTITY(404),
    CREATE_IDENTITY(405),
    READ_IDENTITY(406),
    UPDATE_IDENTITY(407),
    DELETE_IDENTITY(408),
    LOGIN_DEVICE(409),
    READ_DEVICE(410),
    UPDATE_DEVICE(411),
    LOGOUT_DEVICE(412),
    LOGIN_ACCOUNT(413),
    LOGOUT_ACCOUNT(414),
    UPDATE_THIRD_PARTY_KEYSTORE(420),
    DELETE_DEVICE(430),
    BLOCK_DEVICE(431),
    // AUTHORIZATION
    CREATE_KEY(500),
    READ_KEY(501),
    UPDATE_KEY(502),
    REVOKE_KEY(503),
    SHARE_KEY(504),
    UNLOCK(520),
    CLAIM_KEY(530),
    SYNC_KEYS(540),
    CREATE_FOB(600),
    READ_FOB(601),
    UPDATE_FOB(602),
    REVOKE_FOB(603),
    CLAIM_FOB(630),
    // ISSUE
    CREATE_ISSUE(700),
    READ_ISSUE(701),
    UPDATE_ISSUE(702),
    DELETE_ISSUE(703),
    LOG_THIRD_PARTY_UNLOCK(800),
    // RESERVATION
    CREATE_RESERVATION(900),
    READ_RESERVATION(901),
    UPDATE_RESERVATION(902),
    DELETE_RESERVATION(903),
    CREATE_OFFER(1000),
    READ_OFFER(1001),
    UPDATE_OFFER(1002),
    DELETE_OFFER(1003);

    private final int id;

    Type(int code) {
      id = code;
    }
  }
}
