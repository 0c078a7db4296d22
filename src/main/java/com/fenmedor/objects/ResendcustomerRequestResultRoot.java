/*
 * Wraps a single ResendcustomerRequestResult in a field of the same name; the getter returns null
 * until the setter has stored one.
 */
package com.fenmedor.objects;

public class ResendcustomerRequestResultRoot {
    private ResendcustomerRequestResult ResendcustomerRequestResult;
    public ResendcustomerRequestResult getResendcustomerRequestResult() {
        return ResendcustomerRequestResult;
    }
    public void setResendcustomerRequestResult(ResendcustomerRequestResult ResendcustomerRequestResult) {
        this.ResendcustomerRequestResult = ResendcustomerRequestResult;
    }
}
