/*
 * Because of name(), an enum implementing this interface satisfies it without writing that method.
 */
package com.dortanex.zdk;

/**
 * An SDK error: a code, its message and a name.
 */
public interface ErrorType {
    String getCode();

    String getMessage();

    String name();
}
