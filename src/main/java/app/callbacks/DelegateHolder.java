/*
 * Lets a wrapper expose the w0.b_2 instance it forwards to.
 */
package app.callbacks;

public interface DelegateHolder {
    w0.b_2 getDelegate();
}
