// Stand-in for the payment library's SessionDropInService (billing service not served here):
// the base class of the app's payment service. It does no work.
package com.adyen.checkout.dropin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The service the payment screen would talk to during a session; nothing binds to it here. */
public class SessionDropInService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
