package app.di;

public final class RemoteFetchResultHelper {
     /**
      * value is not passed to reg.c; it only goes into the returned ec.b_2.
      */
     public static final ec.b_2 fetchAndWrap(zb.a_2 def, cc.a_2 reg, String firebaseKey, boolean override, int mask, String value) {
          ac.a_2 factory = new ac.a_2<>(def);
          // Bit 4 set: override falls back to its default, false.
          if ((mask & 4) != 0) override = false;
          reg.c(firebaseKey, factory, override);
          return new ec.b_2(value);
     }
}
