/*
 * Builds descriptors in two steps. build hands a fresh Builder to the caller's action, which calls
 * element once per element, and then wraps the Builder's lists in a BuiltDescriptor. primitive
 * makes descriptors that have no elements.
 */
package descriptors;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import primitives.PrimitiveDescriptor;

/**
 * Builds descriptors.
 */
public final class Descriptors {

    private Descriptors() {
    }

    /**
     * Collects the elements of a descriptor being built, in the order they are added.
     */
    public static final class Builder {
        public final List<String> names = new ArrayList<>();
        public final List<Descriptor> descriptors = new ArrayList<>();
    }

    public static BuiltDescriptor build(String serialName, SerialKind kind, Descriptor[] typeParameters,
            Function1<Builder, Unit> builderAction) {
        Builder builder = new Builder();
        // The action must run first: the BuiltDescriptor stores the Builder's lists themselves,
        // and element order is the order of the element calls.
        builderAction.invoke(builder);
        return new BuiltDescriptor(serialName, kind, typeParameters, builder.names, builder.descriptors);
    }

    public static void element(Builder builder, String elementName, Descriptor descriptor) {
        builder.names.add(elementName);
        builder.descriptors.add(descriptor);
    }

    public static PrimitiveDescriptor primitive(String serialName, PrimitiveKind kind) {
        return new PrimitiveDescriptor(serialName, kind);
    }
}
