package app.ble;

import kotlin.jvm.internal.MutablePropertyReference0;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KDeclarationContainer;

public final class ConnectionStateRef extends MutablePropertyReference0 {
    public ConnectionStateRef(ConnectionManager owner) {
        super(owner);
    }

    @Override
    public Object get() {
        return ConnectionManager.readConnection((ConnectionManager)this.receiver);
    }

    @Override
    public String getName() {
        return StringDecoder2.decode("", '\u0089', '\u0003');
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(ConnectionManager.class);
    }

    @Override
    public String getSignature() {
        return StringDecoder2.decodeWithSeed("", '\u00d0', '\u0092', '\u0001');
    }

    public void set(Object value) {
        ConnectionManager.writeConnection((ConnectionManager)this.receiver, (GattConnection)value);
    }
}
