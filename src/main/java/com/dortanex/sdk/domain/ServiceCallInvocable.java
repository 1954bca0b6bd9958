/*
 * Defers one argument-free service call chosen by variant, covering Account actions,
 * Key.fetchSyncStatus and three Dortanex bundle builders. No state beyond variant is held, so the
 * eight shared constants below cover variants 0 to 7 and can be reused instead of building new
 * instances.
 */
package com.dortanex.sdk.domain;

import kotlin.jvm.functions.Function0;

// Dispatches to the target chosen by variant.
public final class ServiceCallInvocable implements Function0 {
    /**
     * Each constant's number is its variant. ACCOUNT_ZERO to ACCOUNT_THREE run the Account calls,
     * KEY_FOUR fetches key sync status, and DORTANEX_FIVE to DORTANEX_SEVEN build the policy, FAQ
     * and terms bundles.
     */
    public static final ServiceCallInvocable ACCOUNT_ZERO = new ServiceCallInvocable(0);
    public static final ServiceCallInvocable ACCOUNT_ONE = new ServiceCallInvocable(1);
    public static final ServiceCallInvocable ACCOUNT_TWO = new ServiceCallInvocable(2);
    public static final ServiceCallInvocable ACCOUNT_THREE = new ServiceCallInvocable(3);
    public static final ServiceCallInvocable KEY_FOUR = new ServiceCallInvocable(4);
    public static final ServiceCallInvocable DORTANEX_FIVE = new ServiceCallInvocable(5);
    public static final ServiceCallInvocable DORTANEX_SIX = new ServiceCallInvocable(6);
    public static final ServiceCallInvocable DORTANEX_SEVEN = new ServiceCallInvocable(7);
    public final int variant;

    public ServiceCallInvocable(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        // A value built through the public constructor that is above 7 or negative also builds the
        // terms bundle.
        switch (variant) {
            case 0:
                return Account.checkLoggedInAction();
            case 1:
                return Account.logoutAction();
            case 2:
                return Account.getZuidAndValidate();
            case 3:
                return Account.fetchAccountIdAction();
            case 4:
                return Key.fetchSyncStatus();
            case 5:
                return Dortanex.buildPolicyBundle();
            case 6:
                return Dortanex.buildFaqBundle();
            default:
                return Dortanex.buildTermsBundle();
        }
    }
}
