package app.json;

import java.util.LinkedHashMap;

public final class JsonObjectBuilder {
    public final LinkedHashMap content = new LinkedHashMap<>();

}
