/*
 * Appends the simple class name, open, the name again and close to the builder, returning its
 * whole contents.
 */
package retrofit.adapter;

public final class ClassNameWrapper {
  public static String appendNames(Class<?> service, StringBuilder builder, String open, String close) {
    builder.append(service.getSimpleName());
    builder.append(open);
    builder.append(service.getSimpleName());
    builder.append(close);
    return builder.toString();
  }
}
