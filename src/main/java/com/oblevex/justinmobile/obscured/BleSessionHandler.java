/*
 * Drives one BLE session with a device, from enabling indications to reporting the device's final
 * answer. The state machine and the session holder it acts on are static, so every handler
 * instance shares one machine and one running session. onKeyReceived resets the holder, registers
 * a broadcast receiver and fires enableIndication. The receiver turns GATT broadcasts into events,
 * and each state's entry handler writes the next message to the write characteristic: 0x02 plus
 * the application record, then 0x04 plus the encrypted random, with answers prefixed 03 and 05.
 * PROCESS_OK or a disconnect ends the session, reports through the callback and returns the holder
 * to IDLE.
 */
package com.oblevex.justinmobile.obscured;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.google.common.base.Optional;
import com.oblevex.justinmobile.sdk.ble.JustinBleService;
import com.oblevex.justinmobile.sdk.common.OpResult;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;
import com.oblevex.justinmobile.sdk.model.MobileKey;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static com.oblevex.justinmobile.obscured.BleStates.ConnectionEvent.disconnect;
import static com.oblevex.justinmobile.obscured.BleStates.ConnectionEvent.enableIndication;
import static com.oblevex.justinmobile.obscured.BleStates.ConnectionEvent.unexpectedResponse;
import static com.oblevex.justinmobile.obscured.BleStates.ConnectionEvent.writeIddAndAt;
import static com.oblevex.justinmobile.obscured.BleStates.ConnectionEvent.writeIddAndAtAck;
import static com.oblevex.justinmobile.obscured.BleStates.ConnectionEvent.writeRandomSignedAck;
import static com.oblevex.justinmobile.obscured.BleStates.ConnectionState.ENABLE_INDICATION;
import static com.oblevex.justinmobile.obscured.BleStates.ConnectionState.IDLE;
import static com.oblevex.justinmobile.obscured.BleStates.ConnectionState.PROCESS_OK;
import static com.oblevex.justinmobile.obscured.BleStates.ConnectionState.READ_RANDOM_NONCE;
import static com.oblevex.justinmobile.obscured.BleStates.ConnectionState.WRITE_IDD_AND_AT;
import static com.oblevex.justinmobile.obscured.BleStates.ConnectionState.WRITE_SIGNED_RANDOM;

public class BleSessionHandler extends BaseKeyCommand {

    /**
     * Built by the first constructor and shared by all instances; later constructions register
     * their entry handlers on this same machine.
     */
    private static StateMachine<ResultHolder> sStateMachine;
    /**
     * Carries the current state, the device's random (held in errorMessage between the 03 answer
     * and the encrypted write) and the final response; shared across instances like the machine.
     */
    private static ResultHolder sSession;

    /**
     * Target of every result and error this handler reports.
     */
    private KeyCallback sessionCallback;
    private Logger logger = LoggerFactory.getLogger(BleSessionHandler.class);

    public BleSessionHandler(Context context, JustinBleService bleService, KeyCallback callback, ConnectionState gattWrapper) {
        super(context, bleService, gattWrapper);
        this.sessionCallback = callback;
        // Order matters: handlers are registered on sStateMachine, so it must be built before
        // registerCharacteristicCallbacks runs.
        initStateMachine();
        registerCharacteristicCallbacks();
        // Creates the shared session once. Later constructions reuse it, so a session still
        // running under an older handler keeps its holder.
        if (sSession == null) {
            sSession = new ResultHolder();
        }
    }

    @Override
    public String[] getPermissions() {
        return new String[]{"0100"};
    }

    /**
     * Builds the graph: enableIndication leads from IDLE to ENABLE_INDICATION, writeIddAndAt to
     * WRITE_IDD_AND_AT, writeIddAndAtAck to WRITE_SIGNED_RANDOM, writeRandomSignedAck to
     * PROCESS_OK. From each of the last four states a disconnect leads back to IDLE, and from
     * WRITE_SIGNED_RANDOM unexpectedResponse does too.
     */
    private void initStateMachine() {
        // Returns early so the shared machine, with handlers already registered on it, is not
        // replaced by a later instance.
        if (sStateMachine != null) {
            return;
        }

        sStateMachine = StateBuilder
                .from(IDLE)
                .transit(StateBuilder
                        .on(enableIndication)
                        .to(ENABLE_INDICATION)
                        .transit(StateBuilder
                                        .on(writeIddAndAt)
                                        .to(WRITE_IDD_AND_AT)
                                        .transit(StateBuilder
                                                        .on(writeIddAndAtAck)
                                                        .to(WRITE_SIGNED_RANDOM)
                                                        .transit(StateBuilder.on(writeRandomSignedAck)
                                                                        .to(PROCESS_OK)
                                                                        .transit(StateBuilder
                                                                                .on(disconnect)
                                                                                .to(IDLE)
                                                                        ),
                                                                StateBuilder
                                                                        .on(unexpectedResponse)
                                                                        .to(IDLE),
                                                                StateBuilder
                                                                        .on(disconnect)
                                                                        .to(IDLE)
                                                        ),
                                                StateBuilder
                                                        .on(disconnect)
                                                        .to(IDLE)
                                        ),
                                StateBuilder
                                        .on(disconnect)
                                        .to(IDLE)
                        )
                ).build(new StateMachineConfig());
    }

    /**
     * Creates the receiver once per instance but registers it on every call, which is why
     * onKeyReceived unregisters first.
     */
    private void registerReceiver() {
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Check that the gatt operation was started
                    if (!BleSessionHandler.this.connectionState.isRunning()) {
                        JustinException justinException = new JustinException(407);
                        BleSessionHandler.this.sessionCallback.onError(justinException, false);
                        return;
                    }
                    final String action = intent.getAction();
                    if ("com.oblevex.bluetooth.ACTION_GATT_CONNECTED".equals(action)) {
                        BleSessionHandler.this.connectionState.setConnected(true);
                    } else if ("com.oblevex.bluetooth.ACTION_GATT_DISCONNECTED".equals(action)) {
                        BleSessionHandler.this.logger.debug("ACTION_GATT_DISCONNECTED received");
                        BleSessionHandler.this.connectionState.setConnected(false);
                        // active is cleared before resetToIdle reads isActive() for its error
                        // report.
                        active = false;
                        resetToIdle();
                    } else if ("com.oblevex.bluetooth.ACTION_GATT_WROTE_DESCRIPTOR".equals(action)) {
                        BleSessionHandler.this.logger.debug("ACTION_GATT_WROTE_DESCRIPTOR received");
                        // A finished descriptor write means indications are on, so the application
                        // record is written next.
                        sSession.sendEvent(writeIddAndAt);
                    } else if ("com.oblevex.bluetooth.ACTION_DATA_AVAILABLE".equals(action)) {
                        String response = intent.getStringExtra("com.oblevex.bluetooth.EXTRA_DATA");
                        BleSessionHandler.this.logger.debug("ACTION_DATA_AVAILABLE: " + response);
                        // Example: "03" followed by 32 hex digits is 34 characters; the 32 digits,
                        // the device's 16-byte random, are kept in errorMessage for the
                        // WRITE_SIGNED_RANDOM handler. Any other answer sends unexpectedResponse.
                        if (sSession.getState() == WRITE_IDD_AND_AT) {
                            if (response.length() == 34
                                    && response.substring(0, 2).compareTo("03") == 0) {
                                sSession.errorMessage = response.substring(2);
                                sSession.sendEvent(writeIddAndAtAck);
                            } else {
                                sSession.sendEvent(unexpectedResponse);
                            }
                        } else if (sSession.getState() == WRITE_SIGNED_RANDOM) {
                            // The stored random is taken and cleared before the answer is checked,
                            // so a malformed answer that returns below still consumes it.
                            String randomHex = sSession.errorMessage;
                            sSession.errorMessage = null;

                            // Answers shorter than 4 characters or not starting with 05 are
                            // dropped without an event, leaving the session in
                            // WRITE_SIGNED_RANDOM.
                            if (response.length() < 4 ||
                                    response.substring(0, 2).compareTo("05") != 0) {
                                return;
                            }

                            // Characters 2 and 3 are the status byte; the boxed Byte lets null
                            // mark a non-hex status, which is dropped the same way.
                            String statusHex = response.substring(2, 4);
                            Byte status = null;

                            if (HexUtils2.isHex(statusHex)) {
                                status = HexUtils2.hexToByte(statusHex);
                            }

                            if (status == null) {
                                return;
                            }

                            ArrayList<AuditEntry> plainAudits = new ArrayList<>();

                            byte[] eventAudits = null;

                            try {
                                // Everything from character 4 on is decoded as BER-TLV audit
                                // entries; 6 characters is the shortest answer holding the status
                                // plus one more byte.
                                if (response.length() >= 6) {
                                    for (AuditEntry audit : new BerTlvCodec().decodeAll(HexUtils2.hexToBytes(response.substring(4)))) {
                                        // Only tag-1 entries exactly 16 bytes long are kept, and
                                        // only when the stored random has at least 26 hex digits.
                                        if (audit.getTag() != 1L || randomHex.length() < 26 || audit.getLength() != 16 ) {
                                            continue;
                                        }
                                        // Each kept entry is paired with a tag-2 entry holding the
                                        // first 13 bytes (26 hex digits) of the random, and the
                                        // whole list is re-encoded, so eventAudits covers every
                                        // pair found so far.
                                        AuditEntry nonce = new AuditEntry(2L, HexUtils2.hexToBytes(randomHex.substring(0, 26)));
                                        plainAudits.add(audit);
                                        plainAudits.add(nonce);
                                        eventAudits = new BerTlvCodec().encodeAll(plainAudits);
                                    }
                                }
                            } catch (Exception ex) {
                                // A decoding failure is only logged; the status is still reported,
                                // with whatever audits were encoded before the failure.
                                logger.verbose("Error parsing audits: " + ex.getLocalizedMessage());
                            }

                            // Example: status 0x00 and no audits give the one-byte response
                            // {0x00}; with audits the status byte is followed by the encoded tag-1
                            // and tag-2 pairs.
                            sSession.result = new ApduResponse((eventAudits == null)
                                    ? new byte[]{status}
                                    : ByteUtils2.prepend(
                                        status,
                                        eventAudits
                                ));
                            sSession.sendEvent(writeRandomSignedAck);
                        }
                    } else if ("com.oblevex.bluetooth.ACTION_DATA_WRITE_FINISHED".equals(action)) {
                        BleSessionHandler.this.active = false;
                        BleSessionHandler.this.logger.debug("ACTION_DATA_WRITE_FINISHED");
                    }
                }
            };
        }
        IntentFilter intentFilter = LockSessionFactory.createIntentFilter();
        // Android 13 and later require an export flag here; RECEIVER_NOT_EXPORTED limits delivery
        // to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * Each entry handler sends disconnect when its GATT step cannot start, so a failed step
     * returns the session toward IDLE instead of stalling.
     */
    private void registerCharacteristicCallbacks() {
        sStateMachine.whenEnter(ENABLE_INDICATION, new StateHandler<ResultHolder>() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
                    public void call(ResultHolder object) throws Exception {
                        logger.debug(String.format("CALLBACK RANDOM NONCE READ: %s", object.errorMessage));
                        Optional<List<BluetoothGattService>> gattOpt = Optional.fromNullable(bleService.getSupportedGattServices());
                        // Exactly one GATT service is expected; a null list, none or several all
                        // lead to disconnect.
                        if (gattOpt.isPresent() && gattOpt.get().size() == 1) {
                            BluetoothGattService gattService = gattOpt.get().get(0);
                            BluetoothGattCharacteristic notifyCharacteristic =
                                    gattService.getCharacteristic(UUID.fromString("B6E60002-E2E3-BC82-4C72-929D0D29CA17"));

                            // On success nothing advances here; the descriptor-write broadcast
                            // moves the session on.
                            boolean notEnabled = !bleService.enableCharacteristicIndication(notifyCharacteristic, true);
                            if (notEnabled) {
                                // If something went wrong here, just disconnect
                                logger.debug("Impossible to enable indications, disconnecting...");
                                object.sendEvent(BleStates.ConnectionEvent.disconnect);
                            } else {
                                logger.debug("NOTIFICATION SUCCESSFULLY ENABLED");
                            }
                        } else {
                            logger.debug("GATT services not found, disconnecting...");
                            object.sendEvent(BleStates.ConnectionEvent.disconnect);
                        }
                    }
                })
                .whenEnter(WRITE_IDD_AND_AT, new StateHandler<ResultHolder>() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
                    public void call(ResultHolder object) throws Exception {
                        Optional<List<BluetoothGattService>> gattOpt = Optional.fromNullable(bleService.getSupportedGattServices());
                        FileId fileId = new FileId(FileId.APPLICATION_ID);
                        // The key's APPLICATION_ID record; if it is missing the session
                        // disconnects.
                        FileRecord rec = mobileKey.getKeyTag(fileId);

                        if (gattOpt.isPresent() && gattOpt.get().size() == 1 && rec != null) {
                            BluetoothGattService gattService = gattOpt.get().get(0);
                            BluetoothGattCharacteristic writeCharacteristic =
                                    gattService.getCharacteristic(UUID.fromString("B6E60003-E2E3-BC82-4C72-929D0D29CA17"));
                            byte[] iddandat = rec.getValue();
                            // The written value is 0x02 followed by the record's raw bytes, so a
                            // 10-byte record yields 11 bytes.
                            writeCharacteristic.setValue(
                                    ByteUtils2.prepend(
                                            HexUtils2.hexToByte("02"),
                                            iddandat
                                    )
                            );

                            boolean result = bleService.writeCharacteristic(writeCharacteristic);
                            // A failed write sends disconnect, though the log line below still
                            // runs.
                            if (!result) {
                                object.sendEvent(BleStates.ConnectionEvent.disconnect);
                            }

                            logger.debug("WROTE IDD AND AT: " + object.getState().name());
                        } else {
                            object.sendEvent(BleStates.ConnectionEvent.disconnect);
                        }
                    }
                })
                .whenEnter(READ_RANDOM_NONCE, new StateHandler<ResultHolder>() {
                    public void call(ResultHolder object) throws Exception {
                        object.postEvent(BleStates.ConnectionEvent.writeRandomSigned);
                    }
                })
                .whenEnter(WRITE_SIGNED_RANDOM, new StateHandler<ResultHolder>() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
                    public void call(ResultHolder object) throws Exception {
                        logger.debug("NOTIFICATION WROTE CALLBACK RECEIVED");

                        Optional<List<BluetoothGattService>> gattOpt = Optional.fromNullable(bleService.getSupportedGattServices());
                        if (gattOpt.isPresent() && gattOpt.get().size() == 1) {

                            // Send the new random
                            BluetoothGattService gattService = gattOpt.get().get(0);
                            BluetoothGattCharacteristic writeCharacteristic =
                                    gattService.getCharacteristic(UUID.fromString("B6E60003-E2E3-BC82-4C72-929D0D29CA17"));
                            FileId fileId = new FileId(FileId.KEY_ID);
                            FileRecord keyIdRec = mobileKey.getKeyTag(fileId);
                            // With no KEY_ID record the handler returns without sending any event,
                            // so the session stays in WRITE_SIGNED_RANDOM.
                            if (keyIdRec == null) {
                                return;
                            }
                            byte[] keyId = keyIdRec.getValue();
                            byte[] iv = CipherUtils.generateIv();
                            // The random from the 03 answer is encrypted in CBC mode with the
                            // KEY_ID record's bytes as key and a fresh IV, then written after a
                            // 0x04 prefix.
                            byte[] encryptedRnd = CipherUtils.encrypt(HexUtils2.hexToBytes(object.errorMessage), keyId, iv, CipherUtils.Mode.CBC);

                            writeCharacteristic.setValue(
                                    ByteUtils2.prepend(
                                            HexUtils2.hexToByte("04"), encryptedRnd
                                    )
                            );

                            boolean result = bleService.writeCharacteristic(writeCharacteristic);
                            if (!result) {
                                object.sendEvent(BleStates.ConnectionEvent.disconnect);
                            }

                            logger.debug("ENCRYPTED RANDOM WROTE");

                        } else {
                            object.sendEvent(BleStates.ConnectionEvent.disconnect);

                        }
                    }
                })
                .whenEnter(PROCESS_OK, new StateHandler<ResultHolder>() {
                            @Override
                            public void call(ResultHolder object) throws Exception {
                                logger.debug("ENTER PROCESS_OK");
                                // ACCEPTED and REJECTED groups go to onResult; other statuses map
                                // to errors, 1 to 414, 5 to 402, anything else to 400.
                                OpResult.Group operesult = OpResult.getGroup(object.result.getStatus());

                                if (operesult == OpResult.Group.ACCEPTED || operesult == OpResult.Group.REJECTED) {
                                    sessionCallback.onResult(object.result);
                                } else {
                                    switch (object.result.getStatus()) {
                                        case 1:
                                            sessionCallback.onError(new JustinException(414), false);
                                            break;
                                        case 5:
                                            sessionCallback.onError(new JustinException(402), false);
                                            break;
                                        default:
                                            sessionCallback.onError(new JustinException(400), false);
                                            break;
                                    }
                                }
                                // Teardown runs after the callback: the receiver is removed, the
                                // running flag cleared, the shared holder set to IDLE and the key
                                // dropped.
                                BleSessionHandler.this.unregisterReceiver();
                                BleSessionHandler.this.connectionState.setRunning(false);
                                sSession.setState(IDLE);
                                BleSessionHandler.this.mobileKey = null;
                            }
                        }
                )
                .whenEvent(disconnect, new StateHandler<ResultHolder>() {
                    @Override
                    public void call(ResultHolder object) throws Exception {
                        // Reports error 406 only if the holder is still outside IDLE, then drops
                        // the key.
                        BleSessionHandler.this.resetToIdle();
                        BleSessionHandler.this.mobileKey = null;

                    }
                });
    }

    private void resetToIdle() {
        // Guarded by the state check, so a call after the holder is already IDLE does nothing and
        // reports no second error.
        if (sSession.getState() != IDLE) {
            sSession.setState(IDLE);
            unregisterReceiver();
            sessionCallback.onError(new JustinException(406), isActive());
        }
    }

    @Override
    public void onKeyReceived(MobileKey mobilekey) {
        // The key must be set before the machine starts, because the WRITE_IDD_AND_AT and
        // WRITE_SIGNED_RANDOM handlers read its records.
        this.mobileKey = mobilekey;
        this.active = true;
        // Drops any receiver left by an earlier session before registering afresh.
        unregisterReceiver();
        registerReceiver();
        // Clearing the holder and forcing IDLE makes enableIndication start from the graph's root,
        // even after a session that ended elsewhere.
        sSession.clear();
        sSession.setState(IDLE);
        sStateMachine.start(true, sSession);
        sSession.sendEvent(BleStates.ConnectionEvent.enableIndication);
    }

    @Override
    public void stop() {
        super.stop();
        // Forces the shared holder to IDLE without reporting an error, unlike resetToIdle.
        sSession.setState(IDLE);
    }

}
