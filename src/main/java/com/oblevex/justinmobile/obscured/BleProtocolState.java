/*
 * Drives the first stage of a Bluetooth LE connection to a peripheral as a state machine that is
 * fed by broadcast intents. handleIntent turns GATT connect, disconnect, service-discovery, data
 * and write-finished broadcasts into events. The handlers registered in registerHandlers then
 * write an application protocol entry, read the peripheral's protocol version, and hand the
 * connection to a session created for that version. Failures are stored as a JustinException on
 * the state context and routed through the disconnect event, whose handler decides whether finish
 * asks for a retry. registerHandlers dereferences stateMachine, so the graph from buildStateGraph
 * has to exist before it runs.
 */
package com.oblevex.justinmobile.obscured;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.common.base.Optional;
import com.oblevex.justinmobile.sdk.ble.JustinBleService;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BleProtocolState extends BleStateMachine {

    private Logger log = LoggerFactory.getLogger(BleProtocolState.class);

    public BleProtocolState(Context context, JustinBleService service, BlePeripheral peripheral) {
        super(context, service, peripheral);
    }

    @Override
    public void registerHandlers() {
        stateMachine
            .on(ProtocolCommand.ConnectionState.IDLE, new CharacteristicCallback<StateContext>() {
                @Override
                public void handle(StateContext ctx) {
                    //Do nothing
                }
            })
            .on(ProtocolCommand.ConnectionEvent.disconnect, new CharacteristicCallback<EventContext>() {
                @Override
                public void handle(EventContext ctx) {
                    // The exception is whatever an earlier step stored on the context. Codes 409
                    // and 406 can request a retry; any other code finishes without one.
                    if (((BleStateContext) stateContext).exception != null) {
                        boolean retry = false;
                        switch (((BleStateContext) stateContext).exception.getErrorCode()) {
                            case 409:
                                retry = true;
                                break;
                            case 406:
                                // A 406 is stored by the GATT-disconnected intent while the
                                // machine is not idle. It is retried only when a session exists
                                // and reports itself active, so a drop with no session, or with an
                                // inactive one, is not retried.
                                retry = keyCommand != null ? keyCommand.isActive() : false;
                                break;
                        }

                        finish(((BleStateContext) stateContext).exception, true, retry);
                    } else {
                        // With no stored exception the connection still finishes, reported with
                        // code 400 and no retry argument.
                        finish(new JustinException(400), true);
                    }
                }
            })
            .onEnter(ProtocolCommand.ConnectionState.CONNECTING, new CharacteristicCallback<StateContext>() {
                @Override
                public void handle(StateContext ctx) {
                    //Do nothing
                }
            })
            .on(ProtocolCommand.ConnectionState.CONNECTED_WITH_SERVICES, new CharacteristicCallback<StateContext>() {
                @Override
                public void handle(StateContext ctx) throws Exception {
                    log.debug("CONNECTED AND GOT SERVICES");

                    // Moves straight on to writing the application protocol entry; this state does
                    // no work of its own.
                    ctx.trigger(ProtocolCommand.ConnectionEvent.writeAppProtocol);
                }
            })
            .on(ProtocolCommand.ConnectionState.WRITE_APP_PROTOCOL, new CharacteristicCallback<StateContext>() {
                @Override
                public void handle(StateContext ctx) {
                    Optional<List<BluetoothGattService>> services = Optional.fromNullable(gatt.getSupportedGattServices());
                    FileId applicationFileId = new FileId(FileId.APPLICATION_ID);
                    final FileRecord keyTagFile = service.getKeyTag(applicationFileId);

                    // The write goes ahead only when exactly one supported service is reported and
                    // the service returns a key tag record for the application file id; otherwise
                    // the connection is dropped.
                    if (services.isPresent() && services.get().size() == 1 && keyTagFile != null) {
                        BluetoothGattCharacteristic characteristic = services.get().get(0).getCharacteristic(UUID.fromString("B6E60003-E2E3-BC82-4C72-929D0D29CA17"));

                        // The payload is a single AuditEntry built from 0L and the one-byte array
                        // {1}, encoded with BerTlvCodec.encodeAll as a one-element list before it
                        // is set on the characteristic.
                        AuditEntry entry = new AuditEntry(0L, new byte[]{1});
                        characteristic.setValue(new BerTlvCodec().encodeAll(
                                Collections.singletonList(entry)));

                        // writeCharacteristic only starts the request. Completion arrives later as
                        // the write-finished intent, which advances to READ_PROTOCOL_INFO. A false
                        // return means the request was not started, so the connection is dropped
                        // with no exception set here.
                        if (!gatt.writeCharacteristic(characteristic)) {
                            ctx.fire(ProtocolCommand.ConnectionEvent.disconnect);
                        }
                        log.debug("WRITE_APP_PROTOCOL");
                    } else {
                        ctx.fire(ProtocolCommand.ConnectionEvent.disconnect);
                    }
                }
            })
            .on(ProtocolCommand.ConnectionState.READ_PROTOCOL_INFO, new CharacteristicCallback<StateContext>() {
                @Override
                public void handle(StateContext ctx) {
                    Optional<List<BluetoothGattService>> opt = Optional.fromNullable(gatt.getSupportedGattServices());
                    // Applies the same single-service rule as the write step, but here a mismatch
                    // is stored as code 409 before the connection is dropped.
                    if (opt.isPresent() && opt.get().size() == 1) {
                        BluetoothGattCharacteristic protocolVersionCharac = opt.get().get(0).getCharacteristic(UUID.fromString("B6E60002-E2E3-BC82-4C72-929D0D29CA17"));

                        // The read result comes back as a data-available intent, which
                        // handleIntent parses while this state is current.
                        if (!gatt.readCharacteristic(protocolVersionCharac)) {
                            ctx.fire(ProtocolCommand.ConnectionEvent.disconnect);
                        } else {
                            log.debug("VERSION INFO SUCCESSFULLY READ");
                        }
                    } else {
                        ctx.exception = new JustinException(409);
                        ctx.fire(ProtocolCommand.ConnectionEvent.disconnect);
                    }
                }
            })
            .on(ProtocolCommand.ConnectionState.HANDLE_PROTOCOL_VERSION, new CharacteristicCallback<StateContext>() {
                @Override
                public void handle(StateContext ctx) {
                    log.debug("HANDLE_PROTOCOL_VERSION");
                    log.debug("Lock version: " + stateContext.lockVersion);

                    // Check the response the lock sent back.
                    boolean connectionResult = false;
                    // An empty version, or one that LockSessionFactory rejects, sets
                    // connectionResult to true, and true means the version was not accepted.
                    if (TextUtils.isEmpty(stateContext.lockVersion) || !LockSessionFactory.isValidVersion(stateContext.lockVersion)) {
                        connectionResult = true;
                        log.debug("Error managing received version");
                    }
                    // The timeout is stopped on both outcomes, before either disconnecting or
                    // creating the session.
                    stopTimeout();
                    if (connectionResult) {
                        // Code 412 is not one of the codes the disconnect handler retries.
                        ctx.exception = new JustinException(412);
                        log.warning(ctx.exception.getMessage());
                        ctx.fire(ProtocolCommand.ConnectionEvent.disconnect);
                    } else {

                        // Create the session for this lock version and start it.
                        keyCommand = LockSessionFactory.create(
                                stateContext.lockVersion,
                                context,
                                gatt,
                                bleLog,
                                connectionTracker);

                        // A null session drops the connection without setting an exception here.
                        if (keyCommand == null) {
                            ctx.fire(ProtocolCommand.ConnectionEvent.disconnect);
                            return;
                        }
                        // The session takes over from this point, starting with the service that
                        // was passed to the constructor.
                        keyCommand.onKeyReceived(service);
                    }
                }
            });
    }

    @Override
    public void buildStateGraph() {
        // The machine is built only once; later calls keep the existing machine and its registered
        // handlers.
        if (stateMachine != null) return;

        StateBuilder builder = StateBuilder.initial(ProtocolCommand.ConnectionState.IDLE);

        // The transitions nest in connection order: connectedWithServices, writeAppProtocol,
        // readProtocolInfo, receivedProtocolInfo. A disconnect branch back to IDLE is declared
        // under WRITE_APP_PROTOCOL, READ_PROTOCOL_INFO and HANDLE_PROTOCOL_VERSION, but not under
        // CONNECTED_WITH_SERVICES.
        stateMachine = builder.build(
                StateBuilder.when(ProtocolCommand.ConnectionEvent.connectedWithServices).to(ProtocolCommand.ConnectionState.CONNECTED_WITH_SERVICES).then(
                    StateBuilder.when(ProtocolCommand.ConnectionEvent.writeAppProtocol).to(ProtocolCommand.ConnectionState.WRITE_APP_PROTOCOL).then(
                        StateBuilder.when(ProtocolCommand.ConnectionEvent.readProtocolInfo).to(ProtocolCommand.ConnectionState.READ_PROTOCOL_INFO).then(
                            StateBuilder.when(ProtocolCommand.ConnectionEvent.receivedProtocolInfo).to(ProtocolCommand.ConnectionState.HANDLE_PROTOCOL_VERSION).then(
                                StateBuilder.when(ProtocolCommand.ConnectionEvent.disconnect).to(ProtocolCommand.ConnectionState.IDLE)
                            ),
                            StateBuilder.when(ProtocolCommand.ConnectionEvent.disconnect).to(ProtocolCommand.ConnectionState.IDLE)
                        ),
                        StateBuilder.when(ProtocolCommand.ConnectionEvent.disconnect).to(ProtocolCommand.ConnectionState.IDLE)
                    )
                )
            ).withListener(new StateMachineListener());
    }

    @Override
    public void handleIntent(Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            switch (action) {
                /*
                 * Connected with the Gatt server of the device
                 */
                case "com.oblevex.bluetooth.ACTION_GATT_CONNECTED":
                    // Passing null removes every pending callback and message on the handler, so
                    // anything queued before the connection came up does not run.
                    handler.removeCallbacksAndMessages(null);
                    connectionTracker.setConnected(true);
                    break;
                /*
                 * Disconnected from the Gatt server of the device
                 */
                case "com.oblevex.bluetooth.ACTION_GATT_DISCONNECTED":
                    connectionTracker.setConnected(false);

                    // A disconnect while idle is ignored; otherwise code 406 is stored and the
                    // disconnect event fires.
                    if (stateContext.getState() != ProtocolCommand.ConnectionState.IDLE) {
                        log.debug("ACTION_GATT_DISCONNECTED received");
                        ((BleStateContext) stateContext).exception = new JustinException(406);
                        stateContext.fire(ProtocolCommand.ConnectionEvent.disconnect);
                    }
                    break;
                /*
                 * Services discovered from the Gatt server of the device
                 */
                case "com.oblevex.bluetooth.ACTION_GATT_SERVICES_DISCOVERED":
                    // Services are acted on only while the tracker is both running and connected;
                    // otherwise the broadcast is logged and dropped.
                    if (connectionTracker.isRunning() && connectionTracker.isConnected()) {
                        log.debug("Triggering connectedWithServices when: " + stateContext.getState().name());
                        stateContext.fire(ProtocolCommand.ConnectionEvent.connectedWithServices);
                    } else {
                        log.warning("Triggered connectedWithServices when " +
                                "running: " + connectionTracker.isRunning() +
                                " and connected: " + connectionTracker.isConnected());
                    }
                    break;
                /*
                 * Received data from the device. This can be a result of command requested or a value update
                 */
                case "com.oblevex.bluetooth.ACTION_DATA_AVAILABLE": {
                    String data = intent.getStringExtra("com.oblevex.bluetooth.EXTRA_DATA");
                    log.debug("Received data: " + data);
                    // Data counts only while the version read is pending. Null or fewer than six
                    // characters fires unexpectedResponse; otherwise the first two characters are
                    // the tag and the next four are the value. E.g. "013412" gives tag "01" and
                    // value "3412", whose bytes {0x34, 0x12} are reversed to {0x12, 0x34}, so
                    // lockVersion becomes "1234" in ByteUtils2.toHex form.
                    if (stateContext.getState() == ProtocolCommand.ConnectionState.READ_PROTOCOL_INFO) {
                        if (data == null || data.length() < 6) {
                            stateContext.fire(ProtocolCommand.ConnectionEvent.unexpectedResponse);
                        } else {
                            String tag = data.substring(0, 2);
                            String value = data.substring(2, 6);
                            // Any other tag leaves the state unchanged and fires nothing.
                            if (tag.compareTo("01") == 0) {
                                byte[] buffer = HexUtils2.hexToBytes(value);
                                ByteArrayUtils.reverse(buffer);

                                stateContext.lockVersion = ByteUtils2.toHex(buffer);
                                stateContext.fire(ProtocolCommand.ConnectionEvent.receivedProtocolInfo);
                            }
                        }
                    }
                    break;
                }
                case "com.oblevex.bluetooth.ACTION_DATA_WRITE_FINISHED":
                    // Only a write finishing in WRITE_APP_PROTOCOL advances the flow; write
                    // completions in other states are ignored.
                    if (stateContext.getState() == ProtocolCommand.ConnectionState.WRITE_APP_PROTOCOL) {
                        stateContext.fire(ProtocolCommand.ConnectionEvent.readProtocolInfo);
                    }
                    break;
            }
        }
    }
}
