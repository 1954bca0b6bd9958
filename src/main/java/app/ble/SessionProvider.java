package app.ble;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.assaabloy.mobilekeys.api.ApplicationProperty;
import com.assaabloy.mobilekeys.api.MobileKeysCallback;

import com.assaabloy.seos.access.SessionParameters;

import java.util.List;
import java.util.Queue;

import kotlin.collections.CollectionsKt;

public final class SessionProvider implements SessionFactory {
    private final Context context;
    private final ConnectionRequest2 settings;

    public SessionProvider(Context context, ConnectionRequest2 connectionSettings) {
        Intrinsics.checkNotNullParameter(context, StringDecoder2.decode("", '\u0011', '\u00b3', '\u0001'));
        Intrinsics.checkNotNullParameter(connectionSettings, StringDecoder2.decodeShort("", '\u00a1', '\u0003'));
        this.context = context;
        this.settings = connectionSettings;
    }

    @Override
    public MigrationRunner openSession() {
        return new MigrationRunner(CollectionsKt.listOf(new EndpointStatus[]{new ContextEndpointStatus(this.context), new SystemEndpointStatus(this.context), new StateProvider(this.context)}), this.settings, null);
    }

    @Override
    public MigrationRunner openSessionWithCallback(MobileKeysCallback mobileKeysCallback, ConfigSource configSource, SessionParameters sessionParameters, DeviceSettings deviceSettings, Queue<QueuedRequest> queue, List<? extends ApplicationProperty> list) {
        Intrinsics.checkNotNullParameter(mobileKeysCallback, StringDecoder2.decode("", '%', 'E', '\u0002'));
        Intrinsics.checkNotNullParameter(configSource, StringDecoder2.decodeShort("", '\u0015', '\u0001'));
        Intrinsics.checkNotNullParameter(sessionParameters, StringDecoder2.decode("", '4', '\u00c3', '\0'));
        Intrinsics.checkNotNullParameter(deviceSettings, StringDecoder2.decode("", '\u00e2', '{', '\u0003'));
        Intrinsics.checkNotNullParameter(queue, StringDecoder2.decodeShort("", '\u00ea', '\u0003'));
        Intrinsics.checkNotNullParameter(list, StringDecoder2.decodeShort("", 'c', '\u0002'));
        return new MigrationRunner(CollectionsKt.listOf(new EndpointStatusChecker(deviceSettings)), this.settings, mobileKeysCallback);
    }
}
