/*
 * Declares a reader over one structured value. It can check whether the value is present, read it
 * as a string or primitive, or open typed or nested readers for a Descriptor.
 */
package app.serial;

import descriptors.Descriptor;

public interface NestedReader {
    TypedReader openReader(Descriptor buffer);

    NestedReader openNested(Descriptor buffer);

    boolean isPresent();

    String getString();

    boolean getBoolean();

    int getInt();

    long getLong();

    short getShort();

    byte getByte();

    float getFloat();

    double getDouble();

    char getChar();
}
