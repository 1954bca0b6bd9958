package app.ble;

import kotlin.jvm.internal.Intrinsics;

import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction;
import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.Reader;

public final class ReaderOpenTask implements Runnable {
    public final BleSession owner;
    public final Reader reader;
    public final OpeningType openingType;

    public ReaderOpenTask(BleSession bleSession, Reader reader, OpeningType openingType) {
        this.owner = bleSession;
        this.reader = reader;
        this.openingType = openingType;
    }

    @Override
    public final void run() {
        BleSession owner = this.owner;
        OpeningTriggerAction action = OpeningTriggerAction.openReader(this.reader, this.openingType);
        Intrinsics.checkNotNullExpressionValue(action, EncodedStrings.decodeString("", 's', '\u0005'));
        BleSession.performAction(owner, action);
    }
}
