package app.json;

/**
 * This class can be used as singleton for parsing and encoding Json.
 */
public abstract class Json {
    public final JsonConfig config;

    /**
     * Module with contextual and polymorphic serializers to be used in the resulting [Json] instance.
     */
    public final kotlinx.serialization.modules.b_2 serializersModule;

    public final kotlinx.serialization.json.internal.c_2 internalState = new kotlinx.serialization.json.internal.c_2();



    public Json(JsonConfig config, kotlinx.serialization.modules.b_2 serializersModule) {

        this.config = config;
        this.serializersModule = serializersModule;
    }


    /**
     * Default `Json` instance. Usable for any
     * purpose, but does not provide any individual configuration.
     *
     */
    public static final JsonDefault DEFAULT = new JsonDefault(new JsonConfig(0), kotlinx.serialization.modules.c_2.a);

    /**
     * Default `Json` instance.
     */
    public static final class JsonDefault extends Json {

        public JsonDefault(JsonConfig config, kotlinx.serialization.modules.b_2 serializersModule) {
            super(config, serializersModule);
        }
    }


}
