package app.ble;

import b7.a_2;

import c7.g_2;
import c7.x_2;

import i7.f_2;

import p6.n_2;

// Function reference that forwards invoke() to CommandTarget.processCommand on its receiver.
public final class ReceiverInvoker extends g_2 implements a_2 {

    public ReceiverInvoker(CommandTarget commandTarget) {
        super(0, commandTarget);
    }

    @Override
    public Object invoke() {
        callReceiver();
        return n_2.a;
    }

    public final void callReceiver() {
        CommandTarget.processCommand((CommandTarget) this.receiver);
    }

    @Override
    public final String getName() {
        return StringDecoder.decodeWithThreeKeys("", ']', '\u00de', '\u0002');
    }

    @Override
    public final f_2 getOwner() {
        return x_2.a(CommandTarget.class);
    }

    @Override
    public final String getSignature() {
        return StringDecoder.decodeWithTwoKeys("", '\u00ad', '\u0005');
    }
}
