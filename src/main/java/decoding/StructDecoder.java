package decoding;

import deserialization.Deserializer;

import kotlin.reflect.KClass;

/**
 * A decoder of a structure's elements, with the module that holds the registered serializers.
 */
public interface StructDecoder {
    Module serializersModule();

    interface Module {
        /** The serializer registered for a subclass of baseClass under serialName, or null. */
        Deserializer defaultDeserializer(KClass<?> baseClass, String serialName);
    }
}
