/*
 * Declares what a key exposes: its identifiers, which transports it supports, the doors it covers,
 * its validity window, lifecycle state, lock vendor and unlock method. It also declares
 * asynchronous scan and unlock operations, whose results come back through the nested listener
 * interfaces.
 */
package com.dortanex.zdk;

import java.util.Date;
import java.util.List;

/**
 * Represents a key.
 */
public interface Key {
    String getZuid();

    boolean isNfcKey();

    boolean isBluetoothKey();
    
    boolean isOnlineKey();

    boolean isOriginal();

    boolean isShareable();

    List<Door> getDoors();

    Date validityStart();

    Date validityEnd();

    State getState();

    LockVendor getLockVendor();

    UnlockMethod getUnlockMethod();

    /**
     * Discovered locks, start, end and warning notices, and failures are delivered to the
     * listener, and stopScan is declared for ending the scan.
     */
    void scan(OnScanListener listener);
    
    void stopScan();

    void unlock(OnUnlockListener listener);

    /**
     * Unlike unlock, this names the target door explicitly; both report through OnUnlockListener.
     */
    void unlockDoor(Door door, OnUnlockListener listener);

    @Deprecated
    void pauseUnlock();

    void stopUnlock();

    String getSiteZuid();

    enum State {
        Created,
        Claimed,
        Active,
        Rejected,
        Revoked,
        ForReclaim,
        PendingExternalCreateRequest,
        PendingExternalCreate,
        PendingExternalDeleteRequest,
        PendingExternalDelete,
        PendingClaim,
        ErrorRemote,
        ErrorNoDevice,
        CardActive,
        Undefined
    }

    enum LockVendor {
        AssaAbloy,
        DormaKaba,
        Salto,
        Dortanex,
        Unsupported
    }

    enum UnlockMethod {
        BleProximity,
        BleScan,
        Online
    }

    interface OnUnlockListener {

        void onUnlock();

        void onUnlockFailed(ErrorType errorType);
    }

    interface OnScanListener {

        enum ScanInfoType {
            SCAN_STARTED,
            SCAN_ENDED,
            SCAN_WARNING
        }

        void onInfo(ScanInfoType infoType, ErrorType errorType);

        void onDiscoveredLocks(List<Lock> locks);

        void onScanFailed(ErrorType errorType);
    }
}
