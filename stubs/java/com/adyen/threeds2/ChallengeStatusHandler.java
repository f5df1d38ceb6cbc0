// Stand-in for the 3-D Secure SDK's ChallengeStatusHandler (the SDK is not served here): the app's
// callback for the end of a challenge.
package com.adyen.threeds2;

public interface ChallengeStatusHandler {

    void onCompletion(ChallengeResult result);
}
