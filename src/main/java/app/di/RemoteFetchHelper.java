package app.di;

public final class RemoteFetchHelper {
     /**
      * Passes a new ac.f_2 wrapping def to reg.c, then returns that same instance.
      */
     public static final ac.f_2 fetch(zb.a_2 def, cc.a_2 reg, String firebaseKey, boolean override) {
          ac.f_2 factory = new ac.f_2<>(def);
          reg.c(firebaseKey, factory, override);
          return factory;
     }
}
