package app.provider;

import functions.ActionFunction;
import app.json.c_2;
import app.json.l_2;
import app.json.o_2;
import app.json.r_2;
import app.json.t_2;

/**
 * Selectors 0 to 8 call BuildConfig. Selectors 9 to 12 and the default read static fields instead
 * of building anything.
 */
public final class MixedProvider
    implements ActionFunction
{
    public final int selector;
    public MixedProvider(int selector) {
        this.selector = selector;
    }
    // Returns the value picked by the selector; the last cases hand out shared static values.
    @Override
    public final Object invoke() {
        switch(this.selector) {
            case 0:
                return BuildConfig.provideSharedValue0();
            case 1:
                return BuildConfig.provideSharedValue1();
            case 2:
                return BuildConfig.provideSharedValue2();
            case 3:
                return BuildConfig.provideSharedValue3();
            case 4:
                return BuildConfig.provideSharedValue4();
            case 5:
                return BuildConfig.provideSharedValue5();
            case 6:
                return BuildConfig.provideSharedValue6();
            case 7:
                return BuildConfig.provideSharedValue7();
            case 8:
                return BuildConfig.provideSharedValue8();
            // The first such read makes the JVM initialise t_2 if it has not run yet, so this case
            // can be slower once.
            case 9:
                return t_2.b;
            case 10:
                return o_2.b;
            case 11:
                return l_2.a;
            case 12:
                return r_2.b;
            // Also taken for 13 and for any unexpected value, which therefore gets c_2.b.
            default:
                return c_2.b;
        }
    }
}
