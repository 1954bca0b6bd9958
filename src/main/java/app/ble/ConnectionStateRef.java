package app.ble;

import c7.l_2;
import c7.x_2;

import i7.f_2;

public final class ConnectionStateRef extends l_2 {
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
    public f_2 getOwner() {
        return x_2.a(ConnectionManager.class);
    }

    @Override
    public String getSignature() {
        return StringDecoder2.decodeWithSeed("", '\u00d0', '\u0092', '\u0001');
    }

    public void set(Object value) {
        ConnectionManager.writeConnection((ConnectionManager)this.receiver, (GattConnection)value);
    }
}
