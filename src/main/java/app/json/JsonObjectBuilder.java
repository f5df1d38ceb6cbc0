package app.json;

import java.util.LinkedHashMap;

public final class JsonObjectBuilder {
    public final LinkedHashMap<String, JsonElement> content = new LinkedHashMap<>();

}
