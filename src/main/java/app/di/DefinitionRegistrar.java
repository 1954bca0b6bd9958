/*
 * Wraps def in a new FactoryInstanceFactory and saves it in reg under led; bit 4 of mask forces
 * override to false.
 */
package app.di;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.instance.FactoryInstanceFactory;
import org.koin.core.module.Module;

public final class DefinitionRegistrar {
              public static void fetchIgnoreFlag(BeanDefinition  def, Module  reg, String led, boolean override, int mask) {
                   FactoryInstanceFactory factory = new FactoryInstanceFactory<>(def);
                   // Bit 4 set: override falls back to its default, false.
                   if ((mask & 4) != 0) override = false;
                   // Mask 5 clears override; mask 3 passes it through unchanged.
                   reg.saveMapping(led, factory, override);
              }
}
