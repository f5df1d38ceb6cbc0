/*
 * Declares reads of string, primitive and nested fields addressed by a Descriptor and a position.
 * It also declares a SerializersModule context, a per-descriptor count and a reset. getOrCompute
 * takes a Source factory and a value of the same type, and NoValue is an empty nested class.
 */
package app.serial;

import descriptors.Descriptor;
import app.parse.Source;
import kotlinx.serialization.modules.SerializersModule;

public interface TypedReader {
    boolean getBoolean(Descriptor row, int position);

    byte getByte(Descriptor row, int position);

    char getChar(Descriptor row, int position);

    SerializersModule getContext();

    double getDouble(Descriptor row, int position);

    float getFloat(Descriptor row, int position);

    int getInt(Descriptor row, int position);

    long getLong(Descriptor row, int position);

    NestedReader getObject(Descriptor row, int position);

    short getShort(Descriptor row, int position);

    String getString(Descriptor buffer, int position);

    void reset(Descriptor buffer);

    <T> T getOrCompute(Descriptor buffer, int position, Source<? extends T> factory, T value);

    int getCount(Descriptor buffer);

    public static final class NoValue {}
}
