/*
 * Drives one key exchange over BLE. onKeyReceived stores the key, builds a JustinStackLayer,
 * re-registers a broadcast receiver and enables notifications on the first GATT service. Each
 * ACTION_DATA_AVAILABLE hex payload goes through the stack's encode, and the result is written to
 * a second characteristic of that service. A disconnect, a failure while writing, or stop while
 * running calls reset, which drops the stack, unregisters the receiver, reports through
 * notifyResult and clears the shared connection flags. Each failure first stores an error code in
 * the timeout field, and notifyResult reports that code when the response has no status.
 */
package com.oblevex.justinmobile.obscured;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Pair;

import com.google.common.base.Optional;
import com.oblevex.justinmobile.sdk.ble.JustinBleService;
import com.oblevex.justinmobile.sdk.common.OpResult;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;
import com.oblevex.justinmobile.sdk.model.MobileKey;

import java.util.List;
import java.util.UUID;

/**
 * This is the controller of a BLE Justin stack. It acts as an orchestrator,
 * managing each Justin stack layer to perform APDU requests and responses,
 * as well as BLE incoming and outgoing traffic.
 */
public class BleStackController extends BaseKeyCommand implements KeyProvider, LinkParams {

    private Logger logger;
    private JustinStackLayer stack;
    private KeyCallback callback;
    /**
     * Error code that notifyResult reports when the response carries no status. It starts at 400,
     * and every failure handled in writeCommand overwrites it through setTimeout.
     */
    private int timeout;

    public BleStackController(Context bc, JustinBleService ble, KeyCallback callback, ConnectionState connectionState) {
        super(bc, ble, connectionState);
        this.logger = LoggerFactory.getLogger(BleStackController.class);
        this.timeout = 400;
        this.callback = callback;
    }

    /**
     * Enables notifications on characteristic B6E60002 of the first supported service. Nothing
     * happens when the service list is null or empty.
     */
    private void enableNotifications() {
        Optional<List<BluetoothGattService>> oServices = Optional.fromNullable(bleService
                .getSupportedGattServices());

        if (oServices.isPresent() && oServices.get().size() >= 1) {
            // enable notifications
            BluetoothGattService s = oServices.get().get(0);
            BluetoothGattCharacteristic c = s.getCharacteristic(UUID
                    .fromString("B6E60002-E2E3-BC82-4C72-929D0D29CA17"));
            this.bleService.enableCharacteristicNotification(c, true);
        }
    }

    /**
     * Clears the stack so that writeCommand rejects any further data, and unregisters the receiver
     * before reporting. It then reports the outcome through notifyResult and only after that marks
     * the shared connection as neither connected nor running.
     */
    private void reset() {
        this.stack = null;

        this.unregisterReceiver();
        this.notifyResult();

        this.connectionState.setConnected(false);
        this.connectionState.setRunning(false);
    }

    private void registerReceiver() {

        // The receiver is built once and reused. onKeyReceived unregisters it just before calling
        // this method, so the same instance is not registered twice.
        if (this.receiver == null) {
            this.receiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {

                    // A broadcast that arrives after the session stopped is answered with error
                    // 407 and is not processed further.
                    if (!getSession().isRunning()) {
                        getCallback().onError(new JustinException(407), false);
                        return;
                    }

                    final String action = intent.getAction();

                    if ("com.oblevex.bluetooth.ACTION_GATT_CONNECTED".equals(action)) {
                        getLogger().debug("ACTION_GATT_CONNECTED received");
                        getConnection().setConnected(true);
                    } else if ("com.oblevex.bluetooth.ACTION_GATT_DISCONNECTED".equals(action)) {
                        getLogger().debug("ACTION_GATT_DISCONNECTED received");
                        // A disconnect ends the session through reset, which also reports the
                        // result.
                        onGattDisconnected();
                    } else if ("com.oblevex.bluetooth.ACTION_GATT_WROTE_DESCRIPTOR"
                            .equals(action)) {
                        getLogger().debug("ACTION_GATT_WROTE_DESCRIPTOR received");
                    } else if ("com.oblevex.bluetooth.ACTION_DATA_AVAILABLE".equals(action)) {

                        final String hexApduResponse = intent
                                .getStringExtra("com.oblevex.bluetooth.EXTRA_DATA");

                        getLogger().debug("ACTION_DATA_AVAILABLE: " + hexApduResponse);
                        // data available
                        onDataAvailable(hexApduResponse);

                    } else if ("com.oblevex.bluetooth.ACTION_DATA_WRITE_FINISHED"
                            .equals(action)) {
                        // data written
                        getLogger().debug("ACTION_DATA_WRITE_FINISHED");
                        // Clears the active flag that onKeyReceived set.
                        setWriting(false);
                    }
                }
            };
        }

        IntentFilter f = LockSessionFactory
                .createIntentFilter();
        // On API 33 and later the receiver is registered as not exported, so other apps cannot
        // send broadcasts to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.context.registerReceiver(this.receiver, f, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.context.registerReceiver(this.receiver, f);
        }
    }

    ConnectionState getSession() {
        return this.connectionState;
    }

    ConnectionState getConnection() {
        return this.getSession();
    }

    Logger getLogger() {
        return this.logger;
    }

    void onGattDisconnected() {
        this.reset();
    }

    /**
     * Each notified payload becomes the input for the next write, so the exchange moves forward
     * one response per notification.
     */
    void onDataAvailable(String hexApduResponse) {
        writeCommand(hexApduResponse);
    }

    boolean setWriting(boolean b) {
        return (this.active = b);
    }

    KeyCallback getCallback() {
        return this.callback;
    }

    /**
     * Checks one payload, encodes it through the stack and writes the bytes to characteristic
     * B6E60003 of the first service. Every failure sets an error code and then calls reset. The
     * codes are 413 for protocol or unexpected errors, 412 for an unknown stack version and 402
     * for an invalid key.
     */
    private void writeCommand(String hexApduResponse) {

        try {
            if (this.stack == null) {
                throw new ProtocolException(
                        "StackCoordinator error: NO stack initialized");
            }

            byte[] response;

            // Input that is not hex is rejected with a protocol error, code 413, and is never
            // decoded.
            if (HexUtils2.isHex(hexApduResponse)) { // if hex
                response = this.stack.encode(HexUtils2
                        .hexToBytes(hexApduResponse));
            } else {
                throw new ProtocolException(
                        "StackCoordinator error: Received non-hex data!");
            }

            Optional<List<BluetoothGattService>> oServices = Optional
                    .fromNullable(this.bleService
                            .getSupportedGattServices());

            if (oServices.isPresent() && oServices.get().size() >= 1) {
                BluetoothGattService s = oServices.get().get(0);
                BluetoothGattCharacteristic c;
                c = s.getCharacteristic(UUID
                        .fromString("B6E60003-E2E3-BC82-4C72-929D0D29CA17"));
                c.setValue(response);

                boolean writeStatus = this.bleService
                        .writeCharacteristic(c);

                // A false result from writeCharacteristic counts as a protocol failure and ends
                // the session with code 413.
                if (!writeStatus) {
                    throw new ProtocolException(
                            "StackCoordinator error: Couldn't write BLE characteristic");
                }
            } else {
                // A missing service raises a plain Exception, so the last handler catches it and
                // sets code 413.
                throw new Exception("Gatt service not found");
            }

        } catch (ProtocolException pe) {
            this.logger.verbose("Unrecoverable stack error: " + pe.getLocalizedMessage());
            setTimeout(413);
            this.reset();
        } catch (UnknownStackVersionException use) {
            this.logger.verbose("Unknown stack version identified");
            setTimeout(412);//error in stack version
            this.reset();
        } catch (InvalidKeyException2 ike) {
            this.logger.verbose("Invalid key: "
                    + ike.getLocalizedMessage());
            setTimeout(402);
            this.reset();
        } catch (Exception e) {
            this.logger.verbose("Unknown BLE error");
            setTimeout(413);
            this.reset();
        }

    }

    /**
     * Builds a response from the value of the key's public tag. With no status it reports the
     * current timeout code. ACCEPTED and REJECTED groups go to onResult. Any other status maps 1
     * to 414, 5 to 402 and everything else to 400. For example, after an invalid key has set 402
     * and the tag holds no status, onError receives 402.
     */
    @Override
    public void notifyResult() {
        byte[] b = this.getMobileKey().getKeyTag(new FileId(FileId.PUBLIC_ID)).getValue();
        ApduResponse rr = new ApduResponse(b);

        if (rr.getStatus() == null) {
            this.getCallback().onError(new JustinException(timeout), this.isActive());
        } else {
            OpResult.Group st = OpResult.getGroup(rr.getStatus());
            if (st == OpResult.Group.ACCEPTED || st == OpResult.Group.REJECTED) {
                this.getCallback().onResult(rr);
            } else {
                switch (rr.getStatus()) {
                    case 1:
                        this.getCallback().onError(new JustinException(414), false);
                        break;
                    case 5:
                        this.getCallback().onError(new JustinException(402), false);
                        break;
                    default:
                        this.getCallback().onError(new JustinException(400), false);
                        break;
                }
            }
        }
    }

    @Override
    public String[] getPermissions() {
        // Single permission code requested for keys handled by this controller.
        return new String[]{"0200"};
    }

    @Override
    public MobileKey getMobileKey() {
        return mobileKey;
    }

    @Override
    public void onKeyReceived(MobileKey k) {

        // The key and the active flag are stored first, then the stack is built with this object
        // as both of its constructor arguments. The receiver is then registered afresh, and
        // notifications are enabled last, once the stack and receiver are in place to handle
        // incoming data.
        this.mobileKey = k;
        this.active = true;

        this.stack = new JustinStackLayer(this, this);

        this.unregisterReceiver();
        this.registerReceiver();

        this.enableNotifications();
    }

    @Override
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public Pair<MobileKey, Boolean> getRwKeyPair(String timeToLive) {
        throw new UnsupportedOperationException("This version only supports non rw keys");
    }

    @Override
    public void stop() {
        super.stop();

        // Resets only while running, and reset clears the running flag, so a second stop does not
        // report the result again.
        if (this.connectionState.isRunning()) {
            reset();
        }
    }
}
