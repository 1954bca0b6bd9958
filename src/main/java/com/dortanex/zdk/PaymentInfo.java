/*
 * getIsTokenized is boxed, so it may be null as well as true or false.
 */
package com.dortanex.zdk;

public interface PaymentInfo {
    Boolean getIsTokenized();
}
