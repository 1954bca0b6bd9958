/*
 * Provides a shared runtime instance of the Marker annotation.
 */
package retrofit.adapter;

import java.lang.annotation.Annotation;

public final class MarkerAnnotation implements Marker {
  public static final Marker INSTANCE = new MarkerAnnotation();

  @Override public Class<? extends Annotation> annotationType() {
    return Marker.class;
  }

  /**
   * Any object implementing Marker counts as equal, and the constant hash code keeps equal
   * instances hashing alike.
   */
  @Override public boolean equals(Object o) {
    return o instanceof Marker;
  }

  @Override public int hashCode() {
    return 0;
  }

  @Override public String toString() {
    return "@" + Marker.class.getName() + "()";
  }
}
