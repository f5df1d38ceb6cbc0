// Stand-in for the 3-D Secure SDK's CompletionEvent (the SDK is not served here): a challenge that
// ran to its end, with the transaction status the ACS gave.
package com.adyen.threeds2;

public final class CompletionEvent {
    private final String transactionStatus;

    public CompletionEvent(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }
}
