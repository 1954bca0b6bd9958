/*
 * Shares static state between the card emulation service and the bound service the HCE library
 * connects to. That state is the library's callback, the last handler, and the service id, AID
 * type and session of the latest SELECT. The library must register its callback before APDUs are
 * passed on; until then they are dropped. Responses never come back as return values: the library
 * sends them through sendData, which forwards them to the handler.
 */
package com.telmerex.mobile.sdk.services.nfc.hce;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.telmerex.mobile.sdk.hce.HceExchangeInterface;
import com.telmerex.mobile.sdk.hce.HceLibCallback;

import java.util.Arrays;
import java.util.UUID;

/**
 * Bound service between NfcHceHandler and the HCE library: a SELECT of a telmerex AID starts a
 * session (the library hears of a reader connection), later APDUs go to the library with the
 * session id, and the library's responses go back to the reader.
 */
public class NfcHceExchange extends Service {
    private static final String AID_PREFIX = "A0000003570007";

    /**
     * Static so both services in the process see the same values; each field is replaced by the
     * next register call, APDU or SELECT.
     */
    private static HceLibCallback callback;
    private static NfcHceHandler handler;
    private static long serviceId;
    private static byte aidType;
    private static UUID session;

    private final HceExchangeInterface.Stub binder = new HceExchangeInterface.Stub() {
        @Override
        public void register(HceLibCallback libCallback) {
            callback = libCallback;
        }

        @Override
        public void sendData(byte[] data) {
            if (handler != null) {
                handler.sendResponseApdu(data);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Always returns null, which HostApduService takes to mean a response will be sent later with
     * sendResponseApdu.
     */
    static byte[] onApdu(NfcHceHandler apduHandler, byte[] apdu) throws RemoteException {
        handler = apduHandler;
        if (callback == null) {
            return null;
        }
        String aid = selectedAid(apdu);
        if (aid != null) {
            // The 10 hex characters after AID_PREFIX hold the service id in 8 characters, parsed
            // as a long, and the AID type in 2; for a suffix 0000002A01 the id is 42 and the type
            // 1.
            serviceId = Long.parseLong(aid.substring(AID_PREFIX.length(), AID_PREFIX.length() + 8), 16);
            aidType = (byte) Integer.parseInt(aid.substring(AID_PREFIX.length() + 8, AID_PREFIX.length() + 10), 16);
            session = UUID.randomUUID();
            callback.onDataReceived(serviceId, aidType, apdu);
        }
        // Every APDU, the SELECT included, goes to onAidDataReceived with the current session;
        // APDUs before any SELECT carry id 0 and the session text null.
        callback.onAidDataReceived(serviceId, aidType, String.valueOf(session), apdu);
        return null;
    }

    static void onDeactivated(int reason) throws RemoteException {
        if (callback != null) {
            callback.onStatusChanged(reason);
        }
    }

    /** The AID of a SELECT by name (00 A4 04 00 Lc AID) of a telmerex service, else null. */
    private static String selectedAid(byte[] apdu) {
        // Rejects short APDUs, other commands and an Lc that runs past the end; the AID bytes are
        // then rendered as uppercase hex.
        if (apdu.length < 5 || apdu[0] != 0x00 || apdu[1] != (byte) 0xA4 || apdu[2] != 0x04 || apdu.length < 5 + apdu[4]) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : Arrays.copyOfRange(apdu, 5, 5 + apdu[4])) {
            sb.append(String.format("%02X", b));
        }
        String aid = sb.toString();
        return aid.startsWith(AID_PREFIX) && aid.length() >= AID_PREFIX.length() + 10 ? aid : null;
    }
}
