package app.ble;

import c7.l_2;
import c7.x_2;

import i7.f_2;

public final class ReceiverPropertyRef extends l_2 {
    public ReceiverPropertyRef(ConnectionController controller) {
        super(controller);
    }

    @Override
    public f_2 getOwner() {
        return x_2.a(ConnectionController.class);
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
        return ConnectionController.readConnection((ConnectionController) this.receiver);
    }

    public void set(Object obj) {
        ConnectionController.writeConnection((ConnectionController) this.receiver, (GattConnection) obj);
    }
}
