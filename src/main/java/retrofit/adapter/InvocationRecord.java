package retrofit.adapter;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

/**
 * A recorded method invocation containing the {@linkplain Method method} and the arguments
 * passed to it.
 */
public final class InvocationRecord {
  /** The method invoked. */
  public final Method method;
  public final List<?> arguments;

  public InvocationRecord(Method method, List<?> arguments) {
    this.method = method;
    this.arguments = Collections.unmodifiableList(arguments);
  }

  @Override
  public String toString() {
    return String.format("", this.method.getDeclaringClass().getName(), this.method.getName(),
        this.arguments);
  }
}
