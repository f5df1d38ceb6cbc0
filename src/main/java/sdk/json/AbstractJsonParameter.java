package sdk.json;

import org.json.JSONException;
import org.json.JSONObject;

import atd.json.JsonConvertible;

/**
 * Base class for a key-value JSON entry.
 *
 * @param <T> The type for the content of the JSON entry.
 */
public abstract class AbstractJsonParameter<T> implements JsonConvertible {
    private String name;
    private T value;

    /**
     * Create an instance for creating a key-value JSON entry.
     *
     * @param name the key to set.
     * @param value the value for the entry.
     */
    public AbstractJsonParameter(String name, T value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Return the entry value.
     *
     * @return the entry value.
     */
    public final T getValue() {
        return value;
    }

    /**
     * Returns {@code true} when value is valid.
     *
     * @param value the entry value.
     * @return {@code true} when value is valid.
     */
    public abstract boolean isValid(T value);

    /**
     * Return the name of the entry.
     *
     * @return the name of the entry.
     */
    public final String getName() {
        return name;
    }

    /**
     * Return the entry as a JSON object, empty when the value is not valid.
     *
     * @return the json object.
     * @throws JSONException on Json errors.
     */
    @Override
    public JSONObject toJson()
            throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (isValid(getValue())) {
            jsonObject.put(getName(), getValue());
        }
        return jsonObject;
    }

    /**
     * Clears the content of the object.
     */
    public void clear() {
        name = null;
        value = null;
    }
}
