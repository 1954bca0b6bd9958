package app.di;

public final class RemoteFetchSimpleHelper {
          /**
           * Same as fetchIgnoreFlag, except override is always passed through unchanged.
           */
          public static void fetchSimple(zb.a_2 def, cc.a_2 reg, String firebaseKey, boolean override) {
               ac.a_2 factory = new ac.a_2<>(def);
               reg.c(firebaseKey, factory, override);
          }
}
