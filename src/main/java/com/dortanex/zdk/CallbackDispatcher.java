/*
 * Adapts a Function1 callback to one of five static handlers: the kind chosen at construction
 * picks the handler, which receives the stored target and the argument cast to Throwable or
 * Boolean.
 */
package com.dortanex.zdk;

import functions.Function1;

// Routes a single-argument callback to the handler selected by kind
public final class CallbackDispatcher implements Function1 {
   public final int kind;
   public final Object target;

   public CallbackDispatcher(VerificationView$2 target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   public CallbackDispatcher(ZDK.OnSetupListener target) {
      // Kind 4 reaches the default branch of invoke, routing a Throwable to ZDK.onSetupError.
      this.kind = 4;
      this.target = target;
   }

   @Override
   public final Object invoke(Object argument) {
      switch(this.kind) {
      case 0:
         return VerificationView$2.onRequestFailed((VerificationView$2)this.target, (Throwable)argument);
      case 1:
         return VerificationView$2.onRequestResult((VerificationView$2)this.target, (Boolean)argument);
      case 2:
         return VerificationView$2.onVerifyFailed((VerificationView$2)this.target, (Throwable)argument);
      case 3:
         return VerificationView$2.onVerifyResult((VerificationView$2)this.target, (Boolean)argument);
      default:
         // Any kind outside 0 to 3 ends here, casting the target to ZDK.OnSetupListener.
         return ZDK.onSetupError((ZDK.OnSetupListener)this.target, (Throwable)argument);
      }
   }
}
