package app.serial;

import buffer.Buffer;

/**
 * Can open further typed or nested readers over a Buffer.
 */
public interface NestedReader {
    TypedReader openReader(Buffer buffer);

    NestedReader openNested(Buffer buffer);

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
