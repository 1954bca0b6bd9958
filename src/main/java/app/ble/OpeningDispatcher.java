package app.ble;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.assaabloy.mobilekeys.api.ble.NetworkTriggerHelper;
import com.assaabloy.mobilekeys.api.ble.OpeningTrigger;
import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.Reader;

public final class OpeningDispatcher {
    public static final OpeningDispatcher INSTANCE = new OpeningDispatcher();

    private OpeningDispatcher() {
    }

    // Returns true when the opening should continue over BLE.
    public static final boolean dispatchOpening(Context context, OpeningTrigger trigger, OpeningType openingType, Reader reader, NetworkOpenTask openNetworkTask, NetworkFallbackTask fallbackToBle) {
        Intrinsics.checkNotNullParameter(trigger, EncodedStrings.decodeString("", '\u0007', '\0'));
        Intrinsics.checkNotNullParameter(openingType, EncodedStrings.decodeStringVariant("", '\u00e2', '>', '\u0001'));
        Intrinsics.checkNotNullParameter(reader, EncodedStrings.decodeStringVariant("", '\u0017', 'I', '\0'));
        Intrinsics.checkNotNullParameter(openNetworkTask, EncodedStrings.decodeString("", '\u00c2', '\u0001'));
        if (trigger.getConnectionMode() == OpeningTrigger.ConnectionMode.BLE_ONLY) {
            return true;
        }
        boolean hasInternetConnection = context != null ? NetworkTriggerHelper.isNetworkAvailable(context) : true;
        if (reader.isNetworkSupported() && hasInternetConnection) {
            if (trigger.getNetworkCondition() == null || trigger.getNetworkCondition().shoudlUseNetwork(reader)) {
                boolean bleFallback = !trigger.failedNetworkShouldFallbackToBle() || trigger.getConnectionMode() == OpeningTrigger.ConnectionMode.NETWORK_ONLY ? false : true;
                openNetworkTask.run(reader, openingType, bleFallback);
                return false;
            } else if (trigger.getConnectionMode() == OpeningTrigger.ConnectionMode.NETWORK_ONLY) {
                if (fallbackToBle != null) {
                    fallbackToBle.run();
                }
                return false;
            }
        } else if (trigger.getConnectionMode() == OpeningTrigger.ConnectionMode.NETWORK_ONLY) {
            if (fallbackToBle != null) {
                fallbackToBle.run();
            }
            return false;
        }
        return true;
    }
}
