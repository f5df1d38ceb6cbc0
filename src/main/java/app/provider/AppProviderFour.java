/*
 * Packs an Application and an int selector into an ActionFunction; each invoke call passes the
 * stored application to one of thirty BuildConfig factory methods, chosen by the selector, and
 * returns what that method gives. Both fields are final and set only in the constructor, so an
 * instance always uses the same factory. Nothing here caches the result, so every call reaches the
 * factory again.
 */
package app.provider;

import android.app.Application;

import app.function.ActionFunction;

public final class AppProviderFour
    implements ActionFunction
{
    /**
     * Values 0 through 28 each pick the factory with the same suffix; 29 and every value outside 0
     * to 29, negatives included, go to the default branch.
     */
    public final int selector;
    /**
     * Passed unchanged to whichever factory is picked; the constructor does not check it for null.
     */
    public final Application application;
    /**
     * The parameter order is application then selector, the reverse of the field order, so callers
     * must keep that order.
     */
    public AppProviderFour(Application application, int selector) {
        this.selector = selector;
        this.application = application;
    }
    // Returns the value picked by the selector, built from the application.
    @Override
    public final Object invoke() {
        // Every case returns directly, so no case falls through into the next.
        switch(this.selector) {
            case 0:
                return BuildConfig.provideForAppFour0(this.application);
            case 1:
                return BuildConfig.provideForAppFour1(this.application);
            case 2:
                return BuildConfig.provideForAppFour2(this.application);
            case 3:
                return BuildConfig.provideForAppFour3(this.application);
            case 4:
                return BuildConfig.provideForAppFour4(this.application);
            case 5:
                return BuildConfig.provideForAppFour5(this.application);
            case 6:
                return BuildConfig.provideForAppFour6(this.application);
            case 7:
                return BuildConfig.provideForAppFour7(this.application);
            case 8:
                return BuildConfig.provideForAppFour8(this.application);
            case 9:
                return BuildConfig.provideForAppFour9(this.application);
            case 10:
                return BuildConfig.provideForAppFour10(this.application);
            case 11:
                return BuildConfig.provideForAppFour11(this.application);
            case 12:
                return BuildConfig.provideForAppFour12(this.application);
            case 13:
                return BuildConfig.provideForAppFour13(this.application);
            case 14:
                return BuildConfig.provideForAppFour14(this.application);
            case 15:
                return BuildConfig.provideForAppFour15(this.application);
            case 16:
                return BuildConfig.provideForAppFour16(this.application);
            case 17:
                return BuildConfig.provideForAppFour17(this.application);
            case 18:
                return BuildConfig.provideForAppFour18(this.application);
            case 19:
                return BuildConfig.provideForAppFour19(this.application);
            case 20:
                return BuildConfig.provideForAppFour20(this.application);
            case 21:
                return BuildConfig.provideForAppFour21(this.application);
            case 22:
                return BuildConfig.provideForAppFour22(this.application);
            case 23:
                return BuildConfig.provideForAppFour23(this.application);
            case 24:
                return BuildConfig.provideForAppFour24(this.application);
            case 25:
                return BuildConfig.provideForAppFour25(this.application);
            case 26:
                return BuildConfig.provideForAppFour26(this.application);
            case 27:
                return BuildConfig.provideForAppFour27(this.application);
            case 28:
                return BuildConfig.provideForAppFour28(this.application);
            // Example: selector 29 and selector -1 both end here and return
            // provideForAppFour29(application).
            default:
                return BuildConfig.provideForAppFour29(this.application);
        }
    }
}
