package app.json;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation that gives alternative [names] to be used instead of property names
 * during serialization and deserialization.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface JsonNames {

    // Alternative names for the property. The empty @Target means this can't be placed on a
    // declaration directly.
    public String[] names();

}
