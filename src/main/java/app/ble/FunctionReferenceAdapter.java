package app.ble;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KDeclarationContainer;

import kotlin.Unit;

public final class FunctionReferenceAdapter extends FunctionReference implements Function0 {
  public FunctionReferenceAdapter(CommandTarget commandTarget) {
    super(0, commandTarget);
  }

  public final void invokeDelegate() {
    CommandTarget.invokeTarget((CommandTarget) this.receiver);
  }

  @Override
  public final String getName() {
    return StringDecoder2.decode("",
        '"', (char) 1);
  }

  @Override
  public final KDeclarationContainer getOwner() {
    return Reflection.getOrCreateKotlinClass(CommandTarget.class);
  }

  @Override
  public final String getSignature() {
    return StringDecoder2.decode("",
        '\u0007', (char) 5);
  }

  @Override
  public Object invoke() {
    invokeDelegate();
    return Unit.INSTANCE;
  }
}
