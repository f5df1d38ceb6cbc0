// Stand-in for a class of the payment library (a billing service that is not served here): the iDEAL
// component's delegate (shrunk name), with no members called.
package com.adyen.checkout.ideal;

public interface b_2 {
}
