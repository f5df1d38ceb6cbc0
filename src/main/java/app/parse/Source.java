/*
 * Reads a T from a NestedReader and exposes its schema Descriptor.
 */
package app.parse;

import descriptors.Descriptor;

import app.serial.NestedReader;

public interface Source<T> {
    Descriptor getSchema();
    T read(NestedReader reader);
}
