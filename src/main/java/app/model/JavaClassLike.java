/*
 * A class-like element whose type parameters also come as a typed list.
 */
package app.model;

import java.util.List;

public interface JavaClassLike extends JavaElementBase, JavaTypeParameterized {
	List<JavaTypeParameter> getParameters();
}
