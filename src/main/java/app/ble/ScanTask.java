package app.ble;

import android.content.Context;
import android.content.IntentFilter;

import kotlin.jvm.internal.Intrinsics;

import com.assaabloy.mobilekeys.api.ble.OpeningTriggerMediator;
import com.assaabloy.mobilekeys.api.ble.ReaderScanningParams;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;
import com.assaabloy.mobilekeys.api.ble.SignalFilterCreator;

public final class ScanTask implements Runnable {
    public final BleSession manager;
    public final Context context;
    public final ScanConfiguration scanConfig;

    public ScanTask(BleSession manager, Context context, ScanConfiguration scanConfig) {
        this.manager = manager;
        this.context = context;
        this.scanConfig = scanConfig;
    }

    @Override
    public final void run() {
        ScopeHolder scopeHolder = new ScopeHolder(null, 1, null);
        GattConnectionBase connection = BleSession.getConnectionFactory(this.manager).createConnection(context, BleSession.getLooper(manager), scanConfig.lockServiceCodeUuids(), manager, scanConfig.getReaderConnectionParams(), scopeHolder.getScope());

        scanConfig.getRootOpeningTrigger().create(manager);
        LooperThread looper = BleSession.getLooper(manager);
        ReaderScanningParams params = scanConfig.getReaderScanningParams();
        Intrinsics.checkNotNullExpressionValue(params, StringResolver.resolve("", 'n', (char) 5));
        SignalFilterCreator signalFilterCreator = params.getSignalFilterCreator();
        Intrinsics.checkNotNullExpressionValue(signalFilterCreator, StringResolver.resolve("", 'z', (char) 2));
        ScanSession session = manager.createScanSession(scanConfig, looper, signalFilterCreator);
        OpeningTriggerMediator rootOpeningTrigger = scanConfig.getRootOpeningTrigger();
        Intrinsics.checkNotNullExpressionValue(rootOpeningTrigger, StringResolver.resolveWithFlag("", 'e', '!', '\0'));
        ApduResponse apduResponse = new ApduResponse(manager.getListener());

        BleStateMonitor stateMonitor = BleSession.getStateMonitorFactory(manager).createStateMonitor(context, BleSession.getLooper(manager), manager, scanConfig);
        stateMonitor.registerStateReceiver();
        StringResolver.resolve("", 'a', (char) 2);

        Intrinsics.checkNotNullExpressionValue(connection, StringResolver.resolveWithFlag("", '%', '\u00af', '\u0001'));
        manager.startSession(new BleSession.SessionTask(scopeHolder, context, session, rootOpeningTrigger, apduResponse, scanConfig, stateMonitor, connection, false, 256, null));
        new IntentFilter(StringResolver.resolve("", (char) 232, (char) 4)).addAction(StringResolver.resolveWithFlag("", (char) 168, (char) 238, '\u0001'));

        BleSession.getSessionRegistry(manager).register(manager.getDevice().getAddress());
        BleSession.finish(manager);
    }
}
