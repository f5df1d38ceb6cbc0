// Stand-in for androidx data binding's DataBinderMapper (databinding-runtime is not served
// here): only the members the app calls.
package androidx.databinding;

import java.util.Collections;
import java.util.List;

/** Maps layouts to their generated bindings; a mapper names the mappers of its libraries. */
public abstract class DataBinderMapper {
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
