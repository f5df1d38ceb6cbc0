/*
 * A named element whose entries come back as an untyped ArrayList.
 */
package app.model;

import java.util.ArrayList;

public interface JavaRecordComponent extends JavaNamedElement {
	ArrayList getEntries();
}
