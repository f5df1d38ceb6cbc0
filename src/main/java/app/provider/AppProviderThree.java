/*
 * Binds an Application and an int selector into an ActionFunction; calling invoke forwards the
 * application to one of thirty BuildConfig factory methods selected by the selector and returns
 * whatever it yields. Because both fields are final and set only by the constructor, the factory
 * an instance calls never changes. No result is cached here, so repeated invoke calls each run the
 * factory again.
 */
package app.provider;

import android.app.Application;

import app.function.ActionFunction;

public final class AppProviderThree
    implements ActionFunction
{
    /**
     * Values 0 to 28 pick the factory with the same suffix; 29 and any value outside 0 to 29,
     * including negatives, reach the default branch.
     */
    public final int selector;
    /**
     * Handed unchanged to the selected factory; the constructor accepts null without checking.
     */
    public final Application application;
    /**
     * Argument order is application then selector; any int is accepted, since range is only
     * resolved by the switch.
     */
    public AppProviderThree(Application application, int selector) {
        this.selector = selector;
        this.application = application;
    }
    // Returns the value picked by the selector, built from the application.
    @Override
    public final Object invoke() {
        // Every case returns immediately, so none falls through into the next.
        switch(this.selector) {
            case 0:
                return BuildConfig.provideForAppThree0(this.application);
            case 1:
                return BuildConfig.provideForAppThree1(this.application);
            case 2:
                return BuildConfig.provideForAppThree2(this.application);
            case 3:
                return BuildConfig.provideForAppThree3(this.application);
            case 4:
                return BuildConfig.provideForAppThree4(this.application);
            case 5:
                return BuildConfig.provideForAppThree5(this.application);
            case 6:
                return BuildConfig.provideForAppThree6(this.application);
            case 7:
                return BuildConfig.provideForAppThree7(this.application);
            case 8:
                return BuildConfig.provideForAppThree8(this.application);
            case 9:
                return BuildConfig.provideForAppThree9(this.application);
            case 10:
                return BuildConfig.provideForAppThree10(this.application);
            case 11:
                return BuildConfig.provideForAppThree11(this.application);
            case 12:
                return BuildConfig.provideForAppThree12(this.application);
            case 13:
                return BuildConfig.provideForAppThree13(this.application);
            case 14:
                return BuildConfig.provideForAppThree14(this.application);
            case 15:
                return BuildConfig.provideForAppThree15(this.application);
            case 16:
                return BuildConfig.provideForAppThree16(this.application);
            case 17:
                return BuildConfig.provideForAppThree17(this.application);
            case 18:
                return BuildConfig.provideForAppThree18(this.application);
            case 19:
                return BuildConfig.provideForAppThree19(this.application);
            case 20:
                return BuildConfig.provideForAppThree20(this.application);
            case 21:
                return BuildConfig.provideForAppThree21(this.application);
            case 22:
                return BuildConfig.provideForAppThree22(this.application);
            case 23:
                return BuildConfig.provideForAppThree23(this.application);
            case 24:
                return BuildConfig.provideForAppThree24(this.application);
            case 25:
                return BuildConfig.provideForAppThree25(this.application);
            case 26:
                return BuildConfig.provideForAppThree26(this.application);
            case 27:
                return BuildConfig.provideForAppThree27(this.application);
            case 28:
                return BuildConfig.provideForAppThree28(this.application);
            // Example: selector 29 and selector 100 both end here and return
            // provideForAppThree29(application).
            default:
                return BuildConfig.provideForAppThree29(this.application);
        }
    }
}
