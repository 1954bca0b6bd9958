/*
 * Extends f_2, built with capacity and 1, and runs its a and b calls inside one lock per instance;
 * other inherited methods are not wrapped.
 */
package timing;

import o.f_2;

public class SynchronizedLruCache<T> extends f_2 {
       public final Object lock = new Object();
       public SynchronizedLruCache(int capacity) {
           super(capacity, 1);
       }

       @Override
       public boolean a(Object key) {
           synchronized (lock) {
                return super.a(key);
           }
       }

       @Override
       public T b() {
           synchronized (lock) {
              return (T) super.b();
           }
       }

}
