package app.ble;

import kotlin.jvm.internal.MutablePropertyReference0;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KDeclarationContainer;

// Bound mutable property reference on a ConnectionManager receiver.
public final class ReceiverPropertyReference extends MutablePropertyReference0 {
    public ReceiverPropertyReference(ConnectionManager propertyHolder) {
        super(propertyHolder);
    }

    @Override
    public Object get() {
        return ConnectionManager.readConnection((ConnectionManager) receiver);
    }

    @Override
    public String getName() {
        return StringResolver.resolveName("", '\u00a3', 'a', '\u0001');
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(ConnectionManager.class);
    }

    @Override
    public String getSignature() {
        return StringResolver.resolveSignature("", '\u00ca', '\u0005');
    }

    public void set(Object obj) {
        ConnectionManager.writeConnection((ConnectionManager) receiver, (GattConnection) obj);
    }
}
