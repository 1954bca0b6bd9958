package app.ble;

import b7.a_2;

import c7.g_2;
import c7.x_2;

import i7.f_2;

import p6.n_2;

public final class FunctionReferenceAdapter extends g_2 implements a_2 {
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
  public final f_2 getOwner() {
    return x_2.a(CommandTarget.class);
  }

  @Override
  public final String getSignature() {
    return StringDecoder2.decode("",
        '\u0007', (char) 5);
  }

  @Override
  public Object invoke() {
    invokeDelegate();
    return n_2.a;
  }
}
