package app.ble;

import c7.MutablePropertyReference0;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KDeclarationContainer;

// Bound mutable property reference on a PropertyHolder receiver.
public final class ReceiverPropertyReference extends MutablePropertyReference0 {
    public ReceiverPropertyReference(PropertyHolder propertyHolder) {
        super(propertyHolder);
    }

    @Override
    public Object get() {
        return PropertyHolder.readValue((PropertyHolder) receiver);
    }

    @Override
    public String getName() {
        return StringResolver.resolveName("", '\u00a3', 'a', '\u0001');
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(PropertyHolder.class);
    }

    @Override
    public String getSignature() {
        return StringResolver.resolveSignature("", '\u00ca', '\u0005');
    }

    public void set(Object obj) {
        PropertyHolder.writeValue((PropertyHolder) receiver, (GattConnection) obj);
    }
}
