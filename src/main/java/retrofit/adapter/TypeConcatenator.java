/*
 * Appends the type's toString form to the given string.
 */
package retrofit.adapter;

import java.lang.reflect.Type;

public final class TypeConcatenator {
  public static String concatWithType(String concat, Type type) {
    return concat + type;
  }
}
