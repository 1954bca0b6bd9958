package app.di;

public final class DefinitionRegistrar {
              /**
               * Only bit 4 of mask is tested; other bits have no effect.
               */
              public static void fetchIgnoreFlag(zb.a_2  def, cc.a_2  reg, String led, boolean override, int mask) {
                   ac.a_2 factory = new ac.a_2<>(def);
                   // Bit 4 set: override falls back to its default, false.
                   if ((mask & 4) != 0) override = false;
                   reg.c(led, factory, override);
              }
}
