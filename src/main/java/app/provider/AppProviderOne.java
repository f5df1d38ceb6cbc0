/*
 * Wraps an Application and an int selector as an ActionFunction; invoke hands the application to
 * one of thirty BuildConfig factory methods picked by the selector and returns that method's
 * result. The selector and application are final and are assigned only in the constructor, so one
 * instance keeps dispatching to the same factory. The result is not stored, so each invoke runs
 * the factory anew.
 */
package app.provider;

import android.app.Application;

import app.function.ActionFunction;

public final class AppProviderOne
    implements ActionFunction
{
    /**
     * 0 to 28 map to the factory with the matching number; 29 and any int outside 0 to 29 fall to
     * the default branch.
     */
    public final int selector;
    /**
     * Given as-is to the chosen factory; no null check is made here.
     */
    public final Application application;
    /**
     * Takes application first and selector second; to pick a different factory, build a new
     * instance.
     */
    public AppProviderOne(Application application, int selector) {
        this.selector = selector;
        this.application = application;
    }
    // Returns the value picked by the selector, built from the application.
    @Override
    public final Object invoke() {
        // Each case returns at once, so there is no fall-through between cases.
        switch(this.selector) {
            case 0:
                return BuildConfig.provideForAppOne0(this.application);
            case 1:
                return BuildConfig.provideForAppOne1(this.application);
            case 2:
                return BuildConfig.provideForAppOne2(this.application);
            case 3:
                return BuildConfig.provideForAppOne3(this.application);
            case 4:
                return BuildConfig.provideForAppOne4(this.application);
            case 5:
                return BuildConfig.provideForAppOne5(this.application);
            case 6:
                return BuildConfig.provideForAppOne6(this.application);
            case 7:
                return BuildConfig.provideForAppOne7(this.application);
            case 8:
                return BuildConfig.provideForAppOne8(this.application);
            case 9:
                return BuildConfig.provideForAppOne9(this.application);
            case 10:
                return BuildConfig.provideForAppOne10(this.application);
            case 11:
                return BuildConfig.provideForAppOne11(this.application);
            case 12:
                return BuildConfig.provideForAppOne12(this.application);
            case 13:
                return BuildConfig.provideForAppOne13(this.application);
            case 14:
                return BuildConfig.provideForAppOne14(this.application);
            case 15:
                return BuildConfig.provideForAppOne15(this.application);
            case 16:
                return BuildConfig.provideForAppOne16(this.application);
            case 17:
                return BuildConfig.provideForAppOne17(this.application);
            case 18:
                return BuildConfig.provideForAppOne18(this.application);
            case 19:
                return BuildConfig.provideForAppOne19(this.application);
            case 20:
                return BuildConfig.provideForAppOne20(this.application);
            case 21:
                return BuildConfig.provideForAppOne21(this.application);
            case 22:
                return BuildConfig.provideForAppOne22(this.application);
            case 23:
                return BuildConfig.provideForAppOne23(this.application);
            case 24:
                return BuildConfig.provideForAppOne24(this.application);
            case 25:
                return BuildConfig.provideForAppOne25(this.application);
            case 26:
                return BuildConfig.provideForAppOne26(this.application);
            case 27:
                return BuildConfig.provideForAppOne27(this.application);
            case 28:
                return BuildConfig.provideForAppOne28(this.application);
            // Example: selector 29, 30 or -3 all land here and call
            // provideForAppOne29(application).
            default:
                return BuildConfig.provideForAppOne29(this.application);
        }
    }
}
