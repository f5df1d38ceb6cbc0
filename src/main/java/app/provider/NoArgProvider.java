/*
 * Holds only an int selector and, as an ActionFunction, maps each invoke call to one of thirty
 * argument-free BuildConfig methods, returning that method's result. The selector is final and set
 * in the constructor, so an instance always calls the same method. Nothing is cached here, so each
 * call reaches that method afresh.
 */
package app.provider;

import app.function.ActionFunction;

public final class NoArgProvider
    implements ActionFunction
{
    /**
     * 0 through 28 map to the provideValue method with the same number; 29 and any other int use
     * the default branch.
     */
    public final int selector;
    /**
     * No range check happens here, so any int is accepted and later resolved by the switch.
     */
    public NoArgProvider(int selector) {
        this.selector = selector;
    }
    // Returns the value picked by the selector given at construction.
    @Override
    public final Object invoke() {
        // Each case returns at once, so there is no fall-through between cases.
        switch(this.selector) {
            case 0:
                return BuildConfig.provideValue0();
            case 1:
                return BuildConfig.provideValue1();
            case 2:
                return BuildConfig.provideValue2();
            case 3:
                return BuildConfig.provideValue3();
            case 4:
                return BuildConfig.provideValue4();
            case 5:
                return BuildConfig.provideValue5();
            case 6:
                return BuildConfig.provideValue6();
            case 7:
                return BuildConfig.provideValue7();
            case 8:
                return BuildConfig.provideValue8();
            case 9:
                return BuildConfig.provideValue9();
            case 10:
                return BuildConfig.provideValue10();
            case 11:
                return BuildConfig.provideValue11();
            case 12:
                return BuildConfig.provideValue12();
            case 13:
                return BuildConfig.provideValue13();
            case 14:
                return BuildConfig.provideValue14();
            case 15:
                return BuildConfig.provideValue15();
            case 16:
                return BuildConfig.provideValue16();
            case 17:
                return BuildConfig.provideValue17();
            case 18:
                return BuildConfig.provideValue18();
            case 19:
                return BuildConfig.provideValue19();
            case 20:
                return BuildConfig.provideValue20();
            case 21:
                return BuildConfig.provideValue21();
            case 22:
                return BuildConfig.provideValue22();
            case 23:
                return BuildConfig.provideValue23();
            case 24:
                return BuildConfig.provideValue24();
            case 25:
                return BuildConfig.provideValue25();
            case 26:
                return BuildConfig.provideValue26();
            case 27:
                return BuildConfig.provideValue27();
            case 28:
                return BuildConfig.provideValue28();
            // Example: selector 30 or -5 has no case and returns provideValue29(), the same as
            // selector 29.
            default:
                return BuildConfig.provideValue29();
        }
    }
}
