/*
 * Stand-in for the billing helper's exception (the store is not part of this project): a store
 * call that failed, with its result's message.
 */
package com.android.vending.billing.util;

public class IabException extends Exception {
    public IabException(IabResult result) {
        super(result.toString());
    }
}
