package app.provider;

import app.function.ActionFunction;
import app.json.JsonArraySerializer;
import app.json.JsonLiteralSerializer;
import app.json.JsonNullSerializer;
import app.json.JsonObjectSerializer;
import app.json.JsonPrimitiveSerializer;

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
            // The first such read makes the JVM initialise JsonPrimitiveSerializer if it has not run yet, so this case
            // can be slower once.
            case 9:
                return JsonPrimitiveSerializer.descriptor;
            case 10:
                return JsonNullSerializer.descriptor;
            case 11:
                return JsonLiteralSerializer.descriptor;
            case 12:
                return JsonObjectSerializer.descriptor;
            // Also taken for 13 and for any unexpected value, which therefore gets JsonArraySerializer.descriptor.
            default:
                return JsonArraySerializer.descriptor;
        }
    }
}
