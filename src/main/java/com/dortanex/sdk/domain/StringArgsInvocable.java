/*
 * Defers one argument-free call that takes three strings. Variant 0 runs Account.loginAccountTask,
 * and any other value runs Key.submitShareCode, each with first, second and third in that order.
 */
package com.dortanex.sdk.domain;

import kotlin.jvm.functions.Function0;

// Dispatches to the target chosen by variant.
public final class StringArgsInvocable implements Function0 {
    public final int variant;
    public final String first;
    public final String second;
    public final String third;

    public StringArgsInvocable(String first, String second, String third, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke() {
        if (variant == 0) {
            return Account.loginAccountTask(first, second, third);
        } else {
            return Key.submitShareCode(first, second, third);
        }
    }
}
