package app.json;

/**
 * This class can be used as singleton for parsing and encoding Json.
 */
public abstract class Json {
    public final JsonConfig config;

    /**
     * Module with contextual and polymorphic serializers to be used in the resulting [Json] instance.
     */
    public final kotlinx.serialization.modules.SerializersModule serializersModule;

    /**
     * Each Json instance, DEFAULT included, gets its own cache, created with it.
     */
    public final kotlinx.serialization.json.internal.DescriptorSchemaCache internalState = new kotlinx.serialization.json.internal.DescriptorSchemaCache();



    public Json(JsonConfig config, kotlinx.serialization.modules.SerializersModule serializersModule) {

        this.config = config;
        this.serializersModule = serializersModule;
    }

    /**
     * Parses [string] as JSON and reads a T from it with [deserializer].
     */
    public final <T> T decodeFromString(app.parse.Source<? extends T> deserializer, String string) {
        // The whole string is parsed into a tree before decoding starts, so parse errors are
        // thrown before the deserializer runs.
        return deserializer.read(new JsonTreeDecoder(this, new JsonTreeReader(string).read()));
    }


    /**
     * Default `Json` instance. Usable for any
     * purpose, but does not provide any individual configuration.
     *
     */
    public static final JsonDefault DEFAULT = new JsonDefault(new JsonConfig(0), kotlinx.serialization.modules.SerializersModuleBuildersKt.EmptySerializersModule());

    /**
     * Default `Json` instance.
     */
    public static final class JsonDefault extends Json {

        public JsonDefault(JsonConfig config, kotlinx.serialization.modules.SerializersModule serializersModule) {
            super(config, serializersModule);
        }
    }


}
