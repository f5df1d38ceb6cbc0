/*
 * A Translator that exposes type parameters as a raw ArrayList; callers cast the elements.
 */
package app.model;

import java.util.ArrayList;

public interface JavaTypeParameterized extends Translator {
	ArrayList getTypeParameters();
}
