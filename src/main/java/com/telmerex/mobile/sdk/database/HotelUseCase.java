/*
 * A holder that cannot be instantiated; its nested enum lists access modes, and PluginHostImpl
 * opens its file database with LC_WRITE_FILES.
 */
package com.telmerex.mobile.sdk.database;

/**
 * Holds the ways the SDK opens one of its databases.
 */
public final class HotelUseCase {
    private HotelUseCase() {
    }

    public enum AccessMode {
        LC_WRITE_FILES,
        READ_ONLY_FILES,
        CONFIGURATION_READ_WRITE,
        READER_WRITE_FILES
    }
}
