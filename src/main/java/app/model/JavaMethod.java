/*
 * Describes a method by its name, signature, value parameters, default flag and return type.
 */
package app.model;

import java.util.ArrayList;

public interface JavaMethod extends JavaType {
	String getMethodName();

	JavaMemberOwner getReturnType();

	boolean hasDefault();

	ArrayList getValueParameters();

	String getSignature();
}
