// Stand-in for the 3-D Secure SDK's R (the SDK is not served here): the symbols of its resources
// that the fragments use. The resources themselves ship in the app's res, so the values are the
// app's, as a build gives a library's R the merged values.
package com.adyen.threeds2;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int button_cancel = com.jallazo.gardalandexpress.R.id.button_cancel;

        private id() {
        }
    }

    public static final class layout {
        public static final int a3ds2_view_challenge_loading = com.jallazo.gardalandexpress.R.layout.a3ds2_view_challenge_loading;

        private layout() {
        }
    }
}
