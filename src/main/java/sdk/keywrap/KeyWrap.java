package sdk.keywrap;

import org.json.JSONException;

import sdk.algorithm.Algorithm;
import sdk.contentkey.ContentKey;
import sdk.header.Header;
import sdk.parameters.Parameters;

public abstract class KeyWrap extends Algorithm {
    public abstract ContentKey createContentKey(Header header, Parameters parameters) throws JSONException;
}
