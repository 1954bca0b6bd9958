package app.di;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.instance.FactoryInstanceFactory;
import org.koin.core.module.Module;
import org.koin.core.qualifier.StringQualifier;

public final class RemoteFetchResultHelper {
     /**
      * value is not passed to reg.saveMapping; it only goes into the returned StringQualifier.
      */
     public static final StringQualifier fetchAndWrap(BeanDefinition def, Module reg, String firebaseKey, boolean override, int mask, String value) {
          FactoryInstanceFactory factory = new FactoryInstanceFactory<>(def);
          // Bit 4 set: override falls back to its default, false.
          if ((mask & 4) != 0) override = false;
          reg.saveMapping(firebaseKey, factory, override);
          return new StringQualifier(value);
     }
}
