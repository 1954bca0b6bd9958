package app.di;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.instance.SingleInstanceFactory;
import org.koin.core.module.Module;

public final class RemoteFetchHelper {
     /**
      * Passes a new SingleInstanceFactory wrapping def to reg.saveMapping, then returns that same instance.
      */
     public static final SingleInstanceFactory fetch(BeanDefinition def, Module reg, String firebaseKey, boolean override) {
          SingleInstanceFactory factory = new SingleInstanceFactory<>(def);
          reg.saveMapping(firebaseKey, factory, override);
          return factory;
     }
}
