package app.json;

/**
 * Settings of a {@link Json} instance, packed as flags; the default instance sets none.
 */
public final class JsonConfig {
    public final int flags;

    public JsonConfig(int flags) {
        this.flags = flags;
    }
}
