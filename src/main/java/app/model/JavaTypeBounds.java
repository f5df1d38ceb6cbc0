/*
 * A member owner whose upper bounds are returned as a collection of JavaMethod.
 */
package app.model;

import java.util.Collection;

public interface JavaTypeBounds extends JavaMemberOwner {
	Collection<JavaMethod> getUpperBounds();
}
