// Stand-in for the 3-D Secure SDK's ChallengeStatusReceiver (the SDK is not served here): the
// receiver of the challenge flow's events.
package com.adyen.threeds2;

public interface ChallengeStatusReceiver {

    void completed(CompletionEvent event);

    void cancelled();

    void timedout();

    void protocolError(ProtocolErrorEvent event);

    void runtimeError(RuntimeErrorEvent event);
}
