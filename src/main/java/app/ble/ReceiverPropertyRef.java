package app.ble;

import kotlin.jvm.internal.MutablePropertyReference0;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KDeclarationContainer;

public final class ReceiverPropertyRef extends MutablePropertyReference0 {
    public ReceiverPropertyRef(ConnectionManager controller) {
        super(controller);
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(ConnectionManager.class);
    }

    @Override
    public String getName() {
        return EncodedStrings.decodeString("", '\r', '\u0002');
    }

    @Override
    public String getSignature() {
        return EncodedStrings.decodeStringVariant("", '\u00e3', '\u00f4', '\u0001');
    }

    @Override
    public Object get() {
        return ConnectionManager.readConnection((ConnectionManager) this.receiver);
    }

    public void set(Object obj) {
        ConnectionManager.writeConnection((ConnectionManager) this.receiver, (GattConnection) obj);
    }
}
