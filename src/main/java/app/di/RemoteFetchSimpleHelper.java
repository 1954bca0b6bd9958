/*
 * Wraps def in a new FactoryInstanceFactory and saves it in reg under firebaseKey, passing
 * override through unchanged; nothing is returned.
 */
package app.di;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.instance.FactoryInstanceFactory;
import org.koin.core.module.Module;

public final class RemoteFetchSimpleHelper {
          public static void fetchSimple(BeanDefinition def, Module reg, String firebaseKey, boolean override) {
               FactoryInstanceFactory factory = new FactoryInstanceFactory<>(def);
               reg.saveMapping(firebaseKey, factory, override);
          }
}
