/*
 * Payment outcome callbacks: success is required, while failure and cancel default to nothing.
 */
package com.cyvario.library.sdk.pay;

public abstract class PayListener {

    public abstract void paySuccess();

    public void payFailure(){}

    public void payCancel(){}
}
