package app.ble;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KDeclarationContainer;

import kotlin.Unit;

// Function reference that forwards invoke() to CommandTarget.processCommand on its receiver.
public final class ReceiverInvoker extends FunctionReference implements Function0 {

    public ReceiverInvoker(CommandTarget commandTarget) {
        super(0, commandTarget);
    }

    @Override
    public Object invoke() {
        callReceiver();
        return Unit.INSTANCE;
    }

    public final void callReceiver() {
        CommandTarget.processCommand((CommandTarget) this.receiver);
    }

    @Override
    public final String getName() {
        return StringDecoder.decodeWithThreeKeys("", ']', '\u00de', '\u0002');
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(CommandTarget.class);
    }

    @Override
    public final String getSignature() {
        return StringDecoder.decodeWithTwoKeys("", '\u00ad', '\u0005');
    }
}
