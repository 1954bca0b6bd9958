/*
 * Forwards PluginBridge calls to an SdkController plugin host. init builds that host from the
 * context and a StorageAdapter over the storage that setFileManager supplied, so setFileManager
 * must run before init, and init before any other method. Each method converts SDK enums such as
 * TransportType, AddressingMode and KeyEncryptionMode into the plugin's own types, calls the host,
 * and rejects null answers as invalid. Most plugin failures come back as a PluginBridgeException
 * carrying the core exception's status. generateFile, activate, deactivate and checkActivation
 * take the storage's operation lock around their plugin call and release it at different points.
 */
package com.telmerex.mobile.sdk.bridgeimpl;

import android.content.Context;

import com.telmerex.mobile.sdk.config.PluginKey;
import com.telmerex.mobile.sdk.core2.ErrorCode;
import com.telmerex.mobile.sdk.core2.ErrorFactory;
import com.telmerex.mobile.sdk.core2.SdkInternalApi2;
import com.telmerex.mobile.sdk.core2.SdkException;
import com.telmerex.mobile.sdk.device.AddressingMode;
import com.telmerex.mobile.sdk.device.KeyEncryptionMode;
import com.telmerex.mobile.sdk.device.TransportType;
import com.telmerex.mobile.sdk.core.SdkController;
import com.telmerex.mobile.sdk.failure.FileIdException;
import com.telmerex.mobile.sdk.failure.FileId;
import com.telmerex.mobile.sdk.failure.InterfaceFlags;
import com.telmerex.mobile.sdk.failure.SdkStatus;
import com.telmerex.mobile.sdk.bridge.PluginBridge;
import com.telmerex.mobile.sdk.bridge.PluginBridgeException;
import com.telmerex.mobile.sdk.exception.CoreSdkException;
import com.telmerex.mobile.sdk.host.PluginHostImpl;
import com.telmerex.mobile.sdk.message.FileRequest;
import com.telmerex.mobile.sdk.plugin.FileKeyType;
import com.telmerex.mobile.sdk.plugin.PluginInterfaceSource;
import com.telmerex.mobile.sdk.plugin.PluginSettings;
import com.telmerex.mobile.sdk.storage.StorageAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * This module is used to pass events between different modules and a
 * plugin.
 */
public class PluginBridgeImpl implements PluginBridge {
	/**
	 * Plugin host created by init. Every other method dereferences it, so they need init to have
	 * run first.
	 */
	private SdkController plugin;
	/**
	 * Storage from setFileManager. init passes its current value to the StorageAdapter, and the
	 * lock-taking methods use its operation lock directly.
	 */
	private SdkInternalApi2 storage;
	/**
	 * Android context, used only to build the plugin host in init.
	 */
	private Context context;

	public PluginBridgeImpl(Context context) {
		this.context = context;
	}

	/**
	 * Source: {@link PluginBridge#setFileManager(SdkInternalApi2)}
	 */
	@Override public void setFileManager(SdkInternalApi2 fileManager) {
		// Call this before init, because init reads this field when it builds the StorageAdapter.
		// A later call changes the lock used by the activation methods but not the adapter the
		// host was given.
		storage = fileManager;
	}

	/**
	 * Source: {@link PluginBridge#start()}
	 */
	@Override public void start() throws PluginBridgeException {
		try {
			plugin.start();
		} catch (CoreSdkException cse) {
			// This method does not forward the plugin's own status. It replaces it with a
			// GENERAL_ERROR status and attaches the core exception as the cause.
			SdkStatus error = ErrorFactory.create(ErrorCode.GENERAL_ERROR,
					"Error while starting plugin communication", cse);
			throw new PluginBridgeException(error);
		}
	}

	/**
	 * Source: {@link PluginBridge#listFileNames()}
	 */
	@Override public ArrayList<FileId> listFileNames() throws PluginBridgeException {
		try {
			ArrayList<FileId> fileNames = this.plugin.listFiles();
			// A null list counts as a malformed answer, not as no files. An empty list is returned
			// as it is.
			if (fileNames == null) {
				SdkStatus error = ErrorFactory.create(ErrorCode.GENERAL_ERROR,
						"Answer from Plugin is not valid");
				throw new PluginBridgeException(error);
			}
			return fileNames;
		} catch (CoreSdkException cse) {
			// The status carried by the core exception is passed on unchanged. The other plain
			// wrappers below do the same.
			throw new PluginBridgeException(cse.getError());
		}
	}

	/**
	 * Source: {@link PluginBridge#stop()}
	 */
	@Override public void stop() throws PluginBridgeException {
		try {
			plugin.stop();
		} catch (CoreSdkException cse) {
			throw new PluginBridgeException(cse.getError());
		}
	}

	/**
	 * Source: {@link PluginBridge#getInterfaceStatus()}
	 */
	@Override public InterfaceFlags getInterfaceStatus() throws PluginBridgeException {
		try {
			// Both interfaces are queried in turn. A failure on either one aborts the call with
			// that status, so no partly filled flags are returned.
			boolean ble = plugin.isInterfaceEnabled(PluginInterfaceSource.BLE);
			boolean hce = plugin.isInterfaceEnabled(PluginInterfaceSource.HCE);
			return new InterfaceFlags(ble, hce);
		} catch (CoreSdkException cse) {
			throw new PluginBridgeException(cse.getError());
		}
	}

	/**
	 * Source: {@link PluginBridge#init()}
	 */
	@Override public void init() throws PluginBridgeException{
		// The adapter wraps whatever storage is set at this moment. If setFileManager has not run,
		// that is null.
		StorageAdapter storageAdapter = new StorageAdapter(storage);
		// Each call builds a new host and discards any earlier one.
		plugin = new PluginHostImpl(context, storageAdapter);
		try {
			plugin.initialize();
		} catch (Exception exception) {
			// Any exception, not only CoreSdkException, becomes GENERAL_ERROR here, with the
			// original kept as the cause.
			SdkStatus error = ErrorFactory.create(ErrorCode.GENERAL_ERROR,
					"Error while init plugin", exception);
			throw new PluginBridgeException(error);
		}
	}

	/**
	 * Source: {@link PluginBridge#getStoredValue(PluginKey)}
	 */
	@Override public String getStoredValue(PluginKey key) throws PluginBridgeException {
		String value;
		try {
			// The plugin is asked for settings under the key string and answers with a map. The
			// value is then read from that map under the same string.
			Map<String, String> hashMap = this.plugin.loadSettings(key.getKey());
			if (hashMap == null) {
				SdkStatus error = ErrorFactory.create(ErrorCode.GENERAL_ERROR,
						"Answer from Plugin is not valid");
				throw new PluginBridgeException(error);
			}

			value = hashMap.get(key.getKey());

			// A map that lacks the key, or maps it to null, is reported as an error. Callers
			// therefore never receive a null value. For example, an empty map fails here, while a
			// map holding the key with "1" returns "1".
			if (value == null) {
				SdkStatus error = ErrorFactory.create(ErrorCode.GENERAL_ERROR,
						"No valid value was returned by the Plugin");
				throw new PluginBridgeException(error);
			}
		} catch (CoreSdkException cse) {
			throw new PluginBridgeException(cse.getError());
		}
		return value;
	}

	/**
	 * Source: {@link PluginBridge#setStoredValue(PluginKey, String)}
	 */
	@Override public void setStoredValue(PluginKey key, String value) throws PluginBridgeException {
		try {
			// A new single-entry map is sent, so each call applies only this one key.
			HashMap<String, String> hashMap = new HashMap<>();
			hashMap.put(key.getKey(), value);
			plugin.applyConfig(hashMap);
		} catch (CoreSdkException cse) {
			throw new PluginBridgeException(cse.getError());
		}
	}

	/**
	 * Source: {@link PluginBridge#generateFile(FileRequest)}
	 */
	@Override public void generateFile(FileRequest fileRequest) throws PluginBridgeException {
		try {
			// Building the FileId can throw FileIdException, which is reported below as
			// GENERAL_ERROR. This happens before the lock is taken, so there is nothing to
			// release.
			FileId id = new FileId(fileRequest.getIdentifier().getProjectId(), fileRequest.getIdentifier().getFileId());
			try {
				// Takes the storage lock around setFileFlags. The lock is released even if
				// setFileFlags throws.
				storage.acquireOperationLock();
			} catch (SdkException e) {
				// If the lock cannot be taken, the plugin is never called.
				throw new PluginBridgeException(e.getError());
			}

			try {
				plugin.setFileFlags(id,
						fileRequest.getFileState(),
						fileRequest.getFileMode(),
						fileRequest.getFileOptions());
			} finally {
				storage.releaseOperationLock();
			}
		} catch (FileIdException fie) {
			SdkStatus error = ErrorFactory.create(ErrorCode.GENERAL_ERROR,
					"Error while generate filename", fie);
			throw new PluginBridgeException(error);
		} catch (CoreSdkException cse) {
			throw new PluginBridgeException(cse.getError());
		}
	}

	/**
	 * Source: {@link PluginBridge#activate(long, AddressingMode, TransportType)}
	 */
	@Override
	public void activate(long projectId, AddressingMode addressingMode, TransportType source)
			throws PluginBridgeException {
		try {
			// Both values stay null until the switches assign them. UNKNOWN and Unknown throw
			// WRONG_PARAMETER before the plugin sees them.
			PluginInterfaceSource pluginInterfaceSource = null;
			com.telmerex.mobile.sdk.plugin.AddressingMode pluginAddressingMode = null;
			switch (source) {
				case BLE:
					pluginInterfaceSource = PluginInterfaceSource.BLE;
					break;
				case HCE:
					pluginInterfaceSource = PluginInterfaceSource.HCE;
					break;
				case UNKNOWN:
					SdkStatus error = ErrorFactory.create(ErrorCode.WRONG_PARAMETER,
							"Unsupported interface to activate.");
					throw new PluginBridgeException(error);
			}
			// The SDK and the plugin each have an AddressingMode enum with matching constant
			// names. The fully qualified name selects the plugin's enum.
			switch (addressingMode) {
				case ProjectIdMode:
					pluginAddressingMode = com.telmerex.mobile.sdk.plugin.AddressingMode.ProjectIdMode;
					break;
				case MobileAppIdMode:
					pluginAddressingMode = com.telmerex.mobile.sdk.plugin.AddressingMode.MobileAppIdMode;
					break;
				case Unknown:
					SdkStatus error = ErrorFactory.create(ErrorCode.WRONG_PARAMETER,
							"Unsupported addressing mode");
					throw new PluginBridgeException(error);
			}
			try {
				// The lock is taken only after both parameters are validated, so a WRONG_PARAMETER
				// error never leaves it held.
				storage.acquireOperationLock();
			} catch (SdkException e) {
				throw new PluginBridgeException(e.getError());
			}
			// the lock is only released here when the plugin returns false
			if (!plugin.isSessionValid(projectId, pluginAddressingMode, pluginInterfaceSource)) {
				// When isSessionValid returns true, the method returns normally with the operation
				// lock still held.
				storage.releaseOperationLock();
			}
		} catch (CoreSdkException cse) {
			// Reached when the plugin call fails after the lock was taken, so the lock is released
			// before the status is rethrown.
			storage.releaseOperationLock();
			throw new PluginBridgeException(cse.getError());
		}
	}

	/**
	 * Source: {@link PluginBridge#getPluginResponse(FileId)}
	 */
	@Override public PluginSettings getPluginResponse(FileId lcId) throws PluginBridgeException {

		try {
			PluginSettings settings = plugin.getPluginSettings(lcId);
			// A null settings object is rejected as an invalid answer instead of being returned.
			if (settings == null) {
				SdkStatus error = ErrorFactory.create(ErrorCode.GENERAL_ERROR,
						"Answer from Plugin is not valid");
				throw new PluginBridgeException(error);
			}
			return settings;
		} catch (CoreSdkException cse) {
			throw new PluginBridgeException(cse.getError());
		}
	}

	/**
	 * Source: {@link PluginBridge#deactivate(long, AddressingMode, TransportType)}
	 */
	@Override
	public void deactivate(long projectId, AddressingMode addressingMode, TransportType source)
			throws PluginBridgeException {
		// Uses the same parameter mapping and lock handling as activate, but asks
		// isFileAccessible. A true answer likewise returns with the lock still held.
		try {
			PluginInterfaceSource pluginInterfaceSource = null;
			com.telmerex.mobile.sdk.plugin.AddressingMode pluginAddressingMode = null;
			switch (source) {
				case BLE:
					pluginInterfaceSource = PluginInterfaceSource.BLE;
					break;
				case HCE:
					pluginInterfaceSource = PluginInterfaceSource.HCE;
					break;
				case UNKNOWN:
					SdkStatus error = ErrorFactory.create(ErrorCode.WRONG_PARAMETER,
							"Unsupported interface to deactivate.");
					throw new PluginBridgeException(error);
			}
			switch (addressingMode) {
				case ProjectIdMode:
					pluginAddressingMode = com.telmerex.mobile.sdk.plugin.AddressingMode.ProjectIdMode;
					break;
				case MobileAppIdMode:
					pluginAddressingMode = com.telmerex.mobile.sdk.plugin.AddressingMode.MobileAppIdMode;
					break;
				case Unknown:
					SdkStatus error = ErrorFactory.create(ErrorCode.WRONG_PARAMETER,
							"Unsupported addressing mode");
					throw new PluginBridgeException(error);
			}
			try {
				storage.acquireOperationLock();
			} catch (SdkException e) {
				throw new PluginBridgeException(e.getError());
			}
			// the lock is only released here when the plugin returns false
			if (!plugin.isFileAccessible(projectId, pluginAddressingMode, pluginInterfaceSource)) {
				storage.releaseOperationLock();
			}
		} catch (CoreSdkException cse) {
			// As in activate, a failing plugin call releases the lock taken above before the
			// status is rethrown.
			storage.releaseOperationLock();
			throw new PluginBridgeException(cse.getError());
		}
	}

	/**
	 * Source: {@link PluginBridge#checkActivation(long, AddressingMode, TransportType)}
	 */
	@Override
	public boolean checkActivation(long projectId, AddressingMode addressingMode, TransportType source)
			throws PluginBridgeException {
		try {
			// Uses the same parameter mapping as activate. Unlike activate, the finally block
			// below releases the lock whatever the plugin answers.
			PluginInterfaceSource pluginInterfaceSource = null;
			com.telmerex.mobile.sdk.plugin.AddressingMode pluginAddressingMode = null;
			switch (source) {
				case BLE:
					pluginInterfaceSource = PluginInterfaceSource.BLE;
					break;
				case HCE:
					pluginInterfaceSource = PluginInterfaceSource.HCE;
					break;
				case UNKNOWN:
					SdkStatus error = ErrorFactory.create(ErrorCode.WRONG_PARAMETER,
							"Unsupported interface to activate.");
					throw new PluginBridgeException(error);
			}
			switch (addressingMode) {
				case ProjectIdMode:
					pluginAddressingMode = com.telmerex.mobile.sdk.plugin.AddressingMode.ProjectIdMode;
					break;
				case MobileAppIdMode:
					pluginAddressingMode = com.telmerex.mobile.sdk.plugin.AddressingMode.MobileAppIdMode;
					break;
				case Unknown:
					SdkStatus error = ErrorFactory.create(ErrorCode.WRONG_PARAMETER,
							"Unsupported addressing mode");
					throw new PluginBridgeException(error);
			}
			try {
				storage.acquireOperationLock();
			} catch (SdkException e) {
				throw new PluginBridgeException(e.getError());
			}
			// The lock is released even if isAccessAllowed throws.
			boolean isRegistered;
			try {
				isRegistered = plugin.isAccessAllowed(projectId, pluginAddressingMode, pluginInterfaceSource);
			} finally {
				storage.releaseOperationLock();
			}
			// The plugin's boolean is returned unchanged, after the lock has been released.
			return isRegistered;
		} catch (CoreSdkException cse) {
			throw new PluginBridgeException(cse.getError());
		}
	}

	/**
	 * Source: {@link PluginBridge#sendPassword(byte[], TransportType, long)}
	 */
	@Override
	public void sendPassword(byte[] command, TransportType source, long projectId)
			throws PluginBridgeException {
		try {
			// Only the transport is mapped. There is no addressing mode and no storage lock around
			// writeData, and the long argument is passed to the plugin as it is.
			PluginInterfaceSource pluginInterfaceSource = null;
			switch (source) {
				case BLE:
					pluginInterfaceSource = PluginInterfaceSource.BLE;
					break;
				case HCE:
					pluginInterfaceSource = PluginInterfaceSource.HCE;
					break;
				case UNKNOWN:
					SdkStatus error = ErrorFactory.create(ErrorCode.WRONG_PARAMETER,
							"Unsupported interface for password.");
					throw new PluginBridgeException(error);
			}
			plugin.writeData(command, projectId, pluginInterfaceSource);
		} catch (CoreSdkException cse) {
			throw new PluginBridgeException(cse.getError());
		}
	}

	/**
	 * Source: {@link PluginBridge#sendMessage(byte[], KeyEncryptionMode, TransportType)}
	 */
	@Override
	public void sendMessage(byte[] message, KeyEncryptionMode keyEncryptionMode, TransportType source)
			throws PluginBridgeException {
		try {
			PluginInterfaceSource pluginInterfaceSource = null;
			// keyType has no initial value. The default branch throws, so keyType is assigned on
			// every path that reaches writeSecureData.
			FileKeyType keyType;
			// Unlike the transport switch, this switch has a default, so any mode other than PLAIN
			// or ENCRYPTED_MACED_FILE_KEYS is rejected.
			switch (keyEncryptionMode) {
				case PLAIN:
					keyType = FileKeyType.PLAIN;
					break;
				case ENCRYPTED_MACED_FILE_KEYS:
					keyType = FileKeyType.ENCRYPTED_MACED_FILE_KEYS;
					break;
				default:
					SdkStatus error = ErrorFactory.create(ErrorCode.WRONG_PARAMETER,
							"Unsupported message mode");
					throw new PluginBridgeException(error);
			}
			// The key mode is checked first, so a call where both values are invalid reports
			// "Unsupported message mode".
			switch (source) {
				case BLE:
					pluginInterfaceSource = PluginInterfaceSource.BLE;
					break;
				case HCE:
					pluginInterfaceSource = PluginInterfaceSource.HCE;
					break;
				case UNKNOWN:
					SdkStatus error = ErrorFactory.create(ErrorCode.WRONG_PARAMETER,
							"Unsupported interface for message.");
					throw new PluginBridgeException(error);
			}
			plugin.writeSecureData(message, keyType, pluginInterfaceSource);
		} catch (CoreSdkException cse) {
			throw new PluginBridgeException(cse.getError());
		}
	}

	/**
	 * Source: {@link PluginBridge#exchangeData(String)}
	 */
	@Override public String exchangeData(String data) throws PluginBridgeException {
		try {
			// The string goes to the plugin's resolveAlias, and the plugin's answer is returned
			// unchanged.
			return plugin.resolveAlias(data);
		} catch (Exception exception) {
			// Catches every Exception, so a plugin failure of any kind reaches the caller as
			// GENERAL_ERROR with its cause attached.
			SdkStatus error = ErrorFactory.create(ErrorCode.GENERAL_ERROR,
					"Error while exchange data with plugin", exception);
			throw new PluginBridgeException(error);
		}
	}
}
