package app.serial;

import buffer.Buffer;
import app.parse.Source;
import reader.ReaderContext;
import table.Row;

/**
 * Typed values are read by position, either from a Row or, for strings and counts, from a Buffer.
 */
public interface TypedReader {
    boolean getBoolean(Row row, int position);

    byte getByte(Row row, int position);

    char getChar(Row row, int position);

    ReaderContext getContext();

    double getDouble(Row row, int position);

    float getFloat(Row row, int position);

    int getInt(Row row, int position);

    long getLong(Row row, int position);

    NestedReader getObject(Row row, int position);

    short getShort(Row row, int position);

    String getString(Buffer buffer, int position);

    void reset(Buffer buffer);

    <T> T getOrCompute(Buffer buffer, int position, Source<? extends T> factory, T value);

    int getCount(Buffer buffer);

    /**
     * NoValue is an empty marker type with no members.
     */
    public static final class NoValue {}
}
