/*
 * Packs an Application and an int selector into an ActionFunction whose invoke passes the stored
 * application to one of ten BuildConfig factory methods, chosen by the selector, and returns the
 * result without keeping it.
 */
package app.provider;

import android.app.Application;

import app.function.ActionFunction;

public final class AppProviderFive
    implements ActionFunction
{
    /**
     * Chooses the factory: 0 to 8 each pick their own, and 9 or any other value, negative ones
     * included, goes to the default branch.
     */
    public final int selector;
    public final Application application;
    public AppProviderFive(Application application, int selector) {
        this.selector = selector;
        this.application = application;
    }
    // Returns the value picked by the selector, built from the application.
    @Override
    public final Object invoke() {
        switch(this.selector) {
            case 0:
                return BuildConfig.provideForAppFive0(this.application);
            case 1:
                return BuildConfig.provideForAppFive1(this.application);
            case 2:
                return BuildConfig.provideForAppFive2(this.application);
            case 3:
                return BuildConfig.provideForAppFive3(this.application);
            case 4:
                return BuildConfig.provideForAppFive4(this.application);
            case 5:
                return BuildConfig.provideForAppFive5(this.application);
            case 6:
                return BuildConfig.provideForAppFive6(this.application);
            case 7:
                return BuildConfig.provideForAppFive7(this.application);
            case 8:
                return BuildConfig.provideForAppFive8(this.application);
            // Example: selector 42 matches no case, so invoke returns
            // provideForAppFive9(application).
            default:
                return BuildConfig.provideForAppFive9(this.application);
        }
    }
}
