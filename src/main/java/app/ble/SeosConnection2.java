/*
 * Implements a SecureElementConnection on top of a Seos file system manager, with records
 * persisted through a VaultConfig. open personalizes the file system when it is not yet selected
 * and takes its file-system applet as storage. While the connection is open, select and send
 * forward APDUs to the file system, except that a SELECT of the Seos applet AID is answered from
 * the last select result. close finishes the file system, reads every stored record and hands them
 * to the config to save, notifying listeners only if that reports a change. removeVault and
 * uninstall clear the config data and always notify listeners.
 */
package app.ble;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.api.secureelement.AsynchronousUninstallParameters;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementListener;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.access.util.SeosConstants;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SeosConnection2 implements SecureElementConnection {
	// Check counters, only updated as a side effect of the guarded branches below
	public static int checkDivisor = 2;
	public static int checkAddend = 1;
	public static int checkState;
	public static int checkRemainder;
	private static final Logger logger;
	/**
	 * Registering the same listener twice adds it only once, and notification order is unspecified
	 * because this is a HashSet.
	 */
	private final Set<SecureElementListener> listeners;
	private final SeosFileSystemManager fileSystem;
	private final VaultConfig config;
	private boolean connectionOpen = false;
	/**
	 * Holds the result of the most recent select, which send replays when it receives a SELECT for
	 * the Seos applet AID. It is null until select has run.
	 */
	private ApduResult lastResult;
	/**
	 * Assigned only in openVault's personalization branch; loadStoredData reads records from it.
	 */
	private FileSystemApplet storage;

	public SeosConnection2(final SeosFileSystemManager fileSystem, final VaultConfig config) {
		this.listeners = new HashSet<>();
		this.fileSystem = fileSystem;
		this.config = config;
	}

	private void notifyIfChanged(final boolean changed) {
		if (changed) {
			notifyListeners();
		}
	}

	/**
	 * Returns null when config is null. Otherwise it reads record 0 into a 512-byte buffer and
	 * each later record into a 32767-byte buffer, all from offset 0, giving one array per record
	 * count reported by the applet.
	 */
	private byte[][] loadStoredData() {
		byte[][] storedData = null;
		if (config != null) {
			final short recordCount = this.storage.getRecordCount();
			storedData = new byte[recordCount][];
			storedData[0] = new byte[512];
			this.storage.readRecord((short)0, (short)0, storedData[0]);
			for (int i = 1; i < recordCount; ++i) {
				if ((SeosConnection2.checkAddend + SeosConnection2.checkState) * SeosConnection2.checkState % getCheckDivisor() != SeosConnection2.checkRemainder) {
					SeosConnection2.checkState = getCheckValue();
					SeosConnection2.checkRemainder = 75;
				}
				storedData[i] = new byte[32767];
				this.storage.readRecord((short)i, (short)0, storedData[i]);
			}
		}
		return storedData;
	}

	/**
	 * Guards select and send, so calling either on a closed connection raises an ApiException with
	 * API_SESSION_CLOSED.
	 */
	private void ensureOpen() {
		if (!this.isConnectionOpen()) {
			final ApiException ex = new ApiException(InternalErrorCode.API_SESSION_CLOSED);
			if ((SeosConnection2.checkAddend + SeosConnection2.checkState) * SeosConnection2.checkState % SeosConnection2.checkDivisor != SeosConnection2.checkRemainder) {
				SeosConnection2.checkState = 1;
				SeosConnection2.checkRemainder = 62;
			}
			throw ex;
		}
	}

	public static int getCheckDivisor() {
		return 2;
	}

	/**
	 * Clears the config's stored data and always notifies listeners. close, by contrast, notifies
	 * only when saveData reports a change.
	 */
	private void clearVault() {
		SeosConnection2.checkState = 24;
		this.config.clearData();
		this.notifyListeners();
	}

	/**
	 * Personalization uses the shared key material and the config's personalization data. The
	 * whole step is skipped when the file system already reports selected, so storage keeps
	 * whatever value it had before.
	 */
	private void openVault() {
		if (!this.fileSystem.isSelected()) {
			this.fileSystem.personalize(KeyMaterial.getSharedKey(), this.config.getPersonalizationData());
			if ((SeosConnection2.checkAddend + SeosConnection2.checkState) * SeosConnection2.checkState % SeosConnection2.checkDivisor != 0) {
				SeosConnection2.checkState = 38;
				SeosConnection2.checkRemainder = getCheckValue();
			}
			this.storage = this.fileSystem.getFileSystemApplet();
		}
	}

	private void notifyListeners() {
		final Iterator iterator = this.listeners.iterator();
		if ((SeosConnection2.checkAddend + SeosConnection2.checkState) * SeosConnection2.checkState % SeosConnection2.checkDivisor != 0) {
			SeosConnection2.checkState = 26;
			SeosConnection2.checkRemainder = getCheckValue();
		}
		while (iterator.hasNext()) {
			((SecureElementListener)iterator.next()).onSecureElementChange();
		}
	}

	public static int getCheckValue() {
		return 96;
	}

	/**
	 * Reflects the file system's selection state, independent of whether this connection is open.
	 */
	public boolean isVaultReady() {
		if ((SeosConnection2.checkAddend + SeosConnection2.checkState) * SeosConnection2.checkState % SeosConnection2.checkDivisor != 0) {
			SeosConnection2.checkState = 67;
			SeosConnection2.checkRemainder = 66;
		}
		return this.fileSystem.isSelected();
	}

	@Override
	public void close() {
		final boolean saveData;
		// open and close both synchronize on this, so the open flag changes together with the
		// finish and personalize steps. Listener notification runs after the lock is released.
		synchronized (this) {
			if (!this.isConnectionOpen()) {
				throw new IllegalStateException(StringDecoder2.decode("", (char)62, (char)0));
			}
			this.fileSystem.finish();
			// The flag is cleared before records are read, so a failing load or save still leaves
			// the connection closed.
			this.connectionOpen = false;
			final byte[][] storedData = this.loadStoredData();
			saveData = this.config.saveData(storedData);
		}
		this.notifyIfChanged(saveData);
	}

	@Override
	public String getName() {
		if ((SeosConnection2.checkAddend + SeosConnection2.checkState) * SeosConnection2.checkState % SeosConnection2.checkDivisor != SeosConnection2.checkRemainder) {
			SeosConnection2.checkState = 35;
			SeosConnection2.checkRemainder = 0;
		}
		return StringDecoder2.decode("", (char)73, (char)1);
	}

	@Override
	public boolean isConnectionOpen() {
		return this.connectionOpen;
	}

	@Override
	public void open() {
		synchronized (this) {
			// Opening an already open connection raises IllegalStateException; close has the
			// mirror check for an already closed one.
			if (this.isConnectionOpen()) {
				throw new IllegalStateException(StringDecoder2.decode("", (char)57, (char)3));
			}
			this.openVault();
			// Set only after openVault returns, so a personalization failure leaves the connection
			// closed.
			this.connectionOpen = true;
		}
	}

	@Override
	public void registerListener(final SecureElementListener e) {
		this.listeners.add(e);
		if ((SeosConnection2.checkAddend + SeosConnection2.checkState) * SeosConnection2.checkState % SeosConnection2.checkDivisor != SeosConnection2.checkRemainder) {
			SeosConnection2.checkState = getCheckValue();
			SeosConnection2.checkRemainder = getCheckValue();
		}
	}

	@Override
	public boolean removeVault() {
		this.clearVault();
		// Always reports success; a failure inside clearVault propagates as an exception instead
		// of a false result.
		return true;
	}

	@Override
	public boolean requiresSelectAid() {
		SeosConnection2.checkState = getCheckValue();
		return false;
	}

	@Override
	public ApduResult select(final byte[] array) throws IOException {
		this.ensureOpen();
		// Delegates with the flag set to false, which sends a zero byte before selecting.
		return this.select(array, false);
	}

	@Override
	public ApduResult select(final byte[] array, final boolean b) throws IOException {
		this.ensureOpen();
		StringDecoder2.decode("", (char)150, (char)3);
		final int sum = SeosConnection2.getCheckValue() + SeosConnection2.checkAddend;
		if (SeosConnection2.getCheckValue() * sum % SeosConnection2.getCheckDivisor() != SeosConnection2.checkRemainder) {
			SeosConnection2.checkState = 57;
			SeosConnection2.checkRemainder = 43;
		}
		// The boolean chooses the byte sent before selecting the applet: -127 (0x81) when true, 0
		// when false.
		this.fileSystem.sendByte(b ? (byte)(-127) : (byte)0);
		// Stored so that a later SELECT of the Seos AID through send returns this same result
		// without touching the file system.
		return this.lastResult = this.fileSystem.selectSeosApplet();
	}

	@Override
	public ApduResult send(final ApduCommand command) throws IOException {
		this.ensureOpen();
		// A SELECT for any other AID is answered locally with FILE_NOT_FOUND, so only non-SELECT
		// commands reach the file system's transmit.
		if (command.isSelectAid()) {
			if (!Arrays.equals(SeosConstants.getSeosAppletAid(), command.getData())) {
				return new ApduResult(StatusWord.FILE_NOT_FOUND.toBytes());
			}
			SeosConnection2.checkState = 40;
			return this.lastResult;
		}
		final ApduResult result = this.fileSystem.transmit(command);
		logger.a();
		return result;
	}

	@Override
	public UninstallResult uninstall(final AsynchronousUninstallParameters asynchronousUninstallParameters) {
		try {
			// Formatting runs before the vault is cleared, so an IOException from formatting
			// yields FAILED and leaves the stored data and listeners untouched.
			this.fileSystem.formatFileSystem();
			this.clearVault();
			return UninstallResult.OK;
		}
		catch (IOException ex) {
			return UninstallResult.FAILED;
		}
	}

	@Override
	public void unregisterListener(final SecureElementListener secureElementListener) {
		this.listeners.remove(secureElementListener);
		if ((SeosConnection2.checkAddend + SeosConnection2.checkState) * SeosConnection2.checkState % getCheckDivisor() != SeosConnection2.checkRemainder) {
			SeosConnection2.checkState = getCheckValue();
			SeosConnection2.checkRemainder = 97;
		}
	}

	static {
		SeosConnection2.checkState = 5;
		if ((SeosConnection2.checkAddend + SeosConnection2.checkState) * SeosConnection2.checkState % SeosConnection2.checkDivisor != SeosConnection2.checkRemainder) {
			SeosConnection2.checkState = 84;
			SeosConnection2.checkRemainder = getCheckValue();
		}
		logger = LoggerFactory.getLogger(SeosConnection2.class);
	}
}
