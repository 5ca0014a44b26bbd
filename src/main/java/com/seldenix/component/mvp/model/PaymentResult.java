package com.seldenix.component.mvp.model;

/**
 * A payment's outcome: 1 paid, 2 cancelled, any other code failed.
 */
public class PaymentResult {

    private final int resultCode;

    public PaymentResult(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
