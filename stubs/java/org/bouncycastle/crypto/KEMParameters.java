// Stand-in for org.bouncycastle.crypto.KEMParameters (bcprov is not a dependency of this build):
// the marker for a key-encapsulation parameter set.
package org.bouncycastle.crypto;

public interface KEMParameters {
}
