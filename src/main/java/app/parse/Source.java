package app.parse;

import app.schema.SubscriptionMatchPredicate;

import app.serial.NestedReader;

/**
 * Pairs a schema with a decoder that builds a T from a NestedReader.
 */
public interface Source<T> {
    SubscriptionMatchPredicate getSchema();
    T read(NestedReader reader);
}
