/*
 * Mutable holder for one PEM block's type, header list and content bytes, plus a shared
 * unmodifiable empty list.
 */
package app.pem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PemObject {
    public static final List EMPTY_ATTRIBUTES = Collections.unmodifiableList(new ArrayList());

    public String type;
    public List headers;
    public byte[] content;
}
