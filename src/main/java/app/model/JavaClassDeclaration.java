/*
 * Describes a class declaration: kind flags, outer class, supertypes, permitted types, record
 * components, inner classes, fields, methods and constructors. Member, visibility and
 * type-parameter capabilities come from its parent interfaces. Several lists are raw types, so
 * callers cast their elements.
 */
package app.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public interface JavaClassDeclaration extends JavaMemberOwner, JavaVisibilityOwner, JavaTypeParameterized {
	/**
	 * Despite the name, this returns an FqName, not a ClassId.
	 */
	kotlin.reflect.jvm.internal.impl.name.FqName getClassId();

	boolean isInterface();

	boolean isEnum();

	boolean isAnnotation();

	boolean isSealed();

	boolean isStaticClass();

	kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaClass getOuterClass();

	ArrayList getSupertypes();

	List getPermittedTypes();

	List getRecordComponents();

	List getInnerClasses();

	List getFields();

	Collection<JavaMethod> getMethods();

	Collection<JavaMethod> getConstructors();
}
