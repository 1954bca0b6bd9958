/*
 * Implements account operations: creating an account, logging in and out, changing the password,
 * registering and confirming a phone identity, and reading account state. Each public method wraps
 * a package-level task in Request.enqueue for network work, or Request.enqueueLocal for
 * storage-only work, and returns that Request. The tasks share state only through the
 * StorageClient from HelperLocator, under keys such as account_id, auth_token, device_id,
 * device_reference and push_reference. Call order matters: account_id must be stored before the
 * password, identity and account-fetch calls, and validatePhone must store identityZuid before
 * validateCode reads it. The nested classes are Gson request and response bodies whose
 * SerializedName values fix the JSON field names.
 */
package com.dortanex.sdk.domain;

import android.os.Build;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.dortanex.sdk.Request;
import com.dortanex.sdk.DortanexException;
import com.dortanex.sdk.crypto.AesCbcWithIntegrity;
import com.dortanex.sdk.internal.HelperLocator;
import com.dortanex.sdk.internal.NetworkHelper;
import com.dortanex.sdk.internal.StorageClient;
import com.dortanex.sdk.internal.Utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import static com.dortanex.sdk.internal.Transaction.Type.CREATE_ACCOUNT;
import static com.dortanex.sdk.internal.Transaction.Type.LOGIN_ACCOUNT;
import static com.dortanex.sdk.internal.Transaction.Type.LOGOUT_DEVICE;
import static com.dortanex.sdk.internal.Transaction.Type.UPDATE_ACCOUNT;
import static com.dortanex.sdk.internal.Transaction.Type.VALIDATE_IDENTITY;
import static com.dortanex.sdk.internal.Utils.getNative;
import static com.dortanex.sdk.internal.Utils.isAnyEmpty;
import static com.dortanex.sdk.internal.Utils.isEmpty;
import static com.dortanex.sdk.internal.Utils.notEmpty;
import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;

/**
 * All members are static, so callers use the class itself and never hold an instance.
 */
public class Account {
	private static final String TAG = "Account";

	/**
	 * JSON body that createAccountNow posts to /v3/accounts. There, encryption_key is always null
	 * and identities is the empty varargs array, because only three arguments are passed.
	 */
	@SuppressWarnings("WeakerAccess")
	public final static class CreateAccountRequestBody {
		@SerializedName("encryption_key")
		final private String encryption_key;
		@SerializedName("name")
		@SuppressWarnings("FieldCanBeLocal")
		final private String name;
		@SerializedName("password")
		@SuppressWarnings("FieldCanBeLocal")
		final private String password;

		@SerializedName("identities")
		@SuppressWarnings("FieldCanBeLocal")
		final private String identities[];
		@SerializedName("locale")
		@SuppressWarnings("FieldCanBeLocal")
		final private DortanexLocale locale;

		@SuppressWarnings("SameParameterValue")
		private CreateAccountRequestBody(final String name,
		                                 final String password,
		                                 final String encryptionKey,
		                                 final String... identities) {
			this.name = name;
			this.password = password;
			this.identities = identities;
			this.locale = new DortanexLocale();

			this.encryption_key = encryptionKey;
		}
	}

	/**
	 * Account snapshot filled by JSON deserialization. Each field stays null unless the response
	 * carried it, and the accessors turn absent arrays into empty lists and absent flags into
	 * defaults.
	 */
	@SuppressWarnings("WeakerAccess")
	public static class Data {
		@SerializedName("account_zuid")
		final private String account_zuid = null;

		@SerializedName("common_info")
		final private CommonInfo common_info = null;

		@SerializedName("confirmed_identities")
		final private Data.Identity[] confirmed_identities = null;

		@SerializedName("created_at")
		final private String created_at = null;

		@SerializedName("devices")
		final private Device.Data[] devices = null;

		@SerializedName("password_generation")
		final private Integer password_generation = null;

		@SerializedName("pending_identities")
		final private Data.Identity[] pending_identities = null;

		@SerializedName("updated_at")
		final private String updated_at = null;

		@SerializedName("required_change_password")
		final private Boolean required_change_password = null;

		private Data() { }

		/**
		 * Never returns null: either a fixed-size list backed by the array or an immutable empty
		 * list.
		 */
		public List<Data.Identity> confirmedIdentities() {
			return confirmed_identities != null ? Arrays.asList(confirmed_identities) : Collections.emptyList();
		}

		/**
		 * Parses the raw string on every call; nothing is cached.
		 */
		public Date createdAt() {
			return Utils.parseDate(created_at);
		}

		public List<Device.Data> devices() {
			return devices != null ? Arrays.asList(devices) : Collections.emptyList();
		}

		/**
		 * Linear scan that returns the first device whose reference equals the argument. It
		 * returns null for an empty reference, an empty device list or no match. loginNow and
		 * loginWith rely on this to turn the stored device_reference into a device id.
		 */
		public Device.Data findDeviceByReference(final String deviceReference) {
			if (notEmpty(deviceReference) && hasDevices()) {
				for (Device.Data device : devices) {
					if (deviceReference.equals(device.reference())) {
						return device;
					}
				}
			}

			return null;
		}

		public boolean hasConfirmedIdentities() {
			return notEmpty(confirmed_identities);
		}

		public boolean hasDevices() {
			return notEmpty(devices);
		}

		public boolean hasPendingIdentities() {
			return notEmpty(pending_identities);
		}

		public String id() {
			return account_zuid;
		}

		public String name() {
			return common_info != null ? common_info.name() : null;
		}

		/**
		 * -1 is the fallback passed for an absent generation.
		 */
		public int passwordGeneration() {
			return getNative(password_generation, -1);
		}

		public List<Data.Identity> pendingIdentities() {
			return pending_identities != null ? Arrays.asList(pending_identities) : Collections.emptyList();
		}

		/**
		 * An absent flag unboxes to false instead of throwing.
		 */
		public boolean requiredChangePassword() {
			return required_change_password != null ? required_change_password : false;
		}

		public Date updatedAt() {
			return Utils.parseDate(updated_at);
		}

		public static class Identity {
			@SerializedName("identityZuid")
			final private String identityZuid = null;

			@SerializedName("identity")
			final private String identity = null;
		}
	}

	/**
	 * The private name() accessor is still reachable from Data, because nested classes of one
	 * outer class share private access.
	 */
	public final static class CommonInfo {
		@SerializedName("name")
		final private String name = null;

		private CommonInfo() { }

		private String name() {
			return this.name;
		}
	}

	@SuppressWarnings("WeakerAccess")
	public final static class CreateAccountResponseBody {
		@SerializedName("account")
		final private Account.Data account = null;

		private CreateAccountResponseBody() { }

		private Account.Data account() {
			return account;
		}
	}

	/**
	 * Only token and account are read in this class; timestamp, nonce, coverage and auth are
	 * deserialized but never read here.
	 */
	@SuppressWarnings("WeakerAccess")
	public final static class LoginResponseBody {

		@SerializedName("token")
		final private String token = null;

		@SerializedName("timestamp")
		final private Long timestamp = null;

		@SerializedName("nonce")
		final private String nonce = null;

		@SerializedName("coverage")
		final private String coverage = null;

		@SerializedName("auth")
		final private String auth = null;

		@SerializedName("account")
		final private Account.Data account = null;

		private LoginResponseBody() { }

		private Account.Data account() {
			return this.account;
		}

		private String token() {
			return token;
		}
	}

	/**
	 * Its auth_token replaces the stored auth_token after a password change.
	 */
	@SuppressWarnings("WeakerAccess")
	public final static class UpdatePasswordResponseBody {

		@SerializedName("auth_token")
		final private String auth_token = null;

		private UpdatePasswordResponseBody() { }

		private String token() {
			return this.auth_token;
		}
	}

	/**
	 * device_zuid carries the stored device_id, which is null if no login has saved one.
	 */
	@SuppressWarnings("WeakerAccess")
	public final static class LogoutRequestBody {
		@SerializedName("device_zuid")
		@SuppressWarnings("FieldCanBeLocal")
		final private String device_zuid;

		private LogoutRequestBody(final String device_zuid) {
			this.device_zuid = device_zuid;
		}
	}

	/**
	 * Both fields hold hex key strings derived by encryptUserPassword(password, acctId), never the
	 * typed passwords.
	 */
	@SuppressWarnings("WeakerAccess")
	public final static class UpdatePasswordRequestBody {
		@SerializedName("old_password")
		@SuppressWarnings("FieldCanBeLocal")
		final private String old_password;

		@SerializedName("new_password")
		@SuppressWarnings("FieldCanBeLocal")
		final private String new_password;

		private UpdatePasswordRequestBody(final String old_password, String new_password) {
			this.old_password = old_password;
			this.new_password = new_password;
		}
	}

	/**
	 * Besides the credentials, the constructor fixes platform to "android" and takes
	 * platform_version from Build.VERSION.RELEASE, the user-visible OS release string.
	 */
	@SuppressWarnings("WeakerAccess")
	public final static class LoginRequestBody {
		@SerializedName("device_reference")
		@SuppressWarnings("FieldCanBeLocal")
		final private String device_reference;

		@SerializedName("identity")
		@SuppressWarnings("FieldCanBeLocal")
		final private String identity;

		@SerializedName("password")
		@SuppressWarnings("FieldCanBeLocal")
		final private String password;

		@SerializedName("locale")
		@SuppressWarnings("FieldCanBeLocal")
		final private DortanexLocale locale;

		@SerializedName("push_reference")
		final private String push_reference;

		@SerializedName("platform")
		final private String platform;

		@SerializedName("platform_version")
		final private String platform_version;

		@SerializedName("software_version")
		final private String software_version;


		private LoginRequestBody(final String identity,
		                         final String password,
		                         final String device_reference,
		                         final String push_reference,
		                         final String software_version) {
			this.identity = identity;
			this.password = password;
			this.device_reference = device_reference;
			this.push_reference = push_reference;
			this.platform = "android";
			this.platform_version = Build.VERSION.RELEASE;

			this.software_version = software_version;
			this.locale = new DortanexLocale();
		}
	}

	/**
	 * Kept as raw JsonArray values so getZuidAndValidate can read the confirmed field of the first
	 * element without a typed model.
	 */
	@SuppressWarnings("WeakerAccess")
	public final static class GetAccountResponseBody {
		@SerializedName("confirmed_identity")
		final private JsonArray confirmed_identity = null;

		@SerializedName("pending_identity")
		final private JsonArray pending_identity = null;


		private JsonArray getConfirmedIdentity() {
			return confirmed_identity;
		}

		private GetAccountResponseBody() {
		}

		private JsonArray getpendingIdentity() { return pending_identity; }

	}

	/**
	 * loginWith treats an empty account field as an unknown identity. A non-empty one becomes the
	 * login identity and part of the password salt.
	 */
	@SuppressWarnings("WeakerAccess")
	public final static class GetIdentityLookupResponseBody {
		@SerializedName("identity")
		final private String identity = null;

		@SerializedName("account")
		final private String account = null;

		@SerializedName("confirmed")
		final private String confirmed = null;

		private GetIdentityLookupResponseBody() {
		}

		private String getAccountZuid() {
			return this.account;
		}

		private String getConfirmed() {
			return this.confirmed;
		}

		private String getIdentityZuid() {
			return this.identity;
		}
	}

	/**
	 * value is the identity exactly as the user typed it.
	 */
	@SuppressWarnings("WeakerAccess")
	public final static class GetIdentityLookupRequestBody {
		@SerializedName("value")
		final private String value;

		private GetIdentityLookupRequestBody(final String value) {
			this.value = value;
		}
	}

	/**
	 * identity_type takes one of the IDENTITY_TYPE_ constants; this class only ever sends the
	 * phone value 0.
	 */
	@SuppressWarnings("WeakerAccess")
	public final static class GetIdentityRequestBody {
		@SerializedName("identity")
		@SuppressWarnings("FieldCanBeLocal")
		final private String identity;

		@SerializedName("identity_type")
		@SuppressWarnings("FieldCanBeLocal")
		final private int identity_type;

		private GetIdentityRequestBody(final String identity,
		                               final int identity_type) {
			this.identity = identity;
			this.identity_type = identity_type;
		}
	}

	/**
	 * Shared by validatePhoneAction and validateCodeAction. The identity field maps from the JSON
	 * key identityZuid, and a non-null error makes validateCodeAction return false.
	 */
	@SuppressWarnings("WeakerAccess")
	public final static class GetIdentityResponseBody {
		@SerializedName("identityZuid")
		final private String identity = null;

		@SerializedName("account")
		final private String account = null;

		@SerializedName("confirmed")
		final private String confirmed = null;

		@SuppressWarnings("WeakerAccess")
		@SerializedName("error")
		public String error = null;

		private GetIdentityResponseBody() {
		}

		private String getAccountZuid() {
			return this.account;
		}

		private String getConfirmed() {
			return this.confirmed;
		}

		private String getError() {
			return this.error;
		}

		private String getIdentityZuid() {
			return this.identity;
		}
	}

	/**
	 * Maps a nibble value 0 to 15 to its lowercase hex digit.
	 */
	public final static char[] hexArray = "0123456789abcdef".toCharArray();

	private final static int IDENTITY_TYPE_PHONE = 0;
	private final static int IDENTITY_TYPE_EMAIL = 1;

	/**
	 * Masking with 0xFF turns a signed byte into 0 to 255 so negative bytes do not sign-extend;
	 * the high nibble is written first. For example, byte -1 gives v=255 and "ff", and byte 10
	 * gives "0a". The output is always twice the input length.
	 */
	private static String bytesToHex(byte[] bytes) {
		char[] hexChars = new char[bytes.length * 2];
		for ( int j = 0; j < bytes.length; j++ ) {
			int v = bytes[j] & 0xFF;
			hexChars[j * 2] = hexArray[v >>> 4];
			hexChars[j * 2 + 1] = hexArray[v & 0x0F];
		}
		return new String(hexChars);
	}

	/**
	 * PBKDF2 with HMAC-SHA1, 1024 iterations and a 128-bit output, so getEncoded yields 16 bytes
	 * and bytesToHex yields 32 hex characters. The result is deterministic: the same password and
	 * salt always produce the same key.
	 */
	private static SecretKey generateKey(char[] password, byte[] salt)
			throws NoSuchAlgorithmException, InvalidKeySpecException {

		final int iterations = 1 * 1024;
		final int keyLength = 128;
		SecretKeyFactory factory = SecretKeyFactory
				.getInstance("PBKDF2WithHmacSHA1");
		KeySpec keySpec = new PBEKeySpec(password, salt, iterations, keyLength);
		return factory.generateSecret(keySpec);
	}

	/**
	 * nextDouble is in [0,1), so multiplying by the length and truncating gives an index from 0 to
	 * length-1, and substring(m, m+1) stays in range. The set has no i, l, o, I, L, O, 0 or 1.
	 * Each of its characters, including ¤ and ±, is a single Java char, so one index picks one
	 * character. A length of 12 gives 12 characters.
	 */
	private static String generateRandomPassword(int length) {
		final String chars = "abcdefghjkmnpqrstuvwxyzABCDEFGHJKMNPQRSTUVWXYZ23456789+@_-()&%¤#±\"!*";
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < length; i++) {
			int m = (int) (new SecureRandom().nextDouble() * chars.length());
			result.append(chars.substring(m, m + 1));
		}
		return result.toString();
	}

	/**
	 * Derives a key through AesCbcWithIntegrity with a newly generated salt on each call and
	 * returns the key's toString. It returns null on GeneralSecurityException. Only
	 * createAccountNow uses it, and the string it returns is both sent and stored.
	 */
	private static String encryptUserPassword(final String password) {
		try {
			return AesCbcWithIntegrity.generateKeyFromPassword(password, AesCbcWithIntegrity.generateSalt()).toString();
		}
		catch (GeneralSecurityException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The salt is the UTF-8 bytes of "account-" plus the account id; for id "abc" that is
	 * "account-abc", and a null id becomes "account-null" through string concatenation. It returns
	 * a 32-character lowercase hex string, or null if any exception occurs, such as a null
	 * password.
	 */
	private static String encryptUserPassword(final String password, final String acctId) {
		try {
			final byte[] salt = ("account-" + acctId).getBytes(StandardCharsets.UTF_8);
			return bytesToHex(generateKey(password.toCharArray(), salt).getEncoded());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Change user's password on the server
	 * @param oldPw old password
	 * @param newPw new password
	 */
	public static Request<Void> changePassword(final String oldPw, final String newPw) {
		// Runs updatePassword on the request queue; the Void result is always null.
		return Request.enqueue(() -> changePasswordTask(oldPw, newPw));
	}

	/**
	 * Any exception from updatePassword propagates out of this method.
	 */
	static Void changePasswordTask(String oldPw, String newPw) {

		updatePassword(oldPw, newPw);

		return null;
	}

	/**
	 * Storage-only check, queued as local work with no network call.
	 */
	public static Request<Boolean> checkLoggedIn() {
		return Request.enqueueLocal(Account::checkLoggedInAction);
	}

	/**
	 * True whenever a non-empty auth_token is stored; the token is not checked with the server.
	 */
	static Boolean checkLoggedInAction() {
		final StorageClient storage = HelperLocator.storage();
		final String authToken = storage.get("auth_token", String.class);

		if ( isEmpty(authToken) ) {
			return FALSE;
		} else {
			return TRUE;
		}
	}

	public static Request<Void> createAccount(final String name, final String password) {
		// Runs createAccountNow on the request queue; it stores credentials but does not log in.
		return Request.enqueue(() -> createAccountTask(name, password));
	}

	static Void createAccountTask(String name, String password) {
		createAccountNow(name, password);

		return null;
	}

	/**
	 * Create a new account
	 * @param name full user name on web
	 * @param password user password
	 */
	private static void createAccountNow(String name, final String password) {
		// Check parameters and notify

		if ( isAnyEmpty(name, password) ) {
			// Fails before any derivation, network or storage work when the name or password is
			// empty.
			throw new NullPointerException("Credentials mustn't be null");
		}

		// This derived string is sent as the password and saved as user_password, so loginNow
		// later sends the identical value.
		final String encryptedPassword = encryptUserPassword(password);

		final StorageClient storage = HelperLocator.storage();

		final CreateAccountResponseBody response =
				NetworkHelper.getInstance().withTransaction(CREATE_ACCOUNT).post("/v3/accounts",
						new CreateAccountRequestBody(name, encryptedPassword, null),
						CreateAccountResponseBody.class);

		// When the response has no account, accountZuid is null and account_id is saved as null.
		final Data account = response.account();
		final String accountZuid = account != null ? account.id() : null;

		// Preserve the custom user-defined data (push and device references)

		final String deviceReference = storage.get("device_reference", String.class);
		// These user-defined values are read before storage.reset() because reset erases
		// everything; reading them afterwards would lose them.
		final String pushReference = storage.get("push_reference", String.class);
        // Do not erase white label
        final String wlabelApiRootUrl = storage.get("api_root_url", String.class);
        // The two URL values are captured for the same reason and restored after reset.
        final String wlabelWebUrl = storage.get("wc_root_url", String.class);
        // Erase everything
        storage.reset();

		// Save the user-defined data (device reference)

		storage.save("push_reference", pushReference);
		// Values saved here may be null if they were never stored before.
		storage.save("device_reference", deviceReference);

		// Save the necessary credentials

		storage.saveSecure("user_name", name);
        // Name and derived password go through saveSecure, while account_id goes through plain
        // save.
        storage.saveSecure("user_password", encryptedPassword);
		storage.save("account_id", accountZuid);

        // Save again w/ white label
        storage.save("api_root_url", wlabelApiRootUrl);
        storage.save("wc_root_url", wlabelWebUrl);
    }

	/**
	 * Log out the account on the server side and erase the local data, keeping the account id
	 * and the push and device references
	 */
	public static Request<Void> logout() {
		// Queues logoutAction, which needs network access for the server call.
		return Request.enqueue(Account::logoutAction);
	}

	/**
	 * The server call happens first. If the post throws, the method exits before reset, so local
	 * data stays intact.
	 */
	static Void logoutAction() {
		final StorageClient storage = HelperLocator.storage();
		// device_id is written by the login paths and sent as-is, even when null.
		final String deviceZuid = storage.get("device_id", String.class);

		NetworkHelper.getInstance().withTransaction(LOGOUT_DEVICE).post("/v3/logout",
			new LogoutRequestBody(deviceZuid), Void.class);

		// Preserve the account id

		final String accountId = storage.get("account_id", String.class);

		// Preserve the custom user-defined data (push and device references)

		final String pushReference = storage.get("push_reference", String.class);
		// Unlike createAccountNow, api_root_url and wc_root_url are not read here, so the reset
		// below clears them.
		final String deviceReference = storage.get("device_reference", String.class);

		// Erase everything

		storage.reset();

		// Save the user-defined data (device reference)

		storage.saveSecure("account_id", accountId);
		// account_id is restored through saveSecure here, although the other paths write it with
		// save.
		storage.save("push_reference", pushReference);
		storage.save("device_reference", deviceReference);

		return null;
	}

	/**
	 * Log in the account to the server using the previously stored identity and password.
	 */
	public static Request<Void> login(final String softwareVersion) {
		// Queues loginTask, which logs in with stored credentials and needs no identity or
		// password from the caller.
		return Request.enqueue(() -> loginTask(softwareVersion));
	}

	static Void loginTask(String softwareVersion) {
		loginNow(softwareVersion);

		return null;
	}

	/**
	 * Log in the account to the server using the previously stored identity and password.
	 */
	private static void loginNow(final String softwareVersion) {
		// Precondition: user_password and account_id must already be stored, as createAccountNow
		// does; nothing here checks for empty values.
		final StorageClient storage = HelperLocator.storage();
		final String[] accountIdentities = storage.get("identities", String[].class);
		final String userPassword = storage.get("user_password", String.class);
		final String accountId = storage.get("account_id", String.class);
		final String deviceReference = storage.get("device_reference", String.class);
		final String pushReference = storage.get("push_reference", String.class);

		// Log the user in using a device reference

		String loginName = accountId;
		// Uses the first stored identity when one exists, and otherwise the account id.
		if (notEmpty(accountIdentities)) {
			loginName = accountIdentities[0];
		}

		final LoginRequestBody request =
				new LoginRequestBody(loginName, userPassword, deviceReference, pushReference, softwareVersion);

		final LoginResponseBody result =
				NetworkHelper.getInstance().withTransaction(LOGIN_ACCOUNT).post("/v3/login", request,
					LoginResponseBody.class);

		// Device zuid is matched against the device reference

		String deviceId = null;
		// If the response has no account, deviceId stays null and is saved as null with no error.
		// If an account arrives but no device matches, the exception fires before any save, so the
		// previous auth_token and device_id remain.
		final Account.Data account = result.account();
		if (account != null) {
			final Device.Data device = account.findDeviceByReference(deviceReference);
			if (device != null) {
				deviceId = device.id();
			} else {
				throw new IllegalArgumentException("API didn't provide a device with the expected reference: " + deviceReference);
			}
		}

		// Put results to the storage

		storage.save("auth_token", result.token());
		// device_id is what logoutAction later sends to the server.
		storage.save("device_id", deviceId);
	}

	public static Request<Boolean> loginAccount(final String identity, final String password,
	                                     final String softwareVersion) {
		// Queues loginAccountTask; the Boolean result tells whether the server asks for a password
		// change.
		return Request.enqueue(() -> loginAccountTask(identity, password, softwareVersion));
	}

	static Boolean loginAccountTask(String identity,  String password,
	                                        String softwareVersion) {
		return loginWith(identity, password, softwareVersion);
	}

	/**
	 * Log in the account to the server using the given user identity and password. The password
	 * must not be encrypted.
	 *
	 * @param identity        the given user identity
	 * @param password        the account's password
	 *
	 * @return true in case the user's password must be updated
	 */
	private static boolean loginWith(final String identity, final String password,
	                                 final String softwareVersion) {
		// Steps: look up the typed identity to get the account zuid, derive the password with an
		// account-specific salt, log in using the zuid as identity, map device_reference to a
		// device id, then store the token and device id.
		String deviceId = null;
		if ( isEmpty(identity) ) {
			throw new IllegalArgumentException("IDENTITY_NOT_FOUND");
		}

		// The lookup request is tagged with the LOGIN_ACCOUNT transaction type, like the login
		// post below.
		final Account.GetIdentityLookupResponseBody lookup_result = NetworkHelper.getInstance().
				withTransaction(LOGIN_ACCOUNT).post("/identity/lookup",
					new GetIdentityLookupRequestBody( identity ),
					GetIdentityLookupResponseBody.class);

		// The identity check comes before the password check, so an unknown identity with an empty
		// password reports IDENTITY_NOT_FOUND.
		if ( isEmpty((lookup_result.getAccountZuid())) ) {
			throw new IllegalArgumentException("IDENTITY_NOT_FOUND");
		} else {
			if (isEmpty(password)) {
				throw new IllegalArgumentException("PASSWORD_EMPTY");
			} else {

				final StorageClient storage = HelperLocator.storage();

        // account_id is stored before the login post, so it stays stored even if that post or the
        // device check later throws.
        storage.save("account_id", lookup_result.getAccountZuid());

        final String deviceReference = storage.get("device_reference", String.class);
        final String pushReference = storage.get("push_reference", String.class);
        // The salt uses the looked-up zuid, not the typed identity, so every identity of one
        // account yields the same derived password.
        final String encryptedPassword =  encryptUserPassword(password, lookup_result.getAccountZuid());

        // The login identity sent is the account zuid, not the identity the user typed.
        final LoginRequestBody login_Request = new LoginRequestBody(lookup_result.getAccountZuid(),
        		encryptedPassword, deviceReference, pushReference, softwareVersion);

          Account.LoginResponseBody result =
          NetworkHelper.getInstance().withTransaction(LOGIN_ACCOUNT).post("/v3/login",
		  login_Request,  LoginResponseBody.class);

				// Log the user in using a device reference

				final Account.Data account = result.account();
				// Same device matching as loginNow: a missing match throws before anything below
				// is saved.
				if ( account != null ) {
					final Device.Data device = account.findDeviceByReference(deviceReference);
					if (device != null) {
						deviceId = device.id();
					} else {
						throw new IllegalArgumentException("API didn't provide a device with the expected reference: " + deviceReference);
					}
				}

				// Put results to the storage

				storage.save("auth_token", result.token());
				storage.save("device_id", deviceId);

				// Returns the server's required_change_password flag, or false when it is absent.
				return account.requiredChangePassword();
			}
		}
	}

	/**
	 * In case there is no account created yet, create a new anonymous account with a generated
	 * random password and log it in to the server.
 	 */
	public static Request<Void> silentLogin(final String softwareVersion) {
		// Queues silentLoginTask, which does nothing when an account id is already stored.
		return Request.enqueue(() -> silentLoginTask(softwareVersion));
	}

	static Void silentLoginTask(String softwareVersion) {
		final StorageClient storage = HelperLocator.storage();
		final String accountId = storage.get("account_id", String.class);
		// Runs only when no account_id is stored; if one exists, the method returns without
		// logging in.
		if ( isEmpty(accountId) ) {
			final String name = "Anonymous";
			// Twelve characters from generateRandomPassword; this value is never stored in this
			// form, only as its derived string.
			final String password = generateRandomPassword(12);

			// Must run before loginNow, which reads the user_password and account_id that
			// createAccountNow just saved.
			createAccountNow(name, password);
			loginNow(softwareVersion);
		}

		return null;
	}

	public static Request<String> switchAuthToken(final String authToken) {
		// Storage-only swap, queued as local work.
		return Request.enqueueLocal(() -> switchAuthTokenAction(authToken));
	}

	/**
	 * Replace the stored "auth_token" value with the given parameter
	 * @param authToken a new authentication token value
	 *
	 * @return the previously stored authentication token value
	 */
	static String switchAuthTokenAction(String authToken) {
		final StorageClient storage = HelperLocator.storage();
		final String authenticationTokenOld = storage.get("auth_token", String.class);

		// Deletes and then saves; the returned old value may be null when no token was stored.
		storage.delete("auth_token");
		storage.save("auth_token", authToken);

		return authenticationTokenOld;
	}

	/**
	 * Update the account password on the server and store the returned auth token
	 * @param oldPw user's current password
	 * @param password user's new password
	 */
	private static void updatePassword(final String oldPw, final String password) {
		// The current password is checked first; both checks throw the same PASSWORD_EMPTY code
		// before any storage or network access.
		if ( isEmpty(oldPw) ) {
			throw new DortanexException("PASSWORD_EMPTY", "Password empty");
		}

		// Check parameters and notify
		if ( isEmpty(password) ) {
			throw new DortanexException("PASSWORD_EMPTY", "Password empty");
		}

		final StorageClient storage = HelperLocator.storage();
		// Both passwords are derived with the same stored account id, so account_id must be set
		// first. For account "abc" the request goes to "/v3/accounts/abc/password".
		final String accountId = storage.get("account_id", String.class);
		final String encryptedOldPw = encryptUserPassword(oldPw, accountId);
		final String encryptedPassword = encryptUserPassword(password, accountId);

		final UpdatePasswordResponseBody response =
				NetworkHelper.getInstance().withTransaction(UPDATE_ACCOUNT).put(
						"/v3/accounts/" + accountId + "/password",
						new UpdatePasswordRequestBody(encryptedOldPw, encryptedPassword),
						UpdatePasswordResponseBody.class);

		// Update the auth token

		storage.save("auth_token", response.token());
	}

	public static Request<Boolean> validateCode(final String code) {
		// Queues validateCodeAction; its Boolean result reports whether the server returned no
		// error.
		return Request.enqueue(() -> validateCodeAction(code));
	}

	static Boolean validateCodeAction(String code) {

		// Check parameters and notify

		if ( isAnyEmpty(code) ) {
			// An empty code throws before storage or network access.
			throw new NullPointerException("identity mustn't be null");
		}

		final StorageClient storage = HelperLocator.storage();
		final String account_id = storage.get("account_id", String.class);
		// identityZuid is the value saved by validatePhoneAction. For account "a1" and identity
		// "i9", the post goes to "/v3/accounts/a1/identity/i9/confirm".
		final String identityZuid = storage.get("identityZuid", String.class);

		// The body is built as a raw JsonObject with a single proof field instead of a request
		// class.
		JsonObject json = new JsonObject();
		json.addProperty("proof", code);

		final Account.GetIdentityResponseBody result = NetworkHelper.getInstance().withTransaction(UPDATE_ACCOUNT).
				post(String.format("/v3/accounts/%s/identity/%s/confirm", account_id, identityZuid),
						json,
						GetIdentityResponseBody.class);

		// The confirmed value is saved before the error check, so it is stored even when the call
		// reports an error; it may be null.
		storage.save("confirmed", result.getConfirmed());
		
		// Success is judged only by whether an error is present.
		if ( result.getError() != null ) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Register the phone identity for the account on the server, so that it can send
	 * a validation code, and store the returned identity zuid.
	 */
	public static Request<Void> validatePhone(final String identity) {
		// Queues validatePhoneAction, which registers the identity and stores its zuid.
		return Request.enqueue(() -> validatePhoneAction(identity));
	}

	static Void validatePhoneAction(String identity) {

		// Check parameters and notify

		if ( isAnyEmpty(identity) ) {
			// An empty identity throws before storage or network access.
			throw new NullPointerException("identity mustn't be null");
		}

		final StorageClient storage = HelperLocator.storage();
		final String account_id = storage.get("account_id", String.class);

		// Registers the identity with type 0, the phone constant, under the stored account id.
		final Account.GetIdentityResponseBody result_email = NetworkHelper.getInstance().withTransaction(UPDATE_ACCOUNT).
				post(String.format("/v3/accounts/%s/identity", account_id),
						new GetIdentityRequestBody(identity, IDENTITY_TYPE_PHONE),
						GetIdentityResponseBody.class);

		final String identityZuid = result_email.getIdentityZuid();

		// validateCodeAction later reads this identityZuid to build its confirm path.
		storage.save("identityZuid", result_email.getIdentityZuid());

		return null;
	}

	/**
	 * Fetch the account and tell whether its first confirmed identity is confirmed.
	 */
	public static Request<Boolean> getZuid() {
		// Queues getZuidAndValidate, which needs network access to fetch the account.
		return Request.enqueue(Account::getZuidAndValidate);
	}

	static Boolean getZuidAndValidate() {

		final StorageClient storage = HelperLocator.storage();
		final String account_id = storage.get("account_id", String.class);

		// GET on the stored account id, tagged with the VALIDATE_IDENTITY transaction type.
		Account.GetAccountResponseBody result = NetworkHelper.getInstance().
				withTransaction(VALIDATE_IDENTITY).get("/v3/accounts/" + account_id,
				GetAccountResponseBody.class);

		// The raw JsonArray is stored as-is under confirmed_identity.
		storage.save("confirmed_identity", result.getConfirmedIdentity());

		JsonArray ConfirmedIdentityArray;
		JsonElement identity;
		JsonElement confirmed;
		JsonObject obj;
		boolean ret = false;
		// The field is read directly instead of through getConfirmedIdentity; both return the same
		// array.
		ConfirmedIdentityArray = result.confirmed_identity;
		// Only the first element's confirmed field is read. For example, [{"confirmed":true}]
		// gives true, and an empty array gives false.
		if ( ConfirmedIdentityArray.size() >= 1 ) {
			identity = ConfirmedIdentityArray.get(0);
			obj = identity.getAsJsonObject();
			confirmed = obj.get("confirmed");
			ret = confirmed.getAsBoolean();

		}

		return ret;
	}

	public static Request<String> getAccountId() {
		// Storage-only read of account_id, queued as local work.
		return Request.enqueueLocal(Account::fetchAccountIdAction);
	}

	static String fetchAccountIdAction() {
        return HelperLocator.storage().get("account_id", String.class);
    }

}
