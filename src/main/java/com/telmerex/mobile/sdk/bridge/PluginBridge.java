package com.telmerex.mobile.sdk.bridge;

import com.telmerex.mobile.sdk.config.PluginKey;
import com.telmerex.mobile.sdk.core2.SdkInternalApi2;
import com.telmerex.mobile.sdk.device.AddressingMode;
import com.telmerex.mobile.sdk.device.KeyEncryptionMode;
import com.telmerex.mobile.sdk.device.TransportType;
import com.telmerex.mobile.sdk.failure.FileId;
import com.telmerex.mobile.sdk.failure.InterfaceFlags;
import com.telmerex.mobile.sdk.message.FileRequest;
import com.telmerex.mobile.sdk.plugin.PluginSettings;

import java.util.ArrayList;

/**
 * This module is used to pass events between different modules and a
 * plugin.
 */
public interface PluginBridge {
	/**
	 * Provides the file manager to the instance of this interface.
	 */
	void setFileManager(SdkInternalApi2 fileManager);

	/**
	 * Initializes the plugin.
	 */
	void init() throws PluginBridgeException;

	/**
	 * Passes the given value for the key to the plugin.
	 */
	void setStoredValue(PluginKey key, String value) throws PluginBridgeException;

	/**
	 * Loads the value stored for the key from the plugin.
	 */
	String getStoredValue(PluginKey key) throws PluginBridgeException;

	/**
	 * Passes the file information of the request to the plugin.
	 */
	void generateFile(FileRequest fileRequest) throws PluginBridgeException;

	/**
	 * Should forward an activate request to the plugin.
	 */
	void activate(long id, AddressingMode addressingMode, TransportType source) throws PluginBridgeException;

	/**
	 * Should forward a checkActivation request to the plugin.
	 */
	boolean checkActivation(long id, AddressingMode addressingMode, TransportType source) throws PluginBridgeException;

	/**
	 * Should return the plugin's settings for the file.
	 */
	PluginSettings getPluginResponse(FileId lcId) throws PluginBridgeException;

	/**
	 * Should forward a deactivate request to the plugin.
	 */
	void deactivate(long id, AddressingMode addressingMode, TransportType source) throws PluginBridgeException;

	/**
	 * Should forward a listFileNames request to the plugin.
	 */
	ArrayList<FileId> listFileNames() throws PluginBridgeException;

	/**
	 * Should start the plugin communication.
	 */
	void start() throws PluginBridgeException;

	/**
	 * Should stop the plugin.
	 */
	void stop() throws PluginBridgeException;

	/**
	 * Should return whether the BLE and HCE interfaces of the plugin are enabled.
	 */
	InterfaceFlags getInterfaceStatus() throws PluginBridgeException;

	/**
	 * Should send data as secure transfer to the plugin.
	 */
	void sendMessage(byte[] message, KeyEncryptionMode keyEncryptionMode, TransportType source)
			throws PluginBridgeException;

	/**
	 * Should send data to the plugin.
	 */
	void sendPassword(byte[] command, TransportType source, long fileHandle) throws PluginBridgeException;

	/**
	 * Should exchange data with the plugin and return its answer.
	 */
	String exchangeData(String data) throws PluginBridgeException;
}
