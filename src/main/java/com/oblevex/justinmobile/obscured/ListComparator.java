package com.oblevex.justinmobile.obscured;

import java.util.List;

public final class ListComparator {

    private ListComparator() {
    }

    /**
     * Whether both lists hold the same elements, in any order.
     */
    public static <T> boolean areEqual(List<T> a, List<T> b) {
        return a.size() == b.size() && a.containsAll(b) && b.containsAll(a);
    }
}
