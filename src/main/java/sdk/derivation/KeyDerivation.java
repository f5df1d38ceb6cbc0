/*
 * Contract for deriving keys by name: createKey works from parameters and raw bytes, and deriveKey
 * works from a source key and a key spec.
 */
package sdk.derivation;

import sdk.keys.DerivedKey;
import sdk.keys.KeyParameters;
import sdk.keysource.SourceKey;
import sdk.keyspec.KeySpec;

/**
 * Derives a key from key material.
 */
abstract class KeyDerivation {

    public abstract String getName();

    public abstract DerivedKey createKey(KeyParameters parameters, byte[] material);

    public abstract DerivedKey deriveKey(SourceKey sourceKey, KeySpec spec);
}
