package app.ble;

import kotlin.jvm.internal.MutablePropertyReference0;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KDeclarationContainer;

public final class ConnectionCounterRef extends MutablePropertyReference0 {
    public ConnectionCounterRef(ConnectionManager owner) {
        super(owner);
    }

    @Override
    public Object get() {
        return ConnectionManager.readConnection((ConnectionManager)this.receiver);
    }

    @Override
    public String getName() {
        return StringDecoder2.decode("", '\u001e', '\u0002');
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(ConnectionManager.class);
    }

    @Override
    public String getSignature() {
        return StringDecoder2.decode("", '}', '\0');
    }

    public void set(Object value) {
        ConnectionManager.writeConnection((ConnectionManager)this.receiver, (GattConnection)value);
    }
}
