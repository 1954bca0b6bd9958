/*
 * Contract the plugin host implements for the radio side. It covers the BLE role, RSSI and power
 * level settings, each setter returning a boolean, and a per-interface lifecycle of prepare, apply
 * and status queries.
 */
package com.telmerex.mobile.sdk.radio;

import com.telmerex.mobile.sdk.plugin.AddressingMode;
import com.telmerex.mobile.sdk.plugin.PluginInterfaceSource;

/**
 * The radio side of the plugin (BLE and HCE), handed to InterfaceController by the plugin host:
 * BLE settings, and preparing and activating an interface for a reader type.
 */
public interface RfConfig {
    String getBleRole();

    boolean setBleRole(String bleRole);

    int getRssi();

    boolean setRssi(int rssi);

    String getPowerLevel();

    boolean setPowerLevel(String powerLevel);

    boolean supportsInterface(PluginInterfaceSource rfInterface);

    /**
     * All the lifecycle methods take the same triple of timestamp, reader type and interface.
     */
    boolean isPrepared(long timestamp, AddressingMode readerType, PluginInterfaceSource rfInterface);

    boolean prepare(long timestamp, AddressingMode readerType, PluginInterfaceSource rfInterface);

    boolean apply(long timestamp, AddressingMode readerType, PluginInterfaceSource rfInterface);

    boolean isActivated(long timestamp, AddressingMode readerType, PluginInterfaceSource rfInterface);

    boolean isActive(long timestamp, AddressingMode readerType, PluginInterfaceSource rfInterface);

    void reset();
}
