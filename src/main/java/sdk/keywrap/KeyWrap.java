/*
 * Defines the abstract key-wrap algorithm, whose subclasses create a content key from a header and
 * parameters.
 */
package sdk.keywrap;

import org.json.JSONException;

import atd.crypto.SplitSecretKey;

import sdk.algorithm.Algorithm;
import sdk.header.Header;
import sdk.parameters.Parameters;

public abstract class KeyWrap extends Algorithm {
    public abstract SplitSecretKey createContentKey(Header header, Parameters parameters) throws JSONException;
}
