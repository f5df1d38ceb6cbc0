// Stand-in for compose runtime's record of an invalidated scope, which the served runtime keeps
// private: only its slot location, the key that app/sort orders these records by.
package androidx.compose.runtime;

public final class J_2 {
    public int b;
}
