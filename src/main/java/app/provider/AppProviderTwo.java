/*
 * Holds an Application and an int selector as an ActionFunction; invoke passes the application to
 * one of thirty BuildConfig factory methods chosen by the selector and returns that factory's
 * result. Both fields are final and set only in the constructor, so each instance is tied to one
 * factory for its whole life. Nothing here keeps the result, so every invoke calls the factory
 * again.
 */
package app.provider;

import android.app.Application;

import app.function.ActionFunction;

public final class AppProviderTwo
    implements ActionFunction
{
    /**
     * 0 through 28 each select the factory with the same number; 29 and every int outside 0 to 29
     * go to the default branch.
     */
    public final int selector;
    /**
     * Passed as-is to the chosen factory; it is not checked for null here.
     */
    public final Application application;
    /**
     * Takes application first and selector second; to use another factory, create another
     * instance.
     */
    public AppProviderTwo(Application application, int selector) {
        this.selector = selector;
        this.application = application;
    }
    // Returns the value picked by the selector, built from the application.
    @Override
    public final Object invoke() {
        // Each case returns directly, so no case falls through.
        switch(this.selector) {
            case 0:
                return BuildConfig.provideForAppTwo0(this.application);
            case 1:
                return BuildConfig.provideForAppTwo1(this.application);
            case 2:
                return BuildConfig.provideForAppTwo2(this.application);
            case 3:
                return BuildConfig.provideForAppTwo3(this.application);
            case 4:
                return BuildConfig.provideForAppTwo4(this.application);
            case 5:
                return BuildConfig.provideForAppTwo5(this.application);
            case 6:
                return BuildConfig.provideForAppTwo6(this.application);
            case 7:
                return BuildConfig.provideForAppTwo7(this.application);
            case 8:
                return BuildConfig.provideForAppTwo8(this.application);
            case 9:
                return BuildConfig.provideForAppTwo9(this.application);
            case 10:
                return BuildConfig.provideForAppTwo10(this.application);
            case 11:
                return BuildConfig.provideForAppTwo11(this.application);
            case 12:
                return BuildConfig.provideForAppTwo12(this.application);
            case 13:
                return BuildConfig.provideForAppTwo13(this.application);
            case 14:
                return BuildConfig.provideForAppTwo14(this.application);
            case 15:
                return BuildConfig.provideForAppTwo15(this.application);
            case 16:
                return BuildConfig.provideForAppTwo16(this.application);
            case 17:
                return BuildConfig.provideForAppTwo17(this.application);
            case 18:
                return BuildConfig.provideForAppTwo18(this.application);
            case 19:
                return BuildConfig.provideForAppTwo19(this.application);
            case 20:
                return BuildConfig.provideForAppTwo20(this.application);
            case 21:
                return BuildConfig.provideForAppTwo21(this.application);
            case 22:
                return BuildConfig.provideForAppTwo22(this.application);
            case 23:
                return BuildConfig.provideForAppTwo23(this.application);
            case 24:
                return BuildConfig.provideForAppTwo24(this.application);
            case 25:
                return BuildConfig.provideForAppTwo25(this.application);
            case 26:
                return BuildConfig.provideForAppTwo26(this.application);
            case 27:
                return BuildConfig.provideForAppTwo27(this.application);
            case 28:
                return BuildConfig.provideForAppTwo28(this.application);
            // Example: selector 29 or selector -7 ends here and returns
            // provideForAppTwo29(application).
            default:
                return BuildConfig.provideForAppTwo29(this.application);
        }
    }
}
